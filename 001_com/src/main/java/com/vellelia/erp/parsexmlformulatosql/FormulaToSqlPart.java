/*
 * Converts a formula to SQL text in one left-to-right scan: toSqlPart rewrites literals and
 * operators, and at an IIF call it uses findClose and splitArgs to cut out the three arguments,
 * then converts each one by calling itself; both helpers skip quoted text.
 */
package com.vellelia.erp.parsexmlformulatosql;

import java.util.ArrayList;
import java.util.List;

/**
 * 把数据迁移来源字段的公式（如 IIF(Direction==1,Money,-Money)）转成 SQL 表达式：
 * IIF(条件,值1,值2) 转成 CASE WHEN 条件 THEN 值1 ELSE 值2 END，== 转成 =，!= 转成 <>，&amp;&amp; 转成 AND，|| 转成 OR，
 * 字符串常量中的内容不变；字段名、数字、其他运算符和括号原样保留。
 */
public class FormulaToSqlPart {

	public String toSqlPart(String formula) {
		if (formula == null) {
			return null;
		}
		StringBuilder sql = new StringBuilder();
		int i = 0;
		int length = formula.length();
		while (i < length) {
			char c = formula.charAt(i);
			if (c == '\'' || c == '"') {
				// 字符串常量（SQL 中用单引号）
				int end = formula.indexOf(c, i + 1);
				if (end < 0) {
					end = length - 1;
				}
				// Either quote style becomes a single-quoted SQL literal with any inner single
				// quotes doubled, so "it's" becomes 'it''s'.
				sql.append('\'').append(formula.substring(i + 1, end).replace("'", "''")).append('\'');
				i = end + 1;
			} else if (isIIF(formula, i)) {
				int open = formula.indexOf('(', i);
				int close = findClose(formula, open);
				List<String> args = splitArgs(formula.substring(open + 1, close));
				// An empty argument list still yields one empty argument, so IIF() throws here
				// too.
				if (args.size() != 3) {
					throw new RuntimeException("公式" + formula + "中的IIF需要三个参数");
				}
				// Example: IIF(Direction==1,Money,-Money) gives CASE WHEN Direction=1 THEN Money
				// ELSE -Money END; converting each argument recursively handles nested IIF calls.
				sql.append("CASE WHEN ").append(toSqlPart(args.get(0))).append(" THEN ").append(toSqlPart(args.get(1)))
						.append(" ELSE ").append(toSqlPart(args.get(2))).append(" END");
				i = close + 1;
			} else if (formula.startsWith("==", i)) {
				sql.append('=');
				i += 2;
			} else if (formula.startsWith("!=", i)) {
				sql.append("<>");
				i += 2;
			} else if (formula.startsWith("&&", i)) {
				sql.append(" AND ");
				i += 2;
			} else if (formula.startsWith("||", i)) {
				sql.append(" OR ");
				i += 2;
			} else {
				sql.append(c);
				i++;
			}
		}
		return sql.toString();
	}

	/** 位置 i 处是否以 IIF( 开始（不区分大小写，前面不是名字的一部分） */
	private boolean isIIF(String formula, int i) {
		if (!formula.regionMatches(true, i, "IIF", 0, 3)) {
			return false;
		}
		// A letter, digit or underscore before IIF means it ends a longer name such as MYIIF(,
		// which is copied as plain text.
		if (i > 0 && Character.isJavaIdentifierPart(formula.charAt(i - 1))) {
			return false;
		}
		int j = i + 3;
		while (j < formula.length() && Character.isWhitespace(formula.charAt(j))) {
			j++;
		}
		return j < formula.length() && formula.charAt(j) == '(';
	}

	/** 与 open 处的左括号配对的右括号位置 */
	private int findClose(String formula, int open) {
		int depth = 0;
		for (int i = open; i < formula.length(); i++) {
			char c = formula.charAt(i);
			if (c == '\'' || c == '"') {
				int end = formula.indexOf(c, i + 1);
				i = end < 0 ? formula.length() : end;
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
				if (depth == 0) {
					return i;
				}
			}
		}
		// Reached when depth never returns to zero, for example IIF(a,b,c with no closing bracket.
		throw new RuntimeException("公式" + formula + "的括号不配对");
	}

	/** 按不在括号和字符串中的逗号拆分参数 */
	private List<String> splitArgs(String args) {
		List<String> result = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < args.length(); i++) {
			char c = args.charAt(i);
			if (c == '\'' || c == '"') {
				int end = args.indexOf(c, i + 1);
				i = end < 0 ? args.length() : end;
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				result.add(args.substring(start, i).trim());
				start = i + 1;
			}
		}
		// The last argument is added after the loop, so "a, b" gives two arguments and text
		// without a top-level comma gives one.
		result.add(args.substring(start).trim());
		return result;
	}
}
