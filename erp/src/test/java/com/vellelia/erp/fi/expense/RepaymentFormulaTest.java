/*
 * Runs the repayment formula's two steps in the order a repayment voucher runs them,
 * checkBorrowBalance and then feedBackExpenseRequisition, against one seeded loan of 1200
 * borrowed, 200 repaid and a balance of 1000. Each test builds an unsaved voucher in the shared
 * host context whose lines all point at that loan. tearDown drops what the context still holds and
 * removes the loan with its repayment records; setUp calls it first so rows left by an interrupted
 * run don't collide with the fixed id.
 */
package com.vellelia.erp.fi.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Repaying an employee loan (RepaymentFormula, as the repayment voucher runs it): a line may repay at most the loan's
 * balance; the repayment is written back to the loan (repaid amount up, balance down) with a repayment record.
 */
public class RepaymentFormulaTest {
	/**
	 * The loan's OID and SOID, and also the SOID under which its repayment records are found.
	 */
	private static final long LOAN = 8_617_000_001L;
	private static final String FORMULA = "com.vellelia.erp.fi.expense.RepaymentFormula.";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into EECS_ExpenseRequisitionHead (OID, SOID, DocumentNumber, IsBorrow, BorrowMoney, HasRepaymentMoney, BorrowBalance) values (?, ?, 'TI-LOAN-1', 1, 1200, 200, 1000)",
				LOAN, LOAN);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolled back before the deletes so that nothing a test left uncommitted in the shared
		// context carries over to the next test.
		TestHost.context().rollback();
		TestHost.sql("delete from EECS_RepaymentDtl where SOID = ?", LOAN);
		TestHost.sql("delete from EECS_ExpenseRequisitionHead where OID = ?", LOAN);
	}

	/** a repayment voucher of one line per amount, each repaying the loan */
	private static RichDocumentContext repayment(String... moneys) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "ECS_RepaymentVoucher");
		RichDocument voucher = context.getRichDocument();
		voucher.setHeadFieldValue("DocumentNumber", "TI-REPAY-1");
		voucher.setHeadFieldValue("RepaymentDate", 20240515L);
		DataTable lines = voucher.getDataTable("EECS_RepaymentVoucherDtl");
		// One voucher line per amount, every line repaying the same loan, so several amounts test
		// the per-loan sum.
		for (String money : moneys) {
			int row = lines.append();
			lines.setObject(row, "ExpenseRequisitionSOID", LOAN);
			lines.setObject(row, "RepaymentMoney", new BigDecimal(money));
		}
		return context;
	}

	private static void run(RichDocumentContext context, String method) throws Throwable {
		TestHost.call(context, FORMULA + method);
	}

	@Test
	public void theRepaymentIsWrittenBackToTheLoan() throws Throwable {
		// 300 against the balance of 1000 passes the check; written back, the repaid amount
		// becomes 200 + 300 = 500 and the balance 1000 - 300 = 700.
		RichDocumentContext context = repayment("300");
		run(context, "checkBorrowBalance");
		run(context, "feedBackExpenseRequisition");
		// The voucher context is committed before the loan and its records are read back through
		// separate queries.
		context.commit();
		DataTable loan = TestHost.query("select HasRepaymentMoney, BorrowBalance from EECS_ExpenseRequisitionHead where OID = ?", LOAN);
		// compareTo rather than equals so the scale of the stored number (500 against 500.00)
		// doesn't matter.
		assertEquals(0, new BigDecimal(500).compareTo(loan.getNumeric(0, "HasRepaymentMoney")));
		assertEquals(0, new BigDecimal(700).compareTo(loan.getNumeric(0, "BorrowBalance")));
		DataTable record = TestHost.query("select FromFormKey, FromDocNumber, RepaymentMoney, RepaymentDate from EECS_RepaymentDtl where SOID = ?", LOAN);
		assertEquals(1, record.size());
		// The repayment record takes the voucher head's number and date.
		assertEquals("TI-REPAY-1", record.getString(0, "FromDocNumber"));
		assertEquals(20240515L, record.getLong(0, "RepaymentDate").longValue());
	}

	@Test
	public void noLineRepaysMoreThanTheBalance() throws Throwable {
		try {
			// 1000.01 is over the balance of 1000 by one cent.
			run(repayment("1000.01"), "checkBorrowBalance");
			// fail() throws an AssertionError, which is not a MessageException, so reaching it
			// fails the test instead of being caught below.
			fail();
		} catch (MessageException e) {
			assertEquals("REPAYMENTFORMULA001", e.getCode());
		}
	}

	@Test
	public void linesOfOneLoanRepayTogetherNoMoreThanTheBalance() throws Throwable {
		try {
			// Each line of 600 fits the balance alone, but together they repay 1200 against 1000,
			// so the check must sum the lines of one loan.
			run(repayment("600", "600"), "checkBorrowBalance");
			fail();
		} catch (MessageException e) {
			assertEquals("REPAYMENTFORMULA001", e.getCode());
		}
	}
}
