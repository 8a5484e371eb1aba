/*
 * Inserts cost orders, CO voucher lines, budgets and commitments under IDs from B, then runs two
 * report formulas in new report contexts and reads back the rows they fill. The first test runs
 * genInternalOrder for March 2024, once for all orders and once for one code. The second runs
 * getBudgetUsingDtl for 2025, with the controlling area and cost order passed as session paras.
 * cleanUp runs before and after each test and deletes the B range from the four tables it names.
 */
package com.vellelia.erp.co.cca;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.erp.billentity.CO_BudgetUsing_Rpt;
import com.vellelia.erp.billentity.ECO_BudgetUsing_Rpt;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The internal order reconciliation report (CO_InternalOrder_Rpt) shows, for each internal order (category 01) of the
 * company code and period, its CO debits and credits and their difference; one order's by its code.
 */
public class InternalOrderReportTest {
	/**
	 * All fixture OIDs lie in B to B + 999, the range cleanUp deletes.
	 */
	private static final long B = 3_131_009_000L, COMPANY = B + 1, ORDER = B + 11, OTHER_ORDER = B + 12;

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "ECO_VoucherDtl", "ECO_CostOrder", "EPS_BudgetAnnualDtl", "EPS_CommitmentDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/** the rows of the report of March 2024 that the formula shows, of the internal order of the code (all of them: "") */
	private static List<Map<String, Object>> shownReport(String orderCode) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_InternalOrder_Rpt");
		// Passes the company, 2024 and period 3, with the order code last.
		TestHost.call(context, "com.vellelia.erp.co.cca.ProductionOrderMonthlySettle.genInternalOrder", COMPANY, 2024, 3, orderCode);
		// Reads the rows the report shows from ECO_InternalOrder_Rpt.
		return ConsolidationFixture.shownRows(context.getRichDocument(), "ECO_InternalOrder_Rpt");
	}

	@Test
	public void debitsAndCreditsOfEachInternalOrderOfThePeriod() throws Throwable {
		TestHost.sql("insert into ECO_CostOrder (OID, SOID, Code) values (?, ?, 'TI-IO1'), (?, ?, 'TI-IO2')", ORDER, ORDER, OTHER_ORDER,
				OTHER_ORDER);
		String line = "insert into ECO_VoucherDtl (OID, SOID, POID, OrderCategory, ItemFiscalYear, ItemFiscalPeriod, CompanyCodeID, OrderID,"
				+ " Direction, ItemCOACMoney) values (?, ?, ?, ?, 2024, ?, ?, ?, ?, ?)";
		// ORDER's two March debits of 500 and 100 give the 600 expected as DebitMoney.
		TestHost.sql(line, B + 101, B + 100, B + 100, "01", 3, COMPANY, ORDER, 1, 500);
		TestHost.sql(line, B + 102, B + 100, B + 100, "01", 3, COMPANY, ORDER, 1, 100);
		// ORDER's March credit, stored with Direction -1 and a negative amount.
		TestHost.sql(line, B + 103, B + 100, B + 100, "01", 3, COMPANY, ORDER, -1, -200);
		TestHost.sql(line, B + 104, B + 100, B + 100, "01", 3, COMPANY, OTHER_ORDER, -1, -50);
		TestHost.sql(line, B + 105, B + 100, B + 100, "04", 3, COMPANY, B + 13, 1, 70); // a production order
		TestHost.sql(line, B + 106, B + 100, B + 100, "01", 4, COMPANY, ORDER, 1, 999); // April

		List<Map<String, Object>> rows = shownReport("");
		// Of March's lines, only the two category 01 orders count; the category 04 line and the
		// April line add no rows.
		assertEquals(2, rows.size());
		assertEquals(String.valueOf(ORDER), rows.get(0).get("CostOrderID").toString());
		assertEquals(0, new BigDecimal("600").compareTo(new BigDecimal(rows.get(0).get("DebitMoney").toString())));
		// LoanMoney is expected to be 400 for ORDER, that is 600 plus its -200 credit, and -50 for
		// OTHER_ORDER, which has only a credit.
		assertEquals(0, new BigDecimal("400").compareTo(new BigDecimal(rows.get(0).get("LoanMoney").toString())));
		assertEquals(0, new BigDecimal("-50").compareTo(new BigDecimal(rows.get(1).get("LoanMoney").toString())));

		// With a code, only that order's row is shown.
		rows = shownReport("TI-IO2");
		assertEquals(1, rows.size());
		assertEquals(String.valueOf(OTHER_ORDER), rows.get(0).get("CostOrderID").toString());
	}

	/** the budget use report (CO_BudgetUsing_Rpt) of the controlling area for the year picked in its head: that year's figures */
	@Test
	public void budgetUseOfEachInternalOrderInThePickedYear() throws Throwable {
		long area = B + 2;
		// Both orders belong to the controlling area that the para names.
		TestHost.sql("insert into ECO_CostOrder (OID, SOID, Code, ClientID, ControllingAreaID) values (?, ?, 'TI-IO1', 0, ?), (?, ?, 'TI-IO2', 0, ?)",
				ORDER, ORDER, area, OTHER_ORDER, OTHER_ORDER, area);
		String budget = "insert into EPS_BudgetAnnualDtl (OID, SOID, CostOrderID, FiscalYear, CurrentBudget) values (?, ?, ?, ?, ?)";
		// The 9999 line of 8000 lies outside the picked year 2025, so ORDER's budget is 5000.
		TestHost.sql(budget, B + 201, B + 201, ORDER, 9999, 8000);
		TestHost.sql(budget, B + 202, B + 201, ORDER, 2025, 5000);
		TestHost.sql(budget, B + 203, B + 203, OTHER_ORDER, 2025, 2000);
		String commitment = "insert into EPS_CommitmentDtl (OID, SOID, ClientID, CostOrderID, FiscalYear, ControlAreaCryRemainingValue) values (?, ?, 0, ?, ?, ?)";
		TestHost.sql(commitment, B + 301, B + 301, ORDER, 2025, 300);
		// The 2024 commitment of 100 is left out, so ORDER's commitment is 300.
		TestHost.sql(commitment, B + 302, B + 302, ORDER, 2024, 100);
		TestHost.sql(commitment, B + 303, B + 303, OTHER_ORDER, 2025, 50);
		String line = "insert into ECO_VoucherDtl (OID, SOID, POID, OrderID, ItemFiscalYear, ItemMoney, Direction) values (?, ?, ?, ?, ?, ?, ?)";
		TestHost.sql(line, B + 101, B + 100, B + 100, ORDER, 2025, 700, 1);
		// The Direction -1 line of 200 is subtracted: 700 - 200 gives ORDER's actual of 500; the
		// 2024 line of 999 is left out.
		TestHost.sql(line, B + 102, B + 100, B + 100, ORDER, 2025, 200, -1);
		TestHost.sql(line, B + 103, B + 100, B + 100, ORDER, 2024, 999, 1);
		TestHost.sql(line, B + 104, B + 100, B + 100, OTHER_ORDER, 2025, 400, 1);

		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_BudgetUsing_Rpt");
		// The year comes from the document head; the area and the order come in as paras, and with
		// CostOrderID 0 both orders are expected.
		context.getRichDocument().setHeadFieldValue("HeadFiscalYear", 2025);
		context.setPara("ControllingAreaID", area);
		context.setPara("CostOrderID", 0L);
		try {
			TestHost.call(context, "com.vellelia.erp.co.budget.CO_CostOrderBudgetUsingFormula.getBudgetUsingDtl");
		} finally { // the paras are the session's: other tests' reports read ControllingAreaID too
			context.getParas().remove("ControllingAreaID");
			context.getParas().remove("CostOrderID");
		}
		// Parses the filled document into its report rows, one for each order.
		List<ECO_BudgetUsing_Rpt> rows = CO_BudgetUsing_Rpt.parseDocument(context.getRichDocument()).eco_budgetUsing_Rpts();
		assertEquals(2, rows.size());
		String[] wanted = { "5000/300/500", "2000/50/400" }; // budget/commitment/actual of 2025 (overall: 8000/400/1499)
		for (int i = 0; i < 2; i++) {
			// stripTrailingZeros and toPlainString print 5000.00 as 5000, so the joined text can
			// be compared.
			assertEquals(wanted[i], rows.get(i).getBudget().stripTrailingZeros().toPlainString() + "/"
					+ rows.get(i).getCommitment().stripTrailingZeros().toPlainString() + "/" + rows.get(i).getActual().stripTrailingZeros().toPlainString());
		}
	}
}
