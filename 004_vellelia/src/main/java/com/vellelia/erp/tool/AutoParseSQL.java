/*
 * Rebuilds an executable SQL statement from one typed-in line that holds a '?'-placeholder
 * statement followed by its parameter values. autoParseSQL counts '?' and '#' marks to pick the
 * parameter format, splits the line at the first '#', extracts the values and writes each one into
 * the next '?'.
 */
package com.vellelia.erp.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.helper.StringUtil;

public class AutoParseSQL {

	public static void main(String[] args) throws Exception {
		Scanner in = new Scanner(System.in);
		while (true) {
			System.out.println("=========================================================");
			System.out.println("自动替换?：输入SQL后请回车，注意SQL中不能存在换行\n请输入SQL：");
			autoParseSQL(in.nextLine());
		}
	}

	public static void autoParseSQL(String allStr) {
		String regEx0 = "[?]";
		Pattern question_p = Pattern.compile(regEx0);
		Matcher question_m = question_p.matcher(allStr);
		int quesCount = 0, numberCount = 0;
		while (question_m.find()) {
			quesCount++;
		}
		System.out.println("?数量:" + quesCount);

		regEx0 = "[#]";
		Pattern number_p = Pattern.compile(regEx0);
		Matcher number_m = number_p.matcher(allStr);
		while (number_m.find()) {
			numberCount++;
		}
		System.out.println("#数量:" + numberCount);

		// Bracketed lists become "#0:" forms, so "a=? and b=? [1, x]" splits into the SQL "a=? and
		// b=? " and the parameters "#0:1, x"; the '#' count was taken before this, so a
		// bracket-only line still has more '?' than '#'.
		allStr = allStr.replace("[", "#0:").replace("]", "");
		String paramStr = allStr.substring(allStr.indexOf("#"));
		allStr = allStr.substring(0, allStr.indexOf("#"));
		String regEx = ":(.*?)#";
		// With more '?' than '#', values are space-ended tokens: "#0:1, x " yields "#0:1, " and "x
		// ", which reduce to 1 and x. Otherwise each value lies between ':' and '#', so
		// "#1:abc#2:def#" yields abc and def.
		if (quesCount > numberCount) {
			regEx = "(.*?) ";
			paramStr = paramStr + " ";
		} else {
			paramStr = paramStr + "#";
		}

		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(paramStr);
		List<String> paramList = new ArrayList<>();

		System.out.println("参数截取中：");
		if (!m.find()) {
			System.out.println("格式错误！");
			System.exit(0);
		}

		// The probing find moved the matcher forward, so reset is needed for the loop to see the
		// first value again.
		m.reset();
		while (m.find()) {
			String param;
			if (quesCount > numberCount) {
				param = m.group().substring(m.group().indexOf(":") + 1).replace(";", "").replace(",", "");
			} else {
				param = m.group().replace(":", "").replace(";", "").replace(",", "").replace("#", "");
			}
			paramList.add(param.trim());
			System.out.print(param.trim() + " ");
		}
		System.out.println("\n开始整合SQL...");

		int from = 0;
		for (String tmpStr : paramList) {
			// Values that isNumeric rejects are wrapped in single quotes, so the bracket example
			// ends as "a=1 and b='x'".
			if (!StringUtil.isNumeric(tmpStr)) {
				tmpStr = "'" + tmpStr + "'";
			}
			// Each value takes the next '?' after the previously inserted value, so a '?' inside a
			// value is never replaced.
			int questionMarkAddress = allStr.indexOf('?', from);
			if (questionMarkAddress >= 0) {
				allStr = allStr.substring(0, questionMarkAddress) + tmpStr + allStr.substring(questionMarkAddress + 1);
				from = questionMarkAddress + tmpStr.length();
			}
		}
		System.out.println("SQL整合完成:"+ "\n" + allStr);
	}

}
