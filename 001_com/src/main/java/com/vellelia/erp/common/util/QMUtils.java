/*
 * Copies every row of one data table into new detail rows of another table inside a rich document,
 * matching columns by key. A first pass maps each shared source column to a form field key or to a
 * raw target column index. A second pass appends one detail row per source row and writes each
 * value, through the document for bound fields and straight into the table otherwise.
 */
package com.vellelia.erp.common.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.List;

public class QMUtils {

	/**
	 * Prefix marking list entries that hold a target column index instead of a field key.
	 */
	private static final String flg = "SplitFlg106_";

	/**
	 * 将源表数据新增到某单据集合中
	 * 
	 * @param sourceTable
	 *            源表
	 * @param targetTable
	 *            目标表
	 * @param notExportFields
	 *            不插入的字段集合
	 * @param doc
	 *            文档
	 * @param notRepeat
	 *            未使用
	 * @throws Throwable
	 */
	public static void appendDocAll(DataTable sourceTable, DataTable targetTable, String notExportFields,
			RichDocument doc, Boolean notRepeat) throws Throwable {
		// Commas wrap the list so the check below matches whole keys: A,B becomes ,A,B, which
		// contains ,B, but not ,AB,.
		notExportFields = "," + notExportFields + ",";
		DataTableMetaData sourceTableSchema = sourceTable.getMetaData();
		DataTableMetaData targetTableSchema = targetTable.getMetaData();

		List<Integer> sIT = new ArrayList<Integer>();
		List<String> sTT = new ArrayList<String>();
		int columnCount = sourceTableSchema.getColumnCount();

		IDLookup target = IDLookup.getIDLookup(doc.getMetaForm());
		for (int i = 0; i < columnCount; i++) {
			int targetColumnIndex = targetTableSchema.findColumnIndexByKey(sourceTableSchema.getColumnInfo(i).getColumnKey());
			if (targetColumnIndex == -1)
				continue;
			String FieldKey = target.getFieldKeyByBuddyKey(targetTableSchema.getColumnInfo(targetColumnIndex).getColumnKey());

			sIT.add(i);
			// 无对应字段的列记下目标列序号，直接写入目标表
			if (StringUtil.isEmptyStr(FieldKey)) {
				sTT.add(flg + targetColumnIndex);
			} else {
				sTT.add(FieldKey);
			}
		}
		int count = sIT.size();
		int tableCount = sourceTable.size();
		for (int i = 0; i < tableCount; i++) {
			// appendDetail returns the new row's index; its OID is read next so setValue can
			// address that same row.
			int oid = doc.appendDetail(targetTable.getKey());
			Long oid2 = targetTable.getLong(oid, "OID");
			for (int v = 0; v < count; v++) {
				if (!StringUtil.isBlankOrNull(notExportFields)
						&& notExportFields.contains(("," + sourceTableSchema.getColumnInfo(sIT.get(v)).getColumnKey() + ","))) {
					continue;
				}
				if (sTT.get(v).startsWith(flg)) {
					// Strips the prefix to recover the index, so SplitFlg106_4 writes to column 4.
					targetTable.setObject(oid, Integer.parseInt(sTT.get(v).replace(flg, "")),
							sourceTable.getObject(i, sIT.get(v)));
				} else {
					doc.setValue(sTT.get(v), oid2, sourceTable.getObject(i, sIT.get(v)));
				}
			}
		}
	}

}
