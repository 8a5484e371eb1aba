/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.env.Env;

public class ERPStringUtil {

	public static boolean isBlankOrNull(Object o) {
		return StringUtil.isBlankOrNull(o);
	}

	public static boolean isNotBlankOrNull(Object o) {
		return !StringUtil.isBlankOrNull(o);
	}

	public static boolean isBlankOrStrNull(Object o) {
		return StringUtil.isBlankOrStrNull(o);
	}

	/** the text with {1}, {2}, ... replaced by the arguments (no translation here: the text is the message) */
	public static String formatMessage(Env env, String text, Object... args) {
		return formatText(text, args);
	}

	public static String formatMessage(String text) {
		return text;
	}

	static String formatText(String text, Object... args) {
		if (text == null || args == null) {
			return text;
		}
		String r = text;
		for (int i = args.length; i >= 1; i--) {
			r = r.replace("{" + i + "}", String.valueOf(args[i - 1]));
		}
		return r;
	}

	public static String join(Collection<?> items, String sep) {
		return items == null ? "" : StringUtil.join(items.toArray(), sep);
	}

	public static String join(Object[] items, String sep) {
		return items == null ? "" : StringUtil.join(items, sep);
	}

	public static String join(String sep, String[] items) {
		return StringUtil.join(items, sep);
	}

	/** the two texts joined by sep; a blank one is left out */
	public static String join(String first, String second, String sep) {
		if (isBlankOrNull(first)) {
			return second == null ? "" : second;
		}
		if (isBlankOrNull(second)) {
			return first;
		}
		return first + sep + second;
	}

	/** the values joined by sep */
	public static String append(String sep, Object... values) {
		StringBuilder sb = new StringBuilder();
		append(sb, sep, values);
		return sb.toString();
	}

	/** appends the values, joined by sep, to sb */
	public static void append(StringBuilder sb, String sep, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(values[i]);
		}
	}

	public static String[] split(String s, String sep) {
		return StringUtil.split(s, sep);
	}

	/** splits on sep where it stands outside parentheses, so NVL(a,b) stays one part */
	public static String[] splitHasNVL(String s, String sep) {
		List<String> parts = new ArrayList<String>();
		if (s == null || s.isEmpty()) {
			return new String[0];
		}
		int depth = 0, start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (depth == 0 && s.startsWith(sep, i)) {
				parts.add(s.substring(start, i));
				start = i + sep.length();
				i = start - 1;
			}
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[0]);
	}

	public static String mid(String s, int start) {
		return StringUtil.mid(s, start);
	}

	public static String mid(String s, int start, int len) {
		return StringUtil.mid(s, start, len);
	}

	public static boolean contains(String[] items, String value) {
		if (items == null) {
			return false;
		}
		for (String s : items) {
			if (s == null ? value == null : s.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** a value that starts with "=" is a formula (the rest) */
	public static boolean isFormula(String value) {
		return value != null && value.startsWith("=");
	}

	/** the text repeated count times */
	public static String string(int count, String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	/** the number in a DecimalFormat pattern such as "0000" */
	public static String formatNum(long value, String pattern) {
		return new DecimalFormat(pattern).format(value);
	}

	/** the SQL text of a null value in a select list (the column is named after it by the caller) */
	public static String getNullString(RichDocumentContext context, String columnKey) {
		return "null";
	}

	/** writes a text that may be null */
	public static void writeUTF(ObjectOutput out, String s) throws IOException {
		out.writeBoolean(s != null);
		if (s != null) {
			out.writeUTF(s);
		}
	}

	/** reads a text that writeUTF wrote, interned */
	public static String readInternUTF(ObjectInput in) throws IOException {
		return in.readBoolean() ? in.readUTF().intern() : null;
	}
}
