/*
 * Runs a metadata upgrade driven by two Excel workbooks whose paths are given relative to the
 * solution folder. upgrade first calls initRelation, which fills seven static ExcelRWFunction
 * lookups from the relation workbook, each keyed on its own columns. It then opens the main
 * workbook and runs the FormKey, FieldKey, TableKey, ColumnKey and ItemKey upgraders in that fixed
 * order, each given the same mid context. The static fields are null until upgrade has set
 * metaFactory, solutionPath and the relations, and they are overwritten on each call.
 */
package com.vellelia.erp.upgrade;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.lang3.time.StopWatch;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Upgrade_V6_V6Plus extends EntityContextAction {
	/**
	 * Set by upgrade with a trailing File.separator, so relative workbook paths can be appended
	 * directly.
	 */
	public static String solutionPath = null;

	// Excel 文件中的 Table 修改前列
	public final static String Excel_tableKey_Before_ColKey = "tableKey修改前";

	// Excel 文件中 Table 修改后列
	public final static String Excel_tableKey_After_ColKey = "tableKey修改后";

	// Excel文件中columnkey名称
	public final static String Excel_columenKey_Before_ColKey = "columnkey修改前";

	// Excel文件中columnkey新名称
	public final static String Excel_columenKey_After_ColKey = "columnkey修改后";

	public final static String Excel_process_ColKey = "处理";

	// Excel 文件中用于描述修改原因的列
	public final static String Excel_reason_ColKey = "理由";

	// Excel 文件中用于描述修改确认人的列
	public final static String Excel_ConfirmID_ColKey = "确认人";

	public final static String Excel_FormKey_ColKey = "FormKey";
	public final static String Excel_TableKey_ColKey = "TableKey";
	public final static String Excel_ColumnKey_ColKey = "ColumnKey";
	public final static String Excel_QuerySQL_ColKey = "查询SQL";
	public final static String refTableKey_colKey = "refTableKey对应的Column";
	public final static String refFormKey_colKey = "refFormKey对应的Column";

	// Excel文件中相应文档的标签名称
	public final static String Excel_SheetName_FormKey = "FormKey";
	public final static String Excel_SheetName_FieldKey = "FieldKey";
	public final static String Excel_SheetName_TableKey = "TableKey";
	public final static String Excel_SheetName_ColumnKey = "ColumnKey";
	public final static String Excel_ItemKey_ColumnKey = "ItemKey";

	public final static String Excel_Formula_ColumnKey = "Formula";
	// 升级错误信息
	public final static String Excel_Upgrade_Error = " error ";
	public final static String Excel_Upgrade_Warn = "warn";
	public static String entry = "\r";
	public static String newLine = "\n";
	public static String split_1 = " ";
	public static String split_2 = "    ";

	/**
	 * The relation lookups below are each built and cached by initRelation; two of them read the
	 * same sheet through different key columns.
	 */
	public static ExcelRWFunction formRelation = null;

	public static ExcelRWFunction formRelation_1 = null;

	public static ExcelRWFunction formFieldRelation = null;

	public static ExcelRWFunction tableRelation = null;

	public static ExcelRWFunction tableRelation_1 = null;

	public static ExcelRWFunction tableColumnRelation = null;

	public static ExcelRWFunction itemKeyRelation = null;
	public static IMetaFactory metaFactory = null;

	public Upgrade_V6_V6Plus(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Both paths are joined to the solution path, so with solution "/sol" and excelPath "up.xlsx"
	 * the main workbook is read from "/sol/up.xlsx". The relation workbook must load first,
	 * because the lookups are filled before any upgrader runs.
	 */
	public void upgrade(String relationExcelPath, String excelPath, boolean debug) throws Throwable {
		metaFactory = getMidContext().getMetaFactory();
		solutionPath = metaFactory.getSolutionPath() + File.separator;
		StopWatch stopWatch = new StopWatch();
		// [00] 加载关联表
		initRelation(solutionPath + relationExcelPath);

		// [01] -读取文件
		String mainFilePath = solutionPath + excelPath;
		// The watch starts only after the relation workbook is loaded, so any timing covers the
		// main workbook alone.
		stopWatch.start();
		try (FileInputStream fs = new FileInputStream(mainFilePath)) {
			Workbook workbook = new XSSFWorkbook(fs);
			// [00] 开始处理FormKey
			String[] keyColumnNames = new String[] { Excel_TableKey_ColKey, Excel_ColumnKey_ColKey };
			// The same key columns, TableKey and ColumnKey, are passed to the FormKey, FieldKey,
			// TableKey and ItemKey steps. Each of these steps reads the sheet named in its call.
			IUpgrade upgrade = new Upgrade_FormKey(this.getMidContext());
			upgrade.upgrade(workbook, Excel_SheetName_FormKey, keyColumnNames);

			// [01] 开始处理FormFieldKey
			upgrade = new Upgrade_FieldKey(this.getMidContext());
			upgrade.upgrade(workbook, Excel_SheetName_FieldKey, keyColumnNames);

			// [02] 开始处理TableKey字段
			upgrade = new Upgrade_TableKey(this.getMidContext());
			upgrade.upgrade(workbook, Excel_SheetName_TableKey, keyColumnNames);

			// [03] 开始处理ColumnKey字段
			upgrade = new Upgrade_ColumnKey(this.getMidContext(), workbook);
			// The ColumnKey step takes the workbook in its constructor and is called without a
			// sheet name or key columns.
			upgrade.upgrade();

			// [04] 开始处理ItemKey字段
			upgrade = new Upgrade_ItemKey(this.getMidContext());
			// The ItemKey step reads the sheet named "ItemKey", through the constant
			// Excel_ItemKey_ColumnKey.
			upgrade.upgrade(workbook, Excel_ItemKey_ColumnKey, keyColumnNames);

		}

		// In debug mode the context is rolled back before commit is called, so the work of all
		// five steps is undone first.
		if (debug) {
			this.getMidContext().rollback();
		}
		this.getMidContext().commit();
	}

	/**
	 * 加载关联表
	 * 
	 * @throws Throwable
	 */
	private void initRelation(String excelPath) throws Throwable {
		// Each lookup is built from a sheet name and its key columns, and initStructCache is
		// called on it right after construction.
		try (FileInputStream fs = new FileInputStream(excelPath)) {
			Workbook workbook = new XSSFWorkbook(fs);
			// [01] 需要 ExcelRWFunction
			// 这里采用 tableKey修改前 为键
			String[] keyColumnNames = new String[] { Excel_tableKey_Before_ColKey };
			// tableRelation and tableRelation_1 read the same "tableKey变化" sheet. One is keyed on
			// the before column and the other on the after column, giving a lookup from either
			// side of a rename.
			tableRelation = new ExcelRWFunction(workbook, "tableKey变化", keyColumnNames);
			tableRelation.initStructCache();
			// [02] 需要 ExcelRWFunction
			// 这里采用 tableKey修改后 为键
			keyColumnNames = new String[] { Excel_tableKey_After_ColKey };
			tableRelation_1 = new ExcelRWFunction(workbook, "tableKey变化", keyColumnNames);
			tableRelation_1.initStructCache();

			// [03] 需要 ExcelRWFunction
			keyColumnNames = new String[] { Excel_tableKey_Before_ColKey, Excel_columenKey_Before_ColKey };
			// Keyed on the old table key plus the old column key, so a column is found only
			// together with its table.
			tableColumnRelation = new ExcelRWFunction(workbook, "columnkey更改", keyColumnNames);
			tableColumnRelation.initStructCache();

			// [04] 需要 ExcelRWFunction
			keyColumnNames = new String[] { Excel_FormKey_ColKey };
			formRelation = new ExcelRWFunction(workbook, "formKey变化", keyColumnNames);
			formRelation.initStructCache();
			
			// [05] 需要 ExcelRWFunction
			keyColumnNames = new String[] { "FormKey修正" };
			// A second view of the "formKey变化" sheet, keyed on the "FormKey修正" column instead of
			// FormKey.
			formRelation_1 = new ExcelRWFunction(workbook, "formKey变化", keyColumnNames);
			formRelation_1.initStructCache();

			// [06] 需要 ExcelRWFunction
			keyColumnNames = new String[] { Excel_FormKey_ColKey, "FieldKey" };
			// Keyed on the form key plus the "FieldKey" column of the "fieldkey更改" sheet.
			formFieldRelation = new ExcelRWFunction(workbook, "fieldkey更改", keyColumnNames);
			formFieldRelation.initStructCache();

			// [07] 需要 ExcelRWFunction
			keyColumnNames = new String[] { "ItemKey" };
			itemKeyRelation = new ExcelRWFunction(workbook, "itemKey变化", keyColumnNames);
			itemKeyRelation.initStructCache();

		}
	}

}
