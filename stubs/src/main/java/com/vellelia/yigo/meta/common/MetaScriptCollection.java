/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaScriptCollection extends GenericKeyCollection<MetaScript> {

	public static final String TAG_NAME = "ScriptCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaScript newItem(String tagName) {
		return MetaScript.TAG_NAME.equals(tagName) ? new MetaScript() : null;
	}
}
