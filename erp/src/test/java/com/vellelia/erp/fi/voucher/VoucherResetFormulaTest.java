package com.vellelia.erp.fi.voucher;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Resetting a clearing (VoucherResetFormula.reset): the items that a payment cleared are open again, their clearing
 * history is reset and the payment voucher is no longer a clearing document.
 */
public class VoucherResetFormulaTest {

	@Before
	public void setUp() throws Throwable {
		ClearingRows.setUp();
	}

	@After
	public void tearDown() throws Throwable {
		ClearingRows.tearDown();
	}

	@Test
	public void twoPaymentsClearingsAreResetAndTheirItemsOpenAgain() throws Throwable {
		Long first = post("TCR-1", "360", VENDOR, "K", EXPENSE, 1);
		Long second = post("TCR-2", "240", VENDOR, "K", EXPENSE, 1);
		pay(CASH_ITEM, first);
		pay(CASH_ITEM, second);
		for (Long invoice : new Long[] { first, second }) {
			DataTable history = TestHost.query("select SOID, ClearingVoucherSOID from EFI_VoucherClearHistoryDtl where SrcOID = ?", partnerLine(invoice));
			TestHost.call("com.vellelia.erp.fi.voucher.VoucherResetFormula.reset", history.getLong(0, "SOID"), 0L, 20240520L, 5);
			TestHost.context().commit();

			assertEquals(1, TestHost.query("select ClearingStatus from EFI_VoucherDtl where OID = ?", partnerLine(invoice)).getInt(0, "ClearingStatus").intValue());
			DataTable item = TestHost.query("select ClearStatus, ClearMoney from EFI_VoucherDtl_OpenItem where VoucherSOID = ?", invoice);
			assertEquals(2, item.getInt(0, "ClearStatus").intValue());
			assertEquals(0, item.getNumeric(0, "ClearMoney").signum());
			assertEquals(1, TestHost.query("select ClearHistoryStatus from EFI_VoucherClearHistory where OID = ?", history.getLong(0, "SOID"))
					.getInt(0, "ClearHistoryStatus").intValue());
			assertEquals(0, TestHost.query("select IsClearingDocument from EFI_VoucherHead where OID = ?", history.getLong(0, "ClearingVoucherSOID"))
					.getInt(0, "IsClearingDocument").intValue());
		}

		try {
			TestHost.call("com.vellelia.erp.fi.voucher.VoucherResetFormula.getResetVoucher", "TCR-1", LEDGER, COMPANY, 2024);
			throw new AssertionError("an invoice taken for a clearing voucher");
		} catch (Exception expected) {
			assertEquals("凭证 TCR-1 不是一个结算凭证", expected.getMessage());
		}
	}
}
