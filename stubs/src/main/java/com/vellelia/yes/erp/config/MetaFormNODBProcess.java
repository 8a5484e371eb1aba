/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.config;

import java.util.Iterator;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

/** the fields of a form that have no database column: the columns whose keys end with _NODB are not persisted */
public class MetaFormNODBProcess {
	public static final MetaFormNODBProcess instance = new MetaFormNODBProcess();

	/** goes over the form again after it changed */
	public void reload(MetaForm metaForm) throws Throwable {
		processNoDBField(metaForm);
	}

	public void processNoDBField(MetaForm metaForm) throws Throwable {
		if (metaForm.getDataSource() == null || metaForm.getDataSource().getDataObject() == null) {
			return;
		}
		Iterator<MetaTable> tables = metaForm.getDataSource().getDataObject().getTableCollection().iterator();
		while (tables.hasNext()) {
			Iterator<MetaColumn> columns = tables.next().iterator();
			while (columns.hasNext()) {
				MetaColumn column = columns.next();
				if (column.getKey() != null && column.getKey().toUpperCase().endsWith("_NODB")) {
					column.setPersist(false);
				}
			}
		}
	}
}
