/*
 * setUp builds a full posting environment from ROWS. It holds a currency, a company code, period
 * and posting-period types, a leading ledger, a voucher type and a user with a tolerance group. It
 * also holds a receivable and a revenue account with their item categories, two profit centers,
 * and a splitting method, rule, characteristics and constant made active for the client. save
 * posts one voucher through VoucherFormula.save, and splitLines reads back its split lines
 * relative to B. tearDown removes vouchers, repository rows and tool results before the ROWS
 * range.
 */
package com.vellelia.erp.fi.splitting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.tool.support.fi.FI_VoucherToGLVch;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Document splitting of a saved FI voucher (VoucherFormula.save): the customer item category is split on the revenue
 * lines' profit centers (balancing characteristic), the segment comes from the client's splitting constant; the support
 * tool FI_VoucherToGLVch compares the split lines with their entry lines.
 */
public class DocumentSplittingFormulaTest {
	/**
	 * Base OID; every configuration OID is B plus an offset below 1000, written as "B+n" in ROWS.
	 */
	private static final long B = 8_667_000_000L;
	private static final long COMPANY = B + 1, CNY = B + 2, CHART = B + 5, LEDGER = B + 6, VOUCHER_TYPE = B + 7, USER = B + 30;
	private static final long RECEIVABLE = B + 10, REVENUE = B + 11, DEBIT_KEY = B + 20, CREDIT_KEY = B + 21, SEGMENT = B + 82, PC1 = B + 91, PC2 = B + 92;
	/**
	 * Tool results are found by this class name, both in the findings query and in tearDown.
	 */
	private static final String TOOL = "com.vellelia.erp.tool.support.fi.FI_VoucherToGLVch";
	/** table, columns, values (B+n: the OIDs of this test) */
	private static final String[][] ROWS = { { "BK_Currency", "OID, SOID, Code, Name", "B+2, B+2, 'TDSCNY', 'TDS yuan'" },
			{ "BK_CompanyCode", "OID, SOID, Code, Name, CurrencyID, PeriodTypeID, PostPeriodTypeID, AccountChartID, IsSameOperatorPost", "B+1, B+1, 'TDSC', 'TDS', B+2, B+3, B+4, B+5, 1" },
			{ "BK_PeriodType", "OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount", "B+3, B+3, 'TDSK4', 1, 0, 12, 0" },
			{ "EGS_PeriodTypeDetailList", "OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate", "B+8, B+8, B+3, 2024, 5, 2024005, 20240501, 20240531" },
			{ "EFI_PostPeriodType", "OID, SOID, Code", "B+4, B+4, 'TDSPP'" },
			{ "EFI_OpenClosePostPeriod", "OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod", "B+9, B+4, B+4, B+4, '+', 2024, 1, 2024, 12" },
			{ "EFI_Ledger", "OID, SOID, Code, Name, IsLeadingLedger, Enable", "B+6, B+6, 'TDS0L', 'TDS', 1, 1" },
			{ "EFI_LedgerDtl", "OID, SOID, POID, CompanyCodeID, FirstCurrencyID, PostPeriodTypeID", "B+12, B+6, B+6, B+1, B+2, B+4" },
			{ "BK_VoucherType", "OID, SOID, Code, Name, IsAllowGLAccount, Enable", "B+7, B+7, 'TDSSA', 'TDS', 1, 1" },
			{ "SYS_Operator", "OID, SOID, Code, UserToleranceGroupID", "B+30, B+30, 'TDSUSER', B+31" },
			{ "EFI_UserToleranceGroup", "OID, SOID, CompanyCodeID, DocValue", "B+31, B+31, B+1, 100000" },
			{ "BK_Account", "OID, SOID, Code, UseCode, AccountChartID, TLeft, TRight", "B+10, B+10, 'TDS1122', 'TDS1122', B+5, 1, 2), (B+11, B+11, 'TDS6001', 'TDS6001', B+5, 3, 4" },
			{ "EFI_Account_CpyCodeDtl", "OID, SOID, POID, CompanyCodeID, ReconAccountType, TaxCategory, IsPostingWithoutTaxCode", "B+110, B+10, B+10, B+1, '', '_', 1), (B+111, B+11, B+11, B+1, '', '_', 1" },
			{ "EFI_PostingKey", "OID, SOID, Code, AccountType, Direction", "B+20, B+20, 'TDS40', 'S', 1), (B+21, B+21, 'TDS50', 'S', -1" },
			{ "BK_ProfitCenter", "OID, SOID, Code, UseCode, SegmentID", "B+91, B+91, 'TDSPC1', 'TDSPC1', 0), (B+92, B+92, 'TDSPC2', 'TDSPC2', 0" },
			{ "BK_ProfitCenter_CpyCodeDtl", "OID, SOID, POID, CompanyCodeID, IsAssigned", "B+93, B+91, B+91, B+1, 1), (B+94, B+92, B+92, B+1, 1" },
			// the receivable is of the customer category, which the rule splits on the revenue category
			{ "EFI_ItemCategory", "OID, SOID, Code", "B+40, B+40, 'TDSCUST'), (B+41, B+41, 'TDSREV'" },
			{ "EFI_GLAccountItemCategory", "OID, SOID, AccountChartID, StartAccountID, EndAccountID, ItemCategoryID, IsOverride", "B+42, B+42, B+5, B+10, B+10, B+40, 1), (B+43, B+43, B+5, B+11, B+11, B+41, 1" },
			{ "EFI_DocSplittingMethod", "OID, SOID, Code", "B+50, B+50, 'TDSM'" }, { "EFI_BusinessTransaction", "OID, SOID, Code", "B+51, B+51, 'TDSBT'" },
			{ "EFI_BizTransVariant", "OID, SOID, BusinessTransactionID, UseCode", "B+52, B+52, B+51, 'TDSV'" },
			{ "EFI_VoucherTypeTransVariant", "OID, SOID, VoucherTypeID, BusinessTransactionID, BusinessTransactionVariantID", "B+53, B+53, B+7, B+51, B+52" },
			{ "EFI_BizTransVariantCategory", "OID, SOID, ItemCategoryID, IsForbidden", "B+54, B+52, B+40, 0), (B+55, B+52, B+41, 0" },
			{ "EFI_DocSplitRule", "OID, SOID, DocSplittingMethodID, BusinessTransactionID, BusinessTransactionVariantID", "B+60, B+60, B+50, B+51, B+52" },
			{ "EFI_DocSplitRule_EditCategory", "OID, SOID, ItemCategoryID, ProcessingCategory", "B+61, B+60, B+40, 1" },
			{ "EFI_DocSplitRule_BaseCategory", "OID, SOID, POID, ItemCategoryID", "B+62, B+60, B+61, B+41" },
			{ "EFI_DocSplitCharacteristic", "OID, SOID, FieldKey, PartnerFieldKey, FieldType, IsRequired",
					"B+70, B+70, 'ProfitCenterID', 'PartnerProfitCenterID', 'X', 1), (B+71, B+71, 'SegmentID', '', 'X', 0" },
			{ "EFI_DocSplitConstant", "OID, SOID, Code", "B+80, B+80, 'TDSC'" },
			{ "EFI_DocSplitConstantValue", "OID, SOID, FieldKey, FieldValue", "B+81, B+80, 'SegmentID', B+82" },
			{ "EFI_DocSplitActiveClient", "OID, SOID, IsActive, DocSplittingMethodID, IsUseConstant, ConstantID", "B+90, B+90, 1, B+50, 1, B+80" } };

