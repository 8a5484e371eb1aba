/*
 * Runs an automatic vendor payment cycle for one FI_AutoPayParameter record, found by its document
 * number, and provides the edit operations that rework the payment advices it produces. start
 * copies the parameter into instance fields and checks the run flags and overlapping parameters. A
 * proposal pass then collects open vendor voucher items (collectOpenItems), sorts them into
 * buckets by a composite string key (groupAdvices, buildGroupKey, checkDtlPayable, checkPayable)
 * and turns each bucket into an FI_PaymentAdvice (generateAdvices, buildAdvice). A production pass
 * reuses or builds those advices and turns each payable one into either a clearing payment voucher
 * or a payment order. The instance fields are shared working state: loadParameter must run before
 * collection and grouping, and groupAdvices fills the maps that generateAdvices reads.
 */
package com.vellelia.erp.fi.ap;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_Vendor_Loader;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EBM_CommercialDraftHead;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_AutoPayParameterDtl;
import com.vellelia.erp.billentity.EFI_AutoPayParameterHead;
import com.vellelia.erp.billentity.EFI_AutoPaymentLogHead;
import com.vellelia.erp.billentity.EFI_BankSelectBankAccount;
import com.vellelia.erp.billentity.EFI_BankSelectRankingOrder;
import com.vellelia.erp.billentity.EFI_CrossCpyCodeTransaction;
import com.vellelia.erp.billentity.EFI_ExcludedPaymentAccount;
import com.vellelia.erp.billentity.EFI_GroupRule;
import com.vellelia.erp.billentity.EFI_HouseBank;
import com.vellelia.erp.billentity.EFI_HouseBankAccount;
import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_PaymentAdviceDtl;
import com.vellelia.erp.billentity.EFI_PaymentAdviceDtl_Loader;
import com.vellelia.erp.billentity.EFI_PaymentAdviceHead;
import com.vellelia.erp.billentity.EFI_PaymentAdviceHead_Loader;
import com.vellelia.erp.billentity.EFI_PaymentCompanyCode;
import com.vellelia.erp.billentity.EFI_PaymentMethod;
import com.vellelia.erp.billentity.EFI_PaymentMethod_CpyCode;
import com.vellelia.erp.billentity.EFI_PaymentTransCompanyCode;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_ViewPaymentAdvice_Query;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_SystemMessage;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.FI_AutoPayParameter;
import com.vellelia.erp.billentity.FI_AutoPaymentLog;
import com.vellelia.erp.billentity.FI_EditPaymentAdvice;
import com.vellelia.erp.billentity.FI_Payment;
import com.vellelia.erp.billentity.FI_PaymentAdvice;
import com.vellelia.erp.billentity.FI_PaymentOrder;
import com.vellelia.erp.billentity.FI_PaymentTransCompanyCode;
import com.vellelia.erp.billentity.FI_PostingKey;
import com.vellelia.erp.billentity.FI_ViewPaymentAdvice_Query;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.MM_PaymentBlocked;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.ap.messagelog.MessageLogAction;
import com.vellelia.erp.fi.ap.messagelog.MessageLogData;
import com.vellelia.erp.fi.bankaccounting.BankFormula;
import com.vellelia.erp.fi.bm.CommercialDraftFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nothing resets the fields between calls, so values left by one entry point (draft fields,
 * adviceParams, the clear-history cache) are still visible to the next call made on the same
 * instance.
 */
public class AutoPaymentFormula extends EntityContextAction {
	/**
	 * Created on first use by logMessage, using the paymentKey current at that moment; start saves
	 * it once, at the end of the run.
	 */
	private MessageLogData messageLog;
	/**
	 * Key built by getPaymentKey and used to create the message log, so start sets it before its
	 * first logMessage call.
	 */
	private String paymentKey;
	/**
	 * Set by loadParameter only when the parameter has detail rows; collectVoucherDtls keeps only
	 * items whose voucher ledger is this one or is not positive.
	 */
	private Long leadingLedgerID;
	private Long autoPayParameterID;
	private String documentNumber;
	/**
	 * Posting date of the run; it is copied onto every advice and is the rate date buildAdvice
	 * uses for exchange-rate lookups.
	 */
	private Long postingDate;
	/**
	 * Optional range on voucher posting dates; a bound of 0 or less is not applied by
	 * collectVoucherDtls.
	 */
	private Long startPostingDate;
	private Long endPostingDate;
	/**
	 * Items whose due date plus the company's tolerance days lies after this date are skipped.
	 */
	private Long entryDeadlineDate;
	/**
	 * Restricts loadVendors to one vendor account group when positive.
	 */
	private Long vendorAccountGroupID;
	/**
	 * Vendor range as IDs; loadVendors and hasOverlappingParameter compare vendor codes rather
	 * than IDs, and a start without an end selects only that vendor.
	 */
	private Long startVendorID;
	private Long endVendorID;
	/**
	 * Replaced by the exchange rate type with code "M" when the parameter leaves it at 0 or less.
	 */
	private Long exchangeRateTypeID;
	/**
	 * Number of advices built; generateAdvices resets and recounts it, and editPaymentAdvice adds
	 * back the advices that were left untouched.
	 */
	private int createdNumber;
	/**
	 * Counts payment vouchers posted by createPaymentVoucher; payment orders do not add to it.
	 */
	private int postingNumber;
	/**
	 * Run flags copied from the parameter by loadParameter; any non-zero value counts as set in
	 * the checks made by start.
	 */
	private int isProposalRunCarriedOut;
	private int isProposalRunEdited;
	private int isProductionRunCarriedOut;
	private int isVoucherCreationStarted;
	/**
	 * Paying company ID to its payment method IDs, in the parameter's detail order; each list also
	 * holds 0, so items without a payment method pass the method filter.
	 */
	private Map<Long, List<Long>> companyPaymentMethods;
	/**
	 * Next posting date per "companyID_paymentMethodID" key, taken from the parameter details.
	 */
	private Map<String, Long> nextPostingDates;
	/**
	 * Group key to the voucher items in that group; rebuilt from scratch by each groupAdvices
	 * call.
	 */
	private Map<String, List<EFI_VoucherDtl>> groupedVoucherDtls;
	/**
	 * Entries of groupedVoucherDtls sorted by key; generateAdvices walks this list, so advices
	 * come out in key order.
	 */
	private List<Map.Entry<String, List<EFI_VoucherDtl>>> sortedGroups;
	/**
	 * Group key to the attribute map that buildAdvice reads; buildGroupKey adds an entry the first
	 * time it meets a key, and entries are never removed.
	 */
	private Map<String, Map<String, Object>> adviceParams;
	private List<FI_PaymentAdvice> paymentAdvices;
	/**
	 * Draft and cash-flow values that buildAdvice writes onto each advice; 0 means none. A value
	 * taken from draftInfoByKey for one group stays in these fields for later groups that have no
	 * entry of their own.
	 */
	private Long specialGLID = 0L;
	private Long commercialDraftSOID = 0L;// 商票支付使用
	private Long draftCustomerID = 0L;
	private BigDecimal draftMoney = BigDecimal.ZERO;
	private Long cashFlowItemID = 0L;
	/**
	 * Voucher item OID to a clearing amount taken from an existing advice item; buildAdvice uses
	 * it in place of the computed remaining amount.
	 */
	private Map<Long, BigDecimal> clearingMoneyByDtl;
	/**
	 * Voucher item OID to the draft fields of the advice it came from; groupAdvices copies these
	 * onto draftInfoByKey under the item's group key.
	 */
	private Map<Long, Map<String, Object>> draftInfoByDtl;
	/**
	 * Group key to draft fields, filled by groupAdvices and read by buildAdvice.
	 */
	private Map<String, Map<String, Object>> draftInfoByKey;
	/**
	 * "company,houseBank,currency,accountSOID" to the signed sum of remaining amounts planned for
	 * that bank account; groupAdvices sets the value to zero when the sum exceeds the available
	 * balance.
	 */
	private Map<String, BigDecimal> availableMoneyUsage;
	/**
	 * One-entry cache: the clear-history table and the key it was loaded for, checked by
	 * loadClearHistory.
	 */
	private DataTable clearHistoryTable;
	private String clearHistoryKey;

	public AutoPaymentFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Builds "AutoPayment-" plus the document number, with "-X" appended when isReRun is true; for
	 * example number 100 gives "AutoPayment-100" or "AutoPayment-100-X". start passes
	 * isProposalRun as the flag, so proposal and production passes log under different keys.
	 */
	public String getPaymentKey(String documentNumber, boolean isReRun) {
		return new StringBuilder().append("AutoPayment-").append(documentNumber)
				.append(isReRun ? "-X" : "").toString();
	}

	/**
	 * Returns the OID of the newest log head for the key, ordered by StartDateTime descending, or
	 * 0 when no log exists yet.
	 */
	public Long getLatestLogID(String documentNumber, boolean isReRun)
			throws Throwable {
		String paymentKey = getPaymentKey(documentNumber, isReRun);
		EFI_AutoPaymentLogHead head = EFI_AutoPaymentLogHead
				.loader(getMidContext()).BusWorkKey(paymentKey).orderBy("StartDateTime").desc().loadFirst();
		if (head == null) {
			return 0L;
		}
		return head.getOID();
	}

	/**
	 * Entry point for both passes of a run. Most problems are logged and clear isValid instead of
	 * throwing; the run flags are set and saved before isValid is checked, so a call that fails
	 * validation still marks the parameter as carried out.
	 */
	public void start(String documentNumber, boolean isProposalRun)
			throws Throwable {
		// The write lock is keyed by client and parameter SOID; lockValue stays null when no
		// parameter is found, and the finally block releases the lock only when it was taken.
		BusinessLockFormula blf = new BusinessLockFormula(this._context);
		String lockValue = null;

		try {
			// Must come before the first logMessage, because that call creates the message log
			// under this key.
			this.paymentKey = this.getPaymentKey(documentNumber,
					isProposalRun);
			if (isProposalRun) {
				this.logMessage(404, new Object[] { documentNumber });
			} else {
				this.logMessage(403, new Object[] { documentNumber });
			}

			boolean isValid = true;
			FI_AutoPayParameter autoPayParameter = FI_AutoPayParameter
					.loader(getMidContext()).DocumentNumber(documentNumber).load();

			if (autoPayParameter != null) {
				lockValue = BusinessLockUtils.genLockValue(new Object[]{getClientID(), autoPayParameter.getSOID()});
				blf.addLock("FI_AutoPayParameter", "FI_AutoPayParameter", lockValue, "付款参数", "W");
			}
			if (autoPayParameter == null) {
				isValid = false;
				this.logMessage(359, new Object[0]);
			} else {
				this.loadParameter(autoPayParameter);
			}

			// A proposal pass is refused when its advices are being edited or a proposal has
			// already been carried out.
			if (isProposalRun) {
				if (this.isProposalRunEdited != 0) {
					isValid = false;
					this.logMessage(332, new Object[] { documentNumber });
				} else if (this.isProposalRunCarriedOut != 0) {
					isValid = false;
					this.logMessage(345, new Object[] { documentNumber });
				}
			}

			// Since && binds tighter than ||, this reads: production already run, or voucher
			// creation started with no proposal, or advices created with no proposal.
			if (this.isProductionRunCarriedOut != 0
					|| this.isVoucherCreationStarted != 0
					&& this.isProposalRunCarriedOut == 0
					|| this.createdNumber > 0
					&& this.isProposalRunCarriedOut == 0) {
				isValid = false;
				this.logMessage(333, new Object[] { documentNumber });
			}

			// Overlap is checked for any proposal pass and for a production pass that has no
			// proposal before it.
			if ((isProposalRun || this.isProposalRunCarriedOut == 0)
					&& this.hasOverlappingParameter()) {
				isValid = false;
			}

			// A parameter marked as proposed but with no advices created stops here with an
			// exception, before the flags below are saved.
			if (this.createdNumber == 0 && this.isProposalRunCarriedOut != 0) {
				MessageFacade.throwException("AUTOPAYMENTFORMULA001", new Object[0]);
			}

			if (isProposalRun) {
				if (autoPayParameter != null) {
					autoPayParameter.setIsProposalRunCarriedOut(1);
					autoPayParameter.setAutoPayParaStatus("2");
				}
			} else if (autoPayParameter != null) {
				autoPayParameter.setIsProposalRunCarriedOut(1);
				autoPayParameter.setIsProductionRunCarriedOut(1);
			}

			if (autoPayParameter != null) {
				this.directSave(autoPayParameter);
			}

			if (isValid) {
				List openItems;
				// Fresh advices are built for a proposal pass, or for a production pass when
				// neither pass has run before; otherwise the advices stored by the earlier
				// proposal are loaded again. If no open items are found, paymentAdvices stays
				// unset and a production pass then throws AUTOPAYMENTFORMULA001 below.
				if (isProposalRun || this.isProposalRunCarriedOut == 0
						&& this.isProductionRunCarriedOut == 0) {
					openItems = this.collectOpenItems();
					if (openItems.size() > 0) {
						this.groupAdvices(openItems);
						this.generateAdvices();
						autoPayParameter.setCreatedNumber(this.createdNumber);
						this.directSave(autoPayParameter);
					}
				} else {
					// Loads every advice head linked to this parameter and reloads each one as a
					// full FI_PaymentAdvice document, so createPaymentVouchers can read its items.
					openItems = EFI_PaymentAdviceHead.loader(this.getMidContext()).AutoPayParameterSOID(autoPayParameter.getOID()).loadList();
					if (openItems != null && openItems.size() > 0) {
						this.paymentAdvices = new ArrayList();
						Iterator it = openItems.iterator();

						while (it.hasNext()) {
							EFI_PaymentAdviceHead eAdvice = (EFI_PaymentAdviceHead) it.next();
							FI_PaymentAdvice advice = FI_PaymentAdvice
									.load(this.getMidContext(), eAdvice.getOID());
							this.paymentAdvices.add(advice);
						}
					}
				}

				// Persists the advices before any posting starts; empty advices that already exist
				// in storage are deleted here.
				this.saveOrDeleteAdvices();
				if (!isProposalRun) {
					// Saved before posting begins, so hasOverlappingParameter in other runs skips
					// this parameter and the edit entry points refuse it (AUTOPAYMENTFORMULA008).
					autoPayParameter.setIsVoucherCreationStarted(1);
					this.directSave(autoPayParameter);
					this.createPaymentVouchers();
					autoPayParameter.setPostingNumber(this.postingNumber);
					autoPayParameter.setIsProposalRunCarriedOut(1);
					autoPayParameter.setAutoPayParaStatus("4");
					// The total counts only advices with status 2; status 1 marks an advice that
					// was left unpaid.
					BigDecimal paySum = BigDecimal.ZERO;
					if (paymentAdvices == null) {
						MessageFacade.throwException("AUTOPAYMENTFORMULA001",
								new Object[0]);
					}

					Iterator it = this.paymentAdvices.iterator();

					while (it.hasNext()) {
						FI_PaymentAdvice advice = (FI_PaymentAdvice) it.next();
						if (advice.getPaymentAdviceStatus() == 2) {
							paySum = paySum.add(advice.getPaymentMoney());
						}
					}

					autoPayParameter.setSumPaymentMoney(paySum);
					this.directSave(autoPayParameter);
					MessageFacade.push("AUTOPAYMENTFORMULA013");
				}
			}

			// The closing message is logged and the whole log is saved only on the normal path; an
			// exception skips this, and only the unlock in finally still runs.
			this.logMessage(398, new Object[0]);
			MessageLogAction action = new MessageLogAction(this.getMidContext());
			action.saveAutoPaymentLog(this.messageLog);
		} finally {
			if (!ERPStringUtil.isBlankOrNull(lockValue)) {
				blf.unLockByLockValue("FI_AutoPayParameter", lockValue, "W");
			}

		}

	}

	/**
	 * Removes every advice of a proposal and resets the parameter counters and status to "1". This
	 * is allowed only after a proposal has run, before production, and while no edit is in
	 * progress; each violated rule throws its own message.
	 */
	public void deletePaymentAdvices(String documentNumber) throws Throwable {
		FI_AutoPayParameter autoPayParameter = FI_AutoPayParameter
				.loader(getMidContext()).DocumentNumber(documentNumber).load();
		if (autoPayParameter == null) {
			return;
		}

		if (autoPayParameter.getIsProductionRunCarriedOut() != 0) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA002", new Object[0]);
		}

