/*
 * Tests a series for a linear trend and for a seasonal pattern. isTrend fits a least-squares slope
 * against a time index centred on zero, while isTrendWithSlope takes its slope from the caller.
 * Both then use residualVariance to form a t statistic and compare it with a critical value from
 * the static trend_threshold table, indexed by L - 2. isSeasonal compares the lag-period
 * autocovariance with the variance against a fixed cut-off of 0.3. The methods keep no instance
 * state, and most divisions go through the shared six-digit MathContext.
 */
package com.vellelia.erp.pp.forecasting.automodelselect;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 检测时间序列中是否存在趋势项以及季节项
 */
public class TestMethods {
	/**
	 * isSeasonal reports a season when its index is at or above this value; the test uses
	 * compareTo, so 0.3 and 0.30 count as equal.
	 */
	private static final BigDecimal DefaultSeasonIndex = new BigDecimal(
			"0.3");// 默认的季节指数阈值
	/**
	 * Entry n, divided by 1000 at comparison time, is the critical value the trend tests use for a
	 * series of n + 2 values; series of 120 or more values all use entry 118.
	 */
	private static final BigDecimal[] trend_threshold = new BigDecimal[119];// T分布表(放大1000倍)

	/**
	 * Divisions given mc keep six significant digits, not six decimal places, and round halves up.
	 */
	private static final MathContext mc = new MathContext(6, // Use precision of 6
			RoundingMode.HALF_UP);

	public TestMethods() {
	}

