/*
 * Converts each en-US string table between its two entry forms: the projects' tables first, then
 * the solution root's. An entry stored as EntityKey/Key/Value child elements whose key has no
 * XML-special character is flattened to attribute form. An attribute-form entry whose key does
 * contain one is expanded into child elements wrapped in CDATA. getEscapeKeys parses each file
 * with DomHelper, walks root → section → entry, edits the DOM in place and writes it back to the
 * same path, asking containEscape which form a key needs.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EscapeCharacter {
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory factory = MetaUtils.loadSolution(solutionPath);
		getEscapeKeys(factory);
	}
	
	/**
	 * Only two levels below the root are walked. Each element child of the root is a section, and
	 * each element child of a section is one entry.
	 */
	public static void getEscapeKeys(IMetaFactory factory) throws Throwable {
		List<String> projectKeys = factory.getProjectKeys();
		// The empty key stands for the solution root, whose file sits directly under the solution
		// path. Because it is appended last, the root file is processed after every project.
		projectKeys.add("");
		for (String projectKey : projectKeys) {
			String path = null;
			if (projectKey.isEmpty()) {
				path = factory.getSolutionPath() + "/i18n/strings-en-US.xml";
			}
			else {
				path = factory.getSolutionPath() + File.separator + projectKey + "/i18n/strings-en-US.xml";
			}
			File file=new File(path);
			InputStream in = Files.newInputStream(file.toPath());
			Document document = DomHelper.createDocument(in);
			Element rootElement = document.getDocumentElement();
			NodeList childNodes = rootElement.getChildNodes();
			int size = childNodes.getLength();
			for (int i = 0; i < size; i++) {
				Node childNode = childNodes.item(i);
				if(childNode instanceof Element) {
					Element childElement = (Element)childNode;
					NodeList sectionChildNodes = childElement.getChildNodes();
					int s_size=sectionChildNodes.getLength();
					for(int j=0;j<s_size;j++) {
						Node sectionChildNode = sectionChildNodes.item(j);
						if(sectionChildNode instanceof Element) {
							Element sectionChildElement=(Element)sectionChildNode;
							NodeList childSectionChildNodes = sectionChildElement.getChildNodes();
							String entityKey=null;
							String key=null;	
							String value=null;
							//如果表达模式是<String></String>，即有EntityKey、Key，Value子标签形式
							if(childSectionChildNodes.getLength()==5 || childSectionChildNodes.getLength()==7) {
								int child_size=childSectionChildNodes.getLength();
								for(int k=0;k<child_size;k++) {
									Node childSectionChildNode= childSectionChildNodes.item(k);
									if(childSectionChildNode instanceof Element) {
										Element childSectionChildElement=(Element)childSectionChildNode;
										String content = childSectionChildElement.getTextContent();
										if("EntityKey".equals(childSectionChildElement.getTagName()))
											entityKey=content;
										if("Key".equals(childSectionChildElement.getTagName()))
											key=content;
										if("Value".equals(childSectionChildElement.getTagName()))
											value=content;
									}
								}
								// An entry with no Key child leaves key null and is not touched.
								if(key!=null && !containEscape(key)) {
									for(int m=0;m<sectionChildElement.getChildNodes().getLength();m++) {
										sectionChildElement.removeChild(sectionChildElement.getChildNodes().item(m));
									}
									// entityKey, key and value were read before the children were
									// removed, so they survive the removal.
									sectionChildElement.setAttribute("EntityKey", entityKey);
									sectionChildElement.setAttribute("Key", key);
									sectionChildElement.setTextContent(value);
								}
							}
							else {
								//如果表达模式是属性模式 ，即tag是<String EntityKey="$System_1915" Key="$BatchField_DifferCode_Current" />
								String content=sectionChildElement.getTextContent();
								// Entries reaching this branch must carry both EntityKey and Key
								// attributes. For a missing one getNamedItem returns null, and
								// getNodeValue then throws NullPointerException.
								entityKey=sectionChildElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
								key=sectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();
								value=content;
								if(key!=null && containEscape(key)) {
									// Setting empty text content drops the old value's text node,
									// so the entry ends up with just the three new child elements.
									sectionChildElement.setTextContent("");
									sectionChildElement.removeAttribute("EntityKey");
									sectionChildElement.removeAttribute("Key");
									Element entityKeyElement = document.createElement("EntityKey");
									Element keyElement = document.createElement("Key");
									Element valueElement = document.createElement("Value");
									// CDATA keeps characters such as '<' and '&' in the key and
									// value literal when the document is written.
									CDATASection entityKeyCdata = document.createCDATASection(entityKey);
									CDATASection keyCdata = document.createCDATASection(key);
									CDATASection valueCdata = document.createCDATASection(value);
									entityKeyElement.appendChild(entityKeyCdata);
									keyElement.appendChild(keyCdata);
									valueElement.appendChild(valueCdata);
									sectionChildElement.appendChild(entityKeyElement);
									sectionChildElement.appendChild(keyElement);
									sectionChildElement.appendChild(valueElement);
								}
							}
						}
						
					}
				}
			}
			// The file is overwritten in place even when no entry changed.
			DomHelper.writeDocumentToFile(document,path);
		}
	}
	
	public static boolean containEscape(String str) {
		// A raw special character anywhere in the string returns true. For example "a<b" and "x&y"
		// both match here.
		if(str.contains(">") || str.contains("<") || str.contains("'") || str.contains("\"") || str.contains("&")) {
			return true;
		}
		if(str.contains("&gt;") || str.contains("&lt;") || str.contains("&apos;") || str.contains("&quot;") || str.contains("&amp;")) {
			return true;
		}
		return false;
	}
}
