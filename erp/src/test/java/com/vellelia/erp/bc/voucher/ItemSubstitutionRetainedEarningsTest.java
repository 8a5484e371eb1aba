package com.vellelia.erp.bc.voucher;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The item substitution of the retained earnings (UtilitiesFormula.itemSubstitionRetainedEarnings on BC_ItemSubRetEar)
 * of the units A and B: the special items for posting name the retained earnings RE (balance sheet) and the debit and
 * credit items ND/NC (income statement); the result form BC_ItemSubRetEarRst is the log.
 */
public class ItemSubstitutionRetainedEarningsTest {
	private static final String VOUCHERS = "select OID from EBC_VoucherHead where DimensionID = 5 and VersionID = 7 and GenType = 5";

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EBC_VoucherDtl where SOID in (" + VOUCHERS + ")");
		TestHost.sql("delete from EBC_VoucherHead where OID in (select OID from (" + VOUCHERS + ") v)");
		TestHost.sql("delete from EBC_ItemSubRetEar where ConsGroupID = ?", GROUP);
		TestHost.sql("delete from EBC_Version where OID = ? and BaseVersionID = 91720", VERSION);
		deleteGroup();
		deleteSettings();
		delete("EBC_Cons_Year", "EBC_FSItem", "EBC_Characteristic", "EBC_VoucherYearBalance", "EBC_SpeSelItemsForPost", "EBC_SpeSelItemsForPost_BS",
				"EBC_SpeSelItemsForPost_ERG");
	}

	/** the run of 2024/3 for the units A to B with the log; the rows shown (the head row left out): unit, level, item, local amount */
	private static List<String> run(int isTestRun) throws Throwable {
		List<String> shown = new ArrayList<String>();
		for (Map<String, Object> row : shownRows(callOnNewDocument("BC_ItemSubRetEar", "com.vellelia.erp.bc.voucher.UtilitiesFormula.itemSubstitionRetainedEarnings",
				"ConsGroupID", GROUP, "DimensionID", DIMENSION, "VersionID", VERSION, "AccountChartID", CHART, "FiscalYear", 2024, "FiscalPeriod", 3,
				"FromConsUnitID", A, "ToConsUnitID", B, "IsTestRun", isTestRun, "IsLog", 1), "EBC_ItemSubRetEarRst")) {
			if (!"0".equals(row.get("TreeRowLevel").toString())) {
				shown.add(row.get("ConsUnitID") + " " + row.get("TreeRowLevel") + " " + row.get("FSItemID") + " "
						+ new BigDecimal(row.get("LocalCryMoney").toString()).stripTrailingZeros().toPlainString());
			}
		}
		return shown;
	}

	private static void insertData() throws Throwable {
		insertGroup();
		insertSettings("07");
		TestHost.sql("insert into EBC_Version (OID, SOID, Code, BaseVersionID) values (?, ?, 'V7', 91720)", VERSION, VERSION);
		TestHost.sql("insert into EBC_Cons_Year (OID, SOID, CurrencyID, StartFiscalYear, EndFiscalYear) values (91171, 91001, 91101, 2020, 9999),"
				+ " (91172, 91002, 91101, 2020, 9999)");
		TestHost.sql("insert into EBC_FSItem (OID, SOID, Code, UseCode, Name, AccountChartID, UseIndicator) values (91720, 91720, 'A1', 'A1', 'Asset', 6, 'A'),"
				+ " (91721, 91721, 'RE', 'RE', 'Retained earnings', 6, 'B'), (91722, 91722, 'IS', 'IS', 'Expense', 6, 'C'),"
				+ " (91723, 91723, 'ND', 'ND', 'Net income debit', 6, 'C'), (91724, 91724, 'NC', 'NC', 'Net income credit', 6, 'C')");
		TestHost.sql("insert into EBC_Characteristic (OID, SOID, Code, ConsVchFieldKey, DataType, DicKey, IsSubAssign) values"
				+ " (91740, 91740, 'FSITEM', 'FSItemID', 'Dictionary', 'BC_FSItem', 1)");
		TestHost.sql("insert into EBC_SpeSelItemsForPost (OID, SOID, AccountChartID, BaseVersionID) values (91750, 91750, 6, 91720)");
		String post = " (OID, SOID, POID, VersionID, AccountChartID, ClassifyKey, CharacteristicID, DynDebitValueID, DynDebitValueIDItemKey,"
				+ " DynCreditValueID) values (?, 91750, 91750, 7, 6, ?, 91740, ?, 'BC_FSItem', ?)";
		TestHost.sql("insert into EBC_SpeSelItemsForPost_BS" + post, 91751L, "BG", 91721L, 91721L);
		TestHost.sql("insert into EBC_SpeSelItemsForPost_ERG" + post, 91752L, "ERG", 91723L, 91724L);
	}

	@Test
	public void eachUnitsRetainedEarningsGetAVoucherAndTheLogShowsTheirRows() throws Throwable {
		insertData();
		// A: asset 500 (begin 300, period 1 200), expense -500; B: asset 200, expense -200
		balance(91760, A, 0L, 91720L, "300", "200", "0", "300", "200", "0");
		balance(91761, A, 0L, 91722L, "-500", "0", "0", "-500", "0", "0");
		balance(91762, B, 0L, 91720L, "200", "0", "0", "200", "0", "0");
		balance(91763, B, 0L, 91722L, "0", "0", "-200", "0", "0", "-200");
		// each unit's retained earnings: RE the negated balance sheet, ND the negated income statement
		assertEquals("[91001 1 0 0, 91001 2 0 0, 91001 3 91721 -500, 91001 3 91723 500, 91002 1 0 0, 91002 2 0 0, 91002 3 91721 -200,"
				+ " 91002 3 91723 200]", run(0).toString());
		// the voucher of each unit: the positive amount on the balance sheet's debit item, the negative on the income statement's credit item
		assertEquals("91001 91721 500 500,91001 91724 -500 -500,91002 91721 200 200,91002 91724 -200 -200", TestHost.rows(TestHost.query(
				"select d.ConsUnitID, d.FSItemID, d.LocalCryMoney, d.GroupCryMoney from EBC_VoucherDtl d join EBC_VoucherHead h on h.OID = d.SOID"
						+ " where h.OID in (" + VOUCHERS + ") and h.FiscalYear = 2024 and h.FiscalPeriod = 3 order by d.ConsUnitID, d.FSItemID"),
				"ConsUnitID", "FSItemID", "LocalCryMoney", "GroupCryMoney"));
	}

	@Test
	public void withoutBalancesEachUnitGetsTheDebitAndTheCreditRetainedEarningsRow() throws Throwable {
		insertData();
		// each unit: its two rows (the income statement's debit and credit item), then the message that nothing changed
		assertEquals("[91001 1 0 0, 91001 2 0 0, 91001 3 91723 0, 91001 3 91724 0, 91001 2 0 0, 0 3 0 0, 91002 1 0 0, 91002 2 0 0,"
				+ " 91002 3 91723 0, 91002 3 91724 0, 91002 2 0 0, 0 3 0 0]", run(1).toString());
	}
}
