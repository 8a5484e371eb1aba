/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.xml.node;

/**
 * CDATA节点。
 */
public class CDataNode extends AbstractNode {

	private String text;

	public CDataNode(String text) {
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
		return "<![CDATA[" + text + "]]>";
	}
}
