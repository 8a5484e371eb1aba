/*
 * Tests the voucher save, its refusals, reversal and cross-company clearing against master data
 * that setUp inserts with ids in the block B to B+999. tearDown rolls back and deletes by that
 * range both before and after each test. voucher builds an unsaved FI_Voucher document for the
 * user of the tolerance group, and line appends entry rows to it. save runs the save formula on
 * that document's context, and refused turns a refused save into its message. The reversal test
 * saves, checks and posts in that order before it reverses, and the cross-company test adds its
 * own companies, accounts and clearing pairs on top of setUp's data.
 */
package com.vellelia.erp.fi.voucher;

import static org.junit.Assert.assertEquals;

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
 * Saving a manual FI voucher (VoucherFormula.save, as the voucher form saves it): debit and credit must balance, and the
 * voucher's debit must stay within the document limit of the user's tolerance group for the company; a balanced voucher
 * is saved through its save formula (DocumentFunction.SaveObject()); a posted voucher is reversed by its number
 * (VoucherReverseFormula.individualReverseDocumentNumber) with the reversal key of each line's posting key. A voucher with
 * lines of two other company codes gets, against each of them, a clearing line of that company's lines.
 */
public class VoucherSaveTest {
	/**
	 * Base of the id block: every inserted row has an OID, SOID or company id in B..B+999, which
	 * is the range tearDown deletes.
	 */
	static final long B = 8_614_000_000L;
	/**
	 * Some derived ids coincide with these constants, e.g. PERIODS + 1 = B+4 = POSTING, but those
	 * rows sit in other tables.
	 */
	static final long COMPANY = B + 1, CNY = B + 2, PERIODS = B + 3, POSTING = B + 4, CHART = B + 5, LEDGER = B + 6, VOUCHER_TYPE = B + 7;
	/**
	 * account adds the company detail of each account at its id + 100, e.g. EXPENSE = B+10 gives
	 * B+110.
	 */
	static final long EXPENSE = B + 10, BANK = B + 11, DEBIT_KEY = B + 20, CREDIT_KEY = B + 21, USER = B + 30, TOLERANCE = B + 31, REASON = B + 40;
	private static final String F = "com.vellelia.erp.fi.voucher.", FORMULA = F + "VoucherFormula.save";

