/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaEmbedTableCollection extends GenericKeyCollection<MetaEmbedTable> {

	public static final String TAG_NAME = "EmbedTableCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaEmbedTable newItem(String tagName) {
		return MetaEmbedTable.TAG_NAME.equals(tagName) ? new MetaEmbedTable() : null;
	}
}
