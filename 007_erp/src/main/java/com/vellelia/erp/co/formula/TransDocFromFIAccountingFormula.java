/*
 * Rebuilds CO vouchers from posted FI voucher heads that match the selection fields of a
 * CO_TransDocFromFIAccounting document, and reports one result row per voucher.
 * TransDocFromFIAccounting_Run builds a parameterized query from the optional filters, then calls
 * regenerateCOVoucher for each matched row. That method adds its row to the shared Result table
 * and does its deletes and regeneration in a fresh child context, which it commits, rolls back and
 * closes itself. TransDocFromFIAccounting runs the same pass and opens the filled table in a new
 * CO_TransDocResult form.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.CO_TransDocFromFIAccounting;
import com.vellelia.erp.billentity.CO_TransDocResult;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

public class TransDocFromFIAccountingFormula extends EntityContextAction {
	/**
	 * Result table shared by the run and its per-row helper; it is replaced at the start of each
	 * run, so it holds only the rows of the latest call.
	 */
	public DataTable Result;

	public TransDocFromFIAccountingFormula(RichDocumentContext context) {
		super(context);
	}

	public DataTable TransDocFromFIAccounting_Run() throws Throwable {
		Result = ERPDataTableUtil.generateDataTable(CO_TransDocResult.metaForm(getMidContext()), "ECO_TransDocResult");

		CO_TransDocFromFIAccounting accounting = CO_TransDocFromFIAccounting
				.parseDocument(getDocument());

		Long companyCodeID = accounting.getCompanyCodeID();

		int startFiscalYear = accounting.getStartFiscalYear();
		int endFiscalYear = accounting.getEndFiscalYear();

		int startFiscalPeriod = accounting.getStartFiscalPeriod();
		int endFiscalPeriod = accounting.getEndFiscalPeriod();

		String fromDocNo = accounting.getFromDocNo();
		String toDocNumber = accounting.getToDocNumber();

		Long voucherTypeID = accounting.getVoucherTypeID();

		Long startDocumentDate = accounting.getStartDocumentDate();
		Long endDocumentDate = accounting.getEndDocumentDate();
		Long startPostingDate = accounting.getStartPostingDate();
		Long endPostDate = accounting.getEndPostDate();

		Long startCreatedDate = accounting.getStartCreatedDate();
		Long endCreatedDate = accounting.getEndCreatedDate();

		int isTestRun = accounting.getIsTestRun();
		int isIncludeMSEGVoucher = accounting.getIsIncludeMSEGVoucher();
		int isReGenCOVoucher = accounting.getIsReGenCOVoucher();

		// The base query takes voucher heads with status parameter 3 in the chosen company; every
		// later filter is appended as another and-clause whose values go in through appendPara.
		SqlString sqlString = new SqlString().append(new Object[] { "select * from efi_voucherhead where Status=" })
				.appendPara(3)
				.append(new Object[] { " and CompanyCodeID=" }).appendPara(companyCodeID);

		// A type ID of 0 or less means no voucher type filter.
		if (voucherTypeID > 0L) {
			sqlString = sqlString.append(new Object[] { " and VoucherTypeID=" }).appendPara(voucherTypeID);
		}

		// If no ledger flagged as leading loads, no ledger clause is added and vouchers of every
		// ledger match.
		EFI_Ledger ledger = EFI_Ledger.loader(getMidContext()).IsLeadingLedger(1).load();

		if (ledger != null) {
			sqlString = sqlString.append(new Object[] { " and ledgerID=" })
					.appendPara(ledger.getOID());
		}

		// FiscalYearPeriod is compared as year*1000+period, so year 1 period 12 gives 1012 and
		// year 2 period 1 gives 2001, keeping periods in order across years. With both pairs set
		// this is a range; with only the start pair it is an exact match on that one period, not a
		// lower bound; with only the end pair it is an upper bound; a pair with any value of 0 or
		// less counts as unset.
		if ((startFiscalYear > 0) && (endFiscalYear > 0) && (startFiscalPeriod > 0) && (endFiscalPeriod > 0)) {
			sqlString = sqlString
					.append(new Object[] { " and FiscalYearPeriod between " })
					.appendPara(startFiscalYear * 1000 + startFiscalPeriod)
					.append(new Object[] { " and " })
					.appendPara(endFiscalYear * 1000 + endFiscalPeriod);
		} else if ((startFiscalYear > 0) && (startFiscalPeriod > 0)) {
			sqlString = sqlString.append(new Object[] { " and FiscalYearPeriod = " }).appendPara(
					startFiscalYear * 1000 + startFiscalPeriod);
		} else if ((endFiscalYear > 0) && (endFiscalPeriod > 0)) {
			sqlString = sqlString
					.append(new Object[] { " and FiscalYearPeriod <= " })
					.appendPara(endFiscalYear * 1000 + endFiscalPeriod);
		}

		// Document numbers are compared as strings: both bounds give between, a single bound gives
		// >= or <=, and a blank bound is ignored.
		if ((!StringUtil.isBlankOrNull(fromDocNo)) && (!fromDocNo.equalsIgnoreCase("")) && (!StringUtil.isBlankOrNull(toDocNumber))
				&& (!toDocNumber.equalsIgnoreCase(""))) {
			sqlString = sqlString.append(new Object[] { " and DocumentNumber between " }).appendPara(fromDocNo)
					.append(new Object[] { " and " }).appendPara(toDocNumber);
		} else if ((!StringUtil.isBlankOrNull(fromDocNo)) && (!fromDocNo.equalsIgnoreCase(""))) {
			sqlString = sqlString.append(new Object[] { " and DocumentNumber >= " }).appendPara(fromDocNo);
		} else if ((!StringUtil.isBlankOrNull(toDocNumber)) && (!toDocNumber.equalsIgnoreCase(""))) {
			sqlString = sqlString.append(new Object[] { " and DocumentNumber <= " }).appendPara(toDocNumber);
		}

		// Document, posting and created dates all follow one pattern: a value above 0 is set, both
		// bounds set give between, otherwise the single set bound is used.
		if ((startDocumentDate > 0L) && (endDocumentDate > 0L)) {
			sqlString = sqlString.append(new Object[] { " and DocumentDate between " })
					.appendPara(startDocumentDate).append(new Object[] { " and " }).appendPara(endDocumentDate);
		} else if (startDocumentDate > 0L) {
			sqlString = sqlString.append(new Object[] { " and DocumentDate >= " }).appendPara(startDocumentDate);
		} else if (endDocumentDate > 0L) {
			sqlString = sqlString.append(new Object[] { " and DocumentDate <= " }).appendPara(endDocumentDate);
		}

		if ((startPostingDate > 0L) && (endPostDate > 0L)) {
			sqlString = sqlString.append(new Object[] { " and PostingDate between " })
					.appendPara(startPostingDate).append(new Object[] { " and " }).appendPara(endPostDate);
		} else if (startPostingDate > 0L) {
			sqlString = sqlString.append(new Object[] { " and PostingDate >= " }).appendPara(startPostingDate);
		} else if (endPostDate > 0L) {
			sqlString = sqlString.append(new Object[] { " and PostingDate <= " }).appendPara(endPostDate);
		}

		if ((startCreatedDate > 0L) && (endCreatedDate > 0L)) {
			sqlString = sqlString.append(new Object[] { " and MakeDate between " })
					.appendPara(startCreatedDate).append(new Object[] { " and " }).appendPara(endCreatedDate);
		} else if (startCreatedDate > 0L) {
			sqlString = sqlString.append(new Object[] { " and MakeDate >= " }).appendPara(startCreatedDate);
		} else if (endCreatedDate > 0L) {
			sqlString = sqlString.append(new Object[] { " and MakeDate <= " }).appendPara(endCreatedDate);
		}

		// When MSEG vouchers are not requested, rows with transaction code MM_MSEG are dropped
		// here, so the MSEG branch in regenerateCOVoucher is not reached.
		if (isIncludeMSEGVoucher == 0) {
			sqlString = sqlString.append(new Object[] { " and TransactionCode<>'MM_MSEG'" });
		}

		DataTable resultSet = getMidContext().getResultSet(sqlString);

		// With no match the empty Result is returned, so the caller always gets a table.
		if ((resultSet == null) || (resultSet.size() == 0)) {
			return Result;
		}

		// Rows are handled one at a time and each commits in its own context, so an exception on
		// one row stops the loop and propagates while the rows before it stay committed.
		resultSet.beforeFirst();
		while (resultSet.next()) {
			regenerateCOVoucher(resultSet, isReGenCOVoucher, isTestRun);
		}
		return Result;
	}

	/**
	 * Records one voucher head row in Result and, unless it is skipped, regenerates its CO
	 * voucher. All database changes happen in a new child context: it is committed on success,
	 * rolled back and rethrown on an exception, and closed on every path. The early returns skip
	 * the commit, and they come before any delete.
	 */
	private void regenerateCOVoucher(DataTable table, int isReGenCOVoucher, int isTestRun) throws Throwable {
		RichDocumentContext newContext = getMidContext().newMidContext();

		Long soid = table.getLong("SOID");
		// The row is added before any check, so a voucher is listed even when the method returns
		// early without setting a MessageText.
		int row = Result.insert();
		Result.setObject(row, "DocumentNumber", table.getString("DocumentNumber"));
		Result.setObject(row, "CompanycodeID", table.getLong("CompanyCodeID"));
		Result.setObject(row, "FiscalYear", table.getInt("FiscalYear"));
		EFI_IntegrationRelation relation = null;
		Long targetSOID = Long.valueOf(0L);
		String srcFormKey;
		Long srcSOID;
		try {
			COVoucherCreater creater = new COVoucherCreater(newContext);
			// A voucher made from a material document has its CO voucher tied to that document,
			// not to the FI voucher, so the lookup first follows the MM_MSEG to FI_Voucher
			// relation back to the source.
			if (table.getString("TransactionCode").equalsIgnoreCase("MM_MSEG")) {
				relation = EFI_IntegrationRelation
						.loader(newContext).SrcFormKey("MM_MSEG")
						.TargetFormKey("FI_Voucher").TargetSOID(soid).load();
				// With no such relation the row keeps no message and nothing is regenerated.
				if (relation == null) {
					return;
				}

				srcFormKey = "MM_MSEG";
				srcSOID = relation.getSrcSOID();

				EFI_IntegrationRelation coRelation = EFI_IntegrationRelation
						.loader(newContext).SrcBillKey("MM_MSEG").SrcSOID(srcSOID)
						.TgtBillKey("COVoucher").load();
				if (coRelation != null) {
					targetSOID = coRelation.getTgtBillID();

					// If a CO voucher exists and regeneration is off, the row is marked as already
					// generated and skipped; in a test run the old CO voucher is kept rather than
					// deleted.
					if (isReGenCOVoucher == 0) {
						Result.setObject(row, "MessageText", "已生成过CO凭证，无需重新生成");
						return;
					}if (isTestRun == 0) {
						creater.DeleteCOVoucher(targetSOID);
					}
				}
			} else {
				// Other vouchers are looked up as the direct source of a CO voucher, using the FI
				// voucher's own SOID, with the same skip and delete rules as the MSEG branch.
				relation = EFI_IntegrationRelation
						.loader(newContext).SrcBillKey("FI_Voucher")
						.SrcSOID(soid).TgtBillKey("COVoucher").load();
				if (relation != null) {
					targetSOID = relation.getTgtBillID();

					if (isReGenCOVoucher == 0) {
						Result.setObject(row, "MessageText", "已生成过CO凭证，无需重新生成");
						return;
					}if (isTestRun == 0) {
						creater.DeleteCOVoucher(targetSOID);
					}
				}

				srcFormKey = "FI_Voucher";
				srcSOID = soid;
			}

			// The FI voucher itself is always passed, while srcFormKey and srcSOID tell the
			// creator which document the CO voucher belongs to. A return of 0 is reported as no
			// voucher generated and any other value as success.
			int regenResult = creater.RegenCOVoucher(FI_Voucher.load(newContext, soid), srcFormKey,
					srcSOID, isTestRun);

			if (regenResult == 0) {
				Result.setObject(row, "MessageText", "未生成凭证");
			} else {
				Result.setObject(row, "MessageText", "成功生成凭证");
			}

			newContext.commit();
		} catch (Exception e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	/**
	 * Runs the pass, puts the result table into a new CO_TransDocResult document, and queues a
	 * NewFormShow command on the calling document that carries the form key and the document JSON
	 * for the client to open.
	 */
	public void TransDocFromFIAccounting() throws Throwable {
		DataTable table = TransDocFromFIAccounting_Run();

		RichDocument document = MidContextTool.newDocument(getMidContext(), "CO_TransDocResult");
		document.setDataTable("ECO_TransDocResult", table);

		JSONObject object = new JSONObject();
		object.put("formKey", "CO_TransDocResult");
		object.put("doc", document.toJSON());

		getDocument().appendUICommand(new UICommand("NewFormShow", object, new Object[0]));
	}
}
