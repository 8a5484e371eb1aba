/*
 * Chooses between a seasonal and a trend-seasonal forecast, then runs the chosen one. After
 * validation, history shorter than two seasonal periods falls back to SeasonalModel. Otherwise
 * TrendSeasonInit fills per-sample seasonal and trend factors and returns a current level, and
 * TestMethods checks seasonality first and trend second. Only when both checks pass is
 * TrendSeasonalModel built, using beta; every other outcome uses SeasonalModel, whose Result is
 * returned unchanged.
 */
package com.vellelia.erp.pp.forecasting.automodelselect;

import com.vellelia.erp.pp.forecasting.algorithm.ForecastingModel;
import com.vellelia.erp.pp.forecasting.algorithm.SeasonalModel;
import com.vellelia.erp.pp.forecasting.algorithm.TrendSeasonalModel;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class SeasonModelAndTrendTest extends ForecastingModel {
	/**
	 * Copy of counter from the latest run, used as the sample size for the factor arrays and the
	 * tests.
	 */
	private int sampleCount;

	public SeasonModelAndTrendTest() 
	{
	}

	public SeasonModelAndTrendTest(String str_config,IFileResolver inputFile) {
		super(str_config,inputFile);
	}

	public SeasonModelAndTrendTest(BigDecimal[] rawhistoricalData,
			int historicalPeriod, int forecastingPeriod,
			int initializationPeriod, int seasonalPeriod, BigDecimal alpha,
			BigDecimal gama, BigDecimal beta, BigDecimal delt) 
			throws Exception {

		this.rawhistoricalData = rawhistoricalData;
		this.historicalPeriod = historicalPeriod;
		// Placed right after historicalPeriod is set and before the other fields. An exception
		// here aborts construction.
		checkHistoricalPeriod();
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.gama = gama;
		this.delt = delt;
	}
	
	@Override
	protected void checkAll()  throws Exception {
		setHistoricalData();
		checkInitializationPeriod();
		checkForecastingPeriod();
		checkSeasonalPeriod();
		compareHistoricalPeriodWithInitlizationPeriod();
		compareHistoricalPeriodWithSeasonalPeriod();
		checkAlpha();
		checkBeta();//beta只在趋势季节模型中使用，也在此统一检查
		checkGama();
		checkDelt();
	}

	@Override
	public Result run() throws Exception {
		ForecastingModel analysisModel = null;
		checkAll() ;
		BigDecimal trend = null;
		sampleCount = counter; 
		
		// Example: seasonalPeriod 12 with 20 samples is below 24, so both tests are skipped.
		if(sampleCount < 2*seasonalPeriod)
		{
			System.out.println("对于所选模型得不到足够的历史值用于测试,预测模型重置为季节模型");
			analysisModel = new SeasonalModel(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,seasonalPeriod,alpha,gama,delt);
		}
		else
		{
			//先做季节测试
			BigDecimal[] seasonalFactor = new BigDecimal[sampleCount];
			BigDecimal[] trendFactor = new BigDecimal[sampleCount];
			TrendSeasonInit tsinit = new TrendSeasonInit();
			// Both factor arrays are filled in place, and the returned level feeds the trend test.
			BigDecimal currentLevel = tsinit.estimateTrendAndSeasonality(historicalData, seasonalFactor, trendFactor, seasonalPeriod);
			TestMethods tester = new TestMethods();
			
			boolean testResult = tester.isSeasonal(seasonalFactor, seasonalPeriod);
			if(testResult == true)
			{
				DebugUtil.debug("季节测试成功，将进行趋势测试");
				//季节测试成功，将进行趋势测试
				testResult = tester.isTrendAfterSeasonal(trendFactor,currentLevel);
				if(testResult == true)
				{
					//趋势测试成功
					System.out.println("趋势测试成功，采用季节趋势模型");
					analysisModel = new TrendSeasonalModel(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,seasonalPeriod,alpha,gama,beta, delt);
					
				}
				else
				{
					//趋势测试不成功,返回季节模型
					System.out.println("趋势测试不成功，预测模型重置为季节模型");
					analysisModel = new SeasonalModel(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,seasonalPeriod,alpha,gama,delt);
				}
			}
			else
			{
				//季节测试不成功，返回季节模型
				System.out.println("季节测试不成功，预测模型重置为季节模型");
				analysisModel = new SeasonalModel(historicalData,historicalPeriod,forecastingPeriod,initializationPeriod,seasonalPeriod,alpha,gama,delt);
			}
		}
		// The delegate was built from the prepared historicalData, and this call also makes those
		// values its raw data before its own run.
		analysisModel.setRawhistoricalData(historicalData);
		Result finalResult = analysisModel.run();
		return finalResult;
	}	
}