	static {
		trend_threshold[0] = new BigDecimal(118);
		trend_threshold[1] = new BigDecimal(12710);
		trend_threshold[2] = new BigDecimal(4303);
		trend_threshold[3] = new BigDecimal(3182);
		trend_threshold[4] = new BigDecimal(2776);
		trend_threshold[5] = new BigDecimal(2571);
		trend_threshold[6] = new BigDecimal(2447);
		trend_threshold[7] = new BigDecimal(2365);
		trend_threshold[8] = new BigDecimal(2306);
		trend_threshold[9] = new BigDecimal(2262);
		trend_threshold[10] = new BigDecimal(2228);
		trend_threshold[11] = new BigDecimal(2201);
		trend_threshold[12] = new BigDecimal(2179);
		trend_threshold[13] = new BigDecimal(2160);
		trend_threshold[14] = new BigDecimal(2145);
		trend_threshold[15] = new BigDecimal(2131);
		trend_threshold[16] = new BigDecimal(2120);
		trend_threshold[17] = new BigDecimal(2110);
		trend_threshold[18] = new BigDecimal(2101);
		trend_threshold[19] = new BigDecimal(2093);
		trend_threshold[20] = new BigDecimal(2086);
		trend_threshold[21] = new BigDecimal(2080);
		trend_threshold[22] = new BigDecimal(2074);
		trend_threshold[23] = new BigDecimal(2069);
		trend_threshold[24] = new BigDecimal(2065);
		trend_threshold[25] = new BigDecimal(2061);
		trend_threshold[26] = new BigDecimal(2057);
		trend_threshold[27] = new BigDecimal(2053);
		trend_threshold[28] = new BigDecimal(2049);
		trend_threshold[29] = new BigDecimal(2046);
		trend_threshold[30] = new BigDecimal(2044);
		trend_threshold[31] = new BigDecimal(2040);
		trend_threshold[32] = new BigDecimal(2038);
		trend_threshold[33] = new BigDecimal(2036);
		trend_threshold[34] = new BigDecimal(2034);
		trend_threshold[35] = new BigDecimal(2032);
		trend_threshold[36] = new BigDecimal(2030);
		trend_threshold[37] = new BigDecimal(2028);
		trend_threshold[38] = new BigDecimal(2026);
		trend_threshold[39] = new BigDecimal(2024);
		trend_threshold[40] = new BigDecimal(2022);
		trend_threshold[41] = new BigDecimal(2020);
		trend_threshold[42] = new BigDecimal(2018);
		trend_threshold[43] = new BigDecimal(2016);
		trend_threshold[44] = new BigDecimal(2014);
		trend_threshold[45] = new BigDecimal(2012);
		trend_threshold[46] = new BigDecimal(2011);
		trend_threshold[47] = new BigDecimal(2010);
		trend_threshold[48] = new BigDecimal(2009);
		trend_threshold[49] = new BigDecimal(2008);
		trend_threshold[50] = new BigDecimal(2007);
		trend_threshold[51] = new BigDecimal(2006);
		trend_threshold[52] = new BigDecimal(2005);
		trend_threshold[53] = new BigDecimal(2004);
		trend_threshold[54] = new BigDecimal(2003);
		trend_threshold[55] = new BigDecimal(2002);
		trend_threshold[56] = new BigDecimal(2001);
		trend_threshold[57] = new BigDecimal(2000);
		trend_threshold[58] = new BigDecimal(1999);
		trend_threshold[59] = new BigDecimal(1998);
		trend_threshold[60] = new BigDecimal(1997);
		trend_threshold[61] = new BigDecimal(1996);
		trend_threshold[62] = new BigDecimal(1995);
		trend_threshold[63] = new BigDecimal(1994);
		trend_threshold[64] = new BigDecimal(1994);
		trend_threshold[65] = new BigDecimal(1993);
		trend_threshold[66] = new BigDecimal(1992);
		trend_threshold[67] = new BigDecimal(1992);
		trend_threshold[68] = new BigDecimal(1991);
		trend_threshold[69] = new BigDecimal(1991);
		trend_threshold[70] = new BigDecimal(1990);
		trend_threshold[71] = new BigDecimal(1990);
		trend_threshold[72] = new BigDecimal(1989);
		trend_threshold[73] = new BigDecimal(1989);
		trend_threshold[74] = new BigDecimal(1988);
		trend_threshold[75] = new BigDecimal(1988);
		trend_threshold[76] = new BigDecimal(1988);
		trend_threshold[77] = new BigDecimal(1987);
		trend_threshold[78] = new BigDecimal(1987);
		trend_threshold[79] = new BigDecimal(1987);
		trend_threshold[80] = new BigDecimal(1986);
		trend_threshold[81] = new BigDecimal(1986);
		trend_threshold[82] = new BigDecimal(1986);
		trend_threshold[83] = new BigDecimal(1986);
		trend_threshold[84] = new BigDecimal(1986);
		trend_threshold[85] = new BigDecimal(1986);
		trend_threshold[86] = new BigDecimal(1985);
		trend_threshold[87] = new BigDecimal(1985);
		trend_threshold[88] = new BigDecimal(1985);
		trend_threshold[89] = new BigDecimal(1985);
		trend_threshold[90] = new BigDecimal(1985);
		trend_threshold[91] = new BigDecimal(1985);
		trend_threshold[92] = new BigDecimal(1984);
		trend_threshold[93] = new BigDecimal(1984);
		trend_threshold[94] = new BigDecimal(1984);
		trend_threshold[95] = new BigDecimal(1984);
		trend_threshold[96] = new BigDecimal(1984);
		trend_threshold[97] = new BigDecimal(1984);
		trend_threshold[98] = new BigDecimal(1983);
		trend_threshold[99] = new BigDecimal(1983);
		trend_threshold[100] = new BigDecimal(1983);
		trend_threshold[101] = new BigDecimal(1983);
		trend_threshold[102] = new BigDecimal(1983);
		trend_threshold[103] = new BigDecimal(1983);
		trend_threshold[104] = new BigDecimal(1983);
		trend_threshold[105] = new BigDecimal(1983);
		trend_threshold[106] = new BigDecimal(1982);
		trend_threshold[107] = new BigDecimal(1982);
		trend_threshold[108] = new BigDecimal(1982);
		trend_threshold[109] = new BigDecimal(1982);
		trend_threshold[110] = new BigDecimal(1982);
		trend_threshold[111] = new BigDecimal(1982);
		trend_threshold[112] = new BigDecimal(1982);
		trend_threshold[113] = new BigDecimal(1982);
		trend_threshold[114] = new BigDecimal(1982);
		trend_threshold[115] = new BigDecimal(1981);
		trend_threshold[116] = new BigDecimal(1981);
		trend_threshold[117] = new BigDecimal(1981);
		trend_threshold[118] = new BigDecimal(1981);
	}

