package com.vellelia.erp.basis.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The start makes the condition tables of the usages other than price from their definitions as it makes the price
 * ones: batch determination (H, of inventory management ME, sales V and production CO), service prices (A, MS),
 * material determination (D) and packing instructions (P), each from its template and the fields of its usage's
 * condition field form. A sales order line's material is replaced by the one that the material determination of its
 * order type's procedure finds in a record stored through the generated form.
 */
public class ConditionTableUsagesTest {
	private static final long DEFINITION = 7_730_000_000L, ORDER = 7_730_001_000L, H8M1 = 7_730_000_901L, H8M2 = 7_730_000_902L,
			OTHER = 7_730_000_903L;
	private static final String[] CODES = { "TU1", "TU2", "TU3", "TU4", "TU5", "TU6" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EGS_DefineConditionTable", "EGS_DefineConditionTableDtl", "EGS_AccessSequence", "EGS_AccessSequenceDtl",
				"EGS_ConditionType", "EGS_Procedure", "EGS_ProcedureDtl", "BK_ExchangeRateType", "ESD_SaleDocumentType",
				"ESD_AssignProcedureToSaleDoc", "ESD_SaleOrderHead", "ESD_SaleOrderDtl" }) {
			TestHost.sql("delete from " + table + " where OID between 7730000000 and 7730009999");
		}
		for (String code : CODES) {
			TestHost.sql("drop table if exists EGS_A_" + code + "_Dtl");
		}
		TestHost.sql("drop table if exists EGS_A_H8D_Dtl");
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

	@Test
	public void salesOrderLineTakesTheMaterialItsMaterialDeterminationFinds() throws Throwable {
		// order type H8OR with procedure H8MDP (usage D, V): condition type, access sequence, table H8D on MaterialID
		definition(DEFINITION, "H8D", "D", "V", "MaterialID");
		TestHost.sql("insert into EGS_AccessSequence (OID, SOID, Code) values (?, ?, 'H8AS')", DEFINITION + 10, DEFINITION + 10);
		TestHost.sql("insert into EGS_AccessSequenceDtl (OID, SOID, POID, AccessNumber, DefineConditionTableID, IsExclusives) values (?, ?, ?, 10, ?, 1)",
				DEFINITION + 11, DEFINITION + 10, DEFINITION + 10, DEFINITION);
		TestHost.sql("insert into EGS_ConditionType (OID, SOID, Code, Name, ConditionTypeUsage, Application, AccessSequenceID) values (?, ?, 'H8CT', '物料替代', 'D', 'V', ?)",
				DEFINITION + 20, DEFINITION + 20, DEFINITION + 10);
		TestHost.sql("insert into EGS_Procedure (OID, SOID, Code, ProcedureUsage, Application) values (?, ?, 'H8MDP', 'D', 'V')", DEFINITION + 30, DEFINITION + 30);
		TestHost.sql("insert into EGS_ProcedureDtl (OID, SOID, POID, Step, Counter, ConditionTypeID, ConditionTypeName) values (?, ?, ?, 10, 0, ?, '物料替代')",
				DEFINITION + 31, DEFINITION + 30, DEFINITION + 30, DEFINITION + 20);
		TestHost.sql("insert into ESD_SaleDocumentType (OID, SOID, Code, DocumentCategory) values (?, ?, 'H8OR', 'C')", DEFINITION + 40, DEFINITION + 40);
		TestHost.sql("insert into ESD_AssignProcedureToSaleDoc (OID, SOID, DocumentTypeID, ProcedureID) values (?, ?, ?, ?)", DEFINITION + 41, DEFINITION + 41,
				DEFINITION + 40, DEFINITION + 30);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) select ?, ?, 'M', '标准汇率' from dual where not exists"
				+ " (select 1 from BK_ExchangeRateType where Code = 'M')", DEFINITION + 90, DEFINITION + 90);
		new ConditionTableInitService().invoke(TestHost.context());
		// the record H8M1 -> H8M2, stored through the generated form
		Object[] record = { "MaterialID", H8M1, "ReplaceMaterialID", H8M2, "ConditionTypeID", DEFINITION + 20, "ValidDateFromDate", 20250101L,
				"ValidDateEndDate", 99991231L };
		for (int i = 0; i < record.length; i += 2) {
			TestHost.host().heads.put((String) record[i], record[i + 1]);
		}
		try {
			TestHost.host().call("A_H8D", null, "com.vellelia.erp.function.DocumentFunction.saveObject", new Object[0]);
		} finally {
			TestHost.host().heads.clear();
		}
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber, SaleDocumentTypeID, DocumentDate) values (?, ?, 'H8-SO', ?, 20250610)", ORDER,
				ORDER, DEFINITION + 40);
		String line = "insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, MaterialID, Quantity, BusinessQuantity) values (?, ?, ?, ?, ?, 2, 2)";
		TestHost.sql(line, ORDER + 1, ORDER, ORDER, 10, H8M1);
		TestHost.sql(line, ORDER + 2, ORDER, ORDER, 20, OTHER);

		RichDocumentContext context = SalesFormulaTest.open("SD_SaleOrder", ORDER);
		Object procedure = TestHost.call(context, "com.vellelia.erp.sd.function.SaleOrderFormula.getSubstituteProcedure", DEFINITION + 40);
		for (long dtl : new long[] { ORDER + 1, ORDER + 2 }) {
			TestHost.call(context, "com.vellelia.erp.sd.function.SaleOrderFormula.setSubstituteMaterial", procedure, dtl);
		}
		DataTable lines = context.getRichDocument().getDataTable("ESD_SaleOrderDtl");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			text.append(lines.getLong(i, "MaterialID")).append(' ').append(lines.getLong(i, "BeforeSubstituteMaterialID")).append(';');
		}
		// no record of the other material: that line keeps it
		assertEquals(H8M2 + " " + H8M1 + ";" + OTHER + " 0;", text.toString());
	}
}
