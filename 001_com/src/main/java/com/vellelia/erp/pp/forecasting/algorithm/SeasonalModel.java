/*
 * Produces seasonal forecasts from BigDecimal history using exponential smoothing. run validates
 * inputs through checkAll and clamps the initialization window. initializeState then puts a
 * starting basic and MAD in the last slot of a CalcVariableResult array and fills one seasonal
 * index per season. Smoothing walks from that slot toward index 0, building each entry k from
 * entry k+1 and historicalData[k]. Which smoothing and forecast helpers run depends on how many
 * periods lie outside the initialization window. Each forecast is the basic of entry 0 times a
 * seasonal index, returned with the per-period entries and the clamped bias sum.
 */
package com.vellelia.erp.pp.forecasting.algorithm;

import com.vellelia.erp.pp.forecasting.valueModel.CalcVariableResult;
import com.vellelia.erp.pp.forecasting.valueModel.Result;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.math.BigDecimal;

public class SeasonalModel extends ForecastingModel {

	public SeasonalModel() {
		super();
	}

	/**
	 * Stores the inputs as given; these values are checked only when run calls checkAll.
	 */
	public SeasonalModel(BigDecimal[] rawhistoricalData_correct, int historicalPeriod, int forecastingPeriod,
			int initializationPeriod, int seasonalPeriod, BigDecimal alpha, BigDecimal gama, BigDecimal delt) {
		super();

		this.rawhistoricalData_correct = rawhistoricalData_correct;
		this.historicalPeriod = historicalPeriod;
		this.forecastingPeriod = forecastingPeriod;
		this.initializationPeriod = initializationPeriod;
		this.seasonalPeriod = seasonalPeriod;

		this.alpha = alpha;
		this.gama = gama;
		this.delt = delt;
	}

	/**
	 * Builds the model from an XML string and a file resolver, leaving the reading of them to the
	 * parent constructor.
	 */
	public SeasonalModel(String xml, IFileResolver fileReslover) {
		super(xml, fileReslover);
	}

	/**
	 * Runs at the start of every run; setHistoricalData comes before all the period and
	 * smoothing-constant checks, and the last check is given seasonalPeriod.
	 */
	@Override
	protected void checkAll() throws Exception {
		setHistoricalData();
		checkForecastingPeriod();
		checkInitializationPeriod();
		checkSeasonalPeriod();
		compareHistoricalPeriodWithInitlizationPeriod();
		compareHistoricalPeriodWithSeasonalPeriod();
		checkAlpha();
		checkGama();
		checkDelt();
		compareNumberOfValidHistoricalDataWithDefaultInitializationPeriod(seasonalPeriod);
	}

