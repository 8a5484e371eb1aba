/*
 * Posts and reverses a commercial draft against master data that setUp writes by SQL: currency,
 * company, open posting period, leading ledger, voucher type, number rule, accounts, posting keys,
 * operator, reversal reason, two line identifiers and their transaction keys. The fixture's OIDs
 * are offsets from B that stay within B to B+999, so tearDown removes them by range. The vouchers
 * that posting makes are found instead through their integration relation to the draft. setUp
 * calls tearDown first, and tearDown rolls back before deleting, so each test starts from the same
 * rows.
 */
package com.vellelia.erp.fi.bm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The posting engine on a commercial draft (CommercialDraftFormula.draftPost through MakeGLVoucher): the draft's form is
 * a general transaction type, so GLVchGeneral makes a value of each line identifier from the draft's fields as its move
 * control maps them (amount, date, line direction), the value string of the identifier gives each value a voucher line
 * by its transaction key (through TransactionKeyFactory), each key's account comes from the account determination of the
 * company's chart of accounts, and the voucher is saved with its relation to the draft. The draft is reversed
 * (draftReverse) by the voucher that its move controls name as the one to reverse (its posted voucher).
 */
public class CommercialDraftPostingTest {
	/**
	 * Base of the fixture OIDs; the largest offset used is B+341, the credit key's posting row,
	 * below the B+999 bound of tearDown's range deletes.
	 */
	private static final long B = 8_612_000_000L;
	private static final long COMPANY = B + 1, CNY = B + 2, PERIODS = B + 3, CHART = B + 5, DRAFT = B + 10, LEDGER = B + 11, TCODE = B + 12, VOUCHER_TYPE = B + 13, LID = B + 20, VALUE_STRING = B + 30;
	private static final long DEBIT_KEY = B + 40, CREDIT_KEY = B + 41, BILLS = B + 60, RECEIVABLE = B + 61, MOVE = B + 70, DEBIT_POSTING = B + 90, CREDIT_POSTING = B + 91, DETERMINATE = B + 80;
	private static final long REASON = B + 50, RATE_TYPE = B + 6;

