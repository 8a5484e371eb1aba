/*
 * Builds a complete accounting and sales configuration inside a private OID block. It then posts a
 * sales billing and sales invoices through TestHost and compares the resulting voucher lines. ROWS
 * and INVOICE_ROWS are insert statements whose placeholders ?N are turned by insert into the
 * parameter B + N, so each key is written as an offset. setUp runs tearDown first, inserts ROWS,
 * adds a voucher number rule and a valuation level, and sets the user. The invoice tests add
 * INVOICE_ROWS on top of that. Each test generates the condition tables with
 * ConditionTableInitService before writing its account record into the generated table, because
 * that table exists only after generation. tearDown rolls back, removes cancelling copies and the
 * company's vouchers by query, clears the OID range and drops the generated tables.
 */
package com.vellelia.erp.basis.integration.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.basis.condition.ConditionTableInitService;
import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * A sales billing posted to accounting (MakeGLVoucher.genVoucher on the stored SD_SaleBilling, GLVchSaleInvoice): the
 * billing's head (ESD_SaleBillingHead) gives the company, payer, sales organization and customer account assignment
 * group; its items with their price (ERL) and tax (MWS) condition records, 2 × 500 + 130 and 1 × 500 + 65, post the
 * customer's 1695 against the revenue 1000 and 500 on the account that the billing type's account determination
 * procedure finds (condition type of application V, access sequence, condition table of usage C generated from its
 * definition: form A_TSD_C1, query form Cond_A_TSD_C1, map A_TSD_C1_SD_Account_ConditionFields_Map) and the output tax
 * 195. A procedure that finds no account, or a closed period, is refused. A sales invoice of the same lines
 * (SD_SalesInvoice, SaleInvoiceIntegration: revenue by a condition table of sales organization and account key) posts
 * the same, its collective cancel (SD_CreateBillingDocument) stores a cancelling copy under new OIDs, whose posting
 * reverses the invoice's voucher; an invoice of a source type without a cancelling copy is refused.
 */
