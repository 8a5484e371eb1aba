/*
 * Checks that the material WIP cost report lists exactly one line per BOM material issued to the
 * order in the period. setUp seeds an order with a head material, two BOM lines and one material
 * document per BOM line in 2026/3. It also seeds a valid WIP voucher head without detail lines.
 * The test renders each shown row of ECO_MaterialWIPCostRpt and compares the whole list, so any
 * extra row fails it.
 */
package com.vellelia.erp.co.ml.report;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** The material WIP cost report shows one line per BOM material issued to the order in the period, and no other row. */
public class WIPReportRowsTest {
	private static final long B = 8_101_000_000L;
	/**
	 * Each key is an offset from B, so the deletes over B..B+999 reach every seeded row.
	 */
	private static final long PLANT = B + 1, ORDER = B + 2, HEAD_MATERIAL = B + 3, M1 = B + 4, M2 = B + 5;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		// The order's head material is expected in each line's second field.
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, ProductPlantID, MaterialID, ReceiptQuantity) values (?, ?, ?, ?, 10)", ORDER, ORDER, PLANT, HEAD_MATERIAL);
		// Both BOM lines point to ORDER by SOID only; no POID is set.
		TestHost.sql("insert into EPP_ProductionOrder_BOM (OID, SOID, PlantID, MaterialID) values (?, ?, ?, ?), (?, ?, ?, ?)", B + 11, ORDER, PLANT, M1, B + 12, ORDER, PLANT, M2);
		// Document B+21 issues 4 of M1 for 40 against BOM line B+11, and B+22 issues 6 of M2 for
		// 30 against B+12.
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, SrcSOID, SrcOID, MaterialID, PlantID, FiscalYear, FiscalPeriod, BusinessQuantity, Money) values"
				+ " (?, ?, ?, ?, ?, ?, 2026, 3, 4, 40), (?, ?, ?, ?, ?, ?, 2026, 3, 6, 30)", B + 21, B + 21, ORDER, B + 11, M1, PLANT, B + 22, B + 22, ORDER, B + 12, M2, PLANT);
		// Only a head is seeded for period 2026/3; this test's tearDown list holds no WIP detail
		// table.
		TestHost.sql("insert into ECO_WIPVoucherHead (OID, SOID, ProductionOrderID, PlantID, FiscalYear, FiscalPeriod, IsValID) values (?, ?, ?, ?, 2026, 3, 1)", B + 31, B + 31, ORDER, PLANT);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : new String[] { "EPP_ProductionOrder", "EPP_ProductionOrder_BOM", "EMM_MaterialDocument", "ECO_WIPVoucherHead" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theMaterialReportHoldsJustItsLines() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MaterialWIPCostRpt");
		// Arguments are the plant, two zero arguments, year 2026 and period 3, matching the seeded
		// documents and head.
		TestHost.call(context, "com.vellelia.erp.co.ml.report.WIPMaterialAndActivityCost.WIPMaterialCost", PLANT, 0L, 0L, 2026, 3);
		List<String> lines = new ArrayList<String>();
		for (Map<String, Object> row : ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_MaterialWIPCostRpt")) {
			// Each row becomes order/head material/BOM material/period/object type, so a head row
			// or any extra row shows up as another list entry.
			lines.add(row.get("ProductionOrderID") + "/" + row.get("MaterialID") + "/" + row.get("BOM_MaterialID") + "/" + row.get("FiscalPeriod") + "/" + row.get("ObjectType"));
		}
		String line = ORDER + "/" + HEAD_MATERIAL + "/";
		// The list shows exactly two lines, M1 and then M2, both of period 3 and type WM, in the
		// form's row order.
		assertEquals("[" + line + M1 + "/3/WM, " + line + M2 + "/3/WM]", lines.toString());
	}
}
