/*
 * Keeps capacity requirement bills in step with planned orders and production orders, either
 * regenerating them or deleting them. For a planned order, scheduling parameters looked up by
 * plant, planned-order parameter and production scheduler decide, for the detailed level and the
 * rough-cut level separately, whether a bill is built. A bill is built through a delegate from
 * CapacityRequirementsFactory by calling genScheduleData and then save; otherwise any existing
 * bill for that level is deleted. For a production order, its compute-requirements flag decides
 * the same for the detailed level alone. Delegates write new bill IDs onto the order entity, and
 * only planOrder2ProductOrderFeedBackCapacity saves that entity here.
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

	/**
	 * Works from the production order in the context back to its source planned order, refreshes
	 * that planned order's capacity bills, and saves the planned order.
	 */
	public void planOrder2ProductOrderFeedBackCapacity() throws Throwable {
		//1)生产订单无来源计划订单时不处理
		//2)来源计划订单上产能需求的ID均为0时不处理
	    PP_ProductionOrder productOrder = PP_ProductionOrder.parseEntity(this._context);
		Long planOrderOID = productOrder.getSourcePlannedOrderID();
		if(planOrderOID == 0) {
			return ;
		}
		PP_PlanOrder planOrder =  PP_PlanOrder.load( this._context, planOrderOID );
		if( planOrder.getCapacityReqBillID_Detail() == 0 && planOrder.getCapacityReqBillID_RCCP() == 0 )  //说明无需回写计划订单上的产能需求{CapacityReqBillID_Detail和CapacityReqBillID_RCCP为0}
		{
			return ;
		}
		
		this.appendCapacityRequirements4PlanOrder(planOrder);
		// The planned order is saved last so the bill IDs that the delegates' save calls stored on
		// it are persisted with it.
		this.directSave(planOrder);
	}
	
	/**
	 * 生成并保存计划订单上关联的产能需求
	 * @param planOrder
	 * @throws Throwable
	 */
	public void appendCapacityRequirements4PlanOrder(PP_PlanOrder planOrder)throws Throwable
	{
		//获取对应的参数配置
		Long plantID = planOrder.getPlanPlantID();
		Long planOrderParameterID = planOrder.getPlanOrderParameterID();
		Long productionSchedulerID = planOrder.getProductionSchedulerID();
		
		SchedulingParameters schedulingParameters = new SchedulingParameters(this.getMidContext());
		Long schedulingTypesID = schedulingParameters.getSchedulingTypesID4PlanOrder(plantID, planOrderParameterID, productionSchedulerID);
		// A scheduling type of 0 means no scheduling configuration matched; both levels are then
		// left untouched, so existing bills are neither rebuilt nor deleted.
		if(schedulingTypesID == 0)
		{
			return ;
		}
		
		//获取计划状态
		int detailedState = TypeConvertor.toInteger( schedulingParameters.getSchedulingValue4PlanOrder( "Scheduling_Detailed", plantID, planOrderParameterID, productionSchedulerID ) ); //详细计划是否进行排程
		int detailedState_capacity = TypeConvertor.toInteger( schedulingParameters.getSchedulingValue4PlanOrder( "GeneratorCapacityReq_Detailed", plantID, planOrderParameterID, productionSchedulerID ) );	//详细计划是否自动生成产能单据
		int roughState = TypeConvertor.toInteger( schedulingParameters.getSchedulingValue4PlanOrder( "Scheduling_Rough", plantID, planOrderParameterID, productionSchedulerID ) ); //粗计划是否进行排程
		int roughState_capacity = TypeConvertor.toInteger( schedulingParameters.getSchedulingValue4PlanOrder( "GeneratorCapacityReq_Rough", plantID, planOrderParameterID, productionSchedulerID ) );	//粗计划是否自动生成产能单据
		
		// A level is active when either its scheduling switch or its auto-generate switch equals
		// 1. For example, Scheduling_Detailed 0 with GeneratorCapacityReq_Detailed 1 still builds
		// the detailed bill. The detailed level is handled before the rough-cut level.
		saveOrDeleteCapacityRequirements(planOrder, ( detailedState == 1 || detailedState_capacity == 1 )? true:false, planOrder.getCapacityReqBillID_Detail(), CapacityRequirementsFactory.Detail);
		saveOrDeleteCapacityRequirements(planOrder, ( roughState == 1 || roughState_capacity == 1 )? true:false, planOrder.getCapacityReqBillID_RCCP(), CapacityRequirementsFactory.RCCP);
	}
	
	/**
	 * Builds and saves the bill through a delegate when is_append is true. Otherwise it deletes
	 * the bill with the given ID if that ID is positive. With is_append false and an ID of 0,
	 * nothing happens. planningLevel is one of the factory's RCCP or Detail constants.
	 */
	private void saveOrDeleteCapacityRequirements( PP_PlanOrder planOrder, boolean is_append, Long capacityReqBillID, int planningLevel )throws Throwable 
	{
		if(is_append == true) //只有在这种情况下生成数据
		{
			ICapacityRequirementsDelegate capacityRequirementsDelegate = CapacityRequirementsFactory.create(planOrder, this, planningLevel);
			capacityRequirementsDelegate.genScheduleData();
			
			capacityRequirementsDelegate.save();
		}
		else if(capacityReqBillID > 0)  //参数设置不产生产能平衡时，将以前的产能平衡单据删除
		{
			// The old bill is loaded by ID and deleted outright, because the parameters no longer
			// ask for this level.
			PP_CapacityRequirements ppCapacityRequirements = PP_CapacityRequirements.load( this._context, capacityReqBillID );
			this.delete( ppCapacityRequirements );
		}
	}
	
	
	/**
	 * 不带参数的计划订单生成或更新产能需求接口
	 * @throws Throwable
	 */
	public void appendCapacityRequirements4PlanOrder()throws Throwable 
	{
		// Only a planned order that already owns a detailed or rough-cut bill is refreshed. An
		// order with both IDs at 0 gets no bill here, even if its parameters would allow one.
		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity( this._context );
		if(planOrder.getCapacityReqBillID_Detail() > 0 || planOrder.getCapacityReqBillID_RCCP() > 0)
		{
			appendCapacityRequirements4PlanOrder( planOrder );
		}
	}
	
	/**
	 * Production orders have only the detailed level. When IsComputPowerRequirements is 1, the
	 * bill is rebuilt; otherwise the existing detailed bill, if any, is deleted. The order itself
	 * is not saved here.
	 */
	public void appendCapacityRequirements4ProductionOrder(PP_ProductionOrder productionOrder)throws Throwable
	{
		Long capacityID = productionOrder.getCapacityReqBillID_Detail();
		if( productionOrder.getIsComputPowerRequirements() == 1 )
		{
			ICapacityRequirementsDelegate capacityRequirementsDelegate = CapacityRequirementsFactory.create(productionOrder, this, CapacityRequirementsFactory.Detail);
			capacityRequirementsDelegate.genScheduleData();
			
			capacityRequirementsDelegate.save();
		}
		else if(capacityID > 0)  //不计算产能需求时，将以前的产能平衡单据删除
		{
			PP_CapacityRequirements ppCapacityRequirements = PP_CapacityRequirements.load( this._context, capacityID );
			this.delete( ppCapacityRequirements );
		}
	}
	
	public void appendCapacityRequirements4ProductionOrder()throws Throwable
	{
		// Reads the production order from the current document context and applies the same rule.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity( this._context );
		appendCapacityRequirements4ProductionOrder(productionOrder);
	}
}
