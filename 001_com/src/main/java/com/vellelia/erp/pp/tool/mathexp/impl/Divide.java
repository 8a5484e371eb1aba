/*
 * Works out one a/b piece for the evaluator: eval reads the first number of the piece, drops
 * everything up to the slash, reads the divisor and divides the two as BigDecimal.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Divide implements MathInterface {

	/**
	 * Matches one division of two decimals, each optionally negative, for example " 4 / -2 ".
	 */
	static String divideRegex = "\\s*[-]?[0-9]+([.][0-9]*)?\\s*[/]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";
	static Pattern p = Pattern.compile(divideRegex);
	static Pattern operator = Pattern.compile("\\s*[/]{1}");

	@Override
	public int priority() {
		// Below Power's 3, so in 8/2^2 the power is worked out first, giving 8/4.
		return 2;
	}

	@Override
	public String eval(String s) {
		Matcher m = MathNumber.pattern.matcher(s);
		if (m.find()) {
			s = s.substring(m.end());
		}
		// Cutting the text after the slash makes the next number match start at the divisor rather
		// than at the dividend again.
		Matcher m2 = operator.matcher(s);
		if (m2.find()) {
			s = s.substring(m2.end());
		}
		m2 = MathNumber.pattern.matcher(s);
		m2.find();
		// 34 significant digits; a zero divisor throws ArithmeticException.
		return new BigDecimal(m.group()).divide(new BigDecimal(m2.group()), MathContext.DECIMAL128).toPlainString();
	}

	@Override
	public Pattern getPattern() {
		return p;
	}

}
