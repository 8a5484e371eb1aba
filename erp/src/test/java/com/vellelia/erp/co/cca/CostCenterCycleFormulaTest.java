/*
 * Builds a controlling area, a company, one fiscal period, a sender cost center with actual cost,
 * two receivers and an assessment cycle. It then runs the cycle for real through a new process
 * document and commits. The first test checks the posted voucher and its relation row for 2025/9,
 * then expects a second run of the same period to fail. The second test saves a settlement voucher
 * with NewCOVoucher and checks its relation to the cost order. Because the runs commit, tearDown
 * finds the posted vouchers through ECO_VoucherRelation and deletes them before it removes the
 * fixture's ID range.
 */
package com.vellelia.erp.co.cca;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.co.voucher.NewCOVoucher;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The real run of an assessment cycle (CostCenterCycleFormula.distributeAndAssessmentCalculate_Run, IsTestRun 0): the
 * sender's actual cost of the period goes to the receivers by the percentages of the receiver rules, posted as one CO
 * voucher under the assessment cost element, which the cycle's relation of the period names; a second real run of the
 * period is refused. A cost order settlement's voucher (NewCOVoucher.save) is related to its cost order likewise.
 */
public class CostCenterCycleFormulaTest {
	/**
	 * Every fixture ID is B plus an offset below 1000, the range that tearDown deletes; an offset
	 * past 999 would leave rows behind.
	 */
	private static final long B = 8_745_200_000L;
	private static final long CNY = B + 1, PERIODS = B + 2, COMPANY = B + 3, AREA = B + 4, EXPENSE = B + 11, ASSESSMENT = B + 12;
	private static final long SENDER = B + 21, RECEIVER1 = B + 22, RECEIVER2 = B + 23, VOUCHER = B + 30, CYCLE = B + 40, SEGMENT = B + 41, ORDER = B + 50;
	private static final String FORMULA = "com.vellelia.erp.co.cca.CostCenterCycleFormula.distributeAndAssessmentCalculate_Run";

