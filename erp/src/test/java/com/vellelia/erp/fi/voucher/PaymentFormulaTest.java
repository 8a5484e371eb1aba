package com.vellelia.erp.fi.voucher;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Saving a payment (FI_NewTypePayment, PaymentFormula.saveNewTypePayment) whose voucher is made but not yet saved: the
 * voucher is updated from the payment, its bank line gets the bank account and its G/L party line (the payment's
 * related line) the open item account, both with the bank amount.
 */
public class PaymentFormulaTest {
	private static final long B = 8_704_300_000L;
	private static final long COMPANY = B + 1, CNY = B + 2, PERIODS = B + 3, POSTING = B + 4, CHART = B + 5, LEDGER = B + 6, VOUCHER_TYPE = B + 7;
	private static final long BANK = B + 10, CLEARING = B + 11, TRANSIT = B + 12, DEBIT_KEY = B + 20, CREDIT_KEY = B + 21, USER = B + 30;
	private static final String F = "com.vellelia.erp.fi.voucher.";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, 'TPFCNY', 'TPF yuan')", CNY, CNY);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost) values (?, ?, 'TPF', 'TPF pay', ?, ?, ?, ?, 1)",
				COMPANY, COMPANY, CNY, PERIODS, POSTING, CHART);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TPFK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2024, 5, 2024005, 20240501, 20240531)",
				PERIODS + 1, PERIODS + 1, PERIODS);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TPFPP')", POSTING, POSTING);
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod)"
				+ " values (?, ?, ?, ?, '+', 2024, 1, 2024, 12)", POSTING + 1, POSTING, POSTING, POSTING);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, 'TPF0L', 'TPF leading', 1, 1)", LEDGER, LEDGER);
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID) values (?, ?, ?, ?, ?, ?)", LEDGER + 1, LEDGER, LEDGER,
				COMPANY, CNY, POSTING);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, Enable) values (?, ?, 'TPFSA', 'TPF G/L voucher', 1, 1)", VOUCHER_TYPE, VOUCHER_TYPE);
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, 'TPFUSER')", USER, USER);
		account(BANK, "TPF1002");
		account(CLEARING, "TPF1012");
		account(TRANSIT, "TPF1021");
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction) values (?, ?, 'TPF40', 'debit', 'S', 1), (?, ?, 'TPF50', 'credit', 'S', -1)",
				DEBIT_KEY, DEBIT_KEY, CREDIT_KEY, CREDIT_KEY);
	}

	private static void account(long oid, String code) throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", oid, oid, code, code, code, CHART);
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode) values (?, ?, ?, ?, '', '_', 1)", oid + 100, oid, oid, COMPANY);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from EFI_VoucherDtl_Entry where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_VoucherDtl where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_Payment where CompanyCodeID = ?", COMPANY);
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" },
				{ "EFI_PostPeriodType", "OID" }, { "EFI_OpenClosePostPeriod", "SOID" }, { "EFI_Ledger", "OID" }, { "EFI_LedgerDtl", "SOID" }, { "BK_Account", "OID" },
				{ "EFI_Account_CpyCodeDtl", "SOID" }, { "EFI_PostingKey", "OID" }, { "BK_VoucherType", "OID" }, { "SYS_Operator", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	/** a voucher of 80 saved but not posted: the bank line debited to the bank, the party line credited to the clearing account */
	private static Long voucher() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", 20240515L },
				{ "PostingDate", 20240515L }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "FiscalYearPeriod", 2024005 }, { "FirstExchangeRate", BigDecimal.ONE },
				{ "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		Object[][] lines = { { 1, BANK, DEBIT_KEY, 1 }, { 2, CLEARING, CREDIT_KEY, -1 } };
		DataTable entries = doc.getDataTable("EFI_VoucherDtl_Entry");
		for (Object[] line : lines) {
			int row = entries.append();
			Object[][] values = { { "Sequence", line[0] }, { "CompanyCodeID", COMPANY }, { "NewCompanyCodeID", COMPANY }, { "AccountID", line[1] }, { "GLAccountID", line[1] },
					{ "AccountType", "S" }, { "PostingKeyID", line[2] }, { "Direction", line[3] }, { "CurrencyID", CNY }, { "Money", new BigDecimal(80) },
					{ "FirstLocalCryMoney", new BigDecimal(80) }, { "FirstLocalCurrencyMoney", new BigDecimal(80) } };
			for (Object[] value : values) {
				entries.setObject(row, (String) value[0], value[1]);
			}
		}
		Long oid = (Long) TestHost.call(context, F + "VoucherFormula.save", false);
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
