/*
 * Runs material master formulas against the test database, each test seeding only the rows it
 * needs. Tests call formulas by full name, either directly with arguments or on a form whose head
 * and grid they fill first, and then assert on the return value, the MessageException code or the
 * document's tables. Some checks run on a document loaded by form key and OID; others drive a new
 * document built from a form key. cleanUp deletes the reserved OID range from every table in
 * TABLES before and after each test. The helpers missingViews, checkNode and serialNumbersByPeriod
 * each build a document, run one formula on it and reduce the outcome to strings.
 */
package com.vellelia.erp.mm.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.billentity.EMM_ExtendMaterialView;
import com.vellelia.erp.billentity.MM_ExtendMaterialView;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Material master data: batch numbers drawn from the number range, the serial number usage of a business process by
 * the material's serial number profile, and the material's plant view (MRP type), characteristics, configurable
 * material and the check before it is deleted; a classification's allowed values against the values its objects hold,
 * and the check before a variant class (category 300) is taken from a material whose configuration uses it; the
 * material request's check of its lines (a code asked for twice must carry the same basic data); the views that the
 * extension lists as missing for the materials and plants (sale areas) asked in its head; a product hierarchy node's code
 * length by the level lengths of its hierarchy; serial numbers created by period beside the list's rows; a characteristic's
 * plan value as a unit of the material.
 */
