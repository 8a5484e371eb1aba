package com.vellelia.erp.basis.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * The start listener makes each defined condition table: the price condition table A_code (from the template, its
 * detail table EGS_A_code_Dtl carrying the condition fields, made in the database), its query form Cond_A_code and
 * its map to the condition fields, for sales as for purchasing; its condition records keep their validity periods apart.
 */
public class ConditionTableInitServiceTest {
	private static final long DEFINITION = 7_700_009_001L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EGS_DefineConditionTable", "EGS_DefineConditionTableDtl" }) {
			TestHost.sql("delete from " + table + " where OID between 7700009000 and 7700009999");
		}
		for (String code : new String[] { "TG1", "TG2", "TG3" }) {
			TestHost.sql("drop table if exists EGS_A_" + code + "_Dtl");
		}
	}

	@Test
	public void startMakesTheDefinedPriceConditionTable() throws Throwable {
		TestHost.sql("insert into EGS_DefineConditionTable (OID, SOID, Code, Name, TableUsage, Application, IsHasXml) values (?, ?, 'TG1', '采购组织/物料', 'A', 'M', 0)",
				DEFINITION, DEFINITION);
		String field = "insert into EGS_DefineConditionTableDtl (OID, SOID, POID, FieldKey, IsCondition, IsHeadField) values (?, ?, ?, ?, 1, ?)";
		TestHost.sql(field, DEFINITION + 1, DEFINITION, DEFINITION, "PurchasingOrganizationID", 1);
		TestHost.sql(field, DEFINITION + 2, DEFINITION, DEFINITION, "MaterialID", 0);

		new ConditionTableInitService().invoke(TestHost.context());

		IMetaFactory metaFactory = TestHost.context().getMetaFactory();
		MetaForm table = metaFactory.getMetaForm("A_TG1");
		assertEquals("采购组织/物料", table.getCaption());
		assertNotNull(table.getDataSource().getDataObject().getTable("EGS_A_TG1_Dtl"));
		HashSet<String> columns = TestHost.context().getDBManager().getTableColumnSet("EGS_A_TG1_Dtl");
		for (String column : new String[] { "PURCHASINGORGANIZATIONID", "MATERIALID", "CONDITIONTYPEID", "CONDITIONVALUE" }) {
			assertTrue(column + " in " + columns, columns.contains(column));
		}
		// the head field is asked for on the query form
		assertNotNull(metaFactory.getMetaForm("Cond_A_TG1").componentByKey("PurchasingOrganizationID_One"));

		// a record entered later for a part of an earlier one's validity takes that part: the earlier one keeps the rest
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "A_TG1");
		DataTable records = context.getRichDocument().getDataTable("EGS_A_TG1_Dtl");
		record(records, 20240101L, 20241231L, "10");
		record(records, 20240301L, 20240630L, "12");
		TestHost.call(context, "com.vellelia.erp.basis.condition.ConditionRecordManager.checkValidPeriodRepeat", "MaterialID");
		StringBuilder validity = new StringBuilder();
		for (int i = 0; i < records.size(); i++) {
			validity.append(records.getLong(i, "ValidDateFromDate")).append('-').append(records.getLong(i, "ValidDateEndDate")).append(' ')
					.append(records.getNumeric(i, "ConditionValue").stripTrailingZeros().toPlainString()).append(';');
		}
		assertEquals("20240101-20240229 10;20240301-20240630 12;20240701-20241231 10;", validity.toString());
	}

	@Test
	public void startMakesTheSalesTableBesideThePurchaseOne() throws Throwable {
		String definition = "insert into EGS_DefineConditionTable (OID, SOID, Code, Name, TableUsage, Application, IsHasXml) values (?, ?, ?, ?, 'A', ?, 0)";
		TestHost.sql(definition, DEFINITION + 10, DEFINITION + 10, "TG2", "销售组织/客户/物料", "V");
		TestHost.sql(definition, DEFINITION + 20, DEFINITION + 20, "TG3", "采购组织/物料", "M");
		String field = "insert into EGS_DefineConditionTableDtl (OID, SOID, POID, FieldKey, IsCondition, IsHeadField) values (?, ?, ?, ?, 1, ?)";
		TestHost.sql(field, DEFINITION + 11, DEFINITION + 10, DEFINITION + 10, "SaleOrganizationID", 1);
		TestHost.sql(field, DEFINITION + 12, DEFINITION + 10, DEFINITION + 10, "CustomerID", 0);
		TestHost.sql(field, DEFINITION + 13, DEFINITION + 10, DEFINITION + 10, "MaterialID", 0);
		TestHost.sql(field, DEFINITION + 21, DEFINITION + 20, DEFINITION + 20, "PurchasingOrganizationID", 1);
		TestHost.sql(field, DEFINITION + 22, DEFINITION + 20, DEFINITION + 20, "MaterialID", 0);

		new ConditionTableInitService().invoke(TestHost.context());
		// run again in the same process, it builds the tables it made before anew
		new ConditionTableInitService().invoke(TestHost.context());

		HashSet<String> sales = TestHost.context().getDBManager().getTableColumnSet("EGS_A_TG2_Dtl");
		for (String column : new String[] { "SALEORGANIZATIONID", "CUSTOMERID", "MATERIALID", "CONDITIONVALUE" }) {
			assertTrue(column + " in " + sales, sales.contains(column));
		}
		assertTrue(TestHost.context().getDBManager().getTableColumnSet("EGS_A_TG3_Dtl").contains("PURCHASINGORGANIZATIONID"));
		// the sales organization is asked for on the query form, with its caption from the sales condition fields
		assertEquals("销售组织", TestHost.context().getMetaFactory().getMetaForm("Cond_A_TG2").componentByKey("SaleOrganizationID_One").getCaption());
	}

	private static void record(DataTable records, Long from, Long to, String value) throws Throwable {
		int row = records.append();
		records.setLong(row, "OID", TestHost.context().getAutoID());
		records.setLong(row, "MaterialID", 7_700_009_100L);
		records.setLong(row, "ValidDateFromDate", from);
		records.setLong(row, "ValidDateEndDate", to);
		records.setNumeric(row, "ConditionValue", new BigDecimal(value));
	}
}
