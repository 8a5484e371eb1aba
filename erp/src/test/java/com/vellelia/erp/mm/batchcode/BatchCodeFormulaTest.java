/*
 * Tests batch number formulas by name through TestHost against rows in the 7700004000 to
 * 7700004999 range. Before each test it inserts four movement types, one per new-batch indicator
 * A, C, D and G, a batch number range with internal and external sections, and an existing batch
 * TG-OLD of MATERIAL at PLANT. Later tests add class types, batch levels, characteristics,
 * inheritance relations and material-plant rows themselves. They read the outcome from return
 * codes, queried tables or the grid rows of a form's rich document context.
 */
package com.vellelia.erp.mm.batchcode;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Batch numbers: what a movement may do with the batch number entered (by the movement type's new-batch indicator,
 * with batch number assignment active or not, and the external number range), the check of a number range, and the
 * class type that batch classes take by the batch level, the materials whose characteristic value is in a list (with or
 * without a category), the condition row that a chosen characteristic fills, and a class that inherits from another's
 * ancestors; the conversion of material-level batches to the plant level.
 */
public class BatchCodeFormulaTest {
	/**
	 * All IDs lie in the range cleanUp deletes; A, C, D and G are the movement types of those
	 * indicators and are reused as IDs of characteristics, classes and class types in later tests.
	 */
	private static final long MATERIAL = 7_700_004_001L, PLANT = 7_700_004_002L, RANGE = 7_700_004_003L, ASSIGNMENT = 7_700_004_004L;
	private static final long OTHER_MATERIAL = 7_700_004_005L;
	private static final long A = 7_700_004_011L, C = 7_700_004_012L, D = 7_700_004_013L, G = 7_700_004_014L;
	private static final String CHECK = "com.vellelia.erp.mm.batchcode.BatchCodeFormula.batchCodeCheckByRules";

