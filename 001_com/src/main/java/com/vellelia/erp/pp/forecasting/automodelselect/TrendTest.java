/*
 * Chooses between Holt's two-parameter linear model and first-order exponential smoothing by means
 * of a linear-trend test, then runs the chosen model. run validates the inherited settings. It
 * falls back to first-order smoothing when fewer than three values exist, and otherwise asks
 * TestMethods.isLinearTrend about historicalData. Either chosen model gets historicalData as its
 * raw data before it runs.
 */
package com.vellelia.erp.pp.forecasting.automodelselect;

import com.vellelia.erp.pp.forecasting.algorithm.FirstOrderExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.ForecastingModel;
import com.vellelia.erp.pp.forecasting.algorithm.HoltExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class TrendTest extends ForecastingModel {

	public TrendTest() {
		super();
	}

	public TrendTest(String SOID, IFileResolver fileResolver) {

		super(SOID, fileResolver);
	}

	public TrendTest(BigDecimal[] rawhistoricalData_correct, int historicalPeriod, int forecastingPeriod, int initializationPeriod, BigDecimal alpha,
			BigDecimal beta, BigDecimal delt) throws Exception {
		// Stores the input as rawhistoricalData_correct, whereas TrendModelAndSeasonTest sets
		// rawhistoricalData. Only checkHistoricalPeriod runs here; the other checks wait for run.
		this.rawhistoricalData_correct = rawhistoricalData_correct;
		this.historicalPeriod = historicalPeriod;
		this.checkHistoricalPeriod();

		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.alpha = alpha;
		this.beta = beta;
		this.delt = delt;
	}

	@Override
	protected void checkAll() throws Exception {

		this.setHistoricalData();
		this.checkInitializationPeriod();
		this.compareHistoricalPeriodWithInitlizationPeriod();
		this.checkForecastingPeriod();
		this.checkAlpha();
		this.checkBeta();
		this.checkDelt();
	}

	@Override
	public Result run() throws Exception {
		// Must precede the read of counter below, since setHistoricalData is its first step.
		this.checkAll();
		ForecastingModel forecastModel = null;
		// Two values are too few for the trend test, so the constant model is used: counter 2 goes
		// to first-order smoothing and 3 reaches the test.
		if (this.counter < 3) {
			System.out.println("得不到足够的历史值用于趋势测试,采用一阶指数平滑常数模型");
			forecastModel = new FirstOrderExponentialSmoothing(this.historicalData, this.historicalPeriod, this.forecastingPeriod, this.initializationPeriod,
					this.alpha, this.delt);

		} else {
			boolean isLinearTrend = new TestMethods().isLinearTrend(this.historicalData);
			if (isLinearTrend) {
				System.out.println("趋势测试通过，采用霍尔特双参数线性模型");
				// Overwrites the field itself, so Holt always gets 3, and the configured
				// initialization period stays replaced on this object afterwards.
				this.initializationPeriod = 3;
				forecastModel = new HoltExponentialSmoothing(this.historicalData, this.historicalPeriod, this.forecastingPeriod, this.initializationPeriod,
						this.alpha, this.beta, this.delt);
			} else {
				System.out.println("趋势测试不通过，采用一阶指数平滑常数模型");
				forecastModel = new FirstOrderExponentialSmoothing(this.historicalData, this.historicalPeriod, this.forecastingPeriod,
						this.initializationPeriod, this.alpha, this.delt);
			}

		}
		forecastModel.setRawhistoricalData(this.historicalData);
		return forecastModel.run();

	}
}
