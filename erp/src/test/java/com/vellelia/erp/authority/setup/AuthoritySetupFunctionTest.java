package com.vellelia.erp.authority.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.authority.setup.context.RichDocumentSetupContext;
import com.vellelia.erp.authority.setup.entity.SetupOptTCode;
import com.vellelia.erp.authority.setup.executor.AuthoritySetupExecutor4Xml;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The form authority setup kept in the database: the forms whose fields have an authority data element, reached
 * from a menu entry of a TCode, wait for setup until their fields are controlled or marked as needing none.
 */
public class AuthoritySetupFunctionTest {
	private static final String FORM = "PM_MeasurementDocument";
	/**
	 * Fixed OIDs shared by setUp, the tests and tearDown. tearDown deletes by these keys, and by
	 * the ZTF code prefix for the authority objects whose OIDs the function assigns itself.
	 */
	private static final long FIELD = 9390981L, ENTRY = 9390982L, PLANT = 9390983L, TCODE = 9390984L, OBJECT = 9390985L;

	/**
	 * Qualified formula name handed to host.call, so the function is reached by name as a form
	 * would reach it.
	 */
	private static final String CREATE = "com.vellelia.erp.authority.setup.AuthoritySetupFunction.createAuthorityControl";

	private AuthoritySetupFunction function;

	@Before
	public void setUp() throws Throwable {
		// Clearing first lets the inserts below succeed even when an interrupted run left rows
		// behind with the same OIDs.
		tearDown();
		TestHost.sql("insert into EAU_AuthorityField (OID, SOID, Code, DataElementKey) values (?, ?, ?, ?)", FIELD, FIELD, "TF_MP", "MeasuringPointID");
		TestHost.sql("insert into EAU_EntryTCodeRelation (OID, SOID, EntryKey, EntryTCode, RefFormKey) values (?, ?, ?, ?, ?)",
				ENTRY, ENTRY, "TF/PM/Measure", "TF01", FORM);
		// Wraps a fresh RichDocumentContext over the host's context. Each test gets its own
		// function instance from this setUp.
		function = new AuthoritySetupFunction(new RichDocumentContext(TestHost.context()));
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EAU_AuthorityField where OID = ?", FIELD);
		TestHost.sql("delete from EAU_EntryTCodeRelation where OID = ?", ENTRY);
		TestHost.sql("delete from EAU_FormFieldIgnoreAuthority where FormKey = ?", FORM);
		TestHost.sql("delete from EAU_AuthorityField where OID = ?", PLANT);
		TestHost.sql("delete from EGS_TCode where OID = ?", TCODE);
		TestHost.sql("delete from EAU_TCodeAuthorityObjectRelDtl where TCodeID = ?", TCODE);
		// Object texts are deleted before their heads because the join needs the head rows to find
		// the texts by the ZTF code.
		TestHost.sql("delete t from EAU_AuthorityObject_T t join EAU_AuthorityObject o on t.SOID = o.OID where o.Code like 'ZTF%'");
		TestHost.sql("delete from EAU_AuthorityObject where Code like 'ZTF%'");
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
		// The form's only authority field is neither controlled nor ignored yet, so the form is
		// listed as not controlled.
		assertEquals(0, todo.getInt(row, "IsControlFormAuth").intValue());
		assertEquals("another project's filter leaves it out", -1, formRow(function.loadFormInfoTodoAuthority("basisconfig", "", 0, "DB")));

		// Field list of the form under TCode TF01. The one field is found through the data element
		// of the EAU_AuthorityField row, hence the source "AuthorityField".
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

	@Test
	public void aFormWithoutAuthorityFieldsHasNoneToControl() throws Throwable {
		function.loadFormInfoTodoAuthority("pmconfig", "", 0, "DB");
		assertEquals(0, function.loadFormAuthorityFields("InitDataImportedFile", "TF01", "DB").size());
	}

	@Test
	public void controllingFieldsGivesTheirObjectsTheFieldAndTheTCodeTheirRelation() throws Throwable {
		// Adds a second authority field (plant), an enabled TF01 TCode, and an existing object
		// ZTF_OLD whose first field slot already holds the measuring point field.
		TestHost.sql("insert into EAU_AuthorityField (OID, SOID, Code, DataElementKey) values (?, ?, ?, ?)", PLANT, PLANT, "TF_PL", "PlantID");
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code, Enable) values (?, ?, ?, 1)", TCODE, TCODE, "TF01");
		TestHost.sql("insert into EAU_AuthorityObject (OID, SOID, Code, Enable, AuthorityFieldID01) values (?, ?, ?, 1, ?)", OBJECT, OBJECT, "ZTF_OLD", FIELD);
		TestHost.call("com.vellelia.erp.authority.setup.AuthoritySetupFunction.loadFormInfoTodoAuthority", "pmconfig", "", 0, "DB");
		// Each pair maps a data element to the authority object code that should control it.
		// ZTF_NEW does not exist yet, while ZTF_OLD was inserted just above.
		String[][] rows = { { "MeasuringPointID", "ZTF_NEW" }, { "PlantID", "ZTF_OLD" } };
		for (int i = 0; i < rows.length; i++) {
			// Grid rows reach the formula as host heads keyed "column@n", with n counting from 1.
			// So row 0 of the array becomes the keys ending in "@1".
			TestHost.host().heads.put("DataElementKey@" + (i + 1), rows[i][0]);
			TestHost.host().heads.put("AuthoritySource@" + (i + 1), "AuthorityField");
			TestHost.host().heads.put("IsIgnoreFieldAuth@" + (i + 1), 0);
			TestHost.host().heads.put("AuthorityObjectCode@" + (i + 1), rows[i][1]);
		}
		try {
			// The first call, with TF01, creates or extends the objects and their TCode relations.
			// The second, with a blank TCode, must throw the message checked below; the first
			// call's writes stay in place.
			TestHost.host().call("FormAuthorityControl", null, CREATE, new Object[] { FORM, "TF01", "DB" });
			try {
				TestHost.host().call("FormAuthorityControl", null, CREATE, new Object[] { FORM, "", "DB" });
				fail();
			} catch (Throwable e) {
				assertEquals("事务码不能为空！", e.getMessage());
			}
		} finally {
			// Heads are cleared in finally so later calls through the host see no leftover grid
			// values, even after a failed assertion.
			TestHost.host().heads.clear();
		}
		// Only objects related to TF01 are joined, ordered by code so ZTF_NEW comes before
		// ZTF_OLD.
		DataTable objects = TestHost.query("select o.OID, o.AuthorityFieldID01, o.AuthorityFieldID02, r.CheckType from EAU_AuthorityObject o"
				+ " join EAU_TCodeAuthorityObjectRelDtl r on r.AuthorityObjectID = o.OID and r.TCodeID = ? where o.Code like 'ZTF%' order by o.Code", TCODE);
		assertEquals(2, objects.size());
		// ZTF_NEW gets the measuring point field in slot 01 and nothing in slot 02, and its TCode
		// relation uses check type Y.
		assertEquals(FIELD, objects.getLong(0, "AuthorityFieldID01").longValue());
		assertEquals(0, objects.getLong(0, "AuthorityFieldID02").longValue());
		assertEquals("Y", objects.getString(0, "CheckType"));
		// ZTF_OLD keeps its OID and gains the plant field in slot 02, because slot 01 already held
		// the measuring point field.
		assertEquals(OBJECT, objects.getLong(1, "OID").longValue());
		assertEquals(PLANT, objects.getLong(1, "AuthorityFieldID02").longValue());
	}