	@Before
	public void setUp() throws Throwable {
		cleanUp();
		// All four movement types have inner code 101 and differ only in their CreateNewBatch
		// indicator.
		String moveType = "insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode, CreateNewBatch) values (?, ?, ?, '101', ?)";
		TestHost.sql(moveType, A, A, "TG-A", "A");
		TestHost.sql(moveType, C, C, "TG-C", "C");
		TestHost.sql(moveType, D, D, "TG-D", "D");
		TestHost.sql(moveType, G, G, "TG-G", "G");
		// Internal range 0000000001 to 0000000999, external range 0000001000 to 0000001999, both
		// ten digits.
		TestHost.sql("insert into EMM_BatchCodeNumber (OID, SOID, StartNumber, EndNumber, ExStartNumber, ExEndNumber)"
				+ " values (?, ?, '0000000001', '0000000999', '0000001000', '0000001999')", RANGE, RANGE);
		// The batch TG-OLD exists for MATERIAL at PLANT, which check(C, "TG-OLD") relies on.
		TestHost.sql("insert into EMM_BatchcodeBaseData (OID, SOID, MaterialID, PlantID, BatchCode) values (?, ?, ?, ?, 'TG-OLD')",
				MATERIAL, MATERIAL, MATERIAL, PLANT);
	}

	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EMM_MoveType", "EMM_BatchCodeNumber", "EMM_BatchcodeBaseData", "EMM_BatchNumberAssignment", "EMM_CategoryType",
				"EMM_BatchLevel", "BK_Material", "EMM_Characteristic", "EMM_Mtl_Characteristic", "EMM_InheritanceRelationship", "EMM_BatchPlantData",
				"EGS_Material_Plant", "EPP_Mtl_CharValueAssignment" }) {
			TestHost.sql("delete from " + table + " where OID between 7700004000 and 7700004999");
		}
		// Also deletes batch rows of MATERIAL whose OIDs may lie outside the test range, such as
		// copies made by the level conversion.
		TestHost.sql("delete from EMM_BatchcodeBaseData where MaterialID = ?", MATERIAL);
	}

	/**
	 * Checks a batch number entered on a movement of type moveType for MATERIAL at PLANT and
	 * returns the result code.
	 */
	private static int check(long moveType, String batchCode) throws Throwable {
		return (Integer) TestHost.call(CHECK, moveType, PLANT, MATERIAL, batchCode);
	}

	@Test
	public void batchNumberEnteredMustSuitTheMovementTypesIndicator() throws Throwable {
		// 0 fine, 1 a number is needed, 2 a number of the internal range, 3 no new batch may be made
		assertEquals(0, check(C, "TG-OLD")); // a batch that exists
		// With indicator A an empty number gives 1, a number in the external range 0, and one
		// outside both ranges 2.
		assertEquals(1, check(A, ""));
		assertEquals(0, check(A, "0000001500")); // external range
		assertEquals(2, check(A, "0000002500"));
		// Indicator C accepts the existing TG-OLD but refuses the new TG-NEW with 3.
		assertEquals(3, check(C, "TG-NEW"));
		// Indicator D treats "_" like an empty number (1) and accepts a new number.
		assertEquals(1, check(D, "_"));
		assertEquals(0, check(D, "TG-NEW"));
		// with batch number assignment active the system may assign a number, external assignment only takes none
		TestHost.sql("insert into EMM_BatchNumberAssignment (OID, SOID, Active) values (?, ?, 1)", ASSIGNMENT, ASSIGNMENT);
		// With assignment active, A and C now accept an empty number, while G still refuses a new
		// number and asks for one when empty.
		assertEquals(0, check(A, ""));
		assertEquals(0, check(C, ""));
		assertEquals(3, check(G, "TG-NEW"));
		assertEquals(1, check(G, ""));
	}

	@Test
	public void numberRangeOfTenDigitsMustRunUpwardFromAboveZero() throws Throwable {
		String area = "com.vellelia.erp.mm.batchcode.BatchCodeFormula.checkbatchCodeNumberArea";
		// Codes below: 0 a valid range, 1 a non-digit, 2 a start of zero, 3 a start not below the
		// end; "10" to "1" still returns 0.
		assertEquals(0, TestHost.call(area, "0000000001", "0000000010"));
		assertEquals(1, TestHost.call(area, "00000000A1", "0000000010"));
		assertEquals(2, TestHost.call(area, "0000000000", "0000000010"));
		assertEquals(3, TestHost.call(area, "0000000010", "0000000010"));
		assertEquals(0, TestHost.call(area, "10", "1"));
	}

	@Test
	public void batchClassTypeIsThePlantsOrTheMaterialsByTheBatchLevel() throws Throwable {
		String type = "com.vellelia.erp.mm.batchcode.BatchCodeFormula.getBatchCategoryTypeDefaultValue";
		// Returns 0 while no class type with code 022 exists.
		assertEquals(0L, TestHost.call(type)); // no class type 022 yet
		TestHost.sql("insert into EMM_CategoryType (OID, SOID, Code, Name) values (?, ?, '022', 'TG plant batch'), (?, ?, '023', 'TG material batch')",
				A + 10, A + 10, A + 11, A + 11);
		// With no EMM_BatchLevel row the level counts as 0 and class type 022 is returned; a level
		// 1 row switches it to 023.
		assertEquals(A + 10, TestHost.call(type)); // batches unique at the plant (level 0)
		TestHost.sql("insert into EMM_BatchLevel (OID, SOID, BatchLevel) values (?, ?, 1)", A + 12, A + 12);
		assertEquals(A + 11, TestHost.call(type));
	}

	@Test
	public void conversionToPlantLevelCopiesEachBatchToItsPlantsAndMovesTheClassType() throws Throwable {
		// A second plant, with batch plant data below but no material-plant row.
		long plant2 = A + 24;
		TestHost.sql("insert into EMM_CategoryType (OID, SOID, Code, Name, Allow) values (?, ?, '022', 'TG plant batch', 0), (?, ?, '023', 'TG material batch', 1)",
				A + 10, A + 10, A + 11, A + 11);
		// Current level 0 with old level 1: a conversion from material level to plant level is
		// pending.
		TestHost.sql("insert into EMM_BatchLevel (OID, SOID, BatchLevel, BatchLevel_Old) values (?, ?, 0, 1)", A + 12, A + 12);
		// One material-level batch (plant 0, class type 023) with batch plant data for PLANT and
		// plant2.
		TestHost.sql("insert into EMM_BatchcodeBaseData (OID, SOID, MaterialID, PlantID, BatchCode, CategoryTypeID) values (?, ?, ?, 0, 'TG-B1', ?)", A + 20,
				A + 20, MATERIAL, A + 11);
		TestHost.sql("insert into EMM_BatchPlantData (OID, SOID, POID, PlantID) values (?, ?, ?, ?), (?, ?, ?, ?)", A + 21, A + 20, A + 20, PLANT, A + 22,
				A + 20, A + 20, plant2);
		String conversion = "com.vellelia.erp.mm.batchcode.BatchCodeFormula.batchLevelConversion_2_1_0", level = "select BatchLevel_Old from EMM_BatchLevel";
		String batches = "select PlantID, CategoryTypeID from EMM_BatchcodeBaseData where BatchCode = 'TG-B1' order by PlantID";
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_BatchLevel");
		// Returns false while MATERIAL has no material-plant row for PLANT.
		assertEquals(false, TestHost.call(context, conversion, false, PLANT)); // the material has no view of the plant
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID) values (?, ?, ?, ?)", A + 23, MATERIAL, MATERIAL, PLANT);
		// A test run (first argument true) succeeds but changes nothing: still one batch row and
		// old level 1.
		assertEquals(true, TestHost.call(context, conversion, true, PLANT)); // a test run
		assertEquals(1, TestHost.query(batches).size());
		assertEquals(1, (int) TestHost.query(level).getInt(0, "BatchLevel_Old"));
		// The real run copies the batch to each plant of its plant data, plant2 included, moves
		// all three rows to class type 022 and sets the old level to 0.
		assertEquals(true, TestHost.call(context, conversion, false, PLANT));
		DataTable rows = TestHost.query(batches);
		assertEquals(3, rows.size()); // the batch and a copy for each plant, all of class type 022
		for (int i = 0; i < 3; i++) {
			assertEquals(new long[] { 0, PLANT, plant2 }[i], (long) rows.getLong(i, "PlantID"));
			assertEquals(A + 10, (long) rows.getLong(i, "CategoryTypeID"));
		}
		assertEquals(0, (int) TestHost.query(level).getInt(0, "BatchLevel_Old"));
	}

	/** materials TG-RED and TG-BLUE of colour RED and BLUE, and a search whose one grid row asks for a colour in RED,GREEN */
	private static RichDocumentContext colourSearch() throws Throwable {
		// Characteristic A is the colour; MATERIAL holds RED and OTHER_MATERIAL holds BLUE, both
		// in class type C.
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name) values (?, ?, 'TG-COLOR', '颜色')", A, A);
		String value = "insert into EMM_Mtl_Characteristic (OID, SOID, POID, CategoryTypeID, CharacteristicID, CharacteristicValue) values (?, ?, ?, ?, ?, ?)";
		TestHost.sql(value, MATERIAL, MATERIAL, MATERIAL, C, A, "RED");
		TestHost.sql(value, OTHER_MATERIAL, OTHER_MATERIAL, OTHER_MATERIAL, C, A, "BLUE");
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'TG-RED', '红漆'), (?, ?, 'TG-BLUE', '蓝漆')", MATERIAL,
				MATERIAL, OTHER_MATERIAL, OTHER_MATERIAL);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SelectCharacteristic");
		RichDocument document = context.getRichDocument();
		DataTable condition = document.getDataTable("SelectCharacteristicCharacteristicGrid_NODB");
		document.appendDetail("SelectCharacteristicCharacteristicGrid_NODB");
		// The single condition row: characteristic A, value list RED,GREEN, compare type 1.
		condition.setLong(0, "ReCharacteristicID", A);
		condition.setString(0, "Value", "RED,GREEN");
		condition.setInt(0, "CompareType", 1);
		return context;
	}

	@Test
	public void materialsAreFoundByTheirCharacteristicValueInOrNotInAList() throws Throwable {
		RichDocumentContext context = colourSearch();
		RichDocument document = context.getRichDocument();
		// Restricts the search to class type C; compare type 1 finds MATERIAL (RED is in the
		// list), -1 finds OTHER_MATERIAL (BLUE is not).
		document.setHeadFieldValue("Head_CategoryTypeID", C);
		DataTable condition = document.getDataTable("SelectCharacteristicCharacteristicGrid_NODB");
		TestHost.call(context, "com.vellelia.erp.mm.batchcode.CharacteristicQueryFormula.search");
		DataTable found = document.getDataTable("SelectCharacteristic");
		assertEquals(1, found.size());
		assertEquals(MATERIAL, (long) found.getLong(0, "Material"));
		condition.setInt(0, "CompareType", -1);
		TestHost.call(context, "com.vellelia.erp.mm.batchcode.CharacteristicQueryFormula.search");
		assertEquals(1, found.size());
		assertEquals(OTHER_MATERIAL, (long) found.getLong(0, "Material"));
	}

	@Test
	public void withoutACategoryTheGridStillFiltersTheMaterials() throws Throwable {
		RichDocumentContext context = colourSearch();
		// No head class type is set, yet the grid condition alone still yields only the RED
		// material.
		TestHost.call(context, "com.vellelia.erp.mm.batchcode.CharacteristicQueryFormula.search");
		DataTable found = context.getRichDocument().getDataTable("SelectCharacteristic");
		assertEquals(1, found.size());
		assertEquals(MATERIAL, (long) found.getLong(0, "Material"));
	}

	@Test
	public void aCharacteristicChosenOnTheSecondRowFillsTheSecondConditionRow() throws Throwable {
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name) values (?, ?, 'TG-COLOR', '颜色')", A, A);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SelectCharacteristic");
		RichDocument document = context.getRichDocument();
		// Two rows per grid, leaving the second row current, so the chosen characteristic goes
		// there.
		for (String grid : new String[] { "SelectCharacteristicCharacteristicGrid_NODB", "SelectCharacteristicSelectCharacteristicGrid_NODB" }) {
			document.appendDetail(grid);
			document.appendDetail(grid); // the second row is current
		}
		TestHost.call(context, "com.vellelia.erp.mm.batchcode.CharacteristicQueryFormula.selectCharacteristic", A);
		DataTable condition = document.getDataTable("SelectCharacteristicCharacteristicGrid_NODB");
		// Row 0 stays 0; row 1 gets A and the characteristic's name.
		assertEquals("0 " + A + " 颜色", condition.getLong(0, "ReCharacteristicID") + " " + condition.getLong(1, "ReCharacteristicID") + " "
				+ condition.getString(1, "ReDescription"));
	}

	@Test
	public void numericRangeWithInclusiveBoundsIsAValidValue() throws Throwable {
		// A characteristic of up to 10 digits with no decimal places and no negative values.
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name, DataType, NumberofChars, DecimalPlaces, NegativeValsAllowed)"
				+ " values (?, ?, 'TG-LEN', '长度', 2, 10, 0, 0)", A, A);
		// An empty string means the value is accepted; here the range has both bounds inclusive.
		assertEquals("", TestHost.call("com.vellelia.erp.mm.batchcode.BatchCodeFormula.checkCharacteristicValue4Classification", A, ">=10 - <=20"));
	}

	@Test
	public void classInheritsFromItsParentsAncestors() throws Throwable {
		String relation = "insert into EMM_InheritanceRelationship (OID, SOID, POID, ParentID) values (?, ?, ?, ?)";
		// C's parent is D and D's parent is G, so G is C's ancestor two levels up.
		TestHost.sql(relation, C, C, C, D);
		TestHost.sql(relation, D, D, D, G);
		String check = "com.vellelia.erp.mm.vc.MaterialCLFormula.checkClassification";
		// True because G is reached from C through D; the reverse is false because G has no parent
		// rows.
		assertEquals(Boolean.TRUE, TestHost.call(check, C, G));
		assertEquals(Boolean.FALSE, TestHost.call(check, G, C));
	}

	/** the material's characteristic value assignments become the plant's configuration rows (MRP3 view) when a profile is chosen */
	@Test
	public void assignmentsAreCopiedToThePlantsConfiguration() throws Throwable {
		// MATERIAL is configurable, with base unit A.
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, BaseUnitID, IsConfigurableMaterial) values (?, ?, 'TG-CFG', '电机', ?, 1)", MATERIAL, MATERIAL, A);
		// One assignment row of MATERIAL: classification C, class type D, characteristic G, value
		// RED, bill line A + 31.
		TestHost.sql("insert into EPP_Mtl_CharValueAssignment (OID, SOID, POID, MaterialID, ClassificationID, CategoryTypeID, CharacteristicID, CharacteristicValue,"
				+ " ClassificationBillDtlID) values (?, ?, ?, ?, ?, ?, ?, 'RED', ?)", A + 30, MATERIAL, MATERIAL, MATERIAL, C, D, G, A + 31);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "V_Material");
		context.setDocument(MidContextTool.loadObjectByID(context, "V_Material", MATERIAL));
		// Runs on the loaded material document, filling its plant configuration grid from the
		// assignment rows.
		TestHost.call(context, "com.vellelia.erp.mm.batchcode.BatchCodeFormula.copyAcrossFactoryConfiguration", MATERIAL, A + 32);
		DataTable rows = context.getRichDocument().getDataTable("EPP_Mtl_Plant_ConfigVar");
		assertEquals(1, rows.size());
		// The copied row keeps the bill line, classification, class type, characteristic and value
		// of the assignment.
		assertEquals((A + 31) + " " + C + " " + D + " " + G + " RED", rows.getLong(0, "ClassificationBillDtlID") + " " + rows.getLong(0, "ClassificationID") + " "
				+ rows.getLong(0, "CategoryTypeID") + " " + rows.getLong(0, "CharacteristicID") + " " + rows.getString(0, "CharacteristicValue"));
	}
}
