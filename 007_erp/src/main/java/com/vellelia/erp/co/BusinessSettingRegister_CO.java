/*
 * Registers the CO module through IBusinessSetting by returning fixed arrays of function classes
 * and form keys, plus the module's parameter definitions. Each method builds its result on every
 * call and reads no instance state, so each call returns a new array or lookup result. The class
 * holds no ordering or filtering logic. Adding a CO formula class or configuration form to the
 * module means adding it to the matching array here.
 */
package com.vellelia.erp.co;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.co.budget.CO_CostOrderBudgetUsingFormula;
import com.vellelia.erp.co.budget.MakeBudget;
import com.vellelia.erp.co.cca.CostCenterCycleFormula;
import com.vellelia.erp.co.cca.CostEstimate;
import com.vellelia.erp.co.cca.JobTypeRevaluation;
import com.vellelia.erp.co.cca.MLMonthlySettle;
import com.vellelia.erp.co.cca.MaterialCostEstimateWithQuantityStructrue;
import com.vellelia.erp.co.cca.MaterialPriceUpdate;
import com.vellelia.erp.co.cca.PCCCostEstimate;
import com.vellelia.erp.co.cca.PricePrecisionHandle;
import com.vellelia.erp.co.cca.ProductionOrderCostEstimate;
import com.vellelia.erp.co.cca.ProductionOrderMonthlySettle;
import com.vellelia.erp.co.cca.ProductionOrderPeriodCost;
import com.vellelia.erp.co.cca.RevaluateProcessOrdersActualPrices;
import com.vellelia.erp.co.cca.UpdateReportPoint;
import com.vellelia.erp.co.cofi.COFIIntegration;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.common.COPSCommonUtil;
import com.vellelia.erp.co.common.CheckAndFilterFormula;
import com.vellelia.erp.co.common.CostCenterPlanHelp;
import com.vellelia.erp.co.common.CostCenterSplitting;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.co.dataInterface.CODataInterfaceSetTest;
import com.vellelia.erp.co.dictionary.COProductOrderTypeDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_AllocationStrItemDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_CalculationBaseDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_CostComponentDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_CostingSheetCreditsDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_OverheadRateDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_PCCTypeDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.SourceStrItemDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.VersionDictionaryTreeImpl;
import com.vellelia.erp.co.formula.ActivityTypeFormula;
import com.vellelia.erp.co.formula.CO_ProductionOrderFormula;
import com.vellelia.erp.co.formula.CalcPMOrderCost;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.co.formula.CostCenterFormula;
import com.vellelia.erp.co.formula.CostCollectorFormula;
import com.vellelia.erp.co.formula.CostElementFormula;
import com.vellelia.erp.co.formula.CostOrderFormula;
import com.vellelia.erp.co.formula.ExtendByRegionFormula;
import com.vellelia.erp.co.formula.PMOrderCostFormula;
import com.vellelia.erp.co.formula.StandardCostEstimateRefFormula;
import com.vellelia.erp.co.formula.StatisticalKeyFormula;
import com.vellelia.erp.co.formula.TransDocFromFIAccountingFormula;
import com.vellelia.erp.co.ml.NewMaterialLedger;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil;
import com.vellelia.erp.co.ml.coststruct.NewMLCostStructure;
import com.vellelia.erp.co.ml.formula.MLCostStructrueInitialize;
import com.vellelia.erp.co.ml.formula.MLPriceCustomUpdate;
import com.vellelia.erp.co.ml.formula.MLPriceDeterminationUpdate;
import com.vellelia.erp.co.ml.formula.MLPriceMaterialUpdate;
import com.vellelia.erp.co.ml.formula.MLSplitMoneyToAccount;
import com.vellelia.erp.co.ml.formula.MLSplitStructureManager;
import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.co.ml.graph.NewGraph;
import com.vellelia.erp.co.ml.report.AccountAndMLStockSubLedger;
import com.vellelia.erp.co.ml.report.AccountAndMLStockSubLedgerBalance;
import com.vellelia.erp.co.ml.report.MLActualCostComposition;
import com.vellelia.erp.co.ml.report.MLPriceAndStockValue;
import com.vellelia.erp.co.ml.report.MLPriceAndStockValueBalance;
import com.vellelia.erp.co.ml.report.MLPurSalesAndInventory;
import com.vellelia.erp.co.ml.report.MaterialLedgerAnalysis;
import com.vellelia.erp.co.ml.report.WIPMaterialAndActivityCost;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.co.para.ParaDefines_CO;
import com.vellelia.erp.co.pca.ProfitCenterCycleFormula;
import com.vellelia.erp.co.pca.ProfitCenterVoucherCreater;
import com.vellelia.erp.co.settle.CostOrderSettlement;
import com.vellelia.erp.co.settle.OrderSettlement;
import com.vellelia.erp.co.settle.OrderSettlementUtil;
import com.vellelia.erp.co.settle.PCCWIPCalculate;
import com.vellelia.erp.co.settle.ProductionOrder;
import com.vellelia.erp.co.settle.ProductionOrderSettlement;
import com.vellelia.erp.co.settle.ResultAnalysis;
import com.vellelia.erp.co.settle.WIPCalculate;
import com.vellelia.erp.co.settle.report.ResultAnalysisReport;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.co.voucher.COVoucherFormula;
import com.vellelia.erp.co.voucher.COVoucherProcessFormula;
import com.vellelia.erp.co.voucher.NewCOVoucher;
import com.vellelia.erp.co.voucher.PM_OrderConfirmation2COVoucher;
import com.vellelia.erp.co.voucher.PP_ProcessConfirm2COVoucher;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * None of the overrides reads instance fields, so one instance behaves the same however many times
 * its methods are called.
 */
