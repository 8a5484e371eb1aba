/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

/** the scopes of the formulas of a form, by formula text (worked out when first asked for) */
public class MetaFormAllFormulaScope {
	private final MetaForm metaForm;
	private final IMetaFactory metaFactory;
	private final Map<String, FormulaScope> scopes = new ConcurrentHashMap<String, FormulaScope>();

	public MetaFormAllFormulaScope(MetaForm metaForm) {
		this(null, metaForm);
	}

	public MetaFormAllFormulaScope(IMetaFactory metaFactory, MetaForm metaForm) {
		this.metaFactory = metaFactory;
		this.metaForm = metaForm;
	}

	/** the form's macros as functions of a ScopeParser */
	public HashMap<String, IFunImpl> getMacroScopes() {
		HashMap<String, IFunImpl> map = new HashMap<String, IFunImpl>();
		if (metaForm.getMacroCollection() != null) {
			Iterator<MetaMacro> it = metaForm.getMacroCollection().iterator();
			while (it.hasNext()) {
				MetaMacro macro = it.next();
				map.put(macro.getKey(), new MacroFunction(macro));
			}
		}
		return map;
	}

	/** the scope of the formula, or null for a blank formula */
	public FormulaScope getScope(String formula) throws Throwable {
		if (formula == null || formula.trim().isEmpty()) {
			return null;
		}
		FormulaScope scope = scopes.get(formula);
		if (scope == null) {
			IMetaFactory factory = metaFactory != null ? metaFactory : MetaFactory.getGlobalInstance();
			ScopeParser<Object> parser = new ScopeParser<Object>(factory, metaForm,
					MidFunctionImplMap.getMidInstance(), getMacroScopes());
			scope = parser.eval(0, formula, new FormulaScope(metaForm));
			scopes.put(formula, scope);
		}
		return scope;
	}

	/** the scope of a formula of the form of that key (of the global meta factory) */
	public static FormulaScope evalScope4Test(String formKey, String formula) throws Throwable {
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		return new MetaFormAllFormulaScope(factory, factory.getMetaForm(formKey)).getScope(formula);
	}
}
