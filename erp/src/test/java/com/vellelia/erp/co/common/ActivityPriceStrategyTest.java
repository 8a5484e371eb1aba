package com.vellelia.erp.co.common;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The activity price of a cost center by the strategies of a valuation variant (COPSCommonUtil.getActivityTypePrice):
 * the strategies are tried in order and the first price found wins; a strategy that finds no plan row gives no price.
 */
public class ActivityPriceStrategyTest {
	private static final long B = 8_811_300_000L;
	private static final long AREA = B + 1, VERSION = B + 2, CENTER = B + 3, PLANNED = B + 4, UNPLANNED = B + 5, V13 = B + 6, V123 = B + 7;
	private static final String FORMULA = "com.vellelia.erp.co.common.COPSCommonUtil.getActivityTypePrice";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into ECO_ValuationVariant (OID, SOID, VersionID, ActivityStrategy1, ActivityStrategy2, ActivityStrategy3) values (?, ?, ?, 1, 0, 3), (?, ?, ?, 1, 2, 3)",
				V13, V13, VERSION, V123, V123, VERSION);
		// plan prices (140 / 10) of the periods after 9 only
		for (int period = 10; period <= 12; period++) {
			TestHost.sql("insert into ECO_ActivityTypePricePlan (OID, SOID, POID, ControllingAreaID, VersionID, CostCenterID, ActivityTypeID, FiscalYear, FiscalPeriod,"
					+ " FixUnitPrice, VariableUnitPrice, PriceQuantity) values (?, ?, ?, ?, ?, ?, ?, 2025, ?, 100, 40, 10)", B + period, B + period, B + period, AREA, VERSION,
					CENTER, PLANNED, period);
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from ECO_ValuationVariant where OID between ? and ?", B, B + 999);
		TestHost.sql("delete from ECO_ActivityTypePricePlan where OID between ? and ?", B, B + 999);
	}

	@Test
	public void aStrategyWithoutPlanRowsGoesOnToTheNext() throws Throwable {
		BigDecimal price = (BigDecimal) TestHost.call(FORMULA, AREA, 0L, CENTER, 20250915L, PLANNED, V13);
		assertEquals("strategy 3: the rest of the year's 42 over 3 periods", 0, new BigDecimal("14").compareTo(price));
		price = (BigDecimal) TestHost.call(FORMULA, AREA, 0L, CENTER, 20250915L, UNPLANNED, V123);
		assertEquals("no strategy finds a plan row", 0, BigDecimal.ZERO.compareTo(price));
	}
}
