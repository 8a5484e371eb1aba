/*
 * Builds the rows of a plan analysis document for one project plan by comparing each task's
 * current dates with the current baseline, and picks a warning color for each row's start and
 * finish deviation. query loads the plan formulation and accepts it only at status 999. It then
 * either walks the baseline details, sorted by use code, and computes start, end and duration
 * deviations per task, or, with no current baseline, copies every task of the plan using its own
 * planned dates as the baseline fields. Each new row is added to the parent document parsed as
 * PS_PlanAnalysis. showRowColor is called for start and finish once the row's fields are filled,
 * and reads the project's level-2 warning rows.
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

/**
 * Both methods reach the data through the context supplied by the superclass.
 */
public class PS_PlanAnalysisFormula extends EntityContextAction {

    /**
     * Hands the context to EntityContextAction, which supplies the _context and getMidContext()
     * used below.
     */
    public PS_PlanAnalysisFormula(RichDocumentContext context) {
        super(context);

    }
    /**
     * Fills the plan analysis rows of the parent document.
     * Returns 1 when rows were built from the current baseline, 0 when the baseline has no details
     * or rows were built from the plan tasks, and 2 when nothing could be queried.
     **/
     public int query(Long planAnalysisID,Long projectPlanID,Long sourceID,Long targetID) throws Throwable {
        // Stays 1 on the baseline path unless an early return replaces it; the fallback path sets
        // it to 2 or 0.
        int existRecord = 1;
        // Rows go into the parent document of the mid context, which is parsed below as
        // PS_PlanAnalysis.
        RichDocument midContext = this.getMidContext().getParentDocument();

        //获取当前基线
        EPS_PlanFormulation planFormulation = EPS_PlanFormulation.loader(_context).ProjectPlanID(projectPlanID).load();

        EPS_BaseLine baseLine = null;
        // A missing formulation, or one with any status other than 999, returns 2 before any row
        // is created.
        if (planFormulation == null || planFormulation.getStatus() != 999 ) {
            return 2;
        } else {
             if(null !=planFormulation){
                  // Looks up the baseline flagged IsCurrentBase = 1 for this formulation; a null
                  // result switches to the task-only path below.
                  baseLine = EPS_BaseLine.loader(this.getMidContext()).PlanDevelopmentID(planFormulation.getOID()).IsCurrentBase(1).load();
             }
            PS_PlanAnalysis bill =  PS_PlanAnalysis.parseDocument(midContext);
            if (baseLine != null) {
                // Only details with TaskType above 0 are kept, and they are sorted by use code so
                // rows are created in that order.
                List<EPS_BaseLineDtl> basedtlList = EPS_BaseLineDtl.loader(_context).SOID(baseLine.getOID())
                        .TaskType(">",0)
                        .loadList().stream().sorted((o1, o2) -> {
                            // Any Throwable from getUseCode is rethrown as a RuntimeException,
                            // because a Comparator cannot throw checked exceptions; it aborts the
                            // sort and the whole query.
                            try {
                                return o1.getUseCode().compareTo(o2.getUseCode());
                            } catch (Throwable throwable) {
                                throw new RuntimeException(throwable);
                            }
                        }).collect(Collectors.toList());
                // A current baseline with no qualifying details returns 0 and adds no rows.
                if(basedtlList.size() == 0){
                    return 0;
                }
                for (EPS_BaseLineDtl baseLineDtl : basedtlList) {
                    Long taskID = baseLineDtl.getPlanDevelopmentDtlID();
                    // The detail holds the task's OID in PlanDevelopmentDtlID; a detail whose task
                    // does not load gets no row.
                    EPS_Task task = EPS_Task.loader(_context).OID(taskID).load();
                    if(null != task){

                        EPS_PlanAnalysis analysis = bill.newEPS_PlanAnalysis();
                        analysis.setProjectID(task.getProjectID());
                        analysis.setProjectID(task.getProjectID());
                        analysis.setProjectPlanID(task.getProjectPlanID());
                        analysis.setPlanWBSID(task.getPlanWBSID());
                        analysis.setTaskID(taskID);
                        analysis.setTaskName(task.getName());
                        analysis.setTaskCode(task.getUseCode());
                        analysis.setTaskStatus(task.getTaskStatus());
                        analysis.setStartDate(task.getStartDate());
                        analysis.setEndDate(task.getEndDate());
                        analysis.setCompletePCT(task.getFinishPCT());
                        analysis.setActualStartDate(task.getActualStartDate());
                        analysis.setActualEndDate(task.getActualEndDate());
                        analysis.setEstEndDate(task.getEstEndDate());
                        analysis.setDataDate(task.getDataDate());
                        analysis.setOBSID(task.getOBSID());
                        analysis.setEmployeeID(task.getEmployeeID());
                        // The task's calendar is used for both baseline and current dates, so all
                        // day types and working durations come from one calendar.
                        Long calendarBaseLine = task.getCalendarID();
                        //date deviation
                        Long taskBaseLineStartDate = baseLineDtl.getBaselineStartDate();
                        Long taskBaseLineEndDate = baseLineDtl.getBaseLineEndDate();
                        Long taskStartDate = task.getStartDate();
                        Long taskEndDate = task.getEndDate();
                        //duration deviation
                        int taskBaseLineDuration = baseLineDtl.getPlanDurationDays();
                        // For TaskType 2 the end dates are replaced by the start dates, so the end
                        // deviation repeats the start deviation.
                        if (task.getTaskType() == 2) {
                            taskBaseLineEndDate = taskBaseLineStartDate;
                            taskEndDate = taskStartDate;
                        }
                        // For TaskType 5 the start dates take the end dates instead, so the start
                        // deviation repeats the end deviation.
                        if (task.getTaskType() == 5) {
                            taskBaseLineStartDate = taskBaseLineEndDate;
                            taskStartDate = taskEndDate;
                        }

                        // Both stay 0 when a date pair is incomplete.
                        int dateDiffStart = 0;//开始时间偏差
                        int dateDiff = 0;//结束时间偏差
                        if (taskBaseLineStartDate != null && taskStartDate != null) {
                            // Calendar days for both dates are loaded to read their DayType, which
                            // decides whether one day is subtracted from the duration.
                            BK_CalendarDay blCalendar = BK_CalendarDay.loader(_context)
                                    .DBDate(taskBaseLineStartDate)
                                    .SOID(calendarBaseLine).load();
                            BK_CalendarDay taskCalendar = BK_CalendarDay.loader(_context)
                                    .DBDate(taskStartDate)
                                    .SOID(calendarBaseLine).load();

                            //开始偏差天数
                            if (taskBaseLineStartDate < taskStartDate) {
                                // A current start later than the baseline gives a negative value.
                                // If getPlanDuration returns 5 and both days have a nonzero
                                // DayType, the result is -(5 - 1) = -4; if either day has DayType
                                // 0 it is -5.
                                dateDiffStart = new PS_CalculateDateFormula(_context).getPlanDuration(planAnalysisID,taskBaseLineStartDate, calendarBaseLine,taskStartDate);
                                if ((blCalendar.getDayType() != 0 ) && (taskCalendar.getDayType() != 0))
                                    dateDiffStart = -(dateDiffStart - 1);
                                else dateDiffStart = -dateDiffStart;
                            } else {
                                // Otherwise the current start is on or before the baseline start,
                                // and the result is zero or positive; for example, a duration of 5
                                // becomes 4.
                                dateDiffStart = new PS_CalculateDateFormula(_context).getPlanDuration(planAnalysisID,taskStartDate, calendarBaseLine,taskBaseLineStartDate);
                                // Equal dates load the same calendar day; if it has DayType 0 the
                                // duration is kept, otherwise 1 is subtracted.
                                if ((taskStartDate.equals(taskBaseLineStartDate))
                                      && ((blCalendar.getDayType() == 0 ) || (taskCalendar.getDayType() == 0)))
                                    dateDiffStart = dateDiffStart;
                                else dateDiffStart = dateDiffStart - 1;
                            }

                            analysis.setStartDateDeviationDays(dateDiffStart);

                        } else {
                            // Reached when either start date is null; dateDiff is still 0 here.
                            analysis.setStartDateDeviationDays(dateDiff);
                        }

                        // The end deviation follows the same rules as the start deviation, using
                        // the possibly collapsed end dates and their calendar days.
                        if (taskBaseLineEndDate != null && taskEndDate != null) {
                            BK_CalendarDay blEndCalendar = BK_CalendarDay.loader(_context)
                                    .DBDate(taskBaseLineEndDate)
                                    .SOID(calendarBaseLine).load();
                            BK_CalendarDay endCalendar = BK_CalendarDay.loader(_context)
                                    .DBDate(taskEndDate)
                                    .SOID(calendarBaseLine).load();

                            //结束偏差天数
                            if (taskBaseLineEndDate < taskEndDate) {
                                // Late finish: a duration of 3 with both day types nonzero gives
                                // -2, otherwise -3.
                                dateDiff = new PS_CalculateDateFormula(_context).getPlanDuration(planAnalysisID,taskBaseLineEndDate, calendarBaseLine,taskEndDate);
                                if ((blEndCalendar.getDayType() != 0) && (endCalendar.getDayType() != 0))
                                    dateDiff = -(dateDiff - 1);
                                else dateDiff = -dateDiff;
                            } else {
                                // Early or on-time finish: the count runs from the current end to
                                // the baseline end and drops one day unless the dates match on a
                                // DayType 0 day.
                                dateDiff = new PS_CalculateDateFormula(_context).getPlanDuration(planAnalysisID,taskEndDate, calendarBaseLine,taskBaseLineEndDate);
                                if ((taskEndDate.equals(taskBaseLineEndDate))
                                       && ((blEndCalendar.getDayType() == 0 ) || (endCalendar.getDayType() == 0)))
                                    dateDiff = dateDiff;
                                else dateDiff = dateDiff - 1;
                            }
                            analysis.setEndDateDeviationDays(dateDiff);
                        } else {
                            // Reached when either end date is null, so 0 is stored.
                            analysis.setEndDateDeviationDays(dateDiff);
                        }
                        // Baseline planned days minus remaining and actual days, e.g. 10 - 3 - 5 =
                        // 2.
                        int tasktaskDuration = taskBaseLineDuration - task.getRemandDurationDays() - task.getActualDurationDays();
                        // These take the baseline detail's stored dates, not the collapsed dates
                        // used for the deviations.
                        analysis.setBLPlanStartedDate(baseLineDtl.getBaselineStartDate());
                        analysis.setBLPlanCompletedDate(baseLineDtl.getBaseLineEndDate());
                        analysis.setBLActualStartDate(baseLineDtl.getActualStartDate());
                        analysis.setBLActualEndDate(baseLineDtl.getActualEndDate());
                        analysis.setBLPlanDurationDays(baseLineDtl.getPlanDurationDays());
                        analysis.setDurationDeviationDays(tasktaskDuration);
                        // Colors are computed only after both deviation fields are set, because
                        // showRowColor reads them from the row.
                        analysis.setStartColor_NODB(showRowColor(2, "StartDateDiff", analysis));
                        analysis.setEndColor_NODB(showRowColor(2, "FinishDateDiff", analysis));
                    }

                }
            }else{
                // Without a current baseline, every task of the project plan gets a row, with no
                // task type filter and no sorting.
                List<EPS_Task> baseDetail = EPS_Task.loader(_context).ProjectPlanID(projectPlanID).loadList();
                // A plan with no tasks yields 2, the same code as an unusable formulation.
                if (baseDetail == null || baseDetail.size() == 0) {
                    existRecord = 2;
                }else{
                    for (EPS_Task task : baseDetail) {

                        // Only identity, date and ownership fields are copied here; this path
                        // computes no deviation days.
                        EPS_PlanAnalysis analysis = bill.newEPS_PlanAnalysis();
                        analysis.setProjectID(task.getProjectID());
                        analysis.setProjectPlanID(task.getProjectPlanID());
                        analysis.setPlanWBSID(task.getPlanWBSID());
                        analysis.setTaskID(task.getOID());
                        analysis.setTaskName(task.getName());
                        analysis.setTaskCode(task.getUseCode());
                        analysis.setStartDate(task.getStartDate());
                        analysis.setEndDate(task.getEndDate());
                        analysis.setCompletePCT(task.getFinishPCT());
                        analysis.setActualStartDate(task.getActualStartDate());
                        analysis.setActualEndDate(task.getActualEndDate());
                        analysis.setEstEndDate(task.getEstEndDate());
                        analysis.setDataDate(task.getDataDate());
                        analysis.setOBSID(task.getOBSID());
                        analysis.setEmployeeID(task.getEmployeeID());

                        // The task's own planned dates and duration are written into the baseline
                        // columns.
                        analysis.setBLPlanStartedDate(task.getPlanStartDate());
                        analysis.setBLPlanCompletedDate(task.getPlanEndDate());
                        analysis.setBLActualStartDate(task.getActualStartDate());
                        analysis.setBLActualEndDate(task.getActualEndDate());
                        analysis.setBLPlanDurationDays(task.getPlanDurationDays());
                        analysis.setStartColor_NODB(showRowColor(2, "StartDateDiff", analysis));
                        analysis.setEndColor_NODB(showRowColor(2, "FinishDateDiff", analysis));
                    }
                    // 0 marks rows built from tasks rather than from a baseline.
                    existRecord = 0;
                }

            }
        }
         return existRecord;
     }

