/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Signs of conditions: codes and the signs.
 */
public class CondSign {
	static final String[] NAMES = { "=", "<>", ">", ">=", "<", "<=", "like", "in" };

	public static String toString(int type) {
		return type >= 0 && type < NAMES.length ? NAMES[type] : String.valueOf(type);
	}
}
