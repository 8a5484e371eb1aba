/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaTableSourceCollection extends GenericKeyCollection<MetaTableSource> {

	public static final String TAG_NAME = "TableSourceCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaTableSource newItem(String tagName) {
		return MetaTableSource.TAG_NAME.equals(tagName) ? new MetaTableSource() : null;
	}
}