public class BusinessSettingRegister_CO implements IBusinessSetting {

    @Override
    public Class<?>[] functionClsInit() {
	// Returns the module's formula, utility, dictionary-tree, report, settlement and voucher
	// classes as one array literal. The literal must compile against every listed class, so a
	// class deleted from the codebase also has to be removed here. Several entries use fully
	// qualified names instead of imports; both forms refer to the same classes. A class left out
	// of this array is not returned by this module.
	return new Class[] { ActivityTypeFormula.class, CO_ProductionOrderFormula.class, COCommonUtil.class,
		ControllingAreaFormula.class, CostCenterFormula.class, CostComponentStructureFormula.class,
		CostElementFormula.class, CostOrderSettlement.class, CostOrderFormula.class, COVoucherCreater.class,
		COVoucherFormula.class, ExecuteCostStructrueUtil.class,
		MaterialCostEstimateWithQuantityStructrue.class, MaterialLedgerAnalysis.class,
		MaterialLedgerFormula.class, MaterialPriceUpdate.class, MLSplitMoneyToAccount.class,
		MLSplitStructureManager.class, NewCOVoucher.class, NewMaterialLedgerIntegration.class,
		NewMLCostStructure.class, OrderSettlement.class, OrderSettlementUtil.class,
		CheckAndFilterFormula.class, PM_OrderConfirmation2COVoucher.class,
		PP_ProcessConfirm2COVoucher.class, ProductionOrder.class, ProductionOrderCostEstimate.class,
		ProductionOrderSettlement.class, RevaluateProcessOrdersActualPrices.class,
		SourceStrItemDictionaryTreeImpl.class, StatisticalKeyFormula.class,
		TransDocFromFIAccountingFormula.class, VersionDictionaryTreeImpl.class, WIPCalculate.class,
		CostCenterCycleFormula.class, CO_AllocationStrItemDictionaryTreeImpl.class,
		ExtendByRegionFormula.class, CostCenterSplitting.class, CostEstimate.class,
		COProductOrderTypeDictionaryTreeImpl.class, CostCenterPlanHelp.class,
		CO_CalculationBaseDictionaryTreeImpl.class, CO_CostingSheetCreditsDictionaryTreeImpl.class,
		CO_CostComponentDictionaryTreeImpl.class, CO_OverheadRateDictionaryTreeImpl.class,
		NewMaterialLedger.class, NewGraph.class, COFIIntegration.class, PricePrecisionHandle.class,
		MLPriceAndStockValue.class, MLPriceAndStockValueBalance.class, MLPurSalesAndInventory.class,
		WIPMaterialAndActivityCost.class, AccountAndMLStockSubLedger.class,
		AccountAndMLStockSubLedgerBalance.class, MakeBudget.class, CO_CostOrderBudgetUsingFormula.class,
		MLActualCostComposition.class, ProductionOrderPeriodCost.class,
		ProductionOrderMonthlySettle.class, JobTypeRevaluation.class, MLMonthlySettle.class,
		MLPriceMaterialUpdate.class, ProfitCenterCycleFormula.class, StandardCostEstimateRefFormula.class,
		MLCostStructrueInitialize.class, MLPriceDeterminationUpdate.class,COPSCommonUtil.class,PMOrderCostFormula.class,MLPriceCustomUpdate.class,
		CalcPMOrderCost.class, ProfitCenterVoucherCreater.class, ResultAnalysis.class,ResultAnalysisReport.class,
		CODataInterfaceSetTest.class, CO_PCCTypeDictionaryTreeImpl.class, PCCCostEstimate.class,
		CostCollectorFormula.class,UpdateReportPoint.class,PCCWIPCalculate.class,COVoucherProcessFormula.class,
		com.vellelia.erp.co.common.CycleProcess.class,
		com.vellelia.erp.co.ml.voucher.MLFullMonthPriceUtil.class,
		com.vellelia.erp.co.ml.formula.MLExecuteResultHandler.class,
				// formula classes listed by the other copy of this register (001_com)
				com.vellelia.erp.co.voucher.NewProfitVoucher.class, com.vellelia.erp.co.pca.ProfitabilityAyalysisFormula.class,
				com.vellelia.erp.co.pca.ProfitAnalysisFormula.class, com.vellelia.erp.co.voucher.ProfitCenterVoucherFormula.class,
				com.vellelia.erp.co.common.ValuationVariantUtil.class
			};
    }

