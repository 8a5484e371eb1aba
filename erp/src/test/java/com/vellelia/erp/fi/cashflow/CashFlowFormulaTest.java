/*
 * Seeds one company that generates cash flow by cash account, two accounts, two cash items, an
 * annex rule and one balanced voucher, then checks what the cash flow formulas write into
 * EFI_CashFlowDetailData and EFI_CashFlowSumData. setUp calls tearDown first and inserts fixed
 * OIDs offset from one base. The first test runs genCashFlow twice and expects the second run to
 * replace the first run's rows. The second test saves an adjustment document built in memory and
 * expects only its sub-lines to be stored.
 */
package com.vellelia.erp.fi.cashflow;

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
 * The cash flow of a period (CashFlowFormula.genCashFlow): a payment of 300 from the bank with its cash flow item, in a
 * company that generates the cash flow by cash account, and an annex rule on the bank account against the payable,
 * write their detail rows and the sums per item.
 */
public class CashFlowFormulaTest {
	/**
	 * Every seeded OID is B plus an offset below 1000, including the voucher rows VOUCHER + 1 and
	 * VOUCHER + 2 and the annex rule at B + 8, so the range delete in tearDown reaches all of
	 * them.
	 */
	private static final long B = 8_743_000_000L, COMPANY = B + 1, LEDGER = B + 2, TYPE = B + 3, PAYABLE = B + 4, BANK = B + 5, PAID = B + 6, ANNEX = B + 7,
			VOUCHER = B + 10;

