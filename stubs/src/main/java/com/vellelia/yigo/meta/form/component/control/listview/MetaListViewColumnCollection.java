/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaListViewColumnCollection extends GenericKeyCollection<MetaListViewColumn> {

	public static final String TAG_NAME = "ListViewColumnCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaListViewColumn newItem(String tagName) {
		return MetaListViewColumn.TAG_NAME.equals(tagName) ? new MetaListViewColumn() : null;
	}
}
