package com.vellelia.erp.tool.support.mm;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support tool's purchase order check: an order line whose quantity pushed to outbound deliveries differs from that
 * of its goods-issued deliveries (the delivery head's IsPostGoodsIssue), and one whose invoiced quantity differs from
 * its invoices' (none counting as 0), are listed.
 */
public class TMM_PurchaseOrderTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.mm.TMM_PurchaseOrder";
	private static final long B = 1_201_200_100L;

	@Test
	public void lineWhoseDeliveriesOrInvoicesDifferIsListed() throws Throwable {
		// line 1 consistent; line 2 issued 3 of 5; line 3 invoiced 2 of 4
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, DocumentNumber, Quantity, PushedSTOQuantity, PushedGRQuantity, PushedGIQuantity1,"
				+ " PushedGIQuantity2) values (?, ?, ?, 'T120PO', 5, 5, 0, 2, 0), (?, ?, ?, 'T120PO', 5, 5, 0, 0, 0), (?, ?, ?, 'T120PO', 5, 0, 0, 4, 0)",
				B + 1, B, B, B + 2, B, B, B + 3, B, B);
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, IsPostGoodsIssue) values (?, ?, 1), (?, ?, 0)", B + 10, B + 10, B + 11, B + 11);
		// the not yet issued delivery of line 1 does not count
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, SrcPurchaseOrderDtlOID, Quantity, ParentOutboundDeliveryDtlOID) values (?, ?, ?, ?, 5, 0),"
				+ " (?, ?, ?, ?, 3, 0), (?, ?, ?, ?, 7, 0)", B + 20, B + 10, B + 10, B + 1, B + 21, B + 10, B + 10, B + 2, B + 22, B + 11, B + 11, B + 1);
		TestHost.sql("insert into EMM_IncomingInvoiceHead (OID, SOID, IsParkInvoice) values (?, ?, 0)", B + 30, B + 30);
		TestHost.sql("insert into EMM_IncomingInvoiceDtl (OID, SOID, POID, SrcPurchaseOrderDtlOID, TransactionHandle, Quantity, SrcConditionRecordOID)"
				+ " values (?, ?, ?, ?, 1, 2, 0), (?, ?, ?, ?, 1, 2, 0)", B + 31, B + 30, B + 30, B + 1, B + 32, B + 30, B + 30, B + 3);

		new TMM_PurchaseOrder(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// the result's columns: Title, DocumentNumber, OID, ...
		DataTable result = ToolResults.lines(TOOL, "d.Result3", "d.Result2 = 'T120PO' order by d.Result3");
		assertEquals(2, result.size());
		assertEquals(String.valueOf(B + 2), result.getString(0, 0));
		assertEquals(String.valueOf(B + 3), result.getString(1, 0));
	}

	/** check_3: the line's received quantity against its material documents of the move types 101, 102, 122, 123 (returns by Direction -1) */
	@Test
	public void lineWhoseReceiptsDifferFromItsMaterialDocumentsIsListed() throws Throwable {
		// line 1: 5 pushed, received 6, returned 2 (net 4); line 2: 3 pushed, received 3 (a 261 issue does not count)
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, DocumentNumber, Quantity, PushedSTOQuantity, PushedGRQuantity, PushedGIQuantity1,"
				+ " PushedGIQuantity2) values (?, ?, ?, 'T130PO', 5, 0, 5, 0, 0), (?, ?, ?, 'T130PO', 3, 0, 3, 0, 0)", B + 41, B + 40, B + 40, B + 42, B + 40, B + 40);
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code) values (?, ?, '101'), (?, ?, '122'), (?, ?, '261')", B + 50, B + 50, B + 51, B + 51, B + 52, B + 52);
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, SrcPurchaseOrderDtlOID, MoveTypeID, Direction, Quantity, IsMBSHideShow) values (?, ?, ?, ?, 1, 6, 0),"
				+ " (?, ?, ?, ?, -1, 2, 0), (?, ?, ?, ?, 1, 3, 0), (?, ?, ?, ?, -1, 3, 0)", B + 60, B + 60, B + 41, B + 50, B + 61, B + 60, B + 41, B + 51,
				B + 62, B + 60, B + 42, B + 50, B + 63, B + 60, B + 42, B + 52);

		new TMM_PurchaseOrder(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// Title, DocumentNumber, OID, SOID, Quantity, PushedGRQuantity, BusinessQuantity
		DataTable result = ToolResults.lines(TOOL, "concat(d.Result3, ' ', d.Result6 + 0, ' ', d.Result7 + 0)", "d.Result2 = 'T130PO'");
		assertEquals(1, result.size());
		assertEquals((B + 41) + " 5 4", result.getString(0, 0));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		for (String table : new String[] { "EMM_PurchaseOrderDtl", "ESD_OutboundDeliveryHead", "ESD_OutboundDeliveryDtl", "EMM_IncomingInvoiceHead",
				"EMM_IncomingInvoiceDtl", "EMM_MoveType", "EMM_MaterialDocument" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}
}
