/*
 * Regression tests for the forecasting algorithms and the automatic model-selection checks, run
 * under JUnit 3. Each test builds a model from an XML case file, which it names to the shared
 * resolver, and may set parameters. It then calls run and compares the returned Result with an
 * expected Result fetched by a string key such as "1" from the same model. Many blocks reuse one
 * model instance across runs with different parameters, so later checks depend on run using only
 * the latest parameters. Negative cases expect run to throw an exception whose message matches a
 * fixed text exactly.
 */
package com.vellelia.erp.pp.forecasting.test;

import com.vellelia.erp.pp.forecasting.algorithm.FirstOrderExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.ForecastingModel;
import com.vellelia.erp.pp.forecasting.algorithm.HoltExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.MovingAverage;
import com.vellelia.erp.pp.forecasting.algorithm.ParamOptimize;
import com.vellelia.erp.pp.forecasting.algorithm.SeasonalModel;
import com.vellelia.erp.pp.forecasting.algorithm.SecondOrderExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.TrendSeasonalModel;
import com.vellelia.erp.pp.forecasting.algorithm.WeightedMovingAverage;
import com.vellelia.erp.pp.forecasting.automodelselect.SeasonModelAndTrendTest;
import com.vellelia.erp.pp.forecasting.automodelselect.SeasonTest;
import com.vellelia.erp.pp.forecasting.automodelselect.TrendAndSeasonTest;
import com.vellelia.erp.pp.forecasting.automodelselect.TrendModelAndSeasonTest;
import com.vellelia.erp.pp.forecasting.automodelselect.TrendTest;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

import junit.framework.TestCase;

/**
 * JUnit 3 finds each public method whose name starts with test by reflection, calling setUp before
 * it and tearDown after it. The test methods share only the two static fields below.
 */
public class ForecastingTest extends TestCase {
	
	/**
	 * Built once at class initialization: getResource(".") gives the directory of this class's
	 * package on the classpath, and the testcase/ suffix names the folder for the case files. If
	 * getResource returns null, getPath throws and class initialization fails before any test
	 * runs.
	 */
	private static String path = ForecastingTest.class.getResource(".").getPath()+"testcase"+"/";
	/**
	 * One resolver instance serves every model in every test method. Each constructor below
	 * receives only a bare file name plus this resolver, which was built with the case directory.
	 */
	private static IFileResolver resolver = new ForecastingTestFileResolver(path);
	
	/**
	 * Prints a millisecond timestamp before every test method; nothing is asserted.
	 */
	public void setUp() {
		System.out.println("setUp " + System.currentTimeMillis());
	}
	
	/**
	 * Prints the matching end timestamp after each test; subtracting the setUp value gives a rough
	 * duration in the console output.
	 */
	public void tearDown() {
		System.out.println("tearDown " + System.currentTimeMillis());
	}
	
	/**
	 * Same model instance, three runs. Settings 15 and 11 must both reproduce expected result "1",
	 * while 9 must give result "2", so the expected Results tie 15 and 11 to one outcome and 9 to
	 * another.
	 */
	public void testMovingAverage() throws Exception {
		ForecastingModel fmodel  = new MovingAverage("MovingAverage.xml",resolver);
		fmodel.setParamForMovingAverage(15, 2);
		Result response1 = fmodel.run();
		// define_ResultMap is read here as a field directly, while later tests call
		// getDefine_Result with the same string keys. In both cases equals is called on the
		// expected Result, with the fresh run output as its argument.
		assertTrue(fmodel.define_ResultMap.get("1").equals(response1));
		
		// The parameters are set again before this run, so the comparison checks only the output
		// produced with 11.
		fmodel.setParamForMovingAverage(11, 2);
		Result response2 = fmodel.run();
		assertTrue(fmodel.define_ResultMap.get("1").equals(response2));
		
		fmodel.setParamForMovingAverage(9, 2);
		Result response3 = fmodel.run();
		assertTrue(fmodel.define_ResultMap.get("2").equals(response3));
		
	}
	
