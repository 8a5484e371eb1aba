/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.datatable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vellelia.yes.struct.abstractdatatable.RowState;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.exception.StructException;

/**
 * A table of typed rows with a cursor.
 * <p>
 * Row indexes count the visible rows: those that pass the filter in effect and are not deleted (deleted rows show
 * when setShowDeleted(true)). A bookmark names a row for good, whatever the sort or filter. New rows are state 1,
 * changed rows 2, deleted rows 3, loaded or accepted rows 0. Column keys match in any letter case; values are kept in
 * the column's type (null stays null; new rows start with 0 in number columns and "" in text columns).
 */
public class DataTable extends com.vellelia.yes.struct.datatable.DataTable {
	private String key;
	private DataTableMetaData metaData;
	/** all rows in their order, deleted ones included */
	private List<Row> rows = new ArrayList<Row>();
	/** the visible rows */
	private List<Row> view = new ArrayList<Row>();
	private int pos = -1;
	/** a query's result stands on its first row until the cursor is moved (see resultLoaded) */
	private boolean onFirstOfResult;
	/** after delete() of the current row: the row that followed it, where the next next() stays */
	private int nextStaysAt = -1;
	private int bookmarkSeed = 0;
	private String filter;
	private FilterExpression appliedFilter;
	private boolean showDeleted;
	private SortCriteria[] sortCriteria;
	/** sort() has run since the last setSort: the next setSort(key, ascending) starts new criteria */
	private boolean sorted;

	public DataTable() {
		this(new DataTableMetaData());
	}

	public DataTable(DataTableMetaData metaData) {
		this.metaData = metaData;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public DataTableMetaData getMetaData() {
		return metaData;
	}

	public void addColumn(ColumnInfo column) {
		metaData.addColumn(column);
	}

	// ---- rows and cursor

	public int size() {
		return view.size();
	}

	public boolean isEmpty() {
		return view.isEmpty();
	}

	public int getPos() {
		return pos;
	}

	/** the cursor was placed by the caller: next() moves on again */
	private void cursorMoved() {
		onFirstOfResult = false;
		nextStaysAt = -1;
	}

	public void setPos(int pos) {
		this.pos = pos;
		cursorMoved();
	}

	public boolean first() {
		pos = 0;
		cursorMoved();
		return pos < view.size();
	}

	/**
	 * Puts a query's result on its first row, where its callers read it directly, while the first next() stays on it
	 * until that row is read or written, as the callers that walk a result with while (next()) need.
	 */
	public void resultLoaded() {
		first();
		onFirstOfResult = true;
	}

	public void last() {
		pos = view.size() - 1;
		cursorMoved();
	}

	public boolean next() {
		if ((onFirstOfResult && pos == 0) || (nextStaysAt >= 0 && pos == nextStaysAt)) {
			cursorMoved();
			return pos < view.size();
		}
		cursorMoved();
		if (pos < view.size()) {
			pos++;
		}
		return pos < view.size();
	}

	public boolean previous() {
		cursorMoved();
		if (pos >= 0) {
			pos--;
		}
		return pos >= 0;
	}

	public void beforeFirst() {
		pos = -1;
		cursorMoved();
	}

	public void afterLast() {
		pos = view.size();
		cursorMoved();
	}

	public boolean isFirst() {
		return pos == 0 && !view.isEmpty();
	}

	public boolean isLast() {
		return pos == view.size() - 1 && !view.isEmpty();
	}

	public boolean isAfterLast() {
		return pos >= view.size();
	}

	public boolean isValid() {
		return pos >= 0 && pos < view.size();
	}

	public Row getRowByIndex(int rowIndex) {
		return row(rowIndex);
	}

	private Row row(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= view.size()) {
			throw new StructException("Row " + rowIndex + " is out of the table " + (key == null ? "" : key)
					+ " of " + view.size() + " rows");
		}
		return view.get(rowIndex);
	}

	private Row current() {
		return row(pos);
	}

	private Row newRow() {
		Row row = new Row(metaData.getColumnCount(), bookmarkSeed++, RowState.NEW);
		for (int i = 0; i < metaData.getColumnCount(); i++) {
			row.loadObject(i, initialValue(metaData.getColumnInfo(i).getDataType()));
		}
		return row;
	}

