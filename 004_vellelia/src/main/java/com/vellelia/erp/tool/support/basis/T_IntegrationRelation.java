/*
 * Checks the business integration relation table for rows whose source or target document id has
 * no matching SOID in the table behind that document's form. check() first sets the inherited
 * columns and relationForms maps. It then runs one NOT IN query per form and side through
 * checkIntegrationRelation. Every query passes its rows to the same To_TableResult.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class T_IntegrationRelation extends AbstractCheck {
	
	static final String cNote = "检查业务集成关系表";
	static final String cDescription = "检查业务集成关系表中来源表单或目标表单是否正确存在于对应表单数据中";
	
	public T_IntegrationRelation(RichDocumentContext _context) {
		super(_context, "BASIS", cNote);
	}
	
	@Override
	public boolean hasCheck() {
		return true;
	}
	
	@Override
	@ToolDescription(description = cDescription)
	public void check()  throws Throwable{
		// Maps each output column to its display header. Both query shapes in
		// checkIntegrationRelation alias their columns to exactly these six names, so one header
		// set fits every result.
		columns = new HashMapIgnoreCase();
		columns.put("SrcFormKey", "来源单据");
		columns.put("SrcSOID", "来源单据SOID");
		columns.put("SrcDocumentNumber", "来源单据编号");
		columns.put("TargetFormKey", "目标单据");
		columns.put("TargetSOID", "目标单据SOID");
		columns.put("TargetDocumentNumber", "目标单据编号");
		// Pairs each SOID column with the column in the same row that names its form. A source or
		// target id can then be tied to the form it belongs to.
		relationForms = new HashMapIgnoreCase();
		relationForms.put("SrcSOID", "SrcFormKey");
		relationForms.put("TargetSOID", "TargetFormKey");
		
		// A single result object collects the rows from all thirteen queries below, source-side
		// checks first, then target-side ones.
		To_TableResult result = new To_TableResult(_context);
		checkIntegrationRelation(result, "SrcFormKey", "MM_MSEG", "SrcSOID", "EMM_MaterialDocument");
		checkIntegrationRelation(result, "SrcFormKey", "FI_Voucher", "SrcSOID", "EFI_VoucherHead");
		checkIntegrationRelation(result, "SrcFormKey", "MM_ChangeMaterialPrice", "SrcSOID", "EMM_ChangeMaterialPriceHead");
		checkIntegrationRelation(result, "SrcFormKey", "MM_IncomingInvoice", "SrcSOID", "EMM_IncomingInvoiceHead");
		checkIntegrationRelation(result, "SrcFormKey", "SD_SaleBilling", "SrcSOID", "ESD_SaleBillingHead");
		checkIntegrationRelation(result, "SrcFormKey", "FI_PaymentOrder", "SrcSOID", "EFI_PaymentOrderHead");
		checkIntegrationRelation(result, "SrcFormKey", "PP_ProcessConfirm", "SrcSOID", "EPP_ProcessConfirm");
		checkIntegrationRelation(result, "SrcFormKey", "EFI_VoucherDtl_Entry", "SrcSOID", "EFI_VoucherDtl_Entry");
		checkIntegrationRelation(result, "SrcFormKey", "CO_MLSettleVoucher", "SrcSOID", "ECO_MLSettleHead");

		// The same check on the target side: the target id (TargetSOID, or TgtBillID where the
		// ledger and CO writers fill it) must exist in the target form's table.
		checkIntegrationRelation(result, "TargetFormKey", "FI_Voucher", "TargetSOID", "EFI_VoucherHead");
		checkIntegrationRelation(result, "TgtBillKey", "CO_MaterialLedger", "TgtBillID", "ECO_MaterialLedgerHead");
		checkIntegrationRelation(result, "TgtBillKey", "COVoucher", "TgtBillID", "ECO_VoucherHead");
		checkIntegrationRelation(result, "TargetFormKey", "COPA_ProfitSegmentVoucher", "TargetSOID", "ECOPA_ProfitSegmentVoucher");		
	}
	
	/**
	 * Selects the relation rows where billColumn equals billKey and the tableColumn id is not
	 * among the SOIDs of tableName. For example, a row with SrcFormKey 'FI_Voucher' and SrcSOID
	 * 123 is returned when EFI_VoucherHead holds no SOID 123. Only billKey is bound as a
	 * parameter; the column and table names are spliced in as text. setData is called even when no
	 * rows come back.
	 */
	private void checkIntegrationRelation(To_TableResult result, String billColumn, String billKey, String tableColumn, String tableName) throws Throwable {
		// If the subquery returns any NULL SOID, NOT IN is never true and nothing is reported for
		// that form.
		// The ledger and CO writers (TgtBillKey) fill SrcBillKey, SrcBillNo, TgtBillID and TgtBillNo
		// where the FI voucher writer fills SrcFormKey, SrcDocumentNumber, TargetSOID and so on.
		String columns = billColumn.equals("TgtBillKey")
				? "SrcBillKey SrcFormKey,SrcSOID,SrcBillNo SrcDocumentNumber,TgtBillKey TargetFormKey,TgtBillID TargetSOID,TgtBillNo TargetDocumentNumber"
				: "SrcFormKey,SrcSOID,SrcDocumentNumber,TargetFormKey,TargetSOID,TargetDocumentNumber";
		// With billColumn "TgtBillKey" the filter reads TgtBillKey=? and TgtBillID not in (...),
		// while the selected columns still come out as SrcFormKey ... TargetDocumentNumber.
		SqlString sql = new SqlString()
		.append(" select ").append(columns).append(" from EFI_IntegrationRelation where ").append(billColumn).append("=").appendPara(billKey)
		.append(" and ").append(tableColumn).append(" not in ( select SOID from ").append(tableName).append(" )");

		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}
}
