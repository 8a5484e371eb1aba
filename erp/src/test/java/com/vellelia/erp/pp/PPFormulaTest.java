/*
 * Tests production formulas by name through TestHost.call. Each test either inserts database rows
 * whose OIDs, or plant, material or version IDs, lie in 97000–97999, or builds unsaved documents
 * in their own contexts, or both. It then asserts on the document's tables or on a query. The
 * cleanup runs before and after every test and deletes by that range. It removes child rows before
 * the rows their subselects read, and it resets the host user that one test sets. The helpers
 * newDocument, row and concat build documents and rows from alternating column and value arrays.
 * Between tests only the database and the host user carry over.
 */
package com.vellelia.erp.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Production: the MRP planning file kept by the material master, the operation and component quantities of a
 * production order, the order type of a process order converted from a planned order, the rules of confirmations, the
 * reference sequences of a routing, the characteristic values of a variant configuration, also of a stored one, those
 * that the dependencies of a configuration profile set, the material document of a confirmation's backflush rows, the
 * components that the picking list of production orders lists, the planned independent requirements loaded within the
 * date range of the head, the monthly sales plan of a planning version copied to
 * another, the settlement adjustment of an order, the week days of a factory calendar, a material's planning profile, a new
 * production order of a WBS element (CO10) with its account assignment category, one of a sales order line (CO08) with the
 * line's characteristic values, the quota allocations of a planned order, the one alternate routing chosen of those listed,
 * the repeated sequence numbers of a routing, a quantity typed into the plan input of planned independent requirements, the
 * activity that a characteristic of an order's activities sets, the number of BOMs of a type of the MRP test data generator and
 * the components of its levels; the characteristic values left whole when a dependency of a configuration profile fails; the
 * MES routing that an order gets, also at a work center without activities.
 */
public class PPFormulaTest {
	/**
	 * Package prefix of the formula classes; each call passes PP plus "class.method", sometimes
	 * with a subpackage in between.
	 */
	static final String PP = "com.vellelia.erp.pp.";

	/**
	 * Running it before as well as after means a test that died midway still leaves nothing for
	 * the next test to trip over.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		// These two tables are found through the control cycle cards'
		// RepeatManufactureConfirmSOID. They must go before the loop below deletes
		// EPP_ControlCycle_Dtl, or the subselect would find no cards and leave the rows behind.
		for (String table : new String[] { "EPP_BacklashAutomaticReceipt", "EPP_REMConfirm" }) {
			TestHost.sql("delete from " + table + " where SOID in (select RepeatManufactureConfirmSOID from EPP_ControlCycle_Dtl where OID between 97000"
					+ " and 97999)");
		}
		for (String table : new String[] { "BK_Unit", "EPP_ProcessConfirm", "EPP_ProductConfirm_ParasSet", "EPP_ProductionOrder",
				"EMM_MoveType", "EMM_Characteristic", "EPP_PlanOrder", "EGS_Material_Plant", "EPP_MRPGroup", "BK_Plant",
				"EPP_ProductOrderType_Paras", "EPP_MRPType", "EPP_MRPPlanProfileView", "BK_CompanyCode", "EPP_ErrorLog",
				"EPP_BacklashAutomaticReceipt", "SYS_Operator", "EPP_ProductionOrder_BOM", "EPP_ProductionOrder_Routing", "BK_Material",
				"EPP_DependencyStatus", "EPP_Dependency", "EPP_MaterialConfigProfile", "EPP_DependencyReference_Head", "EPP_VariantTables",
				"EPP_VariantTablesDtl", "EPP_VariantTablesValue", "ECO_SettleMentDtl", "BK_Calendar", "EMM_Mtl_Characteristic",
				"EMM_CharacteristicValues", "EGS_AccountAssignCategory", "EMM_QuotaArrangementRule", "EMM_QuotaArrangementDtl",
				"EPP_PlanIndependentRequire", "EPP_ProductionOrder_QtyWork", "EPP_ProductionVersion", "EPP_MaterialBOMHead", "EPP_MaterialBOMHeader",
				"EPP_MaterialBOMPlantAllocate", "EPP_MaterialBOMDtl", "EGS_TCode", "EPP_ControlCycle", "EPP_ControlCycle_Dtl",
				"EPP_RepeatManufactureProfile", "ESD_SaleOrderHead", "ESD_SaleOrderDtl", "EMM_BillCharacteristic", "EPP_RoutingPrioritySetDtl", "EPP_Routing",
				"EPP_Routing_HeadDtl", "EPP_ControlCode", "EPP_ProductionOrder_Sequence", "EPP_ProductionOrder_ActiveType", "EPP_RequirementType", "EPP_RequirementClass",
				"BK_WorkCenter", "EMM_Classification" }) {
			// Clears each listed table by OID range; rows that documents created with their own
			// generated OIDs fall outside it, so the deletes below reach them through a plant,
			// material, version, order or source column instead.
			TestHost.sql("delete from " + table + " where OID between 97000 and 97999");
		}
		// The view rows are found through EPP_MRPPlanProfile, so they are deleted before the
		// profile rows the next statement removes; the material master test makes profile rows
		// whose OIDs are not in the range.
		TestHost.sql("delete from EPP_MRPPlanProfileView where OID in (select SOID from EPP_MRPPlanProfile where PlantID between 97000"
				+ " and 97999)");
		TestHost.sql("delete from EPP_MRPPlanProfile where PlantID between 97000 and 97999");
		// Deletes by SOID to catch routing rows of orders in the range whose own OIDs are
		// generated, such as the MES routing the MES test adds.
		TestHost.sql("delete from EPP_ProductionOrder_Routing where SOID between 97000 and 97999"); // also the MES routing added
		// Result characteristics hang off configurations by SOID, so they go before the
		// configurations of the materials in the range, such as the stored configuration test's
		// material 97043.
		TestHost.sql("delete from ESD_ResultCharacteristic where SOID in (select OID from ESD_MaterialVariantConfiguration where MaterialID between 97000"
				+ " and 97999)");
		TestHost.sql("delete from ESD_MaterialVariantConfiguration where MaterialID between 97000 and 97999");
		// Heads are found through the lines' SOID, so they are deleted before the lines the next
		// statement removes; the backflush test posts lines whose source confirmation lies in the
		// range.
		TestHost.sql("delete from EMM_MaterialDocumentHead where OID in (select SOID from EMM_MaterialDocument where SrcPPProcessConfirmBillID"
				+ " between 97000 and 97999)");
		TestHost.sql("delete from EMM_MaterialDocument where SrcPPProcessConfirmBillID between 97000 and 97999");
		TestHost.sql("delete from EPP_MonthSalesPlan where VersionID between 97000 and 97999");
		TestHost.sql("delete from EPP_SettleMentAdjust where SrcOID between 97000 and 97999");
		// Calendar days carry the calendar as SOID, the way the calendar extension test finds
		// them.
		TestHost.sql("delete from BK_CalendarDay where SOID between 97000 and 97999");
		// Profile details are found through their heads by OID, so the heads are deleted only
		// after, on the next statement.
		TestHost.sql("delete from EPP_PlanningProfileDtl where SOID in (select OID from EPP_PlanningProfileHead where MaterialID between 97000 and"
				+ " 97999)");
		TestHost.sql("delete from EPP_PlanningProfileHead where MaterialID between 97000 and 97999");
		TestHost.sql("delete from EMM_ResetQuotaAmount where PlanOrderID between 97000 and 97999");
		// The backflush test runs as an operator of its own; clearing the user puts later tests
		// back on the host's default session.
		TestHost.host().user = null;
	}

	/** a new document of the form in its own context */
	public static RichDocumentContext newDocument(String formKey) throws Throwable {
		// Each call gives a separate context on the host context; dialogs that need a parent are
		// built in the tests with newContextWithDocument on the parent's context instead.
		return MidContextTool.newContextWithDocument(TestHost.context(), formKey);
	}

	/** appends a row to the table of the document with the values (column, value, ...) */
	public static void row(RichDocument document, String table, Object... values) throws Throwable {
		// appendDetail adds the new row at the end, so rows.size() - 1 below is that row. The
		// values must come in column/value pairs: an odd count throws at values[i + 1], and a
		// column that is not a String fails the cast.
		document.appendDetail(table);
		DataTable rows = document.getDataTable(table);
		// For example, row(doc, "T", "A", 1, "B", 2) appends one row and sets A to 1 and then B to
		// 2; a column named twice keeps its last value.
		for (int i = 0; i < values.length; i += 2) {
			rows.setObject(rows.size() - 1, (String) values[i], values[i + 1]);
		}
	}

	@Test
	public void materialMasterPutsItsMRPPlantsIntoThePlanningFile() throws Throwable {
		// Three MRP types by MRP form: M0 of form M, PD of form PD, ND of form N; plant rows below
		// point at them by OID.
		TestHost.sql("insert into EPP_MRPType (OID, SOID, Code, MRPForm) values (97101, 97101, 'PD', 'PD'), (97102, 97102, 'M0', 'M'),"
				+ " (97103, 97103, 'ND', 'N')");
		RichDocumentContext context = newDocument("V_Material");
		RichDocument material = context.getRichDocument();
		Long materialID = material.getOID();
		// Profile entries already exist for plants 97012 and 97013 with every flag 0; plant 97011
		// has none yet.
		String profile = "insert into EPP_MRPPlanProfile (OID, SOID, ClientID, PlantID, MaterialID, FullChangePlan, NetChangePlan, ResetSuggestion,"
				+ " MPSIdentification) values (?, ?, 0, ?, ?, 0, 0, 0, 0)"; // of no client, as the session
		TestHost.sql(profile, 97112L, 97112L, 97012L, materialID);
		TestHost.sql(profile, 97113L, 97113L, 97013L, materialID);
		TestHost.sql("insert into EPP_MRPPlanProfileView (OID, SOID) values (97112, 97112), (97113, 97113)");
		// Plant 97011 is of type M0, 97012 and 97014 of PD, 97013 of ND; 97014 has MRP status 0.
		long[][] plants = { { 97011, 97102, 1 }, { 97012, 97101, 1 }, { 97013, 97103, 1 }, { 97014, 97101, 0 } };
		for (long[] plant : plants) { // plant, MRP type, MRP status
			row(material, "EGS_Material_Plant", "PlantID", plant[0], "PPMRPTypeID", plant[1], "Status_MRP", (int) plant[2]);
		}
		// the MRP parameters as read before the change (controller, margin key, in-house time, lead time, purchasing group)
		context.setPara("_results", "1,2,3,4,5");
		Object[] edited = { "MRPControllerID", 1L, "SchedulingMarginKeyID", 2L, "PPIn_HouseProductionTime", 3, "PPLeadTime", 4,
				"PurchasingGroupID", 9L };
		for (int i = 0; i < edited.length; i += 2) {
			material.setHeadFieldValue((String) edited[i], edited[i + 1]);
		}
		TestHost.call(context, PP + "function.MRPPlanFormula.materialMRPPlan");

		DataTable file = TestHost.query("select PlantID, FullChangePlan, NetChangePlan, ResetSuggestion, MPSIdentification from"
				+ " EPP_MRPPlanProfile where MaterialID = ? order by PlantID", materialID);
		// Ordering by plant puts 97011 before 97012, as the two asserts below rely on.
		assertEquals(2, file.size()); // plant 97013 (MRP form N) left the file, 97014 takes no part in MRP
		assertEquals("97011 1 1 1 1", profileRow(file, 0)); // a new entry of an MPS material
		assertEquals("97012 1 1 1 0", profileRow(file, 1)); // marked again; a changed purchasing group resets the proposals
	}

	/**
	 * Formats one profile row as "plant full net reset MPS" so that a whole row is checked by one
	 * string compare.
	 */
	static String profileRow(DataTable file, int i) {
		return file.getLong(i, "PlantID") + " " + file.getInt(i, "FullChangePlan") + " " + file.getInt(i, "NetChangePlan") + " "
				+ file.getInt(i, "ResetSuggestion") + " " + file.getInt(i, "MPSIdentification");
	}

