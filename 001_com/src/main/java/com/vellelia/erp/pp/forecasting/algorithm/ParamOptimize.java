/*
 * Chooses smoothing weights by an exhaustive grid search. run dispatches on a model name and
 * builds one model instance. It sweeps alpha, and beta and gama where the model takes them, from
 * 0.1 to 0.9, reruns the model for each combination and keeps the Result whose slot-0 MAD is
 * smallest. Moving-average models, and histories that fit inside the initialization window, skip
 * the search and run once. The optimisation level sets the step size and so the number of runs.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;
import java.util.Map;

public class ParamOptimize extends ForecastingModel{
	
	// alpha
	private BigDecimal alphaStart = new BigDecimal("0.1");
	private BigDecimal alphaEnd = new BigDecimal("0.9");
	// beta
	private BigDecimal betaStart = new BigDecimal("0.1");
	private BigDecimal betaEnd = new BigDecimal("0.9");
	// gama
	private BigDecimal gamaStart = new BigDecimal("0.1");
	private BigDecimal gamaEnd = new BigDecimal("0.9");
	
	// 调参步长
	// alpha
	private BigDecimal alphaStepHigh = new BigDecimal("0.02");
	private BigDecimal alphaStepMid = new BigDecimal("0.05");
	private BigDecimal alphaStepLow = new BigDecimal("0.1");
	// beta
	private BigDecimal betaStepHigh = new BigDecimal("0.02");
	private BigDecimal betaStepMid = new BigDecimal("0.05");
	private BigDecimal betaStepLow = new BigDecimal("0.1");
	// gama
	private BigDecimal gamaStepHigh = new BigDecimal("0.02");
	private BigDecimal gamaStepMid = new BigDecimal("0.05");
	private BigDecimal gamaStepLow = new BigDecimal("0.1");
	
	public ParamOptimize(String isEstablished, IFileResolver fileResolver) {
		super(isEstablished,fileResolver);
	}

	public ParamOptimize(String modelName, String optiLevel,BigDecimal[] weightFactorData,
			int historicalPeriod, int forecastingPeriod, int initializationPeriod, int seasonalPeriod,
			BigDecimal alpha, BigDecimal gama, BigDecimal beta, BigDecimal delt) {
		super();
		this.modelName = modelName;
		this.optiLevel = optiLevel;
		this.weightFactorData = weightFactorData;
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.gama = gama;
		this.beta = beta;
		this.delt = delt;
	}
	
	public ParamOptimize() {

	}


	@Override
	protected void checkAll() throws Exception {
		setHistoricalData();	
	}

	/**
	 * Reads the modelName and optiLevel fields, so they must be set, for example by the long
	 * constructor, before this call.
	 */
	@Override
	public Result run() throws Exception {
		return this.run(this.modelName, this.optiLevel);
	}
	
	
	public Result run(String methodName, String optiLevel) throws Exception {
		checkAll();
		// 初始化结果
		Result bestResult = null;
		
		// 初始化
		// 移动平均或者加权移动平均,就不需要查找最优了
		int counter = Math.min(historicalData.length, historicalPeriod);

		// The local counter, capped at historicalPeriod, only decides whether the history fits in
		// the window. The moving-average branches return before optiLevel is examined, so any
		// level is accepted for them.
		if (methodName.equalsIgnoreCase("MovingAverage")) {
			DebugUtil.debug("移动平均模型，参数优化功能不可用");
			System.out.println("移动平均模型，参数优化功能不可用");
			MovingAverage movingAverage = new MovingAverage(historicalData, historicalPeriod, forecastingPeriod, delt);
			
			bestResult = movingAverage.run();
			return bestResult;
		} else if (methodName.equalsIgnoreCase("WeightedMovingAverage")) {
			System.out.println("加权移动平均模型，参数优化功能不可用");
			WeightedMovingAverage weightedMovingAverage = new WeightedMovingAverage(historicalData,weightFactorData,historicalPeriod,forecastingPeriod,delt);
			bestResult = weightedMovingAverage.run();
			return bestResult;
		} else if (counter <= initializationPeriod) {
			System.out.println("历史数据全部用于初始化，参数优化功能不可用");
			ForecastingModel forecastingMethod = null;
			// 单指数平滑
			if (methodName.equalsIgnoreCase("FirstOrderExponentialSmoothing")) {
				forecastingMethod = new FirstOrderExponentialSmoothing(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,alphaStart,delt);
			// 双指数平滑
			} else if (methodName.equalsIgnoreCase("HoltExponentialSmoothing")) {
				forecastingMethod = new HoltExponentialSmoothing(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,alphaStart,betaStart,delt);
			// 二次指数平滑
			} else if (methodName.equalsIgnoreCase("SecondOrderExponentialSmoothing")) {
				forecastingMethod = new SecondOrderExponentialSmoothing(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,alphaStart,delt);
			} else if (methodName.equalsIgnoreCase("SeasonalModel")) {
				forecastingMethod = new SeasonalModel(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,seasonalPeriod,alphaStart,gamaStart,delt);
			} else if (methodName.equalsIgnoreCase("TrendSeasonalModel")) {
				forecastingMethod = new TrendSeasonalModel(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,seasonalPeriod,alphaStart,gamaStart,betaStart,delt);
			} else {
				throw new Exception();
			}
			forecastingMethod.setRawhistoricalData(historicalData);
			bestResult = forecastingMethod.run();
			return bestResult;
		}
		
		// 按调参级别选择步长
		BigDecimal alphaPar = BigDecimal.ZERO, betaPar = BigDecimal.ZERO, gamaPar = BigDecimal.ZERO;
		// optiLevel must be low, mid or high, in any case. Any other level is rejected.
		if (optiLevel.equalsIgnoreCase("low")) {
			alphaPar = alphaStepLow;
			betaPar = betaStepLow;
			gamaPar = gamaStepLow;
		} else if (optiLevel.equalsIgnoreCase("mid")) {
			alphaPar = alphaStepMid;
			betaPar = betaStepMid;
			gamaPar = gamaStepMid;
		} else if (optiLevel.equalsIgnoreCase("high")) {
			alphaPar = alphaStepHigh;
			betaPar = betaStepHigh;
			gamaPar = gamaStepHigh;
		} else {
			throw new Exception("Unsupported optiLevel: " + optiLevel);
		}
		
		// 单指数平滑
		if (methodName.equalsIgnoreCase("FirstOrderExponentialSmoothing")) {
			ForecastingModel forecastingMethod = new FirstOrderExponentialSmoothing(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,alphaStart,delt);
			for(BigDecimal alphaPara_ = alphaStart; alphaPara_.compareTo(alphaEnd) <= 0; alphaPara_ = alphaPara_.add(alphaPar)) {
				forecastingMethod.setAlpha(alphaPara_);
				Result currentResult = forecastingMethod.run();
				if (null == bestResult) {
					bestResult = currentResult;
				} else {
					bestResult = pickBetterResult(bestResult,currentResult);
				}
			}
		// 双指数平滑
		} else if (methodName.equalsIgnoreCase("HoltExponentialSmoothing")) {
			// Alpha is the outer loop and beta the inner one; since ties keep the earlier result,
			// equal MADs go to the smaller alpha, then the smaller beta.
			ForecastingModel forecastingMethod = new HoltExponentialSmoothing(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,alphaStart,betaStart,delt);
			for(BigDecimal alphaPara_ = alphaStart; alphaPara_.compareTo(alphaEnd) <= 0; alphaPara_ = alphaPara_.add(alphaPar)) {
				forecastingMethod.setAlpha(alphaPara_);
				for(BigDecimal betaPara_ = betaStart; betaPara_.compareTo(betaEnd) <= 0; betaPara_ = betaPara_.add(betaPar)) {
					forecastingMethod.setBeta(betaPara_);
					Result currentResult = forecastingMethod.run();
					if (null == bestResult) {
						bestResult = currentResult;
					} else {
						bestResult = pickBetterResult(bestResult,currentResult);
					}
				}
			}
		} else if (methodName.equalsIgnoreCase("SecondOrderExponentialSmoothing")) {
			ForecastingModel forecastingMethod = new SecondOrderExponentialSmoothing(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,alphaStart,delt);
			for(BigDecimal alphaPara_ = alphaStart; alphaPara_.compareTo(alphaEnd) <= 0; alphaPara_ = alphaPara_.add(alphaPar)) {
				forecastingMethod.setAlpha(alphaPara_);
				Result currentResult = forecastingMethod.run();
				if (null == bestResult) {
					bestResult = currentResult;
				} else {
					bestResult = pickBetterResult(bestResult,currentResult);
				}
			}
		} else if (methodName.equalsIgnoreCase("SeasonalModel")) {
			ForecastingModel forecastingMethod = new SeasonalModel(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,seasonalPeriod,alphaStart,gamaStart,delt);
			for(BigDecimal alphaPara_ = alphaStart; alphaPara_.compareTo(alphaEnd) <= 0; alphaPara_ = alphaPara_.add(alphaPar)) {
				forecastingMethod.setAlpha(alphaPara_);
				for(BigDecimal	gamaPara_ = gamaStart; gamaPara_.compareTo(gamaEnd) <= 0; gamaPara_ = gamaPara_.add(gamaPar)) {
					forecastingMethod.setGama(gamaPara_);
					Result currentResult = forecastingMethod.run();
                    if (null == bestResult) {
                        bestResult = currentResult;
                    } else {
                        bestResult = pickBetterResult(bestResult, currentResult);
                    }
                }
            }
        } else if (methodName.equalsIgnoreCase("TrendSeasonalModel")) {
            // Gama is the innermost sweep; delt is passed through unchanged.
            ForecastingModel forecastingMethod = new TrendSeasonalModel(historicalData, historicalPeriod,
                    forecastingPeriod, initializationPeriod, seasonalPeriod, alphaStart, gamaStart, betaStart, delt);
			for(BigDecimal alphaPara_ = alphaStart; alphaPara_.compareTo(alphaEnd) <= 0; alphaPara_ = alphaPara_.add(alphaPar)) {
				forecastingMethod.setAlpha(alphaPara_);
				for(BigDecimal betaPara_ = betaStart; betaPara_.compareTo(betaEnd) <= 0; betaPara_ = betaPara_.add(betaPar)) {
					forecastingMethod.setBeta(betaPara_);
					for(BigDecimal	gamaPara_ = gamaStart; gamaPara_.compareTo(gamaEnd) <= 0; gamaPara_ = gamaPara_.add(gamaPar)) {
						forecastingMethod.setGama(gamaPara_);
						Result currentResult = forecastingMethod.run();
	                    if (null == bestResult) {
	                        bestResult = currentResult;
	                    } else {
	                        bestResult = pickBetterResult(bestResult, currentResult);
	                    }
                    }
                }
			}
        }
		return bestResult;
	}

	/**
	 * Scans a map of labelled results for the smallest slot-0 MAD; the strict comparison keeps the
	 * first of equal values in the map's iteration order, and a MAD of 9999 or more is never
	 * picked. Prints the winning key with its MAD and returns the key.
	 */
	private String selectBestParams(Map<String, Result> params_results) {
		BigDecimal minMad = new BigDecimal("9999");
		String key = "";
		for (Map.Entry<String, Result> entry : params_results.entrySet()) {
			BigDecimal mad = entry.getValue().getCalcVariableResult()[0].getMAD();
			if (mad.compareTo(minMad) < 0) {
				minMad = mad;
				key = entry.getKey();
			}
		}
		System.out.println("最优的参数组合：" + key + "最小的MAD："	+ params_results.get(key).getCalcVariableResult()[0].getMAD());
		return key;

	}
	
	/**
	 * Compares the MAD in slot 0, which for Holt is the newest smoothed period, and returns res1
	 * only when its MAD is strictly smaller. For example, MADs 1.5 and 1.5 keep res0, while 1.5
	 * and 1.2 return res1.
	 */
	private Result pickBetterResult(Result res0, Result res1) {
		Result result = null;
		BigDecimal equivalentMad0 = res0.getCalcVariableResult()[0].getMAD();
		BigDecimal equivalentMad1 = res1.getCalcVariableResult()[0].getMAD();
        // 挨个找最好的
        if (equivalentMad0.compareTo(equivalentMad1) > 0) {
            result = res1;
        } else {
            result = res0;
        }
		return result;
	}

}
