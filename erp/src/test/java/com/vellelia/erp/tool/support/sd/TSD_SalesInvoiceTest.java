package com.vellelia.erp.tool.support.sd;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support tool's sales invoice check: a sale order line whose billed quantity, as the invoice writer fills it
 * (OverPushIncQty, OverPushInvoiceQtyInterSale), differs from that of its billing lines is listed.
 */
public class TSD_SalesInvoiceTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.sd.TSD_SalesInvoice";
	private static final long B = 1_201_200_400L;

	@Test
	public void orderLineBilledOtherwiseThanItsBillingLinesIsListed() throws Throwable {
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (?, ?, 'T120SB')", B, B);
		// both lines record 5 billed; the billing lines hold 5 and 3
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Quantity, OverPushIncQty, OverPushInvoiceQtyInterSale) values (?, ?, ?, 5, 5, 0),"
				+ " (?, ?, ?, 5, 5, 0)", B + 1, B, B, B + 2, B, B);
		TestHost.sql("insert into ESD_SaleBillingDtl (OID, SOID, POID, SrcSaleOrderDtlOID, SrcOutboundDeliveryDtlOID, Direction, Quantity) values (?, ?, ?, ?, 0, 1, 5),"
				+ " (?, ?, ?, ?, 0, 1, 3)", B + 11, B + 10, B + 10, B + 1, B + 12, B + 10, B + 10, B + 2);

		new TSD_SalesInvoice(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// the result's columns: title, OID, DocumentNumber, Quantity, billed, billed intercompany, invQty
		DataTable result = ToolResults.lines(TOOL, "d.Result5, d.Result7", "d.Result3 = 'T120SB'");
		assertEquals(1, result.size());
		assertEquals("5|3", result.getString(0, 0).replaceAll("\\.0+$", "") + "|" + result.getString(0, 1).replaceAll("\\.0+$", ""));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		for (String table : new String[] { "ESD_SaleOrderHead", "ESD_SaleOrderDtl", "ESD_SaleBillingDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}
}
