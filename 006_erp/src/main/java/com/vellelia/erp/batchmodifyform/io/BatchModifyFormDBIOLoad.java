/*
 * Fills the configuration document from the batch-modify settings XML file on the load path. load
 * derives the file path from the solution path. If the file exists, loadSettingXml resets the
 * document to two empty tables and walks the root's child elements, keeping groups whose tag name
 * matches the TagName parameter, or all of them when it is blank. loadFormNodes turns each form
 * element into a form row and each of its child elements into a field row, linking them through
 * fresh OIDs. main is a standalone printer of the same file's form attributes.
 */
package com.vellelia.erp.batchmodifyform.io;

import com.vellelia.erp.batchmodifyform.BatchModifyConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BatchModifyFormDBIOLoad {
	
	public Document load(DefaultContext context, Document document) throws Throwable {
		// TagName is the context parameter that BatchModifyFormula sets before the load.
		String tagName = TypeConvertor.toString(context.getPara(BatchModifyConstant.TagName));
		String solutionPath = context.getVE().getMetaFactory().getSolutionPath();
		// The last four characters of the solution path are replaced by practices, whatever they
		// are; e.g. /sol/app-base becomes /sol/app-practices, and the file is looked up inside it.
		String settingDirPath = solutionPath.substring(0, solutionPath.length()-4)+"practices";
		String filePath = new StringBuilder(256).append(settingDirPath).append(File.separator).append(BatchModifyConstant.SettingFileName).toString();
		File fileToLoad = new File(filePath);
		// Without the file, the incoming document is returned untouched: it is neither cleared nor
		// given the empty tables.
		if(fileToLoad.exists() && fileToLoad.isFile()) {
			String xmlSetting = FileUtils.readFileToString(fileToLoad,"utf-8");
			loadSettingXml(context, xmlSetting, document,tagName);
		}
		return document;
	}
	
	/**
	 * 解析配置xml，将指定标记下的表单配置载入document
	 */
	private void loadSettingXml(DefaultContext context,String xmlSetting,Document document,String tagName) throws Throwable {
		org.w3c.dom.Document doc = DomHelper.createDocument(xmlSetting);
		// 1.获取整个xml的根节点 
		Element rootElement = doc.getDocumentElement();
		// 2.获取根节点下面的子节点，
		NodeList nodeList = rootElement.getChildNodes();
		// 3.清空document，创建元数据表单，返回到控制端
		document.clear();
		// The tables are rebuilt empty from the context's data object, so any rows already in the
		// document are discarded and the columns follow the configuration form's metadata.
		document.add(BatchModifyConstant.BK_BatchModifyFormInfo, DataTableUtil.newEmptyDataTable(context.getDataObject().getMetaTable(BatchModifyConstant.BK_BatchModifyFormInfo)));
		document.add(BatchModifyConstant.BK_BatchModifyFieldInfo, DataTableUtil.newEmptyDataTable(context.getDataObject().getMetaTable(BatchModifyConstant.BK_BatchModifyFieldInfo)));
		for (int i = 0,nodeLen = nodeList.getLength(); i < nodeLen; i++) {
			Node tem = nodeList.item(i);
			if(tem instanceof Element) {
				// 遇到标记相同，或者读取所有，则赋值给document
				Element temElement = (Element) tem;
				// Only direct children of the root are compared with the tag; a blank tag merges
				// every group into the same two tables.
				if(temElement.getTagName().equals(tagName) ||StringUtil.isBlankOrNull(tagName)) {
					NodeList formNodes = temElement.getChildNodes();
					// 4.根据formNode 创建document
					loadFormNodes(context, formNodes, document);
				}
			}
		}
	}
	
	/**
	 * 获取form节点，主细表节点
	 * @throws Throwable 
	 */
	private void loadFormNodes(DefaultContext context,NodeList formNodes,Document document) throws Throwable {
		DataTable baseDataTable = document.get(BatchModifyConstant.BK_BatchModifyFormInfo);
		DataTable  detailDataTable = document.get(BatchModifyConstant.BK_BatchModifyFieldInfo);
		// 为本组配置申请新的SOID
		Long currentSOID = context.applyNewOID();
		for(int i=0,formlen=formNodes.getLength();i<formlen;i++) {
			Node temNode = formNodes.item(i);
			if(temNode instanceof Element) {
			    NamedNodeMap nodeMap = temNode.getAttributes();
				// Form elements without attributes are skipped together with all their child
				// elements.
				if(nodeMap != null && nodeMap.getLength() != 0) {
					// 1.添加表单数据
					baseDataTable.append();
					Long formOID = context.applyNewOID();
					baseDataTable.setLong("OID", formOID);
					baseDataTable.setLong("SOID", currentSOID);
					copyAttributes(nodeMap, baseDataTable);
					// 2.获取子表FieldNodes
					NodeList fieldNodes = temNode.getChildNodes();
					if(fieldNodes!=null && fieldNodes.getLength() != 0) {
						for (int j = 0, fieldLen = fieldNodes.getLength(); j < fieldLen; j++) {
							Node item = fieldNodes.item(j);
							if(item instanceof Element) {
								// 添加字段数据
								NamedNodeMap fieldSettings = item.getAttributes();
								detailDataTable.append();
								detailDataTable.setLong("OID", context.applyNewOID());
								// POID ties the field row to its form row's OID;
								// BatchModifyFormula and the save path regroup field rows by this
								// value.
								detailDataTable.setLong("POID", formOID);
								detailDataTable.setLong("SOID", currentSOID);
								copyAttributes(fieldSettings, detailDataTable);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each XML attribute becomes a string value in the column of the same name, so attribute names
	 * must match column keys of the target table.
	 */
	private void copyAttributes(NamedNodeMap nodeMap,DataTable dataTable) {
		for(int i=0,j=nodeMap.getLength();i<j;i++) {
			Node childNode = nodeMap.item(i);
			dataTable.setString(childNode.getNodeName(), childNode.getNodeValue());
		}
	}
	
	
	/**
	 * 测试用
	 * @param args
	 * @throws Throwable
	 */
	public static void main(String[] args) throws Throwable {
		// A test-only entry point: it strips the last twelve characters of the working directory,
		// appends a backslash-separated relative path to the settings file, then prints the
		// attributes of each element two levels under the root without building any Document.
		String projectPath = System.getProperty("user.dir");
		String solutionPath = projectPath.substring(0, projectPath.length()-12)+"solutions\\erp-solution-practices\\BatchModifySetting.xml";
		File fileToLoad = new File(solutionPath);
		if(fileToLoad.exists() && fileToLoad.isFile()) {
			String xmlSetting = FileUtils.readFileToString(fileToLoad,"utf-8");
			org.w3c.dom.Document doc = DomHelper.createDocument(xmlSetting);
			// 1.获取整个xml的根节点 
			Element rootElement = doc.getDocumentElement();
			// 2.获取根节点下面的子节点，
			NodeList nodeList = rootElement.getChildNodes();
			for(int i=0,nodeLen=nodeList.getLength(); i<nodeLen; i++) {
				Node nodeItem = nodeList.item(i);
				if(nodeItem instanceof Element) {
					NodeList childNodes = ((Element) nodeItem).getChildNodes();
					for(int j=0,childLen=childNodes.getLength(); j<childLen; j++) {
						Node childItem = childNodes.item(j);
						if(childItem instanceof Element) {
							NamedNodeMap attributes = childItem.getAttributes();
							String attributeStr = attributes.toString();
							System.out.print(attributeStr);
						}
					}
				}
			}
		}
	}
	
}
