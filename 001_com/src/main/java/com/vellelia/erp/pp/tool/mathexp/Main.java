/*
 * Demo that prints MathEvaluation's result for a fixed expression, then fills a MathContext with
 * #1–#5 and prints the substituted expression and whether it equals that literal.
 */
package com.vellelia.erp.pp.tool.mathexp;

public class Main {

	public static void main(String[] args) {
		System.out.println("结果是 :" + MathEvaluation.eval("1+2^(4/2)+5%2+2^3!"));

		MathContext context = new MathContext();
		context.addVariable("#1", 1);
		context.addVariable("#2", 2);
		context.addVariable("#3", 3);
		context.addVariable("#4", 4);
		context.addVariable("#5", 5);
		String exp="#1+#2^(#4/#2)+#5%#2+#2^#3!";
		System.out.println("context.getRealExp(exp) "+context.getRealExp(exp));
		System.out.println("Main.main() "+context.getRealExp(exp).equalsIgnoreCase("1+2^(4/2)+5%2+2^3!"));
	}
}
