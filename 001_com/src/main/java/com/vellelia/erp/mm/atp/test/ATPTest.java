/*
 * JUnit 3 tests for an available-to-promise (ATP) calculation, driven mostly by XML case files
 * found through a file resolver rooted in a "testcase" folder. Each test builds one ATP object and
 * then repeats a fixed cycle: change settings through setters or the material, call reInit, run,
 * outPutResult, and pass the object to a verifyAtpCaseN helper. Each helper checks three results:
 * two single Result values and a list of Result entries, each with a date and a confirmed
 * quantity. The ATP object is shared across the cycles of a test, so settings and material changes
 * carry over into later runs.
 */
package com.vellelia.erp.mm.atp.test;

import com.vellelia.erp.mm.atp.algorithm.ATP;
import com.vellelia.erp.mm.atp.algorithm.ATPCalendarCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPData;
import com.vellelia.erp.mm.atp.algorithm.ATPDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPScheduleDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPStockDataCollection;
import com.vellelia.erp.mm.atp.algorithm.Calendar;
import com.vellelia.erp.mm.atp.algorithm.Material;
import com.vellelia.erp.mm.atp.algorithm.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Test methods are found by JUnit 3 naming: every public void method starting with "test" runs in
 * its own instance, with setUp before it and tearDown after it.
 */
public class ATPTest extends TestCase {
	/**
	 * JUnit 3 passes the name of the test method to run here, and TestCase uses it to pick the
	 * method.
	 */
	public ATPTest(String testName) {
		super(testName);
	}

	/**
	 * Resolves against the directory holding the compiled ATPTest class, so the ATPn.xml case
	 * files must be in a "testcase" folder beside it. The path is taken from the URI so that
	 * escapes such as %20 are decoded.
	 */
	private static String testCasePath = testCaseDir();

