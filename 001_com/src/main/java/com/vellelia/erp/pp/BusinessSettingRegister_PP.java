/*
 * Supplies the production-planning module's registration data through the IBusinessSetting
 * methods. It returns the function classes to expose, a short-name function class, the form keys
 * for the global cache, the form keys to initialize and a preload map. No method reads or keeps
 * state. Each one builds its array or map when called and returns it, so the methods can be called
 * in any order and any number of times. Editing an entry changes only what the caller of that
 * method receives.
 */
package com.vellelia.erp.pp;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.pp.confirm.AutoCreateProcessConfrimBillFromMES;
import com.vellelia.erp.pp.confirm.ProcessConfirm;
import com.vellelia.erp.pp.confirm.ProcessConfirmBaseFormula;
import com.vellelia.erp.pp.confirm.ProcessConfirmByMES;
import com.vellelia.erp.pp.confirm.ProcessconfirmGoodsMovement;
import com.vellelia.erp.pp.confirm.ProductOrderConfirm;
import com.vellelia.erp.pp.confirm.ProductionOrderConfirm;
import com.vellelia.erp.pp.confirm.ProductionOrderFocusConfirm;
import com.vellelia.erp.pp.crp.CapacityEvaluation;
import com.vellelia.erp.pp.crp.CapacityFormula;
import com.vellelia.erp.pp.crp.CapacityInWorkCenter;
import com.vellelia.erp.pp.crp.SchedulingParameters;
import com.vellelia.erp.pp.crp.WorkShiftFunction;
import com.vellelia.erp.pp.forecasting.formula.ForecastingFormula;
import com.vellelia.erp.pp.function.CalendarFormula;
import com.vellelia.erp.pp.function.CoProductFormula;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.function.DiscontinuationFormula;
import com.vellelia.erp.pp.function.MRPPlanFormula;
import com.vellelia.erp.pp.function.MonthlySalesPlanFormula;
import com.vellelia.erp.pp.function.PPVersionFormula;
import com.vellelia.erp.pp.function.PickingList4ProductionFormula;
import com.vellelia.erp.pp.function.PlanIndependentDemandFormula;
import com.vellelia.erp.pp.function.PlanOrderFormula;
import com.vellelia.erp.pp.function.ProductionOrderFormula;
import com.vellelia.erp.pp.function.ProductionOrderOperationFormula;
import com.vellelia.erp.pp.function.ProductionReceiptFormula;
import com.vellelia.erp.pp.function.SettleMentAdjustFormula;
import com.vellelia.erp.pp.function.TestMRPPerformance2Formula;
import com.vellelia.erp.pp.masterdata.BOMSelectFormula;
import com.vellelia.erp.pp.masterdata.EngineeringChangeFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.pp.masterdata.MaterialBOMFormula;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.erp.pp.masterdata.WorkCenterFormula;
import com.vellelia.erp.pp.mrp.GenStockAndRequirementList;
import com.vellelia.erp.pp.mrp.MRPExecutiveFunction;
import com.vellelia.erp.pp.mrp.MRPStockAndRequirementDisplayData;
import com.vellelia.erp.pp.mrp.Reduction;
import com.vellelia.erp.pp.mrp.RequirementTypeFormula;
import com.vellelia.erp.pp.mrp.testing.DelBOMDataToMRP;
import com.vellelia.erp.pp.mrp.testing.DelMaterialDataToMRP;
import com.vellelia.erp.pp.mrp.testing.DelPlanIndeReqDataToMRP;
import com.vellelia.erp.pp.mrp.testing.GenBOMDataToMRP;
import com.vellelia.erp.pp.mrp.testing.GenMaterialDataToMrp;
import com.vellelia.erp.pp.mrp.testing.GenPlanIndeReqDataToMRP;
import com.vellelia.erp.pp.mrp.testing.MRPStart;
import com.vellelia.erp.pp.push.PlanOrderConvertPush;
import com.vellelia.erp.pp.push.ProductionOrderPush;
import com.vellelia.erp.pp.report.MaterialBOMReport;
import com.vellelia.erp.pp.report.OrderInformationSystemReport;
import com.vellelia.erp.pp.vc.FunFixed;
import com.vellelia.erp.pp.vc.PlanningProfileFormula;
import com.vellelia.erp.pp.vc.VariantConfigurationFormula;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;

/**
 * Holds no fields, and every value it hands out is written inline in its five methods, so any two
 * instances return equal contents.
 */
public class BusinessSettingRegister_PP implements IBusinessSetting {

