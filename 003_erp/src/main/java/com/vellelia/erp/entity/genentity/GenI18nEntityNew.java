/*
 * Reads the XML string files in the solution's i18n folder and in each project's i18n folder, and
 * writes one I18nStrings Java class of string constants for each folder. Each file is parsed into
 * a three-level map of entity key to language to entry key to text, and the language comes from
 * the file name. Entries under one entity key must share a single entry key across all languages,
 * or parsing throws. The public genI18n must run first because it stores the meta factory that
 * saveJava needs to find the output folder.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 扫描多语言文件，生成多语言实体类
 */
public class GenI18nEntityNew {
	/**
	 * Set on each call of the public genI18n and read later by saveJava to resolve the output
	 * folder.
	 */
	private IMetaFactory metaFactory;
	private GenI18nEntityNew() {
		
	}
	
	private static final GenI18nEntityNew instance = new GenI18nEntityNew();

	public static GenI18nEntityNew getInstance() {
		return instance;
	}
	
	public void genI18n(IMetaFactory metaFactory, EntityFiles entityFiles) throws Throwable {
		this.metaFactory = metaFactory;
		
		MetaSolution metaSolution = metaFactory.getSolution();
		
		
		// An empty project key selects the solution-level package, so the first pass covers the
		// solution's own i18n folder.
		String projectKey = "";
		
		String packageName = this.getPackageName(projectKey);
		
		List<String> paths = this.I18nFiles(metaFactory.getSolutionPath() + File.separator + "i18n");
		
		LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> map = new LinkedHashMap<>();
		
		this.getI18n(paths, map);
		// The solution-level class is written even when no XML files were found, which gives an
		// I18nStrings class with no constants.
		this.genI18n(packageName, map, entityFiles);
		
		for (MetaProjectProfile metaProjectProfile : metaSolution.getProjectCollection()) {
			projectKey = metaProjectProfile.getKey();
			packageName = this.getPackageName(projectKey);
			paths = this.I18nFiles(metaFactory.getProjectResolverMap().get(projectKey).getPath("") + File.separator + "i18n");
			
			// Projects without XML files are skipped, so unlike the solution level no empty class
			// is written for them.
			if(paths.size() > 0 ) {
				// A fresh map per project limits each generated class to its own project's
				// entries.
				map = new LinkedHashMap<>();
				this.getI18n(paths, map);
				
				this.genI18n(packageName, map, entityFiles);
			}
			
		}
		
	}
	
	private void getI18n(List<String> paths, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> map) throws Throwable {
		for (String path : paths) {
			File file = new File(path);
			//zh-CN
			String lang = file.getName().substring(file.getName().indexOf('-') + 1, file.getName().indexOf('.'));
			
			// try-with-resources closes each file's stream even if parsing throws.
			try (InputStream in = Files.newInputStream(Paths.get(path))) {
				this.getI18n(in, map, lang);
			}
		}
	}
	
