/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

public class ERPDataTableUtil {

	/** an empty DataTable with the columns of the form's table */
	public static DataTable generateDataTable(MetaForm metaForm, String tableKey) {
		return generateDataTable(metaForm.getMetaTable(tableKey));
	}

	/** an empty DataTable with the columns of the table */
	public static DataTable generateDataTable(MetaTable metaTable) {
		DataTable dt = new DataTable();
		Iterator<MetaColumn> it = metaTable.iterator();
		while (it.hasNext()) {
			MetaColumn column = it.next();
			dt.addColumn(new ColumnInfo(column.getKey(), column.getDataType()));
		}
		return dt;
	}

	public static DataTableMetaData generateDataTableMetaData(MetaTable metaTable) {
		return generateDataTable(metaTable).getMetaData();
	}

	public static boolean existColumn(DataTable dt, String columnKey) {
		return dt.getMetaData().constains(columnKey);
	}

	/** whether the value in the row differs from the one it was loaded with */
	public static boolean isColumnUpdated(DataTable dt, int row, String columnKey) {
		return CompareUtil.compare(dt.getObject(row, columnKey), dt.getOriginalObject(row, columnKey)) != 0;
	}

	/** whether any row (deleted ones too) is new, modified or deleted */
	public static boolean isChange(DataTable dt) {
		boolean showDeleted = dt.isShowDeleted();
		dt.setShowDeleted(true);
		try {
			for (int i = 0; i < dt.size(); i++) {
				if (dt.getState(i) != 0) {
					return true;
				}
			}
			return false;
		} finally {
			dt.setShowDeleted(showDeleted);
		}
	}

	/** appends to tgt a copy of the current row of src */
	public static void appendOneDtl(DataTable src, DataTable tgt) {
		appendOneDtl(src, tgt, null, src.getPos());
	}

	/** appends to tgt a copy of row of src (the columns both have) */
	public static void appendOneDtl(DataTable src, DataTable tgt, int row) {
		appendOneDtl(src, tgt, null, row);
	}

	/** as appendOneDtl, leaving out the columns listed (comma-separated) in skipColumns */
	public static void appendOneDtl(DataTable src, DataTable tgt, String skipColumns, Integer row) {
		int newRow = tgt.append();
		copyRow(src, row, tgt, newRow, skipSet(skipColumns), false);
	}

	/** appends to tgt a copy of every row of src */
	public static void appendAll(DataTable src, DataTable tgt) {
		appendAll(src, tgt, null);
	}

	/** appends to tgt a copy of every row of src, leaving out the columns listed (comma-separated) in skipColumns */
	public static void appendAll(DataTable src, DataTable tgt, String skipColumns) {
		Set<String> skip = skipSet(skipColumns);
		for (int i = 0; i < src.size(); i++) {
			copyRow(src, i, tgt, tgt.append(), skip, false);
		}
	}

	/** as appendAll, but a value that the target column does not take is left out */
	public static void appendAllWithoutError(DataTable src, DataTable tgt, String skipColumns) {
		Set<String> skip = skipSet(skipColumns);
		for (int i = 0; i < src.size(); i++) {
			copyRow(src, i, tgt, tgt.append(), skip, true);
		}
	}

	/** copies row srcRow of src into the existing row tgtRow of tgt: the columns of metaTable, less skipColumns */
	public static void cloneOneRow(DataTable src, DataTable tgt, MetaTable metaTable, String skipColumns, int srcRow,
			int tgtRow) {
		Set<String> skip = skipSet(skipColumns);
		Iterator<MetaColumn> it = metaTable.iterator();
		while (it.hasNext()) {
			String key = it.next().getKey();
			if (!skip.contains(key.toLowerCase()) && src.getMetaData().constains(key) && tgt.getMetaData().constains(key)) {
				tgt.setObject(tgtRow, key, src.getObject(srcRow, key));
			}
		}
	}

	private static Set<String> skipSet(String skipColumns) {
		Set<String> skip = new HashSet<String>();
		if (skipColumns != null) {
			for (String s : skipColumns.split(",")) {
				if (!s.trim().isEmpty()) {
					skip.add(s.trim().toLowerCase());
				}
			}
		}
		return skip;
	}

	private static void copyRow(DataTable src, int srcRow, DataTable tgt, int tgtRow, Set<String> skip,
			boolean ignoreErrors) {
		DataTableMetaData tgtMeta = tgt.getMetaData();
		DataTableMetaData srcMeta = src.getMetaData();
		for (int c = 0; c < tgtMeta.getColumnCount(); c++) {
			String key = tgtMeta.getColumnInfo(c).getColumnKey();
			if (skip.contains(key.toLowerCase()) || !srcMeta.constains(key)) {
				continue;
			}
			if (ignoreErrors) {
				try {
					tgt.setObject(tgtRow, key, src.getObject(srcRow, key));
				} catch (RuntimeException e) {
					// a value the column does not take stays out
				}
			} else {
				tgt.setObject(tgtRow, key, src.getObject(srcRow, key));
			}
		}
	}
}
