/*
 * Checks CycleProcess.getAllocation against the database. Given a controlling area, an allocation
 * structure and a source cost element, it returns the assigned cost element of the structure's
 * source line whose code range holds the element's code, and 0 otherwise.
 */
package com.vellelia.erp.co.common;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The assigned cost element of an allocation structure for a source cost element (CycleProcess.getAllocation). */
public class CycleProcessTest {
	/**
	 * Base id, and also the controlling area; every row the test writes takes an OID from C to C +
	 * 99.
	 */
	private static final long C = 9_104_800_000L;

	@After
	public void tearDown() throws Throwable {
		for (String table : new String[] { "ECO_AllocationStrItem", "ECO_Al_StrItem_SourceDtl", "ECO_CostElement" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", C, C + 99);
		}
	}

	@Test
	public void aCostElementInTheSourceRangeGetsTheAssignedOne() throws Throwable {
		TestHost.sql("insert into ECO_AllocationStrItem (OID, SOID, AllocationStructureID) values (?, ?, ?)", C + 1, C + 1, C + 2);
		TestHost.sql("insert into ECO_Al_StrItem_SourceDtl (OID, SOID, POID, ControllingAreaID, FromSourceCostElementCode, ToSourceCostElementCode,"
				+ " AssignCostElementID, SourceCostEleGroupID) values (?, ?, ?, ?, 'TI4001', 'TI4009', ?, 0)", C + 3, C + 1, C + 1, C, C + 99);
		// TI4005 lies in the range TI4001 to TI4009; TI5001 does not.
		TestHost.sql("insert into ECO_CostElement (OID, SOID, Code, UseCode, ControllingAreaID) values (?, ?, 'TI4005', 'TI4005', ?), (?, ?, 'TI5001', 'TI5001', ?)",
				C + 4, C + 4, C, C + 5, C + 5, C);
		assertEquals(C + 99, TestHost.call("com.vellelia.erp.co.common.CycleProcess.getAllocation", C, C + 2, C + 4));
		// Outside every range the result is a long 0, not null.
		assertEquals(0L, TestHost.call("com.vellelia.erp.co.common.CycleProcess.getAllocation", C, C + 2, C + 5));
	}
}
