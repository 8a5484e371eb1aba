/*
 * Parses an XML reply into a DOM, with external entities and external DTD loading turned off, and
 * evaluates an XPath expression on it to a string.
 */
package com.vellelia.erp.dataInterface.dee.yigo.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * 接口返回报文（XML）的解析：按XPath取业务数据
 */
public class XpathFindBusinessData {

	/**
	 * Charset that turns the XML string into bytes for the parser; it defaults to UTF-8 and is
	 * kept for later calls on the same object.
	 */
	private String encoding = "UTF-8";

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * 取报文中XPath所指节点的文本，如 MESSAGE/HEADER/RETURNCODE；节点不存在时为空串
	 */
	public String findBusinessData(String xml, String xpath) throws Throwable {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(encoding)));
		// The string value of a node set is the text of its first node in document order, so only
		// the first match is returned.
		return XPathFactory.newInstance().newXPath().evaluate(xpath, document);
	}
}