public class SaleBillingVoucherTest {
	/**
	 * Base of the block; every ?N offset stays below 1000, so the range deletes in tearDown reach
	 * all of these rows.
	 */
	private static final long B = 8_690_000_000L;
	/**
	 * These constants match the placeholders: COMPANY ?1, REVENUE ?16, CUSTOMER ?21, SALEORG ?150,
	 * GROUP ?151 and BILLING ?200.
	 */
	private static final long COMPANY = B + 1, CUSTOMER = B + 21, REVENUE = B + 16, SALEORG = B + 150, GROUP = B + 151, BILLING = B + 200;
	private static final String POST = "com.vellelia.erp.basis.integration.function.MakeGLVoucher.genVoucher";
	/**
	 * Each entry is a table with its column list and values, and insert puts "insert into" before
	 * it. The same ?N may key rows of different tables, as ?9 does in four of them. The tests
	 * update EFI_OpenClosePostPeriod by B + 9 and rely on that. Tax is 13% of net: 130 on 1000 and
	 * 65 on 500, which sum to 195.
	 */
	private static final String[] ROWS = { "BK_Currency (OID, SOID, Code, Name) values (?2, ?2, 'TSDCNY', 'TS yuan')",
			"BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID) values (?1, ?1, 'TSD1', 'TS sales', ?2, ?3, ?4, ?5)",
			"BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?3, ?3, 'TSDK4', 1, 0, 12, 0)",
			"EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?9, ?9, ?3, 2024, 5, 2024005, 20240501, 20240531)",
			"EFI_PostPeriodType (OID, SOID, Code) values (?4, ?4, 'TSDPP')",
			"EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod) values (?9, ?4, ?4, ?4, '+', 2024, 1, 2024, 12)",
			"BK_ExchangeRateType (OID, SOID, Code, Name) values (?8, ?8, 'TSDM', 'TS average')",
			"EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?6, ?6, 'TSD0L', 'TS leading', 1, 1)",
			"EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID, FirstCurrencyType, FirstExchRateTypeID, FirstSourceCurrencyType) values (?9, ?6, ?6, ?1, ?2, ?4, 10, ?8, 1)",
			"BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, IsAllowCustomer, Enable) values (?7, ?7, 'RV', 'TS billing', 1, 1, 1),"
					+ " (?10, ?10, 'SA', 'TS intercompany', 1, 1, 1)",
			"SYS_Operator (OID, SOID, Code) values (?30, ?30, 'TSDUSER')",
			"BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?14, ?14, 'TSD1122', 'TSD1122', 'receivables', ?5), (?16, ?16, 'TSD6001', 'TSD6001', 'revenue', ?5),"
					+ " (?17, ?17, 'TSD2221', 'TSD2221', 'output tax', ?5)",
			"EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement, AccountCurrencyID)"
					+ " values (?114, ?14, ?14, ?1, 'D', '_', 1, 1, ?2), (?116, ?16, ?16, ?1, '', '+', 0, 0, ?2), (?117, ?17, ?17, ?1, '', '>', 0, 0, ?2)",
			"BK_Customer (OID, SOID, Code, Name) values (?21, ?21, 'TSDC1', 'TS customer')",
			"EFI_Customer_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID) values (?9, ?21, ?21, ?1, ?14)",
			"EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, IsGLAccount, IsVendorAccount, IsCustomerAccount, ReversalPostingKeyID) values"
					+ " (?40, ?40, '01', 'invoice', 'D', 1, 0, 0, 1, ?41), (?41, ?41, '11', 'credit memo', 'D', -1, 0, 0, 1, ?40), (?42, ?42, '40', 'debit', 'S', 1, 1, 0, 0, ?43),"
					+ " (?43, ?43, '50', 'credit', 'S', -1, 1, 0, 0, ?42)",
			"EGS_BusinessTransaction (OID, SOID, Code, Name) values (?45, ?45, 'SD00', 'billing')",
			// the value strings of SD_SALEBILLING: the item's customer line (YSD06, YCUM), the price condition (EE, YICM) and the tax (CC, TAX on MWS's account)
			"EGS_IntegrationValueStrLID (OID, SOID, Code, Name) values (?50, ?50, 'EE', 'price'), (?51, ?51, 'CC', 'tax'), (?52, ?52, '_', 'item')",
			"EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?55, ?55, 'YCUM', 0, 'com.vellelia.erp.basis.integration.transactionkey.sd.YCUM'),"
					+ " (?56, ?56, 'YICM', 0, 'com.vellelia.erp.basis.integration.transactionkey.sd.YICM'), (?57, ?57, 'TAX', 0, ''), (?58, ?58, 'MWS', 0, '')",
			"EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?70, ?70, ?55, ?40, ?41), (?71, ?71, ?56, ?42, ?43),"
					+ " (?72, ?72, ?57, ?42, ?43), (?73, ?73, ?58, ?42, ?43)",
			"EGS_TransactionKeyAccountHead (OID, SOID, TransactionKeyID, AccountChartID) values (?80, ?80, ?58, ?5)",
			"EGS_TransactionKeyAccountDtl (OID, SOID, POID, DebitAccountID, CreditAccountID) values (?81, ?80, ?80, ?17, ?17)",
			"EGS_ValueString (OID, SOID, Code) values (?60, ?60, 'YSD06'), (?61, ?61, 'TSDE'), (?62, ?62, 'TSDC')",
			"EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation, IntegrationMergeID) values (?63, ?60, ?60, ?55, 1, 0, 0, 0),"
					+ " (?64, ?61, ?61, ?56, 1, 0, 0, 0), (?65, ?62, ?62, ?57, 1, 0, 0, ?68)",
			// the tax lines merge by account and tax code
			"EGS_IntegrationMerge (OID, SOID) values (?68, ?68)", "EGS_IntegrationMergeDtl (OID, SOID, POID, MulValue) values (?69, ?68, ?68, 'AccountID'), (?74, ?68, ?68, 'TaxCodeID')",
			"EGS_ValueStringDeterminateDtl (OID, SOID, POID, TransType, IntegrationValueStrLIDID, ValueStringID, Sequence) values (?66, ?66, ?66, 'SD_SALEBILLING', ?50, ?61, 1),"
					+ " (?67, ?66, ?66, 'SD_SALEBILLING', ?51, ?62, 2)",
			"EGS_AccountKey (OID, SOID, Code, TransactionKeyID) values (?84, ?84, 'TSE', ?56), (?85, ?85, 'TSM', ?58)",
			"EGS_TaxCode (OID, SOID, Code, Name, Type_Col, Type, FormType, IsChecked) values (?90, ?90, 'TSX1', 'output 13%', 'O', 'O', 'O', 0)",
			// the account determination: condition type of application V reading the condition table TSD_C1 (usage C) of sales organization and customer group
			"EGS_DefineConditionTable (OID, SOID, Code, Name, TableUsage, Application, IsHasXml, IsIncludeValidPeriod) values (?110, ?110, 'TSD_C1', 'TS org/group', 'C', 'V', 0, 0)",
			"EGS_DefineConditionTableDtl (OID, SOID, POID, FieldKey, IsCondition, IsHeadField) values (?111, ?110, ?110, 'SaleOrganizationID', 1, 0),"
					+ " (?112, ?110, ?110, 'CustomerAccountAssignGroupID', 1, 0)",
			"EGS_AccessSequence (OID, SOID, Code) values (?113, ?113, 'TSDKOFI')",
			"EGS_AccessSequenceDtl (OID, SOID, POID, AccessNumber, DefineConditionTableID, IsExclusives) values (?114, ?113, ?113, 10, ?110, 1)",
			"EGS_ConditionType (OID, SOID, Code, Name, ConditionTypeUsage, Application, ConditionClass, ConditionCategory, CalculationType, AccessSequenceID) values"
					+ " (?120, ?120, 'TSERL', 'price', 'A', 'V', 'B', '', 'C', 0), (?121, ?121, 'TSMWS', 'output tax', 'A', 'V', 'D', 'D', 'A', 0),"
					+ " (?122, ?122, 'TSKOFI', 'revenue account', 'C', 'V', '', '', '', ?113)",
			"EGS_Procedure (OID, SOID, Code, ProcedureUsage, Application) values (?130, ?130, 'TSDKOFI', 'C', 'V')",
			"EGS_ProcedureDtl (OID, SOID, POID, Step, Counter, ConditionTypeID) values (?131, ?130, ?130, 10, 0, ?122)",
			"ESD_BillingDocumentType (OID, SOID, Code, Name, DocumentCategory, NegativePost, AccountDeterminationProcedureID) values (?140, ?140, 'TSF2', 'TS invoice', 'M', '_', ?130)",
			"ESD_ItemCategory (OID, SOID, Code, Name, IsDetermineCost) values (?141, ?141, 'TSTAN', 'TS item', 0)",
			"EGS_TCode (OID, SOID, Code, Name) values (?142, ?142, 'TSVF01', 'TS billing')",
			"BK_SaleOrganization (OID, SOID, Code, Name, CompanyCodeID) values (?150, ?150, 'TSDS', 'TS sales org', ?1)",
			"ESD_CustomerAccountAssGroup (OID, SOID, Code, Name) values (?151, ?151, 'T1', 'TS customers')", "ESD_MaterialAccAssGroup (OID, SOID, Code, Name) values (?152, ?152, 'T2', 'TS goods')",
			// the billing: 2 × 500 + 130 tax and 1 × 500 + 65 tax
			"ESD_SaleBillingHead (OID, SOID, DocumentNumber, BillingDate, BillingDocumentTypeID, CompanyCodeID, CurrencyID, FIExchangeRate, PayerID, SaleOrganizationID,"
					+ " CustomerAccountAssignGroupID, TCodeID, IsReversalDocument, IsInterCompanyBilling) values (?200, ?200, 'TSD-F1', 20240515, ?140, ?1, ?2, 1, ?21, ?150, ?151, ?142, 0, 0)",
			"ESD_SaleBillingDtl (OID, SOID, POID, Sequence, BillingDocumentTypeID, ItemCategoryID, Direction, Quantity, BaseQuantity, NetMoney, TaxMoney, SaleOrderDocNo,"
					+ " MaterialAccAssGroupID) values (?201, ?200, ?200, 10, ?140, ?141, 1, 2, 2, 1000, 130, '', ?152), (?202, ?200, ?200, 20, ?140, ?141, 1, 1, 1, 500, 65, '', ?152)",
			"EGS_ConditionRecord (OID, SOID, POID, ConditionTypeID, ConditionBusinessCryRedValue, ConditionBusinessCryBaseValue, ConditionTaxCodeID, AccountKeyID, IsConditionValid,"
					+ " Statistical, Accruals) values (?211, ?200, ?201, ?120, 1000, 0, ?90, ?84, 1, 0, 0), (?212, ?200, ?201, ?121, 130, 1000, ?90, ?85, 1, 0, 0),"
					+ " (?213, ?200, ?202, ?120, 500, 0, ?90, ?84, 1, 0, 0), (?214, ?200, ?202, ?121, 65, 500, ?90, ?85, 1, 0, 0)" };
	/**
	 * Same as the ?400 head in INVOICE_ROWS.
	 */
	private static final long INVOICE = B + 400;
	/**
	 * These rows refer to keys defined in ROWS, such as accounts ?14, ?16 and ?17, posting keys
	 * ?40 to ?43, merge ?68, condition types ?120 and ?121 and account keys ?84 and ?85. They must
	 * therefore be inserted after setUp has written ROWS.
	 */
	private static final String[] INVOICE_ROWS = {
			// the customer line (YSD06) by CMS, the price (EE) by the invoice's YICM, the tax (CC) by YTAX on MWS's account
			"EGS_TransactionKey (OID, SOID, Code, IsDeternimationAccount, PostMethod) values (?300, ?300, 'CMS', 0, ''),"
					+ " (?301, ?301, 'TSIYICM', 0, 'com.vellelia.erp.basis.integration.transKeySD.YICM'), (?302, ?302, 'YTAX', 0, 'com.vellelia.erp.basis.integration.transKeySD.YTAX')",
			"EGS_TransactionPosting (OID, SOID, TransactionKeyID, DebitPostingKeyID, CreditPostingKeyID) values (?303, ?303, ?300, ?40, ?41), (?304, ?304, ?301, ?42, ?43),"
					+ " (?305, ?305, ?302, ?42, ?43)",
			"EGS_ValueString (OID, SOID, Code) values (?306, ?306, 'TSIE'), (?307, ?307, 'TSIC')",
			"EGS_ValueStringDtl (OID, SOID, POID, TransactionKeyID, ConsecutiveCounter, MakeDirection, IsRevaluation, IntegrationMergeID) values (?308, ?306, ?306, ?301, 1, 0, 0, 0),"
					+ " (?309, ?307, ?307, ?302, 1, 0, 0, ?68)",
			"EGS_T169W (OID, SOID, TransType, LID, ValueStringID, MoveControl) values (?310, ?310, 'SD_SALESINVOICE', 'EE', ?306, 0), (?311, ?311, 'SD_SALESINVOICE', 'CC', ?307, 0)",
			// the revenue account by sales organization and account key
			"EGS_DefineConditionTable (OID, SOID, Code, Name, TableUsage, Application, IsHasXml, IsIncludeValidPeriod) values (?312, ?312, 'TSI_C1', 'TS org/key', 'C', 'V', 0, 0)",
			"EGS_DefineConditionTableDtl (OID, SOID, POID, FieldKey, IsCondition, IsHeadField) values (?313, ?312, ?312, 'SaleOrganizationID', 1, 0), (?314, ?312, ?312, 'AccountKeyID', 1, 0)",
			"EGS_AccessSequence (OID, SOID, Code) values (?315, ?315, 'TSIKOFI')", "EGS_AccessSequenceDtl (OID, SOID, POID, AccessNumber, DefineConditionTableID, IsExclusives) values (?316, ?315, ?315, 10, ?312, 1)",
			"EGS_ConditionType (OID, SOID, Code, Name, ConditionTypeUsage, Application, AccessSequenceID) values (?317, ?317, 'TSIKOFI', 'revenue account', 'C', 'V', ?315)",
			"EGS_Procedure (OID, SOID, Code, ProcedureUsage, Application) values (?318, ?318, 'TSIKOFI', 'C', 'V')", "EGS_ProcedureDtl (OID, SOID, POID, Step, Counter, ConditionTypeID) values (?319, ?318, ?318, 10, 0, ?317)",
			// the invoice's type (category M), cancelled by a type of category N, copy control between them
			"ESD_BillingDocumentType (OID, SOID, Code, Name, SDDocumentCategory, NegativePosting, AccountDeterminationProcedureID, CancellationBillingTypeID) values"
					+ " (?320, ?320, 'TSIF2', 'TS invoice', 'M', '_', ?318, ?321), (?321, ?321, 'TSIS1', 'TS cancel', 'N', '_', ?318, 0)",
			"ESD_ItemCategories (OID, SOID, Code, Name, DetermineCost) values (?322, ?322, 'TSITAN', 'TS item', 0)",
			"ESD_CopyControlBill2Bill (OID, SOID, Src_SD_BillingDocumentTypeID, Tgt_SD_BillingDocumentTypeID) values (?323, ?323, ?320, ?321)",
			"ESD_CopyControlBill2BillDtl (OID, SOID, POID, SD_ItemCategoriesID) values (?324, ?323, ?323, ?322)", "EGS_TCode (OID, SOID, Code, Name, ClientID) values (?325, ?325, 'VF11', 'TS cancel', 0)",
			"EFI_ReversalReason (OID, SOID, Code, Name, IsNegativePosting, IsAlternativePostingDate) values (?326, ?326, 'TS1', 'TS reversal', 0, 1)",
			"ESD_SalesInvoiceHead (OID, SOID, DocumentNumber, BillingDocumentTypeID, SrcType, IsCancelled, IsReversed, BillingDate, CompanyCodeID, FIExchangeRate, PayerID,"
					+ " SaleOrganizationID, PostingStatus, Direction, ReversalReasonID, ClientID) values (?400, ?400, 'TSI-F1', ?320, 2, 0, 0, 20240515, ?1, 1, ?21, ?150, 'A', 1, ?326, 0)",
			"ESD_SalesInvoiceDtl (OID, SOID, POID, Sequence, CompanyCodeID, CurrencyID, BillingDocumentTypeID, ItemCategoriesID, Direction, Quantity, BaseQuantity, NetAmount,"
					+ " TaxAmount, Percentage, MaterialAccountAssignmentID, SalesDocument) values (?401, ?400, ?400, 10, ?1, ?2, ?320, ?322, 1, 2, 2, 1000, 130, 100, ?152, ''),"
					+ " (?402, ?400, ?400, 20, ?1, ?2, ?320, ?322, 1, 1, 1, 500, 65, 100, ?152, '')",
			"EGS_ConditionRecord (OID, SOID, POID, ConditionTypeID, ConditionBsnCryRedValue, ConditionBusinessCryBaseValue, ConditionTaxCodeID, AccountKeyID, ConditionValid,"
					+ " Statistical, Accruals) values (?411, ?400, ?401, ?120, 1000, 0, ?90, ?84, 1, 0, 0), (?412, ?400, ?401, ?121, 130, 1000, ?90, ?85, 1, 0, 0),"
					+ " (?413, ?400, ?402, ?120, 500, 0, ?90, ?84, 1, 0, 0), (?414, ?400, ?402, ?121, 65, 500, ?90, ?85, 1, 0, 0)" };
	/**
	 * tearDown clears each of these tables by the OID range. A table that ROWS or INVOICE_ROWS
	 * writes but that is missing here would keep its rows between runs.
	 */
	private static final String[] TABLES = { "BK_Currency", "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList", "EFI_PostPeriodType", "EFI_OpenClosePostPeriod",
			"BK_ExchangeRateType", "EFI_Ledger", "EFI_LedgerDtl", "BK_VoucherType", "SYS_Operator", "BK_Account", "EFI_Account_CpyCodeDtl", "BK_Customer", "EFI_Customer_CpyCodeDtl",
			"EFI_PostingKey", "EGS_BusinessTransaction", "EGS_IntegrationValueStrLID", "EGS_TransactionKey", "EGS_TransactionPosting", "EGS_TransactionKeyAccountHead",
			"EGS_TransactionKeyAccountDtl", "EGS_ValueString", "EGS_ValueStringDtl", "EGS_ValueStringDeterminateDtl", "EGS_AccountKey", "EGS_TaxCode", "EGS_IntegrationMerge",
			"EGS_IntegrationMergeDtl", "EGS_DefineConditionTable", "EGS_DefineConditionTableDtl", "EGS_AccessSequence", "EGS_AccessSequenceDtl", "EGS_ConditionType", "EGS_Procedure",
			"EGS_ProcedureDtl", "ESD_BillingDocumentType", "ESD_ItemCategory", "EGS_TCode", "BK_SaleOrganization", "ESD_CustomerAccountAssGroup", "ESD_MaterialAccAssGroup",
			"ESD_SaleBillingHead", "ESD_SaleBillingDtl", "EGS_ConditionRecord", "EGS_DocumentNumberRule", "EGS_DocumentNumberRuleDtl", "EGS_T169W", "ESD_ItemCategories",
			"ESD_CopyControlBill2Bill", "ESD_CopyControlBill2BillDtl", "EFI_ReversalReason", "ESD_SalesInvoiceHead", "ESD_SalesInvoiceDtl" };

