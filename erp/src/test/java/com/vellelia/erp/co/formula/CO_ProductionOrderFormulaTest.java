/*
 * Checks the two cost views of the production order form against voucher lines written straight
 * into the database. viewCostAnaly finds the order through the form's BillID head field, while
 * viewCostDtl takes it as its fifth argument. Both copy the document number to their result head.
 * cleanUp runs before and after each test.
 */
package com.vellelia.erp.co.formula;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** The cost analysis of a cost-control production order: its CO lines summed by debit/credit indicator and cost element. */
public class CO_ProductionOrderFormulaTest {
	/**
	 * Base of the voucher OIDs; ORDER and ELEMENT are never inserted, they only tag the voucher
	 * lines.
	 */
	static final long B = 2_054_000_000L, ORDER = B + 1, ELEMENT = B + 2;

	/**
	 * Running before as well removes rows a failed run left behind; the rollback first drops
	 * uncommitted work in the host's context.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		for (String table : new String[] { "ECO_VoucherHead", "ECO_VoucherDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theOrdersCostsAreSummedByIndicatorAndElement() throws Throwable {
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, IsReversed, IsReversalDocument) values (?, ?, 0, 0)", B + 10, B + 10);
		// Two S lines of 70 and 30 and one L line of 40, all on the same order and cost element.
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, OrderID, CostElementID, DCIndicator, ItemMoney) values (?, ?, ?, ?, ?, 'S', 70), (?, ?,"
				+ " ?, ?, ?, 'S', 30), (?, ?, ?, ?, ?, 'L', 40)", B + 11, B + 10, B + 10, ORDER, ELEMENT, B + 12, B + 10, B + 10, ORDER, ELEMENT, B + 13,
				B + 10, B + 10, ORDER, ELEMENT);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_ProductionOrder");
		context.getRichDocument().setHeadFieldValue("BillID", ORDER);
		context.getRichDocument().setHeadFieldValue("DocumentNumber", "CPO54");
		TestHost.call(context, "com.vellelia.erp.co.formula.CO_ProductionOrderFormula.viewCostAnaly");
		List<Map<String, Object>> lines = ConsolidationFixture.shownRows(context.getRichDocument(), "Table0_CO_POCostAnalyDtl");
		// The two S lines merge, so three voucher lines give two result lines.
		assertEquals(2, lines.size());
		// The S lines give 70 + 30 = 100 under business type 1.
		assertEquals("1 100", lines.get(0).get("BusinessType") + " " + ((Number) lines.get(0).get("ActualTotalMoney")).intValue());
		// The L line's 40 is shown negated under business type 5.
		assertEquals("5 -40", lines.get(1).get("BusinessType") + " " + ((Number) lines.get(1).get("ActualTotalMoney")).intValue());
		assertEquals("CPO54", ConsolidationFixture.shownRows(context.getRichDocument(), "Table0_CO_POCostAnalyHead").get(0).get("DocumentNumber"));
	}

	@Test
	public void theOrdersCostLinesAreShownByBusinessType() throws Throwable {
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, IsReversed, IsReversalDocument) values (?, ?, 0, 0)", B + 20, B + 20);
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, OrderID, CostElementID, DCIndicator, ItemMoney, MaterialID, ItemVoucherDate) values (?, ?, ?, ?, ?,"
				+ " 'L', 40, ?, 20261201), (?, ?, ?, ?, ?, 'S', 70, 0, 20261202)", B + 21, B + 20, B + 20, ORDER, ELEMENT, B + 3, B + 22, B + 20, B + 20, ORDER, ELEMENT);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_ProductionOrder");
		// Here the document number is the second argument and the order a BigDecimal fifth one,
		// not head fields.
		TestHost.call(context, "com.vellelia.erp.co.formula.CO_ProductionOrderFormula.viewCostDtl", 0L, "CPO55", 0L, 0L, BigDecimal.valueOf(ORDER));
		List<Map<String, Object>> lines = ConsolidationFixture.shownRows(context.getRichDocument(), "Table0_CO_POCostDtl");
		assertEquals(2, lines.size());
		// The S line without a material is expected as object type G, business type 3.
		assertEquals("G 3 70", lines.get(0).get("ObjectType") + " " + lines.get(0).get("BusinessType") + " " + ((Number) lines.get(0).get("ActualTotalMoney")).intValue());
		// The L line with material B + 3 is expected as object type M, business type 5, again
		// negated.
		assertEquals("M 5 -40", lines.get(1).get("ObjectType") + " " + lines.get(1).get("BusinessType") + " " + ((Number) lines.get(1).get("ActualTotalMoney")).intValue());
		assertEquals("CPO55", ConsolidationFixture.shownRows(context.getRichDocument(), "Table0_CO_POCostHead").get(0).get("DocumentNumber"));
	}
}
