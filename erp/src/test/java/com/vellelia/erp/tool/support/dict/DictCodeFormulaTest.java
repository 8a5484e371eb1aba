/*
 * Inserts one account row that carries a use code, then drives the use code screen through two
 * formulas on one context: the dictionary list fills ESU_UseCodeDictList, and the item list for a
 * chosen table fills ESU_UseCodeDataList. The item list is then asked for again with a where
 * clause added to the table name. The row is deleted after each test by its OID.
 */
package com.vellelia.erp.tool.support.dict;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The use code screen (SU_UseCodeDictList): the dictionaries whose stored main table holds a UseCode, and the items of
 * the table chosen with their use codes; a table name that is no identifier lists nothing.
 */
public class DictCodeFormulaTest {
	/**
	 * Both OID and SOID of the inserted account, the key findRow looks up and the key cleanUp
	 * deletes by.
	 */
	private static final long ITEM = 5_101_900_001L;

	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from BK_Account where OID = ?", ITEM);
	}

	@Test
	public void theUseCodeDictionariesAndTheItemsOfOneAreListed() throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name) values (?, ?, 'TUC1002', 'U1002', '银行存款')", ITEM, ITEM);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SU_UseCodeDictList");
		TestHost.call(context, "com.vellelia.erp.tool.support.dict.DictCodeFormula.genUseCodeDictList");
		DataTable dicts = context.getRichDocument().getDataTable("ESU_UseCodeDictList");
		// The rows are joined into "key=table;" pairs, so one contains check finds a pair wherever
		// its row sits.
		String listed = "";
		for (int i = 0; i < dicts.size(); i++) {
			listed += dicts.getString(i, "DictKey") + "=" + dicts.getString(i, "DictTableName") + ";";
		}
		assertEquals(true, listed.contains("MM_DocumentType=EMM_DocumentType;"));

		String items = "com.vellelia.erp.tool.support.dict.DictCodeFormula.genRelationDictDataList";
		TestHost.call(context, items, "BK_Account");
		DataTable rows = context.getRichDocument().getDataTable("ESU_UseCodeDataList");
		int row = rows.findRow("OID", ITEM);
		assertEquals("U1002 TUC1002 银行存款", rows.getString(row, "UseCode") + " " + rows.getString(row, "DictCode") + " " + rows.getString(row, "DictName"));
		// rows was fetched before this call, so a size of 0 needs the formula to empty that same
		// table object.
		TestHost.call(context, items, "BK_Account where 1=1");
		assertEquals(0, rows.size());
	}
}