	@Test
	public void orderQuantityFlowsThroughTheOperationsScrapAndTheComponentsDemand() throws Throwable {
		// PC rounds to no decimals and KG to two; the routing rows use PC, and the BOM call is
		// given KG.
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, DecimalRounding) values (97001, 97001, 'PC', 0), (97002, 97002, 'KG', 2)");
		RichDocumentContext context = newDocument("PP_ProductionOrder");
		RichDocument order = context.getRichDocument();
		// The routing formula starts from the total quantity 1000, while the BOM formula
		// multiplies by the quantity 3.
		order.setHeadFieldValue("TotalQuantity", new BigDecimal(1000));
		order.setHeadFieldValue("Quantity", new BigDecimal(3));
		String routing = "EPP_ProductionOrder_Routing";
		row(order, routing, "Sequence", 10, "ProcessScrapRate", new BigDecimal(10), "BaseUnitID", 97001L);
		row(order, routing, "Sequence", 20, "ProcessScrapRate", new BigDecimal("2.55"), "BaseUnitID", 97001L);
		row(order, routing, "Sequence", 30, "ProcessScrapRate", BigDecimal.ZERO, "BaseUnitID", 97001L);
		TestHost.call(context, PP + "function.ProductionOrderFormula.modifyProcessQuantityByOrderQuantity");
		DataTable operations = order.getDataTable(routing);
		// Each operation starts from the one before less that one's scrap: 1000 - 100 = 900, then
		// 900 - 24 = 876; the last rate is zero, so it has no scrap.
		String[][] expected = { { "1000", "100" }, { "900", "24" }, { "876", "0" } }; // 2.55 % is 0.026 of 900: 23.4, a whole 24
		for (int i = 0; i < 3; i++) {
			// compareTo, not equals, so that a result of another scale such as 900.00 still
			// matches.
			assertEquals(0, new BigDecimal(expected[i][0]).compareTo(operations.getNumeric(i, "ProcessQuantity")));
			assertEquals(0, new BigDecimal(expected[i][1]).compareTo(operations.getNumeric(i, "ProcessScrapeQuantity")));
		}