	/**
	 * Changes the initializationPeriod field through the clamp below, so a later call starts from
	 * the clamped value.
	 */
	@Override
	public Result run() throws Exception {
		checkAll();

		// 规整初始化期间不小于季节周期, 不大于历史期
		if (initializationPeriod < seasonalPeriod) {
			// Clamp example: seasonalPeriod 4 and initializationPeriod 2 becomes 4;
			// initializationPeriod 12 with counter 10 becomes 10, which keeps start at zero or
			// above.
			initializationPeriod = seasonalPeriod;
		}
		if (initializationPeriod > counter) {
			initializationPeriod = counter;
		}

		// 声明结果变量
		BigDecimal[] seasonalIndices = new BigDecimal[seasonalPeriod];
		BigDecimal[] forecasts = new BigDecimal[forecastingPeriod];
		BigDecimal[] forecastIndices = new BigDecimal[forecastingPeriod];
		BigDecimal sum = BigDecimal.ZERO;

		// 声明中间结果变量
		int start = counter - initializationPeriod;
		// start counts the periods outside the initialization window; results[start] holds the
		// initial basic and MAD, and slots start-1 down to 0 are filled by smoothing. Example:
		// counter 10 and initializationPeriod 4 give start 6 and seven slots.
		CalcVariableResult[] results = new CalcVariableResult[start + 1];

		// Every slot needs an object because the helpers read results[k+1], results[0] and
		// results[seasonalPeriod-1-i].
		for (int k = 0; k <= start; k++) {// 所有数组均初始化, 避免引发空指针
			results[k] = new CalcVariableResult();
		}

		// 判断情形, 季节指数从后向前推算
		if (start == 0) {
			// 情形Ⅰ：只有初始化期间的数据
			initializeState(seasonalIndices, results);
			// No period remains after initialization, so the forecasts use the initial indices and
			// the initial average as the level.
			computeForecastsFromIndices(forecasts, forecastIndices, seasonalIndices, results);
		} else {
			// 初始化
			initializeState(seasonalIndices, results);
			// 情形Ⅱ：初始化之后的期数不足一个季节周期
			if (start < seasonalPeriod) {
				// Fewer periods than one cycle: smoothBackward uses only the last start seasonal
				// indices, so the offset helper mixes untouched initial indices with refreshed
				// ones.
				sum = smoothBackward(seasonalIndices, results, sum);
				computeForecastsWithOffset(forecasts, forecastIndices, seasonalIndices, results);
			} else {
				// Exactly one cycle: each initial index is used once, so computeForecasts can
				// refresh all of them from results[0] to results[seasonalPeriod-1].
				if (start == seasonalPeriod) {
					// 初始化之后的期数刚好一个周期
					sum = smoothBackward(seasonalIndices, results, sum);
					computeForecasts(forecasts, forecastIndices, seasonalIndices, results);
				} else {
					// 初始化之后的期数超过一个周期
					sum = smoothBackwardWithRefresh(seasonalIndices, results, sum);
					// More than one cycle: after the first cycle the seasonal indices themselves
					// are re-smoothed from the entry one season later.
					computeForecasts(forecasts, forecastIndices, seasonalIndices, results);
				}
			}
		}
		return new Result(results, forecasts, forecastIndices, sum);
	}

	/**
	 * Fills seasonalIndices so that index s matches historicalData[start+s], and throws
	 * SEASONALMODEL001 when the average is not positive, because each index is divided by it.
	 */
	private void initializeState(BigDecimal[] seasonalIndices, CalcVariableResult[] results) throws Exception {
		// 初始化基准值、季节指数和MAD
		int start = counter - initializationPeriod; // 数组下标
		// Only whole cycles are averaged: initializationPeriod 10 and seasonalPeriod 4 give cycles
		// 2 and cycleLength 8, so historicalData[start] to [start+7] is used and the two leftover
		// periods count only in the MAD.
		int cycles = initializationPeriod / seasonalPeriod;
		int cycleLength = cycles * seasonalPeriod;
		// basic: 初始化期间完整周期内历史数据的均值
		BigDecimal sum = BigDecimal.ZERO;
		for (int idx = start; idx < start + cycleLength; idx++) {
			sum = sum.add(historicalData[idx]);
		}
		BigDecimal average = sum.divide(new BigDecimal(cycleLength), mc);
		if (average.compareTo(BigDecimal.ZERO) <= 0) {
			MessageFacade.throwException("SEASONALMODEL001", new Object[0]);
		}
		results[results.length - 1].setBasic(average);
		// initializing seasonal indexes
		int idx = start;
		// Each index is its season's mean across cycles over the overall average: with data
		// 10,20,30,40,14,24,34,44 the average is 27 and season 0 gets (10+14)/(27*2), about 0.444.
		for (int s = 0; s < seasonalPeriod; s++) {
			BigDecimal seasonSum = BigDecimal.ZERO;
			for (int c = 1; c <= cycles; c++) {
				seasonSum = seasonSum.add(historicalData[idx]);
				idx += seasonalPeriod;
			}
			// idx has moved cycles*seasonalPeriod past the season's first value; stepping back and
			// adding one gives start+s+1, the next season's first value.
			idx = idx - cycles * seasonalPeriod + 1;
			seasonalIndices[s] = seasonSum.divide(average.multiply(new BigDecimal(cycles)), mc);
		}
		// initializing MAD
		BigDecimal errorSum = BigDecimal.ZERO;
		// The MAD covers the whole initialization window, including a partial cycle, comparing
		// each value with average times its season's index.
		for (int s = 0; s < initializationPeriod; s++) {
			// 起始历史数据下标
			int h = start + s;
			int season = s % seasonalPeriod;
			// error needn't alpha and expoSeaIndi and basic
			errorSum = errorSum
					.add(historicalData[h].subtract(average.multiply(seasonalIndices[season])).abs());
		}
		BigDecimal mad = errorSum.divide(new BigDecimal(initializationPeriod), mc);
		if (mad.compareTo(MIN) <= 0) {
			mad = MIN;
		} else {
			if (mad.compareTo(MAX) >= 0) {
				mad = MAX;
			}
		}
		results[results.length - 1].setMAD(mad);
	}

