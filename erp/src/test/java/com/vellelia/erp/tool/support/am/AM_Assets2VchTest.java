/*
 * Sets up one company whose asset accounting is initialised, with two asset reconciliation
 * accounts, and runs the AM check against it. Only the first account has GL balances; neither
 * account has asset values, so the check must list the first account alone. Results are read
 * through ToolResults, filtered by the company code in Result1. cleanUp rolls back the context,
 * then deletes the result rows and every seeded row.
 */
package com.vellelia.erp.tool.support.am;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The AM check of the support tool over the companies whose asset accounting is initialised (in the order of their
 * codes): an asset reconciliation account whose GL balance has no asset values is listed, one without either not.
 */
public class AM_Assets2VchTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.am.AM_Assets2Vch";

	@Test
	public void reconciliationAccountWhoseGLDiffersFromTheAssetsIsListed() throws Throwable {
		// The balances below are written for the ledger that LedgerFormula returns as the leading
		// one.
		Long ledgerID = new LedgerFormula(TestHost.context()).getLeadingLedger();
		// Twelve periods and no special periods make up the company's fiscal year.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, PeriodCount, SpecialPeriodCount) values (9118601, 9118601, 12, 0)");
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, PeriodTypeID, CurrencyID, AccountChartID)"
				+ " values (9118602, 9118602, 'T118C', 9118601, 9118603, 9118604)");
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, NodeType) values (9118605, 9118605, 'T1601', 'T1601', 0),"
				+ " (9118606, 9118606, 'T1602', 'T1602', 0)");
		// Type 'A' marks both accounts as reconciliation accounts of the test company, so both are
		// candidates for the check.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType) values"
				+ " (9118607, 9118605, 9118605, 9118602, 'A'), (9118608, 9118606, 9118606, 9118602, 'A')");
		TestHost.sql("insert into EAM_Initialize (OID, SOID, CompanyCodeID, CurrentYear) values (9118609, 9118609, 9118602, 2025)");
		// Only account 9118605 gets balances: 500 opening in the first period and 500 closing in
		// the twelfth. Account 9118606 has none, which is why it must not be listed.
		TestHost.sql("insert into EFI_VoucherBalance (OID, SOID, CompanyCodeID, LedgerID, AccountChartID, CurrencyID, AccountID,"
				+ " FiscalYearPeriod, Money_begin, Money_end) values (9118610, 9118610, 9118602, ?, 9118604, 9118603, 9118605, 2025001, 500, 0),"
				+ " (9118611, 9118611, 9118602, ?, 9118604, 9118603, 9118605, 2025012, 0, 500)", ledgerID, ledgerID);

		new AM_Assets2Vch(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		DataTable result = ToolResults.lines(TOOL, "d.Result2, d.Result4, d.Result6, d.Result12", "d.Result1 = 'T118C'");
		assertEquals(1, result.size());
		// The amount columns come back as decimal strings, so a trailing '.0…' is stripped before
		// the account id and the three amounts are compared.
		assertEquals("9118605|500|500|-500", String.join("|", result.getString(0, 0), result.getString(0, 1).replaceAll("\\.0+$", ""),
				result.getString(0, 2).replaceAll("\\.0+$", ""), result.getString(0, 3).replaceAll("\\.0+$", "")));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		// Balances, initialisation and company-level account data are deleted before the accounts,
		// company code and period type they refer to.
		TestHost.sql("delete from EFI_VoucherBalance where OID in (9118610, 9118611)");
		TestHost.sql("delete from EAM_Initialize where OID = 9118609");
		TestHost.sql("delete from EFI_Account_CpyCodeDtl where OID in (9118607, 9118608)");
		TestHost.sql("delete from BK_Account where OID in (9118605, 9118606)");
		TestHost.sql("delete from BK_CompanyCode where OID = 9118602");
		TestHost.sql("delete from BK_PeriodType where OID = 9118601");
	}
}
