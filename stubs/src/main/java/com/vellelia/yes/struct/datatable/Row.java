/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.struct.datatable;

import java.util.Arrays;

import com.vellelia.yes.struct.abstractdatatable.RowState;

/**
 * One row of a table: its values, the values as loaded (for getOriginalObject), its state and its bookmark.
 */
public class Row {
	private Object[] values;
	private Object[] originals;
	private int state;
	private int bookmark;
	private int parentBookmark = -1;

	public Row(int columnCount, int bookmark, int state) {
		this.values = new Object[columnCount];
		this.bookmark = bookmark;
		this.state = state;
	}

	public int getBookmark() {
		return bookmark;
	}

	public int getParentBookmark() {
		return parentBookmark;
	}

	public void setParentBookmark(int parentBookmark) {
		this.parentBookmark = parentBookmark;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Object getObject(int columnIndex) {
		return columnIndex < values.length ? values[columnIndex] : null;
	}

	/** Sets a value; an unchanged row becomes modified and keeps its earlier values as the original ones. */
	public void setObject(int columnIndex, Object value) {
		ensureSize(columnIndex + 1);
		if (state == RowState.NORMAL && !equalsValue(values[columnIndex], value)) {
			if (originals == null) {
				originals = values.clone();
			}
			state = RowState.MODIFIED;
		}
		values[columnIndex] = value;
	}

	/** Sets a value as loaded: no change of state. */
	public void loadObject(int columnIndex, Object value) {
		ensureSize(columnIndex + 1);
		values[columnIndex] = value;
	}

	/** The value as loaded (a new row was loaded with none). */
	public Object getOriginalObject(int columnIndex) {
		if (originals == null && state == RowState.NEW) {
			return null;
		}
		Object[] source = originals != null ? originals : values;
		return columnIndex < source.length ? source[columnIndex] : null;
	}

	/** The current values become the original ones. */
	public void acceptChanges() {
		originals = null;
		state = RowState.NORMAL;
	}

	public Row copy(int newBookmark) {
		Row row = new Row(0, newBookmark, state);
		row.values = values.clone();
		row.originals = originals == null ? null : originals.clone();
		row.parentBookmark = parentBookmark;
		return row;
	}

	private void ensureSize(int size) {
		if (values.length < size) {
			values = Arrays.copyOf(values, size);
			if (originals != null) {
				originals = Arrays.copyOf(originals, size);
			}
		}
	}

	private static boolean equalsValue(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
