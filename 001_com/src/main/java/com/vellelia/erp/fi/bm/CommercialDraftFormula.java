/*
 * Records each event in a commercial draft's life as a change row, posts a GL voucher for the
 * draft and clears the matching open voucher items. The roll-out, collection, cashing and discount
 * handlers follow one sequence. They lock the draft, add a change row, set the status and save.
 * Then they post through draftPost, write the voucher SOID and number back, save again, gather
 * open item IDs with getDraftVoucherDtlIDs and pass them to autoClearVoucher, releasing the lock
 * in finally. Transfer and return only add rows and change status. The remaining methods validate
 * draft numbers, status changes, reversals and whether a draft is already used by vouchers,
 * payment orders or payment advices.
 */
package com.vellelia.erp.fi.bm;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BM_CommercialDraft;
import com.vellelia.erp.billentity.BM_DraftCashing;
import com.vellelia.erp.billentity.BM_DraftCollection;
import com.vellelia.erp.billentity.BM_DraftDiscount;
import com.vellelia.erp.billentity.BM_DraftRollOut;
import com.vellelia.erp.billentity.BM_DraftTransfer;
import com.vellelia.erp.billentity.BM_Draft_Query;
import com.vellelia.erp.billentity.EBM_CommerDraftChangeDtl;
import com.vellelia.erp.billentity.EBM_CommercialDraftHead;
import com.vellelia.erp.billentity.EBM_DraftType;
import com.vellelia.erp.billentity.EBM_Draft_Query;
import com.vellelia.erp.billentity.EFI_AutoPayParameterHead;
import com.vellelia.erp.billentity.EFI_PaymentAdviceHead;
import com.vellelia.erp.billentity.EFI_PaymentOrderHead;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.FI_AutomaticClearing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.cashflow.CashFlowFormula;
import com.vellelia.erp.fi.masterdata.AccountFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.openitem.formula.AutoClearingFormula;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.openitem.function.VoucherResetFunction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every load, save and query here goes through the mid context given to the constructor, so all
 * methods work on that context's documents.
 */
public class CommercialDraftFormula extends EntityContextAction {
	public CommercialDraftFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Reuses the first existing change row when there is one, so repeated calls overwrite that row
	 * instead of adding rows. A processType other than Invoice or Receipt (compared ignoring case)
	 * leaves method and notes unset but still copies date, money and operator. Nothing is saved
	 * here.
	 */
	public void invoiceOrReceiptChangeDtl(String processType) throws Throwable {
		BM_CommercialDraft commercialDraft = BM_CommercialDraft.parseEntity(this.getMidContext());
		List<EBM_CommerDraftChangeDtl> dtls = commercialDraft.ebm_commerDraftChangeDtls();
		EBM_CommerDraftChangeDtl dtl = null;
		if (dtls.size() > 0) {
			dtl = dtls.get(0);
		} else {
			dtl = commercialDraft.newEBM_CommerDraftChangeDtl();
		}
		if ("Invoice".equalsIgnoreCase(processType)) {
			dtl.setProcessMethod("101");
			dtl.setNotes("应付票据自开");
		}
		if ("Receipt".equalsIgnoreCase(processType)) {
			dtl.setProcessMethod("121");
			dtl.setNotes("应收票据接收");
		}
		dtl.setProcessDate(commercialDraft.getInvoiceDate());
		dtl.setProcessMoney(commercialDraft.getDraftMoney());
		dtl.setOperatorID(this.getUserID());
	}

	/**
	 * Takes the draft from the parent document and the roll-out values from the current context,
	 * and returns the posted voucher's document number.
	 */
	public String rollOutChangeDtl() throws Throwable {
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		String lockVal = null;
		try {
			// 加锁
			BM_CommercialDraft commercialDraft = BM_CommercialDraft.parseDocument(this.getMidContext().getParentDocument());
			Long companyCodeID = commercialDraft.getCompanyCodeID();
			// The lock value is built from client, company code and draft SOID, so only one draft
			// operation at a time can hold the write lock on the same draft. If anything throws
			// before this assignment, lockVal stays null and the finally block skips the unlock.
			lockVal = BusinessLockUtils.genLockValue(this.getClientID(), companyCodeID, commercialDraft.getSOID());
			businessLockFormula.addLock("BM_CommercialDraft", "BM_CommercialDraft", lockVal, "票据转出", "W");

			BM_DraftRollOut rollOut = BM_DraftRollOut.parseEntity(this.getMidContext());
			EBM_CommerDraftChangeDtl dtl = commercialDraft.newEBM_CommerDraftChangeDtl();
			dtl.setProcessMethod("106");
			dtl.setProcessDate(rollOut.getRollOutDate());
			dtl.setProcessMoney(rollOut.getRollOutMoney());
			dtl.setOperatorID(this.getUserID());
			String docNum = null;
			// 应付票据
			if (commercialDraft.getDirection() == 1) {
				dtl.setCostMoney(rollOut.getRolloutCost());
				dtl.setNotes("应付票据转出");
				commercialDraft.setNotes("应付票据转出");
			} else {
				dtl.setInterestMoney(rollOut.getRollOutInterest());
				dtl.setNotes("应收票据转出");
				commercialDraft.setNotes("应收票据转出");
			}
			commercialDraft.setDraftStatus("106");
			// draftPost reloads the draft by OID, so the new row and status must be saved first or
			// the voucher would be built without them.
			directSave(commercialDraft);
			String result = this.draftPost(commercialDraft.getOID());
			// The first comma-separated part of the result is the voucher SOID; for a result such
			// as "5001,..." this yields 5001.
			Long voucherSOID = TypeConvertor.toLong(result.split(",")[0]);
			commercialDraft.setFIVoucherSOID(voucherSOID);
			EFI_VoucherHead vouHead = EFI_VoucherHead.load(this.getMidContext(), voucherSOID);
			docNum = vouHead.getDocumentNumber();
			dtl.setFIVoucherDocNumber(docNum);
			dtl.setFIVoucherSOID(voucherSOID);
			// The second save stores the voucher link on the draft and on the change row, which
			// the first save could not hold yet.
			directSave(commercialDraft);

			// Clearing runs only after both saves, so the new voucher's rows already exist when
			// their IDs are collected.
			String clearVoucherIDs = getDraftVoucherDtlIDs(commercialDraft, voucherSOID);
			autoClearVoucher(commercialDraft.getDirection(), commercialDraft.getCompanyCodeID(),
					commercialDraft.getCurrencyID(), rollOut.getRollOutDate(), clearVoucherIDs);
			return docNum;
		} finally {
			if (!ERPStringUtil.isBlankOrNull(lockVal)) {
				businessLockFormula.unLockByLockValue("BM_CommercialDraft", lockVal, "W");
			}
		}
	}

