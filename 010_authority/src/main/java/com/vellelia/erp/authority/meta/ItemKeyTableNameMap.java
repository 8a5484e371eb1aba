/*
 * Caches, per data-object key, the database table name bound to that data object's main table, and
 * reads the metadata on a miss.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ItemKeyTableNameMap extends AbstractMap<String, String> {

	private static final long serialVersionUID = 1L;
	
	public String getByKey(DefaultContext dc, String itemKey) throws Throwable {
		String tableName = get(itemKey);
		if (tableName == null) {
			// Nothing is cached when the data object or its main table is absent, so such a key is
			// looked up again on every call and yields null.
			MetaDataObject metaDataObject = dc.getVE().getMetaFactory().getDataObject(itemKey);
			if (metaDataObject != null) {
				MetaTable metaTable = metaDataObject.getMainTable();
				if (metaTable != null) {
					tableName = metaTable.getBindingDBTableName();
					put(itemKey, tableName);
				}
			}
		}
		return tableName;
	}

}
