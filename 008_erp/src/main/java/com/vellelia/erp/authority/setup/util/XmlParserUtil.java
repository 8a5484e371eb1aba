/*
 * Provides helpers to read initialize-data XML from an InitialFileAgent, to find or remove child
 * tags by attribute values, and to write a TagNode tree back to text. Matching compares each key
 * attribute of a child tag with the value at the same position in the values array. Writing walks
 * the tree recursively, indenting four spaces per level, ending lines with CRLF, and keeping the
 * comments attached before and after each node.
 */
package com.vellelia.erp.authority.setup.util;

import com.vellelia.erp.authority.setup.base.InitialFileAgent;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.xml.XmlParser;
import com.vellelia.yes.meta.persist.dom.xml.node.AbstractNode;
import com.vellelia.yes.meta.persist.dom.xml.node.TagNode;
import com.vellelia.yes.meta.persist.dom.xml.node.TextNode;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;

/**
 * XML解析工具类
 * 
 */
public class XmlParserUtil {

	/**
	 * Reads the agent's file as UTF-8 and returns the parsed root tag.
	 */
	public static TagNode parse(InitialFileAgent agent) throws Throwable {
		String xml = getXml(agent);
		XmlTree tree = parseTree(xml);
		return tree.getRoot();
	}

	private static XmlTree parseTree(String xml) {
		XmlTree tree = XmlParser.parse(xml, true);
		return tree;
	}

	public static String getXml(InitialFileAgent agent) throws Throwable {
		// The try-with-resources closes the agent's stream once the text has been read.
		try (InputStream stream = agent.getInputStream()) {
			return IOUtils.toString(stream, StandardCharsets.UTF_8);
		}
	}

	/**
	 * 获取xml串
	 * 
	 * @param node
	 * @return
	 */
	public static String toXml(TagNode node) {
		// Depth 0 makes the output start with the XML declaration and the root's leading comments.
		return toXmlString(node, 0);
	}

	/**
	 * 删除属性值全部匹配的子标签
	 * 
	 * @param node
	 * @param codePK
	 * @param primary
	 * @return
	 */
	public static boolean deleteChildByAttrValues(TagNode node, String[] codePK, String[] primary) {
		// Removes every matching tag child, not just the first. codePK[i] pairs with primary[i],
		// and the primary entries must be non-null. A missing attribute reads as null and never
		// matches. An empty codePK matches every tag child, so all of them are removed.
		boolean findExist = false;
		Iterator<AbstractNode> iter = node.getChildren().iterator();
		while (iter.hasNext()) {
			AbstractNode childNode = iter.next();
			if (childNode instanceof TagNode) {
				boolean isFind = true;
				TagNode tnode = (TagNode) childNode;
				for (int i = 0; i < codePK.length; i++) {
					String pk = codePK[i];
					String pkValue = tnode.getAttributes().get(pk);
					if (!primary[i].equals(pkValue)) {
						isFind = false;
						break;
					}
				}
				if (isFind) {
					// Removing through the iterator keeps the loop valid while the list shrinks.
					iter.remove();
					findExist = true;
				}
			}
		}
		return findExist;
	}

	/**
	 * 找到指定的标签
	 * 
	 * @param children
	 * @param codePK
	 * @param primary
	 * @return
	 */
	public static TagNode findTagNodeByAttrs(List<AbstractNode> children, String[] codePK, String[] primary) {
		// A null or empty key list returns null instead of matching every child.
		if (children == null || codePK == null)
			return null;
		if (codePK.length == 0)
			return null;
		TagNode nodeFound = null;
		for (AbstractNode childNode : children) {
			if (childNode instanceof TagNode) {
				boolean isFind = true;
				for (int i = 0; i < codePK.length; i++) {
					String pk = codePK[i];
					String pkValue = ((TagNode) childNode).getAttributes().get(pk);
					// Each expected value is passed through TypeConvertor.toString before it is
					// compared with the attribute string.
					if (!TypeConvertor.toString(primary[i]).equals(pkValue)) {
						isFind = false;
						break;
					}
				}
				if (isFind) {
					// Only the first match in document order is returned.
					nodeFound = (TagNode) childNode;
					break;
				}
			}
		}
		return nodeFound;
	}

	/**
	 * Collects every match. It returns null for null or empty keys but an empty list when nothing
	 * matches, so callers must handle both results.
	 */
	public static List<TagNode> findTagNodesByAttrs(List<AbstractNode> children, String[] codePK, String[] primary) {
		List<TagNode> nodeFound = new ArrayList<TagNode>();
		if (children == null || codePK == null)
			return null;
		if (codePK.length == 0)
			return null;
		for (AbstractNode childNode : children) {
			if (childNode instanceof TagNode) {
				boolean isFind = true;
				for (int i = 0; i < codePK.length; i++) {
					String pk = codePK[i];
					String pkValue = ((TagNode) childNode).getAttributes().get(pk);
					if (!TypeConvertor.toString(primary[i]).equals(pkValue)) {
						isFind = false;
						break;
					}
				}
				if (isFind) {
					nodeFound.add((TagNode) childNode);
				}
			}
		}
		return nodeFound;
	}

