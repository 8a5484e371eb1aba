/*
 * Gathers per-module lists of table keys that a data clear must delete and answers isMustDelete by
 * lookup. The nine module arrays are grouped in All_STRARRAY_MustDelete. A static block flattens
 * them into one HashMapKeyIgnoreCase when the class loads. Adding a key to any module array is
 * therefore enough for isMustDelete to report it.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.yes.util.HashMapKeyIgnoreCase;

/**
 * @title : 必删，但是不适合主数据的。
 * */
public class ConstMustDelete {
	//必须删除：基础模块：
	private static final String[] STRARRAY_MustDelete_Basis  = {};
	
	/**
	 * The Basis, MM, SD, PP, PM and QM arrays are empty, so those modules add no keys to the map.
	 */
	private static final String[] STRARRAY_MustDelete_MM  = {};
	
	private static final String[] STRARRAY_MustDelete_SD  = {};
	
	private static final String[] STRARRAY_MustDelete_PP  = {};
	
	private static final String[] STRARRAY_MustDelete_PM  = {};

	private static final String[] STRARRAY_MustDelete_QM  = {};

	/**
	 * FI, AP, AR, BM and AM table keys all share this one array. The trailing comma after the last
	 * entry is legal Java and adds no element.
	 */
	private static final String[] STRARRAY_MustDelete_FI  = {
		//FI
		"FI_AnalysisRepository",
		"FI_AutoPayParameter",
		"FI_BalanceInitialValues",
		"FI_BankCheckResult",
		"FI_BankDataInit",
		"FI_BankStatement",
		"FI_CashBillInit",
		"FI_CashFlowDetailData",
		"FI_CashFlowSumData",
		"FI_CashJournal",
		"FI_ChartIndexValue",
		"FI_FCYValuationResult",
		"FI_ZBIndexFormulaValue",
		"FI_LedgerVoucherRelation",
		"FI_PaymentAdvice",
		"FI_ValuationHistory_Balance",
		"FI_ValuationHistory_OpenItem",
		"FI_ValuationVoucherHis",
		"VoucherBalance",
		"FI_VoucherClearHistory",
		"FI_ActualVoucher",
		"FI_VoucherWithClearing",
		"FI_Voucher_Model",
		"FI_VoucherHook",
		"VoucherNBalance",
		//AP
		"AP_DownPayment",
		"AP_PaymentReceipt",
		"AP_EmployeePayment",
		"AP_EmployeeAdvancePayment",
		"AP_PaymentHookResult",
		"AP_Invoice",
		//AR
		"AR_Invoice",
		//BM
		"BM_BlankBillBook",
		"BM_Requisition",
		"BM_BillCancelled",
		"BM_BillPay",
		"BM_ReceivableBillBook",
		"BM_BillEndorsement",
		"BM_BatchCollection",
		"BM_BillDiscount",
		"BM_BillCollection",
		"BM_ReceivableBillChangeDtl",
		"BM_BillCancel",
		"BM_PayBillCancel",
		//AM:固定资产
		"AM_YearChange",
		"AM_ChangeDetail",
		"AM_Initialize",
		"AM_WithAutomaticEE",
		"AM_TransMInCompany",
		"AM_MaintenanceSettlementRule",
		"AM_Construction_Execute",
		"AM_ConstructionRuleRelation",
		"AM_AssetRetirementByScrapping",
		"AM_ReversalOfSettlementOfAuc",
		"AM_ReversalPostingSpecification",
		"AM_DepreciationPostingRun",
		"AM_YearEndClosingAssetAccounting",
		"AM_AssetsCard",
		"AM_AssetsDepValue",
		"AM_InputWorkloadForDep",
		"AM_ManualDepreciation",//手工折旧
		"AM_TakeOverValue",//接管值
		"AM_AfterCapitalization",
		"AM_ConstructionResult",
		"AM_ABST2Result",
		"AM_DepSimulation",
		"AM_SettlementOfAucDetail",
		"AM_PhysicalInventoryList",
		"AM_BatchTransInCompany",
		"AM_PostCapitalization",
		"AM_AllocatedDepValue",
	};
	
