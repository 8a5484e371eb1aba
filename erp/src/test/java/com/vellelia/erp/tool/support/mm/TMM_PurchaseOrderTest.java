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

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		for (String table : new String[] { "EMM_PurchaseOrderDtl", "ESD_OutboundDeliveryHead", "ESD_OutboundDeliveryDtl", "EMM_IncomingInvoiceHead",
				"EMM_IncomingInvoiceDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}
}
