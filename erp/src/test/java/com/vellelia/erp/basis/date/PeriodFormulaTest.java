package com.vellelia.erp.basis.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Fiscal periods (PeriodFormula): the period type form generates the period list of a fiscal year that is not the
 * calendar year (April to March, the months January to March counting to the year before), with its period 0 and special
 * period, and a date finds its fiscal year and period through that list.
 */
public class PeriodFormulaTest {
	private static final long TYPE = 8_602_000_001L;
	private static final String FORMULA = "com.vellelia.erp.basis.date.PeriodFormula.";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIV3', 0, 0, 12, 1)",
				TYPE, TYPE);
		// period ends (February on the 29th, made the 28th in other years): April (period 1) ... December (period 9) in the fiscal year, January to March (10-12) shifted back
		for (int month = 1; month <= 12; month++) {
			int day = month == 2 ? 29 : month == 4 || month == 6 || month == 9 || month == 11 ? 30 : 31;
			int period = month >= 4 ? month - 3 : month + 9;
			TestHost.sql("insert into BK_PeriodTypeDtl (OID, SOID, POID, DateValue, MonthValue, DayValue, PeriodIndex, YearShift, YearValue) values (?, ?, ?, ?, ?, ?, ?, ?, 2000)",
					TYPE + month, TYPE, TYPE, 20000000L + month * 100 + day, month, day, period, month >= 4 ? 0 : -1);
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EGS_PeriodTypeDetailList where PeriodTypeID = ?", TYPE);
		TestHost.sql("delete from BK_PeriodTypeDtl where SOID = ?", TYPE);
		TestHost.sql("delete from BK_PeriodType where OID = ?", TYPE);
	}

	@Test
	public void theGeneratedListGivesTheFiscalYearAndPeriodOfADate() throws Throwable {
		TestHost.host().call("V_PeriodType", TYPE, FORMULA + "genPeriodTypeDetailList", new Object[0]);
		DataTable year = TestHost.query("select FiscalPeriod, StartDate, EndDate from EGS_PeriodTypeDetailList where PeriodTypeID = ? and FiscalYear = 2022 order by FiscalPeriod",
				TYPE);
		assertEquals(14, year.size());
		assertEquals("period 0 on the first day", 20220401L, year.getLong(0, "StartDate").longValue());
		assertEquals(20220401L, year.getLong(0, "EndDate").longValue());
		assertEquals("February of a non-leap year", 20230228L, year.getLong(11, "EndDate").longValue());
		assertEquals("the special period on the last day", 20230331L, year.getLong(13, "StartDate").longValue());

		assertEquals(2023011, TestHost.call(FORMULA + "getYearPeriodByDate", TYPE, 20240215L));
		assertEquals(2024005, TestHost.call(FORMULA + "getYearPeriodByDate", TYPE, 20240815L));
		assertEquals(11, TestHost.call(FORMULA + "getPeriodByDate", TYPE, 20240229L));
		try {
			TestHost.call(FORMULA + "getYearPeriodByDate", TYPE, 20600101L);
			fail();
		} catch (Exception e) {
			assertEquals("该日期不在自定义的会计期内", e.getMessage());
		}
	}

	@Test
	public void aDuplicatedPeriodOfAYearDependentTypeIsReported() throws Throwable {
		long type = TYPE + 100;
		try {
			TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIV4', 0, 1, 12, 0)",
					type, type);
			String dtl = "insert into BK_PeriodTypeDtl (OID, SOID, POID, FiscalYear, PeriodIndex, YearValue, MonthValue, DayValue, YearShift) values (?, ?, ?, 2024, 3, 2024, ?, ?, 0)";
			TestHost.sql(dtl, type + 1, type, type, 3, 31);
			TestHost.sql(dtl, type + 2, type, type, 3, 30); // the same period 3 of 2024 a second time
			try {
				TestHost.call(FORMULA + "getNextPeriodFirstDate", type, 2024, 3);
				fail();
			} catch (Exception e) {
				assertEquals("期间存在重复，请检查会计期方案", e.getMessage());
			}
		} finally {
			TestHost.sql("delete from BK_PeriodTypeDtl where SOID = ?", type);
			TestHost.sql("delete from BK_PeriodType where OID = ?", type);
		}
	}
}
