/*
 * Forecasts with two-parameter (level and trend) exponential smoothing. run validates the inputs,
 * fits a starting level and slope to the oldest initializationPeriod values by least squares,
 * smooths the remaining history toward index 0, then projects the forecasts as a straight line
 * from the newest state. Index 0 of historicalData and of calcVariableResults is the newest
 * period, and slot i+1 is the period before slot i, so every smoothing step reads its predecessor
 * from the higher slot. Level, trend, MAD and the running error sum are clamped to [MIN, MAX] at
 * each step, and the ex-post and future forecasts are clamped to [0, MAX].
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class HoltExponentialSmoothing extends ForecastingModel {
	
	public HoltExponentialSmoothing() {
	}
	
	public HoltExponentialSmoothing(String sIsEstablished, IFileResolver fileResolver) {
		super(sIsEstablished,fileResolver);
	}

	/**
	 * Takes the series and the weights directly, without the resolver-based setup; run() still
	 * calls checkAll before any field is used.
	 */
	public HoltExponentialSmoothing(BigDecimal[] rawhistoricalData_correct, int historicalPeriod,
			int forecastingPeriod, int initializationPeriod, BigDecimal alpha, BigDecimal beta, BigDecimal delt) {
		this.rawhistoricalData_correct = rawhistoricalData_correct;
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.delt = delt;
	}
	
	/**
	 * setHistoricalData runs first so that the checks after it work on the loaded series.
	 */
	@Override
	protected void checkAll() throws Exception {
		setHistoricalData();
		checkInitializationPeriod();
		compareHistoricalPeriodWithInitlizationPeriod();
		checkForecastingPeriod();
		checkAlpha();
		checkBeta();
		checkDelt();
		compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod(3);
		
	}

	/**
	 * Writes the starting level, slope and MAD into the last slot, which stands for the newest
	 * period of the initialization window (historicalData index counter - initializationPeriod).
	 */
	private void initializeState(CalcVariableResult[] calcVariableResults) {
		// 用最初始化的initialization period位数据，通过一元线性回归分析拟合数据。
		int indexOfInitializationData = counter - initializationPeriod;
		// 计算基础值和趋势值的简单方法计算  
		BigDecimal x = new BigDecimal(initializationPeriod-1).divide(new BigDecimal(2), mc);
		// x is centred: it starts at (n-1)/2 for the newest window value and falls by 1 for each
		// older value, so the x values sum to zero and the slope is sum_xy / sum_xx with no mean-x
		// term. Example with n=3 and window values 12, 10, 8 (newest first): x = 1, 0, -1, sum_y =
		// 30, sum_xy = 4, sum_xx = 2, so trend = 2 and basic = 10 + 1*2 = 12.
		BigDecimal sum_y = BigDecimal.ZERO;
		BigDecimal sum_xy = BigDecimal.ZERO;
		BigDecimal sum_xx = BigDecimal.ZERO;
		for (int i=indexOfInitializationData;i<counter;i++) {
			sum_y = sum_y.add(historicalData[i]);
			sum_xy = sum_xy.add(historicalData[i].multiply(x));
			sum_xx = sum_xx.add(x.multiply(x));
			// x的依次去掉
			x = x.subtract(BigDecimal.ONE);
		}
		// 趋势值初始化
		BigDecimal trend = sum_xy.divide(sum_xx, mc);
		// 基础值初始化 t = 1
		BigDecimal basic = sum_y.divide(new BigDecimal(initializationPeriod),mc).add(
				new BigDecimal((initializationPeriod-1)).divide(new BigDecimal(2),mc).multiply(trend));
		// basic is the fitted line's value at the newest window point, which is the mean plus
		// (n-1)/2 slopes; smoothHistory reads this slot as slot i+1 for the first smoothed period.
		calcVariableResults[calcVariableResults.length - 1].setTrend(trend);
		calcVariableResults[calcVariableResults.length - 1].setBasic(basic);
		
		// Walks the fitted line back one slope per older value and averages the absolute
		// residuals; in the 12, 10, 8 example the line hits every point, so the mean is 0 and is
		// raised to MIN.
		BigDecimal sum_of_deviation = BigDecimal.ZERO;
		for (int i = indexOfInitializationData; i < counter; i++) {
			sum_of_deviation = sum_of_deviation.add(historicalData[i].subtract(basic).abs());
			basic = basic.subtract(trend);
		}
		BigDecimal mad = sum_of_deviation.divide(new BigDecimal(initializationPeriod),mc);
		if (mad.compareTo(MIN) <= 0) {
			mad = MIN;
		} else if (mad.compareTo(MAX) >= 0) {
			mad = MAX;
		}
		calcVariableResults[calcVariableResults.length - 1].setMAD(mad);
	}

	// Basic,Forecasting,Trend
	private BigDecimal smoothHistory(CalcVariableResult[] calcVariableResults, BigDecimal sum_of_errors) {
		// Runs from length-2, the slot just after the seed, down to slot 0, which is oldest to
		// newest; with length 1 the range is empty and sum_of_errors comes back unchanged. Example
		// level: alpha 0.3, actual 15, previous basic 12 and trend 2 give 0.3*15 + 0.7*14 = 14.3.
		for(int i=calcVariableResults.length - 2;i>=0;i--) {
			calcVariableResults[i].setBasic(alpha.multiply(historicalData[i])
					.add((BigDecimal.ONE.subtract(alpha)).multiply(calcVariableResults[i+1].getBasic()
					.add(calcVariableResults[i+1].getTrend()))));
			if (calcVariableResults[i].getBasic().compareTo(MIN) <= 0) {
				calcVariableResults[i].setBasic(MIN);
			} else if (calcVariableResults[i].getBasic().compareTo(MAX) >= 0) {
				calcVariableResults[i].setBasic(MAX);
			}
			// Trend must follow the level update because it uses slot i's new basic minus slot
			// i+1's basic: with beta 0.2 the example gives 0.2*(14.3-12) + 0.8*2 = 2.06.
			calcVariableResults[i].setTrend(beta.multiply(calcVariableResults[i].getBasic()
					.subtract(calcVariableResults[i+1].getBasic()))
					.add((BigDecimal.ONE.subtract(beta)).multiply(calcVariableResults[i+1].getTrend())));
			if (calcVariableResults[i].getTrend().compareTo(MIN) <= 0) {
				calcVariableResults[i].setTrend(MIN);
			} else if (calcVariableResults[i].getTrend().compareTo(MAX) >= 0) {
				calcVariableResults[i].setTrend(MAX);
			}
			// Uses only slot i+1, so this is the prediction made before actual i was known (14 in
			// the example).
			calcVariableResults[i].setExpostForecasting(calcVariableResults[i+1].getBasic()
					.add(calcVariableResults[i+1].getTrend()));
			if (calcVariableResults[i].getExpostForecasting().compareTo(BigDecimal.ZERO) < 0) {
				calcVariableResults[i].setExpostForecasting(BigDecimal.ZERO);
			} else if (calcVariableResults[i].getExpostForecasting().compareTo(MAX) > 0) {
				calcVariableResults[i].setExpostForecasting(MAX);
			}
			// MAD is smoothed with delt over the absolute ex-post error, so it depends on the
			// clamped forecast set just above.
			calcVariableResults[i].setMAD(delt.multiply(historicalData[i]
					.subtract(calcVariableResults[i].getExpostForecasting()).abs())
					.add((BigDecimal.ONE.subtract(delt)).multiply(calcVariableResults[i+1].getMAD())));
			if (calcVariableResults[i].getMAD().compareTo(MIN) <= 0) {
				calcVariableResults[i].setMAD(MIN);
			} else if (calcVariableResults[i].getMAD().compareTo(MAX) >= 0) {
				calcVariableResults[i].setMAD(MAX);
			}
			// Errors are signed, so over- and under-forecasts cancel out; the sum is clamped after
			// each addition, not only at the end.
			sum_of_errors = sum_of_errors
					.add(historicalData[i].subtract(calcVariableResults[i].getExpostForecasting()));
			if (sum_of_errors.compareTo(MIN) <= 0) {
				sum_of_errors = MIN;
			} else if (sum_of_errors.compareTo(MAX) >= 0) {
				sum_of_errors = MAX;
			}
		}
		return sum_of_errors;
	}

	/**
	 * Projects a line from slot 0: forecast j is basic + trend*(j+1), so basic 14.3 and trend 2.06
	 * give 16.36 and then 18.42. A value at or below zero becomes zero and one at or above MAX
	 * becomes MAX, each with a console message.
	 */
	private void computeForecasts(CalcVariableResult[] calcVariableResults, BigDecimal[] forcasting) {
		for (int j = 0; j < forcasting.length; j++) {
			forcasting[j] = calcVariableResults[0].getBasic().add(
					calcVariableResults[0].getTrend().multiply(new BigDecimal(j+1)));
		}
		for (int i= 0; i < forecastingPeriod; i++) {
			if (forcasting[i].compareTo(BigDecimal.ZERO) <= 0) {
				System.out.println("预测值小于0，将被设置为0");
				forcasting[i] = BigDecimal.ZERO;
			} else if (forcasting[i].compareTo(MAX) >= 0) {
				System.out.println("预测值大于系统最大值，将被设置为max");
				forcasting[i] = MAX;
			}
		}	
	}

	@Override
	public Result run() throws Exception {
		checkAll();	
		// The window is first forced up to 3 and then down to counter. Both steps overwrite the
		// field, so an instance that is reused, as in a grid search, keeps the adjusted value on
		// later runs.
		if (initializationPeriod < 3) {
			// 初始化期 < 3的时候 也不灵啊，基础值和趋势值分两个都无法表达了...
			initializationPeriod = 3;
		}
		
		if (counter < initializationPeriod) {
			initializationPeriod = counter;
		}
		
		BigDecimal[] forecasts = new BigDecimal[forecastingPeriod];
		// This model has no seasonality, so every seasonal index passed to Result is zero.
		BigDecimal[] seasonalIndexes = new BigDecimal[forecastingPeriod];
		for (int i=0;i<forecastingPeriod;i++) {
			seasonalIndexes[i] = BigDecimal.ZERO;
		}
		BigDecimal sum_of_errors = BigDecimal.ZERO;
		// One slot per smoothed period plus one for the seed; for example, 12 values with a window
		// of 3 give 9 smoothed periods and 10 slots.
		int smoothingDataLength = counter - initializationPeriod;
		CalcVariableResult[] calcVariableResults = new CalcVariableResult[smoothingDataLength+1];
		for (int i = 0; i <= smoothingDataLength; i++) {
			calcVariableResults[i] = new CalcVariableResult();
		}
		// When the whole history is the window, the seed slot is also slot 0, so forecasts extend
		// straight from the fitted line and sum_of_errors stays zero.
		if (smoothingDataLength == 0) {
			// 用最初始化的initialization period位数据，通过一元线性回归分析拟合数据。
			// 作为基础值、趋势值、初始MAD的值
			initializeState(calcVariableResults);
			computeForecasts(calcVariableResults, forecasts);
		} else {
			// 用最初始化的initialization period位数据，通过一元线性回归分析拟合数据。
			// 作为基础值、趋势值、初始MAD的值
			initializeState(calcVariableResults);
			sum_of_errors = smoothHistory(calcVariableResults,sum_of_errors);
			computeForecasts(calcVariableResults,forecasts);
		}
		
		Result forecastingResult = new Result(calcVariableResults,forecasts,seasonalIndexes,sum_of_errors);
		return forecastingResult;
	}

}
