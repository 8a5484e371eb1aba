/*
 * Forecasts a flat level. After checkAll, run computes either a weighted average of the leading
 * values of historicalData or, when there are fewer values than weights, a plain average of all
 * counter values. That single level is repeated for every forecast period. A mean absolute
 * deviation over all counter values is stored in the one CalcVariableResult returned.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

/**
 * 加权移动平均预测法
 */
public class WeightedMovingAverage extends ForecastingModel {
    public WeightedMovingAverage() {
        super();
    }

    public WeightedMovingAverage(String fileName, IFileResolver fileResolver) {
        super(fileName, fileResolver);
    }

    public WeightedMovingAverage(BigDecimal[] historicalData, BigDecimal[] weightFactorData, int historicalPeriod, int forecastingPeriod,
        BigDecimal delt) {
        this.rawhistoricalData_correct = historicalData;
        this.weightFactorData = weightFactorData;
        this.historicalPeriod = historicalPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.delt = delt;
    }

    @Override
    protected void checkAll() throws Exception {
        setHistoricalData();
        checkForecastingPeriod();
    }

    /**
     * For example, values 4, 6, 8 give a level of 6 and MAD (2 + 0 + 2) / 3. A level at or below
     * zero becomes zero, and one at or above MAX becomes MAX.
     */
    private void computeAverageForecast(BigDecimal[] forecasting, CalcVariableResult[] res) ///移动平均
    {
        BigDecimal fore = BigDecimal.ZERO;
        BigDecimal uii = BigDecimal.ZERO;
        for (int i = 0; i < counter; i++) {
            fore = fore.add(historicalData[i]);
        }
        fore = fore.divide(new BigDecimal(counter), mc);
        if (fore.compareTo(BigDecimal.ZERO) <= 0) {
            fore = BigDecimal.ZERO;
        } else if (fore.compareTo(MAX) >= 0) {
            fore = MAX;
        }
        // compute MAD
        BigDecimal MAD = BigDecimal.ZERO;/*MAD*/
        for (int i = 0; i < counter; i++) {
            uii = historicalData[i].subtract(fore).abs();
            MAD = MAD.add(uii);
        }
        MAD = MAD.divide(new BigDecimal(counter), mc);
        if (MAD.compareTo(MIN) <= 0) {
            MAD = MIN;
        } else if (MAD.compareTo(MAX) >= 0) {
            MAD = MAX;
        }
        res[0].setMAD(MAD);
        // forecast
        for (int i = 0; i < forecasting.length; i++) {
            forecasting[i] = fore;
        }
    }

    /**
     * Applies weightFactorData[i] to historicalData[i] for the first weightFactorData.length
     * values and divides by the weight sum, which must be nonzero; values 10, 4 with weights 2, 1
     * give (20 + 4) / 3 = 8. run calls this only when counter is at least the weight count, so
     * every index read exists. MAD still spans all counter values.
     */
    private void computeWeightedForecast(BigDecimal[] forecasting, CalcVariableResult[] res) //加权移动平均
    {
        BigDecimal fore = BigDecimal.ZERO;
        BigDecimal msf = BigDecimal.ZERO;
        BigDecimal uii = BigDecimal.ZERO;
        //move weight factor
        for (int i = 0; i < weightFactorData.length; i++) {
            fore = fore.add(historicalData[i].multiply(weightFactorData[i]));
            msf = msf.add(weightFactorData[i]);
        }
        fore = fore.divide(msf, mc);
        if (fore.compareTo(BigDecimal.ZERO) <= 0) {
            fore = BigDecimal.ZERO;
        } else if (fore.compareTo(MAX) >= 0) {
            fore = MAX;
        }
        // compute MAD
        BigDecimal MAD = BigDecimal.ZERO;/*MAD*/
        for (int i = 0; i < counter; i++) {
            uii = historicalData[i].subtract(fore).abs();
            MAD = MAD.add(uii);
        }
        MAD = MAD.divide(new BigDecimal(counter), mc);
        if (MAD.compareTo(MIN) <= 0) {
            MAD = MIN;
        } else if (MAD.compareTo(MAX) >= 0) {
            MAD = MAX;
        }
        res[0].setMAD(MAD);
        // forecast
        for (int i = 0; i < forecasting.length; i++) {
            forecasting[i] = fore;
        }
    }

    @Override
    public Result run()
        throws Exception {
        checkAll();
        //预测值集合
        BigDecimal[] forecastingPeriodic = new BigDecimal[forecastingPeriod];
        CalcVariableResult[] res = new CalcVariableResult[1];
        res[0] = new CalcVariableResult();
        // There is no seasonal part, so every seasonal index is zero.
        BigDecimal[] forecastingSeasonalIndex = new BigDecimal[forecastingPeriod];
        for (int i = 0; i < forecastingPeriod; i++) {
            forecastingSeasonalIndex[i] = BigDecimal.ZERO;
        }

        // MSD is never changed here, so zero goes into the Result slot that the other models fill
        // with their simulation error sum.
        BigDecimal MSD = BigDecimal.ZERO;/*MSD*/

        // 历史数据少于权重个数时改用简单平均
        if (counter < weightFactorData.length)
        {
            computeAverageForecast(forecastingPeriodic, res);
        } else {
            computeWeightedForecast(forecastingPeriodic, res);
        }
        // Reads forecastingPeriodic[0], so forecastingPeriod must be at least one. The trend is
        // zero because the forecast level is flat.
        res[0].setBasic(forecastingPeriodic[0]);
        res[0].setTrend(BigDecimal.ZERO);
        return new Result(res, forecastingPeriodic, forecastingSeasonalIndex, MSD);
    }
}
