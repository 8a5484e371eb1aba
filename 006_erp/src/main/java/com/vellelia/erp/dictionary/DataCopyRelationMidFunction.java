/*
 * Copies rows that point at one record so that they also point at a newly created record.
 * copyRelationData reads the source ID from the "__DicCopyReferenceID" parameter and looks up the
 * current form's relation entries in a static map. That map is built once from every
 * DataCopyRelations.xml that ErpConfig accepts. For each entry it finds the documents of the
 * related form whose relation field holds the source ID. If the relation field sits in a head
 * table, it saves a whole new document copied from each match; otherwise it appends a copied
 * detail row to each match and saves it. Optional field formulas then run while two context
 * parameters expose the documents to getCopyReferenceValue and getValue.
 */
package com.vellelia.erp.dictionary;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.erp.register.ErpConfig;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataCopyRelationMidFunction extends EntityContextAction {
	/**
	 * Keyed, case-insensitively, by the MetaTableKey attribute of the relation XML, which is
	 * compared with the current form key; each value lists the related forms to copy into. Null
	 * until the first copyRelationData call builds it.
	 */
	private static HashMapKeyIgnoreCase<List<RelationTableItem>> _relationTableMap;
	private static final String DataCopyRelationsFileName = "DataCopyRelations.xml";
	
	public DataCopyRelationMidFunction(RichDocumentContext context) {
		super(context);
	}
	
	@PublishToERPFamily
	public void copyRelationData() throws Throwable {
		String metaFormKey = this.getMidContext().getRichDocument().getMetaForm().getKey();
		Long oid = this.getMidContext().getRichDocument().getOID();
		
		// A zero source ID means the document was not created by copying, so there is nothing to
		// relate and the method returns before touching the map.
		Long referenceID = TypeConvertor.toLong(this.getMidContext().getPara("__DicCopyReferenceID"));
		if(referenceID == 0L) {
			return;
		}
		
		//检查是否有对应的Relation
		synchronized(DataCopyRelationMidFunction.class) {
			// The class lock makes the first caller build the map while any concurrent caller
			// waits, so the XML files are parsed only once per JVM.
			if(_relationTableMap == null) {
				loadRelationTable();
			}
		}
		
		// Forms with no MetaTableKey entry in any relation file get no copies.
		List<RelationTableItem> relationItems = _relationTableMap.get(metaFormKey);
		if(relationItems == null) {
			return;
		}
		for(int index = 0; index < relationItems.size(); index++) {
			RelationTableItem item = relationItems.get(index);
			
			this.copyRelationItem(referenceID, oid, item);
		}
	}
	
	/**
	 * Dispatches on where the relation field lives: a head-table field means each matching
	 * document is duplicated as a whole, while a detail-table field means only the matching row is
	 * duplicated inside its own document.
	 */
	private void copyRelationItem(Long referenceID, Long newOID, RelationTableItem item) throws Throwable {
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(item.relationTableKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		
		String tableKey = idLookup.getTableKeyByFieldKey(item.relationFieldKey);
		MetaTable metaTable = metaForm.getMetaTable(tableKey);
		boolean isHead = metaTable.isHead();
		if(isHead) {
			this.copyHeadRelationItem(referenceID, newOID, item);
		}
		else {
			this.copyNonHeadRelationItem(referenceID, newOID, item);
		}
	}
	
	/**
	 * Each document of the related form whose head column equals referenceID is reloaded and
	 * rebuilt as a new document. All its non-T tables are copied row by row, the relation column
	 * is switched to newOID, and the result is saved, so the original documents stay untouched.
	 */
	private void copyHeadRelationItem(Long referenceID, Long newOID, RelationTableItem item) throws Throwable {
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(item.relationTableKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		
		String tableKey = idLookup.getTableKeyByFieldKey(item.relationFieldKey);
		MetaTable metaTable = metaForm.getMetaTable(tableKey);
		String columnKey = idLookup.getColumnKeyByFieldKey(item.relationFieldKey);
		
		SqlString idSql = new SqlString();
		idSql.append("select ", "OID", " From ", metaTable.getBindingDBTableName(), " where ", columnKey, "=").appendPara(referenceID);
		// When the table has a ClientID column, only documents of the caller's client are copied.
		if(metaTable.get("ClientID") != null) {
			idSql.append(" And ClientID = ").appendPara(this.getMidContext().getClientID());
		}
		DataTable idTable = this.getMidContext().getResultSet(idSql);
		
		int rowCount = idTable.size();
		
		MetaTableCollection tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();
		Iterator<MetaTable> tableIt;
		
		MetaTable mTable;
		
		for(int index = 0; index < rowCount; index++) {
			Long oid = idTable.getLong(index, "OID");
			
			RichDocument referenceDoc = MidContextTool.loadObjectByID(this.getMidContext(), metaForm.getKey(), oid);
			RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), metaForm.getKey());
			
			tableIt = tableCollection.iterator();
			while(tableIt.hasNext()) {
				MetaTable table = tableIt.next();
				if(table.isT()) {
					continue;
				}
				
				DataTable referenceDocDataTable = referenceDoc.getDataTable(table.getKey());
				DataTable newDocDataTable = newDoc.getDataTable(table.getKey());
				
				mTable = metaForm.getMetaTable(table.getKey());
				
				int refRowCount = referenceDocDataTable.size();
				for(int rindex = 0; rindex < refRowCount; rindex++) {
					// A row that refers to a disabled or missing dictionary entry is dropped
					// rather than copied into the new document.
					boolean isReferenceValid = this.isReferenceValid(mTable, referenceDocDataTable, idLookup, rindex);
					if(!isReferenceValid) {
						//过滤掉无效数据
						continue;
					}
					
					// The new document already has its head row, so head values overwrite it in
					// place; each valid detail row gets a fresh row, which later setters write to.
					if(!mTable.isHead()) {
						newDocDataTable.insert();
					}
					Iterator<MetaColumn> columnIt = mTable.iterator();
					while(columnIt.hasNext()) {
						MetaColumn column = columnIt.next();
						// Columns with multilingual support are left at the new document's
						// defaults.
						if(column.isSupportI18n()) {
							continue;
						}
						
						// Order matters: this branch must come before the OID/SOID/POID branch.
						// Detail rows get a unique OID, while a head OID and every SOID/POID fall
						// through to the new document's OID.
						if((!mTable.isHead() && column.getKey().equalsIgnoreCase("OID"))) {
							//非头表的OID要设置新的OID
							Long columnNewOID = this.getMidContext().getAutoID();
							newDocDataTable.setLong(column.getKey(), columnNewOID);
						}
						else if(column.getKey().equalsIgnoreCase("OID") || 
								column.getKey().equalsIgnoreCase("SOID") ||
								column.getKey().equalsIgnoreCase("POID")) {
							newDocDataTable.setObject(column.getKey(), newDoc.getOID());
						}
						else if(column.getKey().equalsIgnoreCase(item.relationFieldKey)) {
							newDocDataTable.setObject(column.getKey(), newOID);
						}
						else {
							newDocDataTable.setObject(column.getKey(), referenceDocDataTable.getObject(rindex, column.getKey()));
						}
					}
				}
			}
			
			// Formulas run only after every table is filled, so they can read copied values. The
			// reference parameter holds the current document and the new-doc parameter holds the
			// copy, and both are cleared before the next document.
			List<RelationFieldItem> fieldItems = item.fieldItems;
			if(fieldItems != null) {
				this.getMidContext().setPara("__DataCopyRelationMid_referenceDoc", getDocument());
				this.getMidContext().setPara("__DataCopyRelationMid_newDoc", newDoc);
				for(int fieldIndex = 0; fieldIndex < fieldItems.size(); fieldIndex++) {
					RelationFieldItem fieldItem = fieldItems.get(fieldIndex);
					Object value = newDoc.evaluate(fieldItem.valueFormula, "");
					newDoc.setHeadFieldValue(fieldItem.key, value);
				}
				this.getMidContext().setPara("__DataCopyRelationMid_referenceDoc", null);
				this.getMidContext().setPara("__DataCopyRelationMid_newDoc", null);
			}
			MidContextTool.saveObject(newDoc);
		}
	}

	/**
	 * Returns false as soon as any dictionary column of the row names a dictionary entry that is
	 * not enabled. Only the first field bound to each column is checked, and columns with no field
	 * or a zero value pass. For example, a value of 5 whose dictionary row has Enable 0 gives an
	 * empty query, so the row is invalid.
	 */
	private boolean isReferenceValid(MetaTable mTable, DataTable referenceDocDataTable, IDLookup idLookup, int rindex) throws Throwable {
		String referColumnKey;
		String referFieldKey;
		List<String> fieldKeyList;
		Collection<MetaColumn> columns = mTable.items();
		for(MetaColumn tempCol : columns) {
			referColumnKey = tempCol.getKey();
			fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(mTable.getKey(), referColumnKey);
			referFieldKey = fieldKeyList.isEmpty() ? null : fieldKeyList.get(0);
			if(referFieldKey == null) {
				continue;
			}
			
			String controlType = idLookup.getFieldControlType(referFieldKey);
			if(controlType.equalsIgnoreCase("Dict")) {
				//字典字段要验证字典状态
				Long dictOID = referenceDocDataTable.getLong(rindex, referColumnKey);
				if(dictOID.equals(0L)) {
					continue;
				}
				
				String dictKey = idLookup.getItemKeyByFieldKey(referFieldKey);
				MetaDataObject dictMetaDataObject = this.getMidContext().getMetaFactory().getDataObject(dictKey);
				MetaTable dictMTable = dictMetaDataObject.getMainTable();
				
				SqlString dictValidStateSql = new SqlString();
				// Looks up the dictionary entry by SOID with Enable=1; no result means the entry
				// is missing or disabled.
				dictValidStateSql.append("select ", "OID", " From ", dictMTable.getBindingDBTableName(), " Where ", "SOID", "=").appendPara(dictOID)
						.append(" And Enable=").appendPara(1);
				DataTable dictStateTable = this.getMidContext().getResultSet(dictValidStateSql);
				if(dictStateTable.size() == 0) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Appends a copy of the matching detail row to every document whose detail table holds
	 * referenceID, with the relation column set to newOID, and then saves that same document. The
	 * original row is kept.
	 */
	private void copyNonHeadRelationItem(Long referenceID, Long newOID, RelationTableItem item) throws Throwable {
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(item.relationTableKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		
		String tableKey = idLookup.getTableKeyByFieldKey(item.relationFieldKey);
		MetaTable metaTable = metaForm.getMetaTable(tableKey);
		String columnKey = idLookup.getColumnKeyByFieldKey(item.relationFieldKey);
		
		//先查询ID
		MetaTable headMetaTable = metaForm.getDataSource().getDataObject().getMainTable();
		String keyColumn;
		// If the relation table is itself the main table (or there is none), its OID identifies
		// the document. Otherwise the detail row's SOID does, and the head table is joined to
		// filter on it.
		if(headMetaTable == null || headMetaTable.getBindingDBTableName().equalsIgnoreCase(metaTable.getBindingDBTableName())) {
			keyColumn = "OID";
		}
		else {
			keyColumn = "SOID";
		}
		String dbTableName = metaTable.getBindingDBTableName() + " d";
		if(!keyColumn.equalsIgnoreCase("OID")) {
			dbTableName += " left join " + headMetaTable.getBindingDBTableName() + " h on d.SOID=h.SOID";
		}
		
		SqlString idSql = new SqlString();
		// distinct stops a document with several matching rows from being loaded and extended more
		// than once.
		idSql.append("select distinct d.", keyColumn, " From ", dbTableName, " where d.", columnKey, "=").appendPara(referenceID);
		if(metaTable.containsKey("ClientID")) {
			idSql.append(" And d.ClientID = ").appendPara(this.getMidContext().getClientID());
		}
		
		//取非头表子表的ID时，要带上条件，过滤掉作业区或者禁用的单据
		if(!keyColumn.equalsIgnoreCase("OID")) {
			if(headMetaTable.containsKey("Enable")) {
				idSql.append(" And h.Enable=").appendPara(1);
			}
			if(headMetaTable.containsKey("ClientID")) {
				idSql.append(" And h.ClientID =").appendPara(this.getMidContext().getClientID());
			}
		}
		
		
		DataTable idTable = this.getMidContext().getResultSet(idSql);
		int rowCount = idTable.size();
		for(int index = 0; index < rowCount; index++) {
			Long oid = idTable.getLong(index, keyColumn);
			
			RichDocument referenceDoc = MidContextTool.loadObjectByID(this.getMidContext(), metaForm.getKey(), oid);
			
			DataTable referenceDocDataTable = referenceDoc.getDataTable(tableKey);
			// Locates the row that carries referenceID in the relation field, which serves as the
			// template for the new row.
			int rowIndex = referenceDocDataTable.findRow(item.relationFieldKey, referenceID);
			
			// The template row's values are snapshotted before insert() because the setters below
			// write to the newly inserted row, not the template.
			HashMapKeyIgnoreCase<Object> rowData = new HashMapKeyIgnoreCase<Object>();
			
			DataTableMetaData metaData = referenceDocDataTable.getMetaData();
			for(int colIndex = 0; colIndex < metaData.getColumnCount(); colIndex++) {
				String colKey = metaData.getColumnInfo(colIndex).getColumnKey();
				rowData.put(colKey, referenceDocDataTable.getObject(rowIndex, colKey));
			}
			
			referenceDocDataTable.insert();
			
			Iterator<MetaColumn> columnIt =metaTable.iterator();
			StringBuilder t = new StringBuilder("");
			while(columnIt.hasNext()) {
				MetaColumn column = columnIt.next();
				
				if((!metaTable.isHead() && column.getKey().equalsIgnoreCase("OID"))) {
					//非头表的OID要设置新的OID
					Long columnNewOID = this.getMidContext().getAutoID();
					referenceDocDataTable.setLong(column.getKey(), columnNewOID);
					t.append("FieldKey:").append(column.getKey()).append("   ").append(columnNewOID);
				}
				else if(column.getKey().equalsIgnoreCase("OID") || 
						column.getKey().equalsIgnoreCase("SOID") ||
						column.getDBColumnName().equalsIgnoreCase("POID")) {//SOID、POID赋值为单据的OID
					referenceDocDataTable.setObject(column.getKey(), referenceDoc.getOID());
					t.append("FieldKey:").append(column.getKey()).append("   ").append(referenceDoc.getOID());
				}
				else if(column.getKey().equalsIgnoreCase(item.relationFieldKey)) {
					referenceDocDataTable.setObject(column.getKey(), newOID);
					t.append("FieldKey:").append(column.getKey()).append("   ").append(newOID);
				}
				else {
					referenceDocDataTable.setObject(column.getKey(), rowData.get(column.getKey()));
					t.append("FieldKey:").append(column.getKey()).append("   ").append(rowData.get(column.getKey()));
				}
			}
			
			List<RelationFieldItem> fieldItems = item.fieldItems;
			// The formulas run against the extended document, which is exposed as the new-doc
			// parameter, with the current document as the reference parameter.
			if(fieldItems != null) {
				this.getMidContext().setPara("__DataCopyRelationMid_referenceDoc", getDocument());
				this.getMidContext().setPara("__DataCopyRelationMid_newDoc", referenceDoc);
				for(int y = 0; y < fieldItems.size(); y++) {
					RelationFieldItem fieldItem = fieldItems.get(y);
					Object value = referenceDoc.evaluate(fieldItem.valueFormula, "");
					referenceDoc.setHeadFieldValue(fieldItem.key, value);
				}
				this.getMidContext().setPara("__DataCopyRelationMid_referenceDoc", null);
				this.getMidContext().setPara("__DataCopyRelationMid_newDoc", null);
			}
			MidContextTool.saveObject(referenceDoc);
		}
	}
	
	/**
	 * Visits DataCopyRelations.xml in each project, skipping projects that ErpConfig does not
	 * accept and projects without the file. Every file read feeds the same map, so a later file's
	 * entry for a MetaTableKey replaces an earlier one.
	 */
	private static void loadRelationTable() throws Throwable {
		_relationTableMap = new HashMapKeyIgnoreCase<List<RelationTableItem>>();
		
		IDLookup.visitSingleXmlInProjects(DataCopyRelationMidFunction.DataCopyRelationsFileName, "", MetaFactory.getGlobalInstance(), (projectKey, path, stream) -> {
		    if(ErpConfig.isErpConfig(projectKey)) {
		        if(stream != null) {
	                // The file is decoded as UTF-8 before parsing.
	                String content = IOUtils.toString(stream, Charsets.toCharset("utf-8"));
	                DataCopyRelationMidFunction.parseRelationXml(content);
		        }
		    }
		});
	}
	
	/**
	 * Expects a root element whose children carry MetaTableKey; their children carry
	 * RelationTableKey and RelationFieldKey, and theirs carry Key and ValueFormula. Element names
	 * are not checked, and text nodes such as whitespace are skipped. A missing attribute reads as
	 * an empty string, as DOM getAttribute specifies.
	 */
	private static void parseRelationXml(String xmlString) throws Throwable {
		Document doc = DomHelper.createDocument(xmlString);
		Element ele = doc.getDocumentElement();
		NodeList elementList = ele.getChildNodes();
		int len = elementList.getLength();
		for(int index = 0; index < len; index++) {
			Node node = elementList.item(index);
			
			Element tableNode;
			String tableKey;
			
			if(node instanceof Element) {
				tableNode = (Element)node;
				tableKey = tableNode.getAttribute("MetaTableKey");
				
				List<RelationTableItem> relationTableList = new ArrayList<RelationTableItem>();
				
				NodeList relationTableList1 = tableNode.getChildNodes();
				for(int rindex = 0; rindex < relationTableList1.getLength(); rindex++) {
					Node relationNode = relationTableList1.item(rindex);
					
					Element relationItemNode;
					RelationTableItem relationTableItem;
					
					if(relationNode instanceof Element) {
						relationItemNode = (Element)relationNode;
						relationTableItem = new RelationTableItem();
						
						relationTableItem.relationTableKey = relationItemNode.getAttribute("RelationTableKey");
						relationTableItem.relationFieldKey = relationItemNode.getAttribute("RelationFieldKey");
												
						NodeList fieldItemNodes = relationItemNode.getChildNodes();
						for(int fieldIndex = 0; fieldIndex < fieldItemNodes.getLength(); fieldIndex++) {
							Node fieldItemNode = fieldItemNodes.item(fieldIndex);
							if(fieldItemNode instanceof Element) {
								Element fieldItem = (Element)fieldItemNode;
								RelationFieldItem relationFieldItem = new RelationFieldItem();
								
								relationFieldItem.key = fieldItem.getAttribute("Key");
								relationFieldItem.valueFormula = fieldItem.getAttribute("ValueFormula");
								
								relationTableItem.addFieldItem(relationFieldItem);
							}
						}
						
						relationTableList.add(relationTableItem);
					}
				}
				
				_relationTableMap.put(tableKey, relationTableList);
			}
		}
	}
	
	/**
	 * Gives formulas the head field of the document in the reference parameter. It is only
	 * meaningful while the formula loops in the copy methods run, because the parameter is cleared
	 * to null afterwards.
	 */
	public Object getCopyReferenceValue(String key) throws Throwable {
		RichDocument referenceDocument = (RichDocument) this.getMidContext().getPara("__DataCopyRelationMid_referenceDoc");
		return referenceDocument.getHeadFieldValue(key);
	}
	
	/**
	 * Same as getCopyReferenceValue, but reads the document being filled, which is exposed under
	 * the new-doc parameter.
	 */
	public Object getValue(String key) throws Throwable {
		RichDocument referenceDocument = (RichDocument) this.getMidContext().getPara("__DataCopyRelationMid_newDoc");
		return referenceDocument.getHeadFieldValue(key);
	}
}