public class MaterialMasterTest {
	/**
	 * Every ID lies in 7719003000 to 7719003999, and derived detail rows such as MATERIAL + 300 =
	 * 7719003311 stay inside it.
	 */
	private static final long PLANT = 7_719_003_001L, UNIT = 7_719_003_002L, KG = 7_719_003_003L, MRP_TYPE = 7_719_003_004L;
	private static final long MATERIAL = 7_719_003_011L, STOCKED = 7_719_003_012L, PROFILE = 7_719_003_021L;
	private static final long COLOR = 7_719_003_031L, NOTE = 7_719_003_032L, MT101 = 7_719_003_041L, MT561 = 7_719_003_042L;
	private static final long CLASS = 7_719_003_061L, OTHER_CLASS = 7_719_003_071L, VARIANT_CLASSES = 7_719_003_081L;
	private static final long NUT = 7_719_003_013L, WASHER = 7_719_003_014L, PLANT1 = 7_719_003_091L, PLANT2 = 7_719_003_092L;
	private static final long S1 = 7_719_003_093L, D1 = 7_719_003_094L, D2 = 7_719_003_095L, HIERARCHY = 7_719_003_097L, H14 = 7_719_003_098L;
	/**
	 * cleanUp deletes by OID only, so every row a test inserts into one of these tables needs an
	 * OID in the range.
	 */
	private static final String[] TABLES = { "EMM_BatchNumberAssignment", "EMM_BatchCodeNumber", "EMM_MoveType", "BK_Material",
			"EGS_Material_Plant", "EGS_MaterialValuationArea", "EMM_SNProfile", "EMM_SNProfileProcess", "EMM_Characteristic",
			"EMM_CharacteristicValue", "EMM_Classification", "EMM_ClassificationDtl", "EMM_CharacteristicAllowValue",
			"EGS_Object_Characteristic", "EMM_CategoryType", "EPP_Mtl_CharValueAssignment", "BK_Plant", "EGS_Material_SD", "BK_SaleOrganization",
			"BK_DistributionChannel", "ESD_SaleArea", "BK_ProductHierarchy", "BK_ProdHierStruc" };
	private static final String MATERIAL_FORMULA = "com.vellelia.erp.mm.masterdata.MaterialFormula.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7719003000 and 7719003999");
		}
	}

	@Test
	public void batchNumbersAreDrawnFromTheRangeUntilItsEnd() throws Throwable {
		// An active batch number assignment with one range, internal 0000000000 to 0000000003 and
		// status 0.
		TestHost.sql("insert into EMM_BatchNumberAssignment (OID, SOID, Active) values (?, ?, 1)", 7_719_003_051L, 7_719_003_051L);
		TestHost.sql("insert into EMM_BatchCodeNumber (OID, SOID, StartNumber, EndNumber, ExStartNumber, ExEndNumber, NumberRangeStatus)"
				+ " values (?, ?, '0000000000', '0000000003', '0000001000', '0000001999', 0)", 7_719_003_052L, 7_719_003_052L);
		// Movement type 101 carries CreateNewBatch 'A' and 561 carries 'G'; only 101 draws from
		// the range below.
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode, CreateNewBatch) values (?, ?, '101', '101', 'A'),"
				+ " (?, ?, '561', '561', 'G')", MT101, MT101, MT561, MT561);
		String next = "com.vellelia.erp.mm.batchcode.BatchCodeFormula.automaticGenerationBatchCode";
		// The first draw gives 0000000001, not the start value 0000000000, and the second gives
		// 0000000002.
		assertEquals("0000000001", TestHost.call(next, MT101));
		assertEquals("0000000002", TestHost.call(next, MT101));
		assertEquals("_", TestHost.call(next, MT561)); // the movement type takes no automatic number
		try {
			// The third draw for 101 is refused rather than handing out the range's end value
			// 0000000003.
			TestHost.call(next, MT101);
			fail("the range ends before 0000000003");
		} catch (Exception expected) {
			assertEquals("编号范围已经截止", expected.getMessage());
		}
		// After the refusal the range's status has moved from 0 to 2.
		assertEquals(2, TestHost.query("select NumberRangeStatus from EMM_BatchCodeNumber where OID = ?", 7_719_003_052L).getInt(0, "NumberRangeStatus").intValue());
	}

	@Test
	public void serialNumberUsageIsTheProfilesForTheProcess() throws Throwable {
		TestHost.sql("insert into EMM_SNProfile (OID, SOID) values (?, ?)", PROFILE, PROFILE);
		// The profile sets usage 03 for MMSL and 01 for POSL, and has no line for SDSL.
		TestHost.sql("insert into EMM_SNProfileProcess (OID, SOID, POID, SerProcedure, SerUsage) values (?, ?, ?, 'MMSL', '03'), (?, ?, ?, 'POSL', '01')",
				PROFILE + 1, PROFILE, PROFILE, PROFILE + 2, PROFILE, PROFILE);
		// MATERIAL's plant row names the profile; STOCKED's plant row holds 0, i.e. no profile.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, SerialNumberProfile) values (?, ?, ?, ?, ?), (?, ?, ?, ?, 0)",
				MATERIAL + 100, MATERIAL, MATERIAL, PLANT, PROFILE, STOCKED + 100, STOCKED, STOCKED, PLANT);
		String usage = "com.vellelia.erp.mm.masterdata.SerialNumberFormula.getSerUsage";
		assertEquals("03", TestHost.call(usage, MATERIAL, PLANT, "MMSL"));
		assertEquals("01", TestHost.call(usage, MATERIAL, PLANT, "POSL"));
		// A process missing from the profile gives "", as does a material without a profile.
		assertEquals("", TestHost.call(usage, MATERIAL, PLANT, "SDSL"));
		assertEquals("", TestHost.call(usage, STOCKED, PLANT, "MMSL")); // no profile
	}

	@Test
	public void plantViewCharacteristicsConfigurationAndDeletionOfTheMaterial() throws Throwable {
		// MATERIAL is configurable with base unit UNIT; STOCKED is not configurable and uses KG.
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, BaseUnitID, IsConfigurableMaterial) values (?, ?, 'TG-CFG', '电机', ?, 1),"
				+ " (?, ?, 'TG-KG', '钢板', ?, 0)", MATERIAL, MATERIAL, UNIT, STOCKED, STOCKED, KG);
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, MRPTypeID, PPMRPTypeID) values (?, ?, ?, ?, ?, 0)",
				MATERIAL + 100, MATERIAL, MATERIAL, PLANT, MRP_TYPE);
		assertEquals(MRP_TYPE, TestHost.call(MATERIAL_FORMULA + "getMRPTypeID", PLANT, MATERIAL));
		// STOCKED has no plant row, so the lookup gives 0L rather than null.
		assertEquals(0L, TestHost.call(MATERIAL_FORMULA + "getMRPTypeID", PLANT, STOCKED));

		// COLOR allows only its listed values, RED and BLUE; NOTE accepts additional values, so
		// any text passes.
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name, IsAdditionalValue) values (?, ?, 'TG-COLOR', '颜色', 0),"
				+ " (?, ?, 'TG-NOTE', '备注', 1)", COLOR, COLOR, NOTE, NOTE);
		TestHost.sql("insert into EMM_CharacteristicValue (OID, SOID, POID, CharacteristicValue) values (?, ?, ?, 'RED'), (?, ?, ?, 'BLUE')",
				COLOR + 1, COLOR, COLOR, COLOR + 2, COLOR, COLOR);
		String value = MATERIAL_FORMULA + "checkCharacteristicValue";
		assertEquals(Boolean.TRUE, TestHost.call(value, COLOR, "RED"));
		assertEquals(Boolean.FALSE, TestHost.call(value, COLOR, "GREEN"));
		assertEquals(Boolean.TRUE, TestHost.call(value, NOTE, "GREEN")); // additional values allowed

		String configurable = "com.vellelia.erp.mm.batchcode.BatchCodeFormula.checkConfigurableMaterialID";
		// Run on the MATERIAL document: "" when the material itself is entered with its base unit,
		// a refusal for another material, and another refusal when KG differs from its base unit
		// UNIT.
		assertEquals("", TestHost.host().call("V_Material", MATERIAL, configurable, new Object[] { MATERIAL, UNIT, 1 }));
		assertEquals("你必须输入当前物料作为可配置物料", TestHost.host().call("V_Material", MATERIAL, configurable, new Object[] { STOCKED, KG, 1 }));
		assertEquals("你分配的标准产品有不同的基准单位", TestHost.host().call("V_Material", MATERIAL, configurable, new Object[] { MATERIAL, KG, 1 }));

		// MATERIAL has no stock or value at the plant's valuation; STOCKED has 5 units worth 50.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, StockQuantity, StockValue) values (?, ?, ?, 0, 0),"
				+ " (?, ?, ?, 5, 50)", MATERIAL + 200, MATERIAL, PLANT, STOCKED + 200, STOCKED, PLANT);
		String deletion = MATERIAL_FORMULA + "checkDeleteUse";
		// Passes for the empty valuation and raises MATERIALFORMULA016 for the stocked one.
		TestHost.host().call("V_Material", MATERIAL, deletion, new Object[0]);
		try {
			TestHost.host().call("V_Material", STOCKED, deletion, new Object[0]);
			fail("5 in stock at the plant's valuation");
		} catch (MessageException expected) {
			assertEquals("MATERIALFORMULA016", expected.getCode());
		}
	}

	@Test
	public void aClassificationsAllowedValuesMustCoverTheValuesItsObjectsHold() throws Throwable {
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name, DataType) values (?, ?, 'TG-COLOR', '颜色', 0)", COLOR, COLOR);
		// Each classification gets a detail row at + 1 for COLOR with additional values allowed
		// and one allowed value RED at + 2.
		for (long classification : new long[] { CLASS, OTHER_CLASS }) { // each allowing RED
			TestHost.sql("insert into EMM_Classification (OID, SOID, Code) values (?, ?, ?)", classification, classification, "TG-" + classification);
			TestHost.sql("insert into EMM_ClassificationDtl (OID, SOID, POID, CharacteristicID, IsAdditionalValue) values (?, ?, ?, ?, 1)",
					classification + 1, classification, classification, COLOR);
			TestHost.sql("insert into EMM_CharacteristicAllowValue (OID, SOID, POID, Sequence, AllowableValue) values (?, ?, ?, 1, 'RED')",
					classification + 2, classification, classification + 1);
		}
		String held = "insert into EGS_Object_Characteristic (OID, SOID, POID, CharacteristicID, CharacteristicValue, ClassificationID,"
				+ " IsDisplayAllowedValue) values (?, ?, ?, ?, ?, ?, 0)";
		// The object holds RED under CLASS, which is allowed, and BLUE under OTHER_CLASS, which is
		// not.
		TestHost.sql(held, CLASS + 3, MATERIAL, MATERIAL, COLOR, "RED", CLASS);
		TestHost.sql(held, OTHER_CLASS + 3, MATERIAL, MATERIAL, COLOR, "BLUE", OTHER_CLASS);
		String check = "com.vellelia.erp.mm.batchcode.CharacteristicFormula.checkAdditionalValues4Classification";
		// Pushed messages are read once and dropped so that the counts below reflect only the
		// checks that follow.
		MessageFacade.getPushedMessages();
		// The check gets the classification's detail row (+ 1) whose allowed values are compared
		// with the held ones.
		TestHost.host().call("Classification", CLASS, check, new Object[] { 0, 2, CLASS + 1 });
		assertEquals(0, MessageFacade.getPushedMessages().size());
		TestHost.host().call("Classification", OTHER_CLASS, check, new Object[] { 0, 2, OTHER_CLASS + 1 }); // BLUE is held
		assertEquals(Arrays.asList("CHARACTERISTICFORMULA004"), MessageFacade.getPushedMessages());
	}

	@Test
	public void aVariantClassUsedByTheMaterialsConfigurationStaysAssigned() throws Throwable {
		// Category type 300 is the variant class category, and the material's configuration
		// assigns values under CLASS.
		TestHost.sql("insert into EMM_CategoryType (OID, SOID, Code) values (?, ?, '300')", VARIANT_CLASSES, VARIANT_CLASSES);
		TestHost.sql("insert into EPP_Mtl_CharValueAssignment (OID, SOID, POID, MaterialID, ClassificationID) values (?, ?, ?, ?, ?)", MATERIAL + 300,
				MATERIAL, MATERIAL, MATERIAL, CLASS);
		String check = "com.vellelia.erp.basis.classification.ObjectClassificationFormula.checkDeleteObjectClassification";
		// Taking OTHER_CLASS from the material passes; only the class its configuration uses is
		// refused.
		TestHost.call(check, MATERIAL, VARIANT_CLASSES, OTHER_CLASS);
		try {
			TestHost.call(check, MATERIAL, VARIANT_CLASSES, CLASS);
			fail("the material's configuration values are assigned under the class");
		} catch (MessageException expected) {
			assertEquals("OBJECTCLASSIFICATIONFORMULA008", expected.getCode());
		}
	}

	@Test
	public void aMaterialRequestsLinesOfOneCodeMustCarryTheSameBasicData() throws Throwable {
		String check = "com.vellelia.erp.mm.masterdata.MaterialRequestFormula.validation";
		try {
			// Heads hold grid values keyed "field@row", so row 1 and row 2 each carry a code and a
			// name.
			TestHost.host().heads.put("MaterialCode@1", "TG-MR");
			TestHost.host().heads.put("MaterialName@1", "螺栓");
			TestHost.host().heads.put("MaterialCode@2", "TG-MR2");
			TestHost.host().heads.put("MaterialName@2", "螺母");
			// Two different codes pass; then row 2 asks for TG-MR again under another name, which
			// must be refused.
			TestHost.host().call("MM_MaterialRequest", null, check, new Object[0]);
			TestHost.host().heads.put("MaterialCode@2", "TG-MR");
			TestHost.host().call("MM_MaterialRequest", null, check, new Object[0]);
			fail("the second line asks for TG-MR under another name");
		} catch (MessageException expected) {
			assertEquals("MATERIALREQUESTFORMULA001", expected.getCode());
		} finally {
			// The heads are cleared in every outcome so later calls through the host do not see
			// these rows.
			TestHost.host().heads.clear();
		}
	}

	@Test
	public void extensionListsTheMissingPurchaseViewsOfTheMaterialsAndPlantsAsked() throws Throwable {
		// WASHER is inserted but not asked in the head, so it must not appear in the result.
		TestHost.sql("insert into BK_Material (OID, SOID, Code) values (?, ?, 'TGM1'), (?, ?, 'TGM2'), (?, ?, 'TGM3')", MATERIAL, MATERIAL, NUT, NUT,
				WASHER, WASHER);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code) values (?, ?, 'TGP1'), (?, ?, 'TGP2')", PLANT1, PLANT1, PLANT2, PLANT2);
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, PlantID, PlantCode, Status_Purchase) values (?, ?, ?, 'TGP2', 1)", MATERIAL + 100,
				MATERIAL, PLANT2); // the first material has its purchase view at the second plant
		// View E for both materials at both plants: MATERIAL lacks only PLANT1, NUT lacks both,
		// listed by material, then plant.
		assertEquals(Arrays.asList("E " + MATERIAL + " " + PLANT1, "E " + NUT + " " + PLANT1, "E " + NUT + " " + PLANT2), missingViews("E", ""));
	}

	@Test
	public void extensionListsTheMissingWorkingPlanForecastAndSalesViews() throws Throwable {
		TestHost.sql("insert into BK_Material (OID, SOID, Code) values (?, ?, 'TGM1'), (?, ?, 'TGM2')", MATERIAL, MATERIAL, NUT, NUT);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code) values (?, ?, 'TGP1'), (?, ?, 'TGP2')", PLANT1, PLANT1, PLANT2, PLANT2);
		// A plant row with its working plan status 0 counts as missing, so A lists MATERIAL at
		// PLANT2 and NUT at PLANT1.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, PlantID, PlantCode, StatusWorkingPlan) values (?, ?, ?, 'TGP1', 1), (?, ?, ?, 'TGP2', 0),"
				+ " (?, ?, ?, 'TGP1', 0), (?, ?, ?, 'TGP2', 1)", MATERIAL + 100, MATERIAL, PLANT1, MATERIAL + 101, MATERIAL, PLANT2, NUT + 100, NUT, PLANT1,
				NUT + 101, NUT, PLANT2);
		TestHost.sql("insert into BK_SaleOrganization (OID, SOID, Code) values (?, ?, 'TGS1')", S1, S1);
		TestHost.sql("insert into BK_DistributionChannel (OID, SOID, Code) values (?, ?, 'TGD1'), (?, ?, 'TGD2')", D1, D1, D2, D2);
		TestHost.sql("insert into ESD_SaleArea (OID, SOID, SaleOrganizationID, SaleOrganizationCode, DistributionChannelID, DistributionChannelCode)"
				+ " values (?, ?, ?, 'TGS1', ?, 'TGD1'), (?, ?, ?, 'TGS1', ?, 'TGD2')", S1 + 10, S1 + 10, S1, D1, S1 + 11, S1 + 11, S1, D2);
		// The sales row holds only the organisation and channel codes, yet MATERIAL is not listed
		// for S1/D1, so the sale area rows' codes decide the match.
		TestHost.sql("insert into EGS_Material_SD (OID, SOID, SaleOrganizationCode, DistributionChannelCode, Status_VSD) values (?, ?, 'TGS1', 'TGD1', 1)",
				MATERIAL + 102, MATERIAL);
		// The forecast view P exists nowhere, so all four pairs are listed; entries come grouped
		// by view in the order A, P, V.
		assertEquals(Arrays.asList("A " + MATERIAL + " " + PLANT2, "A " + NUT + " " + PLANT1, "P " + MATERIAL + " " + PLANT1, "P " + MATERIAL + " " + PLANT2,
				"P " + NUT + " " + PLANT1, "P " + NUT + " " + PLANT2, "V " + MATERIAL + " " + S1 + "/" + D2, "V " + NUT + " " + S1 + "/" + D1,
				"V " + NUT + " " + S1 + "/" + D2), missingViews("APV", String.valueOf(S1)));
	}

	/** the views that the extension lists for the two materials at the two plants (a sales view: its organisation/channel) */
	private static List<String> missingViews(String views, String saleOrganizations) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_ExtendMaterialView");
		RichDocument document = context.getRichDocument();
		// Materials and plants go in as comma-joined IDs; the view letters and the sale
		// organisations select what is checked.
		document.setHeadFieldValue("Head_MaterialID", MATERIAL + "," + NUT);
		document.setHeadFieldValue("Head_PlantID", PLANT1 + "," + PLANT2);
		document.setHeadFieldValue("Head_SaleOrganizationID", saleOrganizations);
		document.setHeadFieldValue("Head_MaterialView", views);
		TestHost.call(context, "com.vellelia.erp.mm.masterdata.MaterialExtensionFormula.loadExtendViews");
		List<String> missing = new ArrayList<String>();
		// Each line becomes "view material place", the place being organisation/channel for V and
		// the plant otherwise.
		for (EMM_ExtendMaterialView view : MM_ExtendMaterialView.parseDocument(document).emm_extendMaterialViews()) {
			missing.add(view.getMaterialView() + " " + view.getMaterialID() + " "
					+ ("V".equals(view.getMaterialView()) ? view.getSaleOrganizationID() + "/" + view.getDistributionChannelID() : view.getPlantID()));
		}
		return missing;
	}

	@Test
	public void aProductHierarchyNodesCodeHasTheLengthOfItsLevels() throws Throwable {
		// Level lengths 3 and 2, so a level-2 code must have 3 + 2 = 5 characters; H14 is the
		// level-1 parent.
		TestHost.sql("insert into BK_ProductHierarchy (OID, SOID, AccountLength1, AccountLength2) values (?, ?, 3, 2)", HIERARCHY, HIERARCHY);
		TestHost.sql("insert into BK_ProdHierStruc (OID, SOID, Code, NodeLevel, ParentID, ProductHierarchyID, UseCode) values (?, ?, 'H14', 1, 0, ?, 'H14')",
				H14, H14, HIERARCHY);
		assertEquals("", checkNode("H1401", HIERARCHY));
		// H141 has 4 characters, one short of 5, so it is refused.
		assertEquals("产品层次代码H141格式不符，应为5位,请检查代码是否错误或上级阶段是否选错！", checkNode("H141", HIERARCHY));
		// The right code is still refused when the hierarchy is 0.
		assertEquals("产品层次不能为空！", checkNode("H1401", 0L));
	}

	/** the refusal of a node of level 2 under H14 with that code in that hierarchy ("": none) */
	private static String checkNode(String code, long hierarchy) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "V_ProdHierStruc");
		RichDocument document = context.getRichDocument();
		// Code and UseCode are both set to the code under test.
		document.setHeadFieldValue("Code", code);
		document.setHeadFieldValue("UseCode", code);
		document.setHeadFieldValue("NodeLevel", 2);
		document.setHeadFieldValue("ParentID", H14);
		document.setHeadFieldValue("ProductHierarchyID", hierarchy);
		try {
			TestHost.call(context, "com.vellelia.erp.mm.masterdata.ProductHierFormula.checkProductHierarchyCode");
			return "";
		} catch (Exception refused) {
			// Any refusal counts, and its message is what the tests compare.
			return refused.getMessage();
		}
	}

	@Test
	public void serialNumbersByPeriodFollowTheListsRowsAndARowInTheRangeIsRefused() throws Throwable {
		// The list's rows 7 and X9 stay first, and 101 to 103 are appended after them.
		assertEquals(Arrays.asList("7", "X9", "101", "102", "103"), serialNumbersByPeriod("X9"));
		try {
			// A row of 102 falls inside 101 to 103, so creation is refused.
			serialNumbersByPeriod("102");
			fail("102 is in the list already");
		} catch (Exception expected) {
			assertEquals("序列号102已在创建中", expected.getMessage());
		}
	}

	/** the serial numbers of a list of 7 and the row after the numbers 101 to 103 of the material are created */
	private static List<String> serialNumbersByPeriod(String row) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_CreateSNNumberList");
		RichDocument list = context.getRichDocument();
		list.setHeadFieldValue("MaterialID", MATERIAL);
		list.setHeadFieldValue("FromSNNumber", 101);
		list.setHeadFieldValue("ToSNNumber", 103);
		DataTable rows = list.getDataTable("EMM_CreateSNNumberListDtl");
		// The list always starts with row "7", followed by the row given.
		for (String number : new String[] { "7", row }) {
			rows.setString(list.appendDetail("EMM_CreateSNNumberListDtl"), "SNNumber", number);
		}
		TestHost.call(context, "com.vellelia.erp.mm.masterdata.SerialNumberFormula.createSNNumberByPeriod");
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			numbers.add(rows.getString(i, "SNNumber"));
		}
		return numbers;
	}

	@Test
	public void aCharacteristicsPlanValueBecomesTheMaterialsUnitOfOneOverIt() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "V_Material");
		// A plan value of 2.5 gives one unit row with numerator 1 and denominator 2.5.
		TestHost.call(context, MATERIAL_FORMULA + "addCharacteristicUnit", new BigDecimal("2.5"), UNIT);
		DataTable units = context.getRichDocument().getDataTable("EGS_Material_Unit");
		assertEquals(1, units.size());
		// stripTrailingZeros and toPlainString make the comparison independent of scale, so 2.50
		// and 2.5 both read "2.5".
		assertEquals(UNIT + " 1 2.5", units.getLong(0, "UnitID") + " " + units.getNumeric(0, "Numerator").stripTrailingZeros().toPlainString() + " "
				+ units.getNumeric(0, "Denominator").stripTrailingZeros().toPlainString());
	}
}
