/*
 * Forecasts a flat level from history. After validation, it takes a plain mean of all counter
 * values, or a weighted mean of the first weights-length values once there are at least as many
 * values as weights. It clamps that level into the range from zero to MAX and copies it into every
 * forecast period. Both paths also compute the mean absolute deviation of all counter values from
 * the level, clamp it between MIN and MAX, and store it in the Result with the level as basic and
 * a zero trend.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class WeightedMovingAverage extends ForecastingModel {
	public WeightedMovingAverage() {
	}

	public WeightedMovingAverage(String str_config,IFileResolver inputFile) {
		super(str_config,inputFile);
	}

	/**
	 * Only stores the inputs; nothing is checked until run calls checkAll.
	 */
	public WeightedMovingAverage(BigDecimal[] rawhistoricalData_correct,
			BigDecimal[] weightFactorData, int historicalPeriod,
			int forecastingPeriod, BigDecimal delt) {
		this.rawhistoricalData_correct = rawhistoricalData_correct;
		this.weightFactorData = weightFactorData;// 同样的，对于加权移动平均而言，需要先输入一组权重
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.delt = delt;
	}

	@Override
	protected void checkAll() throws Exception {
		setHistoricalData();
		checkForecastingPeriod();// 最后一条语句检测预测周期是否合法
	}

	private void applyAverage(BigDecimal[] forcastData, CalcVariableResult[] calcVars) {

		BigDecimal sumData = BigDecimal.ZERO;
		BigDecimal average = BigDecimal.ZERO;
		
		for(int i = 0; i<counter ; i++)
			sumData = sumData.add(historicalData[i]);
		// Example: counter 2 with history 10 and 20 gives 15. A counter of zero would make this
		// divide throw ArithmeticException.
		average = (sumData.divide(new BigDecimal(counter),mc));
		
		//预测值判断
		if (average.compareTo(BigDecimal.ZERO) <= 0)
		{
			System.out.println("预测数据将小于0，重置为0");
			average = BigDecimal.ZERO;
		}
		else if(average.compareTo(MAX) >= 0)
		{
			System.out.println("预测数据将大于MAX，重置为MAX");
			average = MAX;
		}
		
		//get MAD
		BigDecimal sumAbsError = BigDecimal.ZERO;
		BigDecimal MAD = null;
		for(int i = 0;i<counter;i++)
		{
			BigDecimal absError = historicalData[i].subtract(average).abs();
			sumAbsError = sumAbsError.add(absError);
		}
		// MAD averages over every counter value, so in the 10, 20 example each deviation is 5 and
		// MAD is 5.
		MAD = sumAbsError.divide(new BigDecimal(counter),mc);
		//MAD判断
		if (MAD.compareTo(MIN) <= 0)
		{
			MAD = MIN;
		}
		else if(MAD.compareTo(MAX) >= 0)
		{
			MAD = MAX;
		}
		calcVars[0].setMAD(MAD);
		
		
		for(int i = 0; i < forcastData.length; i ++)
		{
			forcastData[i] = average;
		}
    }
	
	private void applyWeighted(BigDecimal[] forcastData, CalcVariableResult[] calcVars)
	{
		BigDecimal sumData = BigDecimal.ZERO;
		BigDecimal weightedAverage = BigDecimal.ZERO;
		BigDecimal weightSum = BigDecimal.ZERO;

		
		// Only indices 0 to weights length minus 1 are weighted, and run sends data here only when
		// counter is at least that long. Example: history 10, 20, 30 with weights 1, 2, 3 gives
		// 140 / 6, about 23.33.
		for(int i = 0;i < weightFactorData.length;i++)
		{
			sumData = (sumData.add(historicalData[i].multiply(weightFactorData[i])));
			weightSum = weightSum.add(weightFactorData[i]);
		}
		// The weights need not sum to one because the total is divided by their sum. A zero sum
		// makes divide throw ArithmeticException.
		weightedAverage =  (sumData.divide(weightSum,mc));
		
		//预测值判断
		if (weightedAverage.compareTo(BigDecimal.ZERO) <= 0)
		{
			System.out.println("预测数据将小于0，重置为0");
			weightedAverage = BigDecimal.ZERO;
		}
		else if(weightedAverage.compareTo(MAX) >= 0)
		{
			System.out.println("预测数据将大于MAX，重置为MAX");
			weightedAverage = MAX;
		}
		
		//get MAD
		BigDecimal sumAbsError = BigDecimal.ZERO;
		BigDecimal MAD = null;
		// Unlike the weighted mean, the deviation covers all counter values, including any beyond
		// the weighted window.
		for(int i=0;i<counter;i++)
		{
			BigDecimal absError = historicalData[i].subtract(weightedAverage).abs();
			sumAbsError = sumAbsError.add(absError);
		}
		MAD = (sumAbsError.divide(new BigDecimal(counter),mc));
		//MAD判断
		if(MAD.compareTo(MIN) <= 0)
		{
			MAD = MIN;
		}
		else if(MAD.compareTo(MAX) >= 0)
		{
			MAD = MAX;
		}
		calcVars[0].setMAD(MAD);
				
		for(int i = 0; i < forcastData.length; i ++)
		{
			forcastData[i] = weightedAverage;
		}
    }
	
	@Override
	public Result run() throws Exception {
		// Validation comes before the arrays are sized by forecastingPeriod and before counter
		// selects an averaging path.
		checkAll();
		BigDecimal[] forcastData = new BigDecimal[forecastingPeriod];
		CalcVariableResult[] calcVars =new CalcVariableResult[1]; 
		calcVars[0]=new CalcVariableResult();
		BigDecimal[] sumErr = new BigDecimal[forecastingPeriod];
		for (int i=0;i<forecastingPeriod;i++)
			sumErr[i] = BigDecimal.ZERO;
		BigDecimal basic = BigDecimal.ZERO;		
		
		// Fewer values than weights cannot fill the weighted window, so the plain mean is used
		// instead. Equal counts already take the weighted path.
		if(counter < weightFactorData.length)
			applyAverage(forcastData, calcVars);
		else
			applyWeighted(forcastData, calcVars);
	
		
		// Every forecast slot holds the same value, so slot 0 serves as the basic level and the
		// trend is fixed at zero.
		calcVars[0].setBasic(forcastData[0]);
		calcVars[0].setTrend(BigDecimal.ZERO);
		return new Result(calcVars, forcastData, sumErr, basic);
	}
}
