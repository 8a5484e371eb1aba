/*
 * Carries the parameters of one clearing run as public mutable fields: transaction, object type
 * and procedure codes, company code, ledger, currency, date, fiscal year and period, exchange rate
 * and its type, and clearingResume. An instance is built either from all values at once or as a
 * field-by-field copy of another, so a caller can derive a variant and change some fields without
 * touching the source.
 */
package com.vellelia.erp.fi.openitem.pojo;

import java.math.BigDecimal;

public class ClearingFactor {
    
    public String tansactionCode;
    public String clearingObjectType;
    public String clearingProcedureCode;
    public Long companyCodeID;
    public Long ledgerID;
    public Long clearingCurrencyID;
    /**
     * The date is a Long like the ID fields and may be null, while clearingYear and clearingPeriod
     * are primitives and always hold a number.
     */
    public Long clearingDate;
    public int clearingYear;
    public int clearingPeriod;
    public BigDecimal exchangeRate;
    public Long exchangeRateTypeID;
    public String clearingResume;
    
    public ClearingFactor(String tansactionCode, String clearingObjectType, String clearingProcedureCode,
            Long companyCodeID, Long ledgerID, Long clearingCurrencyID, Long clearingDate, int clearingYear,
            int clearingPeriod, BigDecimal exchangeRate, Long exchangeRateTypeID,
            String clearingResume) {
        super();
        this.tansactionCode = tansactionCode;
        this.clearingObjectType = clearingObjectType;
        this.clearingProcedureCode = clearingProcedureCode;
        this.companyCodeID = companyCodeID;
        this.ledgerID = ledgerID;
        this.clearingCurrencyID = clearingCurrencyID;
        this.clearingDate = clearingDate;
        this.clearingYear = clearingYear;
        this.clearingPeriod = clearingPeriod;
        this.exchangeRate = exchangeRate;
        this.exchangeRateTypeID = exchangeRateTypeID;
        this.clearingResume = clearingResume;
    }
    
    /**
     * Copies each field by reference; String, Long and BigDecimal are immutable, so assigning a
     * field on the copy never shows through in the source, and the reverse. A null argument throws
     * NullPointerException at the first field read.
     */
    public ClearingFactor(ClearingFactor clearingFactor) {
        super();
        this.tansactionCode = clearingFactor.tansactionCode;
        this.clearingObjectType = clearingFactor.clearingObjectType;
        this.clearingProcedureCode = clearingFactor.clearingProcedureCode;
        this.companyCodeID = clearingFactor.companyCodeID;
        this.ledgerID = clearingFactor.ledgerID;
        this.clearingCurrencyID = clearingFactor.clearingCurrencyID;
        this.clearingDate = clearingFactor.clearingDate;
        this.clearingYear = clearingFactor.clearingYear;
        this.clearingPeriod = clearingFactor.clearingPeriod;
        this.exchangeRate = clearingFactor.exchangeRate;
        this.exchangeRateTypeID = clearingFactor.exchangeRateTypeID;
        this.clearingResume = clearingFactor.clearingResume;
    }

}
