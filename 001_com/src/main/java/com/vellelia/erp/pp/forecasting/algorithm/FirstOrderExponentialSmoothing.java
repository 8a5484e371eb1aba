/*
 * Forecasts by first-order exponential smoothing on BigDecimal history. It returns a flat forecast
 * together with per-step ex-post forecasts, smoothed mean absolute deviations (MAD) and a running
 * error sum. run validates the input through checkAll, then takes one of two paths: if the whole
 * history is used for initialization, it seeds everything from the mean of all points; otherwise
 * it seeds from the high-index window, smooths backward to index 0 and builds the forecast from
 * index 0. Intermediate values are clamped between zero or the inherited MIN and the inherited
 * MAX, and the seasonal indexes and the trend are always zero.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

/**
 *模型：一次指数平滑 <br>
 */
public class FirstOrderExponentialSmoothing extends ForecastingModel{

    /**
     * 构造方法1
     * @param formulaRow
     */
    public FirstOrderExponentialSmoothing(String formulaRow, IFileResolver resolver){
        super(formulaRow,resolver);
    }

    /**
     * 构造方法2
     * @param rawhistoricalData
     * @param historicalPeriod
     * @param forecastingPeriod
     * @param initializationPeriod
     * @param alpha
     * @param delt
     */
    public FirstOrderExponentialSmoothing(
            BigDecimal[] rawhistoricalData, int historicalPeriod,int forecastingPeriod,int initializationPeriod,
            BigDecimal alpha,BigDecimal delt){
        // Fills the inherited fields directly instead of going through the formula-row
        // constructor, and the array reference is stored, not copied.
        this.rawhistoricalData_correct = rawhistoricalData;
        this.historicalPeriod = historicalPeriod;
        this.forecastingPeriod = forecastingPeriod;
        this.initializationPeriod = initializationPeriod;
        this.alpha = alpha;
        this.delt = delt;
    }

    public FirstOrderExponentialSmoothing(){
    }

    /**
     * 参数检查
     * @throws Exception
     */
    @Override
    protected void checkAll() throws Exception {
        setHistoricalData();
        checkInitializationPeriod();
        compareHistoricalPeriodWithInitlizationPeriod();
        checkForecastingPeriod();
        checkAlpha();
        checkDelt();
    }

    /**
     * MAD、后验预测初始化
     * @param result
     */
    private void initializeStatistics(CalcVariableResult[] result) {
        // Seeds the backward pass from the window historicalData[step..counter-1]. Its mean,
        // clamped to [0, MAX], becomes the ex-post forecast of result[step-1]. Its mean absolute
        // deviation from that mean, clamped to [MIN, MAX], goes into the extra slot result[step].
        // Example: a window of 30 and 40 gives a mean of 35 and a MAD of (5+5)/2 = 5.
        BigDecimal tmp;
        int calcStep = (counter - initializationPeriod);
        tmp = BigDecimal.ZERO;
        BigDecimal tmpMAD = BigDecimal.ZERO;
        //后验预测初始化
        for (int i = calcStep; i < counter; i++) {
            tmp = tmp.add(historicalData[i]);
        }
        // Dividing with mc rounds a quotient like 10/3 instead of throwing ArithmeticException.
        BigDecimal tmp2 = tmp.divide(new BigDecimal(this.initializationPeriod), mc);
        if (tmp2.compareTo(BigDecimal.ZERO) <= 0) {
            tmp2 = BigDecimal.ZERO;
        } else if (tmp2.compareTo(MAX) >= 0) {
            tmp2 = MAX;
        }
        result[result.length - 2].setExpostForecasting(tmp2);
        //MAD初始化
        for (int i = counter - 1; i >= counter - this.initializationPeriod; i--) {
            tmpMAD = tmpMAD.add((historicalData[i].subtract(tmp2)).abs());
        }
        BigDecimal mad = tmpMAD.divide(new BigDecimal(this.initializationPeriod), mc);
        if (mad.compareTo(MIN) <= 0) {
            mad = MIN;
        } else if (mad.compareTo(MAX) >= 0) {
            mad = MAX;
        }
        result[result.length - 1].setMAD(mad);
    }

