/*
 * Supplies the plant maintenance (PM) module's settings through IBusinessSetting. It returns the
 * formula and command classes, the form keys to keep in the global cache, the form keys to
 * initialize, and the parameter definitions. Each method returns a fixed list built in code,
 * except the short-name class list, which is null. The parameter map is the one exception to
 * keeping settings here: it is read from ParaDefines_PM.
 */
package com.vellelia.erp.pm;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.pm.dataInterface.PMDataInterfaceSetTest;
import com.vellelia.erp.pm.datatransfer.DataOriginFormula;
import com.vellelia.erp.pm.datatransfer.EquipmentInheritance;
import com.vellelia.erp.pm.datatransfer.FunctionalLocationInheritance;
import com.vellelia.erp.pm.datatransfer.ReferenceLocationInheritance;
import com.vellelia.erp.pm.datatransfer.TechnicalObjectDataTransfer;
import com.vellelia.erp.pm.function.BOMSelectFormula;
import com.vellelia.erp.pm.function.CatalogFormula;
import com.vellelia.erp.pm.function.EquipmentFormula;
import com.vellelia.erp.pm.function.EquipmentInstallDismantlingFormula;
import com.vellelia.erp.pm.function.FuncationLocAndEquipmentTree;
import com.vellelia.erp.pm.function.FunctionalLocationFormula;
import com.vellelia.erp.pm.function.MaintenanceOrderFormula;
import com.vellelia.erp.pm.function.MaintenanceOrderOperation;
import com.vellelia.erp.pm.function.MaintenanceOrderVoucherFlowFormula;
import com.vellelia.erp.pm.function.MaintenancePlanFormula;
import com.vellelia.erp.pm.function.MeasurementDocumentFormula;
import com.vellelia.erp.pm.function.NotificationFormula;
import com.vellelia.erp.pm.function.NotificationInteractWithMaintOrder;
import com.vellelia.erp.pm.function.OrderConfirmationFormula;
import com.vellelia.erp.pm.function.PMCommonFormula;
import com.vellelia.erp.pm.function.PlanningMaintainPlantFormula;
import com.vellelia.erp.pm.function.PreventiveFormula;
import com.vellelia.erp.pm.function.ReferenceLocationFormula;
import com.vellelia.erp.pm.function.RoutingFormula;
import com.vellelia.erp.pm.function.StrategiesFormula;
import com.vellelia.erp.pm.informationSystem.LocationAnalysis;
import com.vellelia.erp.pm.maintorder.MaintOrderBatchProcess;
import com.vellelia.erp.pm.maintorder.MaintOrderPrint;
import com.vellelia.erp.pm.maintorder.MaintenanceOrderDate;
import com.vellelia.erp.pm.masterdata.EquipAndFunc;
import com.vellelia.erp.pm.masterdata.EquipmentHistory;
import com.vellelia.erp.pm.masterdata.ObjectInformation;
import com.vellelia.erp.pm.para.ParaDefines_PM;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * PM模块的业务设置注册
 */