	/**
	 * Records an endorsement transfer with status 103 under the same lock. It creates no voucher
	 * and does no clearing.
	 */
	public void transferChangeDtl() throws Throwable {
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		String lockVal = null;
		try {
			// 加锁
			BM_CommercialDraft commercialDraft = BM_CommercialDraft.parseDocument(this.getMidContext().getParentDocument());
			Long companyCodeID = commercialDraft.getCompanyCodeID();
			lockVal = BusinessLockUtils.genLockValue(this.getClientID(), companyCodeID, commercialDraft.getSOID());
			businessLockFormula.addLock("BM_CommercialDraft", "BM_CommercialDraft", lockVal, "票据背书转让", "W");

			BM_DraftTransfer transfer = BM_DraftTransfer.parseEntity(this.getMidContext());
			EBM_CommerDraftChangeDtl dtl = commercialDraft.newEBM_CommerDraftChangeDtl();
			dtl.setProcessMethod("103");
			dtl.setProcessDate(transfer.getTransferDate());
			dtl.setInterestMoney(transfer.getTransferInterest());
			dtl.setProcessMoney(transfer.getTransferMoney());
			dtl.setOperatorID(this.getUserID());
			dtl.setNotes("应收票据背书转让");
			dtl.setEndorseeID(transfer.getEndorseeID());
			commercialDraft.setDraftStatus("103");
			directSave(commercialDraft);
		} finally {
			if (!ERPStringUtil.isBlankOrNull(lockVal)) {
				businessLockFormula.unLockByLockValue("BM_CommercialDraft", lockVal, "W");
			}
		}
	}

	/**
	 * Handles a comma-separated OID list. Only drafts whose status is 103 get a row with method
	 * 123 and move back to status 102; others are skipped and not counted. For "11,12" where only
	 * draft 12 is in status 103, it returns 1. A blank list returns 0, and no lock is taken.
	 */
	public int retrunChangeDtl(String selectedOIDs, Long returnDate) throws Throwable {
		int selectedRows = 0;
		if (StringUtils.isBlank(selectedOIDs)) {
			return selectedRows; 
		}
		String[] selectedArr = selectedOIDs.split(",");
		for (String oidStr : selectedArr) {
			Long oid = TypeConvertor.toLong(oidStr);
			BM_CommercialDraft commercialDraft = BM_CommercialDraft.load(this.getMidContext(), oid);
			String draftState = commercialDraft.getDraftStatus();
			if ("103".equals(draftState)) { 
				List<EBM_CommerDraftChangeDtl> dtls = commercialDraft.ebm_commerDraftChangeDtls();
				sortChangeDtls(dtls);
				// After sorting, the last element is the row with the highest Sequence. Its money
				// and interest are copied onto the return row, so the draft needs at least one
				// change row.
				EBM_CommerDraftChangeDtl lastDtl = dtls.get(dtls.size() - 1);

				EBM_CommerDraftChangeDtl dtl = commercialDraft.newEBM_CommerDraftChangeDtl();
				dtl.setProcessMethod("123");
				dtl.setProcessDate(returnDate);
				dtl.setProcessMoney(lastDtl.getProcessMoney());
				dtl.setInterestMoney(lastDtl.getInterestMoney());
				dtl.setOperatorID(this.getUserID());
				dtl.setNotes("已背书票据退票");
				commercialDraft.setDraftStatus("102");
				selectedRows = selectedRows + 1;
				// Each matching draft is saved on its own inside the loop rather than once at the
				// end.
				directSave(commercialDraft);
			}
		}
		return selectedRows;
	}

	/**
	 * Follows the same lock, row, post and clear sequence as rollOutChangeDtl, using the
	 * collection's settle date for both the row and the clearing date.
	 */
	public String collectionChangeDtl() throws Throwable {
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		String lockVal = null;
		try {
			// 加锁
			BM_CommercialDraft commercialDraft = BM_CommercialDraft.parseDocument(this.getMidContext().getParentDocument());
			Long companyCodeID = commercialDraft.getCompanyCodeID();
			lockVal = BusinessLockUtils.genLockValue(this.getClientID(), companyCodeID, commercialDraft.getSOID());
			businessLockFormula.addLock("BM_CommercialDraft", "BM_CommercialDraft", lockVal, "票据托收", "W");

			BM_DraftCollection collection = BM_DraftCollection.parseEntity(this.getMidContext());
			EBM_CommerDraftChangeDtl dtl = commercialDraft.newEBM_CommerDraftChangeDtl();
			dtl.setProcessMethod("127");
			dtl.setProcessDate(collection.getSettleDate());
			dtl.setProcessMoney(collection.getSettleMoney());
			dtl.setInterestMoney(collection.getCollectionInterest());
			// The item key is set before the ID so the dynamic bank ID is read against the
			// house-bank dictionary; discount uses a different key for the same field.
			dtl.setDynProcessBankIDItemKey("FI_HouseBank");
			dtl.setDynProcessBankID(collection.getCollectionBankID());
			dtl.setOperatorID(this.getUserID());
			dtl.setNotes("应收票据托收");
			commercialDraft.setNotes("应收票据托收");
			commercialDraft.setDraftStatus("127");
			// The cash flow item is copied onto the draft before the first save so draftPost can
			// read it when building the voucher.
			commercialDraft.setCashFlowItemID(collection.getCashFlowItemID());
			directSave(commercialDraft);
			String result = this.draftPost(commercialDraft.getOID());
			Long voucherSOID = TypeConvertor.toLong(result.split(",")[0]);
			commercialDraft.setFIVoucherSOID(voucherSOID);
			EFI_VoucherHead vouHead = EFI_VoucherHead.load(this.getMidContext(), voucherSOID);
			String docNum = vouHead.getDocumentNumber();
			dtl.setFIVoucherDocNumber(docNum);
			dtl.setFIVoucherSOID(voucherSOID);
			directSave(commercialDraft);

			String clearVoucherIDs = getDraftVoucherDtlIDs(commercialDraft, voucherSOID);
			autoClearVoucher(commercialDraft.getDirection(), commercialDraft.getCompanyCodeID(),
					commercialDraft.getCurrencyID(), collection.getSettleDate(), clearVoucherIDs);
			return docNum;
		} finally {
			if (!ERPStringUtil.isBlankOrNull(lockVal)) {
				businessLockFormula.unLockByLockValue("BM_CommercialDraft", lockVal, "W");
			}
		}
	}

