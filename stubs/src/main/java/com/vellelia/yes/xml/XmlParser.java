/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.xml;

import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.CDataNode;
import com.vellelia.yes.xml.node.CommentNode;
import com.vellelia.yes.xml.node.TagNode;
import com.vellelia.yes.xml.node.TextNode;
import com.vellelia.yes.xml.node.XmlTree;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * 把XML文字读成XmlTree，保留属性次序、注释与CDATA。
 */
public class XmlParser {

	public static XmlTree parse(String xml) {
		try {
			return read(xml);
		} catch (XMLStreamException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	private static XmlTree read(String xml) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.FALSE);
		factory.setProperty("http://java.sun.com/xml/stream/properties/report-cdata-event", Boolean.TRUE);
		XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
		TagNode root = null;
		Deque<TagNode> stack = new ArrayDeque<TagNode>();
		List<AbstractNode> comments = new ArrayList<AbstractNode>();
		try {
			while (reader.hasNext()) {
				switch (reader.next()) {
				case XMLStreamConstants.START_ELEMENT: {
					TagNode node = new TagNode(reader.getLocalName());
					for (int i = 0; i < reader.getAttributeCount(); i++) {
						node.setAttribute(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
					}
					node.getPreComment().addAll(comments);
					comments.clear();
					if (stack.isEmpty()) {
						root = node;
					} else {
						stack.peek().addNode(node);
					}
					stack.push(node);
					break;
				}
				case XMLStreamConstants.END_ELEMENT:
					stack.pop().getLastComment().addAll(comments);
					comments.clear();
					break;
				case XMLStreamConstants.CDATA:
					if (!stack.isEmpty()) {
						stack.peek().addNode(new CDataNode(reader.getText()));
					}
					break;
				case XMLStreamConstants.CHARACTERS:
				case XMLStreamConstants.SPACE:
					if (!stack.isEmpty()) {
						stack.peek().addNode(new TextNode(reader.getText()));
					}
					break;
				case XMLStreamConstants.COMMENT:
					comments.add(new CommentNode(reader.getText()));
					break;
				default:
					break;
				}
			}
		} finally {
			reader.close();
		}
		if (root != null) {
			root.getLastComment().addAll(comments);
		}
		return new XmlTree(root);
	}
}