		String bom = "EPP_ProductionOrder_BOM";
		// Common to every component row: 1000 base units to one order unit, no discontinuation and
		// no follow-up item.
		Object[] common = { "Order2BaseNumerator", 1000, "Order2BaseDenominator", 1, "DiscontinuationType", 0, "FollowupItem", "" };
		row(order, bom, concat(common, "BusinessBaseQuantity", new BigDecimal("0.3333"), "IsQuantityFixed", 0, "SubstituteProjectGroup", "",
				"BusinessDemandQuantity", BigDecimal.ZERO));
		row(order, bom, concat(common, "BusinessBaseQuantity", new BigDecimal(2), "IsQuantityFixed", 1, "SubstituteProjectGroup", "",
				"BusinessDemandQuantity", BigDecimal.ZERO, "BOMDemandQuantity", new BigDecimal(7)));
		row(order, bom, concat(common, "BusinessBaseQuantity", new BigDecimal(2), "IsQuantityFixed", 0, "SubstituteProjectGroup", "A",
				"EnablePercent", 30, "BusinessDemandQuantity", BigDecimal.ZERO));
		row(order, bom, concat(common, "BusinessBaseQuantity", BigDecimal.ONE, "IsQuantityFixed", 0, "SubstituteProjectGroup", "",
				"BusinessDemandQuantity", new BigDecimal(-1)));
		TestHost.call(context, PP + "function.ProductionOrderFormula.modifyBOMDemandQuantityByQuantity", 97002L);
		DataTable components = order.getDataTable(bom);
		// By row: 3 x 0.3333 = 0.9999 up to 1.00, base 1000; the fixed row keeps its 7 and its
		// business value is not checked; group A at 30 % of 3 x 2 = 6 gives 1.8, base 1800; the
		// negative demand row gives -3, base -3000.
		String[][] demand = { { "1.00", "1000" }, { null, "7" }, { "1.8", "1800" }, { "-3", "-3000" } };
		for (int i = 0; i < 4; i++) {
			if (demand[i][0] != null) { // 3 x 0.3333 rounded up to the unit's two decimals
				assertEquals(0, new BigDecimal(demand[i][0]).compareTo(components.getNumeric(i, "BusinessBOMDemandQuantity")));
			}
			assertEquals(0, new BigDecimal(demand[i][1]).compareTo(components.getNumeric(i, "BOMDemandQuantity")));
		}
	}

	/**
	 * Joins two arrays, a before b, so that the shared columns are set first and a row's own
	 * columns after them.
	 */
	static Object[] concat(Object[] a, Object... b) {
		Object[] c = new Object[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	@Test
	public void plannedOrderConvertsToTheOrderTypeOfItsMRPGroupOrElseOfItsPlant() throws Throwable {
		// The plant's defaults: process order type 97061 and production order type 97062.
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, ProcessOrderTypeID, ProductionOrderTypeID) values (97051, 97051, 'P1', 97061, 97062)");
		// The MRP group has process order type 97063 but no production order type, 0.
		TestHost.sql("insert into EPP_MRPGroup (OID, SOID, ProcessOrderTypeID, ProductOrderTypeID) values (97052, 97052, 97063, 0)");
		// The material-plant rows carry the material as SOID: material 97054 is in group 97052,
		// material 97056 in none.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, PlantID, MRPGroupID) values (97053, 97054, 97051, 97052), (97055, 97056, 97051, 0)");
		TestHost.sql("insert into EPP_PlanOrder (OID, SOID, PlanPlantID, MaterialID) values (97057, 97057, 97051, 97054), (97058, 97058, 97051, 97056)");
		// Category "40" asks for the process order type and "10" for the production order type, as
		// the three calls below pair them.
		String orderType = PP + "function.ProcessOrderFormula.getOrderTypeID";
		assertEquals(97063L, TestHost.call(orderType, 97057L, "40")); // the process order type of the MRP group
		assertEquals(97062L, TestHost.call(orderType, 97057L, "10")); // the group has no production order type: the plant's
		assertEquals(97061L, TestHost.call(orderType, 97058L, "40")); // no MRP group: the plant's

		// Parameters exist only for plant 97051 with order type 97063.
		TestHost.sql("insert into EPP_ProductOrderType_Paras (OID, SOID, PlantID, ProductOrderTypeID, RoutingSelect, MainRecipeSelect) values"
				+ " (97059, 97059, 97051, 97063, 2, 1)");
		String parameter = PP + "function.ProcessOrderFormula.getProductOrderType_ParasValueByFieldKey";
		assertEquals(2, TestHost.call(parameter, 97051L, 97063L, "RoutingSelect"));
		assertEquals(1, TestHost.call(parameter, 97051L, 97063L, "MainRecipeSelect"));
		// A plant without a parameter row gives null, not a default number.
		assertEquals(null, TestHost.call(parameter, 0L, 97063L, "RoutingSelect"));
	}

	@Test
	public void partialConversionOfAPlannedOrderHoldsOneRowAndTheOrderDatesOnItsHead() throws Throwable {
		// Planned order of total 40, scrap 2, a start and end date and production version 97067.
		TestHost.sql("insert into EPP_PlanOrder (OID, SOID, PlanPlantID, MaterialID, TotalBaseQuantity, ScrapBaseQuantity, BasicStartDate, BasicEndDate,"
				+ " ProductionVersionID) values (97064, 97064, 97065, 97066, 40, 2, 20250301, 20250310, 97067)");
		TestHost.sql("insert into EPP_ProductOrderType_Paras (OID, SOID, PlantID, ProductOrderTypeID, RoutingSelect, MainRecipeSelect) values"
				+ " (97068, 97068, 97065, 97069, 2, 1)");
		// The conversion dialog's head names the planned order, the order type and category "10";
		// the partial conversion dialog below is opened on top of it.
		RichDocumentContext parent = newDocument("PP_PlanOrderConvert");
		parent.getRichDocument().setHeadFieldValue("PlanOrderOID", 97064L);
		parent.getRichDocument().setHeadFieldValue("ProductOrderTypeID", 97069L);
		parent.getRichDocument().setHeadFieldValue("Category", "10");
		// The partial conversion dialog runs in a context whose parent is the conversion dialog,
		// so the formula can read that dialog's head.
		RichDocumentContext context = MidContextTool.newContextWithDocument(parent, "PP_PartConvertPlanOrder");
		TestHost.call(context, PP + "function.ProcessOrderFormula.partConvertPlanOrder");
		RichDocument convert = context.getRichDocument();
		DataTable rows = convert.getDataTable("EPP_PlanOrderConvertDtl");
		assertEquals(1, rows.size()); // the planned order's quantity, no row of the head's dates before it
		// The target is the total 40, with the scrap of 2 not taken off.
		assertEquals(0, new BigDecimal(40).compareTo(rows.getNumeric(0, "TargetBaseQuantity")));
		// The start date is copied from the planned order onto the dialog's head.
		assertEquals(20250301L, convert.getHeadFieldValue("BasicStartDate"));
		assertEquals(97067L, convert.getHeadFieldValue("ProductionVersionID"));
	}

	@Test
	public void anOrderIsConfirmedOneWayAndAReversalTakesTheOppositeMovement() throws Throwable {
		String confirm = PP + "confirm.ProcessConfirmBaseFormula.";
		// Order 97020 already has one operation confirmation, of type 1.
		TestHost.sql("insert into EPP_ProcessConfirm (OID, SOID, DocumentNumber, ProductionOrderID, SrcOID, ConfirmType) values"
				+ " (97010, 97010, 'C1', 97020, 97020, 1)"); // an operation confirmation
		// Passes without an exception, since it is the type the order already has.
		TestHost.call(confirm + "checkConfirmType", 97020L, 1); // the same way again
		try {
			// Type 5 differs from the stored type 1, so the check must throw; the test compares
			// the whole message text.
			TestHost.call(confirm + "checkConfirmType", 97020L, 5);
			fail("an order confirmation after an operation confirmation");
		} catch (Exception e) {
			assertEquals("生产订单已经存在工序确认，不可以做其它类型的确认操作", e.getMessage());
		}
		assertTrue((Boolean) TestHost.call(confirm + "processConfirmMethod", 97020L, 4)); // stored as 5
		assertFalse((Boolean) TestHost.call(confirm + "processConfirmMethod", 97020L, 0)); // stored as 1

		// Move types by code; the reversal is found through these rows, so each code must exist as
		// a row.
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code) values (97031, 97031, '261'), (97032, 97032, '262'), (97033, 97033, '101'),"
				+ " (97034, 97034, '102'), (97035, 97035, '311')");
		assertEquals(97032L, TestHost.call(confirm + "getMoveTypeID", 97031L)); // issue 261 reversed by 262
		assertEquals(97034L, TestHost.call(confirm + "getMoveTypeID", 97033L)); // receipt 101 by 102
		// Move type 311 has no reversal among these rows, and the result is 0 rather than null.
		assertEquals(0L, TestHost.call(confirm + "getMoveTypeID", 97035L));

		// The confirmation date rule is looked up through the order's plant 97022 and order type
		// 97021.
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, ProductOrderTypeID, ProductPlantID) values (97020, 97020, 97021, 97022)");
		// DateForFuture 0 means this plant and order type do not allow confirmation dates in the
		// future.
		TestHost.sql("insert into EPP_ProductConfirm_ParasSet (OID, SOID, PlantID, ProductOrderTypeID, DateForFuture) values"
				+ " (97023, 97023, 97022, 97021, 0)");
		TestHost.call(confirm + "checkConfirmDate", 97020L, 20000101L); // a past date is always allowed
		try {
			// A far-future date must be refused, with the message compared in full.
			TestHost.call(confirm + "checkConfirmDate", 97020L, 99991231L);
			fail("a date in the future");
		} catch (Exception e) {
			assertEquals("确认日期定义在未来的日期不可以保存订单确认", e.getMessage());
		}
	}

	@Test
	public void mesAddsItsRoutingToAnOrderAlsoAtAWorkCenterWithoutActivities() throws Throwable {
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, DocumentNumber) values (97045, 97045, 'PO-MES')");
		// The order already has operation 0030.
		TestHost.sql("insert into EPP_ProductionOrder_Routing (OID, SOID, ProcessNo) values (97046, 97045, '0030')");
		// The work center has no activity rows, and the MES routing must be added anyway.
		TestHost.sql("insert into BK_WorkCenter (OID, SOID, Code) values (97047, 97047, 'WC-MES')"); // no parameter activity rows
		TestHost.call(PP + "confirm.ProcessConfirmByMES.productionOrderAddMESRouting", 97045L, 97047L);
		// The MES row has a generated OID, so it is found by order and flag; the cleanup removes
		// it by SOID.
		DataTable mes = TestHost.query("select ProcessNo, WorkCenterID from EPP_ProductionOrder_Routing where SOID = 97045 and IsMESRouting = 1");
		assertEquals(1, mes.size());
		// 0040 is the number after the order's last operation 0030, in a step of 10, with the work
		// center passed in.
		assertEquals("0040 97047", mes.getString(0, "ProcessNo") + " " + mes.getLong(0, "WorkCenterID"));
	}

	@Test
	public void eachActivityRowOfAConfirmationTakesTheRValueOfItsOwnStandardValueRow() throws Throwable {
		// Operation 0010 of order 97040, whose OID 97041 the standard value rows point at as POID.
		TestHost.sql("insert into EPP_ProductionOrder_Routing (OID, SOID, ProcessNo, ParentSequenceNo) values (97041, 97040, '0010', '1')");
		// Three standard value rows of that operation, with R values 1, 0 and 2 in that order.
		TestHost.sql("insert into EPP_ProductionOrder_QtyWork (OID, SOID, POID, R) values (97042, 97040, 97041, 1), (97043, 97040, 97041, 0),"
				+ " (97044, 97040, 97041, 2)");
		RichDocumentContext context = newDocument("PP_ProcessConfirm");
		// Three activity rows, each with quantity 10, so it can be seen which ones the formula
		// changes.
		for (int i = 0; i < 3; i++) {
			row(context.getRichDocument(), "EPP_ProcessConfirm_ActiveType", "ConfirmActiveTypeQuantity", BigDecimal.TEN);
		}
		// Called with the order and the operation number, not the operation row's OID.
		TestHost.call(context, PP + "confirm.ProcessConfirm.setDefaultValueR", 97040L, "0010");
		DataTable rows = context.getRichDocument().getDataTable("EPP_ProcessConfirm_ActiveType");
		// Each activity row takes the R value of the standard value row at the same position.
		assertEquals("1 0 2", rows.getInt(0, "R") + " " + rows.getInt(1, "R") + " " + rows.getInt(2, "R"));
		assertEquals(BigDecimal.TEN, rows.getNumeric(1, "ConfirmActiveTypeQuantity")); // R 0: the row is left as entered
		// The row of R 2 ends with quantity zero, unlike the row of R 0.
		assertEquals(0, rows.getNumeric(2, "ConfirmActiveTypeQuantity").signum());
	}

	@Test
	public void routingSequenceReferencesNeitherItselfNorASequenceReferencedAlready() throws Throwable {
		// Each case lists pairs of sequence number and referenced sequence number, "0" being the
		// standard sequence.
		String[][][] cases = { { { "1", "0" }, { "2", "0" } }, // both refer to the standard sequence: one reference each
				{ { "1", "0" }, { "2", "1" } }, // valid
				{ { "1", "1" } }, // itself
				{ { "1", "2" }, { "2", "1" } } }; // each other
		// Only the second case is valid; the index gives each case its expected result.
		boolean[] valid = { false, true, false, false };
		for (int c = 0; c < cases.length; c++) {
			RichDocumentContext context = newDocument("PP_Routing");
			for (String[] sequence : cases[c]) {
				// Both engineering change numbers are 0, so no row is told apart by an engineering
				// change.
				row(context.getRichDocument(), "EPP_Routing_ProcessSequence", "SequenceNo", sequence[0], "ReferenceSequence", sequence[1],
						"ModifyNumberID", 0L, "ModifyNumberToID", 0L);
			}
			// The "case c" message says which case failed.
			assertEquals("case " + c, valid[c], TestHost.call(context, PP + "masterdata.RoutingFormula.checkReferenceSequenceNo"));
		}
	}

	@Test
	public void newRoutingTakesItsHeadRowIntoTheHeadAndItsAssignment() throws Throwable {
		RichDocumentContext context = newDocument("PP_Routing");
		RichDocument routing = context.getRichDocument();
		// The single head row gives the unit, the validity dates and the lot size range 1 to 500.
		row(routing, "EPP_Routing_HeadDtl", "UnitID", 97001L, "ValidFromDate", 20250101L, "ValidEndDate", 20251231L, "LotSizeFrom",
				BigDecimal.ONE, "LotSizeTo", new BigDecimal(500));
		// The material assignment is built first, then the standard sequence, the order the
		// routing form needs.
		TestHost.call(context, PP + "masterdata.RoutingFormula.RoutingNewAddMaterailAttribution");
		TestHost.call(context, PP + "masterdata.RoutingFormula.AddStandardProcessSequence");
		// The head's end date is taken from the head row.
		assertEquals(20251231L, routing.getHeadFieldValue("ValidEndDate"));
		DataTable assignment = routing.getDataTable("EPP_Routing_AttributionDtl");
		assertEquals(1, assignment.size());
		// The assignment takes the head row's start date and lot size range.
		assertEquals(20250101L, assignment.getLong(0, "ValidFromDate").longValue());
		assertEquals(0, new BigDecimal(500).compareTo(assignment.getNumeric(0, "LotSizeTo")));
		assertEquals(0, routing.getDataTable("EPP_Routing_ActiveType").size()); // no activity row of the head's unit
		DataTable sequences = routing.getDataTable("EPP_Routing_ProcessSequence");
		assertEquals(1, sequences.size()); // the standard sequence, no row of the head's dates before it
		assertEquals("1", sequences.getString(0, "SequenceNo"));
	}

	@Test
	public void controlCycleOfLockedStatusMakesItsCardsLocked() throws Throwable {
		RichDocumentContext context = newDocument("PP_ControlCycle");
		RichDocument cycle = context.getRichDocument();
		// Status 2 on the head, with 3 cards of quantity 10.
		cycle.setHeadFieldValue("BulletinBoardStatus", 2);
		cycle.setHeadFieldValue("BulletinBoardNumber", 3);
		cycle.setHeadFieldValue("Quantity", new BigDecimal(10));
		TestHost.call(context, PP + "function.BulletinBoardFormula.operateBulletinBoard");
		DataTable cards = cycle.getDataTable("EPP_ControlCycle_Dtl");
		// One card row for each number asked for.
		assertEquals(3, cards.size());
		for (int i = 0; i < 3; i++) {
			// Each card is numbered from 1, has status 1 and is locked.
			assertEquals((i + 1) + " 1 1", cards.getInt(i, "BulletinBoardNo") + " " + cards.getInt(i, "BulletinBoardStatus") + " "
					+ cards.getInt(i, "IsLock"));
		}
		// LastState keeps the status the head had before the cards were made.
		assertEquals(2, ((Number) cycle.getHeadFieldValue("LastState")).intValue());
	}

	@Test
	public void tracedPlannedOrderIsTheTargetOnTheHeadOfTheSearch() throws Throwable {
		// The planned order to be traced: number TG-PA and quantity 25.
		TestHost.sql("insert into EPP_PlanOrder (OID, SOID, DocumentNumber, PlanPlantID, MaterialID, TotalBaseQuantity, MRPDate, PlanSchemeID) values"
				+ " (97076, 97076, 'TG-PA', 97065, 97066, 25, 20250401, 0)");
		// The search form is the parent; the condition dialog below is opened on it, and the
		// formula writes into the parent's head.
		RichDocumentContext parent = newDocument("PP_FindSourceDemands");
		RichDocumentContext context = MidContextTool.newContextWithDocument(parent, "Cond_PP_SelectTraceObject");
		// IsPlanOrder 1 chooses the planned order as the object to trace, named by its SOID.
		context.getRichDocument().setHeadFieldValue("IsPlanOrder", 1);
		context.getRichDocument().setHeadFieldValue("PlanOrderSOID", 97076L);
		TestHost.call(context, PP + "mrp.stk.TraceFormula.setTraceData");
		RichDocument search = parent.getRichDocument();
		assertEquals("TG-PA", search.getHeadFieldValue("DocumentNumber"));
		assertEquals(0, new BigDecimal(25).compareTo((BigDecimal) search.getHeadFieldValue("Quantity")));
		assertEquals(0, search.getDataTable("EPP_SourceDemands").size()); // no source demand row of the target's quantity
	}

	@Test
	public void variantCharacteristicsAreSetAndReadByCode() throws Throwable {
		// Two characteristics, COLOR and SIZE; the error message below is built from the code and
		// the name.
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name) values (97041, 97041, 'COLOR', 'Colour'), (97042, 97042, 'SIZE',"
				+ " 'Size')");
		RichDocumentContext context = newDocument("SD_MaterialVariantConfiguration");
		RichDocument configuration = context.getRichDocument();
		String values = "EMM_BillCharacteristic";
		// COLOR has one empty row, while SIZE has two rows with the values S and M.
		row(configuration, values, "CharacteristicID", 97041L, "CharacteristicValue", "");
		row(configuration, values, "CharacteristicID", 97042L, "CharacteristicValue", "S");
		row(configuration, values, "CharacteristicID", 97042L, "CharacteristicValue", "M");
		String vc = PP + "vc.FunFixed.";
		// The code is given in lower case, and the COLOR row must still be set: codes match
		// whatever the case.
		TestHost.call(context, vc + "vc_SetValue", "CharacteristicID", "color", "RED");
		assertEquals("RED", TestHost.call(context, vc + "vc_GetValue", "CharacteristicID", "COLOR"));
		// The values of a characteristic with several rows are joined with a comma after each one,
		// the last included.
		assertEquals("S,M,", TestHost.call(context, vc + "vc_GetValue", "CharacteristicID", "SIZE"));
		try {
			// SIZE has two rows, so setting it must fail, not write both.
			TestHost.call(context, vc + "vc_SetValue", "CharacteristicID", "SIZE", "L");
			fail("two values of one characteristic");
		} catch (Exception e) {
			assertEquals("表单数据中特性(SIZE Size)存在多个值", e.getMessage());
		}
		assertEquals(3, configuration.getDataTable(values).size()); // the table is not left filtered
		// vc_Contain checks whole comma-separated items: "M" is an item of "S,M" but not of
		// "S,M10".
		assertTrue((Boolean) TestHost.call(context, vc + "vc_Contain", "S,M", "M"));
		assertFalse((Boolean) TestHost.call(context, vc + "vc_Contain", "S,M10", "M"));
	}

	@Test
	public void theDependenciesOfAConfigurationProfileSetTheCharacteristicsOfTheConfiguration() throws Throwable {
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code) values (97501, 97501, 'VCFRAME'), (97502, 97502, 'VCPRICE'), (97503,"
				+ " 97503, 'VCSIZE')");
		TestHost.sql("insert into EPP_DependencyStatus (OID, SOID, IsReleased) values (97510, 97510, 1)");
		// Dependency 97511 sets VCPRICE to the value of VCSIZE in code; dependency 97512 has no
		// code and points at variant table 97520.
		TestHost.sql("insert into EPP_Dependency (OID, SOID, DependencyStatusID, SourceCodeText, VariantTableID) values (97511, 97511, 97510,"
				+ " 'vc_SetValue({VCPRICE},vc_GetValue({VCSIZE}))', 0), (97512, 97512, 97510, '', 97520)");
		// The configuration profiles share their OIDs with the dependencies; each reference head
		// below ties a profile, as SOID, to its dependency.
		TestHost.sql("insert into EPP_MaterialConfigProfile (OID, SOID) values (97511, 97511), (97512, 97512)");
		TestHost.sql("insert into EPP_DependencyReference_Head (OID, SOID, DependencyID) values (97513, 97511, 97511), (97514, 97512, 97512)");
		// the variant table: key SIZE; S: frame FS, price VP_S; L: frame FL, price VP_L
		TestHost.sql("insert into EPP_VariantTables (OID, SOID, Code) values (97520, 97520, 'VT1')");
		// SIZE (97503) is the key column of the table; FRAME and PRICE are the columns it sets.
		TestHost.sql("insert into EPP_VariantTablesDtl (OID, SOID, POID, CharacteristicID, IsKeyField) values (97521, 97520, 97520, 97503, 1),"
				+ " (97522, 97520, 97520, 97501, 0), (97523, 97520, 97520, 97502, 0)");
		// Sequence groups the values into table rows: 1 for S, FS and VP_S, 2 for L, FL and VP_L.
		TestHost.sql("insert into EPP_VariantTablesValue (OID, SOID, POID, CharacteristicID, CharacteristicValue, Sequence) values (97524, 97520,"
				+ " 97520, 97503, 'S', 1), (97525, 97520, 97520, 97501, 'FS', 1), (97526, 97520, 97520, 97502, 'VP_S', 1), (97527, 97520, 97520, 97503,"
				+ " 'L', 2), (97528, 97520, 97520, 97501, 'FL', 2), (97529, 97520, 97520, 97502, 'VP_L', 2)");
		RichDocumentContext context = newDocument("SD_MaterialVariantConfiguration");
		// The rows get characteristics 97501 + i: FRAME, PRICE, SIZE; the last appended row, SIZE,
		// is the current one.
		String[] characteristic = { "", "", "L" }; // FRAME, PRICE, SIZE (the current row)
		for (int i = 0; i < characteristic.length; i++) {
			row(context.getRichDocument(), "EMM_BillCharacteristic", "ClassificationID", 97530L, "CategoryTypeID", 1L, "CharacteristicID",
					97501L + i, "CharacteristicValue", characteristic[i]);
		}
		DataTable values = context.getRichDocument().getDataTable("EMM_BillCharacteristic");
		String profile = PP + "vc.VariantConfigurationFormula.execMaterialConfigProfile4Procedure";
		TestHost.call(context, profile, 97511L);
		// The first profile copies SIZE's L into PRICE and leaves FRAME empty, so the string
		// starts with a space.
		assertEquals(" L L", values.getString(0, "CharacteristicValue") + " " + values.getString(1, "CharacteristicValue") + " "
				+ values.getString(2, "CharacteristicValue"));
		values.setPos(2); // SIZE the current row again, as the user left it
		// With key L, table row 2 gives FRAME FL and replaces PRICE's L with VP_L.
		TestHost.call(context, profile, 97512L);
		assertEquals("FL VP_L L", values.getString(0, "CharacteristicValue") + " " + values.getString(1, "CharacteristicValue") + " "
				+ values.getString(2, "CharacteristicValue"));
	}

	@Test
	public void aGoodsReceiptOfAProductionOrderReducesTheRequirementsOfItsLaterLinesAfterALineOfConsumptionMode0() throws Throwable {
		// The receipt move type 101, with inner code 101, used by both receipt lines.
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode) values (97590, 97590, '101', '101')");
		// The order's requirement type belongs to a class that reduces requirements; the chain
		// runs order, type, class.
		TestHost.sql("insert into EPP_RequirementClass (OID, SOID, IsRequirementRedution) values (97591, 97591, 1)");
		TestHost.sql("insert into EPP_RequirementType (OID, SOID, RequirementClassID) values (97592, 97592, 97591)");
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, RequirementTypeID) values (97593, 97593, 97592)");
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, PlantCalendarID) values (97594, 97594, 'PR', 0)");
		// material 97595 consumes in mode 0 (no reduction), material 97596 in mode 1
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, StatusMRP, ConsuptionMode, ConverseConsuptionDays,"
				+ " AheadConsuptionDays) values (97597, 97595, 97595, 97594, 1, 0, 0, 0), (97598, 97596, 97596, 97594, 1, 1, 0, 0)");
		// Only material 97596 has a planned independent requirement: 10 at the plant, active and
		// of the order's requirement type.
		TestHost.sql("insert into EPP_PlanIndependentRequire (OID, SOID, MaterialID, PlantID, IsActive, RequirementTypeID, RequirementDate,"
				+ " PlannedBaseQuantity, WithdrawalQuantity) values (97599, 97599, 97596, 97594, 1, 97592, 20250301, 10, 0)");
		RichDocumentContext context = newDocument("MM_MSEG");
		// Two receipt lines of 4 each for the same order; the mode 0 material's line comes first.
		for (long material : new long[] { 97595L, 97596L }) {
			row(context.getRichDocument(), "EMM_MaterialDocument", "MaterialID", material, "PlantID", 97594L, "SrcProductionOrderSOID", 97593L,
					"OrderCategory", "10", "MoveTypeID", 97590L, "Direction", 1, "DocumentDate", 20250301L, "BaseQuantity", new BigDecimal(4));
		}
		TestHost.call(context, PP + "mrp.Reduction.reductionPIR");
		DataTable requirement = TestHost.query("select PlannedBaseQuantity, WithdrawalQuantity from EPP_PlanIndependentRequire where OID = 97599");
		// 10 - 4 = 6 remain and 4 are withdrawn, so the mode 0 line first does not stop the mode 1
		// line after it.
		assertEquals("6 4", requirement.getNumeric(0, "PlannedBaseQuantity").intValue() + " "
				+ requirement.getNumeric(0, "WithdrawalQuantity").intValue());
	}

	@Test
	public void theProcedureOfAClassificationSetsACharacteristicOfTheObjectsGrid() throws Throwable {
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code) values (97471, 97471, 'VOSIZE'), (97472, 97472, 'VOFRAME')");
		TestHost.sql("insert into EPP_DependencyStatus (OID, SOID, IsReleased) values (97473, 97473, 1)");
		// The dependency sets VOFRAME to the value of VOSIZE.
		TestHost.sql("insert into EPP_Dependency (OID, SOID, DependencyStatusID, SourceCodeText, VariantTableID) values (97474, 97474, 97473,"
				+ " 'vc_SetValue({VOFRAME},vc_GetValue({VOSIZE}))', 0)");
		TestHost.sql("insert into EMM_Classification (OID, SOID, Code) values (97475, 97475, 'VOCLASS')");
		// Type 4 ties the dependency to the classification 97475 through POID, rather than to a
		// configuration profile.
		TestHost.sql("insert into EPP_DependencyReference_Head (OID, SOID, POID, DependencyID, DenpendencyType) values (97476, 97475, 97475, 97474, 4)");
		// the classified objects' grid (its field keys of the prefix Characteristic_): the frame, and the size as the current row
		RichDocumentContext context = newDocument("CL24N");
		// 97472 - i gives FRAME first and SIZE second, so SIZE, the last row appended, is the
		// current one.
		String[] characteristic = { "", "L" }; // FRAME, SIZE
		for (int i = 0; i < characteristic.length; i++) {
			row(context.getRichDocument(), "EGS_Object_Characteristic", "ClassificationID", 97475L, "CategoryTypeID", 1L, "CharacteristicID",
					97472L - i, "CharacteristicValue", characteristic[i]);
		}
		TestHost.call(context, PP + "vc.VariantConfigurationFormula.execClassification4Procedure");
		// FRAME, row 0, takes the size L.
		assertEquals("L", context.getRichDocument().getDataTable("EGS_Object_Characteristic").getString(0, "CharacteristicValue"));
	}

	@Test
	public void aVariantTableOfTwoKeysSetsTheRowOfBothKeyValues() throws Throwable {
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code) values (97561, 97561, 'VKFRAME'), (97562, 97562, 'VKCOLOR'), (97563,"
				+ " 97563, 'VKSIZE')");
		TestHost.sql("insert into EPP_DependencyStatus (OID, SOID, IsReleased) values (97564, 97564, 1)");
		TestHost.sql("insert into EPP_Dependency (OID, SOID, DependencyStatusID, SourceCodeText, VariantTableID) values (97565, 97565, 97564, '',"
				+ " 97570)");
		TestHost.sql("insert into EPP_MaterialConfigProfile (OID, SOID) values (97565, 97565)");
		TestHost.sql("insert into EPP_DependencyReference_Head (OID, SOID, DependencyID) values (97566, 97565, 97565)");
		// keys SIZE and COLOR; S RED: frame F1; S BLUE: frame F2; L RED: frame F3
		TestHost.sql("insert into EPP_VariantTables (OID, SOID, Code) values (97570, 97570, 'VT2')");
		// SIZE and COLOR are both key columns; FRAME is the only column set.
		TestHost.sql("insert into EPP_VariantTablesDtl (OID, SOID, POID, CharacteristicID, IsKeyField) values (97571, 97570, 97570, 97563, 1),"
				+ " (97572, 97570, 97570, 97562, 1), (97573, 97570, 97570, 97561, 0)");
		String[][] rows = { { "S", "RED", "F1" }, { "S", "BLUE", "F2" }, { "L", "RED", "F3" } };
		for (int i = 0; i < rows.length; i++) {
			for (int c = 0; c < 3; c++) {
				// OID 97574 + i * 3 + c, characteristic 97563 - c: SIZE, COLOR, FRAME; Sequence i
				// + 1 makes one table row. For example, i = 1, c = 2 gives OID 97579 with FRAME F2
				// in row 2.
				TestHost.sql("insert into EPP_VariantTablesValue (OID, SOID, POID, CharacteristicID, CharacteristicValue, Sequence) values (?, 97570,"
						+ " 97570, ?, ?, ?)", 97574L + i * 3 + c, 97563L - c, rows[i][c], i + 1);
			}
		}
		RichDocumentContext context = newDocument("SD_MaterialVariantConfiguration");
		// Characteristics 97561 + i: FRAME empty, COLOR BLUE, SIZE S as the current row.
		String[] characteristic = { "", "BLUE", "S" }; // FRAME, COLOR, SIZE (the current row)
		for (int i = 0; i < characteristic.length; i++) {
			row(context.getRichDocument(), "EMM_BillCharacteristic", "ClassificationID", 97567L, "CategoryTypeID", 1L, "CharacteristicID",
					97561L + i, "CharacteristicValue", characteristic[i]);
		}
		TestHost.call(context, PP + "vc.VariantConfigurationFormula.execMaterialConfigProfile4Procedure", 97565L);
		// Only table row 2 matches both S and BLUE; row 1 has S with RED and row 3 has L.
		assertEquals("F2", context.getRichDocument().getDataTable("EMM_BillCharacteristic").getString(0, "CharacteristicValue"));
	}

	@Test
	public void aDependencyOfAConfigurationProfileThatFailsLeavesTheCharacteristicsOfEveryCategoryTypeShown() throws Throwable {
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name) values (97541, 97541, 'VCCOLOR', 'Colour'), (97542, 97542, 'VCWEIGHT',"
				+ " 'Weight'), (97543, 97543, 'VCMODEL', 'Model')");
		TestHost.sql("insert into EPP_DependencyStatus (OID, SOID, IsReleased) values (97544, 97544, 1)");
		// The dependency sets VCCOLOR to the value of VCMODEL.
		TestHost.sql("insert into EPP_Dependency (OID, SOID, DependencyStatusID, SourceCodeText, VariantTableID) values (97545, 97545, 97544,"
				+ " 'vc_SetValue({VCCOLOR},vc_GetValue({VCMODEL}))', 0)");
		TestHost.sql("insert into EPP_MaterialConfigProfile (OID, SOID) values (97545, 97545)");
		TestHost.sql("insert into EPP_DependencyReference_Head (OID, SOID, DependencyID) values (97546, 97545, 97545)");
		RichDocumentContext context = newDocument("SD_MaterialVariantConfiguration");
		// two rows of the colour, the weight of another category type, the model (the current row)
		long[][] characteristic = { { 97541, 1 }, { 97541, 1 }, { 97542, 2 }, { 97543, 1 } };
		for (long[] c : characteristic) {
			row(context.getRichDocument(), "EMM_BillCharacteristic", "ClassificationID", 97547L, "CategoryTypeID", c[1], "CharacteristicID", c[0],
					"CharacteristicValue", c[0] == 97543 ? "X1" : "");
		}
		try {
			TestHost.call(context, PP + "vc.VariantConfigurationFormula.execMaterialConfigProfile4Procedure", 97545L);
			fail("two values of one characteristic");
		} catch (Exception e) {
			// The message names the characteristic by code and name, the one with two rows.
			assertTrue(e.getMessage(), e.getMessage().contains("VCCOLOR Colour"));
		}
		// All four rows are still there, the weight of the other category type included.
		assertEquals(4, context.getRichDocument().getDataTable("EMM_BillCharacteristic").size()); // the table is not left filtered
	}

	@Test
	public void aStoredVariantConfigurationLoadsWithItsValues() throws Throwable {
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name) values (97041, 97041, 'COLOR', 'Colour')");
		RichDocumentContext context = newDocument("SD_MaterialVariantConfiguration");
		RichDocument configuration = context.getRichDocument();
		// The material 97043 lets the cleanup find the saved configuration by MaterialID.
		configuration.setHeadFieldValue("MaterialID", 97043L);
		row(configuration, "EMM_BillCharacteristic", "CharacteristicID", 97041L, "CharacteristicValue", "RED");
		// The save macro then commit writes the configuration to the database.
		configuration.evaluate("Macro_MidSave()", "");
		context.commit();
		// The host call loads the saved configuration by its OID, so the value is read back from
		// what was stored, not from this document.
		assertEquals("RED", TestHost.host().call("SD_MaterialVariantConfiguration", configuration.getOID(), PP + "vc.FunFixed.vc_GetValue",
				new Object[] { "CharacteristicID", "COLOR" }));
	}

	@Test
	public void backflushRowsWithAStorageLocationAreIssuedAndReceivedByOneMaterialDocument() throws Throwable {
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (97090, 97090, 'TPPUSER')");
		// Runs as this operator; the cleanup sets the user back to null.
		TestHost.host().user = "TPPUSER";
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code) values (97091, 97091, 'C1')");
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, CompanyCodeID) values (97092, 97092, 'P1', 97091)");
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code) values (97031, 97031, '261'), (97033, 97033, '101')");
		// Confirmation 97093 of quantity 40 in plant 97092, which belongs to company code C1.
		TestHost.sql("insert into EPP_ProcessConfirm (OID, SOID, ConfirmDate, ConfirmQuantity, PlantID) values (97093, 97093, 20250910, 40, 97092)");
		// The error log row shares the confirmation's OID, so the host call below opens
		// PP_ErrorLog on 97093 and the backflush rows appear under it.
		TestHost.sql("insert into EPP_ErrorLog (OID, SOID) values (97093, 97093)"); // the confirmation's rows, as the error log shows them
		// The rows carry the confirmation as SOID and POID; Direction -1 issues and 1 receives,
		// and every row is marked as not wrong.
		String row = "insert into EPP_BacklashAutomaticReceipt (OID, SOID, POID, MaterialID, PlantID, StorageLocationID, MoveTypeID, BusinessQuantity,"
				+ " Direction, IsWrong, TCodeID) values (?, 97093, 97093, ?, 97092, ?, ?, ?, ?, 0, 0)";
		TestHost.sql(row, 97094L, 97095L, 97097L, 97031L, 80, -1); // 80 bolts issued
		TestHost.sql(row, 97096L, 97095L, 0L, 97031L, 5, -1); // no storage location: no line
		TestHost.sql(row, 97098L, 97099L, 97097L, 97033L, 40, 1); // 40 bikes received
		TestHost.host().call("PP_ErrorLog", 97093L, PP + "confirm.ProcessconfirmGoodsMovement.CargoMovementSave2MM_Docment", new Object[0]);
		// Lines are found by their source confirmation and ordered by Sequence, so the issue line
		// comes first.
		DataTable lines = TestHost.query("select MaterialID, BusinessQuantity, PlantID, StorageLocationID, MoveTypeID from EMM_MaterialDocument"
				+ " where SrcPPProcessConfirmBillID = 97093 order by Sequence");
		assertEquals(2, lines.size());
		long[][] expected = { { 97095, 80, 97031 }, { 97099, 40, 97033 } };
		for (int i = 0; i < 2; i++) {
			assertEquals(expected[i][0], (long) lines.getLong(i, "MaterialID"));
			assertEquals(expected[i][1], lines.getNumeric(i, "BusinessQuantity").longValue());
			assertEquals(97092L, (long) lines.getLong(i, "PlantID"));
			// Both lines keep the one storage location 97097 of their rows.
			assertEquals(97097L, (long) lines.getLong(i, "StorageLocationID"));
			assertEquals(expected[i][2], (long) lines.getLong(i, "MoveTypeID"));
		}
	}

	@Test
	public void planningWorkbenchFixesTheSelectedPlannedOrders() throws Throwable {
		// Two planned orders, neither of them fixed.
		TestHost.sql("insert into EPP_PlanOrder (OID, SOID, IsFixed) values (97301, 97301, 0), (97302, 97302, 0)");
		RichDocumentContext context = newDocument("PP_PlanWorkBench_Rpt");
		// Only the first row is selected; the rows name the bill type and the planned order's
		// SOID.
		row(context.getRichDocument(), "Table0_PP_PlanWorkBench_Rpt", "SelectRow", 1, "BillType", "PP_PlanOrder", "SOID", 97301L);
		row(context.getRichDocument(), "Table0_PP_PlanWorkBench_Rpt", "SelectRow", 0, "BillType", "PP_PlanOrder", "SOID", 97302L);
		TestHost.call(context, PP + "function.PlanOrderFormula.batchConfirmPlanOrderOrPurchaseRequisition");
		DataTable orders = TestHost.query("select IsFixed from EPP_PlanOrder where OID between 97301 and 97302 order by OID");
		assertEquals(1, (int) orders.getInt(0, "IsFixed"));
		// The unselected order stays unfixed.
		assertEquals(0, (int) orders.getInt(1, "IsFixed"));
	}

	@Test
	public void thePlannedOrdersEarlierQuotaAllocationsAreReversedAndItsOpenQuantityAllocated() throws Throwable {
		// PlannedOrder 1 turns the quota rule on for planned orders.
		TestHost.sql("insert into EMM_QuotaArrangementRule (OID, SOID, PlannedOrder) values (97401, 97401, 1)");
		// The material-plant row uses that rule for material 97403 in plant 97404.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, MM_QuotaArrangementRuleID) values (97402, 97403, 97403, 97404, 97401)");
		TestHost.sql("insert into EMM_QuotaArrangementDtl (OID, SOID, POID, AllocateQty) values (97412, 97410, 97410, 50), (97413, 97410, 97410, 20)");
		// Type 'F' order of total 100 and change quantity 30, whose allocation line is 97412.
		TestHost.sql("insert into EPP_PlanOrder (OID, SOID, PurchaseType, QuotaArrangementID, PlanPlantID, MaterialID, TotalQuantity, ChangeQuantity,"
				+ " ArrangementOrderItemRow) values (97420, 97420, 'F', 97410, 97404, 97403, 100, 30, '97412')");
		TestHost.sql("insert into EMM_ResetQuotaAmount (OID, SOID, PlanOrderID, QuotaArrangementDtlID, PlanOrderAmount) values (97430, 97430, 97420,"
				+ " 97412, 40), (97431, 97431, 97420, 97413, 15)"); // two earlier allocations
		// Opens the planned order on the host by its OID and runs the formula on it.
		TestHost.host().call("PP_PlanOrder", 97420L, PP + "function.PlanOrderFormula.FeedBackQuotaArrangementQuantity", new Object[0]);
		// The SQL uses group_concat and cast as signed, which is MySQL syntax; 70 is the total 100
		// less the change quantity 30.
		assertEquals("80 5", TestHost.query("select group_concat(cast(AllocateQty as signed) order by OID separator ' ') from EMM_QuotaArrangementDtl"
				+ " where OID in (97412, 97413)").getString(0, 0)); // 50 - 40 + 70, 20 - 15
		assertEquals("97412 70", TestHost.query("select group_concat(concat(QuotaArrangementDtlID, ' ', cast(PlanOrderAmount as signed))) from"
				+ " EMM_ResetQuotaAmount where PlanOrderID = 97420").getString(0, 0));
	}

	@Test
	public void thePickingListOfProductionListsTheComponentsOfTheOperationsOfTheSelectedOrders() throws Throwable {
		TestHost.sql("insert into BK_Material (OID, SOID, Code) values (97701, 97701, 'PL-B'), (97702, 97702, 'PL-A')");
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, DocumentNumber, ProductPlantID) values (97711, 97711, 'PO-PL', 97700)");
		// Components: PL-B 4 at operation 0010, PL-A 2 at 0020, PL-A 1 at 0030.
		TestHost.sql("insert into EPP_ProductionOrder_BOM (OID, SOID, PlantID, MaterialID, BusinessDemandQuantity, ProcessNo) values"
				+ " (97712, 97711, 97700, 97701, 4, '0010'), (97713, 97711, 97700, 97702, 2, '0020'), (97714, 97711, 97700, 97702, 1, '0030')");
		// Only operations 0010 and 0020 have routing rows, with work centers 97721 and 97722.
		TestHost.sql("insert into EPP_ProductionOrder_Routing (OID, SOID, ProcessNo, WorkCenterID) values (97715, 97711, '0010', 97721),"
				+ " (97716, 97711, '0020', 97722)");
		RichDocumentContext context = newDocument("PP_PickingList4Production");
		// The plant comes as a string parameter, a comma-separated list of IDs.
		context.setPara("PlantID", "97700");
		String load = PP + "function.PickingList4ProductionFormula.loadProductionPickingListData";
		TestHost.call(context, load);
		DataTable list = context.getRichDocument().getDataTable("EPP_PickList4Pro_NoPersist");
		assertEquals(2, list.size()); // operation 0030 has no routing row
		// Sorting by material code puts PL-A, at operation 0020 with work center 97722, before
		// PL-B.
		assertEquals("PL-A", list.getString(0, "materialCode")); // by material code
		assertEquals(97722L, (long) list.getLong(0, "WorkCenterID"));
		assertEquals(0, new BigDecimal(4).compareTo(list.getNumeric(1, "BusinessQuantity")));
		// "P1" is not a number, so the call must throw NumberFormatException; the empty catch
		// accepts it.
		context.setPara("PlantID", "97700,P1");
		try {
			TestHost.call(context, load);
			fail("a plant that is no ID");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void plannedIndependentRequirementsLoadWithinTheDateRangeOfTheHead() throws Throwable {
		// Three monthly requirements of one plant, material, type and version: 10, 20 and 30, the
		// last months later.
		TestHost.sql("insert into EPP_PlanIndependentRequire (OID, SOID, ClientID, PlantID, MaterialID, RequireTypeID, PlanVersionID, PlanningPeriod,"
				+ " RequirementDate, PlannedQuantity) values (97641, 97641, 0, 97642, 97643, 97644, 97645, 'M', 20260115, 10), (97646, 97646, 0, 97642,"
				+ " 97643, 97644, 97645, 'M', 20260215, 20), (97647, 97647, 0, 97642, 97643, 97644, 97645, 'M', 20260615, 30)");
		RichDocumentContext context = newDocument("PP_PlannedIndependentRequirement");
		RichDocument requirement = context.getRichDocument();
		// The head's requirement type and date range filter what is loaded.
		requirement.setHeadFieldValue("HeadRequireTypeID_NODB4Other", 97644L);
		requirement.setHeadFieldValue("Head_FromRequirementDate", 20260101L);
		requirement.setHeadFieldValue("Head_ToRequirementDate", 20260331L);
		// The plan input row names the plant, material, version and period whose requirements are
		// loaded.
		row(requirement, "EPP_IndeRequirePlanInput", "ClientID", 0L, "PlantID", 97642L, "MaterialID", 97643L, "PlanVersionID", 97645L,
				"PlanningPeriod", "M", "DemandPlan", "");
		TestHost.call(context, PP + "function.PlanIndependentDemandFormula.loadDataByMaterialIDAndVersionID");
		DataTable rows = requirement.getDataTable("EPP_PlanIndependentRequire");
		assertEquals(2, rows.size()); // 20260615 lies beyond the range
		assertEquals("20260115 10 20260215 20", rows.getLong(0, "RequirementDate") + " " + rows.getNumeric(0, "PlannedQuantity").intValue() + " "
				+ rows.getLong(1, "RequirementDate") + " " + rows.getNumeric(1, "PlannedQuantity").intValue());
	}

	@Test
	public void aCopiedPlanVersionHoldsTheSourceMonthsAsTheOnlyRowsOfItsPlan() throws Throwable {
		// Two months of one plan document, which SOID 97801 shares, in version 97821.
		TestHost.sql("insert into EPP_MonthSalesPlan (OID, SOID, ClientID, PlantID, MaterialID, Sequence, MonthlyDate, SaleQuantity, VersionID)"
				+ " values (97801, 97801, 0, 97811, 97812, 1, 202601, 10, 97821), (97802, 97801, 0, 97811, 97812, 1, 202602, 20, 97821)");
		// Copies version 97821 into version 97822.
		TestHost.call(PP + "function.PPVersionFormula.CopyPlanVersion", 97821L, 97822L);
		// Reads every row of each document that has a row in the new version, so a stray extra row
		// of that document would be counted too.
		DataTable copy = TestHost.query("select VersionID, MonthlyDate, SaleQuantity from EPP_MonthSalesPlan where SOID in (select SOID from"
				+ " EPP_MonthSalesPlan where VersionID = 97822) order by MonthlyDate");
		assertEquals(2, copy.size()); // no all-zero row beside them
		assertEquals(97822L, (long) copy.getLong(0, "VersionID"));
		// The rows follow the month order: the second month's row is second, with its sales
		// quantity 20.
		assertEquals(202602L, (long) copy.getLong(1, "MonthlyDate"));
		assertEquals(0, new BigDecimal(20).compareTo(copy.getNumeric(1, "SaleQuantity")));
	}

	@Test
	public void aPlanVersionCopiedOntoItselfKeepsItsMonths() throws Throwable {
		TestHost.sql("insert into EPP_MonthSalesPlan (OID, SOID, ClientID, PlantID, MaterialID, Sequence, MonthlyDate, SaleQuantity, VersionID)"
				+ " values (97803, 97803, 0, 97811, 97812, 1, 202601, 10, 97823), (97804, 97803, 0, 97811, 97812, 1, 202602, 20, 97823)");
		// Copying a version onto itself must not delete its rows before copying.
		TestHost.call(PP + "function.PPVersionFormula.CopyPlanVersion", 97823L, 97823L);
		assertEquals(2, TestHost.query("select OID from EPP_MonthSalesPlan where VersionID = 97823").size());
	}

	@Test
	public void theSettlementAdjustmentOfAnOrderNumberIsWrittenBackAndDeletedForThatOrderOnly() throws Throwable {
		// Three released multi-project orders: SA-PO1 and SA-PO2 in plant 97911, SA-PO3 in plant
		// 97912.
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, DocumentNumber, ProductPlantID, OrderStatusText, IsMultiProject) values"
				+ " (97901, 97901, 'SA-PO1', 97911, 'REL', 1), (97902, 97902, 'SA-PO2', 97911, 'REL', 1), (97903, 97903, 'SA-PO3', 97912, 'REL', 1)");
		// One co-product row for each order, with requisite quantities -10, -20 and -11.
		TestHost.sql("insert into EPP_ProductionOrder_BOM (OID, SOID, POID, MaterialID, IsCoProduct, RequisiteQuantity, Sequence) values"
				+ " (97921, 97901, 97901, 97913, 1, -10, 1), (97922, 97902, 97902, 97913, 1, -20, 1), (97923, 97903, 97903, 97913, 1, -11, 1)");
		// Settlement lines received by the co-product rows, with equivalence numbers 1, 2, 3 and
		// weights 6, 6, 3.
		TestHost.sql("insert into ECO_SettleMentDtl (OID, SOID, POID, ReceiveCostObjectID, EquivalenceNum, Weight) values (97931, 97930, 97930,"
				+ " 97921, 1, 6), (97932, 97930, 97930, 97922, 2, 6), (97933, 97930, 97930, 97923, 3, 3)");
		RichDocumentContext context = newDocument("PP_SettleMentAdjust");
		// The fiscal year and period are read by the formulas as parameters of the context.
		context.setPara("FiscalYear", 2026);
		context.setPara("FiscalPeriod", 12);
		String adjust = PP + "function.SettleMentAdjustFormula.";
		// The number is matched as a prefix, so all three orders are found.
		TestHost.call(context, adjust + "queryData", 0L, "SA-PO"); // 10 x 6, 20 x 6, 11 x 3
		context.getRichDocument().evaluate("Macro_MidSave()", "");
		context.commit();
		// Saving writes one adjustment row per settlement line, found by SrcOID.
		assertEquals(3, TestHost.query("select OID from EPP_SettleMentAdjust where SrcOID between 97931 and 97933").size());
		TestHost.call(context, adjust + "updateSettleMent", 0L, "SA-PO3");
		DataTable lines = TestHost.query("select EquivalenceNum from ECO_SettleMentDtl where OID between 97931 and 97933 order by OID");
		// Only SA-PO3's line changes, to 11 x 3 = 33; the other two keep 1 and 2.
		assertEquals("1 2 33", lines.getNumeric(0, "EquivalenceNum").intValue() + " " + lines.getNumeric(1, "EquivalenceNum").intValue() + " "
				+ lines.getNumeric(2, "EquivalenceNum").intValue());
		TestHost.call(context, adjust + "deleteOldData", 0L, "SA-PO3");
		// Only SA-PO3's adjustment row is deleted, so two of three remain.
		assertEquals(2, TestHost.query("select OID from EPP_SettleMentAdjust where SrcOID between 97931 and 97933").size());
	}

	@Test
	public void aCalendarExtendedByAYearTakesItsWeekDaysSundayFirst() throws Throwable {
		// The mask runs Sunday to Saturday, 0 marking a day off.
		TestHost.sql("insert into BK_Calendar (OID, SOID, Code, WeekDay, ValidStartDate, ValidEndDate) values (97951, 97951, 'CW', '0111110',"
				+ " 20250101, 20251231)"); // Sunday and Saturday off
		// Extends calendar 97951 by the year passed, through the host, on the calendar's OID.
		TestHost.host().call("V_Calendar", 97951L, PP + "function.CalendarFormula.AddCalendarByYear", new Object[] { 2026 });
		DataTable days = TestHost.query("select DayType, Week from BK_CalendarDay where SOID = 97951 and DBDate between 20260103 and 20260105"
				+ " order by DBDate");
		// Week numbers run Sunday 0 to Saturday 6, and DayType is the mask's digit at that
		// position; the Monday is week 1, whose digit is 1.
		assertEquals("0/6 0/0 1/1", days.getInt(0, "DayType") + "/" + days.getInt(0, "Week") + " " + days.getInt(1, "DayType") + "/"
				+ days.getInt(1, "Week") + " " + days.getInt(2, "DayType") + "/" + days.getInt(2, "Week")); // Saturday, Sunday, Monday
	}

	@Test
	public void aPlanningProfileSavedForAMaterialIsFoundByItWithTheValuesOfItsCharacteristics() throws Throwable {
		// Material 97960 has characteristic 97963 under category type 97962.
		TestHost.sql("insert into EMM_Mtl_Characteristic (OID, SOID, POID, CategoryTypeID, CharacteristicID, ParentClassificationID, Sequence)"
				+ " values (97961, 97960, 97960, 97962, 97963, 97964, 1)");
		// The characteristic allows the values RED and BLUE.
		TestHost.sql("insert into EMM_CharacteristicValues (OID, SOID, POID, CharacteristicValue) values (97965, 97963, 97963, 'RED'), (97966,"
				+ " 97963, 97963, 'BLUE')");
		RichDocumentContext context = newDocument("PP_PlanningProfile");
		RichDocument profile = context.getRichDocument();
		profile.setHeadFieldValue("MaterialID", 97960L);
		profile.setHeadFieldValue("CategoryTypeID", 97962L);
		String formula = PP + "vc.PlanningProfileFormula.";
		// Fills the profile with the characteristics of the head's material and category type
		// before it is saved.
		TestHost.call(context, formula + "fillCharacteristicToPlanningProfile");
		// Saved and committed, so the lookups below read the stored profile.
		MidContextTool.saveObject(profile);
		context.commit();
		assertEquals(profile.getOID(), TestHost.call(formula + "getPlanningProfileBillIDByMaterial", 97960L));
		// A material without a profile gives 0, not null.
		assertEquals(0L, TestHost.call(formula + "getPlanningProfileBillIDByMaterial", 97967L));
		// One detail row per allowed value, in the order the values were inserted.
		assertEquals("97963 RED,97963 BLUE", TestHost.query("select group_concat(concat(CharacteristicID, ' ', CharacteristicValue) order by OID)"
				+ " from EPP_PlanningProfileDtl where SOID = ?", profile.getOID()).getString(0, 0));
	}

	@Test
	public void aProductionOrderOfAWBSElementTakesTheProjectAccountAssignment() throws Throwable {
		// Category Q with consumption indicator Q.
		TestHost.sql("insert into EGS_AccountAssignCategory (OID, SOID, Code, ConsumeIndicator) values (97124, 97124, 'Q', 'Q')");
		RichDocumentContext context = newDocument("PP_ProductionOrder");
		context.getRichDocument().setHeadFieldValue("PS_WBSElementID", 97125L);
		// "CO10" creates an order for the head's WBS element, on the form named by the second
		// argument.
		TestHost.call(context, PP + "function.ProductionOrderFormula.createProductOrder", "CO10", "PP_ProductionOrder");
		Map<String, Object> order = ConsolidationFixture.shownRows(context.getRichDocument(), "EPP_ProductionOrder").get(0);
		// The order takes the WBS element, the category's OID and its indicator.
		assertEquals("97125 97124 Q", order.get("WBSElementID") + " " + order.get("AccountAssignmentCategoryID") + " " + order.get("ConsumeIndicator"));
	}

	@Test
	public void aProductionOrderOfASalesOrderLineTakesTheCharacteristicValuesOfTheLine() throws Throwable {
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, SchedulelineDate) values (97140, 97140, 20261231)");
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, PlantID, MaterialID, BusinessQuantity) values (97141, 97140, 97140, 97142,"
				+ " 97143, 5)");
		// The line's characteristic: SOID is the head and POID is the line.
		TestHost.sql("insert into EMM_BillCharacteristic (OID, SOID, POID, CategoryTypeID, CharacteristicID, CharacteristicValue) values (97144,"
				+ " 97140, 97141, 97145, 97146, 'RED')");
		RichDocumentContext context = newDocument("PP_ProductionOrder");
		context.getRichDocument().setHeadFieldValue("SaleOrderBillID", 97140L);
		context.getRichDocument().setHeadFieldValue("SaleOrderItemID", 97141L);
		// "CO08" creates the order from the sales order and line on the head.
		TestHost.call(context, PP + "function.ProductionOrderFormula.createProductOrder", "CO08", "PP_ProductionOrder");
		String characteristics = "";
		for (Map<String, Object> row : ConsolidationFixture.shownRows(context.getRichDocument(), "EMM_BillCharacteristic")) {
			characteristics += row.get("CategoryTypeID") + " " + row.get("CharacteristicID") + " " + row.get("CharacteristicValue") + ";";
		}
		// Exactly one row, carrying the line's category type, characteristic and value.
		assertEquals("97145 97146 RED;", characteristics);
	}

	@Test
	public void planOrderComponentsTakeTheirBaseQuantitiesAndAFollowupTheShareItsDiscontinuedItemLeaves() throws Throwable {
		RichDocumentContext context = newDocument("PP_PlanOrder");
		RichDocument order = context.getRichDocument();
		// Total 110 less scrap 10 gives 100 net pieces.
		order.setHeadFieldValue("TotalQuantity", new BigDecimal(110));
		order.setHeadFieldValue("ScrapQuantity", new BigDecimal(10));
		// Common to both rows: business net scale 2, process loss 10 %, assembly loss 5 %, 1000
		// base units to one order unit.
		Object[] common = { "ManualFlag", 0, "BusinessNetScale", new BigDecimal(2), "NetID", 1, "ProcessLossRate", new BigDecimal(10),
				"AssemblyLossRate", new BigDecimal(5), "Order2BaseNumerator", 1000, "Order2BaseDenominator", 1, "IsQuantityFixed", 0,
				"MaterialBOMDtlID", 97301L, "EndGroup", "", "FollowupGroup", "", "SubstituteProjectGroup", "" };
		// The discontinued item with business quantity 100.
		row(order, "EMM_ComponentBill", concat(common, "DiscontinuationType", 1, "FollowupItem", "", "BusinessQuantity", new BigDecimal(100)));
		// The follow-up item X starts at 0 and takes what the discontinued item leaves.
		row(order, "EMM_ComponentBill", concat(common, "DiscontinuationType", 0, "FollowupItem", "X", "BusinessQuantity", BigDecimal.ZERO));
		TestHost.call(context, PP + "function.PlanOrderFormula.modifyBomBaseQunatity");
		DataTable components = order.getDataTable("EMM_ComponentBill");
		// Base quantities are business times 1000: 2.31 gives 2310, 131 gives 131000.
		String[] expected = { "2.31 2310 231 100", "2.31 2310 231 131 131000" }; // 2 x 1.05 x 1.1 a piece, 100 net pieces; 231 - 100 left
		for (int i = 0; i < 2; i++) {
			String quantities = "";
			for (String column : new String[] { "BusinessBOMBaseQuantity", "BOMBaseQuantity", "OriginalQuantity", "BusinessQuantity", "BaseQuantity" }) {
				BigDecimal value = components.getNumeric(i, column);
				// A null adds nothing, and row 0's base quantity is left out; stripTrailingZeros
				// makes the text the same at any scale.
				quantities += value == null || i == 0 && column.equals("BaseQuantity") ? "" : " " + value.stripTrailingZeros().toPlainString();
			}
			assertEquals(expected[i], quantities.trim());
		}
	}

	@Test
	public void planOrderComponentsOfASpecialStockTakeTheDefaultValue() throws Throwable {
		RichDocumentContext context = newDocument("PP_PlanOrder");
		RichDocument order = context.getRichDocument();
		// Three rows of special identities E, e and Q, none of them a direct purchase.
		for (String identity : new String[] { "E", "e", "Q" }) {
			row(order, "EMM_ComponentBill", "SpecialIdentity", identity, "IsDirectPurchase", 0);
		}
		// Sets IsDirectPurchase to 1 on the rows of identity E.
		TestHost.call(context, PP + "function.PlanOrderFormula.setDefaultValueToDetailData", 1, "E", "IsDirectPurchase");
		DataTable components = order.getDataTable("EMM_ComponentBill");
		// Both E and e are set, so the identity matches whatever the case; Q keeps 0.
		assertEquals("1 1 0", components.getInt(0, "IsDirectPurchase") + " " + components.getInt(1, "IsDirectPurchase") + " "
				+ components.getInt(2, "IsDirectPurchase"));
	}

	@Test
	public void aBulletinBoardConfirmationGetsTheBackflushLinesOfItsProductionVersionsBOM() throws Throwable {
		// Production version 97310 of material 97311 in plant 97312 uses BOM 97320 and has no
		// routing.
		TestHost.sql("insert into EPP_ProductionVersion (OID, SOID, MaterialID, PlantID, MaterialBOMSOID, REMRoutingID) values (97310, 97310, 97311,"
				+ " 97312, 97320, 0)");
		TestHost.sql("insert into EPP_MaterialBOMHead (OID, SOID, MaterialID) values (97320, 97320, 97311)");
		// The BOM header's base quantity is 10, valid over the whole span.
		TestHost.sql("insert into EPP_MaterialBOMHeader (OID, SOID, POID, BaseQuantity, ValidFromDate, ValidToDate) values (97321, 97320, 97320, 10,"
				+ " 20240101, 99991231)");
		TestHost.sql("insert into EPP_MaterialBOMPlantAllocate (OID, SOID, POID, PlantID) values (97322, 97320, 97320, 97312)");
		// Components: 97313 of 20, base 20000, a phantom without storage location; 97314 of 5,
		// base 5, at storage location 97315.
		TestHost.sql("insert into EPP_MaterialBOMDtl (OID, SOID, POID, MaterialID, Quantity, BaseQuantity, IsFixQuantity, IsVirtualAssembly,"
				+ " StorageLocationID, ValidStartDate, ValidEndDate) values (97330, 97320, 97320, 97313, 20, 20000, 0, 1, 0, 20240101, 99991231),"
				+ " (97331, 97320, 97320, 97314, 5, 5, 0, 0, 97315, 20240101, 99991231)");
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, PlantID) values (97340, 97311, 97312)");
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (97341, 97341, 'MFBF')");
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, Direction) values (97342, 97342, '261', -1)");
		RichDocumentContext context = newDocument("PP_BulBoardConfirm");
		RichDocument confirm = context.getRichDocument();
		confirm.setHeadFieldValue("PostingDate", 20260110L);
		// The card row confirms 30 of the version; its OID becomes the POID of the lines.
		row(confirm, "EPP_BulBoardConfirmDtl", "ProductionVersionID", 97310L, "ActQuantity", new BigDecimal(30));
		Long card = confirm.getDataTable("EPP_BulBoardConfirmDtl").getLong(0, "OID");
		// The call gets storage location 97316, quantity 30, the version, the card and 0.
		TestHost.call(context, PP + "function.BulletinBoardFormula.getBacklashAutomaticReceipt", 97316L, new BigDecimal(30), 97310L, card, 0L);
		DataTable lines = confirm.getDataTable("EPP_BacklashAutomaticReceipt");
		// Per 10 of header: 20 / 10 = 2, 20000 / 10 = 2000, times 30 = 60, and 5 / 10 = 0.5, 15;
		// the phantom without a location takes 97316, the other keeps 97315.
		String[] expected = { "97312 97313 2 2000 60 1 97341 97316 97342", "97312 97314 0.5 0.5 15 0 97341 97315 97342" }; // 30 of 10
		assertEquals(2, lines.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(card, lines.getLong(i, "POID"));
			assertEquals(expected[i], lines.getLong(i, "PlantID") + " " + lines.getLong(i, "MaterialID") + " "
					+ lines.getNumeric(i, "BOMQuantity").stripTrailingZeros().toPlainString() + " "
					+ lines.getNumeric(i, "BOMBaseQuantity").stripTrailingZeros().toPlainString() + " "
					+ lines.getNumeric(i, "Quantity").stripTrailingZeros().toPlainString() + " " + lines.getInt(i, "IsVirtualAssembly") + " "
					+ lines.getLong(i, "TCodeID") + " " + lines.getLong(i, "StorageLocationID") + " " + lines.getLong(i, "MoveTypeID"));
		}
	}

	@Test
	public void aRepetitiveManufacturingConfirmationGetsTheBackflushLinesOfTheMaterialsBOM() throws Throwable {
		TestHost.sql("insert into EPP_MaterialBOMHead (OID, SOID, MaterialID) values (97380, 97380, 97381)");
		// BOM 97380 of material 97381 with base quantity 10.
		TestHost.sql("insert into EPP_MaterialBOMHeader (OID, SOID, POID, BaseQuantity, ValidFromDate, ValidToDate) values (97382, 97380, 97380, 10,"
				+ " 20240101, 99991231)");
		TestHost.sql("insert into EPP_MaterialBOMPlantAllocate (OID, SOID, POID, PlantID) values (97383, 97380, 97380, 97384)");
		// Components 97386 of 20 and 97388 of 5, neither a phantom nor at a storage location.
		TestHost.sql("insert into EPP_MaterialBOMDtl (OID, SOID, POID, MaterialID, Quantity, BaseQuantity, IsFixQuantity, IsVirtualAssembly,"
				+ " StorageLocationID, ValidStartDate, ValidEndDate) values (97385, 97380, 97380, 97386, 20, 20, 0, 0, 0, 20240101, 99991231),"
				+ " (97387, 97380, 97380, 97388, 5, 5, 0, 0, 0, 20240101, 99991231)");
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, PlantID) values (97389, 97381, 97384)");
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (97390, 97390, 'MFBF')");
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, Direction) values (97391, 97391, '261', -1)");
		// The profile's goods issue move type, 261, is the one the lines carry.
		TestHost.sql("insert into EPP_RepeatManufactureProfile (OID, SOID, GoodsIssueMoveTypeID) values (97392, 97392, 97391)");
		// IsComponentBackFlush and IsBOMExplosion are both 1, with reference quantity 30 on the
		// head.
		RichDocument confirm = ConsolidationFixture.callOnNewDocument("PP_RepeatManufactureConfirm", PP + "confirm.RepeatManufactureConfirm.getBackFlashAutomaticReceipt",
				"PlantID", 97384L, "MaterialID", 97381L, "MaterialBOMSOID", 97380L, "RepeatManufactureProfileID", 97392L, "IsComponentBackFlush", 1,
				"IsBOMExplosion", 1, "ReferenceQuantity", new BigDecimal(30), "PostingDate", 20260110L);
		DataTable lines = confirm.getDataTable("EPP_BacklashAutomaticReceipt");
		assertEquals("97386 2 60 97390 97391,97388 0.5 15 97390 97391", TestHost.rows(lines, "MaterialID", "BOMQuantity", "Quantity", "TCodeID",
				"MoveTypeID")); // 30 of 10
	}

	@Test
	public void exactlyOneOfTheListedAlternateRoutingsIsChosenAndTickingOneUnticksTheOthers() throws Throwable {
		// Priority set 97601 lists routing list type S of status 97602 and usage 97603.
		TestHost.sql("insert into EPP_RoutingPrioritySetDtl (OID, SOID, POID, ListType, RoutingStatusID, RoutingUsageID) values (97600, 97601,"
				+ " 97601, 'S', 97602, 97603)");
		// Two routings of group RG1 in plant 97606, with group counters 1 and 2.
		TestHost.sql("insert into EPP_Routing (OID, SOID, PlantID, RoutingGroup, GroupCounter, RoutingListType) values (97604, 97604, 97606,"
				+ " 'RG1', 1, 'S'), (97605, 97605, 97606, 'RG1', 2, 'S')");
		// Both head rows match the status and usage, and cover the lot size 10 and the explosion
		// date.
		TestHost.sql("insert into EPP_Routing_HeadDtl (OID, SOID, RoutingStatusID, RoutingUsageID, LotSizeFrom, LotSizeTo, ValidFromDate,"
				+ " ValidEndDate) values (97607, 97604, 97602, 97603, 0, 100, 20240101, 99991231), (97608, 97605, 97602, 97603, 0, 100, 20240101,"
				+ " 99991231)");
		// The dialog head names the plant, quantity 10, date, group RG1 and priority set 97601.
		RichDocument dialog = ConsolidationFixture.callOnNewDocument("PP_RoutingSelect", PP + "function.ProductionOrderFormula.genRefRoutingData",
				"PlantID_Head", 97606L, "Quantity_Head", BigDecimal.TEN, "ExplosionDate_Head", 20260110L, "RefRoutingGroup", "RG1", "RoutingPriorityID", 97601L);
		DataTable routings = dialog.getDataTable("EPP_AlternateRouting");
		assertEquals("97604 1,97605 2", TestHost.rows(routings, "RoutingID", "GroupCounter"));
		// A context over the filled dialog so the selection formulas see its table.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PP_RoutingSelect");
		context.setDocument(dialog);
		String selectOne = PP + "function.ProductionOrderFormula.selectOneRouting";
		// Each triple is Sel of row 0, Sel of row 1, and 1 if the check must pass: exactly one
		// tick passes, two or none fail.
		for (int[] sel : new int[][] { { 0, 1, 1 }, { 1, 1, 0 }, { 0, 0, 0 } }) {
			routings.setObject(0, "Sel", sel[0]);
			routings.setObject(1, "Sel", sel[1]);
			assertEquals(sel[2] == 1, TestHost.call(context, selectOne));
		}
		routings.setObject(0, "Sel", 1);
		routings.setObject(1, "Sel", 1);
		// Row 1 is current, as the row just ticked.
		routings.setPos(1); // the second is ticked
		TestHost.call(context, PP + "function.ProductionOrderFormula.onlyOneRoutingCanbeselect");
		// The other row is unticked and the current one keeps its tick.
		assertEquals("0,1", TestHost.rows(routings, "Sel"));
	}

	@Test
	public void aRepetitiveManufacturingConfirmationOfABulletinBoardTakesTheBackflushLinesOnTheScreen() throws Throwable {
		// Control cycle 97360 without goods receipt, and its card 97361 of status 2.
		TestHost.sql("insert into EPP_ControlCycle (OID, SOID, IsGoodsReceipt) values (97360, 97360, 0)");
		TestHost.sql("insert into EPP_ControlCycle_Dtl (OID, SOID, BulletinBoardStatus) values (97361, 97360, 2)");
		RichDocumentContext context = newDocument("PP_BulBoardConfirm");
		RichDocument confirm = context.getRichDocument();
		confirm.setHeadFieldValue("PostingDate", 20260110L);
		// The confirmation row backflushes 5 for card 97361.
		row(confirm, "EPP_BulBoardConfirmDtl", "IsBacklash", 1, "ActQuantity", new BigDecimal(5), "ControlCycleDtlID", 97361L);
		Long card = confirm.getDataTable("EPP_BulBoardConfirmDtl").getLong(0, "OID");
		// Common to both lines: the card as POID, plant 97363, 1000 base units to 1, TCode 97365
		// and move type 97367.
		Object[] line = { "POID", card, "PlantID", 97363L, "BaseUnitDenominator", 1, "BaseUnitNumerator", 1000, "TCodeID", 97365L, "MoveTypeID", 97367L };
		row(confirm, "EPP_BacklashAutomaticReceipt", concat(line, "MaterialID", 97364L, "BOMQuantity", new BigDecimal(2), "BOMBaseQuantity",
				new BigDecimal(2000), "Quantity", new BigDecimal(10), "IsVirtualAssembly", 0, "StorageLocationID", 97366L));
		row(confirm, "EPP_BacklashAutomaticReceipt", concat(line, "MaterialID", 97368L, "BOMQuantity", new BigDecimal("0.5"), "BOMBaseQuantity",
				new BigDecimal(500), "Quantity", new BigDecimal("2.5"), "IsVirtualAssembly", 1, "StorageLocationID", 97369L));
		TestHost.call(context, PP + "function.BulletinBoardFormula.creatReceipts4NotAutomatic");
		// Adding 0e0 turns each decimal into a double so its text has no trailing zeros; the SOID
		// comes from the card's RepeatManufactureConfirmSOID.
		DataTable lines = TestHost.query("select concat_ws(' ', PlantID, MaterialID, BaseUnitDenominator, BaseUnitNumerator, BOMQuantity + 0e0,"
				+ " BOMBaseQuantity + 0e0, Quantity + 0e0, IsVirtualAssembly, TCodeID, StorageLocationID, MoveTypeID) from EPP_BacklashAutomaticReceipt"
				+ " where SOID = (select RepeatManufactureConfirmSOID from EPP_ControlCycle_Dtl where OID = 97361) order by MaterialID");
		assertEquals(2, lines.size());
		// The stored lines carry the values of the on-screen lines unchanged.
		assertEquals("97363 97364 1 1000 2 2000 10 0 97365 97366 97367", lines.getString(0, 0));
		assertEquals("97363 97368 1 1000 0.5 500 2.5 1 97365 97369 97367", lines.getString(1, 0));
	}

	@Test
	public void aPhantomAssemblysNewOperationGoesToItsComponentsThatHadItsOldOne() throws Throwable {
		RichDocumentContext context = newDocument("PP_ProductionOrder");
		RichDocument order = context.getRichDocument();
		String bom = "EPP_ProductionOrder_BOM";
		// Row 0 is the phantom at level 1, route 1, operation 0020.
		row(order, bom, "IsVirtualAssembly", 1, "CurrentItemLevel", 1, "CurrentItemRoute", 1, "ProcessNo", "0020");
		// Rows 1 and 2 hang under it, since their parent level and route match its own; they have
		// operations 0010 and 0030.
		row(order, bom, "IsVirtualAssembly", 0, "ParentItemLevel", 1, "ParentItemRoute", 1, "ProcessNo", "0010");
		row(order, bom, "IsVirtualAssembly", 0, "ParentItemLevel", 1, "ParentItemRoute", 1, "ProcessNo", "0030");
		// Row 3 has parent level 0, so it is not under the phantom.
		row(order, bom, "IsVirtualAssembly", 0, "ParentItemLevel", 0, "ParentItemRoute", 1, "ProcessNo", "0010");
		// first() makes the phantom, row 0, the current row.
		order.getDataTable(bom).first();
		// "0010" is the phantom's old operation; its components with that operation take its new
		// one.
		TestHost.call(context, PP + "function.ProductionOrderFormula.setProcessNo2VirtualMaterial", "0010");
		DataTable components = order.getDataTable(bom);
		// Row 1 moves to 0020; row 2 had another operation and keeps it; row 3 is not under the
		// phantom.
		assertEquals("0020 0020 0030 0010", components.getString(0, "ProcessNo") + " " + components.getString(1, "ProcessNo") + " "
				+ components.getString(2, "ProcessNo") + " " + components.getString(3, "ProcessNo"));
	}

	@Test
	public void aSequenceNumberOfARoutingRepeatsOnlyThatOfASequenceWithoutAnEngineeringChange() throws Throwable {
		RichDocumentContext context = newDocument("PP_Routing");
		RichDocument routing = context.getRichDocument();
		// Row 0 has sequence 1 with engineering change 97071.
		row(routing, "EPP_Routing_ProcessSequence", "SequenceNo", "1", "ModifyNumberID", 97071L, "ModifyNumberToID", 0L);
		// Row 1 repeats sequence 1 without an engineering change.
		row(routing, "EPP_Routing_ProcessSequence", "SequenceNo", "1", "ModifyNumberID", 0L, "ModifyNumberToID", 0L); // the row being edited
		String check = PP + "masterdata.RoutingFormula.checkRepeatSequenceNo";
		// True here, since the repeated number's other row carries an engineering change.
		assertEquals(true, TestHost.call(context, check));
		// Without the change on row 0 the number repeats plainly, and the check gives false.
		routing.getDataTable("EPP_Routing_ProcessSequence").setObject(0, "ModifyNumberID", 0L);
		assertEquals(false, TestHost.call(context, check));
	}

	@Test
	public void aQuantityTypedIntoThePlanInputChangesItsRowAndTheRequirementOfItsDate() throws Throwable {
		RichDocumentContext context = newDocument("PP_PlannedIndependentRequirement");
		RichDocument requirement = context.getRichDocument();
		requirement.setHeadFieldValue("HeadMaterialID_NODB4Other", 97643L);
		requirement.setHeadFieldValue("HeadPlanVersionID_NODB4Other", 97645L);
		requirement.setHeadFieldValue("HeadPlanningPeriod", "M");
		requirement.setHeadFieldValue("HeadDemandPlan_NODB4Other", "");
		// For each of two dates, one plan input row and one requirement row of 10.
		for (long date : new long[] { 20260115L, 20260215L }) {
			row(requirement, "EPP_IndeRequirePlanInput", "ClientID", 0L, "PlantID", 97642L, "MaterialID", 97643L, "PlanVersionID", 97645L,
					"PlanningPeriod", "M", "DemandPlan", "", "RequirementDate", (int) date, "PlannedQuantity", BigDecimal.TEN);
			row(requirement, "EPP_PlanIndependentRequire", "ClientID", 0L, "PlantID", 97642L, "MaterialID", 97643L, "PlanVersionID", 97645L,
					"PlanningPeriod", "M", "DemandPlan", "", "RequirementDate", date, "PlannedQuantity", BigDecimal.TEN);
		}
		// Changes the quantity at the second date to 25.
		TestHost.call(context, PP + "function.PlanIndependentDemandFormula.modifyRequirementQuantitybyPlanInput", 20260215L, new BigDecimal(25));
		DataTable input = requirement.getDataTable("EPP_IndeRequirePlanInput"), rows = requirement.getDataTable("EPP_PlanIndependentRequire");
		// Only the rows of that date change, in both tables; the first date keeps 10.
		assertEquals("10 25 / 10 25", input.getNumeric(0, "PlannedQuantity").intValue() + " " + input.getNumeric(1, "PlannedQuantity").intValue()
				+ " / " + rows.getNumeric(0, "PlannedQuantity").intValue() + " " + rows.getNumeric(1, "PlannedQuantity").intValue());
	}

	@Test
	public void aCharacteristicOfTheActivitiesSetsTheActivityOfItsRowUnderTheCurrentOperationOfAnOrder() throws Throwable {
		// HOURS writes to ActiveTypeQuantity of the order's activity table, in RouteRow 2.
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name, TableName, FieldName, RouteRow) values (97043, 97043, 'HOURS', 'Hours',"
				+ " 'EPP_ProductionOrder_ActiveType', 'ActiveTypeQuantity', 2)");
		RichDocumentContext context = newDocument("PP_ProductionOrder");
		RichDocument order = context.getRichDocument();
		String routing = "EPP_ProductionOrder_Routing", activities = "EPP_ProductionOrder_ActiveType";
		row(order, routing, "Sequence", 10);
		row(order, routing, "Sequence", 20);
		// The routing rows' OIDs become the activity rows' POID.
		long first = order.getDataTable(routing).getLong(0, "OID"), second = order.getDataTable(routing).getLong(1, "OID");
		// Operation 10 has an activity of Sequence 2; operation 20 has activities of Sequence 1
		// and 2.
		row(order, activities, "POID", first, "Sequence", 2);
		row(order, activities, "POID", second, "Sequence", 1);
		row(order, activities, "POID", second, "Sequence", 2);
		// Operation 20 is the current routing row, while the current activity row is row 0, under
		// operation 10.
		order.setCurrentBookMark(routing, order.getDataTable(routing).getBookmark(1));
		order.setCurrentBookMark(activities, order.getDataTable(activities).getBookmark(0));
		// The value is passed as text, and the row it lands on has a decimal quantity.
		TestHost.call(context, PP + "vc.FunFixed.vc_SetValue", "CharacteristicID", "HOURS", "7.5");
		DataTable rows = order.getDataTable(activities);
		// Only operation 20's activity of Sequence 2 gets 7.5; the current activity row, under
		// operation 10, stays 0.
		assertEquals("0 0 7.5", rows.getNumeric(0, "ActiveTypeQuantity") + " " + rows.getNumeric(1, "ActiveTypeQuantity") + " "
				+ rows.getNumeric(2, "ActiveTypeQuantity").stripTrailingZeros().toPlainString());
	}

	/** the MRP test data generator with two BOM types: the first of levels of 2 and 4 BOMs, the second of one level of 5 */
	private static RichDocumentContext bomGenerator() throws Throwable {
		RichDocumentContext context = newDocument("PP_GenBOMDataToMRP");
		RichDocument generator = context.getRichDocument();
		DataTable types = generator.getDataTable("EPP_GenBOMDataToMRP");
		row(generator, "EPP_GenBOMDataToMRP", "BOM_PlantID_NODB", 97981L);
		row(generator, "EPP_GenBOMDataToMRP", "BOM_PlantID_NODB", 97982L);
		// The type rows' OIDs tie each level row to its type through POID.
		long first = types.getLong(0, "OID"), second = types.getLong(1, "OID");
		// The first type has levels of 2 and 4 BOMs; the second type has one level of 5.
		row(generator, "EPP_GenBOMDataToMRP_Dtl", "POID", first, "BOMDtl_Num_NODB", 2);
		row(generator, "EPP_GenBOMDataToMRP_Dtl", "POID", first, "BOMDtl_Num_NODB", 4);
		row(generator, "EPP_GenBOMDataToMRP_Dtl", "POID", second, "BOMDtl_Num_NODB", 5);
		return context;
	}

	@Test
	public void theBOMsOfATypeOfTheMRPTestDataGeneratorNumberTheSumOfItsLevels() throws Throwable {
		RichDocumentContext context = bomGenerator();
		DataTable types = context.getRichDocument().getDataTable("EPP_GenBOMDataToMRP");
		// Sums only the type passed: 2 + 4 = 6.
		TestHost.call(context, PP + "mrp.testing.GenBOMDataToMRP.setBOMNumSum", types.getLong(0, "OID"));
		// The second type is not summed and stays 0.
		assertEquals("6 0", types.getInt(0, "BOM_Num") + " " + types.getInt(1, "BOM_Num"));
	}

	@Test
	public void theComponentsOfTheBOMsOfATypeOfTheMRPTestDataGeneratorFollowTheNextLevelOfThatType() throws Throwable {
		RichDocumentContext context = bomGenerator();
		RichDocument generator = context.getRichDocument();
		// The 6 is the first type's BOM count, the sum of its levels.
		TestHost.call(context, PP + "mrp.testing.GenBOMDataToMRP.setBOMDtlComAmount", generator.getDataTable("EPP_GenBOMDataToMRP").getLong(0, "OID"), 6);
		// 4 BOMs below 2: 2 components each; the last level of the type 1; the other type untouched
		DataTable levels = generator.getDataTable("EPP_GenBOMDataToMRP_Dtl");
		assertEquals("2 1 0", levels.getInt(0, "BOMDtl_ComAmount_NODB") + " " + levels.getInt(1, "BOMDtl_ComAmount_NODB") + " "
				+ levels.getInt(2, "BOMDtl_ComAmount_NODB"));
	}

	@Test
	public void theBusinessQuantitiesOfAnOperationConfirmationAreConvertedByTheOrdersUnitRatio() throws Throwable {
		// The order has 2 base units to 1 order unit.
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, Order2BaseNumerator, Order2BaseDenominator) values (97991, 97991, 2, 1)");
		// Operation 0010 still needs 100 confirmed, in the base unit.
		TestHost.sql("insert into EPP_ProductionOrder_Routing (OID, SOID, ProcessNo, DemandConfirmQuantity) values (97992, 97991, '0010', 100)");
		RichDocumentContext context = newDocument("PP_ProcessConfirm");
		RichDocument confirm = context.getRichDocument();
		// The head names the order and the operation whose quantities are read.
		confirm.setHeadFieldValue("ProductionOrderID", 97991L);
		confirm.setHeadFieldValue("ProcessIndex", "0010");
		TestHost.call(context, PP + "confirm.ProcessConfirm.modifyProcessConfirmQuantity");
		// 100 in the base unit, 2 base units to 1 order unit: 50 in the order unit
		assertEquals(0, new BigDecimal(100).compareTo((BigDecimal) confirm.getHeadFieldValue("NeedConfirmQuantity")));
		assertEquals(0, new BigDecimal(50).compareTo((BigDecimal) confirm.getHeadFieldValue("BusinessNeedConfirmQuantity")));
		// The quantity to confirm starts at the full business quantity of 50.
		assertEquals(0, new BigDecimal(50).compareTo((BigDecimal) confirm.getHeadFieldValue("BusinessConfirmQuantity")));
	}

	@Test
	public void theActivitiesOfAnOrderConfirmationAreTheOperationsActivitiesInTheShareOfItsBaseQuantity() throws Throwable {
		// Confirmation type 0 on the control code that the operation below uses.
		TestHost.sql("insert into EPP_ControlCode (OID, SOID, ConfirmType) values (97993, 97993, 0)");
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID) values (97994, 97994)");
		// A sequence of type 0 that the routing row hangs under through POID.
		TestHost.sql("insert into EPP_ProductionOrder_Sequence (OID, SOID, SequenceType) values (97995, 97994, 0)");
		// Operation 0010 with base quantity 3.
		TestHost.sql("insert into EPP_ProductionOrder_Routing (OID, SOID, POID, ProcessNo, ControlCodeID, BaseQuantity) values (97996, 97994, 97995,"
				+ " '0010', 97993, 3)");
		// One activity of 100 under that operation.
		TestHost.sql("insert into EPP_ProductionOrder_ActiveType (OID, SOID, POID, ActiveTypeParametersID, ActivityTypeID, ActiveTypeQuantity, UnitID)"
				+ " values (97997, 97994, 97996, 1, 2, 100, 0)");
		RichDocumentContext context = newDocument("PP_ProcessConfirm");
		// Confirms 3 of order 97994.
		TestHost.call(context, PP + "confirm.ProductOrderConfirm.setActiveTypeData4ProdutionOrderConfirm", 97994L, new BigDecimal(3));
		DataTable rows = context.getRichDocument().getDataTable("EPP_ProcessConfirm_ActiveType");
		// One confirmation activity row per operation activity.
		assertEquals(1, rows.size());
		// 100 per base quantity of 3, confirmed 3
		assertEquals(0, new BigDecimal(100).compareTo(rows.getNumeric(0, "ConfirmActiveTypeQuantity")));
	}
}
