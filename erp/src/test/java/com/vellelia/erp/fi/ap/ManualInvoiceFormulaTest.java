/*
 * Sets up an open period for the current month, a manual invoice with two opposite 300 lines, and
 * a voucher scheme that turns each line into an expense debit or a bank credit. The test first
 * posts the invoice, then registers a number rule for the form and cancels it. The reversal copy
 * must be numbered C9MI0001 and linked both ways to the original, and its voucher must swap the
 * original's directions. A second cancel is refused. setUp calls tearDown first, and tearDown
 * rolls back, then deletes this class's rows in B to B + 999 and the sequences used.
 */
package com.vellelia.erp.fi.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The reversal of a posted manual invoice (ManualInvoiceFormula.cancelManualInvoice) on the clearing tests' company: the
 * invoice is posted (invoicePost) by its form's voucher scheme (EGS_T169W, GLVchGeneral), each line on the expense or the
 * bank by its direction; the reversal copy is numbered on save by the form's rule, posts the reversal of the original's
 * voucher and links the original, which is not reversed twice.
 */
public class ManualInvoiceFormulaTest {
	/**
	 * This class's own base. It is separate from ClearingRows.B, which is used explicitly where
	 * ClearingRows' rows are meant, and tearDown deletes B to B + 999.
	 */
	private static final long B = 8_755_500_000L;
	/**
	 * INVOICE's lines take INVOICE + 1 and + 2. KEY to KEY + 9 are the transaction key rows,
	 * VALUE_STRING + 1 is the value string's step, and MOVE + 1 onward are the bill fields.
	 */
	private static final long INVOICE = B + 1, KEY = B + 20, VALUE_STRING = B + 30, MOVE = B + 40, PERIOD = B + 60;
	/** ClearingRows' posting keys 40, 50 */
	private static final long K40 = ClearingRows.B + 20, K50 = ClearingRows.B + 21;
	private static final String FORMULA = "com.vellelia.erp.fi.ap.ManualInvoiceFormula.";

