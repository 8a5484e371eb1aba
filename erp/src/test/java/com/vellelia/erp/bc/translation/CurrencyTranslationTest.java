/*
 * Builds a group in which unit B keeps its books in USD and uses a method whose entry covers FS
 * items 1001 to 1999 at rates of type M, with balances for B in periods 1 and 3. It then runs
 * translate for period 3 and checks the shown result rows, their tree links, and the stored
 * translation voucher. Cleanup runs before and after each test, removing voucher lines before
 * their heads.
 */
package com.vellelia.erp.bc.translation;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/** Currency translation of the units' balances into the group currency, at the rate of the period's rate type. */
public class CurrencyTranslationTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Lines are removed first, because their subquery finds them through the heads.
		TestHost.sql("delete from EBC_VoucherDtl where SOID in (select OID from EBC_VoucherHead where DimensionID = 5 and VersionID = 7)");
		TestHost.sql("delete from EBC_VoucherHead where DimensionID = 5 and VersionID = 7");
		deleteGroup();
		deleteSettings();
		delete("EBC_CurrencyTransMethod", "EBC_MethodEntry", "EBC_MethodAccountAssign", "EBC_ExchRateIndictor",
				"EBC_ExchRateTypeAssign", "BK_ExchangeRateType", "BK_ExchangeRate", "EBC_SetHead", "EBC_SetDtl", "EBC_FSItem",
				"EBC_Characteristic", "EBC_VoucherYearBalance", "BK_Currency", "EBC_Cons_Year", "EBC_Cons_VersionYearPeriod");
	}

	@Test
	public void balancesAreTranslatedAtTheRateValidAtThePeriodEndAndTheDifferenceGoesToTheAssignedItem() throws Throwable {
		insertGroup();
		insertSettings("05");
		// 91101 is the group currency that A books in; B's balances are in 91102.
		TestHost.sql("insert into BK_Currency (OID, Code, Name) values (91101, 'CNY', 'CNY'), (91102, 'USD', 'USD')");
		// A keeps its books in the group currency, B in USD, C has no translation method
		TestHost.sql("insert into EBC_Cons_Year (OID, SOID, CurrencyID, StartFiscalYear, EndFiscalYear) values"
				+ " (91171, 91001, 91101, 2020, 9999), (91173, 91002, 91102, 2020, 9999)");
		// Units A and B both use method 91110 across the whole period range.
		TestHost.sql("insert into EBC_Cons_VersionYearPeriod (OID, SOID, VersionID, CurrencyTransMethodID, StartFiscalYearPeriod,"
				+ " EndFiscalYearPeriod) values (91172, 91001, 7, 91110, 2020001, 9999099), (91174, 91002, 7, 91110, 2020001, 9999099)");
		TestHost.sql("insert into EBC_CurrencyTransMethod (OID, SOID, Code) values (91110, 91110, 'M1')");
		// The method's one active entry translates set 91130 at indicator 91120.
		TestHost.sql("insert into EBC_MethodEntry (OID, SOID, Sequence, IsActive, TranslationCode, SetID, ExchRateIndictorID)"
				+ " values (91111, 91110, 1, 1, 1, 91130, 91120)");
		// The FSITEM line sends both debit and credit to item 91137, which takes the translation
		// difference.
		TestHost.sql("insert into EBC_MethodAccountAssign (OID, SOID, POID, Sequence, CharacteristicID, DynDebitValueID,"
				+ " DynCreditValueID) values (91112, 91110, 91111, 1, 91140, 91137, 91137)");
		TestHost.sql("insert into EBC_ExchRateIndictor (OID, SOID, Code) values (91120, 91120, 'EOM')");
		// From 2020001 the indicator uses rate type M, which is not inverted.
		TestHost.sql("insert into EBC_ExchRateTypeAssign (OID, SOID, StartFiscalYearPeriod, ExchangeRateTypeID) values (91121, 91120, 2020001, 91122)");
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, IsInvertExchRate) values (91122, 91122, 'M', 0)");
		String rate = "insert into BK_ExchangeRate (OID, SOID, FromCurrencyID, ToCurrencyID, ValidStartDate, DirectExchRate,"
				+ " IndirectExchRate, FromRatio, ToRatio) values (?, 91122, 91102, 91101, ?, ?, 0, 1, 1)";
		// Three rates: 7.0, 7.2 and 7.5; the expected values use 7.2, the rate in force for period
		// 3.
		TestHost.sql(rate, 91123L, 20240101L, new BigDecimal("7.0"));
		TestHost.sql(rate, 91124L, 20240301L, new BigDecimal("7.2"));
		TestHost.sql(rate, 91125L, 20240401L, new BigDecimal("7.5"));
		TestHost.sql("insert into EBC_SetHead (OID, SOID, Code, DicKey) values (91130, 91130, 'S1', 'BC_FSItem')");
		// The set covers items 1001 and 1002 but not 3001, the difference item.
		TestHost.sql("insert into EBC_SetDtl (OID, SOID, FromCode, ToCode) values (91131, 91130, '1001', '1999')");
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID) values (91135, 91135, '1001', '1001', 'Cash', 6),"
				+ " (91136, 91136, '1002', '1002', 'Bank', 6), (91137, 91137, '3001', '3001', 'Translation difference', 6)");
		TestHost.sql("insert into EBC_Characteristic (OID, SOID, Code, ConsVchFieldKey, DataType, DicKey, IsSubAssign) values"
				+ " (91140, 91140, 'FSITEM', 'FSItemID', 'Dictionary', 'BC_FSItem', 1)");
		// B: item 1001 600 + 400 in period 1 (group 4200 + 2800), item 1002 500 in period 3 (group 3500)
		balance(91180, B, 0L, 91135L, "600", "400", "0", "4200", "2800", "0");
		balance(91181, B, 0L, 91136L, "0", "0", "500", "0", "0", "3500");

		List<Map<String, Object>> rows = shownRows(callOnNewDocument("BC_CurrencyTranslation",
				"com.vellelia.erp.bc.translation.CurrencyTranslationFormula.translate", "DimensionID", DIMENSION, "VersionID",
				VERSION, "AccountChartID", CHART, "ConsGroupID", GROUP, "FromConsUnitID", 0L, "ToConsUnitID", 0L, "FiscalYear",
				2024, "FiscalPeriod", 3, "IsTestRun", 0, "IsLog", 1), "EBC_CurrencyTranslationRst");
		// Row 0 is a header and is not compared, so its expected entry is null.
		assertEquals(6, rows.size());
		// local, translated at 7.2, group, difference
		String[][] expected = { null, { "1500", "10800", "10500", "300" }, { "1500", "10800", "10500", "300" },
				{ "1000", "7200", "7000", "200" }, { "500", "3600", "3500", "100" }, { "0", "-300", "0", "-300" } };
		for (int i = 1; i < rows.size(); i++) {
			assertEquals(0, rows.get(i).get("IsError"));
			String[] columns = { "LocalCryMoney", "TranGroupCryMoney", "GroupCryMoney", "DiffGroupCryMoney" };
			for (int c = 0; c < 4; c++) {
				// compareTo ignores scale, so 7200.00 equals 7200; the message names the row and
				// column that failed.
				assertEquals(i + columns[c], 0, new BigDecimal(expected[i][c]).compareTo(new BigDecimal(rows.get(i).get(columns[c]).toString())));
			}
		}
		// Row 2 hangs under row 1, and the difference row 5 hangs under row 2.
		assertEquals(rows.get(1).get("TreeRowIndex"), rows.get(2).get("ParentTreeRowIndex"));
		assertEquals(rows.get(2).get("TreeRowIndex"), rows.get(5).get("ParentTreeRowIndex"));
		// the translation voucher of B: the differences, and their sum on the assigned item in B's currency
		DataTable lines = TestHost.query("select d.FSItemID, d.GroupCryMoney, d.CurrencyID, d.Translation from EBC_VoucherHead h join"
				+ " EBC_VoucherDtl d on d.SOID = h.OID where h.DimensionID = 5 and h.GenType = 3 and d.ConsUnitID = ? order by d.FSItemID", B);
		assertEquals(3, lines.size());
		// The item lines carry currency 0 and the difference line carries B's currency; the three
		// amounts sum to zero.
		Object[][] voucher = { { 91135L, "200", 0L }, { 91136L, "100", 0L }, { 91137L, "-300", 91102L } };
		for (int i = 0; i < 3; i++) {
			assertEquals(voucher[i][0], lines.getLong(i, "FSItemID"));
			assertEquals(0, new BigDecimal((String) voucher[i][1]).compareTo(lines.getNumeric(i, "GroupCryMoney")));
			assertEquals(voucher[i][2], lines.getLong(i, "CurrencyID"));
			assertEquals(1, lines.getInt(i, "Translation").intValue());
		}
	}
}
