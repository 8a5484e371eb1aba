/*
 * Computes start and end times for operations (capacity requirement units) arranged in a root
 * series with nested son series, using each capacity's work-shift calendar either forward from a
 * start date or backward from an end date; the class note says capacity is not occupied. The
 * constructor copies the calendar map and checks that every capacity in the series tree has a
 * calendar. run() calls scheduleSeries: for a series with sons it schedules the parent segment
 * between each son's branch and return operations, then the son, then reconciles their end dates.
 * It then schedules the parent operations before the first branch point and, forward only, those
 * after the end son's return point. scheduleUnits chains operations so that each one's computed
 * boundary is where the next one starts, and reInit clears results so run can be repeated.
 */
package com.vellelia.erp.pp.crp.algorithm;

import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.tool.calendar.BKCalendar4WorkShift;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.yes.common.util.DebugUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计划时不对能力进行占用
 */
public class Schedule implements ISchedule {

  /**
   * Direction used by run(): true schedules from start, false schedules backward from end;
   * validateDates checks only the date that matches this flag.
   */
  private boolean forward; // 是否正推
  private Calendar start;
  private Calendar end;
  private CapacityRequirementUnitSeries rootSeries;

  /**
   * Filled by putAll from the constructor's map and keyed by capacity ID, so later puts or
   * removals on the caller's map do not reach this one.
   */
  private final Map<Long, BKCalendar4WorkShift> workShiftCalendars; // 班次日历

  public Schedule(boolean forward, Calendar start, Calendar end, boolean reverseOrder, CapacityRequirementUnitSeries series, Map<Long, BKCalendar4WorkShift> workShiftCalendars) throws Exception {
    this.forward = forward;
    this.start = start;
    this.end = end;
    this.reverseOrder = reverseOrder;
    this.rootSeries = series;

    this.workShiftCalendars = new HashMap<Long, BKCalendar4WorkShift>(workShiftCalendars.size());
    this.workShiftCalendars.putAll(workShiftCalendars);

    // Only calendars are validated here; dates are checked just in setStart and setEnd, so a
    // schedule built with null dates is accepted by the constructor.
    validateCapacities();
  }

  // 无开始时间和结束时间
  public Schedule(boolean forward, boolean reverseOrder, CapacityRequirementUnitSeries series, Map<Long, BKCalendar4WorkShift> workShiftCalendars) throws Exception {
    this(forward, null, null, reverseOrder, series, workShiftCalendars);
  }

  // 检查正推时开始日期、反推时结束日期是否设置
  private void validateDates() throws Exception {
    if (this.forward) {
      if (null == this.start) {
        throw new Exception("计划的开始日期不存在!");
      }
    } else {
      if (null == this.end) {
        throw new Exception("计划的结束日期不存在!");
      }
    }
  }

  // 检查所有能力都有相对应的日历
  private void validateCapacities() throws Exception {
    if (this.rootSeries == null) {
      return;
    }

    // 根序列
    List<CapacityRequirementUnit> rootUnits = this.rootSeries.getCapacityRequirementUnitList();
    for (CapacityRequirementUnit unit : rootUnits) {
      List<CapacityUnit> capacityUnits = unit.getCapacityUnitList();
      for (CapacityUnit capacityUnit : capacityUnits) {
        Long capacityID = capacityUnit.getCapacityID();
        if (!this.workShiftCalendars.containsKey(capacityID)) {
          throw new Exception("能力" + capacityID + "下不存在日历数据，请检查构造函数!");
        }
      }
    }

    // Root units are checked above; son series are checked recursively to any depth, so every
    // capacity unit reachable in the tree needs a calendar, or construction fails naming the
    // capacity ID.
    validateSonCapacities(this.rootSeries);
  }

  // 递归检查子序列下各级序列的能力日历
  private void validateSonCapacities(CapacityRequirementUnitSeries parent) throws Exception {
    List<CapacityRequirementUnitSeries> sons = parent.getSons();
    if (null == sons) {
      return;
    }
    for (CapacityRequirementUnitSeries son : sons) {
      for (CapacityRequirementUnit unit : son.getCapacityRequirementUnitList()) {
        for (CapacityUnit capacityUnit : unit.getCapacityUnitList()) {
          Long capacityID = capacityUnit.getCapacityID();
          if (!this.workShiftCalendars.containsKey(capacityID)) {
            throw new Exception("能力" + capacityID + "下不存在日历数据，请检查构造函数!");
          }
        }
      }
      validateSonCapacities(son);
    }
  }

