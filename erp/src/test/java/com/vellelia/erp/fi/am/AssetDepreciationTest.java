package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The depreciation recalculation of a company's asset cards for a year (the form AM_RecalculateDepValue): each card's
 * planned ordinary depreciation by the straight-line method of its depreciation key, (acquisition value - cut-off value)
 * / planned periods from the start of depreciation, written to the unposted periods; a posted period keeps its value.
 * A test run of the depreciation posting (AM_DepreciationPostingRun) logs each card's depreciation of the period, with the
 * cost center of the card's time-dependent data and the accounts that the asset account determination gives. Both store
 * the cards' rows only. With error analysis a refused test run records the refusal on the grouping record of its log, the
 * only row of that record. A run that is not a test run (AMBackgroundExecutionMethod.amDepreciationPostRun, the background
 * task RAPOST2000, each card in a thread of its own by its thread settings) posts and allocates the period's depreciation,
 * adds it to the year values and makes one G/L voucher of the run's voucher type (accumulated depreciation of the line
 * identifier AMD against the expense of AMF); a second planned run of the period is refused. The opening of the next year
 * plans each card's depreciation of that year on its carried year values. The background copy of an asset card
 * (AM_StructuralDataTest) makes the copies with their starting values; a card of a company without asset initialisation is refused.
 * The company's next period to depreciate follows its last successful run of the year.
 */
