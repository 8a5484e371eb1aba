/*
 * Exercises two entry points of AccountAndMLStockSubLedger on one seeded company.
 * getCO_ActAndMatSubLedger lists each BSX debit account with its voucher balance, its materials'
 * stock value and their difference; showMLInventoryDtl drills into one account. setUp builds a
 * chart and two enabled accounts, plus a BSX rule that maps classes K1 and K2 to A1 and K3 to A2.
 * It adds four materials, one of them posted to A1 while its class belongs to A2. The helper shown
 * runs a function on a fresh CO_ActAndMatSubLedger_Rpt context and renders chosen columns of one
 * shown table, keyed by offset from B.
 */
package com.vellelia.erp.co.ml.report;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The stock accounts against the material ledger (AccountAndMLStockSubLedger): the balance of each BSX debit account of
 * the company with the stock values of its materials, and the drill-down to the materials of one account's valuation
 * classes.
 */
public class AccountAndMLStockSubLedgerTest {
	/**
	 * Base of this class's key range; setUp's OIDs stay within B..B+999, which tearDown deletes
	 * from every table in TABLES.
	 */
	private static final long B = 8_811_320_000L;
	/**
	 * A1 and A2 at offsets 3 and 4 become the keys 3 and 4 of the summary's expected map; LEDGER
	 * appears only in the voucher balances and as the summary call's last argument.
	 */
	private static final long COMPANY = B + 1, CHART = B + 2, A1 = B + 3, A2 = B + 4, PLANT = B + 5, K1 = B + 6, K2 = B + 7, K3 = B + 8, LEDGER = B + 9;
	private static final String CLASS = "com.vellelia.erp.co.ml.report.AccountAndMLStockSubLedger.";
	private static final String[] TABLES = { "BK_CompanyCode", "BK_Plant", "EMM_MaterialPeriod", "BK_Account", "EFI_Account_CpyCodeDtl", "EGS_TransactionKey",
			"EGS_TransactionKeyAccountHead", "EGS_TransactionKeyAccountDtl", "EFI_AnalysisRepository", "EFI_VoucherBalance", "ECO_MLPriceAnalyseHead",
			"EGS_MaterialValuationArea" };