  @Override
  public Calendar getActualStart() {
    return this.findEarliestStart(this.rootSeries);
  }

  /**
   * Starts from this series' start unit and lowers it to each son's result, recursively, giving
   * the minimum actual start over the whole tree; it reads values set by an earlier run.
   */
  private Calendar findEarliestStart(CapacityRequirementUnitSeries series) {
    // 默认为本序列起始工序的开始时间
    Calendar ret = series.getStartCapacityRequirementUnit().getActualStart();

    List<CapacityRequirementUnitSeries> sonSeries = series.getSons();
    if (null != sonSeries) {
      for (CapacityRequirementUnitSeries s : sonSeries) {
        Calendar end = this.findEarliestStart(s);
        ret = ret.compareTo(end) > 0 ? end : ret;
      }
    }

    return ret;
  }

  @Override
  public Calendar getActualEnd() {
    // Only the root series' end unit is read; son series are not compared here, unlike
    // getActualStart.
    return this.rootSeries.getEndCapacityRequirementUnit().getActualEnd();
  }

  private boolean reverseOrder = false;

  private Calendar scheduleRange(boolean isForward, Calendar initialStartDate, List<CapacityRequirementUnit> units, CapacityRequirementUnit startUnit, CapacityRequirementUnit endUnit) throws Throwable {

    int indexOfStart = -1;
    int indexOfEnd = -1;

    // In backward mode the end unit is looked up for the first index and the start unit for the
    // last; the last index is raised by one to make the exclusive bound scheduleUnits expects.
    // E.g. forward with startUnit at 2 and endUnit at 4 schedules indices 2, 3 and 4.
    if (isForward) {
      indexOfStart = units.indexOf(startUnit);
      indexOfEnd = units.indexOf(endUnit) + 1;
    } else {
      indexOfStart = units.indexOf(endUnit);
      indexOfEnd = units.indexOf(startUnit) + 1;
    }

    // A range whose first unit lies after its last unit in the list is rejected.
    if (indexOfStart > indexOfEnd) {
      throw new Exception("");
    }

    return scheduleUnits(isForward, initialStartDate, units, indexOfStart, indexOfEnd);
  }

  private Calendar scheduleUnits(boolean forward, Calendar startDate, List<CapacityRequirementUnit> units, int startIndex, int endIndex) throws Throwable {
    // With an empty range (startIndex not below endIndex) this value is returned as is.
    Calendar actualEnd = new Calendar(startDate);

    // Each unit starts where the previous one stopped: forward, actualEnd holds the prior unit's
    // end; backward, scheduleBackward returns the unit's start, which becomes the boundary for the
    // next unit in the list.
    for (int i = startIndex; i < endIndex; i++) {
      CapacityRequirementUnit unit = units.get(i);

      // 到这里只有3种情况，正运算且未开始；正运算最后工序结束工作 ；反运算且未结束；
      unit.setRealDate(actualEnd);
      debugLog("start forward= " + forward + " 日期为 " + actualEnd + " 计算需求 " + unit);
      CapacityUnit capacityUnit = unit.getScheduleCapacityUnit();
      if (null == capacityUnit) {
        // 说明该工序在字段的过滤下被排除了
        unit.setActualEnd(actualEnd);
        unit.setActualProcessEnd(actualEnd);
        unit.setActualProcessStart(actualEnd);
        unit.setActualStart(actualEnd);
        continue;
      }
      // A calendar is found here only for capacity IDs checked by validateCapacities, which covers
      // the root series and all its descendant series.
      BKCalendar4WorkShift calendar = this.workShiftCalendars.get(capacityUnit.getCapacityID());
      // The boundary is passed through this capacity's calendar with the direction flag, and the
      // returned date, not actualEnd itself, is where this unit's timing starts.
      Calendar startCalendar = calendar.freshCalendar4FactoryCalendar(actualEnd, forward);
      // 计算拆解数
      computeSplits(unit);
      // 计算时间
      actualEnd = forward ? scheduleForward(calendar, unit, startCalendar) : scheduleBackward(calendar, unit, startCalendar);

      debugLog("end forward= " + forward + " 日期为 " + actualEnd);
    }

    // Forward this is the last unit's end; backward it is the start of the last unit processed,
    // the earliest point reached.
    return actualEnd;
  }

