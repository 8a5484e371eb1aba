/*
 * Builds investment change documents for the units of group G1 and runs calcGroupShares on a new
 * BC_GroupShares document for 2024/3. The first shown row is the group and each following row a
 * unit, with its group share, direct share and parent-unit flag, under the group's tree row.
 */
package com.vellelia.erp.bc.consreports;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The group shares of the units, computed on the equity graph of the investment changes up to the period. */
public class GroupSharesTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		deleteGroup();
		delete("EBC_AddInvestDataHead", "EBC_AddInvestData_Change");
	}

	@Test
	public void groupShareSumsTheProductsAlongEveryPathDirectShareTheDirectHoldings() throws Throwable {
		insertGroup();
		// B: A adds 90 in 2024/1 and gives up 10 in 2024/2, so A holds 80.
		change(91021, 2024001, B, "B", new Object[] { 91031, A, "90", "Add" });
		change(91022, 2024002, B, "B", new Object[] { 91032, A, "10", "Sub" });
		// C: B adds 60 and A adds 10 in 2024/3; A's 20 of 2024/4 falls after the period and is
		// ignored.
		change(91023, 2024003, C, "C", new Object[] { 91033, B, "60", "Add" }, new Object[] { 91034, A, "10", "Add" });
		change(91024, 2024004, C, "C", new Object[] { 91035, A, "20", "Add" }); // after the period

		List<Map<String, Object>> rows = shownRows(callOnNewDocument("BC_GroupShares",
				"com.vellelia.erp.bc.consreports.BCAddFinancialDataReportFormula.calcGroupShares", "DimensionID", DIMENSION,
				"VersionID", VERSION, "AccountChartID", CHART, "ConsGroupID", GROUP, "FiscalYear", 2024, "FiscalPeriod", 3),
				"EBC_GroupSharesRstDtl");
		assertEquals(4, rows.size());
		assertEquals(GROUP.intValue(), rows.get(0).get("ConsGroupID"));
		// unit, group share, direct share, parent unit
		Object[][] expected = { { A, "100", "100", 1 }, { B, "80", "80", 0 }, { C, "58", "70", 0 } };
		for (int i = 0; i < 3; i++) {
			Map<String, Object> row = rows.get(i + 1);
			// Unit IDs come back as Integer, hence the intValue.
			assertEquals(((Long) expected[i][0]).intValue(), row.get("ConsUnitID"));
			// compareTo ignores scale, so 80 and 80.00 count as equal.
			assertEquals(0, new BigDecimal((String) expected[i][1]).compareTo(new BigDecimal(row.get("GroupShare").toString())));
			assertEquals(0, new BigDecimal((String) expected[i][2]).compareTo(new BigDecimal(row.get("DirectShare").toString())));
			assertEquals(expected[i][3], row.get("IsPU"));
			assertEquals(rows.get(0).get("TreeRowIndex"), row.get("ParentTreeRowIndex"));
		}
	}

	/** an investment change document of the investee: its rows {OID, investor, share change, Add or Sub} */
	static void change(long oid, int yearPeriod, Long investee, String investeeCode, Object[]... changes) throws Throwable {
		// The head's FiscalYearPeriod, such as 2024003, decides whether its changes are taken up
		// to the period.
		TestHost.sql("insert into EBC_AddInvestDataHead (OID, SOID, DimensionID, VersionID, AccountChartID, FiscalYearPeriod,"
				+ " InvesteeConsUnitID, InvesteeConsUnitCode) values (?, ?, 5, 7, 6, ?, ?, ?)", oid, oid, yearPeriod, investee,
				investeeCode);
		for (Object[] change : changes) {
			TestHost.sql("insert into EBC_AddInvestData_Change (OID, SOID, InvestConsUnitID, ShareChangePercentage, ShareSign)"
					+ " values (?, ?, ?, ?, ?)", change[0], oid, change[1], new BigDecimal((String) change[2]), change[3]);
		}
	}
}