	@Before
	public void setUp() throws Throwable {
		// Clears what an aborted run left behind before the same fixed OIDs are inserted again.
		tearDown();
		insert(ROWS);
		// Voucher numbers for this rule start with TSDV; the first test checks for TSDV followed
		// by four digits.
		TestHost.numberRule(B + 170, "FI_Voucher", "TSDV");
		// Inserts a company-level valuation level only when the client has none, so an existing
		// row is left as it is. tearDown deletes only OID B + 171, which is the row this statement
		// may have added.
		TestHost.sql("insert into EGS_ValuationLevel (OID, SOID, ClientID, IsCompanyCodeValuationLevel) select ?, ?, ?, 1 from dual where not exists"
				+ " (select 1 from EGS_ValuationLevel where ClientID = ?)", B + 171, B + 171, TestHost.context().getClientID(), TestHost.context().getClientID());
		// Same code as the SYS_Operator row ?30 in ROWS.
		TestHost.host().user = "TSDUSER";
	}

	/**
	 * For each row, the ?N placeholders are read in order and mapped to B + N. Each one is then
	 * replaced by a plain ? and the values are bound by position. For example, "values (?14, ?14,
	 * 'TSD1122', ..., ?5)" binds B + 14, B + 14 and B + 5. The pattern does not skip quoted text,
	 * so a literal must not contain ? followed by digits.
	 */
	private static void insert(String[] rows) throws Throwable {
		for (String row : rows) {
			// ?N: the OID B + N
			List<Object> oids = new ArrayList<Object>();
			// find walks the row from left to right, so the list order matches the order of the ?
			// markers after the replacement.
			for (Matcher n = Pattern.compile("\\?(\\d+)").matcher(row); n.find();) {
				oids.add(B + Long.parseLong(n.group(1)));
			}
			TestHost.sql("insert into " + row.replaceAll("\\?\\d+", "?"), oids.toArray());
		}
	}

