package com.vellelia.erp.tool.support.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support assistant on its form SU_ToolsForm: the tools of the IRegisterTool registers (ServiceLoader) listed
 * as a tree, and one of them (the BOM low-level code check) run through the tree into the result tables.
 */
public class To_ToolsFormTest {
	private static final String FORM = "com.vellelia.erp.tool.support.form.To_ToolsForm.";
	private static final String TOOL = "com.vellelia.erp.tool.support.pp.TPP_LowLevelCode.check";

	private static int find(DataTable table, String column, Object value) throws Throwable {
		for (int i = 0; i < table.size(); i++) {
			if (value.equals(table.getObject(i, column))) {
				return i;
			}
		}
		throw new AssertionError("no row of " + column + " " + value);
	}

	@Test
	public void registeredToolsFormATreeAndASelectedCheckWritesItsResultAndRecord() throws Throwable {
		// the tables the check reads, this test's own (temporary, on the host's connection)
		TestHost.sql("create temporary table BK_Material (OID bigint, LowLevelCode int)");
		TestHost.sql("create temporary table EPP_MaterialBOMHead (SOID bigint, MaterialID bigint)");
		TestHost.sql("create temporary table EPP_MaterialBOMDtl (SOID bigint, MaterialID bigint, IsRecursionAllow int)");
		TestHost.sql("insert into BK_Material values (1, 6), (2, 4), (3, 7)");
		TestHost.sql("insert into EPP_MaterialBOMHead values (10, 1)");
		TestHost.sql("insert into EPP_MaterialBOMDtl values (10, 2, 0), (10, 3, 0)");

		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm");
		TestHost.call(context, FORM + "showFormInfo");
		DataTable tools = context.getRichDocument().getDataTable("ESU_ToolList");
		int tool = find(tools, "ToolClass", TOOL);
		int module = find(tools, "TreeID", tools.getLong(tool, "ParentTreeID"));
		assertEquals("PP", tools.getString(module, "ToolName"));
		assertEquals(1, tools.getInt(module, "Level").intValue());
		assertEquals(2, tools.getInt(tool, "Level").intValue());
		assertEquals("TPP_LowLevelCode", tools.getString(tool, "ToolKey"));
		assertEquals("低阶码", tools.getString(tool, "ToolName"));
		assertEquals("Check", tools.getString(tool, "ToolType"));
		// a check whose description names a parameter, and a sub-tool (SubToolMethod) under its tool
		assertEquals(1, tools.getInt(find(tools, "ToolClass", "com.vellelia.erp.tool.support.basis.CheckTableLevel.check"), "IsParaTool").intValue());
		int sub = find(tools, "ToolKey", "FI_ReversalVoucherUpSub1");
		assertEquals(3, tools.getInt(sub, "Level").intValue());
		assertEquals("Update", tools.getString(sub, "ToolType"));

		tools.setInt(tool, "SelectField", 1);
		TestHost.call(context, FORM + "doTask", true);
		// the component whose low-level code is not above its BOM material's (the result's columns: SOID, MaterialID,
		// LowLevelCode, subMaterialID, subLowLevelCode, IsRecursionAllow)
		DataTable result = TestHost.query("select d.Result1, d.Result2, d.Result3, d.Result4, d.Result5, d.Result6, h.ToolName"
				+ " from ESU_ToolResult h join ESU_ToolResultDtl d on d.POID = h.OID where h.ToolClass = ?",
				"com.vellelia.erp.tool.support.pp.TPP_LowLevelCode");
		assertEquals(1, result.size());
		assertEquals("10|1|6|2|4|0|低阶码", String.join("|", result.getString(0, 0), result.getString(0, 1),
				result.getString(0, 2), result.getString(0, 3), result.getString(0, 4), result.getString(0, 5), result.getString(0, 6)));
		assertEquals("Check", TestHost.query("select ToolType from EGS_ToolsRecord where ToolKey = ?", "TPP_LowLevelCode")
				.getString(0, 0));
		assertTrue((Boolean) TestHost.call(context, FORM + "showResult"));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("drop temporary table if exists BK_Material, EPP_MaterialBOMHead, EPP_MaterialBOMDtl");
		ToolResults.clear("com.vellelia.erp.tool.support.pp.TPP_LowLevelCode");
		TestHost.sql("delete from EGS_ToolsRecord where ToolKey = ?", "TPP_LowLevelCode");
	}
}
