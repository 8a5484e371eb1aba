/*
 * Loads a solution, parses the ValueChanged formula of every field on every form, and counts calls
 * to the functions named by LoadFunction, following other call names into macro bodies. main runs
 * the steps in order: fill allFunctions with zero counts, load the solution into the static
 * metaFactory, walk the formulas, print and reset the call total, then run conversion, saving, the
 * no-match report and the reload check. Formulas are walked by exec, which dispatches on the
 * parser rule index. A Stack<String> path holds the project, form, field, property, formula and
 * macro location, and is printed when a formula fails to parse. All state is static, so
 * allFunctions and metaFactory must be set before any check runs.
 */
package com.vellelia.erp.tool.reducevaluechange;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Stack;

public class ReduceValueChange {
	/**
	 * Assigned in loadSolution. checkFormula and findMacro read it, so it must be loaded before
	 * either runs.
	 */
	private static IMetaFactory metaFactory;
	/**
	 * Maps each known function name to the number of calls seen. A called name missing from this
	 * map is looked up as a macro instead.
	 */
	private static Map<String, Integer> allFunctions;
	/**
	 * Macros whose bodies are being checked right now, so a macro that reaches itself is not
	 * checked again.
	 */
	private static Set<MetaMacro> checkingMacros = new HashSet<MetaMacro>();

	public static void main(String[] args) throws Throwable {
		// Only the first path returned from the program arguments is used.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		System.out.println(new StringBuilder("solutionPath=").append(solutionPath).toString());

		allFunctions = new HashMap<String, Integer>();
		List<String> functions = LoadFunction.loadFunctions();
		for (String function : functions) {
			allFunctions.put(function, 0);
		}

		loadSolution(solutionPath);
		System.out.println("配置加载完成");
		
		checkFormula();
		
		// Adds up every positive count and sets it back to 0, so the map holds only zeros
		// afterwards. For example, counts of 3 and 2 print a total of 5.
		int allFunctionCount = 0;
		for (Entry<String, Integer> entry : allFunctions.entrySet()) {
			int count = entry.getValue();
			if (count > 0) {
				allFunctionCount += count;
				entry.setValue(0);
			}
		}
		System.out.println(new StringBuilder("ValueChange中总函数数为：").append(allFunctionCount).toString());
		
		ConvertValueChangedToDefaultFormulaValue.convert(metaFactory);
		
		MetaFormChangeRecord.solutionPath = solutionPath;
		MetaFormChangeRecord.saveFileSystem();
		
		MetaFormNoMatchRecord.printCalcDefaultFormulaValue();
		
		CheckDefaultFormulaValueCircleDepend.checkReload(solutionPath);
	}
	
	private static void loadSolution(String solutionPath) throws Throwable {
		// getSolution runs before the forms are preloaded, and preloading needs the factory
		// assigned here.
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		metaFactory = new DefaultMetaFactory(metaResolverFactory);
		metaFactory.getSolution();
		preLoadMetaFormNoVestNoTemplate(metaFactory);
	}
	
	private static void preLoadMetaFormNoVestNoTemplate(IMetaFactory metaFactory) throws Throwable {
		// For each profile, the form resource is loaded with its project's resolver and given the
		// profile's merge setting, project and resource. Its data object is then linked up, and
		// the form is attached back to the profile.
		for (MetaFormProfile profile : metaFactory.getMetaFormList()) {
			MetaProject metaProject = profile.getProject();
			IMetaResolver projectResourceResolver = metaFactory.getProjectResolver(metaProject.getKey());
			if (projectResourceResolver == null) {
				// Without a resolver for its project the form cannot be loaded, so loading stops
				// with this exception and the message carries the project key.
				throw new MetaException(89, SimpleStringFormat.format(StringTable.getString(null, "", "ProjectResolverUndefined"), metaProject.getKey()));
			}
			MetaForm parentForm = null;
			MetaFormLoad formLoad = new MetaFormLoad(1, parentForm);
			formLoad.load(projectResourceResolver, profile.getResource());

			MetaForm metaForm = (MetaForm) formLoad.getRootMetaObject();
			metaForm.setMergeToSource(profile.getMergeToSource());
			metaForm.setProject(metaProject);
			metaForm.setResource(profile.getResource());

			MetaDataSource metaDataSource = metaForm.getDataSource();
			if (metaDataSource != null) {
				MetaDataObject metaDataObject = metaDataSource.getDataObject();
				if (metaDataObject == null) {
					String refObjectKey = metaDataSource.getRefObjectKey();
					// A null or empty reference key leaves the data source without a data object.
					if (refObjectKey != null && (!refObjectKey.isEmpty())) {
						metaDataObject = metaFactory.getDataObject(refObjectKey);
						metaDataSource.setDataObject(metaDataObject);
					}
				} else
					metaDataObject.setProject(metaProject);
			}
			profile.setForm(metaForm);
		}
	}

