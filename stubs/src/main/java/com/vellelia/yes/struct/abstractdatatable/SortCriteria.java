/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.struct.abstractdatatable;

/**
 * One sort key of a table: a column and its direction.
 */
public class SortCriteria {
	private String columnKey;
	private boolean ascending;

	public SortCriteria(String columnKey, boolean ascending) {
		this.columnKey = columnKey;
		this.ascending = ascending;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public boolean isAscending() {
		return ascending;
	}
}
