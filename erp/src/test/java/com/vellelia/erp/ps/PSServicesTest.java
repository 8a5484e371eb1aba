/*
 * Tests project system services called by name through TestHost.host().callService. One is the WBS
 * Gantt data of a project, whose durations and exception days come from the project's factory
 * calendar. The others are the cost object and WBS level dictionaries, whose parameters
 * callDictionary sets in the shared context. insertCalendar builds a two-week calendar that
 * PS_GanttDataServiceTest reuses. cleanUp runs before and after each test, restores the session
 * locale and deletes the OID range 93000 to 93999.
 */
package com.vellelia.erp.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The project system's services as clients call them by name: the WBS Gantt chart of a project (durations counted on
 * the project's factory calendar, its holidays and extra working days), the project's cost objects and its WBS levels as
 * dictionaries.
 */
public class PSServicesTest {
	/**
	 * Both lie inside the cleaned range, and so do the calendar's day rows, which take OIDs 93005
	 * to 93018.
	 */
	public static final long CALENDAR = 93001L, PROJECT = 93010L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Resets the locale from the test settings, because
		// wbsLevelsCountFromTheFirstWBSShownUnderItsProject switches the session to zh-CN.
		TestHost.context().getEnv().setLocale(TestHost.settings().getProperty("locale"));
		for (String table : new String[] { "BK_Calendar", "BK_CalendarDay", "EPS_Project", "EPS_Project_T", "EPS_WBSElement",
				"EPS_ProjectConstruct", "EPS_ProjectConstruct_T", "EPP_ProductionOrder", "EPM_MaintenanceOrderHead", "EPS_PlanWBS",
				"EPS_PlanWBS_T" }) {
			TestHost.sql("delete from " + table + " where OID between 93000 and 93999");
		}
	}

	/** calendar C1, Monday to Friday, 2024-03-04 to 03-17 (Sunday first: Week 0); 03-06 a holiday, Saturday 03-09 worked */
	public static void insertCalendar() throws Throwable {
		// WeekDay holds one flag per weekday, Sunday first, so 0111110 marks Monday to Friday as
		// working: the pattern the Gantt test reads back as worktime days.
		TestHost.sql("insert into BK_Calendar (OID, SOID, Code, WeekDay, ValidStartDate) values (?, ?, 'C1', '0111110', 20240101)",
				CALENDAR, CALENDAR);
		for (int day = 4; day <= 17; day++) {
			// Day 4 gives 1 (Monday), day 9 gives 6 (Saturday) and day 10 gives 0 (Sunday).
			int week = (day - 3) % 7; // 03-03 was a Sunday
			// DayType 1 is a working day: 03-06 is forced off and Saturday 03-09 forced on,
			// otherwise weekends are off; day 16, a Saturday, gets 0.
			int dayType = day == 6 ? 0 : day == 9 ? 1 : week == 0 || week == 6 ? 0 : 1;
			// Each day row points to the calendar by SOID and stores its date as the number
			// yyyymmdd, for example 20240304.
			TestHost.sql("insert into BK_CalendarDay (OID, SOID, DBDate, Week, DayType) values (?, ?, ?, ?, ?)", CALENDAR + day,
					CALENDAR, 20240300L + day, week, dayType);
		}
	}

	@Test
	public void wbsGanttCountsWorkingDaysAndShowsTheCalendarsExceptions() throws Throwable {
		insertCalendar();
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, Name, ExpectStartDate, ExpectEndDate, CalendarID, ActualPCT)"
				+ " values (?, ?, 'P1', 'Plant', 20240304, 20240315, ?, 0.5)", PROJECT, PROJECT, CALENDAR);
		String wbs = "insert into EPS_WBSElement (OID, SOID, ProjectID, ParentID, Code, UseCode, Name, BasicStartDate, BasicEndDate,"
				+ " ActualStartDate, ActualEndDate, CalendarID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// Design has a basic start but a basic end of 0, and an actual span of 03-05 to 03-08; 0
		// marks an unset date in these rows.
		TestHost.sql(wbs, 93011L, 93011L, PROJECT, 0L, "P1.1", "P1.1", "Design", 20240304L, 0L, 20240305L, 20240308L, CALENDAR);
		// Drawings sits under Design through ParentID and has only a basic end, 03-12.
		TestHost.sql(wbs, 93012L, 93012L, PROJECT, 93011L, "P1.1.1", "P1.1.1", "Drawings", 0L, 20240312L, 0L, 0L, CALENDAR);
		TestHost.sql(wbs, 93013L, 93013L, PROJECT, 0L, "P1.2", "P1.2", "Build", 0L, 0L, 20240311L, 0L, CALENDAR);

		// The service returns a JSON string; the first argument names the method, the second the
		// project.
		JSONObject result = JSONObject.parseObject((String) TestHost.host().callService("PS_GanttDataService",
				new Object[] { "getWBSGanttData", PROJECT }));
		JSONArray tasks = result.getJSONObject("datas").getJSONArray("tasks");
		assertEquals(4, tasks.size());
		JSONObject project = tasks.getJSONObject(0), design = tasks.getJSONObject(1), drawings = tasks.getJSONObject(2),
				build = tasks.getJSONObject(3);
		// 03-04 to 03-15: ten working days (not the holiday 03-06 nor Sunday 03-10, but Saturday 03-09)
		assertEquals(10, project.getIntValue("duration"));
		assertEquals(0, project.getIntValue("parent"));
		// Dates come as dd-MM-yyyy HH:mm:ss; starts fall at midnight and ends at 23:59:59.
		assertEquals("04-03-2024 00:00:00", project.getString("start_date"));
		// actual 03-05 to 03-08: three working days, the bar ends with the last day
		assertEquals(3, design.getIntValue("duration"));
		assertEquals(PROJECT, design.getLongValue("parent"));
		// Of 03-05 to 03-08 only the holiday 03-06 is off, which gives the three days above.
		assertEquals("08-03-2024 23:59:59", design.getString("end_date"));
		assertEquals("04-03-2024 00:00:00", design.getString("planned_start"));
		assertEquals("04-03-2024 23:59:59", design.getString("planned_end")); // the missing plan end is the start
		// not started: no bar; its plan start is its plan end
		assertTrue(drawings.getBooleanValue("hide_bar"));
		assertEquals(93011L, drawings.getLongValue("parent"));
		assertEquals("12-03-2024 00:00:00", drawings.getString("planned_start"));
		// started only: a bar of one day
		assertEquals(1, build.getIntValue("duration"));
		assertEquals("11-03-2024 23:59:59", build.getString("end_date"));
		// A started WBS carries no hide_bar key at all, rather than a false value.
		assertFalse(build.containsKey("hide_bar"));

		JSONObject calendar = null;
		// Scans the array for the entry whose id is CALENDAR; the last match wins.
		for (Object c : result.getJSONArray("CalendarArray")) {
			if (((JSONObject) c).getLongValue("id") == CALENDAR) {
				calendar = (JSONObject) c;
			}
		}
		// The worktime days repeat the WeekDay flags of insertCalendar.
		assertEquals("[0,1,1,1,1,1,0]", calendar.getJSONObject("worktime").getJSONArray("days").toJSONString());
		// The days whose DayType departs from the week pattern appear here as yyyymmdd strings:
		// Wednesday 03-06 as a holiday, Saturday 03-09 as an extra working day.
		assertEquals("[{\"holiday\":\"20240306\"}]", result.getJSONArray("holidayArray").toJSONString());
		assertEquals("[{\"speWorkday\":\"20240309\"}]", result.getJSONArray("speWorkdayArray").toJSONString());
	}

	/** calls a dictionary service as the host does: its parameters in the context */
	static Object callDictionary(String service, Object... paras) throws Throwable {
		RichDocumentContext context = TestHost.context();
		for (int i = 0; i < paras.length; i += 2) {
			context.setPara((String) paras[i], paras[i + 1]);
		}
		try {
			return TestHost.host().callService(service, new Object[0]);
		} finally {
			for (int i = 0; i < paras.length; i += 2) {
				context.getParas().remove((String) paras[i]);
			}
			context.getParas().remove("hasDataTable");
		}
	}

	/**
	 * Adds the values in the given order as the positional values of a PrepareSQL, which the
	 * dictionaries receive as their filter.
	 */
	static PrepareSQL filter(Object... values) {
		PrepareSQL filter = new PrepareSQL();
		for (Object value : values) {
			filter.addValue(value);
		}
		return filter;
	}

	@Test
	public void costObjectsAreTheProjectsStructureWithTheOrdersOfThePeriodUnderTheirWBS() throws Throwable {
		// Every node belongs to project 93010. ParentID links the tree: WBS P1.1 under the
		// project, network N1 and milestone M1 under the WBS, and activity A1 under the network.
		String construct = "insert into EPS_ProjectConstruct (OID, SOID, ProjectID, ParentID, Code, UseCode, Name, AttributeType, NodeType)"
				+ " values (?, ?, 93010, ?, ?, ?, ?, ?, ?)";
		TestHost.sql(construct, 93010L, 93010L, 0L, "P1", "P1", "Plant", "PS_Project", 1);
		TestHost.sql(construct, 93011L, 93011L, 93010L, "P1.1", "P1.1", "Design", "PS_WBSElement", 0);
		TestHost.sql(construct, 93014L, 93014L, 93011L, "N1", "N1", "Net", "PS_Network", 1);
		TestHost.sql(construct, 93015L, 93015L, 93014L, "A1", "A1", "Dig", "PS_Activity", 1);
		TestHost.sql(construct, 93016L, 93016L, 93011L, "M1", "M1", "Done", "PS_Milestone", 0);
		TestHost.sql("insert into EPS_ProjectConstruct_T (OID, SOID, Name, Lang, SrcLangOID) values (93017, 93014, 'Netz', 'de', 93014)");
		// Production orders hang under WBS 93011 and are dated by PlanIssuedDate.
		String order = "insert into EPP_ProductionOrder (OID, SOID, WBSElementID, PlanIssuedDate, DocumentNumber) values (?, ?, 93011, ?, ?)";
		TestHost.sql(order, 93020L, 93020L, 20240315L, "PO1");
		TestHost.sql(order, 93021L, 93021L, 20240601L, "PO2"); // not in March or April
		// A maintenance order of the same WBS, dated 04-02, inside the period.
		TestHost.sql("insert into EPM_MaintenanceOrderHead (OID, SOID, OrgWBSElementID, DocumentDate, DocumentNumber)"
				+ " values (93022, 93022, 93011, 20240402, 'MO1')");
		PrepareSQL period = filter(PROJECT, 2024, 0, 3, 4); // 2024, March to April

		DataTable top = (DataTable) callDictionary("PS_CostObjectTreeImp", "ERPImpDictDBID_action", "getChildren",
				"ERPImpDictDBID_getChildren_filterSQL", period, "ERPImpDictDBID_getChildren_ParentID", PROJECT);
		assertEquals(1, top.size()); // the WBS with orders: a node of the accumulated costs
		// The WBS node's Code and TotalName end in the same suffix; TotalName prefixes WBS to the
		// code and name, and the node comes back with NodeType 1 although it is stored with 0.
		assertEquals("P1.1(累计)", top.getString(0, "Code"));
		assertEquals("WBS P1.1 Design(累计)", top.getString(0, "TotalName"));
		assertEquals(1, top.getInt(0, "NodeType").intValue());

		@SuppressWarnings("unchecked")
		HashMap<String, DataTable> items = (HashMap<String, DataTable>) callDictionary("PS_CostObjectTreeImp", "ERPImpDictDBID_action",
				"loadItems", "ERPImpDictDBID_getChildren_filterSQL", period, "ERPImpDictDBID_getChildren_ParentID", 93011L);
		DataTable below = items.get("EPS_CostObjectTree");
		// Indexing by TotalName keeps the checks below independent of row order.
		HashMap<String, String> names = new HashMap<String, String>();
		for (int i = 0; i < below.size(); i++) {
			names.put(below.getString(i, "TotalName"), below.getString(i, "AttributeType") + " " + below.getInt(i, "NodeType"));
		}
		assertEquals(4, below.size()); // not PO2 nor the milestone
		assertEquals("PP_ProductionOrder 0", names.get("ORD PO1"));
		assertEquals("PM_MaintenanceOrder 0", names.get("ORD MO1"));
		// The WBS appears again below itself, as the leaf for its own costs.
		assertEquals("PS_WBSElement 0", names.get("WBS P1.1 Design")); // the WBS's own costs, a leaf
		assertEquals("PS_Network 1", names.get("NTW N1 Net"));
		DataTable texts = items.get("EPS_CostObjectTree_T");
		assertEquals(3, texts.size()); // the two orders, the network's text
		// The network's text comes last and points back to node 93014 by SrcLangOID.
		assertEquals("Netz", texts.getString(2, "Name"));
		assertEquals(93014L, texts.getLong(2, "SrcLangOID").longValue());

		DataTable activities = (DataTable) callDictionary("PS_CostObjectTreeImp", "ERPImpDictDBID_action", "getChildren",
				"ERPImpDictDBID_getChildren_filterSQL", period, "ERPImpDictDBID_getChildren_ParentID", 93014L);
		assertEquals("NWA A1 Dig", activities.getString(0, "TotalName"));
		assertEquals(0, activities.getInt(0, "NodeType").intValue()); // an activity is a leaf
	}

	@Test
	public void wbsLevelsCountFromTheFirstWBSShownUnderItsProject() throws Throwable {
		String locale = "zh-CN"; // the session's
		// The text rows inserted below use this locale and are the ones expected back.
		TestHost.context().getEnv().setLocale(locale);
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, Name, Enable) values (93010, 93010, 'P1', 'Plant', 1)");
		TestHost.sql("insert into EPS_Project_T (OID, SOID, Name, Lang, SrcLangOID) values (93030, 93010, 'Werk', ?, 93010)", locale);
		// Hierarchy is the stored level, and HierarchyCode the dotted OID path from the project
		// down.
		String wbs = "insert into EPS_PlanWBS (OID, SOID, ProjectID, Code, UseCode, Name, Enable, Hierarchy, HierarchyCode)"
				+ " values (?, ?, 93010, ?, ?, ?, 1, ?, ?)";
		TestHost.sql(wbs, 93031L, 93031L, "P1.1", "P1.1", "Design", 3, "93010.93031");
		TestHost.sql(wbs, 93032L, 93032L, "P1.1.1", "P1.1.1", "Drawings", 4, "93010.93031.93032");
		TestHost.sql("insert into EPS_PlanWBS_T (OID, SOID, Name, Lang, SrcLangOID) values (93033, 93032, 'Zeichnungen', ?, 93032)", locale);

		DataTable found = (DataTable) callDictionary("PS_WBSLevelDictImp", "ERPImpDictDBID_action", "getChildren",
				"ERPImpDictDBID_getChildren_filterSQL", filter("93010.93031%", 0L));
		assertEquals(3, found.size()); // the project first, then its WBS of the hierarchy code
		assertEquals(PROJECT, found.getLong(0, "OID").longValue());
		assertEquals(93032L, found.getLong(2, "OID").longValue());

		@SuppressWarnings("unchecked")
		HashMap<String, DataTable> items = (HashMap<String, DataTable>) callDictionary("PS_WBSLevelDictImp", "ERPImpDictDBID_action",
				"loadItems", "ERPImpDictDBID_loadItems_oids", "[93010,93031,93032]");
		DataTable rows = items.get("EPS_PlanWBS");
		assertEquals("项目", rows.getString(0, "RowType"));
		// The project row is level 1 and each WBS level is rebased under it: stored 3 becomes 2,
		// and stored 4 becomes 4 − 3 + 2 = 3.
		assertEquals(1, rows.getInt(0, "Hierarchy").intValue());
		assertEquals("P1.1.1", rows.getString(2, "Code"));
		assertEquals(3, rows.getInt(2, "Hierarchy").intValue()); // stored 4, under a first WBS of 3: the third level
		DataTable texts = items.get("EPS_PlanWBS_T");
		// Texts come in the session locale, the project's first and then the WBS's.
		assertEquals("Werk", texts.getString(0, "Name"));
		assertEquals("Zeichnungen", texts.getString(1, "Name"));
	}
}
