/*
 * Sets up a company code whose period type has twelve periods, two accounts, and one carry-forward
 * head for period 2025000 with a debit opening value of 100 on each account. It also seeds closing
 * balances of -60 and -100 in period 2024012. The check lists only account 945010, with the
 * period, the opening 100 and the closing -60. Account 945011 is not listed, because its 100 and
 * -100 sum to zero. The result lines are picked by the company code in Result2.
 */
package com.vellelia.erp.tool.support.fi;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support tool's year-end check: the opening values that the carry-forward writes (FI_BalanceInitialValues) are
 * compared with the last period's closing balance; an account whose two do not offset is listed.
 */
public class TFI_BalanceInitialValuesTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.fi.TFI_BalanceInitialValues";

	@Test
	public void openingValueThatDoesNotOffsetTheClosingBalanceIsListed() throws Throwable {
		// Twelve periods and no special periods, so 2024012 is the last period of the year before
		// the 2025000 opening.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, PeriodCount, SpecialPeriodCount) values (945002, 945002, 12, 0)");
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, PeriodTypeID) values (945001, 945001, 'C945', 945002)");
		TestHost.sql("insert into BK_Account (OID, SOID, Code, PLStatementAccountType) values (945010, 945010, 'T6001', 'X'),"
				+ " (945011, 945011, 'T6002', 'X')");
		TestHost.sql("insert into EFI_BalanceInitialValuesHead (OID, SOID, CompanyCodeID, LedgerID, PeriodID) values (945020, 945020, 945001, 945030, 2025000)");
		// Both lines have Direction 1 and 100, so the rows differ only in the closing balance each
		// meets.
		TestHost.sql("insert into EFI_BalanceInitialValuesDtl (OID, SOID, POID, AccountID, Direction, FirstLocalCurrencyMoney)"
				+ " values (945021, 945020, 945020, 945010, 1, 100), (945022, 945020, 945020, 945011, 1, 100)");
		// 2024012 closes with -60 on the first account (not offset) and -100 on the second (offset)
		TestHost.sql("insert into EFI_VoucherBalance (OID, SOID, FiscalYearPeriod, AccountID, CompanyCodeID, LedgerID, FirstLocalCryMoney_end)"
				+ " values (945040, 945040, 2024012, 945010, 945001, 945030, -60), (945041, 945041, 2024012, 945011, 945001, 945030, -100)");

		new TFI_BalanceInitialValues(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// Result1 holds the account, Result4 the period, Result5 the opening value and Result7 the
		// closing balance.
		DataTable result = ToolResults.lines(TOOL, "d.Result1, d.Result4, d.Result5, d.Result7", "d.Result2 = '945001'");
		assertEquals(1, result.size());
		// Trace: 100 + (-60) = 40, not zero, so this account is listed, whereas 100 + (-100) = 0
		// for the other.
		assertEquals("945010|2025000|100|-60", String.join("|", result.getString(0, 0), result.getString(0, 1),
				result.getString(0, 2).replaceAll("\\.0+$", ""), result.getString(0, 3).replaceAll("\\.0+$", "")));
	}

	@After
	public void cleanUp() throws Throwable {
		// The check's work is rolled back first, and the rows are then deleted from child tables
		// up to the company code and period type, the reverse of their insertion.
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		TestHost.sql("delete from EFI_VoucherBalance where OID in (945040, 945041)");
		TestHost.sql("delete from EFI_BalanceInitialValuesDtl where SOID = 945020");
		TestHost.sql("delete from EFI_BalanceInitialValuesHead where OID = 945020");
		TestHost.sql("delete from BK_Account where OID in (945010, 945011)");
		TestHost.sql("delete from BK_CompanyCode where OID = 945001");
		TestHost.sql("delete from BK_PeriodType where OID = 945002");
	}
}
