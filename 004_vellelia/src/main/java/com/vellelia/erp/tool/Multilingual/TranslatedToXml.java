/*
 * Copies translated values from one XML file into another and rewrites the file at SrcPath in
 * place. getTranslated reads the file at TranslatedPath into a map from EntityKey to a Key→Value
 * map, which main applies to the source file. Both walk root, then section, then record, and
 * handle two record shapes: EntityKey, Key and Value child elements, or EntityKey and Key
 * attributes with the value as element text. A source record that has no translation and an empty
 * value gets the placeholder "待翻译".
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.yigo.common.dom.DomHelper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TranslatedToXml {
	
	/**
	 * main reads and writes the file at SrcPath, and getTranslated reads TranslatedPath; both
	 * start as empty strings here.
	 */
	private static String SrcPath = "";
	private static String TranslatedPath = "";

	public static void main(String[] args) throws Exception {
		HashMap<String, HashMap<String, String>> translated = getTranslated();
		String path = SrcPath;
		File file = new File(path);
		InputStream xmlStream = Files.newInputStream(file.toPath());
		Document document = DomHelper.createDocument(xmlStream);
		Element element = document.getDocumentElement();
		NodeList childNodes = element.getChildNodes();
		// entityKey, key and value persist across records, so a record without one of these
		// children reuses the previous record's value.
		String entityKey = "";
		String key = "";
		String value = "";
		for (int i = 0, size = childNodes  .getLength(); i < size; i++) {
			Node node = childNodes.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element childElement = (Element) node;

			NodeList sectionChildNodes = childElement.getChildNodes();
			for (int j = 0, s_size = sectionChildNodes.getLength(); j < s_size; j++) {
				Node sectionChildNode = sectionChildNodes.item(j);
				if (!(sectionChildNode instanceof Element)) {
					continue;
				}
				Element sectionChildElement = (Element) sectionChildNode;
				NodeList childSectionChildNodes = sectionChildElement.getChildNodes();
				// Records with exactly 7 child nodes are read as child-element records; every
				// other count goes to the attribute branch.
				if (childSectionChildNodes.getLength() == 7) {
					for (int k = 0, child_size = childSectionChildNodes.getLength(); k < child_size; k++) {
						Node childSectionChildNode = childSectionChildNodes.item(k);
						if (!(childSectionChildNode instanceof Element)) {
							continue;
						}
						Element childSectionChildElement = (Element) childSectionChildNode;
						String content = childSectionChildElement.getTextContent();
						if ("EntityKey".equals(childSectionChildElement.getTagName())) {
							entityKey = content;
						}
						if ("Key".equals(childSectionChildElement.getTagName())) {
							key = content;
						}
						// The lookup uses the entityKey read before this Value element, so
						// EntityKey must come first in the record. Each map from getTranslated
						// holds one entry, so its value replaces the element's first child as a
						// CDATA section, and Key is not compared.
						if ("Value".equals(childSectionChildElement.getTagName())) {
							value = content;
							if (translated.get(entityKey) != null) {
								for (Map.Entry<String, String> keys : translated.get(entityKey).entrySet()) {
									CDATASection nameNode = document.createCDATASection(keys.getValue());
									if (childSectionChildElement.getFirstChild() != null) {
										childSectionChildElement.removeChild(childSectionChildElement.getFirstChild());
									}
									childSectionChildElement.appendChild(nameNode);
								}
							} else if(value == null || value.isEmpty()){
								CDATASection nameNode = document.createCDATASection("待翻译");
								childSectionChildElement.appendChild(nameNode);
							} 

						}

					}
				} else {
					// In the attribute form, empty text first becomes the placeholder; a
					// translation for the EntityKey then overwrites it.
					value = sectionChildElement.getTextContent();
					entityKey = sectionChildElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
					key = sectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();
					if (sectionChildElement.getTextContent() == null || sectionChildElement.getTextContent().isEmpty()) {
						sectionChildElement.setTextContent("待翻译");
					}
					
					if (translated.get(entityKey) != null) {
						for (Map.Entry<String, String> keys : translated.get(entityKey).entrySet()) {
							sectionChildElement.setTextContent(keys.getValue());
						}
					}
				}

			}

		}
		// The edited document overwrites the source file it was read from.
		DomHelper.writeDocumentToFile(document, path);

	}

	/**
	 * Builds EntityKey → {Key → Value} from the translated file. A record with an empty EntityKey,
	 * Key or value is ignored, and put replaces an earlier map for the same EntityKey, so the last
	 * record for each EntityKey wins.
	 */
	public static HashMap<String, HashMap<String, String>> getTranslated() throws Exception {
		HashMap<String, HashMap<String, String>> translated = new HashMap<String, HashMap<String, String>>();
		String path = TranslatedPath;
		File file = new File(path);
		InputStream xmlStream = Files.newInputStream(file.toPath());
		Document document = DomHelper.createDocument(xmlStream);
		Element element = document.getDocumentElement();
		NodeList childNodes = element.getChildNodes();
		String entityKey = "";
		String key = "";
		String value = "";
		for (int i = 0, size = childNodes.getLength(); i < size; i++) {
			Node node = childNodes.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element childElement = (Element) node;

			NodeList sectionChildNodes = childElement.getChildNodes();
			for (int j = 0, s_size = sectionChildNodes.getLength(); j < s_size; j++) {
				Node sectionChildNode = sectionChildNodes.item(j);
				if (!(sectionChildNode instanceof Element)) {
					continue;
				}
				Element sectionChildElement = (Element) sectionChildNode;
				NodeList childSectionChildNodes = sectionChildElement.getChildNodes();
				// Child-element records are accepted here with 5 or 7 child nodes, while main
				// accepts only 7.
				if (childSectionChildNodes.getLength() == 5 || childSectionChildNodes.getLength() == 7) {
					value = "";
					for (int k = 0, child_size = childSectionChildNodes.getLength(); k < child_size; k++) {
						Node childSectionChildNode = childSectionChildNodes.item(k);
						if (!(childSectionChildNode instanceof Element)) {
							continue;
						}
						Element childSectionChildElement = (Element) childSectionChildNode;
						String content = childSectionChildElement.getTextContent();
						if ("EntityKey".equals(childSectionChildElement.getTagName())) {
							entityKey = content;
						}
						if ("Key".equals(childSectionChildElement.getTagName())) {
							key = content;
						}
						if ("Value".equals(childSectionChildElement.getTagName())) {
							value = content;
						}
					}
					// entityKey and key carry over from the previous record because they are declared
					// outside the loop. value is reset per record, so a record with no Value element
					// is skipped.
					if (!entityKey.isEmpty() && !key.isEmpty() && !value.isEmpty()) {
						final String finalKey = key;
						final String finalValue = value;
						// The double-brace initializer creates an anonymous HashMap subclass
						// holding one Key→Value pair; the captured values are first copied to
						// final locals.
						translated.put(entityKey, new HashMap<String, String>() {
							{
								put(finalKey, finalValue);
							}
						});
					}
				} else {
					value = sectionChildElement.getTextContent();
					// In the attribute form, both EntityKey and Key are read from attributes, and
					// the value comes from the element text.
					entityKey = sectionChildElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
					key = sectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();
					if (!entityKey.isEmpty() && !key.isEmpty() && !value.isEmpty()) {
						final String finalValue = value;
						final String finalKey = key;
						translated.put(entityKey, new HashMap<String, String>() {
							{
								put(finalKey, finalValue);
							}
						});
					}

				}

			}

		}
		return translated;
	}

}