	/**
	 * 检查指定的时间序列中是否存在趋势项
	 * 
	 * @param g 时间序列
	 * @return 存在趋势项时返回true
	 */
	boolean isTrend(BigDecimal[] g) {
		Boolean B = false;
		int L = g.length;// 样本自相关函数之个数
		// 求参数b
		BigDecimal j, h;
		// The time index j runs from (L-1)/2 down to -(L-1)/2 in steps of 1, so it sums to zero
		// and h/jj is the least-squares slope with no intercept term. Because j falls as u rises,
		// b has the opposite sign to the rise along the array, which does not matter since only b
		// squared and |b| are used later. Example: g = {1, 2, 3} gives j = 1, 0, -1, h = -2, jj =
		// 2, b = -1.
		j = new BigDecimal(L - 1).divide(new BigDecimal(2), mc);
		h = new BigDecimal(0);
		BigDecimal jj = BigDecimal.ZERO;
		for (int u = 0; u < L; u++) {
			h = h.add(g[u].multiply(j));
			jj = jj.add(j.multiply(j));
			j = j.subtract(BigDecimal.ONE);
		}
		// jj is zero only when L is 0 or 1, where no slope exists, so the series is reported as
		// having no trend.
		if (jj.compareTo(BigDecimal.ZERO) == 0)
			return B;
		BigDecimal b = h.divide(jj, mc);
		// 计算残差方差
		BigDecimal time = new BigDecimal(L - 1).divide(new BigDecimal(2), mc);
		BigDecimal c, d, e;
		c = BigDecimal.ZERO;
		d = BigDecimal.ZERO;
		e = BigDecimal.ZERO;
		for (int u = 0; u < L; u++) {
			c = c.add(g[u]);
			d = d.add(g[u].multiply(g[u]));
			e = e.add(time.multiply(time));
			time = time.subtract(BigDecimal.ONE);
		}
		BigDecimal s = residualVariance(d, c, b, e, L);
		// 如果残差方差不大于0，视为存在趋势项
		if (s.compareTo(BigDecimal.ZERO) <= 0) {
			// Returning true here also keeps the square root and the division by sd away from zero
			// or negative values.
			B = true;
		} else {
			// s is the variance of the slope estimate. sd comes from
			// BigSquareRoot.newtonMethodSqrt2 and serves as its standard error, so T = |b| / sd is
			// the slope t statistic.
			BigSquareRoot bs = new BigSquareRoot();
			final BigDecimal sd = bs.newtonMethodSqrt2(s, 100);
			// 计算T检验值
			BigDecimal T = (b.abs()).divide(sd, mc);

			// Degrees of freedom are L - 2, for the two fitted parameters, and past the last table
			// index the last entry is reused. Example: L = 12 selects entry 10, giving 2228 / 1000
			// = 2.228, so T must exceed 2.228 for a trend; a T equal to the critical value is not
			// a trend.
			int flag = L - 2;
			if (flag >= 118) {
				flag = 118;
			}
			if (T.compareTo(trend_threshold[flag].divide(new BigDecimal(1000))) > 0) {
				B = true;
			}

		}
		return B;

	}
	/**
	 * (d - c²/L - b²·e) / ((L-2)·e), with numerator and denominator both multiplied by L so that
	 * only the final divide is rounded by mc.
	 */
	private static BigDecimal residualVariance(BigDecimal d, BigDecimal c, BigDecimal b, BigDecimal e, int L) {
		// d - c²/L is the spread of the values about their mean and b²·e is the part explained by
		// the slope, so the numerator is the residual sum of squares. Dividing also by e turns the
		// residual variance into the variance of the slope.
		BigDecimal l = new BigDecimal(L);
		return (d.multiply(l).subtract(c.multiply(c))).subtract((b.multiply(b)).multiply(e).multiply(l))
				.divide((new BigDecimal(L - 2).multiply(e).multiply(l)), mc);
	}

