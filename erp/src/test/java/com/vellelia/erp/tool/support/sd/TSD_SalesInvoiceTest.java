/*
 * Sets up sale order lines, outbound delivery lines and their billing lines under OIDs counted
 * from B, runs the support tool's sales invoice check in a context of SU_ToolsForm, and asserts
 * through ToolResults which lines were listed, with their recorded and billed quantities. The
 * order-line test writes the recorded billed quantity directly. The delivery-line test builds an
 * invoice instead and calls the invoice formula feedBackOutboundDelivery, so the check compares
 * what that writer actually produced. After each test, cleanUp rolls back, clears the tool's
 * results and deletes OIDs B to B + 99 from every table either test uses.
 */
package com.vellelia.erp.tool.support.sd;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support tool's sales invoice check: a sale order line whose billed quantity, as the invoice writer fills it
 * (OverPushIncQty, OverPushInvoiceQtyInterSale), differs from that of its billing lines is listed; likewise a delivery
 * line, whose billed quantity the invoice's feedback writes (OverPushIncQty, OverPushIncQtyInter).
 */
public class TSD_SalesInvoiceTest {
	/**
	 * The class name by which ToolResults reads and clears this tool's result lines.
	 */
	private static final String TOOL = "com.vellelia.erp.tool.support.sd.TSD_SalesInvoice";
	/**
	 * Base of every OID the tests insert; all of them stay below B + 100, the range that cleanUp
	 * deletes.
	 */
	private static final long B = 1_201_200_400L;

	@Test
	public void orderLineBilledOtherwiseThanItsBillingLinesIsListed() throws Throwable {
		// T120SB is the document number the result query filters on.
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'T120SB')", B, B);
		// both lines record 5 billed; the billing lines hold 5 and 3
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Quantity, OverPushIncQty, OverPushInvoiceQtyInterSale) values (?, ?, ?, 5, 5, 0),"
				+ " (?, ?, ?, 5, 5, 0)", B + 1, B, B, B + 2, B, B);
		// Each billing line points at an order line by SrcSaleOrderDtlOID, with no delivery line
		// (0) and Direction 1: B + 1 is billed 5 as recorded, B + 2 only 3 against its recorded 5.
		TestHost.sql("insert into ESD_SaleBillingDtl (OID, SOID, POID, SrcSaleOrderDtlOID, SrcOutboundDeliveryDtlOID, Direction, Quantity) values (?, ?, ?, ?, 0, 1, 5),"
				+ " (?, ?, ?, ?, 0, 1, 3)", B + 11, B + 10, B + 10, B + 1, B + 12, B + 10, B + 10, B + 2);

		new TSD_SalesInvoice(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// the result's columns: title, OID, DocumentNumber, Quantity, billed, billed intercompany, invQty
		DataTable result = ToolResults.lines(TOOL, "d.Result5, d.Result7", "d.Result3 = 'T120SB'");
		// Only B + 2 disagrees, so there is one row, with the recorded 5 in Result5 and the
		// billing lines' 3 in Result7.
		assertEquals(1, result.size());
		assertEquals("5|3", result.getString(0, 0).replaceAll("\\.0+$", "") + "|" + result.getString(0, 1).replaceAll("\\.0+$", ""));
	}

	@Test
	public void deliveryLineBilledOtherwiseThanItsBillingLinesIsListed() throws Throwable {
		// Each invoice line refers to this billing document type through BillingDocumentTypeID.
		TestHost.sql("insert into ESD_BillingDocumentType (OID, SOID, Code, SDDocumentCategory) values (?, ?, 'T133F2', 'M')", B + 20, B + 20);
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber) values (?, ?, 'T133LF')", B + 30, B + 30);
		// The invoice head B + 40 is the document that the feedback formula opens; it is neither
		// intercompany nor reversed.
		TestHost.sql("insert into ESD_SalesInvoiceHead (OID, SOID, IsInterCompanyInvoice, IsReversed) values (?, ?, 0, 0)", B + 40, B + 40);
		// the invoice bills 5, 4 and 3 of the delivery lines; their billing lines hold 5, 4 and 2
		for (int i = 1; i <= 3; i++) {
			// For i = 1, 2, 3 the delivery lines B + 31 to B + 33 hold 5, 4 and 3, with nothing
			// recorded as billed yet.
			TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Quantity, OverPushIncQty, OverPushIncQtyInter) values (?, ?, ?, ?, 0, 0)",
					B + 30 + i, B + 30, B + 30, 6 - i);
			// Invoice line B + 40 + i bills the full 6 - i of delivery line B + 30 + i.
			TestHost.sql("insert into ESD_SalesInvoiceDtl (OID, SOID, POID, Quantity, BillingDocumentTypeID, SrcOutboundDeliveryBillID, SrcOutboundDeliveryBillDtlID)"
					+ " values (?, ?, ?, ?, ?, ?, ?)", B + 40 + i, B + 40, B + 40, 6 - i, B + 20, B + 30, B + 30 + i);
			// The billing lines mirror the invoice except at i = 3, which holds 2 instead of 3, so
			// only delivery line B + 33 disagrees.
			TestHost.sql("insert into ESD_SaleBillingDtl (OID, SOID, POID, SrcSaleOrderDtlOID, SrcOutboundDeliveryDtlOID, Direction, Quantity) values (?, ?, ?, 0, ?, 1, ?)",
					B + 50 + i, B + 50, B + 50, B + 30 + i, i < 3 ? 6 - i : 2);
		}
		// The feedback of invoice B + 40 writes the billed quantities onto the delivery lines;
		// without this call they would still record 0.
		TestHost.call(SalesFormulaTest.open("SD_SalesInvoice", B + 40), "com.vellelia.erp.sd.function.SalesInvoiceFormula.feedBackOutboundDelivery");

		new TSD_SalesInvoice(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// Adding 0 turns the decimal texts into numbers, so 3.00 reads as 3; group_concat joins
		// all listed rows, so a second listed line would show up after a comma.
		DataTable result = ToolResults.lines(TOOL, "group_concat(concat(d.Result5 + 0, '|', d.Result7 + 0))", "d.Result3 = 'T133LF'");
		// Only B + 33 is listed: 3 recorded by the feedback, 2 held by its billing line.
		assertEquals("3|2", result.getString(0, 0));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		// The list must name every table either test inserts into.
		for (String table : new String[] { "ESD_SaleOrderHead", "ESD_SaleOrderDtl", "ESD_SaleBillingDtl", "ESD_BillingDocumentType", "ESD_OutboundDeliveryHead",
				"ESD_OutboundDeliveryDtl", "ESD_SalesInvoiceHead", "ESD_SalesInvoiceDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}
}