  /**
   * @param forward
   *          是否正向计算
   * @param startDate
   *          正向时起始点在前一工序的确认结束时间
   * @param endDate
   *          反向时结束点在下一工序的确认开始时间
   * @throws Throwable
   */
  private void scheduleSeries(CapacityRequirementUnitSeries series, boolean forward, Calendar startDate, Calendar endDate) throws Throwable {
    // Covers the series from its start unit to its end unit; isBranch false lets son series be
    // handled.
    scheduleSeriesBranches(series, forward, startDate, endDate, series.getStartCapacityRequirementUnit(), series.getEndCapacityRequirementUnit(), false);
  }

  /**
   * @param forward
   *          是否正向计算
   * @param startDate
   *          正向时起始点在前一工序的确认结束时间
   * @param endDate
   *          反向时结束点在下一工序的确认开始时间
   * @param isBranch
   *          为true时只排程startUnit与endUnit之间的工序，不处理子序列
   * @throws Throwable
   */
  private void scheduleSeriesBranches(CapacityRequirementUnitSeries series, boolean forward, Calendar startDate, Calendar endDate, CapacityRequirementUnit startUnit, CapacityRequirementUnit endUnit, boolean isBranch) throws Throwable {
    // Sons and units are fetched for the direction being scheduled; the starting point is
    // startDate forward and endDate backward.
    List<CapacityRequirementUnitSeries> sonSeries = series.getSons(forward);
    List<CapacityRequirementUnit> units = series.getCapacityRequirementUnitList(forward); // 子序列下的所有工序
    Calendar initialStartDate = new Calendar(forward ? startDate : endDate);

    // A branch call or a series without sons is a plain range schedule; the date the range returns
    // is not used here.
    if (isBranch || sonSeries == null) {
      scheduleRange(forward, initialStartDate, units, startUnit, endUnit);
    } else {
      // 子序列的所有工序的开始日期均不能超过其流转点的确认日期(结束时间)，以流转点作为起始点向前排程
      // 实际的流转点是该序列中最后一个工序指向的工序
      // TODO 排除反序指向下达点
      if (!forward) {
        // Backward, the units before the first son's return unit in the backward list (indices 0
        // up to, not including, that unit) are scheduled first, and the earliest start they reach
        // replaces endDate for the son loop.
        CapacityRequirementUnitSeries firstSeries = sonSeries.get(0);
        List<CapacityRequirementUnit> firstSeriesUnits = firstSeries.getCapacityRequirementUnitList();
        CapacityRequirementUnit returnUnitInNextIndex = firstSeriesUnits.get(firstSeriesUnits.size() - 1).getReturnCapacityRequirementUnit();
        int theRealEndIndex = units.indexOf(returnUnitInNextIndex);

        // 本序列范围内排程
        endDate = scheduleUnits(forward, endDate, units, 0, theRealEndIndex);
      }

      /**
       * 对子序列进行排程，递归子序列的流转点，但是递归得到的结果可能不正确<br>
       * 例：正排情况下，子序列1流转点工序A结束时间为8点，子序列2流转点工序B结束时间为9点，<br>
       * 子序列1可以下达，递归子序列1得到流转点工序B的结束时间为21点，小于子序列2(21点)，<br>
       * 即子序列2的所有工序排程会发生结束时间变化，又导致子序列1发生改变本身，导致<br>
       * 无限循环下去。进行预判，流转点是否在继承序列的最后一个工序，若是不会递归形成死循环
       */
      // 临时寄存器
      Object tempRegistry = null;
      CapacityRequirementUnit tempPreviousReturn = null;
      // Dates carried from one son to the next: sTempEnd feeds startDate and tempEnd feeds
      // endDate; both begin as the values passed in.
      Calendar tempEnd = null == endDate ? null : new Calendar(endDate);
      Calendar sTempEnd = null == startDate ? null : new Calendar(startDate);
      Calendar actualTempEnd = null == endDate ? null : new Calendar(endDate);

      for (CapacityRequirementUnitSeries series1 : sonSeries) {
        List<CapacityRequirementUnit> units1 = series1.getCapacityRequirementUnitList();
        CapacityRequirementUnit tempSonStartUnit = units1.get(0);
        CapacityRequirementUnit startBranchUnit = tempSonStartUnit.getBranchCapacityRequirementUnit();
        CapacityRequirementUnit tempSonEndUnit = units1.get(units1.size() - 1);

        // 子序列流转点不在同一工序上时，采用上一子序列得出的起止日期
        if (null == tempPreviousReturn || tempSonEndUnit.getReturnCapacityRequirementUnit() != tempPreviousReturn) {
          // The first son, and any son whose return unit differs from the previous son's, takes
          // the dates the previous iteration left, so such sons are placed one after another; a
          // son sharing the previous return unit keeps the previous son's dates and is scheduled
          // from the same point.
          startDate = sTempEnd;
          endDate = tempEnd;
        }

        tempPreviousReturn = tempSonEndUnit.getReturnCapacityRequirementUnit();

        // The parent operations from the son's branch unit to its return unit are scheduled first,
        // then the son series itself, both from the same dates.
        scheduleSeriesBranches(series, forward, startDate, endDate, startBranchUnit, tempPreviousReturn, true);

        scheduleSeries(series1, forward, startDate, endDate);

        // 工序回到流转点，提取流转点对应工序的结束时间，继承序列最后一个工序对应的结束时间
        Calendar sonEndCalendar = tempSonEndUnit.getActualEnd();
        Calendar returnEndCalendar = tempPreviousReturn.getActualEnd();

        // Forward carry is the later of the return unit's end and the son's last end; backward
        // carry is the earlier of the branch unit's start and the son's first start. E.g. a return
        // unit ending at 9:00 and a son ending at 21:00 carry 21:00.
        sTempEnd = returnEndCalendar.compareTo(sonEndCalendar) == 1 ? returnEndCalendar : sonEndCalendar;
        tempEnd = startBranchUnit.getActualStart().compareTo(tempSonStartUnit.getActualStart()) == -1 ? startBranchUnit.getActualStart() : tempSonStartUnit.getActualStart();

        // Reconciling is done only when scheduling forward; when both ends are equal, neither side
        // is rescheduled.
        if (forward) {
          // 正向：子序列确认结束时间大于子序列终止工序结束时间，以子序列确认结束时间的结果重算子序列，逆向计算，且下达点工序指向子序列终止工序<br>
          if (returnEndCalendar.compareTo(sonEndCalendar) == 1) {
            debugLog("把子工序 " + tempSonEndUnit.getOperationNumber() + " 的结束时间 " + tempSonEndUnit.getActualEnd() + " 调整为父亲工序 " + tempPreviousReturn.getOperationNumber() + " 的结束时间 " + tempPreviousReturn.getActualEnd());
            // The son finishes before the parent's return unit, so it is rescheduled backward to
            // end exactly when the return unit ends.
            scheduleSeries(series1, !forward, null, returnEndCalendar);
          } else if (returnEndCalendar.compareTo(sonEndCalendar) == -1) { // 子序列确认结束时间小于子序列终止工序结束时间，以子序列确认结束时间为基准，继承序列，正向
            debugLog("把父亲工序 " + tempPreviousReturn.getOperationNumber() + " 的结束时间 " + tempPreviousReturn.getActualEnd() + " 调整为子工序 " + tempSonEndUnit.getOperationNumber() + " 的结束时间 " + tempSonEndUnit.getActualEnd());
            // The son finishes after the return unit, so the parent range from branch unit to
            // return unit is rescheduled backward to end at the son's end.
            scheduleSeriesBranches(series, !forward, null, sonEndCalendar, startBranchUnit, tempPreviousReturn, true);
          }
        }
      }

      // 正向、反向均对子序列的流转点所在工序往前排程
      CapacityRequirementUnit firstSeriesStartBranchUnit = series.getStartCapacityRequirementUnit4Son().getBranchCapacityRequirementUnit();
      // In either direction, the parent operations after the first son's branch unit in the
      // backward-ordered list are scheduled backward from that branch unit's actual start to the
      // end of the list.
      List<CapacityRequirementUnit> backwardUnits = series.getCapacityRequirementUnitList(false);
      int indexOfFirstSeriesBranchUnit = backwardUnits.indexOf(firstSeriesStartBranchUnit);
      scheduleUnits(false, firstSeriesStartBranchUnit.getActualStart(), backwardUnits, indexOfFirstSeriesBranchUnit + 1, backwardUnits.size());

      if (forward) {
        // 从子序列返回点的下一工序开始往后排程
        CapacityRequirementUnit firstSeriesEndReturnUnit = series.getEndCapacityRequirementUnit4Son().getReturnCapacityRequirementUnit();
        // Forward only, the units after the end son's return unit are scheduled forward from that
        // unit's actual end to the end of the list.
        int indexOfFirstSeriesEndUnit = units.indexOf(firstSeriesEndReturnUnit);
        scheduleUnits(true, firstSeriesEndReturnUnit.getActualEnd(), units, indexOfFirstSeriesEndUnit + 1, units.size());
      }
    }
  }

