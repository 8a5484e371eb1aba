/*
 * Sets up funds-management master data, budget balances and commitments directly in the database,
 * then runs the budget desk, purchase line and requisition formulas through TestHost and checks
 * their refusals or stored rows. Every test first calls areaWithAddressCheck, which creates the
 * area, the two fund centers, the commitment item and the 2026 structure distribution. Each test
 * then adds the rows its own case needs. Rows carry OIDs from 2161000000 to 2161000999, so that
 * cleanUp can remove them by range before and after every test. Rows that the formulas create are
 * found by the values they point to.
 */
package com.vellelia.erp.fm.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Funds management checks: a budget desk is saved only for a process its document type supports and for lines that have
 * a budget address in the structure distributed to the FM area; the availability control of a purchase line sets its
 * amount against the entered, supplemented and returned budget and the commitments, with the posting address and
 * tolerance checks of the area; a requisition's commitment voucher is stored with its object codes.
 */
public class FundsAvailabilityTest {
	/**
	 * All these IDs fall in the range that cleanUp deletes. DESK is spaced so that the desks DESK,
	 * DESK+10 and DESK+20 and their lines at +1 and +2 never collide with one another.
	 */
	static final long AREA = 2_161_000_001L, DOC_TYPE = 2_161_000_002L, STRUCTURE = 2_161_000_003L, ADDRESS = 2_161_000_004L,
			CENTER = 2_161_000_005L, OTHER_CENTER = 2_161_000_006L, ITEM = 2_161_000_007L, FUND = 2_161_000_008L, DESK = 2_161_000_010L;
	static final String[] TABLES = { "EFM_FinManagementArea", "EFM_DocumentType", "EFM_DocumentTypeDtl", "EFM_BStatusAllot",
			"EFM_BSDistribution", "EFM_BudgetStructure", "EFM_BudgetAddress", "EFM_BudgetAddressDtl", "EFM_FundCenter",
			"EFM_CommitmentItem", "EFM_BudgetDesk", "EFM_BudgetDeskDetail", "EFM_PostingAddress", "EFM_PostingAddressDtl",
			"EFM_BudgetBalance", "EFM_FundTotal", "EFM_EditParaFileTole", "EFM_EditParaFileDtl", "BK_PeriodType", "BK_CompanyCode",
			"EMM_PurchaseRequisitionHead", "EMM_PurchaseRequisitionDtl", "EMM_PR_AccountAssignDtl" };

	/**
	 * Runs both before and after each test. It rolls back first, so that work a failing call left
	 * open in the shared context does not carry into the next test's data.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 2161000000 and 2161000999");
		}
		// The formula gives these rows their own OIDs, so they are found by the requisition line,
		// company code and business area they were created for.
		TestHost.sql("delete from EFM_CommitVoucher where SrcBillID = 2161000071");
		TestHost.sql("delete from EFM_PurchaseObjCode where CompanyCode = 2161000072");
		TestHost.sql("delete from EFM_PurBussObjCode where BussScope = 2161000073");
	}

	/** area, a document type for entry and supplements, status with address check, structure and one address line */
	static void areaWithAddressCheck() throws Throwable {
		TestHost.sql("insert into EFM_FinManagementArea (OID, SOID, Code, Name) values (?, ?, 'FM61', 'Area')", AREA, AREA);
		// CENTER is the fund center that the budget address, the balances and the tolerance case
		// use. OTHER_CENTER is the one that lacks an address in the desk test and has the smaller
		// budget in the purchase test.
		TestHost.sql("insert into EFM_FundCenter (OID, SOID, Code, Name) values (?, ?, 'FC1', 'C1'), (?, ?, 'FC2', 'C2')", CENTER, CENTER,
				OTHER_CENTER, OTHER_CENTER);
		TestHost.sql("insert into EFM_CommitmentItem (OID, SOID, Code, Name) values (?, ?, 'CI1', 'Item')", ITEM, ITEM);
		// CheckBillingAddress 1 applies structure S1 to the area for fiscal year 2026, the year of
		// the desks and balances in the first two tests.
		TestHost.sql("insert into EFM_BSDistribution (OID, SOID, FMAreaID, FiscalYear, BudgetStructure, CheckBillingAddress) values"
				+ " (2161000020, 2161000020, ?, 2026, ?, 1)", AREA, STRUCTURE);
		TestHost.sql("insert into EFM_BudgetStructure (OID, SOID, Code, Name) values (?, ?, 'S1', 'Structure')", STRUCTURE, STRUCTURE);
	}

