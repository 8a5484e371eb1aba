/*
 * Forecasts a seasonal series with a linear trend by Holt-Winters style exponential smoothing on
 * BigDecimal values. run validates the inputs, sizes the estimation window and allocates one
 * CalcVariableResult per period before the window plus one per season.
 * initializeSeasonalComponents fits a starting base, trend, seasonal indices and MAD from the
 * window at the end of the data. smoothBackward then carries that state toward index 0 while
 * summing the forecast error, and forecast projects ahead from result[0]. Lower indices are
 * treated as later periods, so index 0 holds the newest state.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

/**
 * 季节性线性趋势模型，其中估算周期为initializationPeriod
 * 
 */
public class TrendSeasonalModel extends ForecastingModel {
	
	public TrendSeasonalModel() {}
	/**
	 * 构造函数
	 * 
	 * @param hd
	 *            历史数据，即原始数据 可以包含null值，在代码中处理
	 * @param hd_p
	 *            历史数据周期(期数)
	 * @param fd_p
	 *            预测周期(期数)
	 * @param ip
	 *            估算周期(期数)
	 * @param sp
	 *            季节性周期
	 * @param alpha
	 *            alpha值
	 * @param beta
	 *            beta值
	 * @param gama
	 *            gama值
	 * @param delt
	 *            delt值
	 */
	public TrendSeasonalModel(BigDecimal[] hd, int hd_p, int fd_p, int ip, int sp, BigDecimal alpha,
			BigDecimal gama, BigDecimal beta, BigDecimal delt) {
		super();
		// Arguments arrive in the order alpha, gama, beta, delt, so callers must pass gama before
		// beta.
		this.rawhistoricalData_correct = hd;
		this.historicalPeriod = hd_p;
		this.forecastingPeriod = fd_p;
		this.initializationPeriod = ip;
		this.seasonalPeriod = sp;
		this.alpha = alpha;
		this.beta = beta;
		this.gama = gama;
		this.delt = delt;
	}

	public TrendSeasonalModel(String filename, IFileResolver resolver) {
		super(filename, resolver);
	}

	/**
	 * 检查 TrendSeasonalModel 模型中所有的成员变量是否有效
	 * 
	 * @throws Exception
	 */
	@Override
	protected void checkAll() throws Exception {
		// Runs before every other check, since the checks and the later computations read the
		// prepared historical data.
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
		// 检查"有效的历史数据数"是否足够预测开始
		compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod(3 + this.seasonalPeriod);
	}

