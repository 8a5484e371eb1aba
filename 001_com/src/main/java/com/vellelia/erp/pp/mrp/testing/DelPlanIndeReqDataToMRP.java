/*
 * Counts a plant's valid planned independent requirements per requirement date, then deletes a
 * chosen number of them per date, for testing. queryPlanReqData filters by plant, an optional list
 * of materials and a date range, and writes one detail row per distinct date with its count.
 * exeDelPlanReqData reads a delete count from each row and collects that many requirement OIDs for
 * the row's date. It then removes them with two SQL deletes: first the matching plan input rows,
 * then the requirements. The detail rows are cleared at the start of the query and at the end of
 * the delete, so a new query must rebuild them before each delete.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.EPP_DelPlanReqData_Dtl;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire_Loader;
import com.vellelia.erp.billentity.PP_DelPlanIndeReqDataToMRP;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 清除计划独立需求
 */
public class DelPlanIndeReqDataToMRP extends EntityContextAction{

	public DelPlanIndeReqDataToMRP(
			RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void queryPlanReqData() throws Throwable{
		PP_DelPlanIndeReqDataToMRP delPlanReq = PP_DelPlanIndeReqDataToMRP.parseEntity(_context);
		//删除工厂
		Long plantID = delPlanReq.getDel_PlantIDHead();
		//删除物料:可多个
		String mtlStr = delPlanReq.getDel_MaterialIDHead();
		//开始日期
		Long dateStr = delPlanReq.getStartDate();
		//结束日期
		Long endDateStr = delPlanReq.getEndDate();
		
		
		//清空单据明细
		List<EPP_DelPlanReqData_Dtl> planReqDtlList = delPlanReq.epp_delPlanReqData_Dtls();
		// Old rows are removed first, so a repeated query does not add a second set.
		for(EPP_DelPlanReqData_Dtl planRdmDtl : planReqDtlList){
			delPlanReq.deleteEPP_DelPlanReqData_Dtl(planRdmDtl);
		}
				
		//查询计划独立需求
		Long stTime = System.currentTimeMillis();
		EPP_PlanIndependentRequire_Loader ind =EPP_PlanIndependentRequire.loader(_context);
	
		// The material field is a comma-separated list of IDs; an empty string leaves the loader
		// without a material filter. Each entry must parse as a plain Long, as in "12,34"; an
		// entry such as " 34" with a space makes Long.parseLong throw.
		if(!"".equals(mtlStr)){
			String[] mtlIDArray = mtlStr.split(",");
			Long[] longIDArray = new Long[mtlIDArray.length];
			for(int i = 0 ;i < mtlIDArray.length ; i++){
				longIDArray[i] = Long.parseLong(mtlIDArray[i]);
			}
			ind.MaterialID(longIDArray);
		}
		
		// Only requirements with the form's valid BPM status, IsActive 1 and a planned quantity
		// above zero are counted. A start date of 0 or less is replaced with 0, and an end date of
		// 0 or less with 99991231.
		List<EPP_PlanIndependentRequire> IndependentRequireList = ind.Status(BPMUtil.getFormValidStatus(_context.getMetaFactory(), "PP_PlannedIndependentRequirement")).IsActive(1).PlannedQuantity(">", BigDecimal.ZERO).PlantID(plantID).RequirementDate(">=",dateStr > 0 ? dateStr:0)
				.RequirementDate("<=",endDateStr > 0 ? endDateStr:99991231).loadList();
		
		int totalNum = 0;
		//<单据日期，单据数量>
		Map<Long,Integer> dateMap = new HashMap<>();
		
		if(IndependentRequireList != null && !IndependentRequireList.isEmpty()){
			totalNum = IndependentRequireList.size();
			for(EPP_PlanIndependentRequire indeReq : IndependentRequireList){
				Long reqDate = indeReq.getRequirementDate();
				
				// Counts requirements per date. Example: three on date d1 and one on d2 give rows
				// (d1, 3) and (d2, 1) and a total of 4. Row order follows HashMap iteration.
				int oldNum = dateMap.getOrDefault(reqDate, 0);
				dateMap.put(reqDate, oldNum+1);
			}
		}
		
		for(Map.Entry<Long, Integer> entry : dateMap.entrySet()){
			Long dDate = entry.getKey();
			Integer dNum = entry.getValue();
			
			//设置至单据
			EPP_DelPlanReqData_Dtl delPlanDtl = delPlanReq.newEPP_DelPlanReqData_Dtl();
			delPlanDtl.setPlanDate_NODB(dDate);
			delPlanDtl.setPlanReqNum_NODB(dNum);
		}
		
		
		Long endTime = System.currentTimeMillis();
		
		delPlanReq.setPlanReqTotalNum(totalNum);
		this.getDocument().setMessage("查询计划独立需求完成，计划独立需求总数量："+totalNum+"，用时："+(endTime - stTime)+"ms");
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void exeDelPlanReqData() throws Throwable{
		long stTime = System.currentTimeMillis();
		PP_DelPlanIndeReqDataToMRP delMtlToMrp = PP_DelPlanIndeReqDataToMRP.parseEntity(_context);
		//删除工厂
		Long plantID = delMtlToMrp.getDel_PlantIDHead();
		//删除物料:可多个
		String mtlStr = delMtlToMrp.getDel_MaterialIDHead();
		//数据集合
		List<EPP_DelPlanReqData_Dtl> planReqDtlList = delMtlToMrp.epp_delPlanReqData_Dtls();
		
		
		String deleteReq = "delete from EPP_PlanIndependentRequire where oid in (";
		// 只删除待删除计划独立需求对应的计划输入行（工厂、物料、版本、期间、需求计划、需求日期相同）
		String deleteInput = "delete from EPP_IndeRequirePlanInput where exists (select 1 from EPP_PlanIndependentRequire r"
				+ " where r.PlantID = EPP_IndeRequirePlanInput.PlantID and r.MaterialID = EPP_IndeRequirePlanInput.MaterialID"
				+ " and r.PlanVersionID = EPP_IndeRequirePlanInput.PlanVersionID and r.PlanningPeriod = EPP_IndeRequirePlanInput.PlanningPeriod"
				+ " and r.DemandPlan = EPP_IndeRequirePlanInput.DemandPlan and r.RequirementDate = EPP_IndeRequirePlanInput.RequirementDate and r.oid in (";
		
		StringBuilder oidStr = new StringBuilder();
		
		int totalDelNum = 0;
		
		Long[] longIDArray = null;
		// The material IDs are parsed once here, outside the loop, because a new loader is built
		// for every detail row.
		if(!"".equals(mtlStr)){
			String[] mtlIDArray = mtlStr.split(",");
			longIDArray = new Long[mtlIDArray.length];
			for(int i = 0 ;i < mtlIDArray.length ; i++){
				longIDArray[i] = Long.parseLong(mtlIDArray[i]);
			}
		}
		
		
		for(EPP_DelPlanReqData_Dtl dtl : planReqDtlList){
			Long planDate = dtl.getPlanDate_NODB();
			int delNum = dtl.getDelNum_NODB();
			
			// totalDelNum adds the count entered on each row, and it is the figure the final
			// message reports.
			totalDelNum += delNum;
			
			//查询计划独立需求
			EPP_PlanIndependentRequire_Loader ind =EPP_PlanIndependentRequire.loader(_context);
			if(longIDArray != null){
				ind.MaterialID(longIDArray);	
			}
					
			List<EPP_PlanIndependentRequire> IndependentRequireList = ind.Status(BPMUtil.getFormValidStatus(_context.getMetaFactory(), "PP_PlannedIndependentRequirement")).IsActive(1).PlannedQuantity(">", BigDecimal.ZERO).PlantID(plantID)
					.RequirementDate(planDate)
					.loadList();
	
			//收集待删除的计划独立需求OID
			for(int i = 0 ; IndependentRequireList != null && i < delNum && i < IndependentRequireList.size() ; i++){
				Long pOID = IndependentRequireList.get(i).getOID();
				oidStr.append(pOID + ",");
			}
		}
		
		if(oidStr.length() > 0){
			// The trailing comma is cut off before the list becomes SQL parameters; for example,
			// OIDs 5 and 9 give "5,9".
			String idStr = oidStr.substring(0,oidStr.length() - 1);
			//执行删除需求语句
			SqlString deleteCalSql = SqlStringUtil.StringToSqlString(deleteReq).append(SqlStringUtil.genMultiParameters(idStr), ")");
			SqlString deleteInputSql = SqlStringUtil.StringToSqlString(deleteInput).append(SqlStringUtil.genMultiParameters(idStr), "))");
			//执行删除操作
			// The input rows are deleted first, while the requirements they are matched with are
			// still there. It runs only when at least one requirement OID was collected.
			this.getMidContext().executeUpdate(deleteInputSql);
			this.getMidContext().executeUpdate(deleteCalSql);
		}
				
		long endTime = System.currentTimeMillis();
		
		// Resets the header total and removes every detail row, so the next delete needs a new
		// query to fill them.
		delMtlToMrp.setPlanReqTotalNum(0);
		
		for(EPP_DelPlanReqData_Dtl dtl : planReqDtlList){
			delMtlToMrp.deleteEPP_DelPlanReqData_Dtl(dtl);
		}
		this.getDocument().setMessage("删除计划独立需求完成，删除计划独立需求总数量："+totalDelNum+"，用时："+(endTime - stTime)+"ms");
	
	}
}
