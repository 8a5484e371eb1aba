/*
 * Runs JUnit 3 scenarios against the ATP availability calculation, mostly built from the XML
 * fixtures ATP1.xml to ATP5.xml, which a shared file resolver finds in the testcase directory next
 * to this class. Each scenario builds an ATP, calls run with a fresh Env and then outPutResult,
 * and checks three result views: getAtpResult1, getAtpResult2 and the list from getAtpResult3.
 * Later steps change flags or master data through setters, call reInit and run again on the same
 * instance, so later expectations can depend on earlier steps. The private assert helpers each
 * hold one expected set of dates, given as yyyyMMdd longs, and quantities. One test builds every
 * input in memory and only checks that construction and the run finish without throwing.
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
import com.vellelia.yigo.struct.env.Env;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import junit.framework.TestCase;

/**
 * As a junit.framework.TestCase subclass, JUnit 3 runs each public void method whose name starts
 * with test and calls setUp before it and tearDown after it.
 */
public class ATPTest extends TestCase {

	/**
	 * The name picks which test method this TestCase instance runs when a JUnit 3 suite or runner
	 * builds it.
	 */
	public ATPTest(String testName) {
		super(testName);
	}

	/**
	 * Resolved once at class load: this class's package directory plus testcase/, where the
	 * ATPn.xml fixtures are looked up. getResource(".") gives null when the class is loaded from a
	 * jar, which stops every test here. The path is taken from the URI so that escapes such as %20
	 * are decoded.
	 */
	private static String path = packageDir()
			+ "testcase" + "/";