	/**
	 * 初始化基准值、趋势、季节指数
	 * 
	 * @param results
	 *            计算结果对象数组
	 * @throws Exception
	 */
	private void initializeSeasonalComponents(CalcVariableResult[] results) throws Exception {
		// The window covers the last initializationPeriod entries; results[index] is also
		// results[results.length - seasonalPeriod], which receives the initial base, trend and
		// MAD.
		int index = counter - this.initializationPeriod; // data起始索引(包括)
		// Only whole seasons are averaged, e.g. ip=10 and sp=4 give num=2 and N=8, so the last two
		// window values are left out of the average.
		int num = this.initializationPeriod / this.seasonalPeriod; // 简化以备简化计算
		int N = num * this.seasonalPeriod; // 简化以备简化计算
		int i, i_k, i_p;// 循环中使用的辅助变量
		BigDecimal sum = BigDecimal.ZERO; // 用于计算基准值的总和
		// 计算基准值(周期平均值)
		for (i = index; i < index + N; i++) {
			sum = sum.add(this.historicalData[i]);
		}
		BigDecimal average = sum.divide(new BigDecimal(N), mc);
		// A non-positive average would give zero or negative seasonal ratios, so the forecast is
		// refused.
		if (average.compareTo(BigDecimal.ZERO) <= 0) {
			throw new Exception("基准值average将为零，不可能确定季节指数,不能执行预测");
		}

		// 计算趋势
		BigDecimal T = BigDecimal.ZERO;
		BigDecimal T_t1 = BigDecimal.ZERO;
		BigDecimal T_t2 = BigDecimal.ZERO;
		BigDecimal weight_t = BigDecimal.ZERO;
		BigDecimal weight = BigDecimal.ONE;
		BigDecimal sum_Ty = BigDecimal.ZERO;
		BigDecimal sum_T2 = BigDecimal.ZERO;
		int k;// 循环中使用的辅助变量
		// 趋势比较复杂 首先计算T[0],T[1]...T[k-1],T[k-1+p],T[conut-1] N个T值，在计算季节指数时会直接使用或简接使用到。
		// 只计算T[k-1],T[k-1+p],T[2*p+(k-1)].......
		// 和T[conut-ip],T[conut-ip+p],T[conut-ip+2*p].......
		// 并求其平均值，作为T[k-1].
		if (num > 1) {
			// With two or more seasons, each of the sp offsets gets a least-squares slope over num
			// points spaced sp apart, with weights centred on zero.
			k = this.seasonalPeriod;
			T_t1 = new BigDecimal(N).subtract(new BigDecimal(this.seasonalPeriod)).add(BigDecimal.ONE);
			i_k = num;
		} else {
			// With a single season, pairs sp apart are used, one slope per value beyond the first
			// season; run keeps ip at least sp+3, so k is at least 3.
			k = this.initializationPeriod - this.seasonalPeriod;
			T_t1 = new BigDecimal(this.seasonalPeriod).add(BigDecimal.ONE);
			i_k = num + 1;
		}
		for (int i_t = 0; i_t < k; i_t++) {
			int i_x = index + i_t;
				T = BigDecimal.ZERO;
				T_t2 = BigDecimal.ZERO;
				// Weights start at (T_t1-1)/2 and fall by sp, e.g. sp=4 and N=8 give T_t1=5 and
				// weights 2 and -2, so the slope is (y[x]-y[x+4])/4.
				weight = T_t1.subtract(BigDecimal.ONE).divide(new BigDecimal(2), mc);
			for (int i_n = 0; i_n < i_k; i_n++) {
					T = T.add(this.historicalData[i_x].multiply(weight));
					T_t2 = T_t2.add(weight.multiply(weight));
				weight = weight.subtract(new BigDecimal(this.seasonalPeriod));
				i_x += this.seasonalPeriod;
			}
			// T/T_t2 is the weighted regression slope for this offset; the slopes are summed and
			// then averaged over k.
			sum_Ty = sum_Ty.add(T.divide(T_t2, mc));
		}

		T = sum_Ty.divide(new BigDecimal(k), mc);
		results[results.length - this.seasonalPeriod].setTrend(T);
		// 计算结果：估算初期的第一个基准值
		BigDecimal L = average.add(
				T.multiply(new BigDecimal(N).subtract(BigDecimal.ONE)).divide(new BigDecimal(2), mc));
		results[results.length - this.seasonalPeriod].setBasic(L);

		// 计算季节指数
		for (int i_s = 0; i_s < this.seasonalPeriod; i_s++) {
			int i_x = results.length - this.seasonalPeriod + i_s;
			sum_T2 = BigDecimal.ZERO;
			// 和(sum_T2)同时除以initializationPeriod/p,得到季节平均值
			for (i_k = 0; i_k < num; i_k++) {
				// The deseasonalised level at position i_x is the start base minus the trend times
				// the distance from the window start; it must stay positive to serve as a divisor.
				T_t2 = L.subtract(new BigDecimal(i_x - index).multiply(T));
				if (T_t2.compareTo(BigDecimal.ZERO) <= 0) {
					MessageFacade.throwException("TRENDSEASONALMODEL001");									
				}
				sum_T2 = sum_T2.add(this.historicalData[i_x].divide(T_t2, mc));
				i_x += this.seasonalPeriod;
			}
			// 获得目前各历史周期的季节指数集合，直接取平均
			i_x -= num * this.seasonalPeriod;
			// i_x is rewound to the first season so the mean ratio lands on results[index + i_s].
			results[i_x].setExpostSeasonalIndex(sum_T2.divide(new BigDecimal(num), mc));
		}

		// 初期MAD
		sum_Ty = BigDecimal.ZERO;
		// L drops by T each step so that it tracks the fitted level at each window position, while
		// i_x % sp picks that position's seasonal index.
		for (int i_x = 0; i_x < this.initializationPeriod; i_x++, L = L.subtract(T)) {
			i_p = index + i_x;
			i_k = index + i_x % this.seasonalPeriod;
			sum_Ty = sum_Ty.add(
					this.historicalData[i_p].subtract(L.multiply(results[i_k].getExpostSeasonalIndex())).abs());
		}
		T = sum_Ty.divide(new BigDecimal(this.initializationPeriod), mc);

		// The starting MAD is clamped to [MIN, MAX], as are all smoothed quantities below.
		if (T.compareTo(MIN) <= 0) {
			T = MIN;
		} else if (T.compareTo(MAX) >= 0) {
			T = MAX;
		}

		results[results.length - this.seasonalPeriod].setMAD(T);
	}

