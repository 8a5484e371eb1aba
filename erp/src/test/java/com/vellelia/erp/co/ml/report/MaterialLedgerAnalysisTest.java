/*
 * Checks MaterialLedgerAnalysis.loadData on the price analysis form. setUp seeds a company, plant
 * and material with a standard-price valuation area holding 3 for 30. It adds one ledger document
 * of 2026005 with a receipt and an issue. The test fills the form's head fields and runs loadData.
 * It then renders each row of ECO_MLPriceAnalyseDtl as type, optional ledger key, quantity, value
 * and price difference. The expected string fixes both the grouping and the row order, from
 * opening stock through receipts, stock total and consumption to end stock.
 */
package com.vellelia.erp.co.ml.report;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The material's price analysis (MaterialLedgerAnalysis.loadData on CO_MaterialLedgerPriceAnalyse): the period's ledger rows grouped under opening stock, receipts, stock total, consumption and end stock. */
public class MaterialLedgerAnalysisTest {
	/**
	 * Base of this class's key range; every seeded OID lies in B..B+999, the range tearDown
	 * deletes.
	 */
	private static final long B = 8_749_100_000L;
	private static final long PTYPE = B + 1, COMPANY = B + 2, PLANT = B + 3, MATERIAL = B + 4;
	private static final String[] TABLES = { "BK_PeriodType", "BK_CompanyCode", "BK_Plant", "BK_Material", "EGS_MaterialValuationArea", "ECO_MaterialLedgerHead",
			"ECO_MaterialLedgerDtl" };

	@Before
	public void setUp() throws Throwable {
		// Removes leftovers of an aborted earlier run so the inserts don't meet existing OIDs.
		tearDown();
		// The company's period type: calendar dependent, 12 periods, no special periods.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TMLA', 1, 0, 12, 0)", PTYPE, PTYPE);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TMLA', 'TMLA', ?)", COMPANY, COMPANY, PTYPE);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TMLA', 'TMLA', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, BaseUnitID) values (?, ?, 'TMLA', 'TMLA', 7)", MATERIAL, MATERIAL);
		// standard price 10, in stock 3 for 30 before the period
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, ValuationTypeID, PriceType, StandardPrice, MovingPrice, StockQuantity, StockValue, CurrencyID)"
				+ " values (?, ?, ?, 0, 'S', 10, 10, 3, 30, 1)", B + 5, MATERIAL, PLANT);
		// One ledger head with document number MLA1; both detail rows below point to it through
		// SOID and POID.
		TestHost.sql("insert into ECO_MaterialLedgerHead (OID, SOID, FiscalYearPeriod, DocumentNumber) values (?, ?, 2026005, 'MLA1')", B + 10, B + 10);
		// received from a purchase order 5 for 50 with a difference of 5, issued 2 for 20
		TestHost.sql("insert into ECO_MaterialLedgerDtl (OID, SOID, POID, CompanyCodeID, PlantID, MaterialID, ValuationTypeID, SalesOrderID, SalesOrderItemNumber, WBSElementID,"
				+ " FiscalYear, FiscalPeriod, FiscalYearPeriod, MtlUpdateStructureCategory, OrgProcessCategory, BaseQuantity, ValueOfTotalStock, PriceDifference, ExchRateDifference,"
				+ " PriceType, TransactionType, SpecialIdentity, OrgSrcBillKey, Notes) values (?, ?, ?, ?, ?, ?, 0, 0, 0, 0, 2026, 5, 2026005, 'ZU', 'BB', 5, 50, 5, 0, 'S', '', '', '', ''),"
				+ " (?, ?, ?, ?, ?, ?, 0, 0, 0, 0, 2026, 5, 2026005, 'VN', '_', -2, -20, 0, 0, 'S', '', '', '', '')",
				B + 11, B + 10, B + 10, COMPANY, PLANT, MATERIAL, B + 12, B + 10, B + 10, COMPANY, PLANT, MATERIAL);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theAnalysisGroupsThePeriodsReceiptAndIssueBetweenOpeningAndEndStock() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MaterialLedgerPriceAnalyse");
		// The selection goes in as head field values of the rich document, not as context
		// parameters; 2026 and 5 match the seeded 2026005.
		context.getRichDocument().setHeadFieldValue("PlantID", PLANT);
		context.getRichDocument().setHeadFieldValue("MaterialID", MATERIAL);
		context.getRichDocument().setHeadFieldValue("FiscalYear", 2026);
		context.getRichDocument().setHeadFieldValue("FiscalPeriod", 5);
		TestHost.call(context, "com.vellelia.erp.co.ml.report.MaterialLedgerAnalysis.loadData");

		// per row: its type, quantity/value/difference (the ledger rows carry their OID)
		DataTable rows = context.getRichDocument().get("ECO_MLPriceAnalyseDtl");
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			// Rows with a BillDtlID above zero carry a ledger row's OID and get '#' plus its
			// offset, so B+11 shows as #11; group rows show no key.
			shown.append(rows.getString(i, "MaterialAnalysisType")).append(rows.getLong(i, "BillDtlID") > 0 ? "#" + (rows.getLong(i, "BillDtlID") - B) : "").append(' ')
					.append(amount(rows, i, "BaseQuantity")).append('/').append(amount(rows, i, "Prelimval")).append('/').append(amount(rows, i, "PriceDifference")).append("; ");
		}
		// Trace: both ZZ lines show 3/30 from the valuation area. The ZU receipt 5/50/5 appears at
		// its group, sub-group and ledger row #11. The stock total 8/80/5 is 3+5, 30+50, 0+5. The
		// VN issue, stored as -2/-20, shows as 2/20 on three levels. End stock 6/60/5 is 8-2,
		// 80-20, with difference 5 kept.
		assertEquals("ZZ_期初库存 3/30/0; ZZ_期间未清 3/30/0; ZU_收据 5/50/5; ZU_收据_采购订单 5/50/5; ZU_收据_采购订单#11 5/50/5; WW_库存累计 8/80/5; VN_消耗 2/20/0;"
				+ " VN_消耗_未分配 2/20/0; VN_消耗_未分配#12 2/20/0; EE_期末库存 6/60/5; ", shown.toString());
	}

	private static String amount(DataTable rows, int row, String column) {
		// Reads the cell through getObject and toString, then strips trailing zeros without an
		// exponent, so -20.00 would read "-20" and 50 not 5E+1.
		return new BigDecimal(rows.getObject(row, column).toString()).stripTrailingZeros().toPlainString();
	}
}
