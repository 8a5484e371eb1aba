/*
 * When a master-data record is created by copying another one, this copies the records of related
 * forms that point at the source record so that the copies point at the new record.
 * copyRelationData reads the source ID from a context parameter. It then finds the relation list
 * for the current form in a static case-insensitive map, loaded once from every qualifying
 * DataCopyRelations.xml, and passes each relation to copyRelationTable. A relation on a head field
 * clones whole related documents, while a relation on a detail field adds one row to each related
 * document. After the columns are filled, optional per-field formulas run while two context
 * parameters expose the source and target documents to getCopyReferenceValue and getValue.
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
	 * Maps a dictionary form key to the related tables to copy; it is null until the first copy
	 * with a non-zero reference ID, then filled once and never reloaded by this class.
	 */
	private static HashMapKeyIgnoreCase<List<RelationTableItem>> relationTableMap = null;
	private static final String DataCopyRelationsFileName = "DataCopyRelations.xml";

	public DataCopyRelationMidFunction(RichDocumentContext ctx) {
		super(ctx);
	}
	
	@PublishToERPFamily
	public void copyRelationData() throws Throwable {
		String dicFormKey = getMidContext().getRichDocument().getMetaForm().getKey();
		Long newOID = getMidContext().getRichDocument().getOID();//新据OID
		// A zero reference ID means the current document was not created by copying, so nothing is
		// copied.
		Long referenceID = TypeConvertor.toLong(getMidContext().getPara("__DicCopyReferenceID"));
		if (referenceID == 0) { // 非复制主数据
			return;
		}
		// Lazy loading runs under the class lock so that concurrent first calls parse the XML
		// files only once.
		synchronized (DataCopyRelationMidFunction.class) {
			if (DataCopyRelationMidFunction.relationTableMap == null) {
				DataCopyRelationMidFunction.initRelationTableMap();
			}
		}
		// A form with no entry in any relation file has nothing to copy.
		List<RelationTableItem> list = DataCopyRelationMidFunction.relationTableMap.get(dicFormKey);
		if (list == null) {
			return;
		}
		
		for (int i = 0; i < list.size(); i++) {
			copyRelationTable(referenceID, newOID, list.get(i));
		}
	}

	/**
	 * Looks up which table of the related form holds the relation field. A head table means whole
	 * documents point at the source record, so they are cloned; a detail table means rows inside
	 * documents do, so a row is added.
	 */
	private void copyRelationTable(Long referenceID, Long newOID, RelationTableItem ri) throws Throwable {
		MetaFactory metaFactory = getMidContext().getMetaFactory();
		MetaForm metaform = metaFactory.getMetaForm(ri.relationTableKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaform);
		String tableKey = idLookup.getTableKeyByFieldKey(ri.relationFieldKey);
		MetaTable metatableRelation = metaform.getMetaTable(tableKey);
		if (metatableRelation.isHead()) {
			this.copyHeadRelationData(referenceID, newOID, ri);
		} else {
			this.copyDetailRelationData(referenceID, newOID, ri);
		}
	}

	/**
	 * 复制关联单据的表头数据
	 * 
	 * @param referenceID
	 * @param newOID
	 * @param ri
	 * @throws Throwable
	 */
	private void copyHeadRelationData(Long referenceID, Long newOID, RelationTableItem ri) throws Throwable {
		MetaFactory metaFactory = getMidContext().getMetaFactory();
		MetaForm metaform = metaFactory.getMetaForm(ri.relationTableKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaform);
		String tableKey = idLookup.getTableKeyByFieldKey(ri.relationFieldKey);
		MetaTable metatableRelation = metaform.getMetaTable(tableKey);
		String relationColumnKey = idLookup.getColumnKeyByFieldKey(ri.relationFieldKey);
		// Selects the OIDs of all related documents whose relation column holds the source ID,
		// limited to the current client when the table has a ClientID column.
		SqlString sql = new SqlString().append("select ", "OID", " From ", metatableRelation.getBindingDBTableName())
				.append(" where ", relationColumnKey, "=").appendPara(referenceID);
		if (metatableRelation.get("ClientID") != null) {
			sql.append(" And ClientID = ").appendPara(getMidContext().getClientID());
		}

		DataTable dtOID = getMidContext().getResultSet(sql);
		int count = dtOID.size();
		MetaTableCollection ccCollection = metaform.getDataSource().getDataObject().getTableCollection();
		for (int i = 0; i < count; i++) {
			Long newCopyFormOID = dtOID.getLong(i, "OID");
			// Each match is loaded as the template, and a fresh document of the same form is
			// created to receive the copy.
			RichDocument oldDoc = MidContextTool.loadObjectByID(getMidContext(), metaform.getKey(), newCopyFormOID);
			RichDocument newDoc = MidContextTool.newDocument(getMidContext(), metaform.getKey());
			for (Iterator<MetaTable> iterator = ccCollection.iterator();iterator.hasNext();) {
				MetaTable metaTable = iterator.next();
				// Tables for which isT() is true are left out of the copy.
				if (metaTable.isT()) {
					continue;
				}
				DataTable dtOld = oldDoc.getDataTable(metaTable.getKey());
				DataTable dtNew = newDoc.getDataTable(metaTable.getKey());
				MetaTable metaTable2 = metaform.getMetaTable(metaTable.getKey());
				int size = dtOld.size();
				for (int j = 0; j < size; j++) {
					// Rows that reference a disabled or missing dictionary entry are not carried
					// over.
					boolean isAdd = isRowMatched(metaTable2, dtOld, idLookup, j);
					if (!isAdd) {
						continue;
					}
					// Only detail tables get a new row; head values are written into the new
					// document's current row.
					if (!metaTable2.isHead()) {
						dtNew.insert();
					}
					for (Iterator<MetaColumn> iterator2 = metaTable2.iterator();iterator2.hasNext();) {
						MetaColumn metaColumn = iterator2.next();
						// Columns that support translation are not copied.
						if (metaColumn.isSupportI18n()) {
							continue;
						}
						// Detail OID columns take a fresh auto ID; every other column, including a
						// head table's OID, goes through the inner check.
						if (metaTable2.isHead() || !metaColumn.getKey().equalsIgnoreCase("OID")) {
							// OID, SOID and POID all take the new document's OID, so head and
							// detail rows belong to the clone rather than the template. The
							// relation field takes the new master record's OID, and other columns
							// keep the template values.
							if ((!metaColumn.getKey().equalsIgnoreCase("OID")) && (!metaColumn.getKey().equalsIgnoreCase("SOID")) && (!metaColumn.getKey().equalsIgnoreCase("POID"))) {
								if (metaColumn.getKey().equalsIgnoreCase(ri.relationFieldKey)) {
									dtNew.setObject(metaColumn.getKey(), newOID);
								} else {
									dtNew.setObject(metaColumn.getKey(), dtOld.getObject(j, metaColumn.getKey()));
								}
							} else {
								dtNew.setObject(metaColumn.getKey(), newDoc.getOID());
							}
						} else {
							Long subOID = getMidContext().getAutoID();
							dtNew.setLong(metaColumn.getKey(), subOID);
						}
					}
				}
			}
			// 个性化处理公式字段值
			List<RelationFieldItem> states = ri.fieldItems;
			// Formulas run against the new document and can read source values through
			// getCopyReferenceValue and new values through getValue, since both read these two
			// parameters. Each result overwrites the head field named by Key, and the parameters
			// are cleared afterwards so later calls do not see stale documents.
			if (states != null) {
				getMidContext().setPara("__DataCopyRelationMid_referenceDoc", this.getDocument());
				getMidContext().setPara("__DataCopyRelationMid_newDoc", newDoc);
				for (int j = 0; j < states.size(); j++) {
					RelationFieldItem state = states.get(j);
					Object value = newDoc.evaluate(state.valueFormula, "");
					newDoc.setHeadFieldValue(state.key, value);
				}
				getMidContext().setPara("__DataCopyRelationMid_referenceDoc", null);
				getMidContext().setPara("__DataCopyRelationMid_newDoc", null);
			}
			// Each clone is saved before the next template is loaded.
			MidContextTool.saveObject(newDoc);
		}
	}

	/**
	 * 判断明细行是否要拷贝
	 * @param metaTable2
	 * @param dt
	 * @param idLookup
	 * @param i
	 * @return
	 * @throws Throwable
	 */
	private boolean isRowMatched(MetaTable metaTable2, DataTable dt, IDLookup idLookup, int i) throws Throwable {
		// A row passes only if every Dict-controlled column with a non-zero value points at an
		// enabled dictionary entry; columns with other controls or no bound field are ignored. For
		// example, in a row holding 1001 in one Dict column and 0 in another, the zero column is
		// skipped, and the row is dropped if no enabled entry has SOID 1001.
		for (Iterator<MetaColumn> iterator2 = ((Collection<MetaColumn>) (Collection) metaTable2.items()).iterator(); iterator2.hasNext();) {
			MetaColumn metaColumn = iterator2.next();
			String fieldKey = metaColumn.getKey();
			// Only the first field bound to the column is consulted when several fields share it.
			String fieldListKey = idLookup.getFieldListKeyByTableColumnKey(metaTable2.getKey(), fieldKey).isEmpty() ? null : (String) idLookup.getFieldListKeyByTableColumnKey(metaTable2.getKey(), fieldKey).get(0);
			if (fieldListKey == null || !idLookup.getFieldControlType(fieldListKey).equalsIgnoreCase("Dict")) {
				continue;
			}
			Long SOID = dt.getLong(i, fieldKey);
			if(SOID.equals(0L)) {
				continue;
			}
			String dicFormKey = idLookup.getItemKeyByFieldKey(fieldListKey);
			MetaTable dicMetaTable = getMidContext().getMetaFactory().getDataObject(dicFormKey).getMainTable();

			// Matches the value against SOID in the dictionary's main table with Enable=1, so an
			// entry that exists but is disabled also fails the row.
			SqlString str = new SqlString().append("select ", "OID", " From ",dicMetaTable.getBindingDBTableName()).append(" Where ", "SOID", "=").appendPara(SOID).append(" And Enable=").appendPara(1);
			DataTable dtOID = getMidContext().getResultSet(str);
			if (dtOID.size() == 0) {
				return false;
			}
		}
		// A table with no Dict columns, or only zero values in them, always passes.
		return true;
	}

	/**
	 * 复制关联单据的明细数据
	 * 
	 * @param referenceID
	 * @param newOID
	 * @param ri
	 * @throws Throwable
	 */
	private void copyDetailRelationData(Long referenceID, Long newOID, RelationTableItem ri) throws Throwable {
		MetaFactory metaFactory = getMidContext().getMetaFactory();
		MetaForm metaform = metaFactory.getMetaForm(ri.relationTableKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaform);
		String tableKey = idLookup.getTableKeyByFieldKey(ri.relationFieldKey);
		MetaTable metatableRelation = metaform.getMetaTable(tableKey);
		String relationColumnKey = idLookup.getColumnKeyByFieldKey(ri.relationFieldKey);
		/*
		 * 复制关联单据明细表,对应的主表oid.
		 * 通过主表判断明细表是否是子表,如果没有主表或与主表同表则表示当前是单表.
		 */
		MetaTable m = metaform.getDataSource().getDataObject().getMainTable();
		String oid = "OID";
		// When the form has no main table, or the relation table is bound to the same database
		// table as the main table, the form is single-table and the row's OID is the document ID;
		// otherwise the document ID is the detail row's SOID.
		boolean needGetByOID = m==null?true:m.getBindingDBTableName().equalsIgnoreCase(metatableRelation.getBindingDBTableName());
		if (!needGetByOID) {
			oid = "SOID";
		}
		String fromstr = metatableRelation.getBindingDBTableName() + " d";
		if (!needGetByOID) {
			// For a true detail table the head is joined on SOID so that the head's Enable and
			// ClientID can filter the documents. For example, a head bound to table A and a detail
			// bound to B gives "select distinct d.SOID From B d left join A h on d.SOID=h.SOID
			// where d.relationColumn=?".
			fromstr += " left join " + m.getBindingDBTableName() + " h on d.SOID=h.SOID";
		}
		// distinct keeps a document with several rows pointing at the source from being processed
		// more than once.
		SqlString sql = new SqlString().append("select distinct d."+ oid, " From ",  fromstr).append(" where d.", relationColumnKey, "=").appendPara(referenceID);
		if (metatableRelation.containsKey("ClientID")) {
			sql.append(" And d.ClientID = ").appendPara(getMidContext().getClientID());
		}
		if (!needGetByOID) {
			if(m.containsKey("Enable")) {
				//原主数据为失效单据时，不进行明细行复制
				sql.append(" And h.Enable=").appendPara(1);
			}
			if(m.containsKey("ClientID")) {
				sql.append(" And h.ClientID =").appendPara(getMidContext().getClientID());
			}
		}

		DataTable dtOID = getMidContext().getResultSet(sql);
		int count = dtOID.size();
		for (int i = 0; i < count; i++) {
			// The column is read back by its bare name, OID or SOID, although the select list used
			// the d. prefix.
			Long newCopyFormOID = dtOID.getLong(i, oid);
			RichDocument oldDoc = MidContextTool.loadObjectByID(getMidContext(), metaform.getKey(), newCopyFormOID);
			DataTable dt = oldDoc.getDataTable(tableKey);
			// Only the first row referencing the source ID serves as the template, even when
			// several rows do.
			int row = dt.findRow(relationColumnKey, referenceID);

			// The template row's values are captured into a case-insensitive map before the new
			// row is inserted, and the column loop below reads them from this map.
			HashMapKeyIgnoreCase<Object> keyValueMap = new HashMapKeyIgnoreCase<Object>();
			DataTableMetaData metaData = dt.getMetaData();
			for (int j = 0; j < metaData.getColumnCount(); j++) {
				String columnKey = metaData.getColumnInfo(j).getColumnKey();
				keyValueMap.put(columnKey, dt.getObject(row, columnKey));
			}
			dt.insert();
			String str = "";
			for (Iterator<MetaColumn> iterator2 = metatableRelation.iterator();iterator2.hasNext();) {
				MetaColumn metaColumn = iterator2.next();
				String columnKey = metaColumn.getKey();
				// The caller passes only non-head tables here, so the OID column always takes a
				// fresh auto ID and the head side of this test is never taken.
				if (metatableRelation.isHead() || !columnKey.equalsIgnoreCase("OID")) {
					// Here POID is matched by database column name rather than by key. SOID and
					// POID take the existing document's OID, because the new row is added to that
					// document rather than to a clone.
					if ((!columnKey.equalsIgnoreCase("OID")) && (!columnKey.equalsIgnoreCase("SOID")) && (!metaColumn.getDBColumnName().equalsIgnoreCase("POID"))) {
						if (columnKey.equalsIgnoreCase(ri.relationFieldKey)) {
							dt.setObject(columnKey, newOID);
							str += "FieldKey:" + columnKey + "   " + newOID;
						} else {
							dt.setObject(columnKey, keyValueMap.get(columnKey));
							str += "FieldKey:" + columnKey + "   " + keyValueMap.get(columnKey);
						}
					}else {
						dt.setObject(columnKey, oldDoc.getOID());
						str += "FieldKey:" + columnKey + "   " + oldDoc.getOID();
					}
				} else {
					Long subOID = getMidContext().getAutoID();
					dt.setLong(columnKey, subOID);
					str += "FieldKey:" + columnKey + "   " + subOID;
				}
			}
			// 个性化处理公式字段值
			List<RelationFieldItem> states = ri.fieldItems;
			if (states != null) {
				getMidContext().setPara("__DataCopyRelationMid_referenceDoc", this.getDocument());
				// The new-document parameter points at the existing document being extended, so
				// getValue reads its head fields.
				getMidContext().setPara("__DataCopyRelationMid_newDoc", oldDoc);
				for (int j = 0; j < states.size(); j++) {
					RelationFieldItem state = states.get(j);
					Object value = oldDoc.evaluate(state.valueFormula, "");
					oldDoc.setHeadFieldValue(state.key, value);
				}
				getMidContext().setPara("__DataCopyRelationMid_referenceDoc", null);
				getMidContext().setPara("__DataCopyRelationMid_newDoc", null);
			}
			// The related document is saved with the added row, and its template row is left
			// unchanged.
			MidContextTool.saveObject(oldDoc);
		}
	}

	private static void initRelationTableMap() throws Throwable {
		DataCopyRelationMidFunction.relationTableMap = new HashMapKeyIgnoreCase<List<RelationTableItem>>();
		// Reads every DataCopyRelations.xml found in the projects; files rejected by
		// ErpConfig.isErpConfig, or with no input stream, are ignored.
		IDLookup.visitSingleXmlInProjects(DataCopyRelationsFileName, "", MetaFactory.getGlobalInstance(), (filePath, formKey, input) -> {
			if (ErpConfig.isErpConfig(filePath) && input != null) {
				String content = IOUtils.toString(input, Charsets.toCharset("utf-8"));
				parseRelationXml(content);
			}
		});
	}

	private static void parseRelationXml(String xmlContent) throws Throwable {
		Document doc = DomHelper.createDocument(xmlContent);
		Element root = doc.getDocumentElement();

		NodeList nodes = root.getChildNodes();
		int nodesLen = nodes.getLength();
		// Expected layout is a root element, then one element per form carrying MetaTableKey, each
		// holding relation elements with RelationTableKey and RelationFieldKey, each holding field
		// elements with Key and ValueFormula. Only nesting depth is checked, not element names,
		// and a missing attribute reads as an empty string.
		for (int i=0;i<nodesLen;i++) {
			Node node = nodes.item(i);
			if (node instanceof Element == false) {
				continue;
			}
			Element ele = (Element)node;
			String metaTableKey = ele.getAttribute("MetaTableKey");
			List<RelationTableItem> relations = new ArrayList<RelationTableItem>();
			NodeList items = ele.getChildNodes();
			for (int j=0;j<items.getLength();j++) {
				Node item = items.item(j);
				if (item instanceof Element) {
					Element ele2 = (Element)item;
					RelationTableItem ri = new RelationTableItem();
					ri.relationTableKey = ele2.getAttribute("RelationTableKey");
					ri.relationFieldKey = ele2.getAttribute("RelationFieldKey");
					NodeList states = ele2.getChildNodes();
					for (int k=0;k<states.getLength();k++) {
						Node node2 = states.item(k);
						if (node2 instanceof Element) {
							Element ele3 = (Element)node2;
							RelationFieldItem fi = new RelationFieldItem();
							fi.key = ele3.getAttribute("Key");
							fi.valueFormula = ele3.getAttribute("ValueFormula");
							ri.addFieldItem(fi);
						}
					}
					relations.add(ri);
				}
			}
			// A later element or file with the same MetaTableKey replaces the earlier list rather
			// than merging with it.
			DataCopyRelationMidFunction.relationTableMap.put(metaTableKey, relations);
		}
	}
	
	/**
	 * Reads a head field of the reference document; it is usable only from copy formulas, since
	 * the parameter is set just while they are evaluated.
	 */
	public Object getCopyReferenceValue(String key) throws Throwable {
		RichDocument referenceDoc = (RichDocument)getMidContext().getPara("__DataCopyRelationMid_referenceDoc");
		return referenceDoc.getHeadFieldValue(key);
	}
	
	/**
	 * Reads a head field of the document receiving the copy, either the clone or the extended
	 * related document, under the same limit as getCopyReferenceValue.
	 */
	public Object getValue(String key) throws Throwable {
		RichDocument newDoc = (RichDocument)getMidContext().getPara("__DataCopyRelationMid_newDoc");
		return newDoc.getHeadFieldValue(key);
	}
}
