package com.vellelia.erp.mm.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.Test;

import com.vellelia.erp.mm.atp.test.ATPSuite;

import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.textui.TestRunner;

/**
 * The ATP check's own JUnit 3 suite, run as its main program runs it: the plant calendar, and the quantities confirmed
 * on the requested date, the date of full confirmation and the partial confirmations by date, for the plant and for
 * the requested storage location, with and without the replenishment lead time, past receipts and safety stock, on the
 * case files in its testcase folder.
 */
public class ATPSuiteTest {

	@Test
	public void everyATPCaseGivesItsConfirmations() {
		TestResult result = TestRunner.run(ATPSuite.suite());
		StringBuilder failures = new StringBuilder();
		for (Enumeration<TestFailure> e = result.failures(); e.hasMoreElements();) {
			failures.append(e.nextElement()).append('\n');
		}
		for (Enumeration<TestFailure> e = result.errors(); e.hasMoreElements();) {
			failures.append(e.nextElement()).append('\n');
		}
		assertEquals(8, result.runCount());
		assertTrue(failures.toString(), result.wasSuccessful());
	}
}
