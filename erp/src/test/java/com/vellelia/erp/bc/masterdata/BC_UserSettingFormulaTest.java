/*
 * Seeds three breakdown lines for one category, puts a stray row into the grid of a new BC_FSItem
 * document, then calls setCategorySubDtl. It checks that the grid then holds only the typed lines,
 * with their characteristic, type, fixed value, item key and default set.
 */
package com.vellelia.erp.bc.masterdata;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The breakdown category of a consolidation item: its lines of a breakdown type above 0 replace the item's grid rows. */
public class BC_UserSettingFormulaTest {
	/**
	 * Every id is an offset from one base, so CATEGORY is 9_309_310_001 and the lines take B+2 to
	 * B+4; cleanup needs only the category id.
	 */
	private static final long B = 9_309_310_000L, CATEGORY = B + 1, FSITEM = B + 11, H14CH = B + 12, SET = B + 21, FIXED = B + 22;

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Runs before as well as after each test, so lines left by an aborted run cannot add rows
		// to the grid.
		TestHost.sql("delete from EBC_BreakdownCgy_Sub where SOID = ?", CATEGORY);
	}

	@Test
	public void theCategorysLinesWithABreakdownTypeReplaceTheGridRows() throws Throwable {
		// Three lines: type 2 for FSITEM with default set SET, type 1 for H14CH with fixed value
		// FIXED, and type 0 for B+13, which must not reach the grid.
		TestHost.sql("insert into EBC_BreakdownCgy_Sub (OID, SOID, BreakdownType, CharacteristicID, DynFixValueID, DynFixValueIDItemKey, DefaultSetID, MaxSetID)"
				+ " values (?, ?, 2, ?, 0, '', ?, 0), (?, ?, 1, ?, ?, 'BC_FSItem', 0, 0), (?, ?, 0, ?, 0, '', 0, 0)",
				B + 2, CATEGORY, FSITEM, SET, B + 3, CATEGORY, H14CH, FIXED, B + 4, CATEGORY, B + 13);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "BC_FSItem");
		DataTable grid = context.getRichDocument().get("BC_FSItemBreakdownCategoryGrid_NODB");
		// This row is absent from the expected result, so the call replaces the grid's rows rather
		// than appending to them.
		grid.setLong(grid.append(), "CharacteristicID", B + 14);
		TestHost.call(context, "com.vellelia.erp.bc.masterdata.BC_UserSettingFormula.setCategorySubDtl", CATEGORY);
		// Read again from the document so the assertions see the table the call left there.
		grid = context.getRichDocument().get("BC_FSItemBreakdownCategoryGrid_NODB");
		assertEquals(2, grid.size());
		// The type is read as a string; the type-2 row has no fixed value, and the type-1 row has
		// no default set.
		Object[][] expected = { { FSITEM, "2", 0L, "", SET }, { H14CH, "1", FIXED, "BC_FSItem", 0L } };
		for (int i = 0; i < 2; i++) {
			assertEquals(expected[i][0], grid.getLong(i, "CharacteristicID"));
			assertEquals(expected[i][1], grid.getString(i, "BreakdownType"));
			assertEquals(expected[i][2], grid.getLong(i, "FixValueID"));
			assertEquals(expected[i][3], grid.getString(i, "FixValueIDItemKey"));
			assertEquals(expected[i][4], grid.getLong(i, "DefaultSetID"));
		}
	}
}
