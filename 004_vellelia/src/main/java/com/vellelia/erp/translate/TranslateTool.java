/*
 * Adds or updates translated string entries in a set of per-language XML resource files. batchInit
 * sets the folder, which sits under the working directory, and queues the entries to add.
 * readTranslated then loads every file into the shared translated map. For each queued entry, main
 * checks that its preceding key exists in every file and translates the Chinese text into each
 * target language with Youdao, falling back to Baidu. writeTranslated then inserts or rewrites the
 * entry in each file. The static fields carry state between these calls, so batchInit must run
 * before readTranslated, and readTranslated must run before checkPreEntityExist and
 * writeTranslated.
 */
package com.vellelia.erp.translate;

import com.vellelia.erp.i18n.baiduTranslate.BaiduTranslate;
import com.vellelia.erp.i18n.youdaoTranslate.YoudaoTranslate;
import com.vellelia.yigo.common.dom.DomHelper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TranslateTool {
	/**
	 * File names are built as prefix + file key + postfix, e.g. "strings-" + "ja-JP" + ".xml"
	 * gives strings-ja-JP.xml.
	 */
	public static final String prefix = "strings-";
	public static final String postfix = ".xml";

	/**
	 * Maps each file key to the language code under which main stores that file's translation;
	 * each value must equal an entry of language, or writeTranslated looks up a missing result.
	 */
	private static Map<String, String> languageField = new LinkedHashMap<>();
	/**
	 * Target codes sent to Youdao, in order; each becomes a key of the per-entry result map.
	 */
	private static List<String> language = new LinkedList<>();


	static {
		languageField.put("ar-AE", "ar");
		languageField.put("de-DE", "de");
		languageField.put("en-US", "en");
		languageField.put("es-ES", "es");
		languageField.put("fr-FR", "fr");
		languageField.put("ja-JP", "ja");
		languageField.put("pt-PT", "pt");
		languageField.put("ru-RU", "ru");
		languageField.put("zh-CHT", "zh-CHT");
		languageField.put("ko-KR", "kor");

		language.add("ar");
		language.add("de");
		language.add("en");
		language.add("es");
		language.add("fr");
		language.add("ja");
		language.add("pt");
		language.add("ru");
		language.add("zh-CHT");
		language.add("kor");
	}

	/**
	 * File key to (entity key to parsed entry); filled by readTranslated and extended by
	 * writeTranslated after each write.
	 */
	static Map<String, Map<String, TranslateObject>> translated = new LinkedHashMap<>();
	static List<TranslateModifyObject> list = new LinkedList<>();
	private static String filepath;
	/**
	 * Copies of the entry being processed, read by checkPreEntityExist, which takes no arguments.
	 */
	private static String preEntityKey;
	private static String translateEntityKey;
	private static String translateWord;

	public static void batchInit() {
		String userDir = System.getProperty("user.dir");
		// Backslash separators, with a trailing one, because file names are appended directly to
		// this folder.
		filepath = userDir + "\\bokeerp\\erp-business\\solutions\\erp-solution-core\\basisconfig\\i18n\\";

		// Each entry names an existing key, then the new key to place after it, then the Chinese
		// source text.
		list.add(new TranslateModifyObject("TRansRequestFormula0016", "TRansRequestFormula0017", "WebService地址配置错误，请检查！"));
		list.add(new TranslateModifyObject("TRansRequestFormula0017", "TRansRequestFormula0018", "主域WebService地址配置错误，请检查！"));

	}

	public static void main(String[] args) throws Throwable {
		batchInit();
		// Must load before the loop, since checkPreEntityExist and writeTranslated read the
		// translated map.
		readTranslated();

		for (TranslateModifyObject translateModifyObject : list) {
			preEntityKey = translateModifyObject.preEntityKey;
			translateEntityKey = translateModifyObject.translateEntityKey;
			translateWord = translateModifyObject.translateWord;
			checkPreEntityExist();

			Map<String, String> result = new LinkedHashMap<>();
			for (String lang : language) {
				// The source language is always simplified Chinese; one request is made per target
				// language.
				String transResult = YoudaoTranslate.getTransResult(translateWord, "zh-CHS", lang);
				// Fall back to Baidu when Youdao returns the placeholder text
				if (transResult.equalsIgnoreCase("待翻译词条")) {
					// Converts to Baidu's codes, e.g. "ja" becomes "jp" and "fr" becomes "fra".
					String tempLang = youdao2baidu(lang);
					transResult = BaiduTranslate.getTransResult(null, translateWord, "zh", tempLang);
				}
				result.put(lang, transResult);
			}

			writeTranslated(result, preEntityKey, translateEntityKey, translateWord);
			System.out.println(translateWord + "\t" + "翻译成功！");
		}

		// Reloads so that translated reflects the files as written.
		readTranslated();
	}

	private static void checkPreEntityExist() {
		// The exception is thrown inside the lambda and escapes forEach, so the first file lacking
		// preEntityKey stops main before this entry is translated or written; entries already
		// processed stay written.
		translated.forEach((key, value) -> {
			if (value.containsKey(preEntityKey)) {

			} else {
				throw new IllegalArgumentException(
						String.format("\n前一个词条(%s)在文件中不存在，请检查路径是否正确！\n%s\n", preEntityKey, filepath + prefix + key + postfix));
			}
		});
	}

	/**
	 * Rewrites every language file, placing the entry's translation after preEntityKey, or
	 * updating translateEntityKey if it is met first, then records it in translated.
	 */
	public static void writeTranslated(Map<String, String> result, String preEntityKey, String translateEntityKey,
									   String translateWord) throws Exception {
		for (Map.Entry<String, String> stringStringEntry : languageField.entrySet()) {
			String fileKey = stringStringEntry.getKey();
			String langKey = stringStringEntry.getValue();

			String filePath = filepath + prefix + fileKey + postfix;
			File file = new File(filePath);
			InputStream in = Files.newInputStream(file.toPath());
			Document document = DomHelper.createDocument(in);

			Element rootElement = document.getDocumentElement();
			NodeList childNodes = rootElement.getChildNodes();
			String entityKey = "";
			// The file's language code selects the translation, e.g. file key "ko-KR" takes result
			// "kor".
			String value = result.get(langKey);
			// The labeled block lets a match deep inside the nested loops end the search for this
			// file at once.
			outer:
			{
				for (int i1 = 0, size = childNodes.getLength(); i1 < size; i1++) {

					Node childNode = childNodes.item(i1);
					if (childNode instanceof Element) {
						Element childElement = (Element) childNode;
						NodeList sectionChildNodes = childElement.getChildNodes();
						for (int j = 0, s_size = sectionChildNodes.getLength(); j < s_size; j++) {
							Node sectionChildNode = sectionChildNodes.item(j);
							if (sectionChildNode instanceof Element == false) {
								continue;
							}
							Element sectionChildElement = (Element) sectionChildNode;

							// Entries with child elements instead of attributes
							if (sectionChildElement.getChildNodes().getLength() == 7) {
								for (int k = 0, child_size = sectionChildElement.getChildNodes().getLength(); k < child_size; k++) {
									Node childSectionChildNode = sectionChildElement.getChildNodes().item(k);
									if (childSectionChildNode instanceof Element) {
										Element childSectionChildElement = (Element) childSectionChildNode;

										String content = childSectionChildElement.getTextContent();
										if ("EntityKey".equals(childSectionChildElement.getTagName())) {
											entityKey = content;
										}
										// Whichever of translateEntityKey and preEntityKey is met
										// first in document order decides: either that entry is
										// rewritten in place, or a new attribute-style String
										// element is inserted after it.
										if (entityKey.equals(translateEntityKey)) {
											sectionChildElement.setAttribute("Key", translateWord);
											// setTextContent removes all of the element's
											// children, so a nested entry becomes a plain text
											// element carrying the Key attribute.
											sectionChildElement.setTextContent(value);
											break outer;
										} else if (entityKey.equals(preEntityKey)) {
											Element newEle = document.createElement("String");
											newEle.setAttribute("EntityKey", translateEntityKey);
											newEle.setAttribute("Key", translateWord);
											newEle.setTextContent(value);

											Node nextSibling = sectionChildElement.getNextSibling();
											// When the matched entry is the last node, nextSibling
											// is null and insertBefore appends the new element at
											// the end of the section.
											childElement.insertBefore(newEle, nextSibling);
											break outer;
										}
									}
								}
							} else {
								// getNamedItem returns null when the attribute is absent, so an
								// element without EntityKey ends in a NullPointerException here.
								entityKey = sectionChildElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
								if (entityKey.equals(translateEntityKey)) {
									sectionChildElement.setAttribute("Key", translateWord);
									sectionChildElement.setTextContent(value);
									break outer;
								} else if (entityKey.equals(preEntityKey)) {
									Element newEle = document.createElement("String");
									newEle.setAttribute("EntityKey", translateEntityKey);
									newEle.setAttribute("Key", translateWord);
									newEle.setTextContent(value);

									Node nextSibling = sectionChildElement.getNextSibling();
									childElement.insertBefore(newEle, nextSibling);
									break outer;
								}
							}
						}
					}
				}
			}
			// The document is rewritten even when neither key was found; its content is then
			// unchanged.
			DomHelper.writeDocumentToFile(document, filePath);
			in.close();
			// Relies on readTranslated having created the map for fileKey; otherwise get returns
			// null.
			translated.get(fileKey).put(translateEntityKey,
					new TranslateObject(translateEntityKey, translateWord, value));
		}

	}

	/**
	 * Parses every language file into translated, storing each entry under its entity key and
	 * replacing earlier entries with the same key.
	 */
	public static void readTranslated() throws Exception {
		for (Map.Entry<String, String> stringStringEntry : languageField.entrySet()) {
			String fileKey = stringStringEntry.getKey();
			String filePath = filepath + prefix + fileKey + postfix;

			// getOrDefault followed by put keeps an existing map, so repeated calls merge into it
			// instead of starting empty.
			Map<String, TranslateObject> entities = translated.getOrDefault(fileKey, new LinkedHashMap<>());
			translated.put(fileKey, entities);

			File file = new File(filePath);
			InputStream in = Files.newInputStream(file.toPath());
			Document document = DomHelper.createDocument(in);

			Element rootElement = document.getDocumentElement();
			NodeList childNodes = rootElement.getChildNodes();
			String entityKey = "";
			String key = "";
			String value = "";
			for (int i = 0, size = childNodes.getLength(); i < size; i++) {
				Node childNode = childNodes.item(i);
				if (childNode instanceof Element) {
					Element childElement = (Element) childNode;
					NodeList sectionChildNodes = childElement.getChildNodes();
					for (int j = 0, s_size = sectionChildNodes.getLength(); j < s_size; j++) {
						Node sectionChildNode = sectionChildNodes.item(j);
						if (sectionChildNode instanceof Element) {
							Element sectionChildElement = (Element) sectionChildNode;
							// Elements with 5 or 7 child nodes are read from EntityKey, Key and
							// Value child elements; other elements are read from attributes and
							// text.
							if (sectionChildElement.getChildNodes().getLength() == 5
									|| sectionChildElement.getChildNodes().getLength() == 7) {
								for (int k = 0, child_size = sectionChildElement.getChildNodes().getLength(); k < child_size; k++) {
									Node childSectionChildNode = sectionChildElement.getChildNodes().item(k);
									if (childSectionChildNode instanceof Element) {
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
								}
								// A nested entry is stored only when all three parts are
								// non-empty.
								if (!entityKey.isEmpty() && !key.isEmpty() && !value.isEmpty()) {
									String finalKey = key;
									String finalValue = value;
									entities.put(entityKey, new TranslateObject(entityKey, finalKey, finalValue));
								}
							} else {
								value = sectionChildElement.getTextContent();

								entityKey = sectionChildElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
								key = sectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();
								// Entries with an empty entity key, key or text are reported on
								// stderr and skipped.
								if (entityKey.isEmpty() || key.isEmpty() || value.isEmpty()) {
									System.err.println("文件中 " + filePath + " 存在错误的配置 " + entityKey);
								} else {
									String finalValue1 = value;
									String finalKey1 = key;
									entities.put(entityKey, new TranslateObject(entityKey, finalKey1, finalValue1));
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Maps Baidu language codes to Youdao ones, e.g. "jp" to "ja" and "ara" to "ar"; codes not
	 * listed give the empty string.
	 */
	private static String baidu2youdao(String lang) {
		String newLang = "";
		if (lang.equalsIgnoreCase("zh")) {
			newLang = "zh-CHS";
		} else if (lang.equalsIgnoreCase("cht")) {
			newLang = "zh-CHT";
		} else if (lang.equalsIgnoreCase("en")) {
			newLang = "en";
		} else if (lang.equalsIgnoreCase("ru")) {
			newLang = "ru";
		} else if (lang.equalsIgnoreCase("jp")) {
			newLang = "ja";
		} else if (lang.equalsIgnoreCase("fra")) {
			newLang = "fr";
		} else if (lang.equalsIgnoreCase("spa")) {
			newLang = "es";
		} else if (lang.equalsIgnoreCase("pt")) {
			newLang = "pt";
		} else if (lang.equalsIgnoreCase("de")) {
			newLang = "de";
		} else if (lang.equalsIgnoreCase("ara")) {
			newLang = "ar";
		} else if (lang.equalsIgnoreCase("kor")) {
			newLang = "kor";
		}
		return newLang;
	}

	/**
	 * Maps Youdao language codes to Baidu ones; codes not listed give the empty string, which is
	 * then passed to Baidu as the target.
	 */
	private static String youdao2baidu(String lang) {
		String newLang = "";
		if (lang.equalsIgnoreCase("zh-CHS")) {
			newLang = "zh";
		} else if (lang.equalsIgnoreCase("zh-CHT")) {
			newLang = "cht";
		} else if (lang.equalsIgnoreCase("en")) {
			newLang = "en";
		} else if (lang.equalsIgnoreCase("ru")) {
			newLang = "ru";
		} else if (lang.equalsIgnoreCase("ja")) {
			newLang = "jp";
		} else if (lang.equalsIgnoreCase("fr")) {
			newLang = "fra";
		} else if (lang.equalsIgnoreCase("es")) {
			newLang = "spa";
		} else if (lang.equalsIgnoreCase("pt")) {
			newLang = "pt";
		} else if (lang.equalsIgnoreCase("de")) {
			newLang = "de";
		} else if (lang.equalsIgnoreCase("ar")) {
			newLang = "ara";
		} else if (lang.equalsIgnoreCase("ko")) {
			newLang = "ko";
		}
		return newLang;
	}
}
