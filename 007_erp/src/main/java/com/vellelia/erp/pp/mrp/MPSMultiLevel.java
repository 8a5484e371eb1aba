/*
 * Runs the MD41 calculation from one material in one plant down through its lower BOM levels.
 * RunMRP sets up the current plant. buildLevelMap then validates the material's plant view, adds a
 * business lock with mode R on date, plant and material, and wraps the material as an MRPMaterial.
 * It registers that object in materialMap and under its low-level code, then lets
 * collectLowerLevel add the components below it. The resulting map drives initialization,
 * calculation, unit write-back and result write-back. The finally block releases data, clears
 * InitializeData and unlocks. Materials with MRP form N or D are excluded from calculation.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPSMultiLevel extends MRPCalculatorBase {

	public MPSMultiLevel(RichDocumentContext context) throws Throwable {
		super(context);
		this.tCode = "MD41";
	}

	@Override
	public void RunMRP() throws Throwable {
		try {
			// 数据准备
			super.prepareData();

			// 锁
			lock = new BusinessLockFormula(context);

			// Unlike MPS and MRP, the plant comes straight from plantID, with no planning-area
			// lookup and no check that plantID is positive.
			this.currentPlant = new MRPPlant(context);
			this.currentPlant.setPlant(this.plantID, this.plantName);

			// An empty level map ends the run early, and the finally block still performs cleanup.
			Map<Integer, List<String>> levelMap = this.buildLevelMap();
			if (levelMap.size() == 0)
				return;

			// 执行初始化
			LogUtils.instance.addLowLevelCode(levelMap, materialMap, currentPlant);

			// 执行计算
			this.calculate(levelMap);

			// 回写单位数量
			this.prepareUnits();

			// 计算结果回写
			this.applyResults(levelMap);

		} catch (Exception e) {
			throw e;
		} finally {
			// 释放运算数据
			this.releaseData();

			InitializeData.clear();

			if (lock != null) {
				lock.unLock();
			}

		}
	}

	@Override
	protected Map<Integer, List<String>> buildLevelMap() throws Throwable {

		// Keyed by low-level code; lowLevelCodes gets a code through addLevelCode only when that
		// code is not yet a key in levelMap.
		Map<Integer, List<MRPMaterial>> levelMap = new HashMap<Integer, List<MRPMaterial>>();
		List<Integer> lowLevelCodes = new ArrayList<Integer>();

		BK_Material material = BK_Material.load(context, this.materialID);
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(context).PlantID(this.plantID)
				.SOID(this.materialID).load();

		// ids seeds collectLowerLevel with the top material as its only starting point.
		List<Long> ids = new ArrayList<Long>();
		ids.add(this.materialID);

		// Three checks raise message MPSMULTILEVEL001 with the material's code and name: no plant
		// view, MRP status 0, or MRP form N compared ignoring case.
		if (materialPlant == null)
			MessageFacade.throwException("MPSMULTILEVEL001", new Object[] { material.getCode(), material.getName() });

		if (materialPlant.getStatusMRP() == 0)
			MessageFacade.throwException("MPSMULTILEVEL001", new Object[] { material.getCode(), material.getName() });

		// 判断物料计划类型是否为 无计划的，如果是的话，就不需要计算了。
		String strMRPTypeForm = this.loadMRPTypeInfo(materialPlant.getMRPTypeID(), material.getCode(),
				material.getName()).getMRPForm();

		// 获取物料基本单位信息
		BK_Unit unit = BK_Unit.load(context, material.getBaseUnitID());

		if (strMRPTypeForm.equalsIgnoreCase("N")) {
			MessageFacade.throwException("MPSMULTILEVEL001", new Object[] { material.getCode(), material.getName() });
		}

		// 判断是否锁定
		String lockKey = TypeConvertor.toString(this.getBusinessDate()) + "," + TypeConvertor.toString(this.plantID)
				+ "," + TypeConvertor.toString(this.materialID);
		// The lock key above joins business date, plant ID and material ID with commas, so plant
		// 1001 and material 5 give "<date>,1001,5". The prompt text built here goes with the lock.
		String promText = this.buildLockMessage(material.getCode(), material.getName());
		// The lock added here is released by the unLock call in RunMRP's finally block.
		lock.addLock("V_Material", "MATERIAL_PLANT", lockKey, promText, "R");

		// 创建 MRPMaterial 对象
		MRPMaterial mrpMaterial = new MRPMaterial(this.plantID, this.materialID, material.getCode(), material.getName(),
				material.getBaseUnitID(), unit.getDecimalRounding(), material.getMaterialGroupID(),
				material.getLowLevelCode(), material.getIsConfigurableMaterial(), material.getIsVariant());
		// 初始化物料数据
		fillMaterialData(mrpMaterial, this.currentPlant, materialPlant);
		// 初始化替代数据
		fillMaterialData(mrpMaterial, (DataTable) null, materialPlant);
		// 装载 装置信息

		loadArrangements();

		// 放入集合

		String key = this.materialID + ":" + this.plantID;
		// The key is materialID:plantID, so material 5 in plant 1001 is stored as "5:1001".
		this.materialMap.put(key, mrpMaterial);

		// 获取 MRPMaterial 对应的低阶码，放入map
		int lowLevelCode = mrpMaterial.getLowLevelCode();
		// levelMap is still empty at this point, so the top material always takes the else branch,
		// which creates its level list and records its code.
		if (levelMap.containsKey(lowLevelCode)) {
			List<MRPMaterial> tmpList = levelMap.get(lowLevelCode);
			addMaterialToLevel(tmpList, mrpMaterial);
		} else {
			List<MRPMaterial> tmpList = new ArrayList<MRPMaterial>();
			tmpList.add(mrpMaterial);
			addLevelCode(lowLevelCodes, lowLevelCode);
			levelMap.put(lowLevelCode, tmpList);
		}

		// 处理低层的BOM结构
		this.collectLowerLevel(ids, levelMap, lowLevelCodes, this.getPlanPeriods(), this.getSpPurTypes());

		// Converts the MRPMaterial levels for this plant into the Map<Integer, List<String>> form
		// that RunMRP passes on, with null as the last argument.
		return buildResult(levelMap, this.plantID, lowLevelCodes, null);
	}

	@Override
	protected boolean needsCalculation(Long mrpTypeID, String materialCode, String materialName) throws Throwable {

		String mrpForm = this.loadMRPTypeInfo(mrpTypeID, materialCode, materialName).getMRPForm();

		if (mrpForm.matches("N"))
			return false;

		// Unlike MPS, form D is excluded regardless of mrpMode.
		if (mrpForm.matches("D"))
			return false;

		return true;

	}

}
