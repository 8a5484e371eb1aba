/*
 * Forecasts a trended series by double exponential smoothing in BigDecimal arithmetic. run
 * validates through checkAll and seeds both smoothed series from a least-squares line over the
 * last initializationPeriod entries of historicalData. It then smooths the earlier entries from
 * the highest index down to 0, with each step reading its predecessor at index i + 1. The base and
 * trend left at results[0] are projected into the forecasts. Each step also records an ex-post
 * forecast, a damped MAD and a running simulation error.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

/**
 * 双参数线性指数平滑法(二次指数平滑法)
 */
public class SecondOrderExponentialSmoothing extends ForecastingModel {//二次指数平滑
    public SecondOrderExponentialSmoothing() {
        super();
    }

    public SecondOrderExponentialSmoothing(String fileName, IFileResolver fileResolver) {
        super(fileName, fileResolver);
    }

    /**
     * Fills inherited fields directly; validation waits for checkAll when run is called.
     */
    public SecondOrderExponentialSmoothing(BigDecimal[] historicalData, int historicalPeriod, int forcastingPeriod, int initializationPeriod, BigDecimal alpha,/*平滑系数*/BigDecimal delt) {//自定义赋值的初始化
        this.rawhistoricalData_correct = historicalData;
        this.historicalPeriod = historicalPeriod;
        this.forecastingPeriod = forcastingPeriod;
        this.initializationPeriod = initializationPeriod;
        this.alpha = alpha;
        this.delt = delt;
    }

    /**
     * setHistoricalData is called before the checks that follow; the final argument 3 matches the
     * minimum window that run enforces.
     */
    @Override
    protected void checkAll() throws Exception {
        setHistoricalData();
        checkInitializationPeriod();
        compareHistoricalPeriodWithInitlizationPeriod();
        checkForecastingPeriod();
        checkAlpha();
        checkDelt();
        compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod(3);
    }

    /**
     * Fits the window with x offsets centered on zero that fall by one per index. For a window of
     * 3 they are 1, 0, -1, so values 12, 10, 8 give trend (12 - 8) / 2 = 2 and base 10 + 1 * 2 =
     * 12, the fitted value at startIndex.
     */
    private void initializeResults(CalcVariableResult[] results)//初始化值
    {
        int startIndex = counter - initializationPeriod;//counter历史值的个数
        BigDecimal num = new BigDecimal(initializationPeriod - 1);//最小二乘法中各期的偏移量
        num = num.divide(new BigDecimal(2), mc);
        BigDecimal historicalData_sum = BigDecimal.ZERO;//历史数据累加
        BigDecimal numberHistoricalData_sum = BigDecimal.ZERO;//初始趋势值的分子部分
        BigDecimal initial_numberX_square = BigDecimal.ZERO;//初始趋势值的分母部分
        for (int i = startIndex; i < counter; i++) {
            historicalData_sum = historicalData_sum.add(historicalData[i]);
            numberHistoricalData_sum = numberHistoricalData_sum.add(historicalData[i].multiply(num));
            initial_numberX_square = initial_numberX_square.add(num.multiply(num));
            num = num.subtract(BigDecimal.ONE);
        }
        BigDecimal initialTrendOffest = numberHistoricalData_sum.divide(initial_numberX_square, mc);
        //初始趋势偏移量b0
        BigDecimal initialBasic = historicalData_sum.divide(new BigDecimal(initializationPeriod), mc)//初始基准值a0
                .add(new BigDecimal(initializationPeriod - 1).divide(new BigDecimal(2), mc).multiply(initialTrendOffest));
        results[results.length - 1].setTrend(initialTrendOffest);
        results[results.length - 1].setBasic(initialBasic);
        // startIndex equals results.length - 1, so these read the base and trend set just above
        // and must come after them. The two series are chosen so that 2 * first - second returns
        // the base and alpha / (1 - alpha) * (first - second) returns the trend; alpha must be
        // nonzero for the division.
        results[startIndex].setFirstOrder(results[startIndex].getBasic().subtract(
                results[startIndex].getTrend().multiply(BigDecimal.ONE.subtract(alpha)).divide(alpha, mc)));
        results[startIndex].setSecondOrder(results[startIndex].getBasic().subtract(
                results[startIndex].getTrend().multiply(new BigDecimal(2)).multiply(BigDecimal.ONE.subtract(alpha)).divide(
                        alpha, mc)));
        // Initial MAD averages the gaps between the window values and the fitted line, which
        // starts at the base and drops by the trend per index, then is clamped into MIN..MAX.
        BigDecimal MAD_ = BigDecimal.ZERO;
        for (int i = startIndex; i < counter; i++) {
            MAD_ = MAD_.add(historicalData[i].subtract(initialBasic).abs());
            initialBasic = initialBasic.subtract(initialTrendOffest);
        }
        MAD_ = MAD_.divide(new BigDecimal(initializationPeriod), mc);
        if (MAD_.compareTo(MIN) <= 0) {
            MAD_ = MIN;
        } else if (MAD_.compareTo(MAX) >= 0) {
            MAD_ = MAX;
        }
        results[results.length - 1].setMAD(MAD_);
    }

