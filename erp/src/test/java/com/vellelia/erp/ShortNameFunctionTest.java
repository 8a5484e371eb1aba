/*
 * Calls the RMB and Round functions by name through TestHost and checks their exact results.
 */
package com.vellelia.erp;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import com.vellelia.host.TestHost;

/** Short-name functions with rules of their own: an amount in capitals, rounding. */
public class ShortNameFunctionTest {

	@Test
	public void rmbWritesAnAmountInCapitalsWithOneZeroForAGapAndWholeForNoFen() throws Throwable {
		// A run of zeros between digits gives a single 零, as in 贰仟万, 零, 叁佰. 整 appears only for
		// whole amounts: 20000305.7 ends at 柒角 without it.
		assertEquals("贰仟万零叁佰零伍圆柒角", TestHost.call("RMB", "20000305.7"));
		assertEquals("壹仟零壹圆零伍分", TestHost.call("RMB", "1001.05"));
		assertEquals("负壹拾万圆整", TestHost.call("RMB", "-100000"));
		assertEquals("零元整", TestHost.call("RMB", "0"));
	}

	@Test
	public void roundRoundsHalfUpOnlyWhatHasMoreDecimals() throws Throwable {
		assertEquals(new BigDecimal("-1.24"), TestHost.call("Round", "-1.235", 2));
		// BigDecimal equality includes scale, so 1.5 must come back unpadded, not as 1.50.
		assertEquals(new BigDecimal("1.5"), TestHost.call("Round", "1.5", 2));
		assertEquals("", TestHost.call("Round", "", 2));
	}
}
