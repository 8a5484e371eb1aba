/*
 * Forecasts with Holt's level-plus-trend smoothing. run validates inputs through checkAll and fits
 * a starting level, trend and MAD to the initializationPeriod values at the high-index end of
 * historicalData. It then smooths toward index 0 and projects forecasts from element 0. All three
 * steps share one CalcVariableResult array in which entry k pairs with historicalData[k] and the
 * last entry holds the initial fit.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

/**
 * 霍尔特指数平滑法
 */
public class HoltExponentialSmoothing extends ForecastingModel {

	/**
	 * 构造函数
	 */
	public HoltExponentialSmoothing() {
	}

	public HoltExponentialSmoothing(String modelName,IFileResolver referContext) {
		super(modelName,referContext);
	}

	/**
	 * Sets the inputs directly, so ParamOptimize can build the model from data it already holds
	 * and then change alpha and beta between runs.
	 */
	public HoltExponentialSmoothing(BigDecimal[] rawhistoricalData_correct, int historicalPeriod, int forecastingPeriod,
			int initializationPeriod, BigDecimal alpha, BigDecimal beta, BigDecimal delt) {
		this.rawhistoricalData_correct = rawhistoricalData_correct;
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.delt = delt;
	}

	/**
	 * 校验参数和历史期间数据的合法性
	 * 
	 * @throws Exception
	 *             异常
	 */
	@Override
	protected void checkAll() throws Exception {

		// 装配历史期间数据
		this.setHistoricalData();
		// 检验参数的合法性
		this.checkInitializationPeriod();
		this.compareHistoricalPeriodWithInitlizationPeriod();
		this.checkForecastingPeriod();
		this.checkAlpha();
		this.checkBeta();
		this.checkDelt();
		this.compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod(3);
	}

	/**
	 * 计算初始化值
	 * 
	 * @param calcVariableResults
	 *            记录计算结果的数组(至少大于或者等于1个元素)
	 */
	private void initializeComponents(CalcVariableResult[] calcVariableResults) {
		// The fit window is the initializationPeriod slots ending just before counter, which are
		// the slots that smoothBackward never visits.
		int init_firstIndex = this.counter - initializationPeriod, init_lastIndex = this.counter;
		// Weights start at (n-1)/2 and drop by one per slot, so they centre on zero: 1, 0, -1 for
		// n = 3.
		BigDecimal tempBigDecimal = new BigDecimal(initializationPeriod - 1).divide(new BigDecimal(2), mc);
		BigDecimal aSum = BigDecimal.ZERO;
		BigDecimal bSum = BigDecimal.ZERO;
		BigDecimal cSum = BigDecimal.ZERO;
		for (int i = init_firstIndex; i < init_lastIndex; i++) {
			aSum = aSum.add(historicalData[i]);
			bSum = bSum.add(historicalData[i].multiply(tempBigDecimal));
			cSum = cSum.add(tempBigDecimal.multiply(tempBigDecimal));
			tempBigDecimal = tempBigDecimal.subtract(BigDecimal.ONE);
		}
		// This is the least-squares slope against those weights, and since the weights fall as the
		// index rises, b0 is the change per step toward lower indices; for a window of 10, 8, 6,
		// bSum = 10 - 6 = 4, cSum = 2 and b0 = 2.
		BigDecimal b0 = bSum.divide(cSum, mc);
		// The level at the window's lowest index is the mean plus (n-1)/2 slopes: 8 + 1 * 2 = 10
		// in the example.
		BigDecimal a0 = aSum.divide(new BigDecimal(initializationPeriod), mc).add(
				new BigDecimal(initializationPeriod - 1).divide(new BigDecimal(2), mc).multiply(b0));
		calcVariableResults[calcVariableResults.length - 1].setTrend(b0);
		calcVariableResults[calcVariableResults.length - 1].setBasic(a0);
		// 初始化MAD
		BigDecimal err = BigDecimal.ZERO;
		for (int i = init_firstIndex; i < init_lastIndex; i++) {
			err = err.add((historicalData[i].subtract(a0)).abs());
			a0 = a0.subtract(b0);
		}
		BigDecimal S0 = err.divide(new BigDecimal(initializationPeriod), mc);
		if (S0.compareTo(MIN) <= 0)
			S0 = MIN;
		else if (S0.compareTo(MAX) >= 0)
			S0 = MAX;
		calcVariableResults[calcVariableResults.length - 1].setMAD(S0);
	}

