/*
 * Sets up aging intervals and a stored accrual of 500 for ClearingRows' customer, then exercises
 * four paths of the bad-debt formulas. One path analyses a posted customer item and takes 50 % of
 * it. One refuses the analysis when YBDET has no accounts. One posts the accrual by its posting
 * settings and checks the customer credit line of each voucher. The last reverses the accrual and
 * checks the copy's notes, negated amount and number. setUp calls tearDown first, and tearDown
 * rolls back, then deletes this class's rows in B to B + 999 and the sequence C9AB.
 */
package com.vellelia.erp.fi.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Bad-debt accrual (AccrualBadDebtFormula) on the clearing tests' company: the analysis of a customer's open items by
 * the aging intervals of the key date, on the accounts of the transaction key YBDET; the posting of an accrual by its
 * posting settings (a customer line of each accrual line, whose credit the next period's negative voucher clears); its
 * reversal.
 */
public class AccrualBadDebtFormulaTest {
	/**
	 * This class's own base, separate from ClearingRows.B. Every row set up here uses an OID or
	 * SOID from B to B + 999, which tearDown deletes.
	 */
	private static final long B = 8_743_000_000L;
	/**
	 * YBDET + 1 and + 2 hold its account rows. INTERVALS + 1 to + 3 are the intervals, and ACCRUAL
	 * + 1 is the accrual's line. EXP_KEY + 2 is YYY, and + 100 and + 200 offsets hold the keys'
	 * postings and accounts. line n uses B + 100n onward.
	 */
	private static final long YBDET = B + 1, INTERVALS = B + 10, ACCRUAL = B + 20, TCODE = B + 30, DETERMINATE = B + 40, EXP_KEY = B + 50, CUS_KEY = B + 51;
	/** ClearingRows' posting keys 40, 50, 01, 11 */
	private static final long K40 = ClearingRows.B + 20, K50 = ClearingRows.B + 21, K01 = ClearingRows.B + 24, K11 = ClearingRows.B + 25;
	private static final String FORMULA = "com.vellelia.erp.fi.ar.AccrualBadDebtFormula.";

	@Before
	public void setUp() throws Throwable {
		// Clears rows left by an earlier run that stopped before its own tearDown, so the inserts
		// below do not collide.
		tearDown();
		ClearingRows.setUp();
		// Inserted only when YBDET is absent. An existing key is reused, and tearDown deletes only
		// OID YBDET.
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount) select ?, ?, 'YBDET', 1 from dual where not exists"
				+ " (select 1 from EGS_TransactionKey where Code = 'YBDET')", YBDET, YBDET);
		// aging intervals from 0, 90 and 180 days at 5, 20 and 50 %
		TestHost.sql("insert into EFI_IntervalAgingDtl (OID, SOID, Sequence, ExpireDay, Percent) values (?, ?, 1, 0, 5), (?, ?, 2, 90, 20), (?, ?, 3, 180, 50)",
				INTERVALS + 1, INTERVALS, INTERVALS + 2, INTERVALS, INTERVALS + 3, INTERVALS);
		// The head is unposted, unreversed and not itself a reversal, and its sum matches its
		// single line.
		TestHost.sql("insert into EFI_AccrualBadDebtHead (OID, SOID, CompanyCodeID, CurrencyID, PostingDate, AccrualTypeID, AccrualBadDebtSumMoney, IsPosting, IsReversed,"
				+ " IsReversalDocument) values (?, ?, ?, ?, 20240531, 1, 500, 0, 0, 0)", ACCRUAL, ACCRUAL, ClearingRows.COMPANY, ClearingRows.CNY);
		// A line of 500 for ClearingRows' customer on the receivable account, with note TCRD1 to
		// set apart from the reversal's generated notes.
		TestHost.sql("insert into EFI_AccrualBadDebtDtl (OID, SOID, POID, AccrualMoney, Notes, CustomerID, AccountID) values (?, ?, ?, 500, 'TCRD1', ?, ?)", ACCRUAL + 1,
				ACCRUAL, ACCRUAL, ClearingRows.CUSTOMER, ClearingRows.RECEIVABLE);
		TestHost.host().user = "TCRUSER";
	}

	/** YBDET names the receivables account in the client */
	private static void badDebtAccount() throws Throwable {
		// Selects YBDET's OID by code, so this works whether the key was inserted here or already
		// existed. It is limited to the context's client.
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID, ClientID) select ?, ?, OID, ?, ? from EGS_TransactionKey"
				+ " where Code = 'YBDET'", YBDET + 1, YBDET + 1, ClearingRows.CHART, TestHost.context().getClientID());
		// The account row gives RECEIVABLE as DynRecordingRules1ID. Only
		// anInvoiceOverHalfAYearOldIsHalfABadDebt calls this.
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, DynRecordingRules1ID) values (?, ?, ?, ?)", YBDET + 2, YBDET + 1, YBDET + 1,
				ClearingRows.RECEIVABLE);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		TestHost.host().user = null;
		// Relations are tied to the accrual as source, and the deletes of heads and lines by
		// company also catch reversal copies with generated OIDs.
		TestHost.sql("delete from EFI_IntegrationRelation where SrcSOID = ?", ACCRUAL);
		TestHost.sql("delete from EFI_AccrualBadDebtDtl where SOID in (select OID from EFI_AccrualBadDebtHead where CompanyCodeID = ?)", ClearingRows.COMPANY);
		TestHost.sql("delete from EFI_AccrualBadDebtHead where CompanyCodeID = ?", ClearingRows.COMPANY);
		String[][] rows = { { "EGS_TransactionKey", "OID" }, { "EGS_TransactionKeyAccountHead", "OID" }, { "EGS_TransactionKeyAccountDtl", "OID" }, { "EFI_IntervalAgingDtl", "SOID" },
				{ "EGS_TCode", "OID" }, { "EGS_TCodeToVoucherType", "OID" }, { "EGS_DocumentNumberRule", "OID" }, { "EGS_DocumentNumberRuleDtl", "SOID" },
				{ "EGS_ValueStringDeterminate", "OID" }, { "EGS_ValueStringDeterminateDtl", "SOID" }, { "EGS_IntegrationMoveControl", "OID" },
				{ "EGS_BillValueStringField", "SOID" }, { "EGS_IntegrationValueStrLID", "OID" }, { "EGS_ValueString", "OID" }, { "EGS_ValueStringDtl", "SOID" },
				{ "EGS_TransactionPosting", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
		// SYS_Sequence exists only in some databases. When present, removing C9AB restarts the
		// numbering at C9AB0001.
		if (TestHost.query("select 1 from information_schema.tables where table_schema = database() and lower(table_name) = 'sys_sequence'").size() > 0) {
			TestHost.sql("delete from SYS_Sequence where SequenceKey = 'C9AB'");
		}
		ClearingRows.tearDown();
	}

	@Test
	public void anInvoiceOverHalfAYearOldIsHalfABadDebt() throws Throwable {
		badDebtAccount();
		// A customer item of 1000, posted through ClearingRows' shared posting helper.
		ClearingRows.post("TCR-AB1", "1000", ClearingRows.CUSTOMER, "D", ClearingRows.EXPENSE, -1);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_AnalysisBadDebt");
		// Runs the query on the analysis form's own context, so the result is read from its
		// document rather than from a table. The arguments include the key date, the customer
		// range (from and to both CUSTOMER) and the interval set INTERVALS.
		TestHost.call(context, FORMULA + "query", ClearingRows.COMPANY, 20241231L, "0", ClearingRows.CUSTOMER, ClearingRows.CUSTOMER, 2, INTERVALS);
		DataTable analysis = context.getRichDocument().getDataTable("EFI_AnalysisBadDebt");
		assertEquals(1, analysis.size());
		// The item is expected in sequence 3, the 180-day-and-over interval at 50 %. So 1000 × 50
		// / 100 gives BadDebtMoney 500.
		assertEquals("3", analysis.getString(0, "IntervalDay"));
		assertEquals(0, new BigDecimal(1000).compareTo(analysis.getNumeric(0, "Money")));
		assertEquals(0, new BigDecimal(500).compareTo(analysis.getNumeric(0, "BadDebtMoney")));
	}

	@Test
	public void withoutBadDebtAccountsTheAnalysisIsRefused() throws Throwable {
		try {
			// badDebtAccount is not called here, so YBDET has none of this class's accounts, and
			// the query must refuse with the code below.
			TestHost.host().call("FI_AnalysisBadDebt", null, FORMULA + "query", new Object[] { ClearingRows.COMPANY, 20241231L, "0", 0L, 0L, 2, INTERVALS });
			fail();
		} catch (MessageException e) {
			assertEquals("ACCRUALBADDEBTFORMULA001", e.getCode());
		}
	}

	@Test
	public void theAccrualPostsACustomerCreditThatTheNextPeriodClears() throws Throwable {
		postingSettings();
		// badDebtPost returns the OIDs of the vouchers it made, separated by commas. Each one is
		// checked.
		String[] vouchers = String.valueOf(TestHost.host().call("FI_AccrualBadDebt", ACCRUAL, FORMULA + "badDebtPost", new Object[0])).split(",");
		TestHost.context().commit();
		for (String voucher : vouchers) {
			// Selects the credit line of the customer on type D. The expected status, 3, is the
			// same for the period's voucher and the next period's negative one.
			DataTable customer = TestHost.query("select Money, ClearingStatus from EFI_VoucherDtl where SOID = ? and AccountType = 'D' and CustomerID = ? and Direction = -1",
					Long.valueOf(voucher), ClearingRows.CUSTOMER);
			assertEquals(1, customer.size());
			assertEquals(3, customer.getInt(0, "ClearingStatus").intValue());
		}
		// The accrual head is marked posted.
		assertEquals(1, TestHost.query("select IsPosting from EFI_AccrualBadDebtHead where OID = ?", ACCRUAL).getInt(0, 0).intValue());
	}

	@Test
	public void theReversalLinesGetTheReversalsNotes() throws Throwable {
		// badDebtReverse works without postingSettings. It creates a reversal copy pointing back
		// to ACCRUAL.
		TestHost.host().call("FI_AccrualBadDebt", ACCRUAL, FORMULA + "badDebtReverse", new Object[0]);
		TestHost.context().commit();
		DataTable lines = TestHost.query("select d.AccrualMoney, d.Notes from EFI_AccrualBadDebtHead h join EFI_AccrualBadDebtDtl d on d.SOID = h.OID where h.ReversalAccrualBadDebtSOID = ?"
				+ " and h.IsReversalDocument = 1", ACCRUAL);
		// The copy's line carries the original 500 negated.
		assertEquals(0, new BigDecimal(-500).compareTo(lines.getNumeric(0, "AccrualMoney")));
		// The notes are generated by the formula and replace the original line's TCRD1.
		assertEquals("5月计提坏账准备冲销", lines.getString(0, "Notes"));
	}

	@Test
	public void theReversalIsNumberedOnSaveByTheFormsRule() throws Throwable {
		TestHost.numberRule(B + 70, "FI_AccrualBadDebt", "C9AB");
		// Head and line are both changed to 520 before reversing, so a copy of -520 shows the
		// reversal reads the stored amounts.
		TestHost.sql("update EFI_AccrualBadDebtHead set AccrualBadDebtSumMoney = 520 where OID = ?", ACCRUAL);
		TestHost.sql("update EFI_AccrualBadDebtDtl set AccrualMoney = 520 where SOID = ?", ACCRUAL);
		// The form's number rule numbers the copy on save, and badDebtReverse returns that number.
		assertEquals("C9AB0001", TestHost.host().call("FI_AccrualBadDebt", ACCRUAL, FORMULA + "badDebtReverse", new Object[0]));
		TestHost.context().commit();
		// cast as signed drops the decimals, so -520.00 compares as -520.
		assertEquals("C9AB0001 -520", TestHost.query("select concat(DocumentNumber, ' ', cast(AccrualBadDebtSumMoney as signed)) from EFI_AccrualBadDebtHead"
				+ " where ReversalAccrualBadDebtSOID = ? and IsReversalDocument = 1", ACCRUAL).getString(0, 0));
	}

	/**
	 * the posting settings of FI_AccrualBadDebt: of each accrual line a debit of the expense (its transaction key's account)
	 * and a credit of the line's customer on its account; for the next period both negative
	 */
	private static void postingSettings() throws Throwable {
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (?, ?, 'FI_AccrualBadDebt')", TCODE, TCODE);
		// Ties the form's transaction code to ClearingRows' voucher type. Vouchers are numbered by
		// the TABV rule.
		TestHost.sql("insert into EGS_TCodeToVoucherType (OID, SOID, TCodeID, VoucherTypeID) values (?, ?, ?, ?)", TCODE, TCODE, TCODE, ClearingRows.VOUCHER_TYPE);
		TestHost.numberRule(B + 60, "FI_Voucher", "TABV");
		TestHost.sql("insert into EGS_ValueStringDeterminate (OID, SOID, Code) values (?, ?, 'FI_ACCRUALBADDEBT')", DETERMINATE, DETERMINATE);
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount) values (?, ?, 'TABEXP', 1), (?, ?, 'TABCUS', 0)", EXP_KEY, EXP_KEY, CUS_KEY, CUS_KEY);
		// the system key YYY ("the determined account") that handles keys without a post method of their own
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount) select ?, ?, 'YYY', 1 from dual where not exists"
				+ " (select 1 from EGS_TransactionKey where Code = 'YYY')", EXP_KEY + 2, EXP_KEY + 2);
		// TABEXP posts with keys 40 and 50, and TABCUS with keys 01 and 11.
		TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)", EXP_KEY + 100,
				EXP_KEY + 100, EXP_KEY, K40, K50, CUS_KEY + 100, CUS_KEY + 100, CUS_KEY, K01, K11);
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID) values (?, ?, ?, ?)", EXP_KEY + 200, EXP_KEY + 200, EXP_KEY,
				ClearingRows.CHART);
		// Only a debit account is set, the expense, because TABEXP's lines are all debits.
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID) values (?, ?, ?, ?)", EXP_KEY + 201, EXP_KEY + 200, EXP_KEY + 200, ClearingRows.EXPENSE);
		// When parameter IsNextAccrualPeriod is true, the amount is negated. For the line of 500,
		// the period's voucher carries 500 and the next period's carries -500.
		String money = "=IIFS(GetPara('IsNextAccrualPeriod'), 0 - AccrualMoney, true, AccrualMoney)";
		line(1, EXP_KEY, new String[][] { { "BillMoney", money } });
		// The customer line is always a credit (direction -1), on the line's own customer and
		// account, with account type D.
		line(2, CUS_KEY, new String[][] { { "BillMoney", money }, { "LineDirection", "=0 - 1" }, { "CustomerID", "CustomerID" }, { "AccountID", "AccountID" },
				{ "AccountType", "='D'" } });
	}

	/** a line identifier of the accrual's lines: its move control and fields, its value string of one transaction key */
	private static void line(int n, long key, String[][] fields) throws Throwable {
		// Line n uses B + 100n, B + 100n + 1 onward for fields, + 20 for its identifier, and + 30
		// and + 31 for its value string.
		long move = B + 100 * n;
		TestHost.sql("insert into EGS_IntegrationMoveControl (OID, SOID, FormKey, TableKey) values (?, ?, 'FI_AccrualBadDebt', 'EFI_AccrualBadDebtDtl')", move, move);
		String field = "insert into EGS_BillValueStringField (OID, SOID, POID, StructureField, FormField) values (?, ?, ?, ?, ?)";
		String[][] head = { { "CompanyCodeID", "CompanyCodeID" }, { "CurrencyID", "CurrencyID" }, { "PostingDate", "PostingDate" } };
		for (int i = 0; i < head.length + fields.length; i++) {
			String[] pair = i < head.length ? head[i] : fields[i - head.length];
			TestHost.sql(field, move + 1 + i, move, move, pair[0], pair[1]);
		}
		TestHost.sql("insert into EGS_IntegrationValueStrLID (OID, SOID, Code, Name) values (?, ?, ?, ?)", move + 20, move + 20, "TABL" + n, "TABL" + n);
		// Binds line n's move control, identifier and value string under FI_ACCRUALBADDEBT,
		// ordered by Sequence n.
		TestHost.sql("insert into EGS_ValueStringDeterminateDtl (OID, SOID, POID, TransType, IntegrationMoveControlID, IntegrationValueStrLIDID, ValueStringID, Sequence)"
				+ " values (?, ?, ?, 'FI_ACCRUALBADDEBT', ?, ?, ?, ?)", DETERMINATE + n, DETERMINATE, DETERMINATE, move, move + 20, move + 30, n);
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, ?)", move + 30, move + 30, "TABV" + n);
		// One step per value string, so each accrual line gives one voucher line per identifier:
		// an expense debit for TABL1 and a customer credit for TABL2.
		TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation) values (?, ?, ?, ?, 1, 0, 0)", move + 31,
				move + 30, move + 30, key);
	}
}