	/**
	 * Walks from results[start-1] down to results[0], taking seasonal indices from the end of
	 * seasonalIndices backwards, so the entry just before start uses season seasonalPeriod-1. run
	 * calls it only when start is at most seasonalPeriod, so seasonIdx never drops below zero.
	 */
	private BigDecimal smoothBackward(BigDecimal[] seasonalIndices, CalcVariableResult[] results, BigDecimal sum) {
		// 数组下标
		int index = results.length - 2;
		// 季节数组下标
		int seasonIdx = seasonalIndices.length - 1;
		while (index >= 0) {
			// i时的季节指数
			results[index].setExpostSeasonalIndex(seasonalIndices[seasonIdx]);
			// basic(T(i)) smooth the basic
			if ((results[index].getExpostSeasonalIndex().compareTo(MIN_NEGATIVE_SEASON) >= 0)
					&& (results[index].getExpostSeasonalIndex().compareTo(MIN_POSITIVE_SEASON) <= 0)) {
				// For an index inside this band the division is skipped and the basic becomes the
				// previous basic plus alpha times the value.
				results[index].setBasic(results[index + 1].getBasic().add(alpha.multiply(historicalData[index])));
			} else {
				// Example: alpha 0.2, previous basic 100, value 60 and index 0.5 give 80 + 24 =
				// 104.
				results[index].setBasic(BigDecimal.ONE.subtract(alpha).multiply(results[index + 1].getBasic())
						.add(alpha.multiply(historicalData[index]).divide(results[index].getExpostSeasonalIndex(),
								mc)));
			}
			if (results[index].getBasic().compareTo(MIN) <= 0) {
				results[index].setBasic(MIN);
			} else {
				if (results[index].getBasic().compareTo(MAX) >= 0) {
					results[index].setBasic(MAX);
				}
			}
			// past forecasting(T(i-1)) for calculating i
			results[index]
					.setExpostForecasting(results[index + 1].getBasic().multiply(results[index].getExpostSeasonalIndex()));
			// The ex-post forecast just set is the previous entry's basic times this period's
			// index; it is floored at zero and capped at MAX.
			if (results[index].getExpostForecasting().compareTo(BigDecimal.ZERO) <= 0) {
				results[index].setExpostForecasting(BigDecimal.ZERO);
			} else {
				if (results[index].getExpostForecasting().compareTo(MAX) >= 0) {
					results[index].setExpostForecasting(MAX);
				}
			}
			// MAD(T(i-1)) smooth the MAD
			results[index].setMAD(delt.multiply(
					historicalData[index].subtract(results[index].getExpostForecasting()).abs()).add(
					BigDecimal.ONE.subtract(delt).multiply(results[index + 1].getMAD())));
			// The MAD just set weighs this error by delt and the previous MAD by 1-delt: delt 0.1,
			// error 20 and previous MAD 10 give 2 + 9 = 11.
			if (results[index].getMAD().compareTo(MIN) <= 0) {
				results[index].setMAD(MIN);
			} else {
				if (results[index].getMAD().compareTo(MAX) >= 0) {
					results[index].setMAD(MAX);
				}
			}
			// bias for TS
			sum = sum.add(historicalData[index].subtract(results[index].getExpostForecasting()));
			// The bias sum adds each signed error, value minus ex-post forecast, and is clamped to
			// MIN..MAX after every step.
			if (sum.compareTo(MIN) <= 0) {
				sum = MIN;
			} else {
				if (sum.compareTo(MAX) >= 0) {
					sum = MAX;
				}
			}
			// Both counters step together, so the loop ends when results is exhausted.
			index--;
			seasonIdx--;
		}
		return sum;
	}

