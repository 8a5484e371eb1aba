/*
 * Tests, run against the test database, that a cost element group's detail lines get their
 * CostElementID from the element whose code matches in the group's own controlling area. Also
 * tests that a code range is expanded into one detail line for each element it covers. Every row
 * the tests insert has an OID between B and B+99, and cleanUp deletes that range, so each test
 * starts from the same data.
 */
package com.vellelia.erp.co.formula;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** A stored cost element group's lines of single codes get the cost elements of those codes in the group's controlling area. */
public class CostElementFormulaTest {
	/**
	 * Base of every OID these tests insert; cleanUp removes only B..B+99, so any new fixture row
	 * must stay below B+100.
	 */
	static final long B = 9_240_000_000L;

	/**
	 * Running cleanup both before and after each test removes rows left by an aborted run as well
	 * as the test's own rows.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "ECO_CostElementGroup", "ECO_CostElementGroupDtl", "ECO_CostElement" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99);
		}
	}

	@Test
	public void theCodesOfAStoredGroupAreLookedUpInItsControllingArea() throws Throwable {
		// Group B belongs to controlling area B+1, and its detail line (POID B) carries only the
		// code T92CE, with no element.
		TestHost.sql("insert into ECO_CostElementGroup (OID, SOID, ControllingAreaID) values (?, ?, ?)", B, B, B + 1);
		TestHost.sql("insert into ECO_CostElementGroupDtl (OID, SOID, POID, SrcCostElementCode, Sequence) values (?, ?, ?, 'T92CE', 1)", B + 2, B, B);
		String element = "insert into ECO_CostElement (OID, SOID, Code, UseCode, ControllingAreaID, ClientID) values (?, ?, 'T92CE', 'T92CE', ?, ?)";
		TestHost.sql(element, B + 3, B + 3, B + 1, TestHost.context().getClientID());
		// Both elements share code T92CE, so only the controlling area filter can make the result
		// B+3 rather than B+4.
		TestHost.sql(element, B + 4, B + 4, B + 9, TestHost.context().getClientID()); // the code in another controlling area
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "CO_CostElementGroup");
		// The group is loaded from the database by OID, so the formula sees the stored controlling
		// area B+1.
		context.setDocument(MidContextTool.loadObjectByID(context, "CO_CostElementGroup", B));
		TestHost.call(context, "com.vellelia.erp.co.formula.CostElementFormula.getCostElementIDByCostElementCode");
		assertEquals(B + 3, context.getRichDocument().getDataTable("ECO_CostElementGroupDtl").getLong(0, "CostElementID").longValue());
	}

	@Test
	public void aCodeRangeLineIsExpandedIntoLinesOfItsElementsInTheControllingArea() throws Throwable {
		String element = "insert into ECO_CostElement (OID, SOID, Code, UseCode, ControllingAreaID, ClientID) values (?, ?, ?, ?, ?, ?)";
		TestHost.sql(element, B + 3, B + 3, "T151C1", "T151C1", B + 1, TestHost.context().getClientID());
		TestHost.sql(element, B + 4, B + 4, "T151C2", "T151C2", B + 1, TestHost.context().getClientID());
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_CostElementGroup");
		context.getRichDocument().appendDetail("ECO_CostElementGroupDtl");
		// Area B+1 and the bounds T151C1..T151C2 cover both elements inserted above.
		TestHost.call(context, "com.vellelia.erp.co.formula.CostElementFormula.extendCostElementByCostElementRegion", B + 1, 0, "T151C1", "T151C2");
		DataTable lines = context.getRichDocument().getDataTable("ECO_CostElementGroupDtl");
		// Row 0 is the line appended above, and rows 1 and 2 are the expanded elements, so there
		// are 3 in all.
		assertEquals(3, lines.size());
		for (int i = 1; i <= 2; i++) {
			assertEquals(B + 1, lines.getLong(i, "ControllingAreaID").longValue());
			assertEquals("T151C" + i, lines.getString(i, "SrcCostElementCode"));
			// B+2+i gives B+3 for T151C1 and B+4 for T151C2, the OIDs inserted above.
			assertEquals(B + 2 + i, lines.getLong(i, "CostElementID").longValue());
		}
	}
}
