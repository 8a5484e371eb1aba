package com.vellelia.erp.pp.forecasting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * Forecasting from the stored consumption: the valid history of a material runs back to its oldest period with
 * consumption, the periods up to today that have no stored row count as empty, and a stored history whose newest period
 * is not the one of its saving date is refused.
 */
public class ForecastingFormulaTest {
	static final long PLANT = 2_151_000_001L, A = 2_151_000_002L, B = 2_151_000_003L, C = 2_151_000_004L;
	static final String VALID = "com.vellelia.erp.pp.forecasting.formula.ForecastingFormula.validHistPeriod";

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EPP_Predict_ConsumeData where PlantID = ?", PLANT);
	}

	/** a month's consumption of the material, saved on the date given */
	static void consumption(long oid, long material, LocalDate month, LocalDate saved, int total) throws Throwable {
		TestHost.sql("insert into EPP_Predict_ConsumeData (OID, SOID, PlantID, MaterialID, PeriodIndicator, PeriodDateValue, CurrentDate,"
				+ " TotalConsumption, TotalConsumption_Correct, UnplannedConsumption, UnplannedConsumption_Correct) values (?, ?, ?, ?, 'M', ?, ?,"
				+ " ?, ?, 0, 0)", oid, oid, PLANT, material, String.valueOf(month.getYear() * 100 + month.getMonthValue()),
				Long.valueOf(saved.toString().replace("-", "")), total, total);
	}

	@Test
	public void theValidHistoryReachesTheOldestPeriodWithConsumption() throws Throwable {
		LocalDate today = LocalDate.now();
		int[] totals = { 0, 30, 0, 20, 0 }; // this month back
		for (int i = 0; i < totals.length; i++) {
			consumption(2_151_000_010L + i, A, today.minusMonths(i), today, totals[i]);
		}
		assertEquals(4, TestHost.call(VALID, A, PLANT, "G", "M", 1, 12));
		assertEquals(3, TestHost.call(VALID, A, PLANT, "G", "M", 0, 12)); // without the current period
		assertEquals(2, TestHost.call(VALID, A, PLANT, "G", "M", 1, 2)); // at most the history periods asked

		// saved two months ago: this month and the last are added without consumption
		consumption(2_151_000_020L, B, today.minusMonths(2), today.minusMonths(2).withDayOfMonth(1), 5);
		consumption(2_151_000_021L, B, today.minusMonths(3), today.minusMonths(2).withDayOfMonth(1), 7);
		assertEquals(4, TestHost.call(VALID, B, PLANT, "G", "M", 1, 12));

		consumption(2_151_000_030L, C, today.minusMonths(1), today, 9); // last month's row saved this month
		try {
			TestHost.call(VALID, C, PLANT, "G", "M", 1, 12);
			fail("newest period and saving date differ");
		} catch (Exception e) {
			assertEquals("消耗数据最近期间的期间值与保存日期的期间值不一致，请检查", e.getMessage());
		}
	}
}