	/**
	 * Used when start exceeds seasonalPeriod. The first loop repeats smoothBackward's step for one
	 * cycle, then a second loop fills the remaining entries with re-derived seasonal indices.
	 */
	private BigDecimal smoothBackwardWithRefresh(BigDecimal[] seasonalIndices, CalcVariableResult[] results, BigDecimal sum) {
		// 数组下标
		int index = results.length - 2;
		// 季节数组下标
		int seasonIdx = seasonalIndices.length - 1;
		// Stopping on seasonIdx limits this pass to results[start-1] down to
		// results[start-seasonalPeriod].
		while (seasonIdx >= 0) {
			// i时的季节指数
			results[index].setExpostSeasonalIndex(seasonalIndices[seasonIdx]);
			// basic(T(i)) smooth the basic
			if ((results[index].getExpostSeasonalIndex().compareTo(MIN_NEGATIVE_SEASON) >= 0)
					&& (results[index].getExpostSeasonalIndex().compareTo(MIN_POSITIVE_SEASON) <= 0)) {
				results[index].setBasic(results[index + 1].getBasic().add(alpha.multiply(historicalData[index])));
			} else {
				results[index].setBasic(BigDecimal.ONE.subtract(alpha).multiply(results[index + 1].getBasic())
						.add(alpha.multiply(historicalData[index]).divide(results[index].getExpostSeasonalIndex(),
								mc)));
			}
			if (results[index].getBasic().compareTo(MIN) <= 0) {
				results[index].setBasic(MIN);
			} else {
				if (results[index].getBasic().compareTo(MAX) >= 0) {
					results[index].setBasic(MAX);
				}
			}
			// past forecasting(T(i-1)) for calculating i
			results[index]
					.setExpostForecasting(results[index + 1].getBasic().multiply(results[index].getExpostSeasonalIndex()));
			if (results[index].getExpostForecasting().compareTo(BigDecimal.ZERO) <= 0) {
				results[index].setExpostForecasting(BigDecimal.ZERO);
			} else {
				if (results[index].getExpostForecasting().compareTo(MAX) >= 0) {
					results[index].setExpostForecasting(MAX);
				}
			}
			// MAD(T(i-1)) smooth the MAD
			results[index].setMAD(delt.multiply(
					historicalData[index].subtract(results[index].getExpostForecasting()).abs()).add(
					BigDecimal.ONE.subtract(delt).multiply(results[index + 1].getMAD())));
			if (results[index].getMAD().compareTo(MIN) <= 0) {
				results[index].setMAD(MIN);
			} else {
				if (results[index].getMAD().compareTo(MAX) >= 0) {
					results[index].setMAD(MAX);
				}
			}
			// bias for TS
			sum = sum.add(historicalData[index].subtract(results[index].getExpostForecasting()));
			if (sum.compareTo(MIN) <= 0) {
				sum = MIN;
			} else {
				if (sum.compareTo(MAX) >= 0) {
					sum = MAX;
				}
			}
			seasonIdx--;
			index--;
		}
		// 至此为截取seasonalPeriod长度的历史数据做的初始化季节指数的工作
		//
		// 向前推算其余各期的季节指数
		// results数组结束下标
		int end = results.length - 1;
		// First entry still empty: with start 10 and seasonalPeriod 4 the first pass filled 9 to
		// 6, and this loop runs k from 5 down to 0.
		int forwardStart = end - seasonalPeriod - 1;
		for (int k = forwardStart; k >= 0; k--) {
			// A zero basic one season later would make the BigDecimal division throw, so the index
			// is copied unchanged and a message goes to standard output.
			if (results[k + seasonalPeriod].getBasic().compareTo(BigDecimal.ZERO) == 0) {
				System.out.println("基准值为0，不能按照标准公式计算季节指数，采用公式：expostSeasonalIndex[i]=expostSeasonalIndex[i+seasonalPeriod]");
				results[k].setExpostSeasonalIndex(results[k + seasonalPeriod].getExpostSeasonalIndex());
			} else {
				// Example: gama 0.3, index 1.2, value 50 and basic 40 give 0.84 + 0.375 = 1.215.
				results[k].setExpostSeasonalIndex(BigDecimal.ONE.subtract(gama)
						.multiply(results[k + seasonalPeriod].getExpostSeasonalIndex())
						.add(gama.multiply(historicalData[k + seasonalPeriod]).divide(
								results[k + seasonalPeriod].getBasic(), mc)));
			}
			// From here each step matches the first pass, using the newly derived index.
			if ((results[k].getExpostSeasonalIndex().compareTo(MIN_NEGATIVE_SEASON) >= 0)
					&& (results[k].getExpostSeasonalIndex().compareTo(MIN_POSITIVE_SEASON) <= 0)) {
				results[k].setBasic(results[k + 1].getBasic().add(alpha.multiply(historicalData[k])));
			} else {
				results[k].setBasic(BigDecimal.ONE.subtract(alpha).multiply(results[k + 1].getBasic())
						.add(alpha.multiply(historicalData[k]).divide(results[k].getExpostSeasonalIndex(), mc)));
			}
			if (results[k].getBasic().compareTo(MIN) <= 0) {
				results[k].setBasic(MIN);
			} else {
				if (results[k].getBasic().compareTo(MAX) >= 0) {
					results[k].setBasic(MAX);
				}
			}
			// past forecasting(T(i-1)) for calculating i
			results[k].setExpostForecasting(results[k + 1].getBasic().multiply(results[k].getExpostSeasonalIndex()));
			if (results[k].getExpostForecasting().compareTo(BigDecimal.ZERO) <= 0) {
				results[k].setExpostForecasting(BigDecimal.ZERO);
			} else {
				if (results[k].getExpostForecasting().compareTo(MAX) >= 0) {
					results[k].setExpostForecasting(MAX);
				}
			}
			// MAD(T(i-1)) smooth the MAD
			results[k].setMAD(delt.multiply(historicalData[k].subtract(results[k].getExpostForecasting()).abs()).add(
					BigDecimal.ONE.subtract(delt).multiply(results[k + 1].getMAD())));
			if (results[k].getMAD().compareTo(MIN) <= 0) {
				results[k].setMAD(MIN);
			} else {
				if (results[k].getMAD().compareTo(MAX) >= 0) {
					results[k].setMAD(MAX);
				}
			}
			// bias for TS
			sum = sum.add(historicalData[k].subtract(results[k].getExpostForecasting()));
			if (sum.compareTo(MIN) <= 0) {
				sum = MIN;
			} else {
				if (sum.compareTo(MAX) >= 0) {
					sum = MAX;
				}
			}
		}
		return sum;
	}

