/*
 * Runs the payables reclassification on one vendor balance and checks the voucher lines it posts.
 * setUp builds a company code with periods 9 and 10, an open posting period and a leading ledger.
 * That ledger is linked to a ledger group, an accounting principle and a valuation area. setUp
 * also adds a voucher type, an operator, payable and prepayment accounts, a vendor on the payable,
 * and posting keys 35 and 40. It creates a sort method whose AP row maps the payable to
 * prepayment, plus a balance of 300 for the vendor in period 9. The test fills an FI_ARAPSort
 * head, calls exec, and reads back four lines on two posting dates and one history row. tearDown
 * rolls back, deletes the company's vouchers and history, then deletes everything in B to B + 999.
 */
package com.vellelia.erp.fi.reclassify;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The reclassification of payables (ARAPReclassify.exec): a vendor's debit balance of 300 on the payable is moved by
 * the method's AP row to its target account, posted on the key date and reversed the day after.
 */
public class ARAPReclassifyTest {
	/**
	 * OIDs that are not constants here, such as B + 17 to B + 19, B + 40 to B + 90 and account +
	 * 100, also stay under B + 999; the largest is PREPAID + 100, B + 121.
	 */
	private static final long B = 8_742_000_000L, COMPANY = B + 1, CNY = B + 2, PERIODS = B + 4, POSTING = B + 5, CHART = B + 6, LEDGER = B + 8,
			GROUP = B + 9, PRINCIPLE = B + 10, TYPE = B + 12, AREA = B + 13, USER = B + 14, VENDOR = B + 15, METHOD = B + 16, PAYABLE = B + 20,
			PREPAID = B + 21, K35 = B + 30, K40 = B + 31;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TRCCNY', 'TRC yuan')", CNY, CNY);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost)"
				+ " values (?, ?, 'TRC', 'TRC reclassify', ?, ?, ?, ?, 1)", COMPANY, COMPANY, CNY, PERIODS, POSTING, CHART);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TRCK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		// Period 9 holds the key date; period 10 begins the day after it, when the reversal is
		// posted.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values"
				+ " (?, ?, ?, 2025, 9, 2025009, 20250901, 20250930), (?, ?, ?, 2025, 10, 2025010, 20251001, 20251031)", B + 40, B + 40, PERIODS, B + 41, B + 41, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TRCPP')", POSTING, POSTING);
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear,"
				+ " EndFiscalPeriod) values (?, ?, ?, ?, '+', 2025, 1, 2025, 12)", B + 50, POSTING, POSTING, POSTING);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TRC0L', 'TRC leading', 1, 1)", LEDGER, LEDGER);
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstSourceCurrencyType)"
				+ " values (?, ?, ?, ?, ?, ?, 10, 1)", B + 80, LEDGER, LEDGER, COMPANY, CNY, POSTING);
		// The group lists LEDGER as representative, the principle names the group, and the
		// valuation area names the principle; this is the chain that the head's ValuationAreaID
		// starts from.
		TestHost.sql("insert into EFI_LedgerGroup (OID, SOID, Code, Name, Enable) values (?, ?, 'TRCLG', 'TRC group', 1)", GROUP, GROUP);
		TestHost.sql("insert into EFI_LedgerGroupDtl (OID, SOID, POID, LedgerID, IsRepresentative) values (?, ?, ?, ?, 1)", B + 90, GROUP, GROUP, LEDGER);
		TestHost.sql("insert into EFI_AccountPrinciple (OID, SOID, ClientID, LedgerGroupID) values (?, ?, ?, ?)", PRINCIPLE, PRINCIPLE, client, GROUP);
		TestHost.sql("insert into EFI_ValuationArea (OID, SOID, ClientID, Code, AccountPrinciplesID) values (?, ?, ?, 'TRCVA', ?)", AREA, AREA, client, PRINCIPLE);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowVendor, IsAllowCustomer, Enable) values (?, ?, 'TRCSA', 'TRC', 1, 1, 1, 1)",
				TYPE, TYPE);
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TRCUSER')", USER, USER);
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, 'TRC2202', 'TRC2202', 'payable', ?),"
				+ " (?, ?, 'TRC1123', 'TRC1123', 'prepayment', ?)", PAYABLE, PAYABLE, CHART, PREPAID, PREPAID, CHART);
		// Only the payable has reconciliation type K and open-item management; prepayment has '_'
		// and none.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement,"
				+ " AccountCurrencyID) values (?, ?, ?, ?, 'K', '_', 1, 1, ?), (?, ?, ?, ?, '_', '_', 1, 0, ?)",
				PAYABLE + 100, PAYABLE, PAYABLE, COMPANY, CNY, PREPAID + 100, PREPAID, PREPAID, COMPANY, CNY);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name, ClientID) values (?, ?, 'TRCV1', 'TRC vendor', ?)", VENDOR, VENDOR, client);
		TestHost.sql("insert into EFI_Vendor_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID, Status_FI) values (?, ?, ?, ?, ?, 0)", VENDOR + 100, VENDOR, VENDOR,
				COMPANY, PAYABLE);
		// Key 35 credits a vendor line of type K and key 40 debits a G/L line of type S.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, IsGLAccount, IsVendorAccount, IsCustomerAccount)"
				+ " values (?, ?, '35', 'vendor credit', 'K', -1, 0, 1, 0), (?, ?, '40', 'debit', 'S', 1, 1, 0, 0)", K35, K35, K40, K40);
		// the method: a vendor's debit balance on the payable goes to the prepayment account
		TestHost.sql("insert into EFI_ARAPSortMethod (OID, SOID, ClientID, Code) values (?, ?, ?, 'TRCRM')", METHOD, METHOD, client);
		// In the same chart, the AP row uses PAYABLE as both reconciliation and adjust account and
		// PREPAID as target.
		TestHost.sql("insert into EFI_ARAPSortMethod_AP (OID, SOID, POID, ClientID, AccountChartID, ReconAccountID, AdjustAccountID, TargetAccountID)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?)", B + 17, METHOD, METHOD, client, CHART, PAYABLE, PAYABLE, PREPAID);
		// the vendor's balance of the key date's period
		String analysis = PAYABLE + "/0/" + VENDOR + "/0/0/0/0/0/0/0/";
		// With B at 8_742_000_000 the string reads 8742000020/0/8742000015/0/0/0/0/0/0/0/, payable
		// then vendor. The same text on this row and the balance row ties the balance to the
		// vendor.
		TestHost.sql("insert into EFI_AnalysisRepository (OID, SOID, AccountID, VendorID, AnalysisString) values (?, ?, ?, ?, ?)", B + 18, B + 18, PAYABLE, VENDOR, analysis);
		// A closing balance of 300 in document and first local currency for period 9; second and
		// third local currency are 0.
		TestHost.sql("insert into EFI_VoucherBalance (OID, SOID, ClientID, CompanyCodeID, LedgerID, AccountChartID, AccountID, CurrencyID, FirstLocalCurrencyID,"
				+ " AnalysisString, FiscalYearPeriod, Money_end, FirstLocalCryMoney_end, SecondLocalCryMoney_end, ThirdLocalCryMoney_end)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 2025009, 300, 300, 0, 0)", B + 19, B + 19, client, COMPANY, LEDGER, CHART, PAYABLE, CNY, CNY, analysis);
	}

	@After
	public void tearDown() throws Throwable {
		// Rollback first discards anything a failing test left uncommitted before the deletes run.
		TestHost.context().rollback();
		String vouchers = "(select OID from EFI_VoucherHead where CompanyCodeID = " + COMPANY + ")";
		// Voucher lines and entry lines go before the heads, because both deletes find them
		// through EFI_VoucherHead.
		TestHost.sql("delete from EFI_VoucherDtl where SOID in " + vouchers);
		TestHost.sql("delete from EFI_VoucherDtl_Entry where SOID in " + vouchers);
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		// History details go before their heads, since the subquery finds them through the head
		// table.
		TestHost.sql("delete from EFI_ARAPSortHisoryDtl where SOID in (select OID from EFI_ARAPSortHisory where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EFI_ARAPSortHisory where CompanyCodeID = ?", COMPANY);
		// Matching on AccountID removes every analysis row of the test's accounts, whatever its
		// OID.
		TestHost.sql("delete from EFI_AnalysisRepository where AccountID between ? and ?", B, B + 999);
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" },
				{ "EFI_PostPeriodType", "OID" }, { "EFI_OpenClosePostPeriod", "SOID" }, { "EFI_Ledger", "OID" }, { "EFI_LedgerDtl", "SOID" },
				{ "EFI_LedgerGroup", "OID" }, { "EFI_LedgerGroupDtl", "SOID" }, { "EFI_AccountPrinciple", "OID" }, { "EFI_ValuationArea", "OID" },
				{ "BK_VoucherType", "OID" }, { "SYS_Operator", "OID" }, { "BK_Account", "OID" }, { "EFI_Account_CpyCodeDtl", "SOID" }, { "BK_Vendor", "OID" },
				{ "EFI_Vendor_CpyCodeDtl", "SOID" }, { "EFI_PostingKey", "OID" }, { "EFI_ARAPSortMethod", "OID" }, { "EFI_ARAPSortMethod_AP", "SOID" }, { "EFI_VoucherBalance", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	@Test
	public void aVendorsDebitBalanceIsPostedToTheTargetAccountAndReversed() throws Throwable {
		// A new FI_ARAPSort document, run as USER; the same voucher type serves for posting and
		// for reversal.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_ARAPSort");
		context.getEnv().setUserID(USER);
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "KeyDate", 20250930L }, { "ARAPSortMethodID", METHOD }, { "ValuationAreaID", AREA }, { "IsPosting", 1 },
				{ "VoucherTypeID", TYPE }, { "ReversalVoucherTypeID", TYPE } };
		for (Object[] field : head) {
			context.getRichDocument().setHeadFieldValue((String) field[0], field[1]);
		}
		// exec is expected to return false, and its work is committed before the checks.
		assertEquals(false, TestHost.call(context, "com.vellelia.erp.fi.reclassify.ARAPReclassify.exec"));
		TestHost.context().commit();

		// Lines of all the company's vouchers, in posting date then sequence order, so the
		// key-date lines come first.
		DataTable lines = TestHost.query("select h.PostingDate, d.AccountID, d.VendorID, d.Direction, d.FirstLocalCurrencyMoney, d.CompanyCodeID from EFI_VoucherDtl d"
				+ " join EFI_VoucherHead h on d.SOID = h.OID where h.CompanyCodeID = ? order by h.PostingDate, d.Sequence", COMPANY);
		// The reversal keeps each line's direction and negates the money. The payable is credited
		// 300 for the vendor and prepayment is debited 300 with no vendor, then both lines repeat
		// with -300 the day after.
		Object[][] wanted = { { 20250930L, PAYABLE, VENDOR, -1, 300 }, { 20250930L, PREPAID, 0L, 1, 300 }, { 20251001L, PAYABLE, VENDOR, -1, -300 },
				{ 20251001L, PREPAID, 0L, 1, -300 } };
		assertEquals(wanted.length, lines.size());
		for (int i = 0; i < wanted.length; i++) {
			assertEquals(wanted[i][0], lines.getLong(i, "PostingDate"));
			assertEquals(wanted[i][1], lines.getLong(i, "AccountID"));
			assertEquals(wanted[i][2], lines.getLong(i, "VendorID"));
			assertEquals(wanted[i][3], lines.getInt(i, "Direction"));
			assertEquals(wanted[i][4], lines.getNumeric(i, "FirstLocalCurrencyMoney").intValue());
			assertEquals(COMPANY, lines.getLong(i, "CompanyCodeID").longValue());
		}
		// The run leaves exactly one reclassification history row for the company.
		assertEquals(1, TestHost.query("select count(*) N from EFI_ARAPSortHisory where CompanyCodeID = ?", COMPANY).getInt(0, "N").intValue());
	}
}
