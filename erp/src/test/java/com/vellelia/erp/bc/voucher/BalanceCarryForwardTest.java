package com.vellelia.erp.bc.voucher;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The balance carry-forward into the next year (UtilitiesFormula.balanceCarryForward on BC_BalanceCarryForward): the
 * previous year's end balances of the units; the net income is carried to the retained earnings by its definition, an
 * asset is carried as it is (no voucher line), an expense without a definition is cleared; a test run writes no voucher.
 */
public class BalanceCarryForwardTest {
	/** added to the fixture's dimension, version, chart, ledger and units: ids of the size that the program gives new rows */
	private static final long NINE = 100000000L;
	private static final String VOUCHERS = "select OID from EBC_VoucherHead where DimensionID = 100000005 and FiscalYear = 2025 and GenType = 2";

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EBC_VoucherDtl where SOID in (" + VOUCHERS + ")");
		TestHost.sql("delete from EBC_VoucherHead where OID in (select OID from (" + VOUCHERS + ") v)");
		TestHost.sql("delete from EBC_BalanceCarryForward where ConsGroupID = ?", GROUP);
		TestHost.sql("delete from EBC_Version where OID = ? and BaseVersionID = 91720", VERSION + NINE);
		TestHost.sql("delete from EBC_ConsUnit where OID in (?, ?)", A + NINE, B + NINE);
		deleteGroup();
		deleteSettings();
		delete("EBC_FSItem", "EBC_VoucherYearBalance", "EBC_SpecifyFSToCarForward");
	}

	private static int carryForward(int isTestRun) throws Throwable {
		callOnNewDocument("BC_BalanceCarryForward", "com.vellelia.erp.bc.voucher.UtilitiesFormula.balanceCarryForward", "ConsGroupID", GROUP,
				"DimensionID", DIMENSION + NINE, "VersionID", VERSION + NINE, "AccountChartID", CHART + NINE, "PreviousFiscalYear", 2024, "IsTestRun", isTestRun, "IsLog", 1,
				"FromConsUnitID", 0L, "ToConsUnitID", 0L);
		return TestHost.query(VOUCHERS).size();
	}

	@Test
	public void theNetIncomeGoesToTheRetainedEarningsAndTheExpenseIsClearedAVoucherPerUnit() throws Throwable {
		insertGroup();
		insertSettings("01");
		TestHost.sql("insert into EBC_Version (OID, SOID, Code, BaseVersionID) values (?, ?, 'V7', 91720)", VERSION + NINE, VERSION + NINE);
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, UseIndicator) values (91720, 91720, 'A1', 'A1', 'Asset', 100000006, 'A'),"
				+ " (91721, 91721, 'NI', 'NI', 'Net income', 100000006, 'D'), (91722, 91722, 'RE', 'RE', 'Retained earnings', 100000006, 'B'),"
				+ " (91723, 91723, 'IS', 'IS', 'Expense', 100000006, 'E')");
		TestHost.sql("insert into EBC_SpecifyFSToCarForward (OID, SOID, AccountChartID, BaseVersionID, OldFSItemID, DebitFSItemID, CreditFSItemID)"
				+ " values (91725, 91725, 100000006, 91720, 91721, 91722, 91722)");
		// 2024's end balances: A (asset 1000, net income -300), B (asset 400, net income -200, expense 50)
		Object[][] balances = { { A, 91720L, "1000" }, { A, 91721L, "-300" }, { B, 91720L, "400" }, { B, 91721L, "-200" }, { B, 91723L, "50" } };
		for (int i = 0; i < balances.length; i++) {
			balance(91730 + i, (Long) balances[i][0], 0L, (Long) balances[i][1], "0", "0", "0", "0", "0", "0");
			BigDecimal end = new BigDecimal((String) balances[i][2]);
			TestHost.sql("update EBC_VoucherYearBalance set Money_end = ?, LocalCryMoney_end = ?, GroupCryMoney_end = ? where OID = ?", end, end, end, 91730 + i);
		}
		// the rows moved to 9-digit ids: the voucher numbers (year, dimension, chart, ledger, version, unit) get 55 characters
		TestHost.sql("update EBC_ConsHierarchy set DimensionID = DimensionID + ? where OID = 91050", NINE);
		TestHost.sql("update EBC_ConsGroup set DimensionID = DimensionID + ? where OID = ?", NINE, GROUP);
		TestHost.sql("update EBC_ConsUnit set OID = OID + ?, SOID = SOID + ?, DimensionID = DimensionID + ? where OID in (?, ?)", NINE, NINE, NINE, A, B);
		TestHost.sql("update EBC_ConsGroup_Assign set VersionID = VersionID + ?, DynConsOrgID = DynConsOrgID + ? where DynConsOrgID in (?, ?)", NINE, NINE, A, B);
		for (String table : new String[] { "EBC_UserSetting", "EBC_VoucherYearBalance" }) {
			TestHost.sql("update " + table + " set DimensionID = DimensionID + ?, VersionID = VersionID + ?, AccountChartID = AccountChartID + ?,"
					+ " LedgerID = LedgerID + ? where OID between 91000 and 91999", NINE, NINE, NINE, NINE);
		}
		TestHost.sql("update EBC_VoucherYearBalance set ConsUnitID = ConsUnitID + ? where OID between 91730 and 91734", NINE);
		TestHost.sql("update EBC_VoucherYearBalance set PostLevel = '10', VoucherTypeID = 91740, ConsGroupID = ? where OID between 91730 and 91734", GROUP);

		assertEquals(0, carryForward(1));
		assertEquals(2, carryForward(0));
		DataTable lines = TestHost.query("select h.FiscalPeriod, d.ConsUnitID, d.FSItemID, d.Money, d.LocalCryMoney, d.GroupCryMoney, d.PostLevel, d.VoucherTypeID, d.ConsGroupID from EBC_VoucherHead h"
				+ " join EBC_VoucherDtl d on d.SOID = h.OID where h.OID in (" + VOUCHERS + ") order by d.ConsUnitID, d.FSItemID");
		Object[][] expected = { { A, 91721L, "300" }, { A, 91722L, "-300" }, { B, 91721L, "200" }, { B, 91722L, "-200" }, { B, 91723L, "-50" } };
		assertEquals(expected.length, lines.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(0, lines.getInt(i, "FiscalPeriod").intValue());
			assertEquals((Long) expected[i][0] + NINE, lines.getLong(i, "ConsUnitID").longValue());
			assertEquals(expected[i][1], lines.getLong(i, "FSItemID"));
			// each line keeps the post level, voucher type and group of its balance, the counter line too
			assertEquals("10", lines.getString(i, "PostLevel"));
			assertEquals(91740L, lines.getLong(i, "VoucherTypeID").longValue());
			assertEquals(GROUP, lines.getLong(i, "ConsGroupID"));
			for (String money : new String[] { "Money", "LocalCryMoney", "GroupCryMoney" }) {
				assertEquals(0, new BigDecimal((String) expected[i][2]).compareTo(lines.getNumeric(i, money)));
			}
		}
	}
}
