/*
 * Builds one plant, a material made on two production versions and two planned orders of version
 * V1. It then opens the repetitive manufacturing schedule for a three-day window: a selection
 * document holds the material and dates and is set as the parent context of the schedule document.
 * The tests check three things: the schedule's rows, the planned order saved from a keyed
 * quantity, and the requirement list the context keeps as a JSON parameter between edits. cleanUp
 * runs before and after each test, so each test starts and ends with the ID block empty.
 */
package com.vellelia.erp.pp.mrp;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.sd.function.ATPControlFormula;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The repetitive manufacturing schedule of a material: a row of available quantities and a row for each production
 * version, day by day, from its stock/requirement list; a quantity keyed into a version's day becomes a planned order
 * of that version.
 */
public class RepeatManufactScheduleTest {
	/**
	 * B anchors one block of IDs. Every fixed row inserted here takes an OID from B to B + 999,
	 * the range cleanUp deletes, so the block must not overlap rows of other tests. The settings
	 * and element texts use B + 10 to B + 19, and the two orders use B + 20 and B + 21.
	 */
	static final long B = 2_072_000_000L, PLANT = B + 1, UNIT = B + 2, MATERIAL = B + 3, V1 = B + 4, V2 = B + 5, LOCATION = B + 6;
	/**
	 * The class prefix, joined with a method name, gives the full formula name passed to
	 * TestHost.call.
	 */
	static final String FORMULA = "com.vellelia.erp.pp.function.RepeatManufactScheduleFormula.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Rolling back first drops any uncommitted work left in the shared host context before the
		// deletes run.
		TestHost.context().rollback();
		// Planned orders are deleted by plant rather than by OID, because the orders that
		// operatePlanOrder saves get OIDs outside the block.
		TestHost.sql("delete from EPP_PlanOrder where PlanPlantID = ?", PLANT);
		for (String table : new String[] { "BK_Plant", "BK_Unit", "BK_Material", "EGS_Material_Plant", "EPP_ProductionVersion",
				"EPP_PlanOrderParameterSet", "EGS_SystemObjectType", "EGS_Progress", "EPP_MRPElementText", "EPP_MRPElementText_T" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/** the material made on two versions; an order of V1 before the schedule (7) and one in it (5 on 20250302) */
	static RichDocumentContext schedule() throws Throwable {
		MRPRunTest.setting("EPP_PlanOrderParameterSet", "ClientID", B + 10, "LA", 0);
		MRPRunTest.setting("EGS_SystemObjectType", "BillTableKey", B + 13, "ORH", "EPP_ProductionOrder");
		MRPRunTest.setting("EGS_SystemObjectType", "BillTableKey", B + 14, "ORI", "EPM_MaintenanceOrderHead");
		MRPRunTest.setting("EGS_Progress", "Name", B + 15, "LVMS", "MRP");
		// Each element gets a text row at B + 16 + i and a translated row at B + 18 + i, so the
		// two elements fill B + 16 to B + 19 without overlap.
		String[] elements = { "PA", "WB" }; // the texts of the list's elements: planned orders, stock
		for (int i = 0; i < elements.length; i++) {
			MRPRunTest.setting("EPP_MRPElementText", "ClientID,Element,Name", B + 16 + i, elements[i], 0, elements[i], "E" + elements[i]);
			// The select from dual inserts the translated row only if a text row with that OID
			// exists, and points its SOID, POID and SrcLangOID at that row.
			TestHost.sql("insert into EPP_MRPElementText_T (OID, SOID, POID, SrcLangOID, Lang, Name) select ?, ?, ?, ?, 'zh-CN', ? from dual where"
					+ " exists (select 1 from EPP_MRPElementText where OID = ?)", B + 18 + i, B + 16 + i, B + 16 + i, B + 16 + i, "E" + elements[i],
					B + 16 + i);
		}
		TestHost.sql("insert into BK_Plant (OID, SOID, ClientID, Code, Name, BOMPriorityOrderID) values (?, ?, 0, 'P72R', 'Plant', ?)", PLANT, PLANT,
				B + 11);
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, DecimalRounding) values (?, ?, 'PC', 0)", UNIT, UNIT);
		TestHost.sql("insert into BK_Material (OID, SOID, ClientID, Code, Name, BaseUnitID) values (?, ?, 0, 'M72R', 'Pump', ?)", MATERIAL, MATERIAL,
				UNIT);
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, ProductStorageLocationID) values (?, ?, ?, ?, ?)", B + 12, MATERIAL,
				MATERIAL, PLANT, LOCATION);
		String version = "insert into EPP_ProductionVersion (OID, SOID, Code, Name, PlantID, MaterialID, Enable, UnitID) values (?, ?, ?, 'Line', ?, ?, 1, ?)";
		TestHost.sql(version, V1, V1, "V1", PLANT, MATERIAL, UNIT);
		TestHost.sql(version, V2, V2, "V2", PLANT, MATERIAL, UNIT);
		String order = "insert into EPP_PlanOrder (OID, SOID, ClientID, PlanPlantID, ProductPlantID, MaterialID, ProductionVersionID, MRPDate, BasicEndDate,"
				+ " PlannedBaseQuantity, TotalBaseQuantity, DocumentNumber, BaseUnitID, IsMRP, IsClose, ChangeBaseQuantity, PlanSchemeID, OrderType)"
				+ " values (?, ?, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, 0, 0, 0, 'LA')";
		// The first order ends on 20250101, before the window, with 7. The second ends on
		// 20250302, inside it, with 5.
		TestHost.sql(order, B + 20, B + 20, PLANT, PLANT, MATERIAL, V1, 20250101, 20250101, 7, 7, "PO72R1", UNIT);
		TestHost.sql(order, B + 21, B + 21, PLANT, PLANT, MATERIAL, V1, 20250302, 20250302, 5, 5, "PO72R2", UNIT);
		// the selection that opens the schedule: a material from 20250301 to 20250303
		RichDocumentContext selection = MidContextTool.newContextWithDocument(TestHost.context(), "PP_RepeatManufactureSchedule");
		// Head values alternate field key and value; the loop below takes them two at a time.
		Object[] head = { "MaterialID", MATERIAL, "StartDate", 20250301L, "EndDate", 20250303L };
		for (int i = 0; i < head.length; i += 2) {
			selection.getRichDocument().setHeadFieldValue((String) head[i], head[i + 1]);
		}
		// The material and dates are set only on the selection document, which becomes the
		// schedule document's parent context before loading.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PP_RepeatManufactureSchedule");
		context.setParentContext(selection);
		// The formula gets the plant and the name of the head field that holds the material.
		TestHost.call(context, FORMULA + "loadManufactScheduleData", PLANT, "MaterialID");
		return context;
	}

	@Test
	public void theScheduleShowsTheAvailableQuantitiesAndTheOrdersOfEachVersionDayByDay() throws Throwable {
		DataTable rows = schedule().getRichDocument().getDataTable("EPP_RepeatManufactSchedule");
		// Each row is rendered as its label, day, due quantity and planned quantity; trailing
		// zeros are stripped so that a value like 7.000 compares as 7.
		StringBuilder found = new StringBuilder();
		for (int i = 1; i < rows.size(); i++) { // after the material's head row
			found.append(rows.getString(i, "MaterialData").trim()).append(' ').append(rows.getInt(i, "RequirementDate")).append(' ')
					.append(rows.getNumeric(i, "BecomeDueQuantity").stripTrailingZeros().toPlainString()).append(' ')
					.append(rows.getNumeric(i, "PlannedBaseQuantity").stripTrailingZeros().toPlainString()).append(';');
		}
		// In the available row the planned column reads 7 on the first day and 12 from 20250302
		// on, that is the 7 of the earlier order plus the 5. V1 shows its 5 on 20250302 only, and
		// V2 is zero on every day.
		assertEquals("可用数量 20250301 7 7;可用数量 20250302 7 12;可用数量 20250303 7 12;V1 Line 20250301 7 0;V1 Line 20250302 7 5;V1 Line 20250303 7 0;"
				+ "V2 Line 20250301 0 0;V2 Line 20250302 0 0;V2 Line 20250303 0 0;", found.toString());
	}

	@Test
	public void aQuantityKeyedForAVersionsDayBecomesAPlannedOrderOfThatVersion() throws Throwable {
		RichDocumentContext context = schedule();
		// modifyQty4Update takes the quantity, day, material, plant and version. Calling it twice
		// for the same day and version before operatePlanOrder saves checks that the later
		// quantity replaces the earlier one instead of adding a second order.
		TestHost.call(context, FORMULA + "modifyQty4Update", new BigDecimal(9), 20250303L, MATERIAL, PLANT, V2);
		TestHost.call(context, FORMULA + "modifyQty4Update", new BigDecimal(11), 20250303L, MATERIAL, PLANT, V2); // changed before saving
		TestHost.call(context, FORMULA + "operatePlanOrder");
		// Neither fixture order ends on 20250303, so any order of the plant on that day was
		// created by this test.
		DataTable orders = TestHost.query("select ProductionVersionID, TotalBaseQuantity from EPP_PlanOrder where PlanPlantID = ? and BasicEndDate = ?",
				PLANT, 20250303L);
		assertEquals(1, orders.size());
		assertEquals(V2, orders.getLong(0, "ProductionVersionID").longValue());
		assertEquals("11", orders.getNumeric(0, "TotalBaseQuantity").stripTrailingZeros().toPlainString());
	}

	@Test
	public void aQuantityChangedBeforeSavingKeepsOneUnitOfTheVersionsDay() throws Throwable {
		RichDocumentContext context = schedule();
		TestHost.call(context, FORMULA + "modifyQty4Update", new BigDecimal(9), 20250303L, MATERIAL, PLANT, V2);
		TestHost.call(context, FORMULA + "modifyQty4Update", new BigDecimal(11), 20250303L, MATERIAL, PLANT, V2);
		// The context keeps the requirement list as a JSON parameter keyed by the material;
		// parsing it into MRPUnit rows shows what the schedule holds between edits.
		List<MRPUnit> units = JSON.parseArray(TypeConvertor.toString(ATPControlFormula.getJsonPara(context, "ScheduleRequirementList", MATERIAL)),
				MRPUnit.class);
		int count = 0;
		for (MRPUnit unit : units) {
			// A unit counts when its end date is 20250303 and its version is V2; a unit left
			// behind by the first entry would raise the count to 2.
			count += unit.getEndDate() == 20250303L && unit.getProductionVersionID() == V2 ? 1 : 0;
		}
		assertEquals("1 23", count + " " + units.get(units.size() - 1).getAvaQty().stripTrailingZeros().toPlainString()); // 7 + 5 + 11
	}
}