	@After
	public void tearDown() throws Throwable {
		// Drops whatever a failed test left uncommitted before any delete runs.
		TestHost.context().rollback();
		TestHost.host().user = null;
		// Clears the header values the cancel test puts in, so the next test starts without a
		// BillingDate or a DocumentNumber@1.
		TestHost.host().heads.clear();
		// the invoice's cancelling copy
		TestHost.sql("delete from EFI_IntegrationRelation where SrcSOID in (select OID from ESD_SalesInvoiceHead where OID = ? or SrcInvoiceBillID = ?)", INVOICE, INVOICE);
		// The copy's lines and condition records go before its head, because the subquery finds
		// them through that head.
		for (String table : new String[] { "EGS_ConditionRecord", "ESD_SalesInvoiceDtl" }) {
			TestHost.sql("delete from " + table + " where SOID in (select OID from ESD_SalesInvoiceHead where SrcInvoiceBillID = ?)", INVOICE);
		}
		TestHost.sql("delete from ESD_SalesInvoiceHead where SrcInvoiceBillID = ?", INVOICE);
		// Posted vouchers also get generated OIDs, so they are selected by the test company.
		// COMPANY is a long constant written straight into the subquery.
		String vouchers = "(select OID from EFI_VoucherHead where CompanyCodeID = " + COMPANY + ")";
		// Each entry is a table with its key column, completed with "in" and the voucher subquery.
		// The detail tables are deleted before EFI_VoucherHead, which the subquery reads.
		for (String table : new String[] { "EFI_VoucherDtl_OpenItem where VoucherSOID", "EFI_VoucherDtl where SOID", "EFI_VoucherDtl_Entry where SOID" }) {
			TestHost.sql("delete from " + table + " in " + vouchers);
		}
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_IntegrationRelation where SrcSOID = ?", BILLING);
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
		TestHost.sql("delete from EGS_ValuationLevel where OID = ?", B + 171);
		// These tables are generated from the TSD_C1 and TSI_C1 definitions. Dropping them lets
		// the next generation start without them.
		TestHost.sql("drop table if exists EGS_A_TSD_C1_Dtl");
		TestHost.sql("drop table if exists EGS_A_TSI_C1_Dtl");
	}

