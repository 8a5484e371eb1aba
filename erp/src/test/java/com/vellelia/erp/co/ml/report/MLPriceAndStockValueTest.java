/*
 * Checks that the price and stock value report takes each material's opening from the last
 * settlement not marked reversed. setUp seeds a company on a 12-period calendar period type, a
 * plant, and two materials with valuation areas for 2026/5. It adds history rows from periods 3
 * and 4, settlement and execution-log rows of one costing run for those periods, price analysis
 * heads, and one receipt for the first material. The test calls getMLPriceAndStockValueResult with
 * period parameters. It then compares opening, receipt and closing figures per material in shown
 * order.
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

/** The material ledger's price and stock value report (MLPriceAndStockValue.getMLPriceAndStockValueResult): each material's opening, receipts, issues and closing stock of the period. */
public class MLPriceAndStockValueTest {
	/**
	 * Base of this class's key range; every seeded OID lies in B..B+999, the range tearDown
	 * deletes.
	 */
	private static final long B = 8_749_200_000L;
	/**
	 * RUN is the costing run shared by both settlement heads and both execution logs.
	 */
	private static final long PTYPE = B + 1, COMPANY = B + 2, PLANT = B + 3, MATERIAL = B + 4, MATERIAL2 = B + 5, RUN = B + 6;
	private static final String[] TABLES = { "BK_PeriodType", "BK_CompanyCode", "BK_Plant", "BK_Material", "EMM_MaterialPeriod", "EGS_MaterialValuationArea", "EGS_Material_FI_H",
			"ECO_MLSettleHead", "ECO_MLExecuteLogHead", "ECO_MLPriceAnalyseHead", "ECO_MaterialLedgerHead", "ECO_MaterialLedgerDtl" };

