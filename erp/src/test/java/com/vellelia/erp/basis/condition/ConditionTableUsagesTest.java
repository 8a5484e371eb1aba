package com.vellelia.erp.basis.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * The start makes the condition tables of the usages other than price from their definitions as it makes the price
 * ones: batch determination (H, of inventory management ME, sales V and production CO), service prices (A, MS),
 * material determination (D) and packing instructions (P), each from its template and the fields of its usage's
 * condition field form.
 */
public class ConditionTableUsagesTest {
	private static final long DEFINITION = 7_730_000_000L;
	private static final String[] CODES = { "TU1", "TU2", "TU3", "TU4", "TU5", "TU6" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EGS_DefineConditionTable", "EGS_DefineConditionTableDtl", "EGS_AccessSequence", "EGS_AccessSequenceDtl",
				"EGS_ConditionType", "EGS_Procedure", "EGS_ProcedureDtl" }) {
			TestHost.sql("delete from " + table + " where OID between 7730000000 and 7730009999");
		}
		for (String code : CODES) {
			TestHost.sql("drop table if exists EGS_A_" + code + "_Dtl");
		}
	}

	/** the definition of a condition table of the usage and application, its first field a head field */
	private static void definition(long oid, String code, String usage, String application, String... fields) throws Throwable {
		TestHost.sql("insert into EGS_DefineConditionTable (OID, SOID, Code, Name, TableUsage, Application, IsHasXml, IsIncludeValidPeriod)"
				+ " values (?, ?, ?, ?, ?, ?, 0, 1)", oid, oid, code, code, usage, application);
		for (int i = 0; i < fields.length; i++) {
			TestHost.sql("insert into EGS_DefineConditionTableDtl (OID, SOID, POID, FieldKey, IsCondition, IsHeadField) values (?, ?, ?, ?, 1, ?)",
					oid + 1 + i, oid, oid, fields[i], i == 0 ? 1 : 0);
		}
	}

	@Test
	public void startMakesTheConditionTablesOfTheOtherUsages() throws Throwable {
		definition(DEFINITION, "TU1", "H", "ME", "MoveTypeID", "MaterialID");
		definition(DEFINITION + 10, "TU2", "H", "V", "PlantID", "MaterialID");
		definition(DEFINITION + 20, "TU3", "H", "CO", "PlantID", "MaterialID");
		definition(DEFINITION + 30, "TU4", "A", "MS", "PurchasingOrganizationID", "ServiceID");
		definition(DEFINITION + 40, "TU5", "D", "V", "MaterialID");
		definition(DEFINITION + 50, "TU6", "P", "V", "MaterialID");
		new ConditionTableInitService().invoke(TestHost.context());

		IMetaFactory metaFactory = TestHost.context().getMetaFactory();
		String[] fields = { "IM_Batch", "SD_Batch", "PP_Batch", "MM_Service", "SD_MaterialDetermination", "LG_PO" };
		String[][] columns = { { "MOVETYPEID", "MATERIALID", "SORTSEQUENCEID" }, { "PLANTID", "MATERIALID", "ISSELECTIONDEFINED" },
				{ "PLANTID", "MATERIALID", "BATCHNOSPLITNUM" }, { "PURCHASINGORGANIZATIONID", "SERVICEID", "CONDITIONVALUE" },
				{ "MATERIALID", "REPLACEMATERIALID", "REPLACEMATERIALUNITID" }, { "MATERIALID", "SD_PACKINGINSTRUCTIONSID" } };
		for (int i = 0; i < CODES.length; i++) {
			String form = "A_" + CODES[i];
			assertEquals(CODES[i], metaFactory.getMetaForm(form).getCaption());
			HashSet<String> made = TestHost.context().getDBManager().getTableColumnSet("EGS_" + form + "_Dtl");
			for (String column : columns[i]) {
				assertTrue(column + " in " + made, made.contains(column));
			}
			// the head field is asked for on the query form, and the map to the usage's condition fields is the one its readers name
			String head = TestHost.query("select FieldKey from EGS_DefineConditionTableDtl where SOID = ? and IsHeadField = 1", DEFINITION + 10 * i)
					.getString(0, "FieldKey");
			assertNotNull(form + " " + head, metaFactory.getMetaForm("Cond_" + form).componentByKey(head + "_One"));
			assertNotNull(metaFactory.getMetaCustomObject(ERPMetaMap.class, form + "_" + fields[i] + "_ConditionFields_Map"));
		}
	}
}
