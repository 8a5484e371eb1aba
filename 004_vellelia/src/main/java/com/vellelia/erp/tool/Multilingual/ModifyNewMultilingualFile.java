/*
 * Resets every entry value in the Korean multilingual files of each project, and of the root's
 * core i18n tree, to the placeholder 待翻译词条, so that a later FindTranslation run translates them
 * again. modifyNewMultilingualFile reuses FindTranslation.listFiles, parses each matching file and
 * passes every second-level element to modifyFile. modifyFile sets the static save flag, which is
 * cleared before each file and checked to decide whether that file is rewritten.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 将韩语多语言文件中的词条值重置为待翻译词条
 */
public class ModifyNewMultilingualFile {
	/**
	 * Only collected paths ending with this name are processed; every other language file is
	 * skipped.
	 */
	public static final String FilePath_SUFFIX = "strings-ko-KR.xml";
	private static boolean save = false;

	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory factory = MetaUtils.loadSolution(solutionPath);
		modifyNewMultilingualFile(factory);
	}

	public static void modifyNewMultilingualFile(IMetaFactory factory) throws Throwable {
		List<String> projectKeys = factory.getProjectKeys();
		// The empty key adds the solution root, where listFiles keeps only the core i18n files.
		projectKeys.add("");

		for (String projectKey : projectKeys) {
			File folder = new File(factory.getSolutionPath() + File.separator + projectKey);

			ArrayList<String> fileList = new ArrayList<String>();
			FindTranslation.listFiles(projectKey, folder, fileList);
			for (String filePath : fileList) {
				if (!filePath.endsWith(FilePath_SUFFIX)) {
					continue;
				}
				save = false;
				File file = new File(filePath);
				InputStream readIn = Files.newInputStream(file.toPath());
				Document document = DomHelper.createDocument(readIn);
				Element rootpathElement = document.getDocumentElement();
				NodeList pathChildNodes = rootpathElement.getChildNodes();
				try {
					int size = pathChildNodes.getLength();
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
									modifyFile(document, childSectionChildNodes, SectionChildElement);
								}
							}
						}
					}

				} catch (Exception e) {
					// An exception ends this file only, and the finally block still writes any
					// entries changed before it.
					e.printStackTrace();
				} finally {
					if (save) {
						DomHelper.writeDocumentToFile(document, filePath);
					}

				}
			}

		}

	}

	private static void modifyFile(Document document, NodeList childSectionChildNodes, Element SectionChildElement)
			throws Throwable {
		// Seven child nodes select the layout with a Value child element; otherwise the entry's
		// own text is the value and Key is an attribute.
		if (childSectionChildNodes.getLength() == 7) {
			String key = "";

			int childSize = childSectionChildNodes.getLength();
			for (int k = 0; k < childSize; k++) {
				Node childSectionChildNode = childSectionChildNodes.item(k);
				if (childSectionChildNode instanceof Element) {
					Element childSectionChildElement = (Element) childSectionChildNode;
					String content = childSectionChildElement.getTextContent();
					if ("Key".equals(childSectionChildElement.getTagName())) {
						key = content;
					}

					// Each Value is replaced whatever its content, by a new CDATA Value appended
					// at the end of the entry.
					if ("Value".equals(childSectionChildElement.getTagName())) {
						String value = "待翻译词条";
						SectionChildElement.removeChild(childSectionChildElement);
						Element element = document.createElement("Value");
						CDATASection cdata = document.createCDATASection(value);
						element.appendChild(cdata);
						SectionChildElement.appendChild(element);

						// Prints the key as read so far, which is empty if the Key element comes
						// after Value.
						System.out.println(key + "修改成功");
						save = true;
					}
				}
			}
		} else {
			// The entry element must have a Key attribute here.
			String key = SectionChildElement.getAttributes().getNamedItem("Key").getNodeValue();

			String textValue = "待翻译词条";
			// Replaces all of the entry's child content with the placeholder text.
			SectionChildElement.setTextContent(textValue);
			System.out.println(key + "修改成功");
			save = true;
		}

	}

}
