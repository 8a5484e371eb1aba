/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 下拉框等的一个选项。
 */
public class MetaDefaultItem extends KeyPairMetaObject {

	public static final String TAG_NAME = "Item";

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

	public String getValue() {
		return getString("Value");
	}

	public void setValue(String value) {
		setString("Value", value);
	}
}
