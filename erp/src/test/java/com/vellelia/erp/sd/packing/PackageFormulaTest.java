/*
 * Checks getPackageMaterial on an SD_PackProcess document whose packed material rows are filled by
 * hand. setUp writes which packaging material types each material group allows, plus one material
 * of each type. The helper appends one row per select flag and group, all for the same item, and
 * returns the comma-separated material OIDs the formula gives. cleanUp runs after each test and
 * again at the start of setUp.
 */
package com.vellelia.erp.sd.packing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** Packing: the packaging materials offered for the selected items are of the types that all their groups allow. */
public class PackageFormulaTest {
	/**
	 * Group 1 allows types T1 and T2, and group 2 allows T2 and T3; BOX, CASE and CRATE are of
	 * types T1, T2 and T3.
	 */
	private static final long GROUP1 = 7_700_006_001L, GROUP2 = 7_700_006_002L, T1 = 7_700_006_011L, T2 = 7_700_006_012L, T3 = 7_700_006_013L;
	private static final long BOX = 7_700_006_021L, CASE = 7_700_006_022L, CRATE = 7_700_006_023L, ITEM = 7_700_006_031L;
	private static final String MATERIALS = "com.vellelia.erp.sd.packing.PackageFormula.getPackageMaterial";

	@Before
	public void setUp() throws Throwable {
		// Clearing first removes rows that an aborted earlier run left in the range, which @After
		// alone would not catch.
		cleanUp();
		String allowed = "insert into ESD_AllowedPackagingMat (OID, SOID, MatGroupForPackMat, PackMatTypes) values (?, ?, ?, ?)";
		TestHost.sql(allowed, 7_700_006_041L, 7_700_006_041L, GROUP1, T1);
		TestHost.sql(allowed, 7_700_006_042L, 7_700_006_042L, GROUP1, T2);
		TestHost.sql(allowed, 7_700_006_043L, 7_700_006_043L, GROUP2, T2);
		TestHost.sql(allowed, 7_700_006_044L, 7_700_006_044L, GROUP2, T3);
		String material = "insert into BK_Material (OID, SOID, Code, Name, PackagingMaterialType) values (?, ?, ?, ?, ?)";
		TestHost.sql(material, BOX, BOX, "TG-BOX", "纸箱", T1);
		TestHost.sql(material, CASE, CASE, "TG-CASE", "木箱", T2);
		TestHost.sql(material, CRATE, CRATE, "TG-CRATE", "板条箱", T3);
	}

	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "ESD_AllowedPackagingMat", "BK_Material" }) {
			TestHost.sql("delete from " + table + " where OID between 7700006000 and 7700006999");
		}
	}

	/** the packaging materials offered for items (selected, group, ...) */
	private static String packagingMaterials(Object... items) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_PackProcess");
		DataTable packed = context.getRichDocument().getDataTable("ESD_PackProcessPackedMat");
		// Items come in pairs; the casts need an Integer flag and a Long group, so a group of zero
		// must be passed as 0L.
		for (int i = 0; i < items.length; i += 2) {
			int row = packed.append();
			packed.setInt(row, "Select_NODB", (Integer) items[i]);
			packed.setLong(row, "MaterialBePacked", ITEM);
			packed.setLong(row, "MatGrp4PackMat", (Long) items[i + 1]);
		}
		return (String) TestHost.call(context, MATERIALS);
	}

	@Test
	public void packagingMaterialsOfferedAreOfTheTypesAllSelectedItemsAllow() throws Throwable {
		// With both groups selected, only T2 is common, so CASE alone is offered. With only group
		// 1 selected, T1 and T2 give BOX and CASE, compared as a set because their order is not
		// fixed. Nothing selected gives "0", and a selected row without a group raises the error.
		assertEquals(String.valueOf(CASE), packagingMaterials(1, GROUP1, 1, GROUP2));
		assertEquals(new HashSet<String>(Arrays.asList(BOX + "", CASE + "")),
				new HashSet<String>(Arrays.asList(packagingMaterials(1, GROUP1, 0, GROUP2).split(","))));
		assertEquals("0", packagingMaterials(0, GROUP1));
		try {
			packagingMaterials(1, GROUP1, 1, 0L);
			fail("an item of no group");
		} catch (Exception expected) {
			assertEquals("选择的物料未设定物料组包装物料！", expected.getMessage());
		}
	}
}
