/*
 * Builds one controlling area with its company, version, cost elements, two cost centres and a
 * settlement profile. It then books an internal order's costs for 2026/11, runs the settlement
 * function on a fresh form context and reads back the CO lines that the run posts. Every row the
 * test inserts has an OID from B to B+999. cleanUp runs before and after each test: it rolls back
 * the context and deletes those rows, plus the settlement documents and CO lines the run writes
 * under other OIDs. OrderSettlementTest reuses cleanUp, settings() and several of these constants,
 * so changes here reach it too.
 */
package com.vellelia.erp.co.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Settlement of an internal order (KO88): the order's actual costs of the period go to the receivers of its settlement
 * rule by their percentages, under the settlement cost element of the profile's allocation structure; an order without
 * a settlement rule is refused.
 */
public class InnerOrderSettlementTest {
	/**
	 * Every id is an offset of B inside the range B to B+999 that cleanUp deletes; the detail rows
	 * use the free offsets B+7, B+8, B+32 and B+33. OIDs only need to be unique per table, so the
	 * order's voucher head (ORDER+1) can share B+41 with RULE.
	 */
	static final long B = 2_041_000_000L, PERIOD_TYPE = B + 1, COMPANY = B + 2, AREA = B + 3, CURRENCY = B + 4, RATE_TYPE = B + 5,
			VERSION = B + 6, MATERIAL_ELEMENT = B + 10, LABOUR_ELEMENT = B + 11, SETTLE_ELEMENT = B + 12, CENTER_1 = B + 20, CENTER_2 = B + 21,
			STRUCTURE = B + 30, STRUCTURE_ITEM = B + 31, PROFILE = B + 35, ORDER = B + 40, RULE = B + 41, ORDER_WITHOUT_RULE = B + 50;
	/**
	 * Tables whose test rows are deleted purely by OID range; rows that the settlement writes are
	 * removed separately by order or controlling area.
	 */
	static final String[] TABLES = { "BK_PeriodType", "BK_CompanyCode", "BK_ControllingArea", "ECO_Controllingarea_CpyCodeDtl", "ECO_Version",
			"ECO_Version_CtrAreaYearDtl", "ECO_CostElement", "BK_CostCenter", "ECO_AllocationStructure", "ECO_AllocationStrItem",
			"ECO_AL_StrItem_SourceDtl", "ECO_AL_StrItem_SettleEleDtl", "ECO_SettlementProfile", "ECO_CostOrder", "ECO_SettlementHead",
			"ECO_SettlementDtl", "ECO_VoucherHead", "ECO_VoucherDtl" };

	/**
	 * Running before as well as after clears rows left by a run that was aborted before its own
	 * clean-up.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		// The rollback comes first, so that uncommitted work of a failed test is undone before the
		// deletes run on the same context.
		TestHost.context().rollback();
		// what a settlement writes: its settlement document and the CO document of the receivers' lines
		for (String table : new String[] { "ECO_SettleVoucherReceive", "ECO_SettleVoucherSend" }) {
			// The receive and send lines are found through their head, so they must go before the
			// heads are deleted.
			TestHost.sql("delete from " + table + " where SOID in (select OID from ECO_SettleVoucherHead where OrderID between ? and ?)", B, B + 999);
		}
		TestHost.sql("delete from ECO_SettleVoucherHead where OrderID between ? and ?", B, B + 999);
		// The CO document heads are found through their lines' controlling area, so this must run
		// before those lines are deleted.
		TestHost.sql("delete from ECO_VoucherHead where OID in (select SOID from ECO_VoucherDtl where ItemControllingAreaID = ?)", AREA);
		TestHost.sql("delete from ECO_VoucherDtl where ItemControllingAreaID = ?", AREA);
		TestHost.sql("delete from ECO_SettlementHead where OrderID between ? and ?", B, B + 999);
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/**
	 * Shorthand that lets the test data read as a list of statements.
	 */
	static void sql(String sql, Object... parameters) throws Throwable {
		TestHost.sql(sql, parameters);
	}

