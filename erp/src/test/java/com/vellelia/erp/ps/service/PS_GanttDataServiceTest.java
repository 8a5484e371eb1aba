package com.vellelia.erp.ps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.ps.PSServicesTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;

/**
 * The project plan's Gantt chart as clients call it from PS_GanttDataService: the project, its plan's WBS and tasks with
 * the dates of the current baseline, a finish milestone drawn the day after its end (a month's last day too), the tasks' links and the project's
 * data date; the next task code after the codes sent and those stored; no chart without a project.
 */
public class PS_GanttDataServiceTest {
	private static final long B = 3_131_010_000L, PROJECT = B + 10, PLAN = B + 20, WBS = B + 30, TASK = B + 40, MILESTONE = B + 41,
			BASELINE = B + 60, PLAN_DEVELOPMENT = B + 70;

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EPS_Project", "EPS_PlanWBS", "EPS_Task", "EPS_TaskAfterDtl", "EPS_BaseLine", "EPS_BaseLineDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		TestHost.sql("delete from BK_Calendar where OID = ?", PSServicesTest.CALENDAR);
		TestHost.sql("delete from BK_CalendarDay where SOID = ?", PSServicesTest.CALENDAR);
	}

	static Object gantt(Object... paras) throws Throwable {
		return TestHost.host().callService("PS_GanttDataService", paras);
	}

	@Test
	public void ganttOfThePlanWithItsBaselineAndLinks() throws Throwable {
		PSServicesTest.insertCalendar();
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, Name, CalendarID, ActualPCT, TaskCodePre, TaskCodeSuf, DigitNumber, AddQuantity,"
				+ " DataDate) values (?, ?, 'TI-P', 'Plant', ?, 0.2, 'T', '', 4, 10, 20240310)", PROJECT, PROJECT, PSServicesTest.CALENDAR);
		TestHost.sql("insert into EPS_PlanWBS (OID, SOID, ProjectID, ProjectPlanID, ParentID, Code, UseCode, Name, PlanStartDate, PlanEndDate,"
				+ " ActualStartDate, ActualEndDate, Hierarchy, CalendarID) values (?, ?, ?, ?, 0, 'TI-P.1', 'TI-P.1', 'Design', 20240304, 20240315,"
				+ " 0, 0, 1, ?)", WBS, WBS, PROJECT, PLAN, PSServicesTest.CALENDAR);
		String task = "insert into EPS_Task (OID, SOID, ProjectID, ProjectPlanID, PlanWBSID, Code, UseCode, Name, FinishDurationDays, StartDate,"
				+ " EndDate, TaskType, Hierarchy, CalendarID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 2, ?)";
		TestHost.sql(task, TASK, TASK, PROJECT, PLAN, WBS, "T0010", "T0010", "Drawings", 4, 20240304L, 20240308L, 4, PSServicesTest.CALENDAR);
		TestHost.sql(task, MILESTONE, MILESTONE, PROJECT, PLAN, WBS, "T0020", "T0020", "Done", 0, 20240331L, 20240331L, 5,
				PSServicesTest.CALENDAR);
		TestHost.sql("insert into EPS_TaskAfterDtl (OID, SOID, POID, ProjectID, ProjectPlanID, TaskID, Relation, DelayDays)"
				+ " values (?, ?, ?, ?, ?, ?, 'FS', 2)", B + 50, TASK, TASK, PROJECT, PLAN, MILESTONE);
		TestHost.sql("insert into EPS_BaseLine (OID, SOID, PlanDevelopmentID, IsCurrentBase) values (?, ?, ?, 1)", BASELINE, BASELINE,
				PLAN_DEVELOPMENT);
		String baseline = "insert into EPS_BaseLineDtl (OID, SOID, PlanDevelopmentDtlID, PlanStartDate, PlanEndDate) values (?, ?, ?, ?, ?)";
		TestHost.sql(baseline, B + 61, BASELINE, PROJECT, 20240301L, 20240314L);
		TestHost.sql(baseline, B + 62, BASELINE, WBS, 20240301L, 20240314L);
		TestHost.sql(baseline, B + 63, BASELINE, TASK, 20240301L, 20240307L);
		TestHost.sql(baseline, B + 64, BASELINE, MILESTONE, 20240314L, 20240314L);

		// the client sends the plan (as its user), the project and the baseline's plan development
		JSONObject chart = JSONObject.parseObject((String) gantt("getGanttData", PLAN, PROJECT, PLAN_DEVELOPMENT));
		JSONArray tasks = chart.getJSONObject("datas").getJSONArray("tasks");
		assertEquals(4, tasks.size());
		JSONObject project = tasks.getJSONObject(0), wbs = tasks.getJSONObject(1), milestone = tasks.getJSONObject(3);
		assertEquals(10, project.getIntValue("duration")); // the WBS's 03-04 to 03-15 on the calendar
		assertEquals("01-03-2024 00:00:00", project.getString("planned_start"));
		assertEquals(PROJECT, wbs.getLongValue("parent"));
		assertEquals("14-03-2024 23:59:59", wbs.getString("planned_end"));
		assertEquals(WBS, tasks.getJSONObject(2).getLongValue("parent"));
		assertEquals("07-03-2024 23:59:59", tasks.getJSONObject(2).getString("planned_end"));
		assertEquals("FinishMilestone", milestone.getString("taskType"));
		assertEquals("01-04-2024 00:00:00", milestone.getString("start_date")); // the day after the month's last day
		assertEquals("14-03-2024 00:00:00", milestone.getString("planned_end"));
		JSONObject link = chart.getJSONObject("datas").getJSONArray("links").getJSONObject(0);
		assertEquals(String.valueOf(TASK), link.getString("source"));
		assertEquals(String.valueOf(MILESTONE), link.getString("target"));
		assertEquals("0", link.getString("type")); // finish to start
		assertEquals(2, link.getIntValue("lag"));
		assertEquals("20240310", chart.getJSONArray("exceedArray").getJSONObject(0).getString("DataDate"));

		// the codes sent and those stored (T0010, T0020) count, by the project's prefix and step
		assertEquals("T0060", gantt("getTaskCode", "{\"projectID\":" + PROJECT + ",\"tasks\":[{\"code\":\"T0050\"}]}"));
		assertEquals("T0030", gantt("getTaskCode", "{\"projectID\":" + PROJECT + ",\"tasks\":[{\"code\":\"T0005\"}]}"));
		try {
			gantt("getGanttData", PLAN, 0L, PLAN_DEVELOPMENT);
			fail("no project");
		} catch (MessageException expected) {
			assertEquals("PS_GANTTDATASERVICE000", expected.getMessage());
		}
	}
}
