/*
 * Exercises the forecasting models and the automatic model-selection classes under JUnit 3,
 * loading each one from an XML case file through one shared resolver. Each test builds a model
 * from a case file and may override its inputs with a setParamFor... call. It then calls run() and
 * compares the returned Result with an expected Result that the same model returns for a string
 * key. One model instance is often reused across many parameter sets, so each later run depends on
 * the setter replacing the earlier inputs. Bad inputs are checked by catching the exception from
 * run() and matching its message text exactly, so those messages are part of what is tested.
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
 * Extends the JUnit 3 TestCase, so the runner finds test methods by name: only public void methods
 * whose names start with test are run, and renaming one without that prefix drops it from the
 * suite without any error.
 */
public class ForecastingTest extends TestCase {

	/**
	 * Computed once, when the class loads, from the directory that holds this compiled class plus
	 * a testcase/ subfolder. Every case file name passed to a model below is handed over together
	 * with the resolver built from this path.
	 */
	private static String testCasePath = ForecastingTest.class.getResource(".").getPath() + "testcase/";
	/**
	 * Static and shared by every model in every test method, so it is built before the first test
	 * and never rebuilt between tests.
	 */
	private static IFileResolver fileResolver = new ForecastingTestFileResolver(testCasePath);

	/**
	 * JUnit calls this before each test method. It only logs a timestamp and sets up no fields, so
	 * every test creates its own models from scratch.
	 */
	@Override
	public void setUp() throws Exception {
		System.out.println("setUp " + System.currentTimeMillis());
	}

	/**
	 * JUnit calls this after each test method. It only logs a timestamp, which can be paired with
	 * the one from setUp to see how long each test took.
	 */
	@Override
	public void tearDown() throws Exception {

		System.out.println("tearDown " + System.currentTimeMillis());
	}

	/**
	 * 移动平均法
	 */
	public void testMovingAverage() throws Exception {
		// The constructor takes only a case file name and the resolver. The history data and the
		// expected results both come from that file.
		ForecastingModel model = new MovingAverage("MovingAverage.xml", fileResolver);
		// Across this test the first argument steps 15, 11, 9 while the second stays 2. Both 15
		// and 11 must match key "1", and 9 must match key "2", so with this file only the drop to
		// 9 changes the outcome.
		model.setParamForMovingAverage(15, 2);
		Result realresult = model.run();

		// The expected result is read straight from the public define_ResultMap. Whatever fields
		// Result.equals compares is exactly what these assertions check.
		Result result = model.define_ResultMap.get("1");
		assertTrue(result.equals(realresult));

		// Same model object as above, with only the parameters changed, so the correct output must
		// not depend on anything left over from the previous run.
		model.setParamForMovingAverage(11, 2);
		realresult = model.run();

		result = model.define_ResultMap.get("1");
		assertTrue(result.equals(realresult));

		model.setParamForMovingAverage(9, 2);
		realresult = model.run();
		// A new key: the 9-period setting must give a different result from the 15- and 11-period
		// ones.
		result = model.define_ResultMap.get("2");
		assertTrue(result.equals(realresult));
	}

	/**
	 * 加权移动平均法
	 */
	public void testWeightedMovingAverage() throws Exception {
		ForecastingModel model = new WeightedMovingAverage("WeightedMovingAverage.xml", fileResolver);
		// Arguments (6, 2), then the same (6, 2) again, then (5, 2). The first two runs must both
		// match key "1" and the last must match key "2".
		model.setParamForWeightedMovingAverage(6, 2);
		Result realresult = model.run();

		Result result = model.define_ResultMap.get("1");
		assertTrue(result.equals(realresult));

		// Repeats the previous call unchanged and expects the same key again. This checks that a
		// second run with identical inputs gives an equal Result.
		model.setParamForWeightedMovingAverage(6, 2);
		realresult = model.run();

		result = model.define_ResultMap.get("1");
		assertTrue(result.equals(realresult));

		model.setParamForWeightedMovingAverage(5, 2);
		realresult = model.run();
		result = model.define_ResultMap.get("2");
		assertTrue(result.equals(realresult));
	}

