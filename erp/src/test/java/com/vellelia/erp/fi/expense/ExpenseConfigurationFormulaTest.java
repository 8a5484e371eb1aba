/*
 * Seeds one rejection reason with a name row in the context's locale, then calls
 * setExpenseRejectionID on a new ECS_AuditDialog document and reads the ID it wrote.
 */
package com.vellelia.erp.fi.expense;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The audit dialog of an expense claim (ExpenseConfigurationFormula.setExpenseRejectionID): the rejection reason chosen
 * by its name in the user's language.
 */
public class ExpenseConfigurationFormulaTest {
	private static final long REASON = 8_745_000_001L;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into ECS_ExpenseRejection (OID, SOID) values (?, ?)", REASON, REASON);
		// The name row's Lang is the context locale, so a lookup in the user's language finds it.
		TestHost.sql("insert into EECS_ExpenseRejection_T (OID, SOID, POID, Lang, Name) values (?, ?, ?, ?, 'TI amount wrong')", REASON + 1, REASON, REASON,
				TestHost.context().getEnv().getLocale());
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EECS_ExpenseRejection_T where SOID = ?", REASON);
		TestHost.sql("delete from ECS_ExpenseRejection where OID = ?", REASON);
	}

	@Test
	public void theReasonIsFoundByItsName() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "ECS_AuditDialog");
		TestHost.call(context, "com.vellelia.erp.fi.expense.ExpenseConfigurationFormula.setExpenseRejectionID", "TI amount wrong");
		// The formula writes the found OID into row 0 of EECS_AuditDialog.
		assertEquals(REASON, context.getRichDocument().getDataTable("EECS_AuditDialog").getLong(0, "ExpenseRejectionID").longValue());
	}
}
