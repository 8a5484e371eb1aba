/*
 * Resolves general ledger account IDs and posting key IDs from configuration entities loaded
 * through the RichDocumentContext. The sources are transaction key account tables, foreign
 * currency valuation difference tables, vendor and customer company-code reconciliation accounts
 * with optional special GL accounts, and fixed asset account determination by chart, account
 * allocation, depreciation chart and area. All methods are static and keep no state, so every call
 * reads the configuration current in its context. When a required row or account is missing,
 * MessageFacade.throwException is called with an ACCOUNTDETERMINATEPROCESS message key and the
 * codes of the records involved. Asset lookups chain: getAccountID_AssetAcquis picks a T code,
 * getAccountID_AssetIDTrans derives the company, allocation and posting depreciation area from the
 * asset card, and getAccountID_AssetTrans reads the account field for that code.
 */
package com.vellelia.erp.basis.integration.util;

import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.billentity.AM_AccountAllocation;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_AccountChart;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssignDepChartToCpyCode;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_SpecialGL_Account;
import com.vellelia.erp.billentity.EFI_ValuationDiffAccount;
import com.vellelia.erp.billentity.EFI_ValuationDiffAccountDtl;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountBal;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountDepre;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountHead;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.EGS_TransactionPosting;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

/**
 * Static helper class; each method takes the context as its first or second argument and returns
 * an account or posting key ID as a Long.
 */
public class AccountDeterminateProcess {
	/**
	 * Depreciation expense code strings. EBO, EBS and EBU equal the codes that
	 * getAccountID_AssetTrans and getTransCodeName compare for below-zero expense accounts, while
	 * the plain expense branches there compare YEAO, YEAS and YEAU.
	 */
	public static final String ExpenseAccount4OrdinaryDep = "EAO";
	public static final String ExpenseAccnt4OrdDepBelowZero = "EBO";
	public static final String ExpenseAccount4SpecialDep = "EAS";
	public static final String ExpenseAccnt4SpecDepBelowZero = "EBS";
	public static final String ExpenseAccount4UnplDep = "EAU";
	public static final String ExpenseAccnt4UnplDepBelowZero = "EBU";

	/**
	 * POSITION：获取从过账码定义中获取的默认科目
	 * 
	 * @param context
	 * @param accountChartID 科目表
	 * @param transactionID 过账码
	 * @param taxDirectionID 税方向ID
	 * @param dcFlag 借贷标识
	 * @return
	 * @throws Throwable
	 */
	public static Long getAccountID_AccchartTranTaxDire(RichDocumentContext context, Long accountChartID,
			Long transactionID, Long taxDirectionID, int dcFlag) throws Throwable {
		// Delegates to the TransactionKeyRule constructor that takes context, key, chart, tax
		// direction and debit/credit flag in that order. The three TransactionKeyRule overloads
		// used in this class differ in argument order, so reordering arguments can bind to another
		// overload.
		return new TransactionKeyRule(context, transactionID, accountChartID, taxDirectionID, dcFlag).getAccountID();
	}

	public static Long getAccountID_foreignCurrencyValuation_GLAccount(RichDocumentContext context, Long accountChartID,
			String glAccountCode, int dcFlag) throws Throwable {
		// Uses the overload taking the fixed key code KDB, the flag, the chart and a GL account
		// code given as a string, not an ID.
		return new TransactionKeyRule(context, "KDB",
				dcFlag, accountChartID, glAccountCode).getAccountID();
	}

	/** POSITION：获取与过账码相关的统御科目 */
	public static Long getAccountID_ReconAccountID(RichDocumentContext context, Long accountChartID,
			Long transactionID, int dcFlag, Long reconAccountTypeID) throws Throwable {
		// This overload starts with the chart ID before the context and ends with the
		// reconciliation account type and the transaction key ID.
		return new TransactionKeyRule(accountChartID, context, dcFlag, reconAccountTypeID, transactionID)
				.getAccountID();
	}

