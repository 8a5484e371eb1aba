/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 层次关系里的一层：ItemKey是这一层的字典，ColumnKey是指向它的列。
 */
public class MetaLayer extends KeyPairMetaObject {

	public static final String TAG_NAME = "Layer";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getItemKey() {
		return getString("ItemKey");
	}

	public void setItemKey(String itemKey) {
		setString("ItemKey", itemKey);
	}

	public String getColumnKey() {
		return getString("ColumnKey");
	}

	public void setColumnKey(String columnKey) {
		setString("ColumnKey", columnKey);
	}
}
