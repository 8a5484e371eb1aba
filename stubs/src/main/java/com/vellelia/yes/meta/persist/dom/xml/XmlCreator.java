/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.xml;

import com.vellelia.yes.meta.persist.dom.xml.node.AbstractNode;
import com.vellelia.yes.meta.persist.dom.xml.node.CDataNode;
import com.vellelia.yes.meta.persist.dom.xml.node.TagNode;
import com.vellelia.yes.meta.persist.dom.xml.node.TextNode;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 把DOM文档写成缩进好的XML文字。给了原文件的树时，元素（按标签名与Key对应）前后的注释照原文件保留。
 */
public class XmlCreator {

	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r\n";

	private final Document document;

	private final XmlTree oldTree;

	public XmlCreator(Document document, XmlTree oldTree) {
		this.document = document;
		this.oldTree = oldTree;
	}

	public String createXml() {
		Element root = document.getDocumentElement();
		TagNode oldRoot = oldTree == null ? null : oldTree.getRoot();
		TagNode newRoot = toTagNode(root, oldRoot != null && oldRoot.getTagName().equals(root.getTagName()) ? oldRoot : null);
		return HEAD + newRoot.toXml(0);
	}

	private static TagNode toTagNode(Element element, TagNode old) {
		TagNode tagNode = new TagNode(element.getTagName());
		if (old != null) {
			// 原文件里有的属性按原来的次序在前
			for (String name : old.getAttributes().keySet()) {
				if (element.hasAttribute(name)) {
					tagNode.setAttribute(name, element.getAttribute(name));
				}
			}
		}
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			if (!tagNode.hasAttribute(attributes.item(i).getNodeName())) {
				tagNode.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
		}
		if (old != null) {
			tagNode.getPreComment().addAll(old.getPreComment());
			tagNode.getLastComment().addAll(old.getLastComment());
		}
		List<TagNode> oldChildren = new ArrayList<TagNode>();
		if (old != null) {
			for (AbstractNode child : old.getChildren()) {
				if (child instanceof TagNode) {
					oldChildren.add((TagNode) child);
				}
			}
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			switch (node.getNodeType()) {
			case Node.ELEMENT_NODE:
				Element child = (Element) node;
				tagNode.addNode(toTagNode(child, findOld(oldChildren, child)));
				break;
			case Node.CDATA_SECTION_NODE:
				tagNode.addNode(new CDataNode(node.getNodeValue()));
				break;
			case Node.TEXT_NODE:
				tagNode.addNode(new TextNode(node.getNodeValue()));
				break;
			default:
				break;
			}
		}
		return tagNode;
	}

	/** 原文件里与element标签名、Key相同的第一个还没用过的元素 */
	private static TagNode findOld(List<TagNode> oldChildren, Element element) {
		String key = element.hasAttribute("Key") ? element.getAttribute("Key") : null;
		for (TagNode old : oldChildren) {
			if (old.getTagName().equals(element.getTagName()) && java.util.Objects.equals(key, old.getAttribute("Key"))) {
				oldChildren.remove(old);
				return old;
			}
		}
		return null;
	}
}
