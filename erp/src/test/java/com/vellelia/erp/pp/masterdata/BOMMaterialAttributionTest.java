/*
 * These tests drive material BOM formulas on documents built with MidContextTool over TestHost's
 * shared context, and read the outcome back through SQL or a thrown message. cleanUp runs before
 * and after each test. It first rolls back the shared context, so rows a failing call wrote but
 * never committed are dropped. It then deletes by the fixed IDs the tests use. The attribution
 * rows are found by material rather than by OID, since the formula assigns their OIDs itself.
 */
package com.vellelia.erp.pp.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** A new material BOM records its material and first plant allocation (MaterialBOMFormula.insertBOMMaterialDataToBOMAttributionByAddNewBOM);
 * the plants ticked in the plant allocation dialog join their BOMs (insertDataToEPP_MaterialBOMPlantAllocate); a BOM whose
 * component has a BOM of the same group is not saved (checkMaterialBOMSaveandCalculatorLowLevelCode). */
public class BOMMaterialAttributionTest {
	/**
	 * The IDs sit near two billion, far from ordinary data. MATERIAL, PLANT and BOM use offsets 1
	 * to 3, and the second test's rows use B+5 through B+11.
	 */
	static final long B = 2_056_000_000L, MATERIAL = B + 1, PLANT = B + 2, BOM = B + 3;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		// The attribution rows are written by the formula under OIDs it chooses, so they can only
		// be found through the material.
		TestHost.sql("delete from EPP_BOMMaterialAttribution where AttributionMaterialID = ?", MATERIAL);
		TestHost.sql("delete from EPP_MaterialBOMPlantAllocate where SOID between ? and ?", BOM, BOM + 1);
		TestHost.sql("delete from EPP_MaterialBOMHead where OID between ? and ?", BOM, BOM + 1);
		for (String table : new String[] { "BK_Material", "EGS_Material_Plant", "EPP_AssemblyType", "EPP_MaterialBOMHead", "EPP_MaterialBOMPlantAllocate",
				"EPP_MaterialBOMDtl" }) {
			// Range B+5..B+11 covers every row the second test inserts in these tables; BOM and
			// BOM+1 are handled by the two deletes above.
			TestHost.sql("delete from " + table + " where OID between ? and ?", B + 5, B + 11);
		}
	}

	@Test
	public void aNewBOMIsRecordedAsTheOnlyRowOfItsDocument() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PP_MaterialBOM");
		RichDocument bom = context.getRichDocument();
		bom.setHeadFieldValue("BOMType", "M");
		bom.setHeadFieldValue("MaterialID", MATERIAL);
		bom.setHeadFieldValue("BOMGroup", "TBA");
		DataTable plants = bom.getDataTable("EPP_MaterialBOMPlantAllocate");
		// plants was fetched before appendDetail, yet row 0 set here is the appended allocation
		// row, since both refer to the document's same table.
		bom.appendDetail("EPP_MaterialBOMPlantAllocate");
		plants.setObject(0, "PlantID", PLANT);
		plants.setObject(0, "LotSizeTo", new BigDecimal(99));
		TestHost.call(context, "com.vellelia.erp.pp.masterdata.MaterialBOMFormula.insertBOMMaterialDataToBOMAttributionByAddNewBOM");
		// The subquery counts the attribution rows sharing this row's SOID, so the final 1 shows
		// the row is alone in its document. The cast prints LotSizeTo as 99 without decimals.
		assertEquals(PLANT + " TBA 99 1", TestHost.query("select concat(AttributionPlantID, ' ', BOMGroup, ' ', cast(LotSizeTo as signed), ' ', (select count(*)"
				+ " from EPP_BOMMaterialAttribution d where d.SOID = m.SOID)) from EPP_BOMMaterialAttribution m where AttributionMaterialID = ?", MATERIAL)
				.getString(0, 0));
	}

	@Test
	public void aBOMWhoseComponentHasABOMOfTheSameGroupIsNotSaved() throws Throwable {
		// the component B+6 has a BOM of group TBA with the component B+7
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, IsHasAssembly) values (?, ?, 'TBA', 'Bike', 1), (?, ?, 'TBB', 'Frame', 1),"
				+ " (?, ?, 'TBC', 'Tube', 0)", B + 5, B + 5, B + 6, B + 6, B + 7, B + 7);
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID) values (?, ?, ?, ?), (?, ?, ?, ?)", B + 6, B + 6, B + 6, PLANT,
				B + 7, B + 7, B + 7, PLANT);
		TestHost.sql("insert into EPP_AssemblyType (OID, SOID, ClassProject) values (?, ?, 0)", B + 8, B + 8);
		// B+6 has its own BOM B+9 in group TBA, allocated to PLANT with item B+7. This is the same
		// group the new BOM of B+5 uses, and the new BOM lists B+6 as its item.
		TestHost.sql("insert into EPP_MaterialBOMHead (OID, SOID, MaterialID, BOMType, BOMGroup) values (?, ?, ?, 'M', 'TBA')", B + 9, B + 9, B + 6);
		TestHost.sql("insert into EPP_MaterialBOMPlantAllocate (OID, SOID, POID, PlantID) values (?, ?, ?, ?)", B + 10, B + 9, B + 9, PLANT);
		TestHost.sql("insert into EPP_MaterialBOMDtl (OID, SOID, POID, SubMaterialID, IsRecursionAllow, AssemblyTypeID) values (?, ?, ?, ?, 0, ?)",
				B + 11, B + 9, B + 9, B + 7, B + 8);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PP_MaterialBOM");
		RichDocument bom = context.getRichDocument();
		bom.setHeadFieldValue("BOMType", "M");
		bom.setHeadFieldValue("MaterialID", B + 5);
		bom.setHeadFieldValue("BOMGroup", "TBA");
		bom.appendDetail("EPP_MaterialBOMPlantAllocate");
		bom.getDataTable("EPP_MaterialBOMPlantAllocate").setObject(0, "PlantID", PLANT);
		bom.appendDetail("EPP_MaterialBOMDtl");
		DataTable items = bom.getDataTable("EPP_MaterialBOMDtl");
		items.setObject(0, "SubMaterialID", B + 6);
		items.setObject(0, "AssemblyTypeID", B + 8);
		items.setObject(0, "Assembly_NODB", 1);
		try {
			TestHost.call(context, "com.vellelia.erp.pp.masterdata.MaterialBOMFormula.checkMaterialBOMSaveandCalculatorLowLevelCode");
			fail("the component's BOM is of the same group");
		} catch (Exception e) {
			// The message names the component by its code TBB and its name Frame, joined by an
			// underscore.
			assertEquals("物料TBB_Frame和BOM物料使用同一组,不可以保存", e.getMessage());
		}
	}

	@Test
	public void theTickedPlantsOfTheAllocationDialogAreAddedToTheirBOMsWithTheirLotSizes() throws Throwable {
		// Two bare heads give the dialog rows real BOMs to point at through BOMBillID.
		TestHost.sql("insert into EPP_MaterialBOMHead (OID, SOID, DocumentNumber) values (?, ?, 'B1'), (?, ?, 'B2')", BOM, BOM, BOM + 1, BOM + 1);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PP_BOMPlantAllocate");
		RichDocument dialog = context.getRichDocument();
		DataTable rows = dialog.getDataTable("EPP_BOMPlantAllocate");
		for (long bom : new long[] { BOM, BOM + 1 }) {
			dialog.appendDetail("EPP_BOMPlantAllocate");
			int row = rows.size() - 1;
			rows.setObject(row, "HasSelect", bom == BOM ? 1 : 0); // the second is not ticked
			rows.setObject(row, "BOMBillID", bom);
			rows.setObject(row, "PlantID", PLANT);
			rows.setObject(row, "LotSizeFrom", new BigDecimal(5));
			rows.setObject(row, "LotSizeTo", new BigDecimal(99));
		}
		TestHost.call(context, "com.vellelia.erp.pp.masterdata.MaterialBOMFormula.insertDataToEPP_MaterialBOMPlantAllocate");
		// The call's writes are committed before the query reads them, and cleanUp later deletes
		// them by SOID.
		TestHost.context().commit();
		DataTable plants = TestHost.query("select SOID, PlantID, cast(LotSizeFrom as signed) f, cast(LotSizeTo as signed) t from"
				+ " EPP_MaterialBOMPlantAllocate where SOID between ? and ?", BOM, BOM + 1);
		// Only the ticked row for BOM becomes an allocation, and it keeps the dialog's lot sizes 5
		// and 99. The unticked row for BOM+1 adds nothing.
		assertEquals(1, plants.size());
		assertEquals(BOM + " " + PLANT + " 5 99", plants.getLong(0, "SOID") + " " + plants.getLong(0, "PlantID") + " " + plants.getLong(0, "f") + " "
				+ plants.getLong(0, "t"));
	}
}
