/*
 * setUp builds one company code with monthly periods for 2024 and 2025, one book depreciation area
 * with a straight-line key, four asset cards with 2025 year values, eight transaction types, and
 * the account, ledger and value-string settings that voucher posting reads. Each test then runs
 * one asset formula on a new document dated 2025-06-15 and checks the change rows, year values,
 * card state and voucher lines it writes. Every setup row has an OID between B and B+99999, so
 * tearDown deletes them by range, and it deletes the rows the formulas create by company code or
 * card; setUp calls tearDown first. document() sets the company and dates only on fields the form
 * has, call() runs a formula on such a document, and post() saves the document first for jobs that
 * read it saved.
 */
package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Asset jobs that change cards of 2025 and keep their year values: the post-capitalization of a card of AM_AssetCard
 * (the family of the depreciation run and the card form) and the reversal of that document, the sale without customer
 * of such cards (a single card and a list) and the transfer of a part of a card to another, whose value check reads the
 * sign rules of the depreciation area, each through its voucher of AM_ChangeDetail; the retirement by scrapping and
 * the sale with customer, which take cards of AM_AssetsCard and the retirement period control of their key and post
 * through the older voucher builder that the forms' voucher scheme names.
 */
public class AssetChangeTest {
	/**
	 * Each card takes its own OID, with +1 for its depreciation row and +2 for its 2025 year row;
	 * for example PRESS uses B+100, B+101 and B+102.
	 */
	private static final long B = 8_643_000_000L;
	private static final long COMPANY = B + 1, PERIODS = B + 2, AREA = B + 3, KEY = B + 5, POSTING = B + 8, LEDGER = B + 9, CHART = B + 10, CONTROL = B + 11;
	/**
	 * ACQUISITION is the transaction type of code 100: its group is B+600 and the type is group +
	 * 1.
	 */
	private static final long PRESS = B + 100, PRINTER = B + 200, LATHE = B + 400, DRILL = B + 500, ACQUISITION = B + 601;
	private static final String RETIREMENT = "com.vellelia.erp.fi.am.AssetsRetirementFormula.retirementByScrapping", SALE = "com.vellelia.erp.fi.am.AssetSaleWithCustom.assetSaleWithCustom";
	private static final long CNY = B + 301, ASSETS = B + 700, CONTRA = B + 701, VOUCHER_TYPE = B + 702, DEPRECIATION = B + 706, LOSS = B + 707, REVENUE = B + 708;
	/**
	 * Value string B+730 has details +1 to +3; transaction keys sit at KEYS+1 to +3 with postings
	 * at +6 to +8; the retirement string B+790 has keys +1 to +4, postings +6 to +9 and details
	 * B+771 to B+774.
	 */
	private static final long VALUE_STRING = B + 730, KEYS = B + 740, RETIREMENT_STRING = B + 790, CONSTRUCTION = B + 800;

