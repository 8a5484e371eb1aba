/*
 * Covers the period cost calculation of product cost collectors and the end-of-service filter
 * PeriodCostSave. The first test reverses a repetitive manufacturing confirmation through the host
 * and reads the period costs left for the collector. The second runs PCCPeriodCost twice and
 * checks that a failing second run keeps the first run's rows and logs the failure. The third
 * fills the thread data the filter reads, runs its finalProcess and looks for the background task
 * it queued. Fixture keys are offsets of B, and clear removes them together with the rows the runs
 * create, which it reaches through those keys.
 */
package com.vellelia.erp.co.cca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import com.vellelia.erp.co.formula.PMOrderCostFormula;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The service filter PeriodCostSave, as the host runs it when a service ends: the maintenance orders that the service's
 * CO vouchers registered under the thread's COVoucherAfterSave have their actual cost calculated by a background task
 * started by class and method name (PMOrderCostFormula.calculateActualCost) with the orders, period and controlling
 * area; the registration is cleared. A CO voucher saved in a call through the start registers its orders (the
 * post-trigger of its form), whose period costs are then calculated.
 */
public class PeriodCostSaveTest {

	/**
	 * COLLECTOR and OTHER_COLLECTOR lie in B to B + 9, the range clear uses to find period cost
	 * heads.
	 */
	private static final long B = 8_627_000_000L, COLLECTOR = B + 1, OTHER_COLLECTOR = B + 2, CONFIRM = B + 10, VOUCHER = B + 20,
			OTHER_VOUCHER = B + 30, AREA = B + 40;

