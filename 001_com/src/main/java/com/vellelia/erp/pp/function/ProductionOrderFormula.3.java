package com.vellelia.erp.pp.function;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.EPP_Capacity;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Sequence;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.PP_Capacity;
import com.vellelia.erp.billentity.PP_Parameter;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.PP_SchedulingMarginKey;
import com.vellelia.erp.billentity.PP_SchedulingTypes;
import com.vellelia.erp.billentity.V_Calendar;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.crp.SchedulingParameters;
import com.vellelia.erp.pp.crp.algorithm.CapacityRequirementUnitSeries;
import com.vellelia.erp.pp.crp.algorithm.CapacityUnit;
import com.vellelia.erp.pp.crp.algorithm.DicWrapper;
import com.vellelia.erp.pp.crp.algorithm.Schedule;
import com.vellelia.erp.pp.crp.algorithm.dateadjust.DateAdjustFactory;
import com.vellelia.erp.pp.crp.algorithm.dateadjust.IDateAdjust;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.erp.pp.tool.calendar.BKCalendar4WorkShift;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.erp.pp.tool.calendar.HHMMSSSegment;
import com.vellelia.erp.pp.tool.calendar.ResetDayCollection;
import com.vellelia.erp.pp.vc.exp.RoutingContext;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductionOrderFormula extends EntityContextAction {


	/**
	 * Resolves one formula parameter for this routing row. A blank field key or "_" means the
	 * value comes from the order's activity-type rows that match this row's OID and the parameter.
	 * Any other key is read as a column of the routing row's own table.
	 */
	private String getRoutingParameterValue(EPP_ProductionOrder_Routing parent, String parameterCode,
			RefParameter<Long> unitID) throws Throwable {
		String result = null;
		PP_Parameter parameter = PP_Parameter.loader(this._context).loadByCode(parameterCode);
		String key = parameter.getParameterFieldKey();
		if (StringUtil.isBlankOrNull(key)
				|| (!StringUtil.isBlankOrNull(key) && key.equalsIgnoreCase("_"))) {
			List<EPP_ProductionOrder_ActiveType> activeTypes = ((PP_ProductionOrder) parent.getBillEntity())
					.epp_productionOrder_ActiveTypes();

			activeTypes = EntityUtil.filter(activeTypes,
					EntityUtil.toMap(new Object[] { "POID", parent.getOID(),
							"ActiveTypeParametersID", parameter.getID() }));
			// With no matching activity row the parameter counts as 1, so a multiplying formula
			// keeps its other factors.
			if (0 == activeTypes.size()) {
				result = "1";
			} else if (1 == activeTypes.size()) {
				EPP_ProductionOrder_ActiveType detail = activeTypes.get(0);
				result = TypeConvertor.toString(detail.getActiveTypeQuantity());
				// The first activity-backed parameter fixes the time unit in unitID. Every later
				// one in the same formula must use that unit, or an exception is thrown.
				if (null == unitID.getValue()) {
					unitID.setValue(detail.getUnitID());
				} else if (unitID.getValue().compareTo(detail.getUnitID()) != 0) {
					throw new Exception("公式设置错误,存在多种时间计算");
				}
			} else {
				throw new Exception("工艺路线错误..");
			}
		} else {
			int dtlOid = parent.getBookMark();
			DataTable dataTable = parent.rst;
			// Stays 0 when no bookmark matches, so in that case the value comes from the table's
			// first row.
			int dtlPos = 0;
			for (int i = 0; i < dataTable.size(); i++) {
				int oid = dataTable.getBookmark(i);
				if (oid == dtlOid) {
					dtlPos = i;
					break;
				}
			}

			result = TypeConvertor.toString(dataTable.getObject(dtlPos, key));

		}

		return result;
	}

	/**
	 * Returns null when the row has no work center, when the work center has no capacity rows, or
	 * when any capacity row has no loaded capacity record. Null discards any units already built.
	 * A work-shift calendar is stored in workShiftCalendarDic for each capacity before any such
	 * null return.
	 */
	private List<CapacityUnit> buildCapacityUnits(Map<Long, BKCalendar4WorkShift> workShiftCalendarDic,
			EPP_ProductionOrder_Routing routing) throws Throwable {
		Long plantID = routing.getPlantID();
		DicWrapper plant = new DicWrapper(TypeConvertor.toInteger(plantID));
		Long workCenterID = routing.getWorkCenterID();
		if (workCenterID <= 0)
			return null;
		V_WorkCenter workCenter = (V_WorkCenter) V_WorkCenter.load(_context, workCenterID);
		DicWrapper workCenterWrapper = new DicWrapper(TypeConvertor.toInteger(workCenterID), workCenter.getCode(),
				workCenter.getName());
		List<EPP_WorkCenter_Capacity> capacityList = workCenter.epp_workCenter_Capacitys();
		if (0 == capacityList.size())
			return null;
		List<CapacityUnit> capacityUnitList = new ArrayList<CapacityUnit>(capacityList.size());
		for (EPP_WorkCenter_Capacity capacity : capacityList) {
			Long categoriesID = capacity.getCapacityCategoriesID();
			DicWrapper capacityCategory = new DicWrapper(TypeConvertor.toInteger(categoriesID));

			EPP_Capacity capacityEnt = EPP_Capacity.loader(_context).WorkCenter_Capacity_ItemID(capacity.getOID()).load();
			Long capacityID = capacityEnt.getOID();
			if (capacityID <= 0)
				return null;

			HHMMSSSegment timeRange = new HHMMSSSegment(new HHMMSS(capacity.getStartTime()),
					new HHMMSS(capacity.getEndTime()));
			HHMMSS breakTime = new HHMMSS(capacity.getBreakTime());
			int util = capacity.getCapacityUtilization();
			int amount = capacity.getSingleCapacityNumber();
			CapacityUnit u = new CapacityUnit(capacityID, plant, workCenterWrapper, capacityCategory, timeRange,
					breakTime, util, amount);
			capacityUnitList.add(u);

			// 设置工作班次
			PP_ProductionOrder ppProductionOrder = (PP_ProductionOrder) routing.getBillEntity();
			boolean forInfiniteCapacity = ppProductionOrder.getIsSchedulingAllowing4Breaks() == 1 ? true : false;
			putWorkShiftCalendar(workShiftCalendarDic, capacityID, forInfiniteCapacity);
		}

		return capacityUnitList;
	}

	/**
	 * Holds one calendar per capacity ID. A repeated ID replaces the earlier entry.
	 */
	private void putWorkShiftCalendar(Map<Long, BKCalendar4WorkShift> workShiftCalendarDic, Long capacityID,
			boolean forInfiniteCapacity) throws Throwable {
		workShiftCalendarDic.put(capacityID,
				new BKCalendar4WorkShift(this.getMidContext(), TypeConvertor.toLong(capacityID)));
	}

	/**
	 * Every calendar day whose DayType is not 1 is added to the collection. Days of type 1 are
	 * left out.
	 */
	private ResetDayCollection buildResetDayCollection(Long calendarID) throws Throwable {
		ResetDayCollection holidayCollection = new ResetDayCollection();
		
		V_Calendar calendar = V_Calendar.load(_context, calendarID);
		List<BK_CalendarDay> list = (List<BK_CalendarDay>) (List) calendar.bk_calendarDays();
		for (BK_CalendarDay day : list) {
			if (1 == day.getDayType())
				continue;
			holidayCollection.Add(new Calendar(day.getDBDate()));
		}

		return holidayCollection;
	}

	/**
	 * Builds and runs the date adjustment for a production order. The adjust type comes from the
	 * first set flag, checked in the order forward, backward, onlyCapacityRequirement, current. If
	 * no flag is set, the type stays null. Returns null when buildSequenceSeries yields no series.
	 */
	private IDateAdjust createDateAdjust(PP_ProductionOrder order) throws Throwable {
		Long schedulingTypesID = order.getSchedulingTypesID();
		PP_SchedulingTypes schedulingType = PP_SchedulingTypes.load(_context, schedulingTypesID);
		String dateAdjustType = null;
		if (schedulingType.getForwards() == 1) {
			dateAdjustType = "forward";
		} else if (schedulingType.getBackwards() == 1) {
			dateAdjustType = "Backward";
		} else if (schedulingType.getOnlyCapacityRequirement() == 1) {
			dateAdjustType = "onlyCapacityRequirement";
		} else if (schedulingType.getCurrentDate() == 1) {
			dateAdjustType = "current";
		}

		boolean isValidateStartDate = false;

		Map<Long, BKCalendar4WorkShift> workShiftCalendarDic = new HashMap<Long, BKCalendar4WorkShift>();
		CapacityRequirementUnitSeries qCapacityRequirementUnitSeries = buildSequenceSeries(workShiftCalendarDic, order);
		if (qCapacityRequirementUnitSeries == null)
			return null;

		// True whenever the backward flag is 0, so "onlyCapacityRequirement" and "current" both
		// schedule forward.
		Boolean isForward = schedulingType.getBackwards() == 0;

		final Schedule schedule = new Schedule(isForward, isValidateStartDate, qCapacityRequirementUnitSeries,
				workShiftCalendarDic);

		Long plantID = order.getProductPlantID();
		V_Plant plant = (V_Plant) V_Plant.load(_context, plantID);
		Long plantCalendarID = plant.getPlantCalendarID();
		ResetDayCollection resetDayCollection = buildResetDayCollection(plantCalendarID);

		final BKCalendar calendar = new BKCalendar(resetDayCollection);

		// Float days come from the order itself. The plan-order variant reads them from the
		// scheduling margin key.
		int floatBeforeProd = order.getFloatBeforeDays();
		int floatAfterProd = order.getFloatAfterDays();

		// 日程计划参数文件取值
		Long productionOrderTypeID = order.getProductOrderTypeID();
		Long SchedulerID = order.getProductionSchedulerID();
		SchedulingParameters schedulingParameters = new SchedulingParameters(_context);
		int startInPastDays4CRP = TypeConvertor.toInteger(schedulingParameters.getSchedulingValue4ProductionOrder(
				"StartInPastDays", plantID, productionOrderTypeID, SchedulerID));
		int adjustDate = TypeConvertor.toInteger(schedulingParameters
				.getSchedulingValue4ProductionOrder("AdjustDate", plantID, productionOrderTypeID, SchedulerID));
		// Only the values 0 and 1 enable adjustment. For example, 2 gives false.
		boolean isAdjustDate = adjustDate == 0 || adjustDate == 1;

		IDateAdjust result = DateAdjustFactory
				.newDateAdjustForProductOrder(dateAdjustType, calendar, schedule,
						new Calendar(ERPDateUtil.getNowDateLong()), new Calendar(order.getBasicStartDate()),
						new Calendar(order.getBasicEndDate()), floatBeforeProd, floatAfterProd, startInPastDays4CRP,
						isAdjustDate);

		// The adjustment is already run when it is returned, so callers read its results and do
		// not run it again.
		result.run();

		return result;
	}

	/**
	 * Builds and runs the date adjustment for a plan order. Sequences come from the production
	 * order; plant, margins, dates and parameters come from the plan order. With
	 * justSetLongTermPlanOrderDate the scheduling type is never loaded and scheduling is backward.
	 */
	public IDateAdjust genDateAdjust4PlanOrder(PP_ProductionOrder productionOrder, PP_PlanOrder planOrder, Long schedulingTypesID, boolean justSetLongTermPlanOrderDate) throws Throwable {
		String dateAdjustType = null;
		boolean isForward=false;
		if(justSetLongTermPlanOrderDate){
			isForward=false;
			dateAdjustType="Backward";
		}else{
			PP_SchedulingTypes schedulingType = PP_SchedulingTypes.load(_context, schedulingTypesID);
			if (schedulingType.getForwards() == 1) {
				dateAdjustType = "forward";
			} else if (schedulingType.getBackwards() == 1) {
				dateAdjustType = "Backward";
			} else if (schedulingType.getOnlyCapacityRequirement() == 1) {
				dateAdjustType = "onlyCapacityRequirement";
			} else if (schedulingType.getCurrentDate() == 1) {
				dateAdjustType = "current";
			}
			isForward=schedulingType.getBackwards()==0;
		}

		boolean isValidateStartDate = false;

		Map<Long, BKCalendar4WorkShift> workShiftCalendarDic = new HashMap<Long, BKCalendar4WorkShift>();
		CapacityRequirementUnitSeries qCapacityRequirementUnitSeries = buildSequenceSeries(workShiftCalendarDic,
				productionOrder);
		if (qCapacityRequirementUnitSeries == null)
			return null;

		final Schedule schedule = new Schedule(isForward, isValidateStartDate, qCapacityRequirementUnitSeries,
				workShiftCalendarDic);

		Long plantID = planOrder.getProductPlantID();
		V_Plant plant = (V_Plant) V_Plant.load(_context, plantID);
		Long plantCalendarID = plant.getPlantCalendarID();
		ResetDayCollection resetDayCollection = buildResetDayCollection(plantCalendarID);

		final BKCalendar calendar = new BKCalendar(resetDayCollection);

		Long schedulingMarginKeyID = planOrder.getSchedulingMarginKeyID();
		PP_SchedulingMarginKey schedulingMarginKey = PP_SchedulingMarginKey.load(_context, schedulingMarginKeyID);
		int floatBeforeProd = schedulingMarginKey.getFloatBeforeProduction();
		int floatAfterProd = schedulingMarginKey.getFloatAfterProduction();

		// 日程计划参数文件取值
		Long planOrderParameterID = planOrder.getPlanOrderParameterID();
		Long SchedulerID = planOrder.getProductionSchedulerID();
		SchedulingParameters schedulingParameters = new SchedulingParameters(_context);
		int startInPastDays4CRP = TypeConvertor.toInteger(schedulingParameters
				.getSchedulingValue4PlanOrder("StartInPastDays", plantID, planOrderParameterID, SchedulerID));
		int adjustDate = TypeConvertor.toInteger(schedulingParameters.getSchedulingValue4PlanOrder(
				"AdjustDate", plantID, planOrderParameterID, SchedulerID));
		boolean isAdjustDate = adjustDate == 0 || adjustDate == 1;

		// Only the basic end date is passed, together with in-house production time and inspection
		// days.
		Calendar endDate = new Calendar(planOrder.getBasicEndDate());

		int inhouseProductionTime = planOrder.getPPIn_HouseProductionTime();
		int inspectionDays = planOrder.getInspectionDays();

		IDateAdjust result = DateAdjustFactory.newDateAdjustForPlanOrder(dateAdjustType, calendar, schedule,
				new Calendar(ERPDateUtil.getNowDateLong()), endDate, floatBeforeProd, floatAfterProd,
				inhouseProductionTime, inspectionDays, startInPastDays4CRP, isAdjustDate);

		result.run();

		return result;
	}

	/**
	 * Removes every row of the order's activity-type, status, routing and sequence collections.
	 * Null or empty lists are skipped.
	 */
	private void clearOrderChildren(PP_ProductionOrder order) throws Throwable {
		List<EPP_ProductionOrder_ActiveType> dels = order.epp_productionOrder_ActiveTypes();
		if (dels != null && dels.size() > 0)
			for (EPP_ProductionOrder_ActiveType del : dels)
				order.deleteEPP_ProductionOrder_ActiveType(del);

		List<EPP_ProductionOrder_RoutStatus> dels2 = order.epp_productionOrder_RoutStatuss();
		if (dels2 != null && dels2.size() > 0)
			for (EPP_ProductionOrder_RoutStatus del : dels2)
				order.deleteEPP_ProductionOrder_RoutStatus(del);

		List<EPP_ProductionOrder_Routing> dels3 = order.epp_productionOrder_Routings();
		if (dels3 != null && dels3.size() > 0)
			for (EPP_ProductionOrder_Routing del : dels3)
				order.deleteEPP_ProductionOrder_Routing(del);

		List<EPP_ProductionOrder_Sequence> dels4 = order.epp_productionOrder_Sequences();
		if (dels4 != null && dels4.size() > 0)
			for (EPP_ProductionOrder_Sequence del : dels4)
				order.deleteEPP_ProductionOrder_Sequence(del);
	}

	/**
	 * Copies the routing valid at the order's explosion date into the order: header fields,
	 * sequences, and the operations accepted by the routing callback.
	 */
	@FunctionSetValue
	public void appendRoutingData(PP_ProductionOrder productionOrder,PP_Routing routing, Long plantID, BigDecimal quantity)
			throws Throwable {
		Long routingExplosionDate = productionOrder.getRoutExplosionDate();

		EPP_Routing_HeadDtl headDtl = new RoutingFormula(_context).getRouting_HeadDtlByDate(
				routing.epp_routing_HeadDtls(), routingExplosionDate);

		productionOrder.setTaskListGroup(routing.getRoutingGroup());
		productionOrder.setGroupCounter(routing.getGroupCounter());
		productionOrder.setTaskListType(routing.getRoutingListType());

		productionOrder.setRoutingValidStartDate(headDtl.getValidFromDate());
		productionOrder.setRoutingLotSizeFrom(headDtl.getLotSizeFrom());
		productionOrder.setRoutingLotSizeTo(headDtl.getLotSizeTo());

		ERPMapUtil.mapFieldsNoChanged("PP_Routing2PP_ProductionOrder", "EPP_Routing",
				productionOrder.document, productionOrder.getOID(), routing.document,
				routing.getOID());

		RoutingContext c = new RoutingContext(_context, productionOrder);

		List<EPP_Routing_ProcessSequence> seqList = (List<EPP_Routing_ProcessSequence>) (List) routing
				.epp_routing_ProcessSequences();
		for (EPP_Routing_ProcessSequence seq : seqList) {
			// When the explosion date is above 0, a row applies only if validFrom <= date <
			// validEnd. For example, a row valid from 100 to 200 is skipped for date 200. A date
			// of 0 or less copies every row.
			if (routingExplosionDate > 0) {
				if (seq.getValidFromDate() > routingExplosionDate
						|| seq.getValidEndDate() <= routingExplosionDate)
					continue;
			}

			EPP_ProductionOrder_Sequence tempseq = productionOrder.newEPP_ProductionOrder_Sequence();

			Long tempseqOID = tempseq.getOID();

			tempseq.setSequence(seq.getSequence());
			tempseq.setSequenceNo(seq.getSequenceNo());
			tempseq.setSequenceType(seq.getSequenceType());
			tempseq.setSequenceText(seq.getSequenceText());
			tempseq.setReferenceSequence(seq.getReferenceSequence());
			tempseq.setBeginProcessNo(seq.getBeginProcess());
			tempseq.setEndProcessNo(seq.getEndProcess());

			List<EPP_Routing_ProcessDtl> dtllist = routing.epp_routing_ProcessDtls("POID", seq.getOID());
			UnitFormula unitFormula = new UnitFormula(_context);
			// Numbering restarts at 1 for each sequence and advances only for operations that are
			// actually copied.
			int processCounter = 1;

			BigDecimal lastRoutQty = null;
			BigDecimal lastScrapQty = null;

			for (EPP_Routing_ProcessDtl dtl : dtllist) {
				if (routingExplosionDate > 0) {
					if (dtl.getValidFromDate() > routingExplosionDate || dtl.getValidEndDate() <= routingExplosionDate)
						continue;
				}

				// 事件类型 2：判断工序是否需要复制
				boolean isSplit = TypeConvertor.toBoolean(c.callback(dtl, 2));
				if (isSplit) {
					EPP_ProductionOrder_Routing tempdtl = productionOrder.newEPP_ProductionOrder_Routing();

					Long tempdtlOID = tempdtl.getOID();

					tempdtl.setPOID(tempseqOID);
					tempdtl.setSystemStatusText("CRTD");

					buildProcessStatuses(productionOrder, tempdtlOID);

					tempdtl.setSequence(processCounter);
					++processCounter;
					tempdtl.setParentSequenceNo(seq.getSequenceNo());
					tempdtl.setSequenceType(seq.getSequenceType());
					tempdtl.setProcessNo(dtl.getProcessNo());
					tempdtl.setPlantID(plantID);

					Long v = dtl.getWorkCenterID();
					if (v > 0) {
						V_WorkCenter wc = (V_WorkCenter) V_WorkCenter.load(_context, v);
						if (wc.getScheduling_CapacityCategoriesID() > 0) {
							Long categoriesID = wc.getScheduling_CapacityCategoriesID();

							List<EPP_WorkCenter_Capacity> capacityDtls = wc.epp_workCenter_Capacitys(
									"CapacityCategoriesID", categoriesID);
							// The work center's scheduling capacity category must match exactly
							// one capacity row. Zero or several rows throw.
							if (capacityDtls.size() != 1) {
								throw new Exception("能力数据设置错误");
							}
							EPP_WorkCenter_Capacity capacityDtl = capacityDtls.get(0);

							tempdtl.setPlanCapacityID(PP_Capacity.loader(_context).WorkCenter_Capacity_ItemID(capacityDtl.getOID()).load().getID());

							Long capacityUnitID = capacityDtl.getCapacityUnitID();

							// The capacity row's unit is used for the capacity and for all four
							// time units.
							tempdtl.setCapacityUnitID(capacityUnitID);
							tempdtl.setOperateTimeUnitID(capacityUnitID);
							tempdtl.setProcessTimeUnitID(capacityUnitID);
							tempdtl.setSetupTimeUnitID(capacityUnitID);
							tempdtl.setTearDownTimeUnitID(capacityUnitID);
						}
					}
					// Written even when the work center ID is 0 or less.
					productionOrder.document.setValueNoChanged("WorkCenterID",
							tempdtl.getOID(), v);

					productionOrder.document.setValueNoChanged("ControlCodeID",
							tempdtl.getOID(), dtl.getControlCodeID());

					tempdtl.setBaseQuantity(dtl.getBaseQuantity());
					tempdtl.setBaseUnitID(dtl.getBaseUnitID());
					tempdtl.setProcessUnitID(dtl.getProcessUnitID());

					// A zero numerator or denominator is treated as 1 so the later divisions never
					// divide by zero.
					int numerator = dtl.getNumerator();
					int denominator = dtl.getDenominator();
					if (numerator == 0)
						numerator = 1;
					if (denominator == 0)
						denominator = 1;

					tempdtl.setProcess2Numerator(numerator);
					tempdtl.setProcess2Denominator(denominator);

					BigDecimal routQty = quantity;
					// Demand confirm quantity is always the full order quantity. Process quantity
					// shrinks along the chain instead.
					tempdtl.setDemandConfirmQuantity(quantity);
					// Business quantity = quantity × denominator / numerator, kept at 3 decimals
					// with rounding mode 0 (away from zero). For example, 10 with numerator 3 and
					// denominator 1 gives 3.334.
					tempdtl.setBusDemandConfirmQuantity(quantity
							.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(denominator)))
							.divide(TypeConvertor.toBigDecimal(Integer.valueOf(numerator)), 3, 0));
					// Each later copied operation starts from the previous one's process quantity
					// minus its scrap. For example, 100 at 5% scrap leaves 95 for the next
					// operation.
					if (lastRoutQty != null) {
						routQty = lastRoutQty.subtract(lastScrapQty);
					}

					tempdtl.setProcessQuantity(routQty);
					tempdtl.setBusProcessQuantity(routQty.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(denominator)))
							.divide(TypeConvertor.toBigDecimal(Integer.valueOf(numerator)), 3, 0));

					tempdtl.setProcessScrapRate(dtl.getScrapRate());
					// 小数点控制精度
					BigDecimal interScrapQty = routQty
							.multiply(dtl.getScrapRate().divide(MMConstant.One_Hundred));
					// Rounded by the base unit before it is stored, so the next operation's
					// quantity uses the rounded scrap.
					BigDecimal scrapQty = unitFormula.setScaleByUnit(interScrapQty, dtl.getBaseUnitID(), 0);
					tempdtl.setProcessScrapeQuantity(scrapQty);
					tempdtl.setBusProcessScrapeQuantity(scrapQty
							.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(denominator)))
							.divide(TypeConvertor.toBigDecimal(Integer.valueOf(numerator)), 3, 0));

					tempdtl.setSourseDtlID(dtl.getOID());
					tempdtl.setControllingAreaID(dtl.getControllingAreaID());
					tempdtl.setActualSplittingNumber(1);

					// Read back from the stored row so the chain uses exactly the values saved on
					// it.
					lastRoutQty = tempdtl.getProcessQuantity();
					lastScrapQty = tempdtl.getProcessScrapeQuantity();

					// Copies only the routing activity types whose POID is this source operation.
					addRoutingActiveTypes(routing.epp_routing_ActiveTypes("POID", dtl.getOID()), tempdtl,
							productionOrder);

					// 事件类型 4：工序明细保存
					c.callback(dtl, 4);

					// Runs after the explicit setters and event 4, mapping the remaining operation
					// fields without marking them changed.
					ERPMapUtil.mapFieldsNoChanged("PP_Routing2PP_ProductionOrder", "EPP_Routing_ProcessDtl",
							productionOrder.document, tempdtl.getOID(), routing.document,
							dtl.getOID());
				}
			}
		}

		// Process numbers are assigned to BOM rows only when the first BOM row has an empty
		// process number. The other rows are not checked.
		List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();

		if (bomList != null && bomList.size() > 0) {
			if (bomList.get(0).getProcessNo().length() == 0)
				assignProcessNoToBOMs(routing.getOID());
		}

	}

}
