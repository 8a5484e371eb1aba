/*
 * Posts FI vendor and customer invoices through their save formulas against a company built in the
 * database, then checks the voucher lines each save writes. setUp inserts the master rows under
 * the ids B + N. tearDown, which setUp also runs first, removes the company's vouchers and every
 * row keyed between B and B + 999. taxProcedure adds the country's tax procedure for the tests
 * that calculate tax. Each test fills an invoice either as stored rows (storedInvoice) or as head
 * and grid fields handed to the start (call with head and concat). It then calls a save formula
 * and compares the text that lines renders from the company's newest voucher.
 */
package com.vellelia.erp.fi.voucher;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.basis.condition.ConditionTableInitService;
import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI invoices posted as vouchers: an invoice of the items 1000 (tax code J1 or X1) and 500 with the head amount 1630 and
 * a tax row of 130 gives the partner's 1630 against 1000 + 500 + 130, from its stored rows (fi.ap.VendorInvoiceFormula,
 * fi.ar.CustomerInvoiceFormula) or from the form's head and grids as the start's --set fills them (the fi.voucher
 * formulas); the item lines carry their tax code (FI_VendorInvoice2FI_Voucher, FI_CustomerInvoice2FI_Voucher). With the
 * tax calculated (IsCalculateTax 1) the country's tax procedure (base step 5, tax step 10 at the rate of the tax code in the
 * condition table of country and tax code) gives the invoice its tax row (calTax), and the voucher's save its tax line.
 */
public class InvoiceVoucherTest {
	/**
	 * Base of every id the test writes. tearDown deletes by the range B to B + 999, so each suffix
	 * used here and in the ?N placeholders must stay below 1000.
	 */
	private static final long B = 8_660_000_000L;
	/**
	 * The suffixes match the ?N placeholders of setUp: COMPANY is ?1, CNY ?2, CHART ?5, VT ?7 and
	 * VENDOR ?20. EXPENSE, OTHER and REVENUE are the account rows 10, 11 and 16.
	 */
	private static final long COMPANY = B + 1, CNY = B + 2, CHART = B + 5, VT = B + 7, EXPENSE = B + 10, OTHER = B + 11, REVENUE = B + 16, VENDOR = B + 20;
	/**
	 * J1 and X1 are the tax codes ?50 and ?51. INVOICE is the stored invoice head, whose item and
	 * tax rows take INVOICE + 1 to + 3. TAX is the tax condition type that taxProcedure inserts.
	 */
	private static final long CUSTOMER = B + 21, J1 = B + 50, X1 = B + 51, INVOICE = B + 100, TAX = B + 121;