	@Test
	public void aBudgetDeskNeedsASupportedProcessAndABudgetAddressForEachLine() throws Throwable {
		areaWithAddressCheck();
		TestHost.sql("insert into EFM_DocumentType (OID, SOID, Code, Name) values (?, ?, 'BD', 'Budget')", DOC_TYPE, DOC_TYPE);
		// The document type lists only ENTR and SUPL, so a desk with process RETN is refused
		// before its lines are checked.
		TestHost.sql("insert into EFM_DocumentTypeDtl (OID, SOID, POID, ProcessCode) values (2161000030, ?, ?, 'ENTR'), (2161000031, ?, ?,"
				+ " 'SUPL')", DOC_TYPE, DOC_TYPE, DOC_TYPE, DOC_TYPE);
		// CheckBudgetAddress 1 for this area and year makes checkBeforeSave require a budget
		// address for each desk line.
		TestHost.sql("insert into EFM_BStatusAllot (OID, SOID, FMAreaID, FiscalYear, CheckBudgetAddress) values (2161000032, 2161000032, ?,"
				+ " 2026, 1)", AREA);
		// The single address has category 9F, the desk's BudgetCategories, and its one detail
		// pairs CENTER with ITEM. A line on any other center therefore has no address.
		TestHost.sql("insert into EFM_BudgetAddress (OID, SOID, FMAreaID, FiscalYear, BudgetCategory, BudgetStructure) values (?, ?, ?,"
				+ " 2026, '9F', ?)", ADDRESS, ADDRESS, AREA, STRUCTURE);
		TestHost.sql("insert into EFM_BudgetAddressDtl (OID, SOID, POID, FundCenterID, CommitItemID) values (2161000033, ?, ?, ?, ?)",
				ADDRESS, ADDRESS, CENTER, ITEM);
		String[][] cases = { { "ENTR", "" }, { "RETN", "凭证类型BD Budget不支持处理操作:RETN" }, { "SUPL", "凭证行第2行的预算地址在预算结构S1 Structure下不存在。" } };
		for (int i = 0; i < cases.length; i++) {
			long desk = DESK + i * 10;
			// Each case gets its own desk, so lines of one case never reach another.
			TestHost.sql("insert into EFM_BudgetDesk (OID, SOID, DocumentType, BudgetProcess, FMAreaID, FiscalYear, BudgetCategories, Period,"
					+ " Status) values (?, ?, ?, ?, ?, 2026, '9F', 0, 0)", desk, desk, DOC_TYPE, cases[i][0], AREA);
			TestHost.sql("insert into EFM_BudgetDeskDetail (OID, SOID, POID, Sequence, FundCenterID, CommitItemID, Amount) values (?, ?, ?,"
					+ " 1, ?, ?, 100)", desk + 1, desk, desk, CENTER, ITEM);
			if (i == 2) { // a second line whose fund center has no address
				TestHost.sql("insert into EFM_BudgetDeskDetail (OID, SOID, POID, Sequence, FundCenterID, CommitItemID, Amount) values (?, ?,"
						+ " ?, 2, ?, ?, 50)", desk + 2, desk, desk, OTHER_CENTER, ITEM);
			}
			RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "FM_BudgetDesk");
			// The check works on the desk loaded as an FM_BudgetDesk document from the rows just
			// inserted, not on the raw tables.
			context.setDocument(MidContextTool.loadObjectByID(context, "FM_BudgetDesk", desk));
			try {
				TestHost.call(context, "com.vellelia.erp.fm.function.BudgetDeskFormula.checkBeforeSave");
				// This is reached only when the check returns, so it holds only for the case whose
				// expected message is empty. The AssertionError is not an Exception, so the catch
				// below does not swallow it.
				assertEquals(cases[i][0], "", cases[i][1]);
			} catch (Exception e) {
				assertEquals(cases[i][0], cases[i][1], e.getMessage());
			}
		}
	}

	@Test
	public void aPurchaseLineMustFitTheBudgetLeftAndTheAreasTolerance() throws Throwable {
		areaWithAddressCheck();
		// Ledger 9A covers both centers with ITEM, and the FundTotal rows below are booked on that
		// same ledger.
		TestHost.sql("insert into EFM_PostingAddress (OID, SOID, FMAreaID, FiscalYear, PostingLedger) values (2161000040, 2161000040, ?,"
				+ " 2026, '9A')", AREA);
		TestHost.sql("insert into EFM_PostingAddressDtl (OID, SOID, POID, FundCenterID, CommitItemID) values (2161000041, 2161000040,"
				+ " 2161000040, ?, ?), (2161000042, 2161000040, 2161000040, ?, ?)", CENTER, ITEM, OTHER_CENTER, ITEM);
		// Balances per process for CENTER are 1000 entered, 200 supplemented and 100 returned,
		// which gives 1000 + 200 - 100 = 1100. OTHER_CENTER has only 300 entered.
		String balance = "insert into EFM_BudgetBalance (OID, SOID, BudgetCategories, BudgetProcess, FiscalYear, FundID, FundCenterID,"
				+ " CommitItemID, FunctionArea, TSLAmount) values (?, ?, '9F', ?, 2026, ?, ?, ?, 0, ?)";
		TestHost.sql(balance, 2161000050L, 2161000050L, "ENTR", FUND, CENTER, ITEM, 1000);
		TestHost.sql(balance, 2161000051L, 2161000051L, "SUPL", FUND, CENTER, ITEM, 200);
		TestHost.sql(balance, 2161000052L, 2161000052L, "RETN", FUND, CENTER, ITEM, 100);
		TestHost.sql(balance, 2161000053L, 2161000053L, "ENTR", FUND, OTHER_CENTER, ITEM, 300);
		// Commitments are negative amounts of amount type 0100 on ledger 9A. Value type 51 counts,
		// so CENTER has 300 used and OTHER_CENTER 250.
		String total = "insert into EFM_FundTotal (OID, SOID, Ledger, ValType, AmountType, FiscalYear, FundID, FundCenterID, CommitItemID,"
				+ " FunctionScope, TSLAmount) values (?, ?, '9A', ?, '0100', 2026, ?, ?, ?, 0, ?)";
		TestHost.sql(total, 2161000054L, 2161000054L, "51", FUND, CENTER, ITEM, -300);
		TestHost.sql(total, 2161000055L, 2161000055L, "54", FUND, CENTER, ITEM, -5000); // value type 54 does not count
		TestHost.sql(total, 2161000056L, 2161000056L, "51", FUND, OTHER_CENTER, ITEM, -250);
		// The arguments are line sequence, account-assignment sequence, area, year, fund, center,
		// item, 0L and the amount. The first two appear as the row numbers in the refusal
		// messages.
		String check = "com.vellelia.erp.fm.function.FMPurchaseFormula.checkBudgetBalance";
		// 1100 left against 300 used and 100 more: 36 %
		TestHost.call(check, 1, 1, AREA, 2026, FUND, CENTER, ITEM, 0L, new BigDecimal(100));
		// For OTHER_CENTER, 250 used plus 100 is 350 against a budget of 300, so the line exceeds
		// it by 50.00. Without a tolerance row, the CENTER call above passes.
		assertRefused("明细行2的科目分配明细行1的总预算占用超出了50.00", check, 2, 1, AREA, 2026, FUND, OTHER_CENTER, ITEM, 0L, new BigDecimal(100));
		// An active FM tolerance with usage 30 and message type E: the same CENTER line, at 400 /
		// 1100 = 36.36 %, is now over 30 and is refused with 36.00%.
		TestHost.sql("insert into EFM_EditParaFileTole (OID, SOID, AppComponent) values (2161000060, 2161000060, 'FM')");
		TestHost.sql("insert into EFM_EditParaFileDtl (OID, SOID, POID, IsActive, `Usage`, MessageType) values (2161000061, 2161000060,"
				+ " 2161000060, 1, 30, 'E')");
		assertRefused("容差参数设置，明细行1的科目分配明细行1的总预算占用超出了36.00%", check, 1, 1, AREA, 2026, FUND, CENTER, ITEM, 0L,
				new BigDecimal(100));
	}

	@Test
	public void aRequisitionsCommitmentAndItsObjectCodesAreEachTheOnlyRowOfTheirDocument() throws Throwable {
		areaWithAddressCheck();
		// The period type has 12 periods and is calendar dependent. The company code below needs
		// it and also ties itself to the area.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount) values (2161000074, 2161000074,"
				+ " 'TFM', 1, 0, 12)");
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, PeriodTypeID, AADerivation, FMAreaID) values (2161000072, 2161000072, 'TFM',"
				+ " 2161000074, 1, ?)", AREA);
		// The balance is for 2052, the year of the requisition's DocumentDate 20520315, not for
		// the 2026 year used by the other rows.
		TestHost.sql("insert into EFM_BudgetBalance (OID, SOID, BudgetCategories, BudgetProcess, FiscalYear, FundID, FundCenterID, CommitItemID,"
				+ " FunctionArea, TSLAmount) values (2161000075, 2161000075, '9F', 'ENTR', 2052, ?, ?, ?, 0, 1000)", FUND, CENTER, ITEM);
		TestHost.sql("insert into EMM_PurchaseRequisitionHead (OID, SOID, DocumentDate) values (2161000070, 2161000070, 20520315)");
		// A valuation price of 10 on this line, times the quantity of 4 on its account assignment,
		// gives the 40 that the voucher stores as FMACAmount -40.
		TestHost.sql("insert into EMM_PurchaseRequisitionDtl (OID, SOID, POID, CompanyCodeID, ValuationPrice, Sequence) values (2161000071,"
				+ " 2161000070, 2161000070, 2161000072, 10, 1)");
		TestHost.sql("insert into EMM_PR_AccountAssignDtl (OID, SOID, POID, BusinessQuantity, FundID, FundCenterID, CommitItemID, FunctionScopeID,"
				+ " BusinessAreaID, Sequence) values (2161000076, 2161000070, 2161000071, 4, ?, ?, ?, 0, 2161000073, 1)", FUND, CENTER, ITEM);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MM_PurchaseRequisition");
		context.setDocument(MidContextTool.loadObjectByID(context, "MM_PurchaseRequisition", 2161000070L));
		TestHost.call(context, "com.vellelia.erp.fm.function.FMPurchaseFormula.genPRCommitVoucher");
		// Counts the rows that share an SOID with the row whose column equals the parameter. A
		// count of 1 means the found row is the only row of its document.
		String rows = "(select count(*) from %1$s d where d.SOID in (select SOID from %1$s where %2$s = ?))";
		// The parameters fill the three counts in turn, then the outer where clause. One voucher
		// is expected, with -40 and a single row in each document.
		assertEquals("-40 1 1 1", TestHost.query("select concat(cast(FMACAmount as signed), ' ', " + String.format(rows, "EFM_CommitVoucher", "SrcBillID")
				+ ", ' ', " + String.format(rows, "EFM_PurchaseObjCode", "CompanyCode") + ", ' ', " + String.format(rows, "EFM_PurBussObjCode", "BussScope")
				+ ") from EFM_CommitVoucher where SrcBillID = ?", 2161000071L, 2161000072L, 2161000073L, 2161000071L).getString(0, 0));
	}

	static void assertRefused(String message, String function, Object... args) throws Throwable {
		// fail throws an AssertionError, which the catch does not take. A call that returns
		// therefore fails the test, and a refusal must match the message exactly.
		try {
			TestHost.call(function, args);
			fail(message);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}
}
