/*
 * Builds capacity requirement bills (PP_CapacityRequirements) from production orders and planned
 * orders. create picks a delegate by the runtime type of the entity. Callers then call
 * genScheduleData, which either loads the order's existing bill and deletes its rows or creates a
 * new bill, and then fills the header and rows. Next they call save, which persists the bill only
 * if it has rows and stores its OID on the source order. A planned order is first turned into an
 * unsaved production order carrying its routing and scheduled dates, so both paths share
 * fillCapacityRequirementsDtls. That method writes one row per work-centre capacity, per calendar
 * day, for each routing operation. The month-sales-plan delegate cannot generate data.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.billentity.EPP_Capacity;
import com.vellelia.erp.billentity.EPP_CapacityRequirementsDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EPP_SchedulingTypes;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.PP_CapacityRequirements;
import com.vellelia.erp.billentity.PP_MonthSalesPlan;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.crp.algorithm.dateadjust.IDateAdjust;
import com.vellelia.erp.pp.function.ProductionOrderFormula;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

/**
 * @category 产能需求工厂类
 */
public class CapacityRequirementsFactory {
	
	/**
	 * These are the planningLevel values. PlanOrderDelegate throws a bare Exception for any other
	 * value, while ProductionOrderDelegate ignores the level and always works at detailed level.
	 */
	public final static int RCCP = 0;                 //粗能力平衡，反向能力平衡
	public final static int Detail = 1;               //详细能力平衡
	
	
	/**
	  * 生产平衡工厂方法，将需要进行产能生成或更新的单据作为成员属性
	  * @param billEntity
	  * @param context
	  * @param planningLevel
	  * @return 产能代理类接口
	  * @throws Exception 
	  */
	public static ICapacityRequirementsDelegate create(AbstractBillEntity billEntity, EntityContextAction context, int planningLevel) throws Exception
	{
		ICapacityRequirementsDelegate delegate = null;
		// The planningLevel argument is passed on only for planned orders.
		if(billEntity instanceof PP_ProductionOrder)
		{
			delegate = new ProductionOrderDelegate((PP_ProductionOrder)billEntity, context);
		}
		else if(billEntity instanceof PP_PlanOrder)  //计划订单-批量计划和详细计划
		{
			delegate = new PlanOrderDelegate((PP_PlanOrder)billEntity, context, planningLevel);
		}
		else if(billEntity instanceof PP_MonthSalesPlan)
		{
			delegate = new MonthSalesPlanDelegate((PP_MonthSalesPlan)billEntity, context);
		}
		else
		{
			// Any other entity type fails with a bare Exception that has no message.
			throw new Exception();
		}
		
		return delegate;
	}
	
