/*
 * Checks the inventory drill-down of one stock account. setUp seeds a company, a plant and a BSX
 * transaction-key rule that ties only valuation class 82 to the account. It then adds two
 * materials, each with repository, price-analysis and period-balance rows. The test calls
 * showMLInventoryDtl through the host and reads the form's shown rows. Both materials are posted
 * to the account in the analysis repository, yet only the one whose class is mapped to it is
 * expected. Every key is an offset from B, and tearDown runs both before and after each test to
 * remove that key range from every seeded table.
 */
package com.vellelia.erp.co.ml.report;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** The inventory detail of a stock account (AccountAndMLStockSubLedgerBalance.showMLInventoryDtl): the materials of the account's valuation classes in the chosen company and period. */
public class AccountAndMLStockSubLedgerBalanceTest {
	/**
	 * Base of this class's key range; every seeded OID lies in B..B+999, the range tearDown
	 * deletes, and each test class in this package uses its own base.
	 */
	private static final long B = 8_799_500_000L;
	/**
	 * M1 and M2 sit at offsets 7 and 8, so the expected line starts with 7 once B is subtracted
	 * from the shown MaterialID.
	 */
	private static final long COMPANY = B + 1, CHART = B + 2, ACCOUNT = B + 3, PLANT = B + 4, CLASS82 = B + 5, CLASS83 = B + 6, M1 = B + 7, M2 = B + 8;
	private static final String[] TABLES = { "BK_CompanyCode", "BK_Plant", "EGS_TransactionKey", "EGS_TransactionKeyAccountHead", "EGS_TransactionKeyAccountDtl",
			"EFI_AnalysisRepository", "ECO_MLPriceAnalyseHead", "ECO_MLPeriodBalance" };

	@Before
	public void setUp() throws Throwable {
		// Removes leftovers of an aborted earlier run before seeding, so the inserts don't collide
		// with OIDs that already exist.
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, AccountChartID) values (?, ?, 'TAMS', 'TAMS', ?)", COMPANY, COMPANY, CHART);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TAMS', 'TAMS', ?)", PLANT, PLANT, COMPANY);
		// the account is BSX's debit account of valuation class 082 only
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, ClientID) values (?, ?, 'BSX', 0)", B + 10, B + 10);
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, AccountChartID, TransactionKeyID, ClientID) values (?, ?, ?, ?, 0)", B + 11, B + 11, CHART, B + 10);
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, ValuationClassID, DebitAccountID) values (?, ?, ?, ?, ?)", B + 12, B + 11, B + 11, CLASS82, ACCOUNT);
		// Each row is material, valuation class, closing quantity, closing money; the per-table
		// OIDs are the material plus 10, 20 and 30, that is B+17..B+38, all inside the deleted
		// range.
		for (long[] m : new long[][] { { M1, CLASS82, 20, 640 }, { M2, CLASS83, 10, 300 } }) {
			TestHost.sql("insert into EFI_AnalysisRepository (OID, SOID, AccountID, MaterialID) values (?, ?, ?, ?)", m[0] + 10, m[0] + 10, ACCOUNT, m[0]);
			// The price analysis head carries the material's class: M1 is under class 82, which
			// has the BSX rule, and M2 under 83, which has none.
			TestHost.sql("insert into ECO_MLPriceAnalyseHead (OID, SOID, CompanyCodeID, PlantID, MaterialID, FiscalYear, FiscalPeriod, FiscalYearPeriod, GlobalValuationTypeID,"
					+ " SaleOrderSOID, SaleOrderDtlOID, SaleOrderItemNumber, WBSElementID, ValuationClassID, PriceType, MLStatus) values (?, ?, ?, ?, ?, 2025, 9, 2025009, 0, 0, 0, 0,"
					+ " 0, ?, 'S', 30)", m[0] + 20, m[0] + 20, COMPANY, PLANT, m[0], m[1]);
			TestHost.sql("insert into ECO_MLPeriodBalance (OID, SOID, CompanyCodeID, PlantID, MaterialID, FiscalYearPeriod, GlobalValuationTypeID, SaleOrderSOID, SaleOrderDtlOID,"
					+ " SaleOrderItemNumber, WBSElementID, StockQuantity_end, StockMoney_end, DiffMoney_end) values (?, ?, ?, ?, ?, 2025009, 0, 0, 0, 0, 0, ?, ?, 0)",
					m[0] + 30, m[0] + 30, COMPANY, PLANT, m[0], m[2], m[3]);
		}
	}

	@After
	public void tearDown() throws Throwable {
		// Rolls back the shared context's open work first, so nothing uncommitted from the test is
		// carried into the deletes.
		TestHost.context().rollback();
		for (String table : TABLES) {
			// Deletes by OID range only; a table seeded in setUp but missing from TABLES would
			// keep its rows after the test.
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theDetailShowsTheAccountsClassInTheChosenCompanyAndPeriod() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_ActAndMatSubLedgerBalance_Rpt");
		// Arguments are account, company, year and period; 2025 and 9 match the seeded
		// FiscalYearPeriod 2025009.
		TestHost.call(context, "com.vellelia.erp.co.ml.report.AccountAndMLStockSubLedgerBalance.showMLInventoryDtl", ACCOUNT, COMPANY, 2025, 9);
		StringBuilder shown = new StringBuilder();
		for (Map<String, Object> row : ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_InventoryDtlBalance_Rpt")) {
			if (((Number) row.get("AccountID")).longValue() == ACCOUNT) { // the material rows, not the form's head row
				shown.append(((Number) row.get("MaterialID")).longValue() - B).append(' ').append(row.get("CompanyCodeID")).append(' ').append(row.get("FiscalYear"))
						.append('/').append(row.get("FiscalPeriod")).append(' ').append(row.get("StockMoney")).append(' ').append(row.get("StockQuantity")).append(';');
			}
		}
		// Trace: M1 = B+7 gives 7, then the company, 2025/9, money 640 and quantity 20; no line
		// for M2 is expected, since its class 83 has no rule for the account.
		assertEquals("7 " + COMPANY + " 2025/9 640 20;", shown.toString());
	}
}
