/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.util;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.vellelia.yigo.common.def.DataType;

/**
 * Value conversions. A null or empty value gives the type's empty value (0, "", false, ZERO, null for dates).
 */
public class TypeConvertor {
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd" };

	private static BigDecimal parseNumber(String s) {
		s = s.trim();
		if (s.isEmpty()) {
			return null;
		}
		if (s.equalsIgnoreCase("true")) {
			return BigDecimal.ONE;
		}
		if (s.equalsIgnoreCase("false")) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(s.replace(",", ""));
	}

	private static BigDecimal numberOf(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof BigDecimal) {
			return (BigDecimal) o;
		}
		if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte) {
			return BigDecimal.valueOf(((Number) o).longValue());
		}
		if (o instanceof java.math.BigInteger) {
			return new BigDecimal((java.math.BigInteger) o);
		}
		if (o instanceof Number) {
			double d = ((Number) o).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return BigDecimal.ZERO;
			}
			return new BigDecimal(o.toString());
		}
		if (o instanceof Boolean) {
			return ((Boolean) o) ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		if (o instanceof Date) {
			return BigDecimal.valueOf(((Date) o).getTime());
		}
		return parseNumber(o.toString());
	}

	public static Long toLong(Object o) {
		if (o instanceof Long) {
			return (Long) o;
		}
		BigDecimal n = numberOf(o);
		return n == null ? 0L : n.longValue();
	}

	public static Integer toInteger(Object o) {
		if (o instanceof Integer) {
			return (Integer) o;
		}
		BigDecimal n = numberOf(o);
		return n == null ? 0 : n.intValue();
	}

	public static Double toDouble(Object o) {
		BigDecimal n = numberOf(o);
		return n == null ? 0d : n.doubleValue();
	}

	public static BigDecimal toBigDecimal(Object o) {
		BigDecimal n = numberOf(o);
		return n == null ? BigDecimal.ZERO : n;
	}

	/** Rounded half up to the scale. */
	public static BigDecimal toBigDecimal(Object o, int scale) {
		return toBigDecimal(o).setScale(scale, java.math.RoundingMode.HALF_UP);
	}

	/** Rounded to the scale by the rounding mode (the rounding constants of BigDecimal). */
	public static BigDecimal toBigDecimal(Object o, int scale, int roundingMode) {
		return toBigDecimal(o).setScale(scale, java.math.RoundingMode.valueOf(roundingMode));
	}

	public static Boolean toBoolean(Object o) {
		if (o == null) {
			return Boolean.FALSE;
		}
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		if (o instanceof Number) {
			return toBigDecimal(o).signum() != 0;
		}
		String s = o.toString().trim();
		if (s.isEmpty() || s.equalsIgnoreCase("false")) {
			return Boolean.FALSE;
		}
		if (s.equalsIgnoreCase("true")) {
			return Boolean.TRUE;
		}
		try {
			return new BigDecimal(s).signum() != 0;
		} catch (NumberFormatException e) {
			return Boolean.FALSE;
		}
	}

	public static String toString(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof String) {
			return (String) o;
		}
		if (o instanceof BigDecimal) {
			return ((BigDecimal) o).toPlainString();
		}
		if (o instanceof java.sql.Timestamp) {
			return o.toString();
		}
		if (o instanceof Date) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
		}
		return o.toString();
	}

	public static Date toDate(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Date) {
			return (Date) o;
		}
		if (o instanceof Number) {
			long v = ((Number) o).longValue();
			return v == 0 ? null : new Date(v);
		}
		if (o instanceof java.time.LocalDateTime) {
			return java.sql.Timestamp.valueOf((java.time.LocalDateTime) o);
		}
		if (o instanceof java.time.LocalDate) {
			return java.sql.Date.valueOf((java.time.LocalDate) o);
		}
		String s = o.toString().trim();
		if (s.isEmpty()) {
			return null;
		}
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(s, position);
			if (date != null && position.getIndex() == s.length()) {
				return date;
			}
		}
		throw new IllegalArgumentException("Cannot convert to date: " + s);
	}

	/** An array held as an Object (such as the result of a bean converter). */
	public static Long[] toLongArray(Object values) {
		return toLongArray((Object[]) values);
	}

	public static Long[] toLongArray(Object[] values) {
		if (values == null) {
			return null;
		}
		Long[] result = new Long[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = toLong(values[i]);
		}
		return result;
	}

	/** Converts a value to the Java type of a data type (codes of DataType). */
	public static Object toDataType(Object dataType, Object value) {
		switch (toInteger(dataType)) {
		case DataType.INT:
			return toInteger(value);
		case DataType.STRING:
		case DataType.TEXT:
		case DataType.CLOB:
			return toString(value);
		case DataType.DATE:
		case DataType.DATETIME:
			return toDate(value);
		case DataType.NUMERIC:
		case DataType.DOUBLE:
		case DataType.FLOAT:
			return toBigDecimal(value);
		case DataType.BOOLEAN:
			return toBoolean(value);
		case DataType.LONG:
			return toLong(value);
		default:
			return value;
		}
	}

	/** Compares two values: numbers as numbers, dates as dates, everything else as text; null is the smallest. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		if ((a instanceof Number || a instanceof Boolean) && (b instanceof Number || b instanceof Boolean)) {
			return toBigDecimal(a).compareTo(toBigDecimal(b));
		}
		if (a instanceof Number || b instanceof Number) {
			try {
				return toBigDecimal(a).compareTo(toBigDecimal(b));
			} catch (NumberFormatException e) {
				return Integer.signum(toString(a).compareTo(toString(b)));
			}
		}
		if (a instanceof Date && b instanceof Date) {
			return ((Date) a).compareTo((Date) b);
		}
		if (a instanceof Date || b instanceof Date) {
			Date da = toDate(a), db = toDate(b);
			return da == null || db == null ? (da == db ? 0 : (da == null ? -1 : 1)) : da.compareTo(db);
		}
		if (a.getClass() == b.getClass() && a instanceof Comparable) {
			return Integer.signum(((Comparable) a).compareTo(b));
		}
		return Integer.signum(toString(a).compareTo(toString(b)));
	}
}
