package com.vellelia.erp.basis.meta;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The object list of the select-object dialog: the dictionaries' data objects, filtered by key or caption, the chosen ones marked. */
public class MetaFunctionTest {
	private static final String FORMULA = "com.vellelia.erp.basis.meta.MetaFunction.genSelectObjectTable";

	@Test
	public void theDialogListsTheDataObjectsThatMatchTheFilterAndMarksTheChosenOnes() throws Throwable {
		// V_AccountChart, CompanyCode and Account are the shipped dictionaries' data objects; "Co" matches CompanyCode only
		DataTable table = (DataTable) TestHost.call(FORMULA, "DataObjectMulti", "CompanyCode,Account", "Co");
		assertEquals(1, table.size());
		assertEquals("CompanyCode", table.getString(0, "ObjectKey"));
		assertEquals(1, (int) table.getInt(0, "SelectField"));
		table = (DataTable) TestHost.call(FORMULA, "DataObject", "CompanyCode", "Acc");
		assertEquals("V_AccountChart Account", table.getString(0, "ObjectKey") + " " + table.getString(1, "ObjectKey"));
		assertEquals(0, (int) table.getInt(1, "SelectField"));
		// an object type that the dialog does not offer: no rows
		assertEquals(0, ((DataTable) TestHost.call(FORMULA, "Form", "", "")).size());
	}
}
