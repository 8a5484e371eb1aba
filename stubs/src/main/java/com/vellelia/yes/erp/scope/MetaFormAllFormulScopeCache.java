/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

/** the formula scopes of forms, by form key */
public class MetaFormAllFormulScopeCache {
	public static final MetaFormAllFormulScopeCache instance = new MetaFormAllFormulScopeCache();

	private final Map<String, MetaFormAllFormulaScope> forms = new ConcurrentHashMap<String, MetaFormAllFormulaScope>();

	public MetaFormAllFormulaScope processAllFormula(IMetaFactory metaFactory, MetaForm metaForm) {
		return forms.computeIfAbsent(metaForm.getKey(), k -> new MetaFormAllFormulaScope(metaFactory, metaForm));
	}

	public void clear(String formKey) {
		forms.remove(formKey);
	}
}
