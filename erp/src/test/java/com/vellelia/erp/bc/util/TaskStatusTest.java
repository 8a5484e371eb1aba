package com.vellelia.erp.bc.util;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The task status of a unit, handed up to its group: an error below shows on the group, done units make it done; closing
 * the group's period stores a status row for it and each unit. Freezing a unit's task on the monitor sets its status, unless
 * the unit's period is closed. */
public class TaskStatusTest {
	private static final String FORMULA = "com.vellelia.erp.bc.util.BCTaskFormula.";
	private static final Long TASK = 91163L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		deleteGroup();
		deleteSettings();
		TestHost.sql("delete from EBC_TaskPeriodStatus where DimensionID = 5 and VersionID = 7");
	}

	@Test
	public void statusOfTheUnitsDecidesTheGroupsStatus() throws Throwable {
		insertGroup();
		insertSettings("02");
		assertEquals(6, status(0, C)); // none stored: initial
		update(B, 9, "");
		assertEquals(9, status(0, B));
		assertEquals(7, status(1, GROUP)); // A and C not done yet
		assertEquals(2, overallStatus(0, B)); // partly done
		update(A, 9, "");
		update(C, 9, "");
		assertEquals(9, status(1, GROUP));

		update(A, 8, "no balance");
		assertEquals(8, status(0, A));
		assertEquals(8, status(1, GROUP));
		assertEquals(3, overallStatus(0, A));
		assertEquals("no balance", TestHost.query("select ErrorMessage from EBC_TaskDetailStatus where DynConsOrgID = ? and TaskID = ?", A,
				TASK).getString(0, "ErrorMessage"));

		// the data collection monitor shows the statuses: hierarchy, group, then its units
		RichDocument monitor = callOnNewDocument("BC_Monitor", "com.vellelia.erp.bc.util.MonitorFormula.loadMonitor", "#BCMenuKey", "CXCD",
				"HeadDimensionID", DIMENSION, "HeadVersionID", VERSION, "HeadAccountChartID", CHART, "HeadConsYear", 2024, "HeadConsPeriod", 3);
		DataTable rows = monitor.getDataTable("EBC_Monitor");
		assertEquals(5, rows.size());
		String[][] expected = { { "H1", "Background" }, { "G1", "DetailStatus_8" }, { "A", "DetailStatus_8" }, { "B", "DetailStatus_9" },
				{ "C", "DetailStatus_9" } };
		for (int i = 0; i < 5; i++) {
			assertEquals(expected[i][0], rows.getString(i, "TreeRowType"));
			assertEquals("../Resource/images/BC_Monitor/" + expected[i][1] + ".png", rows.getString(i, "TaskStatus1"));
		}
		assertEquals("../Resource/images/BC_Monitor/OverallStatus_3.png", rows.getString(2, "OverallState"));
	}

	@Test
	public void closingTheGroupsPeriodStoresARowForTheGroupAndEachUnitOnly() throws Throwable {
		insertGroup();
		insertSettings("02");
		TestHost.call("com.vellelia.erp.bc.util.MonitorFormula.updatePeriodState", "ClosePeriod", "CXCD", 1, GROUP, DIMENSION, VERSION, CHART,
				2024, 3);
		// data closed for G1, A, B and C, the four rows of one document
		String rows = "EBC_TaskPeriodStatus where DimensionID = 5 and VersionID = 7";
		assertEquals("4 4 0", TestHost.query("select concat(sum(DataFiscalPeriodStatus), ' ', (select count(*) from EBC_TaskPeriodStatus where SOID in"
				+ " (select SOID from " + rows + ")), ' ', sum(ConsFiscalPeriodStatus)) from " + rows).getString(0, 0));
	}

	@Test
	public void freezingAUnitsTaskOnTheMonitorSetsItsStatusUnlessTheUnitsPeriodIsClosed() throws Throwable {
		RichDocument monitor = loadMonitor();
		DataTable rows = monitor.getDataTable("EBC_Monitor"); // H1, G1, A, B, C
		String freeze = "com.vellelia.erp.bc.util.MonitorFormula.executeUpdate";
		TestHost.call(monitor.getContext(), freeze, rows.getLong(3, "OID"), 1, 4); // B's cell of the task (TaskStatus1)
		assertEquals(10, status(0, B));

		TestHost.call("com.vellelia.erp.bc.util.MonitorFormula.updatePeriodState", "ClosePeriod", "CXCD", 0, C, DIMENSION, VERSION, CHART, 2024, 3);
		try {
			TestHost.call(monitor.getContext(), freeze, rows.getLong(4, "OID"), 1, 4);
			throw new AssertionError("C's period is closed");
		} catch (MessageException expected) {
			assertEquals("G0180", expected.getCode());
		}
	}

	@Test
	public void theMonitorsFocusedTaskIsTheTaskOfTheClickedCell() throws Throwable {
		RichDocument monitor = loadMonitor();
		String focus = "com.vellelia.erp.bc.util.MonitorFormula.getFocusTaskID";
		assertEquals(TASK, TestHost.call(monitor.getContext(), focus, "CXCD", 1)); // TaskStatus1
		assertEquals(0L, TestHost.call(monitor.getContext(), focus, "CXCD", 0)); // TreeRowType: no task
	}

	@Test
	public void theMonitorOfAClientWithoutGlobalSettingShowsItsPeriodsOpen() throws Throwable {
		insertGroup();
		insertSettings("02");
		TestHost.sql("delete from EBC_GlobalSetting where OID = 91107");
		RichDocument monitor = callOnNewDocument("BC_Monitor", "com.vellelia.erp.bc.util.MonitorFormula.loadMonitor", "#BCMenuKey", "CXCD",
				"HeadDimensionID", DIMENSION, "HeadVersionID", VERSION, "HeadAccountChartID", CHART, "HeadConsYear", 2024, "HeadConsPeriod", 3);
		DataTable rows = monitor.getDataTable("EBC_Monitor"); // H1, G1, A, B, C
		assertEquals(5, rows.size());
		assertEquals("A 0 0", rows.getString(2, "TreeRowType") + " " + rows.getInt(2, "DataFiscalPeriodStatus") + " "
				+ rows.getInt(2, "ConsFiscalPeriodStatus"));
	}

	/** the monitor of the group, with the settings of task type 02, loaded as the user opens it */
	private RichDocument loadMonitor() throws Throwable {
		insertGroup();
		insertSettings("02");
		return callOnNewDocument("BC_Monitor", "com.vellelia.erp.bc.util.MonitorFormula.loadMonitor", "#BCMenuKey", "CXCD",
				"HeadDimensionID", DIMENSION, "HeadVersionID", VERSION, "HeadAccountChartID", CHART, "HeadConsYear", 2024, "HeadConsPeriod", 3);
	}

	private static void update(Long unit, int status, String message) throws Throwable {
		TestHost.call(FORMULA + "updateTaskStatus", 0, TASK, DIMENSION, VERSION, CHART, 2024, 3, 0, unit, status, message);
	}

	private static int status(int consOrgType, Long consOrg) throws Throwable {
		return (Integer) TestHost.call(FORMULA + "getCurrentTaskStatus", TASK, DIMENSION, VERSION, CHART, 2024, 3, consOrgType, consOrg);
	}

	private static int overallStatus(int consOrgType, Long consOrg) throws Throwable {
		return (Integer) TestHost.call(FORMULA + "getCurrentTaskOverallStatus", DIMENSION, VERSION, CHART, 2024, 3, consOrgType, consOrg, 0);
	}
}
