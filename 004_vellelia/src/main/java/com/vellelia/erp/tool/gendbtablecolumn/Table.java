/*
 * Holds one table's name and its columns keyed by column name. When used as a merged entry, it
 * also holds the names the table has in V0 and V1. getColumnEnsure creates and stores an empty
 * Column on the first lookup of a name.
 */
package com.vellelia.erp.tool.gendbtablecolumn;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

public class Table {
	final String key; // 表名
	private String caption = "";
	String dataObjectKey = "";
	int dataObjectTableCount;

	HashMapIgnoreCase<Column> columns = new HashMapIgnoreCase<>();

	String keyV0;
	String keyV1;
	
	public Table(String key) {
		this.key = key;
	}

	public Column getColumnEnsure(String columnName) {
		Column result = columns.get(columnName);
		if (result == null) {
			result = new Column(columnName);
			columns.put(columnName, result);
		}
		return result;
	}

	public Column getColumn(String columnName) {
		return columns.get(columnName);
	}
}
