/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Row types of grids: codes and names.
 */
public class RowType {
	static final String[] NAMES = { "Fix", "Group", "Detail", "Total" };

	public static String toString(int type) {
		return type >= 0 && type < NAMES.length ? NAMES[type] : String.valueOf(type);
	}
}
