/*
 * Defines a material-management check that lists material document lines whose amount disagrees
 * with their linked FI voucher line. check joins each EMM_MaterialDocument line to its head for
 * the document number. It also joins the line to leading-ledger voucher details with transaction
 * key BSX whose SrcOID and SrcSOID point back at that line. The filtered rows go to a
 * To_TableResult under the captions set in columns.
 */
package com.vellelia.erp.tool.support.mm;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class MM_MESG2Vch extends AbstractCheck {

	static final String cNote = "物料凭证与FI凭证的校验：通过金额来校验";
	static final String cDescription = "物料凭证明细对比关联财务凭证明细 金额不一致";
	
	public MM_MESG2Vch(RichDocumentContext _context) {
		super(_context, "MM", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {

		columns = new HashMapIgnoreCase();
		columns.put("DocumentNumber", "物料凭证");
		columns.put("mdOID", "物料凭证明细ID");
		columns.put("FIDocumentNumber", "财务凭证");
		columns.put("vchOID", "财务凭证明细ID");
		columns.put("Plant", "工厂");
		columns.put("Material", "物料");
		columns.put("mdMoney", "物料凭证金额");
		columns.put("vchMoney", "财务凭证金额");

		To_TableResult result = new To_TableResult(this._context);

		// Associates the mdOID column with form key MM_MSEG and the vchOID column with
		// FI_ActualVoucher.
		this.relationForms = new HashMapIgnoreCase();
		this.relationForms.put("mdOID", "MM_MSEG");
		this.relationForms.put("vchOID", "FI_ActualVoucher");

		SqlString sql = new SqlString();
		// "vch.OID > 0" drops lines with no matching voucher. A line is listed only when all three
		// signed material amounts differ from the voucher's Direction*Money. Example: Direction 1,
		// LocalMoney 100, RevaluationDirection 1, RevaluationMoney 0, and a voucher with Direction
		// 1 and Money 90 gives 100, 0 and 0 against 90, so it is listed. With voucher Money 100,
		// the first comparison is equal and the line is skipped. The mdMoney shown is
		// Direction*Money, not LocalMoney.
		sql
				.append(
						" select mh.DocumentNumber,md.OID as mdOID,vch.FIDocumentNumber,vch.OID as vchOID,md.PlantCode as Plant,md.MaterialCode as Material,md.Direction*md.Money as mdMoney,vch.Direction*vch.Money as vchMoney  from EMM_MaterialDocument md  left join EMM_MaterialDocumentHead mh on mh.SOID = md.SOID  ")
				.append(
						"LEFT join  (select vh.DocumentNumber as FIDocumentNumber,vd.* from EFI_VoucherDtl vd  left join EFI_VoucherHead vh on vh.SOID = vd.SOID  left join EGS_TransactionKey tk on tk.OID = vd.TransactionKeyID left join EFI_Ledger el on vh.LedgerID = el.oid  where tk.Code = ")
				.appendPara("BSX").append(" and el.IsLeadingLedger= ").appendPara(1).append(
						" ) vch ON vch.SrcOID = md.OID AND vch.SrcSOID = md.SOID where vch.OID> ").appendPara(0).append(
						" and md.Direction*md.LocalMoney<>vch.Direction*vch.Money").append(
						" and md.RevaluationDirection*md.RevaluationMoney<>vch.Direction*vch.Money").append(
						" and md.Direction*md.RevaluationMoney <> vch.Direction*vch.Money");

		DataTable rst = this.getResultSet(sql);
		result.setData(this, rst);
	}

}
