/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.xml.node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 元素节点：标签名、按顺序的属性、子节点，以及它前面的注释（preComment）与它最后一个子节点后面的注释（lastComment）。
 */
public class TagNode extends AbstractNode {

	private static final String NEW_LINE = "\r\n";

	private String tagName;

	private Map<String, String> attributes = new LinkedHashMap<String, String>();

	private List<AbstractNode> children = new ArrayList<AbstractNode>();

	private List<AbstractNode> preComment = new ArrayList<AbstractNode>();

	private List<AbstractNode> lastComment = new ArrayList<AbstractNode>();

	public TagNode(String tagName) {
		this.tagName = tagName;
	}

	public TagNode(String tagName, TagNode parent) {
		this.tagName = tagName;
		setParent(parent);
	}

	public String getTagName() {
		return tagName;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	public void deleteAttribute(String name) {
		attributes.remove(name);
	}

	public List<AbstractNode> getChildren() {
		return children;
	}

	public void addNode(AbstractNode node) {
		children.add(node);
		node.setParent(this);
	}

	public List<AbstractNode> getPreComment() {
		return preComment;
	}

	public List<AbstractNode> getLastComment() {
		return lastComment;
	}

	/** 把元素的CDATA内容设为value（替换原有的文本与CDATA） */
	public void setCDataValue(String value) {
		deleteCDataValue();
		addNode(new CDataNode(value));
	}

	/** 去掉元素下的文本与CDATA */
	public void deleteCDataValue() {
		for (Iterator<AbstractNode> it = children.iterator(); it.hasNext();) {
			AbstractNode node = it.next();
			if (node instanceof CDataNode || node instanceof TextNode) {
				it.remove();
			}
		}
	}

	/** 下级（先直接子元素，再逐层往下）中第一个标签为tagName的元素 */
	public TagNode findFirstTagNodeByTagName(String tagName) {
		for (AbstractNode node : children) {
			if (node instanceof TagNode && ((TagNode) node).tagName.equals(tagName)) {
				return (TagNode) node;
			}
		}
		for (AbstractNode node : children) {
			if (node instanceof TagNode) {
				TagNode found = ((TagNode) node).findFirstTagNodeByTagName(tagName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (AbstractNode node : children) {
			if (!(node instanceof CommentNode)) {
				sb.append(node.getText());
			}
		}
		return sb.toString();
	}

	@Override
	public String toXml(int level) {
		String indent = indent(level);
		StringBuilder sb = new StringBuilder();
		for (AbstractNode comment : preComment) {
			sb.append(indent).append(comment.toXml(level)).append(NEW_LINE);
		}
		sb.append(indent).append('<').append(tagName);
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			if (entry.getValue() != null) {
				sb.append(' ').append(entry.getKey()).append("=\"").append(escape(entry.getValue(), true)).append('"');
			}
		}
		boolean hasElement = false;
		boolean hasContent = !lastComment.isEmpty();
		for (AbstractNode node : children) {
			if (node instanceof TagNode || node instanceof CommentNode) {
				hasElement = true;
				hasContent = true;
			} else if (node instanceof CDataNode || !node.getText().trim().isEmpty()) {
				hasContent = true;
			}
		}
		if (!hasContent) {
			return sb.append("/>").append(NEW_LINE).toString();
		}
		sb.append('>');
		if (!hasElement && lastComment.isEmpty()) {
			for (AbstractNode node : children) {
				sb.append(node.toXml(level + 1));
			}
			return sb.append("</").append(tagName).append('>').append(NEW_LINE).toString();
		}
		sb.append(NEW_LINE);
		for (AbstractNode node : children) {
			if (node instanceof TagNode) {
				sb.append(node.toXml(level + 1));
			} else if (node instanceof CommentNode || node instanceof CDataNode || !node.getText().trim().isEmpty()) {
				sb.append(indent(level + 1)).append(node.toXml(level + 1)).append(NEW_LINE);
			}
		}
		for (AbstractNode comment : lastComment) {
			sb.append(indent(level + 1)).append(comment.toXml(level + 1)).append(NEW_LINE);
		}
		return sb.append(indent).append("</").append(tagName).append('>').append(NEW_LINE).toString();
	}
}