    /**
     * 正式预测
     * @param result
     * @param addPoint
     * @return
     */
    private BigDecimal backwardSmoothing(CalcVariableResult[] result, BigDecimal addPoint) {
        BigDecimal tmp1 = BigDecimal.ZERO;
        BigDecimal tmp2 = BigDecimal.ZERO;
        // Runs from step-1 down to 0, so each index reads the forecast and MAD already set at i+1,
        // while result[step-1] keeps its seeded forecast. Example with alpha = delt = 0.5, history
        // 10, 20, 30, 40 and initializationPeriod 2: i=1 gives MAD 0.5*15 + 0.5*5 = 10, and i=0
        // gives forecast 0.5*20 + 0.5*35 = 27.5 and MAD 0.5*17.5 + 0.5*10 = 13.75.
        for (int i = result.length - 2; i >= 0; i--) {
            tmp1 = tmp2 = BigDecimal.ZERO;
            //计算后验预测
            if (i != result.length - 2) {
                tmp1 = alpha.multiply(historicalData[i + 1])
                        .add((BigDecimal.ONE.subtract(alpha))
                                .multiply(result[i + 1].getExpostForecasting()));
                if (tmp1.compareTo(BigDecimal.ZERO) <= 0) {
                    tmp1 = BigDecimal.ZERO;
                } else if (tmp1.compareTo(MAX) >= 0) {
                    tmp1 = MAX;
                }
                result[i].setExpostForecasting(tmp1);
            }
            //计算MAD
            tmp2 = (result[i].getExpostForecasting().subtract(historicalData[i])).abs().multiply(delt);
            tmp2 = tmp2.add((BigDecimal.ONE.subtract(delt))
                    .multiply(result[i + 1].getMAD()));
                    if (tmp2.compareTo(MIN) <= 0) {
                        tmp2 = MIN;
                    } else if (tmp2.compareTo(MAX) >= 0) {
                        tmp2 = MAX;
                    }
            result[i].setMAD(tmp2);
            //累计预测误差
            addPoint = addPoint
                    .add((historicalData[i].subtract(result[i].getExpostForecasting())));
            // addPoint adds the actual value minus the ex-post forecast at each step, giving -15
            // and then -17.5 in the example before clamping, and it is clamped after every step.
            if (addPoint.compareTo(MIN) <= 0) {
                addPoint = MIN;
            } else if (addPoint.compareTo(MAX) >= 0) {
                addPoint = MAX;
            }
        }
        return addPoint;
    }

    /**
     * 对预测值进行qualify
     * @param result
     * @param forecastingData
     */
    private void clampForecasts(CalcVariableResult[] result, BigDecimal[] forecastingData) {
        //预测值初始化
        for (int i = 0; i < forecastingData.length; i++) {
            // Every period gets the same value, alpha*historicalData[0] + (1-alpha) times the
            // ex-post forecast of result[0]; in the example that is 0.5*10 + 0.5*27.5 = 18.75.
            forecastingData[i] = alpha.multiply(historicalData[0])
                    .add((BigDecimal.ONE.subtract(alpha))
                            .multiply(result[0].getExpostForecasting()));
        }
        // Values at or below zero become zero and values at or above MAX become MAX, each with a
        // console message.
        for (int i = 0; i < forecastingPeriod; i++) {
            if (forecastingData[i].compareTo(BigDecimal.ZERO) <= 0) {
                System.out.println("预测值小于0，将被设置为0");
                forecastingData[i] = BigDecimal.ZERO;
            } else if (forecastingData[i].compareTo(MAX) >= 0) {
                System.out.println("预测值大于系统最大值，将被设置为max");
                forecastingData[i] = MAX;
            }
        }
    }

