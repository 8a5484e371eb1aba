/*
 * Resolves an exchange rate for a consolidation rate indicator. It finds the exchange-rate-type
 * assignment in force for a fiscal year-period, then hands that type, the currency pair and the
 * date to ExchangeRateFormula. The four-argument overload works out the fiscal year-period from
 * the date and then calls the five-argument one.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.billentity.EBC_ExchRateIndictor;
import com.vellelia.erp.billentity.EBC_ExchRateTypeAssign;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class BCExchangeRateFormula extends EntityContextAction {

	public BCExchangeRateFormula(RichDocumentContext _context) {
		super(_context);
	}

	public BigDecimal getExchangeRate(Long rateIndictorsID, Long date, int fiscalYearPeriod, Long srcCurrencyID, Long targetCurrencyID)
			throws Throwable {
		// Takes the latest assignment whose start period is at or before fiscalYearPeriod.
		EBC_ExchRateTypeAssign rateAssign = EBC_ExchRateTypeAssign.loader(getMidContext())
				.StartFiscalYearPeriod("<=", fiscalYearPeriod).SOID(rateIndictorsID).orderBy("StartFiscalYearPeriod").desc().loadFirst();
		// When no assignment starts at or before the period, the indicator's code is loaded only
		// to fill the BC_CURRENCYTRANSLATION013 message.
		if (rateAssign == null) {
			String rateIndictorsCode = EBC_ExchRateIndictor.load(getMidContext(), rateIndictorsID).getCode();
			MessageFacade.throwException("BC_CURRENCYTRANSLATION013", new Object[] { rateIndictorsCode });
		}
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(getMidContext());
		BigDecimal exchangeRate = exchangeRateFormula.getExchangeRate(rateAssign.getExchangeRateTypeID(), srcCurrencyID, targetCurrencyID, date);
		return exchangeRate;
	}

	public BigDecimal getExchangeRate(Long rateIndictorsID, Long date, Long srcCurrencyID, Long targetCurrencyID) throws Throwable {
		// Reads date as yyyyMMdd and packs year*1000+month: 20240315 gives 2024*1000 + 3 =
		// 2024003, so the calendar month serves as the fiscal period.
		int fiscalYearPeroid = TypeConvertor.toInteger(date / 10000 * 1000 + (date / 100) % 100);
		return getExchangeRate(rateIndictorsID, date, fiscalYearPeroid, srcCurrencyID, targetCurrencyID);
	}

}
