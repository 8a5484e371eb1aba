/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 单据状态：Key与整数Value。
 */
public class MetaStatus extends KeyPairMetaObject {

	public static final String TAG_NAME = "Status";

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

	public int getValue() {
		return getInt("Value", 0);
	}

	public void setValue(Integer value) {
		setInt("Value", value);
	}
}
