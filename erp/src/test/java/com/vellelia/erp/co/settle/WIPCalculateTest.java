/*
 * Builds a plant with its company, controlling area, cost elements and WIP row marks, then books
 * actual costs on cost-control orders. It drives the WIP calculation, the cost-collector WIP
 * calculation and production order settlement and reversal through new form contexts, and once
 * through the command-line start. Results are read back from the analysis, settlement and
 * cost-component tables. settings() returns the OID of the actual version, which may predate the
 * test; cost lines must carry that OID. cleanUp runs before and after each test and deletes the
 * test's OID range and every row the runs write for orders in that range.
 */
package com.vellelia.erp.co.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Work in process of one cost-control production order (KKAX, order category 04): the order's actual costs up to the
 * period are its WIP, shared out to the WIP row marks of their cost elements; a cost element without a row mark is
 * refused. The settlement of an open order records its WIP of the period.
 */
public class WIPCalculateTest {
	/**
	 * All ids are offsets of B inside the range cleanUp deletes, including the ones tests build
	 * inline as B + n.
	 */
	static final long B = 2_051_000_000L, PERIOD_TYPE = B + 1, COMPANY = B + 2, AREA = B + 3, PLANT = B + 4, CURRENCY = B + 5,
			RA_VERSION = B + 6, MATERIAL_ELEMENT = B + 10, LABOUR_ELEMENT = B + 11, OTHER_ELEMENT = B + 12, MATERIAL_MARK = B + 20,
			LABOUR_MARK = B + 21, ORDER = B + 40, OTHER_ORDER = B + 50, ACTUAL_VERSION = B + 60;
	/**
	 * Tables cleared by OID range. Results and settlement documents written by the runs are
	 * cleared by order instead, because their OIDs fall outside the range.
	 */
	static final String[] TABLES = { "BK_PeriodType", "BK_CompanyCode", "BK_ControllingArea", "ECO_Controllingarea_CpyCodeDtl", "BK_Plant",
			"ECO_Version", "ECO_CostElement", "ECO_CostEleAssignWIPRowMark", "ECO_ProductionOrder", "ECO_VoucherHead", "ECO_VoucherDtl",
			"EGS_COACAssignCpyCodeDtl", "EGS_ERPSystemStatus", "EPP_ProductCostCollector", "BK_Material", "EGS_MaterialValuationArea", "EPP_ProductOrderType",
			"EPP_ProductionOrder", "EGS_SystemStatus", "EGS_ObjectSystemStatus4Bill", "ECO_AssignCostCompStruct", "ECO_CostComponent",
			"ECO_CostCompCostElement", "EGS_DocumentNumberRule", "EGS_DocumentNumberRuleDtl" };

