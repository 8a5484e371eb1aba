/*
 * Posts two FI vouchers into a company fixture and checks that several CO, PS and PM readers find
 * the expense lines that posting turned into CO lines. setUp first clears leftovers through
 * tearDown. It then builds the company, the internal order, the WBS element and the maintenance
 * order, and posts with factor 10 on the earlier date and factor 1 on the later. Each object's
 * total is therefore eleven times its base amount: order 220, WBS element 330, maintenance order
 * 440. The tests run on TestHost's shared context, and clearParas removes the form parameters set
 * through context() after each test.
 */
package com.vellelia.erp.co.voucher;

import static org.junit.Assert.assertEquals;
import static com.vellelia.host.TestHost.rows;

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
 * The readers of the CO lines of posted FI vouchers (VoucherFormula.posting → COVoucherCreater → NewCOVoucher, which fills
 * the Item* columns and OrderID): two vouchers (2025-09-10 and 2025-09-20) of expense lines on a cost center, an internal
 * order (200, 20), a WBS element (300, 30) and a maintenance order (400, 40), each against the bank.
 */
public class COVoucherLineReadersTest {
	/**
	 * Base of every OID in this fixture; all keys are small offsets below B + 1000, which is the
	 * range tearDown deletes from the company tables and the three object tables.
	 */
	private static final long B = 8_745_310_000L;
	private static final long COMPANY = B + 1, CNY = B + 2, LEDGER = B + 6, VOUCHER_TYPE = B + 7, USER = B + 8;
	private static final long EXPENSE = B + 10, BANK = B + 11, DEBIT_KEY = B + 20, CREDIT_KEY = B + 21, AREA = B + 30, CENTER = B + 32;
	private static final long ORDER = B + 34, WBS = B + 35, PM_ORDER = B + 36;
	private static final String F = "com.vellelia.erp.fi.voucher.VoucherFormula.";

	@Before
	public void setUp() throws Throwable {
		// Clears rows left by an earlier run that stopped before its own tearDown, so the inserts
		// with fixed OIDs below do not collide.
		tearDown();
		// Builds the company fixture of COVoucherCreaterTest on base B.
		COVoucherCreaterTest.company(B, "TCR");
		// the internal order, the WBS element (an account assignment element, released) and the maintenance order
		TestHost.sql("insert into ECO_CostOrder (OID, SOID, Code, Name, ControllingAreaID, CompanyCodeID, CurrencyID) values (?, ?, 'TCRIO', 'TC order', ?, ?, ?)", ORDER,
				ORDER, AREA, COMPANY, CNY);
		TestHost.sql("insert into EPS_WBSElement (OID, SOID, Code, UseCode, Name, Currency, IsAccountAssignmentElement, BaseSystemStatus) values (?, ?, 'TCRW', 'TCRW', 'TC WBS', ?, 1, 20)",
				WBS, WBS, CNY);
		TestHost.sql("insert into EPM_MaintenanceOrderHead (OID, SOID, OrgControllingAreaID, BasicStartDate, EstimInputControl) values (?, ?, ?, 20250910, 'Dtl')", PM_ORDER,
				PM_ORDER, AREA);
		// Factor 10 on 10 September and 1 on 20 September give every object a large and a small
		// line in fiscal period 9, e.g. 200 and 20 on the internal order, so readers that sum show
		// 220 and readers that list show two rows.
		post(20250910L, 10);
		post(20250920L, 1);
	}

