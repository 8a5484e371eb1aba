/*
 * Forecasts a series with trend and multiplicative seasonality by Holt-Winters-style smoothing in
 * BigDecimal arithmetic. run validates through checkAll, then initializeResults seeds a base,
 * trend, MAD and one seasonal index per season from the last initializationPeriod entries of
 * historicalData. backwardSmoothing walks the earlier entries from the highest index down to 0.
 * Each step takes base and trend from i + 1 and the seasonal index from i + seasonalPeriod, one
 * season earlier. computeForecasts projects the base and trend at results[0] and multiplies by the
 * matching seasonal index.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

/**
 * 趋势季节模型
 */
public class TrendSeasonalModel extends ForecastingModel {
    public TrendSeasonalModel() {
        super();
    }

    public TrendSeasonalModel(BigDecimal[] historicalData, int historicalPeriod, int forecastingPeriod, int initializationPeriod, int seasonalPeriod,
                              BigDecimal alpha, BigDecimal gama, BigDecimal beta, BigDecimal delt)
    {
        this.rawhistoricalData_correct = historicalData;
        this.historicalPeriod = historicalPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.initializationPeriod = initializationPeriod;
        this.seasonalPeriod = seasonalPeriod;
        this.alpha = alpha;
        this.beta = beta;
        this.gama = gama;
        this.delt = delt;
    }

    public TrendSeasonalModel(String fileName, IFileResolver fileResolver) {
        super(fileName, fileResolver);
    }

    /**
     * The final argument 3 + seasonalPeriod is the same minimum window that run enforces.
     */
    @Override
    protected void checkAll() throws Exception {
        setHistoricalData();
        checkInitializationPeriod();
        checkForecastingPeriod();
        checkSeasonalPeriod();
        compareHistoricalPeriodWithInitlizationPeriod();
        compareHistoricalPeriodWithSeasonalPeriod();
        checkAlpha();
        checkBeta();
        checkGama();
        checkDelt();
        compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod(3 + this.seasonalPeriod);
    }

