/*
 * Runs fillData on a fresh ESU_ToolClearData document and checks, in the detail table it fills,
 * that the row for module FixedBusiness is marked SystemAdd "System".
 */
package com.vellelia.erp.tool.support.basis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The support tool that lists the forms whose data a clearing run may delete (ESU_ToolClearData). */
public class ClearDataUtilTest {

	@Test
	public void fillDataListsTheFormsOfTheRegistersAsAddedByTheSystem() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "ESU_ToolClearData");
		TestHost.call(context, "com.vellelia.erp.tool.support.basis.ClearDataUtil.fillData");
		// The detail table is read from the same context's document that fillData was called on.
		DataTable dtl = context.getRichDocument().get("ESU_ToolClearDataDtl");
		int row = dtl.findRow("FormModule", "FixedBusiness");
		assertEquals("System", dtl.getString(row, "SystemAdd"));
	}
}