	/** POSITION：获取转账的科目 */
	public static Long getAccountID_TransactionKeyAccount(RichDocumentContext context, Long accountChartID, int dcFlag)
			throws Throwable {
		// The ZDI transaction key is looked up by code; its OID together with the chart selects
		// the key account head.
		Long ZDI = EGS_TransactionKey.loader(context).Code("ZDI")
				.loadNotNull().getOID();

		// One head per chart and key is expected; when none exists the error message key 000 is
		// raised.
		EGS_TransactionKeyAccountHead head = EGS_TransactionKeyAccountHead.loader(context)
				.AccountChartID(accountChartID).TransactionKeyID(ZDI).load();
		if (head != null) {
			// The detail row belongs to the head through its SOID; it holds both the debit and the
			// credit account.
			EGS_TransactionKeyAccountDtl dtl = EGS_TransactionKeyAccountDtl.loader(context).SOID(head.getOID()).load();
			if (dtl == null)
				MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS000");
			// The debit account is returned when the caller asks for debit (dcFlag 1) or when the
			// head does not distinguish sides (IsDCIndictor 0). Example: dcFlag -1 with
			// IsDCIndictor 1 gives the credit account, but dcFlag -1 with IsDCIndictor 0 still
			// gives the debit account.
			if (dcFlag == 1 || head.getIsDCIndictor() == 0) {
				return dtl.getDebitAccountID();
			} else {
				return dtl.getCreditAccountID();
			}
		} else
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS000");
		// Zero is returned only if the throwException call above returns normally.
		return 0L;
	}

	/**
	 * POSITION：获取外汇已实现汇兑损益科目
	 * 
	 * @param context
	 * @param accountChartID 科目表
	 * @param accountID 非票据科目
	 * @param currencyID 币种ID
	 * @param dcFlag 借贷标识
	 * @return
	 * @throws Throwable
	 */
	public static Long getAccountID_OpenItemFCryRealized(RichDocumentContext context, Long accountChartID,
			Long accountID, Long currencyID, int dcFlag) throws Throwable {
		// Realized exchange differences are configured under transaction key KDF, the same key the
		// valuation and balance sheet lookups below use.
		Long KDF = EGS_TransactionKey.loader(context).Code("KDF")
				.loadNotNull().getOID();
		// The valuation difference header is keyed by chart and the KDF key; without it the method
		// skips straight to the error.
		EFI_ValuationDiffAccount valuationAccount = EFI_ValuationDiffAccount.loader(context)
				.AccountChartID(accountChartID).TransactionKeyID(KDF).load();
		if (valuationAccount != null) {
			// First try: a detail row matching both the currency and the account.
			EFI_ValuationDiffAccountDtl dtl = EFI_ValuationDiffAccountDtl.loader(context)
					.SOID(valuationAccount.getOID()).CurrencyID(currencyID).AccountID(accountID).load();
			if (dtl != null) {
				// dcFlag 1 selects the realized gain account; any other value selects the realized
				// loss account.
				if (dcFlag == 1) {
					return dtl.getRealizedGainAccountID();
				} else {
					return dtl.getRealizedLossAccountID();
				}
			} else {
				// Fallback: a row stored with currency ID 0 for the same account. Example: no row
				// exists for currency X and account A, but a row with currency 0 and account A
				// does, so that row's gain or loss account is used.
				EFI_ValuationDiffAccountDtl dtl1 = EFI_ValuationDiffAccountDtl.loader(context)
						.SOID(valuationAccount.getOID()).CurrencyID(0L).AccountID(accountID).load();
				if (dtl1 != null) {
					if (dcFlag == 1) {
						return dtl1.getRealizedGainAccountID();
					} else {
						return dtl1.getRealizedLossAccountID();
					}
				}
			}
		}

		// Reached when no header or neither detail row exists; the account's use code is loaded
		// only to name it in message 001.
		String useCode = BK_Account.load(context, accountID).getUseCode();
		MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS001", useCode);
		return 0L;
	}

