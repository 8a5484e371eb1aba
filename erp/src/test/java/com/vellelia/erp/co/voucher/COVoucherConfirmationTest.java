/*
 * Integration tests that seed controlling data under OIDs from B to B + 999 and run confirmation
 * postings through TestHost. They then check the CO voucher lines, the collector's period cost,
 * the deletion-flag refusal, the save's year-period and D/C values, and the settlement of a
 * process confirmation. setUp calls tearDown first, so rows left by an aborted run are gone before
 * the inserts. tearDown rolls back the shared context, deletes the generated rows through their
 * links to the collector, area and order, and then deletes every seed table by the OID range. All
 * four tests use the rows built in setUp; the last test adds more rows in the same range, and
 * tearDown's table list covers them.
 */
package com.vellelia.erp.co.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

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
 * The CO voucher of a repetitive manufacturing confirmation (RepeatManufactureConfirm.genActiveBackFlushCOVoucher →
 * PP_RepeatManufactureConfirm2COVoucher) carries its money, currency and collector in the columns that NewCOVoucher
 * fills (ItemMoney, ItemCurrencyID, OrderID), and its save (the form's Macro_MidSave: COVoucherFormula.resetPeriodID
 * before, genPeriodDataAfterCommit after) gives the lines their year-period key and D/C indicator; the collector's
 * period cost of the service (PeriodCostSave → PCCPeriodCost) finds the money in the posting period, and the
 * collector's deletion flag (CostCollectorFormula.execActivityLVMS) is refused while it has a balance. The CO voucher of a
 * production order's process confirmation is settled with the order in its period.
 */
public class COVoucherConfirmationTest {
	/**
	 * Every seeded OID is B plus an offset below 1000, so tearDown's range delete from B to B +
	 * 999 finds them all; the other test class uses its own base, so the two blocks do not
	 * overlap.
	 */
	private static final long B = 8_110_200_000L;
	/**
	 * OIDs only need to be unique within a table, so offsets can coincide across tables: PERIODS +
	 * 1 and AREA are both B + 3, and WORK_CENTER + 1 and ACTIVITY are both B + 9.
	 */
	private static final long CNY = B + 1, PERIODS = B + 2, AREA = B + 3, RATE_TYPE = B + 4, COMPANY = B + 5, PLANT = B + 6, CENTER = B + 7, WORK_CENTER = B + 8,
			ACTIVITY = B + 9, ELEMENT = B + 10, VALUATION = B + 11, COSTING = B + 12, COLLECTOR = B + 13, CONFIRM = B + 20, ROUTING = B + 21, LINE = B + 22;

