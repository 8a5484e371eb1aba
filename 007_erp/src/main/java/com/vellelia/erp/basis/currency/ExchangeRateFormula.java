/*
 * Looks up the conversion rate between two currencies for a rate type and a date, using rate rows
 * keyed by type, source currency, target currency and a valid-from date. The four-argument method
 * returns zero when a currency or the date is unset and one for the same currency. Otherwise it
 * takes the latest row starting on or before the date. If there is no such row, it falls back to
 * the reversed currency pair when the type allows inversion, and otherwise raises a message naming
 * the type, the currencies and the date. The three-argument method converts into a company code's
 * own currency using the rate type whose code is "M".
 */
package com.vellelia.erp.basis.currency;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_ExchangeRate;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class ExchangeRateFormula extends EntityContextAction {

	public ExchangeRateFormula(RichDocumentContext context) {
		super(context);
	}
	
	public ExchangeRateFormula(EntityContextAction eca) {
		super(eca.getMidContext());
	}
	
	@PublishToERPFamily
	public BigDecimal getExchangeRate(Long exchangeRateTypeID, Long from_CurrencyID, Long to_CurrencyID, Long date) throws Throwable {
		BigDecimal exchangeRate;
		if ((from_CurrencyID <= 0) || (to_CurrencyID <= 0)) {
			exchangeRate = BigDecimal.ZERO;
			return exchangeRate;
		}
		// The same-currency check comes before the date and type checks, so converting a currency
		// to itself yields one even with no date or rate type.
		if (from_CurrencyID.equals(to_CurrencyID)) {
			exchangeRate = BigDecimal.ONE;
			return exchangeRate;
		}
		// 当date为空时，无法确定汇率表
		// 如果基准货币和目标货币不同，且日期为空，则默认这俩货币无确定汇率
		if (date <= 0) {
			exchangeRate = BigDecimal.ZERO;
			return exchangeRate;
		}
		// 如果基准货币和目标货币不同，如果汇率类型为空，则提示维护汇率
		if (exchangeRateTypeID <= 0) {
			MessageFacade.throwException("EXCHANGERATEFORMULA000");
		}
		// 将货币相关的都维护在了BK_ExchangeRate这个表里，SOID指向各汇率类型
		List<BK_ExchangeRate> exchangeRates = BK_ExchangeRate.loader(this._context).SOID(exchangeRateTypeID).
				FromCurrencyID(from_CurrencyID).ToCurrencyID(to_CurrencyID).
				ValidStartDate("<=", date).orderBy("ValidStartDate").desc().loadList();
		if (exchangeRates == null || exchangeRates.size() <= 0) {
			// 当前具有相同的基准货币与目标货币的汇率条数为0
			// 此类型货币有可能与具有反向属性的汇率关联，此时应该获取这个反向属性的汇率，然后进行转换
			BK_ExchangeRateType exchangeRateType = BK_ExchangeRateType
					.loader(this.getMidContext())
					.OID(exchangeRateTypeID).loadNotNull();
			// Inversion is tried only for types whose flag is 1. For any other flag, or when no
			// reversed row exists either, control falls through to the error message below.
			if (exchangeRateType.getIsInvertExchRate() == 1) {
				// 获取再获取反向属性的汇率
				exchangeRates = BK_ExchangeRate.loader(this.getMidContext()).SOID(exchangeRateTypeID)
						.FromCurrencyID(to_CurrencyID).ToCurrencyID(from_CurrencyID)
						.ValidStartDate("<=", date)
						.orderBy("ValidStartDate").desc()
						.loadList();
				if (exchangeRates != null && exchangeRates.size() > 0) {
					BK_ExchangeRate exchangeRate1 = exchangeRates.get(0);
					// The reversed row's indirect rate serves as the forward rate, scaled by the
					// row's from and to ratios; its direct rate is used only when the indirect one
					// is not positive. Example: a reversed row with indirect 0.14 and both ratios
					// 1 gives 0.14 × 1 / 1 = 0.140000. Division uses scale 6 and rounding mode 4,
					// which is HALF_UP.
					BigDecimal directRate = exchangeRate1.getIndirectExchRate();
					BigDecimal validFromUnit = new BigDecimal(exchangeRate1.getFromRatio());
					BigDecimal indirectRate = exchangeRate1.getDirectExchRate();
					BigDecimal validToUnit = new BigDecimal(exchangeRate1.getToRatio());
					if (directRate.compareTo(new BigDecimal(0)) > 0) {
						// = 反向间接汇率 * 反向基准货币单位数量 / 反向目标货币单位数量
						exchangeRate = directRate.multiply(validFromUnit).divide(validToUnit, 6, 4);
					} else {
						// = 反向基准货币单位数量 / (反向直接汇率 * 反向目标货币单位数量)
						exchangeRate = validFromUnit.divide(indirectRate.multiply(validToUnit), 6, 4);
					}
					return exchangeRate;
				}				
			}
			// 还未找到具有反向属性的汇率，则应该提示不存在此时间段类型的汇率
			BK_Currency fromCurrency = BK_Currency.load(getMidContext(), from_CurrencyID);
			BK_Currency toCurrency = BK_Currency.load(getMidContext(), to_CurrencyID);
			MessageFacade.throwException("EXCHANGERATEFORMULA001", new Object[] {
					exchangeRateType.getCode(),
					exchangeRateType.getName(),
					fromCurrency.getCode(),
					fromCurrency.getName(),
					toCurrency.getCode(),
					toCurrency.getName(),
					date });
			return BigDecimal.valueOf(0);
		}
		// 如果已经有所需的汇率了，则直接可以试用公式进行计算
		BK_ExchangeRate exchangeRate2 = exchangeRates.get(0);
		// Here validToUnit holds the row's indirect rate and indirectRate holds its toRatio, and a
		// positive indirect rate wins over the direct rate. Example: indirect 0.14 with both
		// ratios 1 gives 1 / 0.14 = 7.1428571 at scale 7, then / 1 = 7.142857. With indirect 0 and
		// direct 7.1 it gives 7.1 × 1 / 1 = 7.100000.
		BigDecimal validToUnit = exchangeRate2.getIndirectExchRate();
		BigDecimal validFromUnit = new BigDecimal(exchangeRate2.getFromRatio());
		BigDecimal directRate = exchangeRate2.getDirectExchRate();
		BigDecimal indirectRate = new BigDecimal(exchangeRate2.getToRatio());
		if (validToUnit.compareTo(new BigDecimal(0)) > 0) {
			// = 正向目标货币单位数量 / 正向间接汇率 / 正向基准货币单位数量
			exchangeRate = indirectRate.divide(validToUnit, 7, 4).divide(validFromUnit, 6, 4);
		} else {
			// = 正向直接汇率 * 正向目标货币单位数量 / 正向基准货币单位数量
			exchangeRate = directRate.multiply(indirectRate).divide(validFromUnit, 6, 4);
		}
		return exchangeRate;
	}
	
	@PublishToERPFamily
	public BigDecimal getExchangeRate(Long companyCodeID, Long currencyID, Long date) throws Throwable {
		BigDecimal exchangeRate = BigDecimal.ZERO;
		if ((companyCodeID <= 0) || (currencyID <= 0) || (date <= 0)) {
			return exchangeRate;
		}
		Long currencyID2 = BK_CompanyCode.load(getMidContext(), companyCodeID).getCurrencyID();
		if (currencyID2.equals(currencyID)) {
			exchangeRate = BigDecimal.ONE;
			return exchangeRate;
		}
		BK_ExchangeRateType exchangeRateType = BK_ExchangeRateType.loader(getMidContext()).
				Code("M").load();
		if (exchangeRateType == null) {
			return exchangeRate;
		}
		// The given currency is the source and the company currency the target.
		return getExchangeRate(exchangeRateType.getOID(), currencyID, currencyID2 ,date);
	}
}
