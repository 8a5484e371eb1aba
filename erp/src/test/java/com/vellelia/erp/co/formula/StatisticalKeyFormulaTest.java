package com.vellelia.erp.co.formula;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The monthly values of a statistical key from an actual value line of category 1: its period and each later one. */
public class StatisticalKeyFormulaTest {
	static final long B = 2_054_000_000L, KEY = B + 1;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from ECO_StatisticalKeyMonthlyValue where StatisticalKeyID = ?", KEY);
	}

	@Test
	public void aCategoryOneLineSetsItsPeriodAndTheLaterOnesEachAsADocumentOfOneRow() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_StatisticalKeyActualValue");
		RichDocument document = context.getRichDocument();
		DataTable line = document.getDataTable("ECO_StatisticKeyActualValDtl");
		document.appendDetail("ECO_StatisticKeyActualValDtl");
		Object[] values = { "StatisticalKeyCat", 1, "ItemFiscalPeriod", 11, "ItemFiscalYear", 2052, "StatisticalKeyID", KEY, "ItemVersionID", B + 2,
				"CostCenterID", B + 3, "ActivityTypeID", 0L, "OrderID", 0L, "Quantity", new BigDecimal(7), "ItemControllingAreaID", B + 4, "OrderCategory", "_" };
		for (int i = 0; i < values.length; i += 2) {
			line.setObject(0, (String) values[i], values[i + 1]);
		}
		TestHost.call(context, "com.vellelia.erp.co.formula.StatisticalKeyFormula.UpdateStatisticalKeyMonthlyValue");
		// each month's value is the only row of its document (no all-zero row beside it)
		assertEquals("11 7 1,12 7 1", TestHost.query("select group_concat(concat(FiscalPeriod, ' ', cast(Quantity as signed), ' ', (select count(*)"
				+ " from ECO_StatisticalKeyMonthlyValue d where d.SOID = m.SOID)) order by FiscalPeriod) from ECO_StatisticalKeyMonthlyValue m"
				+ " where StatisticalKeyID = ?", KEY).getString(0, 0));
	}
}
