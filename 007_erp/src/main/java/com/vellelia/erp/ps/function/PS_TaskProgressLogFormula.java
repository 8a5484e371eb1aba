/*
 * Copies a progress report's figures onto its task, saves the task and then rolls the values up
 * the plan's WBS. It also offers standalone date, duration and percentage helpers for report
 * forms. updateData reads the report header from the context's current rich document and loads the
 * task named by its TaskID. It derives start, end and finish duration from the report's status and
 * task type before saving. All working-day arithmetic is delegated to PS_CalculateDateFormula, and
 * the class holds no state of its own beyond the context.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_PlanProgress;
import com.vellelia.erp.billentity.EPS_TaskProgressLog;
import com.vellelia.erp.billentity.PS_Task;
import com.vellelia.erp.billentity.PS_TaskProgressLog;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * @Description: 项目管理-报工公式
 */
public class PS_TaskProgressLogFormula extends EntityContextAction {

    public PS_TaskProgressLogFormula(RichDocumentContext richDocumentContext) {
        super(richDocumentContext);
    }

    /**
     * Everything is taken from the report; nothing already on the task is read except its
     * ProjectPlanID, which is used for the roll-up after the save.
     */
    public void updateData() throws Throwable {
        PS_TaskProgressLog doc = PS_TaskProgressLog.parseDocument(getMidContext().getRichDocument());
        EPS_TaskProgressLog eps_taskProgressLog = doc.eps_taskProgressLog();
        Long taskID = eps_taskProgressLog.getTaskID();
        PS_Task task = PS_Task.load(_context, taskID);
        // 汇报数据
        Long projectID = eps_taskProgressLog.getProjectID();
        int remandDurationDays = eps_taskProgressLog.getRemandDurationDays();
        Long actualStartDate = eps_taskProgressLog.getActualStartDate();
        Long actualEndDate = eps_taskProgressLog.getActualEndDate();
        Long estEndDate = eps_taskProgressLog.getEstEndDate();
        BigDecimal approveComplete = eps_taskProgressLog.getApproveComplete();
        BigDecimal askFinishPCT = eps_taskProgressLog.getAskFinishPCT();
        int actualDurationDays = eps_taskProgressLog.getActualDurationDays();
        int Stauts = eps_taskProgressLog.getTaskStatus();
        int taskType = eps_taskProgressLog.getTaskType();

        // 公式计算数据
        int finishDurationDays = 0;// 完成工期
        // Start and end default to the report's log dates, and the data date comes from the report
        // date; the branches below may override start or end.
        Long startDate = eps_taskProgressLog.getLogStartDate();
        Long endDate = eps_taskProgressLog.getLogEndDate();
        Long dataDate = eps_taskProgressLog.getReportDate();

        // 根据状态给值
        if (Stauts == 0) {// 未开始
            startDate = eps_taskProgressLog.getPlanStartDate();
        } else if (Stauts == 22) {// 进行中
            finishDurationDays = actualDurationDays;
        } else if (Stauts == 21) {// 已完成
            finishDurationDays = actualDurationDays + remandDurationDays;
        }
        // This runs after the status branch, so a type 2 task with status 0 gets the plan start as
        // both start and end. A type 5 task takes the log end for both.
        if (taskType == 2) {// 子项目根据里程碑类型设置开始完成
            endDate = startDate;
        } else if (taskType == 5) {// 任务根据任务类型设置开始完成
            startDate = endDate;
        }
        task.setRemandDurationDays(remandDurationDays);
        task.setActualStartDate(actualStartDate);
        task.setActualEndDate(actualEndDate);
        task.setEstEndDate(estEndDate);
        // FinishPCT and ApproveComplete both receive the approved completion value.
        task.setFinishPCT(approveComplete);
        task.setApproveComplete(approveComplete);
        task.setAskFinishPCT(askFinishPCT);
        task.setTaskStatus(Stauts);
        task.setReportDate(dataDate);
        task.setActualDurationDays(actualDurationDays);
        task.setFinishDurationDays(finishDurationDays);
        task.setStartDate(startDate);
        task.setEndDate(endDate);
        task.setDataDate(dataDate);
        this.save(task);

        // The roll-up runs only after the task is saved, for the project plan read from that task.
        new PS_CalculateWBS(_context).sumWBSValues(projectID, task.getProjectPlanID(), 1);
    }

    /**
     * Returns 0 when either date is null. Otherwise it returns the working-day duration from the
     * data date to the end date minus one, so a duration of 5 gives 4, while a duration of 0 stays
     * 0.
     */
    public int reverseRemandDuration(Long projectID, Long endDate, Long calendarID, Long dataDate) throws Throwable {
        int remandDurationDays = 0;
        int allDays = 0;
        if (endDate == null || dataDate == null) {
            return remandDurationDays;
        }
        PS_CalculateDateFormula pSCalculateDateFormula = new PS_CalculateDateFormula(this._context);
        allDays = pSCalculateDateFormula.getPlanDuration(projectID, dataDate, calendarID, endDate);
        if (allDays != 0) {
            remandDurationDays = allDays - 1;
        } else {
            remandDurationDays = allDays;
        }
        return remandDurationDays;
    }

    /**
     * Percent = finish / (finish + remaining). The ratio is rounded to 2 places before multiplying
     * by 100, e.g. 3 and 5 give 0.375, then 0.38, then 38.00. A zero finish returns 0; a zero
     * remaining with a nonzero finish returns 100.
     */
    public BigDecimal CalculationAskFinishPCT(BigDecimal finishDurationDays, BigDecimal remandDurationDays) {
        if (finishDurationDays.compareTo(BigDecimal.ZERO) == 0)
            return BigDecimal.ZERO;
        if (remandDurationDays.compareTo(BigDecimal.ZERO) == 0)
            return new BigDecimal(100);
        return finishDurationDays.divide(finishDurationDays.add(remandDurationDays), 2, RoundingMode.HALF_UP)
                .multiply(new BigDecimal(100));
    }

