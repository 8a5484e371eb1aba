/*
 * Plans one material at one plant together with the components found in its bills of material.
 * RunMRP first prepares the client, a business lock and the plant, then loadMaterials checks the
 * material's plant planning data, locks it and expands its BOM into material keys grouped by
 * low-level code. If keys were found, the grouped materials are registered and calculated, first
 * overall and then level by level. The finally block deletes the calculator materials, clears
 * InitializeData and releases the lock after an early return, a normal finish or an exception.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MPSMultiLevel extends MRPCalculatorBase {

	public MPSMultiLevel(RichDocumentContext richContext) throws Throwable {
		super(richContext);
		// MRPExecutiveFunction creates this class for the MD41 code.
		this.tCode = "MD41";
	}

	@Override
	public void RunMRP() throws Throwable {
		try {
			super.initClient();
			this.businessLock = new BusinessLockFormula(richContext);
			plant = new MRPPlant(richContext);
			plant.setPlant(plantID, null);
			// 获取物料
			Map<Integer, List<String>> map = loadMaterials();
			// An empty result ends the run here, but the finally block below still deletes
			// calculator materials and releases the lock.
			if (map.size() == 0)
				return;
			// The materials are registered by low-level code before calculate and
			// calculateByLowCode run, the same order MRP.RunMRP uses.
			setLowLevelMaterials(map);
			calculate();
			calculateByLowCode(map);
		} catch (Exception e) {
			throw e;
		} finally {
			deleteCalculatorMaterials();
			InitializeData.clear();
			if (this.businessLock != null)
				this.businessLock.unLock();
		}
	}

	@Override
	protected Map<Integer, List<String>> loadMaterials() throws Throwable {
		Map<Integer, List<String>> ret = new LinkedHashMap<Integer, List<String>>();
		Map<Integer, List<MRPMaterial>> tempMap = new HashMap<Integer, List<MRPMaterial>>();
		List<Integer> lowCodeList = new ArrayList<Integer>();
		BK_Material material = BK_Material.load(richContext, materialID);
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(richContext).PlantID(plantID).SOID(materialID).load();
		List<Long> timeSeriesList = new ArrayList<Long>();
		timeSeriesList.add(materialID);
		// Three conditions stop the run with the same message: no plant record for the material,
		// MRP status 0, and MRP form "N" checked further down.
		if (materialPlant == null) {
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "物料计划没有维护，请检查！");
		}
		if (materialPlant.getStatus_MRP() == 0) {
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "物料计划没有维护，请检查！");
		}
		EPP_MRPType mrpTypeFormula = getMrpType(materialPlant.getPPMRPTypeID(), material.getCode(), material.getName());
		String mrpForm = mrpTypeFormula.getMRPForm();
		BK_Unit unit = BK_Unit.load(richContext, material.getBaseUnitID());
		
		if (mrpForm.equalsIgnoreCase("N")) {
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "物料计划没有维护，请检查！");
		}
		// The lock is taken only after every check has passed; its key joins client, plant and
		// material IDs with commas, and RunMRP releases it in its finally block.
		businessLock.addLock("V_Material",
				"MATERIAL_PLANT",
				TypeConvertor.toString(getClientID()) + "," + TypeConvertor.toString(plantID) + ","
						+ TypeConvertor.toString(materialID),
				joinNames(material.getCode(), material.getName()), "R");
		MRPMaterial mrpMaterial = new MRPMaterial(plantID, materialID, material.getCode(), material.getName(), material.getBaseUnitID(),
				unit.getDecimalRounding(), material.getMaterialGroupID(), material.getLowLevelCode(), material.getIsConfigurableMaterial(), material.getIsVariant());		
		applyPlantData(mrpMaterial,plant,materialPlant);
		addBatchClassifications(mrpMaterial, (DataTable) null, materialPlant);	
		initMaterialCache();
		// The key puts the material first and the plant second, so material 1001 at plant 20
		// becomes "1001:20".
		String materialKey = materialID + ":" + plantID;

		// 一个物料:工厂只能有一条物料数据
		materialMap.put(materialKey, mrpMaterial);
		// tempMap is still empty at this point, so the head material starts a new list and its
		// low-level code goes into lowCodeList.
		int lowCode = mrpMaterial.getLowLevelCode();
		if (tempMap.containsKey(lowCode)) {
			insertMaterialSorted(tempMap.get(lowCode), mrpMaterial);
		} else {
			List<MRPMaterial> lowCodeMaterialList = new ArrayList<MRPMaterial>();
			lowCodeMaterialList.add(mrpMaterial);
			insertLowLevelCode(lowCodeList, lowCode);
			tempMap.put(lowCode, lowCodeMaterialList);
		}
		// 获取BOM内容
		loadBOMsForMaterials(timeSeriesList, tempMap, lowCodeList, queryBOMHeads(), queryProductionVersions());
		return buildMaterialKeys(tempMap, plantID, lowCodeList, null);
	}

	@Override
	protected boolean checkMaterialCalc(Long materialID, String plantCode, String materialCode) throws Throwable {
		EPP_MRPType mrpTypeFormula = getMrpType(materialID, plantCode, materialCode);
		String mrpForm = mrpTypeFormula.getMRPForm();
		if (mrpForm.matches("N")) {
			return false;
		}
		if (mrpForm.matches("D")) {
			return false;
		}
		return true;
	}

}
