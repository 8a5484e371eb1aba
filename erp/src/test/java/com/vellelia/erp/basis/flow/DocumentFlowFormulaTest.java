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
 * and, a level below, the documents of the forms configured under it whose rows name it as their source.
 */
public class DocumentFlowFormulaTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EGS_VoucherFlow", "EGS_ParentBillList", "ESD_ItemCategory", "ESD_SaleOrderHead", "ESD_SaleOrderDtl",
				"ESD_OutboundDeliveryHead", "ESD_OutboundDeliveryDtl" }) {
			TestHost.sql("delete from " + table + " where OID between 95100 and 95199");
		}
	}

	@Test
	public void aSalesOrderIsFollowedByItsDelivery() throws Throwable {
		String flow = "insert into EGS_VoucherFlow (OID, SOID, Code, Name, FlowFormKey) values (?, ?, ?, ?, ?)";
		TestHost.sql(flow, 95101L, 95101L, "TISO", "销售订单", "SD_SaleOrder");
		TestHost.sql(flow, 95102L, 95102L, "TIOD", "外向交货", "SD_OutboundDelivery");
		TestHost.sql("insert into EGS_ParentBillList (OID, SOID, POID, ParentBindingKey) values (95103, 95102, 95102, 'SD_SaleOrder')");
		TestHost.sql("insert into ESD_ItemCategory (OID, SOID, Code) values (95104, 95104, 'TAN')");
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (95110, 95110, 'TISO1')");
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, ItemCategoryID) values (95111, 95110, 95110, 10, 95104)");
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber) values (95120, 95120, 'TIOD1')");
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence, SrcFormKey, SrcSOID, SrcOID) values"
				+ " (95121, 95120, 95120, 10, 'SD_SaleOrder', 95110, 95111)");

		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "V_DocumentVoucherFlow");
		String show = "com.vellelia.erp.basis.flow.DocumentFlowFormula.showDocumentFlow";
		TestHost.call(context, show, "SD_SaleOrder", 95110L, 0L);
		DataTable rows = context.getRichDocument().getDataTable("E_DocumentVoucherFlowDtl");
		StringBuilder flows = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			flows.append(rows.getInt(i, "Tree")).append(' ').append(rows.getString(i, "FormKey")).append(' ')
					.append(rows.getString(i, "DocumentNumber")).append(';');
		}
		assertEquals("1 SD_SaleOrder TISO1;2 SD_OutboundDelivery TIOD1;", flows.toString());
	}
}
