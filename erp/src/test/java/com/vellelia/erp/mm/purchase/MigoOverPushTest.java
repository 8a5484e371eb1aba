/*
 * Inserts one purchase order line and a goods receipt with two lines on it, then calls
 * checkOverPush for each receipt line through the host with the receipt loaded. An empty string
 * means the line is accepted; otherwise the message text comes back. The expected results show
 * that the order line's received quantity and the receipt lines up to the checked one are summed
 * against the ordered quantity plus tolerance, while lines below the checked one are not counted.
 */
package com.vellelia.erp.mm.purchase;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The goods receipt screen's over-delivery check: the lines of a receipt on one purchase order line, each with those
 * above it, may not exceed the ordered quantity with its tolerance.
 */
public class MigoOverPushTest {
	private static final long PLANT = 7_731_002_001L, MATERIAL = 7_731_002_002L, UNIT = 7_731_002_003L, MT101 = 7_731_002_004L;
	private static final long DOCTYPE = 7_731_002_005L, PO = 7_731_002_010L, GR = 7_731_002_020L;
	private static final String CHECK = "com.vellelia.erp.mm.purchase.MigoFormula.checkOverPush";
	/**
	 * cleanUp deletes OIDs 7731002000–7731002999 from each of these tables, so every row the tests
	 * insert has to use this list's tables and stay in that range.
	 */
	private static final String[] TABLES = { "BK_Plant", "BK_Material", "BK_Unit", "EMM_MoveType", "EMM_DocumentTypes", "EMM_PurchaseOrderHead",
			"EMM_PurchaseOrderDtl", "EMM_GoodsReceipt", "EMM_GoodsReceiptDtl" };

	@Before
	public void setUp() throws Throwable {
		// cleanUp is bound only to @After, so setUp calls it first to clear rows an aborted run
		// left behind.
		cleanUp();
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (?, ?, 'TG-P', '一厂')", PLANT, PLANT);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'TG-M', '牛奶')", MATERIAL, MATERIAL);
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Name) values (?, ?, 'TG-PC', '个')", UNIT, UNIT);
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode, Direction) values (?, ?, '101', '101', 1)", MT101, MT101);
		TestHost.sql("insert into EMM_DocumentTypes (OID, SOID, Code, Control) values (?, ?, 'NB', '_')", DOCTYPE, DOCTYPE);
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber, DocumentTypeID, STOType) values (?, ?, 'TG-PO', ?, 0)", PO, PO,
				DOCTYPE);
		// 100 ordered with 10% over-delivery allowed, 50 received
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, MaterialID, PlantID, Quantity, UnitID, OverdeliveryLimit,"
				+ " OverPushGRQuantity, OverPushGRQuantity103, OverPushGRQuantity105, OverPushGRQuantity107, OverPushGRQuantity109,"
				+ " OverPushGRQuantity124, IsReturnItem, IsDeliveryUnlimited) values (?, ?, ?, 10, ?, ?, 100, ?, 10, 50, 0, 0, 0, 0, 0, 0, 0)",
				PO + 1, PO, PO, MATERIAL, PLANT, UNIT);
		TestHost.sql("insert into EMM_GoodsReceipt (OID, SOID, PostingDate) values (?, ?, 20240315)", GR, GR);
		String line = "insert into EMM_GoodsReceiptDtl (OID, SOID, POID, Sequence, MaterialID, PlantID, MoveTypeID, Direction, BusinessQuantity,"
				+ " BusinessUnitID, SrcPOBillID, SrcPOBillDtlID, SrcMSEGBillDtlID) values (?, ?, ?, ?, ?, ?, ?, 1, 30, ?, ?, ?, 0)";
		// Both receipt lines take 30 of the same order line PO + 1, with sequences 1 and 2.
		TestHost.sql(line, GR + 1, GR, GR, 1, MATERIAL, PLANT, MT101, UNIT, PO, PO + 1);
		TestHost.sql(line, GR + 2, GR, GR, 2, MATERIAL, PLANT, MT101, UNIT, PO, PO + 1);
	}

	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7731002000 and 7731002999");
		}
	}

	private static Object check(long line) throws Throwable {
		// Loads the MM_GoodsReceipt document GR and runs the check for one receipt line OID,
		// passing 0L and "A01" as they stand.
		return TestHost.host().call("MM_GoodsReceipt", GR, CHECK, new Object[] { line, 0L, "A01" });
	}

	@Test
	public void receiptLinesOfAnOrderLineMayNotExceedItsOverDeliveryTolerance() throws Throwable {
		assertEquals("", check(GR + 1));
		assertEquals("", check(GR + 2)); // 50 + 30 + 30: the 110 allowed
		TestHost.sql("update EMM_GoodsReceiptDtl set BusinessQuantity = 31 where OID = ?", GR + 2);
		assertEquals("", check(GR + 1));
		assertEquals("订购数量超过了 1.000000  TG-PC : 物料(TG-M)-工厂(TG-P)-存储地点()", check(GR + 2));
	}
}