	@Before
	public void setUp() throws Throwable {
		// Clears leftovers from an earlier failed run, which would otherwise collide with these
		// inserts.
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'T110CNY', 'T110 yuan')", CNY, CNY);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'T110K4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		// The only period row is 2025/9 with key 2025009, covering 20250901 to 20250930; the
		// confirmation's posting date 20250920 falls inside it, which is where the expected
		// 2025009 comes from.
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2025, 9, 2025009,"
				+ " 20250901, 20250930)", PERIODS + 1, PERIODS + 1, PERIODS);
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, Name, CurrencyID, PeriodTypeID) values (?, ?, 'T110A', 'T110 area', ?, ?)", AREA, AREA, CNY, PERIODS);
		// Version 0 is inserted only if it is absent; a version 0 that already exists outside the
		// OID block is reused and survives tearDown's range delete.
		TestHost.sql("insert into ECO_Version (OID, SOID, Code, Name) select ?, ?, '0', 'plan/actual' from dual where not exists (select 1 from ECO_Version where Code = '0')", B + 40, B + 40);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'T110M', 'T110 rates')", RATE_TYPE, RATE_TYPE);
		// SOID and POID come from whichever version 0 row exists, so the area's 2025 settings hang
		// on the shared version, not necessarily on B + 40.
		TestHost.sql("insert into ECO_Version_ctrAreaYearDtl (OID, SOID, POID, ControllingAreaDtlID, FiscalYear, IsLockVersion, ExchRateTypeID, ExchangeRateTypeID) select ?, OID, OID, ?,"
				+ " '2025', 0, ?, ? from ECO_Version where Code = '0'", B + 41, AREA, RATE_TYPE, RATE_TYPE);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID) values (?, ?, 'T110C', 'T110 company', ?)", COMPANY, COMPANY, CNY);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'T110P', 'T110 plant', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, ControllingAreaID, CompanyCodeID, CurrencyID) values (?, ?, 'T110CC', 'T110CC', 'T110 center', ?, ?, ?)",
				CENTER, CENTER, AREA, COMPANY, CNY);
		// The confirmation's work center reaches CENTER only through this validity row, which
		// spans all of 2025 and so includes the posting date.
		TestHost.sql("insert into EPP_WorkCenter_CostValid (OID, SOID, POID, ValidStartDate, ValidEndDate, CostCenterID) values (?, ?, ?, 20250101, 20251231, ?)", WORK_CENTER + 1,
				WORK_CENTER, WORK_CENTER, CENTER);
		TestHost.sql("insert into ECO_ActivityType (OID, SOID, Code, UseCode, Name, AllocationCostElementID) values (?, ?, 'T110AT', 'T110AT', 'T110 machine hours', ?)", ACTIVITY,
				ACTIVITY, ELEMENT);
		// the actual costing variant prices the activity by the plan price of the period: 40 a unit
		TestHost.sql("insert into ECO_ValuationVariant (OID, SOID, Code, Name, VersionID, ActivityStrategy1) select ?, ?, 'T110V', 'T110 valuation', OID, 1 from ECO_Version where Code = '0'",
				VALUATION, VALUATION);
		TestHost.sql("insert into ECO_CostingVariant (OID, SOID, Code, Name, ValuationVariantID) values (?, ?, 'T110CV', 'T110 costing', ?)", COSTING, COSTING, VALUATION);
		// Plan price for 2025/9: fixed 30 plus variable 10 per price quantity 1 gives 40 a unit,
		// so 5 confirmed hours give the 200 asserted below.
		TestHost.sql("insert into ECO_ActivityTypePricePlan (OID, SOID, ControllingAreaID, VersionID, CostCenterID, ActivityTypeID, FiscalYear, FiscalPeriod, FixUnitPrice,"
				+ " VariableUnitPrice, PriceQuantity) select ?, ?, ?, OID, ?, ?, 2025, 9, 30, 10, 1 from ECO_Version where Code = '0'", B + 50, B + 50, AREA, CENTER, ACTIVITY);
		// The collector's actual costing variant COSTING points to VALUATION, whose activity
		// strategy 1 picks up the plan price above.
		TestHost.sql("insert into EPP_ProductCostCollector (OID, SOID, DocumentNumber, PlantID, MaterialID, ControllingAreaID, ControllingAreaCode, ActualCostingVariantID)"
				+ " values (?, ?, 'T110PCC', ?, ?, ?, 'T110A', ?)", COLLECTOR, COLLECTOR, PLANT, B + 60, AREA, COSTING);
		TestHost.sql("insert into EGS_Progress (OID, SOID, Code) select ?, ?, 'RKL' from dual where not exists"
				+ " (select 1 from EGS_Progress where Code = 'RKL')", B + 42, B + 42);
		TestHost.sql("insert into EGS_SystemObjectType (OID, SOID, Code, BillTableKey) select ?, ?, 'ORG', 'EPP_ProductCostCollector' from dual where not exists"
				+ " (select 1 from EGS_SystemObjectType where Code = 'ORG')", B + 43, B + 43);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name) select ?, ?, 'WE', 'WE' from dual where not exists (select 1 from BK_VoucherType where Code = 'WE')",
				B + 45, B + 45);
		// The select inserts one status-set row for each 'RKL' progress row, seeded or
		// pre-existing.
		TestHost.sql("insert into EGS_SystemStatusSet (OID, SOID, Influence) select ?, OID, 0 from EGS_Progress where Code = 'RKL'", B + 44);
		// the confirmation of 5 machine hours on the work center, posted on 2025-09-20
		TestHost.sql("insert into EPP_REMConfirm (OID, SOID, PostingDate, ActiveTypePlantID, ProductCostCollectorSOID, IsReversed, IsFromReverse, ClientID) values (?, ?, 20250920, ?, ?,"
				+ " 0, 0, ?)", CONFIRM, CONFIRM, PLANT, COLLECTOR, TestHost.context().getClientID());
		// The routing row is a child of the confirmation and names the work center that leads to
		// the cost center.
		TestHost.sql("insert into EPP_REMConfirm_Routing (OID, SOID, POID, WorkCenterID) values (?, ?, ?, ?)", ROUTING, CONFIRM, CONFIRM, WORK_CENTER);
		// The activity line's POID is the routing row, while its SOID is the confirmation itself.
		TestHost.sql("insert into EPP_REMConfirm_ActiveType (OID, SOID, POID, ActivityTypeID, ConfirmActiveTypeQuantity) values (?, ?, ?, ?, 5)", LINE, CONFIRM, ROUTING, ACTIVITY);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolls back first so that uncommitted work in the shared context cannot interfere with
		// the deletes that follow.
		TestHost.context().rollback();
		// Details and run logs are deleted before their heads, because the subqueries find them
		// through the head rows.
		TestHost.sql("delete from ECO_PPOrderPeriodCostDtl where SOID in (select OID from ECO_PPOrderPeriodCostHead where DynOrderID = ?)", COLLECTOR);
		TestHost.sql("delete from ECO_OrderPeriodCostRunLog where SOID in (select OID from ECO_PPOrderPeriodCostHead where DynOrderID = ?)", COLLECTOR);
		TestHost.sql("delete from ECO_PPOrderPeriodCostHead where DynOrderID = ?", COLLECTOR);
		// CO vouchers are found through the controlling area, which covers those of both
		// confirmations and of the form save.
		TestHost.sql("delete from ECO_VoucherDtl where SOID in (select OID from ECO_VoucherHead where HeadControllingAreaID = ?)", AREA);
		TestHost.sql("delete from ECO_VoucherHead where HeadControllingAreaID = ?", AREA);
		// Integration relations of the repetitive confirmation and of the process confirmation (B
		// + 70).
		TestHost.sql("delete from EFI_IntegrationRelation where SrcSOID in (?, ?)", CONFIRM, B + 70);
		// The settlement's receiver and sender rows are found through the head of order B + 66, so
		// they must go before that head.
		for (String table : new String[] { "ECO_SettleVoucherReceive", "ECO_SettleVoucherSend" }) {
			TestHost.sql("delete from " + table + " where SOID in (select OID from ECO_SettleVoucherHead where OrderID = ?)", B + 66);
		}
		TestHost.sql("delete from ECO_SettleVoucherHead where OrderID = ?", B + 66);
		// The list also names tables that only the process-confirmation test fills; deleting an
		// empty range is harmless.
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" }, { "BK_ControllingArea", "OID" }, { "ECO_Version", "OID" },
				{ "BK_ExchangeRateType", "OID" }, { "ECO_Version_ctrAreaYearDtl", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_Plant", "OID" }, { "BK_CostCenter", "OID" },
				{ "EPP_WorkCenter_CostValid", "OID" }, { "ECO_ActivityType", "OID" }, { "ECO_ValuationVariant", "OID" }, { "ECO_CostingVariant", "OID" },
				{ "ECO_ActivityTypePricePlan", "OID" }, { "EPP_ProductCostCollector", "OID" }, { "EPP_REMConfirm", "OID" }, { "EPP_REMConfirm_Routing", "OID" },
				{ "EPP_REMConfirm_ActiveType", "OID" }, { "EGS_Progress", "OID" }, { "EGS_SystemObjectType", "OID" }, { "EGS_SystemStatusSet", "OID" }, { "BK_VoucherType", "OID" },
				{ "ECO_Controllingarea_CpyCodeDtl", "OID" }, { "ECO_COACActiveSettingDtl", "OID" }, { "BK_Material", "OID" }, { "EGS_MaterialValuationArea", "OID" },
				{ "EPP_ProductOrderType", "OID" }, { "EPP_ProductionOrder", "OID" }, { "EGS_SystemStatus", "OID" }, { "EGS_ObjectSystemStatus4Bill", "OID" },
				{ "EPP_ProductConfirm_ParasSet", "OID" }, { "EPP_ProcessConfirm", "OID" }, { "EPP_ProcessConfirm_ActiveType", "OID" }, { "ECO_ReCalcActualCost", "OID" },
				{ "EGS_DocumentNumberRule", "OID" }, { "EGS_DocumentNumberRuleDtl", "OID" } };
		for (String[] row : rows) {
			// Table and column names come only from the fixed array above; the range bounds are
			// bound parameters.
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theCOVoucherOfARepetitiveConfirmationGoesIntoTheCollectorsPeriodCost() throws Throwable {
		// Generates the CO voucher of the confirmation seeded in setUp.
		TestHost.host().call("PP_RepeatManufactureConfirm", CONFIRM, "com.vellelia.erp.pp.confirm.RepeatManufactureConfirm.genActiveBackFlushCOVoucher", new Object[0]);

		// Sorting by Direction puts the credit line (-1) first and the debit line (1) second,
		// matching the order of wanted.
		DataTable lines = TestHost.query("select d.Direction, d.OrderID, d.CostCenterID, d.ItemMoney, d.ItemCurrencyID, d.ItemFiscalYearPeriod, d.DCIndicator from ECO_VoucherDtl d"
				+ " join ECO_VoucherHead h on h.OID = d.SOID where h.HeadObjectBillID = ? order by d.Direction", CONFIRM);
		assertEquals(2, lines.size());
		// Each row is {Direction, OrderID, CostCenterID, DCIndicator}: the credit sits on the cost
		// center with no order, and the debit sits on the collector with no cost center.
		Object[][] wanted = { { -1, 0L, CENTER, "H" }, { 1, COLLECTOR, 0L, "S" } };
		for (int i = 0; i < 2; i++) {
			assertEquals(wanted[i][0], lines.getInt(i, "Direction"));
			assertEquals(wanted[i][1], lines.getLong(i, "OrderID"));
			assertEquals(wanted[i][2], lines.getLong(i, "CostCenterID"));
			// compareTo ignores scale, so 200 and 200.00 both pass; 200 is 5 hours × 40.
			assertEquals(0, new BigDecimal("200").compareTo(lines.getNumeric(i, "ItemMoney")));
			assertEquals(CNY, lines.getLong(i, "ItemCurrencyID").longValue());
			assertEquals(2025009, lines.getInt(i, "ItemFiscalYearPeriod").intValue());
			assertEquals(wanted[i][3], lines.getString(i, "DCIndicator"));
		}
		// Only lines with money are kept, so the period-cost rows without actual money do not
		// affect the count.
		DataTable cost = TestHost.query("select h.FiscalYearPeriod, d.ActivityTypeID, d.ActualTotalMoney from ECO_PPOrderPeriodCostHead h join ECO_PPOrderPeriodCostDtl d"
				+ " on d.SOID = h.OID where h.DynOrderID = ? and d.ActualTotalMoney <> 0", COLLECTOR);
		assertEquals(1, cost.size());
		assertEquals(2025009, cost.getInt(0, "FiscalYearPeriod").intValue());
		assertEquals(ACTIVITY, cost.getLong(0, "ActivityTypeID").longValue());
		assertEquals(0, new BigDecimal("200").compareTo(cost.getNumeric(0, "ActualTotalMoney")));

		// the collector with the posted balance may not be flagged for deletion
		try {
			// The collector now has the posted 200 as a balance, so this call is expected to
			// throw.
			TestHost.host().call("PP_ProductCostCollector", COLLECTOR, "com.vellelia.erp.co.formula.CostCollectorFormula.execActivityLVMS", new Object[0]);
			// fail throws an AssertionError, which is an Error and not an Exception, so the catch
			// below does not swallow it.
			fail("a collector with a balance");
		} catch (Exception e) {
			// The exception message is compared with the exact text.
			assertEquals("生产成本收集器的余额不为0，不允许设置删除标记", e.getMessage());
		}
	}

	@Test
	public void eachLineOfARepetitiveConfirmationNamesTheOtherSidesFunctionalAreaAsPartner() throws Throwable {
		// Gives the cost center and the collector different functional areas, so that each line's
		// own area can be told apart from its partner's.
		TestHost.sql("update BK_CostCenter set FunctionalAreaID = ? where OID = ?", B + 90, CENTER);
		TestHost.sql("update EPP_ProductCostCollector set FunctionalAreaID = ? where OID = ?", B + 91, COLLECTOR);
		TestHost.host().call("PP_RepeatManufactureConfirm", CONFIRM, "com.vellelia.erp.pp.confirm.RepeatManufactureConfirm.genActiveBackFlushCOVoucher", new Object[0]);

		DataTable lines = TestHost.query("select d.FunctionalAreaID, d.PartnerFunctionalAreaID from ECO_VoucherDtl d join ECO_VoucherHead h on h.OID = d.SOID"
				+ " where h.HeadObjectBillID = ? order by d.Direction", CONFIRM);
		// Lines are ordered by Direction: the credit on the cost center carries B + 90 with
		// partner B + 91, and the debit on the collector carries the reverse.
		assertEquals((B + 90) + " " + (B + 91) + "," + (B + 91) + " " + (B + 90), TestHost.rows(lines, "FunctionalAreaID", "PartnerFunctionalAreaID"));
	}

	@Test
	public void theFormsSaveGivesTheLinesTheirYearPeriodAndDebitCreditIndicator() throws Throwable {
		RichDocumentContext context = TestHost.context();
		// A new, unsaved COVoucher document; only the head keys and bare lines are set before the
		// save.
		RichDocument voucher = MidContextTool.newDocument(context, "COVoucher");
		voucher.setHeadFieldValue("HeadControllingAreaID", AREA);
		voucher.setHeadFieldValue("HeadFiscalYear", 2025);
		voucher.setHeadFieldValue("HeadFiscalPeriod", 9);
		DataTable lines = voucher.getDataTable("ECO_VoucherDtl");
		// One debit and one credit line, each with only a year, a period and a direction; the
		// year-period key and the D/C indicator are left for the save to fill.
		for (int direction : new int[] { 1, -1 }) {
			int row = lines.append();
			lines.setInt(row, "ItemFiscalYear", 2025);
			lines.setInt(row, "ItemFiscalPeriod", 9);
			lines.setInt(row, "Direction", direction);
		}
		// Runs the form's save macro, which fills the year-period and D/C values before and after
		// the commit.
		voucher.evaluate("Macro_MidSave()", "");
		// Commits the save so that its rows are in the tables the queries read.
		context.commit();

		assertEquals(2025009, TestHost.query("select HeadFiscalYearPeriod from ECO_VoucherHead where OID = ?", voucher.getOID()).getInt(0, 0).intValue());
		// 2025 and 9 combine into 2025009; ordering by Direction descending lists the debit first
		// as S and the credit as H.
		assertEquals("2025009 S,2025009 H", TestHost.query("select group_concat(concat(ItemFiscalYearPeriod, ' ', DCIndicator) order by Direction desc) from ECO_VoucherDtl"
				+ " where SOID = ?", voucher.getOID()).getString(0, 0));
	}

	/**
	 * The CO voucher that a production order's process confirmation posts (re-posted from the confirmation's error log,
	 * COVoucherProcessFormula.reGenCOVoucher → PP_ProcessConfirm2COVoucher) is settled in its period: the settlement of
	 * the delivered order (ProductionOrderSettlement.settlementSingle) sends the confirmed 200 of the order's line of period 2025009 to the
	 * order's material.
	 */
	@Test
	public void theCOVoucherOfAProcessConfirmationIsSettledInItsPeriod() throws Throwable {
		// Order, product and process-confirmation OIDs are offsets in the same block, so
		// tearDown's range delete covers them.
		long order = B + 66, product = B + 61, confirm = B + 70, client = TestHost.context().getClientID();
		// The company code gets the same period type as the area, so the settlement can resolve
		// period 2025/9 for it.
		TestHost.sql("update BK_CompanyCode set PeriodTypeID = ? where OID = ?", PERIODS, COMPANY);
		TestHost.sql("update ECO_ActivityTypePricePlan set ObjectCurrencyID = ? where OID = ?", CNY, B + 50);
		// Links the area to the company and activates cost center accounting for 2025, both under
		// the area's OID.
		TestHost.sql("insert into ECO_Controllingarea_CpyCodeDtl (OID, SOID, POID, CompanyCodeID) values (?, ?, ?, ?)", B + 51, AREA, AREA, COMPANY);
		TestHost.sql("insert into ECO_COACActiveSettingDtl (OID, SOID, POID, FiscalYear, IsActiveCostCenter) values (?, ?, ?, 2025, 1)", B + 52, AREA, AREA);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name) values (?, ?, 'T110M', 'T110 product')", product, product);
		// The product's valuation area is the plant.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, ValuationCategoriesID) values (?, ?, ?, 0)", B + 62, product, PLANT);
		TestHost.sql("insert into EPP_ProductOrderType (OID, SOID, Code) values (?, ?, 'T110')", B + 63, B + 63);
		// Confirmation parameters for the plant and the order type T110.
		TestHost.sql("insert into EPP_ProductConfirm_ParasSet (OID, SOID, PlantID, DynOrderTypeID) values (?, ?, ?, ?)", B + 64, B + 64, PLANT, B + 63);
		// the order, delivered on 2025-09-25
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, DocumentNumber, PlantID, ProductPlantID, MaterialID, IsMultiProject, DistributionRule, ConfirmEndDate,"
				+ " ProductOrderTypeID, ClientID) values (?, ?, 'T110PO', ?, ?, ?, 0, 'PP2', 20250925, ?, ?)", order, order, PLANT, PLANT, product, B + 63, client);
		// DLV is attached selected (1) and TECO unselected (0); the status OIDs are B + 80 and B +
		// 81, and their links to the order take B + 82 and B + 83.
		for (String status : new String[] { "DLV", "TECO" }) {
			long oid = B + ("DLV".equals(status) ? 80 : 81);
			TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code, Name, ClientID) select ?, ?, ?, ?, ? from dual where not exists (select 1 from EGS_SystemStatus"
					+ " where Code = ?)", oid, oid, status, status, client, status);
			// The select takes the OID of whichever status row has this code, seeded here or
			// pre-existing.
			TestHost.sql("insert into EGS_ObjectSystemStatus4Bill (OID, SOID, SystemStatusID, IsStatusSelect) select ?, ?, OID, ? from EGS_SystemStatus where Code = ?",
					oid + 2, order, "DLV".equals(status) ? 1 : 0, status);
		}
		// the confirmation of 5 machine hours on 2025-09-20, whose CO voucher is in the error log
		TestHost.sql("insert into EPP_ProcessConfirm (OID, SOID, DocumentNumber, ConfirmDate, ControllingAreaID, CostCenterID, PlantID, ProductionOrderID, ProductionOrderSOID,"
				+ " WorkCenterID, IsReversed, FromReverse, ClientID) values (?, ?, 'T110PC', 20250920, ?, ?, ?, ?, ?, ?, 0, 0, ?)", confirm, confirm, AREA, CENTER, PLANT, order,
				order, WORK_CENTER, client);
		TestHost.sql("insert into EPP_ProcessConfirm_ActiveType (OID, SOID, POID, ActivityTypeID, ConfirmActiveTypeQuantity) values (?, ?, ?, ?, 5)", confirm + 1, confirm, confirm,
				ACTIVITY);
		// An error-log row for confirmation B + 70 in order category '10' with IsValid 0; the
		// regeneration below re-posts its CO voucher from this row.
		TestHost.sql("insert into ECO_ReCalcActualCost (OID, SOID, OrderCategory, ConfirmID, ConfirmDocNo, SrcOrderDocNo, IsValid) values (?, ?, '10', ?, 'T110PC', 'T110PO', 0)",
				B + 71, B + 71, confirm);
		// the settlement document numbers itself on save by its form's rule
		TestHost.numberRule(B + 85, "CO_SettleVoucher", "T110SV");
		// The selection form restricts the regeneration to order category 10, both from and to.
		RichDocumentContext selection = MidContextTool.newContextWithDocument(TestHost.context(), "CO_ReCalcActualCostSelection");
		selection.getRichDocument().setHeadFieldValue("OrderCategory", "10");
		selection.getRichDocument().setHeadFieldValue("OrderCategoryTo", "10");
		// Re-posts the CO voucher of the logged confirmation against the order.
		TestHost.call(selection, "com.vellelia.erp.co.voucher.COVoucherProcessFormula.reGenCOVoucher", false);
		// Settles order B + 66 for 2025/9 as a real run (IsRunTest 0).
		ConsolidationFixture.callOnNewDocument("CO_ProductionOrderSettlement", "com.vellelia.erp.co.settle.ProductionOrderSettlement.settlementSingle", "OrderCategory", "10",
				"ProductionOrderID", order, "FiscalYear", 2025, "FiscalPeriod", 9, "IsRunTest", 0);

		// The order's CO line lands in 2025009 with 5 hours × 40 = 200.
		assertEquals("2025009 200", TestHost.query("select concat(ItemFiscalYearPeriod, ' ', cast(ItemMoney as signed)) from ECO_VoucherDtl where OrderID = ?", order)
				.getString(0, 0));
		// The settlement head is in 2025009, and its receiver takes the 200 with IsToWIP 0.
		assertEquals("2025009 0 200", TestHost.query("select concat(h.HeadFiscalYearPeriod, ' ', r.IsToWIP, ' ', cast(r.ReceiverMoney as signed)) from ECO_SettleVoucherHead h"
				+ " join ECO_SettleVoucherReceive r on r.SOID = h.OID where h.OrderID = ? and r.ReceiverMoney <> 0", order).getString(0, 0));
	}
}
