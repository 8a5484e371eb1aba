/*
 * Supplies the controlling module's settings through IBusinessSetting as fixed lists. These are
 * the classes whose functions are listed for registration, the form keys listed for the global
 * cache, and the form keys listed for initialization. Each method only returns an array literal or
 * null and touches no fields. The methods therefore share no state and may be called in any order.
 */
package com.vellelia.erp.co;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.co.cca.CostCenterCycleFormula;
import com.vellelia.erp.co.cca.CostEstimate;
import com.vellelia.erp.co.cca.MaterialCostEstimateWithQuantityStructrue;
import com.vellelia.erp.co.cca.MaterialPriceUpdate;
import com.vellelia.erp.co.cca.PricePrecisionHandle;
import com.vellelia.erp.co.cca.ProductionOrderCostEstimate;
import com.vellelia.erp.co.cca.RevaluateProcessOrdersActualPrices;
import com.vellelia.erp.co.cofi.COFIIntegration;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.common.CostCenterPlanHelp;
import com.vellelia.erp.co.common.CostCenterSplitting;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.co.common.ValuationVariantUtil;
import com.vellelia.erp.co.dictionary.COProductOrderTypeDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_AllocationStrItemDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_CalculationBaseDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_CostComponentDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_CostingSheetCreditsDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.CO_OverheadRateDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.SourceStrItemDictionaryTreeImpl;
import com.vellelia.erp.co.dictionary.VersionDictionaryTreeImpl;
import com.vellelia.erp.co.formula.ActivityTypeFormula;
import com.vellelia.erp.co.formula.CO_ProductionOrderFormula;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.co.formula.CostCenterFormula;
import com.vellelia.erp.co.formula.CostElementFormula;
import com.vellelia.erp.co.formula.CostOrderFormula;
import com.vellelia.erp.co.formula.StatisticalKeyFormula;
import com.vellelia.erp.co.formula.TransDocFromFIAccountingFormula;
import com.vellelia.erp.co.ml.NewMaterialLedger;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil;
import com.vellelia.erp.co.ml.coststruct.NewMLCostStructure;
import com.vellelia.erp.co.ml.formula.MLSplitMoneyToAccount;
import com.vellelia.erp.co.ml.formula.MLSplitStructureManager;
import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.co.ml.graph.NewGraph;
import com.vellelia.erp.co.ml.report.MLPriceAndStockValue;
import com.vellelia.erp.co.ml.report.MLPurSalesAndInventory;
import com.vellelia.erp.co.ml.report.MaterialLedgerAnalysis;
import com.vellelia.erp.co.ml.report.WIPMaterialAndActivityCost;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.co.pca.ProfitAnalysisFormula;
import com.vellelia.erp.co.pca.ProfitCenterCycleFormula;
import com.vellelia.erp.co.pca.ProfitabilityAyalysisFormula;
import com.vellelia.erp.co.settle.CostOrderSettlement;
import com.vellelia.erp.co.settle.OrderSettlement;
import com.vellelia.erp.co.settle.OrderSettlementUtil;
import com.vellelia.erp.co.settle.ProductionOrder;
import com.vellelia.erp.co.settle.ProductionOrderSettlement;
import com.vellelia.erp.co.settle.WIPCalculate;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.co.voucher.COVoucherFormula;
import com.vellelia.erp.co.voucher.NewCOVoucher;
import com.vellelia.erp.co.voucher.NewProfitVoucher;
import com.vellelia.erp.co.voucher.PM_OrderConfirmation2COVoucher;
import com.vellelia.erp.co.voucher.PP_ProcessConfirm2COVoucher;
import com.vellelia.erp.co.voucher.ProfitCenterVoucherFormula;

/**
 * Keeps no fields. Every call builds a new array, so a caller that changes a returned array does
 * not affect later calls.
 */
