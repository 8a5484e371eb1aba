/*
 * Value-based key made of a table key and a column key, for use in hash maps.
 */
package com.vellelia.erp.entity.util;

class TableColumnKey {
	final String tableKey;
	final String columnKey;

	public TableColumnKey(String tableX, String columnX) {
		tableKey = tableX;
		columnKey = columnX;
	}

	/**
	 * Both keys must be non-null, because hashCode and equals call methods on them.
	 */
	@Override
	public int hashCode() {
		return tableKey.hashCode() * 31 + columnKey.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TableColumnKey) {
			TableColumnKey tmp = (TableColumnKey) obj;
			if (tableKey.equals(tmp.tableKey) && columnKey.equals(tmp.columnKey)) {
				return true;
			}
		}
		return false;
	}
}
