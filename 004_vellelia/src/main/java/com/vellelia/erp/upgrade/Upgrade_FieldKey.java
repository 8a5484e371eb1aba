/*
 * Remaps stored field-key values in one database column, driven by rows of an Excel sheet. check
 * validates a row: the processing choice, that the table and column exist and are persisted in
 * metadata and in the database, and, when given, the related form column. run executes the row's
 * own query and translates each (form, value) pair through the form and field mapping sheets held
 * by Upgrade_V6_V6Plus. For each mapped value it issues a parameterized update and records a
 * literal copy of it, and it notes any problems found. printLog writes both accumulated buffers to
 * files, so it belongs after the rows are run.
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

public class Upgrade_FieldKey implements IUpgrade {
	/**
	 * Both buffers live as long as the instance and gather output from every row passed to run;
	 * nothing here clears them.
	 */
	private StringBuilder sqls = new StringBuilder(1024); // 用于收集升级过程中执行的SQL
	private StringBuilder sb = new StringBuilder(1024);	// 用于收集升级提示
	/**
	 * Source of database access: table and column lookups in check, query and update execution in
	 * run.
	 */
	private RichDocumentContext context;

	public Upgrade_FieldKey(RichDocumentContext context) {
		this.context = context;
	}

	@Override
	public void check(ExcelRWFunction tableKeyFunction, Row input) throws Throwable {
		String sheetName = input.getSheet().getSheetName();
		// POI row indexes are 0-based; adding 1 gives the number a user sees in the sheet, e.g.
		// index 4 is reported as row 5.
		int rowNum = input.getRowNum() + 1;
		String tableKey = tableKeyFunction.getCellValue(input, "TableKey");
		String process = tableKeyFunction.getCellValue(input, "处理");
		// The assertion concerns the processing cell: its condition combines a blank cell with the
		// ProcessType_5 caption compared ignoring case, and its message reports the row's
		// processing as undecided.
		MiscUtil.$assert(
				StringUtil.isBlankOrNull(process)
						|| EProcessType.ebfl_ProcessType_5.toCaption().equalsIgnoreCase(process),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的处理方式待确定");

		String confirmName = tableKeyFunction.getCellValue(input, "确认人");
		String reason = tableKeyFunction.getCellValue(input, "理由");
		String refFormKey = tableKeyFunction.getCellValue(input, "refFormKey对应的Column");
		String columnKey = tableKeyFunction.getCellValue(input, "ColumnKey");

		// Metadata is checked before the physical database: first the table, then the column, then
		// the table and column in the database itself.
		MetaTable fullMetaTable = MetaTableCache.getFullMetaTable(tableKey);
		MiscUtil.$assert(fullMetaTable == null || !fullMetaTable.isPersist(),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")在系统中不存在，或者是非持久化");

		MetaColumn metaColumn = fullMetaTable.get(columnKey);
		MiscUtil.$assert(metaColumn == null || !metaColumn.isPersist(),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + columnKey + ")在系统中不存在，或者是非持久化");

		boolean checkTableExist = context.getDBManager().checkTableExist(tableKey);
		MiscUtil.$assert(!checkTableExist, rowNum + "行的表(" + tableKey + ")在数据库中不存在");

		HashSet<String> tableColumnSet = context.getDBManager().getTableColumnSet(tableKey);
		// The sheet's ColumnKey is upper-cased before the lookup, so the set is matched in upper
		// case whatever case the sheet uses.
		MiscUtil.$assert(!tableColumnSet.contains(columnKey.toUpperCase()),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + columnKey + ")在系统中不存在，或者是非持久化");

		if (StringUtil.isBlankOrNull(refFormKey)) {
			return; // 没有需要验证表关联列的要求
		}
		if(refFormKey.startsWith("(")) {
			return; // 使用了子查询，运行期再进行捕获
		}
		// A plain related column name is checked the same two ways as ColumnKey: in the table
		// metadata and in the database's column set.
		metaColumn = fullMetaTable.get(refFormKey);
		MiscUtil.$assert(metaColumn == null || !metaColumn.isPersist(),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + refFormKey + ")在系统中不存在，或者是非持久化");

		MiscUtil.$assert(!tableColumnSet.contains(refFormKey.toUpperCase()),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + refFormKey + ")在系统中不存在，或者是非持久化");
	}

	@Override
	public void run(ExcelRWFunction tableKeyFunction, Row input) throws Throwable {
		String sheetName = input.getSheet().getSheetName();
		int rowNum = input.getRowNum() + 1;
		// The marker goes into the SQL buffer before the processing gate, so rows that return
		// below still leave a marker in the .sql output.
		sqls.append("-- ").append("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行");

		String process = tableKeyFunction.getCellValue(input, "处理");
		// Only rows whose processing cell equals the ProcessType_1 caption exactly
		// (case-sensitive) change data; every other row returns here with nothing logged.
		if (!EProcessType.ebfl_ProcessType_1.toCaption().equals(process)) {
			return;
		}
		String tableKey = tableKeyFunction.getCellValue(input, "TableKey");

		String confirmName = tableKeyFunction.getCellValue(input, "确认人");
		String reason = tableKeyFunction.getCellValue(input, "理由");
		String refFormKeyCol = tableKeyFunction.getCellValue(input, "refFormKey对应的Column");
		String columnKey = tableKeyFunction.getCellValue(input, "ColumnKey");
		// The query comes verbatim from the 查询SQL cell and must return the form value in column 0,
		// the field value in column 1 and, for subquery relations, the OID as a long in column 2.
		String sql = tableKeyFunction.getCellValue(input, "查询SQL");

		// Messages for this row collect in tmp and reach sb only after the loop finishes.
		StringBuilder tmp = new StringBuilder().append("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行")
				.append(Upgrade_V6_V6Plus.entry);

		// 查询结果列：refFormKey的值, columnKey的值, OID
		SqlString sqlString = new SqlString().append(sql);
		DataTable dt = context.getResultSet(sqlString);

		// 临时SQL执行结果遍历
		for (int i = 0; i < dt.size(); i++) {
			String refFormKey_dt_new_Value = dt.getString(i, 0); // 数据库中的取值仍然是新的
			// The database still holds new form keys, so formRelation_1 is looked up by the new
			// key to find the old one; the old key stays null when no mapping row exists.
			Row row = Upgrade_V6_V6Plus.formRelation_1.getRow(refFormKey_dt_new_Value); // 新版的Form
			String refFormKey_dt_old_Value = null;
			if (row != null) {
				refFormKey_dt_old_Value = Upgrade_V6_V6Plus.formRelation_1.getCellValue(row, "FormKey"); // 旧版的Form
			}
			String orgValue = dt.getString(i, 1);

			// An empty field value cannot be mapped; it is reported with row.result numbering,
			// e.g. 5.3 for the third result of sheet row 5, plus a reference query, and skipped.
			if (StringUtil.isBlankOrNull(orgValue)) {
				tmp.append(rowNum + "." + (i + 1)).append("表(" + tableKey).append(")列(" + refFormKeyCol + "=" + refFormKey_dt_new_Value + ")列(").append(columnKey + ")的值存在为空，升级没处理请检查！");
				if (refFormKey_dt_old_Value != null) {
					// When an old form is known, two reference queries are given: one for the new
					// key and one for the FormKey cell that formRelation_1 holds for it.
					tmp.append("参考SQL_新Form: ").append("select " + refFormKeyCol + "," + columnKey + " from " + tableKey + " where " + refFormKeyCol + "='" + refFormKey_dt_new_Value + "' and " + columnKey + "=''").append(" 参考SQL_原Form: ").append("select " + refFormKeyCol + "," + columnKey + " from " + tableKey + " where " + refFormKeyCol + "='" + Upgrade_V6_V6Plus.formRelation_1.getCellValue(refFormKey_dt_new_Value, "FormKey") + "' and " + columnKey + "=''");					
				} else {
					tmp.append("参考SQL: ").append("select " + refFormKeyCol + "," + columnKey + " from " + tableKey + " where " + refFormKeyCol + "='" + refFormKey_dt_new_Value + "' and " + columnKey + "=''");
				}
				tmp.append(Upgrade_V6_V6Plus.entry);
				continue;
			}
			// The field mapping key is form key + "_" + value, preferring the old form key: new
			// form B mapped to old form A with value F1 gives A_F1; with no old form it gives
			// B_F1.
			row = Upgrade_V6_V6Plus.formFieldRelation.getRow(((refFormKey_dt_old_Value == null ? refFormKey_dt_new_Value : refFormKey_dt_old_Value) + "_" + orgValue));
			if (row == null) {
				tmp.append(rowNum + "." + (i + 1)).append("表(" + tableKey + ")列(" + columnKey).append(")的值存在为" + orgValue + ",此Filed没有修改对照关系，升级没处理请检查！");
				if (refFormKey_dt_old_Value != null) {
					tmp.append("参考SQL_新表: ").append("select " + refFormKeyCol + "," + columnKey + " from " + tableKey + " where " + refFormKeyCol + "='" + refFormKey_dt_new_Value + "' and " + columnKey + "='" + orgValue + "'").append(" 参考SQL_原表: ").append("select " + refFormKeyCol + "," + columnKey + " from " + tableKey + " where " + refFormKeyCol + "='" + Upgrade_V6_V6Plus.formRelation_1.getCellValue(refFormKey_dt_new_Value, "FormKey") + "' and " + columnKey + "='" + orgValue + "'");	
				} else {
					tmp.append("参考SQL: ").append("select " + refFormKeyCol + "," + columnKey + " from " + tableKey + " where " + refFormKeyCol + "='" + refFormKey_dt_new_Value + "' and " + columnKey + "='" + orgValue + "'");
				}
				
				tmp.append(Upgrade_V6_V6Plus.entry);
				continue;
			}		
			// A mapping row whose corrected FieldKey cell is blank is reported and skipped, so no
			// empty value is written.
			String newValue = Upgrade_V6_V6Plus.formFieldRelation.getCellValue(row, "FieldKey修正");
			if (StringUtil.isBlankOrNull(newValue)) {
				tmp.append(rowNum + "." + (i + 1)).append("表(" + tableKey + ")列(" + columnKey).append(")的值" + orgValue + "的修改后值为空，升级没处理请检查！");
				tmp.append(Upgrade_V6_V6Plus.entry);
				continue;
			}
			// 关联列为常量时不加关联条件；为子查询时按OID定位
			boolean constansTable = StringUtil.isBlankOrNull(refFormKeyCol)
					|| (refFormKeyCol.endsWith("'") && refFormKeyCol.startsWith("'"));
			boolean isSubSelect = !constansTable && refFormKeyCol.startsWith("(");
			
			// 与下述字符串版本一一对应
			SqlString upgradeSQL = new SqlString().append("update " + tableKey + " set " + columnKey + "=").appendPara(newValue)
		                .append(" where ").append(columnKey).append("=").appendPara(orgValue);
			if (!constansTable) {
				if (isSubSelect) {
					upgradeSQL.append(" and OID=").appendPara(dt.getLong(i, 2));
				} else {
					upgradeSQL.append(" and ").append(refFormKeyCol).append("=").appendPara(refFormKey_dt_new_Value); // refFormKey=?
				}
			}
			
			StringBuilder completeSql = new StringBuilder()
					.append("update " + tableKey + " set " + columnKey + "='").append(newValue)
					.append("' where ").append(columnKey).append("='").append(orgValue).append("'");
			if (!constansTable) {
				if (isSubSelect) {
					completeSql.append(" and OID=").append(dt.getLong(i, 2));
				} else {
					completeSql.append(" and ").append(refFormKeyCol).append("='").append(refFormKey_dt_new_Value).append("'");
				}
			}
			completeSql.append(";");
			collectSQL(sqls, completeSql.toString());
			
			// Each mapped result runs its own update, which matches on the old value and the
			// relation filter, so every row in that scope holding the value changes, not only the
			// queried one.
			context.executeUpdate(upgradeSQL);
		}
		collectLog(sb, tmp);
	}

	// 输出升级提示和SQL文件
	@Override
	public void printLog() throws Throwable {
		// Files are named after the fully qualified class name under solutionPath, with .log and
		// .sql suffixes; each call writes everything gathered so far.
		FileUtil.String2File(sb.toString(),
				Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".log");
		FileUtil.String2File(sqls.toString(),
				Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".sql");
	}
}
