/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.item;

/** One item of an expanded (cross) column: the database column it stands for and its value. */
public class ExpandItem {
	private String dbColumnKey;
	private Object value;

	public String getDBColumnKey() {
		return dbColumnKey;
	}

	public Object getValue() {
		return value;
	}
}
