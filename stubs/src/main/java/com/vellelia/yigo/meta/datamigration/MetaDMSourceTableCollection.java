/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDMSourceTableCollection extends GenericKeyCollection<MetaDMSourceTable> {

	public static final String TAG_NAME = "SourceTableCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaDMSourceTable newItem(String tagName) {
		return MetaDMSourceTable.TAG_NAME.equals(tagName) ? new MetaDMSourceTable() : null;
	}

	@Override
	public MetaDMSourceTable get(String tableKey) {
		for (MetaDMSourceTable table : this) {
			if (tableKey != null && tableKey.equals(table.getTableKey())) {
				return table;
			}
		}
		return null;
	}
}
