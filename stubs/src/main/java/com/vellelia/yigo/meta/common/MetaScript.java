/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * 公共定义、表单里有Key的脚本。
 */
public class MetaScript extends MetaBaseScript {

	public static final String TAG_NAME = "Script";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public MetaScript() {
		super(TAG_NAME);
	}

	@Override
	protected AbstractMetaObject newInstance() {
		return new MetaScript();
	}
}
