/*
 * Renames table keys stored in one column per spreadsheet row, using the shared table mapping held
 * by Upgrade_V6_V6Plus. check validates the row's table and column in the metadata cache and in
 * the database. run queries the column's current values with the row's SQL. For each value whose
 * mapping gives a non-blank new key, it executes a parameterised update and records a literal copy
 * in sqls. Problems are gathered per row into sb, and printLog writes both buffers, so it belongs
 * after all rows have been run.
 */
package com.vellelia.erp.upgrade;

import com.vellelia.distro.tech.commons.basis.MiscUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;

import org.apache.poi.ss.usermodel.Row;

public class Upgrade_TableKey implements IUpgrade {
	/**
	 * Used for the database existence checks, the value query and the updates.
	 */
	private RichDocumentContext context = null;
	/**
	 * Holds a header per row and each applied update as literal SQL across all run calls; becomes
	 * the .sql file.
	 */
	private StringBuilder sqls = new StringBuilder(1024);
	/**
	 * Holds per-row diagnostics across all run calls; becomes the .log file.
	 */
	private StringBuilder sb = new StringBuilder(1024);

	public Upgrade_TableKey(RichDocumentContext context) {
		this.context = context;
	}

	@Override
	public void check(ExcelRWFunction tableKeyFunction, Row input) throws Throwable {
		String sheetName = input.getSheet().getSheetName();
		// POI rows are 0-based, so index 4 is reported as row 5.
		int rowNum = input.getRowNum() + 1;

		String tableKey = tableKeyFunction.getCellValue(input, "TableKey");
		String process = tableKeyFunction.getCellValue(input, "处理");
		MiscUtil.$assert(StringUtil.isBlankOrNull(process)
				|| EProcessType.ebfl_ProcessType_5.toCaption().equalsIgnoreCase(process),
				rowNum + "行的处理方式待确定");

		String rechecker = tableKeyFunction.getCellValue(input, "确认人");
		String reason = tableKeyFunction.getCellValue(input, "理由");

		String columnKey = tableKeyFunction.getCellValue(input, "ColumnKey");
		MetaTable tableMeta = MetaTableCache.getFullMetaTable(tableKey);
		MiscUtil.$assert(tableMeta == null || !tableMeta.isPersist(),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")在系统中不存在，或者是非持久化");
		MetaColumn metaColumn = tableMeta.get(columnKey);
		MiscUtil.$assert(metaColumn == null || !metaColumn.isPersist(),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + columnKey + ")在系统中不存在，或者是非持久化");
		boolean existTable = context.getDBManager().checkTableExist(tableKey);
		MiscUtil.$assert(!existTable, "Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")在数据库中不存在");
		HashSet<String> columnHashSet = context.getDBManager().getTableColumnSet(tableKey);
		// The column key is upper-cased before probing the database column set, so its case in the
		// sheet does not matter.
		MiscUtil.$assert(!columnHashSet.contains(columnKey.toUpperCase()),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + columnKey + ")在系统中不存在，或者是非持久化");
	}

	@Override
	public void run(ExcelRWFunction tableKeyFunction, Row input) throws Throwable {
		String sheetName = input.getSheet().getSheetName();
		int rowNum = input.getRowNum() + 1;

		// Written for every row, even those skipped by the process check below.
		sqls.append("-- ").append("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行");

		String tableKey = tableKeyFunction.getCellValue(input, "TableKey");

		String process = tableKeyFunction.getCellValue(input, "处理");

		// Rows are changed only when the processing value exactly matches the ebfl_ProcessType_1
		// caption; this match is case-sensitive.
		if (!EProcessType.ebfl_ProcessType_1.toCaption().equals(process)) {
			return;
		}

		String rechecker = tableKeyFunction.getCellValue(input, "确认人");
		String reason = tableKeyFunction.getCellValue(input, "理由");

		String columnKey = tableKeyFunction.getCellValue(input, "ColumnKey");

		String sql = tableKeyFunction.getCellValue(input, "查询SQL");
		StringBuilder tmp = new StringBuilder()
				.append(("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行"))
				.append(Upgrade_V6_V6Plus.entry);

		SqlString sqlString = new SqlString().append(sql);
		DataTable dt = context.getResultSet(sqlString);
		// Only the first column of each result row is read as the old table key.
		for (int i = 0; i < dt.size(); i++) {
			String orgValue = dt.getString(i, 0);
			if (StringUtil.isBlankOrNull(orgValue)) {
				// Tags such as 5.3 mean sheet row 5, third result value (i = 2).
				tmp.append(rowNum + "." + (i + 1)).append("表(").append(tableKey).append(")列(").append(columnKey)
						.append(")的值存在为空，升级没处理请检查！").append("参考SQL: ").append(sql).append(" where ")
						.append(columnKey).append("=''");
				continue;
			}
			// A null row means this value has no entry in the table mapping, so it is only
			// reported.
			Row findRow = Upgrade_V6_V6Plus.tableRelation.getRow(orgValue);
			if (findRow == null) {
				tmp.append(rowNum + "." + (i + 1)).append("表(").append(tableKey).append(")列(").append(columnKey)
						.append(")的值存在为").append(orgValue).append(",此表没有修改对照关系，升级没处理请检查！").append("参考SQL: ").append(sql)
						.append(" where ").append(columnKey).append("='").append(orgValue).append("'");
			} else {
				// This mapping has no deletion flag, so a non-blank value found is applied as it
				// stands.
				String updateValue = Upgrade_V6_V6Plus.tableRelation.getCellValue(findRow, "tableKey修改后");
				// A mapped value with a blank new key is logged and skipped without any update.
				if (StringUtil.isBlankOrNull(updateValue)) {
					tmp.append(rowNum + "." + (i + 1)).append("表(").append(tableKey).append(")列(").append(columnKey)
							.append(")的值").append(orgValue).append("的修改后值为空，升级没处理请检查！");
					continue;
				}

				// Values are bound as parameters; the table and column names come straight from
				// the sheet.
				SqlString upSqlString = new SqlString().append("update " + tableKey + " set " + columnKey + "=")
						.appendPara(updateValue).append(" where ").append(columnKey).append("=").appendPara(orgValue);

				StringBuilder endUpSqlString = new StringBuilder()
						.append("update " + tableKey + " set " + columnKey + "='").append(updateValue)
						.append("' where ").append(columnKey).append("='").append(orgValue).append("';");
				// Recorded before execution, so a statement that then fails still appears in the
				// .sql file.
				collectSQL(sqls, endUpSqlString.toString());
				context.executeUpdate(upSqlString);
			}
		}

		// Appended only after the whole loop, so an exception from an update leaves this row's log
		// out of sb.
		collectLog(sb, tmp);
	}

	@Override
	public void printLog() throws Throwable {
		// Output names are solutionPath plus the fully qualified class name with .log or .sql
		// appended.
		FileUtil.String2File(sb.toString(), Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".log");
		FileUtil.String2File(sqls.toString(), Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".sql");
	}
}