	/**
	 * Called only from the static initializer of path. A URISyntaxException is rethrown unchecked,
	 * so it surfaces as an ExceptionInInitializerError and the class fails to load instead of
	 * running against a wrong directory.
	 */
	private static String packageDir() {
		try {
			return ATPTest.class.getResource(".").toURI().getPath();
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Shared by every test. It is declared after path because static fields are initialized in
	 * source order; declared above path, it would receive null. Each fixture-based ATP is given
	 * this resolver together with the fixture file name.
	 */
	private static IFileResolver resolver = new ATPTestFileResolver(path);

	/**
	 * Prepares no state; it only prints a nanoTime stamp, and tearDown prints a second one, so the
	 * two console lines bracket each test method.
	 */
	public void setUp() {
		System.out.println("setUp " + System.nanoTime());
	}

	public void tearDown() {
		System.out.println("tearDown " + System.nanoTime());
	}

	/**
	 * Uses only java.util and none of the ATP code; it passes as long as a new ArrayList reports
	 * itself empty.
	 */
	public void testEmptyCollection() {
		Collection collection = new ArrayList();
		assertTrue(collection.isEmpty());
	}

	/**
	 * Expected figures for the base ATP1 scenario: 160 confirmed on 20141214 and 40 on 20141225,
	 * 200 in all. The list is expected in ascending date order, with one entry per date on which
	 * something is confirmed.
	 */
	private void assertFirstRunResults(ATP atp) {
		// ATPTest.testATP1()
		Result result1 = atp.getAtpResult1();
		// compareTo is used rather than equals so that 160 and 160.00 both match, since
		// BigDecimal.equals also compares scale. Result1 carries 20141214 in every ATP1 to ATP4
		// expectation, even when nothing is confirmed on that date.
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(160)) == 0);

		// Result2 pairs the total with the date on which it is reached: 160 + 40 = 200, reached by
		// the second list entry on 20141225.
		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141225L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		// The size is checked first so that a shorter list fails here rather than with an
		// IndexOutOfBoundsException in get.
		assertTrue(resultList.size() == 2);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(160)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141225L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);
	}

	/**
	 * Expected figures once the total replenishment lead time is 0 and the lead-time check is on:
	 * 180 on 20141214 plus 20 on 20141215, still 200 in all. Compared with assertLaterSecondDate,
	 * the first confirmation grows by 20 and the second date moves from 20141223 to 20141215.
	 */
	private void assertShortfallResults(ATP atp) {
		// ATPTest.testATP1()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(180)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141215L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 2);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(180)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141215L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(20)) == 0);
	}

	/**
	 * Same quantities as assertShortfallResults (180 and 20), but the second confirmation and the
	 * total land on 20141216 instead of 20141215. testATP1 expects this after the purchase type is
	 * also set to F, with lead time 0.
	 */
	private void assertDelayedSecondReceipt(ATP atp) {
		// ATPTest.testATP1()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(180)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141216L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 2);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(180)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141216L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(20)) == 0);
	}

	/**
	 * Expected figures with the replenishment lead-time check on: the quantities of
	 * assertFirstRunResults (160 and 40, 200 in all), with the second date moved from 20141225 to
	 * 20141223.
	 */
	private void assertLaterSecondDate(ATP atp) {
		// ATPTest.testATP1()
		// 确认日期 起始位置在20141214
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(160)) == 0);

		// 确认日期 起始位置在20141223
		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141223L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 2);

		// 第一结果
		// 确认日期 起始位置在20141214
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(160)) == 0);

		// 第二结果
		// 确认日期 起始位置在20141223
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141223L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);

	}

	/**
	 * Expected figures for runs in which only 90 is confirmed, all of it on 20141214. Result2 is
	 * then date 0 with quantity 0. In these helpers that pair appears only when the list adds up
	 * to less than the full total asserted elsewhere for the same fixture, here 90 against 200.
	 */
	private void assertSingleReceipt90(ATP atp) {
		// ATPTest.testATP1()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().longValue() == 0L
				&& result2.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 1);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
	}

	/**
	 * Walks one ATP1 instance through nine runs. It first checks the two date helpers, then
	 * alternates reruns with flag or master-data changes, and checks each run against the matching
	 * helper.
	 */
	public void testATP1() throws Throwable {
		ATP atp = new ATP("ATP1.xml", resolver);
		// Plant-calendar offsets from 20141209: +3 gives 20141212 but +4 gives 20141215, so
		// 20141213 and 20141214 are not counted as days; +5 then steps one more day to 20141216.
		assertTrue(atp.getDate4PlantCalendar(20141209L, 3).equals(
				20141212L));
		assertTrue(atp.getDate4PlantCalendar(20141209L, 4).equals(
				20141215L));
		assertTrue(atp.getDate4PlantCalendar(20141209L, 5).equals(
				20141216L));
		// Across the year end, +6 from 20141226 gives 20150102. That is one day later than the
		// plain-calendar result checked below, so one day in that span is not counted.
		assertTrue(atp.getDate4PlantCalendar(20141226L, 6).equals(
				20150102L));

		// The plain calendar counts every day: 20141209 + 4 is 20141213, and 20141226 + 6 rolls
		// over the month and the year to 20150101.
		assertTrue(atp.getDate4Calendar(20141209L, 4).equals(20141213L));
		assertTrue(atp.getDate4Calendar(20141226L, 6).equals(20150101L));
		// Each run gets a new Env. The helpers then read the results that this run left on the
		// instance.
		atp.run(new Env());
		atp.outPutResult();

		assertFirstRunResults(atp);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		// 进行反复的计算逻辑的模拟测试
		atp.reInit();
		// reInit comes before every rerun on the same instance. Across the next four runs the
		// expected figures switch between the 90 set and the 200 set although no setter is called.
		// These expectations therefore rest on the exact sequence of run, outPutResult and reInit
		// calls, and reordering that sequence changes what must be asserted.
		atp.run(new Env());
		atp.outPutResult(true);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		assertSingleReceipt90(atp);

		atp.reInit();
		atp.run(new Env());
		atp.outPutResult();

		assertFirstRunResults(atp);

		// 进行反复的计算逻辑的模拟测试
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());
		assertSingleReceipt90(atp);

		// 进行反复的计算逻辑的模拟测试
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());
		assertSingleReceipt90(atp);

		// 关闭库存地点检验
		atp.setStorageLocationInspection(false);

		// With storage location inspection off, the expected figures return to the 160 and 40 of
		// the first run instead of 90.
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertFirstRunResults(atp);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		atp.setStorageLocationInspection(false);
		// 检查补货提前期
		atp.setCheckReplenishmentLeadTime(true);
		// Adding the replenishment lead-time check keeps 160 and 40 but moves the second
		// confirmation from 20141225 to 20141223.
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertLaterSecondDate(atp);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(true);
		// 修改物料主数据的总补货提前期为0
		atp.getAtpMaterial().setTotalReplenishmentLeadTime(0);
		// The material is changed in place through getAtpMaterial; the next step sets the lead
		// time to 0 again before its own run. Expected: 180 and 20, with the second date 20141215.
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertShortfallResults(atp);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());

		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(true);
		// 修改物料主数据的采购类型为外部
		atp.getAtpMaterial().setPurType("F");
		atp.getAtpMaterial().setTotalReplenishmentLeadTime(0);
		// With the purchase type also set to F, the second date moves one more day, from 20141215
		// to 20141216, and the quantities stay the same.
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertDelayedSecondReceipt(atp);
		System.out.println("ATPTest.testATP1() atp " + atp.toString());
		System.out.println("ATPTest.testATP_BOM()");
	}

	/**
	 * Builds from ATP1.xml and runs once with the fixture's own settings. It has no assertions, so
	 * it fails only if construction or run throws.
	 */
	public void testATP_BOM() throws Throwable {
		ATP atp = new ATP("ATP1.xml", resolver);
		atp.run(new Env());

		System.out.println("ATPTest.testATP_BOM()");
	}

	/**
	 * Base ATP2 figures: 90 on 20141214 and 100 on 20141225, so result2 is the 190 total, dated at
	 * the last entry.
	 */
	private void assertResults90And190(ATP atp) {
		// ATPTest.testATP2()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141225L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(190)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 2);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141225L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(100)) == 0);
	}

	/**
	 * Rerun figures for ATP2: 40, 20 and 10 on three dates add up to 70, short of 190, so result2
	 * is date 0 with quantity 0.
	 */
	private void assertThreeReceipts40(ATP atp) {
		// ATPTest.testATP2()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().longValue() == 0L
				&& result2.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 3);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141229L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(20)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141230L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(10)) == 0);
	}

	/**
	 * Like assertResults90And190 but with the lead-time check on: the second date moves from
	 * 20141225 to 20141223, and the quantities do not change.
	 */
	private void assertResults90And190LaterDate(ATP atp) {
		// ATPTest.testATP2()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141223L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(190)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 2);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141223L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(100)) == 0);
	}

	/**
	 * Receipts in the past off and lead-time check on: nothing is confirmed on 20141214, so
	 * result1 keeps that date with quantity 0. The list holds a single entry, 190 on 20141223,
	 * which is also result2, so result1 is not always the first list entry.
	 */
	private void assertZeroFirstReceipt(ATP atp) {
		// ATPTest.testATP2()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141223L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(190)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 1);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141223L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(190)) == 0);
	}

	/**
	 * Receipts in the past off and lead-time check off: result1 is 0 on 20141214, and the list
	 * starts on 20141225 with 80, then 20 and 10. That is 110 in all, short of 190, so result2 is
	 * date 0 with quantity 0.
	 */
	private void assertZeroRequirementThreeReceipts(ATP atp) {
		// ATPTest.testATP2()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().longValue() == 0
				&& result2.getConfirmedQuantity().compareTo(BigDecimal.ZERO) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 3);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141225L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(80)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141229L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(20)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141230L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(10)) == 0);
	}

	/**
	 * Runs one ATP2 instance seven times. Six runs check the parent's results and one checks the
	 * child ATP.
	 */
	public void testATP2() throws Throwable {
		ATP atp = new ATP("ATP2.xml", resolver);
		atp.run(new Env());
		atp.outPutResult();
		assertResults90And190(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		// 进行反复的计算逻辑的模拟测试
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertThreeReceipts40(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		// 进行反复的计算逻辑的模拟测试，检验子ATP的结果
		atp.reInit();
		// After this run the assertions target getChildATP, expecting the same figures the parent
		// gave in the second run; the parent's own results are only printed.
		atp.run(new Env());
		atp.outPutResult(true);
		assertThreeReceipts40(atp.getChildATP());
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		// 关闭库存地点检验
		atp.setStorageLocationInspection(false);
		// Turning storage location inspection off brings back the base 90 and 190 figures.
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertResults90And190(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(true);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertResults90And190LaterDate(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		// 不考虑过去的收货
		atp.setStorageLocationInspection(false);
		// The lead-time flag is set back to false here because the previous step turned it on for
		// this same instance.
		atp.setCheckReplenishmentLeadTime(false);
		atp.setReceiptsInPast(false);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertZeroRequirementThreeReceipts(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());

		// 不考虑过去的收货，检查补货提前期
		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(true);
		atp.setReceiptsInPast(false);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertZeroFirstReceipt(atp);
		System.out.println("ATPTest.testATP2() atp " + atp.toString());
	}

	/**
	 * Builds every input in memory instead of reading a fixture, then runs and reads the three
	 * results without checking them. It fails only if construction or the run throws.
	 */
	public void testATP() throws Throwable {
		Long atpMaterialGUID = 1000L;
		String materialOID = "1000";
		int iCumulativeParameter = 3;
		boolean receiptsInPast = false;
		boolean storageLocationInspection = true;
		boolean checkReplenishmentLeadTime = true;
		boolean blIncludeSafeStock = true;
		int iCacuType = 1;
		boolean blHasBom = true;
		boolean blCumulative = true;
		int iTotalReplenishmentLeadTime = 15;
		int iPlannedDeliveryTime = 10;

		int iGoodsReceiptProcessingTime = 2;
		int iInHouseProductionTime = 5;
		BigDecimal bigDecBomBaseQuantity = BigDecimal.ONE;
		BigDecimal bigDecBomQuantity = BigDecimal.ONE;
		BigDecimal bigDecSafeStockQuantity = BigDecimal.ZERO;
		// All nine constructor arguments come from the locals above. The safety stock quantity is
		// zero here although blIncludeSafeStock is true.
		Material atpMaterial = new Material(materialOID, "E",
				iTotalReplenishmentLeadTime, iPlannedDeliveryTime,
				iGoodsReceiptProcessingTime, iInHouseProductionTime,
				bigDecBomBaseQuantity, bigDecBomQuantity,
				bigDecSafeStockQuantity);

		// Holds three stock entries for the same material, with GUIDs 1000, 1001 and 0 and
		// quantities 1, 10 and 10.
		ATPStockDataCollection atpStockDataCollection = new ATPStockDataCollection();

		Long atpMRPElementDataGUID = 1000L;
		BigDecimal bigDecAtpQuantity = BigDecimal.ONE;
		ATPData atpStockData = new ATPData(materialOID, "库存", "mrpElementData",
				atpMRPElementDataGUID, bigDecAtpQuantity);
		atpStockDataCollection.Add(atpStockData);

		atpMRPElementDataGUID = 1001L;
		bigDecAtpQuantity = BigDecimal.TEN;
		atpStockData = new ATPData(materialOID, "库存", "mrpElementData",
				atpMRPElementDataGUID, bigDecAtpQuantity);
		atpStockDataCollection.Add(atpStockData);

		atpMRPElementDataGUID = 0L;
		bigDecAtpQuantity = BigDecimal.TEN;
		atpStockData = new ATPData(materialOID, "库存", "mrpElementData",
				atpMRPElementDataGUID, bigDecAtpQuantity);
		atpStockDataCollection.Add(atpStockData);

		// Holds three dated entries, all on 20141209: one with sign +1 and required quantity 10,
		// then two with sign -1 and required quantity 1. Each Add gets a freshly built ATPData;
		// only the local variable is reused.
		ATPDataCollection dataCollection = new ATPDataCollection();

		atpMRPElementDataGUID = 1000L;
		bigDecAtpQuantity = BigDecimal.TEN;
		BigDecimal bigDecReceivedRequiredQuantity = BigDecimal.TEN;
		String receiptOID = "10001";
		String ItemNo = "";
		// Dates are yyyyMMdd values in a Long, the same form the result assertions compare
		// against.
		Long dateRemainder = 20141209L;
		int iTypePlusOrMinus = 1; // 加号
		atpStockData = new ATPData(materialOID, "mrpElement", "mrpElementData",
				atpMRPElementDataGUID, bigDecAtpQuantity,
				bigDecReceivedRequiredQuantity, receiptOID, ItemNo,
				dateRemainder, iTypePlusOrMinus);
		dataCollection.Add(atpStockData);

		atpMRPElementDataGUID = 1001L;
		bigDecAtpQuantity = BigDecimal.TEN;
		bigDecReceivedRequiredQuantity = BigDecimal.ONE;
		receiptOID = "10002";
		ItemNo = "";
		dateRemainder = 20141209L;
		iTypePlusOrMinus = -1; // 减号
		atpStockData = new ATPData(materialOID, "mrpElement", "mrpElementData",
				atpMRPElementDataGUID, bigDecAtpQuantity,
				bigDecReceivedRequiredQuantity, receiptOID, ItemNo,
				dateRemainder, iTypePlusOrMinus);
		dataCollection.Add(atpStockData);

		atpMRPElementDataGUID = 0L;
		bigDecAtpQuantity = BigDecimal.TEN;
		bigDecReceivedRequiredQuantity = BigDecimal.ONE;
		receiptOID = "10003";
		ItemNo = "";
		dateRemainder = 20141209L;
		iTypePlusOrMinus = -1; // 减号
		atpStockData = new ATPData(materialOID, "mrpElement", "mrpElementData",
				atpMRPElementDataGUID, bigDecAtpQuantity,
				bigDecReceivedRequiredQuantity, receiptOID, ItemNo,
				dateRemainder, iTypePlusOrMinus);
		dataCollection.Add(atpStockData);

		// Holds a single schedule entry with sign +1, quantity 10 and required quantity 10 on
		// 20141209. testATP3 edits the required quantity of a schedule entry in the same way
		// through Item(0).
		ATPScheduleDataCollection atpScheduleDataCollection = new ATPScheduleDataCollection();
		atpMRPElementDataGUID = 1000L;
		bigDecAtpQuantity = BigDecimal.TEN;
		bigDecReceivedRequiredQuantity = BigDecimal.TEN;
		receiptOID = "10004";
		ItemNo = "";
		dateRemainder = 20141209L;
		iTypePlusOrMinus = 1; // 加号
		atpStockData = new ATPData(materialOID, "mrpElement", "mrpElementData",
				atpMRPElementDataGUID, bigDecAtpQuantity,
				bigDecReceivedRequiredQuantity, receiptOID, ItemNo,
				dateRemainder, iTypePlusOrMinus);
		atpScheduleDataCollection.Add(atpStockData);

		// Each Calendar wraps one yyyyMMdd date. The four dates form two pairs of consecutive
		// days, one week apart.
		ATPCalendarCollection calendarCollection = new ATPCalendarCollection();
		Long calendardate = 20141213L;
		Calendar calendar = new Calendar(calendardate);
		calendarCollection.Add(calendar);
		calendardate = 20141214L;
		calendar = new Calendar(calendardate);
		calendarCollection.Add(calendar);
		calendardate = 20141220L;
		calendar = new Calendar(calendardate);
		calendarCollection.Add(calendar);
		calendardate = 20141221L;
		calendar = new Calendar(calendardate);
		calendarCollection.Add(calendar);

		ATP atp = null;
		// Any Throwable from the constructor is printed and replaced by an Exception with an empty
		// message and no cause, so the printed trace is the only record of what failed.
		try {
			atp = new ATP(atpMaterialGUID, materialOID, iCumulativeParameter,
					receiptsInPast, storageLocationInspection,
					checkReplenishmentLeadTime, blIncludeSafeStock, iCacuType,
					blHasBom, blCumulative, atpMaterial,
					atpStockDataCollection, dataCollection,
					atpScheduleDataCollection, calendarCollection);
		} catch (Throwable t) {
			t.printStackTrace();
			throw new Exception("");
		}

		atp.run(new Env());

		atp.outPutResult(true);

		// The results are read but never checked, and result1 is overwritten on the next line.
		Result result1 = atp.getAtpResult1();
		result1 = atp.getAtpResult2();

		List<Result> resultList = atp.getAtpResult3();

	}

	/**
	 * Base ATP3 figures: 200 on 20141214 and 90 on 20141229, so result2 is the 290 total.
	 */
	private void assertResults200And290(ATP atp) {
		// ATPTest.testATP3()
		Result result1 = atp.getAtpResult1();

		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141229L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(290)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 2);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(200)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141229L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
	}

	/**
	 * ATP3 with storage inspection and the lead-time check off: 130 on 20141214 and 35 on 20150108
	 * make 165, short of 290, so result2 is date 0 with quantity 0.
	 */
	private void assertResults130(ATP atp) {
		// ATPTest.testATP3()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(130)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().longValue() == 0
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(0)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 2);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(130)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20150108L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(35)) == 0);
	}

	/**
	 * Storage inspection on and lead-time check off: 120, 10 and 35 again make 165 with result2 at
	 * zero. Compared with assertResults130, 10 of the first date's quantity moves to 20141218.
	 */
	private void assertThreeReceipts120(ATP atp) {
		// ATPTest.testATP3()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().longValue() == 0
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(0)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 3);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141218L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(10)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20150108L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(35)) == 0);
	}

	/**
	 * Storage inspection and lead-time check both on: 120, 80 and 90 reach the full 290 on
	 * 20141229.
	 */
	private void assertResults120And290(ATP atp) {
		// ATPTest.testATP3()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141229L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(290)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 3);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141218L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(80)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141229L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(90)) == 0);
	}

	/**
	 * After the first schedule entry's required quantity is raised to 490: 120 + 80 + 120 + 170 =
	 * 490, reached on 20141231. The first two entries match assertResults120And290; the 20141229
	 * entry grows from 90 to 120, and a fourth date is added.
	 */
	private void assertFourReceipts490(ATP atp) {
		// ATPTest.testATP3()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141231L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(490)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 4);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141218L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(80)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141229L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		// 第四结果
		Result result6 = resultList.get(3);
		assertTrue(result6.getDate().equals(20141231L)
				&& result6.getConfirmedQuantity().compareTo(new BigDecimal(170)) == 0);
	}

	/**
	 * Runs one ATP3 instance five times. After the first run, each step sets all three flags
	 * explicitly before reInit, so no step relies on flag values left by an earlier step.
	 */
	public void testATP3() throws Throwable {
		ATP atp = new ATP("ATP3.xml", resolver);
		atp.run(new Env());
		atp.outPutResult();
		assertResults200And290(atp);

		// 进行反复的计算逻辑的模拟测试

		atp.setStorageLocationInspection(false);
		atp.setCheckReplenishmentLeadTime(false);
		atp.setReceiptsInPast(true);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult();
		assertResults130(atp);

		// 进行反复的计算逻辑的模拟测试

		atp.setStorageLocationInspection(true);
		atp.setCheckReplenishmentLeadTime(true);
		atp.setReceiptsInPast(true);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		assertResults120And290(atp);

		// 进行反复的计算逻辑的模拟测试

		atp.setStorageLocationInspection(true);
		atp.setCheckReplenishmentLeadTime(false);
		atp.setReceiptsInPast(true);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult(true);
		System.out.println("ATPTest.testATP3() atp " + atp.toString());
		assertThreeReceipts120(atp);

		// 进行反复的计算逻辑的模拟测试

		atp.setStorageLocationInspection(true);
		atp.setCheckReplenishmentLeadTime(true);
		atp.setReceiptsInPast(true);
		// 修改第一条计划数据的收货需求数量为490
		ATPData atpdata = (ATPData) atp.getAtpScheduleDataCollection().Item(0);
		atpdata.setReceivedRequiredQuantity(new BigDecimal(490));
		atp.reInit();
		atp.run(new Env());

		atp.outPutResult(true);
		assertFourReceipts490(atp);
		System.out.println("ATPTest.testATP3() atp " + atp.toString());

	}

	/**
	 * Base ATP4 figures: all 120 is confirmed on 20141214, so result1, result2 and the single list
	 * entry are the same.
	 */
	private void assertSingleReceipt120(ATP atp) {
		// ATPTest.testATP4()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141214L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 1);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);
	}

	/**
	 * Safety stock excluded: 60, 30 and 30 on 20141214, 20141220 and 20141228, with the 120 total
	 * reached on 20141228.
	 */
	private void assertThreeReceipts60Early(ATP atp) {
		// ATPTest.testATP4()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141228L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 3);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141220L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141228L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
	}

	/**
	 * Lead-time check on: the same as assertThreeReceipts60Early, except that the last
	 * confirmation and the total move from 20141228 to 20141223.
	 */
	private void assertThreeReceipts60LaterDate(ATP atp) {
		// ATPTest.testATP4()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141223L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 3);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141220L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141223L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
	}

	/**
	 * Asserts exactly the values of assertThreeReceipts60Early. testATP4 uses it after turning
	 * storage location inspection on, so that flag is expected to leave these figures unchanged.
	 */
	private void assertThreeReceipts60Date28(ATP atp) {
		// ATPTest.testATP4()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141228L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 3);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141220L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141228L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
	}

	/**
	 * Asserts exactly the values of assertThreeReceipts60LaterDate, and is used with both storage
	 * inspection and the lead-time check on.
	 */
	private void assertThreeReceipts60Date23(ATP atp) {
		// ATPTest.testATP4()

		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141223L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 3);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(60)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141220L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141223L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);
	}

	/**
	 * Receipts in the past off: nothing is confirmed on 20141214, so result1 is 0 there. The list
	 * starts later, with 80 on 20141228 and 40 on 20141230, reaching 120.
	 */
	private void assertZeroFirstResult(ATP atp) {
		// ATPTest.testATP4()
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(0)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141230L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 2);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141228L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(80)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141230L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);
	}

	/**
	 * Cumulative parameter 3 with receipts in the past on: 50, 30 and 40, with the 120 total on
	 * 20141228. Compared with assertThreeReceipts60Early, 10 moves from the first date to the
	 * last.
	 */
	private void assertResults50(ATP atp) {
		// ATPTest.testATP4()
		Result result1 = atp.getAtpResult1();

		assertTrue(result1.getDate().equals(20141214L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(50)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141228L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(120)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 3);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141214L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(50)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141220L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141228L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(40)) == 0);
	}

	/**
	 * Runs one ATP4 instance six times. setIncludeSafeStock(false) is never set back to true in
	 * this method, so every step after it expects figures computed without safety stock.
	 */
	public void testATP4() throws Throwable {
		ATP atp = new ATP("ATP4.xml", resolver);
		atp.run(new Env());
		atp.outPutResult();
		assertSingleReceipt120(atp);
		// 进行反复的计算逻辑的模拟测试
		/*
		 * 不考虑安全库存
		 */
		atp.setIncludeSafeStock(false);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult();
		assertThreeReceipts60Early(atp);

		// 进行反复的计算逻辑的模拟测试
		atp.setCheckReplenishmentLeadTime(true);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult();
		assertThreeReceipts60LaterDate(atp);

		// 进行反复的计算逻辑的模拟测试
		atp.setCheckReplenishmentLeadTime(false);
		// The lead-time check goes back off while storage inspection is turned on. The expected
		// figures equal those of the safety-stock step.
		atp.setStorageLocationInspection(true);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult();
		assertThreeReceipts60Date28(atp);

		// 进行反复的计算逻辑的模拟测试
		atp.setCheckReplenishmentLeadTime(true);
		atp.setStorageLocationInspection(true);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult();
		assertThreeReceipts60Date23(atp);

		// 进行反复的计算逻辑的模拟测试
		/*
		 * 不考虑过去的收货
		 */
		atp.setCheckReplenishmentLeadTime(false);
		atp.setStorageLocationInspection(false);
		// receiptsInPast is false only for this step; the next step sets it back to true before
		// changing the cumulative parameter.
		atp.setReceiptsInPast(false);
		atp.reInit();
		atp.run(new Env());
		atp.outPutResult();
		assertZeroFirstResult(atp);

		// 进行反复的计算逻辑的模拟测试
		/*
		 * 累计参数设为3
		 */

		atp.setCheckReplenishmentLeadTime(false);
		atp.setStorageLocationInspection(false);
		atp.setReceiptsInPast(true);
		atp.setCumulativeParameter(3);
		atp.reInit();
		atp.run(new Env());

		atp.outPutResult();
		System.out.println("ATPTest.testATP4() atp " + atp.toString());
		assertResults50(atp);

	}

	public void testATP5() throws Throwable {
		ATP atp = new ATP("ATP5.xml", resolver);
		// Safety stock is included, and the setter and reInit come before the first run, in the
		// same setter, reInit, run order that the reruns in the other tests follow.
		atp.setIncludeSafeStock(true);
		atp.reInit();

		atp.run(new Env());

		atp.outPutResult();
		assertFourReceipts210(atp);

	}

	/**
	 * ATP5 figures: result1 is dated 20141212, not 20141214 as in the other fixtures. 210 + 30 +
	 * 150 + 30 = 420, reached on 20141230.
	 */
	private void assertFourReceipts210(ATP atp) {
		Result result1 = atp.getAtpResult1();
		assertTrue(result1.getDate().equals(20141212L)
				&& result1.getConfirmedQuantity().compareTo(new BigDecimal(210)) == 0);

		Result result2 = atp.getAtpResult2();
		assertTrue(result2.getDate().equals(20141230L)
				&& result2.getConfirmedQuantity().compareTo(new BigDecimal(420)) == 0);

		List<Result> resultList = atp.getAtpResult3();
		assertTrue(resultList.size() == 4);

		// 第一结果
		Result result3 = resultList.get(0);
		assertTrue(result3.getDate().equals(20141212L)
				&& result3.getConfirmedQuantity().compareTo(new BigDecimal(210)) == 0);

		// 第二结果
		Result result4 = resultList.get(1);
		assertTrue(result4.getDate().equals(20141220L)
				&& result4.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);

		// 第三结果
		Result result5 = resultList.get(2);
		assertTrue(result5.getDate().equals(20141228L)
				&& result5.getConfirmedQuantity().compareTo(new BigDecimal(150)) == 0);

		// 第四结果
		Result result6 = resultList.get(3);
		assertTrue(result6.getDate().equals(20141230L)
				&& result6.getConfirmedQuantity().compareTo(new BigDecimal(30)) == 0);

	}

}
