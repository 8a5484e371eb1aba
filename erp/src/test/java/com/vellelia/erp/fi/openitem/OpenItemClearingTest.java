/*
 * Builds a company code, a May 2024 period, a leading ledger, three accounts, a vendor, posting
 * keys and clearing keys, all under OIDs from B. It then posts vendor vouchers with VoucherFormula
 * save, check and posting, and runs the automatic clearing or one of two payment formulas. Results
 * are checked in the clearing history, in the vendor line's ClearingStatus and in the open item's
 * ClearStatus. Work is committed along the way, so tearDown removes rows by deleting them:
 * dependents first, then voucher heads, then the seeded master rows. setUp calls tearDown before
 * inserting anything.
 */
package com.vellelia.erp.fi.openitem;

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
 * A vendor's open items: a posted vendor invoice stores its open item with the line's amounts
 * (VoucherFormula.posting); two open items of the vendor are cleared against each other (automatic clearing), or
 * paid by an outgoing payment (fi.ap.PaymentFormula.save, and the payment of the voucher formulas, whose clearing
 * posting keys are EFI_ClearPostingKeys); each clearing is written to the clearing history, line by line.
 */
public class OpenItemClearingTest {
	/**
	 * Every seeded OID, including derived ones such as PERIODS + 1, CLEAR_KEYS + 2 or an account's
	 * detail at oid + 100 (PAYABLE gives B + 111), lies in B..B + 999, the range tearDown deletes.
	 */
	private static final long B = 8_628_000_000L;
	private static final long COMPANY = B + 1, CNY = B + 2, PERIODS = B + 3, POSTING = B + 4, CHART = B + 5, LEDGER = B + 6, VOUCHER_TYPE = B + 7;
	private static final long EXPENSE = B + 10, PAYABLE = B + 11, BANK = B + 12, VENDOR = B + 15, USER = B + 30, RATE_TYPE = B + 31, CLEAR_KEYS = B + 40;
	/**
	 * Each key field is named after the code its row gets in setUp; K40 is the row with code '40',
	 * for example.
	 */
	private static final long K40 = B + 20, K50 = B + 21, K31 = B + 22, K21 = B + 23;
	/**
	 * A method name is appended to this prefix; VOUCHER + "save" gives the save formula of
	 * VoucherFormula.
	 */
	private static final String VOUCHER = "com.vellelia.erp.fi.voucher.VoucherFormula.";

