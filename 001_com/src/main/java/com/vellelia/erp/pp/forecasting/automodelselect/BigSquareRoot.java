package com.vellelia.erp.pp.forecasting.automodelselect;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class BigSquareRoot {
	/**
	 * Here scale is a count of significant digits for the MathContext, not decimal places. The
	 * result is always rounded to 6 decimals.
	 */
	public BigDecimal newtonMethodSqrt2(BigDecimal a,int scale){
        // Zero must return early, because the starting guess would be zero and a / x would divide
        // by zero.
        if (a.compareTo(BigDecimal.ZERO)==0){
             return BigDecimal.ZERO;
        }
        //x0 = a/2(误差每次缩小一半，平方根次)
        BigDecimal x = a.divide(new BigDecimal(2),3,RoundingMode.CEILING);
        MathContext mc = new MathContext(scale, RoundingMode.HALF_UP);
        //loop i=logp    (2^i>=p  ==> i>=log(p)/log(2)),精度是2的指数倍增长，故可以反解出Newton-Raphson迭代次数
        //用BigDecimal自带的mc进行自动控制有效精度
        // Plus the halving steps from a/2 down to sqrt(a): log4(a), using the integer digit count of a.
        int loop = (int)Math.ceil(Math.log(scale)/Math.log(2)
                + Math.max(0, a.precision() - a.scale())*Math.log(10)/Math.log(4));
        //新的x = 1/2*(x+a/x);
        BigDecimal two = new BigDecimal(2);
        // Runs loop + 1 times; for example, scale 10 with a below 1 gives ceil(log2 10) = 4, so 5 iterations.
        for (int i = loop ; i >= 0 ; i --){
             x = (x.add(a.divide(x,mc))).divide(two,mc);
        }
        //保留6位小数（四舍五入）
        return x.setScale(6, RoundingMode.HALF_UP);
    }
}
