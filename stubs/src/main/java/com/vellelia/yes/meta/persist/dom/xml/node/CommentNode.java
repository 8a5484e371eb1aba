/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.xml.node;

/**
 * 注释节点。
 */
public class CommentNode extends AbstractNode {

	private String text;

	public CommentNode(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String toXml(int level) {
		return "<!--" + text + "-->";
	}
}
