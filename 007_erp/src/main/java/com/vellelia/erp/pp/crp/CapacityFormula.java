/*
 * Regenerates or deletes capacity requirement records for plan orders and production orders on
 * save. For a plan order, scheduling parameters looked up by plant, parameter set and scheduler
 * decide, separately for the detailed (type 1) and rough (type 0) plan, whether a delegate from
 * CapacityRequirementsFactory generates schedule data and saves it, or an existing requirement
 * record is deleted. Production orders use their own IsComputPowerRequirements flag and always
 * type 1. The no-argument methods are formula entry points that parse the entity from the context
 * first.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.billentity.PP_CapacityRequirements;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class CapacityFormula extends EntityContextAction {

	public CapacityFormula(RichDocumentContext context) {
		super(context);
	}

	/*
	 * 生产工单新增时，计划订单的保存按钮 如果 计划订单有详细能力需求，则生成生产能力需求信息，并保存
	 */
	public void planOrder2ProductOrderFeedBackCapacity() throws Throwable {
		// A production order with no source plan order (SOID 0) returns at once; the plan order is
		// processed only when it already references a detailed or a rough requirement.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		Long sourcePlanOrderSOID = productionOrder.getSourcePlanOrderSOID();
		if (sourcePlanOrderSOID == 0) {
			return;
		}

		PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, sourcePlanOrderSOID);
		if (planOrder.getCapacityRequirementSOID() == 0 && planOrder.getRCCP_RccpCapacityReqSOID() == 0) {
			return;
		}
		// The plan order is loaded rather than taken from the context, so after regeneration it is
		// saved here explicitly.
		this.appendCapacityRequirements4PlanOrder(planOrder);
		this.directSave(planOrder);

	}

	/*
	 * 计划单新增时，保存按钮 如果 计划订单有详细能力需求，则生成生产能力需求信息，并保存
	 */
	public void appendCapacityRequirements4PlanOrder(PP_PlanOrder planOrder) throws Throwable {

		Long planPlantID = planOrder.getPlanPlantID();
		Long planOrderParameterSetID = planOrder.getPlanOrderParameterSetID();
		Long productionSchedulerID = planOrder.getProductionSchedulerID();
		SchedulingParameters schedulingParameters = new SchedulingParameters(this.getMidContext());

		// 判断生产计划调度路线、参数集和主计划逻辑路线是否定义
		Long schedulingTypesID = schedulingParameters.getSchedulingTypesID4PlanOrder(planPlantID,// 计划工厂
				planOrderParameterSetID,// 计划订单参数文件
				productionSchedulerID); // 计排类型文件

		// A scheduling type ID of 0 means no scheduling setup for this plant, parameter set and
		// scheduler, so neither plan is touched.
		if (schedulingTypesID == 0) {
			return;
		}

		// 取出主生产计划逻辑路线 逻辑路线定义能力类型,是否获取能力类型
		int isSimulation = TypeConvertor.toInteger(schedulingParameters.getSchedulingValue4PlanOrder("IsSchedulingDetailed",// 精细计划
				planPlantID,// 计划工厂
				planOrderParameterSetID,// 计划订单参数文件
				productionSchedulerID));// 计排类型文件

		int isComputPowerRequirements = TypeConvertor
				.toInteger(schedulingParameters.getSchedulingValue4PlanOrder("IsGeneratorCapacityReqDtl",// 是否获取能力需求明细
						planPlantID,// 计划工厂
						planOrderParameterSetID,// 计划订单参数文件
						productionSchedulerID));// 计排类型文件
		Long capacityRequirementSOID = planOrder.getCapacityRequirementSOID();
		// Either flag at 1 is enough to generate the detailed requirements; with both off, an
		// existing detailed record (SOID above 0) is deleted.
		boolean isNotNullIsSimulation = isSimulation == 1 || isComputPowerRequirements == 1;
		saveOrDeleteCapacityRequirements(planOrder, isNotNullIsSimulation, capacityRequirementSOID,
				1);

		// 根据标识粗能力计划来确定和生成工单能力需求
		int isSimulation_Rough = TypeConvertor
				.toInteger(schedulingParameters.getSchedulingValue4PlanOrder("IsSchedulingRough",// 粗能力计划
						planPlantID,// 计划工厂
						planOrderParameterSetID,// 计划订单参数文件
						productionSchedulerID));// 计排类型文件

		int isComputPowerRequirements_Rough = TypeConvertor
				.toInteger(schedulingParameters.getSchedulingValue4PlanOrder("IsGeneratorCapacityReq_Rough",// 是否获取能力需求
						planPlantID,// 计划工厂
						planOrderParameterSetID,// 计划订单参数文件
						productionSchedulerID));// 计排类型文件

		Long capacityRequirementSOID_ = planOrder.getRCCP_RccpCapacityReqSOID();
		boolean isNotNullIsRoughSimulation = isSimulation_Rough == 1 || isComputPowerRequirements_Rough == 1;
		saveOrDeleteCapacityRequirements(planOrder, isNotNullIsRoughSimulation, capacityRequirementSOID_,
				0);

	}

	/**
	 * typeRough goes to the factory unchanged, 1 for detailed and 0 for rough; genScheduleData
	 * runs before save on the same delegate.
	 */
	private void saveOrDeleteCapacityRequirements(PP_PlanOrder planOrder, boolean isNotNullIsRoughSimulation,
			Long capacityRequirementSOID, int typeRough) throws Throwable {
		if (isNotNullIsRoughSimulation) {
			ICapacityRequirementsDelegate capacityRequirementsDelegate = CapacityRequirementsFactory.create(planOrder,
					this, typeRough);
			capacityRequirementsDelegate.genScheduleData();
			capacityRequirementsDelegate.save();
		} else {
			if (capacityRequirementSOID > 0) {
				delete(PP_CapacityRequirements.load(_context, capacityRequirementSOID));
			}
		}
	}
	
	// 公式调用的方法
	public void appendCapacityRequirements4PlanOrder() throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);
		// Only plan orders that already reference a detailed or rough requirement record are
		// processed; with both SOIDs at 0 or below the method does nothing.
		if (planOrder.getCapacityRequirementSOID() <= 0 && planOrder.getRCCP_RccpCapacityReqSOID() <= 0) {
			return;
		}
		appendCapacityRequirements4PlanOrder(planOrder);
	}

	/*
	 * 生产工单新增时，保存按钮 如果有详细能力需求，则生成生产能力需求信息，并保存
	 */
	public void appendCapacityRequirements4ProductionOrder(PP_ProductionOrder productionOrder) throws Throwable {

		Long capacityRequirementSOID = productionOrder.getCapacityRequirementSOID();
		// Production orders always use type 1, and their own flag replaces the scheduling
		// parameter lookup.
		if (productionOrder.getIsComputPowerRequirements() == 1) {
			ICapacityRequirementsDelegate capacityRequirementsDelegate = CapacityRequirementsFactory
					.create(productionOrder, this, 1);
			capacityRequirementsDelegate.genScheduleData();
			capacityRequirementsDelegate.save();
		} else {
			if (capacityRequirementSOID > 0) {
				delete(PP_CapacityRequirements.load(_context, capacityRequirementSOID));
			}
		}
	}

	// 公式调用的方法
	public void appendCapacityRequirements4ProductionOrder() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
		this.appendCapacityRequirements4ProductionOrder(productionOrder);
	}

}
