/*
 * Substitutes #-prefixed variable names in an expression string with stored values. getRealExp
 * finds each '#', reads up to the next operator, bracket or '!', and splices in the mapped value;
 * every addVariable overload stores its value as a string.
 */
package com.vellelia.erp.pp.tool.mathexp;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class MathContext {

	private static final String Prefix = "#";
	private Map<String, String> variables = new HashMap<String, String>();

	public String getRealExp(String exp) {
		// Repeats until no '#' remains; an unmapped name splices in the text "null".
		while (exp.indexOf(Prefix) != -1) {
			int start = exp.indexOf(Prefix);
			String tmp = exp.substring(start);
			boolean hadval = false;
			String newexp = "";
			for (int i = 1; i <= tmp.length(); i++) {
				// a variable at the end of the expression has no operator after it
				if (i == tmp.length()) {
					exp = exp.substring(0, start) + variables.get(tmp);
					break;
				}
				char ch = tmp.charAt(i);
				switch (ch) {
				case '+':
				case '-':
				case '*':
				case '/':
				case '%':
				case '^':
				case '(':
				case ')':
				case '{':
				case '}':
				case '[':
				case ']':
				case '!':
					// The key keeps its '#', e.g. "#12+3" gives key "#12" and keeps "+3".
					String key = tmp.substring(0, i);
					exp = exp.substring(0, start) + variables.get(key) + tmp.substring(i, tmp.length());
					hadval = true;
					break;
				default:
					break;
				}
				if (hadval)
					break;
			}
		}
		return exp;
	}

	public void addVariable(String key, String val) {
		variables.put(key, val);
	}

	public void addVariable(String key, int val) {
		variables.put(key, String.valueOf(val));
	}

	public void addVariable(String key, BigDecimal val) {
		// A null BigDecimal is stored as "null".
		variables.put(key, val == null ? String.valueOf(val) : val.toPlainString());
	}
	
	public void addVariable(String key, double val) {
		// NaN and infinities keep their Double text; other values avoid exponent notation.
		variables.put(key, Double.isNaN(val) || Double.isInfinite(val) ? String.valueOf(val)
				: BigDecimal.valueOf(val).toPlainString());
	}

	public String getVariable(String key) {
		return variables.get(key);
	}

	public void clear() {
		variables.clear();
	}
}
