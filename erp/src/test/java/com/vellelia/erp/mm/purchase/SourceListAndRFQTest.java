/*
 * Tests source list and request-for-quotation checks against rows written straight into the
 * tables, calling each check by its fully qualified name through the test host. Each test inserts
 * its own rows, calls the check and compares the result or the exception message. A plant entered
 * twice in the plant source list must be reported, and two lines of one vendor and organisation
 * whose periods overlap must be rejected. A vendor must count as asked only for its own collective
 * number.
 */
package com.vellelia.erp.mm.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * Source lists and requests for quotation: a plant entered twice in the plant source list, source list lines of one
 * vendor and purchasing organisation whose validity periods overlap, and a vendor already asked on a collective
 * quotation number.
 */
public class SourceListAndRFQTest {
	/**
	 * All identifiers lie between 7719001000 and 7719001999, the range cleanUp deletes, so no row
	 * outlives a test.
	 */
	private static final long PLANT_LIST = 7_719_001_100L, SOURCE_LIST = 7_719_001_200L, OVERLAPPING = 7_719_001_300L;
	private static final long PLANT = 7_719_001_001L, OTHER_PLANT = 7_719_001_002L, MATERIAL = 7_719_001_003L;
	private static final long VENDOR = 7_719_001_011L, OTHER_VENDOR = 7_719_001_012L, ORG = 7_719_001_013L, COLLECTIVE = 7_719_001_014L;
	private static final String SOURCE_LIST_FORMULA = "com.vellelia.erp.mm.masterdata.SourceListFormula.";

	/**
	 * Running both before and after also clears rows left by an earlier run that stopped midway.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EMM_PlantSourceList", "EMM_SourceList", "EMM_RequestForQuotationHead" }) {
			TestHost.sql("delete from " + table + " where OID between 7719001000 and 7719001999");
		}
	}

	@Test
	public void plantTwiceInThePlantSourceListAndOverlappingSourcesAreFound() throws Throwable {
		// PLANT appears twice and OTHER_PLANT once under the same list.
		TestHost.sql("insert into EMM_PlantSourceList (OID, SOID, PlantID, SourceList) values (?, ?, ?, 1), (?, ?, ?, 1), (?, ?, ?, 0)",
				PLANT_LIST + 1, PLANT_LIST, PLANT, PLANT_LIST + 2, PLANT_LIST, PLANT, PLANT_LIST + 3, PLANT_LIST, OTHER_PLANT);
		String twice = SOURCE_LIST_FORMULA + "checkSourceListDefined4Plant";
		// TRUE is expected only for the plant entered twice; the single OTHER_PLANT row gives
		// FALSE.
		assertEquals(Boolean.TRUE, TestHost.host().call("MM_PlantSourceList", PLANT_LIST, twice, new Object[] { PLANT }));
		assertEquals(Boolean.FALSE, TestHost.host().call("MM_PlantSourceList", PLANT_LIST, twice, new Object[] { OTHER_PLANT }));

		String line = "insert into EMM_SourceList (OID, SOID, Sequence, MaterialID, PlantID, VendorID, PurchasingOrganizationID,"
				+ " ValidFrom, ValidTo) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// Dates are yyyyMMdd numbers; VENDOR's two lines cover January to May and June to
		// December, so they meet without overlapping.
		TestHost.sql(line, SOURCE_LIST + 1, SOURCE_LIST, 1, MATERIAL, PLANT, VENDOR, ORG, 20240101L, 20240531L);
		TestHost.sql(line, SOURCE_LIST + 2, SOURCE_LIST, 2, MATERIAL, PLANT, VENDOR, ORG, 20240601L, 20241231L);
		// OTHER_VENDOR overlaps both in time, but another vendor must not count as a clash.
		TestHost.sql(line, SOURCE_LIST + 3, SOURCE_LIST, 3, MATERIAL, PLANT, OTHER_VENDOR, ORG, 20240301L, 20240930L);
		// There is no assertion here; the test passes this step only if checkPeriod throws
		// nothing.
		TestHost.host().call("MM_SourceList", SOURCE_LIST, SOURCE_LIST_FORMULA + "checkPeriod", new Object[0]);
		// Both lines of VENDOR cover 20240601 to 20240630, so June is doubly sourced.
		TestHost.sql(line, OVERLAPPING + 1, OVERLAPPING, 1, MATERIAL, PLANT, VENDOR, ORG, 20240101L, 20240630L);
		TestHost.sql(line, OVERLAPPING + 2, OVERLAPPING, 2, MATERIAL, PLANT, VENDOR, ORG, 20240601L, 20241231L);
		try {
			TestHost.host().call("MM_SourceList", OVERLAPPING, SOURCE_LIST_FORMULA + "checkPeriod", new Object[0]);
			fail("two sources of the vendor in June");
		} catch (Exception expected) {
			// The exact message, which names sequences 1 and 2, is compared.
			assertEquals("维护好第1行和第2行的时间范围", expected.getMessage());
		}
	}

	@Test
	public void vendorAlreadyAskedOnTheCollectiveNumberIsFound() throws Throwable {
		TestHost.sql("insert into EMM_RequestForQuotationHead (OID, SOID, DocumentNumber, VendorID, CheckID) values (?, ?, 'TG-RFQ', ?, ?)",
				7_719_001_400L, 7_719_001_400L, VENDOR, COLLECTIVE);
		String asked = "com.vellelia.erp.mm.purchase.RFQFormula.checkVendor";
		// The count is 1 only when both vendor and collective number match; changing either one
		// gives 0.
		assertEquals(1, TestHost.call(asked, VENDOR, COLLECTIVE));
		assertEquals(0, TestHost.call(asked, OTHER_VENDOR, COLLECTIVE));
		assertEquals(0, TestHost.call(asked, VENDOR, COLLECTIVE + 1));
	}
}