	/**
	 * The first two runs use identical arguments (6, 2) and must both equal result "1", which
	 * checks that a second run on the same instance repeats the first instead of building on its
	 * state. Argument 5 then moves to result "2".
	 */
	public void testWeightedMovingAverage() throws Exception {
			ForecastingModel fmodel  = new WeightedMovingAverage("WeightedMovingAverage.xml",resolver);
			fmodel.setParamForWeightedMovingAverage(6, 2);
			Result response1 = fmodel.run();
			assertTrue(fmodel.define_ResultMap.get("1").equals(response1));
			
			fmodel.setParamForWeightedMovingAverage(6, 2);
			Result response2 = fmodel.run();
			assertTrue(fmodel.define_ResultMap.get("1").equals(response2));
			
			fmodel.setParamForWeightedMovingAverage(5, 2);
			Result response3 = fmodel.run();
			assertTrue(fmodel.define_ResultMap.get("2").equals(response3));
			
	}
	
	/**
	 * Seven runs on one instance, each with three integers then two decimals. Pairs (13,1) and
	 * (11,1) share result "1", and (11,11) and (15,14) share result "4". Raising the first decimal
	 * from 0.2 to 0.9 with (11,3) moves from result "3" to result "5", so that decimal changes the
	 * output.
	 */
	public void testFirstOrderExponentialSmoothing() throws Exception { //---------------------------------------一次指数平滑
		ForecastingModel fmodel  = new FirstOrderExponentialSmoothing("FirstOrderExponentialSmoothing.xml",resolver);
		fmodel.setParamForFirstOrder(13, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response1));
	     
