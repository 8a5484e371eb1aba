/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * 取数语句（SQL或公式），Type区分种类。
 */
public class MetaStatement extends MetaBaseScript {

	public static final String TAG_NAME = "Statement";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public MetaStatement() {
		super(TAG_NAME);
	}

	@Override
	protected AbstractMetaObject newInstance() {
		return new MetaStatement();
	}
}
