/*
 * Runs executeCopyDimensionOrg on a new BC_CopySrcDimensionOrg document, with the fixture's
 * dimension as source and dimension 8 as target. Flags such as IsOrgUnit, IsConsFunction,
 * IsIUInventory and IsTask choose what is copied. The target's stored rows are then checked. The
 * first test also reads the shown result rows, where header rows have an empty SortField. Cleanup
 * runs before and after each test, removing child rows before their parents.
 */
package com.vellelia.erp.bc.masterdata;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The units of a source dimension copied into a target dimension: a unit of the same use code is overwritten, others added;
 * its inventory setting and task group assignments are copied as documents of their rows only. */
public class CopySrcDimensionOrgTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Child rows are deleted before the units: the subquery finds them through EBC_ConsUnit,
		// which would already be empty if the units went first.
		for (String table : new String[] { "EBC_Cons_Year", "EBC_Cons_VersionYearPeriod", "EBC_ConsUnit_Version", "EBC_ConsUnit_PeriodCat" }) {
			TestHost.sql("delete from " + table + " where SOID in (select OID from EBC_ConsUnit where DimensionID = 8)");
		}
		TestHost.sql("delete from EBC_ConsUnit where DimensionID = 8");
		// Task assignments are removed while their task groups still exist, for the same reason.
		TestHost.sql("delete from EBC_TaskGroup_AssignTask where SOID in (select OID from EBC_TaskGroup where DimensionID = 8)");
		for (String table : new String[] { "EBC_IUInventoryElimSetting", "EBC_AssignTaskGroupToDim", "EBC_TaskGroup", "EBC_Task" }) {
			TestHost.sql("delete from " + table + " where DimensionID = 8");
		}
		// Then the source-side rows the tests add are cleared through the fixture's helpers.
		delete("EBC_IUInventoryElimSetting");
		deleteGroup();
		deleteSettings();
		delete("EBC_Cons_Year");
	}

	@Test
	public void unitsOfTheSourceDimensionOverwriteOrJoinTheTargetDimension() throws Throwable {
		insertGroup();
		insertSettings("02");
		// The year row of source unit B (SOID 91002), currency 91102; the copy should carry it to
		// the target's B.
		TestHost.sql("insert into EBC_Cons_Year (OID, SOID, CurrencyID, StartFiscalYear, EndFiscalYear, FinDataTypeID) values"
				+ " (91311, 91002, 91102, 2020, 9999, 0)");
		// the target dimension 8 already has a unit of use code B
		TestHost.sql("insert into EBC_ConsUnit (OID, SOID, ClientID, Code, UseCode, Name, Enable, DimensionID) values"
				+ " (91301, 91301, 91100, 'D8_B', 'B', 'old B', 1, 8)");
		// Old B's year row, currency 91199; the test expects it to be replaced.
		TestHost.sql("insert into EBC_Cons_Year (OID, SOID, CurrencyID, StartFiscalYear, EndFiscalYear, FinDataTypeID) values"
				+ " (91302, 91301, 91199, 2010, 2019, 0)");

		// Copies units only, with no hierarchy or group codes; shownRows returns the rows of the
		// result table.
		List<Map<String, Object>> rows = shownRows(callOnNewDocument("BC_CopySrcDimensionOrg",
				"com.vellelia.erp.bc.masterdata.BC_CopySrcDimensionOrgFormula.executeCopyDimensionOrg", "IsTest", 0, "IsOrgUnit", 1,
				"SrcDimensionID", DIMENSION, "TargetDimensionID", 8L, "TargetDimensionCode", "D8", "IsDeleteAll", 3,
				"FromConsHierarchyCode", "none", "FromConsGroupCode", "none"), "EBC_CopySrcDimensionOrgRst");
		// A and C added, B overwritten: one detail row each, with no error (the message is the use code)
		String[][] expected = { { "2-3", "B" }, { "4-3", "A" }, { "4-3", "C" } };
		int details = 0;
		for (Map<String, Object> row : rows) {
			// Header rows have an empty SortField; only detail rows are compared, in order B, A,
			// C.
			if (!"".equals(row.get("SortField"))) {
				assertEquals(expected[details][0], row.get("SortField"));
				assertEquals(expected[details][1], row.get("Message"));
				details++;
			}
		}
		assertEquals(3, details);

		// Sorted by UseCode; each code is the target code plus "_" plus the use code, and the
		// names come from the source units.
		DataTable units = TestHost.query("select OID, Code, Name from EBC_ConsUnit where DimensionID = 8 order by UseCode");
		assertEquals(3, units.size());
		String[][] target = { { "D8_A", "Unit A" }, { "D8_B", "Unit B" }, { "D8_C", "Unit C" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(target[i][0], units.getString(i, "Code"));
			assertEquals(target[i][1], units.getString(i, "Name"));
		}
		// B keeps OID 91301: it is overwritten in place, not recreated.
		assertEquals(91301L, units.getLong(1, "OID").longValue());
		DataTable years = TestHost.query("select CurrencyID, StartFiscalYear from EBC_Cons_Year where SOID = 91301");
		assertEquals(1, years.size()); // replaced by the source unit's
		assertEquals(91102L, years.getLong(0, "CurrencyID").longValue());
	}

	@Test
	public void theInventorySettingAndTheTaskGroupsOfTheSourceDimensionAreEachTheOnlyRowOfTheirDocument() throws Throwable {
		// Only the settings are needed here; no group is inserted.
		insertSettings("02");
		// The source dimension's inventory setting: start 2024001, value location 2.
		TestHost.sql("insert into EBC_IUInventoryElimSetting (OID, SOID, DimensionID, StartFiscalYear, StartFiscalPeriod, StartFiscalYearPeriod,"
				+ " ValueLocation) values (91320, 91320, 5, 2024, 1, 2024001, 2)");
		callOnNewDocument("BC_CopySrcDimensionOrg", "com.vellelia.erp.bc.masterdata.BC_CopySrcDimensionOrgFormula.executeCopyDimensionOrg",
				"IsTest", 0, "IsConsFunction", 1, "IsIUInventory", 1, "IsTask", 1, "SrcDimensionID", DIMENSION, "TargetDimensionID", 8L,
				"TargetDimensionCode", "D8", "IsDeleteAll", 3);
		// A single string holds the target inventory setting's start and location, the row count
		// of its document, the task group assignment's start, and its document's row count.
		// "2024001 2 1 2020001 1" means each document holds exactly one row.
		assertEquals("2024001 2 1 2020001 1", TestHost.query("select concat(i.StartFiscalYearPeriod, ' ', i.ValueLocation, ' ', (select count(*)"
				+ " from EBC_IUInventoryElimSetting where SOID = i.SOID), ' ', a.StartFiscalYearPeriod, ' ', (select count(*) from"
				+ " EBC_AssignTaskGroupToDim where SOID = a.SOID)) from EBC_IUInventoryElimSetting i, EBC_AssignTaskGroupToDim a where"
				+ " i.DimensionID = 8 and a.DimensionID = 8").getString(0, 0));
	}

	@Test
	public void aTaskAndATaskGroupOfTheSameUseCodeInTheTargetDimensionAreOverwritten() throws Throwable {
		insertSettings("02"); // the task T and the task group TG of dimension 5
		// Dimension 8 already has task T and task group TG with the source's use codes.
		TestHost.sql("insert into EBC_Task (OID, SOID, Code, UseCode, DimensionID, TaskTypeID) values (91330, 91330, 'D8_T', 'T', 8, 91164)");
		TestHost.sql("insert into EBC_TaskGroup (OID, SOID, Code, UseCode, DimensionID) values (91331, 91331, 'D8_TG', 'TG', 8)");
		callOnNewDocument("BC_CopySrcDimensionOrg", "com.vellelia.erp.bc.masterdata.BC_CopySrcDimensionOrgFormula.executeCopyDimensionOrg",
				"IsTest", 0, "IsTask", 1, "SrcDimensionID", DIMENSION, "TargetDimensionID", 8L, "TargetDimensionCode", "D8", "IsDeleteAll", 3);
		// Only the old OIDs remain, so each was overwritten in place and no second row was added.
		assertEquals("91330", TestHost.query("select group_concat(OID) from EBC_Task where DimensionID = 8").getString(0, 0));
		assertEquals("91331", TestHost.query("select group_concat(OID) from EBC_TaskGroup where DimensionID = 8").getString(0, 0));
	}
}
