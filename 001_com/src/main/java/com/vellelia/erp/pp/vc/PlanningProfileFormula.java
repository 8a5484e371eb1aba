/*
 * Supports planning profiles: checks whether a profile head exists for a material, returns its
 * bill ID, and fills the current profile with one detail row per value of each characteristic the
 * material has in its category type.
 */
package com.vellelia.erp.pp.vc;

import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EPP_PlanningProfileDtl;
import com.vellelia.erp.billentity.EPP_PlanningProfileHead;
import com.vellelia.erp.billentity.PP_PlanningProfile;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class PlanningProfileFormula extends EntityContextAction {

	public PlanningProfileFormula(RichDocumentContext context) {
		super(context);
	}
	
	public boolean checkExistsPlanningProfileByMaterial(Long materialID) throws Throwable{
		EPP_PlanningProfileHead head = EPP_PlanningProfileHead.loader(_context)
				.MaterialID(materialID).load();
		if(head == null){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Returns 0L instead of null when the material has no profile head, so callers can test the
	 * result against zero.
	 */
	public Long getPlanningProfileBillIDByMaterial(Long materialID) throws Throwable{
		EPP_PlanningProfileHead head = EPP_PlanningProfileHead.loader(_context)
				.MaterialID(materialID).load();
		if(head == null){
			return 0L;
		}else{
			return head.getOID();
		}
	}
	
	public void fillCharacteristicToPlanningProfile() throws Throwable{
		PP_PlanningProfile pp = PP_PlanningProfile.parseEntity(_context);
		Long materialID = pp.getMaterialID();
		Long categoryTypeID = pp.getCategoryTypeID();
		List<EMM_Mtl_Characteristic> mtlCharList = EMM_Mtl_Characteristic.loader(_context)
				.SOID(materialID).CategoryTypeID(categoryTypeID).orderBy("ParentClassificationID").orderBy("Sequence")
				.loadList();
		// Rows come sorted by parent classification and then by sequence. A row is skipped only
		// when its characteristic equals the previous row's, so a repeat that comes after a
		// different characteristic is filled again.
		Long preCharID = 0L;
		for(EMM_Mtl_Characteristic emmMtlChar : mtlCharList){
			if(preCharID.equals(emmMtlChar.getCharacteristicID()))
				continue;
			preCharID = emmMtlChar.getCharacteristicID();
			List<EMM_CharacteristicValues> emmCharValuesList = EMM_CharacteristicValues
					.loader(_context).SOID(preCharID).orderBy("OID").loadList();
			// A characteristic with no values adds no detail rows.
			if(emmCharValuesList == null || emmCharValuesList.size() == 0){
				continue;
			}
			for(EMM_CharacteristicValues emmCharValues : emmCharValuesList){
				// Each value becomes its own detail row, so a characteristic with three values
				// adds three rows, all under the parent classification of the row that introduced
				// it.
				EPP_PlanningProfileDtl detail = pp.newEPP_PlanningProfileDtl();
				detail.setClassificationID(emmMtlChar.getParentClassificationID());
				detail.setCharacteristicID(preCharID);
				detail.setCharacteristicValue(emmCharValues.getCharacteristicValue());
			}
		}
	}
	
}
