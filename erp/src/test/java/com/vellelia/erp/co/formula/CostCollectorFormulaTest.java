/*
 * Runs CostCollectorFormula methods against the database through the host's context. They cover
 * the report point summaries of a collector (pccSaveToReportPoint), its costs over all periods
 * (showAllPeriodCost), and collectors' result analysis expert mode rows and settlement rule.
 * Fixture rows take OIDs from B to B + 999. cleanUp runs before and after each test: it deletes
 * fixture rows by that range, and rows the formulas create with their own OIDs by the order, area,
 * settlement profile or status they refer to. routingOfTwoReportPoints and summary write the
 * report point fixtures; newCollector builds the form for the settlement test.
 */
package com.vellelia.erp.co.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The cost collector's costs of all periods: the period heads' received quantities and their cost lines summed; the WIP
 * evaluation methods chosen on CO_EvaluationMethodDistribute are written to the result analysis expert mode rows; a new
 * collector gets the settlement rule of its type's settlement profile.
 */
public class CostCollectorFormulaTest {
	/**
	 * COLLECTOR is inserted only by routingOfTwoReportPoints; elsewhere, like ELEMENT and AREA, it
	 * is just an id that rows refer to.
	 */
	static final long B = 2_053_000_000L, COLLECTOR = B + 1, ELEMENT = B + 2, AREA = B + 3;

