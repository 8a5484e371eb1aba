/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.execute;

public class ExecuteUtil {
	/** True for a statement that changes the schema (create, alter, drop, truncate, rename). */
	public static boolean isDDL(String sql) {
		if (sql == null) {
			return false;
		}
		String s = sql.trim().toLowerCase();
		return s.startsWith("create") || s.startsWith("alter") || s.startsWith("drop") || s.startsWith("truncate")
				|| s.startsWith("rename");
	}
}
