/*
 * Reverses a posted vendor invoice and checks the clearing history written for it. setUp builds a
 * company code with one currency and a period type in which only period 5 has dates, along with an
 * open posting period, a leading ledger, a voucher type and an operator. It also adds an expense
 * account, an open-item payable, a vendor reconciled to that payable, four posting keys paired for
 * reversal and a reversal reason. post() and line() build, save, check and post the invoice. The
 * test reverses it by document number, then matches each history row to the reversal's vendor line
 * of the same amount and to that line's entry row. tearDown rolls back, deletes the company's
 * vouchers and clearing history children before parents, then deletes the setup rows in B to B +
 * 999.
 */
package com.vellelia.erp.fi.openitem.function;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * A reversed vendor invoice is cleared against its reversal (VoucherClearFunction.clearSingleLedgerDocument, which the
 * reversal calls): the clearing history holds each open item line with the reversal's line and its entry line
 * (EntryBillDtlID, the entry OID that the document splitting writes).
 */
public class ReversalClearingTest {
	/**
	 * Every fixed OID, including detail rows at + 1 or + 100, lies in B to B + 999, the range
	 * tearDown deletes; the largest is PAYABLE + 100, B + 111.
	 */
	private static final long B = 8_672_000_000L;
	private static final long COMPANY = B + 1, CNY = B + 2, PERIODS = B + 3, POSTING = B + 4, CHART = B + 5, LEDGER = B + 6, VOUCHER_TYPE = B + 7;
	private static final long EXPENSE = B + 10, PAYABLE = B + 11, VENDOR = B + 15, USER = B + 30, RATE_TYPE = B + 31, REASON = B + 32;
	private static final long K40 = B + 20, K50 = B + 21, K31 = B + 22, K21 = B + 23;
	/**
	 * Prefix of the voucher formula's methods; post() appends save, check and posting to it.
	 */
	private static final String VOUCHER = "com.vellelia.erp.fi.voucher.VoucherFormula.";