	/**
	 * Same sequence as collectionChangeDtl, but the row carries a cashing cost instead of interest
	 * and no bank.
	 */
	public String cashingChangeDtl() throws Throwable {
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		String lockVal = null;
		try {
			// 加锁
			BM_CommercialDraft commercialDraft = BM_CommercialDraft.parseDocument(this.getMidContext().getParentDocument());
			Long companyCodeID = commercialDraft.getCompanyCodeID();
			lockVal = BusinessLockUtils.genLockValue(this.getClientID(), companyCodeID, commercialDraft.getSOID());
			businessLockFormula.addLock("BM_CommercialDraft", "BM_CommercialDraft", lockVal, "票据兑付", "W");

			BM_DraftCashing cashing = BM_DraftCashing.parseEntity(this.getMidContext());

			EBM_CommerDraftChangeDtl dtl = commercialDraft.newEBM_CommerDraftChangeDtl();
			dtl.setProcessMethod("107");
			dtl.setProcessDate(cashing.getSettleDate());
			dtl.setProcessMoney(cashing.getSettleMoney());
			dtl.setCostMoney(cashing.getCashingCost());
			dtl.setOperatorID(this.getUserID());
			dtl.setNotes("应付票据到期结算");
			commercialDraft.setNotes("应付票据到期结算");
			commercialDraft.setDraftStatus("107");
			commercialDraft.setCashFlowItemID(cashing.getCashFlowItemID());
			directSave(commercialDraft);
			String result = this.draftPost(commercialDraft.getOID());
			Long voucherSOID = TypeConvertor.toLong(result.split(",")[0]);
			commercialDraft.setFIVoucherSOID(voucherSOID);
			EFI_VoucherHead vouHead = EFI_VoucherHead.load(this.getMidContext(), voucherSOID);
			String docNum = vouHead.getDocumentNumber();
			dtl.setFIVoucherDocNumber(docNum);
			dtl.setFIVoucherSOID(voucherSOID);
			directSave(commercialDraft);

			String clearVoucherIDs = getDraftVoucherDtlIDs(commercialDraft, voucherSOID);
			autoClearVoucher(commercialDraft.getDirection(), commercialDraft.getCompanyCodeID(),
					commercialDraft.getCurrencyID(), cashing.getSettleDate(), clearVoucherIDs);
			return docNum;
		} finally {
			if (!ERPStringUtil.isBlankOrNull(lockVal)) {
				businessLockFormula.unLockByLockValue("BM_CommercialDraft", lockVal, "W");
			}
		}
	}

	/**
	 * Same sequence as the other posting handlers. It also derives the cost or interest from the
	 * settle money and the discount money.
	 */
	public String discountChangDtl() throws Throwable {
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		String lockVal = null;
		try {
			// 加锁
			BM_CommercialDraft draft = BM_CommercialDraft.parseDocument(this.getMidContext().getParentDocument());
			Long companyCodeID = draft.getCompanyCodeID();
			lockVal = BusinessLockUtils.genLockValue(this.getClientID(), companyCodeID, draft.getSOID());
			businessLockFormula.addLock("BM_CommercialDraft", "BM_CommercialDraft", lockVal, "票据贴现", "W");

			BM_DraftDiscount discount = BM_DraftDiscount.parseEntity(this.getMidContext());

			EBM_CommerDraftChangeDtl dtl = draft.newEBM_CommerDraftChangeDtl();
			dtl.setProcessMethod("105");
			dtl.setProcessDate(discount.getDiscountDate());
			// Here the dynamic bank ID refers to the bank code dictionary, not the house bank used
			// by collection.
			dtl.setDynProcessBankIDItemKey("FI_BankCode");
			dtl.setDynProcessBankID(discount.getDiscountBankCodeID());
			dtl.setProcessMoney(discount.getSettleMoney());
			dtl.setDiscountRate(discount.getDiscountRate());
			// Settle 10000 and discount money 9800 give 200, stored as cost. Settle 9800 and
			// discount money 10000 give -200, stored as interest as it stands. A zero difference
			// goes to interest as 0.
			BigDecimal rabate = discount.getSettleMoney().subtract(discount.getDiscountMoney());
			if (rabate.compareTo(BigDecimal.ZERO) > 0) {
				dtl.setCostMoney(rabate);
			} else {
				dtl.setInterestMoney(rabate);
			}
			dtl.setOperatorID(this.getUserID());
			dtl.setNotes("应收票据贴现");
			draft.setNotes("应收票据贴现");
			draft.setDraftStatus("105");
			draft.setCashFlowItemID(discount.getCashFlowItemID());
			directSave(draft);
			String result = this.draftPost(draft.getOID());
			Long voucherSOID = TypeConvertor.toLong(result.split(",")[0]);
			draft.setFIVoucherSOID(voucherSOID);
			EFI_VoucherHead vouHead = EFI_VoucherHead.load(this.getMidContext(), voucherSOID);
			String docNum = vouHead.getDocumentNumber();
			dtl.setFIVoucherDocNumber(docNum);
			dtl.setFIVoucherSOID(voucherSOID);
			directSave(draft);

			String clearVoucherIDs = getDraftVoucherDtlIDs(draft, voucherSOID);
			autoClearVoucher(draft.getDirection(), draft.getCompanyCodeID(), draft.getCurrencyID(),
					discount.getDiscountDate(), clearVoucherIDs);
			return docNum;
		} finally {
			if (!ERPStringUtil.isBlankOrNull(lockVal)) {
				businessLockFormula.unLockByLockValue("BM_CommercialDraft", lockVal, "W");
			}
		}
	}

