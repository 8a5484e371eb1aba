/*
 * Rewrites the initializeData XML of three forms (V_CompanyCode, V_Account, V_Region) in every
 * project. Each record's Name moves into language-tagged children named after the record, X_Ts
 * containing X_T with Lang="zh-CN". A form is converted only when its type is 2, 6 or 7 and the
 * Name column it checks supports i18n. Each qualifying file is parsed with DomHelper, changed in
 * place and written back.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 修改initializeData增对支持i18n表修改成T_Ts_T节点
 */
public class MofidyInitializeData {
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory factory = MetaUtils.loadSolution(solutionPath);
		List<String> projectKeys = factory.getProjectKeys();
		for (String key : projectKeys) {
			// Only project keys are used; unlike the translation tools, the solution root is not
			// scanned.
			String initPath = factory.getSolutionPath() + File.separator + key + File.separator + "initializeData"
					+ File.separator;
			File initFile = new File(initPath);
			// A missing initializeData folder yields null, and that project is skipped.
			if (initFile.listFiles() == null) {
				continue;
			}
			for (File xmlFile : initFile.listFiles()) {
				String fileName = xmlFile.getName();
				if (fileName.endsWith(".xml") && !fileName.equalsIgnoreCase("primaryKeys.xml")
						&& !fileName.equalsIgnoreCase("NoUpdateMetaTables.xml")) {
					// The form key is the name before the first ".xml", so V_Region.xml gives
					// V_Region.
					String formKey = fileName.substring(0, fileName.indexOf(".xml"));

					if (formKey.equals("V_CompanyCode") || formKey.equals("V_Account") || formKey.equals("V_Region")) {
						MetaForm metaForm = MetaUtils.loadMetaForm(factory, formKey);
						if (metaForm == null) {
							continue;
						}
						int type = metaForm.getFormType();
						boolean i18n = false;
						// Form types other than 2, 6 and 7 leave i18n false, so the file is left
						// untouched.
						if (type == 2 || type == 7 || type == 6) {
							for (MetaTable metaTable : factory.getMetaForm(formKey).getDataSource()
									.getDataObject().getTableCollection()) {
								// Tables for which isT() is true are skipped.
								if (metaTable.isT())
									continue;

								MetaColumn metaColumn = metaTable.get("Name");
								if (metaColumn != null) {
									// Overwritten for each table, so the result comes from the
									// last non-skipped table that has a Name column.
									i18n = metaColumn.isSupportI18n();
								}
							}
						}
						if (!i18n) {
							continue;
						}

						File file = new File(xmlFile.getPath());
						InputStream in = Files.newInputStream(file.toPath());
						Document document = DomHelper.createDocument(in);
						Element rootElement = document.getDocumentElement();
						NodeList childNodes = rootElement.getChildNodes();
						int size = childNodes.getLength();
						for (int i = 0; i < size; i++) {
							Node childNode = childNodes.item(i);
							if (childNode instanceof Element) {
								Element childElement = (Element) childNode;
								// The record's tag serves as the table key that prefixes the new
								// _Ts and _T elements.
								String tableKey = childElement.getTagName();
								boolean isCdata = false;
								NodeList fieldNodes = childElement.getChildNodes();
								int fieldSize = fieldNodes.getLength();
								for (int j = 0; j < fieldSize; j++) {
									Node fieldNode = fieldNodes.item(j);
									if (fieldNode instanceof Element) {
										Element fieldElement = (Element) fieldNode;
										// A Name child element is moved, with its content, into a
										// new _T element under a new _Ts element; appendChild
										// detaches it from the record.
										if (fieldElement.getTagName().equals("Name")) {
											isCdata = true;

											Element element = document.createElement(tableKey + "_Ts");
											Node tsElement = childElement.appendChild(element);

											Element tElement = document.createElement(tableKey + "_T");
											tElement.setAttribute("Lang", "zh-CN");
											Node tNode = tsElement.appendChild(tElement);
											tNode.appendChild(fieldElement);
										}
									}
								}

								// Without a Name child, the Name attribute is used instead:
								// <Region Name="North"/> becomes <Region><Region_Ts><Region_T
								// Lang="zh-CN" Name="North"/></Region_Ts></Region>. A record with
								// neither gets Name="", since getAttribute returns an empty string
								// when the attribute is absent.
								if (!isCdata) {
									String name = childElement.getAttribute("Name");
									childElement.removeAttribute("Name");

									Element element = document.createElement(tableKey + "_Ts");
									Node tsElement = childElement.appendChild(element);

									Element tElement = document.createElement(tableKey + "_T");
									tElement.setAttribute("Lang", "zh-CN");
									tElement.setAttribute("Name", name);
									tsElement.appendChild(tElement);
								}
							}
						}
						// Written back for every qualifying form, even when the root holds no
						// record elements.
						DomHelper.writeDocumentToFile(document, xmlFile.getPath());
					}
				}
			}
		}
	}
}
