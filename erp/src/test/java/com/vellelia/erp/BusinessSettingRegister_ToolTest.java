/*
 * Calls tool-module formulas by their full names through TestHost. The check tests point user.dir
 * at a temporary erp-tool folder, so the checker looks for the solution at
 * erp-business/solutions/erp-solution-core beside it. The log tests assert that a check leaves the
 * process-wide LogSvr instance unchanged. The upgrade test builds two workbooks with workbook,
 * seeds one BK_BatchModifyFieldInfo row, and reads it back after the upgrade.
 */
package com.vellelia.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vellelia.erp.io.ExcelImportExportTest;
import com.vellelia.erp.tool.utils.SolutionFolder;
import com.vellelia.host.TestHost;
import com.vellelia.yes.common.log.ILogSvr;
import com.vellelia.yes.common.log.LogSvr;

/**
 * The tool module's register: its formula classes are callable by name through the start; a check formula runs its
 * main program on the default solution beside the working folder.
 */
public class BusinessSettingRegister_ToolTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void checkFormulaOfTheRegisterReportsOnTheSolutionBesideTheWorkingFolder() throws Throwable {
		TestHost.host();
		// Writes one form whose table ET_Head is filled by a DBQuery formula, so the check has
		// exactly one finding to report.
		Path core = SolutionFolder.write(folder.getRoot().toPath().resolve("erp-business/solutions/erp-solution-core"),
				"tools/T_Bill.xml", "<Form Key='T_Bill' Caption='T'><DataSource><DataObject Key='T_Bill' PrimaryType='Entity'>"
						+ "<TableCollection><Table Key='ET_Head' Formula=\"DBQuery('select 1')\"/></TableCollection>"
						+ "</DataObject></DataSource><Body/></Form>");
		String userDir = System.getProperty("user.dir");
		// user.dir is process-wide. The old value is saved first and restored in finally, even if
		// the call throws, so later tests see the real working folder.
		System.setProperty("user.dir", folder.newFolder("erp-tool").getPath());
		Object report;
		try {
			report = TestHost.call("com.vellelia.erp.tools.function.ToolsFormula.checkDBQuery");
		} finally {
			System.setProperty("user.dir", userDir);
		}
		// Compares canonical files because the returned path may be spelled differently, for
		// example relative or through "..", while still naming the report in the solution root.
		assertTrue(String.valueOf(report), new File((String) report).getCanonicalFile().equals(
				core.resolve("DBQuery公式使用情况检查.txt").toFile().getCanonicalFile()));
		String text = SolutionFolder.read(core.resolve("DBQuery公式使用情况检查.txt"));
		assertTrue(text, text.contains("表单的T_Bill的数据对象T_Bill 中的表 ET_Head使用了不推荐的公式 DBQuery"));
	}

	@Test
	public void macroCheckKeepsTheLogOfTheRunningProgram() throws Throwable {
		TestHost.loadForms();
		ILogSvr log = LogSvr.getInstance();
		Object report = TestHost.call("com.vellelia.erp.tools.function.ToolsFormula.checkMarco");
		new File((String) report).delete();
		assertSame(log, LogSvr.getInstance());
	}

	@Test
	public void dbQueryCheckKeepsTheLogOfTheRunningProgram() throws Throwable {
		TestHost.host();
		assertSame(LogSvr.getInstance(), logAfterCheck("checkDBQuery"));
	}

	@Test
	public void dictPropValueCheckKeepsTheLogOfTheRunningProgram() throws Throwable {
		TestHost.host();
		assertSame(LogSvr.getInstance(), logAfterCheck("checkDictPropValue"));
	}

	@Test
	public void columnKeyUpgradeRenamesAStoredColumnKeyByTheTableItBelongsTo() throws Throwable {
		Path solution = Paths.get(TestHost.context().getMetaFactory().getSolutionPath());
		// the stored column key belongs to the table named beside it, which was EGS_NumberRuleV6 before the upgrade
		String relation = workbook(solution, "tableKey变化", "tableKey修改前|tableKey修改后", "EGS_NumberRuleV6|EGS_DocumentNumberRule",
				"columnkey更改", "tableKey修改前|columnkey修改前|columnkey修改后", "EGS_NumberRuleV6|FormKeyV6|FormKey",
				"formKey变化", "FormKey|FormKey修正", "fieldkey更改", "FormKey|FieldKey", "itemKey变化", "ItemKey");
		String keys = workbook(solution, "FormKey", "TableKey|ColumnKey", "FieldKey", "TableKey|ColumnKey", "TableKey", "TableKey|ColumnKey",
				"ItemKey", "TableKey|ColumnKey", "ColumnKey", "TableKey|refTableKey对应的Column|ColumnKey|处理|查询SQL|确认人|理由",
				"BK_BatchModifyFieldInfo|TableKey|ColumnKey|需要|select TableKey, ColumnKey from BK_BatchModifyFieldInfo where OID = 901801");
		// The seeded row pairs the new table key with the old column key FormKeyV6. The columnkey
		// sheet can only match this mix after translating the table key back to its old name.
		TestHost.sql("insert into BK_BatchModifyFieldInfo (OID, SOID, TableKey, ColumnKey) values (901801, 901801, 'EGS_DocumentNumberRule', 'FormKeyV6')");
		try {
			TestHost.call("com.vellelia.erp.upgrade.Upgrade_V6_V6Plus.upgrade", relation, keys, false);
			assertEquals("FormKey", TestHost.call("DBQueryValue", "select ColumnKey from BK_BatchModifyFieldInfo where OID = 901801"));
		} finally {
			TestHost.sql("delete from BK_BatchModifyFieldInfo where OID = 901801");
			for (File log : solution.toFile().listFiles((dir, name) -> name.startsWith("com.vellelia.erp.upgrade."))) {
				log.delete();
			}
		}
	}

	/** the log of the process after the check formula of the tools ran on an empty solution beside the working folder */
	private ILogSvr logAfterCheck(String check) throws Throwable {
		folder.newFolder("erp-business", "solutions", "erp-solution-core");
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", folder.newFolder("erp-tool").getPath());
		try {
			TestHost.call("com.vellelia.erp.tools.function.ToolsFormula." + check);
		} finally {
			System.setProperty("user.dir", userDir);
		}
		return LogSvr.getInstance();
	}

	/** a workbook of the sheets (name, then its rows of cells split by |, up to the next sheet's name), by its path under the solution */
	private String workbook(Path solution, String... sheetsAndRows) throws Throwable {
		Map<String, String[][]> sheets = new LinkedHashMap<String, String[][]>();
		String sheet = null;
		List<String[]> rows = null;
		for (String text : sheetsAndRows) {
			// A text with no "|" and no space starts a new sheet, unless the current sheet has no
			// row yet; then it becomes that sheet's one-cell first row. For example, "itemKey变化",
			// "ItemKey" gives sheet itemKey变化 with row [ItemKey], while "FormKey",
			// "TableKey|ColumnKey", "FieldKey" gives two sheets. The first argument must be a
			// sheet name, because rows is still null at that point.
			if (!text.contains("|") && !text.contains(" ") && (rows == null || !rows.isEmpty())) {
				sheet = text;
				rows = new ArrayList<String[]>();
				continue;
			}
			rows.add(text.split("\\|"));
			// The map entry is replaced after every row, so a sheet appears only once it has a
			// row, and its final array holds all its rows in order. LinkedHashMap keeps the sheets
			// in the order given.
			sheets.put(sheet, rows.toArray(new String[0][]));
		}
		return solution.relativize(ExcelImportExportTest.workbook(sheets).toPath()).toString();
	}
}
