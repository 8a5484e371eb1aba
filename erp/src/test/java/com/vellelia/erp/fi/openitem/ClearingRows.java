/*
 * Seeds and removes the master data the clearing tests share, and posts their vouchers and saves
 * their payments through the same formulas the application uses. setUp empties the range and then
 * inserts under ids offset from B a company with its currency, period type, posting periods,
 * leading ledger, voucher type, operator, four accounts, two vendors, two customers, posting keys,
 * clearing keys, a reversal reason, a payment block and two cash flow items. post and pay only
 * work after setUp, since their documents name these ids. tearDown deletes the company's vouchers
 * and clearing histories first and then every master row keyed in B to B + 999.
 */
package com.vellelia.erp.fi.openitem;

import java.math.BigDecimal;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Rows of the clearing tests (ids of their own range): a company code whose vendors' and customers' posted open items
 * are cleared by hand, automatically or by payments, and reset; vouchers posted and payments saved through the start.
 */
public final class ClearingRows {
	/**
	 * Every id is B plus an offset below 1000, which the range delete in tearDown relies on;
	 * company-code detail rows sit at the entity's id + 100 and other detail rows at + 1 to + 3.
	 */
	public static final long B = 8_642_000_000L;
	public static final long COMPANY = B + 1, CNY = B + 2, PERIODS = B + 3, POSTING = B + 4, CHART = B + 5, LEDGER = B + 6, VOUCHER_TYPE = B + 7;
	public static final long EXPENSE = B + 10, PAYABLE = B + 11, BANK = B + 12, RECEIVABLE = B + 13, USER = B + 30, RATE_TYPE = B + 31;
	public static final long VENDOR = B + 15, BLOCKED_VENDOR = B + 16, CUSTOMER = B + 17, SECOND_CUSTOMER = B + 18, MANUAL_BLOCK = B + 50;
	public static final long CASH_ITEM = B + 60, SECOND_CASH_ITEM = B + 61, REASON = B + 70;
	/**
	 * Posting keys by code: 40 debit and 50 credit on G/L accounts, 21 debit and 31 credit for
	 * vendors, 01 debit and 11 credit for customers; each of a pair names the other as reversal
	 * key.
	 */
	private static final long K40 = B + 20, K50 = B + 21, K31 = B + 22, K21 = B + 23, K01 = B + 24, K11 = B + 25, CLEAR_KEYS = B + 40;

	private ClearingRows() {
	}

