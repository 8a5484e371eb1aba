/*
 * Chooses a forecasting model for the configured history by running the TestMethods checks, then
 * runs that model and returns its Result. run validates settings through checkAll, copies the
 * valid-value count into n, and branches on it. Too few values for any test give first-order
 * exponential smoothing; at least 3 values but fewer than two seasons allow only the linear-trend
 * test; two or more seasons go through the seasonal and trend tests in turn. Each failed test
 * falls back to the next simpler one, ending at first-order smoothing. For the Holt and seasonal
 * models, initializationPeriod is rewritten on this instance before the model is built.
 */
package com.vellelia.erp.pp.forecasting.automodelselect;

import com.vellelia.erp.pp.forecasting.algorithm.FirstOrderExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.ForecastingModel;
import com.vellelia.erp.pp.forecasting.algorithm.HoltExponentialSmoothing;
import com.vellelia.erp.pp.forecasting.algorithm.SeasonalModel;
import com.vellelia.erp.pp.forecasting.algorithm.TrendSeasonalModel;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class TrendAndSeasonTest extends ForecastingModel {

    /**
     * Copy of counter taken in run after checkAll. It drives the branch choice and sizes the
     * arrays handed to TrendSeasonInit.
     */
    private int n;

    /**
     * Passes the string and resolver to the superclass constructor and sets no fields itself.
     */
    public TrendAndSeasonTest(String paramString,
                              IFileResolver fileResolover) {
        super(paramString, fileResolover);
    }

    /**
     * The parameter order is alpha, gama, beta, delt, unlike the order in which the fields are
     * assigned. checkHistoricalPeriod runs right after the history and period are set, so if it
     * throws, the remaining fields stay unset.
     */
    public TrendAndSeasonTest(BigDecimal[] rawhistoricalData,
                              int historicalPeriod,
                              int forecastingPeriod,
                              int initializationPeriod,
                              int seasonalPeriod,
                              BigDecimal alpha,
                              BigDecimal gama,
                              BigDecimal beta,
                              BigDecimal delt) throws Exception {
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

    public TrendAndSeasonTest() {

    }

    /**
     * setHistoricalData runs before the checks and comparisons that read the history and period
     * settings. run calls this method first, so every model decision sees checked values.
     */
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
        this.checkAll();
    	ForecastingModel model = null;
        // n is read only after checkAll, since that call begins with setHistoricalData.
        this.n = this.counter;     //有效历史数据数量
        
        // Fewer than 3 values and fewer than two seasonal periods means no test is attempted.
        // Because the next condition needs n >= 3, the final else is reached only when n is at
        // least twice seasonalPeriod. For example, n = 2 with period 1 skips both conditions and
        // enters the season-and-trend branch.
        if (this.n < 3 && this.n < 2 * seasonalPeriod) {  //有效历史数据少于3且少于季节周期的2倍

            System.out.println("得不到足够的历史值用于测试,采用一阶指数平滑常数模型");
            model = new FirstOrderExponentialSmoothing(historicalData,
                historicalPeriod, forecastingPeriod, initializationPeriod,
                alpha, delt);
        } 
        else if (this.n < 2 * seasonalPeriod && this.n >= 3) {

            System.out.println("历史数据只够做纯趋势测试，将进行纯趋势测试");
            TestMethods tm = new TestMethods();
            if (Boolean.valueOf(tm.isLinearTrend(historicalData))) {
                System.out.println("纯趋势测试通过，采用霍尔特双参数线性模型");
                // This overwrites the configured value on this instance, so it is still 3 after
                // run returns.
                this.initializationPeriod = 3;
                model = new HoltExponentialSmoothing(this.historicalData,
                    this.historicalPeriod, this.forecastingPeriod,
                    this.initializationPeriod, this.alpha, this.beta,
                    this.delt);
            } else {
                System.out.println("纯趋势测试不通过，采用一阶指数平滑常数模型");
                model = new FirstOrderExponentialSmoothing(this.historicalData,
                    this.historicalPeriod, this.forecastingPeriod,
                    this.initializationPeriod, this.alpha, this.delt);
            }
        } else {

            // Both arrays are sized by n and handed to estimateTrendAndSeasonality. The tests
            // below read them afterwards, so they depend on that call storing values in them.
            BigDecimal[] raw = new BigDecimal[this.n];
            BigDecimal[] deseason = new BigDecimal[this.n];
            
            //对历史数据进行初始化
            TrendSeasonInit tsi = new TrendSeasonInit();
            // The returned trend_init is used as the slope in isTrendAfterSeasonal.
            BigDecimal trend_init = 
                tsi.estimateTrendAndSeasonality(this.historicalData, raw, deseason, 
                                                this.seasonalPeriod);
          TestMethods tm = new TestMethods();  
          // Seasonality is checked first on raw, then trend on deseason. If both pass,
          // TrendSeasonalModel is chosen, with initializationPeriod left as configured.
          if (Boolean.valueOf(tm.isSeasonal(raw, this.seasonalPeriod))) {
                System.out.println("季节测试成功，将进行趋势测试");
                if (Boolean.valueOf(tm.isTrendAfterSeasonal(deseason, trend_init))) {
                    System.out.println("趋势测试成功，采用季节趋势模型");
                    model = new TrendSeasonalModel(historicalData, historicalPeriod, forecastingPeriod,
                        initializationPeriod, seasonalPeriod, alpha, gama, beta, delt);
                } else {
                    System.out.println("趋势测试不成功，之前的季节测试成功将被取消,将进行纯季节测试");
                    // A failed trend test discards the earlier seasonal result and rechecks
                    // seasonality on historicalData itself.
                    if (Boolean.valueOf(tm.isSeasonal(this.historicalData, seasonalPeriod))) {
                        System.out.println("纯季节测试通过，采用季节模型");
                        // Sets initializationPeriod to one season's length on this instance before
                        // SeasonalModel is built.
                        this.initializationPeriod = seasonalPeriod;
                        model = new SeasonalModel(
                                       this.historicalData,
                                       this.historicalPeriod,
                                       this.forecastingPeriod,
                                       this.initializationPeriod,
                                       this.seasonalPeriod, this.alpha, this.gama,
                                       this.delt);
                    } else {
                        System.out.println("纯季节测试不通过，将进行纯趋势测试");
                        if (Boolean.valueOf(tm.isLinearTrend(this.historicalData))) {
                            System.out.println("纯趋势测试通过，采用霍尔特双参数线性模型");
                            this.initializationPeriod = 3;
                            model = new HoltExponentialSmoothing(this.historicalData,
                                this.historicalPeriod, this.forecastingPeriod,
                                this.initializationPeriod, this.alpha,
                                this.beta, this.delt);
                        } else {
                            System.out.println("纯趋势测试不通过，采用一阶指数平滑常数模型");
                            model = new FirstOrderExponentialSmoothing(this.historicalData,
                                this.historicalPeriod, this.forecastingPeriod,
                                this.initializationPeriod, this.alpha,
                                this.delt);
                        }
                    }
                }
            } else {
                System.out.println("季节测试不成功，将进行纯季节测试");
                // Repeats the fallback chain used after a failed trend test: pure seasonal on
                // historicalData, then linear trend, then first-order smoothing.
                if (Boolean.valueOf(tm.isSeasonal(this.historicalData, seasonalPeriod))) {
                    System.out.println("纯季节测试通过，采用季节模型");
                    this.initializationPeriod = seasonalPeriod;
                    model = new SeasonalModel(
                                   this.historicalData,
                                   this.historicalPeriod, this.forecastingPeriod,
                                   this.initializationPeriod, this.seasonalPeriod,
                                   this.alpha, this.gama, this.delt);
                } else {
                    System.out.println("纯季节测试不通过，将进行纯趋势测试");
                    if (Boolean.valueOf(tm.isLinearTrend(this.historicalData))) {
                        System.out.println("纯趋势测试通过，采用霍尔特双参数线性模型");
                        this.initializationPeriod = 3;
                        model = new HoltExponentialSmoothing(this.historicalData,
                            this.historicalPeriod, this.forecastingPeriod,
                            this.initializationPeriod, this.alpha, this.beta,
                            this.delt);
                    } else {
                        System.out.println("纯趋势测试不通过，采用一阶指数平滑常数模型");
                        model = new FirstOrderExponentialSmoothing(this.historicalData,
                            this.historicalPeriod, this.forecastingPeriod,
                            this.initializationPeriod, this.alpha, this.delt);
                    }
                }
           }
        }
        // Every branch assigns model, so it is non-null here. historicalData, not this instance's
        // rawhistoricalData, is set as the chosen model's raw history before its own run produces
        // the Result.
        model.setRawhistoricalData(this.historicalData);
        return model.run();
    }
}
