/*
 * Tests the project-system formulas against rows inserted straight into the tables with fixed
 * OIDs, mostly in 93000 to 94699 and 96740 to 96769. A test calls one formula through TestHost in
 * one of three ways: with arguments, with parameters set on a context (callWithParas), or on a
 * fresh document whose head is filled first (callOnNewDocument). It then checks the returned
 * table, the document, or the stored rows, often flattened into one string by rows() or
 * group_concat. cleanUp runs before and after each test; several tests reuse the same OIDs and
 * depend on it.
 */
package com.vellelia.erp.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static com.vellelia.host.TestHost.rows;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The project system's formulas: the coding mask of WBS elements, the counter of network confirmations and their cancellation, the
 * commitments of a WBS element with those of its networks and activities, the budget and plan years a project's profiles
 * allow, the check of the project delivery's initial screen, the spread of cost element plan lines over the plan's periods; the reports of
 * a WBS element's cost plan, the project budget use, actual costs, budget implementation, the WBS element list and the project's CO/FI info;
 * the tasks of a WBS element in the task maintenance; the rebuild of a network's cost estimate when it is saved again; the relation form
 * opened for an activity.
 */
public class PSFormulaTest {

	/**
	 * Fixed rows are deleted by OID range. Rows the formulas create get their own OIDs, so they
	 * are found instead through a column that points into a range, such as budget document lines
	 * by WBS element, cost plan lines by project, or requisition lines by material 96746. The same
	 * table can appear in several range loops because different tests use different ranges.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EPS_ProjectNamingFeature", "EPS_ProjectCodeRules", "EPS_NetworkConfirm_ActOverview",
				"EPS_Network", "EPS_Activity", "EPS_CommitmentDtl", "EPS_ProjectBudgetProfile", "EPS_PlanningProfile", "EPS_Project",
				"EPS_MaterialComponent", "EPS_BudgetHead", "EPS_BudgetAnnualDtlView", "EPS_WBSElement", "BK_ControllingArea", "BK_CompanyCode",
				"BK_PeriodType", "EGS_SystemStatus", "EPS_Milestone", "ECO_CostElement", "EGS_BusinessTransaction", "EPS_CombineWBSElementHead",
				"EPS_CombineWBSElementDtl", "EPS_PlanningProfile", "ECO_CostingVariant" }) {
			TestHost.sql("delete from " + table + " where OID between 93000 and 93999");
		}
		TestHost.sql("delete from EPS_BudgetAnnualDtl where SOID between 93000 and 93999");
		TestHost.sql("delete from EPS_ProjectBudgetDocumentDtl where WBSElementID between 93000 and 93999 or WBSElement between 93000 and 93999");
		TestHost.sql("delete from EPS_CarryBudgetDtl where WBSElementID between 93000 and 93999");
		TestHost.sql("delete from EPS_NetworkPlanCostEstimateDtl where NetworkID between 93000 and 93999");
		TestHost.sql("delete from ECO_CostElePlanPeriodDtl where ProjectID between 93000 and 93999");
		TestHost.sql("delete from ECO_ObjectCostRevPlanDtl where WBSElementID between 93000 and 93999");
		TestHost.sql("delete from ECO_ObjectCostRevPlanHead where ProjectID between 93000 and 93999");
		TestHost.sql("delete from ECO_UnitCostEstimateDtl where WBSElementID between 93000 and 93999");
		TestHost.sql("delete from ECO_UnitCostEstimateHead where ProjectID between 93000 and 93999");
		TestHost.sql("delete from EGS_ObjectSystemStatus where SOID between 93000 and 93999");
		TestHost.sql("delete from EPS_NetworkConfirm_ActOverview where ActivityID between 93000 and 93999");
		TestHost.sql("delete from EPS_NetworkConfirmActualData where Activity between 93000 and 93999");
		// The copied project's WBS elements are found through the project code T76NEW, so they
		// must be deleted before the project row.
		TestHost.sql("delete from EPS_WBSElement where ProjectID in (select OID from EPS_Project where Code = 'T76NEW')");
		TestHost.sql("delete from EPS_Project where Code = 'T76NEW'");
		TestHost.sql("delete from EPS_StandardWBSElement where OID between 93460 and 93469");
		TestHost.sql("delete from EPS_StandardProject where OID = 93460");
		for (String table : new String[] { "EPS_Activity", "EPS_Network", "EPS_ProjectConstruct", "EPP_MaterialBOMHead", "EPP_MaterialBOMPlantAllocate",
				"EPP_MaterialBOMEngineChange", "EPP_MaterialBOMDtl", "BK_Material", "EGS_Material_Plant", "EPP_ItemCategory", "EMM_MoveType", "EPS_Project",
				"EPS_ProcurementIndicator", "EGS_ERPSystemStatus", "EGS_HeadSystemStatus" }) {
			TestHost.sql("delete from " + table + " where OID between 93470 and 93499");
		}
		TestHost.sql("delete from EPS_MaterialComponent where ActivityID between 93470 and 93499");
		TestHost.sql("delete from EPS_CommitmentsDtl where OID between 93440 and 93459 or WBSElementID = 93865");
		TestHost.sql("delete from ECO_controllingArea_CpyCodeDtl where OID = 93862");
		TestHost.sql("delete from EPS_CarryCommitmentDtl where WBSElementID between 93440 and 93459");
		for (String table : new String[] { "EPS_Project", "EPS_WBSElement", "EPS_ProjectConstruct", "ECO_CostElement", "BK_CostCenter", "ECO_ActivityType",
				"ECO_ActTypePeriodDtl", "ECO_CostElePlanPeriodDtl", "ECO_Version", "EGS_BusinessTransaction", "ECO_BudgetProfile", "EPS_BudgetHead",
				"EPS_BudgetAnnualDtl", "EPS_BudgetAnnualDtlView", "EPS_CommitmentDtl", "ECO_VoucherDtl", "EPS_ProjectCOFIRevInfoDtl",
				"EPS_NetworkPlanCostEstimateDtl" }) {
			TestHost.sql("delete from " + table + " where OID between 94400 and 94699");
		}
		TestHost.sql("delete from EPS_ProjectConstruct where OID between 93950 and 93959");
		// Baseline lines are found through their header's plan, so they go before the header.
		TestHost.sql("delete from EPS_BaseLineDtl where SOID in (select OID from EPS_BaseLine where PlanDevelopmentID = 93971)");
		TestHost.sql("delete from EPS_BaseLine where PlanDevelopmentID = 93971");
		for (String table : new String[] { "EPS_PlanWBS", "EPS_Task", "EPS_TaskListItemDtl", "EPS_PlanAdjust", "EPS_TaskAdjustDtl", "EPS_PlanFormulation" }) {
			TestHost.sql("delete from " + table + " where OID between 93960 and 93979");
		}
		for (String table : new String[] { "EPS_Task", "EPS_TaskListItemDtl", "EPS_TaskAdjustDtl" }) {
			TestHost.sql("delete from " + table + " where OID between 93930 and 93939");
		}
		TestHost.sql("delete from ECO_VoucherHead where OID between 93980 and 93999");
		TestHost.sql("delete from ECO_VoucherDtl where OID between 93980 and 93999");
		TestHost.sql("delete from BK_Material where OID between 93980 and 93999");
		for (String table : new String[] { "EPS_Project", "BK_CompanyCode", "BK_PurchasingOrganization", "BK_Material", "EPP_ItemCategory",
				"EGS_AccountAssignCategory", "EMM_MoveType", "EPP_MRPElementText", "EMM_ItemCategory", "EMM_DocumentType" }) {
			TestHost.sql("delete from " + table + " where OID between 96740 and 96769");
		}
		// Heads are found through their detail lines, so each head is deleted before the lines its
		// subquery reads.
		TestHost.sql("delete from EMM_ReservationHead where OID in (select SOID from EMM_ReservationDtl where WBSElementID = 96755)");
		TestHost.sql("delete from EMM_ReservationDtl where WBSElementID = 96755");
		TestHost.sql("delete from EMM_PurchaseRequisitionHead where OID in (select SOID from EMM_PurchaseRequisitionDtl where MaterialID = 96746)");
		TestHost.sql("delete from EMM_PR_AccountAssignDtl where WBSElementID = 96755");
		TestHost.sql("delete from EMM_PurchaseRequisitionDtl where MaterialID = 96746");
	}

	/** the formula called in the context with the parameters (key, value, ...), which are removed afterwards; its result */
	static Object callWithParas(RichDocumentContext context, String function, Object... paras) throws Throwable {
		// The array alternates parameter key and value, so an odd count fails on the missing
		// value. The finally block removes the keys even when the formula throws, so no parameter
		// set here outlives the call on a shared context such as TestHost.context().
		try {
			for (int i = 0; i < paras.length; i += 2) {
				context.setPara((String) paras[i], paras[i + 1]);
			}
			return TestHost.call(context, function);
		} finally {
			for (int i = 0; i < paras.length; i += 2) {
				context.getParas().remove((String) paras[i]);
			}
		}
	}

	/** the formula called on a new document of the form holding the head values (key, value, ...); the document */
	static RichDocument callOnNewDocument(String formKey, String function, Object... headValues) throws Throwable {
		// A new context for each call keeps one call's head values from reaching the next; the
		// head values alternate field key and value.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		RichDocument document = context.getRichDocument();
		for (int i = 0; i < headValues.length; i += 2) {
			document.setHeadFieldValue((String) headValues[i], headValues[i + 1]);
		}
		// The formula's return value is dropped. Callers read the effect from the returned
		// document or from the tables, and an exception from the formula reaches the test.
		TestHost.call(context, function);
		return document;
	}

	static final String DEAL_WBS_CODE = "com.vellelia.erp.ps.masterdata.PS_ProjectNamingFeatureFormula.dealWBSEleCode";

	@Test
	public void wbsCodeIsFormattedByTheMaskOfItsProjectCode() throws Throwable {
		// ProjectLength 2 takes the first two characters of a code, P1 here, as the project code
		// whose mask is held in EPS_ProjectCodeRules; SpecialChar1 and SpecialChar2 are the mask's
		// separators.
		TestHost.sql("insert into EPS_ProjectNamingFeature (OID, SOID, ProjectLength, IsProjectCheck, SpecialChar1, SpecialChar2,"
				+ " AllSpecial) values (93040, 93040, 2, 1, '-', '.', '-|\\\\.')");
		TestHost.sql("insert into EPS_ProjectCodeRules (OID, SOID, ProjectCode, ProjectMask) values (93041, 93041, 'P1', '-XX.000')");

		// With mask -XX.000 after P1, the letters AB fill the XX section and 123 fills the 000
		// section, giving P1-AB.123. The document also gets the full rule P1-XX.000, the rule's
		// OID 93041, and IsDealCode 1.
		RichDocument wbs = callOnNewDocument("PS_WBSElement", DEAL_WBS_CODE, "UseCode", "P1AB123", "CBSID", 0L, "IsDealCode", 0);
		assertEquals("P1-AB.123", wbs.getHeadFieldValue("UseCode"));
		assertEquals("P1-XX.000", wbs.getHeadFieldValue("ProjectCodeRule"));
		assertEquals(93041L, wbs.getHeadFieldValue("CodeRuleID"));
		assertEquals(1, wbs.getHeadFieldValue("IsDealCode"));
		try {
			// In P1ABC12 the letter C falls into the first position of the digit section, so the
			// code is refused and the message names the mask.
			callOnNewDocument("PS_WBSElement", DEAL_WBS_CODE, "UseCode", "P1ABC12", "CBSID", 0L, "IsDealCode", 0);
			fail("letters in a digit section");
		} catch (Exception e) {
			assertEquals("P1ABC12不符合编码规则-XX.000", e.getMessage());
		}
		try {
			// Q9 has no row in EPS_ProjectCodeRules, which gives a different refusal naming the
			// code.
			callOnNewDocument("PS_WBSElement", DEAL_WBS_CODE, "UseCode", "Q9", "CBSID", 0L, "IsDealCode", 0);
			fail("no rule of the project code");
		} catch (Exception e) {
			assertEquals("代码Q9不符合项目编码规则，不能使用！", e.getMessage());
		}
	}

