/*
 * Builds the current- and previous-period valuation snapshot of a material held as sales-order
 * stock (special stock type E). It first looks for the EGS_MaterialEBEW row matching material,
 * valuation area, valuation type and the key's sales-order line, and if one is found every field
 * of both periods is copied from it. If not, prices come from the material's
 * EGS_MaterialValuationArea row, and a valid estimate price for the same sales-order line replaces
 * the standard or moving price, while stock, value and the previous period keep their defaults.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherH;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class StockMaterialInfo_EBEW extends AbsStockMaterialInfo {

	public StockMaterialInfo_EBEW(RichDocumentContext _context, StockMaterialKey _key) throws Throwable {
		super(_context, _key);
	}

	@Override
	protected StockMaterial getStockMaterial() throws Throwable {

		EGS_MaterialEBEW EBEW = EGS_MaterialEBEW.loader(this.getMidContext())
										.MaterialID(this.getMaterialID())
										.ValuationAreaID(this.getValuationAreaID())
										.ValuationTypeID(this.getValuationTypeID())
										.SpecialStockType("E")
										.SRCDTLID(this.getSaleOrderDtlOID()).load();

		// These defaults are what the result carries when no EBEW row exists: period row ID -1,
		// zero stock quantity and value, price unit 1 and an empty previous period.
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
		if (EBEW == null) {
			EGS_MaterialValuationArea MBEW = EGS_MaterialValuationArea.loader(this.getMidContext())
														.SOID(this.getMaterialID())
														.ValuationAreaID(this.getValuationAreaID())
														.ValuationTypeID(this.getValuationTypeID()).loadNotNull();
			
			priceType = MBEW.getPriceType();
			priceQuantity = MBEW.getPriceQuantity();
			
			standardPrice = MBEW.getStandardPrice();
			movingPrice = MBEW.getMovingPrice();
			fullMonthPrice = MBEW.getFullMonthPrice();
			
			// A non-null estimate overrides the price that the material's price type uses: type V
			// (in any case) replaces the moving price, and any other type replaces the standard
			// price.
			BigDecimal evaluatePrice = getEstimateMaterialPrice(this.getMaterialID(), this.getSaleOrderDtlOID());
			
			if (evaluatePrice != null) {
				if (priceType.equalsIgnoreCase("V")) {
					movingPrice = evaluatePrice;
				} else {
					standardPrice = evaluatePrice;
				}
			}
			
			// Year and period are packed as year times 1000 plus period, so year 15 period 4 gives
			// 15004 and values sort by year, then period.
			fiscalYearPeriod = MBEW.getFiscalYear() * 1000L + (long) MBEW.getFiscalPeriod();
		} else {
			materialPeriodID = EBEW.getOID();
			fiscalYearPeriod = EBEW.getFiscalYear() * 1000L + (long) EBEW.getFiscalPeriod();
			
			priceType = EBEW.getPriceType();
			priceQuantity = EBEW.getPriceQuantity();
			standardPrice = EBEW.getStandardPrice();
			movingPrice = EBEW.getMovingPrice();
			fullMonthPrice = EBEW.getFullMonthPrice();
			stockQuantity = EBEW.getStockQuantity();
			stockValue = EBEW.getStockValue();
			
			pre_FiscalYearPeriod = EBEW.getPre_FiscalYear() * 1000L + (long) EBEW.getPre_FiscalPeriod();
			pre_PriceType = EBEW.getPre_PriceType();
			pre_PriceQuantity = EBEW.getPre_PriceQuantity();
			pre_StandardPrice = EBEW.getPre_StandardPrice();
			pre_MovingPrice = EBEW.getPre_MovingPrice();
			pre_FullMonthPrice = EBEW.getPre_FullMonthPrice();
			pre_StockQuantity = EBEW.getPre_StockQuantity();
			pre_StockValue = EBEW.getPre_StockValue();
		}
		return new StockMaterial(materialPeriodID,
				// 此期
				fiscalYearPeriod, priceType, priceQuantity, standardPrice, movingPrice, fullMonthPrice, stockQuantity,
				stockValue,

				// 上期
				pre_FiscalYearPeriod, pre_PriceType, pre_PriceQuantity, pre_StandardPrice, pre_MovingPrice,
				pre_FullMonthPrice, pre_StockQuantity, pre_StockValue);
	}

	/**
	 * Looks up the valid (IsValID 1) estimate voucher header for this sales-order line and
	 * material and returns its material price, or null when there is none.
	 */
	private BigDecimal getEstimateMaterialPrice(Long materialID, Long saleOrderDtlOID) throws Throwable {
		ECO_MaterialEstimateVoucherH eh = ECO_MaterialEstimateVoucherH.loader(this.getMidContext())
				.SaleOrderDtlID(saleOrderDtlOID).IsValID(1).EstimateMaterialID(materialID).load();
		if (eh != null) {
			return eh.getMaterialPrice();
		}
		return null;
	}

	@Override
	public String getTableName() {
		return "EGS_MaterialEBEW";
	}
}
