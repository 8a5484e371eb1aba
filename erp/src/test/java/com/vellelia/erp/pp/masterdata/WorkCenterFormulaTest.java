/*
 * These tests build rows of the V_WorkCenter document in memory with PPFormulaTest.row, call work
 * center and shift formulas on the document context, and check the rows those formulas add or the
 * message they throw. No test writes to the database, so the class needs no cleanup. The period
 * helper formats a costing-period row as sequence, start and end, which lets a whole period be
 * compared as one string.
 */
package com.vellelia.erp.pp.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.vellelia.erp.pp.PPFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The costing periods of a work center: a period whose end the user moves earlier (WorkCenterFormula.dealCostVaild); the standard
 * available interval and shift of a new capacity (WorkShiftFunction.setStandardAvailableCapacityByItemCapacity).
 */
public class WorkCenterFormulaTest {

	@Test
	public void theFreedTailOfAShortenedPeriodBecomesANewPeriodWithItsActivityParameters() throws Throwable {
		RichDocumentContext context = PPFormulaTest.newDocument("V_WorkCenter");
		RichDocument center = context.getRichDocument();
		// the period 2026-01-01..2026-12-31, its end just edited to 2026-06-30
		PPFormulaTest.row(center, "EPP_WorkCenter_CostValid", "Sequence", 1, "ValidFromDate", 20260101L, "ValidEndDate", 20260630L,
				"CostCenterID", 96001L, "ControllingAreaID", 96002L, "ActivityTypeID", 96003L);
		DataTable periods = center.getDataTable("EPP_WorkCenter_CostValid");
		// The parameter line below names the edited period as its parent through this OID, and the
		// formula copies that parameter line to the new period.
		Long edited = periods.getLong(0, "OID");
		PPFormulaTest.row(center, "EPP_WorkCenter_ParaActivity", "Sequence", 1, "ParameterID", 96004L, "ActivityTypeID", 96003L, "UnitID",
				96005L, "POID", edited);

		// The arguments are the edited period's OID, its start and end before the edit, and its
		// cost center, controlling area and activity type. The old end lets the formula work out
		// the freed tail, running from the day after the new end to the old end.
		TestHost.call(context, "com.vellelia.erp.pp.masterdata.WorkCenterFormula.dealCostVaild", edited, 20260101L, 20261231L, 96001L,
				96002L, 96003L);

		assertEquals(2, periods.size());
		assertEquals("1 20260101 20260630", period(periods, 0));
		assertEquals("2 20260701 20261231", period(periods, 1)); // the freed tail
		// The new period inherits the cost center passed to the call.
		assertEquals(96001L, (long) periods.getLong(1, "CostCenterID"));
		DataTable parameters = center.getDataTable("EPP_WorkCenter_ParaActivity");
		assertEquals(2, parameters.size()); // the edited period's parameter line, copied to the new period
		// The copied parameter hangs under the new period's OID while keeping the parameter and
		// unit of the original.
		assertEquals(periods.getLong(1, "OID"), parameters.getLong(1, "POID"));
		assertEquals(96004L, (long) parameters.getLong(1, "ParameterID"));
		assertEquals(96005L, (long) parameters.getLong(1, "UnitID"));
	}

	@Test
	public void twoCostingPeriodsThatShareADayAreRefused() throws Throwable {
		RichDocumentContext context = PPFormulaTest.newDocument("V_WorkCenter");
		RichDocument center = context.getRichDocument();
		PPFormulaTest.row(center, "EPP_WorkCenter_CostValid", "Sequence", 1, "ValidFromDate", 20260101L, "ValidEndDate", 20260630L);
		// The second period starts on the same day the first ends. Because both bounds are
		// inclusive, that shared day counts as an overlap.
		PPFormulaTest.row(center, "EPP_WorkCenter_CostValid", "Sequence", 2, "ValidFromDate", 20260630L, "ValidEndDate", 20261231L);
		try {
			TestHost.call(context, "com.vellelia.erp.pp.masterdata.WorkCenterFormula.checkCostVaild");
			fail("2026-06-30 lies in both periods");
		} catch (Exception e) {
			// The message names the two overlapping rows by their sequence, 1 and 2.
			assertEquals("成本核算 第1行和第2行的有效期间重叠，请修正", e.getMessage());
		}
	}

	@Test
	public void aNewCapacityGetsItsStandardAvailableIntervalWithAShiftOfItsTimes() throws Throwable {
		RichDocumentContext context = PPFormulaTest.newDocument("V_WorkCenter");
		RichDocument center = context.getRichDocument();
		// Times are strings of hours, minutes and seconds, so the shift is 08:00 to 16:00 with one
		// hour of break.
		PPFormulaTest.row(center, "EPP_WorkCenter_Capacity", "ReferenceCapacityID", 96011L, "StartTime", "080000", "EndTime", "160000",
				"BreakTime", "010000", "CapacityUtilization", 100, "SingleCapacityNumber", 2);

		TestHost.call(context, "com.vellelia.erp.pp.crp.WorkShiftFunction.setStandardAvailableCapacityByItemCapacity");

		DataTable interval = center.getDataTable("EPP_Capacity_Interval"), shift = center.getDataTable("EPP_Capacity_Shift");
		// The new interval hangs under the capacity row through POID, and the single shift hangs
		// under the interval.
		assertEquals(center.getDataTable("EPP_WorkCenter_Capacity").getLong(0, "OID"), interval.getLong(0, "POID"));
		assertEquals(1, shift.size());
		// The shift copies the capacity's times, utilization and capacity count, and is flagged as
		// standard available.
		assertEquals(interval.getLong(0, "OID") + " 080000 160000 010000 100 2 1", shift.getLong(0, "POID") + " " + shift.getString(0,
				"StartTime") + " " + shift.getString(0, "EndTime") + " " + shift.getString(0, "BreakTime") + " " + shift.getInt(0,
						"CapacityUtilization") + " " + shift.getInt(0, "SingleCapacityNumber") + " " + shift.getInt(0, "IsStandardAvailable"));
	}

	/**
	 * Formats a costing-period row as its sequence, start and end separated by spaces, for example
	 * "2 20260701 20261231".
	 */
	static String period(DataTable periods, int i) {
		return periods.getInt(i, "Sequence") + " " + periods.getLong(i, "ValidFromDate") + " " + periods.getLong(i, "ValidEndDate");
	}
}