	@Before
	public void setUp() throws Throwable {
		// Clears leftovers of an earlier run, so the fixed ids start from empty tables.
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIVCNY', 'TI yuan')", CNY, CNY);
		// The company points to the currency, period type, posting period type and chart; some of
		// those rows are only inserted after it.
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost) values (?, ?, 'TIVS', 'TI save', ?, ?, ?, ?, 1)",
				COMPANY, COMPANY, CNY, PERIODS, POSTING, CHART);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIVK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		// Period 5 of 2024 runs from 20240501 to 20240531, and FiscalYearPeriod is year * 1000 +
		// period (2024005); both the voucher date 20240515 and the reversal date 20240520 fall in
		// it.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2024, 5, 2024005, 20240501, 20240531)",
				PERIODS + 1, PERIODS + 1, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TIVPP')", POSTING, POSTING);
		// Opens posting for account type '+' from period 1 to period 12 of 2024.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod)"
				+ " values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", POSTING + 1, POSTING, POSTING, POSTING);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TIV0L', 'TI leading', 1, 1)", LEDGER, LEDGER);
		// Ties the leading ledger to the company with its first currency and posting period type.
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID) values (?, ?, ?, ?, ?, ?)", LEDGER + 1, LEDGER, LEDGER,
				COMPANY, CNY, POSTING);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, Enable) values (?, ?, 'TIVSA', 'TI G/L voucher', 1, 1)", VOUCHER_TYPE, VOUCHER_TYPE);
		// the user may post vouchers up to 1000 in the company
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code, UserToleranceGroupID) values (?, ?, 'TIVUSER', ?)", USER, USER, TOLERANCE);
		// The refusal test relies on this limit: a balanced 1500 voucher exceeds DocValue 1000.
		TestHost.sql("insert into EFI_UserToleranceGroup (OID, SOID, CompanyCodeID, DocValue) values (?, ?, ?, 1000)", TOLERANCE, TOLERANCE, COMPANY);
		// The debit side of every voucher built here.
		account(EXPENSE, "TIV6601");
		// The credit side; the cross-company test also opens it in the two other companies.
		account(BANK, "TIV1002");
		// each key reverses with the other
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID) values (?, ?, 'TIV40', 'debit', 'S', 1, ?),"
				+ " (?, ?, 'TIV50', 'credit', 'S', -1, ?)", DEBIT_KEY, DEBIT_KEY, CREDIT_KEY, CREDIT_KEY, CREDIT_KEY, DEBIT_KEY);
		// The reversal test expects the reversal to take the posting date passed to reverse
		// (20240520).
		TestHost.sql("insert into EFI_ReversalReason (OID, SOID, Code, Name, IsNegativePosting, IsAlternativePostingDate) values (?, ?, 'TIV1', 'wrong posting', 0, 1)",
				REASON, REASON);
	}

	/**
	 * Puts the account into the chart and opens it in COMPANY. The cross-company test calls it
	 * again for its clearing account.
	 */
	static void account(long oid, String code) throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", oid, oid, code, code, code, CHART);
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode) values (?, ?, ?, ?, '', '_', 1)", oid + 100, oid, oid, COMPANY);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolls back first, so uncommitted rows of the test are gone before the deletes run on the
		// same context.
		TestHost.context().rollback();
		// Saved voucher rows get OIDs outside the block, so they are found by company, lines
		// before head. Cross-company accounts are matched by PostingCompanyCodeID instead.
		for (String table : new String[] { "EFI_VoucherDtl_Entry", "EFI_VoucherDtl", "EFI_VoucherHead", "EFI_CrossCpyCodeTransaction", "EFI_CrossCpyCodeAccount" }) {
			TestHost.sql("delete from " + table + " where " + ("EFI_CrossCpyCodeAccount".equals(table) ? "PostingCompanyCodeID" : "CompanyCodeID") + " between ? and ?", B, B + 999);
		}
		// Detail tables go by SOID, the id of their parent. EGS_TransactionKey only loses the row
		// inserted at B+60; a BUV key that already existed is kept.
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" },
				{ "EFI_PostPeriodType", "OID" }, { "EFI_OpenClosePostPeriod", "SOID" }, { "EFI_Ledger", "OID" }, { "EFI_LedgerDtl", "SOID" }, { "BK_Account", "OID" },
				{ "EFI_Account_CpyCodeDtl", "SOID" }, { "EFI_PostingKey", "OID" }, { "BK_VoucherType", "OID" }, { "SYS_Operator", "OID" },
				{ "EFI_UserToleranceGroup", "OID" }, { "EFI_ReversalReason", "OID" }, { "EGS_TransactionKey", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	/** a voucher form's document: the head, a debit line on the expense and a credit line on the bank */
	static RichDocumentContext voucher(String debit, String credit) throws Throwable {
		// Setting the user makes the save apply that user's tolerance group and its limit of 1000.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		// The dates and period match the period opened in setUp. Status 1 is what the first test
		// finds on the saved head.
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", 20240515L },
				{ "PostingDate", 20240515L }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "FiscalYearPeriod", 2024005 }, { "FirstExchangeRate", BigDecimal.ONE },
				{ "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		// The debit uses direction 1 with the debit key and the credit uses -1 with the credit
		// key. The amounts come in as strings so that a test can unbalance them.
		line(doc, 1, EXPENSE, DEBIT_KEY, 1, new BigDecimal(debit));
		line(doc, 2, BANK, CREDIT_KEY, -1, new BigDecimal(credit));
		return context;
	}

	/**
	 * Appends one entry row with the same money in the transaction and local amount fields, with
	 * both company fields on COMPANY. The cross-company test changes NewCompanyCodeID afterwards.
	 */
	private static void line(RichDocument doc, int sequence, long account, long postingKey, int direction, BigDecimal money) throws Throwable {
		DataTable lines = doc.getDataTable("EFI_VoucherDtl_Entry");
		int row = lines.append();
		lines.setObject(row, "Sequence", sequence);
		lines.setObject(row, "CompanyCodeID", COMPANY);
		lines.setObject(row, "NewCompanyCodeID", COMPANY);
		lines.setObject(row, "AccountID", account);
		lines.setObject(row, "GLAccountID", account);
		lines.setObject(row, "AccountType", "S");
		lines.setObject(row, "PostingKeyID", postingKey);
		lines.setObject(row, "Direction", direction);
		lines.setObject(row, "CurrencyID", CNY);
		lines.setObject(row, "Money", money);
		lines.setObject(row, "FirstLocalCryMoney", money);
		lines.setObject(row, "FirstLocalCurrencyMoney", money);
	}

	static Object save(RichDocumentContext context) throws Throwable {
		// Returns what the formula returns; the tests cast it to the saved voucher's OID.
		return TestHost.call(context, FORMULA, false);
	}

	/**
	 * Returns the message of a refused save. Other exceptions propagate, and the finally rollback
	 * drops whatever the attempt wrote.
	 */
	private static String refused(String debit, String credit) throws Throwable {
		try {
			save(voucher(debit, credit));
		} catch (FIVoucherErrorInfo e) {
			return e.getMessage();
		} finally {
			TestHost.context().rollback();
		}
		// Reached only when the save went through, which fails the test.
		throw new AssertionError("saved");
	}

	@Test
	public void aBalancedVoucherIsSavedWithItsLines() throws Throwable {
		// A balanced 120/120 voucher.
		RichDocumentContext context = voucher("120", "120");
		Long oid = (Long) save(context);
		DataTable head = TestHost.query("select Status, TransactionCode from EFI_VoucherHead where OID = ?", oid);
		assertEquals(1, head.size());
		assertEquals(1, head.getInt(0, "Status").intValue());
		assertEquals("FI_Voucher", head.getString(0, "TransactionCode"));
		DataTable lines = TestHost.query("select AccountID, Money from EFI_VoucherDtl_Entry where SOID = ? order by Sequence", oid);
		assertEquals(2, lines.size());
		assertEquals(EXPENSE, lines.getLong(0, "AccountID").longValue());
		// compareTo ignores the scale the database returns, e.g. 120.00 still matches 120.
		assertEquals(0, new BigDecimal("120").compareTo(lines.getNumeric(1, "Money")));
	}

	@Test
	public void debitAndCreditMustBalanceAndStayWithinTheUsersLimit() throws Throwable {
		// 250 against 200 is refused for its balance.
		assertEquals("原币借方余额：250 , 贷方余额：200； 记账余额必须为零", refused("250", "200"));
		// 1500 against 1500 balances but exceeds the user's limit of 1000.
		assertEquals("您最多可记入凭证至 TIVCNY 1000.000000", refused("1500", "1500"));
	}

	@Test
	public void aPostedVoucherIsReversedWithTheReversalKeysAndBothVouchersPointToEachOther() throws Throwable {
		// The number set here is the one reverse looks up.
		RichDocumentContext context = voucher("300", "300");
		context.getRichDocument().setHeadFieldValue("DocumentNumber", "TIV-1");
		Long oid = (Long) save(context);
		// check and posting run on the saved OID in this order before the voucher can be reversed.
		TestHost.call(F + "VoucherFormula.check", oid.toString());
		TestHost.call(F + "VoucherFormula.posting", oid.toString());
		reverse("TIV-1", REASON);

		// The original is flagged as reversed and points to its reversal, which points back.
		DataTable original = TestHost.query("select IsReversed, ReversalDocumentSOID from EFI_VoucherHead where OID = ?", oid);
		assertEquals(1, original.getInt(0, "IsReversed").intValue());
		Long reversalID = original.getLong(0, "ReversalDocumentSOID");
		DataTable reversal = TestHost.query("select IsReversalDocument, ReversalDocumentSOID, ReversalReasonID, PostingDate from EFI_VoucherHead where OID = ?", reversalID);
		assertEquals(1, reversal.getInt(0, "IsReversalDocument").intValue());
		assertEquals(oid, reversal.getLong(0, "ReversalDocumentSOID"));
		assertEquals(REASON, reversal.getLong(0, "ReversalReasonID").longValue());
		assertEquals(20240520L, reversal.getLong(0, "PostingDate").longValue());
		// Each reversal line keeps its account and amount but takes the reversal key of its
		// posting key and the opposite direction. For example, the expense debit (key TIV40,
		// direction 1) comes back with TIV50 and direction -1.
		DataTable lines = TestHost.query("select AccountID, PostingKeyID, Direction, Money from EFI_VoucherDtl_Entry where SOID = ? order by Sequence", reversalID);
		assertEquals(2, lines.size());
		Object[][] expected = { { EXPENSE, CREDIT_KEY, -1 }, { BANK, DEBIT_KEY, 1 } };
		for (int i = 0; i < 2; i++) {
			assertEquals(expected[i][0], lines.getLong(i, "AccountID"));
			assertEquals(expected[i][1], lines.getLong(i, "PostingKeyID"));
			assertEquals(expected[i][2], lines.getInt(i, "Direction"));
			assertEquals(0, new BigDecimal("300").compareTo(lines.getNumeric(i, "Money")));
		}
		// a reason is required, and the number must be a voucher of the company in that year
		String[][] refused = { { "TIV-1", "VOUCHERFORMULA053" }, { "TIV-9", "VOUCHERFORMULA056" } };
		// TIV-1 is tried without a reason (0) and TIV-9 with one. Only the code before ':' in the
		// message is compared.
		for (String[] r : refused) {
			try {
				reverse(r[0], "TIV-1".equals(r[0]) ? 0L : REASON);
				throw new AssertionError(r[0] + " reversed");
			} catch (MessageException expectedError) {
				assertEquals(r[1], expectedError.getMessage().split(":")[0]);
			}
		}
	}

	private static Object reverse(String number, Long reason) throws Throwable {
		return TestHost.call(F + "reverse.VoucherReverseFormula.individualReverseDocumentNumber", COMPANY, 2024, number, reason, 20240520L, 5);
	}

	@Test
	public void aVoucherWithLinesOfTwoOtherCompaniesClearsAgainstEachOfThemWithItsLines() throws Throwable {
		// Both companies and the clearing account stay in the block, so tearDown removes them.
		long first = B + 50, second = B + 51, clearing = B + 12;
		// Rows that carry a ClientID get the host context's client.
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost) values"
				+ " (?, ?, 'TIVS1', 'TI first', ?, ?, ?, ?, 1), (?, ?, 'TIVS2', 'TI second', ?, ?, ?, ?, 1)", first, first, CNY, PERIODS, POSTING, CHART, second, second, CNY,
				PERIODS, POSTING, CHART);
		// Lets the leading ledger cover both new companies.
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID) values (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?)", LEDGER + 2,
				LEDGER, LEDGER, first, CNY, POSTING, LEDGER + 3, LEDGER, LEDGER, second, CNY, POSTING);
		account(clearing, "TIV1221");
		// Opens the bank and clearing accounts in each new company at account + 100 + (company -
		// B) * 10. For example, the bank in the first company is B+11+100+500 = B+611, clear of
		// setUp's B+111.
		for (long company : new long[] { first, second }) {
			for (long account : new long[] { BANK, clearing }) {
				TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode) values (?, ?, ?, ?, '', '_', 1)",
						account + 100 + (company - B) * 10, account, account, company);
			}
		}
		// SOID is the account, so every company detail of the bank and clearing accounts gets CNY.
		TestHost.sql("update EFI_Account_CpyCodeDtl set AccountCurrencyID = ? where SOID in (?, ?)", CNY, BANK, clearing);
		TestHost.sql("update EFI_PostingKey set IsGLAccount = 1 where OID in (?, ?)", DEBIT_KEY, CREDIT_KEY);
		TestHost.sql("update BK_VoucherType set IsInterCompanyPosts = 1 where OID = ?", VOUCHER_TYPE);
		// Reuses an existing BUV key; otherwise inserts one at B+60, which tearDown deletes.
		if (TestHost.query("select OID from EGS_TransactionKey where Code = 'BUV'").size() == 0) {
			TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, ClientID) values (?, ?, 'BUV', ?)", B + 60, B + 60, client);
		}
		Long buv = TestHost.query("select OID from EGS_TransactionKey where Code = 'BUV'").getLong(0, "OID");
		// A clearing pair in each direction between COMPANY and each other company, both keys
		// posting to the clearing account.
		long[][] pairs = { { COMPANY, first }, { COMPANY, second }, { first, COMPANY }, { second, COMPANY } };
		for (int i = 0; i < pairs.length; i++) {
			TestHost.sql("insert into EFI_CrossCpyCodeAccount (OID, SOID, ClientID, TransactionKeyID, PostingCompanyCodeID, ClearCompanyCodeID, DebitPostingKeyID, DebitAccountID,"
					+ " CreditPostingKeyID, CreditAccountID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", B + 61 + i, B + 61 + i, client, buv, pairs[i][0], pairs[i][1], DEBIT_KEY,
					clearing, CREDIT_KEY, clearing);
		}
		// the expense of 100 is paid from the bank of the first company (60) and of the second (40)
		RichDocumentContext context = voucher("100", "60");
		// Rows 1 and 2 are the 60 and 40 credits, moved to the first and second company.
		line(context.getRichDocument(), 3, BANK, CREDIT_KEY, -1, new BigDecimal("40"));
		DataTable lines = context.getRichDocument().getDataTable("EFI_VoucherDtl_Entry");
		lines.setObject(1, "NewCompanyCodeID", first);
		lines.setObject(2, "NewCompanyCodeID", second);
		Long oid = (Long) save(context);
		// tearDown later deletes the committed voucher rows by their company ids in the block.
		TestHost.context().commit();

		// Exactly two clearing lines are expected, both with direction -1: 40 for the second
		// company and 60 for the first, ordered by Money.
		DataTable clearingLines = TestHost.query("select Direction, Money from EFI_VoucherDtl_Entry where SOID = ? and GLAccountID = ? order by Money", oid, clearing);
		assertEquals("-1 40,-1 60", TestHost.rows(clearingLines, "Direction", "Money"));
	}
}
