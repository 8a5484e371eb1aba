/*
 * Seeds FI chart FA with four accounts, balance directions for two of them, and an FS item already
 * using use code 4001. It then calls copyFIAccountToConsAccount twice: first as a test run, then
 * for real. One group_concat over the FS items with an FA_ code captures each item's code, chart,
 * item length, indicators and type, so a single string comparison checks every stored row.
 */
package com.vellelia.erp.bc.masterdata;

import static com.vellelia.erp.bc.ConsolidationFixture.callOnNewDocument;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The copy of an FI chart of accounts to a consolidation chart (BC_FIAccountToConsAccount): the chart and an FS item for each
 * account are stored, an existing item is not overwritten; a test run stores nothing. */
public class FIAccountToConsAccountTest {
	/**
	 * Seed ids lie between B and B+99, the range cleanUp deletes.
	 */
	private static final long B = 8_684_300_000L;

	@Before
	public void setUp() throws Throwable {
		// Clears first, so rows left by an aborted run cannot break the inserts.
		cleanUp();
		TestHost.sql("insert into BK_AccountChart (OID, SOID, Code, Name) values (?, ?, 'FA', 'fi chart')", B, B);
		TestHost.sql("insert into BK_Account (OID, SOID, AccountChartID, Code, UseCode, Name, NodeType, IsBalanceSheetAccount, IsPLStatementAccount) values"
				+ " (?, ?, ?, '1122', '1122', 'receivables', 0, 1, 0), (?, ?, ?, '1999', '1999', 'assets', 1, 0, 0), (?, ?, ?, '6001', '6001', 'revenue', 0, 0, 1),"
				+ " (?, ?, ?, '4001', '4001', 'capital', 0, 1, 0)", B + 1, B + 1, B, B + 2, B + 2, B, B + 3, B + 3, B, B + 4, B + 4, B);
		// Direction 1 for account 1122 and -1 for 6001; 1999 and 4001 have none.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, BalanceDirection) values (?, ?, ?, 0, 1), (?, ?, ?, 0, -1)",
				B + 11, B + 1, B + 1, B + 13, B + 3, B + 3);
		// The existing item uses chart id B+21, not FA's chart, with indicator B, direction -1 and
		// type 1.
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, DCIndicator, UseIndicator, ItemType, NodeType) values"
				+ " (?, ?, 'FA_4001', '4001', 'old capital', ?, -1, 'B', 1, 0)", B + 20, B + 20, B + 21);
	}

	@After
	public void cleanUp() throws Throwable {
		// The escaped underscore matches literally; an unescaped '_' would match any single
		// character.
		TestHost.sql("delete from EBC_FSItem where Code like 'FA\\_%'");
		TestHost.sql("delete from EBC_AccountChart where Code = 'FA'");
		for (String table : new String[] { "BK_AccountChart", "BK_Account", "EFI_Account_CpyCodeDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	@Test
	public void theChartAndAnFSItemForEachAccountAreStoredAndAnExistingItemIsKept() throws Throwable {
		// concat_ws skips NULLs, so an item whose chart finds no match yields a shorter entry,
		// such as "FA_4001/B/-1/1".
		String items = "select group_concat(concat_ws('/', i.Code, c.Code, c.Name, c.FSItemLen, i.UseIndicator, i.DCIndicator, i.ItemType) order by i.Code)"
				+ " from EBC_FSItem i left join EBC_AccountChart c on c.OID = i.AccountChartID where i.Code like 'FA\\_%'";
		String copy = "com.vellelia.erp.bc.masterdata.BC_FSConstructUtil.copyFIAccountToConsAccount";
		callOnNewDocument("BC_FIAccountToConsAccount", copy, "FIAccountChartID", B, "NewName", "CONS", "IsCover", 0, "IsTestRun", 1);
		// The test run stored nothing: only the seeded item appears.
		assertEquals("FA_4001/B/-1/1", TestHost.query(items).getString(0, 0));
		callOnNewDocument("BC_FIAccountToConsAccount", copy, "FIAccountChartID", B, "NewName", "CONS", "IsCover", 0, "IsTestRun", 0);
		// New items are named FA_ plus the account code, in chart FA named CONS with length 10.
		// 1122 gets A and direction 1; the summary node 1999 gets A, direction 0 and type 2; 6001
		// gets C and -1. FA_4001 stays unchanged with IsCover 0.
		assertEquals("FA_1122/FA/CONS/10/A/1/1,FA_1999/FA/CONS/10/A/0/2,FA_4001/B/-1/1,FA_6001/FA/CONS/10/C/-1/1", TestHost.query(items).getString(0, 0));
	}
}
