/*
 * Gives the finance module's registration data to the IBusinessSetting contract as fixed lists,
 * with no state and no logic of its own. Two methods return class literals: a long main list and a
 * separate short list with one entry. The other two return form keys as plain strings, one set for
 * global caching and one for initialization. Each method builds a new array on every call, so the
 * methods can be called in any order and as often as needed, and a caller that changes a returned
 * array does not change what later calls return.
 */
package com.vellelia.erp.fi;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.fi.am.AMBackgroundExecutionMethod;
import com.vellelia.erp.fi.am.AMCostElementsFormula;
import com.vellelia.erp.fi.am.AM_ConstructionFormula;
import com.vellelia.erp.fi.am.AM_SetReconAccountsFormula;
import com.vellelia.erp.fi.am.AfterCapitalizationFormula;
import com.vellelia.erp.fi.am.AssetSaleWithCustom;
import com.vellelia.erp.fi.am.AssetsBalanceSheetRevaluationFormula;
import com.vellelia.erp.fi.am.AssetsBatchTransFormula;
import com.vellelia.erp.fi.am.AssetsCardFormula;
import com.vellelia.erp.fi.am.AssetsChangeFormula;
import com.vellelia.erp.fi.am.AssetsClearData;
import com.vellelia.erp.fi.am.AssetsDepreciationFormula;
import com.vellelia.erp.fi.am.AssetsRetirementFormula;
import com.vellelia.erp.fi.am.NormalAssetDocumentReversal;
import com.vellelia.erp.fi.am.PostCapitalizationFormula;
import com.vellelia.erp.fi.am.SettlementOfAucReversal;
import com.vellelia.erp.fi.am.TakeOverValueFormula;
import com.vellelia.erp.fi.am.TransactionsFormula;
import com.vellelia.erp.fi.am.UnitOfProductionDepFormula;
import com.vellelia.erp.fi.am.UnitOfProductionDepMethod;
import com.vellelia.erp.fi.am.masterdata.DepreAreaDictionaryTreeImpl;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula;
import com.vellelia.erp.fi.ap.InvoiceFormula;
import com.vellelia.erp.fi.ap.ManualInvoiceFormula;
import com.vellelia.erp.fi.ap.PaymentOrderFormula;
import com.vellelia.erp.fi.bankaccounting.Baconfiguration;
import com.vellelia.erp.fi.bankaccounting.BankFormula;
import com.vellelia.erp.fi.bankaccounting.BankHook;
import com.vellelia.erp.fi.bankaccounting.CashJournal;
import com.vellelia.erp.fi.bm.BM_ReceivableBillChangeFormula;
import com.vellelia.erp.fi.bm.BillTransactionFormula;
import com.vellelia.erp.fi.bm.BlankBillFormula;
import com.vellelia.erp.fi.carryforward.GLBalanceCarryForward;
import com.vellelia.erp.fi.carryforward.PLBalanceCarryForward;
import com.vellelia.erp.fi.cashflow.AccountAndCashItemDictionaryTreeImpl;
import com.vellelia.erp.fi.cashflow.AnnCashItemAndAccountDictionaryTreeImpl;
import com.vellelia.erp.fi.cashflow.CashFlowFormula;
import com.vellelia.erp.fi.cashflow.StatementOfCashFlowsFormula;
import com.vellelia.erp.fi.customreport.base.DimensionFormula;
import com.vellelia.erp.fi.customreport.base.FinanceFormula;
import com.vellelia.erp.fi.customreport.base.IndexSortFormula;
import com.vellelia.erp.fi.customreport.calculate.FinanceShortNameFunction;
import com.vellelia.erp.fi.customreport.calculate.IndexFormula;
import com.vellelia.erp.fi.customreport.reportmodel.ReportModelFormula;
import com.vellelia.erp.fi.masterdata.AccountDictionaryTreeImpl;
import com.vellelia.erp.fi.masterdata.AccountFormula;
import com.vellelia.erp.fi.masterdata.CompanyCodeFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.masterdata.PaymentDictionaryFormula;
import com.vellelia.erp.fi.masterdata.PaymentMethodsDictionaryListImpl;
import com.vellelia.erp.fi.openitem.AutoPaymentFormula;
import com.vellelia.erp.fi.openitem.CompanyCodeClearing;
import com.vellelia.erp.fi.openitem.GoodsInvoiceReceivedClearing;
import com.vellelia.erp.fi.openitem.VoucherAutoClear;
import com.vellelia.erp.fi.openitem.VoucherClear;
import com.vellelia.erp.fi.openitem.VoucherManualClear;
import com.vellelia.erp.fi.reclassify.ARAPReclassify;
import com.vellelia.erp.fi.report.AccountAnalysisFunction;
import com.vellelia.erp.fi.report.AvsSolutionFunction;
import com.vellelia.erp.fi.report.FIReportFormula;
import com.vellelia.erp.fi.report.FIReportFormula4ADMC;
import com.vellelia.erp.fi.report.ReportUtil;
import com.vellelia.erp.fi.report.UseFavorite;
import com.vellelia.erp.fi.report.voucher.APAgingDetailReport;
import com.vellelia.erp.fi.report.voucher.APAgingReport;
import com.vellelia.erp.fi.report.voucher.ARAgingDetailReport;
import com.vellelia.erp.fi.report.voucher.ARAgingReport;
import com.vellelia.erp.fi.report.voucher.GRIRReport;
import com.vellelia.erp.fi.report.voucher.LineItemReport;
import com.vellelia.erp.fi.splitting.DocumentSplittingFormula;
import com.vellelia.erp.fi.tool.FI_Tools;
import com.vellelia.erp.fi.valuation.ForeignCurrencyValuation;
import com.vellelia.erp.fi.voucher.BatchReverseVoucherFormula;
import com.vellelia.erp.fi.voucher.CustomerDownPaymentFormula;
import com.vellelia.erp.fi.voucher.CustomerInvoiceFormula;
import com.vellelia.erp.fi.voucher.FIVoucherAssistFormula;
import com.vellelia.erp.fi.voucher.FieldStatusFormula;
import com.vellelia.erp.fi.voucher.GeneralDocumentFormula;
import com.vellelia.erp.fi.voucher.InternalHook;
import com.vellelia.erp.fi.voucher.LeadApplyVendDowPayFormula;
import com.vellelia.erp.fi.voucher.ModelVoucherFormula;
import com.vellelia.erp.fi.voucher.OpenClosePostPeriodFormula;
import com.vellelia.erp.fi.voucher.PaymentFormula;
import com.vellelia.erp.fi.voucher.TermsInstallmentFormula;
import com.vellelia.erp.fi.voucher.TransferPostingFormula;
import com.vellelia.erp.fi.voucher.VendorDownPaymentFormula;
import com.vellelia.erp.fi.voucher.VendorInvoiceFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.fi.voucher.VoucherResetFormula;
import com.vellelia.erp.fi.voucher.VoucherWithClearingFormula;

