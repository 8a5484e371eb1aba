/*
 * Checks whether a form's formula mixes functions that run only on the server with ones that run
 * only on the client, and writes one result row per finding. check() reads a "FormKey@Formula"
 * parameter, loads the form metadata into fields and calls exec. exec reads the formula's
 * dependency flags and, when both kinds are present, parses it and hands the root rule to a
 * handler that rebuilds each sub-expression's text and calls exec on it again. This recursion
 * narrows a mixed formula down to parts that are not mixed, and each such part, and each function,
 * macro, parent reference or unhandled rule met on the way, becomes a row in the shared table
 * through AddLine. A formula naming a macro is replaced by the macro body, with its argument names
 * bound in evalScope, which the ID and function handlers consult later.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInClient;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInServer;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.MacroArgument;
import com.vellelia.yes.erp.scope.ScopeParser;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.Heap;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IFuncImplMap;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-run state lives in fields: check() fills tableGrid, metaFactory, metaForm and formKey before
 * the first exec call, and every handler reads them, so exec must not run before check() has set
 * them.
 */
public class CheckFormulaScope extends AbstractCheck {
	public CheckFormulaScope(RichDocumentContext _context) {
		super(_context, "BASIS", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	/**
	 * Also passed as the first argument of every SU_TOOLSFORM009 error raised by check().
	 */
	static final String cNote = "检查表达式是否同属于服务端和客户端";
	/**
	 * Written into a flag column when the flag is true; a false flag leaves the cell null.
	 */
	static final String cTrue = "√";
	static final String cDescription = "检查表达式的内容是否为在同一宏公式中仅客户端或仅服务端公式混用";

	DataTable tableGrid = null;
	IMetaFactory metaFactory = null;
	MetaForm metaForm = null;
	String formKey;
	/**
	 * Assigned only when exec expands a macro and never cleared, so the argument names of the last
	 * expanded macro stay visible to execRule18ID and execRule19Function in every later call of
	 * the run.
	 */
	EvalScope evalScope = null;

	@Override
	@ToolDescription(description = cDescription, paraFormat = "FormKey@Formula 表单Key@方法体内容", isRequired = true)
	public void check() throws Throwable {
		{
			// columns comes from the base class; each key maps a column written by AddLine to its
			// displayed caption.
			columns = new HashMapIgnoreCase();
			columns.put("FromKey", "单据Key");
			columns.put("Formula", "表达式");
			columns.put("hasERPMidFunction", "包含服务端公式");
			columns.put("hasOnlyUIFunction", "包含客户端公式");
			columns.put("isIncludeDocument", "包含界面数据信息");
			columns.put("isIncludeParentDocument", "包含父界面数据信息");
			columns.put("message", "信息");
			// Passed to pGenResultRst to build the result table; these keys must match the names
			// AddLine writes.
			String[] columnKey = { "FromKey", "Formula", "hasERPMidFunction", "hasOnlyUIFunction",
					"isIncludeDocument", "isIncludeParentDocument", "message" };

			tableGrid = pGenResultRst(columnKey);
			String para = getPara();

			// An empty parameter is rejected with the same message as a malformed one.
			if (para.length() > 0) {
				// Only the first two '@'-separated parts are used, so "SomeForm@Fn(a)@x" checks
				// Fn(a), and a formula containing '@' reaches exec only up to that character.
				List<String> args = Arrays.asList(para.split("@"));
				if (args.size() < 2) {
					MessageFacade.throwException("SU_TOOLSFORM009", new Object[] { cNote, para });
				}
				metaFactory = MetaFactory.getGlobalInstance();
				// The form key must be non-blank and known to the global metadata factory.
				if (ERPStringUtil.isBlankOrNull(args.get(0)) || !metaFactory.hasMetaForm(args.get(0))) {
					MessageFacade.throwException("SU_TOOLSFORM009", new Object[] { cNote, para });
				}
				// These fields must be set before exec, which builds its parser from metaFactory
				// and metaForm, while the handlers pass formKey into every recursive call.
				metaForm = metaFactory.getMetaForm(args.get(0));
				formKey = args.get(0);
				exec(args.get(0), args.get(1));
				// Rows from all nested exec calls are handed over once, after the whole recursion
				// has finished.
				new To_TableResult(_context).setData(this, tableGrid);
			} else {
				MessageFacade.throwException("SU_TOOLSFORM009", new Object[] { cNote, para });
			}
		}
	}

	/**
	 * Each call either records one row for a formula that is not mixed, or splits a mixed one by
	 * its root grammar rule and calls itself on the parts. A blank key or formula returns with no
	 * row, which ends recursion on empty sub-expressions.
	 */
	public void exec(String formKey, String formula) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formKey) || ERPStringUtil.isBlankOrNull(formula)) {
			return;
		}
		// A fresh parser per call, using the middle-tier function map plus an empty map of extra
		// functions.
		ScopeParser<DefaultContext> parser = new ScopeParser<>(metaFactory, metaForm,
				MidFunctionImplMap.getMidInstance(), new HashMap<String, IFunImpl>());
		// The depend flags of the returned scope tell whether server-only functions, client-only
		// functions, form data or parent-form data were seen.
		FormulaScope scope = parser.eval(0, formula, null, null, null, new FormulaScope(metaForm));

