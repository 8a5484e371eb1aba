/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.xml.node;

/**
 * 文本节点。
 */
public class TextNode extends AbstractNode {

	private String text;

	public TextNode(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toXml(int level) {
		return escape(text, false);
	}
}
