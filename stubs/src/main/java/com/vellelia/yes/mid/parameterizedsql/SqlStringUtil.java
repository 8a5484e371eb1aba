/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.parameterizedsql;

import java.math.BigDecimal;
import java.util.List;

public class SqlStringUtil {
	/** "a,b,c" gives "?,?,?" with the three values bound in order. */
	public static SqlString genMultiParameters(String values) {
		SqlString result = new SqlString();
		String[] items = values == null ? new String[] { "" } : values.split(",", -1);
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				result.append(",");
			}
			result.appendPara(items[i]);
		}
		return result;
	}

	public static SqlString ToSqlString(Object value) {
		if (value instanceof SqlString) {
			return (SqlString) value;
		}
		SqlString result = new SqlString();
		if (value != null) {
			result.append(value.toString());
		}
		return result;
	}

	public static SqlString StringToSqlString(String text) {
		return new SqlString().append(text);
	}

	/** The SQL text with each parameter written in as a literal. */
	public static String SqlStringToString(SqlString sqlString) {
		if (sqlString == null) {
			return "";
		}
		String text = sqlString.getSql();
		List<Object> parameters = sqlString.getParameterList();
		StringBuilder result = new StringBuilder(text.length() + 16);
		int paraIndex = 0;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == '?' && !quoted && paraIndex < parameters.size()) {
				result.append(toLiteral(parameters.get(paraIndex++)));
				continue;
			}
			result.append(c);
		}
		return result.toString();
	}

	/** Joins the non-empty conditions with AND, each in brackets. */
	public static SqlString joinAnd(SqlString... conditions) {
		SqlString result = new SqlString();
		for (SqlString condition : conditions) {
			if (condition == null || condition.isEmpty()) {
				continue;
			}
			if (!result.isEmpty()) {
				result.append(" and ");
			}
			result.append("(").append(condition).append(")");
		}
		return result;
	}

	private static String toLiteral(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof Number) {
			return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return "'" + value.toString().replace("'", "''") + "'";
	}
}
