/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * How a combo box shows an item: by caption, by value, or both; the name of the way is its format.
 */
public class ComboBoxTextShowType {
	static final String[] NAMES = { "Caption", "Value", "ValueCaption" };

	/** The code of a name (any letter case); 0 (caption) for an unknown name. */
	public static int parse(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return 0;
	}

	public static String getFormatString(int type) {
		return type >= 0 && type < NAMES.length ? NAMES[type] : NAMES[0];
	}
}