	/** the condition table generated as the start does, and its record: the sales organization's customer group takes the revenue account */
	private static void accountRecord() throws Throwable {
		// Generates the condition tables from their definitions, including EGS_A_TSD_C1_Dtl. The
		// insert below needs that table to exist.
		new ConditionTableInitService().invoke(TestHost.context());
		// Condition type B + 122 (TSKOFI), revenue account ?16, sales organization ?150 and
		// customer group ?151 are the values the billing head carries.
		TestHost.sql("insert into EGS_A_TSD_C1_Dtl (OID, SOID, ConditionTypeID, AccountID, ProvisionAccountID, SaleOrganizationID, CustomerAccountAssignGroupID)"
				+ " values (?, ?, ?, ?, 0, ?, ?)", B + 160, B + 160, B + 122, REVENUE, SALEORG, GROUP);
	}

	private static Object post() throws Throwable {
		// Runs genVoucher on the SD_SaleBilling form loaded with the billing. The tests parse the
		// returned value as the voucher's OID.
		return TestHost.host().call("SD_SaleBilling", BILLING, POST, new Object[0]);
	}

	/**
	 * Expects a post to throw a message that contains the given text. fail throws an
	 * AssertionError, which is an Error and not an Exception, so a post that succeeds is not
	 * swallowed by the catch. String.valueOf keeps a null message from failing with a
	 * NullPointerException. The rollback lets a second refusal start from clean state.
	 */
	private static void refused(String message) throws Throwable {
		try {
			post();
			fail(message);
		} catch (Exception expected) {
			assertTrue(expected.getMessage(), String.valueOf(expected.getMessage()).contains(message));
		}
		TestHost.context().rollback();
	}

