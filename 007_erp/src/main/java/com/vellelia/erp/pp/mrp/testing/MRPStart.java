/*
 * Runs an MRP calculation for the plant on a performance-test document and records how long it
 * took next to counts of the plant's planning data. MRPToStart builds a PP_MRPRunning_Plant
 * request in a new mid context with TCode MD01 and processing code 3, and runs
 * MRPExecutiveFunction on it. It then gathers material, BOM, requirement-line and plan-order
 * counts, writes them back to the test document and saves a PP_MRPTestData record. refreshData
 * gathers the same first three counts without running MRP and resets the document's success and
 * start flags.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.PP_MRPRunning_Plant;
import com.vellelia.erp.billentity.PP_MRPTestData;
import com.vellelia.erp.billentity.PP_PerformanceTestingToMRP;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.MRPExecutiveFunction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * MRP性能测试
 */
public class MRPStart extends EntityContextAction {
	public MRPStart(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 计划运行->计划
	 * 
	 * @throws Throwable
	 */
	public void MRPToStart() throws Throwable {
		PP_PerformanceTestingToMRP originalPerformanceTesting = PP_PerformanceTestingToMRP.parseEntity(this._context);
		// 工厂
		Long plantID = originalPerformanceTesting.getPlantID();
		// 记录开始时间
		long startTime = System.currentTimeMillis();
		// 构建MRPReq
		RichDocumentContext mrpContext = _context.newMidContext("PP_MRPRunning_Plant");
		// 设置TCode
		mrpContext.setPara("TCode", "MD01");
		// The request bill is created in the mid context and its document is set on that context
		// before MRPExecutiveFunction is constructed, so the calculation reads plant and
		// processing code from it.
		PP_MRPRunning_Plant mrpReq = EntityContext.newBillEntity(mrpContext,
				PP_MRPRunning_Plant.class, true);
		// 计划
		// 工廠ID
		mrpReq.setPlantID(plantID);
		// 处理类型
		mrpReq.setProcessingCode(3);
		// 储存以上数据
		mrpContext.setDocument(mrpReq.document);
		MRPExecutiveFunction mrpExecutiveFunction = new MRPExecutiveFunction(mrpContext);
		// 执行MRP运算
		mrpExecutiveFunction.executive();
		// 记录结束时间
		long endTime = System.currentTimeMillis();
		// 当前系统物料个数
		int materialQuantity = this.getMaterialNumByPlant(plantID);
		// 当前系统BOM个数
		int BOMQuantity = this.getBOMNumByPlant(plantID);
		// 当前系统计划独立需求单个数
		int planRequiementQuantity = this.getPlanReqNumByPlant(plantID);
		// 当前生成的计划订单数
		int planOrderQuantity = 0;
		// 计算用时
		int MRPCalculateDuration = TypeConvertor.toInteger(endTime - startTime);
		// 取本次计算所生成的订单
		List<EPP_PlanOrder> planOrderList = EPP_PlanOrder
				.loader(_context).IsFixed(0).IsManuallyCreated(0).PlanPlantID(plantID).loadList();
		// Counts every non-fixed, not manually created plan order of the plant that exists at this
		// point, whether or not this run produced it.
		if (planOrderList != null && planOrderList.size() > 0)
			planOrderQuantity = planOrderList.size();
		originalPerformanceTesting.setMRP_MaterialNum(materialQuantity);
		originalPerformanceTesting.setMRP_BOMNum(BOMQuantity);
		originalPerformanceTesting.setMRP_PlanReqNum(planRequiementQuantity);
		originalPerformanceTesting.setMRP_PlanOrderNum(planOrderQuantity);
		originalPerformanceTesting.setMRP_CalDuration(MRPCalculateDuration);
		originalPerformanceTesting.setIsShowMRPSuccess(1);
		MessageFacade.push("PP_MRPRUNNING_PLANT001");
		// 写入测试记录
		PP_MRPTestData mrpTestData = newBillEntity(PP_MRPTestData.class);
		// 工厂
		mrpTestData.setPlantID(plantID);
		// 当前日期
		mrpTestData.setMRPDate(ERPDateUtil.getNowDateLong());
		// 当前物料个数
		mrpTestData.setMaterialQuantity(materialQuantity);
		// 当前BOM个数
		mrpTestData.setBOMQuantity(BOMQuantity);
		// 当前计划独立需求单个数
		mrpTestData.setPlanRequiementQuantity(planRequiementQuantity);
		// 本次计算生成计划订单数
		mrpTestData.setPlanOrderQuantity(planOrderQuantity);
		// 本次MRP计算用时
		mrpTestData.setMRPCalculateDuration(TypeConvertor.toLong(MRPCalculateDuration));
		// 保存数据
		save(mrpTestData);
	}

	/**
	 * 获取相应工厂下物料的数量
	 * 
	 * @throws Throwable
	 */
	public int getMaterialNumByPlant(Long plantID) throws Throwable {
		// 根据工厂抽取物料库存的物料
		List<EGS_Material_Plant> materialPlantList = EGS_Material_Plant
				.loader(_context).PlantID(plantID).StatusMRP(1).loadList();
		// 如果物料库存的物料为空则物料个数为0
		if (null == materialPlantList || materialPlantList.isEmpty()) {
			return 0;
		}
		// Collects the material SOIDs of plant rows with StatusMRP 1 and counts the materials
		// found for them. Unlike the generation code, this does not filter on Enable or
		// Status_Plant.
		List<Long> materialList = new ArrayList<Long>();
		for (EGS_Material_Plant materialPlant : materialPlantList) {
			materialList.add(materialPlant.getSOID());
		}
		Long[] materialOidAry = materialList.toArray(new Long[materialList
				.size()]);
		// 如果物料个数为空则为0
		List<BK_Material> materialList1 = BK_Material
				.loader(_context).SOID(materialOidAry).loadList();
		if (null == materialList1 || materialList1.isEmpty()) {
			return 0;
		} else {
			return materialList1.size();
		}
	}

	/**
	 * 获取指定工厂下BOM的个数
	 * 
	 * @throws Throwable
	 */
	public int getBOMNumByPlant(Long plantID) throws Throwable {
		// Counts joined rows, so a BOM head with several allocation rows for this plant is counted
		// once per row. The plant ID is appended as a bound parameter at the end of the ON clause.
		SqlString tmp = SqlStringUtil
				.StringToSqlString("select count(*) as BOMNum from EPP_MaterialBOMHead H  INNER JOIN EPP_MaterialBOMPlantAllocate P  ON H.SOID = P.SOID AND P.PlantID = ");
		tmp.appendPara(plantID);
		return getResultSet(tmp).getInt(0, "BOMNum");
	}

	/**
	 * 获取指定工厂下计划独立需求单的个数
	 * 
	 * @throws Throwable
	 */
	public int getPlanReqNumByPlant(Long plantID) throws Throwable {
		// 需求计划
		List<EPP_PlanIndependentRequire> PlanReqList = EPP_PlanIndependentRequire
				.loader(_context).IsMRP(1)
				.IsActive(1)
				.PlannedBaseQuantity(">", BigDecimal.ZERO).PlantID(plantID)
				.loadList();
		// Counts requirement lines, not bills. Only active lines flagged for MRP with a positive
		// base quantity are included.
		if (null == PlanReqList || PlanReqList.isEmpty()) {
			return 0;
		} else {
			return PlanReqList.size();
		}
	}

	/**
	 * 刷新当前项目的物料数量、BOM、计划独立需求单个数
	 * 
	 * @throws Throwable
	 */
	public void refreshData() throws Throwable {
		PP_PerformanceTestingToMRP originalPerformanceTesting = PP_PerformanceTestingToMRP
				.parseEntity(this._context);
		// 工厂
		Long plantID = originalPerformanceTesting.getPlantID();
		// 当前系统物料个数
		int materialQuantity = this.getMaterialNumByPlant(plantID);
		// 当前系统BOM个数
		int BOMQuantity = this.getBOMNumByPlant(plantID);
		// 当前系统计划独立需求单个数
		int planRequiementQuantity = this.getPlanReqNumByPlant(plantID);
		// Shows the fresh counts, enables the start action and hides any earlier MRP success
		// indicator.
		originalPerformanceTesting.setExistMaterialQuantity(materialQuantity);
		originalPerformanceTesting.setExistBOMQuantity(BOMQuantity);
		originalPerformanceTesting.setExistPlanReqQuantity(planRequiementQuantity);
		originalPerformanceTesting.setIsStartEnable(1);
		originalPerformanceTesting.setIsShowMRPSuccess(0);
		MessageFacade.push("PP_MRPRUNNING_PLANT005");
	}
}
