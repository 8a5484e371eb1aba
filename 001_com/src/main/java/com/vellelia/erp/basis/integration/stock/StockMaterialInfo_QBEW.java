/*
 * Builds the current- and previous-period valuation snapshot of a material held as project stock
 * (special stock type Q), keyed by the WBS element from the key. When the matching
 * EGS_MaterialQBEW row exists, both periods are copied from it. When it is missing, only the
 * period and price fields come from the material's EGS_MaterialValuationArea row, and unlike the E
 * variant no estimate price is consulted.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class StockMaterialInfo_QBEW extends AbsStockMaterialInfo {

	public StockMaterialInfo_QBEW(RichDocumentContext _context, StockMaterialKey _key) throws Throwable {
		super(_context, _key);
	}

	@Override
	protected StockMaterial getStockMaterial() throws Throwable {
		// Uses load rather than loadNotNull, so a missing project-stock row gives null and falls
		// through to the valuation-area branch below.
		EGS_MaterialQBEW QBEW = EGS_MaterialQBEW.loader(this.getMidContext())
												.MaterialID(this.getMaterialID())
												.ValuationAreaID(this.getValuationAreaID())
												.ValuationTypeID(this.getValuationTypeID())
												.SpecialStockType("Q")
												.PS_WBSElementID(this.getWBSElementID()).load();

		// Fallback defaults: period row ID -1, zero stock quantity and value, price unit 1 and an
		// empty previous period; the else branch overwrites all of them.
		Long materialPeriodID = -1L;
		Long fiscalYearPeriod = 0L;
		String priceType = null;
		int priceQuantity = 1;
		BigDecimal standardPrice = BigDecimal.ZERO;
		BigDecimal movingPrice = BigDecimal.ZERO;
		BigDecimal fullMonthPrice = BigDecimal.ZERO;
		BigDecimal stockQuantity = BigDecimal.ZERO;
		BigDecimal stockValue = BigDecimal.ZERO;
		
		Long pre_FiscalYearPeriod = 0L;
		String pre_PriceType = null;
		int pre_PriceQuantity = 1;
		BigDecimal pre_StandardPrice = BigDecimal.ZERO;
		BigDecimal pre_MovingPrice = BigDecimal.ZERO;
		BigDecimal pre_FullMonthPrice = BigDecimal.ZERO;
		BigDecimal pre_StockQuantity = BigDecimal.ZERO;
		BigDecimal pre_StockValue = BigDecimal.ZERO;
		
		// With no project-stock row, the result prices the stock from the general valuation row
		// but reports zero quantity and value for it.
		if (QBEW == null) {
			EGS_MaterialValuationArea MBEW = EGS_MaterialValuationArea.loader(this.getMidContext())
															.SOID(this.getMaterialID())
															.ValuationAreaID(this.getValuationAreaID())
															.ValuationTypeID(this.getValuationTypeID()).loadNotNull();
			fiscalYearPeriod = MBEW.getFiscalYear() * 1000L + (long) MBEW.getFiscalPeriod();
			priceType = MBEW.getPriceType();
			priceQuantity = MBEW.getPriceQuantity();
			standardPrice = MBEW.getStandardPrice();
			movingPrice = MBEW.getMovingPrice();
			fullMonthPrice = MBEW.getFullMonthPrice();
		} else {
			materialPeriodID = QBEW.getOID();
			fiscalYearPeriod = QBEW.getFiscalYear() * 1000L + (long) QBEW.getFiscalPeriod();
			priceType = QBEW.getPriceType();
			priceQuantity = QBEW.getPriceQuantity();
			standardPrice = QBEW.getStandardPrice();
			movingPrice = QBEW.getMovingPrice();
			fullMonthPrice = QBEW.getFullMonthPrice();
			stockQuantity = QBEW.getStockQuantity();
			stockValue = QBEW.getStockValue();
			
			// The previous period is packed like the current one, year times 1000 plus period,
			// e.g. year 15 period 12 gives 15012.
			pre_FiscalYearPeriod = QBEW.getPre_FiscalYear() * 1000L + (long) QBEW.getPre_FiscalPeriod();
			pre_PriceType = QBEW.getPre_PriceType();
			pre_PriceQuantity= QBEW.getPre_PriceQuantity();
			pre_StandardPrice= QBEW.getPre_StandardPrice();
			pre_MovingPrice= QBEW.getPre_MovingPrice();
			pre_FullMonthPrice= QBEW.getPre_FullMonthPrice();
			pre_StockQuantity= QBEW.getPre_StockQuantity();
			pre_StockValue= QBEW.getPre_StockValue();
		}
		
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
		return "EGS_MaterialQBEW";
	}
}
