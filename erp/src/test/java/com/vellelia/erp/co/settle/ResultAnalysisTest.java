/*
 * Exercises three results-analysis entry points on a WBS element: the report, the delete and the
 * execution. Each test seeds only the rows it needs, with OIDs from B to B+999. cleanUp rolls back
 * the context and deletes the rows of TABLES in that range before and after each test. The report
 * is read through the rows shown in its grid, and the refusals are recognised by the message code
 * in the exception text.
 */
package com.vellelia.erp.co.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Results analysis of a WBS element: the report sums the monthly amounts of the results analysis totals up to the
 * period; a results analysis with settled amounts is not deleted; one without a results analysis method is refused.
 */
public class ResultAnalysisTest {
	/**
	 * WBS and VERSION are only ids here; each test inserts just the rows it needs that point to
	 * them.
	 */
	static final long B = 2_052_000_000L, WBS = B + 1, VERSION = B + 2, ELEMENT = B + 3;
	static final String[] TABLES = { "ECO_ResultAnalysisSum", "ECO_ResultAnalysisSettled", "ECO_ResultAnalysisVersion", "ECO_CostElement", "EPS_WBSElement",
			"EPS_Project" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theReportSumsTheMonthsUpToThePeriod() throws Throwable {
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, Name) values (?, ?, '9301', '9301', 'WIP')", ELEMENT, ELEMENT);
		// Month columns 01 to 09 are 0, month 10 is 300, month 11 is 100 and month 12 is 999. The
		// three columns before them (row mark, currency, business transaction) are 0.
		TestHost.sql("insert into ECO_ResultAnalysisSum (OID, SOID, WBSElementID, ResultAnalysisVersionID, FiscalYear, ItemType, DiffExpenses,"
				+ " CostElementID, RowMarkID, ItemCurrencyID, BusinessTransactionID, COACMoney01, COACMoney02, COACMoney03, COACMoney04, COACMoney05,"
				+ " COACMoney06, COACMoney07, COACMoney08, COACMoney09, COACMoney10, COACMoney11, COACMoney12) values (?, ?, ?, ?, 2026, 'WIPR', 'A',"
				+ " ?, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 300, 100, 999)", B + 10, B + 10, WBS, VERSION, ELEMENT);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_ResultAnalysis_Rpt");
		// Runs the report for the WBS element and version in fiscal year 2026, period 11.
		TestHost.call(context, "com.vellelia.erp.co.settle.report.ResultAnalysisReport.resultAnalysisView", WBS, VERSION, 2026, 11);
		List<Map<String, Object>> rows = ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_ResultAnalysis_Rpt");
		assertEquals(1, rows.size());
		Map<String, Object> row = rows.get(0);
		assertEquals("9301 WIPR 1", row.get("CostElementCode") + " " + row.get("ResultAnalysisCategory") + " " + row.get("IsPosting"));
		// Sums months 1 to 11: 300 + 100 = 400, so the 999 of month 12 is left out.
		assertEquals(400, Double.valueOf(row.get("TotalMoney").toString()).intValue());
		// Only month 11 counts as the period amount.
		assertEquals(100, Double.valueOf(row.get("PeriodMoney").toString()).intValue());
	}

	@Test
	public void aResultAnalysisWithSettledAmountsIsNotDeleted() throws Throwable {
		// The version itself allows deletion, so a refusal can only come from the settled amount
		// below.
		TestHost.sql("insert into ECO_ResultAnalysisVersion (OID, SOID, Code, UseCode, Name, IsAllowDelete) values (?, ?, 'R52', 'R52', 'RA', 1)",
				VERSION, VERSION);
		TestHost.sql("insert into ECO_ResultAnalysisSettled (OID, SOID, CostObjectID, VersionID, COACMoney) values (?, ?, ?, ?, 50)", B + 20,
				B + 20, WBS, VERSION);
		try {
			TestHost.call("com.vellelia.erp.co.settle.ResultAnalysis.resultAnalysisDelete", WBS, VERSION);
			fail("settled amounts");
		} catch (Exception e) {
			// The exception text must carry the message code; the message itself is shown when the
			// assertion fails.
			assertTrue(e.getMessage(), e.getMessage().contains("CO_RESULTANALYSIS011"));
		}
	}

	@Test
	public void aResultAnalysisWithoutAnAnalysisMethodIsRefused() throws Throwable {
		// Controlling area B+31 and results analysis key B+32 have no rows inserted here.
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, ControllingAreaID) values (?, ?, 'R52P', ?)", B + 30, B + 30, B + 31);
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, UseCode, Name, ProjectID, ResultAnalysisKeyID, IsBillingElement, SystemStatus)"
				+ " values (?, ?, 'R52W', 'RA', ?, ?, 1, 'REL')", WBS, WBS, B + 30, B + 32);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_ResultAnalysisRstInterFace");
		try {
			TestHost.call(context, "com.vellelia.erp.co.settle.ResultAnalysis.executeResultAnalysis", WBS, VERSION, 2026, 11);
			fail("no method");
		} catch (Exception e) {
			// Refused with message code CO_RESULTANALYSIS006 before any result is written.
			assertTrue(e.getMessage(), e.getMessage().contains("CO_RESULTANALYSIS006"));
		}
	}
}
