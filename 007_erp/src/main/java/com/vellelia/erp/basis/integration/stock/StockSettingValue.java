/*
 * Static helpers for stock integration: the leading ledger's ID, exchange rates into that ledger's
 * first currency for a company code, and the current and previous material period of a plant or
 * company code. The leading ledger ID is cached in a static field on first use, and the
 * exchange-rate lookup reads the ledger detail under that cached ID. Every period helper first
 * turns its argument into a company code ID according to the client's valuation level.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class StockSettingValue {
    /**
     * Holds the ledger flagged IsLeadingLedger = 1; any value of zero or below means not yet
     * loaded, and being static it is shared by every caller in the class loader.
     */
    private static Long _SY_LedgerID = 0L;

    public StockSettingValue() {
    }

    public static Long getSYLedgerID(RichDocumentContext context) throws Throwable {
        if (_SY_LedgerID <= 0L) {
            _SY_LedgerID = EFI_Ledger.loader(context).IsLeadingLedger(1).loadNotNull().getOID();
        }

        return _SY_LedgerID;
    }

    public static BigDecimal getExchangeRate(RichDocumentContext context, Long companyCodeID, Long currencyID, Long exchangeDate) throws Throwable {
        // A positive company code with no currency (ID of zero or below) needs no conversion, so
        // the rate is 1 and no ledger is read.
        if (companyCodeID > 0L && currencyID <= 0L) {
            return BigDecimal.ONE;
        } else {
            Long syLedgerID = getSYLedgerID(context);
            EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(context).SOID(syLedgerID).CompanyCodeID(companyCodeID).loadNotNull();
            // Same currency as the ledger's first currency also gives 1.
            if (currencyID.equals(ledgerDtl.getFirstCurrencyID())) {
                return BigDecimal.ONE;
            } else {
                ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(context);
                // Otherwise the rate converts from currencyID to the first currency, using the
                // ledger detail's first exchange rate type at exchangeDate.
                BigDecimal exchangeRate = exchangeRateFormula.getExchangeRate(ledgerDtl.getFirstExchRateTypeID(), currencyID, ledgerDtl.getFirstCurrencyID(), exchangeDate);
                return exchangeRate;
            }
        }
    }

    public static Long getMaterialPeriod(RichDocumentContext context, Long plantOrCompanyID) throws Throwable {
        boolean oValuationLevelIsPlant = CommonIntegration.getValuationLevelIsPlant(context, context.getClientID());
        Long coID = plantOrCompanyID;
        // At plant valuation level the argument is a plant ID and is replaced by its company code;
        // otherwise it is already a company code ID.
        if (oValuationLevelIsPlant) {
            BK_Plant load = BK_Plant.load(context, plantOrCompanyID);
            coID = load.getCompanyCodeID();
        }

        Long yearPeriod = TypeConvertor.toLong(new MaterialPeriod(context).getCurrentYearPeriod(coID));
        return yearPeriod;
    }

    public static Long getPrevoisPeriodID(RichDocumentContext context, Long plantOrCompanyID, Long yearPeriod) throws Throwable {
        boolean oValuationLevelIsPlant = CommonIntegration.getValuationLevelIsPlant(context, context.getClientID());
        Long coID = plantOrCompanyID;
        if (oValuationLevelIsPlant) {
            BK_Plant load = BK_Plant.load(context, plantOrCompanyID);
            coID = load.getCompanyCodeID();
        }

        BK_CompanyCode oCompanyCode = BK_CompanyCode.load(context, coID);
        PeriodFormula periodFormula = new PeriodFormula(context);
        // yearPeriod packs year × 1000 + period, so 123004 splits into year 123 and period 4.
        int year = TypeConvertor.toInteger(yearPeriod / 1000L);
        int period = TypeConvertor.toInteger(yearPeriod % 1000L);
        return TypeConvertor.toLong(periodFormula.getPreviousFiscalYearPeriod(oCompanyCode.getPeriodTypeID(), year, period));
    }

    //按工厂获取估值范围ID
    public static Long getValuationAreaIDByPlantID(RichDocumentContext context, Long plantID) throws Throwable {
        BK_Plant load = BK_Plant.load(context, plantID);
        // Unlike the period helpers, the valuation level here is read for the plant's own client,
        // not the context's client.
        if (CommonIntegration.getValuationLevelIsPlant(context, load.getClientID())) {
            return plantID;
        } else {
            return load.getCompanyCodeID();
        }
    }
}
