/*
 * Computes accuracy measures of ex-post forecasts against actuals over the first dataCount
 * periods: mean absolute deviation, MAPE, relative RMSE, MSE and RMSE. Each one pairs
 * historicalData[i] with results[i].getExpostForecasting(), so both arrays must be aligned and
 * hold at least dataCount entries that have ex-post forecasts set.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.automodelselect.BigSquareRoot;
import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class PerformanceIndex {
	/**
	 * Every division, including each per-term ratio, rounds to 6 significant digits, half up;
	 * square roots go to BigSquareRoot with a precision argument of 100.
	 */
	MathContext mathContext = new MathContext(6, RoundingMode.HALF_UP);
	private static final int precision = 100;
	private BigDecimal[] historicalData;
	private CalcVariableResult[] results;
	private int dataCount;
	public PerformanceIndex(BigDecimal[] historicalData, CalcVariableResult[] results, int dataCount) {
		this.historicalData = historicalData;
		this.results = results;
		this.dataCount = dataCount;
	}
	
	private BigDecimal meanAbsoluteDeviation() {
		BigDecimal result = BigDecimal.ZERO;
		for (int i=0;i<dataCount;i++) {
			result = result.add(historicalData[i].subtract(results[i].getExpostForecasting()).abs());
		}
		result = result.divide(new BigDecimal(dataCount),mathContext);
		return result;
		
	}
	// MAPE
	private BigDecimal meanAbsolutePercentageError() {
		// Returns a fraction, not a percentage: actual 100 with forecast 90 adds 0.1. A zero
		// actual makes divide throw ArithmeticException, and a dataCount of zero does the same in
		// every method here.
		BigDecimal result = BigDecimal.ZERO;
		for (int i=0;i<dataCount;i++) {
			result = result.add(historicalData[i].subtract(results[i].getExpostForecasting())
					.abs().divide(historicalData[i], mathContext));
		}
		result = result.divide(new BigDecimal(dataCount),mathContext);
		return result;
	}
	
	//rRMSE
	private BigDecimal relativeRootMeanSquareError() {
		// Squares each relative error before averaging and then takes the root, so actual 100 with
		// forecast 90 alone gives 0.1.
		BigDecimal result = BigDecimal.ZERO;
		BigDecimal sum = BigDecimal.ZERO;
		for (int i=0;i<dataCount;i++) {
			sum = sum.add(historicalData[i].subtract(results[i].getExpostForecasting()).divide(historicalData[i],mathContext).pow(2));
		}
		result = sum.divide(new BigDecimal(dataCount),mathContext);
		result = new BigSquareRoot().newtonMethodSqrt2(result, precision);
		return result;
	}
	
	// MSE
	private BigDecimal meanSquaredError() {
		BigDecimal result = BigDecimal.ZERO;
		BigDecimal sum = BigDecimal.ZERO;
		for (int i=0;i<dataCount;i++) {
			sum = sum.add(historicalData[i].subtract(results[i].getExpostForecasting()).pow(2));
		}
		result = sum.divide(new BigDecimal(dataCount),mathContext);
		return result;
		
	}
	
	// RMSE
	private BigDecimal rootMeanSquaredError() {
		BigDecimal result = BigDecimal.ZERO;
		BigDecimal sum = BigDecimal.ZERO;
		for (int i=0;i<dataCount;i++) {
			sum = sum.add(historicalData[i].subtract(results[i].getExpostForecasting()).pow(2));
		}
		result = sum.divide(new BigDecimal(dataCount),mathContext);
		result = new BigSquareRoot().newtonMethodSqrt2(result, precision);
		return result;
	}
	
	
}