	@After
	public void clear() throws Throwable {
		// Resets the thread data in case a test stopped before the filter cleared it.
		RichDocumentDefaultCmd.setThreadLocalData("COVoucherAfterSave", null);
		// Detail and log rows are found through their head, so they must be deleted before the
		// heads.
		TestHost.sql("delete from ECO_PPOrderPeriodCostDtl where SOID in (select OID from ECO_PPOrderPeriodCostHead where DynOrderID between ? and ?)", B, B + 9);
		TestHost.sql("delete from ECO_OrderPeriodCostRunLog where SOID in (select OID from ECO_PPOrderPeriodCostHead where DynOrderID between ? and ?)", B, B + 9);
		TestHost.sql("delete from ECO_PPOrderPeriodCostHead where DynOrderID between ? and ?", B, B + 9);
		TestHost.sql("delete from ECO_VoucherDtl where OrderID between ? and ?", B, B + 9);
		// Reversal vouchers get keys chosen by the run; they are found through the original they
		// point to.
		TestHost.sql("delete from ECO_VoucherHead where OID between ? and ? or ReversalBillID between ? and ?", B, B + 999, B, B + 999);
		TestHost.sql("delete from EPP_REMConfirm where OID between ? and ? or ReversalREMConfirmSOID between ? and ?", B, B + 999, B, B + 999);
		for (String table : new String[] { "EPP_ProductCostCollector", "EFI_IntegrationRelation", "EGS_BusinessTransaction", "BK_VoucherType" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theCollectorOfAReversedRepetitiveConfirmationGetsItsPeriodCostsWithoutTheReversedVoucher() throws Throwable {
		// Inserted only when no row of that code exists, so an existing one is reused rather than
		// duplicated.
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name) select ?, ?, 'RKLN', 'RKLN' from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'RKLN')", B + 50, B + 50);
		voucherTypeWE();
		// Two collectors of the same area; only COLLECTOR has a voucher linked to the
		// confirmation.
		TestHost.sql("insert into EPP_ProductCostCollector (OID, SOID, PlantID, MaterialID, ControllingAreaID) values (?, ?, 1, 2, ?), (?, ?, 1, 3, ?)",
				COLLECTOR, COLLECTOR, AREA, OTHER_COLLECTOR, OTHER_COLLECTOR, AREA);
		// the confirmation whose activities were posted (its CO voucher), and another CO voucher of the collector in June
		TestHost.sql("insert into EPP_REMConfirm (OID, SOID, PostingDate, Negative, IsReversed, IsFromReverse, IsSavedActiveBacklash, ProductCostCollectorSOID)"
				+ " values (?, ?, 20240605, 1, 0, 0, 1, ?)", CONFIRM, CONFIRM, COLLECTOR);
		// This integration relation is what links the confirmation to its CO voucher VOUCHER.
		TestHost.sql("insert into EFI_IntegrationRelation (OID, SOID, SrcFormKey, SrcSOID, TargetSOID) values (?, ?, 'PP_RepeatManufactureConfirm', ?, ?)",
				B + 60, B + 60, CONFIRM, VOUCHER);
		// Both vouchers book to COLLECTOR in 2024/6: material B + 101 for 80 and material B + 102
		// for 50.
		voucher(VOUCHER, B + 101, "80");
		voucher(OTHER_VOUCHER, B + 102, "50");

		// The confirmation key is passed as text, together with the reversal posting date.
		TestHost.host().call(null, null, "com.vellelia.erp.pp.confirm.RepeatManufactureConfirm.reversalRepeatManufactureConfirm_Batch",
				new Object[] { String.valueOf(CONFIRM), 20240610L });

		assertEquals(1, TestHost.query("select IsReversed from ECO_VoucherHead where OID = ?", VOUCHER).getInt(0, 0).intValue());
		DataTable cost = TestHost.query("select h.FiscalYearPeriod, d.MaterialID, d.ActualTotalMoney from ECO_PPOrderPeriodCostHead h"
				+ " join ECO_PPOrderPeriodCostDtl d on d.SOID = h.OID where h.DynOrderID = ? and h.ControllingAreaID = ?", COLLECTOR, AREA);
		// One line remains for 2024006: material B + 102 with 50; the 80 of the reversed voucher
		// is not in it.
		assertEquals(1, cost.size());
		assertEquals(2024006, cost.getInt(0, "FiscalYearPeriod").intValue());
		assertEquals(B + 102, cost.getLong(0, "MaterialID").longValue());
		assertEquals(0, new BigDecimal("50").compareTo(cost.getNumeric(0, "ActualTotalMoney")));
		assertEquals("运行成功，数据已更新!", TestHost.query("select l.LogDetail from ECO_OrderPeriodCostRunLog l join ECO_PPOrderPeriodCostHead h"
				+ " on l.SOID = h.OID where h.DynOrderID = ?", COLLECTOR).getString(0, 0));
		// only the collector of the reversed voucher is calculated
		assertEquals(0, TestHost.query("select count(*) from ECO_PPOrderPeriodCostHead where DynOrderID = ?", OTHER_COLLECTOR).getInt(0, 0).intValue());
	}

	@Test
	public void aRerunThatFailsKeepsThePeriodCostsOfTheRunBefore() throws Throwable {
		voucherTypeWE();
		TestHost.sql("insert into EPP_ProductCostCollector (OID, SOID, PlantID, MaterialID, ControllingAreaID) values (?, ?, 1, 2, ?)", COLLECTOR, COLLECTOR, AREA);
		voucher(VOUCHER, B + 101, "80");
		// The first run stores material B + 101 with 80 for 2024/6.
		new PCCPeriodCost(TestHost.context()).calculateCostSingle(AREA, 2024, 6, COLLECTOR);
		// an activity line whose source object number holds no cost center code: the rerun fails
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, RecordType, OrderCategory, OrderID, ItemControllingAreaID, ItemFiscalYear, ItemFiscalPeriod,"
				+ " MaterialID, ActivityTypeID, SrcObjectNumber, DCIndicator, Direction, ItemMoney) values (?, ?, ?, 4, '05', ?, ?, 2024, 6, 0, ?, 'KL1', 'S', 1, 5)",
				VOUCHER + 2, VOUCHER, VOUCHER, COLLECTOR, AREA, B + 70);
		// The same run again, now over the extra line, which makes it fail.
		new PCCPeriodCost(TestHost.context()).calculateCostSingle(AREA, 2024, 6, COLLECTOR);

		DataTable cost = TestHost.query("select d.MaterialID, d.ActualTotalMoney from ECO_PPOrderPeriodCostHead h join ECO_PPOrderPeriodCostDtl d on d.SOID = h.OID"
				+ " where h.DynOrderID = ?", COLLECTOR);
		// Still only the first run's line, formatted as material and money.
		assertEquals("8627000101 80", TestHost.rows(cost, "MaterialID", "ActualTotalMoney"));
		String log = TestHost.query("select l.LogDetail from ECO_OrderPeriodCostRunLog l join ECO_PPOrderPeriodCostHead h on l.SOID = h.OID where h.DynOrderID = ?",
				COLLECTOR).getString(0, 0);
		// If the prefix does not match, the assertion message shows the full log text.
		assertTrue(log, log.startsWith("运行出错，数据未更新："));
	}

