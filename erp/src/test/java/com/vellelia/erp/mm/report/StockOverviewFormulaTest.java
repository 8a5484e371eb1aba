/*
 * Seeds stock, reservation, order and period rows in the range B..B+999 and runs three report
 * formulas, each on a fresh document context, turning the table each one fills into a short string
 * to compare. The tree test and the sales-order test read EMM_MaterialStorage of MM_StockOverview
 * after processMMBEDataSource, as level:stock type:quantity. The slow-moving test reads
 * EMM_SlowInventoryMove_Rpt and keeps only this class's materials. The period test renders the
 * SqlString the filter formula returns. Cleanup runs both before and after every test, so rows
 * left by an aborted run cannot swell the sums.
 */
package com.vellelia.erp.mm.report;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The stock overview (StockOverviewFormula.processMMBEDataSource on the form MM_StockOverview): the material's stored
 * balances, open reservations and open order lines in a tree of totals, company code, plant and storage location rows, and a
 * sales order line's stock and delivery in one row each under their storage location;
 * the slow-moving stock report (SlowInventoryMoveFormula.queryData on MM_SlowInventoryMove_Rpt): the stock per plant or
 * per storage location with the date of its last movement; the inventory value list's period filter
 * (InventoryValueListFormula.getPeriodFilter on MM_InventoryValueList_Rpt): the company's current, previous or
 * before-previous material period.
 */
