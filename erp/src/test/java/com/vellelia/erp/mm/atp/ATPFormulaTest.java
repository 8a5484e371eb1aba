/*
 * Exercises ATP formula methods against rows inserted in the 7719005000 to 7719005999 range, which
 * cleanUp deletes from every touched table before and after each test. Formulas are called by
 * class and method name through TestHost, some with plain arguments and some with a rich document
 * context made for a form (PP_MDVP, MM_Allocate, MM_ATPOverView) whose head fields and grid rows
 * are filled first. Results are read from return values, exception messages, and the form's head
 * fields and detail rows.
 */
package com.vellelia.erp.mm.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.mm.atp.algorithm.ATPDataCollection;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The ATP settings: the checking rule of a production order type at a plant (on creation or on release, rule 6
 * where none is set) and the accumulation of the material's checking group, which a material without a group lacks; the
 * missing parts of the planned orders selected in PP_MDVP; the ATP overview (ATPOverView.filldata on MM_ATPOverView) of a
 * material's stock and requirements.
 */
public class ATPFormulaTest {
	/**
	 * ORDER_TYPE gets checking control rows and OTHER_ORDER_TYPE none; MISSING names a planned
	 * order that is never inserted.
	 */
	private static final long PLANT = 7_719_005_001L, ORDER_TYPE = 7_719_005_002L, OTHER_ORDER_TYPE = 7_719_005_003L;
	private static final long ON_CREATION = 7_719_005_011L, ON_RELEASE = 7_719_005_012L, GROUP = 7_719_005_021L;
	private static final long MATERIAL = 7_719_005_031L, WITHOUT_GROUP = 7_719_005_032L;
	private static final long PLAN_ORDER = 7_719_005_041L, MISSING = 7_719_005_042L;
	private static final long RULE = 7_719_005_051L, SCOPE = 7_719_005_052L, STOCK = 7_719_005_053L, RESERVATION = 7_719_005_054L;

