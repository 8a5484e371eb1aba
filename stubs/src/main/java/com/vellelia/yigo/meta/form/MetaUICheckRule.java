/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaUICheckRule extends KeyPairMetaObject {

	public static final String TAG_NAME = "UICheckRule";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getErrorInfo() {
		return getString("ErrorInfo");
	}

	public void setErrorInfo(String errorInfo) {
		setString("ErrorInfo", errorInfo);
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
