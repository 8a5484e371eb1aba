/*
 * Runs the plant-level MRP calculation and logs how long it took. The plant comes from the first
 * detail row of the planning area or, when there is no planning area, from plantID. If no plant is
 * found, calculation is skipped but the timing is still logged. Once a plant is set, the base
 * class's level map drives initialization, calculation, unit write-back and result write-back.
 * Failures are logged and rethrown, and the finally block releases data, clears InitializeData and
 * unlocks. Materials with MRP form N or M are excluded from calculation.
 */
package com.vellelia.erp.pp.mrp;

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

	public MRP(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Per-run plant list and lookup; plantIDs is recreated on each run while plantMap keeps its
	 * earlier entries.
	 */
	List<Long> plantIDs = new ArrayList<Long>();
	Map<Long, MRPPlant> plantMap = new HashMap<Long, MRPPlant>();
	
	@Override
	public void RunMRP() throws Throwable {

		try {
			long startTime = System.currentTimeMillis();

			// 数据准备
			super.prepareData();

			/* 获取每个工厂的需求日期 */
			plantIDs = new ArrayList<Long>();

			// 锁
			lock = new BusinessLockFormula(context);
			
			if (this.planningAreaID > 0) {
				Long dealerID = this.planningAreaID;

				List<EPP_PlanningAreaDtl> dtls = EPP_PlanningAreaDtl.loader(context).SOID(dealerID).loadList();

				if (dtls != null && dtls.size() > 0) {
					// Only the first detail row is used; its plant becomes plantID below, while
					// the name stays the calculator's plantName.
					Long destPlantID = dtls.get(0).getPlantID();

					MRPPlant plant = new MRPPlant(context);
					plant.setPlant(destPlantID, this.plantName);

					plantIDs.add(destPlantID);

					plantMap.put(destPlantID, plant);

				}

			} else {
				if (this.plantID > 0) {
					MRPPlant plant = new MRPPlant(context);
					plant.setPlant(this.plantID, this.plantName);

					plantIDs.add(this.plantID);
					plantMap.put(this.plantID, plant);
				}
			}

			if (plantIDs.size() > 0) {
				this.plantID = plantIDs.get(0);
				currentPlant = plantMap.get(plantIDs.get(0));

				Map<Integer, List<String>> levelMap = this.buildLevelMap();
				// An empty level map returns before the timing log, but the cleanup in finally
				// still runs.
				if (levelMap.size() == 0) return;

				// 执行初始化
				LogUtils.instance.addLowLevelCode(levelMap, materialMap, currentPlant);
				// 执行计算
				this.calculate(levelMap);

				// 回写单位数量
				this.prepareUnits();

				// 计算结果回写
				applyResults(levelMap);
			}

			long endTime = System.currentTimeMillis();
			// Elapsed time is truncated to whole seconds, so a 2,999 ms run logs 2.
			long costTime = (endTime - startTime) / 1000;
			LogSvr.getInstance().debug("计算花费时间 " + costTime);

		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			throw e;
		} finally {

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

		if (mrpForm.matches("N"))
			return false;

		// Unlike MPS, form M is excluded and form D is calculated regardless of mrpMode.
		if (mrpForm.matches("M"))
			return false;

		return true;

	}

}