	/**
	 * Runs both before and after each test, so each test starts with its ID range empty even after
	 * an aborted run.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EPP_ATPCheckingControl", "ESD_CheckingGroups", "EGS_Material_Plant", "BK_Material", "EPP_PlanOrder",
				"BK_Plant", "ESD_CheckingScopeHead", "EMM_MaterialStorage", "EMM_ReservationDtl", "EPP_MRPElementText" }) {
			TestHost.sql("delete from " + table + " where OID between 7719005000 and 7719005999");
		}
	}

	@Test
	public void checkingRuleOfTheOrderTypeAndAccumulationOfTheCheckingGroup() throws Throwable {
		// Two control rows for the same plant and order type: AvailabilityCheck 1 names
		// ON_CREATION, AvailabilityCheck 2 names ON_RELEASE; adding 100 keeps their OIDs apart
		// from the rule IDs they store.
		TestHost.sql("insert into EPP_ATPCheckingControl (OID, SOID, PlantID, PP_ProductOrderTypeID, AvailabilityCheck, CheckingRuleID)"
				+ " values (?, ?, ?, ?, 1, ?), (?, ?, ?, ?, 2, ?)", ON_CREATION + 100, ON_CREATION + 100, PLANT, ORDER_TYPE, ON_CREATION,
				ON_RELEASE + 100, ON_RELEASE + 100, PLANT, ORDER_TYPE, ON_RELEASE);
		String rule = "com.vellelia.erp.mm.atp.formula.ATPFormula.getATPCheckingRuleID";
		// The boolean picks the release row when true and the creation row when false; an order
		// type without rows gives rule 6.
		assertEquals(ON_CREATION, TestHost.call(rule, ORDER_TYPE, PLANT, false));
		assertEquals(ON_RELEASE, TestHost.call(rule, ORDER_TYPE, PLANT, true));
		assertEquals(6L, TestHost.call(rule, OTHER_ORDER_TYPE, PLANT, false));

		TestHost.sql("insert into ESD_CheckingGroups (OID, SOID, Code, Name, Accumulation, ATPNoCheck) values (?, ?, 'TG-02', '单项需求', 2, 0)",
				GROUP, GROUP);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'TG-ATP1', '轴承'), (?, ?, 'TG-ATP2', '垫圈')", MATERIAL,
				MATERIAL, WITHOUT_GROUP, WITHOUT_GROUP);
		// MATERIAL's plant row names GROUP, whose accumulation is 2; WITHOUT_GROUP's plant row
		// names group 0.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, SD_CheckingGroupsID) values (?, ?, ?, ?, ?), (?, ?, ?, ?, 0)",
				MATERIAL + 100, MATERIAL, MATERIAL, PLANT, GROUP, WITHOUT_GROUP + 100, WITHOUT_GROUP, WITHOUT_GROUP, PLANT);
		String accumulation = "com.vellelia.erp.mm.atp.formula.ATPOverView.getAccumulation";
		assertEquals(2, TestHost.call(accumulation, PLANT, MATERIAL));
		// Material ID 0 returns 0 instead of the missing-group error that WITHOUT_GROUP raises
		// below.
		assertEquals(0, TestHost.call(accumulation, PLANT, 0L));
		try {
			TestHost.call(accumulation, PLANT, WITHOUT_GROUP);
			fail("a material without checking group");
		} catch (Exception expected) {
			assertEquals("ATP检查出错，物料 TG-ATP2 垫圈 未设置检查组!", expected.getMessage());
		}
	}

	@Test
	public void missingPartsReadThePlannedOrdersOfTheSelectedRowsNotYetFullyAvailable() throws Throwable {
		TestHost.sql("insert into EPP_PlanOrder (OID, SOID, DocumentNumber) values (?, ?, 'PLO-ATP')", PLAN_ORDER, PLAN_ORDER);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PP_MDVP");
		DataTable rows = context.getRichDocument().getDataTable("Table0_PP_MDVP");
		// Row 0 is selected with status 1 on PLAN_ORDER; row 1 is unselected on MISSING; row 2 is
		// selected but status 3 on MISSING. Only row 0 qualifies, so the first call succeeds
		// although MISSING has no planned order.
		Object[][] values = { { 1, 1, PLAN_ORDER }, { 0, 1, MISSING }, { 1, 3, MISSING } }; // not selected; fully available
		for (Object[] v : values) {
			int row = rows.append();
			rows.setObject(row, "Select", v[0]);
			rows.setObject(row, "ATPStatus", v[1]);
			rows.setObject(row, "BillID", v[2]);
		}
		String missingParts = "com.vellelia.erp.mm.atp.formula.ATPFormula.genMissingParts4PlanOrder";
		TestHost.call(context, missingParts);
		// Selecting row 1 makes the method load MISSING, so the second call fails with the planned
		// order form's not-found message.
		rows.setObject(1, "Select", 1);
		try {
			TestHost.call(context, missingParts);
			fail("a selected row of a planned order that does not exist");
		} catch (Exception expected) {
			assertEquals("表单 计划订单(PP_PlanOrder) 取不到主键值为 " + MISSING + "的数据,请检查相关设置!", expected.getMessage());
		}
	}

	@Test
	public void anIssuingTransferCountsOnlyItsLinesOfTheCheckedMaterialAsOtherDemand() throws Throwable {
		// Inserts the MR element text only when no row with that code exists, so repeated runs add
		// no second row.
		TestHost.sql("insert into EPP_MRPElementText (OID, SOID, Code, Name) select ?, ?, 'MR', '预留' from dual"
				+ " where not exists (select 1 from EPP_MRPElementText where Code = 'MR')", RESERVATION + 101, RESERVATION + 101);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_Allocate");
		RichDocument allocate = context.getRichDocument();
		// FromDirection -1 and FromPlantID make this an issuing transfer out of PLANT.
		allocate.setHeadFieldValue("FromDirection", -1);
		allocate.setHeadFieldValue("FromPlantID", PLANT);
		DataTable lines = allocate.getDataTable("EMM_AllocateDtl");
		// One line of 5 for MATERIAL and one of 7 for WITHOUT_GROUP; only the first belongs to the
		// checked material.
		Object[][] values = { { MATERIAL, 5 }, { WITHOUT_GROUP, 7 } };
		for (Object[] v : values) {
			int row = allocate.appendDetail("EMM_AllocateDtl");
			lines.setObject(row, "MaterialID", v[0]);
			lines.setObject(row, "BaseQuantity", new BigDecimal((Integer) v[1]));
		}
		String other = "com.vellelia.erp.sd.function.ATPControlFormula.OtherAllocateDataCollection";
		ATPDataCollection demand = (ATPDataCollection) TestHost.call(context, other, PLANT, MATERIAL, 0L, false);
		// Exactly one demand item of quantity 5: the line of WITHOUT_GROUP is not counted.
		assertEquals("1 5", demand.Count() + " " + demand.Item(0).getReceivedRequiredQuantity().intValue());
		// Asking for a plant other than the transfer's source plant yields no demand at all.
		assertEquals(0, ((ATPDataCollection) TestHost.call(context, other, PLANT + 1, MATERIAL, 0L, false)).Count());
	}

	@Test
	public void theOverviewListsTheStockAndTheRequirementsWithTheirTotals() throws Throwable {
		// Stock of 50 at PLANT, and a reservation of 20 due four days after today, both for
		// MATERIAL in checking group GROUP with accumulation 1.
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (?, ?, 'TG-P', 'ATP工厂')", PLANT, PLANT);
		TestHost.sql("insert into ESD_CheckingGroups (OID, SOID, Code, Name, Accumulation, ATPNoCheck) values (?, ?, 'TG-01', '日检查', 1, 0)", GROUP, GROUP);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'TG-ATP3', '齿轮')", MATERIAL, MATERIAL);
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, SD_CheckingGroupsID) values (?, ?, ?, ?, ?)", MATERIAL + 100, MATERIAL, MATERIAL,
				PLANT, GROUP);
		TestHost.sql("insert into ESD_CheckingScopeHead (OID, SOID, CheckingGroupID, CheckingRuleID, IncludePurOrder, IncludeDependRes, IncludeRelOrderRes,"
				+ " IncludePlannedOrders, IncludeProductionOrder, IncludeIndependReq, ReceiptsInPast, CheckWithoutRLT, NoStorageLocInspect)"
				+ " values (?, ?, ?, ?, '_', '_', '_', '_', '_', 1, '_', 1, 1)", SCOPE, SCOPE, GROUP, RULE);
		TestHost.sql("insert into EMM_MaterialStorage (OID, SOID, PlantID, MaterialID, StorageLocationID, SpecialIdentity, IdentityID, StockType, QuantityBalance)"
				+ " values (?, ?, ?, ?, 0, '_', 0, 1, 50)", STOCK, STOCK, PLANT, MATERIAL);
		TestHost.sql("insert into EPP_MRPElementText (OID, SOID, Code, Name) select ?, ?, 'SB', '独立需求' from dual"
				+ " where not exists (select 1 from EPP_MRPElementText where Code = 'SB')", RESERVATION + 100, RESERVATION + 100);
		// The reservation's MRPElementID is taken from the SB element text row, present either
		// from the insert above or from before; all 20 are committed and none picked up.
		TestHost.sql("insert into EMM_ReservationDtl (OID, SOID, PlantID, MaterialID, MRPElementID, ReverseStatus, IsFinalIssue, IsDeleted, SpecialIdentity,"
				+ " IdentityID, RequirementDate, BaseQuantity, PickupBaseQuantity, CommittedQuantity, Direction, DocumentNumber, Sequence) select ?, ?, ?, ?, OID,"
				+ " '_', 0, 0, '_', 0, ?, 20, 0, 20, -1, 'TG-RES', 1 from EPP_MRPElementText where Code = 'SB' limit 1", RESERVATION, RESERVATION, PLANT,
				MATERIAL, ERPDateUtil.dateLongAdd("d", 4, ERPDateUtil.getNowDateLong()));
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_ATPOverView");
		// Fills the head totals and the detail grid of the context's overview document for PLANT,
		// MATERIAL, GROUP and RULE.
		TestHost.call(context, "com.vellelia.erp.mm.atp.formula.ATPOverView.filldata", PLANT, MATERIAL, GROUP, RULE, false, false, false, 0L, BigDecimal.ZERO,
				0L, 0L, "", "", 0L, "_", 0L);
		RichDocument document = context.getRichDocument();
		// Receipts are the 50 in stock; issues and confirmed issues are the reservation's 20.
		assertEquals("50 20 20", ((BigDecimal) document.getHeadFieldValue("Receipts")).intValue() + " "
				+ ((BigDecimal) document.getHeadFieldValue("Issues")).intValue() + " " + ((BigDecimal) document.getHeadFieldValue("ConfirmIssues")).intValue());
		DataTable rows = document.getDataTable("EMM_ATPOverViewdtl");
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			shown.append(rows.getInt(i, "Tree")).append(' ').append(rows.getString(i, "MRPElementData")).append(' ').append(rows.getString(i, "RecReqQuantity"))
					.append(' ').append(rows.getString(i, "CumATPquantity")).append(';');
		}
		// Three rows: the stock at tree level 1 with 50, the requirement total at level 1 and
		// reservation TG-RES/1 under it at level 2, each -20; the cumulative ATP is 50 - 20 = 30
		// on every row.
		assertEquals("1  50.000 30.000;1 全部记录 -20.000 30.000;2 TG-RES/1 -20.000 30.000;", shown.toString());
	}
}
