/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaTableCollection extends GenericKeyCollection<MetaTable> {

	public static final String TAG_NAME = "TableCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaTable newItem(String tagName) {
		return MetaTable.TAG_NAME.equals(tagName) ? new MetaTable() : null;
	}
}
