/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.xml.node;

import java.util.ArrayList;
import java.util.List;

/**
 * XML树的节点：元素、文本、CDATA或注释。
 */
public abstract class AbstractNode {

	private TagNode parent;

	private List<AbstractNode> preComment = new ArrayList<AbstractNode>();

	private List<AbstractNode> lastComment = new ArrayList<AbstractNode>();

	/** 节点前面的注释 */
	public List<AbstractNode> getPreComment() {
		return preComment;
	}

	/** 元素最后一个子节点后面的注释 */
	public List<AbstractNode> getLastComment() {
		return lastComment;
	}

	public TagNode getParent() {
		return parent;
	}

	void setParent(TagNode parent) {
		this.parent = parent;
	}

	/** 节点的文本（元素是其下文本的连接） */
	public abstract String getText();

	/** 写成XML文字，level是缩进层次 */
	public abstract String toXml(int level);

	static String indent(int level) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < level; i++) {
			sb.append("    ");
		}
		return sb.toString();
	}

	static String escape(String text, boolean attribute) {
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append(attribute ? "&quot;" : "\"");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
