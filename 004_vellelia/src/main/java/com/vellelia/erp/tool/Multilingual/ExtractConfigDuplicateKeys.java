/*
 * Moves keys that occur in more than one project's en-US string table into the solution root's
 * table. deleteConfigDuplicateKeys scans all project files with one shared key set, keeps each
 * key's first occurrence, removes later ones and records one removed copy per key in the static
 * sets. addKeys appends a newly numbered entry for each recorded copy to the root file.
 * deleteSameSolutionKeys then strips from every project any entry whose key the root file now has.
 * Every file touched is rewritten in place.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ExtractConfigDuplicateKeys {
	//重复的标签
	public static Set<Element> duplicateElements=new HashSet<>();
	//重复的key
	public static Set<String> duplicateKeys=new HashSet<>();
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory factory = MetaUtils.loadSolution(solutionPath);
		
		// Order matters: addKeys reads the sets this call fills, and deleteSameSolutionKeys reads
		// the root file that addKeys has just written.
		deleteConfigDuplicateKeys(factory);
		addKeys(factory);
		deleteSameSolutionKeys(factory);
	}
	
	public static void deleteConfigDuplicateKeys(IMetaFactory factory) throws Throwable {
		List<String> projectKeys = factory.getProjectKeys();
		// Shared across all projects, so a key in project A and again in project B counts as a
		// duplicate. Projects are visited in getProjectKeys order, and the earliest one keeps its
		// entry.
		SortedSet<String> keys=new TreeSet<>();
		for (String projectKey : projectKeys) {
			// Only project files are scanned here; the root file under the solution path is not.
			String path = factory.getSolutionPath() + File.separator + projectKey + "/i18n/strings-en-US.xml";
				
			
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
											// The placeholder is appended before the duplicate
											// check. A removed duplicate therefore also carries it
											// when addKeys reads its text.
											if(value==null || value.isEmpty()) {
												CDATASection cdata = document.createCDATASection("待翻译词条");
												childSectionChildElement.appendChild(cdata);
											}
										}
									}
								}
								//判断key是否已存在
								if(keys.contains(key)) {
									
									// The element recorded is the removed later occurrence, not
									// the one kept. Its value is the one addKeys copies into the
									// root.
									if(!duplicateKeys.contains(key)) {
										duplicateKeys.add(key);
										duplicateElements.add(sectionChildElement);
									}
									// NodeList is live, so removing an entry shifts later nodes
									// down one index. Decrementing j and s_size makes the loop
									// revisit the same index and keeps the bound in step with the
									// shorter list.
									childElement.removeChild(sectionChildElement);
									j--;
									s_size--;
								}
								else
									keys.add(key);
							}
							else {
								String content=sectionChildElement.getTextContent();
								// Attribute-form entries must have both EntityKey and Key
								// attributes, otherwise getNodeValue is called on null.
								entityKey=sectionChildElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
								key=sectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();
								value=content;
								// getTextContent gives an empty string, not null, for an element
								// with no text, so only emptiness is tested here.
								if(value.isEmpty()) {
									sectionChildElement.setTextContent("待翻译词条");
								}
								//判断key是否已存在
								if(keys.contains(key)) {
									if(!duplicateKeys.contains(key)) {
										duplicateKeys.add(key);
										duplicateElements.add(sectionChildElement);
									}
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
			
			// Each project file is written back even if nothing in it changed.
			DomHelper.writeDocumentToFile(document,path);
		}
	}
	
	//必须在去重之后调用
	public static void addKeys(IMetaFactory factory) throws Throwable {
		// Reads and rewrites only the root file. If duplicateElements is empty, nothing is added
		// and the file is simply written back.
		String path = factory.getSolutionPath() + "/i18n/strings-en-US.xml";
			
		
		File file=new File(path);
		InputStream in = Files.newInputStream(file.toPath());
		Document document = DomHelper.createDocument(in);
		Element rootElement = document.getDocumentElement();
		NodeList childNodes = rootElement.getChildNodes();
		//新词条EntityKey的起始编号
		int x=324;
		int size = childNodes.getLength();
		for (int i = 0; i < size; i++) {
			Node childNode = childNodes.item(i);
			if(childNode instanceof Element) {
				Element childElement = (Element)childNode;	
				// Each duplicate is appended under the first element child of the root only.
				// HashSet order decides which duplicate gets which number.
				for (Element duplicateElement : duplicateElements) {
					NodeList sectionChildNodes = duplicateElement.getChildNodes();
					String entityKey=null;
					String key=null;	
					String value=null;
					// The recorded entry keeps its form. Child-element entries are rebuilt as
					// child elements with CDATA, and attribute entries as attributes.
					if(sectionChildNodes.getLength()==5 || sectionChildNodes.getLength()==7) {
						int child_size=sectionChildNodes.getLength();
						for(int k=0;k<child_size;k++) {
							Node childSectionChildNode= sectionChildNodes.item(k);
							if(childSectionChildNode instanceof Element) {
								Element childSectionChildElement=(Element)childSectionChildNode;
								String content = childSectionChildElement.getTextContent();
								if("EntityKey".equals(childSectionChildElement.getTagName()))
									entityKey=content;
								if("Key".equals(childSectionChildElement.getTagName()))
									key=content;
								if("Value".equals(childSectionChildElement.getTagName())) {
									value=content;
									if(value==null || value.isEmpty()) {
										value="待翻译词条";
									}
								}
							}
						}
						
						Element element = document.createElement("String");
						Element entityKeyElement = document.createElement("EntityKey");
						Element keyElement = document.createElement("Key");
						Element valueElement = document.createElement("Value");
						// The recorded EntityKey is discarded and a new one is made. The number is
						// zero-padded to four digits and rises per appended entry, so the first
						// becomes System_0324 and the second System_0325.
						entityKey="System_"+String.format("%04d", x);
						x++;
						CDATASection entityKeyCdata = document.createCDATASection(entityKey);
						CDATASection keyCdata = document.createCDATASection(key);
						CDATASection valueCdata = document.createCDATASection(value);
						entityKeyElement.appendChild(entityKeyCdata);
						keyElement.appendChild(keyCdata);
						valueElement.appendChild(valueCdata);
						element.appendChild(entityKeyElement);
						element.appendChild(keyElement);
						element.appendChild(valueElement);
						
						childElement.appendChild(element);
						
					}
					else {
						String content=duplicateElement.getTextContent();
						entityKey=duplicateElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
						key=duplicateElement.getAttributes().getNamedItem("Key").getNodeValue();
						value=content;
						if(value==null || value.isEmpty()) {
							value="待翻译词条";
						}
						Element element = document.createElement("String");
						entityKey="System_"+String.format("%04d", x);
						x++;
						element.setAttribute("EntityKey", entityKey);
						element.setAttribute("Key", key);
						// Attribute form stores the value as plain text rather than CDATA, so the
						// writer escapes any special characters in it.
						element.setTextContent(value);
						childElement.appendChild(element);
					}
				}
				break;
			}
		}
		
		DomHelper.writeDocumentToFile(document,path);
	}
	//消除子解决方案已有的词条
	public static void deleteSameSolutionKeys(IMetaFactory factory) throws Throwable {
		// Collects every key in the root file, including those addKeys just appended. The copies
		// of those keys that projects kept earlier are therefore removed below.
		SortedSet<String> keys=new TreeSet<>();
		String path = factory.getSolutionPath() + "/i18n/strings-en-US.xml";
			
		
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
						String key=null;	
						if(childSectionChildNodes.getLength()==5 || childSectionChildNodes.getLength()==7) {
							int child_size=childSectionChildNodes.getLength();
							for(int k=0;k<child_size;k++) {
								Node childSectionChildNode= childSectionChildNodes.item(k);
								if(childSectionChildNode instanceof Element) {
									Element childSectionChildElement=(Element)childSectionChildNode;
									String content = childSectionChildElement.getTextContent();
									
									if("Key".equals(childSectionChildElement.getTagName()))
										key=content;
								}
							}
							// key stays null if the entry has no Key child, and adding null to
							// this TreeSet throws.
							keys.add(key);
							
						}
						else {
							// An attribute-form entry without a Key attribute makes getNodeValue
							// run on null.
							key=sectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();
							keys.add(key);
						}
					}
				}
			}
		}
		
		List<String> projectKeys = factory.getProjectKeys();
		// Each project is filtered only against the root's keys, so a key unique to one project
		// stays in it.
		for (String projectKey : projectKeys) {
			String projectPath = factory.getSolutionPath() + File.separator + projectKey + "/i18n/strings-en-US.xml";
				
			
			File projectFile=new File(projectPath);
			
			InputStream projectIn = Files.newInputStream(projectFile.toPath());
			Document projectDocument = DomHelper.createDocument(projectIn);
			Element projectRootElement = projectDocument.getDocumentElement();
			NodeList projectChildNodes = projectRootElement.getChildNodes();
			int size1 = projectChildNodes.getLength();
			for (int i = 0; i < size1; i++) {
				Node childNode = projectChildNodes.item(i);
				if(childNode instanceof Element) {
					Element childElement = (Element)childNode;
					NodeList sectionChildNodes = childElement.getChildNodes();
					int s_size=sectionChildNodes.getLength();
					for(int j=0;j<s_size;j++) {
						Node sectionChildNode = sectionChildNodes.item(j);
						if(sectionChildNode instanceof Element) {
							Element sectionChildElement=(Element)sectionChildNode;
							NodeList childSectionChildNodes = sectionChildElement.getChildNodes();
							String key=null;	
							if(childSectionChildNodes.getLength()==5 || childSectionChildNodes.getLength()==7) {
								int child_size=childSectionChildNodes.getLength();
								for(int k=0;k<child_size;k++) {
									Node childSectionChildNode= childSectionChildNodes.item(k);
									if(childSectionChildNode instanceof Element) {
										Element childSectionChildElement=(Element)childSectionChildNode;
										String content = childSectionChildElement.getTextContent();
										
										if("Key".equals(childSectionChildElement.getTagName()))
											key=content;
									}
								}
								//判断key是否已存在
								if(keys.contains(key)) {
									// Same live-NodeList adjustment as in
									// deleteConfigDuplicateKeys: stepping j back makes the loop
									// revisit the index of the removed entry.
									childElement.removeChild(sectionChildElement);
									j--;
									s_size--;
									
								}
							}
							else {
								key=sectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();

								//判断key是否已存在
								if(keys.contains(key)) {
									childElement.removeChild(sectionChildElement);
									j--;
									s_size--;
									
								}
							}
						}
					}
				}
			}
			
			// Each project file is rewritten whether or not any entry was removed.
			DomHelper.writeDocumentToFile(projectDocument,projectPath);
		}
	}
}