public class BusinessSettingRegister_CO implements IBusinessSetting {

	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		// Entries are not in alphabetical order, and nothing in this class depends on their
		// position. A new class can go anywhere in the list, as long as it is imported.
		return new Class<?>[] { 
				ActivityTypeFormula.class, 
				CO_ProductionOrderFormula.class, 
				COCommonUtil.class,
				ControllingAreaFormula.class, 
				CostCenterFormula.class, 
				CostComponentStructureFormula.class,
				CostElementFormula.class, 
				CostOrderSettlement.class, 
				CostOrderFormula.class, 
				COVoucherCreater.class,
				COVoucherFormula.class, 
				ExecuteCostStructrueUtil.class, 
				MaterialCostEstimateWithQuantityStructrue.class, 
				MaterialLedgerAnalysis.class, 
				MaterialLedgerFormula.class, 
				MaterialPriceUpdate.class,
	            MLSplitMoneyToAccount.class, 
	            MLSplitStructureManager.class, 
	            NewCOVoucher.class, 
	            NewMaterialLedgerIntegration.class,
				NewMLCostStructure.class, 
				NewProfitVoucher.class, 
				OrderSettlement.class, 
				OrderSettlementUtil.class,
				PM_OrderConfirmation2COVoucher.class, 
				PP_ProcessConfirm2COVoucher.class, 
				ProductionOrder.class, 
				ProductionOrderCostEstimate.class,
				ProductionOrderSettlement.class, 
				ProfitabilityAyalysisFormula.class, 
				ProfitAnalysisFormula.class, 
				ProfitCenterCycleFormula.class, 
				ProfitCenterVoucherFormula.class, 
				RevaluateProcessOrdersActualPrices.class,
				SourceStrItemDictionaryTreeImpl.class, 
				StatisticalKeyFormula.class, 
				TransDocFromFIAccountingFormula.class, 
				ValuationVariantUtil.class,
				VersionDictionaryTreeImpl.class, 
				WIPCalculate.class, 
				CostCenterCycleFormula.class, 
				CO_AllocationStrItemDictionaryTreeImpl.class, 
				CostCenterSplitting.class,
				CostEstimate.class, 
				COProductOrderTypeDictionaryTreeImpl.class, 
				CostCenterPlanHelp.class, 
				CO_CalculationBaseDictionaryTreeImpl.class,
				CO_CostingSheetCreditsDictionaryTreeImpl.class, 
				CO_CostComponentDictionaryTreeImpl.class, 
				CO_OverheadRateDictionaryTreeImpl.class, 
				NewMaterialLedger.class, 
				NewGraph.class, 
				COFIIntegration.class,
				PricePrecisionHandle.class,
				MLPriceAndStockValue.class,
				MLPurSalesAndInventory.class,
				WIPMaterialAndActivityCost.class
		};
	}

	/**
	 * Declares ClassNotFoundException like functionClsInit but performs no class lookup at all.
	 */
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
		// Returns null rather than an empty array. A caller that loops over the result must check
		// for null first, or it gets a NullPointerException.
		return null;
	}

	@Override
	public String[] globalCacheFormKeys() throws ClassNotFoundException {
		// Keys are plain strings and are not checked at compile time. A misspelling, even in
		// letter case, compiles but no longer equals the intended key. Keys that look alike are
		// separate entries and must stay exactly as written: for example CO_CostCenterCycle,
		// CO_CostCenterCycleSeqment and CO_CostCenterCycleAndSeqment. The trailing comma after the
		// last key is legal in a Java array initializer and adds no empty element.
		return new String[] { 
				"V_CostCenter", 
				"CO_CostComponent", 
				"CO_MatEstimateCostCompStruct",
				"V_CostCenterGroup", 
				"CO_CostCompGroup", 
				"CostElement", 
				"CostElementGroup", 
				"ActivityType",
				"StatisticalKey", 
				"CO_ActiveMaterialLedger", 
				"CO_ActiveActualCosting", 
				"CO_AssignmentCostObject",
				"CO_CostCenterCycle", 
				"CO_CostCenterCycleSeqment", 
				"CO_AllocationStrItem", 
				"CO_AssignCostCompStruct",
				"CO_SplitStructureRule",
				"CO_SplitStructure",
                "CO_ResultsAnalysisKey",
                "PA_AssignControllingAreaToOC",
                "PA_MaintainOperatingConcern",
                "PA_SDConditionAssignMoneyValueField",
                "PA_SDQuantityFieldAssignQuantityValueField",
                "PA_CharacteristicDerivation",
                "PA_COPATransferStructure",
                "PA_COPATransferStructureItem",
                "ProfitCenterCycle",
                "PA_ActiveProfitAnalysis",
                "PA_ActiveTransferIncomingSaleOrder",
                "PA_DerivationRuleData",
                "PA_ProfitSegmentDefine",
                "PA_ResetValueField",
                "PA_CharacteristicDerivationList",
                "PA_CharDerivationMove",
                "PA_CharDerivationClear",
                "AssignCostComponetForCOPA",
				"AssignmentCharactryGroup",             
                "PA_COPCharactryGroup",                 
				"CO_SourceStructure",                   
                "CO_SourceStrItem",                     
                "CO_IO_DefineAvailabilityControl",      
                "ControllingAreaToCompanyCode",         
                "Version",                              
				"ActivateActualMovingPrice",            
                "CO_ActivityPriceCalSetting",           
                "CO_CostCompStructrue",                 
                "CO_CostControlLevel",                  
                "CO_IntegrationVariantToFI",  
                "CO_SettlementVariant",
                "CO_WIPRowMark",                        
                "ActiveDistributionOfCompDiff",         
                "CO_ActiveCostComponentSplit",          
                "CO_ActiveWIP",                         
                "CO_AssignCostingKeysToMaterialType",   
				"CO_CostEleAssignWIPRowMark",           
                "CO_DeterminateEnhance",                
                "CO_IntegrationVarToCpyCode",           
                "CO_OverHeadGroup",                     
                "CO_SetRevalConDisavle",                
                "CO_SettleTimeAndDistribute",           
				"CO_WIPAccountRule",                    
                "CO_WIPRowMarkAssignAccount",           
                "ProfitCenter2ControllingAreaSetting",  
                "ProfitCenterAssignToAccount",
                "V_ControllingArea",						
                "CO_CostCenter2ControllingAreaSetting",
                "CostCenterCategory",
                "ActivityTypeGroup",
                "StatisticalKeyGroup",
                "CO_CostCenterCycleAndSeqment",
                "AccessSequence",
		};
	}

	@Override
	public String[] initializeFormKeys() throws ClassNotFoundException {
		// None of these keys also appears in globalCacheFormKeys, so the two key lists do not
		// overlap. As in the other list, the trailing comma before the closing brace adds no
		// element.
		return new String[] { 
				"CO_CostingVariant", 
				"CO_CostingType", 
				"CO_ValuationVariants",
				"CO_DateControl", 
				"CO_QuantityStruControl", 
				"CO_CalculationBase",
				"CO_OverheadRate", 
				"CO_CostingSheetCredits", 
				"CO_OverHeadKey", 
				"CO_CostingSheet",
				"CO_OrderType", 
				"CO_SettlementProfile", 
				"CO_AllocationStructure", 
				"CO_BudgetProfile",
                "PA_Characteristics", 
                "CO_ProductOrderType", 
                "PA_ValueField", 
                "PA_RecordType", 
                "CO_ObjectClass",   
                "CO_BusinessTransaction", 
                "CO_MaterialLedgerType",
                "CO_MaterialUpdateStructure",
                "CO_OriginGroup",
                "CO_ResultsAnalysisVersion", };
	}
}
