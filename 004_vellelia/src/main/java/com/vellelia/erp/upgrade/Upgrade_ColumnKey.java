/*
 * Rewrites stored column-key values in database tables during an upgrade, driven by the rows of
 * the "ColumnKey" sheet of a workbook. For each row, upgrade() first checks it against table
 * metadata and the live database. For rows marked with the first process type it then runs the
 * row's own query and maps each returned value through the static rename lookups in
 * Upgrade_V6_V6Plus, which this class reads but never loads. Each mapped value gets a
 * parameterized update, while blank or unmapped values are written to a per-row log with reference
 * SELECT text. The SQL text and the log build up in two instance buffers, which printLog writes to
 * files once forOtherRow returns.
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

import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;

public class Upgrade_ColumnKey implements IUpgrade {

    /**
     * Readable text of every executed update plus per-row header comments, kept across all rows of
     * one upgrade() call and written to the ".sql" file.
     */
    private StringBuilder sqls = new StringBuilder(1024);
    /**
     * Per-row log of values that were skipped, filled through collectLog and written to the ".log"
     * file; like sqls it is never cleared, so reusing an instance keeps appending.
     */
    private StringBuilder sb = new StringBuilder(1024);
    private RichDocumentContext context;
    private Workbook mainWorkbook;

    /**
     * The context supplies database access and query execution, and the workbook is the source of
     * the sheets read in upgrade().
     */
    public Upgrade_ColumnKey(RichDocumentContext context, Workbook wb) {
        this.context = context;
        this.mainWorkbook = wb;
    }

    /**
     * 验证附件的内容
     *
     * @param tableKeyFunction
     * @param row
     * @throws Throwable
     */
    @Override
    public void check(final ExcelRWFunction tableKeyFunction, Row row) throws Throwable {

    }

    /**
     * 执行附件的内容
     *
     * @param tableKeyFunction
     * @param input
     * @throws Throwable
     */
    @Override
    public void run(final ExcelRWFunction tableKeyFunction, Row input) throws Throwable {

    }


    /**
     * initStructCache is called right after each ExcelRWFunction is built and before any cell or
     * row lookup through it.
     */
    @Override
    public void upgrade() throws Throwable {
        String[] keyColumnNames = {"TableKey", "ColumnKey"};
        ExcelRWFunction tableKeyFunction_Tmp = new ExcelRWFunction(mainWorkbook, "TableKey", keyColumnNames);
        tableKeyFunction_Tmp.initStructCache();

        keyColumnNames = new String[]{"TableKey", "refTableKey对应的Column", "ColumnKey"};
        // Rows of the "ColumnKey" sheet are identified by three key columns, and these rows are
        // the ones both consumers below receive.
        ExcelRWFunction tableKeyFunction = new ExcelRWFunction(mainWorkbook, "ColumnKey", keyColumnNames);
        tableKeyFunction.initStructCache();

        FailableConsumer<Row, Throwable> checkFunction = new FailableConsumer<Row, Throwable>() {
            @Override
            public void accept(Row row) throws Throwable {
                String sheetName = row.getSheet().getSheetName();
                // POI row indexes start at zero, so one is added to match the spreadsheet's
                // numbering in messages, e.g. index 4 is reported as row 5.
                int rowNum = row.getRowNum() + 1;
                String tableKey = tableKeyFunction.getCellValue(row, "TableKey");
                String process = tableKeyFunction.getCellValue(row, "处理");
                // Each $assert is given the condition its message describes; here that is a row
                // whose process cell is blank or matches the fifth process type's caption,
                // ignoring case.
                MiscUtil.$assert(StringUtil.isBlankOrNull(process) || EProcessType.ebfl_ProcessType_5.toCaption().equalsIgnoreCase(process), "Sheet(" + sheetName + ")的第" + rowNum + "行的处理方式待确定");

                tableKeyFunction.getCellValue(row, "确认人");
                tableKeyFunction.getCellValue(row, "理由");

                tableKeyFunction.getCellValue(row, "refTableKey对应的Column");
                String columnKey = tableKeyFunction.getCellValue(row, "ColumnKey");

                MetaTable fullMetaTable = MetaTableCache.getFullMetaTable(tableKey);
                MiscUtil.$assert(fullMetaTable == null || !fullMetaTable.isPersist(), "Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")在系统中不存在，或者是非持久化");
                // fullMetaTable is dereferenced directly after the assertion above, so a missing
                // table must already have ended the row there.
                MetaColumn metaColumn = fullMetaTable.get(columnKey);
                MiscUtil.$assert(metaColumn == null || !metaColumn.isPersist(), "Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + columnKey + ")在系统中不存在，或者是非持久化");

                boolean checkTableExist = context.getDBManager().checkTableExist(tableKey);
                // Unlike the other messages, this one omits the sheet name and gives only the row
                // number.
                MiscUtil.$assert(!checkTableExist, rowNum + "行的表(" + tableKey + ")在数据库中不存在");

                HashSet<String> tableColumnSet = context.getDBManager().getTableColumnSet(tableKey);
                // The column key is upper-cased before the membership test, so it only matches the
                // column set in its upper-case form.
                MiscUtil.$assert(!tableColumnSet.contains(columnKey.toUpperCase()), "Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + columnKey + ")在系统中不存在，或者是非持久化");
            }
        };

        FailableConsumer<Row, Throwable> runFunction = new FailableConsumer<Row, Throwable>() {
            @Override
            public void accept(Row input) throws Throwable {
                String sheetName = input.getSheet().getSheetName();
                int rowNum = input.getRowNum() + 1;

                // The header goes into the SQL buffer before the process check, so skipped rows
                // still leave their header in the ".sql" output.
                sqls.append("-- ").append("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行");
                String process = tableKeyFunction.getCellValue(input, "处理");
                // Only rows whose process cell exactly equals the first process type's caption
                // (case-sensitive) go on to update data.
                if (!EProcessType.ebfl_ProcessType_1.toCaption().equals(process)) {
                    return;
                }
                String tableKey = tableKeyFunction.getCellValue(input, "TableKey");
                // The key of tableKey before renaming when the table was renamed. Otherwise the
                // current key is used as it is.
                String tableKey_Old = tableKey;
                Row row = Upgrade_V6_V6Plus.tableRelation_1.getRow(tableKey);
                if (row != null) {
                    String cellValue = Upgrade_V6_V6Plus.tableRelation_1.getCellValue(row, "tableKey修改前");
                    tableKey_Old = cellValue;
                }

                tableKeyFunction.getCellValue(input, "确认人");
                tableKeyFunction.getCellValue(input, "理由");

                String refTableKeyCol = tableKeyFunction.getCellValue(input, "refTableKey对应的Column");
                String columnKey = tableKeyFunction.getCellValue(input, "ColumnKey");

                // The row supplies its own query, and its result is read positionally: column 0
                // holds a referenced table key in its current form, and column 1 holds the stored
                // column-key value.
                String sql = tableKeyFunction.getCellValue(input, "查询SQL");

                StringBuilder tmp = new StringBuilder();

                tmp.append("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行").append(Upgrade_V6_V6Plus.entry);
                SqlString sqlString = new SqlString().append(sql);
                DataTable dt = context.getResultSet(sqlString);
                // Each result row is handled on its own, and the log uses "row.index" numbering
                // starting at 1, e.g. 7.1 and 7.2 for the first two results of sheet row 7.
                for (int i = 0; i < dt.size(); i++) {
                    String refTableKey_dt_new_Value = dt.getString(i, 0);
                    // A result row with no entry in tableRelation_1 leaves the old key null, and
                    // this null later selects the single reference SQL and the lookup by the
                    // current key.
                    row = Upgrade_V6_V6Plus.tableRelation_1.getRow(refTableKey_dt_new_Value);
                    String refTableKey_dt_old_Value = null;
                    if (row != null) {
                        refTableKey_dt_old_Value = Upgrade_V6_V6Plus.tableRelation_1.getCellValue(row, "tableKey修改前");
                    }
                    String orgValue = dt.getString(i, 1);
                    // Blank stored values are never updated; the log entry carries SELECT text to
                    // locate them, with an extra SELECT using the pre-rename key when the
                    // referenced table was renamed.
                    if (StringUtil.isBlankOrNull(orgValue)) {
                        tmp.append(rowNum + "." + (i + 1)).append("表(" + tableKey + ")列(" + refTableKeyCol + "=" + refTableKey_dt_new_Value + ")列(").append(columnKey + ")的值存在为空，升级没处理请检查！");
                        if (refTableKey_dt_old_Value != null) {
                            tmp.append("参考SQL_新表: ").append("select ").append(refTableKeyCol).append(",").append(columnKey).append(" from ").append(tableKey).append(" where ").append(refTableKeyCol + "='" + refTableKey_dt_new_Value + "' and ").append(columnKey + "=''");
                            // This uses the getCellValue overload that takes the lookup key
                            // directly instead of a row.
                            tmp.append(" 参考SQL_原表: ").append("select ").append(refTableKeyCol).append(",").append(columnKey).append(" from ").append(tableKey).append(" where ").append(refTableKeyCol + "='" + Upgrade_V6_V6Plus.tableRelation_1.getCellValue(refTableKey_dt_new_Value, "tableKey修改前") + "' and ").append(columnKey + "=''");
                        } else {
                            tmp.append("参考SQL: ").append("select ").append(refTableKeyCol).append(",").append(columnKey).append(" from ").append(tableKey).append(" where ").append(refTableKeyCol + "='" + refTableKey_dt_new_Value + "' and ").append(columnKey + "=''");
                        }
                        tmp.append(Upgrade_V6_V6Plus.entry);
                        continue;
                    }
                    // The stored value is a column of the referenced table of the result row, so the
                    // lookup key joins that table's old key (its key when it was not renamed) and the
                    // stored value with "_". For example, old key "T1" and value "C1" give "T1_C1".
                    // Values with no entry are reported and left unchanged.
                    row = Upgrade_V6_V6Plus.tableColumnRelation.getRow((refTableKey_dt_old_Value == null ? refTableKey_dt_new_Value : refTableKey_dt_old_Value) + "_" + orgValue);
                    // No entry in tableColumnRelation means the value has no rename, so it is
                    // logged and the data is left as it is.
                    if (row == null) {
                        tmp.append(rowNum + "." + (i + 1)).append("表(" + tableKey + ")列(" + columnKey + ")的值存在为" + orgValue + ",此Col没有修改对照关系，升级没处理请检查！");
                        if (refTableKey_dt_old_Value != null) {
                            tmp.append("参考SQL_新表: ").append("select ").append(refTableKeyCol).append(",").append(columnKey).append(" from ").append(tableKey).append(" where ").append(refTableKeyCol + "='" + refTableKey_dt_new_Value + "' and ").append(columnKey + "='" + orgValue + "'");
                            tmp.append(" 参考SQL_原表: ").append("select ").append(refTableKeyCol).append(",").append(columnKey).append(" from ").append(tableKey).append(" where ").append(refTableKeyCol + "='" + Upgrade_V6_V6Plus.tableRelation_1.getCellValue(refTableKey_dt_new_Value, "tableKey修改前") + "' and ").append(columnKey + "='" + orgValue + "'");
                        } else {
                            tmp.append("参考SQL: ").append("select ").append(refTableKeyCol).append(",").append(columnKey).append(" from ").append(tableKey).append(" where ").append(refTableKeyCol + "='" + refTableKey_dt_new_Value + "' and ").append(columnKey + "='" + orgValue + "'");
                        }

                        tmp.append(Upgrade_V6_V6Plus.entry);
                        continue;
                    }
                    // The replacement key is the lookup row's "columnkey修改后" cell.
                    String newValue = Upgrade_V6_V6Plus.tableColumnRelation.getCellValue(row, "columnkey修改后");
                    MetaTable fullMetaTable = MetaTableCache.getFullMetaTable(refTableKey_dt_new_Value);
                    // The new column must exist in the metadata of the referenced table under its
                    // current key.
                    MiscUtil.$assert(fullMetaTable == null || !fullMetaTable.containsKey(newValue), "Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中不存在列(" + newValue + ")" + ",请检查");

                    // a quoted constant in refTableKeyCol means the update is not restricted by that column
                    boolean constansTable = refTableKeyCol.endsWith("'") && refTableKeyCol.startsWith("'");

                    // Values go in as parameters, but table and column names are concatenated as
                    // text, so they come straight from the sheet and the renamed-table lookups.
                    SqlString upgradeSQL = new SqlString().append("update " + tableKey + " set " + columnKey + "=").appendPara(newValue).append(" where ").append(columnKey).append("=").appendPara(orgValue);
                    if (!constansTable) {
                        upgradeSQL.append(" and ").append(refTableKeyCol).append("=").appendPara(refTableKey_dt_new_Value);
                    }

                    StringBuilder completeSql = new StringBuilder();
                    // This literal version exists only for the log: with table T, column C,
                    // reference column R, old value v, new value nv and referenced key X it reads
                    // update T set C='nv' where C='v' and R='X';.
                    completeSql.append("update " + tableKey + " set " + columnKey + "='").append(newValue).append("' where ").append(columnKey + "='" + orgValue + "'");
                    if (!constansTable) {
                        completeSql.append(" and " + refTableKeyCol + "='" + refTableKey_dt_new_Value + "'");
                    }
                    completeSql.append(";");

                    collectSQL(sqls, completeSql.toString());
                    // The parameterized statement is what runs, one update per mapped result row
                    // and with no batching.
                    context.executeUpdate(upgradeSQL);
                }

                // The row's log is handed over only after all its result rows are processed, so an
                // assertion failure midway drops that row's log while earlier updates have already
                // run.
                collectLog(sb, tmp);
            }
        };

        // The check runs before the update step for every row, so a failed check stops that row
        // before any update is issued.
        FailableConsumer<Row, Throwable> checkRunFunction = checkFunction.andThen(runFunction);
        tableKeyFunction.forOtherRow(checkRunFunction);

        // Files are written only when every row completes, since an exception from forOtherRow
        // skips this call.
        printLog();
    }

    @Override
    public void printLog() throws Throwable {
        // Both files are named after the fully qualified class name and differ only by the ".log"
        // and ".sql" extensions.
        FileUtil.String2File(sb.toString(), Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".log");
        FileUtil.String2File(sqls.toString(), Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".sql");
    }


}