	@Before
	@After
	public void cleanUp() throws Throwable {
		// The rollback discards uncommitted work left in the host's context before the deletes
		// run.
		TestHost.context().rollback();
		for (String table : new String[] { "ECO_PPOrderPeriodCostHead", "ECO_PPOrderPeriodCostDtl", "ECO_ResultAnalysisProMode", "EGS_ERPSystemStatus" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		// Rows written by genRAExpertModeData carry the area but not an OID in the range.
		TestHost.sql("delete from ECO_ResultAnalysisProMode where ExpertControllingAreaID = ?", AREA);
		// Detail rows are found through their heads' OrderID, so they must go before the heads are
		// deleted next.
		for (String table : new String[] { "ECO_ReportPointSumDtl", "ECO_RepPointHistoChangeDtl" }) {
			TestHost.sql("delete from " + table + " where SOID in (select OID from " + (table.contains("Sum") ? "ECO_ReportPointSumHead" : "ECO_RepPointHistoryHead")
					+ " where OrderID between ? and ?)", B, B + 999);
		}
		for (String table : new String[] { "ECO_ReportPointSumHead", "ECO_RepPointHistoryHead" }) {
			TestHost.sql("delete from " + table + " where OrderID between ? and ?", B, B + 999);
		}
		// Settlement rows created by genSettleMent are found by the profile range, with details
		// deleted first through their head.
		TestHost.sql("delete from ECO_SettleMentDtl where SOID in (select OID from ECO_SettleMentHead where SettlementProfileID between ? and ?)", B, B + 999);
		TestHost.sql("delete from ECO_SettleMentHead where SettlementProfileID between ? and ?", B, B + 999);
		// Status store rows are found by their status id in the range.
		TestHost.sql("delete from EGS_StatusStore where SystemStatusID between ? and ?", B, B + 999);
		for (String table : new String[] { "EPP_ControlCode", "EPP_Routing", "EPP_Routing_ProcessSequence", "EPP_Routing_ProcessDtl", "EPP_ProductionVersion",
				"EPP_ProductCostCollector", "BK_CompanyCode", "BK_Plant", "ECO_SettlementProfile", "ECO_PCCType", "EGS_Progress", "EGS_SystemObjectType",
				"EGS_SystemStatusSet", "EGS_AssignStatus2Obj" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/** a REM routing of the production version B + 230: operations 0010 and 0030 are confirmed (report points), 0020 is not */
	static void routingOfTwoReportPoints() throws Throwable {
		// Control code B + 200 has ConfirmType 1 and serves 0010 and 0030; B + 201 has 0 and
		// serves 0020.
		TestHost.sql("insert into EPP_ControlCode (OID, SOID, ConfirmType) values (?, ?, 1), (?, ?, 0)", B + 200, B + 200, B + 201, B + 201);
		TestHost.sql("insert into EPP_Routing (OID, SOID, Code, RoutingListType, RoutingGroup, GroupCounter) values (?, ?, 'TCCR', 'N', 'TCCG', 1)", B + 210, B + 210);
		// One sequence, valid for lot sizes 0 to 99999 and for all dates up to 99991231.
		TestHost.sql("insert into EPP_Routing_ProcessSequence (OID, SOID, POID, SequenceType, LotSizeFrom, LotSizeTo, ValidStartDate, ValidEndDate)"
				+ " values (?, ?, ?, 0, 0, 99999, 20000101, 99991231)", B + 211, B + 210, B + 210);
		TestHost.sql("insert into EPP_Routing_ProcessDtl (OID, SOID, POID, ItemNo, ControlCodeID) values (?, ?, ?, '0010', ?), (?, ?, ?, '0020', ?), (?, ?, ?, '0030', ?)",
				B + 220, B + 210, B + 211, B + 200, B + 221, B + 210, B + 211, B + 201, B + 222, B + 210, B + 211, B + 200);
		TestHost.sql("insert into EPP_ProductionVersion (OID, SOID, Code, REMRoutingID) values (?, ?, 'TCCV', ?)", B + 230, B + 230, B + 210);
		TestHost.sql("insert into EPP_ProductCostCollector (OID, SOID, CostingLotSize) values (?, ?, 10)", COLLECTOR, COLLECTOR);
	}

	/** a summary of the collector for the year and period, with the report point 0010 of the total production quantity */
	static void summary(long oid, int year, int period, int quantity) throws Throwable {
		// The source history change is oid + 50, so the summary at B + 300 points to B + 350.
		TestHost.sql("insert into ECO_ReportPointSumHead (OID, SOID, OrderID, FiscalYear, FiscalPeriod, SrcReportPointHistoryChangeOID) values (?, ?, ?, ?, ?, ?)",
				oid, oid, COLLECTOR, year, period, oid + 50);
		TestHost.sql("insert into ECO_ReportPointSumDtl (OID, SOID, POID, ReportPointNo, Milestone, TotalProductionQuantity) values (?, ?, ?, '0010', 'X', ?)",
				oid + 1, oid, oid, quantity);
	}

	@Test
	public void theLastMonthsSummaryIsCarriedIntoThisMonth() throws Throwable {
		routingOfTwoReportPoints();
		// Dates come from the clock, so the summaries always fall in last month and next January,
		// whenever the test runs.
		LocalDate now = LocalDate.now(), last = now.minusMonths(1);
		summary(B + 300, last.getYear(), last.getMonthValue(), 11);
		// A summary after now with quantity 27; the result shows it is not the one carried.
		summary(B + 310, now.getYear() + 1, 1, 27);
		TestHost.call("com.vellelia.erp.co.formula.CostCollectorFormula.pccSaveToReportPoint", COLLECTOR, B + 230);
		// This month's summary gets last month's source change B + 350 and its quantity 11.
		assertEquals((B + 350) + " 0010 11", TestHost.query("select concat(h.SrcReportPointHistoryChangeOID, ' ', d.ReportPointNo, ' ', round(d.TotalProductionQuantity))"
				+ " from ECO_ReportPointSumHead h join ECO_ReportPointSumDtl d on d.SOID = h.OID where h.OrderID = ? and h.FiscalYear = ? and h.FiscalPeriod = ?",
				COLLECTOR, now.getYear(), now.getMonthValue()).getString(0, 0));
	}

	@Test
	public void theFirstSummaryIsDatedByItsHistoryChange() throws Throwable {
		routingOfTwoReportPoints();
		// With no summary before it, the call also creates a history change.
		TestHost.call("com.vellelia.erp.co.formula.CostCollectorFormula.pccSaveToReportPoint", COLLECTOR, B + 230);
		DataTable change = TestHost.query("select OID, CreateTime from ECO_RepPointHistoryHead where OrderID = ?", COLLECTOR);
		// The summary's FiscalYear * 100 + FiscalPeriod must equal the change's create time as
		// yyyyMM, e.g. 202603 for March 2026. Its points are the confirmed 0010 and 0030 plus
		// 9999, without 0020.
		assertEquals(change.getLong(0, 0) + " " + new SimpleDateFormat("yyyyMM").format(change.getDateTime(0, "CreateTime")) + " 0010,0030,9999", TestHost.query("select concat(h.SrcReportPointHistoryChangeOID, ' ',"
				+ " h.FiscalYear * 100 + h.FiscalPeriod, ' ', group_concat(d.ReportPointNo order by d.ReportPointNo)) from ECO_ReportPointSumHead h"
				+ " join ECO_ReportPointSumDtl d on d.SOID = h.OID where h.OrderID = ? group by h.OID", COLLECTOR).getString(0, 0));
	}

	@Test
	public void theCostsOfAllPeriodsAreSummed() throws Throwable {
		for (int period = 10; period <= 11; period++) {
			// Periods 10 and 11 of 2026 receive 20 and 22.
			TestHost.sql("insert into ECO_PPOrderPeriodCostHead (OID, SOID, OrderCategory, DynOrderIDItemKey, DynOrderID, FiscalYear, FiscalPeriod,"
					+ " ActualReceivedQuantity) values (?, ?, '05', 'PP_ProductCostCollector__Dic', ?, 2026, ?, ?)", B + period, B + period, COLLECTOR,
					period, period * 2);
			// Each period has one M line with quantity 10 or 11 and money 300 or 330.
			TestHost.sql("insert into ECO_PPOrderPeriodCostDtl (OID, SOID, POID, ObjectType, BusinessType, ObjectResource, CostElementID,"
					+ " ActualQuantity, ActualTotalMoney) values (?, ?, ?, 'M', 1, 'M1', ?, ?, ?)", B + 100 + period, B + period, B + period,
					ELEMENT, period, period * 30);
		}
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PP_ProductCostCollector");
		TestHost.call(context, "com.vellelia.erp.co.formula.CostCollectorFormula.showAllPeriodCost", COLLECTOR);
		List<Map<String, Object>> head = ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_OrderPeriodCostHead_Rpt");
		// 20 + 22 = 42 received.
		assertEquals(42, ((Number) head.get(0).get("ActualReceivedQuantity")).intValue());
		List<Map<String, Object>> lines = ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_OrderPeriodCostDtl_Rpt");
		// The two period lines agree in object type, business type, resource and element and come
		// out as one line: 10 + 11 = 21 and 300 + 330 = 630.
		assertEquals(1, lines.size());
		assertEquals(ELEMENT + " 21 630", lines.get(0).get("CostElementID") + " " + ((Number) lines.get(0).get("ActualQuantity")).intValue() + " "
				+ ((Number) lines.get(0).get("ActualTotalMoney")).intValue());
	}

	@Test
	public void theChosenEvaluationMethodsAreWrittenToTheExpertModeRows() throws Throwable {
		// Two expert mode rows, B + 50 and B + 51, of the same document B + 50, both with method
		// 0.
		TestHost.sql("insert into ECO_ResultAnalysisProMode (OID, SOID, TargetCostWIPEvaluMethodID) values (?, ?, 0), (?, ?, 0)", B + 50, B + 50, B + 51, B + 50);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_EvaluationMethodDistribute");
		DataTable rows = context.getRichDocument().getDataTable("ECO_EvaluationMethodDistribute");
		int row = rows.append();
		// Only row B + 51 is on the form, carrying the new method B + 60.
		rows.setLong(row, "OID", B + 51);
		rows.setLong(row, "TargetCostWIPEvaluMethodID", B + 60);
		TestHost.call(context, "com.vellelia.erp.co.formula.CostCollectorFormula.updateRAExpertModeData");
		// Ordered by OID: B + 50 keeps 0 and B + 51 now has B + 60.
		assertEquals("0," + (B + 60), TestHost.call("DBQueryValue", "select group_concat(TargetCostWIPEvaluMethodID order by OID) from ECO_ResultAnalysisProMode"
				+ " where SOID = " + (B + 50)));
	}

	@Test
	public void expertModeRowsOfTheStatusesAreTheOnlyRowsOfTheirDocument() throws Throwable {
		TestHost.sql("insert into EGS_ERPSystemStatus (OID, SOID, Code) values (?, ?, 'I0002'), (?, ?, 'I0012')", B + 30, B + 30, B + 31, B + 31);
		TestHost.call("com.vellelia.erp.co.formula.CostCollectorFormula.genRAExpertModeData", "1", AREA, B + 4, B + 5);
		// Status I0002 (B + 30) gives category F and status I0012 (B + 31) gives Z.
		assertEquals("F,Z", TestHost.query("select group_concat(ResultAnalysisCategory order by ExpertSystemStatusID) from ECO_ResultAnalysisProMode"
				+ " where ExpertControllingAreaID = ? and ExpertSystemStatusID between ? and ?", AREA, B + 30, B + 31).getString(0, 0));
		// No row of another area shares a document with this area's rows.
		assertEquals(0, TestHost.query("select count(*) from ECO_ResultAnalysisProMode where ExpertControllingAreaID <> ? and SOID in (select SOID"
				+ " from ECO_ResultAnalysisProMode where ExpertControllingAreaID = ?)", AREA, AREA).getInt(0, 0).intValue());
	}

	/** a new collector of the plant, the material B + 410 and the PCC type, as the form holds it */
	static RichDocumentContext newCollector(long type) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PP_ProductCostCollector");
		RichDocument collector = context.getRichDocument();
		// Plant B + 402 belongs to company B + 401 in the settlement test, and the settlement head
		// takes that company.
		collector.setHeadFieldValue("PlantID", B + 402);
		collector.setHeadFieldValue("MaterialID", B + 410);
		collector.setHeadFieldValue("ControllingAreaID", AREA);
		collector.setHeadFieldValue("PCCTypeID", type);
		return context;
	}

	@Test
	public void aNewCollectorGetsTheSettlementRuleOfItsTypeToItsMaterial() throws Throwable {
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (?, ?, 'TCCC', 'Company')", B + 401, B + 401);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TCCP', 'Plant', ?)", B + 402, B + 402, B + 401);
		// Profile B + 403 has Material 1 and B + 404 has Material 0; PCC type B + 405 uses the
		// first, B + 406 the second.
		TestHost.sql("insert into ECO_SettlementProfile (OID, SOID, Code, Material) values (?, ?, 'TCCS1', 1), (?, ?, 'TCCS0', 0)", B + 403, B + 403, B + 404, B + 404);
		TestHost.sql("insert into ECO_PCCType (OID, SOID, SettlementProfileID) values (?, ?, ?), (?, ?, ?)", B + 405, B + 405, B + 403, B + 406, B + 406, B + 404);
		// the activity KABV sets the system status SETC of the collector (object type ORG)
		TestHost.sql("insert into EGS_Progress (OID, SOID, Code, Name) select ?, ?, 'KABV', 'KABV' from dual where not exists (select 1 from EGS_Progress where Code = 'KABV')",
				B + 420, B + 420);
		// Shared rows: the object type ORG, like the activity KABV, is added only if absent.
		TestHost.sql("insert into EGS_SystemObjectType (OID, SOID, Code, BillTableKey) select ?, ?, 'ORG', 'EPP_ProductCostCollector' from dual where not exists"
				+ " (select 1 from EGS_SystemObjectType where Code = 'ORG')", B + 421, B + 421);
		TestHost.sql("insert into EGS_ERPSystemStatus (OID, SOID, Code, CodeText, IsShowInStatusLine) values (?, ?, 'I0028', 'SETC', 1)", B + 422, B + 422);
		// The status set links KABV's row, found by its code, to status B + 422 with influence 1.
		TestHost.sql("insert into EGS_SystemStatusSet (OID, SOID, Influence, SystemStatusID) select ?, OID, 1, ? from EGS_Progress where Code = 'KABV'", B + 423, B + 422);
		// The status is assigned to every object type whose bill table key is
		// EPP_ProductCostCollector.
		TestHost.sql("insert into EGS_AssignStatus2Obj (OID, SOID, ERPSystemStatusID, Position, Priority) select ?, OID, ?, 1, 1 from EGS_SystemObjectType"
				+ " where BillTableKey = 'EPP_ProductCostCollector'", B + 424, B + 422);

		RichDocumentContext context = newCollector(B + 405);
		TestHost.call(context, "com.vellelia.erp.co.formula.CostCollectorFormula.genSettleMent");
		RichDocument collector = context.getRichDocument();
		// The head has category and object type 05, the plant's company and the area, and its line
		// settles periodically to the material B + 410. The head is found by the collector's OID
		// as both order and cost object.
		assertEquals("05 05 " + (B + 401) + " " + AREA + " Material " + (B + 410) + " Periodic", TestHost.query("select concat(h.OrderCategory, ' ', h.ObjectType,"
				+ " ' ', h.CompanyCodeID, ' ', h.ControllingAreaID, ' ', d.ReceiverCategory, ' ', d.DynReceiveCostObjectID, ' ', d.SettlementType) from ECO_SettleMentHead h"
				+ " join ECO_SettleMentDtl d on d.SOID = h.OID where h.DynOrderID = ? and h.DynCostObjectID = ? and h.SettlementProfileID = ?", collector.getOID(),
				collector.getOID(), B + 403).getString(0, 0));
		// After the call, the collector's form shows the status text SETC.
		assertEquals("SETC", collector.getHeadFieldValue("SystemStatus"));

		try {
			// Type B + 406 leads to profile B + 404, which has Material 0.
			TestHost.call(newCollector(B + 406), "com.vellelia.erp.co.formula.CostCollectorFormula.genSettleMent");
			fail("a settlement profile without materials");
		} catch (MessageException e) {
			// The MessageException must carry the code KO311; any other exception fails the test.
			assertEquals("KO311", e.getCode());
		}
	}
}
