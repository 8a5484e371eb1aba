package com.vellelia.erp.bc.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The consolidation units of a group in a period: its own and those of its subgroups, walked through the tree. */
public class BCCommonFormulaTest {
	private static final long DIMENSION = 9103800L, VERSION = 9103801L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EBC_ConsGroup where DimensionID = ?", DIMENSION);
		TestHost.sql("delete from EBC_ConsGroup_Assign where VersionID = ?", VERSION);
	}

	@Test
	public void anEmptySubgroupAddsNothingAndTheWalkGoesOnWithTheNextSubgroup() throws Throwable {
		// H2 (9103810): unit P2, the empty subgroup E (9103811), then S2 (9103812) with unit R2; H1 (9103813): unit P1, unit Q1
		// from period 7 on, and S2
		TestHost.sql("insert into EBC_ConsGroup (OID, SOID, Code, DimensionID) values (9103810, 9103810, 'H2', ?), (9103811, 9103811, 'E', ?),"
				+ " (9103812, 9103812, 'S2', ?), (9103813, 9103813, 'H1', ?)", DIMENSION, DIMENSION, DIMENSION, DIMENSION);
		String assign = "insert into EBC_ConsGroup_Assign (OID, SOID, Sequence, VersionID, ConsUnitType, DynConsOrgID, StartFiscalYearPeriod,"
				+ " EndFiscalYearPeriod) values (?, ?, ?, ?, ?, ?, ?, 2025012)";
		Object[][] rows = { { 9103810, 1, 0, 9103821, 2025001 }, { 9103810, 2, 1, 9103811, 2025001 }, { 9103810, 3, 1, 9103812, 2025001 },
				{ 9103812, 1, 0, 9103822, 2025001 }, { 9103813, 1, 0, 9103823, 2025001 }, { 9103813, 2, 0, 9103824, 2025007 },
				{ 9103813, 3, 1, 9103812, 2025001 } };
		for (int i = 0; i < rows.length; i++) {
			TestHost.sql(assign, 9103830 + i, rows[i][0], rows[i][1], VERSION, rows[i][2], rows[i][3], rows[i][4]);
		}
		assertEquals("[9103821, 9103822]", units(9103810L));
		// the next call: no subgroup left over from the last
		assertEquals("[9103823, 9103822]", units(9103813L));
	}

	private static String units(Long group) throws Throwable {
		return String.valueOf(TestHost.call("com.vellelia.erp.bc.util.BCCommonFormula.getConsUnitFromGroup", VERSION, DIMENSION, group, 2025, 6));
	}
}
