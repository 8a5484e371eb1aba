/*
 * Builds a company code kept in CNY with the settings the foreign-currency valuation reads, down
 * to a USD rate of 7.2 on 20250930 and two posted vendor items in USD. The tests then run the
 * valuation through the FI_ForeignCurrencyValuation document and check the posted lines, the
 * valuation history and the voucher counts. Every run goes through valuate, which fills the
 * document and commits, so later queries and runs see what was posted. Fixture rows take ids from
 * B upward, while rows the runs create are found by the company code; tearDown removes both kinds.
 */
package com.vellelia.erp.fi.valuation;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The foreign-currency valuation of vendor open items (ForeignCurrencyValuation.valuation): two items of 100 USD at
 * 7.0 and 50 USD at 7.1 valued at 7.2 post the differences 20 and 5 (exchange-difference account against the
 * adjustment account, the lines of the company code) and their history, so that a second run values nothing; the
 * reset takes them back.
 */
public class ForeignCurrencyValuationTest {
	/**
	 * Every fixture id is B plus a small offset, and the largest one used is ADJUST + 100 = B +
	 * 122, so tearDown's range B to B + 999 covers them all.
	 */
	private static final long B = 8_741_000_000L, COMPANY = B + 1, CNY = B + 2, USD = B + 3, PERIODS = B + 4, POSTING = B + 5, CHART = B + 6,
			RATE_TYPE = B + 7, LEDGER = B + 8, GROUP = B + 9, PRINCIPLE = B + 10, METHOD = B + 11, TYPE = B + 12, AREA = B + 13, USER = B + 14,
			VENDOR = B + 15, PAYABLE = B + 20, DIFF = B + 21, ADJUST = B + 22, K40 = B + 30, K50 = B + 31, K31 = B + 32, KDF = B + 33;

