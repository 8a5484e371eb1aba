/*
 * Fills the plan feedback query document in the current context with the progress history of one
 * task. processLog loads every progress log recorded for the given task and appends one query row
 * per log. Each row copies the log's keys, plan and actual dates, durations, status, completion
 * figures and notes field by field. The method only adds rows and never saves anything.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_ProgressLog_Query;
import com.vellelia.erp.billentity.EPS_TaskProgressLog;
import com.vellelia.erp.billentity.PS_PlanFeedBackQuery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class PS_PlanFeedbackFormula extends EntityContextAction {
	public PS_PlanFeedbackFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * 展现所选任务的所有进度日志
	 * @param TaskID
	 * @throws Throwable
	 */
	public void processLog(Long TaskID) throws Throwable {
		RichDocument rdoc = this.getMidContext().getRichDocument();
		PS_PlanFeedBackQuery planFeedBackQuery = PS_PlanFeedBackQuery
				.parseDocument(rdoc);// 计划反馈查询
		// Logs are taken in the order the loader returns them, with no sorting. A null list adds
		// no rows.
		List<EPS_TaskProgressLog> taskProgressLogList = EPS_TaskProgressLog.loader(this._context).TaskID(TaskID).loadList();
		if (taskProgressLogList != null) {
			for(EPS_TaskProgressLog taskProgressLog:taskProgressLogList){
				// Rows are appended to the document, and rows already present are not removed by
				// this method.
				EPS_ProgressLog_Query planFeedbackQueryDtl = planFeedBackQuery.newEPS_ProgressLog_Query();
				// OID, SOID and POID are copied from the log, so each query row carries the log's
				// own keys instead of keys of its own.
				planFeedbackQueryDtl.setOID(taskProgressLog.getOID());
				planFeedbackQueryDtl.setSOID(taskProgressLog.getSOID());
				planFeedbackQueryDtl.setPOID(taskProgressLog.getPOID());
				planFeedbackQueryDtl.setTaskID(taskProgressLog.getTaskID());
				planFeedbackQueryDtl.setPlanDurationDays(taskProgressLog.getPlanDurationDays());
				planFeedbackQueryDtl.setRemandDurationDays(taskProgressLog.getRemandDurationDays());
				planFeedbackQueryDtl.setReportDate(taskProgressLog.getReportDate());
				planFeedbackQueryDtl.setTaskStatus(taskProgressLog.getTaskStatus());
				planFeedbackQueryDtl.setPlanStartDate(taskProgressLog.getPlanStartDate());
				planFeedbackQueryDtl.setPlanEndDate(taskProgressLog.getPlanEndDate());
				planFeedbackQueryDtl.setActualStartDate(taskProgressLog.getActualStartDate());
				planFeedbackQueryDtl.setActualEndDate(taskProgressLog.getActualEndDate());
				planFeedbackQueryDtl.setEstEndDate(taskProgressLog.getEstEndDate());
				// The log's LogStartDate and LogEndDate fill the row's StartDate and EndDate. The
				// other fields are copied to fields of the same name.
				planFeedbackQueryDtl.setStartDate(taskProgressLog.getLogStartDate());
				planFeedbackQueryDtl.setEndDate(taskProgressLog.getLogEndDate());
				planFeedbackQueryDtl.setOBSID(taskProgressLog.getOBSID());
				planFeedbackQueryDtl.setEmployeeID(taskProgressLog.getEmployeeID());
				planFeedbackQueryDtl.setAskFinishPCT(taskProgressLog.getAskFinishPCT());
				planFeedbackQueryDtl.setApproveComplete(taskProgressLog.getApproveComplete());
				planFeedbackQueryDtl.setProgState(taskProgressLog.getProgState());
				planFeedbackQueryDtl.setActualDurationDays(taskProgressLog.getActualDurationDays());
				planFeedbackQueryDtl.setNotes(taskProgressLog.getNotes());
			}
		}
	}
}
