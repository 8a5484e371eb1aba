/*
 * Checks material ledger data with two queries whose rows share one column layout: ledger entries
 * whose source material document does not exist, and entries for split-valuated materials that
 * have no valuation type. check() sets the shared column map and links the OID column to the
 * CO_MaterialLedger form before either query runs.
 */
package com.vellelia.erp.tool.support.co;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TCO_MaterialLedger extends AbstractCheck {

	static final String cNote = "物料分类账数据检查";

	static final String cDescription = "1.检查是否存在物料分类账的来源物料凭证不存在的数据<br>2.如果物料启用分割评估的，评估类型不能为空";

	/**
	 * Starts with a comma so it can follow each query's constant Title column directly.
	 */
	static final String selField = ",head.OID,head.DocumentNumber,head.FiscalYearPeriod,dtl.MaterialID";
	/**
	 * Each detail row is joined to its ledger header by SOID; header columns are null where no
	 * header matches.
	 */
	static final String tableField = " from ECO_MaterialLedgerDtl dtl Left Join ECO_MaterialLedgerHead head On dtl.SOID =head.SOID ";

	public TCO_MaterialLedger(RichDocumentContext _context) {
		super(_context, "CO", "物料分类账数据检查");
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = "1.检查是否存在物料分类账的来源物料凭证不存在的数据<br>2.如果物料启用分割评估的，评估类型不能为空")
	public void check() throws Throwable {

		columns = new HashMapIgnoreCase();
		columns.put("Title", "检查项");
		columns.put("OID", "物料分类账ID");
		columns.put("DocumentNumber", "物料分类账单据编号");
		columns.put("FiscalYearPeriod", "期间");
		columns.put("MaterialID", "物料ID");

		relationForms = new HashMapIgnoreCase();
		relationForms.put("OID", "CO_MaterialLedger");

		To_TableResult result = new To_TableResult(_context);

		check1(result);// 物料分类账的来源物料凭证不存在
		check2(result);// 分割评估物料的评估类型为空
	}

	private void check1(To_TableResult result) throws Throwable {
		SqlString sql = new SqlString()
				.append("Select '物料分类账的来源物料凭证不存在' as Title").append(selField).append(tableField)
				.append(" where SrcOID not in (select OID from EMM_MaterialDocument) and SrcBillKey=")
				.appendPara("MM_MSEG");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}
	
	private void check2(To_TableResult result) throws Throwable {
		SqlString sql = new SqlString()
				.append("Select '分割评估物料评估类型为空' as Title").append(selField.toString()).append(tableField)
				.append(" left join EGS_MaterialValuationArea va on va.SOID = dtl.MaterialID and va.ValuationAreaID =dtl.PlantID")
				.append(" where va.GlobalCategoryID>").appendPara(0)
				.append(" and dtl.GlobalValuationTypeID=").appendPara(0);
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

}
