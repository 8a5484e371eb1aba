/*
 * Checks that a voucher line's cost-center field must be entered when a field-state row for the
 * line's account and company code has status 1 for CostCenterID and the line has no cost center.
 * Rows from B to B + 99 are cleared before and after each test.
 */
package com.vellelia.erp.fi.voucher;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** Whether a voucher line's field must be entered, by the account's field settings in the line's company code (FIVoucherAssistFormula.managerAssist). */
public class FIVoucherAssistFormulaTest {
	/**
	 * Base of the ids: the company is B + 2, the account B + 1 and the field-state row B.
	 */
	private static final long B = 9_151_081_000L;

	/**
	 * Clearing both before and after each test keeps fixed ids from clashing with leftovers.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EFI_Account_CpyCode_FldState where OID between ? and ?", B, B + 99);
		TestHost.sql("delete from BK_CompanyCode where OID between ? and ?", B, B + 99);
	}

	@Test
	public void aFieldTheAccountWantsInTheLinesCompanyCodeMustBeEnteredWhileEmpty() throws Throwable {
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code) values (?, ?, 'T151')", B + 2, B + 2);
		// The row's SOID B + 1 is the account id that the line uses below.
		TestHost.sql("insert into EFI_Account_CpyCode_FldState (OID, SOID, CompanyCodeID, FieldKeyInVoucher, FieldStatus) values (?, ?, ?, 'CostCenterID', 1)", B, B + 1, B + 2);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		RichDocument voucher = context.getRichDocument();
		voucher.setHeadFieldValue("CompanyCodeID", B + 2);
		DataTable lines = voucher.getDataTable("EFI_VoucherDtl_Entry");
		int row = voucher.appendDetail("EFI_VoucherDtl_Entry");
		lines.setObject(row, "AccountID", B + 1);
		lines.setObject(row, "CompanyCodeID", B + 2);
		// The call gets the line's OID and the "CostCenterID_shouldCheck" key, and must answer
		// true because no cost center is set on the line.
		assertEquals(true, TestHost.call(context, "com.vellelia.erp.fi.voucher.FIVoucherAssistFormula.managerAssist", lines.getLong(row, "OID"), "CostCenterID_shouldCheck"));
	}
}