	/**
	 * Some keys here have no CO_ prefix, such as CostOrder, COVoucher and PA_ProfitSegment, so the
	 * prefix does not decide which array a key belongs in.
	 */
	private static final String[] STRARRAY_MustDelete_CO  = {
		"CostOrder",
		"CostOrderGroup",
		"COVoucher",
		"CO_ActivityTypeAmountAndPricePlan",
		"CO_StatisticalKeyValuePlan",
		"CO_CostCenterCostElementPlan",
		"CO_ActivityTypeDirectionAllocation",
		"CO_StatisticalKeyActualValue",
		"CO_CostObjectCostElementReposting",
		"CO_StatisticalKeyMonthlyValue",
		"CO_WIPVoucher",
		"CO_MaterialEstimateVoucher",
		"CO_AccountedResultsAnalysis",
		"CO_PPOrderResultsAnalysis",
		"CO_PPOrderResultsAnalysisD",
		"CO_SettleVchRelation",
		"CO_PPOrderCostEstimate",
		"CO_CostCenterSplitAtyTypeResult",
		"CO_ActivityTypeActualPrice",
		"CO_PeriodDistributeWIPVoucher",
		//必须删除的获利能力分析：
		"PA_ProfitSegment",
		"PA_ProfitAnalysisDtl",
		"PA_ProfitSegmentBalance",
		//必须删除的成本核算：
		"CO_ManualCostAllocation",
		"ProfitCenterStatisticalKeyActualValue",
		"ProfitCenterVoucherRelation",
		"COVoucherRelation",
		"ProfitCenterVoucher",
		"CO_ActualCostingExecuteRecord",
		//必须删除的库存核算：
		"CO_MaterialLedger",
		"CO_MaterialLedgerPriceAnalyse",
		"CO_CKMLCRWIP",
		"CO_IO_AvailabilityControl",
		"CO_IO_MakeBudget",
		"CO_IO_SupplementBackBudget",
		"CO_SettleMent",
		"CO_MLMoneyToSendAccount",
		"CO_ProductionOrder",
		"CO_SettleVoucher",
		"CO_MatEstimateCostCompStruct",
		"CO_SaleOrderItemCostEstimate",
		"CO_OrderSettlementDiffCostCompStruct",
		
		"CO_TransDocFromFIAccounting",//CO-FI传输单据
		"CO_TransDocResult",//CO-FI传输结果
	};
	
	/**
	 * Like every module array here, this one matters only through its slot in
	 * All_STRARRAY_MustDelete, since nothing else reads it.
	 */
	private static final String[] STRARRAY_MustDelete_PS  = {
		"PS_Project",
		"PS_WorkBreakdownStructure",
		"PS_Network",
		"PS_Activity",
		"PS_WBSElement",
		"PS_ActivityElement",
		"PS_MaterialComponent",
		"PS_Milestone",
		"PS_GenerateSettlementRules",
		"PS_Budget",
		"PS_ProjectConstruct",
		"PS_BillingPlan",
		"PS_ChangeDates4BillingPlan",
		"PS_WBSCostPlan",
		"PS_WBSActivityTypePlan",
		"PS_WBSCostElementPlan",
		"PS_WBSRevenuesPlan",
		"PS_NetworkConfirmActualData",
		"PS_UnitCostEstimate",
		"PS_ProjectBudgetDocument",
		"PS_NetworkCostEstimate",
		"PS_ActivityRelation",
		"PS_BidStampApplication",
		"PS_CommitmentsDtl",
		};
	
	/**
	 * Static initialisers run top to bottom, so every module array is already built when this
	 * array reads it. An array moved below this line would be read here as null, and the filling
	 * loop would throw a NullPointerException.
	 */
	private static final String[][] All_STRARRAY_MustDelete = {
 			ConstMustDelete.STRARRAY_MustDelete_Basis,//基础模块
 			ConstMustDelete.STRARRAY_MustDelete_MM,//物料管理
 			ConstMustDelete.STRARRAY_MustDelete_SD,//销售与分销
 			ConstMustDelete.STRARRAY_MustDelete_PP,//生产
 			ConstMustDelete.STRARRAY_MustDelete_PM,//设备
 			ConstMustDelete.STRARRAY_MustDelete_QM,//质量
 			ConstMustDelete.STRARRAY_MustDelete_FI,//财务
 			ConstMustDelete.STRARRAY_MustDelete_CO,//成本
 			ConstMustDelete.STRARRAY_MustDelete_PS//项目
 			};
 	
 	/**
 	 * Used as a set: values are null and only containsKey matters. A key listed in two module
 	 * arrays is stored once.
 	 */
 	private final static HashMapKeyIgnoreCase<String> ALL_MustDelete_Map = new HashMapKeyIgnoreCase<String>();
 
 	static{
 		for(String[] array:All_STRARRAY_MustDelete){
 			for(String elem : array){
 				ALL_MustDelete_Map.put(elem,null);
 			}
 		}
 	}
 	
	/**
	 * Looks the key up in the flattened map; a key found in no module array gives false.
	 */
	public static boolean isMustDelete(String tableKey){
			return ALL_MustDelete_Map.containsKey(tableKey);
	}
}
