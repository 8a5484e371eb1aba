/*
 * Scans every project's i18n folders, plus the core i18n files under the solution root, for
 * multilingual XML entries whose value is empty or contains "翻译". It fills each such entry through
 * the Baidu translation call and rewrites only the files that changed. getFindTranslation drives
 * the walk: listFiles gathers the paths, each file is parsed with DomHelper, and
 * executiveTranslation is called for every second-level element of the root. executiveTranslation
 * reports a change through the static save flag, which getFindTranslation clears before each file
 * and checks afterwards, so runs must not overlap across threads. translateText and postHttp form
 * a separate path to a Google endpoint that this walk does not call.
 */
package com.vellelia.erp.tool.Multilingual;

import com.alibaba.fastjson.JSONArray;
import com.vellelia.erp.i18n.baiduTranslate.BaiduTranslate;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.env.Env;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FindTranslation {

	public static HashMap<Object, ArrayList<String>> fileProjectPath = new HashMap<>();

	/**
	 * Endpoint used by translateText; the system property erp.translate.google.url overrides the
	 * default.
	 */
	private static final String PATH = System.getProperty("erp.translate.google.url", "https://translate.googleapis.com/translate_a/single"); // 路径
	private static final String CLIENT = "gtx"; // 不修改
	private static final String USER_AGENT = "Mozilla/5.0"; // 不修改
	private static int count = 0;
	/**
	 * Set by executiveTranslation whenever an entry is changed; it decides whether the current
	 * file is written back.
	 */
	private static boolean save = false;
	/**
	 * Maps the locale suffix of a file name to the language code passed to the translation call,
	 * so strings-ja-JP.xml gives ja-JP and then jp; a suffix that is not listed gives a null code.
	 */
	private static final Map<String, String> LANGUAGE_MAP = new HashMap<String, String>() {

		{
			put("zh-CN", "zh");
			put("zh-CHT", "cht");
			put("en-US", "en");
			put("ru-RU", "ru");
			put("ja-JP", "jp");
			put("fr-FR", "fra");
			put("es-ES", "spa");
			put("pt-PT", "pt");
			put("de-DE", "de");
			put("ar-AE", "ara");
			put("ko-KR", "kor");
		}
	};

	/**
	 * Loads the solution named by the program arguments and runs the translation pass over it.
	 */
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory factory = MetaUtils.loadSolution(solutionPath);
		getFindTranslation(factory);

	}

	/***
	 * 查找多语言文件中待翻译的词条并翻译，返回被修改的文件路径
	 * 
	 * @throws Throwable
	 */
	public static String getFindTranslation(IMetaFactory factory) throws Throwable {
		// Collects each saved file path followed by a space, for example "a.xml b.xml ".
		String result = "";
		List<String> projectKeys = factory.getProjectKeys();
		// The empty key makes the loop also scan the solution root itself, where listFiles keeps
		// only files under a core folder's i18n tree.
		projectKeys.add("");

		for (String projectKey : projectKeys) {
			File folder = new File(factory.getSolutionPath() + File.separator + projectKey);

			ArrayList<String> fileList = new ArrayList<String>();
			listFiles(projectKey, folder, fileList);
			for (String filePath : fileList) {
				// Cleared per file so that a change in an earlier file does not force this one to
				// be written.
				save = false;

				// For ".../strings-ru-RU.xml" the ".xml" is dropped and the text after "strings-"
				// is kept, giving ru-RU and then ru from LANGUAGE_MAP.
				String langName = StringUtils.substringAfter(StringUtils.substringBeforeLast(filePath, ".xml"),
						"strings-");
				String langCode = LANGUAGE_MAP.get(langName);
				File file = new File(filePath);
				InputStream readIn = Files.newInputStream(file.toPath());
				Document document = DomHelper.createDocument(readIn);
				Element rootpathElement = document.getDocumentElement();
				NodeList pathChildNodes = rootpathElement.getChildNodes();
				try {
					int size = pathChildNodes.getLength();
					// Two levels are walked: the root's children are sections, and each element
					// inside a section is one entry passed to executiveTranslation.
					for (int i = 0; i < size; i++) {
						Node childNode = pathChildNodes.item(i);
						if (childNode instanceof Element) {
							Element childElement = (Element) childNode;
							NodeList SectionChildNodes = childElement.getChildNodes();
							int SectionSize = SectionChildNodes.getLength();
							for (int j = 0; j < SectionSize; j++) {
								Node SectionChildNode = SectionChildNodes.item(j);
								if (SectionChildNode instanceof Element) {
									Element SectionChildElement = (Element) SectionChildNode;
									NodeList childSectionChildNodes = SectionChildElement.getChildNodes();
									executiveTranslation(document, childSectionChildNodes, SectionChildElement,
											projectKey, langCode);
								}
							}
						}
					}

				} catch (Exception e) {
					// A failure ends the processing of this file only; the remaining files are
					// still handled.
					e.printStackTrace();
				} finally {
					// Runs even after an exception, so entries changed before the failure are
					// still written.
					if (save) {
						result += filePath + " ";
						DomHelper.writeDocumentToFile(document, filePath);
					}

				}
			}

		}

		return result;
	}

	/***
	 * 执行翻译方法
	 * 
	 * @throws Throwable
	 */
	private static void executiveTranslation(Document document, NodeList childSectionChildNodes,
			Element SectionChildElement, String projectKey, String langCode) throws Throwable {
		String entityKey = "";
		String value = "";
		// Exactly seven child nodes select the layout with EntityKey, Key and Value child
		// elements; any other count is read as EntityKey and Key attributes, with the value as the
		// element's text.
		if (childSectionChildNodes.getLength() == 7) {
			String key = "";

			int childSize = childSectionChildNodes.getLength();
			// Key is captured as the elements are visited, so the translation of Value uses the
			// key only when the Key element comes before Value.
			for (int k = 0; k < childSize; k++) {
				Node childSectionChildNode = childSectionChildNodes.item(k);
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
						// Only empty values, or values containing "翻译" such as the placeholder
						// 待翻译词条, are translated; any other value is left alone, so a rerun picks
						// up entries that earlier fell back to the placeholder.
						if (!content.contains("翻译") && !content.isEmpty()) {
							continue;
						}

						// The source text is the key, not the old value; the call is tried up to
						// three times while it returns blank, and the placeholder is stored after
						// that.
						value = BaiduTranslate.getTransResult(new Env(), key, "auto", langCode);
						if (StringUtil.isBlankOrNull(value)) {
							value = BaiduTranslate.getTransResult(new Env(), key, "auto", langCode);
							if (StringUtil.isBlankOrNull(value)) {
								value = BaiduTranslate.getTransResult(new Env(), key, "auto", langCode);
								if (StringUtil.isBlankOrNull(value)) {
									value = "待翻译词条";
								}
							}
						}
						if (StringUtils.isNotEmpty(value)) {

							// The old Value element is removed, and a new one wrapping the result
							// in CDATA is appended at the end of the entry.
							SectionChildElement.removeChild(childSectionChildElement);
							Element element = document.createElement("Value");
							CDATASection cdata = document.createCDATASection(value);
							element.appendChild(cdata);
							SectionChildElement.appendChild(element);

							System.out.println("在" + projectKey + "工程下取到待翻译词条 ENTITYKEY: " + entityKey + " KEY: " + key
									+ " VALUE: " + content + " 翻译语言：" + langCode + " 结果：" + value);

							save = true;
						}
					}
				}
			}
		} else {
			// In the attribute layout, the entry element must carry EntityKey and Key attributes,
			// and its whole text content is the current value.
			entityKey = SectionChildElement.getAttributes().getNamedItem("EntityKey").getNodeValue();
			String key = SectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();
			String textValue = SectionChildElement.getTextContent();

			if (!textValue.contains("翻译") && !textValue.isEmpty()) {
				return;
			}

			// Uses the same three attempts and placeholder fallback as the element layout.
			value = BaiduTranslate.getTransResult(new Env(), key, "auto", langCode);
			if (StringUtil.isBlankOrNull(value)) {
				value = BaiduTranslate.getTransResult(new Env(), key, "auto", langCode);
				if (StringUtil.isBlankOrNull(value)) {
					value = BaiduTranslate.getTransResult(new Env(), key, "auto", langCode);
					if (StringUtil.isBlankOrNull(value)) {
						value = "待翻译词条";
					}
				}
			}
			if (StringUtils.isNotEmpty(value)) {
				System.out.println("在" + projectKey + "工程下取到待翻译词条 ENTITYKEY: " + entityKey + " KEY: " + key + " VALUE: "
						+ textValue + " 翻译语言：" + langCode + " 结果：" + value);
				// setTextContent replaces all existing child content with plain text.
				SectionChildElement.setTextContent(value);

				save = true;
			}

		}
	}

	public static String translateText(String text, String sourceLang, String targetLang) throws Exception {
		// Waits one second before every request, so each call takes at least that long.
		Thread.sleep(1000);
		String retStr = "";
		// The form fields are client, source language sl, target language tl, dt=t and the text q.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("client", CLIENT));
		nvps.add(new BasicNameValuePair("sl", sourceLang));
		nvps.add(new BasicNameValuePair("tl", targetLang));
		nvps.add(new BasicNameValuePair("dt", "t"));
		nvps.add(new BasicNameValuePair("q", text));
		String resp = postHttp(PATH, nvps);

		// postHttp returns null on an I/O failure, so the placeholder is returned in that case.
		if (resp == null) {
			retStr = "待翻译词条";
			return retStr;
		}
		JSONArray jsonObject = JSONArray.parseArray(resp);
		// The first element of the response holds one array per translated segment, and the first
		// string of each is appended; segments [["Hello",...],[" world",...]] give "Hello world".
		for (Iterator<Object> iterator = jsonObject.getJSONArray(0).iterator(); iterator.hasNext();) {
			JSONArray translated = (JSONArray) iterator.next();
			retStr += translated.getString(0);
		}

		return retStr;
	}

	/**
	 * Posts the pairs as a UTF-8 form and returns the response body, or null if an IOException
	 * occurs; the response and the client are closed in every case.
	 */
	private static String postHttp(String url, List<NameValuePair> nvps) {
		String responseStr = null;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("User-Agent", USER_AGENT);
		CloseableHttpResponse response = null;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, Charset.forName("UTF-8")));
			response = httpclient.execute(httpPost);
			HttpEntity entity2 = response.getEntity();// 获取的返回的实体
			responseStr = EntityUtils.toString(entity2);
			EntityUtils.consume(entity2);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpclient != null) {
				try {
					httpclient.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return responseStr;
	}

	/**
	 * 通过递归收集某一路径下的多语言文件
	 */
	public static void listFiles(String projectKey, File folder, List<String> fileList) {
		// File.listFiles returns null when the folder is missing or unreadable, which leaves
		// fileList unchanged.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					listFiles(projectKey, file, fileList);
				} else if (projectKey.isEmpty()
						&& StringUtils.substringBefore(file.getAbsolutePath(), "i18n").endsWith("core" + File.separatorChar)) {
					fileList.add(file.getAbsolutePath());
				} else if (!projectKey.isEmpty() && file.getAbsolutePath().contains("i18n")) {
					fileList.add(file.getAbsolutePath());
				}
			}
		}
	}

}