	/**
	 * POSITION：获取外汇未实现汇兑损益科目
	 * 
	 * @param context
	 * @param accountChartID 科目表
	 * @param accountID 非票据科目
	 * @param currencyID 币种ID
	 * @param dcFlag 借贷标识
	 * @return
	 * @throws Throwable
	 */
	public static Long getAccountID_OpenItemFCryValuation(RichDocumentContext context, Long accountChartID,
			Long accountID, Long currencyID, int dcFlag) throws Throwable {
		// Same lookup path as getAccountID_OpenItemFCryRealized, but it returns the valuation
		// (unrealized) gain or loss fields.
		Long KDF = EGS_TransactionKey.loader(context).Code("KDF")
				.loadNotNull().getOID();
		EFI_ValuationDiffAccount valuationAccount = EFI_ValuationDiffAccount.loader(context)
				.AccountChartID(accountChartID).TransactionKeyID(KDF).load();
		if (valuationAccount != null) {
			EFI_ValuationDiffAccountDtl dtl = EFI_ValuationDiffAccountDtl.loader(context)
					.SOID(valuationAccount.getOID()).CurrencyID(currencyID).AccountID(accountID).load();
			// Exact currency match wins over the currency-0 row checked in the else branch.
			if (dtl != null) {
				// dcFlag 1 gives the valuation gain account, every other value the valuation loss
				// account.
				if (dcFlag == 1) {
					return dtl.getValuationGainAccountID();
				} else {
					return dtl.getValuationLossAccountID();
				}
			} else {
				EFI_ValuationDiffAccountDtl dtl1 = EFI_ValuationDiffAccountDtl.loader(context)
						.SOID(valuationAccount.getOID()).CurrencyID(0L).AccountID(accountID).load();
				if (dtl1 != null) {
					if (dcFlag == 1) {
						return dtl1.getValuationGainAccountID();
					} else {
						return dtl1.getValuationLossAccountID();
					}
				}
			}
		}
		// Error path shared with the realized method: message 001 with the account's use code.
		String useCode = BK_Account.load(context, accountID).getUseCode();
		MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS001", useCode);
		return 0L;
	}

	/**
	 * POSITION：获取外汇资产负债表对账科目
	 * 
	 * @param context
	 * @param accountID 非票据科目
	 * @param currencyID 币种ID
	 * @return
	 * @throws Throwable
	 */
	public static Long getAccountID_OpenItemFCryBalSheetAdjuct(RichDocumentContext context, Long accountChartID,
			Long accountID, Long currencyID) throws Throwable {
		// Balance sheet adjustment has no debit/credit split, so there is no dcFlag parameter; the
		// same KDF header and the same two-step detail search are used.
		Long KDF = EGS_TransactionKey.loader(context).Code("KDF")
				.loadNotNull().getOID();
		EFI_ValuationDiffAccount valuationAccount = EFI_ValuationDiffAccount.loader(context)
				.AccountChartID(accountChartID).TransactionKeyID(KDF).load();
		if (valuationAccount != null) {
			EFI_ValuationDiffAccountDtl dtl = EFI_ValuationDiffAccountDtl.loader(context)
					.SOID(valuationAccount.getOID()).CurrencyID(currencyID).AccountID(accountID).load();
			// The exact currency row is preferred; the currency-0 row is the fallback.
			if (dtl != null)
				return dtl.getBalanceSheetAdjustAccountID();
			else {
				EFI_ValuationDiffAccountDtl dtl1 = EFI_ValuationDiffAccountDtl.loader(context)
						.SOID(valuationAccount.getOID()).CurrencyID(0L).AccountID(accountID).load();
				if (dtl1 != null) {
					return dtl1.getBalanceSheetAdjustAccountID();
				}
			}
		}
		// Neither row found: message 001 names the account by its use code.
		String useCode = BK_Account.load(context, accountID).getUseCode();
		MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS001", useCode);
		return 0L;
	}

	// POSITION：获取供应商应付账款科目 RecAccountID
	public static Long getAccountID_vendorID(RichDocumentContext context, Long vendorID, Long companyCodeID)
			throws Throwable {
		// Reads the vendor's company-code data (SOID is the vendor). The reconciliation account is
		// taken from this row.
		EFI_Vendor_CpyCodeDtl dtl = EFI_Vendor_CpyCodeDtl.loader(context).CompanyCodeID(companyCodeID).SOID(vendorID)
				.load();
		// A missing row raises message 002 with both the vendor and company codes; status_FI 2
		// raises message 003 with only the vendor code.
		if (dtl == null) {
			String vendorCode = BK_Vendor.load(context, vendorID).getCode();
			String companyCode = BK_CompanyCode.load(context, companyCodeID).getCode();
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS002", vendorCode, companyCode);
		} else if (dtl.getStatus_FI() == 2) {
			String vendorCode = BK_Vendor.load(context, vendorID).getCode();
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS003", vendorCode);
		}
		Long reconAccountID = dtl.getReconAccountID();
		// A stored reconciliation account of 0 counts as unmaintained and raises message 004.
		if (reconAccountID.longValue() == 0L) {
			String vendorCode = BK_Vendor.load(context, vendorID).getCode();
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS004", vendorCode);
		}
		return reconAccountID;
	}

