/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaTabItem extends KeyPairMetaObject {

	public static final String TAG_NAME = "TabItem";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getText() {
		return getString("Text");
	}

	public void setText(String text) {
		setString("Text", text);
	}
}
