/*
 * Applies the selected lines of a custom material price document as price changes. updateMain
 * parses the document, keeps the selected lines of price type O and marks the other selected lines
 * with result type 2. updatePreFullMonthPrice then checks settlement through isPeriodNotSettled
 * and, if allowed, builds one MM_ChangeMaterialPrice with a line per kept detail, posted on the
 * last date of the period, and adds a matching history line to the price document. Result types
 * end up as 1 after a successful save, 0 after a failed one and 2 when skipped. updateMain saves
 * the price document last, so history lines and result types are stored only if the change-price
 * save did not throw.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.material.MaterialChange;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MaterialPriceCustom;
import com.vellelia.erp.billentity.ECO_MaterialPriceCustomCurDtl;
import com.vellelia.erp.billentity.ECO_MaterialPriceCustomHisDtl;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceDtl;
import com.vellelia.erp.billentity.MM_ChangeMaterialPrice;
import com.vellelia.erp.billentity.TCode;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;

public class MLPriceCustomUpdate extends EntityContextAction {

    public MLPriceCustomUpdate(RichDocumentContext _context) throws Throwable {
        super(_context);
    }

    public void updateMain() throws Throwable {
        CO_MaterialPriceCustom priceCustom = CO_MaterialPriceCustom.parseDocument(this.getDocument());

        // Returns without saving when the document has no current detail lines.
        if (priceCustom.eco_materialPriceCustomCurDtls() == null) {
            return;
        }

        Long plantID = priceCustom.getPlantID_Head_NODB4Other();
        int fiscalYear = priceCustom.getFiscalYear_Head_NODB4Other();
        int fiscalPeriod = priceCustom.getFiscalPeriod_Head_NODB4Other();

        List<ECO_MaterialPriceCustomCurDtl> selectDtls = new ArrayList<>();
        
        for (ECO_MaterialPriceCustomCurDtl curDtl : priceCustom.eco_materialPriceCustomCurDtls()) {

            // 未选中的不处理
            if (curDtl.getSelectField() == 0)
                continue;

            // Only price type O, compared ignoring case, is applied; other selected lines are
            // marked 2 and get no change line.
            if (curDtl.getPriceType().equalsIgnoreCase("O"))
                selectDtls.add(curDtl);
            else
                curDtl.setResultType(2);
        }
        
        if (!selectDtls.isEmpty()) {
            // 更新以前期间的价格
            updatePreFullMonthPrice(priceCustom, selectDtls, plantID, fiscalYear, fiscalPeriod);
        }
        
        // Stores result types and history lines; this is not reached when updatePreFullMonthPrice
        // rethrows a save failure.
        this.save(priceCustom);
    }

    // 判断期间是否结算
    private boolean isPeriodNotSettled(Long plantID, int fiscalYear, int fiscalPeriod) throws Throwable {
        //判断工厂是否启用材料账，如果没有启用则不需要判断顺序
        MaterialLedgerFormula formula = new MaterialLedgerFormula(getMidContext());
        // A plant without an active material ledger returns false, so no settlement check applies.
        boolean isActive = formula.GetPlantIsActiveMaterialLedger(plantID);
        //如果已经启用材料账，还必须判断一下期间是否已经结算，未结算的话就不允许更新
        if (!isActive) {
            return false;
        } else {
            // Combined period key that is compared with the company's last settlement period
            // below; year 2024, period 5 gives 2024005.
            int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;

            // 获取公司代码的最后结算期间
            Long companyCodeID = BK_Plant.load(this.getMidContext(), plantID).getCompanyCodeID();
            int lastSettleYearPeriod = formula.getLastMLSettleYearPeriod(companyCodeID);          
            // True only when a settlement period exists (positive) and differs from the requested
            // one; with no settlement recorded yet, the update goes ahead.
            if (lastSettleYearPeriod != fiscalYearPeriod && lastSettleYearPeriod > 0) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * When the settlement check fails, marks every passed line with result type 2 and creates
     * nothing. Otherwise it builds the change-price document and the history lines in one pass and
     * saves the document. Callers pass only lines already filtered to price type O.
     */
    public void updatePreFullMonthPrice(CO_MaterialPriceCustom priceCustom, List<ECO_MaterialPriceCustomCurDtl> selectDtls, Long plantID, int fiscalYear, int fiscalPeriod) throws Throwable {
        // 判断期间是否结算，如果未结算则无法更新
        if (this.isPeriodNotSettled(plantID, fiscalYear, fiscalPeriod)) {
            for (ECO_MaterialPriceCustomCurDtl curDtl : selectDtls) {
                curDtl.setResultType(2);
            }
            return;
        }
        
        // 获取公司代码
        Long companyCodeID = BK_Plant.load(this.getMidContext(), plantID).getCompanyCodeID();

        // 获取过帐日期
        PeriodFormula periodFormula = new PeriodFormula(this);
        int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
        // Posting date is the last date of this period in the plant's calendar.
        Long postingDate = periodFormula.getLastDateByPlantFiscalYearPeriod(plantID, fiscalYearPeriod);

        // 获取交易代码
        Long tCodeID = TCode.loader(this.getMidContext()).Code("MR21").load().getOID();

        List<Long> materialIDs = new ArrayList<>();
        List<Long> valuationTypeIDs = new ArrayList<>();
        List<Long> saleOrderItemIDs = new ArrayList<>();
        List<Long> wbsElementIDs = new ArrayList<>();

        MM_ChangeMaterialPrice changeMaterialPrice = this.newBillEntity(MM_ChangeMaterialPrice.class);
        changeMaterialPrice.setClientID(this.getClientID());
        changeMaterialPrice.setCompanyCodeID(companyCodeID);
        changeMaterialPrice.setPlantID(plantID);
        changeMaterialPrice.setPostingDate(postingDate);
        changeMaterialPrice.setTCodeID(tCodeID);

        for (ECO_MaterialPriceCustomCurDtl curDtl : selectDtls) {
            // 特殊库存类型
            curDtl.getSpecialStockType();

            Long materialID = curDtl.getMaterialID();
            Long valuationTypeID = curDtl.getGlobalValuationTypeID();
            Long wbsElementID = curDtl.getWBSElementID();

            // 销售订单
            Long saleOrderItemID = curDtl.getSaleOrderItemID();

            EMM_ChangeMaterialPriceDtl changeMaterialPriceDtl = changeMaterialPrice.newEMM_ChangeMaterialPriceDtl();
            changeMaterialPriceDtl.setItemPlantID(plantID);
            changeMaterialPriceDtl.setMaterialID(materialID);
            changeMaterialPriceDtl.setGlobalValuationTypeID(curDtl.getGlobalValuationTypeID());
            changeMaterialPriceDtl.setSaleOrderDtlOID(curDtl.getSaleOrderItemID());
            changeMaterialPriceDtl.setWBSElementID(curDtl.getWBSElementID());
            changeMaterialPriceDtl.setFiscalYear(fiscalYear);
            changeMaterialPriceDtl.setFiscalPeriod(fiscalPeriod);
            changeMaterialPriceDtl.setFiscalYearPeriod(fiscalYearPeriod);
            changeMaterialPriceDtl.setPriceType(curDtl.getPriceType());
            changeMaterialPriceDtl.setCurrentPriceQuantity(curDtl.getPriceUnitID());
            changeMaterialPriceDtl.setNewPriceQuantity(curDtl.getPriceUnitID());
            
            // Runs before the prices are set, so the old and new prices from the detail line
            // override any prices this call assigns.
            MaterialChange.setChangeDtlValue(this.getMidContext(), changeMaterialPriceDtl);
            
            changeMaterialPriceDtl.setCurrentPrice(curDtl.getOldPrice());
            changeMaterialPriceDtl.setNewPrice(curDtl.getPrice());

            // The history line mirrors the change line on the price document, with OrgPrice
            // holding the old price.
            ECO_MaterialPriceCustomHisDtl materialPriceCustomHisDtl = priceCustom.newECO_MaterialPriceCustomHisDtl();
            materialPriceCustomHisDtl.setPlantID(plantID);
            materialPriceCustomHisDtl.setMaterialID(materialID);
            materialPriceCustomHisDtl.setGlobalValuationTypeID(valuationTypeID);
            materialPriceCustomHisDtl.setSaleOrderItemID(saleOrderItemID);
            materialPriceCustomHisDtl.setWBSElementID(wbsElementID);
            materialPriceCustomHisDtl.setPriceType(curDtl.getPriceType());
            materialPriceCustomHisDtl.setPriceUnitID(curDtl.getPriceUnitID());
            materialPriceCustomHisDtl.setOrgPrice(curDtl.getOldPrice());
            materialPriceCustomHisDtl.setPrice(curDtl.getPrice());
            materialPriceCustomHisDtl.setFiscalYear(fiscalYear);
            materialPriceCustomHisDtl.setFiscalPeriod(fiscalPeriod);
        }

        // The finally block writes result type 1 after a successful save, or 0 after a caught
        // exception, which is then rethrown to the caller.
        boolean isSuccess = true;
        try {
            // 保存更改价格单据
            this.save(changeMaterialPrice);
        } catch (Exception e) {
            isSuccess = false;

            throw e;
        } finally {
            int resultType = isSuccess ? 1 : 0;

            for (ECO_MaterialPriceCustomCurDtl curDtl : selectDtls) {
                curDtl.setResultType(resultType);
            }
        }

    }
}