	/**
	 * 向后平滑：从估算期起向更早的历史数据逐期平滑
	 * 
	 * @param results：
	 *            计算结果对象数组
	 * @param fcstErrorCumu：
	 *            累积预测误差（用于计算失误信任分）
	 */
	private BigDecimal smoothBackward(CalcVariableResult[] results, BigDecimal fcstErrorCumu) {
		// Each step i reads results[i+1], one period older, and results[i+sp], the same season one
		// cycle older, so both are always filled before they are read.
		for (int i = (this.counter - this.initializationPeriod - 1); i >= 0; i--) {
			// When the older seasonal index lies between MIN_NEGATIVE_SEASON and
			// MIN_POSITIVE_SEASON, the observation is added without dividing by that index.
			if (results[i + this.seasonalPeriod].getExpostSeasonalIndex().compareTo(MIN_NEGATIVE_SEASON) >= 0
					&& results[i + this.seasonalPeriod].getExpostSeasonalIndex().compareTo(MIN_POSITIVE_SEASON) <= 0) {
				results[i].setBasic(
						results[i + 1].getBasic().add(results[i + 1].getTrend()).add(this.alpha.multiply(this.historicalData[i])));
			} else {
				// Standard level update: (1-alpha)(previous base + trend) + alpha * y / older
				// seasonal index.
				results[i].setBasic(
						BigDecimal.ONE.subtract(this.alpha).multiply(results[i + 1].getBasic().add(results[i + 1].getTrend())).add(this.alpha
								.multiply(this.historicalData[i])
								.divide(results[i + this.seasonalPeriod].getExpostSeasonalIndex(), mc)));
			}

			if (results[i].getBasic().compareTo(MIN) <= 0) {
				results[i].setBasic(MIN);
			} else if (results[i].getBasic().compareTo(MAX) >= 0) {
				results[i].setBasic(MAX);
			}

			// A zero base cannot be divided by, so the seasonal index from one cycle back is
			// reused unchanged.
			if (results[i].getBasic().compareTo(BigDecimal.ZERO) == 0) {
				System.out.println("基准值为0，不能按照标准公式计算季节指数，采用公式：expostSeasonalIndex[i]=expostSeasonalIndex[i+seasonalPeriod]");
				results[i].setExpostSeasonalIndex(results[i + this.seasonalPeriod].getExpostSeasonalIndex());
			} else {
				results[i].setExpostSeasonalIndex(BigDecimal.ONE.subtract(this.gama)
						.multiply(results[i + this.seasonalPeriod].getExpostSeasonalIndex())
						.add(this.gama.multiply(this.historicalData[i]).divide(results[i].getBasic(), mc)));
			}

			// Trend smoothing uses beta and the change in base between the older and the current
			// period.
			results[i].setTrend(BigDecimal.ONE.subtract(this.beta).multiply(results[i + 1].getTrend())
					.add(this.beta.multiply(results[i].getBasic().subtract(results[i + 1].getBasic()))));
			if (results[i].getTrend().compareTo(MIN) <= 0) {
				results[i].setTrend(MIN);
			} else if (results[i].getTrend().compareTo(MAX) >= 0) {
				results[i].setTrend(MAX);
			}

			// The ex-post forecast for period i uses only the older base, trend and seasonal
			// index, and it is clamped to [0, MAX].
			results[i].setExpostForecasting((results[i + 1].getBasic().add(results[i + 1].getTrend()))
					.multiply(results[i + this.seasonalPeriod].getExpostSeasonalIndex()));
			if (results[i].getExpostForecasting().compareTo(BigDecimal.ZERO) <= 0) {
				results[i].setExpostForecasting(BigDecimal.ZERO);
			} else if (results[i].getExpostForecasting().compareTo(MAX) >= 0) {
				results[i].setExpostForecasting(MAX);
			}

			// MAD is smoothed with delt, weighting the current absolute error against the older
			// MAD.
			results[i].setMAD(
					this.delt.multiply(
							this.historicalData[i].subtract(results[i].getExpostForecasting())
									.abs())
							.add(BigDecimal.ONE.subtract(this.delt).multiply(results[i + 1].getMAD())));
			// MAD最小值的限定
			if (results[i].getMAD().compareTo(MIN) <= 0) {
				results[i].setMAD(MIN);
			} else if (results[i].getMAD().compareTo(MAX) >= 0) {
				results[i].setMAD(MAX);
			}

			// Signed errors (actual minus ex-post forecast) accumulate and are clamped to [MIN,
			// MAX] after every step.
			fcstErrorCumu = fcstErrorCumu.add(this.historicalData[i].subtract(results[i].getExpostForecasting()));

			if (fcstErrorCumu.compareTo(MIN) <= 0) {
				fcstErrorCumu = MIN;
			} else if (fcstErrorCumu.compareTo(MAX) >= 0) {
				fcstErrorCumu = MAX;
			}
		}
		return fcstErrorCumu;
	}