  @Override
  public void run(Calendar startDate, Calendar endDate) {
    // Assigns dates without any calendar work: each root unit gets zero setup, processing and
    // teardown time, startDate for its start-side dates and endDate as its actual end; units of
    // son series are not touched.
    List<CapacityRequirementUnit> units = this.rootSeries.getCapacityRequirementUnitList();
    if (units != null && units.size() > 0) {
      for (CapacityRequirementUnit unit : units) {
        unit.setActualStart(startDate);
        unit.setSetupTime(BigDecimal.ZERO);
        unit.setActualProcessStart(startDate);
        unit.setProcessingTime(BigDecimal.ZERO);
        unit.setActualProcessEnd(startDate);
        unit.setTeardownTime(BigDecimal.ZERO);
        unit.setActualEnd(endDate);
      }
    }
  }

  @Override
  public void run() throws Throwable {
    // Uses the dates held by the schedule; forward reads the start and backward reads the end.
    this.scheduleSeries(this.rootSeries, this.forward, this.start, this.end);
  }

  @Override
  public void reInit() throws Exception {
    // The date that is an output for the current direction is cleared; setEnd and setStart
    // validate afterwards, so reInit throws if the input date (start forward, end backward) is
    // null.
    if (this.forward) {
      this.setEnd(null);
    } else {
      this.setStart(null);
    }

    this.clearSeriesData(this.rootSeries);
  }

