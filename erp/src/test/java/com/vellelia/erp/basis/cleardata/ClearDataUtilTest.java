/*
 * Builds a clear-data tool document in a fresh context, sets its script type, scope and privilege,
 * and has createSQL write a script file under the solution's data folder. The test then reads that
 * file back as UTF-8 and checks one expected delete statement and one absent name. The file name
 * is fixed, and after each test the file is deleted.
 */
package com.vellelia.erp.basis.cleardata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** The clearing script of the clear-data tool (ToolClearData), written under the solution's data folder. */
public class ClearDataUtilTest {

	@After
	public void deleteScript() throws Throwable {
		// File.delete returns false instead of throwing when the file is absent, so cleanup also
		// passes when createSQL failed before writing.
		script().delete();
	}

	private static File script() throws Throwable {
		// The name must match what createSQL writes character for character, including the two
		// spaces; it contains the Delete and 0 set as head values below.
		return new File(TestHost.context().getMetaFactory().getSolutionPath(), "data" + File.separator + "Delete  字典权限 0 仅删除业务数据.sql");
	}

	@Test
	public void aDeleteScriptLeavesOutTheTablesThatAreNotPersisted() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "ToolClearData");
		context.getRichDocument().setHeadFieldValue("ClearSQLType", "Delete");
		context.getRichDocument().setHeadFieldValue("CleanScope", "Business");
		context.getRichDocument().setHeadFieldValue("Privilege", 0);
		TestHost.call(context, "com.vellelia.erp.basis.cleardata.ClearDataUtil.createSQL");
		// Files.readAllBytes throws if no script was written, so a missing file fails the test
		// here.
		String sql = new String(Files.readAllBytes(script().toPath()), StandardCharsets.UTF_8);
		// the maintenance order's tables are deleted by their head, its grid of missing components has no table
		assertTrue(sql.contains("Delete from EPM_MaintenanceOrderRelations where SOID in(select OID from EPM_MaintenanceOrderHead)"));
		assertFalse(sql.contains("PM_MaintenanceOrderMissingConponentsGrid_NODB"));
	}
}
