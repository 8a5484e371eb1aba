/*
 * Works like FormulaDeparser but writes each token after the whitespace and comments that came
 * before it in the source, as recorded by a FormulaFormat built from the same tree. Nodes with
 * rule index 19 go through the overridable deParse19Function, whose default just visits the
 * children.
 */
package com.vellelia.erp.tool.reducevaluechange;

import com.vellelia.yes.parser.Item;

/**
 * 保留原格式的公式反解析：每个记号前面加上它在原公式中的前置格式（见 FormulaFormat）。
 * 子类可以重写 deParse19Function 改写函数调用（规则19：fun ( E , E ... )）。
 */
public class FormulaDeparserWithFormat {

	public static String deParse(Item item, FormulaFormat format) {
		return new FormulaDeparserWithFormat().deParse(item, new StringBuilder(128), format).toString();
	}

	public StringBuilder deParse(Item item, StringBuilder sb, FormulaFormat format) {
		if (item == null) {
			return sb;
		}
		if (item.getRule() == null) {
			String preFormat = format.getPreFormat(item);
			// With no recorded prefix, FormulaDeparser's spacing applies, so adjacent words still
			// get one space.
			if (preFormat.isEmpty()) {
				FormulaDeparser.appendToken(sb, item.getFullLexValue());
			} else {
				sb.append(preFormat).append(item.getFullLexValue());
			}
			return sb;
		}
		if (item.getRule().getIndex() == 19) {
			return deParse19Function(item, sb, format);
		}
		return deParseChildren(item, sb, format);
	}

	public StringBuilder deParse19Function(Item factor, StringBuilder sb, FormulaFormat format) {
		return deParseChildren(factor, sb, format);
	}

	protected StringBuilder deParseChildren(Item item, StringBuilder sb, FormulaFormat format) {
		for (int i = 0, count = item.getChildCount(); i < count; i++) {
			deParse(item.getFactor(i), sb, format);
		}
		return sb;
	}
}
