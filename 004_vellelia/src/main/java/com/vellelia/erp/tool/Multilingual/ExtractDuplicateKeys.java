/*
 * Removes repeated keys inside each en-US string table, comparing entries only within the same
 * file. deleteDuplicateKeys handles every project's file and then the solution root's. For each
 * file it keeps the first entry per key in document order, deletes later ones, fills empty values
 * with a placeholder and writes the file back to the same path.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExtractDuplicateKeys {
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory factory = MetaUtils.loadSolution(solutionPath);
		deleteDuplicateKeys(factory);
	}
	
	public static void deleteDuplicateKeys(IMetaFactory factory) throws Throwable {
		List<String> projectKeys = factory.getProjectKeys();
		// The empty key stands for the solution root's file; being appended last, it is handled
		// after all projects.
		projectKeys.add("");
		for (String projectKey : projectKeys) {
			String path = null;
			if (projectKey.isEmpty()) {
				path = factory.getSolutionPath() + "/i18n/strings-en-US.xml";
			}
			else {
				path = factory.getSolutionPath() + File.separator + projectKey + "/i18n/strings-en-US.xml";
			}
			
			// Recreated for each file, so the same key in two different files is kept in both.
			SortedSet<String> keys=new TreeSet<>();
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
							//EntityKey、Key、Value子标签形式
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
										if("Value".equals(childSectionChildElement.getTagName())) {
											value=content;
											// The placeholder is added before the duplicate check,
											// even to entries that are then removed.
											if(value==null || value.isEmpty()) {
												CDATASection cdata = document.createCDATASection("待翻译词条");
												childSectionChildElement.appendChild(cdata);
											}
										}
									}
								}
								//判断key是否已存在
								if(keys.contains(key)) {
									// The NodeList is live. Stepping j and s_size back makes the
									// loop revisit the index the removed entry vacated.
									childElement.removeChild(sectionChildElement);
									j--;
									s_size--;
								}
								else
									keys.add(key);
							}
							else {
								String content=sectionChildElement.getTextContent();
								// Both attributes must be present, otherwise getNodeValue is
								// called on null.
								entityKey=sectionChildElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
								key=sectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();
								value=content;
								if(value.isEmpty()) {
									sectionChildElement.setTextContent("待翻译词条");
								}
								//判断key是否已存在
								if(keys.contains(key)) {
									childElement.removeChild(sectionChildElement);
									j--;
									s_size--;
								}else {
									keys.add(key);
								}
							}
						}
					}
				}
			}
			
			// The file is overwritten in place even if no entry was removed.
			DomHelper.writeDocumentToFile(document,path);
		}
	}
}
