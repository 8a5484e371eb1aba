/*
 * Re-keys stored item-key values in one table column per spreadsheet row. check validates the
 * row's table and column against the metadata cache and against the live database. run reads the
 * column's current values with the row's query SQL and looks each one up in the shared item-key
 * mapping held by Upgrade_V6_V6Plus. Values whose mapping gives a non-blank replacement that is
 * not flagged deleted are updated. Applied updates are kept as literal SQL in sqls and problems in
 * sb; both live across run calls, so printLog belongs after all rows are run.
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

public class Upgrade_ItemKey implements IUpgrade {
	/**
	 * Supplies the database manager for the existence checks and runs both the value query and the
	 * updates.
	 */
	private RichDocumentContext context = null;
	/**
	 * Collects a header per row plus the literal update statements across every run call, written
	 * out as the .sql file.
	 */
	private StringBuilder sqls = new StringBuilder(1024);
	/**
	 * Collects the per-row diagnostic text from run, written out as the .log file.
	 */
	private StringBuilder sb = new StringBuilder(1024);

	public Upgrade_ItemKey(RichDocumentContext context) {
		this.context = context;
	}

	@Override
	public void check(ExcelRWFunction tableKeyFunction, Row input) throws Throwable {
		String sheetName = input.getSheet().getSheetName();
		// Apache POI row indexes start at 0, so adding 1 gives the row number a user sees; index 4
		// becomes row 5 in every message.
		int rowNum = input.getRowNum() + 1;

		String tableKey = tableKeyFunction.getCellValue(input, "TableKey");
		String process = tableKeyFunction.getCellValue(input, "处理");
		MiscUtil.$assert(StringUtil.isBlankOrNull(process)
				|| EProcessType.ebfl_ProcessType_5.toCaption().equalsIgnoreCase(process),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的处理方式待确定");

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
		// The physical column set is probed with the upper-cased key, so the key in the sheet may
		// be written in any case.
		MiscUtil.$assert(!columnHashSet.contains(columnKey.toUpperCase()),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + columnKey + ")在系统中不存在，或者是非持久化");
	}

	@Override
	public void run(ExcelRWFunction tableKeyFunction, Row input) throws Throwable {
		String sheetName = input.getSheet().getSheetName();
		int rowNum = input.getRowNum() + 1;

		// The header is added for every row, including rows that return just below because their
		// processing value differs.
		sqls.append("-- ").append("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行");

		String tableKey = tableKeyFunction.getCellValue(input, "TableKey");

		String process = tableKeyFunction.getCellValue(input, "处理");

		// Only rows whose processing value exactly equals the ebfl_ProcessType_1 caption are
		// changed, and this comparison is case-sensitive, unlike the one in check.
		if (!EProcessType.ebfl_ProcessType_1.toCaption().equals(process)) {
			return;
		}

		String rechecker = tableKeyFunction.getCellValue(input, "确认人");
		String reason = tableKeyFunction.getCellValue(input, "理由");

		String columnKey = tableKeyFunction.getCellValue(input, "ColumnKey");

		// The sheet's query is run as written; only the first column of each result row is taken
		// as a value to re-key.
		String sql = tableKeyFunction.getCellValue(input, "查询SQL");
		StringBuilder tmp = new StringBuilder()
				.append(("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行")).append(Upgrade_V6_V6Plus.entry);

		SqlString sqlString = new SqlString().append(sql);
		DataTable dt = context.getResultSet(sqlString);
		for (int i = 0; i < dt.size(); i++) {
			String orgValue = dt.getString(i, 0);
			if (StringUtil.isBlankOrNull(orgValue)) {
				// Entries are tagged row.result, so the third value (i = 2) on sheet row 5 is
				// tagged 5.3; each ends with a where clause to reproduce the case by hand.
				tmp.append(rowNum + "." + (i + 1)).append("表(").append(tableKey).append(")列(").append(columnKey)
						.append(")的值存在为空，升级没处理请检查！").append("参考SQL: ").append(sql).append(" where ")
						.append(columnKey).append("=''");
				continue;
			}
			// A null row means the mapping has no entry for this value, so nothing is updated.
			Row findRow = Upgrade_V6_V6Plus.itemKeyRelation.getRow(orgValue);
			if (findRow == null) {
				tmp.append(rowNum + "." + (i + 1)).append("表(").append(tableKey).append(")列(").append(columnKey)
						.append(")的值存在为").append(orgValue).append(",此ItemKey没有修改对照关系，升级没处理请检查！")
						.append("参考SQL: ").append(sql).append(" where ").append(columnKey).append("='").append(orgValue)
						.append("'");
				tmp.append(Upgrade_V6_V6Plus.entry);
			} else {
				String del = Upgrade_V6_V6Plus.itemKeyRelation.getCellValue(findRow, "删除标识");
				// A mapping row marked 是 in its deletion column is logged as an error and not
				// applied.
				if ("是".equalsIgnoreCase(del)) {
					tmp.append(rowNum + "." + (i + 1)).append(" error ").append("表(").append(tableKey).append(")列(")
							.append(columnKey).append(")的值存在为").append(orgValue)
							.append(",此ItemKey已经被删除，升级没处理请检查！").append("参考SQL: ").append(sql).append(" where ")
							.append(columnKey).append("='").append(orgValue).append("'");
					tmp.append(Upgrade_V6_V6Plus.entry);
				} else {
					String updateValue = Upgrade_V6_V6Plus.itemKeyRelation.getCellValue(findRow, "ItemKey修正");
					if (StringUtil.isBlankOrNull(updateValue)) {
						tmp.append(rowNum + "." + (i + 1)).append("表(").append(tableKey).append(")列(").append(columnKey)
								.append(")的值存在为").append(orgValue).append(",此ItemKey在对照关系中没有修改，升级没处理请检查！").append("参考SQL: ")
								.append(sql).append(" where ").append(columnKey).append("='").append(orgValue).append("'");
						tmp.append(Upgrade_V6_V6Plus.entry);
					} else {
						// New and old values are bound as parameters, while the table and column
						// names are concatenated from the sheet.
						SqlString upSqlString = new SqlString().append("update " + tableKey + " set " + columnKey + "=")
								.appendPara(updateValue).append(" where ").append(columnKey).append("=")
								.appendPara(orgValue);

						StringBuilder endUpSqlString = new StringBuilder().append("update " + tableKey + " set " + columnKey
								+ "='").append(updateValue).append("' where ").append(columnKey).append("='")
								.append(orgValue).append("';");
						// The literal copy is recorded before execution, so the .sql file lists
						// the statement even if executeUpdate throws.
						collectSQL(sqls, endUpSqlString.toString());
						context.executeUpdate(upSqlString);
					}
				}
			}
		}

		// The row's log reaches sb only after the loop, so an exception from an update drops this
		// row's messages.
		collectLog(sb, tmp);
	}

	@Override
	public void printLog() throws Throwable {
		// Files are named solutionPath plus the fully qualified class name, e.g.
		// com.vellelia.erp.upgrade.Upgrade_ItemKey.log; the buffers are not cleared afterwards.
		FileUtil.String2File(sb.toString(), Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".log");
		FileUtil.String2File(sqls.toString(), Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".sql");
	}
}