	@Test
	public void wbsDerivationRulesDeriveANewElementFromTheRuleOfItsProject() throws Throwable {
		TestHost.sql("insert into EPS_ProjectNamingFeature (OID, SOID, ProjectLength, SpecialChar1, SpecialChar2, AllSpecial) values (93042, 93042, 2, '-', '.',"
				+ " '-|\\\\.')");
		TestHost.sql("insert into EPS_ProjectCodeRules (OID, SOID, ProjectCode, ProjectMask) values (93043, 93043, 'P1', '-XX.000')");
		// The project points at the rule 93043 through CodeRuleID, the value the derived element
		// is expected to take over.
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, CodeRuleID, ClientID) values (93044, 93044, 'PRJ1', 93043, ?)", TestHost.context().getClientID());
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PS_WBSElement");
		context.getRichDocument().setHeadFieldValue("UseCode", "P1");
		context.getRichDocument().setHeadFieldValue("ProjectID", 93044L);
		// Expected: the single derived element keeps UseCode P1 at Hierarchy 1, takes the
		// project's code PRJ1 into its code, takes the rule 93043, and gets Sequence 1.
		TestHost.call(context, "com.vellelia.erp.ps.masterdata.PS_WBSOverviewFormula.executeWBSDerivationRules", 93044L);
		assertEquals("P1 1 PRJ1 P1 93043 1", rows(context.getRichDocument().getDataTable("EPS_WBSElement"), "UseCode", "Hierarchy", "Code", "CodeRuleID", "Sequence"));
	}

	@Test
	public void confirmationsOfAnActivityAreCountedAndACancellationTakesTheCounterItCancels() throws Throwable {
		String overview = "insert into EPS_NetworkConfirm_ActOverview (OID, SOID, NetworkID, ActivityID, ConfBillID, ConfirmationCounter,"
				+ " ReversedIndicator, ReverseConfirmBillID) values (?, ?, 93050, 93051, ?, ?, 0, 0)";
		// Activity 93051 of network 93050 already has two confirmations, with counters 1 and 2.
		TestHost.sql(overview, 93061L, 93061L, 93161L, 1);
		TestHost.sql(overview, 93062L, 93062L, 93162L, 2);
		String counter = "com.vellelia.erp.ps.progress.PS_NetworkConfirmFormula.GenerateConfirmCounter";
		// With no confirmation bill (0) the result is the next counter, 3. For bill 93161 it is
		// that confirmation's own counter, 1, which is what a cancellation takes. Activity 93052
		// has no confirmations and starts at 1.
		assertEquals(3, TestHost.call(counter, 93050L, 93051L, 0L));
		assertEquals(1, TestHost.call(counter, 93050L, 93051L, 93161L));
		assertEquals(1, TestHost.call(counter, 93050L, 93052L, 0L));
	}

	@Test
	public void aNewCommitmentOfARequisitionLineIsStoredUnderTheControllingAreaOfItsCompanyCode() throws Throwable {
		long client = TestHost.context().getClientID();
		// The company code 93860 belongs to controlling area 93861 through the assignment row
		// 93862. Cost element 93863 is the primary cost element of that area for account 93866,
		// which is the GL account the requisition line is assigned to below.
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, ClientID) values (93860, 93860, 'T184C', ?)", client);
		TestHost.sql("insert into ECO_controllingArea_CpyCodeDtl (OID, SOID, POID, CompanyCodeID) values (93862, 93861, 93861, 93860)");
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, IsPrimaryCostEle, AccountID, ControllingAreaID, ClientID) values (93863, 93863, 'T184E', 1, 93866, 93861, ?)", client);
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, ClientID) values (93864, 93864, 'T184P', ?)", client);
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, ClientID) values (93865, 93865, 'T184W', 93864, ?)", client);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_PurchaseRequisition");
		RichDocument requisition = context.getRichDocument();
		DataTable lines = requisition.getDataTable("EMM_PurchaseRequisitionDtl"), assignments = requisition.getDataTable("EMM_PR_AccountAssignDtl");
		int line = requisition.appendDetail("EMM_PurchaseRequisitionDtl"), assignment = requisition.appendDetail("EMM_PR_AccountAssignDtl");
		// One requisition line of company code 93860 at valuation price 10, and one assignment row
		// tied to it by POID = the line's OID, for quantity 1 on WBS element 93865.
		lines.setLong(line, "CompanyCodeID", 93860L);
		lines.setNumeric(line, "ValuationPrice", BigDecimal.TEN);
		assignments.setLong(assignment, "POID", lines.getLong(line, "OID"));
		assignments.setString(assignment, "OrderCategory", "");
		assignments.setLong(assignment, "GLAccountID", 93866L);
		assignments.setLong(assignment, "WBSElementID", 93865L);
		assignments.setNumeric(assignment, "BusinessQuantity", BigDecimal.ONE);
		// Expected: the controlling area is reached through the company code, the cost element
		// through area and account, and the value is 10 = price 10 × quantity 1.
		TestHost.call(context, "com.vellelia.erp.ps.budget.PS_CommitmentFormula.GenCommitment4PurRq");
		assertEquals("93861 93863 10", rows(TestHost.query("select ControllingArea, CostElement, round(ControllingAreaTotalValue) v from EPS_CommitmentsDtl"
				+ " where WBSElementID = 93865"), "ControllingArea", "CostElement", "v"));
	}

	@Test
	public void aRequisitionWithoutCommittedLinesStoresNoCommitmentRow() throws Throwable {
		String rows = "select count(*) from EPS_CommitmentsDtl";
		// The whole table is counted before and after, because a stray row would not carry this
		// test's WBS element and could not be found by it.
		int before = TestHost.query(rows).getInt(0, 0);
		callOnNewDocument("MM_PurchaseRequisition", "com.vellelia.erp.ps.budget.PS_CommitmentFormula.GenCommitment4PurRq");
		assertEquals(before, TestHost.query(rows).getInt(0, 0).intValue()); // no all-zero row of the new commitment document
	}

	@Test
	public void commitmentsOfAWBSElementTakeInThoseOfItsNetworksAndActivities() throws Throwable {
		// Network N1 and activity A1 both belong to WBS element 93011. The commitments of PO1 and
		// PO2 name only the network or the activity and carry WBS element 0, so the report must
		// find the element through them.
		TestHost.sql("insert into EPS_Network (OID, SOID, Code, WBSElementID) values (93050, 93050, 'N1', 93011)");
		TestHost.sql("insert into EPS_Activity (OID, SOID, Code, NetworkID, WBSElementID) values (93051, 93051, 'A1', 93050, 93011)");
		String commitment = "insert into EPS_CommitmentDtl (OID, SOID, WBSElementID, NetworkID, ActivityID, RefDocType, RefDocDocumentNumber,"
				+ " GenCommitmentItemOID, ExpectedDebitDate) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		TestHost.sql(commitment, 93071L, 93071L, 93011L, 0L, 0L, "PReq", "PR1", 93071L, 20240310L);
		TestHost.sql(commitment, 93072L, 93072L, 0L, 93050L, 0L, "POrd", "PO1", 93072L, 20240320L);
		TestHost.sql(commitment, 93073L, 93073L, 0L, 0L, 93051L, "POrd", "PO2", 93073L, 20240325L);
		TestHost.sql(commitment, 93074L, 93074L, 93099L, 0L, 0L, "POrd", "PO3", 93074L, 20240325L); // another WBS
		TestHost.sql(commitment, 93075L, 93075L, 93011L, 0L, 0L, "POrd", "PO4", 93075L, 20240420L); // after the period

		RichDocumentContext context = TestHost.context();
		// The period runs from 20240301 to 20240331. Of the five commitments, PO3 is on another
		// WBS element and PO4 is dated 20240420, so three remain.
		String[] paras = { "ObjectType", "FromWBSElementID", "FromFiscalPeriodDate", "ToFiscalPeriodDate" };
		Object[] values = { "PR_20", 93011L, 20240301L, 20240331L };
		for (int i = 0; i < paras.length; i++) {
			context.setPara(paras[i], values[i]);
		}
		DataTable rows;
		// The parameters sit on the shared context, so they are removed in finally even if the
		// report fails.
		try {
			rows = (DataTable) TestHost.call("com.vellelia.erp.ps.commitments.CommitmentsReport.getCommitmentsDtlData");
		} finally {
			for (String para : paras) {
				context.getParas().remove(para);
			}
		}
		Map<String, String> found = new HashMap<String, String>();
		for (int i = 0; i < rows.size(); i++) {
			// Each row is keyed by its reference document number and gives requisition
			// number/order number, network and WBS element. A PReq row fills only the requisition
			// number, and a POrd row fills only the order number.
			found.put(rows.getString(i, "RefDocDocumentNumber"), rows.getString(i, "PurchaseRequisitionNo") + "/"
					+ rows.getString(i, "PurchaseOrderNo") + " " + rows.getLong(i, "NetworkID") + " " + rows.getLong(i, "WBSElementID"));
		}
		assertEquals(3, found.size());
		// PR1 is booked straight on the WBS element, so its network is 0.
		assertEquals("PR1/ 0 93011", found.get("PR1"));
		assertEquals("/PO1 93050 93011", found.get("PO1")); // the WBS element of its network
		assertEquals("/PO2 93050 93011", found.get("PO2")); // the network and WBS element of its activity
	}

	@Test
	public void budgetAndPlanYearsAreThoseTheProjectsProfilesAllow() throws Throwable {
		// The budget profile allows total and annual values, with one year in the past and one in
		// the future. The planning profile allows annual values only, plans from the current-year
		// setting, allows no past year and allows one future year.
		TestHost.sql("insert into EPS_ProjectBudgetProfile (OID, SOID, Code, IsTotalValue, IsAnnualValues, Starts, Past, Future)"
				+ " values (93101, 93101, 'TIB', 1, 1, 1, 1, 1)");
		TestHost.sql("insert into EPS_PlanningProfile (OID, SOID, Code, IsTotalValues, IsAnnualValues, StartPlanningFromCurrentYear,"
				+ " TimeFrameAllowedInThePast, TimeFrameAllowedInTheFuture) values (93102, 93102, 'TIP', 0, 1, 1, 0, 1)");
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, BudgetProfileID, PlanningProfileID) values (93103, 93103, 'TIPRJ', 93101, 93102),"
				+ " (93104, 93104, 'TINONE', 0, 0)");
		int next = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong()) + 1; // budget and planning start the year after this one
		// The budget list starts with 9999 for the overall total and then gives three years, next
		// − 1 to next + 1. Entries are "year,label" pairs joined by semicolons. The plan list has
		// no total and no past year, so it holds only next and next + 1.
		assertEquals("9999,总体;" + (next - 1) + "," + (next - 1) + ";" + next + "," + next + ";" + (next + 1) + "," + (next + 1),
				TestHost.call("com.vellelia.erp.ps.budget.PS_BudgetFormula.getProjectBudgetYearList", 93103L));
		assertEquals(next + "," + next + ";" + (next + 1) + "," + (next + 1),
				TestHost.call("com.vellelia.erp.ps.costplan.PS_WBSCostPlanFormula.getProjectPlanYearList", 93103L));
		try {
			// Project 93104 has profile ID 0, so the budget list is refused with a message naming
			// the project code TINONE.
			TestHost.call("com.vellelia.erp.ps.budget.PS_BudgetFormula.getProjectBudgetYearList", 93104L);
			fail("a project without a budget profile");
		} catch (Exception e) {
			assertEquals("请设置项目TINONE的预算参数文件", e.getMessage());
		}
	}

	@Test
	public void projectDeliveryNeedsAMaterialComponentOfAReleasedActivity() throws Throwable {
		// In project 93110, TIA1 has a status text containing REL and TIA2 has only CRTD. Project
		// 93114 has the released TIA3, but TIA3 has no material component.
		TestHost.sql("insert into EPS_Activity (OID, SOID, Code, ProjectID, FullStatusText) values (93111, 93111, 'TIA1', 93110, 'REL MACM'),"
				+ " (93112, 93112, 'TIA2', 93110, 'CRTD'), (93113, 93113, 'TIA3', 93114, 'REL')");
		TestHost.sql("insert into EPS_MaterialComponent (OID, SOID, Code, ActivityID, MaterialID, IsDeleted) values (93115, 93115, 'TIMC', 93111, 93116, 0),"
				+ " (93117, 93117, 'TIMC2', 93112, 93119, 0)");
		String check = "com.vellelia.erp.ps.projectdelivery.PS_ProjectDeliveryFormula.initialScreenInfoCheck";
		// Project 93110 passes the check through TIA1's component of material 93116.
		callOnNewDocument("PS_ProjectDeliveryInitialScreen", check, "ProjectID", 93110L);
		// the other project's released activity has no components; a component of a created activity is not offered
		for (Object[] screen : new Object[][] { { "ProjectID", 93114L }, { "ProjectID", 93110L, "FromMaterialID", 93119L } }) {
			try {
				callOnNewDocument("PS_ProjectDeliveryInitialScreen", check, screen);
				fail("no material component");
			} catch (MessageException e) {
				assertEquals("PS_PROJECTDELIVERYFORMULA000", e.getCode());
			}
		}
	}

	static final String BUDGET_CHANGE = "com.vellelia.erp.ps.budget.PS_BudgetChangeFormula.changeSaveToBudgetDocument";

	/** the lines of the budget change documents of the WBS elements 93xxx: the given columns, one a line */
	static String budgetDocumentLines(String wbsColumn, String columns) throws Throwable {
		// group_concat joins the lines with commas, ordered by BudgetType and then by the WBS
		// column. The column is a parameter because change documents keep the element in
		// WBSElementID and carry-forward documents keep it in WBSElement, the two columns cleanUp
		// also deletes by. Amounts come back with six decimals, as in 200.000000.
		return TestHost.query("select group_concat(concat_ws(' ', BudgetType, " + columns + ") order by BudgetType, " + wbsColumn
				+ ") from EPS_ProjectBudgetDocumentDtl where " + wbsColumn + " between 93000 and 93999").getString(0, 0);
	}

	@Test
	public void budgetChangeDocumentHoldsTheChangeOfEachRowsWBSElement() throws Throwable {
		// Head 93700 holds W1 (93721) with budget 1200 and release 1200, W2 (93722) with 600 and a
		// supplement of 50, and W3 (93723) with 400. The view holds what is already stored: W1
		// 1000, W2 600, W3 nothing.
		TestHost.sql("insert into EPS_BudgetHead (OID, SOID, ControllingAreaID, BA_ControllingAreaID, VersionID, ProjectID, ObjectType, ClientID)"
				+ " values (93700, 93700, 93701, 93701, 93702, 93703, 'PR', ?)", TestHost.context().getClientID());
		TestHost.sql("insert into EPS_BudgetAnnualDtl (OID, SOID, POID, BudgetWBSElementID, FiscalYear, Budget, `Release`, Supplement_NODB) values"
				+ " (93711, 93700, 93700, 93721, 2026, 1200, 1200, 0), (93712, 93700, 93700, 93722, 2026, 600, 0, 50), (93713, 93700, 93700, 93723, 2026, 400, 0, 0)");
		TestHost.sql("insert into EPS_BudgetAnnualDtlView (OID, SOID, WBSElementID, FiscalYear, ControllingAreaID, VersionID, Budget, CurrentBudget, `Release`)"
				+ " values (93731, 93731, 93721, 2026, 93701, 93702, 1000, 1000, 0), (93732, 93732, 93722, 2026, 93701, 93702, 600, 600, 0)");
		// The budget document is loaded from the stored head, so the formula works on the rows
		// inserted above.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PS_Budget");
		context.setDocument(MidContextTool.loadObjectByID(context, "PS_Budget", 93700L));
		// Type 10 writes only nonzero differences, W1 1200 − 1000 = 200 and W3 400 − 0 = 400; W2,
		// at 600 against 600, gives no line. Type 20 writes W2's supplement of 50.
		TestHost.call(context, BUDGET_CHANGE, 10, "");
		TestHost.call(context, BUDGET_CHANGE, 20, "");
		// W1 1200 against 1000 stored, W3 with nothing stored; W2's supplement
		assertEquals("10 93721 200.000000,10 93723 400.000000,20 93722 50.000000", budgetDocumentLines("WBSElementID", "WBSElementID, Money"));
		try {
			TestHost.call(context, BUDGET_CHANGE, 50, "");
			fail("a release of 1200 above W1's current budget of 1000");
		} catch (MessageException e) {
			assertEquals("PS_BUDGETCHANGEFORMULA000", e.getCode());
		}
	}

	@Test
	public void carryForwardWritesTheBudgetChangeDocumentOfBothYears() throws Throwable {
		long client = TestHost.context().getClientID();
		// A calendar-dependent period type of 12 periods is shared by the controlling area and the
		// company code. The budget profile allows 99 years each way, so both 2026 and 2027 fall
		// inside it.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount) values (93801, 93801, 'TIC', 1, 0, 12)");
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, PeriodTypeID, ClientID) values (93802, 93802, 'TIC', 93801, ?)", client);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, PeriodTypeID, ClientID) values (93803, 93803, 'TIC', 93801, ?)", client);
		TestHost.sql("insert into EPS_ProjectBudgetProfile (OID, SOID, Code, Past, Future, ClientID) values (93804, 93804, 'TIC', 99, 99, ?)", client);
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, BudgetProfile, BudgetProfileID, CompanyCodeID, ControllingArea, ClientID) values (93800, 93800, 'TICP', 93804, 93804, 93803, 93802, ?)",
				client);
		// W1 is a summary node (NodeType 1, TLeft 1 to TRight 6) over the leaves W2 (2–3) and W3
		// (4–5), and all three are released.
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, Enable, NodeType, ParentID, TLeft, TRight, SystemStatus, ClientID) values"
				+ " (93811, 93811, 'TICW1', 93800, 1, 1, 0, 1, 6, 'REL', ?), (93812, 93812, 'TICW2', 93800, 1, 0, 93811, 2, 3, 'REL', ?),"
				+ " (93813, 93813, 'TICW3', 93800, 1, 0, 93811, 4, 5, 'REL', ?)", client, client, client);
		TestHost.sql("insert into EPS_BudgetHead (OID, SOID, ProjectID, ClientID) values (93820, 93820, 93800, ?)", client);
		// W1's 1000 all distributed, W2's 600 with 250 assigned, W3's 400 assigned
		TestHost.sql("insert into EPS_BudgetAnnualDtl (OID, SOID, POID, BudgetWBSElementID, BudgetYear, CurrentBudget, DistributedBudget, Assigned, IsMaintained,"
				+ " CarryInBudget, CarryOutBudget) values (93821, 93820, 93820, 93811, 2026, 1000, 1000, 0, 1, 0, 0), (93822, 93820, 93820, 93812, 2026, 600, 0, 250, 1, 0, 0),"
				+ " (93823, 93820, 93820, 93813, 2026, 400, 0, 400, 1, 0, 0)");
		callOnNewDocument("PS_CarryBudget", "com.vellelia.erp.ps.function.PS_CarryBudgetFormula.carryBudgetToNextYear", "ControllingAreaID", 93802L,
				"ProjectFromCode", "TICP", "SenderFiscalYear", 2026, "TestRun", 0);
		// W2 carries 600 − 250 = 350, while W3's 400 is fully assigned and gives no line. W1
		// carries the sum of its leaves, 350, even though its own 1000 is fully distributed. Each
		// amount appears once as a positive type 41 line in 2026 and once as a negative type 42
		// line in 2027.
		assertEquals("41 2026 93811 350.000000,41 2026 93812 350.000000,42 2027 93811 -350.000000,42 2027 93812 -350.000000",
				budgetDocumentLines("WBSElement", "BudgetYear, WBSElement, Amount"));
	}

	@Test
	public void carryForwardOfTwoProjectsCarriesIntoASummaryElementOnlyTheLeavesOfItsOwnProject() throws Throwable {
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount) values (93831, 93831, 'T166', 1, 0, 12)");
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, PeriodTypeID, ClientID) values (93832, 93832, 'T166', 93831, ?)", client);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, PeriodTypeID, ClientID) values (93833, 93833, 'T166', 93831, ?)", client);
		TestHost.sql("insert into EPS_ProjectBudgetProfile (OID, SOID, Code, Past, Future, ClientID) values (93834, 93834, 'T166', 99, 99, ?)", client);
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, BudgetProfile, BudgetProfileID, CompanyCodeID, ControllingArea, ClientID) values"
				+ " (93835, 93835, 'T166A', 93834, 93834, 93833, 93832, ?), (93836, 93836, 'T166B', 93834, 93834, 93833, 93832, ?)", client, client);
		// A's leaf A1 and B's summary B1 over its leaf B2, numbered in the same range
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, Enable, NodeType, ParentID, TLeft, TRight, SystemStatus, ClientID) values"
				+ " (93841, 93841, 'T166A1', 93835, 1, 0, 0, 2, 3, 'REL', ?), (93842, 93842, 'T166B1', 93836, 1, 1, 0, 1, 4, 'REL', ?),"
				+ " (93843, 93843, 'T166B2', 93836, 1, 0, 93842, 2, 3, 'REL', ?)", client, client, client);
		// Each project has its own budget head: 93837 for A and 93838 for B.
		TestHost.sql("insert into EPS_BudgetHead (OID, SOID, ProjectID, ClientID) values (93837, 93837, 93835, ?), (93838, 93838, 93836, ?)", client, client);
		TestHost.sql("insert into EPS_BudgetAnnualDtl (OID, SOID, POID, BudgetWBSElementID, BudgetYear, CurrentBudget, DistributedBudget, Assigned, IsMaintained,"
				+ " CarryInBudget, CarryOutBudget) values (93851, 93837, 93837, 93841, 2026, 100, 0, 0, 1, 0, 0), (93852, 93838, 93838, 93842, 2026, 1000, 1000, 0, 1, 0, 0),"
				+ " (93853, 93838, 93838, 93843, 2026, 400, 0, 100, 1, 0, 0)");
		// The code range T166A to T166B takes both projects in one run. A1's range 2–3 lies inside
		// B1's range 1–4, so a summary total taken by TLeft and TRight alone would add A1's 100 to
		// B2's 300.
		callOnNewDocument("PS_CarryBudget", "com.vellelia.erp.ps.function.PS_CarryBudgetFormula.carryBudgetToNextYear", "ControllingAreaID", 93832L,
				"ProjectFromCode", "T166A", "ProjectToCode", "T166B", "SenderFiscalYear", 2026, "TestRun", 0);
		// B1 carries B2's 300, not A1's 100 besides
		assertEquals("41 2026 93841 100.000000,41 2026 93842 300.000000,41 2026 93843 300.000000,42 2027 93841 -100.000000,42 2027 93842 -300.000000,"
				+ "42 2027 93843 -300.000000", budgetDocumentLines("WBSElement", "BudgetYear, WBSElement, Amount"));
	}

	@Test
	public void confirmationOfAReleasedActivityConfirmsItAndItsNetworkPartlyAndDatesTheMilestonesReachedAndItsCancellationTakesItBack() throws Throwable {
		long client = TestHost.context().getClientID();
		// Statuses REL, PCNF and CNF exist. Network 93900 and activity TIA1 carry REL as a
		// selected status; TIA2 has no status row.
		TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code, ClientID) values (93901, 93901, 'REL', ?), (93902, 93902, 'PCNF', ?), (93903, 93903, 'CNF', ?)",
				client, client, client);
		TestHost.sql("insert into EPS_Network (OID, SOID, Code, ClientID) values (93900, 93900, 'TIN1', ?)", client);
		TestHost.sql("insert into EPS_Activity (OID, SOID, Code, NetworkID, ClientID) values (93910, 93910, 'TIA1', 93900, ?), (93920, 93920, 'TIA2', 93900, ?)",
				client, client);
		TestHost.sql("insert into EGS_ObjectSystemStatus (OID, SOID, POID, SystemStatusID, IsStatusSelect) values (93904, 93900, 93900, 93901, 1),"
				+ " (93911, 93910, 93910, 93901, 1)");
		// TIA1's milestones are at 25 % and 75 % completion, both without an actual date.
		TestHost.sql("insert into EPS_Milestone (OID, SOID, Code, Activity, PercentageOfCompletion, ActualDate, ClientID) values"
				+ " (93912, 93912, 'TIM25', 93910, 25, 0, ?), (93913, 93913, 'TIM75', 93910, 75, 0, ?)", client, client);
		String enter = "com.vellelia.erp.ps.progress.PS_NetworkConfirmFormula.EnterConfirmation";
		// The confirmation is 60 % processed, not final, and posted on 20261210. HeadActiveID
		// comes last so the activity can be swapped for the second attempt.
		Object[] confirmation = { "ConfirmedDate4StartExeDate", 20261201L, "ConfirmedDate4FinishExeDate", 20261210L, "IsFinalConfirm", 0,
				"ProcessingPercentage", new java.math.BigDecimal(60), "PostingDate", 20261210L, "HeadActiveID", 93910L };
		RichDocument confirmed = callOnNewDocument("PS_NetworkConfirmActualData", enter, confirmation);
		// Activity and network both become REL PCNF, and the activity's actual finish is 20261210.
		// At 60 % the 25 % milestone is reached and dated 20261210, while the 75 % milestone stays
		// 0.
		assertEquals("REL PCNF 20261210/REL PCNF", TestHost.query("select concat(a.SystemStatus, ' ', a.ActualFinishDate, '/', n.SystemStatus) from EPS_Activity a,"
				+ " EPS_Network n where a.OID = 93910 and n.OID = 93900").getString(0, 0));
		assertEquals("20261210,0", TestHost.query("select group_concat(ActualDate order by OID) from EPS_Milestone where OID in (93912, 93913)").getString(0, 0));
		// the overview document holds this row only (no all-zero head row beside it)
		assertEquals("1 _ 93900 1", TestHost.query("select concat(o.ConfirmationCounter, ' ', o.PartialOrFinalConfirm, ' ', o.NetworkID, ' ', (select count(*)"
				+ " from EPS_NetworkConfirm_ActOverview d where d.SOID = o.SOID)) from EPS_NetworkConfirm_ActOverview o where o.ActivityID = 93910").getString(0, 0));
		// TIA2 has no REL row, so the same confirmation on it must be refused.
		confirmation[confirmation.length - 1] = 93920L;
		try {
			callOnNewDocument("PS_NetworkConfirmActualData", enter, confirmation);
			fail("an activity not released");
		} catch (Exception e) {
			assertEquals("您选择的作业尚未下达", e.getMessage());
		}
		// the only confirmation of A1, stored as the form saves it, cancelled: A1 is no longer partly confirmed
		confirmed.evaluate("Macro_MidSave()", "");
		TestHost.context().commit();
		TestHost.call("com.vellelia.erp.ps.progress.PS_NetworkConfirmFormula.CancelNetworkConfirm", confirmed.getOID());
		TestHost.context().commit();
		// After the cancellation TIA1 keeps REL, and its PCNF status row is no longer selected
		// (IsStatusSelect 0).
		assertEquals("REL 0", TestHost.query("select concat(a.SystemStatus, ' ', s.IsStatusSelect) from EPS_Activity a join EGS_ObjectSystemStatus s on s.SOID = a.OID"
				+ " and s.SystemStatusID = 93902 where a.OID = 93910").getString(0, 0));
	}

	/** PS_CopyProjectResult filled by copyProject from PS_CopyProject of the new project T76NEW, 2027, copied from the standard project */
	static RichDocument copyProject(long standardProject) throws Throwable {
		// The request document names the new project T76NEW for 2027 and the standard project to
		// copy from; TemplateDate "1" and IsFirst 1 are passed as given.
		RichDocumentContext parent = MidContextTool.newContextWithDocument(TestHost.context(), "PS_CopyProject");
		Object[] values = { "Code", "T76NEW", "Name", "new", "StandardProjectID", standardProject, "ProjectID", 0L, "IsFirst", 1, "TemplateDate", "1",
				"ExpectStartDate", 20270101L, "ExpectFinishDate", 20271231L };
		for (int i = 0; i < values.length; i += 2) {
			parent.getRichDocument().setHeadFieldValue((String) values[i], values[i + 1]);
		}
		// The result document is opened with the request's context as its parent, and copyProject
		// writes its outcome into the result's head.
		RichDocumentContext context = MidContextTool.newContextWithDocument(parent, "PS_CopyProjectResult");
		TestHost.call(context, "com.vellelia.erp.ps.function.PS_StandardStructureFormula.copyProject");
		return context.getRichDocument();
	}

	@Test
	public void copyOfAStandardProjectStoresTheProjectWithItsDatesAndWBSHierarchy() throws Throwable {
		TestHost.sql("insert into EPS_StandardProject (OID, SOID, Code, Name) values (93460, 93460, 'T76S', 'standard')");
		// Standard elements .1 and .2 are at level 1, and .1.1 is under .1.
		TestHost.sql("insert into EPS_StandardWBSElement (OID, SOID, StandardProjectID, UseCode, Name, Hierarchy, ParentID) values"
				+ " (93461, 93461, 93460, '.1', 'one', 1, 0), (93462, 93462, 93460, '.1.1', 'one one', 2, 93461), (93463, 93463, 93460, '.2', 'two', 1, 0)");
		RichDocument result = copyProject(93460L);
		assertEquals("成功复制项目", result.getHeadFieldValue("ProjectBuildStatus"));
		// The project takes the start and finish dates of the request. Each copied element is
		// listed by code with its parent's code, which is empty for top-level elements, ordered by
		// code.
		assertEquals("20270101-20271231", TestHost.query("select concat(ExpectStartDate, '-', ExpectEndDate) from EPS_Project where Code = 'T76NEW'").getString(0, 0));
		assertEquals("T76S .1:,T76S .1.1:T76S .1,T76S .2:", TestHost.query("select group_concat(concat(w.Code, ':', ifnull(p.Code, '')) order by w.Code)"
				+ " from EPS_WBSElement w join EPS_Project j on j.OID = w.ProjectID left join EPS_WBSElement p on p.OID = w.ParentID where j.Code = 'T76NEW'").getString(0, 0));
		// The commit keeps the first copy, so the count below shows that the failed copy added no
		// second T76NEW project.
		TestHost.context().commit();
		assertEquals("复制项目失败", copyProject(93469L).getHeadFieldValue("ProjectBuildStatus")); // an unknown standard project
		assertEquals(1, TestHost.query("select count(*) from EPS_Project where Code = 'T76NEW'").getInt(0, 0).intValue());
	}

	@Test
	public void bomTransferMakesEachLineAComponentOfTheActivityOfItsReferencePoint() throws Throwable {
		// Project T76P has network T76N and a procurement indicator that is passed to the
		// transfer.
		TestHost.sql("insert into EPS_Project (OID, SOID, Code) values (93470, 93470, 'T76P')");
		TestHost.sql("insert into EPS_ProcurementIndicator (OID, SOID) values (93480, 93480)");
		TestHost.sql("insert into EPS_Network (OID, SOID, Code, ProjectID) values (93471, 93471, 'T76N', 93470)");
		// Activities A1 and A2 of the network take BOM lines at reference points 93481 and 93482.
		// Both are at plant 93486 and both have the active status CRTD.
		TestHost.sql("insert into EPS_Activity (OID, SOID, Code, ProjectID, NetworkID, PlantID, ReferencePoint4BOMTransferID) values"
				+ " (93472, 93472, 'T76A1', 93470, 93471, 93486, 93481), (93473, 93473, 'T76A2', 93470, 93471, 93486, 93482)");
		TestHost.sql("insert into EPS_ProjectConstruct (OID, SOID, ProjectID) values (93472, 93472, 93470), (93473, 93473, 93470)");
		TestHost.sql("insert into EGS_ERPSystemStatus (OID, SOID, Code, Name, ClientID) values (93491, 93491, 'CRTD', 'CRTD', ?)", TestHost.context().getClientID());
		TestHost.sql("insert into EGS_HeadSystemStatus (OID, SOID, POID, ERPSystemStatusID, IsActive) values (93492, 93472, 93472, 93491, 1), (93493, 93473, 93473, 93491, 1)");
		TestHost.sql("insert into EPP_MaterialBOMHead (OID, SOID, MaterialID, WBSElementID) values (93474, 93474, 93475, 93490)");
		TestHost.sql("insert into EPP_MaterialBOMPlantAllocate (OID, SOID, POID, PlantID) values (93476, 93474, 93474, 93486)");
		TestHost.sql("insert into EPP_MaterialBOMEngineChange (OID, SOID, POID) values (93477, 93474, 93474)");
		TestHost.sql("insert into EPP_MaterialBOMDtl (OID, SOID, POID, BomItemNo, MaterialID, Quantity, ReferencePoint4BOMTransferID, ItemCategoryID) values"
				+ " (93478, 93474, 93474, '0010', 93483, 2, 93481, 93485), (93479, 93474, 93474, '0020', 93484, 5, 93482, 93485)");
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (93483, 93483, 'T76M1', 'M1'), (93484, 93484, 'T76M2', 'M2')");
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID) values (93487, 93483, 93483, 93486), (93488, 93484, 93484, 93486)");
		TestHost.sql("insert into EPP_ItemCategory (OID, SOID, Code) values (93485, 93485, 'L')");
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code) values (93489, 93489, '281')");
		String transfer = "com.vellelia.erp.ps.function.PS_BOMTransferFormula.doTransfer";
		callOnNewDocument("PS_MaterialTransferOrder", transfer, "ProjectID", 93470L, "MaterialID", 93475L, "PlantID", 93486L, "WBSElementID", 93490L,
				"PS_ProcurementIndicatorID", 93480L);
		// Each line lands on the activity with its reference point: M1 × 2 on A1 and M2 × 5 on A2.
		// Quantities come back with three decimals.
		assertEquals("93472 93483 2.000,93473 93484 5.000", TestHost.query("select group_concat(concat_ws(' ', ActivityID, MaterialID, RequirementQuantity)"
				+ " order by ActivityID) from EPS_MaterialComponent where ActivityID between 93470 and 93499").getString(0, 0));
		try {
			// Project 93499 has no activities, so the transfer has nowhere to put the lines and
			// fails with a message code.
			callOnNewDocument("PS_MaterialTransferOrder", transfer, "ProjectID", 93499L, "MaterialID", 93475L, "PlantID", 93486L, "WBSElementID", 93490L);
			fail("a project without activities");
		} catch (MessageException e) {
			assertEquals("CN153", e.getCode());
		}
	}

	@Test
	public void reversalOfACommitmentCarryForwardRestoresTheBudgetsOfBothYears() throws Throwable {
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, ClientID) values (93440, 93440, 'T76C', ?)", client);
		TestHost.sql("insert into EPS_ProjectBudgetProfile (OID, SOID, Code, Past, Future, ClientID) values (93441, 93441, 'T76C', 99, 99, ?)", client);
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, BudgetProfile, ClientID) values (93442, 93442, 'T76CP', 93441, ?)", client);
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, ParentID, ClientID) values (93443, 93443, 'T76CW1', 93442, 0, ?),"
				+ " (93444, 93444, 'T76CW2', 93442, 93443, ?)", client, client);
		TestHost.sql("insert into EPS_BudgetHead (OID, SOID, ProjectID, ClientID) values (93445, 93445, 93442, ?)", client);
		// W1 maintains its budget, W2's is accrued to W1
		TestHost.sql("insert into EPS_BudgetAnnualDtl (OID, SOID, POID, BudgetWBSElementID, BudgetYear, IsMaintained, AccruedAmountWBSID, Assigned,"
				+ " AssistAssigned, AccruedAmount) values (93446, 93445, 93445, 93443, 2026, 1, 0, 800, 0, 0), (93447, 93445, 93445, 93443, 2027, 1, 0, 50, 0, 0),"
				+ " (93448, 93445, 93445, 93444, 2026, 0, 93443, 0, 300, 300), (93449, 93445, 93445, 93444, 2027, 0, 93443, 0, 0, 0)");
		// Open commitments at the end of 2026 (period 12): 100 on W1 and 40 on W2.
		TestHost.sql("insert into EPS_CommitmentsDtl (OID, SOID, ControllingArea, FiscalYear, FiscalPeriod, WBSElementID, NetworkID, ActivityID,"
				+ " ControllingAreaTotalValue) values (93450, 93450, 93440, 2026, 12, 93443, 0, 0, 100), (93451, 93451, 93440, 2026, 12, 93444, 0, 0, 40)");
		String budgets = "select group_concat(concat_ws('/', BudgetYear, round(Assigned), round(AssistAssigned), round(AccruedAmount)) order by BudgetWBSElementID, BudgetYear)"
				+ " from EPS_BudgetAnnualDtl where SOID = 93445";
		// The first pass carries forward and the second reverses it, with the same selection both
		// times.
		for (int reversal = 0; reversal <= 1; reversal++) {
			callOnNewDocument("PS_CarryForwardCommitment", "com.vellelia.erp.ps.function.PS_CarryForwardCommitmentFormula.carryForwardCommitment",
					"V_ControllingArea", 93440L, "CarryForwardFromFiscalYear", 2026, "ProjectFromCode", "T76CP", "Reversal", reversal, "TestRun", 0);
			// Forward, W1's assigned falls to 800 − 100 − 40 = 660 in 2026 and rises to 50 + 140 =
			// 190 in 2027, because W2's commitment also counts against W1, which maintains the
			// budget. W2's assist-assigned and accrued amounts move from 300 to 260 in 2026 and
			// from 0 to 40 in 2027. The reversal restores every starting value.
			assertEquals(reversal == 0 ? "2026/660/0/0,2027/190/0/0,2026/0/260/260,2027/0/40/40" : "2026/800/0/0,2027/50/0/0,2026/0/300/300,2027/0/0/0",
					TestHost.query(budgets).getString(0, 0));
		}
	}

	@Test
	public void costElementPlanLinesAreSpreadOverThePeriodsOfThePlan() throws Throwable {
		// RKP1 is inserted only where its code is missing; the head then looks it up by code, so
		// an RKP1 with any OID works.
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name) select 93503, 93503, 'RKP1', 'RKP1' from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'RKP1')");
		TestHost.sql("insert into EPS_Project (OID, SOID, Code) values (93500, 93500, 'T84P')");
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID) values (93501, 93501, 'T84W1', 93500), (93502, 93502, 'T84W2', 93500)");
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, UseCode) values (93504, 93504, 'T84E1', 'T84E1'), (93505, 93505, 'T84E2', 'T84E2')");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PS_WBSCostElementPlan");
		RichDocument plan = context.getRichDocument();
		// The plan covers periods 1 to 3 of 2025 in version 0.
		Object[] head = { "VersionID", 0L, "FiscalYear", 2025, "FiscalPerioStart", 1, "FiscalPerioEnd", 3, "ProjectID", 93500L, "BusinessTransactionID",
				TestHost.query("select OID from EGS_BusinessTransaction where Code = 'RKP1'").getLong(0, 0) };
		for (int i = 0; i < head.length; i += 2) {
			plan.setHeadFieldValue((String) head[i], head[i + 1]);
		}
		DataTable lines = plan.getDataTable("EPS_WBSCostElementPlanDtl");
		// Each line gives WBS element, cost element, amount and quantity.
		Object[][] values = { { 93501L, 93504L, 100, 10 }, { 93502L, 93505L, 60, 6 } };
		for (Object[] value : values) {
			int row = plan.appendDetail("EPS_WBSCostElementPlanDtl");
			lines.setObject(row, "WBSElementID", value[0]);
			lines.setObject(row, "CostElementID", value[1]);
			lines.setObject(row, "PlanAmount", new BigDecimal((Integer) value[2]));
			lines.setObject(row, "PlanQuantity", new BigDecimal((Integer) value[3]));
		}
		TestHost.call(context, "com.vellelia.erp.ps.costplan.PS_WBSCostElementPlanFormula.dtlSave");
		// 100 over three periods gives 33.33 in periods 1 and 3 and the remaining 33.34 in period
		// 2; quantity 10 splits the same way into 3.333/3.334/3.333. 60 and 6 divide evenly into
		// 20 and 2. FiscalYearPeriod joins the year with a three-digit period, as in 2025001.
		assertEquals("T84W1/2025001/33.33/3.333/1,T84W1/2025002/33.34/3.334/1,T84W1/2025003/33.33/3.333/1,T84W2/2025001/20.00/2.000/1,"
				+ "T84W2/2025002/20.00/2.000/1,T84W2/2025003/20.00/2.000/1", TestHost.query("select group_concat(concat_ws('/', WBSElementCode, FiscalYearPeriod,"
				+ " round(PlanAmount, 2), round(PlanQuantity, 3), CreditMark) order by WBSElementCode, FiscalPeriod) from ECO_CostElePlanPeriodDtl where ProjectID = 93500")
				.getString(0, 0));
	}
	@Test
	public void wbsCostPlanReportShowsTheCostElementPlanAndTheActivityPlanOfTheElement() throws Throwable {
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, ControllingAreaID, ClientID) values (94400, 94400, 'T90P', 94401, ?)", client);
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, ClientID) values (94413, 94413, 'T90W3', 94400, ?)", client);
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, ClientID) values (94421, 94421, '6601', ?), (94422, 94422, '6602', ?), (94423, 94423, '9401', ?)",
				client, client, client);
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, ClientID) values (94431, 94431, 'T90CC', ?)", client);
		TestHost.sql("insert into ECO_ActivityType (OID, SOID, Code, UnitID, AllocationCostElementID, ClientID) values (94441, 94441, 'T90AT1', 94442, 94423, ?)", client);
		// The activity plan of W3 books cost center T90CC and activity type T90AT1 in periods 1
		// and 2, with quantities 4 and 6 and values 60 and 90. The activity type's allocation cost
		// element is 9401.
		TestHost.sql("insert into ECO_ActTypePeriodDtl (OID, SOID, ProjectID, ControllingAreaID, VersionID, FiscalYear, FiscalPeriod, WBSElementID, WBSElementCode,"
				+ " CostCenterCode, ActivityTypeCode, PlannedConQuantity, TransCryValue) values (94451, 94451, 94400, 94401, 94402, 2025, 1, 94413, 'T90W3', 'T90CC',"
				+ " 'T90AT1', 4, 60), (94452, 94452, 94400, 94401, 94402, 2025, 2, 94413, 'T90W3', 'T90CC', 'T90AT1', 6, 90)");
		// The cost element plan of W3 has 6601 with 100 (quantity 1) in period 1 and 50 (quantity
		// 2) in period 2, and 6602 with 40 and no quantity.
		TestHost.sql("insert into ECO_CostElePlanPeriodDtl (OID, SOID, ProjectID, VersionID, FiscalYear, FiscalPeriod, WBSElementID, CostElementID, UnitID, PlanAmount,"
				+ " PlanQuantity) values (94461, 94461, 94400, 94402, 2025, 1, 94413, 94421, 0, 100, 1), (94462, 94462, 94400, 94402, 2025, 2, 94413, 94421, 0, 50, 2),"
				+ " (94463, 94463, 94400, 94402, 2025, 1, 94413, 94422, 0, 40, 0)");
		DataTable report = (DataTable) TestHost.call("com.vellelia.erp.ps.costplan.PS_WBSCostPlanReportFormula.reportDtlLoad", 3, 2025, 94413L, 94402L);
		// Type 2 rows sum each planned cost element over the periods: 6601 gives 150 and quantity
		// 3, 6602 gives 40 and 0. A type 3 row shows the activity plan under its allocation cost
		// element: 60 + 90 = 150 and 4 + 6 = 10.
		assertEquals("2 6601 150 3,2 6602 40 0,3 9401 150 10", rows(report, "RowType", "CostElementCode", "Money", "Quantity"));
	}

	@Test
	public void wbsCostPlanReportShowsTheCostCenterOfAPlannedCostElement() throws Throwable {
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, ControllingAreaID, ClientID) values (94400, 94400, 'T90P', 94401, ?)", client);
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, ClientID) values (94413, 94413, 'T90W3', 94400, ?)", client);
		// Cost element 6601 names cost center 94431.
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, CostCenterID, ClientID) values (94421, 94421, '6601', 94431, ?)", client);
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, ClientID) values (94431, 94431, 'T90CC', ?)", client);
		TestHost.sql("insert into ECO_CostElePlanPeriodDtl (OID, SOID, ProjectID, VersionID, FiscalYear, FiscalPeriod, WBSElementID, CostElementID, UnitID, PlanAmount,"
				+ " PlanQuantity) values (94461, 94461, 94400, 94402, 2025, 1, 94413, 94421, 0, 100, 1)");
		DataTable report = (DataTable) TestHost.call("com.vellelia.erp.ps.costplan.PS_WBSCostPlanReportFormula.reportDtlLoad", 3, 2025, 94413L, 94402L);
		// The planned cost element's row carries both the ID and the code of that cost center.
		assertEquals("2 6601 94431 T90CC", rows(report, "RowType", "CostElementCode", "CostCenterID", "CostCenterCode"));
	}

	@Test
	public void projectBudgetUseRollsTheCommitmentsAndActualsOfTheWBSElementsUpToTheProject() throws Throwable {
		long client = TestHost.context().getClientID();
		// Version 0 is inserted only where missing; the rows below take whichever OID has code 0.
		TestHost.sql("insert into ECO_Version (OID, SOID, Code) select 94599, 94599, '0' from dual where not exists (select 1 from ECO_Version where Code = '0')");
		// In the project structure 94511 sits under project 94500, and 94512 sits under 94511.
		TestHost.sql("insert into EPS_ProjectConstruct (OID, SOID, ParentID) values (94511, 94511, 94500), (94512, 94512, 94511)");
		TestHost.sql("insert into EPS_BudgetHead (OID, SOID, ProjectID, VersionID, ClientID) select 94520, 94520, 94500, OID, ? from ECO_Version where Code = '0'", client);
		// Year 9999 rows: 94511 has budget 1000 and assigned 300; 94512, whose parent is 94511,
		// has budget 400 and assigned 100.
		TestHost.sql("insert into EPS_BudgetAnnualDtl (OID, SOID, POID, VersionID, FiscalYear, WBSElementID, WBSParentID, CurrentBudget, Assigned) select 94521, 94520,"
				+ " 94520, OID, 9999, 94511, 0, 1000, 300 from ECO_Version where Code = '0' union all select 94522, 94520, 94520, OID, 9999, 94512, 94511, 400, 100"
				+ " from ECO_Version where Code = '0'");
		TestHost.sql("insert into EPS_CommitmentDtl (OID, SOID, WBSElementID, FiscalYear, LocalCryRemainingValue, ClientID) values (94531, 94531, 94512, 2025, 50, ?)", client);
		// Actual postings of 2025: 120, 10 and 77 on 94511, and 70 on 94512.
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, WBSElementID, ItemFiscalYear, ItemMoney) values (94541, 94540, 94511, 2025, 120), (94542, 94540, 94511, 2025, 10),"
				+ " (94543, 94540, 94511, 2025, 77), (94544, 94540, 94512, 2025, 70)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PS_ProjectBudgetUsingReport");
		callWithParas(context, "com.vellelia.erp.ps.budget.PS_ProjectBudgetUsingFormula.getProjectBudgetUsingDtl", "FromProjectID", 94500L);
		// 94511 and the project row take in the subtree: assigned 300 + 100 = 400, available 1000
		// − 400 = 600, commitment 50 from 94512, and actual 120 + 10 + 77 + 70 = 277. 94512 keeps
		// its own 400, 100, 300, 50 and 70. Tree row indexes 1 to 3 each point to the row above.
		assertEquals("94500 1000 400 600 50 277 1 0,94511 1000 400 600 50 277 2 1,94512 400 100 300 50 70 3 2", rows(context.getRichDocument().getDataTable(
				"EPS_ProjectBudgetUsing_Rpt"), "ObjectID", "Budget", "Assigned", "Available", "Commitment", "Actual", "TreeRowIndex", "ParentTreeRowIndex"));
	}

	/** project T90AP (94600) with W1 (94611) over W2 (94612), as WBS elements and in the project structure */
	static void insertProjectStructure(long client) throws Throwable {
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, Name, ClientID) values (94600, 94600, 'T90AP', 'P', ?)", client);
		// The nested ranges put the project at 1–6, W1 at 2–5 and W2 at 3–4, so W2 lies inside W1
		// and both lie inside the project.
		TestHost.sql("insert into EPS_ProjectConstruct (OID, SOID, ParentID, UseCode, AttributeType, TLeft, TRight) values (94600, 94600, 0, 'T90AP', 'PS_Project', 1, 6),"
				+ " (94611, 94611, 94600, 'T90AW1', 'PS_WBSElement', 2, 5), (94612, 94612, 94611, 'T90AW2', 'PS_WBSElement', 3, 4)");
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, Name, ProjectID, ParentID, Hierarchy, TLeft, TRight, ClientID) values (94611, 94611, 'T90AW1', 'W1',"
				+ " 94600, 0, 1, 2, 5, ?), (94612, 94612, 'T90AW2', 'W2', 94600, 94611, 2, 3, 4, ?)", client, client);
	}

	@Test
	public void actualCostSummaryRollsTheActualsAndPlansOfTheWBSElementsUpTheStructure() throws Throwable {
		insertProjectStructure(TestHost.context().getClientID());
		TestHost.sql("insert into ECO_Version (OID, SOID, Code) select 94599, 94599, '0' from dual where not exists (select 1 from ECO_Version where Code = '0')");
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code) select 94699, 94699, 'RKP1' from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'RKP1')");
		// W1 posts 100, and W2 posts 30 plus an exempt 5 (IsExemption 1). Below, W2 gets a plan of
		// 50 in version 0 under RKP1.
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, WBSElementID, ItemControllingAreaID, ItemMoney, IsExemption) values (94621, 94620, 94611, 94601, 100, 0),"
				+ " (94622, 94620, 94612, 94601, 30, 0), (94623, 94620, 94612, 94601, 5, 1)");
		TestHost.sql("insert into ECO_CostElePlanPeriodDtl (OID, SOID, VersionID, BusinessTransactionID, WBSElementID, PlanAmount) select 94631, 94631, v.OID, b.OID,"
				+ " 94612, 50 from ECO_Version v, EGS_BusinessTransaction b where v.Code = '0' and b.Code = 'RKP1'");
		DataTable summary = (DataTable) callWithParas(MidContextTool.newContextWithDocument(TestHost.context(), "PS_ActualCostSummary_Rpt"),
				"com.vellelia.erp.ps.actualcost.PS_ActualCostSummaryFormula.getActualCostSummary", "FromProjectID", 94600L, "ControllingAreaID", 94601L);
		// The exempt line is left out, so W2's actual is 30 and W1's is 100 + 30 = 130, the same
		// as the project's. W2's plan of 50 rolls up the same way. ParentTreeRowIndex 0, 1, 2
		// chains each row to the one above it.
		assertEquals("P 130 50 0,W1 130 50 1,W2 30 50 2", rows(summary, "ProObjectName", "ActualValue", "PlanValue", "ParentTreeRowIndex"));
	}

	@Test
	public void costElementSummaryOfAWBSElementGivesARowPerCostElementInTheOrderOfItsCode() throws Throwable {
		insertProjectStructure(TestHost.context().getClientID());
		TestHost.sql("insert into ECO_Version (OID, SOID, Code) select 94599, 94599, '0' from dual where not exists (select 1 from ECO_Version where Code = '0')");
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code) select 94699, 94699, 'RKP1' from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'RKP1')");
		// The codes are inserted against their OIDs, T117E2 at the lower one, so code order
		// differs from OID order.
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, UseCode) values (94641, 94641, 'T117E2', 'T117E2'), (94642, 94642, 'T117E1', 'T117E1')");
		// Actuals on W2: 100 on T117E1 and 40 on T117E2.
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, WBSElementID, CostElementID, ItemMoney) values (94643, 94640, 94612, 94642, 100),"
				+ " (94644, 94640, 94612, 94641, 40)");
		// T117E1's plan of 300 comes from the cost element plan in version 0 under RKP1.
		TestHost.sql("insert into ECO_CostElePlanPeriodDtl (OID, SOID, VersionID, BusinessTransactionID, WBSElementID, CostElementID, CostElementCode, PlanAmount)"
				+ " select 94645, 94645, v.OID, b.OID, 94612, 94642, 'T117E1', 300 from ECO_Version v, EGS_BusinessTransaction b where v.Code = '0' and b.Code = 'RKP1'");
		// T117E2's plan of 25 comes from the network cost estimate.
		TestHost.sql("insert into EPS_NetworkPlanCostEstimateDtl (OID, SOID, WBSElementID, CostElementID, PlanTotalMoney) values (94646, 94646, 94612, 94641, 25)");
		DataTable summary = (DataTable) callWithParas(TestHost.context(), "com.vellelia.erp.ps.actualcost.PS_ActualCostSummaryFormula.getCostElementSummary",
				"ControllingAreaID", 94601L, "WBSElementID", 94612L);
		// the cost/revenue plan's row (none planned) first, then the cost elements
		assertEquals(" 0 0,T117E1 100 300,T117E2 40 25", rows(summary, "CostElementCode", "ActualValue", "PlanValue"));
	}

	@Test
	public void budgetImplementationAddsTheElementsBelowTheShownLevelIntoTheirAncestor() throws Throwable {
		long client = TestHost.context().getClientID();
		// The budget profile has no release, and the head ties the project to version 94653 and
		// controlling area 94654.
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, BudgetProfileID, ClientID) values (94650, 94650, 'T90IP', 94651, ?)", client);
		TestHost.sql("insert into ECO_BudgetProfile (OID, SOID, IsRelease) values (94651, 94651, 0)");
		TestHost.sql("insert into EPS_BudgetHead (OID, SOID, ProjectID, VersionID, ControllingAreaID, ClientID) values (94652, 94652, 94650, 94653, 94654, ?)", client);
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, Hierarchy, TLeft, TRight, ClientID) values (94661, 94661, 'T90IW1', 94650, 1, 2, 5, ?),"
				+ " (94662, 94662, 'T90IW2', 94650, 2, 3, 4, ?)", client, client);
		// W1 (level 1, TLeft 2) has budget 1000 and assigned 300; W2 (level 2, TLeft 3) has 400
		// and 100.
		TestHost.sql("insert into EPS_BudgetAnnualDtlView (OID, SOID, WBSElementID, FiscalYear, WBSTLeft, Budget, CurrentBudget, TotalSupplement, TotalReturn,"
				+ " ApproveBudget, UnapproveBudget, Assigned) values (94663, 94652, 94661, 2025, 2, 1000, 1000, 0, 0, 0, 0, 300), (94664, 94652, 94662, 2025, 3, 400, 400,"
				+ " 0, 0, 0, 0, 100)");
		// W1 posts 100. W2 posts 30 as a debit and 10 as a credit (Direction −1), and it has an
		// open commitment of 50.
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, WBSElementID, ItemFiscalYear, ItemCOACMoney, Direction) values (94671, 94670, 94661, 2025, 100, 1),"
				+ " (94672, 94670, 94662, 2025, 30, 1), (94673, 94670, 94662, 2025, 10, -1)");
		TestHost.sql("insert into EPS_CommitmentDtl (OID, SOID, WBSElementID, FiscalYear, LocalCryRemainingValue, ClientID) values (94674, 94674, 94662, 2025, 50, ?)", client);
		DataTable report = (DataTable) callWithParas(MidContextTool.newContextWithDocument(TestHost.context(), "PS_BudgetImplementation_Rpt"),
				"com.vellelia.erp.ps.function.PS_BudgetImpReportFormula.getBudgetImp", "ProjectID", 94650L, "VersionID", 94653L, "ControllingAreaID", 94654L,
				"TotalYear", 2, "ShowLevel", 1, "FiscalYear", 2025);
		// ShowLevel 1 shows only W1, with W2 folded in: assigned 300 + 100 = 400, commitment 50,
		// actual 100 + 30 − 10 = 120. The current budget stays W1's own 1000, and 1000 − 400 = 600
		// remains.
		assertEquals("94661 1000 400 50 120 600", rows(report, "WBSElementID", "CurrentBudget", "Assigned", "Commitment", "ActualAmount", "RemAvailableMoney"));
	}

	@Test
	public void structureListShowsTheElementsOfTheLevelWithTheirAncestors() throws Throwable {
		insertProjectStructure(TestHost.context().getClientID());
		DataTable list = (DataTable) callWithParas(MidContextTool.newContextWithDocument(TestHost.context(), "PS_WBSElementList_Rpt"),
				"com.vellelia.erp.ps.report.PS_StructureListReportFormula.getStatus4WBS", "FromProjectID", 94600L, "FromLevel", 2);
		// FromLevel 2 picks W2, and its ancestor W1 at level 1 comes with it; both carry the
		// project code T90AP.
		assertEquals("T90AP T90AW1 1 0,T90AP T90AW2 2 94611", rows(list, "ProjectCode", "WBSElementCode", "Hierarchy", "ParentRowIndex"));
	}

	/** the income transactions of the CO/FI info, RKP5 (94698) and KSTR, where their codes are not there yet */
	static void insertIncomeBusinessTransactions() throws Throwable {
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code) select 94698, 94698, 'RKP5' from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'RKP5')");
		// KSTP and KSTR come from the plan helper, at 93650 and 93651 where their codes were
		// missing.
		insertPlanBusinessTransactions();
	}

	@Test
	public void projectCOFIInfoSumsThePeriodsOfTheRangeOfAnElement() throws Throwable {
		insertIncomeBusinessTransactions();
		// Two rows belong to W1 (94661) and one to 94662, all in version 94653 for 2025.
		TestHost.sql("insert into EPS_ProjectCOFIRevInfoDtl (OID, SOID, ClientID, WBSElementID, FiscalYear, VersionID, CurrencyID, ProgressID) values"
				+ " (94681, 94681, 0, 94661, 2025, 94653, 1, 94697), (94682, 94682, 0, 94661, 2025, 94653, 1, 94697), (94683, 94683, 0, 94662, 2025, 94653, 1, 94697)");
		// Builds the assignments that give every period column a value of 0 before the figures are
		// set. Plan covers periods 00 to 16; PRComm, POComm, Actual and ResuAnal cover 01 to 16;
		// Budget and Release cover period 00 only; each comes as a Business and a Ledger column.
		// %02d gives the two-digit suffix, as in PlanBusinessPeriodValue07.
		StringBuilder zeros = new StringBuilder("BudgetBusinessPeriodValue00 = 0, ReleaseBusinessPeriodValue00 = 0, BudgetLedgerPeriodValue00 = 0, ReleaseLedgerPeriodValue00 = 0");
		for (int i = 0; i <= 16; i++) {
			for (String value : i == 0 ? new String[] { "Plan" } : new String[] { "Plan", "PRComm", "POComm", "Actual", "ResuAnal" }) {
				zeros.append(String.format(", %1$sBusinessPeriodValue%2$02d = 0, %1$sLedgerPeriodValue%2$02d = 0", value, i));
			}
		}
		TestHost.sql("update EPS_ProjectCOFIRevInfoDtl set " + zeros + " where OID between 94681 and 94683");
		TestHost.sql("update EPS_ProjectCOFIRevInfoDtl set BudgetBusinessPeriodValue00 = 1000, PlanBusinessPeriodValue00 = 10, PlanBusinessPeriodValue01 = 100,"
				+ " PlanBusinessPeriodValue02 = 50, PlanBusinessPeriodValue03 = 999, ActualBusinessPeriodValue01 = 30, ActualBusinessPeriodValue02 = 20,"
				+ " PRCommBusinessPeriodValue01 = 5, POCommBusinessPeriodValue02 = 7 where OID = 94681");
		TestHost.sql("update EPS_ProjectCOFIRevInfoDtl set BudgetBusinessPeriodValue00 = 200, ActualBusinessPeriodValue02 = 3 where OID = 94682");
		TestHost.sql("update EPS_ProjectCOFIRevInfoDtl set ActualBusinessPeriodValue01 = 44 where OID = 94683"); // another element
		DataTable info = (DataTable) callWithParas(TestHost.context(), "com.vellelia.erp.ps.function.PS_ProjectCOFIRevInfoFormula.getProCOFIInfo", "VersionID", 94653L,
				"FromWBSElementID", 94661L, "FromFiscalYear", 2025, "FromFiscalPeriod", 1, "ToFiscalPeriod", 2);
		// For periods 1–2 of W1: commitment 5 (PR, period 1) + 7 (PO, period 2) = 12; actual 30 +
		// 20 + 3 = 53; plan 10 (period 00) + 100 + 50 = 160, leaving out period 3's 999; budget
		// 1000 + 200 = 1200 from period 00 of both rows. 94662's 44 is left out.
		assertEquals("94661 12 53 160 1200", rows(info, "WBSElementID", "CommBusinessValue", "ActualBusinessValue", "PlanCostBusinessValue", "BudgetBusinessValue"));
	}

	@Test
	public void projectCOFIInfoCountsTheRevenuePlanAsIncome() throws Throwable {
		insertIncomeBusinessTransactions();
		// A plan row whose ProgressID is KSTR's OID, with 80 in period 1.
		TestHost.sql("insert into EPS_ProjectCOFIRevInfoDtl (OID, SOID, ClientID, WBSElementID, FiscalYear, VersionID, CurrencyID, ProgressID,"
				+ " PlanBusinessPeriodValue00, PlanBusinessPeriodValue01) select 94684, 94684, 0, 94663, 2025, 94653, 1, OID, 0, 80"
				+ " from EGS_BusinessTransaction where Code = 'KSTR'");
		DataTable info = (DataTable) callWithParas(TestHost.context(), "com.vellelia.erp.ps.function.PS_ProjectCOFIRevInfoFormula.getProCOFIInfo", "VersionID", 94653L,
				"FromWBSElementID", 94663L, "FromFiscalYear", 2025, "FromFiscalPeriod", 1, "ToFiscalPeriod", 1);
		// The KSTR plan counts as income, 80, and the cost column stays empty, read as null.
		assertEquals("94663 80 null", rows(info, "WBSElementID", "PlanIncomeBusinessValue", "PlanCostBusinessValue"));
	}

	@Test
	public void activityRelationFormIsOpenedForTheActivity() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PS_Activity");
		TestHost.call(context, "com.vellelia.erp.ps.function.ActivityRelationUtil.ShowActivityRelation", 93051L);
		// The form to show is taken from the document's private uiCommands list by reflection. The
		// first command's parameter is a JSON object holding formKey and the new document as JSON
		// text.
		Field commands = RichDocument.class.getDeclaredField("uiCommands");
		commands.setAccessible(true);
		JSONObject shown = (JSONObject) ((UICommand) ((List<?>) commands.get(context.getRichDocument())).get(0)).getPara();
		JSONObject relation = new JSONObject(shown.get("doc").toString());
		// The relation form PS_ActivityRelation opens with activity 93051 in its head field
		// ActivityID_Head.
		assertEquals("PS_ActivityRelation 93051", shown.getString("formKey") + " " + relation.getJSONObject("headValues").opt("ActivityID_Head"));
	}

	@Test
	public void combineWBSCheckComparesTheLinesWithTheWBSOfTheHead() throws Throwable {
		// Elements G, W34 and W35 belong to project 93609, and none is a grouping element.
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, Name, ProjectID, IsGroupingWBSElement) values (93600, 93600, 'T92G', 'G', 93609, 0),"
				+ " (93601, 93601, 'T92W34', 'W34', 93609, 0), (93602, 93602, 'T92W35', 'W35', 93609, 0)");
		// Head 93603 combines W34 and W35 under G (93600); head 93606 lists G itself as its only
		// line.
		TestHost.sql("insert into EPS_CombineWBSElementHead (OID, SOID, WBSElementID) values (93603, 93603, 93600), (93606, 93606, 93600)");
		TestHost.sql("insert into EPS_CombineWBSElementDtl (OID, SOID, POID, CombineWBSElementID, IsCheck, WBSElementID) values"
				+ " (93604, 93603, 93603, 93600, 0, 93601), (93605, 93603, 93603, 93600, 0, 93602), (93607, 93606, 93606, 93600, 0, 93600)");
		String check = "com.vellelia.erp.ps.function.PS_CombineWBSFormula.checkWBS";
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PS_CombineWBSElement");
		context.setDocument(MidContextTool.loadObjectByID(context, "PS_CombineWBSElement", 93603L));
		TestHost.call(context, check);
		DataTable lines = context.getRichDocument().getDataTable("EPS_CombineWBSElementDtl");
		// Both lines of the first head pass and are marked IsCheck 1.
		assertEquals("1 1", lines.getInt(0, "IsCheck") + " " + lines.getInt(1, "IsCheck"));
		// Loading the second head into the same context replaces its document; the check then
		// refuses the head's own WBS element as a line.
		context.setDocument(MidContextTool.loadObjectByID(context, "PS_CombineWBSElement", 93606L));
		try {
			TestHost.call(context, check);
			fail("the head's own WBS as a line");
		} catch (MessageException e) {
			assertEquals("PS_COMBINEWBSFORMULA002", e.getCode());
		}
	}

	@Test
	public void planCopyGivesTheNewCostPlanTheBusinessTransactionKSTP() throws Throwable {
		// Each code is inserted only where missing, at 93610 to 93612 and named after the code.
		String[] codes = { "RKP1", "KSTP", "KSTR" };
		for (int i = 0; i < codes.length; i++) {
			TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name, ClientID) select ?, ?, ?, ?, ? from dual where not exists"
					+ " (select 1 from EGS_BusinessTransaction where Code = ?)", 93610L + i, 93610L + i, codes[i], codes[i], TestHost.context().getClientID(), codes[i]);
		}
		TestHost.sql("insert into EPS_PlanningProfile (OID, SOID, Code, IsPlanningElement) values (93620, 93620, 'T92PP', 0)");
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, ControllingAreaID, PlanningProfileID) values (93621, 93621, 'T92P', 93629, 93620)");
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, TLeft, TRight, ParentID) values (93622, 93622, 'T92W', 93621, 1, 2, 0)");
		String line = "insert into ECO_CostElePlanPeriodDtl (OID, SOID, BusinessTransactionID, CostElementID, FiscalPeriod, FiscalYear, PlanAmount,"
				+ " ProjectID, VersionID, WBSElementID) select ?, ?, OID, ?, 1, ?, ?, 93621, ?, 93622 from EGS_BusinessTransaction where Code = 'RKP1'";
		TestHost.sql(line, 93630L, 93630L, 93630L, 2026, 7, 93639L); // the target's existing line
		for (int i = 1; i <= 3; i++) {
			// Three source lines of version 0 in 2025, worth 100, 50 and 30, on cost elements
			// 93631 to 93633.
			TestHost.sql(line, 93630L + i, 93630L + i, 93630L + i, 2025, new int[] { 100, 50, 30 }[i - 1], 0L);
		}
		callOnNewDocument("PS_PlanCopyInitScreen", "com.vellelia.erp.ps.costplan.PS_PlanCopyFormula.copyPlan", "ProjectID", 93621L, "OrigVersionID", 0L,
				"OrigFiscalYear", 2025, "TargetVersionID", 93639L, "TargetFiscalYear", 2026, "AllPlanData", "0", "IsCostElementPlan", 1, "DoNotChange", "1");
		// The new cost plan carries KSTP for 2026 and holds 100 + 50 + 30 from the source plus the
		// target's own 7, 187.
		assertEquals("KSTP 2026 187.00", TestHost.query("select concat_ws(' ', b.Code, d.FiscalYear, round(d.PrimaryCostElementPlanMoney, 2))"
				+ " from ECO_ObjectCostRevPlanHead h join EGS_BusinessTransaction b on b.OID = h.BusinessTransactionID join ECO_ObjectCostRevPlanDtl d"
				+ " on d.SOID = h.OID where h.ProjectID = 93621 and d.WBSElementID = 93622").getString(0, 0));
	}

	/** the business transactions KSTP and KSTR (93650, 93651), where their codes are not there yet */
	static void insertPlanBusinessTransactions() throws Throwable {
		for (Object[] code : new Object[][] { { 93650L, "KSTP" }, { 93651L, "KSTR" } }) {
			TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name, ClientID) select ?, ?, ?, ?, ? from dual where not exists"
					+ " (select 1 from EGS_BusinessTransaction where Code = ?)", code[0], code[0], code[1], code[1], TestHost.context().getClientID(), code[1]);
		}
	}

	@Test
	public void planCopyClearingATargetYearWithoutSourceLinesKeepsTheTargetsOtherYears() throws Throwable {
		insertPlanBusinessTransactions();
		TestHost.sql("insert into EPS_PlanningProfile (OID, SOID, Code, IsPlanningElement) values (93663, 93663, 'T92PP5', 0)");
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, ControllingAreaID, PlanningProfileID) values (93664, 93664, 'T92P5', 93669, 93663)");
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, TLeft, TRight, ParentID) values (93665, 93665, 'T92W5', 93664, 1, 2, 0)");
		// Plan head 93666 of version 93668 already has lines for 2025 (70) and 2026 (80).
		TestHost.sql("insert into ECO_ObjectCostRevPlanHead (OID, SOID, ProjectID, ControllingAreaID, VersionID, PlanType) values"
				+ " (93666, 93666, 93664, 93669, 93668, 'KSTP')");
		TestHost.sql("insert into ECO_ObjectCostRevPlanDtl (OID, SOID, POID, VersionID, PlanType, FiscalYear, WBSElementID, CostIncomePlanMoney) values"
				+ " (93667, 93666, 93666, 93668, 'KSTP', 2025, 93665, 70), (93662, 93666, 93666, 93668, 'KSTP', 2026, 93665, 80)");
		// The source year 2024 has no lines, and DoNotChange is "2" here.
		callOnNewDocument("PS_PlanCopyInitScreen", "com.vellelia.erp.ps.costplan.PS_PlanCopyFormula.copyPlan", "ProjectID", 93664L, "OrigVersionID", 0L,
				"OrigFiscalYear", 2024, "TargetVersionID", 93668L, "TargetFiscalYear", 2026, "AllPlanData", "0", "IsCostPlan", 1, "DoNotChange", "2");
		// The 2026 target line is set to 0, while 2025 keeps its 70.
		assertEquals("2025 70.00,2026 0.00", TestHost.query("select group_concat(concat_ws(' ', FiscalYear, round(CostIncomePlanMoney, 2)) order by FiscalYear)"
				+ " from ECO_ObjectCostRevPlanDtl where SOID = 93666").getString(0, 0));
	}

	@Test
	public void costPlanLinesAreGeneratedForTheYearOfThePlansHead() throws Throwable {
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name, ClientID) select 93640, 93640, 'KSTP', 'KSTP', ? from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'KSTP')", TestHost.context().getClientID());
		TestHost.sql("insert into EPS_PlanningProfile (OID, SOID, Code, IsPlanningElement) values (93641, 93641, 'T92PP2', 0)");
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, PlanningProfileID) values (93642, 93642, 'T92P2', 93641)");
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, TLeft, TRight, ParentID) values (93643, 93643, 'T92W2', 93642, 1, 2, 0)");
		// The head is for 2026, but its only line is for 2025.
		TestHost.sql("insert into ECO_ObjectCostRevPlanHead (OID, SOID, ProjectID, PlanType, FiscalYear) values (93644, 93644, 93642, 'KSTP', 2026)");
		TestHost.sql("insert into ECO_ObjectCostRevPlanDtl (OID, SOID, POID, FiscalYear, WBSElementID, TreeRowIndex) values (93645, 93644, 93644, 2025, 93643, 1)");
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PS_WBSCostRevPlan");
		context.setDocument(MidContextTool.loadObjectByID(context, "PS_WBSCostRevPlan", 93644L));
		TestHost.call(context, "com.vellelia.erp.ps.costplan.PS_WBSCostPlanFormula.generateCostPlanDtls");
		DataTable lines = context.getRichDocument().getDataTable("ECO_ObjectCostRevPlanDtl");
		StringBuilder years = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			years.append(lines.getInt(i, "FiscalYear")).append(' ');
		}
		// Generating keeps the 2025 line and adds one for the head's year, 2026.
		assertEquals("2025 2026 ", years.toString());
	}

	@Test
	public void copyingACostPlanFromAYearWithoutLinesKeepsTheTargetYearsLines() throws Throwable {
		TestHost.sql("insert into EPS_Project (OID, SOID, Code) values (93646, 93646, 'T92P4')");
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, TLeft, TRight, ParentID) values (93647, 93647, 'T92W4', 93646, 1, 2, 0)");
		TestHost.sql("insert into ECO_ObjectCostRevPlanHead (OID, SOID, ProjectID, ControllingAreaID, VersionID, PlanType, FiscalYear) values"
				+ " (93648, 93648, 93646, 0, 0, 'KSTP', 2025)");
		TestHost.sql("insert into ECO_ObjectCostRevPlanDtl (OID, SOID, POID, VersionID, FiscalYear, WBSElementID, CostIncomePlanMoney) values"
				+ " (93649, 93648, 93648, 0, 2026, 93647, 80)");
		RichDocumentContext plan = MidContextTool.newContext(TestHost.context(), "PS_WBSCostRevPlan");
		plan.setDocument(MidContextTool.loadObjectByID(plan, "PS_WBSCostRevPlan", 93648L));
		// The copy runs in a new document whose parent is the loaded plan's context.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PS_WBSCostRevPlan");
		context.setParentContext(plan);
		TestHost.call(context, "com.vellelia.erp.ps.costplan.PS_WBSCostPlanFormula.copyPlan", 0L, 2026, 1); // 2025 has no lines
		// The target's 2026 line keeps its 80 and no other line appears.
		assertEquals("2026 80.00", TestHost.query("select concat_ws(' ', FiscalYear, round(CostIncomePlanMoney, 2)) from ECO_ObjectCostRevPlanDtl"
				+ " where SOID = 93648").getString(0, 0));
	}

	@Test
	public void planCopyOfAUnitCostEstimateGivesTheNewEstimateTheSourcesValuation() throws Throwable {
		insertPlanBusinessTransactions();
		TestHost.sql("insert into EPS_PlanningProfile (OID, SOID, Code, IsPlanningElement) values (93652, 93652, 'T92PP3', 0)");
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, ClientID) values (93653, 93653, 'T92CA', ?)", TestHost.context().getClientID());
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, ControllingAreaID, PlanningProfileID) values (93654, 93654, 'T92P3', 93653, 93652)");
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, TLeft, TRight, ParentID) values (93655, 93655, 'T92W3', 93654, 1, 2, 0)");
		// The source estimate of 2025 has valuation variant 93657, costing type 93658 and company
		// code 93659, and one line priced 5 for quantity 2.
		TestHost.sql("insert into ECO_UnitCostEstimateHead (OID, SOID, ProjectID, VersionID, FiscalYear, ValuationVariantID, CostingTypeID, CompanyCodeID,"
				+ " ControllingAreaID) values (93656, 93656, 93654, 0, 2025, 93657, 93658, 93659, 93653)");
		TestHost.sql("insert into ECO_UnitCostEstimateDtl (OID, SOID, POID, WBSElementID, ItemCategory, COACPrice, UnitCostQuantity) values"
				+ " (93660, 93656, 93656, 93655, 'X', 5, 2)");
		callOnNewDocument("PS_PlanCopyInitScreen", "com.vellelia.erp.ps.costplan.PS_PlanCopyFormula.copyPlan", "ProjectID", 93654L, "OrigVersionID", 0L,
				"OrigFiscalYear", 2025, "TargetVersionID", 93661L, "TargetFiscalYear", 2026, "AllPlanData", "0", "IsUnitCostEstimate", 1, "DoNotChange", "1");
		// The copy into version 93661 keeps the three header values and totals 5 × 2 = 10.
		assertEquals("93657 93658 93659 10.00", TestHost.query("select concat_ws(' ', h.ValuationVariantID, h.CostingTypeID, h.CompanyCodeID,"
				+ " round(d.COACTotalValue, 2)) from ECO_UnitCostEstimateHead h join ECO_UnitCostEstimateDtl d on d.SOID = h.OID where h.ProjectID = 93654"
				+ " and h.VersionID = 93661").getString(0, 0));
	}

	static final String CONSTRUCT = "com.vellelia.erp.ps.masterdata.PS_ProjectConstructUtil.";

	@Test
	public void projectAndWBSElementAreMirroredIntoTheStructureWhichASecondSaveFindsByID() throws Throwable {
		Long client = TestHost.context().getClientID();
		// Project 93950 is saved once, then WBS element 93951 under it, then the project again
		// with the name P2 and disabled.
		callOnNewDocument("PS_Project", CONSTRUCT + "ProjectData2ProjectConstruct", "ID", 93950L, "ClientID", client, "Code", "T100P", "Name", "P", "Enable", 1);
		callOnNewDocument("PS_WBSElement", CONSTRUCT + "WBSElementData2ProjectConstruct", "ID", 93951L, "ClientID", client, "ProjectID", 93950L,
				"UseCode", "T100P.1", "Name", "W", "Enable", 1);
		callOnNewDocument("PS_Project", CONSTRUCT + "ProjectData2ProjectConstruct", "ID", 93950L, "ClientID", client, "Code", "T100P", "Name", "P2", "Enable", 0);
		// Still one project row, found by its ID and updated to P2 with Enable 0. The WBS row has
		// ProjectID and ParentID 93950, and AttributeType names its form.
		assertEquals("93950 93950 0 T100P P2 0 PS_Project,93951 93950 93950 T100P.1 W 1 PS_WBSElement", rows(TestHost.query("select * from EPS_ProjectConstruct"
				+ " where OID between 93950 and 93959 order by OID"), "OID", "ProjectID", "ParentID", "Code", "Name", "Enable", "AttributeType"));
	}

	@Test
	public void taskTreeOfAPlanIsItsWBSWithTheirTasksAndTheAdjustmentsOfItsReleasedPlanAdjusts() throws Throwable {
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, PlanStartDate, PlanEndDate, ActualStartDate, CalendarID) values (93960, 93960, 'T100',"
				+ " 20260101, 20260331, 0, 0)");
		String wbs = "insert into EPS_PlanWBS (OID, SOID, ProjectID, ProjectPlanID, ParentID, Code, PlanStartDate, PlanEndDate, ActualStartDate, CalendarID)"
				+ " values (?, ?, 93960, 93961, 0, ?, 20260101, 20260131, 0, 0)";
		TestHost.sql(wbs, 93962L, 93962L, "T100.1");
		TestHost.sql(wbs, 93963L, 93963L, "T100.2");
		String task = "insert into EPS_Task (OID, SOID, ProjectID, ProjectPlanID, PlanWBSID, Code, TaskType, CalendarID) values (?, ?, 93960, 93961, ?, ?, 1, 0)";
		TestHost.sql(task, 93964L, 93964L, 93962L, "T1");
		TestHost.sql(task, 93965L, 93965L, 93963L, "T2");
		TestHost.sql("insert into EPS_TaskListItemDtl (OID, SOID, POID) values (93966, 93964, 93964)");
		// Plan adjust 93967 (Status 999) moves T1's end to 20260125; plan adjust 93968 (Status 0)
		// moves T2's end to 20260305.
		TestHost.sql("insert into EPS_PlanAdjust (OID, SOID, ProjectPlanID, Status) values (93967, 93967, 93961, 999), (93968, 93968, 93961, 0)");
		TestHost.sql("insert into EPS_TaskAdjustDtl (OID, SOID, POID, TaskID, AdjustedEndDate) values (93969, 93967, 93967, 93964, 20260125),"
				+ " (93970, 93968, 93968, 93965, 20260305)");
		TestHost.sql("insert into EPS_PlanFormulation (OID, SOID, ProjectID, ProjectPlanID) values (93971, 93971, 93960, 93961)");
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PS_PlanFormulation");
		context.setDocument(MidContextTool.loadObjectByID(context, "PS_PlanFormulation", 93971L));
		TestHost.call(context, "com.vellelia.erp.ps.function.PS_TaskTreeUtils.getTreeStructure", 93960L, 93961L);
		RichDocument plan = context.getRichDocument();
		// The project row is type 1. Each WBS row is type 3 under the project and is followed by
		// its tasks as type 4.
		assertEquals("93960 0 1,93962 93960 3,93964 93962 4,93963 93960 3,93965 93963 4", rows(plan.getDataTable("EPS_PlanFormulationDtl"), "OID",
				"ParentTreeID", "RowType_NODB"));
		// Only the adjustment of the adjust with Status 999 is loaded.
		assertEquals("93969 93964 20260125", rows(plan.getDataTable("EPS_TaskAdjustDtl"), "OID", "TaskID", "AdjustedEndDate"));
		assertEquals("93966", rows(plan.getDataTable("EPS_TaskListItemDtl"), "OID"));
	}

	@Test
	public void baselineOfAPlanTakesEachTaskRowWithItsNameAndPlannedDates() throws Throwable {
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, Name, PlanStartDate, PlanEndDate, ActualStartDate, CalendarID) values (93960, 93960, 'T100',"
				+ " '项目', 20260101, 20260331, 0, 0)");
		TestHost.sql("insert into EPS_PlanWBS (OID, SOID, ProjectID, ProjectPlanID, ParentID, Code, Name, PlanStartDate, PlanEndDate, ActualStartDate,"
				+ " CalendarID) values (93962, 93962, 93960, 93961, 0, 'T100.1', '阶段', 20260101, 20260131, 0, 0)");
		TestHost.sql("insert into EPS_PlanFormulation (OID, SOID, ProjectID, ProjectPlanID) values (93971, 93971, 93960, 93961)");
		RichDocumentContext plan = MidContextTool.newContext(TestHost.context(), "PS_PlanFormulation");
		plan.setDocument(MidContextTool.loadObjectByID(plan, "PS_PlanFormulation", 93971L));
		TestHost.call(plan, "com.vellelia.erp.ps.function.PS_TaskTreeUtils.getTreeStructure", 93960L, 93961L);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PS_BaseLine");
		// The baseline document takes the loaded plan's context as its parent.
		context.setParentContext(plan);
		context.getRichDocument().setHeadFieldValue("PlanDevelopmentID", 93971L);
		context.getRichDocument().setHeadFieldValue("BaselineID", 2L); // the planned dates
		TestHost.call(context, "com.vellelia.erp.ps.function.PS_SaveBaseLineFomula.saveBaseLine");
		// Committing stores the baseline before the query reads it.
		context.commit();
		// One line per tree row, with the name and the planned start and end: the project from
		// 20260101 to 20260331 and its WBS from 20260101 to 20260131.
		assertEquals("93960 项目 20260101 20260331,93962 阶段 20260101 20260131", rows(TestHost.query("select d.* from EPS_BaseLine h join EPS_BaseLineDtl d"
				+ " on d.SOID = h.OID where h.PlanDevelopmentID = 93971 order by d.PlanDevelopmentDtlID"), "PlanDevelopmentDtlID", "ObjectName",
				"BaselineStartDate", "BaseLineEndDate"));
	}

	@Test
	public void actualCostLineItemsOfAProjectAreItsWBSLinesAndThoseOfAnOrderItsOwn() throws Throwable {
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID) values (93980, 93980, 'T107.1', 93981), (93982, 93982, 'T107.2', 93981)");
		TestHost.sql("insert into EPS_Activity (OID, SOID, Code, NetworkID, WBSElementID) values (93983, 93983, 'T107A', 93984, 93980)");
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, DocumentNumber) values (93985, 93985, 'T107V')");
		// All lines share voucher 93985 with its dates and currency; Direction gives the sign of
		// the amount.
		String line = "insert into ECO_VoucherDtl (OID, SOID, WBSElementID, ActivityID, OrderID, Direction, ItemMoney, ItemVoucherDate, ItemPostingDate, ItemCOACCurrencyID,"
				+ " ItemText, IsExemption) values (?, 93985, ?, ?, ?, ?, ?, 20260110, 20260112, 93986, ?, 0)";
		TestHost.sql(line, 93987L, 93982L, 0L, 0L, 1, 100, "W2");
		TestHost.sql(line, 93988L, 0L, 93983L, 0L, -1, 50, "A"); // under W1 through its activity
		TestHost.sql(line, 93989L, 93999L, 0L, 93990L, 1, 30, "O"); // the order's, on a WBS of another project
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PS_Project");
		String items = "com.vellelia.erp.ps.actualcost.PS_ActualCostFormula.getActualCostItemDtlData";
		String[] columns = { "OID", "WBSElementID", "ActItemMoney", "DocumentDate", "PostingDate", "COACCurrencyID", "Notes", "DocumentNumber" };
		// For the project (PR_20), the activity's credit of 50 appears as −50 under W1, and W2's
		// 100 follows; the order's line is not included.
		assertEquals("93988 93980 -50 20260110 20260112 93986 A T107V,93987 93982 100 20260110 20260112 93986 W2 T107V",
				rows((DataTable) callWithParas(context, items, "ObjectType", "PR_20", "FromProjectID", 93981L), columns));
		// For order 93990 (OR_01) only the order's line appears, with its own WBS element 93999.
		assertEquals("93989 93999 30 20260110 20260112 93986 O T107V", rows((DataTable) callWithParas(context, items, "ObjectType", "OR_01",
				"FromCostOrderID", 93990L), columns));
	}

	/** a new requirement whose task rows hold the values of the columns, a row each; its context */
	static RichDocumentContext requirementOfTaskRows(String[] columns, Object[]... values) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PS_PurchaseRequirement");
		RichDocument requirement = context.getRichDocument();
		DataTable tasks = requirement.getDataTable("EPS_PurRequirementTaskDtl");
		for (Object[] value : values) {
			int row = requirement.appendDetail("EPS_PurRequirementTaskDtl");
			// Each value array lines up with the columns by index, so an array shorter than the
			// columns fails.
			for (int i = 0; i < columns.length; i++) {
				tasks.setObject(row, columns[i], value[i]);
			}
		}
		return context;
	}

	/** the requirement's price check on task rows of the material at the prices */
	static void checkRequirementPrices(long material, int... prices) throws Throwable {
		Object[][] values = new Object[prices.length][];
		for (int i = 0; i < prices.length; i++) {
			// Each row has purchase type 1, the material and one of the prices.
			values[i] = new Object[] { 1, material, prices[i] };
		}
		TestHost.call(requirementOfTaskRows(new String[] { "PurchaseType", "MaterialID", "Price" }, values),
				"com.vellelia.erp.ps.function.PS_PurchaseRequirementFormula.checkRequirementDtlMaterialPrice");
	}

	@Test
	public void requirementTaskRowsOfAMaterialPassAtOnePriceAndAreRefusedAtTwo() throws Throwable {
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (93991, 93991, 'T107M', 'Bolt')");
		// The same price twice passes.
		checkRequirementPrices(93991L, 10, 10);
		try {
			// Prices 10 and 12 are refused; the message's first argument gives the material's code
			// and name.
			checkRequirementPrices(93991L, 10, 12);
			fail("one material at two prices");
		} catch (MessageException e) {
			assertEquals("PS_PURCHASEREQUIREMENTFORMULA000 T107M Bolt", e.getCode() + " " + e.getArgs()[0]);
		}
	}

	@Test
	public void feedbackAddsTheRequestedQuantitiesOfTheMappedTaskRowsToTheirTaskListItems() throws Throwable {
		TestHost.sql("insert into EPS_Task (OID, SOID, Code) values (93972, 93972, 'T140T')");
		// Task 93972 has list items 93973 (requested 5) and 93974 (requested 1).
		TestHost.sql("insert into EPS_TaskListItemDtl (OID, SOID, POID, RequisitionQuantity) values (93973, 93972, 93972, 5), (93974, 93972, 93972, 1)");
		RichDocumentContext context = requirementOfTaskRows(new String[] { "MapKey", "SrcSOID", "SrcOID", "RequisitionQuantity" },
				new Object[] { "PS_Task", 93972L, 93973L, 3 }, new Object[] { "PS_Task", 93972L, 93974L, 4 }, new Object[] { "", 93972L, 93973L, 9 }); // the last without map key
		TestHost.call(context, "com.vellelia.erp.ps.function.PS_PurchaseRequirementFormula.feedbackRequisitionQuantity");
		// The totals are 5 + 3 = 8 and 1 + 4 = 5; the row without a map key, worth 9, is not
		// added.
		assertEquals("93973 8,93974 5", rows(TestHost.query("select OID, RequisitionQuantity from EPS_TaskListItemDtl where SOID = 93972 order by OID"),
				"OID", "RequisitionQuantity"));
	}

	@Test
	public void requirementTaskRowsOfMaterialsAreReservedForTheirWBSElementAndThoseOfProcurementTypeCRequisitioned() throws Throwable {
		long client = TestHost.context().getClientID();
		// The master data both documents draw on sits in 96740 to 96769, the range cleanUp
		// deletes.
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, CompanyCodeID, PlantID, ControllingAreaID, ClientID) values (96740, 96740, 'T140RP', 96741, 96742, 96743, ?)", client);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, CurrencyID, ClientID) values (96741, 96741, 'T140R', 96744, ?)", client);
		TestHost.sql("insert into BK_PurchasingOrganization (OID, SOID, Code, CompanyCodeID, ClientID) values (96745, 96745, 'T140R', 96741, ?)", client);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, MaterialGroupID, ClientID) values (96746, 96746, 'T140RM1', 96747, ?), (96748, 96748, 'T140RM2', 96747, ?)", client, client);
		TestHost.sql("insert into EPP_ItemCategory (OID, SOID, Code, ClientID) values (96749, 96749, 'L', ?)", client);
		TestHost.sql("insert into EGS_AccountAssignCategory (OID, SOID, Code, ClientID) values (96750, 96750, 'Q', ?)", client);
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, Direction, ClientID) values (96751, 96751, '221', -1, ?)", client);
		TestHost.sql("insert into EPP_MRPElementText (OID, SOID, Code, ClientID) values (96752, 96752, 'AR', ?)", client);
		TestHost.sql("insert into EMM_ItemCategory (OID, SOID, Code, ClientID) values (96753, 96753, '_', ?)", client);
		TestHost.sql("insert into EMM_DocumentType (OID, SOID, Code, BillType, ClientID) values (96754, 96754, 'B-NB', 'B', ?)", client);
		// Two task rows on WBS element 96755: bolts 96746 with procurement type C, 3 at 10, and
		// nuts 96748 with type B, 5 at 4.
		RichDocumentContext context = requirementOfTaskRows(new String[] { "PurchaseType", "WBSElementID", "MaterialID", "ProcurementType",
				"RequisitionQuantity", "Price", "Text", "UnitID", "PurchasingGroupID", "EndDate" },
				new Object[] { 1, 96755L, 96746L, "C", 3, 10, "Bolts", 96756L, 96757L, 20270115L },
				new Object[] { 1, 96755L, 96748L, "B", 5, 4, "Nuts", 96756L, 96757L, 20270115L });
		RichDocument requirement = context.getRichDocument();
		requirement.setHeadFieldValue("ProjectID", 96740L);
		DataTable tasks = requirement.getDataTable("EPS_PurRequirementTaskDtl");
		TestHost.call(context, "com.vellelia.erp.ps.function.PS_PurchaseRequirementFormula.requirementGenReservationOrRequisition");
		DataTable reserved = TestHost.query("select d.OID, d.SOID, d.Sequence, d.MaterialID, d.Quantity, d.UnitID, d.RequirementDate, h.WBSElementID"
				+ " from EMM_ReservationDtl d join EMM_ReservationHead h on h.OID = d.SOID where d.WBSElementID = 96755 order by d.Sequence");
		// Both rows are reserved on one head for 96755, as sequences 1 and 2, with their quantity,
		// unit, and end date as the requirement date.
		assertEquals("1 96746 3 96756 20270115 96755,2 96748 5 96756 20270115 96755", rows(reserved, "Sequence", "MaterialID", "Quantity", "UnitID",
				"RequirementDate", "WBSElementID"));
		DataTable requisitioned = TestHost.query("select OID, SOID, MaterialID, Quantity, TotalMoney, PurchasingGroupID, ShortText, DeliveryDate"
				+ " from EMM_PurchaseRequisitionDtl where MaterialID in (96746, 96748)");
		// Only the type C row is requisitioned: 3 × 10 = 30, with its purchasing group, text, and
		// end date as the delivery date.
		assertEquals("96746 3 30 96757 Bolts 20270115", rows(requisitioned, "MaterialID", "Quantity", "TotalMoney", "PurchasingGroupID", "ShortText",
				"DeliveryDate"));
		// the rows keep the lines made for them, and the head the requisition
		Long reservation = reserved.getLong(0, "SOID");
		// Each task row keeps its reservation head, line and sequence. The type C row also keeps
		// its requisition line; the other row has 0 there.
		assertEquals(reservation + " " + reserved.getLong(0, "OID") + " 1 " + requisitioned.getLong(0, "OID") + "," + reservation + " "
				+ reserved.getLong(1, "OID") + " 2 0", rows(tasks, "ReservationSOID", "ReservationDtlOID", "ReservationDtlSequence", "PurchaseRequisitionDtlOID"));
		// The requirement's head keeps the SOID of the requisition made for it.
		assertEquals(requisitioned.getLong(0, "SOID"), requirement.getHeadFieldValue("PurchaseReqSOID"));
	}

	@Test
	public void aWBSElementOfTheTaskMaintenanceShowsItsTasksInTreeOrderWithTheirListItemsAndAdjustments() throws Throwable {
		String task = "insert into EPS_Task (OID, SOID, PlanWBSID, Code, TLeft) values (?, ?, ?, ?, ?)";
		// T1 and T2 belong to WBS element 93935, with TLeft 3 and 2. T2 has a list item and T1 has
		// an adjustment.
		TestHost.sql(task, 93930L, 93930L, 93935L, "T1", 3);
		TestHost.sql(task, 93931L, 93931L, 93935L, "T2", 2);
		TestHost.sql(task, 93932L, 93932L, 93936L, "T3", 1); // of another WBS element
		TestHost.sql("insert into EPS_TaskListItemDtl (OID, SOID, POID, RequisitionQuantity) values (93933, 93931, 93931, 7)");
		TestHost.sql("insert into EPS_TaskAdjustDtl (OID, SOID, POID, PlanWBSID, TaskID) values (93934, 93937, 93937, 93935, 93930)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PS_MaintainTask");
		TestHost.call(context, "com.vellelia.erp.ps.function.PS_TaskMaintenanceFormula.getTaskListByWBS", 93935L, 0L);
		RichDocument maintain = context.getRichDocument();
		// Tasks come in TLeft order, T2 before T1, as row type 4; T3 is left out.
		assertEquals("93931 T2 4,93930 T1 4", rows(maintain.getDataTable("EPS_Task"), "OID", "Code", "RowType_NODB"));
		assertEquals("93933 7", rows(maintain.getDataTable("EPS_TaskListItemDtl"), "OID", "RequisitionQuantity"));
		assertEquals("93934 93930", rows(maintain.getDataTable("EPS_TaskAdjustDtl"), "OID", "TaskID"));
	}

	@Test
	public void aNetworksCostEstimateIsRebuiltWhenItIsSavedAgain() throws Throwable {
		long client = TestHost.context().getClientID();
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name, ClientID) select 93740, 93740, 'KSTP', 'KSTP', ? from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'KSTP')", client);
		TestHost.sql("insert into EGS_BusinessTransaction (OID, SOID, Code, Name, ClientID) select 93741, 93741, 'KPPP', 'KPPP', ? from dual where not exists"
				+ " (select 1 from EGS_BusinessTransaction where Code = 'KPPP')", client);
		TestHost.sql("insert into ECO_Version (OID, SOID, Code) select 94599, 94599, '0' from dual where not exists (select 1 from ECO_Version where Code = '0')");
		TestHost.sql("insert into EPS_PlanningProfile (OID, SOID, Code, IsTotalValues) values (93742, 93742, 'TNCPP', 0)");
		TestHost.sql("insert into EPS_Project (OID, SOID, Code, PlanningProfileID, ClientID) values (93743, 93743, 'TNCP', 93742, ?)", client);
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, ClientID) values (93744, 93744, 'TNCW', 93743, ?)", client);
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, PeriodTypeID) values (93745, 93745, 'TNCA', 93746)");
		// A calendar-dependent period type of 12 periods is used by the controlling area of the
		// network.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, PeriodCount) values (93746, 93746, 'TNCK', 1, 12)");
		TestHost.sql("insert into ECO_CostingVariant (OID, SOID, Code) values (93747, 93747, 'TNCV')");
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, CostElementCategory) values (93748, 93748, 'TNCE', '640001', 1)");
		// Network 93750 belongs to WBS element 93744 of project TNCP and uses costing variant
		// TNCV.
		TestHost.sql("insert into EPS_Network (OID, SOID, Code, ProjectID, WBSElementID, ControllingAreaID, PlanCostingVariantID, ClientID)"
				+ " values (93750, 93750, 'TNCN', 93743, 93744, 93745, 93747, ?)", client);
		// two cost activities (category 3) of their amounts in 2025 and 2026
		TestHost.sql("insert into EPS_Activity (OID, SOID, Code, NetworkID, ControllingAreaID, ActivityCategory, CostElementID, Money, LatestScheduledStartDate,"
				+ " ClientID) values (93751, 93751, 'TNA1', 93750, 93745, 3, 93748, 100, 20250315, ?), (93752, 93752, 'TNA2', 93750, 93745, 3, 93748, 50, 20260415, ?)",
				client, client);
		// The estimate runs once for each save of the same network, here twice.
		for (int save = 0; save < 2; save++) {
			TestHost.call("com.vellelia.erp.ps.function.PS_NetworkCostPlanEstimate.costEstimateAfterSave", "PS_Network", 93750L);
		}
		// the second save replaces the estimate of the first, so the WBS element's plan holds each year once
		assertEquals("2025 100,2026 50", rows(TestHost.query("select FiscalYear, PlanTotalMoney from EPS_NetworkPlanCostEstimateDtl where NetworkID = 93750"
				+ " order by FiscalYear"), "FiscalYear", "PlanTotalMoney"));
		// If the second run added to the first instead of replacing it, each year would show up
		// twice or with 200 and 100.
		assertEquals("2025 100,2026 50", rows(TestHost.query("select FiscalYear, NetworkPlanMoney from ECO_ObjectCostRevPlanDtl where WBSElementID = 93744"
				+ " order by FiscalYear"), "FiscalYear", "NetworkPlanMoney"));
	}
}