	/**
	 * 一次指数平滑法
	 */
	public void testFirstOrderExponentialSmoothing() throws Exception {
		ForecastingModel model = new FirstOrderExponentialSmoothing("FirstOrderExponentialSmoothing.xml", fileResolver);
		// Takes two integers, a fixed 2 and two BigDecimal factors. The cases below vary the first
		// integer (13, 11, 9), the second integer (1, 3, 11, 14) and the first factor (0.2, then
		// 0.9), each setting mapped to a key.
		model.setParamForFirstOrder(13, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result realresult = model.run();

		// Here the expected result comes through the getDefine_Result accessor, keyed by a string
		// in the same way as the map lookups above.
		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		// (13, 1) and (11, 1) both expect key "1", while (9, 1) below expects "2". This mirrors
		// the moving-average case, where only the shortest history changes the outcome.
		model.setParamForFirstOrder(11, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForFirstOrder(9, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("2");
		assertTrue(result.equals(realresult));

		// Raising the second integer from 1 to 3, with the first at 11, moves the expected result
		// to key "3".
		model.setParamForFirstOrder(11, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("3");
		assertTrue(result.equals(realresult));

		// (11, 11) here and (15, 14) next share key "4". The second integer is equal to the first
		// in one case and one below it in the other, yet both must give the same result with this
		// file.
		model.setParamForFirstOrder(11, 11, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("4");
		assertTrue(result.equals(realresult));

		model.setParamForFirstOrder(15, 14, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("4");
		assertTrue(result.equals(realresult));

		// Same integers as the key "3" case, but the first factor rises from 0.2 to 0.9. The
		// expected key becomes "5", so that factor must affect the output.
		model.setParamForFirstOrder(11, 3, 2, new BigDecimal("0.9"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("5");
		assertTrue(result.equals(realresult));
	}

	/**
	 * 霍特指数平滑法
	 * 
	 */
	public void testHoltExponentialSmoothing() throws Exception {
		ForecastingModel model = new HoltExponentialSmoothing("HoltExponentialSmoothing.xml", fileResolver);

		// The fifth argument is 0 here and 0.1 in the next call. That zero alone must make run()
		// throw with the exact message saying beta must be between 0 and 1.
		model.setParamForHoltSmoothing(15, 3, 2, new BigDecimal("0.2"), new BigDecimal("0"), new BigDecimal("0.3"));
		try {
			model.run();
			// fail() throws an AssertionFailedError, which is an Error rather than an Exception.
			// The catch below therefore does not swallow it, and a run that wrongly succeeds fails
			// the test.
			fail("beta应该在0-1之间");
		} catch (Exception e) {
			// The message is compared character for character, including the full-width comma, so
			// any change to the wording of the model's validation must be copied here.
			assertEquals("beta应该在0-1之间，请检查您的输入", e.getMessage());
		}
		// The same model is used after the failed run, so a rejected run must leave it able to run
		// normally once valid inputs are set.
		model.setParamForHoltSmoothing(15, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result realresult = model.run();
		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		// An exact repeat of the previous call that expects key "1" again, so a second run with
		// unchanged inputs must give an equal Result.
		model.setParamForHoltSmoothing(15, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForHoltSmoothing(11, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("2");
		assertTrue(result.equals(realresult));

		// With the integers set to (14, 1), the expected key is still "1", the same as for (15,
		// 3). With (11, 3) it was "2".
		model.setParamForHoltSmoothing(14, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForHoltSmoothing(14, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("3");
		assertTrue(result.equals(realresult));

		// (14, 14) and then (16, 15) share key "4": the same pattern as the first-order test, with
		// the second integer equal to the first or one below it.
		model.setParamForHoltSmoothing(14, 14, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("4");
		assertTrue(result.equals(realresult));

		model.setParamForHoltSmoothing(16, 15, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("4");
		assertTrue(result.equals(realresult));

		// The first factor rises to 0.9 with the integers at (14, 3), and the result must match
		// key "5".
		model.setParamForHoltSmoothing(14, 3, 2, new BigDecimal("0.9"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("5");
		assertTrue(result.equals(realresult));

		// The first factor is back at 0.2, and the second factor rises from 0.1 to 0.8. This
		// setting has its own key "6", so the second factor also changes the output.
		model.setParamForHoltSmoothing(14, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.8"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("6");
		assertTrue(result.equals(realresult));
	}

	/**
	 * 二次指数平滑法
	 */
	public void testSecondOrderExponentialSmoothing() throws Exception {
		ForecastingModel model = new SecondOrderExponentialSmoothing("SecondOrderExponentialSmoothing.xml", fileResolver);
		// A second argument of 0 must be rejected with the message saying the initialization
		// period must be greater than 0.
		model.setParamForSecondOrder(14, 0, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("初始化期间小于1是不对的");
		} catch (Exception e) {
			assertEquals("初始化期间应该大于0，请检查您的输入", e.getMessage());
		}

		// A third argument of -1 must trip the forecast-period check, whose message says the value
		// must be greater than or equal to 0.
		model.setParamForSecondOrder(14, 3, -1, new BigDecimal("0.2"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("预测期间小于0是不对的");
		} catch (Exception e) {
			assertEquals("预测期间应该大于等于0，请检查您的输入", e.getMessage());
		}

		// A first factor of 0 must be rejected with the alpha range message, which requires a
		// value between 0 and 1.
		model.setParamForSecondOrder(14, 3, 2, new BigDecimal("0"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("alpha应该在0-1之间");
		} catch (Exception e) {
			assertEquals("alpha应该在0-1之间，请检查您的输入", e.getMessage());
		}
		// A second argument of 15 is larger than the first, 14. This must be rejected because the
		// initialization period may not exceed the initial history period.
		model.setParamForSecondOrder(14, 15, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("初始化期间大于历史期间是不对的");
		} catch (Exception e) {
			assertEquals("初始化期间应小于或等于初始历史期间，请检查您的输入", e.getMessage());
		}
		// (2, 1) passes the range checks shown above, yet must fail on a separate check: too few
		// effective history periods for the default initialization.
		model.setParamForSecondOrder(2, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("有效历史期间数目不足");
		} catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}
		// The first valid run follows five rejected ones on the same instance. A failed run must
		// not leave state behind that changes this result.
		model.setParamForSecondOrder(15, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		Result realresult = model.run();

		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		// (15, 3) and (14, 3) both expect key "1", while (11, 3) next expects "2".
		model.setParamForSecondOrder(14, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForSecondOrder(11, 3, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("2");
		assertTrue(result.equals(realresult));

		// Setting the second argument to 1, 5, 14 with the first at 14 maps to keys "1", "3" and
		// "4". (16, 15) then shares key "4" with (14, 14).
		model.setParamForSecondOrder(14, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForSecondOrder(14, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("3");
		assertTrue(result.equals(realresult));

		model.setParamForSecondOrder(14, 14, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("4");
		assertTrue(result.equals(realresult));

		model.setParamForSecondOrder(16, 15, 2, new BigDecimal("0.2"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("4");
		assertTrue(result.equals(realresult));

		// The first factor rises to 0.35 with the integers at (14, 3), and the result is expected
		// under key "5".
		model.setParamForSecondOrder(14, 3, 2, new BigDecimal("0.35"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("5");
		assertTrue(result.equals(realresult));
	}

	/**
	 * 季节模型
	 */
	public void testSeasonalModel() throws Exception {
		ForecastingModel model = new SeasonalModel("SeasonalModel.xml", fileResolver);
		// The sixth argument is 0 here and 0.3 in the passing calls. That zero must give the exact
		// gama range message.
		model.setParamForSeasonalModel(8, 5, 6, 2, new BigDecimal("0.2"), new BigDecimal("0"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("gama应该在0-1之间");
		} catch (Exception e) {
			assertEquals("gama应该在0-1之间，请检查您的输入", e.getMessage());
		}

		// A fourth argument of 0 must be rejected, because each season period has to be greater
		// than 0.
		model.setParamForSeasonalModel(8, 5, 6, 0, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("季度期间应该大于0");
		} catch (Exception e) {
			assertEquals("每一个季度期间应该大于0，请检查您的输入", e.getMessage());
		}

		// With the first two arguments at 1 and the fourth still at 2, run() must report that the
		// history period is shorter than the seasonal period.
		model.setParamForSeasonalModel(1, 1, 6, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("历史期间小于季节期间，请检查您的输入");
		} catch (Exception e) {
			assertEquals("历史期间小于季节期间，请检查您的输入", e.getMessage());
		}

		// A fourth argument of 12, equal to the first, must give the message that there are too
		// few effective history periods to meet the default initialization.
		model.setParamForSeasonalModel(12, 1, 6, 12, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		} catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}

		// (9, 5, 5) and (8, 5, 5) both expect key "1", while (7, 5, 5) expects key "2". Only the
		// shortest first argument changes the outcome here.
		model.setParamForSeasonalModel(9, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result realresult = model.run();

		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForSeasonalModel(8, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForSeasonalModel(7, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("2");
		assertTrue(result.equals(realresult));

		// From here the first argument stays at 8. The second argument (7, 6, 5) and the third (1,
		// 2, 5) vary together, and each pair has its own key, from "3" up to "9".
		model.setParamForSeasonalModel(8, 7, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("3");
		assertTrue(result.equals(realresult));

		model.setParamForSeasonalModel(8, 7, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("4");
		assertTrue(result.equals(realresult));

		model.setParamForSeasonalModel(8, 7, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("5");
		assertTrue(result.equals(realresult));

		model.setParamForSeasonalModel(8, 6, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("6");
		assertTrue(result.equals(realresult));

		model.setParamForSeasonalModel(8, 6, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("7");
		assertTrue(result.equals(realresult));

		model.setParamForSeasonalModel(8, 5, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("8");
		assertTrue(result.equals(realresult));

		// These are the same arguments as the earlier key "1" case, now expected under key "9".
		// For equal inputs to give equal Results, those two entries must describe the same result.
		model.setParamForSeasonalModel(8, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("9");
		assertTrue(result.equals(realresult));

	}

	/**
	 * 趋势和季节模型
	 */
	public void testTrendSeasonalModel() throws Exception {
		ForecastingModel model = new TrendSeasonalModel("TrendSeasonalModel.xml", fileResolver);

		// (5, 5, 5, 3) must fail because there is too little effective history. Every passing call
		// below uses a first argument of 7 or more.
		model.setParamForTrendSeasonalModel(5, 5, 5, 3, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		} catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}

		model.setParamForTrendSeasonalModel(15, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result realresult = model.run();

		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		// Repeats the previous valid call unchanged and expects key "1" again, which confirms that
		// runs are repeatable on one instance.
		model.setParamForTrendSeasonalModel(15, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForTrendSeasonalModel(7, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("2");
		assertTrue(result.equals(realresult));

		// (9, 4, 5, 2), and (9, 5, 5, 2) further down, both expect key "1", the same as (15, 5, 5,
		// 2). (9, 7, 5, 2) expects key "3" instead.
		model.setParamForTrendSeasonalModel(9, 4, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForTrendSeasonalModel(9, 7, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("3");
		assertTrue(result.equals(realresult));

		model.setParamForTrendSeasonalModel(9, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		// Only the fourth argument moves from 2 to 3 compared with the call above it, and the
		// expected key changes to "4".
		model.setParamForTrendSeasonalModel(9, 5, 5, 3, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("4");
		assertTrue(result.equals(realresult));

		// Both the second and fourth arguments are raised, to 8 and 5, and the result must match
		// key "6".
		model.setParamForTrendSeasonalModel(9, 8, 5, 5, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("6");
		assertTrue(result.equals(realresult));

		// Lowering the third argument to 2, with the fourth at 3, must match key "5".
		model.setParamForTrendSeasonalModel(9, 5, 2, 3, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();

		result = model.getDefine_Result("5");
		assertTrue(result.equals(realresult));

		// A separate instance built from a larger case file. It runs without any setter, so it
		// uses the parameters it holds after construction.
		ForecastingModel model2 = new TrendSeasonalModel("TrendSeasonalModel120.xml", fileResolver);
		long start = System.currentTimeMillis();
		// The Result is discarded. This run is only timed and only has to finish without throwing.
		model2.run();
		System.out.println(System.currentTimeMillis());
		// Elapsed milliseconds divided by 1000L in integer arithmetic, so the printed seconds are
		// cut down to a whole number: 1999 ms prints 1.
		System.out.println("120个数据的执行时间" + (System.currentTimeMillis() - start) / 1000L);

	}

	/**
	 * 趋势测试
	 */
	public void testTrendTest() throws Exception {
		ForecastingModel model = new TrendTest("TrendTest001.xml", fileResolver);

		// Six arguments. Only the first varies across these calls (2, 4, 3), and each value has
		// its own expected key.
		model.setParamForTrendTest(2, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result realresult = model.run();
		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForTrendTest(4, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();
		result = model.getDefine_Result("2");
		assertTrue(result.equals(realresult));

		model.setParamForTrendTest(3, 1, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();
		result = model.getDefine_Result("3");
		assertTrue(result.equals(realresult));

		// A second case file, run on the parameters it holds after construction with no setter
		// call.
		ForecastingModel model1 = new TrendTest("TrendTest002.xml", fileResolver);
		realresult = model1.run();
		result = model1.getDefine_Result("1");
		assertTrue(result.equals(realresult));

	}

	/**
	 * 季节性测试
	 */
	public void testSeasonTest() throws Exception {

		ForecastingModel model = new SeasonTest("SeasonTest001.xml", fileResolver);

		// A second argument of 0 gives the same initialization-period message as the second-order
		// model's check.
		model.setParamForSeasonTest(3, 0, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("初始化期间应该大于0，请检查您的输入");
		} catch (Exception e) {
			assertEquals("初始化期间应该大于0，请检查您的输入", e.getMessage());
		}

		// (3, 2) and then (6, 1) for the first two arguments expect keys "1" and "2".
		model.setParamForSeasonTest(3, 2, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		Result realresult = model.run();
		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForSeasonTest(6, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = model.run();
		result = model.getDefine_Result("2");
		assertTrue(result.equals(realresult));

		// Runs on the parameters it holds from its own case file and compares them with that
		// file's key "1".
		ForecastingModel model1 = new SeasonTest("SeasonTest002.xml", fileResolver);
		realresult = model1.run();
		result = model1.getDefine_Result("1");
		assertTrue(result.equals(realresult));

	}

	/**
	 * 季节模型和趋势测试
	 */
	public void testSeasonModelAndTrendTest() throws Exception {

		ForecastingModel model = new SeasonModelAndTrendTest("SeasonModelAndTrendTest001.xml", fileResolver);
		// Only the first argument changes between these two calls, 3 and then 4, mapping to keys
		// "1" and "2".
		model.setParamForSeasonModelAndTrendTest(3, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result realresult = model.run();
		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		model.setParamForSeasonModelAndTrendTest(4, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		realresult = model.run();
		result = model.getDefine_Result("2");
		assertTrue(result.equals(realresult));

		ForecastingModel model1 = new SeasonModelAndTrendTest("SeasonModelAndTrendTest002.xml", fileResolver);
		// This case file must fail with the insufficient-history message even though no setter is
		// called. The failure therefore comes from what the file itself supplies.
		try {
			model1.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		} catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}

		// Each of the remaining case files gets its own instance and runs on the parameters it
		// holds after construction, checked against key "1".
		ForecastingModel model2 = new SeasonModelAndTrendTest("SeasonModelAndTrendTest003.xml", fileResolver);
		realresult = model2.run();
		result = model2.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		ForecastingModel model3 = new SeasonModelAndTrendTest("SeasonModelAndTrendTest004.xml", fileResolver);
		realresult = model3.run();
		result = model3.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		ForecastingModel model4 = new SeasonModelAndTrendTest("SeasonModelAndTrendTest005.xml", fileResolver);
		realresult = model4.run();
		result = model4.getDefine_Result("1");
		assertTrue(result.equals(realresult));
	}

	/**
	 * 趋势模型和季节测试
	 */
	public void testTrendModelAndSeasonTest() throws Exception {
		ForecastingModel model = new TrendModelAndSeasonTest("TrendModelAndSeasonTest001.xml", fileResolver);
		// A first argument of 2 must fail for too little effective history. The next call raises
		// it to 6 with every other argument unchanged, and that run must succeed.
		model.setParamForTrendModelAndSeasonTest(2, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		try {
			model.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		} catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}

		model.setParamForTrendModelAndSeasonTest(6, 1, 2, 2, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.1"), new BigDecimal("0.3"));
		Result realresult = model.run();
		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		// Further case files run on the parameters they hold after construction, each checked
		// against its own key "1".
		ForecastingModel model1 = new TrendModelAndSeasonTest("TrendModelAndSeasonTest002.xml", fileResolver);
		realresult = model1.run();
		result = model1.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		ForecastingModel model2 = new TrendModelAndSeasonTest("TrendModelAndSeasonTest003.xml", fileResolver);
		realresult = model2.run();
		result = model2.getDefine_Result("1");
		assertTrue(result.equals(realresult));
	}

	/**
	 * 趋势季节综合测试
	 */
	public void testTrendAndSeasonTest() throws Exception {

		// Every case in this test builds a fresh instance from its own file and runs on the
		// parameters it holds after construction, with no setter calls.
		ForecastingModel model = new TrendAndSeasonTest("TrendAndSeasonTest001.xml", fileResolver);
		Result realresult = model.run();
		Result result = model.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		ForecastingModel model1 = new TrendAndSeasonTest("TrendAndSeasonTest002.xml", fileResolver);
		realresult = model1.run();
		result = model1.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		ForecastingModel model2 = new TrendAndSeasonTest("TrendAndSeasonTest003.xml", fileResolver);
		realresult = model2.run();
		result = model2.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		ForecastingModel model3 = new TrendAndSeasonTest("TrendAndSeasonTest004.xml", fileResolver);
		realresult = model3.run();
		result = model3.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		ForecastingModel model4 = new TrendAndSeasonTest("TrendAndSeasonTest005.xml", fileResolver);
		realresult = model4.run();
		result = model4.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		// The file names skip from 005 to 009. Only the files named here are checked.
		ForecastingModel model5 = new TrendAndSeasonTest("TrendAndSeasonTest009.xml", fileResolver);
		realresult = model5.run();
		result = model5.getDefine_Result("1");
		assertTrue(result.equals(realresult));

		ForecastingModel model6 = new TrendAndSeasonTest("TrendAndSeasonTest010.xml", fileResolver);
		realresult = model6.run();
		result = model6.getDefine_Result("1");
		assertTrue(result.equals(realresult));

	}
	/**
	 * 参数优化
	 */
	public void testParamOptimize()throws Exception {		
		// ParamOptimize is built from the same file-name-and-resolver pair as the models. Its run
		// takes a model name and a level string.
		ParamOptimize paramOptimize=new ParamOptimize("ParamOptimize_TrendSeasonalModel.xml", fileResolver);
		// The one instance is run in turn with "low", "mid" and "high", and each level is compared
		// with its own key "1", "2" and "3".
		Result realresult =paramOptimize.run("TrendSeasonalModel", "low");
		Result result = paramOptimize.getDefine_Result("1");
		assertTrue(result.equals(realresult));
		
		realresult =paramOptimize.run("TrendSeasonalModel", "mid");
		result = paramOptimize.getDefine_Result("2");
		assertTrue(result.equals(realresult));
		
		realresult =paramOptimize.run("TrendSeasonalModel", "high");
		result = paramOptimize.getDefine_Result("3");
		assertTrue(result.equals(realresult));
		
		// A second case file, checked only at the "high" level.
		ParamOptimize paramOptimize2=new ParamOptimize("ParamOptimize_TrendSeasonalModel002.xml", fileResolver);
		realresult =paramOptimize2.run("TrendSeasonalModel", "high");
		result = paramOptimize2.getDefine_Result("1");
		assertTrue(result.equals(realresult));
		
		ParamOptimize paramOptimize3=new ParamOptimize("ParamOptimize_FirstOrderExponentialSmoothing.xml", fileResolver);
		// Runs with the model name "MovingAverage" against this case file. The Result is
		// discarded, so the only check is that no exception is thrown.
		paramOptimize3.run("MovingAverage", "mid");
	}
	/**
	 * 历史数据中有0的时候如何处理
	 */
	public void testHistoricalDataContainZero()throws Exception {		
		//单笔为0
		ForecastingModel forecastingModel_2=new TrendSeasonalModel("HistoricalDataContainZero001.xml", fileResolver);
		// The first run uses the parameters held after construction, and the second overrides
		// them. Both expect a Result even though the history in this file contains a zero.
		Result realresult =forecastingModel_2.run();
		Result result = forecastingModel_2.getDefine_Result("1");
		assertTrue(result.equals(realresult));
		
		// Same arguments as the key "2" case in the trend-seasonal test, but checked against this
		// file's key "2".
		forecastingModel_2.setParamForTrendSeasonalModel(7, 5, 5, 2, new BigDecimal("0.2"), new BigDecimal("0.1"), new BigDecimal("0.3"), new BigDecimal("0.3"));
		realresult = forecastingModel_2.run();
		result = forecastingModel_2.getDefine_Result("2");
		assertTrue(result.equals(realresult));
		
		//区间为0		
		ForecastingModel model = new SeasonalModel("HistoricalDataContainZero002.xml", fileResolver);
		// A seasonal model on this file must fail with the insufficient-history message. This is
		// the same message given when the inputs explicitly allow too few periods.
		try {
			model.run();
			fail("有效历史期间数小于默认的初始化期间数，初始化得不到满足");
		} catch (Exception e) {
			assertEquals("有效历史期间数小于默认的初始化期间数，初始化得不到满足", e.getMessage());
		}
				
		//区间为0		
		ForecastingModel model2 = new MovingAverage("HistoricalDataContainZero003.xml", fileResolver);
		// The moving average must refuse to forecast when every historical value in the selected
		// periods is zero, and must say so with exactly this message.
		try {
			model2.run();
			fail("所选期间内的历史数据全部为0，没有办法展开预测");
		} catch (Exception e) {
			assertEquals("所选期间内的历史数据全部为0，没有办法展开预测", e.getMessage());
		}
		
		//季节测试
		ForecastingModel forecastingModel_4=new TrendAndSeasonTest("HistoricalDataContainZero004.xml", fileResolver);
		// The combined trend-and-season selection must still produce the expected Result on this
		// file.
		realresult =forecastingModel_4.run();
		result = forecastingModel_4.getDefine_Result("1");
		assertTrue(result.equals(realresult));
	}
	
	/**
	 * 计算中的异常情况,以及计算结果的验证
	 */
	public void testExceptionInCaculate()throws Exception {	
		ForecastingModel model = new TrendSeasonalModel("ExceptionInCaculate_TrendSeasonalModel001.xml", fileResolver);
		try {
			// Must throw because the base average would be zero. Without it the seasonal indices
			// cannot be determined and no forecast can be made.
			model.run();
			fail("基准值average将为零，不可能确定季节指数,不能执行预测");
		} catch (Exception e) {			
			assertEquals("基准值average将为零，不可能确定季节指数,不能执行预测", e.getMessage());
		}
				
		ForecastingModel model1 = new TrendSeasonalModel("ExceptionInCaculate_TrendSeasonalModel002.xml", fileResolver);
		try {
			// No fail() follows this call, so the test passes whether run() returns or throws. The
			// message about the base space being zero is checked only when it throws.
			model1.run();
		} catch (Exception e) {			
			assertEquals("不可能确定季节指数,因为基础值space将为零", e.getMessage());
		}
			
		ForecastingModel model2 = new TrendSeasonalModel("ExceptionInCaculate_TrendSeasonalModel003.xml", fileResolver);
		// This file's data must run through to the expected Result under key "1".
		Result realresult =model2.run();
		Result result = model2.getDefine_Result("1");
		assertTrue(result.equals(realresult));
		
		ForecastingModel model3 = new TrendSeasonalModel("ExceptionInCaculate_TrendSeasonalModel004.xml", fileResolver);
		 // The Result is not compared. The only check is that run() finishes without throwing.
		 model3.run();
		
		
		ForecastingModel model4 = new SeasonalModel("ExceptionInCaculate_SeasonalModel001.xml", fileResolver);
		try {
			// Like the earlier unguarded case, no fail() follows, so the zero-average message is
			// checked only if run() throws.
			model4.run();
		} catch (Exception e) {			
			assertEquals("基准值average将为零，不可能确定季节指数,不能执行预测", e.getMessage());
		}
		
		ForecastingModel model5 = new SeasonalModel("ExceptionInCaculate_SeasonalModel002.xml", fileResolver);
		// The remaining seasonal case files must each run through and match their own key "1".
		realresult = model5.run();
		result = model5.getDefine_Result("1");
		assertTrue(result.equals(realresult));
		
		ForecastingModel model6 = new SeasonalModel("ExceptionInCaculate_SeasonalModel003.xml", fileResolver);
		realresult = model6.run();
		result = model6.getDefine_Result("1");
		assertTrue(result.equals(realresult));
		
		ForecastingModel model7 = new SeasonalModel("ExceptionInCaculate_SeasonalModel004.xml", fileResolver);
		realresult = model7.run();
		result = model7.getDefine_Result("1");
		assertTrue(result.equals(realresult));
	}
}
