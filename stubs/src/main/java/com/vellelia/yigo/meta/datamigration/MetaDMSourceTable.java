/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

/**
 * 迁移源表及其字段。
 */
public class MetaDMSourceTable extends GenericKeyCollection<MetaDMSourceField> {

	public static final String TAG_NAME = "SourceTable";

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

	public boolean getIsPrimary() {
		return getBoolean("IsPrimary", false);
	}

	public void setIsPrimary(Boolean isPrimary) {
		setBoolean("IsPrimary", isPrimary);
	}

	@Override
	protected MetaDMSourceField newItem(String tagName) {
		return MetaDMSourceField.TAG_NAME.equals(tagName) ? new MetaDMSourceField() : null;
	}

	@Override
	public boolean add(MetaDMSourceField field) {
		return getList().add(field);
	}
}
