/*
 * Runs getSearchData on a TransRequestPrimaryKeys document context, then reads the matches from
 * the document's EGS_FormSearchDtl table. The key "SD_Check" and caption "销售" are parts of the
 * match's key and caption. Exactly one form, SD_CheckSalesScope, must be listed, so both filters
 * apply together.
 */
package com.vellelia.erp.basis.TRansRequestData;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The form search of the transport primary key configuration (form TransRequestPrimaryKeys): forms by key, type and caption. */
public class TransRequestPrimaryKeyFormulaTest {

	@Test
	public void theFormsOfTheKeyTypeAndCaptionAreListed() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "TransRequestPrimaryKeys");
		// Arguments are the key part, the type 0 and the caption part.
		TestHost.call(context, "com.vellelia.erp.basis.TRansRequestData.TransRequestPrimaryKeyFormula.getSearchData", "SD_Check", 0, "销售");
		DataTable found = context.getRichDocument().getDataTable("EGS_FormSearchDtl");
		assertEquals(1, found.size());
		assertEquals("SD_CheckSalesScope 校验销售范围", found.getString(0, "FormKey") + " " + found.getString(0, "FormCaption"));
	}
}
