/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.editview;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaEditViewColumnCollection extends GenericKeyCollection<MetaEditViewColumn> {

	public static final String TAG_NAME = "EditViewColumnCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaEditViewColumn newItem(String tagName) {
		return MetaEditViewColumn.TAG_NAME.equals(tagName) ? new MetaEditViewColumn() : null;
	}
}
