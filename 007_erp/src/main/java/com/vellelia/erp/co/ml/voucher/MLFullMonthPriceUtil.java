/*
 * Checks that the price type on each material ledger detail row agrees with the price type set up
 * for that plant, material and valuation type. checkOnlyFullMonthPrice walks the ledger's detail
 * rows and asks isFullMonthPricePlantMaterial whether the valuation-area record is set to "O". A
 * mismatch raises a coded error through MessageFacade. getMaterialPriceType reads the same
 * record's price type directly.
 */
package com.vellelia.erp.co.ml.voucher;

import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;


public class MLFullMonthPriceUtil extends EntityContextAction {

	public MLFullMonthPriceUtil(RichDocumentContext context) {
		super(context);
	}

	public void checkOnlyFullMonthPrice(CO_MaterialLedger ml) throws Throwable {
		for (ECO_MaterialLedgerDtl mld : ml.eco_materialLedgerDtls()) {
			// 结构明细表是否存在全月平均价的情况 全月平均价panduan
			if (mld.getOrgProcessCategory().equalsIgnoreCase("VU")) {
				// For "VU" rows the check goes both ways: an "O" row requires an "O" setup, an "S"
				// row forbids it, and other price types are not checked.
				if (mld.getPriceType().equalsIgnoreCase("O")) {
					if (!isFullMonthPricePlantMaterial(
							mld.getProductionPlantID(), mld
									.getProductionMaterialID(), mld
									.getParentValuationTypeID())) {
						MessageFacade.throwException("MLFULLMONTHPRICEUTIL000");
						// 全月平均价的工厂，商品设置中的定价类型必须选择全月平均价；
					}
				} else if (mld.getPriceType().equalsIgnoreCase("S")) {
					if (isFullMonthPricePlantMaterial(
							mld.getProductionPlantID(), mld
									.getProductionMaterialID(), mld
									.getParentValuationTypeID())) {
						MessageFacade.throwException("MLFULLMONTHPRICEUTIL001");
						// 不是全月平均价的工厂，商品设置中的定价类型必须选择标准价；
					}
				}
			}
			// 成套件是否存在全月平均价的情况 全月平均价panduan
			if ((mld.getOrgProcessCategory().equalsIgnoreCase("VL"))
					&& (mld.getPriceType().equalsIgnoreCase("O"))
					&& (!isFullMonthPricePlantMaterial(
							mld.getProductionPlantID(), mld
									.getProductionMaterialID(), mld
									.getParentValuationTypeID()))) {
				// Reached only for "VL" rows priced "O" whose setup is not "O"; every other "VL"
				// row passes.
				MessageFacade.throwException("MLFULLMONTHPRICEUTIL002");
				// 全月平均价的工厂，商品设置中的定价类型必须选择全月平均价；
			}
		}
	}

	/**
	 * 判定当前核算范围是否为全月平均价设置
	 */
	public boolean isFullMonthPricePlantMaterial(Long plantID, Long materialID,
			Long parentGlobalValuationTypeID) throws Throwable {
		EGS_MaterialValuationArea matAreaDtl = EGS_MaterialValuationArea
				.loader(this.getMidContext()).SOID(materialID).ValuationAreaID(
						plantID).GlobalValuationTypeID(
						parentGlobalValuationTypeID).load();
		// A missing valuation-area record counts as not full-month priced. So a "VU" row priced
		// "S" with no setup passes, while a row priced "O" fails.
		if (matAreaDtl == null) {
			return false;
		}
		if ("O".equalsIgnoreCase(matAreaDtl.getPriceType())) {
			return true;
		} else {
			return false;
		}
	}

	// 获取当前核算范围定价类型
	public String getMaterialPriceType(Long plantID, Long materialID,
			Long parentGlobalValuationTypeID) throws Throwable {
		EGS_MaterialValuationArea matAreaDtl = EGS_MaterialValuationArea
				.loader(this.getMidContext()).SOID(materialID).ValuationAreaID(
						plantID).GlobalValuationTypeID(
						parentGlobalValuationTypeID).loadNotNull();
		return matAreaDtl.getPriceType();
	}
}
