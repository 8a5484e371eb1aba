package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each table's DB table name, and also its key, case-insensitively to the keys of the forms
 * whose data objects contain it; and each table's key to the keys of the data objects that hold it.
 */
public class MetaFormTables {
	private static MetaFormTables instance = null;

	private MetaFormTables() {

	}
	HashMapIgnoreCase<List<String>> table2FormKeys = new HashMapIgnoreCase<List<String>>();
	HashMap<String, List<String>> table2DataObjectKeys = new HashMap<String, List<String>>();
	private IMetaFactory metaFactory;
	/**
	 * The map is built once per factory: later calls with the same factory return it unchanged,
	 * a call with another factory builds it anew from that one.
	 */
	public static MetaFormTables getInstance(IMetaFactory metaFactory) throws Throwable {
		if(instance == null || instance.metaFactory != metaFactory) {
			MetaFormTables metaFormTables = new MetaFormTables();
			metaFormTables.metaFactory = metaFactory;
			metaFormTables.init(metaFactory);
			instance = metaFormTables;
		}
		return instance;
	}
	private void init(IMetaFactory metaFactory) throws Throwable {
		for(MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			MetaDataSource metaDataSource = metaForm.getDataSource();
			if(metaDataSource == null) {
				continue;
			}
			MetaDataObject metaDataObject = metaDataSource.getDataObject();
			MetaTableCollection metaTables = metaDataObject.getTableCollection();
			if (metaTables == null) {
				continue;
			}
			for(MetaTable metaTable : metaTables) {
				String tableName = metaTable.getBindingDBTableName();
				List<String> formKeys = table2FormKeys.get(tableName);
				if(formKeys == null) {
					formKeys = new ArrayList<String>();
					table2FormKeys.put(tableName, formKeys);
				}
				// A form that lists the same table twice is recorded twice.
				formKeys.add(metaForm.getKey());
				String tableKey = metaTable.getKey();
				// When the key differs from the DB table name (ignoring case), the form is also
				// indexed under the key, so either name finds it without adding duplicates when
				// they match.
				if(tableKey.equalsIgnoreCase(tableName) == false) {
					formKeys = table2FormKeys.get(tableKey);
					if(formKeys == null) {
						formKeys = new ArrayList<String>();
						table2FormKeys.put(tableKey, formKeys);
					}
					formKeys.add(metaForm.getKey());
				}
			}
		}
		for(MetaDataObjectProfile profile : metaFactory.getDataObjectList()) {
			MetaDataObject metaDataObject = metaFactory.getDataObject(profile.getKey());
			MetaTableCollection metaTables = metaDataObject == null ? null : metaDataObject.getTableCollection();
			if (metaTables == null) {
				continue;
			}
			for(MetaTable metaTable : metaTables) {
				List<String> dataObjectKeys = table2DataObjectKeys.computeIfAbsent(metaTable.getKey(), key -> new ArrayList<String>());
				if(!dataObjectKeys.contains(profile.getKey())) {
					dataObjectKeys.add(profile.getKey());
				}
			}
		}
	}
	/**
	 * Returns null for a table no form uses.
	 */
	public List<String> getMetaFormKeys(String tableKey) {
		return table2FormKeys.get(tableKey);
	}
	/**
	 * Returns an empty list for a table no data object holds.
	 */
	public List<String> getDataObjectKeys(String tableKey) {
		return table2DataObjectKeys.getOrDefault(tableKey, new ArrayList<String>());
	}
}
