/*
 * Computes the planned depreciation of one asset for each fiscal period of a year and returns it
 * as an array indexed by period minus one, with ordinary depreciation carried as negative amounts.
 * getEveryPeriodDepValue drives the run: it loads opening asset values keyed 1, 3, 24 and 27,
 * groups change details into buckets by the period they take effect in, then walks from the start
 * period to the end period. All helpers share one mutable List<BigDecimal> of numbered slots
 * (counters, base value, cut-off, divisor, running sums) taken from the asset information, so
 * their calling order matters: editPreDepValueSum or applyPeriodChanges folds accrued amounts into
 * slot 5 and resets slot 0 to one, after which updateCalcalPara must reload the base values before
 * calcPeriodDepreciation runs.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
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
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Uses the middleware context from EntityContextAction to build PeriodFormula and
 * DepreciationFormula and to load transaction types; it declares no fields, so all state lives in
 * the slot list and in the maps passed in.
 */
public class UsePeriodPercentageMethod extends EntityContextAction {
    public UsePeriodPercentageMethod(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Reloads the slots that depend on asset values after a restart: slot 3 gets the value under
     * key baseValueForDep, slot 14 the value under key 27 plus the planned sum in slot 13, and
     * slot 15 the value under key 3. Each of these keys must be present in currDepPara, since a
     * missing key gives null, which fails on the first arithmetic or compare.
     */
    public void updateCalcalPara(AssetCardInformationFormula assetInfo, List<BigDecimal> prePara_list, Map<Integer, BigDecimal> currDepPara, boolean isCalPercentRemainUseLife, boolean nagetiveValiueAllowed, int baseValueForDep) throws Throwable {
        BigDecimal cutOffValue = assetInfo.getCutOffValue();
        BigDecimal cutOffRate = assetInfo.getCutOffRate();
        BigDecimal preDepValueSum = prePara_list.get(13);

        // Builds a colon-wrapped key, for example ":24:" for base 24, which is the form looked up
        // in FIConstant.calRemainUseLifeBaseValues.
        String strDepBaseValue = new StringBuilder(":").append(baseValueForDep).append(":").toString();

        // For the listed bases, and only with proportional remaining life, slot 13 is added into
        // the base, e.g. a value of 10000 with slot 13 at -2000 gives a base of 8000.
        if (FIConstant.calRemainUseLifeBaseValues.contains(strDepBaseValue) && isCalPercentRemainUseLife) {
            prePara_list.set(3, currDepPara.get(Integer.valueOf(baseValueForDep)).add(preDepValueSum));
        } else {
            prePara_list.set(3, currDepPara.get(Integer.valueOf(baseValueForDep)));
        }
        // Slot 14 is the running amount that each period's result is later added to; adding slot
        // 13 keeps amounts already planned this year counted against the key-27 value.
        prePara_list.set(14, (currDepPara.get(Integer.valueOf(27)).add(preDepValueSum)));
        prePara_list.set(15, currDepPara.get(Integer.valueOf(3)));

        // Slot 4 is recalculated only when the caller's prior-negative flag is off; otherwise the
        // previous cut-off stays. The cut-off is derived from slot 15, not from slot 14.
        if (!nagetiveValiueAllowed) {
            prePara_list.set(4, applyCutOffLimit(assetInfo, cutOffValue, cutOffRate, prePara_list.get(15), prePara_list.get(14)));
        }

    }

    /**
     * Returns the amount depreciation may not go below. A zero fixed cut-off is replaced by
     * currentAccAmount times cutOffRate at two decimals, e.g. 10000 × 0.05 = 500.00; a non-zero
     * fixed cut-off is lowered to currentAccAmount when that amount is positive but smaller, e.g.
     * cut-off 800 with amount 500 gives 500. A fixed cut-off is kept unchanged when
     * currentAccAmount is zero or negative.
     */
    private BigDecimal applyCutOffLimit(AssetCardInformationFormula assetInfo, BigDecimal cutOffValue, BigDecimal cutOffRate, BigDecimal currentAccAmount, BigDecimal devStartValue) {
        // no fixed cut-off value: derive it from the rate, otherwise cap it at the current amount
        if (cutOffValue.compareTo(BigDecimal.ZERO) == 0) {
            cutOffValue = currentAccAmount.multiply(cutOffRate).setScale(2, RoundingMode.HALF_UP);
        } else if (currentAccAmount.compareTo(cutOffValue) < 0 && currentAccAmount.compareTo(BigDecimal.ZERO) > 0) {
            cutOffValue = currentAccAmount;
        }
        return cutOffValue;

    }

    /*
     * 检查负资产
     */
    private void checkNegativeDepreciation(AssetCardInformationFormula assetInfo, BigDecimal planedDepValue, BigDecimal residualValue) throws Throwable {
        // The check runs unless the asset allows negative values, or the net book value
        // configuration is 2 and the checked value is zero or positive.
        boolean enableNegativeCheck = true;
        if (assetInfo.getNagetiveValiueAllowed() == 1) {
            enableNegativeCheck = false;
        } else {
            if (assetInfo.getNetbookValueConfig() == 2) {
                if (planedDepValue.compareTo(BigDecimal.ZERO) >= 0) {
                    enableNegativeCheck = false;
                }
            }
        }
        // 检查生成的折旧额是否大于当前余额
        if (enableNegativeCheck && planedDepValue.compareTo(residualValue) > 0) {
            // Passes the message code together with the start date, the depreciation area code and
            // the checked value as message arguments.
            EAM_DepreciationArea depreciationArea = assetInfo.getDepreciationArea();
            Long startDate = assetInfo.getSubDepStarteDate();
            // A zero start date is swapped for a fixed fallback value so the message still
            // receives a numeric date argument.
            if (startDate == 0L) {
                startDate = 19000101L;
            }

            String usePeriodPercentageCode = "USEPERIODPERCENTAGEMETHOD000";
            MessageFacade.throwException(usePeriodPercentageCode, new Object[] { startDate, depreciationArea.getCode(), planedDepValue });
        }
    }

    // 应用期中变更
    private void applyPeriodChanges(List<BigDecimal> prePara_list, Map<String, BigDecimal> changeHash) {
        // Every bucket built by collectChangeDetails holds all five keys, so for those maps these
        // lookups do not return null.
        BigDecimal APCBusinessMoneyCurrPer = changeHash.get("AcquisitionValue");// 资产本金
        BigDecimal revaluedAmount = changeHash.get("Revaluation");// 重估金额
        BigDecimal ordinaryDepMoney = changeHash.get("OrdinaryDepreciation");
        BigDecimal specialDepMoney = changeHash.get("SpecialDepreciation");
        BigDecimal unPlannedDepMoney = changeHash.get("UnplannedDepreciation");
        BigDecimal businessMoneyForCalCutOffValue = BigDecimal.ZERO;
        // 处理期中变更
        BigDecimal periodCountInYear = prePara_list.get(10);
        // A correction is booked only if this period carries some change and at least one period
        // has been calculated since the last restart (slot 18 above zero). An all-zero bucket,
        // which collectChangeDetails leaves when its tag filter skips every detail for that
        // period, still reaches the resets below.
        if ((((APCBusinessMoneyCurrPer.compareTo(BigDecimal.ZERO) != 0) ||
                (revaluedAmount.compareTo(BigDecimal.ZERO) != 0) ||
                (ordinaryDepMoney.compareTo(BigDecimal.ZERO) != 0) ||
                (specialDepMoney.compareTo(BigDecimal.ZERO) != 0) ||
                (unPlannedDepMoney.compareTo(BigDecimal.ZERO) != 0))) && (prePara_list.get(18).compareTo(BigDecimal.ZERO) > 0)) {
            // Catches up the depreciation for the slot 18 periods since the restart: base minus
            // cut-off, times slot 18, times slot 10, over the divisor in slot 2, negated; e.g.
            // (12000 − 0) × 3 × 1 / 60 = 600.00 gives -600.00. A zero divisor throws
            // ArithmeticException.
            BigDecimal periodChangeMoney = prePara_list.get(3).subtract(prePara_list.get(4)).multiply(prePara_list.get(18)).multiply(periodCountInYear).divide(prePara_list.get(2), 2, RoundingMode.HALF_UP).negate();
            BigDecimal periodAlreadyDepreTimes = prePara_list.get(9);
            if (periodAlreadyDepreTimes.compareTo(BigDecimal.ZERO) != 0) {
                // With a non-zero percent in slot 9, slot 12 is the divisor.
                periodChangeMoney = prePara_list.get(3).subtract(prePara_list.get(4)).multiply(prePara_list.get(18)).multiply(periodAlreadyDepreTimes).divide(prePara_list.get(12), 2, RoundingMode.HALF_UP).negate();
            }

            // The catch-up is folded into the accumulated amount in slot 5, and slot 18 is cleared
            // so those periods are not folded a second time.
            BigDecimal periodDepreAddupAmount = prePara_list.get(5);
            periodDepreAddupAmount = periodDepreAddupAmount.add(periodChangeMoney);
            prePara_list.set(5, periodDepreAddupAmount);

            prePara_list.set(18, BigDecimal.ZERO);
        }


        // Setting slot 0 to one and slot 1 to zero marks a restart, which makes
        // getEveryPeriodDepValue reload the base values through updateCalcalPara before this
        // period is calculated.
        prePara_list.set(0, BigDecimal.ONE);
        prePara_list.set(1, BigDecimal.ZERO);
    }

    /*
     * 计算年折旧率
     */
    public void calYearDepreRate(EAM_Declining_BalanceMethod decliningMethod, List<BigDecimal> prePara_list, BigDecimal totalUseYear) throws Throwable {
        // Slot 10 receives the declining factor itself; the formulas elsewhere multiply by slot 10
        // whenever slot 9 is zero.
        BigDecimal multiplyingFactor = decliningMethod.getDecliningFactor();
        prePara_list.set(10, multiplyingFactor);
        // Rounding mode 4 is ROUND_HALF_UP. The annual rate is factor over total use years at six
        // decimals, e.g. 2 / 5 = 0.400000, and a zero totalUseYear throws ArithmeticException. The
        // limits are percentages turned into fractions at four decimals, e.g. 30 becomes 0.3000.
        BigDecimal depPercent = multiplyingFactor.divide(totalUseYear, 6, 4);
        BigDecimal maxDepPercent = decliningMethod.getMaxDepPercent().divide(new BigDecimal(100), 4, 4);
        BigDecimal minDepPercent = decliningMethod.getMinDepPercent().divide(new BigDecimal(100), 4, 4);
        // Slot 9 is written only when a limit applies: with a maximum of 0.3000 the rate 0.400000
        // is clamped and slot 9 becomes 0.3000, while a rate inside both limits leaves slot 9
        // holding its earlier value. If the maximum is below the minimum, the minimum check runs
        // second and prevails.
        if (depPercent.compareTo(maxDepPercent) > 0) {
            depPercent = maxDepPercent;
            prePara_list.set(9, maxDepPercent);
        }
        if (depPercent.compareTo(minDepPercent) < 0) {
            depPercent = minDepPercent;
            prePara_list.set(9, minDepPercent);
        }
    }

    /**
     * Returns one period's planned depreciation, negative for ordinary depreciation and positive
     * for corrections when negative values are allowed, and stores this period's cumulative in
     * slot 1 for the next call. The regular formula computes the cumulative for the slot 0 periods
     * since the restart and subtracts the previous cumulative in slot 1, so the result is only
     * this period's increment. Slot 17 holds the current fiscal period, set just before the call;
     * slot 2 or slot 12 must be non-zero whenever a branch divides by it.
     */
    private BigDecimal calcPeriodDepreciation(List<BigDecimal> prePara_list, List<Boolean> evBool) {
        BigDecimal finalDepValue = BigDecimal.ZERO;
        BigDecimal tempCalDepValue = BigDecimal.ZERO;
        BigDecimal cutOffValue = prePara_list.get(4);
        BigDecimal percent = prePara_list.get(9);

        BigDecimal periodCountInYear = prePara_list.get(10);
        BigDecimal decliningFactor = prePara_list.get(11);
        BigDecimal periodAlreadyDepreTimes = prePara_list.get(12);
        BigDecimal plannedGrossMoney = prePara_list.get(13);

        BigDecimal currAccumAmount = prePara_list.get(14);
        BigDecimal currAcqValue = prePara_list.get(15);
        BigDecimal netbookFlag = prePara_list.get(16);
        BigDecimal maxTimes = prePara_list.get(17);

        boolean nagetiveValiueAllowed = evBool.get(0).booleanValue();
        boolean isCalPercentRemainUseLife = evBool.get(1).booleanValue();

        // Slot 14 at zero, or negative without negative values allowed, matches no branch: the
        // result is zero and slot 1 is reset to zero.
        if (currAccumAmount.compareTo(BigDecimal.ZERO) > 0) {
            if (currAccumAmount.compareTo(cutOffValue) > 0) {
                // Example with slot 3 at 12000, cut-off 0, slot 0 at 3, slot 10 at 1 and slot 2 at
                // 60: cumulative 600.00; with 400.00 in slot 1 from the previous period, the next
                // step yields -(600 − 400) = -200.00.
                tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(0)).multiply(periodCountInYear).divide(prePara_list.get(2), 2, RoundingMode.HALF_UP);
                if (percent.compareTo(BigDecimal.ZERO) != 0) {
                    tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(0)).multiply(percent).divide(periodAlreadyDepreTimes, 2, RoundingMode.HALF_UP);
                }
                finalDepValue = tempCalDepValue.subtract(prePara_list.get(1)).negate();
                // When slot 12 equals the current period in slot 17, the result becomes a true-up:
                // the negated cumulative over slot 18 plus one periods, plus the folded amount in
                // slot 5, minus what slot 13 has already planned; e.g. cumulative 600, slot 5 at
                // -1000 and slot 13 at -1400 give -1000 − 600 + 1400 = -200.
                if (periodAlreadyDepreTimes.compareTo(maxTimes) == 0) {
                    BigDecimal preCalSum = prePara_list.get(5);
                    if (preCalSum.compareTo(BigDecimal.ZERO) == 0) {
                        tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(18).add(BigDecimal.ONE)).multiply(periodCountInYear).divide(prePara_list.get(2), 2, RoundingMode.HALF_UP);
                        if (percent.compareTo(BigDecimal.ZERO) != 0) {
                            tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(18).add(BigDecimal.ONE)).multiply(percent).divide(periodAlreadyDepreTimes, 2, RoundingMode.HALF_UP);
                        }
                        finalDepValue = tempCalDepValue.negate().subtract(plannedGrossMoney);
                    } else if (prePara_list.get(18).add(BigDecimal.ONE).compareTo(prePara_list.get(0)) != 0) {
                        // The cumulative is recomputed over slot 18 plus one periods only when
                        // that count differs from slot 0.
                        tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(18).add(BigDecimal.ONE)).multiply(periodCountInYear).divide(prePara_list.get(2), 2, RoundingMode.HALF_UP);
                        if (percent.compareTo(BigDecimal.ZERO) != 0) {
                            tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(18).add(BigDecimal.ONE)).multiply(percent).divide(periodAlreadyDepreTimes, 2, RoundingMode.HALF_UP);
                        }
                        finalDepValue = preCalSum.add(tempCalDepValue.negate()).subtract(plannedGrossMoney);
                    } else {
                        // Here slot 18 plus one equals slot 0, so the cumulative computed first
                        // already covers the same number of periods and is reused.
                        finalDepValue = preCalSum.add(tempCalDepValue.negate()).subtract(plannedGrossMoney);
                    }
                }


                // Caps the charge so slot 14 does not fall below the cut-off: slot 14 at 150,
                // cut-off 100 and a result of -200 leave headroom of 50, so the result becomes
                // -50.
                BigDecimal modify = currAccumAmount.subtract(cutOffValue);

                if (modify.compareTo(finalDepValue.negate()) < 0) {
                    finalDepValue = modify.negate();
                }
                // With proportional remaining life and slot 16 equal to one, the whole amount
                // above the cut-off is written off at once, overriding both the result and the cap
                // above.
                if (isCalPercentRemainUseLife && netbookFlag.compareTo(BigDecimal.ONE) == 0) {
                    finalDepValue = currAccumAmount.subtract(cutOffValue).negate();
                }
            }

            // With negative values allowed and slot 14 already below the cut-off, the result is
            // recomputed; the cumulative uses the formula only when the base in slot 3 is at least
            // the cut-off and otherwise stays zero, as the branch above did not run.
            if (nagetiveValiueAllowed && currAccumAmount.compareTo(cutOffValue) < 0) {
                BigDecimal periodDepreValue = BigDecimal.ZERO;
                if (prePara_list.get(3).compareTo(cutOffValue) >= 0) {
                    tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(0)).multiply(periodCountInYear).divide(prePara_list.get(2), 2, RoundingMode.HALF_UP);
                    if (percent.compareTo(BigDecimal.ZERO) != 0) {
                        tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(0)).multiply(percent).divide(periodAlreadyDepreTimes, 2, RoundingMode.HALF_UP);
                    }
                }
                finalDepValue = tempCalDepValue.subtract(prePara_list.get(1)).negate();
                // Limits the charge to what is left in slot 14, e.g. slot 14 at 30 and a result of
                // -50 give -30.
                if (currAccumAmount.compareTo(finalDepValue.negate()) < 0) {
                    finalDepValue = currAccumAmount.negate();
                }

                // When slot 14 is exactly one cent under the cut-off, e.g. 99.99 against 100.00,
                // the result becomes a positive 0.01; compareTo ignores scale, so 100.00 and 100
                // count as equal.
                BigDecimal preCalSum = currAccumAmount.add(BigDecimal.valueOf(0.01));
                if (preCalSum.compareTo(cutOffValue) == 0) {
                    finalDepValue = BigDecimal.valueOf(0.01);
                }
            }

        } else if (nagetiveValiueAllowed && currAccumAmount.compareTo(BigDecimal.ZERO) < 0) {
            // Negative running amount with negative values allowed: a positive slot 15 gives the
            // positive amount that brings slot 14 back to zero, e.g. -75 gives 75.
            if (currAcqValue.compareTo(BigDecimal.ZERO) > 0) {
                finalDepValue = currAccumAmount.negate();
            } else if (currAcqValue.compareTo(BigDecimal.ZERO) == 0) {
                // With slot 15 at zero, slot 11 (filled by getEveryPeriodDepValue with the net
                // book value configuration) decides: non-zero returns slot 3 itself when slot 19
                // holds base 24 and otherwise the offset back to zero, while zero runs the regular
                // formula with the cut-off cap.
                if (decliningFactor.intValue() != 0) {
                    if (prePara_list.get(19).intValue() == 24) {
                        finalDepValue = prePara_list.get(3);
                    } else {
                        finalDepValue = currAccumAmount.negate();
                    }
                } else {
                    tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(0)).multiply(periodCountInYear).divide(prePara_list.get(2), 2, RoundingMode.HALF_UP);
                    if (percent.compareTo(BigDecimal.ZERO) != 0) {
                        tempCalDepValue = prePara_list.get(3).subtract(cutOffValue).multiply(prePara_list.get(0)).multiply(percent).divide(periodAlreadyDepreTimes, 2, RoundingMode.HALF_UP);
                    }
                    finalDepValue = tempCalDepValue.subtract(prePara_list.get(1)).negate();
                    BigDecimal modify = currAccumAmount.subtract(cutOffValue);
                    if (modify.compareTo(finalDepValue.negate()) < 0) {
                        finalDepValue = modify.negate();
                    }
                }
            }
        }

        // Slot 1 keeps this call's cumulative so the next period subtracts it; branches that
        // computed none store zero.
        prePara_list.set(1, tempCalDepValue);

        return finalDepValue;
    }

    /**
     * Folds the depreciation accrued since the last restart into slot 5 and starts a new segment;
     * it is called at shutdown boundaries and when a new use-life cycle begins. The period count
     * comes from shutDownNum, e.g. slot 3 at 6000, cut-off 0, shutDownNum 4, slot 10 at 1 and slot
     * 2 at 24 give 6000 × 4 / 24 = 1000.00, added as -1000.00.
     */
    public void editPreDepValueSum(List<BigDecimal> prePara_list, BigDecimal shutDownNum, int periodCountInYear) {
        BigDecimal percent = prePara_list.get(9);
        BigDecimal periodCountInYear1 = prePara_list.get(10);
        BigDecimal planedDepValue = prePara_list.get(3).subtract(prePara_list.get(4)).multiply(shutDownNum).multiply(periodCountInYear1).divide(prePara_list.get(2), 2, RoundingMode.HALF_UP).negate();
        // With a rate in slot 9, the fold instead uses slot 0 as the period count and the
        // periodCountInYear argument as divisor, so shutDownNum takes no part.
        if (percent.compareTo(BigDecimal.ZERO) != 0) {
            planedDepValue = prePara_list.get(3).subtract(prePara_list.get(4)).multiply(prePara_list.get(0)).multiply(percent).divide(BigDecimal.valueOf(periodCountInYear), 2, RoundingMode.HALF_UP).negate();
        }
        // 累计应记折旧金额
        BigDecimal periodDepreAddupAmount = prePara_list.get(5);
        periodDepreAddupAmount = periodDepreAddupAmount.add(planedDepValue);
        prePara_list.set(5, periodDepreAddupAmount);

        // Clearing slot 18 and resetting slots 0 and 1 makes the next period a restart, so
        // getEveryPeriodDepValue reloads the base values before calculating it.
        prePara_list.set(18, BigDecimal.ZERO);

        // 实际使用期间数
        prePara_list.set(0, BigDecimal.ONE);
        // 当期折旧来源金额
        prePara_list.set(1, BigDecimal.ZERO);
    }

    /**
     * Returns true when any shutdown-flagged record covers the given fiscal year and period; a
     * null or empty list gives false. Year and period are compared as year × 100 + period, which
     * orders correctly while period numbers stay below 100: a record from period 11 of year Y to
     * period 2 of Y+1 spans Y·100+11 to (Y+1)·100+2, so period 1 of Y+1 falls inside, both bounds
     * included.
     */
    public boolean checkAssetShutdown(List<EAM_AssetCard_RelateTime> assetsCardRelateTime, int periodCountOneYear, Long periodTypeID, int fiscalYear, int calFiscalPeriod) throws Throwable {
        boolean bol = false;
        if (assetsCardRelateTime != null && assetsCardRelateTime.size() > 0) {
            for (EAM_AssetCard_RelateTime assetsCardInfo : assetsCardRelateTime) {
                if (assetsCardInfo.getIsAssetShutDown() == 1) { // 期间落在停用区间内时返回true
                    // Each flagged record gets its own PeriodFormula to map its start and end
                    // dates to fiscal year and period under periodTypeID.
                    PeriodFormula periodFomula = new PeriodFormula(this.getMidContext());
                    int newstartYear = periodFomula.getYearByDate(periodTypeID, assetsCardInfo.getStartDate());
                    int newstartPeriod = periodFomula.getPeriodByDate(periodTypeID, assetsCardInfo.getStartDate());
                    int newendYear = periodFomula.getYearByDate(periodTypeID, assetsCardInfo.getEndDate());
                    int newendPeriod = periodFomula.getPeriodByDate(periodTypeID, assetsCardInfo.getEndDate());

                    int endTime = newendYear * 100 + newendPeriod;
                    int startTime = newstartYear * 100 + newstartPeriod;
                    int calTime = fiscalYear * 100 + calFiscalPeriod;
                    // The loop goes on after a match; the result only ever changes from false to
                    // true.
                    if ((calTime <= endTime) && (calTime >= startTime)) {
                        bol = true;
                    }
                }
            }
        }
        return bol;
    }

    // 计算截至指定期间的已使用期间数
    public BigDecimal calculateUsedPeriod(AssetCardInformationFormula assetInfo, int depStartYear, int depStartPeriod, int periodCountOneYear,
            int changeFiscalYear, int changeFiscalPeriod, BigDecimal assetShutDownNum) {
        // Counts the periods used up to the given period, less shutdown periods. Without opening
        // use data it is measured from the depreciation start: start in period 4 of year Y, target
        // period 2 of Y+1, 12 periods a year and 1 shutdown give 12 + 2 − 4 − 1 = 9, so the start
        // period itself counts as zero. Otherwise the periods before the target are added to the
        // opening figure: 2 years 3 periods, target period 5, 12 a year, no shutdown give 24 + 3 +
        // 4 = 31.
        int expUseYear = assetInfo.getExpUseYearAtYearStart();
        int expUsePeriod = assetInfo.getExpUsePeriodYearAtYearStart();
        int usedPeriod = 0;
        if (expUseYear == 0 && expUsePeriod == 0) {
            // 年初已使用年限未维护时，按折旧开始期间推算
            usedPeriod = (changeFiscalYear - depStartYear) * periodCountOneYear + changeFiscalPeriod - depStartPeriod - assetShutDownNum.intValue();
        } else {
            usedPeriod = expUseYear * periodCountOneYear + expUsePeriod + changeFiscalPeriod - 1 - assetShutDownNum.intValue();
        }
        return BigDecimal.valueOf(usedPeriod);
    }

    /**
     * Adds one period's change bucket to the asset values in place: key 1 takes acquisitions, key
     * 3 also revaluation, key 24 also ordinary and special depreciation, and key 27 also unplanned
     * depreciation. All four keys must already be present.
     */
    private void addChangeToAssetValues(Map<Integer, BigDecimal> assetsValueBegin, Map<String, BigDecimal> changeHash) {
        BigDecimal APCBusinessMoneyCurrPer = changeHash.get("AcquisitionValue");
        BigDecimal revaluedAmount = changeHash.get("Revaluation");
        BigDecimal ordinaryDepMoney = changeHash.get("OrdinaryDepreciation");
        BigDecimal specialDepMoney = changeHash.get("SpecialDepreciation");
        BigDecimal unPlannedDepMoney = changeHash.get("UnplannedDepreciation");
        BigDecimal depreciationAmount = ordinaryDepMoney.add(specialDepMoney).add(unPlannedDepMoney);
        BigDecimal depreciationAmount2 = ordinaryDepMoney.add(specialDepMoney);
        BigDecimal apc = assetsValueBegin.get(Integer.valueOf(1));
        BigDecimal aa = assetsValueBegin.get(Integer.valueOf(3));
        BigDecimal ga = assetsValueBegin.get(Integer.valueOf(24));
        BigDecimal sc = assetsValueBegin.get(Integer.valueOf(27));
        apc = apc.add(APCBusinessMoneyCurrPer);
        aa = aa.add(APCBusinessMoneyCurrPer).add(revaluedAmount);
        ga = ga.add(APCBusinessMoneyCurrPer).add(depreciationAmount2).add(revaluedAmount);
        sc = sc.add(APCBusinessMoneyCurrPer).add(depreciationAmount).add(revaluedAmount);

        assetsValueBegin.put(Integer.valueOf(1), apc);
        assetsValueBegin.put(Integer.valueOf(3), aa);
        assetsValueBegin.put(Integer.valueOf(24), ga);
        assetsValueBegin.put(Integer.valueOf(27), sc);
    }

    /**
     * Groups change details by the fiscal period in which they take effect, one five-amount bucket
     * per period. A transaction that cannot change the current period under periodTypeID moves to
     * the next period, and one posted in the last period of the year is dropped. Tag 1 skips
     * transactions whose group is a current-year acquisition, tag 2 skips those whose group is
     * not, and any other tag keeps all.
     */
    private Map<Integer, Map<String, BigDecimal>> collectChangeDetails(List<EAM_ChangeDetail> assetsChangeDetail, Long periodTypeID, int tag, int periodCountOneYear)
            throws Throwable {
        DepreciationFormula depreciationFormula = new DepreciationFormula(this.getMidContext());
        Map<Integer, Map<String, BigDecimal>> perChangeHash = new HashMap<Integer, Map<String, BigDecimal>>();
        for (EAM_ChangeDetail coreCardAssetsChangeDetail : assetsChangeDetail) {
            Long ttID = coreCardAssetsChangeDetail.getTransactionTypeID();
            // Each detail loads its transaction type and then its group through the context, one
            // pair of loads per detail.
            EAM_TransactionType transactionType = EAM_TransactionType.load(this.getMidContext(), ttID);
            EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(), transactionType.getTransactionTypeGroupID());
            int postingPeriod = coreCardAssetsChangeDetail.getFiscalPeriod();
            Map<String, BigDecimal> changeHash = null;
            if (depreciationFormula.transactionCanChangeCurPeriod(ttID, periodTypeID)) {

                // A new bucket starts with all five amounts at zero and is registered before the
                // tag filter runs, so a period can end up with an all-zero bucket.
                changeHash = perChangeHash.get(Integer.valueOf(postingPeriod));
                if (changeHash == null) {
                    changeHash = new HashMap<String, BigDecimal>();
                    changeHash.put("AcquisitionValue", BigDecimal.ZERO);
                    changeHash.put("Revaluation", BigDecimal.ZERO);
                    changeHash.put("OrdinaryDepreciation", BigDecimal.ZERO);
                    changeHash.put("SpecialDepreciation", BigDecimal.ZERO);
                    changeHash.put("UnplannedDepreciation", BigDecimal.ZERO);
                }
                perChangeHash.put(Integer.valueOf(postingPeriod), changeHash);
            } else {
                // 不能在本期生效的业务计入下一期
                if (postingPeriod < periodCountOneYear) {
                    changeHash = perChangeHash.get(Integer.valueOf(postingPeriod + 1));
                    if (changeHash == null) {
                        changeHash = new HashMap<String, BigDecimal>();
                        changeHash.put("AcquisitionValue", BigDecimal.ZERO);
                        changeHash.put("Revaluation", BigDecimal.ZERO);
                        changeHash.put("OrdinaryDepreciation", BigDecimal.ZERO);
                        changeHash.put("SpecialDepreciation", BigDecimal.ZERO);
                        changeHash.put("UnplannedDepreciation", BigDecimal.ZERO);
                    }
                    perChangeHash.put(Integer.valueOf(postingPeriod + 1), changeHash);
                }
            }

            if ((tag == 1 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 1) ||
                    (tag == 2 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 0) || (changeHash == null)) {
                continue;
            }

            // Each amount adds the detail's direct money together with its current-year and
            // past-year portions.
            changeHash.put("AcquisitionValue", changeHash.get("AcquisitionValue").add(coreCardAssetsChangeDetail.getAPCBusinessMoney()));
            changeHash.put("Revaluation", changeHash.get("Revaluation").add(coreCardAssetsChangeDetail.getRevaluedAmountMoney()).add(coreCardAssetsChangeDetail.getProRevCurrentYearMoney()).add(coreCardAssetsChangeDetail.getProRevPastYearMoney()));
            changeHash.put("OrdinaryDepreciation", changeHash.get("OrdinaryDepreciation").add(coreCardAssetsChangeDetail.getOrdinaryDepMoney()).add(coreCardAssetsChangeDetail.getProAccOrdDepPastYearMoney()).add(coreCardAssetsChangeDetail.getProOrdDepCurrentYearMoney()));
            changeHash.put("SpecialDepreciation", changeHash.get("SpecialDepreciation").add(coreCardAssetsChangeDetail.getSpecialDepMoney()).add(coreCardAssetsChangeDetail.getProAccSpecDepPastYearMoney()).add(coreCardAssetsChangeDetail.getProSpecDepCurrentYearMoney()));
            changeHash.put("UnplannedDepreciation", changeHash.get("UnplannedDepreciation").add(coreCardAssetsChangeDetail.getUnPlannedDepMoney()).add(coreCardAssetsChangeDetail.getProAccUnplDepPastYearMoney()).add(coreCardAssetsChangeDetail.getProUnplDepCurrentYearMoney()));

        }

        return perChangeHash;
    }

    /**
     * Builds the opening values under keys 1, 3, 24 and 27. For a current-year run they start at
     * zero and are filled from the year-change record only when one exists and tag is 1 or 3; e.g.
     * acquisition 10000, depreciation totals -3000 and revaluation 500 give key 1 = 10000, key 3 =
     * 10500 and keys 24 and 27 = 7500.
     */
    private Map<Integer, BigDecimal> loadBeginAssetValues(AssetCardInformationFormula assetInfo, int tag) throws Throwable {
        Map<Integer, BigDecimal> assetsValueBegin = new HashMap<Integer, BigDecimal>();
        if (assetInfo.isCurrentYear()) {
            BigDecimal acquisitionValue = BigDecimal.ZERO;
            BigDecimal cumulativeDepreciationTotal = BigDecimal.ZERO;
            BigDecimal revaluedAmountBegin = BigDecimal.ZERO;
            EAM_YearChange assetsYearChange = assetInfo.getYearChange();
            if (assetsYearChange != null && (tag == 1 || tag == 3)) {
                acquisitionValue = assetsYearChange.getAcqBeginMoney();
                cumulativeDepreciationTotal = assetsYearChange.getAcqBeginMoney().add(assetsYearChange.getOrdinaryDepBeginMoney()).add(assetsYearChange.getSpecialDepBeginMoney()).add(assetsYearChange.getUnPlannedDepBeginMoney());
                revaluedAmountBegin = assetsYearChange.getRevaluedBeginMoney();
            }
            assetsValueBegin.put(Integer.valueOf(1), acquisitionValue);
            assetsValueBegin.put(Integer.valueOf(3), acquisitionValue.add(revaluedAmountBegin));
            assetsValueBegin.put(Integer.valueOf(24), cumulativeDepreciationTotal.add(revaluedAmountBegin));
            assetsValueBegin.put(Integer.valueOf(27), cumulativeDepreciationTotal.add(revaluedAmountBegin));
        } else {
            // Whatever map getCurrentYearAssetVal returns is used as is and is later updated in
            // place by addChangeToAssetValues.
            assetsValueBegin = assetInfo.getCurrentYearAssetVal();
        }
        return assetsValueBegin;
    }


    /**
     * 计算各期间的计划折旧额
     */
    public BigDecimal[] getEveryPeriodDepValue(AssetCardInformationFormula assetInfo, Long periodTypeID, EAM_BasicMethod basicMethod, EAM_Declining_BalanceMethod decliningMethod,
            EAM_MultilevelMethod multilevelMethod,
            EAM_PeriodControlMethod periodControlMethod, int tag, int isNeedPriorCalNegative, int negative) throws Throwable {

        // Walks the periods from getStartPeriod to getEndPeriod, writing each calculated value
        // over a copy of the prior plan; periods outside that range, periods skipped because the
        // running amount is used up, shutdown periods under tag 1 and periods after an early stop
        // keep their prior values. isNeedPriorCalNegative only controls whether updateCalcalPara
        // recalculates the cut-off, while evBool carries the asset's own negative flag and the
        // proportional-remaining-life flag into calcPeriodDepreciation.
        List<EAM_AssetCard_RelateTime> assetsCardRelateTime = assetInfo.getAssetsCardRelateTime();
        int periodCountOneYear = assetInfo.getPeriodCountOneYear();
        Long changePeriodTypeID = assetInfo.getPeriodTypeID();
        int changeFiscalYear = assetInfo.getFiscalYear();
        boolean nagetiveValiueAllowed = (isNeedPriorCalNegative == 1) ? true : false;
        List<Boolean> evBool = new ArrayList<Boolean>();
        evBool.add(Boolean.valueOf(assetInfo.getNagetiveValiueAllowed() == 1)); // 是否允许负资产
        boolean isCalPercentRemainUseLife = (multilevelMethod.getIsCalPercentRemainUseLife() == 1) ? true : false;
        evBool.add(Boolean.valueOf(isCalPercentRemainUseLife)); // 是否按比例计算剩余使用年限

        int depStartYear = assetInfo.getDepStartYear();
        int depStartPeriod = assetInfo.getDepStartPeriod();

        List<EAM_ChangeDetail> assetsChangeDetail = assetInfo.getAssetsChangeDetail();

        // getPriorMonthPlanDepValue must supply at least periodCountOneYear values for the copy
        // below.
        BigDecimal[] everyDepValue = new BigDecimal[periodCountOneYear];

        BigDecimal[] priorMonthPlanDepValue = assetInfo.getPriorMonthPlanDepValue();
        for (int i = 0; i < periodCountOneYear; i++) {
            everyDepValue[i] = priorMonthPlanDepValue[i];
        }

        // The slot list is taken from the asset information and changed in place for the whole
        // run.
        List<BigDecimal> pre_cal_para_list = assetInfo.getPreCalParaByDepKeyDtlID(periodTypeID);
        BigDecimal totalUseLife = assetInfo.getTotalUseLife();

        Map<Integer, BigDecimal> assetsValueBegin = loadBeginAssetValues(assetInfo, negative);

        Map<Integer, Map<String, BigDecimal>> perChangeHash = new HashMap<Integer, Map<String, BigDecimal>>();
        if (!CollectionUtils.isEmpty(assetsChangeDetail)) {
            // Change buckets are keyed by the period control method's ID, and the negative
            // argument, not tag, is their filter; the same argument also selects the opening
            // values above.
            perChangeHash = collectChangeDetails(assetsChangeDetail, periodControlMethod.getOID(), negative, periodCountOneYear);
        }

        BigDecimal assetShutDownNum = BigDecimal.ZERO;
        // The declining-balance rate is set up only for a factor other than 0 and 1.
        BigDecimal decliningFactor = decliningMethod.getDecliningFactor();
        if (decliningFactor.compareTo(BigDecimal.ZERO) != 0
                && decliningFactor.compareTo(BigDecimal.ONE) != 0) {
            calYearDepreRate(decliningMethod, pre_cal_para_list, assetInfo.getTotalUseYear());
        }
        int baseValueForDep = multilevelMethod.getBaseValueForDep();

        int netbookValueConfig = assetInfo.getNetbookValueConfig();
        // Slots 11 and 19 are filled here for calcPeriodDepreciation, which reads slot 11 in its
        // negative-amount branch and compares slot 19 with base 24.
        pre_cal_para_list.set(11, BigDecimal.valueOf(netbookValueConfig)); // 账面净值配置
        pre_cal_para_list.set(19, new BigDecimal(baseValueForDep)); //赋值折旧基数 (index in pre_cal_para_list is 19)

        // Configuration 2 turns on negative values in calcPeriodDepreciation and turns off the
        // skip of periods whose running amount is zero or below.
        if (netbookValueConfig == 2) {
            evBool.set(0, true);
        }

        int startPeriod = assetInfo.getStartPeriod();

        // 应用起始期间之前的期中变更
        for (int calFiscalPeriod = 1; calFiscalPeriod < startPeriod; calFiscalPeriod++) {
            // Changes before the start period only move the asset values; the slot list gets no
            // correction for them.
            Map<String, BigDecimal> changeHash = perChangeHash.get(Integer.valueOf(calFiscalPeriod));
            if (changeHash != null) {
                addChangeToAssetValues(assetsValueBegin, changeHash);
            }
        }
        int endPeriodNum = assetInfo.getEndPeriod();
        // Shutdown periods counted by the asset information are subtracted from the used-period
        // count in every period, on top of those counted in slot 7 during this run.
        BigDecimal shutDownPeriodNums = BigDecimal.valueOf(assetInfo.calAssetsShutDownNum());
        for (int calFiscalPeriod = startPeriod; calFiscalPeriod <= endPeriodNum; calFiscalPeriod++) {
            // Slot 6 counts every shutdown period. With tag 1 each shutdown period also goes into
            // slot 7, folds pending depreciation when periods have run since the restart, and
            // produces no value; with any other tag the fold happens only at the first period of a
            // shutdown run and the period is still calculated.
            if (checkAssetShutdown(assetsCardRelateTime, periodCountOneYear, changePeriodTypeID, changeFiscalYear, calFiscalPeriod)) {

                assetShutDownNum = assetShutDownNum.add(BigDecimal.ONE);// 停用期间数
                pre_cal_para_list.set(6, pre_cal_para_list.get(6).add(BigDecimal.ONE));
                if (tag == 1) {
                    pre_cal_para_list.set(7, pre_cal_para_list.get(7).add(BigDecimal.ONE));
                    if (pre_cal_para_list.get(0).compareTo(BigDecimal.ONE) > 0) {
                        editPreDepValueSum(pre_cal_para_list, pre_cal_para_list.get(18), periodCountOneYear);
                        updateCalcalPara(assetInfo, pre_cal_para_list, assetsValueBegin, isCalPercentRemainUseLife, nagetiveValiueAllowed, baseValueForDep);
                    }
                    // Skipping here also skips this period's change bucket, so its changes are not
                    // applied to the asset values.
                    continue;
                } else {
                    if (assetShutDownNum.compareTo(BigDecimal.ONE) == 0) {
                        if (pre_cal_para_list.get(0).compareTo(BigDecimal.ONE) > 0) {
                            editPreDepValueSum(pre_cal_para_list, pre_cal_para_list.get(18), periodCountOneYear);
                            updateCalcalPara(assetInfo, pre_cal_para_list, assetsValueBegin, isCalPercentRemainUseLife, nagetiveValiueAllowed, baseValueForDep);
                        }
                    }
                }
            } else {
                // Leaving a shutdown run folds with the run's length as the period count, e.g. 3
                // after three shutdown periods, and then clears the counter.
                if ((assetShutDownNum.compareTo(BigDecimal.ZERO) > 0)) {
                    if (pre_cal_para_list.get(0).compareTo(BigDecimal.ONE) > 0) {
                        editPreDepValueSum(pre_cal_para_list, assetShutDownNum, periodCountOneYear);
                        updateCalcalPara(assetInfo, pre_cal_para_list, assetsValueBegin, isCalPercentRemainUseLife, nagetiveValiueAllowed, baseValueForDep);
                    }
                }
                assetShutDownNum = BigDecimal.ZERO;
            }

            // 已使用期间数
            BigDecimal usedPeriod = calculateUsedPeriod(assetInfo, depStartYear, depStartPeriod, periodCountOneYear, changeFiscalYear, calFiscalPeriod, pre_cal_para_list.get(7).add(shutDownPeriodNums));

            boolean isTotalUseLifeEnd = false;
            // Past the total use life, the quotient is the number of completed cycles and the
            // remainder the position in the current one: total 60 and 65 used give cycle 1 and
            // position 5. A zero total use life makes the division throw ArithmeticException.
            if (usedPeriod.compareTo(totalUseLife) >= 0) {

                BigDecimal timeSpan[] = usedPeriod.divideAndRemainder(totalUseLife);
                BigDecimal newFindTime = timeSpan[0];

                // Entering a new cycle, recorded in slot 8, folds the slot 0 minus one periods run
                // since the restart before the values are reloaded.
                if (pre_cal_para_list.get(8).compareTo(newFindTime) != 0) {// 进入新的使用周期，重新汇总
                    pre_cal_para_list.set(8, newFindTime);
                    if (pre_cal_para_list.get(0).compareTo(BigDecimal.ONE) > 0) {
                        editPreDepValueSum(pre_cal_para_list, pre_cal_para_list.get(0).subtract(BigDecimal.ONE), periodCountOneYear);
                        updateCalcalPara(assetInfo, pre_cal_para_list, assetsValueBegin, isCalPercentRemainUseLife, nagetiveValiueAllowed, baseValueForDep);
                    }
                }

                usedPeriod = timeSpan[1];
                isTotalUseLifeEnd = true;
            }

            // 计算折旧金额
            Map<String, BigDecimal> changeHash = perChangeHash.get(Integer.valueOf(calFiscalPeriod));
            // This period's changes update the asset values first, so the reload below already
            // sees them.
            if (changeHash != null) {
                addChangeToAssetValues(assetsValueBegin, changeHash);
                // 重算各期剩余折旧期间数、累计账面净值及累计应提折旧金额
                applyPeriodChanges(pre_cal_para_list, changeHash);
            }
            // 重新开始计算时刷新计算参数
            if (pre_cal_para_list.get(0).compareTo(BigDecimal.ONE) == 0) {
                // Reloads slots 3, 14, 15 and possibly 4 whenever slot 0 is one, as it is after
                // any fold or change reset.
                updateCalcalPara(assetInfo, pre_cal_para_list, assetsValueBegin, isCalPercentRemainUseLife, nagetiveValiueAllowed, baseValueForDep);
            }

            // Periods left in the current cycle, e.g. 60 − 10 = 50.
            BigDecimal remainAssetsProService = totalUseLife.subtract(usedPeriod);

            // Only at a restart, and only with proportional remaining life, does the divisor in
            // slot 2 become the remaining periods, spreading the base over what is left, e.g. 50
            // periods.
            if (pre_cal_para_list.get(0).compareTo(BigDecimal.ONE) == 0) {
                if (isCalPercentRemainUseLife) {
                    pre_cal_para_list.set(2, remainAssetsProService);
                }
            }

            // Leaving the loop with break keeps the prior plan values in all later periods.
            if (isCalPercentRemainUseLife) {
                if (remainAssetsProService.compareTo(BigDecimal.ZERO) <= 0 || isTotalUseLifeEnd) {
                    break; // 剩余使用期间用尽或已超出总使用年限时停止计算
                }
            } else if (isTotalUseLifeEnd && basicMethod.getDepAfterPlndLifeEnd() != 1) {
                // 超出计划使用年限且不允许继续折旧时停止计算
                break;
            }

            // 期末账面净值
            if (pre_cal_para_list.get(14).compareTo(BigDecimal.ZERO) <= 0 && !(evBool.get(0).booleanValue())) {
                // A running amount of zero or below without negative values yields no value for
                // this period, and the reset makes the next period reload its base values.
                pre_cal_para_list.set(0, BigDecimal.ONE); // 实际使用期间数
                pre_cal_para_list.set(1, BigDecimal.ZERO); // 当期折旧来源金额
            } else {
                // Slot 17 carries the current period so calcPeriodDepreciation can tell when slot
                // 12 equals it.
                pre_cal_para_list.set(17, BigDecimal.valueOf(calFiscalPeriod));

                // 检查生成的折旧额是否大于当前余额
                checkNegativeDepreciation(assetInfo, pre_cal_para_list.get(4), pre_cal_para_list.get(14));

                // The value is negative for ordinary depreciation, so adding it below lowers both
                // the planned sum in slot 13 and the running amount in slot 14, e.g. 5000 plus
                // -200 leaves 4800.
                BigDecimal planedDepValue2 = calcPeriodDepreciation(pre_cal_para_list, evBool);
                everyDepValue[calFiscalPeriod - 1] = planedDepValue2;

                // 计划折旧金额 plannedGrossMoney
                pre_cal_para_list.set(13, pre_cal_para_list.get(13).add(planedDepValue2));

                // 累计应记折旧金额
                BigDecimal residualValue = pre_cal_para_list.get(14).add(planedDepValue2);
                pre_cal_para_list.set(14, residualValue);

                // 实际使用期间数
                pre_cal_para_list.set(0, pre_cal_para_list.get(0).add(BigDecimal.ONE));
                // Slot 0 counts the periods since the restart for the cumulative formula and slot
                // 18 the periods not yet folded; both grow by one per calculated period.
                pre_cal_para_list.set(18, pre_cal_para_list.get(18).add(BigDecimal.ONE));

            }
        }

        // A current-year run stores its closing values for the four keys on the asset information
        // as a new map, the same source loadBeginAssetValues reads through getCurrentYearAssetVal
        // for runs that are not current-year.
        if (assetInfo.isCurrentYear()) {
            Map<Integer, BigDecimal> currentYearAssetVal = new HashMap<Integer, BigDecimal>();

            currentYearAssetVal.put(Integer.valueOf(1), assetsValueBegin.get(Integer.valueOf(1)));
            currentYearAssetVal.put(Integer.valueOf(3), assetsValueBegin.get(Integer.valueOf(3)));
            currentYearAssetVal.put(Integer.valueOf(24), assetsValueBegin.get(Integer.valueOf(24)));
            currentYearAssetVal.put(Integer.valueOf(27), assetsValueBegin.get(Integer.valueOf(27)));
            assetInfo.setCurrentYearAssetVal(currentYearAssetVal);
        }
        return everyDepValue;
    }

}