		// 允许使用公式片段
		if (!scope.depend.isHasERPMidFunction() && !scope.depend.isHasOnlyUIFunction()) {
			// 处理公式片段
			MetaMacro metaMacro = MacroUtils.findMacro(metaFactory, metaForm, formula);
			// A formula with neither kind of function may be a macro reference; when MacroUtils
			// finds one, its body is evaluated instead.
			if (metaMacro != null) {
				// Each macro argument name is bound as a heap variable holding a MacroArgument
				// with its position, so parameter references in the body resolve as variables; a
				// macro without arguments gets an empty heap.
				evalScope = new EvalScope(null);
				Heap heap = evalScope.getHeap();
				String[] args = metaMacro.getArgsList();
				int len = args == null ? 0 : args.length;
				for (int i = 0; i < len; i++) {
					String arg = args[i];
					heap.addVariable(arg, new MacroArgument(metaMacro, i));
				}
				// formula is replaced so the syntax tree and the row below describe the macro
				// body, not the call text.
				formula = metaMacro.getContent();
				scope = parser.eval(0, metaMacro.getContent(), null, null, evalScope, new FormulaScope(metaForm));
			}
		}

		// Only a formula with both kinds is split; for example "A()+B()", with A server-only and B
		// client-only, parses to an addition whose two operands are then checked one by one.
		if (scope.depend.isHasERPMidFunction() && scope.depend.isHasOnlyUIFunction()) {
			// 服务端公式和客户端公式同时存在的
			SyntaxTree syntaxTree = parser.getParser().parse(formula);
			Item root = syntaxTree.getRoot();
			Rule rule = root.getRule();
			int ruleIndex = -1;
			// A root with no rule gets no row at all.
			if (rule != null) {
				ruleIndex = rule.getIndex();
				// Each handler reads fixed child positions of its rule, so the indices used below
				// must match the grammar's layout for that rule.
				switch (ruleIndex) {
				case RuleIndex_0_Statement:// 0
					execRule0Statement(root);
					break;
				case RuleIndex_1_Statements:// 1
					execRule1Statements(root);
					break;
				// All binary operators share one handler because their operands sit at the same
				// child positions.
				case RuleIndex_2_Addition:// 2
				case RuleIndex_3_Subtraction:// 3
				case RuleIndex_4_Multiplication:// 4
				case RuleIndex_5_Division:// 5
				case RuleIndex_6_Concat:// 6
				case RuleIndex_9_Or:// 9
				case RuleIndex_10_And:// 10
				case RuleIndex_11_EqualsTo:// 11
				case RuleIndex_12_NotEqualsTo:// 12
				case RuleIndex_13_GreaterThan:// 13
				case RuleIndex_14_GreaterThanEquals:// 14
				case RuleIndex_15_MinorThan:// 15
				case RuleIndex_16_MinorThanEquals:// 16
					execRuleTwoParameters(root);
					break;
				case RuleIndex_7_Parenthesis:// 7
					execRule7Parenthesis(root);
					break;
				case RuleIndex_8_Not:// 8
					execRule8Not(root);
					break;
				case RuleIndex_17_Const:// 17
					execRule17Const(root);
					break;
				case RuleIndex_18_ID:// 18
					execRule18ID(root);
					break;
				case RuleIndex_19_Function:// 19
					execRule19Function(root);
					break;
				case RuleIndex_25_Var:// 25
					execRule25Var(root);
					break;
				case RuleIndex_26_IfHead:// 26
					execRule26IfHead(root);
					break;
				case RuleIndex_27_IfElse:// 27
					execRule27IfElse(root);
					break;
				case RuleIndex_28_IfHead:// 28
					execRule28IfHead(root);
					break;
				case RuleIndex_30_While:// 30
					execRule30While(root);
					break;
				case RuleIndex_31_SetValue:// 31
					execRule31SetValue(root);
					break;
				case RuleIndex_32_Return:// 32
					execRule32Return(root);
					break;
				case RuleIndex_34_Loop:// 34
					execRule34Loop(root);
					break;
				case RuleIndex_35_Range:// 35
					execRule35Range(root);
					break;
				default:
					// Rules without a handler, such as 33 (Break) or 20 to 24, give a row with no
					// flags and a message asking for manual analysis of the expression.
					AddLine(formKey, formula, false, false, false, false, ruleIndex + "规则暂未支持！请具体分析表达式内容！");
					break;
				}
			}
		} else {
			// Not mixed: one row carrying the four depend flags exactly as found.
			AddLine(formKey, formula, scope.depend.isHasERPMidFunction(), scope.depend.isHasOnlyUIFunction(),
					scope.depend.isIncludeDocument(), scope.depend.isIncludeParentDocument(), null);
		}
	}

	/**
	 * Grammar rule indices as returned by Rule.getIndex(); indices with no name suffix have no
	 * handler and reach the default branch in exec.
	 */
	public static final int RuleIndex_0_Statement = 0;
	public static final int RuleIndex_1_Statements = 1;
	public static final int RuleIndex_2_Addition = 2;
	public static final int RuleIndex_3_Subtraction = 3;
	public static final int RuleIndex_4_Multiplication = 4;
	public static final int RuleIndex_5_Division = 5;
	public static final int RuleIndex_6_Concat = 6;
	public static final int RuleIndex_7_Parenthesis = 7;
	public static final int RuleIndex_8_Not = 8;
	public static final int RuleIndex_9_Or = 9;
	public static final int RuleIndex_10_And = 10;
	public static final int RuleIndex_11_EqualsTo = 11;
	public static final int RuleIndex_12_NotEqualsTo = 12;
	public static final int RuleIndex_13_GreaterThan = 13;
	public static final int RuleIndex_14_GreaterThanEquals = 14;
	public static final int RuleIndex_15_MinorThan = 15;
	public static final int RuleIndex_16_MinorThanEquals = 16;
	public static final int RuleIndex_17_Const = 17;
	public static final int RuleIndex_18_ID = 18;
	public static final int RuleIndex_19_Function = 19;
	public static final int RuleIndex_20_ = 20;
	public static final int RuleIndex_21_ = 21;
	public static final int RuleIndex_22_ = 22;
	public static final int RuleIndex_23_ = 23;
	public static final int RuleIndex_24_ = 24;
	public static final int RuleIndex_25_Var = 25;
	public static final int RuleIndex_26_IfHead = 26;
	public static final int RuleIndex_27_IfElse = 27;
	public static final int RuleIndex_28_IfHead = 28;
	public static final int RuleIndex_29_ = 29;
	public static final int RuleIndex_30_While = 30;
	public static final int RuleIndex_31_SetValue = 31;
	public static final int RuleIndex_32_Return = 32;
	public static final int RuleIndex_33_Break = 33;
	public static final int RuleIndex_34_Loop = 34;
	public static final int RuleIndex_35_Range = 35;
	public static final int RuleIndex_36_ = 36;
	public static final int RuleIndex_37_ = 37;
	public static final int RuleIndex_38_ = 38;
	public static final int RuleIndex_39_ = 39;

	private void execRule0Statement(Item factor) throws Throwable {
		// Child 0 is the single expression of the statement.
		Item E = factor.getFactor(0);
		exec(formKey, getItemFormula(E));
	}

	private void execRule1Statements(Item factor) throws Throwable {
		// Statements alternate with separators, so n children hold (n + 1) / 2 statements at even
		// positions; with 5 children the statements sit at 0, 2 and 4.
		int expLength = (factor.getChildCount() + 1) / 2;
		for (int i = 0; i < expLength; i++) {
			Item E = factor.getFactor(i * 2);
			exec(formKey, getItemFormula(E));
		}
	}

	private void execRuleTwoParameters(Item factor) throws Throwable {
		// Child 1 is the operator; children 0 and 2 are checked separately, so each operand gets
		// its own rows.
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		exec(formKey, getItemFormula(E1));
		exec(formKey, getItemFormula(E2));
	}

	private void execRule7Parenthesis(Item factor) throws Throwable {
		// Child 1 is the expression between the brackets.
		Item E = factor.getFactor(1);
		exec(formKey, getItemFormula(E));
	}

	private void execRule8Not(Item factor) throws Throwable {
		// Child 1 is the negated operand.
		Item E = factor.getFactor(1);
		exec(formKey, getItemFormula(E));
	}

	private void execRule17Const(Item factor) throws Throwable {
		Item constFactor = factor.getFactor(0);
		// The constant's lexeme is scanned for key:{body} pairs at nesting depth 0, and each body
		// is rechecked as a formula.
		String formula = constFactor.getLexValue();
		HashMap<String, String> mapCallback = new HashMap<String, String>();
		int len = formula.length();
		String key = "";
		int deep = 0;
		int start = 0;
		// Trace for a:{X()},b:{Y()}: the colon at 1 sets key "a", the brace at 2 sets start 3, the
		// brace at 6 stores a→X(), the comma at 7 moves start to 8, the colon at 9 sets key "b",
		// and the brace at 14 stores b→Y().
		for (int i = 0; i < len; i++) {
			char c = formula.charAt(i);
			// A colon at depth 0 ends a key, which runs from start up to here.
			if (c == ':' && deep == 0) {
				key = formula.substring(start, i).trim();
				continue;
			} else if (c == ',' && deep == 0) {
				// start moves to the character after the comma, where the next key begins.
				start = ++i;
				continue;
			} else if (c == '{') {
				// A lexeme that begins with a brace is left unchecked and adds no row.
				if (i == 0) {
					return;
				}
				if (deep == 0) {
					// Sets start to the character right after the opening brace, so start points
					// at the first character of the body.
					start = i + 1;
				}
				deep++;
			} else if (c == '}') {
				// Only the brace that closes a depth-0 block stores a value, so nested braces stay
				// inside the body; a later pair with the same key overwrites the earlier one.
				if (--deep == 0) {
					String value = formula.substring(start, i);
					mapCallback.put(key, value);
				}
			}
		}
		// Bodies are rechecked in HashMap iteration order, so the row order between bodies is not
		// fixed.
		if (!mapCallback.isEmpty()) {
			for (Map.Entry<String, String> entry : mapCallback.entrySet()) {
				String formlua = entry.getValue();
				exec(formKey, formlua);
			}
		} else {
			return;
		}
	}

	/**
	 * Adds a row only for a parent-qualified identifier that is not a bound macro argument,
	 * flagging it as parent-form data; any other identifier adds no row.
	 */
	private void execRule18ID(Item factor) throws Throwable {
		Item idFactor = factor.getFactor(0);

		String object = idFactor.getObj();
		String id = idFactor.getLexValue();

		boolean found = false;
		if (evalScope != null) {
			Heap heap = evalScope.getHeap();

			if (heap.containVariable(id)) {
				heap.getVariable(id);
				found = true;
			}
		}

		if (!found && "parent".equalsIgnoreCase(object)) {
			AddLine(formKey, id, false, false, false, true, null);
		}
	}

	private void execRule19Function(Item factor) throws Throwable {
		Item fun = factor.getFactor(0);

		String fullName = fun.getFullLexValue();
		IFuncImplMap functionImplMap = MidFunctionImplMap.getMidInstance();
		String name, object;
		// A parent-qualified extension call is stripped to its "com.vellelia." name. Example:
		// "parent.com.vellelia.X.y" becomes "com.vellelia.X.y".
		if (fullName.startsWith("parent.com.vellelia.")) {
			name = fullName.substring(fullName.indexOf("parent.") + "parent.".length());
			object = "parent";
		} else if (fullName.startsWith("com.vellelia.")) {
			name = fullName;
			object = null;
		} else {
			name = fun.getLexValue();
			object = fun.getObj();
		}

		// Lookup tries the full name first, then the short or stripped name.
		IFunImpl impl = functionImplMap.getFunctionImpl(fullName);
		if (impl == null) {
			impl = functionImplMap.getFunctionImpl(name);
		}

		// Children are name, '(', comma-separated arguments, ')': 3 children give 0 arguments, 4
		// give 1, 6 give 2.
		int argumentCount = (factor.getChildCount() - 2) / 2;

		Object[] argumentsInFormula = new Object[argumentCount];

		name.equalsIgnoreCase("iif");
		name.equalsIgnoreCase("iifs");
		// Argument i sits at child 2 + 2i and is rechecked on its own, so a mixed argument is
		// split further before the call itself is classified.
		for (int i = 0; i < argumentCount; i++) {
			Item P = factor.getFactor(2 + i * 2);
			int ruleIndex = P.getRule().getIndex();

			if (ruleIndex == RuleIndex_17_Const) {
				Object constValue = P.getFactor(0).getValue();
				if (constValue instanceof String) {
					argumentsInFormula[i] = (String) constValue;
				}
			} else if (ruleIndex == RuleIndex_18_ID && evalScope != null) {
				Heap heap = evalScope.getHeap();
				String pIDText = P.getFactor(0).getLexValue();
				if (heap.containVariable(pIDText)) {
					Object variable = heap.getVariable(pIDText);
					if (variable instanceof String || variable instanceof MacroArgument) {
						argumentsInFormula[i] = variable;
					}
				}
			}
			exec(formKey, getItemFormula(P));
		}

		// A parent-qualified call is classified here and returns without the macro lookup below.
		if ("parent".equalsIgnoreCase(object)) {
			if (impl != null) {
				// fullName still carries the "parent." prefix here, so the "com.vellelia." rows in
				// getFunctionScope are not added for this call.
				getFunctionScope(fullName, argumentCount);
			} else if (name.startsWith("com.vellelia.")) {
				// An extension name without a registered implementation is recorded as
				// server-side.
				AddLine(formKey, fullName, true, false, false, false, "配置中写了未注册的二开方法!");
			} else {
				AddLine(formKey, fullName, false, true, false, false, "未找到实现方法!");
			}
			return;
		}

		if (impl != null) {
			getFunctionScope(fullName, argumentCount);
		} else if (fullName.startsWith("com.vellelia.")) {
			AddLine(formKey, fullName, true, false, false, false, "配置中写了未注册的二开方法!");
		} else {
			// A name that is neither registered nor an extension is looked up as a macro of the
			// form.
			MetaMacro metaMacro = MacroUtils.findMacro(metaFactory, metaForm, fullName);
			if (metaMacro != null) {
				// exec with the macro name finds the macro again and checks its body with the
				// arguments bound.
				exec(formKey, fullName);
			} else {
				AddLine(formKey, fullName, false, true, false, false, "宏公式不存在!");
			}
		}
	}

	/**
	 * Resolves the method reflectively by name and argument count, so an overload with another
	 * arity is not found. One call can add several rows: one for a "com.vellelia." name and one
	 * per run-only annotation.
	 */
	private void getFunctionScope(String name, int argumentCount) throws Throwable {
		String className = "com.vellelia.erp.function.ERPFunctionUtil";
		Class<?> clz = Class.forName(className);
		Method clzMethod = clz.getMethod("getFunctionMethod", String.class, int.class);
		Method method = (Method) clzMethod.invoke(null, name, argumentCount);
		// A missing method adds a row only for a "com.vellelia." name; any other unresolved name
		// returns with no row.
		if (method == null) {
			if (name.startsWith("com.vellelia.")) {
				AddLine(formKey, name, false, true, false, false, " 使用了不存在的中间层函数：" + name + " 参数个数为" + argumentCount);
			}
			return;
		} else if (name.startsWith("com.vellelia.")) {
			AddLine(formKey, name, true, false, false, false, null);
		}
		if (method.getAnnotation(FunctionRunOnlyInClient.class) != null) {
			AddLine(formKey, name, false, true, false, false, null);
		}
		if (method.getAnnotation(FunctionRunOnlyInServer.class) != null) {
			AddLine(formKey, name, true, false, false, false, null);
		}
	}

	private void execRule25Var(Item factor) throws Throwable {
		// Only child 3, the assigned expression, is checked.
		Item E = factor.getFactor(3);
		exec(formKey, getItemFormula(E));
	}

	private void execRule26IfHead(Item factor) throws Throwable {
		// Child 2 is the condition and child 5 the statement block; each is checked separately.
		Item E = factor.getFactor(2);
		exec(formKey, getItemFormula(E));
		Item SL = factor.getFactor(5);
		exec(formKey, getItemFormula(SL));
	}

	private void execRule27IfElse(Item factor) throws Throwable {
		// Same layout as rule 26, plus the else block at child 9.
		Item E = factor.getFactor(2);
		exec(formKey, getItemFormula(E));
		Item SL1 = factor.getFactor(5);
		exec(formKey, getItemFormula(SL1));
		Item SL2 = factor.getFactor(9);
		exec(formKey, getItemFormula(SL2));
	}

	private void execRule28IfHead(Item factor) throws Throwable {
		// Same child positions as rule 26: condition at 2, block at 5.
		Item E = factor.getFactor(2);
		exec(formKey, getItemFormula(E));
		Item SL = factor.getFactor(5);
		exec(formKey, getItemFormula(SL));
	}

	private void execRule30While(Item factor) throws Throwable {
		// Condition at child 2 and loop body at child 5 are checked separately.
		Item E = factor.getFactor(2);
		exec(formKey, getItemFormula(E));

		Item statements = factor.getFactor(5);
		exec(formKey, getItemFormula(statements));
	}

	private void execRule31SetValue(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		Item idFactor = E1.getFactor(0);
		String id = "";
		// The left side must be a plain identifier (rule factor ID 15); anything else throws
		// AssertionError, which ends the whole check. Only the right side is rechecked.
		if (idFactor.getRuleFactor().getID() == 15) {
			id = idFactor.getLexValue();
			exec(formKey, getItemFormula(E2));
		} else {
			throw new AssertionError("Yigo表达式赋值语句E -> E = E左边只支持变量。");
		}
	}

	private void execRule32Return(Item factor) throws Throwable {
		Item E = factor.getFactor(1);
		exec(formKey, getItemFormula(E));
	}

	private void execRule34Loop(Item factor) throws Throwable {
		// Children 2, 3 and 7 are checked in turn; the others are not examined.
		Item e = factor.getFactor(2);
		exec(formKey, getItemFormula(e));
		Item clause = factor.getFactor(3);
		exec(formKey, getItemFormula(clause));
		Item statements = factor.getFactor(7);
		exec(formKey, getItemFormula(statements));
	}

	private void execRule35Range(Item factor) throws Throwable {
		// A range is not analysed; it is recorded as reading form data.
		String formula = getItemFormula(factor);
		AddLine(formKey, formula, false, false, true, false, "碰到范围，先认为是全部");
	}

	/**
	 * Rebuilds source text by joining leaf lexemes depth-first with nothing between them,
	 * preferring the full lexeme, which can carry an object prefix such as "parent.", when it is
	 * not blank; leaves a, +, b give "a+b". exec parses this text again.
	 */
	private String getItemFormula(Item item) throws Throwable {
		StringBuilder formula = new StringBuilder();

		List<Item> cs = item.getAllChild();

		for (Item c : cs) {
			formula.append(c.getChildCount() > 0 ? getItemFormula(c)
					: (ERPStringUtil.isBlankOrNull(c.getFullLexValue()) ? c.getLexValue() : c.getFullLexValue()));
		}

		return formula.toString();
	}

	private void AddLine(String fromKey, String formula, boolean hasERPMidFunction, boolean hasOnlyUIFunction,
			boolean isIncludeDocument, boolean isIncludeParentDocument, String message) throws Throwable {
		// Each call appends exactly one row; true flags become cTrue and false ones null.
		int rowindex = tableGrid.append();
		tableGrid.setString(rowindex, "FromKey", fromKey);
		tableGrid.setString(rowindex, "Formula", formula);
		tableGrid.setString(rowindex, "hasERPMidFunction", (hasERPMidFunction ? cTrue : null));
		tableGrid.setString(rowindex, "hasOnlyUIFunction", (hasOnlyUIFunction ? cTrue : null));
		tableGrid.setString(rowindex, "isIncludeDocument", (isIncludeDocument ? cTrue : null));
		tableGrid.setString(rowindex, "isIncludeParentDocument", (isIncludeParentDocument ? cTrue : null));
		tableGrid.setString(rowindex, "message", message);
	}

}
