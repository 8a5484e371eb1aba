/*
 * Sets up a company code with a calendar-year period type, one material period, two consignment
 * settlement heads with their lines, and a material document with two consignment lines, the
 * second already settled. It then checks three settlement formulas called by name: the fiscal year
 * lookup, the line check and the reversal refusal. The same ID-range delete runs at the start and
 * end of each test, so rows left by an aborted run are cleared before the inserts.
 */
package com.vellelia.erp.mm.SettleK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * Consignment settlement: the fiscal year of a settlement (its company code's year of the posting date), its lines
 * whose material document lines were settled already, and a reversal of a settlement that made no voucher yet or
 * outside the material period.
 */
public class ConsignmentSettlementTest {
	/**
	 * Every ID lies in the 7719004000 to 7719004999 block that cleanUp deletes; lines take their
	 * head's ID plus a number, e.g. SETTLED + 1 and SETTLED + 2.
	 */
	private static final long COMPANY = 7_719_004_001L, CALENDAR_YEAR = 7_719_004_002L, PERIOD = 7_719_004_003L;
	private static final long SETTLED = 7_719_004_100L, OPEN = 7_719_004_200L, MSEG = 7_719_004_300L;
	private static final String[] TABLES = { "BK_CompanyCode", "BK_PeriodType", "EMM_MaterialPeriod", "EMM_Settle_KHead",
			"EMM_Settle_KDetail", "EMM_MaterialDocumentHead", "EMM_MaterialDocument" };
	/**
	 * Prefix of the settlement formula methods, which TestHost calls by full name with the method
	 * name appended.
	 */
	private static final String SETTLE = "com.vellelia.erp.mm.SettleK.MMSettleK.";

	@Before
	public void setUp() throws Throwable {
		// Clears leftovers of an earlier run that stopped before its @After, so the inserts below
		// do not meet duplicate keys.
		cleanUp();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, Name, IsCalendarDependent, IsYearDependent, PeriodCount)"
				+ " values (?, ?, 'TG-K4', '自然年', 1, 0, 12)", CALENDAR_YEAR, CALENDAR_YEAR);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TG-1000', '上海公司', ?)", COMPANY,
				COMPANY, CALENDAR_YEAR);
		TestHost.sql("insert into EMM_MaterialPeriod (OID, SOID, CompanyCodeID, FiscalYear, FiscalPeriod, FiscalYearPeriod, AllowPostingToPrevious)"
				+ " values (?, ?, ?, 2024, 3, 2024003, 0)", PERIOD, PERIOD, COMPANY);
		// Both heads share company and posting date; only IsGenVender differs, 1 for SETTLED and 0
		// for OPEN.
		String head = "insert into EMM_Settle_KHead (OID, SOID, POID, DocumentNumber, HeadCompanyCodeID, PostingDate, IsGenVender, SrcSettleKID)"
				+ " values (?, ?, 0, ?, ?, 20240315, ?, 0)";
		TestHost.sql(head, SETTLED, SETTLED, "TG-SK1", COMPANY, 1);
		TestHost.sql(head, OPEN, OPEN, "TG-SK2", COMPANY, 0);
		TestHost.sql("insert into EMM_MaterialDocumentHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-K')", MSEG, MSEG);
		// Line MSEG + 1 is not yet settled (IsSettleK 0), line MSEG + 2 is settled already
		// (IsSettleK 1).
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, POID, Sequence, SpecialIdentity, IsSettleK) values (?, ?, ?, 1, 'K', 0),"
				+ " (?, ?, ?, 2, 'K', 1)", MSEG + 1, MSEG, MSEG, MSEG + 2, MSEG, MSEG);
		// SETTLED's second line points at the settled material line, so its check fails naming row
		// 2; OPEN's only line points at the unsettled one.
		String line = "insert into EMM_Settle_KDetail (OID, SOID, POID, Sequence, MSEGDtlOID, IsSettleK) values (?, ?, ?, ?, ?, 0)";
		TestHost.sql(line, SETTLED + 1, SETTLED, SETTLED, 1, MSEG + 1);
		TestHost.sql(line, SETTLED + 2, SETTLED, SETTLED, 2, MSEG + 2);
		TestHost.sql(line, OPEN + 1, OPEN, OPEN, 1, MSEG + 1);
	}

	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7719004000 and 7719004999");
		}
	}

	@Test
	public void settlementsYearLinesSettledAlreadyAndReversalsRefused() throws Throwable {
		assertEquals(2024, TestHost.call(SETTLE + "getFiscalYearByNo", SETTLED));
		try {
			// OPEN + 99 is no settlement head, so the lookup fails with the form's not-found
			// message naming that key.
			TestHost.call(SETTLE + "getFiscalYearByNo", OPEN + 99);
			fail("no such settlement");
		} catch (Exception expected) {
			assertEquals("表单 寄售结算(MM_Settle_K) 取不到主键值为 7719004299的数据,请检查相关设置!", expected.getMessage());
		}

		// Passes, because OPEN's one line refers to an unsettled material document line.
		TestHost.host().call("MM_Settle_K", OPEN, SETTLE + "CheckSettleKDetail", new Object[0]);
		try {
			TestHost.host().call("MM_Settle_K", SETTLED, SETTLE + "CheckSettleKDetail", new Object[0]);
			fail("the second line's material document line is settled");
		} catch (Exception expected) {
			assertEquals("第2行明细已结算!", expected.getMessage());
		}

		// Head values of the reversal form: the settlement to reverse and a posting date; the
		// finally block clears them so later calls see none.
		TestHost.host().heads.put("SettleKID", OPEN);
		TestHost.host().heads.put("PostingDate", 20240320L);
		try {
			TestHost.host().call("MM_ReverseSettle_K", null, SETTLE + "reverseSettleK", new Object[0]);
			fail("a settlement without voucher");
		} catch (Exception expected) {
			// OPEN has IsGenVender 0, which is the case the reversal refuses.
			assertEquals("未生成凭证的寄售结算单不可冲销", expected.getMessage());
		} finally {
			TestHost.host().heads.clear();
		}
	}
}
