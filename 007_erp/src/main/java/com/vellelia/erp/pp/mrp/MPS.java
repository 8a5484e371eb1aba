/*
 * Runs the MD40 planning calculation for one plant. After base data preparation it picks the
 * plant: through a planning area, which needs at least one detail row, or otherwise directly from
 * plantID. It then builds the low-level-code map, initializes, calculates, writes back units and
 * applies results. The finally block releases calculation data, clears InitializeData and unlocks
 * the lock field when it is non-null, whether the run returns early, completes or throws.
 * Materials with MRP form N are never calculated, and form D is skipped only when mrpMode is 0.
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

	public MPS(RichDocumentContext context) throws Throwable {
		super(context);
		this.tCode = "MD40";
	}

	/**
	 * Per-run plant list and lookup; RunMRP creates a new plantIDs list on each run but keeps
	 * adding to the same plantMap.
	 */
	List<Long> plantIDs = new ArrayList<Long>();
	Map<Long, MRPPlant> plantMap = new HashMap<Long, MRPPlant>();

	@Override
	public void RunMRP() throws Throwable {
		try {

			// 数据准备
			super.prepareData();

			/* 获取每个工厂的需求日期 */
			plantIDs = new ArrayList<Long>();

			// 锁
			lock = new BusinessLockFormula(context);

			if (this.planningAreaID > 0) {
				// Load Dtl
				Long dealerID = planningAreaID;
				List<EPP_PlanningAreaDtl> dtls = EPP_PlanningAreaDtl.loader(context).SOID(dealerID).loadList();

				// With a planning area, a plant entry is added only when the area has detail rows,
				// and that entry uses the plantID and plantName already held by the calculator.
				if (dtls != null && dtls.size() > 0) {
					// 获取需求日
					MRPPlant plant = new MRPPlant(context);
					plant.setPlant(plantID, plantName);
					plantIDs.add(plantID);
					plantMap.put(plantID, plant);
				}

			} else {

				if (plantID > 0) {
					// factory
					MRPPlant plant = new MRPPlant(context);
					plant.setPlant(plantID, plantName);
					plantIDs.add(plantID);
					plantMap.put(plantID, plant);
				}
			}

			// With no plant selected there is nothing to plan; the finally block still releases
			// data and unlocks.
			if (plantIDs.size() <= 0)
				return;

			plantID = plantIDs.get(0);
			currentPlant = plantMap.get(plantIDs.get(0));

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
	protected boolean needsCalculation(Long mrpTypeID, String materialCode, String materialName) throws Throwable {

		String mrpForm = this.loadMRPTypeInfo(mrpTypeID, materialCode, materialName).getMRPForm();

		// matches treats its argument as a regex over the whole string, so this is an exact
		// comparison with N.
		if (mrpForm.matches("N"))
			return false;

		if (this.mrpMode == 0 && mrpForm.matches("D"))
			return false;

		return true;

	}

}
