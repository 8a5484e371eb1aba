/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * 解决方案里的应用，DefaultApp是缺省的那个。
 */
public class MetaApps extends AbstractMetaObject {

	public static final String TAG_NAME = "Apps";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getDefaultApp() {
		return getString("DefaultApp");
	}
}