	/**
	 * Single-attribute lookup: a blank key or a null value returns null, otherwise the first child
	 * whose attribute equals the value.
	 */
	public static TagNode findTagNodeByPrimary(String primaryKey, String primaryValue, List<AbstractNode> children) {
		TagNode nodeFound = null;

		if ((children == null) || (primaryValue == null))
			return null;
		if (StringUtil.isBlankOrNull(primaryKey))
			return null;

		for (AbstractNode childNode : children) {
			if (!(childNode instanceof TagNode))
				continue;
			TagNode tempNode = (TagNode) childNode;
			if (primaryValue.equals(tempNode.getAttributes().get(primaryKey))) {
				nodeFound = tempNode;
				break;
			}
		}
		return nodeFound;
	}

	/**
	 * 获取最末的子标签
	 * 
	 * @param tagName
	 * @param node
	 * @return
	 */
	public static TagNode getLastChildTagNode(String tagName, TagNode node) {
		if (node == null || node.getChildren() == null)
			return null;
		TagNode nodeFound = null;
		List<AbstractNode> children = node.getChildren();
		// Scanning from the end makes the first hit the last child with the given tag name.
		for (int i = children.size() - 1; i >= 0; i--) {
			AbstractNode childNode = children.get(i);
			if (childNode instanceof TagNode) {
				TagNode textNode = (TagNode) childNode;
				if (tagName.equals(textNode.getTagName())) {
					nodeFound = textNode;
					break;
				}
			}
		}
		return nodeFound;
	}

	/**
	 * 获取标签的xml串
	 * 
	 * @param node
	 * @param xmlDepth
	 * @return
	 */
	private static String toXmlString(TagNode node, int xmlDepth) {
		// Example: at depth 0, <A x="1"> with one child <B/> gives the declaration, "<A x="1">", "
		// <B/>" and "</A>", each ending in CRLF. A node whose children are all whitespace text
		// still gets open and close tags with nothing between them.
		StringBuilder xmlBuffer = new StringBuilder();
		if (xmlDepth == 0) {
			xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r\n");
			appendPreComments(xmlBuffer, node, xmlDepth);
		}
		appendIndent(xmlBuffer, xmlDepth);
		String attrString = buildAttributes(node);
		String tagName = node.getTagName();
		List<AbstractNode> children = node.getChildren();
		xmlBuffer.append("<").append(node.getTagName());
		if (!StringUtil.isEmptyStr(attrString))
			xmlBuffer.append(" ");
		xmlBuffer.append(attrString);
		if (children.size() > 0) {
			xmlBuffer.append(">").append("\r\n");
			for (AbstractNode abstractNode : children) {
				// Leading comments are written before the whitespace check, so they survive even
				// when their text node is skipped.
				appendPreComments(xmlBuffer, abstractNode, xmlDepth + 1);
				if ((abstractNode instanceof TextNode) && ((abstractNode.getText() == null) || (abstractNode.getText().trim().length() == 0)))
					continue;
				if ((abstractNode instanceof TagNode)) {
					xmlBuffer.append(toXmlString((TagNode) abstractNode, xmlDepth + 1)).append("\r\n");
				} else {
					// Nodes other than tags write themselves with their own toXml at the child
					// depth.
					xmlBuffer.append(abstractNode.toXml(xmlDepth + 1)).append("\r\n");
				}
				appendLastComments(xmlBuffer, abstractNode, xmlDepth + 1);
			}
			appendIndent(xmlBuffer, xmlDepth);
			xmlBuffer.append("</").append(tagName).append(">");
		} else {
			xmlBuffer.append("/>");
		}
		// Only the root writes its trailing comments here; for deeper nodes the parent's loop
		// writes them.
		if (xmlDepth == 0) {
			xmlBuffer.append("\r\n");
			appendLastComments(xmlBuffer, node, xmlDepth);
		}
		return xmlBuffer.toString();
	}

	private static void appendPreComments(StringBuilder xmlBuffer, AbstractNode abstractNode, int xmlDepth) {
		List<AbstractNode> comments = abstractNode.getPreComment();
		if (comments == null) {
			return;
		}
		for (AbstractNode comment : comments) {
			xmlBuffer.append(comment.toXml(xmlDepth)).append("\r\n");
		}
	}

	private static void appendLastComments(StringBuilder xmlBuffer, AbstractNode abstractNode, int xmlDepth) {
		List<AbstractNode> comments = abstractNode.getLastComment();
		if (comments == null)
			return;
		for (AbstractNode comment : comments) {
			xmlBuffer.append(comment.toXml(xmlDepth)).append("\r\n");
		}
	}

	/**
	 * Joins name="value" pairs with single spaces in the map's iteration order. Each value passes
	 * through escapeValue, which returns it as it is.
	 */
	private static String buildAttributes(TagNode node) {
		String retAttr = "";
		Map<String, String> attributes = node.getAttributes();
		Set<Map.Entry<String, String>> entries = attributes.entrySet();
		for (Map.Entry<String, String> entry : entries) {
			if (retAttr.length() == 0)
				retAttr = entry.getKey() + "=\"" + escapeValue(entry.getValue()) + "\"";
			else
				retAttr = retAttr + " " + entry.getKey() + "=\"" + escapeValue(entry.getValue()) + "\"";
		}
		return retAttr;
	}

	/**
	 * Adds four spaces per level, so depth 2 gives eight.
	 */
	private static void appendIndent(StringBuilder xmlBuffer, int xmlDepth) {
		for (int i = 0; i < xmlDepth; i++)
			xmlBuffer.append("    ");
	}

	private static String escapeValue(String value) {
		return value;
	}
}
