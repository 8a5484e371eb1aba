/*
 * Writes new rows of the configuration document back into the batch-modify settings XML file,
 * under the element named by the TagName parameter. save parses the existing file, and
 * saveFormsToXml merges form and field rows into that DOM. The result is serialized with
 * XmlCreator, using a tree parsed from the same file, and written over it. Merging only adds
 * elements: a form already present by FormKey gains only the field elements whose FieldKey it
 * lacks, and nothing is updated or removed.
 */
package com.vellelia.erp.batchmodifyform.io;

import com.vellelia.erp.batchmodifyform.BatchModifyConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BatchModifyFormDBIOSave {
	
	public Document save(DefaultContext context, Document document) throws Throwable {
		byte[] xmlByte = null;
		String solutionPath = context.getVE().getMetaFactory().getSolutionPath();
		// The path is derived as in the load: the solution path's last four characters are
		// replaced by practices.
		String settingDirPath = solutionPath.substring(0, solutionPath.length()-4)+"practices";
		String filePath = new StringBuilder(256).append(settingDirPath).append(File.separator).append(BatchModifyConstant.SettingFileName).toString();
		File fileToLoad = new File(filePath);
		// When the file is absent, xmlByte stays null and nothing is written; the settings file is
		// never created here.
		if(fileToLoad.exists() && fileToLoad.isFile()) {
			String xmlSetting = FileUtils.readFileToString(fileToLoad,"utf-8");
			org.w3c.dom.Document doc = DomHelper.createDocument(xmlSetting);
			saveFormsToXml(context,doc,document);
			// 输出到xml文档
			XmlTree xmlTree = Xml4jUtil.parseTree(filePath); 
			xmlByte = new XmlCreator(doc, xmlTree).createXml().getBytes(StandardCharsets.UTF_8); 
		}
		if(xmlByte == null) {
			return document;
		}
		File settingFile = new File(filePath);
		// FileOutputStream truncates the file, so its whole content is replaced by the new XML;
		// the stream is closed even if the write fails.
		FileOutputStream fos = new FileOutputStream(settingFile);
		try {
			fos.write(xmlByte);
		} finally {
			fos.close();
		}
		return document;
	}
	
	/**
	 * 将新增数据保存至xml文件
	 * @throws Throwable 
	 */
	private void saveFormsToXml(DefaultContext context,org.w3c.dom.Document doc,Document document) throws Throwable{
		MetaDataObject dataObject = context.getDataObject();
		MetaTable formTable = dataObject.getMetaTable(BatchModifyConstant.BK_BatchModifyFormInfo);
		MetaTable fieldTable = dataObject.getMetaTable(BatchModifyConstant.BK_BatchModifyFieldInfo);
		DataTable newFormDataTable = document.get(BatchModifyConstant.BK_BatchModifyFormInfo);
		DataTable newFieldDataTable = document.get(BatchModifyConstant.BK_BatchModifyFieldInfo);
		// 存放数据的位置
		String tagName = TypeConvertor.toString(context.getPara(BatchModifyConstant.TagName));
		// A blank tag raises a coded message, since there is then no group to write into.
		if(StringUtil.isBlankOrNull(tagName)) {
			MessageFacade.throwException("BATCHMODIFYFORMDBIOSAVE000");
		}
		// getElementsByTagName searches the whole DOM in document order, and only the first match
		// is used.
		NodeList nodeList = doc.getElementsByTagName(tagName);
		// 不存在该tagName时不做任何修改
		if(nodeList!=null && nodeList.getLength()!=0) {
			Node tagNode = nodeList.item(0);
			NodeList formNodes = tagNode.getChildNodes();
			for(int i=0;i<newFormDataTable.size();i++) {
				// Existing form elements are matched by FormKey ignoring case; e.g. a row with
				// FormKey abc matches an element whose FormKey is ABC.
				Node formNode = findElementByAttribute(formNodes,BatchModifyConstant.FormKey,newFormDataTable.getString(i, BatchModifyConstant.FormKey));
				if(formNode!=null) { // 说明已经存在该表单的配置,则只需在其子节点做增加FieldKey节点
					// 获取其子节点
					NodeList fieldNodes = formNode.getChildNodes();
					// 遍历出当前BK_BatchModifyFormInfo.OID对应的BK_BatchModifyFieldInfo的数据行数
					int[] fieldIndexs = newFieldDataTable.fastFilter("POID",newFormDataTable.getObject(i, "OID"));
					for(int j=0;j<fieldIndexs.length;j++) {
						int fieldIndex = fieldIndexs[j];
						Node fieldNode = findElementByAttribute(fieldNodes, BatchModifyConstant.FieldKey, newFieldDataTable.getString(fieldIndex, BatchModifyConstant.FieldKey));
						// 为空表示不存在，则创建之，否则，意味着配置已经存在，不必进行新增节点
						if(fieldNode == null) {
							Element fieldElement = doc.createElement(BatchModifyConstant.FieldDefine);
							// Every non-system column becomes an attribute holding the row's
							// string value, which is the mapping the load reverses.
							for(MetaColumn metaColumn : fieldTable) {
								String key = metaColumn.getKey();
								if(SystemField.isSystemField(key)) {
									continue;
								}else {
									fieldElement.setAttribute(key, newFieldDataTable.getString(fieldIndex, key));
								}
							}
							formNode.appendChild(fieldElement);
						}
					}
				}else { // 不存在该表单配置，则新建表单，和对应的field
					Element formElement =  doc.createElement(BatchModifyConstant.FormDefine);
					for(MetaColumn metaColumn : formTable) {
						String key = metaColumn.getKey();
						if(SystemField.isSystemField(key)) {
							continue;
						}else {
							formElement.setAttribute(key, newFormDataTable.getString(i, key));
						}
					}
					// New form elements are appended after the existing children of the tag
					// element.
					tagNode.appendChild(formElement);
					// 遍历出当前BK_BatchModifyFormInfo.OID对应的BK_BatchModifyFieldInfo的数据行数
					int[] fieldIndexs = newFieldDataTable.fastFilter("POID",newFormDataTable.getObject(i, "OID"));
					for(int j=0;j<fieldIndexs.length;j++) {
						int fieldIndex = fieldIndexs[j];
						Element fieldElement = doc.createElement(BatchModifyConstant.FieldDefine);
						for(MetaColumn metaColumn : fieldTable) {
							String key = metaColumn.getKey();
							if(SystemField.isSystemField(key)) {
								continue;
							}else {
								fieldElement.setAttribute(key, newFieldDataTable.getString(fieldIndex, key));
							}
						}
						formElement.appendChild(fieldElement);
					}
				}
			}
		}
	}
	
	/**
	 * 找到attrName为checkKey的节点
	 * @param list 待检测的节点
	 * @param attrName 待检测的属性key
	 * @param checkKey 待检测的属性值
	 */
	private Node findElementByAttribute(NodeList list,String attrName,String checkKey) {
		for(int i=0;i<list.getLength();i++) {
			Node temNode = list.item(i);
			if(temNode instanceof Element) {
				Element formElement = (Element) temNode;
				// Any element child is matched, whatever its tag name; a missing attribute reads
				// as an empty string, and a null checkKey never matches.
				if(formElement.getAttribute(attrName).equalsIgnoreCase(checkKey)) {
					return formElement;
				}
			}
		}
		// 找不到符合attr属性的节点，返回空
		return null;
	}
}