	@Before
	public void setUp() throws Throwable {
		// Clears rows left by a run that stopped early, so the fixed OIDs below do not collide.
		tearDown();
		// IsGenCashFlowByCashAccount = 1 is the company setting that the class comment names.
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, IsGenCashFlowByCashAccount) values (?, ?, 'TCF', 'TCF cash flow', 1)", COMPANY, COMPANY);
		TestHost.sql("insert into BK_VoucherType (OID, SOID, Code, Name) values (?, ?, 'TCFSA', 'TCF')", TYPE, TYPE);
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name, TLeft, TRight, NodeLevel) values (?, ?, 'TCF2202', 'TCF2202', 'payable', 1, 2, 1),"
				+ " (?, ?, 'TCF1002', 'TCF1002', 'bank', 3, 4, 1)", PAYABLE, PAYABLE, BANK, BANK);
		// Each account gets a company detail row for COMPANY, with its own OID as OID, SOID and
		// POID.
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID) values (?, ?, ?, ?), (?, ?, ?, ?)", PAYABLE, PAYABLE, PAYABLE, COMPANY, BANK, BANK,
				BANK, COMPANY);
		// The sums asserted later carry these FlowSigns: PAID has -1 and sums to -300, ANNEX has 1
		// and sums to +300.
		TestHost.sql("insert into EFI_CashItem (OID, SOID, Code, Name, ItemType, FlowSign) values (?, ?, 'TCF01', 'goods paid', 2, -1), (?, ?, 'TCF61', 'annex', 6, 1)",
				PAID, PAID, ANNEX, ANNEX);
		// The annex rule pairs the BANK account with PAYABLE as the opposite account for COMPANY
		// and points to ANNEX, so the same 300 is also counted under the annex item.
		TestHost.sql("insert into EFI_AnnCashItemAndAccount (OID, SOID, CompanyCodeID, AccountID, OppositeAccountID, Direction, AccountSelection, StatisticType, CashItemID)"
				+ " values (?, ?, ?, ?, ?, -1, 2, 1, ?)", B + 8, B + 8, COMPANY, BANK, PAYABLE, ANNEX);
		// FiscalYearPeriod 2025009 is both the start and the end of the range that the test passes
		// to genCashFlow.
		TestHost.sql("insert into EFI_VoucherHead (OID, SOID, CompanyCodeID, LedgerID, VoucherTypeID, DocumentNumber, FiscalYearPeriod, Status) values (?, ?, ?, ?, ?,"
				+ " 'TCF-1', 2025009, 3)", VOUCHER, VOUCHER, COMPANY, LEDGER, TYPE);
		// The voucher balances at 300: the PAYABLE row has Direction 1 and no cash item (0), and
		// the BANK row has Direction -1 and carries PAID.
		TestHost.sql("insert into EFI_VoucherDtl (OID, SOID, Sequence, AccountID, Direction, FirstLocalCurrencyMoney, CashFlowItemID) values (?, ?, 1, ?, 1, 300, 0),"
				+ " (?, ?, 2, ?, -1, 300, ?)", VOUCHER + 1, VOUCHER, PAYABLE, VOUCHER + 2, VOUCHER, BANK, PAID);
	}

	@After
	public void tearDown() throws Throwable {
		// Rolls back the shared context's open work first, so a test that failed inside a call
		// leaves nothing uncommitted behind the deletes.
		TestHost.context().rollback();
		// Generated cash flow rows get OIDs outside the seeded range, so they are removed by
		// company instead.
		TestHost.sql("delete from EFI_CashFlowDetailData where CompanyCodeID = ?", COMPANY);
		TestHost.sql("delete from EFI_CashFlowSumData where CompanyCodeID = ?", COMPANY);
		for (String table : new String[] { "BK_CompanyCode", "BK_VoucherType", "BK_Account", "EFI_Account_CpyCodeDtl", "EFI_CashItem",
				"EFI_AnnCashItemAndAccount", "EFI_VoucherHead", "EFI_VoucherDtl" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void aPaymentsCashFlowIsWrittenWithItsSums() throws Throwable {
		// Two runs, each committed; if the second run only added rows, the count below would be 4
		// instead of 2.
		for (int run = 0; run < 2; run++) {
			TestHost.call("com.vellelia.erp.fi.cashflow.CashFlowFormula.genCashFlow", COMPANY, LEDGER, 2025009, 2025009, 1, 0);
			TestHost.context().commit();
		}
		// a second run replaces the first one's rows
		assertEquals(2, TestHost.query("select count(*) N from EFI_CashFlowDetailData where CompanyCodeID = ?", COMPANY).getInt(0, "N").intValue());
		// Ordering by CashItemID puts PAID (B + 6) before ANNEX (B + 7), which the index-based
		// asserts below rely on.
		DataTable sums = TestHost.query("select CashItemID, SumMoney from EFI_CashFlowSumData where CompanyCodeID = ? and LedgerID = ? and PeriodID = 2025009"
				+ " order by CashItemID", COMPANY, LEDGER);
		assertEquals(2, sums.size());
		assertEquals(PAID, sums.getLong(0, "CashItemID").longValue());
		assertEquals(-300, sums.getNumeric(0, "SumMoney").intValue());
		assertEquals(ANNEX, sums.getLong(1, "CashItemID").longValue());
		assertEquals(300, sums.getNumeric(1, "SumMoney").intValue());
	}

	@Test
	public void anAdjustedLineIsStoredAsItsSubLinesOnly() throws Throwable {
		// A fresh FI_CashFlowAdjust document; its tables are filled by hand instead of being
		// loaded.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_CashFlowAdjust");
		RichDocument adjust = context.getRichDocument();
		DataTable line = adjust.getDataTable("EFI_CashFlowAdjustDetail"), subLines = adjust.getDataTable("EFI_CashFlowAdjustSubDetail");
		adjust.appendDetail("EFI_CashFlowAdjustDetail");
		// Points the adjusted line at the BANK voucher row (VOUCHER + 2), with the row's full 300.
		line.setObject(0, "VoucherDtlID", VOUCHER + 2);
		line.setObject(0, "SumCashItemMoney", new BigDecimal(300));
		for (int i = 0; i < 2; i++) {
			adjust.appendDetail("EFI_CashFlowAdjustSubDetail");
			// Each sub-line's POID is the OID that appendDetail gave the line, which ties both
			// sub-lines to it.
			subLines.setObject(i, "POID", line.getLong(0, "OID"));
			subLines.setObject(i, "CashItemID", i == 0 ? PAID : ANNEX);
			subLines.setObject(i, "CashItemType", 6);
			subLines.setObject(i, "CashItem_Money", new BigDecimal(100 + 100 * i));
		}
		// Counts rows with company 0 and money 0 across the whole table, so the check holds even
		// if other data already has such rows.
		String zeroRows = "select count(*) from EFI_CashFlowDetailData where CompanyCodeID = 0 and Money = 0";
		int before = TestHost.query(zeroRows).getInt(0, 0);
		// The arguments are the voucher's document number, the ledger, the company, 0 and the
		// period.
		TestHost.call(context, "com.vellelia.erp.fi.cashflow.CashFlowFormula.saveCashFlowData", "TCF-1", LEDGER, COMPANY, 0, 2025009);
		// group_concat ordered by Money must give exactly the two sub-lines, "PAID 100,ANNEX 200",
		// with no 300 row for the adjusted line itself.
		assertEquals(PAID + " 100," + ANNEX + " 200", TestHost.query("select group_concat(concat(CashItemID, ' ', cast(Money as signed)) order by Money)"
				+ " from EFI_CashFlowDetailData where CompanyCodeID = ?", COMPANY).getString(0, 0));
		assertEquals(before, TestHost.query(zeroRows).getInt(0, 0).intValue()); // no all-zero row of the new document
	}
}
