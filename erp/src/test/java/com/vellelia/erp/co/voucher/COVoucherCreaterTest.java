/*
 * Integration tests that build a company with company() and post FI vouchers with post(), then
 * check the CO voucher the posting creates and how CO and profit center vouchers are reversed.
 * They also cover the profit center voucher of a CO voucher, the FI-to-CO transfer run, and the
 * support tool that compares FI with CO money. setUp clears the OID block and builds the company
 * under base B with code prefix TCV. tearDown rolls back the shared context, clears the tool's
 * results, and deletes generated vouchers and relations through the company and area before it
 * deletes seed rows by OID range.
 */
package com.vellelia.erp.co.voucher;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.tool.support.co.CO_FI2COVoucher;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.erp.tool.support.ToolResults;

/**
 * The CO voucher of a posted FI voucher (VoucherFormula.posting → COVoucherCreater.genCOVoucher): the expense line on a
 * cost center becomes a CO line of actual cost (record type 4) that carries the primary cost element of the account and
 * the company code (the data map FI_Voucher2COVoucher), linked to the FI voucher; the CO voucher is reversed by a
 * voucher of the negated lines.
 */
public class COVoucherCreaterTest {
	/**
	 * The base of this class's OID block; it differs from the other test class's base, so the two
	 * range deletes do not overlap.
	 */
	private static final long B = 8_745_300_000L;
	/**
	 * These offsets match those inside company(), so each constant names a row that company(B,
	 * ...) creates.
	 */
	private static final long COMPANY = B + 1, CNY = B + 2, LEDGER = B + 6, VOUCHER_TYPE = B + 7, USER = B + 8;
	private static final long EXPENSE = B + 10, BANK = B + 11, DEBIT_KEY = B + 20, CREDIT_KEY = B + 21, AREA = B + 30, ELEMENT = B + 31, CENTER = B + 32;
	/**
	 * Prefix joined with a method name to address the FI voucher formulas in post().
	 */
	private static final String F = "com.vellelia.erp.fi.voucher.VoucherFormula.";
	/**
	 * Key under which ToolResults stores and clears the support tool's output.
	 */
	private static final String TOOL = CO_FI2COVoucher.class.getName();

	@Before
	public void setUp() throws Throwable {
		tearDown();
		// Every row gets an OID in B to B + 999 and a code starting with TCV.
		company(B, "TCV");
	}

	/** the tables of the rows of company() */
	static final String[] COMPANY_TABLES = { "BK_Currency", "BK_CompanyCode", "BK_PeriodType", "EGS_PeriodTypeDetailList", "EFI_PostPeriodType", "EFI_OpenClosePostPeriod",
			"EFI_Ledger", "EFI_LedgerDtl", "BK_VoucherType", "SYS_Operator", "BK_Account", "EFI_Account_CpyCodeDtl", "EFI_PostingKey", "BK_ControllingArea",
			"ECO_ControllingArea_CpyCodeDtl", "ECO_Version", "BK_ExchangeRateType", "ECO_Version_ctrAreaYearDtl", "ECO_CostElement", "BK_CostCenter" };