  /**
   * Clears every unit of this series and, recursively, of all descendant series.
   */
  private void clearSeriesData(CapacityRequirementUnitSeries series) {
    List<CapacityRequirementUnit> units = series.getCapacityRequirementUnitList();
    for (CapacityRequirementUnit unit : units) {
      unit.clearData();
    }

    if (null == series.getSons()) {
      return;
    }

    List<CapacityRequirementUnitSeries> sons = series.getSons();
    for (CapacityRequirementUnitSeries son : sons) {
      clearSeriesData(son);
    }

  }

  private Calendar scheduleForward(BKCalendar4WorkShift calendar, CapacityRequirementUnit unit, Calendar actualStart) throws Throwable {
    // A call with the same start the unit already holds returns the stored end without recomputing
    // anything.
    actualStart = new Calendar(actualStart);
    /**
     * 必须依次计算各值，以准备时间、加工时间、拆卸时间的时间排列，<br>
     * 排出非有效工作时间段
     */
    if (actualStart.equals(unit.getActualStart())) {
      // 说明已经计算过，又有其他序列反向把当前序列的实际开始时间带入，本工序已经是满负荷状态，返回终结时间即可
      return unit.getActualEnd();
    }
    // The total is cumulative and each boundary is measured from the unit's actual start, so the
    // calendar skips non-working periods over the whole span. E.g. setup 30 and processing 60
    // place processing start at start plus 30 and processing end at start plus 90, in working time
    // as counted by getCalendar.
    int totalConsuming = 0;

    // 准备时间
    CapacityUnit capacityUnit = unit.getScheduleCapacityUnit();
    unit.setActualStart(actualStart);
    debugLog("forwardProcessTime 1.0=实际开始时间 " + actualStart);
    int setupTotalConsuming = calcTotalTime(calendar, actualStart, unit.getSingleSetupTime(), capacityUnit.getUtilizationRate());

    debugLog("forwardProcessTime 准备消耗时间 " + setupTotalConsuming);
    totalConsuming += setupTotalConsuming;
    // 到这一步时，是一个日历的有效工作时间
    actualStart = calendar.getCalendar(unit.getActualStart(), true, totalConsuming);
    unit.setActualProcessStart(actualStart);
    debugLog("forwardProcessTime 2.0=处理开始时间 " + actualStart);

    // 加工时间
    int processTotalConsuming = calcTotalTime(calendar, actualStart, unit.getProcessingTime4Split(), capacityUnit.getUtilizationRate());
    totalConsuming += processTotalConsuming;
    debugLog("forwardProcessTime 处理消耗时间 " + processTotalConsuming);

    actualStart = calendar.getCalendar(unit.getActualStart(), true, totalConsuming);
    unit.setActualProcessEnd(actualStart);
    debugLog("forwardProcessTime 3.0=处理结束时间 " + actualStart);

    // 拆卸时间
    int tearDownTotalConsuming = calcTotalTime(calendar, actualStart, unit.getTeardownTime(), capacityUnit.getUtilizationRate());
    totalConsuming += tearDownTotalConsuming;
    debugLog("forwardProcessTime 拆卸消耗时间 " + tearDownTotalConsuming);
    // 最终的实际占用，到这一步都是有效时间段
    actualStart = calendar.getCalendar(unit.getActualStart(), true, totalConsuming);
    unit.setActualEnd(actualStart);
    debugLog("forwardProcessTime 4.0=实际结束时间 " + actualStart);

    return actualStart;
  }

