/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Where the dictionary key of a dictionary field comes from: codes and names.
 */
public class DictItemKeySourceType {
	static final String[] NAMES = { "Static", "Formula", "Field" };

	public static String format(int type) {
		return type >= 0 && type < NAMES.length ? NAMES[type] : String.valueOf(type);
	}
}
