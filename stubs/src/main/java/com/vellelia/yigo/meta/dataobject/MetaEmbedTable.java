/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 数据对象里嵌入的另一个数据对象的表：ObjectKey是那个数据对象，TableKeys是以逗号分隔的表。
 */
public class MetaEmbedTable extends KeyPairMetaObject {

	public static final String TAG_NAME = "EmbedTable";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getObjectKey() {
		return getString("ObjectKey");
	}

	public String getTableKeys() {
		return getString("TableKeys");
	}
}