  private Calendar scheduleBackward(BKCalendar4WorkShift calendar, CapacityRequirementUnit unit, Calendar actualEnd) throws Throwable {
    /**
     * 必须依次计算各个值，准备时间、加工时间、拆卸时间的时间排列，避免非有效工作时间段
     */
    actualEnd = new Calendar(actualEnd);
    // Mirror of scheduleForward: teardown, processing, then setup are laid back from the actual
    // end by the cumulative total; a call with the same end the unit already holds returns the
    // stored start.
    if (actualEnd.equals(unit.getActualEnd())) {
      // 说明已经计算过，又有其他序列反向把当前序列的实际开始时间带入,本工序已经是满负荷状态，返回开始时间即可
      return unit.getActualStart();
    }
    unit.setActualEnd(actualEnd);
    debugLog("backwardProcessTime 1.0=实际结束时间 " + actualEnd);
    int totalConsuming = 0;
    CapacityUnit capacityUnit = unit.getScheduleCapacityUnit();
    // 拆卸时间
    int tearDownTotalConsuming = calcTotalTime(calendar, actualEnd, unit.getTeardownTime(), capacityUnit.getUtilizationRate());
    totalConsuming += tearDownTotalConsuming;
    debugLog("backwardProcessTime 拆卸消耗时间 " + tearDownTotalConsuming);
    // 到这一步时，是一个日历的有效工作时间
    actualEnd = calendar.getCalendar(unit.getActualEnd(), false, totalConsuming);
    unit.setActualProcessEnd(actualEnd);
    debugLog("backwardProcessTime 2.0=处理结束时间 " + actualEnd);
    // 加工时间
    int processTotalConsuming = calcTotalTime(calendar, actualEnd, unit.getProcessingTime4Split(), capacityUnit.getUtilizationRate());
    totalConsuming += processTotalConsuming;
    debugLog("backwardProcessTime 处理消耗时间 " + processTotalConsuming);
    actualEnd = calendar.getCalendar(unit.getActualEnd(), false, totalConsuming);
    unit.setActualProcessStart(actualEnd);
    debugLog("backwardProcessTime 3.0=处理开始时间 " + actualEnd);

    // 准备时间
    int setupTotalConsuming = calcTotalTime(calendar, actualEnd, unit.getSingleSetupTime(), capacityUnit.getUtilizationRate());
    debugLog("backwardProcessTime 准备消耗时间 " + setupTotalConsuming);
    totalConsuming += setupTotalConsuming;
    // 最终的实际占用，到这一步都是有效时间段
    actualEnd = calendar.getCalendar(unit.getActualEnd(), false, totalConsuming);
    unit.setActualStart(actualEnd);
    debugLog("backwardProcessTime 4.0=开始时间 " + actualEnd);
    return actualEnd;
  }

