package com.vellelia.erp.fi.masterdata;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import com.vellelia.host.TestHost;

/** The payment terms (FI_PaymentDictionary): the cash discount percentages are entered in descending order. */
public class PaymentDictionaryFormulaTest {
	private static Object checkPercentages(String percentage1, String percentage2) throws Throwable {
		return TestHost.call("com.vellelia.erp.fi.masterdata.PaymentDictionaryFormula.checkPercentageIsDesc", new BigDecimal(percentage1),
				new BigDecimal(percentage2));
	}

	@Test
	public void aSecondDiscountPercentageAboveTheFirstIsRefused() throws Throwable {
		assertEquals("", checkPercentages("3", "2"));
		assertEquals("", checkPercentages("3", "0")); // no second discount
		assertEquals("请降序输入百分比", checkPercentages("2", "3"));
	}
}