	private static Object initialValue(int dataType) {
		switch (dataType) {
		case DataType.INT:
			return 0;
		case DataType.LONG:
			return 0L;
		case DataType.NUMERIC:
		case DataType.DOUBLE:
		case DataType.FLOAT:
			return BigDecimal.ZERO;
		case DataType.STRING:
		case DataType.TEXT:
		case DataType.CLOB:
			return "";
		default:
			return null;
		}
	}

	/** Adds a new row at the end; it becomes the current row. Returns its index. */
	public int append() {
		Row row = newRow();
		rows.add(row);
		view.add(row);
		pos = view.size() - 1;
		return pos;
	}

	/** Adds a new row after the current one (at the start before the first row, at the end after the last). */
	public int insert() {
		int index = pos < 0 ? 0 : Math.min(pos + 1, view.size());
		return insert(index);
	}

	/** Adds a new row at the given index; it becomes the current row. */
	public int insert(int rowIndex) {
		if (rowIndex >= view.size()) {
			return append();
		}
		Row before = view.get(Math.max(rowIndex, 0));
		Row row = newRow();
		rows.add(rows.indexOf(before), row);
		view.add(Math.max(rowIndex, 0), row);
		pos = Math.max(rowIndex, 0);
		return pos;
	}

	/** Adds a row that was read from a source: state unchanged (0). */
	public int appendLoadedRow(Object[] values) {
		Row row = new Row(metaData.getColumnCount(), bookmarkSeed++, RowState.NORMAL);
		for (int i = 0; i < values.length; i++) {
			row.loadObject(i, values[i]);
		}
		rows.add(row);
		view.add(row);
		return view.size() - 1;
	}

	/** Deletes the row: a new row goes away, another one is marked deleted (state 3). The cursor stays on its row, or
	 * goes to the row after a deleted current row (after the last row when that was the last). */
	public void delete(int rowIndex) {
		Row row = row(rowIndex);
		int sizeBefore = view.size();
		if (row.getState() == RowState.NEW) {
			rows.remove(row);
			view.remove(rowIndex);
		} else {
			row.setState(RowState.DELETED);
			if (!showDeleted) {
				view.remove(rowIndex);
			}
		}
		if (rowIndex < pos && view.size() < sizeBefore) {
			pos--;
		}
	}

	/** Deletes the current row; the next next() goes to the row that followed it, previous() to the one before. */
	public void delete() {
		int sizeBefore = view.size();
		delete(pos);
		nextStaysAt = view.size() < sizeBefore ? pos : -1;
	}

