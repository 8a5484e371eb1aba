package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.EAM_BasicMethod;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_Declining_BalanceMethod;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_MultilevelMethod;
import com.vellelia.erp.billentity.EAM_PeriodControlMethod;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class UsePeriodPercentageMethod extends EntityContextAction {
	
	public UsePeriodPercentageMethod(RichDocumentContext arg1) {
		super(arg1);
	}

	// 折旧基数类型为这些值时，期初值需加上年初至上月累计转折
	private String periodMarkers = ":24:27:"; 

	/**
	 * 根据期初值重新设置计算参数(期初净值、累计折旧、期间折旧等)
	 */
	private void fillPeriodValues(AssetInformation aic, List<BigDecimal> list_preCal,
			Map<Integer, BigDecimal> assetsAcquisitionVal, boolean balanceSettle, boolean isForceSettle, int deprect_cal_type) throws Throwable {
		BigDecimal cutoffMoney = aic.getCutOffValue();
		BigDecimal cutoffRate = aic.getCutOffRate();
		//年初至上月累计转折
		BigDecimal beginningConversion = list_preCal.get(13);
		String key = ":"+deprect_cal_type+":";
		// The key is wrapped in colons so that only whole codes match. Type 24 builds ":24:" and
		// matches, but type 2 builds ":2:" and does not, even though "24" contains "2".
		if(periodMarkers.contains(key)) {
			// deprect_cal_type must be a key of assetsAcquisitionVal; a missing key returns null
			// and the add throws.
			list_preCal.set(3, assetsAcquisitionVal.get(deprect_cal_type).add(beginningConversion));
		}else {
			list_preCal.set(3, assetsAcquisitionVal.get(deprect_cal_type));
		}
		//累计折旧(含转折)
		list_preCal.set(14, assetsAcquisitionVal.get(27).add(beginningConversion));
		list_preCal.set(15, assetsAcquisitionVal.get(3));
		// A forced settlement keeps the residual already at index 4.
		if(!isForceSettle) {
			list_preCal.set(4, limitDepByNetBookValue(aic, cutoffMoney, cutoffRate, list_preCal.get(15), list_preCal.get(14)));
		}
	}
	
	private BigDecimal limitDepByNetBookValue(AssetInformation aic, BigDecimal monthDepValue,
			BigDecimal monthDepRate, BigDecimal monthAssetsAcquisitionVal, BigDecimal monthAcumDepValue) throws Throwable {
		// A zero cutoff value is replaced by base × cutoff rate, rounded half-up to 2 places.
		// Example: 10000 × 0.05 = 500.00. A fixed cutoff larger than a positive base is capped to
		// the base.
		if (monthDepValue.compareTo(BigDecimal.ZERO) == 0) {
			monthDepValue = monthAssetsAcquisitionVal.multiply(monthDepRate).setScale(2, RoundingMode.HALF_UP);
		} else if (monthAssetsAcquisitionVal.compareTo(monthDepValue) < 0 && monthAssetsAcquisitionVal.compareTo(BigDecimal.ZERO) > 0){
			monthDepValue = monthAssetsAcquisitionVal;
		}
		int nagetiveValiueAllowed = 1;
		if (aic.getNagetiveValiueAllowed() == 1) {
			nagetiveValiueAllowed = 0;
		} else if (aic.getNetbookValueConfig() == 2
				&& monthDepValue.compareTo(BigDecimal.ZERO) == 0) {
			nagetiveValiueAllowed = 0;
		}
		// The check is skipped when negatives are allowed (flag 1), or when config 2 yields a zero
		// residual. Otherwise a residual above the accumulated amount at index 14 aborts the run.
		if (nagetiveValiueAllowed != 0 && monthDepValue.compareTo(monthAcumDepValue) > 0) {// 是否允许净值小于0
            EAM_DepreciationArea depArea = aic.getDepreciationArea();
            Long subDepStartDate = aic.getSubDepStarteDate();
			throw new Exception("起始日期为" + subDepStartDate + "的折旧范围："+depArea.getCode()+"将为违反残值"+monthDepValue);
		}
		return monthDepValue;
	}
	
	/**
	 * 当期有变更时，累计变更前已计提期间的差额，并重新开始计提
	 * @param list_preCal
	 * @param changeAicount
	 */
	private void applyChangeAdjustment(List<BigDecimal> list_preCal, Map<String,BigDecimal> changeAicount) {

		BigDecimal acquisitionValue = changeAicount.get("AcquisitionValue");
        BigDecimal revaluation = changeAicount.get("Revaluation");
        BigDecimal ordinaryDepreciatio = changeAicount.get("OrdinaryDepreciation");
        BigDecimal specialDepreciation = changeAicount.get("SpecialDepreciation");
        BigDecimal unplannedDepreciation = changeAicount.get("UnplannedDepreciation");
        
		BigDecimal depValue = BigDecimal.ZERO;
		
		BigDecimal factor = list_preCal.get(10);//计提1期的系数
		if(acquisitionValue.compareTo(BigDecimal.ZERO) != 0 || revaluation.compareTo(BigDecimal.ZERO) != 0
				|| ordinaryDepreciatio.compareTo(BigDecimal.ZERO) != 0
				|| specialDepreciation.compareTo(BigDecimal.ZERO) != 0 || unplannedDepreciation.compareTo(BigDecimal.ZERO) != 0) {
			//最近一次计提期间的累计期间数
			BigDecimal lastDepPeriodCount = list_preCal.get(18);
			//只有在最近一次计提期间的累计期间数大于0时才处理
			if(lastDepPeriodCount.compareTo(BigDecimal.ZERO) > 0) {
				// Folds the periods already planned since the last restart into index 5:
				// (beginning − residual) × index 18 × factor ÷ remaining life, negated. Example:
				// 12000 × 3 × 1 ÷ 60 gives −600. A nonzero rate at index 9 replaces this with a
				// value divided by index 12.
				depValue = list_preCal.get(3).subtract(list_preCal.get(4)).multiply(list_preCal.get(18)).multiply(factor)
				.divide(list_preCal.get(2), 2, RoundingMode.HALF_UP).negate();
				
				BigDecimal month_percent = list_preCal.get(9);
				if(month_percent.compareTo(BigDecimal.ZERO) != 0) {
					depValue = list_preCal.get(3).subtract(list_preCal.get(4)).multiply(list_preCal.get(18))
						       .multiply(month_percent).divide(list_preCal.get(12), 2, RoundingMode.HALF_UP).negate();
				}
			}
			//负债清算额
			list_preCal.set(5, list_preCal.get(5).add(depValue));
			//期间计数
			list_preCal.set(18, BigDecimal.ZERO);//重新开始计提了
		}
		// The run always restarts at 1, even when every change amount is zero.
		list_preCal.set(0,BigDecimal.ONE);//计提
		list_preCal.set(1, BigDecimal.ZERO);//修改前期间计划折旧额
	}
	
	/**
	 * 根据递减系数计算本期折旧率，并限制在最大/最小折旧百分比之间
	 * @param declining_balance_method
	 * @param list_preCal
	 * @param totalUseYearMonth
	 * @throws Throwable 
	 */
	private void calculateDecliningRate(EAM_Declining_BalanceMethod declining_balance_method, List<BigDecimal> list_preCal, BigDecimal totalUseYearMonth) throws Throwable {		
		BigDecimal factor = declining_balance_method.getDecliningFactor();
		list_preCal.set(10, factor);
        // Example: factor 2 over 5 years gives 0.400000. Percent limits are divided by 100 to 4
        // places, so 30 becomes 0.3000.
        BigDecimal decliningRate = factor.divide(totalUseYearMonth, 6,RoundingMode.HALF_UP);
        BigDecimal maxPercentage = declining_balance_method.getMaxDepPercent().divide(new BigDecimal(100), 4,RoundingMode.HALF_UP);
        BigDecimal minPercentage = declining_balance_method.getMinDepPercent().divide(new BigDecimal(100), 4,RoundingMode.HALF_UP);
        
        // A rate outside the limits is clamped, and the clamped limit is written to index 9 as the
        // period rate.
        if (decliningRate.compareTo(maxPercentage) > 0) {
            decliningRate = maxPercentage;
            list_preCal.set(9, maxPercentage);
        }

        if (decliningRate.compareTo(minPercentage) < 0) {
            decliningRate = minPercentage;
        	list_preCal.set(9,minPercentage);
        }
	}
	
	/**
	 * 计算每月折旧值
	 * @param list_preCal 计算参数
	 * =0表名：本次计提的累计期间数
	 * =1表名：修改前期间计划折旧额
	 * =2表名：剩余使用年限
	 * =3表名：期初净值
	 * =4表名：期末残值
	 * =5表名：负债清算额(亏损)累计差额
	 * =6表名：累计停用期间数
	 * =7表名：已计提折旧停用的累计期间数
	 * =8表名：整寿命数
	 * =9表名：本期折旧率
	 * =10表名：折旧系数
	 * =11表名：净值配置
	 * =12表名：期间数目
	 * =13表名：年初至上月累计转折
	 * =14表名：已计提折旧包含转折
	 * =15表名：上月底累计值
	 * =16表名：只有一个折旧
	 * =17表名：当前期间
	 * =18表名：最近一次计提折旧的期间数目
	 * @return depValue
	 */
	private BigDecimal calculatePeriodDepValue(List<BigDecimal> list_preCal, List<Boolean> list_bool) {
		
		BigDecimal depValue = BigDecimal.ZERO;//总折旧月金额
		BigDecimal depalreadyValue = BigDecimal.ZERO;//修改前期间折旧费用
		
		BigDecimal defaultdepValue = list_preCal.get(4);//期间折旧
		BigDecimal rate = list_preCal.get(9);//本期折旧率
		BigDecimal factor = list_preCal.get(10);//计提1期的系数
		BigDecimal netbookValueConfig = list_preCal.get(11);//净值配置
		BigDecimal month_percent = list_preCal.get(12);
		BigDecimal conversion = list_preCal.get(13);
		BigDecimal depValueSum = list_preCal.get(14);
		BigDecimal preAquVal = list_preCal.get(15);
		BigDecimal singleValueConfig = list_preCal.get(16);//只有一个折旧
		BigDecimal period = list_preCal.get(17);//当前期间
				
		Boolean nagetiveValueAllowed = list_bool.get(0);
		Boolean depAsPlanAfterShutDown = list_bool.get(1);
		
		if (depValueSum.compareTo(BigDecimal.ZERO) > 0) {
		
            if (depValueSum.compareTo(defaultdepValue) > 0) {
                // The cumulative planned amount is (beginning value − residual) × periods counted
                // at index 0 × factor ÷ remaining life. Example: (12000 − 0) × 3 × 1 ÷ 60 = 600.
                // If 400 was already planned (index 1), this period's result is −200.
                depalreadyValue = list_preCal.get(3).subtract(defaultdepValue).multiply(list_preCal.get(0)).multiply(factor).divide(list_preCal.get(2), 2, RoundingMode.HALF_UP);
                if(rate.compareTo(BigDecimal.ZERO) != 0) {
                	depalreadyValue = list_preCal.get(3).subtract(defaultdepValue).multiply(list_preCal.get(0)).multiply(rate).divide(month_percent, 2, RoundingMode.HALF_UP);
                }
                depValue = depalreadyValue.subtract(list_preCal.get(1)).negate();
			    
                 // In the year's last period (index 12 equals the current period at 17), the year
                 // is recomputed over index 18 plus this period. The year-to-date conversion at
                 // index 13 is then subtracted, so the year's total matches its plan.
                 if(month_percent.compareTo(period) == 0) {//是否是这一年的最后一个折旧期间
					if(list_preCal.get(5).compareTo(BigDecimal.ZERO) == 0) {//负债清算额(亏损)累计差额
						depalreadyValue = list_preCal.get(3).subtract(defaultdepValue).multiply(list_preCal.get(18).add(BigDecimal.ONE)).multiply(factor)
								          .divide(list_preCal.get(2), 2, RoundingMode.HALF_UP);
						if(rate.compareTo(BigDecimal.ZERO) != 0) {
							depalreadyValue =  list_preCal.get(3).subtract(defaultdepValue).multiply(list_preCal.get(18).add(BigDecimal.ONE))
									           .multiply(rate).divide(month_percent, 2, RoundingMode.HALF_UP);
						}
						depValue = depalreadyValue.negate().subtract(conversion);
					}else {	
						depValue =  list_preCal.get(5).add(depalreadyValue.negate()).subtract(conversion);
					}				
				}
				 
			    // The period never takes more than what is left above the residual. Example:
			    // accumulated 1000, residual 900, computed −150 is capped to −100.
			    BigDecimal afterwards = depValueSum.subtract(defaultdepValue);
			    //本期需要扣除已提金额防止亏损出现
			    if (afterwards.compareTo(depValue.negate()) < 0) {
			         depValue = afterwards.negate();
			         }
			     // When index 1 of list_bool is set and the single-value config is 1, the whole
			     // remainder above the residual is taken at once.
			     if(depAsPlanAfterShutDown && singleValueConfig.compareTo(BigDecimal.ONE) == 0) {
			    	 depValue = depValueSum.subtract(defaultdepValue).negate();
			     }
			}
			
			if (nagetiveValueAllowed && depValueSum.compareTo(defaultdepValue) < 0) {
				
				depalreadyValue = BigDecimal.ZERO;
				 if (list_preCal.get(3).compareTo(defaultdepValue) >= 0) {
					 depalreadyValue = list_preCal.get(3).subtract(defaultdepValue).multiply(list_preCal.get(0)).multiply(factor).divide(list_preCal.get(2), 2, RoundingMode.HALF_UP);
				     if(rate.compareTo(BigDecimal.ZERO) != 0) {
				    	 depalreadyValue = list_preCal.get(3).subtract(defaultdepValue).multiply(list_preCal.get(0)).multiply(rate).divide(month_percent, 2, RoundingMode.HALF_UP);
				     }
				 }
				 
			    depValue = depalreadyValue.subtract(list_preCal.get(1)).negate();
				if (depValueSum.compareTo(depValue.negate()) < 0) {
					depValue = depValueSum.negate();
				}
				
				// When the accumulated amount is exactly one cent below the residual, this period
				// books +0.01. Example: accumulated 99.99, residual 100.00 gives 0.01, so the last
				// period settles in full.
				if (depValueSum.add(BigDecimal.valueOf(0.01)).compareTo(defaultdepValue) == 0) {//保证最后折旧期间能折清
					depValue = BigDecimal.valueOf(0.01);
				}
			}
		
		} else if (nagetiveValueAllowed && depValueSum.compareTo(BigDecimal.ZERO) < 0) {
			
			if(preAquVal.compareTo(BigDecimal.ZERO) > 0) {
				
				depValue = depValueSum.negate();
				
			}else if(preAquVal.compareTo(BigDecimal.ZERO) == 0) {
				
				if(netbookValueConfig.intValue() != 0) {
					
					depValue = depValueSum.negate();
					
				}else {
					
					 depalreadyValue = list_preCal.get(3).subtract(defaultdepValue).multiply(list_preCal.get(0)).multiply(factor).divide(list_preCal.get(2), 2, RoundingMode.HALF_UP);
					 if(rate.compareTo(BigDecimal.ZERO) != 0) {
						 depalreadyValue = list_preCal.get(3).subtract(defaultdepValue).multiply(list_preCal.get(0)).multiply(rate).divide(month_percent, 2, RoundingMode.HALF_UP);
					 }
					 depValue = depalreadyValue.subtract(list_preCal.get(1)).negate();
					 BigDecimal afterwards = depValueSum.subtract(defaultdepValue);
					 
					if (afterwards.compareTo(depValue.negate()) < 0) {
						 depValue = afterwards.negate();
					}
				}
			}
		}
		
		// The cumulative planned amount is kept at index 1, so the next period subtracts it.
		list_preCal.set(1, depalreadyValue);
		return depValue;
	}
	
	/**
	 * 将之前计提的期间折旧值累计到负债清算额，并重新开始计提
	 * @param list_preCal
	 * @param count
	 * @param month_count
	 */
	 public void editPreDepValueSum(List<BigDecimal> list_preCal, BigDecimal count,int month_count) {

	    	BigDecimal rate = list_preCal.get(9);
	    	BigDecimal factor = list_preCal.get(10);
	    	// The same planned amount as in a period run, but over the given count, added to index
	    	// 5 before the run restarts.
	    	BigDecimal depValue = list_preCal.get(3).subtract(list_preCal.get(4)).multiply(count).multiply(factor).divide(list_preCal.get(2), 2, RoundingMode.HALF_UP).negate();
	    	
	    	if(rate.compareTo(BigDecimal.ZERO) != 0) {
	    		//总折旧月金额
	    		depValue = list_preCal.get(3).subtract(list_preCal.get(4)).multiply(list_preCal.get(0)).multiply(rate).divide(new BigDecimal(month_count), 2, RoundingMode.HALF_UP).negate();
	    	}
	    	
	    	//负债清算额
	        list_preCal.set(5, list_preCal.get(5).add(depValue));
	        list_preCal.set(18, BigDecimal.ZERO);	
	    	list_preCal.set(0, BigDecimal.ONE);
	    	//要修改前期间计划折旧额
	        list_preCal.set(1, BigDecimal.ZERO);
		}
		
		/**
		 * 判断指定年度、期间是否处于资产停用期间内（包括相同年度、期间）
		 * @param assetsRealteTimes
		 * @return
		 * @throws Throwable
		 */
		private boolean isInShutDownPeriod(List<EAM_AssetsCard_RelateTime> assetsRealteTimes, int periodCount, Long periodTypeID, int fiscalYear, int fiscalPeriod) throws Throwable {
			boolean shutdflag = false;
			if(assetsRealteTimes!= null && assetsRealteTimes.size() > 0) {
				for ( EAM_AssetsCard_RelateTime asRe : assetsRealteTimes) {
					if (asRe.getIsAssetsShutDown() == 1) {//判断是否是停用
						PeriodFormula pfy = new PeriodFormula(this.getMidContext());
						// Year and period are packed as year × 100 + period, so periods must stay
						// below 100. Example: year 5 period 3 gives 503. Both range ends are
						// inclusive, and any one matching shutdown record is enough.
						int formYAP = pfy.getYearByDate(periodTypeID, asRe.getFromDate()) * 100
								+ pfy.getPeriodByDate(periodTypeID, asRe.getFromDate());
						int toYAP = pfy.getYearByDate(periodTypeID, asRe.getToDate()) * 100
								+ pfy.getPeriodByDate(periodTypeID, asRe.getToDate());
						int yAP = fiscalYear * 100 + fiscalPeriod;
						//包括相同年度、期间
						if(yAP<=toYAP && yAP>=formYAP ) {
							shutdflag = true;
						}
					}
				}
			}
			return shutdflag;
		}
		
		/**
		 * 计算累计使用期间数
		 * sinceYear--折旧开始年度，sincePeriod--折旧开始期间，fiscalYear-当前年度，fiscalPeriod--当前期间
		 */
		public BigDecimal calculateUsedPeriod(AssetInformation aic, int sinceYear, int sincePeriod, int periodCountOneYear, int fiscalYear, int fiscalPeriod, BigDecimal accuShutDownNum) throws Throwable {
			
			int usedPeriodCount;
			int usedYear = 0;
			int usedPeriod = 0;
			
			usedYear = aic.getExpUseYearAtYearStart();//截止到上年累计已使用年数
            usedPeriod = aic.getExpUsePeriodYearAtYearStart();//上年已使用期间数
            
            if (usedYear == 0 && usedPeriod == 0) {
            	// With no prior-year usage recorded, counting runs from the start period. Example:
            	// start year 1 period 4, now year 2 period 6, 12 periods a year, no shutdowns: 12
            	// + 6 − 4 = 14.
            	usedPeriodCount = (fiscalYear - sinceYear) * periodCountOneYear + fiscalPeriod - sincePeriod - accuShutDownNum.intValue();//减去停用期间数
            } else {
            	// Otherwise counting starts from the years and periods used up to the start of the
            	// year. Example: 12 × 3 + 2 + 6 − 1 = 43.
            	usedPeriodCount = (periodCountOneYear * usedYear) + usedPeriod + fiscalPeriod -1 - accuShutDownNum.intValue();//减去停用期间数
            }
            
			return BigDecimal.valueOf(usedPeriodCount);
		}
		
		/**
		 * 将变更值累计到期初值
		 * @param assetsAcquisitionVal
		 * @param changeAicount
		 */
		private void accumulateChangeValues(Map<Integer, BigDecimal> assetsAcquisitionVal, Map<String, BigDecimal> changeAicount) {
			
			BigDecimal acquisitionValue = changeAicount.get("AcquisitionValue");
            BigDecimal revaluation = changeAicount.get("Revaluation");
            BigDecimal ordinaryDepreciatio = changeAicount.get("OrdinaryDepreciation");
            BigDecimal specialDepreciation = changeAicount.get("SpecialDepreciation");
            BigDecimal unplannedDepreciation = changeAicount.get("UnplannedDepreciation");
            BigDecimal depValueSum = ordinaryDepreciatio.add(specialDepreciation).add(unplannedDepreciation);
            BigDecimal ordDepAndSpecialDeprec = ordinaryDepreciatio.add(specialDepreciation);
            
			BigDecimal amountValueAcqVal1 = assetsAcquisitionVal.get(1);
			BigDecimal amountValueAcqVal2 = assetsAcquisitionVal.get(3);
			BigDecimal amountValueDep1 = assetsAcquisitionVal.get(24);
			BigDecimal amountValueDep2 = assetsAcquisitionVal.get(27);
			
			amountValueAcqVal1 =  amountValueAcqVal1.add(acquisitionValue);
			amountValueAcqVal2 =  amountValueAcqVal2.add(acquisitionValue).add(revaluation);
			// Key 24 takes acquisition, revaluation, ordinary and special depreciation; key 27
			// also takes unplanned depreciation; key 3 takes acquisition and revaluation only.
			amountValueDep1 =  amountValueDep1.add(acquisitionValue).add(ordDepAndSpecialDeprec).add(revaluation);
			amountValueDep2 =  amountValueDep2.add(acquisitionValue).add(depValueSum).add(revaluation);
			
			assetsAcquisitionVal.put(1, amountValueAcqVal1);
			assetsAcquisitionVal.put(3, amountValueAcqVal2);
			assetsAcquisitionVal.put(24, amountValueDep1);
			assetsAcquisitionVal.put(27, amountValueDep2);
		}
		
		/**
		 * 按生效期间汇总变更明细的金额
		 * @param assetsChangeDetail
		 * @param changeBusinessType
		 * @param fiscalPeriod
		 * @param periodCountOneYear
		 * @return
		 * @throws Throwable
		 */
		private Map<Integer, Map<String, BigDecimal>> groupChargeAmountByDepKeyDtl(List<EAM_ChangeDetail> assetsChangeDetail,
				Long changeBusinessType, int fiscalPeriod, int periodCountOneYear) throws Throwable {
			
			Map<Integer, Map<String, BigDecimal>> changeGroup = new HashMap<>();
			
			DepreciationFormula formula = new DepreciationFormula(this.getMidContext());
			for (EAM_ChangeDetail changeGrid : assetsChangeDetail) {
				
				Long transactionTypeID = changeGrid.getBusinessTypeID();
				EAM_TransactionType transType = EAM_TransactionType.load(getMidContext(),transactionTypeID);
				EAM_TransactionTypeGroup tyGroup = EAM_TransactionTypeGroup.load(getMidContext(), transType.getBusinessTypeGroupID());
				
				// fiscalPeriod acts as a mode here. With 1, current-year acquisition groups are
				// skipped; with 2, all other groups are skipped; any other value keeps every
				// transaction.
				if((fiscalPeriod == 1 && tyGroup.getIsCurrentYearAcqTransaction() == 1) || (fiscalPeriod == 2 && tyGroup.getIsCurrentYearAcqTransaction() == 0)) {
					continue;
				}
				
				int changePeriod = changeGrid.getChangeFiscalPeriod();
				Map<String, BigDecimal> changeValues = null;
				
				// A change that can take effect in its own period is grouped under that period;
				// any other change moves to the next period. A change in the year's last period
				// that cannot take effect now gets no group and is dropped.
				boolean transCanChangeCurPeriod = formula.transactionCanChangeCurPeriod(transactionTypeID, changeBusinessType);
				if (transCanChangeCurPeriod) {
					changeValues = changeGroup.get(changePeriod);
					if (changeValues == null) {
						// All five amount keys are seeded with zero, so later additions and
						// applyChangeAdjustment never meet a null.
						changeValues = new HashMap<>();
						changeValues.put("AcquisitionValue", BigDecimal.ZERO);
						changeValues.put("Revaluation", BigDecimal.ZERO);
						changeValues.put("OrdinaryDepreciation", BigDecimal.ZERO);
						changeValues.put("SpecialDepreciation", BigDecimal.ZERO);
						changeValues.put("UnplannedDepreciation", BigDecimal.ZERO);
					}
					changeGroup.put(changePeriod, changeValues);
				} else {
					//不能当期生效的变更调整到下一期
					if (changePeriod < periodCountOneYear) {
						changeValues = changeGroup.get(changePeriod + 1);
						if (changeValues == null) {
							changeValues = new HashMap<>();
							changeValues.put("AcquisitionValue", BigDecimal.ZERO);
							changeValues.put("Revaluation", BigDecimal.ZERO);
							changeValues.put("OrdinaryDepreciation", BigDecimal.ZERO);
							changeValues.put("SpecialDepreciation", BigDecimal.ZERO);
							changeValues.put("UnplannedDepreciation", BigDecimal.ZERO);
						}
						changeGroup.put(changePeriod + 1, changeValues);
					}
				}
				
				if (changeValues != null) {
					changeValues.put("AcquisitionValue", ((BigDecimal)changeValues.get("AcquisitionValue")).add((BigDecimal)changeGrid.getAPCBusinessMoney()));
					
					changeValues.put("Revaluation", ((BigDecimal)changeValues.get("Revaluation")).add((BigDecimal)changeGrid.getRevaluedAmount())
								.add((BigDecimal)changeGrid.getProportionalRevCurrentYear()));
					
					changeValues.put("OrdinaryDepreciation", ((BigDecimal)changeValues.get("OrdinaryDepreciation")).add((BigDecimal)changeGrid.getOrdinaryDepMoney())
							.add((BigDecimal)changeGrid.getProportionalAccOrdDepPastYear())
							.add((BigDecimal)changeGrid.getProportionalOrdDepCurrentYear()));
					
					changeValues.put("SpecialDepreciation", ((BigDecimal)changeValues.get("SpecialDepreciation")).add((BigDecimal)changeGrid.getSpecialDepMoney())
							.add((BigDecimal)changeGrid.getProportionalAccSpecDepPastYear())
							.add((BigDecimal)changeGrid.getProportionalSpecDepCurrentYear()));
					
					changeValues.put("UnplannedDepreciation", ((BigDecimal)changeValues.get("UnplannedDepreciation")).add((BigDecimal)changeGrid.getUnPlannedDepMoney())
							.add((BigDecimal)changeGrid.getProportionalAccUnplDepPastYear())
							.add((BigDecimal)changeGrid.getProportionalUnplDepCurrentYear()));
					
				}
			}
			return changeGroup;
		}
		
		/**
		 * 获取会计期间的期初值
		 * @return
		 * @throws Throwable 
		 */
		private Map<Integer, BigDecimal> getBeginningPeriodValues(AssetInformation aic, int fiscalPeriod) throws Throwable {
			
			Map<Integer, BigDecimal> customizedLife = new HashMap<>();
			//是否是本年起计提折旧
			if(aic.isCurrentYear()) {
				
				BigDecimal acqBeginningMoney = BigDecimal.ZERO;
				BigDecimal acqDepBeginningMoney = BigDecimal.ZERO;
				BigDecimal revalueBeginningMoney = BigDecimal.ZERO;
				
					EAM_YearChange eam_year_change = aic.getYearChange();
					
					// Only modes 1 and 3 load the year-change opening amounts; other modes start
					// from zero. Keys 24 and 27 get the same value.
					if(fiscalPeriod == 1 || fiscalPeriod == 3) {
						acqBeginningMoney = eam_year_change.getAcqBeginningMoney();
						acqDepBeginningMoney = eam_year_change.getAcqBeginningMoney().add(eam_year_change.getConBeginningMoney())
							          .add(eam_year_change.getSpecialBeginningMoney()).add(eam_year_change.getUnPlanBeginningMoney());
						
						//期初-重估增
						revalueBeginningMoney = eam_year_change.getRevalueBegingMoney();
					}
					customizedLife.put(1, acqBeginningMoney);
					customizedLife.put(3, acqBeginningMoney.add(revalueBeginningMoney));
					customizedLife.put(24, acqDepBeginningMoney.add(revalueBeginningMoney));
					customizedLife.put(27, acqDepBeginningMoney.add(revalueBeginningMoney));
			} else {
				customizedLife = aic.getCurrentYearAssetVal();
			}
			
			return customizedLife;
		}
		
	public BigDecimal[] getEveryPeriodDepValue(AssetInformation aic, Long depresKeyDtlOID,
			EAM_BasicMethod basic_method, EAM_Declining_BalanceMethod declining_balance_method, EAM_MultilevelMethod multilayer_method,
			EAM_PeriodControlMethod pc_method, int acqMode, int isChgeued, int fiscalPeriod) throws Throwable {
		
		List<EAM_AssetsCard_RelateTime> assetsRealteTimes = aic.getAssetsCardRelateTime();
		int periodCountOneYear = aic.getPeriodCountOneYear();
		Long periodTypeID = aic.getPeriodTypeID();
		int fiscalYear = aic.getFiscalYear();
		// list_bool holds two flags: index 0 allows negative values, index 1 is the remaining-life
		// percentage flag.
		boolean acqMode_bool = acqMode == 1 ? true : false;
		boolean isChgeued_bool = isChgeued == 1 ? true : false;
		
		List<Boolean> list_bool = new ArrayList<>();
		if(aic.getNagetiveValiueAllowed() == 1) {
			list_bool.add(true);
		}else {
			list_bool.add(false);
		}
		boolean calPercentRemainUseLife = multilayer_method.getIsCalPercentRemainUseLife() == 1 ? true : false;
		list_bool.add(calPercentRemainUseLife);
        
		int sinceYear = aic.getDepStartYear();//折旧起始年度
		int sincePeriod = aic.getDepStartPeriod();//折旧起始期间
		BigDecimal remain = BigDecimal.ZERO;
		
		List<EAM_ChangeDetail> assetsChangeDetail = aic.getAssetsChangeDetail();
		
		//取每期固定资产的折旧金额
		BigDecimal[] monthDepValue = new BigDecimal[periodCountOneYear];
		
		//取期初计划折旧额
		BigDecimal[] assetsCardMsgMonthPlanAmount =aic.getPriorMonthPlanDepValue();
		// Periods that are never computed keep their prior planned amount. The prior array must
		// hold at least periodCountOneYear entries.
		for(int m = 0; m < periodCountOneYear; m++){
			monthDepValue[m] = assetsCardMsgMonthPlanAmount[m];
		}
		
		List<BigDecimal> list_preCal = aic.getPreCalParaByDepKeyDtlID(depresKeyDtlOID);

		BigDecimal totalLife = aic.getTotalUseLife();//整个寿命期间的期间数
		
		Map<Integer, BigDecimal> assetsAcquisitionVal = getBeginningPeriodValues(aic, fiscalPeriod);
		
		//变更值按期间汇总
		Map<Integer,Map<String,BigDecimal>> changeAmount = new HashMap<>();
		if(!CollectionUtils.isEmpty(assetsChangeDetail)) {
			changeAmount = groupChargeAmountByDepKeyDtl(assetsChangeDetail, pc_method.getOID(), fiscalPeriod, periodCountOneYear);
		}
		
		//连续停用期间数
		BigDecimal monthOccurs = BigDecimal.ZERO;
		BigDecimal factor = declining_balance_method.getDecliningFactor();
		// A factor of 0 or 1 means no declining rate is computed.
		if(factor.compareTo(BigDecimal.ZERO) != 0 && factor.compareTo(BigDecimal.ONE) != 0) {//计提1期的系数
			//本期折旧率
			calculateDecliningRate(declining_balance_method, list_preCal, aic.getTotalUseYear());
		}
		
		int deprect_cal_type = multilayer_method.getBaseValueForDep();
		
		int netbookValueConfig = aic.getNetbookValueConfig();
		list_preCal.set(11, BigDecimal.valueOf(netbookValueConfig));
		// Net book value config 2 always allows negative values.
		if(netbookValueConfig == 2) {
			list_bool.set(0, true);
		}
		
    	int initDepPeriod = aic.getStartPeriod();
  		
		// Changes before the start period go into the beginning values without restarting the run.
		for(int i = 1; i < initDepPeriod; ++i) {
			Map<String, BigDecimal> valueValues = changeAmount.get(i);
			if(valueValues != null) {
				accumulateChangeValues(assetsAcquisitionVal, valueValues);
			}
		}
		
		//结束期间
		int end = aic.getEndPeriod();
		
		BigDecimal currentShutDownNum = BigDecimal.valueOf(aic.calAssetsShutDownNum());
		
		//m_period--各会计期间
		for(int m_period = initDepPeriod; m_period <= end; ++m_period) {
			
			// monthOccurs counts consecutive shutdown periods and is reset once a period is active
			// again.
			if(isInShutDownPeriod(assetsRealteTimes, periodCountOneYear, periodTypeID, fiscalYear, m_period)) {
				monthOccurs = monthOccurs.add(BigDecimal.ONE);
				//累计停用期间数
				list_preCal.set(6, list_preCal.get(6).add(BigDecimal.ONE));
				
				// In this mode, shutdown periods book nothing and add to index 7, which lowers the
				// used period count.
				if(acqMode_bool) {
					
					//已计提折旧停用的累计期间数
					list_preCal.set(7, list_preCal.get(7).add(BigDecimal.ONE));
					
					if(list_preCal.get(0).compareTo(BigDecimal.ONE) > 0) {
						editPreDepValueSum(list_preCal, list_preCal.get(0).subtract(BigDecimal.ONE), periodCountOneYear);	
						fillPeriodValues(aic, list_preCal, assetsAcquisitionVal, calPercentRemainUseLife, isChgeued_bool, deprect_cal_type);
					}
					continue;
				} else {
					// Otherwise the open run is folded only at the first shutdown period.
					if (monthOccurs.compareTo(BigDecimal.ONE) == 0) {
						if (list_preCal.get(0).compareTo(BigDecimal.ONE) > 0) {
							editPreDepValueSum(list_preCal, list_preCal.get(0).subtract(BigDecimal.ONE), periodCountOneYear);
							fillPeriodValues(aic, list_preCal, assetsAcquisitionVal, calPercentRemainUseLife, isChgeued_bool, deprect_cal_type);
				    	}
					}
				}
			} else {/** 不属于停用期间 **/
				//当monthOccurs>0,修改原来的历史折旧之和，再将monthOccurs置0
				if (monthOccurs.compareTo(BigDecimal.ZERO) > 0) {
					if (list_preCal.get(0).compareTo(BigDecimal.ONE) > 0) {
						editPreDepValueSum(list_preCal, monthOccurs, periodCountOneYear);
						fillPeriodValues(aic, list_preCal, assetsAcquisitionVal, calPercentRemainUseLife, isChgeued_bool, deprect_cal_type);
					}
				}
				
				monthOccurs = BigDecimal.ZERO;
			}
			
			// 至现在为止,此会计期间(包括)之前，累计使用期间数
			BigDecimal usedPeriodCount = calculateUsedPeriod(aic, sinceYear, sincePeriod, periodCountOneYear, fiscalYear, m_period, list_preCal.get(7).add(currentShutDownNum));

			// 是否完成了整数寿命
			boolean needToRemovetotalLife = false;
			if (usedPeriodCount.compareTo(totalLife) >= 0) {// 累计已使用期间数大于计划使用寿命数
				// The quotient is the number of whole lives used and the remainder continues as
				// the used count. Example: 65 used with a life of 60 gives 1 and 5.
				BigDecimal[] dvs = usedPeriodCount.divideAndRemainder(totalLife);
				
				BigDecimal count = dvs[0];
				
				// A new whole-life count folds the open planning run into index 5 before the count
				// restarts.
				if (list_preCal.get(8).compareTo(count) != 0) {
					list_preCal.set(8, count);// 整寿命期数
					if (list_preCal.get(0).compareTo(BigDecimal.ONE) > 0) {
						editPreDepValueSum(list_preCal, list_preCal.get(0).subtract(BigDecimal.ONE), periodCountOneYear);
						fillPeriodValues(aic, list_preCal, assetsAcquisitionVal, calPercentRemainUseLife, isChgeued_bool, deprect_cal_type);
					}
				}
				needToRemovetotalLife = true;

				usedPeriodCount = dvs[1];// 余数
			}
			
			// This period's changes are applied before fillPeriodValues, so the refreshed values
			// include them.
			Map<String, BigDecimal> valueValues = changeAmount.get(m_period);
			if(valueValues != null) {
				accumulateChangeValues(assetsAcquisitionVal, valueValues);
				applyChangeAdjustment(list_preCal, valueValues);
			}
			// Index 0 equal to 1 marks the start of a run, so the base values are reloaded.
			if (list_preCal.get(0).compareTo(BigDecimal.ONE) == 0) {
				fillPeriodValues(aic, list_preCal, assetsAcquisitionVal, calPercentRemainUseLife, isChgeued_bool, deprect_cal_type);
			}
			
			remain = totalLife.subtract(usedPeriodCount);
			// The remaining life is taken into index 2 only when a run starts.
			if (list_preCal.get(0).compareTo(BigDecimal.ONE) == 0 && calPercentRemainUseLife) {
				list_preCal.set(2, remain);
			}
			
			// 寿命已到期时停止计算
			if (calPercentRemainUseLife ? remain.compareTo(BigDecimal.ZERO) <= 0 || needToRemovetotalLife
					: needToRemovetotalLife && basic_method.getDepAfterPlndLifeEnd() != 1) {
				return monthDepValue;
			}
			
			//剩余净值等于0且不允许净值小于0
			if (list_preCal.get(14).compareTo(BigDecimal.ZERO) <= 0 && !list_bool.get(0)) {
				list_preCal.set(0, BigDecimal.ONE);
				list_preCal.set(1, BigDecimal.ZERO);
			} else {
				list_preCal.set(17, BigDecimal.valueOf(m_period));
				
				BigDecimal dv = calculatePeriodDepValue(list_preCal, list_bool);
				monthDepValue[m_period - 1] = dv;
				
				list_preCal.set(13, list_preCal.get(13).add(dv));
				//累计值用于剩余额计算
				list_preCal.set(14, list_preCal.get(14).add(dv));
				//用于后续变更处理计划下期金额,累计期间数累加
				list_preCal.set(0, list_preCal.get(0).add(BigDecimal.ONE));
				//重新累计期间数累加,用于后续变更处理计划下期金额
				list_preCal.set(18, list_preCal.get(18).add(BigDecimal.ONE));
			}
		}
		return monthDepValue;
	}
}
