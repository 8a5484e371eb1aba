/*
 * Tests the P&L and year-end balance carry-forwards on top of the ClearingRows fixture. Its setUp
 * and tearDown run first, and its statically imported constants (B, COMPANY, CHART, LEDGER,
 * EXPENSE, BANK and others) are the rows these tests extend. setUp adds the revenue and retained
 * earnings accounts, flags all four accounts as P&L or balance sheet, and writes the 2024/12
 * balances into both balance tables. The P&L test runs generalDocument on a context that
 * plCarryForward fills. The year-end test runs the asynchronous entry point GL on a context from
 * glCarryForward, reads its result tables, then checks two refusals.
 */
package com.vellelia.erp.fi.carryforward;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Carrying balances forward, from the balances of 2024/12 (given by SQL, as the host's migration engine writes them):
 * revenue 700 and expense 300 of the P&L statement type whose retained earnings account the transaction key BIL names,
 * the bank 1000 and retained earnings 600 of the balance sheet. The P&L carry-forward (PLBalanceCarryForward) posts the
 * period's P&L balances to retained earnings; the year-end carry-forward (GLBalanceCarryForward), run as a test for 2025,
 * rolls the balances into period 0 of 2025 and lists the balance sheet accounts and the year's profit on retained earnings.
 */
public class BalanceCarryForwardTest {
	/**
	 * Offsets of 500 and up from the shared base, inside the B to B+999 range that tearDown
	 * deletes.
	 */
	private static final long REVENUE = B + 500, RETAINED = B + 501, KEY = B + 510;
	private static final String GL = "com.vellelia.erp.fi.carryforward.GLBalanceCarryForward.carryForward_Asynchronization";

	@Before
	public void setUp() throws Throwable {
		ClearingRows.setUp();
		// The period detail of 2024/12, the period that the balances below are written for.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate)"
				+ " values (?, ?, ?, 2024, 12, 2024012, 20241201, 20241231)", B + 520, B + 520, PERIODS);
		// Each new account gets a company detail with OID account + 100, the row that the loop
		// below updates.
		for (long oid : new long[] { REVENUE, RETAINED }) {
			TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", oid, oid, "TCR" + oid, "TCR" + oid,
					"TCR" + oid, CHART);
			TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, TaxCategory, IsPostingWithoutTaxCode, AccountCurrencyID)"
					+ " values (?, ?, ?, ?, '_', 1, ?)", oid + 100, oid, oid, COMPANY, CNY);
		}
		// the P&L accounts, the balance sheet accounts, and the retained earnings account's credit balance direction
		long[][] accounts = { { EXPENSE, 1, 0, 1 }, { REVENUE, 1, 0, 1 }, { BANK, 0, 1, 1 }, { RETAINED, 0, 1, -1 } };
		// Each row holds account, P&L flag, balance sheet flag and balance direction; only
		// retained earnings has the credit direction -1.
		for (long[] account : accounts) {
			long oid = account[0];
			// TLeft and TRight come from the offset, so REVENUE gives 500 and 501.
			// PLStatementAccountType 'X' matches the GeneralModifyCode 'X' on the key BIL below.
			TestHost.sql("update BK_Account set IsPLStatementAccount = ?, IsBalanceSheetAccount = ?, PLStatementAccountType = 'X', Enable = 1, TLeft = ?, TRight = ?"
					+ " where OID = ?", account[1], account[2], oid - B, oid - B + 1, oid);
			// The analysis string inserted next is the account OID followed by nine zero parts,
			// the same AnalysisString that the balance rows carry.
			TestHost.sql("update EFI_Account_CpyCodeDtl set Status = 1, BalanceDirection = ? where OID = ?", account[3], oid + 100);
			// the account's analysis string, unless a voucher of another test left it
			TestHost.sql("insert into EFI_AnalysisRepository (OID, SOID, AccountID, CustomerID, VendorID, MaterialID, AssetID, CostCenterID, ProfitCenterID,"
					+ " BusinessAreaID, SegmentID, FunctionalAreaID, AnalysisString) select ?, ?, ?, 0, 0, 0, 0, 0, 0, 0, 0, 0, ? from dual where not exists"
					+ " (select 1 from EFI_AnalysisRepository where AnalysisString = ?)", oid + 200, oid + 200, oid, oid + "/0/0/0/0/0/0/0/0/0/", oid + "/0/0/0/0/0/0/0/0/0/");
		}
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code) values (?, ?, 'BIL')", KEY, KEY);
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID) values (?, ?, ?, ?)", KEY + 1, KEY + 1, KEY, CHART);
		// BIL's account detail for CHART, with modify code X, names RETAINED as the retained
		// earnings account.
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, GeneralModifyCode, DebitAccountID) values (?, ?, ?, 'X', ?)", KEY + 2, KEY + 1, KEY + 1, RETAINED);
		// the year-end carry-forward rolls the balances through the special periods 13 to 16 into period 0, in the work table
		// TMP that UpdateBalance makes like EFI_VoucherBalance (without the host's primary key and migration index to drop)
		TestHost.sql("update BK_PeriodType set SpecialPeriodCount = 4 where OID = ?", PERIODS);
		// Created only if absent, so a table left by an earlier run is reused.
		TestHost.sql("create table if not exists TMP like EFI_VoucherBalance");
		// Signed amounts, debit positive and credit negative: the year's profit is 700 - 300 =
		// 400, and retained earnings already holds 600 on the credit side.
		Object[][] balances = { { EXPENSE, "300" }, { REVENUE, "-700" }, { BANK, "1000" }, { RETAINED, "-600" } };
		for (String table : new String[] { "EFI_VoucherBalance", "EFI_VoucherNBalance" }) {
			for (Object[] balance : balances) {
				// The same four rows go into both balance tables at 2024012, each with OID account
				// + 300 and every money column and its _end copy equal to the amount.
				TestHost.sql("insert into " + table + " (OID, SOID, ClientID, CompanyCodeID, LedgerID, AccountChartID, AccountID, SpecialGLID, CountryAccountID, CurrencyID,"
						+ " FirstLocalCurrencyID, SecondLocalCurrencyID, ThirdLocalCurrencyID, AnalysisString, FiscalYearPeriod, Money, Money_end, FirstLocalCryMoney,"
						+ " FirstLocalCryMoney_end, SecondLocalCryMoney, SecondLocalCryMoney_end, ThirdLocalCryMoney, ThirdLocalCryMoney_end)"
						+ " values (?, ?, ?, ?, ?, ?, ?, 0, 0, ?, ?, 0, 0, ?, 2024012, ?, ?, ?, ?, 0, 0, 0, 0)",
						(Long) balance[0] + 300, (Long) balance[0] + 300, TestHost.context().getClientID(), COMPANY, LEDGER, CHART, balance[0], CNY, CNY,
						balance[0] + "/0/0/0/0/0/0/0/0/0/", balance[1], balance[1], balance[1], balance[1]);
			}
			// the last period that the balance table holds
			TestHost.sql("insert into " + table + "_LP (OID, SOID, ClientID, CompanyCodeID, LedgerID, FiscalYearPeriod) values (?, ?, ?, ?, ?, 2024012)", B + 530, B + 530,
					TestHost.context().getClientID(), COMPANY, LEDGER);
		}
	}

	@After
	public void tearDown() throws Throwable {
		// Balance and result rows are deleted by company, which covers both the rows the
		// carry-forward writes and the fixture's own.
		ClearingRows.tearDown();
		for (String table : new String[] { "EFI_VoucherBalance", "EFI_VoucherNBalance", "EFI_VoucherBalance_LP", "EFI_VoucherNBalance_LP", "EFI_GLCarryForwardResultD1",
				"EFI_GLCarryForwardResultD2" }) {
			TestHost.sql("delete from " + table + " where CompanyCodeID = ?", COMPANY);
		}
		for (String table : new String[] { "EFI_AnalysisRepository", "EGS_TransactionKey", "EGS_TransactionKeyAccountHead", "EGS_TransactionKeyAccountDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void thePLBalancesOfThePeriodArePostedToRetainedEarnings() throws Throwable {
		// generalDocument returns the OID of the carry-forward voucher.
		Long voucher = (Long) TestHost.call(plCarryForward(12), "com.vellelia.erp.fi.carryforward.PLBalanceCarryForward.generalDocument");
		TestHost.context().commit();
		DataTable lines = TestHost.query("select AccountID, Direction, Money from EFI_VoucherDtl where SOID = ? order by AccountID", voucher);
		// Each P&L balance is reversed: the 300 expense debit is credited and the 700 revenue
		// credit is debited, and the difference of 700 - 300 = 400 is credited to retained
		// earnings.
		Object[][] expected = { { EXPENSE, -1, "300" }, { REVENUE, 1, "700" }, { RETAINED, -1, "400" } };
		assertEquals(3, lines.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i][0], lines.getLong(i, "AccountID"));
			assertEquals(expected[i][1], lines.getInt(i, "Direction"));
			assertEquals(0, new BigDecimal((String) expected[i][2]).compareTo(lines.getNumeric(i, "Money")));
		}

		try {
			// Period 11 has no balance rows, so the call must fail with a message that starts with
			// the fixed text and 2024011.
			TestHost.call(plCarryForward(11), "com.vellelia.erp.fi.carryforward.PLBalanceCarryForward.generalDocument");
			throw new AssertionError("carried forward a period without balances");
		} catch (Exception expectedRefusal) {
			assertTrue(expectedRefusal.getMessage(), expectedRefusal.getMessage().startsWith("未找到结转数据！2024011"));
		}
	}

	@Test
	public void theTestRunOfTheYearEndCarriesTheBalancesIntoTheNextYear() throws Throwable {
		// Year 2025, with the company's OID passed as a string; the results are read back as a
		// test run, IsTestRun = 1.
		TestHost.call(glCarryForward(), GL, LEDGER, String.valueOf(COMPANY), 2025, 1, 0);
		TestHost.context().commit();
		DataTable sheet = TestHost.query("select AccountID, Direction, Money from EFI_GLCarryForwardResultD1 where CompanyCodeID = ? and PeriodYear = 2025 and IsTestRun = 1"
				+ " order by AccountID", COMPANY);
		// Only the balance sheet accounts are listed: the bank at 1000 debit and retained earnings
		// at its 600 credit balance.
		assertEquals(2, sheet.size());
		Object[][] expected = { { BANK, 1, "1000" }, { RETAINED, -1, "600" } };
		for (int i = 0; i < 2; i++) {
			assertEquals(expected[i][0], sheet.getLong(i, "AccountID"));
			assertEquals(expected[i][1], sheet.getInt(i, "Direction"));
			assertEquals(0, new BigDecimal((String) expected[i][2]).compareTo(sheet.getNumeric(i, "Money")));
		}
		// One profit row: the year's 400, credited to the retained earnings account that BIL
		// names.
		DataTable profit = TestHost.query("select RetainedEarningsAccountID, IsRetainedEarningAccount, Direction, Money from EFI_GLCarryForwardResultD2 where CompanyCodeID = ?",
				COMPANY);
		assertEquals(1, profit.size());
		assertEquals(RETAINED, profit.getLong(0, "RetainedEarningsAccountID").longValue());
		assertEquals(1, profit.getInt(0, "IsRetainedEarningAccount").intValue());
		assertEquals(-1, profit.getInt(0, "Direction").intValue());
		assertEquals(0, new BigDecimal("400").compareTo(profit.getNumeric(0, "Money")));

		// 2027, whose predecessor 2026 is not carried forward: the task ends with the company's refusal
		TestHost.call(glCarryForward(), GL, LEDGER, String.valueOf(COMPANY), 2027, 1, 0);
		String result = "";
		// Picks the task whose OID sorts last as a string, starting from the empty string, as the
		// task of the call above.
		for (ERPTask task : ERPTaskExecutorService.getTaskMap().values()) {
			result = task.getOID().compareTo(result) > 0 ? task.getOID() : result;
		}
		assertTrue(TypeConvertor.toString(ERPTaskExecutorService.getTaskMap().get(result).getResult()).contains("存在2025跨年数据，请先做2026年结"));
		try {
			// An empty company string is refused at once, by exception, with the fixed message.
			TestHost.call(glCarryForward(), GL, LEDGER, "", 2025, 1, 0);
			throw new AssertionError("carried forward without a company");
		} catch (Exception expectedRefusal) {
			assertEquals("请选择公司代码", expectedRefusal.getMessage());
		}
	}

	/**
	 * A fresh FI_GLBalanceCarryForward context, run as the ClearingRows user USER.
	 */
	private static RichDocumentContext glCarryForward() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_GLBalanceCarryForward");
		context.getEnv().setUserID(USER);
		return context;
	}

	/** the P&L carry-forward of the revenue and expense to retained earnings, for the period of 2024 */
	private static RichDocumentContext plCarryForward(int period) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_PLBalanceCarryForward");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		doc.setHeadFieldValue("CompanyCodeID", COMPANY);
		doc.setHeadFieldValue("VoucherTypeID", VOUCHER_TYPE);
		DataTable details = doc.getDataTable("EFI_PLBaCarryForwardDtl");
		// Revenue and expense as source accounts, then a row that names RETAINED as the P&L
		// account, with sequences 1 to 3.
		long[][] rows = { { REVENUE, 0 }, { EXPENSE, 0 }, { 0, RETAINED } };
		for (int i = 0; i < rows.length; i++) {
			int row = details.append();
			details.setObject(row, "AccountID", rows[i][0]);
			details.setObject(row, "PLAccountID", rows[i][1]);
			details.setObject(row, "Sequence", i + 1);
		}
		// The ledger, year 2024 and the period go in as context parameters; the VoucherTypeID
		// parameter is 0, while the head carries VOUCHER_TYPE.
		context.setPara("LedgerID", LEDGER);
		context.setPara("FiscalYear", 2024);
		context.setPara("FiscalPeriod", period);
		context.setPara("VoucherTypeID", 0L);
		return context;
	}
}
