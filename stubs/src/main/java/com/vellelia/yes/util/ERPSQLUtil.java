/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;

/** filters of a column by a field value, as the field's control shows the value */
public class ERPSQLUtil {

	/** a filter of the column by the value (none for a blank value): see getSqlFilter with a table alias */
	public static SqlString getSqlFilter(String columnKey, Object value, int dataType, String controlType, boolean exact) {
		return getSqlFilter(null, columnKey, value, dataType, controlType, exact);
	}

	/**
	 * a filter of the column (of the table alias, when given) by the value: an empty SqlString for a blank value (or
	 * 0 in a dictionary); a comma-separated value of a dictionary or list control gives "in"; a text gives "like
	 * %value%" unless exact; anything else "=".
	 */
	public static SqlString getSqlFilter(String tableAlias, String columnKey, Object value, int dataType,
			String controlType, boolean exact) {
		SqlString sql = new SqlString();
		if (StringUtil.isBlankOrNull(value)) {
			return sql;
		}
		String column = (StringUtil.isBlankOrNull(tableAlias) ? "" : tableAlias.trim() + ".") + columnKey;
		String text = value.toString().trim();
		if (isListControl(controlType)) {
			if ("0".equals(text)) {
				return sql;
			}
			if (text.contains(",")) {
				return sql.append(column, " in (").append(SqlStringUtil.genMultiParameters(text)).append(")");
			}
		}
		if (!exact && (dataType == DataType.STRING || dataType == DataType.TEXT) && !isListControl(controlType)) {
			return sql.append(column, " like ").appendPara("%" + text + "%");
		}
		return sql.append(column, " = ").appendPara(TypeConvertor.toDataType(dataType, value));
	}

	/** as getSqlFilter, but a text must match whole */
	public static SqlString getSqlFilter4WholeWordMatching(String columnKey, Object value, int dataType,
			String controlType, boolean exact) {
		return getSqlFilter(null, columnKey, value, dataType, controlType, true);
	}

	private static boolean isListControl(String controlType) {
		if (controlType == null) {
			return false;
		}
		String t = controlType.toLowerCase();
		return t.contains("dict") || t.contains("combobox") || t.contains("checklistbox");
	}

	/** a date as a literal of the database's SQL: MySQL (4) and others take 'yyyy-MM-dd' */
	public static String date2SQLstr(int dbType, Date date) {
		return "'" + new SimpleDateFormat("yyyy-MM-dd").format(date) + "'";
	}
}
