/*
 * Decides between a seasonal forecast and first-order exponential smoothing, then runs the chosen
 * model. After validation, two cases lead to FirstOrderExponentialSmoothing: history shorter than
 * two seasonal periods, or a failed TestMethods seasonality check on the historical values. A
 * passed check leads to SeasonalModel. The chosen model gets historicalData as its raw data, and
 * its Result is returned as is.
 */
package com.vellelia.erp.pp.forecasting.automodelselect;

import com.vellelia.erp.pp.forecasting.algorithm.FirstOrderExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.ForecastingModel;
import com.vellelia.erp.pp.forecasting.algorithm.SeasonalModel;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class SeasonTest extends ForecastingModel{
	public SeasonTest(){
	}

	public SeasonTest(String str_config,IFileResolver inputFile) {
		super(str_config,inputFile);
	}

	public SeasonTest(BigDecimal[] rawhistoricalData,
			int historicalPeriod, int forecastingPeriod,
			int initializationPeriod, int seasonalPeriod, BigDecimal alpha,
			BigDecimal gama, BigDecimal delt) 
			throws Exception {

		this.rawhistoricalData = rawhistoricalData;
		this.historicalPeriod = historicalPeriod;
		checkHistoricalPeriod();
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.gama = gama;
		this.delt = delt;
	}


	@Override
	protected void checkAll()  throws Exception {
		setHistoricalData();
		checkForecastingPeriod();
		checkInitializationPeriod();
		checkSeasonalPeriod();
		compareHistoricalPeriodWithInitlizationPeriod();
		compareHistoricalPeriodWithSeasonalPeriod();
		checkAlpha();
		checkGama();
		checkDelt();
	}
	
	@Override
	public Result run() throws Exception {
		ForecastingModel analysisModel = null;
		checkAll() ;
		// Example: seasonalPeriod 4 needs at least 8 values; with 7 the test is skipped.
		if(counter < 2*seasonalPeriod)
		{
			System.out.println("得不到足够的历史值用于季节测试,采用一阶指数平滑常数模型");
			// Gama goes only to SeasonalModel; the smoothing model takes alpha and delt alone.
			analysisModel = new FirstOrderExponentialSmoothing(historicalData, historicalPeriod, forecastingPeriod, initializationPeriod, alpha,delt);
		}
		else
		{
			
			TestMethods tester = new TestMethods();	
			// Unlike the trend-seasonal selector, this test runs on the history values themselves
			// rather than on estimated seasonal factors.
			boolean testResult = tester.isSeasonal(historicalData, seasonalPeriod);
			if(testResult == true)
			{
				System.out.println("季节测试通过，采用季节模型");
				// This overwrites the instance's own field, so the new value persists for any
				// later run of this object.
				initializationPeriod = seasonalPeriod;//季节模型确定后，根据定义，初次计算trend&size的周期应与一个完整季节周期相同，取seasonalPeriod
				analysisModel = new SeasonalModel(historicalData, historicalPeriod, forecastingPeriod, initializationPeriod, seasonalPeriod, alpha, gama, delt);
			}
			else
			{
				System.out.println("季节测试不通过，采用一阶指数平滑常数模型");
				analysisModel = new FirstOrderExponentialSmoothing(historicalData, historicalPeriod, forecastingPeriod, initializationPeriod, alpha,delt);
			}
		}
		analysisModel.setRawhistoricalData(historicalData);
		Result finalResult = analysisModel.run();
		return finalResult;
	}	
}
