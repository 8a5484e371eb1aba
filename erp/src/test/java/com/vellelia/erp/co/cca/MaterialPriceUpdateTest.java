/*
 * Checks a formal material price update run for period 2025/9 of one company code and plant. setUp
 * writes a period type whose period 9 ends on 20250930, a company code, and for each of three
 * materials a valuation row and a released cost estimate. The test then reads back the valuation
 * rows and the price change document the run wrote. tearDown rolls back, deletes the change
 * documents by plant, because the run picks their keys, and clears every other table by the key
 * range B to B + 999; setUp calls it first.
 */
package com.vellelia.erp.co.cca;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The material price update (CostCenterFormula.materialPriceUpdate_Asynchronization, a formal run in the foreground):
 * the released cost estimates of the period give their materials the new current price, and one price change document
 * (form ChangeMaterialPrice) holds a line per material with the old and the new price; an estimate of another period
 * is left.
 */
public class MaterialPriceUpdateTest {
	/**
	 * Keys are offsets of B so that one range delete clears them.
	 */
	private static final long B = 8_745_100_000L;
	private static final long CNY = B + 1, PERIODS = B + 2, COMPANY = B + 3, PLANT = B + 4, M1 = B + 11, M2 = B + 12, M3 = B + 13;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TMPK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2025, 9,"
				+ " 2025009, 20250901, 20250930)", PERIODS + 1, PERIODS + 1, PERIODS);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID) values (?, ?, 'TMPC', 'TM company', ?, ?)", COMPANY, COMPANY, CNY, PERIODS);
		// standard prices 10, 20, 30; the estimates of 2025/9 give 12.50 and 21.00, the third one's is of 2025/10
		Object[][] materials = { { M1, "10", "12.5", 9 }, { M2, "20", "21", 9 }, { M3, "30", "33", 10 } };
		for (Object[] m : materials) {
			long material = (Long) m[0];
			// The valuation row's SOID is the material id, which the test's query orders by; its
			// OID is the material plus 100 and the estimate's plus 200, keeping the keys apart
			// inside the range.
			TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, ValuationTypeID, CompanyCodeID, PriceType, StandardPrice, Current_Price, PriceQuantity,"
					+ " FiscalYear, FiscalPeriod, StockQuantity, StockValue) values (?, ?, ?, 0, ?, 'S', ?, ?, 1, 2025, 9, 0, 0)", material + 100, material, PLANT, COMPANY,
					new BigDecimal((String) m[1]), new BigDecimal((String) m[1]));
			TestHost.sql("insert into ECO_MaterialEstimateVoucherH (OID, SOID, EstimateMaterialID, PlantID, CostStatus, EstimateType, IsValID, FiscalYear, FiscalPeriod,"
					+ " MaterialPrice) values (?, ?, ?, ?, 'VO', '0', 1, 2025, ?, ?)", material + 200, material + 200, material, PLANT, m[3], new BigDecimal((String) m[2]));
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		// Change document lines are removed first, found through their plant, before their heads.
		TestHost.sql("delete from EMM_ChangeMaterialPriceDtl where ItemPlantID = ?", PLANT);
		TestHost.sql("delete from EMM_ChangeMaterialPriceHead where PlantID = ?", PLANT);
		String[] tables = { "BK_PeriodType", "EGS_PeriodTypeDetailList", "BK_CompanyCode", "EGS_MaterialValuationArea", "ECO_MaterialEstimateVoucherH" };
		for (String table : tables) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theReleasedEstimatesOfThePeriodBecomeTheCurrentPricesWithAChangeDocument() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MaterialPriceUpdateResult");
		TestHost.call(context, "com.vellelia.erp.co.formula.CostCenterFormula.materialPriceUpdate_Asynchronization", 2025, 9, COMPANY, PLANT, 0L, 0L, 0, 0);

		// Ordered by SOID, the rows come back as M1, M2, M3.
		DataTable prices = TestHost.query("select Current_Price from EGS_MaterialValuationArea where SOID between ? and ? order by SOID", M1, M3);
		// M1 and M2 take their period 9 estimates, 12.5 and 21; M3's estimate is of period 10, so
		// it keeps its standard price 30.
		String[] expected = { "12.5", "21", "30" };
		for (int i = 0; i < 3; i++) {
			assertEquals(0, new BigDecimal(expected[i]).compareTo(prices.getNumeric(i, "Current_Price")));
		}
		DataTable lines = TestHost.query("select d.MaterialID, d.CurrentPrice, d.NewPrice, h.PostingDate from EMM_ChangeMaterialPriceDtl d join EMM_ChangeMaterialPriceHead h"
				+ " on h.OID = d.SOID where h.PlantID = ? order by d.MaterialID", PLANT);
		// One line each for M1 and M2 and none for M3; ordered by material, index 1 is M2.
		assertEquals(2, lines.size());
		assertEquals(M2, lines.getLong(1, "MaterialID").longValue());
		assertEquals(0, new BigDecimal("20").compareTo(lines.getNumeric(1, "CurrentPrice")));
		assertEquals(0, new BigDecimal("21").compareTo(lines.getNumeric(1, "NewPrice")));
		// The posting date is the end date of period 9 from the period type's detail row.
		assertEquals(20250930L, lines.getLong(0, "PostingDate").longValue());
	}
}