	private void getI18n(InputStream in, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> map, String lang) throws Throwable {
		
		// Walks the root, then each section element, then each entry element. An entry is read
		// either in nested-element form or in attribute form, and the result is merged into the
		// shared map.
		Document document = DomHelper.createDocument(in);
		
		Element rootElement = document.getDocumentElement();
		
		NodeList childNodes = rootElement.getChildNodes();
		
		int size = childNodes.getLength();
		
		for(int i=0;i<size;i++) {
			Node childNode = childNodes.item(i);
			if(childNode instanceof Element) {
				Element childElement = (Element)childNode;
				NodeList sectionChildNodes = childElement.getChildNodes();
				int sectionSize = sectionChildNodes.getLength(); 
				for(int j=0;j<sectionSize;j++) {
					Node sectionChildNode = sectionChildNodes.item(j);
					if(sectionChildNode instanceof Element) {
						Element sectionChildElement = (Element)sectionChildNode;
						NodeList childSectionChildNodes = sectionChildElement.getChildNodes();
						//<String><EntityKey>test</EntityKey><EntityName>test</EntityName><Key>testdd</Key><Value>ddd</Value></String>,才进行处理
						String entityKeyValue = null;
						String keyValue = null;
						String value = null;
						// An entry with exactly seven child nodes, text nodes counted, is read in
						// nested-element form. Its EntityKey, Key and Value children supply the
						// three parts, blank ones stay null, and other tags are ignored.
						if(childSectionChildNodes.getLength() == 7) {
							for(int k=0,length = childSectionChildNodes.getLength();k<length;k++) {
								Node childSectionChildNode = childSectionChildNodes.item(k);
								if(childSectionChildNode instanceof Element) {
									Element childSectionChildElement = (Element)childSectionChildNode;
									String content = childSectionChildElement.getTextContent();
									
									if(!StringUtil.isBlankOrNull(content)) {
										content = this.escape(content);
										if("EntityKey".equals(childSectionChildElement.getTagName())) {
											entityKeyValue = content;
										}
										
										if("Key".equals(childSectionChildElement.getTagName())) {
											keyValue = content;
										}
										
										if("Value".equals(childSectionChildElement.getTagName())) {
											value = content;
										}
									}
								}
							}
							// An entry that lacks any of the three parts is dropped without error.
							if(entityKeyValue!=null && keyValue!=null && value!=null) {
								String finalKeyValue = keyValue;
								String finalValue = value;
								// The first time an entity key is seen, its language map is
								// created holding just this entry.
								if(map.get(entityKeyValue)==null) {
									map.put(entityKeyValue, new LinkedHashMap<String, LinkedHashMap<String, String>>() {
										{
											this.put(lang, new LinkedHashMap<String, String>() {
												{
													this.put(finalKeyValue, finalValue);
												}
											});
										}
									});
								} else {
									String finalEntityKeyValue = entityKeyValue;
									
									// Every entry already held under this entity key, in any
									// language, must use the same entry key. For example,
									// EntityKey A with Key k1 in zh-CN and Key k2 in en-US throws
									// here.
									map.get(entityKeyValue).forEach((k, v) -> {
										v.forEach((k1, v1) -> {
											if(!k1.equals(finalKeyValue)) {
												throw new RuntimeException("词条：" + finalKeyValue + " 的EntityKey：" + finalEntityKeyValue + "与词条：" + k1 + "重复");
											}
										});
									});
									
									// The language's inner map is replaced, not merged, so when
									// the same entity key repeats in the same language only the
									// last value is kept.
									map.get(entityKeyValue).put(lang, new LinkedHashMap<String, String>() {
												{
													this.put(finalKeyValue, finalValue);
												}
											});
								}
							}
							// Nested-form entries never fall through to the attribute form below.
							continue;
						}
						
						// Otherwise the entry's whole text is the value. Only sections tagged
						// Strings are read, and they take EntityKey and Key from the entry's
						// attributes.
						String content = sectionChildElement.getTextContent();
						if(!StringUtil.isBlankOrNull(content)) {
							content = this.escape(content);
							
							if("Strings".equals(childElement.getTagName())) {
								entityKeyValue = sectionChildElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
								entityKeyValue = this.escape(entityKeyValue);
								
								keyValue = sectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();
								keyValue = this.escape(keyValue);
								
								value = content;
								
								// The same merge rules as the nested form apply from here: one
								// entry key per entity key, and the last value per language wins.
								if(entityKeyValue!=null && keyValue!=null && value!=null) {
									String finalKeyValue = keyValue;
									String finalValue = value;
									if(map.get(entityKeyValue)==null) {
										map.put(entityKeyValue, new LinkedHashMap<String, LinkedHashMap<String, String>>() {
											{
												this.put(lang, new LinkedHashMap<String, String>() {
													{
														this.put(finalKeyValue, finalValue);
													}
												});
											}
										});
									}
									else {
										
										String finalEntityKeyValue = entityKeyValue;
										map.get(entityKeyValue).forEach((k, v) -> {
											v.forEach((k1, v1) -> {
												if(!k1.equals(finalKeyValue)) {
													throw new RuntimeException("词条：" + finalKeyValue + " 的EntityKey：" + finalEntityKeyValue + "与词条：" + k1 + " 重复");
												}
											});
										});
										
										map.get(entityKeyValue).put(lang, new LinkedHashMap<String, String>() {
											{
												this.put(finalKeyValue, finalValue);
											}
										});
									}
								}
								
							}
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds the class body with one constant per entity key. The constant is named by the entity
	 * key, set to its shared entry key, and carries a Javadoc that lists the en-US text.
	 */
	private void genI18n(String packageName, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> map, EntityFiles entityFiles) throws Throwable {
		StringBuilder sb = new StringBuilder(1024 * 64);
		
		StringBuilderUtils.addClassJavaDoc(sb, true);
		
		StringBuilderUtils.append(sb, "public class I18nStrings {\n");
		
		// This is a one-element array because the lambdas below can only capture effectively final
		// locals. It ends up holding the last entry key seen, which the duplicate check makes the
		// same for every language.
		final String[] key = new String[1];
		
		map.forEach((entityKey, v) -> {
			StringBuilderUtils.append(sb, "\n");
			StringBuilderUtils.append1(sb, "/**\n");
			v.forEach((lang, m1) -> {
				m1.forEach((k1, v1) -> {
					key[0] = k1;
					// Only en-US text is listed, and other languages add no Javadoc line.
					if("en-US".equals(lang)) {
						StringBuilderUtils.append1(sb, " * ", entityKey + "_" + lang + " " + v1 + "<br>\n");
					}
				});
			});
			StringBuilderUtils.append1(sb, " * ", entityKey + "_zh-CN " + key[0] + "\n");
			StringBuilderUtils.append1(sb, " */\n");
			// For entity Foo with entry key hello and en-US text Hello, this emits the Javadoc
			// lines Foo_en-US Hello<br> and Foo_zh-CN hello, then public static final String Foo =
			// "hello";. The entity key is used as the field name as it stands.
			StringBuilderUtils.append1(sb, "public static final String " + entityKey + " = \"" + key[0] + "\";\n");
		});
		
		StringBuilderUtils.append(sb, "}\n");
		
		this.saveJava(packageName, sb, entityFiles);
		
	}
	
	private File saveJava(String packageName, StringBuilder sb, EntityFiles entityFiles) throws Throwable {
		// The output folder comes from the metaFactory field, so this relies on the public genI18n
		// having set it.
		String parent = GenEntityFileUtils.getEntityFilePath(this.metaFactory, packageName);
		
		File file = new File(parent + File.separator + "I18nStrings.java");
		
		StringBuilder result = new StringBuilder(1024 * 64);
		
		// The header and package line go before the body, which already starts with the class
		// Javadoc.
		StringBuilderUtils.append(result, GenEntityConstants.AutoGenFileHeaderWithTime, "\n");
		StringBuilderUtils.append(result, "package ", packageName, ";\n");
		StringBuilderUtils.append(result, "\n");
		StringBuilderUtils.append(result, sb);
		
		entityFiles.saveFile(file, result.toString());
		
		return file;
	}
	
	/**
	 * Only the folder's direct children are listed, without recursion, and the .xml suffix match
	 * is case-sensitive.
	 */
	private List<String> I18nFiles(String path) {
		File file = new File(path);
		
		List<String> paths = new ArrayList<>();
		
		File[] files = file.listFiles();
		
		// listFiles gives null when the path is not a directory or cannot be read, so a missing
		// i18n folder yields an empty list.
		if(files==null) return paths;
		
		for(File f : files) {
			if(f.getPath().endsWith(".xml")) {
				paths.add(f.getPath());
			}
		}
		return paths;
	}
	
	/**
	 * An empty key gives com.vellelia.erp.billentity.i18n, and fi gives
	 * com.vellelia.erp.billentity.i18n.fi.
	 */
	private String getPackageName(String projectKey) {
		if("".equals(projectKey)) {
			return "com.vellelia.erp.billentity" + ".i18n";
		}
		return "com.vellelia.erp.billentity" + ".i18n" + "." + projectKey;
	}
	
	/**
	 * Prepares text for a Java string literal. Backslashes are doubled before quotes are escaped,
	 * because in the other order the backslash added before each quote would be doubled too. For
	 * example, a"b\c becomes a\"b\\c.
	 */
	private String escape(String content) {
		//替换\为\\
		content = content.replaceAll("\\\\", "\\\\\\\\");
		
		//替换"为\"
		content = content.replaceAll("\"", "\\\\\"");
		
		return content;
	}
	
}
