/*
 * Calls getExchangeRate for indicator 91120 on days on either side of its second rate-type
 * assignment. It also calls addSonGridItemLine twice on a loaded BC_CurrencyTransMethod document
 * to check that the entry gets exactly one FSITEM line. Cleanup runs before and after each test
 * and clears every table these tests write.
 */
package com.vellelia.erp.bc.translation;

import static com.vellelia.erp.bc.ConsolidationFixture.delete;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The exchange rate of an indicator (the rate type of its latest assignment not after the period) and the FSITEM line
 * that a translation method's entry gets.
 */
public class RateAndTransMethodTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		delete("EBC_ExchRateTypeAssign", "BK_ExchangeRateType", "BK_ExchangeRate", "EBC_CurrencyTransMethod", "EBC_MethodEntry",
				"EBC_MethodAccountAssign", "EBC_Characteristic");
	}

	@Test
	public void theRateComesFromTheLatestAssignmentNotAfterThePeriod() throws Throwable {
		// the indicator 91120: rate type M8 from 2020/1, N8 from 2025/7 (stored after M8's assignment)
		TestHost.sql("insert into EBC_ExchRateTypeAssign (OID, SOID, StartFiscalYearPeriod, ExchangeRateTypeID) values"
				+ " (91121, 91120, 2020001, 91122), (91125, 91120, 2025007, 91126)");
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, IsInvertExchRate) values (91122, 91122, 'M8', 0), (91126, 91126, 'N8', 0)");
		// M8's rate is 8.0 and N8's is 9.1, each valid from the start of its assignment.
		TestHost.sql("insert into BK_ExchangeRate (OID, SOID, FromCurrencyID, ToCurrencyID, ValidStartDate, DirectExchRate, IndirectExchRate,"
				+ " FromRatio, ToRatio) values (91123, 91122, 91102, 91101, 20200101, 8.0, 0, 1, 1), (91127, 91126, 91102, 91101, 20250701, 9.1, 0, 1, 1)");
		// The first day lies after the 2025007 assignment starts, so N8's 9.1 applies; the second
		// lies before it, so M8's 8.0 applies.
		String[][] expected = { { "20250815", "9.1" }, { "20250615", "8.0" } };
		for (String[] dateAndRate : expected) {
			// Arguments: indicator, day as a number, from currency, to currency.
			Object rate = TestHost.call("com.vellelia.erp.bc.util.BCExchangeRateFormula.getExchangeRate", 91120L, Long.valueOf(dateAndRate[0]),
					91102L, 91101L);
			// The day is the failure message; compareTo ignores scale.
			assertEquals(dateAndRate[0], 0, new BigDecimal(dateAndRate[1]).compareTo((BigDecimal) rate));
		}
	}

	@Test
	public void anEntryGetsOneFSItemLineWithTheItemOnBothSides() throws Throwable {
		TestHost.sql("insert into EBC_CurrencyTransMethod (OID, SOID, Code) values (91110, 91110, 'M1')");
		// A bare entry with no set or indicator, so the FSITEM line comes only from the formula.
		TestHost.sql("insert into EBC_MethodEntry (OID, SOID, Sequence, IsActive, TranslationCode) values (91111, 91110, 1, 1, 1)");
		TestHost.sql("insert into EBC_Characteristic (OID, SOID, Code, ConsVchFieldKey, DataType, DicKey, IsSubAssign) values"
				+ " (91140, 91140, 'FSITEM', 'FSItemID', 'Dictionary', 'BC_FSItem', 1)");
		// The formula works on this context's document, so the method is loaded by id and set on
		// the context first.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "BC_CurrencyTransMethod");
		context.setDocument(MidContextTool.loadObjectByID(context, "BC_CurrencyTransMethod", 91110L));
		for (int call = 0; call < 2; call++) { // the second call finds the line and adds nothing
			// Arguments: parent table, child table, and the entry's OID the new line hangs under.
			TestHost.call(context, "com.vellelia.erp.bc.translation.CurrencyTransMethodFormula.addSonGridItemLine", "EBC_MethodEntry",
					"EBC_MethodAccountAssign", 91111L);
		}
		// Read from the in-memory document; the test never saves it.
		DataTable lines = context.getRichDocument().getDataTable("EBC_MethodAccountAssign");
		assertEquals(1, lines.size());
		assertEquals(91111L, lines.getLong(0, "POID").longValue());
		assertEquals(91140L, lines.getLong(0, "CharacteristicID").longValue());
		// Both sides are keyed to BC_FSItem, and both are enabled.
		assertEquals("BC_FSItem BC_FSItem 1 1", lines.getString(0, "DynDebitValueIDItemKey") + " " + lines.getString(0, "DynCreditValueIDItemKey")
				+ " " + lines.getInt(0, "IsDynDebitValueIDEnable") + " " + lines.getInt(0, "IsDynCreditValueIDEnable"));
	}
}
