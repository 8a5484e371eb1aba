package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * A depreciation posting run that is not a test run (AMBackgroundExecutionMethod.amDepreciationPostRun, the background
 * task RAPOST2000): with its thread settings each card in a thread of its own, the period's planned depreciation of the
 * cards posted and allocated, added to their year values, and one G/L voucher of the run's voucher type (accumulated
 * depreciation of the line identifier AMD against the expense of AMF, by the accounts of the asset account
 * determination); the run is marked successful, and a second planned run of the period is refused.
 */
public class DepreciationPostingRunTest {
	private static final long B = 8_640_000_000L;
	private static final long COMPANY = B + 1, PERIODS = B + 2, AREA = B + 3, RATE = B + 4, KEY = B + 5, METHOD = B + 6, LEVELS = B + 7, POSTING = B + 8, LEDGER = B + 9;
	private static final long CHART = B + 10, COST_CENTER = B + 11, DEP_CHART = B + 12, ACCUMULATED = B + 13, EXPENSE = B + 14, VOUCHER_TYPE = B + 30, CNY = B + 31;
	private static final long DEBIT = B + 40, CREDIT = B + 41, VALUE_STRING = B + 50, DETERMINATE = B + 60, LID = B + 70, TRANSACTION_KEY = B + 80;
	private static final long LORRY = B + 100, COMPUTER = B + 200;
	private static final String[] TABLES = { "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList", "EAM_DepreciationArea", "EAM_CutOffRate",
			"EAM_DepreciationKey", "EAM_DepreciationKeyDtl", "EAM_BasicMethod", "EAM_MultilevelMethod", "EAM_AssetCard", "EAM_AssetCard_Depreciation", "EAM_YearChange",
			"EAM_AssetCard_RelateTime", "EAM_Initialize", "EFI_PostPeriodType", "EFI_OpenClosePostPeriod", "EFI_Ledger", "EFI_LedgerDtl", "BK_CostCenter",
			"EAM_AssignDepChartToCpyCode", "EGS_AMDeterminaAccountHead", "EGS_AMDeterminaAccountDepre", "EGS_TCode", "EGS_TCodeToVoucherType", "BK_VoucherType",
			"BK_Currency", "BK_Account", "EFI_Account_CpyCodeDtl", "EFI_PostingKey", "EGS_ValueStringDeterminate", "EGS_ValueStringDeterminateDtl",
			"EGS_IntegrationValueStrLID", "EGS_ValueString", "EGS_ValueStringDtl", "EGS_TransactionKey", "EGS_TransactionPosting", "EGS_BusinessTransaction",
			"EAM_TransactionType", "EAM_TransactionTypeGroup", "EAM_AccountAsgnObject", "EAM_SpecifyAccountAsgnType" };

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIAMC', 'TI yuan')", CNY, CNY);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID, PostPeriodTypeID, AccountChartID, CurrencyID) values (?, ?, 'TIAP', 'TI posting', ?, ?, ?, ?)",
				COMPANY, COMPANY, PERIODS, POSTING, CHART, CNY);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIAPK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		for (int month = 1; month <= 12; month++) {
			long start = 20240001L + month * 100;
			TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2024, ?, ?, ?, ?)",
					PERIODS + month, PERIODS + month, PERIODS, month, 2024000 + month, start, start + 27);
		}
		// the book area, posted to the G/L, depreciated straight-line to 5% of the acquisition value
		TestHost.sql("insert into EAM_DepreciationArea (OID, SOID, Code, Name, IsRealDepreciationArea, PostingInGLAccount, NetBookValueMoney) values (?, ?, 'TI01', 'book', 1, 1, 0)",
				AREA, AREA);
		TestHost.sql("insert into EAM_CutOffRate (OID, SOID, Code, Name, CutOffRate) values (?, ?, 'TI5', '5%', 5)", RATE, RATE);
		TestHost.sql("insert into EAM_DepreciationKey (OID, SOID, Code, Name, CutOffRateID) values (?, ?, 'TILN', 'straight line', ?)", KEY, KEY, RATE);
		TestHost.sql("insert into EAM_BasicMethod (OID, SOID, Code, Name, CalculationMethod) values (?, ?, 'TI01', 'ordinary', 1)", METHOD, METHOD);
		TestHost.sql("insert into EAM_MultilevelMethod (OID, SOID, Code, Name, BaseValueForDep, IsCalPercentRemainUseLife) values (?, ?, 'TI01', 'acquisition value', 1, 0)",
				LEVELS, LEVELS);
		TestHost.sql("insert into EAM_DepreciationKeyDtl (OID, SOID, POID, Sequence, BasicMethodID, MultilevelMethodID, PeriodControlMethodID, DecliningBalanceMethodID)"
				+ " values (?, ?, ?, 1, ?, ?, 0, 0)", KEY + 10, KEY, KEY, METHOD, LEVELS);
		card(LORRY, "TIAP-1", 5, "12000");
		card(COMPUTER, "TIAP-2", 3, "3600");
		TestHost.sql("insert into EAM_Initialize (OID, SOID, CompanyCodeID, InitYear, InitPeriod, CurrentYear, OpenYear) values (?, ?, ?, 2024, 0, 2024, 2024)",
				COMPANY + 20, COMPANY + 20, COMPANY);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TIAPPP')", POSTING, POSTING);
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod)"
				+ " values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", POSTING + 20, POSTING, POSTING, POSTING);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TIAP0L', 'TI leading', 1, 1)", LEDGER, LEDGER);
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, PostPeriodTypeID, FirstCurrencyID) values (?, ?, ?, ?, ?, ?)", LEDGER + 20, LEDGER, LEDGER,
				COMPANY, POSTING, CNY);
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, CompanyCodeID, FunctionalAreaID) values (?, ?, 'TIAPCC', 'TIAPCC', 'transport', ?, 0)",
				COST_CENTER, COST_CENTER, COMPANY);
		// the accounts of the area in the company's depreciation chart; the expense goes to the cost center (KOSTL)
		TestHost.sql("insert into EAM_AssignDepChartToCpyCode (OID, SOID, CompanyCodeID, DepreciationChartID) values (?, ?, ?, ?)", DEP_CHART, DEP_CHART, COMPANY, DEP_CHART);
		TestHost.sql("insert into EGS_AMDeterminaAccountHead (OID, SOID, AccountChartID, AccountAllocationID, DepreciationChartID, DepreciationAreaID) values (?, ?, ?, 0, ?, ?)",
				DEP_CHART + 20, DEP_CHART + 20, CHART, DEP_CHART, AREA);
		TestHost.sql("insert into EGS_AMDeterminaAccountDepre (OID, SOID, POID, AccumlaDep4OrdDepAccountID, Expen4OrdinaryDepAccountID) values (?, ?, ?, ?, ?)",
				DEP_CHART + 21, DEP_CHART + 20, DEP_CHART + 20, ACCUMULATED, EXPENSE);
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, 'TI1602', 'TI1602', 'accumulated', ?), (?, ?, 'TI6602', 'TI6602', 'expense', ?)",
				ACCUMULATED, ACCUMULATED, CHART, EXPENSE, EXPENSE, CHART);
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType) values (?, ?, ?, ?, ''), (?, ?, ?, ?, '')", ACCUMULATED + 500,
				ACCUMULATED, ACCUMULATED, COMPANY, EXPENSE + 500, EXPENSE, EXPENSE, COMPANY);
		TestHost.sql("insert into EAM_AccountAsgnObject (OID, SOID, AccountAsgnObject, IsActiveAccountAsgnObj) values (?, ?, 'KOSTL', 1)", B + 93, B + 93);
		TestHost.sql("insert into EAM_SpecifyAccountAsgnType (OID, SOID, AccountAsgnObject, AccountAssignmentTypeInAA, CompanyCodeID, DepreciationAreaID, IsAccountAssignment,"
				+ " IsTotalTransactionType) values (?, ?, 'KOSTL', 2, ?, ?, 1, 1)", B + 94, B + 94, COMPANY, AREA);
		// the run's voucher type (by its transaction code), its business transaction and asset transaction type 501
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (?, ?, 'AM_DepreciationPostingRun')", VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into EGS_TCodeToVoucherType (OID, SOID, TCodeID, VoucherTypeID) values (?, ?, ?, ?)", VOUCHER_TYPE, VOUCHER_TYPE, VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, Enable) values (?, ?, 'TIAF', 'TI depreciation', 1, 1)", VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name) select ?, ?, 'RFBU', 'RFBU' from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'RFBU')", B + 90, B + 90);
		TestHost.sql("insert into EAM_TransactionType (OID, SOID, ClientID, Code, Name, TransactionTypeGroupID, IsCreditBusiness) values (?, ?, ?, '501', 'depreciation', ?, 1)",
				B + 91, B + 91, TestHost.context().getClientID(), B + 92);
		TestHost.sql("insert into EAM_TransactionTypeGroup (OID, SOID, Code, Name, Classification) values (?, ?, 'TI50', 'depreciation', 1)", B + 92, B + 92);
		// the value strings of the line identifiers AMD and AMF of the run: one transaction key each
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID) values (?, ?, 'TIA40', 'debit', 'S', 1, ?),"
				+ " (?, ?, 'TIA50', 'credit', 'S', -1, ?)", DEBIT, DEBIT, CREDIT, CREDIT, CREDIT, DEBIT);
		TestHost.sql("insert into EGS_ValueStringDeterminate (OID, SOID, Code) values (?, ?, 'AM_DEPRECIATIONPOSTINGRUN')", DETERMINATE, DETERMINATE);
		String[][] lines = { { "AMD", "YDPO" }, { "AMF", "YEAO" } };
		for (int n = 1; n <= 2; n++) {
			TestHost.sql("insert into EGS_IntegrationValueStrLID (OID, SOID, Code, Name) values (?, ?, ?, ?)", LID + n, LID + n, lines[n - 1][0], lines[n - 1][0]);
			TestHost.sql("insert into EGS_ValueStringDeterminateDtl (OID, SOID, POID, TransType, IntegrationValueStrLIDID, ValueStringID, Sequence)"
					+ " values (?, ?, ?, 'AM_DEPRECIATIONPOSTINGRUN', ?, ?, ?)", DETERMINATE + n, DETERMINATE, DETERMINATE, LID + n, VALUE_STRING + n, n);
			TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, ?)", VALUE_STRING + n, VALUE_STRING + n, "TI" + lines[n - 1][0]);
			TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?, ?, ?, 0, ?)", TRANSACTION_KEY + n, TRANSACTION_KEY + n,
					lines[n - 1][1], "com.vellelia.erp.basis.integration.transactionkey.am." + lines[n - 1][1]);
			TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?)",
					TRANSACTION_KEY + n + 5, TRANSACTION_KEY + n + 5, TRANSACTION_KEY + n, DEBIT, CREDIT);
			TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation) values (?, ?, ?, ?, 1, 0, 0)",
					VALUE_STRING + n + 5, VALUE_STRING + n, VALUE_STRING + n, TRANSACTION_KEY + n);
		}
	}

	/** an asset card in use from January with its book depreciation area: planned years, acquisition value, cost center */
	private static void card(long oid, String number, int years, String value) throws Throwable {
		TestHost.sql("insert into EAM_AssetCard (OID, SOID, CompanyCodeID, AssetCardStatus, MainAssetNumber, SubAssetNumber) values (?, ?, ?, 1, ?, '0')", oid, oid, COMPANY, number);
		TestHost.sql("insert into EAM_AssetCard_Depreciation (OID, SOID, POID, DepreciationAreaID, DepreciationKeyID, PlanUseYears, PlanUsePeriods, DepStartDate)"
				+ " values (?, ?, ?, ?, ?, ?, 0, 20240101)", oid + 1, oid, oid, AREA, KEY, years);
		TestHost.sql("insert into EAM_YearChange (OID, SOID, AssetCardSOID, DepreciationAreaID, FiscalYear, CompanyCodeID, AcqBeginMoney) values (?, ?, ?, ?, 2024, ?, ?)",
				oid + 2, oid + 2, oid, AREA, COMPANY, new BigDecimal(value));
		TestHost.sql("insert into EAM_AssetCard_RelateTime (OID, SOID, POID, StartDate, EndDate, CostCenterID) values (?, ?, ?, 20240101, 99991231, ?)", oid + 3, oid, oid,
				COST_CENTER);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EFI_VoucherDtl_Entry where SOID in (select OID from EFI_VoucherHead where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EFI_IntegrationRelation where SrcFormKey = 'AM_DepreciationPostingRun' and SrcSOID in"
				+ " (select OID from EAM_DepreciationPostingRun where CompanyCodeID = ?)", COMPANY);
		for (String table : new String[] { "EFI_VoucherHead", "EAM_AssetDepValue", "EAM_AllocatedDepValue", "EAM_PostingRunLog", "EAM_DepPostingRunVouInfo",
				"EAM_DepreciationPostingRun" }) {
			TestHost.sql("delete from " + table + " where CompanyCodeID = ?", COMPANY);
		}
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void aRunInThreadsPostsThePeriodsDepreciationOfEachCardWithOneVoucher() throws Throwable {
		int stored = count("EAM_AllocatedDepValue"), related = count("EFI_IntegrationRelation");
		assertNull(run().getError());
		assertEquals(2, count("EAM_AllocatedDepValue") - stored); // the cards' values, no other row
		assertEquals(1, count("EFI_IntegrationRelation") - related); // the run's voucher
		DataTable runs = TestHost.query("select OID, IsSuccess, NumOfDepPostingRunsPeriod from EAM_DepreciationPostingRun where CompanyCodeID = ?", COMPANY);
		assertEquals(1, runs.size());
		assertEquals(1, runs.getInt(0, "IsSuccess").intValue());
		long run = runs.getLong(0, "OID");
		// (12000 - 600) / 60 and (3600 - 180) / 36, posted by the run and added to the year values
		String[] depreciation = { "-190", "-95" };
		long[] cards = { LORRY, COMPUTER };
		for (int i = 0; i < 2; i++) {
			DataTable posted = TestHost.query("select OrdinaryDepMoney from EAM_AssetDepValue where AssetCardSOID = ? and FiscalPeriod = 1 and PostingSign = 1 and DepPostRunSOID = ?",
					cards[i], run);
			assertEquals(0, new BigDecimal(depreciation[i]).compareTo(posted.getNumeric(0, "OrdinaryDepMoney")));
			DataTable allocated = TestHost.query("select OrdinaryDepMoney, CostCenterID from EAM_AllocatedDepValue where AssetCardSOID = ? and DepPostRunSOID = ?", cards[i], run);
			assertEquals(1, allocated.size());
			assertEquals(COST_CENTER, allocated.getLong(0, "CostCenterID").longValue());
			DataTable year = TestHost.query("select OrdinaryChangeMoney, LastDepreciationPostedPeriod from EAM_YearChange where OID = ?", cards[i] + 2);
			assertEquals(0, new BigDecimal(depreciation[i]).compareTo(year.getNumeric(0, "OrdinaryChangeMoney")));
			assertEquals(1, year.getInt(0, "LastDepreciationPostedPeriod").intValue());
		}
		DataTable voucher = TestHost.query("select h.OID, h.VoucherTypeID, h.PostingDate, d.AccountID, d.Direction, d.Money from EAM_DepPostingRunVouInfo i"
				+ " join EFI_VoucherHead h on h.OID = i.FIVoucherSOID join EFI_VoucherDtl_Entry d on d.SOID = h.OID where i.DepPostRunSOID = ? order by d.Direction", run);
		assertEquals(2, voucher.size());
		assertEquals(VOUCHER_TYPE, voucher.getLong(0, "VoucherTypeID").longValue());
		assertEquals(20240131L, voucher.getLong(0, "PostingDate").longValue());
		long[] accounts = { ACCUMULATED, EXPENSE };
		for (int i = 0; i < 2; i++) {
			assertEquals(accounts[i], voucher.getLong(i, "AccountID").longValue());
			assertEquals(i == 0 ? -1 : 1, voucher.getInt(i, "Direction").intValue());
			assertEquals(0, new BigDecimal("285").compareTo(voucher.getNumeric(i, "Money")));
		}

		// a second planned run of the period is refused: no run, no voucher
		ERPTask refused = run();
		assertEquals("FIBASIS000", ((MessageException) refused.getError()).getCode());
		assertEquals(1, TestHost.query("select count(*) from EAM_DepreciationPostingRun where CompanyCodeID = ?", COMPANY).getInt(0, 0).intValue());
		assertEquals(1, TestHost.query("select count(*) from EFI_VoucherHead where CompanyCodeID = ?", COMPANY).getInt(0, 0).intValue());
	}

	private static int count(String table) throws Throwable {
		return TestHost.query("select count(*) from " + table).getInt(0, 0);
	}

	/** a planned run of 2024/1, each card a package of its own in one of two threads; the task that ran it */
	private static ERPTask run() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "AM_DepreciationPostingRun");
		Object[] values = { "CompanyCodeID", COMPANY, "FiscalYear", 2024, "FiscalPeriod", 1, "IsPlannedPostingRun", 1, "DefaultNum", 100, "ThreadSum", 2,
				"NumAssetsEnableMultiThread", 1 };
		for (int i = 0; i < values.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) values[i], values[i + 1]);
		}
		int tasks = ERPTaskExecutorService.getTaskMap().size();
		TestHost.call(context, "com.vellelia.erp.fi.am.AMBackgroundExecutionMethod.amDepreciationPostRun");
		TestHost.context().commit();
		assertEquals(tasks + 1, ERPTaskExecutorService.getTaskMap().size());
		ERPTask task = null;
		for (ERPTask each : ERPTaskExecutorService.getTaskMap().values()) {
			if (task == null || Long.parseLong(each.getOID()) > Long.parseLong(task.getOID())) {
				task = each;
			}
		}
		return task;
	}
}
