/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDataStructTableCollection extends GenericKeyCollection<MetaDataStructTable> {

	public static final String TAG_NAME = "TableCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaDataStructTable newItem(String tagName) {
		return MetaDataStructTable.TAG_NAME.equals(tagName) ? new MetaDataStructTable() : null;
	}
}
