package com.vellelia.erp.fi.voucher;

import static com.vellelia.erp.fi.openitem.ClearingRows.*;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.fi.openitem.ClearingRows;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Resetting a clearing (VoucherResetFormula.reset): the items that a payment cleared are open again, their clearing
 * history is reset and the payment voucher is no longer a clearing document; with a reversal reason the payment is
 * reversed, and a payment that the reset kept can be reversed afterwards (also by its number, VoucherReverseFormula).
 */
public class VoucherResetFormulaTest {

	private static final long RULE = B + 80;

	@Before
	public void setUp() throws Throwable {
		ClearingRows.setUp();
		// vouchers numbered by a rule of their form, so that a payment can be reversed by its number
		TestHost.numberRule(RULE, "FI_Voucher", "TCRP");
	}

	@After
	public void tearDown() throws Throwable {
		ClearingRows.tearDown();
		TestHost.sql("delete from EGS_DocumentNumberRule where OID = ?", RULE);
		TestHost.sql("delete from EGS_DocumentNumberRuleDtl where SOID = ?", RULE);
	}

	@Test
	public void twoPaymentsClearingsAreResetAndTheirItemsOpenAgain() throws Throwable {
		Long first = post("TCR-1", "360", VENDOR, "K", EXPENSE, 1);
		Long second = post("TCR-2", "240", VENDOR, "K", EXPENSE, 1), third = post("TCR-3", "360", VENDOR, "K", EXPENSE, 1);
		payByVoucherFormula(first);
		pay(CASH_ITEM, second);
		payByVoucherFormula(third);
		// the first and third payments are kept by their resets, the second reversed with a reason
		Long[] invoices = { first, second, third }, reasons = { 0L, REASON, 0L }, payments = new Long[3];
		for (int i = 0; i < 3; i++) {
			Long invoice = invoices[i];
			DataTable history = TestHost.query("select SOID, ClearingVoucherSOID from EFI_VoucherClearHistoryDtl where SrcOID = ?", partnerLine(invoice));
			payments[i] = history.getLong(0, "ClearingVoucherSOID");
			assertEquals(payments[i], TestHost.query("select ClearingVoucherSOID from EFI_VoucherDtl where OID = ?", partnerLine(invoice)).getLong(0, "ClearingVoucherSOID"));
			TestHost.call("com.vellelia.erp.fi.voucher.VoucherResetFormula.reset", history.getLong(0, "SOID"), reasons[i], 20240520L, 5);
			TestHost.context().commit();

			DataTable line = TestHost.query("select ClearingStatus, ClearingVoucherSOID from EFI_VoucherDtl where OID = ?", partnerLine(invoice));
			assertEquals(1, line.getInt(0, "ClearingStatus").intValue());
			assertEquals(0L, line.getLong(0, "ClearingVoucherSOID").longValue());
			DataTable item = TestHost.query("select ClearStatus, ClearMoney from EFI_VoucherDtl_OpenItem where VoucherSOID = ?", invoice);
			assertEquals(2, item.getInt(0, "ClearStatus").intValue());
			assertEquals(0, item.getNumeric(0, "ClearMoney").signum());
			assertEquals(1, TestHost.query("select ClearHistoryStatus from EFI_VoucherClearHistory where OID = ?", history.getLong(0, "SOID"))
					.getInt(0, "ClearHistoryStatus").intValue());
			assertEquals(0, TestHost.query("select IsClearingDocument from EFI_VoucherHead where OID = ?", payments[i])
					.getInt(0, "IsClearingDocument").intValue());
		}
		// the payment that the reset kept is no longer in clearing, so it is reversed by its number
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_IndividualReverseDocument");
		context.getEnv().setUserID(USER);
		Object[][] fields = { { "CompanyCodeID", COMPANY }, { "FiscalYear", 2024 }, { "ReversalReasonID", REASON }, { "PostingDate", 20240520L }, { "FiscalPeriod", 5 },
				{ "DocumentNumber", TestHost.query("select DocumentNumber from EFI_VoucherHead where OID = ?", payments[0]).getString(0, "DocumentNumber") } };
		for (Object[] field : fields) {
			context.getRichDocument().setHeadFieldValue((String) field[0], field[1]);
		}
		TestHost.call(context, "com.vellelia.erp.fi.voucher.VoucherFormula.individualReverseDocument");
		TestHost.call("com.vellelia.erp.fi.voucher.reverse.VoucherReverseFormula.individualReverseDocumentNumber", COMPANY, 2024,
				TestHost.query("select DocumentNumber from EFI_VoucherHead where OID = ?", payments[2]).getString(0, "DocumentNumber"), REASON, 20240520L, 5);
		TestHost.context().commit();
		// each payment and its reversal point to each other
		for (Long payment : payments) {
			DataTable reversal = TestHost.query("select OID from EFI_VoucherHead where ReversalDocumentSOID = ? and IsReversalDocument = 1", payment);
			assertEquals(1, reversal.size());
			assertEquals(reversal.getLong(0, "OID"), TestHost.query("select ReversalDocumentSOID from EFI_VoucherHead where OID = ?", payment)
					.getLong(0, "ReversalDocumentSOID"));
		}

		try {
			TestHost.call("com.vellelia.erp.fi.voucher.VoucherResetFormula.getResetVoucher", "TCR-1", LEDGER, COMPANY, 2024);
			throw new AssertionError("an invoice taken for a clearing voucher");
		} catch (Exception expected) {
			assertEquals("凭证 TCR-1 不是一个结算凭证", expected.getMessage());
		}
	}

	/** an outgoing payment of the invoice's vendor line through the older clearing (fi.voucher.PaymentFormula.save) */
	private static void payByVoucherFormula(Long invoice) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Payment");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		BigDecimal money = TestHost.query("select Money from EFI_VoucherDtl where OID = ?", partnerLine(invoice)).getNumeric(0, "Money");
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", 20240520L }, { "PostingDate", 20240520L },
				{ "TranslationDate", 20240520L }, { "CurrencyID", CNY }, { "FirstExchangeRate", BigDecimal.ONE }, { "BillTypeCode", "FI_OutgoingPayment" },
				{ "BankAccountID", BANK }, { "BankMoney", money }, { "BankDirection", -1 }, { "IsStandard", 1 }, { "OpenItemAccountType", "K" },
				{ "FiscalYear", 2024 }, { "FiscalPeriod", 5 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		DataTable selected = doc.getDataTable("EFI_OpenItemSelectDtl");
		int row = selected.append();
		selected.setObject(row, "OpenItemID", partnerLine(invoice));
		selected.setObject(row, "ClearingMoney", money);
		TestHost.call(context, "com.vellelia.erp.fi.voucher.PaymentFormula.save");
		TestHost.context().commit();
	}
}
