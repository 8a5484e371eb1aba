/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

/** Where a field of a form stands: its table, its column and the row (bookmark). */
public class FieldLocation {
	private String tableKey;
	private String columnKey;
	private int bookmark;

	public FieldLocation(String tableKey, String columnKey, int bookmark) {
		this.tableKey = tableKey;
		this.columnKey = columnKey;
		this.bookmark = bookmark;
	}

	public String getColumnKey() {
		return columnKey;
	}
}
