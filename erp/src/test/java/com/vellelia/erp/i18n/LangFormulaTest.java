/*
 * Tests LangFormula against a BK_ProdHierStruc record and its _T translations. Each test inserts
 * one record with a zh-CN and an en-US row, and some add a zh-CN row whose SrcLangOID is another
 * record. Tests switch the session locale, which delete restores from the settings. The checks
 * cover the SQL column that T builds, the fallback text when the session's language has none, the
 * translation dialog loaded from a parent document, and the refusal of a repeated language.
 */
package com.vellelia.erp.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.ColumnInfo;

/** Names in the session's language, from the translation table (_T) of a dictionary. */
public class LangFormulaTest {
	private static final String F = "com.vellelia.erp.i18n.LangFormula.";

	@Before
	public void insert() throws Throwable {
		TestHost.sql("insert into BK_ProdHierStruc (OID, SOID, Code, Name) values (901951, 901951, 'TE_LANG', '层次')");
		TestHost.sql("insert into BK_ProdHierStruc_T (OID, SOID, SrcLangOID, Lang, Name) values "
				+ "(901952, 901951, 901951, 'zh-CN', '层次'), (901953, 901951, 901951, 'en-US', 'Hierarchy')");
	}

	@After
	public void delete() throws Throwable {
		// Restores the locale that tests change, so later tests read names in the configured
		// language.
		TestHost.context().getEnv().setLocale(TestHost.settings().getProperty("locale"));
		TestHost.sql("delete from BK_ProdHierStruc where OID = 901951");
		TestHost.sql("delete from BK_ProdHierStruc_T where SOID = 901951");
	}

	private Object select(String column) throws Throwable {
		// T returns a SQL fragment for the column, which is spliced into the select and read back
		// under the alias X.
		SqlString sql = new SqlString().append("select ").append((SqlString) TestHost.call(F + "T", "BK_ProdHierStruc", column, ""))
				.append("X from BK_ProdHierStruc where OID = 901951");
		return TestHost.context().getResultSet(sql).getObject(0, "X");
	}

	@Test
	public void tSelectsAnI18nColumnInTheSessionsLanguageAndNothingForAnotherColumn() throws Throwable {
		TestHost.context().getEnv().setLocale("en-US");
		assertEquals("Hierarchy", select("Name"));
		// Code has no translation, so the fragment yields an empty string.
		assertEquals("", select("Code"));
	}

	@Test
	public void withoutATextInTheSessionsLanguageTheRecordsOwnFirstTranslationIsShown() throws Throwable {
		// Row 901950 belongs to record 901954 through SrcLangOID but sits under SOID 901951. It is
		// there to check that only the record's own translations are used.
		TestHost.sql("insert into BK_ProdHierStruc_T (OID, SOID, SrcLangOID, Lang, Name) values (901950, 901951, 901954, 'zh-CN', '其他')");
		TestHost.context().getEnv().setLocale("de-DE");
		// There is no de-DE text, and the record's own first translation, zh-CN 层次, is shown
		// rather than row 901950.
		assertEquals("层次", TestHost.host().call("V_ProdHierStruc", 901951L, F + "getMultilLangText", new Object[] { "BK_ProdHierStruc", "Name" }));
	}

	@Test
	public void theTranslationDialogOfOneRecordLeavesTheOtherRecordsTranslationsInTheDocument() throws Throwable {
		TestHost.sql("insert into BK_ProdHierStruc_T (OID, SOID, SrcLangOID, Lang, Name) values (901950, 901951, 901954, 'zh-CN', '其他')");
		RichDocumentContext parent = MidContextTool.newContext(TestHost.context(), "V_ProdHierStruc");
		// The parent's translation table holds all three rows under SOID 901951. It gets an
		// IsEnvLang column before the dialog runs.
		MidContextTool.loadObject(parent, 901951L).getDataTable("BK_ProdHierStruc_T").addColumn(new ColumnInfo("IsEnvLang", DataType.INT));
		MetaFormLoad load = new MetaFormLoad(0);
		load.load(new ByteArrayInputStream("<Form Key=\"TE_Translation\"><DataSource><DataObject Key=\"BK_Translation\"><TableCollection><Table Key=\"BK_Translation\"/></TableCollection></DataObject></DataSource></Form>".getBytes(StandardCharsets.UTF_8)));
		RichDocumentContext dialog = MidContextTool.newContext(parent, "TE_Translation");
		// The dialog is a form built in memory with only an empty BK_Translation table, opened as
		// a child of the parent context.
		dialog.setDocument(new RichDocument((MetaForm) load.getRootMetaObject()));
		TestHost.call(dialog, F + "langLoad", "Name");
		// Only the record's own two translations reach the dialog, while the parent keeps all
		// three rows.
		assertEquals(2, dialog.getRichDocument().getDataTable("BK_Translation").size());
		assertEquals(3, parent.getRichDocument().getDataTable("BK_ProdHierStruc_T").size());
	}

	@Test
	public void aLanguageTwiceIsRefused() throws Throwable {
		// zh-CN and en-US are distinct, so the check passes.
		TestHost.host().call("V_ProdHierStruc", 901951L, F + "checkRepeatLang", new Object[0]);
		// Both translations are now zh-CN, so the same check must refuse with LANGFORMULA000.
		TestHost.sql("update BK_ProdHierStruc_T set Lang = 'zh-CN' where OID = 901953");
		try {
			TestHost.host().call("V_ProdHierStruc", 901951L, F + "checkRepeatLang", new Object[0]);
			fail("two translations of one language");
		} catch (MessageException e) {
			assertEquals("LANGFORMULA000", e.getCode());
		}
	}
}
