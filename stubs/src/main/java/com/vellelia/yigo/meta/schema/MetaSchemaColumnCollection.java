/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.schema;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaSchemaColumnCollection extends GenericKeyCollection<MetaSchemaColumn> {

	public static final String TAG_NAME = "ColumnCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaSchemaColumn newItem(String tagName) {
		return MetaSchemaColumn.TAG_NAME.equals(tagName) ? new MetaSchemaColumn() : null;
	}
}