  private int calcTotalTime(BKCalendar4WorkShift calendar, Calendar startDate, BigDecimal setupTime, BigDecimal rate) {
    debugLog("计算实际消耗时间 净消耗时间" + setupTime);
    BigDecimal tempTotal = BigDecimal.ZERO;
    debugLog("计算实际消耗时间 利用率" + rate);
    // The calendar and startDate arguments are not used; the time is multiplied by One_Hundred,
    // divided by the rate at 6 decimals half-up, and intValue drops the fraction, so a quotient of
    // 37.5 becomes 37. A zero rate makes divide throw ArithmeticException.
    BigDecimal realConsuming = setupTime.multiply(MMConstant.One_Hundred).divide(rate, 6, RoundingMode.HALF_UP);
    debugLog("计算实际消耗时间 总消耗时间" + realConsuming.intValue());
    return realConsuming.intValue();
  }

  private void computeSplits(CapacityRequirementUnit unit) {
    // A unit that does not require splitting always gets one split, whatever its limits.
    if (!unit.isRequiredSplit()) {
      debugLog("未设置允许分解，设置分解数为1!");
      unit.setActualSplits(1);
      return;
    }

    // 工序的最大分解数
    int maxSplits = unit.getMaxSplit();
    // The split count is the smallest of maxSplits, the economical count and the capacity unit's
    // element count; e.g. 5, 3 and 4 give 3.
    debugLog("允许分解， 工序最大分解为 " + maxSplits);
    // 经济分解时间
    int totalTimes = unit.getProcessingTotalTime().intValue();
    // The processing total is truncated to int before the division below.
    int economicalSplits = Integer.MAX_VALUE;
    if (unit.getEconomicalSplitTime() > 0) {
      // Integer division: a total of 100 with an economical time of 30 gives 3. A total below the
      // economical time gives 1. A non-positive economical time leaves MAX_VALUE, so this limit
      // drops out of the minimum.
      economicalSplits = Math.max(1, totalTimes / unit.getEconomicalSplitTime());
      debugLog("允许分解， 经济分解为 " + economicalSplits);
    }

    // 求三个值的最小值，即为分解数
    int calculatedSplits = Math.min(Math.min(maxSplits, economicalSplits), unit.getScheduleCapacityUnit().getNumberofElements());
    debugLog("允许分解， 工作中心最大工作项为 " + unit.getScheduleCapacityUnit().getNumberofElements());
    // 设置分解数
    unit.setActualSplits(calculatedSplits);
    debugLog("允许分解，计算后分解数为 " + calculatedSplits);
  }

  /**
   * Static, so setDebug switches logging for every Schedule instance at once.
   */
  private static boolean debugEnabled = false;

  public static void setDebug(boolean debug) {
    debugEnabled = debug;
  }

  private void debugLog(Object contents) {
    if (!debugEnabled) {
      return;
    }
    DebugUtil.debug(contents);
  }

  @Override
  public void setStart(Calendar start) throws Exception {
    // The field is assigned before validation, so a failing call leaves the new value set; a null
    // start is rejected only when scheduling forward.
    this.start = start;
    this.validateDates();
  }

  @Override
  public void setEnd(Calendar end) throws Exception {
    // As in setStart, a null end is rejected only backward, and the value stays set even when
    // validation throws.
    this.end = end;
    this.validateDates();
  }

  @Override
  public void setForward(boolean forward) {
    // No date check here; a direction switch without the matching date is caught only by a later
    // setStart or setEnd.
    this.forward = forward;
  }

  @Override
  public CapacityRequirementUnit getCapacityRequirementUnit(String oID) throws Exception {
    // The lookup by ID is delegated to the root series.
    return this.rootSeries.findCapacityRequirementUnit(oID);
  }

}
