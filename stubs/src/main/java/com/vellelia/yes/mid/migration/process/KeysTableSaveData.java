/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Saves rows into a keys table of a data migration (the host's migration engine). The engine is not part of this
 * stand-in: nothing is written.
 */
public class KeysTableSaveData {
	public void batchUpdateData(DefaultContext context, MetaDataObject dataObject, DataTable dataTable) throws Throwable {
	}
}
