/*
 * Supplies the finance module's registration data to the platform through the IBusinessSetting
 * methods: the classes that provide formula functions, one separate short-name function class, and
 * several lists of form keys for globally cached, master and initialization forms. It also
 * supplies the parameter definitions gathered from ParaDefines_FI. A static initializer registers
 * one head-detail table link with the shared HeadDetailTables instance. That link is therefore in
 * place as soon as the class is initialized, before any of its methods can run. None of the
 * methods keep state between calls: each array method builds and returns a new array on every
 * call, and getParaDefine hands its work to ParaDefines.find.
 */
package com.vellelia.erp.fi;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.fi.am.AssetLeaseCalFormula;
import com.vellelia.erp.fi.am.AssetSaleWithoutCustomerFormula;
import com.vellelia.erp.fi.am.AssetSystemConfigurationFormula;
import com.vellelia.erp.fi.am.AssetsBackgroundExecutionFormula;
import com.vellelia.erp.fi.am.AssetsCardFormula;
import com.vellelia.erp.fi.am.AssetsChangeFormula;
import com.vellelia.erp.fi.am.AssetsClearData;
import com.vellelia.erp.fi.am.AssetsDepreciationFormula;
import com.vellelia.erp.fi.am.AssetsInventoryFormula;
import com.vellelia.erp.fi.am.AssetsRetirementFormula;
import com.vellelia.erp.fi.am.AssetsTestFormula;
import com.vellelia.erp.fi.am.BalanceSheetRevaluationFormula;
import com.vellelia.erp.fi.am.ConstructionFormula;
import com.vellelia.erp.fi.am.CostElementsFormula;
import com.vellelia.erp.fi.am.DepreciationRunFormula;
import com.vellelia.erp.fi.am.LeaseContractFormula;
import com.vellelia.erp.fi.am.NormalAssetDocumentReversalFormula;
import com.vellelia.erp.fi.am.PostCapitalizationFormula;
import com.vellelia.erp.fi.am.PurchaseFormula;
import com.vellelia.erp.fi.am.SetReconAccountsFormula;
import com.vellelia.erp.fi.am.SettlementOfAucReversalFormula;
import com.vellelia.erp.fi.am.TakeOverValueFormula;
import com.vellelia.erp.fi.am.TransactionsFormula;
import com.vellelia.erp.fi.am.TransmissionFormula;
import com.vellelia.erp.fi.am.UnitOfProductionDepFormula;
import com.vellelia.erp.fi.am.UnitOfProductionDepMethod;
import com.vellelia.erp.fi.am.YearEndProcessingFormula;
import com.vellelia.erp.fi.am.masterdata.DepreAreaDictionaryTreeImpl;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula;
import com.vellelia.erp.fi.ap.AutoPaymentFormula;
import com.vellelia.erp.fi.ap.ManualInvoiceFormula;
import com.vellelia.erp.fi.ap.PaymentFormula;
import com.vellelia.erp.fi.ap.PaymentOrderFormula;
import com.vellelia.erp.fi.ap.TermsInstallmentFormula;
import com.vellelia.erp.fi.ap.VendorDownPaymentFormula;
import com.vellelia.erp.fi.ap.VendorInvoiceFormula;
import com.vellelia.erp.fi.ar.AccrualBadDebtFormula;
import com.vellelia.erp.fi.ar.CustomerDownPaymentFormula;
import com.vellelia.erp.fi.ar.CustomerInvoiceFormula;
import com.vellelia.erp.fi.bankaccounting.BankFormula;
import com.vellelia.erp.fi.bankaccounting.BankHook;
import com.vellelia.erp.fi.bankaccounting.importbank.BankStatementImport;
import com.vellelia.erp.fi.bm.CommercialDraftFormula;
import com.vellelia.erp.fi.carryforward.GLBalanceCarryForward;
import com.vellelia.erp.fi.carryforward.PLBalanceCarryForward;
import com.vellelia.erp.fi.cashflow.AccountAndCashItemDictionaryTreeImpl;
import com.vellelia.erp.fi.cashflow.AnnCashItemAndAccountDictionaryTreeImpl;
import com.vellelia.erp.fi.cashflow.CashFlowFormula;
import com.vellelia.erp.fi.cashflow.StatementOfCashFlowsFormula;
import com.vellelia.erp.fi.customreport.base.DimensionFormula;
import com.vellelia.erp.fi.customreport.base.IndexSortFormula;
import com.vellelia.erp.fi.customreport.calculate.FinanceShortNameFunction;
import com.vellelia.erp.fi.customreport.calculate.IndexFormula;
import com.vellelia.erp.fi.customreport.reportmodel.ReportModelFormula;
import com.vellelia.erp.fi.datainterface.AMDataInterfaceSetTest;
import com.vellelia.erp.fi.datainterface.ECSDataInterFaceSetTest;
import com.vellelia.erp.fi.datainterface.FIDataInterfaceSetTest;
import com.vellelia.erp.fi.expense.ExpenseCommonFormula;
import com.vellelia.erp.fi.expense.ExpenseConfigurationFormula;
import com.vellelia.erp.fi.expense.ExpenseLayoutFormula;
import com.vellelia.erp.fi.expense.ExpenseReimbursement;
import com.vellelia.erp.fi.expense.ExpenseRequisition;
import com.vellelia.erp.fi.expense.RepaymentFormula;
import com.vellelia.erp.fi.masterdata.AccountDictionaryTreeImpl;
import com.vellelia.erp.fi.masterdata.AccountFormula;
import com.vellelia.erp.fi.masterdata.CompanyCodeFormula;
import com.vellelia.erp.fi.masterdata.ConsolidationTypeFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.masterdata.PaymentDictionaryFormula;
import com.vellelia.erp.fi.masterdata.PaymentMethodsDictionaryListImpl;
import com.vellelia.erp.fi.masterdata.TradePartnerFormula;
import com.vellelia.erp.fi.ocr.InvoiceIdentification;
import com.vellelia.erp.fi.openitem.formula.AutoClearingFormula;
import com.vellelia.erp.fi.openitem.formula.GRIRClearingFormula;
import com.vellelia.erp.fi.openitem.formula.ManualClearingFormula;
import com.vellelia.erp.fi.voucher.VoucherResetFormula;
import com.vellelia.erp.fi.para.ParaDefines_FI;
import com.vellelia.erp.fi.print.PrintFormula;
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
import com.vellelia.erp.fi.tool.CheckVoucherBusinessFormula;
import com.vellelia.erp.fi.tool.OpenItemCheckFormula;
import com.vellelia.erp.fi.tool.OpenltemCheckTool;
import com.vellelia.erp.fi.tool.ReverseCheckTool;
import com.vellelia.erp.fi.valuation.ForeignCurrencyFormula;
import com.vellelia.erp.fi.valuation.ForeignCurrencyValuation;
import com.vellelia.erp.fi.voucher.FIVoucherAssistFormula;
import com.vellelia.erp.fi.voucher.FieldStatusFormula;
import com.vellelia.erp.fi.voucher.GeneralDocumentFormula;
import com.vellelia.erp.fi.voucher.OpenClosePostPeriodFormula;
import com.vellelia.erp.fi.voucher.TransferPostingFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.fi.voucher.VoucherWithClearingFormula;
import com.vellelia.erp.fi.voucher.crosscompany.CrossCompanyCodeFormula;
import com.vellelia.erp.fi.voucher.number.VoucherNumberFormula;
import com.vellelia.erp.fi.voucher.reverse.BatchReverseVoucherFormula;
import com.vellelia.erp.fi.voucher.reverse.VoucherReverseFormula;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.yes.mid.dbcache.config.HeadDetailTables;
import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 本地注册的类
 */
