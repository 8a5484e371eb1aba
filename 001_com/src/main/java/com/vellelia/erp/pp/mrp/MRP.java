/*
 * Runs planning for one plant: a planning area, when set, supplies the plant through its first
 * detail row, otherwise plantID is used directly. The chosen plant becomes plantID and plant for
 * the shared base-class steps, which load materials, register them by low-level code, log them,
 * then calculate overall and per level. The finally block deletes calculator materials, clears
 * InitializeData and releases the business lock in every outcome.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.billentity.EPP_PlanningAreaDtl;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRP extends MRPCalculatorBase {

	public MRP(RichDocumentContext richContext) throws Throwable {
		super(richContext);
		this.tCode = "MD01";
	}

	/**
	 * Plants chosen for the run, in order; plantMap gives the prepared MRPPlant for each plant ID.
	 */
	List<Long> plantIds = new ArrayList<Long>();
	Map<Long, MRPPlant> plantMap = new HashMap<Long, MRPPlant>();

	@Override
	public void RunMRP() throws Throwable {
		try {
			long startTime = System.currentTimeMillis();
			super.initClient();
			this.plantIds = new ArrayList<Long>();
			this.businessLock = new BusinessLockFormula(richContext);
			// 获取工厂
			if (this.planningAreaID > 0) {
				Long preplantID = planningAreaID;
				List<EPP_PlanningAreaDtl> groupDetailsPlantList = EPP_PlanningAreaDtl.loader(richContext).SOID(preplantID).loadList();
				if ((groupDetailsPlantList != null) && (groupDetailsPlantList.size() > 0)) {
					// Only the first detail row's plant is used, even when the area lists several
					// plants.
					Long plantsNewID = groupDetailsPlantList.get(0).getPlantID();
					MRPPlant plant1 = new MRPPlant(richContext);
					plant1.setPlant(plantsNewID, null);
					this.plantIds.add(plantsNewID);
					plantMap.put(plantsNewID, plant1);
				}
			} else if (plantID > 0) {
				MRPPlant plant1 = new MRPPlant(richContext);
				plant1.setPlant(plantID, null);
				this.plantIds.add(plantID);
				plantMap.put(plantID, plant1);
			}

			// With no plant chosen the run skips all calculation, yet the finally block still
			// runs.
			if (this.plantIds.size() > 0) {
				this.plantID = plantIds.get(0);
				this.plant = plantMap.get(plantIds.get(0));
				Map<Integer, List<String>> map = loadMaterials(); // 获取物料
				if (map.size() == 0)
					return;
				setLowLevelMaterials(map);
				LogUtils.instance.addLowLevelCode(map, materialMap, plant);
				calculate();
				calculateByLowCode(map);

			}

			// Integer division logs whole seconds, so 2500 ms appears as 2; an early return at the
			// empty material map skips this log.
			LogSvr.getInstance().debug("计算花费时间 " + (System.currentTimeMillis() - startTime) / 1000);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			deleteCalculatorMaterials();
			InitializeData.clear();
			if (this.businessLock != null)
				this.businessLock.unLock();
		}
	}

	@Override
	protected boolean checkMaterialCalc(Long materialID, String plantCode, String materialCode) throws Throwable {
		EPP_MRPType mrpTypeFormula = getMrpType(materialID, plantCode, materialCode);
		String mrpForm = mrpTypeFormula.getMRPForm();
		if (mrpForm.matches("N")) {
			return false;
		}
		if (mrpForm.matches("M")) {
			return false;
		}
		return true;
	}

}
