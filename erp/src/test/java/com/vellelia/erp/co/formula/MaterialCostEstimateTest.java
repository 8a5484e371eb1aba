/*
 * Tests material cost estimates end to end: fixtures insert the organisation, costing variant,
 * materials and BOMs, then the host's formulas are called and their stored results are queried.
 * organisation and costingVariant must run before any estimate, and materials, or material plus
 * bom, must supply what is costed. Fixture rows take fixed OIDs from B to B+999, while the rows
 * the formulas create get their own OIDs and are found by PLANT. cleanUp clears both kinds before
 * and after each test, so the tests can run in any order.
 */
package com.vellelia.erp.co.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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
 * A material cost estimate with quantity structure (CK11N): a product's estimate takes its BOM component at the
 * component's standard price for the lot size, under the cost element of the component's consumption account; an
 * estimate without a costing variant is refused; the default lot size of an estimate is the material's valuation area's, or 1.
 */
public class MaterialCostEstimateTest {
	/**
	 * Every fixed key is an offset from B. The derived rows used by the fixtures also stay under
	 * B+999 so that cleanUp's range covers them: plant and valuation rows at OID+100 and OID+200,
	 * and BOM rows at bom+1 to bom+3+items.
	 */
	static final long B = 2_031_000_000L, PERIOD_TYPE = B + 1, COMPANY = B + 2, AREA = B + 3, PLANT = B + 4, CURRENCY = B + 5, UNIT = B + 6,
			CHART = B + 7, ACCOUNT = B + 8, VALUATION_CLASS = B + 9, ELEMENT = B + 10, VARIANT = B + 20, VALUATION_VARIANT = B + 21,
			QUANTITY_CONTROL = B + 22, APPLICATION = B + 23, ROUTING_SET = B + 24, PRIORITY = B + 25, USAGE = B + 26, COMPONENT = B + 30,
			PRODUCT = B + 31, ITEM = B + 40, BOM_STATUS = B + 41, BOM = B + 50;
	/**
	 * Each table that receives rows with fixed OIDs; cleanUp deletes from each by the range
	 * B..B+999.
	 */
	static final String[] TABLES = { "BK_PeriodType", "BK_CompanyCode", "BK_ControllingArea", "ECO_Controllingarea_CpyCodeDtl", "BK_Plant",
			"BK_Unit", "EGS_ValuationLevel", "EGS_TransactionKey", "EGS_TransactionKeyAccountHead", "EGS_TransactionKeyAccountDtl",
			"ECO_CostElement", "EGS_EvaluationGroupCode", "ECO_CostingVariant", "ECO_ValuationVariants", "ECO_ValuationVariants_PlantDtl",
			"ECO_QuantityStruControl", "EPP_Application", "EPP_RoutingPrioritySet", "EPP_BOMPriorityOrder", "EPP_BOMPriorityOrderDtl",
			"BK_Material", "EGS_Material_Plant", "EGS_MaterialValuationArea", "EPP_AssemblyType", "EPP_ItemCategory", "EPP_BOMStatus",
			"EPP_MaterialBOMHead", "EPP_MaterialBOMHeader", "EPP_MaterialBOMEngineChange", "EPP_MaterialBOMPlantAllocate",
			"EPP_MaterialBOMDtl", "ECO_DateControl", "ECO_MatEstimateCostCompStruct", "EGS_COACAssignCpyCodeDtl", "ECO_AssignCostCompStruct",
			"ECO_CostComponent", "ECO_CostCompCostElement" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Rolling back first discards work a failed test left uncommitted, so the deletes below
		// run on committed data only.
		TestHost.context().rollback();
		// Rows written by the estimate formulas carry generated OIDs outside B's range, so they
		// are deleted by the plant they belong to.
		TestHost.sql("delete from ECO_MatEstimateCostCompStruct where PlantID = ?", PLANT);
		TestHost.sql("delete from EMM_ChangeMaterialPriceDtl where ItemPlantID = ?", PLANT);
		TestHost.sql("delete from EMM_ChangeMaterialPriceHead where PlantID = ?", PLANT);
		// Detail lines are deleted before their heads because the subquery finds them only through
		// the head's PlantID.
		TestHost.sql("delete from ECO_MaterialEstimateVoucherDtl where SOID in (select OID from ECO_MaterialEstimateVoucherH where PlantID = ?)",
				PLANT);
		TestHost.sql("delete from ECO_MaterialEstimateVoucherH where PlantID = ?", PLANT);
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/**
	 * Short alias so the fixtures below read as plain SQL.
	 */
	static void sql(String sql, Object... parameters) throws Throwable {
		TestHost.sql(sql, parameters);
	}

	/** company, controlling area and plant (valued by plant); the consumption account of the valuation class and its cost element */
	static void organisation() throws Throwable {
		sql("insert into BK_PeriodType (OID, SOID, Code, Name, IsCalendarDependent, PeriodCount) values (?, ?, 'K31', 'Year', 1, 12)", PERIOD_TYPE,
				PERIOD_TYPE);
		sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID, AccountChartID) values (?, ?, 'C31', 'Company', ?, ?)", COMPANY,
				COMPANY, PERIOD_TYPE, CHART);
		sql("insert into BK_ControllingArea (OID, SOID, Code, Name, CurrencyID, PeriodTypeID) values (?, ?, 'CA31', 'Area', ?, ?)", AREA, AREA,
				CURRENCY, PERIOD_TYPE);
		// Links controlling area AREA to company COMPANY.
		sql("insert into ECO_Controllingarea_CpyCodeDtl (OID, SOID, POID, CompanyCodeID) values (?, ?, ?, ?)", B + 11, AREA, AREA, COMPANY);
		sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'P31', 'Plant', ?)", PLANT, PLANT, COMPANY);
		sql("insert into BK_Unit (OID, SOID, Code, Name) values (?, ?, 'PC31', 'Piece')", UNIT, UNIT);
		// the client's valuation level and transaction key GBB, unless the database has them
		Long client = TestHost.context().getClientID();
		// Inserting only when the client has no valuation level yet reuses an existing one.
		// cleanUp later deletes the row only if it was inserted here with OID B+12.
		sql("insert into EGS_ValuationLevel (OID, SOID, ClientID, IsPlantValuationLevel) select ?, ?, ?, 1 from dual where not exists (select 1"
				+ " from EGS_ValuationLevel where ClientID = ?)", B + 12, B + 12, client, client);
		sql("insert into EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount) select ?, ?, 'GBB', 1 from dual where not exists (select 1"
				+ " from EGS_TransactionKey where Code = 'GBB')", B + 13, B + 13);
		// GBB may already exist with an OID outside B's range, so its OID is read back rather than
		// assumed to be B+13.
		long gbb = TestHost.query("select OID from EGS_TransactionKey where Code = 'GBB'").getLong(0, "OID");
		sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, AccountChartID, TransactionKeyID, IsGeneralModifiesIndictor,"
				+ " IsValuationClassIndictor) values (?, ?, ?, ?, 1, 1)", B + 14, B + 14, CHART, gbb);
		// Account determination for GBB/VBR: VALUATION_CLASS maps to ACCOUNT, and the cost element
		// below maps ACCOUNT to ELEMENT. This chain is how the estimate line gets CostElementID
		// ELEMENT.
		sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, GeneralModifyCode, ValuationClassID, DebitAccountID, CreditAccountID) values"
				+ " (?, ?, ?, 'VBR', ?, ?, ?)", B + 15, B + 14, B + 14, VALUATION_CLASS, ACCOUNT, ACCOUNT);
		sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, Name, AccountID, ControllingAreaID, IsPrimaryCostEle) values (?, ?, '5002',"
				+ " '5002', 'Consumption', ?, ?, 1)", ELEMENT, ELEMENT, ACCOUNT, AREA);
		sql("insert into EGS_EvaluationGroupCode (OID, SOID, ValuationAreaID, ValuationGroupCode) values (?, ?, ?, '1')", B + 16, B + 16, PLANT);
	}

	/** the costing variant: valuation by standard price (strategy 2) in the plant, BOMs of the usage its application allows */
	static void costingVariant() throws Throwable {
		// The variant links to quantity control QUANTITY_CONTROL, which links to application
		// APPLICATION, then priority order PRIORITY, then usage USAGE. USAGE is the usage the BOM
		// head is stored with.
		sql("insert into ECO_CostingVariant (OID, SOID, Code, Name, QtyStructControlID, ValuationVariantID) values (?, ?, 'PPC31', 'Standard',"
				+ " ?, ?)", VARIANT, VARIANT, QUANTITY_CONTROL, VALUATION_VARIANT);
		sql("insert into ECO_ValuationVariants (OID, SOID, Code, MtlStrategy1) values (?, ?, 'VV31', 2)", VALUATION_VARIANT, VALUATION_VARIANT);
		// Ties the valuation variant to PLANT.
		sql("insert into ECO_ValuationVariants_PlantDtl (OID, SOID, POID, PlantID) values (?, ?, ?, ?)", B + 27, VALUATION_VARIANT,
				VALUATION_VARIANT, PLANT);
		sql("insert into ECO_QuantityStruControl (OID, SOID, BOMApplicationID, RoutingSelectionID) values (?, ?, ?, ?)", QUANTITY_CONTROL,
				QUANTITY_CONTROL, APPLICATION, ROUTING_SET);
		sql("insert into EPP_Application (OID, SOID, BOMPriorityOrderID, IsCostAccount, IsMRP, IsPlanOrder, IsWorkPlan, IsOrder, IsSummary,"
				+ " IsSaleOrder) values (?, ?, ?, 1, 0, 0, 0, 0, 0, 0)", APPLICATION, APPLICATION, PRIORITY);
		sql("insert into EPP_RoutingPrioritySet (OID, SOID) values (?, ?)", ROUTING_SET, ROUTING_SET);
		sql("insert into EPP_BOMPriorityOrder (OID, SOID) values (?, ?)", PRIORITY, PRIORITY);
		sql("insert into EPP_BOMPriorityOrderDtl (OID, SOID, POID, BOMUsageID) values (?, ?, ?, ?)", B + 28, PRIORITY, PRIORITY, USAGE);
	}

	/** the component bought at a standard price of 12.50, the product made of 3 of it */
	static void materials() throws Throwable {
		// The second value is the price in hundredths: 1250 gives 12.50 for the component, and 0
		// for the product. A price above 0 sets PPPurType F, otherwise E.
		long[][] materials = { { COMPONENT, 1250 }, { PRODUCT, 0 } };
		for (long[] m : materials) {
			sql("insert into BK_Material (OID, SOID, Code, Name, BaseUnitID) values (?, ?, ?, ?, ?)", m[0], m[0], "M" + m[0], "M" + m[0], UNIT);
			sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, PPPurType, PPAssemblyScrapRate, PPComponentsScrapRate) values (?, ?, ?,"
					+ " ?, ?, 0, 0)", m[0] + 100, m[0], m[0], PLANT, m[1] > 0 ? "F" : "E");
			// m[1] / 100.0 turns 1250 into the standard price 12.5 per price quantity 1.
			sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, CompanyCodeID, ValuationClassID, PriceType, StandardPrice,"
					+ " PriceQuantity, Status_FI, ValuationTypeID) values (?, ?, ?, ?, ?, 'S', ?, 1, 1, 0)", m[0] + 200, m[0], PLANT, COMPANY, VALUATION_CLASS,
					m[1] / 100.0);
		}
		sql("insert into EPP_AssemblyType (OID, SOID, Code) values (?, ?, 'L')", ITEM, ITEM);
		sql("insert into EPP_ItemCategory (OID, SOID, Code, IsMaterial, IsPositive, IsStockManage, IsClassProject) values (?, ?, 'L', 1, 1, 1, 0)",
				ITEM, ITEM);
		sql("insert into EPP_BOMStatus (OID, SOID, Code, IsCostAccount, IsMRP, IsPlanOrder, IsWorkPlan, IsOrder, IsSummary, IsSaleOrder) values"
				+ " (?, ?, 'S31', 1, 1, 1, 1, 1, 1, 1)", BOM_STATUS, BOM_STATUS);
		sql("insert into EPP_MaterialBOMHead (OID, SOID, MaterialID, BOMType, BOMUsageID, SelectBOM, DocumentNumber, BaseUnitID) values (?, ?, ?,"
				+ " 'M', ?, 1, 'B31', ?)", BOM, BOM, PRODUCT, USAGE, UNIT);
		// header and engineering change rows share their OID
		sql("insert into EPP_MaterialBOMHeader (OID, SOID, POID, BOMStatusID, BaseQuantity, ValidFromDate, ValidToDate) values (?, ?, ?, ?, 1,"
				+ " 20260101, 99991231)", BOM + 1, BOM, BOM, BOM_STATUS);
		sql("insert into EPP_MaterialBOMEngineChange (OID, SOID, POID, BOMStatusID, BaseQuantity, ValidStartDate, ValidEndDate) values (?, ?, ?,"
				+ " ?, 1, 20260101, 99991231)", BOM + 1, BOM, BOM, BOM_STATUS);
		sql("insert into EPP_MaterialBOMPlantAllocate (OID, SOID, POID, PlantID, LotSizeFrom, LotSizeTo) values (?, ?, ?, ?, 0,"
				+ " 99999999)", BOM + 2, BOM, BOM,
				PLANT);
		// Single item: 3 of COMPONENT per header base quantity 1, with every unit conversion 1/1.
		sql("insert into EPP_MaterialBOMDtl (OID, SOID, POID, Sequence, BomItemNo, AssemblyTypeID, ItemCategoryID, SubMaterialID, MaterialID,"
				+ " Quantity, BaseQuantity, BusinessQuantity, BaseUnitID, UnitID, BusinessUnitID, Order2BaseNumerator, Order2BaseDenominator,"
				+ " BaseUnitNumerator, BaseUnitDenominator, IsProductionRelevnc, ValidBeginDate, ValidStartDate, ValidEndDate) values (?, ?, ?, 1,"
				+ " 10, ?, ?, ?, ?, 3, 3, 3, ?, ?, ?, 1, 1, 1, 1, 1, 20260101, 20260101, 99991231)", BOM + 3, BOM, BOM + 1, ITEM, ITEM, COMPONENT,
				COMPONENT, UNIT, UNIT, UNIT);
	}

	/** a material of the plant at a standard price in a valuation class (bought when it has a price, else made) */
	static void material(long material, String code, int price, long valuationClass) throws Throwable {
		// Unlike materials(), the price is passed as a whole amount and written as it is.
		sql("insert into BK_Material (OID, SOID, Code, Name, BaseUnitID) values (?, ?, ?, ?, ?)", material, material, code, code, UNIT);
		sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, PPPurType, PPAssemblyScrapRate, PPComponentsScrapRate) values (?, ?, ?, ?, ?, 0,"
				+ " 0)", material + 100, material, material, PLANT, price > 0 ? "F" : "E");
		sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, CompanyCodeID, ValuationClassID, PriceType, StandardPrice, PriceQuantity,"
				+ " Status_FI, ValuationTypeID) values (?, ?, ?, ?, ?, 'S', ?, 1, 1, 0)", material + 200, material, PLANT, COMPANY, valuationClass, price);
	}

	/** the product's BOM (its header and engineering change rows share their OID): items of { component, quantity } */
	static void bom(long bom, long product, long[][] items) throws Throwable {
		sql("insert into EPP_MaterialBOMHead (OID, SOID, MaterialID, BOMType, BOMUsageID, SelectBOM, DocumentNumber, BaseUnitID) values (?, ?, ?, 'M', ?,"
				+ " 1, ?, ?)", bom, bom, product, USAGE, "B" + bom, UNIT);
		sql("insert into EPP_MaterialBOMHeader (OID, SOID, POID, BOMStatusID, BaseQuantity, ValidFromDate, ValidToDate) values (?, ?, ?, ?, 1, 20260101,"
				+ " 99991231)", bom + 1, bom, bom, BOM_STATUS);
		sql("insert into EPP_MaterialBOMEngineChange (OID, SOID, POID, BOMStatusID, BaseQuantity, ValidStartDate, ValidEndDate) values (?, ?, ?, ?, 1,"
				+ " 20260101, 99991231)", bom + 1, bom, bom, BOM_STATUS);
		sql("insert into EPP_MaterialBOMPlantAllocate (OID, SOID, POID, PlantID, LotSizeFrom, LotSizeTo) values (?, ?, ?, ?, 0, 99999999)", bom + 2, bom,
				bom, PLANT);
		// Item i takes OID bom+3+i, sequence i+1 and item number 10*(i+1). A BOM therefore uses
		// OIDs bom to bom+2+items.length; B+600 uses B+600..B+603 and B+610 uses B+610..B+614.
		for (int i = 0; i < items.length; i++) {
			sql("insert into EPP_MaterialBOMDtl (OID, SOID, POID, Sequence, BomItemNo, AssemblyTypeID, ItemCategoryID, SubMaterialID, MaterialID, Quantity,"
					+ " BaseQuantity, BusinessQuantity, BaseUnitID, UnitID, BusinessUnitID, Order2BaseNumerator, Order2BaseDenominator, BaseUnitNumerator,"
					+ " BaseUnitDenominator, IsProductionRelevnc, ValidBeginDate, ValidStartDate, ValidEndDate) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
					+ " ?, ?, 1, 1, 1, 1, 1, 20260101, 20260101, 99991231)", bom + 3 + i, bom, bom + 1, i + 1, 10 * (i + 1), ITEM, ITEM, items[i][0], items[i][0],
					items[i][1], items[i][1], items[i][1], UNIT, UNIT, UNIT);
		}
	}

	/**
	 * Fills the head of a new estimate document, runs the estimate formula, commits, and returns
	 * the number the formula gives back.
	 */
	static long estimate(long material, long variant) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MaterialCostEstimateWithQuantityStructrue");
		RichDocument document = context.getRichDocument();
		// Lot size 10 and dates in yyyymmdd form; all dates fall inside the BOM validity that
		// starts 20260101.
		Object[][] fields = { { "MaterialID", material }, { "PlantID", PLANT }, { "CostingVariantID", variant }, { "CostingVersion", 1 },
				{ "LotSize", 10 }, { "CostingValidDateFrom", 20261101 }, { "CostingValidDateTo", 20261231 }, { "QtyStructrueDate", 20261101 },
				{ "ValuationDate", 20261101 }, { "BOMUsageID", USAGE } };
		for (Object[] field : fields) {
			document.setHeadFieldValue((String) field[0], field[1]);
		}
		String function = "com.vellelia.erp.co.formula.CostCenterFormula.materialEstimate";
		Object estimate = TestHost.call(context, function);
		// Commits the context before the result is returned; the tests then query the stored
		// voucher through TestHost.
		context.commit();
		// The tests use this value as the OID of the ECO_MaterialEstimateVoucherH row.
		return ((Number) estimate).longValue();
	}

	@Test
	public void theProductCostsItsComponentsAtTheirPriceAndAnEstimateNeedsACostingVariant() throws Throwable {
		organisation();
		costingVariant();
		materials();
		long estimate = estimate(PRODUCT, VARIANT);

		DataTable head = TestHost.query("select EstimateMaterialID, MaterialPrice from ECO_MaterialEstimateVoucherH where OID = ?", estimate);
		assertEquals(PRODUCT, head.getLong(0, "EstimateMaterialID").longValue());
		// Three components at 12.50 each give 3 × 12.50 = 37.50 per product, even though the lot
		// is 10.
		assertEquals("37.5", head.getNumeric(0, "MaterialPrice").stripTrailingZeros().toPlainString()); // for one of 10
		// No cost component structure is assigned in this test, so no split rows are written for
		// the plant.
		assertEquals(0, TestHost.query("select count(*) n from ECO_MatEstimateCostCompStruct where PlantID = ?", PLANT).getInt(0, "n").intValue());
		DataTable lines = TestHost.query("select MaterialID, CostElementID, Quantity, TotalMoney from ECO_MaterialEstimateVoucherDtl where SOID = ?",
				estimate);
		assertEquals(1, lines.size());
		assertEquals(COMPONENT, lines.getLong(0, "MaterialID").longValue());
		assertEquals(ELEMENT, lines.getLong(0, "CostElementID").longValue());
		// Lot 10 × 3 per product gives 30 components, and 30 × 12.50 gives 375.
		assertEquals("30 375", lines.getNumeric(0, "Quantity").stripTrailingZeros().toPlainString() + " "
				+ lines.getNumeric(0, "TotalMoney").stripTrailingZeros().toPlainString());

		try {
			// Variant 0 must throw; the formula's message is compared as it is.
			estimate(PRODUCT, 0);
			fail("an estimate without costing variant");
		} catch (Exception e) {
			assertEquals("没有指定成本核算变式", e.getMessage());
		}
	}

	/**
	 * In a plant with a cost component structure (location 1 material 5000-5999, 2 other 6000-6999) the estimate writes each
	 * material's split (IsSubCost 0 and 1), a made material's taking its components' splits weighted; once the price update has
	 * released the estimates, the standard cost estimate's component query lists the product's split for the lot asked for.
	 */
	@Test
	public void theEstimateSplitsTheCostsByComponentAndTheReleasedSplitIsListed() throws Throwable {
		organisation();
		costingVariant();
		// r1 and r2 are bought, s1 is made from 2 of r1, and p1 is made from 1 of s1 plus 1 of r2.
		// structure is the cost component structure assigned below.
		long r1 = B + 301, r2 = B + 302, s1 = B + 303, p1 = B + 304, structure = B + 700;
		// Gives the controlling area the chart that the cost element ranges below are defined
		// under.
		sql("update BK_ControllingArea set AccountChartID = ? where OID = ?", CHART, AREA);
		sql("insert into EGS_COACAssignCpyCodeDtl (OID, SOID, CompanyCodeID, ControllingAreaID) values (?, ?, ?, ?)", B + 17, B + 17, COMPANY, AREA);
		// valuation classes B+310 (material, 5101) and B+311 (other, 6101)
		for (int i = 0; i < 2; i++) {
			sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, GeneralModifyCode, ValuationClassID, DebitAccountID, CreditAccountID) values"
					+ " (?, ?, ?, 'VBR', ?, ?, ?)", B + 316 + i, B + 14, B + 14, B + 310 + i, B + 312 + i, B + 312 + i);
			sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, Name, AccountID, ControllingAreaID, IsPrimaryCostEle) values (?, ?, ?, ?, ?, ?, ?,"
					+ " 1)", B + 314 + i, B + 314 + i, i == 0 ? "5101" : "6101", i == 0 ? "5101" : "6101", "E" + i, B + 312 + i, AREA);
		}
		sql("insert into EPP_AssemblyType (OID, SOID, Code) values (?, ?, 'L')", ITEM, ITEM);
		sql("insert into EPP_ItemCategory (OID, SOID, Code, IsMaterial, IsPositive, IsStockManage, IsClassProject) values (?, ?, 'L', 1, 1, 1, 0)",
				ITEM, ITEM);
		sql("insert into EPP_BOMStatus (OID, SOID, Code, IsCostAccount, IsMRP, IsPlanOrder, IsWorkPlan, IsOrder, IsSummary, IsSaleOrder) values"
				+ " (?, ?, 'S31', 1, 1, 1, 1, 1, 1, 1)", BOM_STATUS, BOM_STATUS);
		// r1 costs 4 and r2 costs 3. s1 and p1 have price 0, so they are made.
		material(r1, "R1", 4, B + 310);
		material(r2, "R2", 3, B + 311);
		material(s1, "S1", 0, B + 310);
		material(p1, "P1", 0, B + 310);
		bom(B + 600, s1, new long[][] { { r1, 2 } });
		bom(B + 610, p1, new long[][] { { s1, 1 }, { r2, 1 } });
		sql("insert into ECO_AssignCostCompStruct (OID, SOID, CompanyCodeID, PlantID, CostingVariantID, StartDate, CostCompStructureID) values (?, ?, ?,"
				+ " ?, ?, 20260101, ?)", B + 701, B + 701, COMPANY, PLANT, VARIANT, structure);
		// i + 4 + "000" adds before it concatenates: location 1 gets 5000..5999 and location 2
		// gets 6000..6999. IsMaterial 2 - i gives 1, then 0.
		for (int i = 1; i <= 2; i++) {
			sql("insert into ECO_CostComponent (OID, SOID, CostCompStructureID, LocationNo, IsMaterial, Name) values (?, ?, ?, ?, ?, ?)", B + 710 + i,
					B + 710 + i, structure, i, 2 - i, i == 1 ? "Material" : "Other");
			sql("insert into ECO_CostCompCostElement (OID, SOID, AccountChartID, FromCodeRange, ToCodeRange, OriginalGroupID) values (?, ?, ?, ?, ?, 0)",
					B + 720 + i, B + 710 + i, CHART, i + 4 + "000", i + 4 + "999");
		}
		long estimate = estimate(p1, VARIANT);

		// Lists the split rows of every estimate that has a row in PLANT, one text per row:
		// material code (or '-'), IsSubCost, and both component totals as integers. ORDER BY 1
		// sorts the texts so the expected string is fixed.
		DataTable rows = TestHost.query("select concat(coalesce(m.Code, '-'), ' ', c.IsSubCost, ' ', cast(c.CompTotalCost1 as signed), '/',"
				+ " cast(c.CompTotalCost2 as signed)) r from ECO_MatEstimateCostCompStruct c left join BK_Material m on m.OID = c.MaterialID where c.SOID in"
				+ " (select SOID from ECO_MatEstimateCostCompStruct where PlantID = ?) order by 1", PLANT);
		StringBuilder split = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			split.append(rows.getString(i, "r")).append(';');
		}
		// For lot 10: R1 costs 10 × 4 = 40 in location 1. S1 needs 2 of R1 each, so 10 × 2 × 4 =
		// 80. R2 costs 10 × 3 = 30 in location 2 through element 6101. P1 takes S1's 80 plus R2's
		// 30. Each appears once with IsSubCost 0 and once with 1.
		assertEquals("P1 0 80/30;P1 1 80/30;R1 0 40/0;R1 1 40/0;R2 0 0/30;R2 1 0/30;S1 0 80/0;S1 1 80/0;", split.toString());

		// Saves the estimate voucher, then runs price marking and then price update, in that
		// order, for period 2026/11 of COMPANY and PLANT. The remaining arguments are left at 0.
		TestHost.host().call("CO_MaterialEstimateVoucher", estimate, "com.vellelia.erp.co.cca.MaterialCostEstimateWithQuantityStructrue.SavematerialEstimate",
				new Object[0]);
		for (String release : new String[] { "materialPriceMarking_Asynchronization", "materialPriceUpdate_Asynchronization" }) {
			TestHost.host().call("CO_MaterialPriceUpdateResult", null, "com.vellelia.erp.co.formula.CostCenterFormula." + release,
					new Object[] { 2026, 11, COMPANY, PLANT, 0L, 0L, 0, 0 });
		}
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_StaCostEstimCostComposition_Rpt");
		// Queries p1's component split at 20261115, inside the released period, for a lot of 10.
		TestHost.call(context, "com.vellelia.erp.co.formula.StandardCostEstimateRefFormula.costCompQuery", PLANT, p1, VARIANT, 20261115L, 0,
				new BigDecimal(10));
		DataTable listed = context.getRichDocument().getDataTable("ECO_StaCostEstimCostComposition_Rpt");
		assertEquals(1, listed.size());
		// A lot of 10 gives the same 80/30 as P1's split above.
		assertEquals(p1 + " 80 30", listed.getLong(0, "MaterialID") + " " + listed.getNumeric(0, "CompTotalCost1").intValue() + " "
				+ listed.getNumeric(0, "CompTotalCost2").intValue());
	}

	@Test
	public void theSaleOrderItemEstimateTakesItsDatesFromTheDateControl() throws Throwable {
		// The date control test needs only the plant row.
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (?, ?, 'P31', 'Plant')", PLANT, PLANT);
		// valid from the first day of next year to its last day
		TestHost.sql("insert into ECO_DateControl (OID, SOID, CostingValidDateFrom, CostingValidDateTo, QtyStructrueDate, ValuationDate) values (?, ?, 'J',"
				+ " 'K', 'J', 'J')", B + 60, B + 60);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_SaleOrderItemCostEstimate");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("PlantID", PLANT);
		// Applies date control B+60 to the document's head.
		TestHost.call(context, "com.vellelia.erp.co.formula.CostCenterFormula.materialEstimateSetDefaultValue", B + 60);
		DataTable head = document.getDataTable("ECO_SaleOrderItemCostEstimate");
		long from = head.getLong(0, "CostingValidDateFrom");
		// from / 10000 * 10000 keeps only the year, and +101 makes it the first of January:
		// 20270101 passes and 20271101 fails.
		assertEquals(from / 10000 * 10000 + 101, from);
		// yyyy0101 + 1130 gives yyyy1231, the last day of the same year.
		assertEquals(from + 1130, head.getLong(0, "CostingValidDateTo").longValue());
	}

	@Test
	public void theBatchEstimateCostsEachMaterialOfThePlant() throws Throwable {
		organisation();
		costingVariant();
		materials();
		sql("update EGS_MaterialValuationArea set Status_CO = 1 where OID between ? and ?", B, B + 999);
		sql("update BK_Material set Enable = 1 where OID between ? and ?", B, B + 999);
		// a third bought material, of a valuation class without consumption account: refused
		sql("insert into BK_Material (OID, SOID, Code, Name, BaseUnitID, Enable) values (?, ?, 'M32', 'M32', ?, 1)", B + 32, B + 32, UNIT);
		sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, PPPurType) values (?, ?, ?, ?, 'F')", B + 132, B + 32, B + 32, PLANT);
		sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, CompanyCodeID, ValuationClassID, PriceType, StandardPrice, PriceQuantity,"
				+ " Status_FI, Status_CO, ValuationTypeID) values (?, ?, ?, ?, ?, 'S', 4, 1, 1, 1, 0)", B + 232, B + 32, PLANT, COMPANY, B + 99);
		// Head fields are passed as name/value pairs with the same values estimate() sets, minus
		// the material and BOM usage.
		RichDocument document = ConsolidationFixture.callOnNewDocument("CO_MaterialBatchCostEstimateWithQuantityStructrue",
				"com.vellelia.erp.co.formula.CostCenterFormula.materialBatchEstimate", "PlantID", PLANT, "CostingVariantID", VARIANT, "CostingVersion", 1,
				"LotSize", 10, "CostingValidDateFrom", 20261101, "CostingValidDateTo", 20261231, "QtyStructrueDate", 20261101, "ValuationDate", 20261101);
		// A TreeMap keyed by MaterialID fixes the order: B+30, B+31, B+32.
		Map<Object, String> results = new TreeMap<Object, String>();
		for (Map<String, Object> row : ConsolidationFixture.shownRows(document, "Table0_CO_MaterialBatchEstima")) {
			results.put(row.get("MaterialID"), row.get("Result") + " " + row.get("MaterialPrice") + " " + row.get("Reason"));
		}
		// Costed materials show Result 1 with their price: 12.5 for the component and 37.5 for the
		// product. M32 shows 0 with price 0 and the formula's reason, compared as it is.
		assertEquals("{" + COMPONENT + "=1 12.5 , " + PRODUCT + "=1 37.5 , " + (B + 32) + "=0 0 物料 M32在菜单: 事务码:GBB}", results.toString());
	}

	@Test
	public void theReorganizationDeletesTheEstimatesStillBeingCostedAndKeepsTheReleased() throws Throwable {
		organisation();
		materials();
		// The future period 2026/12 matches the fiscal period of both estimates inserted below.
		sql("update EGS_MaterialValuationArea set Status_CO = 1, Future_FiscalYear = 2026, Future_FiscalPeriod = 12 where OID between ? and ?", B, B + 999);
		// the product's estimate is still costed (KA), the component's released (FR)
		sql("insert into ECO_MaterialEstimateVoucherH (OID, SOID, PlantID, EstimateMaterialID, EstimateType, FiscalYear, FiscalPeriod, IsValID, CostStatus,"
				+ " CostingVersion) values (?, ?, ?, ?, '0', 2026, 12, 1, 'KA', 1), (?, ?, ?, ?, '0', 2026, 12, 1, 'FR', 1)", B + 70, B + 70, PLANT,
				PRODUCT, B + 71, B + 71, PLANT, COMPONENT);
		RichDocument document = ConsolidationFixture.callOnNewDocument("CO_MaterialEstimateReorganization",
				"com.vellelia.erp.co.formula.CostCenterFormula.MaterialEstimateReorganization", "PlantID", PLANT, "IsNotInMaterialData", 1, "IsRunTest", 0);

		List<Map<String, Object>> rows = ConsolidationFixture.shownRows(document, "Table0_CO_MaterialEstimateReo");
		// Only the product's KA estimate is listed.
		assertEquals(1, rows.size());
		assertEquals(PRODUCT + " KA", rows.get(0).get("EstimateMaterialID") + " " + rows.get(0).get("CostStatus"));
		// The head left in the plant is the component's released estimate.
		assertEquals(COMPONENT, TestHost.query("select EstimateMaterialID from ECO_MaterialEstimateVoucherH where PlantID = ?", PLANT)
				.getLong(0, "EstimateMaterialID").longValue());
	}

	@Test
	public void theDefaultLotSizeIsTheValuationAreasOrOne() throws Throwable {
		// LostOfSize is 50 for the product and 0 for the component; material B+32 gets no
		// valuation row at all.
		sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, LostOfSize) values (?, ?, ?, 50), (?, ?, ?, 0)", B + 240, PRODUCT, PLANT, B + 241,
				COMPONENT, PLANT);
		String lotSize = "com.vellelia.erp.co.formula.StandardCostEstimateRefFormula.genDefLotSize";
		// A stored lot size above 0 is returned as it is.
		assertEquals(50, ((BigDecimal) TestHost.call(lotSize, PLANT, PRODUCT)).intValueExact());
		// A stored lot size of 0 falls back to 1.
		assertEquals(BigDecimal.ONE, TestHost.call(lotSize, PLANT, COMPONENT));
		// With no valuation row for the material, the result is also 1.
		assertEquals(BigDecimal.ONE, TestHost.call(lotSize, PLANT, B + 32));
	}
}
