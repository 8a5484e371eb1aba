/*
 * Checks invoice verification on an incoming invoice INVOICE of COMPANY, which setUp gives two
 * lines invoiced at 120 and 105 against an order net amount of 100 and a balance of 5. Helpers
 * layer the fixtures: postingSettings adds the period, ledger, number rule, vendor and value
 * strings a posting needs; invoiceOfAGLLine, taxedInvoice and invoiceOfAPurchaseOrderLine build on
 * it; todaysPeriod and cancel drive the reversal. Formulas run either on an opened document
 * context (verify, historyAndPosting, feedBack) or through the host against the form key, and
 * tests commit or roll back the host's context explicitly between steps. cleanUp first rolls back,
 * then removes vouchers and reversal rows linked to the invoice, then every fixture row in the
 * 7700005000..7700005999 OID range.
 */
package com.vellelia.erp.mm.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Invoice verification: an invoice outside the company code's tolerances is refused, or its lines are blocked for
 * payment (price variance beyond the tolerance key PP). An invoice of G/L lines is posted (MakeGLVoucher) with its head's
 * net amount on the vendor, by the value strings of its line identifiers K and S, and saved by the voucher's own save (its
 * vendor line under YVSPT with account determination on the vendor's reconciliation account);
 * posted by the stock invoice integration (basis.integration.MakeGLVoucher), it stores no material flow. A posted invoice is
 * cancelled (cancelInvoiceDocument, from the form MM_CancelInvoiceDocument) by a reversal numbered on save, whose posting takes
 * back the original's lines, its G/L, tax and material rows turned over; it is not cancelled twice. The reversal of an invoice of a purchase
 * order line takes it back in the order's history and on the GR/IR and price difference accounts.
 */
public class InvoiceVerificationFormulaTest {
	/**
	 * All fixture OIDs, here and in the helpers' local ids (b + n), lie in 7700005000..7700005999,
	 * the range cleanUp deletes; helpers refer to other helpers' ids by literal value (e.g.
	 * 7_700_005_262 is postingSettings' expenses account), so one offset can't change alone.
	 */
	private static final long COMPANY = 7_700_005_001L, SYSTEM_BLOCK = 7_700_005_002L, R_BLOCK = 7_700_005_003L;
	private static final long PP = 7_700_005_011L, BD = 7_700_005_012L, INVOICE = 7_700_005_100L;
	private static final long VENDOR = 7_700_005_270L, VOUCHER_TYPE = 7_700_005_213L;
	/**
	 * Called through TestHost.host().call on MM_IncomingInvoice with the invoice OID; its result,
	 * turned to text and parsed, is the voucher's OID.
	 */
	private static final String POST = "com.vellelia.erp.basis.integration.function.MakeGLVoucher.genVoucher";
	/**
	 * The payment block check that verify runs.
	 */
	private static final String BLOCK = "com.vellelia.erp.mm.invoice.InvoiceVerificationFormula.InvoiceBlocked";

	@Before
	public void setUp() throws Throwable {
		cleanUp();
		// SYSTEM_BLOCK (code 01) is the head's block from the start; R_BLOCK (code R) is what the
		// check is expected to set on the head once a line is blocked.
		TestHost.sql("insert into EMM_PaymentBlocked (OID, SOID, Code, Name) values (?, ?, '01', '系统冻结'), (?, ?, 'R', '发票校验冻结')",
				SYSTEM_BLOCK, SYSTEM_BLOCK, R_BLOCK, R_BLOCK);
		// NetAmount 230 against lines of 120 + 105 = 225 leaves Balance 5, the amount the
		// tolerance tests refuse or check against key BD.
		TestHost.sql("insert into EMM_IncomingInvoiceHead (OID, SOID, DocumentNumber, CompanyCodeID, InvoicingPartyID, DocumentDate, NetAmount,"
				+ " Balance, ExchangeRate, IsRefPurchaseOrder, PaymentBlockedID) values (?, ?, 'TG-IV', ?, 0, 20240601, 230, 5, 0, 1, ?)",
				INVOICE, INVOICE, COMPANY, SYSTEM_BLOCK);
		// invoiced at 120 and at 105 what was ordered at 100
		String line = "insert into EMM_IncomingInvoiceDtl (OID, SOID, POID, Sequence, MaterialID, Quantity, InvoicePrice, PONetAmount,"
				+ " SrcPOBillDtlID, SrcMSEGBillDtlID, SrcConditionBillDtlID, IsBlocked, IsBlockedByPrice) values (?, ?, ?, ?, 9, 1, ?, 100, 0, 0, 0, 0, 0)";
		// The first line is 20% above the ordered 100, the second 5% above.
		TestHost.sql(line, INVOICE + 1, INVOICE, INVOICE, 10, 120);
		TestHost.sql(line, INVOICE + 2, INVOICE, INVOICE, 20, 105);
	}

