/*
 * Runs from main as a hand-driven check of the per-day, per-resource load totals that
 * EvaluationBeans reports. Four orders each add one EvaluationBean per work center for every day
 * in their own range. Two orders use fixed quantities, and two use quantities that climb or fall
 * with a running counter. The list is then sorted, every day-and-resource total is checked with
 * Assert, and the same beans are passed on to chart creation.
 */
package com.vellelia.erp.pp.tool.echarts;

import com.vellelia.erp.pp.crp.CapacityEvaluation;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Collections;

import org.junit.Assert;

public class TestEvaluation {

	public static void main(String[] args) throws Throwable {
		String workCenter1 = "工作中心1";
		String workCenter2 = "工作中心2";
		String workCenter3 = "工作中心3";
		String workCenter4 = "工作中心4";
		String operator1 = "0010";
		String operator2 = "0020";
		String operator3 = "0030";
		
		String resource1 = "挖掘机";
		String resource2 = "3D打印机";
		String resource3 = "叉车";
		String resource4 = "卡车";
		
		EvaluationBeans evaluationBeans = new EvaluationBeans();

		// j rises by one on each add, so the four adds in a day all get different quantities. On
		// the first day resources 1 to 4 get 10, 21, 32 and 43, which are exactly the first-day
		// asserts because no other order covers that day.
		int j = 0;
		Order orderA = new Order(1, "80000001");
		// day is stepped with ERPDateUtil.dateLongAdd, and the loop stops once day compares
		// numerically above the end value. The asserts expect one round of adds for each day.
		for (long day = 20160801l; day <= 20160810; day = TypeConvertor.toLong(ERPDateUtil
				.dateLongAdd("d", 1, TypeConvertor.toLong(day)))) {
			evaluationBeans.add(new EvaluationBean(day, workCenter1, orderA.setOperatorNumber(operator1), resource1, 10 + j++));
			evaluationBeans.add(new EvaluationBean(day, workCenter2, orderA.setOperatorNumber(operator2), resource2, 20 + j++));
			evaluationBeans.add(new EvaluationBean(day, workCenter3, orderA.setOperatorNumber(operator3), resource3, 30 + j++));
			// Work center 4 reuses operator3 but books resource4, so only orderA and orderC ever
			// load resource4.
			evaluationBeans.add(new EvaluationBean(day, workCenter4, orderA.setOperatorNumber(operator3), resource4, 40 + j++));
		}

		// i falls by one on each add, so on its first day this order adds 30, 19 and 8. Together
		// with orderA's 14, 25 and 36 that day, resources 1 to 3 each total 44.
		int i = 0;
		Order orderB = new Order(0, "79001");
		for (long day = 20160802l; day <= 20160810; day = ERPDateUtil.dateLongAdd("d", 1, TypeConvertor
				.toLong(day))) {
			evaluationBeans.add(new EvaluationBean(day, workCenter1, orderB.setOperatorNumber(operator1), resource1, 30 + i--));
			evaluationBeans.add(new EvaluationBean(day, workCenter2, orderB.setOperatorNumber(operator2), resource2, 20 + i--));
			evaluationBeans.add(new EvaluationBean(day, workCenter3, orderB.setOperatorNumber(operator3), resource3, 10 + i--));
		}

		Order orderC = new Order(1, "80000002");
		for (Long day = 20160804l; day <= 20160807; day = ERPDateUtil.dateLongAdd("d", 1, day)) {
			evaluationBeans.add(new EvaluationBean(day, workCenter1, orderC.setOperatorNumber(operator1), resource1, 25));
			evaluationBeans.add(new EvaluationBean(day, workCenter2, orderC.setOperatorNumber(operator2), resource2, 35));
			evaluationBeans.add(new EvaluationBean(day, workCenter3, orderC.setOperatorNumber(operator3), resource3, 45));
			evaluationBeans.add(new EvaluationBean(day, workCenter4, orderC.setOperatorNumber(operator3), resource4, 55));
		}


		// orderD adds a fixed 50, 40 and 70 per day. This is why resource1 jumps from 71 to 122 on
		// the day orderD starts: orderA 26 + orderB 21 + orderC 25 + orderD 50.
		Order orderD = new Order(0, "79002");
		for (Long day = 20160805l; day <= 20160810; day = ERPDateUtil.dateLongAdd("d", 1, day)) {
			evaluationBeans.add(new EvaluationBean(day, workCenter1, orderD.setOperatorNumber(operator1), resource1, 50));
			evaluationBeans.add(new EvaluationBean(day, workCenter2, orderD.setOperatorNumber(operator2), resource2, 40));
			evaluationBeans.add(new EvaluationBean(day, workCenter3, orderD.setOperatorNumber(operator3), resource3, 70));
		}
		
		// Sorts the beans in place by their natural order before any load is queried or charted.
		Collections.sort(evaluationBeans);
		
		// Each expected value is the sum of the quantities added for that day and resource. For
		// example, the first drop, to 100 for resource1, comes once orderC's range has ended:
		// orderA 38 + orderB 12 + orderD 50.
		Assert.assertEquals(10, evaluationBeans.getLoad(20160801,resource1).intValue());
		Assert.assertEquals(44, evaluationBeans.getLoad(20160802,resource1).intValue());
		Assert.assertEquals(45, evaluationBeans.getLoad(20160803,resource1).intValue());
		Assert.assertEquals(71, evaluationBeans.getLoad(20160804,resource1).intValue());
		Assert.assertEquals(122, evaluationBeans.getLoad(20160805,resource1).intValue());
		Assert.assertEquals(123, evaluationBeans.getLoad(20160806,resource1).intValue());
		Assert.assertEquals(124, evaluationBeans.getLoad(20160807,resource1).intValue());
		Assert.assertEquals(100, evaluationBeans.getLoad(20160808,resource1).intValue());
		Assert.assertEquals(101, evaluationBeans.getLoad(20160809,resource1).intValue());
		Assert.assertEquals(102, evaluationBeans.getLoad(20160810,resource1).intValue());
		
		Assert.assertEquals(21, evaluationBeans.getLoad(20160801, resource2).intValue());
		Assert.assertEquals(44, evaluationBeans.getLoad(20160802, resource2).intValue());
		Assert.assertEquals(45, evaluationBeans.getLoad(20160803, resource2).intValue());
		Assert.assertEquals(81, evaluationBeans.getLoad(20160804, resource2).intValue());
		Assert.assertEquals(122, evaluationBeans.getLoad(20160805, resource2).intValue());
		Assert.assertEquals(123, evaluationBeans.getLoad(20160806, resource2).intValue());
		Assert.assertEquals(124, evaluationBeans.getLoad(20160807, resource2).intValue());
		Assert.assertEquals(90, evaluationBeans.getLoad(20160808, resource2).intValue());
		Assert.assertEquals(93, evaluationBeans.getLoad(20160809, resource2).intValue());
		Assert.assertEquals(97, evaluationBeans.getLoad(20160810, resource2).intValue());

		Assert.assertEquals(32, evaluationBeans.getLoad(20160801, resource3).intValue());
		Assert.assertEquals(44, evaluationBeans.getLoad(20160802, resource3).intValue());
		Assert.assertEquals(45, evaluationBeans.getLoad(20160803, resource3).intValue());
		Assert.assertEquals(91, evaluationBeans.getLoad(20160804, resource3).intValue());
		Assert.assertEquals(163, evaluationBeans.getLoad(20160805, resource3).intValue());
		Assert.assertEquals(167, evaluationBeans.getLoad(20160806, resource3).intValue());
		Assert.assertEquals(171, evaluationBeans.getLoad(20160807, resource3).intValue());
		Assert.assertEquals(130, evaluationBeans.getLoad(20160808, resource3).intValue());
		Assert.assertEquals(134, evaluationBeans.getLoad(20160809, resource3).intValue());
		Assert.assertEquals(138, evaluationBeans.getLoad(20160810, resource3).intValue());
		
		// resource4 rises by 4 a day, because orderA makes four adds per day. orderC's 55 appears
		// mid-range and then drops out, as in 51, 110 and later 71.
		Assert.assertEquals(43, evaluationBeans.getLoad(20160801, resource4).intValue());
		Assert.assertEquals(47, evaluationBeans.getLoad(20160802, resource4).intValue());
		Assert.assertEquals(51, evaluationBeans.getLoad(20160803, resource4).intValue());
		Assert.assertEquals(110, evaluationBeans.getLoad(20160804, resource4).intValue());
		Assert.assertEquals(114, evaluationBeans.getLoad(20160805, resource4).intValue());
		Assert.assertEquals(118, evaluationBeans.getLoad(20160806, resource4).intValue());
		Assert.assertEquals(122, evaluationBeans.getLoad(20160807, resource4).intValue());
		Assert.assertEquals(71, evaluationBeans.getLoad(20160808, resource4).intValue());
		Assert.assertEquals(75, evaluationBeans.getLoad(20160809, resource4).intValue());
		Assert.assertEquals(79, evaluationBeans.getLoad(20160810, resource4).intValue());
		
		// This call is reached only if every assert passes, since a failing Assert throws
		// AssertionError out of main.
		CapacityEvaluation.creatCharts("C:/", evaluationBeans);
	}
}
