/*
 * Stores a derivation rule with two structure fields, runs the start listener directly, then
 * checks the form it registers and the columns of the table it creates. Cleanup deletes the stored
 * rule rows by their id range and drops the created table before and after the test.
 */
package com.vellelia.erp.fm.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The start listener of the FM derivation rules: each stored rule becomes a rule form made from the template, with a table
 * holding the template's derived fields (fund center, commitment item) and the structure fields that the rule names.
 */
public class FMDerivationRulesServiceTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EFM_DerivationRulesDict where OID between 2162000000 and 2162000999");
		TestHost.sql("delete from EFM_DerivationRulesDtl where OID between 2162000000 and 2162000999");
		// Dropped so that the listener creates the table anew in each run.
		TestHost.sql("drop table if exists EFM_Rules_T62Dtl");
	}

	@Test
	public void aStoredRuleGetsItsFormAndTableAtTheStart() throws Throwable {
		TestHost.sql("insert into EFM_DerivationRulesDict (OID, SOID, Code, Name) values (2162000001, 2162000001, 'T62', 'Rule')");
		// The rule names CompanyCodeID and CostCenterID.
		TestHost.sql("insert into EFM_DerivationRulesDtl (OID, SOID, POID, Sequence, FiledKey) values (2162000002, 2162000001, 2162000001,"
				+ " 1, 'CompanyCodeID'), (2162000003, 2162000001, 2162000001, 2, 'CostCenterID')");
		new FMDerivationRulesService().invoke(TestHost.context());

		// The form key is FM_Rules_ followed by the rule code.
		MetaForm form = TestHost.context().getMetaFactory().getMetaForm("FM_Rules_T62");
		assertNotNull(form);
		// The first table of the form is EFM_Rules_ followed by the rule code and Dtl.
		assertEquals("EFM_Rules_T62Dtl", form.getDataSource().getDataObject().getTableCollection().get(0).getKey());
		// Reads the created table's columns from the database's information_schema, searched in
		// lower case.
		DataTable columns = TestHost.query("select column_name from information_schema.columns where table_schema = database() and"
				+ " table_name = 'efm_rules_t62dtl'");
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < columns.size(); i++) {
			// Names are lower-cased so the comparison does not depend on how the database reports
			// their case.
			names.add(columns.getString(i, "column_name").toLowerCase());
		}
		// The template's two derived fields come first, followed by the two fields the rule names.
		for (String column : new String[] { "fundcenterid", "commititemid", "companycodeid", "costcenterid" }) {
			assertTrue(column, names.contains(column));
		}
	}
}
