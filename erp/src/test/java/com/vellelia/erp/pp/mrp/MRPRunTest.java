/*
 * These tests seed a plant, a product and its bought component, a one-item BOM and the client's
 * MRP settings, all under OIDs offset from B. They then run MD01 through run() and read the
 * planned orders and MRP list rows the run writes back through SQL. cleanUp rolls back the shared
 * context, then deletes the run's outputs by plant, because the run assigns their OIDs. Finally it
 * clears every table in TABLES over B..B+999. setting inserts a client setting only when no row of
 * that code exists, so an existing setting is kept and read by the run instead. The list-head test
 * works purely on an in-memory document.
 */
package com.vellelia.erp.pp.mrp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * An MRP run (MD01) on a plant: a planned independent requirement of a product gets a planned order made in the plant,
 * the product's BOM passes the requirement on to its component, which gets a purchased planned order, and both are
 * written to the MRP list; a sale order's schedule lines count where their category is relevant to availability; a plant without
 * a BOM priority order is refused.
 */
public class MRPRunTest {
	/**
	 * The top of the range also fits: 2,071,000,999 is below the int maximum of 2,147,483,647.
	 */
	static final long B = 2_071_000_000L // in int range: the run keeps some IDs as int
			, PLANT = B + 1, COMPANY = B + 2, PRIORITY = B + 3, USAGE = B + 4, UNIT = B + 5, PRODUCT = B + 6,
			COMPONENT = B + 7, MRP_TYPE = B + 8, LOT = B + 9, MARGIN = B + 10, CONTROLLER = B + 11, ITEM_CATEGORY = B + 12, BOM = B + 20,
			REQUIREMENT_CLASS = B + 30, REQUIREMENT_TYPE = B + 31, OTHER_PLANT = B + 40;
	/**
	 * TABLES names every table seeded with OIDs in B..B+999, and cleanUp clears each of them over
	 * that range.
	 */
	static final String[] TABLES = { "BK_Plant", "BK_CompanyCode", "EPP_BOMPriorityOrder", "EPP_BOMPriorityOrderDtl", "BK_Unit", "BK_Material",
			"EPP_MRPType", "EGS_Material_Plant", "EPP_MRPPlanProfile", "EPP_BatchType", "EPP_SchedulingMarginKey", "EPP_MRPController",
			"BK_PurchasingGroup", "EPP_ItemCategory", "EPP_MaterialBOMHead", "EPP_MaterialBOMHeader", "EPP_MaterialBOMEngineChange",
			"EPP_MaterialBOMPlantAllocate", "EPP_MaterialBOMDtl", "EPP_RequirementClass", "EPP_RequirementType", "EPP_PlanIndependentRequire",
			"EPP_MRPElementText", "EPP_MRPElementText_T", "EPP_PlanOrderParameterSet", "EMM_ItemCategory", "EGS_SystemObjectType",
			"EGS_Progress", "ESD_SaleDocumentType", "ESD_ScheduleLineCategory", "ESD_SaleOrderHead", "ESD_SaleOrderDtl", "ESD_SaleOrder_ScheduleLineDtl" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		// Component bills are found through the planned orders, so they must be deleted before the
		// orders. Done the other way round, the subquery would match nothing and the bills would
		// stay.
		TestHost.sql("delete from EMM_ComponentBill where SOID in (select OID from EPP_PlanOrder where PlanPlantID = ?)", PLANT);
		TestHost.sql("delete from EPP_PlanOrder where PlanPlantID = ?", PLANT);
		// the reservations that the planned orders' components are saved as
		TestHost.sql("delete from EMM_ReservationHead where OID in (select SOID from EMM_ReservationDtl where PlantID = ?)", PLANT);
		TestHost.sql("delete from EMM_ReservationDtl where PlantID = ?", PLANT);
		TestHost.sql("delete from EPP_MRPList where PlantID = ?", PLANT);
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	static void sql(String sql, Object... parameters) throws Throwable {
		TestHost.sql(sql, parameters);
	}

	/** a client setting that the run finds by its code: inserted unless the database has one of that code already */
	static void setting(String table, String columns, long oid, String code, Object... values) throws Throwable {
		Object[] parameters = new Object[values.length + 4];
		parameters[0] = oid;
		parameters[1] = oid;
		parameters[2] = code;
		System.arraycopy(values, 0, parameters, 3, values.length);
		parameters[parameters.length - 1] = code;
		// Each value adds one ", ?" to the select list after the three fixed placeholders, and the
		// column list gets a space after each comma.
		sql("insert into " + table + " (OID, SOID, Code, " + columns.replace(",", ", ")
				+ ") select ?, ?, ?" + ", ?".repeat(values.length) + " from dual where not exists (select 1 from " + table + " where Code = ?)",
				parameters);
	}

	/** the client's MRP settings that a run reads: element texts, plan order parameters, item categories, status objects */
	static void clientSettings() throws Throwable {
		// The offset blocks 100, 120, 140, 160 and 170 do not overlap, so no two settings share an
		// OID.
		String[] elements = { "PP", "PA", "BA", "SB", "AR", "WB", "VC" };
		for (int i = 0; i < elements.length; i++) {
			setting("EPP_MRPElementText", "ClientID,Element,Name", B + 100 + i, elements[i], 0, elements[i], "E" + elements[i]);
			// A translation row is inserted only when its element text row was inserted here.
			// Where an existing code kept its own row, no translation is left pointing at a
			// missing parent.
			sql("insert into EPP_MRPElementText_T (OID, SOID, POID, SrcLangOID, Lang, Name) select ?, ?, ?, ?, 'zh-CN', ? from dual where exists"
					+ " (select 1 from EPP_MRPElementText where OID = ?)", B + 120 + i, B + 100 + i, B + 100 + i, B + 100 + i, "E" + elements[i],
					B + 100 + i);
		}
		String[] orderTypes = { "PE", "VP", "KD", "PR", "LA", "NB" };
		for (int i = 0; i < orderTypes.length; i++) {
			setting("EPP_PlanOrderParameterSet", "ClientID", B + 140 + i, orderTypes[i], 0);
		}
		String[] itemCategories = { "L", "K", "U", "_" };
		for (int i = 0; i < itemCategories.length; i++) {
			setting("EMM_ItemCategory", "ClientID", B + 160 + i, itemCategories[i], 0);
		}
		setting("EGS_SystemObjectType", "BillTableKey", B + 170, "ORH", "EPP_ProductionOrder");
		setting("EGS_SystemObjectType", "BillTableKey", B + 171, "ORI", "EPM_MaintenanceOrderHead");
		setting("EGS_Progress", "Name", B + 172, "LVMS", "MRP");
		sql("insert into BK_PurchasingGroup (OID, SOID, ClientID, Code, Name) values (?, ?, 0, 'PG', 'Group')", B + 173, B + 173);
		// LSF is both a requirement class with NoMRP 0 and a requirement type pointing at that
		// class. The independent requirements and the sale order item use the type.
		sql("insert into EPP_RequirementClass (OID, SOID, ClientID, Code, NoMRP) values (?, ?, 0, 'LSF', 0)", REQUIREMENT_CLASS, REQUIREMENT_CLASS);
		sql("insert into EPP_RequirementType (OID, SOID, ClientID, Code, RequirementClassID) values (?, ?, 0, 'LSF', ?)", REQUIREMENT_TYPE,
				REQUIREMENT_TYPE, REQUIREMENT_CLASS);
		sql("insert into EPP_ItemCategory (OID, SOID, ClientID, Code, IsClassProject) values (?, ?, 0, 'L', 0)", ITEM_CATEGORY, ITEM_CATEGORY);
		sql("insert into EPP_MRPType (OID, SOID, ClientID, Code, MRPForm) values (?, ?, 0, 'PD', 'PD')", MRP_TYPE, MRP_TYPE);
		sql("insert into EPP_BatchType (OID, SOID, ClientID, Code, BatchFunction) values (?, ?, 0, 'EX', 'S')", LOT, LOT);
		sql("insert into BK_Unit (OID, SOID, Code, DecimalRounding) values (?, ?, 'PC', 0)", UNIT, UNIT);
	}

	/** the plant and its two materials in the planning file, made in the plant and bought */
	static void plantAndMaterials() throws Throwable {
		sql("insert into BK_CompanyCode (OID, SOID, Code) values (?, ?, 'C71')", COMPANY, COMPANY);
		// OTHER_PLANT has priority order 0, which is the case the run refuses with the plant's
		// code and name in the message.
		sql("insert into BK_Plant (OID, SOID, ClientID, Code, Name, CompanyCodeID, BOMPriorityOrderID, PlanPeriod) values (?, ?, 0, 'P71', 'Plant',"
				+ " ?, ?, 0), (?, ?, 0, 'P72', 'No priority', ?, 0, 0)", PLANT, PLANT, COMPANY, PRIORITY, OTHER_PLANT, OTHER_PLANT, COMPANY);
		sql("insert into EPP_BOMPriorityOrder (OID, SOID) values (?, ?)", PRIORITY, PRIORITY);
		sql("insert into EPP_BOMPriorityOrderDtl (OID, SOID, POID, BOMUsageID) values (?, ?, ?, ?)", PRIORITY + 100, PRIORITY, PRIORITY, USAGE);
		sql("insert into EPP_SchedulingMarginKey (OID, SOID, ClientID, PlantID, OpeningPeriod, OutstandingPeriod) values (?, ?, 0, ?, 0, 1)",
				MARGIN, MARGIN, PLANT);
		sql("insert into EPP_MRPController (OID, SOID, ClientID, Code, PlantID) values (?, ?, 0, 'MC', ?)", CONTROLLER, CONTROLLER, PLANT);
		// Each pair is a material and its low-level code. The product at level 0 gets purchase
		// type E and the component at level 1 gets F, which the first test reads back as "100 E"
		// and "200 F".
		long[][] materials = { { PRODUCT, 0 }, { COMPONENT, 1 } };
		for (long[] m : materials) {
			sql("insert into BK_Material (OID, SOID, ClientID, Code, Name, BaseUnitID, LowLevelCode, IsVariant, IsConfigurableMaterial) values"
					+ " (?, ?, 0, ?, ?, ?, ?, 0, 0)", m[0], m[0], "M" + m[0], "M" + m[0], UNIT, m[1]);
			sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, Status_MRP, PPMRPTypeID, PPPurType, BatchTypeID,"
					+ " SchedulingMarginKeyID, MRPControllerID, PPSpecialPurTypeID, IsRepetitiveProduction, PPAssemblyScrapRate,"
					+ " PPComponentsScrapRate, PlanningTimeFenceLength, PurchasingGroupID) values (?, ?, ?, ?, 1, ?, ?, ?, ?, ?, 0, 0, 0, 0, 0, 0)",
					m[0] + 100, m[0], m[0], PLANT, MRP_TYPE, m[1] == 0 ? "E" : "F", LOT, MARGIN, CONTROLLER);
			// Both materials start in the planning file with full and net change planning set, so
			// the first test can see the run clear FullChangePlan.
			sql("insert into EPP_MRPPlanProfile (OID, SOID, ClientID, PlantID, MaterialID, FullChangePlan, NetChangePlan, ResetSuggestion,"
					+ " MPSIdentification) values (?, ?, 0, ?, ?, 1, 1, 0, 0)", m[0] + 200, m[0] + 200, PLANT, m[0]);
		}
		// the product's BOM: 2 of the component for 1 (header and engineering change rows share their OID)
		sql("insert into EPP_MaterialBOMHead (OID, SOID, ClientID, MaterialID, BOMType, BOMUsageID, SelectBOM, DocumentNumber, BaseUnitID) values"
				+ " (?, ?, 0, ?, 'M', ?, 1, 'B71', ?)", BOM, BOM, PRODUCT, USAGE, UNIT);
		sql("insert into EPP_MaterialBOMHeader (OID, SOID, POID, BaseQuantity, ValidFromDate, ValidToDate) values (?, ?, ?, 1, 20200101, 99991231)",
				BOM + 1, BOM, BOM);
		sql("insert into EPP_MaterialBOMEngineChange (OID, SOID, POID, BaseQuantity, ValidStartDate, ValidEndDate) values (?, ?, ?, 1, 20200101,"
				+ " 99991231)", BOM + 1, BOM, BOM);
		sql("insert into EPP_MaterialBOMPlantAllocate (OID, SOID, POID, PlantID, LotSizeFrom, LotSizeTo) values (?, ?, ?, ?, 0, 99999999)",
				BOM + 2, BOM, BOM, PLANT);
		// the item category under both names: AssemblyTypeID (as the BOM document reads it) and ItemCategoryID (as the built BOM item does)
		sql("insert into EPP_MaterialBOMDtl (OID, SOID, POID, Sequence, BomItemNo, AssemblyTypeID, ItemCategoryID, SubMaterialID, MaterialID,"
				+ " Quantity, BaseQuantity, BusinessQuantity, BaseUnitID, UnitID, BusinessUnitID, Order2BaseNumerator, Order2BaseDenominator,"
				+ " BaseUnitNumerator, BaseUnitDenominator, IsVirtualAssembly, IsCoProduct, IsProductionRelevnc, ValidBeginDate, ValidStartDate,"
				+ " ValidEndDate) values (?, ?, ?, 1, 10, ?, ?, ?, ?, 2, 2, 2, ?, ?, ?, 1, 1, 1, 1, 0, 0, 1, 20200101, 20200101, 99991231)",
				BOM + 3, BOM, BOM + 1, ITEM_CATEGORY, ITEM_CATEGORY, COMPONENT, COMPONENT, UNIT, UNIT, UNIT);
	}