public class BusinessSettingRegister_FI implements IBusinessSetting {
	static {
		/*
		 * 配置头明细表关系，第1个参数为头表标识，第2个参数为明细表标识，第3个参数为明细表中表示它为那个头表字段的列名
		 */
		HeadDetailTables.instance.register(new HeadDetailTable("EFI_VoucherHead", "EFI_VoucherDtl_OpenItem",
				"VoucherSOID"));
	}

	/**
	 * Returns the classes that hold formula functions for the voucher, asset, payables,
	 * receivables, bank, cash flow, report, expense and tool areas. A new formula class reaches
	 * the caller through this method only once its Class literal is added to this array.
	 */
	@Override
	public Class<?>[] functionClsInit() {
		// Several entries share a simple name with an imported class, such as PaymentFormula from
		// the ap package and the voucher package, AutoPaymentFormula from ap and openitem, or
		// BatchReverseVoucherFormula from voucher.reverse and voucher. Java allows only one import
		// per simple name, so the second class must be written fully qualified. Replacing a
		// qualified entry with the bare name would compile but refer to the imported class
		// instead, which would list that class twice and drop the other one.
		return new Class[] { VoucherFormula.class, CompanyCodeFormula.class, AccountFormula.class,
				AccountDictionaryTreeImpl.class, PaymentMethodsDictionaryListImpl.class, PaymentFormula.class,
				ForeignCurrencyValuation.class, LedgerFormula.class, AssetsCardFormula.class,
				CostElementsFormula.class, BankHook.class, AssetsDepreciationFormula.class, PurchaseFormula.class,
				TransmissionFormula.class, YearEndProcessingFormula.class, DepreciationRunFormula.class,
				FieldStatusFormula.class, CustomerInvoiceFormula.class,
				VendorInvoiceFormula.class, AccountAndCashItemDictionaryTreeImpl.class, UseFavorite.class,
				AnnCashItemAndAccountDictionaryTreeImpl.class, CashFlowFormula.class,
				StatementOfCashFlowsFormula.class, FIReportFormula.class, AvsSolutionFunction.class,
				AccountAnalysisFunction.class, OpenClosePostPeriodFormula.class,
				NormalAssetDocumentReversalFormula.class, AssetsChangeFormula.class, AssetsRetirementFormula.class,
				TakeOverValueFormula.class, TransactionsFormula.class, ConstructionFormula.class,
				BalanceSheetRevaluationFormula.class, AssetSystemConfigurationFormula.class,
				DepreAreaDictionaryTreeImpl.class, LeaseContractFormula.class, AssetLeaseCalFormula.class,
				PostCapitalizationFormula.class, SettlementOfAucReversalFormula.class,
				UnitOfProductionDepFormula.class, UnitOfProductionDepMethod.class, AssetsTestFormula.class,
				CustomerDownPaymentFormula.class, VendorDownPaymentFormula.class, ManualClearingFormula.class,
				APAgingReport.class, ARAgingReport.class, ARAgingDetailReport.class, APAgingDetailReport.class,
				GRIRReport.class, LineItemReport.class, GLBalanceCarryForward.class, VoucherResetFormula.class,
				GeneralDocumentFormula.class, GRIRClearingFormula.class, VoucherNumberFormula.class,
				CrossCompanyCodeFormula.class, VoucherWithClearingFormula.class, TransferPostingFormula.class,
				AssetsClearData.class, DocumentSplittingFormula.class, ReportUtil.class, DimensionFormula.class,
				IndexFormula.class, ReportModelFormula.class, SetReconAccountsFormula.class,
				BatchReverseVoucherFormula.class, AssetSaleWithoutCustomerFormula.class, AutoClearingFormula.class,
				TermsInstallmentFormula.class, FIVoucherAssistFormula.class,FIReportFormula4ADMC.class,
				IndexSortFormula.class,PaymentDictionaryFormula.class,
				AssetsBackgroundExecutionFormula.class, InitializeAndDeprePeriodFormula.class, DepreciationFormula.class,
				PLBalanceCarryForward.class,ManualInvoiceFormula.class,
				PaymentOrderFormula.class,BankFormula.class,TradePartnerFormula.class,ConsolidationTypeFormula.class,
				AutoPaymentFormula.class,CommercialDraftFormula.class,AccrualBadDebtFormula.class,BankStatementImport.class,
				ExpenseReimbursement.class, ExpenseCommonFormula.class, ExpenseRequisition.class, ExpenseConfigurationFormula.class,
				InvoiceIdentification.class,
				RepaymentFormula.class, VoucherReverseFormula.class, ExpenseLayoutFormula.class, FIDataInterfaceSetTest.class,
				AMDataInterfaceSetTest.class, ECSDataInterFaceSetTest.class,OpenItemCheckFormula.class,PrintFormula.class,
				AssetsInventoryFormula.class,ReverseCheckTool.class,OpenltemCheckTool.class,CheckVoucherBusinessFormula.class ,
				ForeignCurrencyFormula.class,
				com.vellelia.erp.fi.expense.creditupdate.TimelinessUpdate.class,
				com.vellelia.erp.fi.expense.creditupdate.IntegrityUpdate.class,
				com.vellelia.erp.fi.am.AMPositionChange.class,
				// formula classes listed by the other copy of this register (001_com)
				com.vellelia.erp.fi.voucher.PaymentFormula.class, com.vellelia.erp.fi.am.AMCostElementsFormula.class,
				com.vellelia.erp.fi.bankaccounting.CashJournal.class, com.vellelia.erp.fi.voucher.CustomerInvoiceFormula.class,
				com.vellelia.erp.fi.voucher.VendorInvoiceFormula.class, com.vellelia.erp.fi.bankaccounting.Baconfiguration.class,
				com.vellelia.erp.fi.am.NormalAssetDocumentReversal.class, com.vellelia.erp.fi.am.AM_ConstructionFormula.class,
				com.vellelia.erp.fi.am.AssetsBalanceSheetRevaluationFormula.class,
				com.vellelia.erp.fi.am.SettlementOfAucReversal.class, com.vellelia.erp.fi.am.AssetsBatchTransFormula.class,
				com.vellelia.erp.fi.openitem.VoucherClear.class, com.vellelia.erp.fi.voucher.CustomerDownPaymentFormula.class,
				com.vellelia.erp.fi.voucher.VendorDownPaymentFormula.class, com.vellelia.erp.fi.openitem.VoucherManualClear.class,
				com.vellelia.erp.fi.openitem.GoodsInvoiceReceivedClearing.class,
				com.vellelia.erp.fi.reclassify.ARAPReclassify.class, com.vellelia.erp.fi.voucher.ModelVoucherFormula.class,
				com.vellelia.erp.fi.openitem.CompanyCodeClearing.class, com.vellelia.erp.fi.ap.InvoiceFormula.class,
				com.vellelia.erp.fi.openitem.AutoPaymentFormula.class, com.vellelia.erp.fi.bm.BlankBillFormula.class,
				com.vellelia.erp.fi.bm.BillTransactionFormula.class, com.vellelia.erp.fi.bm.BM_ReceivableBillChangeFormula.class,
				com.vellelia.erp.fi.customreport.base.FinanceFormula.class, com.vellelia.erp.fi.voucher.InternalHook.class,
				com.vellelia.erp.fi.am.AM_SetReconAccountsFormula.class, com.vellelia.erp.fi.tool.FI_Tools.class,
				com.vellelia.erp.fi.voucher.BatchReverseVoucherFormula.class, com.vellelia.erp.fi.am.AssetSaleWithCustom.class,
				com.vellelia.erp.fi.openitem.VoucherAutoClear.class, com.vellelia.erp.fi.voucher.TermsInstallmentFormula.class,
				com.vellelia.erp.fi.voucher.LeadApplyVendDowPayFormula.class,
				com.vellelia.erp.fi.am.AMBackgroundExecutionMethod.class
			};
	}