    /**
     * When remandDays is 1, one day is added before any check, so a duration of 0 becomes 1 and
     * goes on to the date calculation. A zero duration returns startDate as given, even null or
     * non-positive. A missing or non-positive start with a nonzero duration returns 0.
     */
    public Long calculationFinishDate(Long projectID, Long startDate, Long calendarID, BigDecimal remandDurationDays,
            int remandDays) throws Throwable {
        Long finishDate = 0L;
        if (remandDays == 1)
            remandDurationDays = remandDurationDays.add(new BigDecimal(1));

        if (startDate == null || startDate <= 0 || remandDurationDays.compareTo(BigDecimal.ZERO) == 0) {
            if (remandDurationDays.compareTo(BigDecimal.ZERO) == 0) {
                return startDate;
            } else {
                return finishDate;
            }
        }

        PS_CalculateDateFormula pSCalculateDateFormula = new PS_CalculateDateFormula(this._context);
        finishDate = pSCalculateDateFormula.getPlanFinishDate(projectID, startDate, calendarID, remandDurationDays);

        return finishDate;
    }

    /**
     * Projects the total working days from the elapsed span and the completion percentage, then
     * extends remandDate by the days still to go. The percentage is divided before remandDate is
     * checked, so a zero askFinishPCT throws ArithmeticException even when remandDate is missing.
     */
    public Long calculationDate(Long projectID, Long remandDate, Long calendarID, BigDecimal askFinishPCT,
            Long startDate) throws Throwable {

        PS_CalculateDateFormula pSCalculateDateFormula = new PS_CalculateDateFormula(this._context);
        int allDays = pSCalculateDateFormula.getPlanDuration(projectID, startDate, calendarID, remandDate);

        BigDecimal bdAllDays = TypeConvertor.toBigDecimal(allDays);
        // Elapsed days divided by the percentage as a fraction, truncated to 3 decimals. For
        // example, 10 days at 40 gives 25.000 and 10 days at 30 gives 33.333.
        BigDecimal bdAllDays_div = bdAllDays.divide((askFinishPCT.divide(new BigDecimal(100))), 3, RoundingMode.DOWN);
        // 有小数部分时向上取整
        BigDecimal bdAllDays_round = bdAllDays_div.setScale(0, RoundingMode.DOWN);
        // Any fractional part rounds up to the next whole day, so 33.333 becomes 34 while 25.000
        // stays 25.000.
        if (bdAllDays_round.compareTo(bdAllDays_div) < 0) {
            bdAllDays_div = bdAllDays_round.add(BigDecimal.ONE);
        }
        Long finishDate = 0L;
        if (remandDate == null || remandDate <= 0)
            return finishDate;
        if (bdAllDays_div.compareTo(BigDecimal.ZERO) > 0) {
            // Remaining days are the projected total minus elapsed plus one, so 34 and 10 give 25
            // working days counted from remandDate.
            BigDecimal diffDays = bdAllDays_div.subtract(bdAllDays).add(new BigDecimal(1));
            finishDate = pSCalculateDateFormula.getPlanFinishDate(projectID, remandDate, calendarID,
                    diffDays);
        } else {
            finishDate = remandDate;
        }
        return finishDate;
    }

    /**
     * Unlike the five-argument overload, a missing or non-positive remandDate yields null here
     * rather than 0. Otherwise it adds remandDays plus one working days from remandDate.
     */
    public Long calculationDate(Long projectID, Long remandDate, Long calendarID, BigDecimal remandDays)
            throws Throwable {
        Long finishDate = null;

        if (remandDate == null || remandDate <= 0)
            return finishDate;

        PS_CalculateDateFormula pSCalculateDateFormula = new PS_CalculateDateFormula(this._context);
        finishDate = pSCalculateDateFormula.getPlanFinishDate(projectID, remandDate, calendarID, remandDays.add(new BigDecimal(1)));
        return finishDate;
    }

    /**
     * Estimates how many more days are needed for the work to reach 100 percent, rounded up. For
     * example, allDays 10 and actualFinish 30 give 10 / 0.30 = 33.33, minus 10 is 23.33, which
     * becomes 24. A whole result such as 15.00 stays 15, and the last setScale only drops the
     * decimals.
     */
    public BigDecimal returnUpNum(BigDecimal allDays, BigDecimal actualFinish) {
        BigDecimal bs = (allDays.divide(actualFinish.divide(new BigDecimal(100)), 2, RoundingMode.HALF_UP))
                .subtract(allDays);
        BigDecimal dividendUP = bs.setScale(0, RoundingMode.DOWN);
        if (dividendUP.compareTo(bs) < 0) {
            bs = dividendUP.add(BigDecimal.ONE);
        }
        return bs.setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * Takes the ProgressDate of the first loaded plan-progress row with BusinessStatus 50 for the
     * project, and returns 0 when there is none.
     */
    public Long getProgressDueDate(Long projectID) throws Throwable {
        Long progretDate = 0L;
        List<EPS_PlanProgress> progress = EPS_PlanProgress.loader(this._context).ProjectID(projectID)
                .BusinessStatus(50).loadList();
        if (progress != null && progress.size() > 0) {
            progretDate = progress.get(0).getProgressDate();
        }
        return progretDate;
    }
}
