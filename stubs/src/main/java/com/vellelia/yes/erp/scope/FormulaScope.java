/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yigo.meta.form.MetaForm;

/** what a formula of a form depends on (depend) and what it sets (effect) */
public class FormulaScope {
	public final MetaForm metaForm;
	public final ScopeInfo depend = new ScopeInfo();
	public final ScopeInfo effect = new ScopeInfo();

	public FormulaScope(MetaForm metaForm) {
		this.metaForm = metaForm;
	}

	@Override
	public String toString() {
		return "depend " + depend + ", effect " + effect;
	}
}