	/**
	 * 检查指定的时间序列中是否存在趋势项(系数算好在参数中)
	 * 
	 * @param x 时间序列
	 * @param trendSlope 系数
	 * @return 存在趋势项时返回true
	 */
	boolean isTrendWithSlope(BigDecimal[] x,BigDecimal trendSlope) {
		// Runs the same residual-variance and t-test steps as isTrend, but with the caller's
		// slope, which must be per step of the array index. Its sign does not matter, since it
		// enters only squared and as its absolute value.
		int L = x.length;// 样本自相关函数之个数
		Boolean B = false;
		BigDecimal j = new BigDecimal(L - 1).divide(new BigDecimal(2), mc);

		// 计算残差方差 
		BigDecimal c = BigDecimal.ZERO;
		BigDecimal d = BigDecimal.ZERO;
		BigDecimal e = BigDecimal.ZERO;
		for (int u = 0; u < L; u++) {
			c = c.add(x[u]);
			d = d.add(x[u].multiply(x[u]));
			e = e.add(j.multiply(j));
			j = j.subtract(BigDecimal.ONE);
		}
		BigDecimal s = residualVariance(d, c, trendSlope, e, L);
		// 如果残差方差不大于0，视为存在趋势项
		if (s.compareTo(BigDecimal.ZERO) <= 0) {
			B = true;
		} else {
			BigSquareRoot bs = new BigSquareRoot();
			final BigDecimal sd = bs.newtonMethodSqrt2(s, 100);
			// 计算T检验值
			BigDecimal T = (trendSlope.abs()).divide(sd, mc);
            // Writes the t statistic to standard output on every call that reaches this branch.
            System.out.println("trend_index==========="+T);
			int flag = L - 2;
			if (flag >= 118) {
				flag = 118;
			}
			if (T.compareTo(trend_threshold[flag].divide(new BigDecimal(1000))) > 0) {
				B = true;
			}
		}
		return B;

	}

	/**
	 * 根据指定时间序列确认它是否有季节项
	 * 
	 * @param x 时间序列
	 * @param period
	 *            周期
	 * @return 存在季节项时返回true
	 */
	boolean isSeasonal(BigDecimal[] x, int period) {
		boolean ret = false;
		int L = x.length;
		// 求样本均值
		BigDecimal a;
		a = BigDecimal.ZERO;
		for (int u = 0; u < L; u++) {
			a = a.add(x[u]);

		}
		a = a.divide(new BigDecimal(L), mc);
		// A zero mean ends the test with no season.
		if (a.compareTo(BigDecimal.ZERO) == 0) {
			return ret;
		}
		BigDecimal r = BigDecimal.ZERO;
		BigDecimal R = BigDecimal.ZERO;
		// R sums squared deviations from the mean over all L values, while r sums products of
		// deviations that lie period apart, covering only the L - period pairs that fit in the
		// array.
		for (int u = 0; u < L; u++) {
			BigDecimal temp = x[u].subtract(a);
			R = R.add(temp.multiply(temp));
			if (u + period < L) {
				BigDecimal temp1 = x[u + period].subtract(a);
				r = r.add(temp.multiply(temp1));
			}
		}

		// r is zero when period >= L leaves no pairs. A non-zero r also means some deviation is
		// non-zero, so R and ampR are positive for the division below.
		if (r.compareTo(BigDecimal.ZERO) == 0) {
			return ret;
		}
		// The index is r/(L-2) over R/L, so a negative autocovariance gives a negative index and
		// no season. Example: x = {1, 3, 1, 3} with period 2 gives mean 2, R = 4, r = 2, ampr = 1,
		// ampR = 1 and index 1, which meets 0.3.
		BigDecimal ampr = r.divide(new BigDecimal(L - 2), mc);
		BigDecimal ampR = R.divide(new BigDecimal(L), mc);
		BigDecimal seasonIndex = ampr.divide(ampR, mc);
		// Printed to standard output on every call that reaches this point.
		System.out.println("seasonIndex==========="+seasonIndex);
		if (seasonIndex.compareTo(DefaultSeasonIndex) >= 0) {
			ret = true;
		}

		return ret;
	}

}
