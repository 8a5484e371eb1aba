/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.util;

/**
 * Replaces the macros ${Name} (or {Name}) of a text by their values: pairs of {name, value}.
 */
public class MacroStringFormat {
	public static String format(String text, Object[][] macros) {
		if (text == null) {
			return null;
		}
		String result = text;
		for (Object[] macro : macros) {
			String value = String.valueOf(macro[1]);
			result = result.replace("${" + macro[0] + "}", value).replace("{" + macro[0] + "}", value);
		}
		return result;
	}
}
