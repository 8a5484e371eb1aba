/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaMacroCollection extends GenericKeyCollection<MetaMacro> {

	public static final String TAG_NAME = "MacroCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaMacro newItem(String tagName) {
		return MetaMacro.TAG_NAME.equals(tagName) ? new MetaMacro() : null;
	}
}
