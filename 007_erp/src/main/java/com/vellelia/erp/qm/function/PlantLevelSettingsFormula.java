/*
 * Reads per-plant quality settings and selected-set detail rows through entity loaders bound to
 * the context given at construction. The three getters each load the plant's setting record and
 * return one ID from it, with 0 meaning no usable plant ID or no record. checkCode and
 * getSelectSetBillDtlID look up the same detail row by SOID, code group and code; the first
 * returns a message text when the row is missing, the second returns the row's OID.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_SelectedSetDtl;
import com.vellelia.erp.billentity.QM_PlantLevelSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class PlantLevelSettingsFormula extends EntityContextAction {

	public PlantLevelSettingsFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns 0 without loading when the plant ID is not positive, and also when no setting exists
	 * for that plant.
	 */
	public Long getScrapCostCenterID(Long PlantID) throws Throwable{
		if (PlantID <= 0L) return 0L;
		QM_PlantLevelSetting PlantLevelSetting = QM_PlantLevelSetting.loader(this._context)
		.PlantID(PlantID)
		.load();
		if(PlantLevelSetting == null)
			return 0L;
		return PlantLevelSetting.getScrapCostCenterID();
	}
	public Long getSampleUsageCostCenterID(Long PlantID) throws Throwable{
		if (PlantID <= 0L) return 0L;
		QM_PlantLevelSetting PlantLevelSetting = QM_PlantLevelSetting.loader(this._context)
		.PlantID(PlantID)
		.load();
		if(PlantLevelSetting == null)
			return 0L;
		// This getter reads the destroyed cost center field of the setting.
		return PlantLevelSetting.getDestroyedCostCenterID();
	}
	public Long getReservesStorageLocationID(Long PlantID) throws Throwable{
		if (PlantID <= 0L) return 0L;
		QM_PlantLevelSetting PlantLevelSetting = QM_PlantLevelSetting.loader(this._context)
		.PlantID(PlantID)
		.load();
		if(PlantLevelSetting == null)
			return 0L;
		return PlantLevelSetting.getSmapleStorageLocationID();
	}
	
	/**
	 * Returns an empty string when all four inputs are empty, so a blank form gives no message; if
	 * only some are missing, e.g. PlantID 5 with SOID 0, it returns message
	 * PLANTLEVELSETTINGSFORMULA001.
	 */
	public String checkCode(Long PlantID,Long SOID,String SelectedCodeGroup,String SelectedCode) throws Throwable{
        if(PlantID <= 0L && SOID <= 0L && StringUtil.isBlankOrStrNull(SelectedCodeGroup) && StringUtil.isBlankOrStrNull(SelectedCode)){
            return "";
        }
        if(PlantID <= 0L || SOID <= 0L || StringUtil.isBlankOrStrNull(SelectedCodeGroup) || StringUtil.isBlankOrStrNull(SelectedCode)){
			return MessageFacade.getMsgContent("PLANTLEVELSETTINGSFORMULA001", new Object[0]);
        }
        // PlantID is only checked above; the lookup filters on SOID, code group and code alone.
        EQM_SelectedSetDtl eQM_SelectedSetDtl=EQM_SelectedSetDtl.loader(this._context)
                     .SOID(SOID)
                     .SelectedCodeGroup(SelectedCodeGroup)
                     .SelectedCode(SelectedCode)
                     .load();
        if(eQM_SelectedSetDtl==null) return MessageFacade.getMsgContent("PLANTLEVELSETTINGSFORMULA001", new Object[0]);
		return "";

	}
	/**
	 * Any non-positive ID or blank string gives 0 before any load.
	 */
	public Long getSelectSetBillDtlID(Long PlantID,Long SOID,String SelectedCodeGroup,String SelectedCode) throws Throwable{
        if(PlantID <= 0L || SOID <= 0L || StringUtil.isBlankOrStrNull(SelectedCodeGroup) || StringUtil.isBlankOrStrNull(SelectedCode)){
            return 0L;
        }
        if(PlantID <= 0L && SOID <= 0L && StringUtil.isBlankOrStrNull(SelectedCodeGroup) && StringUtil.isBlankOrStrNull(SelectedCode)){
            return 0L;
        }
        EQM_SelectedSetDtl eQM_SelectedSetDtl=EQM_SelectedSetDtl.loader(this._context)
                     .SOID(SOID)
                     .SelectedCodeGroup(SelectedCodeGroup)
                     .SelectedCode(SelectedCode)
                     .load();
        if(eQM_SelectedSetDtl==null) return 0L;
		return eQM_SelectedSetDtl.getOID();
	}
}