	/**
	 * Returns the message text when any draft head already carries this draft number, and null
	 * when none does. Callers treat a non-null result as the error.
	 */
	public String checkDraftNumber() throws Throwable {
		BM_CommercialDraft commercialDraft = BM_CommercialDraft.parseEntity(this.getMidContext());
		String draftNumber = commercialDraft.getDraftNumber();
		if (EBM_CommercialDraftHead.loader(this.getMidContext()).DraftNumber(draftNumber).loadFirst() != null) {
			return MessageFacade.getMsgContent("COMMERCIALDRAFTFORMULA013");
		}
		return null;
	}

	/**
	 * Walks the query rows that are ticked (SelectField 1) and still in oldStatus. A blank
	 * newStatus deletes each such draft; otherwise the status is set on the head. Returns how many
	 * rows were deleted or changed.
	 */
	public int statusChange(String oldStatus, String newStatus) throws Throwable {
		List<EBM_Draft_Query> dtls = BM_Draft_Query.parseEntity(this.getMidContext()).ebm_draft_Querys();
		int changeRows = 0;
		for (EBM_Draft_Query dtl : dtls) {
			if (dtl.getSelectField() == 1 && dtl.getDraftStatus().equals(oldStatus)) {
				if (ERPStringUtil.isBlankOrNull(newStatus)) {
					BM_CommercialDraft commercialDraft = BM_CommercialDraft.load(this.getMidContext(), dtl.getOID());
					this.delete(commercialDraft);
					changeRows = changeRows + 1;
				} else {
					// Moving to 198 or 199 is refused when the draft is referenced by any
					// unreversed, non-reversal voucher row in the leading ledger whose head status
					// is not 3, or by a payment order with business status 1.
					if (newStatus.equals("198") || newStatus.equals("199")) {
						LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
						Long ledgerID = ledgerFormula.getLeadingLedger();
						SqlString sql = new SqlString().append("SELECT d.", "OID", ",d.", "SOID", " FROM ",
								"EFI_VoucherDtl", " d LEFT JOIN ", "EFI_VoucherHead", " h ON d.", "SOID", " = h.",
								"SOID", " WHERE h.", "IsReversed", " = ").appendPara(0).append(" AND h.", "Status",
										" != ")
								.appendPara(3).append(" AND h.", "IsReversalDocument", " = ").appendPara(0)
								.append(" AND h.", "LedgerID", " = ").appendPara(ledgerID)
								.append(" AND d.", "CommercialDraftSOID", " = ").appendPara(dtl.getSOID());

						DataTable dt = this.getMidContext().getResultSet(sql);
						if (dt != null && dt.size() > 0) {
							// The exception stops the loop, so rows processed earlier in the same
							// call have already been saved or deleted by then.
							MessageFacade.throwException("COMMERCIALDRAFTFORMULA012", dtl.getDraftNumber());
						}

						EFI_PaymentOrderHead paymentOrderHead = EFI_PaymentOrderHead.loader(this.getMidContext())
								.BusinessStatus(1).CommercialDraftSOID(dtl.getSOID()).load();
						if (paymentOrderHead != null) {
							MessageFacade.throwException("COMMERCIALDRAFTFORMULA012", dtl.getDraftNumber());
						}
					}
					// Only the head is loaded and saved, under the BM_CommercialDraft form key, so
					// the change rows are not touched.
					EBM_CommercialDraftHead head = EBM_CommercialDraftHead.load(this.getMidContext(), dtl.getOID());
					head.setDraftStatus(newStatus);
					changeRows = changeRows + 1;
					save(head, "BM_CommercialDraft");
				}
			}
		}
		return changeRows;
	}

	/**
	 * Returns the named field of the latest change row (highest Sequence) of the draft parsed from
	 * the context; at least one row must exist.
	 */
	public Object getFieldValue(String fieldName) throws Throwable {
		BM_CommercialDraft draft = BM_CommercialDraft.parseEntity(this.getMidContext());
		List<EBM_CommerDraftChangeDtl> dtls = draft.ebm_commerDraftChangeDtls();
		sortChangeDtls(dtls);
		EBM_CommerDraftChangeDtl dtl = dtls.get(dtls.size() - 1);
		return dtl.valueByFieldKey(fieldName);
	}

	/**
	 * Same as the one-argument form, but the draft is loaded by ID instead of parsed from the
	 * current context.
	 */
	public Object getFieldValue(String fieldName, Long draftID) throws Throwable {
		BM_CommercialDraft draft = BM_CommercialDraft.load(this.getMidContext(), draftID);
		List<EBM_CommerDraftChangeDtl> dtls = draft.ebm_commerDraftChangeDtls();
		sortChangeDtls(dtls);
		EBM_CommerDraftChangeDtl dtl = dtls.get(dtls.size() - 1);
		return dtl.valueByFieldKey(fieldName);
	}

