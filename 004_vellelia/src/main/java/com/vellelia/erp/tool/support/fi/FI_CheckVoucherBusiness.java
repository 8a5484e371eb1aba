/*
 * Runs a fixed series of consistency checks over finance vouchers, their reversal vouchers and
 * clearing records, and offers one repair action for reversal tags. check calls check_1 through
 * check_9 in order. Each check gets a result table from ReverseCheckTool or OpenltemCheckTool and
 * hands it, with this tool and a title, to To_TableResult. The columns map, which maps result
 * column keys to captions, is shared state: check_4 adds a column, check_7 and check_8 rebuild the
 * map, and check_9 swaps in a smaller set, so the columns each check sees depend on call order.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.fi.tool.OpenltemCheckTool;
import com.vellelia.erp.fi.tool.ReverseCheckTool;
import com.vellelia.erp.tool.support.common.AbstractTool;
import com.vellelia.erp.tool.support.common.SubToolMethod;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class FI_CheckVoucherBusiness extends AbstractTool {

	final static String cNote = "财务模块检查工具";
	/**
	 * One numbered line per check, in the same order as check_1 to check_9, joined with <br>
	 * breaks.
	 */
	final static String cDescription = "1.财务凭证的冲销凭证没有标识<br>" +
										"2.冲销或被冲销凭证未包含冲销凭证编号<br>" +
										"3.财务凭证的冲销凭证不存在<br>" +
										"4.互为冲销凭证的标识检查<br>" +
										"5.互为冲销的财务凭证汇总金额检查<br>" +
										"6.互为冲销的财务凭证明细金额检查<br>" +
										"7.互为冲销的凭证的明细互为清账<br>" +
										"8.检查清账历史明细重置状态<br>" +
										"9.检查清账凭证是否存在";

	public FI_CheckVoucherBusiness(RichDocumentContext _context) {

		// Registers the tool under module FI with cNote as its note.
		super(_context,"FI",cNote);
		
		// Fills columns before any check runs, since check_1 to check_3 use the map as left here
		// without rebuilding it.
		initColumns();

	}

	@Override
	public boolean hasCheck() {

		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		
		check_1();
		
		check_2();
		
		check_3();
		
		check_4();
		
		check_5();
		
		check_6();
		
		check_7();
		
		check_8();
		
		check_9();
		
	}

	private void initColumns() {
		
		this.columns = (HashMapIgnoreCase) new LinkedHashMapIgnoreCase();
		this.columns.put("Title", "项目");
		this.columns.put("DocumentNumber", "凭证编号");
		this.columns.put("IsReversed", "是否被冲销");
		this.columns.put("IsReversalDocument", "是否冲销凭证");
		this.columns.put("ReversalDocumentSOID", "冲销凭证标识");
		this.columns.put("FIVoucherSOID", "凭证单据标识");
		this.columns.put("TransactionCode", "事务代码");
		this.columns.put("IsGenByBusiness", "是否业务生成");
		
	}
	
/**
 * Column set for check_9: it keeps the title, number, voucher, transaction code and
 * business-origin columns, without the reversal columns.
 */
