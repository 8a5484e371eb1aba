/*
 * Checks how ExchangeRateFormula.getExchangeRate picks a rate. setUp clears old rows and then
 * stores two currencies, two rate types and three rates. Each test calls the formula through
 * TestHost by its qualified name, and tearDown deletes everything by the fixed OIDs. Expected
 * values are BigDecimals with six decimals, and assertEquals compares them with equals, so the
 * scale must match as well as the value.
 */
package com.vellelia.erp.basis.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;

/**
 * Exchange rates (ExchangeRateFormula.getExchangeRate): the latest rate of the pair that starts on or before the date,
 * direct or indirect with its ratios, the reverse pair for a type that allows inverting, and the error when none is kept.
 */
public class ExchangeRateFormulaTest {
	private static final long TYPE = 8_601_000_001L, INVERT_TYPE = 8_601_000_002L, USD = 8_601_000_011L, CNY = 8_601_000_012L;
	private static final String RATE = "com.vellelia.erp.basis.currency.ExchangeRateFormula.getExchangeRate";

	@Before
	public void setUp() throws Throwable {
		// Deleting first removes rows left by a run that stopped before its tearDown, since every
		// insert below uses fixed OIDs.
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TIUSD', 'TI dollar'), (?, ?, 'TICNY', 'TI yuan')", USD, USD, CNY, CNY);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name, IsInvertExchRate) values (?, ?, 'TIM', 'TI rate', 0), (?, ?, 'TIV', 'TI invert', 1)",
				TYPE, TYPE, INVERT_TYPE, INVERT_TYPE);
		// type TIM: USD->CNY direct 7.0 from 2024-01-01, indirect 0.125 per 100 USD from 2024-03-01 (later rate wins)
		rate(1, TYPE, USD, CNY, 20240101L, "7.0", "0", 1, 1);
		// From 2024-03-01 on, this row starts later than the direct one, so 20240315 gives 1 /
		// 0.125 / 100 = 0.08 while 20240215 still gets 7.0.
		rate(2, TYPE, USD, CNY, 20240301L, "0", "0.125", 100, 1);
		// type TIV: only CNY->USD, direct 0.14
		rate(3, INVERT_TYPE, CNY, USD, 20240101L, "0.14", "0", 1, 1);
	}

	/**
	 * Each rate's OID is TYPE + 100 + n while its SOID is its rate type, which is how tearDown
	 * finds all of them with one delete.
	 */
	private static void rate(long n, long type, long from, long to, long start, String direct, String indirect, int fromRatio, int toRatio) throws Throwable {
		TestHost.sql("insert into BK_ExchangeRate (OID, SOID, FromCurrencyID, ToCurrencyID, ValidStartDate, DirectExchRate, IndirectExchRate, FromRatio, ToRatio) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				TYPE + 100 + n, type, from, to, start, new BigDecimal(direct), new BigDecimal(indirect), fromRatio, toRatio);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from BK_ExchangeRate where SOID in (?, ?)", TYPE, INVERT_TYPE);
		TestHost.sql("delete from BK_ExchangeRateType where OID in (?, ?)", TYPE, INVERT_TYPE);
		TestHost.sql("delete from BK_Currency where OID in (?, ?)", USD, CNY);
	}

	@Test
	public void theLatestRateOfThePairOnOrBeforeTheDateGivesTheRate() throws Throwable {
		assertEquals(new BigDecimal("7.000000"), TestHost.call(RATE, TYPE, USD, CNY, 20240215L));
		// indirect: ToRatio / indirect rate / FromRatio
		assertEquals(new BigDecimal("0.080000"), TestHost.call(RATE, TYPE, USD, CNY, 20240315L));
		assertEquals(BigDecimal.ONE, TestHost.call(RATE, TYPE, USD, USD, 20240315L));
		// Date 0 lies before every ValidStartDate, and for this case the formula answers zero
		// rather than raising the missing-rate error.
		assertEquals(BigDecimal.ZERO, TestHost.call(RATE, TYPE, USD, CNY, 0L));
	}

	@Test
	public void aTypeThatInvertsUsesTheReversePairAndOtherwiseTheMissingRateIsAnError() throws Throwable {
		// TIV keeps only CNY to USD at 0.14, so USD to CNY comes from the reverse pair: 1 / 0.14 =
		// 7.142857 to six places.
		assertEquals(new BigDecimal("7.142857"), TestHost.call(RATE, INVERT_TYPE, USD, CNY, 20240215L));
		try {
			// TIM does not allow inverting, so the CNY to USD pair that is not stored raises code
			// 001.
			TestHost.call(RATE, TYPE, CNY, USD, 20240215L);
			fail();
		} catch (MessageException e) {
			assertEquals("EXCHANGERATEFORMULA001", e.getCode());
		}
		try {
			// Type 0 gives a different code, 000, than a known type that lacks the pair.
			TestHost.call(RATE, 0L, CNY, USD, 20240215L);
			fail();
		} catch (MessageException e) {
			assertEquals("EXCHANGERATEFORMULA000", e.getCode());
		}
	}
}
