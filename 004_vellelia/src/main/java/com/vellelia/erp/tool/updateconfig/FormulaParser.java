/*
 * Rewrites a formula by parsing it into a syntax tree and printing it back as text, node by node
 * from the leaves up. exec dispatches on each node's rule index. Each handler first renders the
 * children it needs, then stores its own text on the node with setValue, so the root's value
 * becomes the rewritten formula. The onlyParse flag set in the constructor decides how function
 * calls are treated. Either calls to macros of the given form are replaced by the macro body,
 * itself rewritten recursively, or iif/iifs calls that test GetDBType() are reduced to one chosen
 * branch.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.common.exception.GeneralException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class FormulaParser {
	/**
	 * Compared with a fixed macro key inside isIgnoreFormula; it has no other use in this class.
	 */
	private String formulaKey;
	/**
	 * When true, rule-19 function calls go through execFun (macro expansion); when false, they go
	 * through removeGetDBTypeFormula.
	 */
	private boolean onlyParse;
	
	public FormulaParser(String formulaKey, boolean onlyParse) {
		this.onlyParse = onlyParse;
		this.formulaKey = formulaKey;
	}

	public String exec(String formula, MetaForm metaForm) throws Throwable {
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree syntaxTree = null;
		try {
			syntaxTree = parser.parse(formula);
		} catch (Throwable e) {
			throw new GeneralException(1, e.getMessage());
		}
		// If the parser yields no tree or no root, the formula is returned unchanged.
		if (syntaxTree == null) {
			return formula;
		}
		Item item = syntaxTree.getRoot();
		if (item == null) {
			return formula;
		}
		// Fills in the value of the root and, through recursion, of every node the handlers visit.
		exec(metaForm, item);
		StringBuilder sb = new StringBuilder(4096);
		sb.append(item.getValue());
		
		// The trimmed source decides whether a ';' is appended after the rendered root, so input
		// written with a final semicolon keeps it in the output.
		String trimFormula = StringUtils.trimToEmpty(formula);
		if (trimFormula.endsWith(";")) {
			sb.append(";");
		}
		
		return sb.toString();
	}

	private void exec(MetaForm metaForm, Item parent) throws Throwable {
		// A node without a rule, or with an index outside 0 to 39, is left as it is.
		Rule rule = parent.getRule();
		int ruleIndex = -1;
		if (rule != null) {
			ruleIndex = rule.getIndex();
			// Indices 2 to 6 and 9 to 16 share the binary-operator handler, which reads children
			// 0, 1 and 2; the handlers for 20 to 24, 29 and 35 to 39 set no value.
			switch (ruleIndex) {
			case 0:
				execRule0(metaForm, parent);
				break;
			case 1:
				execRule1(metaForm, parent);
				break;
			case 2:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 3:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 4:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 5:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 6:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 7:
				execRule7(metaForm, parent);
				break;
			case 8:
				execRule8(metaForm, parent);
				break;
			case 9:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 10:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 11:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 12:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 13:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 14:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 15:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 16:
				execRuleTwoParameters(metaForm, parent);
				break;
			case 17:
				execRule17(metaForm, parent);
				break;
			case 18:
				execRule18(metaForm, parent);
				break;
			case 19:
				execRule19(metaForm, parent);
				break;
			case 20:
				execRule20(metaForm, parent);
				break;
			case 21:
				execRule21(metaForm, parent);
				break;
			case 22:
				execRule22(metaForm, parent);
				break;
			case 23:
				execRule23(metaForm, parent);
				break;
			case 24:
				execRule24(metaForm, parent);
				break;
			case 25:
				execRule25(metaForm, parent);
				break;
			case 26:
				execRule26(metaForm, parent);
				break;
			case 27:
				execRule27(metaForm, parent);
				break;
			case 28:
				execRule28(metaForm, parent);
				break;
			case 29:
				execRule29(metaForm, parent);
				break;
			case 30:
				execRule30(metaForm, parent);
				break;
			case 31:
				execRule31(metaForm, parent);
				break;
			case 32:
				execRule32(metaForm, parent);
				break;
			case 33:
				execRule33(metaForm, parent);
				break;
			case 34:
				execRule34(metaForm, parent);
				break;
			case 35:
				execRule35(metaForm, parent);
				break;
			case 36:
				execRule36(metaForm, parent);
				break;
			case 37:
				execRule37(metaForm, parent);
				break;
			case 38:
				execRule38(metaForm, parent);
				break;
			case 39:
				execRule39(metaForm, parent);
				break;
			}
		}
	}

	// rule0: 直接取第一个子项的值
	private void execRule0(MetaForm metaForm, Item factor) throws Throwable {
		Item expr = factor.getFactor(0);
		exec(metaForm, expr);
		factor.setValue(expr.getValue());
	}

	// rule1 Expr : Expr ;
	private void execRule1(MetaForm metaForm, Item factor) throws Throwable {
		StringBuilder sb = new StringBuilder();
		// Children alternate expression and separator, so expressions sit at even positions: 5
		// children give (5+1)/2 = 3 expressions at 0, 2 and 4, joined as a;b;c with no separator
		// after the last.
		int expLength = (factor.getChildCount() + 1) / 2;
		for (int i = 0; i < expLength; i++) {
			Item expr = factor.getFactor(i * 2);
			exec(metaForm, expr);
			if (i > 0) {
				sb.append(";");
			}
			sb.append(expr.getValue());
		}
		factor.setValue(sb.toString());
	}

	// 二元运算的解析
	private void execRuleTwoParameters(MetaForm metaForm, Item factor) throws Throwable {
		// Operands are children 0 and 2 and the operator's lexeme is child 1; both operand texts
		// are expected to be non-empty because their first and last characters are read below.
		Item expr1 = factor.getFactor(0);
		Item expr2 = factor.getFactor(2);
		exec(metaForm, expr1);
		exec(metaForm, expr2);
		String value1 = TypeConvertor.toString(expr1.getValue());
		String value2 = TypeConvertor.toString(expr2.getValue());
		StringBuilder sb = new StringBuilder();
		Item opItem = factor.getFactor(1);
		String optChar = opItem.getLexValue();

		boolean isSingleString = false;
		// With & or +, a Macro_GetSqlNullKey() call beside a quoted literal is folded into that
		// literal as the word IFNULL next to the quote: 'a' with the macro on the right becomes
		// 'aIFNULL', and the macro to the left of "b" gives "IFNULLb". If the literal side is not
		// quoted, the general path below runs.
		if ("&".equals(optChar) || "+".equals(optChar)) {
			if ("Macro_GetSqlNullKey()".equals(value2)) {
				String quote = value1.substring(value1.length() - 1);
				if (isStringQuote(quote)) {
					sb.append(value1.substring(0, value1.length() - 1)).append("IFNULL").append(quote);
					isSingleString = true;
				}
			} else if ("Macro_GetSqlNullKey()".equals(value1)) {
				String quote = value2.substring(0, 1);
				if (isStringQuote(quote)) {
					sb.append(quote).append("IFNULL").append(value2.substring(1));
					isSingleString = true;
				}
			}
		}
		if (!isSingleString) {
			// For any operator, two quoted operands merge into one literal and the operator is
			// dropped when the left one ends with IFNULL before its closing quote, or the right
			// one starts with that same quote followed by IFNULL; for example 'aIFNULL' and 'b'
			// become 'aIFNULLb'. Otherwise the operands are joined around the operator with no
			// added spaces.
			String quote1 = value1.substring(value1.length() - 1);
			String quote2 = value2.substring(0, 1);
			if (isStringQuote(quote1) && isStringQuote(quote2) && value1.endsWith("IFNULL" + quote1)) {
				String quote = getQuote(quote1, quote2);
				sb.append(quote).append(value1.substring(1, value1.length() - 1)).append(value2.substring(1));
			} else if (isStringQuote(quote1) && isStringQuote(quote2) && value2.startsWith(quote1 + "IFNULL")) {
				String quote = getQuote(quote1, quote2);
				sb.append(quote).append(value1.substring(1, value1.length() - 1)).append(value2.substring(1));
			} else {
				sb.append(value1).append(optChar).append(value2);
			}
		}
		factor.setValue(sb.toString());
	}

	/**
	 * Picks the opening quote of a merged literal: the shared quote when both sides match,
	 * otherwise a double quote; the closing quote still comes from the right operand.
	 */
	private String getQuote(String quote1, String quote2) {
		if (quote1.equals(quote2)) {
			return quote1;
		}
		return "\"";
	}

	/**
	 * Receives a one-character slice from the start or end of an operand.
	 */
	private boolean isStringQuote(String quote) {
		if ("'".equals(quote) || "\"".equals(quote)) {
			return true;
		} else {
			return false;
		}
	}
	
	// rule7 Factor : ( Expr )
	private void execRule7(MetaForm metaForm, Item factor) throws Throwable {
		Item expr = factor.getFactor(1);
		exec(metaForm, expr);
		StringBuilder sb = new StringBuilder();
		sb.append("(").append(expr.getValue()).append(")");
		factor.setValue(sb.toString());
	}

	// rule8 Factor : ! Expr
	private void execRule8(MetaForm metaForm, Item factor) throws Throwable {
		Item expr = factor.getFactor(1);
		exec(metaForm, expr);
		StringBuilder sb = new StringBuilder();
		sb.append("!").append(expr.getValue());
		factor.setValue(sb.toString());
	}

	// rule17 Factor : ConstValue | { KVList }
	private void execRule17(MetaForm metaForm, Item factor) throws Throwable {
		// The constant's lexeme is scanned for top-level brace groups. At depth 0 a ':' records
		// the text since the last ',' or '{' as the key, and the '}' that returns to depth 0
		// stores the group's inner text under it, so "k": {x} maps "k" (quotes included) to x. A
		// ',' or depth-0 '{' moves start just past itself and also skips the next character in the
		// scan; a repeated key overwrites the earlier entry.
		Item constFactor = factor.getFactor(0);
		String formula = constFactor.getLexValue();
		HashMap<String, String> mapCallback = new HashMap<String, String>();
		int len = formula.length();
		char c;
		String key = "";
		boolean needExec = false; // 是否执行exec
		// {"color1": {'A1000':'#b3a5bb', 'BAT3':'red'}, "color2": {'S1000':'#806bf0'}}
		int deep = 0;
		int start = 0;
		for (int i = 0; i < len; i++) {
			c = formula.charAt(i);
			if (c == ':' && deep == 0) {
				key = formula.substring(start, i).trim();
			} else if (c == ',' && deep == 0) {
				start = ++i;
			} else if (c == '{') {
				if (deep == 0) {
					start = ++i;
				}
				deep++;
			} else if (c == '}') {
				if (--deep == 0) {
					mapCallback.put(key, formula.substring(start, i));
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		Object value = constFactor.getValue();
		// A plain constant, or quoted text that merely holds braces, is requoted. A string
		// containing a single quote gets double quotes (it's becomes "it's"); other strings get
		// single quotes, and non-strings are appended as they are.
		if (mapCallback.isEmpty() || StringUtils.startsWithAny(constFactor.getFullLexValue(), "'", "\"")) {
			if (value instanceof String) {
				if (value.toString().contains("'")) {
					sb.append("\"").append(value).append("\"");
				} else {
					sb.append("'").append(value).append("'");
				}
			} else {
				sb.append(value);
			}
		} else {
			// A lexeme holding unquoted brace groups is written back wrapped in braces, unchanged
			// inside.
			sb.append("{").append(formula).append("}");
			if (needExec) {
				for (Map.Entry<String, String> entry : mapCallback.entrySet()) {
					formula = entry.getValue();
					exec(metaForm, factor);
				}
			}
		}
		factor.setValue(sb.toString());
	}

	// rule18 Factor : LoadTable | ID
	private void execRule18(MetaForm metaForm, Item factor) {
		// An identifier is printed as-is, prefixed with "object." when the parser attached a
		// non-blank object name to it.
		Item expr = factor.getFactor(0);
		String object = expr.getObj();
		String id = expr.getLexValue();
		if (StringUtils.isBlank(object)) {
			factor.setValue(id);
		} else {
			factor.setValue(object + "." + id);
		}
	}

	// rule19 Factor : [~] ID ( TopListWithEmpty )
	private void execRule19(MetaForm metaForm, Item factor) throws Throwable {
		if (this.onlyParse) {
			execFun(metaForm, factor);
		} else {
			removeGetDBTypeFormula(metaForm, factor);
		}
	}

	@SuppressWarnings("unused")
	private void removeGetDBTypeFormula(MetaForm metaForm, Item factor) throws Throwable {
		// Stays true only when a branch was chosen and kept; when false, the call is rebuilt
		// unchanged at the end.
		boolean isDBTypeJudge = false; // 是否判断了数据库类型
		
		Item funItem = factor.getFactor(0);
		String name = funItem.getLexValue();
		String fullName = funItem.getFullLexValue();
		StringBuilder sb = new StringBuilder();
		
		// if(CheckEFormStatus(${ID}) == 1, IF(GetDBType()="MySql",IfNull(Yigo_GetFnsReceiveBankItem(true,true),0),1), "")
		boolean isCtrl = funItem.isCtrl();
		// For an iif call the condition is child 2 and the branches are children 4 and 6. A
		// condition that mentions GetDBType() anywhere triggers pruning; only the exact text
		// GetDBType()=='MySql' (ignoring case) selects child 4, and any other such condition
		// selects child 6.
		if (isCtrl && "iif".equalsIgnoreCase(name)) {
			Item param = factor.getFactor(2);
			exec(metaForm, param);
			Object value = param.getValue();
			isDBTypeJudge = isDBTypeJudge || StringUtils.containsIgnoreCase(value.toString(), "GetDBType()");
			
			if (isDBTypeJudge) {
				Item expr = null;
				if ("GetDBType()=='MySql'".equalsIgnoreCase(value.toString())) {
					expr = factor.getFactor(4);
				} else {
					expr = factor.getFactor(6);
				}
				exec(metaForm, expr);

				String formula = expr.getValue().toString();
				String formulaValue = formula;
				// The chosen branch replaces the whole call unless isIgnoreFormula keeps it, in
				// which case the flag is cleared and the original call is rebuilt below.
				if (expr != null && !isIgnoreFormula(metaForm, factor, formulaValue)) {
					sb.append(expr.getValue());
				} else {
					isDBTypeJudge = false;
				}
			}
		} else if (isCtrl && "iifs".equalsIgnoreCase(name)) {
			// For iifs(c1, v1, c2, v2, d) there are 12 children, so length is (12-2)/2 = 5;
			// conditions sit at children 2 and 6, their values at 4 and 8, and the default at 10.
			int length = (factor.getChildCount() - 2) / 2; // iifs都是条件在前，值在后，因此不需要排除参数
			boolean found = false;
			// Stepping by condition/value pairs up to length - 1 keeps the default from being
			// treated as a condition.
			for (int i = 0; i < length - 1; i += 2) { // iifs有默认值，因此不需要执行默认值部分的表达式
				Item param = factor.getFactor(2 + i * 2);
				exec(metaForm, param);
				Object value = param.getValue();
				isDBTypeJudge = isDBTypeJudge || StringUtils.containsIgnoreCase(value.toString(), "GetDBType()");
				
				if (isDBTypeJudge) {
					Item expr = null;
					
					// Once a condition mentioning GetDBType() has been seen, the first condition
					// from there on that is exactly GetDBType()=='MySql' or true supplies the
					// result; later conditions are still rendered but not used.
					if (!found && "GetDBType()=='MySql'".equalsIgnoreCase(value.toString())) {
						expr = factor.getFactor(2 + (i + 1) * 2); // 对应的值在前进一个参数
					}
					if (!found && "true".equalsIgnoreCase(value.toString())) {
						expr = factor.getFactor(2 + (i + 1) * 2); // 对应的值在前进一个参数
					}

					if (expr != null) {
						exec(metaForm, expr);
						String formula = expr.getValue().toString();
						String formulaValue = formula;
						// If the selected value must be kept, pruning is abandoned for the whole
						// call and the loop stops.
						if (isIgnoreFormula(metaForm, factor, formulaValue)) {
							isDBTypeJudge = false;
							break;
						}
						sb.append(expr.getValue());
						found = true;
					}
				}
			}
			// With no matching condition, an odd argument count means a default exists, and it
			// becomes the result under the same isIgnoreFormula check; with 5 arguments it is
			// child 2 + 4 * 2 = 10.
			if (isDBTypeJudge && !found && length % 2 == 1) {
				Item expr = factor.getFactor(2 + (length - 1) * 2);
				exec(metaForm, expr);
				if (isIgnoreFormula(metaForm, factor, expr.getValue().toString())) {
					isDBTypeJudge = false;
				} else {
					sb.append(expr.getValue());
				}
			}
		}
		// For any other call, or after abandoned pruning, partial text is discarded and the call
		// is rewritten as its full name with its rendered arguments separated by ", ".
		if (!isDBTypeJudge) {
			sb = new StringBuilder();
			sb.append(fullName).append("(");
			int length = (factor.getChildCount() - 2) / 2;
			
			for (int i = 0; i < length; i++) {
				Item param = factor.getFactor(2 + i * 2);
				exec(metaForm, param);

				if (i > 0) {
					sb.append(", ");
				}
				sb.append(param.getValue());
				
			}
			sb.append(")");
		}
		factor.setValue(sb.toString());
	}

	/**
	 *  不需要删除的公式
	 */
	private boolean isIgnoreFormula(MetaForm metaForm, Item factor, String formulaValue) {
		// Returns true, leaving the call intact, for one specific form and macro key pair, or when
		// the candidate text contains group_concat(, datediff( or to_days( in any case; a null
		// form counts as an empty key.
		String key = metaForm==null ? "" : metaForm.getKey();
		if ("SD_IncomeCost_Rpt".equals(key) && "Macro_GetSelCols".equals(formulaKey)) {	// 收入成本分析表报表
			return true;
		}
		if (StringUtils.containsIgnoreCase(formulaValue, "group_concat(")) {
			return true;
		}
		if (StringUtils.containsIgnoreCase(formulaValue, "datediff(")
				|| StringUtils.containsIgnoreCase(formulaValue, "to_days(")) {
			return true;
		}
		if (StringUtils.containsIgnoreCase(formulaValue, "to_days(")) {
			return true;
		}
		return false;
	}
	
	private void execFun(MetaForm metaForm, Item factor) throws Throwable {
		Item funItem = factor.getFactor(0);
		String name = funItem.getLexValue();
		String fullName = funItem.getFullLexValue();
		// 判断是不是自定义函数
		MetaMacro metaMacro = (null == metaForm || null==metaForm.getMacroCollection()) ? null : metaForm.getMacroCollection().get(name);
		if (metaMacro == null) {
			// 不是自定义函数
			StringBuilder sb = new StringBuilder();
			// Ordinary calls are reprinted as fullName(arg1, arg2), with each argument rendered
			// first.
			sb.append(fullName).append("(");
			int length = (factor.getChildCount() - 2) / 2;
			for (int i = 0; i < length; i++) {
				Item param = factor.getFactor(2 + i * 2);
				exec(metaForm, param);

				if (i > 0) {
					sb.append(", ");
				}
				sb.append(param.getValue());
			}
			sb.append(")");
			factor.setValue(sb.toString());
		} else {
			// 是自定义函数
			String f = exec(metaMacro.getContent(), metaForm);
			factor.setValue(f);
		}
	}

	/**
	 * Rules 20 to 24 set no value, so those nodes keep whatever value they already hold.
	 */
	private void execRule20(MetaForm metaForm, Item parent) {
		
	}

	private void execRule21(MetaForm metaForm, Item parent) {
		
	}

	private void execRule22(MetaForm metaForm, Item parent) {
		
	}

	private void execRule23(MetaForm metaForm, Item parent) {
		
	}

	private void execRule24(MetaForm metaForm, Item parent) {
		
	}

	// 变量声明
	private void execRule25(MetaForm metaForm, Item factor) throws Throwable {
		// The name is child 1 and the initializer child 3; the output reads var name = value.
		Item id = factor.getFactor(1);
		Item expr = factor.getFactor(3);

		exec(metaForm, expr);
		factor.setValue("var " + id.getLexValue() + " = " + expr.getValue());
	}

	private void execRule26(MetaForm metaForm, Item factor) throws Throwable {
		// The condition is child 2 and the body child 5; the body text is placed between braces
		// with no added spaces.
		Item expr = factor.getFactor(2);

		exec(metaForm, expr);

		Item statements = factor.getFactor(5);
		exec(metaForm, statements);
		factor.setValue("if(" + expr.getValue() + ") {" + statements.getValue() + "}");
	}

	private void execRule27(MetaForm metaForm, Item factor) throws Throwable {
		Item expr = factor.getFactor(2);

		exec(metaForm, expr);

		Item statements1 = factor.getFactor(5);
		exec(metaForm, statements1);

		// The else body is child 9 and is rendered after the then body.
		Item statements2 = factor.getFactor(9);
		exec(metaForm, statements2);

		String result = "if(" + expr.getValue() + ") {" + statements1.getValue() + "} else {" + statements2.getValue()
				+ "}";

		factor.setValue(result);
	}

	private void execRule28(MetaForm metaForm, Item factor) throws Throwable {
		// Rendered exactly like rule 26, from children 2 and 5.
		Item expr = factor.getFactor(2);

		exec(metaForm, expr);

		Item statements = factor.getFactor(5);
		exec(metaForm, statements);
		factor.setValue("if(" + expr.getValue() + ") {" + statements.getValue() + "}");
	}

	/**
	 * Rule 29 sets no value.
	 */
	private void execRule29(MetaForm metaForm, Item factor) throws Throwable {
		
	}

	// 循环: While( expr ) {Statement}
	private void execRule30(MetaForm metaForm, Item factor) throws Throwable {
		Item expr = factor.getFactor(2);
		Item statements = factor.getFactor(5);
		exec(metaForm, expr);
		exec(metaForm, statements);
		factor.setValue("while (" + expr.getValue() + ") {" + statements.getValue() + "}");
	}

	// 赋值语句: expr = expr
	private void execRule31(MetaForm metaForm, Item factor) throws Throwable {
		Item expr1 = factor.getFactor(0);
		Item expr2 = factor.getFactor(2);
		exec(metaForm, expr1);
		exec(metaForm, expr2);
		factor.setValue(expr1.getValue() + " = " + expr2.getValue());
	}

	private void execRule32(MetaForm metaForm, Item factor) throws Throwable {
		// Child 1 is the returned expression; no semicolon is added here, since rule 1 supplies
		// separators between statements.
		Item expr = factor.getFactor(1);
		exec(metaForm, expr);
		factor.setValue("return " + expr.getValue());
	}

	private void execRule33(MetaForm metaForm, Item factor) throws Throwable {
		factor.setValue("break");
	}

	private void execRule34(MetaForm metaForm, Item factor) throws Throwable {
		// The keyword comes from child 0's lexeme and is printed with the head (child 1), the
		// condition (child 3) and the body (child 6) as name head ( cond ) { body }.
		Item funItem = factor.getFactor(0);
		String name = funItem.getLexValue();
		Item headExpr = factor.getFactor(1);
		Item condExpr = factor.getFactor(3);

		Item statements = factor.getFactor(6);

		exec(metaForm, headExpr);
		exec(metaForm, condExpr);
		exec(metaForm, statements);

		factor.setValue(name + " " + headExpr.getValue() + " ( " + condExpr.getValue() + " ) { " + statements.getValue() + " }");
	}

	/**
	 * Rules 35 to 39 also leave their nodes' values unchanged.
	 */
	private void execRule35(MetaForm metaForm, Item factor) throws Throwable {
		
	}

	private void execRule36(MetaForm metaForm, Item factor) throws Throwable {
		
	}

	private void execRule37(MetaForm metaForm, Item factor) throws Throwable {
		
	}

	private void execRule38(MetaForm metaForm, Item factor) throws Throwable {
		
	}

	private void execRule39(MetaForm metaForm, Item factor) throws Throwable {
		
	}
}
