/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.xml.dom;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 属性包对象与XML之间的读写。
 */
public class XMLPropertyBag {

	/** 写属性；值为null或与缺省值相同时不写 */
	public static void writeAttribute(Element element, String name, Object value, Object defaultValue) {
		if (value == null) {
			return;
		}
		if (value instanceof BigDecimal && defaultValue instanceof BigDecimal) {
			if (((BigDecimal) value).compareTo((BigDecimal) defaultValue) == 0) {
				return;
			}
			element.setAttribute(name, ((BigDecimal) value).toPlainString());
			return;
		}
		if (value.equals(defaultValue)) {
			return;
		}
		element.setAttribute(name, value.toString());
	}

	public static String getCachedString(String value) {
		return value == null ? null : value.intern();
	}

	/** 把object写成parent下名为tagName的子元素；object为null时不写 */
	public static void writeProperties(Document document, String tagName, Element parent, XMLPropertyBagBaseObject object, int flag) throws Throwable {
		if (object == null) {
			return;
		}
		Element element = document.createElement(tagName);
		object.WriteProperties(document, element, flag);
		parent.appendChild(element);
	}

	/**
	 * 把object写进文件：rootTagName不为空时文件的根元素是它，object写成其下名为tagName的元素；否则object就是根元素。
	 */
	public static void writeProperties(IFileResolver resolver, String fileName, String rootTagName, String tagName, XMLPropertyBagBaseObject object, int flag, int type) throws Throwable {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element element = document.createElement(tagName);
		object.WriteProperties(document, element, flag);
		if (rootTagName != null && !rootTagName.isEmpty()) {
			Element root = document.createElement(rootTagName);
			root.appendChild(element);
			document.appendChild(root);
		} else {
			document.appendChild(element);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		transformer.transform(new DOMSource(document), new StreamResult(out));
		resolver.write(fileName, out.toByteArray(), type);
	}

	/**
	 * 从文件读出object：读名为tagName的元素（根元素本身，或根元素rootTagName下的子元素）。
	 */
	public static void readProperties(IFileResolver resolver, String fileName, String rootTagName, String tagName, XMLPropertyBagBaseObject object, int flag, int type) throws Throwable {
		InputStream in = resolver.getInputStream(fileName, type);
		if (in == null) {
			throw new IllegalArgumentException("找不到文件" + fileName);
		}
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		Element root = document.getDocumentElement();
		Element element = root.getTagName().equals(tagName) ? root : null;
		for (Node node = root.getFirstChild(); element == null && node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(tagName)) {
				element = (Element) node;
			}
		}
		if (element != null) {
			object.ReadProperties(document, element, flag);
		}
	}
}
