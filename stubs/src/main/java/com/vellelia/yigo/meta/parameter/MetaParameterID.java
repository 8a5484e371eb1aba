/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.parameter;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaParameterID extends KeyPairMetaObject {

	public static final String TAG_NAME = "ParameterID";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getDescription() {
		return getString("Description");
	}

	public void setDescription(String description) {
		setString("Description", description);
	}
}