		fmodel.setParamForFirstOrder(11, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response2 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response2));
		
		fmodel.setParamForFirstOrder(9, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response3 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("2").equals(response3));
		
		fmodel.setParamForFirstOrder(11, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response4 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("3").equals(response4));
		
		fmodel.setParamForFirstOrder(11, 11, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response5 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("4").equals(response5));
		
		fmodel.setParamForFirstOrder(15, 14, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response6 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("4").equals(response6));
		
		fmodel.setParamForFirstOrder(11, 3, 2, new BigDecimal("0.9"), new BigDecimal("0.3"));
		Result response7 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("5").equals(response7));		
	}
	
	/**
	 * Starts with a refused input: with the second decimal set to 0 the run must fail with the
	 * beta range message, so zero lies outside the accepted range. The same instance is then
	 * reused for valid runs, so the failed run must not leave state that changes their results.
	 */
	public void testHoltExponentialSmoothing() throws Exception { //---------------------------------------holt 双参数指数平滑
		ForecastingModel fmodel  = new HoltExponentialSmoothing("HoltExponentialSmoothing.xml",resolver);
		fmodel.setParamForHoltSmoothing(15, 3, 2, new BigDecimal("0.2"), new BigDecimal("0"), new BigDecimal("0.3"));
		// fail throws AssertionFailedError, which is an Error and not an Exception, so this catch
		// does not swallow it. The catch only sees exceptions from run and compares their message
		// exactly, including the full-width comma.
		try{
			fmodel.run();
			fail("beta应该在0-1之间");
		}catch (Exception e) {
			assertEquals("beta应该在0-1之间，请检查您的输入", e.getMessage());
		}
		
		// Identical arguments here and in the next block must both give result "1", checking that
		// repeated runs agree.
		fmodel.setParamForHoltSmoothing(15, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response1));
	     
		fmodel.setParamForHoltSmoothing(15, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response2 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response2));
		
		fmodel.setParamForHoltSmoothing(11, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response3 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("2").equals(response3));
		
		// Holding the first integer at 14, second integers 1, 5 and 14 give results "1", "3" and
		// "4"; (16,15) also gives "4".
		fmodel.setParamForHoltSmoothing(14, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response4 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response4));
		
		fmodel.setParamForHoltSmoothing(14, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response5 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("3").equals(response5));
		
		fmodel.setParamForHoltSmoothing(14, 14, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response6 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("4").equals(response6));
		
		fmodel.setParamForHoltSmoothing(16, 15, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response7 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("4").equals(response7));
		
		fmodel.setParamForHoltSmoothing(14, 3, 2, new BigDecimal("0.9"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response8 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("5").equals(response8));
		
		// Raising the second decimal from 0.1 to 0.8 with (14,3) gives result "6", distinct from
		// result "5" produced by changing the first decimal instead.
		fmodel.setParamForHoltSmoothing(14, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.8"), new BigDecimal("0.3"));
		Result response9 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("6").equals(response9));	
	}
	
	/**
	 * Five refused inputs precede the valid runs. Starting from (14,3,2,0.2,0.3), they use a
	 * second integer of 0, a third of -1, a first decimal of 0, a second integer of 15 above a
	 * first of 14, and finally (2,1). Each must raise its own message.
	 */
	public void testSecondOrderExponentialSmoothing() throws Exception {
		ForecastingModel fmodel  = new SecondOrderExponentialSmoothing("SecondOrderExponentialSmoothing.xml",resolver);
		fmodel.setParamForSecondOrder(14, 0, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("初始化期间小于1是不对的");
		}catch (Exception e) {
			assertEquals("初始化期间应该大于0，请检查您的输入",e.getMessage());
		}
		
		// A third integer of -1 must be refused, while the expected message allows values greater
		// than or equal to zero, so 0 is the lowest accepted value there.
		fmodel.setParamForSecondOrder(14, 3, -1, new BigDecimal("0.2"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("预测期间小于0是不对的");
		}catch (Exception e) {
			assertEquals("预测期间应该大于等于0，请检查您的输入",e.getMessage());
		}
		
		fmodel.setParamForSecondOrder(14, 3, 2, new BigDecimal("0"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("alpha应该在0-1之间");
		}catch (Exception e) {
			assertEquals("alpha应该在0-1之间，请检查您的输入", e.getMessage());
		}
		
		// A second integer of 15 against a first of 14 must be refused; the message says the
		// initialization count may not exceed the history count.
		fmodel.setParamForSecondOrder(14, 15, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("初始化期间大于历史期间是不对的");
		}catch (Exception e) {
			assertEquals("初始化期间应小于或等于初始历史期间，请检查您的输入", e.getMessage());
		}
		
	    // Arguments 2 and 1 satisfy the two earlier initialization rules (1 is above zero and not
	    // above 2) yet must still be refused, this time with the message about too few valid
	    // history periods for the default initialization.
	    fmodel.setParamForSecondOrder(2, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("有效历史期间数目不足");
		}catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}
		
		// Valid runs follow. First integers 15, 14 and 11 with second 3 give results "1", "1" and
		// "2". Second integers 1, 5 and 14 give "1", "3" and "4", (16,15) also gives "4", and a
		// first decimal of 0.35 gives "5".
		fmodel.setParamForSecondOrder(15, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response1));
	     
		fmodel.setParamForSecondOrder(14, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response2 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response2));
		
		fmodel.setParamForSecondOrder(11, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response3 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("2").equals(response3));
		
		fmodel.setParamForSecondOrder(14, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response4 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response4));
		
		fmodel.setParamForSecondOrder(14, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response5 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("3").equals(response5));
		
		fmodel.setParamForSecondOrder(14, 14, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response6 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("4").equals(response6));
		
		fmodel.setParamForSecondOrder(16, 15, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result response7 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("4").equals(response7));
		
		fmodel.setParamForSecondOrder(14, 3, 2, new BigDecimal("0.35"), new BigDecimal("0.3"));
		Result response8 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("5").equals(response8));
		
		
	}
	
	/**
	 * Seasonal model with four integers then three decimals. Four refusals come first: a second
	 * decimal of 0, a fourth integer of 0, a first integer of 1 against a third of 6, and
	 * (12,1,6,12).
	 */
	public void testSeasonalModel() throws Exception { //------------------------------------季节指数模型
		ForecastingModel fmodel  = new SeasonalModel("SeasonalModel.xml",resolver);
		fmodel.setParamForSeasonalModel(8, 5, 6, 2, new BigDecimal("0.2"), new BigDecimal("0"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("gama应该在0-1之间");
		}catch (Exception e) {
			assertEquals("gama应该在0-1之间，请检查您的输入", e.getMessage());
		}
		
		fmodel.setParamForSeasonalModel(8, 5, 6, 0, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("季度期间应该大于0");
		}catch (Exception e) {
			assertEquals("每一个季度期间应该大于0，请检查您的输入",e.getMessage());
		}
		
		// The expected message compares history periods with season periods; here the first
		// integer is 1 while the third is 6.
		fmodel.setParamForSeasonalModel(1, 1, 6, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("历史期间小于季节期间，请检查您的输入");
		}catch (Exception e) {
			assertEquals("历史期间小于季节期间，请检查您的输入", e.getMessage());
		}
		
		// With twelve as both first and fourth integer, the run must still be refused, this time
		// because the valid history periods cannot meet the default initialization count.
		fmodel.setParamForSeasonalModel(12, 1, 6, 12, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		}catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}
		
		// Valid runs: first integers 9 and 8 with (5,5,2) share result "1", while 7 gives result
		// "2".
		fmodel.setParamForSeasonalModel(9, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response1));
	     
		fmodel.setParamForSeasonalModel(8, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response2 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response2));
		
		fmodel.setParamForSeasonalModel(7, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response3 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("2").equals(response3));
		
		// Second integer 7 with third 1, 2 and 5 gives results "3", "4" and "5". Second integer 6
		// with third 2 and 5 gives "6" and "7", and second 5 with third 1 gives "8".
		fmodel.setParamForSeasonalModel(8, 7, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response4 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("3").equals(response4));
		
		fmodel.setParamForSeasonalModel(8, 7, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response5 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("4").equals(response5));
		
		fmodel.setParamForSeasonalModel(8, 7, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response6 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("5").equals(response6));
		
		fmodel.setParamForSeasonalModel(8, 6, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response7 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("6").equals(response7));
		
		fmodel.setParamForSeasonalModel(8, 6, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response8 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("7").equals(response8));
		
		fmodel.setParamForSeasonalModel(8, 5, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response9 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("8").equals(response9));
		
		fmodel.setParamForSeasonalModel(8, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response10 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("9").equals(response10));
	
	}
	
	/**
	 * Trend-seasonal model with four integers and four decimals. The first case (5,5,5,3) must be
	 * refused with the too-few-valid-periods message; the remaining calls are valid runs on the
	 * same instance.
	 */
	public void testTrendSeasonalModel() throws Exception { //---------------------------------季节指数模型
		ForecastingModel fmodel  = new TrendSeasonalModel("TrendSeasonalModel.xml",resolver);
		fmodel.setParamForTrendSeasonalModel(5, 5, 5, 3, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
				
		try{
			fmodel.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		}catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}
		
		//---------------------------------------正常调用
		fmodel.setParamForTrendSeasonalModel(15, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		// Identical arguments at this run and the next both expect result "1", checking that a
		// repeated run on the same instance gives the same output.
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response1));
	     
		fmodel.setParamForTrendSeasonalModel(15, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response2 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response2));
		
		// Lowering the first integer from 15 to 7 with the rest unchanged moves the result from
		// "1" to "2".
		fmodel.setParamForTrendSeasonalModel(7, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response3 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("2").equals(response3));
		
		// With first integer 9, second integers 4 and 5 give "1" and 7 gives "3". Changing the
		// fourth integer from 2 to 3 gives "4", (8,5,5) gives "6", and a third integer of 2 with
		// fourth 3 gives "5".
		fmodel.setParamForTrendSeasonalModel(9, 4, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response4 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response4));
		
		fmodel.setParamForTrendSeasonalModel(9, 7, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response5 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("3").equals(response5));
		
		fmodel.setParamForTrendSeasonalModel(9, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response6 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response6));
		
		fmodel.setParamForTrendSeasonalModel(9, 5, 5, 3, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response7 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("4").equals(response7));
		
		fmodel.setParamForTrendSeasonalModel(9, 8, 5, 5, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response8 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("6").equals(response8));
		
		fmodel.setParamForTrendSeasonalModel(9, 5, 2, 3, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response9 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("5").equals(response9));
		
		// Separate instance on a larger case file with no parameters set. Its Result is not
		// compared, so this block only reports run time and fails only if run throws.
		ForecastingModel fmodel1  = new TrendSeasonalModel("TrendSeasonalModel120.xml",resolver);
		long t = System.currentTimeMillis();
		fmodel1.run();
		// Prints the raw end timestamp, then elapsed time in whole seconds. Integer division by
		// 1000 truncates, so 1999 ms prints 1 and anything under 1000 ms prints 0.
		System.out.println(System.currentTimeMillis());
		System.out.println("120个数据的执行时间"+(System.currentTimeMillis() -t) / 1000);
	}
	
	/**
	 * Trend check with three parameter sets on one instance: first integers 2, 4 and 3 give
	 * results "1", "2" and "3". A second instance then runs on another file without setting
	 * parameters, so its output depends only on what construction from that file provides.
	 */
	public void testTrendTest() throws Exception { //----------------------------趋势检验
		ForecastingModel fmodel  = new TrendTest("TrendTest001.xml",resolver);
		fmodel.setParamForTrendTest(2, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response1));
		
		fmodel.setParamForTrendTest(4, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response2 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("2").equals(response2));
		
		fmodel.setParamForTrendTest(3, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response3 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("3").equals(response3));
		
		//---------------------------------------test002
		ForecastingModel fmodel1  = new TrendTest("TrendTest002.xml",resolver);	
		Result response4 = fmodel1.run();
		assertTrue(fmodel1.getDefine_Result("1").equals(response4));
	
	}
	
	/**
	 * Season check: a second integer of 0 is refused with the same initialization-period message
	 * that the second-order smoothing test expects, so both models use one text for that rule.
	 */
	public void testSeasonTest() throws Exception { //------------------------------季节检验
		ForecastingModel fmodel  = new SeasonTest("SeasonTest001.xml",resolver);
		fmodel.setParamForSeasonTest(3, 0, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("初始化期间应该大于0，请检查您的输入");
		}catch (Exception e) {
			assertEquals("初始化期间应该大于0，请检查您的输入",e.getMessage());
		}
		
		// After the refused run, (3,2,2,2) gives result "1" and (6,1,2,2) gives result "2" on the
		// same instance.
		fmodel.setParamForSeasonTest(3, 2, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response1));
				
		fmodel.setParamForSeasonTest(6, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response2 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("2").equals(response2));			
				
		//---------------------------------------test002
		ForecastingModel fmodel1  = new SeasonTest("SeasonTest002.xml",resolver);	
		// The second case file runs with no parameters set and is compared with that file's own
		// result "1".
		Result response5 = fmodel1.run();
		assertTrue(fmodel1.getDefine_Result("1").equals(response5));
	}
	
	/**
	 * Trend check for a seasonal model: first integers 3 and 4 give results "1" and "2". Four more
	 * instances each load their own file and set no parameters; the first of them must be refused,
	 * and the rest must return their result "1".
	 */
	public void testSeasonModelAndTrendTest() throws Exception { //-----------------------------有季节模型的趋势检验
		ForecastingModel fmodel  = new SeasonModelAndTrendTest("SeasonModelAndTrendTest001.xml",resolver);
		
		fmodel.setParamForSeasonModelAndTrendTest(3, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response));
		
		fmodel.setParamForSeasonModelAndTrendTest(4, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("2").equals(response1)); 
		
		//---------------------------------------test002
		ForecastingModel fmodel1  = new SeasonModelAndTrendTest("SeasonModelAndTrendTest002.xml",resolver);
		// No parameters are set on this instance, so the too-few-valid-periods refusal comes from
		// what the constructor reads from its case file.
		try{
			fmodel1.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		}catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}
		
		ForecastingModel fmodel2  = new SeasonModelAndTrendTest("SeasonModelAndTrendTest003.xml",resolver);	
		Result response3 = fmodel2.run();
		assertTrue(fmodel2.getDefine_Result("1").equals(response3));
				
		ForecastingModel fmodel3  = new SeasonModelAndTrendTest("SeasonModelAndTrendTest004.xml",resolver);	
		Result response4 = fmodel3.run();
		assertTrue(fmodel3.getDefine_Result("1").equals(response4));
				
		ForecastingModel fmodel4  = new SeasonModelAndTrendTest("SeasonModelAndTrendTest005.xml",resolver);	
		Result response5 = fmodel4.run();
		assertTrue(fmodel4.getDefine_Result("1").equals(response5));
	}
	
	/**
	 * Season check for a trend model: with first integer 2 the run is refused for too few valid
	 * periods, while 6 with the other arguments unchanged gives result "1".
	 */
	public void testTrendModelAndSeasonTest() throws Exception { //----------------------------趋势模型的季节检验
		ForecastingModel fmodel  = new TrendModelAndSeasonTest("TrendModelAndSeasonTest001.xml",resolver);
		
		fmodel.setParamForTrendModelAndSeasonTest(2, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		try{
			fmodel.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		}catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}
		
		fmodel.setParamForTrendModelAndSeasonTest(6, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result response = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response));
		
		//---------------------------------------test002
		ForecastingModel fmodel1  = new TrendModelAndSeasonTest("TrendModelAndSeasonTest002.xml",resolver);
		// The second and third case files are each run with no parameters set and compared with
		// that file's own result "1".
		Result response1 = fmodel1.run();
		assertTrue(fmodel1.getDefine_Result("1").equals(response1)); 
		
		//---------------------------------------test003
		ForecastingModel fmodel2  = new TrendModelAndSeasonTest("TrendModelAndSeasonTest003.xml",resolver);	
		Result response3 = fmodel2.run();
		assertTrue(fmodel2.getDefine_Result("1").equals(response3));
				
	}
	
	/**
	 * Combined trend and season check over seven case files. Each file gets its own instance, sets
	 * no parameters and is compared with its own result "1", so every expectation comes from the
	 * file alone.
	 */
	public void testTrendAndSeasonTest() throws Exception {
		ForecastingModel fmodel  = new TrendAndSeasonTest("TrendAndSeasonTest001.xml",resolver);	
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response1));
			
		//---------------------------------------test002
		ForecastingModel fmodel1  = new TrendAndSeasonTest("TrendAndSeasonTest002.xml",resolver);	
		Result response2 = fmodel1.run();
		assertTrue(fmodel1.getDefine_Result("1").equals(response2));
		
		//---------------------------------------test003
		ForecastingModel fmodel3  = new TrendAndSeasonTest("TrendAndSeasonTest003.xml",resolver);	
		Result response3 = fmodel3.run();
		assertTrue(fmodel3.getDefine_Result("1").equals(response3));
		
		//---------------------------------------test004
		ForecastingModel fmodel4  = new TrendAndSeasonTest("TrendAndSeasonTest004.xml",resolver);	
		Result response4 = fmodel4.run();
		assertTrue(fmodel4.getDefine_Result("1").equals(response4));
		
		//---------------------------------------test005
		ForecastingModel fmodel5  = new TrendAndSeasonTest("TrendAndSeasonTest005.xml",resolver);	
		Result response5 = fmodel5.run();
		assertTrue(fmodel5.getDefine_Result("1").equals(response5));
		
		//---------------------------------------test009
		ForecastingModel fmodel6  = new TrendAndSeasonTest("TrendAndSeasonTest009.xml",resolver);	
		Result response6 = fmodel6.run();
		assertTrue(fmodel6.getDefine_Result("1").equals(response6));
		
		//---------------------------------------test010
		ForecastingModel fmodel7  = new TrendAndSeasonTest("TrendAndSeasonTest010.xml",resolver);	
		Result response7 = fmodel7.run();
		assertTrue(fmodel7.getDefine_Result("1").equals(response7));
	}
	
	/**
	 * ParamOptimize is not held as a ForecastingModel; its run takes a model name and a level
	 * string. One instance answers three calls for low, mid and high, matched to results "1", "2"
	 * and "3", so one level's call must not change the next.
	 */
	public void testParamOptimize() throws Exception { //----------------------------------------ParamOptimize
		//------------------------low、mid、high 三种recommendation
		ParamOptimize paramopimize = new ParamOptimize("ParamOptimize_TrendSeasonalModel.xml",resolver);	
		Result response1 = paramopimize.run("TrendSeasonalModel","low");
		assertTrue(paramopimize.getDefine_Result("1").equals(response1));
		
		Result response2 = paramopimize.run("TrendSeasonalModel","mid");
		assertTrue(paramopimize.getDefine_Result("2").equals(response2));
		
		Result response3 = paramopimize.run("TrendSeasonalModel","high");
		assertTrue(paramopimize.getDefine_Result("3").equals(response3));
		
		//---------------------------------------test002
		ParamOptimize paramopimize1 = new ParamOptimize("ParamOptimize_TrendSeasonalModel002.xml",resolver);	
		// A second file is checked only at the high level, against its own result "1".
		Result response4 = paramopimize1.run("TrendSeasonalModel","high");
		assertTrue(paramopimize1.getDefine_Result("1").equals(response4));
		
		
		ParamOptimize paramopimize2 = new ParamOptimize("ParamOptimize_FirstOrderExponentialSmoothing.xml",resolver);	
		// The Result is discarded, so this call only has to complete without an exception.
		paramopimize2.run("MovingAverage","mid");
	}
	
	/**
	 * The first instance runs once with the settings from its file for result "1", then with
	 * explicit arguments (7,5,5,2) for result "2".
	 */
	public void testHistoricalDataContainZero() throws Exception { //----------------------------------------历史数据中有0
		ForecastingModel fmodel  = new TrendSeasonalModel("HistoricalDataContainZero001.xml",resolver);
		Result response1 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("1").equals(response1));
		
		fmodel.setParamForTrendSeasonalModel(7, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result response2 = fmodel.run();
		assertTrue(fmodel.getDefine_Result("2").equals(response2));
		
	    //---------------------------------------季节指数模型-----有效历史期间数小于默认的初始化期间数
		ForecastingModel fmodel1  = new SeasonalModel("HistoricalDataContainZero002.xml",resolver);	
		// The run must throw, with this message.
		try{
			fmodel1.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		}catch(Exception e){
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足",e.getMessage());
		}
		
		//---------------------------------------其他数据都为0，没办法展开预测
		ForecastingModel fmodel2 = new MovingAverage("HistoricalDataContainZero003.xml",resolver);	
		// As above, the run must throw, with this message.
		try{
			fmodel2.run();
			fail("所选期间内的历史数据全部为0，没有办法展开预测");
		}catch(Exception e){
			assertEquals("所选期间内的历史数据全部为0，没有办法展开预测",e.getMessage());
		}
		//---------------------------------------季节检验模型------其他数据为0
		ForecastingModel fmodel3 = new TrendAndSeasonTest("HistoricalDataContainZero004.xml",resolver);
		Result response3 = fmodel3.run();
		assertTrue(fmodel3.getDefine_Result("1").equals(response3));
		
	}
	/**
	 * The first file must be refused with the message that the base value average would be zero.
	 */
	public void testExceptionInCaculate() throws Exception { //----------------------------------------异常：space=0，average=0
		ForecastingModel fmodel  = new TrendSeasonalModel("ExceptionInCaculate_TrendSeasonalModel001.xml",resolver);
		// The run must throw, with this message.
		try{
			fmodel.run();
			fail("基准值average将为零，不可能确定季节指数,不能执行预测");
		}catch(Exception e){
			assertEquals("基准值average将为零，不可能确定季节指数,不能执行预测",e.getMessage());
		}
		
		// No fail follows this run, so the block passes if run returns normally; only when it
		// throws must the message be the one about the base value space being zero.
		ForecastingModel fmodel1  = new TrendSeasonalModel("ExceptionInCaculate_TrendSeasonalModel002.xml",resolver);
		try{
			fmodel1.run();
		}catch(Exception e){
			assertEquals("不可能确定季节指数,因为基础值space将为零",e.getMessage());		
		}
		
		ForecastingModel fmodel2  = new TrendSeasonalModel("ExceptionInCaculate_TrendSeasonalModel003.xml",resolver);
		// This file must run through and match its result "1", unlike the two files above.
		Result response = fmodel2.run();
		assertTrue(fmodel2.getDefine_Result("1").equals(response));
		
		ForecastingModel fmodel3  = new TrendSeasonalModel("ExceptionInCaculate_TrendSeasonalModel004.xml",resolver);
		// The Result is not compared; the block passes as long as run returns.
		fmodel3.run();
		
		//---------------------------------------SeasonalModel
		ForecastingModel fmodel4  = new SeasonalModel("ExceptionInCaculate_SeasonalModel001.xml",resolver);
		// As with the second trend-seasonal file, no fail follows, so a message is checked only if
		// run throws.
		try{
			fmodel4.run();
		}catch(Exception e){
			assertEquals("基准值average将为零，不可能确定季节指数,不能执行预测",e.getMessage());
		}
		
		ForecastingModel fmodel5  = new SeasonalModel("ExceptionInCaculate_SeasonalModel002.xml",resolver);
		// The remaining seasonal files must each run through and match their own result "1".
		Result response2 = fmodel5.run();
		assertTrue(fmodel5.getDefine_Result("1").equals(response2));
		
		//---------------------------------------SeasonalModel
		ForecastingModel fmodel6  = new SeasonalModel("ExceptionInCaculate_SeasonalModel003.xml",resolver);
		Result response3 = fmodel6.run();
		assertTrue(fmodel6.getDefine_Result("1").equals(response3));
		
		ForecastingModel fmodel7  = new SeasonalModel("ExceptionInCaculate_SeasonalModel004.xml",resolver);
		Result response4 = fmodel7.run();
		assertTrue(fmodel7.getDefine_Result("1").equals(response4));

	}
}