	@Before
	public void setUp() throws Throwable {
		tearDown();
		for (String[] row : ROWS) {
			// Each values string goes inside one "values (...)", so a "), (" within it starts
			// another row; every "B+" becomes the base number followed by "+", so the database
			// adds the offset.
			TestHost.sql("insert into " + row[0] + " (" + row[1] + ") values (" + row[2].replace("B+", B + "+") + ")");
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		// Voucher lines are found through their heads' company, so they must be deleted before the
		// heads.
		TestHost.sql("delete from EFI_VoucherDtl where SOID in (select OID from EFI_VoucherHead where CompanyCodeID = ?)", COMPANY);
		TestHost.sql("delete from EFI_VoucherDtl_Entry where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_VoucherHead where CompanyCodeID = ?", COMPANY);
		// Analysis repository rows are found by the two accounts the vouchers post to.
		TestHost.sql("delete from EFI_AnalysisRepository where AccountID in (?, ?)", RECEIVABLE, REVENUE);
		for (String table : new String[] { "ESU_ToolResultDtl", "ESU_ToolColumnRelation" }) {
			// Detail and column rows are found through their parent result's tool class, so they
			// go before ESU_ToolResult itself.
			TestHost.sql("delete from " + table + " where POID in (select OID from ESU_ToolResult where ToolClass = ?)", TOOL);
		}
		TestHost.sql("delete from ESU_ToolResult where ToolClass = ?", TOOL);
		for (String[] row : ROWS) {
			// The configuration rows are removed last, after the vouchers and tool results built
			// on them.
			TestHost.sql("delete from " + row[0] + " where OID between ? and ?", B, B + 999);
		}
	}

	/** saves a voucher: the receivable debit 1000, the revenue credit 600 on PC1 and 400 on the given profit center */
	private static Long save(long profitCenter) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_Voucher");
		// Posts as USER, the operator that ROWS links to a tolerance group of COMPANY.
		context.getEnv().setUserID(USER);
		RichDocument doc = context.getRichDocument();
		Object[][] head = { { "CompanyCodeID", COMPANY }, { "LedgerID", LEDGER }, { "CurrencyID", CNY }, { "VoucherTypeID", VOUCHER_TYPE }, { "DocumentDate", 20240515L },
				{ "PostingDate", 20240515L }, { "FiscalYear", 2024 }, { "FiscalPeriod", 5 }, { "FiscalYearPeriod", 2024005 }, { "FirstExchangeRate", BigDecimal.ONE },
				{ "FirstLocalCurrencyID", CNY }, { "Status", 1 } };
		for (Object[] field : head) {
			doc.setHeadFieldValue((String) field[0], field[1]);
		}
		// Each line holds account, posting key, direction, amount and profit center. The
		// receivable has profit center 0, so the split must supply one for it.
		Object[][] lines = { { RECEIVABLE, DEBIT_KEY, 1, 1000, 0L }, { REVENUE, CREDIT_KEY, -1, 600, PC1 }, { REVENUE, CREDIT_KEY, -1, 400, profitCenter } };
		DataTable entries = doc.getDataTable("EFI_VoucherDtl_Entry");
		for (int i = 0; i < lines.length; i++) {
			int row = entries.append();
			// AccountID and GLAccountID both take the line's account, and the three money fields
			// take the same amount, since the exchange rate is 1.
			Object[][] values = { { "Sequence", i + 1 }, { "CompanyCodeID", COMPANY }, { "NewCompanyCodeID", COMPANY }, { "AccountID", lines[i][0] }, { "GLAccountID", lines[i][0] },
					{ "AccountType", "S" }, { "PostingKeyID", lines[i][1] }, { "Direction", lines[i][2] }, { "CurrencyID", CNY }, { "Money", new BigDecimal((Integer) lines[i][3]) },
					{ "FirstLocalCryMoney", new BigDecimal((Integer) lines[i][3]) }, { "FirstLocalCurrencyMoney", new BigDecimal((Integer) lines[i][3]) }, { "ProfitCenterID", lines[i][4] } };
			for (Object[] value : values) {
				entries.setObject(row, (String) value[0], value[1]);
			}
		}
		// Returns the saved voucher's OID, which splitLines and the findings query use.
		return (Long) TestHost.call(context, "com.vellelia.erp.fi.voucher.VoucherFormula.save", false);
	}

