/*
 * Builds plan analysis rows in the parent document by comparing each task of an approved plan with
 * the plan's current baseline. query returns 2 when the plan is not at status 999, or when there
 * is no baseline and the plan has no tasks. It returns 0 when the baseline has no task rows, or
 * when there is no baseline and rows are built from the tasks' own plan values. It returns 1 after
 * a baseline comparison. Date deviations are counted with PS_CalculateDateFormula.getPlanDuration
 * and adjusted by the calendar day types of the two dates. showRowColor then picks each row's
 * start and finish colours from three warning bands configured for the project.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.EPS_BaseLine;
import com.vellelia.erp.billentity.EPS_BaseLineDtl;
import com.vellelia.erp.billentity.EPS_PlanAnalysis;
import com.vellelia.erp.billentity.EPS_PlanFormulation;
import com.vellelia.erp.billentity.EPS_ProjectWarning;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.PS_PlanAnalysis;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;
import java.util.stream.Collectors;

public class PS_PlanAnalysisFormula extends EntityContextAction {
	public PS_PlanAnalysisFormula(RichDocumentContext context) {
		super(context);
	}
	public int query(Long projectID, Long projectPlanID, Long selectBLID, Long taskID) throws Throwable {
		int result = 0;
		RichDocument rdoc = this.getMidContext().getParentDocument();
		EPS_PlanFormulation planMaster = EPS_PlanFormulation.loader(this._context)
				.ProjectPlanID(projectPlanID).load();// 计划
		// Any status other than 999, or a missing plan, returns 2 before any row is added.
		if (planMaster == null || planMaster.getStatus() != 999)// 计划审批后才能生成计划分析
		{
			return 2;// 生效中的计划ID异常
		}
		EPS_BaseLine baseLine = null;
		if (planMaster != null)
		{
			// Only the baseline flagged IsCurrentBase equal to 1 for the plan header's OID is
			// used. Without one, rows are built from the task list instead.
			baseLine = EPS_BaseLine.loader(this.getMidContext()).PlanDevelopmentID(planMaster.getOID())
					.IsCurrentBase(1).load();
		}
		PS_PlanAnalysis planAnalysis = PS_PlanAnalysis.parseDocument(rdoc);
		if (baseLine != null) //存在基线
		{
			// Only baseline rows with TaskType above 0 are compared. They are sorted by UseCode so
			// the analysis rows follow code order, and the comparator wraps Throwable in a
			// RuntimeException because the getter declares a checked exception that the lambda
			// cannot throw.
			List<EPS_BaseLineDtl> baseLineDtlList = EPS_BaseLineDtl.loader(_context).SOID(baseLine.getOID()).TaskType(">", 0).loadList();
			List<EPS_BaseLineDtl> baseLineDtlList2 = baseLineDtlList.stream().sorted((left, right) -> {try {return left.getUseCode().compareTo(right.getUseCode());
					} catch (Throwable e){throw new RuntimeException(e);}}).collect(Collectors.toList());
			// day_num stays 0 and is the deviation written whenever one of the two dates being
			// compared is null.
			int day_num = 0; 
			if (baseLineDtlList2.size() == 0) 
			{
				// A baseline with no task rows adds nothing and gives the same result code as the
				// no-baseline case.
				return 0;
			}
			int dateDiff;
			int durationDiff;
			for (EPS_BaseLineDtl baseLineDetail : baseLineDtlList2) 
			{
				Long relationTaskID = baseLineDetail.getPlanDevelopmentDtlID();// 关联的计划任务号
				// A baseline row whose linked task does not load produces no analysis row.
				EPS_Task task = EPS_Task.loader(this._context).OID(relationTaskID).load();// 计划任务子表
				if (task != null) 
				{
					EPS_PlanAnalysis planAnalysisDetail = planAnalysis.newEPS_PlanAnalysis();// 新增计划分析行
					planAnalysisDetail.setProjectID(task.getProjectID());// 项目ID
					planAnalysisDetail.setProjectID(task.getProjectID());
					planAnalysisDetail.setProjectPlanID(task.getProjectPlanID());
					planAnalysisDetail.setPlanWBSID(task.getPlanWBSID());
					planAnalysisDetail.setTaskID(relationTaskID);
					planAnalysisDetail.setTaskName(task.getName());
					planAnalysisDetail.setTaskCode(task.getUseCode());
					planAnalysisDetail.setTaskStatus(task.getTaskStatus());
					planAnalysisDetail.setStartDate(task.getStartDate());
					planAnalysisDetail.setEndDate(task.getEndDate());
					planAnalysisDetail.setCompletePCT(task.getFinishPCT());
					planAnalysisDetail.setActualStartDate(task.getActualStartDate());// 实际开始时间
					planAnalysisDetail.setActualEndDate(task.getActualEndDate());// 实际完成时间
					planAnalysisDetail.setEstEndDate(task.getEstEndDate()); 
					planAnalysisDetail.setDataDate(task.getDataDate()); 
					planAnalysisDetail.setOBSID(task.getOBSID()); 
					planAnalysisDetail.setEmployeeID(task.getEmployeeID());
					//赋值差异计算
					Long calendarID = task.getCalendarID();//获取计算日历
					Long baseStartDate = baseLineDetail.getBaselineStartDate();
					Long baseEndDate = baseLineDetail.getBaseLineEndDate();
					Long startDate = task.getStartDate();
					Long endDate = task.getEndDate();
					int baseDurationDays = baseLineDetail.getPlanDurationDays();
					
					// Task type 2 compares starts only by collapsing each end onto its start, and
					// type 5 compares finishes only, so both deviations of such a task measure the
					// same date.
					if(task.getTaskType() == 2 ) {//取开始时间
						baseEndDate = baseStartDate;
						endDate = startDate;
					}	
					 
					if(task.getTaskType() == 5) {//取完成时间
						baseStartDate = baseEndDate; 
						startDate = endDate; 
					}
					
					if(baseStartDate == null || startDate == null)
					{	
						planAnalysisDetail.setStartDateDeviationDays(day_num);// 开始时间偏差天数
					}
					else
					{
						// Both days are looked up in the task's calendar, and their DayType
						// decides whether one day is taken off the count.
						BK_CalendarDay baseStartDay = BK_CalendarDay.loader(_context).DBDate(baseStartDate).SOID(calendarID).load();
						BK_CalendarDay startDay = BK_CalendarDay.loader(_context).DBDate(startDate).SOID(calendarID).load();
						
						// When the plan starts after the baseline, the count runs from the
						// baseline date to the plan date and is then negated. If either day has
						// type 0 the full count is negated; otherwise one day is removed first, so
						// a count of 5 gives -4.
						if(baseStartDate < startDate)
						{
							dateDiff = new PS_CalculateDateFormula(_context).getPlanDuration(projectID, baseStartDate, calendarID,
									startDate);// 调用工期计算方法获取计划开始时间与基准开始时间的差异
							if (baseStartDay.getDayType() == 0 || startDay.getDayType() == 0) 
							{
								dateDiff = -dateDiff;// 计划开始时间晚于基线开始时间，则偏差为负数
							}
							else
							{
								dateDiff = -(dateDiff - 1);
							}
						}
						else
						{
							// A plan on or before the baseline gives a non-negative deviation. One
							// day is taken off unless the plan start equals the baseline start and
							// one of the days has day type 0; e.g. 4 becomes 3.
							dateDiff = new PS_CalculateDateFormula(_context).getPlanDuration(projectID, startDate, calendarID,
									baseStartDate);// 调用工期计算方法获取计划开始时间与基准开始时间的差异
							if (!startDate.equals(baseStartDate) || (baseStartDay.getDayType() != 0 
									&& startDay.getDayType() != 0)) 
							{
								dateDiff =dateDiff - 1;
							}
						}			
						planAnalysisDetail.setStartDateDeviationDays(dateDiff);
					}
					// 完成日期偏差天数
					if(baseEndDate == null || endDate == null)
					{	
						planAnalysisDetail.setEndDateDeviationDays(day_num);// 完成时间偏差天数
					}
					else
					{
						// The finish deviation follows the same rules as the start deviation,
						// using end dates and their calendar days. For example, a plan finishing
						// before the baseline with a count of 4 gives 3.
						BK_CalendarDay baseEndDay = BK_CalendarDay.loader(_context).DBDate(baseEndDate).SOID(calendarID).load();
						BK_CalendarDay endDay = BK_CalendarDay.loader(_context).DBDate(endDate).SOID(calendarID).load();
						
						if(baseEndDate < endDate)
						{
							dateDiff = new PS_CalculateDateFormula(_context).getPlanDuration(projectID, baseEndDate, calendarID,
									endDate);// 调用工期计算方法获取计划完成时间与基准完成时间的差异
							if (baseEndDay.getDayType() == 0 || endDay.getDayType() == 0) 
							{
								dateDiff = -dateDiff;// 计划完成时间晚于基线完成时间，则偏差为负数
							}
							else
							{
								dateDiff = -(dateDiff - 1);
							}
						}
						else
						{
							dateDiff = new PS_CalculateDateFormula(_context).getPlanDuration(projectID, endDate, calendarID,
									baseEndDate);// 调用工期计算方法获取计划完成时间与基准完成时间的差异
							if (!endDate.equals(baseEndDate) || (baseEndDay.getDayType() != 0 
									&& endDay.getDayType() != 0)) 
							{
								dateDiff =dateDiff - 1;
							}
						}
						planAnalysisDetail.setEndDateDeviationDays(dateDiff);
					}
					//工期计算的比较，这里不做工期计算。            
	                durationDiff = baseDurationDays - task.getRemandDurationDays() - task.getActualDurationDays();
	                planAnalysisDetail.setBLPlanStartedDate(baseLineDetail.getBaselineStartDate());// 基线计划开始时间
				    planAnalysisDetail.setBLPlanCompletedDate(baseLineDetail.getBaseLineEndDate());      
				    planAnalysisDetail.setBLActualStartDate(baseLineDetail.getActualStartDate());
				    planAnalysisDetail.setBLActualEndDate(baseLineDetail.getActualEndDate());
	                planAnalysisDetail.setBLPlanDurationDays(baseLineDetail.getPlanDurationDays());
	                // The duration deviation is the baseline planned duration minus the remaining
	                // and actual durations. For example, 20 minus 5 minus 12 gives 3.
	                planAnalysisDetail.setDurationDeviationDays(durationDiff);
				    // Colours are computed after both deviations are set on the row, because
				    // showRowColor reads them back from it.
				    planAnalysisDetail.setStartColor_NODB(showRowColor(2, "StartDateDiff", planAnalysisDetail));
		            planAnalysisDetail.setEndColor_NODB(showRowColor(2, "FinishDateDiff", planAnalysisDetail));
				}
			}
			// The result is 1 even when none of the linked tasks loaded.
			result = 1;
		} 
		else 
		{ 
			// 不存在基线
			List<EPS_Task> taskList = EPS_Task.loader(_context).ProjectPlanID(projectPlanID).loadList();
			// A plan with no baseline and no tasks returns 2, the same code as an unapproved plan.
			if(taskList == null || taskList.size() == 0) return 2;
			for (EPS_Task planTask : taskList) 
			{
				EPS_PlanAnalysis planAnalysisDetail = planAnalysis.newEPS_PlanAnalysis();// 新增计划分析行
				planAnalysisDetail.setProjectID(planTask.getProjectID());// 项目ID
				planAnalysisDetail.setProjectPlanID(planTask.getProjectPlanID());
				planAnalysisDetail.setPlanWBSID(planTask.getPlanWBSID());
				planAnalysisDetail.setTaskID(planTask.getOID());// 任务号，关联计划子表的OID
				planAnalysisDetail.setTaskName(planTask.getName());
				planAnalysisDetail.setTaskCode(planTask.getUseCode());
				planAnalysisDetail.setStartDate(planTask.getStartDate());
				planAnalysisDetail.setEndDate(planTask.getEndDate());
				planAnalysisDetail.setCompletePCT(planTask.getFinishPCT());
				planAnalysisDetail.setActualStartDate(planTask.getActualStartDate());// 实际开始时间
				planAnalysisDetail.setActualEndDate(planTask.getActualEndDate());// 实际完成时间
				planAnalysisDetail.setEstEndDate(planTask.getEstEndDate()); // 预计完成时间
				planAnalysisDetail.setDataDate(planTask.getDataDate()); // 回写日期
				planAnalysisDetail.setOBSID(planTask.getOBSID()); // 组织结构
				planAnalysisDetail.setEmployeeID(planTask.getEmployeeID());//工程师
				
				// Without a baseline, the task's own plan dates and duration fill the baseline
				// columns. This branch sets no deviation fields before showRowColor reads them.
				planAnalysisDetail.setBLPlanStartedDate(planTask.getPlanStartDate());// 基线计划开始时间
				planAnalysisDetail.setBLPlanCompletedDate(planTask.getPlanEndDate());// 基线计划完成时间
				planAnalysisDetail.setBLActualStartDate(planTask.getActualStartDate());// 基线实际开始时间
				planAnalysisDetail.setBLActualEndDate(planTask.getActualEndDate());// 基线实际完成时间
				planAnalysisDetail.setBLPlanDurationDays(planTask.getPlanDurationDays());// 基线计划工期
                planAnalysisDetail.setStartColor_NODB(showRowColor(2, "StartDateDiff", planAnalysisDetail));
                planAnalysisDetail.setEndColor_NODB(showRowColor(2, "FinishDateDiff", planAnalysisDetail));
			}
			result = 0;
		}
		return result;
	}

	/**
	 * Returns "" for level 1. For level 2 it returns the colour of the matching band, or "Lost"
	 * when fewer than three bands are configured or no test matches. Any other level or diff type
	 * also gives "Lost".
	 */
	public String showRowColor(int warningMessLevle, String diffType, EPS_PlanAnalysis  planAnalysisHead)throws Throwable{
		String defaultColor = "";
		String notDefine = "Lost";
		Long soid = planAnalysisHead.getProjectID();
        int startDateDeviationDays = planAnalysisHead.getStartDateDeviationDays();
        int endDateDeviationDays = planAnalysisHead.getEndDateDeviationDays();
        
        if (warningMessLevle == 2 && "StartDateDiff".equals(diffType)){
        	// Bands are loaded for the row's ProjectID used as SOID and ordered by LowerLimitDays,
        	// so index 0 holds the lowest band and index 2 the highest.
        	List<EPS_ProjectWarning> listProjectWarning = EPS_ProjectWarning.loader(this.getMidContext()).SOID(soid).DateDeviationType("StartDateDiff").WarningLevel(2).orderBy("LowerLimitDays").loadList();
        	// 需配置三档预警
        	if (listProjectWarning == null || listProjectWarning.size() < 3) return notDefine;
        	EPS_ProjectWarning trueDate = listProjectWarning.get(2);
        	EPS_ProjectWarning falseDate = listProjectWarning.get(0);
        	EPS_ProjectWarning ticketRampDate = listProjectWarning.get(1);
        	// The tests run in a fixed order: at or above the highest band's lower limit, then
        	// inside the lowest band's half-open range, then below the middle band's upper limit.
        	// With bands [-10,0), [0,5) and [5,…), a deviation of 7 takes the third colour, -3 the
        	// first and 2 the second.
        	if(startDateDeviationDays >= trueDate.getLowerLimitDays()){
        		return trueDate.getWarningColor();
        	}else if (startDateDeviationDays >= falseDate.getLowerLimitDays() && startDateDeviationDays < falseDate.getUpperLimitDays()){
        		return falseDate.getWarningColor();
        	}else if(startDateDeviationDays < ticketRampDate.getUpperLimitDays()){
        		return ticketRampDate.getWarningColor();
        	}
        }else if (warningMessLevle == 1 && "StartDateDiff".equals(diffType)){
        	return defaultColor;
        }
        
        if (warningMessLevle == 2 && "FinishDateDiff".equals(diffType)){
        	List<EPS_ProjectWarning> listProjectWarning = EPS_ProjectWarning.loader(this.getMidContext()).SOID(soid).DateDeviationType("FinishDateDiff").WarningLevel(2).orderBy("LowerLimitDays").loadList();
        	// 需配置三档预警
        	if (listProjectWarning == null || listProjectWarning.size() < 3) return notDefine;
        	// Finish bands are sorted by LowerLimitDays like the start bands. Index 2 is tested by
        	// lower limit, index 0 as a range, and index 1 by upper limit.
        	EPS_ProjectWarning trueDate = listProjectWarning.get(2);
        	EPS_ProjectWarning falseDate = listProjectWarning.get(0);
        	EPS_ProjectWarning ticketRampDate = listProjectWarning.get(1);
        	if(endDateDeviationDays >= trueDate.getLowerLimitDays()){
        		return trueDate.getWarningColor();
        	}else if (endDateDeviationDays >= falseDate.getLowerLimitDays() && endDateDeviationDays < falseDate.getUpperLimitDays()){
        		return falseDate.getWarningColor();
        	}else if(endDateDeviationDays < ticketRampDate.getUpperLimitDays()){
        		return ticketRampDate.getWarningColor();
        	}
        }else if (warningMessLevle == 1 && "FinishDateDiff".equals(diffType)){
        	return defaultColor;
        }
		// This line is reached when a level-2 deviation passes none of the three tests, or when
		// the level is neither 1 nor 2.
		return notDefine;  
	}
}
