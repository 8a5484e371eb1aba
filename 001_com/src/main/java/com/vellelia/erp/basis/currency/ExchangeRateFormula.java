/*
 * Converts an amount ratio between two currencies using stored exchange-rate records of one rate
 * type. The four-argument method takes the record with the latest start date on or before the
 * given date. If there is no such record and the rate type is flagged for inversion, it tries the
 * reverse currency pair and inverts that record; otherwise it throws with the type, both
 * currencies and the date. The three-argument method finds the company code's currency and the
 * rate type with code "M", then calls the four-argument method.
 */
package com.vellelia.erp.basis.currency;

import com.vellelia.erp.SysPara;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_ExchangeRate;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class ExchangeRateFormula extends EntityContextAction {
	public ExchangeRateFormula(RichDocumentContext context) {
		super(context);
	}

	public ExchangeRateFormula(EntityContextAction context) {
		super(context.getMidContext());
	}

	/**
	 * SOID is the rate type's OID, as the later lookup by OID shows. The checks run in a set
	 * order: a same-currency pair returns one even when the date is zero, and a missing rate type
	 * only throws after the cheaper zero and one cases. A null argument fails when it is unboxed
	 * for comparison.
	 */
	public BigDecimal getExchangeRate(Long SOID, Long FromCurrencyID, Long ToCurrencyID, Long ValidFromDate)
			throws Throwable {
		if (FromCurrencyID <= 0L || ToCurrencyID <= 0L) {
			return BigDecimal.ZERO;
		}

		if (FromCurrencyID.equals(ToCurrencyID)) {
			return BigDecimal.ONE;
		}

		if (ValidFromDate <= 0L) {
			return BigDecimal.ZERO;
		}

		if (SOID <= 0L) {
			throw new Exception("请设置汇率类型");
		}

		// 按开始有效期从大到小的顺序排序
		List<BK_ExchangeRate> exchangeRateList = BK_ExchangeRate.loader(_context).SOID(SOID)
				.FromCurrencyID(FromCurrencyID).ToCurrencyID(ToCurrencyID).ValidFromDate("<=", ValidFromDate)
				.orderBy("ValidFromDate").desc().loadList();

		// The list is sorted by descending ValidFromDate, so element 0 is the rate in force on the
		// given date.
		if (exchangeRateList != null && exchangeRateList.size() > 0) {
			BK_ExchangeRate billExchangeRate = (BK_ExchangeRate) exchangeRateList.get(0);

			BigDecimal IndirectExchRate = billExchangeRate.getIndirectExchRate();
			BigDecimal FromFactor = new BigDecimal(billExchangeRate.getFromRatio());
			BigDecimal DirectExctRate = billExchangeRate.getDirectExctRate();
			BigDecimal ToFactor = new BigDecimal(billExchangeRate.getToRatio());

			if (IndirectExchRate.compareTo(new BigDecimal(0)) > 0) {
				// Rounding mode 4 is HALF_UP, and the intermediate quotient is cut to 7 places.
				// Example: ToRatio 1, IndirectExchRate 8, FromRatio 1 gives 1/8 = 0.1250000, then
				// /1 = 0.125 at the system ratio scale.
				return ToFactor.divide(IndirectExchRate, 7, 4).divide(FromFactor, SysPara.getRatioSace(), 4);
			} else {
				// Used when the indirect rate is not positive. Example: DirectExctRate 7.2,
				// ToRatio 1, FromRatio 100 gives 7.2*1/100 = 0.072.
				return DirectExctRate.multiply(ToFactor).divide(FromFactor, SysPara.getRatioSace(), 4);
			}
		}

		BK_ExchangeRateType billExchangeRateType = (BK_ExchangeRateType) BK_ExchangeRateType.loader(getMidContext())
				.OID(SOID).loadNotNull();

		// The reverse pair is searched only when the rate type's IsInvertExchRate equals 1.
		// Otherwise control goes straight to the exception.
		if (billExchangeRateType.getIsInvertExchRate() == 1) {
			List<BK_ExchangeRate> reverseExchangeRateList = BK_ExchangeRate.loader(getMidContext()).SOID(SOID)
					.FromCurrencyID(ToCurrencyID).ToCurrencyID(FromCurrencyID).ValidFromDate("<=", ValidFromDate)
					.orderBy("ValidFromDate").desc().loadList();

			if (reverseExchangeRateList != null && reverseExchangeRateList.size() > 0) {
				BK_ExchangeRate billExchangeRate = (BK_ExchangeRate) reverseExchangeRateList.get(0);

				BigDecimal IndirectExchRate = billExchangeRate.getIndirectExchRate();
				BigDecimal FromFactor = new BigDecimal(billExchangeRate.getFromRatio());
				BigDecimal DirectExctRate = billExchangeRate.getDirectExctRate();
				BigDecimal ToFactor = new BigDecimal(billExchangeRate.getToRatio());

				if (IndirectExchRate.compareTo(new BigDecimal(0)) > 0) {
					// The reverse record's quotation is inverted. Example: IndirectExchRate 8,
					// FromRatio 1, ToRatio 1 gives 8*1/1 = 8.
					return IndirectExchRate.multiply(FromFactor).divide(ToFactor, SysPara.getRatioSace(), 4);
				} else {
					// Example: DirectExctRate 0.125, ToRatio 1, FromRatio 1 gives 1/(0.125*1) = 8.
					return FromFactor.divide(DirectExctRate.multiply(ToFactor), SysPara.getRatioSace(), 4);
				}
			}
		}

		// Both currencies are loaded only to build the message text.
		BK_Currency billCurrency = (BK_Currency) BK_Currency.load(getMidContext(), FromCurrencyID);

		BK_Currency billCurrency1 = (BK_Currency) BK_Currency.load(getMidContext(), ToCurrencyID);

		throw new Exception("请设置汇率类型 " + billExchangeRateType.getCode() + "_" + billExchangeRateType.getName() + " 中 "
				+ billCurrency.getCode() + "_" + billCurrency.getName() + " 对 " + billCurrency1.getCode() + "_"
				+ billCurrency1.getName() + " 开始有效期小于等于" + ValidFromDate + " 的汇率");
	}

	/**
	 * Returns the rate from FromCurrencyID to the company code currency on ValidFromDate. Returns
	 * zero for non-positive IDs or date and when no rate type with code "M" exists, rather than
	 * throwing.
	 */
	public BigDecimal getExchangeRate(Long CompanyCodeID, Long FromCurrencyID, Long ValidFromDate) throws Throwable {
		BigDecimal exchangeRate = BigDecimal.ZERO;

		if (CompanyCodeID.longValue() <= 0L) {
			return exchangeRate;
		}

		if (FromCurrencyID.longValue() <= 0L) {
			return exchangeRate;
		}

		if (ValidFromDate.longValue() <= 0L) {
			return exchangeRate;
		}

		Long companyCodeCurrencyID = BK_CompanyCode.load(getMidContext(), CompanyCodeID).getCurrencyID();

		// Returns one whenever the source currency is the company code currency, whatever
		// the date is.
		if (companyCodeCurrencyID.equals(FromCurrencyID)) {
			return BigDecimal.ONE;
		}
		
		BK_ExchangeRateType billExchangeRateType = (BK_ExchangeRateType) BK_ExchangeRateType.loader(getMidContext())
				.Code("M").load();
		
		if(billExchangeRateType == null) {
			return exchangeRate;
		}
		
		// The company code currency is the target currency. An exception thrown by the
		// four-argument method reaches the caller; it is not turned into zero.
		exchangeRate = getExchangeRate(billExchangeRateType.getOID(), FromCurrencyID, companyCodeCurrencyID,
				ValidFromDate);

		return exchangeRate;
	}
}