	/**
	 * The call runs MD01 and writes an MRP list, creating planned orders for the plant. The commit
	 * comes only after a successful run, so a run that throws leaves uncommitted rows for
	 * cleanUp's rollback.
	 */
	static void run(long plant) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PP_MRPRunning_Plant");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("PlantID", plant);
		document.setHeadFieldValue("ProcessingCode", 1);
		document.setHeadFieldValue("CreatMRPListFlag", 1);
		document.setHeadFieldValue("PlanOrderMode", 1); // planned orders, not purchase requisitions
		document.setHeadFieldValue("PurchaseApplyMode", 1);
		context.setPara("TCode", "MD01");
		String function = "com.vellelia.erp.pp.mrp.MRPExecutiveFunction.executive";
		TestHost.call(context, function);
		context.commit();
	}

	@Test
	public void aRequirementOfTheProductGivesPlannedOrdersForItAndItsComponent() throws Throwable {
		clientSettings();
		plantAndMaterials();
		sql("insert into EPP_PlanIndependentRequire (OID, SOID, POID, ClientID, PlantID, MaterialID, RequirementDate, PlannedBaseQuantity,"
				+ " PlannedQuantity, IsMRP, IsActive, PlanIdentify, RequirementTypeID, UnitID, ConsumeIdentify, ConsumptionArea) values (?, ?, ?,"
				+ " 0, ?, ?, 20991231, 100, 100, 1, 1, 1, ?, ?, 0, 0)", B + 50, B + 50, B + 50, PLANT, PRODUCT, REQUIREMENT_TYPE, UNIT);
		run(PLANT);

		// PRODUCT has a lower ID than COMPONENT, so row 0 is the product's order. The component's
		// 200 is 100 x 2.
		DataTable orders = TestHost.query("select MaterialID, PlannedBaseQuantity, PurchaseType from EPP_PlanOrder where PlanPlantID = ? order by"
				+ " MaterialID", PLANT);
		assertEquals(2, orders.size());
		assertEquals("100 E", orders.getNumeric(0, "PlannedBaseQuantity").stripTrailingZeros().toPlainString() + " " + orders.getString(0, "PurchaseType"));
		assertEquals("200 F", orders.getNumeric(1, "PlannedBaseQuantity").stripTrailingZeros().toPlainString() + " " + orders.getString(1, "PurchaseType"));
		DataTable list = TestHost.query("select MaterialID, ReceiptOrRequiremQuantity from EPP_MRPList where PlantID = ? and MRPElementCode in"
				+ " ('PP', 'SB', 'PA') order by MaterialID, ReceiptOrRequiremQuantity", PLANT);
		assertEquals(4, list.size()); // the requirement and the order of each material
		DataTable file = TestHost.query("select count(*) n from EPP_MRPPlanProfile where PlantID = ? and FullChangePlan > 0", PLANT);
		assertEquals(0, file.getInt(0, "n").intValue()); // both planned: the planning file is reset

		// The second run fails before its commit, so nothing of it survives cleanUp's rollback.
		try {
			run(OTHER_PLANT);
			fail("a plant without BOM priority order");
		} catch (Exception e) {
			assertEquals("MRPPLANT003: P72, No priority", e.getMessage());
		}
	}

	/**
	 * This test needs no seeded data. Statistics are summed from the list rows into the map by MRP
	 * element code, and then stored as head fields.
	 */
	@Test
	public void theListsHeadShowsProductionAndPlannedOrdersApart() throws Throwable {
		RichDocument list = MidContextTool.newContextWithDocument(TestHost.context(), "PP_StockAndRequirementList").getRichDocument();
		DataTable rows = list.getDataTable("EPP_StockAndRequirementList");
		for (String[] element : new String[][] { { "FE", "5" }, { "PA", "3" } }) { // a production order of 5, a planned order of 3
			int row = rows.append();
			rows.setString(row, "MRPElementCode", element[0]);
			rows.setString(row, "ReceiptOrRequiremQuantity", element[1]);
		}
		HashMap<String, BigDecimal> totals = new HashMap<String, BigDecimal>();
		GenStockAndRequirementList.dealDaTa4Statistics(list, totals);
		GenStockAndRequirementList.setData4Storage(list, totals);
		// FE and PA are counted apart, so the production order of 5 and the planned order of 3
		// land in separate head fields.
		assertEquals("5 3", list.getHeadFieldValue("ProductionOrderQty") + " " + list.getHeadFieldValue("PlannedOrderQty"));
	}

	@Test
	public void theRequirementsOfAMonthAreMergedIntoOneOrderByAMonthlyLotSize() throws Throwable {
		clientSettings();
		plantAndMaterials();
		// a lot of one month, scheduled backward to the start of the month, in a plant that allows a start in the past
		sql("update EPP_BatchType set Period = 'M', PeriodNumber = 1, SchedulingMethod = 1 where OID = ?", LOT);
		sql("update BK_Plant set IsAllowedPastStartDate = 1 where OID = ?", PLANT);
		String requirement = "insert into EPP_PlanIndependentRequire (OID, SOID, POID, ClientID, PlantID, MaterialID, RequirementDate,"
				+ " PlannedBaseQuantity, PlannedQuantity, IsMRP, IsActive, PlanIdentify, RequirementTypeID, UnitID, ConsumeIdentify, ConsumptionArea)"
				+ " values (?, ?, ?, 0, ?, ?, ?, ?, ?, 1, 1, 1, ?, ?, 0, 0)";
		// Both requirements fall in the same month. The monthly lot merges 100 and 50 into one
		// product order of 150.
		sql(requirement, B + 50, B + 50, B + 50, PLANT, PRODUCT, 20991203, 100, 100, REQUIREMENT_TYPE, UNIT);
		sql(requirement, B + 51, B + 51, B + 51, PLANT, PRODUCT, 20991220, 50, 50, REQUIREMENT_TYPE, UNIT);
		run(PLANT);

		DataTable orders = TestHost.query("select PlannedBaseQuantity from EPP_PlanOrder where PlanPlantID = ? and MaterialID = ?", PLANT, PRODUCT);
		assertEquals(1, orders.size());
		assertEquals("150", orders.getNumeric(0, "PlannedBaseQuantity").stripTrailingZeros().toPlainString());
	}

	@Test
	public void aSaleOrderIsPlannedByTheScheduleLinesOfAnAvailabilityCategory() throws Throwable {
		clientSettings();
		plantAndMaterials();
		sql("insert into ESD_SaleDocumentType (OID, SOID, ClientID, Code, DocumentCategory) values (?, ?, 0, 'OR', 'C')", B + 60, B + 60);
		sql("insert into ESD_ScheduleLineCategory (OID, SOID, ClientID, IsAvailability) values (?, ?, 0, 1), (?, ?, 0, 0)", B + 61, B + 61, B + 62,
				B + 62);
		sql("insert into ESD_SaleOrderHead (OID, SOID, ClientID, DocumentNumber, SaleDocumentTypeID) values (?, ?, 0, 'SO71', ?)", B + 63, B + 63, B + 60);
		sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, MaterialID, PlantID, Quantity, PushedOutboundDeliveryQuantity, Reason4RejectionID,"
				+ " RequirementTypeID, BaseUnitNumerator, BaseUnitDenominator, Distribution, StorageLocationID) values (?, ?, ?, 10, ?, ?, 85, 0, 0, ?, 1, 1,"
				+ " 0, 0)", B + 64, B + 63, B + 63, PRODUCT, PLANT, REQUIREMENT_TYPE);
		// 60 confirmed in a category relevant to availability, 25 in one that is not
		sql("insert into ESD_SaleOrder_ScheduleLineDtl (OID, SOID, POID, Sequence, ScheduleLineCategoryID, ConfirmQuantity, DeliveredQuantity,"
				+ " DeliveryDate) values (?, ?, ?, 1, ?, 60, 0, 20991201), (?, ?, ?, 2, ?, 25, 0, 20991201)", B + 65, B + 63, B + 64, B + 61, B + 66, B + 63,
				B + 64, B + 62);
		// The sale item asks for 85, but only the 60 confirmed in the availability category is
		// planned.
		run(PLANT);

		DataTable orders = TestHost.query("select PlannedBaseQuantity from EPP_PlanOrder where PlanPlantID = ? order by MaterialID", PLANT);
		assertEquals(2, orders.size());
		assertEquals("60", orders.getNumeric(0, "PlannedBaseQuantity").stripTrailingZeros().toPlainString());
		// The component's order is 60 x 2 = 120, so the requirement passed down through the BOM
		// also leaves out the 25.
		assertEquals("120", orders.getNumeric(1, "PlannedBaseQuantity").stripTrailingZeros().toPlainString());
	}
}