	@Before
	public void setUp() throws Throwable {
		// Clears what an earlier run left behind, so the inserts below do not meet existing keys.
		tearDown();
		// Each entry is the part of an insert after 'insert into'. A ?N stands for the id B + N,
		// so a row can refer to another row by the same N, as the company's CurrencyID ?2 refers
		// to the currency.
		String[] rows = { "BK_Currency (OID, SOID, Code, Name) values (?2, ?2, 'TINCNY', 'TI yuan')",
				"BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID) values (?1, ?1, 'TIIN', 'TI invoices', ?2, ?3, ?4, ?5)",
				"BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?3, ?3, 'TINK4', 1, 0, 12, 0)",
				"EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?9, ?9, ?3, 2024, 5, 2024005, 20240501, 20240531)",
				"EFI_PostPeriodType (OID, SOID, Code) values (?4, ?4, 'TINPP')",
				"EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod) values (?9, ?4, ?4, ?4, '+', 2024, 1, 2024, 12)",
				"BK_ExchangeRateType (OID, SOID, Code, Name) values (?8, ?8, 'M', 'TI average')",
				"EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?6, ?6, 'TIN0L', 'TI leading', 1, 1)",
				"EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID, FirstSourceCurrencyType) values (?9, ?6, ?6, ?1, ?2, ?4, 10, ?8, 1)",
				"BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowVendor, IsAllowCustomer, Enable) values (?7, ?7, 'TINRE', 'TI invoice', 1, 1, 1, 1)",
				"SYS_Operator (OID, SOID, Code) values (?30, ?30, 'TINUSER')",
				"BK_Vendor (OID, SOID, Code, Name) values (?20, ?20, 'TINV1', 'TI vendor')",
				"EFI_Vendor_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID) values (?9, ?20, ?20, ?1, ?13)",
				"BK_Customer (OID, SOID, Code, Name) values (?21, ?21, 'TINC1', 'TI customer')",
				"EFI_Customer_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID) values (?9, ?21, ?21, ?1, ?14)",
				"EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, IsGLAccount, IsVendorAccount, IsCustomerAccount) values (?40, ?40, '40', 'debit', 'S', 1, 1, 0, 0),"
						+ " (?41, ?41, '50', 'credit', 'S', -1, 1, 0, 0), (?42, ?42, '31', 'invoice', 'K', -1, 0, 1, 0), (?43, ?43, '01', 'invoice', 'D', 1, 0, 0, 1)",
				// the transaction keys of the invoices: the partner lines, the items and the tax lines on the tax accounts
				"EGS_TransactionKey (OID, SOID, Code) values (?60, ?60, 'EGK'), (?61, ?61, 'EGS'), (?62, ?62, 'VST'), (?63, ?63, 'AGD'), (?64, ?64, 'AGS'), (?65, ?65, 'MWS')",
				"EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?70, ?70, ?60, ?42, ?42), (?71, ?71, ?61, ?40, ?41),"
						+ " (?72, ?72, ?62, ?40, ?41), (?73, ?73, ?63, ?43, ?43), (?74, ?74, ?64, ?40, ?41), (?75, ?75, ?65, ?40, ?41)",
				"EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID) values (?80, ?80, ?62, ?5), (?81, ?81, ?65, ?5)",
				"EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID) values (?82, ?80, ?80, ?12), (?83, ?81, ?81, ?17)",
				"EGS_AccountKey (OID, SOID, Code, TransactionKeyID) values (?84, ?84, 'TIN', ?65)",
				"EGS_TaxCode (OID, SOID, Code, Name, Type_Col, IsChecked) values (?50, ?50, 'J1', 'input 13%', 'I', 0), (?51, ?51, 'X1', 'output 13%', 'O', 0)" };
		for (String row : rows) {
			// ?N: the OID B + N
			List<Object> oids = new ArrayList<Object>();
			// Binds one value per occurrence, in order. For '(?9, ?9, ?3' the list gets B + 9, B +
			// 9, B + 3.
			for (Matcher n = Pattern.compile("\\?(\\d+)").matcher(row); n.find();) {
				oids.add(B + Long.parseLong(n.group(1)));
			}
			// Every ?N becomes a plain ?, so the statement's markers line up one to one with the
			// ids collected above.
			TestHost.sql("insert into " + row.replaceAll("\\?\\d+", "?"), oids.toArray());
		}
		// the expense and the revenue take a tax code, the other account none; the tax accounts a tax code and its base
		String[][] accounts = { { "10", "TIN6601", "", "-" }, { "11", "TIN6602", "", "_" }, { "12", "TIN2221", "", "<" }, { "13", "TIN2202", "K", "_" },
				{ "14", "TIN1122", "D", "_" }, { "16", "TIN6001", "", "+" }, { "17", "TIN2222", "", ">" } };
		// Each entry holds the id suffix, code, reconciliation account type and tax category. The
		// code also serves as UseCode and Name.
		for (String[] a : accounts) {
			long oid = B + Long.parseLong(a[0]);
			TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?, ?, ?, ?, ?, ?)", oid, oid, a[1], a[1], a[1], CHART);
			// The company detail row takes the id + 100, which is still inside the cleared range.
			// It derives two flags: posting without a tax code only for category '_', and open
			// item management only when a reconciliation type is set. So 10 gets 0 and 0, while 13
			// gets 1 and 1.
			TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement,"
					+ " AccountCurrencyID) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", oid + 100, oid, oid, COMPANY, a[2], a[3], "_".equals(a[3]) ? 1 : 0, a[2].isEmpty() ? 0 : 1, CNY);
		}
	}

	@After
	public void tearDown() throws Throwable {
		// Discards the context's uncommitted work first, so nothing a failed save left open is
		// kept.
		TestHost.context().rollback();
		// Voucher rows are found through the company's voucher heads, because their ids come from
		// the saves and not from the B range. The detail tables are emptied before the heads,
		// since this subquery reads the heads.
		String vouchers = "(select OID from EFI_VoucherHead where CompanyCodeID = " + COMPANY + ")";
		for (String table : new String[] { "EFI_VoucherHook where VoucherID", "EFI_VoucherDtl_OpenItem where VoucherSOID", "EFI_VoucherDtl where SOID", "EFI_VoucherDtl_Entry where SOID" }) {
			TestHost.sql("delete from " + table + " in " + vouchers);
		}
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		// Pairs of table and key column. Detail tables are matched by SOID, so their rows are
		// found by their parent's id. EFI_AnalysisRepository is matched by AccountID.
		String[][] rows = { { "BK_Currency", "OID" }, { "BK_CompanyCode", "OID" }, { "BK_PeriodType", "OID" }, { "EGS_PeriodTypeDetailList", "OID" }, { "EFI_PostPeriodType", "OID" },
				{ "EFI_OpenClosePostPeriod", "SOID" }, { "BK_ExchangeRateType", "OID" }, { "EFI_Ledger", "OID" }, { "EFI_LedgerDtl", "SOID" }, { "BK_VoucherType", "OID" },
				{ "SYS_Operator", "OID" }, { "BK_Account", "OID" }, { "EFI_Account_CpyCodeDtl", "SOID" }, { "BK_Vendor", "OID" }, { "EFI_Vendor_CpyCodeDtl", "SOID" },
				{ "BK_Customer", "OID" }, { "EFI_Customer_CpyCodeDtl", "SOID" }, { "EFI_PostingKey", "OID" }, { "EGS_TransactionKey", "OID" },
				{ "EGS_TransactionPosting", "OID" }, { "EGS_TransactionKeyAccountHead", "OID" }, { "EGS_TransactionKeyAccountDtl", "OID" }, { "EGS_AccountKey", "OID" },
				{ "EGS_TaxCode", "OID" }, { "EFI_AnalysisRepository", "AccountID" }, { "EFI_InvoiceHead", "OID" }, { "EFI_InvoiceDtl", "SOID" }, { "EFI_InvoiceTaxDtl", "SOID" },
				{ "BK_Country", "OID" }, { "EGS_ConditionProcessMessage", "OID" }, { "EGS_DefineConditionTable", "OID" }, { "EGS_DefineConditionTableDtl", "SOID" },
				{ "EGS_AccessSequence", "OID" }, { "EGS_AccessSequenceDtl", "SOID" }, { "EGS_ConditionType", "OID" }, { "EGS_Procedure", "OID" }, { "EGS_ProcedureDtl", "SOID" },
				{ "EFI_AssignTaxProcedure2Country", "OID" } };
		for (String[] row : rows) {
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
		// This is the table that taxProcedure fills after ConditionTableInitService has run.
		TestHost.sql("drop table if exists EGS_A_TIN_TX_Dtl");
	}

	/**
	 * the company's country and its tax procedure: step 5 the base (category K), step 10 the tax condition (percent of step 5,
	 * the account key of the transaction key) by the condition table TIN_TX of country and tax code, its rate 13 for the tax code
	 */
	private static void taxProcedure(long transactionKey, long taxCode) throws Throwable {
		// The country goes to the company because the procedure below is assigned by country.
		TestHost.sql("insert into BK_Country (OID, SOID, Code, Name) values (?, ?, 'TINCN', 'TI country')", B + 90, B + 90);
		TestHost.sql("update BK_CompanyCode set CountryID = ? where OID = ?", B + 90, COMPANY);
		// The account key TIV (B + 85) points at the given transaction key, which picks the tax
		// account. Through the transaction key account rows of setUp, B + 62 leads to account 12
		// and B + 65 to account 17.
		TestHost.sql("insert into EGS_AccountKey (OID, SOID, Code, TransactionKeyID) values (?, ?, 'TIV', ?)", B + 85, B + 85, transactionKey);
		TestHost.sql("insert into EGS_ConditionProcessMessage (OID, SOID, Code, Name) values (?, ?, '102', '已访问'), (?, ?, '208', '条件值命中')", B + 91, B + 91, B + 92,
				B + 92);
		// Condition table TIN_TX is keyed on CountryID and TaxCodeID and includes a validity
		// period, which is why its row below carries from and to dates.
		TestHost.sql("insert into EGS_DefineConditionTable (OID, SOID, Code, Name, TableUsage, Application, IsHasXml, IsIncludeValidPeriod) values (?, ?, 'TIN_TX', '国家/税码',"
				+ " 'A', 'TX', 0, 1)", B + 110, B + 110);
		TestHost.sql("insert into EGS_DefineConditionTableDtl (OID, SOID, POID, FieldKey, IsCondition, IsHeadField) values (?, ?, ?, 'CountryID', 1, 0), (?, ?, ?, 'TaxCodeID', 1, 0)",
				B + 111, B + 110, B + 110, B + 112, B + 110, B + 110);
		TestHost.sql("insert into EGS_AccessSequence (OID, SOID, Code) values (?, ?, 'TINTX')", B + 113, B + 113);
		// Access 10 reads TIN_TX exclusively. Only the tax condition type TAX uses this sequence;
		// the base type has none (0).
		TestHost.sql("insert into EGS_AccessSequenceDtl (OID, SOID, POID, AccessNumber, DefineConditionTableID, IsExclusives) values (?, ?, ?, 10, ?, 1)", B + 114, B + 113,
				B + 113, B + 110);
		TestHost.sql("insert into EGS_ConditionType (OID, SOID, Code, Name, ConditionTypeUsage, Application, ConditionClass, ConditionCategory, CalculationType, AccessSequenceID)"
				+ " values (?, ?, 'TINB', 'base', 'A', 'TX', 'B', 'K', 'B', 0), (?, ?, 'TINT', 'tax', 'A', 'TX', 'D', 'D', 'A', ?)", B + 120, B + 120, TAX, TAX, B + 113);
		TestHost.sql("insert into EGS_Procedure (OID, SOID, Code, ProcedureUsage, Application) values (?, ?, 'TINTX', 'A', 'TX')", B + 130, B + 130);
		// Step 5 holds the base condition B + 120. Step 10 holds the tax condition TAX, computed
		// from step 5 and posted with the account key B + 85; a base of 1000 at rate 13 gives 130.
		TestHost.sql("insert into EGS_ProcedureDtl (OID, SOID, POID, Step, Counter, ConditionTypeID, StepFrom, AccountKeyID) values (?, ?, ?, 5, 0, ?, 0, 0), (?, ?, ?, 10, 0, ?, 5, ?)",
				B + 131, B + 130, B + 130, B + 120, B + 132, B + 130, B + 130, TAX, B + 85);
		TestHost.sql("insert into EFI_AssignTaxProcedure2Country (OID, SOID, CountryID, ProcedureID) values (?, ?, ?, ?)", B + 133, B + 133, B + 90, B + 130);
		// Runs after the condition table is defined and before the insert into EGS_A_TIN_TX_Dtl,
		// which tearDown drops.
		new ConditionTableInitService().invoke(TestHost.context());
		// Rate 13 for the company's country and the given tax code, valid from 20240101.
		TestHost.sql("insert into EGS_A_TIN_TX_Dtl (OID, SOID, ConditionTypeID, ValidDateFromDate, ValidDateEndDate, ConditionValue, CountryID, TaxCodeID)"
				+ " values (?, ?, ?, 20240101, 99991231, 13, ?, ?)", B + 134, B + 134, TAX, B + 90, taxCode);
	}

	/** a stored invoice of the vendor or the customer: 1000 with the tax code and 500, the head amount 1630, a tax row of 130 */
	private static void storedInvoice(String partner, long id, long account, int direction, long taxCode) throws Throwable {
		// partner names the head column (VendorID or CustomerID) that takes id. The amount 1630 is
		// 1000 + 500 + 130. IsCalculateTax starts at 0, and calculatedTax turns it to 1.
		TestHost.sql("insert into EFI_InvoiceHead (OID, SOID, CompanyCodeID, CurrencyID, VoucherTypeID, DocumentDate, PostingDate, FirstExchangeRate, " + partner
				+ ", SpecialGLID, IsCalculateTax, Money, BusinessTransactionType) values (?, ?, ?, ?, ?, 20240515, 20240515, 1, ?, 0, 0, 1630, 'R')", INVOICE, INVOICE, COMPANY,
				CNY, VT, id);
		String item = "insert into EFI_InvoiceDtl (OID, SOID, POID, AccountID, Direction, Money, TaxCodeID) values (?, ?, ?, ?, ?, ?, ?)";
		// Only the first item carries the tax code. The second posts to OTHER, whose account takes
		// no tax code, so its code is 0.
		TestHost.sql(item, INVOICE + 1, INVOICE, INVOICE, account, direction, 1000, taxCode);
		TestHost.sql(item, INVOICE + 2, INVOICE, INVOICE, OTHER, direction, 500, 0);
		// DCTax follows the items' direction: 1 for the vendor, -1 for the customer. The tax 130
		// is 13% of the base 1000.
		TestHost.sql("insert into EFI_InvoiceTaxDtl (OID, SOID, POID, TaxCodeID, DCTax, BaseMoney, TaxDocCurrencyMoney, TaxRate) values (?, ?, ?, ?, ?, 1000, 130, 13)",
				INVOICE + 3, INVOICE, INVOICE, taxCode, direction);
	}

	/**
	 * the stored invoice with the tax calculated: its tax row (tax code, account key, base, rate, tax) and item tax from calTax, then
	 * the lines of the voucher that its save posts
	 */
	private static String calculatedTax(String form, String formula, String partner, long id, long account, int direction, long taxCode) throws Throwable {
		storedInvoice(partner, id, account, direction, taxCode);
		// With the tax calculated, the head holds 1500, the items' 1000 + 500. The stored tax row
		// is deleted so that calTax must build its own.
		TestHost.sql("update EFI_InvoiceHead set IsCalculateTax = 1, Money = 1500 where OID = ?", INVOICE);
		TestHost.sql("delete from EFI_InvoiceTaxDtl where SOID = ?", INVOICE);
		// calTax runs on the document opened here. Its first tax row and first item are read from
		// that document, not from the database.
		RichDocumentContext context = SalesFormulaTest.open(form, INVOICE);
		TestHost.call(context, formula + ".calTax");
		DataTable tax = context.getRichDocument().getDataTable("EFI_InvoiceTaxDtl");
		// Ids are printed less B, so J1 shows as 50 and the account key TIV as 85. A result starts
		// like '50 85 1000.00 13.00 130.00 130.00;'.
		String text = (tax.getLong(0, "TaxCodeID") - B) + " " + (tax.getLong(0, "AccountKeyID") - B) + " " + tax.getNumeric(0, "BaseMoney") + " "
				+ tax.getNumeric(0, "TaxRate") + " " + tax.getNumeric(0, "TaxDocCurrencyMoney") + " " + context.getRichDocument().getDataTable("EFI_InvoiceDtl").getNumeric(0, "TaxMoney") + ";";
		// The save is a separate call on the stored invoice through the start. The voucher lines
		// it posts are appended after the ';' of the tax text.
		call(form, INVOICE, formula + ".save");
		return text + lines();
	}

	/** the formula called by the start on the invoice form: on the stored invoice, or on a new one of the fields given (--set) */
	private static void call(String form, Long oid, String formula, String... fields) throws Throwable {
		HostStart host = TestHost.host();
		// The saves run as the operator inserted in setUp.
		host.user = "TINUSER";
		for (String field : fields) {
			// Splits on '=', so a value must not itself contain '='. A key such as
			// Tab2_AccountID@2 is put into heads unchanged.
			String[] pair = field.split("=");
			// A value starting with '+' is an id suffix, so '+7' becomes the text of B + 7. Any
			// other value passes as written, such as a partner id that is already full.
			host.heads.put(pair[0], pair[1].startsWith("+") ? String.valueOf(B + Long.parseLong(pair[1].substring(1))) : pair[1]);
		}
		try {
			host.call(form, oid, formula, new Object[0]);
		} finally {
			// user and heads belong to the shared host. They are reset even when the formula
			// throws, so the next call starts with no fields.
			host.user = null;
			host.heads.clear();
		}
	}

	/**
	 * Head fields of a new invoice: company, voucher type and currency as suffixes, the partner
	 * column with its full id, 1630 as head amount and the tax not calculated. Entries appended
	 * after these replace them, because heads is a map.
	 */
	private static String[] head(String partner, long id) {
		return new String[] { "CompanyCodeID=+1", "VoucherTypeID=+7", "DocumentDate=20240515", "PostingDate=20240515", "CurrencyID=+2", "FirstExchangeRate=1",
				partner + "=" + id, "BusinessTransactionType=R", "HeadMoney=1630", "IsCalculateTax=0" };
	}

	/** the lines of the company's last voucher: account type, direction, amount and tax code of each */
	private static String lines() throws Throwable {
		// The newest voucher is the company's highest head OID, and its lines are read in Sequence
		// order.
		DataTable lines = TestHost.query("select AccountType, Direction, Money, TaxCodeID from EFI_VoucherDtl_Entry where SOID = (select max(OID) from EFI_VoucherHead"
				+ " where CompanyCodeID = ?) order by Sequence", COMPANY);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			long taxCode = lines.getLong(i, "TaxCodeID");
			// Each line prints type, direction and amount, for example 'K-1 1630;' for a credited
			// vendor line. The amount is cut to its integer part, and only J1 and X1 are named;
			// any other tax code prints nothing.
			text.append(lines.getString(i, "AccountType")).append(lines.getInt(i, "Direction")).append(' ').append(lines.getNumeric(i, "Money").intValue())
					.append(taxCode == J1 ? " J1" : taxCode == X1 ? " X1" : "").append(';');
		}
		return text.toString();
	}

	@Test
	public void aVendorInvoiceIsPostedFromItsStoredRowsOrItsFields() throws Throwable {
		// The stored vendor invoice debits the expense (direction 1) with J1.
		storedInvoice("VendorID", VENDOR, EXPENSE, 1, J1);
		call("FI_VendorInvoice", INVOICE, "com.vellelia.erp.fi.ap.VendorInvoiceFormula.save");
		// The vendor's 1630 is credited against the debits 1000 + 500 + 130, and the tax line also
		// carries J1.
		assertEquals("K-1 1630;S1 1000 J1;S1 500;S1 130 J1;", lines());

		// The same invoice given as grid fields: the Tab2 entries give the items, the @2 ones the
		// second item, and the Tab3 entries give the tax row.
		String[] grids = { "Tab2_AccountID=+10", "Tab2_Direction=1", "Tab2_Money=1000", "Tab2_TaxCodeID=+50", "Tab2_AccountID@2=+11", "Tab2_Direction@2=1",
				"Tab2_Money@2=500", "Tab3_TaxCodeID=+50", "Tab3_DCTax=1", "Tab3_BaseMoney=1000", "Tab3_TaxDocCurrency=130" };
		String[] fields = concat(head("VendorID", VENDOR), grids);
		// A null oid makes call save a new invoice built from the fields.
		call("FI_VendorInvoice", null, "com.vellelia.erp.fi.voucher.VendorInvoiceFormula.save", fields);
		assertEquals("K-1 1630;S1 1000 J1;S1 500;S1 130 J1;", lines());

		// a tax row of an output tax's account key
		try {
			// +84 is the account key TIN of the transaction key ?65. The save rejects it for J1
			// with FIVoucherErrorInfo.
			call("FI_VendorInvoice", null, "com.vellelia.erp.fi.voucher.VendorInvoiceFormula.save", concat(fields, "Tab3_AccountKeyID=+84"));
			// Reached only if the save posted.
			throw new AssertionError("posted");
		} catch (FIVoucherErrorInfo expected) {
			assertEquals("税码：' J1 input 13%' 不是进项税类别", expected.getMessage());
		}
	}

	@Test
	public void aCustomerInvoiceIsPostedFromItsStoredRowsOrItsFields() throws Throwable {
		// The customer invoice credits the revenue (direction -1) with X1.
		storedInvoice("CustomerID", CUSTOMER, REVENUE, -1, X1);
		call("FI_CustomerInvoice", INVOICE, "com.vellelia.erp.fi.ar.CustomerInvoiceFormula.save");
		// Mirrors the vendor case: the customer line debits 1630 and every other line is credited.
		assertEquals("D1 1630;S-1 1000 X1;S-1 500;S-1 130 X1;", lines());

		// Same fields as for the vendor, but with account +16, tax code +51 and direction -1.
		call("FI_CustomerInvoice", null, "com.vellelia.erp.fi.voucher.CustomerInvoiceFormula.save", concat(head("CustomerID", CUSTOMER), "Tab2_AccountID=+16",
				"Tab2_Direction=-1", "Tab2_Money=1000", "Tab2_TaxCodeID=+51", "Tab2_AccountID@2=+11", "Tab2_Direction@2=-1", "Tab2_Money@2=500", "Tab3_TaxCodeID=+51",
				"Tab3_DCTax=-1", "Tab3_BaseMoney=1000", "Tab3_TaxDocCurrency=130"));
		assertEquals("D1 1630;S-1 1000 X1;S-1 500;S-1 130 X1;", lines());
	}

	@Test
	public void anInvoiceWithTheTaxCalculatedGetsItsTaxFromTheConditionTechnique() throws Throwable {
		// B + 62 is the transaction key whose account row is 12, so the tax reaches that account
		// through account key 85.
		taxProcedure(B + 62, J1);
		// The tax row is J1, key 85, base 1000, rate 13, tax 130, with item tax 130. The voucher
		// credits 1500 and splits the 1000 item into 870 plus the tax 130, so 870 + 500 + 130 =
		// 1500.
		assertEquals("50 85 1000.00 13.00 130.00 130.00;K-1 1500;S1 870 J1;S1 500;S1 130 J1;",
				calculatedTax("FI_VendorInvoice", "com.vellelia.erp.fi.ap.VendorInvoiceFormula", "VendorID", VENDOR, EXPENSE, 1, J1));

		// HeadMoney=1500 and IsCalculateTax=1 come after head's own entries and replace them. No
		// Tab3 row is given, so the voucher's tax line comes from the procedure.
		call("FI_VendorInvoice", null, "com.vellelia.erp.fi.voucher.VendorInvoiceFormula.save", concat(head("VendorID", VENDOR), "Tab2_AccountID=+10", "Tab2_Direction=1",
				"Tab2_Money=1000", "Tab2_TaxCodeID=+50", "Tab2_AccountID@2=+11", "Tab2_Direction@2=1", "Tab2_Money@2=500", "HeadMoney=1500", "IsCalculateTax=1"));
		// The same lines as from the stored invoice.
		assertEquals("K-1 1500;S1 870 J1;S1 500;S1 130 J1;", lines());
	}

	@Test
	public void aCustomerInvoiceWithTheTaxCalculatedGetsItsOutputTax() throws Throwable {
		// B + 65 is the transaction key whose account row is 17.
		taxProcedure(B + 65, X1);
		// Same numbers as the vendor case, with X1 (51) and the signs turned.
		assertEquals("51 85 1000.00 13.00 130.00 130.00;D1 1500;S-1 870 X1;S-1 500;S-1 130 X1;",
				calculatedTax("FI_CustomerInvoice", "com.vellelia.erp.fi.ar.CustomerInvoiceFormula", "CustomerID", CUSTOMER, REVENUE, -1, X1));

		call("FI_CustomerInvoice", null, "com.vellelia.erp.fi.voucher.CustomerInvoiceFormula.save", concat(head("CustomerID", CUSTOMER), "Tab2_AccountID=+16",
				"Tab2_Direction=-1", "Tab2_Money=1000", "Tab2_TaxCodeID=+51", "Tab2_AccountID@2=+11", "Tab2_Direction@2=-1", "Tab2_Money@2=500", "HeadMoney=1500",
				"IsCalculateTax=1"));
		assertEquals("D1 1500;S-1 870 X1;S-1 500;S-1 130 X1;", lines());
	}

	/**
	 * Returns a new array holding first's entries followed by second's; 10 head fields and 11 grid
	 * fields give 21. Neither input is changed.
	 */
	private static String[] concat(String[] first, String... second) {
		String[] all = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}
}
