/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 脚本（公式）节点：标签名是它的用途（OnLoad、Action、OnClick等），内容是元素的文本。
 */
public class MetaBaseScript extends KeyPairMetaObject {

	public Integer getType() {
		return getInt("Type", 0);
	}

	public void setType(Integer type) {
		setInt("Type", type);
	}

	private String tagName;

	private String content;

	public MetaBaseScript() {
	}

	public MetaBaseScript(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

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

	@Override
	protected AbstractMetaObject newInstance() {
		return new MetaBaseScript(tagName);
	}
}
