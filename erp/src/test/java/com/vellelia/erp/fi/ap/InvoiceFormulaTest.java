/*
 * Stores one AR invoice of 1000 with a single line on the clearing tests' company and asks
 * invoiceReverse to reverse it under the AR_Invoice key. With no posting settings for that key,
 * the call must fail with the message naming AR_Invoice. ClearingRows supplies the company and the
 * reversal reason and is torn down along with the invoice rows.
 */
package com.vellelia.erp.fi.ap;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.host.TestHost;

/** Reversing an AR invoice (InvoiceFormula.invoiceReverse): the reversal is posted under the AR invoice's own key. */
public class InvoiceFormulaTest {
	/**
	 * The invoice head uses B + 90 and its line uses B + 91, both cleared by tearDown.
	 */
	private static final long INVOICE = B + 90;

	@Before
	public void setUp() throws Throwable {
		ClearingRows.setUp();
		TestHost.sql("insert into EAR_Invoice (OID, SOID, CompanyCodeID, Amount, InvoiceType, PostingDate) values (?, ?, ?, 1000, 1, 20240515)", INVOICE, INVOICE, COMPANY);
		// One detail line of quantity 2 with item amount 1000, matching the head's Amount.
		TestHost.sql("insert into EAR_InvoiceDtl (OID, SOID, POID, ItemAmount, Quantity) values (?, ?, ?, 1000, 2)", INVOICE + 1, INVOICE, INVOICE);
	}

	@After
	public void tearDown() throws Throwable {
		ClearingRows.tearDown();
		TestHost.sql("delete from EAR_Invoice where OID = ?", INVOICE);
		TestHost.sql("delete from EAR_InvoiceDtl where SOID = ?", INVOICE);
	}

	@Test
	public void anARInvoiceWithoutPostingSettingsIsNotReversed() throws Throwable {
		try {
			// The arguments are the form key, the invoice OID, ClearingRows' reversal reason and
			// the reversal date.
			TestHost.call("com.vellelia.erp.fi.ap.InvoiceFormula.invoiceReverse", "AR_Invoice", INVOICE, REASON, 20240520L);
			fail("reversed without posting settings");
		} catch (Exception expected) {
			assertEquals("未实现的生成方案,AR_Invoice", expected.getMessage());
		}
	}
}
