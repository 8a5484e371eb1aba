/*
 * Records, for each token of a parse tree, the source text between it and the previous token, plus
 * the text after the last token. parse walks the leaves in order while moving a position through
 * the formula. getPreFormat later looks up a token, or the first leaf of a subtree, by object
 * identity.
 */
package com.vellelia.erp.tool.reducevaluechange;

import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.SyntaxTree;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 公式的格式：记下原公式中每个记号前面的空白和注释（前置格式），以及最后一个记号之后的文字，
 * 供 FormulaDeparserWithFormat 还原公式时保留原来的排版。
 */
public class FormulaFormat {
	/**
	 * IdentityHashMap keys on the Item instances themselves, so lookups must use the same tree
	 * that was parsed.
	 */
	private final Map<Item, String> preFormats = new IdentityHashMap<Item, String>();

	private String lastFormat = "";

	/**
	 * 按语法树的叶子（记号）顺序在原公式中逐个定位，记号之间的文字即后一个记号的前置格式
	 */
	public static FormulaFormat parse(String formula, SyntaxTree syntaxTree) {
		FormulaFormat format = new FormulaFormat();
		// Starting at 0, locate returns the position just past the last token it found.
		int pos = format.locate(formula, syntaxTree.getRoot(), 0);
		format.lastFormat = formula.substring(pos);
		return format;
	}

	private int locate(String formula, Item item, int pos) {
		if (item == null) {
			return pos;
		}
		if (item.getRule() != null) {
			for (int i = 0, count = item.getChildCount(); i < count; i++) {
				pos = locate(formula, item.getFactor(i), pos);
			}
			return pos;
		}
		String text = item.getFullLexValue();
		if (text == null || text.isEmpty()) {
			preFormats.put(item, "");
			return pos;
		}
		// The token is normally expected right after blanks and comments. If it is not there, it
		// is searched for from pos, and all skipped text becomes its prefix.
		int at = skipBlankAndComment(formula, pos);
		if (!formula.startsWith(text, at)) {
			at = formula.indexOf(text, pos);
		}
		// A token that is not found gets an empty prefix and leaves pos unchanged for the next
		// token.
		if (at < 0) {
			preFormats.put(item, "");
			return pos;
		}
		// Example with formula a = 1: a gets an empty prefix, = gets one space, 1 gets one space,
		// and lastFormat ends up empty.
		preFormats.put(item, formula.substring(pos, at));
		return at + text.length();
	}

	private static int skipBlankAndComment(String formula, int pos) {
		int n = formula.length();
		while (pos < n) {
			if (Character.isWhitespace(formula.charAt(pos))) {
				pos++;
			} else if (formula.startsWith("//", pos)) {
				int end = formula.indexOf('\n', pos);
				pos = end < 0 ? n : end;
			} else if (formula.startsWith("/*", pos)) {
				int end = formula.indexOf("*/", pos + 2);
				pos = end < 0 ? n : end + 2;
			} else {
				break;
			}
		}
		return pos;
	}

	/**
	 * 记号（或一段公式的第一个记号）前面的原文字；没有记录时为空串
	 */
	public String getPreFormat(Item item) {
		// Descends through first children to the first leaf. A rule node with no children yields
		// an empty string.
		while (item != null && item.getRule() != null) {
			if (item.getChildCount() == 0) {
				return "";
			}
			item = item.getFactor(0);
		}
		String preFormat = item == null ? null : preFormats.get(item);
		return preFormat == null ? "" : preFormat;
	}

	/**
	 * 最后一个记号之后的文字
	 */
	public String getLastFormat() {
		return lastFormat;
	}
}
