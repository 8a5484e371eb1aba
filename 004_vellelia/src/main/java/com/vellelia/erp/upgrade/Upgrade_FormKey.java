/*
 * Remaps stored form-key values in one database column according to rows of an Excel sheet. check
 * validates a row's processing choice and that the table and column exist and are persisted in
 * both metadata and the database. run maps each value its query returns through the form mapping
 * sheet in Upgrade_V6_V6Plus. It then orders the resulting old-to-new pairs so chained mappings do
 * not convert a value twice, and executes one parameterized update per pair. Messages and literal
 * SQL gather in two buffers that printLog writes to files after the rows are run.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;

public class Upgrade_FormKey implements IUpgrade {
	private StringBuilder sqls = new StringBuilder(1024); // 用于收集升级过程中执行的SQL
	private StringBuilder sb = new StringBuilder(1024);	// 用于收集升级提示
	private RichDocumentContext context;

	public Upgrade_FormKey(RichDocumentContext context) {
		this.context = context;
	}

	@Override
	public void check(ExcelRWFunction tableKeyFunction, Row input) throws Throwable {
		String sheetName = input.getSheet().getSheetName();
		int rowNum = input.getRowNum() + 1;
		String tableKey = tableKeyFunction.getCellValue(input, "TableKey");
		String process = tableKeyFunction.getCellValue(input, "处理");
		MiscUtil.$assert(
				StringUtil.isBlankOrNull(process)
						|| EProcessType.ebfl_ProcessType_5.toCaption().equalsIgnoreCase(process),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的处理方式待确定");

		String confirmName = tableKeyFunction.getCellValue(input, "确认人");
		String reason = tableKeyFunction.getCellValue(input, "理由");
		String columnKey = tableKeyFunction.getCellValue(input, "ColumnKey");

		// Unlike the field-key variant there is no related form column; only the table and
		// ColumnKey are checked, in metadata and then in the database.
		MetaTable fullMetaTable = MetaTableCache.getFullMetaTable(tableKey);
		MiscUtil.$assert(fullMetaTable == null || !fullMetaTable.isPersist(),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")在系统中不存在，或者是非持久化");

		MetaColumn metaColumn = fullMetaTable.get(columnKey);
		MiscUtil.$assert(metaColumn == null || !metaColumn.isPersist(),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + columnKey + ")在系统中不存在，或者是非持久化");

		boolean checkTableExist = context.getDBManager().checkTableExist(tableKey);
		MiscUtil.$assert(!checkTableExist, "Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")在数据库中不存在");

		HashSet<String> tableColumnSet = context.getDBManager().getTableColumnSet(tableKey);
		// ColumnKey is upper-cased before the lookup, so the sheet may write it in any case.
		MiscUtil.$assert(!tableColumnSet.contains(columnKey.toUpperCase()),
				"Sheet(" + sheetName + ")的第" + rowNum + "行的表(" + tableKey + ")中的列(" + columnKey + ")在系统中不存在，或者是非持久化");
	}

	@Override
	public void run(ExcelRWFunction tableKeyFunction, Row input) throws Throwable {
		String sheetName = input.getSheet().getSheetName();
		int rowNum = input.getRowNum() + 1;
		// Written before the processing gate, so skipped rows still leave a marker in the .sql
		// output.
		sqls.append("-- ").append("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行");

		String tableKey = tableKeyFunction.getCellValue(input, "TableKey");
		String process = tableKeyFunction.getCellValue(input, "处理");
		// Only an exact, case-sensitive match with the ProcessType_1 caption changes data; other
		// rows return with nothing logged.
		if (!EProcessType.ebfl_ProcessType_1.toCaption().equals(process)) {
			return;
		}

		String confirmName = tableKeyFunction.getCellValue(input, "确认人");
		String reason = tableKeyFunction.getCellValue(input, "理由");
		String columnKey = tableKeyFunction.getCellValue(input, "ColumnKey");
		// The query's column 0 must hold the stored form key; reference messages append " where
		// column=..." directly to this text.
		String sql = tableKeyFunction.getCellValue(input, "查询SQL");

		StringBuilder tmp = new StringBuilder().append("开始处理 Sheet(" + sheetName + ")的第" + rowNum + "行")
				.append(Upgrade_V6_V6Plus.entry);

		// 查询结果的第一列为columnKey的值
		SqlString sqlString = new SqlString().append(sql);
		DataTable dt = context.getResultSet(sqlString);
		
		// 待执行的对照关系：{旧值, 新值}
		List<String[]> pending = new ArrayList<String[]>();
		// 临时SQL执行结果遍历
		for (int i = 0; i < dt.size(); i++) {
			String orgValue = dt.getString(i, 0);

			// Blank values are reported with row.result numbering, e.g. 5.2 for the second result
			// of sheet row 5, and skipped.
			if (StringUtil.isBlankOrNull(orgValue)) {
				tmp.append(rowNum + "." + (i + 1)).append("表(" + tableKey).append(")列(" + columnKey).append(")的值存在为空，升级没处理请检查！").append("参考SQL: ")
						.append(sql).append(" where ").append(columnKey).append("=''").append(Upgrade_V6_V6Plus.entry);
				continue;
			}

			// No mapping row means no translation; hasMetaForm then separates a form that exists
			// in the new metadata but lacks a mapping from one missing altogether, which gets the
			// " error " tag.
			Row row = Upgrade_V6_V6Plus.formRelation.getRow(orgValue);
			if (row == null) {
				if (Upgrade_V6_V6Plus.metaFactory.hasMetaForm(orgValue)) {
					tmp.append(rowNum + "." + (i + 1)).append("表(" + tableKey).append(")列(" + columnKey).append(")的值存在为" + orgValue + ",此Form没有修改对照关系，升级没处理请检查！");
				} else {
					tmp.append(rowNum + "." + (i + 1)).append(" error ").append("表(" + tableKey).append(")列(" + columnKey).append(")的值存在为" + orgValue + ",此Form在新系统中不存在，升级没处理请检查！");
				}
				tmp.append("参考SQL: ").append(sql).append(" where ").append(columnKey).append("='" + orgValue + "'");
				tmp.append(Upgrade_V6_V6Plus.entry);
				continue;
			}

			// A blank corrected FormKey is reported and skipped, so no empty value is written.
			String newValue = Upgrade_V6_V6Plus.formRelation.getCellValue(row, "FormKey修正");
			if (StringUtil.isBlankOrNull(newValue)) {
				tmp.append(rowNum + "." + (i + 1)).append("表(" + tableKey).append(")列(" + columnKey).append(")的值" + orgValue + "的修改后值为空，升级没处理请检查！");
				tmp.append(Upgrade_V6_V6Plus.entry);
				continue;
			}
			pending.add(new String[] { orgValue, newValue });
		}

		// 新值仍是其他待处理旧值的，等那一条先执行，避免已转换的行被再次匹配
		while (!pending.isEmpty()) {
			// Picks the first pair whose new value is no other pair's old value. With {A→B, B→C},
			// pair 0 is blocked by B, so B→C runs first and A→B second. In a cycle such as {A→B,
			// B→A} every pair is blocked and next stays 0.
			int next = 0;
			for (int j = 0; j < pending.size(); j++) {
				boolean blocked = false;
				for (int k = 0; k < pending.size(); k++) {
					if (k != j && pending.get(k)[0].equals(pending.get(j)[1])) {
						blocked = true;
						break;
					}
				}
				if (!blocked) {
					next = j;
					break;
				}
			}
			// Removing the chosen pair can unblock others on the next pass; each pass scans all
			// pairs against all pairs.
			String[] pair = pending.remove(next);
			String orgValue = pair[0];
			String newValue = pair[1];

			// 与下述字符串版本一一对应
			SqlString upgradeSQL = new SqlString().append("update " + tableKey + " set " + columnKey + "=").appendPara(newValue)
			        .append(" where ").append(columnKey).append("=").appendPara(orgValue);
			
			// Literal copy of the executed statement, with values inlined, used only for the .sql
			// file.
			StringBuilder completeSql = new StringBuilder()
					.append("update " + tableKey + " set " + columnKey + "='").append(newValue)
					.append("' where ").append(columnKey).append("='").append(orgValue).append("';");
			collectSQL(sqls, completeSql.toString());
			context.executeUpdate(upgradeSQL);		
		}
		// Messages reach sb only after both loops end, so an exception mid-loop drops this row's
		// messages.
		collectLog(sb, tmp);
	}

	// 输出升级提示和SQL文件
	@Override
	public void printLog() throws Throwable {
		// Files are named after the fully qualified class name under solutionPath, with .log and
		// .sql suffixes, and hold all output this instance gathered.
		FileUtil.String2File(sb.toString(),
				Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".log");
		FileUtil.String2File(sqls.toString(),
				Upgrade_V6_V6Plus.solutionPath + this.getClass().getName() + ".sql");
	}
}