	@Before
	public void setUp() throws Throwable {
		// Clears any rows left by an earlier run that stopped before its tearDown, so the inserts
		// do not collide.
		tearDown();
		// Only 2025/9 is defined for this period type (20250901 to 20250930); both the cycle run
		// and the settlement date fall in it.
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TCK4', 1, 0, 12, 0)",
				PERIODS, PERIODS);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, CurrencyID, PeriodTypeID) values (?, ?, 'TCC', 'TC company', ?, ?)", COMPANY, COMPANY, CNY, PERIODS);
		TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2025, 9,"
				+ " 2025009, 20250901, 20250930)", PERIODS + 1, PERIODS + 1, PERIODS);
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code, Name, CurrencyID, PeriodTypeID) values (?, ?, 'TCA', 'TC area', ?, ?)", AREA, AREA, CNY, PERIODS);
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, Name, ControllingAreaID) values (?, ?, 'TC6601', 'TC6601', 'expense', ?), (?, ?, 'TC9401',"
				+ " 'TC9401', 'assessment', ?)", EXPENSE, EXPENSE, AREA, ASSESSMENT, ASSESSMENT, AREA);
		for (long center : new long[] { SENDER, RECEIVER1, RECEIVER2 }) {
			// B ends in 00, so center % 100 gives the codes TCC21, TCC22 and TCC23.
			TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, ControllingAreaID, CompanyCodeID, CurrencyID) values (?, ?, ?, ?, 'TC', ?, ?, ?)", center, center,
					"TCC" + center % 100, "TCC" + center % 100, AREA, COMPANY, CNY);
		}
		// Inserted only when no rate type M exists; tearDown deletes it only if it was inserted
		// here with OID B + 5.
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) select ?, ?, 'M', 'M' from dual where not exists (select 1 from BK_ExchangeRateType where Code = 'M')",
				B + 5, B + 5);
		// the sender's actual cost of 2025/9: 1600 on the expense
		TestHost.sql("insert into ECO_VoucherHead (OID, SOID, HeadControllingAreaID, HeadFiscalYear, HeadFiscalPeriod) values (?, ?, ?, 2025, 9)", VOUCHER, VOUCHER, AREA);
		// The sender's actual 1600 on the expense element, version 0, 2025/9, which is the amount
		// the cycle distributes.
		TestHost.sql("insert into ECO_VoucherDtl (OID, SOID, POID, ItemControllingAreaID, ItemVersionID, ItemFiscalYear, ItemFiscalPeriod, RecordType, CostCenterID, CostElementID,"
				+ " Direction, ItemCOACCurrencyID, ItemCOACMoney) values (?, ?, ?, ?, 0, 2025, 9, 4, ?, ?, 1, ?, 1600)", VOUCHER + 1, VOUCHER, VOUCHER, AREA, SENDER, EXPENSE, CNY);
		// the cycle: the sender's expense to the receivers 60 % and 40 % under the assessment element
		TestHost.sql("insert into ECO_Cycle (OID, SOID, Code, Enable, ValidDateFrom, ValidDateTo) values (?, ?, 'TCA1', 1, 20250101, 20251231)", CYCLE, CYCLE);
		TestHost.sql("insert into ECO_CostCenterCycle (OID, SOID, IsCumulative, IsIterative, Type) values (?, ?, 0, 0, 'Assessment')", CYCLE, CYCLE);
		TestHost.sql("insert into ECO_CycleSeqment (OID, SOID, CycleID, CycleNo, Enable) values (?, ?, ?, 1, 1)", SEGMENT, SEGMENT, CYCLE);
		// The segment sends 100 percent of the sender's expense and posts it under ASSESSMENT; the
		// shares come from the receiver rules below.
		TestHost.sql("insert into ECO_CostCenterCycleSeqment (OID, SOID, Code, CycleID, SeqmentType, AssessCostElementID, SendRule, SendPercent, ReceiverRule, IsActVals,"
				+ " SendCostCenterIDFrom, SendCostElementIDFrom) values (?, ?, 'S1', ?, 'Assessment', ?, 1, 100, 3, 1, ?, ?)", SEGMENT, SEGMENT, CYCLE, ASSESSMENT, SENDER, EXPENSE);
		// 60 and 40 percent of 1600 give the 960 and 640 that the first test expects.
		TestHost.sql("insert into ECO_CycleSeqment_ReceiveRule (OID, SOID, POID, RecCostCenterID, Recportion) values (?, ?, ?, ?, 60), (?, ?, ?, ?, 40)", SEGMENT + 1, SEGMENT,
				SEGMENT, RECEIVER1, SEGMENT + 2, SEGMENT, SEGMENT, RECEIVER2);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolls back first, so uncommitted work from a failed call is gone before the deletes run.
		TestHost.context().rollback();
		// Vouchers posted by the formula or by NewCOVoucher get OIDs outside B's range, so they
		// are found through their relation by cycle or order and deleted before the relation rows.
		DataTable posted = TestHost.query("select COVoucherBillID from ECO_VoucherRelation where CycleID = ? or CostOrderID = ?", CYCLE, ORDER);
		for (int i = 0; i < posted.size(); i++) {
			TestHost.sql("delete from ECO_VoucherDtl where SOID = ?", posted.getLong(i, 0));
			TestHost.sql("delete from ECO_VoucherHead where OID = ?", posted.getLong(i, 0));
		}
		TestHost.sql("delete from ECO_VoucherRelation where CycleID = ? or CostOrderID = ?", CYCLE, ORDER);
		String[][] rows = { { "BK_PeriodType", "OID" }, { "BK_CompanyCode", "OID" }, { "EGS_PeriodTypeDetailList", "OID" }, { "BK_ControllingArea", "OID" }, { "ECO_CostElement", "OID" }, { "BK_CostCenter", "OID" },
				{ "BK_ExchangeRateType", "OID" }, { "ECO_VoucherHead", "OID" }, { "ECO_VoucherDtl", "SOID" }, { "ECO_Cycle", "OID" }, { "ECO_CostCenterCycle", "OID" },
				{ "ECO_CycleSeqment", "OID" }, { "ECO_CostCenterCycleSeqment", "OID" }, { "ECO_CycleSeqment_ReceiveRule", "SOID" } };
		for (String[] row : rows) {
			// One delete per table over B to B + 999; detail lines and receive rules are matched
			// on SOID, so every row under a fixture head goes too.
			TestHost.sql("delete from " + row[0] + " where " + row[1] + " between ? and ?", B, B + 999);
		}
	}

	private static void run() throws Throwable {
		// A fresh context carrying the process document; its head fields take the parameters, and
		// IsTestRun 0 makes it a real run.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_CostCenterDistributionOrAssessmentProcess");
		RichDocument process = context.getRichDocument();
		Object[][] fields = { { "ControllingAreaID", AREA }, { "CycleID", CYCLE }, { "VersionID", 0L }, { "FiscalYear", 2025 }, { "FiscalPeriod", 9 }, { "IsTestRun", 0 } };
		for (Object[] field : fields) {
			process.setHeadFieldValue((String) field[0], field[1]);
		}
		TestHost.call(context, FORMULA);
		// Committing keeps the posting beyond tearDown's rollback, so the second run sees it, and
		// tearDown has to delete it through the relation.
		TestHost.context().commit();
	}

	@Test
	public void theRealRunPostsTheAssessmentVoucherOnceAPeriod() throws Throwable {
		run();
		// Exactly one relation row for the cycle in 2025/9.
		DataTable relation = TestHost.query("select COVoucherBillID from ECO_VoucherRelation where CycleID = ? and FiscalYear = 2025 and FiscalPeriod = 9", CYCLE);
		assertEquals(1, relation.size());
		// Only the debit lines (Direction 1) of the RKIU voucher; ordering by cost center puts
		// RECEIVER1 before RECEIVER2 because their IDs ascend.
		DataTable lines = TestHost.query("select d.CostCenterID, d.CostElementID, d.Direction, d.ItemMoney from ECO_VoucherDtl d join ECO_VoucherHead h on h.OID = d.SOID"
				+ " where h.OID = ? and h.HeadBusinessType = 'RKIU' and d.Direction = 1 order by d.CostCenterID", relation.getLong(0, 0));
		assertEquals(2, lines.size());
		Object[][] expected = { { RECEIVER1, "960" }, { RECEIVER2, "640" } };
		for (int i = 0; i < 2; i++) {
			assertEquals(expected[i][0], lines.getLong(i, "CostCenterID"));
			assertEquals(ASSESSMENT, lines.getLong(i, "CostElementID").longValue());
			// compareTo ignores scale, so 960.00 matches 960.
			assertEquals(0, new BigDecimal((String) expected[i][1]).compareTo(lines.getNumeric(i, "ItemMoney")));
		}
		try {
			// A second real run in the same period must fail; the expected message names the cycle
			// code TCA1.
			run();
			throw new AssertionError("run twice");
		} catch (Exception e) {
			assertEquals("循环TCA1在选择的会计期中已执行过，要重复执行请先冲销", e.getMessage());
		}
	}

	@Test
	public void aCostOrderSettlementVoucherIsLinkedToTheCostOrderItIsMadeFor() throws Throwable {
		// as a cycle's voucher is made for its cycle: the settled cost order is the voucher's object, its 100 goes to a cost center
		NewCOVoucher settlement = new NewCOVoucher(TestHost.context());
		// ORDER is the voucher's object, 100 goes to RECEIVER1 under ASSESSMENT, and all dates are
		// 20250915.
		settlement.addVoucherDtl(AREA, 0L, COMPANY, 20250915L, 20250915L, "", ORDER, 0L, 4, B + 5, 20250915L, ASSESSMENT, RECEIVER1, 0L, 0L, 0L, 1, CNY,
				new BigDecimal(100), "", "", 0L, "KOAO");
		// save returns the new voucher's OID, which the query uses to find its relation.
		Long voucher = settlement.save("costOrderSettlement");
		TestHost.context().commit();
		DataTable relation = TestHost.query("select CostOrderID, FiscalPeriod from ECO_VoucherRelation where COVoucherBillID = ?", voucher);
		// The relation holds ORDER and period 9, the 2025 period that contains 20250915 according
		// to setUp's period row.
		assertEquals(ORDER + " 9", relation.getLong(0, 0) + " " + relation.getInt(0, 1));
	}
}