	/**
	 * Running before each test as well clears what an aborted earlier run left behind.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		// Rollback first, so the deletes below do not mix with uncommitted work of a failed test.
		TestHost.context().rollback();
		for (String table : new String[] { "ECO_PPOrderResultsAnalysis", "ECO_ResultsAnalysis", "ECO_PPOrderResultsAnalysisD" }) {
			TestHost.sql("delete from " + table + " where ProductionOrderID between ? and ?", B, B + 999);
		}
		// The receive and send lines are found through their heads, so they must be deleted before
		// the heads.
		for (String table : new String[] { "ECO_SettleVoucherReceive", "ECO_SettleVoucherSend" }) {
			TestHost.sql("delete from " + table + " where SOID in (select OID from ECO_SettleVoucherHead where OrderID between ? and ?)", B, B + 999);
		}
		for (String table : new String[] { "ECO_SettleVoucherHead", "ECO_OrderSettleDiffCostComp" }) {
			TestHost.sql("delete from " + table + " where OrderID between ? and ?", B, B + 999);
		}
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		// The sequence row behind the 'C9SV' number rule is deleted only where the table exists.
		// Once it is gone, the settlement documents of the last test are again numbered from
		// C9SV0001.
		if (TestHost.query("select 1 from information_schema.tables where table_schema = database() and lower(table_name) = 'sys_sequence'").size() > 0) {
			TestHost.sql("delete from SYS_Sequence where SequenceKey = 'C9SV'");
		}
	}

	static void sql(String sql, Object... parameters) throws Throwable {
		TestHost.sql(sql, parameters);
	}

	/** the plant's company and controlling area, the actual version (code 0, one a client) and the WIP row marks */
	static long settings() throws Throwable {
		// Plain inserts for the rows this test owns. The actual version below is shared by code
		// '0' and is inserted only when no such row exists.
		sql("insert into BK_PeriodType (OID, SOID, Code, Name, IsCalendarDependent, PeriodCount) values (?, ?, 'K51', 'Year', 1, 12)", PERIOD_TYPE,
				PERIOD_TYPE);
		sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'C51', 'Company', ?)", COMPANY, COMPANY, PERIOD_TYPE);
		sql("insert into BK_ControllingArea (OID, SOID, Code, Name, CurrencyID, PeriodTypeID) values (?, ?, 'CA51', 'Area', ?, ?)", AREA, AREA,
				CURRENCY, PERIOD_TYPE);
		sql("insert into ECO_Controllingarea_CpyCodeDtl (OID, SOID, POID, CompanyCodeID) values (?, ?, ?, ?)", B + 7, AREA, AREA, COMPANY);
		sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'P51', 'Plant', ?)", PLANT, PLANT, COMPANY);
		sql("insert into ECO_Version (OID, SOID, Code, Name) select ?, ?, '0', 'Actual' from dual where not exists (select 1 from ECO_Version"
				+ " where Code = '0')", ACTUAL_VERSION, ACTUAL_VERSION);
		sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, Name) values (?, ?, '5001', '5001', 'Material'), (?, ?, '6201', '6201',"
				+ " 'Labour'), (?, ?, '7001', '7001', 'Other')", MATERIAL_ELEMENT, MATERIAL_ELEMENT, LABOUR_ELEMENT, LABOUR_ELEMENT, OTHER_ELEMENT,
				OTHER_ELEMENT);
		// row marks by the leading digits of the cost element code
		sql("insert into ECO_CostEleAssignWIPRowMark (OID, SOID, ControllingAreaID, ResultsAnalysisVersionID, CostElement, Captial_WIPRowMarkID)"
				+ " values (?, ?, ?, ?, '5', ?), (?, ?, ?, ?, '62', ?)", B + 22, B + 22, AREA, RA_VERSION, MATERIAL_MARK, B + 23, B + 23, AREA,
				RA_VERSION, LABOUR_MARK);
		// The OID of the existing code-0 version, not necessarily ACTUAL_VERSION; callers pass it
		// to order() so the cost lines carry the version the calculation reads.
		return TestHost.query("select OID from ECO_Version where Code = '0'").getLong(0, "OID");
	}

	/** a released cost-control order with actual costs: element, period, amount */
	static void order(long order, long version, long[][] costs) throws Throwable {
		// OrderStatus 20 and a DocumentNumber of "CPO" plus the order id. The voucher head is
		// order+1 and its lines are order+2 onward, all inside the cleaned range for the orders
		// used here.
		sql("insert into ECO_ProductionOrder (OID, SOID, DocumentNumber, PlantID, OrderStatus) values (?, ?, ?, ?, 20)", order, order, "CPO" + order,
				PLANT);
		sql("insert into ECO_VoucherHead (OID, SOID) values (?, ?)", order + 1, order + 1);
		// Each cost is {element, period as yyyy0pp, amount}; for example, {LABOUR_ELEMENT,
		// 2026011, 100} is 100 of labour in 2026/11.
		for (int i = 0; i < costs.length; i++) {
			sql("insert into ECO_VoucherDtl (OID, SOID, POID, OrderID, CostElementID, DCIndicator, Direction, ItemCOACCurrencyID, ItemCOACMoney,"
					+ " ItemControllingAreaID, ItemFiscalYearPeriod, ItemVersionID, RecordType, OrderItemID) values (?, ?, ?, ?, ?, 'S', 1, ?, ?, ?, ?,"
					+ " ?, 4, 0)", order + 2 + i, order + 1, order + 1, order, costs[i][0], CURRENCY, costs[i][2], AREA, costs[i][1], version);
		}
	}

	/**
	 * Single-order WIP run for category 04 in 2026/11 under RA_VERSION. IsRunTest 0 makes it write
	 * its results, and the commit keeps them for the queries that follow.
	 */
	static void calculate(long order) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_WIPCalculate");
		RichDocument document = context.getRichDocument();
		Object[][] fields = { { "OrderCategory", "04" }, { "ProductionOrderID", order }, { "FiscalYear", 2026 }, { "FiscalPeriod", 11 },
				{ "ResultsAnalysisVersionID", RA_VERSION }, { "IsRunTest", 0 } };
		for (Object[] field : fields) {
			document.setHeadFieldValue((String) field[0], field[1]);
		}
		String function = "com.vellelia.erp.co.settle.WIPCalculate.WIPCalculateSingle_Run";
		TestHost.call(context, function);
		context.commit();
	}

	@Test
	public void theStartPrintsEachTableOfTheResultRowByRow() throws Throwable {
		// A single 100 labour cost in 2026/11.
		long version = settings();
		order(ORDER, version, new long[][] { { LABOUR_ELEMENT, 2026011, 100 } });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Console output is captured because the start prints the results instead of returning
		// them; the finally block restores System.out even when the run throws.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			// Passes the same head fields as calculate() as --set pairs, followed by the function
			// name. The settings file comes from the host.settings property, or the default path
			// when it is unset.
			HostStart.main(new String[] { "--settings", System.getProperty("host.settings", "config/host.properties"), "--form",
					"CO_WIPCalculate", "--set", "OrderCategory=04", "--set", "ProductionOrderID=" + ORDER, "--set", "FiscalYear=2026",
					"--set", "FiscalPeriod=11", "--set", "ResultsAnalysisVersionID=" + RA_VERSION, "--set", "IsRunTest=0",
					"com.vellelia.erp.co.settle.WIPCalculate.WIPCalculateSingle_Run" });
		} finally {
			System.setOut(console);
		}
		// the results (the order's WIP), then the failures (none)
		String printed = out.toString(StandardCharsets.UTF_8);
		// The first table printed is the result table, with one row for the order.
		assertTrue(printed, printed.contains("result: \n1 rows\n  OID=" + ORDER + " OrderCategory=04"));
		// The WIP of 100 comes from the single labour cost; the empty failure table follows it.
		assertTrue(printed, printed.contains(" DIFFMONEY=100.000000 DiffChangeMoney=100.000000\n0 rows\n"));
	}

	@Test
	public void theOrderCostsAreItsWIPByRowMarkAndAnElementWithoutRowMarkIsRefused() throws Throwable {
		long version = settings();
		// 300 of material in period 10, 100 of labour in period 11, and 999 of material in period
		// 12.
		order(ORDER, version, new long[][] { { MATERIAL_ELEMENT, 2026010, 300 }, { LABOUR_ELEMENT, 2026011, 100 },
				{ MATERIAL_ELEMENT, 2026012, 999 } }); // the last is after the period
		calculate(ORDER);

		// The order-level row of period 11: 300 + 100 = 400, since the 999 of period 12 lies after
		// the period.
		DataTable order = TestHost.query("select DiffMoney, DiffChangeMoney from ECO_PPOrderResultsAnalysis where ProductionOrderID = ? and"
				+ " FiscalYear = 2026 and FiscalPeriod = 11 and ValueType = 32", ORDER);
		assertEquals(1, order.size());
		assertEquals(400, order.getNumeric(0, "DiffMoney").intValue());
		// Sorting by mark id gives MATERIAL_MARK (B+20) before LABOUR_MARK (B+21).
		DataTable marks = TestHost.query("select WIPRowMarkID, DiffMoney from ECO_ResultsAnalysis where ProductionOrderID = ? order by"
				+ " WIPRowMarkID", ORDER);
		assertEquals(2, marks.size());
		// Code 5001 matches prefix '5', so the material mark takes only the 300 of period 10.
		assertEquals(MATERIAL_MARK + " 300", marks.getLong(0, "WIPRowMarkID") + " " + marks.getNumeric(0, "DiffMoney").intValue());
		assertEquals(LABOUR_MARK + " 100", marks.getLong(1, "WIPRowMarkID") + " " + marks.getNumeric(1, "DiffMoney").intValue());

		// Code 7001 matches neither prefix '5' nor '62'.
		order(OTHER_ORDER, version, new long[][] { { OTHER_ELEMENT, 2026011, 50 } });
		try {
			calculate(OTHER_ORDER);
			fail("a cost element without row mark");
		} catch (Exception e) {
			// Refused with the exact message that names the element code 7001.
			assertEquals("成本要素7001没有设置对应的行标识", e.getMessage());
		}
	}

	/** the WIP is shared to the row marks in the exact proportion of their costs, not by a ratio rounded to two places */
	@Test
	public void theWIPIsSharedToTheRowMarksInTheExactProportionOfTheirCosts() throws Throwable {
		long version = settings();
		// 100 and 200 make 300, so the shares are one third and two thirds.
		order(ORDER, version, new long[][] { { MATERIAL_ELEMENT, 2026011, 100 }, { LABOUR_ELEMENT, 2026011, 200 } });
		calculate(ORDER);

		DataTable marks = TestHost.query("select WIPRowMarkID, DiffMoney from ECO_ResultsAnalysis where ProductionOrderID = ? order by"
				+ " WIPRowMarkID", ORDER);
		assertEquals(2, marks.size());
		// A ratio rounded to 0.33 would give 0.33 × 300 = 99.00 here instead of 100.00.
		// setScale(2) without a rounding mode throws if the stored amount has non-zero digits
		// beyond two places.
		assertEquals(MATERIAL_MARK + " 100.00", marks.getLong(0, "WIPRowMarkID") + " " + marks.getNumeric(0, "DiffMoney").setScale(2));
		assertEquals(LABOUR_MARK + " 200.00", marks.getLong(1, "WIPRowMarkID") + " " + marks.getNumeric(1, "DiffMoney").setScale(2));
	}

	@Test
	public void aCostCollectorThatFailsIsShownAmongTheFailuresOfTheWIPResult() throws Throwable {
		settings();
		// Assigns the company to the controlling area, and makes sure a status with code I0002
		// exists.
		sql("insert into EGS_COACAssignCpyCodeDtl (OID, SOID, CompanyCodeID, ControllingAreaID) values (?, ?, ?, ?)", B + 30, B + 30, COMPANY, AREA);
		sql("insert into EGS_ERPSystemStatus (OID, SOID, Code, Name) select ?, ?, 'I0002', 'REL' from dual where not exists (select 1 from"
				+ " EGS_ERPSystemStatus where Code = 'I0002')", B + 31, B + 31);
		// A cost collector of the plant for material B+33, which has no BK_Material row.
		sql("insert into EPP_ProductCostCollector (OID, SOID, DocumentNumber, PlantID, MaterialID) values (?, ?, 'PCC51', ?, ?)", B + 32, B + 32,
				PLANT, B + 33);
		// A test run (IsRunTest 1) over the plant and material; the outcome is read from the two
		// result grids that the form shows.
		RichDocument document = ConsolidationFixture.callOnNewDocument("CO_PCCWIPCalculate", "com.vellelia.erp.co.settle.PCCWIPCalculate"
				+ ".pccWIPCalculateSingle", "PlantID", PLANT, "MaterialID", B + 33, "FiscalYear", 2026, "FiscalPeriod", 11, "IsSelectedRAVersion", "1",
				"ResultsAnalysisVersionID", RA_VERSION, "IsTotal", "IsSummary", "IsRunTest", 1);
		List<Map<String, Object>> failed = ConsolidationFixture.shownRows(document, "ECO_WIPCalculateFailResult_Rpt");
		assertEquals(1, failed.size());
		assertEquals("PCC51", failed.get(0).get("FailOrderDocNo"));
		assertEquals("业务事务KABG不存在", failed.get(0).get("FailReason")); // its status check finds no business transaction KABG
		// No success row, so the collector appears only among the failures.
		assertEquals(0, ConsolidationFixture.shownRows(document, "ECO_WIPCalculateSuccessResult_Rpt").size());
	}

	/** the settlement of an open order (ProductionOrderSettlement.settlementSingle) records the order's WIP of the period */
	@Test
	public void theSettlementRecordsTheWIPOfAnOpenOrderAsTheOnlyRowOfItsAnalysis() throws Throwable {
		settings();
		// Version 0 and no costs: the order exists only so the settlement can find it and its
		// material.
		order(ORDER, 0, new long[0][]);
		sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'M51', 'Product')", B + 34, B + 34);
		sql("update ECO_ProductionOrder set MaterialID = ? where OID = ?", B + 34, ORDER);
		// A prepared WIP of 100 for 2026/11 (OID ORDER+9, deleted by its order in cleanUp) is the
		// analysis the settlement must record.
		sql("insert into ECO_PPOrderResultsAnalysis (OID, SOID, ControllingAreaID, ProductionOrderID, FiscalYear, FiscalPeriod, DiffMoney, DiffChangeMoney)"
				+ " values (?, ?, ?, ?, 2026, 11, 100, 0)", ORDER + 9, ORDER + 9, AREA, ORDER);
		ConsolidationFixture.callOnNewDocument("CO_ProductionOrderSettlement", "com.vellelia.erp.co.settle.ProductionOrderSettlement.settlementSingle",
				"OrderCategory", "04", "ProductionOrderID", ORDER, "FiscalYear", 2026, "FiscalPeriod", 11, "IsRunTest", 0);
		// The recorded row carries the 100, and it is the only detail row under its SOID.
		assertEquals("100 1", TestHost.query("select concat(cast(DiffMoney as signed), ' ', (select count(*) from ECO_PPOrderResultsAnalysisD d where d.SOID"
				+ " = a.SOID)) from ECO_PPOrderResultsAnalysisD a where ProductionOrderID = ?", ORDER).getString(0, 0));
	}

	/**
	 * The settlement of a delivered production order (category 10) of a plant with a cost component structure records its
	 * costs by component; its reversal records them negated: the two rows of each (IsSubCost 0 and 1) and no other row.
	 */
	@Test
	public void theReversalOfAProductionOrderSettlementRecordsItsDiffCostComponentsNegated() throws Throwable {
		// Every id here lies inside the cleaned range; the production order pp is a different
		// table from the cost-control orders.
		long version = settings(), product = B + 100, pp = B + 110, structure = B + 120, component = B + 121;
		// The chart of accounts that the cost-component element range below is defined in.
		sql("update BK_ControllingArea set AccountChartID = ? where OID = ?", B + 101, AREA);
		sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'M52', 'Product')", product, product);
		// Makes the product valuated at the plant.
		sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, ValuationCategoriesID) values (?, ?, ?, 0)", B + 102, product, PLANT);
		sql("insert into EPP_ProductOrderType (OID, SOID, Code) values (?, ?, 'T52')", B + 103, B + 103);
		sql("insert into EPP_ProductionOrder (OID, SOID, DocumentNumber, ProductPlantID, MaterialID, IsMultiProject, DistributionRule, ConfirmEndDate,"
				+ " ProductOrderTypeID, SpecialIdentity) values (?, ?, 'PO52', ?, ?, 0, 'PP2', 20261115, ?, '')", pp, pp, PLANT, product, B + 103);
		long client = TestHost.context().getClientID();
		// DLV is selected on pp and TECO is not. Each status code is created only if missing, so
		// existing rows may be reused.
		for (String status : new String[] { "DLV", "TECO" }) {
			long oid = B + ("DLV".equals(status) ? 111 : 112);
			sql("insert into EGS_SystemStatus (OID, SOID, Code, Name, ClientID) select ?, ?, ?, ?, ? from dual where not exists (select 1 from"
					+ " EGS_SystemStatus where Code = ?)", oid, oid, status, status, client, status);
			sql("insert into EGS_ObjectSystemStatus4Bill (OID, SOID, SystemStatusID, IsStatusSelect) select ?, ?, OID, ? from EGS_SystemStatus where"
					+ " Code = ?", oid + 2, pp, "DLV".equals(status) ? 1 : 0, status);
		}
		// labour costs go to component 3 of the plant's structure
		sql("insert into ECO_AssignCostCompStruct (OID, SOID, PlantID, CostCompStructureID) values (?, ?, ?, ?)", B + 122, B + 122, PLANT, structure);
		// Location 3 is why the expected amounts appear in CompTotalCost3.
		sql("insert into ECO_CostComponent (OID, SOID, CostCompStructureID, LocationNo, IsMaterial, Name) values (?, ?, ?, 3, 0, 'Labour')", component,
				component, structure);
		// Only code 6201, the labour element, maps to the component within chart B+101.
		sql("insert into ECO_CostCompCostElement (OID, SOID, AccountChartID, FromCodeRange, ToCodeRange, OriginalGroupID) values (?, ?, ?, '6201',"
				+ " '6201', 0)", B + 123, component, B + 101);
		// 150 of labour on pp in 2026/11, under the version that settings() returned.
		sql("insert into ECO_VoucherDtl (OID, SOID, POID, OrderID, CostElementID, Direction, ItemMoney, ItemControllingAreaID, ItemFiscalYear,"
				+ " ItemFiscalPeriod, ItemFiscalYearPeriod, ItemVersionID, RecordType, MaterialID, ItemBusinessType) values (?, ?, ?, ?, ?, 1, 150, ?, 2026,"
				+ " 11, 2026011, ?, 4, 0, '')", B + 124, B + 124, B + 124, pp, LABOUR_ELEMENT, AREA, version);
		// the settlement voucher numbers itself on save by its form's rule
		TestHost.numberRule(B + 130, "CO_SettleVoucher", "C9SV");
		// The settlement must come before the reversal, which reverses it.
		for (String function : new String[] { "settlementSingle", "reverseSingle" }) {
			ConsolidationFixture.callOnNewDocument("CO_ProductionOrderSettlement", "com.vellelia.erp.co.settle.ProductionOrderSettlement." + function,
					"OrderCategory", "10", "ProductionOrderID", pp, "FiscalYear", 2026, "FiscalPeriod", 11, "IsRunTest", 0);
		}
		// The left join with '-' would show any component row without a voucher head. Sorting by
		// the text orders rows by reversal flag and then by IsSubCost.
		DataTable rows = TestHost.query("select concat(coalesce(h.IsReversalDoc, '-'), ' ', c.IsSubCost, ' ', cast(c.CompTotalCost3 as signed)) r from"
				+ " ECO_OrderSettleDiffCostComp c left join ECO_SettleVoucherHead h on h.OID = c.SettleRelationID where c.SOID in (select SOID from"
				+ " ECO_OrderSettleDiffCostComp where OrderID = ?) order by 1", pp);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			shown.append(rows.getString(i, "r")).append(';');
		}
		// The settlement records 150 and 0 and the reversal records −150 and 0: four rows in all,
		// each tied to a voucher head.
		assertEquals("0 0 150;0 1 0;1 0 -150;1 1 0;", shown.toString());
		// Numbered in run order under prefix C9SV, starting at 0001 because cleanUp removed the
		// sequence.
		assertEquals("0 C9SV0001,1 C9SV0002", TestHost.query("select group_concat(concat(IsReversalDoc, ' ', DocumentNumber) order by IsReversalDoc)"
				+ " from ECO_SettleVoucherHead where OrderID = ?", pp).getString(0, 0));
	}
}
