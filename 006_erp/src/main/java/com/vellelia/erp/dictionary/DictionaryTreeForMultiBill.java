/*
 * Loads and saves a dictionary entry whose data is spread over a multi-table bill form; the rows
 * are tied to the selected dictionary ID rather than to OIDs of their own. load builds a filter
 * that selects every table's rows by one field (SOID unless the form's Macro_GetFieldKeyForLoad
 * says otherwise), equal to that ID. save stamps the selected ID into the head OID/SOID and every
 * detail SOID before running Macro_MidSave, then refreshes the dictionary cache when the form
 * shares a table with the dictionary's data object.
 */
package com.vellelia.erp.dictionary;

import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;

import java.util.Iterator;

public class DictionaryTreeForMultiBill extends DictionaryTreeImpl {

	public DictionaryTreeForMultiBill(RichDocumentContext context) {
		super(context);
	}

	@Override
	@PublishToERPFamily
	public void load(boolean force) throws Throwable {
		RichDocument document = this.getDocument();
		Long selectedID = this.getSelectedID();
		
		// Skips reloading when the document already holds the selected entry, unless the caller
		// forces it.
		if(document.getOID() == selectedID.longValue() && !force) {
			return;
		}
		
		MetaForm metaForm = document.getMetaForm();
		MetaDataSource dataSource = metaForm.getDataSource();
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		
		FilterMap filterMap = new FilterMap();
		
		String fieldKey;
		
		// A form may name a different filter field through the Macro_GetFieldKeyForLoad macro;
		// SOID is the default.
		if(macroCollection != null && macroCollection.containsKey("Macro_GetFieldKeyForLoad")) {
			fieldKey =  TypeConvertor.toString(this.getDocument().evaluate("Macro_GetFieldKeyForLoad()", "获取Load时的过滤条件的Key"));
		}
		else {
			fieldKey =  "SOID";
		}
		
		String itemKey = this.getItemKey();
		
		MetaDataObject dataObject = dataSource.getDataObject();
		if(dataObject.getMainTable() != null) {
			// If the form's main table is the dictionary's own main table, the selected ID is the
			// document OID. Otherwise the OID is looked up by the filter field, and a query with
			// no rows leaves the filter's OID unset.
			if(this.getMidContext().getMetaFactory().getDataObject(itemKey).getMainTableKey().equalsIgnoreCase(dataObject.getMainTableKey())) {
				filterMap.setOID(selectedID);
			}
			else {
				//查询对应的OID
				String selectSql = "select OID from " + dataObject.getMainTableKey() + " where " + fieldKey + "=?";
				DataTable selectDt = this.getMidContext().getPrepareResultSet(selectSql, new Object[] {selectedID});
				if(selectDt.size() > 0) {
					filterMap.setOID(selectDt.getLong(0, "OID"));
				}
			}
		}
		
		
		// Every table, head and detail, is filtered by the same field and ID, so only rows
		// belonging to the selected entry are loaded.
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		Iterator<MetaTable> it = tableCollection.iterator();
		while(it.hasNext()) {
			MetaTable table = it.next();
			
			TableFilterDetail filterDetail = new TableFilterDetail(table.getBindingDBTableName());
			filterDetail.addFieldValueCondition(fieldKey, selectedID);
			
			filterMap.put(table.getBindingDBTableName(), filterDetail);
		}
		
		MidContextTool.loadObject(this.getMidContext(), filterMap);
	}

	@Override
	@PublishToERPFamily
	public void save() throws Throwable {
		RichDocument document = this.getDocument();
		Long selectedID = this.getSelectedID();
		
		MetaDataObject dataObject = document.getMetaForm().getDataSource().getDataObject();
		
		String itemKey = this.getItemKey();
		MetaTableCollection cacheMetaTable = this.getMidContext().getMetaFactory().getDataObject(itemKey).getTableCollection();
		boolean needUpdateCache = false;
		
		//重置OID与SOID
		Iterator<MetaTable> it = dataObject.getTableCollection().iterator();
		while(it.hasNext()) {
			MetaTable table = it.next();
			
			DataTable dt = document.getDataTable(table.getKey());
			if(!table.isHead()) {
				for(int index = 0; index < dt.size(); index++) {
					dt.setLong(index, "SOID", selectedID);
				}
			}
			else {
				// Assumes the head table holds exactly one row at index 0.
				dt.setLong(0, "OID", selectedID);
				dt.setLong(0, "SOID", selectedID);
			}
			// A cache refresh is needed once any saved table also belongs to the dictionary item's
			// data object; after the first match the check is skipped.
			if(!needUpdateCache && cacheMetaTable != null) {
				needUpdateCache = cacheMetaTable.containsKey(table.getKey());
			}
		}
		
		//调用保存宏公式
		this.getMidContext().evalFormula("Macro_MidSave()", "执行字典保存宏公式");
		
		// The cache is updated only after the save macro, so it reflects the saved data.
		if (needUpdateCache) {
			this.getMidContext().getDefaultContext().getVE().getDictCache().updateCache(itemKey, selectedID);
		}
	}
}
