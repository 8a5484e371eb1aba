/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaExtendCollection extends GenericKeyCollection<MetaExtend> {

	public static final String TAG_NAME = "ExtendCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaExtend newItem(String tagName) {
		return MetaExtend.TAG_NAME.equals(tagName) ? new MetaExtend() : null;
	}
}
