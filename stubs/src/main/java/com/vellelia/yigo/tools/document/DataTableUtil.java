/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.tools.document;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Tables made from table metadata.
 */
public class DataTableUtil {
	/** A table with the columns of the metadata (column key, data type) and the table key, and no rows. */
	public static DataTable newEmptyDataTable(MetaTable metaTable) {
		DataTable table = new DataTable();
		table.setKey(metaTable.getKey());
		for (MetaColumn column : metaTable) {
			if (!table.getMetaData().constains(column.getKey())) {
				table.addColumn(new ColumnInfo(column.getKey(), column.getDataType()));
			}
		}
		return table;
	}

	/** Appends the rows of the source as new rows of the target, copying the columns that both have. */
	public static void appendAll(DataTable target, DataTable source) {
		int count = source.getMetaData().getColumnCount();
		int[] targetColumns = new int[count];
		for (int c = 0; c < count; c++) {
			targetColumns[c] = target.getMetaData().findColumnIndexByKey(source.getMetaData().getColumnInfo(c).getColumnKey());
		}
		for (int r = 0; r < source.size(); r++) {
			int row = target.append();
			for (int c = 0; c < count; c++) {
				if (targetColumns[c] >= 0) {
					target.setObject(row, targetColumns[c], source.getObject(r, c));
				}
			}
		}
	}
}
