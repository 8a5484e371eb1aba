/*
 * Exercises the clearing forms on top of the shared ClearingRows fixture, whose post and
 * partnerLine give posted vendor or customer vouchers and their partner lines. A vendor's items
 * are cleared by hand on FI_VendorClear, first in CNY and then in USD with an exchange difference.
 * Customer items are cleared by the automatic run, and customer and vendor items by the scheduled
 * task. Customer items selected on FI_CustomerClear are pushed into a voucher with clearing or
 * into a payment, whose save clears them. A clearing counts as done when the partner line's
 * ClearingStatus and the open item's ClearStatus are 3. Tests that add rows of their own (at B +
 * 70, or B + 90 to B + 99) delete them in their own finally blocks.
 */
package com.vellelia.erp.fi.openitem.formula;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;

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

/**
 * Clearing open items on the clearing forms: a vendor's items selected on FI_VendorClear are cleared by hand
 * (ManualClearingFormula), a customer's items automatically (AutoClearingFormula, the customers found with their
 * reconciliation accounts).
 */
public class ClearingFormulaTest {

	@Before
	public void setUp() throws Throwable {
		ClearingRows.setUp();
	}

	@After
	public void tearDown() throws Throwable {
		ClearingRows.tearDown();
	}

	@Test
	public void aVendorsInvoiceIsClearedByHandAgainstItsCreditMemo() throws Throwable {
		// The invoice and the memo both carry 360, the fixed ClearingMoney that vendorClearing
		// puts on each selected row.
		Long invoice = post("TCR-1", "360", VENDOR, "K", EXPENSE, 1);
		Long memo = post("TCR-2", "360", VENDOR, "K", BANK, -1);
		TestHost.call(vendorClearing(VENDOR, invoice, memo), "com.vellelia.erp.fi.openitem.formula.ManualClearingFormula.vendorVoucherClear");
		assertCleared(invoice, memo);

		try {
			// Clearing the same invoice for BLOCKED_VENDOR must be refused with code
			// ABSTRACTVOUCHERCLEAR009.
			TestHost.call(vendorClearing(BLOCKED_VENDOR, invoice), "com.vellelia.erp.fi.openitem.formula.ManualClearingFormula.vendorVoucherClear");
			throw new AssertionError("cleared for a vendor blocked in the company code");
		} catch (MessageException expected) {
			assertEquals("ABSTRACTVOUCHERCLEAR009", expected.getMessage().split(":")[0]);
		}
	}

