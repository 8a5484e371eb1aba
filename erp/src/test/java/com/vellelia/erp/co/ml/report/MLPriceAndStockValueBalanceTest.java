/*
 * Checks the price and stock value balance report for one material. setUp seeds a company, plant
 * and material, and the material period 2026/12. It adds one price analysis head with price unit
 * 10 and one period balance holding receipts, issues and closing stock. shownRow sets year,
 * period, company and plant as context parameters, calls getMLPriceAndStockValueResult and returns
 * the last shown row of the result table. The second test moves both seeded rows onto the same
 * sale order item and expects unchanged figures.
 */
package com.vellelia.erp.co.ml.report;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** The material's price and stock value balance: a price analysis row with its price unit and the period balance's receipts, issues and closing stock. */
public class MLPriceAndStockValueBalanceTest {
	/**
	 * Seeded OIDs are B plus 1..6; the second test also uses B+7 and B+8 as sale order keys.
	 */
	private static final long B = 8_746_500_000L;
	private static final long COMPANY = B + 1, PLANT = B + 2, MATERIAL = B + 3;

	@Before
	public void setUp() throws Throwable {
		// Removes leftovers of an aborted earlier run before the inserts, so no OID is already
		// taken.
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TPBC', 'TPB company', 0)", COMPANY, COMPANY);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TPBP', 'TPB plant', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'TPBM', 'TPB material')", MATERIAL, MATERIAL);
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, ?, 2026, 12, 2026012)", B + 4, B + 4, COMPANY);
		// PriceUnitID 10 is what the first test expects back as PriceQuantity; moving and standard
		// price are both 8, matching the closing 24 / 3.
		TestHost.sql("insert into ECO_MLPriceAnalyseHead (OID, SOID, CompanyCodeID, PlantID, MaterialID, FiscalYear, FiscalPeriod, FiscalYearPeriod, GlobalValuationTypeID,"
				+ " SaleOrderSOID, SaleOrderDtlOID, WBSElementID, MLStatus, PriceType, MovingPrice, StandardPrice, PeriodicPrice, ValuationClassID, PriceUnitID) values (?, ?, ?, ?,"
				+ " ?, 2026, 12, 2026012, 0, 0, 0, 0, '30', 'V', 8, 8, 0, 0, 10)", B + 5, B + 5, COMPANY, PLANT, MATERIAL);
		// received 5 for 40, issued 2 for 16, closing 3 for 24
		TestHost.sql("insert into ECO_MLPeriodBalance (OID, SOID, CompanyCodeID, PlantID, MaterialID, FiscalYearPeriod, GlobalValuationTypeID, SaleOrderSOID, SaleOrderDtlOID,"
				+ " SaleOrderItemNumber, WBSElementID, StockQuantity_begin, StockMoney_begin, DiffMoney_begin, Quantity_I, StockMoney_I, DiffMoney_I, Quantity_O, StockMoney_O,"
				+ " DiffMoney_O, StockQuantity_end, StockMoney_end, DiffMoney_end, DiffMoney_NotAsgin, DiffMoney_Undistributed, PriceChangeMoney) values (?, ?, ?, ?, ?, 2026012,"
				+ " 0, 0, 0, 0, 0, 0, 0, 0, 5, 40, 0, -2, -16, 0, 3, 24, 0, 0, 0, 0)", B + 6, B + 6, COMPANY, PLANT, MATERIAL);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolls back the context's open work, including the second test's updates, before deleting
		// the seeded rows by OID range.
		TestHost.context().rollback();
		for (String table : new String[] { "BK_CompanyCode", "BK_Plant", "BK_Material", "EMM_MaterialPeriod", "ECO_MLPriceAnalyseHead", "ECO_MLPeriodBalance" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theBalanceShowsPriceUnitReceiptsIssuesAndClosingStock() throws Throwable {
		Map<String, Object> row = shownRow();
		assertEquals(MATERIAL, ((Number) row.get("MaterialID")).longValue());
		assertEquals(10, ((Number) row.get("PriceQuantity")).intValue());
		// The issue quantity is stored as -2 and shown with its sign; closing 3 = 0 + 5 - 2, and
		// closing value 24 = 40 - 16.
		assertEquals("5 -2 3 24", amount(row, "InQuantity") + " " + amount(row, "OutQuantity") + " " + amount(row, "StockQuantity") + " " + amount(row, "StockValue"));
	}

	@Test
	public void theBalanceOfSaleOrderStockIsShown() throws Throwable {
		// the same stock held for item 10 of a sale order
		TestHost.sql("update ECO_MLPriceAnalyseHead set SaleOrderSOID = ?, SaleOrderItemNumber = 10, SaleOrderDtlOID = ? where OID = ?", B + 7, B + 8, B + 5);
		// The head and the balance get the same order keys B+7, B+8 and item 10, so the two rows
		// still agree on those columns.
		TestHost.sql("update ECO_MLPeriodBalance set SaleOrderSOID = ?, SaleOrderItemNumber = 10, SaleOrderDtlOID = ? where OID = ?", B + 7, B + 8, B + 6);
		Map<String, Object> row = shownRow();
		// The expected figures are those of the first test: the sale order stock is reported like
		// plain stock.
		assertEquals("5 -2 3 24", amount(row, "InQuantity") + " " + amount(row, "OutQuantity") + " " + amount(row, "StockQuantity") + " " + amount(row, "StockValue"));
	}

	private static Map<String, Object> shownRow() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MLPriceAndValueResultBalance_Rpt");
		// The report reads its selection from context parameters; year 2026 and period 12 match
		// the seeded 2026012.
		context.setPara("FiscalYear", 2026);
		context.setPara("FiscalPeriod", 12);
		context.setPara("CompanyCodeID", COMPANY);
		context.setPara("PlantID", PLANT);
		context.setPara("IsShowMLNotBusiness", 1);
		TestHost.call(context, "com.vellelia.erp.co.ml.report.MLPriceAndStockValueBalance.getMLPriceAndStockValueResult");
		List<Map<String, Object>> rows = ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_MLPriceAndValueResultBalance_Rpt");
		// An empty result makes get(-1) throw IndexOutOfBoundsException instead of failing an
		// assertion.
		return rows.get(rows.size() - 1); // the form's one table holds the head's fields in its first row
	}

	private static String amount(Map<String, Object> row, String column) {
		// Normalises any scale: 24.00 becomes "24", and toPlainString keeps 20 from printing as
		// 2E+1 after stripTrailingZeros.
		return new BigDecimal(row.get(column).toString()).stripTrailingZeros().toPlainString();
	}
}
