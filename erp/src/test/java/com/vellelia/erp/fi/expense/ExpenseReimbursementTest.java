/*
 * Seeds a chain from an expense claim to a telecom standard: a company mapped to a control scope,
 * the scope's controlled standard and the standard's monthly limit. It then loads the stored claim
 * into a form context and calls the checks. The first test moves the amount row across the limit
 * and adds an exception for the employee; the second test moves the dates that
 * TimelinessUpdate.ifUpdateScore reads.
 */
package com.vellelia.erp.fi.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

/**
 * The expense standard of a stored expense claim (ExpenseReimbursement.checkExpenseStandard): each amount row of a
 * telecom line is held against the telecom standard of the company's control scope in the claim's currency.
 */
public class ExpenseReimbursementTest {
	/**
	 * All OIDs are E plus an offset below 100, inside the literal range that tearDown deletes.
	 */
	private static final long E = 8_777_000_000L, CLAIM = E + 20, AMOUNT = E + 22, EMPLOYEE = E + 6, STANDARD = E + 10;
	private static final String[] TABLES = { "EECS_ExpenseType", "EECS_ControlToCompanyCode", "EHR_PA0002", "EECS_ExpenseStandardControlDtl",
			"EECS_ExpenseStandardTelecom", "EECS_ExpenseControlToStandard", "EECS_ExpenseReimbursementHead", "EECS_ExpenseReimbursementDtl",
			"EECS_ExpenseReimbursementAmountDtl", "EECS_ExpenseTypeDtl" };

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into EECS_ExpenseType (OID, SOID, Name, ExpenseStandardType) values (?, ?, 'TI通讯费', 'ECS_ExpenseStandardTelecom')", E + 1, E + 1);
		// Company E + 3 belongs to control scope E + 4, and the control detail and the standard
		// link below both refer to that scope.
		TestHost.sql("insert into EECS_ControlToCompanyCode (OID, SOID, CompanyCodeID, ExpenseControlScopeID) values (?, ?, ?, ?)", E + 2, E + 2, E + 3, E + 4);
		TestHost.sql("insert into EHR_PA0002 (OID, SOID, EmployeeID, PositionID, JobID) values (?, ?, ?, ?, ?)", E + 5, E + 5, EMPLOYEE, E + 7, E + 8);
		TestHost.sql("insert into EECS_ExpenseStandardControlDtl (OID, SOID, ExpenseStandard, IsUnControl) values (?, ?, 'ECS_ExpenseStandardTelecom', 0)",
				E + 9, E + 4);
		// The limit is 200 a month, valid through 2025, in currency E + 11, with no excepted
		// employee (0).
		TestHost.sql("insert into EECS_ExpenseStandardTelecom (OID, SOID, CurrencyID, DynAssociationTypeID, ExceptEmployeeID, MonthlyStandard,"
				+ " ValidStartDate, ValidEndDate) values (?, ?, ?, 0, 0, 200, 20250101, 20251231)", STANDARD, STANDARD, E + 11);
		TestHost.sql("insert into EECS_ExpenseControlToStandard (OID, SOID, ExpenseControlScopeID, DynExpenseStandardIDItemKey, DynExpenseStandardID)"
				+ " values (?, ?, ?, 'ECS_ExpenseStandardTelecom', ?)", E + 12, E + 12, E + 4, STANDARD);
		// The claim's date 20250615 falls within the standard's validity, and its currency E + 11
		// is the standard's.
		TestHost.sql("insert into EECS_ExpenseReimbursementHead (OID, SOID, ClientID, DocumentNumber, CompanyCodeID, CurrencyID, DocumentDate, ApplicantID)"
				+ " values (?, ?, ?, 'TI-ER-1', ?, ?, 20250615, ?)", CLAIM, CLAIM, TestHost.context().getClientID(), E + 3, E + 11, EMPLOYEE);
		TestHost.sql("insert into EECS_ExpenseReimbursementDtl (OID, SOID, POID, Sequence, ExpenseTypeID, TotalMoney) values (?, ?, ?, 1, ?, 250)", CLAIM + 1,
				CLAIM, CLAIM, E + 1);
		// The amount row of 250 is over the limit of 200.
		TestHost.sql("insert into EECS_ExpenseReimbursementAmountDtl (OID, SOID, POID, TotalMoney) values (?, ?, ?, 250)", AMOUNT, CLAIM, CLAIM + 1);
	}

	@After
	public void tearDown() throws Throwable {
		for (String table : TABLES) {
			// The literal bounds are E and E + 99.
			TestHost.sql("delete from " + table + " where OID between 8777000000 and 8777000099");
		}
	}

	@Test
	public void aTelecomRowOverTheStandardIsRefusedUnlessTheEmployeeIsExcepted() throws Throwable {
		try {
			check();
			fail("a telecom row of 250 passed a standard of 200");
		} catch (Exception expected) {
			// The message carries the message code instead of a rendered text.
			assertEquals("EXPENSECOMMONFORMULA006", expected.getMessage());
		}
		TestHost.sql("update EECS_ExpenseReimbursementAmountDtl set TotalMoney = 150 where OID = ?", AMOUNT);
		// 150 is under 200, so the check passes without an exception.
		check();
		TestHost.sql("update EECS_ExpenseReimbursementAmountDtl set TotalMoney = 250 where OID = ?", AMOUNT);
		// With the applicant as ExceptEmployeeID, the same 250 passes.
		TestHost.sql("update EECS_ExpenseStandardTelecom set ExceptEmployeeID = ? where OID = ?", EMPLOYEE, STANDARD);
		check();
	}

	@Test
	public void theCreditScoreIsUpdatedForALineDatedWithinSixtyDays() throws Throwable {
		// The start date is today and the set-out date is far in the past, so the two dates lead
		// to opposite outcomes.
		TestHost.sql("update EECS_ExpenseReimbursementAmountDtl set StartDate = ?, SetOutDate = 20000101 where OID = ?", ERPDateUtil.getNowDateLong(), AMOUNT);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "ECS_ExpenseReimbursement");
		context.setDocument(MidContextTool.loadObjectByID(context, "ECS_ExpenseReimbursement", CLAIM));
		assertEquals(true, TestHost.call(context, "com.vellelia.erp.fi.expense.creditupdate.TimelinessUpdate.ifUpdateScore"));
		// an expense type whose layout holds the set-out date is dated by it
		TestHost.sql("insert into EECS_ExpenseTypeDtl (OID, SOID, POID, ExpenseBillLayoutCode) values (?, ?, ?, 'SetOutDate')", E + 13, E + 1, E + 1);
		assertEquals(false, TestHost.call(context, "com.vellelia.erp.fi.expense.creditupdate.TimelinessUpdate.ifUpdateScore"));
	}

	/** checks the stored claim against the standards, as its form does */
	private static void check() throws Throwable {
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "ECS_ExpenseReimbursement");
		// The claim is loaded from the database, so the updates made between calls are picked up.
		context.setDocument(MidContextTool.loadObjectByID(context, "ECS_ExpenseReimbursement", CLAIM));
		TestHost.call(context, "com.vellelia.erp.fi.expense.ExpenseReimbursement.checkExpenseStandard");
	}
}
