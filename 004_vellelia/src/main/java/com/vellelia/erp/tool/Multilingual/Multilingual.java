/*
 * Finds UI captions in a loaded solution that have no entry yet in the i18n string tables, and
 * appends placeholder entries for them to every language file of the owning project. getEntries
 * drives the run. For each project key, plus the empty key for the core, it gathers captions from
 * common operations, from that project's forms through getEntriesByFormKey and, for the core only,
 * from the entry tree through getMetaEntry; it also lists the project's i18n files through
 * listFiles. Captions found in two or more projects are found by RepeatKey and removed from every
 * project set, and only those containing Chinese characters are handled with the core. getNodes
 * reads each project's en-US table to find keys that already have entries, and as a side effect
 * sets the static entity-key prefix and counter that genTranslated then advances, so getNodes must
 * run for a project before that project's genTranslated calls.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Multilingual {
	
	/**
	 * Command-line entry: resolves the solution path from the arguments, loads its metadata and
	 * runs the whole collect-and-append pass; the returned path is ignored.
	 */
	public static void main(String args[]) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory factory = MetaUtils.loadSolution(solutionPath);
		getEntries(factory);
	}
	
	
	public static String RootNode = "StringTable";
	public static String Node = "Strings";
	public static String[] LanguagePath = new String[] { "ar-AE", "de-DE", "en-US", "es-ES", "fr-FR", "ja-JP",
			"pt-PT", "ru-RU", "zh-CHT", "ko-KR" };
	/**
	 * Tag and attribute names used both when reading existing string tables in getNodes and when
	 * writing new entries in genTranslated.
	 */
	public static String ChildNode = "String";
	public static String Key = "Key";
	public static String Value = "Value";
	public static String EntityKey = "EntityKey";

	public static String ChineseRegex = "[\\u4e00-\\u9fa5]";
	/**
	 * Prefix of generated entity keys, taken by getNodes from the last "UI" entity key it reads;
	 * if a project's table has none, the value left by the previous project stays in effect.
	 */
	public static String EndEntityKey = "";
	/**
	 * Numeric suffix of the last entity key, which genTranslated increments before each new key,
	 * so all language files receive the same entity key for one caption.
	 */
	public static int EndEntityKeyNum = 0;
	/**
	 * Keys seen so far across all projects' en-US tables; it is never cleared, so a key found in
	 * one project's table also suppresses generation for later projects.
	 */
	public static SortedSet<String> PROCESSEDKEY = new TreeSet<>();// 已存在的词条
	/**
	 * Maps each project key to the absolute paths of its i18n files, filled in before any
	 * generation so genTranslated knows which files to write.
	 */
	public static HashMap<Object, ArrayList<String>> fileProjectPath = new HashMap<Object, ArrayList<String>>(); // 每个Project下的i18n路径
	private static final Map<String, String> LANGUAGE_MAP = new HashMap<String, String>() {{
	    put("ar-AE", "ar");      // 阿拉伯语
	    put("de-DE", "de");      // 德语
	    put("en-US", "en");      // 英语
	    put("es-ES", "es");      // 西班牙语
	    put("fr-FR", "fr");      // 法语
	    put("ja-JP", "ja");      // 日语
	    put("pt-PT", "pt");      // 葡萄牙语
	    put("ru-RU", "ru");      // 俄语
	    put("zh-CHT", "zh-CHT"); // 中文（繁体）
	    put("ko-KR", "kor");     // 韩语
	}};

	
	public static String getEntries(IMetaFactory factory) throws Throwable {
		MetaFormList metaFormList = factory.getMetaFormList();
		List<String> projectKeys = factory.getProjectKeys();
		projectKeys.add(""); // ERP提供的都在核心(无projectkey)，需要考虑进来
		Map<String, Set<String>> allKeys = new HashMap<>();
		for (String projectKey : projectKeys) {
			SortedSet<String> keys = new TreeSet<String>();
			MetaCommonDef commonDef = factory.getCommondDef(projectKey);
			// 获取该Project下的i18n路径
			File folder = new File(factory.getSolutionPath() + File.separator + projectKey);
			ArrayList<String> fileList = new ArrayList<>();
			listFiles(projectKey, folder, fileList);
			fileProjectPath.put(projectKey, fileList);
			if (commonDef.getOperationCollection() != null) {
				for (KeyPairMetaObject metaobj : commonDef.getOperationCollection()) {
					if (metaobj instanceof MetaOperationCollection) {
						MetaOperationCollection optCol = (MetaOperationCollection) metaobj;
						keys.add(optCol.getCaption());
						for (KeyPairMetaObject obj : optCol) {
							MetaOperation opt = (MetaOperation) obj;
							keys.add(opt.getCaption());
						}
					} else {
						MetaOperation opt = (MetaOperation) metaobj;
						keys.add(opt.getCaption());
					}
				}
			}
			// Only forms whose project key equals the current key are read, so each form's
			// captions land in exactly one project set.
			for (MetaFormProfile metaFormProfile : metaFormList) {
				if (metaFormProfile.getProject().getKey().equals(projectKey)) {
					getEntriesByFormKey(factory, metaFormProfile.getKey(), keys);
				}
			}
			// Menu entry captions are collected for the core only, from the entry tree registered
			// under the empty key.
			if (projectKey.isEmpty()) {
				SortedSet<String> entryKeys = new TreeSet<String>();
				MetaEntry metaEntry = factory.getEntryList("");
				getMetaEntry(metaEntry, entryKeys);
				for (String key : entryKeys) {
					keys.add(key);
				}

			}
			allKeys.put(projectKey, keys);
		}

		// Shared captions are removed from every project set here, so no project generates them;
		// the core loop further down re-adds only the Chinese ones.
		SortedSet<String> allRepeatKeys = RepeatKey(allKeys);
		for (Entry<String, Set<String>> keys : allKeys.entrySet()) {
			keys.getValue().removeAll(allRepeatKeys);
			String i18nPath;
			// The core's en-US table is read from the solution root's i18n folder, while project
			// tables are read from the project's own i18n folder.
			if (keys.getKey().isEmpty()) {
				i18nPath = factory.getSolutionPath() + "/i18n/strings-en-US.xml";
			} else {
				i18nPath = factory.getSolutionPath() + File.separator + keys.getKey() + "/i18n/strings-en-US.xml";
			}
			File file = new File(i18nPath);
			// A project without an en-US table is skipped entirely, and none of its captions get
			// entries.
			if (!file.exists()) {
				System.out.println("文件不存在");
				continue;
			}
			InputStream in = Files.newInputStream(file.toPath());
			Document document = DomHelper.createDocument(in);
			in.close();
			Element rootElement = document.getDocumentElement();
			NodeList childNodes = rootElement.getChildNodes();

			// 获取已翻译词条
			SortedSet<String> translatedKeys = getNodes(childNodes);
			PROCESSEDKEY.addAll(translatedKeys);

			ArrayList<String> projectPath = fileProjectPath.get(keys.getKey());
			for (String key : keys.getValue()) {
				if (!PROCESSEDKEY.contains(key)) {
					genTranslated(key, projectPath);
				}
			}

			// Shared captions go only to the core files, and only when they contain a Chinese
			// character; shared captions without one are never generated.
			if (keys.getKey().isEmpty()) {
				for (String key : allRepeatKeys) {
					if (!PROCESSEDKEY.contains(key)) {
						if (isContainsChinese(key)) {
							genTranslated(key, projectPath);
						}
					}
				}
			}
		}
		// Returns the working directory joined with "Multilingual"; nothing in this class writes
		// to that path.
		return System.getProperty("user.dir") + File.separator + "Multilingual";
	}

	/**
	 * Appends one placeholder entry for the given key to every file in projectPath, re-parsing and
	 * rewriting each file once per key.
	 */
	private static void genTranslated(String key, ArrayList<String> projectPath) throws Exception {
		EndEntityKeyNum++;
		for (String path : projectPath) {
			// Extracts the locale from the file name, e.g. ".../i18n/strings-de-DE.xml" becomes
			// ".../i18n/strings-de-DE" and then "de-DE".
			String langName = StringUtils.substringAfter(StringUtils.substringBeforeLast(path,".xml"),"strings-");
			String langCode = LANGUAGE_MAP.get(langName);
			// Every language file receives the same Chinese placeholder as the value, marking the
			// entry as still to be translated.
			String value = "待翻译词条";
			File folder = new File(path);
			InputStream readIn = Files.newInputStream(folder.toPath());
			Document pathDocument = DomHelper.createDocument(readIn);
			readIn.close();
			Element rootpathElement = pathDocument.getDocumentElement();
			NodeList pathChildNodes = rootpathElement.getChildNodes();
			// Searches from index 1 for the first element child of the root, which becomes the
			// section the new entry is appended to; if none is found, targetNode ends as the last
			// child.
			Node targetNode = pathChildNodes.item(1);
			for (int i = 1; i < pathChildNodes.getLength(); i++) {
				targetNode = pathChildNodes.item(i);
				if (targetNode instanceof Element) {
					break;
				}
			}
			Element element = pathDocument.createElement(ChildNode);
			// Zero-pads the counter to four digits, e.g. prefix "Core_UI" and counter 43 give
			// "Core_UI_0043"; counters above 9999 simply grow to five digits.
			String entityKey = EndEntityKey + "_" + String.format("%04d", (EndEntityKeyNum));

			// Keys holding XML-special characters are written as child elements wrapped in CDATA,
			// the layout getNodes reads through its 5- or 7-child branch; other keys use
			// attributes plus text content.
			if (key.contains(">") || key.contains("<") || key.contains("'") || key.contains("\"")
					|| key.contains("&")) {
				Element entityKeyElement = pathDocument.createElement(EntityKey);
				Element KeyElement = pathDocument.createElement(Key);
				Element ValueElement = pathDocument.createElement(Value);
				CDATASection entityKeyCdata = pathDocument.createCDATASection(entityKey);
				CDATASection keyCdata = pathDocument.createCDATASection(key);
				CDATASection valueCdata = pathDocument.createCDATASection(value);

				entityKeyElement.appendChild(entityKeyCdata);
				KeyElement.appendChild(keyCdata);
				ValueElement.appendChild(valueCdata);
				element.appendChild(entityKeyElement);
				element.appendChild(KeyElement);
				element.appendChild(ValueElement);

			} else {
				element.setAttribute(EntityKey, entityKey);
				element.setAttribute(Key, key);
				element.setTextContent(value);
			}
			targetNode.appendChild(element);
			// The file is written back right away, so a failure partway through leaves earlier
			// files and keys already changed.
			DomHelper.writeDocumentToFile(pathDocument, path);
			System.out.println("已生成文件：" + path);
		}
	}

	/**
	 * Adds to keys every caption the form shows: operations, the form title, translation screens
	 * for tables, captions of several control types, and grid columns.
	 */
	public static void getEntriesByFormKey(IMetaFactory factory, String formKey, Set<String> keys) throws Throwable {

		MetaForm newMetaForm = factory.getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(newMetaForm);
		Collection<String> fieldKeys = idLookup.getFieldKeys();
		MetaOperationCollection metaOperationCollection = newMetaForm.getOperationCollection();
		/**
		 * 提取表单上的功能按钮的标题
		 */
		if (metaOperationCollection != null) {
			for (KeyPairMetaObject metaobj : metaOperationCollection) {
				if (metaobj instanceof MetaOperationCollection) {
					MetaOperationCollection optCol = (MetaOperationCollection) metaobj;
					keys.add(optCol.getCaption());
					for (KeyPairMetaObject obj : optCol) {
						MetaOperation opt = (MetaOperation) obj;
						keys.add(opt.getCaption());
					}
				} else {
					MetaOperation opt = (MetaOperation) metaobj;
					// Top-level operations are added only when isRefKeyInited is false, while
					// operations nested in a collection are always added.
					if (!opt.isRefKeyInited()) {
						keys.add(opt.getCaption());
					}
				}
			}
		}
		keys.add(newMetaForm.getCaption());
		/**
		 * 提取表单上的数据库的翻译界面
		 */
		if (newMetaForm.getDataSource() != null && newMetaForm.getDataSource().getDataObject() != null) {
			MetaDataObject dataObject = newMetaForm.getDataSource().getDataObject();
			if (dataObject.getTableCollection() != null) {
				for (MetaTable metaTable : dataObject.getTableCollection()) {
					// Only tables for which isT is false and that have at least one column
					// supporting i18n yield a caption, formed by appending a fixed Chinese suffix
					// to the table caption.
					if (!metaTable.isT()) {
						boolean hasI18nColumn = false;
						for (MetaColumn col : metaTable) {
							if (col.isSupportI18n()) {
								hasI18nColumn = true;
								break;
							}
						}
						if (hasI18nColumn) {
							keys.add(metaTable.getCaption() + "翻译界面");
						}
					}
				}
			}
		}
		/**
		 * 提取 页面控件上的标题；panel控件上的标题；
		 */
		for (String fieldKey : fieldKeys) {
			// Each control type below is tested with its own independent instanceof check, so a
			// component matching several types has its caption added once per match; the set
			// removes the duplicates.
			MetaComponent metaComponent = idLookup.getNoFieldComponent(fieldKey);
			if (metaComponent instanceof MetaTabPanel) {
				MetaTabPanel metaTabPanel = (MetaTabPanel) metaComponent;
				for (MetaComponent childMetaComponent : metaTabPanel.getComponentArray()) {
					keys.add(childMetaComponent.getCaption());
				}
			}
			if (metaComponent instanceof MetaButton || metaComponent instanceof MetaRadioButton) {
				keys.add(metaComponent.getCaption());
			}
			if (metaComponent instanceof MetaCheckBox) {
				keys.add(metaComponent.getCaption());
			}
			if (metaComponent instanceof MetaLabel) {
				keys.add(metaComponent.getCaption());
			}
			if (metaComponent instanceof MetaListView) {
				MetaListView metaListView = (MetaListView) metaComponent;
				for (MetaListViewColumn metaListViewColumn : metaListView.getColumnCollection()) {
					keys.add(metaListViewColumn.getCaption());
				}
			}
			if (metaComponent instanceof MetaCheckListBox) {
				MetaCheckListBox metaCheckListBox = (MetaCheckListBox) metaComponent;
				for (MetaDefaultItem metaDefaultItem : metaCheckListBox.getProperties().getItems()) {
					keys.add(metaDefaultItem.getCaption());
				}
			}
			if (metaComponent instanceof MetaComboBox) {
				MetaComboBox metaComboBox = (MetaComboBox) metaComponent;
				for (MetaDefaultItem metaDefaultItem : metaComboBox.getProperties().getItems()) {
					keys.add(metaDefaultItem.getCaption());
				}
			}

		}
		/**
		 * 提取 表格上的字段
		 */
		if (idLookup.getAllFieldKey2MetaGridColumnInfo().size() > 0) {
			// Grid columns are reached through the lookup's field-key map rather than through the
			// components, so column captions are added even when no component was found for that
			// key.
			for (Entry<String, MetaGridColumn> fieldKey2MetaGridColumnInfo : idLookup
					.getAllFieldKey2MetaGridColumnInfo().entrySet()) {
				keys.add(fieldKey2MetaGridColumnInfo.getValue().getCaption());
			}
		}
	}

	/**
	 * True when any character lies in the CJK range U+4E00 to U+9FA5; the pattern is compiled
	 * again on every call.
	 */
	private static boolean isContainsChinese(String s) {
		Pattern p = Pattern.compile(ChineseRegex);
		Matcher m = p.matcher(s);
		return m.find();
	}

	/**
	 * Collects every key that appears in at least two projects' sets. A pair is compared only when
	 * the two project keys differ, which excludes a project paired with itself.
	 */
	private static SortedSet<String> RepeatKey(Map<String, Set<String>> allKeys) {
		SortedSet<String> allRepeatKeys = new TreeSet<>();
		for (Entry<String, Set<String>> keys : allKeys.entrySet()) {
			for (Entry<String, Set<String>> keys1 : allKeys.entrySet()) {
				if (!keys.getKey().equals(keys1.getKey())) {
					// Intersects a copy, so the project's own set is not changed; e.g. sets {x,y}
					// and {y,z} contribute y.
					Set<String> RepeatKeys = new HashSet<String>(keys.getValue());
					RepeatKeys.retainAll(keys1.getValue());
					allRepeatKeys.addAll(RepeatKeys);
				}
			}
		}
		return allRepeatKeys;
	}

	/**
	 * Walks the entry tree depth-first: non-item nodes are cast to MetaEntry, which adds their
	 * caption and recurses into children, while items are leaves.
	 */
	public static void getMetaEntry(AbstractCompositeObject abstractCompositeObject, SortedSet<String> keys)
			throws Throwable {
		if (!(abstractCompositeObject instanceof MetaEntryItem)) {
			MetaEntry metaEntry = (MetaEntry) abstractCompositeObject;
			keys.add(metaEntry.getCaption());
			Iterator<AbstractCompositeObject> iterator = metaEntry.iterator();
			while (iterator.hasNext()) {
				AbstractCompositeObject abstractCompositeObject1 = iterator.next();
				getMetaEntry(abstractCompositeObject1, keys);
			}
		} else {
			keys.add(((MetaEntryItem) abstractCompositeObject).getCaption());
			if (((MetaEntryItem) abstractCompositeObject).getParameters() != null) {
				MetaEntryItem metaEntryItem = (MetaEntryItem) abstractCompositeObject;
				String tmpNewCaption = "";
				String[] parameters = metaEntryItem.getParameters() == null ? new String[0]
						: metaEntryItem.getParameters().split(";");
				for (String par : parameters) {
					// Matches the prefix case-insensitively; if several NewCaption parameters
					// appear, the last one wins, e.g. "X=1;NewCaption=Foo" adds "Foo".
					if (par.toLowerCase().startsWith("NewCaption=".toLowerCase())) {
						tmpNewCaption = par.substring("NewCaption=".length());
					}
				}
				if (tmpNewCaption.length() > 0) {
					keys.add(tmpNewCaption);
				}
			}
		}
	}

	/**
	 * Walks root > section > entry elements and returns the keys whose entity key, key and value
	 * are all non-empty, meaning they already have an entry.
	 */
	public static SortedSet<String> getNodes(NodeList childNodes) throws Exception {
		SortedSet<String> translatedKeys = new TreeSet<>();
		int size = childNodes.getLength();
		for (int i = 0; i < size; i++) {
			Node childNode = childNodes.item(i);
			if (childNode instanceof Element) {
				Element childElement = (Element) childNode;
				NodeList sectionChildNodes = childElement.getChildNodes();
				String entityKey = null;
				String key;
				int s_size = sectionChildNodes.getLength();
				for (int j = 0; j < s_size; j++) {
					Node sectionChildNode = sectionChildNodes.item(j);
					if (sectionChildNode instanceof Element) {
						Element sectionChildElement = (Element) sectionChildNode;
						NodeList childSectionChildNodes = sectionChildElement.getChildNodes();
						String content = null;
						key = null;
						String value = null;
						// Counts text nodes as well, so an entry with EntityKey, Key and Value
						// child elements separated by whitespace has 5 or 7 children; any other
						// count is read as the attribute form.
						if (childSectionChildNodes.getLength() == 5 || childSectionChildNodes.getLength() == 7) {
							int child_size = childSectionChildNodes.getLength();
							for (int k = 0; k < child_size; k++) {
								Node childSectionChildNode = childSectionChildNodes.item(k);
								if (childSectionChildNode instanceof Element) {
									Element childSectionChildElement = (Element) childSectionChildNode;
									content = childSectionChildElement.getTextContent();
									if (EntityKey.equals(childSectionChildElement.getTagName())) {
										entityKey = content;
									}

									if (Key.equals(childSectionChildElement.getTagName())) {
										key = content;
									}

									if (Value.equals(childSectionChildElement.getTagName())) {
										value = content;
									}
								}
							}
							if (!(entityKey.isEmpty() || key.isEmpty() || value.isEmpty())) {
								translatedKeys.add(key);
							}
						} else {
							// In the attribute form the element's text is the value, and a missing
							// EntityKey or Key attribute leaves the entry uncounted.
							content = sectionChildElement.getTextContent();
							Node entityKeyNode = sectionChildElement.getAttributes().getNamedItem(EntityKey);
							Node keyNode = sectionChildElement.getAttributes().getNamedItem(Key);
							entityKey = entityKeyNode == null ? null : entityKeyNode.getNodeValue();
							key = keyNode == null ? null : keyNode.getNodeValue();
							if (!(entityKey == null || key == null || entityKey.isEmpty() || key.isEmpty()
									|| content.isEmpty())) {
								translatedKeys.add(key);
							}
						}
					}
					// After the last child of each section, the most recent entity key, not the
					// largest one, sets the numbering if it contains "UI"; e.g. "Core_UI_0042"
					// gives prefix "Core_UI" and counter 42.
					if (j == sectionChildNodes.getLength() - 1 && ERPStringUtil.isNotBlankOrNull(entityKey)
							&& entityKey.contains("UI")) {
						EndEntityKey = StringUtils.substringBeforeLast(entityKey, "_");
						// A suffix after the last underscore that is not a number makes
						// Integer.valueOf throw NumberFormatException.
						EndEntityKeyNum = Integer.valueOf(StringUtils.substringAfterLast(entityKey, "_"));
					}

				}
			}
		}
		return translatedKeys;
	}

	/**
	 * Recursively collects file paths under folder; a null listing, for a missing or unreadable
	 * folder, adds nothing.
	 */
	public static void listFiles(String projectKey, File folder, List<String> fileList) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					listFiles(projectKey, file, fileList);
				} else if (projectKey.isEmpty()
						&& StringUtils.substringBefore(file.getAbsolutePath(), "i18n").endsWith("core" + File.separatorChar)) {
					// For the core, a file is kept when the part of its path before the first
					// "i18n" ends in core plus a separator, e.g.
					// "/sol/core/i18n/strings-de-DE.xml".
					fileList.add(file.getAbsolutePath());
				} else if (!(projectKey.isEmpty()) && file.getAbsolutePath().contains("i18n")) {
					// For a project, any file whose absolute path contains "i18n" anywhere is
					// kept, including the en-US file itself.
					fileList.add(file.getAbsolutePath());
				}
			}
		}
	}
}
