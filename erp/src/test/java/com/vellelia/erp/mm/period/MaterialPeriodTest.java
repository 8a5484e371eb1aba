/*
 * Builds a company code with a twelve-period calendar period type and one material period row. It
 * then calls checkPeriodByCompanyCode with yyyymmdd dates, and closeMaterialPeriod on a closing
 * form. The first test walks dates through the open period, the allowed previous period and an
 * earlier one, then withdraws the previous-period permission. The second test blocks the close
 * with a negative end balance, clears the balance and checks that the period moved on.
 */
package com.vellelia.erp.mm.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * A material document's date must fall in the company code's open material period, or the previous one where allowed;
 * the period is closed to the next one unless a balance of the current period is negative.
 */
public class MaterialPeriodTest {
	private static final long COMPANY = 7_700_002_001L, PERIOD_TYPE = 7_700_002_002L, PERIOD = 7_700_002_003L;
	private static final String CHECK = "com.vellelia.erp.mm.period.MaterialPeriod.checkPeriodByCompanyCode";

	@Before
	public void setUp() throws Throwable {
		// setUp calls cleanUp first because cleanUp is bound only to @After. Without this, rows
		// left by an aborted run would collide with these fixed OIDs.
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
		for (String table : new String[] { "BK_PeriodType", "BK_CompanyCode", "EMM_MaterialPeriod", "EMM_MaterialBalance" }) {
			TestHost.sql("delete from " + table + " where OID between 7700002000 and 7700002999");
		}
	}

	@Test
	public void postingDateInTheOpenOrAllowedPreviousPeriodOnly() throws Throwable {
		// 20240531 is the last day of open period 5, and 20240401 is the first day of allowed
		// previous period 4. Both return TRUE.
		assertEquals(Boolean.TRUE, TestHost.call(CHECK, COMPANY, 20240531L));
		assertEquals(Boolean.TRUE, TestHost.call(CHECK, COMPANY, 20240401L));
		// 20240331 lies in period 3, before both, so the refusal names 2024005 and 2024004. Once
		// AllowPostingToPrevious is 0, the same April date is refused and only 2024005 is named.
		refused(20240331L, "只能在公司代码 一公司 的期间 2024005 和 2024004 中记帐 ");
		TestHost.sql("update EMM_MaterialPeriod set AllowPostingToPrevious = 0 where OID = ?", PERIOD);
		refused(20240401L, "只能在公司代码 一公司 的期间 2024005 中记帐 ");
	}

	private static void refused(Long date, String message) throws Throwable {
		try {
			TestHost.call(CHECK, COMPANY, date);
			// fail throws an AssertionError, which is an Error and not an Exception. The catch
			// below therefore does not swallow it, and a date that posts still fails the test.
			fail(date + " posted");
		} catch (Exception expected) {
			assertEquals(message, expected.getMessage());
		}
	}

	@Test
	public void periodIsClosedToTheNextOneUnlessACurrentBalanceIsNegative() throws Throwable {
		// The balance takes OID PERIOD + 1 so that cleanUp removes it. It uses the context's
		// client and an end quantity of -5 in the current period 2024005.
		TestHost.sql("insert into EMM_MaterialBalance (OID, SOID, ClientID, CompanyCodeID, FiscalYearPeriod, StockType, Quantity_end) values"
				+ " (?, ?, ?, ?, 2024005, 1, -5)", PERIOD + 1, PERIOD + 1, TestHost.context().getClientID(), COMPANY);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_ClosePeriodForMM");
		// The array holds pairs of head field name and value: close to period 6, with the check
		// switched on and negative quantities not allowed.
		Object[] values = { "CompanyCodeID", COMPANY, "FiscalYear", 2024, "Period", 6, "IsCheckAndClosePeriod", 1, "IsAllowNegativeQty", 0 };
		for (int i = 0; i < values.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) values[i], values[i + 1]);
		}
		String close = "com.vellelia.erp.mm.period.MaterialPeriod.closeMaterialPeriod";
		try {
			TestHost.call(context, close);
			fail("a negative balance");
		} catch (Exception expected) {
			assertEquals("存在负库存，请检查库存表数据。", expected.getMessage());
		}
		TestHost.sql("update EMM_MaterialBalance set Quantity_end = 0 where OID = ?", PERIOD + 1);
		TestHost.call(context, close);
		// The close runs inside the form's context and is committed before the period row is read
		// back. FiscalYearPeriod 2024006 shows that period 5 moved to 6.
		context.commit();
		assertEquals(2024006, TestHost.query("select FiscalYearPeriod from EMM_MaterialPeriod where OID = ?", PERIOD).getInt(0, 0).intValue());
	}
}
