/*
 * Inserts a sale order head, its lines and outbound deliveries under OIDs counted from B, runs the
 * support tool's sale order check in a context of the form SU_ToolsForm, and reads the tool's
 * result lines back through ToolResults to assert which order lines were listed. The first test
 * expects a line whose posted quantity differs from its goods-issued deliveries, and a fully
 * posted line still marked open. The second expects a line pushed without any delivery, and one
 * whose only delivery is not goods-issued. After each test, cleanUp rolls back, clears the tool's
 * results and deletes OIDs from B to B + 99, so every OID a test uses must stay in that range.
 */
package com.vellelia.erp.tool.support.sd;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support tool's sale order check: a line whose posted delivery quantity (OverPushOutboundQuantityPost) differs from
 * that of its goods-issued deliveries, and a fully posted line whose delivery status (DeliveryStauts) is still open,
 * are listed.
 */
public class TSD_SaleOrderTest {
	/**
	 * The class name by which ToolResults reads and clears this tool's result lines.
	 */
	private static final String TOOL = "com.vellelia.erp.tool.support.sd.TSD_SaleOrder";
	/**
	 * Base of every OID the tests insert: the first test uses B to B + 13, the second B + 20 to B
	 * + 31, both inside the range that cleanUp deletes.
	 */
	private static final long B = 1_201_200_300L;

	@Test
	public void linePostedOtherwiseThanItsDeliveriesOrStillOpenIsListed() throws Throwable {
		// The result query filters on the document number T120SO, which the tool writes into
		// Result3; head and lines share SOID B.
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber, DeliveryStatus) values (?, ?, 'T120SO', 'B')", B, B);
		// line 1 consistent; line 2 posted in full but open; line 3 posted 4 against 6 issued
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Quantity, PushedOutboundDeliveryQuantity, OverPushOutboundQuantityPost, DeliveryStauts,"
				+ " IsUnLimitedTolerance) values (?, ?, ?, 10, 10, 10, 'C', 0), (?, ?, ?, 10, 10, 10, 'B', 0), (?, ?, ?, 10, 6, 4, 'B', 0)",
				B + 1, B, B, B + 2, B, B, B + 3, B, B);
		// IsPostGoodsIssue 1 makes this delivery goods-issued, so its lines count against the
		// posted quantities of the order lines.
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, IsPostGoodsIssue) values (?, ?, 1)", B + 10, B + 10);
		// The delivery lines point back through SrcSaleOrderDtlOID to order lines B + 1, B + 2 and
		// B + 3 with 10, 10 and 6, each without a parent delivery line (0).
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, SrcSaleOrderDtlOID, Quantity, ParentOutboundDeliveryDtlOID) values (?, ?, ?, ?, 10, 0),"
				+ " (?, ?, ?, ?, 10, 0), (?, ?, ?, ?, 6, 0)", B + 11, B + 10, B + 10, B + 1, B + 12, B + 10, B + 10, B + 2, B + 13, B + 10, B + 10, B + 3);

		new TSD_SaleOrder(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// the result's columns: title, SOID, DocumentNumber, OID, ..., DeliveryStatus, BusinessQuantity_out
		DataTable result = ToolResults.lines(TOOL, "d.Result4, d.Result8, d.Result9", "d.Result3 = 'T120SO' order by d.Result4");
		// Line B + 1 (posted 10, delivered 10, status C) agrees on every count and must not be
		// listed, which leaves two rows.
		assertEquals(2, result.size());
		// The rows are ordered by Result4, the line OID, so B + 2 comes first; its Result8 is the
		// still-open status B.
		assertEquals((B + 2) + "|B", result.getString(0, 0) + "|" + result.getString(0, 1));
		// For B + 3, Result9 holds the issued 6 against the posted 4; the regex strips a trailing
		// decimal part such as ".00", so the check holds whatever the column's scale.
		assertEquals((B + 3) + "|6", result.getString(1, 0) + "|" + result.getString(1, 2).replaceAll("\\.0+$", ""));
	}

	@Test
	public void lineWithoutDeliveriesOrWithoutPostedOnesIsListed() throws Throwable {
		// A separate document number, T168SO, keeps this test's result filter off the first test's
		// lines.
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber, DeliveryStatus) values (?, ?, 'T168SO', 'B')", B + 20, B + 20);
		// line 21 pushed 5 without any delivery; line 22 posted 3 with its delivery of 3 not issued
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Quantity, PushedOutboundDeliveryQuantity, OverPushOutboundQuantityPost, DeliveryStauts,"
				+ " IsUnLimitedTolerance) values (?, ?, ?, 10, 5, 0, 'B', 0), (?, ?, ?, 10, 3, 3, 'B', 0)", B + 21, B + 20, B + 20, B + 22, B + 20, B + 20);
		// IsPostGoodsIssue 0: the delivery of line B + 22 exists but is not issued, so its posted
		// 3 has no posted delivery to match.
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, IsPostGoodsIssue) values (?, ?, 0)", B + 30, B + 30);
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, SrcSaleOrderDtlOID, Quantity, ParentOutboundDeliveryDtlOID) values (?, ?, ?, ?, 3, 0)",
				B + 31, B + 30, B + 30, B + 22);

		new TSD_SaleOrder(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		DataTable result = ToolResults.lines(TOOL, "d.Result4, d.Result1", "d.Result3 = 'T168SO' order by d.Result4");
		assertEquals(2, result.size());
		// Result1 holds the check's title; B + 21 pushed 5 with no delivery line at all and is
		// listed under the title of the generated-quantity comparison.
		assertEquals((B + 21) + "|外向交货单生成数量比较", result.getString(0, 0) + "|" + result.getString(0, 1));
		// B + 22 is listed under the other title, that of the posted-quantity comparison, because
		// its delivery of 3 is not goods-issued.
		assertEquals((B + 22) + "|外向交货单过账数量比较", result.getString(1, 0) + "|" + result.getString(1, 1));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		// The list must name every table that either test inserts into, or rows outside the
		// rollback would stay behind for the next run.
		for (String table : new String[] { "ESD_SaleOrderHead", "ESD_SaleOrderDtl", "ESD_OutboundDeliveryHead", "ESD_OutboundDeliveryDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}
}