	/**
	 * Used when start is at least seasonalPeriod. Forecast step i takes the entry
	 * results[seasonalPeriod-1-i] of the same season and refreshes its index with gama from that
	 * entry's value and basic. Every step uses results[0]'s basic as the level.
	 */
	private void computeForecasts(BigDecimal[] forecasts, BigDecimal[] forecastIndices,
			BigDecimal[] seasonalIndices, CalcVariableResult[] results) {
		// correct forecasting
		BigDecimal level = results[0].getBasic(); // 从0时刻开始
		BigDecimal[] lastIndices;
		// 推算季节因子，forecastingPeriod<=seasonalPeriod季节因子来自最初截取的seasonalPeriod期的修正值
		if (forecastingPeriod <= seasonalPeriod) {
			for (int index = 0; index < forecastingPeriod; index++) {
				// Example with seasonalPeriod 4: step 0 reads results[3] and step 3 reads
				// results[0]; a zero basic skips the gama term, whose division would throw.
				if (results[-index - 1 + seasonalPeriod].getBasic().compareTo(BigDecimal.ZERO) == 0) {
					forecastIndices[index] = results[-index - 1 + seasonalPeriod].getExpostSeasonalIndex();
				} else {
					forecastIndices[index] = BigDecimal.ONE.subtract(gama)
							.multiply(results[-index - 1 + seasonalPeriod].getExpostSeasonalIndex())
							.add(gama.multiply(historicalData[-index - 1 + seasonalPeriod])
									.divide(results[-index - 1 + seasonalPeriod].getBasic(), mc));
				}
				forecasts[index] = level.multiply(forecastIndices[index]);
			}
		} else {
			// More steps than seasons: one cycle of refreshed indices is built, then repeated by
			// computeSeasonalIndices.
			lastIndices = new BigDecimal[seasonalPeriod];
			for (int index = 0; index < seasonalPeriod; index++) {
				if (results[-index - 1 + seasonalPeriod].getBasic().compareTo(BigDecimal.ZERO) == 0) {
					lastIndices[index] = results[-index - 1 + seasonalPeriod].getExpostSeasonalIndex();
				} else {
					lastIndices[index] = BigDecimal.ONE.subtract(gama)
							.multiply(results[-index - 1 + seasonalPeriod].getExpostSeasonalIndex())
							.add(gama.multiply(historicalData[-index - 1 + seasonalPeriod]).divide(
									results[-index - 1 + seasonalPeriod].getBasic(), mc));
				}
			}

			computeSeasonalIndices(lastIndices, forecasts, forecastIndices, level);
		}
		// Forecasts from either branch are floored at zero and capped at MAX.
		for (int index = 0; index < forecastingPeriod; index++) {
			if (forecasts[index].compareTo(BigDecimal.ZERO) <= 0) {
				forecasts[index] = BigDecimal.ZERO;
			} else {
				if (forecasts[index].compareTo(MAX) >= 0) {
					forecasts[index] = MAX;
				}
			}
		}
	}

