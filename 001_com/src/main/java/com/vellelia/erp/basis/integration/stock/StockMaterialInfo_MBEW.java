/*
 * Builds the current- and previous-period valuation snapshot for a material's ordinary valuated
 * stock straight from its EGS_MaterialValuationArea row, selected by material, valuation area and
 * valuation type through loadNotNull. Unlike the E and Q variants there is no second source: stock
 * quantity, value and the whole previous-period block all come from this one row.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class StockMaterialInfo_MBEW extends AbsStockMaterialInfo {

	public StockMaterialInfo_MBEW(RichDocumentContext _context, StockMaterialKey _key) throws Throwable {
		super(_context, _key);
	}

	@Override
	protected StockMaterial getStockMaterial() throws Throwable {
		EGS_MaterialValuationArea MBEW = EGS_MaterialValuationArea
								.loader(this.getMidContext())
								.SOID(this.getMaterialID())
								.ValuationAreaID(this.getValuationAreaID())
								.ValuationTypeID(this.getValuationTypeID()).loadNotNull();
		String priceType = MBEW.getPriceType();
		int priceQuantity = MBEW.getPriceQuantity();
		// Packed as year times 1000 plus period, e.g. year 15 period 4 gives 15004; the previous
		// period below uses the same encoding.
		Long fiscalYearPeriod = MBEW.getFiscalYear() * 1000L + (long) MBEW.getFiscalPeriod();
		BigDecimal standardPrice = MBEW.getStandardPrice();
		BigDecimal movingPrice = MBEW.getMovingPrice();
		BigDecimal fullMonthPrice = MBEW.getFullMonthPrice();
		BigDecimal stockQuantity = MBEW.getStockQuantity();
		BigDecimal stockValue = MBEW.getStockValue();
		
		Long pre_FiscalYearPeriod = MBEW.getPre_FiscalYear() * 1000L + (long) MBEW.getPre_FiscalPeriod();
		String pre_PriceType = MBEW.getPre_PriceType();
		int pre_PriceQuantity = MBEW.getPre_PriceQuantity();
		BigDecimal pre_StandardPrice = MBEW.getPre_StandardPrice();
		BigDecimal pre_MovingPrice = MBEW.getPre_MovingPrice();
		BigDecimal pre_FullMonthPrice = MBEW.getPre_FullMonthPrice();
		BigDecimal pre_StockQuantity = MBEW.getPre_StockQuantity();
		BigDecimal pre_StockValue = MBEW.getPre_StockValue();
		
		// The row's own OID is the period row ID here, whereas the E and Q variants return -1 when
		// their special-stock row is missing.
		Long materialPeriodID = MBEW.getOID();
		return new StockMaterial(materialPeriodID,
				//此期
				fiscalYearPeriod,priceType,priceQuantity,standardPrice,movingPrice,fullMonthPrice,stockQuantity,stockValue
				,
				//上期
				pre_FiscalYearPeriod, pre_PriceType, pre_PriceQuantity, pre_StandardPrice, pre_MovingPrice,
				pre_FullMonthPrice, pre_StockQuantity, pre_StockValue);
	}

	@Override
	public String getTableName() {
		return "EGS_MaterialValuationArea";
	}
}