	/**
	 * 往前预测
	 * 
	 * @param forecast
	 *            预测值数组
	 * @param seasonFactor
	 *            季节指数数组
	 * @param trendModule
	 *            包含了计算结果对象信息的数组
	 */
	private void forecast(BigDecimal[] forecast, BigDecimal[] seasonFactor, CalcVariableResult[] trendModule) {
		// result[0] is the newest period: the smoothed one when backward smoothing ran, otherwise
		// the initialization slot.
		BigDecimal latestBasic = trendModule[0].getBasic(); // 最新的b[t]
		BigDecimal latestTrend = trendModule[0].getTrend(); // 最新的Trend[t]

		if (this.forecastingPeriod <= this.seasonalPeriod) {
			for (int i = 0; i < this.forecastingPeriod; i++) {
				// Step i+1 ahead takes the seasonal index at sp-1-i, e.g. sp=4 maps steps 1 to 4
				// onto indices 3, 2, 1, 0.
				seasonFactor[i] = trendModule[-i - 1 + this.seasonalPeriod].getExpostSeasonalIndex();
				forecast[i] = latestBasic.add(new BigDecimal(i + 1).multiply(latestTrend))
						.multiply(seasonFactor[i]);
			}
		} else {
			for (int i = 0; i < this.forecastingPeriod; i++) {
				// Beyond one season the indices repeat through i % sp, so with sp=4 step 5 reuses
				// index 3.
				seasonFactor[i] = trendModule[-(i % this.seasonalPeriod) - 1 + this.seasonalPeriod]
						.getExpostSeasonalIndex();
				forecast[i] = latestBasic.add(new BigDecimal(i + 1).multiply(latestTrend))
						.multiply(seasonFactor[i]);
			}
		}
		for (int i = 0; i < forecastingPeriod; i++) {
			if (forecast[i].compareTo(BigDecimal.ZERO) <= 0) {
				forecast[i] = BigDecimal.ZERO;
			} else if (forecast[i].compareTo(MAX) >= 0) {
				forecast[i] = MAX;
			}
		}
	}

	/**
	 * 预测方法，分为新的历史数据初始化（情况1）和不是新的历史数据初始化（情况2）的两种方式
	 * 
	 * @return 预测结果对象
	 * @throws Exception
	 */
	@Override
	public Result run() throws Exception {
		this.checkAll();
		// At least three periods beyond one full season are needed to estimate a slope.
		if (this.initializationPeriod < (3 + this.seasonalPeriod)) {
			this.initializationPeriod = 3 + this.seasonalPeriod;
		}

		// The window can never be longer than the available data.
		if (this.initializationPeriod > this.counter) {
			this.initializationPeriod = this.counter;
		}
		BigDecimal[] forecast = new BigDecimal[this.forecastingPeriod];
		BigDecimal[] seasonFactor = new BigDecimal[this.forecastingPeriod];
		BigDecimal fcstErrorCumu = BigDecimal.ZERO;
		// 计算结果数组
		CalcVariableResult[] result;

		int resultStartIndex = this.counter - this.initializationPeriod;

		// One slot per period before the window, plus sp slots whose first one holds the initial
		// state and which together hold the initial seasonal indices.
		result = new CalcVariableResult[resultStartIndex + this.seasonalPeriod];
		for (int i = 0; i < resultStartIndex + this.seasonalPeriod; i++) {
			result[i] = new CalcVariableResult();
		}
		// With no data before the window, no smoothing takes place and the cumulative error stays
		// zero.
		if (resultStartIndex == 0) {
			this.initializeSeasonalComponents(result);// 第一个季节的季节指数也在这里计算了
			this.forecast(forecast, seasonFactor, result);
		} else {
			this.initializeSeasonalComponents(result);// 第一个季节的季节指数也在这里计算了
			fcstErrorCumu = this.smoothBackward(result, fcstErrorCumu);
			this.forecast(forecast, seasonFactor, result);
		}

		// The error passed on is the clamped running sum from smoothBackward, or zero.
		return new Result(result, forecast, seasonFactor, fcstErrorCumu);
	}
}
