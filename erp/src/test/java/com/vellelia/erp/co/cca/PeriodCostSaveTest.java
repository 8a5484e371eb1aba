package com.vellelia.erp.co.cca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

/**
 * The service filter PeriodCostSave, as the host runs it when a service ends: the maintenance orders that the service's
 * CO vouchers registered under the thread's COVoucherAfterSave have their actual cost calculated by a background task
 * started by class and method name (PMOrderCostFormula.calculateActualCost) with the orders, period and controlling
 * area; the registration is cleared.
 */
public class PeriodCostSaveTest {

	@After
	public void clear() {
		RichDocumentDefaultCmd.setThreadLocalData("COVoucherAfterSave", null);
	}

	@Test
	public void theRegisteredMaintenanceOrdersGetTheirActualCostInTheBackground() throws Throwable {
		Map<String, Object> registered = new HashMap<String, Object>();
		registered.put("ControllingAreaID", 8_616_000_001L);
		registered.put("FiscalYear", 2024);
		registered.put("FiscalPeriod", 5);
		registered.put("ORI", Arrays.asList(8_616_000_011L, 8_616_000_012L));
		Map<String, Object> threadData = new HashMap<String, Object>();
		threadData.put("COVoucherAfterSave", registered);
		RichDocumentDefaultCmd.setThreadLocalData("COVoucherAfterSave", threadData);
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
		assertEquals("[8616000011,8616000012]", parameters.get("DynOrderID"));
		assertEquals(2024005, parameters.getInt("FiscalYear") * 1000 + parameters.getInt("FiscalPeriod"));
		assertNull(RichDocumentDefaultCmd.getThreadLocalData("COVoucherAfterSave"));
	}
}
