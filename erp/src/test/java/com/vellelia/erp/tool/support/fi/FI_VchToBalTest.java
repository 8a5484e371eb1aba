package com.vellelia.erp.tool.support.fi;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The support tool's comparison of posted voucher lines with the posted balances: an account whose debit or credit
 * in EFI_VoucherBalance differs from its voucher lines is listed, an account whose two agree is not.
 */
public class FI_VchToBalTest {
	private static final String TOOL = "com.vellelia.erp.tool.support.fi.FI_VchToBal";

	@Test
	public void accountWhoseBalanceDiffersFromItsLinesIsListed() throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code) values (9118301, 9118301, 'T118A1'), (9118302, 9118302, 'T118A2')");
		TestHost.sql("insert into EFI_VoucherHead (OID, SOID, CompanyCodeID, LedgerID, FiscalYearPeriod, Status)"
				+ " values (9118303, 9118303, 9118300, 9118304, 2025003, 3)");
		TestHost.sql("insert into EFI_VoucherDtl (OID, SOID, POID, AccountID, AnalysisString, Direction, Money) values"
				+ " (9118305, 9118303, 9118303, 9118301, 'T118', 1, 100), (9118306, 9118303, 9118303, 9118302, 'T118', -1, 100)");
		TestHost.sql("insert into EFI_VoucherBalance (OID, SOID, CompanyCodeID, LedgerID, AccountID, AnalysisString, FiscalYearPeriod,"
				+ " Money_Debit, Money_Credit) values (9118307, 9118307, 9118300, 9118304, 9118301, 'T118', 2025003, 100, 0),"
				+ " (9118308, 9118308, 9118300, 9118304, 9118302, 'T118', 2025003, 0, 90)");

		new FI_VchToBal(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		DataTable result = TestHost.query("select d.Result8, d.Result11, d.Result13 from ESU_ToolResult h join ESU_ToolResultDtl d"
				+ " on d.POID = h.OID where h.ToolClass = ? and d.Result4 = '9118300'", TOOL);
		assertEquals(1, result.size());
		assertEquals("T118A2|100|90", String.join("|", result.getString(0, 0),
				result.getString(0, 1).replaceAll("\\.0+$", ""), result.getString(0, 2).replaceAll("\\.0+$", "")));
	}

	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from ESU_ToolResultDtl where POID in (select OID from ESU_ToolResult where ToolClass = ?)", TOOL);
		TestHost.sql("delete from ESU_ToolColumnRelation where POID in (select OID from ESU_ToolResult where ToolClass = ?)", TOOL);
		TestHost.sql("delete from ESU_ToolResult where ToolClass = ?", TOOL);
		TestHost.sql("delete from EFI_VoucherBalance where OID in (9118307, 9118308)");
		TestHost.sql("delete from EFI_VoucherDtl where OID in (9118305, 9118306)");
		TestHost.sql("delete from EFI_VoucherHead where OID = 9118303");
		TestHost.sql("delete from BK_Account where OID in (9118301, 9118302)");
	}
}
