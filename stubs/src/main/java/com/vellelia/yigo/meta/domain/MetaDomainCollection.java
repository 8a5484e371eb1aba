/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.domain;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDomainCollection extends GenericKeyCollection<MetaDomain> {

	public static final String TAG_NAME = "DomainCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaDomain newItem(String tagName) {
		return MetaDomain.TAG_NAME.equals(tagName) ? new MetaDomain() : null;
	}
}