	/**
	 * 生产订单规划路线中的数据转换为产能需求明细数据
	 * 相同工作中心下每个所间隔的天数增加一条数据
	 * @param productionOrder
	 * @param capacityRequirements
	 * @param context
	 * @throws Throwable
	 */
	private static void fillCapacityRequirementsDtls( PP_ProductionOrder productionOrder, PP_CapacityRequirements capacityRequirements, RichDocumentContext context )throws Throwable 
	{
		// These locals are overwritten for each routing row before any detail row uses them.
		Long workCenterID = 0L;
		String processNo = "";			//工序/子工序
		V_WorkCenter v_WorkCenter = null;  //逻辑工作中心
		int sequence = 0;
		Long plantID = 0L;
		List<EPP_WorkCenter_Capacity> epp_WorkCenter_Capacitys = null;
		// Row count example: an operation running from day 1 to day 3 at a work centre with two
		// capacities yields 2 × 3 = 6 rows. Each row copies the operation's full times; they are
		// not divided across days.
		for( EPP_ProductionOrder_Routing routingItem : productionOrder.epp_productionOrder_Routings() )
		{
			plantID = routingItem.getPlantID();
			workCenterID = routingItem.getWorkCenterID();
			processNo = routingItem.getProcessNo();  //工序/子工序
			sequence = routingItem.getSequence();    //行项/工序序列号
			
			// The work centre is loaded again for each routing row, even when consecutive
			// operations share it.
			v_WorkCenter = V_WorkCenter.load( context, workCenterID );
			epp_WorkCenter_Capacitys = v_WorkCenter.epp_workCenter_Capacitys();
			
			for( EPP_WorkCenter_Capacity workCenter_CapacityItem : epp_WorkCenter_Capacitys )
			{
				// Steps one day at a time with dateLongAdd from the start date to the end date
				// inclusive. A start date after the end date produces no rows.
				for(Long d = routingItem.getStartDate(); d <= routingItem.getEndDate() ; d = ERPDateUtil.dateLongAdd( "d", 1, d ) )
				{
					EPP_CapacityRequirementsDtl ppCapacityRequirementsDtl = capacityRequirements.newEPP_CapacityRequirementsDtl();  //明细表
					// Sequence is taken from the bill's row count when the row is created, so it
					// grows by one with each row added.
					ppCapacityRequirementsDtl.setSequence( capacityRequirements.epp_capacityRequirementsDtls().size() );
					////产能信息
					EPP_Capacity epp_Capacity = null;  //产能表
					// The capacity record is looked up by the work-centre capacity item's OID.
					// This query repeats for every day of the operation.
					epp_Capacity = EPP_Capacity.loader( context ).WorkCenter_Capacity_ItemID( workCenter_CapacityItem.getOID() ).load();
					ppCapacityRequirementsDtl.setCapacityID( epp_Capacity.getOID() ); //根据能力获取对应的产能表
					ppCapacityRequirementsDtl.setInternalCounter( sequence );  //行项/工序序列
					ppCapacityRequirementsDtl.setOperationNumber( processNo ); //工序/子工序
					ppCapacityRequirementsDtl.setPlantID( plantID );
					ppCapacityRequirementsDtl.setWorkCenterID( workCenterID );
					ppCapacityRequirementsDtl.setCapacityCategoriesID( workCenter_CapacityItem.getCapacityCategoriesID() );
					//产能负载数据
					ppCapacityRequirementsDtl.setSetupTime( routingItem.getSetupConsump() ); //设置时间（调整时间）
					ppCapacityRequirementsDtl.setProcessingTime( routingItem.getOperateConsump() );//加工时间（定额时间）
					ppCapacityRequirementsDtl.setTeardownTime( routingItem.getTearDownConsump() ); //拆卸时间
					// Example: setup 10, processing 120 and teardown 5 give a total of 135.
					ppCapacityRequirementsDtl.setTotalTime( routingItem.getSetupConsump().add( routingItem.getOperateConsump() ).add( routingItem.getTearDownConsump() ) ); //总负载=设置时间+加工时间+拆卸时间
					ppCapacityRequirementsDtl.setCapacityUnitID( workCenter_CapacityItem.getCapacityUnitID() ); //产能单位=工作中心-能力-能力单位
					//产能负载的拆分信息
					ppCapacityRequirementsDtl.setActualStartDate_Split( d ); //实际开始日期（跨天）
					// On the first day, the split start is the operation's own start time; later
					// days start at HHMMSS_0. On the last day, the split end is the operation's
					// end time; earlier days end at HHMMSS_24. A one-day operation gets both real
					// times.
					if(routingItem.getStartDate().equals( d ))
					{
						ppCapacityRequirementsDtl.setActualStartTime_Split( routingItem.getStartTime() ); //实际开始时间（跨天）
					}
					else
					{
						ppCapacityRequirementsDtl.setActualStartTime_Split( HHMMSS.HHMMSS_0.toString() ); //实际开始时间（跨天）
					}
					ppCapacityRequirementsDtl.setActualEndDate_Split( d ); //实际结束日期（跨天）
					if(routingItem.getEndDate().equals( d ))
					{
						ppCapacityRequirementsDtl.setActualEndTime_Split( routingItem.getEndTime() ); //实际结束时间（跨天）
					}
					else
					{
						ppCapacityRequirementsDtl.setActualEndTime_Split( HHMMSS.HHMMSS_24.toString() ) ;//实际结束时间（跨天）
					}
					
					// Beside the per-day split values, every row also carries the operation's
					// whole start-to-end span.
					ppCapacityRequirementsDtl.setActualStartDate( routingItem.getStartDate() ); //实际开始日期
					ppCapacityRequirementsDtl.setActualStartTime( routingItem.getStartTime() ); //实际开始时间
					ppCapacityRequirementsDtl.setActualEndDate( routingItem.getEndDate() ); //实际结束日期
					ppCapacityRequirementsDtl.setActualEndTime( routingItem.getEndTime() ); //实际结束时间
					
					ppCapacityRequirementsDtl.setSplitNumber( routingItem.getMaxSplittingNumber() ); //拆分组
					
					//附加字段
					ppCapacityRequirementsDtl.setOperationQuantity( routingItem.getProcessQuantity() ); //操作数量
					ppCapacityRequirementsDtl.setOperationUnitID( routingItem.getBaseUnitID() );
					ppCapacityRequirementsDtl.setRouteDtlID4ProductionOrder( routingItem.getOID() ); //生产订单-规划路线明细ID 
				}
			}
		}
	}
	
	
	/**
	 * Production-order delegate, always at detailed level. capacityRequirements stays null until
	 * genScheduleData runs, so save must come after it.
	 */
	private static class ProductionOrderDelegate implements ICapacityRequirementsDelegate
	{
		private PP_ProductionOrder productionOrder = null;
		private EntityContextAction action = null;
		private PP_CapacityRequirements capacityRequirements = null;
		
