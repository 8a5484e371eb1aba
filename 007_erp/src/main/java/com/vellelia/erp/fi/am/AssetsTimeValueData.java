/*
 * Mutable holder for an asset's values at one point in time: acquisition amount, revaluation
 * amounts, and ordinary, special and unplanned depreciation, each split into past year and current
 * year. Every field starts at BigDecimal.ZERO, so a value never set reads as zero rather than
 * null. BalanceSheetRevaluationFormula receives one from AssetsChangeFormula.getChangeTimeYearData
 * and decides from its acquisition amount whether a line may be revalued.
 */
package com.vellelia.erp.fi.am;

import java.math.BigDecimal;

/**
 * 固定资产-时点价值数据对象
 *
 */
public class AssetsTimeValueData {

    // 获得金额
    private BigDecimal acqMoney = BigDecimal.ZERO;

    // 评估金额
    private BigDecimal revMoney = BigDecimal.ZERO;
    // 本年评估值
    private BigDecimal revCurrentYear = BigDecimal.ZERO;
    // 上年评估值
    private BigDecimal revPastYear = BigDecimal.ZERO;
    
    // 正常折旧上年, 上年-折旧值
    // 正常折旧本年-折旧值
    private BigDecimal accOrdDepPastYear = BigDecimal.ZERO;
    private BigDecimal accOrdDepCurrentYear = BigDecimal.ZERO;
    
    // 特殊折旧上年, 上年-折旧值
    // 特殊折旧本年, 本年-折旧值
    private BigDecimal specDepPastYear = BigDecimal.ZERO;
    private BigDecimal specDepCurrentYear = BigDecimal.ZERO;
    
    // 非计划上年, 上年-折旧值
    // 非计划本年, 本年-折旧值
    private BigDecimal unPlanPastYear = BigDecimal.ZERO;
    private BigDecimal unPlanCurrentYear = BigDecimal.ZERO;
    
    /**
     * In the revaluation, a zero acquisition amount aborts the whole transaction, a positive one
     * produces a change detail, and a negative one produces nothing for that line.
     */
    public BigDecimal getAcqMoney() {
        return acqMoney;
    }

    /**
     * Setters replace the zero default with the given value exactly as passed.
     */
    public void setAcqMoney(BigDecimal acqMoney) {
        this.acqMoney = acqMoney;
    }

    public BigDecimal getAccOrdDepPastYear() {
        return accOrdDepPastYear;
    }

    public void setAccOrdDepPastYear(BigDecimal accOrdDepPastYear) {
        this.accOrdDepPastYear = accOrdDepPastYear;
    }

    public BigDecimal getAccOrdDepCurrentYear() {
        return accOrdDepCurrentYear;
    }

    public void setAccOrdDepCurrentYear(BigDecimal accOrdDepCurrentYear) {
        this.accOrdDepCurrentYear = accOrdDepCurrentYear;
    }

    public BigDecimal getSpecDepPastYear() {
        return specDepPastYear;
    }

    public void setSpecDepPastYear(BigDecimal specDepPastYear) {
        this.specDepPastYear = specDepPastYear;
    }

    public BigDecimal getSpecDepCurrentYear() {
        return specDepCurrentYear;
    }

    public void setSpecDepCurrentYear(BigDecimal specDepCurrentYear) {
        this.specDepCurrentYear = specDepCurrentYear;
    }

    public BigDecimal getUnPlanPastYear() {
        return unPlanPastYear;
    }

    public void setUnPlanPastYear(BigDecimal unPlanPastYear) {
        this.unPlanPastYear = unPlanPastYear;
    }

    public BigDecimal getUnPlanCurrentYear() {
        return unPlanCurrentYear;
    }

    public void setUnPlanCurrentYear(BigDecimal unPlanCurrentYear) {
        this.unPlanCurrentYear = unPlanCurrentYear;
    }

    public BigDecimal getRevMoney() {
        return revMoney;
    }

    public void setRevMoney(BigDecimal revMoney) {
        this.revMoney = revMoney;
    }

    public BigDecimal getRevCurrentYear() {
        return revCurrentYear;
    }

    public void setRevCurrentYear(BigDecimal revCurrentYear) {
        this.revCurrentYear = revCurrentYear;
    }

    public BigDecimal getRevPastYear() {
        return revPastYear;
    }

    public void setRevPastYear(BigDecimal revPastYear) {
        this.revPastYear = revPastYear;
    }
}
