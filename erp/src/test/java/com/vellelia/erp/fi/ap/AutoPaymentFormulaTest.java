/*
 * Sets up a whole company in one currency: an open posting period, a leading ledger, posting and
 * clearing keys, a payment method, a house bank account with available money, a vendor and a run
 * parameter. It then posts vendor invoices through VoucherFormula's save, check and posting steps,
 * and drives AutoPaymentFormula.start twice, first as a proposal (true) and then as the production
 * run (false). The first test edits the proposal's advice between the runs and expects an edit
 * after payment to be refused; the second splits the items over two business areas. Steps commit
 * the shared TestHost context so that later calls see earlier rows. tearDown rolls back first,
 * then deletes by company, parameter, log key, sequence key or OID range.
 */
package com.vellelia.erp.fi.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
 * The automatic payment run (AutoPaymentFormula): the proposal run groups the vendor's open items that are due before
 * the next run into a payment advice, its edit rebuilds the advice with the edit form's values, the production run pays
 * it by a clearing voucher; each run writes its log (FI_AutoPaymentLog).
 */
public class AutoPaymentFormulaTest {
	/**
	 * All fixed OIDs sit in B to B + 999, the range tearDown's table list clears.
	 */
	private static final long B = 8_671_000_000L;
	private static final long COMPANY = B + 1, CNY = B + 2, PERIODS = B + 3, POSTING = B + 4, CHART = B + 5, LEDGER = B + 6, VOUCHER_TYPE = B + 7;
	private static final long EXPENSE = B + 10, PAYABLE = B + 11, BANK = B + 12, VENDOR = B + 15, USER = B + 30, RATE_TYPE = B + 31, CLEAR_KEYS = B + 40;
	/**
	 * The four posting keys are named by their codes: 40 debit and 50 credit for G/L lines, 31
	 * invoice and 21 credit memo for vendor lines.
	 */
	private static final long K40 = B + 20, K50 = B + 21, K31 = B + 22, K21 = B + 23;
	private static final long METHOD = B + 50, FREE = B + 52, BLOCKED = B + 53, HOUSE_BANK = B + 54, AREA = B + 60, PARAMETER = B + 70, RULES = B + 80;
	private static final long BUSINESS_AREA = B + 90, SEGMENT = B + 92, SUPPLEMENT = B + 93;
	/**
	 * Both prefixes are joined with a method name to form the call strings passed to
	 * TestHost.call.
	 */
	private static final String VOUCHER = "com.vellelia.erp.fi.voucher.VoucherFormula.";
	private static final String FORMULA = "com.vellelia.erp.fi.ap.AutoPaymentFormula.";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIPCNY', 'TI yuan')", CNY, CNY);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost)"
				+ " values (?, ?, 'TIPC', 'TI payments', ?, ?, ?, ?, 1)", COMPANY, COMPANY, CNY, PERIODS, POSTING, CHART);
		// A calendar period type of twelve periods with one detail row, the fiscal period into
		// which the invoices post.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIPK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate)"
				+ " values (?, ?, ?, 2024, 5, 2024005, 20240501, 20240531)", PERIODS + 1, PERIODS + 1, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TIPPP')", POSTING, POSTING);
		// Posting is opened for account type '+' across periods 1 to 12 of the invoices' fiscal
		// year.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear,"
				+ " EndFiscalPeriod) values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", POSTING + 1, POSTING, POSTING, POSTING);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'M', 'TI average')", RATE_TYPE, RATE_TYPE);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TIP0L', 'TI leading', 1, 1)", LEDGER, LEDGER);
		// The ledger detail ties the company to its local currency, posting period type and
		// exchange rate type.
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID,"
				+ " FirstSourceCurrencyType) values (?, ?, ?, ?, ?, ?, 10, ?, 1)", LEDGER + 1, LEDGER, LEDGER, COMPANY, CNY, POSTING, RATE_TYPE);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowVendor, Enable) values (?, ?, 'TIPKR', 'TI vendor', 1, 1, 1)",
				VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TIPUSER')", USER, USER);
		account(EXPENSE, "TIP6601", "");
		// Only the payable account has recon type K, so the helper turns on open item management
		// just for it.
		account(PAYABLE, "TIP2202", "K");
		account(BANK, "TIP1002", "");
		// the payment's bank line takes key 50
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID, IsGLAccount, IsVendorAccount) values"
				+ " (?, ?, '40', 'debit', 'S', 1, ?, 1, 0), (?, ?, '50', 'credit', 'S', -1, ?, 1, 0), (?, ?, '31', 'invoice', 'K', -1, ?, 0, 1),"
				+ " (?, ?, '21', 'credit memo', 'K', 1, ?, 0, 1)", K40, K40, K50, K50, K50, K40, K31, K31, K21, K21, K21, K31);
		String keys = "insert into EFI_ClearPostingKey (OID, SOID, Code, GLClearVoucherTypeID, VendorClearVoucherTypeID, GLDrPostingKeyID, GLCrPostingKeyID,"
				+ " VendorClearDrPostingKeyID, VendorClearCrPostingKeyID) values (?, ?, 'AUSGZAHL', ?, ?, ?, ?, ?, ?)";
		// Clearing keys AUSGZAHL: G/L clearing debits with 40 and credits with 50; vendor clearing
		// debits with 21 and credits with 31.
		TestHost.sql(keys, CLEAR_KEYS, CLEAR_KEYS, VOUCHER_TYPE, VOUCHER_TYPE, K40, K50, K21, K31);
		// payment blocks: 01 free for payment, * never paid
		TestHost.sql("insert into EMM_PaymentBlocked (OID, SOID, Code, Name) values (?, ?, '01', 'TI free'), (?, ?, '*', 'TI skip')", FREE, FREE, BLOCKED, BLOCKED);
		// The method's payment and clearing vouchers both use the vendor voucher type created
		// above.
		TestHost.sql("insert into EFI_PaymentMethod (OID, SOID, Code, UseCode, Name, PaymentVoucherTypeID, ClearingVoucherTypeID, IsOnlyPaymentOrder)"
				+ " values (?, ?, 'TIPT', 'T', 'TI transfer', ?, ?, 0)", METHOD, METHOD, VOUCHER_TYPE, VOUCHER_TYPE);
		// Payment per item and per due day are off for the company; the first test's two items end
		// up in a single advice.
		TestHost.sql("insert into EFI_PaymentMethod_CpyCode (OID, SOID, CompanyCodeID, IsPaymentPerItem, IsPaymentDueDay) values (?, ?, ?, 0, 0)", METHOD + 1, METHOD, COMPANY);
		// The company pays for itself and sends itself, with zero tolerance days.
		TestHost.sql("insert into EFI_PaymentTransCompanyCode (OID, SOID, CompanyCodeID, PaymentCompanyCodeID, SenderCompanyCodeID, ToleranceDay, ClientID)"
				+ " values (?, ?, ?, ?, ?, 0, ?)", COMPANY + 100, COMPANY + 100, COMPANY, COMPANY, COMPANY, TestHost.context().getClientID());
		// The paying company skips exchange rate differences and sets a minimum outgoing amount of
		// 10, which 240 and 360 both exceed.
		TestHost.sql("insert into EFI_PaymentCompanyCode (OID, SOID, CompanyCodeID, IsNoExchRateDiff, MinOutgoingMoney) values (?, ?, ?, 1, 10)", COMPANY + 101,
				COMPANY + 101, COMPANY);
		// the house bank pays by the method from its account TIP-A1, whose G/L account is the bank's
		TestHost.sql("insert into EFI_HouseBank (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TIPHB', 'TI house bank', ?)", HOUSE_BANK, HOUSE_BANK, COMPANY);
		TestHost.sql("insert into EFI_HouseBankAccount (OID, SOID, POID, HouseAccountID, CurrencyID, GLAccountID) values (?, ?, ?, 'TIP-A1', ?, ?)", HOUSE_BANK + 1,
				HOUSE_BANK, HOUSE_BANK, CNY, BANK);
		// Bank selection for the method and currency ranks the house bank first; its SOID is the
		// company, which is how tearDown finds it.
		TestHost.sql("insert into EFI_BankSelectRankingOrder (OID, SOID, PaymentMethodsID, CurrencyID, HouseBankID, RankOrder) values (?, ?, ?, ?, ?, 1)", HOUSE_BANK + 2,
				COMPANY, METHOD, CNY, HOUSE_BANK);
		TestHost.sql("insert into EFI_BankSelectBankAccount (OID, SOID, POID, PaymentMethodsID, CurrencyID, HouseBankID, HouseAccountID) values (?, ?, ?, ?, ?, ?, 'TIP-A1')",
				HOUSE_BANK + 3, COMPANY, COMPANY, METHOD, CNY, HOUSE_BANK);
		// TIP-A1 has 5000 available for outgoing payments, more than the 600 paid here.
		TestHost.sql("insert into EFI_BankSelectAvailableMoney (OID, SOID, POID, CurrencyID, HouseBankID, HouseAccountID, OutgoingAvailableMoney) values (?, ?, ?, ?, ?, 'TIP-A1', 5000)",
				HOUSE_BANK + 4, COMPANY, COMPANY, CNY, HOUSE_BANK);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name, Enable, ClientID) values (?, ?, 'TIPV1', 'TI vendor', 1, ?)", VENDOR, VENDOR, TestHost.context().getClientID());
		// The vendor's company data give its recon account, its default payment method and block
		// 01.
		TestHost.sql("insert into EFI_Vendor_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID, PaymentMethodID, PaymentBlockedID) values (?, ?, ?, ?, ?, ?, ?)",
				VENDOR + 1, VENDOR, VENDOR, COMPANY, PAYABLE, METHOD, FREE);
		// the run's log messages, of the application area FZ
		TestHost.sql("insert into EGS_ApplicationArea (OID, SOID, Code) values (?, ?, 'FZ')", AREA, AREA);
		// The four message codes the run's log uses, each stored under area FZ with its code as
		// UseCode.
		int[] messages = { 398, 403, 404, 951 };
		for (int i = 0; i < messages.length; i++) {
			TestHost.sql("insert into EGS_SystemMessage (OID, SOID, ApplicationAreaID, UseCode, Name) values (?, ?, ?, ?, ?)", AREA + 1 + i, AREA + 1 + i, AREA,
					String.valueOf(messages[i]), "TI message " + messages[i] + " &");
		}
		// advices and vouchers numbered by rules of their forms
		TestHost.numberRule(RULES, "FI_PaymentAdvice", "TIPA");
		// Advices take numbers of prefix TIPA and vouchers of prefix TIPV, so the first of each is
		// TIPA0001 and TIPV0001.
		TestHost.numberRule(RULES + 3, "FI_Voucher", "TIPV");
		// Run parameter TIP-RUN starts at status '1'; its document number also keys the run's log
		// as 'AutoPayment-TIP-RUN'.
		TestHost.sql("insert into EFI_AutoPayParameterHead (OID, SOID, DocumentNumber, PostingDate, EntryDeadlineDate, StartVendorID, AutoPayParaStatus, ClientID)"
				+ " values (?, ?, 'TIP-RUN', 20240520, 20240531, ?, '1', ?)", PARAMETER, PARAMETER, VENDOR, TestHost.context().getClientID());
		// The parameter's one detail names the company and method, and a next posting date that
		// bounds which due items this run takes.
		TestHost.sql("insert into EFI_AutoPayParameterDtl (OID, SOID, POID, CompanyCodeID, PaymentMethodID, NextPostingDate) values (?, ?, ?, ?, ?, 20240620)",
				PARAMETER + 1, PARAMETER, PARAMETER, COMPANY, METHOD);
	}

	/**
	 * Inserts an account of the chart and its company data at OID + 100; recon type K also turns
	 * on open item management.
	 */
	private static void account(long oid, String code, String reconType) throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", oid, oid, code, code, code, CHART);
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement,"
				+ " AccountCurrencyID) values (?, ?, ?, ?, ?, '_', 1, ?, ?)", oid + 100, oid, oid, COMPANY, reconType, "K".equals(reconType) ? 1 : 0, CNY);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolling back first drops rows a failing step left uncommitted in the shared context,
		// before the deletes run.
		TestHost.context().rollback();
		// Voucher and clearing history OIDs are generated, so their child rows are found through
		// heads of the company.
		String vouchers = "(select OID from EFI_VoucherHead where CompanyCodeID = " + COMPANY + ")";
		String histories = "(select OID from EFI_VoucherClearHistory where CompanyCodeID = " + COMPANY + ")";
		// Open item histories are removed before the open items and heads they point to.
		TestHost.sql("delete from EFI_OpenItem_ClearHistory where VoucherOpenItemOID in (select OID from EFI_VoucherDtl_OpenItem where VoucherSOID in " + vouchers + ")");
		TestHost.sql("delete from EFI_VoucherClearHistoryDtl where SOID in " + histories);
		TestHost.sql("delete from EFI_VoucherClearHistory where CompanyCodeID = ?", COMPANY);
		for (String table : new String[] { "EFI_VoucherHook where VoucherID", "EFI_VoucherDtl_OpenItem where VoucherSOID", "EFI_VoucherDtl where SOID", "EFI_VoucherDtl_Entry where SOID" }) {
			TestHost.sql("delete from " + table + " in " + vouchers);
		}
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_PaymentAdviceDtl where SOID in (select OID from EFI_PaymentAdviceHead where AutoPayParameterSOID = ?)", PARAMETER);
		TestHost.sql("delete from EFI_PaymentAdviceHead where AutoPayParameterSOID = ?", PARAMETER);
		String logs = "(select OID from EFI_AutoPaymentLogHead where BusWorkKey like 'AutoPayment-TIP-%')";
		TestHost.sql("delete from EFI_AutoPaymentLogDtl where SOID in " + logs);
		TestHost.sql("delete from EFI_AutoPaymentLogHead where BusWorkKey like 'AutoPayment-TIP-%'");
		// the numbers' sequences, kept once the start has numbered anything
		if (TestHost.query("select 1 from information_schema.tables where table_schema = database() and lower(table_name) = 'sys_sequence'").size() > 0) {
			TestHost.sql("delete from SYS_Sequence where SequenceKey in ('TIPA', 'TIPV')");
		}
		for (String table : new String[] { "EFI_BankSelectRankingOrder", "EFI_BankSelectBankAccount", "EFI_BankSelectAvailableMoney" }) {
			TestHost.sql("delete from " + table + " where SOID = ?", COMPANY);
		}
		// Each pair names a table and the key column used to select the rows of the OID block.
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" },
				{ "EFI_PostPeriodType", "OID" }, { "EFI_OpenClosePostPeriod", "SOID" }, { "BK_ExchangeRateType", "OID" }, { "EFI_Ledger", "OID" },
				{ "EFI_LedgerDtl", "SOID" }, { "BK_VoucherType", "OID" }, { "SYS_Operator", "OID" }, { "BK_Account", "OID" }, { "EFI_Account_CpyCodeDtl", "SOID" },
				{ "BK_Vendor", "OID" }, { "EFI_Vendor_CpyCodeDtl", "SOID" }, { "EFI_PostingKey", "OID" }, { "EFI_ClearPostingKey", "OID" },
				{ "EMM_PaymentBlocked", "OID" }, { "EFI_PaymentMethod", "OID" }, { "EFI_PaymentMethod_CpyCode", "OID" }, { "EFI_PaymentTransCompanyCode", "OID" },
				{ "EFI_PaymentCompanyCode", "OID" }, { "EFI_HouseBank", "OID" }, { "EFI_HouseBankAccount", "OID" }, { "EGS_ApplicationArea", "OID" },
				{ "EGS_SystemMessage", "OID" }, { "EFI_AutoPayParameterHead", "OID" }, { "EFI_AutoPayParameterDtl", "OID" }, { "EGS_DocumentNumberRule", "OID" },
				{ "EGS_DocumentNumberRuleDtl", "OID" }, { "BK_BusinessArea", "OID" }, { "EFI_Segment", "OID" }, { "EFI_PaymentMethodSupplement", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	/** a posted invoice of the vendor: the amount on the expense against the vendor's line (key 31), free for payment; its OID */
	private static Long post(String number, String amount) throws Throwable {
		// Builds an FI_Voucher document in the vendor voucher type, with head fields for the
		// company, ledger, currency and period.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentNumber", number },
				{ "DocumentDate", 20240515L }, { "PostingDate", 20240515L }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "FiscalYearPeriod", 2024005 },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		BigDecimal money = new BigDecimal(amount);
		// The expense line (debit, key 40) and the vendor line (credit, key 31) carry the same
		// amount, so the voucher balances.
		line(doc, 1, EXPENSE, 0L, K40, 1, money);
		line(doc, 2, PAYABLE, VENDOR, K31, -1, money);
		// save with false returns the new voucher's OID; the commit lets check and posting, which
		// take only the OID string, see it.
		Long oid = (Long) TestHost.call(context, VOUCHER + "save", false);
		TestHost.context().commit();
		TestHost.call(VOUCHER + "check", oid.toString());
		TestHost.call(VOUCHER + "posting", oid.toString());
		// The second commit makes the posted invoice visible to the payment run.
		TestHost.context().commit();
		return oid;
	}

	/**
	 * Appends one entry row; a vendor greater than 0 makes it a K line with the vendor code and
	 * payment block, and otherwise an S line with neither.
	 */
	private static void line(RichDocument doc, int sequence, long account, long vendor, long postingKey, int direction, BigDecimal money) throws Throwable {
		DataTable lines = doc.getDataTable("EFI_VoucherDtl_Entry");
		int row = lines.append();
		Object[][] values = { { "Sequence", sequence }, { "CompanyCodeID", COMPANY }, { "NewCompanyCodeID", COMPANY }, { "AccountID", account },
				{ "GLAccountID", account }, { "AccountType", vendor > 0 ? "K" : "S" }, { "VendorID", vendor }, { "VendorCode", vendor > 0 ? "TIPV1" : "" },
				{ "PostingKeyID", postingKey }, { "Direction", direction }, { "CurrencyID", CNY }, { "ItemCurrencyID", CNY }, { "FirstLocalCurrencyID", CNY },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "Money", money }, { "FirstLocalCryMoney", money }, { "FirstLocalCurrencyMoney", money },
				{ "BaseLineDate", 20240515L }, { "DueDate", 20240515L }, { "PaymentBlockedID", vendor > 0 ? FREE : 0L } };
		for (Object[] value : values) {
			lines.setObject(row, (String) value[0], value[1]);
		}
	}

	/** the vendor line of the voucher */
	private static Long vendorLine(Long voucher) throws Throwable {
		// Each invoice from post has exactly one vendor line, which becomes the open item the run
		// pays.
		return TestHost.query("select OID from EFI_VoucherDtl where SOID = ? and AccountType = 'K'", voucher).getLong(0, "OID");
	}

	@Test
	public void theProposalGroupsTheDueItemsIntoAnAdviceItsEditRebuildsItAndTheProductionRunPaysIt() throws Throwable {
		// Two invoices of 360 and 240, which one advice is expected to pay together as 600.
		Long first = post("TIP-1", "360");
		Long second = post("TIP-2", "240");
		TestHost.call(FORMULA + "start", "TIP-RUN", true);
		TestHost.context().commit();
		DataTable advice = TestHost.query("select OID, DocumentNumber, PaymentAdviceStatus, PaymentMoney, VendorID, PaymentMethodID, HouseBankID, BankGLAccountID"
				+ " from EFI_PaymentAdviceHead where AutoPayParameterSOID = ?", PARAMETER);
		assertEquals(1, advice.size());
		// Status 2 is the status the proposal leaves on its advice.
		assertEquals(2, advice.getInt(0, "PaymentAdviceStatus").intValue());
		// compareTo ignores scale, so a stored 600.00 still matches 600.
		assertEquals(0, new BigDecimal("600").compareTo(advice.getNumeric(0, "PaymentMoney")));
		Object[][] chosen = { { "VendorID", VENDOR }, { "PaymentMethodID", METHOD }, { "HouseBankID", HOUSE_BANK }, { "BankGLAccountID", BANK } };
		for (Object[] value : chosen) {
			assertEquals((String) value[0], value[1], advice.getLong(0, (String) value[0]));
		}
		assertEquals("TIPA0001", advice.getString(0, "DocumentNumber"));

		// the edit form's due date goes to the items of the advice, which is made anew
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_EditPaymentAdvice");
		// The edit form's due date is the value the rebuilt advice must copy onto both of its
		// items.
		context.getRichDocument().setHeadFieldValue("DueDate", 20240517L);
		TestHost.call(context, FORMULA + "editPaymentAdvice", PARAMETER, advice.getLong(0, "OID").toString());
		TestHost.context().commit();
		DataTable lines = TestHost.query("select h.OID, d.PaymentVoucherDtlOID, d.DueDate, d.ClearingMoney from EFI_PaymentAdviceDtl d join EFI_PaymentAdviceHead h on h.OID = d.SOID"
				+ " where h.AutoPayParameterSOID = ? order by d.ClearingMoney", PARAMETER);
		assertEquals(2, lines.size());
		// The advice now has a new OID, and the next test line shows it drew the next number,
		// TIPA0002.
		assertNotEquals(advice.getLong(0, "OID"), lines.getLong(0, "OID"));
		assertEquals("TIPA0002", TestHost.query("select DocumentNumber from EFI_PaymentAdviceHead where OID = ?", lines.getLong(0, "OID")).getString(0, 0));
		// Lines are ordered by clearing money, so 240 (second invoice) comes before 360 (first
		// invoice).
		Long[] items = { vendorLine(second), vendorLine(first) };
		for (int i = 0; i < 2; i++) {
			assertEquals(items[i], lines.getLong(i, "PaymentVoucherDtlOID"));
			assertEquals(20240517L, lines.getLong(i, "DueDate").longValue());
		}
		// An edited proposal leaves the parameter at status 3.
		assertEquals("3", TestHost.query("select AutoPayParaStatus from EFI_AutoPayParameterHead where OID = ?", PARAMETER).getString(0, 0));

		TestHost.call(FORMULA + "start", "TIP-RUN", false);
		TestHost.context().commit();
		DataTable parameter = TestHost.query("select AutoPayParaStatus, PostingNumber, SumPaymentMoney from EFI_AutoPayParameterHead where OID = ?", PARAMETER);
		// After the production run the parameter is at status 4, with one posting totalling 360 +
		// 240 = 600.
		assertEquals("4", parameter.getString(0, "AutoPayParaStatus"));
		assertEquals(1, parameter.getInt(0, "PostingNumber").intValue());
		assertEquals(0, new BigDecimal("600").compareTo(parameter.getNumeric(0, "SumPaymentMoney")));
		// the clearing voucher pays the two items from the bank and is named on the advice and in the run's log
		String payment = TestHost.query("select PaymentDocumentNumber from EFI_PaymentAdviceHead where AutoPayParameterSOID = ?", PARAMETER).getString(0, 0);
		// The payment voucher is the first one numbered by the voucher rule, TIPV0001.
		assertEquals("TIPV0001", payment);
		DataTable voucher = TestHost.query("select OID, IsClearingDocument from EFI_VoucherHead where DocumentNumber = ? and CompanyCodeID = ?", payment, COMPANY);
		assertEquals(1, voucher.getInt(0, "IsClearingDocument").intValue());
		for (Long item : items) {
			DataTable cleared = TestHost.query("select ClearingStatus, ClearingVoucherSOID from EFI_VoucherDtl where OID = ?", item);
			// Both vendor items end with clearing status 3, and both point at the payment voucher.
			assertEquals(3, cleared.getInt(0, "ClearingStatus").intValue());
			assertEquals(voucher.getLong(0, "OID"), cleared.getLong(0, "ClearingVoucherSOID"));
		}
		// Ordered by AccountID, PAYABLE (B + 11) comes before BANK (B + 12).
		DataTable entries = TestHost.query("select AccountID, Direction, Money, PaymentMethodID from EFI_VoucherDtl_Entry where SOID = ? order by AccountID", voucher.getLong(0, "OID"));
		assertEquals(2, entries.size());
		// the vendor's line of the method against the line of the advice's bank G/L account
		Object[][] expected = { { PAYABLE, 1, "600", METHOD }, { BANK, -1, "600", 0L } };
		for (int i = 0; i < 2; i++) {
			assertEquals(expected[i][0], entries.getLong(i, "AccountID"));
			assertEquals(expected[i][1], entries.getInt(i, "Direction"));
			assertEquals(0, new BigDecimal((String) expected[i][2]).compareTo(entries.getNumeric(i, "Money")));
			assertEquals(expected[i][3], entries.getLong(i, "PaymentMethodID"));
		}
		// The log head is ended and holds one detail whose first parameter is the payment's
		// number.
		assertEquals(1, TestHost.query("select d.OID from EFI_AutoPaymentLogDtl d join EFI_AutoPaymentLogHead h on h.OID = d.SOID where h.BusWorkKey = 'AutoPayment-TIP-RUN'"
				+ " and h.EndDateTime is not null and d.ParaValue1 = ?", payment).size());

		// a paid run's advices are not edited any more
		try {
			// Editing an advice of a run that has already been paid fails with code
			// AUTOPAYMENTFORMULA008.
			TestHost.call(context, FORMULA + "editPaymentAdvice", PARAMETER, lines.getLong(0, "OID").toString());
			fail("edited after the production run");
		} catch (MessageException refused) {
			assertEquals("AUTOPAYMENTFORMULA008", refused.getCode());
		}
	}

	@Test
	public void aCompanyPayingPerBusinessAreaPaysTheItemsOfTwoAreasByTwoAdvices() throws Throwable {
		// The paying company now pays each business area separately and also splits payments by
		// method supplement.
		TestHost.sql("update EFI_PaymentTransCompanyCode set IsSeparatePayForBusinessArea = 1, IsPaymentMethodSupplement = 1 where OID = ?", COMPANY + 100);
		TestHost.sql("insert into BK_BusinessArea (OID, SOID, Code) values (?, ?, 'TIPBA1'), (?, ?, 'TIPBA2')", BUSINESS_AREA, BUSINESS_AREA,
				BUSINESS_AREA + 1, BUSINESS_AREA + 1);
		TestHost.sql("insert into EFI_Segment (OID, SOID, Code, Name) values (?, ?, 'TIPSG', 'TI segment')", SEGMENT, SEGMENT);
		TestHost.sql("insert into EFI_PaymentMethodSupplement (OID, SOID, Code, Name) values (?, ?, 'TIPMS', 'TI supplement')", SUPPLEMENT, SUPPLEMENT);
		// Each invoice is posted first, and then its vendor line is looked up.
		Long[] items = { vendorLine(post("TIP-1", "360")), vendorLine(post("TIP-2", "240")) };
		for (int i = 0; i < 2; i++) {
			// The items differ only in business area: the 360 item is in BUSINESS_AREA, the 240
			// item in BUSINESS_AREA + 1.
			TestHost.sql("update EFI_VoucherDtl set BusinessAreaID = ?, SegmentID = ?, PaymentMethodSupplementID = ? where OID = ?", BUSINESS_AREA + i, SEGMENT,
					SUPPLEMENT, items[i]);
		}
		// The updated items are committed so that the proposal reads them.
		TestHost.context().commit();
		TestHost.call(FORMULA + "start", "TIP-RUN", true);
		TestHost.context().commit();
		// Ordered by money, the 240 advice comes first, then the 360 advice.
		DataTable advices = TestHost.query("select PaymentMoney from EFI_PaymentAdviceHead where AutoPayParameterSOID = ? order by PaymentMoney", PARAMETER);
		assertEquals(2, advices.size());
		assertEquals(0, new BigDecimal("240").compareTo(advices.getNumeric(0, "PaymentMoney")));
		assertEquals(0, new BigDecimal("360").compareTo(advices.getNumeric(1, "PaymentMoney")));
		// each advice's payment posts its bank line in the advice's business area
		TestHost.call(FORMULA + "start", "TIP-RUN", false);
		TestHost.context().commit();
		// Bank lines ordered by money: the 240 payment posts in BUSINESS_AREA + 1 and the 360
		// payment in BUSINESS_AREA.
		DataTable banks = TestHost.query("select e.BusinessAreaID from EFI_VoucherDtl_Entry e join EFI_VoucherHead h on h.OID = e.SOID where h.CompanyCodeID = ?"
				+ " and e.AccountID = ? order by e.Money", COMPANY, BANK);
		assertEquals(2, banks.size());
		assertEquals(BUSINESS_AREA + 1, banks.getLong(0, "BusinessAreaID").longValue());
		assertEquals(BUSINESS_AREA, banks.getLong(1, "BusinessAreaID").longValue());
	}
}