		private ProductionOrderDelegate(PP_ProductionOrder productionOrder, EntityContextAction action)
		{
			this.action = action;
			this.productionOrder = productionOrder;
		}

		@Override
		public void save() throws Throwable {
			// A bill with no rows is not saved, and the order keeps its previous bill ID.
			if( capacityRequirements.epp_capacityRequirementsDtls().size() == 0 )
			{
				return ;  //产能或负载数据为0，不进行保存
			}
			action.directSave( capacityRequirements );
			// Stores the saved bill's OID on the production order; the order itself is not saved
			// here.
			productionOrder.setCapacityReqBillID_Detail( capacityRequirements.getOID() );
		}

		@Override
		public void genScheduleData() throws Throwable
		{
			Long oid = productionOrder.getCapacityReqBillID_Detail();
			// An existing bill is reused and has its rows deleted, so it keeps its OID. Otherwise
			// a new bill entity is created.
			if( oid > 0 )
			{
				capacityRequirements = PP_CapacityRequirements.load( action.getMidContext(), oid );
				for( EPP_CapacityRequirementsDtl dtl : capacityRequirements.epp_capacityRequirementsDtls() )
				{
					capacityRequirements.deleteEPP_CapacityRequirementsDtl( dtl );
				}
			}
			else
			{
				capacityRequirements = action.newBillEntity( PP_CapacityRequirements.class );
			}
			capacityRequirements.setDocumentDate( ERPDateUtil.getNowDateLong() );
			capacityRequirements.setOrderCategory( "1" ); //1:生产订单
			capacityRequirements.setRoutingID( productionOrder.getRoutingID() ); //由生产订单具体的制定过程获得
			capacityRequirements.setProductionOrderID( productionOrder.getOID() );
			capacityRequirements.setTaskListType( productionOrder.getTaskListType() );
			capacityRequirements.setTaskListGroup( productionOrder.getTaskListGroup() );
			capacityRequirements.setGroupCounter( productionOrder.getGroupCounter() );
			capacityRequirements.setSchedulingTypeID( productionOrder.getSchedulingTypesID() );
			capacityRequirements.setExactBreakTimes( productionOrder.getIsSchedulingAllowing4Breaks() ); //是否适配休息时间
			capacityRequirements.setReductionIndicator( "_" );
			capacityRequirements.setExplosionDate( productionOrder.getRoutExplosionDate() );
			
			// Rows are built from the order's own routing rows, which must already hold start and
			// end dates and times.
			fillCapacityRequirementsDtls( productionOrder, capacityRequirements, action.getMidContext() );
		}
	}
	
	/**
	 * Planned-order delegate for rough-cut (0) or detailed (1) planning. Every branch on
	 * planningLevel writes level-specific fields on the planned order and throws for any other
	 * value.
	 */
	private static class PlanOrderDelegate implements ICapacityRequirementsDelegate
	{
		//粗能力平衡，反向能力平衡planningLevel = 0，详细能力平衡planningLevel = 1
		private int planningLevel = -1;
		private PP_PlanOrder planOrder = null;
		private EntityContextAction action = null;
		private PP_CapacityRequirements capacityRequirements = null;
		
		private PlanOrderDelegate(PP_PlanOrder planOrder, EntityContextAction action, int planningLevel)
		{
			this.action = action;
			this.planOrder = planOrder;
			this.planningLevel = planningLevel;
		}

