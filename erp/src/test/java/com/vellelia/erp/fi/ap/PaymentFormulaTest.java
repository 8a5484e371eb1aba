/*
 * Posts two vendor invoices through ClearingRows and pays each with a different cash flow item. It
 * then follows each invoice's partner line to the voucher that cleared it and checks that this
 * voucher has exactly one bank line, carrying the item its payment was given.
 */
package com.vellelia.erp.fi.ap;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/** A payment's voucher (PaymentFormula.save): its bank line carries the payment's cash flow item. */
public class PaymentFormulaTest {

	@Before
	public void setUp() throws Throwable {
		ClearingRows.setUp();
	}

	@After
	public void tearDown() throws Throwable {
		ClearingRows.tearDown();
	}

	@Test
	public void twoPaymentsBankLinesCarryTheirCashFlowItems() throws Throwable {
		Long first = post("TCR-1", "360", VENDOR, "K", EXPENSE, 1);
		Long second = post("TCR-2", "240", VENDOR, "K", EXPENSE, 1);
		// The first invoice is paid with CASH_ITEM and the second with SECOND_CASH_ITEM, so a bank
		// line that took the other payment's item fails the check.
		pay(CASH_ITEM, first);
		pay(SECOND_CASH_ITEM, second);
		long[] items = { CASH_ITEM, SECOND_CASH_ITEM };
		Long[] invoices = { first, second };
		for (int i = 0; i < 2; i++) {
			// The partner line's ClearingVoucherSOID is the payment voucher that cleared it.
			Long payment = TestHost.query("select ClearingVoucherSOID from EFI_VoucherDtl where OID = ?", partnerLine(invoices[i])).getLong(0, "ClearingVoucherSOID");
			DataTable bank = TestHost.query("select CashFlowItemID from EFI_VoucherDtl where SOID = ? and AccountID = ?", payment, BANK);
			// A single bank line per payment voucher. Two payments merged into one voucher or a
			// split bank line would fail here.
			assertEquals(1, bank.size());
			assertEquals(items[i], bank.getLong(0, "CashFlowItemID").longValue());
		}
	}
}
