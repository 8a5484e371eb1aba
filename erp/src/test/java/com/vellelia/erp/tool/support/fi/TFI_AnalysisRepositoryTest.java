package com.vellelia.erp.tool.support.fi;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * TFI_AnalysisRepository.update rebuilds the voucher lines' analysis strings from the ten standard analysis fields of
 * the voucher save (asset and functional area among them) and the repository with one row per string: a line without
 * vendor and one with vendor 0 share one string and one repository row.
 */
public class TFI_AnalysisRepositoryTest {

	@Test
	public void updateWritesTenPartsAndOneRepositoryRowPerString() throws Throwable {
		TestHost.sql("insert into EFI_VoucherDtl (OID, SOID, POID, AccountID, VendorID, AssetID, FunctionalAreaID) values"
				+ " (9130101, 9130100, 9130100, 9130110, null, null, null), (9130102, 9130100, 9130100, 9130110, 0, null, null),"
				+ " (9130103, 9130100, 9130100, 9130110, null, 9130120, 9130130)");
		new TFI_AnalysisRepository(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).update();
		DataTable lines = TestHost.query("select AnalysisString from EFI_VoucherDtl where SOID = 9130100 order by OID");
		assertEquals("9130110/0/0/0/0/0/0/0/0/0/|9130110/0/0/0/0/0/0/0/0/0/|9130110/0/0/0/9130120/0/0/0/0/9130130/",
				lines.getString(0, 0) + "|" + lines.getString(1, 0) + "|" + lines.getString(2, 0));
		assertEquals(2, TestHost.query("select OID from EFI_AnalysisRepository where AnalysisString like ?", "9130110/%").size());
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from EFI_AnalysisRepository where AnalysisString like ?", "9130110/%");
		TestHost.sql("delete from EFI_VoucherDtl where SOID = 9130100");
	}
}