	@Test
	public void anEntrysOptionalTCodesAreWrittenToTheXmlFileAsOneListOfTheirRows() throws Throwable {
		// A LinkedHashSet keeps TF02 ahead of TF03 in insertion order.
		Set<SetupOptTCode> optTCodes = new LinkedHashSet<>();
		optTCodes.add(SetupOptTCode.newInstance("TF02", ""));
		optTCodes.add(SetupOptTCode.newInstance("TF03", ""));
		// The file goes in the initializeData folder of the authorityConfig project. Recording
		// whether that folder existed lets finally remove only what this test created.
		File folder = new File(TestHost.context().getMetaFactory().getProjectResolver("authorityConfig").getPath(""), "initializeData");
		boolean madeFolder = !folder.exists();
		File file = new File(folder, "EntryTCodeRelation.xml");
		try {
			new AuthoritySetupExecutor4Xml().saveEntryTCodeRelation(FORM, "TF/PM/Measure", "TF01", optTCodes,
					new RichDocumentSetupContext(TestHost.context()));
			String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			// split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
			// number of occurrences: one list element and two row elements. The space after the
			// row tag keeps it from also matching the list tag, which continues with "s>".
			assertEquals(1, xml.split("<EAU_EntryOptTCodeRelations>", -1).length - 1);
			assertEquals(2, xml.split("<EAU_EntryOptTCodeRelation ", -1).length - 1);
		} finally {
			// The file is removed even when an assertion fails, and the folder only if the test
			// made it.
			file.delete();
			if (madeFolder) {
				folder.delete();
			}
		}
	}
}
