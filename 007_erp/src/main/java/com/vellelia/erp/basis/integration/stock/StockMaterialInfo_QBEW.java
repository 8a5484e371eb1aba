/*
 * Supplies the stock snapshot for project ("Q") stock of one key. It first looks for a QBEW row
 * matching material, valuation area, valuation type, special identity "Q" and the key's WBS
 * element. If that row exists, its OID and its current and previous-period prices, quantities and
 * values are copied. If it does not, only the fiscal period and prices are taken from the
 * material's valuation-area row, with no estimate override. Stock quantity and value then stay
 * zero, and the previous period keeps its defaults.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * QBEW，项目库存表
 */
public class StockMaterialInfo_QBEW extends AbsStockMaterialInfo {

	public StockMaterialInfo_QBEW(RichDocumentContext context, StockMaterialKey key) throws Throwable {
		super(context, key);
	}

	@Override
	protected StockMaterial getStockMaterial() throws Throwable {
		// These defaults survive when no QBEW row exists: OID -1, zero stock quantity and value,
		// price quantity 1, and previous period 0 with a null price type and zero amounts.
		Long qbewOID = -1L;
		Long fiscalYearPeriod = 0L;
		String priceType = null;
		int priceQuantity = 1;
		BigDecimal standardPrice = BigDecimal.ZERO;
		BigDecimal movingPrice = BigDecimal.ZERO;
		BigDecimal fullMonthPrice = BigDecimal.ZERO;
		BigDecimal stockQuantity = BigDecimal.ZERO;
		BigDecimal stockValue = BigDecimal.ZERO;
		Long preFiscalYearPeriod = 0L;
		String prePriceType = null;
		int prePriceQuantity = 1;
		BigDecimal preStandardPrice = BigDecimal.ZERO;
		BigDecimal preMovingPrice = BigDecimal.ZERO;
		BigDecimal preFullMonthPrice = BigDecimal.ZERO;
		BigDecimal preStockQuantity = BigDecimal.ZERO;
		BigDecimal preStockValue = BigDecimal.ZERO;

		// The WBS element in the key is always positive for "Q" stock, because StockMaterialKey
		// rejects a "Q" key without one.
		EGS_MaterialQBEW dataQBEW = EGS_MaterialQBEW.loader(getMidContext()).MaterialID(getMaterialID()).ValuationAreaID(getValuationAreaID()).GlobalValuationTypeID(getValuationTypeID()).SpecialIdentity("Q").WBSElementID(getWBSElementID()).load();
		if (dataQBEW == null) {
			// 项目库存表没有，复制物料主数据中
			EGS_MaterialValuationArea dataValuatioArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(getMaterialID()).ValuationAreaID(getValuationAreaID()).GlobalValuationTypeID(getValuationTypeID()).loadNotNull();
			// Packed as year*1000+period; for example period 3 of year Y gives Y*1000+3.
			fiscalYearPeriod = dataValuatioArea.getFiscalYear() * 1000L + dataValuatioArea.getFiscalPeriod();
			priceType = dataValuatioArea.getPriceType();
			priceQuantity = dataValuatioArea.getPriceQuantity();
			standardPrice = dataValuatioArea.getStandardPrice();
			movingPrice = dataValuatioArea.getMovingPrice();
			fullMonthPrice = dataValuatioArea.getFullMonthPrice();
		}
		else {
			qbewOID = dataQBEW.getOID();
			fiscalYearPeriod = dataQBEW.getFiscalYear() * 1000L + dataQBEW.getFiscalPeriod();
			priceType = dataQBEW.getPriceType();
			priceQuantity = dataQBEW.getPriceQuantity();
			standardPrice = dataQBEW.getStandardPrice();
			movingPrice = dataQBEW.getMovingPrice();
			fullMonthPrice = dataQBEW.getFullMonthPrice();
			stockQuantity = dataQBEW.getStockQuantity();
			stockValue = dataQBEW.getStockValue();

			// The previous period is packed from the QBEW row's Pre_ columns in the same
			// year*1000+period form.
			preFiscalYearPeriod = dataQBEW.getPre_FiscalYear() * 1000L + dataQBEW.getPre_FiscalPeriod();
			prePriceType = dataQBEW.getPrePriceType();
			prePriceQuantity = dataQBEW.getPre_PriceQuantity();
			preStandardPrice = dataQBEW.getPreStandardPrice();
			preMovingPrice = dataQBEW.getPreMovingPrice();
			preFullMonthPrice = dataQBEW.getPre_FullMonthPrice();
			preStockQuantity = dataQBEW.getPre_StockQuantity();
			preStockValue = dataQBEW.getPre_StockValue();
		}
		return new StockMaterial(qbewOID, fiscalYearPeriod, priceType, priceQuantity, standardPrice, movingPrice, fullMonthPrice, stockQuantity, stockValue, preFiscalYearPeriod, prePriceType, prePriceQuantity, preStandardPrice, preMovingPrice, preFullMonthPrice, preStockQuantity, preStockValue);
	}

	@Override
	public String getTableName() {
		return "EGS_MaterialQBEW";
	}

}