	/**
	 * 初始化之后的期数不足一个季节周期时的预测
	 */
	private void computeForecastsWithOffset(BigDecimal[] forecasts, BigDecimal[] forecastIndices,
			BigDecimal[] seasonalIndices, CalcVariableResult[] results) {
		// offset counts the seasons smoothBackward never reached: seasonalPeriod 4 and start 1
		// give offset 3, because only results[0] was smoothed.
		int offset = seasonalPeriod - (results.length - 1);
		BigDecimal level = results[0].getBasic(); // 从0时刻开始
		BigDecimal[] lastIndices;
		// The first offset steps take initial indices in reverse, seasonalIndices[offset-1] down
		// to [0], with no gama term because no smoothed entry holds them.
		if (forecastingPeriod <= offset) {
			for (int index = 0, k = offset - 1; index < forecastingPeriod; index++, k--) {
				forecastIndices[index] = seasonalIndices[k];
				forecasts[index] = level.multiply(forecastIndices[index]);
			}
		} else if (forecastingPeriod <= seasonalPeriod) {
			for (int index = 0, k = offset - 1; index < offset; index++, k--) {
				forecastIndices[index] = seasonalIndices[k];
				forecasts[index] = level.multiply(forecastIndices[index]);
			}
			// Later steps refresh the indices smoothBackward did use: with offset 3, step 3 pairs
			// seasonalIndices[3] with results[0], the entry that used that index.
			for (int index = offset, k = seasonalIndices.length - 1; index < forecastingPeriod; index++, k--) {
				if (results[-index - 1 + seasonalPeriod].getBasic().compareTo(BigDecimal.ZERO) == 0) {
					forecastIndices[index] = results[-index - 1 + seasonalPeriod].getExpostSeasonalIndex();
				} else {
					forecastIndices[index] = BigDecimal.ONE.subtract(gama)
							.multiply(seasonalIndices[k])
							.add(gama.multiply(historicalData[-index - 1 + seasonalPeriod])
									.divide(results[-index - 1 + seasonalPeriod].getBasic(), mc));
				}
				forecasts[index] = level.multiply(forecastIndices[index]);
			}

		} else {
			// 预测期超过一个季节周期时, 先求出一个周期的季节指数再循环使用
			lastIndices = new BigDecimal[seasonalPeriod];
			// Same two-part construction over a full cycle, which computeSeasonalIndices then
			// repeats.
			for (int index = 0, k = offset - 1; index < offset; index++, k--) {
				lastIndices[index] = seasonalIndices[k];
			}

			for (int index = offset, k = seasonalIndices.length - 1; index < seasonalPeriod; index++, k--) {
				if (results[-index - 1 + seasonalPeriod].getBasic().compareTo(BigDecimal.ZERO) == 0) {
					lastIndices[index] = results[-index - 1 + seasonalPeriod].getExpostSeasonalIndex();
				} else {
					lastIndices[index] = BigDecimal.ONE.subtract(gama).multiply(seasonalIndices[k])
							.add(gama.multiply(historicalData[-index - 1 + seasonalPeriod]).divide(
									results[-index - 1 + seasonalPeriod].getBasic(), mc));
				}
			}
			computeSeasonalIndices(lastIndices, forecasts, forecastIndices, level);
		}
		for (int index = 0; index < forecastingPeriod; index++) {
			if (forecasts[index].compareTo(BigDecimal.ZERO) <= 0) {
				forecasts[index] = BigDecimal.ZERO;
			} else {
				if (forecasts[index].compareTo(MAX) >= 0) {
					forecasts[index] = MAX;
				}
			}
		}

	}