	@After
	public void cleanUp() throws Throwable {
		// Rollback first discards what a failed test left uncommitted in the host's context, so
		// the deletes below run on committed data only.
		TestHost.context().rollback();
		TestHost.host().user = null;
		// Vouchers of fixture invoices and of reversals (SrcInvoiceBillID = INVOICE), whose OIDs
		// the program assigns outside the range.
		DataTable vouchers = TestHost.query("select TargetSOID from EFI_IntegrationRelation where SrcSOID between 7700005000 and 7700005999 or SrcSOID in"
				+ " (select OID from EMM_IncomingInvoiceHead where SrcInvoiceBillID = ?)", INVOICE);
		for (int i = 0; i < vouchers.size(); i++) {
			// Open items reference their voucher by VoucherSOID, the other tables by SOID.
			for (String table : new String[] { "EFI_VoucherDtl_OpenItem where VoucherSOID", "EFI_VoucherDtl_Entry where SOID", "EFI_VoucherDtl where SOID", "EFI_VoucherHead where SOID" }) {
				TestHost.sql("delete from " + table + " = ?", vouchers.getLong(i, 0));
			}
		}
		TestHost.sql("delete from EFI_IntegrationRelation where SrcSOID between 7700005000 and 7700005999 or SrcSOID in"
				+ " (select OID from EMM_IncomingInvoiceHead where SrcInvoiceBillID = ?)", INVOICE);
		// the reversal's rows, and the tax rows that the tax calculation made
		for (String table : new String[] { "EMM_IncomingInvoiceDtl", "EMM_GeneralAccountInvoice", "EMM_IncomingInvoiceTax", "EMM_MaterialInvoice" }) {
			// Rows the program made (the reversal's, and tax rows from the tax calculation) are
			// deleted through their head, for INVOICE and its reversals.
			TestHost.sql("delete from " + table + " where SOID in (select OID from EMM_IncomingInvoiceHead where SrcInvoiceBillID = ? or OID = ?)", INVOICE, INVOICE);
		}
		TestHost.sql("delete from EMM_IncomingInvoiceHead where SrcInvoiceBillID = ?", INVOICE);
		// History rows that UpdatePOHistory wrote under the order 7_700_005_403 of
		// invoiceOfAPurchaseOrderLine.
		TestHost.sql("delete from EMM_POHistory where SOID = ?", 7_700_005_403L);
		TestHost.sql("delete from EFI_AnalysisRepository where AccountID between 7700005000 and 7700005999");
		// The sequence table is cleared only where it exists in the current schema; resetting key
		// C9IV lets the reversal tests expect C9IV0001 on every run.
		if (TestHost.query("select 1 from information_schema.tables where table_schema = database() and lower(table_name) = 'sys_sequence'").size() > 0) {
			TestHost.sql("delete from SYS_Sequence where SequenceKey = 'C9IV'");
		}
		for (String table : new String[] { "EMM_PaymentBlocked", "EMM_ToleranceKey", "EMM_IncomingInvoiceHead", "EMM_IncomingInvoiceDtl", "EMM_GeneralAccountInvoice",
				"BK_Currency", "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList", "EFI_PostPeriodType", "EFI_OpenClosePostPeriod", "EFI_Ledger", "EFI_LedgerDtl",
				"BK_ExchangeRateType", "BK_VoucherType", "EGS_DocumentNumberRule", "EGS_DocumentNumberRuleDtl", "SYS_Operator", "BK_Account", "EFI_Account_CpyCodeDtl",
				"EFI_PostingKey", "BK_Vendor", "EFI_Vendor_CpyCodeDtl", "EGS_BusinessTransaction", "EGS_ValuationLevel", "EGS_IntegrationValueStrLID", "EGS_IGValueStringFilter",
				"EGS_TransactionKey", "EGS_ValueString", "EGS_ValueStringDtl", "EGS_ValueStringDeterminateDtl", "EMM_MaterialPeriod", "EGS_TaxCode", "EGS_TransactionKeyAccountHead",
				"EGS_TransactionKeyAccountDtl", "EGS_TransactionPosting", "BK_Plant", "BK_Material", "EGS_MaterialValuationArea",
				"EMM_PurchaseOrderHead", "EMM_PurchaseOrderDtl", "EMM_ItemCategory", "EMM_ItemCategories", "EGS_ConditionRecord" }) {
			// Fixture rows by range, after the program-made rows above that depend on them.
			TestHost.sql("delete from " + table + " where OID between 7700005000 and 7700005999");
		}
	}

	/**
	 * Opens the invoice as a document context, runs the payment block check on it and returns the
	 * context, whose lines and head hold the check's result; a refusal propagates as an exception.
	 */
	private static RichDocumentContext verify() throws Throwable {
		RichDocumentContext context = SalesFormulaTest.open("MM_IncomingInvoice", INVOICE);
		TestHost.call(context, BLOCK);
		return context;
	}

	/**
	 * Adds a tolerance key of COMPANY with lower checks off; upperPercentageCheck fills
	 * Upper_Percentage_Check, upperAbsoluteCheck fills Upper_D_DoNotCheck and upperAbsolute fills
	 * Upper_Absolute_CheckAmount, while Upper_Percentage_CheckAmount is always 10. As the tests
	 * use it, BlockedOrError 0 blocks lines and 1 refuses the invoice.
	 */
	private static void tolerance(long oid, String key, int blockedOrError, int upperPercentageCheck, int upperAbsoluteCheck,
			String upperAbsolute) throws Throwable {
		TestHost.sql("insert into EMM_ToleranceKey (OID, SOID, CompanyCodeID, ToleranceKey, BlockedOrError, Lower_D_DoNotCheck, Upper_D_DoNotCheck,"
				+ " Lower_Percentage_Check, Upper_Percentage_Check, Lower_Absolute_CheckAmount, Upper_Absolute_CheckAmount,"
				+ " Lower_Percentage_CheckAmount, Upper_Percentage_CheckAmount) values (?, ?, ?, ?, ?, 0, ?, 0, ?, 0, ?, 0, 10)",
				oid, oid, COMPANY, key, blockedOrError, upperAbsoluteCheck, upperPercentageCheck, upperAbsolute);
	}

	@Test
	public void balanceWithoutToleranceIsRefused() throws Throwable {
		// No tolerance key exists yet, so the balance of 5 is refused with this message.
		refused("公司不允许容差");
		TestHost.sql("update EMM_IncomingInvoiceHead set Balance = 0 where OID = ?", INVOICE);
		// a zero balance passes with the lines unblocked and the head's payment block as it was
		RichDocumentContext context = verify();
		assertEquals(0, context.getRichDocument().getDataTable("EMM_IncomingInvoiceDtl").getInt(0, "IsBlocked").intValue());
		assertEquals(SYSTEM_BLOCK, context.getRichDocument().getHeadFieldValue("PaymentBlockedID"));
	}

	@Test
	public void linePricedBeyondThePriceToleranceIsBlockedForPayment() throws Throwable {
		// PP with the upper percentage check on: 10% above the order price is allowed.
		tolerance(PP, "PP", 0, 1, 0, "0");
		RichDocumentContext context = verify();
		DataTable lines = context.getRichDocument().getDataTable("EMM_IncomingInvoiceDtl");
		assertEquals(1, lines.getInt(0, "IsBlocked").intValue()); // 20% above the order price
		assertEquals(1, lines.getInt(0, "IsBlockedByPrice").intValue());
		assertEquals(0, lines.getInt(1, "IsBlocked").intValue()); // 5% within the 10% allowed
		// A blocked line moves the head's block from SYSTEM_BLOCK to R_BLOCK.
		assertEquals(R_BLOCK, context.getRichDocument().getHeadFieldValue("PaymentBlockedID"));
		// a balance beyond the small differences allowed is an error
		tolerance(BD, "BD", 1, 0, 1, "3");
		// BD has an upper absolute amount of 3: the balance of 5 exceeds it and, with
		// BlockedOrError 1, the invoice is refused.
		refused("余额超出自动形成小差异的容差范围");
	}

