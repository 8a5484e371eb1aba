/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Removes from a table the rows the operator has no rights to. The host's rights subsystem is not part of this
 * stand-in, so no row is removed.
 */
public class TableRightsFilter {
	private MetaDataObject dataObject;
	private DataTable dataTable;

	public TableRightsFilter(MetaDataObject dataObject, DataTable dataTable) {
		this.dataObject = dataObject;
		this.dataTable = dataTable;
	}

	public void filter(RichDocumentContext context, MetaTable metaTable, boolean checkRead, boolean checkWrite)
			throws Throwable {
	}
}
