package com.vellelia.erp.mm.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Invoice verification: an invoice outside the company code's tolerances is refused, or its lines are blocked for
 * payment (price variance beyond the tolerance key PP).
 */
public class InvoiceVerificationFormulaTest {
	private static final long COMPANY = 7_700_005_001L, SYSTEM_BLOCK = 7_700_005_002L, R_BLOCK = 7_700_005_003L;
	private static final long PP = 7_700_005_011L, BD = 7_700_005_012L, INVOICE = 7_700_005_100L;
	private static final String BLOCK = "com.vellelia.erp.mm.invoice.InvoiceVerificationFormula.InvoiceBlocked";

	@Before
	public void setUp() throws Throwable {
		cleanUp();
		TestHost.sql("insert into EMM_PaymentBlocked (OID, SOID, Code, Name) values (?, ?, '01', '系统冻结'), (?, ?, 'R', '发票校验冻结')",
				SYSTEM_BLOCK, SYSTEM_BLOCK, R_BLOCK, R_BLOCK);
		TestHost.sql("insert into EMM_IncomingInvoiceHead (OID, SOID, DocumentNumber, CompanyCodeID, InvoicingPartyID, DocumentDate, NetAmount,"
				+ " Balance, ExchangeRate, IsRefPurchaseOrder, PaymentBlockedID) values (?, ?, 'TG-IV', ?, 0, 20240601, 230, 5, 0, 1, ?)",
				INVOICE, INVOICE, COMPANY, SYSTEM_BLOCK);
		// invoiced at 120 and at 105 what was ordered at 100
		String line = "insert into EMM_IncomingInvoiceDtl (OID, SOID, POID, Sequence, MaterialID, Quantity, InvoicePrice, PONetAmount,"
				+ " SrcPOBillDtlID, SrcMSEGBillDtlID, SrcConditionBillDtlID, IsBlocked, IsBlockedByPrice) values (?, ?, ?, ?, 9, 1, ?, 100, 0, 0, 0, 0, 0)";
		TestHost.sql(line, INVOICE + 1, INVOICE, INVOICE, 10, 120);
		TestHost.sql(line, INVOICE + 2, INVOICE, INVOICE, 20, 105);
	}

	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EMM_PaymentBlocked", "EMM_ToleranceKey", "EMM_IncomingInvoiceHead", "EMM_IncomingInvoiceDtl" }) {
			TestHost.sql("delete from " + table + " where OID between 7700005000 and 7700005999");
		}
	}

	private static RichDocumentContext verify() throws Throwable {
		RichDocumentContext context = SalesFormulaTest.open("MM_IncomingInvoice", INVOICE);
		TestHost.call(context, BLOCK);
		return context;
	}

	private static void tolerance(long oid, String key, int blockedOrError, int upperPercentageCheck, int upperAbsoluteCheck,
			String upperAbsolute) throws Throwable {
		TestHost.sql("insert into EMM_ToleranceKey (OID, SOID, CompanyCodeID, ToleranceKey, BlockedOrError, Lower_D_DoNotCheck, Upper_D_DoNotCheck,"
				+ " Lower_Percentage_Check, Upper_Percentage_Check, Lower_Absolute_CheckAmount, Upper_Absolute_CheckAmount,"
				+ " Lower_Percentage_CheckAmount, Upper_Percentage_CheckAmount) values (?, ?, ?, ?, ?, 0, ?, 0, ?, 0, ?, 0, 10)",
				oid, oid, COMPANY, key, blockedOrError, upperAbsoluteCheck, upperPercentageCheck, upperAbsolute);
	}

	@Test
	public void balanceWithoutToleranceIsRefused() throws Throwable {
		refused("公司不允许容差");
		TestHost.sql("update EMM_IncomingInvoiceHead set Balance = 0 where OID = ?", INVOICE);
		// a zero balance passes with the lines unblocked and the head's payment block as it was
		RichDocumentContext context = verify();
		assertEquals(0, context.getRichDocument().getDataTable("EMM_IncomingInvoiceDtl").getInt(0, "IsBlocked").intValue());
		assertEquals(SYSTEM_BLOCK, context.getRichDocument().getHeadFieldValue("PaymentBlockedID"));
	}

	@Test
	public void linePricedBeyondThePriceToleranceIsBlockedForPayment() throws Throwable {
		tolerance(PP, "PP", 0, 1, 0, "0");
		RichDocumentContext context = verify();
		DataTable lines = context.getRichDocument().getDataTable("EMM_IncomingInvoiceDtl");
		assertEquals(1, lines.getInt(0, "IsBlocked").intValue()); // 20% above the order price
		assertEquals(1, lines.getInt(0, "IsBlockedByPrice").intValue());
		assertEquals(0, lines.getInt(1, "IsBlocked").intValue()); // 5% within the 10% allowed
		assertEquals(R_BLOCK, context.getRichDocument().getHeadFieldValue("PaymentBlockedID"));
		// a balance beyond the small differences allowed is an error
		tolerance(BD, "BD", 1, 0, 1, "3");
		refused("余额超出自动形成小差异的容差范围");
	}

	private static void refused(String message) throws Throwable {
		try {
			verify();
			fail(message);
		} catch (Exception expected) {
			assertEquals(message, expected.getMessage());
		}
	}
}
