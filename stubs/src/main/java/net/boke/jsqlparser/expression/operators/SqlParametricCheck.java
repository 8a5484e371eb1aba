/*
 * Stand-in for the outside library net.boke.jsqlparser (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package net.boke.jsqlparser.expression.operators;

/** the mode in which the SQL parser checks that values are passed as parameters */
public class SqlParametricCheck {
	private static volatile String checkModel;

	public static void setCheckModel(String model) {
		checkModel = model;
	}

	public static String getCheckModel() {
		return checkModel;
	}
}