public class StockOverviewFormulaTest {
	/**
	 * ZERO is a second material whose only stock row has balance 0, and UNIT is a base unit id
	 * with no row of its own. L1 and L2 are the plant's two storage locations, and the slow-moving
	 * test uses MATERIAL+1 as its second material.
	 */
	private static final long B = 7_769_100_000L, COMPANY = B + 1, PLANT = B + 2, L1 = B + 3, L2 = B + 4, MATERIAL = B + 5, ZERO = B + 6, UNIT = B + 7;
	/**
	 * Every table any test seeds is listed here, because cleanUp deletes each one by the OID range
	 * alone; this also covers rows whose SOID lies elsewhere, such as the valuation areas keyed by
	 * material.
	 */
	private static final String[] TABLES = { "BK_CompanyCode", "BK_Plant", "BK_StorageLocation", "EMM_ItemCategories", "EPP_MRPElementText",
			"EMM_MaterialStorage", "EMM_ReservationDtl", "EMM_PurchaseOrderHead", "EMM_PurchaseOrderDtl", "BK_Material", "EMM_MaterialDocument",
			"EGS_MaterialValuationArea", "EMM_MaterialPeriod", "ESD_SaleOrderHead", "ESD_SaleOrderDtl", "ESD_OutboundDeliveryHead", "ESD_OutboundDeliveryDtl" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theTreeSumsStockReservationAndOrderPerLevel() throws Throwable {
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (?, ?, 'TSOC', '公司')", COMPANY, COMPANY);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TSOP', '工厂', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into BK_StorageLocation (OID, SOID, Code, Name, PlantID) values (?, ?, 'TSO1', '库1', ?), (?, ?, 'TSO2', '库2', ?)", L1, L1,
				PLANT, L2, L2, PLANT);
		TestHost.sql("insert into EMM_ItemCategories (OID, SOID, Code) values (?, ?, 'TSO')", B + 8, B + 8);
		TestHost.sql("insert into EPP_MRPElementText (OID, SOID, Code) values (?, ?, 'AR')", B + 9, B + 9);
		String stock = "insert into EMM_MaterialStorage (OID, SOID, ClientID, MaterialID, PlantID, CompanyCodeID, StorageLocationID, StoragePointID,"
				+ " StockType, SpecialIdentity, IdentityID, BatchCode, QuantityBalance, BaseUnitID, IsBatchRestricted) values (?, ?, 0, ?, ?, ?, ?, 0, ?, '_', 0, '_', ?, ?, 0)";
		// MATERIAL holds 40 of stock type 1 in L1, 25 of type 1 in L2 and 5 of type 2 in L1; ZERO
		// has one row of 0 in L1.
		TestHost.sql(stock, B + 11, B + 11, MATERIAL, PLANT, COMPANY, L1, 1, 40, UNIT);
		TestHost.sql(stock, B + 12, B + 12, MATERIAL, PLANT, COMPANY, L2, 1, 25, UNIT);
		TestHost.sql(stock, B + 13, B + 13, MATERIAL, PLANT, COMPANY, L1, 2, 5, UNIT);
		TestHost.sql(stock, B + 14, B + 14, ZERO, PLANT, COMPANY, L1, 1, 0, UNIT);
		// A reservation of 5 in L1 with nothing picked up, which the tree shows as stock type 101.
		TestHost.sql("insert into EMM_ReservationDtl (OID, SOID, MaterialID, PlantID, CompanyCodeID, StorageLocationID, BaseUnitID, Direction, SpecialIdentity,"
				+ " IdentityID, BatchCode, BaseQuantity, PickupBaseQuantity, IsDeleted, MaterialPlanEffective, MRPElementID) values (?, ?, ?, ?, ?, ?, ?, -1, '_', 0,"
				+ " '_', 5, 0, 0, '_', ?)", B + 21, B + 21, MATERIAL, PLANT, COMPANY, L1, UNIT, B + 9);
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, CompanyCodeID) values (?, ?, ?)", B + 31, B + 31, COMPANY);
		// An order line of 6 into L1, neither a return nor delivery-completed, which the tree
		// shows as stock type 103.
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, MaterialID, PlantID, StorageLocationID, BaseUnitID, UnitID, ItemCategoryID, SpecialIdentity,"
				+ " BatchCode, IsReturnItem, OverPushGRQuantity, Quantity, StatusItem, IsDeliveryCompleted) values (?, ?, ?, ?, ?, ?, ?, ?, '_', '_', 0, 0, 6, 0, 0)",
				B + 32, B + 31, MATERIAL, PLANT, L1, UNIT, UNIT, B + 8);
		// levels 1 to 3 alike (totals, company code, plant): stock types 1 and 2, reservation 101, order 103; then each storage location
		String expected = "";
		// The totals, company code and plant levels sum over both storage locations, so each shows
		// type 1 as 40+25=65, type 2 as 5, reservation 5 and order 6.
		for (int level = 1; level <= 3; level++) {
			expected += level + ":1:65," + level + ":2:5," + level + ":101:5," + level + ":103:6,";
		}
		// At level 4, L1 shows 40, 5, 5 and 6, and L2 shows only its 25 of type 1, because it has
		// no type 2 stock, reservation or order.
		assertEquals(expected + "4:1:40,4:2:5,4:101:5,4:103:6,4:1:25,", overview(MATERIAL));
		// A material whose only balance is 0 gets no rows at all, not even the totals.
		assertEquals("", overview(ZERO));
	}

	@Test
	public void salesOrderStockOfALineInTwoBatchesAndItsDeliveryHaveOneLineRowPerStockType() throws Throwable {
		long order = B + 41, line = B + 42;
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (?, ?, 'TSOC', '公司')", COMPANY, COMPANY);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TSOP', '工厂', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into BK_StorageLocation (OID, SOID, Code, Name, PlantID) values (?, ?, 'TSO1', '库1', ?)", L1, L1, PLANT);
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'TSO-SO')", order, order);
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence) values (?, ?, ?, 10)", line, order, order);
		String stock = "insert into EMM_MaterialStorage (OID, SOID, ClientID, MaterialID, PlantID, CompanyCodeID, StorageLocationID, StoragePointID,"
				+ " StockType, SpecialIdentity, IdentityID, BatchCode, QuantityBalance, BaseUnitID, IsBatchRestricted) values (?, ?, 0, ?, ?, ?, ?, 0, 1, 'E', ?, ?, ?, ?, 0)";
		// Both rows are sales order stock ('E') of the same order line, in two batches holding 3
		// and 4; the delivery line below takes 2 of that line out of L1.
		TestHost.sql(stock, B + 43, B + 43, MATERIAL, PLANT, COMPANY, L1, line, "TSB1", 3, UNIT);
		TestHost.sql(stock, B + 44, B + 44, MATERIAL, PLANT, COMPANY, L1, line, "TSB2", 4, UNIT);
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, ClientID, IsAuto2MSEG) values (?, ?, 0, 0)", B + 45, B + 45);
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, CompanyCodeID, PlantID, StorageLocationID, StoragePointID, MaterialID, BaseUnitID,"
				+ " SpecialIdentity, IdentityID, BatchCode, BaseQuantity, Direction) values (?, ?, ?, ?, ?, ?, 0, ?, ?, 'E', ?, '_', 2, -1)", B + 46, B + 45,
				B + 45, COMPANY, PLANT, L1, MATERIAL, UNIT, line);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_StockOverview");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("MaterialID", MATERIAL);
		document.setHeadFieldValue("BaseUnitID", UNIT);
		document.setHeadFieldValue("SpecialIdentity", "_");
		// Unlike overview(), this test sets these two head fields to 1.
		document.setHeadFieldValue("SelectSpecialStocks", 1);
		document.setHeadFieldValue("DevelopSpecialIdentity", 1);
		TestHost.call(context, "com.vellelia.erp.mm.report.StockOverviewFormula.processMMBEDataSource");
		DataTable rows = document.getDataTable("EMM_MaterialStorage");
		List<String> special = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			// Only rows at level 5 and deeper are kept, since the tree test already covers the
			// upper levels.
			if (rows.getInt(i, "TreeLevel") >= 5) {
				special.add(rows.getInt(i, "TreeLevel") + ":" + rows.getInt(i, "StockType") + ":" + rows.getNumeric(i, "QuantityBalance").intValue());
			}
		}
		// Sorting fixes the order the assertion compares. String order puts "5:105" before "5:1:"
		// because '0' sorts before ':', which is why each level lists the delivery's 2 ahead of
		// the two batches' 3+4=7.
		Collections.sort(special);
		assertEquals("[5:105:2, 5:1:7, 6:105:2, 6:1:7]", special.toString()); // the line's stock of both batches and its delivery
	}

	/** the tree's rows as level:stock type:quantity */
	private static String overview(long material) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_StockOverview");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("MaterialID", material);
		document.setHeadFieldValue("BaseUnitID", UNIT);
		document.setHeadFieldValue("SpecialIdentity", "_");
		TestHost.call(context, "com.vellelia.erp.mm.report.StockOverviewFormula.processMMBEDataSource");
		DataTable rows = document.getDataTable("EMM_MaterialStorage");
		String overview = "";
		// Every row ends in a comma, so a report with no rows yields the empty string.
		for (int i = 0; i < rows.size(); i++) {
			overview += rows.getInt(i, "TreeLevel") + ":" + rows.getInt(i, "StockType") + ":" + rows.getNumeric(i, "QuantityBalance").intValue() + ",";
		}
		return overview;
	}

	@Test
	public void slowMovingStockShowsTheLastMovementPerPlantOrStorageLocation() throws Throwable {
		long m2 = MATERIAL + 1;
		// The two materials' stock: MATERIAL has 3 of normal stock and 1 of special stock 'O' in
		// L1, and m2 has 2 in L2. MATERIAL has two postings in L1 and m2 has one in L2.
		TestHost.sql("insert into BK_Material (OID, SOID, Code, BaseUnitID) values (?, ?, 'TSOM1', ?), (?, ?, 'TSOM2', ?)", MATERIAL, MATERIAL, UNIT, m2, m2, UNIT);
		TestHost.sql("insert into EMM_MaterialStorage (OID, SOID, MaterialID, PlantID, StorageLocationID, SpecialIdentity, StockBalanceQuantity) values"
				+ " (?, ?, ?, ?, ?, '_', 3), (?, ?, ?, ?, ?, 'O', 1), (?, ?, ?, ?, ?, '_', 2)", B + 101, B + 101, MATERIAL, PLANT, L1, B + 102, B + 102,
				MATERIAL, PLANT, L1, B + 103, B + 103, m2, PLANT, L2);
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, MaterialID, PlantID, StorageLocationID, PostingDate) values (?, ?, ?, ?, ?, 20250301),"
				+ " (?, ?, ?, ?, ?, 20250510), (?, ?, ?, ?, ?, 20250601)", B + 111, B + 111, MATERIAL, PLANT, L1, B + 112, B + 112, MATERIAL, PLANT, L1,
				B + 113, B + 113, m2, PLANT, L2);
		// MATERIAL is valued with price type V at a moving price of 2.5, with 5 in stock worth 12.
		// m2 is valued with price type S at a standard price of 1.5, with 2 in stock worth 3.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, GlobalValuationTypeID, StockQuantity, StockValue, PriceType,"
				+ " MovingPrice, StandardPrice) values (?, ?, ?, 0, 5, 12, 'V', 2.5, 2), (?, ?, ?, 0, 2, 3, 'S', 1, 1.5)", B + 121, MATERIAL, PLANT, B + 122,
				m2, PLANT);
		// Per plant, the storage location is 0, the last movement is the later of MATERIAL's two
		// postings, and quantity and money are the valuation area's 5 and 12.
		assertEquals(MATERIAL + " 0 20250510 5 12," + m2 + " 0 20250601 2 3,", slowMoving(0));
		// Per storage location, MATERIAL counts both of its L1 rows, 3+1=4, priced at its moving
		// price, 4×2.5=10. m2's 2 at the standard price 1.5 gives 3.
		assertEquals(MATERIAL + " " + L1 + " 20250510 4 10," + m2 + " " + L2 + " 20250601 2 3,", slowMoving(1));
	}

	/** the report's rows of this test's materials as material, storage location, last movement, quantity, money */
	private static String slowMoving(int perStorageLocation) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_SlowInventoryMove_Rpt");
		context.getRichDocument().setHeadFieldValue("IsDisplayInventory", perStorageLocation);
		TestHost.call(context, "com.vellelia.erp.mm.report.SlowInventoryMoveFormula.queryData");
		DataTable rows = context.getRichDocument().getDataTable("EMM_SlowInventoryMove_Rpt");
		String report = "";
		for (int i = 0; i < rows.size(); i++) {
			if (rows.getLong(i, "MaterialID") < B || rows.getLong(i, "MaterialID") > B + 999) {
				continue; // stock of other materials in this database
			}
			// stripTrailingZeros and toPlainString keep the numbers' scale out of the text, so a
			// stored 12.00 reads as "12".
			report += rows.getLong(i, "MaterialID") + " " + rows.getLong(i, "StorageLocationID") + " " + rows.getLong(i, "PostingDate") + " "
					+ rows.getNumeric(i, "Quantity").stripTrailingZeros().toPlainString() + " " + rows.getNumeric(i, "Money").stripTrailingZeros().toPlainString() + ",";
		}
		return report;
	}

	@Test
	public void theInventoryValueListFiltersTheCurrentPreviousOrBeforePreviousMaterialPeriod() throws Throwable {
		// The company's material period is 2026001, with the previous period as year 2025 period
		// 12 and the one before that as year 2025 period 11.
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYearPeriod, PreviousFiscalYear, PreviousFiscalPeriod,"
				+ " BeforeFiscalYear, BeforeFiscalPeriod) values (?, ?, ?, 2026001, 2025, 12, 2025, 11)", B + 131, B + 131, COMPANY);
		assertEquals(" and t1.FiscalYearPeriod=? [2026001]", periodFilter("0"));
		// The period is passed as a string; "1" picks the previous year and period, joined as
		// year×1000+period: 2025×1000+12 = 2025012.
		assertEquals(" and t1.FiscalYearPeriod=? [2025012]", periodFilter("1"));
		assertEquals(" and t1.FiscalYearPeriod=? [2025011]", periodFilter("2"));
	}

	/** the report's period filter of the company for the period chosen, with its parameters */
	private static String periodFilter(String period) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_InventoryValueList_Rpt");
		context.getRichDocument().setHeadFieldValue("Head_CompanyCodeID", COMPANY);
		context.getRichDocument().setHeadFieldValue("CurrentPeriod", period);
		SqlString filter = (SqlString) TestHost.call(context, "com.vellelia.erp.mm.report.InventoryValueListFormula.getPeriodFilter");
		// Renders the SQL fragment followed by its parameter list, for example " and
		// t1.FiscalYearPeriod=? [2025012]".
		return filter.getSql() + " " + filter.getParameterList();
	}
}
