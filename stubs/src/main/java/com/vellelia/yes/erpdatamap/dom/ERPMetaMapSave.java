/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.dom;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/** a data map as an XML document: each object an element of its tag, with its attributes, text and children */
public class ERPMetaMapSave {
	private final AbstractMetaObject map;

	public ERPMetaMapSave(ERPMetaMap map) {
		this.map = map;
	}

	public ERPMetaMapSave(KeyPairMetaObject map) {
		this.map = map;
	}

	public Document getDocument() throws ParserConfigurationException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(element(doc, map));
		return doc;
	}

	private static Element element(Document doc, AbstractMetaObject o) {
		Element e = doc.createElement(o.getTagName());
		Iterator<Map.Entry<String, String>> it = o.attIterator();
		while (it.hasNext()) {
			Map.Entry<String, String> a = it.next();
			if (a.getValue() != null) {
				e.setAttribute(a.getKey(), a.getValue());
			}
		}
		if (o.getElementText() != null && !o.getElementText().isEmpty()) {
			e.appendChild(doc.createCDATASection(o.getElementText()));
		}
		LinkedList<Object> children = new LinkedList<Object>();
		o.getChildMetaObjects(children);
		for (Object child : children) {
			e.appendChild(element(doc, (AbstractMetaObject) child));
		}
		return e;
	}
}
