/*
 * Looks up scheduling parameter records for a plant by order category, where
 * SchedulingParasOrderType is 1 for SOP, 2 for plan orders, 3 for production orders and 4 for
 * maintenance orders. It returns either a chosen column or the scheduling type ID, and falls back
 * to a forward, no-time scheduling type when no record matches. The getSchedulingParameters4*
 * lookups feed the value getters, the type getters, getFixRestTime and getMaintSchedulePara.
 * getScheduleDate reads the current document's header, picks a branch from the scheduling type
 * flags and writes the dates back through setScheduleDates. The checkSchedulingParameters_*
 * methods reject a record whose key already belongs to another record, and throwSchedulingConflict
 * builds the error text.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.basis.dictionary.EditValueFormula;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EPM_OrderType;
import com.vellelia.erp.billentity.EPP_PlanOrderParameterSet;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionScheduler;
import com.vellelia.erp.billentity.EPP_SchedulingParameters;
import com.vellelia.erp.billentity.EPP_SchedulingType;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.PM_OrderType;
import com.vellelia.erp.billentity.PP_PlanOrderParameterSet;
import com.vellelia.erp.billentity.PP_ProductOrderType;
import com.vellelia.erp.billentity.PP_ProductionScheduler;
import com.vellelia.erp.billentity.PP_SchedulingParameters_Maintenance;
import com.vellelia.erp.billentity.PP_SchedulingParameters_PlanOrder;
import com.vellelia.erp.billentity.PP_SchedulingParameters_Production;
import com.vellelia.erp.billentity.PP_SchedulingParameters_SOP;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.pm.maintorder.PriorityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

/**
 * Works on the document and entity of the context given to the constructor: getScheduleDate reads
 * and writes that document's header, and the check methods parse their entity from it.
 */
public class SchedulingParameters extends EntityContextAction {

	private static final int PP = 0, PA = 1, PM = 2,SOP=3;

	public SchedulingParameters(RichDocumentContext context) {
		super(context);
	}

	/**
	 * @Title: getSchedulingTypesID4SOP
	 * @Description: 获取主生产计划版本的排程方式ID
	 * @param plantID 工厂ID
	 * @return Long 排程类型
	 */
	public Long getSchedulingTypesID4SOP(Long plantID, Long productionSchedulerID) throws Throwable {
		// 如果在参数中找到并且不为空就返回，否则就按照MM,SOP例子，往前递推，找到一个顺推的算法返回。
		EPP_SchedulingParameters spo = getSchedulingParameters4SOP(plantID, productionSchedulerID);
		// A matched record's column value is returned as is, which may be null; the forward
		// fallback is used only when no record matches at all.
		if (spo != null) {
			return (Long) spo.valueByColumnName("SchedulingTypeID");
		}
		return getSchedulingTypesIDbyForward();
	}

	public Object getSchedulingValue4SOP(String columnName, Long plantID, Long productionSchedulerID) throws Throwable {
		// 如果在参数中找到就返回对应列的值，否则返回空
		EPP_SchedulingParameters spo = getSchedulingParameters4SOP(plantID, productionSchedulerID);
		// Returns null both when no record matches and when the matched column is empty, so
		// callers cannot tell these two cases apart.
		if (spo != null) {
			return spo.valueByColumnName(columnName);
		}
		return null;
	}

	public Object getSchedulingValue4ProductionOrder(String columnName, Long plantID, Long productOrderTypeID,
			Long productionSchedulerID) throws Throwable {
		EPP_SchedulingParameters spo = getSchedulingParameters4ProductionOrder(plantID, productOrderTypeID,
				productionSchedulerID);
		if (spo != null) {
			return spo.valueByColumnName(columnName);
		}
		return null;
	}

	public Object getSchedulingValue4PlanOrder(String columnName, Long plantID, Long planOrderParameterSetID,
			Long productionSchedulerID) throws Throwable {
		EPP_SchedulingParameters spo = getSchedulingParameters4PlanOrder(plantID, planOrderParameterSetID,
				productionSchedulerID);
		if (spo != null) {
			return spo.valueByColumnName(columnName);
		}
		return null;
	}

