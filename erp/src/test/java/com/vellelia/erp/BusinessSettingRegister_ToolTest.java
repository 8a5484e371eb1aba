package com.vellelia.erp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
		Path core = SolutionFolder.write(folder.getRoot().toPath().resolve("erp-business/solutions/erp-solution-core"),
				"tools/T_Bill.xml", "<Form Key='T_Bill' Caption='T'><DataSource><DataObject Key='T_Bill' PrimaryType='Entity'>"
						+ "<TableCollection><Table Key='ET_Head' Formula=\"DBQuery('select 1')\"/></TableCollection>"
						+ "</DataObject></DataSource><Body/></Form>");
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", folder.newFolder("erp-tool").getPath());
		Object report;
		try {
			report = TestHost.call("com.vellelia.erp.tools.function.ToolsFormula.checkDBQuery");
		} finally {
			System.setProperty("user.dir", userDir);
		}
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
}
