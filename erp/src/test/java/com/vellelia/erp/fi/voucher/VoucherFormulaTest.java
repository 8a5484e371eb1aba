/*
 * Checks three rules, each called through the test host with fixed ids: VoucherFormula's head
 * period check, its posting key choice, and FieldStatusFormula's field status. setUp runs tearDown
 * first, then builds one company with a period type of periods 4, 5, 6, 12 and the special 13,
 * plus a posting period variant. tearDown also deletes the field status rows that only the third
 * test inserts.
 */
package com.vellelia.erp.fi.voucher;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The FI voucher's rules (VoucherFormula): the posting period of the head must exist, be open for the company's posting
 * period type and match the posting date (a special period takes a date of the last period); the posting key follows
 * the account type, the direction and whether the line is special G/L or a reversal. A line field's status comes from
 * the field status group of the account in the company (FieldStatusFormula).
 */
public class VoucherFormulaTest {
	/**
	 * Fixed ids, not a range. The field status test adds rows at COMPANY + 21 to + 24, which
	 * tearDown removes by the same offsets.
	 */
	private static final long COMPANY = 8_604_000_001L, PERIODS = 8_604_000_002L, POSTING = 8_604_000_003L;
	private static final String FORMULA = "com.vellelia.erp.fi.voucher.VoucherFormula.";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID, PostPeriodTypeID) values (?, ?, 'TI01', 'TI company', ?, ?)",
				COMPANY, COMPANY, PERIODS, POSTING);
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TIK4', 1, 0, 12, 2)",
				PERIODS, PERIODS);
		// Period 7 is left out on purpose, so that it does not exist.
		for (int period : new int[] { 4, 5, 6, 12, 13 }) {
			// Period n starts on day 01 of month n and ends 27 later, so 5 runs from 20240501 to
			// 20240528 and 4 from 20240401 to 20240428. The special period 13 starts at 20241231.
			long start = period > 12 ? 20241231L : 20240001L + period * 100;
			TestHost.sql("insert into EGS_PeriodTypeDetailList (OID, SOID, PeriodTypeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, StartDate, EndDate) values (?, ?, ?, 2024, ?, ?, ?, ?)",
					PERIODS + period, PERIODS + period, PERIODS, period, 2024000 + period, start, start + 27);
		}
		TestHost.sql("insert into EFI_PostPeriodType (OID, SOID, Code) values (?, ?, 'TIPP')", POSTING, POSTING);
		// all accounts: periods 1 to 5 open, and the special period 13
		TestHost.sql("insert into EFI_OpenClosePostPeriod (OID, SOID, POID, PostPeriodTypeID, AccountType, StartFiscalYear, StartFiscalPeriod, EndFiscalYear, EndFiscalPeriod,"
				+ " StartSpecialFiscalYear, StartSpecialFiscalPeriod, EndSpecialFiscalYear, EndSpecialFiscalPeriod) values (?, ?, ?, ?, '+', 2024, 1, 2024, 5, 2024, 13, 2024, 13)",
				POSTING + 1, POSTING, POSTING, POSTING);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EFI_FieldStatus where SOID = ?", COMPANY + 22);
		TestHost.sql("delete from EFI_FieldStatusGroup where OID = ?", COMPANY + 22);
		TestHost.sql("delete from EFI_Account_CpyCodeDtl where OID = ?", COMPANY + 21);
		TestHost.sql("delete from EFI_OpenClosePostPeriod where SOID = ?", POSTING);
		TestHost.sql("delete from EFI_PostPeriodType where OID = ?", POSTING);
		TestHost.sql("delete from EGS_PeriodTypeDetailList where PeriodTypeID = ?", PERIODS);
		TestHost.sql("delete from BK_PeriodType where OID = ?", PERIODS);
		TestHost.sql("delete from BK_CompanyCode where OID = ?", COMPANY);
	}

	private static Object checkHeadPeriod(long date, int year, int period) throws Throwable {
		return TestHost.call(FORMULA + "checkHeadPeriod", COMPANY, date, year, period);
	}

	@Test
	public void theHeadPeriodMustBeOpenAndMatchThePostingDate() throws Throwable {
		// 20240515 lies in the open period 5, so the check returns an empty message.
		assertEquals("", checkHeadPeriod(20240515L, 2024, 5));
		assertEquals("a special period takes a date of the last period", "", checkHeadPeriod(20241231L, 2024, 13));
		// Period 6 exists but lies past the open range 1 to 5.
		assertEquals("会计期间2024 6没有打开。", checkHeadPeriod(20240615L, 2024, 6));
		// Period 4 is open, but 20240515 falls outside 20240401 to 20240428.
		assertEquals("过账日期与输入的过账期间 2024 4 不匹配，不能过账", checkHeadPeriod(20240515L, 2024, 4));
		// There is no row for period 7.
		assertEquals("会计期期间2024 7不存在", checkHeadPeriod(20240715L, 2024, 7));
		// A date of 0 counts as empty.
		assertEquals("过账日期不能为空", checkHeadPeriod(0L, 2024, 5));
	}

	@Test
	public void thePostingKeyFollowsTheAccountTypeAndDirection() throws Throwable {
		String[][] cases = { { "S", "false", "false", "1", "40" }, { "S", "false", "false", "-1", "50" }, { "D", "false", "false", "1", "01" },
				{ "D", "true", "false", "-1", "15" }, { "D", "true", "true", "1", "09" }, { "K", "false", "false", "-1", "31" },
				{ "K", "false", "true", "-1", "39" }, { "A", "false", "false", "1", "70" } };
		for (String[] c : cases) {
			// Columns are account type, two flags, direction and the expected key. The joined case
			// in the message names a failing row.
			assertEquals(String.join(",", c), c[4], TestHost.call(FORMULA + "getPostingKeyCode", c[0], Boolean.valueOf(c[1]), Boolean.valueOf(c[2]),
					Integer.valueOf(c[3])));
		}
		// An account type with no rule gives null.
		assertEquals(null, TestHost.call(FORMULA + "getPostingKeyCode", "M", false, false, 1));
	}

	@Test
	public void aFieldTakesItsStatusFromItsRowOfTheAccountsFieldStatusGroup() throws Throwable {
		// The company gets a field status variant. Its company row COMPANY + 21 then links the
		// account COMPANY + 20 to the group COMPANY + 22.
		TestHost.sql("update BK_CompanyCode set FieldStatusVariantID = 1 where OID = ?", COMPANY);
		TestHost.sql("insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, FieldStatusGroupID) values (?, ?, ?, ?, ?)", COMPANY + 21,
				COMPANY + 20, COMPANY + 20, COMPANY, COMPANY + 22);
		TestHost.sql("insert into EFI_FieldStatusGroup (OID, SOID, Enable) values (?, ?, 1)", COMPANY + 22, COMPANY + 22);
		TestHost.sql("insert into EFI_FieldStatus (OID, SOID, POID, FieldKey, FieldStatus) values (?, ?, ?, 'CostCenterID', 1), (?, ?, ?, 'ProfitCenterID', 2)",
				COMPANY + 23, COMPANY + 22, COMPANY + 22, COMPANY + 24, COMPANY + 22, COMPANY + 22);
		String formula = "com.vellelia.erp.fi.voucher.FieldStatusFormula.checkFieldStatus";
		// ProfitCenterID has a row in the group with status 2.
		assertEquals(2, TestHost.call(formula, COMPANY, COMPANY + 20, "ProfitCenterID"));
		assertEquals("a field without a row is not controlled", 0, TestHost.call(formula, COMPANY, COMPANY + 20, "OrderID"));
	}
}
