/*
 * Lists CO vouchers with a detail line whose ItemObjectKey is MM_MSEG and whose ItemObjectBillID
 * is not an SOID in EMM_MaterialDocument. check() sets the column map and links the OID column to
 * the CO_Voucher form, then runs the single query.
 */
package com.vellelia.erp.tool.support.co;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TCO_Voucher extends AbstractCheck{
	
	static final String cNote = "CO凭证";
	static final String selField = ",head.OID,head.DocumentNumber";
	/**
	 * Although headers are left-joined to details, the WHERE clause in check1 tests dtl columns,
	 * so vouchers without detail rows are never listed.
	 */
	static final String tableField = " from ECO_VoucherHead head Left Join ECO_VoucherDtl dtl on head.SOID=dtl.SOID ";

	static final String cDescription = "检查是否存在CO凭证的来源物料凭证不存在的数据";

	public TCO_Voucher(RichDocumentContext _context) {
		super(_context, "CO", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = "检查是否存在CO凭证的来源物料凭证不存在的数据")
	public void check() throws Throwable {
		
		columns = new HashMapIgnoreCase();
		columns.put("Title", "检查项");
		columns.put("OID", "CO凭证ID");
		columns.put("DocumentNumber", "CO凭证单据编号");

		relationForms = new HashMapIgnoreCase();
		relationForms.put("OID", "CO_Voucher");
		
		To_TableResult result = new To_TableResult(_context);
		this.check1(result);
	}
	
	public void check1(To_TableResult result) throws Throwable {
		SqlString sql = new SqlString()
				.append(" Select 'CO凭证的来源物料凭证不存在' as Title")
				.append(selField)
				.append(tableField)
				.append(" Where dtl.ItemObjectKey=").appendPara("MM_MSEG")
				.append(" and dtl.ItemObjectBillID not in ( select SOID from EMM_MaterialDocument )");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

}