	/**
	 * For start 0: the level is the initial average in results[0], and step i uses
	 * seasonalIndices[seasonalPeriod-1-i] as is, since no period was smoothed to refresh it.
	 */
	private void computeForecastsFromIndices(BigDecimal[] forecasts,
			BigDecimal[] forecastIndices, BigDecimal[] seasonalIndices, CalcVariableResult[] results) {
		// correct forecasting
		BigDecimal level = results[0].getBasic(); // 从0时刻开始
		BigDecimal[] lastIndices;
		// 当要预测期间不大于季节周期数时，直接取初始化的季节指数
		if (forecastingPeriod <= seasonalPeriod) {
			for (int index = 0; index < forecastingPeriod; index++) {
				forecastIndices[index] = seasonalIndices[-index - 1 + seasonalPeriod];
				forecasts[index] = level.multiply(forecastIndices[index]);
			}
		} else {
			lastIndices = new BigDecimal[seasonalPeriod];
			for (int index = 0; index < seasonalPeriod; index++) {
				lastIndices[index] = seasonalIndices[-index - 1 + seasonalPeriod];
			}
			computeSeasonalIndices(lastIndices, forecasts, forecastIndices, level);
		}
	}

	// 基准值*季节指数=预测值
	private void computeSeasonalIndices(BigDecimal[] seasonalIndices, BigDecimal[] forecasts,
			BigDecimal[] forecastIndices, BigDecimal base) {
		// Repeats one cycle of indices: with seasonalPeriod 4 and forecastingPeriod 6, steps 4 and
		// 5 reuse indices 0 and 1, all times the same base.
		for (int index = 0; index < forecastingPeriod; index++) {
			// 超过季节周期后, 为循环周期
			forecastIndices[index] = seasonalIndices[index % seasonalPeriod];
			forecasts[index] = base.multiply(forecastIndices[index]);
		}
	}
}
