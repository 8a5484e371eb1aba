/*
 * Loads a solution's metadata, walks the formula-bearing properties of each form, parses each
 * formula, and reports function names that are neither in the list from LoadFunction nor
 * resolvable as a macro. Control flows from main through loadSolution, which must run first to set
 * metaFactory, to the form walk. The walk feeds each non-empty formula string to the parser and
 * then to exec, a recursive walk over the syntax tree that dispatches on grammar rule index.
 * Function-call nodes go to checkFunction, which counts known functions in allFunctions and
 * otherwise searches form, project and solution macros, checking a found macro's body through the
 * same parser. A shared Stack named path records the current location (project, form, field,
 * property, formula text, macro), and each push is paired with a pop so that every error line
 * prints where it was found.
 */
package com.vellelia.erp.tool.checkfunction;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class CheckFunction {

	/**
	 * Set by loadSolution and read by the form walk and by findMacro; it is null until
	 * loadSolution has run.
	 */
	private static IMetaFactory metaFactory;

	/**
	 * Maps each function name from LoadFunction to the number of call sites found for it; a name
	 * absent from this map must resolve to a macro or it is reported.
	 */
	private static Map<String, Integer> allFunctions;

	/**
	 * Macros whose bodies are being checked right now, so a macro that reaches itself is not
	 * expanded again.
	 */
	private static Set<MetaMacro> expandingMacros = new HashSet<MetaMacro>();

	/**
	 * Takes the first entry returned for the program arguments as the solution path, then runs
	 * three steps whose order matters: the function table and metaFactory must both exist before
	 * checkFormula walks the forms.
	 */
	public static void main(String[] args) throws Throwable {

		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		System.out.println("solutionPath=" + solutionPath);

		// Every known function starts at zero; duplicate names in the loaded list collapse into
		// one entry.
		allFunctions = new HashMap<String, Integer>();
		List<String> functions = LoadFunction.loadFunctions();
		for (String function : functions) {
			allFunctions.put(function, 0);
		}

		loadSolution(solutionPath);
		System.out.println("配置加载完成");

		checkFormula();
		System.out.println("\n\n");
	}

	/**
	 * 加载方案，并预加载元素数据
	 * 
	 * @param solutionPath
	 * @throws Throwable
	 */
	private static void loadSolution(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		metaFactory = new DefaultMetaFactory(metaResolverFactory);

		// The solution is loaded and entities preloaded before any form is fetched; the return
		// values are not kept here.
		metaFactory.getSolution();

		metaFactory.preLoadEntity();
	}

	/**
	 * 检查每个公式中函数定义是否存在
	 * 
	 * @throws Throwable
	 */
	private static void checkFormula() throws Throwable {
		// Location labels shared by the whole walk and printed with each error; because every push
		// below has a matching pop, the stack holds only the current location.
		Stack<String> path = new Stack<String>();

		for (String projectKey : metaFactory.getProjectKeys()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);

			path.add(projectKey);

			// The full form list is scanned once per project and filtered by identity of the
			// project object, so a form is checked only under the project its profile returns.
			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				if (metaFormProfile.getProject() != metaProject) {
					continue;
				}

				String formKey = metaFormProfile.getKey();
				path.add(formKey);

				// Each form gets three passes in a fixed order: field properties, form-level
				// scripts, then the operation tree.
				MetaForm metaForm = metaFactory.getMetaForm(formKey);

				/* 检查字段公式 */
				checkFieldFormula(metaForm, path);

				/* 检查脚本公式 */
				checkScriptFormula(metaForm, path);

				/* 检查自定义按钮的公式 */
				MetaOperationCollection metaOperations = metaForm.getOperationCollection();
				checkOperationsFormula(metaForm, metaOperations, path);

				path.pop();
			}

			path.pop();
		}
	}

	/**
	 * 检查自定义按钮的公式
	 * 
	 * @param metaForm
	 * @param metaOperations
	 * @param path
	 * @throws Throwable
	 */
	private static void checkOperationsFormula(MetaForm metaForm, MetaOperationCollection metaOperations, Stack<String> path) throws Throwable {
		// Forms without operations stop here; nested collections reach this same check through the
		// recursion below.
		if (metaOperations == null) {
			return;
		}

		// The collection's own key takes the place of a field key in the path, so errors in its
		// Enable, Visible and Action formulas show which group they belong to.
		String operationsKey = metaOperations.getKey();

		String enable = metaOperations.getEnable();
		checkFormula(metaForm, operationsKey, "Enable", enable, path);

		String visible = metaOperations.getVisible();
		checkFormula(metaForm, operationsKey, "Visible", visible, path);

		MetaBaseScript metaBaseScript = metaOperations.getAction();
		if (metaBaseScript != null) {
			String action = metaBaseScript.getContent();
			checkFormula(metaForm, operationsKey, "Action", action, path);
		}

		// Children may be single operations or nested collections; elements of any other type are
		// ignored.
		for (KeyPairCompositeObject operation : metaOperations) {
			if (operation instanceof MetaOperation) {
				checkOperationFormula(metaForm, (MetaOperation) operation, path);
			} else if (operation instanceof MetaOperationCollection) {
				checkOperationsFormula(metaForm, (MetaOperationCollection) operation, path);
			}
		}
	}

	/**
	 * Checks one operation's Enable, Visible and Action formulas, labelled in the path by the
	 * operation key.
	 */
	private static void checkOperationFormula(MetaForm metaForm, MetaOperation metaOperation, Stack<String> path) throws Throwable {
		String operationsKey = metaOperation.getKey();
		
		String enable = metaOperation.getEnable();
		checkFormula(metaForm, operationsKey, "Enable", enable, path);

		String visible = metaOperation.getVisible();
		checkFormula(metaForm, operationsKey, "Visible", visible, path);

		MetaBaseScript metaBaseScript = metaOperation.getAction();
		if (metaBaseScript != null) {
			String action = metaBaseScript.getContent();
			checkFormula(metaForm, operationsKey, "Action", action, path);
		}
	}

	/**
	 * 检查脚本公式
	 * 
	 * @param metaForm
	 * @param path
	 * @throws Throwable
	 */
	private static void checkScriptFormula(MetaForm metaForm, Stack<String> path) throws Throwable {
		// Form-level scripts are labelled by property name only, with no field key in the path.
		MetaBaseScript onLoad = metaForm.getOnLoad();
		checkBaseScriptFormula(metaForm, "OnLoad", onLoad, path);

		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		checkBaseScriptFormula(metaForm, "OnPostShow", onPostShow, path);

		MetaBaseScript onClose = metaForm.getOnClose();
		checkBaseScriptFormula(metaForm, "OnClose", onClose, path);
	}

	private static void checkBaseScriptFormula(MetaForm metaForm, String propertyName, MetaBaseScript metaBaseScript, Stack<String> path) throws Throwable {
		if (metaBaseScript != null) {
			String action = metaBaseScript.getContent();
			// Null or empty script content is skipped, so the parser never sees it.
			if (action != null && action.length() > 0) {
				path.add(propertyName);

				checkFormula(metaForm, action, path);

				path.pop();
			}
		}
	}

	/**
	 * 检查字段公式
	 * 
	 * @param metaForm
	 * @param path
	 * @throws Throwable
	 */
	private static void checkFieldFormula(MetaForm metaForm, Stack<String> path) throws Throwable {
		// IDLookup gives a per-field view of the form; every property below is looked up by the
		// same field key, and each non-empty one is checked under the labels fieldKey and property
		// name.
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		for (String fieldKey : idLookup.getFieldKeys()) {
			/* 值改变公式 */
			String valueChanged = idLookup.getValueChangedByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey, "ValueChanged", valueChanged, path);

			/* 默认值公式 */
			String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey, "DefaultFormulaValue", defaultFormulaValue, path);

			/* 检查公式 */
			List<String> checkRules = idLookup.getCheckRuleByFieldKey(fieldKey);
			// Each check rule is parsed separately but under the same CheckRule label, so errors
			// from several rules of one field share a path.
			for (int i = 0; i < checkRules.size(); i++) {
				String checkRule = checkRules.get(i);
				checkFormula(metaForm, fieldKey, "CheckRule", checkRule, path);
			}

			/* 过滤公式 */
			MetaItemFilterCollection metaItemFilters = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
			// Item filters nest two levels, a collection of item filters each holding filters;
			// both the expression and the condition of every filter are checked.
			if (metaItemFilters != null) {
				for (MetaItemFilter metaItemFilter : metaItemFilters) {
					for (MetaFilter metaFilter : metaItemFilter) {
						String expression = metaFilter.getExpression();
						checkFormula(metaForm, fieldKey, "ItemFilter.Expression", expression, path);

						String condition = metaFilter.getCondition();
						checkFormula(metaForm, fieldKey, "ItemFilter.Condition", condition, path);
					}
				}
			}

			/* 控件属性公式 */
			MetaComponent metaComponent = idLookup.getComponentByKey(fieldKey);
			// A field can have a component, a grid column and a grid cell at once; each one
			// present is checked independently.
			if (metaComponent != null) {
				String enable = metaComponent.getEnable();
				checkFormula(metaForm, fieldKey, "Enable", enable, path);

				String visible = metaComponent.getVisible();
				checkFormula(metaForm, fieldKey, "Visible", visible, path);

				// Among the component kinds handled here, only buttons have an OnClick script
				// checked.
				if (metaComponent instanceof MetaButton) {
					MetaButton metaButton = (MetaButton) metaComponent;
					MetaBaseScript metaBaseScript = metaButton.getOnClick();
					if (metaBaseScript != null) {
						String onClick = metaBaseScript.getContent();
						checkFormula(metaForm, fieldKey, "OnClick", onClick, path);
					}
				}
			}

			/* 表格列属性公式 */
			MetaGridColumn metaGridColumn = idLookup.getGridMetaColumnByKey(fieldKey);
			if (metaGridColumn != null) {
				String enable = metaGridColumn.getEnable();
				checkFormula(metaForm, fieldKey, "Enable", enable, path);

				String visible = metaGridColumn.getVisible();
				checkFormula(metaForm, fieldKey, "Visible", visible, path);
			}

			/* 表格单元格属性公式 */
			MetaGridCell metaGridCell = idLookup.getGridCellByKey(fieldKey);
			if (metaGridCell != null) {
				String cellEnable = metaGridCell.getEnable();
				checkFormula(metaForm, fieldKey, "CellEnable", cellEnable, path);
			}
		}
	}

	/**
	 * Null or empty formulas are skipped without touching the path; otherwise field key and
	 * property name are pushed, the text is checked, and both are popped in reverse order.
	 */
	private static void checkFormula(MetaForm metaForm, String fieldKey, String propertyName, String formula, Stack<String> path) throws Throwable {
		if (formula != null && formula.length() > 0) {
			path.add(fieldKey);
			path.add(propertyName);

			checkFormula(metaForm, formula, path);

			path.pop();
			path.pop();
		}
	}

	/**
	 * 解析公式
	 * 
	 * @param formula
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	private static void checkFormula(MetaForm metaForm, String formula, Stack<String> path) throws Throwable {
		// Parses one formula text and walks its tree; a parse failure reports the path and
		// returns, so nothing inside a formula that fails to parse is checked.
		SyntaxTree syntaxTree = null;

		// A new parser is built for each formula, with a null constructor argument.
		Parser<IEvalContext> parser = new Parser(null);
		try {
			syntaxTree = parser.parse(formula);
		} catch (Exception e) {
			// Newlines in path entries (formula texts can span lines) are turned into tabs so each
			// error stays on one output line.
			System.err.println(toString("Error:\t ", formula, "\t 解析错误 @", path.toString().replaceAll("\n", "\t")));
			return;
		}

		Item item = syntaxTree.getRoot();
		if (item != null) {
			// The formula text itself is pushed so errors found inside it, including inside macros
			// it calls, show the enclosing formula.
			path.add(formula);

			exec(item, metaForm, path);

			path.pop();
		}
	}

	/**
	 * Nodes without a rule end the recursion; rule indices with no case, such as 18, match nothing
	 * and their subtrees are not visited.
	 */
	private static void exec(Item parent, MetaForm metaForm, Stack<String> path) throws Throwable {
		Rule rule = parent.getRule();
		if (rule != null) {
			int ruleIndex = rule.getIndex();

			switch (ruleIndex) {
			case 0: // Statement -> E
				execRule0Statement(parent, metaForm, path);
				break;
			case 1: // Statements -> Statements ;
				execRule1Statements(parent, metaForm, path);
				break;
			case 2: // E -> (||) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 3: // E -> (&&) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 4: // E -> (<) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 5: // E -> (==) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 6: // E -> (>) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 7: // E -> ( E )
				execRule7Parenthesis(parent, metaForm, path);
				break;
			case 8: // E -> ! E
				execRule8Not(parent, metaForm, path);
				break;
			case 9: // E -> (+) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 10: // E -> (-) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 11: // E -> (*) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 12: // E -> (/) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 13: // E -> (%) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 14: // E -> (<<) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 15: // E -> (>>) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 16: // E -> (++) E
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 17: // E -> const
				execRule17Const(parent, metaForm, path);
				break;
			case 19: // E -> function "(" P ")"
				execRule19Function(parent, metaForm, path);
				break;
			case 25: // Statement -> var id = E
				execRule25Var(parent, metaForm, path);
				break;
			case 26: // Statement -> if P { Statements }
				execRule26IfHead(parent, metaForm, path);
				break;
			case 27: // Statement -> if P { Statements } Else {} else { Statements }
				execRule27IfElse(parent, metaForm, path);
				break;
			case 28: // Statement -> while ( P ) { Statements }
				execRule28IfHead(parent, metaForm, path);
				break;
			case 31: // Statement -> function = E
				execRule31SetValue(parent, metaForm, path);
				break;
			case 32: // Statement -> return E
				execRule32Return(parent, metaForm, path);
				break;
			}
		}
	}

	/**
	 * Statement -> E
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule0Statement(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Copies the child's value up to this node; the walk itself computes no values, so this
		// only carries whatever the child already holds.
		Item E = factor.getFactor(0);
		exec(E, metaForm, path);

		factor.setValue(E.getValue());
	}

	/**
	 * Statements -> Statements ;
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule1Statements(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Statements and semicolons alternate as children, so statements sit at even indices:
		// three children (S ; S) give (3+1)/2 = 2 and four children (S ; S ;) give (4+1)/2 = 2.
		int expLength = (factor.getChildCount() + 1) / 2;
		for (int i = 0; i < expLength; i++) {
			Item E = factor.getFactor(i * 2);
			exec(E, metaForm, path);
		}
	}

	/**
	 * E -> (||) E E -> (&&) E E -> (<) E E -> (==) E E -> (>) E E -> (+) E E
	 * -> (-) E E -> (*) E E -> (/) E E -> (%) E E -> (<<) E E -> (>>) E
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRuleTwoParameters(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Children are left operand, operator, right operand; only the operands at indices 0 and 2
		// are walked.
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);

		exec(E1, metaForm, path);
		exec(E2, metaForm, path);
	}

	/**
	 * E -> ( E )，需要处理表达式
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule7Parenthesis(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Index 0 is the opening parenthesis, so the inner expression is at index 1.
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	/**
	 * E -> ! E
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule8Not(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Index 0 is the negation token, so the operand is at index 1.
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	/**
	 * E -> const
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule17Const(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// The constant's text is scanned for top-level key:{body} entries, and each braced body is
		// checked as a formula of its own; a constant with no braces leaves the map empty and
		// nothing more is checked.
		Item constFactor = factor.getFactor(0);

		String formula = constFactor.getLexValue();

		HashMap<String, String> mapCallback = new HashMap<String, String>();
		int len = formula.length();
		String key = "";
		int deep = 0;
		int start = 0;
		for (int i = 0; i < len; i++) {
			char c = formula.charAt(i);
			// Colons and commas count only at brace depth zero, so those inside a body stay part
			// of it.
			if (c == ':' && deep == 0) {
				key = formula.substring(start, i).trim();
			} else if (c == ',' && deep == 0) {
				// Moves start past the comma so the next key's substring begins there; tracing
				// a:{X()},b:{Y()}, the first closing brace stores a = X(), the comma at index 7
				// sets start to 8, and the colon at 9 gives key b, later stored as Y().
				start = ++i;
			} else if (c == '{') {

				// Only the outermost opening brace sets the body start, so nested braces stay
				// inside the body.
				if (deep == 0) {
					start = i + 1;
				}

				deep++;
			} else if (c == '}') {
				// When depth returns to zero, the text between the outermost braces is stored
				// under the last key seen; a repeated key overwrites the earlier body.
				deep--;

				if (deep == 0) {
					mapCallback.put(key, formula.substring(start, i));
				}
			}
		}

		// Bodies are checked in HashMap order, which need not match their order in the constant.
		if (!mapCallback.isEmpty()) {
			for (Map.Entry<String, String> entry : mapCallback.entrySet()) {
				String formlua = entry.getValue();
				checkFormula(metaForm, formlua, path);
			}
		}
	}

	/**
	 * 检查自定义公式（函数）的定义
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule19Function(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Function-call nodes go to the Item overload of checkFormula, which checks the called
		// name and then walks the arguments.
		checkFormula(metaForm, factor, path);
	}

	/**
	 * Statement -> var id = E 定义Var
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule25Var(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Children are var, id, '=' and E; only the initializer at index 3 is walked.
		Item E = factor.getFactor(3);
		exec(E, metaForm, path);
	}

	/**
	 * Statement -> if P { Statements }
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule26IfHead(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// The child layout used here is if, '(', condition, ')', '{', statements, '}', which puts
		// the condition at 2 and the body at 5.
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);

		Item SL = factor.getFactor(5);
		exec(SL, metaForm, path);
	}

	/**
	 * Statement -> if P { Statements } Else {} else {Statements}
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule27IfElse(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);

		Item SL1 = factor.getFactor(5);
		exec(SL1, metaForm, path);

		// After the first block's closing brace come else and '{', so the else statements sit at
		// index 9.
		Item SL2 = factor.getFactor(9);
		exec(SL2, metaForm, path);
	}

	/**
	 * Statement -> while ( P ) { Statements }
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule28IfHead(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Same child positions as the if head: condition at 2 and loop body at 5.
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);

		Item SL = factor.getFactor(5);
		exec(SL, metaForm, path);
	}

	/**
	 * Statement -> function = E
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule31SetValue(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// The assignment target is walked as well as the value, so a function call used as the
		// target is checked too.
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);

		exec(E1, metaForm, path);
		exec(E2, metaForm, path);
	}

	/**
	 * Statement -> return E
	 * 
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRule32Return(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Index 0 is the return keyword.
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	/**
	 * Resolves the called name, checks it, then walks every argument; the argument indexing
	 * expects children laid out as name, '(', arguments separated by commas, ')'.
	 */
	private static void checkFormula(MetaForm metaForm, Item item, Stack<String> path) throws Throwable {
		// 得到函数名
		Item fun = item.getFactor(0);
		String fullName = fun.getFullLexValue();
		String name;
		// "parent.com.vellelia.X" is reduced to "com.vellelia.X". Other fully qualified names are
		// looked up whole. Anything else is looked up by its plain lexeme.
		if (fullName.startsWith("parent.com.vellelia.")) {
			// startsWith guarantees that indexOf returns 0 here, so this drops the first seven
			// characters.
			name = fullName.substring(fullName.indexOf("parent.") + "parent.".length());
		} else if (fullName.startsWith("com.vellelia.")) {
			name = fullName;
		} else {
			name = fun.getLexValue();
		}

		checkFunction(name, metaForm, path);

		// 计算每个参数的值
		int length = (item.getChildCount() - 2) / 2;
		// For f(a, b) there are six children, giving (6 - 2) / 2 = 2 arguments at indices 2 and 4;
		// f() has three children and yields zero.
		for (int i = 0; i < length; i++) {
			Item P = item.getFactor(2 + i * 2);
			exec(P, metaForm, path);
		}
	}

	/**
	 * Returns whether the name is a known function and, if so, increments its usage count.
	 */
	private static boolean markFunction(String functionName) {
		boolean result = allFunctions.containsKey(functionName);
		if (result) {
			allFunctions.put(functionName, allFunctions.get(functionName) + 1);
		}
		return result;
	}

	/**
	 * A known function ends the check; otherwise the name must resolve to a macro, whose body is
	 * checked like any formula, or it is reported as missing.
	 */
	private static void checkFunction(String functionName, MetaForm metaForm, Stack<String> path) throws Throwable {
		if (markFunction(functionName)) {
			return;
		}

		// 先在单据取（不知道要不要处理继承问题）
		RefParameter<String> macroLoaction = new RefParameter<String>();
		MetaMacro metaMacro = findMacro(functionName, metaForm, macroLoaction);

		if (metaMacro != null) {
			// add returns false when this macro is already being expanded further up the call
			// chain, so recursive macros stop here without an error.
			if (!expandingMacros.add(metaMacro)) {
				return;
			}
			// The level where the macro was found and its key are pushed so errors inside the
			// macro body point to it.
			path.add(macroLoaction.getValue());
			path.add(metaMacro.getKey());
			checkFormula(metaForm, metaMacro.getContent(), path);
			path.pop();
			path.pop();
			// Removing the macro once its body is checked lets later, unrelated calls expand it
			// again.
			expandingMacros.remove(metaMacro);

			return;
		}

		// Unknown names are printed to standard output, while parse errors go to standard error.
		System.out.println(toString("Error:\t", functionName, "\t不存在 @", path.toString().replaceAll("\n", "\t")));
	}

	/**
	 * 依次在单据、项目公共定义、方案公共定义中查找宏定义
	 * 
	 * 
	 * @param name
	 * @param metaForm
	 * @return
	 * @throws Throwable
	 */
	private static MetaMacro findMacro(String name, MetaForm metaForm, RefParameter<String> macroLoaction) throws Throwable {
		// The location label is set whenever a collection is searched, even on a miss, so it names
		// the last level searched; it matches the level of the returned macro only when a macro is
		// found.
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		MetaMacro metaMacro = null;

		if (macroCollection != null) {
			metaMacro = macroCollection.get(name);
			macroLoaction.setValue("FormMacro");
		}

		if (metaMacro == null) {
			MetaProject metaProject = metaForm.getProject();

			// Project common definitions are fetched by the form's project key; the solution-wide
			// ones below use a null key.
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(metaProject.getKey());
			if (metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();

				if (macroCollection != null) {
					metaMacro = macroCollection.get(name);
					macroLoaction.setValue("ProjectCommonDefMacro");
				}
			}
		}

		if (metaMacro == null) {
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(null);
			if (metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();

				if (macroCollection != null) {
					metaMacro = macroCollection.get(name);
					macroLoaction.setValue("SolutionCommonDefMacro");
				}
			}
		}

		// Null when no level defines the name.
		return metaMacro;
	}

	/**
	 * Joins the arguments using append(Object), so a null argument appears as the text null.
	 */
	private static String toString(Object... objects) {
		StringBuilder result = new StringBuilder();
		for (Object obj : objects) {
			result.append(obj);
		}
		return result.toString();
	}
}
