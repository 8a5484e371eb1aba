/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Where the items of a combo box come from: codes and names.
 */
public class ComboBoxSourceType {
	static final String[] NAMES = { "Items", "ParaGroup", "Formula", "Query", "Status" };

	public static String format(int type) {
		return type >= 0 && type < NAMES.length ? NAMES[type] : String.valueOf(type);
	}
}
