/*
 * Holds one static, process-wide map from a date key to that day's computed capacity evaluation,
 * shared by every user of the class; clear empties it.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.pp.tool.echarts.EvaluationBeans;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 能力数据操作的全局变量
 *
 */
public class InitializeCapacityData {
	/**
	 *  key:用于统计计的日期
	 *  value：统计计算后的每天的负载数据 
	 *  统计计算每天的产能相关总量，最大、最小已用能力，占用率，最大、小可用产能，可用率， 碎片
	 */
	public static final Map<Long, EvaluationBeans> map_EvaluationBeans_4Date = new HashMap<Long, EvaluationBeans>();
	public static void clear()
	{
		map_EvaluationBeans_4Date.clear();
	}
}
