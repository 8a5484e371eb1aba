/*
 * Holds one message's code, type and per-language names, and parses them from an XML element.
 * parseFromXmlElement reads Code and MsgType through getAttributeValue, which prefers CDATA in a
 * child element of the same name and falls back to the attribute. It then collects Lang-to-Name
 * pairs from the elements nested under EGS_Message_Ts children.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.erp.message.base.model.MessageType;

import java.util.HashMap;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class MesssageEntity {
	private String messageCode;
	private HashMap<String, String> messageName; // 多语言信息
	private MessageType messageType;

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public HashMap<String, String> getMessageName() {
		return messageName;
	}

	public void setMessageName(HashMap<String, String> messageName) {
		this.messageName = messageName;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	/**
	 * Builds and returns a new instance and leaves the receiver's fields untouched, so any
	 * instance can act as the parser.
	 */
	public MesssageEntity parseFromXmlElement(Element element) {
		MesssageEntity result = new MesssageEntity();
		result.setMessageCode(getAttributeValue(element, "Code"));
		String msgTypeStr = getAttributeValue(element, "MsgType");
		result.setMessageType(MessageType.valueOfString(msgTypeStr));
		NodeList childList = element.getChildNodes();
		int length = childList.getLength();
		HashMap<String, String> messageNameMap = new HashMap<String, String>();
		for (int i = 0; i < length; i++) {
			Node child = childList.item(i);
			if (!(child instanceof Element)) {
				continue;
			}
			Element elementChild = (Element) child;
			// The tag match ignores case; other children, such as a Code element holding CDATA,
			// are skipped here.
			if (!"EGS_Message_Ts".equalsIgnoreCase(elementChild.getTagName())) {
				continue;
			}
			NodeList grandsonNodes = elementChild.getChildNodes();
			int length_j = grandsonNodes.getLength();
			for (int j = 0; j < length_j; j++) {
				Node grandson = grandsonNodes.item(j);
				if (!(grandson instanceof Element)) {
					continue;
				}
				Element elementGrandSon = (Element) grandson;
				// Each element grandchild adds one entry: a repeated Lang overwrites the earlier
				// Name, and entries from several EGS_Message_Ts blocks merge into one map.
				messageNameMap.put(getAttributeValue(elementGrandSon, "Lang"),
						getAttributeValue(elementGrandSon, "Name"));
			}
		}
		result.setMessageName(messageNameMap);
		return result;
	}

	/**
	 * CDATA content wins over the attribute: for <M Code="A"><Code><![CDATA[B]]></Code></M> the
	 * result is B. If neither is present, DOM's getAttribute gives an empty string.
	 */
	private String getAttributeValue(Element element, String name) {
		String value = readNamedCDATAContent(element, name);
		if (value == null) {
			value = element.getAttribute(name);
		}
		return value;
	}

	private String readNamedCDATAContent(Element element, String name) {
		NodeList childList = element.getChildNodes();
		int length = childList.getLength();
		for (int i = 0; i < length; i++) {
			Node child = childList.item(i);
			if (!(child instanceof Element)) {
				continue;
			}
			Element elementChild = (Element) child;
			// The name match ignores case; a matching child without CDATA does not end the search,
			// and the next matching child is tried.
			if (!elementChild.getTagName().equalsIgnoreCase(name)) {
				continue;
			}
			CDATASection cDATASection = getCDATASection(elementChild);
			if (cDATASection != null) {
				return cDATASection.getData();
			}
		}
		return null;
	}

	private CDATASection getCDATASection(Element elementChild) {
		NodeList childNodes = elementChild.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			Node child = childNodes.item(i);
			if (!(child instanceof CDATASection)) {
				continue;
			}
			return (CDATASection) child;
		}
		return null;
	}

}
