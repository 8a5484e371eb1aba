/*
 * Calls GraphPrintService for one plant's material and a fiscal period, and checks the JSON graph
 * it returns. setUp adds a plant, a closing run log (Operate '20') for period 5, two sorted
 * materials of one tree, and a level row linking group 2 to group 1 with a single-step difference
 * of 12.5. The test checks the focus node, the node count, the other node and the link text, and
 * that period 6 returns an empty object. tearDown deletes every row whose SOID is RUN, plus the
 * plant.
 */
package com.vellelia.erp.co.ml.graph;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The material ledger graph (service GraphPrintService): from the latest closing run of the plant's company code in the
 * period, the focus material and the materials it is made of, with the price difference passed along each step.
 */
public class GraphPrintServiceTest {
	private static final long COMPANY = 8_610_000_001L, PLANT = 8_610_000_002L, RUN = 8_610_000_003L;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TIP1', 'TI plant', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into ECO_MLExecuteLogHead (OID, SOID, CompanyCodeID, Operate, FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, ?, '20', 2024, 5, 2024005)",
				RUN, RUN, COMPANY);
		// TIA (level 1) is made of TIB (level 2), one tree
		material(1, "TIA", 1, 1);
		material(2, "TIB", 2, 2);
		// The level row links group 2 to group 1 within tree 7 (MinDagID matches TreeID '7').
		// Single step 12.5 plus multi step 0 gives the total 12.5 in the link text.
		TestHost.sql("insert into ECO_MLExecuteLevel (OID, SOID, POID, MinDagID, ThisCircleGroupNum, ThisCircleCalcNum, ToCircleGroupNum, ToCircleCalcNum, ToMLLevel, MultiStepType,"
				+ " SingleStepDiffMoney, MultiStepDiffMoney) values (?, ?, ?, 7, 2, 0, 1, 0, 1, '1', 12.5, 0)", RUN + 10, RUN, RUN);
	}

	/**
	 * Material n gets OID RUN + n, calculation number 0 and tree '7'. With group 1 this yields
	 * node id "1-0", and with group 2 "2-0".
	 */
	private static void material(int n, String code, int group, int level) throws Throwable {
		TestHost.sql("insert into ECO_MLSortMaterial (OID, SOID, POID, PlantCode, MaterialCode, GlobalValuationTypeCode, SaleOrderDocNo, SaleOrderItemNumber, WBSElementCode,"
				+ " CircleGroupNum, CircleCalcNum, TreeID, MLLevel) values (?, ?, ?, 'TIP1', ?, '', '', 0, '', ?, 0, '7', ?)", RUN + n, RUN, RUN, code, group, level);
	}

	@After
	public void tearDown() throws Throwable {
		for (String table : new String[] { "ECO_MLExecuteLogHead", "ECO_MLSortMaterial", "ECO_MLExecuteLevel" }) {
			TestHost.sql("delete from " + table + " where SOID = ?", RUN);
		}
		TestHost.sql("delete from BK_Plant where OID = ?", PLANT);
	}

	private static JSONObject graph(String material, int period) throws Throwable {
		// The arguments are positional: plant code TIP1, the material, three empty strings, 0,
		// year, period, false, then 800 and 600. The result is cast to JSONObject.
		return (JSONObject) TestHost.host().callService("GraphPrintService", new Object[] { "TIP1", material, "", "", "", 0, 2024, period, false, 800, 600 });
	}

	@Test
	public void theFocusMaterialAndWhatItIsMadeOf() throws Throwable {
		JSONObject graph = graph("TIA", 5);
		JSONObject focus = graph.getJSONObject("headInfo").getJSONObject("currentNode");
		assertEquals("1-0", focus.getString("id"));
		assertEquals("1-0\r\n 工厂 TIP1\r\n 物料 TIA", focus.getString("name"));
		assertEquals(2, graph.getJSONObject("headInfo").getInt("nodeCounter"));
		assertEquals("2-0\r\n 工厂 TIP1\r\n 物料 TIB", graph.getJSONObject("datas").getJSONObject("nodeData2").getString("name"));
		JSONObject link = graph.getJSONObject("links").getJSONObject("link1");
		assertEquals("2-0", link.getString("source"));
		assertEquals("1-0", link.getString("target"));
		assertEquals("1 总差异12.500000 单级差异12.500000 多级差异0.000000\r\n", link.getString("lineValue"));
		// No closing run log exists for period 6, so the service returns an empty object.
		assertEquals("no closing run in the period", "{}", graph("TIA", 6).toString());
	}
}