public class BusinessSettingRegister_PM implements IBusinessSetting {
	/**
	 * 注册公式及命令类
	 */
	public Class<?>[] functionClsInit() {
		// Each call builds a new array. Besides the function package, it gathers classes from the
		// maintorder, masterdata, informationSystem, datatransfer and dataInterface packages. A
		// new PM formula or command class is only part of this list once it is imported and added
		// here.
		return new Class[] { 
				BOMSelectFormula.class,
				EquipmentFormula.class,
				EquipmentInstallDismantlingFormula.class,
				FuncationLocAndEquipmentTree.class,
				FunctionalLocationFormula.class,
				MaintenanceOrderFormula.class,
				MaintenanceOrderOperation.class,
				MaintenanceOrderVoucherFlowFormula.class,
				MaintenancePlanFormula.class,
				MeasurementDocumentFormula.class,
				NotificationFormula.class,
				OrderConfirmationFormula.class,
				PlanningMaintainPlantFormula.class,
				PreventiveFormula.class,
				RoutingFormula.class,
				StrategiesFormula.class,

				MaintenanceOrderDate.class,
				MaintOrderBatchProcess.class,
				MaintOrderPrint.class,
				NotificationInteractWithMaintOrder.class,
				EquipAndFunc.class,
				PMCommonFormula.class,
				ReferenceLocationFormula.class,
				ObjectInformation.class,
				EquipmentHistory.class,
				LocationAnalysis.class,
				CatalogFormula.class,
				TechnicalObjectDataTransfer.class,
				ReferenceLocationInheritance.class,
				FunctionalLocationInheritance.class,
				EquipmentInheritance.class,
				DataOriginFormula.class,
				PMDataInterfaceSetTest.class,
				// formula classes listed by the other copy of this register (001_com)
				com.vellelia.erp.pm.function.NotificationStatusFormula.class
		};
	}

	/**
	 * 注册简写的公式及命令类
	 */
	public Class<?>[] shortFunctionClsInit() {
		// This returns null rather than an empty array, so any caller that loops over the result
		// has to check for null first.
		return null;
	}

	/**
	 * 注册全局缓存对象KEY值
	 */
	public String[] globalCacheFormKeys() {
		// These five cache keys do not appear in initializeFormKeys, so the two lists do not
		// overlap. A key that belongs in both has to be added to each one.
		return new String[] { "PM_ActivityTypes2OrderTypes",
				"PM_ControlKeys4OrderTypes", "PM_StockDeterminationRule",
				"PM_MaintPlanningPlant", "PM_Revision"};
	}

	/**
	 * This returns 29 configuration form keys. Java allows the trailing comma after the last
	 * entry, so new keys can be added at the end without editing the line before.
	 */
	@Override
	public String[] initializeFormKeys() {
		return new String[] {
				"PM_OperationalEffect", // 故障和影响
				"PM_SystemCondition", // 系统状态
				"PM_BOMAlternativeDeter", // BOM替代件方式
				"PM_PlanCategory", // 计划范畴
				"PM_EquipmentCategory", // 设备种类
				"PM_TechnicalObject", // 技术对象
				"PM_FunctionalLocationCategory", // 功能位置范畴
				"PM_MeasuringPointCategory", // 测量点范畴
				"PM_OrderType", // 订单类型
				"PM_Presetting4FreeAssignmentofMaterial", // 预订物料的预设置（自由分配）
				"PM_OperatingCondition", // 操作条件
				"PM_MaintenanceActivityType", // 维护活动类型
				"PM_StructureIdentification", // 结构标识
				"PM_Properties4InstallingDismantling", //规定拆装可修件属性
				"PM_Settings4InstallationDismantling", //Tab:Settings for Installation / Dismantl
				"PM_MoveType4Reservation",
				"PM_Strategy",//策略
				"PM_NotificationOrderIntegration",
				"PM_OrderType4Refurbishment",  // 翻新的订单类型
				"PM_AuthorizationGroup",       // 授权组
				"PM_ABCIndicator",			//Tab:ABC Indicator
				"PM_PlannerGroup",
				"PM_PlantSection",
				"PM_MaintPlanSortField",		//Tab:Sort Fields for Maintenance Plans
				"PM_Default4ObjectTypes",		//Tab:Default Value for Object Types
				"PM_ComponentItemCategories",
				"PM_OrderTypeConfig",
				"PM_ObjectInfoParameter",
				"PM_DefineHistoryRelatedField",
		};
	}



	/**
	 * 获取PM模块的参数定义
	 */
	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		// Parameters are collected from ParaDefines_PM, so PM parameters are added or changed
		// there, not here. Each map value pairs a scope definition with a parameter definition
		// under its string key.
		return ParaDefines.find(ParaDefines_PM.class);
	}
}