/**
 * Holds no fields, and every answer is a literal written into the method bodies. Registering a new
 * finance class or form means editing the matching array here, and for a class also adding its
 * import above.
 */
public class BusinessSettingRegister_FI implements IBusinessSetting {
	/**
	 * Because the body uses only class literals, a class that is absent at build time stops
	 * compilation rather than failing at a lookup by name. This body never throws the declared
	 * ClassNotFoundException, but callers must still handle it because it is part of the
	 * signature.
	 */
	@SuppressWarnings("unchecked")
	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		// Two registered classes share the simple name PaymentFormula. The import binds that name
		// to the voucher package's class, so the accounts payable class further down must be
		// written with its full package name. Any other class whose simple name clashes with an
		// import needs the same treatment, or the compiler will reject the ambiguous reference.
		return new Class<?>[] { VoucherFormula.class, 
				CompanyCodeFormula.class,
				AccountFormula.class, 
				AccountDictionaryTreeImpl.class,
				PaymentMethodsDictionaryListImpl.class,
				PaymentFormula.class, 
				ForeignCurrencyValuation.class,
				LedgerFormula.class, 
				AssetsCardFormula.class,
				AMCostElementsFormula.class,
				BankHook.class,
				CashJournal.class,
				AssetsDepreciationFormula.class,
				FieldStatusFormula.class,
				AfterCapitalizationFormula.class,
				CustomerInvoiceFormula.class,
				VendorInvoiceFormula.class,
				AccountAndCashItemDictionaryTreeImpl.class,
				UseFavorite.class,
				AnnCashItemAndAccountDictionaryTreeImpl.class,
				CashFlowFormula.class,
				StatementOfCashFlowsFormula.class,
				Baconfiguration.class,
				FIReportFormula.class,
				AvsSolutionFunction.class,
				AccountAnalysisFunction.class,
				OpenClosePostPeriodFormula.class,
				NormalAssetDocumentReversal.class,
				AssetsChangeFormula.class,
				AssetsRetirementFormula.class,
				TakeOverValueFormula.class,
				TransactionsFormula.class,
				AM_ConstructionFormula.class,
				AssetsBalanceSheetRevaluationFormula.class,
				DepreAreaDictionaryTreeImpl.class,
				PostCapitalizationFormula.class,
				SettlementOfAucReversal.class,
				AssetsBatchTransFormula.class,
				UnitOfProductionDepFormula.class,
				UnitOfProductionDepMethod.class,
				VoucherClear.class,
				CustomerDownPaymentFormula.class,
				VendorDownPaymentFormula.class,
				VoucherManualClear.class,
				APAgingReport.class,
				ARAgingReport.class,
				ARAgingDetailReport.class,
				APAgingDetailReport.class,
				GRIRReport.class,
				LineItemReport.class,
				GLBalanceCarryForward.class,
				VoucherResetFormula.class,
				GeneralDocumentFormula.class,
				GoodsInvoiceReceivedClearing.class,
				ARAPReclassify.class,
				ModelVoucherFormula.class,
				CompanyCodeClearing.class,
				VoucherWithClearingFormula.class,
				InvoiceFormula.class,
				AutoPaymentFormula.class,
				BlankBillFormula.class,
				BillTransactionFormula.class,
				BM_ReceivableBillChangeFormula.class,
				TransferPostingFormula.class,
				AssetsClearData.class,
				com.vellelia.erp.fi.ap.PaymentFormula.class,
				DocumentSplittingFormula.class,
				ReportUtil.class,
				DimensionFormula.class,
				FinanceFormula.class,
				IndexFormula.class,
				ReportModelFormula.class,
				InternalHook.class,
				AM_SetReconAccountsFormula.class,
				FI_Tools.class,
				BatchReverseVoucherFormula.class,
				AssetSaleWithCustom.class,
				VoucherAutoClear.class,
				TermsInstallmentFormula.class,
				FIVoucherAssistFormula.class,
				LeadApplyVendDowPayFormula.class,
				FIReportFormula4ADMC.class,
				IndexSortFormula.class,
				PaymentDictionaryFormula.class,
				AMBackgroundExecutionMethod.class,
				InitializeAndDeprePeriodFormula.class,
				DepreciationFormula.class,
				PLBalanceCarryForward.class,
				ManualInvoiceFormula.class,
				PaymentOrderFormula.class,
				BankFormula.class
				};
	}

	/**
	 * Returns form keys as plain strings that the compiler does not check, so a misspelled key
	 * still compiles. The error only shows where the keys are used. The list mixes FI_ and AM_
	 * prefixed keys with unprefixed ones such as ReasonCode and PaymentStandardHierarchy, so a
	 * prefix cannot be relied on to tell which area a key belongs to.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String[] globalCacheFormKeys() throws ClassNotFoundException {
		
		// The comma after the last entry is legal in a Java array initializer and adds no empty
		// element, so this array has exactly 26 keys. AM_Type4AccountAsgnObject also appears in
		// initializeFormKeys, so one key can sit in both lists, and each method still returns its
		// own separate array.
		return  new String[]{
				"FI_GlobalPara",
				"FI_ActivateDocumentSplitting",
				"FI_OpenClosePostPeriod",
				"FI_PaymentCompanyCode",
				"FI_PayingCompanyCode",
				"FI_PaymentBankDetermination",
				"FI_ExcludedPaymentAccount",
				"FI_AccountAndCashItem",
				"FI_AnnCashItemAndAccount",
				"FI_VoucherDisplayStyle",
				"FI_DefaultProfitCenter",
				"FI_UserDefineDict",
				"FI_UserDefineDictData",
				"ReasonCode",
                "FI_DefineConsts",
                "FI_GA_DocumentTypeMapping",
                "FI_AccountGroupAccountRelation",
                "AM_SetDepInfoForAssetsClass",
                "AM_AsgAccountToFixedAssets",
                "AM_AsgDepChartToCompanyCode",
                "AM_ReversalPostingSpecification",
                "AM_SetReconciliationAccounts",
                "AM_Type4AccountAsgnObject",
                "SubstitutionCompanyCode",
                "OpenItem_ForeignCurrencyValuation",
                "PaymentStandardHierarchy",};
		
		
	}
	
	
	/**
	 * Kept apart from functionClsInit. FinanceShortNameFunction does not appear in the main list,
	 * and the main list's classes do not appear here, so the two arrays do not overlap. A class
	 * that belongs in both would have to be written into both arrays.
	 */
	@SuppressWarnings("unchecked")
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
		
		// A new one-element array on each call. Adding a second short function class means adding
		// its literal here and importing it, the same way as for the main list.
		return new Class<?>[] { FinanceShortNameFunction.class};
	}

	/**
	 * Keys can repeat within this array, and the array keeps every copy. For example, FI_Ledger,
	 * FI_LedgerGroup, FI_PostingKey, AM_AssetsClass and AM_DepreciationChart each appear twice.
	 * The array's length is therefore not the number of distinct forms, and removing one copy of a
	 * key still leaves it in the list. As with the cache keys, the strings are not checked by the
	 * compiler, so a new key must match its form's name exactly.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String[] initializeFormKeys() throws ClassNotFoundException {
		
		// Entries are grouped loosely by prefix: FI_ forms first, then AM_ forms, then a second
		// run of FI_ and V_ forms and a second AM_ run. Nothing in this method depends on that
		// grouping. The V_ keys (V_AccountChart, V_Account, V_VoucherType) appear only in this
		// list and not among the cache keys. The last entry has no trailing comma, and the blank
		// lines before the closing brace do not affect the array.
		return  new String[]{
				"FI_AccountGroup",
				"FI_AccountPrinciple",
				"FI_AccountToleranceGroup",
				"FI_AmountLimit",
				"FI_AssignMentRule",
				"FI_AssginUserToleranceGroup",
				"FI_BusinessTransactionVariant",
				"FI_BusinessTransaction",
				"FI_ClearPostingKeys",
				"FI_ClearRuleAssign",
				"FI_AssignCpyCode2FldStatusVar",
				"FI_CrossCpyCodeAccount",
				"FI_CrossCpyCodeTransaction",
				"FI_DocSplitCharacteristic",
				"FI_DocSplitConstant",
				"FI_DocumentSplittingRule",
				"FI_DocSplittingMethod",
				"FI_FieldStatusGroup",
				"FI_GLAccountItemCategory",
				"FI_InternalItemCategory",
				"FI_ItemCategory",
				"FI_Ledger",
				"FI_LedgerGroup",
				"FI_PaymentDictionary",
				"FI_PaymentMethods",
				"FI_PaymentMethodSupplement",
				"FI_PostingKey",
				"FI_PostPeriodType",
				"FI_ReversalReason",
				"FI_SetCashJournal",
				"FI_SetCashJournalTransaction",
				"FI_SpecialGL",
				"FI_SpecialGLAccount",
				"FI_TermOfPayment",
				"UserToleranceGroup",
				"FI_ValuationArea",
				"FI_ValuationMethod",
				"FI_VCToleranceGroup",
				"FI_VoucherTypeTransVariant",
				"FI_BankCode",
				"FI_Cashier",
				"FI_HouseBank",
				"FI_Segment",
				"FI_ZeroBalanceAccountKey",
				"AP_CostType",
			    "BM_BillType",
				"AM_DepreciationArea",
				"AM_AccountAllocation",
				"AM_AssetsClass",
				"AM_UseState",
				"AM_EconomicUse",
				"AM_DepreciationChart",
				"AM_DepreciationKey",
				"AM_CutOffRate",
				"AM_BasicMethod",
				"AM_Declining_BalanceMethod",
				"AM_MaxAmountMethod",
				"AM_MultilevelMethod",
				"AM_PeriodControlMethod",
				"AM_TransactionType",
				"AM_TransactionTypeGroup",
				"AM_DefinesTransportVariant",
				"AM_AssetsOpenNewFiscalYear",
				"AM_Transactions",
				"AM_AfterCapTransaction",
				"AM_SpecCond4SyncAssetAndEqui",
				"AM_AssiMasterFieldsOfAssetEqu",
				"FI_ClearRule",
				"FI_Ledger",
				"FI_LedgerGroup",
				"FI_AccountPrinciple",
				"V_AccountChart",
				"FI_AccountGroup",
				"V_Account",
				"V_VoucherType",
				"FI_SpecialGL",
				"FI_PostPeriodType",
				"FI_ValuationMethod",
				"FI_ValuationArea",
				"FI_AssignMentRule",
				"FI_PostingKey",
				"FI_ClearPostingKeys",
				"FI_ReversalReason",
				"FI_ReportDimension",
				"FI_ZBIndexDataType",
				"FI_ZBIndex",
				"FI_ZBIndexSort",
				"FI_ReportModel",
				"FI_VCToleranceGroup",
				"FI_AccountToleranceGroup",
				"FI_DocSplittingMethod",
		        "FI_BusinessTransaction",
		 		"FI_BusinessTransactionVariant",
		 		"FI_DocumentSplittingRule",
				"FI_ItemCategory",
				"FI_InternalItemCategory",
				"FI_VoucherTypeTransVariant",
				"FI_ZeroBalanceAccountKey",
				"FI_CashItem",
				"FI_ConsolidationTypes",
				"FI_ARAPSortMethod",
				"FI_BankDebitFormat",
				"FI_FieldStatusVariant",
				"FI_GA_BillType",
				"FI_GA_TransactionType",
				"FI_InstallmentTermsDict",
				"FI_PaymentItem",
				"FI_ReportDynDic",
				"AM_DepreciationChart",
				"AM_DepreciationArea",
				"AM_AssetsClass",
				"AM_AccountAllocation",
				"AM_DepreciationKey",
				"AM_CutOffRate",
				"AM_BasicMethod",
				"AM_Declining_BalanceMethod",
				"AM_MaxAmountMethod",
				"AM_MultilevelMethod",
				"AM_PeriodControlMethod",
				"AM_TransactionType",
				"AM_TransactionTypeGroup",
				"AM_DefinesTransportVariant",
				"AM_AccountAsgnObject",
				"AM_Type4AccountAsgnObject",
				"AM_AssetBusinessClass",
				"AM_AssetSuperNumber",
				"AM_ChangeType",
				"AM_EvaluationGroup",
				"AM_InvestmentReason"

				
	};
	}
}
