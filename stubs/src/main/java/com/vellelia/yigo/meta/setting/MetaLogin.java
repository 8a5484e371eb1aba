/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaLogin extends AbstractMetaObject {

	public static final String TAG_NAME = "Login";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public int getEncryptType() {
		return getInt("EncryptType", 0);
	}
}
