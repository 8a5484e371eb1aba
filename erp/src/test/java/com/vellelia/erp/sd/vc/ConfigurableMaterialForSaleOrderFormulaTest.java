/*
 * Tests the formulas that build and move a configurable material's characteristic grid and develop
 * results between an SD_SaleOrder document and the SD_MaterialVariantConfiguration form. Master
 * data goes straight into the database with OIDs from B to B + 999, which cleanUp clears before
 * and after each test; documents are built in memory with MidContextTool.
 * insertCharacteristic2Grid reads assigned values into the order's grid, and fillVCResult2VCUI
 * copies an order line's develop results into the form. fillVCResult rebuilds the form's results,
 * and fillVCResult2Parent writes them back to the order through the parent context, which each
 * test sets before the call.
 */
package com.vellelia.erp.sd.vc;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The characteristic grid of a sales order line of a configurable material (category 300): a variant material of a
 * document from a purchase order gets the characteristic values assigned to the variant, in their sequence, with
 * their values and added flags; without a plant the grid is left alone.
 */
public class ConfigurableMaterialForSaleOrderFormulaTest {
	/**
	 * Offsets from B: classification +40, characteristics +50 and +51, profile +60, unit +70, BOM
	 * item IDs from +81, BOM priority order +90, and value assignments +101 and +102; all stay
	 * inside the cleanup range.
	 */
	private static final long B = 3_131_008_000L, CATEGORY = B + 1, VARIANT = B + 10, PLANT = B + 20, LINE = B + 30;

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EMM_CategoryType", "BK_Material", "EPP_Mtl_CharValueAssignment", "EPP_MaterialConfigProfile", "BK_Plant",
				"EPP_BOMPriorityOrder" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void variantFromAPurchaseOrderGetsItsAssignedValues() throws Throwable {
		TestHost.sql("insert into EMM_CategoryType (OID, SOID, Code, Name) values (?, ?, '300', '可配置物料')", CATEGORY, CATEGORY);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, IsVariant) values (?, ?, 'TI-V1', '变式', 1)", VARIANT, VARIANT);
		String value = "insert into EPP_Mtl_CharValueAssignment (OID, SOID, ClassificationID, CategoryTypeID, CharacteristicID,"
				+ " CharacteristicValue, IsAdd, Sequence) values (?, ?, ?, ?, ?, ?, ?, ?)";
		// Both assignments hang on the variant through SOID. 红 is inserted first but with Sequence
		// 2, so the grid order 大, 红 comes from Sequence and not from insert order.
		TestHost.sql(value, B + 101, VARIANT, B + 40, CATEGORY, B + 51, "红", 0, 2);
		TestHost.sql(value, B + 102, VARIANT, B + 40, CATEGORY, B + 50, "大", 1, 1);
		String fill = "com.vellelia.erp.sd.vc.ConfigurableMaterialForSaleOrderFormula.insertCharacteristic2Grid";
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_SaleOrder");
		// Marks the document as made from a purchase order, the case this test covers for reading
		// the variant's values.
		context.getRichDocument().setHeadFieldValue("ParentBillKey", "MM_PurchaseOrder");
		DataTable grid = context.getRichDocument().getDataTable("EMM_BillCharacteristic");

