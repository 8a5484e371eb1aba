/*
 * Scans the XML resource of every data object and then every form for Table elements whose direct
 * Column children repeat a Key value. Each resource path is built from the solution path, project
 * key and resource, then parsed with a fresh DOM builder. Each repeated key is recorded once per
 * table inside a message. Each profile with a resource then passes one list, possibly empty, to
 * ErpToolUtils.addResult. Parse and lookup failures are not caught and propagate out of execute.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CheckRepeatedColumnKey implements ICheckTool {

	@Override
	public String getCheckName() {
		return "表格columnKey重复";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		this.checkRepeatedColumnKey(metaFactory);
	}

	/**
	 * The two loops differ only in the message prefix, data object or form, so a change to the
	 * scan usually belongs in both.
	 */
	public void checkRepeatedColumnKey(IMetaFactory metaFactory) throws Throwable {
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();

		for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			String projectKey = metaDataObjectProfile.getProject().getKey();
			ArrayList<Object> resultList = new ArrayList<>();
			String dataObjectKey = metaDataObjectProfile.getKey();
			String resource = metaDataObjectProfile.getResource();
			// A profile without a resource produces no addResult call at all, unlike a profile
			// that simply has no duplicates.
			if (resource == null) {
				continue;
			}
			// For solution path /sol, project P and resource DataObject/A.xml, this gives
			// /sol/P/DataObject/A.xml.
			String filePath = new StringBuilder(String.valueOf(metaFactory.getSolutionPath()))
					.append(File.separatorChar).append(projectKey).append(File.separator).append(resource).toString();

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止加载外部实体
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(filePath);
			// getElementsByTagName matches the exact tag name at any depth, so nested Table
			// elements are checked as well.
			NodeList tableList = document.getElementsByTagName("Table");
			for (int i = 0; i < tableList.getLength(); i++) {
				// Expects every Table to carry a Key attribute, because getNodeValue is called on
				// the result of getNamedItem.
				String tableKey = tableList.item(i).getAttributes().getNamedItem("Key").getNodeValue();
				// Only direct children are examined, so a Column nested under another child
				// element is not counted.
				NodeList list = tableList.item(i).getChildNodes();

				List<String> colKeys = new ArrayList<>();
				List<String> repeatedKeys = new ArrayList<>();

				for (int j = 0; j < list.getLength(); j++) {
					Node node = list.item(j);
					if ("Column".equalsIgnoreCase(node.getNodeName())) {

						String columnKey = list.item(j).getAttributes().getNamedItem("Key").getNodeValue();
						// colKeys keeps first occurrences and repeatedKeys keeps each duplicated
						// key once. For keys A, B, A, A this gives colKeys [A, B] and repeatedKeys
						// [A]. Key comparison is case-sensitive.
						if (colKeys.contains(columnKey)) {
							if (!repeatedKeys.contains(columnKey)) {
								repeatedKeys.add(columnKey);
							}
						} else {
							colKeys.add(columnKey);
						}
					}
				}

				// One message is made per table, and the list prints through its toString, as in
				// [A, B].
				if (repeatedKeys.size() > 0) {
					resultList.add(new StringBuilder("数据对象").append(dataObjectKey).append("[相对路径：")
							.append(projectKey).append("/").append(resource).append("]中的数据库表：").append(tableKey)
							.append("中列").append(repeatedKeys).append("重复").toString());
				}
			}
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String projectKey = metaFormProfile.getProject().getKey();
			ArrayList<Object> resultList = new ArrayList<>();
			String formKey = metaFormProfile.getKey();
			String resource = metaFormProfile.getResource();
			if (resource == null) {
				continue;
			}
			String filePath = new StringBuilder(String.valueOf(metaFactory.getSolutionPath()))
					.append(File.separatorChar).append(projectKey).append(File.separator).append(resource).toString();

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止加载外部实体
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(filePath);
			NodeList tableList = document.getElementsByTagName("Table");

			for (int i = 0; i < tableList.getLength(); i++) {
				String tableKey = tableList.item(i).getAttributes().getNamedItem("Key").getNodeValue();
				NodeList list = tableList.item(i).getChildNodes();

				List<String> colKeys = new ArrayList<>();
				List<String> repeatedKeys = new ArrayList<>();

				for (int j = 0; j < list.getLength(); j++) {
					Node node = list.item(j);
					if ("Column".equalsIgnoreCase(node.getNodeName())) {

						String columnKey = list.item(j).getAttributes().getNamedItem("Key").getNodeValue();
						if (colKeys.contains(columnKey)) {
							if (!repeatedKeys.contains(columnKey)) {
								repeatedKeys.add(columnKey);
							}
						} else {
							colKeys.add(columnKey);
						}
					}
				}

				if (repeatedKeys.size() > 0) {
					resultList.add(new StringBuilder("表单").append(formKey).append("[相对路径：").append(projectKey)
							.append("/").append(resource).append("]中的数据库表：").append(tableKey).append("中列")
							.append(repeatedKeys).append("重复").toString());
				}
			}
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

}