	@Before
	public void setUp() throws Throwable {
		// Clears rows and sequences left by an earlier run that stopped before its own tearDown,
		// so the inserts below do not collide.
		tearDown();
		ClearingRows.setUp();
		// The formulas run under this user name.
		TestHost.host().user = "TCRUSER";
		// the reversal is dated today: today's period of the company is open
		LocalDate today = LocalDate.now();
		int year = today.getYear(), month = today.getMonthValue();
		// Dates are numbers of the form yyyymmdd. Month 2 of a 28-day February gives start
		// yyyy0201 and end yyyy0228.
		long start = year * 10000L + month * 100 + 1, end = year * 10000L + month * 100 + today.lengthOfMonth();
		// FiscalYearPeriod is year * 1000 + month, so month 2 becomes yyyy002.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, ?, ?, ?, ?, ?)",
				PERIOD, PERIOD, ClearingRows.PERIODS, year, month, year * 1000 + month, start, end);
		// Extends the company's open posting period up to the current year, since the reversal is
		// dated today.
		TestHost.sql("update EFI_OpenClosePostPeriod set EndFiscalYear = ? where SOID = ?", year, ClearingRows.POSTING);
		// The invoice is dated the first of the current month, inside the new period. It is
		// unposted (PostStatus 0), not reversed, and has no source or target invoice.
		TestHost.sql("insert into EFI_ManualInvoiceHead (OID, SOID, CompanyCodeID, DocumentDate, DocumentNumber, TransactionHandle, PostStatus, IsReverse, SrcManualInvoiceID,"
				+ " ToManualInvoiceID) values (?, ?, ?, ?, 'TMI-1', 1, 0, 0, 0, 0)", INVOICE, INVOICE, ClearingRows.COMPANY, start);
		// One line with direction 1 and one with -1, both 300, so the posted voucher balances.
		TestHost.sql("insert into EFI_ManualInvoiceDetail (OID, SOID, POID, Direction, Money) values (?, ?, ?, 1, 300), (?, ?, ?, -1, 300)", INVOICE + 1, INVOICE, INVOICE,
				INVOICE + 2, INVOICE, INVOICE);
		postingScheme();
	}

	/**
	 * the voucher scheme of FI_ManualInvoice: each line a value of its amount and direction in the company's currency, whose
	 * transaction key takes the expense as debit and the bank as credit; a reversal copy names the original to reverse
	 */
	private static void postingScheme() throws Throwable {
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (?, ?, 'FI_ManualInvoice')", B + 10, B + 10);
		// Ties the form's transaction code to ClearingRows' voucher type.
		TestHost.sql("insert into EGS_TCodeToVoucherType (OID, SOID, TCodeID, VoucherTypeID) values (?, ?, ?, ?)", B + 10, B + 10, B + 10, ClearingRows.VOUCHER_TYPE);
		// Number rule for the posted vouchers, with prefix TMIV. Its sequence key is removed in
		// tearDown.
		TestHost.numberRule(B + 11, "FI_Voucher", "TMIV");
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount) values (?, ?, 'TMIK', 1)", KEY, KEY);
		// the system key ZZZ ("the determined account") that handles keys without a class of their own
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount) select ?, ?, 'ZZZ', 1 from dual where not exists"
				+ " (select 1 from EGS_TransactionKey where Code = 'ZZZ')", KEY + 9, KEY + 9);
		// TMIK posts debits with key 40 and credits with key 50.
		TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?)", KEY + 1, KEY + 1, KEY, K40, K50);
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID, IsDCIndictor) values (?, ?, ?, ?, 1)", KEY + 2, KEY + 2, KEY,
				ClearingRows.CHART);
		// Within ClearingRows' chart, TMIK's debit account is EXPENSE and its credit account is
		// BANK. The line with direction 1 therefore goes to the expense and the line with -1 to
		// the bank.
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID, CreditAccountID) values (?, ?, ?, ?, ?)", KEY + 3, KEY + 2, KEY + 2,
				ClearingRows.EXPENSE, ClearingRows.BANK);
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, 'TMIVS')", VALUE_STRING, VALUE_STRING);
		// A value string of one step, TMIK, so each invoice line makes a single voucher line.
		TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation) values (?, ?, ?, ?, 1, 0, 0)",
				VALUE_STRING + 1, VALUE_STRING, VALUE_STRING, KEY);
		// Binds the scheme to the form's detail table, so each line of EFI_ManualInvoiceDetail is
		// one value.
		TestHost.sql("insert into EGS_IntegrationMoveControl (OID, SOID, FormKey, TableKey) values (?, ?, 'FI_ManualInvoice', 'EFI_ManualInvoiceDetail')", MOVE, MOVE);
		// Structure field paired with bill field. A value starting with "=" is a constant, here
		// the currency. ReversalBillID reads SrcManualInvoiceID, which lets a reversal copy name
		// the voucher of the original it reverses.
		String[][] fields = { { "CompanyCodeID", "CompanyCodeID" }, { "CurrencyID", "=" + ClearingRows.CNY }, { "PostingDate", "DocumentDate" }, { "BillMoney", "Money" },
				{ "LineDirection", "Direction" }, { "ReversalBillID", "SrcManualInvoiceID" }, { "ReversalReasonID", "ReversalReasonID" } };
		for (int i = 0; i < fields.length; i++) {
			TestHost.sql("insert into EGS_BillValueStringField (OID, SOID, POID, StructureField, BillField) values (?, ?, ?, ?, ?)", MOVE + 1 + i, MOVE, MOVE, fields[i][0],
					fields[i][1]);
		}
		// Joins transaction type FI_MANUALINVOICE to the move control and the value string, under
		// line identifier TMIL.
		TestHost.sql("insert into EGS_T169W (OID, SOID, TransType, LID, MoveControl, ValueStringID) values (?, ?, 'FI_MANUALINVOICE', 'TMIL', ?, ?)", B + 50, B + 50, MOVE,
				VALUE_STRING);
	}

	@After
	public void tearDown() throws Throwable {
		// Drops uncommitted work from a failed test before the deletes run.
		TestHost.context().rollback();
		TestHost.host().user = null;
		// Relations, lines and heads are found through the company's invoices, so the reversal
		// copy, whose OID is generated outside B to B + 999, is removed as well.
		TestHost.sql("delete from EFI_IntegrationRelation where SrcBillKey = 'FI_ManualInvoice' and SrcSOID in (select OID from EFI_ManualInvoiceHead where CompanyCodeID = ?)",
				ClearingRows.COMPANY);
		TestHost.sql("delete from EFI_ManualInvoiceDetail where SOID in (select OID from EFI_ManualInvoiceHead where CompanyCodeID = ?)", ClearingRows.COMPANY);
		TestHost.sql("delete from EFI_ManualInvoiceHead where CompanyCodeID = ?", ClearingRows.COMPANY);
		String[][] rows = { { "EGS_PeriodTypeDetailList", "OID" }, { "EGS_TCode", "OID" }, { "EGS_TCodeToVoucherType", "OID" },
				{ "EGS_DocumentNumberRule", "OID" }, { "EGS_DocumentNumberRuleDtl", "SOID" }, { "EGS_TransactionKey", "OID" }, { "EGS_TransactionPosting", "OID" },
				{ "EGS_TransactionKeyAccountHead", "OID" }, { "EGS_TransactionKeyAccountDtl", "OID" }, { "EGS_ValueString", "OID" }, { "EGS_ValueStringDtl", "OID" },
				{ "EGS_IntegrationMoveControl", "OID" }, { "EGS_BillValueStringField", "SOID" }, { "EGS_T169W", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
		// SYS_Sequence exists only in some databases. When present, removing both keys restarts
		// numbering, so the next run again expects C9MI0001.
		if (TestHost.query("select 1 from information_schema.tables where table_schema = database() and lower(table_name) = 'sys_sequence'").size() > 0) {
			TestHost.sql("delete from SYS_Sequence where SequenceKey in ('C9MI', 'TMIV')");
		}
		ClearingRows.tearDown();
	}

	@Test
	public void theReversalIsNumberedByTheFormsRuleAndNotRepeated() throws Throwable {
		// The invoice must be posted before it can be cancelled. The commit makes its voucher
		// visible to the cancel.
		TestHost.host().call("FI_ManualInvoice", INVOICE, FORMULA + "invoicePost", new Object[] { String.valueOf(INVOICE) });
		TestHost.context().commit();
		// Registered only after posting, so the first number the rule gives goes to the reversal
		// copy: C9MI0001.
		TestHost.numberRule(B + 70, "FI_ManualInvoice", "C9MI");
		assertEquals("C9MI0001", TestHost.host().call("FI_ManualInvoice", INVOICE, FORMULA + "cancelManualInvoice", new Object[] { ClearingRows.REASON }));
		TestHost.context().commit();
		DataTable reversal = TestHost.query("select OID, DocumentNumber, TransactionHandle, PostStatus, VoucherNumber from EFI_ManualInvoiceHead where SrcManualInvoiceID = ?",
				INVOICE);
		assertEquals(1, reversal.size());
		long reversalID = reversal.getLong(0, "OID");
		// The reversal copy is expected to have TransactionHandle 2 and PostStatus 3.
		assertEquals("C9MI0001 2 3", reversal.getString(0, "DocumentNumber") + " " + reversal.getInt(0, "TransactionHandle") + " " + reversal.getInt(0, "PostStatus"));
		DataTable original = TestHost.query("select ToManualInvoiceID, IsReverse, VoucherNumber from EFI_ManualInvoiceHead where OID = ?", INVOICE);
		// The original points to its reversal and is marked as reversed.
		assertEquals(reversalID, original.getLong(0, "ToManualInvoiceID").longValue());
		assertEquals(1, original.getInt(0, "IsReverse").intValue());
		// the reversal voucher: the original's lines with debit and credit swapped
		DataTable lines = TestHost.query("select e.AccountID, e.Direction, e.Money from EFI_VoucherDtl_Entry e join EFI_VoucherHead h on h.OID = e.SOID where h.DocumentNumber = ?"
				+ " order by e.Direction", reversal.getString(0, "VoucherNumber"));
		assertEquals(2, lines.size());
		// Ordering by Direction puts -1 first. The expense, debited by the original, is now
		// credited, and the bank is debited, each with 300.
		assertEquals(ClearingRows.EXPENSE + " -1 300", lines.getLong(0, 0) + " " + lines.getInt(0, 1) + " " + lines.getNumeric(0, 2).intValue());
		assertEquals(ClearingRows.BANK + " 1 300", lines.getLong(1, 0) + " " + lines.getInt(1, 1) + " " + lines.getNumeric(1, 2).intValue());
		try {
			// The original already has ToManualInvoiceID set, so a second cancel is expected to
			// fail with a message naming C9MI0001.
			TestHost.host().call("FI_ManualInvoice", INVOICE, FORMULA + "cancelManualInvoice", new Object[] { ClearingRows.REASON });
			fail("an invoice reversed twice");
		} catch (Throwable e) {
			assertEquals("已使用凭证 C9MI0001 冲销此凭证", e.getMessage());
		}
	}
}