    /**
     * Index i always builds on i + 1, already filled by initializeResults or by the previous pass.
     * The first series is updated before the second, which smooths the new first value. The trend
     * divides by 1 - alpha, so alpha must not be one.
     */
    private BigDecimal backwardSmoothing(CalcVariableResult[] results, BigDecimal errorSimulationSum) {
        for (int i = results.length - 2; i >= 0; --i)
        {
            results[i]
                    .setFirstOrder(results[i + 1].getFirstOrder().add(alpha.multiply(historicalData[i].subtract(results[i + 1].getFirstOrder()))));
            results[i]
                    .setSecondOrder(results[i + 1].getSecondOrder().add(alpha.multiply(results[i].getFirstOrder().subtract(results[i + 1].getSecondOrder()))));
            results[i].setBasic(new BigDecimal(2).multiply(results[i].getFirstOrder()).subtract(results[i].getSecondOrder()));
            results[i]
                    .setTrend(results[i].getFirstOrder().subtract(results[i].getSecondOrder()).multiply(alpha).divide(BigDecimal.ONE.subtract(alpha), mc));
            // Uses only the base and trend of i + 1, so it is the one-step forecast made before
            // historicalData[i] is absorbed; it is kept between zero and MAX.
            results[i].setExpostForecasting(results[i + 1].getBasic().add(results[i + 1].getTrend()));
            if (results[i].getExpostForecasting().compareTo(BigDecimal.ZERO) < 0) {
                results[i].setExpostForecasting(BigDecimal.ZERO);
            } else if (results[i].getExpostForecasting().compareTo(MAX) > 0) {
                results[i].setExpostForecasting(MAX);
            }
            /* MAD */
            BigDecimal currAbsDev = historicalData[i].subtract(results[i].getExpostForecasting()).abs();/* absolute deviation */
            BigDecimal nextMAD = results[i + 1].getMAD();
            // MAD is damped by delt. For example, delt 0.3, current error 4 and prior MAD 2 give
            // 1.2 + 1.4 = 2.6.
            results[i].setMAD(delt.multiply(currAbsDev).add(BigDecimal.ONE.subtract(delt).multiply(nextMAD)));
            if (results[i].getMAD().compareTo(MIN) <= 0) {
                results[i].setMAD(MIN);
            } else if (results[i].getMAD().compareTo(MAX) >= 0) {
                results[i].setMAD(MAX);
            }
            /* simulation error test */
            BigDecimal currSimulationError = historicalData[i].subtract(results[i].getExpostForecasting());/* simulation error */
            // Signed errors are summed, and the total is clamped after every addition, so it never
            // leaves MIN..MAX.
            errorSimulationSum = errorSimulationSum.add(currSimulationError);
            if (errorSimulationSum.compareTo(MIN) <= 0) {
                errorSimulationSum = MIN;
            } else if (errorSimulationSum.compareTo(MAX) >= 0) {
                errorSimulationSum = MAX;
            }
        }
        return errorSimulationSum;
    }

    /**
     * Horizon i + 1 gets base + (i + 1) * trend from results[0], so base 12 and trend 2 give 14,
     * 16, 18. Values at or below zero then become zero, and those at or above MAX become MAX.
     */
    private void computeForecasts(CalcVariableResult[] results, BigDecimal[] forecasting)
    {
        BigDecimal temp = BigDecimal.ZERO;
        for (int i = 0; i < forecasting.length; i++) {
            temp = new BigDecimal(i + 1);
            forecasting[i] = results[0].getBasic().add(results[0].getTrend().multiply(temp));
        }
        for (int i = 0; i < forecastingPeriod; i++) {
            if (forecasting[i].compareTo(BigDecimal.ZERO) <= 0) {
                forecasting[i] = BigDecimal.ZERO;
            } else if (forecasting[i].compareTo(MAX) >= 0) {
                forecasting[i] = MAX;
            }
        }
    }

    @Override
    public Result run()
        throws Exception {
        checkAll();

        // The window is raised to at least three periods and then capped at counter, so with fewer
        // than three values the cap wins.
        if (initializationPeriod < 3) {//initializationPeriod初期化用的期
            initializationPeriod = 3;
        }
        if (counter < initializationPeriod) {
            initializationPeriod = counter;
        }
        //预测值集合
        BigDecimal[] forecastingPeriodic = new BigDecimal[forecastingPeriod];
        BigDecimal[] forecastingSeasonalIndex = new BigDecimal[forecastingPeriod];//季节变动率预测值集合
        for (int i = 0; i < forecastingPeriod; i++) {
            forecastingSeasonalIndex[i] = BigDecimal.ZERO;
        }
        BigDecimal errorSimulationSum = BigDecimal.ZERO;
        int statsIndex = counter - initializationPeriod;
        // There is one slot per index before the window plus one for the seed. When statsIndex is
        // 0, no smoothing runs, results[0] holds the seed, and the simulation error stays zero.
        CalcVariableResult[] base_step = new CalcVariableResult[statsIndex + 1];
        for (int i = 0; i <= statsIndex; i++) {
            base_step[i] = new CalcVariableResult();
        }
        if (statsIndex == 0) {
            initializeResults(base_step);
            computeForecasts(base_step, forecastingPeriodic);
        } else {
            initializeResults(base_step);
            errorSimulationSum = backwardSmoothing(base_step, errorSimulationSum);
            computeForecasts(base_step, forecastingPeriodic);
        }
        return new Result(base_step, forecastingPeriodic, forecastingSeasonalIndex, errorSimulationSum);
    }
}
