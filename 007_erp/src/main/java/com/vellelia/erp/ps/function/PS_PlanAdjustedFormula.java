/*
 * Moves schedule adjustments between task views, adjustment details and tasks. pushDown copies the
 * checked task view rows into new detail rows of the parent adjustment document. updateField later
 * reads those details, writes the adjusted dates and durations back to each task and records the
 * task's resulting status on the detail. After all rows are done, it recalculates the WBS totals
 * once for the project plan. A detail's TaskID, set by pushDown from the view row's OID, is the
 * key that updateField uses to reach the task.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.EPS_TaskAdjustDtl;
import com.vellelia.erp.billentity.EPS_TaskView;
import com.vellelia.erp.billentity.PS_PlanAdjust;
import com.vellelia.erp.billentity.PS_Task;
import com.vellelia.erp.billentity.PS_TaskView;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class PS_PlanAdjustedFormula extends EntityContextAction {
	public PS_PlanAdjustedFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * 保存时将调整值写回任务
	 * @throws Throwable
	 */
	public void updateField() throws Throwable{		
		PS_PlanAdjust planAdjust = PS_PlanAdjust.parseDocument(_context.getRichDocument());
		List<EPS_TaskAdjustDtl> planAdjustDtlList = planAdjust.eps_taskAdjustDtls();
		// With no detail rows the method returns before the WBS recalculation as well.
		if(planAdjustDtlList == null || planAdjustDtlList.size() == 0) return;
		for(EPS_TaskAdjustDtl taskAdjustDtl : planAdjustDtlList){
			Long taskID = taskAdjustDtl.getTaskID();
			//调整值
			Long requiredStartDate = taskAdjustDtl.getAdjustedRequiredStartDate();
			Long requiredEndDate = taskAdjustDtl.getAdjustedRequiredEndDate();
			Long startDate = taskAdjustDtl.getAdjustedStartDate();
			Long endDate = taskAdjustDtl.getAdjustedEndDate();
			int durationDays = taskAdjustDtl.getAdjustedDurationDays();
			int taskStatus = 0;
			//原始值
			int remandDurationDays = 0;
			int planDurationDays = 0;
			int actualDays = 0;
			int actualDurationDays = 0;
			int oriTaskStatus = 0;
			// If the task is not found, the original values stay 0, so the new remaining duration
			// equals the adjusted duration.
			List<EPS_Task> taskList = EPS_Task.loader(_context)
					.OID(taskID).loadList();
			if(taskList != null && taskList.size() != 0){
				remandDurationDays = taskList.get(0).getRemandDurationDays();
				planDurationDays = taskList.get(0).getPlanDurationDays();
				actualDays = taskList.get(0).getActualDurationDays();
				oriTaskStatus = taskList.get(0).getTaskStatus();
			}			
			// Remaining duration shifts by the change in planned duration. For example, remaining
			// 6 with planned 10 and adjusted 12 gives 8.
			remandDurationDays = remandDurationDays + durationDays - planDurationDays;
			PS_Task psTask = PS_Task.load(_context, taskID);
			int taskFinishDays = 0;
			// A task status of 0 takes the adjusted duration as its finish duration. Any other
			// status adds the accumulated actual days to the new remaining days; for example,
			// actual 4 and remaining 8 give a finish duration of 12.
			if(oriTaskStatus == 0)
			{
				psTask.setRemandDurationDays(remandDurationDays);
				psTask.setActualDurationDays(0);//回写值时累计工期清零
				psTask.setFinishDurationDays(durationDays);
				this.save(psTask);
			}
			else
			{
				taskFinishDays = actualDays + remandDurationDays;
				psTask.setRemandDurationDays(remandDurationDays);
				psTask.setFinishDurationDays(taskFinishDays);
				this.save(psTask);
			}
			// Planned values and dates are set after the first save and are saved again below, so
			// each task is saved twice per detail row.
			psTask.setPlanDurationDays(durationDays);
			psTask.setRemandStartDate(requiredStartDate);
			psTask.setRemandEndDate(requiredEndDate);
			psTask.setPlanStartDate(startDate);
			psTask.setPlanEndDate(endDate);
			// An actual start date stored as 0 counts as not started, and only then do the working
			// start and end follow the new plan dates.
			if (psTask.getActualStartDate().compareTo(0L) == 0) {// 实际开工日期为空时才修改开始/完成时间
				psTask.setStartDate(startDate);
				psTask.setEndDate(endDate);
			}
			this.save(psTask);
			LogSvr.getInstance().info("任务保存完成，任务号：" + psTask.getCode() + "。工期：" + durationDays
					+ "。开始时间：" + startDate + "。 完成时间：" + endDate);
			// The status is read after saving. It is stored on a freshly loaded copy of the
			// detail, which is saved under the PS_PlanAdjust form key.
			taskStatus = psTask.getTaskStatus();
			// 更新回写 状态
			EPS_TaskAdjustDtl waitAdjustedDtl = EPS_TaskAdjustDtl.loader(this._context).OID(taskAdjustDtl.getOID()).load();
			waitAdjustedDtl.setAdjustStatus(taskStatus);
			this.save(waitAdjustedDtl, "PS_PlanAdjust");
		}
		// Runs once after the loop, for the project and plan on the adjustment header, with mode
		// 2.
		new PS_CalculateWBS(this._context).sumWBSValues(planAdjust.getProjectID(),planAdjust.getProjectPlanID(),2);
	}
	/**
	 * 将选中的任务视图下推到调整明细
	 * @throws Throwable
	 */
	public void pushDown() throws Throwable{	
		// The task view in the current document is the source, and the parent document is the
		// adjustment that receives the rows. SelectField equal to 1 picks the checked view rows.
		PS_TaskView psTaskView = PS_TaskView.parseDocument(getMidContext().getRichDocument());
		List<EPS_TaskView> list = psTaskView.eps_taskViews("SelectField",1);
		PS_PlanAdjust planAdjust = PS_PlanAdjust.parseDocument(getMidContext().getParentDocument());
		Long sOID = planAdjust.eps_planAdjust().getOID();//获取单据头OID
		if(list!=null&&list.size()>0){
			for(EPS_TaskView taskView:list){
				EPS_TaskAdjustDtl copyRowTo = planAdjust.newEPS_TaskAdjustDtl();
				copyRowTo.setProjectID(taskView.getProjectID());
				copyRowTo.setPlanWBSID(taskView.getPlanWBSID());
				// The view row's OID becomes TaskID, which updateField uses to load and update the
				// task.
				copyRowTo.setTaskID(taskView.getOID());//oid
				
				copyRowTo.setAdjustStatus(taskView.getStatus());
				copyRowTo.setOBSID(taskView.getOBSID());
				copyRowTo.setEmployeeID(taskView.getEmployeeID());
				copyRowTo.setCalendarID(taskView.getCalendarID());
				copyRowTo.setPlanDurationDays(taskView.getPlanDurationDays());
				copyRowTo.setRequiredStartDate(taskView.getRemandStartDate());
				copyRowTo.setRequiredEndDate(taskView.getRemandEndDate());
				copyRowTo.setStartDate(taskView.getPlanStartDate());
				copyRowTo.setEndDate(taskView.getPlanEndDate());
				// Of the adjusted values, only the adjusted start date is seeded here, from the
				// current plan start.
				copyRowTo.setAdjustedStartDate(taskView.getPlanStartDate());
				// SOID ties each new detail row to the adjustment header loaded above.
				copyRowTo.setSOID(sOID);		
			}
		}
	}
}
