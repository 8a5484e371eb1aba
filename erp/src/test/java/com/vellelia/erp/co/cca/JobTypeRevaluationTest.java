package com.vellelia.erp.co.cca;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The activity price revaluation (JobTypeRevaluation.SumSingleexecute): the activity quantities that the CO vouchers of
 * the confirmations (business type RKL, the Item… columns that NewCOVoucher fills) charged to the orders at the plan
 * price are revalued at the cost center's actual price, per order and activity type; a period whose activity has no
 * price plan is refused.
 */
public class JobTypeRevaluationTest {
	private static final long B = 8_745_400_000L;
	private static final long AREA = B + 1, CENTER = B + 2, ACTIVITY = B + 3, ELEMENT = B + 4, ORDER1 = B + 11, ORDER2 = B + 12;
	private static final String FORMULA = "com.vellelia.erp.co.cca.JobTypeRevaluation.SumSingleexecute";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name) select ?, ?, 'RKL', 'RKL' from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'RKL')", B + 5, B + 5);
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, ControllingAreaID) values (?, ?, 'TJCC', 'TJCC', 'TJ shop', ?)", CENTER, CENTER, AREA);
		TestHost.sql("insert into ECO_ActivityType (OID, SOID, Code, UseCode, Name) values (?, ?, 'TJMH', 'TJMH', 'machine hours')", ACTIVITY, ACTIVITY);
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, DocumentNumber) values (?, ?, 'TJPO1'), (?, ?, 'TJPO2')", ORDER1, ORDER1, ORDER2, ORDER2);
		// 2025/9: plan price 45, actual price 50
		prices(B + 20, 9, 50, 1);
		// the orders' confirmed activities: 14 h and 6 h of 2025/9 at 45, 2 h of 2025/8
		confirmation(B + 30, ORDER1, 9, "14");
		confirmation(B + 40, ORDER2, 9, "6");
		confirmation(B + 50, ORDER1, 8, "2");
	}

	/** the activity's price plan (oid) and actual price (oid + 1) of a period of 2025, both for the price quantity */
	private static void prices(long oid, int period, int actualPrice, int priceQuantity) throws Throwable {
		TestHost.sql("insert into ECO_ActivityTypePricePlan (OID, SOID, POID, ControllingAreaID, FiscalYear, FiscalPeriod, CostCenterID, ActivityTypeID, PriceQuantity)"
				+ " values (?, ?, ?, ?, 2025, ?, ?, ?, ?)", oid, oid, oid, AREA, period, CENTER, ACTIVITY, priceQuantity);
		TestHost.sql("insert into ECO_ActivityTypeActualPrice (OID, SOID, ControllingAreaID, FiscalYear, FiscalPeriod, CostCenterID, ActivityTypeID, ActualPrice, PriceQuantity)"
				+ " values (?, ?, ?, 2025, ?, ?, ?, ?, ?)", oid + 1, oid + 1, AREA, period, CENTER, ACTIVITY, actualPrice, priceQuantity);
	}

	/** a confirmation's CO voucher: the cost center credited, the order debited with the hours at 45 */
	private static void confirmation(long voucher, long order, int period, String hours) throws Throwable {
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, HeadControllingAreaID, HeadFiscalYear, HeadFiscalPeriod, HeadBusinessType, HeadObjectKey, IsReversed,"
				+ " IsReversalDocument) values (?, ?, ?, 2025, ?, 'RKL', 'PP_ProcessConfirm', 0, 0)", voucher, voucher, AREA, period);
		BigDecimal quantity = new BigDecimal(hours), money = quantity.multiply(new BigDecimal("45"));
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, RecordType, ItembusinessType, ItemControllingAreaID, ItemFiscalYear, ItemFiscalPeriod, CostElementID,"
				+ " CostCenterID, OrderCategory, OrderID, ActivityTypeID, ActivityTypeQuantity, Direction, ItemCOACMoney, SrcObjectNumber) values (?, ?, ?, 4, 'RKL', ?, 2025, ?,"
				+ " ?, ?, '', 0, ?, ?, -1, ?, 'KL_TJA_TJCC_TJMH'), (?, ?, ?, 4, 'RKL', ?, 2025, ?, ?, 0, '10', ?, ?, ?, 1, ?, 'KL_TJA_TJCC_TJMH')", voucher + 1, voucher, voucher,
				AREA, period, ELEMENT, CENTER, ACTIVITY, quantity, money, voucher + 2, voucher, voucher, AREA, period, ELEMENT, order, ACTIVITY, quantity, money);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		String[][] rows = { { "EGS_BusinessTransaction", "OID" }, { "BK_CostCenter", "OID" }, { "ECO_ActivityType", "OID" }, { "EPP_ProductionOrder", "OID" },
				{ "ECO_ActivityTypePricePlan", "OID" }, { "ECO_ActivityTypeActualPrice", "OID" }, { "ECO_VoucherHead", "OID" }, { "ECO_VoucherDtl", "SOID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theOrdersHoursAreRevaluedAtTheActualPrice() throws Throwable {
		DataTable revaluation = (DataTable) TestHost.call(TestHost.context(), FORMULA, 0L, AREA, 2025L, 9L, 2025L, 9L, 0L, "");
		assertEquals(2, revaluation.size());
		Object[][] expected = { { ORDER1, "70", "700" }, { ORDER2, "30", "300" } };
		for (int i = 0; i < 2; i++) {
			assertEquals(expected[i][0], revaluation.getLong(i, "DynOrderID"));
			assertEquals(0, new BigDecimal((String) expected[i][1]).compareTo(revaluation.getNumeric(i, "ReChangeMoney")));
			assertEquals(0, new BigDecimal((String) expected[i][2]).compareTo(revaluation.getNumeric(i, "ActualMoney")));
		}
		try {
			TestHost.call(TestHost.context(), FORMULA, 0L, AREA, 2025L, 8L, 2025L, 8L, 0L, "");
			throw new AssertionError("revalued without a plan");
		} catch (RuntimeException e) {
			assertEquals("TJCCTJ shop未维护8月份下TJMHmachine hours作业类型作业量与价格计划", e.getMessage());
		}
	}

	@Test
	public void anActualPricePerThreeHoursRevaluesTheHours() throws Throwable {
		// 2025/10: the actual price 100 per 3 hours, 6 hours confirmed at 45
		prices(B + 22, 10, 100, 3);
		confirmation(B + 60, ORDER1, 10, "6");

		DataTable revaluation = (DataTable) TestHost.call(TestHost.context(), FORMULA, 0L, AREA, 2025L, 10L, 2025L, 10L, 0L, "");
		assertEquals(ORDER1 + " -70 200", TestHost.rows(revaluation, "DynOrderID", "ReChangeMoney", "ActualMoney"));
	}
}
