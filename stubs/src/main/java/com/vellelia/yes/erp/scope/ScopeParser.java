/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInClient;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IFuncImplMap;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * Finds what a formula of a form depends on and what it sets: the form's fields it names (or reads with Get...('Key')),
 * the fields it sets (Set...('Key', ...)), the macros it calls (followed into their content), Java functions of the
 * ERP (com.…, whose FunctionGetValueScope says which documents they read), and functions that only the client has.
 */
public class ScopeParser<C> {
	private final IMetaFactory metaFactory;
	private final MetaForm metaForm;
	private final IFuncImplMap<?> functions;
	private final Map<String, IFunImpl> macros;
	private final Parser<C> parser;

	public ScopeParser(IMetaFactory metaFactory, MetaForm metaForm, IFuncImplMap<?> functions,
			HashMap<String, IFunImpl> macros) {
		this.metaFactory = metaFactory;
		this.metaForm = metaForm;
		this.functions = functions;
		this.macros = macros == null ? new HashMap<String, IFunImpl>() : macros;
		this.parser = new Parser<C>(functions);
	}

	public Parser<C> getParser() {
		return parser;
	}

	public FormulaScope eval(int flag, String formula, FormulaScope result) throws Throwable {
		return eval(flag, formula, null, null, null, result);
	}

	/** adds to result what the formula depends on and sets; the variables of scope are not fields */
	public FormulaScope eval(int flag, String formula, Object context, Object arguments, EvalScope scope,
			FormulaScope result) throws Throwable {
		if (formula == null || formula.trim().isEmpty()) {
			return result;
		}
		Item root = parser.parse(formula).getRoot();
		if (root != null) {
			walk(root, formula, scope, new HashSet<String>(), new HashSet<String>(), result);
		}
		return result;
	}

	private boolean isField(String key) throws Throwable {
		return metaForm != null && key != null && metaForm.getAllUIComponents().containsKey(key);
	}

	private boolean isVariable(String name, EvalScope scope, Set<String> locals) {
		if (locals.contains(name)) {
			return true;
		}
		for (EvalScope s = scope; s != null; s = s.getParent()) {
			if (s.getHeap().containVariable(name)) {
				return true;
			}
		}
		return false;
	}

	private void walk(Item item, String formula, EvalScope scope, Set<String> locals, Set<String> openMacros,
			FormulaScope result) throws Throwable {
		if (item.getRule() == null) {
			return;
		}
		switch (item.getRule().getIndex()) {
		case 25:
			locals.add(item.getFactor(1).getLexValue());
			walk(item.getFactor(3), formula, scope, locals, openMacros, result);
			return;
		case 31: {
			String key = item.getFactor(0).getFactor(0).getLexValue();
			if (!isVariable(key, scope, locals) && isField(key)) {
				result.effect.addFieldKey(key, formula);
			}
			walk(item.getFactor(2), formula, scope, locals, openMacros, result);
			return;
		}
		case 18: {
			Item id = item.getFactor(0);
			String obj = id.getObj();
			if ("parent".equalsIgnoreCase(obj)) {
				result.depend.setIncludeParentDocument(true);
			} else if (obj == null && !isVariable(id.getLexValue(), scope, locals) && isField(id.getLexValue())) {
				result.depend.addFieldKey(id.getLexValue(), formula);
			}
			return;
		}
		case 19:
			call(item, formula, scope, locals, openMacros, result);
			break;
		default:
			break;
		}
		for (Item child : item.getAllChild()) {
			walk(child, formula, scope, locals, openMacros, result);
		}
	}

	private void call(Item item, String formula, EvalScope scope, Set<String> locals, Set<String> openMacros,
			FormulaScope result) throws Throwable {
		Item fun = item.getFactor(0);
		String name = fun.getLexValue();
		String fullName = fun.getFullLexValue();
		int argCount = (item.getChildCount() - 2) / 2;
		String firstConst = null;
		if (argCount > 0 && item.getFactor(2).getRule().getIndex() == 17
				&& item.getFactor(2).getFactor(0).getValue() instanceof String) {
			firstConst = (String) item.getFactor(2).getFactor(0).getValue();
		}
		if (firstConst != null && isField(firstConst)) {
			String lower = name.toLowerCase();
			if (lower.startsWith("set")) {
				result.effect.addFieldKey(firstConst, formula);
			} else if (lower.startsWith("get")) {
				result.depend.addFieldKey(firstConst, formula);
			}
		}
		if (fullName.startsWith("com.") || fullName.startsWith("parent.com.")) {
			result.depend.setHasERPMidFunction(true);
			javaFunction(fullName.startsWith("parent.") ? fullName.substring(7) : fullName, argCount, result);
			return;
		}
		MetaMacro macro = null;
		IFunImpl impl = macros.get(name);
		if (impl instanceof MacroFunction) {
			macro = ((MacroFunction) impl).getMacro();
		} else if (impl == null && metaFactory != null) {
			macro = MacroUtils.findMacro(metaFactory, metaForm, name);
		}
		if (macro != null) {
			if (openMacros.add(macro.getKey()) && macro.getContent() != null) {
				EvalScope inner = new EvalScope(scope);
				String[] args = macro.getArgsList();
				for (int i = 0; args != null && i < args.length; i++) {
					inner.getHeap().addVariable(args[i], new MacroArgument(macro, i));
				}
				Item root = parser.parse(macro.getContent()).getRoot();
				if (root != null) {
					walk(root, macro.getContent(), inner, new HashSet<String>(), openMacros, result);
				}
				openMacros.remove(macro.getKey());
			}
			return;
		}
		if (impl == null && (functions == null || functions.getFunctionImpl(name) == null)) {
			result.depend.setHasOnlyUIFunction(true);
		}
	}

	/** what the annotations of the Java function (class.method with argCount parameters) say it reads */
	private void javaFunction(String fullName, int argCount, FormulaScope result) {
		int dot = fullName.lastIndexOf('.');
		if (dot <= 0) {
			return;
		}
		try {
			Class<?> c = Class.forName(fullName.substring(0, dot), false,
					Thread.currentThread().getContextClassLoader());
			for (Method m : c.getMethods()) {
				if (!m.getName().equals(fullName.substring(dot + 1)) || m.getParameterCount() != argCount) {
					continue;
				}
				if (m.getAnnotation(FunctionRunOnlyInClient.class) != null) {
					result.depend.setHasOnlyUIFunction(true);
				}
				FunctionGetValueScope s = m.getAnnotation(FunctionGetValueScope.class);
				if (s != null) {
					for (FunctionGetValueScopeType t : s.value()) {
						if (t == FunctionGetValueScopeType.Document) {
							result.depend.setIncludeDocument(true);
						} else if (t == FunctionGetValueScopeType.ParentDocument) {
							result.depend.setIncludeParentDocument(true);
						}
					}
				}
			}
		} catch (ClassNotFoundException | LinkageError e) {
			// a class that is not here says nothing of what it reads
		}
	}
}
