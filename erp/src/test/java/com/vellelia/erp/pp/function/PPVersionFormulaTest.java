package com.vellelia.erp.pp.function;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import com.vellelia.erp.pp.PPFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The stock at the end of each month of a monthly sales plan, summed per sequence in month order
 * (PPVersionFormula.StockQuantity).
 */
public class PPVersionFormulaTest {

	@Test
	public void theStockOfEachSequenceStartsAgainWhereTheSequenceChanges() throws Throwable {
		RichDocumentContext context = PPFormulaTest.newDocument("PP_MonthSalesPlan");
		RichDocument plan = context.getRichDocument();
		int[][] rows = { { 1, 202601, 10, 4 }, { 1, 202602, 5, 8 }, { 3, 202601, 20, 5 }, { 3, 202602, 0, 5 } }; // no sequence 2
		for (int[] r : rows) { // sequence, month, production, sales
			PPFormulaTest.row(plan, "EPP_MonthSalesPlan", "Sequence", r[0], "MonthlyDate", (long) r[1], "ProductQuantity", new BigDecimal(r[2]),
					"SaleQuantity", new BigDecimal(r[3]));
		}
		TestHost.call(context, "com.vellelia.erp.pp.function.PPVersionFormula.StockQuantity");
		assertEquals("6,3,15,10", TestHost.rows(plan.getDataTable("EPP_MonthSalesPlan"), "StockQuantity"));
	}
}
