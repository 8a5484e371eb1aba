/*
 * Forecasts future values with first-order exponential smoothing over BigDecimal history. run
 * validates inputs through checkAll and shrinks the initialization period to the available
 * history. It then seeds the oldest result slots with an average and a mean absolute deviation,
 * and walks toward index 0, the newest period, producing ex-post forecasts, smoothed MAD and a
 * cumulative forecast error. The future forecast is one smoothed value repeated for every period,
 * and the error data is returned as zeros. Forecasts are clamped between zero and MAX, and MAD and
 * the cumulative error between MIN and MAX.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class FirstOrderExponentialSmoothing extends ForecastingModel {
	
	public FirstOrderExponentialSmoothing() {
	}
	
	public FirstOrderExponentialSmoothing(String forecastingKey, IFileResolver fileResolver) {
		super(forecastingKey, fileResolver);
	}

	/**
	 * @param historicalData 历史数据
	 * @param historicalPeriod 历史期
	 * @param forecastPeriod 预测期
	 * @param initializationPeriod 初始期
	 * @param alpha α
	 * @param delt 预测准确度调整系数γ
	 */
	public FirstOrderExponentialSmoothing(BigDecimal[] historicalData, int historicalPeriod, int forecastPeriod, int initializationPeriod, BigDecimal alpha, BigDecimal delt) {
		this.rawhistoricalData_correct = historicalData;
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastPeriod;
		this.initializationPeriod = initializationPeriod;
		this.alpha = alpha;
		this.delt = delt;
	}
	
	@Override
	protected void checkAll() throws Exception{
		// 1、检查历史数据
		setHistoricalData();
		// 2、检查初始期
		checkInitializationPeriod();
		// 3、历史期与初始期校验
		compareHistoricalPeriodWithInitlizationPeriod();
		// 4、检查预测期
		checkForecastingPeriod();
		// 5、检查一次指数平滑系数α
		checkAlpha();
		// 6、检查预测准确度调整系数γ
		checkDelt();
	}

	private void initializeTailResults(CalcVariableResult[] results) {
		// The last initializationPeriod entries of historicalData, the oldest periods, seed the
		// smoothing. For example, counter 6 and initializationPeriod 3 average indices 3 to 5, and
		// values 10, 20, 30 give an average of 20 and a MAD of (10+0+10)/3 ≈ 6.67.
		int startIndex = counter - initializationPeriod;
		BigDecimal sumDecimal = BigDecimal.ZERO;
		BigDecimal absDecimal = BigDecimal.ZERO;
		
		for (int i = startIndex; i < counter; i++) {
			sumDecimal = sumDecimal.add(historicalData[i]);
		}
		
		BigDecimal AverageData = sumDecimal.divide(new BigDecimal(initializationPeriod), mc);
		
		if(AverageData.compareTo(BigDecimal.ZERO) <=0) {
			AverageData = BigDecimal.ZERO;
		}else if(AverageData.compareTo(MAX) >= 0) {
			AverageData = MAX; //数据有可能超长
		}
		
		// The average goes into the second-to-last slot as its ex-post forecast. The MAD goes into
		// the last slot, which serves only as the starting MAD for smoothBackward.
		results[results.length - 2].setExpostForecasting(AverageData);
		
		for (int j = counter-1; j >= counter - initializationPeriod; j--) {
			absDecimal =absDecimal.add((historicalData[j].subtract(AverageData).abs())); 
		}
		
		BigDecimal MAD = absDecimal.divide(new BigDecimal(initializationPeriod), mc);
		
		if(MAD.compareTo(MIN) <=0) {
			MAD = MIN; //数据有可能过小或负数
		}else if(MAD.compareTo(MAX) >= 0) {
			MAD = MAX; //数据有可能超长
		}
		
		results[results.length - 1].setMAD(MAD);
	}

	private BigDecimal smoothBackward(CalcVariableResult[] results, BigDecimal doubleDecimal) {
		for (int i = results.length - 2; i >= 0; i--) {
			BigDecimal unit = BigDecimal.ZERO;
			BigDecimal mad = BigDecimal.ZERO;

			// The second-to-last slot already holds the seeded average, so only the slots below it
			// get a smoothed forecast. That forecast is alpha times the older period's actual
			// value plus (1 − alpha) times that period's forecast.
			if (i != results.length - 2) {
				unit = alpha.multiply(historicalData[i+1]).add(BigDecimal.ONE.subtract(alpha).multiply(results[i+1].getExpostForecasting()));
				
				if(unit.compareTo(BigDecimal.ZERO) <= 0) {
					unit = BigDecimal.ZERO;
				}else if(unit.compareTo(MAX) >= 0) {
					unit = MAX; //数据有可能超长
				}
				
				results[i].setExpostForecasting(unit);
			}
			
			// In the MAD smoothing, delt weights the current absolute error and 1 − delt weights
			// the older MAD. For example, delt 0.2, error 10 and previous MAD 5 give 2 + 4 = 6.
			mad = results[i].getExpostForecasting().subtract(historicalData[i]).abs().multiply(delt)
					.add(BigDecimal.ONE.subtract(delt).multiply(results[i+1].getMAD()));
			
			if(mad.compareTo(MIN) <= 0) {
				mad = MIN; 
			}else if(mad.compareTo(MAX) >= 0) {
				mad = MAX; 
			}
			
			results[i].setMAD(mad);

			// Adds actual minus forecast. The running total is clamped after each step, so it
			// never drops below MIN.
			doubleDecimal = doubleDecimal.add((historicalData[i]
					.subtract(results[i].getExpostForecasting())));
			
			if(doubleDecimal.compareTo(MIN) <= 0) {
				doubleDecimal = MIN; 
			}else if(doubleDecimal.compareTo(MAX) >= 0) {
				doubleDecimal = MAX; 
			}

		}
		return doubleDecimal;
	}

	private void forecastFuturePeriods(CalcVariableResult[] results, BigDecimal[] forecastData) {
		for (int i = 0; i < forecastData.length; i++) {
			// Each future period gets the same value, the smoothed forecast one step past the
			// newest actual. For example, alpha 0.3, newest actual 100 and its forecast 80 give 30
			// + 56 = 86.
			forecastData[i] = alpha.multiply(historicalData[0]).add(BigDecimal.ONE.subtract(alpha).multiply(results[0].getExpostForecasting()));
		}
		
		for (int i = 0; i < forecastingPeriod; i++) {
			
			if(forecastData[i].compareTo(BigDecimal.ZERO) <= 0) {
				forecastData[i] = BigDecimal.ZERO;
			}else if(forecastData[i].compareTo(MAX) >= 0) {
				forecastData[i] = MAX;
			}
		}
	}
	
	private void initializeWithAverage(BigDecimal[] forecastData, CalcVariableResult[] results) {
		BigDecimal sumDecimal = BigDecimal.ZERO;
		BigDecimal absDecimal = BigDecimal.ZERO;
		
		for (int i = 0; i < counter; i++) {
			sumDecimal = sumDecimal.add(historicalData[i]);
		}
		
		BigDecimal AverageData = sumDecimal.divide(new BigDecimal(counter), mc);
		
		if(AverageData.compareTo(BigDecimal.ZERO) <=0) {
			AverageData = BigDecimal.ZERO;
		}else if(AverageData.compareTo(MAX) >= 0) {
			AverageData = MAX; //数据有可能超长
		}
		
		for (int j = 0; j < counter; j++) {
			absDecimal =absDecimal.add((historicalData[j].subtract(AverageData).abs())); 
		}

		// This is reached only when initializationPeriod equals counter, so it divides by the
		// number of averaged periods.
		BigDecimal MAD = absDecimal.divide(new BigDecimal(initializationPeriod), mc);
		
		if(MAD.compareTo(MIN) <=0) {
			MAD = MIN; //数据有可能过小或负数
		}else if(MAD.compareTo(MAX) >= 0) {
			MAD = MAX; //数据有可能超长
		}
		
		results[0].setMAD(MAD);
		
		for (int i = 0; i < forecastData.length; i++) {
			// Every future period uses the plain average.
			forecastData[i] = AverageData;
		}
	}

	@Override
	public Result run() throws Exception {
		checkAll();
		// 历史数据不足时，初始期取历史数据期数
		if(counter < initializationPeriod) {
			initializationPeriod = counter;
		}
		// 定义前向预测数据存放集合
		BigDecimal[] forecastData = new BigDecimal[forecastingPeriod];
		// 定义预测误差数据存放集合
		BigDecimal[] forecastErrorData = new BigDecimal[forecastingPeriod];
		// 对预测误差数据预处理为0
		for (int i = 0; i < forecastingPeriod; i++) {
			forecastErrorData[i] = BigDecimal.ZERO;
		}
		// 定义累计预测误差(注意不是平均绝对偏差MAD)
		BigDecimal errorDeviation = BigDecimal.ZERO;
		// 定义平滑计算变量对象集合
		int calculatePeriod = counter - initializationPeriod;
		// There is one slot per computed period plus one for the seeded MAD. For example, counter
		// 6 and initializationPeriod 3 give 4 slots.
		CalcVariableResult[] results = new CalcVariableResult[calculatePeriod + 1];
		// 平滑计算变量对象实例化
		for (int i = 0; i < results.length; i++) {
			results[i] = new CalcVariableResult();
		}
		// 如果计算期为0，说明历史期和初始期相等，直接用历史数据的平均值计算MAD
		if(calculatePeriod == 0) {
			//计算历史数据平均值
			initializeWithAverage(forecastData, results);
			// 设置基值与趋势
			results[0].setBasic(forecastData[0]);
			// The trend is zero in both branches, because only a level is smoothed.
			results[0].setTrend(BigDecimal.ZERO);
			// 返回结果
			return new Result(results, forecastData, forecastErrorData, errorDeviation);
		}
		// 用初始期内的平均值初始化末尾的计算变量
		initializeTailResults(results);
		// 逆序计算历史期平滑后预测值、各期平均绝对偏差MAD及累计预测误差
		errorDeviation = smoothBackward(results, errorDeviation);
		// 利用一次指数平滑公式计算预测期预测值
		forecastFuturePeriods(results, forecastData);
		
		// 设置基值与趋势
		results[0].setBasic(forecastData[0]);
		results[0].setTrend(BigDecimal.ZERO);
		
		// 返回结果
		return new Result(results, forecastData, forecastErrorData, errorDeviation);
	}
}
