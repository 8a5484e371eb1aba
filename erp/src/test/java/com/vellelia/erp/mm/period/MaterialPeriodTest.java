package com.vellelia.erp.mm.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** A material document's date must fall in the company code's open material period, or the previous one where allowed. */
public class MaterialPeriodTest {
	private static final long COMPANY = 7_700_002_001L, PERIOD_TYPE = 7_700_002_002L, PERIOD = 7_700_002_003L;
	private static final String CHECK = "com.vellelia.erp.mm.period.MaterialPeriod.checkPeriodByCompanyCode";

	@Before
	public void setUp() throws Throwable {
		cleanUp();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, Name, IsCalendarDependent, IsYearDependent, PeriodCount) values (?, ?, 'TG', '自然月', 1, 0, 12)",
				PERIOD_TYPE, PERIOD_TYPE);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TG01', '一公司', ?)", COMPANY, COMPANY, PERIOD_TYPE);
		// May 2024 open, April allowed, initialised in January
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, PreviousFiscalYear,"
				+ " PreviousFiscalPeriod, AllowPostingToPrevious, InitializeFiscalYearPeriod) values (?, ?, ?, 2024, 5, 2024005, 2024, 4, 1, 2024001)",
				PERIOD, PERIOD, COMPANY);
	}

	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "BK_PeriodType", "BK_CompanyCode", "EMM_MaterialPeriod" }) {
			TestHost.sql("delete from " + table + " where OID between 7700002000 and 7700002999");
		}
	}

	@Test
	public void postingDateInTheOpenOrAllowedPreviousPeriodOnly() throws Throwable {
		assertEquals(Boolean.TRUE, TestHost.call(CHECK, COMPANY, 20240531L));
		assertEquals(Boolean.TRUE, TestHost.call(CHECK, COMPANY, 20240401L));
		refused(20240331L, "只能在公司代码 一公司 的期间 2024005 和 2024004 中记帐 ");
		TestHost.sql("update EMM_MaterialPeriod set AllowPostingToPrevious = 0 where OID = ?", PERIOD);
		refused(20240401L, "只能在公司代码 一公司 的期间 2024005 中记帐 ");
	}

	private static void refused(Long date, String message) throws Throwable {
		try {
			TestHost.call(CHECK, COMPANY, date);
			fail(date + " posted");
		} catch (Exception expected) {
			assertEquals(message, expected.getMessage());
		}
	}
}
