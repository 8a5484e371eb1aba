/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.xml.node;

import java.util.ArrayList;
import java.util.List;

/**
 * XML树：根元素。getTagNode按“标签名@Key属性”找元素。
 */
public class XmlTree {

	private TagNode root;

	public XmlTree() {
	}

	public XmlTree(TagNode root) {
		this.root = root;
	}

	public TagNode getRoot() {
		return root;
	}

	public void setRoot(TagNode root) {
		this.root = root;
	}

	/** id写成“标签名@Key”（Key为空时“标签名@”），找第一个这样的元素 */
	public TagNode getTagNode(String id) {
		List<TagNode> stack = new ArrayList<TagNode>();
		if (root != null) {
			stack.add(root);
		}
		while (!stack.isEmpty()) {
			TagNode node = stack.remove(0);
			String key = node.getAttribute("Key");
			if (id.equals(node.getTagName() + "@" + (key == null ? "" : key))) {
				return node;
			}
			List<TagNode> children = new ArrayList<TagNode>();
			for (AbstractNode child : node.getChildren()) {
				if (child instanceof TagNode) {
					children.add((TagNode) child);
				}
			}
			stack.addAll(0, children);
		}
		return null;
	}
}
