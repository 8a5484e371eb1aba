/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaFormRelationCollection extends GenericKeyCollection<MetaFormRelation> {

	public static final String TAG_NAME = "FormRelationCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaFormRelation newItem(String tagName) {
		return MetaFormRelation.TAG_NAME.equals(tagName) ? new MetaFormRelation() : null;
	}

	@Override
	public boolean add(MetaFormRelation relation) {
		return getList().add(relation);
	}
}
