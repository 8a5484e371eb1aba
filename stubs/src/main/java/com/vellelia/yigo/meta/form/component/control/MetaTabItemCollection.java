/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaTabItemCollection extends GenericKeyCollection<MetaTabItem> {

	public static final String TAG_NAME = "TabItemCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaTabItem newItem(String tagName) {
		return MetaTabItem.TAG_NAME.equals(tagName) ? new MetaTabItem() : null;
	}
}
