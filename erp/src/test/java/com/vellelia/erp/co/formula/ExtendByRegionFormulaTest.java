/*
 * Checks, on an unsaved cost element group document, that expanding an interval twice for the same
 * region row leaves one set of generated detail rows instead of adding a second set.
 */
package com.vellelia.erp.co.formula;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The expansion of a cost element interval into rows of a detail table (ExtendByRegionFormula.extendByRegion). */
public class ExtendByRegionFormulaTest {
	@Test
	public void aSecondExpansionReplacesTheRowsOfTheFirst() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_CostElementGroup");
		RichDocument document = context.getRichDocument();
		String table = "ECO_CostElementGroupDtl";
		document.appendDetail(table);
		// The appended row's OID is passed as the region, so the generated rows refer to it
		// through CostElementRegionOID, the first of the fields.
		Long region = document.getCurrentOID(table);
		// A literal query stands in for the element lookup and yields two elements: T1 with OID 11
		// and T2 with OID 12.
		SqlString elements = new SqlString().append("select 'T1' UseCode, 11 OID union all select 'T2', 12");
		String[] fields = { "CostElementRegionOID", "SrcCostElementCode", "CostElementID" };
		for (int i = 0; i < 2; i++) {
			new ExtendByRegionFormula(context).extendByRegion(0, "T1", "T9", region, elements, table, fields);
		}
		DataTable rows = document.getDataTable(table);
		// There are three rows: the region row with no code and element 0, then T1/11 and T2/12.
		// Had the second call added rows instead of replacing them, there would be five.
		assertEquals(" 0,T1 11,T2 12", TestHost.rows(rows, "SrcCostElementCode", "CostElementID"));
	}
}
