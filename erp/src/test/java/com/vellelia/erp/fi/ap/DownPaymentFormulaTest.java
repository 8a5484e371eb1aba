/*
 * Builds special G/L down payment settings on the clearing tests' company, then checks that saving
 * a down payment posts a balanced voucher whose bank line carries the head's amount. Vendors use
 * debit key 29 and customers use credit key 19. store writes a persisted head with two partner
 * lines, and stored loads it into a form context. The older formula instead gets a new document
 * filled with entered lines. post runs a save formula, commits, reads every voucher line of the
 * company, asserts there are three of them summing to zero, and returns the bank line's signed
 * amount. Every row lives in SOIDs between SGL and DP + 99, which tearDown deletes.
 */
package com.vellelia.erp.fi.ap;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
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
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The vouchers of down payments (fi.ap/fi.ar and the older fi.voucher DownPaymentFormula.save): the bank line takes the head's amount. */
public class DownPaymentFormulaTest {
	/**
	 * Offsets from ClearingRows' base B. SGL to SGL + 9 hold the special G/L rows of setUp, and DP
	 * to DP + 2 hold the stored down payment. Both ranges must stay within SGL to DP + 99, the
	 * span tearDown deletes.
	 */
	private static final long SGL = B + 900, DP = B + 950;

	@Before
	public void setUp() throws Throwable {
		// Runs first so that the company, chart, bank, payable and receivable rows these inserts
		// point at are in place.
		ClearingRows.setUp();
		// special G/L A of the vendors (debit key 29) and of the customers (credit key 19), on their down payment accounts
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, IsVendorAccount, IsCustomerAccount, IsSpecialGL) values"
				+ " (?, ?, '29', 'down payment', 'K', 1, 1, 0, 1), (?, ?, '19', 'down payment', 'D', -1, 0, 1, 1)", SGL, SGL, SGL + 1, SGL + 1);
		// SGL + 2 is the vendors' down payment account and SGL + 3 the customers', both in
		// ClearingRows' chart.
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, 'TCR1123', 'TCR1123', 'dp', ?), (?, ?, 'TCR2203', 'TCR2203', 'dp', ?)",
				SGL + 2, SGL + 2, CHART, SGL + 3, SGL + 3, CHART);
		// Makes both accounts open item managed in CNY for the company, reconciled as type K (SGL
		// + 2) and type D (SGL + 3).
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement,"
				+ " AccountCurrencyID) values (?, ?, ?, ?, 'K', '_', 1, 1, ?), (?, ?, ?, ?, 'D', '_', 1, 1, ?)", SGL + 4, SGL + 2, SGL + 2, COMPANY, CNY, SGL + 5, SGL + 3,
				SGL + 3, COMPANY, CNY);
		// Two indicators with use code A. SGL + 6 is for vendors (type K) and has only the debit
		// key SGL. SGL + 7 is for customers (type D) and has only the credit key SGL + 1.
		TestHost.sql("insert into EFI_SpecialGL (OID, SOID, Code, UseCode, Name, Enable, ReconAccountType, SpecialGLTransactionType, DebitPostingKeyID, CreditPostingKeyID)"
				+ " values (?, ?, 'TCRA', 'A', 'dp', 1, 'K', 1, ?, 0), (?, ?, 'TCRB', 'A', 'dp', 1, 'D', 1, 0, ?)", SGL + 6, SGL + 6, SGL, SGL + 7, SGL + 7, SGL + 1);
		// Redirects partner lines carrying these indicators from the reconciliation account to the
		// down payment account: PAYABLE goes to SGL + 2 under SGL + 6, and RECEIVABLE goes to SGL
		// + 3 under SGL + 7.
		TestHost.sql("insert into EFI_SpecialGL_Account (OID, SOID, POID, AccountChartID, ReconAccountID, SpecialGLAccountID, SpecialGLID) values (?, ?, ?, ?, ?, ?, ?),"
				+ " (?, ?, ?, ?, ?, ?, ?)", SGL + 8, SGL + 6, SGL + 6, CHART, PAYABLE, SGL + 2, SGL + 6, SGL + 9, SGL + 7, SGL + 7, CHART, RECEIVABLE, SGL + 3, SGL + 7);
	}

	@After
	public void tearDown() throws Throwable {
		ClearingRows.tearDown();
		for (String table : new String[] { "EFI_SpecialGL", "EFI_SpecialGL_Account", "EFI_VendorDownPaymentHead", "EFI_VendorDownPaymentDtl", "EFI_CustomerDownPaymentHead",
				"EFI_CustomerDownPaymentDtl" }) {
			// The SOID range covers the indicators (SGL + 6, SGL + 7), their account rows and the
			// down payment head and lines (SOID DP).
			TestHost.sql("delete from " + table + " where SOID between ? and ?", SGL, DP + 99);
		}
	}

	/** a stored down payment of the partner's two lines and the head's amount on the bank */
	private static void store(String entry, String partner, long partnerID, long specialGL, String money) throws Throwable {
		// The head holds the bank account, currency, exchange rate 1 and the amount `money`. The
		// amount is independent of the lines, so a test can make it differ from their sum.
		TestHost.sql("insert into EFI_" + entry + "DownPaymentHead (OID, SOID, AccountID, CompanyCodeID, CurrencyID, DocumentDate, ExchangeRate, ExchangeRateDate,"
				+ " FirstExchangeRate, Money, PostingDate, VoucherTypeID) values (?, ?, ?, ?, ?, 20240515, 1, 20240515, 1, ?, 20240515, ?)", DP, DP, BANK, COMPANY, CNY,
				new BigDecimal(money), VOUCHER_TYPE);
		// `partner` is spliced into the column list, so it must be a real column name such as
		// VendorID or CustomerID. The two lines, 300 and 500, share one partner and one indicator,
		// giving a sum of 800.
		TestHost.sql("insert into EFI_" + entry + "DownPaymentDtl (OID, SOID, POID, " + partner + ", SpecialGLID, Money) values (?, ?, ?, ?, ?, 300), (?, ?, ?, ?, ?, 500)",
				DP + 1, DP, DP, partnerID, specialGL, DP + 2, DP, DP, partnerID, specialGL);
	}

	/** saves the down payment by the formula; the voucher's bank line: its direction times its amount, once the voucher is seen balanced */
	private static BigDecimal post(RichDocumentContext context, String formula) throws Throwable {
		// USER comes from ClearingRows and is set on the context the formula runs in.
		context.getEnv().setUserID(USER);
		TestHost.call(context, formula);
		// The voucher is read back by plain SQL, so it must be committed first.
		TestHost.context().commit();
		// Direction times Money gives signed lines. Filtering by company alone assumes this
		// company holds no other voucher.
		DataTable lines = TestHost.query("select e.AccountID, e.Direction * e.Money Money from EFI_VoucherDtl_Entry e join EFI_VoucherHead h on h.OID = e.SOID"
				+ " where h.CompanyCodeID = ?", COMPANY);
		// Two partner lines plus one bank line. A split or extra line fails here before the
		// amounts are read.
		assertEquals(3, lines.size());
		BigDecimal sum = BigDecimal.ZERO, bank = null;
		for (int i = 0; i < 3; i++) {
			sum = sum.add(lines.getNumeric(i, "Money"));
			// Keeps the signed amount of the line on BANK. It stays null if no such line exists,
			// so the caller's compareTo would then throw.
			bank = lines.getLong(i, "AccountID") == BANK ? lines.getNumeric(i, "Money") : bank;
		}
		// Example for the vendor: with key 29 the lines are +300 and +500, so the bank line must
		// be -800 for the sum to be zero.
		assertEquals(0, sum.signum());
		return bank;
	}

	private static RichDocumentContext stored(String formKey) throws Throwable {
		// A fresh context of the form, holding the object with OID DP as stored by store.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), formKey);
		context.setDocument(MidContextTool.loadObjectByID(context, formKey, DP));
		return context;
	}

	@Test
	public void aStoredVendorDownPaymentPaysTheHeadsAmountFromTheBank() throws Throwable {
		store("Vendor", "VendorID", VENDOR, SGL + 6, "800");
		// compareTo ignores scale, so -800 and -800.00 count as equal.
		assertEquals(0, new BigDecimal("-800").compareTo(post(stored("FI_VendorDownPayment"), "com.vellelia.erp.fi.ap.VendorDownPaymentFormula.save")));
		// one without a voucher type is refused
		TestHost.sql("update EFI_VendorDownPaymentHead set VoucherTypeID = 0 where OID = ?", DP);
		try {
			TestHost.call(stored("FI_VendorDownPayment"), "com.vellelia.erp.fi.ap.VendorDownPaymentFormula.save");
			fail("saved without a voucher type");
		} catch (MessageException refused) {
			// The refusal comes as a MessageException carrying this code.
			assertEquals("FIVOUCHER002", refused.getCode());
		}
	}

	@Test
	public void aStoredCustomerDownPaymentTakesTheHeadsAmountIntoTheBank() throws Throwable {
		store("Customer", "CustomerID", CUSTOMER, SGL + 7, "800");
		// Key 19 credits the customer lines (-300, -500), so the bank line is +800.
		assertEquals(0, new BigDecimal("800").compareTo(post(stored("FI_CustomerDownPayment"), "com.vellelia.erp.fi.ar.CustomerDownPaymentFormula.save")));
	}

	@Test
	public void theOlderVendorDownPaymentOfTwoEnteredLinesPaysTheirSumFromTheBank() throws Throwable {
		// The document is new and never stored. Its head and lines exist only in this context, and
		// DP rows are not used.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_VendorDownPayment");
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "VoucherTypeID", VOUCHER_TYPE }, { "CurrencyID", CNY }, { "DocumentDate", 20240515L },
				{ "PostingDate", 20240515L }, { "TranslationDate", 20240515L }, { "FirstExchangeRate", BigDecimal.ONE }, { "AccountID", BANK }, { "Money", 800 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		// The older formula reads the partner lines from this non-persisted grid, so the lines are
		// appended there rather than inserted into a table.
		DataTable lines = doc.getDataTable("EFI_VendDowPayTab2_NoPersist");
		for (int money : new int[] { 300, 500 }) {
			int row = lines.append();
			lines.setObject(row, "VendorID", VENDOR);
			lines.setObject(row, "SpecialGLID", SGL + 6);
			lines.setObject(row, "Money", new BigDecimal(money));
		}
		// The head's Money (800) equals the sum of the lines, so the bank line is expected at -800
		// here as well.
		assertEquals(0, new BigDecimal("-800").compareTo(post(context, "com.vellelia.erp.fi.voucher.VendorDownPaymentFormula.save")));
	}
}
