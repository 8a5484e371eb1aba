package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The rent-free periods of a lease contract, checked in the order of their start dates: none may begin before the one before it ends, nor on its last day. */
public class LeaseContractFormulaTest {
	private static final long B = 9_309_300_000L, APART = B + 100, OVERLAP = B + 200, SHARED_DAY = B + 300;
	private static final String CHECK = "com.vellelia.erp.fi.am.LeaseContractFormula.checkRentFreePeriod";

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EAM_LeaseContract where OID between ? and ?", B, B + 999);
		TestHost.sql("delete from EAM_LeaConRentFreeDtl where OID between ? and ?", B, B + 999);
	}

	@Test
	public void periodsStoredLaterFirstAreCheckedInDateOrder() throws Throwable {
		contract(APART, 20250701, 20250930, 20250101, 20250331);
		contract(OVERLAP, 20250601, 20250831, 20250101, 20250630);
		assertNull(TestHost.host().call("AM_LeaseContract", APART, CHECK, new Object[0]));
		assertRefused(OVERLAP, "the periods overlap");
	}

	/** both ends of a rent-free period are rent-free days, so the next period may not start on the last one */
	@Test
	public void aPeriodStartingOnTheLastDayOfThePreviousOneOverlapsIt() throws Throwable {
		contract(SHARED_DAY, 20250101, 20250331, 20250331, 20250630);
		assertRefused(SHARED_DAY, "the periods share 2025-03-31");
	}

	private static void assertRefused(long contract, String why) throws Throwable {
		try {
			TestHost.host().call("AM_LeaseContract", contract, CHECK, new Object[0]);
			fail(why);
		} catch (Exception expected) {
			assertEquals("LEASECONTRACTFORMULA001", expected.getMessage());
		}
	}

	/** a contract with two rent-free periods, stored in the order given */
	private static void contract(long oid, long start1, long end1, long start2, long end2) throws Throwable {
		TestHost.sql("insert into EAM_LeaseContract (OID, SOID, DocumentNumber) values (?, ?, 'T93')", oid, oid);
		TestHost.sql("insert into EAM_LeaConRentFreeDtl (OID, SOID, POID, RentFreePeriodStartDate, RentFreePeriodEndDate) values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
				oid + 1, oid, oid, start1, end1, oid + 2, oid, oid, start2, end2);
	}
}