	public static void setUp() throws Throwable {
		// Clearing first lets a run that stopped before its tearDown be followed by a fresh setUp
		// without key collisions.
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TCRCNY', 'TC yuan')", CNY, CNY);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost)"
				+ " values (?, ?, 'TCR', 'TC clearing', ?, ?, ?, ?, 1)", COMPANY, COMPANY, CNY, PERIODS, POSTING, CHART);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TCRK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		// The period type's only period row; post and pay give the same fiscal year and period in
		// their heads.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate)"
				+ " values (?, ?, ?, 2024, 5, 2024005, 20240501, 20240531)", PERIODS + 1, PERIODS + 1, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TCRPP')", POSTING, POSTING);
		// Posting periods 1 to 12 of the fiscal year are opened for account type '+'.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear,"
				+ " EndFiscalPeriod) values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", POSTING + 1, POSTING, POSTING, POSTING);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'M', 'TC average')", RATE_TYPE, RATE_TYPE);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TCR0L', 'TC leading', 1, 1)", LEDGER, LEDGER);
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID,"
				+ " FirstSourceCurrencyType) values (?, ?, ?, ?, ?, ?, 10, ?, 1)", LEDGER + 1, LEDGER, LEDGER, COMPANY, CNY, POSTING, RATE_TYPE);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowVendor, IsAllowCustomer, Enable) values (?, ?, 'TCRSA', 'TC', 1, 1, 1, 1)",
				VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TCRUSER')", USER, USER);
		// Only the two reconciliation accounts get a type, PAYABLE 'K' and RECEIVABLE 'D'; expense
		// and bank get none.
		account(EXPENSE, "TCR6601", "");
		account(PAYABLE, "TCR2202", "K");
		account(BANK, "TCR1002", "");
		account(RECEIVABLE, "TCR1122", "D");
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name, ClientID) values (?, ?, 'TCRV1', 'TC vendor', ?), (?, ?, 'TCRV2', 'TC blocked vendor', ?)",
				VENDOR, VENDOR, client, BLOCKED_VENDOR, BLOCKED_VENDOR, client);
		// The two vendor rows differ only in Status_FI, 0 for VENDOR and 2 for BLOCKED_VENDOR.
		TestHost.sql("insert into EFI_Vendor_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID, Status_FI) values (?, ?, ?, ?, ?, 0), (?, ?, ?, ?, ?, 2)",
				VENDOR + 100, VENDOR, VENDOR, COMPANY, PAYABLE, BLOCKED_VENDOR + 100, BLOCKED_VENDOR, BLOCKED_VENDOR, COMPANY, PAYABLE);
		TestHost.sql("insert into BK_Customer (OID, SOID, Code, Name, ClientID) values (?, ?, 'TCRD1', 'TC customer', ?), (?, ?, 'TCRD2', 'TC second customer', ?)",
				CUSTOMER, CUSTOMER, client, SECOND_CUSTOMER, SECOND_CUSTOMER, client);
		TestHost.sql("insert into EFI_Customer_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID) values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
				CUSTOMER + 100, CUSTOMER, CUSTOMER, COMPANY, RECEIVABLE, SECOND_CUSTOMER + 100, SECOND_CUSTOMER, SECOND_CUSTOMER, COMPANY, RECEIVABLE);
		// Arguments come in triplets of OID, SOID and reversal key, in the order 40, 50, 31, 21,
		// 01, 11 of the values.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID, IsGLAccount, IsVendorAccount, IsCustomerAccount)"
				+ " values (?, ?, '40', 'debit', 'S', 1, ?, 1, 0, 0), (?, ?, '50', 'credit', 'S', -1, ?, 1, 0, 0), (?, ?, '31', 'invoice', 'K', -1, ?, 0, 1, 0),"
				+ " (?, ?, '21', 'credit memo', 'K', 1, ?, 0, 1, 0), (?, ?, '01', 'invoice', 'D', 1, ?, 0, 0, 1), (?, ?, '11', 'credit memo', 'D', -1, ?, 0, 0, 1)",
				K40, K40, K50, K50, K50, K40, K31, K31, K21, K21, K21, K31, K01, K01, K11, K11, K11, K01);
		// the clearing voucher's type and keys: of clearing items against each other (UMBUCHNG) and of the outgoing payment (AUSGZAHL)
		String keys = "insert into EFI_ClearPostingKey (OID, SOID, Code, GLClearVoucherTypeID, VendorClearVoucherTypeID, CustomerClearVoucherTypeID, GLDrPostingKeyID,"
				+ " GLCrPostingKeyID, VendorClearDrPostingKeyID, VendorClearCrPostingKeyID, CustomerClearDrPostingKeyID, CustomerClearCrPostingKeyID)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// Both clearing key rows use the same voucher type and posting keys and differ only in
		// code.
		TestHost.sql(keys, CLEAR_KEYS, CLEAR_KEYS, "UMBUCHNG", VOUCHER_TYPE, VOUCHER_TYPE, VOUCHER_TYPE, K40, K50, K21, K31, K01, K11);
		TestHost.sql(keys, CLEAR_KEYS + 1, CLEAR_KEYS + 1, "AUSGZAHL", VOUCHER_TYPE, VOUCHER_TYPE, VOUCHER_TYPE, K40, K50, K21, K31, K01, K11);
		// those of the older payment (fi.voucher.PaymentFormula)
		TestHost.sql("insert into EFI_ClearPostingKeys (OID, SOID, Code, Vendor_ClearDocTypeID, GL_ClearDocTypeID, Vendor_ClearEntry_DPKID, Vendor_ClearEntry_CPKID,"
				+ " GL_DPKID, GL_CPKID) values (?, ?, 'AUSGZAHL', ?, ?, ?, ?, ?, ?)", CLEAR_KEYS + 2, CLEAR_KEYS + 2, VOUCHER_TYPE, VOUCHER_TYPE, K21, K31, K40, K50);
		TestHost.sql("insert into EFI_ClearPostingKeys (OID, SOID, Code, Customer_ClearDocTypeID, Customer_ClearEntry_DPKID, Customer_ClearEntry_CPKID)"
				+ " values (?, ?, 'EINGZAHL', ?, ?, ?)", CLEAR_KEYS + 3, CLEAR_KEYS + 3, VOUCHER_TYPE, K01, K11);
		TestHost.sql("insert into EFI_ReversalReason (OID, SOID, Code, Name, IsNegativePosting, IsAlternativePostingDate) values (?, ?, 'TCR1', 'reset', 0, 1)",
				REASON, REASON);
		TestHost.sql("insert into EMM_PaymentBlocked (OID, SOID, Code, Name, IsManualPaymentsBlock) values (?, ?, 'TCRA', 'TC manual block', 1)",
				MANUAL_BLOCK, MANUAL_BLOCK);
		TestHost.sql("insert into EFI_CashItem (OID, SOID, ItemType, FlowSign) values (?, ?, 2, -1), (?, ?, 2, -1)", CASH_ITEM, CASH_ITEM,
				SECOND_CASH_ITEM, SECOND_CASH_ITEM);
	}

	private static void account(long oid, String code, String reconType) throws Throwable {
		// The account's code serves as its code, use code and name.
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", oid, oid, code, code, code, CHART);
		// Open item management is on exactly for the reconciliation accounts: "K" or "D" gives 1,
		// "" gives 0.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement,"
				+ " AccountCurrencyID) values (?, ?, ?, ?, ?, '_', 1, ?, ?)", oid + 100, oid, oid, COMPANY, reconType, reconType.isEmpty() ? 0 : 1, CNY);
	}

	public static void tearDown() throws Throwable {
		TestHost.context().rollback();
		// Subqueries over the company's voucher heads and clearing histories; those heads are
		// deleted only after every table found through them, since deleting them first would leave
		// the subqueries empty and the dependent rows behind.
		String vouchers = "(select OID from EFI_VoucherHead where CompanyCodeID = " + COMPANY + ")";
		String histories = "(select OID from EFI_VoucherClearHistory where CompanyCodeID = " + COMPANY + ")";
		// Reached through the open items, so it must go before EFI_VoucherDtl_OpenItem is deleted
		// below.
		TestHost.sql("delete from EFI_OpenItem_ClearHistory where VoucherOpenItemOID in (select OID from EFI_VoucherDtl_OpenItem where VoucherSOID in " + vouchers + ")");
		TestHost.sql("delete from EFI_VoucherClearHistoryDtl where SOID in " + histories);
		TestHost.sql("delete from EFI_VoucherClearHistory where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_AutoClearSuccessResult where VoucherSOID in " + vouchers);
		TestHost.sql("delete from EFI_AutoClearFailResult where VoucherSOID in " + vouchers);
		// Each entry is a table with its key column, completed with " in " and the voucher
		// subquery.
		for (String table : new String[] { "EFI_VoucherHook where VoucherID", "EFI_VoucherDtl_OpenItem where VoucherSOID", "EFI_VoucherDtl where SOID",
				"EFI_VoucherDtl_Entry where SOID" }) {
			TestHost.sql("delete from " + table + " in " + vouchers);
		}
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" },
				{ "EFI_PostPeriodType", "OID" }, { "EFI_OpenClosePostPeriod", "SOID" }, { "BK_ExchangeRateType", "OID" }, { "EFI_Ledger", "OID" },
				{ "EFI_LedgerDtl", "SOID" }, { "BK_VoucherType", "OID" }, { "SYS_Operator", "OID" }, { "BK_Account", "OID" }, { "EFI_Account_CpyCodeDtl", "SOID" },
				{ "BK_Vendor", "OID" }, { "EFI_Vendor_CpyCodeDtl", "SOID" }, { "BK_Customer", "OID" }, { "EFI_Customer_CpyCodeDtl", "SOID" },
				{ "EFI_PostingKey", "OID" }, { "EFI_ClearPostingKey", "OID" }, { "EMM_PaymentBlocked", "OID" }, { "EFI_CashItem", "OID" },
				{ "EFI_ClearPostingKeys", "OID" }, { "EFI_ReversalReason", "OID" } };
		for (String[] row : rows) {
			// Rows keyed by OID or SOID all fall in the range, because detail rows take offsets
			// from their head and SOID is the head's id.
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	/**
	 * a posted voucher of the vendor (account type K) or customer (D): the amount on the expense or bank account in
	 * glDirection against the partner's line in the other; its OID
	 */
	public static Long post(String number, String amount, long partner, String accountType, long glAccount, int glDirection) throws Throwable {
		// The voucher is saved, checked and posted under the seeded operator.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentNumber", number },
				{ "DocumentDate", 20240515L }, { "PostingDate", 20240515L }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "FiscalYearPeriod", 2024005 },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		boolean vendor = "K".equals(accountType);
		BigDecimal money = new BigDecimal(amount);
		line(doc, 1, glAccount, "S", 0L, glDirection == 1 ? K40 : K50, glDirection, money);
		// For customers glDirection 1 puts key 11 (credit) on the receivable line and -1 puts key
		// 01 (debit).
		long partnerKey = vendor ? (glDirection == 1 ? K31 : K21) : (glDirection == 1 ? K11 : K01);
		line(doc, 2, vendor ? PAYABLE : RECEIVABLE, accountType, partner, partnerKey, -glDirection, money);
		// save returns the new voucher's OID; it is committed before check and posting, which are
		// called without this document context and get only the OID as text.
		Long oid = (Long) TestHost.call(context, "com.vellelia.erp.fi.voucher.VoucherFormula.save", false);
		TestHost.context().commit();
		TestHost.call("com.vellelia.erp.fi.voucher.VoucherFormula.check", oid.toString());
		TestHost.call("com.vellelia.erp.fi.voucher.VoucherFormula.posting", oid.toString());
		// Commits the posting so the returned voucher is stored posted when the caller goes on.
		TestHost.context().commit();
		return oid;
	}

	private static void line(RichDocument doc, int sequence, long account, String accountType, long partner, long postingKey, int direction, BigDecimal money)
			throws Throwable {
		DataTable lines = doc.getDataTable("EFI_VoucherDtl_Entry");
		boolean vendor = "K".equals(accountType);
		int row = lines.append();
		Object[][] values = { { "Sequence", sequence }, { "CompanyCodeID", COMPANY }, { "NewCompanyCodeID", COMPANY }, { "AccountID", account },
				{ "GLAccountID", account }, { "AccountType", accountType }, { vendor ? "VendorID" : "CustomerID", partner },
				{ vendor ? "VendorCode" : "CustomerCode", partner == 0 ? "" : TestHost.query("select Code from " + (vendor ? "BK_Vendor" : "BK_Customer")
						+ " where OID = ?", partner).getString(0, "Code") },
				{ "PostingKeyID", postingKey }, { "Direction", direction }, { "CurrencyID", CNY }, { "ItemCurrencyID", CNY }, { "FirstLocalCurrencyID", CNY },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "Money", money }, { "FirstLocalCryMoney", money }, { "FirstLocalCurrencyMoney", money },
				{ "BaseLineDate", 20240515L } };
		for (Object[] value : values) {
			lines.setObject(row, (String) value[0], value[1]);
		}
	}

	/** the vendor's or customer's line of the voucher */
	public static Long partnerLine(Long voucher) throws Throwable {
		// Reads the first row; a voucher from post has exactly one vendor or customer line.
		return TestHost.query("select OID from EFI_VoucherDtl where SOID = ? and AccountType in ('K', 'D')", voucher).getLong(0, "OID");
	}

	/** an outgoing payment from the bank (fi.ap.PaymentFormula.save) of the vendor's open items, with its cash flow item */
	public static void pay(long cashItem, Long... vouchers) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Payment");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		DataTable selected = doc.getDataTable("EFI_OpenItemSelectDtl");
		BigDecimal total = BigDecimal.ZERO;
		for (Long voucher : vouchers) {
			int row = selected.append();
			// Each item is cleared in full: its partner line's Money becomes the clearing money
			// and is added to the bank total, e.g. items of 100 and 50 give BankMoney 150.
			BigDecimal money = TestHost.query("select Money from EFI_VoucherDtl where OID = ?", partnerLine(voucher)).getNumeric(0, "Money");
			selected.setObject(row, "OpenItemOID", partnerLine(voucher));
			selected.setObject(row, "ClearingMoney", money);
			total = total.add(money);
		}
		// BankDirection -1 puts the total on the bank's credit side, and OpenItemAccountType "K"
		// selects vendor items.
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", 20240520L }, { "PostingDate", 20240520L },
				{ "ExchangeRateDate", 20240520L }, { "CurrencyID", CNY }, { "ExchangeRate", BigDecimal.ONE }, { "DocumentTypeCode", "FI_OutgoingPayment" },
				{ "BankAccountID", BANK }, { "BankMoney", total }, { "BankDirection", -1 }, { "IsStandard", 1 }, { "OpenItemAccountType", "K" },
				{ "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "CashFlowItemID", cashItem } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		TestHost.call(context, "com.vellelia.erp.fi.ap.PaymentFormula.save");
		TestHost.context().commit();
	}
}
