/*
 * Seeds two purchase orders with one workflow instance each, then calls two methods of
 * RestartInstance by name through the host on one SU_BPMTools context. checkWorkFlow must pass for
 * the first order, which has no follow-up documents. fillData then reads the document number, form
 * key and head table name from the head fields and must return only that order's instance. The
 * second order is there to test the filter by number.
 */
package com.vellelia.erp.tool.support.bpm;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The BPM tools form SU_BPMTools: a document without follow-up documents may have its workflow restarted, and the
 * workflow instances of the document number entered are listed with their times, state and starter.
 */
public class RestartInstanceTest {
	/**
	 * The trailing dot lets a method name be appended to form the qualified name the host calls.
	 */
	private static final String TOOL = "com.vellelia.erp.tool.support.bpm.RestartInstance.";

	@Test
	public void documentWithoutFollowUpsPassesAndItsInstanceIsListed() throws Throwable {
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber) values (947001, 947001, 'T947A'), (947002, 947002, 'T947B')");
		TestHost.sql("insert into BPM_Instance (InstanceID, FormKey, OID, FormName, StartTime, InstanceState, BeginOperatorID) values"
				+ " (947101, 'MM_PurchaseOrder', 947001, '采购订单', '2026-12-01 10:00:00', 1, 21),"
				+ " (947102, 'MM_PurchaseOrder', 947002, '采购订单', '2026-12-02 10:00:00', 1, 21)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SU_BPMTools");
		// This step has no assertion; it passes only if the call returns without throwing.
		TestHost.call(context, TOOL + "checkWorkFlow", "MM_PurchaseOrder", 947001L);

		RichDocument doc = context.getRichDocument();
		doc.setHeadFieldValue("Head_DocumentNumber", "T947A");
		doc.setHeadFieldValue("Head_FormKey", "MM_PurchaseOrder");
		doc.setHeadFieldValue("Head_FormTableName", "EMM_PurchaseOrderHead");
		DataTable rows = (DataTable) TestHost.call(context, TOOL + "fillData");
		assertEquals(1, rows.size());
		// The columns checked are the instance id, the order id, the number, state 1 and starter
		// 21, all as seeded for the first order.
		assertEquals("947101|947001|T947A|1|21", String.join("|", rows.getString(0, "instanceID"), rows.getString(0, "FormSOID"),
				rows.getString(0, "documentNumber"), rows.getString(0, "instanceState"), rows.getString(0, "OperatorID")));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from BPM_Instance where InstanceID in (947101, 947102)");
		TestHost.sql("delete from EMM_PurchaseOrderHead where OID in (947001, 947002)");
	}
}
