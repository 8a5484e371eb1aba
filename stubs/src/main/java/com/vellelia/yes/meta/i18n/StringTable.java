/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.i18n;

/**
 * 宿主的提示文字表。这里没有文字表，给出文字的Key本身。
 */
public class StringTable {

	public static String getString(String locale, String group, String key) {
		return key;
	}
}