	/** controlling area, version, cost elements and centres, and the settlement profile with its allocation structure */
	static void settings() throws Throwable {
		sql("insert into BK_PeriodType (OID, SOID, Code, Name, IsCalendarDependent, PeriodCount) values (?, ?, 'K41', 'Year', 1, 12)", PERIOD_TYPE,
				PERIOD_TYPE);
		sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'C41', 'Company', ?)", COMPANY, COMPANY, PERIOD_TYPE);
		sql("insert into BK_ControllingArea (OID, SOID, Code, Name, CurrencyID, PeriodTypeID) values (?, ?, 'CA41', 'Area', ?, ?)", AREA, AREA,
				CURRENCY, PERIOD_TYPE);
		// Links the company code to the controlling area as a child row of the area (SOID and POID
		// are AREA).
		sql("insert into ECO_Controllingarea_CpyCodeDtl (OID, SOID, POID, CompanyCodeID) values (?, ?, ?, ?)", B + 7, AREA, AREA, COMPANY);
		sql("insert into ECO_Version (OID, SOID, Name) values (?, ?, 'Actual')", VERSION, VERSION);
		// Fiscal year 2026 of the version in this area, unlocked, so that postings in 2026/11 are
		// accepted.
		sql("insert into ECO_Version_CtrAreaYearDtl (OID, SOID, POID, ControllingAreaDtlID, FiscalYear, ExchangeRateTypeID, ExchRateTypeID,"
				+ " IsLockVersion) values (?, ?, ?, ?, 2026, ?, ?, 0)", B + 8, VERSION, VERSION, AREA, RATE_TYPE, RATE_TYPE);
		sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, Name) values (?, ?, '5001', '5001', 'Material'), (?, ?, '6201', '6201',"
				+ " 'Labour'), (?, ?, '6901', '6901', 'Settlement')", MATERIAL_ELEMENT, MATERIAL_ELEMENT, LABOUR_ELEMENT, LABOUR_ELEMENT,
				SETTLE_ELEMENT, SETTLE_ELEMENT);
		sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, ControllingAreaID) values (?, ?, 'CC41', 'CC41', 'Centre 1', ?), (?, ?,"
				+ " 'CC42', 'CC42', 'Centre 2', ?)", CENTER_1, CENTER_1, AREA, CENTER_2, CENTER_2, AREA);
		sql("insert into ECO_AllocationStructure (OID, SOID, Code) values (?, ?, 'AS41')", STRUCTURE, STRUCTURE);
		sql("insert into ECO_AllocationStrItem (OID, SOID, AllocationStructureID, AllocationStruID, UseCode) values (?, ?, ?, ?, '001')",
				STRUCTURE_ITEM, STRUCTURE_ITEM, STRUCTURE, STRUCTURE);
		// The source range 5000 to 6999 covers codes 5001 and 6201, so both the material and
		// labour costs fall under this structure item.
		sql("insert into ECO_AL_StrItem_SourceDtl (OID, SOID, POID, ControllingAreaID, SourceCostElementCodeFrom, SourceCostElementCodeTo) values"
				+ " (?, ?, ?, ?, '5000', '6999')", B + 32, STRUCTURE_ITEM, STRUCTURE_ITEM, AREA);
		// Cost-centre receivers of this item are credited under SETTLE_ELEMENT (code 6901),
		// whatever element the source cost had.
		sql("insert into ECO_AL_StrItem_SettleEleDtl (OID, SOID, POID, RecCatagory, SettleControllingAreaID, SettleCostElementID) values (?, ?,"
				+ " ?, 'CostCenter', ?, ?)", B + 33, STRUCTURE_ITEM, STRUCTURE_ITEM, AREA, SETTLE_ELEMENT);
		sql("insert into ECO_SettlementProfile (OID, SOID, Code, AllocationStructrueID, CostCenter, IsSettleAmount, IsSettleEquNumber,"
				+ " IsSettlePercent) values (?, ?, 'SP41', ?, 1, 1, 1, 1)", PROFILE, PROFILE, STRUCTURE);
	}

	/** an internal order with its costs of period 11 */
	static void order(long order, String code, long... amounts) throws Throwable {
		// Category '01' is the internal-order category that the settlement rule below also
		// carries.
		sql("insert into ECO_CostOrder (OID, SOID, Code, Name, CompanyCodeID, ControllingAreaID, OrderCategory) values (?, ?, ?, ?, ?, ?, '01')",
				order, order, code, code, COMPANY, AREA);
		sql("insert into ECO_VoucherHead (OID, SOID) values (?, ?)", order + 1, order + 1);
		long[] elements = { MATERIAL_ELEMENT, LABOUR_ELEMENT };
		// Amounts pair by index with the material and then the labour element, so an order takes
		// at most two amounts. Each line goes to 2026011 (year 2026, period 11), the period that
		// settle() runs.
		for (int i = 0; i < amounts.length; i++) {
			sql("insert into ECO_VoucherDtl (OID, SOID, POID, OrderID, CostElementID, DCIndicator, Direction, ItemCOACCurrencyID, ItemCOACMoney,"
					+ " ItemControllingAreaID, ItemFiscalYearPeriod, ItemVersionID, ItembusinessType, RecordType, OrderItemID, MaterialID, PlantID,"
					+ " ProfitCenterID, BusinessAreaID, FunctionalAreaID) values (?, ?, ?, ?, ?, 'S', 1, ?, ?, ?, 2026011, ?, 'COIN', 4, 0, 0, 0, 0,"
					+ " 0, 0)", order + 2 + i, order + 1, order + 1, order, elements[i], CURRENCY, amounts[i], AREA,
					VERSION);
		}
	}

	static void settle(long order) throws Throwable {
		// Each call gets a new form context, so head values never carry over from one settlement
		// to the next.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_InnerOrderSettleMent");
		RichDocument document = context.getRichDocument();
		// IsRunTest 0 makes the run post its documents. Year 2026 and period 11 select the cost
		// lines that order() booked.
		Object[][] fields = { { "ControllingAreaID", AREA }, { "VersionID", VERSION }, { "FiscalYear", 2026 }, { "FiscalPeriod", 11 },
				{ "PostPeriod", 11 }, { "CostOrderID", order }, { "ProcessType", 1 }, { "AssetValueDate", 20261130 }, { "IsRunTest", 0 } };
		for (Object[] field : fields) {
			document.setHeadFieldValue((String) field[0], field[1]);
		}
		String function = "com.vellelia.erp.co.settle.CostOrderSettlement.InnerOrder_settlement";
		TestHost.call(context, function);
		// Commits so the posted lines persist for the queries below; cleanUp later removes them by
		// order and controlling area.
		context.commit();
	}

	@Test
	public void theOrderCostsGoToTheReceiversOfItsRuleAndAnOrderWithoutRuleIsRefused() throws Throwable {
		settings();
		order(ORDER, "IO41", 1000, 300);
		// The rule head ties the order to PROFILE, and through it to the allocation structure and
		// its settlement cost element.
		sql("insert into ECO_SettlementHead (OID, SOID, OrderID, OrderCategory, HeadControllingAreaID, SettleMentFileID) values (?, ?, ?, '01',"
				+ " ?, ?)", RULE, RULE, ORDER, AREA, PROFILE);
		long[][] receivers = { { CENTER_1, 60 }, { CENTER_2, 40 } };
		for (int i = 0; i < receivers.length; i++) {
			// Periodic receivers valid for all of 2026, so period 11 lies inside their range;
			// PercentValue takes 60 and 40 in turn.
			sql("insert into ECO_SettlementDtl (OID, SOID, POID, Sequence, RecCatagory, CostCenterID, ReceiveCostObjectID,"
					+ " ReceiveCostObjectIDItemKey, PercentValue, SettlementType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear,"
					+ " EndFiscalPeriod, SourceStructureItemID, Money, EquivalenceNum) values (?, ?, ?, ?, 'CostCenter', ?, ?, 'CostCenter', ?,"
					+ " 'Periodic', 2026, 1, 2026, 12, 0, 0, 0)", RULE + 1 + i,
					RULE, RULE, i + 1, receivers[i][0], receivers[i][0], receivers[i][1]);
		}
		settle(ORDER);

		// Sorting by BusiObjectNumber puts the line of CC41 before that of CC42. Filtering on
		// 'KOAO' keeps the settlement's lines apart from the 'COIN' cost lines.
		DataTable lines = TestHost.query("select BusiObjectNumber, CostElementID, ItemCOACMoney from ECO_VoucherDtl where OrderID = ? and"
				+ " ItembusinessType = 'KOAO' order by BusiObjectNumber", ORDER);
		assertEquals(2, lines.size());
		// The order's costs are 1000 + 300 = 1300, and 60 percent of 1300 gives 780.
		assertEquals("KS_CA41_CC41 780", lines.getString(0, "BusiObjectNumber") + " " + lines.getNumeric(0, "ItemCOACMoney").intValue());
		// The remaining 40 percent of 1300 gives 520, so the two receivers together take the whole
		// 1300.
		assertEquals("KS_CA41_CC42 520", lines.getString(1, "BusiObjectNumber") + " " + lines.getNumeric(1, "ItemCOACMoney").intValue());
		assertEquals(SETTLE_ELEMENT, lines.getLong(0, "CostElementID").longValue());

		// An order with a single 70 material cost and no ECO_SettlementHead row.
		order(ORDER_WITHOUT_RULE, "IO42", 70);
		try {
			settle(ORDER_WITHOUT_RULE);
			fail("an order without settlement rule");
		} catch (Exception e) {
			// The refusal must come from the missing rule, checked here by its exact message.
			assertEquals("订单没有配置结算规则,不能结算!", e.getMessage());
		}
	}
}