	@After
	public void tearDown() throws Throwable {
		// Drops uncommitted work on the shared context before the deletes run.
		TestHost.context().rollback();
		// Children go before their heads, since cost document details are found by joining to a
		// head that must still exist.
		TestHost.sql("delete d from ECO_PMOrderCostDtl d join ECO_PMOrderCostHead h on h.OID = d.SOID where h.OrderID = ?", PM_ORDER);
		TestHost.sql("delete from ECO_PMOrderCostHead where OrderID = ?", PM_ORDER);
		// CO voucher details are found through their head's controlling area, so they are deleted
		// before ECO_VoucherHead.
		TestHost.sql("delete from ECO_VoucherDtl where SOID in (select OID from ECO_VoucherHead where HeadControllingAreaID = ?)", AREA);
		TestHost.sql("delete from ECO_VoucherHead where HeadControllingAreaID = ?", AREA);
		// The integration relations are found through EFI_VoucherHead, so they go before the
		// voucher heads are deleted.
		TestHost.sql("delete from EFI_IntegrationRelation where TgtBillKey = 'COVoucher' and SrcSOID in (select OID from EFI_VoucherHead where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EFI_VoucherDtl_Entry where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_VoucherDtl where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		// Master data goes last, once nothing posted above still points at it.
		for (String table : COVoucherCreaterTest.COMPANY_TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		for (String table : new String[] { "ECO_CostOrder", "EPS_WBSElement", "EPM_MaintenanceOrderHead" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/**
	 * Appends one entry line to the voucher's EFI_VoucherDtl_Entry table; direction is 1 with the
	 * debit key and -1 with the credit key, and object holds further column/value pairs such as
	 * the account assignment.
	 */
	private static void line(RichDocument doc, int sequence, long account, long postingKey, int direction, int money, Object... object) throws Throwable {
		DataTable lines = doc.getDataTable("EFI_VoucherDtl_Entry");
		int row = lines.append();
		Object[] fields = { "Sequence", sequence, "CompanyCodeID", COMPANY, "NewCompanyCodeID", COMPANY, "AccountID", account, "GLAccountID", account, "AccountType", "S",
				"PostingKeyID", postingKey, "Direction", direction, "CurrencyID", CNY, "ItemCurrencyID", CNY, "Money", new BigDecimal(money), "FirstLocalCryMoney", new BigDecimal(money),
				"FirstLocalCurrencyMoney", new BigDecimal(money) };
		// The same money fills the item, voucher and first local currency columns, since every
		// amount is in CNY at rate 1.
		for (int i = 0; i < fields.length; i += 2) {
			lines.setObject(row, (String) fields[i], fields[i + 1]);
		}
		// The extra pairs are set after the fixed ones, so a pair here overwrites a fixed column
		// of the same name.
		for (int i = 0; i < object.length; i += 2) {
			lines.setObject(row, (String) object[i], object[i + 1]);
		}
	}

	/** a voucher of the posting date, expense of 10, 20, 30 and 40 times the factor on the cost center, the order, the WBS element and the maintenance order, saved, checked and posted */
	private static void post(long date, int factor) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		// FiscalYearPeriod is year * 1000 + period, 2025 * 1000 + 9 = 2025009, matching FiscalYear
		// and FiscalPeriod; both posting dates fall in this period.
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", date },
				{ "PostingDate", date }, { "FiscalYear", 2025 }, { "FiscalPeriod", 9 }, { "FiscalYearPeriod", 2025009 }, { "FirstExchangeRate", BigDecimal.ONE },
				{ "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		line(doc, 1, EXPENSE, DEBIT_KEY, 1, 10 * factor, "CostCenterID", CENTER);
		line(doc, 2, EXPENSE, DEBIT_KEY, 1, 20 * factor, "OrderCategory", "01", "OrderID", ORDER);
		line(doc, 3, EXPENSE, DEBIT_KEY, 1, 30 * factor, "WBSElementID", WBS);
		line(doc, 4, EXPENSE, DEBIT_KEY, 1, 40 * factor, "OrderCategory", "30", "OrderID", PM_ORDER);
		// The bank credit balances the debits: 10 + 20 + 30 + 40 = 100 times the factor, e.g. 1000
		// for factor 10.
		line(doc, 5, BANK, CREDIT_KEY, -1, 100 * factor);
		// save returns the new voucher's OID; check and posting then take it as a string and run
		// in this order, posting being the step that makes the CO lines.
		Long oid = (Long) TestHost.call(context, F + "save", false);
		TestHost.call(F + "check", oid.toString());
		TestHost.call(F + "posting", oid.toString());
	}

	/** a context of a new document of the form with the parameters (which the caller takes off TestHost.context() after) */
	private static RichDocumentContext context(String formKey, Object... paras) throws Throwable {
		// The parameters are set on the new context; clearParas removes these names from
		// TestHost.context() after each test, so a parameter of one call does not reach the next.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		for (int i = 0; i < paras.length; i += 2) {
			context.setPara((String) paras[i], paras[i + 1]);
		}
		return context;
	}

	@After
	public void clearParas() throws Throwable {
		// Every parameter name that context() is given in this class.
		for (String para : new String[] { "ControllingAreaID", "CostOrderID", "ObjectType", "FromCostOrderID", "FromWBSElementID" }) {
			TestHost.context().getParas().remove(para);
		}
	}

	/** the internal order reconciliation (ProductionOrderMonthlySettle.InternalOrder) of the company's period */
	@Test
	public void theInternalOrderReconciliationShowsTheOrdersPostedDebit() throws Throwable {
		DataTable report = (DataTable) TestHost.call("com.vellelia.erp.co.cca.ProductionOrderMonthlySettle.InternalOrder", COMPANY, 2025, 9, "");
		assertEquals(ORDER + " 220 0 220", rows(report, "CostOrderID", "DebitMoney", "CreditMoney", "LoanMoney"));
	}

	/** the cost order budget use (CO_CostOrderBudgetUsingFormula.getBudgetUsingDtl) of the area in 2025 */
	@Test
	public void theBudgetUseOfTheInternalOrderHoldsItsActual() throws Throwable {
		RichDocumentContext context = context("CO_BudgetUsing_Rpt", "ControllingAreaID", AREA, "CostOrderID", ORDER);
		context.getRichDocument().setHeadFieldValue("HeadFiscalYear", 2025);
		TestHost.call(context, "com.vellelia.erp.co.budget.CO_CostOrderBudgetUsingFormula.getBudgetUsingDtl");
		// Actual is the sum of both vouchers' order lines, 200 + 20 = 220, read from the report
		// table the formula fills in the form's document.
		assertEquals(ORDER + " 220", rows(context.getRichDocument().getDataTable("ECO_BudgetUsing_Rpt"), "CostOrderID", "Actual"));
	}

	/** the actual cost line items (PS_ActualCostFormula.getActualCostItemDtlData) of the internal order and of the WBS element */
	@Test
	public void theActualCostItemsAreTheLinesOfTheOrderAndOfTheWBSElement() throws Throwable {
		String items = "com.vellelia.erp.ps.actualcost.PS_ActualCostFormula.getActualCostItemDtlData";
		String[] columns = { "DynOrderID", "WBSElementID", "ActItemMoney", "CurrencyID", "PostingDate", "DocumentDate" };
		// ObjectType OR_01 goes with the internal order's OrderCategory 01; there is one row per
		// posted line, 200 from the first voucher and 20 from the second, with no WBS element (0).
		DataTable order = (DataTable) TestHost.call(context("PS_Project", "ObjectType", "OR_01", "FromCostOrderID", ORDER), items);
		assertEquals(ORDER + " 0 200 " + CNY + " 20250910 20250910," + ORDER + " 0 20 " + CNY + " 20250920 20250920", rows(order, columns));
		// Removes FromCostOrderID before the WBS query, so the second call is not also given the
		// order.
		clearParas();
		DataTable wbs = (DataTable) TestHost.call(context("PS_Project", "ObjectType", "PR_20", "FromWBSElementID", WBS), items);
		// The WBS lines carry no order, so DynOrderID is 0 while WBSElementID is set.
		assertEquals("0 " + WBS + " 300 " + CNY + " 20250910 20250910,0 " + WBS + " 30 " + CNY + " 20250920 20250920", rows(wbs, columns));
	}

	/** the plan/actual cost difference (PS_CostDiffReportFormula.queryCostDiffReport) of the WBS element and of the maintenance order (with its cost document) in period 9 */
	@Test
	public void theCostDifferenceHoldsTheActualsOfTheWBSElementAndTheMaintenanceOrder() throws Throwable {
		// Builds the maintenance order's cost document before the report queries.
		genPMOrderCost();
		// Each entry is the object's OID, its type key and its expected actual: WBS 300 + 30 =
		// 330, maintenance order 400 + 40 = 440.
		String[] objects = { WBS + " PS_WBSElement 330", PM_ORDER + " PM_MaintenanceOrder 440" };
		for (String object : objects) {
			RichDocumentContext context = context("PS_CostDiffReport");
			Object[] head = { "FromFiscalYear", 2025L, "FromFiscalPeriod", 9L, "ToFiscalPeriod", 9L };
			for (int i = 0; i < head.length; i += 2) {
				context.getRichDocument().setHeadFieldValue((String) head[i], head[i + 1]);
			}
			String[] parts = object.split(" ");
			// A fresh report context per object; the arguments are the object's OID, 0 and its
			// type key.
			TestHost.call(context, "com.vellelia.erp.ps.report.PS_CostDiffReportFormula.queryCostDiffReport", Long.valueOf(parts[0]), 0, parts[1]);
			// One cost element row per object with no plan, so PlanCost is 0 and ActualCost is the
			// object's total.
			assertEquals("TCR6601 0 " + parts[2], rows(context.getRichDocument().getDataTable("EPS_CostDifference_Rpt"), "CostElementCode", "PlanCost", "ActualCost"));
		}
	}

	private static void genPMOrderCost() throws Throwable {
		// Loads the maintenance order by its OID as the document of a new context, which
		// genPMOrderCost then runs on.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PM_MaintenanceOrder");
		context.setDocument(MidContextTool.loadObjectByID(context, "PM_MaintenanceOrder", PM_ORDER));
		TestHost.call(context, "com.vellelia.erp.co.formula.CalcPMOrderCost.genPMOrderCost");
	}

	/** the cost document of the maintenance order (CalcPMOrderCost.genPMOrderCost): an actual line of each of its CO lines */
	@Test
	public void theMaintenanceOrdersCostDocumentHoldsAnActualLineOfEachOfItsCOLines() throws Throwable {
		genPMOrderCost();
		DataTable lines = TestHost.query("select CostType, FiscalYearPeriod, Money, CurrencyID from ECO_PMOrderCostDtl d join ECO_PMOrderCostHead h on h.OID = d.SOID"
				+ " where h.OrderID = ? order by Money desc", PM_ORDER);
		// Two actual (A) lines, one per CO line of the maintenance order, both in 2025009 because
		// both vouchers post in period 9; sorting by Money desc puts 400 before 40.
		assertEquals("A 2025009 400 " + CNY + ",A 2025009 40 " + CNY, rows(lines, "CostType", "FiscalYearPeriod", "Money", "CurrencyID"));
	}
}
