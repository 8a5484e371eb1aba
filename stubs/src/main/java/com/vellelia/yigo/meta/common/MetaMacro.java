/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 宏：Key为宏名，Args为以逗号分隔的参数名，内容为公式。
 */
public class MetaMacro extends KeyPairMetaObject {

	public static final String TAG_NAME = "Macro";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getArgs() {
		return getString("Args");
	}

	public void setArgs(String args) {
		setString("Args", args);
	}

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getArgsList() {
		String args = getArgs();
		if (args == null || args.trim().isEmpty()) {
			return new String[0];
		}
		String[] list = args.split(",");
		for (int i = 0; i < list.length; i++) {
			list[i] = list[i].trim();
		}
		return list;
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
