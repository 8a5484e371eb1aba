package com.vellelia.erp.pp.tool.mathexp;

import com.vellelia.erp.pp.tool.mathexp.impl.Add;
import com.vellelia.erp.pp.tool.mathexp.impl.Bracket;
import com.vellelia.erp.pp.tool.mathexp.impl.Divide;
import com.vellelia.erp.pp.tool.mathexp.impl.Factorial;
import com.vellelia.erp.pp.tool.mathexp.impl.Minus;
import com.vellelia.erp.pp.tool.mathexp.impl.Multiply;
import com.vellelia.erp.pp.tool.mathexp.impl.Power;
import com.vellelia.erp.pp.tool.mathexp.impl.Remainder;
import com.vellelia.erp.pp.tool.mathexp.impl.Subtract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Works out an expression such as "1+2^(4/2)+5%2+2^3!" and returns the value as text.
 */
public final class MathEvaluation {

	private static final List<MathInterface> operators = new ArrayList<MathInterface>();

	static {
		operators.add(new Bracket());
		operators.add(new Factorial());
		operators.add(new Power());
		operators.add(new Multiply());
		operators.add(new Divide());
		operators.add(new Remainder());
		operators.add(new Add());
		operators.add(new Subtract());
		operators.add(new Minus());
		Collections.sort(operators, new MathComparator());
	}

	private MathEvaluation() {
	}

	/**
	 * Each pass replaces one piece by its value: the operator of highest priority first, and of
	 * operators of the same priority the one that stands leftmost, until only a number is left.
	 */
	public static String eval(String exp) {
		while (true) {
			Matcher number = MathNumber.pattern.matcher(exp.trim());
			if (number.matches()) {
				return exp.trim();
			}
			MathInterface found = null;
			int start = -1;
			int end = -1;
			for (MathInterface operator : operators) {
				if (found != null && operator.priority() < found.priority()) {
					break;
				}
				Matcher matcher = operator.getPattern().matcher(exp);
				if (!matcher.find()) {
					continue;
				}
				// A '-' right after a number is the subtraction sign, not the sign of the next number.
				int sign = exp.indexOf('-', matcher.start());
				if (sign >= 0 && exp.substring(matcher.start(), sign).trim().isEmpty() && isAfterNumber(exp, sign)) {
					if (!matcher.find(sign + 1)) {
						continue;
					}
				}
				if (found == null || matcher.start() < start) {
					found = operator;
					start = matcher.start();
					end = matcher.end();
				}
			}
			if (found == null) {
				return exp.trim();
			}
			String value = found.eval(exp.substring(start, end));
			String next = exp.substring(0, start) + value + exp.substring(end);
			if (next.equals(exp)) {
				return exp.trim();
			}
			exp = next;
		}
	}

	private static boolean isAfterNumber(String exp, int index) {
		String before = exp.substring(0, index).trim();
		if (before.isEmpty()) {
			return false;
		}
		char c = before.charAt(before.length() - 1);
		return Character.isDigit(c) || c == '.' || c == ')';
	}
}
