/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaDataStructTable extends KeyPairMetaObject {

	public static final String TAG_NAME = "Table";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}
}
