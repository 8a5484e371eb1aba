/*
 * Checks that saving a company code's global parameters runs the manual-voucher check only when an
 * indicator actually changes. save builds an FI_GlobalPara document carrying the seeded company's
 * OID, so the formula compares the two indicator values with that stored row. The seeded voucher
 * is manual (IsGenByBusiness 0) with a debit and a credit line of 100, neither with a profit
 * center or segment.
 */
package com.vellelia.erp.fi.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The global parameters of a company code (FI_GlobalPara): switching its profit center or segment indicator checks the
 * company's manual vouchers, which must then carry a profit center (and segment) on each line.
 */
public class CompanyCodeFormulaTest {
	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from BK_CompanyCode where OID = 917501");
		TestHost.sql("delete from EFI_VoucherHead where OID = 917502");
		TestHost.sql("delete from EFI_VoucherDtl_Entry where OID in (917503, 917504)");
	}

	private static void save(int isProfitCenterIndicator, int isSegmentIndicator) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_GlobalPara");
		// The seeded company's OID, so the formula finds the stored indicators to compare against.
		context.getRichDocument().setOID(917501L);
		context.getRichDocument().setHeadFieldValue("IsProfitCenterIndicator", isProfitCenterIndicator);
		context.getRichDocument().setHeadFieldValue("IsSegmentIndicator", isSegmentIndicator);
		TestHost.call(context, "com.vellelia.erp.fi.masterdata.CompanyCodeFormula.checkCompanyToVoucherData");
	}

	@Test
	public void onlyAChangedIndicatorChecksTheManualVouchers() throws Throwable {
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, IsProfitCenterIndicator, IsSegmentIndicator) values (917501, 917501, 'TE75',"
				+ " '公司', 0, 1)");
		TestHost.sql("insert into EFI_VoucherHead (OID, SOID, CompanyCodeID, IsGenByBusiness) values (917502, 917502, 917501, 0)");
		TestHost.sql("insert into EFI_VoucherDtl_Entry (OID, SOID, POID, ProfitCenterID, SegmentID, Direction, Money, FirstLocalCurrencyMoney,"
				+ " SecondLocalCurrencyMoney, ThirdLocalCurrencyMoney) values (917503, 917502, 917502, 0, 0, 1, 100, 100, 0, 0),"
				+ " (917504, 917502, 917502, 0, 0, -1, 100, 100, 0, 0)");
		// The same values as stored (0 and 1): no check runs, so the save passes although the
		// voucher lines lack a profit center.
		save(0, 1); // unchanged
		try {
			save(1, 0); // profit center accounting on, segments off
			fail();
		} catch (Exception e) {
			assertEquals("存在凭证明细的利润中心和段为空，不允许保存", e.getMessage());
		}
	}
}
