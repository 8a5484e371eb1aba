/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

/**
 * 载入时不认识的元素：标签、属性、文本与子元素原样保留，保存时照写回去。
 */
public class MetaRawObject extends AbstractMetaObject {

	private String tagName;

	private String text;

	public MetaRawObject(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public String getTagName() {
		return tagName;
	}

	@Override
	public String getElementText() {
		return text;
	}

	@Override
	public void setElementText(String text) {
		this.text = text;
	}

	@Override
	protected AbstractMetaObject newInstance() {
		return new MetaRawObject(tagName);
	}
}