	@Before
	public void setUp() throws Throwable {
		// Clearing first means rows left by an aborted earlier run cannot clash with the keys
		// inserted below.
		tearDown();
		// Rows scoped by client (principle, method, area, vendor, transaction key) take the host
		// context's client, so the run in that context finds them.
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TFVCNY', 'TFV yuan'), (?, ?, 'TFVUSD', 'TFV dollar')", CNY, CNY, USD, USD);
		// The company ties together its local currency CNY, the period type, the posting-period
		// type and the account chart CHART; the accounts and valuation settings below use the same
		// CHART id.
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost)"
				+ " values (?, ?, 'TFV', 'TFV valuation', ?, ?, ?, ?, 1)", COMPANY, COMPANY, CNY, PERIODS, POSTING, CHART);
		// Twelve calendar-dependent periods with no special periods.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TFVK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		// Period 9 of 2025 ends on 20250930, the valuation and posting date valuate passes with
		// FiscalPeriod 9; the items are posted on 20250910, inside the same period.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values"
				+ " (?, ?, ?, 2025, 9, 2025009, 20250901, 20250930), (?, ?, ?, 2025, 10, 2025010, 20251001, 20251031)", B + 40, B + 40, PERIODS, B + 41, B + 41, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TFVPP')", POSTING, POSTING);
		// Opens periods 1 to 12 of 2025 for the posting-period type, so postings on 20250930 land
		// in an open period.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear,"
				+ " EndFiscalPeriod) values (?, ?, ?, ?, '+', 2025, 1, 2025, 12)", B + 50, POSTING, POSTING, POSTING);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'TFVM', 'TFV average')", RATE_TYPE, RATE_TYPE);
		// One USD converts to 7.2 CNY at ratio 1:1 from the valuation date, so 100 USD is worth
		// 720 and 50 USD is worth 360.
		TestHost.sql("insert into BK_ExchangeRate (OID, SOID, FromCurrencyID, ToCurrencyID, ValidStartDate, DirectExchRate, IndirectExchRate, FromRatio, ToRatio)"
				+ " values (?, ?, ?, ?, 20250930, 7.2, 0, 1, 1)", B + 70, RATE_TYPE, USD, CNY);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TFV0L', 'TFV leading', 1, 1)", LEDGER, LEDGER);
		// The leading ledger's entry for the company uses CNY as first currency, with currency
		// type 10 and the rate type above; the valuation area below asks for the same currency
		// type 10.
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID,"
				+ " FirstSourceCurrencyType) values (?, ?, ?, ?, ?, ?, 10, ?, 1)", B + 80, LEDGER, LEDGER, COMPANY, CNY, POSTING, RATE_TYPE);
		TestHost.sql("insert into EFI_LedgerGroup (OID, SOID, Code, Name, Enable) values (?, ?, 'TFVLG', 'TFV group', 1)", GROUP, GROUP);
		// The ledger is the group's representative, and the accounting principle points to this
		// group.
		TestHost.sql("insert into EFI_LedgerGroupDtl (OID, SOID, POID, LedgerID, IsRepresentative) values (?, ?, ?, ?, 1)", B + 90, GROUP, GROUP, LEDGER);
		// the valuation area: its principle's ledger group, its method (rate types, voucher type, posting by item)
		TestHost.sql("insert into EFI_AccountPrinciple (OID, SOID, ClientID, LedgerGroupID) values (?, ?, ?, ?)", PRINCIPLE, PRINCIPLE, client, GROUP);
		// Both rate types point at the 7.2 rate here; the credit-rate test later points the debit
		// side elsewhere. IsLinePost 1 goes with the two lines per item expected in the first
		// test.
		TestHost.sql("insert into EFI_ValuationMethod (OID, SOID, ClientID, Code, VoucherTypeID, DebitExchangeRateTypeID, CreditExchangeRateTypeID, IsLinePost)"
				+ " values (?, ?, ?, 'TFVVM', ?, ?, ?, 1)", METHOD, METHOD, client, TYPE, RATE_TYPE, RATE_TYPE);
		// The area joins the principle and the method; valuate passes AREA as the area unless the
		// test refuses it with 0.
		TestHost.sql("insert into EFI_ValuationArea (OID, SOID, ClientID, Code, AccountPrinciplesID, ValuationMethodID, CurrencyType) values (?, ?, ?, 'TFVVA', ?, ?, 10)",
				AREA, AREA, client, PRINCIPLE, METHOD);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowVendor, IsAllowCustomer, Enable) values (?, ?, 'TFVSA', 'TFV', 1, 1, 1, 1)",
				TYPE, TYPE);
		// valuate sets this operator as the user of each run.
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TFVUSER')", USER, USER);
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, 'TFV2202', 'TFV2202', 'payable', ?),"
				+ " (?, ?, 'TFV6603', 'TFV6603', 'exchange difference', ?), (?, ?, 'TFV2203', 'TFV2203', 'valuation adjustment', ?)",
				PAYABLE, PAYABLE, CHART, DIFF, DIFF, CHART, ADJUST, ADJUST, CHART);
		// Only the payable is a vendor reconciliation account ('K') under open item management;
		// the difference and adjustment accounts are plain, and all three are kept in CNY.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement,"
				+ " AccountCurrencyID) values (?, ?, ?, ?, 'K', '_', 1, 1, ?), (?, ?, ?, ?, '', '_', 1, 0, ?), (?, ?, ?, ?, '', '_', 1, 0, ?)",
				PAYABLE + 100, PAYABLE, PAYABLE, COMPANY, CNY, DIFF + 100, DIFF, DIFF, COMPANY, CNY, ADJUST + 100, ADJUST, ADJUST, COMPANY, CNY);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name, ClientID) values (?, ?, 'TFVV1', 'TFV vendor', ?)", VENDOR, VENDOR, client);
		// Keys 40 (debit) and 50 (credit) post to GL accounts and reverse each other; key 31 is a
		// vendor credit and reverses with 40, matching the items' Direction -1.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID, IsGLAccount, IsVendorAccount, IsCustomerAccount)"
				+ " values (?, ?, '40', 'debit', 'S', 1, ?, 1, 0, 0), (?, ?, '50', 'credit', 'S', -1, ?, 1, 0, 0), (?, ?, '31', 'invoice', 'K', -1, ?, 0, 1, 0)",
				K40, K40, K50, K50, K50, K40, K31, K31, K40);
		// the valuation's transaction key KDF: its posting keys and, for the payable in USD, the difference and adjustment accounts
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, ClientID) values (?, ?, 'KDF', ?)", KDF, KDF, client);
		// KDF debits with key 40 and credits with key 50, which is why the difference account
		// shows Direction 1 and the adjustment account -1.
		TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, POID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?, ?)",
				B + 34, KDF, KDF, KDF, K40, K50);
		TestHost.sql("insert into EFI_OpenItem_FCryValuationHead (OID, SOID, AccountChartID, TransactionKeyID) values (?, ?, ?, ?)", B + 35, B + 35, CHART, KDF);
		// For the payable in USD, the gain and the loss both go to DIFF, so the expected account
		// is DIFF whichever way the rate moves; the balance-sheet side goes to ADJUST.
		TestHost.sql("insert into EFI_OpenItem_FCryValuationDtl (OID, SOID, AccountID, CurrencyID, Valuation_GainAccountID, Valuation_LossAccountID,"
				+ " BalSheetAdjuctAccountID) values (?, ?, ?, ?, ?, ?, ?)", B + 36, B + 35, PAYABLE, USD, DIFF, DIFF, ADJUST);
		// the vendor's posted open items
		item(B + 60, "TFV-1", "100", "7.0", "700");
		// 50 USD at 7.1 gives 355 CNY; at 7.2 it is 360, a difference of 5.
		item(B + 61, "TFV-2", "50", "7.1", "355");
	}

	/**
	 * Posts one USD voucher of the company on 20250910 with one vendor credit line on the payable;
	 * the line's id is the voucher id plus 10, so the items' lines are B + 70 and B + 71.
	 */
	private static void item(long voucher, String number, String money, String rate, String local) throws Throwable {
		TestHost.sql("insert into EFI_VoucherHead (OID, SOID, ClientID, CompanyCodeID, LedgerID, CurrencyID, VoucherTypeID, DocumentNumber, PostingDate, FiscalYear,"
				+ " FiscalPeriod, Status, IsReversed, IsReversalDocument) values (?, ?, ?, ?, ?, ?, ?, ?, 20250910, 2025, 9, 3, 0, 0)",
				voucher, voucher, TestHost.context().getClientID(), COMPANY, LEDGER, USD, TYPE, number);
		// Money, rate and local amount come in as strings, so the database converts them without
		// any floating-point rounding.
		TestHost.sql("insert into EFI_VoucherDtl (OID, SOID, Sequence, CompanyCodeID, AccountID, AccountType, VendorID, PostingKeyID, Direction, CurrencyID,"
				+ " ItemCurrencyID, ItemFirstLocalCurrencyID, ItemFirstExchangeRate, Money, FirstLocalCurrencyMoney, SecondLocalCurrencyMoney, ThirdLocalCurrencyMoney,"
				+ " LeftMoney, LeftLocalMoney1, LeftLocalMoney2, LeftLocalMoney3, IsOpenItemManagement, ClearingStatus, ClearingDate, AnalysisString)"
				+ " values (?, ?, 1, ?, ?, 'K', ?, ?, -1, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0, 0, 0, 1, 1, 0, '')",
				voucher + 10, voucher, COMPANY, PAYABLE, VENDOR, K31, USD, USD, CNY, rate, money, local);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolling back first drops uncommitted work left by a failed test before the deletes run.
		TestHost.context().rollback();
		// Vouchers the runs post get ids outside the fixture range, so they are found by the
		// company code instead.
		String vouchers = "(select OID from EFI_VoucherHead where CompanyCodeID = " + COMPANY + ")";
		TestHost.sql("delete from EFI_VoucherDtl where SOID in " + vouchers);
		TestHost.sql("delete from EFI_VoucherDtl_Entry where SOID in " + vouchers);
		// Children go before their parents: the voucher history through the company's open-item
		// history, then the result details through their results.
		TestHost.sql("delete from EFI_ValuationVoucherHis where HistoryID in (select OID from EFI_ValuationHistory_OpenItem where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EFI_FCYValuationResultDtl where SOID in (select OID from EFI_FCYValuationResult where CompanyCodeID = ?)", COMPANY);
		// The company's heads, history and results are deleted only after their child rows above.
		for (String table : new String[] { "EFI_VoucherHead", "EFI_ValuationHistory_OpenItem", "EFI_FCYValuationResult" }) {
			TestHost.sql("delete from " + table + " where CompanyCodeID = ?", COMPANY);
		}
		TestHost.sql("delete from EFI_AnalysisRepository where AccountID between ? and ?", B, B + 999);
		TestHost.sql("delete from EFI_ValuationHistory_Balance where CompanyCodeID = ?", COMPANY);
		// Each fixture table paired with the column that holds its fixture id: detail rows by
		// SOID, the id of their head.
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" },
				{ "EFI_PostPeriodType", "OID" }, { "EFI_OpenClosePostPeriod", "SOID" }, { "BK_ExchangeRateType", "OID" }, { "BK_ExchangeRate", "OID" },
				{ "EFI_Ledger", "OID" }, { "EFI_LedgerDtl", "SOID" }, { "EFI_LedgerGroup", "OID" }, { "EFI_LedgerGroupDtl", "SOID" },
				{ "EFI_AccountPrinciple", "OID" }, { "EFI_ValuationMethod", "OID" }, { "EFI_ValuationArea", "OID" }, { "BK_VoucherType", "OID" },
				{ "SYS_Operator", "OID" }, { "BK_Account", "OID" }, { "EFI_Account_CpyCodeDtl", "SOID" }, { "BK_Vendor", "OID" }, { "EFI_PostingKey", "OID" },
				{ "EGS_TransactionKey", "OID" }, { "EGS_TransactionPosting", "SOID" }, { "EFI_OpenItem_FCryValuationHead", "OID" },
				{ "EFI_OpenItem_FCryValuationDtl", "SOID" }, { "EGS_TransactionKeyAccountHead", "OID" }, { "EGS_TransactionKeyAccountDtl", "SOID" },
				{ "EFI_VoucherBalance", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	@Test
	public void openItemsAreValuedPostedOnceAndReset() throws Throwable {
		// The first run posts against both items with the vendor open-item flag.
		valuate(AREA, 0);
		// the valuation voucher on the valuation date: per item the difference account against the adjustment account
		String lines = "select d.AccountID, d.Direction, d.FirstLocalCurrencyMoney, d.CompanyCodeID, d.CurrencyID, d.FirstLocalCurrencyID from EFI_VoucherDtl d"
				+ " join EFI_VoucherHead h on d.SOID = h.OID where h.CompanyCodeID = ? and h.PostingDate = 20250930 order by d.Sequence";
		// Only the valuation's lines are dated 20250930; the items' own lines, dated 20250910,
		// stay out.
		DataTable posted = TestHost.query(lines, COMPANY);
		// In Sequence order: item one's 720 − 700 = 20 as a debit on DIFF against a credit on
		// ADJUST, then item two's 360 − 355 = 5 the same way.
		Object[][] wanted = { { DIFF, 1, 20 }, { ADJUST, -1, 20 }, { DIFF, 1, 5 }, { ADJUST, -1, 5 } };
		assertEquals(wanted.length, posted.size());
		for (int i = 0; i < wanted.length; i++) {
			// The pairs are compared as objects, so boxed types must match: Long against Long for
			// accounts, Integer against Integer for directions and amounts.
			assertEquals(wanted[i][0], posted.getLong(i, "AccountID"));
			assertEquals(wanted[i][1], posted.getInt(i, "Direction"));
			assertEquals(wanted[i][2], posted.getNumeric(i, "FirstLocalCurrencyMoney").intValue());
			// the exchange-difference lines carry the voucher's company code and currencies (FIVoucher)
			assertEquals(COMPANY, posted.getLong(i, "CompanyCodeID").longValue());
			assertEquals(USD, posted.getLong(i, "CurrencyID").longValue());
			assertEquals(CNY, posted.getLong(i, "FirstLocalCurrencyID").longValue());
		}
		// Ordered by line id, B + 70 comes before B + 71, so row 1 belongs to the 50 USD item and
		// holds 5.
		String history = "select DiffMoney from EFI_ValuationHistory_OpenItem where CompanyCodeID = ? and ValuationStatus = 1 order by VoucherDtlID";
		assertEquals(2, TestHost.query(history, COMPANY).size());
		assertEquals(5, TestHost.query(history, COMPANY).getNumeric(1, "DiffMoney").intValue());
		String count = "select count(*) N from EFI_VoucherHead where CompanyCodeID = ?";
		// This count includes the two items and whatever the first run posted.
		int vouchers = TestHost.query(count, COMPANY).getInt(0, "N");

		// valued once: a second run posts nothing
		valuate(AREA, 0);
		// The count matches what it was after the first run.
		assertEquals(vouchers, TestHost.query(count, COMPANY).getInt(0, "N").intValue());

		// the reset reverses the valuation and its reversal, and its history is no longer valued
		valuate(AREA, 1);
		// The reset adds four vouchers over the count taken after the first run.
		assertEquals(vouchers + 4, TestHost.query(count, COMPANY).getInt(0, "N").intValue());
		// No history rows of status 1 remain for the company.
		assertEquals(0, TestHost.query(history, COMPANY).size());
	}

	@Test
	public void creditItemsAreValuedAtTheCreditRateType() throws Throwable {
		// the method's debit rate type at 7.5 beside its credit rate type at 7.2: the vendor's credit items take 7.2
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'TFVB', 'TFV buying')", B + 71, B + 71);
		TestHost.sql("insert into BK_ExchangeRate (OID, SOID, FromCurrencyID, ToCurrencyID, ValidStartDate, DirectExchRate, IndirectExchRate, FromRatio, ToRatio)"
				+ " values (?, ?, ?, ?, 20250930, 7.5, 0, 1, 1)", B + 72, B + 71, USD, CNY);
		TestHost.sql("update EFI_ValuationMethod set DebitExchangeRateTypeID = ? where OID = ?", B + 71, METHOD);
		valuate(AREA, 0);
		// At 7.5 the differences would be 750 − 700 = 50 and 375 − 355 = 20; at the credit type's
		// 7.2 they are 20 and 5.
		DataTable history = TestHost.query("select DiffMoney from EFI_ValuationHistory_OpenItem where CompanyCodeID = ? order by VoucherDtlID", COMPANY);
		// Both amounts are joined into one string so a mismatch shows them side by side.
		assertEquals("20 5", history.getNumeric(0, 0).intValue() + " " + history.getNumeric(1, 0).intValue());
	}

	@Test
	public void aGLAccountBalanceIsValuedOnTheBalanceTablesColumns() throws Throwable {
		// a balance sheet account kept in USD: 100 USD booked at 700, valued at 7.2; its difference account by the key KDB
		long bank = B + 23, kdb = B + 37;
		// The bank account takes tree bounds 2 and 3.
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID, IsBalanceSheetAccount, TLeft, TRight) values (?, ?, 'TFV1002', 'TFV1002',"
				+ " 'bank', ?, 1, 2, 3)", bank, bank, CHART);
		// a node of the account tree above it (the cash flow item is looked up along its ancestors)
		TestHost.sql("update BK_Account set TLeft = 1, TRight = 4 where OID = ?", PAYABLE);
		// The bank is kept in USD in the company, so its balance is a foreign-currency balance.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, ExtRateDiffKey,"
				+ " IsOnlyCpyCodeCurrencyPosting, IsUnClearMgt, AccountCurrencyID) values (?, ?, ?, ?, '_', '_', 1, '_', 0, 0, ?)", bank + 100, bank, bank, COMPANY, USD);
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, ClientID) values (?, ?, 'KDB', ?)", kdb, kdb, TestHost.context().getClientID());
		TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, POID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?, ?)",
				B + 38, kdb, kdb, kdb, K40, K50);
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, AccountChartID, TransactionKeyID) values (?, ?, ?, ?)", B + 39, B + 39, CHART, kdb);
		// Under KDB both the debit and the credit account are DIFF, so the difference lands on
		// DIFF in either direction.
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID, CreditAccountID) values (?, ?, ?, ?, ?)", B + 42, B + 39, B + 39, DIFF, DIFF);
		// Period 2025009 holds 100 USD worth 700 CNY; at 7.2 that is 720, a difference of 20.
		TestHost.sql("insert into EFI_VoucherBalance (OID, SOID, ClientID, CompanyCodeID, LedgerID, AccountChartID, AccountID, CurrencyID, FirstLocalCurrencyID,"
				+ " AnalysisString, FiscalYearPeriod, Money, Money_end, FirstLocalCryMoney, FirstLocalCryMoney_end) values (?, ?, ?, ?, ?, ?, ?, ?, ?, '', 2025009, 100, 100,"
				+ " 700, 700)", B + 43, B + 43, TestHost.context().getClientID(), COMPANY, LEDGER, CHART, bank, USD, CNY);
		// The items' lines change from ClearingStatus 1 to 3 before this run, and only the balance
		// flag is set below, so the two lines expected are the bank's pair.
		TestHost.sql("update EFI_VoucherDtl set ClearingStatus = 3 where SOID in (?, ?)", B + 60, B + 61);
		valuate(AREA, 0, "IsValuateGLAccountBalances");

		DataTable posted = TestHost.query("select d.AccountID, d.Direction, d.FirstLocalCurrencyMoney from EFI_VoucherDtl d join EFI_VoucherHead h on d.SOID = h.OID"
				+ " where h.CompanyCodeID = ? and h.PostingDate = 20250930 order by d.Sequence", COMPANY);
		// The bank's 20 is a debit on the bank (second line) against a credit on DIFF (first
		// line).
		assertEquals(2, posted.size());
		assertEquals(DIFF, posted.getLong(0, "AccountID").longValue());
		assertEquals(-1, posted.getInt(0, "Direction").intValue());
		assertEquals(bank, posted.getLong(1, "AccountID").longValue());
		assertEquals(1, posted.getInt(1, "Direction").intValue());
		assertEquals(20, posted.getNumeric(1, "FirstLocalCurrencyMoney").intValue());
	}

	@Test
	public void withoutValuationAreaItIsRefused() throws Throwable {
		try {
			// Area 0 names no valuation area.
			valuate(0L, 0);
			// An AssertionError is not an Exception, so the catch below does not swallow it and
			// the test fails if the run goes through.
			throw new AssertionError("valued without a valuation area");
		} catch (Exception expected) {
			// The message must equal this text exactly.
			assertEquals("请设置评估范围！", expected.getMessage());
		}
	}

	/** a posting run of FI_ForeignCurrencyValuation on the vendors' open items or on what (a reset with isReset 1) */
	private static void valuate(long area, int isReset) throws Throwable {
		// Selects the vendor open items as what the run values.
		valuate(area, isReset, "IsValuateVendorOpenItems");
	}

	private static void valuate(long area, int isReset, String what) throws Throwable {
		// Each call opens a fresh document context on the host context, so no head or selection
		// values carry over from an earlier run.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_ForeignCurrencyValuation");
		// The run's user is the operator inserted in setUp.
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		// Valuation and posting date are both 20250930, in fiscal period 9; IsPosting 1 asks for
		// vouchers to be posted, and IsResetValuation is the caller's 0 or 1.
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "ValuationAreaID", area }, { "ValuationDate", 20250930L }, { "PostingDate", 20250930L },
				{ "FiscalPeriod", 9 }, { "IsPosting", 1 }, { "IsResetValuation", isReset } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		DataTable selection = doc.getDataTable("FI_ForeignCurrencyValuation_NODB");
		// The selection table may start empty, and the writes below go to row 0, so a row is
		// appended only when none exists.
		if (selection.size() == 0) {
			selection.append();
		}
		// Only the flag the caller names is set to 1.
		selection.setObject(0, what, 1);
		// the items' document numbers as a range (both bounds)
		selection.setObject(0, "OpenItemDocumentNumberFrom", "TFV-1");
		selection.setObject(0, "OpenItemDocumentNumberTo", "TFV-2");
		TestHost.call(context, "com.vellelia.erp.fi.valuation.ForeignCurrencyValuation.valuation");
		// Committing makes the postings visible to the queries and to the next run in the same
		// test.
		TestHost.context().commit();
	}
}
