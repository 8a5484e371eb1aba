/*
 * Fills in multilingual Name values in each project's initializeData XML files. Only forms of type
 * 2, 6 or 7 qualify, and only when a non-_T table has a Name column that supports i18n. For each
 * such file, translateInitializeData finds the main-table element and its "<mainTableKey>_Ts"
 * child, then makes two passes over that child's language rows. The first pass replaces
 * placeholder names in non-zh-CN rows with a machine translation of the zh-CN name. The second
 * hands each non-blank zh-CN name to appendChild, which adds rows for configured languages that
 * are missing. LANGUAGE must be filled through getInstance before any lookup, and a changed
 * document is written back over its source file.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.i18n.baiduTranslate.BaiduTranslate;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;
import com.vellelia.yigo.struct.env.Env;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TranslateInitializeData {
	/**
	 * Maps the locale keys found in Lang attributes and in the solution's language config to the
	 * codes passed to the translation call; a locale with no entry gives a null target language.
	 */
	private static final Map<String, String> LANGUAGE = new HashMap<String, String>();

	private static TranslateInitializeData _instance = null;

	/**
	 * Creates the instance on the first call and runs init so that LANGUAGE is populated;
	 * translateInitializeData and appendChild call this only for that side effect.
	 */
	public static TranslateInitializeData getInstance() {
		if (_instance == null) {
			_instance = new TranslateInitializeData();
			_instance.init();
		}
		return _instance;
	}

	private void init() { // 语言翻译对应
		LANGUAGE.put("zh-CN", "zh"); // 中文:zh-CN
		LANGUAGE.put("zh-CHT", "cht"); // 繁体中文:zh-CHT
		LANGUAGE.put("en-US", "en"); // 英语:en-US
		LANGUAGE.put("ru-RU", "ru"); // 俄语:ru-RU
		LANGUAGE.put("ja-JP", "jp"); // 日语:ja-JP
		LANGUAGE.put("fr-FR", "fra"); // 法语:fr-FR
		LANGUAGE.put("es-ES", "spa"); // 西班牙语:es-ES
		LANGUAGE.put("pt-PT", "pt"); // 葡萄牙语:pt-PT
		LANGUAGE.put("de-DE", "de"); // 德语:de-DE
		LANGUAGE.put("ar-AE", "ara"); // 阿拉伯语:ar-AE
		LANGUAGE.put("ko-KR", "kor"); // 韩语:ko-KR
	}

	/**
	 * Uses the first solution path from the program arguments, loads that solution and translates
	 * it; the returned list of changed files is not used.
	 */
	public static void main(String[] args) throws Throwable {
		String srcSolutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		IMetaFactory srcFactory = MetaUtils.loadSolution(srcSolutionPath);
		translateInitializeData(srcFactory);
	}

	/**
	 * Returns the path of each rewritten XML file followed by a space, or an empty string when
	 * nothing changed. A project without an initializeData directory is skipped, because listFiles
	 * returns null for a missing or non-directory path.
	 */
	public static String translateInitializeData(IMetaFactory srcFactory) throws Throwable {
		getInstance(); // 初始化语言对应表
		String f = "";
		List<String> projectKeys = srcFactory.getProjectKeys();
		for (String key : projectKeys) {
			IMetaResolver resolver = srcFactory.getProjectResolverMap().get(key);
			String path = resolver.getPath("");
			String initializeDataPath = path + File.separator + "initializeData" + File.separator;
			File initializeData = new File(initializeDataPath);
			if (initializeData.listFiles() == null) {
				continue;
			}
			for (File xmlFile : initializeData.listFiles()) {

				String filename = xmlFile.getName();
				// Three fixed file names are excluded; any other .xml name, cut at its first
				// ".xml", becomes the form key, e.g. Customer.xml gives the form key Customer.
				if (filename.endsWith(".xml") && !filename.equalsIgnoreCase("primaryKeys.xml")
						&& !filename.equalsIgnoreCase("NoUpdateMetaTables.xml")
						&& !filename.equalsIgnoreCase("V_MultilLangTest.xml")) {
					String formkey = filename.substring(0, filename.indexOf(".xml"));
					String mainTableKey = "";// 主表标识
					MetaForm form = MetaUtils.loadMetaForm(srcFactory, formkey);
					if (form == null) {
						continue;
					}

					int formType = form.getFormType();
					boolean issu = false;// 多语言字段名是否支持多语言
					// Any form type other than 2, 6 or 7 skips the file.
					if (formType == 2 || formType == 7 || formType == 6) {
						MetaForm metaForm = srcFactory.getMetaForm(formkey);
						mainTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
						// 判断该表单有没有Name字段支持多语言
						for (MetaTable metaTable : srcFactory.getMetaForm(formkey).getDataSource().getDataObject()
								.getTableCollection()) {
							if (metaTable.isT()) {
								continue;
							} // 筛选去掉_T子表
							// issu ends up holding the flag of the last non-_T table that has a
							// Name column, because each match overwrites it.
							MetaColumn col = metaTable.get("Name");
							if (col != null) {
								issu = col.isSupportI18n();
							}
						}
					} else {
						continue;
					}
					if (!issu) {
						continue;
					}

					File file = new File(xmlFile.getPath());
					InputStream xmlStream = Files.newInputStream(file.toPath());
					Document document = DomHelper.createDocument(xmlStream);
					Element element = document.getDocumentElement();
					NodeList childNodes = element.getChildNodes();
					int size = childNodes.getLength();
					for (int i = 0; i < size; i++) {
						Node node = childNodes.item(i);
						if (!(node instanceof Element)) {
							continue;
						}
						Element childElement = (Element) node;
						String nodeName = childElement.getTagName();
						// Only the root child tagged with the main table key is descended, and
						// inside it only the child tagged mainTableKey + "_Ts", e.g. main table
						// Customer gives Customer_Ts.
						if (!nodeName.equals(mainTableKey)) {
							continue;
						} // 只解析主表的数据
						NodeList childNodes2 = childElement.getChildNodes();
						int size2 = childNodes2.getLength();
						for (int j = 0; j < size2; j++) {
							Node subTableNode = childNodes2.item(j);
							if (!(subTableNode instanceof Element)) {
								continue;
							}
							Element subTableElement = (Element) subTableNode;
							String subTableNodeName = subTableElement.getTagName();
							if (!subTableNodeName.equals(mainTableKey + "_T" + "s")) {
								continue;
							}
							NodeList lang_T = subTableElement.getChildNodes();// T表字段列表
							// ischange tracks whether this _Ts element was modified. langList
							// collects every Lang value so appendChild can tell which languages
							// are absent. cnName keeps the latest non-blank zh-CN name.
							boolean ischange = false;
							ArrayList<String> langList = new ArrayList<>();
							String cnName = null;
							int size_T = lang_T.getLength();
							for (int m = 0; m < size_T; m++) {
								Node t_Node = lang_T.item(m);
								if (!(t_Node instanceof Element)) {
									continue;
								}
								Element t_Element = (Element) t_Node;
								String name = null;
								boolean cdata = false;
								CDATASection nameData = null;
								NodeList fieldNodes = t_Element.getChildNodes();
								int fieldSize = fieldNodes.getLength();
								// A row stores its name either in a Name child element, where the
								// last CDATA section's text is taken, or in a Name attribute;
								// cdata records which form was found so the write-back targets the
								// same place.
								for (int k = 0; k < fieldSize; k++) {
									Node fieldNode = fieldNodes.item(k);
									if (!(fieldNode instanceof Element)) {
										continue;
									}
									Element fieldElement = (Element) fieldNode;
									String tagName = fieldElement.getTagName();
									if (!tagName.equals("Name")) {
										continue;
									}
									cdata = true;
									NodeList cDataNode = fieldElement.getChildNodes();
									int size1 = cDataNode.getLength();
									for (int l = 0; l < size1; l++) {
										Node i18nNode = cDataNode.item(l);
										if (!(i18nNode instanceof CDATASection)) {
											continue;
										}
										CDATASection name1 = (CDATASection) i18nNode;
										name = name1.getData();
										nameData = name1;
									}
								}
								if (!cdata) {
									name = t_Element.getAttribute("Name");
								}
								String lang = t_Element.getAttribute("Lang");
								langList.add(lang);
								if ("zh-CN".equals(lang) && !StringUtil.isBlankOrNull(name)) {
									cnName = name;
								}
								// 翻译没有翻译的内容
								if (!"zh-CN".equals(lang) && "待翻译".equals(name)) {
									// The translation is attempted up to three times while the
									// result is blank. If all three are blank, the placeholder is
									// written back and the row still counts as changed.
									String zh = BaiduTranslate.getTransResult(new Env(), cnName, "auto",
											LANGUAGE.get(lang));
									if (StringUtil.isBlankOrNull(zh)) {
										zh = BaiduTranslate.getTransResult(new Env(), cnName, "auto",
												LANGUAGE.get(lang));
										if (StringUtil.isBlankOrNull(zh)) {
											zh = BaiduTranslate.getTransResult(new Env(), cnName, "auto",
													LANGUAGE.get(lang));
											if (StringUtil.isBlankOrNull(zh)) {
												zh = "待翻译";
											}
										}
									}
									System.out.println(
											"当前时间：" + ERPDateUtil.getNowTime() + "补充翻译的中文: " + cnName + "语言:" + lang + "结果："+zh);
									// The translation goes where the name was read: the Name child's CDATA or
									// the Name attribute.
									if (cdata) {
										nameData.setData(zh);
									} else {
										t_Element.setAttribute("Name", zh);
									}
									ischange = true;
								}

							}
							// 补充缺少的语言，有改动时输出翻译后的XML文件
							for (int m = 0, size_Tp = lang_T.getLength(); m < size_Tp; m++) {
								Node t_Node = lang_T.item(m);
								if (!(t_Node instanceof Element)) {
									continue;
								}
								Element t_Element = (Element) t_Node;
								String name = null;
								boolean cdata = false;
								NodeList fieldNodes = t_Element.getChildNodes();
								int fieldSize = fieldNodes.getLength();
								for (int k = 0; k < fieldSize; k++) {
									Node fieldNode = fieldNodes.item(k);
									if (!(fieldNode instanceof Element)) {
										continue;
									}
									Element fieldElement = (Element) fieldNode;
									String tagName = fieldElement.getTagName();
									if (!tagName.equals("Name")) {
										continue;
									}
									cdata = true;
									NodeList cDataNode = fieldElement.getChildNodes();
									int size1 = cDataNode.getLength();
									for (int l = 0; l < size1; l++) {
										Node i18nNode = cDataNode.item(l);
										if (!(i18nNode instanceof CDATASection)) {
											continue;
										}
										CDATASection name1 = (CDATASection) i18nNode;
										name = name1.getData();
									}
								}
								if (!cdata) {
									name = t_Element.getAttribute("Name");
								}
								String lang = t_Element.getAttribute("Lang");
								// 只以非空的中文名称为源进行翻译
								if (!"zh-CN".equals(lang) || StringUtil.isBlankOrNull(name)) {
									continue;
								}
								// ischange is passed in and returned so that a change from the
								// first pass or from an earlier zh-CN row is kept.
								ischange = appendChild(srcFactory, document, subTableElement, mainTableKey, name,
										cdata, lang_T, ischange, langList);

							}

							// The whole document is written for each changed _Ts element, so one
							// path can be listed and written more than once.
							if (ischange) {
								f = f + xmlFile.getPath() + " ";
								DomHelper.writeDocumentToFile(document, xmlFile.getPath());
							}
						}
					}
				}
			}
		}
		return f;
	}

	/**
	 * 根据底层语言设置的多少语言进行翻译(判断非中文情况下 源xml是否有中文)
	 */
	public static boolean appendChild(IMetaFactory srcFactory, Document document, Element subTableElement,
			String mainTableKey, String name, boolean cdata, NodeList lang_T, boolean ischange,
			ArrayList<String> langList) throws Throwable {
		// 判断底层所设置的语言
		MetaLangConfig langConfig = srcFactory.getSolution().getLangConfig();
		TranslateInitializeData.getInstance(); // 初始化语言对应表
		// Without a language config nothing is added, and the incoming ischange is returned as is.
		if (langConfig != null) {
			for (MetaLang lang : langConfig) {// 判断源xml文件中缺少语言
				boolean isTrue = true;
				// Only languages whose key is absent from langList get a translation and a new
				// row. langList is not updated here, so a later zh-CN row in the same _Ts element
				// translates the same languages again.
				if (!langList.contains(lang.getKey())) {
					String zh = BaiduTranslate.getTransResult(new Env(), name, "auto", LANGUAGE.get(lang.getKey()));
					if (StringUtil.isBlankOrNull(zh)) {
						zh = BaiduTranslate.getTransResult(new Env(), name, "auto", LANGUAGE.get(lang.getKey()));
						if (StringUtil.isBlankOrNull(zh)) {
							zh = BaiduTranslate.getTransResult(new Env(), name, "auto", LANGUAGE.get(lang.getKey()));
							if (StringUtil.isBlankOrNull(zh)) {
								zh = "待翻译";
							}
						}
					}
					System.out.println(
							"当前时间：" + ERPDateUtil.getNowTime() + "翻译的语言中文: " + name + " 语言:" + lang.getKey()+"翻译结果："+zh);
					// Existing rows are scanned for one with the same Lang and a Name attribute
					// equal to the new text; a match suppresses the append.
					for (int m = 0, size_T = lang_T.getLength(); m < size_T; m++) {
						Node t_Node = lang_T.item(m);
						if (!(t_Node instanceof Element)) {
							continue;
						}
						Element t_Element = (Element) t_Node;
						String name_T = t_Element.getAttribute("Name");
						String lang_T1 = t_Element.getAttribute("Lang");
						if (zh.equals(name_T) && lang.getKey().equals(lang_T1)) {
							isTrue = false;
							break;
						}
					}
					if (isTrue) {
						// The new row copies the storage form of the source row: a Name child
						// holding a CDATA section when cdata is true, otherwise a Name attribute.
						// For main table Customer and language en-US, this appends a Customer_T
						// element with Lang="en-US" to the _Ts element.
						if (cdata) {
							Element contractMNodeLang = document.createElement(mainTableKey + "_T");
							contractMNodeLang.setAttribute("Lang", lang.getKey());
							Element contractMNodeName = document.createElement("Name");
							CDATASection nameNode = document.createCDATASection(zh);
							contractMNodeName.appendChild(nameNode);
							contractMNodeLang.appendChild(contractMNodeName);
							subTableElement.appendChild(contractMNodeLang);
						} else {
							Element contractMNodeLang = document.createElement(mainTableKey + "_T");
							contractMNodeLang.setAttribute("Lang", lang.getKey());
							contractMNodeLang.setAttribute("Name", zh);
							subTableElement.appendChild(contractMNodeLang);
						}
						ischange = true;
					}
				}

			}
		}
		return ischange;
	}
}
