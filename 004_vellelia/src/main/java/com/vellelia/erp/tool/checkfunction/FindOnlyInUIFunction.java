/*
 * Scans a solution's form formulas for calls to functions that run only on the client, and prints
 * Java stubs for client functions the middle tier does not declare. main loads metadata into the
 * static factory. checkFormula then walks projects, forms, fields, operations and form scripts,
 * parses each non-empty formula and descends its syntax tree through exec. Function-call nodes go
 * to checkFunction, which counts the call in one of two maps, reports an error, or walks a macro
 * body in turn. A shared Stack of path labels is pushed and popped at each level so that reports
 * show where a formula came from, and genOnlyInUIFunctionCode finally turns one map into stubs.
 */
package com.vellelia.erp.tool.checkfunction;

import com.vellelia.erp.function.ERPFunctionUtil;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInClient;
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

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

/**
 * 检查solution中调用的只存在于客户端、不存在于中间层的函数
 */
public class FindOnlyInUIFunction {

	/**
	 * Set only by loadSolution, and read by checkFormula and findMacro, so loadSolution must run
	 * before either of them.
	 */
	private static IMetaFactory metaFactory;
	// 中间层没有该函数，因此需要补充到OnlyInUIFunction中
	private static Map<String, Integer> notExistUIFunctions = new HashMap<>();
	// 中间层已有该函数，并且已标识为仅在客户端运行
	private static Map<String, Integer> existUIFunctions = new HashMap<>();

	/**
	 * The order is fixed: checkFormula fills both counting maps before they are printed and before
	 * genOnlyInUIFunctionCode reads them.
	 */
	public static void main(String[] args) throws Throwable {
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		System.out.println("solutionPath=" + solutionPath);

		loadSolution(solutionPath);
		System.out.println("配置加载完成");

		checkFormula();
		System.out.println("notExist:");
		System.out.println(notExistUIFunctions.toString());
		System.out.println("\nexist:");
		System.out.println(existUIFunctions.toString());

		genOnlyInUIFunctionCode();
	}

	private static void loadSolution(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		metaFactory = new DefaultMetaFactory(metaResolverFactory);
		// getSolution and preLoadEntity are called only for their effect on the factory; their
		// return values are not used.
		metaFactory.getSolution();
		metaFactory.preLoadEntity();
	}

