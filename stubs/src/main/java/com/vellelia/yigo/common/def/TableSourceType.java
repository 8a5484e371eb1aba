/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Source types of tables: codes and names.
 */
public class TableSourceType {
	static final String[] NAMES = { "Table", "Query", "Interface", "Custom" };

	public static String toString(int type) {
		return type >= 0 && type < NAMES.length ? NAMES[type] : String.valueOf(type);
	}
}
