/*
 * Looks up, in the metadata factory's data object list, the keys-table data object for a main
 * table and passes it with the given rows to KeysTableSaveData for a batch update.
 */
package com.vellelia.erp.fi.balance;

import com.vellelia.yes.mid.migration.process.KeysTableSaveData;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Iterator;

public class VoucheBalanceCarryForward {

	public void batchUpdateData(DefaultContext _context, DataTable dataTable, String mainTableKey) throws Throwable {
		MetaDataObject metaDataObj = null;
		MetaDataObjectList list = _context.getVE().getMetaFactory().getDataObjectList();
		if (list != null && !list.isEmpty()) {
			// The scan stops at the first profile that matches, and any later profile with the
			// same main table key is ignored.
			for (Iterator<MetaDataObjectProfile> itr = list.iterator(); itr.hasNext();) {

				MetaDataObject dataObject = itr.next().getDataObject();
				if (dataObject != null) {
					if (dataObject.getMainTableKey().equalsIgnoreCase(mainTableKey)) {
						// secondary type 6 with update strategy 5 (keys table)
						if (dataObject.getSecondaryType() == 6 &&
							dataObject.getMigrationUpdateStrategy() == 5) {
							metaDataObj = dataObject;
							break;
						}
					}
				}
			}
		}

		// If no profile matches, or the list is null or empty, metaDataObj is still null when it
		// is passed here.
		KeysTableSaveData keysTable = new KeysTableSaveData();
		keysTable.batchUpdateData(_context, metaDataObj, dataTable);
	}	
	
}