	/**
	 * A static initializer cannot throw a checked exception, so URISyntaxException is wrapped in
	 * an unchecked IllegalStateException; class loading then fails with the cause attached.
	 */
	private static String testCaseDir() {
		try {
			// getResource(".") resolves to the directory of this class's package, and the returned
			// path already ends with a slash, so appending "testcase/" gives a folder path that
			// also ends with a slash.
			return ATPTest.class.getResource(".").toURI().getPath() + "testcase/";
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Static fields are initialised in textual order, so testCasePath has to stay above this line;
	 * if it moved below, the resolver would be built with null.
	 */
	private static IFileResolver fileResolver = new ATPTestFileResolver(testCasePath);

	/**
	 * Prints a nanosecond timestamp before each test; subtracting it from the tearDown value gives
	 * that test's elapsed time in the console log.
	 */
	@Override
	public void setUp() throws Exception {
		System.out.println("setUp " + System.nanoTime());
	}

	@Override
	public void tearDown() throws Exception {
		System.out.println("tearDown " + System.nanoTime());
	}

	/**
	 * A sanity test that needs no ATP data or case files, so it confirms the JUnit wiring works
	 * even if every ATP test fails.
	 */
	public void testEmptyCollection() {
		assertTrue((new ArrayList<Object>()).isEmpty());
	}

	/**
	 * Expected results for the first ATP1.xml setup. The first Result and the first list entry
	 * both confirm 160, and the second Result confirms 200, which is the list total 160 + 40. The
	 * running isTuryng flag is ANDed with each check and asserted right away, so the first
	 * mismatch fails the test at that line.
	 */
	private void verifyAtpCase1(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		// The L suffix matters: Long.equals(Object) returns false for an Integer, so a plain int
		// literal would box to Integer and never match. BigDecimal.compareTo is used rather than
		// equals because equals also compares scale, so 160 and 160.00 would not match.
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(160)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141225L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		// The size check is asserted before get(0) and get(1), so a shorter list fails here with
		// an assertion instead of an IndexOutOfBoundsException.
		isTuryng = isTuryng && (atpResult3.size() == 2);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(160)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			// The second entry holds only the quantity confirmed on the later date: 40 here, 200 -
			// 160, not the running total.
			isTuryng = isTuryng && (result1_1.getDate().equals(20141225L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Same shape as case 1, but 180 is confirmed on the first date and the remaining 20 on a later
	 * date, so the total is still 200 and the second Result holds 200.
	 */
	private void verifyAtpCase2(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(180)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141215L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 2);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(180)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141215L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(20)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Identical quantities to case 2 (180 then 20, total 200). Only the date of the second Result
	 * and of the last list entry differ, and those two dates always match each other.
	 */
	private void verifyAtpCase3(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(180)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141216L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 2);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(180)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141216L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(20)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Same quantities as case 1 (160 plus 40 = 200). The second Result and the last list entry
	 * move to a date different from case 1's.
	 */
	private void verifyAtpCase4(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(160)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141223L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 2);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(160)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141223L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Only 90 is confirmed, on the first date, and the second Result is empty: its date is 0 and
	 * its quantity is zero. The list then holds that single 90 entry.
	 */
	private void verifyAtpCase5(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		// longValue() unboxes the date, so this check assumes getDate() is non-null even when
		// nothing is fully confirmed; the other cases compare through equals instead.
		isTuryng = isTuryng && (result2.getDate().longValue() == 0L && result2.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 1);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Checks both calendar helpers first and then runs the ATP1.xml case nine times, changing
	 * flags and material data between runs.
	 */
	public void testATP1() throws Throwable {
		ATP atp = new ATP("ATP1.xml", fileResolver);
		{
			// Offsets 3, 4 and 5 from the same start return values that do not rise by one per
			// offset (the results for 3 and 4 are three apart), which shows the plant calendar
			// skipping entries.
			Long date4PlantCalendar1 = atp.getDate4PlantCalendar(new Long(20141209), 3);
			assertTrue(date4PlantCalendar1.equals(20141212L));
			Long date4PlantCalendar2 = atp.getDate4PlantCalendar(new Long(20141209), 4);
			assertTrue(date4PlantCalendar2.equals(20141215L));
			Long date4PlantCalendar3 = atp.getDate4PlantCalendar(new Long(20141209), 5);
			assertTrue(date4PlantCalendar3.equals(20141216L));
			// Offset 6 from a late-month start must roll the month and the year in the returned
			// value, not just add to the day digits.
			Long date4PlantCalendar4 = atp.getDate4PlantCalendar(new Long(20141226), 6);
			assertTrue(date4PlantCalendar4.equals(20150102L));

			// With the same start and offset 4, getDate4Calendar returns a value two below
			// getDate4PlantCalendar, so the two helpers skip different sets of days.
			Long date4Calendar1 = atp.getDate4Calendar(new Long(20141209), 4);
			assertTrue(date4Calendar1.equals(20141213L));
			Long date4Calendar2 = atp.getDate4Calendar(new Long(20141226), 6);
			assertTrue(date4Calendar2.equals(20150101L));
		}

		// run computes the results; the verify helpers only read getAtpResult1/2/3 afterwards, so
		// run must come before verification.
		atp.run();
		atp.outPutResult();
		verifyAtpCase1(atp);

		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		// No setter is called between this run and the previous one, yet case 5 (90 confirmed,
		// empty second Result) is expected instead of case 1. The only differences in the calls
		// are the reInit and the true argument to outPutResult.
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());
		verifyAtpCase5(atp);

		// The expectations alternate: this run, called with outPutResult() and no argument,
		// expects case 1 again, and the two runs after it with outPutResult(true) expect case 5.
		atp.reInit();
		atp.run();
		atp.outPutResult();
		verifyAtpCase1(atp);

		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());
		verifyAtpCase5(atp);

		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());
		verifyAtpCase5(atp);

		// With storage-location inspection off, the expectation goes back to case 1 even though
		// outPutResult(true) is used, the same call that produced case 5 just before.
		atp.setStorageLocationInspection(false);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase1(atp);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		// Setters persist across reInit, so setting storage-location inspection to false again
		// here repeats the state rather than changing it; the only new setting is the lead-time
		// check.
		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(true);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase4(atp);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(true);
		// This changes the Material object held by the ATP, not a copy made for this run, so the
		// zero lead time stays in force for the later block as well, which sets it again anyway.
		// Result 1 rises from 160 (case 4) to 180 (case 2).
		atp.getAtpMaterial().setTotalReplenishmentLeadTime(0);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase2(atp);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(true);
		// Changing the purchase type from "E" to "F" keeps the quantities of case 2 (180 plus 20)
		// but moves the date of the second Result and of the last list entry.
		atp.getAtpMaterial().setPurType("F");
		atp.getAtpMaterial().setTotalReplenishmentLeadTime(0);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase3(atp);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		System.out.println("ATPTest.testATP_BOM()");
	}

	/**
	 * No assertions: this test fails only if loading ATP1.xml or run throws. The name suggests a
	 * bill-of-materials case, but the code is an ATP1.xml run with default settings.
	 */
	public void testATP_BOM() throws Throwable {
		ATP atp = new ATP("ATP1.xml", fileResolver);
		atp.run();
		System.out.println("ATPTest.testATP_BOM()");
	}

	/**
	 * First expectation for ATP2.xml: 90 confirmed on the first date plus 100 later, so the second
	 * Result holds 190 = 90 + 100.
	 */
	private void verifyAtpCase6(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141225L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(190)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 2);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141225L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(100)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Three partial entries of 40, 20 and 10, totalling 70, while the second Result is empty (date
	 * 0, quantity zero). The first Result again equals the first list entry.
	 */
	private void verifyAtpCase7(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().longValue() == 0L && result2.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 3);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141229L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(20)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141230L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(10)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Same quantities as case 6 (90 plus 100 = 190), with the second Result and the last entry on
	 * an earlier date than in case 6.
	 */
	private void verifyAtpCase8(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141223L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(190)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 2);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141223L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(100)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * The first Result confirms zero, yet the list is not empty: it holds one entry of 190 on a
	 * later date. That entry matches the second Result, so the list does not always begin with the
	 * first Result's date.
	 */
	private void verifyAtpCase9(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);
		assertTrue(isTuryng);

		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141223L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(190)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 1);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141223L) && result.getConfirmedQuantity().compareTo(new BigDecimal(190)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Nothing is confirmed on the first date and the second Result is empty. The list still
	 * records three partial entries, 80, 20 and 10, adding up to 110.
	 */
	private void verifyAtpCase10(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().longValue() == 0L && result2.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 3);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141225L) && result.getConfirmedQuantity().compareTo(new BigDecimal(80)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141229L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(20)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141230L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(10)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Runs ATP2.xml through seven settings. The third run checks the child ATP instead of the
	 * parent, and later runs toggle the lead-time and past-receipts flags.
	 */
	public void testATP2() throws Throwable {
		ATP atp = new ATP("ATP2.xml", fileResolver);
		atp.run();
		atp.outPutResult();
		verifyAtpCase6(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase7(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		// getChildATP exposes a second ATP object built by the parent; here the child's results,
		// not the parent's, must match case 7, the same figures the parent gave in the previous
		// run.
		verifyAtpCase7(atp.getChildATP());
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		atp.setStorageLocationInspection(false);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase6(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(true);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase8(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		// Turning the lead-time check back off and past receipts off expects case 10. The next
		// block turns only the lead-time check on, with past receipts still off, and expects case
		// 9, so those two runs differ by that single flag.
		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(false);
		atp.setReceiptsInPast(false);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase10(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(true);
		atp.setReceiptsInPast(false);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase9(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());
	}

	/**
	 * Builds an ATP entirely in memory with the long constructor instead of from XML, so the
	 * argument order of that constructor is exercised directly. The test passes as long as
	 * construction, run and outPutResult(true) complete without throwing.
	 */
	public void testATP() throws Throwable {
		Long plantId = 1000L;
		String materialCode = "1000";
		int cumulativeParameter = 3;
		boolean bnachfrageInSperrfrist = false;
		boolean issbNutzen = true;
		boolean checkReplenishmentLeadTime = true;
		boolean storageLocationInspection = true;
		int fullConfirmationLogic = 1;
		boolean confirmedQuantityGreaterOrder = true;
		boolean orderInPast = true;
		int totalReplenishmentLeadTime = 15;
		int plannedDeliveryTime = 10;
		int processingTime = 2;
		int inhouseProductionTime = 5;
		BigDecimal componentQuantity = BigDecimal.ONE;
		BigDecimal componentQuantityPerLowerLevelMaterial = BigDecimal.ONE;
		BigDecimal safetyStock = BigDecimal.ZERO;
		// Argument order follows the Material constructor: code, purchase type "E", the four
		// integer times declared above (15, 10, 2, 5), then the two component quantities (one
		// each) and the safety stock (zero).
		Material material = new Material(materialCode, "E", totalReplenishmentLeadTime, plannedDeliveryTime, processingTime, inhouseProductionTime, componentQuantity, componentQuantityPerLowerLevelMaterial, safetyStock);
		// Three stock rows for the same material code, differing only in the long key and the
		// quantity (one, ten, ten).
		ATPStockDataCollection atpStockDataCollection = new ATPStockDataCollection();
		{
			atpStockDataCollection.Add(new ATPData(materialCode, "库存", "mrpElementData", 1000L, BigDecimal.ONE));
			atpStockDataCollection.Add(new ATPData(materialCode, "库存", "mrpElementData", 1001L, BigDecimal.TEN));
			atpStockDataCollection.Add(new ATPData(materialCode, "库存", "mrpElementData", 0L, BigDecimal.TEN));
		}

		// Demand and supply rows use the longer ATPData constructor: two quantities, a document
		// string, an empty string, a date value and a trailing int that is 1 for the first row and
		// -1 for the other two.
		ATPDataCollection atpDataCollection = new ATPDataCollection();
		{
			atpDataCollection.Add(new ATPData(materialCode, "mrpElement", "mrpElementData", 1000L, BigDecimal.TEN, BigDecimal.TEN, "10001", "", Long.valueOf(20141209L), 1));
			atpDataCollection.Add(new ATPData(materialCode, "mrpElement", "mrpElementData", 1001L, BigDecimal.TEN, BigDecimal.ONE, "10002", "", Long.valueOf(20141209L), -1));
			atpDataCollection.Add(new ATPData(materialCode, "mrpElement", "mrpElementData", 0L, BigDecimal.TEN, BigDecimal.ONE, "10003", "", Long.valueOf(20141209L), -1));
		}
		// A single schedule row with the same shape as the first data row, but a different
		// document string.
		ATPScheduleDataCollection atpScheduleDataCollection = new ATPScheduleDataCollection();
		{
			atpScheduleDataCollection.Add(new ATPData(materialCode, "mrpElement", "mrpElementData", 1000L, BigDecimal.TEN, BigDecimal.TEN, "10004", "", Long.valueOf(20141209L), 1));
		}
		// The calendar is given as four individual date entries added one by one, not a range.
		ATPCalendarCollection atpCalendarCollection = new ATPCalendarCollection();
		{
			atpCalendarCollection.Add(new Calendar(20141213L));
			atpCalendarCollection.Add(new Calendar(20141214L));
			atpCalendarCollection.Add(new Calendar(20141220L));
			atpCalendarCollection.Add(new Calendar(20141221L));
		}

		// Any failure while constructing the ATP is printed and then rethrown as a plain Exception
		// with an empty message, so the test fails at construction and run is never reached.
		ATP atp = null;
		try {
			atp = new ATP(plantId, materialCode, cumulativeParameter, bnachfrageInSperrfrist, issbNutzen, checkReplenishmentLeadTime, storageLocationInspection, fullConfirmationLogic, confirmedQuantityGreaterOrder,
					orderInPast, material, atpStockDataCollection, atpDataCollection, atpScheduleDataCollection,
					atpCalendarCollection);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new Exception("");
		}
		atp.run();
		atp.outPutResult(true);
		Result result1 = atp.getAtpResult1();
		Result result2 = atp.getAtpResult2();
		List<Result> atpResult3 = atp.getAtpResult3();
	}

	/**
	 * First ATP3.xml expectation: 200 on the first date and 90 later, so the second Result holds
	 * 290 = 200 + 90.
	 */
	private void verifyAtpCase11(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141229L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(290)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 2);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141229L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * 130 is confirmed first and 35 much later (165 in total), but the second Result stays empty,
	 * as in every case where its date is 0.
	 */
	private void verifyAtpCase12(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(130)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().longValue() == 0L && result2.getConfirmedQuantity().compareTo(new BigDecimal(0)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 2);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(130)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20150108L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(35)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Three entries, 120, 10 and 35 (165 in total), with an empty second Result. The total matches
	 * case 12, but here it is split over one more date.
	 */
	private void verifyAtpCase13(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().longValue() == 0L && result2.getConfirmedQuantity().compareTo(new BigDecimal(0)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 3);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141218L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(10)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20150108L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(35)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * 120, 80 and 90 sum to 290, which the second Result reports on the last entry's date. The
	 * total equals case 11's, but it is split into three entries instead of two.
	 */
	private void verifyAtpCase14(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141229L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(290)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 3);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141218L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(80)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141229L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Produced after the first schedule line is raised to 490: the third entry grows from 90 (case
	 * 14) to 120 and a fourth entry of 170 appears, so 120 + 80 + 120 + 170 = 490 becomes the
	 * second Result.
	 */
	private void verifyAtpCase15(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141231L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(490)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 4);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141218L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(80)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141229L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
			assertTrue(isTuryng);
			Result result1_3 = atpResult3.get(3);
			isTuryng = isTuryng && (result1_3.getDate().equals(20141231L) && result1_3.getConfirmedQuantity().compareTo(new BigDecimal(170)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Runs ATP3.xml under five flag combinations and finally edits schedule data in place. Each
	 * block sets all three flags explicitly, so no block depends on the flags left by the one
	 * before.
	 */
	public void testATP3() throws Throwable {
		ATP atp = new ATP("ATP3.xml", fileResolver);
		atp.run();
		atp.outPutResult();
		verifyAtpCase11(atp);

		// Turning all three checks off except past receipts expects case 12, where 165 is spread
		// over two dates and nothing is fully confirmed.
		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(false);
		atp.setReceiptsInPast(true);
		atp.reInit();
		atp.run();
		atp.outPutResult();
		verifyAtpCase12(atp);

		// With storage inspection and lead-time check both on, 290 is fully confirmed (case 14),
		// the same total as case 11's, but over three dates.
		atp.setStorageLocationInspection(true);
		atp.setCheckReplenishmentLeadTime(true);
		atp.setReceiptsInPast(true);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		verifyAtpCase14(atp);

		// Turning only the lead-time check off, compared with the previous block, expects case 13,
		// where the second Result is empty.
		atp.setStorageLocationInspection(true);
		atp.setCheckReplenishmentLeadTime(false);
		atp.setReceiptsInPast(true);
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		System.out.println("ATPTest.testATP3() atp " + atp.toString());
		verifyAtpCase13(atp);

		atp.setStorageLocationInspection(true);
		atp.setCheckReplenishmentLeadTime(true);
		atp.setReceiptsInPast(true);
		// raise the received quantity of the first schedule line before re-running
		atp.getAtpScheduleDataCollection().Item(0).setReceivedRequiredQuantity(new BigDecimal(490));
		atp.reInit();
		atp.run();
		atp.outPutResult(true);
		// With the same flags as case 14, the only change is the edited schedule quantity, which
		// moves the fully confirmed total from 290 to 490.
		verifyAtpCase15(atp);
		System.out.println("ATPTest.testATP3() atp " + atp.toString());
	}

	/**
	 * The whole 120 is confirmed on the first date, so both Results and the single list entry hold
	 * the same date and quantity.
	 */
	private void verifyAtpCase16(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141214L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 1);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * With safety stock excluded, the 120 splits into 60, 30 and 30, and the second Result reports
	 * 120 on the last entry's date.
	 */
	private void verifyAtpCase17(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141228L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 3);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141220L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141228L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Same 60 + 30 + 30 = 120 as case 17; only the last entry and the second Result move to an
	 * earlier date.
	 */
	private void verifyAtpCase18(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141223L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 3);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141220L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141223L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Expectations are identical to case 17 field by field: with the lead-time check off, turning
	 * storage-location inspection on changes nothing in ATP4.xml.
	 */
	private void verifyAtpCase19(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141228L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 3);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141220L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141228L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Expectations are identical to case 18: with the lead-time check on, storage-location
	 * inspection again makes no difference.
	 */
	private void verifyAtpCase20(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141223L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 3);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141220L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141223L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * With past receipts off, nothing is confirmed on the first date (the first Result is 0), and
	 * the list starts later, with 80 and then 40, making the 120 of the second Result.
	 */
	private void verifyAtpCase21(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(0)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141230L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 2);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141228L) && result.getConfirmedQuantity().compareTo(new BigDecimal(80)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141230L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Past receipts are on again and the cumulative parameter is 3: the first entry falls from 60
	 * (case 17) to 50 and the last rises from 30 to 40, keeping the total at 120.
	 */
	private void verifyAtpCase22(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141214L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(50)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141228L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 3);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141214L) && result.getConfirmedQuantity().compareTo(new BigDecimal(50)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141220L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141228L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);
			assertTrue(isTuryng);
		}
	}

	/**
	 * Runs ATP4.xml through seven settings. Safety stock is turned off after the first run and
	 * never turned back on, so every later case runs without it.
	 */
	public void testATP4() throws Throwable {
		ATP atp = new ATP("ATP4.xml", fileResolver);
		atp.run();
		atp.outPutResult();
		verifyAtpCase16(atp);

		// Excluding safety stock changes the first run's single 120 entry (case 16) into three
		// partial entries (case 17).
		atp.setIncludeSafeStock(false);
		atp.reInit();
		atp.run();
		atp.outPutResult();
		verifyAtpCase17(atp);

		// Only the lead-time check is switched on; the quantities stay at 60 + 30 + 30, and only
		// the last date moves (case 18).
		atp.setCheckReplenishmentLeadTime(true);
		atp.reInit();
		atp.run();
		atp.outPutResult();
		verifyAtpCase18(atp);

		atp.setCheckReplenishmentLeadTime(false);
		atp.setStorageLocationInspection(true);
		atp.reInit();
		atp.run();
		atp.outPutResult();
		verifyAtpCase19(atp);

		atp.setCheckReplenishmentLeadTime(true);
		atp.setStorageLocationInspection(true);
		atp.reInit();
		atp.run();
		atp.outPutResult();
		verifyAtpCase20(atp);

		atp.setCheckReplenishmentLeadTime(false);
		atp.setStorageLocationInspection(false);
		// Past receipts off is the only setting here that drops the first-date confirmation to
		// zero (case 21).
		atp.setReceiptsInPast(false);
		atp.reInit();
		atp.run();
		atp.outPutResult();
		verifyAtpCase21(atp);

		atp.setCheckReplenishmentLeadTime(false);
		atp.setStorageLocationInspection(false);
		atp.setReceiptsInPast(true);
		// setCumulativeParameter is called only in this block, so it is the one block in this test
		// that runs with that parameter changed.
		atp.setCumulativeParameter(3);
		atp.reInit();
		atp.run();
		atp.outPutResult();
		System.out.println("ATPTest.testATP4() atp " + atp.toString());
		verifyAtpCase22(atp);
	}

	/**
	 * Safety stock is set and reInit is called before the first run, matching the order used
	 * everywhere else: setters, reInit, run, output, verify.
	 */
	public void testATP5() throws Throwable {
		ATP atp = new ATP("ATP5.xml", fileResolver);
		atp.setIncludeSafeStock(true);
		atp.reInit();
		atp.run();
		atp.outPutResult();
		verifyAtpCase23(atp);
	}

	/**
	 * With safety stock included, 210 + 30 + 150 + 30 = 420 is fully confirmed, and the first
	 * Result again equals the first list entry.
	 */
	private void verifyAtpCase23(ATP atp) {
		boolean isTuryng = true;
		Result result1 = atp.getAtpResult1();
		isTuryng = isTuryng && (result1.getDate().equals(20141212L) && result1.getConfirmedQuantity().compareTo(new BigDecimal(210)) == 0);
		assertTrue(isTuryng);
		Result result2 = atp.getAtpResult2();
		isTuryng = isTuryng && (result2.getDate().equals(20141230L) && result2.getConfirmedQuantity().compareTo(new BigDecimal(420)) == 0);
		assertTrue(isTuryng);
		List<Result> atpResult3 = atp.getAtpResult3();
		isTuryng = isTuryng && (atpResult3.size() == 4);
		assertTrue(isTuryng);
		{
			Result result = atpResult3.get(0);
			isTuryng = isTuryng && (result.getDate().equals(20141212L) && result.getConfirmedQuantity().compareTo(new BigDecimal(210)) == 0);
			assertTrue(isTuryng);
			Result result1_1 = atpResult3.get(1);
			isTuryng = isTuryng && (result1_1.getDate().equals(20141220L) && result1_1.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
			Result result1_2 = atpResult3.get(2);
			isTuryng = isTuryng && (result1_2.getDate().equals(20141228L) && result1_2.getConfirmedQuantity().compareTo(new BigDecimal(150)) == 0);
			assertTrue(isTuryng);
			Result result1_3 = atpResult3.get(3);
			isTuryng = isTuryng && (result1_3.getDate().equals(20141230L) && result1_3.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
			assertTrue(isTuryng);
		}
	}
}