	public Long getSchedulingTypesID4PlanOrder(Long plantID, Long planOrderParameterSetID, Long productionSchedulerID)
			throws Throwable {
		EPP_SchedulingParameters spo = getSchedulingParameters4PlanOrder(plantID, planOrderParameterSetID,
				productionSchedulerID);
		// A matched record's type ID is returned without any check; only a missing record leads to
		// getSchedulingTypesIDbyForward.
		if (spo != null) {
			return spo.getSchedulingTypeID();
		}
		return getSchedulingTypesIDbyForward();
	}

	public Long getSchedulingTypesID4ProductionOrder(Long plantID, Long productOrderTypeID, Long productionSchedulerID)
			throws Throwable {
		//业务规则为：当前工厂、生产订单类型、调度员都匹配的情况下，取当前工厂、生产订单类型、调度员为*时维护的排程方式。如果都不存在或者为空，则取系统默认的前向排程。
		EPP_SchedulingParameters spo = getSchedulingParameters4ProductionOrder(plantID, productOrderTypeID,
				productionSchedulerID);
		if (spo != null) {
			return spo.getSchedulingTypeID();
		}
		return getSchedulingTypesIDbyForward();
	}

	private EPP_SchedulingParameters getSchedulingParameters4SOP(Long plantID, Long productionSchedulerID)
			throws Throwable {
		// plantID is unboxed for this comparison; 0 means no plant, so no query runs and null
		// comes back.
		if (plantID == 0)
			return null;
		EditValueFormula editValueFormula = new EditValueFormula(_context);
		// 取到*的实体
		String[] productionScheduler = editValueFormula.getEditValueParam(PP_ProductionScheduler.class, EPP_ProductionScheduler.class, productionSchedulerID);
		// Type 1 selects SOP rows, and the loader takes the whole scheduler array as its allowed
		// values; filter then receives the array's first element for the ProductionSchedulerID
		// column, and the first row of the result is used.
		List<EPP_SchedulingParameters> itemList = editValueFormula.filter(EPP_SchedulingParameters.loader(_context)
				.PlantID(plantID).SchedulingParasOrderType(1)
				.ProductionSchedulerID(productionScheduler).loadList(), "ProductionSchedulerID",productionScheduler[0]);
		if (itemList.isEmpty())
			return null;
		return itemList.get(0);
	}

	/**
	 * orderType 2 means plan order and 3 means production order, matching the lookup codes; 1 and
	 * any other value, including 4, give false. Example: orderType 3 with a record whose
	 * IsSchedulingWithBreak is 1 gives true, and with no record it gives false.
	 */
	public boolean getFixRestTime(int orderType, Long plantID, Long orderTypeID, Long productionSchedulerID)
			throws Throwable {
		EPP_SchedulingParameters spo = null;
		switch (orderType) {
		case 1:
			// 没有强制休息设置项
			return false;
		case 2:
			spo = getSchedulingParameters4PlanOrder(plantID, orderTypeID, productionSchedulerID);
			if (spo == null)
				return false;
			else if (spo.getIsSchedulingWithBreak() != 0)
				return true;
			return false;

		case 3:
			spo = getSchedulingParameters4ProductionOrder(plantID, orderTypeID, productionSchedulerID);
			if (spo == null)
				return false;
			else if (spo.getIsSchedulingWithBreak() != 0)
				return true;
			return false;

		default:
			return false;
		}
	}

	/**
	 * Same pattern as the SOP lookup, with order type 2; both the parameter set array and the
	 * scheduler array restrict the loader, and filter gets the first element of each for its
	 * column.
	 */
	public EPP_SchedulingParameters getSchedulingParameters4PlanOrder(Long plantID, Long planOrderParameterSetID,
			Long productionSchedulerID) throws Throwable {
		if (plantID == 0)
			return null;
		EditValueFormula editValueFormula = new EditValueFormula(_context);
		// 取到*的实体
		String[] planOrderParameterSet = editValueFormula.getEditValueParam(PP_PlanOrderParameterSet.class, EPP_PlanOrderParameterSet.class,
				planOrderParameterSetID);
		String[] productionScheduler = editValueFormula.getEditValueParam(PP_ProductionScheduler.class, EPP_ProductionScheduler.class, productionSchedulerID);
		List<EPP_SchedulingParameters> itemList = editValueFormula.filter(EPP_SchedulingParameters.loader(_context)
				.PlantID(plantID).SchedulingParasOrderType(2).PlanOrderParameterSetID(planOrderParameterSet)
				.ProductionSchedulerID(productionScheduler).loadList(), "PlanOrderParameterSetID",
				planOrderParameterSet[0], "ProductionSchedulerID", productionScheduler[0]);
		if (itemList.isEmpty())
			return null;
		return itemList.get(0);
	}

