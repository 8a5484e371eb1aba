/*
 * Tests the copy of actual values to plan for one controlling area, and the interval check of a
 * grid. setUp writes three cost centers, two primary cost elements and one secondary, and seven
 * voucher lines of which only four qualify. The copy tests set the form's head fields, run the
 * copy into 2026/1 and read the stored plans back as one concatenated string, with keys shown as
 * offsets from B. The last test fills two interval rows on an allocation item form. tearDown rolls
 * back and deletes by key range, and setUp calls it first.
 */
package com.vellelia.erp.co.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The copy of actual costs to plan (CO_PlanHelpActualCopy2Plan, CostCenterPlanHelp.PlanHelp_ActualCopy2Plan): the actual
 * lines (record type 4, the Item… columns that the CO vouchers fill) of the primary cost elements of a period, netted
 * by direction, become cost element plans of activity type 0 in the target period, per cost center. The check of the
 * code intervals of a grid (CheckAndFilterFormula.checkIntervalRepetition).
 */
public class CostCenterPlanHelpTest {
	private static final long B = 8_783_000_000L;
	/**
	 * All keys are offsets of B, so the expected strings show them as 11, 21 and so on.
	 */
	private static final long AREA = B + 1, CC1 = B + 11, CC2 = B + 12, CC3 = B + 13, E6601 = B + 21, E6602 = B + 22, E9401 = B + 23, CNY = B + 30;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, ControllingAreaID) values (?, ?, 'TPH1', 'TPH1', 'CC1', ?), (?, ?, 'TPH2', 'TPH2', 'CC2', ?),"
				+ " (?, ?, 'TPH3', 'TPH3', 'CC3', ?)", CC1, CC1, AREA, CC2, CC2, AREA, CC3, CC3, AREA);
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, Name, ControllingAreaID, IsPrimaryCostEle) values (?, ?, 'T6601', 'T6601', '6601', ?, 1),"
				+ " (?, ?, 'T6602', 'T6602', '6602', ?, 1), (?, ?, 'T9401', 'T9401', '9401', ?, 0)", E6601, E6601, AREA, E6602, E6602, AREA, E9401, E9401, AREA);
		// 2025/9: CC1 6601 400 debit and 100 credit, CC1 6602 250, CC2 6602 90; not copied: a secondary element, a plan line, a line of 2025/8
		Object[][] lines = { { 4, 9, CC1, E6601, 1, 400 }, { 4, 9, CC1, E6601, -1, 100 }, { 4, 9, CC1, E6602, 1, 250 }, { 4, 9, CC2, E6602, 1, 90 },
				{ 4, 9, CC3, E9401, 1, 70 }, { 1, 9, CC3, E6601, 1, 60 }, { 4, 8, CC3, E6601, 1, 50 } };
		for (int i = 0; i < lines.length; i++) {
			Object[] l = lines[i];
			// Every line has SOID B + 100, which tearDown uses to delete them; the money goes into
			// both amount columns.
			TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, RecordType, ItemVersionID, ItemControllingAreaID, ItemFiscalYear, ItemFiscalPeriod, CostCenterID,"
					+ " CostElementID, Direction, ItemObjectCurrencyID, ItemObjectCurrencyMoney, ItemCOACMoney) values (?, ?, ?, ?, 0, ?, 2025, ?, ?, ?, ?, ?, ?, ?)",
					B + 101 + i, B + 100, B + 100, l[0], AREA, l[1], l[2], l[3], l[4], CNY, l[5], l[5]);
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from ECO_CostCenterCostElePlan where CostCenterID between ? and ?", B, B + 999);
		// The subquery is wrapped in a derived table because MySQL refuses a delete whose subquery
		// reads the same table directly; whole documents with any row of these cost centers are
		// cleared.
		TestHost.sql("delete from ECO_StatisticalPlanValue where SOID in (select SOID from (select SOID from ECO_StatisticalPlanValue where CostCenterID between ? and ?) s)", B, B + 999);
		TestHost.sql("delete from ECO_StatisticalMonthlyValue where OID between ? and ?", B, B + 999);
		String[][] rows = { { "BK_CostCenter", "OID" }, { "ECO_CostElement", "OID" }, { "ECO_VoucherDtl", "SOID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theActualCostsOfThePrimaryElementsBecomeThePlanOfTheTargetPeriod() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_PlanHelpActualCopy2Plan");
		RichDocument document = context.getRichDocument();
		// The head fields the copy reads: source period 2025/9, target version 0 and target period
		// 2026/1; the second test sends DataType 3 instead.
		Object[] values = { "ControllingAreaID", AREA, "SrcFiscalYear", 2025, "SrcFiscalPeriod", 9, "TgtVersionID", 0L, "TgtFiscalYear", 2026, "TgtFiscalPeriod", 1,
				"DataType", 1, "DataDealType", 0 };
		for (int i = 0; i < values.length; i += 2) {
			document.setHeadFieldValue((String) values[i], values[i + 1]);
		}
		TestHost.call(context, "com.vellelia.erp.co.common.CostCenterPlanHelp.PlanHelp_ActualCopy2Plan");
		// CC1 6601: 400 - 100 = 300; CC1 6602: 250; CC2 6602: 90; activity type 0 on all. The
		// secondary element, the record type 1 line and the 2025/8 line add nothing.
		assertEquals("11 21 0 300,11 22 0 250,12 22 0 90", TestHost.query("select group_concat(concat(CostCenterID - ?, ' ', CostElementID - ?, ' ', ActivityTypeID, ' ',"
				+ " cast(PlanFixedMoney as signed)) order by CostCenterID, CostElementID) from ECO_CostCenterCostElePlan where CostCenterID between ? and ?"
				+ " and VersionID = 0 and FiscalYear = 2026 and FiscalPeriod = 1", B, B, B, B + 999).getString(0, 0));
	}

	@Test
	public void theStoredStatisticalKeyPlansHoldJustTheCopiedValues() throws Throwable {
		// Three monthly quantities of 2025/9: CC1 with key B + 41 at 5, CC1 with key B + 42 at 7,
		// and CC2 with key B + 41 at 3.
		TestHost.sql("insert into ECO_StatisticalMonthlyValue (OID, SOID, ControllingAreaID, CostCenterID, StatisticalKeyID, VersionID, FiscalYear, FiscalPeriod, Quantity) values"
				+ " (?, ?, ?, ?, ?, 0, 2025, 9, 5), (?, ?, ?, ?, ?, 0, 2025, 9, 7), (?, ?, ?, ?, ?, 0, 2025, 9, 3)", B + 201, B + 201, AREA, CC1, B + 41, B + 202, B + 202, AREA,
				CC1, B + 42, B + 203, B + 203, AREA, CC2, B + 41);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_PlanHelpActualCopy2Plan");
		Object[] values = { "ControllingAreaID", AREA, "SrcFiscalYear", 2025, "SrcFiscalPeriod", 9, "TgtVersionID", 0L, "TgtFiscalYear", 2026, "TgtFiscalPeriod", 1, "DataType", 3 };
		for (int i = 0; i < values.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) values[i], values[i + 1]);
		}
		TestHost.call(context, "com.vellelia.erp.co.common.CostCenterPlanHelp.PlanHelp_ActualCopy2Plan");
		// every row of the documents that the copy stored
		assertEquals("3: 11 41 5,11 42 7,12 41 3", TestHost.query("select concat(count(*), ': ', group_concat(concat(CostCenterID - ?, ' ', StatisticalKeyID - ?, ' ',"
				+ " cast(StatisKeyQuantity as signed)) order by CostCenterID, StatisticalKeyID)) from ECO_StatisticalPlanValue where SOID in (select SOID from"
				+ " ECO_StatisticalPlanValue where CostCenterID between ? and ? and FiscalYear = 2026 and FiscalPeriod = 1)", B, B, B, B + 999).getString(0, 0));
	}

	@Test
	public void anIntervalWhoseStartIsAfterItsEndIsRefusedAlsoInTheLastRow() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_AllocationStrItem");
		RichDocument document = context.getRichDocument();
		// The grid table and its from and to columns.
		String table = "ECO_Al_StrItem_SourceDtl", from = "SourceCostElementCodeFrom", to = "SourceCostElementCodeTo";
		DataTable rows = document.getDataTable(table);
		// A1-A3 is in order, while C9-C1 in the last row starts after its end.
		for (String[] codes : new String[][] { { "A1", "A3" }, { "C9", "C1" } }) {
			document.appendDetail(table);
			// The appended row is the last one, at index size - 1.
			rows.setObject(rows.size() - 1, from, codes[0]);
			rows.setObject(rows.size() - 1, to, codes[1]);
		}
		String check = "com.vellelia.erp.co.common.CheckAndFilterFormula.checkIntervalRepetition";
		try {
			TestHost.call(context, check, table, from, to);
			// Reached only if the check lets the reversed interval through.
			fail("the reversed interval C9-C1");
		} catch (MessageException e) {
			// The message carries the check's code and the two codes of the reversed interval.
			assertEquals("CHECKANDFILTERFORMULA001: C9, C1", e.getMessage());
		}
		// With the second row put in order, the same check must pass without throwing.
		rows.setObject(1, from, "C1");
		rows.setObject(1, to, "C9");
		TestHost.call(context, check, table, from, to);
	}
}