	/**
	 * verify must fail with exactly this message. fail throws AssertionError, which is not an
	 * Exception, so a check that passes escapes the catch and fails the test.
	 */
	private static void refused(String message) throws Throwable {
		try {
			verify();
			fail(message);
		} catch (Exception expected) {
			assertEquals(message, expected.getMessage());
		}
	}

	@Test
	public void eachLineSendsItsQuantityOnceToItsConditionRecord() throws Throwable {
		// record starts with base quantities 0, 1, 0 and other with 0, 0, 0.
		long record = 7_700_005_031L, other = record + 1;
		TestHost.sql("insert into EGS_ConditionRecord (OID, SOID, POID, OverGIConditionBaseQuantity1, OverGIBaseQuantity2, OverGIBaseQuantity3) values (?, ?, ?, 0, 1, 0),"
				+ " (?, ?, ?, 0, 0, 0)", record, record, record, other, other, other);
		String line = "update EMM_IncomingInvoiceDtl set Quantity = ?, TransactionHandle = ?, SrcConditionBillDtlID = ? where OID = ?";
		TestHost.sql(line, 5, 2, record, INVOICE + 1);
		TestHost.sql(line, 4, 3, record, INVOICE + 2);
		TestHost.sql("insert into EMM_IncomingInvoiceDtl (OID, SOID, POID, Sequence, Quantity, TransactionHandle, SrcConditionBillDtlID) values (?, ?, ?, 30, 3, 1, ?)",
				INVOICE + 3, INVOICE, INVOICE, other);
		// Each record's three quantities as rounded, space-separated text.
		String feedBack = "com.vellelia.erp.mm.invoice.InvoiceVerificationFormula.feedBack4Condition", records = "select concat_ws(' ', round(OverGIConditionBaseQuantity1),"
				+ " round(OverGIBaseQuantity2), round(OverGIBaseQuantity3)) from EGS_ConditionRecord where OID = ?";
		TestHost.call(SalesFormulaTest.open("MM_IncomingInvoice", INVOICE), feedBack);
		// Commit keeps the feedback so the refused second run below can be compared with it.
		TestHost.context().commit();
		// As expected here, handle n adds to the record's nth quantity: record 0, 1 + 5 = 6, 0 + 4
		// = 4 and other 0 + 3 = 3, 0, 0.
		assertEquals("0 6 4 / 3 0 0", TestHost.query(records, record).getString(0, 0) + " / " + TestHost.query(records, other).getString(0, 0));
		// a line of a record that is not stored is refused, and nothing is saved
		TestHost.sql(line, 3, 1, record + 9, INVOICE + 3);
		try {
			TestHost.call(SalesFormulaTest.open("MM_IncomingInvoice", INVOICE), feedBack);
			fail("a record not stored");
		} catch (Exception expected) {
			// Rollback discards whatever the refused call had written.
			TestHost.context().rollback();
		}
		assertEquals("0 6 4", TestHost.query(records, record).getString(0, 0));
	}

