package com.vellelia.erp.tool.support.dev;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The developer tool that compares a form's data source with the database: a column whose database type is not the
 * form's (Varchar(50) against varchar(80)) is listed, the columns that match are not.
 */
public class Dev_DBCompareTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.dev.Dev_DBCompare";

	@Test
	public void columnWhoseDatabaseLengthDiffersIsListed() throws Throwable {
		TestHost.sql("alter table EBC_TaskType modify Code varchar(80)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm");
		context.setPara("toolPara", "BC_TaskType");
		try {
			new Dev_DBCompare(context).check();
		} finally {
			TestHost.context().getParas().remove("toolPara");
		}
		DataTable result = ToolResults.lines(TOOL, "d.Result3, d.Result5, d.Result6, d.Result7", "d.Result3 in ('OID', 'SOID', 'Code')");
		assertEquals(1, result.size());
		assertEquals("Code|Varchar(50)|varchar(80)|不一致", String.join("|", result.getString(0, 0), result.getString(0, 1),
				result.getString(0, 2), result.getString(0, 3)));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("alter table EBC_TaskType modify Code varchar(50)");
		ToolResults.clear(TOOL);
	}
}