	@Before
	public void setUp() throws Throwable {
		// Clears what a run that stopped before its own tearDown left behind, so the inserts below
		// do not meet existing keys.
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIBCNY', 'TI yuan')", CNY, CNY);
		// The company points at two period types, PERIODS for fiscal periods and PERIODS + 1 for
		// posting periods, and at CHART, in which the transaction keys below determine their
		// accounts.
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID) values (?, ?, 'TIBM', 'TI drafts', ?, ?, ?, ?)",
				COMPANY, COMPANY, CNY, PERIODS, PERIODS + 1, CHART);
		// 2024/5 is a period of the company and open for posting
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2024, 5, 2024005, 20240501, 20240531)",
				B + 7, B + 7, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TIBPP')", PERIODS + 1, PERIODS + 1);
		// The open-close row takes the posting period type as its SOID and POID and opens periods
		// 1 to 12 of 2024 for account type '+', which covers the posting date 20240515 and the
		// reversal date 20240520.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod)"
				+ " values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", B + 8, PERIODS + 1, PERIODS + 1, PERIODS + 1);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TI0L', 'TI leading', 1, 1)", LEDGER, LEDGER);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'TIBM', 'TI average')", RATE_TYPE, RATE_TYPE);
		// Ties the leading ledger to the company, with CNY as first currency and RATE_TYPE as its
		// exchange rate type.
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID, FirstSourceCurrencyType)"
				+ " values (?, ?, ?, ?, ?, ?, 10, ?, 1)", LEDGER + 1, LEDGER, LEDGER, COMPANY, CNY, PERIODS + 1, RATE_TYPE);
		// the voucher type of the draft's transaction code
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (?, ?, 'BM_CommercialDraft')", TCODE, TCODE);
		// Maps the draft's transaction code to VOUCHER_TYPE, which the posted voucher head must
		// carry.
		TestHost.sql("insert into EGS_TCodeToVoucherType (OID, SOID, TCodeID, VoucherTypeID) values (?, ?, ?, ?)", TCODE, TCODE, TCODE, VOUCHER_TYPE);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, Enable) values (?, ?, 'TIBSA', 'TI G/L voucher', 1, 1)", VOUCHER_TYPE, VOUCHER_TYPE);
		// vouchers numbered by a rule of their form
		TestHost.numberRule(B + 14, "FI_Voucher", "TIBV");
		// Calendar-dependent, with twelve periods and no special periods; the detail row above
		// places 20240501 to 20240531 in period 5 of 2024.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIBK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		// The draft has amount 1000, date 20240515 in period 2024005, and Direction -1, which only
		// the credit line identifier maps as its line direction.
		TestHost.sql("insert into EBM_CommercialDraftHead (OID, SOID, CompanyCodeID, CurrencyID, DraftMoney, DraftNumber, InvoiceDate, Direction) values (?, ?, ?, ?, 1000, 'TI-BM-1', 20240515, -1)",
				DRAFT, DRAFT, COMPANY, CNY);
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, 'TI1121', 'TI1121', 'bills', ?), (?, ?, 'TI1122', 'TI1122', 'receivables', ?)",
				BILLS, BILLS, CHART, RECEIVABLE, RECEIVABLE, CHART);
		String accountInCompany = "insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, AccountCurrencyID, TaxCategory, IsPostingWithoutTaxCode)"
				+ " values (?, ?, ?, ?, '', ?, '_', 1)";
		// Each account is opened in the company with CNY; the detail's OID is the account OID plus
		// 100.
		TestHost.sql(accountInCompany, BILLS + 100, BILLS, BILLS, COMPANY, CNY);
		TestHost.sql(accountInCompany, RECEIVABLE + 100, RECEIVABLE, RECEIVABLE, COMPANY, CNY);
		// TI40 debits (direction 1) and TI50 credits (direction -1), and each names the other as
		// its reversal key, so the reversal voucher carries the opposite key on each account.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID, IsGLAccount) values (?, ?, 'TI40', 'debit', 'S', 1, ?, 1), (?, ?, 'TI50', 'credit', 'S', -1, ?, 1)",
				DEBIT_POSTING, DEBIT_POSTING, CREDIT_POSTING, CREDIT_POSTING, CREDIT_POSTING, DEBIT_POSTING);
		// the draft is posted by a user (the voucher's save reads the operator)
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TIBUSER')", B + 9, B + 9);
		// The user code matches the operator row inserted above; tearDown sets it back to null.
		TestHost.host().user = "TIBUSER";
		// Not a negative posting, and an alternative posting date is allowed, so the reversal can
		// take the date 20240520 that the reversal test sets.
		TestHost.sql("insert into EFI_ReversalReason (OID, SOID, Code, Name, IsNegativePosting, IsAlternativePostingDate) values (?, ?, 'TIB1', 'returned', 0, 1)", REASON, REASON);
		// two line identifiers of the draft's head: the draft amount as a debit value (value string TIVD) and, with the
		// draft's direction as the line direction, as a credit value (value string TIVC); both name the voucher to reverse
		TestHost.sql("insert into EGS_ValueStringDeterminate (OID, SOID, Code) values (?, ?, 'BM_COMMERCIALDRAFT')", DETERMINATE, DETERMINATE);
		line(1, "TIL1", VALUE_STRING, DEBIT_KEY, false);
		line(2, "TIL2", VALUE_STRING + 5, CREDIT_KEY, true);
		// the system key YYY ("the determined account") that handles keys without a post method of their own
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount) select ?, ?, 'YYY', 1 from dual where not exists"
				+ " (select 1 from EGS_TransactionKey where Code = 'YYY')", B + 42, B + 42);
		// TIDR determines the bills account and TICR the receivables account, the two accounts the
		// posted voucher must show.
		key(DEBIT_KEY, "TIDR", BILLS);
		key(CREDIT_KEY, "TICR", RECEIVABLE);
	}

	/** a line identifier: its move control (the draft's head fields), its value string with one transaction key */
	private static void line(int n, String code, long valueString, long key, boolean credit) throws Throwable {
		// n = 1 gives B+80 and n = 2 gives B+90; the field rows take the next nine OIDs, move + 1
		// to move + 9.
		long move = MOVE + 10 * n;
		TestHost.sql("insert into EGS_IntegrationMoveControl (OID, SOID, FormKey, TableKey) values (?, ?, 'BM_CommercialDraft', 'EBM_CommercialDraftHead')", move, move);
		String field = "insert into EGS_BillValueStringField (OID, SOID, POID, StructureField, FormField) values (?, ?, ?, ?, ?)";
		// Pairs of voucher structure field and draft form field. ReversalFormKey is given the text
		// ='FI_Voucher' in place of a head field name, and LineDirection, the last pair, maps the
		// draft's Direction.
		String[][] fields = { { "CompanyCodeID", "CompanyCodeID" }, { "CurrencyID", "CurrencyID" }, { "BillMoney", "DraftMoney" }, { "PostingDate", "InvoiceDate" },
				{ "ReversalBillID", "ReversalDocumentSOID" }, { "ReversalFormKey", "='FI_Voucher'" }, { "ReversalReasonID", "ReversalReasonID" },
				{ "ReversalPostingDate", "ReversalPostingDate" }, { "LineDirection", "Direction" } };
		// The credit identifier writes all nine pairs and the debit one only the first eight, so
		// only the credit value takes the draft's Direction of -1.
		for (int i = 0; i < (credit ? 9 : 8); i++) {
			TestHost.sql(field, move + 1 + i, move, move, fields[i][0], fields[i][1]);
		}
		TestHost.sql("insert into EGS_IntegrationValueStrLID (OID, SOID, Code, Name) values (?, ?, ?, ?)", LID + n, LID + n, code, code);
		// Binds move control, line identifier and value string under transaction type
		// BM_COMMERCIALDRAFT, ordered by Sequence n, as a detail of the header row DETERMINATE.
		TestHost.sql("insert into EGS_ValueStringDeterminateDtl (OID, SOID, POID, TransType, IntegrationMoveControlID, IntegrationValueStrLIDID, ValueStringID, Sequence)"
				+ " values (?, ?, ?, 'BM_COMMERCIALDRAFT', ?, ?, ?, ?)", DETERMINATE + n, DETERMINATE, DETERMINATE, move, LID + n, valueString, n);
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, ?)", valueString, valueString, credit ? "TIVC" : "TIVD");
		// One detail per value string, with counter 1 and the key whose account gives this value
		// its voucher line.
		TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation) values (?, ?, ?, ?, 1, 0, 0)",
				valueString + 1, valueString, valueString, key);
	}

	/** a transaction key whose account is determined: one account for the chart */
	private static void key(long oid, String code, long account) throws Throwable {
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount) values (?, ?, ?, 1)", oid, oid, code);
		// The posting row at oid + 300 gives the key TI40 for debits and TI50 for credits.
		TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?)", oid + 300, oid + 300, oid,
				DEBIT_POSTING, CREDIT_POSTING);
		// The account head at oid + 100 scopes the key to CHART. The detail's SOID is that head,
		// and it holds the account as DebitAccountID; the failure test deletes exactly this detail
		// for the credit key.
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID) values (?, ?, ?, ?)", oid + 100, oid + 100, oid, CHART);
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID) values (?, ?, ?, ?)", oid + 200, oid + 100, oid + 100, account);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolls back the test's uncommitted work first, so the deletes below start from the saved
		// state.
		TestHost.context().rollback();
		TestHost.host().user = null;
		// The vouchers come from the posting with OIDs of their own, so they are found through
		// their relation to the draft rather than by range. For each one, entries, details and
		// head are deleted in that order.
		DataTable vouchers = TestHost.query("select TargetSOID from EFI_IntegrationRelation where SrcFormKey = 'BM_CommercialDraft' and SrcSOID = ?", DRAFT);
		for (int i = 0; i < vouchers.size(); i++) {
			TestHost.sql("delete from EFI_VoucherDtl_Entry where SOID = ?", vouchers.getLong(i, 0));
			TestHost.sql("delete from EFI_VoucherDtl where SOID = ?", vouchers.getLong(i, 0));
			TestHost.sql("delete from EFI_VoucherHead where SOID = ?", vouchers.getLong(i, 0));
		}
		TestHost.sql("delete from EFI_IntegrationRelation where SrcSOID = ?", DRAFT);
		TestHost.sql("delete from EBM_CommerDraftChangeDtl where SOID = ?", DRAFT);
		// Each pair is a table and the column that its fixture rows carry in range: OID for
		// headers, SOID for details under a fixture header, and TransactionKeyID for rows keyed by
		// a fixture key.
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EFI_Ledger", "OID" }, { "EFI_LedgerDtl", "SOID" }, { "EGS_TCode", "OID" }, { "EGS_TCodeToVoucherType", "OID" }, { "BK_VoucherType", "OID" }, { "EBM_CommercialDraftHead", "OID" },
				{ "BK_Account", "OID" }, { "EFI_Account_CpyCodeDtl", "SOID" }, { "EGS_IntegrationMoveControl", "OID" }, { "EGS_BillValueStringField", "SOID" }, { "EGS_IntegrationValueStrLID", "OID" },
				{ "EGS_ValueStringDeterminate", "OID" }, { "EGS_ValueStringDeterminateDtl", "SOID" }, { "EGS_ValueString", "OID" }, { "EGS_ValueStringDtl", "SOID" },
				{ "EGS_TransactionKey", "OID" }, { "EGS_TransactionKeyAccountHead", "TransactionKeyID" },
				{ "EGS_TransactionPosting", "TransactionKeyID" }, { "EFI_PostingKey", "OID" }, { "EFI_ReversalReason", "OID" }, { "BK_ExchangeRateType", "OID" }, { "SYS_Operator", "OID" },
				{ "EGS_PeriodTypeDetailList", "OID" }, { "EFI_PostPeriodType", "OID" }, { "EFI_OpenClosePostPeriod", "SOID" }, { "EGS_DocumentNumberRule", "OID" },
				{ "EGS_DocumentNumberRuleDtl", "SOID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
		TestHost.sql("delete from EGS_TransactionKeyAccountDtl where SOID between ? and ?", B, B + 999);
	}

	@Test
	public void theDraftIsPostedByItsValueString() throws Throwable {
		// draftPost returns a comma-separated result whose first part is the voucher's OID.
		Object result = TestHost.call("com.vellelia.erp.fi.bm.CommercialDraftFormula.draftPost", DRAFT);
		// Commits so the voucher stays for the queries below; tearDown removes it through its
		// relation.
		TestHost.context().commit();
		long voucher = Long.parseLong(String.valueOf(result).split(",")[0]);
		// Descending Direction puts the debit line (1) before the credit line (-1).
		DataTable lines = TestHost.query("select AccountID, Direction, Money from EFI_VoucherDtl_Entry where SOID = ? order by Direction desc", voucher);
		assertEquals(2, lines.size());
		// The debit value goes through TIDR to the bills account and the credit value through TICR
		// to receivables, both for the draft's 1000; compareTo checks the amount whatever its
		// scale.
		assertEquals(BILLS, lines.getLong(0, "AccountID").longValue());
		assertEquals(RECEIVABLE, lines.getLong(1, "AccountID").longValue());
		assertEquals(-1, lines.getInt(1, "Direction").intValue());
		assertEquals(0, new BigDecimal(1000).compareTo(lines.getNumeric(0, "Money")));
		assertEquals(0, new BigDecimal(1000).compareTo(lines.getNumeric(1, "Money")));
		DataTable head = TestHost.query("select CompanyCodeID, LedgerID, FiscalYearPeriod, VoucherTypeID, Status, DocumentNumber from EFI_VoucherHead where OID = ?", voucher);
		assertEquals(COMPANY, head.getLong(0, "CompanyCodeID").longValue());
		assertEquals(LEDGER, head.getLong(0, "LedgerID").longValue());
		// 20240515 falls in the period detail 20240501 to 20240531, which gives FiscalYearPeriod
		// 2024005.
		assertEquals(2024005, head.getInt(0, "FiscalYearPeriod").intValue());
		assertEquals(VOUCHER_TYPE, head.getLong(0, "VoucherTypeID").longValue());
		// saved by the voucher's own save: numbered by the rule (the relation holds the number) and analysed
		String number = head.getString(0, "DocumentNumber");
		assertTrue(number, number.matches("TIBV\\d{4}"));
		// Exactly one relation row links draft and voucher and carries the voucher's document
		// number.
		assertEquals(1, TestHost.query("select count(*) from EFI_IntegrationRelation where SrcSOID = ? and TargetSOID = ? and TargetDocumentNumber = ?", DRAFT, voucher, number)
				.getInt(0, 0).intValue());
		assertEquals(2, TestHost.query("select count(*) from EFI_VoucherDtl where SOID = ?", voucher).getInt(0, 0).intValue());
	}

	@Test
	public void thePostedDraftIsReversedByItsVoucher() throws Throwable {
		// Posts without committing; the reversal then runs on the same context.
		long voucher = Long.parseLong(String.valueOf(TestHost.call("com.vellelia.erp.fi.bm.CommercialDraftFormula.draftPost", DRAFT)).split(",")[0]);
		// the form keeps the posted voucher; the user gives the reason and date of the reversal
		TestHost.sql("update EBM_CommercialDraftHead set FIVoucherSOID = ?, ReversalReasonID = ?, ReversalPostingDate = 20240520 where OID = ?", voucher, REASON, DRAFT);
		// draftReverse is called on the draft form, with OID DRAFT and no arguments.
		TestHost.host().call("BM_CommercialDraft", DRAFT, "com.vellelia.erp.fi.bm.CommercialDraftFormula.draftReverse", new Object[0]);
		TestHost.context().commit();
		DataTable original = TestHost.query("select IsReversed, ReversalDocumentSOID from EFI_VoucherHead where OID = ?", voucher);
		assertEquals(1, original.getInt(0, "IsReversed").intValue());
		long reversal = original.getLong(0, "ReversalDocumentSOID");
		DataTable head = TestHost.query("select IsReversalDocument, ReversalDocumentSOID, ReversalReasonID, PostingDate from EFI_VoucherHead where OID = ?", reversal);
		assertEquals(1, head.getInt(0, "IsReversalDocument").intValue());
		assertEquals(voucher, head.getLong(0, "ReversalDocumentSOID").longValue());
		assertEquals(REASON, head.getLong(0, "ReversalReasonID").longValue());
		assertEquals(20240520L, head.getLong(0, "PostingDate").longValue());
		// Ascending Direction puts the credit line first. The bills account, debited on posting,
		// is now credited with TI50, and receivables is debited with TI40, as each key's reversal
		// key gives.
		DataTable lines = TestHost.query("select AccountID, PostingKeyID, Direction, Money from EFI_VoucherDtl_Entry where SOID = ? order by Direction", reversal);
		assertEquals(2, lines.size());
		assertEquals(BILLS, lines.getLong(0, "AccountID").longValue());
		assertEquals(CREDIT_POSTING, lines.getLong(0, "PostingKeyID").longValue());
		assertEquals(RECEIVABLE, lines.getLong(1, "AccountID").longValue());
		assertEquals(DEBIT_POSTING, lines.getLong(1, "PostingKeyID").longValue());
		assertEquals(0, new BigDecimal(1000).compareTo(lines.getNumeric(1, "Money")));
		DataTable change = TestHost.query("select ProcessMethod, FIVoucherSOID from EBM_CommerDraftChangeDtl where SOID = ?", DRAFT);
		assertEquals("999", change.getString(0, "ProcessMethod"));
		assertEquals(reversal, change.getLong(0, "FIVoucherSOID").longValue());
		// A second reversal of the same draft must be refused with message code
		// COMMERCIALDRAFTFORMULA010.
		try {
			TestHost.host().call("BM_CommercialDraft", DRAFT, "com.vellelia.erp.fi.bm.CommercialDraftFormula.draftReverse", new Object[0]);
			fail("a reversed voucher reversed again");
		} catch (MessageException e) {
			assertEquals("COMMERCIALDRAFTFORMULA010", e.getCode());
		}
	}

	@Test
	public void aKeyWithoutAnAccountInTheChartIsNotPosted() throws Throwable {
		// With this detail gone, TICR has no account in CHART, so posting stops with
		// TRANSACTIONKEYRULE003. Nothing is committed, and tearDown's rollback discards the
		// partial work.
		TestHost.sql("delete from EGS_TransactionKeyAccountDtl where SOID = ?", CREDIT_KEY + 100);
		try {
			TestHost.call("com.vellelia.erp.fi.bm.CommercialDraftFormula.draftPost", DRAFT);
			fail();
		} catch (MessageException e) {
			assertEquals("TRANSACTIONKEYRULE003", e.getCode());
		}
	}
}
