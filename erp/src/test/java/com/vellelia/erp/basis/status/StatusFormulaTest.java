/*
 * Checks that StatusFormula.saveNewBill gives a new FM_BudgetAddress document the status assigned
 * as initial to the object type of that form and table. cleanUp runs both before and after the
 * test, deleting by the fixed ids, so a rerun starts empty. The test inserts the type, two
 * statuses and their assignments, calls the formula in a document context, then reads
 * EGS_StatusStore.
 */
package com.vellelia.erp.basis.status;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** A new document gets the initial system statuses of the object type of its form and main table. */
public class StatusFormulaTest {
	/**
	 * The status OIDs follow TYPE; the assignments take TYPE + 3 and TYPE + 4.
	 */
	private static final long TYPE = 5_151_000_101L, CREATED = TYPE + 1, RELEASED = TYPE + 2;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EGS_SystemObjectType where OID = ?", TYPE);
		TestHost.sql("delete from EGS_ERPSystemStatus where OID in (?, ?)", CREATED, RELEASED);
		TestHost.sql("delete from EGS_AssignStatus2Obj where SOID = ?", TYPE);
		// Store rows get OIDs the formula chooses, so they are found by status id instead.
		TestHost.sql("delete from EGS_StatusStore where SystemStatusID in (?, ?)", CREATED, RELEASED);
	}

	@Test
	public void aNewDocumentStoresTheInitialSystemStatusOfItsObjectType() throws Throwable {
		TestHost.sql("insert into EGS_SystemObjectType (OID, SOID, Code, FormKey, BillTableKey) values (?, ?, 'TT51', 'FM_BudgetAddress', 'EFM_BudgetAddress')",
				TYPE, TYPE);
		TestHost.sql("insert into EGS_ERPSystemStatus (OID, SOID, Code, CodeText, IsShowInStatusLine) values (?, ?, 'TT51C', 'TT51C', 1), (?, ?, 'TT51R', 'TT51R', 1)",
				CREATED, CREATED, RELEASED, RELEASED);
		// Only CREATED is assigned with IsInitial 1; RELEASED has 0, hence exactly one stored row
		// is expected.
		TestHost.sql("insert into EGS_AssignStatus2Obj (OID, SOID, ERPSystemStatusID, IsInitial, Position, Priority) values (?, ?, ?, 1, 1, 1), (?, ?, ?, 0, 1, 2)",
				TYPE + 3, TYPE, CREATED, TYPE + 4, TYPE, RELEASED);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FM_BudgetAddress");

		TestHost.call(context, "com.vellelia.erp.basis.status.StatusFormula.saveNewBill");
		DataTable stored = TestHost.query("select SystemStatusID, TableName, TableOID, IsActive from EGS_StatusStore where SystemStatusID in (?, ?)",
				CREATED, RELEASED);
		assertEquals(1, stored.size());
		assertEquals(Long.valueOf(CREATED), stored.getLong(0, "SystemStatusID"));
		assertEquals("EFM_BudgetAddress", stored.getString(0, "TableName"));
		// The stored row points at the new document through its OID.
		assertEquals(context.getRichDocument().getOID(), stored.getLong(0, "TableOID"));
		assertEquals(1, stored.getInt(0, "IsActive").intValue());
	}
}