	/** the voucher type WE, unless there is one */
	private static void voucherTypeWE() throws Throwable {
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name) select ?, ?, 'WE', 'WE' from dual where not exists"
				+ " (select 1 from BK_VoucherType where Code = 'WE')", B + 51, B + 51);
	}

	/** a CO voucher of June 2024 with one material cost of the collector */
	private static void voucher(long oid, long material, String money) throws Throwable {
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, HeadControllingAreaID, HeadFiscalYear, HeadFiscalPeriod, IsReversed, IsReversalDocument)"
				+ " values (?, ?, ?, 2024, 6, 0, 0)", oid, oid, AREA);
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, RecordType, OrderCategory, OrderID, ItemControllingAreaID, ItemFiscalYear, ItemFiscalPeriod,"
				+ " MaterialID, DCIndicator, Direction, ItemMoney, ItemCOACMoney, ItemObjectCurrencyMoney) values (?, ?, ?, 4, '05', ?, ?, 2024, 6,"
				+ " ?, 'S', 1, ?, ?, ?)", oid + 1, oid, oid, COLLECTOR, AREA, material, new BigDecimal(money), new BigDecimal(money),
				new BigDecimal(money));
	}

	@Test
	public void theRegisteredMaintenanceOrdersGetTheirActualCostInTheBackground() throws Throwable {
		// The registration as a saved CO voucher would leave it: area, year, period and the order
		// ids under ORI.
		Map<String, Object> registered = new HashMap<String, Object>();
		registered.put("ControllingAreaID", 8_616_000_001L);
		registered.put("FiscalYear", 2024);
		registered.put("FiscalPeriod", 5);
		registered.put("ORI", Arrays.asList(8_616_000_011L, 8_616_000_012L));
		Map<String, Object> threadData = new HashMap<String, Object>();
		threadData.put("COVoucherAfterSave", registered);
		// The registration sits in a map under the same key, COVoucherAfterSave, that names the
		// thread data.
		RichDocumentDefaultCmd.setThreadLocalData("COVoucherAfterSave", threadData);
		// Keys of the tasks that already exist, so the task the filter adds is the one not among
		// them.
		Set<String> before = new HashSet<String>(ERPTaskExecutorService.getTaskMap().keySet());

		new PeriodCostSave().finalProcess(TestHost.context(), null);

		ERPTask ran = null;
		for (ERPTask task : ERPTaskExecutorService.getTaskMap().values()) {
			if (!before.contains(task.getOID())) {
				ran = task;
			}
		}
		assertEquals(PMOrderCostFormula.class.getName(), ran.getClassName());
		assertEquals("calculateActualCost", ran.getMethodName());
		assertNull(ran.getError());
		JSONObject parameters = (JSONObject) ran.getParameters();
		// The order list reaches the task as the text of a JSON array under DynOrderID.
		assertEquals("[8616000011,8616000012]", parameters.get("DynOrderID"));
		// Year and period combined: 2024 * 1000 + 5 = 2024005.
		assertEquals(2024005, parameters.getInt("FiscalYear") * 1000 + parameters.getInt("FiscalPeriod"));
		// The filter removes the registration once it has queued the task.
		assertNull(RichDocumentDefaultCmd.getThreadLocalData("COVoucherAfterSave"));
	}
}
