/*
 * Checks and changes the business status of progress plans within one project, and updates a
 * project's data date. Each method reads either its arguments or the current rich document from
 * the shared context. It queries the project's other EPS_PlanProgress rows with the entity loader,
 * then either returns a yes/no answer or saves changed documents. checkTime, checkStatus and
 * checkBefore only read; startProgress, closeProgress and changeDataDate save.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_PlanProgress;
import com.vellelia.erp.billentity.PS_PlanProgress;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/**
 * 计划开工的初始化， 检验当前业务状态
 */
public class PS_PlanProgressFormula extends EntityContextAction {
	/**
	 * 初始化
	 */
	public PS_PlanProgressFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 校验同一项目下，是否有日期不早于该日期的进度计划
	 */
	public boolean checkTime(long ProjectID, Long ProgressDate) throws Throwable {
		// A zero project or a zero date returns false before any query; ProgressDate must not be
		// null, because compareTo is called on it.
		if ((ProjectID == 0) || (ProgressDate.compareTo(0L) == 0)) {
			return false;
		}
		// Loads every plan of the project except the open document, so a stored plan never matches
		// itself.
		List<EPS_PlanProgress> billlist = EPS_PlanProgress.loader(_context).ProjectID(ProjectID).OID("!=", getDocument().getOID()).loadList();
		if (billlist == null || billlist.size() == 0) {
			return false;
		}
		for (EPS_PlanProgress Bill : billlist) {
			// True on the first other plan dated equal to or later than the given date; for a
			// given date of 100, plans at 100 or 105 match and a plan at 99 does not.
			if (Bill.getProgressDate() >= ProgressDate) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查是否有激活 的进度计划
	 */
	public boolean checkStatus(Long ProjectID) throws Throwable {
		if (ProjectID <= 0) {
			return false;
		}
		// True only when no plan of the project has status 50, the status startProgress sets; the
		// current plan is not excluded here.
		List<EPS_PlanProgress> billlist = EPS_PlanProgress.loader(_context).BusinessStatus(50).ProjectID(ProjectID).loadList();
		if (billlist == null || billlist.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 激活进度计划
	 */
	public void startProgress() throws Throwable {
		PS_PlanProgress billdoc = PS_PlanProgress.parseDocument(getMidContext().getRichDocument());
		// Status 50 goes on the EPS_PlanProgress header row of the parsed document, and then the
		// whole document is saved.
		billdoc.eps_planProgress().setBusinessStatus(50);
		this.save(billdoc);
	}

	/**
	 * 检查是否有日期早于该日期且未激活的进度计划 有-false 没有-true
	 */
	public boolean checkBefore() throws Throwable {
		PS_PlanProgress billdoc = PS_PlanProgress.parseDocument(getMidContext().getRichDocument());
		Long ProjectID = billdoc.getProjectID();
		Long ProgressDate = billdoc.getProgressDate();

		// Only status-0 plans of the same project, other than the current one, are considered.
		List<EPS_PlanProgress> Bill_list = EPS_PlanProgress.loader(_context).OID("!=", billdoc.getOID()).BusinessStatus(0).ProjectID(ProjectID).loadList();
		if (Bill_list == null || Bill_list.size() <= 0) {
			return true;
		}

		for (EPS_PlanProgress Bill : Bill_list) {
			// A plan dated strictly earlier gives false; a plan with an equal date does not.
			if (Bill.getProgressDate() < ProgressDate) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 关闭进度计划
	 */
	public void closeProgress() throws Throwable {
		PS_PlanProgress billdoc = PS_PlanProgress.parseDocument(getMidContext().getRichDocument());
		billdoc.setBusinessStatus(99);
		Long ProjectID = billdoc.getProjectID();
		Long ProgressDate = billdoc.getProgressDate();
		Long ActiviteOID = 0L;

		// Candidates are status-0 plans of the project; the loop below skips the current document
		// by OID.
		List<EPS_PlanProgress> Bill_list = EPS_PlanProgress.loader(_context).BusinessStatus(0).ProjectID(ProjectID).loadList();

		if (Bill_list != null && Bill_list.size() > 0) {
			int Day = 0;
			for (EPS_PlanProgress Bill : Bill_list) {
				Long billoid = Bill.getOID();
				if (billoid.equals(billdoc.getOID())) {
					continue;
				}
				// Picks the candidate with the smallest positive date gap after the current plan.
				// With the current plan at 100 and candidates at 105, 103 and 100, the first sets
				// Day to 5, 103 lowers it to 3, and 100 (a gap of 0) is ignored, so the plan at
				// 103 wins. On equal gaps the first one loaded is kept.
				int difference = (int) (Bill.getProgressDate() - ProgressDate);
				if (difference > 0 && Day == 0) {
					Day = difference;
					ActiviteOID = billoid;
				} else if (difference > 0 && difference < Day) {
					Day = difference;
					ActiviteOID = billoid;
				}
			}
		}

		// ActiviteOID stays 0 when no later candidate exists, and then no other plan is changed.
		if (ActiviteOID > 0) {
			PS_PlanProgress ActiviteBill = PS_PlanProgress.load(_context, ActiviteOID);
			ActiviteBill.setBusinessStatus(50);
			save(ActiviteBill);
		}

		// The current document, now at status 99, is saved after the chosen plan.
		this.save(billdoc);
	}

	/**
	 * Loads the project by ID, overwrites its data date and saves it.
	 */
	public void changeDataDate(Long ProjectID, Long DataDate) throws Throwable {
		PS_Project projectdoc = PS_Project.load(_context, ProjectID);
		projectdoc.setDataDate(DataDate);
		save(projectdoc);

	}

}
