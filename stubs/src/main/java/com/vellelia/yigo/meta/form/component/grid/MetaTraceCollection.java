/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaTraceCollection extends GenericKeyCollection<MetaTrace> {

	public static final String TAG_NAME = "TraceCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaTrace newItem(String tagName) {
		return MetaTrace.TAG_NAME.equals(tagName) ? new MetaTrace() : null;
	}
}
