/*
 * Runs MRP for a single material in a single plant. RunMRP sets up the client, the plant and a
 * business lock, and loads the material and its BOM components grouped by low-level code. It then
 * calls setLowLevelMaterials, calculate and calculateByLowCode in that order. Whatever happens,
 * the finally block removes the calculator materials, clears the InitializeData caches and
 * releases the lock.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_Material_Plant;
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

public class MRPMultiLevel extends MRPCalculatorBase {

	public MRPMultiLevel(RichDocumentContext richContext) throws Throwable {
		super(richContext);
		this.tCode = tCode;
	}

	@Override
	public void RunMRP() throws Throwable {
		try {
			//初始化数据
			super.initClient();
			plant = new MRPPlant(richContext);
			plant.setPlant(plantID, null);
			// The lock object exists before loadMaterials runs, so any lock taken there is
			// released in finally even when validation throws.
			businessLock = new BusinessLockFormula(richContext);
			//加载MRP计算物料
			Map<Integer, List<String>> materialMap = loadMaterials();
			//是否有计算物料
			if (materialMap.size() == 0) {
				// An early return on an empty map still runs the cleanup and unlock in finally.
				return;
			}
			//生成MRP计算范围
			setLowLevelMaterials(materialMap);
			//按照计算范围开始计算
			this.calculate();
			//按照低位码的顺序计算
			calculateByLowCode(materialMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			deleteCalculatorMaterials();	//清理MRPCalculatorMaterial
			InitializeData.clear();			//清理与MRP计算相关的缓存的内容
			if (businessLock != null) {
				businessLock.unLock();	//释放锁
			}
		}
	}

	/**
	 * 加载MRP计算物料，将物料按低位码分类后放入缓存和所在的集合中
	 * @return 含有MRP计算物料集合
	 * @throws Throwable
	 */
	@Override
	protected Map<Integer, List<String>> loadMaterials() throws Throwable {
		Map<Integer, List<String>> materialMap = new LinkedHashMap<Integer, List<String>>();
		//按低位码存放物料的map
		Map<Integer, List<MRPMaterial>> map = new HashMap<Integer, List<MRPMaterial>>();
		//存放低位码的集合
		List<Integer> lowCodeArray = new ArrayList<Integer>();
		//加载物料
		BK_Material material = BK_Material.load(richContext, materialID);
		// The material needs plant data with MRP status set and an MRP form other than N or M.
		// Otherwise an exception naming the material stops the run before any lock is added.
		EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(richContext).PlantID(plantID).SOID(materialID).load();
		List<Long> materialIDList = new ArrayList<Long>();
		materialIDList.add(materialID);
		if(material_Plant == null) {
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "物料计划没有维护，请检查！");
		}
		if(material_Plant.getStatus_MRP() == 0) {
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "物料计划没有维护，请检查！");
		}
		String form = getMrpType(material_Plant.getPPMRPTypeID(), material.getCode(), material.getName()).getMRPForm();
		if (form.equalsIgnoreCase("N")) {
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "物料计划没有维护，请检查！");
		}
		if (form.equalsIgnoreCase("M")) {
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "为主生产计划物料,不可以参与计算。");
		}
		BK_Unit unit = BK_Unit.load(richContext, material.getBaseUnitID());
		// Read lock on the material-plant record, keyed as clientID,plantID,materialID.
		businessLock.addLock("V_Material", "MATERIAL_PLANT",
				TypeConvertor.toString(super.getClientID()) + "," + TypeConvertor.toString(plantID) + ","
						+ TypeConvertor.toString(materialID),
				joinNames(material.getCode(), material.getName()), "R");
		MRPMaterial mrpMaterial = new MRPMaterial(plantID, materialID, material.getCode(), material.getName(),
				material.getBaseUnitID(), unit.getDecimalRounding(), material.getMaterialGroupID(),
				material.getLowLevelCode(), material.getIsConfigurableMaterial(), material.getIsVariant());
		applyPlantData(mrpMaterial, plant, material_Plant);
		addBatchClassifications(mrpMaterial, (DataTable) null, material_Plant);
		// The key format materialID:plantID matches the one MRPListGeneration uses for its
		// material lookups.
		String materialKey = materialID + ":" + plantID;
		initMaterialCache();
		this.materialMap.put(materialKey, mrpMaterial);
		int lowLevelCode = mrpMaterial.getLowLevelCode();
		// map was created empty just above, so for this first material the else branch always runs
		// and registers its low-level code.
		if (map.containsKey(lowLevelCode)) {
			insertMaterialSorted(map.get(Integer.valueOf(lowLevelCode)), mrpMaterial);
		} else {
			List<MRPMaterial> materialList = new ArrayList<MRPMaterial>();
			materialList.add(mrpMaterial);
			insertLowLevelCode(lowCodeArray, lowLevelCode);
			map.put(lowLevelCode, materialList);
		}
		// The one-ID list, map and lowCodeArray are passed to loadBOMsForMaterials, and
		// buildMaterialKeys then turns map and lowCodeArray into the returned map.
		loadBOMsForMaterials(materialIDList, map, lowCodeArray, queryBOMHeads(), queryProductionVersions());
		return buildMaterialKeys(map, plantID, lowCodeArray, null);
	}

	@Override
	protected boolean checkMaterialCalc(Long mrpTypeID, String materialCode, String materialName) throws Throwable {
		String form = getMrpType(mrpTypeID, materialCode, materialName).getMRPForm();
		if (form.matches("N")) {
			return false;
		}
		if (form.matches("M")) {
			return false;
		}
		return true;
	}

}