	public String draftPost(Long draftID) throws Throwable {
		BM_CommercialDraft draft = BM_CommercialDraft.load(this.getMidContext(), draftID);
		// The loaded copy gets a zero reversal document SOID before the voucher is generated;
		// draftReverse instead sets this to the posted voucher's SOID before generating. The value
		// is not saved here.
		draft.setReversalDocumentSOID(0L);
		RichDocumentContext rdContext = draft.document.getContext();
		MakeGLVoucher voucher = new MakeGLVoucher(rdContext);
		String result = voucher.genVoucher("BM_CommercialDraft", draft.getOID());
		// A result of "0" or a blank result means no voucher was generated, and the whole
		// operation is stopped with message 011.
		if ("0".equals(result) || ERPStringUtil.isBlankOrNull(result)) {
			MessageFacade.throwException("COMMERCIALDRAFTFORMULA011");
		}
		return result;
	}

	/**
	 * Reverses the draft's posting: it first undoes live clearings on the draft's voucher rows,
	 * then adds a change row with method 999, returns the status to 102 and posts again with the
	 * reversal SOID set. Unlike the posting handlers, it reads the current document and takes no
	 * lock.
	 */
	public String draftReverse() throws Throwable {
		BM_CommercialDraft draft = BM_CommercialDraft.parseDocument(this.getDocument());

		// Only rows already in clearing (ClearingStatus above 1) that come from this draft and
		// carry its special GL are considered.
		List<EFI_VoucherDtl> clearingDtls = EFI_VoucherDtl.loader(this.getMidContext()).ClearingStatus(">", 1)
				.SrcSOID(draft.getOID()).SpecialGLID(draft.getSpecialGLID()).loadList();
		if (clearingDtls != null && clearingDtls.size() > 0) {
			VoucherResetFunction resetFunction = new VoucherResetFunction(this.getMidContext());
			VoucherClearFunction function = new VoucherClearFunction(this.getMidContext());

			for (EFI_VoucherDtl voucherDtl : clearingDtls) {
				EFI_VoucherHead head = EFI_VoucherHead.load(this.getMidContext(), voucherDtl.getSOID());
				// Rows on a reversal document or on a voucher that is already reversed are
				// skipped, so their clearings are left alone.
				if (head.getIsReversalDocument() == 1 || head.getIsReversed() == 1) {
					continue;
				}
				// 根据凭证明细找清账历史，得到清账凭证号
				// 根据清账凭证号得到所有的对应的凭证明细然后冲销
				EFI_VoucherClearHistoryDtl clearHistoryDtl = EFI_VoucherClearHistoryDtl.loader(this.getMidContext())
						.SrcOID(voucherDtl.getOID()).ClearHistoryStatus(0).load();
				if (clearHistoryDtl != null) {
					Long oClearOID = clearHistoryDtl.getSOID();
					// Each clearing is checked before it is reset with the draft's reversal reason
					// and reversal posting date.
					function.checkClearing(oClearOID);
					resetFunction.reset(oClearOID, draft.getReversalReasonID(), draft.getReversalPostingDate(), -1);
				}
			}
		}

		// 增加变更明细行
		EBM_CommerDraftChangeDtl dtl = draft.newEBM_CommerDraftChangeDtl();
		dtl.setProcessMethod("999");
		dtl.setProcessDate(draft.getReversalPostingDate());
		dtl.setOperatorID(this.getUserID());
		// FIVoucherSOID must point to an existing voucher; its document number goes into the row's
		// notes.
		EFI_VoucherHead vouHead = EFI_VoucherHead.load(this.getMidContext(), draft.getFIVoucherSOID());
		String vounum = vouHead.getDocumentNumber();
		dtl.setNotes(new StringBuilder("冲销票据凭证：").append(vounum).toString());
		// The reversal SOID is set and saved before genVoucher so the generated voucher is built
		// as the reversal of the original posting.
		draft.setReversalDocumentSOID(draft.getFIVoucherSOID());
		draft.setDraftStatus("102");
		directSave(draft);
		// 执行单据过账
		MakeGLVoucher voucher = new MakeGLVoucher(this.getMidContext());
		String result = voucher.genVoucher("BM_CommercialDraft", draft.getOID());
		if ("0".equals(result) || ERPStringUtil.isBlankOrNull(result)) {
			MessageFacade.throwException("COMMERCIALDRAFTFORMULA010");
		}
		Long voucherSOID = TypeConvertor.toLong(result.split(",")[0]);
		EFI_VoucherHead head = EFI_VoucherHead.load(this.getMidContext(), voucherSOID);
		String docNum = head.getDocumentNumber();
		dtl.setFIVoucherDocNumber(docNum);
		// voucherSOID is already a Long, so the conversion keeps the same value.
		dtl.setFIVoucherSOID(TypeConvertor.toLong(voucherSOID));
		directSave(draft);
		return docNum;
	}

