/*
 * Supplies the stock snapshot for sales-order ("E") stock of one key. It first looks for an EBEW
 * row matching material, valuation area, valuation type, special identity "E" and sales order
 * line. If that row exists, its OID and its current and previous-period prices, quantities and
 * values are copied. If it does not, prices come from the material's valuation-area row, and the
 * moving or standard price may be replaced by a valid estimate voucher price. In that case the OID
 * stays -1 and stock and previous-period fields keep their defaults. getTableName names the EBEW
 * table as the source of these values.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * EBEW，凭证表
 */
public class StockMaterialInfo_EBEW extends AbsStockMaterialInfo {

	public StockMaterialInfo_EBEW(RichDocumentContext context, StockMaterialKey key) throws Throwable {
		super(context, key);
	}

	@Override
	protected StockMaterial getStockMaterial() throws Throwable {
		// These defaults survive into the result when no EBEW row exists: OID -1, zero stock
		// quantity and value, price quantity 1, and an empty previous period (0, null type, zero
		// amounts).
		Long ebewOID = -1L;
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

		EGS_MaterialEBEW dataEBEW = EGS_MaterialEBEW.loader(getMidContext()).MaterialID(getMaterialID()).ValuationAreaID(getValuationAreaID()).GlobalValuationTypeID(getValuationTypeID()).SpecialIdentity("E").SrcOID(getSaleOrderDtlOID()).load();
		if (dataEBEW == null) {
			// 凭证表没有，复制物料主数据中
			EGS_MaterialValuationArea dataValuatioArea = EGS_MaterialValuationArea.loader(getMidContext()).SOID(getMaterialID()).ValuationAreaID(getValuationAreaID()).GlobalValuationTypeID(getValuationTypeID()).loadNotNull();
			priceType = dataValuatioArea.getPriceType();
			priceQuantity = dataValuatioArea.getPriceQuantity();
			standardPrice = dataValuatioArea.getStandardPrice();
			movingPrice = dataValuatioArea.getMovingPrice();
			fullMonthPrice = dataValuatioArea.getFullMonthPrice();

			// The estimate is looked up by the key's material and sales order line; null means no
			// valid voucher, and the master-data prices are then kept.
			BigDecimal estimatePrice = loadEstimatePrice(getMaterialID(), getSaleOrderDtlOID());
			// 默认估算价
			if (estimatePrice != null) {
				// Price type "V" (any case) replaces the moving price; every other type replaces
				// the standard price.
				if (priceType.equalsIgnoreCase("V")) {
					movingPrice = estimatePrice;
				}
				else {
					standardPrice = estimatePrice;
				}
			}

			// The year and period are packed as year*1000+period, so period 7 of year Y becomes
			// Y*1000+7 with the period in the last three digits.
			fiscalYearPeriod = dataValuatioArea.getFiscalYear() * 1000L + dataValuatioArea.getFiscalPeriod();
		}
		else {
			ebewOID = dataEBEW.getOID();
			fiscalYearPeriod = dataEBEW.getFiscalYear() * 1000L + dataEBEW.getFiscalPeriod();
			priceType = dataEBEW.getPriceType();
			priceQuantity = dataEBEW.getPriceQuantity();
			standardPrice = dataEBEW.getStandardPrice();
			movingPrice = dataEBEW.getMovingPrice();
			fullMonthPrice = dataEBEW.getFullMonthPrice();
			stockQuantity = dataEBEW.getStockQuantity();
			stockValue = dataEBEW.getStockValue();

			// The previous-period block uses the same year*1000+period packing, taken from the
			// row's Pre_ columns.
			preFiscalYearPeriod = dataEBEW.getPre_FiscalYear() * 1000L + dataEBEW.getPre_FiscalPeriod();
			prePriceType = dataEBEW.getPrePriceType();
			prePriceQuantity = dataEBEW.getPre_PriceQuantity();
			preStandardPrice = dataEBEW.getPreStandardPrice();
			preMovingPrice = dataEBEW.getPreMovingPrice();
			preFullMonthPrice = dataEBEW.getPre_FullMonthPrice();
			preStockQuantity = dataEBEW.getPre_StockQuantity();
			preStockValue = dataEBEW.getPre_StockValue();
		}
		return new StockMaterial(ebewOID, fiscalYearPeriod, priceType, priceQuantity, standardPrice, movingPrice, fullMonthPrice, stockQuantity, stockValue, preFiscalYearPeriod, prePriceType, prePriceQuantity, preStandardPrice, preMovingPrice, preFullMonthPrice, preStockQuantity, preStockValue);
	}

	/**
	 * Returns the price of the estimate voucher header matching the sales order line and material
	 * with IsValid 1, or null when none is found.
	 */
	private BigDecimal loadEstimatePrice(Long materialOID, Long saleOrderDtlOID) throws Throwable {
		ECO_MatEstimateVoucherH verticalAnalysisVoucher = ECO_MatEstimateVoucherH.loader(this.getMidContext()).SaleOrderDtlOID(saleOrderDtlOID).IsValid(1).MaterialID(materialOID).load();
		if (verticalAnalysisVoucher != null) {
			return verticalAnalysisVoucher.getPrice();
		}
		return null;
	}

	@Override
	public String getTableName() {
		return "EGS_MaterialEBEW";
	}
}
