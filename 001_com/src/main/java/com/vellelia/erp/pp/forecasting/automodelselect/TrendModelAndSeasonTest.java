/*
 * Chooses between a seasonal-trend model and Holt's two-parameter trend model, then runs the
 * chosen model and returns its result. run validates the inherited settings first. With at least
 * two full seasonal cycles of history, it has TrendSeasonInit derive a slope, a trend-adjusted
 * series and a seasonally adjusted series, and TestMethods checks seasonality first and trend
 * second. Too little history, or any failed test, falls back to HoltExponentialSmoothing, which
 * takes neither seasonalPeriod nor gama.
 */
package com.vellelia.erp.pp.forecasting.automodelselect;

import com.vellelia.erp.pp.forecasting.algorithm.ForecastingModel;
import com.vellelia.erp.pp.forecasting.algorithm.HoltExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.TrendSeasonalModel;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class TrendModelAndSeasonTest extends ForecastingModel {

	/**
	 * Copied from the inherited counter in run; it sizes both work arrays, and so sets how many
	 * values TrendSeasonInit processes.
	 */
	private int historyCount;// 用于存储历史值总数
	

	public TrendModelAndSeasonTest() {
		super();
	}

	public TrendModelAndSeasonTest(String SOID, IFileResolver fileResolver) {

		super(SOID, fileResolver);
	}

	/**
	 * Only checkHistoricalPeriod runs here; every other check waits for checkAll in run. In this
	 * signature gama comes before beta.
	 */
	public TrendModelAndSeasonTest(BigDecimal[] rawhistoricalData,
			int historicalPeriod, int forecastingPeriod,
			int initializationPeriod, int seasonalPeriod, BigDecimal alpha,
			BigDecimal gama, BigDecimal beta, BigDecimal delt)
			throws Exception {

		this.rawhistoricalData = rawhistoricalData;
		this.historicalPeriod = historicalPeriod;
		this.checkHistoricalPeriod();

		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;

		this.seasonalPeriod = seasonalPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.gama = gama;
		this.delt = delt;

	}

	@Override
	protected void checkAll() throws Exception {

		this.setHistoricalData();
		this.checkInitializationPeriod();
		this.checkForecastingPeriod();
		this.checkSeasonalPeriod();
		this.compareHistoricalPeriodWithInitlizationPeriod();
		this.compareHistoricalPeriodWithSeasonalPeriod();
		this.checkAlpha();
		this.checkBeta();
		this.checkGama();
		this.checkDelt();
	}

	@Override
	public Result run() throws Exception {

		// Must precede the reads of counter and historicalData below, since setHistoricalData is
		// its first step.
		this.checkAll();
		ForecastingModel forecastModel = null;
		this.historyCount = this.counter;
		// Seasonal testing needs two whole cycles: with seasonalPeriod 12, 23 values go straight
		// to Holt while 24 reach the tests.
		if (this.historyCount < 2 * this.seasonalPeriod) {
			//====如果得不到足够的历史值用于季节测试,预测模型则重置为霍尔特趋势模型=======
			System.out.println("对于所选模型得不到足够的历史值用于测试,预测模型重置为趋势模型");
			forecastModel = new HoltExponentialSmoothing(this.historicalData,
					this.historicalPeriod, this.forecastingPeriod,
					this.initializationPeriod, this.alpha, this.beta, this.delt);
			
		} else {
			//====定义季节初始化算法所需要的参数================
			BigDecimal A = null; //估算的趋势斜率
			BigDecimal[] T_t_t = new BigDecimal[this.historyCount];
			BigDecimal[] tmp_t_t = new BigDecimal[this.historyCount];
			TrendSeasonInit trendSeasonInit = new TrendSeasonInit();
			// Throws when the average or a base value is not above zero, and that exception leaves
			// run with no fallback model.
			A = trendSeasonInit.estimateTrendAndSeasonality(historicalData, T_t_t, tmp_t_t, this.seasonalPeriod);
			TestMethods testMethods = new TestMethods();
			//====季节测试========
			if (testMethods.isSeasonal(T_t_t, this.seasonalPeriod)) {
				System.out.println("季节测试成功，将进行趋势测试");
				//====趋势测试========
				if (testMethods.isTrendAfterSeasonal(tmp_t_t, A)) {
					System.out.println("趋势测试成功，采用季节趋势模型");
					forecastModel = new TrendSeasonalModel(this.historicalData,
							this.historicalPeriod, this.forecastingPeriod,
							this.initializationPeriod, this.seasonalPeriod,
							this.alpha, this.gama, this.beta, this.delt);
				}else{
					System.out.println("趋势测试不成功，预测模型重置为霍尔特双参数趋势模型");
					forecastModel = new HoltExponentialSmoothing(this.historicalData,
							this.historicalPeriod, this.forecastingPeriod,
							this.initializationPeriod, this.alpha, this.beta, this.delt);
					
				}
			}else{
				System.out.println("季节测试不成功，预测模型重置为霍尔特双参数趋势模型");
				forecastModel = new HoltExponentialSmoothing(this.historicalData,
						this.historicalPeriod, this.forecastingPeriod,
						this.initializationPeriod, this.alpha, this.beta, this.delt);
				
			}
			
		}
		// The chosen model receives historicalData as its raw data, so it forecasts from the
		// values checked here.
		forecastModel.setRawhistoricalData(this.historicalData);
		return forecastModel.run();

	}

}