	@Before
	public void setUp() throws Throwable {
		// Clears rows left by an aborted earlier run so the inserts below don't meet existing
		// OIDs.
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, AccountChartID) values (?, ?, 'TAML', 'TAML', ?)", COMPANY, COMPANY, CHART);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TAML', 'TAML', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID) values (?, ?, ?)", B + 10, B + 10, COMPANY);
		// BSX: classes K1 and K2 to account A1, K3 to A2
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, ClientID) values (?, ?, 'BSX', 0)", B + 20, B + 20);
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, AccountChartID, TransactionKeyID, ClientID) values (?, ?, ?, ?, 0)", B + 21, B + 21, CHART, B + 20);
		// Each pair is valuation class and debit account; the detail rows take OIDs B+22..B+24
		// under the single head B+21.
		long[][] rules = { { K1, A1 }, { K2, A1 }, { K3, A2 } };
		for (int i = 0; i < rules.length; i++) {
			TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, ValuationClassID, DebitAccountID) values (?, ?, ?, ?, ?)", B + 22 + i, B + 21, B + 21,
					rules[i][0], rules[i][1]);
		}
		for (long account : new long[] { A1, A2 }) {
			TestHost.sql("insert into BK_Account (OID, SOID, Enable, AccountChartID) values (?, ?, 1, ?)", account, account, CHART);
			// The company-code detail of each account takes the account's OID plus 40, that is
			// B+43 and B+44, with status 1.
			TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, Status_CompanyCode) values (?, ?, ?, ?, 1)", account + 40, account, account, COMPANY);
		}
		// material, account, class, stock quantity and value, balance (M13 is of A2's class K3 but posted to A1)
		long[][] materials = { { 11, A1, K1, 20, 640, 640 }, { 12, A1, K2, 3, 90, 110 }, { 13, A1, K3, 10, 300, 0 }, { 14, A2, K3, 5, 200, 200 } };
		// Material offsets 11..14 plus 50, 60, 70 and 80 give OIDs up to B+94, inside the deleted
		// range.
		for (long[] m : materials) {
			long material = B + m[0];
			// The analysis string TAML plus the offset, with the same account, is repeated in the
			// voucher balance row below.
			TestHost.sql("insert into EFI_AnalysisRepository (OID, SOID, AccountID, MaterialID, AnalysisString) values (?, ?, ?, ?, ?)", material + 50, material + 50, m[1], material,
					"TAML" + m[0]);
			TestHost.sql("insert into EFI_VoucherBalance (OID, SOID, CompanyCodeID, LedgerID, AccountID, AnalysisString, FiscalYearPeriod, FirstLocalCryMoney)"
					+ " values (?, ?, ?, ?, ?, ?, 2025009, ?)", material + 60, material + 60, COMPANY, LEDGER, m[1], "TAML" + m[0], m[5]);
			TestHost.sql("insert into ECO_MLPriceAnalyseHead (OID, SOID, CompanyCodeID, PlantID, MaterialID, ValuationTypeID, SaleOrderBillID, SaleOrderDtlOID, SalesOrderItemNum,"
					+ " WBSID) values (?, ?, ?, ?, ?, 0, 0, 0, 0, 0)", material + 70, material + 70, COMPANY, PLANT, material);
			// The valuation-area row's SOID is the material itself and its ValuationAreaID the
			// plant; it carries the class, quantity and value for 2025009.
			TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, FiscalYearPeriod, GlobalValuationTypeID, ValuationClassID, StockQuantity, StockValue)"
					+ " values (?, ?, ?, 2025009, 0, ?, ?, ?)", material + 80, material, PLANT, m[2], m[3], m[4]);
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/** the rows that the call's form shows, one a line in the order of the map's keys */
	private static String shown(String function, String table, String key, String[] columns, Object... args) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_ActAndMatSubLedger_Rpt");
		TestHost.call(context, CLASS + function, args);
		// A TreeMap orders the lines by key, so the result doesn't depend on the order in which
		// the form shows its rows.
		Map<Long, String> rows = new TreeMap<Long, String>();
		for (Map<String, Object> row : ConsolidationFixture.shownRows(context.getRichDocument(), table)) {
			StringBuilder line = new StringBuilder();
			for (String column : columns) {
				line.append(' ').append(row.get(column));
			}
			// Keys are offsets from B; two rows with the same key would leave only the later line
			// in the map.
			rows.put(((Number) row.get(key)).longValue() - B, line.toString());
		}
		// TreeMap's toString gives {key=line, ...}, and every line starts with a space, hence "3=
		// 750" in the expectations.
		return rows.toString();
	}

	@Test
	public void eachStockAccountsBalanceStandsAgainstTheStockValueOfItsMaterials() throws Throwable {
		// Trace for A1 (key 3): balances 640+110+0 = 750, material money 640+90 = 730 from M11 and
		// M12, difference 730-750 = -20. For A2 (key 4): 200 against 200. M13's 300 counts in
		// neither account's material money. FiscalPeriod shows the requested 10, while the seeded
		// rows are of 2025009.
		assertEquals("{3= 750 730 -20 10, 4= 200 200 0 10}", shown("getCO_ActAndMatSubLedger", "ECO_ActAndMatSubLedger_Rpt",
				"AccountID", new String[] { "AccountMoney", "MaterialMoney", "DiffMoney", "FiscalPeriod" }, COMPANY, 0L, 0L, 0L, 0L, 2025, 10, LEDGER));
	}

	@Test
	public void theDrillDownShowsTheMaterialsOfTheAccountsClassesInTheChosenCompanyAndPeriod() throws Throwable {
		// The leading space matches the separator the helper puts before each column value.
		String company = " " + COMPANY;
		// For A1 in 2025/9, only M11 (640, 20) and M12 (90, 3) appear; M13 is in A1's repository,
		// but its class K3 maps to A2.
		assertEquals("{11=" + company + " 2025 9 640 20, 12=" + company + " 2025 9 90 3}", shown("showMLInventoryDtl", "ECO_InventoryDtl_Rpt", "MaterialID",
				new String[] { "CompanyCodeID", "FiscalYear", "FiscalPeriod", "StockMoney", "StockQuantity" }, A1, COMPANY, 2025, 9));
	}
}
