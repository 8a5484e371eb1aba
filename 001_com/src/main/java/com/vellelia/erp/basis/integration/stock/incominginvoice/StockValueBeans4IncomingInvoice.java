/*
 * Keeps incoming-invoice stock value beans keyed by OID in insertion order, caches
 * exchange-rate-difference settings per company code, and holds two MoneyDIF accumulators. Callers
 * add beans with addStockValueBean and read them back by iteration or firstValueBean.
 * loadExchRateDiff validates each company code's setting and caches it for later calls.
 */
package com.vellelia.erp.basis.integration.stock.incominginvoice;

import com.vellelia.erp.basis.integration.pojo.MoneyDIF;
import com.vellelia.erp.billentity.EGS_TreatExchangRateDiff;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class StockValueBeans4IncomingInvoice implements Iterable<StockValueBean4IncomingInvoice> {
	/**
	 * A LinkedHashMap keeps insertion order, so adding a second bean with an existing OID replaces
	 * the value but keeps its first position.
	 */
	private final Map<Long, StockValueBean4IncomingInvoice> beansByOID;

	private final Map<Long, EGS_TreatExchangRateDiff> exchRateDiffByCompanyCode;

	private final MoneyDIF moneyDIF = new MoneyDIF();

	/**
	 * The getters return these same instances, so totals added by callers persist on this object.
	 */
	private final MoneyDIF unplannedMoneyDIF = new MoneyDIF();

	public StockValueBeans4IncomingInvoice() {
		beansByOID = new LinkedHashMap<>();
		exchRateDiffByCompanyCode = new HashMap<>();
	}

	public void addStockValueBean(StockValueBean4IncomingInvoice stockValueBean) {
		beansByOID.put(stockValueBean.getOID(), stockValueBean);
	}

	public int size() {
		return beansByOID.size();
	}

	/**
	 * Gives the earliest-added bean, or null when no bean was added.
	 */
	public StockValueBean4IncomingInvoice firstValueBean() {
		StockValueBean4IncomingInvoice stockValueBean4IncomingInvoice = null;
		Iterator<Map.Entry<Long, StockValueBean4IncomingInvoice>> iterator = beansByOID.entrySet().iterator();
		if (iterator.hasNext()) {
			stockValueBean4IncomingInvoice = iterator.next().getValue();
		}
		return stockValueBean4IncomingInvoice;
	}

	@Override
	public Iterator<StockValueBean4IncomingInvoice> iterator() {
		return beansByOID.values().iterator();
	}

	EGS_TreatExchangRateDiff loadExchRateDiff(RichDocumentContext context, Long companyCodeID) throws Throwable {
		// containsKey rather than a null check means a company code with no setting also caches
		// its null and is queried only once.
		if (!exchRateDiffByCompanyCode.containsKey(companyCodeID)) {
			// 加载汇差处理设置

			EGS_TreatExchangRateDiff treatExchangRateDiff = EGS_TreatExchangRateDiff.loader(context)
					.CompanyCodeID(companyCodeID).load();

			if (treatExchangRateDiff != null) {
				// 如果设置为'公司代码货币每月转换汇率差额',则设置方式须为空或'_'
				int isCompanyCodeCryExchRateDiff = treatExchangRateDiff.getIsCompanyCodeCryExchRateDiff();
				String exchRateDiffSetting = treatExchangRateDiff.getExchRateDiffSetting();
				// With the monthly conversion flag nonzero, a setting of "A" throws, while blank
				// or "_" passes; a throw skips the cache put, so a later call reloads and throws
				// again.
				if (isCompanyCodeCryExchRateDiff != 0) {
					if (StringUtils.isBlank(exchRateDiffSetting) || "_".equals(exchRateDiffSetting)) {
					} else {
						MessageFacade.throwException("STOCKACCOUNTING4INCOMINGINVOICE003");
					}
				}
			}

			exchRateDiffByCompanyCode.put(companyCodeID, treatExchangRateDiff);
		}

		EGS_TreatExchangRateDiff treatExchangRateDiff = exchRateDiffByCompanyCode.get(companyCodeID);
		return treatExchangRateDiff;
	}

	public MoneyDIF getMoneyDIF() {
		return moneyDIF;
	}

	public MoneyDIF getUnplannedMoneyDIF() {
		return unplannedMoneyDIF;
	}
}
