/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.deparseformula;

import com.vellelia.yes.parser.Item;

/**
 * 把公式语法树的一部分还原成公式文字：各个记号按原样依次连起来。
 */
public class FormulaDeparser {

	public static String deParse(Item item) {
		if (item == null) {
			return "";
		}
		if (item.getChildCount() == 0) {
			String text = item.getFullLexValue();
			return text == null ? "" : text;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < item.getChildCount(); i++) {
			sb.append(deParse(item.getFactor(i)));
		}
		return sb.toString();
	}
}
