package com.vellelia.erp.fi.voucher;

import static com.vellelia.erp.fi.voucher.VoucherSaveTest.BANK;
import static com.vellelia.erp.fi.voucher.VoucherSaveTest.CNY;
import static com.vellelia.erp.fi.voucher.VoucherSaveTest.COMPANY;
import static com.vellelia.erp.fi.voucher.VoucherSaveTest.USER;
import static com.vellelia.erp.fi.voucher.VoucherSaveTest.VOUCHER_TYPE;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Saving a payment (FI_NewTypePayment, PaymentFormula.saveNewTypePayment) whose voucher is made but not yet saved: the
 * voucher is updated from the payment, its bank line gets the bank account and its G/L party line (the payment's
 * related line) the open item account, both with the bank amount. The company, its accounts and the user are
 * VoucherSaveTest's.
 */
public class PaymentFormulaTest {
	private static final long TRANSIT = VoucherSaveTest.B + 13;
	private static final String F = "com.vellelia.erp.fi.voucher.";
	private final VoucherSaveTest vouchers = new VoucherSaveTest();

	@Before
	public void setUp() throws Throwable {
		TestHost.sql("delete from EFI_Payment where CompanyCodeID = ?", COMPANY);
		vouchers.setUp();
		VoucherSaveTest.account(TRANSIT, "TIV1021");
	}

	@After
	public void tearDown() throws Throwable {
		vouchers.tearDown();
		TestHost.sql("delete from EFI_Payment where CompanyCodeID = ?", COMPANY);
	}

	/** a voucher of 80 saved but not posted: line 1 debited to the expense, the party line 2 credited to the bank account */
	private static Long voucher() throws Throwable {
		Long oid = (Long) VoucherSaveTest.save(VoucherSaveTest.voucher("80", "80"));
		TestHost.context().commit();
		return oid;
	}

	@Test
	public void theGLPartyLineOfTheVoucherGetsTheOpenItemAccountAndTheBankLineTheBankAccount() throws Throwable {
		Long voucher = voucher();
		Long partyLine = TestHost.query("select OID from EFI_VoucherDtl_Entry where SOID = ? and Sequence = 2", voucher).getLong(0, "OID");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_NewTypePayment");
		context.getEnv().setUserID(USER);
		DataTable payment = context.getRichDocument().getDataTable("EFI_Payment");
		Object[][] fields = { { "CompanyCodeID", COMPANY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", 20240516L }, { "PostingDate", 20240516L },
				{ "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "CurrencyID", CNY }, { "FirstExchangeRate", BigDecimal.ONE }, { "BillTypeCode", "FI_IncomingPayment" },
				{ "RelationVoucherID", voucher }, { "RelationVoucherDtlID", partyLine }, { "VoucherStatus", 1 }, { "BankAccountID", BANK },
				{ "BankMoney", new BigDecimal(120) }, { "BankDirection", 1 }, { "OpenItemAccountType", "S" }, { "OpenItemAccountID", TRANSIT }, { "ClearingStatus", "0" } };
		for (Object[] field : fields) {
			payment.setObject(0, (String) field[0], field[1]);
		}
		TestHost.call(context, F + "PaymentFormula.saveNewTypePayment");
		TestHost.context().commit();

		DataTable lines = TestHost.query("select AccountID, Money from EFI_VoucherDtl_Entry where SOID = ? order by Sequence", voucher);
		assertEquals(BANK + " 120," + TRANSIT + " 120", TestHost.rows(lines, "AccountID", "Money"));
	}
}