		@Override
		public void save() throws Throwable 
		{
			// capacityRequirements is null when genScheduleData returned early because no routing
			// was found; then nothing is saved.
			if( capacityRequirements == null ||
				capacityRequirements.epp_capacityRequirementsDtls().size() == 0 )
			{
				return ;  //若计划订单的生成路线无负载及没有产能数据时，不进行保存
			}
			action.directSave( capacityRequirements );
			Long oid = capacityRequirements.getOID();
			
			if( planningLevel == 1 ) //详细能力平衡
			{
				planOrder.setCapacityReqBillID_Detail( oid );
			}
			else if( planningLevel == 0 )   //粗能力平衡
			{
				planOrder.setCapacityReqBillID_RCCP( oid );
			}
			else
			{
				throw new Exception(); 
			}
		}

		@Override
		public void genScheduleData() throws Throwable 
		{
			//获取计划订单参数配置
			Long plantID = planOrder.getPlanPlantID();
			Long planOrderParameterID = planOrder.getPlanOrderParameterSetID();
			Long productionSchedulerID = planOrder.getProductionSchedulerID();
			
			SchedulingParameters sp = new SchedulingParameters(action.getMidContext());
			// The routing priority comes from PrioritySelectID_Detailed or PrioritySelectID_Rough,
			// depending on the level.
			Long priorityID = 0L;  //选择或默认
			if( planningLevel == 1 ) //详细能力平衡
			{
				priorityID = TypeConvertor.toLong( sp.getSchedulingValue4PlanOrder( "PrioritySelectID_Detailed" , plantID, planOrderParameterID, productionSchedulerID ) );
			}
			else if( planningLevel == 0 )   //粗能力平衡
			{
				priorityID = TypeConvertor.toLong( sp.getSchedulingValue4PlanOrder( "PrioritySelectID_Rough" , plantID, planOrderParameterID, productionSchedulerID ) );
			}
			else
			{
				throw new Exception();
			}
			
			
			//获取路线. 依据计划订单的规则，来获取路线
			ProductionOrderFormula poFormula = new ProductionOrderFormula(action.getMidContext());
			// The routing is chosen by ProductionOrderFormula using the priority. A routing ID of
			// 0 or less returns before any bill is loaded or created, leaving the planned order's
			// bill fields unchanged.
			Long routingID = poFormula.planOrderRouting(planOrder, priorityID);
			if(routingID <= 0)
			{
				return ;  //无路线时不生成产能需求数据
			}
			PP_Routing routing = PP_Routing.loader( action.getMidContext() ).ID(routingID).load();
			// The header detail is picked through getRouting_HeadDtlByDate with date 0 and is used
			// here only for its routing status.
			EPP_Routing_HeadDtl routingHeadDtl = new RoutingFormula(action.getMidContext()).getRouting_HeadDtlByDate(routing.epp_routing_HeadDtls() , 0L);
			if( planningLevel == 1 ) //详细能力平衡
			{
				// The routing ID is narrowed to int for these setters. The detailed and rough-cut
				// routings are kept in separate field sets on the planned order.
				planOrder.setDetailedRoutingID( routingID.intValue() );
				planOrder.setDetailedTaskListGroup( routing.getRoutingGroup() );
				planOrder.setDetailedTaskListType( routing.getRoutingListType() );
				planOrder.setDetailedGroupCounter( routing.getGroupCounter() );
				planOrder.setDetailedRoutingStatusID( routingHeadDtl.getRoutingStatusID() );
			}
			else if( planningLevel == 0 )   //粗能力平衡
			{
				planOrder.setRccpRoutingID( routingID.intValue() );
				planOrder.setRccpTaskListGroup( routing.getRoutingGroup() );
				planOrder.setRccpTaskListType( routing.getRoutingListType() );
				planOrder.setRccpGroupCounter( routing.getGroupCounter() );
				planOrder.setRccpRoutingStatusID( routingHeadDtl.getRoutingStatusID() );
			}
			else
			{
				throw new Exception();
			}
			
			//判断是否已经存在产能需求，若已经存在，则删除之前的数据，重新新增新数据
			Long oid = -1L;
			if( planningLevel == 1 ) //详细能力平衡
			{
				oid = planOrder.getCapacityReqBillID_Detail();
			}
			else if( planningLevel == 0 )   //粗能力平衡
			{
				oid = planOrder.getCapacityReqBillID_RCCP();
			}
			else
			{
				throw new Exception();
			}
			// The bill already linked for this level is reused with its rows deleted; otherwise a
			// new bill is created.
			if( oid > 0 )
			{
				capacityRequirements = PP_CapacityRequirements.load( action.getMidContext(), oid );
				for( EPP_CapacityRequirementsDtl dtl : capacityRequirements.epp_capacityRequirementsDtls() )
				{
					capacityRequirements.deleteEPP_CapacityRequirementsDtl( dtl );
				}
			}
			else
			{
				capacityRequirements = action.newBillEntity( PP_CapacityRequirements.class );
			}
			
			// A new, unsaved production order serves as a scratch container. appendRoutingData
			// fills its header and routing rows for the total quantity minus the changed quantity;
			// for example, 100 − 20 = 80.
			PP_ProductionOrder productionOrder = action.newBillEntity( PP_ProductionOrder.class );
			///将路线数据补全至临时生产订单的表头和规划路线明细中
			poFormula.appendRoutingData( productionOrder, routing, planOrder.getProductPlantID(), planOrder.getTotalQuantity().subtract( planOrder.getChangeQuantity() ) );
			
			// Detailed level uses the configured SchedulingTypesID. Rough-cut level takes the
			// first scheduling type with Backwards set to 1, and get(0) throws
			// IndexOutOfBoundsException if there is none.
			Long schedulingTypesID = 0L;
			if(planningLevel == 1)
			{
				schedulingTypesID = TypeConvertor.toLong( sp.getSchedulingValue4PlanOrder( "SchedulingTypesID" , plantID, planOrderParameterID, productionSchedulerID ) );
			}
			else if(planningLevel == 0)
			{
				EPP_SchedulingTypes epp_SchedulingType = EPP_SchedulingTypes.loader( action.getMidContext() ).Backwards( 1 ).loadList().get(0);
				schedulingTypesID = epp_SchedulingType.getOID();
			}
			else
			{
				throw new Exception();
			}
			// The last argument is true only for rough-cut level.
			IDateAdjust dateAdjust = poFormula.genDateAdjust4PlanOrder(productionOrder, planOrder, schedulingTypesID, (planningLevel == 0) ? true:false);
			
			// This runs with the date adjuster on the scratch order before its routing rows are
			// turned into bill rows at the end of this method.
			poFormula.saveCapacityData( productionOrder,dateAdjust, false );
						
			
			// Copies the scheduled dates from dateAdjust onto the planned order. Detailed level
			// writes the basic dates, product dates and times, the MRP date and the scheduling
			// type.
			if( planningLevel == 1 ) //详细能力平衡
			{
				Calendar basicStartCalendar = dateAdjust.getBasicStartDate();
				HHMMSS basic_StartTime = basicStartCalendar.getHHMMSS();
				if( null == basic_StartTime)
				{
					basic_StartTime = HHMMSS.HHMMSS_0;
				}
				
				planOrder.setBasicStartDate( basicStartCalendar.getDate() );  //开始日期
				
				Calendar basicEndCalendar = dateAdjust.getBasicEndDate();
				HHMMSS basic_EndTime = basicEndCalendar.getHHMMSS();
				if( null == basic_EndTime)
				{
					basic_EndTime = HHMMSS.HHMMSS_0;
				}
				planOrder.setBasicEndDate( basicEndCalendar.getDate() ); //完成日期
				
				Calendar productStartDate = dateAdjust.getProductStartDate_actual();
				HHMMSS productStartTime = productStartDate.getHHMMSS();
				// A missing time falls back to HHMMSS_0 so toString has a value to store.
				if( null == productStartTime)
				{
					productStartTime = HHMMSS.HHMMSS_0;
				}
				planOrder.setProductStartDate( productStartDate.getDate() );
				planOrder.setProductStartTime( productStartTime.toString() );
				Calendar productEndDate = dateAdjust.getProductEndDate_actual();
				HHMMSS productEndTime = productEndDate.getHHMMSS();
				if( null == productEndTime)
				{
					productEndTime = HHMMSS.HHMMSS_0;
				}
				planOrder.setProductEndDate( productEndDate.getDate() );  //完成日期
				planOrder.setProductEndTime( productEndTime.toString() );
				planOrder.setMRPDate( dateAdjust.getAvaiable4MRPDate().getDate() );  //可以供MRP的日期
				
				planOrder.setSchedulingTypesID( schedulingTypesID ); //排程类型
			}
			else if( planningLevel == 0 )   //粗能力平衡
			{
				// Rough-cut level writes the matching _RCCP fields and, unlike detailed level,
				// sets no MRP date.
				Calendar basicStartCalendar = dateAdjust.getBasicStartDate();
				HHMMSS basic_StartTime = basicStartCalendar.getHHMMSS();
				if( null == basic_StartTime)
				{
					basic_StartTime = HHMMSS.HHMMSS_0;
				}
				planOrder.setBasicStartDate_RCCP( basicStartCalendar.getDate() );  //开始日期
				
				Calendar basicEndCalendar = dateAdjust.getBasicEndDate();
				HHMMSS basic_EndTime = basicEndCalendar.getHHMMSS();
				if( null == basic_EndTime)
				{
					basic_EndTime = HHMMSS.HHMMSS_0;
				}
				planOrder.setBasicEndDate_RCCP( basicEndCalendar.getDate() ); //完成日期
				
				Calendar productStartDate = dateAdjust.getProductStartDate_actual();
				HHMMSS productStartTime = productStartDate.getHHMMSS();
				if( null == productStartTime)
				{
					productStartTime = HHMMSS.HHMMSS_0;
				}
				planOrder.setProductStartDate_RCCP( productStartDate.getDate() );
				planOrder.setProductStartTime_RCCP( productStartTime.toString() );
				Calendar productEndDate = dateAdjust.getProductEndDate_actual();
				HHMMSS productEndTime = productEndDate.getHHMMSS();
				if( null == productEndTime)
				{
					productEndTime = HHMMSS.HHMMSS_0;
				}
				planOrder.setProductEndDate_RCCP( productEndDate.getDate() );  //完成日期
				planOrder.setProductEndTime_RCCP( productEndTime.toString() );
				
				planOrder.setSchedulingTypesID_RCCP( schedulingTypesID ); //排程类型
			}
			else
			{
				throw new Exception();
			}
			
			//计划订单基础设置完成
			capacityRequirements.setDocumentDate( ERPDateUtil.getNowDateLong() );
			// The order category depends on the level: "2" for detailed, "8" for rough-cut.
			if(planningLevel == 1)
			{
				capacityRequirements.setOrderCategory( "2" ); //2:计划订单
			}
			else if(planningLevel == 0)
			{
				capacityRequirements.setOrderCategory( "8" );
			}
			else
			{
				throw new Exception();
			}
			capacityRequirements.setRoutingID( routingID ); //由计划订单的路线选择过程获得
			capacityRequirements.setPlannedOrderID( planOrder.getOID() );
			
			capacityRequirements.setTaskListType( routing.getRoutingListType() );  //任务清单类型
			capacityRequirements.setTaskListGroup( routing.getRoutingGroup() );  //任务清单组
			capacityRequirements.setGroupCounter( routing.getGroupCounter() ); //任务清单组计数器
			capacityRequirements.setSchedulingTypeID( schedulingTypesID ); //排程类型
			
			// The break-time flag comes from the SchedulingWithBreak parameter, not from the order
			// as it does for production orders.
			int isSchedulingAllowing4Breaks = TypeConvertor.toInteger( sp.getSchedulingValue4PlanOrder( "SchedulingWithBreak" , plantID, planOrderParameterID, productionSchedulerID ) );
			capacityRequirements.setExactBreakTimes( isSchedulingAllowing4Breaks );
			capacityRequirements.setReductionIndicator( "_" );
			// Planned orders use today as the explosion date, whereas production orders copy
			// RoutExplosionDate.
			capacityRequirements.setExplosionDate( ERPDateUtil.getNowDateLong() );
			
			// Rows come from the scratch production order, so planned and production orders share
			// the same row-building logic.
			fillCapacityRequirementsDtls( productionOrder, capacityRequirements, action.getMidContext() );
		}
	}
	
	/**
	 * 月生产计划的产能需求代理，不支持生成产能需求数据
	 *
	 */
	private static class MonthSalesPlanDelegate implements ICapacityRequirementsDelegate
	{
		
		/**
		 * capacityRequirements is never assigned in this class.
		 */
		private PP_MonthSalesPlan monthSalesPlan = null;
		private EntityContextAction action = null;
		private PP_CapacityRequirements capacityRequirements = null;
		
		private MonthSalesPlanDelegate(PP_MonthSalesPlan planOrder, EntityContextAction action)
		{
			this.action = action;
			this.monthSalesPlan = planOrder;
		}

		@Override
		public void save() throws Throwable {
			
			action.directSave( capacityRequirements );
		}

		@Override
		public void genScheduleData() throws Throwable 
		{
			// Always throws, so the usual genScheduleData-then-save sequence stops before save.
			throw new Exception();
		}
	}
}