	/**
	 * Kept apart from functionClsInit: FinanceShortNameFunction is returned only here and does not
	 * appear in the main formula list. Moving it between the two methods changes which
	 * registration path the caller uses for it.
	 */
	@Override
	public Class<?>[] shortFunctionClsInit() {
		// A one-element array, created anew on each call. Any further short-name function classes
		// would be appended here.
		return new Class[] { FinanceShortNameFunction.class };
	}

	/**
	 * Names the forms whose data the caller treats as globally cached. The keys are plain string
	 * literals with no check in this class, so each must match its form key exactly, including
	 * case, or it simply matches no form.
	 */
	@Override
	public String[] globalCacheFormKeys() {
		// Keys use the module prefixes FI_, AM_, CO_ and V_, apart from ReasonCode, which has
		// none. AM_DepreciationArea, AM_AccountAllocation and AM_DepreciationKey also appear in
		// initializeFormKeys, so renaming one of them means editing both lists.
		return new String[] { "FI_GlobalPara", "FI_ActivateDocumentSplitting", "FI_OpenClosePostPeriod",
				"FI_PaymentCompanyCode", "FI_PaymentTransCompanyCode", "FI_PaymentBankDetermination",
				"FI_ExcludedPaymentAccount", "FI_AccountAndCashItem", "FI_AnnCashItemAndAccount",
				"FI_VoucherDisplayStyle", "FI_DefaultProfitCenter", "ReasonCode", "FI_DefineConsts",
				"FI_AccountGroupAccountRelation", "FI_ClearRule", "FI_ClearRuleForAccount", "AM_SetAssetClassDepInfo",
				"AM_AsgDepChartToCompanyCode", "AM_ReversalPostingSpecification", "AM_SetReconAccount",
				"AM_DepreciationArea", "AM_Initialize", "AM_AccountAllocation", "AM_DepreciationKey", "V_ProfitCenter",
				"CO_ProfitCenterGroup", "FI_ReportDimension", "FI_ZBIndexDataType" };
	}

