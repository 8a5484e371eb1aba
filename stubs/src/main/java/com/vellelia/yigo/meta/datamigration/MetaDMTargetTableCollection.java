/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDMTargetTableCollection extends GenericKeyCollection<MetaDMTargetTable> {

	public static final String TAG_NAME = "TargetTableCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaDMTargetTable newItem(String tagName) {
		return MetaDMTargetTable.TAG_NAME.equals(tagName) ? new MetaDMTargetTable() : null;
	}
}