public class AssetDepreciationTest {
	private static final long B = 8_631_000_000L;
	private static final long COMPANY = B + 1, PERIODS = B + 2, AREA = B + 3, RATE = B + 4, KEY = B + 5, METHOD = B + 6, LEVELS = B + 7, POSTING = B + 8, LEDGER = B + 9;
	private static final long CHART = B + 10, COST_CENTER = B + 11, DEP_CHART = B + 12, ACCUMULATED = B + 13, EXPENSE = B + 14;
	private static final long LORRY = B + 100, COMPUTER = B + 200;
	private static final long VOUCHER_TYPE = B + 300, CNY = B + 301, DEBIT = B + 302, CREDIT = B + 303, DETERMINATE = B + 310, LID = B + 320, VALUE_STRING = B + 330,
			TRANSACTION_KEY = B + 340;
	private static final String FORMULA = "com.vellelia.erp.fi.am.AssetsDepreciationFormula.assetsBatchRecalculateDep";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID, PostPeriodTypeID, AccountChartID, CurrencyID) values (?, ?, 'TIAM', 'TI assets', ?, ?, ?, ?)",
				COMPANY, COMPANY, PERIODS, POSTING, CHART, CNY);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIAMK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		for (int month = 1; month <= 12; month++) {
			long start = 20240001L + month * 100;
			TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2024, ?, ?, ?, ?)",
					PERIODS + month, PERIODS + month, PERIODS, month, 2024000 + month, start, start + 27);
		}
		TestHost.sql("insert into EAM_DepreciationArea (OID, SOID, Code, Name, IsRealDepreciationArea, PostingInGLAccount, NetBookValueMoney) values (?, ?, 'TI01', 'book', 1, 1, 0)",
				AREA, AREA);
		TestHost.sql("insert into EAM_CutOffRate (OID, SOID, Code, Name, CutOffRate) values (?, ?, 'TI5', '5%', 5)", RATE, RATE);
		TestHost.sql("insert into EAM_DepreciationKey (OID, SOID, Code, Name, CutOffRateID) values (?, ?, 'TILN', 'straight line', ?)", KEY, KEY, RATE);
		TestHost.sql("insert into EAM_BasicMethod (OID, SOID, Code, Name, CalculationMethod) values (?, ?, 'TI01', 'ordinary', 1)", METHOD, METHOD);
		TestHost.sql("insert into EAM_MultilevelMethod (OID, SOID, Code, Name, BaseValueForDep, IsCalPercentRemainUseLife) values (?, ?, 'TI01', 'acquisition value', 1, 0)",
				LEVELS, LEVELS);
		TestHost.sql("insert into EAM_DepreciationKeyDtl (OID, SOID, POID, Sequence, BasicMethodID, MultilevelMethodID, PeriodControlMethodID, DecliningBalanceMethodID)"
				+ " values (?, ?, ?, 1, ?, ?, 0, 0)", KEY + 10, KEY, KEY, METHOD, LEVELS);
		card(LORRY, "TIAM-1", 5, 20240101L, "12000");
		card(COMPUTER, "TIAM-2", 3, 20240401L, "3600");
		// asset accounting of the company starts with 2024/1; it posts in 2024/1-12 of the leading ledger, depreciation of
		// the book area to the cost center, on the accounts of the company's depreciation chart
		TestHost.sql("insert into EAM_Initialize (OID, SOID, CompanyCodeID, InitYear, InitPeriod, CurrentYear, OpenYear) values (?, ?, ?, 2024, 0, 2024, 2024)",
				COMPANY + 20, COMPANY + 20, COMPANY);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TIAMPP')", POSTING, POSTING);
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod)"
				+ " values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", POSTING + 20, POSTING, POSTING, POSTING);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TIAM0L', 'TI leading', 1, 1)", LEDGER, LEDGER);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'TIAM', 'TI average')", LEDGER + 21, LEDGER + 21);
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, PostPeriodTypeID, FirstCurrencyID, FirstCurrencyType, FirstExchRateTypeID, FirstSourceCurrencyType)"
				+ " values (?, ?, ?, ?, ?, ?, 10, ?, 1)", LEDGER + 20, LEDGER, LEDGER, COMPANY, POSTING, CNY, LEDGER + 21);
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, CompanyCodeID, FunctionalAreaID) values (?, ?, 'TIAMCC', 'TIAMCC', 'transport', ?, 0)",
				COST_CENTER, COST_CENTER, COMPANY);
		TestHost.sql("insert into EAM_AssignDepChartToCpyCode (OID, SOID, CompanyCodeID, DepreciationChartID) values (?, ?, ?, ?)", DEP_CHART, DEP_CHART, COMPANY, DEP_CHART);
		TestHost.sql("insert into EGS_AMDeterminaAccountHead (OID, SOID, AccountChartID, AccountAllocationID, DepreciationChartID, DepreciationAreaID) values (?, ?, ?, 0, ?, ?)",
				DEP_CHART + 20, DEP_CHART + 20, CHART, DEP_CHART, AREA);
		TestHost.sql("insert into EGS_AMDeterminaAccountDepre (OID, SOID, POID, AccumlaDep4OrdDepAccountID, Expen4OrdinaryDepAccountID) values (?, ?, ?, ?, ?)",
				DEP_CHART + 21, DEP_CHART + 20, DEP_CHART + 20, ACCUMULATED, EXPENSE);
	}

	/**
	 * what the run's voucher needs: the company's currency, the accounts in the company, the expense to the cost center
	 * (KOSTL); the run's voucher type (by its transaction code), business transaction and asset transaction type 501; the
	 * value strings of the run's line identifiers AMD and AMF, one transaction key each
	 */
	private static void voucherSettings() throws Throwable {
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIAMC', 'TI yuan')", CNY, CNY);
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, 'TI1602', 'TI1602', 'accumulated', ?), (?, ?, 'TI6602', 'TI6602', 'expense', ?)",
				ACCUMULATED, ACCUMULATED, CHART, EXPENSE, EXPENSE, CHART);
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, AccountCurrencyID, TaxCategory, IsPostingWithoutTaxCode)"
				+ " values (?, ?, ?, ?, '', ?, '_', 1), (?, ?, ?, ?, '', ?, '_', 1)", ACCUMULATED + 500, ACCUMULATED, ACCUMULATED, COMPANY, CNY, EXPENSE + 500, EXPENSE, EXPENSE, COMPANY, CNY);
		TestHost.sql("insert into EAM_AccountAsgnObject (OID, SOID, AccountAsgnObject, IsActiveAccountAsgnObj) values (?, ?, 'KOSTL', 1)", B + 393, B + 393);
		TestHost.sql("insert into EAM_SpecifyAccountAsgnType (OID, SOID, AccountAsgnObject, AccountAssignmentTypeInAA, CompanyCodeID, DepreciationAreaID, IsAccountAssignment,"
				+ " IsTotalTransactionType) values (?, ?, 'KOSTL', 2, ?, ?, 1, 1)", B + 394, B + 394, COMPANY, AREA);
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TIAMUSER')", B + 395, B + 395);
		TestHost.context().getEnv().setUserID(B + 395); // the run's user, whose voucher save reads the operator
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (?, ?, 'AM_DepreciationPostingRun')", VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into EGS_TCodeToVoucherType (OID, SOID, TCodeID, VoucherTypeID) values (?, ?, ?, ?)", VOUCHER_TYPE, VOUCHER_TYPE, VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, Enable) values (?, ?, 'TIAF', 'TI depreciation', 1, 1)", VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name) select ?, ?, 'RFBU', 'RFBU' from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'RFBU')", B + 390, B + 390);
		TestHost.sql("insert into EAM_TransactionType (OID, SOID, ClientID, Code, Name, TransactionTypeGroupID, IsCreditBusiness) values (?, ?, ?, '501', 'depreciation', ?, 1)",
				B + 391, B + 391, TestHost.context().getClientID(), B + 392);
		TestHost.sql("insert into EAM_TransactionTypeGroup (OID, SOID, Code, Name, Classification) values (?, ?, 'TI50', 'depreciation', 1)", B + 392, B + 392);
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID, IsGLAccount) values (?, ?, 'TIA40', 'debit', 'S', 1, ?, 1),"
				+ " (?, ?, 'TIA50', 'credit', 'S', -1, ?, 1)", DEBIT, DEBIT, CREDIT, CREDIT, CREDIT, DEBIT);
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

	/** the lorry's January is posted already */
	private static void postedJanuary() throws Throwable {
		TestHost.sql("insert into EAM_AssetDepValue (OID, SOID, AssetCardSOID, CompanyCodeID, DepreciationAreaID, FiscalYear, FiscalPeriod, PostingSign, OrdinaryDepMoney)"
				+ " values (?, ?, ?, ?, ?, 2024, 1, 1, -200)", LORRY + 9, LORRY + 9, LORRY, COMPANY, AREA);
	}

	/** an asset card in use with its book depreciation area: planned years, start of depreciation, acquisition value in 2024 */
	private static void card(long oid, String number, int years, Long start, String value) throws Throwable {
		TestHost.sql("insert into EAM_AssetCard (OID, SOID, CompanyCodeID, AssetCardStatus, MainAssetNumber, SubAssetNumber) values (?, ?, ?, 1, ?, '0')", oid, oid, COMPANY, number);
		TestHost.sql("insert into EAM_AssetCard_Depreciation (OID, SOID, POID, DepreciationAreaID, DepreciationKeyID, PlanUseYears, PlanUsePeriods, DepStartDate)"
				+ " values (?, ?, ?, ?, ?, ?, 0, ?)", oid + 1, oid, oid, AREA, KEY, years, start);
		TestHost.sql("insert into EAM_YearChange (OID, SOID, AssetCardSOID, DepreciationAreaID, FiscalYear, CompanyCodeID, AcqBeginMoney) values (?, ?, ?, ?, 2024, ?, ?)",
				oid + 2, oid + 2, oid, AREA, COMPANY, new BigDecimal(value));
		TestHost.sql("insert into EAM_AssetCard_RelateTime (OID, SOID, POID, StartDate, EndDate, CostCenterID) values (?, ?, ?, ?, 99991231, ?)", oid + 3, oid, oid, start,
				COST_CENTER);
	}

	@After
	public void tearDown() throws Throwable {
		MidVEUtil.clearThreadLocalData(); // as the host does after each request: the test run leaves its simulation mark
		TestHost.context().getEnv().setUserID(0L);
		TestHost.sql("delete from EFI_VoucherDtl_Entry where SOID in (select OID from EFI_VoucherHead where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EFI_IntegrationRelation where SrcFormKey = 'AM_DepreciationPostingRun' and SrcSOID in"
				+ " (select OID from EAM_DepreciationPostingRun where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_VoucherDtl where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EAM_DepPostingRunVouInfo where CompanyCodeID = ?", COMPANY);
		String copies = "select OID from EAM_AssetCard where CompanyCodeID = ? and OID not in (?, ?)";
		for (String table : new String[] { "EAM_TakeOverValue", "EAM_YearChange", "EAM_AssetDepValue", "EAM_AssetCard_Depreciation", "EAM_AssetCard_ParentDep" }) {
			TestHost.sql("delete from " + table + " where " + (table.startsWith("EAM_AssetCard") ? "SOID" : "AssetCardSOID") + " in (select * from (" + copies + ") c)",
					COMPANY, LORRY, COMPUTER);
		}
		TestHost.sql("delete from EAM_AssetCard where CompanyCodeID = ? and OID not in (?, ?)", COMPANY, LORRY, COMPUTER);
		TestHost.sql("delete from EAM_AssetDepValue where AssetCardSOID in (?, ?)", LORRY, COMPUTER);
		TestHost.sql("delete from EAM_YearChange where AssetCardSOID in (?, ?)", LORRY, COMPUTER);
		TestHost.sql("delete from EAM_AllocatedDepValue where AssetCardSOID in (?, ?)", LORRY, COMPUTER);
		TestHost.sql("delete from EAM_PostingRunLog where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EAM_DepGroupingFieldRecord where SOID in (select SOID from EAM_DepGroupingFieldRecord where DepPostRunSOID in"
				+ " (select OID from EAM_DepreciationPostingRun where CompanyCodeID = ?))", COMPANY);
		TestHost.sql("delete from EAM_DepreciationPostingRun where CompanyCodeID = ?", COMPANY);
		String[] tables = { "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList", "EAM_DepreciationArea", "EAM_CutOffRate", "EAM_DepreciationKey",
				"EAM_DepreciationKeyDtl", "EAM_BasicMethod", "EAM_MultilevelMethod", "EAM_AssetCard", "EAM_AssetCard_Depreciation", "EAM_YearChange",
				"EAM_AssetCard_RelateTime", "EAM_AssetCard_ParentDep", "EAM_Initialize", "EFI_PostPeriodType", "EFI_OpenClosePostPeriod", "EFI_Ledger", "EFI_LedgerDtl", "BK_CostCenter",
				"EAM_AssignDepChartToCpyCode", "EGS_AMDeterminaAccountHead", "EGS_AMDeterminaAccountDepre", "BK_Currency", "BK_Account", "EFI_Account_CpyCodeDtl",
				"EAM_AccountAsgnObject", "EAM_SpecifyAccountAsgnType", "EGS_TCode", "EGS_TCodeToVoucherType", "BK_VoucherType", "EGS_BusinessTransaction", "EAM_TransactionType",
				"EAM_TransactionTypeGroup", "EFI_PostingKey", "EGS_ValueStringDeterminate", "EGS_ValueStringDeterminateDtl", "EGS_IntegrationValueStrLID", "EGS_ValueString",
				"EGS_TransactionKey", "EGS_TransactionPosting", "EGS_ValueStringDtl", "BK_ExchangeRateType", "SYS_Operator" };
		for (String table : tables) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void recalculationGivesEachCardItsPlannedValuesAndKeepsPostedPeriods() throws Throwable {
		int stored = count("EAM_AssetDepValue");
		postedJanuary();
		recalculate();
		assertEquals(1 + 11 + 9, count("EAM_AssetDepValue") - stored); // the cards' values, no other row

		String values = "select FiscalPeriod, PostingSign, OrdinaryDepMoney from EAM_AssetDepValue where AssetCardSOID = ? order by FiscalPeriod";
		DataTable lorry = TestHost.query(values, LORRY);
		assertEquals(12, lorry.size());
		assertEquals(1, lorry.getInt(0, "PostingSign").intValue());
		assertEquals(0, new BigDecimal("-200").compareTo(lorry.getNumeric(0, "OrdinaryDepMoney")));
		for (int i = 1; i < 12; i++) { // (12000 - 600) / 60
			assertEquals(0, new BigDecimal("-190").compareTo(lorry.getNumeric(i, "OrdinaryDepMoney")));
		}
		DataTable computer = TestHost.query(values, COMPUTER);
		assertEquals(9, computer.size());
		assertEquals(4, computer.getInt(0, "FiscalPeriod").intValue());
		for (int i = 0; i < 9; i++) { // (3600 - 180) / 36 from April on
			assertEquals(0, computer.getInt(i, "PostingSign").intValue());
			assertEquals(0, new BigDecimal("-95").compareTo(computer.getNumeric(i, "OrdinaryDepMoney")));
		}
	}

	@Test
	public void aTestPostingRunLogsThePeriodsDepreciationOfEachCardInUse() throws Throwable {
		recalculate();
		int logged = count("EAM_PostingRunLog");
		String run = "com.vellelia.erp.fi.am.DepreciationRunFormula.depreciationPostRun";
		call("AM_DepreciationPostingRun", run, "CompanyCodeID", COMPANY, "FiscalYear", 2024, "FiscalPeriod", 1, "IsTestRun", 1, "IsPlannedPostingRun", 1,
				"DefaultNum", 100);
		assertEquals(1, count("EAM_PostingRunLog") - logged); // the lorry's, no other row
		DataTable log = TestHost.query("select AssetCardSOID, FiscalPeriod, OrdinaryDepMoney, CostCenterID, PostingSign from EAM_PostingRunLog where CompanyCodeID = ?",
				COMPANY);
		assertEquals(1, log.size()); // the computer is depreciated from April on
		assertEquals(LORRY, log.getLong(0, "AssetCardSOID").longValue());
		assertEquals(1, log.getInt(0, "FiscalPeriod").intValue());
		assertEquals(0, new BigDecimal("-190").compareTo(log.getNumeric(0, "OrdinaryDepMoney")));
		assertEquals(COST_CENTER, log.getLong(0, "CostCenterID").longValue());
		assertEquals(0, log.getInt(0, "PostingSign").intValue());
		// a planned run starts with the first period after the start of asset accounting
		try {
			call("AM_DepreciationPostingRun", run, "CompanyCodeID", COMPANY, "FiscalYear", 2024, "FiscalPeriod", 2, "IsTestRun", 1, "IsPlannedPostingRun", 1,
					"DefaultNum", 100);
			throw new AssertionError("period 2 run");
		} catch (MessageException expected) {
			assertEquals("FIBASIS000", expected.getMessage().split(":")[0]);
		}
	}

	@Test
	public void aTestRunWithErrorAnalysisRecordsTheRefusalOfTheRunOnItsGroupingRecordOnly() throws Throwable {
		recalculate();
		// an unplanned first run of the year is refused; error analysis records it on the run's grouping of the lorry's log
		call("AM_DepreciationPostingRun", "com.vellelia.erp.fi.am.DepreciationRunFormula.depreciationPostRun", "CompanyCodeID", COMPANY, "FiscalYear", 2024,
				"FiscalPeriod", 1, "IsTestRun", 1, "IsPlannedPostingRun", 0, "DefaultNum", 100, "IsErroAnalysis", 1);
		DataTable records = TestHost.query("select concat(substring_index(r.ErrorMessage, ':', 1), ' ', (select count(*) from EAM_DepGroupingFieldRecord d"
				+ " where d.SOID = r.SOID)) from EAM_DepGroupingFieldRecord r join EAM_DepreciationPostingRun p on p.OID = r.DepPostRunSOID where p.CompanyCodeID = ?", COMPANY);
		assertEquals(1, records.size());
		assertEquals("DEPRECIATIONRUNFORMULA006 1", records.getString(0, 0)); // the only row of its record, no all-zero one
	}

	@Test
	public void aRunInThreadsPostsThePeriodsDepreciationOfEachCardWithOneVoucher() throws Throwable {
		voucherSettings();
		// both cards from January
		TestHost.sql("update EAM_AssetCard_Depreciation set DepStartDate = 20240101 where SOID = ?", COMPUTER);
		TestHost.sql("update EAM_AssetCard_RelateTime set StartDate = 20240101 where SOID = ?", COMPUTER);
		int allocated = count("EAM_AllocatedDepValue"), related = count("EFI_IntegrationRelation");
		assertNull(postingRun().getError());
		assertEquals(2, count("EAM_AllocatedDepValue") - allocated); // the cards' values, no other row
		assertEquals(1, count("EFI_IntegrationRelation") - related); // the run's voucher
		DataTable runs = TestHost.query("select OID, IsSuccess from EAM_DepreciationPostingRun where CompanyCodeID = ?", COMPANY);
		assertEquals(1, runs.size());
		assertEquals(1, runs.getInt(0, "IsSuccess").intValue());
		long run = runs.getLong(0, "OID");
		// (12000 - 600) / 60 and (3600 - 180) / 36, posted by the run, allocated to the cost center and added to the year values
		String[] depreciation = { "-190", "-95" };
		long[] cards = { LORRY, COMPUTER };
		for (int i = 0; i < 2; i++) {
			DataTable posted = TestHost.query("select OrdinaryDepMoney from EAM_AssetDepValue where AssetCardSOID = ? and FiscalPeriod = 1 and PostingSign = 1 and DepPostRunSOID = ?",
					cards[i], run);
			assertEquals(0, new BigDecimal(depreciation[i]).compareTo(posted.getNumeric(0, "OrdinaryDepMoney")));
			DataTable allocation = TestHost.query("select CostCenterID from EAM_AllocatedDepValue where AssetCardSOID = ? and DepPostRunSOID = ?", cards[i], run);
			assertEquals(COST_CENTER, allocation.getLong(0, "CostCenterID").longValue());
			DataTable year = TestHost.query("select OrdinaryChangeMoney, LastDepreciationPostedPeriod from EAM_YearChange where OID = ?", cards[i] + 2);
			assertEquals(0, new BigDecimal(depreciation[i]).compareTo(year.getNumeric(0, "OrdinaryChangeMoney")));
			assertEquals(1, year.getInt(0, "LastDepreciationPostedPeriod").intValue());
		}
		DataTable voucher = TestHost.query("select h.VoucherTypeID, h.PostingDate, d.AccountID, d.Direction, d.Money from EAM_DepPostingRunVouInfo i"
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
		assertEquals("FIBASIS000", ((MessageException) postingRun().getError()).getCode());
		assertEquals(1, TestHost.query("select count(*) from EAM_DepreciationPostingRun where CompanyCodeID = ?", COMPANY).getInt(0, 0).intValue());
		assertEquals(1, TestHost.query("select count(*) from EFI_VoucherHead where CompanyCodeID = ?", COMPANY).getInt(0, 0).intValue());
	}

	/**
	 * the opening of 2025 (AM_AssetOpenNewFiscalYear, a real run through its background task) after the twelve runs of
	 * 2024 carries each card's year values into 2025 and plans its depreciation of 2025 on them: 12 x -190 and 12 x -95
	 */
	@Test
	public void openingTheNextYearPlansTheDepreciationOfEachCardOnItsNewYearValues() throws Throwable {
		for (int month = 1; month <= 12; month++) {
			long start = 20250001L + month * 100;
			TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2025, ?, ?, ?, ?)",
					PERIODS + 500 + month, PERIODS + 500 + month, PERIODS, month, 2025000 + month, start, start + 27);
			TestHost.sql("insert into EAM_DepreciationPostingRun (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, IsTestRun, IsSuccess) values (?, ?, ?, 2024, ?, 0, 1)",
					B + 500 + month, B + 500 + month, COMPANY, month);
		}
		String end = "update EAM_YearChange set AcqEndMoney = AcqBeginMoney, OrdinaryEndMoney = ? where OID = ?";
		TestHost.sql(end, -2280, LORRY + 2);
		TestHost.sql(end, -855, COMPUTER + 2);
		call("AM_AssetOpenNewFiscalYear", "com.vellelia.erp.fi.am.AssetsBackgroundExecutionFormula.assetsOpenNewFiscalYear", "CompanyCodeID", COMPANY, "NewFiscalYear", 2025,
				"IsTestRun", 0, "ThreadSum", 1, "DefaultNum", 100, "NumAssetsEnableMultiThread", 100);
		TestHost.context().commit();
		DataTable plan = TestHost.query("select count(*), min(OrdinaryDepMoney), max(OrdinaryDepMoney) from EAM_AssetDepValue where FiscalYear = 2025 and PostingSign = 0"
				+ " and AssetCardSOID in (?, ?) group by AssetCardSOID order by AssetCardSOID", LORRY, COMPUTER);
		assertEquals(2, plan.size());
		String[] depreciation = { "-190", "-95" };
		for (int i = 0; i < 2; i++) {
			assertEquals(12, plan.getInt(i, 0).intValue());
			assertEquals(0, new BigDecimal(depreciation[i]).compareTo(plan.getNumeric(i, 1)));
			assertEquals(0, new BigDecimal(depreciation[i]).compareTo(plan.getNumeric(i, 2)));
		}
	}

	/** after a successful run of February and a failed one of March, March is still the period to depreciate */
	@Test
	public void theNextPeriodToDepreciateFollowsTheLastSuccessfulRun() throws Throwable {
		TestHost.sql("insert into EAM_DepreciationPostingRun (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, IsTestRun, IsSuccess) values (?, ?, ?, 2024, 2, 0, 1),"
				+ " (?, ?, ?, 2024, 3, 0, 0)", B + 501, B + 501, COMPANY, B + 502, B + 502, COMPANY);
		String formula = "com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula.";
		assertEquals(3, ((Number) TestHost.call(formula + "getCompanyCodeDepreYearPeriod", COMPANY)).intValue());
		assertEquals(20240331L, ((Number) TestHost.call(formula + "getCompanyCodeDepreDate", COMPANY)).longValue());
	}

	/** the background copy of the lorry (one copy, one thread) gives the copy the starting values of its area; without asset initialisation refused */
	@Test
	public void copyingACardInTheBackgroundGivesTheCopyItsStartingValues() throws Throwable {
		TestHost.sql("update EAM_Initialize set StartingYear = 2024 where CompanyCodeID = ?", COMPANY);
		TestHost.sql("insert into EAM_AssetCard_ParentDep (OID, SOID, POID, DepreciationAreaID, DepreciationKeyID, PlanUseYears, DepStartDate) values (?, ?, ?, ?, ?, 5, 20240101)",
				LORRY + 4, LORRY, LORRY, AREA, KEY);
		assertNull(copy().getError());
		DataTable copied = TestHost.query("select v.AccumulateAcqMoney, v.AccumulateOrdinaryDepMoney, y.FiscalYear from EAM_AssetCard c join EAM_TakeOverValue v"
				+ " on v.AssetCardSOID = c.OID join EAM_YearChange y on y.AssetCardSOID = c.OID where c.CompanyCodeID = ? and c.OID not in (?, ?)", COMPANY, LORRY, COMPUTER);
		assertEquals(1, copied.size());
		assertEquals(0, new BigDecimal("10000000").compareTo(copied.getNumeric(0, 0)));
		assertEquals(0, new BigDecimal("-10001").compareTo(copied.getNumeric(0, 1)));
		assertEquals(2024, copied.getInt(0, 2).intValue());

		TestHost.sql("delete from EAM_Initialize where CompanyCodeID = ?", COMPANY);
		assertEquals("FIBASIS000", ((MessageException) copy().getError()).getCode());
	}

	@Test
	public void theBackgroundCopyLeavesNoThreadBehind() throws Throwable {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		assertNull(copy().getError());
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && !thread.isDaemon()) {
				thread.join(5000);
				assertFalse(thread.getName(), thread.isAlive());
			}
		}
	}

	/** the background copy of the lorry, once, in one thread; the task */
	private static ERPTask copy() throws Throwable {
		call("AM_StructuralDataTest", "com.vellelia.erp.fi.am.AssetsBackgroundExecutionFormula.assetsBatchSetAssetscardData", "AssetCardSOID", LORRY, "NewNumber", "1",
				"ThreadSum", 1, "DefaultNum", 1);
		return lastTask();
	}

	/** a planned run of 2024/1 through its background task, each card a package of its own in one of two threads; the task */
	private static ERPTask postingRun() throws Throwable {
		call("AM_DepreciationPostingRun", "com.vellelia.erp.fi.am.AMBackgroundExecutionMethod.amDepreciationPostRun", "CompanyCodeID", COMPANY, "FiscalYear", 2024,
				"FiscalPeriod", 1, "IsPlannedPostingRun", 1, "DefaultNum", 100, "ThreadSum", 2, "NumAssetsEnableMultiThread", 1);
		return lastTask();
	}

	/** the last background task, after the call's commit */
	private static ERPTask lastTask() throws Throwable {
		TestHost.context().commit();
		ERPTask task = null;
		for (ERPTask each : ERPTaskExecutorService.getTaskMap().values()) {
			if (task == null || Long.parseLong(each.getOID()) > Long.parseLong(task.getOID())) {
				task = each;
			}
		}
		return task;
	}

	private static int count(String table) throws Throwable {
		return TestHost.query("select count(*) from " + table).getInt(0, 0);
	}

	private static void recalculate() throws Throwable {
		call("AM_RecalculateDepValue", FORMULA, "CompanyCodeID", COMPANY, "FiscalYear", 2024);
	}

	/** calls the formula on a new document of the form with the head values (key, value, ...) */
	private static void call(String formKey, String function, Object... headValues) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		for (int i = 0; i < headValues.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) headValues[i], headValues[i + 1]);
		}
		TestHost.call(context, function);
	}
}