    /**
     * 预测前的参数初始化（全部历史数据均用于初始化时）
     * @param forecastingData
     * @param result
     */
    private void initializeForecasts(BigDecimal[] forecastingData, CalcVariableResult[] result) {
        //对参数、预测值初始化
        BigDecimal tmpForecasting = BigDecimal.ZERO;
        // Reached only when step is 0. The mean of all points, clamped to [0, MAX], becomes every
        // forecast, and the deviation around it becomes the MAD of result[0]; no ex-post forecast
        // is set.
        BigDecimal tmp1 = BigDecimal.ZERO;
        for (int i = 0; i < counter; i++) {
            tmpForecasting = tmpForecasting.add(historicalData[i]);
        }
        tmp1 = tmpForecasting.divide(new BigDecimal(counter), mc);
        if (tmp1.compareTo(BigDecimal.ZERO) <= 0) {
            tmp1 = BigDecimal.ZERO;
        } else if (tmp1.compareTo(MAX) >= 0) {
            tmp1 = MAX;
        }
        tmpForecasting = BigDecimal.ZERO;
        for (int i = 0; i < counter; i++) {
            tmpForecasting = tmpForecasting.add((historicalData[i].subtract(tmp1)).abs());
        }
        // On this path initializationPeriod equals counter, so this divisor is the same as the one
        // for the mean, and a zero counter makes both divisions throw ArithmeticException.
        BigDecimal mad = tmpForecasting.divide(new BigDecimal(this.initializationPeriod), mc);
        if (mad.compareTo(MIN) <= 0) {
            mad = MIN;
        } else if (mad.compareTo(MAX) >= 0) {
            mad = MAX;
        }
        //赋初始值
        result[0].setMAD(mad);
        for (int i = 0; i < forecastingData.length; i++) {
            forecastingData[i] = tmp1;
        }
    }

    /**
     * @return 返回整个计算的详细结果
     */
    @Override
    public Result run() throws Exception {
        checkAll();
        // This shortens the field itself, so later runs on this object keep the reduced period,
        // and step then becomes 0.
        if(counter<initializationPeriod){
            initializationPeriod=counter;
        }
        //预测数据准备
        BigDecimal[] forecastingData = new BigDecimal[forecastingPeriod];
        // This model has no seasonal part, so every seasonal index is zero.
        BigDecimal[] seasonalIndex = new BigDecimal[forecastingPeriod];
        for (int i = 0; i < forecastingPeriod; i++) {
            seasonalIndex[i] = BigDecimal.ZERO;
        }
        BigDecimal addPoint = BigDecimal.ZERO;
        //计算平滑的步数，给每个步的结果赋空值
        int step = counter - this.initializationPeriod;
        //记录平滑的结果
        CalcVariableResult[] result = new CalcVariableResult[step + 1];
        // result has step+1 slots: slots 0..step-1 hold the smoothing steps and the last slot
        // holds the seed MAD.
        for (int i = 0; i < result.length; i++) {
            result[i] = new CalcVariableResult();
        }

        // A step of 0 means all points went to initialization, so no smoothing runs and addPoint
        // stays zero.
        if (step == 0) {
            initializeForecasts(forecastingData, result);
            //初始化等级操作、趋势的计算
            result[0].setBasic(forecastingData[0]);
            result[0].setTrend(BigDecimal.ZERO);
            return new Result(result, forecastingData, seasonalIndex, addPoint);
        } else {
            // The order matters: the seeds at the high indexes feed the backward pass, which sets
            // result[0] for the forecast.
            initializeStatistics(result);
            addPoint = backwardSmoothing(result, addPoint);
            clampForecasts(result, forecastingData);
            //初始化等级操作、趋势的计算
            result[0].setBasic(forecastingData[0]);
            result[0].setTrend(BigDecimal.ZERO);
            return new Result(result, forecastingData, seasonalIndex, addPoint);
        }
    }
}
