/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.dom;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reading and writing XML documents (org.w3c.dom); errors are thrown unchecked.
 */
public class DomHelper {
	private static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		return factory.newDocumentBuilder();
	}

	public static Document createDocument() {
		try {
			return builder().newDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Document createDocument(InputStream in) {
		try {
			return builder().parse(in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The document of an XML text. */
	public static Document createDocument(String xml) {
		try {
			return builder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Document readDocumentFromFile(String path) {
		try {
			return builder().parse(new File(path));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void write(Document document, Result result) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.transform(new DOMSource(document), result);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String toString(Document document) {
		StringWriter writer = new StringWriter();
		write(document, new StreamResult(writer));
		return writer.toString();
	}

	public static void writeDocumentToFile(Document document, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		write(document, new StreamResult(file));
	}

	/** The child elements of the tag. */
	public static List<Element> getChildList(Element parent, String tagName) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tagName)) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** The first child element of the tag, or null. */
	public static Element getElement(Element parent, String tagName) {
		List<Element> list = getChildList(parent, tagName);
		return list.isEmpty() ? null : list.get(0);
	}

	public static String readAttr(Element element, String name, String defaultValue) {
		return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
	}

	public static boolean readAttr(Element element, String name, boolean defaultValue) {
		return element.hasAttribute(name) ? Boolean.parseBoolean(element.getAttribute(name).trim()) : defaultValue;
	}

	public static Boolean readBool(Element element, String name, Boolean defaultValue) {
		String value = element.hasAttribute(name) ? element.getAttribute(name).trim() : "";
		return value.isEmpty() ? defaultValue : Boolean.valueOf(value);
	}

	/** Writes the attribute unless the value is null or the default. */
	public static void writeAttr(Element element, String name, String value, String defaultValue) {
		if (value != null && !value.equals(defaultValue)) {
			element.setAttribute(name, value);
		}
	}

	/** Writes the attribute unless the value is null or the default. */
	public static void writeAttr(Element element, String name, Boolean value, Boolean defaultValue) {
		if (value != null && !value.equals(defaultValue)) {
			element.setAttribute(name, value.toString());
		}
	}
}