	/**
	 * Order type 3 rows, filtered on product order type and scheduler in the same way as the plan
	 * order lookup.
	 */
	public EPP_SchedulingParameters getSchedulingParameters4ProductionOrder(Long plantID, Long productOrderTypeID,
			Long productionSchedulerID) throws Throwable {
		if (plantID == 0)
			return null;
		EditValueFormula editValueFormula = new EditValueFormula(_context);
		// 取到*的实体
		String[] productOrderType = editValueFormula.getEditValueParam(PP_ProductOrderType.class, EPP_ProductOrderType.class, productOrderTypeID);
		String[] productionScheduler = editValueFormula.getEditValueParam(PP_ProductionScheduler.class, EPP_ProductionScheduler.class, productionSchedulerID);
		List<EPP_SchedulingParameters> itemList = editValueFormula.filter(EPP_SchedulingParameters.loader(_context)
				.PlantID(plantID).SchedulingParasOrderType(3).ProductOrderTypeID(productOrderType)
				.ProductionSchedulerID(productionScheduler).loadList(), "ProductOrderTypeID",
				productOrderType[0], "ProductionSchedulerID", productionScheduler[0]);
		if (itemList.isEmpty())
			return null;
		return itemList.get(0);
	}

	/**
	 * Order type 4 rows, keyed by maintenance order type and scheduler; getMaintSchedulePara is
	 * the caller shown here.
	 */
	public EPP_SchedulingParameters getSchedulingParameters4MaintenanceOrder(Long plantID, Long maintenanceOrderTypeID,
			Long productionSchedulerID) throws Throwable {
		if (plantID == 0)
			return null;
		EditValueFormula editValueFormula = new EditValueFormula(_context);
		// 取到*的实体
		String[] maintenanceOrderType = editValueFormula.getEditValueParam(PM_OrderType.class, EPM_OrderType.class,  maintenanceOrderTypeID);
		String[] productionScheduler = editValueFormula.getEditValueParam(PP_ProductionScheduler.class, EPP_ProductionScheduler.class, productionSchedulerID);
		List<EPP_SchedulingParameters> itemList = editValueFormula
				.filter(EPP_SchedulingParameters.loader(_context).PlantID(plantID).SchedulingParasOrderType(4)
						.MaintenanceOrderTypeID(maintenanceOrderType).ProductionSchedulerID(productionScheduler)
						.loadList(), "MaintenanceOrderTypeID", maintenanceOrderType[0],
						"ProductionSchedulerID", productionScheduler[0]);
		if (itemList.isEmpty())
			return null;
		return itemList.get(0);
	}

	/**
	 * 获取调度员为空时的参数
	 */
	public Object getMaintSchedulePara(String columnName, Long plantID, Long maintenanceOrderTypeID) throws Throwable {
		// Passes 0 as the scheduler, so a miss takes the SCHEDULINGPARAMETERS001 message, which
		// has no scheduler details.
		return getMaintSchedulePara(columnName, plantID, maintenanceOrderTypeID, 0L);
	}