    /**
     * results is sized so that the window start, counter - initializationPeriod, equals
     * results.length - seasonalPeriod. That slot receives the seed base, trend and MAD, and the
     * seasonalPeriod slots starting there hold the seed seasonal indices. Only whole cycles feed
     * the average: a window of 10 with seasonalPeriod 4 averages the first 8 values. A
     * non-positive average stops the forecast with an exception.
     */
    private void initializeResults(CalcVariableResult[] results)
        throws Exception {
        int initial_index = counter - initializationPeriod;//历史数据指针
        int init_cycle_num = initializationPeriod / seasonalPeriod;
        int usea_period = init_cycle_num * seasonalPeriod;//完整周期覆盖的期数
        BigDecimal average = BigDecimal.ZERO;
        for (int i = initial_index; i < initial_index + usea_period; ++i) {
            average = average.add(historicalData[i]);
        }
        average = average.divide(new BigDecimal(usea_period), mc);
        if (average.compareTo(BigDecimal.ZERO) <= 0)
        {
            throw new Exception("基准值average将为零，不可能确定季节指数,不能执行预测");
        }
        int usedCycle, periodUsed;
        BigDecimal weightFactor;//用于与期数一致的权重
        // The trend is a least-squares slope per season position, pairing a value with the same
        // position in later cycles using x offsets centered on zero that step by seasonalPeriod.
        // For example, 2 cycles of 4 give weightFactor 5 and offsets 2, -2, so position i
        // contributes (d[i] - d[i+4]) / 4. With one full cycle, only the initializationPeriod -
        // seasonalPeriod positions whose partner one cycle later lies in the window are paired.
        if (init_cycle_num > 1)
        {
            periodUsed = seasonalPeriod;
            weightFactor = new BigDecimal(usea_period).subtract(new BigDecimal(seasonalPeriod)).add(BigDecimal.ONE);
            usedCycle = init_cycle_num;
        } else
        {
            periodUsed = initializationPeriod - seasonalPeriod;
            weightFactor = new BigDecimal(seasonalPeriod).add(BigDecimal.ONE);
            usedCycle = init_cycle_num + 1;
        }
        BigDecimal sum_weight_trend_factor = BigDecimal.ZERO;//b的分子权重趋势因子累积
        BigDecimal sum_trend_factor = BigDecimal.ZERO;//b的分母
        for (int i = 0; i < periodUsed; ++i)
        {
            int value_index = initial_index + i;
            BigDecimal weight_trend_factor = BigDecimal.ZERO;
            BigDecimal trend_factor = BigDecimal.ZERO;
            BigDecimal weightNum = weightFactor.subtract(BigDecimal.ONE).divide(new BigDecimal(2), mc);
            for (int j = 0; j < usedCycle; ++j) {
                weight_trend_factor = weight_trend_factor.add(historicalData[value_index].multiply(weightNum));
                trend_factor = trend_factor.add(weightNum.multiply(weightNum));
                weightNum = weightNum.subtract(new BigDecimal(seasonalPeriod));
                value_index += seasonalPeriod;
            }
            sum_weight_trend_factor = sum_weight_trend_factor.add(weight_trend_factor.divide(trend_factor, mc));
        }
        // The per-position slopes are averaged. The base is the mean plus trend times (usea_period
        // - 1) / 2, the fitted value at the window start; for example, mean 10, trend 2 and 8 used
        // periods give 10 + 2 * 3.5 = 17.
        BigDecimal initialTrendOffset = sum_weight_trend_factor.divide(new BigDecimal(periodUsed), mc);
        results[results.length - seasonalPeriod].setTrend(initialTrendOffset);
        BigDecimal initialBasicValue = average.add(initialTrendOffset.multiply(new BigDecimal(usea_period).subtract(BigDecimal.ONE)).divide(
            new BigDecimal(2), mc));
        results[results.length - seasonalPeriod].setBasic(initialBasicValue);
        // Each seed seasonal index averages, over the whole cycles, the ratio of a value to the
        // fitted line at that index, which falls by the trend per index from the base. Here
        // results and historicalData share indices. After the inner loop, index has moved
        // init_cycle_num cycles on, so subtracting them returns to the season's slot. A
        // non-positive fitted value raises message TRENDSEASONALMODEL001 before any division.
        for (int i = 0; i < seasonalPeriod; ++i) {
            int index = results.length - seasonalPeriod + i;
            BigDecimal expostSeasonalIndex_sum = BigDecimal.ZERO;
            for (int j = 0; j < init_cycle_num; ++j) {
                BigDecimal temp_forecasting = initialBasicValue.subtract((new BigDecimal(index - initial_index)).multiply(initialTrendOffset));
                if (temp_forecasting.compareTo(BigDecimal.ZERO) <= 0)
                {
                    MessageFacade.throwException("TRENDSEASONALMODEL001");
                }
                expostSeasonalIndex_sum = expostSeasonalIndex_sum.add(historicalData[index].divide(temp_forecasting, mc));
                index += seasonalPeriod;
            }
            results[index - init_cycle_num * seasonalPeriod]
                .setExpostSeasonalIndex(expostSeasonalIndex_sum.divide(new BigDecimal(init_cycle_num), mc));
        }
        // Seed MAD compares every window value with the base times its season's index, where the
        // season is chosen by i % seasonalPeriod and the base drops by the trend per step; the
        // mean is clamped into MIN..MAX.
        BigDecimal MAD_ = BigDecimal.ZERO;
        for (int i = 0; i < initializationPeriod; ++i) {
            int index = initial_index + i;
            int seasonal_index = initial_index + (i % seasonalPeriod);
            BigDecimal currAbsDev = historicalData[index].subtract(
                initialBasicValue.multiply(results[seasonal_index].getExpostSeasonalIndex())).abs();
            initialBasicValue = initialBasicValue.subtract(initialTrendOffset);
            MAD_ = MAD_.add(currAbsDev);
        }
        MAD_ = MAD_.divide(new BigDecimal(initializationPeriod), mc);
        if (MAD_.compareTo(MIN) <= 0) {
            MAD_ = MIN;
        } else if (MAD_.compareTo(MAX) >= 0) {
            MAD_ = MAX;
        }
        results[results.length - seasonalPeriod].setMAD(MAD_);
    }

