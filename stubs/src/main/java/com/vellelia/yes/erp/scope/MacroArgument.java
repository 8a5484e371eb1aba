/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yigo.meta.common.MetaMacro;

/** an argument of a macro, by its position, as a variable of the macro's content */
public class MacroArgument {
	private final MetaMacro macro;
	private final int index;

	public MacroArgument(MetaMacro macro, int index) {
		this.macro = macro;
		this.index = index;
	}

	public MetaMacro getMacro() {
		return macro;
	}

	public int getIndex() {
		return index;
	}
}