		// The arguments are material, plant, category and the order line the grid rows belong to;
		// a plant of 0 leaves the grid empty.
		TestHost.call(context, fill, VARIANT, 0L, CATEGORY, LINE);
		assertEquals(0, grid.size());
		TestHost.call(context, fill, VARIANT, PLANT, CATEGORY, LINE);
		assertEquals(2, grid.size());
		assertEquals(B + 50, grid.getLong(0, "CharacteristicID").longValue());
		assertEquals("大", grid.getString(0, "CharacteristicValue"));
		assertEquals(1, grid.getInt(0, "IsAdd").intValue());
		assertEquals("红", grid.getString(1, "CharacteristicValue"));
		assertEquals(2, grid.getInt(1, "Sequence").intValue());
		// Each row takes POID from the line argument and ParentClassificationID from the
		// assignment's ClassificationID, B + 40.
		assertEquals(LINE, grid.getLong(1, "POID").longValue());
		assertEquals(B + 40, grid.getLong(1, "ParentClassificationID").longValue());
	}

	@Test
	public void configurationFormShowsTheLinesDevelopResultsWithTheirCharacteristics() throws Throwable {
		RichDocumentContext parent = MidContextTool.newContextWithDocument(TestHost.context(), "SD_SaleOrder");
		RichDocument order = parent.getRichDocument();
		DataTable lines = order.getDataTable("ESD_SaleOrderDtl");
		// appendDetail returns the new row's index; in a fresh document that index is 0, which the
		// next line relies on.
		Long line = lines.getLong(order.appendDetail("ESD_SaleOrderDtl"), "OID");
		lines.setLong(0, "MaterialConfigProfileID", B + 60);
		DataTable results = order.getDataTable("ESD_DevelopResult");
		int r = order.appendDetail("ESD_DevelopResult");
		// The result hangs on the line through POID, and its characteristic hangs on the result's
		// OID; the formula follows this chain.
		results.setLong(r, "POID", line);
		results.setLong(r, "MaterialID", VARIANT);
		results.setNumeric(r, "Quantity", new BigDecimal("3"));
		results.setInt(r, "ItemNo", 2);
		DataTable characteristics = order.getDataTable("ESD_ResultCharacteristic");
		int c = order.appendDetail("ESD_ResultCharacteristic");
		characteristics.setLong(c, "POID", results.getLong(r, "OID"));
		characteristics.setLong(c, "CharacteristicID", B + 50);
		characteristics.setString(c, "CharacteristicValue", "大");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_MaterialVariantConfiguration");
		// The form finds the order through the parent context and the order line through
		// MaterialBillDtlID.
		context.setParentContext(parent);
		context.getRichDocument().setHeadFieldValue("MaterialBillDtlID", line);

		TestHost.call(context, "com.vellelia.erp.sd.vc.ConfigurableMaterialForSaleOrderFormula.fillVCResult2VCUI");
		DataTable result = context.getRichDocument().getDataTable("ESD_DevelopResult");
		DataTable resultCharacteristic = context.getRichDocument().getDataTable("ESD_ResultCharacteristic");
		assertEquals(1, result.size());
		assertEquals(VARIANT, result.getLong(0, "MaterialID").longValue());
		// compareTo ignores scale, so 3 and 3.00 compare equal where equals would not.
		assertEquals(0, new BigDecimal("3").compareTo(result.getNumeric(0, "Quantity")));
		assertEquals(2, result.getInt(0, "ItemNo").intValue());
		assertEquals(1, resultCharacteristic.size());
		// The copied characteristic must point at the OID of the copied result in the form.
		assertEquals(result.getLong(0, "OID"), resultCharacteristic.getLong(0, "POID"));
		assertEquals(B + 50, resultCharacteristic.getLong(0, "CharacteristicID").longValue());
		assertEquals("大", resultCharacteristic.getString(0, "CharacteristicValue"));
	}

	@Test
	public void configurationOfAMaterialWithoutBOMKeepsItsRootAndAddedResults() throws Throwable {
		// The profile, the plant and its BOM priority order are the master data fillVCResult reads
		// for the variant; the priority order row carries nothing beyond its key.
		TestHost.sql("insert into EPP_MaterialConfigProfile (OID, SOID, MaterialID, SingLevel, None) values (?, ?, ?, 1, 0)", B + 60, B + 60, VARIANT);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, BOMPriorityOrderID) values (?, ?, 'TI-P', ?)", PLANT, PLANT, B + 90);
		TestHost.sql("insert into EPP_BOMPriorityOrder (OID, SOID) values (?, ?)", B + 90, B + 90);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_MaterialVariantConfiguration");
		RichDocument config = context.getRichDocument();
		for (Object[] value : new Object[][] { { "MaterialID", VARIANT }, { "PlantID", PLANT }, { "MaterialConfigProfileID", B + 60 },
				{ "BusinessQuantity", new BigDecimal("5") }, { "UnitID", B + 70 }, { "MaterialBillDtlID", LINE }, { "SchedulelineDate", 20261219L } }) {
			config.setHeadFieldValue((String) value[0], value[1]);
		}
		// the first row becomes the root; of a BOM item the expansion no longer gives, the added one stays
		DataTable result = config.getDataTable("ESD_DevelopResult");
		for (int isAdd : new int[] { 0, 0, 1 }) {
			int r = config.appendDetail("ESD_DevelopResult");
			// result.size() is read after each append, so the three rows get B + 81, B + 82 and B
			// + 83.
			result.setLong(r, "DevelopResultBOMBillDtlID", B + 80 + result.size());
			result.setInt(r, "IsDevelopResult", isAdd);
		}
		context.setPara("_ChangeCharacteristic", true);

		TestHost.call(context, "com.vellelia.erp.sd.vc.ConfigurableMaterialForSaleOrderFormula.fillVCResult");
		// Of the three rows, only B + 83, the one with IsDevelopResult 1, is kept after the root.
		// The root takes its values from the header: POID from MaterialBillDtlID, quantity from
		// BusinessQuantity 5, unit B + 70, and no BOM item.
		assertEquals(2, result.size());
		assertEquals(1, result.getInt(0, "IsParentMaterial").intValue());
		assertEquals(LINE, result.getLong(0, "POID").longValue());
		assertEquals(VARIANT, result.getLong(0, "MaterialID").longValue());
		assertEquals(0, new BigDecimal("5").compareTo(result.getNumeric(0, "Quantity")));
		assertEquals(B + 70, result.getLong(0, "UnitID").longValue());
		assertEquals(0L, result.getLong(0, "DevelopResultBOMBillDtlID").longValue());
		assertEquals(B + 83, result.getLong(1, "DevelopResultBOMBillDtlID").longValue());
	}

	@Test
	public void configurationGoesBackToTheOrderLineWithItsCharacteristicsAndDevelopResults() throws Throwable {
		TestHost.sql("insert into EPP_MaterialConfigProfile (OID, SOID, MaterialID, None) values (?, ?, ?, 1)", B + 60, B + 60, VARIANT);
		RichDocumentContext parent = MidContextTool.newContextWithDocument(TestHost.context(), "SD_SaleOrder");
		RichDocument order = parent.getRichDocument();
		Long line = order.getDataTable("ESD_SaleOrderDtl").getLong(order.appendDetail("ESD_SaleOrderDtl"), "OID");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_MaterialVariantConfiguration");
		context.setParentContext(parent);
		RichDocument config = context.getRichDocument();
		config.setHeadFieldValue("MaterialBillDtlID", line);
		config.setHeadFieldValue("MaterialConfigProfileID", B + 60);
		DataTable characteristic = config.getDataTable("EMM_BillCharacteristic");
		// The form's characteristic row has no POID; its copy in the order must get the order line
		// as POID.
		characteristic.setLong(config.appendDetail("EMM_BillCharacteristic"), "CharacteristicID", B + 50);
		DataTable result = config.getDataTable("ESD_DevelopResult");
		result.setLong(config.appendDetail("ESD_DevelopResult"), "MaterialID", VARIANT);
		DataTable resultCharacteristic = config.getDataTable("ESD_ResultCharacteristic");
		int c = config.appendDetail("ESD_ResultCharacteristic");
		// The characteristic points at the OID the form gave the new result row.
		resultCharacteristic.setLong(c, "POID", result.getLong(0, "OID"));
		resultCharacteristic.setString(c, "CharacteristicValue", "红");
		context.setPara("_ChangeCharacteristic", true);

		TestHost.call(context, "com.vellelia.erp.sd.vc.ConfigurableMaterialForSaleOrderFormula.fillVCResult2Parent");
		DataTable orderCharacteristic = order.getDataTable("EMM_BillCharacteristic");
		DataTable orderResult = order.getDataTable("ESD_DevelopResult");
		DataTable orderResultCharacteristic = order.getDataTable("ESD_ResultCharacteristic");
		assertEquals(1, orderCharacteristic.size());
		assertEquals(line, orderCharacteristic.getLong(0, "POID"));
		assertEquals(B + 50, orderCharacteristic.getLong(0, "CharacteristicID").longValue());
		assertEquals(1, orderResult.size());
		assertEquals(line, orderResult.getLong(0, "POID"));
		assertEquals(VARIANT, orderResult.getLong(0, "MaterialID").longValue());
		assertEquals(1, orderResultCharacteristic.size());
		assertEquals(orderResult.getLong(0, "OID"), orderResultCharacteristic.getLong(0, "POID"));
		assertEquals("红", orderResultCharacteristic.getString(0, "CharacteristicValue"));
		// Copied characteristics are tagged with the order's form key, SD_SaleOrder.
		assertEquals("SD_SaleOrder", orderResultCharacteristic.getString(0, "ReferenceFormKey"));
	}

	@Test
	public void eachDevelopResultGoesBackToTheOrderWithItsOwnCharacteristics() throws Throwable {
		TestHost.sql("insert into EPP_MaterialConfigProfile (OID, SOID, MaterialID, None) values (?, ?, ?, 1)", B + 60, B + 60, VARIANT);
		RichDocumentContext parent = MidContextTool.newContextWithDocument(TestHost.context(), "SD_SaleOrder");
		RichDocument order = parent.getRichDocument();
		Long line = order.getDataTable("ESD_SaleOrderDtl").getLong(order.appendDetail("ESD_SaleOrderDtl"), "OID");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_MaterialVariantConfiguration");
		context.setParentContext(parent);
		RichDocument config = context.getRichDocument();
		config.setHeadFieldValue("MaterialBillDtlID", line);
		config.setHeadFieldValue("MaterialConfigProfileID", B + 60);
		DataTable result = config.getDataTable("ESD_DevelopResult");
		DataTable resultCharacteristic = config.getDataTable("ESD_ResultCharacteristic");
		for (String value : new String[] { "红", "大" }) { // two results, a characteristic each
			int r = config.appendDetail("ESD_DevelopResult");
			int c = config.appendDetail("ESD_ResultCharacteristic");
			// Each characteristic points at its own result through that result's OID.
			resultCharacteristic.setLong(c, "POID", result.getLong(r, "OID"));
			resultCharacteristic.setString(c, "CharacteristicValue", value);
		}
		context.setPara("_ChangeCharacteristic", true);

		TestHost.call(context, "com.vellelia.erp.sd.vc.ConfigurableMaterialForSaleOrderFormula.fillVCResult2Parent");
		DataTable orderResult = order.getDataTable("ESD_DevelopResult");
		DataTable orderResultCharacteristic = order.getDataTable("ESD_ResultCharacteristic");
		// Clears any filter on the order's characteristic table, so both copied rows count in size
		// and in the loop below.
		orderResultCharacteristic.clearFilter();
		assertEquals(2, orderResult.size());
		assertEquals(2, orderResultCharacteristic.size());
		for (int i = 0; i < 2; i++) {
			// Characteristic row i must belong to result row i, with 红 on the first and 大 on the
			// second, the same order as in the form.
			assertEquals(orderResult.getLong(i, "OID"), orderResultCharacteristic.getLong(i, "POID"));
			assertEquals(i == 0 ? "红" : "大", orderResultCharacteristic.getString(i, "CharacteristicValue"));
		}
	}
}