	/** what the posting of an invoice needs: an open period and material period, a leading ledger, a number rule, the vendor's reconciliation account, value strings */
	private static void postingSettings() throws Throwable {
		// b = 7700005200: cny 202, periods 203, chart 205, payables 261, expenses 262, KBS 240.
		// Later helpers and assertions use these by literal value (7700005261 as the vendor's
		// reconciliation account, 262 as the G/L line's account, 202, 203, 205), so they must move
		// together.
		long b = 7_700_005_200L, cny = b + 2, periods = b + 3, chart = b + 5, payables = b + 61, expenses = b + 62, kbs = b + 40;
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIVCNY', 'TI yuan')", cny, cny);
		TestHost.sql("update EMM_IncomingInvoiceHead set CurrencyID = ? where OID = ?", cny, INVOICE);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID) values (?, ?, 'TIV1', 'TI invoices', ?, ?, ?, ?)",
				COMPANY, COMPANY, cny, periods, periods + 1, chart);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIVK4', 1, 0, 12, 0)", periods, periods);
		// June 2024, FiscalYearPeriod 2024 × 1000 + 6 = 2024006, containing the document date
		// 20240601, the posting date 20240615 and the reversal's posting date 20240620.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2024, 6, 2024006, 20240601, 20240630)",
				b + 7, b + 7, periods);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TIVPP')", periods + 1, periods + 1);
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod)"
				+ " values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", b + 8, periods + 1, periods + 1, periods + 1);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TIV0L', 'TI leading', 1, 1)", b + 11, b + 11);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'TIVM', 'TI average')", b + 6, b + 6);
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID, FirstSourceCurrencyType)"
				+ " values (?, ?, ?, ?, ?, ?, 10, ?, 1)", b + 12, b + 11, b + 11, COMPANY, cny, periods + 1, b + 6);
		// The voucher type allows both G/L and vendor lines, which every posted invoice here has.
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowVendor, Enable) values (?, ?, 'TIVRE', 'TI invoices', 1, 1, 1)", VOUCHER_TYPE, VOUCHER_TYPE);
		// Voucher numbers are TIVV plus four digits, as the first posting test checks.
		TestHost.numberRule(b + 14, "FI_Voucher", "TIVV");
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TIVUSER')", b + 9, b + 9);
		TestHost.host().user = "TIVUSER";
		// OID b + 91; the material period 2024006 matching the posting period.
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, ?, 2024, 6, 2024006)",
				7_700_005_291L, 7_700_005_291L, COMPANY);
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, 'TIV2202', 'TIV2202', 'payables', ?), (?, ?, 'TIV6602', 'TIV6602', 'expenses', ?)",
				payables, payables, chart, expenses, expenses, chart);
		// payables is the reconciliation account of type K, expenses a plain G/L account; both in
		// currency cny.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, AccountCurrencyID, TaxCategory, IsPostingWithoutTaxCode)"
				+ " values (?, ?, ?, ?, 'K', ?, '_', 1), (?, ?, ?, ?, '', ?, '-', 1)", payables + 100, payables, payables, COMPANY, cny, expenses + 100, expenses, expenses, COMPANY, cny);
		// Key 31 (b + 90 = 7700005290) credits vendors, key 40 (b + 92 = 7700005292) debits G/L
		// accounts. Later helpers post by these ids and add key 50 at 7700005295 where a credit to
		// a G/L account is needed.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, IsGLAccount, IsVendorAccount) values (?, ?, '31', 'invoice', 'K', -1, 0, 1),"
				+ " (?, ?, '40', 'debit', 'S', 1, 1, 0)", b + 90, b + 90, b + 92, b + 92);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name, Enable) values (?, ?, 'TIVV1', 'TI vendor', 1)", VENDOR, VENDOR);
		// The vendor's reconciliation account in COMPANY is payables, 7700005261, the account its
		// lines are asserted on.
		TestHost.sql("insert into EFI_Vendor_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID, Status_FI) values (?, ?, ?, ?, ?, 1)", b + 71, VENDOR, VENDOR, COMPANY, payables);
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name) values (?, ?, 'RMRP', 'invoice receipt')", b + 50, b + 50);
		// Inserted only if the client has no valuation level; invoiceOfAPurchaseOrderLine updates
		// this row by its OID 7700005251, an update that matches nothing when another row was
		// there first.
		TestHost.sql("insert into EGS_ValuationLevel (OID, SOID, ClientID, IsCompanyCodeValuationLevel) select ?, ?, ?, 1 from dual where not exists"
				+ " (select 1 from EGS_ValuationLevel where ClientID = ?)", b + 51, b + 51, TestHost.context().getClientID(), TestHost.context().getClientID());
		// the vendor line (K) and the G/L lines (S) by KBS under its filters KREDT and VERBR; YUPF and YDIF without lines
		TestHost.sql("insert into EGS_IntegrationValueStrLID (OID, SOID, Code, Name) values (?, ?, 'K', 'vendor'), (?, ?, 'S', 'G/L account')", b + 21, b + 21, b + 22, b + 22);
		// Line IDs K and S are b + 21 and b + 22; filters KREDT and VERBR are b + 23 and b + 24.
		TestHost.sql("insert into EGS_IGValueStringFilter (OID, SOID, Code) values (?, ?, 'KREDT'), (?, ?, 'VERBR')", b + 23, b + 23, b + 24, b + 24);
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?, ?, 'KBS', 0, ?)", kbs, kbs,
				"com.vellelia.erp.basis.integration.transactionkey.original.KBS");
		// TIVK (b + 30) and TIVS (b + 31) get KBS details below; YUPF and YDIF get none.
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, 'TIVK'), (?, ?, 'TIVS'), (?, ?, 'YUPF'), (?, ?, 'YDIF')", b + 30, b + 30, b + 31, b + 31, b + 32, b + 32,
				b + 33, b + 33);
		// TIVK's detail, 7700005234, posts KBS under filter KREDT; TIVS's detail posts KBS under
		// VERBR. The YVSPT test repoints 7700005234.
		TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, IntegrationValueStrFilterID, ConsecutiveCounter, MakeDirection, IsRevaluation)"
				+ " values (?, ?, ?, ?, ?, 1, 0, 0), (?, ?, ?, ?, ?, 1, 0, 0)", b + 34, b + 30, b + 30, kbs, b + 23, b + 35, b + 31, b + 31, kbs, b + 24);
		// Under determinate 7700005280, line ID K takes TIVK at sequence 1 and S takes TIVS at
		// sequence 2; later helpers add sequence 3 under the same id.
		TestHost.sql("insert into EGS_ValueStringDeterminateDtl (OID, SOID, POID, TransType, IntegrationValueStrLIDID, ValueStringID, Sequence)"
				+ " values (?, ?, ?, 'MM_INCOMINGINVOICE', ?, ?, 1), (?, ?, ?, 'MM_INCOMINGINVOICE', ?, ?, 2)", b + 81, b + 80, b + 80, b + 21, b + 30, b + 82, b + 80, b + 80, b + 22, b + 31);
	}

	/** the invoice as one G/L line of the money against the head's net amount 300 */
	private static void invoiceOfAGLLine(int money) throws Throwable {
		postingSettings();
		// Removes setUp's two price lines, so the invoice has only its G/L line.
		TestHost.sql("delete from EMM_IncomingInvoiceDtl where SOID = ?", INVOICE);
		// NetMoney 300 with Balance 0, the vendor as invoicing party, posting date 20240615 in the
		// open June period.
		TestHost.sql("update EMM_IncomingInvoiceHead set InvoicingPartyVendorID = ?, ExchangeRate = 1, PostingDate = 20240615, BaseLineDate = 20240615, TransactionHandle = 1,"
				+ " NetMoney = 300, Balance = 0, VoucherTypeID = ? where OID = ?", VENDOR, VOUCHER_TYPE, INVOICE);
		// A debit (AccountDebitCredit 1) of money on the expenses account 7700005262.
		TestHost.sql("insert into EMM_GeneralAccountInvoice (OID, SOID, POID, GLAccountID, AccountDebitCredit, TotalMoney) values (?, ?, ?, ?, 1, ?)", INVOICE + 11, INVOICE, INVOICE,
				7_700_005_262L, money);
	}

	@Test
	public void anInvoiceOfGLLinesIsPostedAgainstTheVendor() throws Throwable {
		// the head's net amount 300 against a G/L line of 250 is refused as unbalanced
		invoiceOfAGLLine(250);
		// With 250 the posting must fail; the message is checked by containment.
		try {
			TestHost.host().call("MM_IncomingInvoice", INVOICE, POST, new Object[0]);
			fail("unbalanced");
		} catch (Exception expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("记账余额必须为零"));
		}
		// Rollback drops the failed attempt before the line is set to 300.
		TestHost.context().rollback();
		TestHost.sql("update EMM_GeneralAccountInvoice set TotalMoney = 300 where OID = ?", INVOICE + 11);
		long voucher = Long.parseLong(String.valueOf(TestHost.host().call("MM_IncomingInvoice", INVOICE, POST, new Object[0])));
		TestHost.context().commit();
		// Ordering by Direction puts the vendor's credit (-1) first and the G/L debit second.
		DataTable lines = TestHost.query("select OID, VendorID, Direction, Money from EFI_VoucherDtl_Entry where SOID = ? order by Direction", voucher);
		assertEquals(2, lines.size());
		assertEquals(VENDOR, lines.getLong(0, "VendorID").longValue()); // the vendor credited with the head's 300
		assertEquals(0, new BigDecimal(300).compareTo(lines.getNumeric(0, "Money")));
		assertEquals(0, new BigDecimal(300).compareTo(lines.getNumeric(1, "Money")));
		String number = TestHost.query("select DocumentNumber from EFI_VoucherHead where OID = ?", voucher).getString(0, 0);
		assertTrue(number, number.matches("TIVV\\d{4}"));
		// One voucher detail per entry.
		assertEquals(2, TestHost.query("select count(*) from EFI_VoucherDtl where SOID = ?", voucher).getInt(0, 0).intValue());
		// The vendor line carries one open item bearing the voucher's number.
		assertEquals(1, TestHost.query("select count(*) from EFI_VoucherDtl_OpenItem where VoucherDtlOID = ? and VoucherDocumentNumber = ?", lines.getLong(0, "OID"), number)
				.getInt(0, 0).intValue());
	}

	@Test
	public void aVendorLineOfYVSPTWithAccountDeterminationIsPostedOnTheVendorsReconciliationAccount() throws Throwable {
		invoiceOfAGLLine(300);
		// YVSPT determines its account (IsDeternimationAccount 1) and posts with key 31
		// (7700005290) on both sides.
		long yvspt = 7_700_005_245L;
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?, ?, 'YVSPT', 1, '')", yvspt, yvspt);
		TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?)", yvspt + 1, yvspt + 1,
				yvspt, 7_700_005_290L, 7_700_005_290L);
		// The vendor value string's detail 7700005234 now posts YVSPT instead of KBS.
		TestHost.sql("update EGS_ValueStringDtl set TransactionKeyID = ? where OID = ?", yvspt, 7_700_005_234L);
		long voucher = Long.parseLong(String.valueOf(TestHost.host().call("MM_IncomingInvoice", INVOICE, POST, new Object[0])));
		TestHost.context().commit();
		DataTable lines = TestHost.query("select VendorID, AccountID, Money from EFI_VoucherDtl_Entry where SOID = ? order by Direction", voucher);
		assertEquals(2, lines.size());
		assertEquals(VENDOR, lines.getLong(0, "VendorID").longValue()); // the vendor's 300 on its reconciliation account
		// 7700005261 is payables, taken from the vendor's company data.
		assertEquals(7_700_005_261L, lines.getLong(0, "AccountID").longValue());
		assertEquals(0, new BigDecimal(300).compareTo(lines.getNumeric(0, "Money")));
	}

	@Test
	public void anInvoiceOfGLLinesPostedByTheStockInvoiceIntegrationStoresNoMaterialFlow() throws Throwable {
		invoiceOfAGLLine(300);
		// ZUPF and ZDIF value strings in range, so cleanUp removes them.
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, 'ZUPF'), (?, ?, 'ZDIF')", 7_700_005_236L, 7_700_005_236L, 7_700_005_237L, 7_700_005_237L);
		// Counts all material flows, since a flow made here would carry a program OID.
		int flows = TestHost.query("select count(*) from EGS_MaterialFlow").getInt(0, 0);
		// This genVoucher is the stock invoice integration, called with form key and OID as
		// arguments, unlike POST.
		TestHost.host().call("MM_IncomingInvoice", INVOICE, "com.vellelia.erp.basis.integration.MakeGLVoucher.genVoucher", new Object[] { "MM_IncomingInvoice", INVOICE });
		TestHost.context().commit();
		// its material valuation update (MaterialFIViewUpdate) has no material line, so no flow: not even an all-zero row
		assertEquals(flows, TestHost.query("select count(*) from EGS_MaterialFlow").getInt(0, 0).intValue());
	}

	/**
	 * the G/L line of 300 under an input tax code of 13 %, its tax row made by the invoice's tax calculation and posted by TAX on VST's account
	 * against the vendor's 339; beside it a material row without amount (its line ID M has no value string here: no line)
	 */
	private static void taxedInvoice() throws Throwable {
		invoiceOfAGLLine(300);
		// b = 7700005300: tax code 300, tax account 301, TAX key 302, VST key 303; chart 205 is
		// postingSettings' chart.
		long b = 7_700_005_300L, chart = 7_700_005_205L, taxes = b + 1;
		TestHost.sql("insert into EGS_TaxCode (OID, SOID, Code, Name, Type_Col, FormType, IsChecked) values (?, ?, 'TIVJ1', 'input 13%', 'I', 'I', 0)", b, b);
		// 13% of 300 is 39.
		TestHost.sql("update EMM_GeneralAccountInvoice set TaxCodeID = ?, TaxRate = 13, TaxMoney = 39 where OID = ?", b, INVOICE + 11);
		// NetMoney 339 = 300 + 39, so the posting balances.
		TestHost.sql("update EMM_IncomingInvoiceHead set NetMoney = 339 where OID = ?", INVOICE);
		// A material row with Money 0 on the debit side.
		TestHost.sql("insert into EMM_MaterialInvoice (OID, SOID, POID, MaterialID, TaxCodeID, Money, DebitCredit) values (?, ?, ?, ?, 0, 0, 1)", INVOICE + 21, INVOICE, INVOICE, b + 10);
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, 'TIV2221', 'TIV2221', 'input tax', ?)", taxes, taxes, chart);
		// Tax category '<', posting only with a tax code, currency 7700005202.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, AccountCurrencyID, TaxCategory, IsPostingWithoutTaxCode)"
				+ " values (?, ?, ?, ?, '', ?, '<', 0)", taxes + 100, taxes, taxes, COMPANY, 7_700_005_202L);
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?, ?, 'TAX', 0, ''), (?, ?, 'VST', 0, '')", b + 2, b + 2,
				b + 3, b + 3);
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID) values (?, ?, ?, ?)", b + 4, b + 4, b + 3, chart);
		// VST posts debits with key 40 (7700005292) and credits with 7700005295, key 50, which the
		// cancellation test inserts before posting the reversal.
		TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?)", b + 12, b + 12, b + 3,
				7_700_005_292L, 7_700_005_295L);
		// VST's account is taxes on both sides.
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID, CreditAccountID) values (?, ?, ?, ?, ?)", b + 5, b + 4, b + 4, taxes, taxes);
		TestHost.sql("insert into EGS_IntegrationValueStrLID (OID, SOID, Code, Name) values (?, ?, 'T', 'tax'), (?, ?, 'M', 'material')", b + 6, b + 6, b + 11, b + 11);
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, 'TIVT')", b + 7, b + 7);
		TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation) values (?, ?, ?, ?, 1, 0, 0)",
				b + 8, b + 7, b + 7, b + 2);
		// Line ID T takes TIVT at sequence 3 under determinate 7700005280; M gets no value string.
		TestHost.sql("insert into EGS_ValueStringDeterminateDtl (OID, SOID, POID, TransType, IntegrationValueStrLIDID, ValueStringID, Sequence)"
				+ " values (?, ?, ?, 'MM_INCOMINGINVOICE', ?, ?, 3)", b + 9, 7_700_005_280L, 7_700_005_280L, b + 6, b + 7);
		RichDocumentContext context = SalesFormulaTest.open("MM_IncomingInvoice", INVOICE);
		// IsCalculateTax on makes genmmInvoiceTaxDtl write the EMM_IncomingInvoiceTax rows, which
		// saveObject stores with program OIDs that cleanUp removes through their invoice.
		context.getRichDocument().setHeadFieldValue("IsCalculateTax", 1);
		TestHost.call(context, "com.vellelia.erp.basis.condition.MMConditionFormula.genmmInvoiceTaxDtl");
		MidContextTool.saveObject(context.getRichDocument());
	}

	@Test
	public void aPostedInvoiceIsCancelledOnceByItsReversal() throws Throwable {
		taxedInvoice();
		// FiscalYear 2024 is the year cancel passes and the refusal message names.
		TestHost.sql("update EMM_IncomingInvoiceHead set FiscalYear = 2024 where OID = ?", INVOICE);
		long posted = Long.parseLong(String.valueOf(TestHost.host().call("MM_IncomingInvoice", INVOICE, POST, new Object[0])));
		TestHost.context().commit();
		// Each part is VendorID, AccountID, Direction, Money by account: vendor credit 339 on
		// payables 261, expenses 262 debit 300, tax 301 debit 39; G/L lines have VendorID 0.
		assertEquals("[" + VENDOR + " 7700005261 -1 339, 0 7700005262 1 300, 0 7700005301 1 39]", lines(posted));
		// the reversal is posted on 20240620, as the original, in the material period 2024006; its document is made today, in today's period
		todaysPeriod();
		// The message names the reversal's number C9IV0001, the first of prefix C9IV from
		// todaysPeriod's rule.
		assertEquals("取消发票成功，对应发票凭证为C9IV0001", cancel());
		TestHost.context().commit();
		// linked as the posting reads it
		DataTable reversal = TestHost.query("select OID, DocumentNumber, TransactionHandle from EMM_IncomingInvoiceHead where SrcInvoiceBillID = ? and SrcIncomingInvoiceSOID = ?",
				INVOICE, INVOICE);
		// Exactly one reversal, found by both of its links to the original.
		assertEquals(1, reversal.size());
		long reversalID = reversal.getLong(0, "OID");
		// The reversal is numbered C9IV0001 with TransactionHandle 2, the original having 1.
		assertEquals("C9IV0001 2", reversal.getString(0, "DocumentNumber") + " " + reversal.getInt(0, "TransactionHandle"));
		// its tax and material rows turned over under the name that the tax calculation and the posting read
		assertEquals("-1 -1", TestHost.query("select DebitCredit from EMM_IncomingInvoiceTax where SOID = ?", reversalID).getInt(0, 0) + " "
				+ TestHost.query("select DebitCredit from EMM_MaterialInvoice where SOID = ?", reversalID).getInt(0, 0));
		// The original points back to its reversal by OID and number.
		DataTable original = TestHost.query("select ToInvoiceBillID, ToInvoiceDocumentNo from EMM_IncomingInvoiceHead where OID = ?", INVOICE);
		assertEquals(reversalID + " C9IV0001", original.getLong(0, 0) + " " + original.getString(0, 1));
		// the reversal, posted as an invoice is, takes back the original's lines: the vendor's credit by -339 on its fixed side, the G/L account's debit
		// by a credit of 300 (key 50), the tax's debit by -39 on the tax rows' fixed side
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, IsGLAccount, IsVendorAccount) values (?, ?, '50', 'credit', 'S', -1, 1, 0)",
				7_700_005_295L, 7_700_005_295L);
		// Posts the reversal through the same POST as any invoice.
		long voucher = Long.parseLong(String.valueOf(TestHost.host().call("MM_IncomingInvoice", reversalID, POST, new Object[0])));
		TestHost.context().commit();
		// Vendor credit -339, G/L turned to a credit of 300, tax debit -39.
		assertEquals("[" + VENDOR + " 7700005261 -1 -339, 0 7700005262 -1 300, 0 7700005301 1 -39]", lines(voucher));
		// A second cancel of INVOICE must be refused with a message naming the existing reversal
		// C9IV0001 and fiscal year 2024.
		try {
			cancel();
			fail("an invoice cancelled twice");
		} catch (Exception expected) {
			assertEquals("已使用凭证 C9IV0001 冲销凭证（会计年度 2024）", expected.getMessage());
		}
	}

	/**
	 * the invoice of a purchase order line of 10 of a material of standard price 12, received (its GR/IR 120 in the order's history), invoiced
	 * at 125: its item line by WRX on the GR/IR account and PRD on the price difference's
	 */
	private static void invoiceOfAPurchaseOrderLine() throws Throwable {
		postingSettings();
		// b = 7700005400: plant 401, material 402, order 403, receipt 405, GR/IR account 406,
		// price difference account 407; 403, 406, 407 and the item category 413 appear by literal
		// value in cleanUp, assertions and the account-assigned test.
		long b = 7_700_005_400L, plant = b + 1, material = b + 2, order = b + 3, receipt = b + 5, grir = b + 6, difference = b + 7;
		TestHost.sql("delete from EMM_IncomingInvoiceDtl where SOID = ?", INVOICE);
		// NetMoney 125 for the 10 units invoiced.
		TestHost.sql("update EMM_IncomingInvoiceHead set InvoicingPartyVendorID = ?, ExchangeRate = 1, PostingDate = 20240615, BaseLineDate = 20240615, TransactionHandle = 1,"
				+ " NetMoney = 125, Balance = 0, VoucherTypeID = ?, FiscalYear = 2024 where OID = ?", VENDOR, VOUCHER_TYPE, INVOICE);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TIVP', 'TI plant', ?)", plant, plant, COMPANY);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'TIVM', 'TI material')", material, material);
		// Standard price 12 per 1 unit, stock 10 worth 120; the valuation area is the plant,
		// matching the plant valuation level set next.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, GlobalValuationTypeID, ValuationTypeID, ValuationClassID, PriceType, StandardPrice,"
				+ " MovingPrice, PriceQuantity, StockQuantity, StockValue, CurrencyID, CompanyCodeID) values (?, ?, ?, 0, 0, 0, 'S', 12, 12, 1, 10, 120, ?, ?)",
				b + 8, material, plant, 7_700_005_202L, COMPANY);
		// Switches postingSettings' valuation level 7700005251 to plant level.
		TestHost.sql("update EGS_ValuationLevel set IsPlantValuationLevel = 1 where OID = ?", 7_700_005_251L);
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber, CurrencyID, CompanyCodeID, VendorID) values (?, ?, 'TIVPO1', ?, ?, ?)", order, order,
				7_700_005_202L, COMPANY, VENDOR);
		for (String table : new String[] { "EMM_ItemCategory", "EMM_ItemCategories" }) { // as the order's history reads it, and as the commitments do
			TestHost.sql("insert into " + table + " (OID, SOID, Code) values (?, ?, '_')", b + 13, b + 13);
		}
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, MaterialID, PlantID, Quantity, BaseQuantity, VendorID, CompanyCodeID, BaseUnitNumerator,"
				+ " BaseUnitDenominator, IsGoodsReceipt, IsEstimatedPrice, ItemCategoryID) values (?, ?, ?, 10, ?, ?, 10, 10, ?, ?, 1, 1, 1, 0, ?)", order + 1, order, order,
				material, plant, VENDOR, COMPANY, b + 13);
		// Receipt history (BillType '1', Direction 1) of 10 units with GR/IR 120 = 10 × 12, its
		// source MM_MSEG OID being receipt.
		TestHost.sql("insert into EMM_POHistory (OID, SOID, POID, BillType, Direction, Quantity, GRIRPOCurrencyMoney, GRIRLocalMoney, ConditionRecordID, CompanyCodeID,"
				+ " ReferenceID, SourceFormKey, SourceOID) values (?, ?, ?, '1', 1, 10, 120, 120, 0, ?, ?, 'MM_MSEG', ?)", b + 9, order, order + 1, COMPANY, order + 1, receipt);
		TestHost.sql("insert into EMM_IncomingInvoiceDtl (OID, SOID, POID, Sequence, MaterialID, PlantID, Quantity, NetMoney, DebitCreditIdentify, DCIndicator, TransactionHandle,"
				+ " SrcPOBillDtlID, SrcPurchaseOrderDtlOID, IsBlocked, IsBlockedByPrice) values (?, ?, ?, 10, ?, ?, 10, 125, 1, 1, 1, ?, ?, 0, 0)",
				INVOICE + 1, INVOICE, INVOICE, material, plant, order + 1, order + 1);
		// Key 50 for the credits the reversal needs.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, IsGLAccount, IsVendorAccount) values (?, ?, '50', 'credit', 'S', -1, 1, 0)",
				7_700_005_295L, 7_700_005_295L);
		// Line ID L maps to value string TIVL at sequence 3.
		TestHost.sql("insert into EGS_IntegrationValueStrLID (OID, SOID, Code, Name) values (?, ?, 'L', 'stock item')", b + 10, b + 10);
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, 'TIVL')", b + 11, b + 11);
		TestHost.sql("insert into EGS_ValueStringDeterminateDtl (OID, SOID, POID, TransType, IntegrationValueStrLIDID, ValueStringID, Sequence)"
				+ " values (?, ?, ?, 'MM_INCOMINGINVOICE', ?, ?, 3)", b + 12, 7_700_005_280L, 7_700_005_280L, b + 10, b + 11);
		String[] keys = { "WRX", "PRD" };
		// i = 0: WRX with key OID b + 20 on GR/IR account 406; i = 1: PRD with key b + 30 on 407.
		// The tests expect the 125 split into 120 on GR/IR, the received value, and 125 - 120 = 5
		// on PRD.
		for (int i = 0; i < 2; i++) {
			long key = b + 20 + 10 * i, account = i == 0 ? grir : difference;
			TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?, ?, ?, 1, ?)", key, key, keys[i],
					"com.vellelia.erp.basis.integration.transactionkey.original." + keys[i]);
			TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation, IsPOE) values (?, ?, ?, ?, ?, 0, 0, 1)",
					key + 1, b + 11, b + 11, key, i + 1);
			TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?)", key + 2, key + 2, key,
					7_700_005_292L, 7_700_005_295L);
			TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID) values (?, ?, ?, ?)", key + 3, key + 3, key, 7_700_005_205L);
			TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID, CreditAccountID) values (?, ?, ?, ?, ?)", key + 4, key + 3, key + 3, account,
					account);
			TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", account, account, "TIV" + keys[i], "TIV" + keys[i],
					keys[i], 7_700_005_205L);
			TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, AccountCurrencyID, TaxCategory, IsPostingWithoutTaxCode)"
					+ " values (?, ?, ?, ?, '', ?, '_', 1)", account + 100, account, account, COMPANY, 7_700_005_202L);
		}
	}

	/** the order's history of the invoice as the program writes it (UpdatePOHistory), then its posting: the voucher's lines */
	private static String historyAndPosting(long invoice) throws Throwable {
		// Opens the invoice, writes its order history and commits before posting it through the
		// host; returns the voucher entries as text from lines.
		RichDocumentContext context = SalesFormulaTest.open("MM_IncomingInvoice", invoice);
		TestHost.call(context, "com.vellelia.erp.basis.integration.pohis.UpdatePOHistory.update");
		TestHost.context().commit();
		long voucher = Long.parseLong(String.valueOf(TestHost.host().call("MM_IncomingInvoice", invoice, POST, new Object[0])));
		TestHost.context().commit();
		return lines(voucher);
	}

	@Test
	public void aPurchaseOrderInvoiceIsCancelledWithItsHistoryAndPostingTurnedOver() throws Throwable {
		invoiceOfAPurchaseOrderLine();
		// Vendor credit 125, GR/IR 120, difference 5; each line carries the vendor.
		assertEquals("[" + VENDOR + " 7700005261 -1 125, " + VENDOR + " 7700005406 1 120, " + VENDOR + " 7700005407 1 5]", historyAndPosting(INVOICE));
		todaysPeriod();
		assertEquals("取消发票成功，对应发票凭证为C9IV0001", cancel());
		TestHost.context().commit();
		// The reversal is found by its link to INVOICE.
		long reversal = TestHost.query("select OID from EMM_IncomingInvoiceHead where SrcInvoiceBillID = ?", INVOICE).getLong(0, 0);
		// the reversal's item line takes back the invoice in the order's history and on the vendor, GR/IR and price difference accounts
		assertEquals("[" + VENDOR + " 7700005261 -1 -125, " + VENDOR + " 7700005406 1 -120, " + VENDOR + " 7700005407 1 -5]", historyAndPosting(reversal));
		// Invoice history rows (BillType '2'): the original at Direction 1 and the reversal at -1,
		// ordered by Direction descending.
		DataTable invoiced = TestHost.query("select Direction, GRIRLocalMoney, LocalCryMoney from EMM_POHistory where SOID = ? and BillType = '2' order by Direction desc",
				7_700_005_403L);
		assertEquals(2, invoiced.size());
		// Both rows hold GR/IR 120 and local money 125; the direction is 1 - 2 × i.
		for (int i = 0; i < 2; i++) {
			assertEquals((1 - 2 * i) + " 120 125", invoiced.getInt(i, 0) + " " + invoiced.getNumeric(i, 1).intValue() + " " + invoiced.getNumeric(i, 2).intValue());
		}
	}

	@Test
	public void anAccountAssignedLineWithoutAssignmentRowsIsInvoicedInTheOrdersHistoryAtItsNetMoney() throws Throwable {
		invoiceOfAPurchaseOrderLine();
		// Item category 7700005413 becomes D.
		TestHost.sql("update EMM_ItemCategory set Code = 'D' where OID = ?", 7_700_005_413L);
		// Writes the order's history only, without posting.
		TestHost.call(SalesFormulaTest.open("MM_IncomingInvoice", INVOICE), "com.vellelia.erp.basis.integration.pohis.UpdatePOHistory.update");
		DataTable invoiced = TestHost.query("select LocalCryMoney from EMM_POHistory where SOID = ? and BillType = '2'", 7_700_005_403L);
		// One invoice history row, at the line's net money 125.
		assertEquals("1 125", invoiced.size() + " " + invoiced.getNumeric(0, 0).intValue());
	}

	/** the period of today, in which the reversal's document is made, and the reversal's number rule */
	private static void todaysPeriod() throws Throwable {
		// The period of the current month, since the reversal's document is made today.
		LocalDate today = LocalDate.now();
		int year = today.getYear(), month = today.getMonthValue();
		// FiscalYearPeriod is year × 1000 + month and the dates span the month, e.g. June 2024
		// gives 2024006 and 20240601 to 20240630; period type 7700005203 is postingSettings'
		// periods.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, ?, ?, ?, ?, ?)",
				7_700_005_290L, 7_700_005_290L, 7_700_005_203L, year, month, year * 1000 + month, year * 10000L + month * 100 + 1, year * 10000L + month * 100 + today.lengthOfMonth());
		// Number rule of MM_IncomingInvoice with prefix C9IV, used for the reversal document.
		TestHost.numberRule(7_700_005_292L, "MM_IncomingInvoice", "C9IV");
	}

	private static String lines(long voucher) throws Throwable {
		// Entries ordered by AccountID so the text is stable; money is truncated to an int.
		DataTable lines = TestHost.query("select VendorID, AccountID, Direction, Money from EFI_VoucherDtl_Entry where SOID = ? order by AccountID", voucher);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			// Each entry as "VendorID AccountID Direction Money", the first opening the bracket;
			// with no entries the result is just "]".
			text.append(i == 0 ? "[" : ", ").append(lines.getLong(i, 0) + " " + lines.getLong(i, 1) + " " + lines.getInt(i, 2) + " " + lines.getNumeric(i, 3).intValue());
		}
		return text.append("]").toString();
	}

	/** the cancellation of the invoice as the form MM_CancelInvoiceDocument calls it */
	private static Object cancel() throws Throwable {
		// A new context on the cancellation form, as the form itself calls the formula.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_CancelInvoiceDocument");
		// Name/value pairs for the head: always INVOICE, fiscal year 2024, posting date 20240620
		// in the open June period, reason 0.
		Object[] values = { "IncomingInvoiceSOID", INVOICE, "FiscalYear", 2024, "PostingDate", 20240620L, "ReversalReasonID", 0L };
		for (int i = 0; i < values.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) values[i], values[i + 1]);
		}
		// Returns the formula's result, the message the tests compare.
		return TestHost.call(context, "com.vellelia.erp.mm.invoice.InvoiceVerificationFormula.cancelInvoiceDocument");
	}
}
