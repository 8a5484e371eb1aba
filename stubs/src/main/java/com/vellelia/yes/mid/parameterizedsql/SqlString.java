/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.parameterizedsql;

import com.vellelia.yes.tools.preparesql.PrepareSQL;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL text with its parameters: every '?' outside a quoted literal stands for the parameter of the same rank.
 * append() takes over the text and parameters of a SqlString or PrepareSQL it is given.
 * format() reads "%s" (text, or a SqlString whose parameters are taken over) and "%?" (a bound value).
 */
public class SqlString implements Cloneable {
	private StringBuilder sql;
	private List<Object> parameters = new ArrayList<Object>();

	public SqlString() {
		sql = new StringBuilder();
	}

	public SqlString(int capacity) {
		sql = new StringBuilder(capacity);
	}

	public SqlString append(String text) {
		sql.append(text);
		return this;
	}

	public SqlString append(SqlString other) {
		if (other != null) {
			sql.append(other.sql);
			parameters.addAll(other.parameters);
		}
		return this;
	}

	public SqlString append(Object... items) {
		if (items == null) {
			return this;
		}
		for (Object item : items) {
			if (item instanceof SqlString) {
				append((SqlString) item);
			} else if (item instanceof PrepareSQL) {
				sql.append(((PrepareSQL) item).getSQL());
				parameters.addAll(((PrepareSQL) item).getPrepareValues());
			} else {
				sql.append(item);
			}
		}
		return this;
	}

	public SqlString appendPara(Object value) {
		sql.append('?');
		parameters.add(value);
		return this;
	}

	public static SqlString sqlPara(Object value) {
		return new SqlString().appendPara(value);
	}

	public static SqlString format(String format, Object... args) {
		return format(new SqlString().append(format), args);
	}

	public static SqlString format(SqlString format, Object... args) {
		SqlString result = new SqlString(format.sql.length() + 16);
		String text = format.sql.toString();
		int argIndex = 0;
		int paraIndex = 0;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '%' && i + 1 < text.length() && (text.charAt(i + 1) == 's' || text.charAt(i + 1) == '?')) {
				Object arg = args != null && argIndex < args.length ? args[argIndex] : null;
				argIndex++;
				if (text.charAt(i + 1) == '?') {
					result.appendPara(arg);
				} else {
					result.append(new Object[] { arg });
				}
				i++;
				continue;
			}
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == '?' && !quoted && paraIndex < format.parameters.size()) {
				result.parameters.add(format.parameters.get(paraIndex++));
			}
			result.sql.append(c);
		}
		return result;
	}

	public String getSql() {
		return sql.toString();
	}

	public List<Object> getParameterList() {
		return parameters;
	}

	public List<Object> getParameterListNotNull() {
		return parameters;
	}

	public Object[] getParameters() {
		return parameters.toArray();
	}

	public int length() {
		return sql.length();
	}

	public boolean isEmpty() {
		return sql.length() == 0;
	}

	public int indexOf(String str) {
		return sql.indexOf(str);
	}

	public boolean contains(String str) {
		return sql.indexOf(str) >= 0;
	}

	/** Keeps the text from start to end (and the parameters marked in it); changes this SqlString. */
	public SqlString subString(int start, int end) {
		List<Integer> marks = paraMarks();
		List<Object> kept = new ArrayList<Object>();
		for (int i = 0; i < marks.size() && i < parameters.size(); i++) {
			if (marks.get(i) >= start && marks.get(i) < end) {
				kept.add(parameters.get(i));
			}
		}
		sql = new StringBuilder(sql.substring(start, end));
		parameters = kept;
		return this;
	}

	public SqlString subString(int start) {
		return subString(start, sql.length());
	}

	public SqlString deleteRight(int count) {
		return subString(0, Math.max(0, sql.length() - count));
	}

	/** Deletes text only: the parameters stay (QualityManageFormula empties a copy and appends text whose marks take them). */
	public SqlString deleteLeft(int count) {
		sql.delete(0, Math.min(count, sql.length()));
		return this;
	}

	public SqlString insertBefore(String text) {
		sql.insert(0, text);
		return this;
	}

	public SqlString replaceAll(String regex, String replacement) {
		sql = new StringBuilder(sql.toString().replaceAll(regex, replacement));
		return this;
	}

	@Override
	public SqlString clone() {
		SqlString copy = new SqlString(sql.length());
		copy.sql.append(sql);
		copy.parameters.addAll(parameters);
		return copy;
	}

	public SqlString deepClone() {
		return clone();
	}

	@Override
	public String toString() {
		return sql.toString();
	}

	/** Offsets of the '?' marks that stand outside quoted literals, in order. */
	private List<Integer> paraMarks() {
		List<Integer> marks = new ArrayList<Integer>();
		boolean quoted = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == '?' && !quoted) {
				marks.add(i);
			}
		}
		return marks;
	}
}