	@Before
	public void setUp() throws Throwable {
		// Removes leftovers of an aborted earlier run before seeding, so the inserts don't hit
		// existing OIDs.
		tearDown();
		// The company's period type: calendar dependent, 12 periods, no special periods.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TMPS', 1, 0, 12, 0)", PTYPE, PTYPE);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TMPS', 'TMPS', ?)", COMPANY, COMPANY, PTYPE);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TMPS', 'TMPS', ?)", PLANT, PLANT, COMPANY);
		// One insert adds both materials, TMPS1 at MATERIAL and TMPS2 at MATERIAL2; their codes
		// label the expected output.
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, BaseUnitID) values (?, ?, 'TMPS1', 'TMPS1', 7), (?, ?, 'TMPS2', 'TMPS2', 7)", MATERIAL, MATERIAL, MATERIAL2, MATERIAL2);
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, ?, 2026, 5, 2026005)", B + 7, B + 7, COMPANY);
		// Current valuation: TMPS1 holds 8 for 83 and TMPS2 10 for 40; SOID is the material,
		// ValuationAreaID the plant. These are the closing figures the test expects.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, GlobalValuationTypeID, ValuationTypeID, PriceType, StandardPrice, MovingPrice, PriceQuantity,"
				+ " StockQuantity, StockValue, FiscalYearPeriod, ValuationClassID) values (?, ?, ?, 0, 0, 'S', 10, 10, 1, 8, 83, 2026005, 0), (?, ?, ?, 0, 0, 'S', 4, 4, 1, 10, 40, 2026005, 0)",
				B + 8, MATERIAL, PLANT, B + 9, MATERIAL2, PLANT);
		// the material's last values: of the first from period 3 (stock value 30, settled 33), of the second from period 4 (40, settled 44)
		TestHost.sql("insert into EGS_Material_FI_H (OID, SOID, ValuationAreaID, MaterialID, GlobalValuationTypeID, WBSElementID, SRCDTLID, ValuationClassID, FiscalYearPeriod, StockQuantity,"
				+ " StockValue, ProSettleMoney) values (?, ?, ?, ?, 0, 0, 0, 0, 2026003, 3, 30, 33), (?, ?, ?, ?, 0, 0, 0, 0, 2026004, 10, 40, 44)",
				B + 10, B + 10, PLANT, MATERIAL, B + 11, B + 11, PLANT, MATERIAL2);
		// period 3 settled; period 4 settled and reversed
		TestHost.sql("insert into ECO_MLSettleHead (OID, SOID, CostingRunID, FiscalYearPeriod, IsReserve, IsRevrsalDocument) values (?, ?, ?, 2026003, 0, 0), (?, ?, ?, 2026004, 1, 0)",
				B + 12, B + 12, RUN, B + 13, B + 13, RUN);
		// Both settled periods are logged for the company under the same RUN as the settlement
		// heads.
		TestHost.sql("insert into ECO_MLExecuteLogHead (OID, SOID, CostingRunID, CompanyCodeID, FiscalYearPeriod) values (?, ?, ?, ?, 2026003), (?, ?, ?, ?, 2026004)",
				B + 14, B + 14, RUN, COMPANY, B + 15, B + 15, RUN, COMPANY);
		// One price analysis head per material for 2026005, both with MLStatus '30'.
		TestHost.sql("insert into ECO_MLPriceAnalyseHead (OID, SOID, CompanyCodeID, PlantID, MaterialID, FiscalYear, FiscalPeriod, FiscalYearPeriod, GlobalValuationTypeID, SaleOrderSOID,"
				+ " SaleOrderDtlOID, SaleOrderItemNumber, WBSElementID, MLStatus) values (?, ?, ?, ?, ?, 2026, 5, 2026005, 0, 0, 0, 0, 0, '30'), (?, ?, ?, ?, ?, 2026, 5, 2026005, 0, 0, 0, 0, 0, '30')",
				B + 16, B + 16, COMPANY, PLANT, MATERIAL, B + 17, B + 17, COMPANY, PLANT, MATERIAL2);
		// the first material received 5 for 50
		TestHost.sql("insert into ECO_MaterialLedgerHead (OID, SOID, FiscalYearPeriod) values (?, ?, 2026005)", B + 20, B + 20);
		// A single ZU receipt of 5 for 50 in period 5 under ledger head B+20; TMPS2 has no ledger
		// row, so its receipts are 0/0.
		TestHost.sql("insert into ECO_MaterialLedgerDtl (OID, SOID, POID, PlantID, MaterialID, ValuationTypeID, SalesOrderDtlID, WBSElementID, FiscalYearPeriod, MtlUpdateStructureCategory,"
				+ " BaseQuantity, StockChangeMoney, PriceDifference, TransactionType) values (?, ?, ?, ?, ?, 0, 0, 0, 2026005, 'ZU', 5, 50, 0, 'UP')", B + 21, B + 20, B + 20, PLANT, MATERIAL);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theOpeningIsTheSettledValueOfTheLastSettlementNotReversed() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MLPriceAndValueResult_Rpt");
		context.setPara("FiscalYear", 2026);
		context.setPara("FiscalPeriod", 5);
		context.setPara("CompanyCodeID", COMPANY);
		context.setPara("PlantID", PLANT);
		// Year 2026, period 5, company and plant go in as context parameters and match the seeded
		// 2026005.
		TestHost.call(context, "com.vellelia.erp.co.ml.report.MLPriceAndStockValue.getMLPriceAndStockValueResult");

		// per material: opening quantity/value, receipts, closing quantity/value
		List<Map<String, Object>> rows = ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_MLPriceAndValueResult_Rpt");
		StringBuilder shown = new StringBuilder();
		for (Map<String, Object> row : rows) {
			shown.append(row.get("MaterialCode")).append(' ').append(amount(row, "StockQuantity_C")).append('/').append(amount(row, "StockMoney_C")).append(' ')
					.append(amount(row, "InQuantity")).append('/').append(amount(row, "InStockMoney")).append(' ').append(amount(row, "BalanceQuantity")).append('/')
					.append(amount(row, "StockMoney")).append("; ");
		}
		// Trace: TMPS1 opens at quantity 3 and settled value 33 from period 3, not stock value 30.
		// It receives 5/50 and closes 8/83, that is 3+5 and 33+50. Period 4's settlement has
		// IsReserve 1, so TMPS2 opens at its stock value 40, not the settled 44. With no receipt,
		// it closes 10/40.
		assertEquals("TMPS1 3/33 5/50 8/83; TMPS2 10/40 0/0 10/40; ", shown.toString());
	}

	private static String amount(Map<String, Object> row, String column) {
		// Strips trailing zeros and prints without an exponent, so 83.00 compares as "83" and 40
		// not as 4E+1.
		return new BigDecimal(row.get(column).toString()).stripTrailingZeros().toPlainString();
	}
}
