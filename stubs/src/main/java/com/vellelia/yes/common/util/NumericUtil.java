/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.util;

import java.math.RoundingMode;

public class NumericUtil {

	/** the rounding mode of a BigDecimal ROUND_* number (4 is half up) */
	public static RoundingMode roundMode(int mode) {
		return RoundingMode.valueOf(mode);
	}
}
