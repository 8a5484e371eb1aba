/*
 * Checks two StatisticalKeyFormula entry points against the database. The first builds a
 * CO_StatisticalKeyActualValue document in memory with one detail row and writes the monthly
 * values from it. The second inserts a saved document and reverses it. Both tests use the key KEY
 * and ids offset from B, so cleanUp, which runs before and after each test, can delete exactly the
 * rows either test may leave behind, including the number rule and sequence counter behind the
 * reversal's number.
 */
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

/** The monthly values of a statistical key from an actual value line of category 1: its period and each later one; the reversal of an actual value. */
public class StatisticalKeyFormulaTest {
	/**
	 * Every id this class writes is B plus a small offset. KEY = B + 1 is the statistical key
	 * whose monthly values and detail rows cleanUp deletes.
	 */
	static final long B = 2_054_000_000L, KEY = B + 1;

	@Before
	@After
	public void cleanUp() throws Throwable {
		// The rollback drops the shared context's uncommitted work before the direct deletes. The
		// reversal document is found by ReversalDocumentNumber 'TSK1' because its OID is only
		// assigned on save.
		TestHost.context().rollback();
		TestHost.sql("delete from ECO_StatisticalKeyMonthlyValue where StatisticalKeyID = ?", KEY);
		TestHost.sql("delete from ECO_StatisticKeyActualValDtl where StatisticalKeyID = ?", KEY);
		TestHost.sql("delete from ECO_StatisticalKeyActualValue where OID = ? or ReversalDocumentNumber = 'TSK1'", B + 10);
		TestHost.sql("delete from EGS_DocumentNumberRule where OID = ?", B + 20);
		TestHost.sql("delete from EGS_DocumentNumberRuleDtl where SOID = ?", B + 20);
		// The sequence table is looked up in information_schema first, so the delete of the C9SK
		// counter runs only where that table exists. Clearing the counter lets the reversal again
		// receive the first number of the sequence.
		if (TestHost.query("select 1 from information_schema.tables where table_schema = database() and lower(table_name) = 'sys_sequence'").size() > 0) {
			TestHost.sql("delete from SYS_Sequence where SequenceKey = 'C9SK'");
		}
	}

	@Test
	public void aCategoryOneLineSetsItsPeriodAndTheLaterOnesEachAsADocumentOfOneRow() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_StatisticalKeyActualValue");
		RichDocument document = context.getRichDocument();
		DataTable line = document.getDataTable("ECO_StatisticKeyActualValDtl");
		// appendDetail must come before the setObject calls, which all write to row 0 of the
		// detail table.
		document.appendDetail("ECO_StatisticKeyActualValDtl");
		// Name/value pairs, read two at a time by the loop below: a category 1 line for period 11
		// with quantity 7. Activity type and order are 0.
		Object[] values = { "StatisticalKeyCat", 1, "ItemFiscalPeriod", 11, "ItemFiscalYear", 2052, "StatisticalKeyID", KEY, "ItemVersionID", B + 2,
				"CostCenterID", B + 3, "ActivityTypeID", 0L, "OrderID", 0L, "Quantity", new BigDecimal(7), "ItemControllingAreaID", B + 4, "OrderCategory", "_" };
		for (int i = 0; i < values.length; i += 2) {
			line.setObject(0, (String) values[i], values[i + 1]);
		}
		// The expected string lists period 11 and period 12, each with quantity 7 and each alone
		// in its SOID. So the line's own period and the later one are both written.
		TestHost.call(context, "com.vellelia.erp.co.formula.StatisticalKeyFormula.UpdateStatisticalKeyMonthlyValue");
		// each month's value is the only row of its document (no all-zero row beside it)
		assertEquals("11 7 1,12 7 1", TestHost.query("select group_concat(concat(FiscalPeriod, ' ', cast(Quantity as signed), ' ', (select count(*)"
				+ " from ECO_StatisticalKeyMonthlyValue d where d.SOID = m.SOID)) order by FiscalPeriod) from ECO_StatisticalKeyMonthlyValue m"
				+ " where StatisticalKeyID = ?", KEY).getString(0, 0));
	}

	@Test
	public void theReversalIsNumberedOnSaveAndTheOriginalHoldsItsNumber() throws Throwable {
		// Number rule B + 20 for this form with prefix C9SK. After cleanUp has reset the counter,
		// the reversal is expected to get C9SK0001.
		TestHost.numberRule(B + 20, "CO_StatisticalKeyActualValue", "C9SK");
		// The original document TSK1 is saved as neither reversed nor a reversal, with one
		// category 2 line of quantity 25 for KEY.
		TestHost.sql("insert into ECO_StatisticalKeyActualValue (OID, SOID, DocumentNumber, IsReversed, IsReversalDocument) values (?, ?, 'TSK1', 0, 0)", B + 10, B + 10);
		TestHost.sql("insert into ECO_StatisticKeyActualValDtl (OID, SOID, POID, StatisticalKeyCat, StatisticalKeyID, Quantity) values (?, ?, ?, 2, ?, 25)", B + 11, B + 10,
				B + 10, KEY);
		// The reversal runs through the host on the saved OID. The commit afterwards lets the
		// queries read both the flagged original and the new reversal document.
		TestHost.host().call("CO_StatisticalKeyActualValue", B + 10, "com.vellelia.erp.co.formula.StatisticalKeyFormula.StatisticalValue_Reverse", new Object[0]);
		TestHost.context().commit();
		assertEquals("1 C9SK0001", TestHost.query("select concat(IsReversed, ' ', ReversalDocumentNumber) from ECO_StatisticalKeyActualValue where OID = ?", B + 10)
				.getString(0, 0));
		// The reversal is found through its link back to TSK1. It must carry the original's
		// quantity with the sign flipped: 25 becomes -25.
		assertEquals("C9SK0001 -25", TestHost.query("select concat(h.DocumentNumber, ' ', cast(d.Quantity as signed)) from ECO_StatisticalKeyActualValue h"
				+ " join ECO_StatisticKeyActualValDtl d on d.SOID = h.OID where h.ReversalDocumentNumber = 'TSK1' and h.IsReversalDocument = 1").getString(0, 0));
	}
}
