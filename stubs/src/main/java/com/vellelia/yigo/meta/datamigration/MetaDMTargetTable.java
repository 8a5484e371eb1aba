/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDMTargetTable extends GenericKeyCollection<MetaDMTargetField> {

	public static final String TAG_NAME = "TargetTable";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getTableKey() {
		return getString("TableKey");
	}

	public void setTableKey(String tableKey) {
		setString("TableKey", tableKey);
	}

	@Override
	protected MetaDMTargetField newItem(String tagName) {
		return MetaDMTargetField.TAG_NAME.equals(tagName) ? new MetaDMTargetField() : null;
	}

	@Override
	public boolean add(MetaDMTargetField field) {
		return getList().add(field);
	}
}