		if (autoPayParameter.getIsProposalRunEdited() != 0) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA003", new Object[0]);
		}

		if (autoPayParameter.getIsProposalRunCarriedOut() == 0) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA004", new Object[0]);
		}

		List notDeleteEntityList = EFI_PaymentAdviceHead.loader(getMidContext()).AutoPayParameterSOID(autoPayParameter.getOID()).loadList();
		if (notDeleteEntityList != null && notDeleteEntityList.size() > 0) {

			EFI_PaymentAdviceHead eAdvice;
			FI_PaymentAdvice advice;
			// Each loop pass loads the advice document for one head, and the update clause then
			// deletes it.
			for (Iterator it = notDeleteEntityList.iterator(); it.hasNext(); this.delete(advice)) {
				eAdvice = (EFI_PaymentAdviceHead) it.next();
				advice = FI_PaymentAdvice.load(getMidContext(), eAdvice.getOID());
			}
		}

		autoPayParameter.setCreatedNumber(0);
		autoPayParameter.setIsProposalRunCarriedOut(0);
		autoPayParameter.setAutoPayParaStatus("1");
		autoPayParameter.setSumPaymentMoney(BigDecimal.ZERO);
		save(autoPayParameter);
	}

	/**
	 * Reports an overlap when another parameter for the same paying company, whose voucher
	 * creation has not started, already holds advices for a vendor code range that intersects this
	 * one. Codes are compared as strings, so "A10" sorts before "A9".
	 */
	private boolean hasOverlappingParameter() throws Throwable {
		if (this.companyPaymentMethods != null
				&& this.companyPaymentMethods.size() != 0) {
			String startVendorCode = "";
			if (this.startVendorID > 0L) {
				startVendorCode = BK_Vendor.load(
						this.getMidContext(), this.startVendorID).getCode();
			}

			// With only a start vendor, the range covers that single code.
			String endVendorCode = startVendorCode;
			if (this.endVendorID > 0L) {
				endVendorCode = BK_Vendor.load(
						this.getMidContext(), this.endVendorID).getCode();
			}

			// With no vendor bounds at all, the range runs from the first to the last code of all
			// vendors ordered by code; this list is not filtered by Enable, unlike loadVendors.
			if (this.startVendorID.longValue() == 0L && this.endVendorID.longValue() == 0L) {
				List vendorList = BK_Vendor.loader(this.getMidContext()).orderBy("Code").loadList();
				int count = vendorList.size();
				startVendorCode = ((BK_Vendor) vendorList.get(0)).getCode();
				endVendorCode = ((BK_Vendor) vendorList.get(count - 1)).getCode();
			}

			Iterator companyIDs = this.companyPaymentMethods.keySet().iterator();
			while (companyIDs.hasNext()) {
				Long payingCompanyID = (Long) companyIDs.next();
				List paramHeads = this.loadParameterHeads(payingCompanyID);
				if (paramHeads != null && paramHeads.size() != 0) {
					Iterator it = paramHeads.iterator();

					while (it.hasNext()) {
						EFI_AutoPayParameterHead paramHead = (EFI_AutoPayParameterHead) it
								.next();
						if (!paramHead.getOID().equals(this.autoPayParameterID)
								&& paramHead.getIsVoucherCreationStarted() == 0) {
							Long pStartVendorID = paramHead.getStartVendorID();
							Long pEndVendorID = paramHead.getEndVendorID();
							String pStartVendorCode = "";
							String pEndVendorCode = "";
							// The other parameter's range is resolved the same way: no bounds
							// means all vendors, and a start with no end means the start code
							// alone.
							if (pStartVendorID.longValue() == 0L && pEndVendorID.longValue() == 0L) {
								List allVendors = BK_Vendor.loader(this.getMidContext()).orderBy("Code").loadList();
								int vendorCount = allVendors.size();
								pStartVendorCode = ((BK_Vendor) allVendors.get(0)).getCode();
								pEndVendorCode = ((BK_Vendor) allVendors.get(vendorCount - 1)).getCode();
							}

							if (pStartVendorID > 0L) {
								pStartVendorCode = BK_Vendor.load(this.getMidContext(), pStartVendorID).getCode();
							}

							if (pEndVendorID > 0L) {
								pEndVendorCode = BK_Vendor.load(this.getMidContext(), pEndVendorID).getCode();
							}

							if (pStartVendorID > 0L && pEndVendorID.longValue() == 0L) {
								pEndVendorCode = pStartVendorCode;
							}

							// 两个供应商区间的交集
							String fStart = pStartVendorCode.compareTo(startVendorCode) >= 0 ? pStartVendorCode : startVendorCode;
							// For example, with this run at A100..A300 and the other at
							// A200..A500, fStart is A200 and fEnd is A300; since A300 >= A200, the
							// ranges share codes.
							String fEnd = pEndVendorCode.compareTo(endVendorCode) <= 0 ? pEndVendorCode : endVendorCode;
							// Only a parameter that has completed a proposal and created advices
							// counts as an overlap; the first one found is logged and ends the
							// search.
							if (fEnd.compareTo(fStart) >= 0
									&& paramHead.getIsProposalRunCarriedOut() != 0
									&& paramHead.getCreatedNumber() > 0) {
								this.logMessage(358, new Object[] { paramHead.getDocumentNumber() });
								return true;
							}
						}
					}
				}
			}

			return false;
		}
		return false;
	}

	/**
	 * Loads detail rows of other parameters for the company and loads one head per row, so a head
	 * with several rows for that company appears more than once. Returns null rather than an empty
	 * list when there are no rows.
	 */
	private List<EFI_AutoPayParameterHead> loadParameterHeads(Long companyID)
			throws Throwable {
		List<EFI_AutoPayParameterDtl> details = EFI_AutoPayParameterDtl.loader(
				this.getMidContext()).CompanyCodeID(companyID)
				.SOID("<>", this.autoPayParameterID).loadList();
		if (details != null && details.size() != 0) {
			List heads = new ArrayList();
			Iterator it = details.iterator();

			while (it.hasNext()) {
				EFI_AutoPayParameterDtl detail = (EFI_AutoPayParameterDtl) it.next();
				Long headID = detail.getSOID();
				heads.add(EFI_AutoPayParameterHead
						.load(this.getMidContext(), headID));
			}

			return heads;
		}
		return null;
	}

	/**
	 * Pads the parameters to exactly four strings: missing ones become "" and any beyond the
	 * fourth are dropped. The message type is passed on as text under the "FZ" category.
	 */
	private void logMessage(int type, Object... strParas) throws Throwable {
		if (this.messageLog == null) {
			this.messageLog = new MessageLogData();
			this.messageLog.newSystemMessageLog(this.getMidContext(),
					this.paymentKey, 0);
		}

		String[] strParaList = new String[4];

		for (int idx = 0; idx < strParaList.length; ++idx) {
			strParaList[idx] = "";
			if (idx < strParas.length) {
				strParaList[idx] = TypeConvertor.toString(strParas[idx]);
			}
		}

		this.messageLog.newMessageLogDtl(this.getMidContext(), "FZ", type + "",
				strParaList[0], strParaList[1], strParaList[2], strParaList[3]);
	}

	/**
	 * Saves each advice that has items; an empty advice is deleted only when it already exists in
	 * storage, and an empty new one is simply not saved.
	 */
	private void saveOrDeleteAdvices() throws Throwable {
		if (this.paymentAdvices != null && this.paymentAdvices.size() != 0) {
			Iterator it = this.paymentAdvices.iterator();

			while (it.hasNext()) {
				FI_PaymentAdvice advice = (FI_PaymentAdvice) it.next();
				if (advice.efi_paymentAdviceDtls().size() > 0) {
					this.directSave(advice);
				} else if (!advice.efi_paymentAdviceHead().isAddnew()) {
					this.delete(advice);
				}
			}

		}
	}

	private void createPaymentVouchers() throws Throwable {
		if (this.paymentAdvices != null && this.paymentAdvices.size() != 0) {
			// Orders advices by document number, then by the group key kept in SortAssistFieldKey;
			// if a getter throws, the comparator logs the error and returns 1.
			this.paymentAdvices.sort((advice1, advice2) -> {
                try {
                    if (!advice1.getDocumentNumber().equals(advice2.getDocumentNumber())) {
                        return advice1.getDocumentNumber().compareTo(advice2.getDocumentNumber());
                    }
                    return advice1.getSortAssistFieldKey().compareTo(advice2.getSortAssistFieldKey());
                } catch (Throwable t) {
                    // 忽略异常
                    LogSvr.getInstance().info("付款建议排序出错，已忽略！");
                }
                return 1;
            });
			// Reset here, so the count saved by start reflects only this production pass.
			this.postingNumber = 0;
			Iterator it = this.paymentAdvices.iterator();
			while (it.hasNext()) {
				FI_PaymentAdvice advice = (FI_PaymentAdvice) it.next();
				List items = advice.efi_paymentAdviceDtls();
				// Advices with status 1 and advices without items produce no document.
				if (advice.getPaymentAdviceStatus() != 1 && items != null && items.size() > 0) {
					// A company whose treasury-and-cash flag is 0 gets a posted payment voucher;
					// any other company gets a payment order.
					boolean isTreasuryInactive = BK_CompanyCode.load(this._context, advice.getPaymentCompanyCodeID()).getIsActiveTreasuryandCash() == 0;
					if (isTreasuryInactive) {
						this.createPaymentVoucher(advice);
					} else {
						this.genPaymentOrder(advice);
					}
				}
			}
		}
	}

	/**
	 * Builds and saves one clearing payment voucher for an advice. It writes the header, an
	 * optional draft line, and a bank line for payment money minus draft money. It then lets
	 * VoucherClearFunction add clearing lines for the advice items, stamps the payment method on
	 * lines this method did not build itself, and logs the voucher and any cross-company
	 * documents.
	 */
	private void createPaymentVoucher(FI_PaymentAdvice advice) throws Throwable {
		// An advice whose sum is zero produces no voucher and keeps no payment document number.
		if (advice.getSumMoney().compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		GeneralVoucherGenerator vf = new GeneralVoucherGenerator(this.getMidContext());
		Long cpyCodeID = advice.getPaymentCompanyCodeID();
		Long bukrs = advice.getPaymentCompanyCodeID();
		Long vouchTypeID = advice.getVoucherTypeID();
		Long postingDate = advice.getPostingDate();
		Long currencyID = advice.getCurrencyID();
		Long vendorID = advice.getVendorID();
		Long paymentMethodID = advice.getPaymentMethodID();
		Long paymentMethodSupplementID = advice.getPaymentMethodSupplementID();
		// The header is created at rate 1 with the run posting date used for all three header
		// dates.
		BigDecimal exchangeRate = BigDecimal.ONE;
		EFI_PaymentMethod paymentMethod = EFI_PaymentMethod.load(this.getMidContext(), advice.getPaymentMethodID());
		vf.makeVchHead("FI_PaymentAdvice", bukrs, vouchTypeID, postingDate, postingDate, postingDate, currencyID, exchangeRate);
		FI_Voucher voucher = vf.getFIVoucher();
		// Copies mapped advice header fields onto the voucher header without marking them as
		// changed.
		ERPMapUtil.mapFieldsNoChanged("FI_PaymentAdvice2FI_Voucher", "EFI_PaymentAdviceHead", voucher.document, voucher.document.getOID(), advice.document, advice.getOID());
		BigDecimal paymentMoney = advice.getPaymentMoney();
		VoucherFormula service = new VoucherFormula(this.getMidContext());
		List draftDtlIds = new ArrayList();
		// A draft line is posted only for advices that carry a commercial draft. Its posting key
		// is chosen with "D" when the advice has a customer and "K" otherwise, and the line gets
		// the customer or the vendor to match.
		if (advice.getCommercialDraftSOID() > 0L) {
			Long glID = advice.getDraftGLAccountID();
			BigDecimal adviceDraftMoney = advice.getDraftMoney();
			int sgTran = -1;
			Long adviceSpecialGLID = advice.getSpecialGLID();
			Long customerID = advice.getCustomerID();
			Long postingKeyID;
			if (customerID > 0L) {
				postingKeyID = service.getPostingKeyID("D", false, true, sgTran);
			} else {
				postingKeyID = service.getPostingKeyID("K", false, true, sgTran);
			}

			vf.newVoucherDtlAll_Posting(glID, sgTran, postingKeyID, adviceDraftMoney, false);
			EFI_VoucherDtl_Entry draftDtl = vf.getFIVoucherDtl();
			draftDtl.setSpecialGLID(adviceSpecialGLID);
			if (customerID > 0L) {
				draftDtl.setCustomerID(customerID);
			} else {
				draftDtl.setVendorID(vendorID);
			}

			draftDtl.setCommercialDraftSOID(advice.getCommercialDraftSOID());
			ERPMapUtil.mapFieldsNoChanged("FI_PaymentAdvice2FI_Voucher", "EFI_PaymentAdviceHead", voucher.document, draftDtl.getOID(), advice.document, advice.getOID());
			// Lines built here are recorded so the loop further down leaves their payment method
			// fields untouched.
			draftDtlIds.add(draftDtl.getOID());
		}

		// For example, a payment of 1000 with a draft of 400 gives a bank line of 600 under
		// posting key "50"; when the draft covers the whole payment, no bank line is added.
		BigDecimal bankMoney = paymentMoney.subtract(advice.getDraftMoney());
		if (bankMoney.compareTo(BigDecimal.ZERO) > 0) {
			Long paymentBankDcPostingKeyID = FI_PostingKey.loader(this.getMidContext()).Code("50").load().getOID();
			vf.newVoucherDtlAll_Posting(advice.getBankGLAccountID(), -1, paymentBankDcPostingKeyID, bankMoney, false);
			EFI_VoucherDtl_Entry bankDtl = vf.getFIVoucherDtl();
			Long adviceCashFlowItemID = advice.getCashFlowItemID();
			// A cash flow item of 0 leaves the line's own value in place.
			if (adviceCashFlowItemID.longValue() != 0L) {
				bankDtl.setCashFlowItemID(adviceCashFlowItemID);
			}

			ERPMapUtil.mapFieldsNoChanged("FI_PaymentAdvice2FI_Voucher", "EFI_PaymentAdviceHead", voucher.document, bankDtl.getOID(), advice.document, advice.getOID());
			bankDtl.setHouseBankID(advice.getHouseBankID());
			bankDtl.setBankAccountSOID(advice.getBankAccountSOID());
			bankDtl.setBankCodeID(advice.getBankCodeID());
			draftDtlIds.add(bankDtl.getOID());
		}

		// For payment methods flagged IsOnlyPaymentOrder, the voucher is given status -1 before it
		// is saved.
		if (paymentMethod.getIsOnlyPaymentOrder() != 0) {
			voucher.setStatus(-1);
		}

		String msgContent = MessageFacade.getMsgContent("AUTOPAYMENTFORMULA014", new Object[0]);
		PeriodFormula pf = new PeriodFormula(this.getMidContext());
		// Fiscal year and period come from the paying company's calendar for the posting date and
		// are passed to the clearing factor.
		int postingYear = pf.getYearByCompanyCodeDate(cpyCodeID, postingDate);
		int postingPeriod = pf.getPeriodByCompanyCodeDate(cpyCodeID, postingDate);
		ArrayList selectList = new ArrayList();
		List dtls = advice.efi_paymentAdviceDtls();
		// The FI_Payment entity serves only to create the open-item selection rows handed to the
		// clearing function.
		FI_Payment payment = this.newBillEntity(FI_Payment.class);
		Iterator dtlIterator = dtls.iterator();

		while (dtlIterator.hasNext()) {
			EFI_PaymentAdviceDtl adviceDtl = (EFI_PaymentAdviceDtl) dtlIterator.next();
			// Each advice item becomes one selection row naming the open item's OID and SOID and
			// the amount to clear.
			EFI_OpenItemSelectDtl selectDtl = payment.newEFI_OpenItemSelectDtl();
			selectDtl.setOpenItemOID(adviceDtl.getPaymentVoucherDtlOID());
			selectDtl.setOpenItemSOID(adviceDtl.getPaymentVoucherSOID());
			selectDtl.setClearingMoney(adviceDtl.getClearingMoney());
			selectList.add(selectDtl);
		}

		// Clears as "VendorClear" with the "AUSGZAHL" code, on the voucher's ledger and currency,
		// with the advice notes as text.
		ClearingFactor factor = new ClearingFactor("", "VendorClear", "AUSGZAHL", cpyCodeID, voucher.getLedgerID(), currencyID, postingDate, postingYear, postingPeriod, null, null, advice.getNotes());
		VoucherClearFunction clearFunction = new VoucherClearFunction(this.getMidContext());
		clearFunction.clearVoucherDtl(factor, vf, selectList, msgContent, 2, true);
		Iterator it = voucher.efi_voucherDtl_Entrys().iterator();

		while (it.hasNext()) {
			EFI_VoucherDtl_Entry entry = (EFI_VoucherDtl_Entry) it.next();
			// Lines with a special GL whose transaction type is not 2 are skipped entirely, so
			// they also keep their payment method. For type 2 lines on a draft advice, the draft
			// status moves from "101" to "102", or from "103" to "104"; the second check reads the
			// status after the first, so "101" ends at "102".
			if (entry.getSpecialGLID() > 0L) {
				EFI_SpecialGL specialGL = EFI_SpecialGL.load(this.getMidContext(), entry.getSpecialGLID());
				if (specialGL.getSpecialGLTransactionType() != 2) {
					continue;
				}
				if (advice.getCommercialDraftSOID() > 0L) {
					EBM_CommercialDraftHead draftHead = EBM_CommercialDraftHead.load(this.getMidContext(),
							advice.getCommercialDraftSOID());
					if ("101".equalsIgnoreCase(draftHead.getDraftStatus())) {
						draftHead.setDraftStatus("102");
						this.save(draftHead, "BM_CommercialDraft");
					}

					if ("103".equalsIgnoreCase(draftHead.getDraftStatus())) {
						draftHead.setDraftStatus("104");
						this.save(draftHead, "BM_CommercialDraft");
					}
				}
			}
			if(!draftDtlIds.contains(entry.getOID())) {
				entry.setPaymentMethodID(paymentMethodID);
				entry.setPaymentMethodSupplementID(paymentMethodSupplementID);
			}
		}
		// Flags the voucher as a clearing document and saves it through the VoucherFormula save
		// routine named in the string.
		voucher.setIsClearingDocument(1);
		this.save(voucher, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
		String voucherDocumentNumber = voucher.getDocumentNumber();
		// The voucher number stored on the advice links the advice to its payment document.
		advice.setPaymentDocumentNumber(voucherDocumentNumber);
		this.save(advice);
		this.logMessage(951, new Object[]{voucherDocumentNumber});
		++this.postingNumber;
		// Cross-company transactions whose source is this voucher but which belong to another
		// voucher are logged as well, one message each.
		List crossCompanyCodeTransactions = EFI_CrossCpyCodeTransaction
				.loader(this.getMidContext()).SrcVoucherSOID(voucher.getSOID())
				.VoucherID("<>", voucher.getSOID()).loadList();
		if (crossCompanyCodeTransactions != null
				&& !crossCompanyCodeTransactions.isEmpty()) {
			Iterator transactions = crossCompanyCodeTransactions.iterator();

			while (transactions.hasNext()) {
				EFI_CrossCpyCodeTransaction crossCompanyCodeTransaction = (EFI_CrossCpyCodeTransaction) transactions
						.next();
				String documentNumber = crossCompanyCodeTransaction
						.getDocumentNumber();
				this.logMessage(951, new Object[] { documentNumber });
			}
		}
	}

	/**
	 * Maps the advice onto an FI_PaymentOrder through the "FI_PaymentAdvice2FI_PaymentOrder"
	 * mapping, saves it and records its number on the advice. A zero sum is skipped, and
	 * postingNumber does not change here.
	 */
	public void genPaymentOrder(FI_PaymentAdvice advice) throws Throwable {
		if (advice.getSumMoney().compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		ERPMap erpMap = new ERPMap();
		FI_PaymentOrder fiPaymentOrder = FI_PaymentOrder.parseDocument(
				erpMap.focusMap2Doc(advice.document, "FI_PaymentAdvice2FI_PaymentOrder", advice.getOID()));

		save(fiPaymentOrder);
		String messageID = fiPaymentOrder.getDocumentNumber();
		advice.setPaymentDocumentNumber(messageID);
		save(advice);
		logMessage(952, new Object[] { messageID });
	}

	/**
	 * Builds one advice per entry of sortedGroups, so groupAdvices must run first. createdNumber
	 * counts every group, including groups of invalid items, which become status 1 advices.
	 */
	private void generateAdvices() throws Throwable {
		if (this.groupedVoucherDtls != null
				&& this.groupedVoucherDtls.size() != 0) {
			this.paymentAdvices = new ArrayList();
			this.createdNumber = 0;
			Iterator entries = this.sortedGroups.iterator();

			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				String groupKey = (String) entry.getKey();
				FI_PaymentAdvice advice = this.buildAdvice(groupKey, (List) entry.getValue());
				// sortAssistFieldKey用于支付凭证排序
				advice.setSortAssistFieldKey(groupKey);
				this.paymentAdvices.add(advice);
				++this.createdNumber;
			}

		}
	}

	/**
	 * Turns one group of voucher items into an unsaved advice. The header comes from the group's
	 * adviceParams entry, vendor master data and the draft fields; each item adds a detail row
	 * with its remaining and payment amounts; and a chain of checks can demote the status from 2
	 * to 1. Returns null for an empty list.
	 */
	private FI_PaymentAdvice buildAdvice(String adviceGroupKey,
			List<EFI_VoucherDtl> dtls) throws Throwable {
		if (dtls != null && dtls.size() != 0) {
			FI_PaymentAdvice advice = this.newBillEntity(FI_PaymentAdvice.class);
			Object manualGroupValues = null;
			Map<String, Object> adviceParam = this.adviceParams.get(adviceGroupKey);
			// Groups of invalid items start at status 1 and valid ones at 2.
			int adviceStatus = this.isInvalidEntry(adviceParam) ? 1 : 2;
			advice.setClientID(this.getClientID());
			advice.setAutoPayParameterSOID(this.autoPayParameterID);
			advice.setNotes(this.getPaymentKey(this.documentNumber, false));
			Long senderCompanyCodeID = TypeConvertor.toLong(adviceParam.get("SenderCompanyCodeID"));
			advice.setSenderCompanyCodeID(senderCompanyCodeID);
			Long paymentCompanyCodeID = TypeConvertor.toLong(adviceParam.get("PayingCompanyCodeID"));
			advice.setPaymentCompanyCodeID(paymentCompanyCodeID);
			Long vendorID = TypeConvertor.toLong(adviceParam.get("VendorID"));
			advice.setVendorID(vendorID);
			EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(paymentCompanyCodeID).SOID(vendorID).loadNotNull();
			Long vendorPaymentMethod = vendorCpyCodeDtl.getPaymentMethodID();
			Long vendorHouseBank = vendorCpyCodeDtl.getHouseBankID();
			Long currencyID = TypeConvertor.toLong(adviceParam.get("CurrencyID"));
			advice.setCurrencyID(currencyID);
			Long paymentMethodID = TypeConvertor.toLong(adviceParam.get("PaymentMethodID"));
			// A method on the group plus one on the vendor resets the status to 2, and a missing
			// group method falls back to the vendor's; in either case a group of invalid items can
			// return to status 2 here, and the checks below can set it back to 1.
			if (paymentMethodID > 0L && vendorPaymentMethod > 0L) {
				adviceStatus = 2;
			} else if (paymentMethodID <= 0L && vendorPaymentMethod >= 0L) {
				paymentMethodID = vendorPaymentMethod;
				if (paymentMethodID > 0L) {
					adviceStatus = 2;
				}
			}

			Long businessAreaID = TypeConvertor.toLong(adviceParam.get("BusinessAreaID"));
			Long profitCenterID = TypeConvertor.toLong(adviceParam.get("ProfitCenterID"));
			Long segmentID = TypeConvertor.toLong(adviceParam.get("SegmentID"));
			advice.setBusinessAreaID(businessAreaID);
			advice.setProfitCenterID(profitCenterID);
			advice.setSegmentID(segmentID);
			Long houseBankID = TypeConvertor.toLong(adviceParam.get("HouseBankID"));
			// The vendor's house bank fills in only when there is a payment method and the group
			// gives no house bank.
			if (paymentMethodID > 0L && houseBankID <= 0L && vendorHouseBank >= 0L) {
				houseBankID = vendorHouseBank;
			}

			advice.setHouseBankID(houseBankID);
			Long bankAccountSOID = TypeConvertor.toLong(adviceParam.get("HouseAccountID"));
			advice.setBankAccountSOID(bankAccountSOID);
			// Holds the item OID only for per-item payment groups, because buildGroupKey sets it
			// to 0 otherwise.
			advice.setVoucherDtlOID(TypeConvertor.toLong(adviceParam.get("VoucherDtlID")));
			advice.setPaymentMethodSupplementID(TypeConvertor.toLong(adviceParam.get("PaymentMethodSupplementID")));
			advice.setDueDate(TypeConvertor.toLong(adviceParam.get("DueDate")));
			// Draft data recorded for this group key overwrites the draft fields, which are then
			// written onto the advice.
			if (this.draftInfoByKey != null && this.draftInfoByKey.containsKey(adviceGroupKey)) {
				Map<String, Object> draftInfo = this.draftInfoByKey.get(adviceGroupKey);
				if(draftInfo != null && draftInfo.size() > 0) {
					this.specialGLID = TypeConvertor.toLong(draftInfo.get("SpecialGLID"));
					this.commercialDraftSOID = TypeConvertor.toLong(draftInfo.get("CommercialDraftSOID"));
					this.draftMoney = TypeConvertor.toBigDecimal(draftInfo.get("DraftMoney"));
					this.draftCustomerID = TypeConvertor.toLong(draftInfo.get("CustomerID"));
				}
			}

			advice.setSpecialGLID(this.specialGLID);
			advice.setCommercialDraftSOID(this.commercialDraftSOID);
			advice.setCustomerID(this.draftCustomerID);
			advice.setDraftMoney(this.draftMoney);
			advice.setPostingDate(this.postingDate);
			// The clearing voucher type replaces the payment voucher type when the sender company
			// differs from the paying company.
			if (paymentMethodID > 0L) {
				EFI_PaymentMethod paymentMethod = EFI_PaymentMethod.load(this.getMidContext(), paymentMethodID);
				Long voucherTypeID = paymentMethod.getPaymentVoucherTypeID();
				if (!senderCompanyCodeID.equals(paymentCompanyCodeID)) {
					voucherTypeID = paymentMethod.getClearingVoucherTypeID();
				}

				advice.setVoucherTypeID(voucherTypeID);
			}

			BankFormula bankFormula = new BankFormula(this.getMidContext());
			// Bank selection takes the account's ID within its house bank, so the SOID is
			// converted by houseAccountCode first.
			Long bankGLAccountID = bankFormula.getGLAccountID(paymentCompanyCodeID, paymentMethodID, currencyID, houseBankID, houseAccountCode(bankAccountSOID));
			advice.setBankGLAccountID(bankGLAccountID);
			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), paymentCompanyCodeID);
			// When no explicit cash flow item is set, the company generates cash flow by cash
			// account, and the bank GL account is marked as cash-flow relevant, the company's
			// auto-payment item is used; a missing item throws AUTOPAYMENTFORMULA005.
			if (bankGLAccountID > 0L) {
				EFI_Account_CpyCodeDtl accountCpyCodeDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(bankGLAccountID)
						.CompanyCodeID(paymentCompanyCodeID).loadNotNull();
				if (this.cashFlowItemID.longValue() == 0L
						&& companyCode.getIsGenCashFlowByCashAccount() == 1
						&& accountCpyCodeDtl.getIsRelateCashFlow() == 1) {
					Long autoPaymentCashFlowItemID = companyCode.getAutoPaymentCashFlowItemID();
					if (autoPaymentCashFlowItemID.longValue() == 0L) {
						MessageFacade.throwException("AUTOPAYMENTFORMULA005", new Object[0]);
					}

					advice.setCashFlowItemID(autoPaymentCashFlowItemID);
				}
			}

			// An explicit item, as set by editPaymentAdvice, overrides the default chosen above.
			if (this.cashFlowItemID > 0L) {
				advice.setCashFlowItemID(this.cashFlowItemID);
			}

			if (this.commercialDraftSOID > 0L) {
				EBM_CommercialDraftHead commercialDraftHead = EBM_CommercialDraftHead.load(
						this.getMidContext(), this.commercialDraftSOID);
				advice.setDraftGLAccountID(commercialDraftHead.getAccountID());
			}

			EFI_PaymentCompanyCode paymentCompanyCode = EFI_PaymentCompanyCode.loader(this.getMidContext())
					.CompanyCodeID(paymentCompanyCodeID).loadNotNull();
			// 0 means payment local amounts are recomputed at the run's rate; any other value
			// keeps the booked local amounts, so the difference amounts are 0.
			int isNoExchRateDiff = paymentCompanyCode.getIsNoExchRateDiff();
			BigDecimal paymentMoney = BigDecimal.ZERO;
			BigDecimal paymentFirstLocalCryMoney = BigDecimal.ZERO;
			BigDecimal paymentSecondLocalCryMoney = BigDecimal.ZERO;
			BigDecimal paymentThirdLocalCryMoney = BigDecimal.ZERO;
			BigDecimal originallyClearingCurrencyMoney = BigDecimal.ZERO;
			BigDecimal originallyFirstLocalCryMoney = BigDecimal.ZERO;
			LedgerFormula lf = new LedgerFormula(this.getMidContext());

			Iterator it = dtls.iterator();

			while (it.hasNext()) {
				EFI_VoucherDtl dtl = (EFI_VoucherDtl) it.next();
				// Remaining amounts start as the full item amounts and are reduced by earlier
				// clearings; for example, money 1000 with 400 already cleared leaves 600.
				BigDecimal clearingCurrencyLeftMoney = dtl.getMoney();
				BigDecimal clearingFirstLocalCryLeftMoney = dtl.getFirstLocalCurrencyMoney();
				BigDecimal clearingSecondLocalCryLeftMoney = dtl.getSecondLocalCurrencyMoney();
				BigDecimal clearingThirdLocalCryLeftMoney = dtl.getThirdLocalCurrencyMoney();
				// The history key is "ledger,company,vendor"; loadClearHistory returns the cached
				// table while the key repeats, so items of one vendor share one query.
				String clearHistoryParameterString = lf.getLeadingLedger() + "," + paymentCompanyCodeID + "," + vendorID;
				this.clearHistoryTable = this.loadClearHistory(clearHistoryParameterString);
				int[] rows = this.clearHistoryTable.fastFilter("SrcOID", dtl.getOID());
				if (rows.length > 0) {
					BigDecimal clearedMoney = this.clearHistoryTable.getNumeric(rows[0], "SrcClearingMoney");
					clearingCurrencyLeftMoney = dtl.getMoney().subtract(clearedMoney);
					BigDecimal clearedFirstLocalCryMoney = this.clearHistoryTable.getNumeric(rows[0], "SrcClearingFirstLocalCryMoney");
					clearingFirstLocalCryLeftMoney = dtl.getFirstLocalCurrencyMoney().subtract(clearedFirstLocalCryMoney);
					BigDecimal clearedSecondLocalCryMoney = this.clearHistoryTable.getNumeric(rows[0], "SrcClearingSecondLocalCryMoney");
					clearingSecondLocalCryLeftMoney = dtl.getSecondLocalCurrencyMoney().subtract(clearedSecondLocalCryMoney);
					BigDecimal clearedThirdLocalCryMoney = this.clearHistoryTable.getNumeric(rows[0], "SrcClearingThirdLocalCryMoney");
					clearingThirdLocalCryLeftMoney = dtl.getThirdLocalCurrencyMoney().subtract(clearedThirdLocalCryMoney);
				}

				BigDecimal paymentFirstLocalCryMoney2 = clearingFirstLocalCryLeftMoney;
				BigDecimal paymentSecondLocalCryMoney2 = clearingSecondLocalCryLeftMoney;
				BigDecimal paymentThirdLocalCryMoney2 = clearingThirdLocalCryLeftMoney;
				BigDecimal originallyClearingCurrencyMoney2 = dtl.getMoney();
				BigDecimal originallyFirstLocalCryMoney2 = dtl.getFirstLocalCurrencyMoney();
				// For example, a remaining 600 at a rate of 7.0 pays 4200 in first local currency;
				// with 4260 still booked, the difference is 60.
				if (isNoExchRateDiff == 0) {
					EFI_VoucherHead voucher = EFI_VoucherHead.load(this.getMidContext(),
							dtl.getSOID());
					Long voucherCurrencyID = voucher.getCurrencyID();
					ExchangeRateFormula erf = new ExchangeRateFormula(this.getMidContext());
					BigDecimal exchangeRate = erf.getExchangeRate(this.exchangeRateTypeID, voucherCurrencyID, voucher.getFirstLocalCurrencyID(), this.postingDate);
					paymentFirstLocalCryMoney2 = clearingCurrencyLeftMoney.multiply(exchangeRate);
					originallyFirstLocalCryMoney = originallyClearingCurrencyMoney.multiply(exchangeRate);
					paymentSecondLocalCryMoney2 = clearingCurrencyLeftMoney.multiply(erf.getExchangeRate(this.exchangeRateTypeID, voucherCurrencyID, voucher.getSecondLocalCurrencyID(), this.postingDate));
					paymentThirdLocalCryMoney2 = clearingCurrencyLeftMoney.multiply(erf.getExchangeRate(this.exchangeRateTypeID, voucherCurrencyID, voucher.getThirdLocalCurrencyID(), this.postingDate));
				}

				BigDecimal firstDifferenceMoney = clearingFirstLocalCryLeftMoney.subtract(paymentFirstLocalCryMoney2);
				BigDecimal secondDifferenceMoney = clearingSecondLocalCryLeftMoney.subtract(paymentSecondLocalCryMoney2);
				BigDecimal thirdDifferenceMoney = clearingThirdLocalCryLeftMoney.subtract(paymentThirdLocalCryMoney2);
				EFI_PaymentAdviceDtl adviceDtl = advice.newEFI_PaymentAdviceDtl();
				adviceDtl.setPaymentVoucherSOID(dtl.getSOID());
				EFI_VoucherHead.load(this.getMidContext(), dtl.getSOID());
				EFI_VoucherHead head2 = EFI_VoucherHead.load(this.getMidContext(), dtl.getSOID());
				adviceDtl.setVchDocumentNumber(head2.getDocumentNumber());
				adviceDtl.setPaymentVoucherDtlOID(dtl.getOID());
				adviceDtl.setNotes(dtl.getNotes());
				// The item's direction signs both the payment amounts and the difference amounts
				// stored on the detail row.
				BigDecimal direction = new BigDecimal(dtl.getDirection());
				adviceDtl.setPaymentFirstLocalCryMoney(direction.multiply(paymentFirstLocalCryMoney2));
				adviceDtl.setPaymentSecondLocalCryMoney(direction.multiply(paymentSecondLocalCryMoney2));
				adviceDtl.setPaymentThirdLocalCryMoney(direction.multiply(paymentThirdLocalCryMoney2));
				adviceDtl.setFirstDifferenceMoney(direction.multiply(firstDifferenceMoney));
				adviceDtl.setSecondDifferenceMoney(direction.multiply(secondDifferenceMoney));
				adviceDtl.setThirdDifferenceMoney(direction.multiply(thirdDifferenceMoney));
				adviceDtl.setVoucherTypeID(head2.getVoucherTypeID());
				adviceDtl.setPostingDate(head2.getPostingDate());
				adviceDtl.setDocumentDate(head2.getDocumentDate());
				adviceDtl.setFirstLocalCurrencyID(head2.getFirstLocalCurrencyID());
				adviceDtl.setFirstExchangeRate(head2.getFirstExchangeRate());
				adviceDtl.setClearingCurrencyMoney(dtl.getMoney());
				adviceDtl.setClearingCurrencyLeftMoney(clearingFirstLocalCryLeftMoney);
				// An edited clearing amount replaces the computed one, both on the row and in
				// every payment total below, including the local-currency totals.
				boolean hasEditedClearingMoney = this.clearingMoneyByDtl != null && this.clearingMoneyByDtl.containsKey(dtl.getOID());
				BigDecimal editedClearingMoney = BigDecimal.ZERO;
				if (hasEditedClearingMoney) {
					editedClearingMoney = this.clearingMoneyByDtl.get(dtl.getOID());
					clearingFirstLocalCryLeftMoney = editedClearingMoney;
				}

				adviceDtl.setClearingMoney(clearingFirstLocalCryLeftMoney);
				adviceDtl.setPostingKeyID(dtl.getPostingKeyID());
				adviceDtl.setDirection(dtl.getDirection());
				adviceDtl.setSpecialGLID(dtl.getSpecialGLID());
				adviceDtl.setMoney(dtl.getMoney());
				adviceDtl.setLeftMoney(clearingCurrencyLeftMoney);
				adviceDtl.setFirstLocalCryMoney(dtl.getFirstLocalCurrencyMoney());
				adviceDtl.setPartnerBusinessAreaID(dtl.getPartnerBusinessAreaID());
				adviceDtl.setPartnerProfitCenterID(dtl.getPartnerProfitCenterID());
				adviceDtl.setPartnerSegmentID(dtl.getPartnerSegmentID());
				adviceDtl.setPaymentBlockedID(dtl.getPaymentBlockedID());
				adviceDtl.setDueDate(dtl.getDueDate());
				// Totals are signed by direction; for example, items of -1 x 600 and +1 x 100 add
				// up to -500, which becomes an advice payment of 500 after negation.
				paymentMoney = paymentMoney.add(direction.multiply(hasEditedClearingMoney ? editedClearingMoney : clearingCurrencyLeftMoney));
				paymentFirstLocalCryMoney = paymentFirstLocalCryMoney.add(direction.multiply(hasEditedClearingMoney ? editedClearingMoney : paymentFirstLocalCryMoney2));
				paymentSecondLocalCryMoney = paymentSecondLocalCryMoney.add(direction.multiply(hasEditedClearingMoney ? editedClearingMoney : paymentSecondLocalCryMoney2));
				paymentThirdLocalCryMoney = paymentThirdLocalCryMoney.add(direction.multiply(hasEditedClearingMoney ? editedClearingMoney : paymentThirdLocalCryMoney2));
				originallyClearingCurrencyMoney = originallyClearingCurrencyMoney.add(direction.multiply(originallyClearingCurrencyMoney2));
				originallyFirstLocalCryMoney = originallyFirstLocalCryMoney.add(direction.multiply(originallyFirstLocalCryMoney2));
			}

			// Negated so that a net outgoing payment shows as a positive amount.
			advice.setPaymentMoney(paymentMoney.negate());
			advice.setSumMoney(originallyClearingCurrencyMoney.negate());
			advice.setFirstLocalCrySumMoney(originallyFirstLocalCryMoney.negate());
			advice.setPaymentFirstLocalCryMoney(paymentFirstLocalCryMoney.negate());
			advice.setPaymentSecondLocalCryMoney(paymentSecondLocalCryMoney.negate());
			advice.setPaymentThirdLocalCryMoney(paymentThirdLocalCryMoney.negate());
			CommercialDraftFormula draftFormula = new CommercialDraftFormula(this.getMidContext());
			// The draft check receives the signed total before negation.
			draftFormula.checkDraftValid(this.commercialDraftSOID, vendorID, currencyID, paymentMoney);
			// A positive original total means the items net to a debit balance: nothing is paid,
			// the status becomes 1, and each row gets a note saying a debit balance prevents
			// payment.
			if (originallyClearingCurrencyMoney.compareTo(BigDecimal.ZERO) > 0) {
				advice.setPaymentMoney(BigDecimal.ZERO);
				adviceStatus = 1;
				it = advice.efi_paymentAdviceDtls().iterator();

				while (it.hasNext()) {
					EFI_PaymentAdviceDtl adviceDtl = (EFI_PaymentAdviceDtl) it.next();
					adviceDtl.setNotes("由于存在借方余额，无法支付");
				}
			}

			// Any row carrying a note, such as one written on the voucher item by checkDtlPayable
			// or checkPayable, forces status 1.
			it = advice.efi_paymentAdviceDtls().iterator();

			while (it.hasNext()) {
				EFI_PaymentAdviceDtl adviceDtl = (EFI_PaymentAdviceDtl) it.next();
				if (!adviceDtl.getNotes().equals("")) {
					adviceStatus = 1;
					break;
				}
			}

			// Only the first item's payment block is checked; any code other than "01" forces
			// status 1.
			Iterator dtlIterator = dtls.iterator();
			if (dtlIterator.hasNext()) {
				EFI_VoucherDtl firstDtl = (EFI_VoucherDtl) dtlIterator.next();
				if (!EMM_PaymentBlocked.load(this.getMidContext(), firstDtl.getPaymentBlockedID()).getCode()
						.equalsIgnoreCase("01")) {
					adviceStatus = 1;
				}
			}

			// A vendor block other than "01" resets the method to the group's own value and sets
			// status 1.
			EFI_Vendor_CpyCodeDtl vendorDtl = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext())
					.SOID(vendorID).CompanyCodeID(paymentCompanyCodeID).load();
			if (vendorDtl.getPaymentBlockedID() > 0L && paymentMethodID > 0L
					&& !EMM_PaymentBlocked.load(this.getMidContext(), vendorDtl.getPaymentBlockedID()).getCode().equalsIgnoreCase("01")) {
				paymentMethodID = TypeConvertor.toLong(adviceParam.get("PaymentMethodID"));
				adviceStatus = 1;
			}

			// A non-zero vendor draft limit below the advice's draft money sets status 1.
			BigDecimal draftLimit = vendorDtl.getDraftLimit();
			if (draftLimit.compareTo(BigDecimal.ZERO) != 0 && draftLimit.compareTo(advice.getDraftMoney()) < 0) {
				adviceStatus = 1;
			}

			advice.setPaymentAdviceStatus(adviceStatus);
			advice.setPaymentMethodID(paymentMethodID);
			// Only status 2 advices draw a document number from the number range.
			if (adviceStatus == 2) {
				String adviceDocumentNumber = DocumentNumberUtil.getDocNumber(this.getMidContext(), advice.document, "DocumentNumber");
				advice.setDocumentNumber(adviceDocumentNumber);
			}

			return advice;
		} else {
			return null;
		}
	}

	/**
	 * Returns the summed cleared amounts per source item for "ledger,company,vendor", counting
	 * only history heads with status 0. A repeated key with a cached table skips the query;
	 * callers store the result in clearHistoryTable themselves. A blank key throws
	 * AUTOPAYMENTFORMULA006.
	 */
	private DataTable loadClearHistory(String historyKey) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(historyKey)) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA006",
					new Object[0]);
		}

		if (!ERPStringUtil.isBlankOrNull(this.clearHistoryKey)
				&& this.clearHistoryKey.equalsIgnoreCase(historyKey)
				&& this.clearHistoryTable != null) {
			return this.clearHistoryTable;
		} else {
			this.clearHistoryKey = historyKey;
			String[] parameters = this.clearHistoryKey.split(",");
			SqlString sql = (new SqlString()).append(new Object[] { "SELECT hd.", "SrcOID", ", SUM(hd.", "SrcClearingMoney", ") AS ",
					"SrcClearingMoney", ",SUM(hd.", "SrcClearingFirstLocalCryMoney", ") AS ",
							"SrcClearingFirstLocalCryMoney", ",SUM(hd.", "SrcClearingSecondLocalCryMoney", ") AS ",
							"SrcClearingSecondLocalCryMoney", ",SUM(hd.", "SrcClearingThirdLocalCryMoney", ") AS ",
							"SrcClearingThirdLocalCryMoney", " FROM ", "EFI_VoucherClearHistoryDtl",
							" hd LEFT JOIN ", "EFI_VoucherClearHistory", " hh ON hd.", "SOID",
							"=hh.", "SOID", " WHERE hh.", "ClearHistoryStatus", "=" })
					.appendPara(Integer.valueOf(0)).append(new Object[] { " AND hh.", "LedgerID", "=" })
					.appendPara(parameters[0]).append(new Object[] { " AND hh.", "CompanyCodeID", "=" })
					.appendPara(parameters[1]).append(new Object[] { " AND hd.", "VendorID", "=" })
					.appendPara(parameters[2]).append(new Object[] { " GROUP BY hd.", "SrcOID" });
			return this.getMidContext().getResultSet(sql);
		}
	}

	/**
	 * Copies the parameter into the run fields and builds the company-to-methods map. For example,
	 * details (C1,M1), (C1,M2) and (C2,M1) give {C1:[0,M1,M2], C2:[0,M1]}, with next posting dates
	 * under "C1_M1", "C1_M2" and "C2_M1".
	 */
	private void loadParameter(FI_AutoPayParameter parameter) throws Throwable {
		this.autoPayParameterID = parameter.getSOID();
		this.postingDate = parameter.getPostingDate();
		this.startPostingDate = parameter.getStartPostingDate();
		this.endPostingDate = parameter.getEndPostingDate();
		this.entryDeadlineDate = parameter.getEntryDeadlineDate();
		this.vendorAccountGroupID = parameter.getVendorAccountGroupID();
		this.startVendorID = parameter.getStartVendorID();
		this.endVendorID = parameter.getEndVendorID();
		this.exchangeRateTypeID = parameter.getExchangeRateTypeID();
		this.documentNumber = parameter.getDocumentNumber();
		if (this.exchangeRateTypeID <= 0L) {
			// loadNotNull makes a missing "M" rate type fail here rather than later, during rate
			// lookups.
			this.exchangeRateTypeID = BK_ExchangeRateType.loader(this.getMidContext()).Code("M").loadNotNull().getOID();
		}

		this.isProposalRunCarriedOut = parameter.getIsProposalRunCarriedOut();
		this.isProposalRunEdited = parameter.getIsProposalRunEdited();
		this.isProductionRunCarriedOut = parameter.getIsProductionRunCarriedOut();
		this.isVoucherCreationStarted = parameter.getIsVoucherCreationStarted();
		this.createdNumber = parameter.getCreatedNumber();
		this.postingNumber = parameter.getPostingNumber();
		this.companyPaymentMethods = new LinkedHashMap();
		this.nextPostingDates = new HashMap();
		List details = parameter.efi_autoPayParameterDtls();
		if (details != null && details.size() != 0) {
			Iterator it = details.iterator();

			while (it.hasNext()) {
				EFI_AutoPayParameterDtl detail = (EFI_AutoPayParameterDtl) it.next();
				Long payingCompanyID = detail.getCompanyCodeID();
				Long paymentMethodID = detail.getPaymentMethodID();
				if (!this.companyPaymentMethods.containsKey(payingCompanyID)) {
					this.companyPaymentMethods.put(payingCompanyID,
							new ArrayList());
				}

				List paymentMethodIDs = this.companyPaymentMethods.get(payingCompanyID);
				if (!paymentMethodIDs.contains(paymentMethodID)) {
					// 0 goes in ahead of the first real method, so items that have no payment
					// method yet still match in collectVoucherDtls.
					if (!paymentMethodIDs.contains(0L)) {
						paymentMethodIDs.add(Long.valueOf(0L));
					}

					paymentMethodIDs.add(paymentMethodID);
					this.companyPaymentMethods.put(payingCompanyID, paymentMethodIDs);
				}

				String key = payingCompanyID + "_" + paymentMethodID;
				this.nextPostingDates.put(key, detail.getNextPostingDate());
			}

			// The leading ledger is fetched only when detail rows exist; otherwise leadingLedgerID
			// keeps its earlier value.
			LedgerFormula lf = new LedgerFormula(this.getMidContext());
			this.leadingLedgerID = lf.getLeadingLedger();
		}
	}

	/**
	 * Walks the paying companies in parameter order and, inside each, the vendors in code order.
	 * No vendors means an empty list.
	 */
	private List<EFI_VoucherDtl> collectOpenItems() throws Throwable {
		ArrayList items = new ArrayList();
		List vendors = this.loadVendors();
		if (vendors != null && vendors.size() != 0) {
			Iterator companyIDs = this.companyPaymentMethods.keySet().iterator();

			while (companyIDs.hasNext()) {
				Long payingCompanyID = (Long) companyIDs.next();
				List paymentMethodIDs = this.companyPaymentMethods.get(payingCompanyID);
				Iterator vendorIterator = vendors.iterator();

				while (vendorIterator.hasNext()) {
					BK_Vendor vendor = (BK_Vendor) vendorIterator.next();
					List vchdtls = this.collectVoucherDtls(payingCompanyID, vendor, paymentMethodIDs);
					if (vchdtls.size() != 0) {
						items.addAll(vchdtls);
					}
				}
			}

			return items;
		} else {
			return items;
		}
	}

	/**
	 * Selects enabled vendors ordered by code. A start with an end gives an inclusive code range,
	 * a start alone gives that one code, and an end alone gives every code up to it.
	 */
	private List<BK_Vendor> loadVendors() throws Throwable {
		BK_Vendor_Loader loader = BK_Vendor.loader(this.getMidContext()).Enable(1).orderBy("Code");
		if (this.vendorAccountGroupID > 0L) {
			loader.VendorAccountGroupID(this.vendorAccountGroupID);
		}

		if (this.startVendorID > 0L) {
			String startVendorCode = BK_Vendor.load(this.getMidContext(), this.startVendorID).getCode();
			if (this.endVendorID > 0L) {
				loader.Code(">=", startVendorCode);
			} else {
				loader.Code("=", startVendorCode);
			}
		}

		if (this.endVendorID > 0L) {
			loader.Code("<=", BK_Vendor.load(this.getMidContext(), this.endVendorID).getCode());
		}

		return loader.loadList();
	}

	/**
	 * Returns one vendor's open items for a paying company that may be paid in this run. The query
	 * keeps items with clearing status below 3, account type "K", a block other than the "*"
	 * record, and the company's first local currency in the leading ledger, so items in other
	 * currencies are never collected.
	 */
	private List<EFI_VoucherDtl> collectVoucherDtls(Long payingCompanyID,
			BK_Vendor vendor, List<Long> paymentMethodIDs) throws Throwable {
		ArrayList arrears = new ArrayList();
		FI_PaymentTransCompanyCode ptccDtl = FI_PaymentTransCompanyCode
				.loader(this.getMidContext()).CompanyCodeID(payingCompanyID).loadNotNull();
		int toleranceDay = ptccDtl.getToleranceDay();
		List excludedSpecialGLIDs = ptccDtl.valueListLong("EX_SpecialGLID");
		List onlySpecialGLIDs = ptccDtl.valueListLong("ST_SpecialGLID");
		LedgerFormula lf = new LedgerFormula(this.getMidContext());
		Long localCurrencyID = lf.getFirstLocalCurrenyID(lf.getLeadingLedger(), payingCompanyID);
		Long blockedID = MM_PaymentBlocked.loader(this.getMidContext()).loadByCode("*").getOID();

		List vchdtls = EFI_VoucherDtl.loader(this.getMidContext()).CompanyCodeID(payingCompanyID).ClearingStatus("<", 3).AccountType("K").VendorID(vendor.getOID()).PaymentBlockedID("<>", blockedID).CurrencyID(localCurrencyID).loadList();
		if (vchdtls != null && vchdtls.size() != 0) {
			Iterator it = vchdtls.iterator();
			while (it.hasNext()) {
				EFI_VoucherDtl vchdtl1 = (EFI_VoucherDtl) it.next();
				Long vchID = vchdtl1.getSOID();
				EFI_VoucherHead vch = EFI_VoucherHead.load(this.getMidContext(), vchID);
				int vchStatus = vch.getStatus();
				int isReversed = vch.getIsReversed();
				int isReversalDocument = vch.getIsReversalDocument();
				Long ledgerID = vch.getLedgerID();
				BK_VoucherType voucherType = BK_VoucherType.load(this.getMidContext(), vch.getVoucherTypeID());
				// Voucher types "ZP" and "ZV", vouchers with status below 3, reversed vouchers,
				// reversal vouchers and vouchers in a non-leading ledger are skipped.
				if (!"ZP".equalsIgnoreCase(voucherType.getCode()) && !"ZV".equalsIgnoreCase(voucherType.getCode())
						&& vchStatus >= 3 && isReversed == 0 && isReversalDocument == 0
						&& (ledgerID <= 0L || ledgerID.equals(this.leadingLedgerID))) {
					Long vchPostingDate = vch.getPostingDate();
					if (this.startPostingDate > 0L && vchPostingDate < this.startPostingDate
							|| this.endPostingDate > 0L && vchPostingDate > this.endPostingDate) {
						continue;
					}

					Long dueDate = vchdtl1.getDueDate();
					Long paymentMethodID = vchdtl1.getPaymentMethodID();
					EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext()).SOID(vchdtl1.getVendorID()).CompanyCodeID(payingCompanyID).load();
					// Vendor defaults for payment method and house bank are written onto the item
					// so grouping and later checks see them.
					if (paymentMethodID <= 0L && vendorCpyCodeDtl.getPaymentMethodID() > 0L) {
						paymentMethodID = vendorCpyCodeDtl.getPaymentMethodID();
						vchdtl1.setPaymentMethodID(paymentMethodID);
					}

					if (paymentMethodID > 0L && vchdtl1.getHouseBankID() <= 0L && vendorCpyCodeDtl.getHouseBankID() >= 0L) {
						vchdtl1.setHouseBankID(vendorCpyCodeDtl.getHouseBankID());
					}

					// The method must be one listed for this company in the parameter; 0 is always
					// listed, so items with no method at all go on to the later checks.
					if (!paymentMethodIDs.contains(paymentMethodID)) {
						continue;
					}

					Long nextPostingDate = this.nextPostingDates.get(payingCompanyID + "_" + paymentMethodID);
					Long predueDate = dueDate;
					int checked = 0;
					// For example, a tolerance of 3 moves a due day D to D+3 before it is compared
					// with the deadline and the next posting date.
					if (toleranceDay != 0) {
						predueDate = ERPDateUtil.dateLongAdd("d", toleranceDay, dueDate);
					}

					if (predueDate.compareTo(this.entryDeadlineDate) > 0) {
						continue;
					}

					// An item whose shifted due date falls on or after the next posting date of
					// its method is left for that later run.
					if (paymentMethodID > 0L) {
						if (predueDate.compareTo(nextPostingDate) >= 0) {
							continue;
						}

						for (Long otherMethodID : paymentMethodIDs) {
							Long otherNextPostingDate = this.nextPostingDates.get(payingCompanyID + "_" + otherMethodID);
							if (otherNextPostingDate != null && predueDate.compareTo(otherNextPostingDate) >= 0
									&& otherMethodID.equals(paymentMethodID)) {
								++checked;
								break;
							}
						}
					}

					if (checked > 0) {
						continue;
					}

					Long dtlSpecialGLID = vchdtl1.getSpecialGLID();
					// Special GL items are dropped when an only-list exists without them, when the
					// exclusion list contains them, when their transaction type is 1 with a
					// negative direction, or when their type is 2.
					if (dtlSpecialGLID > 0L) {
						if (onlySpecialGLIDs != null && onlySpecialGLIDs.size() > 0 && !onlySpecialGLIDs.contains(dtlSpecialGLID)
								|| excludedSpecialGLIDs != null && excludedSpecialGLIDs.size() > 0 && excludedSpecialGLIDs.contains(dtlSpecialGLID)) {
							continue;
						}

						EFI_SpecialGL specialGL = EFI_SpecialGL.load(this.getMidContext(), dtlSpecialGLID);
						if (specialGL.getSpecialGLTransactionType() == 1 && vchdtl1.getDirection() < 0
								|| specialGL.getSpecialGLTransactionType() == 2) {
							continue;
						}
					}

					Long accountID = vchdtl1.getAccountID();
					// Accounts flagged IsNoAutoPayment in the excluded-accounts table keep all
					// their items out of the run.
					List excludedPaymentAccounts = EFI_ExcludedPaymentAccount.loader(this.getMidContext()).IsNoAutoPayment(1).AccountID(accountID).loadList();
					if (excludedPaymentAccounts != null && excludedPaymentAccounts.size() > 0) {
						continue;
					}

					// An item at "01" under a vendor with another code takes the vendor's block,
					// which buildAdvice later reads from the first item of each group.
					EMM_PaymentBlocked vendorPaymentBlocked = EMM_PaymentBlocked.load(this.getMidContext(), vendorCpyCodeDtl.getPaymentBlockedID());
					if (EMM_PaymentBlocked.load(this.getMidContext(), vchdtl1.getPaymentBlockedID()).getCode().equalsIgnoreCase("01")
							&& !vendorPaymentBlocked.getCode().equalsIgnoreCase("01")) {
						vchdtl1.setPaymentBlockedID(vendorCpyCodeDtl.getPaymentBlockedID());
					}

					arrears.add(vchdtl1);
				}
			}

			return arrears;
		} else {
			return arrears;
		}
	}

	/**
	 * Builds the groups in three steps. First, each item gets a key based on whether
	 * checkDtlPayable passed it. Second, planned bank usage is compared with the available money.
	 * Third, each valid group runs checkPayable and the draft limit check, and any group that
	 * fails moves into an invalid group. The final key order is stored in sortedGroups.
	 */
	private void groupAdvices(List<EFI_VoucherDtl> dtls) throws Throwable {
		this.groupedVoucherDtls = new HashMap();
		this.draftInfoByKey = new HashMap();
		this.availableMoneyUsage = new HashMap();

		for (EFI_VoucherDtl dtl : dtls) {
			// checkDtlPayable is evaluated before buildGroupKey, so the house bank and account it
			// assigns to the item are already part of the key.
			String groupKey = this.buildGroupKey(dtl, this.checkDtlPayable(dtl));
			List<EFI_VoucherDtl> dtlsInGroup = this.groupedVoucherDtls.get(groupKey);
			if (dtlsInGroup == null) {
				dtlsInGroup = new ArrayList<>();
			}

			dtlsInGroup.add(dtl);
			this.groupedVoucherDtls.put(groupKey, dtlsInGroup);
			// When several items of a group carry draft info, the last one processed wins.
			if (this.draftInfoByDtl != null
					&& this.draftInfoByDtl.containsKey(dtl.getOID())) {
				this.draftInfoByKey.put(groupKey,
						this.draftInfoByDtl.get(dtl.getOID()));
			}
		}

		// For example, usage of -1500 on an account with 1000 available gives 1500 > 1000, so the
		// key is set to zero, which checkPayable treats as unpayable.
		for (Map.Entry<String, BigDecimal> usage : this.availableMoneyUsage.entrySet()) {
			String usageKey = usage.getKey();
			String[] parameters = usageKey.split(",");
			// The usage key is split back into company, house bank, currency and account SOID; the
			// SOID is converted to the account ID that BankFormula expects.
			BigDecimal availableMoney = new BankFormula(this.getMidContext()).getAvailableMoney(
					TypeConvertor.toLong(parameters[0]),
					TypeConvertor.toLong(parameters[1]),
					TypeConvertor.toLong(parameters[2]),
					houseAccountCode(TypeConvertor.toLong(parameters[3])));
			if (usage.getValue().abs().compareTo(availableMoney) > 0) {
				this.availableMoneyUsage.put(usageKey, BigDecimal.ZERO);
			}
		}

		// Iterates over a copy because buildGroupKey adds the invalid keys to adviceParams inside
		// this loop.
		for (String groupKey : new HashSet<>(this.adviceParams.keySet())) {
			Map<String, Object> adviceParam = this.adviceParams.get(groupKey);
			if (this.isInvalidEntry(adviceParam)) {
				continue;
			}

			List<EFI_VoucherDtl> groupDtls = this.groupedVoucherDtls.get(groupKey);
			boolean isPayable = this.checkPayable(adviceParam, groupDtls);
			// The draft limit is checked only when the draftMoney field is non-zero; a failing
			// group gets a note on each item saying the draft exceeds the limit.
			if (isPayable && !this.draftMoney.equals(BigDecimal.ZERO) && !this.checkDraftLimit(groupDtls)) {
				isPayable = false;
				for (EFI_VoucherDtl dtl : groupDtls) {
					dtl.setNotes("所选汇票超出票据限额");
				}
			}

			if (isPayable) {
				continue;
			}

			// 不可支付的明细归入无效分组
			String invalidKey = this.buildGroupKey(groupDtls.get(0), false);
			// The invalid key is rebuilt from the group's first item, so rejected groups of the
			// same vendor can merge into one invalid group.
			if (!this.groupedVoucherDtls.containsKey(invalidKey)) {
				this.groupedVoucherDtls.put(invalidKey, new ArrayList<>());
			}

			List<EFI_VoucherDtl> invalidDtls = this.groupedVoucherDtls.get(invalidKey);
			invalidDtls.addAll(groupDtls);
			this.groupedVoucherDtls.put(invalidKey, invalidDtls);
			this.groupedVoucherDtls.remove(groupKey);
		}

		this.sortedGroups = new ArrayList<>(this.groupedVoucherDtls.entrySet());
		// Keys begin with "true" or "false", so every invalid group sorts ahead of every valid
		// group.
		this.sortedGroups.sort(Map.Entry.comparingByKey());
	}

	/**
	 * A missing or empty attribute map counts as invalid; otherwise the result is the negation of
	 * IsValid.
	 */
	private boolean isInvalidEntry(Map<String, Object> advice) {
		if (advice != null && advice.size() != 0) {
			boolean isValid = TypeConvertor.toBoolean(advice.get("IsValid"));
			return !isValid;
		} else {
			return true;
		}
	}

	/**
	 * Sums the items' signed remaining amounts and rejects the group, writing a reason note on
	 * every item, when the sum is zero or positive, when it is below the company's minimum
	 * outgoing amount, or when its bank usage key was set to zero. An empty or null list passes.
	 */
	private boolean checkPayable(Map<String, Object> advice,
			List<EFI_VoucherDtl> dtls) throws Throwable {
		if (dtls != null && dtls.size() != 0) {
			BigDecimal totalClearingMoney = BigDecimal.ZERO;

			for (EFI_VoucherDtl dtl : dtls) {
				int direction = dtl.getDirection();
				BigDecimal money = dtl.getMoney();
				LedgerFormula lf = new LedgerFormula(this.getMidContext());
				String historyKey = lf.getLeadingLedger() + "," + dtl.getCompanyCodeID() + "," + dtl.getVendorID();
				this.clearHistoryTable = this.loadClearHistory(historyKey);
				int[] rows = this.clearHistoryTable.fastFilter("SrcOID", dtl.getOID());
				if (rows.length > 0) {
					money = money.subtract(this.clearHistoryTable.getNumeric(rows[0], "SrcClearingMoney"));
				}
				totalClearingMoney = totalClearingMoney.add(new BigDecimal(direction).multiply(money));
			}

			// For example, items of -1 x 600 and +1 x 100 give -500; zero compared with -500 is
			// positive, so the group goes on to the minimum check.
			int compareResult = BigDecimal.ZERO.compareTo(totalClearingMoney);
			if (compareResult <= 0) {
				for (EFI_VoucherDtl dtl : dtls) {
					if (compareResult == 0) {
						dtl.setNotes("由于余额为零，无法支付");
					} else {
						dtl.setNotes("由于存在借方余额，无法支付");
					}
				}

				return false;
			} else {
				Long payingCompanyID = TypeConvertor.toLong(advice.get("PayingCompanyCodeID"));
				BigDecimal minOutgoingMoney = EFI_PaymentCompanyCode.loader(this.getMidContext()).CompanyCodeID(payingCompanyID).loadNotNull().getMinOutgoingMoney();
				// Compared by absolute value: -500 against a minimum of 1000 fails.
				if (totalClearingMoney.abs().compareTo(minOutgoingMoney.abs()) < 0) {
					for (EFI_VoucherDtl dtl : dtls) {
						dtl.setNotes("由于支付金额小于支付公司最小支付金额，无法支付");
					}

					return false;
				} else {
					Long paymentCompanyID = TypeConvertor.toLong(advice.get("PayingCompanyCodeID"));
					Long houseBankID = TypeConvertor.toLong(advice.get("HouseBankID"));
					Long currencyID = TypeConvertor.toLong(advice.get("CurrencyID"));
					String houseAccountID = TypeConvertor.toString(advice.get("HouseAccountID"));
					// Matches the key format written by checkDtlPayable, with the account SOID in
					// the last place.
					String availableMoneyUsageKey = paymentCompanyID + "," + houseBankID + "," + currencyID + "," + houseAccountID;
					if (BigDecimal.ZERO.compareTo(this.availableMoneyUsage.get(availableMoneyUsageKey)) == 0) {
						for (EFI_VoucherDtl dtl : dtls) {
							dtl.setNotes("由于本次付款同一开户行、币种、账户标识的付款金额小于可用金额，无法支付");
						}

						return false;
					} else {
						return true;
					}
				}
			}
		} else {
			return true;
		}
	}

	/**
	 * Builds the group key for one item and, on first sight of a key, records its attributes in
	 * adviceParams. Items sharing a key become one advice. The isValid flag heads the key, and
	 * most parts are dictionary codes rather than IDs.
	 */
	private String buildGroupKey(EFI_VoucherDtl dtl, boolean isValid) throws Throwable {
		String separator = ",";
		StringBuilder keyBuilder = new StringBuilder();
		Long payingCompanyID = dtl.getCompanyCodeID();
		Long vendorID = dtl.getVendorID();
		Long currencyID = dtl.getCurrencyID();
		Long businessAreaID = dtl.getBusinessAreaID();
		Long profitCenterID = dtl.getProfitCenterID();
		Long itemID = dtl.getOID();
		Long paymentMethodID = dtl.getPaymentMethodID();
		Long houseBankID = Long.valueOf(0L);
		Long paymentMethodSupplementID = dtl.getPaymentMethodSupplementID();
		Long segmentID = dtl.getSegmentID();
		Long bankAccountSOID = dtl.getBankAccountSOID();
		Long dueDate = dtl.getDueDate();
		// The paying company comes from the transaction company setup; the sender company defaults
		// to the paying company when it is not positive.
		EFI_PaymentTransCompanyCode paymentCompanyCodeFmt = EFI_PaymentTransCompanyCode.loader(this.getMidContext()).CompanyCodeID(payingCompanyID).loadNotNull();
		Long payingCompanyIDFmt = paymentCompanyCodeFmt.getPaymentCompanyCodeID();
		Long senderCompanyID = paymentCompanyCodeFmt.getSenderCompanyCodeID();
		senderCompanyID = senderCompanyID.longValue() > 0L ? senderCompanyID : payingCompanyIDFmt;
		EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext()).SOID(vendorID).CompanyCodeID(payingCompanyID).load();
		if (vendorCpyCodeDtl.getPaymentBlockedID() > 0L) {
			EMM_PaymentBlocked vendorPaymentBlocked = EMM_PaymentBlocked.load(this.getMidContext(), vendorCpyCodeDtl.getPaymentBlockedID());
			EMM_PaymentBlocked dtlPaymentBlocked = EMM_PaymentBlocked.load(this.getMidContext(), dtl.getPaymentBlockedID());
			// 明细与供应商的付款冻结不一致时只按公司、供应商、货币分组
			if (dtlPaymentBlocked.getCode().equalsIgnoreCase("01") && !vendorPaymentBlocked.getCode().equalsIgnoreCase("01")
					|| !dtlPaymentBlocked.getCode().equalsIgnoreCase("01") && vendorPaymentBlocked.getCode().equalsIgnoreCase("01")) {
				// For example, "false,1000,1000,V01,USD," is such a key; its attribute map has no
				// payment method, bank or account entries.
				keyBuilder.append(isValid).append(separator);
				keyBuilder.append(this.getDicCode("CompanyCode", payingCompanyIDFmt)).append(separator);
				keyBuilder.append(this.getDicCode("CompanyCode", senderCompanyID)).append(separator);
				keyBuilder.append(this.getDicCode("Vendor", vendorID)).append(separator);
				keyBuilder.append(this.getDicCode("Currency", currencyID)).append(separator);
				String blockedKey = keyBuilder.toString();
				if (this.adviceParams == null) {
					this.adviceParams = new HashMap();
				}

				if (this.adviceParams.get(blockedKey) == null) {
					Map<String, Object> blockedParam = new HashMap<>();
					blockedParam.put("IsValid", Boolean.valueOf(isValid));
					blockedParam.put("PayingCompanyCodeID", payingCompanyIDFmt);
					blockedParam.put("SenderCompanyCodeID", senderCompanyID);
					blockedParam.put("VendorID", vendorID);
					blockedParam.put("CurrencyID", currencyID);
					this.adviceParams.put(blockedKey, blockedParam);
				}

				return blockedKey;
			}
		}

		boolean isPaymentMethodSupplement = paymentCompanyCodeFmt.getIsPaymentMethodSupplement() != 0;
		boolean isSeparatePayForBusinessArea = paymentCompanyCodeFmt.getIsSeparatePayForBusinessArea() != 0;
		boolean isPaymentPerItem = false;
		boolean isPaymentDueDay = false;
		Long vendorHouseBankID = Long.valueOf(0L);
		// An invalid item without a method borrows the vendor's method, and the vendor's house
		// bank is noted for the bank decision below.
		if (!isValid && paymentMethodID <= 0L) {
			Long vendorPaymentMethodID = vendorCpyCodeDtl.getPaymentMethodID();
			vendorHouseBankID = vendorCpyCodeDtl.getHouseBankID();
			paymentMethodID = vendorPaymentMethodID;
		}

		// Per-item and due-day grouping come from the company-level settings of the method;
		// loadNotNull fails when the method is not defined for the paying company.
		if (paymentMethodID > 0L) {
			EFI_PaymentMethod_CpyCode paymentMethod = EFI_PaymentMethod_CpyCode.loader(this.getMidContext())
					.CompanyCodeID(payingCompanyIDFmt).SOID(paymentMethodID).loadNotNull();
			isPaymentPerItem = paymentMethod.getIsPaymentPerItem() != 0;
			isPaymentDueDay = paymentMethod.getIsPaymentDueDay() != 0;
		}

		// Valid items keep the bank set by checkDtlPayable. Invalid items with a method and no
		// vendor bank get one from bank selection, called while houseBankID is still 0, and a
		// failed selection throws AUTOPAYMENTFORMULA007 with the codes and names involved.
		// Otherwise the bank part stays 0.
		if (isValid) {
			houseBankID = dtl.getHouseBankID();
		} else if (paymentMethodID > 0L && vendorHouseBankID <= 0L) {
			BankFormula bankFormula = new BankFormula(this.getMidContext());
			EFI_BankSelectBankAccount bankAccount = bankFormula.getBankAccount(payingCompanyIDFmt, paymentMethodID, currencyID, houseBankID, houseAccountCode(bankAccountSOID), BigDecimal.ZERO);
			if (bankAccount == null) {
				BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), payingCompanyIDFmt);
				EFI_PaymentMethod paymentMethod = EFI_PaymentMethod.load(this.getMidContext(), paymentMethodID);
				BK_Currency currency = BK_Currency.load(this.getMidContext(), currencyID);
				EFI_HouseBank houseBank = EFI_HouseBank.load(this.getMidContext(), houseBankID);
				MessageFacade.throwException("AUTOPAYMENTFORMULA007",
						new Object[] { companyCode.getCode(), companyCode.getName(), paymentMethod.getCode(), paymentMethod.getName(), currency.getCode(), currency.getName(), houseBank.getCode(), houseBank.getName() });
			}

			houseBankID = bankAccount.getHouseBankID();
			bankAccountSOID = houseBankAccountSOID(bankAccount.getHouseBankID(), bankAccount.getHouseAccountID());
		}

		// A vendor group rule adds up to three extra item field values to the key.
		Long groupRuleID = vendorCpyCodeDtl.getGroupRuleID();
		HashMap groupValues = new HashMap();
		if (groupRuleID.longValue() != 0L) {
			groupValues = this.buildGroupValues(groupRuleID, dtl);
		}

		Set groupFields = groupValues.keySet();
		// Business area, profit center and segment split groups only when the company pays them
		// separately; otherwise all three become 0.
		businessAreaID = Long.valueOf(isSeparatePayForBusinessArea ? businessAreaID.longValue() : 0L);
		profitCenterID = Long.valueOf(isSeparatePayForBusinessArea ? profitCenterID.longValue() : 0L);
		segmentID = Long.valueOf(isSeparatePayForBusinessArea ? segmentID.longValue() : 0L);
		paymentMethodSupplementID = Long.valueOf(isPaymentMethodSupplement ? paymentMethodSupplementID.longValue() : 0L);
		// The item OID stays in the key only for per-item methods or single-payment vendors;
		// otherwise it is 0 and items share groups.
		itemID = Long.valueOf(!isPaymentPerItem && vendorCpyCodeDtl.getIsSinglePayment() == 0 ? 0L : itemID.longValue());
		dueDate = Long.valueOf(isPaymentDueDay ? dueDate.longValue() : 0L);
		// For example: "true,1000,1000,V01,T,USD,HB1,55,0,0,0,0,0,0," for company 1000, method T,
		// bank HB1 and account SOID 55 with no splitting.
		keyBuilder.append(isValid).append(separator);
		keyBuilder.append(this.getDicCode("CompanyCode", payingCompanyIDFmt)).append(separator);
		keyBuilder.append(this.getDicCode("CompanyCode", senderCompanyID)).append(separator);
		keyBuilder.append(this.getDicCode("Vendor", vendorID)).append(separator);
		keyBuilder.append(this.getDicCode("FI_PaymentMethod", paymentMethodID)).append(separator);
		keyBuilder.append(this.getDicCode("Currency", currencyID)).append(separator);
		keyBuilder.append(this.getDicCode("FI_HouseBank", houseBankID)).append(separator);
		keyBuilder.append(bankAccountSOID).append(separator);
		keyBuilder.append(this.getDicCode("BusinessArea", businessAreaID)).append(separator);
		keyBuilder.append(this.getDicCode("ProfitCenter", profitCenterID)).append(separator);
		keyBuilder.append(this.getDicCode("FI_Segment", segmentID)).append(separator);
		keyBuilder.append(this.getDicCode("FI_PaymentMethodSupplement", paymentMethodSupplementID)).append(separator);
		keyBuilder.append(dueDate).append(separator);
		keyBuilder.append(itemID).append(separator);
		Iterator fieldIterator = groupFields.iterator();

		while (fieldIterator.hasNext()) {
			String field = (String) fieldIterator.next();
			// Rule fields are appended as name-and-value pairs in the map's iteration order.
			keyBuilder.append(field).append(groupValues.get(field)).append(separator);
		}

		String groupKey = keyBuilder.toString();
		if (this.adviceParams == null) {
			this.adviceParams = new HashMap();
		}

		// Only the first item with a key defines its attributes; later items with the same key
		// reuse them.
		if (this.adviceParams.get(groupKey) == null) {
			Map<String, Object> adviceParam = new HashMap<>();
			adviceParam.put("IsValid", Boolean.valueOf(isValid));
			adviceParam.put("PayingCompanyCodeID", payingCompanyIDFmt);
			adviceParam.put("SenderCompanyCodeID", senderCompanyID);
			adviceParam.put("VendorID", vendorID);
			adviceParam.put("CurrencyID", currencyID);
			adviceParam.put("PaymentMethodID", paymentMethodID);
			adviceParam.put("HouseBankID", houseBankID);
			adviceParam.put("HouseAccountID", bankAccountSOID);
			adviceParam.put("BusinessAreaID", businessAreaID);
			adviceParam.put("ProfitCenterID", profitCenterID);
			adviceParam.put("SegmentID", segmentID);
			adviceParam.put("PaymentMethodSupplementID", paymentMethodSupplementID);
			adviceParam.put("DueDate", dueDate);
			adviceParam.put("VoucherDtlID", itemID);
			Iterator it = groupFields.iterator();

			while (it.hasNext()) {
				String groupField = (String) it.next();
				adviceParam.put(groupField, groupValues.get(groupField));
			}

			this.adviceParams.put(groupKey, adviceParam);
		}

		return groupKey;
	}

	/**
	 * Looks up the item's "Code" value in the named dictionary and returns it as text.
	 */
	private Object getDicCode(String tableKey, Long itemID) throws Throwable {
		return TypeConvertor.toString(MidContextTool.getDicValue(this.getMidContext(), tableKey, itemID, "Code"));
	}

	/**
	 * Decides whether an item can enter a valid group and records the reason on the item when it
	 * cannot. Along the way it fills in the house bank and account chosen by bank selection and
	 * adds the item's signed remaining amount to availableMoneyUsage.
	 */
	private boolean checkDtlPayable(EFI_VoucherDtl dtl) throws Throwable {
		boolean temp = false;
		Long paymentBlockedID = dtl.getPaymentBlockedID();
		EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext()).SOID(dtl.getVendorID()).CompanyCodeID(dtl.getCompanyCodeID()).load();
		EMM_PaymentBlocked block = EMM_PaymentBlocked.load(this.getMidContext(), paymentBlockedID);
		EMM_PaymentBlocked vendorBlock = EMM_PaymentBlocked.load(this.getMidContext(), vendorCpyCodeDtl.getPaymentBlockedID());
		// An item whose "01" status differs from the vendor's is rejected with a note that item
		// payment is blocked; matching codes, "01" or not, pass.
		if (block.getCode().equalsIgnoreCase("01")) {
			temp = !vendorBlock.getCode().equalsIgnoreCase("01");
		} else {
			temp = vendorBlock.getCode().equalsIgnoreCase("01");
		}

		if (temp) {
			dtl.setNotes("项目收付冻结");
			return false;
		} else {
			Long payingCompanyID = dtl.getCompanyCodeID();
			EFI_PaymentTransCompanyCode paymentCompanyCode = EFI_PaymentTransCompanyCode.loader(this.getMidContext()).CompanyCodeID(payingCompanyID).loadNotNull();
			Long payingCompanyIDFmt = paymentCompanyCode.getPaymentCompanyCodeID();
			Long paymentMethodID = dtl.getPaymentMethodID();
			Long vendorPaymentMethod = vendorCpyCodeDtl.getPaymentMethodID();
			// Without its own method the item is rejected even when the vendor has one; the "no
			// payment method" note is written only when the vendor lacks one too.
			if (paymentMethodID <= 0L) {
				if (vendorPaymentMethod <= 0L) {// 未维护主数据同时未录入付款方式
					dtl.setNotes("未录入付款方式");
				}

				return false;
			} else if (EFI_PaymentMethod_CpyCode.loader(this.getMidContext()).CompanyCodeID(payingCompanyIDFmt).SOID(paymentMethodID).load() == null) {// 付款方式未为公司代码定义
				String paymentMethodCode = EFI_PaymentMethod.load(this.getMidContext(), paymentMethodID).getUseCode();
				String companyCode = BK_CompanyCode.load(this.getMidContext(), payingCompanyIDFmt).getCode();
				dtl.setNotes("付款方式 " + paymentMethodCode + " 未为公司代码 " + companyCode + " 定义");
				return false;
			} else {
				Long houseBankID = dtl.getHouseBankID();
				Long bankAccountSOID = dtl.getBankAccountSOID();
				Long currencyID = dtl.getCurrencyID();
				BankFormula bc = new BankFormula(this.getMidContext());
				// Bank selection is asked with an amount of zero; when it finds an account, that
				// account's bank and account replace the item's own.
				EFI_BankSelectBankAccount ba = bc.getBankAccount(payingCompanyIDFmt, paymentMethodID, currencyID, houseBankID, houseAccountCode(bankAccountSOID), BigDecimal.ZERO);
				if (ba != null) {
					dtl.setHouseBankID(ba.getHouseBankID());
					dtl.setBankAccountSOID(houseBankAccountSOID(ba.getHouseBankID(), ba.getHouseAccountID()));
				}

				// Missing bank, missing account and a bank account without a GL account are each
				// rejected with a note naming the codes involved.
				if (dtl.getHouseBankID() <= 0L) {
					dtl.setNotes("找不到开户行");
					return false;
				} else if (ERPStringUtil.isBlankOrNull(dtl.getBankAccountSOID())) {
					String bankCode = EFI_HouseBank.load(this.getMidContext(), dtl.getHouseBankID()).getCode();
					String companyCode = BK_CompanyCode.load(this.getMidContext(), payingCompanyIDFmt).getCode();
					String paymentMethodCode = EFI_PaymentMethod.load(this.getMidContext(), paymentMethodID).getUseCode();
					String currencyCode = BK_Currency.load(this.getMidContext(), currencyID).getCode();
					dtl.setNotes("不能为公司代码 " + companyCode + " 银行 " + bankCode + " 付款方式 " + paymentMethodCode + " 货币 " + currencyCode + " 确定银行帐户");
					return false;
				} else {
					Long houseBankIDNew = dtl.getHouseBankID();
					Long bankAccountSOIDNew = dtl.getBankAccountSOID();
					Long glAccountID = bc.getGLAccountID(payingCompanyIDFmt, paymentMethodID, currencyID, houseBankIDNew, houseAccountCode(bankAccountSOIDNew));
					if (glAccountID <= 0L) {
						String bankCode = EFI_HouseBank.load(this.getMidContext(), houseBankIDNew).getCode();
						dtl.setNotes("银行账户 " + bankCode + " / " + bankAccountSOIDNew + " 无法确定总账科目");
						return false;
					} else {
						int direction = dtl.getDirection();
						BigDecimal clearingMoney = dtl.getMoney();
						LedgerFormula lf = new LedgerFormula(this.getMidContext());
						String key = lf.getLeadingLedger() + "," + dtl.getCompanyCodeID() + "," + dtl.getVendorID();
						this.clearHistoryTable = this.loadClearHistory(key);
						int[] rows = this.clearHistoryTable.fastFilter("SrcOID", dtl.getOID());
						if (rows.length > 0) {
							BigDecimal clearingHistory = this.clearHistoryTable.getNumeric(rows[0], "SrcClearingMoney");
							clearingMoney = dtl.getMoney().subtract(clearingHistory);
						}

						// For example, two items of -600 and -900 on the same bank account add up
						// to -1500 under one usage key.
						BigDecimal money = new BigDecimal(direction).multiply(clearingMoney);
						key = payingCompanyIDFmt + "," + houseBankIDNew + "," + currencyID + "," + bankAccountSOIDNew;
						if (!this.availableMoneyUsage.containsKey(key)) {
							this.availableMoneyUsage.put(key, money);
						} else {
							this.availableMoneyUsage.put(key, this.availableMoneyUsage.get(key).add(money));
						}

						return true;
					}
				}
			}
		}
	}

	/**
	 * Regroups the items of selected advices after edits. Non-zero values from the edit form are
	 * pushed onto the source voucher items, the old advices are deleted, and new advices are built
	 * from those items only. Earlier clearing amounts and draft data are carried over through
	 * clearingMoneyByDtl and draftInfoByDtl.
	 */
	public void editPaymentAdvice(Long autoPaymentParaSOID, String adviceIDs) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(adviceIDs)) {
			return;
		}

		FI_AutoPayParameter autoPayParameter = FI_AutoPayParameter
				.loader(getMidContext()).SOID(autoPaymentParaSOID).load();
		if (autoPayParameter == null) {
			return;
		}

		if (autoPayParameter.getIsVoucherCreationStarted() == 1) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA008", new Object[0]);
		}

		this.loadParameter(autoPayParameter);
		autoPayParameter.setIsProposalRunEdited(1);
		FI_EditPaymentAdvice editPaymentAdviceBill = FI_EditPaymentAdvice.parseEntity(getMidContext());
		Long paymentMethodID = editPaymentAdviceBill.getPaymentMethodID();
		Long paymentMethodSupplementID = editPaymentAdviceBill.getPaymentMethodSupplementID();
		Long houseBankID = editPaymentAdviceBill.getHouseBankID();
		Long dueDate = editPaymentAdviceBill.getDueDate();
		Long bankAccountSOID = editPaymentAdviceBill.getBankAccountSOID();
		// Draft and cash-flow values from the form go into the fields that buildAdvice reads for
		// every new advice.
		this.specialGLID = editPaymentAdviceBill.getSpecialGLID();
		this.commercialDraftSOID = editPaymentAdviceBill.getCommercialDraftSOID();
		this.draftCustomerID = editPaymentAdviceBill.getDraftCustomerID();
		this.draftMoney = editPaymentAdviceBill.getDraftMoney();
		this.cashFlowItemID = editPaymentAdviceBill.getCashFlowItemID();
		this.autoPayParameterID = autoPaymentParaSOID;
		this.postingDate = autoPayParameter.getPostingDate();
		String[] adviceIDsArray = adviceIDs.split(",");
		Set adviceIdCollection = new HashSet();
		Set adviceDtlIds = new HashSet();
		String[] idArray = adviceIDsArray;
		int length = adviceIDsArray.length;

		for (int i = 0; i < length; ++i) {
			Long adviceID = TypeConvertor.toLong(idArray[i]);
			adviceIdCollection.add(adviceID);
			FI_PaymentAdvice advice = FI_PaymentAdvice.load(this.getMidContext(), adviceID);
			// Gathers the OIDs of every item row on each selected advice.
			adviceDtlIds.addAll(advice.valueListLong("Dtl_OID"));
		}

		if (adviceIdCollection.size() != 0 && adviceDtlIds.size() != 0) {
			ArrayList dtls = new ArrayList();
			this.clearingMoneyByDtl = new HashMap();
			this.draftInfoByDtl = new HashMap();
			Iterator dtlIdIterator = adviceDtlIds.iterator();

			while (dtlIdIterator.hasNext()) {
				Long adviceDtlID = (Long) dtlIdIterator.next();
				EFI_PaymentAdviceDtl adviceDtl = EFI_PaymentAdviceDtl
						.load(this.getMidContext(), adviceDtlID);
				this.clearingMoneyByDtl.put(adviceDtl.getPaymentVoucherDtlOID(), adviceDtl.getClearingMoney());
				// When the form gives no special GL, each item keeps the draft data of its old
				// advice.
				if (this.specialGLID.longValue() == 0L) {
					EFI_PaymentAdviceHead adviceHead = EFI_PaymentAdviceHead.load(this.getMidContext(), adviceDtl.getSOID());
					Map<String, Object> draftInfo = new HashMap<>();
					draftInfo.put("SpecialGLID", adviceHead.getSpecialGLID());
					draftInfo.put("CommercialDraftSOID", adviceHead.getCommercialDraftSOID());
					draftInfo.put("DraftMoney", adviceHead.getDraftMoney());
					draftInfo.put("CustomerID", adviceHead.getCustomerID());
					this.draftInfoByDtl.put(adviceDtl.getPaymentVoucherDtlOID(), draftInfo);
				}

				Long paymentVoucherDtlOID = adviceDtl.getPaymentVoucherDtlOID();
				EFI_VoucherDtl vchdtl = EFI_VoucherDtl.load(this.getMidContext(), paymentVoucherDtlOID);
				EFI_VoucherDtl_Entry vchDtl = EFI_VoucherDtl_Entry
						.load(this.getMidContext(), vchdtl.getEntryBillDtlID());
				// Only non-zero form values are applied, and each one is written to both the
				// voucher item and its entry row.
				if (paymentMethodID.longValue() != 0L) {
					vchdtl.setPaymentMethodID(paymentMethodID);
					vchDtl.setPaymentMethodID(paymentMethodID);
				}

				if (paymentMethodSupplementID.longValue() != 0L) {
					vchdtl.setPaymentMethodSupplementID(paymentMethodSupplementID);
					vchDtl.setPaymentMethodSupplementID(paymentMethodSupplementID);
				}

				if (houseBankID.longValue() != 0L) {
					vchdtl.setHouseBankID(houseBankID);
					vchDtl.setHouseBankID(houseBankID);
				}

				if (!ERPStringUtil.isBlankOrNull(bankAccountSOID)) {
					vchdtl.setBankAccountSOID(bankAccountSOID);
					vchDtl.setBankAccountSOID(bankAccountSOID);
				}

				if (dueDate.longValue() != 0L) {
					vchdtl.setDueDate(dueDate);
					vchDtl.setDueDate(dueDate);
				}

				dtls.add(vchdtl);
			}

			Iterator adviceIdIterator = adviceIdCollection.iterator();

			while (adviceIdIterator.hasNext()) {
				Long adviceID = (Long) adviceIdIterator.next();
				FI_PaymentAdvice advice = FI_PaymentAdvice
						.load(this.getMidContext(), adviceID);
				this.delete(advice);
				// Each deleted advice is taken off createdNumber.
				--this.createdNumber;
			}

			// For example, 10 advices with 2 edited leaves 8; if regrouping yields 3, the saved
			// count becomes 11.
			int remainingNumber = this.createdNumber;
			this.groupAdvices(dtls);
			this.generateAdvices();
			this.createdNumber += remainingNumber;
			this.saveOrDeleteAdvices();
			autoPayParameter.setIsProposalRunEdited(0);
			autoPayParameter.setCreatedNumber(this.createdNumber);
			autoPayParameter.setAutoPayParaStatus("3");
			this.directSave(autoPayParameter);
		}
	}

	/**
	 * Returns 0 for a blank number or an unknown parameter.
	 */
	public Long getParameterID(String docNumber) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(docNumber)) {
			return 0L;
		} else {
			EFI_AutoPayParameterHead parameterHead = EFI_AutoPayParameterHead.loader(this.getMidContext()).DocumentNumber(docNumber).load();
			return parameterHead == null ? 0L : parameterHead.getOID();
		}
	}

	/**
	 * Returns the paying company of the first advice under the parameter, or 0.
	 */
	public Long getPayingCompanyCodeID(Long soid) throws Throwable {
		if (soid.longValue() <= 0L) {
			return 0L;
		} else {
			EFI_PaymentAdviceHead adviceHead = EFI_PaymentAdviceHead.loader(this.getMidContext()).AutoPayParameterSOID(soid).loadFirst();
			return adviceHead == null ? 0L : adviceHead.getPaymentCompanyCodeID();
		}
	}

	/**
	 * True when the advice is tied to a single voucher item and has exactly one detail row.
	 */
	public boolean isVoucherDtlIDToClearingMoney(Long soid) throws Throwable {
		if (soid.longValue() <= 0L) {
			return false;
		} else {
			EFI_PaymentAdviceHead adviceHead = EFI_PaymentAdviceHead.loader(this.getMidContext()).OID(soid).load();
			List adviceDtls = EFI_PaymentAdviceDtl.loader(this.getMidContext()).SOID(soid).loadList();
			return adviceHead.getVoucherDtlOID() > 0L && adviceDtls.size() == 1;
		}
	}

	/**
	 * Requires the selected rows to share one currency, throwing AUTOPAYMENTFORMULA009 when none
	 * is selected and 010 for mixed currencies. The currency is stored as the "CurrencyID"
	 * parameter, and the method returns whether any selected payment differs from its remaining
	 * sum.
	 */
	public boolean beforeBatchEdit() throws Throwable {
		FI_ViewPaymentAdvice_Query viewPaymentAdvice = FI_ViewPaymentAdvice_Query.parseDocument(this.getRichDocument());
		List adviceQueryList = viewPaymentAdvice.efi_viewPaymentAdvice_Querys();
		HashSet paymentCurrencies = new HashSet();
		boolean isOutgoingChanged = false;

		Iterator it = adviceQueryList.iterator();
		while (it.hasNext()) {
			EFI_ViewPaymentAdvice_Query query = (EFI_ViewPaymentAdvice_Query) it.next();
			if (query.getSelectField() == 1) {
				paymentCurrencies.add(TypeConvertor.toString(query.getCurrencyID()));
				BigDecimal clearingCryLeftSumMoney = query.getClearingCryLeftSumMoney();
				if (query.getPaymentMoney().compareTo(clearingCryLeftSumMoney) != 0) {
					isOutgoingChanged = true;
				}
			}
		}

		if (paymentCurrencies.size() <= 0) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA009", new Object[0]);
		}

		if (paymentCurrencies.size() > 1) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA010", new Object[0]);
		}

		this.getMidContext().setPara("CurrencyID",
				TypeConvertor.toLong(paymentCurrencies.toArray()[0]));
		return isOutgoingChanged;
	}

	/**
	 * selectedIDs are matched against the detail SOID, so they are advice head IDs and every item
	 * row of those heads is deleted. Advices of unselected rows are then recalculated, and heads
	 * left without items are deleted.
	 */
	public void deleteAdviceDtl(String selectedIDs) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(selectedIDs)) {
			MessageFacade.throwException("FI_AUTOPAYMENT010", new Object[0]);
		}

		FI_ViewPaymentAdvice_Query viewPaymentAdvice = FI_ViewPaymentAdvice_Query.parseDocument(this.getDocument());
		String[] idArr = selectedIDs.split(",");
		Long[] ids = new Long[idArr.length];
		int index = 0;
		String[] idArray = idArr;
		int length = idArr.length;

		for (int i = 0; i < length; ++i) {
			String idString = idArray[i];
			ids[index++] = TypeConvertor.toLong(idString);
		}

		EFI_PaymentAdviceDtl_Loader dtlLoader = EFI_PaymentAdviceDtl.loader(this.getMidContext()).SOID(ids);
		List dtlList = dtlLoader.loadList();
		HashSet adviceHeadIDs = new HashSet();
		Iterator it = dtlList.iterator();

		while (it.hasNext()) {
			EFI_PaymentAdviceDtl dtl = (EFI_PaymentAdviceDtl) it.next();
			adviceHeadIDs.add(dtl.getSOID());
		}

		dtlLoader.delete();
		List queryList = viewPaymentAdvice.efi_viewPaymentAdvice_Querys();
		HashSet remainingHeadIDs = new HashSet();
		Iterator queryIterator = queryList.iterator();

		while (queryIterator.hasNext()) {
			EFI_ViewPaymentAdvice_Query query = (EFI_ViewPaymentAdvice_Query) queryIterator.next();
			if (query.getSelectField() == 0) {
				// The query row OID is used as an advice head ID.
				Long dtlOID = query.getOID();
				remainingHeadIDs.add(dtlOID);
			}
		}

		this.refreshAdvices(remainingHeadIDs);
		it = adviceHeadIDs.iterator();

		while (it.hasNext()) {
			Long headID = (Long) it.next();
			FI_PaymentAdvice advice = FI_PaymentAdvice.load(this.getMidContext(), headID);
			if (advice.efi_paymentAdviceDtls().size() <= 0) {
				this.delete(advice);
			}
		}

	}

	/**
	 * Deletes the selected advice heads together with their detail rows and sets the parameter
	 * status to "3".
	 */
	public void deleteAdviceHead(String selectedIDs, Long paraID)
			throws Throwable {
		if (ERPStringUtil.isBlankOrNull(selectedIDs)) {
			MessageFacade.throwException("FI_AUTOPAYMENT010", new Object[0]);
		}

		String[] idArr = selectedIDs.split(",");
		Long[] ids = new Long[idArr.length];
		int index = 0;
		String[] idArray = idArr;
		int length = idArr.length;

		for (int i = 0; i < length; ++i) {
			String idString = idArray[i];
			ids[index++] = TypeConvertor.toLong(idString);
		}

		EFI_PaymentAdviceHead_Loader headLoader = EFI_PaymentAdviceHead.loader(this.getMidContext()).OID(ids);
		EFI_PaymentAdviceDtl_Loader dtlLoader = EFI_PaymentAdviceDtl.loader(this.getMidContext()).SOID(ids);
		EFI_AutoPayParameterHead head = EFI_AutoPayParameterHead.loader(this.getMidContext()).OID(paraID).load();
		headLoader.delete();
		dtlLoader.delete();
		head.setAutoPayParaStatus("3");
		this.save(head, "FI_AutoPayParameter");
	}

	/**
	 * Drops the selected rows from the open advice and sums the rest as signed clearing amounts.
	 * For example, one remaining row of -1 x 300 against a minimum of 500 throws
	 * AUTOPAYMENTFORMULA012; a minimum of 0 or less is not checked.
	 */
	public void deleteAdviceDtlRows() throws Throwable {
		FI_PaymentAdvice advice = FI_PaymentAdvice.parseDocument(
				this.getDocument());
		List advDtlList = advice.efi_paymentAdviceDtls();
		BigDecimal payMoney = BigDecimal.ZERO;
		Iterator it = advDtlList.iterator();

		while (it.hasNext()) {
			EFI_PaymentAdviceDtl dtl = (EFI_PaymentAdviceDtl) it.next();
			if (dtl.getSelectField() == 1) {
				advice.deleteEFI_PaymentAdviceDtl(dtl);
			} else {
				BigDecimal direction = new BigDecimal(dtl.getDirection());
				payMoney = payMoney.add(dtl.getClearingMoney().multiply(direction));
			}
		}

		EFI_PaymentCompanyCode paymentCompanyCode = EFI_PaymentCompanyCode.loader(this.getMidContext()).CompanyCodeID(advice.getPaymentCompanyCodeID()).load();
		BigDecimal minOutgoingMoney = paymentCompanyCode.getMinOutgoingMoney();
		if (payMoney.negate().compareTo(minOutgoingMoney) < 0 && minOutgoingMoney.compareTo(BigDecimal.ZERO) > 0) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA012", new Object[0]);
		}

		this.recalcAdvice(advice);
	}

	/**
	 * For example, "5,6" against 2 rows returns true; an empty string still counts as one
	 * selection.
	 */
	public boolean isSelectAdviceDtlAll(String idString) throws Throwable {
		String[] ids = idString.split(",");
		int selectedCount = ids.length;

		FI_PaymentAdvice advice = FI_PaymentAdvice.parseDocument(
				this.getDocument());
		int allCount = advice.efi_paymentAdviceDtls().size();
		if (allCount <= selectedCount) {
			return true;
		}

		return false;
	}

	/**
	 * Marks the parameter owning the advice with status "3".
	 */
	public void updateParaStatus(Long soid) throws Throwable {
		EFI_PaymentAdviceHead adviceHead = EFI_PaymentAdviceHead
				.load(this.getMidContext(), soid);
		EFI_AutoPayParameterHead parameterHead = EFI_AutoPayParameterHead
				.load(this.getMidContext(), adviceHead.getAutoPayParameterSOID());
		parameterHead.setAutoPayParaStatus("3");
		this.save(parameterHead, "FI_AutoPayParameter");
	}

	/**
	 * For selected rows whose advice is tied to one voucher item, writes the shown payment amount
	 * as the clearing amount of that advice's detail row, then recalculates those advices. It is
	 * refused once voucher creation has started.
	 */
	public void saveAdviceData() throws Throwable {
		FI_ViewPaymentAdvice_Query viewPaymentAdvice = FI_ViewPaymentAdvice_Query.parseDocument(this.getDocument());
		FI_AutoPayParameter autoPayParameter = FI_AutoPayParameter
				.loader(getMidContext()).DocumentNumber(viewPaymentAdvice.getHead_DocumentNumber()).DocumentNumber(viewPaymentAdvice.getHead_DocumentNumber()).load();
		if (autoPayParameter.getIsVoucherCreationStarted() == 1) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA008", new Object[0]);
		}
		List adviceQueryList = viewPaymentAdvice.efi_viewPaymentAdvice_Querys();
		HashSet adviceHeadIDs = new HashSet();
		Iterator adviceHead = adviceQueryList.iterator();

		while (adviceHead.hasNext()) {
			EFI_ViewPaymentAdvice_Query query = (EFI_ViewPaymentAdvice_Query) adviceHead.next();
			if (query.getSelectField() == 1) {
				Long adviceDtl = query.getOID();
				EFI_PaymentAdviceHead adviceHead1 = EFI_PaymentAdviceHead.loader(this.getMidContext()).OID(adviceDtl).load();
				if (adviceHead1.getVoucherDtlOID() > 0L) {
					EFI_PaymentAdviceDtl adviceDtl1 = EFI_PaymentAdviceDtl.loader(this.getMidContext()).SOID(adviceDtl).load();
					adviceHeadIDs.add(adviceDtl1.getSOID());
					adviceDtl1.setClearingMoney(query.getPaymentMoney());
					this.save(adviceDtl1, "FI_PaymentAdvice");
				}
			}
		}

		this.refreshAdvices(adviceHeadIDs);
		autoPayParameter.setAutoPayParaStatus("3");
		this.directSave(autoPayParameter);
	}

	/**
	 * Reloads each advice and recalculates it.
	 */
	private void refreshAdvices(Set<Long> adviceHeadIDs) throws Throwable {
		Iterator it = adviceHeadIDs.iterator();

		while (it.hasNext()) {
			Long adviceHeadID = (Long) it.next();
			FI_PaymentAdvice advice = FI_PaymentAdvice
					.load(this.getMidContext(), adviceHeadID);
			this.recalcAdvice(advice);
		}

	}

	/**
	 * Recomputes an advice's totals from its rows and saves it; an advice without rows is left as
	 * it is. A status 2 advice whose payment totals are not positive throws AUTOPAYMENTFORMULA011.
	 */
	private void recalcAdvice(FI_PaymentAdvice advice) throws Throwable {
		List adviceDtlList = advice.efi_paymentAdviceDtls();
		if (adviceDtlList.size() <= 0) {
			return;
		}

		BigDecimal tPaymentMoney = BigDecimal.ZERO;
		BigDecimal tFirstLocalPaymentMoney = BigDecimal.ZERO;
		BigDecimal tSecondLocalPaymentMoney = BigDecimal.ZERO;
		BigDecimal tThirdLocalPaymentMoney = BigDecimal.ZERO;
		BigDecimal tClearingMoney = BigDecimal.ZERO;
		BigDecimal tFirstLocalClearMoney = BigDecimal.ZERO;
		BigDecimal tClearingCryLeftMoney = BigDecimal.ZERO;
		Iterator it = adviceDtlList.iterator();

		while (it.hasNext()) {
			EFI_PaymentAdviceDtl dtl = (EFI_PaymentAdviceDtl) it.next();
			BigDecimal direction = new BigDecimal(dtl.getDirection());
			BigDecimal clearingMoney = dtl.getClearingMoney();
			BigDecimal clearingMoney2 = dtl.getMoney();
			BigDecimal firstLocalClearingMoney = dtl.getFirstLocalCryMoney();
			BigDecimal clearingCurrencyLeftMoney = dtl.getClearingCurrencyLeftMoney();
			tPaymentMoney = tPaymentMoney.add(direction.multiply(clearingMoney));
			// A row whose stored local payment is zero adds nothing to that local total; otherwise
			// the row's clearing amount counts. For example, clearing 300 with a stored
			// first-local payment of 2100 adds 300.
			tFirstLocalPaymentMoney = tFirstLocalPaymentMoney.add(direction.multiply(dtl.getPaymentFirstLocalCryMoney().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : clearingMoney));
			tSecondLocalPaymentMoney = tSecondLocalPaymentMoney.add(direction.multiply(dtl.getPaymentSecondLocalCryMoney().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : clearingMoney));
			tThirdLocalPaymentMoney = tThirdLocalPaymentMoney.add(direction.multiply(dtl.getPaymentThirdLocalCryMoney().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : clearingMoney));
			tClearingMoney = tClearingMoney.add(direction.multiply(clearingMoney2));
			tFirstLocalClearMoney = tFirstLocalClearMoney.add(direction.multiply(firstLocalClearingMoney));
			tClearingCryLeftMoney = tClearingCryLeftMoney.add(direction.multiply(clearingCurrencyLeftMoney));
			// Status 2 advices have their row notes cleared.
			if (advice.getPaymentAdviceStatus() == 2) {
				dtl.setNotes("");
			}
		}

		advice.setPaymentMoney(tPaymentMoney.negate());
		advice.setPaymentFirstLocalCryMoney(tFirstLocalPaymentMoney.negate());
		advice.setPaymentSecondLocalCryMoney(tSecondLocalPaymentMoney.negate());
		advice.setPaymentThirdLocalCryMoney(tThirdLocalPaymentMoney.negate());
		if (tPaymentMoney.negate().compareTo(BigDecimal.ZERO) <= 0 && tFirstLocalPaymentMoney.negate().compareTo(BigDecimal.ZERO) <= 0 && advice.getPaymentAdviceStatus() == 2) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA011", new Object[0]);
		}

		advice.setSumMoney(tClearingMoney.negate());
		advice.setFirstLocalCrySumMoney(tFirstLocalClearMoney.negate());
		advice.setClearingCryLeftSumMoney(tClearingCryLeftMoney.negate());
		advice.setPaymentMoney(tPaymentMoney.negate());
		this.save(advice);
	}

	/**
	 * Adds up the shown payments of status 2 rows, stores the total on the parameter and returns
	 * it.
	 */
	public BigDecimal sumPayment() throws Throwable {
		FI_ViewPaymentAdvice_Query viewPaymentAdvice = FI_ViewPaymentAdvice_Query.parseDocument(this.getRichDocument());
		List adviceQueryList = viewPaymentAdvice.efi_viewPaymentAdvice_Querys();
		BigDecimal paySum = BigDecimal.ZERO;
		Iterator it = adviceQueryList.iterator();

		while (it.hasNext()) {
			EFI_ViewPaymentAdvice_Query query = (EFI_ViewPaymentAdvice_Query) it.next();
			if (query.getPaymentAdviceStatus() == 2) {
				paySum = paySum.add(query.getPaymentMoney());
			}
		}

		EFI_AutoPayParameterHead autoPayParameter = EFI_AutoPayParameterHead.loader(this.getMidContext()).DocumentNumber(viewPaymentAdvice.getHead_DocumentNumber()).load();
		autoPayParameter.setSumPaymentMoney(paySum);
		this.save(autoPayParameter, "FI_AutoPayParameter");
		return paySum;
	}

	/**
	 * Moves the selected detail rows from advice headOID into the advice whose ID arrives as
	 * bankSOID. The target's method, bank, account and due date are pushed onto the source voucher
	 * items, each row is cloned into the target with block "01", and both advices are then
	 * recalculated.
	 */
	public void reassignImplementation(String dtlOIDs, Long headOID,
			String bankSOID) throws Throwable {
		Long bankID = TypeConvertor.toLong(bankSOID);
		if (ERPStringUtil.isBlankOrNull(dtlOIDs)) {
			return;
		}

		if (headOID == null) {
			return;
		}

		Long paraID = FI_PaymentAdvice.loader(
				this.getMidContext()).SOID(headOID).load()
				.getAutoPayParameterSOID();
		FI_AutoPayParameter autoPayParameter = FI_AutoPayParameter
				.loader(this.getMidContext()).SOID(paraID).load();
		if (autoPayParameter == null) {
			return;
		}

		if (autoPayParameter.getIsVoucherCreationStarted() == 1) {
			MessageFacade.throwException("AUTOPAYMENTFORMULA008", new Object[0]);
		}

		this.loadParameter(autoPayParameter);
		autoPayParameter.setIsProposalRunEdited(1);
		FI_PaymentAdvice adviceBill = FI_PaymentAdvice
				.loader(this.getMidContext()).SOID(bankID).load();
		Long paymentMethodID = adviceBill.getPaymentMethodID();
		Long paymentMethodSupplementID = adviceBill.getPaymentMethodSupplementID();
		Long houseBankID = adviceBill.getHouseBankID();
		Long bankAccountSOID = adviceBill.getBankAccountSOID();
		Long dueDate = adviceBill.getDueDate();
		String[] adviceIDsArray = dtlOIDs.split(",");
		HashSet adviceDtlIds = new HashSet();
		String[] idArray = adviceIDsArray;
		int length = adviceIDsArray.length;

		for (int i = 0; i < length; ++i) {
			adviceDtlIds.add(TypeConvertor.toLong(idArray[i]));
		}

		if (adviceDtlIds.size() == 0) {
			return;
		}

		ArrayList vchdtls = new ArrayList();
		this.clearingMoneyByDtl = new HashMap();
		this.draftInfoByDtl = new HashMap();
		Iterator dtlIdIterator = adviceDtlIds.iterator();

		while (dtlIdIterator.hasNext()) {
			Long adviceDtlID = (Long) dtlIdIterator.next();
			EFI_PaymentAdviceDtl adviceDtl = EFI_PaymentAdviceDtl
					.load(this.getMidContext(), adviceDtlID);
			this.clearingMoneyByDtl.put(adviceDtl.getPaymentVoucherDtlOID(), adviceDtl.getClearingMoney());
			if (this.specialGLID.longValue() == 0L) {
				EFI_PaymentAdviceHead adviceHead = EFI_PaymentAdviceHead.load(this.getMidContext(), adviceDtl.getSOID());
				Map<String, Object> draftInfo = new HashMap<>();
				draftInfo.put("SpecialGLID", adviceHead.getSpecialGLID());
				draftInfo.put("CommercialDraftSOID", adviceHead.getCommercialDraftSOID());
				draftInfo.put("DraftMoney", adviceHead.getDraftMoney());
				draftInfo.put("CustomerID", adviceHead.getCustomerID());
				this.draftInfoByDtl.put(adviceDtl.getPaymentVoucherDtlOID(), draftInfo);
			}

			Long paymentVoucherDtlOID = adviceDtl.getPaymentVoucherDtlOID();
			EFI_VoucherDtl vchdtl = EFI_VoucherDtl.load(this.getMidContext(), paymentVoucherDtlOID);
			EFI_VoucherDtl_Entry vchDtl = EFI_VoucherDtl_Entry.load(this.getMidContext(), vchdtl.getEntryBillDtlID());
			if (paymentMethodID.longValue() != 0L) {
				vchdtl.setPaymentMethodID(paymentMethodID);
				vchDtl.setPaymentMethodID(paymentMethodID);
			}

			if (paymentMethodSupplementID.longValue() != 0L) {
				vchdtl.setPaymentMethodSupplementID(paymentMethodSupplementID);
				vchDtl.setPaymentMethodSupplementID(paymentMethodSupplementID);
			}

			if (houseBankID.longValue() != 0L) {
				vchdtl.setHouseBankID(houseBankID);
				vchDtl.setHouseBankID(houseBankID);
			}

			if (!ERPStringUtil.isBlankOrNull(bankAccountSOID)) {
				vchdtl.setBankAccountSOID(bankAccountSOID);
				vchDtl.setBankAccountSOID(bankAccountSOID);
			}

			if (dueDate.longValue() != 0L) {
				vchdtl.setDueDate(dueDate);
				vchDtl.setDueDate(dueDate);
			}

			// The row is cloned into the target advice, the original is deleted, and the target is
			// saved on every pass.
			EFI_PaymentAdviceDtl newDtl = adviceBill.newEFI_PaymentAdviceDtl();
			EntityUtil.cloneTableEntity(this.getMidContext(),adviceDtl,newDtl,true);
			newDtl.setDocumentDate(adviceDtl.getDocumentDate());
			this.delete(adviceDtl);
			EMM_PaymentBlocked paymentBlocked = EMM_PaymentBlocked.loader(this.getMidContext()).Code("01").load();
			newDtl.setPaymentBlockedID(paymentBlocked.getOID());
			this.save(adviceBill);
			vchdtls.add(vchdtl);
		}

		// groupAdvices runs its checks and writes notes and bank data on the items;
		// generateAdvices is not called, so no new advice is built here.
		this.groupAdvices(vchdtls);
		autoPayParameter.setIsProposalRunEdited(0);
		this.cleanupAdvices(headOID, bankID);
	}

	/**
	 * An emptied source advice is deleted, otherwise recalculated; the target is always
	 * recalculated.
	 */
	private void cleanupAdvices(Long sourceHeaderID, Long targetHeaderID)
			throws Throwable {
		HashSet adviceHeadIDs = new HashSet();
		FI_PaymentAdvice sourceAdvice = FI_PaymentAdvice.load(
				this.getMidContext(), sourceHeaderID);
		if (sourceAdvice.efi_paymentAdviceDtls().size() == 0) {
			this.delete(sourceAdvice);
		} else {
			adviceHeadIDs.add(sourceHeaderID);
		}

		adviceHeadIDs.add(targetHeaderID);

		this.refreshAdvices(adviceHeadIDs);
	}

	public boolean isHouseBankToPaymentMethods(Long autoSOID,
			Long paymentMethodID, Long houseBank) throws Throwable {
		// Returns true only when both IDs are positive and the ranking-order lookup returns null.
		if (paymentMethodID > 0L && houseBank > 0L) {
			List bankRankList = EFI_BankSelectRankingOrder.loader(
					this.getMidContext()).SOID(autoSOID)
					.PaymentMethodID(paymentMethodID).HouseBankID(houseBank)
					.loadList();
			if (bankRankList == null) {
				return true;
			}

			return false;
		}

		return false;
	}

	/**
	 * Lists "key,caption" pairs joined by ";" for the EFI_VoucherDtl fields of the
	 * FI_ActualVoucher form. Blank keys, data type 1005, system fields, control type 201 and keys
	 * containing "IDItemKey" are skipped; for example "A,Caption A;B,Caption B".
	 */
	public String getFieldKeys() throws Throwable {
		MetaForm form = FI_ActualVoucher.metaForm(this.getMidContext());
		IDLookup mfs = IDLookup.getIDLookup(form);
		Collection keyList = IDLookup.getIDLookup(form).getFieldKeys();
		String fieldKeys = "";
		Iterator it = keyList.iterator();

		while (it.hasNext()) {
			String key = (String) it.next();
			if (ERPStringUtil.isBlankOrNull(key) || mfs.getDataTypeByFieldKey(key) == 1005
					|| SystemField.isSystemField(key) || mfs.getControlType(key) == 201
					|| key.contains("IDItemKey")
					|| !"EFI_VoucherDtl".equalsIgnoreCase(mfs.getTableKeyByFieldKey(key))) {
				continue;
			}
			String fieldCaption = mfs.getFieldCaption(key);
			fieldKeys = fieldKeys + ";" + key + "," + fieldCaption;
		}

		return fieldKeys.length() > 0 ? fieldKeys.substring(1) : fieldKeys;
	}

	/**
	 * Collects the values of up to three fields named by a group rule from one voucher item, keyed
	 * by column name; blank field keys are skipped.
	 */
	private HashMap<String, Object> buildGroupValues(Long groupRuleID,
			EFI_VoucherDtl dtl) throws Throwable {
		HashMap groupValues = new HashMap();
		EFI_GroupRule rule = EFI_GroupRule.loader(this.getMidContext()).OID(groupRuleID).load();
		ArrayList groupFields = new ArrayList();
		groupFields.add(rule.getFieldKey1());
		groupFields.add(rule.getFieldKey2());
		groupFields.add(rule.getFieldKey3());
		
		IDLookup idl = IDLookup.getIDLookup(FI_ActualVoucher.metaForm(this.getMidContext()));
		Iterator it = groupFields.iterator();

		while (it.hasNext()) {
			String field = (String) it.next();
			if (!ERPStringUtil.isBlankOrNull(field)) {
				// The form field key is mapped to its column key, and the getter "get" plus that
				// column is called on the item.
				String column = idl.getMetaDataBinding(field).getColumnKey();
				// 按列名反射取明细上的值
				Object value = dtl.getClass().getMethod("get" + column).invoke(dtl);
				groupValues.put(column, value);
			}
		}

		return groupValues;
	}

	/**
	 * Keeps a running total of item money. The first item whose vendor has a limit of 0 returns
	 * true at once, and a total above the limit returns false; for example, limit 1000 with items
	 * of 600 and 500 reaches 1100 and fails.
	 */
	private Boolean checkDraftLimit(List<EFI_VoucherDtl> dtls)
			throws Throwable {
		BigDecimal totalMoney = BigDecimal.ZERO;
		for (EFI_VoucherDtl dtl : dtls) {
			totalMoney = totalMoney.add(dtl.getMoney());
			Long companyCodeID = dtl.getCompanyCodeID();
			Long vendorID = dtl.getVendorID();
			BigDecimal draftLimit = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).SOID(vendorID).loadNotNull().getDraftLimit();
			if (draftLimit.compareTo(BigDecimal.ZERO) == 0) {
				return Boolean.valueOf(true);
			}
			if (draftLimit.compareTo(totalMoney) < 0) {
				return Boolean.valueOf(false);
			}
		}

		return Boolean.valueOf(true);
	}

	/**
	 * Selected rows whose block code is not "01" get that block and the advice's method, bank and
	 * account values written back to their voucher items. Those rows are deleted and regrouped
	 * into new advices. Returns 1 and deletes the source head when the advice's item count equals
	 * the number moved, otherwise recalculates it and returns 0; with nothing moved it returns 0.
	 */
	public int checkPaymentBlockReason(Long p_autoPayAdviceSOID, String p_dtlSOIDs) throws Throwable {
		String[] dtlIDs = p_dtlSOIDs.split(",");
		List vchdtls = new ArrayList();
		FI_PaymentAdvice advice = FI_PaymentAdvice.loader(this.getMidContext()).SOID(p_autoPayAdviceSOID).load();
		String[] idArray = dtlIDs;
		int length = dtlIDs.length;

		for(int i = 0; i < length; ++i) {
			String idString = idArray[i];
			EFI_PaymentAdviceDtl adviceDtl = EFI_PaymentAdviceDtl.load(this.getMidContext(), TypeConvertor.toLong(idString));
			Long paymentBlockID = adviceDtl.getPaymentBlockedID();
			String paymentBlockCode = EMM_PaymentBlocked.loader(this.getMidContext()).OID(paymentBlockID).load().getCode();
			if(!paymentBlockCode.equals("01")) {
				Long vchdtlOID = adviceDtl.getPaymentVoucherDtlOID();
				EFI_VoucherDtl dtlDoc = EFI_VoucherDtl.load(this.getMidContext(), vchdtlOID);
				EFI_VoucherDtl_Entry dtlEntry = EFI_VoucherDtl_Entry.load(this.getMidContext(), dtlDoc.getEntryBillDtlID());
				dtlDoc.setPaymentBlockedID(paymentBlockID);
				dtlEntry.setPaymentBlockedID(paymentBlockID);

				Long paymentMethodID = advice.getPaymentMethodID();
				Long paymentMethodSupplementID = advice.getPaymentMethodSupplementID();
				Long houseBankID = advice.getHouseBankID();
				Long bankAccountSOID = advice.getBankAccountSOID();
				Long dueDate = advice.getDueDate();
				if(paymentMethodID.longValue() != 0L) {
					dtlDoc.setPaymentMethodID(paymentMethodID);
					dtlEntry.setPaymentMethodID(paymentMethodID);
				}

				if(paymentMethodSupplementID.longValue() != 0L) {
					dtlDoc.setPaymentMethodSupplementID(paymentMethodSupplementID);
					dtlEntry.setPaymentMethodSupplementID(paymentMethodSupplementID);
				}

				if(houseBankID.longValue() != 0L) {
					dtlDoc.setHouseBankID(houseBankID);
					dtlEntry.setHouseBankID(houseBankID);
				}

				if(bankAccountSOID.longValue() > 0L) {
					dtlDoc.setBankAccountSOID(bankAccountSOID);
					dtlEntry.setBankAccountSOID(bankAccountSOID);
				}

				if(dueDate.longValue() != 0L) {
					dtlDoc.setDueDate(dueDate);
					dtlEntry.setDueDate(dueDate);
				}

				this.autoPayParameterID = advice.getAutoPayParameterSOID();
				this.postingDate = advice.getPostingDate();
				vchdtls.add(dtlDoc);
				this.delete(adviceDtl);
			}
		}

		if(vchdtls.isEmpty()) {
			return 0;
		} else {
			this.save(advice);
			this.groupAdvices(vchdtls);
			this.generateAdvices();
			this.saveOrDeleteAdvices();
			HashSet adviceHeadIDs = new HashSet();
			adviceHeadIDs.add(p_autoPayAdviceSOID);
			if(advice.efi_paymentAdviceDtls().size() == vchdtls.size()) {
				EFI_PaymentAdviceHead.loader(this.getMidContext()).OID(advice.getOID()).delete();
				return 1;
			} else {
				this.refreshAdvices(adviceHeadIDs);
				return 0;
			}
		}
	}
	
	/**
	 * Builds message text from the system message name and the given values through
	 * MessageLogAction.
	 */
	public String genMessageText(Long messageID, String type, String voucherDocumentNumber, String msgObj1, String msgObj2) throws Throwable {
		this.newBillEntity(FI_AutoPaymentLog.class);
		EGS_SystemMessage systemMessage = EGS_SystemMessage.loader(this.getMidContext()).OID(messageID).loadNotNull();
		String msg = MessageLogAction.getMessageText(systemMessage.getName(), type, voucherDocumentNumber, msgObj1, msgObj2);
		return msg;
	}

	/**
	 * Bank selection (BankFormula, EFI_BankSelectBankAccount) names a house bank account by its
	 * account ID within the house bank; this class keeps the account's SOID. 0 stands for none.
	 */
	private String houseAccountCode(Long bankAccountSOID) throws Throwable {
		return bankAccountSOID > 0L ? EFI_HouseBankAccount.load(this.getMidContext(), bankAccountSOID).getHouseAccountID() : "";
	}

	/**
	 * Finds the account SOID from the bank and the account ID within it; loadNotNull fails when no
	 * such account exists.
	 */
	private Long houseBankAccountSOID(Long houseBankID, String houseAccountID) throws Throwable {
		return EFI_HouseBankAccount.loader(this.getMidContext()).SOID(houseBankID).HouseAccountID(houseAccountID).loadNotNull().getOID();
	}
}
