/*
 * Marks an actual costing price as future standard price through
 * MLPriceMaterialUpdate.markFuturePriceFromActualCosting on CO_MLMaterialPriceMarkin. setUp builds
 * a company code, a plant, the material period, two execution logs of the same period each holding
 * a sorted material price, and a standard price valuation area with no future price. The test
 * chooses the period and a from-date, then checks that the valuation area holds 12.5, the price
 * under log ML2, along with that date. tearDown clears the range B to B + 999.
 */
package com.vellelia.erp.co.ml.formula;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** Marking the actual costing's price as future price (MLPriceMaterialUpdate on CO_MLMaterialPriceMarkin): the newest execution log's price, from the chosen date. */
public class MLPriceMaterialUpdateTest {
	private static final long B = 8_799_200_000L;
	private static final long COMPANY = B + 2, PLANT = B + 3, MATERIAL = B + 4;
	private static final String[] TABLES = { "BK_PeriodType", "BK_CompanyCode", "BK_Plant", "EMM_MaterialPeriod", "ECO_MLExecuteLogHead", "ECO_MLSortMaterial",
			"EGS_MaterialValuationArea" };

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TMPU', 1, 0, 12, 0)", B + 1, B + 1);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TMPU', 'TMPU', ?)", COMPANY, COMPANY, B + 1);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TMPU', 'TMPU', ?)", PLANT, PLANT, COMPANY);
		// The material period uses the six-digit 202509, while the logs below use the seven-digit
		// 2025009.
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, ?, 2025, 9, 202509)", B + 5, B + 5, COMPANY);
		// two execution logs of 2025/9: the newer one (ML2) priced the material at 12.5
		TestHost.sql("insert into ECO_MLExecuteLogHead (OID, SOID, CompanyCodeID, Operate, FiscalYearPeriod, DocumentNumber, ClientID) values (?, ?, ?, '20', 2025009, 'ML1', 0),"
				+ " (?, ?, ?, '20', 2025009, 'ML2', 0)", B + 6, B + 6, COMPANY, B + 7, B + 7, COMPANY);
		// Each price row hangs under its log through SOID and POID: B + 8 at 11 under ML1 (B + 6),
		// and B + 9 at 12.5 under ML2 (B + 7).
		TestHost.sql("insert into ECO_MLSortMaterial (OID, SOID, POID, MaterialID, PlantID, GlobalValuationTypeID, WBSElementID, SalesOrderDtlID, Price) values"
				+ " (?, ?, ?, ?, ?, 0, 0, 0, 11), (?, ?, ?, ?, ?, 0, 0, 0, 12.5)", B + 8, B + 6, B + 6, MATERIAL, PLANT, B + 9, B + 7, B + 7, MATERIAL, PLANT);
		// Both future price and from-date start at 0, so any other value after the call was
		// written by it. SOID MATERIAL makes this the material's area.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, CompanyCodeID, ValuationAreaID, GlobalValuationTypeID, PriceType, Status_FI, StandardPrice,"
				+ " FutureStandardPrice, FuturePriceFromDate, PriceQuantity) values (?, ?, ?, ?, 0, 'S', 1, 10, 0, 0, 1)", B + 10, MATERIAL, COMPANY, PLANT);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theNewestLogsPriceIsMarkedAsFuturePrice() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MLMaterialPriceMarkin");
		context.getRichDocument().setHeadFieldValue("CompanyCodeID", COMPANY);
		context.getRichDocument().setHeadFieldValue("FiscalYear", 2025);
		context.getRichDocument().setHeadFieldValue("FiscalPeriod", 9);
		// A yyyymmdd long, which must come back unchanged as FuturePriceFromDate.
		context.getRichDocument().setHeadFieldValue("MarkIn_FromDate", 20251001L);
		TestHost.call(context, "com.vellelia.erp.co.ml.formula.MLPriceMaterialUpdate.markFuturePriceFromActualCosting");

		DataTable area = TestHost.query("select FutureStandardPrice, FuturePriceFromDate from EGS_MaterialValuationArea where OID = ?", B + 10);
		// No stripTrailingZeros here, so the expected "12.50" also pins a stored scale of two.
		assertEquals("12.50 20251001", area.getNumeric(0, "FutureStandardPrice").toPlainString() + " " + area.getLong(0, "FuturePriceFromDate"));
	}
}
