/*
 * Merges the form and field rows of a batch-modify document into BatchModifySetting.xml and writes
 * the file back. save finds the file and parses it into a DOM. fillFormXml adds any FormDefine and
 * FieldDefine elements that are missing. XmlCreator turns the result back into text, which
 * overwrites the file. The document passed in is returned unchanged, and nothing is written when
 * the file does not exist.
 */
package com.vellelia.erp.batchmodifyform.io;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BatchModifyFormDBIOSave {
	public Document save(DefaultContext _context, Document doc) throws Throwable {
		String path = _context.getVE().getMetaFactory().getSolutionPath();
		// Swaps the last four characters of the solution path for "practices". For example,
		// "/app/abcd" becomes "/app/practices". The path must be at least four characters long, or
		// substring throws.
		String realPath = path.substring(0, path.length() - 4) + "practices";
		
		StringBuilder sb = new StringBuilder(256);
		sb.append(realPath).append(File.separator).append("BatchModifySetting.xml");
		
		String filePath = sb.toString();
		File batchModifySettingFile = new File(filePath);
		byte[] contentBytes = null;
		if(batchModifySettingFile.exists() && batchModifySettingFile.isFile()) {
			String xmlStr = FileUtils.readFileToString(batchModifySettingFile, "utf-8");
			org.w3c.dom.Document document = DomHelper.createDocument(xmlStr);
			fillFormXml(_context, document, doc);
			// Parsed from the file on disk, which still holds the old content at this point;
			// XmlCreator receives it along with the updated DOM.
			XmlTree xmlTree = Xml4jUtil.parseTree(filePath);
			XmlCreator creator = new XmlCreator(document, xmlTree);
			contentBytes = creator.createXml().getBytes(StandardCharsets.UTF_8);
		}
		// Null only when the settings file is absent or not a regular file.
		if (contentBytes == null) {
			return doc;
		}
		
		File file = new File(filePath);
		// Replaces the whole file with the new bytes; the stream is closed even if the write
		// fails.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(contentBytes);
		} finally {
			fos.close();
		}
		
		return doc;
	}
	
	/**
	 * The TagName request parameter picks the section. A blank value raises message
	 * "BATCHMODIFYFORMDBIOSAVE000". When no element has that tag, the DOM is left as it was,
	 * though save still rewrites the file. Only the first matching element anywhere in the
	 * document is used.
	 */
	private void fillFormXml(DefaultContext _context, org.w3c.dom.Document xmlDoc, Document doc) throws Throwable {
		MetaTable formMetaTable = _context.getDataObject().getMetaTable("BK_BatchModifyFormInfo");
		MetaTable fieldMetaTable = _context.getDataObject().getMetaTable("BK_BatchModifyFieldInfo");
		DataTable formDataTable = doc.get("BK_BatchModifyFormInfo");
		DataTable fieldDataTable = doc.get("BK_BatchModifyFieldInfo");
		
		String subTagName = TypeConvertor.toString(_context.getPara("TagName"));
		if(StringUtil.isBlankOrNull(subTagName)) {
			MessageFacade.throwException("BATCHMODIFYFORMDBIOSAVE000");
		}
		NodeList specialModule = xmlDoc.getElementsByTagName(subTagName);
		if(specialModule == null || specialModule.getLength() == 0) {
			return;
		} 
		Node specialNode = specialModule.item(0);
		NodeList childs = specialNode.getChildNodes();
		
		for(int i = 0; i < formDataTable.size(); i++) {
			// Forms are matched on a direct child's FormKey attribute, ignoring case. For a form
			// already present, only fields it lacks are added; existing FieldDefine attributes are
			// never updated.
			Node node = this.findChildByAttr(childs, "FormKey", formDataTable.getString(i, "FormKey"));
			if(node != null) {
				NodeList childList = node.getChildNodes();
				
				// A form's fields are the field rows whose POID equals that form row's OID.
				int[] is = fieldDataTable.fastFilter("POID", formDataTable.getObject(i, "OID"));
				for(int j = 0; j < is.length; j++) {
					int k = is[j];
					Node childNode = this.findChildByAttr(childList, "FieldKey", fieldDataTable.getString(k, "FieldKey"));
					if(childNode == null) {
						Element newField = xmlDoc.createElement("FieldDefine");
						Iterator iterator = fieldMetaTable.iterator();
						
						while (iterator.hasNext()) {
							MetaColumn column = (MetaColumn) iterator.next();
							String key = column.getKey();
							// System columns are skipped. Every other column of the meta table
							// becomes an attribute holding the row's string value.
							if (SystemField.isSystemField(key)) {
								continue;
							}
							newField.setAttribute(key, fieldDataTable.getString(k, key));
						}
						node.appendChild(newField);
					}
				}
			
			} else {
				// An unmatched form gets a new FormDefine appended to the section, with all of its
				// field rows as FieldDefine children.
				Element newForm = xmlDoc.createElement("FormDefine");
				Iterator columnIterator = formMetaTable.iterator();

				while (columnIterator.hasNext()) {
					MetaColumn column = (MetaColumn) columnIterator.next();
					
					String key = column.getKey();
					if (SystemField.isSystemField(key)) {
						continue;
					}
					newForm.setAttribute(key, formDataTable.getString(i, key));
				}
				specialNode.appendChild(newForm);
				
				int[] is = fieldDataTable.fastFilter("POID", formDataTable.getObject(i, "OID"));
				for(int j = 0; j < is.length; j++) {
					int k = is[j];
					
					Element newField = xmlDoc.createElement("FieldDefine");
					Iterator iterator = fieldMetaTable.iterator();
					
					while (iterator.hasNext()) {
						MetaColumn column = (MetaColumn) iterator.next();
						String key = column.getKey();
						if (SystemField.isSystemField(key)) {
							continue;
						}
						newField.setAttribute(key, fieldDataTable.getString(k, key));
					}
					newForm.appendChild(newField);
				}
			}
		}
	}
	
	/**
	 * Searches only direct element children and returns the first match. An absent attribute reads
	 * as an empty string, so it matches only an empty value. A null value never matches.
	 */
	private Node findChildByAttr(NodeList childs, String attrName, String value) {
		for(int i = 0; i < childs.getLength(); i++) {
			Node child = childs.item(i);
			if(child instanceof Element) {
				Element ele = (Element)child;
				if(ele.getAttribute(attrName).equalsIgnoreCase(value)) {
					return ele;
				}
			}
		}
		
		return null;
	}
}
