/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaCollapseCollection extends GenericKeyCollection<MetaCollapseItem> {

	public static final String TAG_NAME = "CollapseCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaCollapseItem newItem(String tagName) {
		return MetaCollapseItem.TAG_NAME.equals(tagName) ? new MetaCollapseItem() : null;
	}
}
