/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 缺省的元素读写：元素的属性就是对象的属性，元素的文本（一般是CDATA；空白时为""，空串不写出）是对象的文本内容。
 */
public class BaseDomAction<T extends AbstractMetaObject> implements IMetaAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			meta.addAttribute(attribute.getNodeName(), attribute.getNodeValue());
		}
		StringBuilder text = null;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			short type = child.getNodeType();
			if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
				if (text == null) {
					text = new StringBuilder();
				}
				text.append(child.getNodeValue());
			}
		}
		meta.setElementText(text == null ? "" : text.toString().trim());
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		for (Iterator<Map.Entry<String, String>> it = meta.attIterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (entry.getValue() != null) {
				element.setAttribute(entry.getKey(), entry.getValue());
			}
		}
		String text = meta.getElementText();
		if (text != null && !text.isEmpty()) {
			element.appendChild(document.createCDATASection(text));
		}
	}
}
