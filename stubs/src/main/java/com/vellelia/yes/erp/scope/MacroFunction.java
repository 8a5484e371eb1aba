/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yigo.meta.common.MetaMacro;

/** a macro of a form among the functions of a scope analysis; the formula engine, not this, evaluates macros */
public class MacroFunction implements IFunImpl {
	private final MetaMacro macro;

	public MacroFunction(MetaMacro macro) {
		this.macro = macro;
	}

	public MetaMacro getMacro() {
		return macro;
	}

	@Override
	public Object evalImpl(String name, Object context, Object[] args) throws Throwable {
		throw new UnsupportedOperationException("the macro " + name + " is evaluated by the formula engine");
	}
}
