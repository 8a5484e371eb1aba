/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

/** conversions of loosely typed values */
public class VarUtil {

	public static Long toLong(Object o) {
		return TypeConvertor.toLong(o);
	}

	public static Integer toInteger(Object o) {
		return TypeConvertor.toInteger(o);
	}

	public static BigDecimal toBigDecimal(Object o) {
		return TypeConvertor.toBigDecimal(o);
	}

	public static String toString(Object o) {
		return TypeConvertor.toString(o);
	}

	public static boolean toBoolean(Object o) {
		return TypeConvertor.toBoolean(o);
	}

	public static Timestamp toTimestamp(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Timestamp) {
			return (Timestamp) o;
		}
		if (o instanceof Date) {
			return new Timestamp(((Date) o).getTime());
		}
		return ERPDateUtil.toTimestamp(o);
	}

	/** the value converted to the data type (a DataType number) */
	public static Object ConvertValue(Object value, int dataType) {
		return TypeConvertor.toDataType(dataType, value);
	}

	public static int compare(Object a, Object b) {
		return TypeConvertor.compare(a, b);
	}

	public static BigDecimal min(BigDecimal a, BigDecimal b) {
		return a.compareTo(b) <= 0 ? a : b;
	}

	/** null, blank text, or an empty collection or array */
	public static boolean isEmpty(Object o) {
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Object[]) {
			return ((Object[]) o).length == 0;
		}
		return StringUtil.isBlankOrNull(o);
	}

	public static boolean isNumeric(String s) {
		return StringUtil.isNum(s);
	}

	public static Long[] getLongArray(Collection<?> values) {
		Long[] r = new Long[values.size()];
		int i = 0;
		for (Object v : values) {
			r[i++] = toLong(v);
		}
		return r;
	}

	/** the numbers of a separated list, such as "1,2,3" */
	public static List<Long> String2ArrayListLong(String text, String sep) {
		List<Long> list = new ArrayList<Long>();
		for (String s : StringUtil.split(text, sep)) {
			if (!s.trim().isEmpty()) {
				list.add(toLong(s.trim()));
			}
		}
		return list;
	}
}
