package com.vellelia.erp.pp.function;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The months that the monthly sales plan offers between a start and an end month (MonthlySalesPlanFormula.expansionMonth).
 */
public class MonthlySalesPlanFormulaTest {

	@Test
	public void theMonthsOfARangeOverThreeYearsIncludeTheWholeYearBetween() throws Throwable {
		String months = (String) TestHost.call("com.vellelia.erp.pp.function.MonthlySalesPlanFormula.expansionMonth", 202511, 202702);
		String[] options = months.split(";");
		assertEquals(16, options.length); // 2 of 2025, 12 of 2026, 2 of 2027
		assertEquals("202511,202511 202612,202612 202702,202702", options[0] + " " + options[13] + " " + options[15]);
	}
}
