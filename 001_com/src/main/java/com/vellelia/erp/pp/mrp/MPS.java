/*
 * Runs an MRP calculation for a single plant under transaction code MD40. RunMRP sets up the
 * client and a business lock, resolves the plant from the planning area or plant ID, loads
 * materials, assigns low levels and calculates. Its finally block then deletes calculator
 * materials, clears the shared InitializeData caches and releases the lock, even when the run
 * returns early or fails. checkMaterialCalc decides per material from its MRP form whether it is
 * calculated.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.EPP_PlanningAreaDtl;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPS extends MRPCalculatorBase {

	public MPS(RichDocumentContext _context) throws Throwable {
		super(_context);
		super.tCode = "MD40";
	}

	/**
	 * In the shown code these hold at most the one current plant.
	 */
	List<Long> plantIDs = new ArrayList<Long>();
	Map<Long, MRPPlant> plantMap = new HashMap<Long, MRPPlant>();
	
	@Override
	public void RunMRP() throws Throwable {
		try {
			super.initClient();
			plantIDs = new ArrayList<Long>();
			this.businessLock = new BusinessLockFormula(richContext);
			if (planningAreaID > 0) {// with a planning area, the current plant is only calculated if the area has details
				List<EPP_PlanningAreaDtl> planningAreaDetail_Ens = EPP_PlanningAreaDtl.loader(richContext).SOID(planningAreaID).loadList();
				if (planningAreaDetail_Ens != null && planningAreaDetail_Ens.size() > 0)
				{
					MRPPlant mrpPlant = new MRPPlant(richContext);
					mrpPlant.setPlant(plantID, null);
					plantIDs.add(plantID);
					plantMap.put(plantID, mrpPlant);
				}
			} else if(plantID > 0){
				MRPPlant mrpPlant = new MRPPlant(richContext);
				mrpPlant.setPlant(plantID, null);
				plantIDs.add(plantID);
				plantMap.put(plantID, mrpPlant);
			}
			// Returning here still runs the finally block, so cleanup and unlock happen with no
			// plant selected.
			if (plantIDs.size() <= 0)
				return;
			// In the planning-area path the area's details are only checked for existence; the
			// plant is still the existing plantID.
			plantID = plantIDs.get(0);
			plant = plantMap.get(plantIDs.get(0));
			Map materialMap = loadMaterials();  
			if (materialMap.size() == 0)
				return;
			setLowLevelMaterials(materialMap);
			calculate();
			calculateByLowCode(materialMap);
		} catch (Exception e) {
			throw e;
		} finally {
			deleteCalculatorMaterials();
			InitializeData.clear();
			if(this.businessLock != null){
				this.businessLock.unLock();
			}
		}
	}
	@Override
	protected boolean checkMaterialCalc(Long materialID, String plantCode,String specialIdentity) throws Throwable {
		// MRP form "N" is never calculated, "D" is skipped when the run flag is 0
		String mrpForm = getMrpType(materialID, plantCode, specialIdentity).getMRPForm();
		
		// matches needs the whole form to be exactly "N", so a longer value containing N is still
		// calculated.
		if(mrpForm.matches("N")){
			return false;
		}
		if(mrpRunFlag == 0 && mrpForm.matches("D")){
			return false;
		}
		return true;
	}
}
