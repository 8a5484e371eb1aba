/*
 * Builds a plant, calendar, work center and capacity in the database, calls the production
 * planning formulas through TestHost, and checks the times, work hours, chart files and rows they
 * produce. Every row the tests insert has an OID from B to B + 999, and cleanUp deletes that range
 * from each touched table before and after every test, so no test sees another's rows.
 * workCenter() must run before schedule(), because the scheduling reads the plant, calendar, work
 * center, formula keys and parameters that it inserts. Tests that need a stored work center load
 * it through MidContextTool; the others build their documents in memory with
 * PPFormulaTest.newDocument and row.
 */
package com.vellelia.erp.pp.crp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vellelia.erp.pp.PPFormulaTest;
import com.vellelia.erp.pp.tool.echarts.EvaluationBean;
import com.vellelia.erp.pp.tool.echarts.EvaluationBeans;
import com.vellelia.erp.pp.tool.echarts.Order;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Capacity planning: the scheduling of a production order's operations, their times from the formulas of their work center
 * on the shift of its capacity (or the shifts of the days of its interval's cycle) and the factory calendar; the capacity
 * evaluation's chart export; the work hours of a shift and the
 * shifts that a shift sequence gives a capacity's interval; the validity of an interval that may not overlap another; the
 * scheduling parameters of sales and operations planning; whether a work center's capacity category is one of its capacities.
 */
public class CapacityProgramsTest {
	/**
	 * The chart test writes its HTML files into this folder, which the rule removes after each
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each ID is B plus a small offset so that cleanUp's range B..B + 999 covers it; PARAMETER to
	 * PARAMETER + 3 are the four formula parameters that workCenter() inserts.
	 */
	static final long B = 2_081_000_000L // in int range: the scheduling keeps the IDs of work centers and capacities as int
			, TIME = B + 1, S = B + 2, MIN = B + 3, CALENDAR = B + 4, PLANT = B + 5, FORWARD = B + 6, CATEGORY = B + 7, WORK_CENTER = B + 8,
			WORK_CENTER_CAPACITY = B + 9, CAPACITY = B + 10, SETUP = B + 11, PROCESSING = B + 12, PARAMETER = B + 20;
	/**
	 * The start and end date of every scheduled order, as a yyyyMMdd long like every other date
	 * here.
	 */
	static final long DAY = 20990105L;
	/**
	 * The class prefix to which a method name is appended to name a WorkShiftFunction formula for
	 * TestHost.call.
	 */
	static final String WORK_SHIFT = "com.vellelia.erp.pp.crp.WorkShiftFunction.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		// One list serves both the @Before and the @After run, so a test that fails halfway still
		// leaves no rows behind for the next one.
		for (String table : new String[] { "BK_UnitSystem", "BK_Unit", "BK_Calendar", "BK_CalendarDay", "BK_Plant", "EPP_SchedulingTypes",
				"BK_WorkCenter", "EPP_WorkCenter_Capacity", "EPP_Capacity", "EPP_FormulaKey", "EPP_Parameter", "EPP_WorkShift_BreakPlan",
				"EPP_WorkShift_ShiftDefine", "EPP_WorkShift_ShiftSequence", "EPP_SchedulingParameters", "EPP_Capacity_Interval", "EPP_Capacity_Shift", "EPP_CapacityRequirements", "EPP_CapacityRequirementsDtl" }) {
			// The range is inclusive at both ends and catches every offset that the tests add to
			// B.
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/**
	 * the plant P81 on the calendar C81, a forward scheduling type, and the work center WC81 whose capacity works 08:00-16:00;
	 * the setup time is an activity of the operation, the processing time its machine time per base quantity
	 */
	private static void workCenter() throws Throwable {
		// The unit system's base unit is S, so S converts 1/1 and MIN converts 60/1 into it.
		TestHost.sql("insert into BK_UnitSystem (OID, SOID, Code, Unit, UnitTime) values (?, ?, 'T81', ?, 1)", TIME, TIME, S);
		// MIN is 60 seconds; schedule() gives every operation MIN as its capacity unit and every
		// activity quantity in MIN.
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, UnitSystemID, Numerator, Denominator) values (?, ?, 'S', ?, 1, 1), (?, ?, 'MIN', ?, 60,"
				+ " 1)", S, S, TIME, MIN, MIN, TIME);
		// The calendar has no day rows here; only the forward scheduling test adds one, its day
		// off.
		TestHost.sql("insert into BK_Calendar (OID, SOID, Code) values (?, ?, 'C81')", CALENDAR, CALENDAR);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, PlantCalendarID) values (?, ?, 'P81', ?)", PLANT, PLANT, CALENDAR);
		TestHost.sql("insert into EPP_SchedulingTypes (OID, SOID, Code, Forwards, Backwards) values (?, ?, 'F81', 1, 0)", FORWARD, FORWARD);
		// TeardownFormulaID 0 leaves each operation with only its setup and processing times.
		TestHost.sql("insert into BK_WorkCenter (OID, SOID, Code, Name, Scheduling_CapacityCategoriesID, Scheduling_SetupFormulaID,"
				+ " Scheduling_ProcessingFormulaID, Scheduling_TeardownFormulaID) values (?, ?, 'WC81', 'Drill', ?, ?, ?, 0)", WORK_CENTER,
				WORK_CENTER, CATEGORY, SETUP, PROCESSING);
		// Both capacity rows share these values: 08:00 to 16:00 with no break, at 100 utilization
		// and one single capacity, which gives 480 minutes a day.
		String times = "StartTime, EndTime, BreakTime, CapacityUtilization, SingleCapacityNumber) values (?, ?, ?, ?, '080000', '160000', '000000', 100, 1)";
		TestHost.sql("insert into EPP_WorkCenter_Capacity (OID, SOID, POID, CapacityCategoriesID, " + times, WORK_CENTER_CAPACITY, WORK_CENTER,
				WORK_CENTER, CATEGORY);
		// The capacity points to the work center's capacity row and to the plant's calendar as its
		// factory calendar.
		TestHost.sql("insert into EPP_Capacity (OID, SOID, WorkCenter_Capacity_ItemID, FactoryCalenderID, " + times, CAPACITY, CAPACITY,
				WORK_CENTER_CAPACITY, CALENDAR);
		// F81P multiplies machine time by quantity and divides by base quantity; for 3 minutes,
		// 100 pieces and a base of 2 that is 3 * 100 / 2 = 150 minutes.
		TestHost.sql("insert into EPP_FormulaKey (OID, SOID, Code, FormulaText) values (?, ?, 'F81S', 'SET81'), (?, ?, 'F81P',"
				+ " 'MAC81*QTY81/BAS81')", SETUP, SETUP, PROCESSING, PROCESSING);
		// SET81 and MAC81 are the parameters that schedule() gives its activity rows, while QTY81
		// and BAS81 name the routing fields ProcessQuantity and BaseQuantity.
		TestHost.sql("insert into EPP_Parameter (OID, SOID, Code, ParameterFieldKey) values (?, ?, 'SET81', ''), (?, ?, 'MAC81', '_'),"
				+ " (?, ?, 'QTY81', 'ProcessQuantity'), (?, ?, 'BAS81', 'BaseQuantity')", PARAMETER, PARAMETER, PARAMETER + 1, PARAMETER + 1,
				PARAMETER + 2, PARAMETER + 2, PARAMETER + 3, PARAMETER + 3);
	}

	/**
	 * a production order of the plant from DAY, scheduled: an operation of 100 pieces on the work center for each of the
	 * minutes (setup, machine time per 2 pieces)
	 */
	private static RichDocument schedule(int[]... minutes) throws Throwable {
		// The context holds a new, unsaved production order, and the formula call at the end works
		// on it.
		RichDocumentContext context = PPFormulaTest.newDocument("PP_ProductionOrder");
		RichDocument order = context.getRichDocument();
		// The array holds field names and values in pairs; start and end are both DAY, and the
		// forward type schedules from the start date.
		Object[] head = { "ProductPlantID", PLANT, "SchedulingTypesID", FORWARD, "IsComputPowerRequirements", 1, "BasicStartDate", DAY,
				"BasicEndDate", DAY };
		for (int i = 0; i < head.length; i += 2) {
			order.setHeadFieldValue((String) head[i], head[i + 1]);
		}
		// The order gets one sequence row, and its OID becomes the POID of every operation.
		PPFormulaTest.row(order, "EPP_ProductionOrder_Sequence", "SequenceType", 0);
		Long sequence = order.getDataTable("EPP_ProductionOrder_Sequence").getLong(0, "OID");
		for (int i = 0; i < minutes.length; i++) {
			// ProcessNo becomes "0010", "0020" and so on; each operation has 100 pieces on a base
			// of 2, with MIN as its capacity unit.
			PPFormulaTest.row(order, "EPP_ProductionOrder_Routing", "POID", sequence, "ProcessNo", "00" + (i + 1) + "0", "PlantID", PLANT,
					"WorkCenterID", WORK_CENTER, "ProcessQuantity", new BigDecimal(100), "BaseQuantity", new BigDecimal(2), "CapacityUnitID", MIN);
			Long operation = order.getDataTable("EPP_ProductionOrder_Routing").getLong(i, "OID");
			// a = 0 adds the setup minutes under SET81, and a = 1 adds the machine minutes per
			// base quantity under MAC81.
			for (int a = 0; a < 2; a++) {
				PPFormulaTest.row(order, "EPP_ProductionOrder_ActiveType", "POID", operation, "ActiveTypeParametersID", PARAMETER + a,
						"ActiveTypeQuantity", new BigDecimal(minutes[i][a]), "UnitID", MIN);
			}
		}
		// The formula fills each routing row's start, operation start and end, together with its
		// setup and processing consumption, and it sets the head's basic end date.
		TestHost.call(context, "com.vellelia.erp.pp.function.ProductionOrderFormula.calcCapacityData4OnlyCapacityRequirement");
		return order;
	}

	@Test
	public void orderOperationsAreScheduledForwardByTheirWorkCenterFormulas() throws Throwable {
		workCenter();
		TestHost.sql("insert into BK_CalendarDay (OID, SOID, POID, DBDate, DayType) values (?, ?, ?, ?, 0)", CALENDAR + 1, CALENDAR, CALENDAR,
				DAY + 1); // a day off after the first
		// Operation 0010 has 30 setup minutes and 3 machine minutes per 2 pieces; 0020 has 60 and
		// 9.
		RichDocument order = schedule(new int[] { 30, 3 }, new int[] { 60, 9 });

		// 10: 30 min setup, 3 min a 2 pieces of 100: 150 min; 20: 60 min setup, 450 min: till 16:00, the day off, 3.5 h on the third day
		String[] expected = { "20990105 08:00:00 20990105 08:30:00 20990105 11:00:00 30 150",
				"20990105 11:00:00 20990105 12:00:00 20990107 11:30:00 60 450" };
		// Each expected line gives the start, the end of setup (OperateStart), the end, the setup
		// minutes and the processing minutes.
		DataTable operations = order.getDataTable("EPP_ProductionOrder_Routing");
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], operations.getLong(i, "StartDate") + " " + operations.getString(i, "StartTime") + " "
					+ operations.getLong(i, "OperateStartDate") + " " + operations.getString(i, "OperateStartTime") + " " + operations.getLong(i,
							"EndDate") + " " + operations.getString(i, "EndTime") + " " + operations.getNumeric(i, "SetupConsump").intValue() + " "
					+ operations.getNumeric(i, "OperateConsump").intValue()); // in the operation's capacity unit
		}
		// The head's basic end moves from DAY to the end of the last operation, 11:30 on the third
		// day.
		assertEquals("20990107 11:30:00", order.getHeadFieldValue("BasicEndDate") + " " + order.getHeadFieldValue("BasicEndTime"));
	}

	@Test
	public void anOperationIsScheduledOnTheShiftsOfTheDaysOfACapacityIntervalsCycle() throws Throwable {
		workCenter();
		// The capacity gets ActiveVersionID 1 before the interval is added; with
		// IsStandardAvailable 0, the expected times follow the interval's shifts rather than the
		// capacity's 08:00 to 16:00 on every day.
		TestHost.sql("update EPP_Capacity set ActiveVersionID = 1 where OID = ?", CAPACITY);
		// a cycle of two days from 20000101, so that DAY is its first: 08:00-16:00, then 10:00-14:00
		TestHost.sql("insert into EPP_Capacity_Interval (OID, SOID, POID, IsStandardAvailable, CycleLength, ValidFromDate, ValidEndDate) values (?,"
				+ " ?, ?, 0, 2, 20000101, 99991231)", B + 70, CAPACITY, CAPACITY);
		// WEEKDAY holds the day of the cycle, '1' and '2', and each shift row's POID is the
		// interval.
		TestHost.sql("insert into EPP_Capacity_Shift (OID, SOID, POID, WEEKDAY, StartTime, EndTime, BreakTime) values (?, ?, ?, '1', '080000',"
				+ " '160000', '000000'), (?, ?, ?, '2', '100000', '140000', '000000')", B + 71, CAPACITY, B + 70, B + 72, CAPACITY, B + 70);
		RichDocument order = schedule(new int[] { 60, 9 });

		// 60 min setup, 450 min: 420 till 16:00 of the first day of the cycle, 30 from 10:00 of the second
		DataTable operations = order.getDataTable("EPP_ProductionOrder_Routing");
		// The setup runs 08:00 to 09:00, processing runs 09:00 to 16:00 (420 minutes), and the
		// remaining 30 minutes run from 10:00 of the cycle's second day, which ends at 10:30.
		assertEquals("20990105 08:00:00 20990105 09:00:00 20990106 10:30:00", operations.getLong(0, "StartDate") + " " + operations.getString(0,
				"StartTime") + " " + operations.getLong(0, "OperateStartDate") + " " + operations.getString(0, "OperateStartTime") + " "
				+ operations.getLong(0, "EndDate") + " " + operations.getString(0, "EndTime"));
	}

	@Test
	public void theWorkHoursOfAShiftCountEachBreakOnce() throws Throwable {
		// The rows share SOID B + 30 and are grouped by RestBreak. R81A has a timed break and one
		// of 0.25 h starting 2 h into the shift, R81B has two overlapping breaks, and R81C has a
		// single half hour.
		TestHost.sql("insert into EPP_WorkShift_BreakPlan (OID, SOID, RestBreak, RestStart, RestEnd, AfterWork, RestTime) values (?, ?, 'R81A',"
				+ " '120000', '130000', 0, 0), (?, ?, 'R81A', null, null, 2, 0.25), (?, ?, 'R81B', '120000', '130000', 0, 0), (?, ?, 'R81B', '113000',"
				+ " '123000', 0, 0), (?, ?, 'R81C', '120000', '123000', 0, 0)", B + 31, B + 30, B + 32, B + 30, B + 33, B + 30, B + 34, B + 30,
				B + 35, B + 30);
		// 12:00-13:00 and 10:00-10:15 (2 h after the start); 12:00-13:00 and 11:30-12:30 (1.5 h of rest); one break
		String[] expected = { "7.75", "7.50", "8.50" };
		for (int i = 0; i < expected.length; i++) {
			// The third argument is the first row of group i (B + 31, B + 33, B + 35), and the
			// fourth is the SOID; the 08:00 to 17:00 shift is 9 hours before any breaks.
			assertEquals(expected[i], TestHost.call(WORK_SHIFT + "calcWorkHours4WorkShift", "080000", "170000", B + 31 + 2 * i, B + 30).toString());
		}
	}

	@Test
	public void theWorkHoursOfAShiftCountABreakApartFromTwoEarlierOnesOnce() throws Throwable {
		// The three breaks do not touch, so each one is subtracted in full: 0.25 + 1 + 0.25 = 1.5
		// hours off 9.
		TestHost.sql("insert into EPP_WorkShift_BreakPlan (OID, SOID, RestBreak, RestStart, RestEnd, AfterWork, RestTime) values (?, ?, 'R81D',"
				+ " '100000', '101500', 0, 0), (?, ?, 'R81D', '120000', '130000', 0, 0), (?, ?, 'R81D', '150000', '151500', 0, 0)", B + 36, B + 30,
				B + 37, B + 30, B + 38, B + 30);
		// 9 h less 15 min, 1 h and 15 min of rest
		assertEquals("7.50", TestHost.call(WORK_SHIFT + "calcWorkHours4WorkShift", "080000", "170000", B + 36, B + 30).toString());
	}

	@Test
	public void aShiftSequenceFillsTheShiftsOfTheCapacityIntervalsWeekdays() throws Throwable {
		// BreakList stores the break plan's OID as a string, and it comes back as the int
		// BreakPlan of every filled shift.
		TestHost.sql("insert into EPP_WorkShift_ShiftDefine (OID, SOID, ShiftDefine, StartTime, EndTime, BreakList) values (?, ?, 'S1', '080000',"
				+ " '170000', ?)", B + 41, B + 40, "" + (B + 43));
		// Only Day1 to Day5 name shift S1, so days 6 and 7 get no shift row.
		TestHost.sql("insert into EPP_WorkShift_ShiftSequence (OID, SOID, ShiftNo, ShiftSequence, Day1, Day2, Day3, Day4, Day5) values (?, ?, 1,"
				+ " 'Q81', ?, ?, ?, ?, ?)", B + 42, B + 40, B + 41, B + 41, B + 41, B + 41, B + 41);
		RichDocumentContext context = PPFormulaTest.newDocument("PP_Capacity");
		RichDocument capacity = context.getRichDocument();
		// The interval exists only in the in-memory document, with a cycle of one week's weekdays.
		PPFormulaTest.row(capacity, "EPP_Capacity_Interval", "CycleLength", 1);
		Long interval = capacity.getDataTable("EPP_Capacity_Interval").getLong(0, "OID");
		// The formula gets the shift sequence's SOID and its row, and it writes into the
		// document's current interval.
		TestHost.call(context, WORK_SHIFT + "setWorkShiftByShiftSequence", B + 40, B + 42);

		DataTable shifts = capacity.getDataTable("EPP_Capacity_Shift");
		assertEquals(5, shifts.size()); // Monday to Friday; Saturday and Sunday stay empty
		for (int i = 0; i < shifts.size(); i++) {
			// Each row copies S1's OID, times and break plan; WEEKDAY runs from "1" to "5" in row
			// order.
			assertEquals((i + 1) + " " + interval + " " + (B + 41) + " 080000 170000 " + (B + 43), shifts.getString(i, "WEEKDAY") + " "
					+ shifts.getLong(i, "POID") + " " + shifts.getInt(i, "ShiftDefine") + " " + shifts.getString(i, "StartTime") + " "
					+ shifts.getString(i, "EndTime") + " " + shifts.getInt(i, "BreakPlan"));
		}
	}

	@Test
	public void chartsShowTheDailyLoadOfEachCapacityAndOrder() throws Throwable {
		EvaluationBeans beans = new EvaluationBeans();
		Order a = new Order(1, "8001", "0010"), b = new Order(0, "8002", "0010");
		beans.add(new EvaluationBean(20240102L, "WC1", a, "Drill", 30));
		beans.add(new EvaluationBean(20240101L, "WC1", a, "Drill", 20));
		beans.add(new EvaluationBean(20240101L, "WC1", b, "Drill", 15));
		beans.add(new EvaluationBean(20240102L, "WC1", b, "Drill", -5)); // no negative load
		beans.add(new EvaluationBean(20240101L, "WC2", b, "Press", 40));
		// The beans are sorted before the export, and the data arrays are expected with the days
		// in ascending order.
		Collections.sort(beans);
		File dir = folder.getRoot();
		// The directory is passed with a trailing separator, and the files are expected directly
		// in the folder root.
		CapacityEvaluation.creatCharts(dir.getPath() + "/", beans);

		// The overview sums each capacity's load per day: Drill has 20 + 15 = 35 on the first day
		// and 30 + 0 on the second, where the -5 counts as 0; Press has nothing on the second day
		// and shows 0.
		String overview = read(new File(dir, "evaluationData1.overview.html"));
		assertTrue(overview, overview.contains("\"data\": [20240101,20240102]"));
		assertTrue(overview, overview.contains("{\"name\": \"Drill\",\"type\": \"bar\",\"data\": [35,30]}"));
		assertTrue(overview, overview.contains("{\"name\": \"Press\",\"type\": \"bar\",\"data\": [40,0]}"));
		// A capacity's chart stacks its orders, named as document number with the operation in
		// brackets, with 0 on a day an order has no load.
		String drill = read(new File(dir, "evaluationData2.Drill.html"));
		assertTrue(drill, drill.contains("{\"name\": \"8001(0010)\",\"type\": \"bar\",\"stack\": \"总负荷\",\"data\": [20,30]}"));
		assertTrue(drill, drill.contains("{\"name\": \"8002(0010)\",\"type\": \"bar\",\"stack\": \"总负荷\",\"data\": [15,0]}"));
		// The export also writes a file per order and one for the other capacity, numbered after
		// the overview and Drill's chart.
		assertTrue(new File(dir, "evaluationData3.8002(0010).html").isFile());
		assertTrue(new File(dir, "evaluationData4.Press.html").isFile());
	}

	@Test
	public void aPlannedOrdersDetailedCapacityPlanShowsTheOperationsOfItsCapacityRequirement() throws Throwable {
		// The work center carries the category that the requirement detail row repeats.
		TestHost.sql("insert into BK_WorkCenter (OID, SOID, Code, CapacityCategoryID) values (?, ?, 'WC81', ?)", WORK_CENTER, WORK_CENTER, CATEGORY);
		TestHost.sql("insert into EPP_CapacityRequirements (OID, SOID) values (?, ?)", B + 80, B + 80);
		TestHost.sql("insert into EPP_CapacityRequirementsDtl (OID, SOID, POID, Sequence, OperationNumber, WorkCenterID, CapacityCategoryID,"
				+ " ProductionOrderRoutingOID, TotalTime) values (?, ?, ?, 1, '0010', ?, ?, ?, 5400)", B + 81, B + 80, B + 80, WORK_CENTER, CATEGORY,
				B + 82);
		RichDocumentContext context = PPFormulaTest.newDocument("PP_PlanOrder");
		RichDocument planOrder = context.getRichDocument();
		planOrder.setHeadFieldValue("CapacityRequirementSOID", B + 80);
		String grid = "PP_PlanOrderDetailCapacityGrid_NODB";
		// This row is expected to be gone after the call: the assertion finds only operation 0010
		// in the grid.
		PPFormulaTest.row(planOrder, grid, "Detail_OperationNo", "0099"); // an operation shown before
		TestHost.call(context, "com.vellelia.erp.pp.crp.CapacityEvaluation.showCapacityPlan4PlanOrder", 1);
		assertEquals("0010 " + WORK_CENTER + " 1.5", TestHost.rows(planOrder.getDataTable(grid), "Detail_OperationNo", "Detail_WorkCenterID",
				"Detail_TotalTime"));
	}

	@Test
	public void theSOPSchedulingParametersOfAPlantAreReadFromTheTableOfAllKinds() throws Throwable {
		// one table holds the parameters of every kind: the plant's SOP record of scheduler 0 and its production order record
		TestHost.sql("insert into EPP_SchedulingParameters (OID, SOID, PlantID, ProductionSchedulerID, SchedulingParasOrderType, SchedulingTypesID,"
				+ " SchedulingWithBreak, ProductOrderTypeID) values (?, ?, ?, 0, 1, ?, 1, 0), (?, ?, ?, 0, 3, ?, 0, 0)", B + 50, B + 50, PLANT,
				FORWARD, B + 51, B + 51, PLANT, B + 52);
		String sop = "com.vellelia.erp.pp.crp.SchedulingParameters.getSchedulingValue4SOP";
		// The SOP lookup returns FORWARD and break 1 from the type 1 row, not B + 52 or 0 from the
		// production order row.
		assertEquals(FORWARD, TestHost.call(sop, "SchedulingTypesID", PLANT, 0L));
		assertEquals(1, TestHost.call(sop, "SchedulingWithBreak", PLANT, 0L));
		// CALENDAR is used as a plant ID for which no parameter row exists, and the lookup gives
		// null.
		assertNull(TestHost.call(sop, "SchedulingTypesID", CALENDAR, 0L)); // a plant of no record
	}

	@Test
	public void aCapacityCategoryExistsOnlyAmongTheCapacitiesOfTheWorkCenter() throws Throwable {
		TestHost.sql("insert into BK_WorkCenter (OID, SOID, Code) values (?, ?, 'WC81')", WORK_CENTER, WORK_CENTER);
		// The work center has capacities of CATEGORY and CATEGORY + 1, so CATEGORY + 2 matches
		// neither.
		TestHost.sql("insert into EPP_WorkCenter_Capacity (OID, SOID, POID, CapacityCategoryID) values (?, ?, ?, ?), (?, ?, ?, ?)",
				WORK_CENTER_CAPACITY, WORK_CENTER, WORK_CENTER, CATEGORY, WORK_CENTER_CAPACITY + 1, WORK_CENTER, WORK_CENTER, CATEGORY + 1);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "V_WorkCenter");
		// The check reads the capacity rows of the loaded work center, which is why the work
		// center is loaded rather than created.
		context.setDocument(MidContextTool.loadObjectByID(context, "V_WorkCenter", WORK_CENTER));
		String check = "com.vellelia.erp.pp.crp.CapacityInWorkCenter.checkCapacityExist";
		context.getRichDocument().setHeadFieldValue("CapacityCategoryID", CATEGORY);
		assertEquals(true, TestHost.call(context, check));
		context.getRichDocument().setHeadFieldValue("CapacityCategoryID", CATEGORY + 2);
		assertEquals(false, TestHost.call(context, check));
	}

	@Test
	public void anIntervalOfACapacityMayNotShareADayOfTheValidityOfAnother() throws Throwable {
		RichDocumentContext context = PPFormulaTest.newDocument("PP_Capacity");
		RichDocument capacity = context.getRichDocument();
		String intervals = "EPP_Capacity_Interval";
		PPFormulaTest.row(capacity, intervals, "ValidFromDate", 19700101L, "ValidEndDate", 20251231L);
		PPFormulaTest.row(capacity, intervals, "ValidFromDate", 20260101L, "ValidEndDate", 20260630L);
		// Its start, 20260630, is the end day of the row before, so the two validities share a
		// day.
		PPFormulaTest.row(capacity, intervals, "ValidFromDate", 20260630L, "ValidEndDate", 20261231L); // the row being edited
		assertEquals(false, TestHost.call(context, WORK_SHIFT + "checkDateValid"));
		// Moving the start one day later, to 20260701, leaves no shared day, and the check passes.
		capacity.getDataTable(intervals).setObject(2, "ValidFromDate", 20260701L);
		assertEquals(true, TestHost.call(context, WORK_SHIFT + "checkDateValid"));
	}

	@Test
	public void deletingTheIntervalsOfAWorkCentersCapacityDeletesTheirShiftsAndLeavesThoseOfItsOtherCapacities() throws Throwable {
		TestHost.sql("insert into BK_WorkCenter (OID, SOID, Code) values (?, ?, 'WC81')", WORK_CENTER, WORK_CENTER);
		TestHost.sql("insert into EPP_WorkCenter_Capacity (OID, SOID, POID, CapacityCategoryID) values (?, ?, ?, ?), (?, ?, ?, ?)",
				WORK_CENTER_CAPACITY, WORK_CENTER, WORK_CENTER, CATEGORY, WORK_CENTER_CAPACITY + 1, WORK_CENTER, WORK_CENTER, CATEGORY + 1);
		// The first capacity has intervals B + 60 and B + 61, and the second has B + 62; each
		// interval gets one shift below.
		TestHost.sql("insert into EPP_Capacity_Interval (OID, SOID, POID, ValidFromDate) values (?, ?, ?, 20260101), (?, ?, ?, 20260701), (?, ?, ?,"
				+ " 20260101)", B + 60, WORK_CENTER, WORK_CENTER_CAPACITY, B + 61, WORK_CENTER, WORK_CENTER_CAPACITY, B + 62, WORK_CENTER,
				WORK_CENTER_CAPACITY + 1);
		TestHost.sql("insert into EPP_Capacity_Shift (OID, SOID, POID) values (?, ?, ?), (?, ?, ?), (?, ?, ?)", B + 63, WORK_CENTER, B + 60, B + 64,
				WORK_CENTER, B + 61, B + 65, WORK_CENTER, B + 62);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "V_WorkCenter");
		context.setDocument(MidContextTool.loadObjectByID(context, "V_WorkCenter", WORK_CENTER));
		RichDocument workCenter = context.getRichDocument();
		// The current capacity row decides whose intervals the formula removes.
		workCenter.setCurrentOID("EPP_WorkCenter_Capacity", WORK_CENTER_CAPACITY);
		TestHost.call(context, WORK_SHIFT + "deleteAllIntervalDataByCapacity");
		// The removal is made in the document, and only saving and committing it lets the queries
		// below see it.
		MidContextTool.saveObject(workCenter);
		context.commit();
		// The single interval left under the work center is B + 62, that of the other capacity,
		// still joined to its shift B + 65.
		assertEquals((B + 62) + " " + (B + 65), TestHost.query("select concat(i.OID, ' ', s.OID) from EPP_Capacity_Interval i join EPP_Capacity_Shift s"
				+ " on s.POID = i.OID where i.SOID = ?", WORK_CENTER).getString(0, 0));
		// One interval and one shift remain of the six rows.
		assertEquals(2, TestHost.query("select OID from EPP_Capacity_Interval where SOID = ? union all select OID from EPP_Capacity_Shift where"
				+ " SOID = ?", WORK_CENTER, WORK_CENTER).size());
	}

	private static String read(File file) throws Exception {
		// The chart files are read as UTF-8 because their stack name is not ASCII.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