	@Test
	public void aBillingPostsTheCustomerAgainstTheDeterminedRevenueAndTheOutputTax() throws Throwable {
		accountRecord();
		// The generated query form's caption is the table definition's name, TS org/group,
		// followed by a fixed suffix.
		assertEquals("TS org/group查询界面", TestHost.context().getMetaFactory().getMetaForm("Cond_A_TSD_C1").getCaption());
		long voucher = Long.parseLong(String.valueOf(post()));
		// Commits the voucher before its lines are read back.
		TestHost.context().commit();
		// Ordering by direction descending puts the debit first. The credits then follow by
		// amount: 1000, 500, 195.
		DataTable lines = TestHost.query("select AccountType, AccountID, CustomerID, Direction, Money from EFI_VoucherDtl_Entry where SOID = ? order by Direction desc, Money desc",
				voucher);
		assertEquals(CUSTOMER, lines.getLong(0, "CustomerID").longValue());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			// Accounts are printed as offsets from B. D14 is the customer on receivables ?14, S16
			// is revenue and S17 is output tax. The customer line is 1000 + 130 + 500 + 65 = 1695.
			text.append(lines.getString(i, "AccountType")).append(lines.getLong(i, "AccountID") - B).append(' ').append(lines.getInt(i, "Direction")).append(' ')
					.append(lines.getNumeric(i, "Money").intValue()).append(';');
		}
		// the customer's receivable 1695 against the revenue on the account of the record and the output tax
		assertEquals("D14 1 1695;S16 -1 1000;S16 -1 500;S17 -1 195;", text.toString());
		String number = TestHost.query("select DocumentNumber from EFI_VoucherHead where OID = ?", voucher).getString(0, 0);
		assertTrue(number, number.matches("TSDV\\d{4}"));
	}

	@Test
	public void aBillingWithoutADeterminedAccountOrInAClosedPeriodIsRefused() throws Throwable {
		// the record is for another customer group
		accountRecord();
		// Moves the record to group B + 152. The billing head's group B + 151 then matches
		// nothing, and no revenue account is found.
		TestHost.sql("update EGS_A_TSD_C1_Dtl set CustomerAccountAssignGroupID = ? where OID = ?", GROUP + 1, B + 160);
		refused("请设置销售收入科目");
		// Restores the group, so the second refusal comes only from the period.
		TestHost.sql("update EGS_A_TSD_C1_Dtl set CustomerAccountAssignGroupID = ? where OID = ?", GROUP, B + 160);
		// The open range becomes periods 6 to 12 of 2024, which leaves out 2024005, where the
		// billing date 20240515 falls.
		TestHost.sql("update EFI_OpenClosePostPeriod set StartFiscalPeriod = 6 where OID = ?", B + 9);
		refused("会计期间2024 5没有打开");
	}

	/** the lines of the voucher summed by account and direction: account (B + N) direction money; */
	private static String sums(long voucher) throws Throwable {
		DataTable sums = TestHost.query("select concat(AccountID - ?, ' ', Direction, ' ', round(sum(Money)), ';') from EFI_VoucherDtl_Entry where SOID = ?"
				+ " group by AccountID, Direction order by AccountID", B, voucher);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < sums.size(); i++) {
			text.append(sums.getString(i, 0));
		}
		return text.toString();
	}

	@Test
	public void aSalesInvoiceTakesTheRevenueAccountOfItsAccountAssignmentGroups() throws Throwable {
		insert(INVOICE_ROWS);
		// the table of sales organization and key also of the customer's and the material's group; the other groups' record (account 19) stored first
		insert(new String[] { "EGS_DefineConditionTableDtl (OID, SOID, POID, FieldKey, IsCondition, IsHeadField) values (?331, ?312, ?312, 'CustomerAccountAssignGroupID', 1, 0),"
				+ " (?332, ?312, ?312, 'MaterialAccountAssGroupID', 1, 0)", "BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID) values (?19, ?19, 'TSD6009', 'TSD6009', 'other', ?5)",
				"EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode, IsOpenItemManagement, AccountCurrencyID)"
						+ " values (?119, ?19, ?19, ?1, '', '+', 0, 0, ?2)" });
		// Switches the customer line of value string YSD06 (detail B + 63) from YCUM to CMS (B +
		// 300), the customer key the invoice posting uses.
		TestHost.sql("update EGS_ValueStringDtl set TransactionKeyID = ? where OID = ?", B + 300, B + 63);
		// The invoice head takes customer group ?151, and its lines already carry material group
		// ?152.
		TestHost.sql("update ESD_SalesInvoiceHead set AccountGroupID = ? where OID = ?", GROUP, INVOICE);
		// Generation runs after the two group fields are added to TSI_C1, so the generated table
		// gets their columns that the insert below needs.
		new ConditionTableInitService().invoke(TestHost.context());
		// The first record (account ?19) is for groups ?153 and ?154, and the second (account ?16)
		// is for ?151 and ?152, the invoice's groups. The assert expects revenue on 16, so the
		// first record stored does not win over the matching one.
		insert(new String[] { "EGS_A_TSI_C1_Dtl (OID, SOID, ConditionTypeID, AccountID, ProvisionAccountID, SaleOrganizationID, AccountKeyID, CustomerAccountAssignGroupID,"
				+ " MaterialAccountAssGroupID) values (?333, ?333, ?317, ?19, 0, ?150, ?84, ?153, ?154), (?334, ?334, ?317, ?16, 0, ?150, ?84, ?151, ?152)" });
		String post = "com.vellelia.erp.basis.integration.MakeGLVoucher.genVoucher";
		// This genVoucher class path differs from the billing's POST. The form name and invoice
		// OID are also passed as arguments.
		long voucher = Long.parseLong(String.valueOf(TestHost.host().call("SD_SalesInvoice", INVOICE, post, new Object[] { "SD_SalesInvoice", INVOICE })));
		// Customer 1695 = 1000 + 130 + 500 + 65; revenue 1000 + 500 = 1500; tax 130 + 65 = 195.
		assertEquals("14 1 1695;16 -1 1500;17 -1 195;", sums(voucher));
	}

	@Test
	public void aSalesInvoiceIsPostedAndItsCollectiveCancelStoredAndPostedAsTheReversal() throws Throwable {
		insert(INVOICE_ROWS);
		TestHost.sql("update EGS_ValueStringDtl set TransactionKeyID = ? where OID = ?", B + 300, B + 63);
		new ConditionTableInitService().invoke(TestHost.context());
		// The record keys only the sales organization and account key ?84 (TSE, whose transaction
		// key is YICM ?56), because TSI_C1 has only those two fields here.
		TestHost.sql("insert into EGS_A_TSI_C1_Dtl (OID, SOID, ConditionTypeID, AccountID, ProvisionAccountID, SaleOrganizationID, AccountKeyID) values (?, ?, ?, ?, 0, ?, ?)",
				B + 330, B + 330, B + 317, REVENUE, SALEORG, B + 84);
		String post = "com.vellelia.erp.basis.integration.MakeGLVoucher.genVoucher", cancel = "com.vellelia.erp.sd.create.SaleInvoiceCreateManager.cancelSaleBilling";
		long voucher = Long.parseLong(String.valueOf(TestHost.host().call("SD_SalesInvoice", INVOICE, post, new Object[] { "SD_SalesInvoice", INVOICE })));
		// the customer's 1695 on its reconciliation account against the revenue 1000 + 500 and the output tax 195
		assertEquals("14 1 1695;16 -1 1500;17 -1 195;", sums(voucher));
		// The cancel form reads its billing date and the invoice to cancel from these header
		// values.
		TestHost.host().heads.put("BillingDate", 20240520L);
		TestHost.host().heads.put("DocumentNumber@1", INVOICE);
		// No document OID is given; the cancel works from the header values above.
		TestHost.host().call("SD_CreateBillingDocument", null, cancel, new Object[0]);
		DataTable copy = TestHost.query("select OID, IsReversed, Direction, TCode from ESD_SalesInvoiceHead where SrcInvoiceBillID = ?", INVOICE);
		// The copy is expected to be reversed, with direction -1, under the TCode B + 325 (VF11).
		assertEquals("1 -1 " + (B + 325), copy.getInt(0, 1) + " " + copy.getInt(0, 2) + " " + copy.getLong(0, 3));
		// The invoice still exists once, now flagged as cancelled.
		assertEquals("1 1", TestHost.query("select concat(count(*), ' ', max(IsCancelled)) from ESD_SalesInvoiceHead where OID = ?", INVOICE).getString(0, 0));
		DataTable lines = TestHost.query("select SrcSaleInvoiceBillDtlID - ?, Direction from ESD_SalesInvoiceDtl where SOID = ? order by Sequence", B, copy.getLong(0, 0));
		// Each copied line points back to its source line, 401 or 402, with the direction turned
		// to -1.
		assertEquals("401 -1 402 -1", lines.getLong(0, 0) + " " + lines.getInt(0, 1) + " " + lines.getLong(1, 0) + " " + lines.getInt(1, 1));
		long reversal = Long.parseLong(String.valueOf(TestHost.host().call("SD_SalesInvoice", copy.getLong(0, 0), post, new Object[] { "SD_SalesInvoice", copy.getLong(0, 0) })));
		// Posting the copy gives the same sums with every direction flipped.
		assertEquals("14 -1 1695;16 1 1500;17 1 195;", sums(reversal));
		// The reversal's head refers back to the invoice's voucher.
		assertEquals(voucher, TestHost.query("select ReversalDocumentSOID from EFI_VoucherHead where OID = ?", reversal).getLong(0, 0).longValue());
		// an invoice of a source type without a cancelling copy
		TestHost.sql("update ESD_SalesInvoiceHead set SrcType = 4, IsCancelled = 0 where OID = ?", INVOICE);
		try {
			TestHost.host().call("SD_CreateBillingDocument", null, cancel, new Object[0]);
			fail("source type 4");
		} catch (Exception expected) {
			// The exact message is compared, not just a part of it.
			assertEquals("不支持的发票冲销类型!", expected.getMessage());
		}
	}

	@Test
	public void aRevenueLineWhoseValueStringForcesTheCreditStaysACredit() throws Throwable {
		insert(INVOICE_ROWS);
		// Same customer line switch to CMS as in the other invoice tests.
		TestHost.sql("update EGS_ValueStringDtl set TransactionKeyID = ? where OID = ?", B + 300, B + 63);
		// the revenue's value string line (YICM) made to the credit side (make direction 2), where revenue already is
		TestHost.sql("update EGS_ValueStringDtl set MakeDirection = 2 where OID = ?", B + 308);
		new ConditionTableInitService().invoke(TestHost.context());
		TestHost.sql("insert into EGS_A_TSI_C1_Dtl (OID, SOID, ConditionTypeID, AccountID, ProvisionAccountID, SaleOrganizationID, AccountKeyID) values (?, ?, ?, ?, 0, ?, ?)",
				B + 330, B + 330, B + 317, REVENUE, SALEORG, B + 84);
		String post = "com.vellelia.erp.basis.integration.MakeGLVoucher.genVoucher";
		long voucher = Long.parseLong(String.valueOf(TestHost.host().call("SD_SalesInvoice", INVOICE, post, new Object[] { "SD_SalesInvoice", INVOICE })));
		// The sums are the same as without the make direction, with revenue still on the credit
		// side (-1 1500).
		assertEquals("14 1 1695;16 -1 1500;17 -1 195;", sums(voucher));
	}
}