    @Override
    public Class<?>[] shortFunctionClsInit() {
	// Returns null rather than an empty array, so any code reading this result gets no array to
	// iterate for the CO module.
	return null;
    }

    @Override
    public String[] globalCacheFormKeys() {
	// Form keys returned for global caching. Most carry the CO_ prefix; V_CostCenter,
	// V_CostCenterGroup, ActivateActualMovingPrice and StatisticalKeyGroup do not.
	// CO_StatisticalKeyGroup and StatisticalKeyGroup are two distinct strings, so both entries
	// count. The keys are plain string literals and are not checked in this class, so a misspelled
	// key is returned as written.
	return new String[] { "V_CostCenter", "CO_CostComponent", "V_CostCenterGroup", "CO_CostCompGroup",
		"CO_CostElement", "CO_CostElementGroup", "CO_ActivityType", "CO_StatisticalKey",
		"CO_ActiveMaterialLedger", "CO_ActiveActualCosting", "CO_AssignmentCostObject", "CO_CostCenterCycle",
		"CO_CostCenterCycleSeqment", "CO_StatisticalKeyGroup", "CO_AllocationStrItem", "CO_AssignCostCompStruct",
		"CO_SplitStructureRule", "CO_SplitStructure", "CO_ResultAnalysisKey", "CO_SourceStructure",
		"CO_SourceStrItem", "CO_DefineAvailabilityControl", "ActivateActualMovingPrice", "CO_ActivityPriceCalSetting",
		"CO_CostCompStructrue", "CO_CostControlLevel", "CO_IntegrationVariantToFI", "CO_SettlementVariant",
		"CO_WIPRowMark", "CO_ActiveDistributionOfCompDiff", "CO_ActiveCostComponentSplit", "CO_ActiveWIP",
		"CO_CostEleAssignWIPRowMark", "CO_DeterminateEnhance", "CO_IntegrationVarToCpyCode", "CO_OverHeadGroup",
		"CO_SetRevalConDisavle", "CO_SettleTimeAndDistribute", "CO_WIPAccountRule", "CO_WIPRowMarkAssignAccount",
		"CO_ProfitCenter2ControllingAreaSetting", "CO_ProfitCenterAssignToAccount",
		"CO_CostCenter2ControllingAreaSetting", "CO_ActivityTypeGroup", "CO_SettleMent", "StatisticalKeyGroup",
		"CO_CostCenterCycleAndSeqment", "CO_AvailabilityControl", "CO_FunctionAreaToSubject","CO_PMOrderType_ParasSet",
		"CO_MaterialLedgerType", "CO_MaterialUpdateStructure", "CO_OriginGroup","CO_ResultAnalysisVersion",
		"CO_BindPriceTypeToValuaClass"};
    }

    @Override
    public String[] initializeFormKeys() {
	// Returns twenty initialization form keys, which is a different list from the global-cache
	// keys above. Version is the only entry without the CO_ prefix.
	return new String[] { "CO_AllocationStructure", "CO_BudgetProfile", "CO_CalculationBase", "CO_CostingSheet",
		"CO_CostingSheetCredit", "CO_CostingType", "CO_CostingVariant", "CO_CostingDateControl",
		"CO_ObjectClass", "CO_OrderType", "CO_OverHeadKey", "CO_OverheadRate", "CO_ProductOrderType",
		"CO_QuantityStruControl", "CO_SettlementProfile", "CO_ValuationVariant", "Version", "CO_QtyStructureType",
		"CO_CostEstimateVersion","CO_PCCType"};

    }

    @Override
    public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
	// Passes ParaDefines_CO.class to ParaDefines.find. Judging by the return type, the result maps
	// each parameter name to a pair of its scope definition and its parameter definition.
	return ParaDefines.find(ParaDefines_CO.class);
    }

}
