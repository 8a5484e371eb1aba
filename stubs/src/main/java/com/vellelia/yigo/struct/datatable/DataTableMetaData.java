/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.datatable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The columns of a DataTable, found by index or by key (keys match in any letter case).
 */
public class DataTableMetaData {
	private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
	private final Map<String, Integer> indexByKey = new HashMap<String, Integer>();

	public void addColumn(ColumnInfo column) {
		String key = column.getColumnKey().toLowerCase();
		if (indexByKey.containsKey(key)) {
			throw new IllegalArgumentException("Column " + column.getColumnKey() + " is already in the table");
		}
		column.setColumnIndex(columns.size());
		indexByKey.put(key, columns.size());
		columns.add(column);
	}

	public boolean constains(String columnKey) {
		return columnKey != null && indexByKey.containsKey(columnKey.toLowerCase());
	}

	public int findColumnIndexByKey(String columnKey) {
		Integer index = columnKey == null ? null : indexByKey.get(columnKey.toLowerCase());
		return index == null ? -1 : index;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public ColumnInfo getColumnInfo(int index) {
		return columns.get(index);
	}

	public ColumnInfo getColumnInfo(String columnKey) {
		int index = findColumnIndexByKey(columnKey);
		return index < 0 ? null : columns.get(index);
	}

	public DataTableMetaData deepClone() {
		DataTableMetaData copy = new DataTableMetaData();
		for (ColumnInfo column : columns) {
			copy.addColumn(column.deepClone());
		}
		return copy;
	}
}
