/*
 * Rolls schedule values up a tree of project, plan, WBS and task nodes and writes the totals back.
 * The entity path (sumWBSValues and sumTaskValues without arguments) puts records or form detail
 * rows into one JSONObject keyed by id. It builds a parent-to-children map with getSon, then walks
 * that map post-order to compute weighted finish percentages and min-start/max-end dates. It then
 * saves plan and WBS records, and the project record as well for the active plan version. The grid
 * path (sumTaskValues with a DataTable) edits the task table in place: for each plan it filters
 * the rows, derives weight shares and path-weighted percentages, and fills WBS and plan rows; it
 * then clears the filter and rolls the plans up into the project row. That path keeps a running
 * product in the instance field temp, so its calls on one instance must not interleave.
 */
package com.vellelia.erp.ps.function;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.billentity.EPS_PlanFormulationDtl;
import com.vellelia.erp.billentity.EPS_PlanWBS;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectPlan;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.PS_PlanFormulation;
import com.vellelia.erp.billentity.PS_PlanWBS;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_ProjectPlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Uses getMidContext, save, getDocument, getRichDocument and _context inherited through
 * EntityContextAction; the only instance state declared here is the temp accumulator used by
 * computeWBSPercents.
 */
public class PS_CalculateWBS  extends EntityContextAction{
   
	//为了计算WBSFinishPCT ,如果计算EPS_PlanWBS数据,把数据填入EPS_ProjectPlan

