/*
 * Registers the PP module's settings through IBusinessSetting. It supplies formula classes, one
 * short-name function class, form keys for the global cache, for initialization and for master
 * forms, parameter definitions, and a preload map. Every method builds a new array or map on each
 * call and keeps no state, so a caller that changes what it receives does not affect later calls.
 * Parameter definitions are not listed here but derived from ParaDefines_PP through
 * ParaDefines.find. Changing what the module registers means editing the matching list.
 */
package com.vellelia.erp.pp;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.pp.confirm.ProcessConfirm;
import com.vellelia.erp.pp.confirm.ProcessConfirmBaseFormula;
import com.vellelia.erp.pp.confirm.ProcessconfirmGoodsMovement;
import com.vellelia.erp.pp.confirm.ProductOrderConfirm;
import com.vellelia.erp.pp.confirm.ProductionOrderConfirm;
import com.vellelia.erp.pp.confirm.ProductionOrderFocusConfirm;
import com.vellelia.erp.pp.confirm.RepeatManufactureConfirm;
import com.vellelia.erp.pp.crp.CapacityEvaluation;
import com.vellelia.erp.pp.crp.CapacityFormula;
import com.vellelia.erp.pp.crp.CapacityInWorkCenter;
import com.vellelia.erp.pp.crp.SchedulingParameters;
import com.vellelia.erp.pp.crp.WorkShiftFunction;
import com.vellelia.erp.pp.dataInterface.PPDataInterfaceSetTest;
import com.vellelia.erp.pp.forecasting.formula.ForecastingFormula;
import com.vellelia.erp.pp.function.BulletinBoardFormula;
import com.vellelia.erp.pp.function.CalendarFormula;
import com.vellelia.erp.pp.function.CoProductFormula;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.function.DiscontinuationFormula;
import com.vellelia.erp.pp.function.MRPFormula;
import com.vellelia.erp.pp.function.MRPPlanFormula;
import com.vellelia.erp.pp.function.MonthlySalesPlanFormula;
import com.vellelia.erp.pp.function.PPVersionFormula;
import com.vellelia.erp.pp.function.PlanIndependentDemandFormula;
import com.vellelia.erp.pp.function.PlanOrderFormula;
import com.vellelia.erp.pp.function.ProcessOrderFormula;
import com.vellelia.erp.pp.function.ProductionOrderFormula;
import com.vellelia.erp.pp.function.ProductionOrderOperationFormula;
import com.vellelia.erp.pp.function.RepeatManufactScheduleFormula;
import com.vellelia.erp.pp.function.RepeatManufacturePullListFormula;
import com.vellelia.erp.pp.function.SettleMentAdjustFormula;
import com.vellelia.erp.pp.masterdata.BOMSelectFormula;
import com.vellelia.erp.pp.masterdata.EngineeringChangeFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.pp.masterdata.MaterialBOMFormula;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.erp.pp.masterdata.WorkCenterFormula;
import com.vellelia.erp.pp.mrp.LTPReportGeneration;
import com.vellelia.erp.pp.mrp.MRPExecutiveFunction;
import com.vellelia.erp.pp.mrp.MRPStockAndRequirementDisplayData;
import com.vellelia.erp.pp.mrp.Reduction;
import com.vellelia.erp.pp.mrp.RequirementTypeFormula;
import com.vellelia.erp.pp.mrp.StockAndRequirementListDisplay;
import com.vellelia.erp.pp.mrp.stk.TraceFormula;
import com.vellelia.erp.pp.mrp.testing.DelBOMDataToMRP;
import com.vellelia.erp.pp.mrp.testing.DelMaterialDataToMRP;
import com.vellelia.erp.pp.mrp.testing.DelPlanIndeReqDataToMRP;
import com.vellelia.erp.pp.mrp.testing.GenBOMDataToMRP;
import com.vellelia.erp.pp.mrp.testing.GenMaterialDataToMrp;
import com.vellelia.erp.pp.mrp.testing.GenPlanIndeReqDataToMRP;
import com.vellelia.erp.pp.mrp.testing.MRPStart;
import com.vellelia.erp.pp.para.ParaDefines_PP;
import com.vellelia.erp.pp.push.PlanOrderConvertPush;
import com.vellelia.erp.pp.push.ProductionOrderPush;
import com.vellelia.erp.pp.push.ReferenceBillPush;
import com.vellelia.erp.pp.report.MaterialBOMReport;
import com.vellelia.erp.pp.vc.FunFixed;
import com.vellelia.erp.pp.vc.PlanningProfileFormula;
import com.vellelia.erp.pp.vc.VariantConfigurationFormula;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class BusinessSettingRegister_PP implements IBusinessSetting {
	
	/**
	 * Returns Class objects only; nothing here instantiates them. Most entries come from imports,
	 * but the last seven are written with fully qualified names and need no import line, so moving
	 * one of them to another package breaks its entry here directly.
	 */
	@Override
	public Class<?>[] functionClsInit() {
		// Entries come from the crp, masterdata, confirm, function, mrp, mrp.testing, mrp.stk,
		// push, report, vc, forecasting.formula and dataInterface packages; the Gen and Del
		// classes and MRPStart from mrp.testing are returned together with all the rest.
		return new Class[]{
			CapacityEvaluation.class,
			CapacityFormula.class,
			CapacityInWorkCenter.class,
			WorkShiftFunction.class,
			BOMSelectFormula.class,
			CalendarFormula.class,
			CommonFormulaUtils.class,
			MaterialAssemblyDevelopment.class,
			MaterialBOMFormula.class,
			MaterialBOMReport.class,
			MRPPlanFormula.class,
			PlanOrderConvertPush.class,
			PlanOrderFormula.class,
			PlanIndependentDemandFormula.class,
			ProductionOrderFormula.class,
			ProductionOrderFocusConfirm.class,
			ProductionOrderOperationFormula.class,
			ProductionOrderPush.class,
			ProductOrderConfirm.class,
			RoutingSelectFormula.class,
			RoutingFormula.class,
			SchedulingParameters.class,
			PPVersionFormula.class,
			WorkCenterFormula.class,
			ProcessConfirm.class,
			ProcessConfirmBaseFormula.class,
			ProcessconfirmGoodsMovement.class,
			ProductionOrderConfirm.class,
			ForecastingFormula.class,
			MRPExecutiveFunction.class,
			MRPStockAndRequirementDisplayData.class,
			RequirementTypeFormula.class,
			FunFixed.class,
			VariantConfigurationFormula.class,
			PlanningProfileFormula.class,
			Reduction.class,
			CoProductFormula.class,
			MonthlySalesPlanFormula.class,
			DiscontinuationFormula.class,
			SettleMentAdjustFormula.class,
			GenMaterialDataToMrp.class,
			GenBOMDataToMRP.class,
			GenPlanIndeReqDataToMRP.class,
			MRPStart.class,
			DelMaterialDataToMRP.class,
			DelBOMDataToMRP.class,
			DelPlanIndeReqDataToMRP.class,
			MRPFormula.class,
			EngineeringChangeFormula.class,
			LTPReportGeneration.class,
			RepeatManufactureConfirm.class,
			RepeatManufactScheduleFormula.class,
			StockAndRequirementListDisplay.class,
			RepeatManufacturePullListFormula.class,
			PPDataInterfaceSetTest.class,
			ProcessOrderFormula.class,
			ReferenceBillPush.class,
			BulletinBoardFormula.class,
			TraceFormula.class,
				// formula classes listed by the other copy of this register (001_com)
				com.vellelia.erp.pp.confirm.AutoCreateProcessConfrimBillFromMES.class,
				com.vellelia.erp.pp.report.OrderInformationSystemReport.class,
				com.vellelia.erp.pp.function.PickingList4ProductionFormula.class,
				com.vellelia.erp.pp.confirm.ProcessConfirmByMES.class, com.vellelia.erp.pp.mrp.GenStockAndRequirementList.class,
				com.vellelia.erp.pp.function.TestMRPPerformance2Formula.class,
				com.vellelia.erp.pp.function.ProductionReceiptFormula.class
		};
	}
	
	/**
	 * ShortNameFunction_pp has no import, so it resolves from this class's own package,
	 * com.vellelia.erp.pp.
	 */
	@Override
	public Class<?>[] shortFunctionClsInit() {
		return new Class[]{
			ShortNameFunction_pp.class	
		};
	}

	/**
	 * Keys are plain strings with no compile-time check, so each must match its form key exactly
	 * as spelled. All of them start with PP_ except V_WorkCenter and V_Calendar. Near-identical
	 * entries are separate keys, such as PP_RoutingDefaultValueSet and PP_RoutingDefaultValue, or
	 * PP_SchedulingParameters_PlanOrder, _Production and _SOP.
	 */
	@Override
	public String[] globalCacheFormKeys() {
		return new String[] {
			"PP_ATPCheckingControl",
			"PP_MRPArea",
			"PP_MRPController",
			"PP_MRPGroup",
			"PP_PlanningArea",
			"V_WorkCenter",
			"PP_AssignRequireType",
			"PP_AvailabilityCheckRule4MRPGroup",
			"PP_AvailabilityCheckRule4Plant",
			"PP_AvaliableStockDecision",
			"PP_BOMDtlAllowType",
			"PP_BOMHeadAllowType",
			"PP_EffectivePastStartDate",
			"PP_MRPPlanPeriod",
			"PP_PlanTimeFenceLength",
			"PP_SetDefaultOrderType",
			"PP_MRPDataPersistent",
			"PP_SchedulingParameters_PlanOrder",
			"PP_SchedulingParameters_Production",
			"PP_SchedulingParameters_SOP",
			"PP_Capacity",
			"PP_BOMExplosionControl",
			"PP_MRPType",
			"PP_Parameter",
			"PP_StandardValueKey",
			"PP_WorkCenterCategory",
			"PP_BOMUsage",
			"PP_ControlCode",
			"PP_SpecialPurType",
			"V_Calendar",
			"PP_ProductOrderType",
			"PP_ProductOrderType_ParasSet",
			"PP_ProductConfirm_ParasSet_Query",
			"PP_RoutingStatus",
			"PP_RoutingUsage",
			"PP_RoutingPrioritySet",
			"PP_RoutingDefaultValueSet",
			"PP_WorkCenterUsage",
			"PP_ItemCategory",
			"PP_PlanOrderParameterSet",
			"PP_MRPElementText",
			"PP_BOMPriorityOrder",
			"PP_Application",
			"PP_BOMStatus",
			"PP_StrategyGroup",
			"PP_PlanStrategy",
			"PP_RequirementType",
			"PP_RequirementClass",
			"PP_BatchType",
			"PP_SchedulingMarginKey",
			"PP_MaterialTypeAttribution",
			"PP_ProOptionalDecision",
			"PP_MRPOptionalDecision",
			"PP_Version",
			"PP_RequireVersion",
			"PP_Formula",
			"PP_FormulaKey",
			"PP_SchedulingType",
			"PP_DependencyStatus",
			"PP_DependencyGroup",
			"PP_VariantTablesStatus",
			"PP_VariantTableGroup",
			"PP_RelevancyToSale",
			"PP_RelevancyToCosting",
			"PP_SparePartIndicator",
			"PP_CapacityCategory",
			"PP_CapacityPlanner",
			"PP_AvailiableCapacityVersion",
			"PP_ListType",
			"PP_MaterialBOMDefaultValueSet",
			"PP_ProductionScheduler",
			"PP_RoutingDefaultValue",
			"PP_VariantTables",
			"PP_DefaultConsumptionInfo",
			"PP_SetDefaultItemNum",
			"PP_SetDefaultPurReqNum",
			"PP_PlanAloneDemandDefault",
			"PP_ProductSchedulingProfile",
			"PP_Dependency",
			"PP_IsMRPBill",
			"PP_StandardTextKey",
			"PP_WorkShiftGroup",
			"PP_OrderGroup",
			"PP_ResponsiblePerson",
			"PP_WorkShift_ShiftDefine",
			"PP_WorkShift_ShiftSequence",
			"PP_PlanScheme",
			"PP_MRPSchedulingProfile",
			"PP_Predict_WeightGroup",
			"PP_RepeatManufactureProfile"
		};
	}
	
	/**
	 * PP_MasterModifyStatus is the only key returned here, and it is not in the global cache list
	 * above.
	 */
	@Override
	public String[] initializeFormKeys() {
		return new String[]{
			"PP_MasterModifyStatus"	
		};
	}
	
	/**
	 * Delegates to ParaDefines.find on ParaDefines_PP. The result maps String keys to a pair of
	 * the ParaScopeDefine and ParaDefine annotation types, the same two annotations that
	 * ParaDefines_PM places at class level and on each constant.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		return ParaDefines.find(ParaDefines_PP.class);
	}

	@Override
	public HashMapIgnoreCase<String[][]> preLoadSetting_oidSource() {
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<>();
		// The map holds one entry: key EPP_MRPPlanProfile maps to a two-dimensional array whose
		// single row pairs EMM_GoodsReceiptDtl with MaterialID. More rows for this key go into the
		// outer array as further two-string inner arrays in the same order.
		hmic.put("EPP_MRPPlanProfile", new String[][]{{"EMM_GoodsReceiptDtl","MaterialID"}});
		return hmic;
	}

	/**
	 * Two master form keys are returned, and neither appears in the global cache list above.
	 */
	@Override
	public String[] masterFormKeys() {
		return new String[]{
			"PP_MRPPlanProfileView",
			"PP_MaterialConfigProfile"
		};
		
	}
}