	private static String splitLines(Long voucher) throws Throwable {
		// Subtracting B turns OIDs into small offsets, and money is signed by direction, so
		// credits print as negative. The order by account and then profit center fixes the order
		// of the tokens.
		DataTable lines = TestHost.query("select AccountID - ? A, Direction * Money M, ProfitCenterID - ? P, SegmentID - ? S from EFI_VoucherDtl"
				+ " where SOID = ? order by AccountID, ProfitCenterID", B, B, B, voucher);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			text.append(lines.getLong(i, "A")).append('/').append(lines.getNumeric(i, "M").stripTrailingZeros().toPlainString()).append('/')
					.append(lines.getLong(i, "P")).append('/').append(lines.getLong(i, "S")).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void theCustomerLineIsSplitOnTheRevenuesProfitCentersAndTakesTheConstantsSegment() throws Throwable {
		Long voucher = save(PC2);
		// account/money/profit center/segment, relative to B: the receivable 600 on PC1 and 400 on PC2
		assertEquals("10/600/91/82 10/400/92/82 11/-600/91/82 11/-400/92/82", splitLines(voucher));
		// a revenue line without its balancing field is refused
		try {
			// Profit center 0 on the third line leaves ProfitCenterID empty, and that
			// characteristic is marked IsRequired 1.
			save(0L);
			// Reached only if save did not throw; AssertionError is no Exception, so the catch
			// below does not take it.
			throw new AssertionError("saved");
		} catch (Exception expected) {
			// The message names line item 3, the revenue line without a profit center.
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("未填写行项目 3 中平衡字段"));
		}
	}

	@Test
	public void theSupportToolListsOnlySplitLinesThatDifferFromTheirEntry() throws Throwable {
		Long voucher = save(PC2);
		// Findings are matched on the voucher OID as text in Result2; Result3 is the value read
		// back.
		String findings = "select d.Result3 from ESU_ToolResult h join ESU_ToolResultDtl d on d.POID = h.OID where h.ToolClass = ? and d.Result2 = ?";
		new FI_VoucherToGLVch(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		// Right after saving, the split lines match their entries, so the tool lists nothing for
		// this voucher.
		assertEquals(0, TestHost.query(findings, TOOL, voucher.toString()).size());
		// Cuts the receivable's PC1 line from 600 to 500, so that line no longer matches its
		// entry.
		TestHost.sql("update EFI_VoucherDtl set Money = 500 where SOID = ? and AccountID = ? and ProfitCenterID = ?", voucher, RECEIVABLE, PC1);
		new FI_VoucherToGLVch(MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm")).check();
		DataTable listed = TestHost.query(findings, TOOL, voucher.toString());
		// Only the changed voucher line is listed, once.
		assertEquals(1, listed.size());
		assertEquals("1", listed.getString(0, 0));
	}
}
