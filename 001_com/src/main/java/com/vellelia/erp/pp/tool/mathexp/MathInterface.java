package com.vellelia.erp.pp.tool.mathexp;

import java.util.regex.Pattern;

/**
 * One operator of the expression evaluator: its pattern finds the smallest piece of the expression
 * that it can work out, and eval gives that piece's value as text.
 */
public interface MathInterface {

	/**
	 * Higher runs first; MathComparator sorts by it.
	 */
	int priority();

	String eval(String exp);

	Pattern getPattern();
}
