/*
 * Integration tests that run quality-management formula functions through the test host and check
 * what they compute, write or reject. Each test inserts its own rows with OIDs in the 95000–95999
 * range and builds a new document or loads a stored one, each in a fresh context. It then calls a
 * function by its qualified name and asserts on head or detail values, on rows queried back, or on
 * the exception message. The shared cleanUp runs before and after every test, so rows of one test
 * do not reach the next. Helpers set head fields from name/value pairs and keep a function's
 * return value in the head field "#result".
 */
package com.vellelia.erp.qm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.erp.pm.PMFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Quality management: the sample size of an inspection lot (the material's inspection setup, fixed, percentage and
 * sampling-scheme procedures), what a usage decision posts (the sample usage, the movement types of the lot's origin),
 * the required dates of a quality notification from its priority, the quality level a released lot counts on, the defect
 * records of a notification's items, the rows of a material's specification, a new notification of QM01 (its type, reference and status),
 * a new lot of QA01 (the dynamic modification rule and flags of the material's inspection setup, its status), the next partial batch of a lot,
 * the default defect class of a result without catalog code (that of the plant of the lot).
 */
public class QMFormulaTest {
	/**
	 * Package prefix joined with "Class.method" to form the qualified function names passed to
	 * TestHost.call.
	 */
	static final String QM = "com.vellelia.erp.qm.function.";

	/**
	 * Runs both before and after each test, so a failed test's rows are removed and a test also
	 * starts clean after an interrupted run.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		// Every fixture row these tests insert has an OID in 95000–95999, so deleting that range
		// in each listed table removes them without touching other rows.
		for (String table : new String[] { "EGS_Material_InspectionSetup", "EQM_SampleTypes", "EQM_SamplingProcedure", "EQM_SamplingScheme",
				"EQM_SamplingScheme_Severity", "EQM_SamplingScheme_Plans", "EQM_InspectionLot", "EQM_InspectionLot_InspChar",
				"EQM_InventoryPostings", "EQM_PriorityTypesPriorities", "BK_Unit", "ECO_VoucherDtl", "EQM_InspectionLot_AttCata",
				"EGS_TCode", "EGS_ObjectType", "EGS_SystemStatus", "EGS_ObjectTypeStatus", "EQM_SampleDrawingProcedure", "EQM_SampleDrawingProcedureDtl",
				"EQM_InspectionTypes", "EQM_InspectionSeverities", "EQM_DynamicModRule", "EQM_DynamicModRule_InspStage", "EQM_AssignDynamicModRule",
				"EPP_Routing_InspCharacter", "EQM_InspectionMethodCall", "EQM_QualityInfoRecordPO", "EGS_Material_Plant", "EQM_DefineControlKeys",
				"BK_Material", "BK_Plant", "EQM_QualityLevelHead", "EQM_QualityNotification", "EQM_QualNotif_Items_Overview", "EMM_Mtl_Characteristic",
				"EQM_InspectionLotOrigin", "ESD_OutboundDeliveryHead", "EGS_ObjectSystemStatus4Bill",
				"ESD_DeliveryBillingType", "EQM_AssignTyToDelivCate", "EQM_InspectionLotOriginDtl", "EQM_PartBatch",
				"EQM_PlantLevelSettings", "EQM_CatalogTypes", "EQM_CatalogTypesCodeGroups", "EQM_CatalogTypesCodes", "BK_Customer",
				"ESD_OutboundDeliveryDtl", "EQM_QualityInfoRecordSD" }) {
			TestHost.sql("delete from " + table + " where OID between 95000 and 95999");
		}
		// Status rows of physical samples go before the samples, because the subquery reaches them
		// through EQM_PhysicalSample by drawing number; samples the code creates are matched by
		// drawing number rather than OID.
		TestHost.sql("delete from EGS_ObjectSystemStatus4Bill where SOID in (select OID from EQM_PhysicalSample where DrawingNumber between 95000"
				+ " and 95999)");
		TestHost.sql("delete from EQM_PhysicalSample where DrawingNumber between 95000 and 95999");
		// Lots of material 95252 are made by
		// createInspectionLot4CreatePhysicalSampleInspectionLot, so they are found by material;
		// their status and sample-relation rows go first while the lots still exist for the
		// subquery.
		for (String table : new String[] { "EGS_ObjectSystemStatus4Bill", "EQM_InspeLotSampleRelation" }) {
			TestHost.sql("delete from " + table + " where SOID in (select OID from EQM_InspectionLot where MaterialID = 95252)");
		}
		TestHost.sql("delete from EQM_InspectionLot where MaterialID = 95252");
		// Quality-level details and defect records are keyed by a parent SOID in the range, which
		// covers rows written by updateQualityLevel4InspectionLot and
		// updateDefectsRecord4QualityNotification.
		TestHost.sql("delete from EQM_QualityLevelDtl where SOID between 95000 and 95999");
		TestHost.sql("delete from EQM_InspectionDefectsRecord where SOID between 95000 and 95999");
		// Settlement heads are matched by WBSID in the range, not by OID.
		TestHost.sql("delete from ECO_SettleMentHead where WBSID between 95000 and 95999");
	}

	/** calls the formula with the arguments on a new document of the form holding the head values */
	static RichDocument call(String formKey, String function, Object[] headValues, Object... args) throws Throwable {
		// Each call gets a new context holding a new document of the form, so no field values
		// carry over between calls.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		RichDocument document = context.getRichDocument();
		// headValues holds name/value pairs: even indices are field keys and odd ones their
		// values, so its length must be even or the i + 1 read goes out of bounds.
		for (int i = 0; i < headValues.length; i += 2) {
			document.setHeadFieldValue((String) headValues[i], headValues[i + 1]);
		}
		// The function's return value is kept in "#result" so callers read it from the returned
		// document like any other head field.
		document.setHeadFieldValue("#result", TestHost.call(context, function, args));
		return document;
	}

	/** a new lot of the quantity of material 95002 in plant 95001, inspection type 95003, its sample size worked out */
	static RichDocument sampleLot(String quantity) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "QM_InspectionLot");
		RichDocument lot = context.getRichDocument();
		// Head values the sample-size calculation reads: plant 95001, material 95002 and
		// inspection type 95003 match setup row 95010 of the first test; manual sample entry and
		// skips are off.
		Object[] head = { "InspectionLotQuantity", new BigDecimal(quantity), "PlantID", 95001L, "MaterialID", 95002L, "InspectionTypeID", 95003L,
				"InspectionStage", 0, "IsEnterSampleManually", 0, "InspectionLotOriginID", 95004L, "IsSkipsAllowed", 0 };
		for (int i = 0; i < head.length; i += 2) {
			lot.setHeadFieldValue((String) head[i], head[i + 1]);
		}
		DataTable statuses = lot.getDataTable("EGS_ObjectSystemStatus4Bill");
		// Four status rows in this order; the test reads index 2, CALC, to check that
		// calcSampleSize selects it.
		for (String code : new String[] { "PREQ", "PASG", "CALC", "SKIP" }) {
			lot.appendDetail("EGS_ObjectSystemStatus4Bill");
			// appendDetail adds the row at the end, so size() - 1 addresses the row just appended.
			statuses.setString(statuses.size() - 1, "SystemStatusCode", code);
			statuses.setInt(statuses.size() - 1, "IsStatusSelect", 0);
		}
		String function = QM + "InspectionLotFormula.calcSampleSize";
		// The result lands in the lot's SampleSize head field, which sampleSize reads.
		TestHost.call(context, function, false);
		return lot;
	}

	/**
	 * Returns only the SampleSize worked out for a lot of the given quantity under the current
	 * setup row.
	 */
	static BigDecimal sampleSize(String quantity) throws Throwable {
		return (BigDecimal) sampleLot(quantity).getHeadFieldValue("SampleSize");
	}

	/**
	 * Points setup 95010 at another sampling procedure, or at none (0) with the full-inspection
	 * flag or a percentage, so one test can try each way of deriving the sample size in turn.
	 */
	static void setup(long procedure, int allInspection, int percentage) throws Throwable {
		TestHost.sql("update EGS_Material_InspectionSetup set SamplingProcedureID = ?, IsAllInspection = ?, InspectionPercentage = ? where OID = 95010",
				procedure, allInspection, percentage);
	}

	@Test
	public void sampleSizeComesFromTheProcedureOfTheMaterialsInspectionSetup() throws Throwable {
		// Setup 95010 starts on procedure 95020, a fixed sample of 20; procedures 95021 (3
		// percent) and 95022 (scheme S1, severity 95050, AQL 1.0) are switched in later through
		// setup.
		TestHost.sql("insert into EGS_Material_InspectionSetup (OID, SOID, PlantID, QM_InspectionTypesID, IsInspectionTypeActive,"
				+ " SamplingProcedureID, IsAllInspection, InspectionPercentage, DynamicModificationRuleID) values (95010, 95002, 95001, 95003,"
				+ " 1, 95020, 0, 0, 0)");
		TestHost.sql("insert into EQM_SampleTypes (OID, SOID, IsFixedSample, IsPercentageSample, IsAllInspection, IsUseSamplingScheme)"
				+ " values (95030, 95030, 1, 0, 0, 0), (95031, 95031, 0, 1, 0, 0), (95032, 95032, 0, 0, 0, 1)");
		TestHost.sql("insert into EQM_SamplingProcedure (OID, SOID, SamplingTypeID, SampleSize, LotPercentage, SamplingSchemeID, AQLValue,"
				+ " InspectionSeverityID, IsNoInspectionStageChange) values (95020, 95020, 95030, 20, 0, 0, 0, 0, 0),"
				+ " (95021, 95021, 95031, 0, 3, 0, 0, 0, 0), (95022, 95022, 95032, 0, 0, 95040, 1.0, 95050, 0)");
		TestHost.sql("insert into EQM_SamplingScheme (OID, SOID, Code) values (95040, 95040, 'S1')");
		TestHost.sql("insert into EQM_SamplingScheme_Severity (OID, SOID, POID, InspectionSeverityID, AQLValue) values (95041, 95040, 95040,"
				+ " 95050, 1.0)");
		// Plans of scheme S1 under its severity row: lot sizes 50, 150 and 500 with samples 5, 13
		// and 20, inserted out of lot-size order.
		TestHost.sql("insert into EQM_SamplingScheme_Plans (OID, SOID, POID, LotSize, SampleSize) values (95042, 95040, 95041, 500, 20),"
				+ " (95043, 95040, 95041, 50, 5), (95044, 95040, 95041, 150, 13)");

		RichDocument lot = sampleLot("250"); // a fixed sample of 20
		assertEquals(0, new BigDecimal(20).compareTo((BigDecimal) lot.getHeadFieldValue("SampleSize")));
		assertEquals("_", lot.getHeadFieldValue("DynamicModifyLevel")); // no dynamic modification rule
		assertEquals(0, lot.getDataTable("EQM_InspectionLot_InspChar").size()); // the lot's rule and stage stand in its head
		DataTable statuses = lot.getDataTable("EGS_ObjectSystemStatus4Bill");
		assertEquals("CALC", statuses.getString(2, "SystemStatusCode"));
		assertEquals(1, statuses.getInt(2, "IsStatusSelect").intValue());
		// A lot of 12 against a fixed sample of 20: the expected sample is capped at the lot
		// quantity, 12.
		assertEquals(0, new BigDecimal(12).compareTo(sampleSize("12"))); // never more than the lot
		setup(95021L, 0, 0);
		assertEquals(0, new BigDecimal(8).compareTo(sampleSize("250"))); // 3 % of 250 is 7.5: rounded up
		setup(95022L, 0, 0);
		// 120 exceeds 50 but fits 150, so the plan of 150 gives 13, not the 20 of the plan of 500.
		assertEquals(0, new BigDecimal(13).compareTo(sampleSize("120"))); // the smallest lot size that holds the lot
		try {
			// 600 exceeds the largest plan lot size, 500, so no plan holds it and the calculation
			// throws with the scheme code S1 in its message.
			sampleSize("600");
			fail("a lot larger than the scheme's largest lot size");
		} catch (Exception e) {
			assertEquals("采样方案 S1 未完成", e.getMessage());
		}
		// Procedure 0 leaves the setup's own percentage: 10 % of 250 is 25.
		setup(0L, 0, 10);
		assertEquals(0, new BigDecimal(25).compareTo(sampleSize("250"))); // the setup's own percentage
		// With the full-inspection flag the sample equals the whole lot quantity, 250.
		setup(0L, 1, 0);
		assertEquals(0, new BigDecimal(250).compareTo(sampleSize("250"))); // inspected in full
	}

	@Test
	public void usageDecisionPostsTheDestroyedSamplesAndUsesTheMovementTypesOfTheLotsOrigin() throws Throwable {
		// Lot 95100 of origin 95101 is in inspection stock and not in GR blocked stock, which
		// decides the stock column the movement-type lookups below read.
		TestHost.sql("insert into EQM_InspectionLot (OID, SOID, InspectionLotOriginID, IsInspectionStock, IsGRBlockedStock) values"
				+ " (95100, 95100, 95101, 1, 0)");
		String characteristic = "insert into EQM_InspectionLot_InspChar (OID, SOID, POID, IsDestructiveInspection, IsSamplingProcedure,"
				+ " Inspected, IsAdditiveSample) values (?, 95100, 95100, ?, 1, ?, ?)";
		// Destroyed samples: non-additive 4 and 6, additive 2 and 3, giving 6 + 2 + 3 = 11; the 50
		// of 95106 is not destructive and is left out.
		TestHost.sql(characteristic, 95102L, 1, 4, 0);
		TestHost.sql(characteristic, 95103L, 1, 6, 0); // of those not additive only the largest sample counts
		TestHost.sql(characteristic, 95104L, 1, 2, 1);
		TestHost.sql(characteristic, 95105L, 1, 3, 1); // additive samples add up
		TestHost.sql(characteristic, 95106L, 0, 50, 0); // not destroyed
		String toSampleUsage = QM + "UsageDecisionRecordFormula.getPostedToSampleUsage";
		// Values in pairs, so index 3 is ToSampleUsage, the quantity already posted, and index 5
		// is PostingQuantity.
		Object[] record = { "BillID", 95100L, "ToSampleUsage", BigDecimal.ONE, "PostingQuantity", new BigDecimal(100) };
		// The expected values fit the 11 destroyed less the 1 already posted, capped by the
		// posting quantity and not below zero: min(11 - 1, 100) = 10.
		assertEquals(0, BigDecimal.TEN.compareTo((BigDecimal) call("QM_UsageDecisionRecord", toSampleUsage, record).getHeadFieldValue("#result")));
		record[5] = new BigDecimal(7);
		// A posting quantity of 7 caps the 10 still due, giving 7.
		assertEquals(0, new BigDecimal(7).compareTo((BigDecimal) call("QM_UsageDecisionRecord", toSampleUsage, record).getHeadFieldValue("#result")));
		record[3] = new BigDecimal(20);
		// 20 already posted exceeds the 11 destroyed, so nothing is left: 0.
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) call("QM_UsageDecisionRecord", toSampleUsage, record).getHeadFieldValue("#result")));

		String posting = "insert into EQM_InventoryPostings (OID, SOID, QM_InspectionLotOriginID, UseCode, QualityInspectionStock, GRBlockedStock,"
				+ " UnrestrictedUseStock) values (?, ?, ?, ?, ?, ?, ?)";
		// Each posting row holds distinct movement-type IDs per stock column, so a result shows
		// which row and which column were read.
		TestHost.sql(posting, 95110L, 95110L, 95101L, "VMENGE01", 321L, 322L, 323L);
		TestHost.sql(posting, 95111L, 95111L, 0L, "VMENGE01", 311L, 312L, 313L);
		TestHost.sql(posting, 95112L, 95112L, 0L, "VMENGE02", 331L, 332L, 333L);
		// The row of the lot's own origin 95101 wins over the origin-0 row of the same use code,
		// and its QualityInspectionStock column gives 321 since the lot is in inspection stock.
		assertEquals(321L, TestHost.call(QM + "UsageDecisionRecordFormula.setUDUnrestrictedUseMoveTypeID", 95100L)); // the lot's origin
		// 331 comes from the VMENGE02 row of origin 0, as no row of origin 95101 carries that
		// code.
		assertEquals(331L, TestHost.call(QM + "UsageDecisionRecordFormula.setUDScrapMoveTypeID", 95100L)); // any origin
		// No posting row serves the sample-usage lookup, and it returns 0 instead of throwing.
		assertEquals(0L, TestHost.call(QM + "UsageDecisionRecordFormula.setUDSampleUsageMoveTypeID", 95100L)); // none
	}

	@Test
	public void qualityNotificationIsRequiredWithinThePeriodsOfItsPriority() throws Throwable {
		// Unit H has the factor 3600/1; the end period below is counted in it.
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Numerator, Denominator) values (95201, 95201, 'H', 3600, 1)");
		// The start period has unit 0 and the test expects its start two days later, so a period
		// without a unit counts in days.
		TestHost.sql("insert into EQM_PriorityTypesPriorities (OID, SOID, RelativeStartDate, RelativeStartDateUnitID, RelativeEndDate,"
				+ " RelativeEndDateUnitID) values (95200, 95200, 2, 0, 36, 95201)"); // starts within 2 days, ends within 36 hours
		Object[] notification = { "OldRequiredStartDate", 20240310L, "OldRequiredStartTime", Timestamp.valueOf("2024-03-10 08:00:00") };
		// The priority OID 95200 is the function's argument; the old required start on the head is
		// the base both periods are added to.
		RichDocument document = call("QM_QualityNotification", QM + "QualityNotificationFormula.setStartEndDateValue", notification, 95200L);
		assertEquals(20240312L, document.getHeadFieldValue("RequiredStartDate"));
		assertEquals(Timestamp.valueOf("2024-03-12 08:00:00"), document.getHeadFieldValue("RequiredStartTime"));
		// 36 hours from 08:00 are one day and twelve hours, landing at 20:00 of the next day,
		// while the start is two whole days out at the same 08:00.
		assertEquals(20240311L, document.getHeadFieldValue("RequiredEndDate"));
		assertEquals(Timestamp.valueOf("2024-03-11 20:00:00"), document.getHeadFieldValue("RequiredEndTime"));
	}

	@Test
	public void releasedLotCountsOnTheHeadOfItsQualityLevel() throws Throwable {
		// Rule R6: in stage 1, after 3 inspections the next stage is 2; the stage's short text is
		// 'normal'.
		TestHost.sql("insert into EQM_DynamicModRule (OID, SOID, Code, ResetPeriod, IsForUsageDecision) values (95600, 95600, 'R6', 0, 0)");
		TestHost.sql("insert into EQM_DynamicModRule_InspStage (OID, SOID, POID, InspectionStage, InspectionsNumber, NewStage, ShortText)"
				+ " values (95601, 95600, 95600, 1, 3, 2, 'normal')");
		// Quality level 95610 has the lot's plant, inspection type and material, vendor and
		// customer 0, next stage 1, one inspection since the last change and none rejected.
		TestHost.sql("insert into EQM_QualityLevelHead (OID, SOID, PlantID, InspectionTypeID, MaterialID, VendorID, CustomerID, NextStage,"
				+ " InspSinceChange, NotOKInspections) values (95610, 95610, 95001, 95003, 95002, 0, 0, 1, 1, 0)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "QM_InspectionLot");
		RichDocument lot = context.getRichDocument();
		// Lot head with the key values of quality level 95610, rule R6 and stage 1.
		Object[] head = { "DynamicModifyLevel", "0", "PlantID", 95001L, "InspectionTypeID", 95003L, "IsMaterial", 1, "MaterialID", 95002L,
				"DynamicModifyRuleID", 95600L, "InspectionStage", 1 };
		for (int i = 0; i < head.length; i += 2) {
			lot.setHeadFieldValue((String) head[i], head[i + 1]);
		}
		DataTable statuses = lot.getDataTable("EGS_ObjectSystemStatus4Bill");
		// REL is selected and QLCH is not, so the lot counts as released.
		for (String code : new String[] { "REL", "QLCH" }) {
			lot.appendDetail("EGS_ObjectSystemStatus4Bill");
			statuses.setString(statuses.size() - 1, "SystemStatusCode", code);
			statuses.setInt(statuses.size() - 1, "IsStatusSelect", code.equals("REL") ? 1 : 0);
		}
		TestHost.call(context, QM + "InspectionLotFormula.updateQualityLevel4InspectionLot");
		// The detail count shows whether a detail row was written; the test expects only the head
		// to change.
		DataTable level = TestHost.query("select InspSinceChange, DynModValuation, NextStageText, (select count(*) from EQM_QualityLevelDtl d"
				+ " where d.SOID = h.OID) DtlCount from EQM_QualityLevelHead h where OID = 95610");
		// The one inspection since the change plus this lot gives 2, still short of the stage's 3.
		assertEquals(2, level.getInt(0, "InspSinceChange").intValue()); // the second of the stage's three lots
		// Valuation A with the text of stage 1, 'normal', as the count of 3 is not yet reached.
		assertEquals("A normal", level.getString(0, "DynModValuation") + " " + level.getString(0, "NextStageText"));
		assertEquals(0, TypeConvertor.toInteger(level.getObject(0, "DtlCount")).intValue());
	}

	@Test
	public void orderBalanceSumsTheOrdersCostPostings() throws Throwable {
		// The new document's OID is what the voucher rows point to through OrderID.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "QM_QualityManagementOrder");
		Long order = context.getRichDocument().getOID();
		context.getRichDocument().setHeadFieldValue("ControllingAreaID", 95901L);
		context.getRichDocument().setHeadFieldValue("CompanyCodeID", 95902L);
		// Two rows of record type 4 (+300 and -100 by Direction) and one of record type 1 (999),
		// all in the order's controlling area, company code and currency.
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, CompanyCodeID, ItemControllingAreaID, ItemCurrencyID, OrderID, Direction, ItemMoney, RecordType)"
				+ " values (95901, 95901, 95902, 95901, 95903, ?, 1, 300, 4), (95902, 95902, 95902, 95901, 95903, ?, -1, 100, 4),"
				+ " (95903, 95903, 95902, 95901, 95903, ?, 1, 999, 1)", order, order, order);
		// Only record type 4 counts, each ItemMoney signed by Direction: 300 - 100 = 200; the 999
		// of type 1 is left out.
		assertEquals(0, new BigDecimal(200).compareTo((BigDecimal) TestHost.call(context, QM + "QualityManagementOrderFormula.getOrderBalance")));
	}

	@Test
	public void anOrderNotYetSavedGetsNoSettlementRule() throws Throwable {
		// The first argument 0 stands for the unsaved order, and the expected result is 0.
		assertEquals(0L, TestHost.call(QM + "QualityManagementOrderFormula.getQualityManagementOrder_SettleMent", 0L, 95911L, 95912L, 95901L, 95913L));
	}

	@Test
	public void defectsRecordFindsTheSelectedSetOfTheLotsOperation() throws Throwable {
		TestHost.sql("insert into EQM_InspectionLot (OID, SOID) values (95300, 95300)");
		// Catalog rows for operations '0020' and '0010'; of the two '0010' rows only 95303 has
		// IsSelectSet, so its set 95322 is the answer.
		TestHost.sql("insert into EQM_InspectionLot_AttCata (OID, SOID, POID, ParentProcessNo_ItemNo, CatalogTypesID, IsSelectSet,"
				+ " SelectedSetsOrCodeGroupID) values (95301, 95300, 95300, '0020', 95310, 1, 95321), (95302, 95300, 95300, '0010', 95310, 0, 0),"
				+ " (95303, 95300, 95300, '0010', 95310, 1, 95322)");
		String selectedSet = QM + "InspectionLotDefectsRecordFormula.getSelectedSetsID";
		assertEquals(95322L, call("QM_InspectionLotDefectsRecord", selectedSet, new Object[0], 95300L, "0010", 95310L).getHeadFieldValue("#result"));
		// No row for operation '0030' gives 0, not an exception.
		assertEquals(0L, call("QM_InspectionLotDefectsRecord", selectedSet, new Object[0], 95300L, "0030", 95310L).getHeadFieldValue("#result"));
	}

	@Test
	public void defectsRecordOfANewNotificationItemTakesTheWorkCenterOfTheNotificationHead() throws Throwable {
		TestHost.sql("insert into EQM_InspectionLot (OID, SOID) values (95720, 95720)");
		// Head of notification 95730: work center 95701 in plant 95702 and material 95703; its
		// item has another work center, 95711 in 95712, and no defects record yet.
		TestHost.sql("insert into EQM_QualityNotification (OID, SOID, ReportTypeID, MaterialID, WorkCenterID, WorkCenterPlantID) values"
				+ " (95730, 95730, 95700, 95703, 95701, 95702)");
		TestHost.sql("insert into EQM_QualNotif_Items_Overview (OID, SOID, POID, Operation, WorkCenterID, WorkCenterPlantID,"
				+ " DefectsRecordBillDtlID) values (95731, 95730, 95730, '0010', 95711, 95712, 0)");
		// The notification is loaded from the database, and lot 95720 is the argument under which
		// the defects record is written.
		TestHost.call(load("QM_QualityNotification", 95730L), QM + "QualityNotificationFormula.updateDefectsRecord4QualityNotification", 95720L);
		DataTable record = TestHost.query("select OperationActivity, WorkCenterID, PlantID, MaterialID from EQM_InspectionDefectsRecord where SOID = 95720");
		// The item's operation is kept, but work center and plant come from the head, not from the
		// item's 95711 and 95712.
		assertEquals("0010 95701 95702 95703", record.getString(0, "OperationActivity") + " " + record.getLong(0, "WorkCenterID") + " "
				+ record.getLong(0, "PlantID") + " " + record.getLong(0, "MaterialID"));
	}

	@Test
	public void specificationOfAMaterialGetsARowForEachOfItsCharacteristics() throws Throwable {
		// Characteristic 95803 belongs to material 95802 through SOID and POID, with category type
		// 0.
		TestHost.sql("insert into EMM_Mtl_Characteristic (OID, SOID, POID, CategoryTypeID, CharacteristicID) values (95801, 95802, 95802, 0, 95803)");
		Object[] material = { "MaterialID", 95802L };
		// Only MaterialID is set on the new specification; the function fills its detail from the
		// material's characteristics.
		RichDocument specification = call("QM_MaterialSpecification", QM + "InspectionCharacterFormula.deleteAndAttributionClassCharacteristic", material);
		DataTable rows = specification.getDataTable("EQM_MaterialSpecificationDtl");
		// One characteristic yields exactly one row carrying its ID.
		assertEquals(1, rows.size());
		assertEquals(95803L, (long) rows.getLong(0, "ClassCharacteristicID"));
	}

	/** a new lot of the head values with its process 0010, its physical samples created */
	private static void createPhysicalSamples(Object... lot) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "QM_InspectionLot");
		for (int i = 0; i < lot.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) lot[i], lot[i + 1]);
		}
		// appendDetail returns the new row's index, used at once to set ProcessNo 0010 on it.
		context.getRichDocument().getDataTable("EQM_InspectionLot_process").setString(context.getRichDocument().appendDetail("EQM_InspectionLot_process"),
				"ProcessNo", "0010");
		TestHost.call(context, QM + "PhysicalSampleFormula.createPhysicalSample");
	}

	@Test
	public void physicalSamplesOfALotAreStoredOnTheNextDrawingWithTheirStatus() throws Throwable {
		// Transaction QA01 and object type QRP with statuses CRTD and REL, from which the created
		// samples take their status rows.
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (95400, 95400, 'QA01')");
		TestHost.sql("insert into EGS_ObjectType (OID, SOID, Code, Name) values (95401, 95401, 'QRP', 'QRP')");
		TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code, Name) values (95402, 95402, 'CRTD', 'CRTD'), (95403, 95403, 'REL', 'REL')");
		TestHost.sql("insert into EGS_ObjectTypeStatus (OID, SOID, POID, SystemStatusID, Caption, IsShow) values (95404, 95401, 95401, 95402, 'CRTD', 1),"
				+ " (95405, 95401, 95401, 95403, 'REL', 1)");
		TestHost.sql("insert into EQM_SampleDrawingProcedure (OID, SOID, IsConfirmationRequired) values (95406, 95406, 1)");
		// Factor '2' on the primary sample size, no pool stage, and one reserve sample of quantity
		// 5.
		TestHost.sql("insert into EQM_SampleDrawingProcedureDtl (OID, SOID, FactorPrSampSize, NoOfSampsPoolStage, SampSchemePoolSmpStgID,"
				+ " NumberReserveSamples, ReserveSampleQuant) values (95407, 95406, '2', 0, 0, 1, 5)");
		TestHost.sql("insert into EQM_InspectionTypes (OID, SOID) values (95408, 95408)");
		// An existing sample with drawing 95405; the new samples are expected under 95406.
		TestHost.sql("insert into EQM_PhysicalSample (OID, SOID, DrawingNumber) values (95409, 95409, 95405)");
		// Characteristic and calculated sample sizes of 10, two fixed primary samples and origin
		// code 01.
		Object[] lot = { "SampleDrawingProcedureID", 95406L, "SampleDrawingProceDtlID", 95407L, "CharsSampleSize", BigDecimal.TEN, "CalcSampleSize",
				BigDecimal.TEN, "InspectionLotQuantity", new BigDecimal(100), "MainSampleFixedNo", 2, "QM_InspectionLotOriginCode", "01",
				"InspectionTypeID", 95408L };
		createPhysicalSamples(lot);
		DataTable samples = TestHost.query("select s.SampleCategory, s.SampleQuantity, b.SystemStatusCode from EQM_PhysicalSample s"
				+ " join EGS_ObjectSystemStatus4Bill b on b.SOID = s.OID and b.IsStatusSelect = 1 where s.DrawingNumber = 95406 order by s.SampleCategory");
		assertEquals(3, samples.size()); // two primary samples of 10 by the factor 2 and a reserve sample of 5, created only
		for (int i = 0; i < 3; i++) {
			// Ordered by category, rows 0 and 1 are primary samples (category 1) of 10 × 2 = 20
			// and row 2 is the reserve sample (category 3) of 5.
			assertEquals(i < 2 ? "1" : "3", samples.getString(i, "SampleCategory"));
			assertEquals(0, new BigDecimal(i < 2 ? 20 : 5).compareTo(samples.getNumeric(i, "SampleQuantity")));
			assertEquals("CRTD", samples.getString(i, "SystemStatusCode"));
		}
		// The drawing just created has samples, so the check returns true.
		assertEquals(true, TestHost.call(QM + "PhysicalSampleFormula.checkDrawingNumber", 95406));
		try {
			// Drawing 95999 has no sample, so the check throws with that number in its message.
			TestHost.call(QM + "PhysicalSampleFormula.checkDrawingNumber", 95999);
			fail("no sample of that drawing");
		} catch (Exception e) {
			assertEquals("图编号95999不存在", e.getMessage());
		}
	}

	@Test
	public void cancellingTheLotsOfADeliverySetsLTCAOnThoseNotYetCancelled() throws Throwable {
		// Delivery 95150 has no billing type; 95155 has billing type 95156, which gets a lot
		// origin later.
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DeliveryBillingTypeID) values (95150, 95150, 0), (95155, 95155, 95156)");
		TestHost.sql("insert into EQM_InspectionLot (OID, SOID, OutboundDeliveryID, OutboundDeliveryDtlID) values (95151, 95151, 95150, 0),"
				+ " (95152, 95152, 95150, 0), (95153, 95153, 95150, 0), (95154, 95154, 95155, 95160)"); // 95154 of a removed line
		// Each lot has one LTCA status row, selected only for 95153.
		TestHost.sql("insert into EGS_ObjectSystemStatus4Bill (OID, SOID, POID, SystemStatusCode, IsStatusSelect) values (95151, 95151, 95151,"
				+ " 'LTCA', 0), (95152, 95152, 95152, 'LTCA', 0), (95153, 95153, 95153, 'LTCA', 1), (95154, 95154, 95154, 'LTCA', 0)");
		// Cancelling the lots of 95150 selects LTCA on 95151 and 95152; 95154 of the other
		// delivery is left alone, so the sum is 3.
		TestHost.call(load("SD_OutboundDelivery", 95150L), QM + "InspectionLotFormula.cancelInspectionLot4OutboundDelivery");
		String selected = "select sum(IsStatusSelect) from EGS_ObjectSystemStatus4Bill where SOID between 95151 and 95154";
		assertEquals(3, TypeConvertor.toInteger(TestHost.query(selected).getObject(0, 0)).intValue()); // 95153 stays cancelled
		// Billing type 95156 names origin 95157, which is assigned inspection type 95159.
		TestHost.sql("insert into ESD_DeliveryBillingType (OID, SOID, InspectionLotOriginID) values (95156, 95156, 95157)");
		TestHost.sql("insert into EQM_AssignTyToDelivCate (OID, SOID, InspectionLotOriginID, InspectionTypeID) values (95158, 95158, 95157, 95159)");
		TestHost.call(load("SD_OutboundDelivery", 95155L), QM + "InspectionLotFormula.createInspectionLot"); // the delivery has no line now
		assertEquals(4, TypeConvertor.toInteger(TestHost.query(selected).getObject(0, 0)).intValue());
	}

	@Test
	public void eachPhysicalSampleGetsTheLotMadeForIt() throws Throwable {
		// Object type QL1 with status CRTD, transaction QPR1, and material 95252 active for QM in
		// plant 95251.
		PMFormulaTest.insertObjectType(95260L, "QL1", "CRTD");
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (95263, 95263, 'QPR1')");
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, Status_QM) values (95264, 95252, 95252, 95251, 1)");
		// Origin '15' with variant '01' of inspection type 95253, which is also the preferred
		// active type of the material's setup.
		TestHost.sql("insert into EQM_InspectionLotOrigin (OID, SOID, Code) values (95265, 95265, '15')");
		TestHost.sql("insert into EQM_InspectionLotOriginDtl (OID, SOID, POID, InspectionOriginVariant, InspectionTypeID) values"
				+ " (95266, 95265, 95265, '01', 95253)");
		TestHost.sql("insert into EGS_Material_InspectionSetup (OID, SOID, PlantID, QM_InspectionTypesID, IsInspectionTypeActive,"
				+ " IsPreferredInspectionType) values (95267, 95252, 95251, 95253, 1, 1)");
		// PS1 and PS2 have material 95252; PS3 has material 0, for the failing call.
		TestHost.sql("insert into EQM_PhysicalSample (OID, SOID, DocumentNumber, DrawingNumber, MaterialID, PlantID) values"
				+ " (95270, 95270, 'PS1', 95250, 95252, 95251), (95271, 95271, 'PS2', 95250, 95252, 95251), (95272, 95272, 'PS3', 95250, 0, 95251)");
		// PS1 and PS2 are released; PS3 gets no status row.
		TestHost.sql("insert into EGS_ObjectSystemStatus4Bill (OID, SOID, POID, SystemStatusCode, IsStatusSelect) values"
				+ " (95270, 95270, 95270, 'REL', 1), (95271, 95271, 95271, 'REL', 1)");
		String create = QM + "InspectionLotFormula.createInspectionLot4CreatePhysicalSampleInspectionLot";
		// "#_BillIDs" lists, comma separated, the samples for which lots are made.
		ConsolidationFixture.callOnNewDocument("QM_PhysicalSample", create, "#_BillIDs", "95270,95271");
		// Counts samples whose InspectionLotID points to a lot that holds a relation row for that
		// same sample.
		DataTable linked = TestHost.query("select count(*) from EQM_PhysicalSample s join EQM_InspeLotSampleRelation r on"
				+ " r.Relation_PhysicalSampleID = s.OID and r.SOID = s.InspectionLotID where s.DrawingNumber = 95250");
		assertEquals(2, TypeConvertor.toInteger(linked.getObject(0, 0)).intValue()); // each sample holds the lot that names it
		try {
			// PS3 has no material, so lot creation throws naming PS3.
			ConsolidationFixture.callOnNewDocument("QM_PhysicalSample", create, "#_BillIDs", "95272");
			fail("a sample without material");
		} catch (Exception e) {
			assertEquals("物料对于物理采样 PS3 是未知的", e.getMessage());
		}
	}

	/** a document of the form loaded by its OID, in a context of its own */
	static RichDocumentContext load(String formKey, long oid) throws Throwable {
		// newContext gives an empty context of the form; the document loaded by OID is then set
		// into it, so the functions work on the stored bill.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), formKey);
		context.setDocument(MidContextTool.loadObjectByID(context, formKey, oid));
		return context;
	}

	@Test
	public void samplingSchemeAndDynamicRuleCheckEveryStageOfTheRule() throws Throwable {
		// Severities R and N; rule R2 uses N in stage 1 and R in stage 2.
		TestHost.sql("insert into EQM_InspectionSeverities (OID, SOID, Code) values (95501, 95501, 'R'), (95502, 95502, 'N')");
		TestHost.sql("insert into EQM_DynamicModRule (OID, SOID, Code) values (95510, 95510, 'R2')");
		TestHost.sql("insert into EQM_DynamicModRule_InspStage (OID, SOID, POID, InspectionSeverityID, InspectionStage) values"
				+ " (95511, 95510, 95510, 95502, 1), (95512, 95510, 95510, 95501, 2)"); // the second stage's R is not in the scheme
		TestHost.sql("insert into EQM_SamplingScheme (OID, SOID, Code) values (95520, 95520, 'S2')");
		// Scheme S2 has N at AQL 1.5 but R only at AQL 2.5.
		TestHost.sql("insert into EQM_SamplingScheme_Severity (OID, SOID, POID, InspectionSeverityID, AQLValue) values"
				+ " (95521, 95520, 95520, 95502, 1.5), (95522, 95520, 95520, 95501, 2.5)");
		// Procedure P2 uses scheme S2 at AQL 1.5 and assignment 95540 ties rule R2 to it, so each
		// stage severity of R2 must appear in S2 at AQL 1.5.
		TestHost.sql("insert into EQM_SamplingProcedure (OID, SOID, Code, SamplingSchemeID, AQLValue) values (95530, 95530, 'P2', 95520, 1.5)");
		TestHost.sql("insert into EQM_AssignDynamicModRule (OID, SOID, DynamicModificationRuleID, SampleProcedureID) values (95540, 95540, 95510, 95530)");
		// One check starts from the scheme and one from the rule; both reach the same pair and
		// must throw the same message.
		String[][] checks = { { "QM_SamplingScheme", "95520", "SamplingSchemeFormula.checkSamplingScheme" },
				{ "QM_DynamicModificationRule", "95510", "DynamicModificationRuleFormula.checkDynamicModificationRule" } };
		for (String[] check : checks) {
			try {
				TestHost.call(load(check[0], Long.parseLong(check[1])), QM + check[2]);
				fail("stage R / AQL 1.5 is not in the scheme");
			} catch (Exception e) {
				// The message spans two lines joined by the platform line separator, so the
				// expected text takes it from System.getProperty.
				assertEquals("抽样过程 P2 / 动态修改规则 R2 的允许关系" + System.getProperty("line.separator") + "检验严格性 R/ AQL 1.500000"
						+ " 不在采样方案 S2 中", e.getMessage()); // the procedure's AQL as its column's scale gives it
			}
		}
	}

	@Test
	public void replacedInspectionMethodGoesToTheSelectedCharacteristicsOnly() throws Throwable {
		// Three inspection characteristics of routing 95600, all with method 71 in plant 81.
		TestHost.sql("insert into EPP_Routing_InspCharacter (OID, SOID, POID, InspectionMethodID, PlantID) values (95601, 95600, 95600, 71, 81),"
				+ " (95602, 95600, 95600, 71, 81), (95603, 95600, 95600, 71, 81)");
		// Call-list rows share OIDs with the characteristics; 95601 and 95602 are selected and
		// 95603 is not.
		TestHost.sql("insert into EQM_InspectionMethodCall (OID, SOID, SelectField) values (95601, 95610, 1), (95602, 95610, 1), (95603, 95610, 0)");
		// Method 72 and plant 82 replace the values only on characteristics of selected call-list
		// rows.
		TestHost.call(load("QM_InspectionMethodCallList", 95610L), "com.vellelia.erp.qm.function.InspectionMethodFormula.replaceInspectionMethod", 72L, 82L);
		DataTable characteristics = TestHost.query("select InspectionMethodID, PlantID from EPP_Routing_InspCharacter where SOID = 95600 order by OID");
		// Expected method and plant per row in OID order: 95601 and 95602 changed, 95603
		// unchanged.
		long[] wanted = { 72, 82, 72, 82, 71, 81 };
		for (int i = 0; i < 3; i++) {
			assertEquals(wanted[2 * i], characteristics.getLong(i, "InspectionMethodID").longValue());
			assertEquals(wanted[2 * i + 1], characteristics.getLong(i, "PlantID").longValue());
		}
	}

	@Test
	public void orderedQuantityOfAPurchaseOrderIsKeptWhereThePurchaseOrderCheckReadsIt() throws Throwable {
		// Release active for 100 with 70 already ordered and no block function.
		TestHost.sql("insert into EQM_QualityInfoRecordPO (OID, SOID, MaterialID, PlantID, VendorID, IsReleaseQtyActive, ReleaseQuantity, OrderedQuantity,"
				+ " ReleaseUntilDate, MeasureUnitID, BlockFunctionID) values (95500, 95500, 95501, 95502, 95503, 1, 100, 70, 20991231, 95504, 0)");
		TestHost.sql("insert into BK_Material (OID, SOID, Code) values (95501, 95501, 'QM-M1')");
		TestHost.sql("insert into BK_Plant (OID, SOID, Code) values (95502, 95502, 'QM-P')");
		TestHost.sql("insert into BK_Unit (OID, SOID, Code) values (95504, 95504, 'PC')");
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, Status_QM) values (95505, 95501, 95501, 95502, 1)");
		// Control key 95506 requires a release and reports with message mode E.
		TestHost.sql("insert into EQM_DefineControlKeys (OID, SOID, IsBlockInactive, IsReleaseRequired, MessageMode) values (95506, 95506, 0, 1, 'E')");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_PurchaseOrder");
		RichDocument order = context.getRichDocument();
		order.setHeadFieldValue("VendorID", 95503L);
		order.setHeadFieldValue("DocumentDate", 20261201L);
		DataTable lines = order.getDataTable("EMM_PurchaseOrderDtl");
		int line = order.appendDetail("EMM_PurchaseOrderDtl");
		// A line of 20 for material QM-M1 in plant QM-P with QM active and control key 95506.
		Object[] values = { "Sequence", 10, "MaterialID", 95501L, "PlantID", 95502L, "IsActiveQM", 1, "QMControlKeyID", 95506L, "BaseQuantity", new BigDecimal(20) };
		for (int i = 0; i < values.length; i += 2) {
			lines.setObject(line, (String) values[i], values[i + 1]);
		}
		// The line's 20 are added to the 70 already ordered, so the record holds 90.
		TestHost.call(context, QM + "QualityInfoRecordProcurementFormula.updateQualityInfoRecordProcurementOrderedQuantityByPO", false);
		DataTable record = TestHost.query("select OrderedQuantity from EQM_QualityInfoRecordPO where OID = 95500");
		assertEquals(0, new BigDecimal(90).compareTo(record.getNumeric(0, "OrderedQuantity")));
		try {
			// The check reads the updated 90: 100 - 90 leaves 10, less than the line's 20, so it
			// throws with sequence 10, the material code, 10 and the unit code.
			TestHost.call(context, QM + "QualityInfoRecordProcurementFormula.checkPOQualityInfoRecordProcurement");
			fail("20 more than the 10 that the release quantity leaves");
		} catch (Exception e) {
			assertEquals("第10行物料QM-M1由于质量原因 , 仅 10 PC仍同意采购", e.getMessage());
		}
	}

	@Test
	public void aNewNotificationOfQM01HoldsItsTypeReferenceAndStatus() throws Throwable {
		// Object type QM1 with statuses OSNO, OSTS and ATCO; the new notification is expected to
		// show OSNO.
		PMFormulaTest.insertObjectType(95124L, "QM1", "OSNO", "OSTS", "ATCO");
		Object[] head = { "NotificationTypeID", 95131L, "ReferenceNotificationID", 95132L };
		// Type 95131 and reference 95132 are set on the head before the call.
		RichDocument qm01 = call("QM_QualityNotification", QM + "QualityNotificationFormula.createQualityNotification4QM01", head);
		// The shown status text is trimmed before it is compared.
		Map<String, Object> shown = ConsolidationFixture.shownRows(qm01, "EQM_QualityNotification").get(0);
		assertEquals("95131 95132 OSNO", shown.get("NotificationTypeID") + " " + shown.get("ReferenceNotificationID") + " "
				+ String.valueOf(shown.get("SystemStatus")).trim());
	}

	@Test
	public void aQA01LotTakesTheDynamicModificationRuleAndFlagsOfTheMaterialsInspectionSetup() throws Throwable {
		PMFormulaTest.insertObjectType(95620L, "QL1", "CRTD");
		TestHost.sql("insert into EQM_InspectionLotOrigin (OID, SOID, Code) values (95622, 95622, '01')");
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (95623, 95623, 'QA01')");
		// Setup for material 95625 in plant 95626 with inspection type 95627 active, dynamic rule
		// 95628 and skips allowed.
		TestHost.sql("insert into EGS_Material_InspectionSetup (OID, SOID, PlantID, QM_InspectionTypesID, IsInspectionTypeActive, DynamicModificationRule,"
				+ " IsSkipsAllowed) values (95624, 95625, 95626, 95627, 1, 95628, 1)");
		// Origin, type, material and plant on the new lot's head match the setup row above.
		RichDocument qa01 = ConsolidationFixture.callOnNewDocument("QM_InspectionLot", QM + "InspectionLotFormula.createInspectionLot4QA01",
				"InspectionLotOriginID", 95622L, "InspectionTypeID", 95627L, "MaterialID", 95625L, "PlantID", 95626L);
		Map<String, Object> lot = ConsolidationFixture.shownRows(qa01, "EQM_InspectionLot").get(0);
		assertEquals("95628 1", lot.get("DynamicModifyRuleID") + " " + lot.get("IsSkipsAllowed"));
		// The first status row of the new lot is CRTD, selected.
		Map<String, Object> status = ConsolidationFixture.shownRows(qa01, "EGS_ObjectSystemStatus4Bill").get(0);
		assertEquals("CRTD 1", status.get("SystemStatusCode") + " " + status.get("IsStatusSelect"));
	}

	@Test
	public void theNextPartialBatchOfALotFollowsItsHighest() throws Throwable {
		// Partial batches 1 and 2 of lot 95710 and batch 5 of lot 95711.
		TestHost.sql("insert into EQM_PartBatch (OID, SOID, PartialBatch, InspectionLotSOID) values (95700, 95700, 1, 95710), (95701, 95701, 2, 95710),"
				+ " (95702, 95702, 5, 95711)");
		String function = QM + "InspectionPointsValuationAndDistributionFormula.getMaxPartBatch";
		assertEquals(3, TestHost.call(function, 95710L)); // after 1 and 2 of the lot, not the 5 of another lot
		assertEquals(1, TestHost.call(function, 95712L)); // a lot of no partial batch starts with 1
		// Lot 0 gives 0, not 1.
		assertEquals(0, TestHost.call(function, 0L)); // no lot
	}

	@Test
	public void defectClassWithoutCatalogCodeIsTheDefaultOfThePlantOfTheLot() throws Throwable {
		// Lots 95720 and 95721 in plants 95731 and 95732, each plant with its own default defect
		// class.
		TestHost.sql("insert into EQM_InspectionLot (OID, SOID, PlantID) values (95720, 95720, 95731), (95721, 95721, 95732)");
		TestHost.sql("insert into EQM_PlantLevelSettings (OID, SOID, PlantID, DefectClassID) values (95731, 95731, 95731, 95741),"
				+ " (95732, 95732, 95732, 95742)"); // the settings of a plant keyed by the plant, as the code reads them
		String function = QM + "InspectionResultRecordFormula.getDefectClass";
		// No code group or code is given, so the class comes from the plant of the lot: lot 95720,
		// plant 95731, class 95741.
		assertEquals(95741L, TestHost.call(function, 95731L, 95720L, "", ""));
		assertEquals(95742L, TestHost.call(function, 95732L, 95721L, "", ""));
		// Lot 0 gives 0 even though plant 95731 has a default class.
		assertEquals(0L, TestHost.call(function, 95731L, 0L, "", "")); // no lot
	}

	@Test
	public void aCodeIsLookedUpUnderItsCodeGroup() throws Throwable {
		// Catalog type K1 with code group G1 holding code C1, the code's POID pointing at the
		// group row.
		TestHost.sql("insert into EQM_CatalogTypes (OID, SOID, Code) values (95810, 95810, 'K1')");
		TestHost.sql("insert into EQM_CatalogTypesCodeGroups (OID, SOID, POID, CatalogCodeGroup) values (95811, 95810, 95810, 'G1')");
		TestHost.sql("insert into EQM_CatalogTypesCodes (OID, SOID, POID, CatalogCode) values (95812, 95810, 95811, 'C1')");
		String function = QM + "InspectionCharacterFormula.checkCode";
		assertEquals(true, TestHost.call(function, 95810L, "G1", "C1"));
		try {
			// C2 is not under G1, so the check throws naming the code, the catalog and the group.
			TestHost.call(function, 95810L, "G1", "C2");
			fail("no code C2 in the group");
		} catch (Exception e) {
			assertEquals("代码C2不在目录K1、代码组G1中", e.getMessage());
		}
	}

	@Test
	public void aDynamicRuleNeedsOneInitialStage() throws Throwable {
		TestHost.sql("insert into EQM_DynamicModRule (OID, SOID, Code) values (95910, 95910, 'R3')");
		// Stage 1 is marked initial and stage 2 is not.
		TestHost.sql("insert into EQM_DynamicModRule_InspStage (OID, SOID, POID, InspectionStage, IsInitialInspectionStage) values"
				+ " (95911, 95910, 95910, 1, 1), (95912, 95910, 95910, 2, 0)");
		String check = QM + "DynamicModificationRuleFormula.checkInitialInspectionStage";
		TestHost.call(load("QM_DynamicModificationRule", 95910L), check); // stage 1 is the initial stage
		// Clearing the flag leaves no initial stage, so the same check now throws.
		TestHost.sql("update EQM_DynamicModRule_InspStage set IsInitialInspectionStage = 0 where OID = 95911");
		try {
			TestHost.call(load("QM_DynamicModificationRule", 95910L), check);
			fail("no initial stage");
		} catch (Exception e) {
			assertEquals("选定一个检验阶段作为开始检验阶段", e.getMessage());
		}
	}

	@Test
	public void aDeliveryItemWithoutQualityInfoRecordIsCheckedByTheCustomersDefaults() throws Throwable {
		// The customer's own defaults: inspection neither after delivery nor by customer.
		TestHost.sql("insert into BK_Customer (OID, SOID, IsAfterDelivery, IsByCustomer) values (95820, 95820, 0, 0)");
		TestHost.sql("insert into ESD_DeliveryBillingType (OID, SOID, InspectionLotOriginID) values (95821, 95821, 95822)"); // no inspection type
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DeliveryBillingTypeID, ShipToPartyID, SaleOrganizationID) values"
				+ " (95823, 95823, 95821, 95820, 95824)");
		// Items 1 and 2 in plant 95827 with materials 95828 and 95829.
		TestHost.sql("insert into ESD_OutboundDeliveryDtl (OID, SOID, POID, Sequence, PlantID, MaterialID) values (95825, 95823, 95823, 1, 95827, 95828),"
				+ " (95826, 95823, 95823, 2, 95827, 95829)");
		TestHost.sql("insert into EQM_QualityInfoRecordSD (OID, SOID, CustomerID, SaleOrganizationID, MaterialID, IsAfterDelivery, IsByCustomer)"
				+ " values (95830, 95830, 95820, 95824, 95828, 1, 0)"); // only the first item is inspected after delivery
		try {
			// Item 2 has no quality info record, is checked by the customer's defaults and has no
			// inspection lot, so posting is refused.
			TestHost.call(load("SD_OutboundDelivery", 95823L), QM + "InspectionLotFormula.checkPost4OutboundDelivery");
			fail("the second item has no lot");
		} catch (Exception e) {
			assertEquals("不允许发货", e.getMessage());
		}
	}

	@Test
	public void pooledSamplesAreSpreadOverPrimarySamplesThatDoNotDivideThemEvenly() throws Throwable {
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (95840, 95840, 'QA01')");
		TestHost.sql("insert into EGS_ObjectType (OID, SOID, Code, Name) values (95841, 95841, 'QRP', 'QRP')");
		TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code, Name) values (95842, 95842, 'CRTD', 'CRTD')");
		TestHost.sql("insert into EGS_ObjectTypeStatus (OID, SOID, POID, SystemStatusID, Caption, IsShow) values (95843, 95841, 95841, 95842, 'CRTD', 1)");
		TestHost.sql("insert into EQM_SampleDrawingProcedure (OID, SOID, IsConfirmationRequired) values (95844, 95844, 1)");
		// Factor 1 on primary and pooled sample sizes, one pool stage and no reserve samples.
		TestHost.sql("insert into EQM_SampleDrawingProcedureDtl (OID, SOID, FactorPrSampSize, FactorPldSampSize, NoOfSampsPoolStage,"
				+ " SampSchemePoolSmpStgID, NumberReserveSamples) values (95845, 95844, '1', '1', 1, 0, 0)");
		TestHost.sql("insert into EQM_InspectionTypes (OID, SOID) values (95846, 95846)");
		// An existing drawing 95905; the new samples are expected under 95906.
		TestHost.sql("insert into EQM_PhysicalSample (OID, SOID, DrawingNumber) values (95847, 95847, 95905)");
		// Three fixed primary samples and one pooled sample over a sample size of 10, which 3 does
		// not divide evenly.
		Object[] lot = { "SampleDrawingProcedureID", 95844L, "SampleDrawingProceDtlID", 95845L, "CharsSampleSize", BigDecimal.TEN, "CalcSampleSize",
				BigDecimal.TEN, "InspectionLotQuantity", new BigDecimal(100), "MainSampleFixedNo", 3, "CombinationSampleFixedNo", 1,
				"QM_InspectionLotOriginCode", "01", "InspectionTypeID", 95846L };
		createPhysicalSamples(lot);
		// Counting per category checks for three category-1 rows and one category-2 row under
		// drawing 95906.
		DataTable samples = TestHost.query("select SampleCategory, count(*) from EQM_PhysicalSample where DrawingNumber = 95906 group by SampleCategory"
				+ " order by SampleCategory");
		assertEquals("1 3;2 1;", samples.getString(0, 0) + " " + samples.getObject(0, 1) + ";" + samples.getString(1, 0) + " " + samples.getObject(1, 1)
				+ ";"); // three primary samples of 10/3 each and the pooled sample of 10
	}
}
