/*
 * Checks that running the CreateReportForm start listener turns enabled report model rows into
 * forms registered in the global MetaFactory. setUp first clears leftovers through tearDown. It
 * reuses an existing client '000' or inserts one, then stores two models with title, row, field
 * and operation rows whose SOID is the model's OID. The single test invokes the listener once and
 * inspects the generated form's caption, grid and operations.
 */
package com.vellelia.erp.basis.reportmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * The start listener CreateReportForm: every enabled report model of the default client becomes a form ReportShow_CODE,
 * copied from ReportShow, whose grid has a column a title, a row a row info (cells named by column letter and row,
 * or by their field info) and whose operations are the model's.
 */
public class CreateReportFormTest {
	/**
	 * Child rows take OIDs MODEL plus small offsets (11, 12, 21, 22, 31, 41), which stay clear of
	 * the next two constants.
	 */
	private static final long MODEL = 8_611_000_001L, DISABLED = 8_611_000_002L, CLIENT = 8_611_000_003L;
	/**
	 * True when setUp had to insert client '000' because none existed.
	 */
	private boolean madeClient;

	@Before
	public void setUp() throws Throwable {
		// Deletes rows left by an earlier run that stopped before @After, so the inserts with
		// fixed OIDs below don't meet duplicate keys.
		tearDown();
		madeClient = TestHost.query("select count(*) from BK_Client where Code = '000'").getInt(0, 0) == 0;
		if (madeClient) {
			TestHost.sql("insert into BK_Client (OID, SOID, Code, Name) values (?, ?, '000', 'default')", CLIENT, CLIENT);
		}
		// TIRM has Enable 1 and TIRX has Enable 0, so the listener should build a form for TIRM
		// only.
		TestHost.sql("insert into BK_ReportModel (OID, SOID, Code, Name, Enable) values (?, ?, 'TIRM', 'TI报表', 1), (?, ?, 'TIRX', 'TI停用', 0)", MODEL, MODEL,
				DISABLED, DISABLED);
		// Every title sits in row 1 with width 80; Index 1 and 2 give the grid's two columns in
		// that order.
		String title = "insert into BK_Report_TitleInfo (OID, SOID, POID, RowIndex, `Index`, Caption, Width, ExpandType) values (?, ?, ?, 1, ?, ?, 80, 0)";
		TestHost.sql(title, MODEL + 11, MODEL, MODEL, 1, "科目");
		TestHost.sql(title, MODEL + 12, MODEL, MODEL, 2, "金额");
		// Row indexes 1 and 2 become the grid rows row1 and row2.
		String row = "insert into BK_Report_RowInfo (OID, SOID, POID, RowIndex, RowType, Height) values (?, ?, ?, ?, 3, 30)";
		TestHost.sql(row, MODEL + 21, MODEL, MODEL, 1);
		TestHost.sql(row, MODEL + 22, MODEL, MODEL, 2);
		// Row 2, index 2 gets a field info, so that cell is keyed "Amount" with cell type 210;
		// cells without one are named by column letter and row.
		TestHost.sql("insert into BK_Report_FieldInfo (OID, SOID, POID, RowIndex, `Index`, CellKey, CellType, Caption, `Precision`, Scale) values (?, ?, ?, 2, 2, 'Amount', 210, '金额', 16, 2)",
				MODEL + 31, MODEL, MODEL);
		TestHost.sql("insert into BK_Report_Operation (OID, SOID, POID, `Key`, Caption, Content) values (?, ?, ?, 'TIRefresh', '刷新', 'Refresh()')", MODEL + 41, MODEL, MODEL);
	}

	@After
	public void tearDown() throws Throwable {
		// Every inserted report row carries one of the two model OIDs as SOID, so one delete per
		// table removes them all.
		for (String table : new String[] { "BK_Report_TitleInfo", "BK_Report_RowInfo", "BK_Report_FieldInfo", "BK_Report_Operation", "BK_ReportModel" }) {
			TestHost.sql("delete from " + table + " where SOID in (?, ?)", MODEL, DISABLED);
		}
		TestHost.sql("delete from BK_Client where OID = ?", CLIENT);
	}

	@Test
	public void eachEnabledReportModelBecomesAForm() throws Throwable {
		new CreateReportForm().invoke(TestHost.context());

		MetaForm form = MetaFactory.getGlobalInstance().getMetaForm("ReportShow_TIRM");
		assertNotNull(form);
		assertEquals("TI报表", form.getCaption());
		MetaGrid grid = (MetaGrid) form.getAllUIComponents().get("grid0");
		assertEquals(2, grid.getColumnCollection().size());
		assertEquals("金额", grid.getColumnCollection().get(1).getCaption());
		assertEquals(2, grid.getRowCollection().size());
		MetaGridRow first = grid.getRowCollection().get(0);
		assertEquals("row1", first.getKey());
		// Column index 1 of row 1 has no field info, so the cell is named from letter A and row 1.
		assertEquals("A1", first.get(1).getKey());
		MetaGridRow second = grid.getRowCollection().get(1);
		assertEquals("Amount", second.get(2).getKey());
		assertEquals(210, second.get(2).getCellType().intValue());
		assertEquals("刷新", ((MetaOperation) form.getOperationCollection().get("TIRefresh")).getCaption());
		// The disabled model TIRX must yield no form.
		assertEquals(false, MetaFactory.getGlobalInstance().hasMetaForm("ReportShow_TIRX"));
	}
}
