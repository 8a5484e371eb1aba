/*
 * Builds a consolidation group, its settings and two investment documents in the database, runs
 * the investment consolidation for 2024/3 of version 7 through the host, and compares what it
 * stores with fixed expectations. Besides the vouchers, the tests check the activity relation
 * rows, equity-change documents built from balances, an exchange rate lookup and a customizing
 * check. The cleanup runs before and after every test, so each test starts from the same empty
 * tables. insertData builds the shared scenario, consolidate runs it, and vouchers renders the
 * posted result as one string for a single assertEquals. Fixed OIDs in the 919xx range tie the
 * inserted rows together, and the cleanup deletes by those ids and by dimension 5 and version 7.
 */
package com.vellelia.erp.bc.investcons;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * First consolidation of the investments (activity 01): A takes 80 % of B for 900 (B's capital 1000), B 60 % of C for
 * 500 (C's capital 800, A's indirect share 48 %); the vouchers take the voucher type assigned to the activity.
 */
public class InvestConsolidationTest {

	/**
	 * Running both before and after each test removes the rows of a test that stopped halfway as
	 * well as its own, so the fixed ids inserted below never meet rows from an earlier run.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		// Details go first because their subquery finds the heads of dimension 5 and version 7;
		// deleting the heads before would leave these detail rows unmatched and behind.
		TestHost.sql("delete from EBC_VoucherDtl where SOID in (select OID from EBC_VoucherHead where DimensionID = 5 and VersionID = 7)");
		TestHost.sql("delete from EBC_VoucherHead where DimensionID = 5 and VersionID = 7");
		// The relation rows a consolidation run writes for the two investment documents of
		// insertData, 91931 and 91941.
		TestHost.sql("delete from EBC_CIActivityVchRelation where AddInvestDataSOID in (91931, 91941)");
		// The same order rule: the equity rows of activity 91952's documents are found through
		// their heads, which the following statement deletes.
		TestHost.sql("delete from EBC_AddInvestData_Equity where SOID in (select OID from EBC_AddInvestDataHead where CIActivityID = 91952)");
		TestHost.sql("delete from EBC_AddInvestDataHead where CIActivityID = 91952");
		deleteGroup();
		deleteSettings();
		// The remaining setting and master tables the tests insert into, cleared through the
		// fixture helper.
		delete("EBC_FSItem", "EBC_VoucherType", "EBC_CIActivity", "EBC_CIActivityDefaultSeq", "EBC_CIGlobalSetting", "EBC_AssignVchTypeToCIAct",
				"EBC_InvestConsMethod", "EBC_AssignInvestConsMethod", "EBC_InvestConsSelectedItem", "EBC_SpeMisceSelectedItem",
				"EBC_CISystemUtilization", "EBC_CIFSItemSetting", "EBC_AddInvestDataHead", "EBC_AddInvestData_Change", "EBC_AddInvestData_Equity",
				"EGS_DocumentNumberRule", "EGS_DocumentNumberRuleDtl", "EBC_CIActEquChangeFSItem", "EBC_SetDtl", "EBC_VoucherYearBalance",
				"EBC_ExchRateTypeAssign", "BK_ExchangeRateType", "BK_ExchangeRate", "EBC_Version", "EBC_SpecifyFSToCarForward", "EBC_Characteristic",
				"EBC_BreakdownCgy_Sub");
	}

	@Test
	public void theInvestmentsAreEliminatedInVouchersOfTheActivitysType() throws Throwable {
		insertData();
		consolidate();
		// For B, A's 80 % of the capital 1000 is 800 against a price of 900, so goodwill is 100
		// and the minority takes 20 % of 1000 = 200, and 1000 - 900 - 200 + 100 = 0. For C, the
		// indirect 48 % of 800 is 384, B's 20 % minority takes 100 of the 500 paid, leaving 400
		// against 384, so goodwill is 16 and the minority 800 - 384 = 416. The static lines of
		// ±800 and ±384 offset each other.
		assertEquals(EXPECTED, vouchers());
	}

	@Test
	public void aRerunReplacesTheVouchers() throws Throwable {
		insertData();
		consolidate();
		// The second run meets the vouchers of the first; getting the same EXPECTED afterwards
		// shows they are replaced, not added to.
		consolidate();
		assertEquals(EXPECTED, vouchers());
		// Exactly one relation row per investment document after two runs.
		assertEquals(2, TestHost.query("select count(*) from EBC_CIActivityVchRelation where AddInvestDataSOID in (91931, 91941)").getInt(0, 0)
				.intValue());
	}

	@Test
	public void theEquityChangeDocumentTakesThePeriodsBalancesOfTheSetsItems() throws Throwable {
		insertGroup();
		insertSettings("20");
		// The number prefix takes the last eight digits of the current milliseconds, so it differs
		// from run to run.
		TestHost.numberRule(91970, "BC_AddInvestData", "AD" + System.currentTimeMillis() % 100000000);
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, UseIndicator) values (91902, 91902, '4001', '4001',"
				+ " 'Capital', 6, ''), (91907, 91907, '4103', '4103', 'Retained', 6, '')");
		// activity 02 takes the balances of the items 4001 to 4103 (no sub item set)
		TestHost.sql("insert into EBC_CIActivity (OID, SOID, Code, Name) values (91952, 91952, '02', 'Equity change')");
		// Links activity 91952 in chart 6 to item set 91954; the set row inserted next spans the
		// codes 4001 to 4103, so both items above fall in it.
		TestHost.sql("insert into EBC_CIActEquChangeFSItem (OID, SOID, AccountChartID, CIActivityID, FSItemSetID, SubItemSetID) values (91953,"
				+ " 91953, 6, 91952, 91954, 0)");
		TestHost.sql("insert into EBC_SetDtl (OID, SOID, FromCode, ToCode, RowType) values (91955, 91954, '4001', '4103', 1)");
		// B's balances: capital 91902 at -300 local and -2100 group, retained 91907 at 50 and 350.
		// The expected text turns the negative balance into Add 300 2100 and the positive one into
		// Sub 50 350.
		balance(91956, B, 0L, 91902L, "0", "0", "-300", "0", "0", "-2100");
		balance(91957, B, 0L, 91907L, "0", "0", "50", "0", "0", "350");
		// Builds the equity-change documents for 2024/3 from those balances; the query below reads
		// the one of activity 91952 for investee B.
		TestHost.call("com.vellelia.erp.bc.investcons.AddInvestData.newAddInvestDataByCIActEquChangeFSItem", DIMENSION, CHART, VERSION, 0L, GROUP,
				2024, 3);
		// Ordering by Sequence fixes the row order the expected text relies on, with capital
		// before retained.
		DataTable rows = TestHost.query("select e.FSItemID, e.BookValueSign, e.LocalCryBookValueMoney, e.GroupCryBookValueMoney, e.ExchangeRate"
				+ " from EBC_AddInvestDataHead h join EBC_AddInvestData_Equity e on e.SOID = h.OID where h.CIActivityID = 91952 and"
				+ " h.InvesteeConsUnitID = ? order by e.Sequence", B);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			text.append(i == 0 ? "" : ", ").append(rows.getLong(i, "FSItemID")).append(" ").append(rows.getString(i, "BookValueSign"));
			for (String money : new String[] { "LocalCryBookValueMoney", "GroupCryBookValueMoney", "ExchangeRate" }) {
				// stripTrailingZeros alone would print 2100.00 as 2.1E+3; toPlainString gives
				// 2100, so the text does not depend on the column's scale.
				text.append(" ").append(rows.getNumeric(i, money).stripTrailingZeros().toPlainString());
			}
		}
		// The rate 7 matches the ratio of group to local amount, 2100 / 300 and 350 / 50.
		assertEquals("91902 Add 300 2100 7, 91907 Sub 50 350 7", text.toString());
	}

	@Test
	public void aBlankRowOfTheItemSetIsSkipped() throws Throwable {
		insertGroup();
		insertSettings("20");
		TestHost.numberRule(91970, "BC_AddInvestData", "AD" + System.currentTimeMillis() % 100000000);
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, UseIndicator) values (91902, 91902, '4001', '4001',"
				+ " 'Capital', 6, '')");
		// activity 02 takes the balances of the item 4001; the set's last row has neither code
		TestHost.sql("insert into EBC_CIActivity (OID, SOID, Code, Name) values (91952, 91952, '02', 'Equity change')");
		TestHost.sql("insert into EBC_CIActEquChangeFSItem (OID, SOID, AccountChartID, CIActivityID, FSItemSetID, SubItemSetID) values (91953,"
				+ " 91953, 6, 91952, 91954, 0)");
		// The first row has an empty ToCode and still selects 4001. The second has neither code,
		// and the single expected row shows it adds nothing and raises no error.
		TestHost.sql("insert into EBC_SetDtl (OID, SOID, FromCode, ToCode, RowType) values (91955, 91954, '4001', '', 1), (91958, 91954, '', '', 1)");
		balance(91956, B, 0L, 91902L, "0", "0", "-300", "0", "0", "-2100");
		TestHost.call("com.vellelia.erp.bc.investcons.AddInvestData.newAddInvestDataByCIActEquChangeFSItem", DIMENSION, CHART, VERSION, 0L, GROUP,
				2024, 3);
		DataTable rows = TestHost.query("select e.FSItemID, e.GroupCryBookValueMoney from EBC_AddInvestDataHead h join EBC_AddInvestData_Equity e"
				+ " on e.SOID = h.OID where h.CIActivityID = 91952 and h.InvesteeConsUnitID = ?", B);
		assertEquals("91902 2100", TestHost.rows(rows, "FSItemID", "GroupCryBookValueMoney"));
	}

	@Test
	public void theRateOfAnInvestmentIsTheRateAtTheEndOfTheUsersPeriod() throws Throwable {
		insertSettings("20"); // the user in 2024/3, the client's currency 91101
		// The assignment holds from 2020001 (year times 1000 plus period, as 2024003 is 2024/3)
		// and names rate type 91962, which is not inverted.
		TestHost.sql("insert into EBC_ExchRateTypeAssign (OID, SOID, StartFiscalYearPeriod, ExchangeRateTypeID) values (91961, 91960, 2020001, 91962)");
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, IsInvertExchRate) values (91962, 91962, 'M', 0)");
		// Direct rates from currency 91102 to 91101, valid from 20240101, 20240301 and 20240401.
		TestHost.sql("insert into BK_ExchangeRate (OID, SOID, FromCurrencyID, ToCurrencyID, ValidStartDate, DirectExchRate, IndirectExchRate,"
				+ " FromRatio, ToRatio) values (91963, 91962, 91102, 91101, 20240101, 7.1, 0, 1, 1), (91964, 91962, 91102, 91101, 20240301, 7.2, 0, 1, 1),"
				+ " (91965, 91962, 91102, 91101, 20240401, 7.3, 0, 1, 1)");
		// 91960 is the SOID of the assignment row above and 91102 the currency converted from.
		Object rate = TestHost.call("com.vellelia.erp.bc.investcons.AddInvestData.getAddExchRate", 91960L, 91102L);
		// 7.2 is expected because 20240301 is the last start not after the end of period 2024/3,
		// while 7.3 starts after it.
		assertEquals(0, new BigDecimal("7.2").compareTo((BigDecimal) rate));
	}

	@Test
	public void theCheckListsTheCarryForwardItemWithoutDebitCreditIndicator() throws Throwable {
		// the carry-forward 1999 (no D/C indicator) to 2000; the goodwill items of the global setting hold the partner breakdown
		TestHost.sql("insert into EBC_Version (OID, SOID, BaseVersionID, Code) values (91980, 91980, 91980, 'V3')");
		// Item 1999 has DCIndicator 0 and is the old item of the carry-forward below; 2000 has 1,
		// and goodwill 1712 carries breakdown category 91985.
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, BreakdownCategoryID, DCIndicator) values (91981, 91981,"
				+ " '1999', '1999', 'Old', 6, 0, 0), (91982, 91982, '2000', '2000', 'New', 6, 0, 1), (91983, 91983, '1712', '1712', 'Goodwill', 6, 91985, 1)");
		TestHost.sql("insert into EBC_Characteristic (OID, SOID, Code) values (91986, 91986, 'PARTNERUNIT'), (91987, 91987, 'SUBITEMCATEGORY')");
		// Category 91985 has one sub row of type 1 on the characteristic PARTNERUNIT, and the
		// single expected row shows the goodwill items of the setting below are not reported.
		TestHost.sql("insert into EBC_BreakdownCgy_Sub (OID, SOID, BreakdownType, CharacteristicID) values (91988, 91985, 1, 91986)");
		TestHost.sql("insert into EBC_CIFSItemSetting (OID, SOID, DimensionID, AccountChartID, GoodwillStaFSItemID, GoodwillOffsetStaFSItemID) values"
				+ " (91989, 91989, 5, 6, 91983, 91983)");
		// In base version 91980, old item 1999 is carried to 2000 on both the debit and the credit
		// side, with no sub items.
		TestHost.sql("insert into EBC_SpecifyFSToCarForward (OID, SOID, AccountChartID, BaseVersionID, OldFSItemID, OldSubItemCtgID, OldSubItemID,"
				+ " DebitFSItemID, DebitSubItemCtgID, DebitSubItemID, CreditFSItemID, CreditSubItemCtgID, CreditSubItemID) values (91990, 91990, 6,"
				+ " 91980, 91981, 0, 0, 91982, 0, 0, 91982, 0, 0)");
		// Runs the check on a new form document with the head values given; its findings are read
		// from the table EBC_CheckConCustConsInvestRst.
		RichDocument check = callOnNewDocument("BC_CheckConCustConsInvest", "com.vellelia.erp.bc.util.CheckInvestConsFormula.checkConsistencyOfCustomizingForConInv",
				"DimensionID", DIMENSION, "VersionID", 91980L, "AccountChartID", CHART, "FiscalYear", 2024, "FiscalPeriod", 3);
		List<Map<String, Object>> rows = shownRows(check, "EBC_CheckConCustConsInvestRst");
		// One row only, of message type 1, whose text ends with the code of the item without
		// indicator, 1999.
		assertEquals("1 1 系统配置'指定将要结转的FS项目'中BC_INVESTCONSOLIDATION036: 1999",
				rows.size() + " " + rows.get(0).get("MessageType") + " " + rows.get(0).get("MessageText"));
	}

	/** B: investment, static capital, goodwill, capital, minority, static offsetting; C likewise (B's minority of its investment) */
	private static final String EXPECTED = "[91002 91901:-900 91904:-800 91905:100 91902:1000 91903:-200 91906:800,"
			+ " 91003 91901:-500 91903:100 91904:-384 91905:16 91902:800 91903:-416 91906:384]";

	/** the vouchers of the type of the activity: the investee, then each line's item and amount */
	private static String vouchers() throws Throwable {
		// Only type 91911 is read, so vouchers posted under 91910 would not show. Ordering by
		// investee and then by detail OID keeps each voucher's lines in insertion order.
		DataTable lines = TestHost.query("select h.OID, h.InvestedConsUnitID, d.FSItemID, d.GroupCryMoney from EBC_VoucherHead h join EBC_VoucherDtl d"
				+ " on d.SOID = h.OID where h.DimensionID = 5 and h.VoucherTypeID = 91911 order by h.InvestedConsUnitID, d.OID");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			// A new voucher starts where the head OID differs from the previous line; only then is
			// the investee written, with a comma before all but the first.
			if (i == 0 || !lines.getLong(i, "OID").equals(lines.getLong(i - 1, "OID"))) {
				text.append(i == 0 ? "" : ", ").append(lines.getLong(i, "InvestedConsUnitID"));
			}
			text.append(" ").append(lines.getLong(i, "FSItemID")).append(":")
					.append(lines.getNumeric(i, "GroupCryMoney").stripTrailingZeros().toPlainString());
		}
		return "[" + text + "]";
	}

	private static void consolidate() throws Throwable {
		// A run with IsTestRun 0; the vouchers it posts are the ones vouchers() reads back.
		callOnNewDocument("BC_InvestConsolidation", "com.vellelia.erp.bc.investcons.InvestConsolidationFormula.excute", "DimensionID", DIMENSION,
				"VersionID", VERSION, "AccountChartID", CHART, "ConsGroupID", GROUP, "TaskID", 91163L, "FiscalYear", 2024, "FiscalPeriod", 3,
				"IsTestRun", 0);
	}

	/** the settings of the investment consolidation and the investment documents of B and C in 2024/3 */
	private static void insertData() throws Throwable {
		insertGroup();
		insertSettings("20");
		TestHost.sql("update EBC_TaskGroup_AssignTask set SOID = 91162 where OID = 91166"); // a consolidation task
		// The same clock-based prefix, here for the voucher numbers.
		TestHost.numberRule(91970, "BC_Voucher", "IC" + System.currentTimeMillis() % 100000000);
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, UseIndicator) values (91901, 91901, '1511', '1511',"
				+ " 'Investment', 6, ''), (91902, 91902, '4001', '4001', 'Capital', 6, ''), (91903, 91903, '4901', '4901', 'Minority', 6, ''),"
				+ " (91904, 91904, '4002', '4002', 'Static capital', 6, 'D'), (91905, 91905, '1711', '1711', 'Goodwill', 6, ''),"
				+ " (91906, 91906, '4999', '4999', 'Static offsetting', 6, '')");
		// the activity's voucher type 91911 (the global setting assigns the types by activity), another one from 2025
		TestHost.sql("insert into EBC_VoucherType (OID, SOID, Code, UseCode, DimensionID, PostLevel, BusiApplication) values (91911, 91911, 'IC',"
				+ " 'IC', 5, '20', 3), (91910, 91910, 'IX', 'IX', 5, '20', 3)");
		TestHost.sql("insert into EBC_CIActivity (OID, SOID, Code, Name) values (91912, 91912, '01', 'First consolidation')");
		TestHost.sql("insert into EBC_CIActivityDefaultSeq (OID, SOID, DimensionID, Sequence, CIActivityID, CIActivityCode) values (91913, 91913,"
				+ " 5, 1, 91912, '01')");
		TestHost.sql("insert into EBC_CIGlobalSetting (OID, SOID, DimensionID, AssignDocType) values (91914, 91914, 5, 2)");
		// Two assignments for activity 01: 91911 from 2020001 and 91910 from 2025001. The run in
		// 2024003 falls under the first, which is why vouchers() reads type 91911 only.
		TestHost.sql("insert into EBC_AssignVchTypeToCIAct (OID, SOID, DimensionID, VersionID, StartFiscalYearPeriod, CIActivityID, VoucherTypeID)"
				+ " values (91915, 91915, 5, 7, 2020001, 91912, 91911), (91916, 91916, 5, 7, 2025001, 91912, 91910)");
		TestHost.sql("insert into EBC_InvestConsMethod (OID, SOID, ClientID, Code, UseCode, Name, DimensionID, Enable, IsPostToInvesteeConsUnit)"
				+ " values (91917, 91917, 91100, 'M', 'M', 'M', 5, 1, 0)");
		// Assigns method 91917 to the units A, A + 1 and A + 2 for 2020001 to 9999099, with OIDs
		// 91918 to 91920.
		for (long i = 0; i < 3; i++) {
			TestHost.sql("insert into EBC_AssignInvestConsMethod (OID, SOID, ConsUnitID, DimensionID, VersionID, InvestConsMethodID,"
					+ " StartFiscalYearPeriod, EndFiscalYearPeriod) values (?, ?, ?, 5, 7, 91917, 2020001, 9999099)", 91918 + i, 91918 + i, A + i);
		}
		TestHost.sql("insert into EBC_InvestConsSelectedItem (OID, SOID, VersionID, AccountChartID, ClassifyKey, FSItemID, SelectFSItemID) values"
				+ " (91921, 91921, 7, 6, '001', 91902, 91903), (91922, 91922, 7, 6, '001', 91901, 91903), (91923, 91923, 7, 6, '004', 91902, 91904)");
		TestHost.sql("insert into EBC_SpeMisceSelectedItem (OID, SOID, BaseVersionID, AccountChartID, OverallOffsettingFSItemID) values (91924, 91924,"
				+ " 7, 6, 91906)");
		// Goodwill is eliminated directly and posted to 91905, the acquisition item set next,
		// which gives the 91905 lines of EXPECTED.
		TestHost.sql("insert into EBC_CISystemUtilization (OID, SOID, DimensionID, IsDirEliminateGoodwill, DirEliminateGoodwillType) values (91925,"
				+ " 91925, 5, 1, 1)");
		TestHost.sql("insert into EBC_CIFSItemSetting (OID, SOID, DimensionID, AccountChartID, GoodwillAcqFSItemID, GoodwillAcqSubItemCtgID,"
				+ " GoodwillAcqSubItemID) values (91926, 91926, 5, 6, 91905, 0, 0)");
		// Document 91931 uses OIDs 91932 and 91933 for its rows, so the second document starts ten
		// ids later, at 91941.
		investment(91931, B, A, 80, 900, 1000);
		investment(91941, C, B, 60, 500, 800);
	}

	/** the document of activity 01 in 2024/3: the investor takes the share of the investee for the amount, the investee's capital */
	private static void investment(long oid, Long investee, Long investor, int share, int amount, int capital) throws Throwable {
		TestHost.sql("insert into EBC_AddInvestDataHead (OID, SOID, DimensionID, VersionID, AccountChartID, FiscalYear, FiscalPeriod, FiscalYearPeriod,"
				+ " InvesteeConsUnitID, CIActivityID, CIActivityCode, DocumentNumber) values (?, ?, 5, 7, 6, 2024, 3, 2024003, ?, 91912, '01', ?)", oid,
				oid, investee, "AID-" + oid);
		// The change row (oid + 1) records the investor's share and price on investment item
		// 91901, with the same amount in local and group currency.
		TestHost.sql("insert into EBC_AddInvestData_Change (OID, SOID, InvestConsUnitID, FSItemID, ShareChangePercentage, ShareSign,"
				+ " LocalCryBookValueChangeMoney, GroupCryBookValueChangeMoney, SubItemCategoryID, SubItemID) values (?, ?, ?, 91901, ?, 'Add', ?, ?, 0, 0)",
				oid + 1, oid, investor, new BigDecimal(share), new BigDecimal(amount), new BigDecimal(amount));
		// The equity row (oid + 2) gives the investee's capital on item 91902 in both currencies;
		// SOID and POID both point at the head.
		TestHost.sql("insert into EBC_AddInvestData_Equity (OID, SOID, POID, Sequence, InvesteeConsUnitID, FSItemID, LocalCryBookValueMoney,"
				+ " GroupCryBookValueMoney, SubItemCategoryID, SubItemID) values (?, ?, ?, 1, ?, 91902, ?, ?, 0, 0)", oid + 2, oid, oid, investee,
				new BigDecimal(capital), new BigDecimal(capital));
	}
}