	/**
	 * Returns the class objects of the module's helper classes as one flat array. Every class
	 * imported above from the confirm, crp, forecasting, function, masterdata, mrp, push, report
	 * and vc subpackages appears in it at least once. The blank lines and group comments inside
	 * the initializer only group entries for readers and add nothing to the array.
	 */
	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		// Class literals are resolved by the JVM rather than looked up by name. A class absent at
		// run time therefore fails with NoClassDefFoundError, not with the declared
		// ClassNotFoundException. Entries reach the caller in exactly the order written here.
		Class<?>[] retClss = new Class<?>[] { 
				CapacityEvaluation.class,
				CapacityFormula.class,
				CapacityInWorkCenter.class,
				WorkShiftFunction.class,
				
				AutoCreateProcessConfrimBillFromMES.class,
				BOMSelectFormula.class,
				CalendarFormula.class,
				
				CommonFormulaUtils.class,
				
				MaterialAssemblyDevelopment.class,
				MaterialBOMFormula.class,
				
				MaterialBOMReport.class,
				MRPPlanFormula.class,
				OrderInformationSystemReport.class, 
				PickingList4ProductionFormula.class, 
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
				VariantConfigurationFormula.class,
				PPVersionFormula.class,
				WorkCenterFormula.class,
				
				// 生产确认 
				ProcessConfirm.class,	
				ProcessConfirmBaseFormula.class,	
				ProcessConfirmByMES.class, 
				ProcessconfirmGoodsMovement.class,	
				ProductionOrderConfirm.class,	
				ProductionOrderFocusConfirm.class,	
				
				// MRP计算
				ForecastingFormula.class,
				GenStockAndRequirementList.class,
				MRPExecutiveFunction.class,
				MRPStockAndRequirementDisplayData.class,
				RequirementTypeFormula.class,
				FunFixed.class,
				VariantConfigurationFormula.class,
				PlanningProfileFormula.class,
				Reduction.class,
				TestMRPPerformance2Formula.class,
				ProductionReceiptFormula.class,
				CoProductFormula.class,		// 联产品成本计算
				MonthlySalesPlanFormula.class,	// 月度销售计划					
				DiscontinuationFormula.class,
				SettleMentAdjustFormula.class,	// 销售不计划订单调整，调整中间表物料号
				
				GenMaterialDataToMrp.class,
				GenBOMDataToMRP.class,
				GenPlanIndeReqDataToMRP.class,
				MRPStart.class,
				DelMaterialDataToMRP.class,
				DelBOMDataToMRP.class,
				DelPlanIndeReqDataToMRP.class, 	
				EngineeringChangeFormula.class,		// 工程变更单相关公式
		};
		// A new array is built on every call, so a caller that alters the returned array does not
		// change what later calls return.
		return retClss;
	}
	
	/**
	 * Returns a one-element array holding ShortNameFunction_pp, a class in this same package,
	 * which is why it needs no import.
	 */
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
		return new Class<?>[] { ShortNameFunction_pp.class };
	}

	/**
	 * Lists, by string name, the form keys this module gives for the global cache. Where a
	 * trailing comment exists, it gives the key's display name.
	 */
	@Override
	public String[] globalCacheFormKeys() throws ClassNotFoundException {
		// The keys are plain strings, so Java cannot check them against any form definition, and a
		// mistyped key still compiles. Keys beginning with V_ sit in the same list as the PP_ keys
		// and are returned the same way.
		String[] globalKeys =  new String[]{
				"PP_ATPCheckingControl", 			// "ATP检查控制"
				"PP_MRPArea",  						// MRP范围
				"PP_MRPController",  				// MRP控制者
				"PP_MRPGroup",  					// "MRP 组"		
				"PP_PlanningArea",
				"V_WorkCenter",						// "V_工作中心"
				"PP_AssignRequireType", 			// "MRP预测 指定需求类型" 
				"PP_AvailabilityCheckRule4MRPGroup",// "ATP检查规则与MRP组" 
				"PP_AvailabilityCheckRule4Plant", 	// "工厂中ATP检查规则"
				"PP_AvaliableStockDecision", 		// "可供性库存决定"
				"PP_BOMDtlAllowType",				// "BOM明细允许类型"
				"PP_BOMHeadAllowType", 				// "BOM头允许类型"
				"PP_BOMOptionalDecision", 			// "为订单及采购请求BOM单选择"
				"PP_EffectivePastStartDate", 		// "已过期计划订单开始日期";
				"PP_MRPPlanPeriod", 				// "MRP计划期间";
				"PP_PlanTimeFenceLength", 			// "计划时间栅栏长度";
				"PP_SetDefaultOrderType", 			// "设置默认订单类型";
				"PP_MRPOptionalDecision", 			// "为订单及采购请求BOM单选择";
				"PP_MRPDataPersistent",   			// "数据持久化方式";
				"PP_SchedulingParameters_PlanOrder", 		// "计划订单排程参数";
				"PP_SchedulingParameters_Production", 		// "生产订单排程参数";
				"PP_SchedulingParameters_SOP", 				// "销售订单项目排程参数";
				"PP_Capacity", 						// "产能";
				"PP_BOMExplosionControl", 			// "BOM展开控制";
				"PP_MRPType", 						// "MRP类型";
				"PP_Parameter", 					// "PP_参数";
				"PP_StandardValueKey", 				// "标准值码";
				"PP_WorkCenterCategory", 			// "工作中心类别"
				"PP_BOMUsage", 						// BOM用途
				"PP_ControlCode", 					// 控制码
				"PP_SpecialPurType", 				// 特殊采购类型
				"V_Calendar",						// 日历
				"PP_ProductOrderType",				// 生产订单类型
				"PP_ProductOrderType_ParasSet",		// 生产订单参数设置
				"PP_ProductConfirm_ParasSet",		// 生产订单确认参数设置	
				"PP_RoutingStatus",					// 工艺路线状态
				"PP_RoutingUsage",					// 工艺路线用途
				"PP_RoutingPrioritySet",			// 工艺路线优先级设置
				"PP_RoutingDefaultValueSet",		// 工艺路线默认值设置
				"PP_WorkCenterUsage", 				// 工作中心用途
				"PP_AssemblyType",					//装配类型
				"PP_PlanOrderParameterSet",			//计划订单设置
				"PP_MRPElementText",				// MRP元素文本
				"PP_BOMPriorityOrder",				// 替代BOM优先级
				"PP_Application",					// 应用
				"PP_BOMStatus",						// BOM状态
				"PP_StrategyGroup",   				// 策略组
				"PP_PlanStrategy",  				// 计划策略
				"PP_RequirementType",  				// 需求类型
				"PP_RequirementClass",				// 需求分类
				"PP_BatchType",                    // 批次类型
				"PP_SchedulingMarginKey",          // 排程间隔码
				"PP_MaterialTypeAttribution",
				"PP_ProOptionalDecision",          // 为订单选择BOM
				"PP_MRPOptionalDecision",		   // 为订单选择BOM
				"PP_Version",
				"PP_RequireVersion",
				"PP_Formula",
				"PP_FormulaKey",
				"PP_SchedulingTypes",
				"PP_DependencyStatus",				// "相关性状态"
				"PP_DependencyGroup",				// "相关性组"
				"PP_VariantTablesStatus",			// "可变表状态"
				"PP_VariantTableGroup",				// "可变表组"
				"PP_RelevancyToSales",
				"PP_RelevancyToCosting",
				"PP_SparePartIndicators",
				"PP_CapacityCategories",
				"PP_CapacityPlanners",
				"PP_AvailiableCapacityVersion",
				"PP_ListTypes",						// 列表类型
				"PP_MaterialBOMDefaultValueSet",	    // "BOM默认值设置"
				"PP_MasterModifyStatus",				// "导入修改主控状态"
				"PP_ProductionScheduler",			// "生产调度员"
				"PP_RoutingDefaultValue",           //  "工艺路线默认值定义"
				// 主数据相关字典
				"PP_VariantTables",					//可变表
				"PP_DefaultConsumptionInfo",		//默认消耗信息
				"PP_SetDefaultItemNum",				//设置默认项目步数
				"PP_SetDefaultPurReqNum",			//设置默认预留/采购请求项目步数
				"PP_ProductionVersion",				//生产版本的默认值
				"PP_PlanAloneDemandDefault",		//计划独立需求的默认值
				"PP_ProductSchedulingProfile" ,         //产品的调度简档设置
				"PP_PlanningProfile" ,
				"PP_Dependency"  //依赖性
				
		};
		// As with the other methods, the array is created for this call alone.
		return globalKeys;
	}
	
	/**
	 * Returns a single key, PP_MasterModifyStatus. That key is also in the global cache list
	 * above, so the two lists share an entry.
	 */
	@Override
	public String[] initializeFormKeys() throws ClassNotFoundException {
		return new String[] { "PP_MasterModifyStatus" };
	}
	
	/**
	 * Builds a map with one entry. The key EPP_MRPPlanProfile maps to a two-dimensional string
	 * array whose only row holds the pair EMM_GoodsReceiptDtl and MaterialID. The row-of-pairs
	 * shape lets more pairs go under the same key as extra rows.
	 */
	public HashMapIgnoreCase<String[][]> preLoadSetting_oidSource() {
		// The map's type parameter gives String[][] as the value type, so each value put here must
		// be an array of string rows.
		HashMapIgnoreCase<String[][]> hmic = new HashMapIgnoreCase<String[][]>();
		// The trailing comma after the only row is allowed by Java in array initializers and adds
		// no extra row.
		hmic.put("EPP_MRPPlanProfile", new String[][] { 
			{ "EMM_GoodsReceiptDtl", "MaterialID" },
		});
		
		// The map is new on each call, and this class keeps no reference to it after returning.
		return hmic;
	}
	
}
