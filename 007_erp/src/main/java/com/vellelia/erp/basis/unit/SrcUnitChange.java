/*
 * Builds UnitChange ratios from stored business records. One ratio comes from a purchase info
 * record; per-characteristic ratios come from a material, and a batch's own characteristic values
 * can override them. Material-level entries use the key "BILL_" plus an ID and point from the
 * characteristic's unit to the material's base unit. getChangeByBatchCode first gathers them
 * through getUnitChangesByMaterial, then overwrites the ratios the batch supplies. Every ratio
 * taken from a decimal goes through UnitFormula.calculationScale: its first element becomes the
 * numerator and its second the denominator.
 */
package com.vellelia.erp.basis.unit;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_ActivateBatchSpeciUnit;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class SrcUnitChange {

    /**
     * Key prefix that UnitChanges.setCurUnitChange also tests for; getChangeByBatchCode finds the
     * material entries only because both sides build keys with it.
     */
    private final static String cBILL = "BILL_";

    public static UnitChange getChangeByPOInfo(RichDocumentContext _context, Long poInfoRecorID) throws Throwable {
        // A null ID fails here because the comparison unboxes it; zero or negative IDs return null
        // without loading anything.
        if (poInfoRecorID <= 0) {
            return null;
        }
        EMM_PurchaseInfoRecordHead poInfoRecord = EMM_PurchaseInfoRecordHead.load(_context, poInfoRecorID);
        Long pricSUnit = poInfoRecord.getPurchaseUnitID();
        Long pricTUnit = poInfoRecord.getBaseUnitID();
        // The purchase unit is the source, paired with BasisQuantity as numerator; the base unit
        // is the target, paired with PurchaseQuantity as denominator.
        int pricSValue = poInfoRecord.getBasisQuantity();
        int pricTValue = poInfoRecord.getPurchaseQuantity();
        UnitChange unitChange = null;
        // Both quantities must be positive, so a zero denominator is never stored and null is
        // returned instead; for example BasisQuantity 1 and PurchaseQuantity 12 give the ratio
        // 1/12.
        if (pricTValue > 0 && pricSValue > 0) {
            unitChange = new UnitChange("EMM_PurchaseInfoRecordHead", pricSUnit, pricTUnit, pricSValue, pricTValue);
        }
        return unitChange;
    }

    public static boolean isActivateBatchSpecificUnit(RichDocumentContext _context) throws Throwable {
        // Only the first record is read; no record, or IsActive other than 1, means the feature is
        // off.
        EMM_ActivateBatchSpeciUnit batchSpeciUnit = EMM_ActivateBatchSpeciUnit.loader(_context).loadFirst();
        if (null != batchSpeciUnit) {
            if (batchSpeciUnit.getIsActive() == 1) {
                return true;
            }
        }
        return false;
    }

    public static UnitChanges getChangeByBatchCode(RichDocumentContext _context, Long materialID, Long batchCodeID)
            throws Throwable {
        if (batchCodeID <= 0) {
            return null;
        }
        UnitChanges changes = getUnitChangesByMaterial(_context, materialID);
        // Without per-characteristic units there is nothing to override, so the empty collection
        // is returned before the batch is even loaded.
        if (changes.getChangSize() == 0) {
            return changes;
        }
        MM_BatchCode batchcode_doc = MM_BatchCode.load(_context, batchCodeID);
        List<EMM_BillCharacteristic> characteristics = batchcode_doc.emm_billCharacteristics("SOID",
                batchcode_doc.getOID());
        for (EMM_BillCharacteristic characteristic : characteristics) {
            if (characteristic.getCharacteristicID() <= 0) {
                continue;
            }
            if (characteristic.getCharacteristicValue().equalsIgnoreCase("_")) // 空值，代表需要用到特性单位
            {
                continue;
            }
            // Same key form as getUnitChangesByMaterial, so characteristic 42 looks up "BILL_42";
            // characteristics with no such material entry are ignored.
            String key = SrcUnitChange.cBILL + characteristic.getCharacteristicID();
            UnitChange unitChange = changes.getUnitChange(key);
            if (null != unitChange) {
                // The value must convert to a decimal; its calculationScale result replaces the
                // material's planned ratio in place.
                BigDecimal bigDecimal = TypeConvertor.toBigDecimal(characteristic.getCharacteristicValue());
                int[] newScale = UnitFormula.calculationScale(bigDecimal);
                unitChange.setValue(newScale[0], newScale[1]);
            }
        }
        return changes;
    }

    /**
     * Returns an empty collection unless the material has IsUnitPerPro set to 1; otherwise it adds
     * one entry per configured row, from the row's unit to the material's base unit, with the
     * planned value as ratio, and a row repeating a characteristic and unit overwrites the earlier
     * ratio.
     */
    private static UnitChanges getUnitChangesByMaterial(RichDocumentContext _context, Long materialID)
            throws Throwable {
        UnitChanges unitChanges = new UnitChanges(_context);
        BK_Material materialDoc = BK_Material.load(_context, materialID);
        if (materialDoc.getIsUnitPerPro() == 1) {
            List<EGS_Material_UnitPerPro> perPros = EGS_Material_UnitPerPro.loader(_context).POID(materialID).loadList();
            for (EGS_Material_UnitPerPro perPro : perPros) {
                int[] newScale = UnitFormula.calculationScale(perPro.getPlanValue());
                unitChanges.addCurUnitChange(SrcUnitChange.cBILL + perPro.getCharacteristicID(), perPro.getUnitID(),
                        materialDoc.getBaseUnitID(), newScale[0], newScale[1]);
            }
        }

        return unitChanges;
    }

    /**
     * Returns null unless the material has IsUnitPerPro set to 1. With no batches, the planned
     * ratios are used; otherwise each batch characteristic supplies its own value, or the planned
     * value when it is "_", together with that batch's quantity. Keys are "BILL_" plus the unit
     * ID, so rows sharing a unit merge into one entry: the first stores its ratio as is, and later
     * ones are added scaled by quantity.
     */
    public static UnitChanges getBatchCodeUnitChangeAvg(RichDocumentContext _context, Long materialID,
            HashMap<Long, BigDecimal> batchCodeIDsAndQtys) throws Throwable {
        BK_Material materialDoc = BK_Material.load(_context, materialID);
        if (materialDoc.getIsUnitPerPro() != 1) {
            return null;
        }
        UnitChanges changes = new UnitChanges(_context);
        if (batchCodeIDsAndQtys == null || batchCodeIDsAndQtys.size() == 0) {
            List<EGS_Material_UnitPerPro> perPros = EGS_Material_UnitPerPro.loader(_context).SOID(materialID)
                    .loadList();
            for (EGS_Material_UnitPerPro perPro : perPros) {
                Long unitID = perPro.getUnitID();
                BigDecimal qty = BigDecimal.ZERO;
                int[] newScale = UnitFormula.calculationScale(perPro.getPlanValue());
                changes.addCurUnitChange(SrcUnitChange.cBILL + unitID, unitID, materialDoc.getBaseUnitID(), newScale[0],
                        newScale[1]);
            }
            return changes;
        }
        for (Long batchcodeID : batchCodeIDsAndQtys.keySet()) {
            MM_BatchCode batchcode_doc = MM_BatchCode.load(_context, batchcodeID);
            List<EMM_BillCharacteristic> characteristics = batchcode_doc.emm_billCharacteristics("SOID",
                    batchcode_doc.getOID());
            for (EMM_BillCharacteristic characteristic : characteristics) {
                if (characteristic.getCharacteristicID() <= 0) {
                    continue;
                }
                List<EGS_Material_UnitPerPro> perPros = EGS_Material_UnitPerPro.loader(_context).SOID(materialID)
                        .CharacteristicID(characteristic.getCharacteristicID()).loadList();
                if (perPros == null) {
                    continue;
                }
                for (EGS_Material_UnitPerPro perPro : perPros) {
                    Long unitID = perPro.getUnitID();
                    BigDecimal qty = BigDecimal.ZERO;
                    BigDecimal planValueBig = perPro.getPlanValue();
                    if (!characteristic.getCharacteristicValue().equalsIgnoreCase("_")) {
                        planValueBig = TypeConvertor.toBigDecimal(characteristic.getCharacteristicValue());
                    }
                    int[] newScale = UnitFormula.calculationScale(planValueBig);
                    changes.addCurUnitChange(SrcUnitChange.cBILL + unitID, unitID, materialDoc.getBaseUnitID(),
                            newScale[0], newScale[1], batchCodeIDsAndQtys.get(batchcodeID));
                }
            }
        }
        return changes;
    }
}
