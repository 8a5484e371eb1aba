/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.datatable;

/**
 * A column of a DataTable: its key, its data type (codes of com.vellelia.yigo.common.def.DataType) and its index.
 */
public class ColumnInfo {
	private String columnKey;
	private int dataType;
	private int columnIndex = -1;

	public ColumnInfo(String columnKey, int dataType) {
		this.columnKey = columnKey;
		this.dataType = dataType;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public int getDataType() {
		return dataType;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public ColumnInfo deepClone() {
		ColumnInfo info = new ColumnInfo(columnKey, dataType);
		info.columnIndex = columnIndex;
		return info;
	}
}
