/*
 * Supplies the plant-maintenance module's registration data through the IBusinessSetting methods:
 * a list of formula classes, no short-function classes, and two lists of form-key strings. Each
 * method builds and returns a new array literal and reads no shared state, so the methods can be
 * called in any order and any number of times. The two key lists have no key in common.
 */
package com.vellelia.erp.pm;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.pm.function.BOMSelectFormula;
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
import com.vellelia.erp.pm.function.NotificationStatusFormula;
import com.vellelia.erp.pm.function.OrderConfirmationFormula;
import com.vellelia.erp.pm.function.PlanningMaintainPlantFormula;
import com.vellelia.erp.pm.function.PreventiveFormula;
import com.vellelia.erp.pm.function.RoutingFormula;
import com.vellelia.erp.pm.function.StrategiesFormula;

public class BusinessSettingRegister_PM implements IBusinessSetting {

	/**
	 * Returns seventeen classes from the function package. A new formula class there is returned
	 * only once it is added to this literal.
	 */
	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		return new Class<?>[]{
				BOMSelectFormula.class, EquipmentFormula.class, EquipmentInstallDismantlingFormula.class,
				FuncationLocAndEquipmentTree.class, FunctionalLocationFormula.class, MaintenanceOrderFormula.class,
				MaintenanceOrderOperation.class, MaintenanceOrderVoucherFlowFormula.class,
				MaintenancePlanFormula.class, MeasurementDocumentFormula.class, NotificationFormula.class,
				NotificationStatusFormula.class, OrderConfirmationFormula.class, PlanningMaintainPlantFormula.class,
				PreventiveFormula.class, RoutingFormula.class, StrategiesFormula.class
				};
	}

	/**
	 * Returns null rather than an empty array, so a caller that iterates the result without a null
	 * check would throw NullPointerException.
	 */
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
		return null;
	}

	@Override
	public String[] globalCacheFormKeys() throws ClassNotFoundException {
		// The three keys are plain strings, so a misspelled key compiles and can only fail where
		// the key is looked up.
		return new String[]{
				"PM_ActivityTypes2OrderTypes", // 活动类型与订单类型的分配
				"PM_ControlKeys4OrderTypes", // 订单类型的控制关键字
                "PM_StockDeterminationRule" // 库存确定规则
				};
	}

	@Override
	public String[] initializeFormKeys() throws ClassNotFoundException {
		// Twenty-six keys, one per maintenance setting form. The list includes
		// PM_BOMAlternativeDeter, whose name matches the EPM_BOMAlternativeDeter entity that
		// BOMSelectFormula.getBOMID loads.
		return new String[]{"PM_OperationalEffect", // 运营影响
				 "PM_SystemCondition", // 系统条件
				 "PM_BOMAlternativeDeter", // BOM替代确定
				 "PM_PlanCategorie", // 计划类别
				 "PM_EquipmentCategory", // 设备类别
				 "PM_TechnicalObjects", // 技术对象
				 "PM_FunctionalLocationCategory", // 功能位置类别
				 "PM_MeasuringPointCategories", // 测量点类别
				 "PM_OrderTypes", // 维护订单类型
				 "PM_Presetting4FreeAssignmentofMaterial", // 自由分配物料的预设置
				 "PM_OperatingCondition", // 部件工况
				 "PM_MaintenanceActivityTypes", // 维护活动类型
				 "PM_StructureIdentification", // 结构标识
				 "PM_Properties4InstallingDismantling", // 安装、拆卸的属性
				 "PM_Settings4InstallationDismantling", // 安装拆卸历史记录设置
				 "PM_MoveType4Reservation", // 预留的移动类型
				 "PM_Strategies", // 维护策略
				 "PM_NotificationOrderIntegration", // 维护通知/维护订单集成
				 "PM_OrderTypes4Refurbishment", // 大修活动的订单类型
                 "PM_AuthorizationGroups", //授权组
                 "PM_ABCIndicators", // ABC标识
                 "PM_PlannerGroup", // 计划员组
                 "PM_PlantSections", // 工厂部门
                 "PM_MaintPlanSortField", // 维护计划、维护项目排序字段
                 "PM_Default4ObjectTypes", // 对象类型的默认值
                 "PM_ComponentItemCategories" // 部件的项目类别
				};
	}

}
