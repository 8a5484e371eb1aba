/*
 * Recognises `setValue` calls in parsed formula trees and builds, compares and inspects formulas
 * from them. Parsing is done by `Parser`, and trees are written back out through
 * `FormulaDeparser`. Four call shapes count as a `setValue`: a plain call, a call inside a rule
 * 26/27/28 node, an `IIF`/`IIFS` whose second argument is the call, and an `IIF` whose third
 * argument is the call. `getSetValueFieldKey`, `getSetValueFormula` and
 * `getSetValueIsValueChanged` test these shapes in the same order as `isSetValueFunction`. The
 * first shape that matches decides which factors are read, so callers must check
 * `isSetValueFunction` first or get a `RuntimeException`.
 */
package com.vellelia.erp.tool.reducevaluechange;

import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class FormulaUtil {

	/**
	 * 是否函数setValue的调用
	 */
	public static boolean isSetValueFunction(Item item) {
		// True when any of the four shape tests matches.
		if (isSetValueFunctionSimple(item) || isSetValueFunctionIf(item) || isSetValueFunctionPreIIF(item)|| isSetValueFunctionPreIIF2(item)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否函数setValue的调用 setValue('BoardDate',xxxxx, false/true/null);
	 */
	private static boolean isSetValueFunctionSimple(Item item) {
		// Factor positions follow the call's children: in setValue('AA', 1+ 2, true) the code
		// reads the name at 0, the key at 2, the value at 4 and the flag at 6. Six children is the
		// minimum, reached by the two-argument form.
		if (item.getRule().getIndex() == 19 && item.getFactor(0).getFullLexValue().equalsIgnoreCase("setValue")) {
			Item args = item.getFactor(2);
			if (args.getRule().getIndex() != 17) {
				return false;
			}
			// 简单情况相对复杂情形，参数数量更少
			if (item.getChildCount() >= 6) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	private static boolean isSetValueFunctionIf(Item item) {
		int index = item.getRule().getIndex();
		// Rules 26 and 28 carry the call at factor 5, possibly wrapped once in a rule 0 node,
		// which is unwrapped before the plain-call test.
		if (index == 26 || index == 28) {
			Item factor = item.getFactor(5);
			if (factor.getRule().getIndex() == 0) {
				factor = factor.getFactor(0);
			}
			return isSetValueFunctionSimple(factor);
		} else if (index == 27) {
			// IIF(a, b, c) 或 IIFS(a, b, c)
			// 其中setValue('aaa',a,!b);
			Item factor = item.getFactor(5);
			Item statementIf = null;
			if (factor.getRule().getIndex() == 0) {
				statementIf = factor.getFactor(0);
			} else {
				statementIf = factor;
			}
			if (false == FormulaUtil.isSetValueFunctionSimple(statementIf)) {
				return false;
			}

			// Rule 27 also requires factor 9, after the same unwrapping, to be a rule 17 node.
			factor = item.getFactor(9);
			if (factor.getRule().getIndex() == 0) {
				statementIf = factor.getFactor(0);
			} else {
				statementIf = factor;
			}
			if (statementIf.getRule().getIndex() == 17) {// statement 'readonly' or 'checked'是直接命令。
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 是否函数setValue的调用，容忍外层包裹IIF/IIFS的形式
	 */
	private static boolean isSetValueFunctionPreIIF(Item item) {
		if (item.getRule().getIndex() == 19 && (item.getFactor(0).getFullLexValue().equalsIgnoreCase("IIF")
				|| item.getFactor(0).getFullLexValue().equalsIgnoreCase("IIFS"))) {
			Item itemSetValue = item.getFactor(4);
			if (false == FormulaUtil.isSetValueFunctionSimple(itemSetValue)) {
				return false;
			}
			// More than eight children means the IIF/IIFS has more than three arguments, so it is
			// rejected.
			if (item.getChildCount() <= 8) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 是否函数setValue的调用，容忍setValue位于IIF第三个参数的形式
	 */
	private static boolean isSetValueFunctionPreIIF2(Item item) {
		if (item.getRule().getIndex() == 19 && item.getFactor(0).getFullLexValue().equalsIgnoreCase("IIF")) {
		
			// The second IIF argument must be a rule 17 node; only the third argument is checked
			// as a plain setValue.
			if (item.getFactor(4).getRule().getIndex() != 17) {
				return false;
			}
			return isSetValueFunctionSimple(item.getFactor(6));
			
		} else {
			return false;
		}
	}

	/**
	 * 获取被设置的字段key
	 */
	public static String getSetValueFieldKey(Item item) {
		if (isSetValueFunctionSimple(item)) {
			// setValue('AA', 1+ 2, true)
			Item argsValue = item.getFactor(2);
			// The key is the first token of the rule 17 argument node, so quotes or a leading
			// colon stay as written.
			return argsValue.getFactor(0).getLexValue();// 'AA'
		} else if (isSetValueFunctionIf(item)) {
			// IIF("XXXXXX", setValue(xsd,"sdfsd",ddd),readonly/'a'="b") 或
			// IIFS("XXXXXX", setValue(xsd,"sdfsd",ddd),readonly/'a'="b")
			// 取IIF/IIFS(数据相等条件,..., 设值字段)
			Item itemIf = item.getFactor(5);
			if (itemIf.getRule().getIndex() == 0) {
				itemIf = itemIf.getFactor(0);
			}
			Item args = itemIf.getFactor(2);
			return args.getFactor(0).getLexValue();// 'AA'
		} else if (isSetValueFunctionPreIIF(item)) {
			Item args = item.getFactor(4).getFactor(2);// setValue( :XXX , 1+ 2, true)
			return args.getFactor(0).getLexValue();// :XXX
		} else if (isSetValueFunctionPreIIF2(item)) {
			Item args = item.getFactor(6).getFactor(2);// setValue( :XXX , 1+ 2, true)
			return args.getFactor(0).getLexValue();// :XXX
		} else {
			throw new RuntimeException("调用错误，isSetValueFunction()为False。");
		}
	}

	/**
	 * 获取要被设置的公式
	 */
	public static String getSetValueFormula(Item item) {
		if (isSetValueFunctionSimple(item)) {
			// setValue('AA', 1+ 2, true)
			return FormulaDeparser.deParse(item.getFactor(4));// 1+ 2
		} else if (isSetValueFunctionIf(item)) {
			// IIF(数据相等条件, setValue('XXX', 1+ a, true), 'XXX')
			Item itemIf = item.getFactor(5);
			if (itemIf.getRule().getIndex() == 0) {
				itemIf = itemIf.getFactor(0);
			}
			// The result keeps the field's own value when the condition fails, for example
			// IIF(cond, 1+ a, 'XXX'). The condition is taken from factor 2 of the outer node.
			return "IIF(" + FormulaDeparser.deParse(item.getFactor(2)) + ", "
					+ FormulaDeparser.deParse(itemIf.getFactor(4)) + ", " + getSetValueFieldKey(item) + ")";
		} else if (isSetValueFunctionPreIIF(item)) {
			// IIF(数据相等条件, xxx, setValue(...).../setValue(...) )
			return "IIF(" + FormulaDeparser.deParse(item.getFactor(2)) + ", "
				+ FormulaDeparser.deParse(item.getFactor(4).getFactor(4)) + ", " + getSetValueFieldKey(item) + ")";
		} else if (isSetValueFunctionPreIIF2(item)) {
			// IIF(!(数据相等条件), xxx, setValue(...).../setValue(...) )
			return "IIF(!(" + FormulaDeparser.deParse(item.getFactor(2)) + ")" + ", "
					+ FormulaDeparser.deParse(item.getFactor(6).getFactor(4)) + ", " + getSetValueFieldKey(item) + ")";
		} else {
			throw new RuntimeException("调用错误，isSetValueFunction()为False。");
		}
	}

	/**
	 * 获取setValue的是否修改标志
	 */
	public static boolean getSetValueIsValueChanged(Item item) {
		if (isSetValueFunctionSimple(item)) {
			// setValue('AA', 1+ 2, true)
			if (item.getChildCount() < 7) {// 参数个数7个。
				return false;
			}
			return TypeConvertor.toBoolean(item.getFactor(6).getFactor(0).getLexValue());// true
		} else if (isSetValueFunctionIf(item)) {
			// IIF/IIFS(数据相等条件, setValue(...), 'XXX')
			Item itemIf = item.getFactor(5);
			if (itemIf.getRule().getIndex() == 0) {
				itemIf = itemIf.getFactor(0);
			}
			if (itemIf.getChildCount() < 7) {// 参数个数7个。
				return false;
			}
			return TypeConvertor.toBoolean(itemIf.getFactor(6).getFactor(0).getLexValue());// true
		} else if (isSetValueFunctionPreIIF(item)) {
			// IIF(数据相等条件, xxx, setValue(.../setValue(...) )
			Item itemIf = item.getFactor(4);
			if (itemIf.getChildCount() < 7) {// 参数个数7个。
				return false;
			}
			return TypeConvertor.toBoolean(itemIf.getFactor(6).getFactor(0).getLexValue());// true
		} else if (isSetValueFunctionPreIIF2(item)) {
			// IIF(!(数据相等条件), xxx, setValue(.../setValue(...))
			Item itemIf = item.getFactor(6);
			if (itemIf.getChildCount() < 7) {// 参数个数7个。
				return false;
			}
			return TypeConvertor.toBoolean(itemIf.getFactor(6).getFactor(0).getLexValue());// true
		} else {
			throw new RuntimeException("调用错误，isSetValueFunction()为False。");
		}
	}

	/**
	 * 获取语句列表
	 */
	public static List<Item> getStatements(Item item) {
		List<Item> list = new ArrayList<>();
		// Separators sit at odd positions, so only even children are taken. For a;b;c that gives
		// a, b and c. Any other node becomes a one-element list.
		if (item.getRule().getIndex() == 1) {// StatementList
			// Statement(';'StatementList)?
			// StatementList(';'Statement)* | S |

			for (int i = 0, cnt = item.getChildCount(); i < cnt; i += 2) {
				list.add(item.getFactor(i));
			}
			return list;
		} else {
			list.add(item);
		}
		return list;
	}

	/**
	 * Turns a setValue item into a default-value formula for the target field. Without a real
	 * check rule, it returns the item's text as is, or null when the call carries a true change
	 * flag and the target already has a value. With a check rule, the item is wrapped so the
	 * target keeps its own value when the check fails. For example, rule A>0 and target T give
	 * IIF(A>0, <item>, T). The `path` argument is only used in the error message.
	 */
	public static String addDefaultFormulaValue(Item item, String srcFieldKey, String srcFieldCheckRule, String tgtFieldKey,
			String tgtOrginalDefaultFormulaValue, String tgtValueChanged, Stack<String> path) {
		if (isCheckRuleEmpty(srcFieldCheckRule)) {
			// “IIF(srcFieldCheckRule,xxxxxxxx,tgt)”没有意义
			if (isEmpty(tgtOrginalDefaultFormulaValue)) {
				throw new RuntimeException(FormulaDeparser.deParse(item) + "转化为默认值不对，触发字段的检查和目标字段的原默认值都为空。" + path.toString());
			}
			if (getSetValueIsValueChanged(item)) {// 判断是否带是否修改条件，如果有，需要看目标字段是否有值以决定是否修改。
				if (false == isEmpty(tgtValueChanged)) {// 目标字段不为空则不修改
					return null;
				}
			}
			return FormulaDeparser.deParse(item);
		} else {
			// Check rules over 30 characters are not inlined; an isCheck call on the source field
			// key is used instead.
			if (srcFieldCheckRule.length() > 30) {
				return "IIF(isCheck('" + srcFieldKey + "'), " + FormulaDeparser.deParse(item) + ", " + tgtFieldKey + ")";
			} else {
				return "IIF(" + srcFieldCheckRule + ", " + FormulaDeparser.deParse(item) + ", " + tgtFieldKey + ")";
			}
		}
	}

	private static boolean isCheckRuleEmpty(String checkRule) {
		// A rule of "true" (any case) always holds, so it counts as no rule.
		if (checkRule == null || checkRule.length() == 0 || checkRule.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isEmpty(String formula) {
		if (formula == null || formula.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static void main(String[] args) {
		String f = "setValue('AA', 1+ 2, true)";
		// Small demo: parses sample formulas with no evaluation context and prints the shape test
		// and change flag for each statement.
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree syntaxTree = parser.parse(f);
		System.out.println(isSetValueFunction(syntaxTree.getRoot()));

		f = "setValue('AA', 1+ 2, true);Hi( 1+2);SEtValue('BB', 2);SEtValue('BB', 2, false)";
		syntaxTree = parser.parse(f);
		System.out.println(FormulaDeparser.deParse(syntaxTree.getRoot()));

		for (Item item : FormulaUtil.getStatements(syntaxTree.getRoot())) {
			System.out.println(FormulaDeparser.deParse(item) + ":" + isSetValueFunction(item));
			if (FormulaUtil.isSetValueFunction(item)) {
				System.out.println(getSetValueIsValueChanged(item));
			}
		}
	}

	public static String format(String formula) {//去除中间多余的空格
		// An empty string returns null rather than itself.
		if (formula == null || formula.length() == 0) {
			return null;
		}
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree syntaxTree = parser.parse(formula);
		// If the parse yields no tree, the text is returned unchanged.
		if (syntaxTree == null) {
			return formula;
		}
		return FormulaDeparser.deParse(syntaxTree.getRoot());
	}

	/*
	 * 判断两个公式是否一样，主要判定语义上是否一样
	 */
	public static boolean isSame(String formula0, String formula1) {
		if (StringUtils.equals(formula0, formula1)) {
			return true;
		}
		if (formula0 == null || formula0.length() == 0) {
			if (formula1 == null || formula1.length() == 0) {
				return true;
			}
		} else {
			if (formula1 == null || formula1.length() == 0) {
				return false;
			}
		}
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree syntaxTree0 = parser.parse(formula0);
		SyntaxTree syntaxTree1 = parser.parse(formula1);
		// Both trees null also counts as equal.
		if (syntaxTree0 == syntaxTree1) {
			return true;
		}
		if ((syntaxTree0 == null) || (syntaxTree1 == null)) {
			return false;
		}
		return isSame(syntaxTree0.getRoot(), syntaxTree1.getRoot());
	}

	/*
	 * 判断两个语法树是否一样，主要判定语义上是否一样
	 */
	private static boolean isSame(Item item0, Item item1) {
		if (item0 == item1) {
			return true;
		}
		if ((item0 == null) || (item1 == null)) {
			return false;
		}

		// Nodes must share the same Rule instance, both lex values and the child count before any
		// deeper check.
		if ((item0.getRule() != item1.getRule()) || !StringUtils.equals(item0.getLexValue(), item1.getLexValue())
				|| !StringUtils.equals(item0.getFullLexValue(), item1.getFullLexValue())
				|| (item0.getChildCount() != item1.getChildCount())) {
			return false;
		}
		// F7Select.Rate = 1 与 1 = F7Select.Rate 的语法树不一样
		int ruleIndex;
		Rule rule = item0.getRule();
		if (rule != null) {
			ruleIndex = rule.getIndex();
			if (ruleIndex == 2 || ruleIndex == 4) {// '=', '<>'
				// For rules 2 and 4, operands at factors 0 and 2 may match directly or crossed. If
				// neither holds, the positional comparison below still runs.
				if ((isSame(item0.getFactor(0), item1.getFactor(0)) && isSame(item0.getFactor(2), item1.getFactor(2)))//
						|| (isSame(item0.getFactor(0), item1.getFactor(2)) && isSame(item0.getFactor(2), item1.getFactor(0)))//
				) {
					return true;
				}
			}
		}
		int cnt = item0.getChildCount();
		for (int i = 0; i < cnt; i++) {
			if (false == isSame(item0.getFactor(i), item1.getFactor(i))) {
				return false;
			}
		}
		return true;
	}

	public static String deParseStatements(List<Item> statements, FormulaFormat format) {
		if (statements.size() == 0) {
			return null;
		}
		// Statements are joined with a bare ";" and no spaces. An empty list gives null, not "".
		StringBuilder building = new StringBuilder(512);
		building.append(FormulaDeparserWithFormat.deParse(statements.get(0), format));
		for (int i = 1, iCount = statements.size(); i < iCount; i++) {
			building.append(";").append(FormulaDeparserWithFormat.deParse(statements.get(i), format));
		}
		return building.toString();
	}

	public static List<Item> getLeafItems(Item item) {
		List<Item> items = new ArrayList<Item>();
		return getLeafItems(item, items);
	}

	private static List<Item> getLeafItems(Item item, List<Item> items) {
		if (item.getChildCount() == 0) {// lex
			// A ";" leaf with a non-empty full lex value is skipped, so statement separators do
			// not appear in the result.
			if (";".equals(item.getLexValue()) && item.getFullLexValue() != null && item.getFullLexValue().length() > 0) {
				return items;
			}
			items.add(item);
			return items;
		}
		// Depth-first, left to right, filling one shared list.
		for (Item child : item.getAllChild()) {
			getLeafItems(child, items);
		}
		return items;
	}

	/*
	 * 公式是否依赖了字段
	 */
	public static boolean isDependFieldKey(String formula, String fieldKey) {
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree syntaxTree = parser.parse(formula);

		List<Item> leafItems = getLeafItems(syntaxTree.getRoot());
		for (Item item : leafItems) {
			// The match is exact and case-sensitive.
			if (fieldKey.equals(item.getLexValue())) {
				// Only leaves whose rule factor is named "id" count, so a function called like the
				// field is not treated as a dependency.
				if ("id".equals(item.getRuleFactor().getName())) {//加这个是避免方法的名称和字段名称相同误判为公式依赖了字段
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * 是否计算式公式，主要是考虑四则运算和绑定的方法。
	 */
	public static boolean isCalcFormula(String formula) {
		if (formula == null || formula.length() == 0) {
			return false;
		}

		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree syntaxTree = parser.parse(formula);
		return isCalcItem(syntaxTree.getRoot());
	}

	private static boolean isCalcItem(Item item) {
		int ruleIndex;
		Rule rule = item.getRule();
		if (rule == null) {
			return false;
		}
		ruleIndex = rule.getIndex();
		// Any such node anywhere in the tree makes the whole formula a calculation.
		if (ruleIndex == 2 || ruleIndex == 3 || ruleIndex == 4 || ruleIndex == 5) {// '=', '<>', '-', '+',
			return true;
		}
		if (ruleIndex == 19/*Call*/) {
			String functionName = item.getFactor(0).getLexValue();
			// Both dictionary function names match in any case, but the package prefix must match
			// exactly.
			if (functionName.equalsIgnoreCase("GetDictOID")) {
				return true;
			} else if (functionName.equalsIgnoreCase("GetDictValue")) {
				return true;
			} else if (functionName.startsWith("com.vellelia.")) {// 以com.vellelia.开头的函数
				return true;
			}
		}
		// Searches children depth-first and stops at the first match. A node with no rule ends
		// that branch with false.
		List<Item> children = item.getAllChild();
		if (children != null) {
			for (Item child : children) {
				if (isCalcItem(child)) {
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * 是否有变量定义
	 */
	public static boolean hasVarStatement(Item item) {
		Rule rule = item.getRule();
		if (rule == null) {
			return false;
		}
		int ruleIndex = rule.getIndex();
		// Only statements at even positions are checked, so the separators between them are
		// skipped. Nodes with other rules are not searched, so a rule 25 node nested deeper is not
		// found.
		if (ruleIndex == 0) {// 列表
			//Statement(';'Statement)*
			int cnt = item.getChildCount();
			for (int i = 0; i < cnt; i += 2) {// items
				if (hasVarStatement(item.getFactor(i))) {
					return true;
				}
			}
			return false;
		} else if (ruleIndex == 25) {
			return true;
		}
		return false;
	}

}
