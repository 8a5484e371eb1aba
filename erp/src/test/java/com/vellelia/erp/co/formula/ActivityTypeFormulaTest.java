package com.vellelia.erp.co.formula;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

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
 * Plan prices of activity types (ActivityTypeFormula.cal_planPrice, as its form runs it): the cost center's plan costs
 * of the period are split to its activity types by its splitting structure (here by their equivalence numbers), and
 * each type's share divided by its planned quantity is its plan price, stored on the price plan; the actual prices
 * (cal_ActualPrice) divide the actual split cost by the quantity sent.
 */
public class ActivityTypeFormulaTest {
	private static final long B = 8_618_000_000L;
	private static final long AREA = B + 1, VERSION = B + 2, CENTER = B + 3, ELEMENT = B + 4, MACHINE = B + 5, LABOUR = B + 6, CNY = B + 7;
	private static final long STRUCTURE = B + 10, RULE = B + 20, PLAN = B + 30, VOUCHER = B + 40;
	private static final String FORMULA = "com.vellelia.erp.co.formula.ActivityTypeFormula.cal_planPrice";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, ControllingAreaID) values (?, ?, 'TICC1', 'TICC1', 'TI shop', ?)", CENTER, CENTER, AREA);
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, Name, ControllingAreaID) values (?, ?, 'TI4101', 'TI4101', 'TI wages', ?)", ELEMENT, ELEMENT, AREA);
		TestHost.sql("insert into ECO_ActivityType (OID, SOID, Code, UseCode, Name, TLeft, TRight) values (?, ?, 'TIMH', 'TIMH', 'machine hours', 1, 2), (?, ?, 'TILH', 'TILH', 'labour hours', 3, 4)",
				MACHINE, MACHINE, LABOUR, LABOUR);
		// the splitting structure of the cost center: the wage element goes to both activity types by equivalence numbers
		TestHost.sql("insert into ECO_SplitStructure (OID, SOID, Code, Enable) values (?, ?, 'TISS', 1)", STRUCTURE, STRUCTURE);
		TestHost.sql("insert into ECO_SplitStr_CostCenterDtl (OID, SOID, POID, ControllingAreaDtlID, CostCenterID, FiscalYear) values (?, ?, ?, ?, ?, 2024)", STRUCTURE + 1,
				STRUCTURE, STRUCTURE, AREA, CENTER);
		TestHost.sql("insert into ECO_SplitStr_ItemDtl (OID, SOID, POID, SplitStruItemRuleID) values (?, ?, ?, ?)", STRUCTURE + 2, STRUCTURE, STRUCTURE, RULE);
		TestHost.sql("insert into ECO_SplitStr_ItemCADtl (OID, SOID, POID, ControllingAreaID, CostElementIDFrom, CostElementIDTo, ActivityTypeIDFrom, ActivityTypeIDTo,"
				+ " SplitStruItemDtlCode) values (?, ?, ?, ?, ?, ?, ?, ?, 'TI01')", STRUCTURE + 3, STRUCTURE, STRUCTURE + 2, AREA, ELEMENT, ELEMENT, MACHINE, LABOUR);
		TestHost.sql("insert into ECO_SplitStructureRule (OID, SOID, Method, IsWeightingIndicator) values (?, ?, 21, 0)", RULE, RULE);
		// planned quantities and equivalence numbers: machine 100 h (1), labour 50 h (2)
		plan(PLAN, MACHINE, 100, 1);
		plan(PLAN + 1, LABOUR, 50, 2);
		// the cost center's plan cost of the period: 900 on the wage element
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, HeadControllingAreaID, HeadVersionID, HeadFiscalYear, HeadFiscalPeriod) values (?, ?, ?, ?, 2024, 5)", VOUCHER,
				VOUCHER, AREA, VERSION);
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, CostCenterID, CostElementID, RecordType, ItembusinessType, Direction, ItemObjectCurrencyID,"
				+ " ItemObjectCurrencyMoney, ItemCOACMoney) values (?, ?, ?, ?, ?, 1, 'RKP1', 1, ?, 900, 900)", VOUCHER + 1, VOUCHER, VOUCHER, CENTER, ELEMENT, CNY);
	}

	private static void plan(long oid, long activityType, int quantity, int equivalence) throws Throwable {
		TestHost.sql("insert into ECO_ActivityTypePricePlan (OID, SOID, POID, ControllingAreaID, VersionID, FiscalYear, FiscalPeriod, CostCenterID, ActivityTypeID,"
				+ " ActivityTypeQuantity, EquiNo, ObjectCurrencyID, PriceIndicator) values (?, ?, ?, ?, ?, 2024, 5, ?, ?, ?, ?, ?, 1)", oid, oid, oid, AREA, VERSION, CENTER,
				activityType, quantity, equivalence, CNY);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		String[][] rows = { { "BK_CostCenter", "OID" }, { "ECO_CostElement", "OID" }, { "ECO_ActivityType", "OID" }, { "ECO_SplitStructure", "OID" },
				{ "ECO_SplitStr_CostCenterDtl", "SOID" }, { "ECO_SplitStr_ItemDtl", "SOID" }, { "ECO_SplitStr_ItemCADtl", "SOID" }, { "ECO_SplitStructureRule", "OID" },
				{ "ECO_ActivityTypePricePlan", "OID" }, { "ECO_VoucherHead", "OID" }, { "ECO_VoucherDtl", "SOID" },
				{ "BK_ControllingArea", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
		TestHost.sql("delete from ECO_CostCenterSplitAtyTypeDtl where CostCenterID = ?", CENTER);
		TestHost.sql("delete from ECO_CostCenterSplitAtyTypeHead where ControllingAreaID = ?", AREA);
		TestHost.sql("delete from ECO_ActivityTypeActualPrice where ControllingAreaID = ?", AREA);
	}

	/** the formula run on the selection form for the version's period 2024/5 (a test run or not); its context */
	private static RichDocumentContext run(String function, int isRunTest) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_CostCenterCostElementSplitToActivityType");
		Object[][] fields = { { "ControllingAreaID", AREA }, { "VersionID", VERSION }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "IsRunTest", isRunTest } };
		for (Object[] field : fields) {
			context.getRichDocument().setHeadFieldValue((String) field[0], field[1]);
		}
		TestHost.call(context, function);
		return context;
	}

	@Test
	public void theSplitPlanCostDividedByThePlannedQuantityIsThePlanPrice() throws Throwable {
		run(FORMULA, 0).commit();

		DataTable prices = TestHost.query("select FixUnitPrice from ECO_ActivityTypePricePlan where OID in (?, ?) order by OID", PLAN, PLAN + 1);
		assertEquals("machine: 900 * 1/3 over 100 h", 0, new BigDecimal("3").compareTo(prices.getNumeric(0, "FixUnitPrice")));
		assertEquals("labour: 900 * 2/3 over 50 h", 0, new BigDecimal("12").compareTo(prices.getNumeric(1, "FixUnitPrice")));
	}

	/** the plan splitting (ActivityTypeFormula.PlanSplitting): the result form shows the 900 split 300/600 per activity type */
	@Test
	public void thePlanSplittingShowsTheSplitCostPerActivityType() throws Throwable {
		RichDocument condition = run("com.vellelia.erp.co.formula.ActivityTypeFormula.PlanSplitting", 1).getRichDocument();

		Map<Long, BigDecimal> split = new HashMap<Long, BigDecimal>();
		for (Map<String, Object> row : ConsolidationFixture.shownRows(condition, "Table0_CO_CostCenterSplitResu")) {
			split.put(((Number) row.get("ActivityTypeID")).longValue(), new BigDecimal(row.get("ControlCost").toString()));
		}
		assertEquals(0, new BigDecimal("300").compareTo(split.get(MACHINE)));
		assertEquals(0, new BigDecimal("600").compareTo(split.get(LABOUR)));
	}

	/**
	 * the actual prices (ActivityTypeFormula.cal_ActualPrice): the actual 900 split 300/600 over the sent 90 and 50 hours
	 * gives 3333.33 per 1000 and 12 per 1 (the price unit of the precision handler), stored as the only two rows of their
	 * price document
	 */
	@Test
	public void theActualCostOverTheSentQuantityIsTheActualPrice() throws Throwable {
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, Name, CurrencyID) values (?, ?, 'TICA', 'TI area', ?)", AREA, AREA, CNY);
		TestHost.sql("update ECO_VoucherDtl set RecordType = 4, ItemControllingAreaID = ?, ItemVersionID = ?, ItemFiscalYear = 2024, ItemFiscalPeriod = 5 where OID = ?",
				AREA, VERSION, VOUCHER + 1);
		TestHost.sql("update ECO_VoucherHead set IsReversed = 0, IsReversalDocument = 0 where OID = ?", VOUCHER);
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, CostCenterID, ActivityTypeID, RecordType, Direction, ActivityTypeQuantity, ItemControllingAreaID,"
				+ " ItemVersionID, ItemFiscalYear, ItemFiscalPeriod) values (?, ?, ?, ?, ?, 4, -1, 90, ?, ?, 2024, 5), (?, ?, ?, ?, ?, 4, -1, 50, ?, ?, 2024, 5)",
				VOUCHER + 2, VOUCHER, VOUCHER, CENTER, MACHINE, AREA, VERSION, VOUCHER + 3, VOUCHER, VOUCHER, CENTER, LABOUR, AREA, VERSION);
		run("com.vellelia.erp.co.formula.ActivityTypeFormula.cal_ActualPrice", 0).commit();

		DataTable prices = TestHost.query("select concat(cast(ActualPrice as decimal(16, 2)), ' / ', cast(PriceUnit as signed), ' ', (select count(*) from ECO_ActivityTypeActualPrice d"
				+ " where d.SOID = p.SOID)) x from ECO_ActivityTypeActualPrice p where ControllingAreaID = ? order by ActivityTypeID", AREA);
		assertEquals(2, prices.size());
		assertEquals("machine 300 / 90 h, the only rows of their document", "3333.33 / 1000 2", prices.getString(0, "x"));
		assertEquals("labour 600 / 50 h", "12.00 / 1 2", prices.getString(1, "x"));
	}
}
