/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Rounding modes by name (UP, DOWN, CEILING, FLOOR, HALF_UP, HALF_DOWN, HALF_EVEN, any case, with or without the
 * underscore), as the rounding constants of BigDecimal.
 */
public class RoundingMode {
	public static int parse(String name) {
		String s = name.trim().replace("_", "");
		for (java.math.RoundingMode mode : java.math.RoundingMode.values()) {
			if (mode.name().replace("_", "").equalsIgnoreCase(s)) {
				return mode.ordinal();
			}
		}
		throw new IllegalArgumentException("Unknown rounding mode " + name);
	}
}
