/*
 * Checks that both WIP cost reports of WIPMaterialAndActivityCost add the material-ledger WIP
 * money to the period's WIP money. setUp seeds a production order of the plant with one BOM
 * component and a material document issuing that component in 2025/9. It adds a valid WIP voucher
 * head with two lines, one for the component and one for an activity type. wipMoney opens the
 * given form and calls the named method with the plant, two zero arguments and the period. It then
 * reads the WIPMoney of the line matching the id.
 */
package com.vellelia.erp.co.ml.report;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** The WIP cost reports of a plant's period: a line's WIP money is the period's WIP money plus its material ledger WIP money. */
public class WIPMaterialAndActivityCostTest {
	private static final long B = 8_799_100_000L;
	/**
	 * Each key is an offset from B, so the deletes over B..B+999 reach every seeded row.
	 */
	private static final long PLANT = B + 1, PRODUCT = B + 2, COMPONENT = B + 3, ORDER = B + 4, ACTIVITY = B + 5, WIP = B + 6;
	private static final String[] TABLES = { "EPP_ProductionOrder", "EPP_ProductionOrder_BOM", "EMM_MaterialDocument", "ECO_WIPVoucherHead", "ECO_WIPVoucherDtl" };

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, ProductPlantID, MaterialID) values (?, ?, ?, ?)", ORDER, ORDER, PLANT, PRODUCT);
		// The BOM line B+7 belongs to ORDER through both SOID and POID.
		TestHost.sql("insert into EPP_ProductionOrder_BOM (OID, SOID, POID, PlantID, MaterialID) values (?, ?, ?, ?, ?)", B + 7, ORDER, ORDER, PLANT, COMPONENT);
		// The material document points back to the order and its BOM line through SrcSOID and
		// SrcOID.
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, SrcSOID, SrcOID, MaterialID, PlantID, FiscalYear, FiscalPeriod) values (?, ?, ?, ?, ?, ?, 2025, 9)",
				B + 8, B + 8, ORDER, B + 7, COMPONENT, PLANT);
		TestHost.sql("insert into ECO_WIPVoucherHead (OID, SOID, ProductionOrderID, ProductMaterialID, PlantID, FiscalYear, FiscalPeriod, IsValID) values (?, ?, ?, ?, ?,"
				+ " 2025, 9, 1)", WIP, WIP, ORDER, PRODUCT, PLANT);
		// The WM line has WIP money 100 and ML WIP money 5 for the component; the WL line has 60
		// and 2 for the activity type.
		TestHost.sql("insert into ECO_WIPVoucherDtl (OID, SOID, POID, SrcPlantID, ItemFiscalYear, ObjectType, MaterialID, ActivityTypeID, WIPMoney9, WIPMLMoney9) values"
				+ " (?, ?, ?, ?, 2025, 'WM', ?, 0, 100, 5), (?, ?, ?, 0, 2025, 'WL', 0, ?, 60, 2)", B + 9, WIP, WIP, PLANT, COMPONENT, B + 10, WIP, WIP, ACTIVITY);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theWIPMoneyAddsTheMaterialLedgerWIPMoney() throws Throwable {
		// 105 = 100 + 5 from the WM line of the component.
		assertEquals("105", wipMoney("CO_MaterialWIPCostRpt", "WIPMaterialCost", "BOM_MaterialID", COMPONENT));
		// 62 = 60 + 2 from the WL line of the activity type.
		assertEquals("62", wipMoney("CO_ActivityWIPCostRpt", "WIPActivityCost", "ActivityTypeID", ACTIVITY));
	}

	/** the WIP money of the shown report's line of that material or activity type */
	private static String wipMoney(String formKey, String method, String key, long id) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		TestHost.call(context, "com.vellelia.erp.co.ml.report.WIPMaterialAndActivityCost." + method, PLANT, 0L, 0L, 2025, 9);
		// The shown table is named after the form key with an E prefix, e.g.
		// ECO_MaterialWIPCostRpt.
		for (Map<String, Object> row : ConsolidationFixture.shownRows(context.getRichDocument(), "E" + formKey)) {
			if (((Number) row.get(key)).longValue() == id) {
				// Normalises the amount, so 105.00 compares as "105".
				return new BigDecimal(row.get("WIPMoney").toString()).stripTrailingZeros().toPlainString();
			}
		}
		// A missing line returns a string that no expectation equals, so the assertion fails with
		// it shown.
		return "no line";
	}
}
