/*
 * Turns a logged SQL text with '?' placeholders and a trailing '#' parameter section into SQL with
 * the literal values filled in. autoParseSQL removes newlines and square brackets and splits the
 * text at the first '#'. It passes the parameter part to Param and fills the placeholders one row
 * at a time, taking Param's valueLines keys in ascending order and calling together for each row.
 * An insert statement gets one values tuple per row, while any other statement has its
 * placeholders filled by the rows in turn.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Arrays;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoParseSQL extends EntityContextAction {

	public AutoParseSQL(RichDocumentContext _context) {
		super(_context);
	}

	public enum SqlType {
		Select, Update, Insert, Other
	}

	public static String autoParseSQL(String allStr) throws Throwable {
		// 去掉SQL的换行和括号
		if (allStr.contains("\n")||allStr.contains("[")||allStr.contains("]")) {
			allStr = allStr.replaceAll("\\\n", " ");
			allStr = allStr.replaceAll("\\[", "");
			allStr = allStr.replaceAll("\\]", "");
		}

		// *****************1.统计参数占位符
		String regEx = "[?]";
		int count1 = 0;
		Pattern p1 = Pattern.compile(regEx);
		Matcher m1 = p1.matcher(allStr);
		while (m1.find()) {
			count1++;
		}

		regEx = "[#]";
		int count2 = 0;
		Pattern p2 = Pattern.compile(regEx);
		Matcher m2 = p2.matcher(allStr);
		while (m2.find()) {
			count2++;
		}
		// █ 无参数的不进行拼接
		if (count1 == 0 || count2 == 0)
			return allStr;

		String paramStr = allStr.substring(allStr.indexOf("#"));
		allStr = allStr.substring(0, allStr.indexOf("#"));

		// *****************2.SQL参数区解析
		Param params = new Param(paramStr);
		Set<Integer> set = params.valueLines.keySet();
		Object arr[] = set.toArray();
		Arrays.sort(arr);

		boolean isinsert = false;
		SqlType sqlType;
		// The test is case-sensitive: only a lowercase "insert into" prefix counts as an insert,
		// and only "select" or "Select" counts as a select.
		if (allStr.startsWith("insert into")) {
			isinsert = true;
			sqlType = SqlType.Insert;
		} else if (allStr.startsWith("select") || allStr.startsWith("Select")) {
			sqlType = SqlType.Select;
		} else {
			sqlType = SqlType.Other;
		}

		String insertValuesPart = "";
		if (isinsert) {
			// The tuple runs from the first "(?" through the first "?)": "insert into T(a,b)
			// values (?,?)" gives "(?,?)".
			int address1 = allStr.indexOf("(?");
			int address2 = allStr.indexOf("?)");
			insertValuesPart = allStr.substring(address1, address2 + 2);
		}

		// *****************3.拼接SQL语句（一行）
		if (sqlType == SqlType.Insert) {
			// █ 插入多行拼接
			int start = allStr.indexOf(insertValuesPart);
			// The text before and after the tuple is kept, and each row fills its own copy of the
			// tuple, joined by ",\n". Rows {1,x} and {2,y} give "values \n(1,'x'),\n(2,'y')".
			String tail = allStr.substring(start + insertValuesPart.length());
			allStr = allStr.substring(0, start);
			boolean first = true;
			for (Object key : arr) {
				String values[] = params.valueLines.get(key);
				String filled = together(insertValuesPart, values);
				allStr += (first ? "\n" : ",\n") + filled;
				first = false;
			}
			allStr += tail;
		} else {
			// █ 满足查询or删除or更新拼接
			int max = arr.length;
			int row = 1;
			for (Object key : arr) {
				String values[] = params.valueLines.get(key);
				// Each row fills the first '?' still left in the statement, so the next row goes
				// on with the placeholders that remain.
				allStr = together(allStr, values);
				row++;
				if (isinsert && row != max)
					allStr += "\n" + insertValuesPart;
			}
		}
		return allStr;
	}

	// 拼接
	private static String together(String sqlPart, String[] values) {
		int from = 0;
		for (String value : values) {
			// 不是数值，加单引号
			if (!StringUtil.isNumeric(value.trim())) {
				// The numeric test uses the trimmed value, but the inserted text keeps its spaces;
				// numeric values are left unquoted.
				value = '\'' + value + '\'';
			}
			// Each value takes the next '?' after the previously inserted value. "a=? and b=?" with
			// 1 and x gives "a=1 and b='x'". A '?' at index 0 is never replaced.
			int questionMarkAddress = sqlPart.indexOf("?", from);
			// When no '?' is left after from, the value is dropped.
			if (questionMarkAddress > 0) {
				sqlPart = sqlPart.substring(0, questionMarkAddress) + value
						+ sqlPart.substring(questionMarkAddress + 1, sqlPart.length());
				from = questionMarkAddress + value.length();
			}
		}
		return sqlPart;
	}

}
