/*
 * Forecasts a flat line at the mean of the loaded history. Every future period gets the same
 * value. The single result slot holds that value as its level with zero trend, and its MAD is the
 * mean absolute deviation from it. The error sum passed to Result is zero.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class MovingAverage extends ForecastingModel{
	// historicalPeriod: the number of period used to calculate moving average
	// forcastingPeriod: the number of period which is expected to be forecasted

	public MovingAverage() {
	}
	
	/**
	 * Builds the model straight from the data; run() still calls checkAll before the series is
	 * read.
	 */
	public MovingAverage(BigDecimal[] rawhistoricalData_correct, int historicalPeriod, int forecastingPeriod, BigDecimal delt) {
		this.rawhistoricalData_correct = rawhistoricalData_correct;
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.delt = delt;
	}
	
	public MovingAverage(String isEstablished, IFileResolver fileResolver) {
		super(isEstablished,fileResolver);
	}

	/**
	 * Loads the series and checks the horizon; there is no window or weight to check.
	 */
	@Override
	protected void checkAll() throws Exception {
		setHistoricalData();
		checkForecastingPeriod();
	}

	/**
	 * Averages the first counter values and clamps the mean to [0, MAX], so a mean at or below
	 * zero becomes zero; MAD is then measured against the clamped mean. Example: 10, 14, 12 give
	 * mean 12, deviations 2, 2, 0 and MAD 4/3 rounded by mc. A counter of zero makes the division
	 * throw ArithmeticException.
	 */
	private void computeForecastAndMad(BigDecimal[] forecasts, CalcVariableResult[] calcVariableResults) {
		BigDecimal valueOfForecasts = BigDecimal.ZERO;
		BigDecimal totalMovingAverageError = BigDecimal.ZERO;
		for (int i=0;i<counter;i++) {
			valueOfForecasts = valueOfForecasts.add(historicalData[i]);
		}
		valueOfForecasts = valueOfForecasts.divide(new BigDecimal(counter),mc);
		if (valueOfForecasts.compareTo(BigDecimal.ZERO) <= 0) {
			System.out.println("预测数据将小于0，重置为0");
			valueOfForecasts = BigDecimal.ZERO;
		} else if (valueOfForecasts.compareTo(MAX) >= 0) {
			System.out.println("预测数据将大于MAX，重置为MAX");
			valueOfForecasts = MAX;
		}
		for (int i=0; i<counter;i++) {
			totalMovingAverageError = totalMovingAverageError.add(historicalData[i].subtract(valueOfForecasts).abs());
		}
		// MAD为一个无状态值
		BigDecimal mad = totalMovingAverageError.divide(new BigDecimal(counter),mc);
		if (mad.compareTo(MIN) <= 0) {
			mad = MIN;
		} else if (mad.compareTo(MAX) >= 0) {
			mad = MAX;
		}
		// 移动平均中只有初始的真实值MAD是有值的，因而放在第一个单元中。
		calcVariableResults[0].setMAD(mad);
		
		for (int i=0;i<forecasts.length;i++) {
			forecasts[i] = valueOfForecasts;
		}
	}

	@Override
	public Result run() throws Exception {
		checkAll();
		BigDecimal[] forecasts = new BigDecimal[forecastingPeriod];
		BigDecimal[] seasonalIndexes = new BigDecimal[forecastingPeriod];
		for(int i=0;i<forecastingPeriod;i++) {
			seasonalIndexes[i] = BigDecimal.ZERO;
		}
		CalcVariableResult[] calcVariableResults = new CalcVariableResult[1];
		calcVariableResults[0] = new CalcVariableResult();
		BigDecimal sum_of_errors = BigDecimal.ZERO;
		computeForecastAndMad(forecasts,calcVariableResults);
		// Reads forecasts[0], so the horizon must be at least one period; the level stored is the
		// clamped mean.
		calcVariableResults[0].setBasic(forecasts[0]);
		// 趋势值为0
		calcVariableResults[0].setTrend(BigDecimal.ZERO);
		// 只有一个时间刻度的基础值和趋势值
		Result forecastingResult = new Result(calcVariableResults,forecasts,seasonalIndexes,sum_of_errors);
		return forecastingResult;
	}
}