     /**
      * Returns a color for one deviation of a row: billLineStatus 2 reads warning rows, status 1
      * gives an empty string, and any other status or type gives "Lost".
      */
     public String showRowColor(int billLineStatus,String dateDiffType,EPS_PlanAnalysis searchTask) throws Throwable {
        String warningColor = "";
        // Returned when there are too few warning rows or no band matches.
        String lastColor = "Lost";
        Long projectID = searchTask.getProjectID();
        int startDateDiffDays = searchTask.getStartDateDeviationDays();
        int finishDateDiffDays = searchTask.getEndDateDeviationDays();

        if (billLineStatus == 2 && "StartDateDiff".equals(dateDiffType) ) {
            // Ordered by LowerLimitDays. The list needs at least three rows.
            List<EPS_ProjectWarning> warningList = EPS_ProjectWarning.loader(this.getMidContext())
                    .SOID(projectID).DateDeviationType("StartDateDiff")
                    .WarningLevel(2).orderBy("LowerLimitDays").loadList();
            // A null or short list gives "Lost".
            if(warningList == null || warningList.size() < 3){
                warningColor = lastColor;
                return warningColor;
            }
            // Position 2 is tested first against its lower limit alone, then position 0 as the
            // half-open range [lower, upper), then position 1 against its upper limit only; the
            // first match wins.
            EPS_ProjectWarning projectWarning = warningList.get(2);
            EPS_ProjectWarning projectWarningGreen = warningList.get(0);
            EPS_ProjectWarning projectWarningYellow = warningList.get(1);
            // Example: if position 2 has lower limit 5, a deviation of 7 returns its color
            // whatever the other rows hold.
            if (startDateDiffDays >= (projectWarning.getLowerLimitDays())) {
                warningColor = projectWarning.getWarningColor();
                return warningColor;
            }
            if (startDateDiffDays >= (projectWarningGreen.getLowerLimitDays())&&startDateDiffDays < (projectWarningGreen.getUpperLimitDays())) {
                warningColor = projectWarningGreen.getWarningColor();
                return warningColor;
            }
            // A value that fails all three tests falls through to the end of the method and
            // returns "Lost".
            if (startDateDiffDays < (projectWarningYellow.getUpperLimitDays())) {
                warningColor = projectWarningYellow.getWarningColor();
                return warningColor;
            }
        }else if (billLineStatus == 1 && "StartDateDiff".equals(dateDiffType)){
            warningColor = "";
            return warningColor;
        }
        if (billLineStatus == 2 && "FinishDateDiff".equals(dateDiffType)) {
            // Finish rows are ordered by UpperLimitDays, and positions are tried as 1, then 2,
            // then 0.
            List<EPS_ProjectWarning> endList = EPS_ProjectWarning.loader(this.getMidContext())
                    .SOID(projectID).DateDeviationType("FinishDateDiff")
                    .WarningLevel(2).orderBy("UpperLimitDays").loadList();
            if(endList == null || endList.size() < 3){
                warningColor = lastColor;
                return warningColor;
            }
            EPS_ProjectWarning endProjectWarning = endList.get(1);
            EPS_ProjectWarning endProjectWarningGreen = endList.get(2);
            EPS_ProjectWarning endProjectWarningYellow = endList.get(0);
            // Position 1 wins whenever the deviation reaches its lower limit, even if position 2's
            // range also contains it.
            if (finishDateDiffDays >= (endProjectWarning.getLowerLimitDays())) {
                warningColor = endProjectWarning.getWarningColor();
                return warningColor;
            }
            if (finishDateDiffDays >= (endProjectWarningGreen.getLowerLimitDays())&&finishDateDiffDays < (endProjectWarningGreen.getUpperLimitDays())) {
                warningColor = endProjectWarningGreen.getWarningColor();
                return warningColor;
            }

            // Position 0 takes any remaining deviation below its upper limit; anything above falls
            // through to "Lost".
            if (finishDateDiffDays < (endProjectWarningYellow.getUpperLimitDays())) {
                warningColor = endProjectWarningYellow.getWarningColor();
                return warningColor;
            }
        }else if(billLineStatus == 1 && "FinishDateDiff".equals(dateDiffType)){
            warningColor = "";
            return warningColor;
        }

        // Also reached for status 2 when no band matched.
        return lastColor;
     }


    }