	/**
	 * voucherSOID is used as the draft ID. Methods 101 and 121 return the face amount, 103 returns
	 * the latest change row's process money, and any other method throws 009. A value of 0 or less
	 * returns zero without loading anything.
	 */
	public BigDecimal getPayOrderDraftMoney(String processMethod, Long voucherSOID) throws Throwable {
		if (voucherSOID > 0) {
			BM_CommercialDraft draft = BM_CommercialDraft.load(this.getMidContext(), voucherSOID);

			if ("101".equalsIgnoreCase(processMethod) || "121".equalsIgnoreCase(processMethod)) {
				return draft.getDraftMoney();
			} else if ("103".equalsIgnoreCase(processMethod)) {
				List<EBM_CommerDraftChangeDtl> dtls = draft.ebm_commerDraftChangeDtls();
				sortChangeDtls(dtls);
				EBM_CommerDraftChangeDtl dtl = dtls.get(dtls.size() - 1);
				return dtl.getProcessMoney();
			} else {
				MessageFacade.throwException("COMMERCIALDRAFTFORMULA009");
			}
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Returns a message when the draft type lacks the special GL for its side: AP when direction
	 * is positive, AR when negative. Direction 0, or a draft type of 0 or less, returns null.
	 */
	public String checkDraftTypeSpecialGL(Long draftType, int direction) throws Throwable {
		if (draftType > 0) {
			EBM_DraftType dt = EBM_DraftType.load(this.getMidContext(), draftType);
			// 应付票据
			if (direction > 0) {
				if (dt.getDraftAPSpecialGLID() <= 0L) {
					return MessageFacade.getMsgContent("COMMERCIALDRAFTFORMULA000");
				}
			} else {
				if (direction < 0) {
					if (dt.getDraftARSpecialGLID() <= 0L) {
						return MessageFacade.getMsgContent("COMMERCIALDRAFTFORMULA002");
					}
				}
			}
		}
		return null;
	}

	/**
	 * A missing draft leaves the call with no effect. Statuses 198 and 199 apply the same voucher
	 * and payment order checks as statusChange but fail with message 003. Both lookups run before
	 * either result is checked.
	 */
	public void updateDraftStatus(Long oid, String draftState) throws Throwable {
		BM_CommercialDraft commercialDraft = BM_CommercialDraft.load(this.getMidContext(), oid);
		if (commercialDraft != null) {
			if (draftState.equals("198") || draftState.equals("199")) {
				LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
				Long ledgerID = ledgerFormula.getLeadingLedger();
				SqlString sql = new SqlString().append("SELECT d.", "OID", ",d.", "SOID", " FROM ", "EFI_VoucherDtl",
						" d LEFT JOIN ", "EFI_VoucherHead", " h ON d.", "SOID", " = h.", "SOID", " WHERE h.",
						"IsReversed", " = ").appendPara(0).append(" AND h.", "Status", " != ").appendPara(3)
						.append(" AND h.", "IsReversalDocument", " = ").appendPara(0).append(" AND h.", "LedgerID",
								" = ")
						.appendPara(ledgerID).append(" AND d.", "CommercialDraftSOID", " = ").appendPara(oid);

				DataTable dt = this.getMidContext().getResultSet(sql);
				EFI_PaymentOrderHead paymentOrderHead = EFI_PaymentOrderHead.loader(this.getMidContext())
						.BusinessStatus(1).CommercialDraftSOID(oid).load();
				if (dt != null && dt.size() > 0) {
					MessageFacade.throwException("COMMERCIALDRAFTFORMULA003", new Object[0]);
				} else if (paymentOrderHead != null) {
					MessageFacade.throwException("COMMERCIALDRAFTFORMULA003", new Object[0]);
				} else {
					commercialDraft.setDraftStatus(draftState);
					save(commercialDraft);
				}
			} else {
				commercialDraft.setDraftStatus(draftState);
				save(commercialDraft);
			}
		}
	}

	/**
	 * Only checks when refLedgerID is the leading ledger; any other ledger returns false. Unlike
	 * the status checks, voucher head status is not filtered here.
	 */
	public boolean checkVoucherDraftID(Long draftID, Long voucherSOID, Long refLedgerID, int direction)
			throws Throwable {
		LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
		Long ledgerID = ledgerFormula.getLeadingLedger();
		if (ledgerID.equals(refLedgerID)) {
			SqlString sql = new SqlString().append("SELECT d.", "OID", ",d.", "SOID", " FROM ", "EFI_VoucherDtl",
					" d LEFT JOIN ", "EFI_VoucherHead", " h ON d.", "SOID", " = h.", "SOID", " WHERE h.",
					"IsReversed", " = ").appendPara(0).append(" AND h.", "IsReversalDocument", " = ").appendPara(0)
					.append(" AND h.", "LedgerID", " = ").appendPara(refLedgerID).append(" AND d.",
							"CommercialDraftSOID", " = ")
					.appendPara(draftID).append(" AND d.", "Direction", "=").appendPara(direction);

			DataTable dt = this.getMidContext().getResultSet(sql);
			if (dt != null && dt.size() > 0) {
				// One matching row returns true only if it belongs to a voucher other than
				// voucherSOID. Two or more rows return true even when all of them come from
				// voucherSOID; for example, two rows of voucher 7 with voucherSOID 7 give true.
				if (dt.size() == 1) {
					Long orderSOID = dt.getLong(0, "SOID");
					return !orderSOID.equals(voucherSOID);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false when no payment order references the draft, or when the only one is orderSOID
	 * itself; any other case returns true.
	 */
	public boolean checkPaymentOrderDraftID(Long draftID, Long orderSOID) throws Throwable {
		List<EFI_PaymentOrderHead> orderHeads = EFI_PaymentOrderHead.loader(this.getMidContext())
				.CommercialDraftSOID(draftID).loadList();
		if (orderHeads != null && orderHeads.size() > 0) {
			if (orderHeads.size() == 1) {
				EFI_PaymentOrderHead head = orderHeads.get(0);
				return !head.getSOID().equals(orderSOID);
			}
			return true;
		}
		return false;
	}

	/**
	 * A true result means the vendor does not match. Status 101 compares the vendor with the
	 * payee. Status 103 compares it with the endorsee on the change row with the highest Sequence
	 * (ordered by the query, not by sortChangeDtls). Every other status returns true.
	 */
	public boolean checkVendorOfDraftID(Long draftID, Long vendorID) throws Throwable {
		EBM_CommercialDraftHead head = EBM_CommercialDraftHead.load(this.getMidContext(), draftID);
		// 应付票据
		if (head.getDraftStatus().equals("101")) {
			Long payee = head.getDynPayeeID();
			return !vendorID.equals(payee);
		} else if (head.getDraftStatus().equals("103")) {
			// 被背书票据 应收票据
			List<EBM_CommerDraftChangeDtl> dtls = EBM_CommerDraftChangeDtl.loader(this.getMidContext()).SOID(draftID)
					.orderBy("Sequence").loadList();
			EBM_CommerDraftChangeDtl dtl = dtls.get(dtls.size() - 1);
			if (vendorID.equals(dtl.getEndorseeID())) {
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Advices whose auto-pay parameter status is "4" are ignored. The first remaining advice whose
	 * OID differs from adviceSOID makes the result true.
	 */
	public boolean checkNewPaymentAdiciceDraftID(Long draftSOID, Long adviceSOID) throws Throwable {
		List<EFI_PaymentAdviceHead> heads = EFI_PaymentAdviceHead.loader(this.getMidContext())
				.CommercialDraftSOID(draftSOID).loadList();
		if (heads != null && heads.size() > 0) {
			for (EFI_PaymentAdviceHead head : heads) {
				EFI_AutoPayParameterHead paraHead = EFI_AutoPayParameterHead.load(this.getMidContext(),
						head.getAutoPayParameterSOID());
				if ("4".equalsIgnoreCase(paraHead.getAutoPayParaStatus())) {
					continue;
				}
				if (!head.getOID().equals(adviceSOID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A draft SOID of 0 or less skips every check. Direction 1 checks vendor, currency and amount;
	 * direction -1 checks currency and amount only. A vendor or currency ID of 0 skips that check.
	 */
	public void checkDraftValid(Long draftSOID, Long vendorID, Long currencyID, BigDecimal draftMoney)
			throws Throwable {
		if (draftSOID <= 0) {
			return;
		}
		EBM_CommercialDraftHead head = EBM_CommercialDraftHead.load(this.getMidContext(), draftSOID);
		if (head.getDirection() == 1) {
			Long oldVendorID = head.getDynPayeeID();
			if (vendorID != 0 && !vendorID.equals(oldVendorID)) {
				BK_Vendor newVendor = BK_Vendor.load(this.getMidContext(), vendorID);
				BK_Vendor oldVendor = BK_Vendor.load(this.getMidContext(), oldVendorID);
				MessageFacade.throwException("COMMERCIALDRAFTFORMULA004", oldVendor.getCode(), oldVendor.getName(),
						newVendor.getCode(), newVendor.getName());
			}

			// 判断币种
			Long oldCurrencyID = head.getCurrencyID();
			if (currencyID != 0 && !currencyID.equals(oldCurrencyID)) {
				BK_Currency newCur = BK_Currency.load(this.getMidContext(), currencyID);
				BK_Currency oldCur = BK_Currency.load(this.getMidContext(), oldCurrencyID);
				MessageFacade.throwException("COMMERCIALDRAFTFORMULA005", oldCur.getCode(), oldCur.getName(),
						newCur.getCode(), newCur.getName());
			}

			// 判断金额
			BigDecimal oldDraftMoney = head.getDraftMoney();
			// The passed amount is negated before comparing. With a stored 1000, draftMoney -800
			// gives 800, and 1000 > 800 throws 006. draftMoney -1000 gives 1000 and passes. A
			// stored zero skips the check.
			BigDecimal flag = new BigDecimal(-1);
			BigDecimal newDraftMoney = flag.multiply(draftMoney);
			if (oldDraftMoney.compareTo(BigDecimal.ZERO) != 0) {
				if (oldDraftMoney.compareTo(newDraftMoney) > 0) {
					MessageFacade.throwException("COMMERCIALDRAFTFORMULA006", oldDraftMoney, newDraftMoney);
				}
			}
		}
		if (head.getDirection() == -1) {
			// 判断币种
			Long oldCurrencyID = head.getCurrencyID();
			if (currencyID != 0 && !currencyID.equals(oldCurrencyID)) {
				BK_Currency newCur = BK_Currency.load(this.getMidContext(), currencyID);
				BK_Currency oldCur = BK_Currency.load(this.getMidContext(), oldCurrencyID);
				MessageFacade.throwException("COMMERCIALDRAFTFORMULA005", oldCur.getCode(), oldCur.getName(),
						newCur.getCode(), newCur.getName());
			}

			// 判断金额
			BigDecimal oldDraftMoney = head.getDraftMoney();
			BigDecimal flag = new BigDecimal(-1);
			BigDecimal newDraftMoney = flag.multiply(draftMoney);
			if (oldDraftMoney.compareTo(BigDecimal.ZERO) != 0) {
				if (oldDraftMoney.compareTo(newDraftMoney) > 0) {
					MessageFacade.throwException("COMMERCIALDRAFTFORMULA006", oldDraftMoney, newDraftMoney);
				}
			}
		}
	}

	/**
	 * Counts comma-separated parts: "a,b" gives 2 and "a,,b" gives 3. String.split drops trailing
	 * empty parts, so "a,b," gives 2. Blank or null gives 0.
	 */
	public int getStringCount(String str) {
		if (ERPStringUtil.isBlankOrNull(str)) {
			return 0;
		}
		return str.split(",").length;
	}

	/**
	 * 获取票据凭证明细清账ID串
	 * 
	 * @param draftHead
	 * @return
	 * @throws Throwable
	 */
	public String getDraftVoucherDtlIDs(BM_CommercialDraft draftHead, Long voucherSOID) throws Throwable {
		// Collects two groups of row IDs. One group is posted (Status 3), unreversed
		// leading-ledger rows of the same company, special GL and draft that are not fully cleared
		// and sit on the side opposite the draft. The other group is the new voucher's rows on the
		// draft's own side.
		StringBuilder voucherDtlBuilder = new StringBuilder();
		SqlString sql = new SqlString().append("SELECT d.", "OID", " FROM ", "EFI_VoucherDtl", " d LEFT JOIN ",
				"EFI_VoucherHead", " head ON head.", "SOID", "=d.", "SOID", " WHERE head.", "CompanyCodeID", "=")
				.appendPara(draftHead.getCompanyCodeID()).append(" AND head.", "IsReversalDocument", "=").appendPara(0)
				.append(" AND head.", "IsReversed", "=").appendPara(0);
		LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
		Long ledgerID = ledgerFormula.getLeadingLedger();
		sql.append(" AND head.", "LedgerID", "=").appendPara(ledgerID).append(" AND head.", "Status", "=")
				.appendPara(3).append(" AND d.", "ClearingStatus", "<>").appendPara(3).append(" AND d.", "SpecialGLID",
						"=")
				.appendPara(draftHead.getSpecialGLID()).append(" AND d.", "CommercialDraftSOID", "=")
				.appendPara(draftHead.getSOID());
		if (draftHead.getDirection() > 0) {
			// Positive direction matches rows by the draft's payee as vendor; otherwise it matches
			// by the drawer as customer.
			sql.append(" AND d.", "VendorID", "=").appendPara(draftHead.getDynPayeeID());
		} else {
			sql.append(" AND d.", "CustomerID", "=").appendPara(draftHead.getDynDrawerID());
		}
		// The old items sit on the opposite side: for direction 1 this selects rows with direction
		// -1.
		sql.append(" AND d.", "Direction", "=").appendPara(-1 * draftHead.getDirection());
		DataTable dt = this.getMidContext().getResultSet(sql);
		if (dt != null && dt.size() > 0) {
			for (int i = 0; i < dt.size(); i++) {
				String oid = TypeConvertor.toString(dt.getLong(i, "OID"));
				// Each ID is prefixed with a comma, and the leading comma is cut off on return:
				// IDs 11 and 42 become ",11,42" and then "11,42".
				voucherDtlBuilder.append(",").append(oid);
			}
		}
		List<EFI_VoucherDtl> voucherDtls = EFI_VoucherDtl.loader(this.getMidContext()).SOID(voucherSOID)
				.ClearingStatus("<>", 3).CommercialDraftSOID(draftHead.getSOID()).SpecialGLID(draftHead.getSpecialGLID())
				.Direction(draftHead.getDirection()).loadList();
		if (voucherDtls != null && voucherDtls.size() > 0) {
			for (EFI_VoucherDtl dtl : voucherDtls) {
				voucherDtlBuilder.append(",").append(dtl.getOID());
			}
		}
		// An empty result throws 007, so callers never hand a blank list to autoClearVoucher.
		if (ERPStringUtil.isBlankOrNull(voucherDtlBuilder)) {
			MessageFacade.throwException("COMMERCIALDRAFTFORMULA007");
		}
		return voucherDtlBuilder.substring(1);
	}

	/**
	 * 转出、托收、兑付、贴现时自动清账
	 * 
	 * @param direction 方向
	 * @param companyCodeID 公司代码ID
	 * @param clearingCurrencyID 清账货币
	 * @param clearingDate 清账日期
	 * @param voucherDtlIDs 凭证明细串
	 * @throws Throwable
	 */
	private void autoClearVoucher(int direction, Long companyCodeID, Long clearingCurrencyID, Long clearingDate,
			String voucherDtlIDs) throws Throwable {
		// A blank list returns without clearing anything.
		if (ERPStringUtil.isBlankOrNull(voucherDtlIDs)) {
			return;
		}
		// Builds an unsaved automatic clearing entity. Its fiscal year is derived from the
		// clearing date, and it clears the ID list as vendor items when direction is positive,
		// otherwise as customer items.
		FI_AutomaticClearing clearing = newBillEntity(FI_AutomaticClearing.class);
		clearing.setCompanyCodeID(companyCodeID);
		clearing.setFiscalYear(PeriodDateUtil.getFIYearByDate(clearingDate));
		clearing.setClearingCurrencyID(clearingCurrencyID);
		clearing.setClearingDate(clearingDate);
		if (direction > 0) {
			clearing.setIsVendor(1);
			clearing.setVendorVoucherDtl(voucherDtlIDs);
		} else {
			clearing.setIsCustomer(1);
			clearing.setCustomerVoucherDtl(voucherDtlIDs);
		}
		// Matching is not restricted to equal amounts and follows posting date order. The run is
		// real rather than a test and produces no cleared or uncleared output lists.
		clearing.setIsClearingBySameMoney(0);
		clearing.setIsOrderByPostingDate(1);
		clearing.setIsClearingFromAPI(1);
		clearing.setIsTest(0);
		clearing.setIsOutputClearedDocument(0);
		clearing.setIsOutputUnClearedDocument(0);
		AutoClearingFormula autoClear = new AutoClearingFormula(this.getMidContext());
		// A false result from the clearing run stops the operation with message 001.
		if (!autoClear.autoClearingByDocument(clearing.document)) {
			MessageFacade.throwException("COMMERCIALDRAFTFORMULA001");
		}
	}

	/**
	 * Reads the YBNK transaction account rules for the chart of accounts and throws 008 when none
	 * exist. It returns true only when the bank account generates cash flow and that flow is
	 * related to the first rule's debit account.
	 */
	public boolean isCashFlowItemRequired(Long bankAccountID, Long coaID) throws Throwable {
		AccountFormula af = new AccountFormula(this.getMidContext());
		List<EGS_TransactionKeyAccountDtl> dtls = af.getTransactionAccountDtlsByCodeRule("YBNK", coaID);
		if (dtls == null || dtls.isEmpty()) {
			MessageFacade.throwException("COMMERCIALDRAFTFORMULA008");
		}
		EGS_TransactionKeyAccountDtl dtl = dtls.get(0);

		CashFlowFormula cff = new CashFlowFormula(this.getMidContext());
		// 判断是否生成现金流量 并且现金流量是否与银行科目凭证行金额相关
		if (cff.isGenCashFlowByCashAccount(bankAccountID)) {
			return cff.isRelateCashFlow(dtl.getDebitAccountID(), bankAccountID);
		}
		return false;
	}

	/**
	 * Sorts the caller's list in place by ascending Sequence, so callers that take the last
	 * element get the newest row. If reading a Sequence throws, the error is logged and that pair
	 * is treated as equal.
	 */
	private void sortChangeDtls(List<EBM_CommerDraftChangeDtl> dtls) {
		dtls.sort((a, b) -> {
			try {
				return a.getSequence() - b.getSequence();
			} catch (Throwable e) {
				LogSvr.getInstance().error("排序出错！", e);
			}
			return 0;
		});
	}

}
