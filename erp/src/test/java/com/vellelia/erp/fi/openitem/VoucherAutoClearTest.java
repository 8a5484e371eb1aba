package com.vellelia.erp.fi.openitem;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The automatic clearing of FI_AutomaticClearing (VoucherAutoClear.autoClearing): a customer's invoice and credit memo
 * of the customer range are cleared against each other; a special period that the period type lacks is refused.
 */
public class VoucherAutoClearTest {

	@Before
	public void setUp() throws Throwable {
		ClearingRows.setUp();
		// the clearing voucher's type and keys of customers (EFI_ClearPostingKeys UMBUCHNG: 01, 11) and the ledger's rate type that its head reads
		TestHost.sql("insert into EFI_ClearPostingKeys (OID, SOID, Code, Customer_ClearDocTypeID, Customer_ClearEntry_DPKID, Customer_ClearEntry_CPKID)"
				+ " values (?, ?, 'UMBUCHNG', ?, ?, ?)", B + 43, B + 43, VOUCHER_TYPE, B + 24, B + 25);
		TestHost.sql("update EFI_LedgerDtl set FirstExchangeRateTypeID = ? where SOID = ?", RATE_TYPE, LEDGER);
	}

	@After
	public void tearDown() throws Throwable {
		ClearingRows.tearDown();
	}

	@Test
	public void aCustomersInvoiceIsClearedAgainstItsCreditMemo() throws Throwable {
		Long invoice = post("TCR-1", "400", CUSTOMER, "D", EXPENSE, -1);
		Long memo = post("TCR-2", "400", CUSTOMER, "D", BANK, 1);
		TestHost.call(clearing(20240520L, 5), "com.vellelia.erp.fi.openitem.VoucherAutoClear.autoClearing");
		TestHost.context().commit();
		for (Long voucher : new Long[] { invoice, memo }) {
			assertEquals(3, TestHost.query("select ClearingStatus from EFI_VoucherDtl where OID = ?", partnerLine(voucher)).getInt(0, "ClearingStatus").intValue());
		}

		try {
			TestHost.call(clearing(20241231L, 14), "com.vellelia.erp.fi.openitem.VoucherAutoClear.autoClearing");
			throw new AssertionError("cleared in period 14 of 12");
		} catch (Exception expected) {
			assertEquals("期间 14 不存在", expected.getMessage());
		}
	}

	/** the clearing form for the customer on the date and period */
	private static RichDocumentContext clearing(long date, int period) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_AutomaticClearing");
		context.getEnv().setUserID(USER);
		Object[][] parameters = { { "ClientID", TestHost.context().getClientID() }, { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER },
				{ "ClearingCurrencyID", CNY }, { "ClearingDate", date }, { "PostingPeriod", period }, { "IsCustomer", 1 }, { "FromCustomerID", CUSTOMER },
				{ "ToCustomerID", CUSTOMER } };
		for (Object[] parameter : parameters) {
			context.getRichDocument().setHeadFieldValue((String) parameter[0], parameter[1]);
		}
		return context;
	}
}
