/*
 * Works out one a^b piece for the evaluator: eval reads the base, skips past the caret and reads
 * the exponent, then raises the base exactly with BigDecimal when the exponent is whole and
 * through double otherwise.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Power implements MathInterface {

	/**
	 * Matches one power of two decimals, each optionally negative, for example " 2 ^ 3 ".
	 */
	static String powerRegex = "\\s*[-]?[0-9]+([.][0-9]*)?\\s*[\\^]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";
	static Pattern p = Pattern.compile(powerRegex);
	static Pattern operator = Pattern.compile("\\s*[\\^]{1}");

	@Override
	public int priority() {
		return 3;
	}

	@Override
	public String eval(String s) {
		Matcher m = MathNumber.pattern.matcher(s);
		if (m.find()) {
			s = s.substring(m.end());
		}
		Matcher m2 = operator.matcher(s);
		if (m2.find()) {
			s = s.substring(m2.end());
		}
		m2 = MathNumber.pattern.matcher(s);
		m2.find();
		BigDecimal base = new BigDecimal(m.group());
		BigDecimal exponent = new BigDecimal(m2.group());
		// A whole exponent is worked out exactly, any other through double.
		if (exponent.signum() == 0 || exponent.stripTrailingZeros().scale() <= 0) {
			int n = exponent.intValueExact();
			BigDecimal result = base.pow(Math.abs(n));
			if (n < 0) {
				// A negative exponent takes the reciprocal to 34 digits: 2^-2 gives 4, then 1/4 =
				// 0.25.
				result = BigDecimal.ONE.divide(result, MathContext.DECIMAL128);
			}
			return result.toPlainString();
		}
		// For example, 4^0.5 gives 2.0 from Math.pow, rounded to 16 digits; a NaN result, as from
		// a negative base, makes the BigDecimal constructor throw NumberFormatException.
		return new BigDecimal(Math.pow(base.doubleValue(), exponent.doubleValue())).round(MathContext.DECIMAL64).toPlainString();
	}

	@Override
	public Pattern getPattern() {
		return p;
	}

}