	private static void checkFormula() throws Throwable {
		// The stack mirrors the nesting: the project key is pushed for each project and the form
		// key for each form, and each is popped when done, so it is empty again at the end.
		Stack<String> path = new Stack<String>();
		for (String projectKey : metaFactory.getProjectKeys()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			path.add(projectKey);
			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				// Profiles are matched to projects by reference. Every profile is scanned once per
				// project, and only those of the current project are checked.
				if (metaFormProfile.getProject() != metaProject) {
					continue;
				}
				String formKey = metaFormProfile.getKey();
				path.add(formKey);
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				checkFieldFormula(metaForm, path);
				path.pop();// form
			}
			path.pop();// project
		}
	}
	
	private static void checkFieldFormula(MetaForm metaForm, Stack<String> path) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		// Only the ValueChanged property of each field is checked here.
		for (String fieldKey : idLookup.getFieldKeys()) {
			{
				String valueChanged = idLookup.getValueChangedByFieldKey(fieldKey);
				checkFormula(metaForm, fieldKey, "ValueChanged", valueChanged, path);
			}
		}
	}

	private static void checkFormula(MetaForm metaForm, String fieldKey, String propertyName, String formula, Stack<String> path) throws Throwable {
		// A null or empty formula is skipped without touching the path. A parse error here is
		// silent; the two entries already pushed are popped so the path stays balanced.
		if (formula != null && formula.length() > 0) {
			path.add(fieldKey);
			path.add(propertyName);
			SyntaxTree syntaxTree = null;
			Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
			try {
				syntaxTree = parser.parse(formula);
			} catch (Exception e) {
				path.pop();// propertyName
				path.pop();// fieldKey
				return;
			}
			if (syntaxTree != null) {
				Item item = syntaxTree.getRoot();
				if (item != null) {
					path.add(formula);
					exec(item, metaForm, path);
					path.pop();// formula
				}
			}
			path.pop();// propertyName
			path.pop();// fieldKey
		}
	}

	/**
	 * Used for macro bodies and callback bodies. Unlike the field overload it has no empty check,
	 * and it prints parse errors to stderr with the current path, with newlines turned into tabs.
	 */
	private static void checkFormula(MetaForm metaForm, String formula, Stack<String> path) throws Throwable {
		SyntaxTree syntaxTree = null;
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		try {
			syntaxTree = parser.parse(formula);
		} catch (Exception e) {
			System.err.println(toString("Error:\t ", formula, "\t 解析错误 @", path.toString().replaceAll("\n",
					"\t")));
			return;
		}
		if (syntaxTree != null) {
			Item item = syntaxTree.getRoot();
			if (item != null) {
				path.add(formula);
				exec(item, metaForm, path);
				path.pop();// formula
			}
		}
	}
	
	private static void exec(Item parent, MetaForm metaForm, Stack<String> path) throws Throwable {
		// A node without a rule is ignored. The variant, identifier, number and string rules, and
		// the if/when/case rules 20 to 24, do nothing here, so calls inside those if/when/case
		// constructs are not visited.
		Rule rule = parent.getRule();
		int ruleIndex = -1;
		if (rule != null) {
			ruleIndex = rule.getIndex();
			switch (ruleIndex) {
			case 0:// start
				execRule0(parent, metaForm, path);
				break;
			case 1:// expressionlist
				execRule1(parent, metaForm, path);
				break;
			case 2:// operator ||
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 3:// operator &&
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 4:// operator =
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 5:// operator ==
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 6:// operator <>
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 7:// (expr)
				execRule7(parent, metaForm, path);
				break;
			case 8:// -expr
				execRule8(parent, metaForm, path);
				break;
			case 9:// operator +
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 10:// operator -
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 11:// operator *
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 12:// opertor /
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 13:// opertor ^
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 14:// opertor &
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 15:// opertor <
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 16:// opertor >
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 17:// constant
				execRule17(parent, metaForm, path);
				break;
			case 18:// variant
				break;
			case 19:// function
				execRule19(parent, metaForm, path);
				break;
			case 20:// if expr then expr end if
				break;
			case 21:// if expr then expr else expr end if
				break;
			case 22:// when expr then expr
				break;
			case 23:// case expr when express end case
				break;
			case 24:// case when expr when expr end case
				break;
			case 25:// toinline
				execRule25(parent, metaForm, path);
				break;
			case 26:// SelectSet
				execRule26(parent, metaForm, path);
				break;
			case 27:// SelectSetWithWhere
				execRule27(parent, metaForm, path);
				break;
			case 28:// SelectSetWithEngine
				execRule28(parent, metaForm, path);
				break;
			case 31:// opertor !=
				execRule31(parent, metaForm, path);
				break;
			case 32:// {expr}
				execRule32(parent, metaForm, path);
				break;
			case 29:// Identifier
				break;
			case 30:// FullIdentifier
				break;
			case 33:// Number
				break;
			case 34:// string
				break;
			default:
				break;
			}
		}
	}

	private static void execRule0(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(0);
		exec(E, metaForm, path);
		factor.setValue(E.getValue());
	}
	
	private static void execRule1(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// An expression list alternates expression and separator children. For example, 5 children
		// give (5+1)/2 = 3 expressions at indices 0, 2 and 4.
		int expLength = (factor.getChildCount() + 1) / 2;
		for (int i = 0; i < expLength; i++) {
			Item E = factor.getFactor(i * 2);
			exec(E, metaForm, path);
		}
	}

	/**
	 * Child 1 is the operator token, so only the operands at indices 0 and 2 are walked.
	 */
	private static void execRuleTwoParameters(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		exec(E1, metaForm, path);
		exec(E2, metaForm, path);
	}

	private static void execRule7(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Child 1 lies between the parentheses.
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	private static void execRule8(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Child 0 is the minus sign.
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	/**
	 * Collects top-level "key:{body}" entries from the constant's text and checks each body as a
	 * formula. For example, "a:{X}, b:{Y}" gives {a=X, b=Y}. A constant with no braces adds
	 * nothing, and a repeated key keeps its last body.
	 */
	private static void execRule17(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item constFactor = factor.getFactor(0);
		String formula = constFactor.getLexValue();
		HashMap<String, String> mapCallback = new HashMap<String, String>();
		int len = formula.length();
		String key = "";
		for (int i = 0, deep = 0, start = 0; i < len; i++) {
			char c = formula.charAt(i);
			// The colon and comma count only outside braces, so nested braces stay inside the
			// body.
			if (c == ':' && deep == 0) {
				key = formula.substring(start, i).trim();
			} else if (c == ',' && deep == 0) {
				// The loop's own increment also skips the character after the comma, but start
				// still points at it, so the trim that builds the next key keeps that character.
				i++;
				start = i;
			} else if (c == '{') {
				// Only the outermost opening brace sets where the body starts.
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
		// Bodies are checked in HashMap order.
		if (!mapCallback.isEmpty()) {
			for (Entry<String, String> entry : mapCallback.entrySet()) {
				String formlua = entry.getValue();
				checkFormula(metaForm, formlua, path);
			}
		}
	}

	private static void execRule19(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		checkFormula(metaForm, factor, path);
	}

	private static void execRule25(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Only child 3 of this rule is walked.
		Item E = factor.getFactor(3);
		exec(E, metaForm, path);
	}

	private static void execRule26(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Children 2 and 5 are the walked sub-expressions; the other children are not visited.
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);
		Item SL = factor.getFactor(5);
		exec(SL, metaForm, path);
	}

	private static void execRule27(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Same as SelectSet, with one more walked child at index 9.
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);
		Item SL1 = factor.getFactor(5);
		exec(SL1, metaForm, path);
		Item SL2 = factor.getFactor(9);
		exec(SL2, metaForm, path);
	}

	private static void execRule28(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);
		Item SL = factor.getFactor(5);
		exec(SL, metaForm, path);
	}

	private static void execRule31(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Walked like the other binary operators: the operands are at 0 and 2.
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		exec(E1, metaForm, path);
		exec(E2, metaForm, path);
	}

	private static void execRule32(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Child 1 lies between the braces.
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	/**
	 * "parent.com.vellelia.X" is reduced to "com.vellelia.X", a name starting with "com.vellelia."
	 * is kept whole, and any other call uses its short name. Children are name, "(", arguments
	 * with separators, ")". For example, f(a,b) has 6 children, giving (6-2)/2 = 2 arguments at
	 * indices 2 and 4, and f() gives 0.
	 */
	private static void checkFormula(MetaForm metaForm, Item item, Stack<String> path) throws Throwable {
		String name;
		Item fun = item.getFactor(0);
		String fullName = fun.getFullLexValue();
		// startsWith makes indexOf return 0 here, so the first 7 characters are dropped;
		// "parent.x" becomes "x".
		if (fullName.startsWith("parent.com.vellelia.")) {
			name = fullName.substring(fullName.indexOf("parent.") + "parent.".length());
		} else if (fullName.startsWith("com.vellelia.")) {
			name = fullName;
		} else {
			name = fun.getLexValue();
		}
		checkFunction(name, metaForm, path);
		// Children 0 and 1 (name and "(") and the closing ")" are not walked.
		int length = (item.getChildCount() - 2) / 2;
		for (int i = 0; i < length; i++) {
			Item P = item.getFactor(2 + i * 2);
			exec(P, metaForm, path);
		}
	}
	
	/**
	 * Increments the count of a known name and returns true, for example from 2 to 3. An unknown
	 * name is not added to the map.
	 */
	private static boolean markFunction(String functionName) {
		boolean result = allFunctions.containsKey(functionName);
		if (result) {
			allFunctions.put(functionName, allFunctions.get(functionName) + 1);
		}
		return result;
	}

	private static void checkFunction(String functionName, MetaForm metaForm, Stack<String> path) throws Throwable {
		// A known function ends the check here, so a macro with the same name is never looked up.
		if (markFunction(functionName))
			return;
		RefParameter<String> macroLoaction = new RefParameter<String>();
		MetaMacro metaMacro = findMacro(functionName, metaForm, macroLoaction);
		// The macro is removed from the set after its body is checked, so it is checked again at
		// each later call that is not nested inside it.
		if (metaMacro != null && checkingMacros.add(metaMacro)) {
			// The location and macro key are pushed so parse errors inside the macro body show
			// where it was found.
			path.add(macroLoaction.getValue());
			path.add(metaMacro.getKey());
			checkFormula(metaForm, metaMacro.getContent(), path);
			path.pop();// metaMacro
			path.pop();// location
			checkingMacros.remove(metaMacro);
		}
	}

	/**
	 * Searches the form's macros first, then the project's common definitions, then the
	 * solution-wide ones, which getCommondDef(null) returns. The location is set each time a
	 * collection is searched, even one without a match. A null result makes the caller ignore the
	 * location.
	 */
	private static MetaMacro findMacro(String name, MetaForm metaForm, RefParameter<String> macroLoaction) throws Throwable{
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		MetaMacro metaMacro = null;
		if (macroCollection != null) {
			metaMacro = macroCollection.get(name);
			macroLoaction.setValue("FormMacro");
		}
		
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

	private static String toString(Object... objects) {
		// StringBuilder.append(Object) writes "null" for a null argument, so nulls appear as the
		// word null.
		StringBuilder result = new StringBuilder();
		for (Object obj : objects) {
			result.append(obj);
		}
		return result.toString();
	}
}
