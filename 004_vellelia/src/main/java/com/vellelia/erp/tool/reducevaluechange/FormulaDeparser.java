/*
 * Rebuilds formula text from a parse tree by visiting its leaves left to right. A node whose
 * getRule() is null is treated as a token and appended through appendToken, which
 * FormulaDeparserWithFormat also reuses.
 */
package com.vellelia.erp.tool.reducevaluechange;

import com.vellelia.yes.parser.Item;

/**
 * 公式反解析：把语法树（或其中的一部分）还原成公式文字。
 * 记号按原样依次连接，两个相邻的词（关键字、名字、数字）之间补一个空格，如 var a = 1 还原为 "var a=1"。
 */
public class FormulaDeparser {

	public static String deParse(Item item) {
		StringBuilder sb = new StringBuilder(128);
		deParse(item, sb);
		return sb.toString();
	}

	private static void deParse(Item item, StringBuilder sb) {
		if (item == null) {
			return;
		}
		if (item.getRule() == null) {
			appendToken(sb, item.getFullLexValue());
			return;
		}
		for (int i = 0, count = item.getChildCount(); i < count; i++) {
			deParse(item.getFactor(i), sb);
		}
	}

	static void appendToken(StringBuilder sb, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		// A space goes in only between two word characters. So var then a gives var a, while a
		// then = gives a=.
		if (sb.length() > 0 && isWordChar(sb.charAt(sb.length() - 1)) && isWordChar(text.charAt(0))) {
			sb.append(' ');
		}
		sb.append(text);
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}
}