	public void deleteRows(int[] rowIndexes) {
		int[] sorted = rowIndexes.clone();
		Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			delete(sorted[i]);
		}
	}

	public void deleteAll() {
		for (int i = view.size() - 1; i >= 0; i--) {
			if (view.get(i).getState() != RowState.DELETED) {
				delete(i);
			}
		}
		pos = -1;
	}

	/** Removes every row, with no trace of deletion. */
	public void clear() {
		rows.clear();
		view.clear();
		pos = -1;
	}

	public void close() {
	}

	// ---- states

	public int getState() {
		return current().getState();
	}

	public int getState(int rowIndex) {
		return row(rowIndex).getState();
	}

	public void setState(int state) {
		current().setState(state);
	}

	public void setState(int rowIndex, int state) {
		row(rowIndex).setState(state);
	}

	/** Every row becomes new. */
	public void setNew() {
		for (Row row : rows) {
			row.setState(RowState.NEW);
		}
	}

	/** Accepts the changes: deleted rows go away, the others become unchanged. */
	public void batchUpdate() {
		for (Iterator<Row> it = rows.iterator(); it.hasNext();) {
			Row row = it.next();
			if (row.getState() == RowState.DELETED) {
				it.remove();
				view.remove(row);
			} else {
				row.acceptChanges();
			}
		}
		if (pos >= view.size()) {
			pos = view.size() - 1;
		}
	}

	/** All rows, deleted ones included, in their order (for saving). */
	public List<Row> getAllRows() {
		return rows;
	}

	// ---- bookmarks

	public int getBookmark() {
		return current().getBookmark();
	}

	public int getBookmark(int rowIndex) {
		return row(rowIndex).getBookmark();
	}

	public void setBookmark(int bookmark) {
		pos = getRowIndexByBookmark(bookmark);
	}

	public int getRowIndexByBookmark(int bookmark) {
		for (int i = 0; i < view.size(); i++) {
			if (view.get(i).getBookmark() == bookmark) {
				return i;
			}
		}
		return -1;
	}

	public void impl_SetBookmarkSeed(int seed) {
		this.bookmarkSeed = seed;
	}

	public int getParentBookmark() {
		return current().getParentBookmark();
	}

	public int getParentBookmark(int rowIndex) {
		return row(rowIndex).getParentBookmark();
	}

	public void setParentBookmark(int parentBookmark) {
		current().setParentBookmark(parentBookmark);
	}

	public void setParentBookmark(int rowIndex, int parentBookmark) {
		row(rowIndex).setParentBookmark(parentBookmark);
	}

	// ---- values

	private int column(String columnKey) {
		int index = metaData.findColumnIndexByKey(columnKey);
		if (index < 0) {
			throw new StructException("Column " + columnKey + " is not in the table " + (key == null ? "" : key));
		}
		return index;
	}

	private void checkColumn(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= metaData.getColumnCount()) {
			throw new StructException("Column " + columnIndex + " is not in the table " + (key == null ? "" : key));
		}
	}

	/** The value in the column's type; null stays null. */
	private Object convert(int columnIndex, Object value) {
		if (value == null) {
			return null;
		}
		switch (metaData.getColumnInfo(columnIndex).getDataType()) {
		case DataType.INT:
			return TypeConvertor.toInteger(value);
		case DataType.LONG:
			return TypeConvertor.toLong(value);
		case DataType.NUMERIC:
		case DataType.DOUBLE:
		case DataType.FLOAT:
			return TypeConvertor.toBigDecimal(value);
		case DataType.STRING:
		case DataType.TEXT:
		case DataType.CLOB:
			return TypeConvertor.toString(value);
		case DataType.DATE:
		case DataType.DATETIME:
			return TypeConvertor.toDate(value);
		case DataType.BOOLEAN:
			return TypeConvertor.toBoolean(value);
		default:
			return value;
		}
	}

	public Object getObject(int rowIndex, int columnIndex) {
		checkColumn(columnIndex);
		// the first row of a result has been used: next() goes on to the second (for (..) { read; next(); })
		onFirstOfResult &= rowIndex != pos;
		return row(rowIndex).getObject(columnIndex);
	}

	public Object getObject(int rowIndex, String columnKey) {
		return getObject(rowIndex, column(columnKey));
	}

	public Object getObject(String columnKey) {
		return getObject(pos, column(columnKey));
	}

	public Object getObject(int columnIndex) {
		return getObject(pos, columnIndex);
	}

	public Object getOriginalObject(int rowIndex, int columnIndex) {
		checkColumn(columnIndex);
		return row(rowIndex).getOriginalObject(columnIndex);
	}

	public Object getOriginalObject(int rowIndex, String columnKey) {
		return getOriginalObject(rowIndex, column(columnKey));
	}

	public Object getOriginalObject(String columnKey) {
		return getOriginalObject(pos, column(columnKey));
	}

	public void setObject(int rowIndex, int columnIndex, Object value) {
		checkColumn(columnIndex);
		onFirstOfResult &= rowIndex != pos;
		row(rowIndex).setObject(columnIndex, convert(columnIndex, value));
	}

	public void setObject(int rowIndex, String columnKey, Object value) {
		setObject(rowIndex, column(columnKey), value);
	}

	public void setObject(String columnKey, Object value) {
		setObject(pos, column(columnKey), value);
	}

	public void setObject(int columnIndex, Object value) {
		setObject(pos, columnIndex, value);
	}

	/** an empty (null) value reads as 0, as the callers unbox it */
	public Long getLong(int rowIndex, int columnIndex) {
		Object v = getObject(rowIndex, columnIndex);
		return v == null ? 0L : TypeConvertor.toLong(v);
	}

	public Long getLong(int rowIndex, String columnKey) {
		return getLong(rowIndex, column(columnKey));
	}

	public Long getLong(String columnKey) {
		return getLong(pos, column(columnKey));
	}

	public Long getLong(int columnIndex) {
		return getLong(pos, columnIndex);
	}

	/** an empty (null) value reads as 0, as the callers unbox it */
	public Integer getInt(int rowIndex, int columnIndex) {
		Object v = getObject(rowIndex, columnIndex);
		return v == null ? 0 : TypeConvertor.toInteger(v);
	}

	public Integer getInt(int rowIndex, String columnKey) {
		return getInt(rowIndex, column(columnKey));
	}

	public Integer getInt(String columnKey) {
		return getInt(pos, column(columnKey));
	}

	public Integer getInt(int columnIndex) {
		return getInt(pos, columnIndex);
	}

	public BigDecimal getNumeric(int rowIndex, int columnIndex) {
		Object v = getObject(rowIndex, columnIndex);
		return v == null ? null : TypeConvertor.toBigDecimal(v);
	}

	public BigDecimal getNumeric(int rowIndex, String columnKey) {
		return getNumeric(rowIndex, column(columnKey));
	}

	public BigDecimal getNumeric(String columnKey) {
		return getNumeric(pos, column(columnKey));
	}

	public BigDecimal getNumeric(int columnIndex) {
		return getNumeric(pos, columnIndex);
	}

	public String getString(int rowIndex, int columnIndex) {
		Object v = getObject(rowIndex, columnIndex);
		return v == null ? null : TypeConvertor.toString(v);
	}

	public String getString(int rowIndex, String columnKey) {
		return getString(rowIndex, column(columnKey));
	}

	public String getString(String columnKey) {
		return getString(pos, column(columnKey));
	}

	public String getString(int columnIndex) {
		return getString(pos, columnIndex);
	}

	public Boolean getBoolean(int rowIndex, String columnKey) {
		Object v = getObject(rowIndex, columnKey);
		return v == null ? null : TypeConvertor.toBoolean(v);
	}

	public Boolean getBoolean(String columnKey) {
		return getBoolean(pos, columnKey);
	}

	public Date getDateTime(int rowIndex, String columnKey) {
		return TypeConvertor.toDate(getObject(rowIndex, columnKey));
	}

	public Date getDateTime(String columnKey) {
		return getDateTime(pos, columnKey);
	}

	public void setLong(int rowIndex, String columnKey, Long value) {
		setObject(rowIndex, columnKey, value);
	}

	public void setLong(int rowIndex, int columnIndex, Long value) {
		setObject(rowIndex, columnIndex, value);
	}

	public void setLong(String columnKey, Long value) {
		setObject(columnKey, value);
	}

	public void setLong(int columnIndex, Long value) {
		setObject(pos, columnIndex, value);
	}

	public void setInt(int rowIndex, String columnKey, Integer value) {
		setObject(rowIndex, columnKey, value);
	}

	public void setInt(int rowIndex, int columnIndex, Integer value) {
		setObject(rowIndex, columnIndex, value);
	}

	public void setInt(String columnKey, Integer value) {
		setObject(columnKey, value);
	}

	public void setNumeric(int rowIndex, String columnKey, BigDecimal value) {
		setObject(rowIndex, columnKey, value);
	}

	public void setNumeric(int rowIndex, int columnIndex, BigDecimal value) {
		setObject(rowIndex, columnIndex, value);
	}

	public void setNumeric(String columnKey, BigDecimal value) {
		setObject(columnKey, value);
	}

	public void setString(int rowIndex, String columnKey, String value) {
		setObject(rowIndex, columnKey, value);
	}

	public void setString(int rowIndex, int columnIndex, String value) {
		setObject(rowIndex, columnIndex, value);
	}

	public void setString(String columnKey, String value) {
		setObject(columnKey, value);
	}

	public void setDateTime(int rowIndex, String columnKey, Date value) {
		setObject(rowIndex, columnKey, value);
	}

	public void setDateTime(String columnKey, Date value) {
		setObject(columnKey, value);
	}

	// ---- filter

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	/** Applies the filter set by setFilter; an empty filter shows every row. */
	public void filter() {
		appliedFilter = filter == null || filter.trim().isEmpty() ? null : new FilterExpression(filter);
		rebuildView();
	}

	/** The bookmarks of the visible rows that match the expression (all visible rows for an empty one). */
	public ArrayList<Integer> filter(String expression) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		FilterExpression e = expression == null || expression.trim().isEmpty() ? null : new FilterExpression(expression);
		for (int i = 0; i < view.size(); i++) {
			if (e == null || e.matches(this, i)) {
				result.add(view.get(i).getBookmark());
			}
		}
		return result;
	}

	public void clearFilter() {
		filter = null;
		appliedFilter = null;
		rebuildView();
	}

	public boolean isShowDeleted() {
		return showDeleted;
	}

	public void setShowDeleted(boolean showDeleted) {
		this.showDeleted = showDeleted;
		rebuildView();
	}

	private void rebuildView() {
		Row currentRow = pos >= 0 && pos < view.size() ? view.get(pos) : null;
		List<Row> all = new ArrayList<Row>();
		for (Row row : rows) {
			if (showDeleted || row.getState() != RowState.DELETED) {
				all.add(row);
			}
		}
		view = all;
		if (appliedFilter != null) {
			List<Row> matching = new ArrayList<Row>();
			for (int i = 0; i < all.size(); i++) {
				if (appliedFilter.matches(this, i)) {
					matching.add(all.get(i));
				}
			}
			view = matching;
		}
		pos = currentRow == null ? -1 : view.indexOf(currentRow);
	}

	private boolean valueEquals(int rowIndex, int columnIndex, Object value) {
		Object v = view.get(rowIndex).getObject(columnIndex);
		if (v == null || value == null) {
			return v == null && value == null;
		}
		return TypeConvertor.compare(v, value) == 0;
	}

	/** The indexes of the rows whose column holds the value. */
	public int[] fastFilter(String columnKey, Object value) {
		return fastFilter(new String[] { columnKey }, new Object[] { value });
	}

	/** The indexes of the rows whose columns hold the values. */
	public int[] fastFilter(String[] columnKeys, Object[] values) {
		int[] columns = new int[columnKeys.length];
		for (int c = 0; c < columnKeys.length; c++) {
			columns[c] = column(columnKeys[c]);
		}
		int[] found = new int[view.size()];
		int count = 0;
		for (int i = 0; i < view.size(); i++) {
			boolean match = true;
			for (int c = 0; c < columns.length && match; c++) {
				match = valueEquals(i, columns[c], values[c]);
			}
			if (match) {
				found[count++] = i;
			}
		}
		return Arrays.copyOf(found, count);
	}

	public int fastFindFirst(String[] columnKeys, Object[] values) {
		int[] found = fastFilter(columnKeys, values);
		return found.length == 0 ? -1 : found[0];
	}

	/** The index of the first row whose column holds the value, or -1. */
	public int findRow(String columnKey, Object value) {
		int[] found = fastFilter(columnKey, value);
		return found.length == 0 ? -1 : found[0];
	}

	// ---- sort

	public void setSort(SortCriteria... criteria) {
		this.sortCriteria = criteria;
		sorted = false;
	}

	/** Adds a key after those set since the last sort() (setSort(A); setSort(B); sort() orders by A, then B). */
	public void setSort(String columnKey, boolean ascending) {
		column(columnKey); // an unknown column is refused here, before sort() (callers catch it)
		SortCriteria[] kept = sortCriteria == null || sorted ? new SortCriteria[0] : sortCriteria;
		this.sortCriteria = Arrays.copyOf(kept, kept.length + 1);
		this.sortCriteria[kept.length] = new SortCriteria(columnKey, ascending);
		sorted = false;
	}

	private Comparator<Row> comparator(SortCriteria[] criteria) {
		final int[] columns = new int[criteria.length];
		for (int c = 0; c < criteria.length; c++) {
			columns[c] = column(criteria[c].getColumnKey());
		}
		return (a, b) -> {
			for (int c = 0; c < columns.length; c++) {
				int r = TypeConvertor.compare(a.getObject(columns[c]), b.getObject(columns[c]));
				if (r != 0) {
					return criteria[c].isAscending() ? r : -r;
				}
			}
			return 0;
		};
	}

	/** Orders the rows by the criteria of setSort (a stable sort). */
	public void sort() {
		if (sortCriteria == null || sortCriteria.length == 0) {
			return;
		}
		Comparator<Row> comparator = comparator(sortCriteria);
		Row currentRow = pos >= 0 && pos < view.size() ? view.get(pos) : null;
		rows.sort(comparator);
		view.sort(comparator);
		pos = currentRow == null ? -1 : view.indexOf(currentRow);
		sorted = true;
	}

	/** The given row indexes, ordered by the criteria; the table is not changed. */
	public int[] fastSort(int[] rowIndexes, SortCriteria[] criteria) {
		Comparator<Row> comparator = comparator(criteria);
		Integer[] boxed = new Integer[rowIndexes.length];
		for (int i = 0; i < boxed.length; i++) {
			boxed[i] = rowIndexes[i];
		}
		Arrays.sort(boxed, (a, b) -> comparator.compare(view.get(a), view.get(b)));
		int[] result = new int[boxed.length];
		for (int i = 0; i < boxed.length; i++) {
			result[i] = boxed[i];
		}
		return result;
	}

	// ---- copies and JSON

	/** Same columns, no rows. */
	public DataTable cloneEmpty() {
		DataTable table = new DataTable(metaData.deepClone());
		table.key = key;
		return table;
	}

	public DataTable deepClone() {
		DataTable table = cloneEmpty();
		for (Row row : rows) {
			Row copy = row.copy(row.getBookmark());
			table.rows.add(copy);
			if (view.contains(row)) {
				table.view.add(copy);
			}
		}
		table.bookmarkSeed = bookmarkSeed;
		table.pos = pos;
		table.filter = filter;
		table.appliedFilter = appliedFilter;
		table.showDeleted = showDeleted;
		table.sortCriteria = sortCriteria;
		table.sorted = sorted;
		return table;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("key", key == null ? "" : key);
		JSONArray columns = new JSONArray();
		for (int c = 0; c < metaData.getColumnCount(); c++) {
			ColumnInfo info = metaData.getColumnInfo(c);
			columns.put(new JSONObject().put("key", info.getColumnKey()).put("type", info.getDataType()));
		}
		json.put("columns", columns);
		JSONArray data = new JSONArray();
		for (Row row : rows) {
			JSONArray values = new JSONArray();
			for (int c = 0; c < metaData.getColumnCount(); c++) {
				Object v = row.getObject(c);
				values.put(v instanceof Date ? TypeConvertor.toString(v) : (v == null ? JSONObject.NULL : v));
			}
			data.put(new JSONObject().put("state", row.getState()).put("bookmark", row.getBookmark())
					.put("parent", row.getParentBookmark()).put("values", values));
		}
		json.put("rows", data);
		return json;
	}

	/** Reads what toJSON wrote: columns that the table lacks are added, rows are appended. */
	public void fromJSON(JSONObject json) {
		if (json.has("key") && !json.getString("key").isEmpty()) {
			key = json.getString("key");
		}
		JSONArray columns = json.optJSONArray("columns");
		int[] indexes = new int[columns == null ? 0 : columns.length()];
		for (int c = 0; c < indexes.length; c++) {
			JSONObject col = columns.getJSONObject(c);
			String columnKey = col.getString("key");
			if (!metaData.constains(columnKey)) {
				addColumn(new ColumnInfo(columnKey, col.optInt("type", DataType.STRING)));
			}
			indexes[c] = column(columnKey);
		}
		JSONArray data = json.optJSONArray("rows");
		for (int r = 0; data != null && r < data.length(); r++) {
			JSONObject item = data.getJSONObject(r);
			JSONArray values = item.getJSONArray("values");
			int bookmark = item.optInt("bookmark", bookmarkSeed);
			Row row = new Row(metaData.getColumnCount(), bookmark, item.optInt("state", RowState.NORMAL));
			bookmarkSeed = Math.max(bookmarkSeed, bookmark + 1);
			row.setParentBookmark(item.optInt("parent", -1));
			for (int c = 0; c < indexes.length && c < values.length(); c++) {
				Object v = values.isNull(c) ? null : values.get(c);
				row.loadObject(indexes[c], convert(indexes[c], v));
			}
			rows.add(row);
		}
		rebuildView();
	}
}
