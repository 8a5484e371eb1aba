/*
 * Checks two loaders of the material ledger's monthly settlement against rows written straight
 * into the database, reading the results back from the report documents they fill. setUp builds a
 * period type, a company code, a plant, two price analysis heads of 2025/9 and one period balance
 * for M1; the second test adds its own voucher rows. Every key is an offset of B, so tearDown can
 * roll back the host context and then clear each table by the range B to B + 999. setUp calls
 * tearDown first, so rows left by an aborted run cannot collide with the fixed keys.
 */
package com.vellelia.erp.co.cca;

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

/**
 * The material ledger's monthly settlement, its calculation result (MLMonthlySettle.MLCalculationResultLoad): a
 * material still in settlement (status 10) gets its periodic price from the period balance (opening and received money
 * and differences over opening and received quantity) and its closing stock; a settled one keeps its stored price.
 */
public class MLMonthlySettleTest {
	/**
	 * Base of every key in this class; all ids stay within B to B + 999, the range tearDown
	 * deletes.
	 */
	private static final long B = 8_745_500_000L;
	private static final long PERIODS = B + 1, COMPANY = B + 2, PLANT = B + 3, M1 = B + 11, M2 = B + 12;

	@Before
	public void setUp() throws Throwable {
		// Clears leftovers of an earlier run before the inserts, which reuse fixed keys.
		tearDown();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TMLK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TMLC', 'TML company', ?)", COMPANY, COMPANY, PERIODS);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TMLP', 'TML plant', ?)", PLANT, PLANT, COMPANY);
		// Two heads: M1 with status '10' and a stored periodic price of 0, and M2 with status
		// '50', standard price 21 and stored periodic price 22, so the test can tell a computed
		// price from a kept one.
		TestHost.sql("insert into ECO_MLPriceAnalyseHead (OID, SOID, PlantID, MaterialID, FiscalYear, FiscalPeriod, FiscalYearPeriod, GlobalValuationTypeID, SaleOrderSOID,"
				+ " SaleOrderDtlOID, WBSElementID, MLStatus, PriceType, StandardPrice, ValuationClassID, PeriodicPrice) values (?, ?, ?, ?, 2025, 9, 2025009, 0, 0, 0, 0, '10', 'S',"
				+ " 12, 0, 0), (?, ?, ?, ?, 2025, 9, 2025009, 0, 0, 0, 0, '50', 'S', 21, 0, 22)", B + 21, B + 21, PLANT, M1, B + 22, B + 22, PLANT, M2);
		// opening 10 for 100 and 5 difference, received 30 for 375 and 20 difference, closing 40 for 500
		TestHost.sql("insert into ECO_MLPeriodBalance (OID, SOID, PlantID, MaterialID, FiscalYearPeriod, GlobalValuationTypeID, SaleOrderSOID, SaleOrderDtlOID, WBSElementID,"
				+ " StockQuantity_begin, StockMoney_begin, DiffMoney_begin, Quantity_I, StockMoney_I, DiffMoney_I, StockQuantity_end, StockMoney_end) values (?, ?, ?, ?, 2025009,"
				+ " 0, 0, 0, 0, 10, 100, 5, 30, 375, 20, 40, 500)", B + 31, B + 31, PLANT, M1);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolling back first drops what the loaders wrote in the open transaction before the range
		// deletes run.
		TestHost.context().rollback();
		String[] tables = { "BK_PeriodType", "BK_CompanyCode", "BK_Plant", "ECO_MLPriceAnalyseHead", "ECO_MLPeriodBalance", "EFI_VoucherHead", "EFI_VoucherDtl",
				"ECO_MLSettleVoucherDtl" };
		for (String table : tables) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void thePeriodicPriceComesFromThePeriodBalance() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MLMonthlyCalculation_Rpt");
		// Only the plant and the period 2025/9 are set; the remaining arguments are passed as
		// zero.
		TestHost.call(context, "com.vellelia.erp.co.cca.MLMonthlySettle.MLCalculationResultLoad", PLANT, 0L, 0L, 0L, 2025, 9, 0L, 0L);

		List<Map<String, Object>> rows = ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_MLMonthlyCalculation_Rpt");
		assertEquals(2, rows.size());
		for (Map<String, Object> row : rows) {
			boolean inSettlement = ((Number) row.get("MaterialID")).longValue() == M1;
			// M1: (100 + 5 + 375 + 20) / (10 + 30) = 500 / 40 = 12.50; M2 keeps its stored 22, not
			// its standard price 21. compareTo ignores scale, so 12.5 and 12.50 match, and going
			// through toString keeps the check independent of the numeric type the row holds.
			assertEquals(0, new BigDecimal(inSettlement ? "12.50" : "22").compareTo(new BigDecimal(row.get("PeriodicPrice").toString())));
			if (inSettlement) {
				// The closing quantity 40 and money 500 come from the balance's end columns.
				assertEquals(0, new BigDecimal("40").compareTo(new BigDecimal(row.get("StockQuantity").toString())));
				assertEquals(0, new BigDecimal("500").compareTo(new BigDecimal(row.get("TotalMoney").toString())));
			}
		}
	}

	@Test
	public void theAccountDetailSumsTheSettlementLinesOfASaleOrderItem() throws Throwable {
		// Voucher head B + 40 of 2025/9 with voucher type B + 41, which the call below passes as
		// its last argument.
		TestHost.sql("insert into EFI_VoucherHead (OID, SOID, FiscalYear, FiscalPeriod, FiscalYearPeriod, CompanyCodeID, VoucherTypeID, LedgerID) values (?, ?, 2025, 9,"
				+ " 2025009, ?, ?, 0)", B + 40, B + 40, COMPANY, B + 41);
		// The settlement line B + 42 ties material M1 to sales order B + 44, item 20.
		TestHost.sql("insert into ECO_MLSettleVoucherDtl (OID, SOID, PlantID, MaterialID, SalesOrderID, SalesOrderItemNumber, SaleOrderItemID) values (?, ?, ?, ?, ?, 20,"
				+ " ?)", B + 42, B + 43, PLANT, M1, B + 44, B + 45);
		// Two voucher lines of GL account B + 47, both with source B + 42, for -35 and -15.
		TestHost.sql("insert into EFI_VoucherDtl (OID, SOID, GLAccountID, MaterialID, CompanyCodeID, Money, Direction, SrcOID) values (?, ?, ?, ?, ?, -35, -1, ?), (?, ?, ?,"
				+ " ?, ?, -15, -1, ?)", B + 46, B + 40, B + 47, M1, COMPANY, B + 42, B + 48, B + 40, B + 47, M1, COMPANY, B + 42);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_AccountDetailSubjectDifferenceDtl_Rpt");
		TestHost.call(context, "com.vellelia.erp.co.cca.MLMonthlySettle.MLMonthlyACCDetailLoad", B + 47, 2025, 9, COMPANY, B + 41);

		List<Map<String, Object>> rows = ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_AccountDetailSubjectDifferenceDtl_Rpt");
		assertEquals(1, rows.size());
		Map<String, Object> row = rows.get(0);
		assertEquals((B + 44) + " 20 " + M1, row.get("SaleOrderSOID") + " " + row.get("SaleOrderItemNumber") + " " + row.get("MaterialID"));
		// The two lines of the one settlement line are summed into a single row: -35 + -15 = -50.
		assertEquals(-50, ((Number) row.get("PriceDifference")).intValue());
	}
}
