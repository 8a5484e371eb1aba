package com.vellelia.erp.tool.support.basis;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The support tool's material check: a material whose view data stands twice for the same key (here its inspection
 * setup for one plant and inspection type) is listed, a material whose keys are unique is not.
 */
public class T_MaterialTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.basis.T_Material";

	@Test
	public void materialWhoseInspectionSetupStandsTwiceIsListed() throws Throwable {
		TestHost.sql("insert into EGS_Material_InspectionSetup (OID, SOID, POID, PlantID, QM_InspectionTypesID) values"
				+ " (946001, 946010, 946010, 946020, 946030), (946002, 946010, 946010, 946020, 946030),"
				+ " (946003, 946011, 946011, 946020, 946030), (946004, 946011, 946011, 946020, 946031)");

		new T_Material(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		DataTable result = ToolResults.lines(TOOL, "d.Result1, d.Result2", "d.Result2 in ('946010', '946011')");
		assertEquals(1, result.size());
		assertEquals("物料-质量管理视图-检验设置明细数据重复|946010", result.getString(0, 0) + "|" + result.getString(0, 1));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		TestHost.sql("delete from EGS_Material_InspectionSetup where OID between 946001 and 946004");
	}
}
