/*
 * Supplies the stock snapshot for ordinary stock ("_"). Every current and previous-period value,
 * and the record OID, is read from the material's valuation-area row. That row must exist, because
 * loadNotNull is used. Unlike the "E" and "Q" variants, there is no separate table lookup and no
 * default path.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * MBEW作为存储价格，即普通库存
 */
public class StockMaterialInfo_MBEW extends AbsStockMaterialInfo {

	public StockMaterialInfo_MBEW(RichDocumentContext context, StockMaterialKey key) throws Throwable {
		super(context, key);
	}

	@Override
	protected StockMaterial getStockMaterial() throws Throwable {
		// The row is matched by material ID as SOID, together with the key's valuation area and
		// valuation type, the same way StockMaterialInfoStore checks it.
		EGS_MaterialValuationArea dataValuatioArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(getMaterialID()).ValuationAreaID(getValuationAreaID()).GlobalValuationTypeID(getValuationTypeID()).loadNotNull();
		String priceType = dataValuatioArea.getPriceType();
		int priceQuantity = dataValuatioArea.getPriceQuantity();
		// Packed as year*1000+period, so period 12 of year Y becomes Y*1000+12.
		Long fiscalYearPeriod = dataValuatioArea.getFiscalYear() * 1000L + dataValuatioArea.getFiscalPeriod();
		BigDecimal standardPrice = dataValuatioArea.getStandardPrice();
		BigDecimal movingPrice = dataValuatioArea.getMovingPrice();
		BigDecimal fullMonthPrice = dataValuatioArea.getFullMonthPrice();
		BigDecimal stockQuantity = dataValuatioArea.getStockQuantity();
		BigDecimal stockValue = dataValuatioArea.getStockValue();

		// The previous period is packed the same way from the row's PreFiscalYear and
		// PreFiscalPeriod.
		Long preFiscalYearPeriod = dataValuatioArea.getPreFiscalYear() * 1000L + dataValuatioArea.getPreFiscalPeriod();
		String prePriceType = dataValuatioArea.getPrePriceType();
		int prePriceQuantity = dataValuatioArea.getPrePriceQuantity();
		BigDecimal preStandardPrice = dataValuatioArea.getPreStandardPrice();
		BigDecimal preMovingPrice = dataValuatioArea.getPreMovingPrice();
		BigDecimal preFullMonthPrice = dataValuatioArea.getPre_FullMonthPrice();
		BigDecimal preStockQuantity = dataValuatioArea.getPre_StockQuantity();
		BigDecimal preStockValue = dataValuatioArea.getPreStockValue();
		// The valuation-area row's own OID is passed as the snapshot's record ID, matching the
		// table named by getTableName.
		Long mbewOID = dataValuatioArea.getOID();

		return new StockMaterial(mbewOID, fiscalYearPeriod, priceType, priceQuantity, standardPrice, movingPrice, fullMonthPrice, stockQuantity, stockValue, preFiscalYearPeriod, prePriceType, prePriceQuantity, preStandardPrice, preMovingPrice, preFullMonthPrice, preStockQuantity, preStockValue);
	}

	@Override
	public String getTableName() {
		return "EGS_MaterialValuationArea";
	}
}
