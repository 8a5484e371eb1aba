/*
 * Loads and saves a form whose data object differs from the dictionary's own, linking its records
 * to the selected dictionary entry through a key field. That field is SOID unless the form defines
 * a macro that supplies another. load filters every table of the form by that field equal to the
 * selected OID and loads the result through MidContextTool. save writes the selected OID into the
 * OID and SOID columns before running the save macro. It then refreshes the dictionary integrity
 * cache when any table of the form also belongs to the dictionary's data object.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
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

/*
 * 泛用字典列表连表保存加载设置SOID的控件执行类
 */
public class DictionaryTreeForMultiBill extends DictionaryTreeImpl {

	public DictionaryTreeForMultiBill(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 点击节点加载所选节点的细节
	 * 
	 * @param isInterface 允许强制刷新
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void load(boolean isInterface) throws Throwable {
		
		RichDocument doc = this.getDocument();
		
		//判断当前树点选中项和文档加载的DataTable数据的一致性
		Long oid = getSelectedID();
		
		// A reload happens only when the tree selection differs from the loaded document or
		// isInterface forces it; otherwise the document already shows the selected entry.
		if(!(doc.getID().equals(oid)) || isInterface) {
			MetaForm metaForm = doc.getMetaForm();
			MetaDataSource metaDataSource = metaForm.getDataSource();
			MetaMacroCollection metaMacro = metaForm.getMacroCollection();
			FilterMap map = new FilterMap();
			//默认的参照字段来源
			String keySql = "SOID";
			
			//判断特殊的参照字段来源
			if(metaMacro != null && metaMacro.containsKey("Macro_GetFieldKeyForLoad")) {
				// A form-defined Macro_GetFieldKeyForLoad replaces SOID as the field linking the
				// form's tables to the dictionary OID.
				keySql = TypeConvertor.toString(this.getDocument().evaluate("Macro_GetFieldKeyForLoad()", "获取Load时的过滤条件的Key"));
			}
			
			String formKey = this.getItemKey();
			
			MetaDataObject dataObject = metaDataSource.getDataObject();
			
			if (dataObject.getMainTable() != null) {
				// When the form and the dictionary share a main table, the selected OID is itself
				// the form record's OID. Otherwise the form's main row is looked up by the key
				// field.
				if (this.getMidContext().getMetaFactory().getDataObject(formKey).getMainTableKey().equalsIgnoreCase(dataObject.getMainTableKey())) {
					map.setOID(oid);
				} else {
					String sql = "select OID from " + dataObject.getMainTableKey() + " where " + keySql + "=?";
					DataTable tempTable = this.getMidContext().getPrepareResultSet(sql, new Object[] { oid });
					// Only the first matching row's OID is used; if no row matches, the map's OID
					// stays unset.
					if (tempTable.size() > 0) {
						map.setOID(tempTable.getLong(0, "OID"));
					}
				}
			}
			
			Iterator<MetaTable> it = dataObject.getTableCollection().iterator();
			MetaTable metaTable = null;
			TableFilterDetail tableFilter = null;
			while (it.hasNext()) {
				metaTable = it.next();
				// Each table is filtered by its bound database table name with the condition key
				// field = selected OID.
				tableFilter = new TableFilterDetail(metaTable.getBindingDBTableName());
				tableFilter.addFieldValueCondition(keySql, oid);
				map.put(metaTable.getBindingDBTableName(), tableFilter);
			}
			MidContextTool.loadObject(this.getMidContext(), map);
		}
	}

	@Override
	@FunctionSetValue
	public void save() throws Throwable {
		RichDocument doc = this.getDocument();
		Long oid = getSelectedID();
		// 设置SOID/OID
		MetaDataObject mdo = doc.getMetaForm().getDataSource().getDataObject();
		String itemKey = this.getItemKey();
		MetaTableCollection cache = this.getMidContext().getMetaFactory().getDataObject(itemKey)
				.getTableCollection();
		boolean enableDictionaryIntegrityValidator = false;
		for (Iterator<MetaTable> it = mdo.getTableCollection().iterator(); it.hasNext();) {
			MetaTable mt = it.next();
			String tableKey = mt.getKey();
			DataTable dt = doc.getDataTable(tableKey);
			if (mt.isHead()) {
				// The head table's first row takes the selected OID as both OID and SOID, so that
				// row must exist. Detail rows receive only SOID.
				dt.setLong(0, "OID", oid);
				dt.setLong(0, "SOID", oid);
			} else {
				for (int i = 0; i < dt.size(); i++) {
					dt.setLong(i, "SOID", oid);
				}
			}
			// The flag becomes true once any form table key also appears in the dictionary's table
			// collection, and it stays true after that.
			if (!enableDictionaryIntegrityValidator && cache != null) {
				enableDictionaryIntegrityValidator = cache.containsKey(tableKey) ;
			}
		}
		// 进行保存
		getMidContext().evalFormula("Macro_MidSave()", "执行字典保存宏公式");
		//是否需要更新字典完整性验证缓存
		if(enableDictionaryIntegrityValidator){
			// The cache is updated only after the save macro has returned without throwing.
			this.getMidContext().getDefaultContext().getVE().getDictCache().updateCache(itemKey, oid);
		}
	}

}
