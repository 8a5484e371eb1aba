/*
 * Runs multi-level MRP for one starting material in a plant on top of the shared calculator base.
 * buildLowLevelMap checks the material-plant record, MRP status and MRP form, takes a business
 * lock, and registers the starting material under its low-level code before buildLevels extends
 * the levels. RunMRP then processes the levels, calculates requirements and processes the map
 * levels, in that order. Resources, InitializeData and the lock are released whether the run
 * succeeds, fails or ends early.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRPMultiLevel extends MRPCalculatorBase {

	/**
	 * @desc 构造函数
	 */
	public MRPMultiLevel(RichDocumentContext context) throws Throwable {
		super(context);

		this.lowLevelMap = lowLevelMap;
	}

	/**
	 * 执行MRP的相关计算
	 */
	@Override
	public void RunMRP() throws Throwable {
		try {
			super.init();
			// The lock object must exist before buildLowLevelMap, which adds the material lock to
			// it.
			businessLock = new BusinessLockFormula(context);

			// 构建低阶码和物料MRPMaterial
			Map<Integer, List<String>> lowLevelList = buildLowLevelMap();

			// 如果低阶码数据不存在则不进行MRP计算
			if (lowLevelList.size() == 0) {
				// An empty level map ends the run early; the finally block still releases
				// resources and the lock.
				return;
			}
			LogUtils.instance.addLowLevelCode(lowLevelList, materialMap, dataTable);

			// 按照低阶码计算
			processLevels(lowLevelList);

			// 计算需求
			calculateRequirements();

			// 处理低阶码物料
			processMapLevels(lowLevelList);
		} catch (Exception ex) {
			LogSvr.getInstance().error(ex.getMessage(), ex);
			// Logged, then rethrown unchanged.
			throw ex;
		} finally {
			releaseResources();
			InitializeData.clear();
			if (businessLock != null) {
				businessLock.unLock();
			}
		}
	}

	/**
	 * 根据材料，检查它的计算规则
	 * 
	 * @param mrpTypeID
	 * @param code
	 * @param name
	 * @throws Throwable
	 */
	@Override
	protected boolean checkMRPForm(Long mrpTypeID, String code, String name) throws Throwable {
		String MRPForm = loadMRPType(mrpTypeID, code, name).getMRPForm();
		// matches requires the whole string to equal N or M exactly and is case-sensitive, unlike
		// the equalsIgnoreCase checks in buildLowLevelMap; forms N and M return false, every other
		// form true.
		if (MRPForm.matches("N")) {
			return false;
		}
		if (MRPForm.matches("M")) {
			return false;
		}
		return true;
	}

	/**
	 * 处理低级码
	 */
	@Override
	protected Map<Integer, List<String>> buildLowLevelMap() throws Throwable {
		Map<Integer, List<String>> lowLevelList = new HashMap<Integer, List<String>>();
		List<Integer> lowLevelListSorted = new ArrayList<Integer>();

		// 当前的需求计算的物料
		BK_Material mInfo = BK_Material.load(context, this.materialID);
		EGS_Material_Plant m = EGS_Material_Plant.loader(context).PlantID(plantID).SOID(materialID).load();
		List<Long> materialIDList = new ArrayList<Long>();
		materialIDList.add(materialID);

		// A missing material-plant record, MRP status 0, or MRP form N or M each raise a coded
		// message naming the material.
		if (m == null) {
			BK_Plant pInfo = BK_Plant.loader(context).OID(plantID).load();
			MessageFacade.throwException("MRPMULTILEVEL001", mInfo.getCode(), mInfo.getName(), pInfo.getCode(),
					pInfo.getName());
		}
		// MRP状态判断
		if (m.getStatusMRP() == 0) {
			MessageFacade.throwException("MRPMULTILEVEL002", mInfo.getCode(), mInfo.getName());
		}

		// 判断MRP类型"N"和"M"
		String MRPForm = loadMRPType(m.getMRPTypeID(), mInfo.getCode(), mInfo.getName()).getMRPForm();
		if (MRPForm.equalsIgnoreCase("N")) {
			MessageFacade.throwException("61008", mInfo.getCode(), mInfo.getName());
		}
		if (MRPForm.equalsIgnoreCase("M")) {
			MessageFacade.throwException("61141", mInfo.getCode(), mInfo.getName());
		}
		// 当前物料运行MRP
		BK_Unit mUnit = BK_Unit.load(context, mInfo.getBaseUnitID());

		// 业务锁处理
		businessLock.addLock("V_Material", "MATERIAL_PLANT",
				new StringBuilder(String.valueOf(TypeConvertor.toString(getClientID()))).append(",")
						.append(TypeConvertor.toString(plantID)).append(",")
						.append(TypeConvertor.toString(materialID)).toString(),
				buildLockMessage(mInfo.getCode(), mInfo.getName()), "R");

		MRPMaterial mrpm = new MRPMaterial(plantID, materialID, mInfo.getCode(), mInfo.getName(),
				mInfo.getBaseUnitID(), mUnit.getDecimalRounding(), mInfo.getMaterialGroupID(),
				mInfo.getLowLevelCode(), mInfo.getIsConfigurableMaterial(), mInfo.getIsVariant());
		// 填充MRPMaterial的"全部"属性
		fillMaterial(mrpm, dataTable, m);
		fillMaterial(mrpm, (DataTable) null, m);

		// Uses the same "materialID:plantID" key format that MRPListGeneration uses to look up
		// materials.
		String mapKey = this.materialID + ":" + this.plantID;
		// 准备一些数据
		prepareMaterialLevel();

		materialMap.put(mapKey, mrpm);
		// 初始化Map
		int lowLevel = mrpm.getLowLevelCode();
		if (lowLevelList.containsKey(lowLevel)) {
			// 该低位码,已存在.只能用.
			addToLevel(lowLevelList.get(lowLevel), mrpm);
		} else {
			List items = new ArrayList<>();
			items.add(mrpm);
			registerLevel(lowLevelListSorted, lowLevel);
			lowLevelList.put(lowLevel, items);
		}
		// 搜索边界项目
		buildLevels(materialIDList, lowLevelList, lowLevelListSorted, getPlanSchemeMap(), getPlanSchemeList());

		return this.buildResult(lowLevelList, this.plantID, lowLevelListSorted, null);

	}

}
