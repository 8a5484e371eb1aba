/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dbcache.datatable;

import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.struct.datatable.DataTable;

public class DataTableExUtil {
	public static int getRowIndexByBookmark(DataTable table, int bookmark) {
		return table.getRowIndexByBookmark(bookmark);
	}

	public static Row getRowByBookmark(DataTable table, int bookmark) {
		int rowIndex = table.getRowIndexByBookmark(bookmark);
		return rowIndex < 0 ? null : table.getRowByIndex(rowIndex);
	}
}
