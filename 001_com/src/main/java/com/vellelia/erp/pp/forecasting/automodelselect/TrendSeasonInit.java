/*
 * Estimates a linear trend slope and seasonal indices from a history series for the
 * model-selection tests. It averages the whole cycles and averages per-position least-squares
 * slopes taken one cycle apart. From these it derives the level at the first period, divides each
 * value by its base level to get the seasonal indices, and writes trend-adjusted and seasonally
 * adjusted values into the caller's arrays.
 */
package com.vellelia.erp.pp.forecasting.automodelselect;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TrendSeasonInit {
	
	/**
	 * @param x 历史数据值-----输入参数
	 * @param T_I 加上趋势增量后的数据值------输出参数，其长度决定处理的数据个数
	 * @param V_I 对数据完全季节调整------输出参数
	 * @param numSeas 季节周期
	 * @return 返回估算的趋势斜率
	 * @throws Exception 基准值或基础值不大于零时
	 */
	BigDecimal estimateTrendAndSeasonality(BigDecimal[] x, BigDecimal[] T_I, BigDecimal[] V_I, int numSeas) throws Exception {
		// T_I's length sets how many values of x are read, so x and V_I must be at least that
		// long. Only the first seasNum values, the whole cycles, feed the average and the indices.
		int newNum=T_I.length;
		int numDiv=newNum/numSeas;
		int seasNum=numDiv*numSeas;
		BigDecimal bigSeasNum=new BigDecimal(numSeas);
		BigDecimal temp=BigDecimal.ZERO;
		for (int i = 0; i <seasNum; i++) {
			temp=temp.add(x[i]);
		}
		BigDecimal average=temp.divide(new BigDecimal(seasNum),6,RoundingMode.HALF_UP);
		
		if (average.compareTo(BigDecimal.ZERO)>0) {
			int kCycle;
			int numCycle;
			BigDecimal bigEndCycle;
			if (numDiv>1) {
				kCycle=numSeas;
				bigEndCycle=new BigDecimal(seasNum).subtract(bigSeasNum).add(BigDecimal.ONE);
				numCycle=numDiv;
			} else {
				kCycle=newNum-numSeas;
				bigEndCycle=new BigDecimal(numSeas).add(BigDecimal.ONE);
				numCycle=numDiv+1;
			}
			BigDecimal avx=BigDecimal.ZERO;
			// 对每个起点按季节周期间隔求最小二乘斜率并累加
			for (int i = 0; i < kCycle; i++) {
				int index=i;
				BigDecimal sx=BigDecimal.ZERO;
				BigDecimal s2=BigDecimal.ZERO;
				// Times are centred and fall as the index rises, so bTrend is negative for rising
				// data. Example: numSeas 2, x 10,20,30,40 give times 1 and -1, both slopes -10,
				// and bTrend -10.
				BigDecimal st=bigEndCycle.subtract(BigDecimal.ONE).divide(new BigDecimal(2),6,RoundingMode.HALF_UP);
				for (int j = 0; j < numCycle; j++) {
					sx=sx.add(x[index].multiply(st));
					s2=s2.add(st.multiply(st));
					st=st.subtract(bigSeasNum);
					index+=numSeas;
				}
				avx=avx.add(sx.divide(s2,6,RoundingMode.HALF_UP));
			}
			
			BigDecimal bigNum=new BigDecimal(kCycle);
			BigDecimal bTrend=avx.divide(bigNum,6,RoundingMode.HALF_UP);
			
			// Gives the level at the first period: in the example, 25 + (-10)*3/2 = 10, so the
			// bases are 10,20,30,40 and both indices are 1.
			BigDecimal aTrend=average.add(bTrend.multiply(new BigDecimal(seasNum).subtract(BigDecimal.ONE))
					.divide(new BigDecimal(2),6,RoundingMode.HALF_UP));
			
			BigDecimal[] sIndex=new BigDecimal[numSeas];
			for (int i = 0; i < numSeas; i++) {
				int kCycle2=i;
				BigDecimal sum=BigDecimal.ZERO;
				for (int j = 0; j < numDiv; j++) {
					BigDecimal ab=aTrend.subtract(new BigDecimal(kCycle2)
							.multiply(bTrend));
					if (ab.compareTo(BigDecimal.ZERO)>0) {
						sum=sum.add(x[kCycle2].divide(ab,6,RoundingMode.HALF_UP));
					}else{
						throw new Exception("不可能确定季节指数,因为基础值将为零");
					}
					 
					kCycle2+=numSeas;
				}
				sIndex[i]=sum.divide(new BigDecimal(numDiv),6,RoundingMode.HALF_UP);
			}
			for (int i = 0; i < newNum; i++) {
				// Adding (i+1)*bTrend cancels the slope; in the example every T_I value is 0.
				T_I[i]=x[i].add(new BigDecimal(i+1).multiply(bTrend));
			}
			for (int i = 0; i < newNum; i++) {
				int z=i%numSeas;
				// A zero index leaves the value unadjusted rather than dividing by it.
				if (sIndex[z].compareTo(BigDecimal.ZERO)==0) {
					V_I[i]=x[i];
				} else {
					V_I[i]=x[i].divide(sIndex[z],6,RoundingMode.HALF_UP);
				}
			}
			return bTrend;
		}else{
			throw new Exception("基准值average将为零，不可能确定季节指数,不能执行预测");
		}
		
	}
	
	
}
