/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaStatusCollection extends GenericKeyCollection<MetaStatus> {

	public static final String TAG_NAME = "StatusCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaStatus newItem(String tagName) {
		return MetaStatus.TAG_NAME.equals(tagName) ? new MetaStatus() : null;
	}
}