	// POSITION：获取特殊科目 SPLACCOUNTID
	public static Long getAccountID_vendorID(RichDocumentContext context, Long specialGLID, Long vendorID,
			Long companyCodeID) throws Throwable {
		// Resolves the reconciliation account first, with all its checks, because the special GL
		// account is looked up by that account.
		Long reconAccountID = getAccountID_vendorID(context, vendorID, companyCodeID);
		// A specialGLID of 0 or less means no special GL, so the reconciliation account is
		// returned unchanged; a null specialGLID fails on unboxing.
		if (specialGLID > 0) {
			BK_CompanyCode companyCode = BK_CompanyCode.load(context, companyCodeID);
			// The special GL account is keyed by the company's account chart, the special GL ID
			// and the reconciliation account. Example: special GL S on reconciliation account R in
			// chart C needs a row (C, S, R).
			EFI_SpecialGL_Account specialGLAccount = EFI_SpecialGL_Account.loader(context)
					.AccountChartID(companyCode.getAccountChartID()).SpecialGLID(specialGLID)
					.ReconAccountID(reconAccountID).load();
			if (specialGLAccount != null) {
				return specialGLAccount.getSpecialGLAccountID();
			} else {
				// No mapping: message 005 receives the chart code, the special GL use code and the
				// reconciliation account use code, in that order.
				String specialGLUseCode = EFI_SpecialGL.load(context, specialGLID).getUseCode();
				String reconUseCode = BK_Account.load(context, reconAccountID).getUseCode();
				String accountChartCode = BK_AccountChart.load(context, companyCode.getAccountChartID()).getCode();
				MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS005", accountChartCode, specialGLUseCode,
						reconUseCode);
			}
		}
		return reconAccountID;
	}

	// POSITION：获取客户应收账款科目 RecAccountID
	public static Long getAccountID_customerID(RichDocumentContext context, Long customerID, Long companyCodeID)
			throws Throwable {
		// Customer counterpart of getAccountID_vendorID: the customer's company-code row (SOID is
		// the customer) provides the reconciliation account.
		EFI_Customer_CpyCodeDtl dtl = EFI_Customer_CpyCodeDtl.loader(context).CompanyCodeID(companyCodeID)
				.SOID(customerID).load();
		// Unlike the vendor case, message 006 for a missing row carries only the customer code,
		// not the company code.
		if (dtl == null) {
			String customerCode = BK_Customer.load(context, customerID).getCode();
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS006", customerCode);
		} else if (dtl.getStatus_FI() == 2) {
			String customerCode = BK_Customer.load(context, customerID).getCode();
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS007", customerCode);
		}
		// A reconciliation account ID of 0 raises message 008.
		if (dtl.getReconAccountID().longValue() == 0L) {
			String customerCode = BK_Customer.load(context, customerID).getCode();
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS008", customerCode);
		}
		return dtl.getReconAccountID();
	}

	// POSITION：获取特殊科目 SPLACCOUNTID
	public static Long getAccountID_customerID(RichDocumentContext context, Long specialGLID, Long customerID,
			Long companyCodeID) throws Throwable {
		// Checks run in the same order as the vendor overload: reconciliation account first, then
		// the optional special GL mapping.
		Long reconAccountID = getAccountID_customerID(context, customerID, companyCodeID);
		// Only a positive specialGLID triggers the mapping lookup.
		if (specialGLID > 0) {
			BK_CompanyCode companyCode = BK_CompanyCode.load(context, companyCodeID);
			EFI_SpecialGL_Account specialGLAccount = EFI_SpecialGL_Account.loader(context)
					.AccountChartID(companyCode.getAccountChartID()).SpecialGLID(specialGLID)
					.ReconAccountID(reconAccountID).load();
			if (specialGLAccount != null) {
				return specialGLAccount.getSpecialGLAccountID();
			} else {
				// The three codes for message 005 are collected only on the failure path.
				String specialGLUseCode = EFI_SpecialGL.load(context, specialGLID).getUseCode();
				String reconUseCode = BK_Account.load(context, reconAccountID).getUseCode();
				String accountChartCode = BK_AccountChart.load(context, companyCode.getAccountChartID()).getCode();
				MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS005", accountChartCode, specialGLUseCode,
						reconUseCode);
			}
		}
		return reconAccountID;
	}

	// POSITION：获取资产科目确定处理
	public static Long getAccountID_AssetAcquis(RichDocumentContext context, Long assetCardID, Long transactionTypeID)
			throws Throwable {
		// A non-positive asset card ID is rejected here with message 009, whereas
		// getAccountID_AssetIDTrans returns 0 for ID 0.
		if (assetCardID <= 0)
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS009");

		String transCode = "";
		// The transaction type's group supplies TransTypeCate, which decides the T code.
		EAM_TransactionType transactionType = EAM_TransactionType.load(context, transactionTypeID);
		EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.loader(context)
				.load(transactionType.getTransactionTypeGroupID());
		// Category 1 maps to YACQ and category 2 to YAPQ. Any other category leaves transCode
		// empty, so getAccountID_AssetTrans matches no branch, finds account 0 and raises message
		// 012.
		if (transactionTypeGroup.getTransTypeCate().equalsIgnoreCase("1")) {
			transCode = "YACQ";// 资产采购
		} else if (transactionTypeGroup.getTransTypeCate().equalsIgnoreCase("2")) {
			transCode = "YAPQ";
		}

		return getAccountID_AssetIDTrans(context, assetCardID, transCode);
	}

	// POSITION：获取资产科目确定处理（增加对公式中逻辑的兼容）
	public static Long getAccountID_AssetIDTrans(RichDocumentContext context, Long assetCardID, String transCode)
			throws Throwable {
		// An asset card ID of 0 yields 0 without any error; other IDs continue, including negative
		// ones.
		if (assetCardID == 0)
			return 0L;

		// Company code and account allocation both come from the asset card, so one card ID fixes
		// every key for the determination lookup.
		EAM_AssetCard assetCard = EAM_AssetCard.loader(context).load(assetCardID);
		Long companyCodeID = assetCard.getCompanyCodeID();// 公司代码id
		BK_CompanyCode companyCode = BK_CompanyCode.loader(context).load(companyCodeID);
		Long accountAllocationID = assetCard.getAccountAllocationID();// 资产类别其下定义的账户定位
		Long depreciationChartID = 0L;
		// Without an assignment row the chart ID stays 0 and message 010 is raised with the
		// company code.
		EAM_AssignDepChartToCpyCode assignDepChart = EAM_AssignDepChartToCpyCode.loader(context)
				.CompanyCodeID(companyCodeID).load();
		if (assignDepChart != null)
			depreciationChartID = assignDepChart.getDepreciationChartID();
		if (depreciationChartID == 0L)
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS010", companyCode.getCode());
		// Selects the depreciation area of that chart flagged PostingInGLAccount = 1; its OID
		// becomes the area key.
		Long depAreaOID = EAM_DepreciationArea.loader(context).DepreciationChartID(depreciationChartID)
				.PostingInGLAccount(1) // 折旧范围过账到总账标识0：不过账;1:过账
				.loadNotNull().getOID();
		// An area OID of 0 raises message 011 with the company code.
		if (depAreaOID.longValue() == 0)
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS011", companyCode.getCode());
		// The asset card ID is passed on so that an error message can include the main asset
		// number.
		return getAccountID_AssetTrans(context, companyCodeID, transCode, accountAllocationID, depAreaOID, assetCardID);
	}

	/**
	 * POSITION 固定资产科目确定处理
	 * 
	 * @param context
	 * @param companyCodeID 公司代码ID
	 * @param transCode T码
	 * @param accountAllocationID 账户定位代码
	 * @param depAreaID 折旧范围ID
	 * @param assetCardID 资产卡片ID
	 * @return 科目
	 * @throws Throwable
	 */
	public static Long getAccountID_AssetTrans(RichDocumentContext context, Long companyCodeID, String transCode,
			Long accountAllocationID, Long depAreaID, Long assetCardID) throws Throwable {
		// Starts at 0; it stays 0 if no determination head exists or transCode matches no branch,
		// and 0 triggers the error at the end.
		Long accountID = 0L;

		BK_CompanyCode companyCode = BK_CompanyCode.loader(context).load(companyCodeID);
		Long accountChartID = companyCode.getAccountChartID();
		// The depreciation chart is fetched again from the company code, independent of any
		// caller's lookup.
		Long depreciationChartID = EAM_AssignDepChartToCpyCode.loader(context).CompanyCodeID(companyCodeID).loadNotNull()
				.getDepreciationChartID();
		if (depreciationChartID == 0L)
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS010", companyCode.getCode());
		// The determination head is keyed by account chart, account allocation, depreciation chart
		// and depreciation area; a missing head is not an error by itself.
		EGS_AMDeterminaAccountHead determinaHead = EGS_AMDeterminaAccountHead.loader(context)
				.AccountChartID(accountChartID).AccountAllocationID(accountAllocationID)
				.DepreciationChartID(depreciationChartID).DepreciationAreaID(depAreaID).load();
		if (determinaHead != null) {
			// Matching ignores case. Depreciation and depreciation-expense codes (YDPO to EBU)
			// read the depreciation detail row, and the remaining codes (YACQ to YDAB) read the
			// balance detail row, each through the head's OID.
			if (transCode.equalsIgnoreCase("YDPO")) {
				accountID = EGS_AMDeterminaAccountDepre.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getAccumlaDep4OrdDepAccountID();
			} else if (transCode.equalsIgnoreCase("YDPS")) {
				accountID = EGS_AMDeterminaAccountDepre.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getAccumladDep4SpeDepAccountID();
			} else if (transCode.equalsIgnoreCase("YDPU")) {
				accountID = EGS_AMDeterminaAccountDepre.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getAccumlaDep4UnplDepAccountID();
			} else if (transCode.equalsIgnoreCase("YEAO")) {
				accountID = EGS_AMDeterminaAccountDepre.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getExpen4OrdinaryDepAccountID();
			} else if (transCode.equalsIgnoreCase("EBO")) {
				accountID = EGS_AMDeterminaAccountDepre.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getExpen4OrdDepBZeroAccountID();
			} else if (transCode.equalsIgnoreCase("YEAS")) {
				accountID = EGS_AMDeterminaAccountDepre.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getExpen4SpecialDepAccountID();
			} else if (transCode.equalsIgnoreCase("EBS")) {
				accountID = EGS_AMDeterminaAccountDepre.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getExpen4SpecDepZeroAccountID();
			} else if (transCode.equalsIgnoreCase("YEAU")) {
				accountID = EGS_AMDeterminaAccountDepre.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getExpense4UnplDepAccountID();
			} else if (transCode.equalsIgnoreCase("EBU")) {
				accountID = EGS_AMDeterminaAccountDepre.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getExpen4UnpDepBZeroAccountID();
			} else if (transCode.equalsIgnoreCase("YACQ")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getProductionCostAccountID(); // 产品成本
			} else if (transCode.equalsIgnoreCase("YAPQ")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getPaymentAccountID(); // 付款
			} else if (transCode.equalsIgnoreCase("YAFM")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getAcquisFromCompAccountID();
			} else if (transCode.equalsIgnoreCase("YLPR")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getAssetRetireLossAccountID();
			} else if (transCode.equalsIgnoreCase("YSRC")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getSalesRevenueAccountID();
			} else if (transCode.equalsIgnoreCase("YPSA")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getProfitOnSaleAssetAccountID();
			} else if (transCode.equalsIgnoreCase("YLSA")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getLossOnSaleOfAssetAccountID();
			} else if (transCode.equalsIgnoreCase("YPWO")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getContraAccountID();
			} else if (transCode.equalsIgnoreCase("YCWO")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getFromCapitalizAccountID();
			} else if (transCode.equalsIgnoreCase("YSRA")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getSaleRevenAffCompAccountID();
			} else if (transCode.equalsIgnoreCase("YEPP")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getExpenAndPurCostAccountID();
			} else if (transCode.equalsIgnoreCase("YRAR")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getReverseResetAPCAccountID();
			} else if (transCode.equalsIgnoreCase("YFIE")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getInterestExpenseAccountID();
			} else if (transCode.equalsIgnoreCase("YUFC")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getUnrecFinancChargeAccountID();
			} else if (transCode.equalsIgnoreCase("YLPM")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getLeasePaymentsAccountID();
			} else if (transCode.equalsIgnoreCase("YDAB")) {
				accountID = EGS_AMDeterminaAccountBal.loader(context).SOID(determinaHead.getOID()).loadNotNull()
						.getDepositAtBankAccountID();
			}
		}
		// A zero account ID, whether from a missing head, an unmatched code or an empty field,
		// builds a descriptive message and raises 012.
		if (accountID.longValue() == 0L) {
			// The message is built step by step; each formatMessage puts the text so far into {1}
			// and the next value into {2}.
			String msg = ERPStringUtil.formatMessage(context.getEnv(), "请维护公司：{1}", companyCode.getCode());
			String accountChartCode = BK_AccountChart.load(context, accountChartID).getCode();
			msg = ERPStringUtil.formatMessage(context.getEnv(), "{1},科目表:{2}", msg, accountChartCode);
			// The main asset number is added only for a positive asset card ID;
			// getAccountID_AssetTransFunRep passes 0, so its messages omit it.
			if (assetCardID > 0) {
				AM_AssetCard amAssetCard = AM_AssetCard.loader(context).load(assetCardID);
				msg = ERPStringUtil.formatMessage(context.getEnv(), "{1},资产卡片：{2}", msg,
						amAssetCard.getMainAssetNumber());
			}
			String accountAllocationCode = AM_AccountAllocation.load(context, accountAllocationID).getCode();
			msg = ERPStringUtil.formatMessage(context.getEnv(), "{1},科目定位码：{2}", msg, accountAllocationCode);
			// This is the code of the depreciation area passed in as depAreaID.
			String depreciationChartCode = EAM_DepreciationArea.load(context, depAreaID).getCode();
			msg = ERPStringUtil.formatMessage(context.getEnv(), "{1},折旧范围：{2}", msg, depreciationChartCode);
			// getTransCodeName returns an empty name for codes it does not list, for example YSRC.
			msg = ERPStringUtil.formatMessage(context.getEnv(), "{1}的{2}科目", msg, getTransCodeName(transCode));

			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS012", msg);
		}
		return accountID;
	}

	/**
	 * @Description: POSITION 固定资产功能货币科目确定处理
	 */
	public static Long getAccountID_AssetTransFunRep(RichDocumentContext context, Long companyCodeID, String transCode, // 固定资产过账码
			Long accountAllocationID, // 科目定位码
			Long depAreaID, // 折迧范围
			Long assetCardID) throws Throwable {
		// Passes 0 as the asset card ID, so a failure message here names no asset. The real asset
		// card ID is used only in the transFunRep call.
		Long accountID = getAccountID_AssetTrans(context, companyCodeID, transCode, accountAllocationID, depAreaID,
				0L);
		// 功能货币科目转换
		return FunctionArea.transFunRep(context,
				BK_CompanyCode.load(context, companyCodeID).getAccountChartID(), accountID, assetCardID);
	}

	/**
	 * @Description: POSITION：获取汇兑损益记账码 isDebit true:借方 false:贷方
	 */
	public static Long getPostingKeyID_exchRateDiff(RichDocumentContext context, boolean isDebit) throws Throwable {
		// Exchange rate difference posting keys come from transaction key KDF.
		return getPostingKeyID_TransKey(context, "KDF", isDebit);
	}

	/**
	 * @Description: POSITION：获取转账记账码 isDebit true:借方 false:贷方
	 */
	public static Long getPostingKeyID_TransactionKey(RichDocumentContext context, boolean isDebit) throws Throwable {
		// Transfer posting keys come from transaction key ZDI, the same key
		// getAccountID_TransactionKeyAccount uses.
		return getPostingKeyID_TransKey(context, "ZDI", isDebit);
	}

	/**
	 * @Description: POSITION：获取过账码的记账码 isDebit true:借方 false:贷方
	 */
	public static Long getPostingKeyID_TransKey(RichDocumentContext context, String transKeyCode, boolean isDebit)
			throws Throwable {
		// The code is upper-cased before lookup, so kdf and KDF find the same key; the resolved
		// OID goes to the ID overload.
		return getPostingKeyID_TransKey(context,
				EGS_TransactionKey.loader(context).Code(transKeyCode.toUpperCase()).loadNotNull().getOID(), isDebit);

	}

	/**
	 * @Description: POSITION：获取过账码的记账码 isDebit true:借方 false:贷方
	 */
	public static Long getPostingKeyID_TransKey(RichDocumentContext context, Long transKeyID, boolean isDebit)
			throws Throwable {
		// A key ID of 0 or less returns 0 without error, so callers must handle 0; a null ID fails
		// on unboxing.
		if (transKeyID <= 0)
			return 0L;

		// The transaction posting row for the key holds both the debit and the credit posting key.
		EGS_TransactionPosting transPosting = EGS_TransactionPosting.loader(context).TransactionKeyID(transKeyID)
				.load();
		if (transPosting == null) {
			// Message 013 names the transaction key by its code.
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS013",
					EGS_TransactionKey.load(context, transKeyID).getCode());
		}

		Long postingKeyID;
		if (isDebit)
			postingKeyID = transPosting.getDebitPostingKeyID();
		else
			postingKeyID = transPosting.getCreditPostingKeyID();

		// A posting key of 0 or less on the requested side raises the same message 013 as a
		// missing row.
		if (postingKeyID <= 0) {
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS013",
					EGS_TransactionKey.load(context, transKeyID).getCode());
		}
		return postingKeyID;
	}

	/**
	 * @Description: POSITION：获取过账码的特殊总账标识
	 */
	public static Long getSpecialGLID_TransKey(RichDocumentContext context, Long transKeyID, boolean isDebit)
			throws Throwable {
		// Same guard as getPostingKeyID_TransKey: a non-positive key ID gives 0.
		if (transKeyID <= 0)
			return 0L;

		EGS_TransactionPosting transPosting = EGS_TransactionPosting.loader(context).TransactionKeyID(transKeyID)
				.load();
		if (transPosting == null) {
			MessageFacade.throwException("ACCOUNTDETERMINATEPROCESS013",
					EGS_TransactionKey.load(context, transKeyID).getCode());
		}
		// Unlike the posting key lookup, the special GL ID is returned without a positive check,
		// so 0 can come back.
		return transPosting.getSpecialGLID();
	}

	/**
	 * Maps a T code, ignoring case, to the Chinese name used in the message built by
	 * getAccountID_AssetTrans. Codes not listed, for example YSRC, YDAB or empty, give an empty
	 * string, and a null code fails at the first comparison.
	 */
	public static String getTransCodeName(String transCode) {
		String transName = "";
		if (transCode.equalsIgnoreCase("YDPO")) {
			transName = "正常折旧";
		} else if (transCode.equalsIgnoreCase("YDPS")) {
			transName = "特殊折旧";
		} else if (transCode.equalsIgnoreCase("YDPU")) {
			transName = "计划外折旧";
		} else if (transCode.equalsIgnoreCase("YEAO")) {
			transName = "正常折旧的费用科目";
		} else if (transCode.equalsIgnoreCase("EBO")) {
			transName = "正常折旧低于零的费用科目";
		} else if (transCode.equalsIgnoreCase("YEAS")) {
			transName = "特殊折旧的费用科目";
		} else if (transCode.equalsIgnoreCase("EBS")) {
			transName = "特殊折旧低于零的费用科目";
		} else if (transCode.equalsIgnoreCase("YEAU")) {
			transName = "计划外折旧的费用科目";
		} else if (transCode.equalsIgnoreCase("EBU")) {
			transName = "计划外折旧低于零的费用科目";
		} else if (transCode.equalsIgnoreCase("YACQ")) {
			transName = "购置事务";
		} else if (transCode.equalsIgnoreCase("YAPQ")) {
			transName = "购置定金";
		} else if (transCode.equalsIgnoreCase("YAFM")) {
			transName = "关联公司购置";
		} else if (transCode.equalsIgnoreCase("YLPR")) {
			transName = "资产报废损失";
		} else if (transCode.equalsIgnoreCase("YPWO")) {
			transName = "购置冲销事务";
		}

		return transName;
	}
}
