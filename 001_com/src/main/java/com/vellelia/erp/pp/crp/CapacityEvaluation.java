/*
 * Builds capacity evaluation views for work centres from stored capacity requirement rows and a
 * work-shift calendar. For a chosen planning window, `loadRequirementsByDate` totals the required
 * working seconds per day and refills the shared per-date bean map in `InitializeCapacityData`.
 * `buildEvaluationBeans` then writes one evaluation row per calendar day with available, required
 * and remaining capacity, and stamps each day's load onto those shared beans.
 * `showCapacityEvaluationDetailList` later reads the same shared map for one selected date.
 * `creatCharts` turns a bean collection into bar and timeline-pie HTML charts, and
 * `showCapacityPlan4PlanOrder` fills a grid from one requirements bill.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EPP_AvailiableCapacityVer;
import com.vellelia.erp.billentity.EPP_CapacityEvaluation;
import com.vellelia.erp.billentity.EPP_CapacityEvaluationList;
import com.vellelia.erp.billentity.EPP_CapacityRequirementsDtl;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.PP_Capacity;
import com.vellelia.erp.billentity.PP_CapacityEvaluation;
import com.vellelia.erp.billentity.PP_CapacityEvaluationList;
import com.vellelia.erp.billentity.PP_CapacityRequirements;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.tool.calendar.BKCalendar4WorkShift;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.erp.pp.tool.echarts.CapacityBar;
import com.vellelia.erp.pp.tool.echarts.CapacityOption;
import com.vellelia.erp.pp.tool.echarts.CapacityTimelinePie;
import com.vellelia.erp.pp.tool.echarts.EvaluationBean;
import com.vellelia.erp.pp.tool.echarts.EvaluationBeans;
import com.vellelia.erp.pp.tool.echarts.IDataCallBack;
import com.vellelia.erp.pp.tool.echarts.Option;
import com.vellelia.erp.pp.tool.echarts.Order;
import com.vellelia.erp.pp.tool.echarts.json.OptionUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CapacityEvaluation extends EntityContextAction {

	/**
	 * Used in the partial-confirmation deduction both as the number of decimal places and as the
	 * legacy BigDecimal rounding-mode constant, where 4 means ROUND_HALF_UP.
	 */
	private static final int scale = 4;
	/**
	 * Row colour for days whose remaining available capacity is zero or positive.
	 */
	private static final String backColor_RestAvailableCapacity_GreaterZero = "#FFFFFF";
	/**
	 * Row colour for days whose remaining available capacity is negative, meaning the day is
	 * overloaded.
	 */
	private static final String backColor_RestAvailableCapacity_LessZero = " #4A86E8";

	public CapacityEvaluation(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Fills one of two grids with the detail rows of a capacity requirements bill. A showWhere of
	 * 0 targets the "_RCCP" fields and a showWhere of 1 targets the "_Detail" fields. For any
	 * other value the bill ID stays 0, so the method returns at once.
	 */
	@FunctionSetValue
	public void showCapacityPlan4PlanOrder(int showWhere) throws Throwable {

		// 1.获取单据
		RichDocument document = getDocument();
		// The lookup maps a field key to the grid table that holds it, so the same code can
		// address either grid.
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = "";
		int capacityPlanBookMark = -1;
		Long capacityReqBillID = 0L;

		if (0 == showWhere) {
			tableKey = idLookup.getTableNameByFieldKey("WorkCenterID_RCCP");
			capacityReqBillID = TypeConvertor.toLong(document.getValue("CapacityReqBillID_RCCP",
					getMidContext().getRichDocument().getCurrentBookMark(tableKey)));
		} else if (1 == showWhere) {
			tableKey = idLookup.getTableNameByFieldKey("WorkCenterID_Detail");
			capacityReqBillID = TypeConvertor.toLong(document.getValue("CapacityReqBillID_Detail",
					getMidContext().getRichDocument().getCurrentBookMark(tableKey)));
		}
		// A missing or zero bill ID on the current row leaves the grid untouched, with no rows
		// cleared.
		if (capacityReqBillID <= 0)
			return;
		PP_CapacityRequirements capacityRequirements = PP_CapacityRequirements.load(this._context, capacityReqBillID);

		DataTable dt = getDocument().getDataTable(tableKey);

		// 2.清空
		if (dt != null && dt.size() > 0) {
			// Rows are deleted from the last index down to the first so that each deletion leaves
			// the indexes still to be visited unchanged.
			for (int index = dt.size() - 1; index >= 0; index--) {
				int bookmark_bom = dt.getBookmark(index);
				getDocument().deleteDetail(tableKey, bookmark_bom);
			}
		}
		// 3.数据收集
		int detailRowIndex = 1;
		// Holds the routing-step ID of the last row actually appended. It is updated only at the
		// end of the loop body, so skipped rows never change it.
		Long routeDtlID4ProductionOrder_Last = -1L;
		for (EPP_CapacityRequirementsDtl capacityRequirementsDtl : capacityRequirements.epp_capacityRequirementsDtls()) {

			// Rows with zero total time add nothing to the plan and are dropped.
			if (capacityRequirementsDtl.getTotalTime().compareTo(BigDecimal.ZERO) == 0)
				continue;

			// 一个工序在多个工作中心的情况，选择第一个工作中心作为当前工序的需求
			if (routeDtlID4ProductionOrder_Last.equals(capacityRequirementsDtl.getRouteDtlID4ProductionOrder())) {
				// Only a row that repeats the routing step of the row appended just before it is
				// dropped. For steps a, a, b, a, the rows appended are a, b, a.
				continue;
			}

			// 工作中心能力类别与明细上能力类别不一致时，不显示
			Long wordCenterID = capacityRequirementsDtl.getWorkCenterID();
			BK_WorkCenter workCenter = BK_WorkCenter.load(_context, wordCenterID);
			// Compares the category IDs as int values, because comparing the Long objects directly
			// would compare references.
			if (workCenter.getCapacityCategoriesID().intValue() != capacityRequirementsDtl.getCapacityCategoriesID()
					.intValue()) {
				continue;
			}

			// The value returned by `appendDetail` is converted into a bookmark. The
			// setValueNoChanged calls below address the new row by that bookmark.
			capacityPlanBookMark = document.appendDetail(tableKey);
			int BK = document.getDataTable(tableKey).getBookmark(capacityPlanBookMark);

			String OperationNumber = capacityRequirementsDtl.getOperationNumber();
			Long WorkCenterID = wordCenterID;
			Long ActualStartDate = capacityRequirementsDtl.getActualStartDate();
			String ActualStartTime = capacityRequirementsDtl.getActualStartTime();
			Long ActualEndDate = capacityRequirementsDtl.getActualEndDate();
			String ActualEndTime = capacityRequirementsDtl.getActualEndTime();
			Long CapacityCategoriesID = capacityRequirementsDtl.getCapacityCategoriesID();
			// Divides by 3600 to two decimals with half-up rounding. For example, 5400 becomes
			// 1.50 and 1000 becomes 0.28.
			BigDecimal TotalTime = capacityRequirementsDtl.getTotalTime().divide(new BigDecimal(3600), 2,
					RoundingMode.HALF_UP);
			Long UnitID = capacityRequirementsDtl.getCapacityUnitID();
			// 4.模板字段赋值
			if (0 == showWhere) {
				document.setValueNoChanged("OperationNumber_RCCP", BK, OperationNumber);
				document.setValueNoChanged("WorkCenterID_RCCP", BK, WorkCenterID);
				document.setValueNoChanged("ActualStartDate_RCCP", BK, ActualStartDate);
				document.setValueNoChanged("ActualStartTime_RCCP", BK, ActualStartTime);
				document.setValueNoChanged("ActualEndDate_RCCP", BK, ActualEndDate);
				document.setValueNoChanged("ActualEndTime_RCCP", BK, ActualEndTime);
				document.setValueNoChanged("CapacityCategoriesID_RCCP", BK, CapacityCategoriesID);
				document.setValueNoChanged("TotalTime_RCCP", BK, TotalTime);
				document.setValueNoChanged("UnitID_RCCP", BK, UnitID);
			} else if (1 == showWhere) {
				document.setValueNoChanged("OperationNumber_Detail", BK, OperationNumber);
				document.setValueNoChanged("WorkCenterID_Detail", BK, WorkCenterID);
				document.setValueNoChanged("ActualStartDate_Detail", BK, ActualStartDate);
				document.setValueNoChanged("ActualStartTime_Detail", BK, ActualStartTime);
				document.setValueNoChanged("ActualEndDate_Detail", BK, ActualEndDate);
				document.setValueNoChanged("ActualEndTime_Detail", BK, ActualEndTime);
				document.setValueNoChanged("CapacityCategoriesID_Detail", BK, CapacityCategoriesID);
				document.setValueNoChanged("TotalTime_Detail", BK, TotalTime);
				document.setValueNoChanged("UnitID_Detail", BK, UnitID);
			}
			routeDtlID4ProductionOrder_Last = capacityRequirementsDtl.getRouteDtlID4ProductionOrder();
		}
	}

	/**
	 * Rebuilds the EPP_CapacityEvaluation grid for one work centre and capacity category over the
	 * chosen date range. The input values come from the mid-context parameters named with a
	 * leading underscore.
	 */
	@FunctionSetValue
	public void capacityEvaluation4WorkCenter(boolean print) throws Throwable {

		// 获取查询条件
		Long PlantID = TypeConvertor.toLong(this.getMidContext().getParas("_PlantID"));
		Long WorkCenterID = TypeConvertor.toLong(this.getMidContext().getParas("_WorkCenterID"));
		Long CapacityCategoriesID = TypeConvertor.toLong(this.getMidContext().getParas("_CapacityCategoriesID"));
		int CapacityPlannersID = TypeConvertor.toInteger(this.getMidContext().getParas("_CapacityPlannersID"));
		Long FStartDate = TypeConvertor.toLong(this.getMidContext().getParas("_StartDate_Evaluation"));
		Long FEndDate = TypeConvertor.toLong(this.getMidContext().getParas("_EndDate_Evaluation"));

		// 工作中心能力
		EPP_WorkCenter_Capacity workCenterCapacity = EPP_WorkCenter_Capacity.loader(_context)//
				.SOID(WorkCenterID)//
				.CapacityCategoriesID(CapacityCategoriesID)//
				.load();

		// 清空数据
		getDocument().getDataTable("EPP_CapacityEvaluation").clear();
		// The grid is cleared and flagged dirty before the capacity check. A work centre with no
		// capacity in this category therefore ends with an empty grid, not with stale rows.
		getDocument().addDirtyTableFlag("EPP_CapacityEvaluation");

		// 该工作中心无产能
		if (workCenterCapacity == null) {
			return;
		}

		// The calendar covers the evaluation window and supplies the working seconds used for both
		// availability and requirements.
		BKCalendar4WorkShift calendar = new BKCalendar4WorkShift(this.getMidContext(), WorkCenterID, CapacityCategoriesID,
				FStartDate, FEndDate);
		// Java evaluates `loadRequirementsByDate` as an argument before `buildEvaluationBeans`
		// runs. The shared per-date bean map is therefore cleared and refilled before
		// `addLoadToBeans` reads it.
		EvaluationBeans evaluationBeans = buildEvaluationBeans(PlantID, WorkCenterID, CapacityCategoriesID,
				CapacityPlannersID, FStartDate, FEndDate, calendar, workCenterCapacity,
				this.loadRequirementsByDate(PlantID, WorkCenterID, CapacityCategoriesID, CapacityPlannersID, calendar), print);
	}

	/**
	 * Opens a new PP_CapacityEvaluationList document with one row per requirement bean for the
	 * selected date. Header filters are copied from the current document, and the beans come from
	 * the shared map filled during the last evaluation.
	 */
	public void showCapacityEvaluationDetailList(Long SelectDate) throws Throwable {

		// 获取单据
		RichDocument document = getDocument();
		MetaForm metaForm = document.getMetaForm();

		Long PlantID = TypeConvertor.toLong(document.getHeadFieldValue("PlantID_Head"));
		Long WorkCenterID = TypeConvertor.toLong(document.getHeadFieldValue("WorkCenterID_Head"));
		Long CapacityCategoriesID = TypeConvertor.toLong(document.getHeadFieldValue("CapacityCategoriesID_Head"));
		Long ProductionSchedulerID = TypeConvertor.toLong(document.getHeadFieldValue("ProductionSchedulerID_Head"));
		Long PlanningPeriod = TypeConvertor.toLong(document.getHeadFieldValue("PlanningPeriod_Head"));

		// 获取数据
		if (!InitializeCapacityData.map_EvaluationBeans_4Date.containsKey(SelectDate))
			return;

		// These beans are the shared instances, so each one already carries the load set by
		// `addLoadToBeans` in the last evaluation run.
		EvaluationBeans evaluationBeans = InitializeCapacityData.map_EvaluationBeans_4Date.get(SelectDate);

		// 工作中心在该能力类别下无产能
		EPP_WorkCenter_Capacity workCenterCapacity = EPP_WorkCenter_Capacity.loader(_context)//
				.SOID(WorkCenterID)//
				.CapacityCategoriesID(CapacityCategoriesID)//
				.load();

		if (workCenterCapacity == null) {
			return;
		}

		// 新建查看单据
		RichDocument richDocument = MidContextTool.newDocument(this.getMidContext(), "PP_CapacityEvaluationList");
		richDocument.setDataTable(IDLookup.getIDLookup(metaForm).getTableKeyByFieldKey("PP_CapacityEvaluationList"),
				null);
		PP_CapacityEvaluationList capacityEvaluationListBill = PP_CapacityEvaluationList
				.parseDocument(richDocument);

		CommonFormulaUtils formulaUtils = new CommonFormulaUtils(_context);

		for (EvaluationBean evaluationBean : evaluationBeans) {

			EPP_CapacityEvaluationList capacityEvaluationList = capacityEvaluationListBill
					.newEPP_CapacityEvaluationList();

			capacityEvaluationList.setPlanningPeriod(PlanningPeriod);
			capacityEvaluationList.setPlantID(PlantID);
			capacityEvaluationList.setWorkCenterID(WorkCenterID);
			capacityEvaluationList.setCapacityCategoriesID(CapacityCategoriesID);
			capacityEvaluationList.setProductionSchedulerID(ProductionSchedulerID);

			Order order = evaluationBean.getOrder();
			String OrderCategory = order.getOrderCategory();
			capacityEvaluationList.setOrderCategory(OrderCategory);
			capacityEvaluationList.setOrderDocumentNumber(order.getOrderNumber());
			Long OrderID = TypeConvertor.toLong(order.getOrderID());
			// Categories 1, 4 and 7 fill the production-order ID, categories 2, 5 and 8 fill the
			// planned-order ID, and categories 3, 6 and 9 fill the SOP-order ID. Any other
			// category sets none of them.
			if (OrderCategory.equalsIgnoreCase("1") || OrderCategory.equalsIgnoreCase("4") || OrderCategory.equalsIgnoreCase("7"))// 自制
			{
				capacityEvaluationList.setProductionOrderID(OrderID);
			}
			if (OrderCategory.equalsIgnoreCase("2") || OrderCategory.equalsIgnoreCase("5") || OrderCategory.equalsIgnoreCase("8"))// 计划
			{
				capacityEvaluationList.setPlannedOrderID(OrderID);
			}
			if (OrderCategory.equalsIgnoreCase("3") || OrderCategory.equalsIgnoreCase("6") || OrderCategory.equalsIgnoreCase("9"))// SOP
			{
				capacityEvaluationList.setSOPOrderID(OrderID);
			}

			capacityEvaluationList.setOperationNumber(order.getOperatorNumber());
			capacityEvaluationList.setOperationQuantity(evaluationBean.getProcessQuantity());
			capacityEvaluationList.setActualStartDate(evaluationBean.getActualStartDate().longValue());
			capacityEvaluationList.setActualStartTime(evaluationBean.getActualStartTime());
			capacityEvaluationList.setActualEndDate(evaluationBean.getActualEndDate().longValue());
			capacityEvaluationList.setActualEndTime(evaluationBean.getActualEndTime());

			// The bean stores its requirement in working seconds, which is converted here into the
			// bean's own capacity unit.
			BigDecimal RestCapacityRequire = formulaUtils.converTimeSS_Target(//
					evaluationBean.getCapacityRequirementQuantity()//
					, TypeConvertor.toLong(evaluationBean.getCapacityUnitID()));

			capacityEvaluationList.setRestCapacityRequire(RestCapacityRequire);
		}
		getDocument().setDataTable("", null);
	}

	/**
	 * Returns the working seconds that the shift calendar counts between two clock times on one
	 * planning date. Both ends use the same date, so "24:00:00" as the end time covers the whole
	 * day.
	 */
	private int getShiftWorkTime(Long planningDate, BKCalendar4WorkShift calendar, String startTime, String endTime)
			throws Throwable {
		HHMMSS beginHHMMSS = new HHMMSS(startTime);
		HHMMSS endHHMMSS = new HHMMSS(endTime);
		Calendar beginTime = new Calendar(planningDate, beginHHMMSS);
		Calendar terminateTime = new Calendar(planningDate, endHHMMSS);
		int seconds = calendar.getWorkTime(beginTime, terminateTime);
		return seconds;
	}

	/**
	 * Walks the window one day at a time from FStartDate to FEndDate inclusive and appends one
	 * evaluation row per day, even when nothing is required that day. It also gathers the shared
	 * beans of each day, with their load set, into the returned collection.
	 */
	private EvaluationBeans buildEvaluationBeans(Long PlantID, Long WorkCenterID, Long CapacityCategoriesID,
			int CapacityPlannersID, Long FStartDate, Long FEndDate, BKCalendar4WorkShift calendar,
			EPP_WorkCenter_Capacity workCenterCapacity, Map<Long, Integer> map, boolean print) throws Throwable {

		PP_CapacityEvaluation capacityEvaluation = PP_CapacityEvaluation.parseDocument(getDocument());

		Long PlanningPeriod = TypeConvertor.toLong(FStartDate);
		CommonFormulaUtils formulaUtils = new CommonFormulaUtils(_context);
		EvaluationBeans lstEvaluationBeans = new EvaluationBeans();
		// Ensures `_CapacityUnitID` is written to the context only once, on the first day.
		boolean initMap = true;
		while (PlanningPeriod <= FEndDate) {

			EPP_CapacityEvaluation capacityEvaluationRow = capacityEvaluation.newEPP_CapacityEvaluation();
			capacityEvaluationRow.setPlanningPeriod(TypeConvertor.toLong(PlanningPeriod));
			capacityEvaluationRow.setPlantID(PlantID);
			capacityEvaluationRow.setWorkCenterID(WorkCenterID);
			capacityEvaluationRow.setCapacityCategoriesID(CapacityCategoriesID);

			/* 可用能力 */
			int seconds = this.getShiftWorkTime(PlanningPeriod, calendar, "00:00:00", "24:00:00");
			// Looks up the availability version whose code is "1" on every day of the loop. Its
			// OID is compared with the work centre's active version.
			Long availiableCapacityVersionID = EPP_AvailiableCapacityVer.loader(_context).Code("1").loadFirstNotNull()
					.getOID();
			// Only when the active version matches is the calendar time scaled by the number of
			// single capacities and the utilisation percentage, in integer arithmetic. For
			// example, 28800 × 2 × 85 / 100 gives 48960. Otherwise the raw calendar seconds are
			// used.
			if (workCenterCapacity.getActiveVersionID().equals(availiableCapacityVersionID)) {
				seconds = seconds * workCenterCapacity.getSingleCapacityNumber()
						* workCenterCapacity.getCapacityUtilization() / 100;
			}

			BigDecimal AvailableCapacity = formulaUtils//
					.converTimeSS_Target(//
							TypeConvertor.toBigDecimal(seconds)//
							, workCenterCapacity.getCapacityUnitID());

			capacityEvaluationRow.setAvailableCapacity(AvailableCapacity);
			capacityEvaluationRow.setAvailableCapacityUnitID(workCenterCapacity.getCapacityUnitID());

			/* 剩余需求能力 */
			BigDecimal RestCapacityRequirement = BigDecimal.ZERO;
			// A day absent from the map, or a null map when no requirement rows were found, counts
			// as zero requirement.
			if (map != null && map.containsKey(PlanningPeriod)) {

				RestCapacityRequirement = formulaUtils//
						.converTimeSS_Target(//
								TypeConvertor.toBigDecimal(map.get(PlanningPeriod))//
								, workCenterCapacity.getCapacityUnitID());
			}
			capacityEvaluationRow.setRestCapacityRequire(RestCapacityRequirement);
			capacityEvaluationRow.setRestCapacityRequireUnitID(workCenterCapacity.getCapacityUnitID());

			/* 剩余可用能力 = 可用能力 - 剩余需求能力 */
			BigDecimal RestAvailableCapacity = AvailableCapacity.subtract(RestCapacityRequirement);

			capacityEvaluationRow.setRestAvailableCapacity(RestAvailableCapacity);
			capacityEvaluationRow.setRestAvailableCapacityUnitID(workCenterCapacity.getCapacityUnitID());

			BigDecimal RestCapacityRequireRate = BigDecimal.ZERO;
			// The rate stays zero when there is no available capacity, which avoids dividing by
			// zero. Otherwise it is rounded to five places (mode 6 is HALF_EVEN) and multiplied by
			// 100. For example, 6 hours required against 8 available gives 0.75000, stored as 75.
			if (AvailableCapacity.compareTo(BigDecimal.ZERO) > 0) {
				RestCapacityRequireRate = RestCapacityRequirement.divide(AvailableCapacity, 5, 6);
			}
			// 剩余需求能力占比
			capacityEvaluationRow.setRestCapacityRequireRate(RestCapacityRequireRate.multiply(MMConstant.One_Hundred));

			if (initMap) {
				_context.setParas("_CapacityUnitID", workCenterCapacity.getCapacityUnitID());
				initMap = false;
			}

			// Uses the same seconds value as the availability row, which is scaled when the active
			// version matched, as the day's load denominator.
			addLoadToBeans(lstEvaluationBeans, seconds, PlanningPeriod);

			// Steps the planning date forward by one day. A start date later than the end date
			// produces no rows.
			PlanningPeriod = TypeConvertor.toLong(ERPDateUtil.dateLongAdd("d", 1, PlanningPeriod));
		}
		// 数据染色
		DataTable evaluationTable = capacityEvaluation.getDataTable("EPP_CapacityEvaluation");
		// Colours are applied to the whole evaluation table after all days are appended.
		this.colorRestCapacityRows(evaluationTable);
		return lstEvaluationBeans;
	}

	/**
	 * Sets each bean's load for one date to its required seconds divided by the day's available
	 * seconds, and adds it to the result. For example, 5400 / 28800 gives 0.18750. The load is
	 * written onto the shared bean instances, and it is zero when the day has no working time.
	 */
	private void addLoadToBeans(EvaluationBeans lstEvaluationBeans, int seconds, Long planningDate) {
		if (!InitializeCapacityData.map_EvaluationBeans_4Date.containsKey(planningDate)) {
			return;
		}

		EvaluationBeans evaluationBeans = InitializeCapacityData.map_EvaluationBeans_4Date.get(planningDate);
		for (EvaluationBean evaluationBean : evaluationBeans) {

			BigDecimal capacity = evaluationBean.getCapacityRequirementQuantity();
			BigDecimal load = BigDecimal.ZERO;
			if (seconds > 0) {
				load = capacity.divide(TypeConvertor.toBigDecimal(seconds), 5, 6);
			}
			evaluationBean.setLoad(load);
			lstEvaluationBeans.add(evaluationBean);
		}
	}

	/**
	 * Queries requirement rows and returns a map from split start date to the total required
	 * working seconds. It also rebuilds the shared per-date bean map as a side effect. The date
	 * bounds come from the `_StartDate_Database` and `_EndDate_Database` parameters, not from the
	 * evaluation window.
	 */
	private Map<Long, Integer> loadRequirementsByDate(Long PlantID, Long WorkCenterID, Long CapacityCategoriesID,
			int CapacityPlannersID, BKCalendar4WorkShift calendar) throws Throwable {

		int FStartDate = TypeConvertor.toInteger(this.getMidContext().getParas("_StartDate_Database"));
		int FEndDate = TypeConvertor.toInteger(this.getMidContext().getParas("_EndDate_Database"));

		// 根据条件查询需求能力分配
		SqlString selectFormula = new SqlString();
		// Keeps only detail rows whose head points to a planned order or a production order that
		// actually exists. Rows are restricted to this plant, work centre and category, and to
		// split dates inside the bounds. They are sorted by split start date and then by order
		// category.
		selectFormula.append(new StringBuilder().append(
				"select head.OID,head.OrderCategory,head.PlannedOrderID,head.ProductionOrderID,head.SOPOrderID,dtl.PlantID,dtl.WorkCenterID,dtl.CapacityID,dtl.CapacityCategoriesID,dtl.ActualStartDate,dtl.ActualStartTime,dtl.ActualEndDate,dtl.ActualEndTime,dtl.ActualStartDate_Split,dtl.ActualStartTime_Split,dtl.ActualEndDate_Split,dtl.ActualEndTime_Split,dtl.RouteDtlID4ProductionOrder,dtl.OperationNumber,dtl.OperationQuantity,dtl.ProcessingTime,dtl.SetupTime,dtl.TeardownTime,dtl.CapacityUnitID from EPP_CapacityRequirementsDtl dtl inner join EPP_CapacityRequirementsHead head on dtl.SOID=head.SOID left join EPP_PlanOrder planorder on head.PlannedOrderID>0 and head.PlannedOrderID=planorder.SOID left join EPP_ProductionOrder productionorder on head.ProductionOrderID>0 and head.ProductionOrderID=productionorder.SOID where ((head.PlannedOrderID>0 and planorder.SOID>0)||(head.ProductionOrderID>0 and productionorder.SOID>0)) and dtl.")
				.append("PlantID").append("=").append(PlantID).append(" and dtl.")
				.append("WorkCenterID").append("=").append(WorkCenterID).append(" and dtl.")
				.append("CapacityCategoriesID").append("=").append(CapacityCategoriesID)
				.append(" and dtl.")
				.append("ActualStartDate_Split").append(">=").append(FStartDate)
				.append(" and dtl.")
				.append("ActualEndDate_Split").append("<=").append(FEndDate)
				.append(" order by dtl.").append("ActualStartDate_Split").append(",head.")
				.append("OrderCategory").toString());
		// 需求能力分配行
		DataTable dt = this.getResultSet(selectFormula);

		// The shared per-date bean map is cleared first, so an empty result returns null with no
		// beans left. The caller then treats every day as having zero requirement.
		InitializeCapacityData.clear();
		if (dt == null || dt.size() == 0)
			return null;

		Map<Long, Integer> map = new HashMap();

		int rowCount = dt.size();
		for (int i = 0; i < rowCount; i++) {
			Long ActualStartDate = dt.getLong(i, "ActualStartDate_Split");
			String ActualStartTime = dt.getString(i, "ActualStartTime_Split");
			String ActualEndTime = dt.getString(i, "ActualEndTime_Split");
			Long CapacityID = dt.getLong(i, "CapacityID");
			Long OrderID = getOrderIdOfRow(i, dt);
			String OperationNumber = dt.getString(i, "OperationNumber");
			String OrderCategory = dt.getString(i, "OrderCategory");

			// The row's requirement is the calendar working time between its split start and end
			// times on its split start date.
			int seconds = this.getShiftWorkTime(ActualStartDate, calendar, ActualStartTime, ActualEndTime);
			BigDecimal processTime = dt.getNumeric(i, "ProcessingTime");
			BigDecimal preparedTime = dt.getNumeric(i, "SetupTime");

			// Only production-order categories (1, 4, 7) are checked against the routing step's
			// confirmation status.
			if (OrderCategory.equalsIgnoreCase("1") || OrderCategory.equalsIgnoreCase("4")
					|| OrderCategory.equalsIgnoreCase("7"))// 自制
			{
				Long routeDtlID4ProductionOrder = dt.getLong(i, "RouteDtlID4ProductionOrder");
				EPP_ProductionOrder_Routing productionOrder_Routing = EPP_ProductionOrder_Routing.load(_context,
						routeDtlID4ProductionOrder);
				EPP_ProductionOrder_RoutStatus cnfStatus = EPP_ProductionOrder_RoutStatus.loader(_context)//
						.POID(productionOrder_Routing.getOID())//
						.ProcessSystemStatusCode("CNF")//
						.load();

				// A fully confirmed step needs no more capacity. It is left out of both the daily
				// totals and the bean map.
				if (cnfStatus.getIsProcessStatusSelect() == 1)
					continue;

				EPP_ProductionOrder_RoutStatus pcnfStatus = EPP_ProductionOrder_RoutStatus.loader(_context)//
						.POID(productionOrder_Routing.getOID())//
						.ProcessSystemStatusCode("PCNF")//
						.load();

				// 部分确认时，扣除已确认部分的时间
				if (pcnfStatus.getIsProcessStatusSelect() == 1)
					seconds -= TypeConvertor.toInteger(productionOrder_Routing.getConfirmQuantity()
							.add(productionOrder_Routing.getConfirmScrapeQuantity())
							.divide(productionOrder_Routing.getProcessQuantity(), MathContext.DECIMAL128).multiply(processTime)
							.divide(processTime.add(preparedTime), scale, scale)
							.multiply(TypeConvertor.toBigDecimal(seconds))).intValue();
			}

			// Adds the row's seconds to its date's running total. For example, rows of 3600 and
			// 1800 on the same date give 5400.
			if (map.containsKey(ActualStartDate)) {
				int total = map.get(ActualStartDate) + seconds;
				map.remove(ActualStartDate);
				map.put(ActualStartDate, total);
			} else {
				map.put(ActualStartDate, seconds);
			}

			Long CapacityUnitID = dt.getLong(i, "CapacityUnitID");// 能力单位
			// Records one bean per kept row under its split start date. The unsplit actual dates
			// and times of the row are also passed in.
			saveEvaluationBean(WorkCenterID, CapacityID, ActualStartDate, OrderCategory, OrderID, OperationNumber,
					dt.getNumeric(i, "OperationQuantity"), dt.getInt(i, "ActualStartDate"),
					dt.getString(i, "ActualStartTime"), dt.getInt(i, "ActualEndDate"), dt.getString(i, "ActualEndTime"),
					seconds, CapacityUnitID);
		}
		return map;
	}

	/**
	 * Wraps one requirement row in an EvaluationBean, with capacity and work-centre names and the
	 * order's document number, and appends it to the shared list for its date. The first bean for
	 * a date creates that list.
	 */
	private void saveEvaluationBean(Long WorkCenterID, Long CapacityID, Long ActualStartDate, String OrderCategory,
			Long OrderID, String OperationNumber, BigDecimal OperationQuantity, int ActualStartDate_Split,
			String ActualStartTime, int ActualEndDate, String ActualEndTime, int seconds, Long capacityUnitID)
			throws Throwable {
		PP_Capacity capacity = PP_Capacity.load(_context, CapacityID);
		V_WorkCenter workCenter = V_WorkCenter.load(_context, WorkCenterID);

		// The document number stays empty for any category other than production (1, 4, 7) or
		// planned (2, 5, 8).
		String documentNumber = "";
		if (OrderCategory.equalsIgnoreCase("1") || OrderCategory.equalsIgnoreCase("4")
				|| OrderCategory.equalsIgnoreCase("7"))// 自制
		{
			documentNumber = EPP_ProductionOrder.load(_context, OrderID).getDocumentNumber();
		}
		if (OrderCategory.equalsIgnoreCase("2") || OrderCategory.equalsIgnoreCase("5")
				|| OrderCategory.equalsIgnoreCase("8"))// 计划
		{
			documentNumber = EPP_PlanOrder.load(_context, OrderID).getDocumentNumber();
		}

		// The load starts at zero and is filled in later by `addLoadToBeans`. The requirement
		// quantity is the row's net working seconds.
		EvaluationBean evaluationBean = //
				new EvaluationBean(ActualStartDate//
						, workCenter.getName()//
						, new Order(1, OrderID.intValue(), documentNumber, OperationNumber, OrderCategory)//
						, capacity.getName()//
						, BigDecimal.ZERO//
						, OperationQuantity//
						, ActualStartDate_Split//
						, ActualStartTime//
						, ActualEndDate//
						, ActualEndTime//
						, TypeConvertor.toBigDecimal(seconds)//
						, TypeConvertor.toInteger(capacityUnitID));

		if (InitializeCapacityData.map_EvaluationBeans_4Date.containsKey(ActualStartDate)) {
			EvaluationBeans lstBeans = InitializeCapacityData.map_EvaluationBeans_4Date.get(ActualStartDate);
			lstBeans.add(evaluationBean);
			InitializeCapacityData.map_EvaluationBeans_4Date.remove(ActualStartDate);
			InitializeCapacityData.map_EvaluationBeans_4Date.put(ActualStartDate, lstBeans);
		} else {
			EvaluationBeans lstBeans = new EvaluationBeans();
			lstBeans.add(evaluationBean);
			InitializeCapacityData.map_EvaluationBeans_4Date.put(ActualStartDate, lstBeans);
		}
	}

	/**
	 * Picks the order ID for a row by priority. A positive planned-order ID wins, then a positive
	 * production-order ID, and otherwise the SOP-order ID. For example, planned 0, production 12
	 * and SOP 5 gives 12.
	 */
	private Long getOrderIdOfRow(int rowIndex, DataTable dt) throws SQLException {
		Long plannedOrderId = dt.getLong(rowIndex, "PlannedOrderID");
		Long POID = dt.getLong(rowIndex, "ProductionOrderID");
		Long SOID = dt.getLong(rowIndex, "SOPOrderID");
		Long OrderID = null;
		if (plannedOrderId > 0) {
			OrderID = plannedOrderId;
		} else if (POID > 0) {
			OrderID = POID;
		} else {
			OrderID = SOID;
		}
		return OrderID;
	}

	/**
	 * 对表格的数据进行染色
	 * 
	 * @param dt
	 * @throws Throwable
	 */
	private void colorRestCapacityRows(DataTable dt) throws Throwable {
		for (int i = 0; i < dt.size(); i++) {
			BigDecimal RestAvailableCapacity = TypeConvertor.toBigDecimal(dt.getObject(i, "RestAvailableCapacity"));

			if (RestAvailableCapacity.compareTo(BigDecimal.ZERO) >= 0) {
				dt.setString(i, "RowBackColor", backColor_RestAvailableCapacity_GreaterZero);
			} else {
				dt.setString(i, "RowBackColor", backColor_RestAvailableCapacity_LessZero);
			}
		}
	}

	/**
	 * 创建echarts图形
	 * 
	 * @param directory
	 * @param evaluationBeans
	 * @throws Throwable
	 */
	public static void creatCharts(String directory, final EvaluationBeans evaluationBeans) throws Throwable {
		// 显示选定能力下的负荷随时间的变化
		CapacityOption barOption = new CapacityBar().genOption(1, evaluationBeans,
				evaluationBeans.getAllCapacity(), evaluationBeans.getAllDate(), null,
				new IDataCallBack() {
					@Override
					public BigDecimal getLoad(Object index, Object capacity) {
						// The chart builder passes the series index as an Integer, which is
						// unboxed here for the bean lookup.
						return evaluationBeans.getLoad(((Integer) index).intValue(), (String) capacity);
					}
				}, null, null);
		barOption.title("能力总负荷图");
		OptionUtil.exportToHtml(barOption, directory, "evaluationData1.overview.html");

		// 显示某个能力的实际负荷和剩余能力随时间的变化
		for (final String capacity : evaluationBeans.getAllCapacity()) {

			final Long[] dates = evaluationBeans.getAllDate(capacity, true);
			// A capacity with no dated load gets no chart file.
			if (dates.length == 0)
				continue;

			CapacityOption barOption2 = new CapacityBar().genOption(2, evaluationBeans,
					evaluationBeans.getAllOrder(capacity), dates, "总负荷",
					new IDataCallBack() {
						@Override
						public BigDecimal getLoad(Object index, Object date) {
							return evaluationBeans.getLoad(((Integer) index).intValue(), capacity, (String) date);
						}
					}, null, null);
			barOption2.setCapacity(capacity);
			barOption2.title("能力(" + capacity + ")负荷图");
			// The file name embeds the capacity name, so each capacity writes its own HTML file.
			OptionUtil.exportToHtml(barOption2, directory, "evaluationData2." + capacity + ".html");
		}

		// 显示某个信息记录或者生产订单随时间的变化
		for (final String order : evaluationBeans.getAllOrder()) {

			final Long[] dates = evaluationBeans.getAllDate(order);
			// An order with no dates gets no chart file.
			if (dates.length == 0)
				continue;

			CapacityOption barOption3 = new CapacityBar().genOption(3, evaluationBeans,
					evaluationBeans.getAllCapacity(order), dates, null,
					new IDataCallBack() {
						@Override
						public BigDecimal getLoad(Object index, Object capacity) {
							return evaluationBeans.getLoad(((Integer) index).intValue(), (String) capacity, order);
						}
					}, null, null);
			barOption3.setOrder(order);
			barOption3.title("订单(" + order + ")负荷图");
			// The file name embeds the order string, so each order gets its own file.
			OptionUtil.exportToHtml(barOption3, directory, "evaluationData3." + order + ".html");
		}

		// 生成饼图
		// 某一个能力实际负荷下订单所占比的变化
		for (final String capacity : evaluationBeans.getAllCapacity()) {

			final Long[] dates = evaluationBeans.getAllDate(capacity, true);
			if (dates.length == 0)
				continue;

			CapacityOption pieOption4 = new CapacityTimelinePie().genOption(4,
					evaluationBeans, dates, evaluationBeans.getAllOrder(capacity), null, null, capacity, null);
			pieOption4.setCapacity(capacity);
			((Option) pieOption4.options().get(0)).title("订单对能力("
					+ capacity + ")的占比变化");
			OptionUtil.exportToHtml(pieOption4, directory, "evaluationData4." + capacity + ".html");
		}
	}
}
