/*
 * Tests DocumentFlowFormula.showDocumentFlow. The tests store flow configuration (an
 * EGS_VoucherFlow row per form, EGS_ParentBillList rows naming the form a flow follows,
 * EGS_VoucherFlowDtl summary fields) and documents whose lines point to their source through
 * SrcFormKey, SrcSOID and SrcOID. The helper flow runs the formula on a V_DocumentVoucherFlow
 * context and flattens the resulting rows into one string, so each test compares a single string.
 * Every inserted row has an OID from 95100 to 95199, the range that cleanUp deletes before and
 * after each test.
 */
package com.vellelia.erp.basis.flow;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The document flow of a document (DocumentFlowFormula.showDocumentFlow on the form V_DocumentVoucherFlow): the document
 * and, a level below, the documents of the forms configured under it whose rows name it as their source; of a line,
 * each row with the summary of its form's flow (a delivery's item category).
 */
public class DocumentFlowFormulaTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EGS_VoucherFlow", "EGS_ParentBillList", "EGS_VoucherFlowDtl", "ESD_ItemCategory", "ESD_SaleOrderHead",
				"ESD_SaleOrderDtl", "ESD_OutboundDeliveryHead", "ESD_OutboundDeliveryDtl", "ESD_SalesInvoiceHead", "ESD_SalesInvoiceDtl", "ESD_SaleBillingHead", "ESD_SaleBillingDtl" }) {
			TestHost.sql("delete from " + table + " where OID between 95100 and 95199");
		}
	}

	/** the flow of a sales order with a delivery under it; the order TISO1 and its delivery TIOD1, each of a line 10 */
	private static void orderAndDelivery() throws Throwable {
		String flow = "insert into EGS_VoucherFlow (OID, SOID, Code, Name, FlowFormKey) values (?, ?, ?, ?, ?)";
		TestHost.sql(flow, 95101L, 95101L, "TISO", "销售订单", "SD_SaleOrder");
		TestHost.sql(flow, 95102L, 95102L, "TIOD", "外向交货", "SD_OutboundDelivery");
		// The delivery's flow (SOID 95102) names SD_SaleOrder as its parent, which places
		// deliveries one level below orders.
		TestHost.sql("insert into EGS_ParentBillList (OID, SOID, POID, ParentBindingKey) values (95103, 95102, 95102, 'SD_SaleOrder')");
		TestHost.sql("insert into ESD_ItemCategory (OID, SOID, Code) values (95104, 95104, 'TAN')");
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (95110, 95110, 'TISO1')");
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, ItemCategoryID) values (95111, 95110, 95110, 10, 95104)");
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber) values (95120, 95120, 'TIOD1')");
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence, SrcFormKey, SrcSOID, SrcOID) values"
				+ " (95121, 95120, 95120, 10, 'SD_SaleOrder', 95110, 95111)");
	}

	@Test
	public void aSalesOrderIsFollowedByItsDelivery() throws Throwable {
		orderAndDelivery();

		// Started from the order, with no line and no summaries: the order appears at level 1 and
		// its delivery at level 2.
		assertEquals("1 SD_SaleOrder TISO1;2 SD_OutboundDelivery TIOD1;", flow("SD_SaleOrder", 95110L, 0L, false));
	}

	@Test
	public void aDeliveryLineShowsItsItemCategoryAndIsFollowedByItsInvoice() throws Throwable {
		String flow = "insert into EGS_VoucherFlow (OID, SOID, Code, Name, FlowFormKey) values (?, ?, ?, ?, ?)";
		TestHost.sql(flow, 95101L, 95101L, "TISO", "销售订单", "SD_SaleOrder");
		TestHost.sql(flow, 95102L, 95102L, "TIOD", "外向交货", "SD_OutboundDelivery");
		TestHost.sql(flow, 95105L, 95105L, "TISI", "销售开票", "SD_SalesInvoice");
		// Two parent rows chain three levels: the delivery under the order and the invoice under
		// the delivery.
		TestHost.sql("insert into EGS_ParentBillList (OID, SOID, POID, ParentBindingKey) values (95103, 95102, 95102, 'SD_SaleOrder'),"
				+ " (95106, 95105, 95105, 'SD_OutboundDelivery')");
		// A summary field for the delivery's flow: its caption and the ItemCategoryID of
		// ESD_OutboundDeliveryDtl, which is shown as the category's name.
		TestHost.sql("insert into EGS_VoucherFlowDtl (OID, SOID, POID, CaptionDescribe, DataType, Field, RefTableKey) values"
				+ " (95107, 95102, 95102, '项目类别', 'Const', 'ItemCategoryID', 'ESD_OutboundDeliveryDtl')");
		TestHost.sql("insert into ESD_ItemCategory (OID, SOID, Code, Name) values (95108, 95108, 'TAN', '标准项目')");
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (95110, 95110, 'TISO1')");
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, ItemCategoryID) values (95111, 95110, 95110, 10, 95108)");
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber) values (95120, 95120, 'TIOD1')");
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence, ItemCategoryID, SrcFormKey, SrcSOID, SrcOID) values"
				+ " (95121, 95120, 95120, 10, 95108, 'SD_SaleOrder', 95110, 95111)");
		TestHost.sql("insert into ESD_SalesInvoiceHead (OID, SOID, DocumentNumber) values (95130, 95130, 'TISI1')");
		TestHost.sql("insert into ESD_SalesInvoiceDtl (OID, SOID, POID, Sequence, SrcFormKey, SrcSOID, SrcOID) values"
				+ " (95131, 95130, 95130, 10, 'SD_OutboundDelivery', 95120, 95121)");

		assertEquals("1 SD_SaleOrder TISO1  /  10 null;2 SD_OutboundDelivery TIOD1  /  10 项目类别: 标准项目 ;3 SD_SalesInvoice TISI1  /  10 null;",
				flow("SD_OutboundDelivery", 95120L, 95121L, true));
	}

	@Test
	public void aDeliveryIsFollowedByItsBillingThatShowsItsOrderAndDelivery() throws Throwable {
		orderAndDelivery();
		// The billing flow is configured under the delivery, so billing documents form a third
		// level after order and delivery.
		TestHost.sql("insert into EGS_VoucherFlow (OID, SOID, Code, Name, FlowFormKey) values (95105, 95105, 'TISB', '开票凭证', 'SD_SaleBilling')");
		TestHost.sql("insert into EGS_ParentBillList (OID, SOID, POID, ParentBindingKey) values (95106, 95105, 95105, 'SD_OutboundDelivery')");
		TestHost.sql("insert into ESD_SaleBillingHead (OID, SOID, DocumentNumber) values (95140, 95140, 'TISB1')");
		TestHost.sql("insert into ESD_SaleBillingDtl (OID, SOID, POID, Sequence, SrcFormKey, SrcSOID, SrcOID) values"
				+ " (95141, 95140, 95140, 10, 'SD_OutboundDelivery', 95120, 95121)");

		String all = "1 SD_SaleOrder TISO1;2 SD_OutboundDelivery TIOD1;3 SD_SaleBilling TISB1;";
		assertEquals(all, flow("SD_SaleOrder", 95110L, 0L, false));
		// Starting from the billing document gives the same rows as starting from the order, so
		// the whole chain is shown from its top.
		assertEquals(all, flow("SD_SaleBilling", 95140L, 0L, false));
	}

	/** the flow's rows: level, form, document number (and summary), each ended by ';' */
	private static String flow(String formKey, long document, long line, boolean summaries) throws Throwable {
		// A fresh context of the flow form; showDocumentFlow fills its E_DocumentVoucherFlowDtl
		// table with the rows read below.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "V_DocumentVoucherFlow");
		TestHost.call(context, "com.vellelia.erp.basis.flow.DocumentFlowFormula.showDocumentFlow", formKey, document, line);
		DataTable rows = context.getRichDocument().getDataTable("E_DocumentVoucherFlowDtl");
		StringBuilder flows = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			// Tree is read as the row's level. The summary is appended only when asked for, so
			// tests without summary fields ignore that column.
			flows.append(rows.getInt(i, "Tree")).append(' ').append(rows.getString(i, "FormKey")).append(' ')
					.append(rows.getString(i, "DocumentNumber")).append(summaries ? " " + rows.getString(i, "DocumentSummary") : "").append(';');
		}
		return flows.toString();
	}
}
