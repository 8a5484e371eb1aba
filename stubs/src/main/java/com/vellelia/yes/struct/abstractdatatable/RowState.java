/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.struct.abstractdatatable;

/**
 * Row states of a table: 0 unchanged, 1 new, 2 modified, 3 deleted.
 */
public class RowState {
	public static final int NORMAL = 0;
	public static final int NEW = 1;
	public static final int MODIFIED = 2;
	public static final int DELETED = 3;

	public static String parseString(int state) {
		switch (state) {
		case NORMAL:
			return "Normal";
		case NEW:
			return "New";
		case MODIFIED:
			return "Modified";
		case DELETED:
			return "Deleted";
		default:
			return String.valueOf(state);
		}
	}
}