	public String[] masterFormKeys() {
		// The only master form key returned by this method; the result is always a one-element
		// array.
		return new String[] { "FI_GroupRule" };
	}

	/**
	 * Builds one flat array of initialization form keys, with finance keys first, then asset keys,
	 * then expense keys. The section comments inside the initializer only mark these groups, and
	 * the caller gets no boundary between them. Order within the array is kept exactly as written,
	 * so anything that walks it sees the finance forms before the asset and expense forms.
	 */
	@Override
	public String[] initializeFormKeys() {
		/**
		 * 财务基础表单
		 */
		String[] formKeys = { "FI_AccountGroup", "FI_AccountPrinciple", "FI_AccountToleranceGroup",
				"FI_AssignmentRule", "FI_AssginUserToleranceGroup", "FI_ClearPostingKey", "FI_ClearRuleAssign",
				"FI_AssignCpyCode2FldStatusVar", "FI_CrossCpyCodeTransaction", "FI_DocSplitCharacteristic",
				"FI_DocSplitConstant", "FI_DocumentSplittingRule", "FI_DocSplittingMethod", "FI_FieldStatusGroup",
				"FI_GLAccountItemCategory", "FI_InternalItemCategory", "FI_ItemCategory", "FI_Ledger",
				"FI_LedgerGroup", "FI_PaymentTerm", "FI_PaymentMethod", "FI_PaymentMethodupplement", "FI_PostingKey",
				"FI_PostPeriodType", "FI_ReversalReason", "FI_BankAccountPackage", "FI_SpecialGL",
				"FI_SpecialGLAccount", "FI_ValuationArea", "FI_ValuationMethod", "FI_VCToleranceGroup",
				"FI_VoucherTypeTransVariant", "FI_BankCode", "FI_Cashier", "FI_HouseBank", "FI_Segment",
				"FI_ZeroBalanceAccountKey", "BM_DraftType", "V_AccountChart", "V_Account", "V_VoucherType", "FI_ZBIndex",
				"FI_ZBIndexSort","FI_ReportModel","FI_BusinessTransaction", "FI_BusinessTransactionVariant","FI_CashFlowItem",
				"FI_ConsolidationType","FI_FieldStatusVariant","FI_InstallmentTerm","FI_PaymentItem","FI_ReportDynDic",
				"FI_IntervalAging","FI_BankFieldRelation","FI_BankGroup", "FI_InvoiceType","FI_InterfaceType",
				"FI_InvoiceTypeRelation", "FI_ManualInvoiceOCRConfig","FI_AutoCheckRule","FI_VoucherPrintScheme","FI_AssignPrintScheme2CpyCode",
				
				/**
				 * 固定资产基础表单
				 */
				"AM_DepreciationArea", "AM_AccountAllocation", "AM_AssetClass", "AM_UseState", "AM_EconomicUse",
				"AM_DepreciationChart", "AM_DepreciationKey", "AM_CutOffRate", "AM_BasicMethod",
				"AM_Declining_BalanceMethod", "AM_MultilevelMethod", "AM_PeriodControlMethod", "AM_TransactionType",
				"AM_TransactionTypeGroup", "AM_DefineTransportVariant", "AM_AssetOpenNewFiscalYear",
				"AM_SpecCond4SyncAssetAndEqui", "AM_AssiMasterFieldsOfAssetEqu", "AM_AccountAsgnObject",
				"AM_SpecifyAccountAsgnType", "AM_EvaluationGroup", "AM_InvestmentReason",
				
				// 费用报销基础表单
				"ECS_ExpenseBillLayout", "ECS_ExpenseType", "ECS_ExpenseSeatingClass", "ECS_SensitiveWords",
				"ECS_ExpenseRejection", "ECS_ExpenseCategoryToExpenseType", "ECS_ExpenseCategory",
				"ECS_ExpenseControlScope", "ECS_ExpenseStandardTrain", "ECS_ExpenseStandardTelecom",
				"ECS_ExpenseStandardAirplane", "ECS_ExpenseStandardHotel", 
				"ECS_ExpenseStandardSteamer", "ECS_ExpenseStandardSubsidy",
				"ECS_ExpenseControlToStandard" };

		// The array is declared with an initializer inside the method, so every call creates a new
		// array. Changes one caller makes to the returned array are not seen by later callers.
		return formKeys;
	}

	/**
	 * Parameter definitions are not listed by hand here. They are looked up from the
	 * ParaDefines_FI class, and the result maps each string key to a pair of its scope definition
	 * and its parameter definition.
	 */
	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		// Hands the work to ParaDefines.find, passing the class literal, and returns whatever map
		// that lookup produces, empty or not, without changing it.
		return ParaDefines.find(ParaDefines_FI.class);
	}
}
