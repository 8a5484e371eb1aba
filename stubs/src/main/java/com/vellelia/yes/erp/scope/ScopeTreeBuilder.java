/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

/** builds the scopes of the default formulas of a form's fields */
public class ScopeTreeBuilder {

	public static ScopeTree getScopeTree(DefaultContext context, MetaForm metaForm) throws Throwable {
		return build(context.getVE().getMetaFactory(), metaForm);
	}

	public static ScopeTree getScopeTree(RichDocumentContext context, MetaForm metaForm) throws Throwable {
		return build(context.getMetaFactory(), metaForm);
	}

	private static ScopeTree build(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		ScopeTree tree = new ScopeTree();
		MetaFormAllFormulaScope all = MetaFormAllFormulScopeCache.instance.processAllFormula(metaFactory, metaForm);
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		for (String fieldKey : lookup.getFieldKeys()) {
			FormulaScope scope = all.getScope(lookup.getDefaultFormulaValueByFieldKey(fieldKey));
			if (scope != null) {
				tree.put(fieldKey, scope);
			}
		}
		return tree;
	}
}