    /**
     * Index i runs from just before the window down to 0. The results length of seasonalPeriod +
     * counter - initializationPeriod keeps i + seasonalPeriod in range. The new base must be set
     * first, because the seasonal index and the trend both read it.
     */
    private BigDecimal backwardSmoothing(CalcVariableResult[] results, BigDecimal errorSimulationSum) {
        for (int i = counter - initializationPeriod - 1; i >= 0; --i) {
            // 季节指数接近零时不除以季节指数
            if ((results[i + seasonalPeriod].getExpostSeasonalIndex().compareTo(MIN_NEGATIVE_SEASON) >= 0)
                && (results[i + seasonalPeriod].getExpostSeasonalIndex().compareTo(MIN_POSITIVE_SEASON) <= 0))
            {
                results[i].setBasic(results[i + 1].getBasic().add(results[i + 1].getTrend()).add(alpha.multiply(historicalData[i])));
            } else {
                // Otherwise the base blends 1 - alpha of the previous base plus trend with alpha
                // times the value divided by the seasonal index from one cycle earlier.
                results[i].setBasic(BigDecimal.ONE.subtract(alpha).multiply(results[i + 1].getBasic().add(results[i + 1].getTrend()))
                    .add(alpha.multiply(historicalData[i]).divide(results[i + seasonalPeriod].getExpostSeasonalIndex(), mc)));
            }
            if (results[i].getBasic().compareTo(MIN) <= 0) {
                results[i].setBasic(MIN);
            } else if (results[i].getBasic().compareTo(MAX) >= 0) {
                results[i].setBasic(MAX);
            }
            // A zero base would make the seasonal ratio divide by zero, so the previous cycle's
            // index is carried over. Otherwise the index blends 1 - gama of that index with gama
            // times value over base.
            if (results[i].getBasic().compareTo(BigDecimal.ZERO) == 0) {
                System.out.println("基准值为0，不能按照标准公式计算季节指数，采用公式：expostSeasonalIndex[i]=expostSeasonalIndex[i+seasonalPeriod]");
                results[i].setExpostSeasonalIndex(results[i + seasonalPeriod].getExpostSeasonalIndex());
            } else {
                results[i].setExpostSeasonalIndex(BigDecimal.ONE.subtract(gama).multiply(results[i + seasonalPeriod].getExpostSeasonalIndex()).add(
                    gama.multiply(historicalData[i]).divide(results[i].getBasic(), mc)));
            }
            // Trend blends 1 - beta of the previous trend with beta times the change in base. For
            // example, beta 0.2, previous trend 2 and base change 3 give 1.6 + 0.6 = 2.2.
            results[i].setTrend(BigDecimal.ONE.subtract(beta).multiply(results[i + 1].getTrend()).add(beta.multiply(results[i].getBasic().subtract(results[i + 1].getBasic()))));
            if (results[i].getTrend().compareTo(MIN) <= 0) {
                results[i].setTrend(MIN);
            } else if (results[i].getTrend().compareTo(MAX) >= 0) {
                results[i].setTrend(MAX);
            }
            // The ex-post forecast uses only the base and trend of i + 1 and the seasonal index
            // one cycle earlier, so it predates historicalData[i]; it is kept between zero and
            // MAX.
            results[i].setExpostForecasting(results[i + 1].getBasic().add(results[i + 1].getTrend()).multiply(
                results[i + seasonalPeriod].getExpostSeasonalIndex()));
            if (results[i].getExpostForecasting().compareTo(BigDecimal.ZERO) <= 0) {
                results[i].setExpostForecasting(BigDecimal.ZERO);
            } else if (results[i].getExpostForecasting().compareTo(MAX) >= 0) {
                results[i].setExpostForecasting(MAX);
            }
            /* MAD */
            BigDecimal currAbsDev = historicalData[i].subtract(results[i].getExpostForecasting()).abs();
            BigDecimal nextMAD = results[i + 1].getMAD();
            // MAD is delt times the current absolute error plus 1 - delt times the MAD of i + 1,
            // clamped into MIN..MAX. The signed error total below is clamped after each addition.
            results[i].setMAD(delt.multiply(currAbsDev).add(BigDecimal.ONE.subtract(delt).multiply(nextMAD)));
            if (results[i].getMAD().compareTo(MIN) <= 0) {
                results[i].setMAD(MIN);
            } else if (results[i].getMAD().compareTo(MAX) >= 0) {
                results[i].setMAD(MAX);
            }
            /* simulation error test */
            BigDecimal currSimulationError = historicalData[i].subtract(results[i].getExpostForecasting());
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
     * Horizon i + 1 uses the seasonal index at results[seasonalPeriod - 1 - (i % seasonalPeriod)],
     * the slot a whole number of cycles earlier than that future period. With seasonalPeriod 4,
     * horizons 1 to 5 read slots 3, 2, 1, 0, 3. Both branches agree because i % seasonalPeriod
     * equals i when i < seasonalPeriod. Each value is (base + (i + 1) * trend) times that index,
     * clamped to zero..MAX.
     */
    private void computeForecasts(BigDecimal[] forecastingPeriodic, BigDecimal[] forecastingSeasonalIndex, CalcVariableResult[] results) {
        BigDecimal currBasicValue = results[0].getBasic();
        BigDecimal currTrendOffset = results[0].getTrend();
        if (forecastingPeriod <= seasonalPeriod)
        {
            for (int i = 0; i < forecastingPeriod; ++i)
            {
                forecastingSeasonalIndex[i] = results[-i - 1 + seasonalPeriod].getExpostSeasonalIndex();
                forecastingPeriodic[i] = currBasicValue.add(new BigDecimal(i + 1).multiply(currTrendOffset)).multiply(forecastingSeasonalIndex[i]);
            }
        } else//预测期大于季节周期时,循环取季节指数
        {
            for (int i = 0; i < forecastingPeriod; ++i) {
                forecastingSeasonalIndex[i] = results[-(i % seasonalPeriod) - 1 + seasonalPeriod].getExpostSeasonalIndex();
                forecastingPeriodic[i] = currBasicValue.add(new BigDecimal(i + 1)
                    .multiply(currTrendOffset))
                    .multiply(forecastingSeasonalIndex[i]);
            }
        }
        for (int i = 0; i < forecastingPeriod; ++i) {
            if (forecastingPeriodic[i].compareTo(BigDecimal.ZERO) <= 0) {
                forecastingPeriodic[i] = BigDecimal.ZERO;
            } else if (forecastingPeriodic[i].compareTo(MAX) >= 0) {
                forecastingPeriodic[i] = MAX;
            }
        }
    }

    @Override
    public Result run() throws Exception
    {
        checkAll();

        // The window is raised to at least 3 + seasonalPeriod and then capped at counter.
        if (initializationPeriod < 3 + seasonalPeriod) {
            initializationPeriod = 3 + seasonalPeriod;
        }
        if (initializationPeriod > counter) {
            initializationPeriod = counter;
        }

        BigDecimal[] forecastingPeriodic = new BigDecimal[forecastingPeriod];
        BigDecimal[] forecastingSeasonalIndex = new BigDecimal[forecastingPeriod];

        BigDecimal errorSimulationSum = BigDecimal.ZERO;

        // initial_period counts the entries before the window. When it is 0, smoothing is skipped,
        // results[0] holds the seed base and trend, and the simulation error stays zero.
        int initial_period = counter - initializationPeriod;
        CalcVariableResult[] base_step = new CalcVariableResult[seasonalPeriod + initial_period];
        for (int i = 0; i < seasonalPeriod + initial_period; i++) {
            base_step[i] = new CalcVariableResult();
        }
        if (initial_period == 0) {
            initializeResults(base_step);
            computeForecasts(forecastingPeriodic, forecastingSeasonalIndex, base_step);
        } else {
            initializeResults(base_step);
            errorSimulationSum = backwardSmoothing(base_step, errorSimulationSum);
            computeForecasts(forecastingPeriodic, forecastingSeasonalIndex, base_step);
        }
        return new Result(base_step, forecastingPeriodic, forecastingSeasonalIndex, errorSimulationSum);
    }
}
