/*
 * Seeds a company, a 36-month period calendar, a straight-line depreciation key and a right-of-use
 * card tied to a lease contract, then runs the lease simulation formula on a condition document
 * and checks the rows it shows. setUp clears old rows and inserts new ones through TestHost.sql.
 * simulate builds a new Cond_AM_AssetLeaseCal context on each call. The test checks the first and
 * last period's figures, then removes the discount rate so that the formula refuses.
 */
package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The lease simulation of an asset card (Cond_AM_AssetLeaseCal, AssetLeaseCalFormula.assetLeaseSimulationCalByCond on the
 * card's information in a depreciation environment): per payment period the card's planned depreciation and net book value
 * beside the contract's rent, discount rate and lease liability, shown to the client as a new AM_AssetLeaseCalculation; a
 * contract without a discount rate is refused.
 */
public class AssetLeaseSimulationTest {
	/**
	 * Base OID of every seeded row; tearDown deletes OIDs from B to B + 99999 in each table, so
	 * any row added here must keep its OID in that range, the highest now being PERIODS + 36000.
	 */
	private static final long B = 8_663_400_000L;
	private static final long COMPANY = B + 1, PERIODS = B + 2, AREA = B + 3, RATE = B + 4, KEY = B + 5, METHOD = B + 6, LEVELS = B + 7, CARD = B + 100, CONTRACT = B + 200;

	@Before
	public void setUp() throws Throwable {
		// Clearing first removes rows left by a run that stopped before its @After, so the inserts
		// below don't collide on OID.
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID, CurrencyID) values (?, ?, 'ALSC', 'lease simulation', ?, 0)", COMPANY, COMPANY, PERIODS);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'ALSK', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		for (int n = 1; n <= 36; n++) { // months of 2024 to 2026
			int year = 2024 + (n - 1) / 12, month = (n - 1) % 12 + 1;
			// Dates are yyyymmdd numbers: n = 13 gives year 2025 and month 1, so start 20250101,
			// end 20250128 and fiscal year period 2025001.
			long start = year * 10000L + month * 100 + 1;
			TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, ?, ?, ?, ?, ?)",
					PERIODS + 1000 * n, PERIODS + 1000 * n, PERIODS, year, month, year * 1000 + month, start, start + 27);
		}
		TestHost.sql("insert into EAM_DepreciationArea (OID, SOID, Code, Name, IsRealDepreciationArea, PostingInGLAccount, NetBookValueMoney) values (?, ?, 'AL01', 'book', 1, 1, 0)",
				AREA, AREA);
		TestHost.sql("insert into EAM_CutOffRate (OID, SOID, Code, Name, CutOffRate) values (?, ?, 'AL0', 'none', 0)", RATE, RATE);
		// The key links the zero cut-off rate to its single detail row, inserted below, which
		// pairs the basic method with the multilevel method and leaves the period control and
		// declining balance IDs at 0.
		TestHost.sql("insert into EAM_DepreciationKey (OID, SOID, Code, Name, CutOffRateID) values (?, ?, 'ALLN', 'straight line', ?)", KEY, KEY, RATE);
		TestHost.sql("insert into EAM_BasicMethod (OID, SOID, Code, Name, CalculationMethod) values (?, ?, 'AL01', 'ordinary', 1)", METHOD, METHOD);
		TestHost.sql("insert into EAM_MultilevelMethod (OID, SOID, Code, Name, BaseValueForDep, IsCalPercentRemainUseLife) values (?, ?, 'AL01', 'acquisition', 1, 0)",
				LEVELS, LEVELS);
		TestHost.sql("insert into EAM_DepreciationKeyDtl (OID, SOID, POID, Sequence, BasicMethodID, MultilevelMethodID, PeriodControlMethodID, DecliningBalanceMethodID)"
				+ " values (?, ?, ?, 1, ?, ?, 0, 0)", KEY + 10, KEY, KEY, METHOD, LEVELS);
		// the right-of-use card of 3600, depreciated over the three years of its lease, paid monthly in arrears (3600 in all, 4.8 % a year)
		TestHost.sql("insert into EAM_AssetCard (OID, SOID, CompanyCodeID, AssetCardStatus, MainAssetNumber, SubAssetNumber, LeaseContractSOID, LeaseStartDate, LeaseEndDate,"
				+ " LeasePaymentMethod) values (?, ?, ?, 1, 'ALS-1', '0', ?, 20240101, 20261231, 2)", CARD, CARD, COMPANY, CONTRACT);
		TestHost.sql("insert into EAM_AssetCard_Depreciation (OID, SOID, POID, DepreciationAreaID, DepreciationKeyID, PlanUseYears, PlanUsePeriods, DepStartDate)"
				+ " values (?, ?, ?, ?, ?, 3, 0, 20240101)", CARD + 1, CARD, CARD, AREA, KEY);
		// The 2024 year-change row carries the acquisition value 3600; over PlanUseYears 3, that
		// is 36 periods, it gives the 100 a period the test expects.
		TestHost.sql("insert into EAM_YearChange (OID, SOID, AssetCardSOID, DepreciationAreaID, FiscalYear, CompanyCodeID, AcqBeginMoney) values (?, ?, ?, ?, 2024, ?, 3600)",
				CARD + 2, CARD + 2, CARD, AREA, COMPANY);
		TestHost.sql("insert into EAM_AssetCard_RelateTime (OID, SOID, POID, StartDate, EndDate) values (?, ?, ?, 20240101, 99991231)", CARD + 3, CARD, CARD);
		TestHost.sql("insert into EAM_LeaConRentDtl (OID, SOID, POID, LeaseStartDate, LeaseEndDate, NoRateGrossRentMoney) values (?, ?, ?, 20240101, 20261231, 3600)",
				CONTRACT + 1, CONTRACT, CONTRACT);
		// The only discount rate row of the contract; the test deletes it by its OID to make the
		// simulation fail.
		TestHost.sql("insert into EAM_LeaConDiscountRateDtl (OID, SOID, POID, FromDate, DiscountRate) values (?, ?, ?, 20240101, 4.8)", CONTRACT + 2, CONTRACT, CONTRACT);
	}

	@After
	public void tearDown() throws Throwable {
		for (String table : new String[] { "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList", "EAM_DepreciationArea", "EAM_CutOffRate", "EAM_DepreciationKey",
				"EAM_DepreciationKeyDtl", "EAM_BasicMethod", "EAM_MultilevelMethod", "EAM_AssetCard", "EAM_AssetCard_Depreciation", "EAM_YearChange", "EAM_AssetCard_RelateTime",
				"EAM_LeaConRentDtl", "EAM_LeaConDiscountRateDtl" }) {
			// Deleting by OID range needs no knowledge of which rows exist, and does nothing on a
			// table that holds none of them.
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 99999);
		}
	}

	@Test
	public void aMonthlySimulationShowsEachPeriodsDepreciationBesideTheRentAndTheLeaseLiability() throws Throwable {
		List<Map<String, Object>> rows = simulate();
		assertEquals(36, rows.size());
		// 3600 / 36 a month; the liability is the rents' present value at 0.4 % a month, 0.4 % of it the month's interest
		String[] first = { "-100", "3500", "100", "0.4", "3346.59", "13.39", "3259.98" };
		// 99.62 × 0.004 would round to 0.40, yet 0.38 is expected, so that 99.62 + 0.38 equals the
		// final rent of 100 and the liability ends at 0.
		String[] last = { "-100", "0", "100", "0.4", "99.62", "0.38", "0" }; // the last rent settles the rest
		String[] columns = { "DepMoney", "NetBookValueMoney", "RentMoney", "DiscountRate", "LeaseLiabilityBeginMoney", "InterestPayableMoney", "LeaseLiabilityEndMoney" };
		assertEquals(CARD, ((Number) rows.get(0).get("AssetCardSOID")).longValue());
		assertEquals(2024, ((Number) rows.get(0).get("FiscalYear")).intValue());
		assertEquals(1, ((Number) rows.get(0).get("FiscalPeriod")).intValue());
		assertEquals(2026, ((Number) rows.get(35).get("FiscalYear")).intValue());
		assertEquals(12, ((Number) rows.get(35).get("FiscalPeriod")).intValue());
		for (int i = 0; i < columns.length; i++) {
			// compareTo ignores scale, so 0.4 matches a returned 0.40 or 0.4000; the cell goes
			// through toString, so any numeric type the row holds is accepted.
			assertEquals(columns[i], 0, new BigDecimal(first[i]).compareTo(new BigDecimal(rows.get(0).get(columns[i]).toString())));
			assertEquals(columns[i], 0, new BigDecimal(last[i]).compareTo(new BigDecimal(rows.get(35).get(columns[i]).toString())));
		}

		// The same card and contract run again without a rate; simulate starts from a new
		// condition document rather than the one just checked.
		TestHost.sql("delete from EAM_LeaConDiscountRateDtl where OID = ?", CONTRACT + 2);
		try {
			simulate();
			fail("a contract without a discount rate");
		} catch (MessageException expected) {
			// Only a MessageException with this code passes; any other exception propagates and
			// fails the test.
			assertEquals("ASSETLEASECALFORMULA000", expected.getCode());
		}
	}

	/** the monthly simulation of the card; the rows of the AM_AssetLeaseCalculation that the formula shows the client */
	private static List<Map<String, Object>> simulate() throws Throwable {
		// Each call gets its own context; the condition's head fields name the company, the card
		// and the payment frequency before the formula runs on that same context.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "Cond_AM_AssetLeaseCal");
		RichDocument condition = context.getRichDocument();
		condition.setHeadFieldValue("CompanyCodeID", COMPANY);
		condition.setHeadFieldValue("AssetCardSOID", CARD);
		condition.setHeadFieldValue("LeasePaymentFrequency", 3);
		TestHost.call(context, "com.vellelia.erp.fi.am.AssetLeaseCalFormula.assetLeaseSimulationCalByCond");
		return ConsolidationFixture.shownRows(condition, "EAM_AssetLeaseCalculation");
	}
}