	@Test
	public void anInvoiceIsClearedAgainstTwoCreditMemosButNotAgainstOneThatLeavesADifference() throws Throwable {
		// 250 + 110 equals the invoice's 360, while 250 alone leaves a difference of 110.
		Long invoice = post("TCR-1", "360", VENDOR, "K", EXPENSE, 1);
		Long first = post("TCR-2", "250", VENDOR, "K", BANK, -1);
		Long second = post("TCR-3", "110", VENDOR, "K", BANK, -1);
		// the difference would be posted under the transaction key ZDI, which has no posting keys here
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code) values (?, ?, 'ZDI')", B + 70, B + 70);
		try {
			// The clearing has to determine accounts for the 110 difference, and with ZDI present
			// but unconfigured it fails with ACCOUNTDETERMINATEPROCESS013.
			TestHost.call(vendorClearing(VENDOR, invoice, first), "com.vellelia.erp.fi.openitem.formula.ManualClearingFormula.vendorVoucherClear");
			throw new AssertionError("cleared with a difference of 110");
		} catch (MessageException expected) {
			assertEquals("ACCOUNTDETERMINATEPROCESS013", expected.getCode());
		} finally {
			// Runs whether or not the call throws, so the ZDI row is gone before the three-item
			// clearing below.
			TestHost.sql("delete from EGS_TransactionKey where OID = ?", B + 70);
		}
		TestHost.call(vendorClearing(VENDOR, invoice, first, second), "com.vellelia.erp.fi.openitem.formula.ManualClearingFormula.vendorVoucherClear");
		// All three open items end up cleared, which a single count of rows with ClearStatus 3
		// checks.
		assertEquals(3, TestHost.query("select count(*) n from EFI_VoucherDtl_OpenItem where VoucherSOID in (?, ?, ?) and ClearStatus = 3", invoice, first, second).getInt(0, "n").intValue());
	}

	@Test
	public void foreignItemsClearedAtTheDaysRatePostTheirExchangeDifferenceInTheCompanyCode() throws Throwable {
		// an invoice and a credit memo of 100 USD, at 7.0 and at 7.2, cleared at 7.2
		Long invoice = post("TCR-1", "700", VENDOR, "K", EXPENSE, 1), memo = post("TCR-2", "720", VENDOR, "K", BANK, -1);
		// These local OIDs, B + 93 for the rate and the detail rows at SOID kdf and accounts, sit
		// inside the B + 90..B + 99 range that the finally block deletes by OID or SOID.
		long usd = B + 90, kdf = B + 91, accounts = B + 92;
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TCRUSD', 'TC dollar')", usd, usd);
		// Turns both vouchers' lines into 100 USD while their local amounts stay 700 and 720,
		// giving rates of 7.0 and 7.2.
		TestHost.sql("update EFI_VoucherDtl set CurrencyID = ?, ItemCurrencyID = ?, Money = 100 where SOID in (?, ?)", usd, usd, invoice, memo);
		try {
			// The USD-to-CNY rate of 7.2 under RATE_TYPE (stored as the row's SOID), valid from 1
			// May 2024.
			TestHost.sql("insert into BK_ExchangeRate (OID, SOID, FromCurrencyID, ToCurrencyID, ValidStartDate, DirectExchRate, IndirectExchRate, FromRatio, ToRatio)"
					+ " values (?, ?, ?, ?, 20240501, 7.2, 0, 1, 1)", B + 93, RATE_TYPE, usd, CNY);
			// the exchange difference: its posting keys and, for the payable in USD, its account
			TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code) values (?, ?, 'KDF')", kdf, kdf);
			// INSERT ... SELECT finds the fixture's keys 40 and 50 by code, restricted to the test
			// OID range so that keys elsewhere with the same code are not picked up.
			TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, POID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) select ?, ?, ?, ?,"
					+ " (select OID from EFI_PostingKey where Code = '40' and OID between ? and ?), (select OID from EFI_PostingKey where Code = '50' and OID between ? and ?)",
					kdf + 10, kdf, kdf, kdf, B, B + 999, B, B + 999);
			// For the payable in USD, both realized gain and loss go to EXPENSE, so the difference
			// line is found below by AccountID = EXPENSE.
			TestHost.sql("insert into EFI_ValuationDiffAccount (OID, SOID, AccountChartID, TransactionKeyID) values (?, ?, ?, ?)", accounts, accounts, CHART, kdf);
			TestHost.sql("insert into EFI_ValuationDiffAccountDtl (OID, SOID, AccountID, CurrencyID, RealizedGainAccountID, RealizedLossAccountID) values (?, ?, ?, ?, ?, ?)",
					accounts + 10, accounts, PAYABLE, usd, EXPENSE, EXPENSE);
			RichDocumentContext context = vendorClearing(VENDOR, invoice, memo);
			// Clears in USD at 7.2 instead of vendorClearing's CNY at rate 1.
			context.getRichDocument().setHeadFieldValue("ClearCurrencyID", usd);
			context.getRichDocument().setHeadFieldValue("ExchangeRate", new BigDecimal("7.2"));
			TestHost.call(context, "com.vellelia.erp.fi.openitem.formula.ManualClearingFormula.vendorVoucherClear");

			// Both items are worth 100 × 7.2 = 720 at the clearing rate. The invoice was booked at
			// 700, so 720 − 700 = 20 is posted in the company's local currency CNY.
			DataTable difference = TestHost.query("select CompanyCodeID, ItemCurrencyID, ItemFirstLocalCurrencyID, FirstLocalCurrencyMoney from EFI_VoucherDtl_Entry where SOID ="
					+ " (select ClearingVoucherSOID from EFI_VoucherDtl where OID = ?) and AccountID = ?", partnerLine(invoice), EXPENSE);
			assertEquals(COMPANY, difference.getLong(0, "CompanyCodeID").longValue());
			assertEquals(usd, difference.getLong(0, "ItemCurrencyID").longValue());
			assertEquals(CNY, difference.getLong(0, "ItemFirstLocalCurrencyID").longValue());
			assertEquals(0, new BigDecimal("20").compareTo(difference.getNumeric(0, "FirstLocalCurrencyMoney")));
			// the clearing voucher's lines balance in the local currency
			assertEquals(0, BigDecimal.ZERO.compareTo(TestHost.query("select sum(Direction * FirstLocalCurrencyMoney) s from EFI_VoucherDtl where SOID ="
					+ " (select ClearingVoucherSOID from EFI_VoucherDtl where OID = ?)", partnerLine(invoice)).getNumeric(0, "s")));
		} finally {
			// The rollback drops whatever a failed call left uncommitted, and the deletes then
			// remove this test's rows in B + 90..B + 99.
			TestHost.context().rollback();
			String[][] rows = { { "BK_ExchangeRate", "OID" }, { "EGS_TransactionKey", "OID" }, { "EGS_TransactionPosting", "SOID" }, { "EFI_ValuationDiffAccount", "OID" },
					{ "EFI_ValuationDiffAccountDtl", "SOID" } };
			for (String[] row : rows) {
				TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B + 90, B + 99);
			}
		}
	}

	/** the vendor clearing form of the vendor, with the partner lines of the vouchers selected */
	private static RichDocumentContext vendorClearing(long vendor, Long... vouchers) throws Throwable {
		// The clearing date and fiscal period 5, along with the ledger, travel as context
		// parameters, not as head fields.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_VendorClear");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "Head_CompanyCodeID", COMPANY }, { "Head_VendorID", vendor }, { "ClearCurrencyID", CNY }, { "ExchangeRate", BigDecimal.ONE },
				{ "IsStandard", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		context.setPara("LedgerID", LEDGER);
		context.setPara("ClearDate", 20240520L);
		context.setPara("ClearFiscalPeriod", 5);
		DataTable items = doc.getDataTable("EFI_ClearData");
		// Each voucher becomes one selected EFI_ClearData row keyed by its partner line (OID) and
		// voucher (SOID). Every row gets a ClearingMoney of 360 whatever the voucher's amount.
		for (Long voucher : vouchers) {
			int row = items.append();
			items.setObject(row, "OID", partnerLine(voucher));
			items.setObject(row, "SOID", voucher);
			items.setObject(row, "SelectField", 1);
			items.setObject(row, "ClearingMoney", new BigDecimal("360"));
		}
		return context;
	}

	@Test
	public void aCustomersItemsAreClearedAutomaticallyButNotABlockedOne() throws Throwable {
		// A 500 pair for CUSTOMER and an 80 pair for SECOND_CUSTOMER, each made of an invoice
		// (customer debit) and a memo (customer credit).
		Long invoice = post("TCR-1", "500", CUSTOMER, "D", EXPENSE, -1);
		Long memo = post("TCR-2", "500", CUSTOMER, "D", BANK, 1);
		Long blocked = post("TCR-3", "80", SECOND_CUSTOMER, "D", EXPENSE, -1);
		Long other = post("TCR-4", "80", SECOND_CUSTOMER, "D", BANK, 1);
		// Putting MANUAL_BLOCK on one partner line of the 80 pair should keep that pair out of the
		// clearing.
		TestHost.sql("update EFI_VoucherDtl set PaymentBlockedID = ? where OID = ?", MANUAL_BLOCK, partnerLine(blocked));
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_AutomaticClearing");
		context.getEnv().setUserID(USER);
		// The customer range runs from CUSTOMER to SECOND_CUSTOMER, so both pairs are candidates.
		Object[][] parameters = { { "ClientID", TestHost.context().getClientID() }, { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER },
				{ "ClearingCurrencyID", CNY }, { "ClearingDate", 20240520L }, { "PostingPeriod", 5 }, { "IsCustomer", 1 }, { "FromCustomerID", CUSTOMER },
				{ "ToCustomerID", SECOND_CUSTOMER } };
		for (Object[] parameter : parameters) {
			context.getRichDocument().setHeadFieldValue((String) parameter[0], parameter[1]);
		}
		TestHost.call(context, "com.vellelia.erp.fi.openitem.formula.AutoClearingFormula.autoClearing", false);

		assertCleared(invoice, memo);
		for (Long voucher : new Long[] { blocked, other }) {
			// Both vouchers of the blocked pair keep ClearingStatus 1 and get exactly one fail
			// result each, the unblocked one included.
			assertEquals(1, TestHost.query("select ClearingStatus from EFI_VoucherDtl where OID = ?", partnerLine(voucher)).getInt(0, "ClearingStatus").intValue());
			assertEquals(1, TestHost.query("select count(*) n from EFI_AutoClearFailResult where VoucherSOID = ?", voucher).getInt(0, "n").intValue());
		}
	}

	@Test
	public void theScheduledClearingClearsTheItemsOfCustomersAndVendors() throws Throwable {
		Long invoice = post("TCR-1", "500", CUSTOMER, "D", EXPENSE, -1), memo = post("TCR-2", "500", CUSTOMER, "D", BANK, 1);
		Long vendorInvoice = post("TCR-3", "360", VENDOR, "K", EXPENSE, 1), vendorMemo = post("TCR-4", "360", VENDOR, "K", BANK, -1);
		// the clearing posts today
		TestHost.sql("update EFI_OpenClosePostPeriod set EndFiscalYear = 9999 where SOID = ?", POSTING);
		// Called with no form or parameters; it must find both the customer pair and the vendor
		// pair by itself.
		TestHost.call("com.vellelia.erp.fi.openitem.formula.AutoClearingFormula.autoClearingScheduleTask");
		for (Long voucher : new Long[] { invoice, memo, vendorInvoice, vendorMemo }) {
			assertEquals(3, TestHost.query("select ClearingStatus from EFI_VoucherDtl where OID = ?", partnerLine(voucher)).getInt(0, "ClearingStatus").intValue());
		}
	}

	@Test
	public void aCustomersItemsSelectedOnTheClearingFormArePushedIntoTheVoucherWithClearingAndCleared() throws Throwable {
		Long invoice = post("TCR-1", "400", CUSTOMER, "D", EXPENSE, -1);
		Long memo = post("TCR-2", "400", CUSTOMER, "D", BANK, 1);
		// A voucher with clearing for customer open items ("D"), dated within period 5.
		RichDocumentContext voucher = MidContextTool.newContextWithDocument(TestHost.context(), "FI_VoucherWithClearing");
		voucher.getEnv().setUserID(USER);
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentNumber", "TCR-3" },
				{ "DocumentDate", 20240520L }, { "PostingDate", 20240520L }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "FirstExchangeRate", BigDecimal.ONE },
				{ "FirstLocalCurrencyID", CNY }, { "OpenItemAccountType", "D" } };
		for (Object[] field : head) {
			voucher.getRichDocument().setHeadFieldValue((String) field[0], field[1]);
		}
		// no clearing method chosen: the clearing is refused
		TestHost.call(customerClearing(voucher, 0, invoice, memo), "com.vellelia.erp.fi.openitem.formula.ManualClearingFormula.push");
		try {
			TestHost.call(voucher, "com.vellelia.erp.fi.voucher.VoucherWithClearingFormula.save");
			throw new AssertionError("cleared without a clearing method");
		} catch (MessageException expected) {
			// The save rejects the pushed items with code ABSTRACTVOUCHERCLEAR010.
			assertEquals("ABSTRACTVOUCHERCLEAR010", expected.getMessage().split(":")[0]);
		}
		TestHost.call(customerClearing(voucher, 1, invoice, memo), "com.vellelia.erp.fi.openitem.formula.ManualClearingFormula.push");
		// Two rows rather than four: the second push replaces the first push's rows, and
		// customerClearing's unselected extra row is never pushed.
		assertEquals(2, voucher.getRichDocument().getDataTable("EFI_OpenItemSelectDtl").size());
		TestHost.call(voucher, "com.vellelia.erp.fi.voucher.VoucherWithClearingFormula.save");
		assertCleared(invoice, memo);
	}

	@Test
	public void aCustomersItemsSelectedOnTheClearingFormArePushedIntoThePaymentAndCleared() throws Throwable {
		Long invoice = post("TCR-1", "400", CUSTOMER, "D", EXPENSE, -1);
		Long memo = post("TCR-2", "400", CUSTOMER, "D", BANK, 1);
		// An incoming payment for customer open items, filled through VoucherClear.push and not
		// through ManualClearingFormula.push.
		RichDocumentContext payment = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Payment");
		payment.getEnv().setUserID(USER);
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", 20240520L }, { "PostingDate", 20240520L },
				{ "TranslationDate", 20240520L }, { "CurrencyID", CNY }, { "FirstExchangeRate", BigDecimal.ONE }, { "BillTypeCode", "FI_IncomingPayment" },
				{ "OpenItemAccountType", "D" }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 } };
		for (Object[] field : head) {
			payment.getRichDocument().setHeadFieldValue((String) field[0], field[1]);
		}
		TestHost.call(customerClearing(payment, 0, invoice, memo), "com.vellelia.erp.fi.openitem.VoucherClear.push");
		try {
			TestHost.call(payment, "com.vellelia.erp.fi.voucher.PaymentFormula.save");
			throw new AssertionError("cleared without a clearing method");
		} catch (Exception expected) {
			// The payment refuses clearing method 0 with this exact message text.
			assertEquals("不支持的清账方式！", expected.getMessage());
		}
		TestHost.call(customerClearing(payment, 1, invoice, memo), "com.vellelia.erp.fi.openitem.VoucherClear.push");
		TestHost.call(payment, "com.vellelia.erp.fi.voucher.PaymentFormula.save");
		assertCleared(invoice, memo);
	}

	/** the customer clearing form under the parent document, with the clearing method and the customer's lines of the vouchers selected (and one row not) */
	private static RichDocumentContext customerClearing(RichDocumentContext parent, int isStandard, Long... vouchers) throws Throwable {
		// The clearing form is opened under the parent document, so push writes into the parent's
		// EFI_OpenItemSelectDtl.
		RichDocumentContext clearing = MidContextTool.newContextWithDocument(parent, "FI_CustomerClear");
		clearing.getRichDocument().setHeadFieldValue("IsStandard", isStandard);
		DataTable items = clearing.getRichDocument().getDataTable("EFI_ClearData");
		for (Long voucher : vouchers) {
			int row = items.append();
			items.setObject(row, "OID", partnerLine(voucher));
			items.setObject(row, "SOID", voucher);
			items.setObject(row, "SelectField", 1);
			items.setObject(row, "ClearingMoney", new BigDecimal("400"));
		}
		// An extra row with SelectField 0 and no item data, which push must skip.
		items.setObject(items.append(), "SelectField", 0);
		return clearing;
	}

	/** the partner lines of the two vouchers and their open items are cleared, in one clearing history */
	private static void assertCleared(Long first, Long second) throws Throwable {
		// Sorted by SrcOID, so the first voucher's partner line must have the lower OID.
		DataTable history = TestHost.query("select d.SrcOID from EFI_VoucherClearHistoryDtl d join EFI_VoucherClearHistory h on h.OID = d.SOID"
				+ " where h.CompanyCodeID = ? order by d.SrcOID", COMPANY);
		assertEquals(2, history.size());
		Long[] vouchers = { first, second };
		for (int i = 0; i < 2; i++) {
			assertEquals(partnerLine(vouchers[i]), history.getLong(i, "SrcOID"));
			assertEquals(3, TestHost.query("select ClearingStatus from EFI_VoucherDtl where OID = ?", partnerLine(vouchers[i])).getInt(0, "ClearingStatus").intValue());
			assertEquals(3, TestHost.query("select ClearStatus from EFI_VoucherDtl_OpenItem where VoucherSOID = ?", vouchers[i]).getInt(0, "ClearStatus").intValue());
		}
	}

	@Test
	public void theItemsPushedIntoAPaymentKeepTheirVouchers() throws Throwable {
		RichDocumentContext payment = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Payment");
		RichDocumentContext clearing = MidContextTool.newContextWithDocument(payment, "FI_CustomerClear");
		DataTable items = clearing.getRichDocument().getDataTable("EFI_ClearData");
		// These vouchers are never posted: the rows are OID 15110 with SOID 1511 and OID 15120
		// with SOID 1512, and push only copies them.
		for (long voucher = 1511; voucher <= 1512; voucher++) {
			int row = items.append();
			items.setObject(row, "OID", voucher * 10);
			items.setObject(row, "SOID", voucher);
			items.setObject(row, "SelectField", 1);
			items.setObject(row, "ClearingMoney", new BigDecimal("400"));
		}
		TestHost.call(clearing, "com.vellelia.erp.fi.openitem.VoucherClear.push");
		DataTable lines = payment.getRichDocument().getDataTable("EFI_OpenItemSelectDtl");
		assertEquals(2, lines.size());
		for (int i = 0; i < 2; i++) {
			// push copies each row's OID into OpenItemID and its SOID into OpenItemSOID; for i = 1
			// that gives 15120 and 1512.
			assertEquals(15110L + 10 * i, lines.getLong(i, "OpenItemID").longValue());
			assertEquals(1511L + i, lines.getLong(i, "OpenItemSOID").longValue());
		}
	}
}
