/*
 * Runs MRP for the plant chosen on a test form and records how long it took and how much data the
 * plant has. MRPToStart builds a plant MRP-run document inside a new mid context, runs
 * MRPExecutiveFunction on it, and then counts materials, BOMs, active requirements and automatic
 * planned orders for the plant. It writes these counts onto the form and saves them as a history
 * record. refreshData computes the same three data counts without running MRP and re-enables the
 * start button.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.PP_MRPRunning_Plant;
import com.vellelia.erp.billentity.PP_MRPTestData;
import com.vellelia.erp.billentity.PP_PerformanceTestingToMRP;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.MRPExecutiveFunction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 执行MRP并统计工厂相关数量
 * 
 */
public class MRPStart extends EntityContextAction {

	public MRPStart(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void MRPToStart() throws Throwable {
		
		//获取工厂
		PP_PerformanceTestingToMRP mrp = PP_PerformanceTestingToMRP.parseEntity(_context);
		Long plantID = mrp.getPlantID();
		//执行MRP
		Long TStart = System.currentTimeMillis();	//开始时间
		// The mid context carries the transaction code parameter and then the run document itself,
		// which is set before the executor is created.
		RichDocumentContext midContext = _context.newMidContext("PP_MRPRunning_Plant");	//取得上下文
		midContext.setParas("TCode", "MD01");
    	// The document is created directly in the mid context, with plant and processing code 3
    	// set on it before the run.
    	PP_MRPRunning_Plant mrpRunning_Plant = (PP_MRPRunning_Plant) EntityContext.newBillEntity(midContext,PP_MRPRunning_Plant.class,true);
    	mrpRunning_Plant.setPlantID(plantID);
    	mrpRunning_Plant.setProcessingCode(3);
    	midContext.setDocument(mrpRunning_Plant.document);
		new MRPExecutiveFunction(midContext).executive();
		// Elapsed time covers only the MRP run, not the counting afterwards. It is converted to an
		// int of milliseconds for the form.
		Long TEnd = System.currentTimeMillis();	//结束时间
		//获取相应数量
		int materialNum = getMaterialNumByPlant(plantID);
		int bomNum = getBOMNumByPlant(plantID);
		int planReqNum = getPlanReqNumByPlant(plantID);
		int planOrderNum = 0;
		int time = TypeConvertor.toInteger(TEnd - TStart);	//计算时间差
		// Counts only planned orders for the plant that are neither fixed nor manually created.
		List<EPP_PlanOrder> planOrderList = EPP_PlanOrder.loader(_context).IsFixed(0).IsManuallyCreated(0)
				.PlanPlantID(plantID).loadList();	//计划订单
		if (planOrderList != null && planOrderList.size() > 0) {
			

			planOrderNum = planOrderList.size();
		}
		//设置相关数据到表头
		mrp.setMRP_MaterialNum(materialNum);
		mrp.setMRP_BOMNum(bomNum);
		mrp.setMRP_PlanReqNum(planReqNum);
		mrp.setMRP_PlanOrderNum(planOrderNum);
		mrp.setMRP_Time(time);
		mrp.setIsShowMRPSuccess(1);	//是否显示页面
		//存入历史纪录
		this.getDocument().setMessage("MRP计算完成!");
		PP_MRPTestData mrpData = (PP_MRPTestData) newBillEntity(PP_MRPTestData.class);
		mrpData.setPlantID(plantID);
		mrpData.setMRPDate(ERPDateUtil.getNowTime());
		mrpData.setMaterialNum(materialNum);
		mrpData.setBOMNum(bomNum);
		mrpData.setPlanReqNum(planReqNum);
		mrpData.setPlanOrderNum(planOrderNum);
		mrpData.setMRPTime(TypeConvertor.toLong(time));
		save(mrpData);
	}
	
	/**
	 * 根据工厂获取物料数量
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public int getMaterialNumByPlant(Long plantID) throws Throwable{
		
		// Collects the IDs of plant materials with MRP status 1 and loads them. The count is the
		// number of material records actually found for those IDs.
		List<EGS_Material_Plant> materialPlantList = EGS_Material_Plant.loader(_context).PlantID(plantID).Status_MRP(1).loadList();
		if(materialPlantList != null && !materialPlantList.isEmpty()){
			List<Long> materialIDList = new ArrayList<Long>();
			for(EGS_Material_Plant materialPlant : materialPlantList){
				materialIDList.add(materialPlant.getSOID());
			}
			Long[] materialIDArray = materialIDList.toArray(new Long[materialIDList.size()]);
			List<BK_Material> materialList = BK_Material.loader(_context).SOID(materialIDArray).loadList();
			if(materialList != null && !materialList.isEmpty()){
				return materialList.size();
			}
			return 0;
		}
		return 0;
	}
	
	/**
	 * 根据工厂获取BOM数量
	 *  @param plantID
	 * @return
	 * @throws Throwable
	 */
	public int getBOMNumByPlant(Long plantID) throws Throwable{
		
		StringBuilder sqlBuilder = new StringBuilder();
		// Counts BOM heads that have an allocation to the plant. The plant ID is appended as a
		// bound parameter, not as text.
		sqlBuilder.append("select count(*) as BOMNum from EPP_MaterialBOMHead as H ");
		sqlBuilder.append(" INNER JOIN EPP_MaterialBOMPlantAllocate as P ");
		sqlBuilder.append(" ON H.SOID = P.SOID AND P.PlantID = ");
		SqlString sqlString = SqlStringUtil.StringToSqlString(sqlBuilder.toString());
		sqlString.appendPara(plantID);
		return getResultSet(sqlString).getInt(0, "BOMNum");
	}
	
	/**
	 * 根据工厂获取需求数量
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public int getPlanReqNumByPlant(Long plantID) throws Throwable{
		
		// Counts requirements for the plant whose status is the form's valid status and that are
		// active with a planned quantity above zero.
		int formValidStatus = BPMUtil.getFormValidStatus(_context.getMetaFactory(), "PP_PlannedIndependentRequirement");
		List<EPP_PlanIndependentRequire> planIndReqList = EPP_PlanIndependentRequire.loader(_context).Status(formValidStatus).IsActive(1)
				.PlannedQuantity(">", BigDecimal.ZERO).PlantID(plantID).loadList();
		if(planIndReqList != null && !planIndReqList.isEmpty()){
			return planIndReqList.size();
		}
		return 0;
	}
	
	
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void refreshData() throws Throwable{
		
		//刷新工厂统计数量
		PP_PerformanceTestingToMRP mrp = PP_PerformanceTestingToMRP.parseEntity(_context);
		Long plantID = mrp.getPlantID();
		int materialNum = getMaterialNumByPlant(plantID);
		int bomNum = getBOMNumByPlant(plantID);
		int planReqNum = getPlanReqNumByPlant(plantID);
		mrp.setExistMaterialQuantity(materialNum);
		mrp.setExistBOMQuantity(bomNum);
		mrp.setExistPlanReqQuantity(planReqNum);
		mrp.setStartEnable(1);	//设置启动按钮可用
		// Clears the success display from any earlier run, while the refreshed counts go into the
		// "existing" fields.
		mrp.setIsShowMRPSuccess(0);
		this.getDocument().setMessage("刷新完成");
	}
}
