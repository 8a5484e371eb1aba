/*
 * Splits a series into a linear trend and multiplicative season indexes taken over its whole
 * seasons. It writes a detrended copy into average_out and a deseasonalised copy into newx, and
 * returns the fitted step slope plw.
 */
package com.vellelia.erp.pp.forecasting.automodelselect;

import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 初始化时间序列趋势项和季节项
 */
public class TrendSeasonInit {
	public TrendSeasonInit() {

	}

	/**
	 * 分解季节项,同时也输出季节调整后的数据和趋势调整后的数据序列
	 * 
	 * @param x
	 *            输入的存在季节项和趋势项的原始数据
	 * @param average_out
	 *            趋势调整后的数据序列
	 * @param newx
	 *            季节调整后的数据序列
	 * @param S
	 *            给定的季节长度
	 * @return 趋势项的斜率
	 * @throws Exception
	 */
	BigDecimal decomposeSeasonality(BigDecimal[] x, BigDecimal[] average_out,
			BigDecimal[] newx, int S) throws Exception {

		// 调整原数据序列

		int L = average_out.length;

		// Only the first S*T values, covering T whole seasons, feed the mean and the season
		// indexes. L comes from average_out, so x and newx must each hold at least that many
		// entries.
		int T = L / S;// L整除S

		int SB = S * T;
		BigDecimal average = BigDecimal.ZERO;

		for (int u = 0; u < SB; u++) {
			average = average.add(x[u]);
		}

		average = average.divide((new BigDecimal(SB)), 6, RoundingMode.HALF_UP);
		// 检查基准值是否大于0
		if (average.compareTo(BigDecimal.ZERO) <= 0)
			throw new Exception("基准值average将为零，不可能确定季节指数,不能执行预测");

		BigDecimal x2 = BigDecimal.ZERO;
		BigDecimal b0 = BigDecimal.ZERO;
		int loop_count = 0, nn = 0;
		// With two or more seasons, each season position is regressed on its T values spaced S
		// apart, using a centred time that runs from S(T-1)/2 down to -S(T-1)/2. With a single
		// season, each of the L - S positions pairs x[k] with x[k+S].
		if (T > 1) {
			loop_count = S;
			nn = T;
			b0 = new BigDecimal(SB).subtract(new BigDecimal(S)).add(
					BigDecimal.ONE);
		} else {
			nn = T + 1;
			loop_count = L - S;
			b0 = new BigDecimal(S).add(BigDecimal.ONE);
		}

		BigDecimal bbb, w0, k;
		w0 = BigDecimal.ZERO;
		k = BigDecimal.ZERO;
		int i = 0;
		// 计算趋势项的斜率plw
		// 计算周期长度内的线性回归斜率
		bbb = BigDecimal.ZERO;
		int righti = 0; //右边时期
		for (k = BigDecimal.ZERO; k.intValue() < loop_count; k = k
				.add(BigDecimal.ONE)) {
			righti = k.intValue();
			BigDecimal ss = BigDecimal.ZERO;
			BigDecimal su = BigDecimal.ZERO;

			w0 = b0.subtract(BigDecimal.ONE).divide((new BigDecimal(2)), 6,
					RoundingMode.HALF_UP);

			for (i = 0; i < nn; i++) {
				BigDecimal x1 = x[righti];
				ss = ss.add(x1.multiply(w0));
				x2 = w0.multiply(w0);
				su = su.add(x2);
				w0 = w0.subtract(new BigDecimal(S));
				righti = righti + S;
			}

			// Time falls as the index rises, so each b1, and therefore plw, is the slope with its
			// sign reversed. Example: S = 2 and x = {1, 2, 3, 4} give b1 = -1 for both positions,
			// so plw = -1.
			BigDecimal b1 = (ss.divide(su, 6, RoundingMode.HALF_UP));

			bbb = bbb.add(b1);
		}
		BigDecimal plw = bbb.divide(new BigDecimal(loop_count), 6,// 各回归斜率的平均值
				RoundingMode.HALF_UP);
		BigDecimal average0, average1;
		average1 = new BigDecimal(SB).subtract(BigDecimal.ONE);
		// average0 is the trend value at index 0, because the mean sits at index (SB-1)/2. In the
		// example this is 2.5 + (-1)(3)/2 = 1.0, and average2 below is then the trend value at
		// each index.
		average0 = average.add(plw.multiply(average1).divide(new BigDecimal(2), 6,
				RoundingMode.HALF_UP));
		// 计算季节指数seasonality[i],从中去掉趋势影响
		BigDecimal[] seasonality = new BigDecimal[S];

		BigDecimal sum = BigDecimal.ZERO;
		for (i = 0; i < S; i++) {
			k = new BigDecimal(i);
			int righti1 = k.intValue();
			sum = BigDecimal.ZERO;
			for (int t = 0; t < T; t++) {
				BigDecimal average2 = average0.subtract(new BigDecimal(righti1).multiply(plw));

				// A non-positive trend value would make the ratio fail or flip its sign, so it is
				// reported through MessageFacade with the key TRENDSEASONINIT001.
				if (average2.compareTo(BigDecimal.ZERO) <= 0) {
					MessageFacade.throwException("TRENDSEASONINIT001");
				}
				BigDecimal x3 = x[righti1];
				BigDecimal muli = x3.divide(average2, 6,
						RoundingMode.HALF_UP);
				sum = sum.add(muli);
				righti1 = righti1 + S;
			}
			seasonality[i] = sum.divide(new BigDecimal(T), 6,
					RoundingMode.HALF_UP);// 计算出季节指数seasonality[i]
		}

		// 调整趋势序列
		for (i = 0; i < L; i++) {

			// Adding (i+1)·plw removes the trend, measured from one step before index 0; the
			// example gives all zeros.
			average_out[i] = x[i].add(new BigDecimal(i + 1).multiply(plw));
		}
		// 调整季节序列
		for (i = 0; i < L; i++) {
			int j = i % S;
			// A zero season index leaves the value unchanged instead of dividing by zero.
			if (seasonality[j].compareTo(BigDecimal.ZERO) == 0) {
				newx[i] = x[i];

			} else {
				BigDecimal x4 = x[i];
				newx[i] = x4.divide(seasonality[j], 6, RoundingMode.HALF_UP);
			}
		}
		return plw;

	}

}
