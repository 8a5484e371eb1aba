/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaExtend extends KeyPairMetaObject {

	public static final String TAG_NAME = "Extend";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
