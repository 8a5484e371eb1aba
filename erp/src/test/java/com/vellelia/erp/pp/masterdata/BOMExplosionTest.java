/*
 * These tests insert BOM master data straight into the database under OIDs in one reserved range,
 * call the production-planning formulas through TestHost, and compare the rows they return with
 * quantities worked out by hand. cleanUp runs before and after every test and clears that range
 * from each table the tests write, so each test starts without leftovers. insertBOM builds one
 * complete BOM from its head, header, plant allocation, engineering change and item rows.
 * insertThreeLevels builds the three-level structure shared by the explosion and where-used tests.
 * The form-based tests fill a document's data table or head fields and read back the grid the
 * formula fills.
 */
package com.vellelia.erp.pp.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.pp.PPFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The explosion of a material BOM: component quantities per base quantity with the assembly's and the components'
 * scrap, items valid at the requirement date only, a phantom assembly exploded through the BOM that its usage selects;
 * the explosion report (totals per component) and the where-used report on their forms; a BOM found on several rows of
 * the BOM query, shown once over the validity of all of them.
 */
public class BOMExplosionTest {
	/**
	 * Every ID lies in 96000..96999, the range cleanUp deletes; insertBOM adds small offsets to
	 * the BOM IDs, which stay inside it.
	 */
	static final long PLANT = 96001L, USAGE = 96002L, UNIT = 96010L, P = 96020L, C1 = 96021L, A = 96022L, C3 = 96023L, B = 96024L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		// The list must name every table a test inserts into, since a row in a table left out
		// would survive into the next test and change its counts.
		for (String table : new String[] { "BK_Unit", "BK_Material", "EGS_Material_Plant", "EPP_BOMStatus", "EPP_AssemblyType",
				"EPP_MaterialBOMHead", "EPP_MaterialBOMHeader", "EPP_MaterialBOMDtl", "EPP_MaterialBOMPlantAllocate",
				"EPP_MaterialBOMEngineChange", "EPP_Application", "EPP_BOMPriorityOrder", "EPP_BOMPriorityOrderDtl" }) {
			// Deleting by the OID range alone is enough, because every seeded row takes its OID
			// from the constants or from an offset of a BOM ID.
			TestHost.sql("delete from " + table + " where OID between 96000 and 96999");
		}
	}

	/** BOM of the material for the usage, base quantity, its items (sub-material, quantity, phantom, valid to) */
	static void insertBOM(long bom, long material, int baseQuantity, Object[]... items) throws Throwable {
		// The rows of one BOM take OIDs by offset from its ID: the head takes the ID itself, the
		// header +1, the plant allocation +2, the engineering change +3 and item i takes +10+i.
		// Each non-head row uses the head as SOID and POID, and the head's document number is "B"
		// followed by the ID.
		TestHost.sql("insert into EPP_MaterialBOMHead (OID, SOID, MaterialID, BOMType, BOMUsageID, SelectBOM, DocumentNumber) values"
				+ " (?, ?, ?, 'M', ?, 1, ?)", bom, bom, material, USAGE, "B" + bom);
		// Header and engineering change both point at status 96003 and are open-ended, so only the
		// item dates decide validity; each test that explodes a BOM inserts that status with every
		// usage flag set.
		TestHost.sql("insert into EPP_MaterialBOMHeader (OID, SOID, POID, BOMStatusID, BaseQuantity, ValidFromDate, ValidToDate) values"
				+ " (?, ?, ?, 96003, ?, 20240101, 99991231)", bom + 1, bom, bom, baseQuantity);
		// The lot-size range covers every demand quantity the tests pass.
		TestHost.sql("insert into EPP_MaterialBOMPlantAllocate (OID, SOID, POID, PlantID, LotSizeFrom, LotSizeTo) values (?, ?, ?, ?, 0, 99999)",
				bom + 2, bom, bom, PLANT);
		TestHost.sql("insert into EPP_MaterialBOMEngineChange (OID, SOID, POID, BOMStatusID, BaseQuantity, ValidStartDate, ValidEndDate)"
				+ " values (?, ?, ?, 96003, ?, 20240101, 99991231)", bom + 3, bom, bom, baseQuantity);
		// Each item array holds, in order, the sub-material, the quantity, the phantom flag, the
		// loss rate in percent and the item's valid-to date. The quantity goes into both Quantity
		// and BusinessQuantity with a 1/1 conversion, so base and business quantity agree.
		// Sequence runs 10, 20, 30 in the order given.
		for (int i = 0; i < items.length; i++) {
			TestHost.sql("insert into EPP_MaterialBOMDtl (OID, SOID, POID, Sequence, AssemblyTypeID, SubMaterialID, Quantity, BusinessQuantity,"
					+ " UnitID, BusinessUnitID, Order2BaseNumerator, Order2BaseDenominator, IsVirtualAssembly, AssemblyLossRate, ProcessLossRate,"
					+ " IsFixQuantity, IsNetID, ValidBeginDate, ValidEndDate, MaterialSupplyLogo) values (?, ?, ?, ?, 96004, ?, ?, ?, ?, ?, 1, 1,"
					+ " ?, ?, 0, 0, 0, 20240101, ?, '_')", bom + 10 + i, bom, bom, (i + 1) * 10, items[i][0], items[i][1], items[i][1], UNIT,
					UNIT, items[i][2], items[i][3], items[i][4]);
		}
	}

	@Test
	public void componentsAreExplodedWithTheirScrapAndPhantomAssembliesThroughTheirOwnBOM() throws Throwable {
		// A rounding of three decimals keeps the fractional result 37.8 from being rounded away.
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, DecimalRounding) values (96010, 96010, 'PC', 3)");
		TestHost.sql("insert into EPP_BOMStatus (OID, SOID, Code, IsMRP, IsPlanOrder, IsCostAccount, IsWorkPlan, IsOrder, IsSummary,"
				+ " IsSaleOrder) values (96003, 96003, '1', 1, 1, 1, 1, 1, 1, 1)");
		TestHost.sql("insert into EPP_AssemblyType (OID, SOID, Code, ClassProject) values (96004, 96004, 'L', 0)");
		String material = "insert into BK_Material (OID, SOID, Code, IsHasAssembly) values (?, ?, ?, ?)";
		String plant = "insert into EGS_Material_Plant (OID, SOID, PlantID, PPAssemblyScrapRate, PPComponentsScrapRate) values (?, ?, ?, ?, ?)";
		TestHost.sql(material, P, P, "P", 1);
		TestHost.sql(plant, P + 100, P, PLANT, 0, 0);
		TestHost.sql(material, C1, C1, "C1", 0);
		TestHost.sql(material, A, A, "A", 1);
		TestHost.sql(plant, A + 100, A, PLANT, 20, 0); // 20 % assembly scrap
		TestHost.sql(material, C3, C3, "C3", 0);
		TestHost.sql(plant, C3 + 100, C3, PLANT, 0, 5); // 5 % component scrap
		// P: 4 C1 (10 % loss) and 2 A (a phantom) for 2 P; a C1 item that ended before the requirement date
		insertBOM(96030L, P, 2, new Object[] { C1, 4, 0, 10, 99991231L }, new Object[] { A, 2, 1, 0, 99991231L },
				new Object[] { C1, 6, 0, 0, 20240201L });
		insertBOM(96040L, A, 1, new Object[] { C3, 3, 0, 0, 99991231L }); // A: 3 C3

		// The explosion is asked for 10 of P in PLANT under USAGE, starting from BOM 96030.
		DataTable rows = (DataTable) TestHost.call("com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment.materialAssemblyData", PLANT,
				P, new BigDecimal(10), 20240301L, 0L, 0, USAGE, 1, false, 96030L);
		// Rows are keyed by component, and the size check below makes sure no component is
		// returned twice.
		Map<Long, String> found = new HashMap<Long, String>();
		for (int i = 0; i < rows.size(); i++) {
			found.put(rows.getLong(i, "SubMaterialID"), rows.getNumeric(i, "RequirementQuantity").stripTrailingZeros().toPlainString() + " level "
					+ rows.getInt(i, "currentItemLevel"));
		}
		// The expired C1 item gives no row, which leaves three. The phantom A is still listed, and
		// its own BOM 96040 puts C3 one level lower.
		assertEquals(3, rows.size());
		assertEquals("22 level 1", found.get(C1)); // 10 x 4/2 x 1.1
		assertEquals("10 level 1", found.get(A)); // 10 x 2/2
		assertEquals("37.8 level 2", found.get(C3)); // 10 x 1.2 (A's scrap) x 3 x 1.05
	}

	/**
	 * Group G96 spans a BOM of P and a BOM of A, and only the second has an item. The highest item
	 * number across the group is therefore the '0040' of that single bare item row, read as 40.
	 */
	@Test
	public void itemNumberOfABOMGroupIsTheHighestOverAllItsBOMs() throws Throwable {
		insertBOM(96100, P, 1);
		insertBOM(96200, A, 1);
		TestHost.sql("update EPP_MaterialBOMHead set BOMGroup = 'G96' where OID in (96100, 96200)");
		TestHost.sql("insert into EPP_MaterialBOMDtl (OID, SOID, POID, BomItemNo) values (96250, 96200, 96200, '0040')");
		assertEquals(40, TypeConvertor.toInteger(
				TestHost.call("com.vellelia.erp.pp.masterdata.MaterialBOMFormula.getMaxMtlDtlNum", PLANT, "G96")).intValue());
	}

	/**
	 * Both query rows carry the same SOID with overlapping validity. The formula merges them into
	 * one row running from the earlier start to the later end.
	 */
	@Test
	public void aBOMOnSeveralRowsOfTheQueryKeepsOneRowOverTheirWholeValidity() throws Throwable {
		RichDocumentContext context = PPFormulaTest.newDocument("PP_MaterialBOMQuery");
		RichDocument query = context.getRichDocument();
		PPFormulaTest.row(query, "Table0_PP_MaterialBOMQuery", "SOID", 96030L, "ValidFromDate", 20240101L, "ValidToDate", 20241231L);
		PPFormulaTest.row(query, "Table0_PP_MaterialBOMQuery", "SOID", 96030L, "ValidFromDate", 20230101L, "ValidToDate", 20251231L);
		TestHost.call(context, "com.vellelia.erp.pp.masterdata.MaterialBOMFormula.materialBomQueryDeal");
		DataTable rows = query.getDataTable("Table0_PP_MaterialBOMQuery");
		assertEquals(1, rows.size());
		assertEquals("20230101 20251231", rows.getLong(0, "ValidFromDate") + " " + rows.getLong(0, "ValidToDate"));
	}

	/** P: 4 C1 and 2 A per 2; A: 1 C1 and 2 B; B: 3 C3; an application whose priority order tries USAGE */
	static void insertThreeLevels() throws Throwable {
		// This seeds the same unit, status and assembly type as the first test, because the two
		// setups run in separate tests and cleanUp removes them in between.
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, DecimalRounding) values (96010, 96010, 'PC', 3)");
		TestHost.sql("insert into EPP_BOMStatus (OID, SOID, Code, IsMRP, IsPlanOrder, IsCostAccount, IsWorkPlan, IsOrder, IsSummary,"
				+ " IsSaleOrder) values (96003, 96003, '1', 1, 1, 1, 1, 1, 1, 1)");
		TestHost.sql("insert into EPP_AssemblyType (OID, SOID, Code, ClassProject) values (96004, 96004, 'L', 0)");
		// Application 96005 points to priority order 96006, whose single line tries USAGE. That is
		// the usage every head made by insertBOM carries, so the reports find all three BOMs
		// through the application.
		TestHost.sql("insert into EPP_Application (OID, SOID, BOMPriorityOrderID, IsMRP) values (96005, 96005, 96006, 0)");
		TestHost.sql("insert into EPP_BOMPriorityOrder (OID, SOID) values (96006, 96006)");
		TestHost.sql("insert into EPP_BOMPriorityOrderDtl (OID, SOID, POID, BOMUsageID) values (96007, 96006, 96006, ?)", USAGE);
		// Every material is named 'X', so the reports' material texts read as the code followed by
		// X, for example "C1 X".
		for (Object[] m : new Object[][] { { P, "P", 1 }, { C1, "C1", 0 }, { A, "A", 1 }, { B, "B", 1 }, { C3, "C3", 0 } }) {
			TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, IsHasAssembly) values (?, ?, ?, 'X', ?)", m[0], m[0], m[1], m[2]);
			TestHost.sql("insert into EGS_Material_Plant (OID, SOID, PlantID, PPAssemblyScrapRate, PPComponentsScrapRate) values (?, ?, ?, 0, 0)",
					(Long) m[0] + 100, m[0], PLANT);
		}
		insertBOM(96030L, P, 2, new Object[] { C1, 4, 0, 0, 99991231L }, new Object[] { A, 2, 0, 0, 99991231L });
		insertBOM(96040L, A, 1, new Object[] { C1, 1, 0, 0, 99991231L }, new Object[] { B, 2, 0, 0, 99991231L });
		insertBOM(96050L, B, 1, new Object[] { C3, 3, 0, 0, 99991231L });
		// The item rows of the three BOMs (SOIDs 96030 to 96059) get the component in MaterialID
		// as well, and their heads get the unit as base unit.
		TestHost.sql("update EPP_MaterialBOMDtl set MaterialID = SubMaterialID where SOID between 96030 and 96059");
		TestHost.sql("update EPP_MaterialBOMHead set BaseUnitID = ? where OID between 96030 and 96059", UNIT);
	}

	@Test
	public void explosionTotalsEachComponentAndFlagsOneUnderTwoParents() throws Throwable {
		insertThreeLevels();
		RichDocumentContext context = PPFormulaTest.newDocument("PP_MaterialBOMDetailQuery");
		// ShowLevel 3 is deep enough to reach C3, which lies three levels below P.
		Object[] head = { "PlantID_View", PLANT, "MaterialID_View", P, "DemandQuantity_View", BigDecimal.TEN, "ValidDateBegin_View",
				20240301L, "ShowLevel_View", 3, "ApplicationID_View", 96005L };
		for (int i = 0; i < head.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) head[i], head[i + 1]);
		}
		TestHost.call(context, "com.vellelia.erp.pp.masterdata.MaterialBOMFormula.executeMaterialBOMDetail");
		DataTable rows = context.getRichDocument().getDataTable("PP_MaterialBOMDetailQuerygrid0_NODB");
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			found.append(rows.getString(i, "ParentMaterialText")).append(' ').append(rows.getNumeric(i, "UseQuantity").stripTrailingZeros()
					.toPlainString()).append(rows.getInt(i, "TotalRecordFlag") == 1 ? " repeated" : "").append(';');
		}
		// Worked values: A is 10 x 2/2 = 10, B is 10 A x 2 = 20 and C3 is 20 B x 3 = 60. C1
		// appears once with TotalRecordFlag 1, summed over both of its parents.
		assertEquals("C1 X 30 repeated;A X 10;B X 20;C3 X 60;", found.toString()); // C1: 10 x 4/2 under P and 10 x 1 under A
		// No application row has OID 96999, so the second run fails with a message beginning with
		// the table name.
		context.getRichDocument().setHeadFieldValue("ApplicationID_View", 96999L);
		try {
			TestHost.call(context, "com.vellelia.erp.pp.masterdata.MaterialBOMFormula.executeMaterialBOMDetail");
			fail("an application that does not exist");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("EPP_Application"));
		}
	}

	/**
	 * The where-used report goes upward from C3 and divides the demand by each BOM's quantity per
	 * base quantity. C1 is not a parent of C3, so it never appears.
	 */
	@Test
	public void whereUsedListsTheParentsLevelByLevelForTheDemand() throws Throwable {
		insertThreeLevels();
		RichDocumentContext context = PPFormulaTest.newDocument("PP_MaterialBOMUsageDetail");
		context.getRichDocument().setHeadFieldValue("PlantID_View", PLANT);
		context.getRichDocument().setHeadFieldValue("MaterialID_View", C3);
		context.getRichDocument().setHeadFieldValue("DemandQuantity_View", new BigDecimal(60));
		context.getRichDocument().setHeadFieldValue("Levels_View", 1);
		TestHost.call(context, "com.vellelia.erp.pp.masterdata.MaterialBOMFormula.executeMaterialBOMUsageDetail");
		DataTable rows = context.getRichDocument().getDataTable("PP_MaterialBOMUsageDetailgrid0_NODB");
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			found.append(rows.getInt(i, "Level")).append(' ').append(rows.getString(i, "MaterialText")).append(' ')
					.append(rows.getNumeric(i, "PlanQuantity").stripTrailingZeros().toPlainString()).append(';');
		}
		assertEquals("1 B X 20;2 A X 10;3 P X 10;", found.toString()); // for 60 C3: 60/3 B, 20/2 A, 10/(2/2) P
	}
}
