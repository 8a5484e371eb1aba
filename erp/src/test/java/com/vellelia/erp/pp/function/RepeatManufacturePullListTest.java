/*
 * Stocks a plant with reservations and stock for two materials, runs the pull list query in a
 * Cond_PP_PullListQuery context whose parent is the PP_PullListTriggerReplenishment context, and
 * checks what the query writes into the parent's tables. Material SHORT has 4 + 8 = 12 reserved
 * against 10 in stock, while COVERED has 1 reserved against 3. Only SHORT gets a row in
 * EPP_StockAndRequirementList, and its two reservations each get a line in
 * EPP_PullListReplenishment, in requirement date order.
 */
package com.vellelia.erp.pp.function;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The pull list of a plant (PP_PullListTriggerReplenishment, queried from Cond_PP_PullListQuery): the open reservations
 * of each material and storage location against its stock, a row for each material short of stock, and a line for each
 * of its reservations with the stock left for it and what it lacks.
 */
public class RepeatManufacturePullListTest {
	/**
	 * Both materials share one storage location; every OID used falls within the B..B + 999 that
	 * cleanUp deletes.
	 */
	private static final long B = 9_333_100_000L, PLANT = B + 2, SHORT = B + 3, COVERED = B + 6, LOCATION = B + 4;

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EMM_ReservationDtl", "EPP_MRPElementText", "EMM_MaterialStorage" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void aMaterialShortOfStockGetsARowAndEachReservationTheStockLeftForIt() throws Throwable {
		// Each reservation points to this MRP element text, 'MR'.
		TestHost.sql("insert into EPP_MRPElementText (OID, SOID, ClientID, Code, Element, Name) values (?, ?, 0, 'MR', 'MR', 'Reservation')", B + 1, B + 1);
		// The reservations are open: IsFinalIssue, IsDeleted and IsVirtualAssembly are 0, and
		// SrcMaterialID is 0.
		String reservation = "insert into EMM_ReservationDtl (OID, SOID, POID, ClientID, PlantID, MaterialID, SrcMaterialID, StorageLocationID, BaseQuantity,"
				+ " BaseUnitID, RequirementDate, MRPElementTextID, IsFinalIssue, IsDeleted, IsVirtualAssembly) values (?, ?, ?, 0, ?, ?, 0, ?, ?, 0, ?, ?, 0, 0, 0)";
		TestHost.sql(reservation, B + 11, B + 10, B + 10, PLANT, SHORT, LOCATION, 4, 20260101, B + 1);
		TestHost.sql(reservation, B + 12, B + 10, B + 10, PLANT, SHORT, LOCATION, 8, 20260102, B + 1);
		TestHost.sql(reservation, B + 13, B + 10, B + 10, PLANT, COVERED, LOCATION, 1, 20260102, B + 1);
		// SHORT has 10 in stock, and COVERED has 3, which is more than its reservation of 1.
		TestHost.sql("insert into EMM_MaterialStorage (OID, SOID, ClientID, PlantID, MaterialID, StorageLocationID, StockBalanceQuantity) values"
				+ " (?, ?, 0, ?, ?, ?, 10), (?, ?, 0, ?, ?, ?, 3)", B + 21, B + 21, PLANT, SHORT, LOCATION, B + 22, B + 22, PLANT, COVERED, LOCATION);
		RichDocumentContext list = MidContextTool.newContextWithDocument(TestHost.context(), "PP_PullListTriggerReplenishment");
		RichDocumentContext query = MidContextTool.newContextWithDocument(TestHost.context(), "Cond_PP_PullListQuery");
		// With the list context as its parent, the query's results land in the list document,
		// which is where they are read below.
		query.setParentContext(list);
		query.getRichDocument().setHeadFieldValue("PlantID", PLANT);
		TestHost.call(query, "com.vellelia.erp.pp.function.RepeatManufacturePullListFormula.pullListQuery");
		DataTable shortages = list.getRichDocument().getDataTable("EPP_StockAndRequirementList");
		assertEquals(1, shortages.size());
		assertEquals(SHORT, shortages.getLong(0, "SubMaterialID").longValue());
		// Net demand is 4 + 8 = 12, available stock is 10, and the shortfall is 12 - 10 = 2.
		assertEquals("12 10 2", shortages.getNumeric(0, "NetDemandQuantity").stripTrailingZeros().toPlainString() + " "
				+ shortages.getNumeric(0, "AvailableStockQuantity").stripTrailingZeros().toPlainString() + " "
				+ shortages.getNumeric(0, "MissQuantity").stripTrailingZeros().toPlainString());
		DataTable lines = list.getRichDocument().getDataTable("EPP_PullListReplenishment");
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			found.append(lines.getLong(i, "RequirementDate")).append(' ').append(lines.getNumeric(i, "AvailableStockQuantity").stripTrailingZeros().toPlainString())
					.append(' ').append(lines.getNumeric(i, "MissQuantity").stripTrailingZeros().toPlainString()).append(';');
		}
		// The first reservation sees all 10 and lacks 0; the second sees 10 - 4 = 6 and lacks 8 -
		// 6 = 2. COVERED gets no line.
		assertEquals("20260101 10 0;20260102 6 2;", found.toString());
	}
}