private void initNotFundClearingVoucherColumns() {
		
		this.columns = (HashMapIgnoreCase) new LinkedHashMapIgnoreCase();
		this.columns.put("Title", "项目");
		this.columns.put("DocumentNumber", "凭证编号");
		this.columns.put("FIVoucherSOID", "凭证单据标识");
		this.columns.put("TransactionCode", "事务代码");
		this.columns.put("IsGenByBusiness", "是否业务生成");
		
	}
	
	@ToolDescription(description = "财务凭证的冲销凭证没有标识")
	public void check_1() throws Throwable {
		
		To_TableResult tableResult = new To_TableResult(_context);
		
		ReverseCheckTool reverseCheckTool = new ReverseCheckTool(_context);
		
		DataTable rst = reverseCheckTool.checkReversalTagTable();
		
		tableResult.setData(this, rst, "财务凭证的冲销凭证没有标识");
	}
	
	@ToolDescription(description = "冲销或被冲销凭证未包含冲销凭证编号")
	public void check_2() throws Throwable {
		
		To_TableResult tableResult = new To_TableResult(_context);
		
		ReverseCheckTool reverseCheckTool = new ReverseCheckTool(_context);
		
		DataTable rst = reverseCheckTool.checkReversalDocumentIDTable();
		
		tableResult.setData(this, rst, "冲销或被冲销凭证未包含冲销凭证编号");
		
	}
	
	@ToolDescription(description = "财务凭证的冲销凭证不存在")
	public void check_3() throws Throwable {
		
		To_TableResult tableResult = new To_TableResult(_context);
		
		ReverseCheckTool reverseCheckTool = new ReverseCheckTool(_context);
		
		DataTable rst = reverseCheckTool.notFundReverseVoucherTable();
		
		tableResult.setData(this, rst, "财务凭证的冲销凭证不存在");
		
	}
	
	@ToolDescription(description = "互为冲销凭证的标识检查")
	public void check_4() throws Throwable {
		
		// Adds a reversal-reason column to the shared map. It stays for check_5 and check_6 and is
		// removed only when check_7 rebuilds the map.
		this.columns.put("ReversalReasonID", "冲销原因");
		
		To_TableResult tableResult = new To_TableResult(_context);
		
		ReverseCheckTool reverseCheckTool = new ReverseCheckTool(_context);
		
		DataTable rst = reverseCheckTool.checkTargetReversalTagTable();
				
		tableResult.setData(this, rst, "互为冲销凭证的标识检查");
		
	}
	
	@ToolDescription(description = "互为冲销的财务凭证汇总金额检查")
	public void check_5() throws Throwable {
		
		To_TableResult tableResult = new To_TableResult(_context);
		
		ReverseCheckTool reverseCheckTool = new ReverseCheckTool(_context);
		
		// Unlike the other checks, this one fetches the SQL first and then runs it through
		// checkTotalMoney.
		SqlString sql = reverseCheckTool.checkTotalMoneySql();
		
		DataTable rst = reverseCheckTool.checkTotalMoney(sql);
				
		tableResult.setData(this, rst, "互为冲销的财务凭证汇总金额检查");
		
	}
	
	@ToolDescription(description = "互为冲销的财务凭证明细金额检查")
	public void check_6() throws Throwable {
		
		To_TableResult tableResult = new To_TableResult(_context);
		
		ReverseCheckTool reverseCheckTool = new ReverseCheckTool(_context);
		
		DataTable rst = reverseCheckTool.checkDtlMoneyTable();
				
		tableResult.setData(this, rst, "互为冲销的财务凭证明细金额检查");
		
	}
	
	@ToolDescription(description = "互为冲销的凭证的明细互为清账")
	public void check_7() throws Throwable {
		
		// Rebuilds the default columns, dropping the reversal-reason column that check_4 added.
		initColumns();
		
		To_TableResult tableResult = new To_TableResult(_context);
		
		OpenltemCheckTool openltemCheckTool = new OpenltemCheckTool(_context);
		
		DataTable rst = openltemCheckTool.checkTargetReversalTagTable();
				
		tableResult.setData(this, rst, "互为冲销的凭证的明细互为清账");		
		
	}
	
	@ToolDescription(description = "检查清账历史明细重置状态")
	public void check_8() throws Throwable {
		
		initColumns();
		
		To_TableResult tableResult = new To_TableResult(_context);
		
		OpenltemCheckTool openltemCheckTool = new OpenltemCheckTool(_context);
		
		DataTable rst = openltemCheckTool.clearingHisStatusTable();
				
		tableResult.setData(this, rst, "检查清账历史明细重置状态");	
	}
	
	@ToolDescription(description = "检查清账凭证是否存在")
	public void check_9() throws Throwable {
		
		// Switches to the reduced column set. check_1 to check_6 run afterwards on this instance
		// would see this set, since none of them rebuilds the map.
		initNotFundClearingVoucherColumns();
		
		To_TableResult tableResult = new To_TableResult(_context);
		
		OpenltemCheckTool openltemCheckTool = new OpenltemCheckTool(_context);
		
		DataTable rst = openltemCheckTool.notFundClearingVoucher();
				
		tableResult.setData(this, rst, "检查清账凭证是否存在");	
	}
	
	@Override
	public boolean hasUpdate() throws Throwable {
		return true;
	}
	
	@Override
	public void update() throws Throwable {

	}
	
	@ToolDescription(description = "财务凭证冲销标识修复工具")
	@SubToolMethod(key = "FI_ReversalVoucherUpSub1", caption = "财务凭证冲销标识修复工具", parentMethod="update")
	public void update_1() throws Throwable {
		
		ReverseCheckTool reverseCheckTool = new ReverseCheckTool(_context);
		
		reverseCheckTool.repairReversalTag();
		
	}
	
	
}