	@Before
	public void setUp() throws Throwable {
		// Clears leftovers of an earlier broken run before inserting under the same OIDs.
		tearDown();
		TestHost.context().getEnv().setUserID(B + 395); // the voucher's save reads the operator
		// Operator row that matches the user ID set just above.
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'AMTUSER')", B + 395, B + 395);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID, PostPeriodTypeID, AccountChartID, CurrencyID) values (?, ?, 'AMTC', 'am test', ?, ?, ?, ?)",
				COMPANY, COMPANY, PERIODS, POSTING, CHART, CNY);
		// Twelve periods a year, no special periods.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'AMTK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		for (int n = 0; n < 24; n++) { // months of 2024 and 2025
			// For n = 0: year 2024, month 1, FiscalYearPeriod 2024001, StartDate 20240101, EndDate
			// start+30 = 20240131; the OIDs PERIODS+1000 to PERIODS+24000 stay inside the cleared
			// range.
			int year = 2024 + n / 12, month = n % 12 + 1;
			long start = year * 10000L + month * 100 + 1;
			TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, ?, ?, ?, ?, ?)",
					PERIODS + 1000 * (n + 1), PERIODS + 1000 * (n + 1), PERIODS, year, month, year * 1000 + month, start, start + 30);
		}
		// Real area that posts to the general ledger; its depreciation chart B+761 is assigned to
		// the company in voucherSettings.
		TestHost.sql("insert into EAM_DepreciationArea (OID, SOID, Code, Name, IsRealDepreciationArea, PostingInGLAccount, NetBookValueMoney, DepreciationChartID)"
				+ " values (?, ?, 'AM01', 'book', 1, 1, 0, ?)", AREA, AREA, B + 761);
		TestHost.sql("insert into EAM_CutOffRate (OID, SOID, Code, Name, CutOffRate) values (?, ?, 'AM0', 'none', 0)", B + 4, B + 4);
		TestHost.sql("insert into EAM_DepreciationKey (OID, SOID, Code, Name, CutOffRateID) values (?, ?, 'AMLN', 'straight line', ?)", KEY, KEY, B + 4);
		TestHost.sql("insert into EAM_BasicMethod (OID, SOID, Code, Name, CalculationMethod) values (?, ?, 'AM01', 'ordinary', 1)", B + 6, B + 6);
		TestHost.sql("insert into EAM_MultilevelMethod (OID, SOID, Code, Name, BaseValueForDep, IsCalPercentRemainUseLife) values (?, ?, 'AM01', 'acquisition', 1, 0)", B + 7, B + 7);
		// Period control 1 for acquisition, subsequent acquisition, retirement and transfer.
		TestHost.sql("insert into EAM_PeriodControlMethod (OID, SOID, Code, Name, AcqPeriodControl, SubsequentAcqPeriodControl, RetirementPeriodControl, TransferPeriodControl)"
				+ " values (?, ?, 'AM01', 'month', 1, 1, 1, 1)", CONTROL, CONTROL);
		// Sequence 1 of the key ties the basic method, the multilevel method and the period
		// control method together; no declining-balance method.
		TestHost.sql("insert into EAM_DepreciationKeyDtl (OID, SOID, POID, Sequence, BasicMethodID, MultilevelMethodID, PeriodControlMethodID, DecliningBalanceMethodID)"
				+ " values (?, ?, ?, 1, ?, ?, ?, 0)", KEY + 10, KEY, KEY, B + 6, B + 7, CONTROL);
		// Takeover at 2024 period 12, with 2025 as both the current and the open year, so the jobs
		// post into 2025.
		TestHost.sql("insert into EAM_Initialize (OID, SOID, CompanyCodeID, InitYear, InitPeriod, CurrentYear, OpenYear) values (?, ?, ?, 2024, 12, 2025, 2025)",
				COMPANY + 20, COMPANY + 20, COMPANY);
		// cards in use since 2024-03-01 with their 2025 values: of AM_AssetCard a press and a printer, of AM_AssetsCard a lathe of 2 pieces and a drill
		card(PRESS, 1, "24000");
		card(PRINTER, 1, "9000");
		// Each array is {card OID, pieces, 2025 value}; its year row has the begin and end values
		// of acquisition and APC all equal to that value.
		for (long[] card : new long[][] { { LATHE, 2, 12000 }, { DRILL, 1, 5000 } }) {
			TestHost.sql("insert into EAM_AssetsCard (OID, SOID, CompanyCodeID, AssetsCardStatus, AssetsNo, AssetsQuantity, CapitalizationDate, FirstAcquisitionDate)"
					+ " values (?, ?, ?, 1, ?, ?, 20240301, 20240301)", card[0], card[0], COMPANY, "AMT" + card[0], card[1]);
			TestHost.sql("insert into EAM_AssetsCard_Depreciation (OID, SOID, POID, DepreciationAreaID, DepreciationKeyID, UseLife, DepStartDate) values (?, ?, ?, ?, ?, 10, 20240301)",
					card[0] + 1, card[0], card[0], AREA, KEY);
			TestHost.sql("insert into EAM_YearChange (OID, SOID, AssetsCardID, DepreciationAreaID, FiscalYear, CompanyCodeID, CurrencyID, AcqBeginningMoney, AcqEndMoney,"
					+ " APCBeginningMoney, APCEndMoney) values (?, ?, ?, ?, 2025, ?, ?, ?, ?, ?, ?)", card[0] + 2, card[0] + 2, card[0], AREA, COMPANY, CNY, card[2], card[2],
					card[2], card[2]);
		}
		// transaction types: acquisition 100 (debit), retirements (credit, closing the asset, line category 1)
		String[] codes = { "100", "200", "210", "220", "230", "260", "275", "290" };
		// Code 100 (i = 0) is the acquisition: classification 1, debit, not closing, control group
		// "1". Every other code is a credit that closes the asset: classification 2, group "3",
		// category "1". Codes 230 and 260 are also flagged as current-year acquisition. Group OID
		// is B+600+2i with its type at +1, so code 200 gets type B+603.
		for (int i = 0; i < codes.length; i++) {
			long group = B + 600 + i * 2;
			int classification = i == 0 ? 1 : 2;
			TestHost.sql("insert into EAM_TransactionTypeGroup (OID, SOID, Code, Name, Classification, IsCurrentYearAcqTransaction, PeriodControlGroup, TransTypeCate)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?)", group, group, "G" + codes[i], codes[i], classification, i == 4 || i == 5 ? 1 : 0, i == 0 ? "1" : "3", i == 0 ? "0" : "1");
			TestHost.sql("insert into EAM_TransactionType (OID, SOID, ClientID, Code, Name, TransactionTypeGroupID, BusinessTypeGroupID, IsCloseFixedAssets, IsDebitBusiness,"
					+ " IsCreditBusiness, VoucherTypeID) values (?, ?, 0, ?, ?, ?, ?, ?, ?, ?, ?)", group + 1, group + 1, codes[i], codes[i], group, group, i == 0 ? 0 : 1,
					i == 0 ? 1 : 0, i == 0 ? 0 : 1, VOUCHER_TYPE);
		}
		// Posting settings live apart from the asset master data set up above.
		voucherSettings();
	}

	/**
	 * the voucher of AM_ChangeDetail in the leading ledger of 2025: lines AMTYPE1_0 and AMTYPE2_1 by one value string,
	 * the card's acquisition value (YACQ), its accumulated depreciation (YDPO) and the rest against the contra account (YPWO)
	 */
	private static void voucherSettings() throws Throwable {
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'AMTC', 'am yuan')", CNY, CNY);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'AMTPP')", POSTING, POSTING);
		// Opens periods 1 to 12 of 2025 for account type '+'.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod)"
				+ " values (?, ?, ?, ?, '+', 2025, 1, 2025, 12)", POSTING + 20, POSTING, POSTING, POSTING);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'AMT0L', 'am leading', 1, 1)", LEDGER, LEDGER);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'AMTM', 'am average')", LEDGER + 21, LEDGER + 21);
		// The leading ledger's row for the company: first currency CNY, currency type 10, rate
		// type LEDGER+21.
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, PostPeriodTypeID, FirstCurrencyID, FirstCurrencyType, FirstExchRateTypeID, FirstSourceCurrencyType)"
				+ " values (?, ?, ?, ?, ?, ?, 10, ?, 1)", LEDGER + 20, LEDGER, LEDGER, COMPANY, POSTING, CNY, LEDGER + 21);
		// Five accounts in CHART, each with a company-code row at account+50 that has no
		// reconciliation type and posts without a tax code.
		for (long account : new long[] { ASSETS, CONTRA, DEPRECIATION, LOSS, REVENUE }) {
			TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", account, account, "AMT" + account, "AMT" + account,
					"AMT" + account, CHART);
			TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, AccountCurrencyID, TaxCategory, IsPostingWithoutTaxCode)"
					+ " values (?, ?, ?, ?, '', ?, '_', 1)", account + 50, account, account, COMPANY, CNY);
		}
		TestHost.sql("insert into EAM_AssignDepChartToCpyCode (OID, SOID, CompanyCodeID, DepreciationChartID) values (?, ?, ?, ?)", B + 760, B + 760, COMPANY, B + 761);
		// Account determination for CHART and AREA: ASSETS as production cost, CONTRA as its
		// contra account, LOSS for both the retirement loss and the loss on sale, and REVENUE for
		// sales revenue. The next statement adds DEPRECIATION as the accumulated ordinary
		// depreciation account.
		TestHost.sql("insert into EGS_AMDeterminaAccountHead (OID, SOID, AccountChartID, AccountAllocationID, DepreciationChartID, DepreciationAreaID) values (?, ?, ?, 0, ?, ?)",
				B + 762, B + 762, CHART, B + 761, AREA);
		TestHost.sql("insert into EGS_AMDeterminaAccountBal (OID, SOID, POID, ProductionCostAccountID, ContraAccountID, ProductionCost, AssetsRetirementLoss, SalesRevenueAccount,"
				+ " LossOnSalesOfAssets) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", B + 763, B + 762, B + 762, ASSETS, CONTRA, ASSETS, LOSS, REVENUE, LOSS);
		TestHost.sql("insert into EGS_AMDeterminaAccountDepre (OID, SOID, POID, AccumlaDep4OrdDepAccountID) values (?, ?, ?, ?)", B + 764, B + 762, B + 762, DEPRECIATION);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, Enable) values (?, ?, 'AMTA', 'am asset', 1, 1)", VOUCHER_TYPE, VOUCHER_TYPE);
		// Inserted only when no RFBU row exists yet; the range delete in tearDown then removes
		// only this inserted row.
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name) select ?, ?, 'RFBU', 'RFBU' from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'RFBU')", B + 705, B + 705);
		// Key 40 debits (+1) and key 50 credits (-1), and each is the other's reversal key.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID, IsGLAccount) values (?, ?, '40', 'debit', 'S', 1, ?, 1),"
				+ " (?, ?, '50', 'credit', 'S', -1, ?, 1)", B + 703, B + 703, B + 704, B + 704, B + 704, B + 703);
		TestHost.sql("insert into EGS_ValueStringDeterminate (OID, SOID, Code) values (?, ?, 'AM_CHANGEDETAIL')", B + 710, B + 710);
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, 'AMTACQ')", VALUE_STRING, VALUE_STRING);
		String[] lines = { "AMTYPE1_0", "AMTYPE2_1" }, keys = { "YACQ", "YDPO", "YPWO" };
		// Both line IDs of AM_CHANGEDETAIL map to the same value string, in sequence 1 and 2.
		for (int n = 1; n <= 2; n++) {
			TestHost.sql("insert into EGS_IntegrationValueStrLID (OID, SOID, Code, Name) values (?, ?, ?, ?)", B + 719 + n, B + 719 + n, lines[n - 1], lines[n - 1]);
			TestHost.sql("insert into EGS_ValueStringDeterminateDtl (OID, SOID, POID, TransType, IntegrationValueStrLIDID, ValueStringID, Sequence)"
					+ " values (?, ?, ?, 'AM_CHANGEDETAIL', ?, ?, ?)", B + 710 + n, B + 710, B + 710, B + 719 + n, VALUE_STRING, n);
		}
		// Each key's PostMethod is its class under the am package, named by the key's code; every
		// key posts debit with 40 and credit with 50, and the value-string details keep counter
		// order 1 to 3.
		for (int n = 1; n <= 3; n++) {
			TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?, ?, ?, 0, ?)", KEYS + n, KEYS + n, keys[n - 1],
					"com.vellelia.erp.basis.integration.transactionkey.am." + keys[n - 1]);
			TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?)", KEYS + n + 5,
					KEYS + n + 5, KEYS + n, B + 703, B + 704);
			TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation) values (?, ?, ?, ?, ?, 0, 0)",
					VALUE_STRING + n, VALUE_STRING, VALUE_STRING, KEYS + n, n);
		}
		// the older builder's scheme of the retirement and the sale: line AMType2_1 of AM_ChangeDetail (EGS_T169W), the
		// asset value (YACQ) against the retirement loss (YLPR) or the revenue (YSRC) and the loss on the sale (YLSA)
		for (String form : new String[] { "AM_ASSETRETIREMENTBYSCRAPPING", "AM_ASSETSALEWITHCUSTOM" }) {
			// Scheme B+780 for the scrapping form and B+781 for the sale form.
			long oid = B + (form.contains("SALE") ? 781 : 780);
			TestHost.sql("insert into EGS_BillValueString (OID, SOID, Code, MoveControlMethod) values (?, ?, ?, 'com.vellelia.erp.basis.integration.GLVchFmAAVch')", oid, oid, form);
		}
		// Line AMType2_1 resolves to RETIREMENT_STRING through this table.
		TestHost.sql("insert into EGS_T169W (OID, SOID, TransType, LID, MoveControl, ValueStringID) values (?, ?, 'AM_CHANGEDETAIL', 'AMType2_1', 0, ?)", B + 785, B + 785,
				RETIREMENT_STRING);
		TestHost.sql("insert into EAM_AsgDepChartToCompanyCode (OID, SOID, CompanyCodeID, DepreciationChartID) values (?, ?, ?, ?)", B + 786, B + 786, COMPANY, B + 761);
		TestHost.sql("insert into BK_AccountChart (OID, SOID, Code, Name) values (?, ?, 'AMTCH', 'am chart')", CHART, CHART);
		TestHost.sql("insert into EGS_ValueString (OID, SOID, Code) values (?, ?, 'AMTRET')", RETIREMENT_STRING, RETIREMENT_STRING);
		String[] older = { "YACQ", "YLPR", "YSRC", "YLSA" };
		for (int n = 1; n <= 4; n++) {
			// Key codes replace the leading Y with Z (YACQ becomes ZACQ), while PostMethod keeps
			// the Y name under the transKeyAM package.
			TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?, ?, ?, 0, ?)", RETIREMENT_STRING + n,
					RETIREMENT_STRING + n, "Z" + older[n - 1].substring(1), "com.vellelia.erp.basis.integration.transKeyAM." + older[n - 1]);
			TestHost.sql("insert into EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?, ?, ?, ?, ?)", RETIREMENT_STRING + n + 5,
					RETIREMENT_STRING + n + 5, RETIREMENT_STRING + n, B + 703, B + 704);
			TestHost.sql("insert into EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation) values (?, ?, ?, ?, ?, 0, 0)",
					RETIREMENT_STRING - 20 + n, RETIREMENT_STRING, RETIREMENT_STRING, RETIREMENT_STRING + n, n);
		}
	}

	/** a card of AM_AssetCard in use with its book depreciation area of 10 years and its 2025 values */
	private static void card(long oid, int quantity, String value) throws Throwable {
		// Status 1 means the card is in use; main number is "AMT" plus the OID, and the sub number
		// is '0'.
		TestHost.sql("insert into EAM_AssetCard (OID, SOID, CompanyCodeID, AssetCardStatus, MainAssetNumber, SubAssetNumber, AssetQuantity, CapitalizationDate, FirstAcquisitionDate)"
				+ " values (?, ?, ?, 1, ?, '0', ?, 20240301, 20240301)", oid, oid, COMPANY, "AMT" + oid, quantity);
		// Ten planned years, no extra periods, depreciation from 2024-03-01.
		TestHost.sql("insert into EAM_AssetCard_Depreciation (OID, SOID, POID, DepreciationAreaID, DepreciationKeyID, PlanUseYears, PlanUsePeriods, DepStartDate)"
				+ " values (?, ?, ?, ?, ?, 10, 0, 20240301)", oid + 1, oid, oid, AREA, KEY);
		// The value arrives as a string for the amount columns; begin and end values of
		// acquisition and APC are all equal.
		TestHost.sql("insert into EAM_YearChange (OID, SOID, AssetCardSOID, DepreciationAreaID, FiscalYear, CompanyCodeID, CurrencyID, AcqBeginMoney, AcqEndMoney, APCBeginMoney,"
				+ " APCEndMoney) values (?, ?, ?, ?, 2025, ?, ?, ?, ?, ?, ?)", oid + 2, oid + 2, oid, AREA, COMPANY, CNY, value, value, value, value);
	}

	@After
	public void tearDown() throws Throwable {
		// Undoes the user ID that setUp set on the shared context.
		TestHost.context().getEnv().setUserID(0L);
		// Child rows are deleted through subqueries on their heads, so these statements must run
		// before the loop below removes the heads.
		TestHost.sql("delete from EFI_VoucherDtl_Entry where SOID in (select OID from EFI_VoucherHead where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EFI_IntegrationRelation where TargetSOID in (select OID from EFI_VoucherHead where CompanyCodeID = ?)", COMPANY);
		// Change rows of AM_AssetsCard cards are deleted by card, because they may carry no
		// company code.
		TestHost.sql("delete from EAM_ChangeDetail where AssetsCardID in (?, ?, ?)", LATHE, DRILL, CONSTRUCTION);
		TestHost.sql("delete from EAM_ScrappingAssetsList where SOID in (select OID from EAM_AssetRetirementByScrapping where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EAM_SaleAssetsList where SOID in (select OID from EAM_AssetSaleWithCustom where CompanyCodeID = ?)", COMPANY);
		// Rows the formulas wrote get OIDs outside the range, so they are deleted by company code.
		for (String table : new String[] { "EFI_VoucherHead", "EFI_VoucherDtl", "EAM_ChangeDetail", "EAM_YearChange", "EAM_AssetDepValue", "EAM_AssetsDepValue",
				"EAM_AssetRetirementByScrapping", "EAM_AssetSaleWithCustom", "EAM_SettlementOfAucDetail", "EAM_Construction_Execute" }) {
			TestHost.sql("delete from " + table + " where CompanyCodeID = ?", COMPANY);
		}
		String[] tables = { "SYS_Operator", "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList", "EAM_DepreciationArea", "EAM_CutOffRate", "EAM_DepreciationKey", "EAM_BasicMethod",
				"EAM_MultilevelMethod", "EAM_PeriodControlMethod", "EAM_DepreciationKeyDtl", "EAM_Initialize", "EAM_AssetCard", "EAM_AssetCard_Depreciation", "EAM_AssetsCard",
				"EAM_AssetsCard_Depreciation", "EAM_TransactionTypeGroup", "EAM_TransactionType", "BK_Currency", "EFI_PostPeriodType", "EFI_OpenClosePostPeriod", "EFI_Ledger",
				"BK_ExchangeRateType", "EFI_LedgerDtl", "BK_Account", "EFI_Account_CpyCodeDtl", "EAM_AssignDepChartToCpyCode", "EGS_AMDeterminaAccountHead",
				"EGS_AMDeterminaAccountBal", "EGS_AMDeterminaAccountDepre", "BK_VoucherType", "EGS_BusinessTransaction", "EFI_PostingKey", "EGS_ValueStringDeterminate",
				"EGS_ValueString", "EGS_IntegrationValueStrLID", "EGS_ValueStringDeterminateDtl", "EGS_TransactionKey", "EGS_TransactionPosting", "EGS_ValueStringDtl",
				"EGS_BillValueString", "EGS_T169W", "EAM_AsgDepChartToCompanyCode", "BK_AccountChart", "EAM_MSettlementRuleDtl", "EAM_ConstructionRuleRelation",
				"EAM_DefineTransVarDtl" };
		for (String table : tables) {
			// Every row inserted by setUp, card() or a test body has an OID in this range.
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99999);
		}
	}

	@Test
	public void aPostCapitalizationAddsToTheYearValuesOfTheCardAndPostsItsVoucher() throws Throwable {
		postCapitalization(PRESS, "1200");
		// 1200 from 2024-03-01 on, 10 years: 15 months of depreciation up to 2025-06, -150
		DataTable change = TestHost.query("select FiscalYear, ChangeMoney, ProAccOrdDepPastYearMoney from EAM_ChangeDetail where AssetCardSOID = ?", PRESS);
		assertEquals(1, change.size());
		assertEquals(2025, change.getInt(0, "FiscalYear").intValue());
		assertAmount("1200", change.getNumeric(0, "ChangeMoney"));
		assertAmount("-150", change.getNumeric(0, "ProAccOrdDepPastYearMoney"));
		// 24000 + 1200 = 25200 at year end, with -150 of past depreciation carried along.
		assertYear(PRESS, "1200", "25200", "-150");
		// Assets debit 1200, accumulated depreciation credit 150, and contra credit the remaining
		// 1200 - 150 = 1050.
		assertVoucher(new long[] { ASSETS, DEPRECIATION, CONTRA }, new int[] { 1, -1, -1 }, new String[] { "1200", "150", "1050" });
	}

	@Test
	public void aReversalOfAPostCapitalizationTakesItOffTheYearValues() throws Throwable {
		postCapitalization(PRESS, "1200");
		// The business document of the post-capitalization, which the reversal needs as its
		// source.
		long document = TestHost.query("select BusinessDocumentSOID from EAM_ChangeDetail where AssetCardSOID = ?", PRESS).getLong(0, 0);
		call("AM_ReversalPostingSpecification", "com.vellelia.erp.fi.am.NormalAssetDocumentReversalFormula.normalAssetDocReversal", "BusinessDocumentSOID", document,
				"BusinessDocumentFormKey", "AM_PostCapitalization", "PostingDate", 20250620L, "FiscalYear", 2025, "PostingPeriod", 6);
		// Two rows carry a reversal link; the later one is the reversal itself, with -1200 and
		// ReversalSign 1.
		DataTable reversal = TestHost.query("select ChangeMoney, ReversalSign from EAM_ChangeDetail where AssetCardSOID = ? and ReversalDetailID > 0 order by OID", PRESS);
		assertEquals(2, reversal.size());
		assertAmount("-1200", reversal.getNumeric(1, "ChangeMoney"));
		assertEquals(1, reversal.getInt(1, "ReversalSign").intValue());
		// Back to the card's original state; "0" requires a stored zero, because assertAmount
		// fails on null here.
		assertYear(PRESS, "0", "24000", "0");
		// the voucher of the post-capitalization, found by its integration relation, reversed by a voucher of negated lines
		DataTable vouchers = TestHost.query("select OID, IsReversed, ReversalDocumentSOID from EFI_VoucherHead where CompanyCodeID = ? order by OID", COMPANY);
		assertEquals(2, vouchers.size());
		assertEquals(1, vouchers.getInt(0, "IsReversed").intValue());
		assertEquals(vouchers.getLong(0, "OID"), vouchers.getLong(1, "ReversalDocumentSOID"));
		DataTable lines = TestHost.query("select Money from EFI_VoucherDtl_Entry where SOID = ? order by OID", vouchers.getLong(1, "OID"));
		assertEquals(3, lines.size());
		// The first line negates the assets debit of 1200.
		assertAmount("-1200", lines.getNumeric(0, "Money"));
	}

	@Test
	public void aSaleWithoutCustomerOfSeveralCardsRetiresEachAndPostsOneVoucher() throws Throwable {
		RichDocumentContext context = document("AM_AssetSaleWithCustom", "IsMultipleAsset", 1);
		for (long card : new long[] { PRESS, PRINTER }) {
			// appendDetail returns the index of the new row, which the next line fills.
			int row = context.getRichDocument().appendDetail("EAM_SaleAssetsList");
			context.getRichDocument().get("EAM_SaleAssetsList").setLong(row, "MultipleAssetCardSOID", card);
		}
		TestHost.call(context, "com.vellelia.erp.fi.am.AssetSaleWithoutCustomerFormula.assetSaleWithoutCustomer");
		// Each card's whole 2025 value leaves it, with nothing left at year end.
		assertYear(PRESS, "-24000", "0", "0");
		assertYear(PRINTER, "-9000", "0", "0");
		DataTable cards = TestHost.query("select AssetCardStatus, AssetQuantity, DeactivationDate from EAM_AssetCard where OID in (?, ?)", PRESS, PRINTER);
		for (int i = 0; i < 2; i++) {
			// Status 2, no pieces left, and the deactivation date taken from the document date
			// that document() sets.
			assertEquals(2, cards.getInt(i, "AssetCardStatus").intValue());
			assertAmount("0", cards.getNumeric(i, "AssetQuantity"));
			assertEquals(20250615L, cards.getLong(i, "DeactivationDate").longValue());
		}
		// Per card, assets credit and contra debit of its full value, in the order the cards were
		// listed.
		assertVoucher(new long[] { ASSETS, CONTRA, ASSETS, CONTRA }, new int[] { -1, 1, -1, 1 }, new String[] { "24000", "24000", "9000", "9000" });
	}

	@Test
	public void aSaleWithoutCustomerOfOneCardListsItWithTheCompanysCurrency() throws Throwable {
		call("AM_AssetSaleWithCustom", "com.vellelia.erp.fi.am.AssetSaleWithoutCustomerFormula.assetSaleWithoutCustomer", "IsMultipleAsset", 0, "AssetCardSOID", PRINTER);
		assertYear(PRINTER, "-9000", "0", "0");
		// The unsold card is untouched: change and past depreciation may be null or zero, and the
		// end value stays 24000.
		assertYear(PRESS, null, "24000", null);
		assertVoucher(new long[] { ASSETS, CONTRA }, new int[] { -1, 1 }, new String[] { "9000", "9000" });
	}

	@Test
	public void aRetirementByScrappingOfACardInAListPostsItsValueAgainstTheRetirementLoss() throws Throwable {
		// The list form; post saves the document before the scrapping job reads it.
		RichDocumentContext context = document("AM_AssetRetirementByScrapping", "IsMultipleAsset", 1);
		int row = context.getRichDocument().appendDetail("EAM_ScrappingAssetsList");
		context.getRichDocument().get("EAM_ScrappingAssetsList").setLong(row, "AssetsCardID", DRILL);
		post(context, RETIREMENT);
		// No revenue on a scrapping, so RetmtRev may be null or zero.
		assertRetired(DRILL, "-5000", null, "0");
		// Assets credit 5000 against a retirement loss debit of 5000.
		assertVoucher(new long[] { ASSETS, LOSS }, new int[] { -1, 1 }, new String[] { "5000", "5000" });
	}

	@Test
	public void aRetirementOfMorePiecesThanTheCardHoldsIsRefused() throws Throwable {
		try {
			// 3 pieces asked of a lathe that holds 2; the refusal is checked by its exact message
			// text.
			call("AM_AssetRetirementByScrapping", RETIREMENT, "AssetCardID", LATHE, "Quantity", 3, "TransactRelatesToPrioryearAcq", 1);
			fail("3 of 2 pieces");
		} catch (Exception expected) {
			assertEquals("部分报废时数量的输入值不可超过资产本身的数量值，请检查后重新输入", expected.getMessage());
		}
		// The refusal leaves no change row behind.
		assertEquals(0, TestHost.query("select count(*) from EAM_ChangeDetail where AssetsCardID = ?", LATHE).getInt(0, 0).intValue());
	}

	@Test
	public void aSaleWithCustomerOfACardForItsRevenueAndOfACardListPostsTheRevenueAndTheLoss() throws Throwable {
		// Single card with a manual revenue of 3000, saved and posted like the list case that
		// follows.
		post(document("AM_AssetSaleWithCustom", "AssetCardID", DRILL, "IsManualRevenue", 1, "ManualRevenueMoney", new BigDecimal("3000")), SALE);
		assertRetired(DRILL, "-5000", "3000", "0");
		RichDocumentContext context = document("AM_AssetSaleWithCustom", "IsMultipleAsset", 1);
		int row = context.getRichDocument().appendDetail("EAM_SaleAssetsList");
		context.getRichDocument().get("EAM_SaleAssetsList").setLong(row, "AssetsCardID", LATHE);
		// In the list, the revenue is set per row through RetmtRev.
		context.getRichDocument().get("EAM_SaleAssetsList").setNumeric(row, "RetmtRev", new BigDecimal("2000"));
		post(context, SALE);
		assertRetired(LATHE, "-12000", "2000", "0");
		// each card's value off against its revenue and the loss: 5000 = 3000 + 2000, 12000 = 2000 + 10000
		assertVoucher(new long[] { ASSETS, REVENUE, LOSS, ASSETS, REVENUE, LOSS }, new int[] { -1, 1, 1, -1, 1, 1 },
				new String[] { "5000", "3000", "2000", "12000", "2000", "10000" });
	}

	@Test
	public void aSettlementOfAnAssetUnderConstructionStoresItsTwoSettlementRowsOnly() throws Throwable {
		// the asset under construction with 3000 undistributed of an acquisition, settled by a rule of 100 % to the drill
		TestHost.sql("insert into EAM_AssetsCard (OID, SOID, CompanyCodeID, AssetsCardStatus, AssetsNo, AssetsQuantity, CapitalizationDate, FirstAcquisitionDate)"
				+ " values (?, ?, ?, 1, 'AMTAUC', 1, 20250301, 20250301)", CONSTRUCTION, CONSTRUCTION, COMPANY);
		TestHost.sql("insert into EAM_AssetsCard_Depreciation (OID, SOID, POID, DepreciationAreaID, DepreciationKeyID, UseLife, DepStartDate) values (?, ?, ?, ?, ?, 10, 20250301)",
				CONSTRUCTION + 1, CONSTRUCTION, CONSTRUCTION, AREA, KEY);
		// The year row sets both card columns, AssetsCardID and AssetCardSOID, to the same OID;
		// the acquisition end value is 3000.
		TestHost.sql("insert into EAM_YearChange (OID, SOID, AssetsCardID, AssetCardSOID, DepreciationAreaID, FiscalYear, CompanyCodeID, CurrencyID, AcqBeginningMoney,"
				+ " AcqEndMoney, APCBeginningMoney, APCEndMoney) values (?, ?, ?, ?, ?, 2025, ?, ?, 0, 3000, 0, 3000)", CONSTRUCTION + 6, CONSTRUCTION + 6, CONSTRUCTION,
				CONSTRUCTION, AREA, COMPANY, CNY);
		// The acquisition change row, not reversed, whose 3000 undistributed is what the
		// settlement moves.
		TestHost.sql("insert into EAM_ChangeDetail (OID, SOID, AssetsCardID, CompanyCodeID, DepreciationAreaID, AssetValueDate, ReversalDetailID, UndistributedMoney)"
				+ " values (?, ?, ?, ?, ?, 20250301, 0, 3000)", CONSTRUCTION + 2, CONSTRUCTION + 2, CONSTRUCTION, COMPANY, AREA);
		// Rule CONSTRUCTION+3 sends 100 % to DRILL; the relation row links card, change row and
		// rule with RowStatus 1.
		TestHost.sql("insert into EAM_MSettlementRuleDtl (OID, SOID, SelReceiverID, Percentage) values (?, ?, ?, 100)", CONSTRUCTION + 4, CONSTRUCTION + 3, DRILL);
		TestHost.sql("insert into EAM_ConstructionRuleRelation (OID, SOID, AssetsCardID, ChangeDetailID, DepreciationArea, RowStatus, RuleID) values (?, ?, ?, ?, ?, 1, ?)",
				CONSTRUCTION + 5, CONSTRUCTION + 5, CONSTRUCTION, CONSTRUCTION + 2, AREA, CONSTRUCTION + 3);
		for (String code : new String[] { "345", "346" }) {
			// Code 345 gets group CONSTRUCTION+10 and code 346 gets CONSTRUCTION+12, with their
			// types at +1; 345 is the credit (classification 2) and 346 the debit (classification
			// 1).
			long group = CONSTRUCTION + 10 + Long.parseLong(code) * 2 - 690;
			TestHost.sql("insert into EAM_TransactionTypeGroup (OID, SOID, Code, Name, Classification) values (?, ?, ?, ?, ?)", group, group, "G" + code, code,
					code.equals("345") ? 2 : 1);
			TestHost.sql("insert into EAM_TransactionType (OID, SOID, ClientID, Code, Name, TransactionTypeGroupID, BusinessTypeGroupID, IsDebitBusiness, IsCreditBusiness,"
					+ " VoucherTypeID) values (?, ?, 0, ?, ?, ?, ?, ?, ?, ?)", group + 1, group + 1, code, code, group, group, code.equals("346") ? 1 : 0, code.equals("345") ? 1 : 0,
					VOUCHER_TYPE);
		}
		// The construction form's scheme names the same voucher builder as the retirement and sale
		// forms.
		TestHost.sql("insert into EGS_BillValueString (OID, SOID, Code, MoveControlMethod) values (?, ?, 'AM_CONSTRUCTION_EXECUTE', 'com.vellelia.erp.basis.integration.GLVchFmAAVch')",
				CONSTRUCTION + 20, CONSTRUCTION + 20);
		for (long card : new long[] { CONSTRUCTION, DRILL }) { // the cards as the recalculation of their depreciation reads them (AM_AssetCard)
			TestHost.sql("insert into EAM_AssetCard (OID, SOID, CompanyCodeID, AssetCardStatus, MainAssetNumber, SubAssetNumber) values (?, ?, ?, 1, ?, '0')", card, card, COMPANY,
					"AMT" + card);
		}
		post(document("AM_Construction_Execute", "AssetsCardID", CONSTRUCTION), "com.vellelia.erp.fi.am.AssetsChangeFormula.change_ConstructionInProgress");
		// The third column counts the rows of the same settlement document (same SOID), so it
		// shows the size of the whole document.
		DataTable rows = TestHost.query("select AssetsCardID, ChangeMoney, (select count(*) from EAM_SettlementOfAucDetail d where d.SOID = s.SOID) from EAM_SettlementOfAucDetail s"
				+ " where CompanyCodeID = ? order by ChangeMoney", COMPANY);
		assertEquals(2, rows.size());
		assertEquals(CONSTRUCTION, rows.getLong(0, "AssetsCardID").longValue());
		assertAmount("-3000", rows.getNumeric(0, "ChangeMoney"));
		assertEquals(DRILL, rows.getLong(1, "AssetsCardID").longValue());
		// The document holds exactly these two rows: -3000 leaving the construction card and the
		// drill's receiving row.
		assertEquals(2, rows.getInt(1, 2).intValue());
	}

	/**
	 * a transfer of 25 % and 1 piece of a lathe of 20000 with -3600 depreciated to the printer: the value check of the cards
	 * reads the rule of the area's OrdinaryDepreciation, 0 (no negative values) refuses it, 1 (negative values only) passes
	 */
	@Test
	public void aTransferOfAPartOfACardWithDepreciationIsCheckedByTheSignRuleOfItsArea() throws Throwable {
		// The transfer's source card: B+900 with 4 pieces and 20000, its depreciation row at B+901
		// and its year row at B+902.
		card(B + 900, 4, "20000");
		TestHost.sql("update EAM_YearChange set OrdinaryDepBeginMoney = -3600, OrdinaryEndMoney = -3600 where OID = ?", B + 902);
		// Code 200 (B+603) and the acquisition each name themselves as their same-year type; the
		// variant B+910 pairs them as retirement and acquisition.
		TestHost.sql("update EAM_TransactionType set SameYearTransactionTypeID = OID where OID in (?, ?)", B + 603, ACQUISITION);
		TestHost.sql("insert into EAM_DefineTransVarDtl (OID, SOID, RetirementTransactionTypeID, AcquisitionTransactionTypeID) values (?, ?, ?, ?)", B + 910, B + 910, B + 603,
				ACQUISITION);
		// 25 % and 1 piece go to PRINTER, marked as a purchase of an earlier year.
		Object[] transfer = { "TransferAssetCardSOID", B + 900, "ReceiveAssetCardSOID", PRINTER, "DefineTransportVariantID", B + 910, "Percentage", 25, "AssetQuantity",
				BigDecimal.ONE, "IsLastYearPurchase", 1, "VoucherDate", 20250615L };
		String function = "com.vellelia.erp.fi.am.TransmissionFormula.assetsChangeByTransMInCompany";
		try {
			// setUp gives the area no OrdinaryDepreciation value; this first call is expected to
			// be refused with this message code.
			call("AM_TransMInCompany", function, transfer);
			fail("rule 0 of the depreciation");
		} catch (MessageException expected) {
			assertEquals("ASSETSYSTEMCONFIGURATIONFORMULA003", expected.getCode());
		}
		// Discards whatever the refused call wrote before the rule changes.
		TestHost.context().rollback();
		TestHost.sql("update EAM_DepreciationArea set OrdinaryDepreciation = 1 where OID = ?", AREA);
		call("AM_TransMInCompany", function, transfer);
		TestHost.context().commit();
		// Ordered by card SOID, so PRINTER (B+200) comes before B+900.
		DataTable rows = TestHost.query("select AcquistitionValueMoney, ProAccOrdDepPastYearMoney from EAM_ChangeDetail where AssetCardSOID in (?, ?) order by AssetCardSOID",
				PRINTER, B + 900);
		assertEquals(2, rows.size());
		// 25 % of 20000 is 5000 and 25 % of -3600 is -900: the receiver gets +5000 and -900, and
		// the source the opposite signs.
		String[] money = { "5000", "-900", "-5000", "900" };
		for (int i = 0; i < 4; i++) {
			// i/2 picks the row and i%2 the column, so the four values run across the two rows.
			assertAmount(money[i], rows.getNumeric(i / 2, i % 2));
		}
	}

	/** the change row of the card of AM_AssetsCard in 2025 (its retirement revenue) and the card's end value of the year */
	private static void assertRetired(long card, String change, String revenue, String end) throws Throwable {
		// Exactly one change row per card is expected.
		DataTable row = TestHost.query("select ChangeFiscalYear, ChangeMoney, RetmtRev from EAM_ChangeDetail where AssetsCardID = ?", card);
		assertEquals(1, row.size());
		assertEquals(2025, row.getInt(0, "ChangeFiscalYear").intValue());
		assertAmount(change, row.getNumeric(0, "ChangeMoney"));
		assertAmount(revenue, row.getNumeric(0, "RetmtRev"));
		DataTable year = TestHost.query("select AcqYearChangeMoney, AcqEndMoney from EAM_YearChange where AssetsCardID = ? and FiscalYear = 2025", card);
		assertAmount(change, year.getNumeric(0, "AcqYearChangeMoney"));
		assertAmount(end, year.getNumeric(0, "AcqEndMoney"));
	}

	/** saves the new document through the form's save, as the user does, and calls the job on the saved document */
	private static void post(RichDocumentContext context, String function) throws Throwable {
		// Saves through the form's own save function, so the job finds the document stored.
		TestHost.call(context, "com.vellelia.erp.function.DocumentFunction.SaveObject");
		TestHost.call(context, function);
	}

	private static void postCapitalization(long card, String money) throws Throwable {
		call("AM_PostCapitalization", "com.vellelia.erp.fi.am.PostCapitalizationFormula.postCapitalization", "AssetCardSOID", card, "TransactionTypeID", ACQUISITION,
				"FiscalYear", 2025, "OriginalValueDate", 20240301L, "ChangeMoney", new BigDecimal(money), "IsDetermineDep", 1, "VoucherDate", 20250615L);
	}

	/** the card's 2025 values of its book area: the year's change, the end value and the past years' depreciation that came with it */
	private static void assertYear(long card, String change, String end, String pastDepreciation) throws Throwable {
		// Limited to the book area and 2025; acquisition and APC end values must both equal end.
		DataTable year = TestHost.query("select AcqYearChangeMoney, AcqEndMoney, APCEndMoney, ProAccOrdDepPastYearMoney from EAM_YearChange where AssetCardSOID = ?"
				+ " and FiscalYear = 2025 and DepreciationAreaID = ?", card, AREA);
		assertEquals(1, year.size());
		assertAmount(change, year.getNumeric(0, "AcqYearChangeMoney"));
		assertAmount(end, year.getNumeric(0, "AcqEndMoney"));
		assertAmount(end, year.getNumeric(0, "APCEndMoney"));
		assertAmount(pastDepreciation, year.getNumeric(0, "ProAccOrdDepPastYearMoney"));
	}

	/** the company's vouchers of the asset voucher type on 2025-06-15, their lines in order */
	private static void assertVoucher(long[] accounts, int[] directions, String[] money) throws Throwable {
		// All voucher lines of the company, ordered by line OID, so with several vouchers the
		// expected arrays list their lines in creation order.
		DataTable voucher = TestHost.query("select h.VoucherTypeID, h.PostingDate, d.AccountID, d.Direction, d.Money from EFI_VoucherHead h join EFI_VoucherDtl_Entry d"
				+ " on d.SOID = h.OID where h.CompanyCodeID = ? order by d.OID", COMPANY);
		// The line count must match exactly, so an extra or missing voucher also fails.
		assertEquals(accounts.length, voucher.size());
		for (int i = 0; i < accounts.length; i++) {
			assertEquals(VOUCHER_TYPE, voucher.getLong(i, "VoucherTypeID").longValue());
			assertEquals(20250615L, voucher.getLong(i, "PostingDate").longValue());
			assertEquals(accounts[i], voucher.getLong(i, "AccountID").longValue());
			assertEquals(directions[i], voucher.getInt(i, "Direction").intValue());
			assertAmount(money[i], voucher.getNumeric(i, "Money"));
		}
	}

	private static void assertAmount(String expected, BigDecimal actual) {
		// A null expectation passes on null or zero; otherwise actual must be non-null and equal
		// by compareTo, so scale is ignored and 24000.00 matches "24000".
		if (expected == null ? actual != null && actual.signum() != 0 : actual == null || new BigDecimal(expected).compareTo(actual) != 0) {
			fail("expected " + expected + " but was " + actual);
		}
	}

	/** calls the formula on a new document of the form of the company, dated 2025-06-15, with the head values (key, value, ...) */
	private static void call(String formKey, String function, Object... headValues) throws Throwable {
		TestHost.call(document(formKey, headValues), function);
	}

	private static RichDocumentContext document(String formKey, Object... headValues) throws Throwable {
		// A new document of the form on the shared test context.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		IDLookup lookup = IDLookup.getIDLookup(context.getRichDocument().getMetaForm());
		Object[] dated = { "CompanyCodeID", COMPANY, "AssetValueDate", 20250615L, "PostingDate", 20250615L, "DocumentDate", 20250615L };
		// The company and date defaults are set first, so pairs passed by the caller for the same
		// key override them.
		for (Object[] values : new Object[][] { dated, headValues }) {
			// Values come as key-value pairs, so an odd count reads past the end of the array.
			for (int i = 0; i < values.length; i += 2) {
				// Keys the form lacks are skipped, so the same defaults serve every form.
				if (lookup.containFieldKey((String) values[i])) {
					context.getRichDocument().setHeadFieldValue((String) values[i], values[i + 1]);
				}
			}
		}
		return context;
	}
}