	/**
	 * a company code of the OIDs b + the offsets of this class's constants and codes of the prefix: its currency, the periods
	 * of 2025/9 open for posting, a leading ledger, a G/L voucher type, an operator, an expense and a bank account with
	 * debit and credit posting keys, its controlling area with version 0 of 2025, the expense's primary cost element and
	 * a cost center
	 */
	static void company(long b, String code) throws Throwable {
		// As in the other class, offsets may coincide across tables: periods + 1 and posting are
		// both b + 4, and ledger + 1 and voucherType are both b + 7. chart gets no row of its own.
		long company = b + 1, cny = b + 2, periods = b + 3, posting = b + 4, chart = b + 5, ledger = b + 6, voucherType = b + 7, user = b + 8;
		// The account-company rows sit at expense + 100 and bank + 100 (b + 110 and b + 111),
		// clear of the other offsets.
		long expense = b + 10, bank = b + 11, debitKey = b + 20, creditKey = b + 21, area = b + 30, element = b + 31, center = b + 32, rateType = b + 33;
		TestHost.sql("insert into BK_Currency (OID, SOID, Code, Name) values (?, ?, ?, 'TC yuan')", cny, cny, code + "CNY");
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost) values (?, ?, ?, 'TC company', ?, ?, ?, ?, 1)",
				company, company, code, cny, periods, posting, chart);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, ?, 1, 0, 12, 0)",
				periods, periods, code + "K4");
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2025, 9, 2025009, 20250901, 20250930)",
				periods + 1, periods + 1, periods);
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, ?)", posting, posting, code + "PP");
		// Posting periods 1 to 12 of 2025 are open for account type '+', so the 20250915 posting
		// in period 9 is allowed.
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod)"
				+ " values (?, ?, ?, ?, '+', 2025, 1, 2025, 12)", posting + 1, posting, posting, posting);
		TestHost.sql("insert into EFI_Ledger (OID, SOID, Code, Name, IsLeadingLedger, Enable) values (?, ?, ?, 'TC leading', 1, 1)", ledger, ledger, code + "0L");
		TestHost.sql("insert into EFI_LedgerDtl (OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID) values (?, ?, ?, ?, ?, ?)", ledger + 1, ledger, ledger,
				company, cny, posting);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name, IsAllowGLAccount, Enable) values (?, ?, ?, 'TC G/L voucher', 1, 1)", voucherType, voucherType, code + "SA");
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code) values (?, ?, ?)", user, user, code + "USER");
		// Only the expense account is a P&L account; this is the line that yields a CO line.
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, AccountChartID, IsPLStatementAccount) values (?, ?, ?, ?, 'expense', ?, 1),"
				+ " (?, ?, ?, ?, 'bank', ?, 0)", expense, expense, code + "6601", code + "6601", chart, bank, bank, code + "1002", code + "1002", chart);
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, AccountCurrencyID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode) values"
				+ " (?, ?, ?, ?, ?, '', '_', 1), (?, ?, ?, ?, ?, '', '_', 1)", expense + 100, expense, expense, company, cny, bank + 100, bank, bank, company, cny);
		// Each posting key names the other as its reversal key: debit 40 reverses to credit 50 and
		// back.
		TestHost.sql("insert into EFI_PostingKey (OID, SOID, Code, Name, AccountType, Direction, ReversalPostingKeyID) values (?, ?, ?, 'debit', 'S', 1, ?),"
				+ " (?, ?, ?, 'credit', 'S', -1, ?)", debitKey, debitKey, code + "40", creditKey, creditKey, creditKey, code + "50", debitKey);
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, Name, CurrencyID, PeriodTypeID) values (?, ?, ?, 'TC area', ?, ?)", area, area, code + "A", cny, periods);
		// Links the area to the company at area + 1; the transfer test deletes this row to break
		// the link.
		TestHost.sql("insert into ECO_ControllingArea_CpyCodeDtl (OID, SOID, POID, CompanyCodeID) values (?, ?, ?, ?)", area + 1, area, area, company);
		// Inserted only if absent, so an existing version 0 is reused and kept.
		TestHost.sql("insert into ECO_Version (OID, SOID, Code, Name) select ?, ?, '0', 'plan/actual' from dual where not exists (select 1 from ECO_Version where Code = '0')", b + 40, b + 40);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, ?, 'TC rates')", rateType, rateType, code + "M");
		TestHost.sql("insert into ECO_Version_ctrAreaYearDtl (OID, SOID, POID, ControllingAreaDtlID, FiscalYear, IsLockVersion, ExchRateTypeID) select ?, OID, OID, ?, '2025', 0, ?"
				+ " from ECO_Version where Code = '0'", b + 41, area, rateType);
		// A primary cost element on the expense account; the CO line of the posted expense is
		// expected to carry it.
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, Name, ControllingAreaID, AccountID, IsPrimaryCostEle, CostEleCategory) values (?, ?, ?, ?,"
				+ " 'expense', ?, ?, 1, 1)", element, element, code + "6601", code + "6601", area, expense);
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, ControllingAreaID, CompanyCodeID, CurrencyID) values (?, ?, ?, ?, 'TC center', ?, ?, ?)",
				center, center, code + "74", code + "74", area, company, cny);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolls back the shared context before deleting, so uncommitted work does not interfere.
		TestHost.context().rollback();
		// Clears the support tool's stored results from earlier runs.
		ToolResults.clear(TOOL);
		TestHost.sql("delete from EPC_VoucherDtl where SOID in (select OID from EPC_VoucherHead where HeadControllingAreaID = ?)", AREA);
		TestHost.sql("delete from EPC_VoucherHead where HeadControllingAreaID = ?", AREA);
		TestHost.sql("delete from ECO_VoucherDtl where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from ECO_VoucherHead where HeadControllingAreaID = ?", AREA);
		// Must run before the FI heads are deleted, because the subquery finds the relations
		// through those heads.
		TestHost.sql("delete from EFI_IntegrationRelation where TgtBillKey = 'COVoucher' and SrcSOID in (select OID from EFI_VoucherHead where CompanyCodeID = ?)", COMPANY);
		// Relations whose source is a CO voucher in the block, such as the one from the seeded CO
		// voucher B + 60 to its profit center voucher.
		TestHost.sql("delete from EFI_IntegrationRelation where SrcBillKey = 'COVoucher' and SrcSOID between ? and ?", B, B + 999);
		// These rows are not in COMPANY_TABLES, because only one test inserts them.
		TestHost.sql("delete from ECO_COACActiveSettingDtl where OID between ? and ?", B, B + 999);
		TestHost.sql("delete from EFI_VoucherDtl_Entry where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_VoucherDtl where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		for (String table : COMPANY_TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	/**
	 * Appends one entry line of 1000 in CNY on the cost center; post() calls it once per side with
	 * opposite posting keys and directions.
	 */
	private static void line(RichDocument doc, int sequence, long account, long postingKey, int direction) throws Throwable {
		DataTable lines = doc.getDataTable("EFI_VoucherDtl_Entry");
		int row = lines.append();
		// Both sides, the bank line included, carry CENTER and 1000 in money and in both
		// local-money columns.
		Object[][] fields = { { "Sequence", sequence }, { "CompanyCodeID", COMPANY }, { "NewCompanyCodeID", COMPANY }, { "AccountID", account }, { "GLAccountID", account },
				{ "AccountType", "S" }, { "PostingKeyID", postingKey }, { "Direction", direction }, { "CurrencyID", CNY }, { "CostCenterID", CENTER },
				{ "Money", new BigDecimal("1000") }, { "FirstLocalCryMoney", new BigDecimal("1000") }, { "FirstLocalCurrencyMoney", new BigDecimal("1000") } };
		for (Object[] field : fields) {
			lines.setObject(row, (String) field[0], field[1]);
		}
	}

	@Test
	public void theCOLineOfAPostedExpenseCarriesTheCostElementAndTheCompanyCode() throws Throwable {
		// post() returns the FI voucher's OID, which the relation links to its CO voucher.
		Long oid = post();
		// The CO voucher is found through the integration relation whose source is the FI voucher.
		DataTable co = TestHost.query("select d.CostCenterID, d.CostElementID, d.CompanyCodeID, d.RecordType, d.ItemMoney from ECO_VoucherDtl d join ECO_VoucherHead h on h.OID = d.SOID"
				+ " join EFI_IntegrationRelation r on r.TgtBillID = h.OID and r.TgtBillKey = 'COVoucher' where r.SrcSOID = ?", oid);
		// Only one CO line appears, even though the bank line also carries the cost center.
		assertEquals(1, co.size());
		assertEquals(CENTER, co.getLong(0, "CostCenterID").longValue());
		assertEquals(ELEMENT, co.getLong(0, "CostElementID").longValue());
		assertEquals(COMPANY, co.getLong(0, "CompanyCodeID").longValue());
		// Record type 4 is the value the class overview calls actual cost.
		assertEquals(4, co.getInt(0, "RecordType").intValue());
		assertEquals(0, new BigDecimal("1000").compareTo(co.getNumeric(0, "ItemMoney")));
	}

	/** the CO voucher's reversal (COVoucherFormula.reverseVoucher): a reversal voucher of the negated lines, the original marked reversed */
	@Test
	public void theCOVoucherIsReversedByANegatedVoucher() throws Throwable {
		Long oid = post();
		// The CO voucher's OID, taken from the relation that the posting wrote.
		Long voucher = TestHost.query("select TgtBillID from EFI_IntegrationRelation where TgtBillKey = 'COVoucher' and SrcSOID = ?", oid).getLong(0, 0);
		TestHost.call("com.vellelia.erp.co.voucher.COVoucherFormula.reverseVoucher", voucher);

		assertEquals(1, TestHost.query("select IsReversed from ECO_VoucherHead where OID = ?", voucher).getInt(0, 0).intValue());
		// The reversal voucher points back to the original through ReversalBillID and is flagged
		// as a reversal document.
		DataTable reversal = TestHost.query("select d.CostElementID, d.ItemMoney from ECO_VoucherDtl d join ECO_VoucherHead h on h.OID = d.SOID where h.ReversalBillID = ?"
				+ " and h.IsReversalDocument = 1", voucher);
		assertEquals(1, reversal.size());
		assertEquals(ELEMENT, reversal.getLong(0, "CostElementID").longValue());
		// The reversal line keeps the cost element and negates the 1000.
		assertEquals(0, new BigDecimal("-1000").compareTo(reversal.getNumeric(0, "ItemMoney")));
	}

	/** the profit center voucher's reversal (ProfitCenterVoucherFormula.reverseVoucher): a reversal voucher of the negated lines, the original marked reversed */
	@Test
	public void theProfitCenterVoucherIsReversedByANegatedVoucher() throws Throwable {
		// Seeded profit center voucher B + 50 with lines B + 51 and B + 52; the profit center ids
		// are also B + 51 and B + 52, but they sit in a different column.
		long voucher = B + 50, pc1 = B + 51, pc2 = B + 52;
		TestHost.sql("insert into EPC_VoucherHead (OID, SOID, ClientID, HeadControllingAreaID, HeadCompanyCodeID, HeadVersionID, HeadVoucherDate, HeadPostingDate, HeadFiscalYear,"
				+ " HeadFiscalPeriod, IsReversed, IsReversalDocument) values (?, ?, ?, ?, ?, 0, 20250915, 20250915, 2025, 9, 0, 0)", voucher, voucher,
				TestHost.context().getClientID(), AREA, COMPANY);
		// A balanced pair: 150 debited on pc1 and 150 credited on pc2.
		TestHost.sql("insert into EPC_VoucherDtl (OID, SOID, POID, Sequence, RecordType, ProfitCenterID, Direction, ItemCurrencyID, ItemMoney) values (?, ?, ?, 1, 4, ?, 1, ?, 150),"
				+ " (?, ?, ?, 2, 4, ?, -1, ?, 150)", voucher + 1, voucher, voucher, pc1, CNY, voucher + 2, voucher, voucher, pc2, CNY);
		TestHost.call("com.vellelia.erp.co.voucher.ProfitCenterVoucherFormula.reverseVoucher", voucher);

		assertEquals(1, TestHost.query("select IsReversed from EPC_VoucherHead where OID = ?", voucher).getInt(0, 0).intValue());
		// Subtracting B turns the profit center ids into 51 and 52, so the expected text does not
		// depend on the base; each reversed line keeps its direction and takes -150 in 2025/9.
		assertEquals("2025 9 51 1 -150,2025 9 52 -1 -150", TestHost.query("select group_concat(concat(h.HeadFiscalYear, ' ', h.HeadFiscalPeriod, ' ', d.ProfitCenterID - ?, ' ',"
				+ " d.Direction, ' ', cast(d.ItemMoney as signed)) order by d.ProfitCenterID) from EPC_VoucherDtl d join EPC_VoucherHead h on h.OID = d.SOID"
				+ " where h.ReversalBillID = ? and h.IsReversalDocument = 1", B, voucher).getString(0, 0));
	}

	/**
	 * the profit center voucher of a CO voucher (COVoucherFormula.genProfitVoucher) where profit center accounting is active:
	 * its lines on their profit centers, and the relation from which the CO voucher's reversal reverses it
	 */
	@Test
	public void theProfitCenterVoucherOfACOVoucherIsLinkedForItsReversal() throws Throwable {
		// The CO voucher and its profit centers take offsets 60 to 62 in the block.
		long voucher = B + 60, pc1 = B + 61, pc2 = B + 62;
		Long version = TestHost.query("select OID from ECO_Version where Code = '0'").getLong(0, 0);
		// Activates profit center accounting for the area in 2025, which genProfitVoucher needs
		// before it builds a profit center voucher.
		TestHost.sql("insert into ECO_COACActiveSettingDtl (OID, SOID, POID, ControllingAreaID, FiscalYear, IsActiveProfitCenter) values (?, ?, ?, ?, 2025, 1)", B + 63, AREA,
				AREA, AREA);
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, ClientID, HeadControllingAreaID, HeadVersionID, HeadFiscalYear, HeadFiscalPeriod, IsReversed, IsReversalDocument)"
				+ " values (?, ?, ?, ?, ?, 2025, 9, 0, 0)", voucher, voucher, TestHost.context().getClientID(), AREA, version);
		// Each entry is {line offset, profit center, direction, money}; the line OIDs are voucher
		// + 1 and voucher + 2, and money, COAC money and object-currency money are all set to the
		// same value.
		for (Object[] line : new Object[][] { { 1, pc1, 1, 200 }, { 2, pc2, -1, 50 } }) {
			TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, ItemControllingAreaID, ItemVersionID, ItemVoucherDate, ItemPostingDate, ItemFiscalYearPeriod, CompanyCodeID,"
					+ " ProfitCenterID, CostElementID, Direction, ItemCurrencyID, ItemMoney, ItemCOACMoney, ItemObjectCurrencyMoney) values (?, ?, ?, ?, ?, 20250915, 20250915, 2025009,"
					+ " ?, ?, ?, ?, ?, ?, ?, ?)", voucher + (int) line[0], voucher, voucher, AREA, version, COMPANY, line[1], ELEMENT, line[2], CNY, line[3], line[3], line[3]);
		}
		// Loads the seeded CO voucher into a COVoucher context, because genProfitVoucher works on
		// the loaded document.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "COVoucher");
		context.setDocument(MidContextTool.loadObjectByID(context, "COVoucher", voucher));
		TestHost.call(context, "com.vellelia.erp.co.voucher.COVoucherFormula.genProfitVoucher");

		String lines = "select group_concat(concat(h.HeadFiscalYear, ' ', h.HeadFiscalPeriod, ' ', d.ProfitCenterID - ?, ' ', d.Direction, ' ', cast(d.ItemMoney as signed))"
				+ " order by d.ProfitCenterID) from EPC_VoucherDtl d join EPC_VoucherHead h on h.OID = d.SOID where h.HeadObjectBillID = ? and h.IsReversalDocument = ?";
		// IsReversalDocument 0 picks the profit center voucher made from the CO voucher: 200 debit
		// on pc 61 and 50 credit on pc 62.
		assertEquals("2025 9 61 1 200,2025 9 62 -1 50", TestHost.query(lines, B, voucher, 0).getString(0, 0));
		TestHost.call("com.vellelia.erp.co.voucher.COVoucherFormula.reverseVoucher", voucher);
		// After the CO reversal, a reversal profit center voucher with the same HeadObjectBillID
		// negates both lines to -200 and -50.
		assertEquals("2025 9 61 1 -200,2025 9 62 -1 -50", TestHost.query(lines, B, voucher, 1).getString(0, 0));
	}

	/**
	 * the transfer of FI documents to CO (TransDocFromFIAccountingFormula.TransDocFromFIAccounting_Run): a voucher that has its CO
	 * voucher is reported and left, one of a company that no longer belongs to a controlling area gets none
	 */
	@Test
	public void theTransferReportsTheVoucherWithItsCOVoucherAndTheOneThatGetsNone() throws Throwable {
		// The first voucher gets its CO voucher while the company still belongs to the area.
		post();
		// Removes the link from the area to the company (area + 1).
		TestHost.sql("delete from ECO_ControllingArea_CpyCodeDtl where OID = ?", AREA + 1);
		// The second voucher is posted without that link and gets no CO voucher.
		post();
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_TransDocFromFIAccounting");
		Object[] values = { "CompanyCodeID", COMPANY, "StartFiscalYear", 2025, "StartFiscalPeriod", 9 };
		for (int i = 0; i < values.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) values[i], values[i + 1]);
		}
		// The run covers the company's vouchers of 2025/9 and returns one result row for each
		// voucher.
		DataTable result = (DataTable) TestHost.call(context, "com.vellelia.erp.co.formula.TransDocFromFIAccountingFormula.TransDocFromFIAccounting_Run");
		assertEquals(2, result.size());
		// Row 0 belongs to the first voucher and row 1 to the second; both messages are compared
		// by exact text.
		assertEquals("已生成过CO凭证，无需重新生成", result.getString(0, "MessageText"));
		assertEquals("未生成凭证", result.getString(1, "MessageText"));
	}

	/**
	 * the support tool CO_FI2COVoucher: of the posted vouchers only the one whose CO line no longer matches is listed (FI
	 * against CO money), and the CO voucher whose FI voucher is gone with its own id in the CO id column
	 */
	@Test
	public void theSupportToolListsTheVoucherWhoseCOVoucherDiffersAndTheCOVoucherWithoutItsVoucher() throws Throwable {
		// Three identical postings: one stays matched, one gets its CO money changed, and one
		// loses its FI voucher.
		Long matching = post(), changed = post(), gone = post();
		String co = "select TgtBillID from EFI_IntegrationRelation where TgtBillKey = 'COVoucher' and SrcSOID = ?";
		// Sets 1200 on the CO line of the second voucher, against its FI money of 1000.
		TestHost.sql("update ECO_VoucherDtl set ItemMoney = 1200 where SOID = ?", TestHost.query(co, changed).getLong(0, 0));
		// The CO id is read before the relation is deleted, because afterwards it can no longer be
		// found through the relation.
		Long goneCO = TestHost.query(co, gone).getLong(0, 0);
		TestHost.sql("delete from EFI_IntegrationRelation where SrcSOID = ?", gone);
		TestHost.sql("delete from EFI_VoucherHead where OID = ?", gone);
		// Runs the tool's check, which stores its findings under TOOL.
		new CO_FI2COVoucher(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// Result1 holds the FI id, Result3 the CO id, and Result7 and Result8 the FI and CO money;
		// the filter on this test's three ids keeps other vouchers' findings out.
		DataTable listed = ToolResults.lines(TOOL, "d.Result1, d.Result3, d.Result7, d.Result8", "d.Result1 in (?, ?, ?) order by d.OID",
				matching.toString(), changed.toString(), gone.toString());
		assertEquals(2, listed.size());
		assertEquals(changed.toString(), listed.getString(0, 0));
		// FI money 1000 against the changed CO money 1200.
		assertEquals(0, new BigDecimal("1000").compareTo(new BigDecimal(listed.getString(0, 2))));
		assertEquals(0, new BigDecimal("1200").compareTo(new BigDecimal(listed.getString(0, 3))));
		// The orphaned CO voucher is listed under the deleted FI voucher's id, with its own id in
		// the CO column.
		assertEquals(gone + " " + goneCO, listed.getString(1, 0) + " " + listed.getString(1, 1));
	}

	/** a voucher of 1000 from the expense on the cost center to the bank, saved, checked and posted */
	private static Long post() throws Throwable {
		// A fresh FI_Voucher document in a new context on the shared test context.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		// Posts as the seeded operator USER.
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", 20250915L },
				{ "PostingDate", 20250915L }, { "FiscalYear", 2025 }, { "FiscalPeriod", 9 }, { "FiscalYearPeriod", 2025009 }, { "FirstExchangeRate", BigDecimal.ONE },
				{ "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		line(doc, 1, EXPENSE, DEBIT_KEY, 1);
		line(doc, 2, BANK, CREDIT_KEY, -1);
		// The save returns the new voucher's OID, which check and posting then take as a string.
		Long oid = (Long) TestHost.call(context, F + "save", false);
		// The check has to run between the save and the posting.
		TestHost.call(F + "check", oid.toString());
		TestHost.call(F + "posting", oid.toString());
		return oid;
	}
}
