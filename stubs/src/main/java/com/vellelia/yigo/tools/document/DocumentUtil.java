/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.tools.document;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

/**
 * New documents made from metadata.
 */
public class DocumentUtil {
	/** A document of the form (or, when no form has the key, of the data object) read by the global meta factory. */
	public static Document newDocument(String key) throws Throwable {
		return newDocument(key, MetaFactory.getGlobalInstance());
	}

	/** A document of the form (or, when no form has the key, of the data object). */
	public static Document newDocument(String key, IMetaFactory metaFactory) throws Throwable {
		MetaDataObject dataObject;
		if (metaFactory.hasMetaForm(key)) {
			MetaForm form = metaFactory.getMetaForm(key);
			dataObject = form.getDataSource() == null ? null : form.getDataSource().getDataObject();
		} else {
			dataObject = metaFactory.getDataObject(key);
		}
		if (dataObject == null) {
			throw new IllegalArgumentException("No data object for " + key);
		}
		return newDocument(dataObject);
	}

	/** A document with an empty table for each table of the data object, and one new row in each head table. */
	public static Document newDocument(MetaDataObject dataObject) {
		Document document = new Document(dataObject, -1L);
		for (MetaTable metaTable : dataObject.getTableCollection()) {
			DataTable table = DataTableUtil.newEmptyDataTable(metaTable);
			if (metaTable.getTableMode() == 0) {
				newRow(metaTable, table);
			}
			document.add(metaTable.getKey(), table);
		}
		return document;
	}

	/** Appends a new row; gives its index. */
	public static int newRow(MetaTable metaTable, DataTable table) {
		return table.append();
	}
}
