/*
 * Applies plan-adjustment rows to their tasks and fills adjustment rows from selected tasks.
 * updateField walks each detail of the current plan-adjust document. It recomputes remaining and
 * finish durations from the stored task, writes the adjusted dates, and copies the task status
 * back to the detail. After all rows it has PS_CalculateWBS total the WBS values for the project
 * plan. pushDown runs from a task view whose parent is a plan-adjust document, and it appends one
 * detail to that parent for each selected task.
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

	public PS_PlanAdjustedFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void updateField() throws Throwable {

		PS_PlanAdjust planAdjust = PS_PlanAdjust.parseDocument(_context.getRichDocument());
		List<EPS_TaskAdjustDtl> taskAdjustDtls = planAdjust.eps_taskAdjustDtls();
		if (taskAdjustDtls == null || taskAdjustDtls.size() == 0) {
			return;
		}
		int remandDurationDays;
		int planDurationDays;
		int actualDurationDays;
		int totalDurationDays;
		int finishDurationDays;
		Long taskID;
		Long requiredStartDate;
		Long requiredEndDate;
		Long startDate;
		Long endDate;
		int adjustedDurationDays;
		for (EPS_TaskAdjustDtl taskAdjustDtl : taskAdjustDtls) {
			taskID = taskAdjustDtl.getTaskID();
			requiredStartDate = taskAdjustDtl.getAdjustedRequiredStartDate();
			requiredEndDate = taskAdjustDtl.getAdjustedRequiredEndDate();
			startDate = taskAdjustDtl.getAdjustedStartDate();
			endDate = taskAdjustDtl.getAdjustedEndDate();
			adjustedDurationDays = taskAdjustDtl.getAdjustedDurationDays();
			// Values are reset for every row, so a task with no stored row contributes zeros.
			remandDurationDays = 0;
			planDurationDays = 0;
			actualDurationDays = 0;
			totalDurationDays = remandDurationDays;
			finishDurationDays = 0;
			//取到任务底表的值
			List<EPS_Task> eps_tasks = EPS_Task.loader(this._context).OID(taskID).loadList();
			if (eps_tasks != null && eps_tasks.size() != 0) {
				remandDurationDays = eps_tasks.get(0).getRemandDurationDays();
				planDurationDays = eps_tasks.get(0).getPlanDurationDays();
				actualDurationDays = eps_tasks.get(0).getActualDurationDays();
				// finishDurationDays holds the task status here; it serves only as the branch test
				// below until the else branch reassigns it.
				finishDurationDays = eps_tasks.get(0).getTaskStatus();
			}
			//剩余时间 = 底表剩余时间 + 调整后的工期 - 底表计划时间
			remandDurationDays = remandDurationDays + adjustedDurationDays - planDurationDays;
			PS_Task task = PS_Task.load(_context, taskID);
			// Status 0 means actual duration 0 and finish equal to the adjusted duration (12 in
			// the example). For any other status, finish = actual + remaining; for instance,
			// actual 4 gives 4 + 7 = 11.
			if (finishDurationDays == 0) {
				//任务状态为0：实际时间=0；完成时间=调整后的工期
				task.setRemandDurationDays(remandDurationDays);
				task.setActualDurationDays(0);
				task.setFinishDurationDays(adjustedDurationDays);
				this.save(task);
			} else {
				//完成时间=剩余时间+实际时间
				finishDurationDays = actualDurationDays + remandDurationDays;
				task.setRemandDurationDays(remandDurationDays);
				task.setFinishDurationDays(finishDurationDays);
				this.save(task);
			}
			task.setPlanDurationDays(adjustedDurationDays);
			task.setRemandStartDate(requiredStartDate);
			task.setRemandEndDate(requiredEndDate);
			task.setPlanStartDate(startDate);
			task.setPlanEndDate(endDate);
			// Current start and end dates are overwritten only when the task has no actual start
			// (0); started tasks keep theirs.
			if (task.getActualStartDate().compareTo(0L) == 0) {
				task.setStartDate(startDate);
				task.setEndDate(endDate);
			}
			this.save(task);
			LogSvr.getInstance().info("任务保存完成，任务号：" + task.getCode() + "。工期：" + adjustedDurationDays + "。开始时间：" + startDate + "。 完成时间：" + endDate);
			int taskStatus = task.getTaskStatus();

			// The detail is reloaded by OID and saved under the PS_PlanAdjust key, to record the
			// task's resulting status.
			EPS_TaskAdjustDtl taskAdjust_Dtl = EPS_TaskAdjustDtl.loader(this._context).OID(taskAdjustDtl.getOID()).load();
			taskAdjust_Dtl.setAdjustStatus(taskStatus);
			this.save(taskAdjust_Dtl,"PS_PlanAdjust");
		}
		// The rollup runs once, after every row has been saved.
		new PS_CalculateWBS(this._context).sumWBSValues(planAdjust.getProjectID(),planAdjust.getProjectPlanID(),2);
	}

	public void pushDown() throws Throwable {

		// Only task-view rows whose SelectField is 1 are taken.
		List<EPS_TaskView> psTaskViews = PS_TaskView.parseDocument(getMidContext().getRichDocument()).eps_taskViews("SelectField", 1);
		PS_PlanAdjust planAdjust = PS_PlanAdjust.parseDocument(getMidContext().getParentDocument());
		Long planAdjustID = planAdjust.eps_planAdjust().getOID();
		if (psTaskViews == null || psTaskViews.size() <= 0) {
			return;
		}
		for (EPS_TaskView eps_taskView : psTaskViews) {
			// Each new row starts with the adjusted start equal to the current plan start; the
			// other adjusted fields are left for the user.
			EPS_TaskAdjustDtl eps_taskAdjustDtl = planAdjust.newEPS_TaskAdjustDtl();
			eps_taskAdjustDtl.setProjectID(eps_taskView.getProjectID());
			eps_taskAdjustDtl.setPlanWBSID(eps_taskView.getPlanWBSID());
			eps_taskAdjustDtl.setTaskID(eps_taskView.getOID());
			eps_taskAdjustDtl.setAdjustStatus(eps_taskView.getTaskStatus());
			eps_taskAdjustDtl.setOBSID(eps_taskView.getOBSID());
			eps_taskAdjustDtl.setEmployeeID(eps_taskView.getEmployeeID());
			eps_taskAdjustDtl.setCalendarID(eps_taskView.getCalendarID());
			eps_taskAdjustDtl.setPlanDurationDays(eps_taskView.getPlanDurationDays());
			eps_taskAdjustDtl.setRequiredStartDate(eps_taskView.getRemandStartDate());
			eps_taskAdjustDtl.setRequiredEndDate(eps_taskView.getRemandEndDate());
			eps_taskAdjustDtl.setStartDate(eps_taskView.getPlanStartDate());
			eps_taskAdjustDtl.setEndDate(eps_taskView.getPlanEndDate());
			eps_taskAdjustDtl.setAdjustedStartDate(eps_taskView.getPlanStartDate());

			// SOID ties the row to the parent plan-adjust head.
			eps_taskAdjustDtl.setSOID(planAdjustID);
		}

	}
}
