/*
 * Statistical checks that decide whether a series of BigDecimal values shows a linear trend or a
 * seasonal pattern, each returning a boolean. isLinearTrend fits a slope over centred time
 * indices, while isTrendAfterSeasonal takes a slope from the caller. Both pass their sums to
 * residualMse and compare |slope| / sqrt(mse) against the static threshold table. isSeasonal
 * instead compares a lag-k autocorrelation ratio against DefaultSeasonIndex. The only shared state
 * is the static threshold table, which is written only in the static block, and the MathContext
 * used for rounded divides, so instances hold nothing and the methods can be called in any order.
 */
package com.vellelia.erp.pp.forecasting.automodelselect;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class TestMethods {
    
    private static final BigDecimal DefaultSeasonIndex = new BigDecimal("0.3");    //季节系数默认0.3，达到这个值则认为是季节
    /**
     * Indexed by the observation count minus 2 and capped at 118, so any series of 120 or more
     * values uses the last entry. For example, 5 values read index 3, giving 3182 / 1000 = 3.182.
     * From index 1 onward the entries never rise, so a longer series faces a lower or equal
     * threshold.
     */
    private static final BigDecimal[] trend_threshold = new BigDecimal[119];  //趋势检验阈值，使用时除以1000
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
     * Applies to every divide that passes mc.
     */
    private static final MathContext mc = new MathContext(
        6, RoundingMode.HALF_UP);

    /***
     * 线性相关性的判定
     */
    boolean isLinearTrend(BigDecimal[] history) {

        Boolean b = false;

        int numberOfObservations = history.length;
        // t starts at (n-1)/2 and drops by one per value, so the indices are centred on zero (for
        // 4 values: 1.5, 0.5, -0.5, -1.5). Because the t values sum to zero, the slope is simply
        // sxy/sxx, with no need to subtract the mean of y.
        BigDecimal t = new BigDecimal(numberOfObservations - 1).divide(new BigDecimal(2), mc);
        BigDecimal sxy = BigDecimal.ZERO;
        BigDecimal sxx = BigDecimal.ZERO;

        for (int i = 0; i < numberOfObservations; i++) {
            // t falls as i rises, so the slope comes out with the opposite sign to the series'
            // direction. Only its square and its absolute value are used later, so the sign does
            // not affect the result.
            sxy = sxy.add(history[i].multiply(t));
            sxx = sxx.add(t.multiply(t));
            t = t.subtract(BigDecimal.ONE);
        }

        // With 0 values the loop never runs, and with 1 value t is 0, so in both cases sxx is
        // zero. Returning false here avoids dividing by it.
        if (sxx.compareTo(BigDecimal.ZERO) == 0)
            return b;

        BigDecimal slope = sxy.divide(sxx, mc);  //斜率 sxy/sxx

        // t is reset to recompute the same centred indices. ss ends equal to sxx, while y and ssy
        // collect the sum and the sum of squares that the residual formula needs.
        t = new BigDecimal(numberOfObservations - 1).divide(new BigDecimal(2), mc);
        BigDecimal y = BigDecimal.ZERO;
        BigDecimal ssy = BigDecimal.ZERO;
        BigDecimal ss = BigDecimal.ZERO;

        for (int i = 0; i < numberOfObservations; i++) {
            y = y.add(history[i]);
            ssy = ssy.add(history[i].multiply(history[i]));  //ssy=y*y
            ss = ss.add(t.multiply(t));
            t = t.subtract(BigDecimal.ONE);
        }

        // Two values pass the sxx check but make the residualMse denominator zero, so its divide
        // throws ArithmeticException.
        BigDecimal mse = residualMse(ssy, y, slope, ss, numberOfObservations);

        // A zero or negative mse means the line fits exactly, or rounding pushed the residual
        // below zero. It counts as a trend, and it keeps the square root off non-positive input.
        // Worked: history 1,2,3 gives t = 1,0,-1, sxy = -2, sxx = 2, slope = -1, y = 6, ssy = 14,
        // and numerator 14*3 - 36 - 1*2*3 = 0, so mse is 0 and the result is true.
        if (mse.compareTo(BigDecimal.ZERO) <= 0)  //计算出的mse<=0
            b = true;
        else {

            // 趋势指数与阈值比较
            BigSquareRoot bsr = new BigSquareRoot();
            BigDecimal sqrt_mse = bsr.newtonMethodSqrt2(mse, 100);
            // A steeper slope relative to the scatter of values about the fitted line gives a
            // larger trend index.
            BigDecimal trend_index = slope.abs().divide(sqrt_mse, mc);
            // Entries are indexed by the observation count minus 2, and all series of 120 or more
            // values share entry 118.
            int rd = numberOfObservations - 2;
            if (rd >= 118)
                rd = 118;
            // Dividing by 1000 without mc is exact and cannot throw, since an integer over 1000
            // always has a terminating decimal. Ten values compare against 2306 / 1000 = 2.306,
            // and the test passes only when the index is strictly greater.
            if (trend_index.compareTo(trend_threshold[rd].divide(new BigDecimal(
                1000))) > 0)
                b = true;
        }
        return b;
    }

    /**
     * (ssy - y*y/n - slope*slope*ss) / ((n - 2) * ss), computed with numerator and denominator
     * both multiplied by n, so that only the final divide is rounded by mc.
     */
    private static BigDecimal residualMse(BigDecimal ssy, BigDecimal y, BigDecimal slope,
        BigDecimal ss, int numberOfObservations) {
        // n*ssy - y*y equals n times the sum of squared deviations from the mean, and
        // slope*slope*ss*n removes n times the part explained by the line. The denominator is zero
        // for fewer than 3 values: n - 2 is zero at 2, ss is zero at 1, and n is zero at 0. In
        // each case the divide throws ArithmeticException.
        BigDecimal n = new BigDecimal(numberOfObservations);
        return (ssy.multiply(n).subtract(y.multiply(y))
            .subtract(slope.multiply(slope).multiply(ss).multiply(n)))
            .divide(new BigDecimal(numberOfObservations - 2).multiply(ss).multiply(n), mc);
    }

    /**
     * Runs the same trend-index test as isLinearTrend on the deseasonalised series, but takes the
     * slope from trend_init instead of fitting one, so there is no sxx guard. Fewer than 3 values
     * therefore reach residualMse with a zero denominator, and the divide throws
     * ArithmeticException.
     */
    boolean isTrendAfterSeasonal(BigDecimal[] deseason, BigDecimal trend_init) {
        int numberOfObservations = deseason.length;
        Boolean b = false;
        BigDecimal t = new BigDecimal(numberOfObservations - 1).divide(
            new BigDecimal(2), mc);
        BigDecimal y = BigDecimal.ZERO;
        BigDecimal ssy = BigDecimal.ZERO;
        BigDecimal ss = BigDecimal.ZERO;

        // Uses the same centred index t as isLinearTrend, but only ss is needed from it, since the
        // slope arrives ready-made.
        for (int i = 0; i < numberOfObservations; i++) {
            y = y.add(deseason[i]);
            ssy = ssy.add(deseason[i].multiply(deseason[i]));  //ssy=y*y
            ss = ss.add(t.multiply(t));
            t = t.subtract(BigDecimal.ONE);
        }
        BigDecimal mse = residualMse(ssy, y, trend_init, ss, numberOfObservations);
        // As in isLinearTrend, an mse at or below zero counts as a trend and keeps the square root
        // off non-positive input.
        if (mse.compareTo(BigDecimal.ZERO) <= 0)  //计算出的mse<=0
            b = true;
        else {
            // 趋势指数与阈值比较
            BigSquareRoot bsr = new BigSquareRoot();
            BigDecimal sqrt_mse = bsr.newtonMethodSqrt2(mse, 100);
            BigDecimal trend_index = trend_init.abs().divide(sqrt_mse, mc);

            // Writes the trend index to standard output on every call that gets this far.
            System.out.println("trend_index===========" + trend_index);

            // The threshold lookup matches isLinearTrend: the index is the count minus 2, capped
            // at 118, and the value is divided by 1000.
            int rd = numberOfObservations - 2;
            if (rd >= 118)
                rd = 118;
            if (trend_index.compareTo(trend_threshold[rd].divide(new BigDecimal(
                1000))) > 0)
                b = true;
        }
        return b;
    }

    /**
     * Measures autocorrelation at a lag of seasonalPeriod. The sum of cross products of deviations
     * k steps apart, over n - 2, is divided by the variance ssq / n, and the series is seasonal
     * when that ratio reaches DefaultSeasonIndex. Worked: history 1,3,1,3 with period 2 has mean
     * 2, deviations -1,1,-1,1, ssq 4 and lag sum 1 + 1 = 2, so the index is (2/2)/(4/4) = 1 and
     * the result is true. An empty array makes the mean divide throw ArithmeticException.
     */
    boolean isSeasonal(BigDecimal[] history, int seasonalPeriod) {
        
        boolean b = false;
        int k = seasonalPeriod;
        int numberOfObservations = history.length;

        BigDecimal lasty = BigDecimal.ZERO;
        BigDecimal y = BigDecimal.ZERO;
        BigDecimal ssq = BigDecimal.ZERO;
      
        for (int i = 0; i < numberOfObservations; i++) {  //求平均数
            y = y.add(history[i]);
        }
        lasty = y.divide(new BigDecimal(numberOfObservations), mc);  //lasy = y / n  平均数
        // A zero mean returns false at once, for example when all values are zero or they sum to
        // zero.
        if (lasty.compareTo(BigDecimal.ZERO) == 0){
            return b;
        }
        y = BigDecimal.ZERO;
        for (int i = 0; i < numberOfObservations; i++) {
            y = history[i].subtract(lasty);  //y=y-lasty
            ssq = ssq.add(y.multiply(y));    //ssq=y*y  平方
        }
        
        y = BigDecimal.ZERO;
        // When the period is at least the number of values, this loop does not run and y stays
        // zero.
        for (int i = 0; i < numberOfObservations - k; i++) {
            y = y.add(history[i].subtract(lasty).multiply(
                history[i + k].subtract(lasty)));  //滞后k期的协方差累加
        }
        // A zero lag sum returns false. Whenever ssq is zero every deviation is zero, so y is zero
        // too, which means the later divide by ssq / n is never reached with zero.
        if (y.compareTo(BigDecimal.ZERO) == 0){
            return b;
        }
        // Two values with a nonzero lag sum make n - 2 zero, and the divide throws
        // ArithmeticException. A negative lag sum gives a negative index, which always falls below
        // the threshold.
        BigDecimal seasonIndex = y.divide(new BigDecimal(numberOfObservations - 2), mc).divide(ssq.divide(new BigDecimal(numberOfObservations), mc), mc);
        System.out.println("seasonIndex===========" + seasonIndex);
        if (seasonIndex.compareTo(DefaultSeasonIndex) >= 0)
            b = true;
        else
            b = false;
        return b;
    }
}