	/**
	 *向后递推计算
	 * 
	 * @param calcVariableResults
	 *            记录计算结果的数组
	 * @param errAll
	 *            累计误差
	 */
	private BigDecimal smoothBackward(CalcVariableResult[] calcVariableResults, BigDecimal errAll) {
		// Must run in descending order, because each step reads only element i + 1, starting from
		// the initial fit.
		for (int i = calcVariableResults.length - 2; i >= 0; i--) {
			// Example with alpha 0.5, actual 13, previous level 10 and trend 2: 0.5 * 13 + 0.5 *
			// 12 = 12.5.
			calcVariableResults[i]
					.setBasic((alpha.multiply(historicalData[i])).add((BigDecimal.ONE.subtract(alpha)).multiply(
							calcVariableResults[i + 1].getBasic().add(calcVariableResults[i + 1].getTrend()))));
			if (calcVariableResults[i].getBasic().compareTo(MIN) <= 0)
				calcVariableResults[i].setBasic(MIN);
			else if (calcVariableResults[i].getBasic().compareTo(MAX) >= 0)
				calcVariableResults[i].setBasic(MAX);
			// b_j=beta*(a_j-a_j-1)+(1-beta)*b_j-1(i从末位向0方向递推,所以有j+1)
			calcVariableResults[i].setTrend(
					(beta.multiply((calcVariableResults[i].getBasic().subtract(calcVariableResults[i + 1].getBasic())))
							.add((BigDecimal.ONE.subtract(beta)).multiply(calcVariableResults[i + 1].getTrend()))));
			// Continuing with beta 0.5: 0.5 * (12.5 - 10) + 0.5 * 2 = 2.25.
			if (calcVariableResults[i].getTrend().compareTo(MIN) <= 0)
				calcVariableResults[i].setTrend(MIN);
			else if (calcVariableResults[i].getTrend().compareTo(MAX) >= 0)
				calcVariableResults[i].setTrend(MAX);
			// 计算拟预测值
			calcVariableResults[i].setExpostForecasting(calcVariableResults[i + 1].getBasic().add(calcVariableResults[i + 1].getTrend()));
			// The ex-post value is the projection made before seeing historicalData[i] (12 in the
			// example), and it is floored at zero rather than at MIN.
			if (calcVariableResults[i].getExpostForecasting().compareTo(BigDecimal.ZERO) < 0)
				calcVariableResults[i].setExpostForecasting(BigDecimal.ZERO);
			else if (calcVariableResults[i].getExpostForecasting().compareTo(MAX) > 0)
				calcVariableResults[i].setExpostForecasting(MAX);
			// 递推计算MAD
			calcVariableResults[i].setMAD(delt.multiply(((historicalData[i].subtract(calcVariableResults[i].getExpostForecasting())).abs()))
					.add(((BigDecimal.ONE.subtract(delt)).multiply(calcVariableResults[i + 1].getMAD()))));
			if (calcVariableResults[i].getMAD().compareTo(MIN) <= 0)
				calcVariableResults[i].setMAD(MIN);
			else if (calcVariableResults[i].getMAD().compareTo(MAX) >= 0)
				calcVariableResults[i].setMAD(MAX);
			//累计误差
			errAll = errAll.add((historicalData[i].subtract(calcVariableResults[i].getExpostForecasting())));
			// The signed error lets over- and under-forecasts cancel, and because it is clamped
			// after every step, a clamp shifts all later sums.
			if (errAll.compareTo(MIN) <= 0)
				errAll = MIN;
			else if (errAll.compareTo(MAX) >= 0)
				errAll = MAX;
		}
		return errAll;
	}

	/**
	 * 预测
	 * 
	 * @param calcVariableResults
	 *            记录计算结果的数组
	 * @param forecasts
	 *            记录预测结果的数组
	 */
	private void forecast(CalcVariableResult[] calcVariableResults, BigDecimal[] forecasts) {
		// Horizon j + 1 adds j + 1 trends to the level: 12.5 and 2.25 give 14.75, 17.0, 19.25.
		for (int j = 0; j < forecasts.length; j++) {
			forecasts[j] =
					calcVariableResults[0].getBasic().add(calcVariableResults[0].getTrend().multiply(new BigDecimal(j + 1)));
		}
		for (int i = 0; i < forecastingPeriod; i++) {
			if (forecasts[i].compareTo(BigDecimal.ZERO) <= 0)
				forecasts[i] = BigDecimal.ZERO;
			else if (forecasts[i].compareTo(MAX) >= 0)
				forecasts[i] = MAX;
		}
	}

	/**
	 * 
	 * @return 计算结果包括拟预测结果和预测结果
	 * @throws Exception
	 *             异常
	 */
	@Override
	public Result run() throws Exception {
		// 检查数据和参数的合法性
		this.checkAll();
		// 初始化期间数最小取值为3
		if (initializationPeriod < 3)
			initializationPeriod = 3;
		// Both adjustments overwrite the field, so a reused instance, as in ParamOptimize, keeps
		// the adjusted window on later runs.
		if (counter < initializationPeriod)
			initializationPeriod = counter;
		// 预测结果数组
		BigDecimal[] forecasts = new BigDecimal[forecastingPeriod];
		// 季节系数数组
		BigDecimal[] seasonalIndexs = new BigDecimal[forecastingPeriod];
		for (int i = 0; i < forecastingPeriod; i++) {
			seasonalIndexs[i] = BigDecimal.ZERO;
		}
		// 累计误差
		BigDecimal errAll = BigDecimal.ZERO;
		// 参数计算结果的数组
		int m = counter - initializationPeriod;
		// With 10 values and a window of 3, m = 7: entries 0 to 6 get smoothed values and entry 7
		// holds the fit.
		CalcVariableResult[] calcVariableResults = new CalcVariableResult[m + 1];
		for (int i = 0; i <= m; i++) {
			calcVariableResults[i] = new CalcVariableResult();
		}
		// With m = 0 the window covers all data, no smoothing step runs, and errAll stays zero.
		if (m == 0) {
			initializeComponents(calcVariableResults);
			forecast(calcVariableResults, forecasts);
		} else {
			// 初始化basic、trend与MAD
			initializeComponents(calcVariableResults);
			// 向后递推计算
			errAll = smoothBackward(calcVariableResults, errAll);
			// 预测
			forecast(calcVariableResults, forecasts);
		}
		return new Result(calcVariableResults, forecasts, seasonalIndexs, errAll);
	}

}