	/**
	 * 获取维护订单的排程参数，找不到时抛出异常
	 */
	public Object getMaintSchedulePara(String columnName, Long plantID, Long maintenanceOrderTypeID,
			Long productionSchedulerID) throws Throwable {
		EPP_SchedulingParameters spo = getSchedulingParameters4MaintenanceOrder(plantID, maintenanceOrderTypeID,
				productionSchedulerID);
		// On a miss, the plant and order type are loaded for the message. A scheduler of 0 gives
		// SCHEDULINGPARAMETERS001; any other scheduler gives 002, which also carries the
		// scheduler's code and name.
		if (spo == null) {
			BK_Plant plant = BK_Plant.load(_context, plantID);
			EPM_OrderType orderType = EPM_OrderType.load(_context, maintenanceOrderTypeID);
			if (productionSchedulerID == 0) {
				MessageFacade.throwException("SCHEDULINGPARAMETERS001", plant.getCode(), plant.getName(),
						orderType.getCode(), orderType.getName());
			} else {
				EPP_ProductionScheduler productionScheduler = EPP_ProductionScheduler.load(_context,
						productionSchedulerID);
				MessageFacade.throwException("SCHEDULINGPARAMETERS002", plant.getCode(), plant.getName(),
						orderType.getCode(), orderType.getName(), productionScheduler.getCode(),
						productionScheduler.getName());
			}

		}
		return spo.valueByColumnName(columnName);
	}

	public Long getSchedulingTypesIDbyForward() throws Throwable {
		// Picks a type flagged forward and not containing time. It returns 0 when none is set up,
		// so the getSchedulingTypesID* methods can yield 0.
		EPP_SchedulingType schedulingType = EPP_SchedulingType.loader(_context).IsForward(1).IsContainTime(0).load();
		if (schedulingType != null)
			return schedulingType.getOID();
		return 0L;
	}

