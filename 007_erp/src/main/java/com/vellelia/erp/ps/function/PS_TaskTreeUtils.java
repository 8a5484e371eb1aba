/*
 * Builds the plan formulation document's tree for one project plan. The tree has a project row,
 * then a WBS row for each plan WBS ordered by Code, and under each WBS a task row for each of its
 * tasks, all linked by TreeID and ParentTreeID. getTreeStructure reuses the context's document
 * only when it is the stored formulation for this project and plan. Otherwise it creates a new
 * PS_PlanFormulation document and installs it in the context before any row is added. It also
 * gathers each task's predecessor, successor and checklist rows, plus adjustment rows from
 * status-999 adjustments, into separate tables that replace the document's own. getProjectDate
 * supplies the project row's dates once the project has an actual start.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_PlanAdjust;
import com.vellelia.erp.billentity.EPS_PlanFormulation;
import com.vellelia.erp.billentity.EPS_PlanFormulationDtl;
import com.vellelia.erp.billentity.EPS_PlanWBS;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.EPS_TaskProgressLog;
import com.vellelia.erp.billentity.PS_PlanFormulation;
import com.vellelia.erp.billentity.PS_Task;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class PS_TaskTreeUtils extends EntityContextAction {
    public PS_TaskTreeUtils(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * A zero project or plan ID returns at once, leaving the context document untouched.
     */
    public void getTreeStructure(Long headProjectID, Long projectPlanID) throws Throwable {
        // 参数校验
        if (headProjectID.compareTo(0L) == 0 || projectPlanID.compareTo(0L) == 0) {
            return;
        }
        RichDocument doc = this._context.getRichDocument();
        EPS_PlanFormulation eps_planFormulation = EPS_PlanFormulation.loader(this._context)
            .ProjectID(headProjectID)
            .ProjectPlanID(projectPlanID)
            .load();
        // The stored formulation must exist and have the same OID as the current document. If
        // another document is open, or none is stored yet, a fresh normal document replaces it in
        // the context, and all rows below go into that new document.
        if (eps_planFormulation == null || eps_planFormulation.getOID().compareTo(doc.getOID()) != 0) {
            doc = MidContextTool.newDocument(this._context, "PS_PlanFormulation");
            doc.setNormal();
            this._context.setDocument(doc);
            // The head plan ID is stored on the new document at this point because fillProjectRow
            // reads it back from the context document.
            PS_PlanFormulation.parseDocument(doc).setHeadPlanID_NODB4Other(projectPlanID);
        }

        // Parsed after the possible replacement, so this wraps whichever document is now in the
        // context.
        PS_PlanFormulation planFormulation = PS_PlanFormulation.parseDocument(doc);

        // The project header is loaded once and passed to every fill method; its OID becomes the
        // tree root.
        EPS_Project project = EPS_Project.loader(this._context).OID(headProjectID).load();

        // 项目层做汇总的时候只考虑计划WBS
        List<EPS_PlanWBS> groupList = EPS_PlanWBS.loader(this._context)
            .ProjectID(headProjectID)
            .ProjectPlanID(projectPlanID)
            .orderBy("Code")
            .loadList();

        // 项目行
        EPS_PlanFormulationDtl formulationHead = planFormulation.newEPS_PlanFormulationDtl();
        // The project row is filled first, so it exists before any WBS row points to it as parent.
        fillProjectRow(formulationHead, project);
        // 任务名称
        planFormulation.setTaskNameDescription(formulationHead.getOID(), project.getName());
        MetaForm metaForm = PS_PlanFormulation.metaForm(this.getMidContext());
        // 前置任务
        DataTable taskBeforeDtl = DataTableUtil.newEmptyDataTable(metaForm.getMetaTable("EPS_TaskBeforeDtl"));
        // 后置任务
        DataTable taskAfterDtl = DataTableUtil.newEmptyDataTable(metaForm.getMetaTable("EPS_TaskAfterDtl"));
        // 作业符合项
        DataTable taskListItemDtl = DataTableUtil.newEmptyDataTable(metaForm.getMetaTable("EPS_TaskListItemDtl"));
        // 调整
        DataTable taskAdjustDtl = DataTableUtil.newEmptyDataTable(metaForm.getMetaTable("EPS_TaskAdjustDtl"));
        // Selects every adjustment detail row whose header EPS_PlanAdjust belongs to this plan and
        // has Status 999. The filter is by plan ID only, and the values are bound through
        // appendPara rather than concatenated into the text.
        SqlString sqlStrng = new SqlString();
        sqlStrng.append("select a.OID,a.SOID,a.POID,a.VERID,a.DVERID,a.PlanWBSID,a.PlanDurationDays,")
            .append("a.RequiredStartDate,a.RequiredEndDate,a.AdjustedRequiredStartDate,a.AdjustedRequiredEndDate,a.TaskAdjReason,")
            .append("a.StartDate,a.EndDate,a.AdjustedStartDate,a.AdjustedEndDate,a.ReportDate,a.AdjustedDurationDays,")
            .append("a.OBSID,a.EmployeeID,a.AdjustStatus,a.CalendarID,a.TaskID from EPS_TaskAdjustDtl")
            .append(" a where EXISTS (SELECT OID")
            .append(" FROM EPS_PlanAdjust")
            .append(" b WHERE b.ProjectPlanID")
            .append(" = ")
            .appendPara(projectPlanID)
            .append(" and Status")
            .append(" = ")
            .appendPara(999)
            .append(" and b.OID")
            .append(" = a.SOID)");

        DataTable adjustResultSet = this.getResultSet(sqlStrng);
        // Rows are copied into the empty adjustment table only when the query found some;
        // otherwise the table stays empty but is still set on the document.
        if (adjustResultSet.size() > 0) {
            ERPDataTableUtil.appendAll(adjustResultSet, taskAdjustDtl);
        }
        // 汇总行
        if (groupList != null && groupList.size() > 0) {
            // 1.汇总 任务数汇总 以及赋值计划开始、项目开始、等数据
            for (EPS_PlanWBS wbs : groupList) {
                // WBS行
                EPS_PlanFormulationDtl formulationSum = planFormulation.newEPS_PlanFormulationDtl();
                fillWBSRow(formulationSum, wbs, project);
                // 任务名称
                planFormulation.setTaskNameDescription(formulationSum.getOID(), wbs.getName());
                // 设置父子属性
                planFormulation.setNotRunValueChanged();
                formulationSum.setPlanWBSID(wbs.getOID());
                planFormulation.setRunValueChanged();
                Long treeID = wbs.getOID();
                formulationSum.setTreeID(treeID);
                // A WBS with a positive ParentID nests under its parent WBS row. A top-level WBS
                // hangs under the project row, whose TreeID is the project OID.
                if (wbs.getParentID() > 0) {
                    formulationSum.setParentTreeID(wbs.getParentID());
                } else {
                    formulationSum.setParentTreeID(project.getOID());
                }

                // 作业
                List<EPS_Task> taskList = EPS_Task.loader(this._context)
                    .ProjectID(headProjectID)
                    .ProjectPlanID(projectPlanID)
                    .PlanWBSID(treeID)
                    .orderBy("Code")
                    .loadList();
                // 绘制作业行
                if (taskList != null && taskList.size() > 0) {
                    // Each task is loaded twice: once through the loader, which supplies the row's
                    // fields, and once as a full PS_Task document, which supplies its detail
                    // tables.
                    for (EPS_Task task : taskList) {
                        Long oid = task.getOID();
                        // A new detail row is added to the document for every task, placed
                        // directly after its WBS row and any earlier tasks of that WBS.
                        EPS_PlanFormulationDtl formulation = planFormulation.newEPS_PlanFormulationDtl();
                        // 作业
                        PS_Task eps_task = PS_Task.load(this._context, oid);
                        // 填充行
                        fillTaskRow(formulation, task, wbs, project);
                        // 作业前置/前置里程碑
                        if (eps_task.eps_taskBeforeDtls("SOID", oid).size() > 0) {
                            // When the task has any predecessor rows with SOID equal to its OID,
                            // the task document's whole EPS_TaskBeforeDtl table is appended. Rows
                            // from all tasks build up in one shared table.
                            ERPDataTableUtil.appendAll(eps_task.document.getDataTable("EPS_TaskBeforeDtl"),
                                taskBeforeDtl);
                        }
                        // 作业后置/后置里程碑
                        if (eps_task.eps_taskAfterDtls("SOID", oid).size() > 0) {
                            // Successor rows are collected the same way into the single shared
                            // successor table.
                            ERPDataTableUtil.appendAll(eps_task.document.getDataTable("EPS_TaskAfterDtl"),
                                taskAfterDtl);
                        }
                        // 作业里程碑/符合项
                        if (eps_task.eps_taskListItemDtls("SOID", oid).size() > 0) {
                            // Checklist rows are collected the same way into the single shared
                            // checklist table.
                            ERPDataTableUtil.appendAll(eps_task.document.getDataTable("EPS_TaskListItemDtl"),
                                taskListItemDtl);
                        }
                    }
                }
            }
        }
        // 先清除行状态
        if (!doc.isNew()) {
            // For a loaded document, every formulation detail row and every row of the four
            // collected tables is set to state 0. A new document keeps its rows as they were
            // created.
            clearDataTableStates(doc.getDataTable("EPS_PlanFormulationDtl"));
            clearDataTableStates(taskBeforeDtl);
            clearDataTableStates(taskAfterDtl);
            clearDataTableStates(taskListItemDtl);
            clearDataTableStates(taskAdjustDtl);
        }
        // These four tables replace any tables of the same names that the document held.
        doc.setDataTable("EPS_TaskBeforeDtl", taskBeforeDtl);
        doc.setDataTable("EPS_TaskAfterDtl", taskAfterDtl);
        doc.setDataTable("EPS_TaskListItemDtl", taskListItemDtl);
        doc.setDataTable("EPS_TaskAdjustDtl", taskAdjustDtl);

    }

    /**
     * 填充项目行
     * 
     * @param formulationHead
     * @param project
     * @throws Throwable
     */
    private void fillProjectRow(EPS_PlanFormulationDtl formulationHead, EPS_Project project) throws Throwable {
        // Reads the context document that getTreeStructure has already settled, to get the head
        // plan ID.
        PS_PlanFormulation planFormulation = PS_PlanFormulation.parseDocument(this._context.getRichDocument());
        // 父子ID
        Long oid = project.getOID();
        Long projectPlanID = planFormulation.getHeadPlanID_NODB4Other();
        // The project row is the root, with ParentTreeID 0 and row type 1; WBS rows use type 3 and
        // task rows type 4.
        formulationHead.setParentTreeID(0L);
        formulationHead.setTreeID(oid);
        formulationHead.setRowType_NODB(1);
        // 日期
        Long planStartDate = project.getPlanStartDate();
        Long planEndDate = project.getPlanEndDate();
        Long actualStartDate = project.getActualStartDate();
        Long actualEndDate = project.getActualEndDate();
        // 获取项目计划开始结束日期借用公式 实例化
        PS_CalculateDateFormula pSCalculateDateFormula = new PS_CalculateDateFormula(this._context);
        // Plan and actual working-day durations are both measured on the project's calendar.
        int planWorkDays = pSCalculateDateFormula.getPlanDuration(oid, planStartDate, project.getCalendarID(),
            planEndDate);
        int actualWorkDays = pSCalculateDateFormula.getPlanDuration(oid, actualStartDate, project.getCalendarID(),
            actualEndDate);

        // 判断实际开始日期,
        // 关于开始日期事宜：实际开始日期和实际结束日期如果没值的话则开始日期之取计划这里仍然不变，如果实际开始日期和实际结束日期有值的话则根据工作日历等重新计算计划开始与结束日期
        List<Long> projectDate = getProjectDate(oid, projectPlanID);

        // The row's OID and SOID are both the project OID, so the row's identity matches the
        // TreeID that WBS rows name as parent.
        formulationHead.setOID(oid);
        formulationHead.setSOID(oid);

        formulationHead.setProjectID(oid);
        formulationHead.setCalendarID(project.getCalendarID());
        formulationHead.setOBSID(project.getOBSID());
        formulationHead.setEmployeeID(project.getEmployeeID());
        formulationHead.setFinishPCTType(project.getPCType());
        formulationHead.setDataDate(project.getDataDate());
        formulationHead.setTreeID(oid);
        formulationHead.setRowType_NODB(1);
        // A zero actual start means the project has not started. In that case start and end come
        // from the plan, and remaining and finish duration both equal the plan duration. Once
        // started, start and end come from the WBS dates, remaining is 0 and finish equals the
        // actual working days.
        if (actualStartDate.compareTo(0L) == 0) {
            formulationHead.setPlanStartDate(planStartDate);
            formulationHead.setPlanEndDate(planEndDate);
            formulationHead.setPlanDurationDays(planWorkDays);
            formulationHead.setActualDurationDays(actualWorkDays);
            formulationHead.setRemandDurationDays(planWorkDays);
            formulationHead.setFinishDurationDays(planWorkDays);
            formulationHead.setStartDate(planStartDate);
            formulationHead.setEndDate(planEndDate);
        } else {
            formulationHead.setPlanStartDate(planStartDate);
            formulationHead.setPlanEndDate(planEndDate);
            formulationHead.setPlanDurationDays(planWorkDays);
            formulationHead.setFinishDurationDays(actualWorkDays);
            formulationHead.setActualStartDate(actualStartDate);
            formulationHead.setActualEndDate(actualEndDate);
            formulationHead.setStartDate(projectDate.get(0));
            formulationHead.setEndDate(projectDate.get(1));
            formulationHead.setRemandDurationDays(0);
            formulationHead.setActualDurationDays(actualWorkDays);
        }
    }

    /**
     * 填充WBS行
     * 
     * @param formulationSum
     * @param wbs
     * @throws Throwable
     */
    private void fillWBSRow(EPS_PlanFormulationDtl formulationSum, EPS_PlanWBS wbs, EPS_Project project)
            throws Throwable {
        // Durations use the WBS's calendar but the project's OID as the project argument.
        Long projectID = project.getOID();
        Long wbsOID = wbs.getOID();
        // 任务头是计划汇总数据
        Long planStartDate = wbs.getPlanStartDate();
        Long planEndDate = wbs.getPlanEndDate();
        Long actualStartDate = wbs.getActualStartDate();
        Long actualEndDate = wbs.getActualEndDate();
        Long StartDate = wbs.getStartDate();
        Long EndDate = wbs.getEndDate();
        // 获取项目计划开始结束日期借用公式 实例化
        PS_CalculateDateFormula pSCalculateDateFormula = new PS_CalculateDateFormula(this._context);
        int planWorkDays = pSCalculateDateFormula.getPlanDuration(projectID, planStartDate, wbs.getCalendarID(),
            planEndDate);
        int actualWorkDays = pSCalculateDateFormula.getPlanDuration(projectID, actualStartDate, wbs.getCalendarID(),
            actualEndDate);

        // OID, SOID and TreeID all come from the WBS OID, which is the value task rows use as
        // ParentTreeID.
        formulationSum.setOID(wbsOID);
        formulationSum.setSOID(wbsOID);
        formulationSum.setTreeID(formulationSum.getOID());
        formulationSum.setRowType_NODB(3);
        formulationSum.setProjectID(wbs.getProjectID());
        formulationSum.setProjectPlanID(wbs.getProjectPlanID());
        formulationSum.setCalendarID(wbs.getCalendarID());
        formulationSum.setOBSID(wbs.getOBSID());
        formulationSum.setEmployeeID(wbs.getEmployeeID());
        // WBS rows always carry task and plan status 0, whatever their tasks' statuses are.
        formulationSum.setTaskStatus(0);
        formulationSum.setPlanStatus(0);
        formulationSum.setFinishPCTType(project.getPCType());
        formulationSum.setDataDate(project.getDataDate());

        // 给工期赋值（如果实际开始日期有值的话则使用已经开始的逻辑重新计算开始完成日期（参考任务），
        // 同时按照逻辑赋值工期、完成、剩余（参考任务））
        if (actualStartDate.compareTo(0L) == 0) {
            formulationSum.setPlanStartDate(planStartDate);
            formulationSum.setPlanEndDate(planEndDate);
            formulationSum.setStartDate(planStartDate);
            formulationSum.setEndDate(planEndDate);
            formulationSum.setPlanDurationDays(planWorkDays);
            formulationSum.setActualDurationDays(actualWorkDays);
            formulationSum.setRemandDurationDays(planWorkDays);
            formulationSum.setFinishDurationDays(planWorkDays);
        }
        else {// 已开始
            formulationSum.setPlanStartDate(planStartDate);
            formulationSum.setPlanEndDate(planEndDate);
            formulationSum.setActualStartDate(actualStartDate);
            formulationSum.setActualEndDate(actualEndDate);
            formulationSum.setStartDate(StartDate);
            formulationSum.setEndDate(EndDate);
            formulationSum.setPlanDurationDays(planWorkDays);
            formulationSum.setRemandDurationDays(0);
            formulationSum.setActualDurationDays(actualWorkDays);
            formulationSum.setFinishDurationDays(actualWorkDays);

        }
    }

    /**
     * 填充任务行
     * 
     * @param formulation
     * @param task
     * @throws Throwable
     */
    private void fillTaskRow(EPS_PlanFormulationDtl formulation, EPS_Task task, EPS_PlanWBS wbs,
            EPS_Project project) throws Throwable {
        // Row identity and TreeID come from the task OID, and the parent is the enclosing WBS.
        // Most other fields are copied from the task as stored.
        formulation.setOID(task.getOID());
        formulation.setSOID(task.getOID());
        formulation.setRowType_NODB(4);
        formulation.setTreeID(task.getOID());
        formulation.setParentTreeID(wbs.getOID());
        formulation.setTaskStatus(task.getTaskStatus());
        formulation.setProjectID(project.getOID());
        formulation.setProjectPlanID(task.getProjectPlanID());
        formulation.setPlanWBSID(wbs.getOID());
        formulation.setCode(task.getCode());
        formulation.setName(task.getName());
        formulation.setClientID(task.getClientID());
        formulation.setCalendarID(task.getCalendarID());
        formulation.setTaskType(task.getTaskType());
        formulation.setOBSID(task.getOBSID());
        formulation.setEmployeeID(task.getEmployeeID());
        formulation.setPlanStartDate(task.getPlanStartDate());
        formulation.setPlanEndDate(task.getPlanEndDate());
        formulation.setActualStartDate(task.getActualStartDate());
        formulation.setActualEndDate(task.getActualEndDate());
        formulation.setEstEndDate(task.getEstEndDate());
        formulation.setStartDate(task.getStartDate());
        formulation.setEndDate(task.getEndDate());
        // Types 2 and 5 always get zero actual, finish and remaining durations, matching the way
        // updateData collapses their start and end to a single date.
        if (task.getTaskType() == 2 || task.getTaskType() == 5) {// 子项目和任务、工期为0
            formulation.setActualDurationDays(0);
            formulation.setFinishDurationDays(0);

            formulation.setRemandDurationDays(0);
        }
        else {
            formulation.setActualDurationDays(task.getActualDurationDays());
            formulation.setFinishDurationDays(task.getFinishDurationDays());
            formulation.setRemandDurationDays(task.getRemandDurationDays());
        }
        formulation.setFinishPCT(task.getFinishPCT());
        formulation.setAskFinishPCT(task.getAskFinishPCT());
        formulation.setTotalFloatDays(task.getTotalFloatDays());
        formulation.setFreeFloatDays(task.getFreeFloatDays());
        formulation.setFinishPCTType(task.getFinishPCTType());
        formulation.setPlanStatus(task.getPlanStatus());
        formulation.setNotes(task.getNotes());
        formulation.setApproveComplete(task.getApproveComplete());
        formulation.setUseCode(task.getUseCode());
        formulation.setReportDate(task.getReportDate());
        formulation.setHierarchy(task.getHierarchy());
        formulation.setDataDate(task.getDataDate());
        formulation.setTaskDurationType(task.getTaskDurationType());
        formulation.setIsKeyOperation(task.getIsKeyOperation());
        formulation.setConstraintCondition(task.getConstraintCondition());
        formulation.setConstraintDate(task.getConstraintDate());
    }

    /**
     * @description 清除行状态
     * @param dataTable
     */
    private void clearDataTableStates(DataTable dataTable) {
        // Moves the table's cursor to each row in turn and sets its state to 0, leaving the cursor
        // on the last row. An empty table is left unchanged.
        int size = dataTable.size();
        for (int i = 0; i < size; i++) {
            dataTable.setPos(i);
            dataTable.setState(0);
        }
    }

    /**
     * Returns a two-element list holding start at index 0 and end at index 1, taken only from
     * top-level WBS (ParentID 0) of the plan. A null WBS list falls back to the project's expected
     * dates. An empty but non-null list returns 0 and 0.
     */
    public List<Long> getProjectDate(Long projectID, Long planID) throws Throwable {
        List<EPS_PlanWBS> wbsList = EPS_PlanWBS.loader(this._context)
                                               .ProjectID(projectID)
                                               .ParentID(0L)
                                               .ProjectPlanID(planID)
                                               .loadList();
        EPS_Project eps_project = EPS_Project.loader(this._context).load(projectID);
        List<Long> result = new ArrayList<>();
        if(wbsList == null){// 没有wbs
            result.add(0, eps_project.getExpectStartDate());
            result.add(1, eps_project.getExpectEndDate());
            return result;            
        }
        Long projstartDate = 0L;
        Long projendDate = 0L;

        Long startDate  = 0L ;
        Long endDate = 0L;
        
        EPS_PlanFormulation eps_planFormulation = EPS_PlanFormulation.loader(this._context).ProjectID(projectID).ProjectPlanID(planID).load();
        List<EPS_PlanAdjust> eps_planAdjust = EPS_PlanAdjust.loader(this._context).ProjectID(projectID).ProjectPlanID(planID).loadList();
        // Progress logs are filtered by project only, not by plan.
        List<EPS_TaskProgressLog> epsTaskProgressLogList =  EPS_TaskProgressLog.loader(this._context).ProjectID(projectID).loadList();
        boolean b = false;
        // b becomes true only when no WBS reached through a logged task is among the top-level
        // WBS; an empty log list also gives true. When the log list is null, b stays false. A
        // Throwable from getTask or getPlanWBS is rethrown wrapped in a RuntimeException.
        if(epsTaskProgressLogList != null) {
            b = Collections
                    .disjoint(epsTaskProgressLogList.stream().map(log -> {
                                try {
                                    return log.getTask();
                                } catch (Throwable e) {
                                    throw new RuntimeException(e);
                                }
                            }).collect(Collectors.toList())
                           .stream().map(task -> {
                               try {
                                   return task.getPlanWBS();
                               } catch (Throwable e) {
                                   throw new RuntimeException(e);
                               }
                           }).collect(Collectors.toList()), wbsList);
        }
        for (EPS_PlanWBS wbs : wbsList) {
            startDate  = wbs.getStartDate();
            endDate = wbs.getEndDate();
            
            // Plan dates replace the current dates when no formulation is stored, when the
            // adjustment list is null, or when b is false.
            if(eps_planFormulation == null || eps_planAdjust== null || b == false) {
                startDate = wbs.getPlanStartDate();
                endDate = wbs.getPlanEndDate();
            }
            // Tracks the earliest positive start. A zero start on the first WBS is replaced by the
            // next one, so starts 0, 20 and 10 give 10.
            if(projstartDate.equals(0L)) {
                projstartDate = startDate;
            }else if(startDate.compareTo(0L) > 0 && startDate < projstartDate) {
                projstartDate = startDate;
            }
            // Tracks the latest end, so ends 30, 50 and 40 give 50.
            if(projendDate.equals(0L) || endDate > projendDate) {
                projendDate = endDate;
            }
        }        
       
        result.add(0, projstartDate);
        result.add(1, projendDate);
        return result;
    }
}