	public PS_CalculateWBS(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 计算项目,WBS 的工期，开始/完成时间，完成百分比
	 * 
	 * @param loadingDataType 0 按计划开始/完成汇总;  1 另汇总实际开始时间; 2 另汇总计划开始/完成时间
	 */
	public void sumWBSValues(Long projectID,Long makPlanID,int  loadingDataType ) throws Throwable {	
		// Picks the plan and decides whether the project record is updated. With makPlanID 0 the
		// active version (IsActualVersion 1) is used, and if there is none the method returns at
		// once. An explicit makPlanID equal to the active version's OID also sets hasActVer. Any
		// other explicit ID is computed and saved at plan and WBS level only, and the project is
		// left as it was.
		boolean hasActVer = false;//项目有活动版本
		
		EPS_ProjectPlan act_eps_projectPlan = EPS_ProjectPlan.loader(this.getMidContext())
				.ProjectID(projectID)
				.IsActualVersion(1)
				.load();
		
		if(act_eps_projectPlan == null&&makPlanID==0)
		{
			//没有活动计划 就返回
			return ;
		}else if(act_eps_projectPlan != null&&makPlanID==0)
		{
			//未指定计划时取活动计划
			hasActVer=true;
			makPlanID = act_eps_projectPlan.getOID();
		}else if(act_eps_projectPlan != null&&makPlanID.equals( act_eps_projectPlan.getOID() )){
			//如果计算的计划和活动计划一样,则往项目上填数
			hasActVer=true;
		}
		
		// Tasks are loaded here and passed to makeData, which loads the project, plan and WBS rows
		// itself. All four kinds go into one JSON map keyed by OID string, so ids of different
		// kinds must not coincide, or a later put replaces an earlier node.
		List<EPS_Task> eps_tasks = EPS_Task.loader(this.getMidContext())
				.ProjectID(projectID)
				.ProjectPlanID(makPlanID)				
				.loadList();
		JSONObject data= makeData(projectID,makPlanID,eps_tasks);//组织数据
		
		// The child map is rooted at projectID: the project has the single child makPlanID, the
		// plan has the top-level WBS, and each WBS has its child WBS and its tasks; every walk
		// below starts from projectID.
		Map<Long, List<Long>> map = getSon(data,projectID,makPlanID);
		// The percentage roll-up writes only FinishPCT and the date roll-ups write only date and
		// duration keys, so the two are independent; both must finish before applyWBSSummaries
		// reads the nodes to save them.
		countWBSTotalPCT(data,map,projectID);
		/**按计划开始/完成时间汇总*/
		if(loadingDataType ==0){
			// Mode 0 rolls up only plan start and end and recomputes plan and remaining duration.
			// Any other value goes to the mode variant, which always rolls up StartDate/EndDate,
			// adds actual start for 1 and plan dates for 2, and does nothing extra for other
			// values.
			aggregateNode(data,map,projectID);	
		}else{
			/**按开始/完成时间、实际开始时间或计划开始/完成时间汇总*/
			aggregateNodeMode( data,map, projectID,loadingDataType);
		}			
		applyWBSSummaries( data);
		if(hasActVer){
			applyProjectSummary(data, projectID);
		}	
	}

	/**
	 * 把第一个项目节点的汇总值填入项目并保存
	 * @param data
	 * @param projectID
	 * @throws Throwable 
	 */
	private void applyProjectSummary(JSONObject data, Long projectID) throws Throwable {
		// Loads the project document and edits its EPS_Project head record. Only the first node of
		// type 1 found in data is used, and the entity makeData puts exactly one there. If data
		// holds no such node, the method ends without saving.
		PS_Project eps_project = PS_Project.loader(this.getMidContext())
				.load(projectID);
		EPS_Project projNode =eps_project.eps_project() ;
		Set<Entry<String, Object>> entrySet = data.entrySet();
		for (Iterator<Entry<String, Object>> iterator = entrySet.iterator(); iterator.hasNext();) {
			Entry<String, Object> entry = iterator.next();
			JSONObject value = (JSONObject) entry.getValue();
			// getIntValue gives 0 for a missing key, so nodes without RowType_NODB never match any
			// type here.
			int depth_NODB = value.getIntValue("RowType_NODB");
			if (depth_NODB == 1) {				
				/**将WBS递归汇总后的项目数据填入项目*/
				projNode.setActualPCT(value.getBigDecimal("FinishPCT"));
				projNode.setPlanStartDate(value.getLong("PlanStartDate"));
				projNode.setPlanEndDate(value.getLong("PlanEndDate"));
				projNode.setPlanDurationDays(value.getInteger("PlanDurationDays"));
				projNode.setActualStartDate(value.getLong("ActualStartDate"));
				projNode.setActualEndDate(value.getLong("ActualEndDate"));
				/**系统当前日期*/
				projNode.setCalculateDate(
						ERPDateUtil.getNowDateLong()
						);
				// Saves the whole project document, then returns, so at most one project save
				// happens per call.
				save(eps_project);
				return;
			}
		}
		
	}



	/**
	 * @param data
	 * 把汇总后的WBS值填入WBS
	 * 把汇总后的计划时间填入计划
	 * 
	 */
	private void applyWBSSummaries(JSONObject data) throws Throwable {
		// Walks every node once and persists it by type. A plan node (2) updates the plan's
		// PlanStartDate and PlanEndDate and sets IsSum to 1. A WBS node (3) copies the percentage,
		// plan dates, plan duration, Start/End dates and actual dates into its PS_PlanWBS and
		// stamps CalculateDate. Each node is loaded and saved on its own, so one call does one
		// load and one save per plan or WBS node; project and task nodes are not touched here.
		Set<Entry<String, Object>> entrySet = data.entrySet();
		for (Iterator<Entry<String, Object>> iterator = entrySet.iterator(); iterator.hasNext();) {
			Entry<String, Object> entry = iterator.next();
			JSONObject value = (JSONObject) entry.getValue();
			int depth_NODB = value.getIntValue("RowType_NODB");
			/**填入计划*/
			if (depth_NODB == 2) {
				// The record is found through the node's ProjectPlanID field, not its map key; for
				// form-detail nodes the key is a TreeID, so this field is the link back to the
				// stored plan.
				Long wbsID = value.getLong("ProjectPlanID");
				PS_ProjectPlan eps_project = PS_ProjectPlan.loader(this.getMidContext())
						.OID(wbsID)
						.load();
				EPS_ProjectPlan planNode =eps_project.eps_projectPlan() ;
				planNode.setPlanStartDate(value.getLong("PlanStartDate"));
				planNode.setPlanEndDate(value.getLong("PlanEndDate"));
				planNode.setIsSum(1);
				save(eps_project);	
			}
			
			/**填入WBS*/
			if (depth_NODB == 3) {
					// As with plans, the stored WBS is found through the node's PlanWBSID field,
					// which for form-detail nodes need not equal the TreeID key.
					Long WBSID = value.getLong("PlanWBSID");
					PS_PlanWBS eps_project = PS_PlanWBS.loader(this.getMidContext())
							.OID(WBSID)
							.load();
					EPS_PlanWBS eps_planWBS = eps_project.eps_planWBS();	
					eps_planWBS.setActualPCT(value.getBigDecimal("FinishPCT"));
					eps_planWBS.setPlanStartDate(value.getLong("PlanStartDate"));
					eps_planWBS.setPlanEndDate(value.getLong("PlanEndDate"));
					eps_planWBS.setPlanDurationDays(value.getInteger("PlanDurationDays"));
					// aggregateNode changes none of these four values, so under mode 0 they are
					// written back exactly as makeData read them; only aggregateNodeMode can alter
					// StartDate, EndDate and the actual dates.
					eps_planWBS.setStartDate(value.getLong("StartDate"));
					eps_planWBS.setEndDate(value.getLong("EndDate"));
					eps_planWBS.setActualStartDate(value.getLong("ActualStartDate"));
					eps_planWBS.setActualEndDate(value.getLong("ActualEndDate"));
					eps_planWBS.setCalculateDate(
							ERPDateUtil.getNowDateLong()
							);
					
					save(eps_project);	

			}
		}
		
	}

	/**
	 * 递归调用，树形结构数据后序遍历 ，把子节点的时间汇总到父节点
	 * @param map
	 * @param aodoID
	 * @return 汇总后的 jsoninfor
	 * @throws Throwable 
	 */
	private JSONObject aggregateNode(JSONObject data, Map<Long, List<Long>> map, Long aodoID) throws Throwable {
		//获取儿子
		List<Long> sons = map.get(aodoID);
		// getJSONObject hands back the JSONObject stored in data, so puts on it are seen by the
		// parent and by the apply methods later. A leaf (no map entry or an empty list) comes back
		// unchanged. An inner node's children are rolled up inside aggregateChildDates before the
		// node itself, which makes the walk post-order.
		JSONObject aodoNodjsondata = data.getJSONObject(aodoID.toString());
		//和汇总后的儿子 合并
		if (sons == null||sons.size()==0) {
			return aodoNodjsondata;
		}
		else {
			/**子节点信息*/
			//找到这些日期的最小值,作为新信息的日期
			aggregateChildDates(data,aodoNodjsondata,map,sons);
		}
		
		return aodoNodjsondata;
		
	}
	
	/**
	 * 递归调用，树形结构数据后序遍历 ，把子节点的时间汇总到父节点
	 * @param map
	 * @param aodoID
	 * @param loadingDataType
	 * @return 汇总后的 jsoninfor
	 * @throws Throwable 
	 */
	private JSONObject aggregateNodeMode(JSONObject data, Map<Long, List<Long>> map, Long aodoID,int loadingDataType) throws Throwable {
		//获取儿子
		List<Long> sons = map.get(aodoID);
		// Same shape as aggregateNode for modes other than 0: leaves come back unchanged, and
		// inner nodes are filled by aggregateChildDatesMode after their children.
		JSONObject aodoNodjsondata = data.getJSONObject(aodoID.toString());
		//和汇总后的儿子 合并
		if (sons == null||sons.size()==0) {
			return aodoNodjsondata;
		}
		else {
			/**子节点信息*/
			aggregateChildDatesMode(data,aodoNodjsondata,map,sons,loadingDataType);
		}
		
		return aodoNodjsondata;
		
	}

	/**
	 * 根据合并的日期计算其下的工期
	 * @param aodoNodjsondata
	 * @param map
	 * @param sons
	 * @throws Throwable 
	 */
	private JSONObject aggregateChildDates(JSONObject data, JSONObject aodoNodjsondata, Map<Long, List<Long>> map, List<Long> sons) throws Throwable {
		// Here 0 means not yet set; the first child with a plan start seeds the minimum, and the
		// first child seeds the maximum.
		Long minPlanStartDate=0L;
		Long maxPlanEndDate=0L;
		// Each child is rolled up first, so the values read below are already that child's subtree
		// totals. Example: children with starts 0, 500, 300 and ends 700, 0, 900 give start 300
		// (the 0 is skipped) and end 900 (700 seeds it, 0 does not beat it, 900 does).
		for (Long son_wbsID : sons) {
			//choose all son date
			JSONObject sonjson = aggregateNode(data,map,son_wbsID);
			Long sonplanStartDate = TypeConvertor.toLong(sonjson.get("PlanStartDate"));
			Long sonplanEndDate = TypeConvertor.toLong(sonjson.get("PlanEndDate"));
			/**最小开始、最大完成*/
			if(sonplanStartDate>0L&&(minPlanStartDate==0L||sonplanStartDate<minPlanStartDate)){
				minPlanStartDate=sonplanStartDate;
			}
			if(maxPlanEndDate==0L||sonplanEndDate>maxPlanEndDate){
				maxPlanEndDate=sonplanEndDate;
			}
			
		}		
			  
		/**填入汇总好的数值*/
		Long projectID = aodoNodjsondata.getLong("ProjectID");
		// The duration uses the parent node's own ProjectID and CalendarID: the plan node carries
		// the project's calendar from makeData, and each WBS node carries its own.
		Long calendarID = aodoNodjsondata.getLong("CalendarID");
		PS_CalculateDateFormula ps_CalculateDateFormula = new PS_CalculateDateFormula(_context);
		//compute PlanDurationDays
		int planDuration = ps_CalculateDateFormula.getPlanDuration(projectID, minPlanStartDate, calendarID, maxPlanEndDate);
		
		// All four keys are overwritten even when no child had a positive start, in which case
		// PlanStartDate becomes 0. RemandDurationDays is set to the new plan duration, so the
		// whole span counts as remaining.
		aodoNodjsondata.put("PlanStartDate", minPlanStartDate);
		aodoNodjsondata.put("PlanEndDate", maxPlanEndDate);
		aodoNodjsondata.put("PlanDurationDays", planDuration);
		aodoNodjsondata.put("RemandDurationDays", planDuration);
		
		
		return aodoNodjsondata;
		
		
	}
	
	/**
	 * 根据合并的日期计算其下的工期
	 * @param aodoNodjsondata
	 * @param map
	 * @param sons
	 * @throws Throwable 
	 */
	private JSONObject aggregateChildDatesMode(JSONObject data, JSONObject aodoNodjsondata, Map<Long, List<Long>> map, List<Long> sons,int loadingDataType) throws Throwable {
		// Every running value starts at 0, which each comparison treats as "not yet set". Only the
		// actual-start minimum additionally requires the child's own value to be positive.
		Long minPlanStartDate=0L;
		Long maxPlanEndDate=0L;
		Long minStartDate=0L;//按制定开始/完成
		Long maxEndDate=0L;//按制定开始/完成
		Long minActualStartDate=0L;//按实际开始时间
		Long maxReportDate = 0L;
		for (Long son_wbsID : sons) {
			//choose all son date
			JSONObject sonjson = aggregateNodeMode(data,map,son_wbsID,loadingDataType);
			
			// These are the child's already rolled-up values. StartDate and EndDate are aggregated
			// in every mode, actual start only in mode 1, and plan dates only in mode 2.
			Long sonplanStartDate = TypeConvertor.toLong(sonjson.get("PlanStartDate"));
			Long sonplanEndDate = TypeConvertor.toLong(sonjson.get("PlanEndDate"));
			Long sonactualStartDate = TypeConvertor.toLong(sonjson.get("ActualStartDate"));
			Long sonStartDate = TypeConvertor.toLong(sonjson.get("StartDate"));
			Long sonEndDate = TypeConvertor.toLong(sonjson.get("EndDate"));	
			Long sonReportDate = TypeConvertor.toLong(sonjson.get("ReportDate"));
			if( (maxReportDate==0L || maxReportDate<sonReportDate) && sonactualStartDate.compareTo(0L) > 0 ){
				maxReportDate=sonReportDate;
			}
			//按开始/完成时间汇总
			if(minStartDate==0L||sonStartDate<minStartDate){
				minStartDate=sonStartDate;
			}
			if(maxEndDate==0L||sonEndDate>maxEndDate){
				maxEndDate=sonEndDate;
			}
			//loadingDataType ==1 汇总实际开始时间
			if(loadingDataType ==1 && (minActualStartDate==0L||sonactualStartDate<minActualStartDate) && sonactualStartDate.compareTo(0L) > 0){//实际开始部分不为空
				minActualStartDate=sonactualStartDate;
			}
			//loadingDataType ==2 汇总计划开始/完成时间
			if(loadingDataType ==2 ){
				if(minPlanStartDate==0L||sonplanStartDate<minPlanStartDate){
					minPlanStartDate=sonplanStartDate;
				}
				if(maxPlanEndDate==0L||sonplanEndDate>maxPlanEndDate){
					maxPlanEndDate=sonplanEndDate;
				}
			}
		}		
			  
		/**填入汇总好的数值*/
		PS_CalculateDateFormula ps_CalculateDateFormula = new PS_CalculateDateFormula(_context);
		// Plan fields change only in mode 2 and only when the rolled-up start is positive, so a
		// subtree with no plan dates keeps the parent's stored values. RemandDurationDays is not
		// touched on this path.
		if(minPlanStartDate.compareTo(0L) > 0 && loadingDataType ==2){
			Long projectID = aodoNodjsondata.getLong("ProjectID");
			Long calendarID = aodoNodjsondata.getLong("CalendarID");
			//compute PlanDurationDays
			JSONObject value = aodoNodjsondata;
			int planDuration = ps_CalculateDateFormula.getPlanDuration(projectID, minPlanStartDate, calendarID, maxPlanEndDate);

			value.put("PlanStartDate", minPlanStartDate);
			value.put("PlanEndDate",maxPlanEndDate);
			value.put("PlanDurationDays",planDuration);	
		}
		// minActualStartDate can be positive only in mode 1. The actual end written is the largest
		// child EndDate. Example: children with actual starts 0 and 400 and EndDates 800 and 950
		// give ActualStartDate 400 and ActualEndDate 950.
		if(minActualStartDate.compareTo(0L) > 0){
			//实际时间  ：最小的实际开始时间; 最大完成时间
			JSONObject value = aodoNodjsondata;
			value.put("ActualStartDate", minActualStartDate);
			value.put("ActualEndDate",maxEndDate);

		}
		
		// Written in every mode, including a 0 when every child carries 0.
		aodoNodjsondata.put("EndDate", maxEndDate);
		aodoNodjsondata.put("StartDate", minStartDate);

		return aodoNodjsondata;
			
			
	}

	


	/**
	 * @param map
	 * @param aodoID1
	 * @return 对项目、计划、wbs的百分比递归调用，树形结构数据后序遍历 ，把子节点的百分比按权重汇总到父节点
	 */
	public JSONObject countWBSTotalPCT(JSONObject data, Map<Long, List<Long>> map, Long aodoID1) {
		
		//获取儿子
		List<Long> sons = map.get(aodoID1);
		// Post-order weighted average of FinishPCT over the children, weighted by each child's
		// Weight; leaves come back unchanged. Example: weights 2 and 3 with percentages 50 and 100
		// give (100+300)/5 = 80. The plan node has weight 1 and is the project's only child, so
		// the project gets the plan's value.
		if (sons == null||sons.size()==0) {
			return data.getJSONObject(aodoID1.toString());
		}
		else {
			Long weightTotal = 0L;
			Double pctmulweightTotal = 0.0;
			for (Long son_wbsID : sons) {
				//后序遍历得到儿子的百分比
				JSONObject sonjson = countWBSTotalPCT( data,map,son_wbsID);
				Long weight = TypeConvertor.toLong(sonjson.get("Weight"));//儿子的权重
				BigDecimal sonfinishPCT =   sonjson.getBigDecimal("FinishPCT");//儿子的完成百分比
				weightTotal+=weight;
				pctmulweightTotal+=weight*sonfinishPCT.doubleValue();   			
			}		
		  
			/**填入汇总好的百分比数值*/
			JSONObject oldtd = data.getJSONObject(aodoID1.toString());
			// A zero total weight or a zero weighted sum stores the int 0 and avoids the division;
			// otherwise the average is stored as a double.
			if (weightTotal != 0L&&pctmulweightTotal!=0) {
				double allpct = pctmulweightTotal*1.0/weightTotal*1.0;
				oldtd.put("FinishPCT",allpct);//汇总完成百分比 =儿子完成百分比的加权平均
			}else {
				oldtd.put("FinishPCT",0);	
			}	
			return data.getJSONObject(aodoID1.toString());	

		}
		
	}
	
	/**
	 * 构建树
	 * @param data
	 * @param projectID
	 * @param planID
	 * @return
	 */
	public Map<Long, List<Long>> getSon(JSONObject data, Long projectID, Long planID) {
		//获取儿子
		Map<Long, List<Long>> map = new HashMap<>();
		// Builds the parent-to-children index used by every roll-up. For each node it scans all
		// nodes again, so the cost grows with the square of the node count. WBS nodes whose
		// ParentID equals the node's key, and tasks whose PlanWBSID equals it, become its
		// children. Every key gets an entry, possibly an empty list, which the recursive walks
		// treat as a leaf.
		List<Long> wbsLongNum = new ArrayList<>();
		// son is the fixed child list of the project node: just the plan being calculated.
		List<Long> son = new ArrayList<>();
		son.add(planID);
		//先找顶层的wbs
		Set<Entry<String, Object>> entrySet = data.entrySet();
		for (Iterator<Entry<String, Object>> iterator = entrySet.iterator(); iterator.hasNext();) {
			Entry<String, Object> entry = iterator.next();
			Long key = TypeConvertor.toLong(entry.getKey());
			JSONObject value = (JSONObject) entry.getValue();
			Long RowType_NODB = TypeConvertor.toLong(value.get("RowType_NODB"));
			Long ParentID = TypeConvertor.toLong(value.get("ParentID"));
			// A WBS is top-level when its ParentID is 0 or the project id. These are collected for
			// the plan node because no WBS points at the plan's key.
			if (RowType_NODB==3L&&(ParentID.compareTo( 0L )==0 ||ParentID.compareTo( projectID )==0 ) ) {
				wbsLongNum.add(key);
			}
			//找他的儿子
			List<Long> sonNodes= new ArrayList<>();
			for (Iterator<Entry<String, Object>> iterator2 = entrySet.iterator(); iterator2.hasNext();) {
				Entry<String, Object> entry2 = iterator2.next();
				Long key2 = TypeConvertor.toLong(entry2.getKey());
				JSONObject value2 = (JSONObject) entry2.getValue();
				Long RowType_NODB2 = value2.getLong("RowType_NODB");
				if (RowType_NODB2==3L) {
					//wbs parentid
					Long ParentID2 = value2.getLong("ParentID");
					if(key.compareTo(ParentID2)==0) {
						sonNodes.add(key2);
					}
				
				}
				if (RowType_NODB2==4L) {
					//task 所属wbs
					Long taskwbs = value2.getLong("PlanWBSID");
					if(taskwbs.compareTo(key)==0) {
						sonNodes.add(key2);
					}
				
				}

			}
			map.put(key, sonNodes);
			
			
		}
		//顶层wbs挂在计划下，计划挂在项目下
		map.put(planID, wbsLongNum);
		map.put(projectID, son);
		return map;
	}

	/**
	 * 查询数据，构建数据结构
	 * @param projectID
	 * @param planID
	 * @param eps_task 
	 * @throws Throwable 
	 */
	public JSONObject makeData(Long projectID, Long planID, List<EPS_Task> eps_task) throws Throwable {
		// Loads the project, the plan and the plan's WBS rows for the project, and turns them,
		// together with the given tasks, into nodes keyed by OID string. Every node carries
		// RowType_NODB (1 project, 2 plan, 3 WBS, 4 task), Weight, FinishPCT, plan dates and
		// CalendarID. getSon links WBS nodes through ParentID and tasks through PlanWBSID.
		JSONObject alldata = new JSONObject();
		/**项目*/
		EPS_Project project = EPS_Project.loader(this.getMidContext())
				.OID(projectID)
				.load();
		/**计划*/
		EPS_ProjectPlan plan = EPS_ProjectPlan.loader(this.getMidContext())
				.OID(planID)
				.load();
		
		JSONObject project_json = new JSONObject();//项目 key=OID
		project_json.put("RowType_NODB",1);//类型项目
		project_json.put("Name",project.getName()+"----我是项目");
		project_json.put("ProjectID",projectID);//项目OID
		project_json.put("Weight",1);//权重
		project_json.put("FinishPCT",project.getActualPCT() );//完成百分比
		project_json.put("PlanStartDate",project.getPlanStartDate() );//计划开始
		project_json.put("PlanEndDate",project.getPlanEndDate() );//计划完成
		project_json.put("PlanDurationDays",project.getPlanDurationDays() );//计划工期
		project_json.put("ActualStartDate",project.getActualStartDate() );//实际开始时间
		project_json.put("ActualEndDate",project.getActualEndDate() );//实际完成时间
		project_json.put("RemandDurationDays",project.getRemandDurationDays() );//剩余工期
		project_json.put("ReportDate",project.getDataDate() );//报告日期
		project_json.put("CalendarID",project.getCalendarID());//日历
		alldata.put(projectID.toString(), project_json);
		
		/***************************/
		
		JSONObject plan_json = new JSONObject();//计划 key=OID	
		plan_json.put("RowType_NODB",2);//类型计划
		plan_json.put("Name",plan.getName()+"----我是计划");
		plan_json.put("ProjectPlanID",planID);//计划OID
		plan_json.put("ProjectID",projectID);//项目ID
		// Weight 1 on the plan makes the project's weighted average equal the plan's percentage.
		// The zero FinishPCT and durations are replaced by the roll-ups whenever the plan has
		// children.
		plan_json.put("Weight",1);//权重
		plan_json.put("FinishPCT",0.0 );//完成百分比
		plan_json.put("PlanStartDate",plan.getPlanStartDate() );//计划开始
		plan_json.put("PlanEndDate",plan.getPlanEndDate() );//计划完成
		plan_json.put("PlanDurationDays",0 );//计划工期
		plan_json.put("ActualStartDate",0 );//实际开始时间
		plan_json.put("ActualEndDate",0 );//实际完成时间
		plan_json.put("RemandDurationDays",0 );//剩余工期
		plan_json.put("ReportDate",plan.getDataDate() );//报告日期
		// The plan node is given the project's calendar, which aggregateChildDates uses for the
		// plan's duration.
		plan_json.put("CalendarID",project.getCalendarID());//日历
		alldata.put(planID.toString(), plan_json);

		/**wbs*/
		List<EPS_PlanWBS> eps_planWBS = EPS_PlanWBS.loader(this.getMidContext())
				.ProjectID(projectID)
				.ProjectPlanID(planID)
				.loadList();
		// The null and size checks let a plan with no WBS or tasks still produce the two root
		// nodes.
		if(eps_planWBS!=null&&eps_planWBS.size()>0) {
			for (EPS_PlanWBS ePS_PlanWBS : eps_planWBS) {

				JSONObject nodejson = new JSONObject();//key=oid
				nodejson.put("RowType_NODB",3);
				nodejson.put("Name",ePS_PlanWBS.getName()+"-----WBS");
				// applyWBSSummaries uses this PlanWBSID to reload and save the WBS.
				nodejson.put("PlanWBSID",ePS_PlanWBS.getOID());//WBS OID
				nodejson.put("ParentID",ePS_PlanWBS.getParentID());//父
				nodejson.put("ProjectID",ePS_PlanWBS.getProjectID());//项目ID
				nodejson.put("ProjectPlanID",ePS_PlanWBS.getProjectPlanID());//计划ID				
				nodejson.put("Weight",ePS_PlanWBS.getWBSWeight());
				nodejson.put("FinishPCT",ePS_PlanWBS.getActualPCT());
				nodejson.put("PlanStartDate",ePS_PlanWBS.getPlanStartDate());
				nodejson.put("PlanEndDate",ePS_PlanWBS.getPlanEndDate());
				nodejson.put("StartDate",ePS_PlanWBS.getStartDate());//开始时间
				nodejson.put("EndDate",ePS_PlanWBS.getEndDate());//完成时间
				nodejson.put("ActualStartDate",ePS_PlanWBS.getActualStartDate());//实际开始时间
				nodejson.put("ActualEndDate",ePS_PlanWBS.getActualEndDate());//实际完成时间
				nodejson.put("PlanDurationDays",ePS_PlanWBS.getPlanDurationDays());
				nodejson.put("CalendarID",ePS_PlanWBS.getCalendarID());
				nodejson.put("RemandDurationDays",ePS_PlanWBS.getRemandDurationDays());
				nodejson.put("ReportDate",ePS_PlanWBS.getDataDate());//报告日期
				alldata.put(ePS_PlanWBS.getOID().toString(), nodejson);
			}
		}

		/**task*/
		if(eps_task!=null&&eps_task.size()>0) {	
			for (EPS_Task ePS_Task : eps_task) {
				
				JSONObject nodejson = new JSONObject();//key=oid
				nodejson.put("RowType_NODB",4);
				nodejson.put("Name",ePS_Task.getName()+"-----任务");
				nodejson.put("OID",ePS_Task.getOID());//任务 OID
				// The task's PlanWBSID is its parent link in getSon.
				nodejson.put("PlanWBSID",ePS_Task.getPlanWBSID());//父
				nodejson.put("ProjectID",ePS_Task.getProjectID());//项目ID
				nodejson.put("ProjectPlanID",ePS_Task.getProjectPlanID());//计划ID				
				nodejson.put("Weight",ePS_Task.getWeight());
				nodejson.put("FinishPCT",ePS_Task.getFinishPCT());
				nodejson.put("PlanStartDate",ePS_Task.getPlanStartDate());
				nodejson.put("PlanEndDate",ePS_Task.getPlanEndDate());
				nodejson.put("ActualStartDate",ePS_Task.getActualStartDate());//实际开始时间
				nodejson.put("ActualEndDate",ePS_Task.getActualEndDate());//实际完成时间
				nodejson.put("EstEndDate",ePS_Task.getEstEndDate());
				nodejson.put("StartDate",ePS_Task.getStartDate());//开始时间
				nodejson.put("EndDate",ePS_Task.getEndDate());//完成时间
				nodejson.put("PlanDurationDays",ePS_Task.getPlanDurationDays());
				nodejson.put("CalendarID",ePS_Task.getCalendarID());
				nodejson.put("TaskStatus",ePS_Task.getTaskStatus());
				nodejson.put("RemandDurationDays",ePS_Task.getRemandDurationDays());
				nodejson.put("ReportDate",ePS_Task.getReportDate());
			
				alldata.put(ePS_Task.getOID().toString(), nodejson);
			}

		}


		return alldata;
	}

		
	/**===================================================任务=========================================================*/
	/**===================================================任务=========================================================*/
	/**===================================================任务=========================================================*/
	/**===================================================任务=========================================================*/
	
	
		
	public boolean sumTaskValues() throws Throwable {
		// Rolls up plan dates for the open plan-formulation form. hasActVer becomes true only when
		// both ids are non-zero and the plan with that OID in that project is the active version
		// (IsActualVersion 1). Only dates are rolled up here (aggregateNode), not percentages. The
		// results go into the form's detail rows and are also saved to the plan and WBS records.
		PS_PlanFormulation pS_PlanFormulation = PS_PlanFormulation.parseDocument(this.getRichDocument());
		Long projectID = pS_PlanFormulation.getProjectID();
		Long planOID = pS_PlanFormulation.getProjectPlanID();
		boolean hasActVer = false;//项目有活动版本
		
		//确定项目的id和计划 id
		if (projectID!=0&&planOID!=0) {
			//判断当前是否是活动计划，
			EPS_ProjectPlan act_eps_projectPlan = EPS_ProjectPlan.loader(this.getMidContext())
					.OID(planOID)
					.ProjectID(projectID)
					.load();
			if(act_eps_projectPlan !=null ){//有计划并且是活动计划
				if(act_eps_projectPlan.getIsActualVersion()==1)
				{
					hasActVer = true;
				}
			}
		}
		//取日历
		EPS_Project eps_project = EPS_Project.loader(this.getMidContext())
				.OID(projectID)
				.load();
		// The project's calendar goes to the plan node that makeData adds for the plan id.
		Long calendarID =eps_project.getCalendarID() ;
		

		List<EPS_PlanFormulationDtl> eps_planFormulationDtl = pS_PlanFormulation.eps_planFormulationDtls();
		// An empty detail list returns false before anything is built or saved; true is returned
		// only after the roll-up and saves.
		if(eps_planFormulationDtl==null||eps_planFormulationDtl.size()<=0) {
			return false;
		}
		
		//构建map key=TreeID
		JSONObject data= makeData(eps_planFormulationDtl,projectID,planOID,calendarID);
		//构建树形menu
		Map<Long, List<Long>> map = getSon(data,projectID,planOID);
		//由子节点向父节点汇总
		aggregateNode(data,map,projectID);	
		//把汇总后的数量填入值
		applyFormulationDates(pS_PlanFormulation,data,hasActVer);
		// applyFormulationDates changes only the in-memory form rows. applyWBSSummaries then saves
		// plan and WBS records from the same nodes, which here are keyed by TreeID but carry
		// ProjectPlanID and PlanWBSID.
		applyWBSSummaries(data);
		if(hasActVer){
			applyProjectSummary(data, projectID);
		}
		return true;	
	}
	
	
	
	/**
	 * @param pS_PlanFormulation
	 * @param data
	 * @param hasActVer 
	 * @throws Throwable 
	 */
	private void applyFormulationDates(PS_PlanFormulation pS_PlanFormulation, JSONObject data, Boolean hasActVer) throws Throwable {
		// Copies rolled-up plan dates and durations into the form's detail rows, each found by the
		// node's OID. WBS nodes are always copied, nodes of type 1 only for the active version,
		// and plan and task nodes not at all.
		Set<Entry<String, Object>> entrySet = data.entrySet();
		for (Iterator<Entry<String, Object>> iterator = entrySet.iterator(); iterator.hasNext();) {
			Entry<String, Object> entry = iterator.next();
			JSONObject value = (JSONObject) entry.getValue();
			int depth_NODB = value.getIntValue("RowType_NODB");
			if (depth_NODB == 3) {				
				/**将汇总日期填入表格*/
				EPS_PlanFormulationDtl dtl =pS_PlanFormulation.eps_planFormulationDtl(value.getLong("OID")) ;
				dtl.setPlanStartDate(value.getLong("PlanStartDate"));
				dtl.setPlanEndDate(value.getLong("PlanEndDate"));
				dtl.setPlanDurationDays(value.getInteger("PlanDurationDays"));
				dtl.setRemandDurationDays(value.getInteger("RemandDurationDays"));
				
			}
			/**将日期填入表格*/
			if (hasActVer &&depth_NODB == 1) {				
				EPS_PlanFormulationDtl dtl =pS_PlanFormulation.eps_planFormulationDtl(value.getLong("OID")) ;
				dtl.setPlanStartDate(value.getLong("PlanStartDate"));
				dtl.setPlanEndDate(value.getLong("PlanEndDate"));
				dtl.setPlanDurationDays(value.getInteger("PlanDurationDays"));
				dtl.setRemandDurationDays(value.getInteger("RemandDurationDays"));
			
			}
		}		
	}



	/**
	 * @param eps_planFormulationDtl
	 * @return 返回工作表的格式map
	 * @throws Throwable 
	 */
	private JSONObject makeData(List<EPS_PlanFormulationDtl> eps_planFormulationDtl, Long projectID, Long planID, Long calendarID) throws Throwable {
		// Turns the form's detail rows into nodes keyed by TreeID. WBS rows alone get a ParentID,
		// taken from ParentTreeID, so getSon links them by tree id and links tasks through
		// PlanWBSID. A plan node keyed by the plan id is added after the loop with zero dates,
		// weight 1 and the project's calendar; since it is put last, it replaces any detail row
		// whose TreeID equals that id.
		JSONObject alldata = new JSONObject();//<TreeID,value>
		
		for (EPS_PlanFormulationDtl dtl : eps_planFormulationDtl) 
		{
			JSONObject planFormulation_json = new JSONObject();//行 key=TreeID
			if(dtl.getRowType_NODB()==1) {//类型项目
				planFormulation_json.put("Name",dtl.getName()+"-----项目");
			}else if(dtl.getRowType_NODB()==2){
				planFormulation_json.put("Name",dtl.getName()+"-----计划");
			}else if(dtl.getRowType_NODB()==3){
				planFormulation_json.put("Name",dtl.getName()+"-----WBS");
				planFormulation_json.put("ParentID",dtl.getParentTreeID());//父ID
			}else if(dtl.getRowType_NODB()==4){
				planFormulation_json.put("Name",dtl.getName()+"-----任务");
			}
			planFormulation_json.put("OID",dtl.getOID());//行OID
			planFormulation_json.put("RowType_NODB",dtl.getRowType_NODB());//行类型	
			planFormulation_json.put("PlanWBSID",dtl.getPlanWBSID());//PlanWBSID
			planFormulation_json.put("ProjectID",dtl.getProjectID());//项目ID
			planFormulation_json.put("ProjectPlanID",dtl.getProjectPlanID());//计划OID
			planFormulation_json.put("Weight",dtl.getWeight());//权重		
			planFormulation_json.put("FinishPCT",dtl.getFinishPCT());//完成百分比	
			planFormulation_json.put("PlanStartDate",dtl.getPlanStartDate());//计划开始
			planFormulation_json.put("PlanEndDate",dtl.getPlanEndDate());//计划完成
			planFormulation_json.put("RemandDurationDays",dtl.getRemandDurationDays());//剩余工期
			planFormulation_json.put("CalendarID",dtl.getCalendarID());//日历
			
			alldata.put(dtl.getTreeID().toString(), planFormulation_json); 
		}
		
		JSONObject plan_json = new JSONObject();//计划 key=计划ID	
		plan_json.put("RowType_NODB",2);//类型计划
		plan_json.put("Name","-----计划");
		plan_json.put("ProjectPlanID",planID);//项目计划ID

		plan_json.put("Weight",1);//权重
		plan_json.put("FinishPCT",0);//完成百分比
		plan_json.put("PlanStartDate",0 );//计划开始
		plan_json.put("PlanEndDate",0 );//计划完成
		plan_json.put("PlanDurationDays",0 );//计划工期
		plan_json.put("RemandDurationDays",0 );//剩余工期	
		plan_json.put("CalendarID",calendarID);//日历
		plan_json.put("ProjectID",projectID );//项目ID	
		alldata.put(planID.toString(), plan_json);
		
		return alldata;
	}

	/**
	 * @param eps_task
	 * @throws Throwable 
	 */
	public void sumTaskValues(DataTable eps_task) throws Throwable {
		
		// Works on the task grid in place, one plan at a time. The first pass collects the
		// ProjectPlanID of every plan row (type 2). Each plan is then processed with the table
		// filtered to that plan's rows. The quantity sums that rollUpParentRow returns are keyed
		// by plan id and fed to the project roll-up after the filter is cleared.
		JSONObject planAndWbsNderTask = new JSONObject();
		//第一遍遍历得到对应的wbs和task
		eps_task.beforeFirst();
		// A plan id that appears on two plan rows is listed twice, and that plan is processed
		// twice.
		List<Long> planIDs = new ArrayList<>();
		while (eps_task.next())
		{
			if (eps_task.getInt("RowType_NODB") == 2) {
				planIDs.add(eps_task.getLong("ProjectPlanID"));
			}
		}
		for (Long planID : planIDs)//按计划行处理
		{
			// Clearing first gives each plan a fresh filter; the expression compares ProjectPlanID
			// with the plan id as a number.
			eps_task.clearFilter();
			eps_task.setFilter("ProjectPlanID == " + planID);
			//过滤
			eps_task.filter();
			//构建树形menu
			//按父节点
			Map<Long, List<Long>> map = buildChildMap(eps_task);
			// buildChildMap maps each WBS to its children by PlanWBSID. buildTaskWeightData gives,
			// per TreeID, the weight share and task finish fraction that computeWBSPercents uses.
			JSONObject data = buildTaskWeightData(eps_task);
			//把汇总后的权重和完成百分比的数值存入map
			Map<Long, BigDecimal> wbsPCTMap = new HashMap<>();
			// With no rows the percentage map stays empty, so no WBS row gets a percentage from it
			// and the plan's weighted total stays 0.
			if(data.size()>0)
			{
				wbsPCTMap=computeWBSPercents( data, map);	
			}
			//由子节点向父节点汇总
			JSONObject planAndWbsNderTaskVal = new JSONObject();
			JSONObject taskNderWbsVal = new JSONObject();
	        // Starts with no parent filter (null) and an empty accumulator; the returned object is
	        // what writeWBSRowValues and rollUpParentRow look up by WBS id.
	        planAndWbsNderTaskVal =	visitTreeNodes(eps_task,map,null,taskNderWbsVal,2);
	        
	        //把值填入表里
	        writeWBSRowValues(eps_task,map,planAndWbsNderTaskVal,wbsPCTMap);
	       
	        //汇总到计划行
	        JSONObject planNderTaskVal = rollUpParentRow( eps_task,map,planAndWbsNderTaskVal,wbsPCTMap,planID);

			// Each plan's quantity sums are stored under the plan id string; applyTaskTableValues
			// matches WBS rows to them through ProjectPlanID.
			planAndWbsNderTask.put(planID.toString(), planNderTaskVal);	
		}
		// The filter must be cleared here so that the project roll-up sees the WBS rows of every
		// plan, as well as the project row.
		eps_task.clearFilter();

        //由计划往项目层汇总数值
        applyTaskTableValues(eps_task,planAndWbsNderTask);
	}
	
	
	/**
	 * @param eps_task
	 * @param planAndWbsNderTask
	 * @throws Throwable 
	 */
	private void applyTaskTableValues(DataTable eps_task, JSONObject planAndWbsNderTask) throws Throwable {
		// Rolls every plan's figures into the project row. It takes the minimum of each start-type
		// date and the maximum of each end-type date over all WBS rows, and adds up each plan's
		// actual and finish quantities. It then sets durations and FinishPCT on the first project
		// row (type 1).
		Long minPlanStartDate=null;
		Long maxPlanEndDate=null;	
		Long minStartDate=null;//WBS 开始
		Long maxEndDate=null;//结束
		Long minActStartDate=null;//实际开始
		Long maxActEndDate=null;//实际结束
		Long minEarlyStartDate=null;
		Long maxEarlyEndDate=null;
		Long minLateStartDate=null;
		Long maxLateEndDate=null;
		Long minBaseLineStartDate=null;
		Long maxBaseLineEndDate=null;
		BigDecimal sumActQty=BigDecimal.ZERO;//实际数量
		BigDecimal sumFinQty=BigDecimal.ZERO;//计划数量
		Long projectID=null;
		Long calendarID=null;
		// Ends up holding the DataDate of the last WBS row visited; that date is the reference for
		// remaining and actual duration below.
		Long Dataate = null;
		
		eps_task.beforeFirst();
		while (eps_task.next())//只算wbs行
		{
			if (eps_task.getInt("RowType_NODB")==3){
			
				projectID = eps_task.getLong("ProjectID");
				calendarID = eps_task.getLong("CalendarID");
				Long PlanID = eps_task.getLong("ProjectPlanID");
				Long PanstarteDate = eps_task.getLong("PlanStartDate");
				Long PanendDate = eps_task.getLong("PlanEndDate");
				Long stDate = eps_task.getLong("StartDate");		
				Long eDate = eps_task.getLong("EndDate");
				Long aStartDate = eps_task.getLong("ActualStartDate");
				Long aEndDate = eps_task.getLong("ActualEndDate");
				Long eStartDate = eps_task.getLong("EarlyStartDate");
				Long eEndDate = eps_task.getLong("EarlyEndDate");
				Long lStartDate = eps_task.getLong("LatestStartDate");
				Long lEndDate = eps_task.getLong("LatestEndDate");
				Long bStartDate = eps_task.getLong("BaselineStartDate");
				Long bEndDate = eps_task.getLong("BaselineEndDate");
				Dataate = eps_task.getLong("DataDate");
				
				// The min/max updates sit inside the loop over plan entries, so they repeat once
				// per plan entry for each WBS row with the same result, and they do not run at all
				// when there are no plan entries. A plan's quantity sums are added once for every
				// WBS row of that plan that is visited.
				for (Entry<String, Object> planEntry : planAndWbsNderTask.entrySet()) { 
					String planKey = planEntry.getKey();
					if(PlanID.toString().equalsIgnoreCase(planKey)){
						//取到本计划汇总的数量
						JSONObject value = (JSONObject) planEntry.getValue();
						BigDecimal taskActQty = TypeConvertor.toBigDecimal(value.get("SumActualQty"));
						BigDecimal taskFinQty = TypeConvertor.toBigDecimal(value.get("SumFinishQty"));
						
						sumActQty=sumActQty.add(taskActQty);
						sumFinQty=sumFinQty.add(taskFinQty);
						
					}
					//汇总planid比较值过程
					if(minPlanStartDate==null){
						// The first visit seeds each running value with the row's value, which may
						// be null. The comparisons below then take the first non-null value and
						// after that any value at least as small (starts) or as large (ends).
						// Example: plan starts null, 300, 200 give null, then 300, then 200.
						minPlanStartDate=PanstarteDate;
					}
					if(maxPlanEndDate==null){
						maxPlanEndDate=PanendDate;
					}
					if(minStartDate==null){
						minStartDate=stDate;
					}
					if(maxEndDate==null){
						maxEndDate=eDate;
					}
					if(minActStartDate==null){
						minActStartDate=aStartDate;
					}
					if(maxActEndDate==null){
						maxActEndDate=aEndDate;
					}
					if(minEarlyStartDate==null){
						minEarlyStartDate=eStartDate;
					}
					if(maxEarlyEndDate==null){
						maxEarlyEndDate=eEndDate;
					}
					if(minLateStartDate==null){
						minLateStartDate=lStartDate;
					}
					if(maxLateEndDate==null){
						maxLateEndDate=lEndDate;
					}
					if(minBaseLineStartDate==null){
						minBaseLineStartDate=bStartDate;
					}
					if(maxBaseLineEndDate==null){
						maxBaseLineEndDate=bEndDate;
					}
					//汇总planid比较值
					if ((minPlanStartDate==null&&PanstarteDate!=null)||(PanstarteDate!=null&&PanstarteDate<=minPlanStartDate) ){
						minPlanStartDate=PanstarteDate;
					}
					if ((PanendDate!=null&&maxPlanEndDate==null)||(PanendDate!=null&&maxPlanEndDate<=PanendDate)){
						maxPlanEndDate=PanendDate;
					}
					if ((stDate!=null&&minStartDate==null)||(stDate!=null&&stDate<=minStartDate)){
						minStartDate=stDate;
					}
					if ((eDate!=null&&maxEndDate==null)||(eDate!=null&&maxEndDate<=eDate)){
						maxEndDate=eDate;
					}
					if ((aStartDate!=null&&minActStartDate==null)||(aStartDate!=null&&aStartDate<=minActStartDate)){
						minActStartDate=aStartDate;
					}
					if ((aEndDate!=null&&maxActEndDate==null)||(aEndDate!=null&&maxActEndDate<=aEndDate)){
						maxActEndDate=aEndDate;
					}
					if ((eStartDate!=null&&minEarlyStartDate==null)||(eStartDate!=null&&eStartDate<=minEarlyStartDate)){
						minEarlyStartDate=eStartDate;
					}
					if ( (eEndDate!=null&&maxEarlyEndDate==null)||(eEndDate!=null&& maxEarlyEndDate !=null&&maxEarlyEndDate<=eEndDate)){
						maxEarlyEndDate=eEndDate;
					}	
					if ((lStartDate!=null&&minLateStartDate==null)||(lStartDate!=null&&lStartDate<=minLateStartDate)){
						minLateStartDate=lStartDate;
					}
					if ((lEndDate!=null&&maxLateEndDate==null)||(lEndDate!=null&&maxLateEndDate!=null&&maxLateEndDate<=lEndDate)){
						maxLateEndDate=lEndDate;
					}
					if ((bStartDate!=null&&minBaseLineStartDate==null)||(bStartDate!=null&&bStartDate<=minBaseLineStartDate)){
						minBaseLineStartDate=bStartDate;
					}
					if ((bEndDate!=null&&maxBaseLineEndDate==null)||(bEndDate!=null&&maxBaseLineEndDate<bEndDate)){
						maxBaseLineEndDate=bEndDate;
					}	
				}
			}
		}
		// The second pass writes only the first project row. Dates are set only where a non-null
		// value was found, so otherwise the row keeps its own. Baseline dates feed the baseline
		// duration but are not written to this row.
		eps_task.beforeFirst();
		while (eps_task.next())//只写项目行
		{
			if (eps_task.getInt("RowType_NODB")==1){
			
				/**将日期填入表格*/	
				if (minPlanStartDate!=null) {
					eps_task.setLong("PlanStartDate", minPlanStartDate);
				}
				if (maxPlanEndDate!=null) {
					eps_task.setLong("PlanEndDate", maxPlanEndDate);
				}
				if (minStartDate!=null) {
					eps_task.setLong("StartDate", minStartDate);
				}
				if (maxEndDate!=null) {
					eps_task.setLong("EndDate",maxEndDate);
				}
				if (minActStartDate!=null) {
					eps_task.setLong("ActualStartDate", minActStartDate);
				}
				if (maxActEndDate!=null) {
					eps_task.setLong("ActualEndDate",maxActEndDate);
				}
				if (minEarlyStartDate!=null) {
					eps_task.setLong("EarlyStartDate", minEarlyStartDate);
				}
				if (maxEarlyEndDate!=null) {
					eps_task.setLong("EarlyEndDate",maxEarlyEndDate);
				}
				if (minLateStartDate!=null) {
					eps_task.setLong("LatestStartDate", minLateStartDate);
				}
				if (maxLateEndDate!=null) {
					eps_task.setLong("LatestEndDate",maxLateEndDate);
				}
				
				//重新计算工期
				PS_CalculateDateFormula ps_CalculateDateFormula = new PS_CalculateDateFormula(_context);
				// Every duration is a getPlanDuration span in the last WBS row's project and
				// calendar. Plan runs from earliest to latest plan date and baseline likewise.
				// Total float runs from the latest early end to the latest late end. Remaining
				// runs from the data date to the latest end, and actual from the earliest actual
				// start to the data date. Finish is remaining plus actual.
				int PlanDurationDays = ps_CalculateDateFormula.getPlanDuration(projectID, minPlanStartDate, calendarID, maxPlanEndDate);//总工期
				int BaseLineDuration = ps_CalculateDateFormula.getPlanDuration(projectID, minBaseLineStartDate, calendarID, maxBaseLineEndDate);//基线工期
				int TF = ps_CalculateDateFormula.getPlanDuration(projectID, maxEarlyEndDate, calendarID, maxLateEndDate);//时差
				int RemandDuration = ps_CalculateDateFormula.getPlanDuration(projectID, Dataate, calendarID, maxEndDate);//剩余工期
				int AcctualDuration = ps_CalculateDateFormula.getPlanDuration(projectID, minActStartDate, calendarID, Dataate);//实际工期
				int FinishDuration = RemandDuration + AcctualDuration;//完成工期
				
				eps_task.setInt("PlanDurationDays",PlanDurationDays);
				eps_task.setInt("BaselineDurationDays",BaseLineDuration);
				eps_task.setInt("RemandDurationDays",RemandDuration);
				eps_task.setInt("ActualDurationDays",AcctualDuration);
				eps_task.setInt("FinishDurationDays",FinishDuration);
				eps_task.setInt("TotalFloatDays",TF);
				//完成百分比
				BigDecimal qPCT = BigDecimal.ZERO;
				BigDecimal tPCT = BigDecimal.ZERO;
				
				// The time-based percent is the elapsed share of the plan duration, at scale 4
				// with half-up rounding, times 100. Example: plan 10 days with 4 remaining gives
				// 6/10 = 0.6000, stored as 60.0000. A zero plan duration, or remaining at least
				// equal to the plan, leaves 0.
				if(PlanDurationDays!=0&&(PlanDurationDays-RemandDuration)>0){
					tPCT = (new BigDecimal(PlanDurationDays).subtract(new BigDecimal(RemandDuration))).divide(new BigDecimal(PlanDurationDays),BigDecimal.ROUND_HALF_UP,4).multiply(new BigDecimal(100));
				}
				//数量完成百分比  SumFinQty
				if(sumFinQty.compareTo(BigDecimal.ZERO) == 0){
					qPCT=BigDecimal.ZERO;
				}else{
					// The quantity percent is actual over finish quantity: 30 over 120 gives
					// 0.2500, stored as 25.0000. A zero finish total gives 0.
					qPCT=sumActQty.divide(sumFinQty,BigDecimal.ROUND_HALF_UP,4).multiply(new BigDecimal(100));
				}

				// FinishPCTType picks the method: 1 uses the time share, 2 the quantity share, and
				// any other value writes 0 to the project row.
				if((eps_task.getInt("FinishPCTType")).intValue()==1 ){
					//按时间算
					eps_task.setNumeric("FinishPCT", tPCT);//完成百分比
				}else if((eps_task.getInt("FinishPCTType")).intValue()==2 ){
					//按数量算
					eps_task.setNumeric("FinishPCT", qPCT);//完成百分比
				}else{
					//按手工算
					eps_task.setNumeric("FinishPCT", BigDecimal.ZERO);//完成百分比
				}
				break;
			}
		}
	}



	/**
	 * 把父节点为parentID的行汇总到计划行
	 * @param eps_task
	 * @param map
	 * @param alldata
	 * @param pctMap 
	 * @param parentID 
	 * @return 汇总的数量
	 */
	private JSONObject rollUpParentRow(DataTable eps_task, Map<Long, List<Long>> map, JSONObject alldata, Map<Long, BigDecimal> pctMap, Long parentID) throws Throwable {
		// Aggregates the rows whose ParentTreeID equals parentID (called with the plan id) into
		// the first plan row of the current view. For each such row it looks up the alldata entry
		// under the row's PlanWBSID. It then takes minimum starts and maximum ends with strict
		// comparisons, sums quantities, derives a status and adds the row's pctMap percentage.
		// Only the quantity sums are returned.
		JSONObject taskData = new JSONObject();
		Long minPlanStartDate = null;
		Long maxPlanEndDate = null;
		Long minStartDate = null;//WBS 开始
		Long maxEndDate = null;//结束
		Long minActStartDate = null;//实际开始
		Long maxActEndDate = null;//实际结束
		Long minEarlyStartDate = null;
		Long maxEarlyEndDate = null;
		Long minLateStartDate = null;
		Long maxLateEndDate = null;
		Long minBaseLineStartDate = null;
		Long maxBaseLineEndDate = null;
		BigDecimal sumActQty = BigDecimal.ZERO;//实际数量
		BigDecimal sumFinQty = BigDecimal.ZERO;//计划数量
		Long projectID = null;
		Long calendarID = null;
		int taskstatus = 0;
		int sysn = 0;
		Long Dataate = null;
		BigDecimal weightPCTTotal = BigDecimal.ZERO;
		eps_task.beforeFirst();
		while (eps_task.next())
		{
			Long ParentTree = eps_task.getLong("ParentTreeID");
			// Project and calendar ids are read from every matching row, before the alldata
			// lookup, so the last matching row decides them; a row without an alldata entry adds
			// no dates, quantities or percentage.
			if (ParentTree.equals(parentID)) {//父节点是本计划
				Long wbsID = eps_task.getLong("PlanWBSID");
				projectID = eps_task.getLong("ProjectID");
				calendarID = eps_task.getLong("CalendarID");
				for (Entry<String, Object> entry : alldata.entrySet()) {
					String key = entry.getKey();
					if (wbsID.toString().equalsIgnoreCase(key)) {
						JSONObject wbsData = alldata.getJSONObject(key);
						// Each value is turned into a Date by TypeConvertor and then into the long
						// form that ERPDateUtil uses, so all comparisons run on the same
						// representation.
						Long PanstarteDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("PlanStartDate")));
						Long PanendDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("PlanEndDate")));
						Long stDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("StartDate")));
						Long eDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("EndDate")));
						Long aStartDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("ActualStartDate")));
						Long aEndDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("ActualEndDate")));
						Long eStartDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("EarlyStartDate")));
						Long eEndDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("EarlyEndDate")));
						// alldata uses the keys LateStartDate/LateEndDate and
						// BaseLineStartDate/BaseLineEndDate, while the columns written later are
						// LatestStartDate/LatestEndDate and BaselineStartDate/BaselineEndDate.
						Long lStartDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("LateStartDate")));
						Long lEndDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("LateEndDate")));
						Long bStartDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("BaseLineStartDate")));
						Long bEndDate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("BaseLineEndDate")));
						// Keeps the DataDate of the last matched entry; it is the reference date
						// for the status-50 durations below.
						Dataate = ERPDateUtil.dateToLong(TypeConvertor.toDate(wbsData.get("DataDate")));
						int status = TypeConvertor.toInteger(wbsData.get("TaskStatus"));
						BigDecimal taskActQty = TypeConvertor.toBigDecimal(wbsData.get("SumActualQty"));
						BigDecimal taskFinQty = TypeConvertor.toBigDecimal(wbsData.get("SumFinishQty"));
						sumActQty = sumActQty.add(taskActQty);
						sumFinQty = sumFinQty.add(taskFinQty);
						if (minPlanStartDate == null) minPlanStartDate = PanstarteDate;
						if (maxPlanEndDate == null) maxPlanEndDate = PanendDate;
						if (minStartDate == null) minStartDate = stDate;
						if (maxEndDate == null) maxEndDate = eDate;
						if (minActStartDate == null) minActStartDate = aStartDate;
						if (maxActEndDate == null) maxActEndDate = aEndDate;
						if (minEarlyStartDate == null) minEarlyStartDate = eStartDate;
						if (maxEarlyEndDate == null) maxEarlyEndDate = eEndDate;
						if (minLateStartDate == null) minLateStartDate = lStartDate;
						if (maxLateEndDate == null) maxLateEndDate = lEndDate;
						if (minBaseLineStartDate == null) minBaseLineStartDate = bStartDate;
						if (maxBaseLineEndDate == null) maxBaseLineEndDate = bEndDate;
						if ((PanstarteDate != null && minPlanStartDate == null) || (PanstarteDate != null && minPlanStartDate != null && PanstarteDate < minPlanStartDate)) minPlanStartDate = PanstarteDate;
						if ((PanendDate != null && maxPlanEndDate == null) || (PanendDate != null && maxPlanEndDate != null && maxPlanEndDate < PanendDate)) maxPlanEndDate = PanendDate;
						if ((stDate != null && minStartDate == null) || (stDate != null && minStartDate != null && stDate < minStartDate)) minStartDate = stDate;
						if ((eDate != null && maxEndDate == null) || (eDate != null && maxEndDate != null && maxEndDate < eDate)) maxEndDate = eDate;
						if ((aStartDate != null && minActStartDate == null) || (aStartDate != null && minActStartDate != null && aStartDate < minActStartDate)) minActStartDate = aStartDate;
						if ((aEndDate != null && maxActEndDate == null) || (aEndDate != null && maxActEndDate != null && maxActEndDate < aEndDate)) maxActEndDate = aEndDate;
						if ((eStartDate != null && minEarlyStartDate == null) || (eStartDate != null && minEarlyStartDate != null && eStartDate < minEarlyStartDate)) minEarlyStartDate = eStartDate;
						if ((eEndDate != null && maxEarlyEndDate == null) || (eEndDate != null && maxEarlyEndDate != null && maxEarlyEndDate < eEndDate)) maxEarlyEndDate = eEndDate;
						if ((lStartDate != null && minLateStartDate == null) || (lStartDate != null && minLateStartDate != null && lStartDate < minLateStartDate)) minLateStartDate = lStartDate;
						if ((lEndDate != null && maxLateEndDate == null) || (lEndDate != null && maxLateEndDate != null && maxLateEndDate < lEndDate)) maxLateEndDate = lEndDate;
						if ((bStartDate != null && minBaseLineStartDate == null) || (bStartDate != null && minBaseLineStartDate != null && bStartDate < minBaseLineStartDate)) minBaseLineStartDate = bStartDate;
						if ((bEndDate != null && maxBaseLineEndDate == null) || (bEndDate != null && maxBaseLineEndDate != null && maxBaseLineEndDate < bEndDate)) maxBaseLineEndDate = bEndDate;
						
						/** ===========任务状态汇总WBS=================== */
						//用来判断WBS的状态
						if (status == 90) {
							// The status follows the last match, except that any child at 50 sets
							// sysn, which forces 50 later. Example: children 50 then 90 leave
							// taskstatus 90 with sysn 1, so the plan row gets 50; children 90 then
							// 0 give 0. Other status values leave taskstatus unchanged.
							taskstatus = 90;
						} else if (status == 50) {
							sysn = 1;
							taskstatus = 50;
						} else if (status == 0) {
							taskstatus = 0;
						}
					
						// pctMap is keyed by PlanWBSID, so at most one value matches and is added
						// for each row.
						for (Entry<Long, BigDecimal> totalPCT : pctMap.entrySet()) {
							if(totalPCT.getKey().compareTo( wbsID )==0)
							{										
								weightPCTTotal = weightPCTTotal.add(totalPCT.getValue());		
							}
						}
					}
				}
			}
		}
	
		
		// The table is filtered to one plan at this point, so the first plan row in view is this
		// plan's row. Dates, baseline included, are written only when non-null.
		eps_task.beforeFirst();
		while (eps_task.next())
		{
	        //写入计划行
			if (eps_task.getInt("RowType_NODB")==2){
	          
					/**将日期填入表格*/
	
				if (minPlanStartDate!=null) {
					eps_task.setLong("PlanStartDate", minPlanStartDate);
				}
				if (maxPlanEndDate!=null) {
					eps_task.setLong("PlanEndDate", maxPlanEndDate);
				}
				if (minStartDate!=null) {
					eps_task.setLong("StartDate", minStartDate);
				}
				if (maxEndDate!=null) {
					eps_task.setLong("EndDate",maxEndDate);
				}
				if (minActStartDate!=null) {
					eps_task.setLong("ActualStartDate", minActStartDate);
				}
				if (maxActEndDate!=null) {
					eps_task.setLong("ActualEndDate",maxActEndDate);
				}
				if (minEarlyStartDate!=null) {
					eps_task.setLong("EarlyStartDate", minEarlyStartDate);
				}
				if (maxEarlyEndDate!=null) {
					eps_task.setLong("EarlyEndDate",maxEarlyEndDate);
				}
				if (minLateStartDate!=null) {
					eps_task.setLong("LatestStartDate", minLateStartDate);
				}
				if (maxLateEndDate!=null) {
					eps_task.setLong("LatestEndDate",maxLateEndDate);
				}
				if (minBaseLineStartDate!=null) {
					eps_task.setLong("BaselineStartDate", minBaseLineStartDate);
				}
				if (maxBaseLineEndDate!=null) {
					eps_task.setLong("BaselineEndDate",maxBaseLineEndDate);
				}
				
				//重新计算工期
				PS_CalculateDateFormula ps_CalculateDateFormula = new PS_CalculateDateFormula(_context);
				int PlanDurationDays = ps_CalculateDateFormula.getPlanDuration(projectID, minPlanStartDate, calendarID, maxPlanEndDate);//总工期
				int BaseLineDuration = ps_CalculateDateFormula.getPlanDuration(projectID, minBaseLineStartDate, calendarID, maxBaseLineEndDate);//基线工期
				
				int RemandDuration = 0;//剩余工期
				int ActualDuration = 0;//实际工期			 	
				int FinishDuration = 0;//完成工期			  
				
				eps_task.setInt("PlanDurationDays",PlanDurationDays);
				eps_task.setInt("BaselineDurationDays",BaseLineDuration);
				//有进行中的任务时按进行中处理
				if(sysn==1){
					taskstatus = 50;
				}
				eps_task.setInt("Status",taskstatus);
				// Runs from the latest early end to the latest late end, unless status 90 resets
				// it to 0 below.
				int TF = ps_CalculateDateFormula.getPlanDuration(projectID, maxEarlyEndDate, calendarID, maxLateEndDate);//时差

				// Remaining, actual and finish durations follow the rolled-up status. Status 0
				// leaves all of the plan remaining, so finish equals plan. Status 50 measures
				// remaining from the data date to the latest end and actual from the earliest
				// actual start to the data date. Status 90 sets remaining and float to 0 and
				// measures actual from the earliest actual start to the latest actual end. Any
				// other status leaves all three at 0.
				if(taskstatus==0){
					RemandDuration = PlanDurationDays;//剩余工期
					ActualDuration=0;//实际工期	
					FinishDuration=PlanDurationDays;//完成工期
				}else if(taskstatus==50){
					RemandDuration = ps_CalculateDateFormula.getPlanDuration(projectID, Dataate, calendarID, maxEndDate);//剩余工期
					ActualDuration = ps_CalculateDateFormula.getPlanDuration(projectID, minActStartDate, calendarID, Dataate);//实际工期	
					FinishDuration = RemandDuration + ActualDuration;//完成工期
				}else if(taskstatus==90){		
					RemandDuration = 0;//剩余工期
					ActualDuration = ps_CalculateDateFormula.getPlanDuration(projectID, minActStartDate, calendarID, maxActEndDate);//实际工期	
					FinishDuration = ActualDuration;//完成工期
					TF = 0;//时差
				}
		
				eps_task.setInt("RemandDurationDays",RemandDuration);
				eps_task.setInt("ActualDurationDays",ActualDuration);
				eps_task.setInt("FinishDurationDays",FinishDuration);
				eps_task.setInt("TotalFloatDays",TF);

				//完成百分比
				BigDecimal tPCT = BigDecimal.ZERO;
				BigDecimal qPCT = BigDecimal.ZERO;
				// Same formulas as the project roll-up: plan 20 days with 5 remaining gives 15/20
				// = 0.7500, i.e. 75.0000; actual 30 of finish 120 gives 25.0000.
				if(PlanDurationDays!=0&&(PlanDurationDays-RemandDuration)>0){
					tPCT = (new BigDecimal(PlanDurationDays).subtract(new BigDecimal(RemandDuration))).divide(new BigDecimal(PlanDurationDays),4,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100));
				}
				if(sumFinQty.compareTo(BigDecimal.ZERO) != 0){
					qPCT=sumActQty.divide(sumFinQty,4,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100));
				}
						
				// Only the quantity sums go back to the caller, which stores them per plan for
				// applyTaskTableValues.
				taskData.put("SumActualQty", sumActQty);
				taskData.put("SumFinishQty", sumFinQty);
				
				eps_task.setNumeric("FinishPCT", weightPCTTotal);//完成百分比
				// Type 1 writes the time share and type 2 the quantity share; any other type keeps
				// the sum of the children's WBS percentages from pctMap.
				if((eps_task.getInt("FinishPCTType")).intValue()==1 ){
					//按时间算
					eps_task.setNumeric("FinishPCT", tPCT);//完成百分比
				}else if((eps_task.getInt("FinishPCTType")).intValue()==2 ){
					//按数量算
					eps_task.setNumeric("FinishPCT", qPCT);//完成百分比
				}else{
					//按权重汇总
					eps_task.setNumeric("FinishPCT", weightPCTTotal);//完成百分比
				}
							
				break;
			}
		}
		return taskData;
	}



	/**
	 * @param eps_task
	 * @param wbsAndTaskData
	 * @param pctMap
	 * @throws Throwable 
	 */
	private void writeWBSRowValues(DataTable eps_task, Map<Long, List<Long>> map, JSONObject wbsAndTaskData, Map<Long, BigDecimal> pctMap ) throws Throwable {
		// For each WBS row in the current view, copies the entry of wbsAndTaskData whose key is
		// the row's PlanWBSID. Dates are copied only when present, the actual start only when the
		// entry's status is 50, and the actual end only when it is 90. Status and durations are
		// then copied whenever the entry exists. FinishPCT comes from pctMap and is written even
		// when no entry matched.
		eps_task.beforeFirst();
		while (eps_task.next())//只算wbs行
		{
			if(eps_task.getInt("RowType_NODB")!=3)
			{
				continue;
			}
			
			
			Long wbsID = eps_task.getLong("PlanWBSID");
			
			
			for (Entry<String, Object> entry : wbsAndTaskData.entrySet()) {
				
				String key = entry.getKey();
				
				if (wbsID.toString().equalsIgnoreCase(key)) {
					JSONObject wbsData = wbsAndTaskData.getJSONObject(key);
					if(wbsData.get("PlanStartDate")!=null){
						eps_task.setLong("PlanStartDate", TypeConvertor.toLong(wbsData.get("PlanStartDate")));
					}
					if(wbsData.get("PlanEndDate")!=null){
						eps_task.setLong("PlanEndDate", TypeConvertor.toLong(wbsData.get("PlanEndDate")));
					}
					
					if(wbsData.get("StartDate")!=null){
						eps_task.setLong("StartDate", TypeConvertor.toLong(wbsData.get("StartDate")));
					}
					if(wbsData.get("EndDate")!=null){
						eps_task.setLong("EndDate", TypeConvertor.toLong(wbsData.get("EndDate")));
					}
					/**实际开始*/	
					if((TypeConvertor.toInteger(wbsData.get("TaskStatus"))).intValue()==50 && wbsData.get("ActualStartDate")!=null){
						eps_task.setLong("ActualStartDate",TypeConvertor.toLong(wbsData.get("ActualStartDate")));
					}
					/**实际完成*/	
					if((TypeConvertor.toInteger(wbsData.get("TaskStatus"))).intValue()==90 && wbsData.get("ActualEndDate")!=null){
						eps_task.setLong("ActualEndDate",TypeConvertor.toLong(wbsData.get("ActualEndDate")));
					}

					
					/**填入最早、最晚、基线日期*/
					if(wbsData.get("EarlyStartDate")!=null){
						eps_task.setLong("EarlyStartDate", TypeConvertor.toLong(wbsData.get("EarlyStartDate")));
					}
					
					if(wbsData.get("EarlyEndDate")!=null){
						eps_task.setLong("EarlyEndDate", TypeConvertor.toLong(wbsData.get("EarlyEndDate")));
					}
					
	
					// The entry's LateStartDate/LateEndDate go into the
					// LatestStartDate/LatestEndDate columns, and BaseLine* keys go into Baseline*
					// columns.
					if(wbsData.get("LateStartDate")!=null){
						eps_task.setLong("LatestStartDate", TypeConvertor.toLong(wbsData.get("LateStartDate")));
					}
					
					if(wbsData.get("LateEndDate")!=null){
						eps_task.setLong("LatestEndDate", TypeConvertor.toLong(wbsData.get("LateEndDate")));
					}
	
					if(wbsData.get("BaseLineStartDate")!=null){
						eps_task.setLong("BaselineStartDate", TypeConvertor.toLong(wbsData.get("BaseLineStartDate")));
					}
					
					if(wbsData.get("BaseLineEndDate")!=null){
						eps_task.setLong("BaselineEndDate", TypeConvertor.toLong(wbsData.get("BaseLineEndDate")));
					}					
					eps_task.setNumeric("PlanDurationDays",TypeConvertor.toBigDecimal(wbsData.get("PlanDurationDays")));
					eps_task.setInt("Status", TypeConvertor.toInteger(wbsData.get("TaskStatus")));
					eps_task.setNumeric("RemandDurationDays",TypeConvertor.toBigDecimal(wbsData.get("RemandDurationDays")));
					eps_task.setNumeric("ActualDurationDays",TypeConvertor.toBigDecimal(wbsData.get("ActDuration")));
					eps_task.setNumeric("FinishDurationDays",TypeConvertor.toBigDecimal(wbsData.get("FinishDuration")));
					eps_task.setNumeric("TotalFloatDays",TypeConvertor.toBigDecimal(wbsData.get("TF")));
					eps_task.setNumeric("BaselineDurationDays",TypeConvertor.toBigDecimal(wbsData.get("BaseLineDuration")));
					
					// Keys are unique, so the search can stop at the first match.
					break;
				}
			}
			
			for (Entry<Long, BigDecimal> totalPCT : pctMap.entrySet()) {
				if(totalPCT.getKey().compareTo( wbsID )==0)
				{										
					eps_task.setNumeric("FinishPCT", totalPCT.getValue());	
				}
			}
		}
		// Flags EPS_Task as changed on the document once its rows have been edited in place.
		getDocument().addDirtyTableFlag("EPS_Task");
	}

	
	/**
	 * 递归遍历树形结构的子节点
	 * @param map
	 * @return taskNderWbsVal
	 */
	private JSONObject visitTreeNodes(DataTable eps_task, Map<Long, List<Long>> map, Long wbsParentID, JSONObject taskNderWbsVal, int morr) {
	
		// Depth-first walk over the child map. With wbsParentID null every entry that has children
		// is a start point; otherwise only the entry for that id is. Each child not yet present as
		// a key in taskNderWbsVal is visited in turn. The same accumulator object is passed down
		// and returned, so a child already keyed there is not walked again.
		for (Entry<Long, List<Long>> entry : map.entrySet()) {//循环每个wbs下的子节点
			Long key = entry.getKey();
			List<Long> wbsSonsART = entry.getValue();
			if((wbsParentID==null||wbsParentID.equals(key))&&(wbsSonsART!=null&&wbsSonsART.size()!=0)){


				for (Long sonValueART : wbsSonsART) {
					
					//已汇总的子节点不需要再遍历
					if(!taskNderWbsVal.containsKey( sonValueART.toString() ))
					{
						taskNderWbsVal = visitTreeNodes( eps_task, map, sonValueART, taskNderWbsVal,morr);
					}
				
				}
				
			}
		}
		
		return taskNderWbsVal;
	}



	/**
	 * @param eps_task
	 * @return key=TreeID 的权重占比和完成百分比
	 */
	private JSONObject buildTaskWeightData(DataTable eps_task) {
		// Builds, for every row in view, an entry keyed by TreeID holding the parent TreeID, the
		// row's PlanWBSID, its weight share among its siblings and, for tasks only, its finish
		// percentage as a fraction. Siblings are tasks with the same PlanWBSID, or WBS rows with
		// the same ParentID. Their weight totals are cached in WBSWeightSumMap by that id, so each
		// group is summed once. Rows of other types get a share of 0.
		JSONObject tasknum = new JSONObject();
		//存放wbs 权重
		Map<Long, BigDecimal> WBSWeightSumMap= new HashMap<>();
		if(eps_task.size()>0)
		{
			eps_task.beforeFirst();
			while (eps_task.next()) 
			{
				//wbs +task
				Long PlanWBSID = eps_task.getLong("PlanWBSID");
				Integer taskORWBS = eps_task.getInt("RowType_NODB");
				Long TreeID = eps_task.getLong("TreeID");
				Long ParentTree = TypeConvertor.toLong(eps_task.getObject("ParentTreeID"));
				Long ParentWBS = TypeConvertor.toLong(eps_task.getObject("ParentID"));			
				BigDecimal FinishPCT = TypeConvertor.toBigDecimal(eps_task.getNumeric("FinishPCT"));
				BigDecimal Weight = TypeConvertor.toBigDecimal(eps_task.getNumeric("Weight"));
				
				
				
				BigDecimal sumTaskWeight = BigDecimal.ZERO;
				// Example: two tasks under one WBS with weights 1 and 3 share a total of 4 and get
				// 0.2500 and 0.7500 (scale 4, half-up).
				if(taskORWBS.intValue()==4)//task
				{
					//wbs 权重,
					if(!WBSWeightSumMap.containsKey(PlanWBSID))
					{
						//和本wbs下其他task比较，得出weight占比
						for (int i = 0; i < eps_task.size() ; i++) 
						{
							Long PlanWBSID2 = eps_task.getLong(i, "PlanWBSID");
							Long RowType_NODB2 = eps_task.getLong(i, "RowType_NODB");

							
							if(RowType_NODB2.longValue()==4)//与计划本身wbs下的task类型比较
							{
								if(PlanWBSID.equals(PlanWBSID2))
								{
									BigDecimal Weight2 = TypeConvertor.toBigDecimal(eps_task.getNumeric(i,"Weight"));
									sumTaskWeight = sumTaskWeight.add(Weight2);
								}
							}
						}
						WBSWeightSumMap.put(PlanWBSID, sumTaskWeight);
					}else {
						sumTaskWeight = WBSWeightSumMap.get(PlanWBSID);
					}
				}else if(taskORWBS.intValue()==3){
					
					if(!WBSWeightSumMap.containsKey(ParentWBS))
					{
						//和同一父wbs下其他wbs比较，得出weight占比
						for (int i = 0; i < eps_task.size() ; i++) 
						{
							
							Long RowType_NODB2 = eps_task.getLong(i, "RowType_NODB");
							Long ParentWBS2 = eps_task.getLong(i, "ParentID");
							
							if(RowType_NODB2.longValue()==3)//与计划本身wbs层次比较
							{
								if(ParentWBS.compareTo( ParentWBS2 )==0)//父一样计算权重占比
								{
									BigDecimal Weight2 = TypeConvertor.toBigDecimal(eps_task.getNumeric(i,"Weight"));
									sumTaskWeight = sumTaskWeight.add(Weight2);
								}
							}
						}
						WBSWeightSumMap.put(ParentWBS, sumTaskWeight);
					}else {
						sumTaskWeight = WBSWeightSumMap.get(ParentWBS);
					}
					
				}
				
				// A null weight or a zero sibling total gives a share of 0, so a group whose
				// weights are all 0 contributes nothing.
				BigDecimal weightPCT=Weight!=null&&sumTaskWeight.compareTo( BigDecimal.ZERO )!=0?Weight.divide( sumTaskWeight,4, RoundingMode. HALF_UP ):BigDecimal.ZERO;
				JSONObject stTaskDate = new JSONObject();
				stTaskDate.put("ParentTreeID", ParentTree);
				BigDecimal finishPCTDiv100 = BigDecimal.ZERO;
				if(taskORWBS.intValue()==4)
				{
					// Dividing with only a rounding mode keeps FinishPCT's own scale: 75.00
					// becomes 0.75, and the scale of the stored value decides how many decimals
					// remain. WBS rows keep a fraction of 0.
					finishPCTDiv100 = FinishPCT.divide(new BigDecimal(100),RoundingMode. HALF_UP);
				}
				stTaskDate.put("WBS", PlanWBSID);// task
				stTaskDate.put("FinishPCT",finishPCTDiv100);//完成百分比
				stTaskDate.put("WeightPCT",weightPCT);//比重百分比
				stTaskDate.put("RowType", taskORWBS);//类型
				tasknum.put(TreeID.toString(), stTaskDate);

			}
			return tasknum;
		}
		else {
			return tasknum;
		}			
	}
	//按路径累乘权重时的中间结果
	BigDecimal temp = BigDecimal.ONE;
	/**
	 * 通过task的权重占比和完成百分比，沿路径乘上各层权重占比，
	 * 求出每个wbs下task的完成百分比总和
	 * @return<wbsID,task完成百分比总和>
	 */
	private Map<Long, BigDecimal> computeWBSPercents(JSONObject data,Map<Long, List<Long>> wbsMap) {
		//find task
		Map<Long, BigDecimal> pctResult = new HashMap<Long, BigDecimal>();
		// For each task entry, seeds the shared field temp with weight share times finish
		// fraction. multiplyPathWeight then multiplies in the weight share of every ancestor up
		// the ParentTreeID chain, and the product is stored as TotalPct. Example: share 0.5 and
		// finish 0.8 give 0.40; a parent WBS share of 0.25 makes 0.10; a top WBS share of 1 keeps
		// 0.10.
		for (Entry<String, Object> entry : data.entrySet()) {
			
			JSONObject taskData = data.getJSONObject(entry.getKey());
			int taskORWBS = TypeConvertor.toInteger(taskData.get("RowType"));
			if(taskORWBS!=4)
			{
				// not task
				continue;
			}
			//task  Path to root
			Long WBSID1 = TypeConvertor.toLong(taskData.get("ParentTreeID"));
			temp = TypeConvertor.toBigDecimal(taskData.get("WeightPCT")).multiply(TypeConvertor.toBigDecimal(taskData.get("FinishPCT")) );
			
			taskData.put("TotalPct", multiplyPathWeight(data,WBSID1));
		}
		
		
		//父wbs 汇总task总百分比 
		for (Entry<Long, List<Long>> wbsEntry : wbsMap.entrySet()) {
			// Needs every TotalPct from the first loop. For each WBS in the child map it sums the
			// TotalPct of tasks attached to the leaf WBSs of its subtree, a leaf WBS counting its
			// own tasks, and scales the sum by 100. Example: leaves with task totals 0.10 and 0.05
			// give their parent 15.
			BigDecimal allpct = BigDecimal.ZERO;
			Long waysys_wbsID = wbsEntry.getKey();//父
			List<Long> taskKeys = new ArrayList<Long>();
			taskKeys = collectLeafIds( wbsMap,waysys_wbsID,taskKeys);//按路径获得所有叶子节点
			for (Long son_wbsID : taskKeys) {
				allpct =allpct.add( sumTotalPct(data,son_wbsID));
			}
			pctResult.put(waysys_wbsID, allpct.multiply(new BigDecimal(100)) );
		}
		return pctResult;
	}

	/**
	 * @param map
	 * @param aodoID2
	 * @param taskKeys
	 * @return
	 */
	private List<Long> collectLeafIds(Map<Long, List<Long>> map, Long aodoID2, List<Long> taskKeys) {
		// Appends to taskKeys every id reachable from aodoID2 whose child list is empty, recursing
		// through non-empty lists; the start id itself is added when its own list is empty. An id
		// that is not a key of the map adds nothing.
		for (Entry<Long, List<Long>> entry : map.entrySet()) {
			Long key = entry.getKey();
			if(aodoID2.compareTo( key )!=0)
			{
				continue;
			}
			List<Long> sonValueART = entry.getValue();
			if((sonValueART!=null&&sonValueART.size()>0))
			{	
				for (Long son_wbsID : sonValueART) {
					collectLeafIds(map,son_wbsID,taskKeys);
				}
						
			}else {
				taskKeys.add(key);
			}	
		}
		return taskKeys;
	}

	/**
	 * Adds up TotalPct over the task entries whose WBS field equals the given id; WBS entries with
	 * that id are skipped.
	 */
	private BigDecimal sumTotalPct(JSONObject data, Long aodoID2) {
		BigDecimal allpct= BigDecimal.ZERO;
		for (Entry<String, Object> entry : data.entrySet()) {
			JSONObject taskData = data.getJSONObject(entry.getKey());
			Long WBSID = TypeConvertor.toLong(taskData.get("WBS"));
			
			if(!aodoID2.equals(WBSID))
			{
				continue;
			}
			int taskORWBS = TypeConvertor.toInteger(taskData.get("RowType"));
			BigDecimal TotalPct = TypeConvertor.toBigDecimal(taskData.get("TotalPct"));
			
			if(taskORWBS==4)//task
			{
				allpct = allpct.add(TotalPct);
			}
		}
		return allpct;
	}

	/**
	 * @param data
	 * @param wbsID
	 * @return
	 */
	private BigDecimal multiplyPathWeight(JSONObject data, Long wbsID) {
		
		
		// Walks upward from wbsID. It finds the task or WBS entry keyed by that id, multiplies
		// temp by its WeightPCT and recurses with its ParentTreeID. The walk stops at an id of 0
		// or less, or at an id with no type 3 or 4 entry such as the plan row. It returns temp;
		// inner calls' return values are not needed because every call updates the same field.
		if(wbsID.compareTo( 0L )>0)
		{			
			for (Entry<String, Object> entry : data.entrySet()) {
				
				String key = entry.getKey();
				JSONObject taskData = data.getJSONObject(key);
				int taskORWBS = TypeConvertor.toInteger(taskData.get("RowType"));
				if(taskORWBS==3||taskORWBS==4)//任务或者wbs
				{
					if(key.equals(wbsID.toString()))
					{
						Long WBSID1 = TypeConvertor.toLong(taskData.get("ParentTreeID"));
						temp =  TypeConvertor.toBigDecimal(taskData.get("WeightPCT")).multiply(temp);
						
						multiplyPathWeight(data,WBSID1);
						break;
					}
				}
			}
		}
		
		return temp;
	}


	/**
	 * @param eps_task
	 * @return <wbsID,子节点的PlanWBSID>
	 * 
	 */
	private Map<Long, List<Long>> buildChildMap(DataTable eps_task) {
		
		// Maps each WBS row's PlanWBSID to the PlanWBSID of every row whose ParentID equals it. It
		// scans all rows for each WBS row, so the cost grows with the square of the row count. A
		// WBS with no such rows maps to an empty list, which collectLeafIds treats as a leaf.
		Map<Long, List<Long>> childMap = new HashMap<Long, List<Long>>();
		
		eps_task.beforeFirst();
		while (eps_task.next())//如果是wbs，就把自己的儿子加入Map中
		{
			int RowType_NODB = eps_task.getInt("RowType_NODB");
			
			if(RowType_NODB!=3)
			{
				continue;
			}

			Long wbsID = eps_task.getLong("PlanWBSID");
			
			List<Long> wbsSons = new ArrayList<Long>();
			
			for (int i = 0; i < eps_task.size() ; i++) 
			{
				
				Long wbsID2 = eps_task.getLong(i,"PlanWBSID");
				Long fatherTreeA = eps_task.getLong(i,"ParentID");
				// Rows with a null ParentID are never counted as children.
				if(fatherTreeA!=null&&fatherTreeA.compareTo( wbsID )==0)//父一样
				{
					wbsSons.add(wbsID2);
				}
			
			}
			childMap.put(wbsID, wbsSons);
		}
		
		return childMap;

	}
}