	@Before
	public void setUp() throws Throwable {
		// Clears rows left over from an interrupted run, so the inserts with fixed OIDs below do
		// not collide.
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIOCNY', 'TI yuan')", CNY, CNY);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost)"
				+ " values (?, ?, 'TIOC', 'TI open items', ?, ?, ?, ?, 1)", COMPANY, COMPANY, CNY, PERIODS, POSTING, CHART);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIOK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		// Only fiscal period 5 of 2024 is defined, running 1 to 31 May, which holds the 20240515
		// posting date and the 20240520 clearing and payment dates.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate)"
				+ " values (?, ?, ?, 2024, 5, 2024005, 20240501, 20240531)", PERIODS + 1, PERIODS + 1, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TIOPP')", POSTING, POSTING);
		// Opens posting for account type '+' from period 1 through period 12 of 2024.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear,"
				+ " EndFiscalPeriod) values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", POSTING + 1, POSTING, POSTING, POSTING);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'M', 'TI average')", RATE_TYPE, RATE_TYPE);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TIO0L', 'TI leading', 1, 1)", LEDGER, LEDGER);
		// The ledger's detail for the company: first local currency CNY, translated with
		// RATE_TYPE.
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID,"
				+ " FirstSourceCurrencyType) values (?, ?, ?, ?, ?, ?, 10, ?, 1)", LEDGER + 1, LEDGER, LEDGER, COMPANY, CNY, POSTING, RATE_TYPE);
		// This one voucher type serves both the posted vouchers and, through the clearing keys
		// below, the clearing vouchers, so it must allow both G/L and vendor lines.
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowVendor, Enable) values (?, ?, 'TIOKR', 'TI vendor', 1, 1, 1)",
				VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TIOUSER')", USER, USER);
		// account() gives only PAYABLE the recon type "K", which also turns on its open item
		// management; the expense and bank accounts have neither.
		account(EXPENSE, "TIO6601", "");
		account(PAYABLE, "TIO2202", "K");
		account(BANK, "TIO1002", "");
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name, ClientID) values (?, ?, 'TIOV1', 'TI vendor', ?)", VENDOR, VENDOR, TestHost.context().getClientID());
		// Makes PAYABLE the vendor's reconciliation account in the company code, the account that
		// post() books the vendor line to.
		TestHost.sql("insert into EFI_Vendor_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID) values (?, ?, ?, ?, ?)", VENDOR + 1, VENDOR, VENDOR, COMPANY, PAYABLE);
		// the payment reads the bank's keys by their codes 40 and 50
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID, IsGLAccount, IsVendorAccount) values"
				+ " (?, ?, '40', 'debit', 'S', 1, ?, 1, 0), (?, ?, '50', 'credit', 'S', -1, ?, 1, 0), (?, ?, '31', 'invoice', 'K', -1, ?, 0, 1),"
				+ " (?, ?, '21', 'credit memo', 'K', 1, ?, 0, 1)", K40, K40, K50, K50, K50, K40, K31, K31, K21, K21, K21, K31);
		// the clearing voucher's type and keys: of the automatic clearing (UMBUCHNG) and the outgoing payment (AUSGZAHL)
		String keys = "insert into EFI_ClearPostingKey (OID, SOID, Code, GLClearVoucherTypeID, VendorClearVoucherTypeID, GLDrPostingKeyID, GLCrPostingKeyID,"
				+ " VendorClearDrPostingKeyID, VendorClearCrPostingKeyID) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// Vendor clearing lines use K21 for a debit and K31 for a credit; G/L lines use K40 for a
		// debit and K50 for a credit.
		TestHost.sql(keys, CLEAR_KEYS, CLEAR_KEYS, "UMBUCHNG", VOUCHER_TYPE, VOUCHER_TYPE, K40, K50, K21, K31);
		TestHost.sql(keys, CLEAR_KEYS + 1, CLEAR_KEYS + 1, "AUSGZAHL", VOUCHER_TYPE, VOUCHER_TYPE, K40, K50, K21, K31);
		// The same voucher type and keys as the AUSGZAHL row above, in this table's own column
		// layout.
		TestHost.sql("insert into EFI_ClearPostingKeys (OID, SOID, Code, Vendor_ClearDocTypeID, GL_ClearDocTypeID, Vendor_ClearEntry_DPKID, Vendor_ClearEntry_CPKID,"
				+ " GL_DPKID, GL_CPKID) values (?, ?, 'AUSGZAHL', ?, ?, ?, ?, ?, ?)", CLEAR_KEYS + 2, CLEAR_KEYS + 2, VOUCHER_TYPE, VOUCHER_TYPE, K21, K31, K40, K50);
	}

	/**
	 * Inserts the account and its company-code detail, with OIDs oid and oid + 100;
	 * IsOpenItemManagement is 1 only when reconType is "K".
	 */
	private static void account(long oid, String code, String reconType) throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", oid, oid, code, code, code, CHART);
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement,"
				+ " AccountCurrencyID) values (?, ?, ?, ?, ?, '_', 1, ?, ?)", oid + 100, oid, oid, COMPANY, reconType, "K".equals(reconType) ? 1 : 0, CNY);
	}

	@After
	public void tearDown() throws Throwable {
		// The rollback drops anything a failed test left uncommitted before the deletes run.
		TestHost.context().rollback();
		// Both subqueries select rows through COMPANY, so they only work while the voucher heads
		// and clearing histories still exist; that is why the heads are deleted last.
		String vouchers = "(select OID from EFI_VoucherHead where CompanyCodeID = " + COMPANY + ")";
		String histories = "(select OID from EFI_VoucherClearHistory where CompanyCodeID = " + COMPANY + ")";
		TestHost.sql("delete from EFI_OpenItem_ClearHistory where VoucherOpenItemOID in (select OID from EFI_VoucherDtl_OpenItem where VoucherSOID in " + vouchers + ")");
		TestHost.sql("delete from EFI_VoucherClearHistoryDtl where SOID in " + histories);
		TestHost.sql("delete from EFI_VoucherClearHistory where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_AutoClearSuccessResult where VoucherSOID in " + vouchers);
		TestHost.sql("delete from EFI_AutoClearFailResult where VoucherSOID in " + vouchers);
		// Each entry ends with its key column, so the loop only appends " in " and the voucher
		// subquery.
		for (String table : new String[] { "EFI_VoucherHook where VoucherID", "EFI_VoucherDtl_OpenItem where VoucherSOID", "EFI_VoucherDtl where SOID", "EFI_VoucherDtl_Entry where SOID" }) {
			TestHost.sql("delete from " + table + " in " + vouchers);
		}
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		// Each pair is a table and the column that holds a seeded OID; detail rows are found by
		// SOID, which equals their parent's OID (EFI_LedgerDtl's SOID is LEDGER, for example).
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" },
				{ "EFI_PostPeriodType", "OID" }, { "EFI_OpenClosePostPeriod", "SOID" }, { "BK_ExchangeRateType", "OID" }, { "EFI_Ledger", "OID" },
				{ "EFI_LedgerDtl", "SOID" }, { "BK_VoucherType", "OID" }, { "SYS_Operator", "OID" }, { "BK_Account", "OID" }, { "EFI_Account_CpyCodeDtl", "SOID" },
				{ "BK_Vendor", "OID" }, { "EFI_Vendor_CpyCodeDtl", "SOID" }, { "EFI_PostingKey", "OID" }, { "EFI_ClearPostingKey", "OID" },
				{ "EFI_ClearPostingKeys", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	/**
	 * a posted voucher of the vendor: the amount on the expense (or the bank, glDirection -1) against the vendor's
	 * invoice line (key 31) or debit line (key 21); its OID
	 */
	private static Long post(String number, String amount, long glAccount, int glDirection) throws Throwable {
		// A fresh FI_Voucher document in the shared test context, run as USER, the operator seeded
		// in setUp.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		// Dates and fiscal fields fall in the open period 5 of 2024; a first exchange rate of 1
		// keeps local money equal to document money.
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentNumber", number },
				{ "DocumentDate", 20240515L }, { "PostingDate", 20240515L }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "FiscalYearPeriod", 2024005 },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		BigDecimal money = new BigDecimal(amount);
		// glDirection 1 debits the G/L account with K40 and credits the vendor with K31, making an
		// invoice. glDirection -1 credits the G/L account with K50 and debits the vendor with K21.
		// Both lines carry the same amount, so the voucher balances.
		line(doc, 1, glAccount, 0L, glDirection == 1 ? K40 : K50, glDirection, money);
		line(doc, 2, PAYABLE, VENDOR, glDirection == 1 ? K31 : K21, -glDirection, money);
		// The save returns the new voucher head's OID; check and posting then receive only that
		// OID as a string.
		Long oid = (Long) TestHost.call(context, VOUCHER + "save", false);
		TestHost.context().commit();
		TestHost.call(VOUCHER + "check", oid.toString());
		TestHost.call(VOUCHER + "posting", oid.toString());
		// Commits the posting, so the voucher and its open item outlive the rollback in tearDown.
		TestHost.context().commit();
		return oid;
	}

	/**
	 * Appends one entry row; a vendor of 0 marks a G/L line (AccountType "S", empty VendorCode),
	 * anything else a vendor line "K" with code TIOV1. All three money fields get the same amount
	 * because the rate is 1.
	 */
	private static void line(RichDocument doc, int sequence, long account, long vendor, long postingKey, int direction, BigDecimal money) throws Throwable {
		DataTable lines = doc.getDataTable("EFI_VoucherDtl_Entry");
		int row = lines.append();
		Object[][] values = { { "Sequence", sequence }, { "CompanyCodeID", COMPANY }, { "NewCompanyCodeID", COMPANY }, { "AccountID", account },
				{ "GLAccountID", account }, { "AccountType", vendor > 0 ? "K" : "S" }, { "VendorID", vendor }, { "VendorCode", vendor > 0 ? "TIOV1" : "" },
				{ "PostingKeyID", postingKey }, { "Direction", direction }, { "CurrencyID", CNY }, { "ItemCurrencyID", CNY }, { "FirstLocalCurrencyID", CNY },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "Money", money }, { "FirstLocalCryMoney", money }, { "FirstLocalCurrencyMoney", money },
				{ "BaseLineDate", 20240515L } };
		for (Object[] value : values) {
			lines.setObject(row, (String) value[0], value[1]);
		}
	}

	/** the vendor line of the voucher */
	private static Long vendorLine(Long voucher) throws Throwable {
		// Takes the first row, which is enough here because post() writes exactly one vendor line
		// per voucher.
		return TestHost.query("select OID from EFI_VoucherDtl where SOID = ? and AccountType = 'K'", voucher).getLong(0, "OID");
	}

	@Test
	public void aPostedVendorInvoiceStoresItsOpenItemWithItsAmounts() throws Throwable {
		Long invoice = post("TIO-1", "360", EXPENSE, 1);
		DataTable items = TestHost.query("select VoucherDocumentNumber, VoucherDtlOID, CurrencyID, Direction, Money, FirstLocalCryMoney, FirstLocalCurrencyMoney"
				+ " from EFI_VoucherDtl_OpenItem where VoucherSOID = ?", invoice);
		assertEquals(1, items.size());
		assertEquals("TIO-1", items.getString(0, "VoucherDocumentNumber"));
		assertEquals(vendorLine(invoice), items.getLong(0, "VoucherDtlOID"));
		assertEquals(CNY, items.getLong(0, "CurrencyID").longValue());
		// The invoice's vendor line was posted with direction -glDirection, which is -1, so the
		// open item is a credit.
		assertEquals(-1, items.getInt(0, "Direction").intValue());
		for (String money : new String[] { "Money", "FirstLocalCryMoney", "FirstLocalCurrencyMoney" }) {
			// compareTo ignores scale, so a stored 360.00 still matches 360, whereas equals would
			// not.
			assertEquals(money, 0, new BigDecimal("360").compareTo(items.getNumeric(0, money)));
		}
	}

	@Test
	public void twoOpenItemsOfTheVendorAreClearedAgainstEachOther() throws Throwable {
		Long invoice = post("TIO-1", "360", EXPENSE, 1);
		// A 360 credit (invoice) and a 360 debit (from the bank side) on the vendor net to zero,
		// so the automatic clearing can match them with no difference.
		Long memo = post("TIO-2", "360", BANK, -1);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_AutomaticClearing");
		context.getEnv().setUserID(USER);
		// Limits the run to the company, ledger, currency and this vendor, in period 5 on
		// 20240520.
		Object[][] parameters = { { "ClientID", TestHost.context().getClientID() }, { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER },
				{ "ClearingCurrencyID", CNY }, { "ClearingDate", 20240520L }, { "PostingPeriod", 5 }, { "IsVendor", 1 }, { "FromVendorID", VENDOR } };
		for (Object[] parameter : parameters) {
			context.getRichDocument().setHeadFieldValue((String) parameter[0], parameter[1]);
		}
		TestHost.call(context, "com.vellelia.erp.fi.openitem.formula.AutoClearingFormula.autoClearing", false);

		// The invoice's vendor line has direction -1 and the memo's has +1, both cleared in full.
		assertCleared(new Long[] { invoice, memo }, new int[] { -1, 1 }, new String[] { "360", "360" });
	}

	@Test
	public void anOutgoingPaymentClearsTwoOpenItems() throws Throwable {
		// Two invoices of 360 and 240 add up to the 600 that pay() takes from the bank.
		Long first = post("TIO-1", "360", EXPENSE, 1);
		Long second = post("TIO-2", "240", EXPENSE, 1);
		pay("com.vellelia.erp.fi.ap.PaymentFormula.save", vendorLine(first), vendorLine(second));
		assertCleared(new Long[] { first, second }, new int[] { -1, -1 }, new String[] { "360", "240" });
		// the clearing voucher: the vendor's 600 against the bank
		Long clearing = TestHost.query("select ClearingVoucherSOID from EFI_VoucherDtl where OID = ?", vendorLine(first)).getLong(0, "ClearingVoucherSOID");
		// Ordering by Direction puts the bank's credit (-1, "S") first and the vendor's debit (+1,
		// "K") second; the vendor line carries 360 + 240 = 600.
		DataTable lines = TestHost.query("select AccountType, Direction, Money from EFI_VoucherDtl where SOID = ? order by Direction", clearing);
		assertEquals(2, lines.size());
		assertEquals("S", lines.getString(0, "AccountType"));
		assertEquals("K", lines.getString(1, "AccountType"));
		assertEquals(0, new BigDecimal("600").compareTo(lines.getNumeric(1, "Money")));

		try {
			// Same payment with an empty selection, which must fail; only the message code before
			// the first ':' is compared.
			pay("com.vellelia.erp.fi.ap.PaymentFormula.save");
			throw new AssertionError("paid without open items");
		} catch (MessageException expected) {
			assertEquals("ABSTRACTVOUCHERCLEAR011", expected.getMessage().split(":")[0]);
		}
	}

	@Test
	public void thePaymentOfTheVoucherFormulasClearsWithTheClearingPostingKeys() throws Throwable {
		Long first = post("TIO-1", "360", EXPENSE, 1);
		Long second = post("TIO-2", "240", EXPENSE, 1);
		pay("com.vellelia.erp.fi.voucher.PaymentFormula.save", vendorLine(first), vendorLine(second));
		assertCleared(new Long[] { first, second }, new int[] { -1, -1 }, new String[] { "360", "240" });
	}

	/** an outgoing payment of 600 from the bank, of the vendor's open items (their lines): 360 and 240 */
	private static void pay(String formula, Long... openItems) throws Throwable {
		// Fills an outgoing payment that credits the bank (BankDirection -1) for 600 and selects
		// vendor open items ("K").
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Payment");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", 20240520L }, { "PostingDate", 20240520L },
				{ "ExchangeRateDate", 20240520L }, { "TranslationDate", 20240520L }, { "CurrencyID", CNY }, { "ExchangeRate", BigDecimal.ONE },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "DocumentTypeCode", "FI_OutgoingPayment" }, { "BillTypeCode", "FI_OutgoingPayment" },
				{ "BankAccountID", BANK }, { "BankMoney", new BigDecimal("600") }, { "BankDirection", -1 }, { "IsStandard", 1 }, { "OpenItemAccountType", "K" },
				{ "FiscalYear", 2024 }, { "FiscalPeriod", 5 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		DataTable selected = doc.getDataTable("EFI_OpenItemSelectDtl");
		String[] amounts = { "360", "240" };
		// Amounts go by position: the first item gets 360 and the second 240. OpenItemOID and
		// OpenItemID both receive the vendor line's OID.
		for (int i = 0; i < openItems.length; i++) {
			int row = selected.append();
			selected.setObject(row, "OpenItemOID", openItems[i]);
			selected.setObject(row, "OpenItemID", openItems[i]);
			selected.setObject(row, "ClearingMoney", new BigDecimal(amounts[i]));
		}
		TestHost.call(context, formula);
		// Commits the payment and its clearing so that the checks below see them.
		TestHost.context().commit();
	}

	/** the vendor lines of the vouchers are cleared, one clearing history line each, and so are their open items */
	private static void assertCleared(Long[] vouchers, int[] directions, String[] amounts) throws Throwable {
		// Rows come back sorted by SrcSOID, so the arrays must list the vouchers in ascending OID
		// order.
		DataTable history = TestHost.query("select d.SrcSOID, d.SrcOID, d.Direction, d.ClearingMoney from EFI_VoucherClearHistoryDtl d join EFI_VoucherClearHistory h"
				+ " on h.OID = d.SOID where h.CompanyCodeID = ? order by d.SrcSOID", COMPANY);
		assertEquals(2, history.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(vouchers[i], history.getLong(i, "SrcSOID"));
			assertEquals(vendorLine(vouchers[i]), history.getLong(i, "SrcOID"));
			assertEquals(directions[i], history.getInt(i, "Direction").intValue());
			assertEquals(0, new BigDecimal(amounts[i]).compareTo(history.getNumeric(i, "ClearingMoney")));
			// A status of 3 on both the vendor line and its open item, with ClearMoney equal to
			// the whole amount, means each item was cleared in full.
			assertEquals(3, TestHost.query("select ClearingStatus from EFI_VoucherDtl where OID = ?", vendorLine(vouchers[i])).getInt(0, "ClearingStatus").intValue());
			DataTable item = TestHost.query("select ClearStatus, ClearMoney from EFI_VoucherDtl_OpenItem where VoucherSOID = ?", vouchers[i]);
			assertEquals(3, item.getInt(0, "ClearStatus").intValue());
			assertEquals(0, new BigDecimal(amounts[i]).compareTo(item.getNumeric(0, "ClearMoney")));
		}
	}
}
