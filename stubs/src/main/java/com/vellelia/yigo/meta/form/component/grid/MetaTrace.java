/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaTrace extends KeyPairMetaObject {

	public static final String TAG_NAME = "Trace";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String getElementText() {
		return content;
	}

	@Override
	public void setElementText(String text) {
		this.content = text;
	}
}
