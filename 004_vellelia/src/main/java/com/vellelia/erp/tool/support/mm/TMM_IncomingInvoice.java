/*
 * Lists incoming invoices where the number of matching voucher entries differs from the number of
 * links to material ledger documents, and shows them as a table. check sets the column captions
 * and the form for SOID. It then calls check_2, which runs one query and hands the rows to a new
 * To_TableResult.
 */
package com.vellelia.erp.tool.support.mm;

import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TMM_IncomingInvoice extends AbstractCheck
{
	static final String cNote = "采购发票检查";
	static final String cDescription = "物料凭证存在价差,但没有物料分类帐";

	public TMM_IncomingInvoice(RichDocumentContext context)
	{
		super(context, "MM", cNote);
	}

	@Override
	public boolean hasCheck()
	{
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable
	{
		columns = new HashMapIgnoreCase();
		columns.put("title", "项目");
		columns.put("SOID", "采购发票ID");
		columns.put("DocumentNumber", "采购发票单据编号");
		columns.put("PostingDate", "发票过账日期");
		columns.put("VchNum", "物料凭证创建财务凭证数量");
		columns.put("COMLNum", "物料凭证创建物料账数量");

		// Ties the SOID column to the MM_IncomingInvoice form key, so each listed row points back
		// to its invoice.
		relationForms = new HashMapIgnoreCase();
		relationForms.put("SOID", "MM_IncomingInvoice");
		To_TableResult result = new To_TableResult(_context);
		this.check_2(result);
	}

	private void check_2(To_TableResult result) throws Throwable
	{
		// Both transaction keys are loaded by code first, because the query filters voucher
		// entries by their OIDs rather than their codes.
		EGS_TransactionKey trans = EGS_TransactionKey.loader(_context).Code("BSX").loadNotNull();
		EGS_TransactionKey trans_PRD = EGS_TransactionKey.loader(_context).Code("PRD").loadNotNull();

		// Subquery a gives a constant 1 per invoice with any voucher entry keyed BSX or PRD,
		// however many entries exist, and subquery b counts the invoice's relations to
		// CO_MaterialLedger. NVL turns a missing side into 0. An invoice with entries and no
		// ledger link gives 1 vs 0 and is listed; 1 vs 1 is not listed; 1 vs 2 is listed. An
		// invoice with neither gives 0 vs 0 and is skipped.
		SqlString sql = new SqlString()
				.append("select '物料凭证存在价差,但没有物料分类帐' as Title,NVL(a.VchNum,0) VchNum,NVL(b.COMLNum,0) COMLNum,")
				.append("iv.SOID,iv.DocumentNumber,PostingDate")
				.append(" from EMM_IncomingInvoiceHead iv ")
				.append(" left join(select SrcSOID,1 as VchNum from EFI_VoucherDtl_Entry")
				.append(" where SrcFormKey=").appendPara("MM_IncomingInvoice")
				.append(" and TransactionKeyID in (").appendPara(trans.getOID()).append(",").appendPara(trans_PRD.getOID()).append(") ")
				.append(" group by SrcSOID) a on iv.SOID=a.SrcSOID")
				.append(" left join (select SrcSOID,count(*) COMLNum from EFI_IntegrationRelation")
				.append(" where SrcBillKey=").appendPara("MM_IncomingInvoice")
				.append(" and TgtBillKey=").appendPara("CO_MaterialLedger")
				.append(" group by SrcSOID) b On iv.SOID=b.SrcSOID")
				.append(" where NVL(a.VchNum,0)<>NVL(b.COMLNum,0)");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}
}
