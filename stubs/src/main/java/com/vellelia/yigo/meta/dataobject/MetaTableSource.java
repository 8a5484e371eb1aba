/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaTableSource extends KeyPairMetaObject {

	public static final String TAG_NAME = "TableSource";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getDBTableName() {
		return getString("DBTableName");
	}

	public void setDBTableName(String dbTableName) {
		setString("DBTableName", dbTableName);
	}
}
