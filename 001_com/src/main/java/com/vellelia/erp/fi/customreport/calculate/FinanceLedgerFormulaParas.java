/*
 * Holds the per-evaluation parameters that Calculator publishes as thread-local data for ledger
 * formulas: company code, period, balance mode and extra SQL filters. Calculator sets all of these
 * except ledgerID and currencyID, which keep their defaults of 0.
 */
package com.vellelia.erp.fi.customreport.calculate;

/**
 * 放置一些定制化的参数
 *
 */
public class FinanceLedgerFormulaParas {
    private Long companyCodeID = 0L;
    private Long ledgerID = 0L; //账簿
    private int periodID = 0;
    /**
     * Calculator sets "Y" in N-balance mode and "N" otherwise.
     */
    private String isUseNBalance = "Y";
    private Long currencyID = 0L;
    /** 余额表额外过滤条件 */
    private String balanceOtherFilter = "";
    /**
     * Built the same way against the cash flow detail or cash item tables.
     */
    private String cashDataOtherFilter = "";

    public Long getCompanyCodeID() {
        return companyCodeID;
    }

    public void setCompanyCodeID(Long companyCodeID) {
        this.companyCodeID = companyCodeID;
    }

    public Long getLedgerID() {
        return ledgerID;
    }

    public void setLedgerID(Long ledgerID) {
        this.ledgerID = ledgerID;
    }

    public int getPeriodID() {
        return periodID;
    }

    public void setPeriodID(int periodID) {
        this.periodID = periodID;
    }

    public String getIsUseNBalance() {
        return isUseNBalance;
    }

    public void setIsUseNBalance(String isUseNBalance) {
        this.isUseNBalance = isUseNBalance;
    }

    public Long getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(Long currencyID) {
        this.currencyID = currencyID;
    }

    public String getBalanceOtherFilter() {
        return balanceOtherFilter;
    }

    public void setBalanceOtherFilter(String balanceOtherFilter) {
        this.balanceOtherFilter = balanceOtherFilter;
    }

    public String getCashDataOtherFilter() {
        return cashDataOtherFilter;
    }

    public void setCashDataOtherFilter(String cashDataOtherFilter) {
        this.cashDataOtherFilter = cashDataOtherFilter;
    }
}
