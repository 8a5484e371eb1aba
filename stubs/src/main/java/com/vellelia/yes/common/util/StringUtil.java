/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.util;

import java.util.regex.Pattern;

public class StringUtil {

	/** null, or text that is empty after trimming */
	public static boolean isBlankOrNull(Object o) {
		return o == null || o.toString().trim().isEmpty();
	}

	/** blank, or the text "null" */
	public static boolean isBlankOrStrNull(Object o) {
		return isBlankOrNull(o) || "null".equalsIgnoreCase(o.toString().trim());
	}

	public static boolean isEmptyStr(Object o) {
		return o == null || o.toString().isEmpty();
	}

	/** splits on the separator taken literally; a blank text gives no parts */
	public static String[] split(String s, String sep) {
		if (s == null || s.isEmpty()) {
			return new String[0];
		}
		return s.split(Pattern.quote(sep));
	}

	public static boolean isNumeric(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof Number) {
			return true;
		}
		return isNum(o.toString());
	}

	public static boolean isNum(String s) {
		if (s == null) {
			return false;
		}
		s = s.trim();
		if (s.isEmpty()) {
			return false;
		}
		try {
			new java.math.BigDecimal(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static String join(Object[] items, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}

	public static String join(String sep, String... items) {
		return join((Object[]) items, sep);
	}

	/** text from index start (0-based) to the end */
	public static String mid(String s, int start) {
		if (s == null || start >= s.length()) {
			return "";
		}
		return s.substring(Math.max(start, 0));
	}

	/** up to len characters from index start (0-based) */
	public static String mid(String s, int start, int len) {
		String r = mid(s, start);
		return r.length() > len ? r.substring(0, Math.max(len, 0)) : r;
	}

	public static String left(String s, int len) {
		if (s == null) {
			return "";
		}
		return s.length() > len ? s.substring(0, Math.max(len, 0)) : s;
	}

	/** with an empty separator: whether s contains part; else whether part is one of the sep-separated items of s */
	public static boolean instr(String s, String part, String sep) {
		if (s == null || part == null) {
			return false;
		}
		if (sep == null || sep.isEmpty()) {
			return s.contains(part);
		}
		return (sep + s + sep).contains(sep + part + sep);
	}

	public static String strcat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (p != null) {
				sb.append(p);
			}
		}
		return sb.toString();
	}

	/** replaces every occurrence of the text find (taken literally) */
	public static String replaceAll(String s, String find, String with) {
		if (s == null || find == null || find.isEmpty()) {
			return s;
		}
		return s.replace(find, with == null ? "" : with);
	}
}
