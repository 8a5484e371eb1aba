package com.vellelia.erp.tool.support.fi;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The analysis fields of FI_AnalysisRepository on the posted voucher lines (EFI_VoucherDtl, which carries the cost
 * center of the entry it is cloned from): FI_VoucherAnalysis lists a field that a line leaves empty, and
 * TFI_AnalysisRepository.update rebuilds the lines' analysis strings and the repository from those fields.
 */
public class FI_VoucherAnalysisTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.fi.FI_VoucherAnalysis";

	@Test
	public void emptyCostCenterIsListedAndTheAnalysisStringIsRebuiltFromIt() throws Throwable {
		TestHost.sql("insert into EFI_VoucherDtl (OID, SOID, POID, AccountID, CostCenterID, FunctionalAreaID) values"
				+ " (9118401, 9118400, 9118400, 9118402, null, 0)");
		new FI_VoucherAnalysis(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		assertEquals(1, ToolResults.lines(TOOL, "d.OID", "d.Result1 = ? and d.Result2 like ?", "成本中心", "在表EFI_VoucherDtl不%").size());

		TestHost.sql("update EFI_VoucherDtl set CostCenterID = 9118403 where OID = 9118401");
		new TFI_AnalysisRepository(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).update();
		DataTable repository = TestHost.query("select r.AnalysisString, r.CostCenterID from EFI_AnalysisRepository r"
				+ " join EFI_VoucherDtl d on d.AnalysisString = r.AnalysisString where d.OID = 9118401");
		assertEquals(1, repository.size());
		assertEquals("9118402/0/0/0/0/9118403/0/0/0/0/|9118403", repository.getString(0, 0) + "|" + repository.getLong(0, 1));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		ToolResults.clear(TOOL);
		TestHost.sql("delete from EFI_AnalysisRepository where CostCenterID = 9118403");
		TestHost.sql("delete from EFI_VoucherDtl where OID = 9118401");
	}
}
