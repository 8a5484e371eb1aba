/*
 * Chooses smoothing parameters by grid search. After assembling history, run(modelName, optiLevel)
 * picks a model class by name and builds one instance from this object's inputs. It re-runs that
 * instance over every combination of alpha, beta and gama the model uses, keeping the Result whose
 * first calculation entry has the lowest MAD. Moving-average models run once without a search, as
 * do the others when the usable history is no longer than initializationPeriod; delt stays fixed
 * throughout.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class ParamOptimize extends ForecastingModel {

	/**
	 * Each parameter is searched from 0.1 to 0.9 inclusive; BigDecimal addition is exact, so the
	 * loop reaches 0.9 exactly and includes it.
	 */
	private BigDecimal alphaStart = new BigDecimal("0.1");
	private BigDecimal alphaEnd = new BigDecimal("0.9");
	private BigDecimal betaStart = new BigDecimal("0.1");
	private BigDecimal betaEnd = new BigDecimal("0.9");
	private BigDecimal gamaStart = new BigDecimal("0.1");
	private BigDecimal gamaEnd = new BigDecimal("0.9");
	/**
	 * The high, mid and low steps give 41, 17 and 9 values per parameter, so TrendSeasonalModel at
	 * high runs 41 * 41 * 41 = 68921 times.
	 */
	private BigDecimal alphaStepHigh = new BigDecimal("0.02");
	private BigDecimal alphaStepMid = new BigDecimal("0.05");
	private BigDecimal alphaStepLow  = new BigDecimal("0.1");
	private BigDecimal betaStepHigh = new BigDecimal("0.02");
	private BigDecimal betaStepMid = new BigDecimal("0.05");
	private BigDecimal betaStepLow = new BigDecimal("0.1");
	private BigDecimal gamaStepHigh = new BigDecimal("0.02");
	private BigDecimal gamaStepMid = new BigDecimal("0.05");
	private BigDecimal gamaStepLow = new BigDecimal("0.1");
	
	


	
	public ParamOptimize(String modelName,IFileResolver referContext) {
		super(modelName,referContext);
	} 

	
	public ParamOptimize(String modelName,String optiLevel,BigDecimal[] weightFactorData,int historicalPeriod,
			int forecastingPeriod,int initializationPeriod,int seasonalPeriod,BigDecimal alpha,BigDecimal gama,
			BigDecimal beta,BigDecimal delt){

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
	
	public ParamOptimize(){

	}
	
	/**
	 * 校验参数和历史期间数据的合法性
	 * 
	 * @throws Exception
	 *             异常
	 */
	@Override
	protected void checkAll() throws Exception {
		
		//装配历史期间
		this.setHistoricalData();
		
	}

	@Override
	public Result run() throws Exception {	
		// Uses the modelName and optiLevel fields set by the parameter constructor.
		return this.run(modelName,optiLevel);
	}

	public Result run(String modelName,String optiLevel) throws Exception {
		// 校验数据和参数
		this.checkAll();
		// 当前最优结果
		Result results = null;
		// Usable history is capped by historicalPeriod: 12 values with historicalPeriod 8 gives 8.
		int historicalDataSize = Math.min(historicalData.length, historicalPeriod);
		// The moving-average checks come before the size check, so these models never search and
		// optiLevel is not read for them; the already assembled historicalData becomes the new
		// model's raw input.
		if (modelName.equalsIgnoreCase("MovingAverage")) {
			DebugUtil.debug("移动平均模型，参数优化功能不可用");
			return new MovingAverage(historicalData, historicalPeriod, forecastingPeriod, delt).run();
		}else if(modelName.equalsIgnoreCase("WeightedMovingAverage")){
			return new WeightedMovingAverage(historicalData,weightFactorData,historicalPeriod,forecastingPeriod,delt).run();
		}else if(historicalDataSize <= initializationPeriod){
			ForecastingModel fm = null;
			if (modelName.equalsIgnoreCase("FirstOrderExponentialSmoothing")) {
				fm = new FirstOrderExponentialSmoothing(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, alphaStart, delt);
			}else if(modelName.equalsIgnoreCase("HoltExponentialSmoothing")){
				fm = new HoltExponentialSmoothing(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, alphaStart, betaStart, delt);
			}else if(modelName.equalsIgnoreCase("SecondOrderExponentialSmoothing")){
				fm = new SecondOrderExponentialSmoothing(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, alphaStart, delt);
			}else if(modelName.equalsIgnoreCase("SeasonalModel")){
				fm = new SeasonalModel(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, seasonalPeriod, alphaStart, gamaStart, delt);
			}else if(modelName.equalsIgnoreCase("TrendSeasonalModel")){
				fm = new TrendSeasonalModel(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, seasonalPeriod, alphaStart, gamaStart, betaStart, delt);
			}else{
				throw new Exception(); 
			}
			// The model is given historicalData before its own run assembles its data.
			fm.setRawhistoricalData(historicalData);
			return fm.run();
		}else{
			// 参数步长初始值
			BigDecimal alphaStep = BigDecimal.ZERO, betaStep = BigDecimal.ZERO, gamaStep = BigDecimal.ZERO;

			// optiLevel must be low, mid or high, in any case. Any other level is rejected.
			if (optiLevel.equalsIgnoreCase("low")) {
				alphaStep = alphaStepLow;
				betaStep = betaStepLow;
				gamaStep = gamaStepLow;
			} else if (optiLevel.equalsIgnoreCase("mid")) {
				alphaStep = alphaStepMid;
				betaStep = betaStepMid;
				gamaStep = gamaStepMid;
			} else if (optiLevel.equalsIgnoreCase("high")) {
				alphaStep = alphaStepHigh;
				betaStep = betaStepHigh;
				gamaStep = gamaStepHigh;
			} else {
				throw new Exception("Unsupported optiLevel: " + optiLevel);
			} // 确定参数步长

			// 按模型遍历参数组合，保留MAD最小的结果

			if (modelName.equalsIgnoreCase("FirstOrderExponentialSmoothing")) {
				// One instance is reused, and the setters change alpha between runs, so each run
				// reads the value set just before it.
				ForecastingModel fm = new FirstOrderExponentialSmoothing(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, alphaStart, delt);
				for (BigDecimal tempAlphaStart = this.alphaStart; tempAlphaStart.compareTo(alphaEnd) <= 0; tempAlphaStart = tempAlphaStart
						.add(alphaStep)) {
					fm.setAlpha(tempAlphaStart);
					Result nextresults = fm.run();
					// The first run seeds the best result, and each later run is compared against
					// it.
					if (results == null) {
						results = nextresults;
					} else {
						results = pickBetter(results,nextresults);
					}
				}
				return results;
			}else if(modelName.equalsIgnoreCase("HoltExponentialSmoothing")){
				ForecastingModel fm = new HoltExponentialSmoothing(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, alphaStart, betaStart, delt);
				for (BigDecimal tempAlphaStart = this.alphaStart; tempAlphaStart.compareTo(alphaEnd) <= 0; tempAlphaStart = tempAlphaStart
						.add(alphaStep)) {
					fm.setAlpha(tempAlphaStart);
					// Beta is the inner loop, so at the low level Holt runs 9 * 9 = 81 times.
					for(BigDecimal tempBetaStart = this.betaStart; tempBetaStart.compareTo(betaEnd) <= 0;tempBetaStart=tempBetaStart.add(betaStep)){
						fm.setBeta(tempBetaStart);
						Result nextresults = fm.run();
						if (results == null) {
							results = nextresults;
						} else {
							results = pickBetter(results,nextresults);
						}	
					}
					
				}
				return results;
			}else if(modelName.equalsIgnoreCase("SecondOrderExponentialSmoothing")){
				ForecastingModel fm = new SecondOrderExponentialSmoothing(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, alphaStart, delt);
				for (BigDecimal tempAlphaStart = this.alphaStart; tempAlphaStart.compareTo(alphaEnd) <= 0; tempAlphaStart = tempAlphaStart
						.add(alphaStep)) {
					fm.setAlpha(tempAlphaStart);
					Result nextresults = fm.run();
					if (results == null) {
						results = nextresults;
					} else {
						results = pickBetter(results,nextresults);
					}
				}
				return results;
			}else if(modelName.equalsIgnoreCase("SeasonalModel")){
				ForecastingModel fm = new SeasonalModel(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, seasonalPeriod, alphaStart, gamaStart, delt);
				for (BigDecimal tempAlphaStart = this.alphaStart; tempAlphaStart.compareTo(alphaEnd) <= 0; tempAlphaStart = tempAlphaStart
						.add(alphaStep)) {
					fm.setAlpha(tempAlphaStart);
					for(BigDecimal tempGamaStart=this.gamaStart;tempGamaStart.compareTo(gamaEnd) <= 0;tempGamaStart=tempGamaStart.add(gamaStep)){
						fm.setGama(tempGamaStart);
						Result nextresults = fm.run();
						if (results == null) {
							results = nextresults;
						} else {
							results = pickBetter(results,nextresults);
						}
					}
					
				}
				return results;
			}else if(modelName.equalsIgnoreCase("TrendSeasonalModel")){
				ForecastingModel fm = new TrendSeasonalModel(historicalData,historicalPeriod, forecastingPeriod,
						initializationPeriod, seasonalPeriod, alphaStart, gamaStart, betaStart, delt);
				for (BigDecimal tempAlphaStart = this.alphaStart; tempAlphaStart.compareTo(alphaEnd) <= 0; tempAlphaStart = tempAlphaStart
						.add(alphaStep)) {
					fm.setAlpha(tempAlphaStart);
					for(BigDecimal tempBetaStart = this.betaStart; tempBetaStart.compareTo(betaEnd) <= 0;tempBetaStart=tempBetaStart.add(betaStep)){
						fm.setBeta(tempBetaStart);
						// Gama is the innermost loop, so all gama values run for each alpha and
						// beta pair.
						for(BigDecimal tempGamaStart=this.gamaStart;tempGamaStart.compareTo(gamaEnd) <= 0;tempGamaStart=tempGamaStart.add(gamaStep)){

							fm.setGama(tempGamaStart);
							Result nextresults = fm.run();
							if (results == null) {
								results = nextresults;
							} else {
								results = pickBetter(results,nextresults);
							}
						}
					}
					
				}
				return results;
			}
		}
		// Reached only when no branch matches the model name, so an unknown name returns null
		// here, while the short-history branch throws instead.
		return results;
	}

	/**
	 * 选择MAD小的
	 * 
	 * @param result
	 *            结果一
	 * @param nextresult
	 *            结果二
	 * @return 结果一or结果二
	 */
	private Result pickBetter(Result result, Result nextresult) {
		// Only a strictly smaller MAD in element 0 replaces the current best, so on a tie, such as
		// 1.2 against 1.2, the earlier run with lower parameters is kept.
		if (result.getCalcVariableResult()[0].getMAD()
				.compareTo(nextresult.getCalcVariableResult()[0].getMAD()) > 0) {
			return nextresult;
		} else {
			return result;
		}
	}

}
