package com.vellelia.erp.authority.setup;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The form authority setup kept in the database: the forms whose fields have an authority data element, reached
 * from a menu entry of a TCode, wait for setup until their fields are controlled or marked as needing none.
 */
public class AuthoritySetupFunctionTest {
	private static final String FORM = "PM_MeasurementDocument";
	private static final long FIELD = 9390981L, ENTRY = 9390982L;

	private AuthoritySetupFunction function;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into EAU_AuthorityField (OID, SOID, Code, DataElementKey) values (?, ?, ?, ?)", FIELD, FIELD, "TF_MP", "MeasuringPointID");
		TestHost.sql("insert into EAU_EntryTCodeRelation (OID, SOID, EntryKey, EntryTCode, RefFormKey) values (?, ?, ?, ?, ?)",
				ENTRY, ENTRY, "TF/PM/Measure", "TF01", FORM);
		function = new AuthoritySetupFunction(new RichDocumentContext(TestHost.context()));
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EAU_AuthorityField where OID = ?", FIELD);
		TestHost.sql("delete from EAU_EntryTCodeRelation where OID = ?", ENTRY);
		TestHost.sql("delete from EAU_FormFieldIgnoreAuthority where FormKey = ?", FORM);
	}

	private int formRow(DataTable forms) {
		return forms.fastFindFirst(new String[] { "FormKey" }, new Object[] { FORM });
	}

	@Test
	public void aFormWithAnAuthorityFieldWaitsForSetupUntilItsFieldNeedsNone() throws Throwable {
		// by name, as the setup form calls it
		DataTable todo = (DataTable) TestHost.call("com.vellelia.erp.authority.setup.AuthoritySetupFunction.loadFormInfoTodoAuthority",
				"pmconfig", "", 0, "DB");
		int row = formRow(todo);
		assertEquals("测量凭证", todo.getString(row, "FormCaption"));
		assertEquals(0, todo.getInt(row, "IsControlFormAuth").intValue());
		assertEquals("another project's filter leaves it out", -1, formRow(function.loadFormInfoTodoAuthority("basisconfig", "", 0, "DB")));

		DataTable fields = function.loadFieldInfoTodoAuthority(FORM, "pmconfig", "TF01", "DB");
		assertEquals(1, fields.size());
		assertEquals("MeasuringPointID", fields.getString(0, "FieldKey"));
		assertEquals("AuthorityField", fields.getString(0, "AuthoritySource"));
		assertEquals(0, fields.getInt(0, "IsIgnoreFieldAuth").intValue());
		DataTable tCodes = function.loadFormTCodeRelation(FORM, "DB");
		assertEquals("TF01", tCodes.getString(0, "TCode"));

		function.dealIgnoreFieldAuthority(FORM, "MeasuringPointID", "TF01", "MeasuringPointID", true, "DB");
		assertEquals(1, function.loadFieldInfoTodoAuthority(FORM, "pmconfig", "TF01", "DB").getInt(0, "IsIgnoreFieldAuth").intValue());
		assertEquals(-1, formRow(function.loadFormInfoTodoAuthority("pmconfig", "", 0, "DB")));
		assertEquals(1, function.loadFormTCodeRelation(FORM, "DB").getInt(0, "IsIgnoreFormAuthTCode").intValue());
	}
}
