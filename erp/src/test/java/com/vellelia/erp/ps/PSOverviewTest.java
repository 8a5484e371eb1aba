/*
 * Tests two kinds of project system formulas. The overview formulas load the rows of one network,
 * activity, project plan or project into a new document's table, ordered by TLeft. The sync
 * formulas carry a project profile into the settlement and planning assignment tables. Overview
 * tests insert rows of the wanted parent and of another parent, then compare what loaded returns:
 * comma-separated rows of space-separated columns. Sync tests load a stored profile through
 * onProfile and check the assignments by SQL; cleanUp runs before and after each test.
 */
package com.vellelia.erp.ps;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The overviews that load a network's activities, an activity's material components, a project plan's WBS and a project's WBS
 * elements into the form's table in tree order; the sync of a project profile's settlement and planning profile into their assignments.
 */
public class PSOverviewTest {

	/**
	 * Package prefixes ending with a dot, completed with a class and method name at each call.
	 */
	static final String MASTERDATA = "com.vellelia.erp.ps.masterdata.";
	static final String SYNC = "com.vellelia.erp.ps.function.PS_SyncProjFileModifyFormula.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EPS_Activity", "EPS_MaterialComponent", "EPS_PlanWBS", "EPS_ProjectProfile", "EPS_WBSElement" }) {
			TestHost.sql("delete from " + table + " where OID between 98400 and 98499");
		}
		// Each assignment has a head table named with the suffix Head; heads are found through
		// their lines, so the lines are deleted after them.
		for (String assignment : new String[] { "EPS_AssignSettlementToProject", "EPS_AssignPlanningToProject" }) {
			TestHost.sql("delete from " + assignment + "Head where OID in (select SOID from " + assignment
					+ " where ProjectProfileID between 98400 and 98499)");
			TestHost.sql("delete from " + assignment + " where ProjectProfileID between 98400 and 98499");
		}
	}

	/** the rows (columns joined) of the form's table after the overview function is called with the arguments on a new document of it */
	static String loaded(String formKey, String tableKey, String function, Object[] args, String... columns) throws Throwable {
		// A new, empty document of the form, so only what the overview function loads ends up in
		// the table.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		TestHost.call(context, MASTERDATA + function, args);
		return TestHost.rows(context.getRichDocument().getDataTable(tableKey), columns);
	}

	@Test
	public void activitiesOfANetworkAreLoadedInTreeOrder() throws Throwable {
		// TLeft 1, 3 and 5 give the order A1, A2, A3 whatever the insert order; B1 belongs to
		// network 98409 and must not appear.
		TestHost.sql("insert into EPS_Activity (OID, SOID, Code, NetworkID, TLeft) values (98401, 98401, 'A3', 98400, 5),"
				+ " (98402, 98402, 'A1', 98400, 1), (98403, 98403, 'A2', 98400, 3), (98404, 98404, 'B1', 98409, 2)");
		assertEquals("A1,A2,A3", loaded("PS_Activity", "EPS_Activity", "PS_ActivityOverviewFormula.getActivityByNetID", new Object[] { 98400L }, "Code"));
	}

	@Test
	public void materialComponentsOfAnActivityTakeTheirProcurementTypeWithoutTheDeleted() throws Throwable {
		// M2 is flagged deleted and M4 belongs to activity 98419, so only M3 (TLeft 1) and M1
		// (TLeft 2) load, each showing its ProcurementType in both procurement type columns.
		TestHost.sql("insert into EPS_MaterialComponent (OID, SOID, Code, ActivityID, IsDeleted, ProcurementType, TLeft) values"
				+ " (98411, 98411, 'M1', 98410, 0, 'E', 2), (98412, 98412, 'M2', 98410, 1, 'E', 3), (98413, 98413, 'M3', 98410, 0, 'F', 1),"
				+ " (98414, 98414, 'M4', 98419, 0, 'F', 4)");
		assertEquals("M3 F F,M1 E E", loaded("PS_MaterialComponent", "EPS_MaterialComponent", "PS_MaterialComponentFormula.queryByActivityID",
				new Object[] { 98410L }, "Code", "TotalProcurementType", "PurProcurementType"));
	}

	@Test
	public void planWBSOfAProjectPlanIsNumberedInTreeOrder() throws Throwable {
		// W3 has the same project but plan 902, so only W1 and W2 load, numbered 1 and 2 by TLeft.
		TestHost.sql("insert into EPS_PlanWBS (OID, SOID, Code, ProjectID, ProjectPlanID, TLeft) values (98421, 98421, 'W2', 98420, 901, 2),"
				+ " (98422, 98422, 'W1', 98420, 901, 1), (98423, 98423, 'W3', 98420, 902, 3)");
		assertEquals("W1 1,W2 2", loaded("PS_PlanWBS", "EPS_PlanWBS", "PS_PlanWBSOverviewFormula.getPlanWBSByProject", new Object[] { 98420L, 901L },
				"Code", "Sequence"));
	}

	@Test
	public void wbsElementsOfAProjectAreNumberedInTreeOrder() throws Throwable {
		// Q of project 98459 sits at TLeft 3 between the others; it is not loaded, and Sequence
		// counts only loaded rows, so P.2 gets 3, not 4.
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, ProjectID, TLeft) values (98451, 98451, 'P.2', 98450, 4), (98452, 98452, 'P', 98450, 1),"
				+ " (98453, 98453, 'P.1', 98450, 2), (98454, 98454, 'Q', 98459, 3)");
		assertEquals("P 1,P.1 2,P.2 3", loaded("PS_WBSElement", "EPS_WBSElement", "PS_WBSOverviewFormula.getWBSByProject", new Object[] { 98450L },
				"Code", "Sequence"));
	}

	/** the function called on the project profile of the OID */
	static void onProfile(long oid, String function) throws Throwable {
		// Loads the stored profile into a fresh context, so the sync function reads its saved
		// values.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PS_ProjectProfile");
		context.setDocument(MidContextTool.loadObjectByID(context, "PS_ProjectProfile", oid));
		TestHost.call(context, SYNC + function);
	}

	@Test
	public void profileSyncSetsItsSettlementLineAndMakesItsPlanningAssignment() throws Throwable {
		// PP1 is an ordinary save and PP2 a save made by the sync itself (IsSyncSave 1); their new
		// settlement profiles are 691 and 692, their planning profiles 695 and 696.
		TestHost.sql("insert into EPS_ProjectProfile (OID, SOID, Code, IsSyncSave, SettlementProfileID, PlanningProfileID) values"
				+ " (98431, 98431, 'PP1', 0, 691, 695), (98432, 98432, 'PP2', 1, 692, 696)");
		TestHost.sql("insert into EPS_AssignSettlementToProjectHead (OID, SOID, IsSyncSave, ClientID) values (98435, 98435, 0, 0)");
		// Both profiles already have settlement lines under head 98435, holding the old profiles
		// 680 and 681.
		TestHost.sql("insert into EPS_AssignSettlementToProject (OID, SOID, ProjectProfileID, ProjectProfileCode, SettlementProfileID) values"
				+ " (98436, 98435, 98431, 'PP1', 680), (98437, 98435, 98432, 'PP2', 681)");
		onProfile(98431L, "ProfileSyncModify");
		onProfile(98432L, "ProfileSyncModify"); // a save of the sync itself: nothing written back
		// PP1's line takes 691 while PP2 keeps 681, ordered by line OID.
		assertEquals("PP1 691,PP2 681", TestHost.rows(TestHost.query("select ProjectProfileCode, SettlementProfileID from"
				+ " EPS_AssignSettlementToProject where SOID = 98435 order by OID"), "ProjectProfileCode", "SettlementProfileID"));
		// The sync marks the head it changed with IsSyncSave 1.
		assertEquals(1, TestHost.query("select IsSyncSave from EPS_AssignSettlementToProjectHead where OID = 98435").getInt(0, 0).intValue());
		// No planning line existed, so one is created for PP1 with 695; none appears for PP2.
		assertEquals("PP1 695", TestHost.rows(TestHost.query("select ProjectProfileCode, PlanningProfileID from EPS_AssignPlanningToProject"
				+ " where ProjectProfileID between 98400 and 98499"), "ProjectProfileCode", "PlanningProfileID"));
	}

	@Test
	public void syncDeleteRemovesTheLinesOfTheProfileOnly() throws Throwable {
		TestHost.sql("insert into EPS_ProjectProfile (OID, SOID, Code, IsSyncSave) values (98441, 98441, 'PP3', 0)");
		TestHost.sql("insert into EPS_AssignSettlementToProjectHead (OID, SOID, IsSyncSave, ClientID) values (98445, 98445, 0, 0)");
		// Each assignment has one line of profile 98441 and one of profile 98442 under a single
		// head.
		TestHost.sql("insert into EPS_AssignSettlementToProject (OID, SOID, ProjectProfileID) values (98446, 98445, 98441), (98447, 98445, 98442)");
		TestHost.sql("insert into EPS_AssignPlanningToProjectHead (OID, SOID, IsSyncSave, ClientID) values (98448, 98448, 0, 0)");
		TestHost.sql("insert into EPS_AssignPlanningToProject (OID, SOID, ProjectProfileID) values (98449, 98448, 98441), (98450, 98448, 98442)");
		onProfile(98441L, "syncDelete");
		assertEquals("98447,98450", TestHost.rows(TestHost.query("select OID from EPS_AssignSettlementToProject where SOID = 98445 union all"
				+ " select OID from EPS_AssignPlanningToProject where SOID = 98448"), "OID"));
	}
}
