/*
 * Finds an optionally negative decimal such as "-3." or "12.5"; match returns the matcher at the
 * first such run anywhere in the string, otherwise throws.
 */
package com.vellelia.erp.pp.tool.mathexp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MathNumber {
	private MathNumber() {

	}

	public static Pattern pattern = Pattern.compile("[-]?[0-9]+([.][0-9]*)?");

	public static Matcher match(String number) {
		Matcher matcher = pattern.matcher(number);

		if (matcher.find()) {
			return matcher;
		} else {
			throw new RuntimeException(number + " is not a number.");
		}
	}
}
