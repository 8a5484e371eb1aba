package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The depreciation recalculation of a company's asset cards for a year (the form AM_RecalculateDepValue): each card's
 * planned ordinary depreciation by the straight-line method of its depreciation key, (acquisition value - cut-off value)
 * / planned periods from the start of depreciation, written to the unposted periods; a posted period keeps its value.
 */
public class AssetDepreciationTest {
	private static final long B = 8_631_000_000L;
	private static final long COMPANY = B + 1, PERIODS = B + 2, AREA = B + 3, RATE = B + 4, KEY = B + 5, METHOD = B + 6, LEVELS = B + 7;
	private static final long LORRY = B + 100, COMPUTER = B + 200;
	private static final String FORMULA = "com.vellelia.erp.fi.am.AssetsDepreciationFormula.assetsBatchRecalculateDep";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TIAM', 'TI assets', ?)", COMPANY, COMPANY, PERIODS);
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
		// the lorry's January is posted already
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
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EAM_AssetDepValue where AssetCardSOID in (?, ?)", LORRY, COMPUTER);
		String[] tables = { "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList", "EAM_DepreciationArea", "EAM_CutOffRate", "EAM_DepreciationKey",
				"EAM_DepreciationKeyDtl", "EAM_BasicMethod", "EAM_MultilevelMethod", "EAM_AssetCard", "EAM_AssetCard_Depreciation", "EAM_YearChange" };
		for (String table : tables) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void recalculationGivesEachCardItsPlannedValuesAndKeepsPostedPeriods() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "AM_RecalculateDepValue");
		context.getRichDocument().setHeadFieldValue("CompanyCodeID", COMPANY);
		context.getRichDocument().setHeadFieldValue("FiscalYear", 2024);
		MidFunctionImplMap.getMidInstance().getFunctionImpl(FORMULA).evalImpl(FORMULA, context, new Object[0]);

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
}