	private static void checkFormula() throws Throwable {
		Stack<String> path = new Stack<>();

		for (String projectKey : metaFactory.getProjectKeys()) {
			// One project key is skipped by name; every other project gets its key pushed onto
			// path, and it is popped after its forms.
			if ("epmconfig".equals(projectKey)) {
				continue;
			}
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);

			path.add(projectKey);

			// The whole form list is scanned for each project and filtered by comparing the
			// profile's project by reference, so each form is handled under the one project object
			// it points to.
			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				if (metaFormProfile.getProject() != metaProject) {
					continue;
				}

				// Profiles with form type code 8 are skipped before the form is loaded, and the
				// loaded form's type is checked again below.
				if (metaFormProfile.getFormType() == 8) {
					continue;
				}

				String formKey = metaFormProfile.getKey();
				path.add(formKey);
				MetaForm metaForm = metaFactory.getMetaForm(formKey);

				if (metaForm.getFormType() != 8) {
					checkFieldFormula(metaForm, path);

					checkScriptFormula(metaForm, path);

					MetaOperationCollection metaOperations = metaForm.getOperationCollection();
					checkOperationsFormula(metaForm, metaOperations, path);
				}

				// This pop pairs with the push of formKey even when the type check below skipped
				// the form, keeping the path depth balanced.
				path.pop();
			}
			path.pop();
		}
	}

	/**
	 * Checks the collection's own Enable, Visible and Action, then its children: plain operations
	 * go to checkOperationFormula, and nested collections come back here, so any depth of nesting
	 * is covered. Entries of other types are ignored.
	 */
	private static void checkOperationsFormula(MetaForm metaForm, MetaOperationCollection metaOperations, Stack<String> path)
			throws Throwable {
		if (metaOperations == null) {
			return;
		}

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

		for (KeyPairCompositeObject operation : metaOperations) {
			if (operation instanceof MetaOperation) {
				checkOperationFormula(metaForm, (MetaOperation) operation, path);
			} else if (operation instanceof MetaOperationCollection) {
				checkOperationsFormula(metaForm, (MetaOperationCollection) operation, path);
			}
		}

	}

	/**
	 * The same three properties as for a collection, each labelled with the operation key; an
	 * operation has no children to visit.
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
	 * Missing or empty scripts are skipped inside checkBaseScriptFormula, so each of the three may
	 * be absent.
	 */
	private static void checkScriptFormula(MetaForm metaForm, Stack<String> path) throws Throwable {
		MetaBaseScript onLoad = metaForm.getOnLoad();
		checkBaseScriptFormula(metaForm, "OnLoad", onLoad, path);

		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		checkBaseScriptFormula(metaForm, "OnPostShow", onPostShow, path);

		MetaBaseScript onClose = metaForm.getOnClose();
		checkBaseScriptFormula(metaForm, "OnClose", onClose, path);

	}

	/**
	 * Only the property name is pushed here, not a key, because these scripts belong to the form
	 * itself rather than to a field.
	 */
	private static void checkBaseScriptFormula(MetaForm metaForm, String propertyName, MetaBaseScript metaBaseScript, Stack<String> path)
			throws Throwable {
		if (metaBaseScript != null) {
			String action = metaBaseScript.getContent();
			if (action != null && action.length() > 0) {
				path.add(propertyName);
				checkFormula(metaForm, action, path);
				path.pop();
			}
		}
	}

	/**
	 * One IDLookup per form supplies the field keys and the formulas tied to each key. A key can
	 * be a component, a grid column and a grid cell at once; each lookup is tested on its own, and
	 * a null result just means the key is not of that kind.
	 */
	private static void checkFieldFormula(MetaForm metaForm, Stack<String> path) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		for (String fieldKey : idLookup.getFieldKeys()) {
			// 字段值改变事件
			String valueChanged = idLookup.getValueChangedByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey, "ValueChanged", valueChanged, path);

			// 默认公式设置
			String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey, "DefaultFormulaValue", defaultFormulaValue, path);

			// 值校验公式
			List<String> checkRules = idLookup.getCheckRuleByFieldKey(fieldKey);
			// Each rule is checked separately under the same "CheckRule" label, so a report does
			// not say which rule in the list it came from.
			for (int i = 0; i < checkRules.size(); i++) {
				String checkRule = checkRules.get(i);
				checkFormula(metaForm, fieldKey, "CheckRule", checkRule, path);
			}

			// 项目过滤条件
			MetaItemFilterCollection metaItemFilters = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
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

			MetaComponent metaComponent = idLookup.getComponentByKey(fieldKey);
			if (metaComponent != null) {
				String enable = metaComponent.getEnable();
				checkFormula(metaForm, fieldKey, "Enable", enable, path);

				String visible = metaComponent.getVisible();
				checkFormula(metaForm, fieldKey, "Visible", visible, path);

				if (metaComponent instanceof MetaButton) {
					// 按钮的点击事件
					MetaBaseScript metaBaseScript = ((MetaButton) metaComponent).getOnClick();
					if (metaBaseScript != null) {
						String onClick = metaBaseScript.getContent();
						checkFormula(metaForm, fieldKey, "OnClick", onClick, path);
					}
				}
			}

			MetaGridColumn metaGridColumn = idLookup.getGridMetaColumnByKey(fieldKey);
			if (metaGridColumn != null) {
				String enable = metaGridColumn.getEnable();
				checkFormula(metaForm, fieldKey, "Enable", enable, path);

				String visible = metaGridColumn.getVisible();
				checkFormula(metaForm, fieldKey, "Visible", visible, path);

			}

			MetaGridCell metaGridCell = idLookup.getGridCellByKey(fieldKey);
			if (metaGridCell != null) {
				String cellEnable = metaGridCell.getEnable();
				checkFormula(metaForm, fieldKey, "CellEnable", cellEnable, path);
			}

		}

	}

	/**
	 * Null or empty formulas are skipped without touching path. Otherwise the key and then the
	 * property are pushed and both are popped afterwards, so the stack returns to its entry depth.
	 */
	private static void checkFormula(MetaForm metaForm, String fieldKey, String propertyName, String formula, Stack<String> path)
			throws Throwable {
		if (formula != null && formula.length() > 0) {
			path.add(fieldKey);

			path.add(propertyName);
			checkFormula(metaForm, formula, path);
			path.pop();

			path.pop();
		}
	}

	/**
	 * 检查表单中的公式
	 * 
	 * @param metaForm
	 * @param formula
	 * @param path
	 * @throws Throwable
	 */
	private static void checkFormula(MetaForm metaForm, String formula, Stack<String> path) throws Throwable {
		SyntaxTree syntaxTree = null;
		// A new parser with a null context is built for each formula; it is used only to parse,
		// and nothing is evaluated.
		Parser<IEvalContext> parser = new Parser<>(null);
		try {
			syntaxTree = parser.parse(formula);
		} catch (Exception e) {
			// A parse failure is reported and the formula is skipped. Newlines inside path labels,
			// which can hold formula text, become tabs so the report stays on one line.
			System.err.println(toString("Error:\t ", formula, "\t 解析错误 @", path.toString().replaceAll("\n", "\t")));
			return;
		}
		if (syntaxTree != null) {
			Item item = syntaxTree.getRoot();
			if (item != null) {
				// The formula text is pushed so that errors found deeper in the tree, including
				// inside macros, show it.
				path.add(formula);
				exec(item, metaForm, path);
				path.pop();
			}
		}
	}

	/**
	 * Dispatches on the node's rule index. Nodes with no rule, and indexes with no case (18, 20 to
	 * 24, 29, 30 and any above 32), are not descended into, so calls below them are not seen.
	 * Cases 19 and 25 return instead of break; nothing follows the switch, so the effect is the
	 * same.
	 */
	private static void exec(Item parent, MetaForm metaForm, Stack<String> path) throws Throwable {
		Rule rule = parent.getRule();
		int ruleIndex = -1;

		if (rule != null) {
			ruleIndex = rule.getIndex();
			switch (ruleIndex) {
				case 0:
					execRule0Statement(parent, metaForm, path);
					break;
				case 1:
					execRule1Statements(parent, metaForm, path);
					break;
				case 2:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 3:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 4:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 5:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 6:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 7:
					execRule7Parenthesis(parent, metaForm, path);
					break;
				case 8:
					execRule8Not(parent, metaForm, path);
					break;
				case 9:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 10:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 11:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 12:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 13:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 14:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 15:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 16:
					execRuleTwoParameters(parent, metaForm, path);
					break;
				case 17:
					execRule17Const(parent, metaForm, path);
					break;
				case 19:
					execRule19Function(parent, metaForm, path);
					return;
				case 25:
					execRule25Var(parent, metaForm, path);
					return;
				case 26:
					execRule26IfHead(parent, metaForm, path);
					break;
				case 27:
					execRule27IfElse(parent, metaForm, path);
					break;
				case 28:
					execRule28IfHead(parent, metaForm, path);
					break;
				case 31:
					execRule31SetValue(parent, metaForm, path);
					break;
				case 32:
					execRule32Return(parent, metaForm, path);
					break;
				default:
					break;
			}
		}
	}

	private static void execRule0Statement(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(0);
		exec(E, metaForm, path);
		factor.setValue(E.getValue());
	}

	private static void execRule1Statements(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Children alternate between statement and separator, so there are (children + 1) / 2
		// statements at even positions; with 5 children the statements are at 0, 2 and 4.
		int expLength = (factor.getChildCount() + 1) / 2;
		for (int i = 0; i < expLength; i++) {
			Item E = factor.getFactor(i * 2);
			exec(E, metaForm, path);
		}
	}

	/**
	 * Shared by every binary-form rule: the operands are factors 0 and 2, and factor 1 between
	 * them is not walked.
	 */
	private static void execRuleTwoParameters(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		exec(E1, metaForm, path);
		exec(E2, metaForm, path);
	}

	/**
	 * Only factor 1, the part after the opening token, is walked; execRule8Not below does the
	 * same.
	 */
	private static void execRule7Parenthesis(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	private static void execRule8Not(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	private static void execRule17Const(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// 解析字符串是否为[key:{val},key1:{val},...]的形式
		Item constFactor = factor.getFactor(0);
		// Only the constant's lexeme is read, and no child node is walked.
		String formula = constFactor.getLexValue();

		HashMap<String, String> mapCallback = new HashMap<>();
		int len = formula.length();
		String key = "";
		int deep = 0;
		int start = 0;
		// Trace for "a:{F1()},b:{F2()}": the ':' at 1 sets key "a"; the '{' at 2 sets start to 3;
		// the '}' at 7 brings deep to 0 and stores "a" to "F1()". The ',' at 8 moves start to 9
		// and skips that character. The ':' at 10 sets key "b", and "F2()" is stored at 16.
		for (int i = 0; i < len; i++) {
			char c = formula.charAt(i);
			// Only a ':' or ',' at depth 0 is treated as structure; inside braces they stay part
			// of the body, and nested braces stay inside one body.
			if (c == ':' && deep == 0) {
				// 取key
				key = formula.substring(start, i).trim();
			} else if (c == ',' && deep == 0) {
				i++;
				start = i;
			} else if (c == '{') {
				if (deep == 0) {
					start = i + 1;

				}
				deep++;
			} else if (c == '}') {
				deep--;
				if (deep == 0) {
					mapCallback.put(key, formula.substring(start, i));
				}
			}
		}
		// A constant with no braced body, such as a plain string, leaves the map empty, and
		// nothing more is checked.
		if (mapCallback.isEmpty()) {
			return;
		}

		// Each body is parsed and walked as a formula of its own under the current path. A
		// repeated key keeps only its last body, and HashMap order is unspecified, so reports may
		// come in any order.
		for (Map.Entry<String, String> entry : mapCallback.entrySet()) {
			String formlua = entry.getValue();
			checkFormula(metaForm, formlua, path);
		}
	}

	/**
	 * checkFunctionItem both classifies the call and walks its arguments.
	 */
	private static void execRule19Function(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		checkFunctionItem(metaForm, factor, path);
	}

	private static void execRule25Var(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Only factor 3 is walked; the node's other children are not.
		Item E = factor.getFactor(3);
		exec(E, metaForm, path);
	}

	/**
	 * The condition is at factor 2 and the body at factor 5, at fixed positions among the node's
	 * children.
	 */
	private static void execRule26IfHead(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);
		Item SL = factor.getFactor(5);// 先固定地址
		exec(SL, metaForm, path);
	}

	/**
	 * Condition at 2, first branch at 5, second at 9; both branches are walked whatever the
	 * condition holds.
	 */
	private static void execRule27IfElse(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);
		Item SL1 = factor.getFactor(5);// 先固定地址
		exec(SL1, metaForm, path);
		Item SL2 = factor.getFactor(9);// 先固定地址
		exec(SL2, metaForm, path);
	}

	/**
	 * Same positions as execRule26IfHead.
	 */
	private static void execRule28IfHead(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);
		Item SL = factor.getFactor(5);// 先固定地址
		exec(SL, metaForm, path);
	}

	/**
	 * Both sides, factors 0 and 2, are walked, so calls on the assigned side are checked too.
	 */
	private static void execRule31SetValue(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		exec(E1, metaForm, path);
		exec(E2, metaForm, path);
	}

	private static void execRule32Return(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	private static void checkFunctionItem(MetaForm metaForm, Item item, Stack<String> path) throws Throwable {
		// The name comes from factor 0's lexeme and the object from its object part; a null object
		// marks a call on the current form.
		Item fun = item.getFactor(0);
		String name = fun.getLexValue();
		String objName = fun.getObj();
		// A call target that starts with "com.vellelia." is a fully qualified middle-tier call, so
		// the full lexeme becomes the name and the call counts as on this form. When the package
		// appears later, the part before it, minus the separator character, stays as the object,
		// and the name is cut from the package onward.
		if (objName != null) {
			int pos = objName.indexOf("com.vellelia.");
			if (pos == 0) {
				objName = null;
				name = fun.getFullLexValue();
			} else if (pos > 0) {
				objName = objName.substring(0, pos - 1);
				name = fun.getFullLexValue().substring(pos);
			}
		}
		// The children are the name, '(', arguments separated by commas, and ')', so the argument
		// count is (children - 2) / 2. "f(a,b)" has 6 children, giving 2, and "f()" has 3, giving
		// 0 by integer division.
		int length = (item.getChildCount() - 2) / 2;
		boolean isSelfForm = (objName == null);
		// The call is classified before its arguments are walked, so a nested call is recorded
		// after the outer one.
		checkFunction(name, length, isSelfForm, metaForm, path);
		for (int i = 0; i < length; i++) {
			// Arguments sit at 2, 4, 6 and so on, and each is walked as an expression so that
			// calls nested in arguments are checked.
			Item P = item.getFactor(2 + i * 2);
			exec(P, metaForm, path);
		}
	}

	private static void recordNotExistUIFunction(String functionName, int argCount) {
		// The key is name_argCount, for example "Foo_2", so one name used with different argument
		// counts is counted separately; the value is the number of calls seen.
		String tmp = functionName + "_" + argCount;
		notExistUIFunctions.put(tmp, notExistUIFunctions.getOrDefault(tmp, 0) + 1);
	}

	private static void recordExistUIFunction(String functionName, int argCount) {
		// Same key form as above; this map is only printed.
		String tmp = functionName + "_" + argCount;
		existUIFunctions.put(tmp, existUIFunctions.getOrDefault(tmp, 0) + 1);
	}

	private static Set<MetaMacro> hasCheckedMacros = new HashSet<>();

	/**
	 * A running number shared by all of checkFunction's reports, so they are numbered in the order
	 * found; parse errors are not numbered.
	 */
	private static int errIndex = 0;

	/**
	 * The tests run in order and the first match ends the method: known middle-tier function,
	 * macro on another object, macro found by name, missing macro, missing prefixed call, then a
	 * form-local name looked up among client functions. A call on another object that matches none
	 * of these is neither counted nor reported.
	 */
	private static void checkFunction(String functionName, int argCount, boolean isSelfForm, MetaForm metaForm, Stack<String> path)
			throws Throwable {
		// Middle-tier names never reach the macro or client checks; only those LoadMidFunction
		// also reports as ERP functions are checked further, by exact name and argument count.
		if (LoadMidFunction.isMidFunction(functionName)) {
			if (!LoadMidFunction.isERPFunction(functionName)) {
				// 未收录到ERPFunciton中的函数，不做检查
			} else {
				Method method = ERPFunctionUtil.getFunctionMethod(functionName, argCount);
				// A null method means no overload takes this argument count; the call is reported
				// with its path and not counted.
				if (method == null) {
					// 中间层收录出现错误了。
					System.err.println(("" + (++errIndex) + "\t中间层函数参数不一致：") + functionName + "\t参数个数：" + argCount + "\t" + path);
					return;
				}

				// Only annotated methods are counted; an ERP function without the annotation
				// returns with nothing recorded.
				if (method.getAnnotation(FunctionRunOnlyInClient.class) != null) {
					// 这个函数的作用在客户端，而且真的有标识。
					recordExistUIFunction(functionName, argCount);
				}
			}

			return;
		}

		// The prefix test ignores case, so "MACRO_x" called on another object is skipped as well.
		if (!isSelfForm && StringUtils.startsWithIgnoreCase(functionName, "macro_")) {
			// 调用其他对象上的宏，这里不做检查
			return;
		}

		// Filled by findMacro with the label of the tier searched last, and pushed before the
		// macro key.
		RefParameter<String> macroLoaction = new RefParameter<>();
		MetaMacro metaMacro = findMacro(functionName, metaForm, macroLoaction);
		if (metaMacro != null) {
			// Each macro body is walked once per run, across all forms. Later callers add no
			// counts for functions inside it, and error paths show only the first caller. The
			// macro is marked before its body is walked.
			if (hasCheckedMacros.add(metaMacro)) {
				path.add(macroLoaction.getValue());
				path.add(metaMacro.getKey());
				
				// The body is checked against the calling form, so the macro's own calls resolve
				// to that form's macros and count as calls on this form.
				checkFormula(metaForm, metaMacro.getContent(), path);
				
				path.pop();
				path.pop();
			}
			return;
		}

		// Reached only when no tier held the macro; this test also ignores case.
		if (StringUtils.startsWithIgnoreCase(functionName, "Macro_")) {
			System.err.println(("" + (++errIndex) + "\t宏公式不存在：") + functionName + "\t" + path);
			return;
		}

		// A fully qualified call that LoadMidFunction did not recognise is reported as missing.
		if (StringUtils.startsWithIgnoreCase(functionName, "com.vellelia.")) {
			System.err
					.println(("" + (++errIndex) + "\t中间层函数不存在：") + functionName + "\t参数个数：" + argCount + "\t" + path);
			return;
		}

		// Only calls on this form reach the client lookup: a name in the client function set is
		// counted as needing a stub, and anything else is reported as not existing.
		if (isSelfForm) {
			// 这也有可能是客户端函数，我们需要手动验证一下
			if (!LoadJsFunction.loadJsFunctions().contains(functionName)) {
				System.err.println(("" + (++errIndex) + "\t函数不存在：") + functionName + "\t参数个数：" + argCount + "\t" + path);
			} else {
				recordNotExistUIFunction(functionName, argCount);
			}
			return;
		}
	}

	/**
	 * Searches three tiers in turn, the form, then the form project's common definitions, then the
	 * solution's (requested with a null key), and stops at the first hit. macroLoaction is written
	 * whenever a tier's collection exists, so on a hit it names that tier; on a miss checkFunction
	 * does not read it.
	 */
	private static MetaMacro findMacro(String name, MetaForm metaForm, RefParameter<String> macroLoaction) throws Throwable {
		// 表单中的公式
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();

		MetaMacro metaMacro = null;
		if (macroCollection != null) {
			metaMacro = macroCollection.get(name);
			macroLoaction.setValue("FormMacro");
		}

		// 项目级的公式
		if (metaMacro == null) {
			MetaProject metaProject = metaForm.getProject();
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(metaProject.getKey());
			if (metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();
				if (macroCollection != null) {
					metaMacro = macroCollection.get(name);
					macroLoaction.setValue("ProjectCommonDefMacro");
				}
			}
		}

		// 解决方案级的公式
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

		return metaMacro;
	}

	// =============================================================
	// 其他代码
	// =============================================================
	private static String toString(Object... objects) {
		// Joins the arguments with no separator; StringBuilder.append(Object) writes "null" for a
		// null argument.
		StringBuilder result = new StringBuilder();
		for (Object obj : objects) {
			result.append(obj);
		}
		return result.toString();
	}

	private static void genOnlyInUIFunctionCode() throws Throwable {
		// 1048576 is only the initial character capacity; the builder grows past it if needed.
		StringBuilder sb = new StringBuilder(1048576);

		// Each recorded key is checked against the client set again and skipped with a message if
		// its name is absent; the output is printed only when at least one stub was built, in
		// unspecified map order.
		Set<String> allJsFunctions = LoadJsFunction.loadJsFunctions();

		for (String notExistUIFunction : notExistUIFunctions.keySet()) {
			// Splitting at the last underscore keeps underscores in the name: "Get_Value_3" gives
			// the name "Get_Value" and the count 3.
			int pos = notExistUIFunction.lastIndexOf('_');
			String functionName = notExistUIFunction.substring(0, pos);
			if (!allJsFunctions.contains(functionName)) {
				System.err.println("函数" + notExistUIFunction + "不是客户端函数。");
				continue;
			}

			int argCount = Integer.parseInt(notExistUIFunction.substring(pos + 1));
			sb.append("\t@FunctionRunOnlyInClient\n");
			sb.append("\tpublic void " + functionName + "(");
			// Parameters are numbered from arg0: a count of 2 gives "(Object arg0, Object arg1)",
			// and a count of 0 gives "()".
			if (argCount > 0) {
				sb.append("Object arg0");
			}
			for (int i = 1; i < argCount; i++) {
				sb.append(", Object arg" + i);
			}
			sb.append(") throws Throwable {\n");
			// Each generated body only throws AssertionError, so the stub declares the signature
			// and carries no server-side behaviour.
			sb.append("\t\tthrow new AssertionError(\"纯客户端函数不得在服务端计算。\");\n");
			sb.append("\t}\n");
			sb.append("\t\n");
		}

		if (sb.length() > 0) {
			System.out.println("请将如下代码拷贝到com.vellelia.erp.OnlyInUIFunction中:");
			System.out.println(sb.toString());
		}
	}
}
