/*
 * Reads plant-level quality settings and validates selected-set codes. The three set* methods each
 * load QM_PlantLevelSettings by plant ID and return one cost center or storage location ID,
 * falling back to 0 when the plant ID is not positive or no settings exist. checkCode and
 * getSelectSetBillDtlID use the same lookup of EQM_SelectedSetsDtl by selected set ID, code group
 * and code: the first returns an error message or an empty string, the second returns the detail
 * row's OID or 0.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.QM_PlantLevelSettings;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class PlantLevelSettingsFormula extends EntityContextAction {
    public PlantLevelSettingsFormula(RichDocumentContext context) {
        super(context);
    }

    public Long setScrapCostCenterID(Long plantID) throws Throwable {
        // A non-positive plant ID returns 0 without a load; the argument is unboxed here, so it
        // must not be null.
        if (plantID <= 0L) {
            return 0L;
        }
        QM_PlantLevelSettings qm_plantLevelSettings = QM_PlantLevelSettings.loader(_context).PlantID(plantID).load();
        if (qm_plantLevelSettings == null) {
            return 0L;
        }
        return qm_plantLevelSettings.getScrapCostCenterID();
    }

    public Long setSampleUsageCostCenterID(Long plantID) throws Throwable {
        if (plantID <= 0L) {
            return 0L;
        }
        QM_PlantLevelSettings qm_plantLevelSettings = QM_PlantLevelSettings.loader(_context).PlantID(plantID).load();
        if (qm_plantLevelSettings == null) {
            return 0L;
        }
        // The sample usage cost center is taken from the settings' destroyed cost center field.
        return qm_plantLevelSettings.getDestroyedCostCenterID();
    }

    public Long setReservesStLocID(Long plantID) throws Throwable {
        if (plantID <= 0L) {
            return 0L;
        }
        QM_PlantLevelSettings qm_plantLevelSettings = QM_PlantLevelSettings.loader(_context).PlantID(plantID).load();
        if (qm_plantLevelSettings == null) {
            return 0L;
        }
        return qm_plantLevelSettings.getStorLocReservesID();
    }

    public String checkCode(Long previousQualityScoreID, Long selectedSetID, String defectDataType, String defect) throws Throwable {
        // All four inputs empty counts as nothing entered and passes with an empty message.
        if (previousQualityScoreID <= 0L && selectedSetID <= 0L && StringUtil.isBlankOrStrNull(defectDataType) && StringUtil.isBlankOrStrNull(defect)) {
            return "";
        }
        // With all four inputs present, the code is valid only if a detail row matches the set,
        // code group and code; any partial input, such as a set ID with a blank code, falls
        // through to the error message.
        if (previousQualityScoreID > 0L && selectedSetID > 0L && !StringUtil.isBlankOrStrNull(defectDataType) && !StringUtil.isBlankOrStrNull(defect)) {
            EQM_SelectedSetsDtl EQM_SelectedSetsDtl = com.vellelia.erp.billentity.EQM_SelectedSetsDtl.loader(_context).SOID(selectedSetID).CodeGroup(defectDataType).Code(defect).load();
            if (EQM_SelectedSetsDtl == null) {
                return "选择集代码不存在，或输入数据不完全";
            }
            return "";
        }
        return "选择集代码不存在，或输入数据不完全";
    }

    public Long getSelectSetBillDtlID(Long previousQualityScoreID, Long selectedSetID, String defectDataType, String defect) throws Throwable {
        // The detail OID is returned only when all four inputs are present and a matching row
        // exists; previousQualityScoreID gates the lookup but is not part of it.
        if (previousQualityScoreID > 0L && selectedSetID > 0L && !StringUtil.isBlankOrStrNull(defectDataType) && !StringUtil.isBlankOrStrNull(defect)) {
            if (previousQualityScoreID > 0L || selectedSetID > 0L || !StringUtil.isBlankOrStrNull(defectDataType) || !StringUtil.isBlankOrStrNull(defect)) {
                EQM_SelectedSetsDtl EQM_SelectedSetsDtl = com.vellelia.erp.billentity.EQM_SelectedSetsDtl.loader(_context).SOID(selectedSetID).CodeGroup(defectDataType).Code(defect).load();
                if (EQM_SelectedSetsDtl == null) {
                    return 0L;
                }
                return EQM_SelectedSetsDtl.getOID();
            }
        }
        return 0L;
    }
}
