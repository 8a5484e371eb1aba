/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Which columns of a form fall under dictionary rights: those of a dictionary (the column's item key, else that of
 * the form's field bound to it) that the rights definition lists. No column is a rights-controlled dynamic dictionary.
 */
public class MetaColumnRightsUtil {
	public static List<String> getItemKey(MetaColumn metaColumn, String formKey, String tableKey, DataTable dataTable)
			throws Throwable {
		List<String> itemKeys = new ArrayList<String>();
		String itemKey = metaColumn.getItemKey();
		if ((itemKey == null || itemKey.isEmpty()) && formKey != null && MetaFactory.getGlobalInstance().hasMetaForm(formKey)) {
			IDLookup lookup = IDLookup.getIDLookup(MetaFactory.getGlobalInstance().getMetaForm(formKey));
			String fieldKey = lookup.getFieldKeyByTableColumnKey(tableKey, metaColumn.getKey());
			itemKey = fieldKey == null ? null : lookup.getItemKeyByFieldKey(fieldKey);
		}
		if (itemKey != null && !itemKey.isEmpty()) {
			itemKeys.add(itemKey);
		}
		return itemKeys;
	}

	public static boolean isNeedRight(MetaColumn metaColumn, String formKey, String tableKey, DataTable dataTable)
			throws Throwable {
		List<String> itemKeys = getItemKey(metaColumn, formKey, tableKey, dataTable);
		return !itemKeys.isEmpty()
				&& !MetaFactory.getGlobalInstance().getRightsDefinition().hasAllDictRights(itemKeys.get(0));
	}

	public static boolean isDynamicComponent(String formKey, String tableKey, String columnKey) throws Throwable {
		return false;
	}

	public static String getDynamicComponentRefKey(String formKey, String tableKey, String columnKey) throws Throwable {
		return null;
	}

	public static String getColumnKeyOfDynamicComponent(String formKey, String refKey) throws Throwable {
		return null;
	}
}
