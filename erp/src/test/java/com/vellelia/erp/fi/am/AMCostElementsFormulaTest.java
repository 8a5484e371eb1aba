/*
 * Builds a controlling area whose company code uses a chart with two accounts, both listed as
 * functional accounts of that chart; only 1601 has reconciliation type A. The test then runs
 * createStatisticalCostElements on a new AM_CreateStatisticalCostElements document for the area
 * and a validity range. Exactly one element is expected, for 1601, and the test checks its code,
 * category, dates and the account's Enable flag. All rows the test inserts lie in OIDs B to B+99,
 * so tearDown can delete them by range, and setUp calls it first to clear leftovers of a broken
 * run.
 */
package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The statistical cost elements of a controlling area (AM_CreateStatisticalCostElements): the type-A reconciliation accounts of
 * the company codes assigned to the area (here the functional accounts of its chart) get a category-90 element area_account.
 */
public class AMCostElementsFormulaTest {
	private static final long B = 8_710_200_000L;
	/**
	 * Fixed offsets inside the B..B+99 range that tearDown clears.
	 */
	private static final long AREA = B + 1, COMPANY = B + 2, CHART = B + 3, ASSETS = B + 11, EXPENSE = B + 12;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, Name) values (?, ?, 'SCEA', 'area')", AREA, AREA);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, AccountChartID) values (?, ?, 'SCEC', 'company', ?)", COMPANY, COMPANY, CHART);
		// Assigns COMPANY to AREA as a detail row of the area (SOID and POID AREA).
		TestHost.sql("insert into ECO_controllingArea_CpyCodeDtl (OID, SOID, POID, CompanyCodeID) values (?, ?, ?, ?)", B + 4, AREA, AREA, COMPANY);
		// Head of the functional-account list for CHART; its detail rows, B+6 and B+7, name the
		// two accounts.
		TestHost.sql("insert into EGS_IGReplaceAccFunAreaHead (OID, SOID, AccountChartID) values (?, ?, ?)", B + 5, B + 5, CHART);
		// 1601 is type A and 6602 has an empty type, so only 1601 should get an element.
		String[] codes = { "1601", "6602" }, types = { "A", "" };
		for (int i = 0; i < 2; i++) {
			// The accounts start disabled (Enable 0); the expected string ends in 1, so the run
			// enables the account it uses.
			TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID, Enable) values (?, ?, ?, ?, ?, ?, 0)", ASSETS + i, ASSETS + i, codes[i],
					codes[i], codes[i], CHART);
			// Company-code rows at ASSETS+i+50, which is B+61 and B+62, still inside the cleared
			// range.
			TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType) values (?, ?, ?, ?, ?)", ASSETS + i + 50, ASSETS + i,
					ASSETS + i, COMPANY, types[i]);
			TestHost.sql("insert into EGS_IGReplaceAccFunAreaDtl (OID, SOID, POID, FunctionalAccountID) values (?, ?, ?, ?)", B + 6 + i, B + 5, B + 5, ASSETS + i);
		}
	}

	@After
	public void tearDown() throws Throwable {
		// Elements get their OIDs from the formula, not from the range, so they are deleted by
		// area.
		TestHost.sql("delete from ECO_CostElement where ControllingAreaID = ?", AREA);
		for (String table : new String[] { "BK_ControllingArea", "BK_CompanyCode", "ECO_controllingArea_CpyCodeDtl", "EGS_IGReplaceAccFunAreaHead",
				"EGS_IGReplaceAccFunAreaDtl", "BK_Account", "EFI_Account_CpyCodeDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	@Test
	public void theTypeAReconciliationAccountsOfTheAreasCompanyGetStatisticalCostElements() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "AM_CreateStatisticalCostElements");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("ControllingAreaID", AREA);
		// Dates are yyyymmdd longs.
		document.setHeadFieldValue("FromValidDate", 20250101L);
		document.setHeadFieldValue("ToValidDate", 99991231L);
		TestHost.call(context, "com.vellelia.erp.fi.am.AMCostElementsFormula.createStatisticalCostElements");
		// Code is the area code, an underscore and the account code (SCEA_1601), followed by
		// category 90, the two dates and the account's Enable value.
		assertEquals("SCEA_1601 90 20250101 99991231 1", TestHost.query("select concat(e.Code, ' ', CostEleCategory, ' ', ValidDateFrom, ' ', ValidDateTo, ' ', a.Enable)"
				+ " from ECO_CostElement e join BK_Account a on a.OID = e.AccountID where ControllingAreaID = ?", AREA).getString(0, 0));
		// One element only: 6602, which has no type A, gets none.
		assertEquals(1, TestHost.query("select OID from ECO_CostElement where ControllingAreaID = ?", AREA).size());
	}
}
