/*
 * Checks BatchModifyFormula.checkDataBeforeSave on a new BatchModifyFormDefine document targeting
 * form FI_AnalysisRepository. definition builds one field row with a given panel and table key. An
 * existing panel and table pass without an exception; an unknown table must raise a
 * MessageException with code BATCHMODIFYFORMULA003.
 */
package com.vellelia.erp.batchmodifyform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** Before a batch modification definition is saved, the panels and tables that its field rows name must exist in the form. */
public class BatchModifyFormulaTest {
	private static final String CHECK = "com.vellelia.erp.batchmodifyform.BatchModifyFormula.checkDataBeforeSave";

	/** a new definition of the form FI_AnalysisRepository with one field row */
	private static RichDocumentContext definition(String panelKey, String tableKey) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "BatchModifyFormDefine");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("FormKey", "FI_AnalysisRepository");
		// appendDetail adds the row; its bookmark addresses the setValue calls below.
		document.appendDetail("BK_BatchModifyFieldInfo");
		Integer row = document.getCurrentBookMark("BK_BatchModifyFieldInfo");
		document.setValue("FieldKey", row, "TT51Field");
		document.setValue("PanelKey", row, panelKey);
		document.setValue("TableKey", row, tableKey);
		return context;
	}

	@Test
	public void aFieldOfAnExistingPanelAndTableIsAcceptedAndAnUnknownTableIsRefused() throws Throwable {
		// Returning normally is the accepted case.
		TestHost.call(definition("MaterialID", "EFI_AnalysisRepository"), CHECK);
		try {
			// Same panel, but a table key the form lacks.
			TestHost.call(definition("MaterialID", "EFI_TT51NoSuchTable"), CHECK);
			fail("a table that the form does not hold");
		} catch (MessageException e) {
			assertEquals("BATCHMODIFYFORMULA003", e.getCode());
		}
	}
}
