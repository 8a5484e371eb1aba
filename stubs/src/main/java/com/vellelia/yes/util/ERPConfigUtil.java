/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ERPConfigUtil {

	/** every column of the form's tables, by column key (the first table that has a key wins) */
	public static HashMap<String, MetaColumn> getFormAllMetaColumn(MetaForm metaForm) {
		HashMap<String, MetaColumn> map = new HashMap<String, MetaColumn>();
		for (MetaColumn column : allColumns(metaForm)) {
			if (!map.containsKey(column.getKey())) {
				map.put(column.getKey(), column);
			}
		}
		return map;
	}

	/** the columns of the form's tables that refer to a dictionary */
	public static List<MetaColumn> getFormAllDictMetaColumn(MetaForm metaForm) {
		List<MetaColumn> list = new ArrayList<MetaColumn>();
		for (MetaColumn column : allColumns(metaForm)) {
			if (!StringUtil.isBlankOrNull(column.getItemKey())) {
				list.add(column);
			}
		}
		return list;
	}

	/** the table's ClientID column, or null */
	public static MetaColumn getClientMetaColumn(MetaTable metaTable) {
		if (metaTable == null) {
			return null;
		}
		Iterator<MetaColumn> it = metaTable.iterator();
		while (it.hasNext()) {
			MetaColumn column = it.next();
			if ("ClientID".equalsIgnoreCase(column.getKey())) {
				return column;
			}
		}
		return null;
	}

	/** the grid cells of the form bound to the table, by cell key */
	public static Map<String, MetaGridCell> getMetaGridCellByTableKey(MetaForm metaForm, String tableKey) {
		Map<String, MetaGridCell> map = new LinkedHashMap<String, MetaGridCell>();
		for (MetaGridCell cell : metaForm.getAllGridCells()) {
			if (tableKey != null && tableKey.equalsIgnoreCase(cell.getTableKey())) {
				map.put(cell.getKey(), cell);
			}
		}
		return map;
	}

	private static List<MetaColumn> allColumns(MetaForm metaForm) {
		List<MetaColumn> list = new ArrayList<MetaColumn>();
		if (metaForm.getDataSource() == null || metaForm.getDataSource().getDataObject() == null) {
			return list;
		}
		Iterator<MetaTable> tables = metaForm.getDataSource().getDataObject().getTableCollection().iterator();
		while (tables.hasNext()) {
			Iterator<MetaColumn> it = tables.next().iterator();
			while (it.hasNext()) {
				list.add(it.next());
			}
		}
		return list;
	}
}
