/*
 * Forecasts every future period as the plain mean of all counter assembled history values. It also
 * records their mean absolute deviation in a single calculation entry with zero trend. run
 * validates, then computeAverage fills both the forecasts and that entry.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

/**
 * 移动平均法
 */
public class MovingAverage extends ForecastingModel {

	/**
	 * 构造函数
	 */
	public MovingAverage() {

	}
	
	public MovingAverage(String modelName,IFileResolver referContext) {
		super(modelName,referContext);
	}

	/**
	 * delt is stored but is not read by this class's shown code.
	 */
	public MovingAverage(BigDecimal[] rawhistoricalData_correct, int historicalPeriod, int forecastingPeriod, BigDecimal delt) {
		this.rawhistoricalData_correct = rawhistoricalData_correct;
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.delt = delt;
	}

	/**
	 * 检查数据和参数的合法性
	 * 
	 * @throws Exception
	 *             异常
	 */
	@Override
	protected void checkAll() throws Exception {

		// 历史期间数据
		this.setHistoricalData();
		// 检查预测期间数
		this.checkForecastingPeriod();
		
	}

	/**
	 * 计算历史均值和偏差
	 * 
	 * @param forecasts
	 *            记录预测结果的数组
	 * @param calcVariableResults
	 *            记录计算结果的数组
	 */
	private void computeAverage(BigDecimal[] forecasts, CalcVariableResult[] calcVariableResults) {
		BigDecimal avg = BigDecimal.ZERO, err = BigDecimal.ZERO, S = BigDecimal.ZERO, aSum = BigDecimal.ZERO;
		// 初始化历史均值avg
		for (int i = 0; i < counter; i++) {
			aSum = aSum.add(historicalData[i]);
		}
		// For history 4, 6, 8 the mean is 6, and a non-positive mean becomes zero.
		avg = aSum.divide(new BigDecimal(counter), mc);
		if (avg.compareTo(BigDecimal.ZERO) <= 0)
			avg = BigDecimal.ZERO;
		else if (avg.compareTo(MAX) >= 0)
			avg = MAX;
		// 初始化MAD
		S = BigDecimal.ZERO;
		for (int i = 0; i < counter; i++) {
			S = S.add(((historicalData[i].subtract(avg)).abs()));
		}
		// The mean absolute deviation for 4, 6, 8 is (2 + 0 + 2) / 3 ≈ 1.33, clamped into [MIN,
		// MAX].
		S = S.divide(new BigDecimal(counter), mc);
		if (S.compareTo(MIN) <= 0)
			S = MIN;
		else if (S.compareTo(MAX) >= 0)
			S = MAX;
		calcVariableResults[0].setMAD(S);
		// 预测
		for (int i = 0; i < forecasts.length; i++) {
			forecasts[i] = avg;
		}
	}

	/**
	 * 移动平均法
	 * 
	 * @return 计算结果包括拟预测结果和预测结果
	 * @throws Exception
	 *             异常
	 */
	@Override
	public Result run() throws Exception {
		// 检查数据和参数的合法性
		this.checkAll();
		// 预测结果数组
		BigDecimal[] forecasts = new BigDecimal[forecastingPeriod];
		// 季节系数数组
		BigDecimal[] seasonalIndexs = new BigDecimal[forecastingPeriod];
		for (int i = 0; i < forecastingPeriod; i++) {
			seasonalIndexs[i] = BigDecimal.ZERO;
		}
		// 参数计算结果的数组
		CalcVariableResult[] calcVariableResults = new CalcVariableResult[1];
		calcVariableResults[0] = new CalcVariableResult();
		// 累计误差
		BigDecimal errAll = BigDecimal.ZERO;
		computeAverage(forecasts, calcVariableResults);
		// The level is the flat forecast value and the trend is zero, since every period gets the
		// same number.
		calcVariableResults[0].setBasic(forecasts[0]);
		calcVariableResults[0].setTrend(BigDecimal.ZERO);
		return new Result(calcVariableResults, forecasts, seasonalIndexs, errAll);
	}

}