	@Before
	public void setUp() throws Throwable {
		// Clears what an aborted run left under these OIDs and this company code before the
		// fixed-OID inserts.
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIRCNY', 'TI yuan')", CNY, CNY);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost)"
				+ " values (?, ?, 'TIRC', 'TI reversal', ?, ?, ?, ?, 1)", COMPANY, COMPANY, CNY, PERIODS, POSTING, CHART);
		// Twelve periods are declared, but only period 5 gets a detail row with dates; both the
		// invoice's and the reversal's posting dates fall inside it.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIRK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate)"
				+ " values (?, ?, ?, 2024, 5, 2024005, 20240501, 20240531)", PERIODS + 1, PERIODS + 1, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TIRPP')", POSTING, POSTING);
		// Periods 1 to 12 are opened under AccountType '+'.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear,"
				+ " EndFiscalPeriod) values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", POSTING + 1, POSTING, POSTING, POSTING);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'M', 'TI average')", RATE_TYPE, RATE_TYPE);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TIR0L', 'TI leading', 1, 1)", LEDGER, LEDGER);
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID,"
				+ " FirstSourceCurrencyType) values (?, ?, ?, ?, ?, ?, 10, ?, 1)", LEDGER + 1, LEDGER, LEDGER, COMPANY, CNY, POSTING, RATE_TYPE);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowVendor, Enable) values (?, ?, 'TIRKR', 'TI vendor', 1, 1, 1)",
				VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TIRUSER')", USER, USER);
		account(EXPENSE, "TIR6601", "");
		account(PAYABLE, "TIR2202", "K");
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name, ClientID) values (?, ?, 'TIRV1', 'TI vendor', ?)", VENDOR, VENDOR, TestHost.context().getClientID());
		// The vendor's company detail names PAYABLE as reconciliation account, the same account
		// that line() puts on the vendor lines.
		TestHost.sql("insert into EFI_Vendor_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID) values (?, ?, ?, ?, ?)", VENDOR + 1, VENDOR, VENDOR, COMPANY, PAYABLE);
		// each key reverses with its counterpart
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID, IsGLAccount, IsVendorAccount) values"
				+ " (?, ?, 'TIR40', 'debit', 'S', 1, ?, 1, 0), (?, ?, 'TIR50', 'credit', 'S', -1, ?, 1, 0), (?, ?, 'TIR31', 'invoice', 'K', -1, ?, 0, 1),"
				+ " (?, ?, 'TIR21', 'credit memo', 'K', 1, ?, 0, 1)", K40, K40, K50, K50, K50, K40, K31, K31, K21, K21, K21, K31);
		// IsNegativePosting 0 and IsAlternativePostingDate 1; the test passes its own posting date
		// and period to the reversal.
		TestHost.sql("insert into EFI_ReversalReason (OID, SOID, Code, Name, IsNegativePosting, IsAlternativePostingDate) values (?, ?, 'TIR1', 'wrong posting', 0, 1)",
				REASON, REASON);
	}

	/**
	 * Inserts an account in CHART and its company-code detail at oid + 100. The detail's
	 * IsOpenItemManagement is 1 only for reconciliation type K, so EXPENSE gets 0 and PAYABLE gets
	 * 1.
	 */
	private static void account(long oid, String code, String reconType) throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", oid, oid, code, code, code, CHART);
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement,"
				+ " AccountCurrencyID) values (?, ?, ?, ?, ?, '_', 1, ?, ?)", oid + 100, oid, oid, COMPANY, reconType, "K".equals(reconType) ? 1 : 0, CNY);
	}

	@After
	public void tearDown() throws Throwable {
		// Rollback first discards anything a failing test left uncommitted before the deletes run.
		TestHost.context().rollback();
		// Subqueries for the company's voucher and history OIDs; COMPANY is joined into the SQL as
		// text.
		String vouchers = "(select OID from EFI_VoucherHead where CompanyCodeID = " + COMPANY + ")";
		String histories = "(select OID from EFI_VoucherClearHistory where CompanyCodeID = " + COMPANY + ")";
		// Children go before their parents because each delete finds its rows through the parent
		// table. Open-item clear history is found through the open-item rows, history details
		// through the history heads, and voucher lines through the voucher heads.
		TestHost.sql("delete from EFI_OpenItem_ClearHistory where VoucherOpenItemOID in (select OID from EFI_VoucherDtl_OpenItem where VoucherSOID in " + vouchers + ")");
		TestHost.sql("delete from EFI_VoucherClearHistoryDtl where SOID in " + histories);
		TestHost.sql("delete from EFI_VoucherClearHistory where CompanyCodeID = ?", COMPANY);
		// Each string holds a table and its key column, so the statement becomes a delete where
		// that column is in the company's voucher OIDs.
		for (String table : new String[] { "EFI_VoucherHook where VoucherID", "EFI_VoucherDtl_OpenItem where VoucherSOID", "EFI_VoucherDtl where SOID", "EFI_VoucherDtl_Entry where SOID" }) {
			TestHost.sql("delete from " + table + " in " + vouchers);
		}
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" },
				{ "EFI_PostPeriodType", "OID" }, { "EFI_OpenClosePostPeriod", "SOID" }, { "BK_ExchangeRateType", "OID" }, { "EFI_Ledger", "OID" },
				{ "EFI_LedgerDtl", "SOID" }, { "BK_VoucherType", "OID" }, { "SYS_Operator", "OID" }, { "BK_Account", "OID" }, { "EFI_Account_CpyCodeDtl", "SOID" },
				{ "BK_Vendor", "OID" }, { "EFI_Vendor_CpyCodeDtl", "SOID" }, { "EFI_PostingKey", "OID" }, { "EFI_ReversalReason", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	/** a posted invoice of the vendor: the expense against two invoice lines of the vendor (key 31); its OID */
	private static Long post(String number, String first, String second) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentNumber", number },
				{ "DocumentDate", 20240515L }, { "PostingDate", 20240515L }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "FiscalYearPeriod", 2024005 },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		// The expense line is debited with the sum of both vendor amounts, 360 + 240 = 600, so it
		// balances the two credits.
		line(doc, 1, EXPENSE, 0L, K40, 1, new BigDecimal(first).add(new BigDecimal(second)));
		// Two vendor credit lines on the payable, both under key 31, one per amount.
		line(doc, 2, PAYABLE, VENDOR, K31, -1, new BigDecimal(first));
		line(doc, 3, PAYABLE, VENDOR, K31, -1, new BigDecimal(second));
		Long oid = (Long) TestHost.call(context, VOUCHER + "save", false);
		TestHost.context().commit();
		TestHost.call(VOUCHER + "check", oid.toString());
		TestHost.call(VOUCHER + "posting", oid.toString());
		TestHost.context().commit();
		return oid;
	}

	/**
	 * Appends one entry line. A vendor above 0 makes it a type K line with vendor code TIRV1; a
	 * vendor of 0 makes a type S line with an empty vendor code.
	 */
	private static void line(RichDocument doc, int sequence, long account, long vendor, long postingKey, int direction, BigDecimal money) throws Throwable {
		DataTable lines = doc.getDataTable("EFI_VoucherDtl_Entry");
		int row = lines.append();
		Object[][] values = { { "Sequence", sequence }, { "CompanyCodeID", COMPANY }, { "NewCompanyCodeID", COMPANY }, { "AccountID", account },
				{ "GLAccountID", account }, { "AccountType", vendor > 0 ? "K" : "S" }, { "VendorID", vendor }, { "VendorCode", vendor > 0 ? "TIRV1" : "" },
				{ "PostingKeyID", postingKey }, { "Direction", direction }, { "CurrencyID", CNY }, { "ItemCurrencyID", CNY }, { "FirstLocalCurrencyID", CNY },
				{ "FirstExchangeRate", BigDecimal.ONE }, { "Money", money }, { "FirstLocalCryMoney", money }, { "FirstLocalCurrencyMoney", money },
				{ "BaseLineDate", 20240515L } };
		for (Object[] value : values) {
			lines.setObject(row, (String) value[0], value[1]);
		}
	}

	@Test
	public void theReversalsClearingHistoryHoldsItsEntryLines() throws Throwable {
		// The amounts 360 and 240 differ, so each history row can be matched to exactly one
		// reversal line by its money.
		Long invoice = post("TIR-1", "360", "240");
		// Reverses by company, fiscal year and document number, with the reason, a posting date
		// and period 5, inside the period set up above.
		TestHost.call("com.vellelia.erp.fi.voucher.reverse.VoucherReverseFormula.individualReverseDocumentNumber", COMPANY, 2024, "TIR-1", REASON, 20240520L, 5);
		TestHost.context().commit();

		// The reversal's OID is read from the invoice head's ReversalDocumentSOID.
		Long reversal = TestHost.query("select ReversalDocumentSOID from EFI_VoucherHead where OID = ?", invoice).getLong(0, "ReversalDocumentSOID");
		// Joining the source line brings in its money, and ordering by it puts 240 in row 0 and
		// 360 in row 1.
		DataTable history = TestHost.query("select d.SrcOID, d.ClearingVoucherSOID, d.ClearingDtlOID, d.ClearingEntryDtlOID, s.Money from EFI_VoucherClearHistoryDtl d"
				+ " join EFI_VoucherClearHistory h on h.OID = d.SOID join EFI_VoucherDtl s on s.OID = d.SrcOID where h.CompanyCodeID = ? order by s.Money", COMPANY);
		// One row per vendor line; the expense line, without open-item management, has none.
		assertEquals(2, history.size());
		String[] amounts = { "240", "360" };
		for (int i = 0; i < 2; i++) {
			// compareTo ignores scale, so 240 matches 240.00 where equals would not.
			assertEquals(0, new BigDecimal(amounts[i]).compareTo(history.getNumeric(i, "Money")));
			// the reversal's line of the same amount, and the entry line that it was split from
			DataTable clearing = TestHost.query("select OID, EntryBillDtlID from EFI_VoucherDtl where SOID = ? and AccountType = 'K' and Money = ?", reversal,
					new BigDecimal(amounts[i]));
			assertEquals(reversal, history.getLong(i, "ClearingVoucherSOID"));
			// The reversal's vendor line of the same amount is the one recorded as clearing line.
			assertEquals(clearing.getLong(0, "OID"), history.getLong(i, "ClearingDtlOID"));
			assertEquals(clearing.getLong(0, "EntryBillDtlID"), history.getLong(i, "ClearingEntryDtlOID"));
			// The entry line named in the history must itself belong to the reversal, not to the
			// invoice.
			assertEquals(reversal, TestHost.query("select SOID from EFI_VoucherDtl_Entry where OID = ?", history.getLong(i, "ClearingEntryDtlOID")).getLong(0, "SOID"));
		}
	}
}