	/**
	 * 得到计划日期（通过排程方式、开始日期）
	 */
	public void getScheduleDate() throws Throwable {
		// 获取参数
		Long schedulingTypeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("SchedulingTypeID"));
		// A missing or non-positive type leaves the document untouched.
		if (schedulingTypeID <= 0)
			return;
		EPP_SchedulingType schedulingType = EPP_SchedulingType.load(_context, schedulingTypeID);
		// 工作中心
		Long mainWorkCenterID = TypeConvertor.toLong(getDocument().getHeadFieldValue("MainWorkCenterID"));
		// 持续时间单位
		Long firstProcessDurationUnitID = TypeConvertor.toLong(getDocument().getHeadFieldValue("FirstProcessDurationUnitID"));
		// 第一道工序标准加工时间
		int firstProcessDuration = TypeConvertor.toInteger(getDocument().getHeadFieldValue("FirstProcessDuration"));
		// 基本开始日期
		Long basicStartDate = TypeConvertor.toLong(getDocument().getHeadFieldValue("BasicStartDate"));
		int isContainTime = schedulingType.getIsContainTime();
		// 工作中心容量（开始时间）
		List<EPP_WorkCenter_Capacity> workCenter_Capacity = EPP_WorkCenter_Capacity.loader(_context).SOID(mainWorkCenterID).loadList();
		// With no capacity rows, both times fall back to "000000"; otherwise only the first row's
		// start and end times are used.
		boolean tempbo = (workCenter_Capacity == null || workCenter_Capacity.size() <= 0) ? true : false;
		String beginTime = tempbo ? "000000" : workCenter_Capacity.get(0).getStartTime();
		String endTime = tempbo ? "000000" : workCenter_Capacity.get(0).getEndTime();
		// 前向排程
		if (schedulingType.getIsForward() > 0) {
			// Flags are tested in this order: forward, backward, capacity-only, current date. A
			// type with several flags takes the first match, and a type with none writes nothing.
			// Forward adds the first process duration from the basic start date at the shift start
			// time, and the result becomes the end.
			PriorityUtil.DateTimeLong timeLong = PriorityUtil.dateTimeLongAdd(_context, firstProcessDurationUnitID,
					firstProcessDuration, basicStartDate, beginTime);
			// 基本完成
			setScheduleDates(basicStartDate, beginTime, timeLong.getTime(), timeLong.getDateLong(), isContainTime);
		} else if (schedulingType.getIsBackward() > 0) {// 后向排程，将计划日期当做结束日期
			// Backward treats basicStartDate as the end: the duration is negated and counted back
			// from the shift end time.
			PriorityUtil.DateTimeLong timeLong = PriorityUtil.dateTimeLongAdd(_context, firstProcessDurationUnitID,
					-firstProcessDuration, basicStartDate, endTime);
			// The result supplies the start date and time, while endTime and basicStartDate become
			// the end; note the parameter order below.
			setScheduleDates(timeLong.getDateLong(), timeLong.getTime(), endTime, basicStartDate, isContainTime);
		} else if (schedulingType.getIsOnlyCapacityRequirement() > 0) {// 只有容量也有计划日期没有时间
			// Capacity-only keeps both dates on basicStartDate and zeroes both times.
			setScheduleDates(basicStartDate, "000000", "000000", basicStartDate, isContainTime);
		} else if (schedulingType.getIsCurrentDate() > 0) {
			// Current date counts the duration from today at the shift start time, yet the start
			// date written stays basicStartDate.
			PriorityUtil.DateTimeLong timeLong = PriorityUtil.dateTimeLongAdd(_context, firstProcessDurationUnitID,
					firstProcessDuration, ERPDateUtil.getNowDateLong(), beginTime);
			setScheduleDates(basicStartDate, beginTime, timeLong.getTime(), timeLong.getDateLong(), isContainTime);
		}
	}

	/**
	 * Takes start date, start time, end time, end date, in that order. The schedule fields are
	 * always set; the basic fields are overwritten with the same values only when isContainTime is
	 * positive.
	 */
	private void setScheduleDates(Long scheduleStartDate, String scheduleStartTime, String scheduleEndTime,
			Long scheduleEndDate, int isContainTime) throws Throwable {
		// 计划
		getDocument().setHeadFieldValue("ScheduleStartDate", scheduleStartDate);
		getDocument().setHeadFieldValue("ScheduleStartTime", scheduleStartTime);
		getDocument().setHeadFieldValue("ScheduleEndDate", scheduleEndDate);
		getDocument().setHeadFieldValue("ScheduleEndTime", scheduleEndTime);
		// 容量需求，基本
		if (isContainTime > 0) {
			getDocument().setHeadFieldValue("BasicStartDate", scheduleStartDate);
			getDocument().setHeadFieldValue("BasicStartTime", scheduleStartTime);
			getDocument().setHeadFieldValue("BasicEndDate", scheduleEndDate);
			getDocument().setHeadFieldValue("BasicEndTime", scheduleEndTime);
		}
	}
	
	/**
	 * Rejects saving when another SOP row (type 1) has the same plant and scheduler. A row
	 * carrying the current entity's OID is the record itself and passes. customerCode serves as
	 * the scheduler filter value.
	 */
	public void checkSchedulingParameters_SOP(Long plantID, String customerCode) throws Throwable {

		PP_SchedulingParameters_SOP sopParam = PP_SchedulingParameters_SOP.parseEntity(_context);
		PP_SchedulingParameters_SOP bd = PP_SchedulingParameters_SOP.loader(_context)
				.SchedulingParasOrderType(1).PlantID(plantID).ProductionSchedulerID(customerCode).load();
		if (bd != null && !sopParam.getOID().equals(bd.getOID())) {
			// Type 3 matches no case in throwSchedulingConflict, and the order type is passed
			// empty, so the message holds only the plant and scheduler parts.
			throwSchedulingConflict(plantID, "", customerCode, 3);
		}
	}

	public void checkSchedulingParameters_PlanOrder(Long plantID, String productionSchedulerID, String planOrderParameterSetID)
			throws Throwable {

		// The check signatures take the scheduler before the order type, but
		// throwSchedulingConflict takes the order type first.
		PP_SchedulingParameters_PlanOrder planParam = PP_SchedulingParameters_PlanOrder.parseEntity(_context);
		PP_SchedulingParameters_PlanOrder bd = PP_SchedulingParameters_PlanOrder.loader(_context)
				.SchedulingParasOrderType(2).PlantID(plantID).PlanOrderParameterSetID(planOrderParameterSetID).ProductionSchedulerID(productionSchedulerID).load();
		if (bd != null && !planParam.getOID().equals(bd.getOID())) {
			// Type 1 selects the plan order parameter set wording.
			throwSchedulingConflict(plantID, planOrderParameterSetID, productionSchedulerID, 1);
		}
	}

	public void checkSchedulingParameters_ProductOrder(Long plantID, String productionSchedulerID, String productOrderTypeID)
			throws Throwable {

		PP_SchedulingParameters_Production planParam = PP_SchedulingParameters_Production.parseEntity(_context);
		PP_SchedulingParameters_Production bd = PP_SchedulingParameters_Production.loader(_context)
				.SchedulingParasOrderType(3).PlantID(plantID).ProductOrderTypeID(productOrderTypeID).ProductionSchedulerID(productionSchedulerID).load();
		if (bd != null && !planParam.getOID().equals(bd.getOID())) {
			// Type 0 selects the production order type wording.
			throwSchedulingConflict(plantID, productOrderTypeID, productionSchedulerID, 0);
		}
	}

	public void checkSchedulingParameters_PMOrder(Long plantID, String productionSchedulerID, String orderTypeID)
			throws Throwable {

		PP_SchedulingParameters_Maintenance planParam = PP_SchedulingParameters_Maintenance.parseEntity(_context);
		PP_SchedulingParameters_Maintenance bd = PP_SchedulingParameters_Maintenance.loader(_context)
				.SchedulingParasOrderType(4).PlantID(plantID).MaintenanceOrderTypeID(orderTypeID).ProductionSchedulerID(productionSchedulerID).load();
		if (bd != null && !planParam.getOID().equals(bd.getOID())) {
			// Type 2 selects the maintenance order type wording.
			throwSchedulingConflict(plantID, orderTypeID, productionSchedulerID, 2);
		}
	}

	/**
	 * 排程参数重复时抛出异常
	 * 
	 * @param plantID
	 * @param productionSchedulerID
	 * @throws Throwable
	 */
	private void throwSchedulingConflict(Long plantID, String orderTypeID, String productionSchedulerID, int type)
			throws Throwable {
		// Builds the message from pieces: plant, then order type ("*" gives the "all" wording),
		// then scheduler, then a closing part. It ends by throwing ERPException. formatMessage
		// fills {1} and {2} from the array that follows.
		V_Plant plant = V_Plant.load(_context, plantID);
		String msg = "";
		msg += ERPStringUtil.formatMessage(getEnv(), "维护计划参数在工厂为{1}", new Object[] { plant.getCodeName() });
		if ("*".equals(orderTypeID)) {
			msg += ERPStringUtil.formatMessage(getEnv(), "维护订单类型为全部", new Object[] {});
		} else {
			// Order types are looked up by Code. Any other type, such as 3 from the SOP check,
			// appends nothing.
			switch (type) {
			case 0:
				// 生产
				EPP_ProductOrderType orderType0 = EPP_ProductOrderType.loader(_context).Code(orderTypeID).load();
				msg += ERPStringUtil.formatMessage(getEnv(), "生产订单类型为{1} {2}",
						new Object[] { orderType0.getCode(), orderType0.getName() });
				break;
			case 1:
				// 计划
				PP_PlanOrderParameterSet planOrderParamSet = PP_PlanOrderParameterSet.loader(_context).Code(orderTypeID)
						.load();
				msg += ERPStringUtil.formatMessage(getEnv(), "计划订单类型为{1}",
						new Object[] { planOrderParamSet.getCodeName() });
				break;
			case 2:
				// 维护
				EPM_OrderType orderType2 = EPM_OrderType.loader(_context).Code(orderTypeID).load();
				msg += ERPStringUtil.formatMessage(getEnv(), "维护订单类型为{1} {2}",
						new Object[] { orderType2.getCode(), orderType2.getName() });
				break;
			}
		}
		if ("*".equals(productionSchedulerID)) {
			msg += ERPStringUtil.formatMessage(getEnv(), "调度员为全部", new Object[] {});
		} else {
			// A non-wildcard scheduler is looked up by UseCode, not by Code like the order types.
			PP_ProductionScheduler pp_ProductionScheduler = PP_ProductionScheduler.loader(_context)
					.UseCode(productionSchedulerID).load();
			msg += ERPStringUtil.formatMessage(getEnv(), "调度员为{1}", new Object[] { pp_ProductionScheduler.getCodeName() });
		}
		msg += ERPStringUtil.formatMessage(getEnv(), "中已经创建", new Object[] {});
		throw new ERPException(getEnv(), msg);
	}
}
