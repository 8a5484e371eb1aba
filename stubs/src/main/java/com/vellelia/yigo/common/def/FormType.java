/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Form types: codes and names.
 */
public class FormType {
	static final String[] NAMES = { "Normal", "Entity", "Dict", "View", "Report", "Detail", "LinkDict", "ChainDict", "Template", "Vest" };

	public static String toString(int type) {
		return type >= 0 && type < NAMES.length ? NAMES[type] : String.valueOf(type);
	}
}
