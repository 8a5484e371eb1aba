/*
 * Builds a form in memory with a PostingDate column and a PostingDate_Head date field that carries
 * a condition, and registers it under TE_TableEditor. For each condition sign, it runs
 * TableEditor.editorCondition on a new document and checks which EPP_ConsumpData rows stay. The
 * head value 20240101 must narrow the rows to 901971 for each sign except -1. With -1, both
 * inserted rows remain.
 */
package com.vellelia.erp.formEdit;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/** The rows of a form's table filtered by the values of its head fields (X_Head for the field X). */
public class TableEditorTest {

	@After
	public void delete() throws Throwable {
		// Only the two inserted rows are removed, and only after the test.
		TestHost.sql("delete from EPP_ConsumpData where OID in (901971, 901972)");
		// the case's form is no form of the solution: later tests go over the solution's forms
		TestHost.context().getMetaFactory().getMetaFormList().remove("TE_TableEditor");
	}

	@Test
	public void aDateHeadFieldOfTheSignsBetweenInLikeAndNoneFiltersTheRows() throws Throwable {
		// Dates are stored as yyyymmdd numbers, and the head value set below uses the same form.
		TestHost.sql("insert into EPP_ConsumpData (OID, SOID, PostingDate) values (901971, 901971, 20240101), (901972, 901972, 20240102)");
		MetaFormLoad load = new MetaFormLoad(0);
		// The form's table has OID and PostingDate. PostingDate_Head binds to no column and takes
		// its filter from its Condition element, which starts at sign 6.
		load.load(new ByteArrayInputStream(("<Form Key=\"TE_TableEditor\"><DataSource><DataObject Key=\"TE_TableEditor\" MainTableKey=\"EPP_ConsumpData\">"
				+ "<TableCollection><Table Key=\"EPP_ConsumpData\" TableMode=\"1\"><Column Key=\"OID\" DataType=\"Long\"/><Column Key=\"PostingDate\" DataType=\"Long\"/></Table>"
				+ "</TableCollection></DataObject></DataSource><Body><Block><UTCDatePicker Key=\"PostingDate\"><DataBinding TableKey=\"EPP_ConsumpData\" ColumnKey=\"PostingDate\"/></UTCDatePicker>"
				+ "<UTCDatePicker Key=\"PostingDate_Head\"><Condition Sign=\"6\"/></UTCDatePicker></Block></Body></Form>").getBytes(StandardCharsets.UTF_8)));
		MetaForm form = (MetaForm) load.getRootMetaObject();
		// Registering the form lets newContext open TE_TableEditor by key, as it would a form of
		// the solution.
		TestHost.context().getMetaFactory().replaceMetaForm("TE_TableEditor", form);
		for (int sign : new int[] { 6, 9, 7, -1 }) {
			// Changes the condition on the form registered above before each new document is
			// opened.
			form.componentByKey("PostingDate_Head").getCondition().setSign(sign);
			RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "TE_TableEditor");
			context.newDocument("TE_TableEditor", null).setHeadFieldValue("PostingDate_Head", 20240101L);
			TestHost.call(context, "com.vellelia.erp.formEdit.TableEditor.editorCondition");
			String rows = TestHost.rows(context.getRichDocument().getDataTable("EPP_ConsumpData"), "OID");
			// With -1, the rows may include others already in the table, so only both inserted
			// rows are required. With any other sign, the result must be exactly 901971.
			assertTrue("sign " + sign + ": " + rows, sign == -1 ? rows.contains("901971,901972") : rows.equals("901971"));
		}
	}
}
