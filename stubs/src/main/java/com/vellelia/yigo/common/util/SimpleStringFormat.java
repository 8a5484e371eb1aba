/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.util;

/**
 * Fills the places {0}, {1}... of a text with the arguments.
 */
public class SimpleStringFormat {
	public static String format(String pattern, Object... args) {
		if (pattern == null) {
			return null;
		}
		String result = pattern;
		for (int i = 0; args != null && i < args.length; i++) {
			result = result.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return result;
	}
}
