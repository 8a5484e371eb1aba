package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.EPP_Capacity_Interval;
import com.vellelia.erp.billentity.EPP_Capacity_Shift;
import com.vellelia.erp.billentity.PP_Capacity;
import com.vellelia.erp.billentity.V_Calendar;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.Assert;

/**
 * Extends BKCalendar, whose rest-day collection and day stepping (getCalendar4FactoryCalendar,
 * getCalendar4Calendar and the date-only freshCalendar4FactoryCalendar) are reused here; this
 * class adds the time-of-day layer inside each day. The static test routines near the end build
 * small calendars and assert expected segments and offsets; main runs them.
 */
public class BKCalendar4WorkShift extends BKCalendar {

    // 周期循环基准日期
	private Calendar baseCalendar = Calendar.First_Calendar;

    // 循环天数
    private int cycleDays = 1;

    // 是否按周循环
    private boolean weekCycle = false;

    // 日期范围偏移天数
    public static final int maxBackTimeInteval = 999;
    /**
     * Day offsets around today used by the capacityID constructor: the window starts
     * maxForwardTimeInteval (100) days before today and ends maxBackTimeInteval (999) days after
     * it. That window decides which capacity intervals count and, in the per-day case of
     * buildIntervalShifts, how many day entries are built.
     */
    public static final int maxForwardTimeInteval = 100;

    // 排班信息
    private List<ShiftSequence> shiftSequences;

    /***
     * 重设每天班次的工作时间段
     */
    private void testDateIntAddDay() throws Exception {
        // For each day definition resetWorkSegment rebuilds its work segments according to
        // fixedRestTime, and the owning sequence then takes the rebuilt list. This runs after
        // validation in every initialize variant; the segment lists later read by
        // getNextWorkSegment and getBeforeWorkSegment come from here, and the tests show a fixed
        // 12:00–13:00 rest turning 09:00–17:00 into 09:00–12:00 and 13:00–17:00.
        for (ShiftSequence shiftSeq : shiftSequences) {
            for (ShiftDefine day : shiftSeq.getShiftDefineList()) {
                // 重设班次的工作时间段
                day.resetWorkSegment(this.fixedRestTime);
                // 同样重设排班的工作时间段
                shiftSeq.resetWorkSegment(day.getWorkSegmentList());
            }
        }
    }

    /***
     * 校验循环天数与休息时间
     */
    private void testDateIntAddMonth() throws Exception {
        // 检测循环天数
        if (shiftSequences.size() != cycleDays) {
            // Runs first in every initialize variant: initializeWeekly needs exactly 7 sequences,
            // initializeSingle exactly one (cycleDays stays 1), initialize exactly cyc. Example: a
            // 10-day cycle given 9 sequences throws here and the exception leaves the constructor.
            throw new Exception("班次循环信息与循环日期不匹配");
        }

        // 休息时间固定，则休息时间必须在工作时间内
        if (fixedRestTime) {
            // Rest positions are only checked when rests are fixed; with floating rests the rest
            // is used as a length (the capacity builders anchor it at 00:00), so its clock times
            // need not lie inside the work segment.
            Iterator<ShiftSequence> it = shiftSequences.iterator();

            while (it.hasNext()) {
                ShiftSequence shiftSeq = it.next();

                for (ShiftDefine day : shiftSeq.getShiftDefineList()) {
                    // 休息时间长度为0的休息时间跳过
                    if (day.getRestSegment().getTotalTime() == 0) {
                        // A zero-length rest, such as the 00:00–00:00 rest given to days off by
                        // buildIntervalShifts, skips both bounds checks.
                        continue;
                    }

                    // 休息开始时间不能早于工作开始时间
                    if (day.getRestSegment().getStart().compareTo(day.getWorkSegment().getStart()) < 0) {
                        // Example: work 09:00–17:00 with a fixed rest 08:30–09:30 fails here
                        // because 08:30 compares before 09:00.
                        throw new Exception("休息开始时间必须在工作开始时间之后");
                    }

                    // 休息结束时间不能晚于工作结束时间
                    if (day.getRestSegment().getEnd().compareTo(day.getWorkSegment().getEnd()) > 0) {
                        // Bounds are inclusive: a rest ending exactly at the work end, like
                        // 15:30–16:00 inside 08:00–16:00 in the tests, passes because only a
                        // strictly later end throws.
                        throw new Exception("休息结束时间必须在工作结束时间之前");
                    }
                }
            }
        }
    }

    /**
     * 返回排班信息
     */
    private List<ShiftSequence> testCalendarOffsets() {
        // Returns the field itself; getShiftSequence reads it and throws when it is null, as after
        // the no-argument constructor, or empty.
        return shiftSequences;
    }

    /**
     * 返回循环天数
     */
    private int testCalendarCompare() {
        // getShiftSequence compares this with 1 to decide whether any cycle arithmetic is needed
        // at all.
        return cycleDays;
    }

    // 是否周循环
    private boolean isWeekCycle() {
        // Checked only after the single-entry case, so it matters only when cycleDays is not 1;
        // weekly mode always has 7 and therefore always reaches the weekday branch.
        return weekCycle;
    }

    /**
     * 返回日期到最后一个休息结束时点之前的休息时间段
     * 
     * @param day
     * @return
     * @throws Throwable
     */
    @SuppressWarnings("unused")
    private List<HHMMSSSegment> getRestSegmentsOfDay(Calendar day) throws Throwable {
        // 用户输入日期的班次信息
        ShiftSequence shiftSeq = this.getShiftSequence(day);

        // Uses the last definition's rest end as cut-off, so getNextRestSegment, starting from
        // day's own time or the first work segment start when it has none, returns every rest from
        // that point through the final rest of the day. The result is empty whenever rests are not
        // fixed.
        List<ShiftDefine> defineList = shiftSeq.getShiftDefineList();

        // 最后一个休息时点
        HHMMSS lastRestTime = defineList.get(defineList.size() - 1).getRestSegment().getEnd();

        // 获取休息时间段
        return this.getNextRestSegment(day, new Calendar(day).setHHMMSS(lastRestTime));
    }

    /**
     * 返回 startCal 到 endCal 之间的休息时间段 list
     * 
     * @param startCal
     * @param endCal
     * @return
     */
    public List<HHMMSSSegment> getNextRestSegment(Calendar startCal, Calendar endCal) throws Throwable {
        // A missing start time becomes startCal's first work segment start and a missing end time
        // becomes the rest end of the last definition in endCal's sequence. The rests themselves
        // always come from startCal's sequence, so endCal only supplies a time.
        HHMMSS startTime = startCal.getHHMMSS();

        if (null == startTime) {
            startTime = this.getWorkShiftStartTime(startCal);
        }

        // 如果结束时间为空，则取最后时间
        HHMMSS endTime = endCal.getHHMMSS();

        if (null == endTime) {
            List<ShiftDefine> sdList = getShiftSequence(endCal).getShiftDefineList();

            endTime = sdList.get(sdList.size() - 1).getRestSegment().getEnd();
        }

        // 用户输入日期的班次信息
        ShiftSequence shiftSeq = this.getShiftSequence(startCal);

        // The defaults above are resolved before the fixedRestTime check, so a calendar with no
        // shift list throws from getShiftSequence even in floating-rest mode, where the result
        // would be empty.
        List<HHMMSSSegment> retList = new ArrayList<HHMMSSSegment>();
        // 休息时间不固定，直接返回空列表
        if (!fixedRestTime) { return retList; }

        // getSegFlag turns on at the first rest whose original end is not before startTime; every
        // later rest is then added without that test, each clipped to startTime and endTime.
        // Example: rests 12:00–13:00 and 18:00–18:30, endTime 20:00: startTime 14:00 gives only
        // 18:00–18:30, while startTime 12:30 gives 12:30–13:00 and 18:00–18:30.
        boolean getSegFlag = false;

        for (ShiftDefine def : shiftSeq.getShiftDefineList()) {
            HHMMSSSegment segment = def.getRestSegment();

            HHMMSS start = segment.getStart();
            HHMMSS end = segment.getEnd();

            // 截取到起止时间范围内
            if (endTime.compareTo(end) < 0) {
                end = endTime;
            }

            if (startTime.compareTo(start) > 0) {
                start = startTime;
            }

            if (getSegFlag) {
                retList.add(new HHMMSSSegment(start, end));
            } else if (startTime.compareTo(def.getRestSegment().getEnd()) <= 0) {
                // The test uses the rest's unclipped end, so a startTime lying inside a rest still
                // picks that rest up, trimmed to begin at startTime.
                getSegFlag = true;
                retList.add(new HHMMSSSegment(start, end));
            }
        }
        return retList;
    }

    /**
     * 是否休息日
     */
    @Override
    public boolean isRestCalendar(Long dateInt) throws Exception {
        // 不使用特殊日历则调用父类即可
        if (!this.specialCalendar) {
            // Only in special-calendar mode is the answer taken from the shift pattern: a date
            // whose sequence has zero net working time is a rest day, and the inherited rest-day
            // collection is not consulted. The tests expect getCalendar in that mode to land on
            // Sunday 20160103 although it is in the rest list, because the weekly pattern gives
            // Sunday three shifts.
            return super.isRestCalendar(dateInt);
        }

        // 特殊日历：
        ShiftSequence seq = this.getShiftSequence(new Calendar(dateInt));

        // 净工作时间为0则是休息日
        return 0 == seq.getNetWorkingTime();
    }

    /**
     * Same rule for a Calendar argument; getShiftSequence reads only the date part, so the time on
     * the calendar has no effect on the answer.
     */
    @Override
    public boolean isRestCalendar(Calendar calendar) throws Exception {
        // 不使用特殊日历则调用父类即可
        if (!this.specialCalendar) {
            return super.isRestCalendar(calendar);
        }

        // 特殊日历：
        ShiftSequence seq = this.getShiftSequence(calendar);

        // 净工作时间为0则是休息日
        return 0 == seq.getNetWorkingTime();
    }

    /**
     * 单日工作时间信息
     * 
     * @param startCal
     * @return
     */
    public List<HHMMSSSegment> getNextWorkSegment(Calendar startCal) throws Exception {
        // 获取日期工作结束时间
        HHMMSS endTime = this.getWorkShiftEndTime(startCal);

        // The end bound is the last work segment end of the same date, so the result covers
        // everything from startCal's time, or the first work segment start when it has none, to
        // the end of that day's shifts. advanceCalendar and freshCalendar4FactoryCalendar use it
        // to see how much work is left today; an empty list means the day's work is over.
        return getNextWorkSegment(startCal, new Calendar(startCal).setHHMMSS(endTime));
    }

    /***
     * 获取dateInt +time 之后，endTime 之前的工作时间段
     */
    public List<HHMMSSSegment> getNextWorkSegment(Calendar startCal, Calendar endCal) throws Exception {
        // Returns clipped copies of the date's work segments, in the order
        // getWorkSegmentList(false) gives them, lying between startCal's and endCal's times; each
        // copy carries a son segment scaled to the kept share when the original had one.
        this.debugLog("计算日期 " + startCal + " 之后," + endCal + " 开始之前的工作时间段");

        // Cross-day ranges are rejected because all segments come from one date's sequence;
        // getWorkTime(Calendar, Calendar) goes through here and so only measures within a single
        // day.
        if (startCal.getDate().compareTo(endCal.getDate()) != 0) { throw new Exception("获取工作时间段错误，不支持跨天"); }

        // 获取起始时间
        HHMMSS startTime = startCal.getHHMMSS();

        // 如果起始时间为空，则默认用上班开始
        if (null == startTime) {
            // Without a time the range starts at the first rebuilt work segment, which with fixed
            // rests may be after the shift start, e.g. 00:30 for an 00:00–08:00 shift with a fixed
            // 00:00–00:30 rest.
            startTime = this.getWorkShiftStartTime(startCal);
        }

        // 获取结束时间
        HHMMSS endTime = endCal.getHHMMSS();

        // 如果结束时间为空，则默认用上班结束
        if (null == endTime) {
            // Likewise a missing end time means the last work segment end, e.g. 23:30 when a fixed
            // 23:30–24:00 rest closes the day.
            endTime = this.getWorkShiftEndTime(endCal);
        }

        // 标记是否在截取时间段的标记
        boolean getSegFlag = false;

        // The sequence is looked up from startCal; endCal contributes only its time, which matches
        // because the dates were required equal above.
        List<HHMMSSSegment> workSegList = this.getShiftSequence(startCal).getWorkSegmentList(false);

        // 保存返回时间段
        List<HHMMSSSegment> res = new ArrayList<HHMMSSSegment>(workSegList.size());

        HHMMSSSegment sonSeg;
        // Each segment is either skipped (it starts at or after endTime, or ends at or before
        // startTime before the flag is set), taken from startTime because it contains startTime,
        // or taken whole with its end trimmed to endTime. getSegFlag records that the start point
        // has been passed, so later segments skip the containment test.
        for (HHMMSSSegment seg : workSegList) {
            HHMMSS start = seg.getStart();
            HHMMSS end = seg.getEnd();

            // Reset per segment so a segment without a son of its own does not carry the previous
            // segment's son into the result.
            sonSeg = null;

            // 截取时间不晚于时间段开始，跳过
            if (endTime.compareTo(start) <= 0) {
                // A segment starting exactly at endTime is dropped, so ranges are open at the end;
                // this also empties a day whose only shift is 00:00–00:00, because its default
                // endTime is then 00:00 and no segment starts after it.
                continue;
            }

            // 截取时间早于时间段结束，取截取时间
            if (endTime.compareTo(end) < 0) {
                end = endTime;
            }

            if (getSegFlag) {

                // The son is scaled by the kept share of the parent: son total × (end − start) ÷
                // parent total, kept to 6 decimals and then cut to whole seconds by intValue.
                // Example: an 08:00–16:00 parent with a 1800 s son trimmed to 12:00–16:00 gives
                // 1800 × 14400 ÷ 28800 = 900, a 00:00–00:15 son; getWorkTime subtracts it when
                // rests float.
                if (null != seg.getSon()) {
                    // 计算子时间段总时间
                    int sonSegTime = new BigDecimal(seg.getSon().getTotalTime()) // 子时间段总时间
                            .multiply(new BigDecimal(end.getTimeInt() - start.getTimeInt())) // (end-start)相对父时间的总时间
                            .divide(new BigDecimal(seg.getTotalTime()), 6, RoundingMode.HALF_UP).intValue(); // 返回int类型
                    // 根据总时间设置子时间段
                    sonSeg = new HHMMSSSegment(HHMMSS.HHMMSS_0, new HHMMSS(sonSegTime));
                }

                res.add(new HHMMSSSegment(start, end).setSon(sonSeg));
            } else {
                // startTime inside the segment, checked against the original end rather than the
                // trimmed one; the first kept segment then begins at startTime, e.g. startTime
                // 01:00 in 00:00–06:00 yields 01:00–06:00 as the tests expect.
                if (startTime.compareTo(start) >= 0 && startTime.compareTo(seg.getEnd()) < 0) {

                    // Here the kept part runs from startTime, so the son share is measured from
                    // startTime rather than from the segment start.
                    if (null != seg.getSon()) {
                        // 计算子时间段总时间
                        int sonSegTime = new BigDecimal(seg.getSon().getTotalTime()) // 子时间段总时间
                                .multiply(new BigDecimal(end.getTimeInt() - startTime.getTimeInt())) // (end-startTime)相对父时间的总时间
                                .divide(new BigDecimal(seg.getTotalTime()), 6, RoundingMode.HALF_UP).intValue(); // 返回int类型
                        // 根据总时间设置子时间段
                        sonSeg = new HHMMSSSegment(HHMMSS.HHMMSS_0, new HHMMSS(sonSegTime));
                    }

                    res.add(new HHMMSSSegment(startTime, end).setSon(sonSeg));
                    // 转变赋值状态
                    getSegFlag = true;
                } else if (startTime.compareTo(start) < 0) {

                    // Reached when startTime lies before this segment, e.g. inside a fixed rest
                    // gap: startTime 06:30 with 00:00–06:00 and 07:00–08:00 skips the first, which
                    // ends before 06:30, and takes 07:00–08:00 whole.
                    if (null != seg.getSon()) {
                        // 计算子时间段总时间
                        int sonSegTime = new BigDecimal(seg.getSon().getTotalTime()) // 子时间段总时间
                                .multiply(new BigDecimal(end.getTimeInt() - start.getTimeInt())) // (end-start)相对父时间的总时间
                                .divide(new BigDecimal(seg.getTotalTime()), 6, RoundingMode.HALF_UP).intValue(); // 返回int类型
                        // 根据总时间设置子时间段
                        sonSeg = new HHMMSSSegment(HHMMSS.HHMMSS_0, new HHMMSS(sonSegTime));
                    }

                    res.add(new HHMMSSSegment(start, end).setSon(sonSeg));
                    // From here on every remaining segment is taken, each still trimmed to
                    // endTime.
                    getSegFlag = true;
                }
            }
        }

        this.debugLog("日期 " + startCal + " 之后," + endCal + " 之前的工作时间段为 " + res);
        // Empty when startTime is at or past the last work segment end; callers read that as no
        // work left on the day.
        return res;
    }

    /**
     * 获取dateInt 之前 endTime 之后完整的工作时间段
     * 
     * @param endCal
     *            上限时间
     * @param startCal
     *            下限时间
     * @return
     */
    public List<HHMMSSSegment> getBeforeWorkSegment(Calendar endCal, Calendar startCal) throws Exception {
        // Backward counterpart of getNextWorkSegment: segments of endCal's date between startCal's
        // and endCal's times, in the order getWorkSegmentList(true) gives them, which the tests
        // expect to be latest first (07:00–07:30 before 00:00–06:00). retreatCalendar relies on
        // that order when it subtracts from each segment's end.
        this.debugLog("计算日期 " + endCal + " 之前," + startCal + " 之后的工作时间段");

        // Same single-day rule as getNextWorkSegment; note the parameter order puts the upper
        // bound first.
        if (startCal.getDate().compareTo(endCal.getDate()) != 0) { throw new Exception("获取工作时间段错误，不支持跨天"); }

        // 获取起始时间
        HHMMSS startTime = startCal.getHHMMSS();

        // 如果起始时间为空，则默认用上班开始
        if (null == startTime) {
            // A missing lower time defaults to the first work segment start and a missing upper
            // time to the last work segment end, so calendars without times cover the whole day's
            // work.
            startTime = this.getWorkShiftStartTime(startCal);
        }

        // 获取结束时间
        HHMMSS endTime = endCal.getHHMMSS();

        // 如果结束时间为空，则默认用上班结束
        if (null == endTime) {
            endTime = this.getWorkShiftEndTime(endCal);
        }

        // 标记是否在截取时间段的标记
        boolean getSegFlag = false;

        // 获取排班工作时间段
        List<HHMMSSSegment> workSegList = this.getShiftSequence(endCal).getWorkSegmentList(true);

        // 保存返回时间段
        List<HHMMSSSegment> res = new ArrayList<HHMMSSSegment>(workSegList.size());

        HHMMSSSegment sonSeg;
        // Each segment is first raised to startTime when it begins earlier. Until getSegFlag is
        // set, segments that start at or after endTime are skipped, the one holding endTime is cut
        // to end there, and one lying wholly before endTime is taken whole; after that the
        // remaining ones are added with only the startTime trim.
        for (HHMMSSSegment seg : workSegList) {
            HHMMSS start = seg.getStart();
            HHMMSS end = seg.getEnd();

            sonSeg = null;

            // 起始时间晚于时间段开始，取起始时间
            if (startTime.compareTo(start) >= 0) {
                // Uses >=, so a segment starting exactly at startTime keeps its own start.
                start = startTime;
            }

            if (getSegFlag) {

                // Son scaling as in getNextWorkSegment: son total × kept length ÷ parent total,
                // cut to whole seconds.
                if (null != seg.getSon()) {
                    // 计算子时间段总时间
                    int sonSegTime = new BigDecimal(seg.getSon().getTotalTime()) // 子时间段总时间
                            .multiply(new BigDecimal(end.getTimeInt() - start.getTimeInt())) // (end-start)相对父时间的总时间
                            .divide(new BigDecimal(seg.getTotalTime()), 6, RoundingMode.HALF_UP).intValue(); // 返回int类型

                    sonSeg = new HHMMSSSegment(HHMMSS.HHMMSS_0, new HHMMSS(sonSegTime));
                }

                res.add(new HHMMSSSegment(start, end).setSon(sonSeg));
            } else {
                // endTime after the segment start and at or before its original end: a point
                // exactly at a segment start belongs to the earlier segment, and a point exactly
                // at its end keeps it whole. Example: 07:30 in 07:00–08:00 gives 07:00–07:30.
                if (endTime.compareTo(seg.getStart()) > 0 && endTime.compareTo(end) <= 0) {

                    // The kept part ends at endTime here, so the son share is measured up to
                    // endTime.
                    if (null != seg.getSon()) {
                        // 计算子时间段总时间
                        int sonSegTime = new BigDecimal(seg.getSon().getTotalTime()) // 子时间段总时间
                                .multiply(new BigDecimal(endTime.getTimeInt() - start.getTimeInt())) // (endTime-start)相对父时间的总时间
                                .divide(new BigDecimal(seg.getTotalTime()), 6, RoundingMode.HALF_UP).intValue(); // 返回int类型

                        sonSeg = new HHMMSSSegment(HHMMSS.HHMMSS_0, new HHMMSS(sonSegTime));
                    }

                    res.add(new HHMMSSSegment(start, endTime).setSon(sonSeg));
                    // 转变赋值状态
                    getSegFlag = true;
                } else if (endTime.compareTo(end) > 0) {

                    // endTime beyond this segment, e.g. in a rest gap: at 12:30 with fixed
                    // 09:00–12:00 and 13:00–17:00, the later segment is skipped because 12:30 is
                    // not after 13:00, and 09:00–12:00 is taken whole.
                    if (null != seg.getSon()) {
                        // 计算子时间段总时间
                        int sonSegTime = new BigDecimal(seg.getSon().getTotalTime()) // 子时间段总时间
                                .multiply(new BigDecimal(end.getTimeInt() - start.getTimeInt())) // (end-start)相对父时间的总时间
                                .divide(new BigDecimal(seg.getTotalTime()), 6, RoundingMode.HALF_UP).intValue(); // 返回int类型

                        sonSeg = new HHMMSSSegment(HHMMSS.HHMMSS_0, new HHMMSS(sonSegTime));
                    }

                    res.add(new HHMMSSSegment(start, end).setSon(sonSeg));
                    // 转变赋值状态
                    getSegFlag = true;
                }
            }
        }

        this.debugLog("日期 " + endCal + " 之前," + startCal + " 之后的工作时间段为 " + res);
        // Empty when endTime is at or before the first work segment start;
        // freshCalendar4FactoryCalendar then steps back to the previous day.
        return res;
    }

    /**
     * 获取 endCal 之前、上班开始之后完整的工作时间段
     * 
     * @param endCal
     * @return
     */
    public List<HHMMSSSegment> getBeforeWorkSegment(Calendar endCal) throws Exception {

        // 获取工作中心上班开始时间
        HHMMSS startTime = this.getWorkShiftStartTime(endCal);

        // The lower bound is the date's first work segment start, so retreatCalendar sees all work
        // from the start of the day's shifts up to endCal's time.
        return this.getBeforeWorkSegment(endCal, new Calendar(endCal).setHHMMSS(startTime));
    }

    // 获取日期工作班次
    private ShiftSequence getShiftSequence(Calendar cal) throws Exception {
        // Picks the day's sequence in three ways: a one-day cycle always uses entry 0, a weekly
        // cycle uses the weekday, and any other cycle counts days from baseCalendar and wraps with
        // floorMod. Only cal.getDate() is read, never its time.
        List<ShiftSequence> seqOffset = testCalendarOffsets();

        // Thrown after the no-argument constructor, whose list is null, and for an empty list.
        if (null == seqOffset || seqOffset.size() == 0) { throw new Exception("工作中心不存在班次信息!"); }

        // 没有循环信息 则返回默认工作时间
        if (1 == testCalendarCompare()) { return seqOffset.get(0); }

        // 按周循环则直接获取对应周
        if (isWeekCycle()) {
            int weekDay = -1;
            try {
                // Per the comment below, getWeekDay numbers Sunday as 1; (weekDay + 5) % 7 then
                // maps Monday (2) to 0, Saturday (7) to 5 and Sunday (1) to 6. The weekly list
                // must therefore start with Monday, and the tests put the Saturday split shift at
                // index 5.
                weekDay = ERPDateUtil.getWeekDay(cal.getDate());
            } catch (Throwable e) {
                // Any failure of the date utility surfaces as this exception carrying the raw date
                // number.
                throw new Exception("非法日期 " + cal.getDate());
            }

            // 星期几从周日(1)数起,班次从周一排起
            return seqOffset.get((weekDay + 5) % 7);
        }
        Long DateInt1 = this.baseCalendar.getDate();
        Long DateInt2 = cal.getDate();
        int deapValue;
        try {
            // Example: base 20151231 and date 20160110 are 10 days apart; with a 10-day cycle
            // floorMod gives 0, so 20160110 reuses the first day's two shifts, as
            // testNextWorkSegmentCycle expects.
            deapValue = ERPDateUtil.betweenDays(DateInt1, DateInt2);
            deapValue = this.wrapCycleIndex(deapValue);
            return seqOffset.get(deapValue);
        } catch (Throwable e) {
            // Only the message is carried over; the original exception is not attached as a cause.
            throw new Exception(e.getMessage());
        }
    }

    // 按循环天数取循环内序号
    private int wrapCycleIndex(int deapValue) {
        // floorMod keeps the index in [0, cycleDays) even if the day difference comes back
        // negative: −1 with 10 days gives 9 where % would give −1. A cycleDays of 0 makes floorMod
        // throw ArithmeticException.
        return Math.floorMod(deapValue, this.cycleDays);
    }

    /**
     * 返回日期第一次上班时间
     * 
     * @param calendar
     * @param zeroStart
     * @return
     * @throws Throwable
     */
    @SuppressWarnings("unused")
    @Deprecated
    private HHMMSS getFirstWorkStart(Calendar calendar, boolean zeroStart) throws Throwable {
        // 用户输入日期的班次信息
        ShiftSequence shiftSeq = this.getShiftSequence(calendar);

        // 第一次上班时间
        HHMMSS firstWorkStart = shiftSeq.getShiftDefineList().get(0).getWorkSegment().getStart();

        // Reads the first definition's configured work segment rather than its rebuilt segment
        // list, so a fixed rest at the start of the shift is not taken out.
        return firstWorkStart;
    }

    /**
     * 返回第一个工作时间段的开始时间
     * 
     * @param calendar
     * @return
     * @throws Exception
     */
    private HHMMSS getFirstWorkSegmentStart(Calendar calendar) throws Exception {
        // 用户输入日期的班次信息
        ShiftSequence shiftSeq = this.getShiftSequence(calendar);

        // 第一次上班时间
        HHMMSS firstWorkStart = shiftSeq.getShiftDefineList().get(0).getWorkSegmentList().get(0).getStart();

        // Uses the rebuilt segment list of the first definition, so a fixed rest at the start
        // moves it: 00:00–08:00 with a fixed 00:00–00:30 rest gives 00:30. getWorkShiftStartTime
        // and the forward refresh depend on this value.
        return firstWorkStart;
    }

    /**
     * 返回日期最后一次下班时间
     * 
     * @param calendar
     * @param zeroStart
     * @return
     * @throws Throwable
     */
    @SuppressWarnings("unused")
    @Deprecated
    private HHMMSS getLastWorkEnd(Calendar calendar, boolean zeroStart) throws Throwable {
        // 用户输入日期的班次信息
        ShiftSequence shiftSeq = this.getShiftSequence(calendar);

        // 所有排班信息
        List<ShiftDefine> defineList = shiftSeq.getShiftDefineList();

        // 最后一个工作时间段
        HHMMSS lastWorkEnd = defineList.get(defineList.size() - 1).getWorkSegment().getEnd();

        // Reads the last definition's configured work end, so a fixed rest closing the shift is
        // not taken out.
        return lastWorkEnd;
    }

    /**
     * 获取日期最后一次下班时间（工作段的结束时间）
     * 
     * @param calendar
     * @return
     * @throws Exception
     */
    private HHMMSS getLastWorkSegmentEnd(Calendar calendar) throws Exception {
        // 用户输入日期的班次信息
        ShiftSequence shiftSeq = this.getShiftSequence(calendar);

        // 所有排班信息
        List<ShiftDefine> defineList = shiftSeq.getShiftDefineList();

        List<HHMMSSSegment> workSegmentList = defineList.get(defineList.size() - 1).getWorkSegmentList();

        // 最后一次下班时间
        HHMMSS lastWorkEnd = workSegmentList.get(workSegmentList.size() - 1).getEnd();

        // Last rebuilt work segment of the last definition, so a fixed rest that ends the final
        // shift pulls this earlier: 16:00–24:00 with a fixed 23:30–24:00 rest gives 23:30. The
        // definitions are taken to be in time order, the last one holding the day's end.
        return lastWorkEnd;
    }

    // 休息时间是否固定
    private boolean fixedRestTime = false;

    // 特殊日历标志
    private boolean specialCalendar = false;

    /**
     * Leaves shiftSequences null, so every time lookup throws until the fields are set; the
     * superclass no-argument constructor runs implicitly.
     */
    public BKCalendar4WorkShift() {

    }

    /**
     * 构造函数
     * 
     * @param aDisableDateList
     *            禁用日
     * @param usedWorkSegList
     *            排班
     * @param cyc
     *            循环天数
     * @param fixedRestTime
     *            休息时间是否固定
     * @param specialCalendar
     *            是否使用特殊日历
     * @param baseCalendar
     *            循环基准日期
     * @throws Exception
     */
    public BKCalendar4WorkShift(ResetDayCollection aDisableDateList, List<ShiftSequence> usedWorkSegList, int cyc, boolean fixedRestTime, boolean specialCalendar, Calendar baseCalendar) throws Exception {
        super(aDisableDateList);
        // cyc must equal usedWorkSegList.size() or testDateIntAddMonth throws; baseCalendar is the
        // day that maps to entry 0 of the cycle.
        this.initialize(usedWorkSegList, cyc, fixedRestTime, specialCalendar, baseCalendar);
    }

    /**
     * Assigns all fields first, then validates with testDateIntAddMonth and only afterwards
     * rebuilds segments with testDateIntAddDay, so segments are never rebuilt for a list that
     * failed the count or rest-bounds checks. weekCycle is not touched, so it stays false for a
     * fresh object.
     */
    private void initialize(List<ShiftSequence> usedWorkSegList, int cyc, boolean fixedRestTime, boolean specialCalendar, Calendar baseCalendar) throws Exception {
        this.shiftSequences = usedWorkSegList;

        this.cycleDays = cyc;

        this.fixedRestTime = fixedRestTime;

        this.specialCalendar = specialCalendar;

        this.baseCalendar = baseCalendar;

        this.testDateIntAddMonth();

        this.testDateIntAddDay();
    }

    /***
     * 按周循环
     * 
     * @param aDisableDateList
     * @param usedWorkSegList
     * @throws Exception
     */
    public BKCalendar4WorkShift(ResetDayCollection aDisableDateList, List<ShiftSequence> usedWorkSegList, boolean dont_remove, boolean fixedRestTime, boolean specialCalendar) throws Exception {
        super(aDisableDateList);
        // Expects seven sequences, Monday first (see getShiftSequence); any other list size fails
        // the count check because cycleDays is forced to 7.
        this.initializeWeekly(usedWorkSegList, dont_remove, fixedRestTime, specialCalendar);
    }

    /**
     * baseCalendar is left at its default, which the weekday lookup never reads.
     */
    private void initializeWeekly(List<ShiftSequence> usedWorkSegList, boolean dont_remove, boolean fixedRestTime, boolean specialCalendar) throws Exception {
        this.shiftSequences = usedWorkSegList;

        this.cycleDays = 7;

        this.weekCycle = true;

        this.fixedRestTime = fixedRestTime;

        this.specialCalendar = specialCalendar;

        this.testDateIntAddMonth();

        this.testDateIntAddDay();
    }

    /**
     * 按天重复
     * 
     * @param restList
     * @param repetShift
     * @param fixedRestTime
     * @throws Exception
     */
    public BKCalendar4WorkShift(ResetDayCollection restList, ShiftSequence repetShift, boolean fixedRestTime, boolean specialCalendar) throws Exception {
        super(restList);
        // Every date gets repetShift; the tests build most of their single-pattern calendars
        // through this four-argument form.
        this.initializeSingle(repetShift, fixedRestTime, specialCalendar);
    }

    /**
     * Wraps the one sequence in a new list and leaves cycleDays untouched; since constructors
     * start it at 1, the count check passes and getShiftSequence returns this entry for every
     * date.
     */
    private void initializeSingle(ShiftSequence repetShift, boolean fixedRestTime, boolean specialCalendar) throws Exception {
        this.shiftSequences = new ArrayList<ShiftSequence>(1);
        this.shiftSequences.add(repetShift);

        this.fixedRestTime = fixedRestTime;
        this.specialCalendar = specialCalendar;

        this.testDateIntAddMonth();

        this.testDateIntAddDay();
    }

    /**
     * 根据工作中心产能类别中产能信息构造日历
     * 
     * @param context
     * @param capacityID
     * @throws Throwable
     */
    public BKCalendar4WorkShift(RichDocumentContext context, Long capacityID) throws Throwable {
        // Loads the capacity by ID, collects the factory calendar's rest days into the inherited
        // resetDays, then builds shifts for a window around today. resetDays has to be set before
        // initializeFromCapacity because buildIntervalShifts reads it to mark rest days.
        PP_Capacity capacityDoc = PP_Capacity.load(context, capacityID);
        this.resetDays = loadRestDays(context, capacityDoc.getFactoryCalenderID());

        Long now = ERPDateUtil.getNowDateLong();
        // 开始日期向前偏移100天，结束日期向后偏移999天，作为有班次的日期范围
        Long strDate = ERPDateUtil.dateLongAdd("d", -maxForwardTimeInteval, now);
        // With both offsets the window spans 1099 days, which becomes the cycle length when
        // buildIntervalShifts falls into its per-day case.
        Long endDate = ERPDateUtil.dateLongAdd("d", maxBackTimeInteval, now);
        this.initializeFromCapacity(capacityDoc, strDate, endDate);
    }

    public BKCalendar4WorkShift(RichDocumentContext context, Long workcenterID, Long capacitycategoryID, Long strDate, Long endDate) throws Throwable {
        // Unlike the ID constructor, the capacity row is found by work center and capacity
        // category, and the caller chooses the date window.
        PP_Capacity capacityDoc = PP_Capacity.loader(context).WorkCenterID(workcenterID).CapacityCategoriesID(capacitycategoryID).load();
        // 1.由产能的工厂日历id，加载休息日
        this.resetDays = loadRestDays(context, capacityDoc.getFactoryCalenderID());

        // 2.初始化BKCalendar4WorkShift并计算扩展字段信息
        this.initializeFromCapacity(capacityDoc, strDate, endDate);
    }

    /**
     * 获取产能的工厂日历关联中休息日
     * 
     * @param context
     * @param factoryCalendarID
     * @return
     * @throws Throwable
     */
    private ResetDayCollection loadRestDays(RichDocumentContext context, Long factoryCalendarID) throws Throwable {
        // Every day of the factory calendar whose day type is not 1 becomes a rest day, keeping
        // only its date; a calendar with no day rows yields an empty collection and therefore no
        // rest days.
        ResetDayCollection restDays = new ResetDayCollection();
        V_Calendar calendarDoc = V_Calendar.load(context, factoryCalendarID);
        List<BK_CalendarDay> calendarDays = calendarDoc.bk_calendarDays();
        for (BK_CalendarDay calendarDay : calendarDays) {
            // 工作日时跳过
            if (1 == calendarDay.getDayType()) {
                continue;
            }
            restDays.Add(new Calendar(TypeConvertor.toLong(calendarDay.getDBDate())));
        }
        return restDays;
    }

    /**
     * 2.根据工作中心产能类别中的产能信息，计算完整地工作日日历扩展属性
     * 
     * @param capacityDoc
     * @param strDate
     * @param endDate
     * @throws Throwable
     */
    private void initializeFromCapacity(PP_Capacity capacityDoc, Long strDate, Long endDate) throws Throwable {
        // Works only with the interval rows returned for IsStandardAvailable and 0. Without an
        // active version (ID not above 0) or without such rows, one default shift from the
        // capacity header applies to every day; otherwise buildIntervalShifts decides. Both local
        // flags stay false, so calendars built from capacity data always use floating rests and
        // never special-calendar rest days.
        Long activeVersionID = capacityDoc.getActiveVersionID();
        boolean fixedRestTime = false;
        boolean specialCalendar = false;
        List<EPP_Capacity_Interval> capacityIntervals = capacityDoc.epp_capacity_Intervals("IsStandardAvailable", 0);
        if (activeVersionID <= 0 || null == capacityIntervals || capacityIntervals.size() <= 0) {
            ShiftDefine retshiftDefine = this.buildDefaultShiftDefine(capacityDoc);
            this.initializeSingle(new ShiftSequence(retshiftDefine), fixedRestTime, specialCalendar);
        } else {
            this.buildIntervalShifts(this.resetDays, capacityDoc, strDate, endDate);
        }
    }

    /**
     * 构造默认的日班次定义
     * 
     * @param doc
     * @return
     * @throws Throwable
     */
    private ShiftDefine buildDefaultShiftDefine(PP_Capacity doc) throws Throwable {
        // 获取产能中的上下班和休息时间
        Timestamp startTime = CalendarUtil.timeToTimestamp(doc.getStartTime());
        // Header start and end become the work segment; the break time becomes a rest from 00:00
        // lasting that long, i.e. a length rather than a position. That fits the floating-rest
        // mode these paths use; with fixed rests a non-zero break would fail the bounds check
        // unless work started at 00:00.
        HHMMSS start = new HHMMSS(startTime);
        Timestamp endTime = CalendarUtil.timeToTimestamp(doc.getEndTime());
        HHMMSS end = new HHMMSS(endTime);
        Timestamp breakTime = CalendarUtil.timeToTimestamp(doc.getBreakTime());
        HHMMSS rest = new HHMMSS(breakTime);
        // 构造班次
        HHMMSSSegment workSegment = new HHMMSSSegment(start, end);
        HHMMSSSegment restSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, rest);
        // 日班次定义
        return new ShiftDefine(workSegment, restSegment);
    }

    /**
     * Picks one of three shapes: no interval overlaps the window gives one default shift; exactly
     * one overlaps and covers the whole window gives a repeating cycle from its shift rows;
     * anything else gives one sequence per day of the window, each built from whichever interval
     * covers that day. restDays is consulted only in the per-day case.
     */
    private void buildIntervalShifts(ResetDayCollection restDays, PP_Capacity capacityDoc, Long strDate, Long endDate) throws Throwable {
        List<EPP_Capacity_Interval> capacityIntervals = capacityDoc.epp_capacity_Intervals("IsStandardAvailable", 0);
        List<EPP_Capacity_Interval> validIntervals = new ArrayList<EPP_Capacity_Interval>();
        boolean specialCalendar = false;
        boolean fixedRestTime = false;
        for (EPP_Capacity_Interval interval : capacityIntervals) {
            Long validStart = interval.getValidFromDate();
            Long validEnd = interval.getValidEndDate();
            // Overlap test with inclusive bounds: an interval is kept unless it ends before
            // strDate or starts after endDate, so one ending exactly on strDate still counts.
            if (validEnd < strDate || validStart > endDate) {
                continue;
            }
            validIntervals.add(interval);
        }
        // (1)无一个间隔（未定义产能间隔）
        if (validIntervals.size() == 0) {
            ShiftDefine retshiftDefine = this.buildDefaultShiftDefine(capacityDoc);
            this.initializeSingle(new ShiftSequence(retshiftDefine), fixedRestTime, specialCalendar);
            return;
        }
        // (2)恰好只有一个间隔且覆盖了日期区间
        if (validIntervals.size() == 1 && validIntervals.get(0).getValidFromDate() <= strDate && validIntervals.get(0).getValidEndDate() >= endDate) {
            // Shift rows belong to the interval whose OID equals their POID, narrowed to int here;
            // WEEKDAY numbers the days of the cycle from 1.
            int intervalID = validIntervals.get(0).getOID().intValue();
            int cycleDays = validIntervals.get(0).getCycleLength();
            List<EPP_Capacity_Shift> capacityShifts = capacityDoc.epp_capacity_Shifts("POID", intervalID);
            List<ShiftSequence> weeklyShiftSegs = new ArrayList<ShiftSequence>();
            // 按循环天数初始化班次
            for (int weeks = 1; weeks <= cycleDays; weeks++) {
                // Cycle day weeks (1..cycleDays) collects the rows whose WEEKDAY equals it; a day
                // without rows gets a 00:00–00:00 shift with zero rest, which getNextWorkSegment
                // returns as empty. Factory rest days are not applied in this branch.
                List<ShiftDefine> dailyShiftSegs = new ArrayList<ShiftDefine>();
                for (EPP_Capacity_Shift shift : capacityShifts) {
                    if (TypeConvertor.toInteger(shift.getWEEKDAY()).intValue() == weeks) {
                        dailyShiftSegs.add(this.buildShiftDefine(shift));
                    }
                }
                if (dailyShiftSegs.size() == 0) {
                    HHMMSSSegment workShiftSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, HHMMSS.HHMMSS_0);
                    HHMMSSSegment restShiftSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, HHMMSS.HHMMSS_0);
                    dailyShiftSegs.add(new ShiftDefine(workShiftSegment, restShiftSegment));
                }
                weeklyShiftSegs.add(new ShiftSequence(dailyShiftSegs));
            }
            // Length 1 starts at strDate, which is never read since entry 0 always applies; length
            // 7 switches to weekday lookup, so row WEEKDAY 1 means Monday; any other length counts
            // days from the interval's valid-from date, e.g. with a 10-day cycle starting on day
            // F, F+12 maps to index 2, the rows with WEEKDAY 3.
            if (cycleDays == 1) {
                this.initialize(weeklyShiftSegs, cycleDays, fixedRestTime, specialCalendar, new Calendar(TypeConvertor.toLong(strDate)));
            } else if (cycleDays == 7) {
                this.initializeWeekly(weeklyShiftSegs, true, fixedRestTime, specialCalendar);
            } else {
                this.initialize(weeklyShiftSegs, cycleDays, fixedRestTime, specialCalendar, new Calendar(TypeConvertor.toLong(validIntervals.get(0).getValidFromDate())));
            }
        } else {
            // (3)间隔有多个，或间隔无多个但未覆盖日期区间，按日期区间重新定义
            int days = Math.abs(ERPDateUtil.betweenDays(strDate, endDate));
            // days is the absolute day gap between strDate and endDate, and one sequence is built
            // for each day from strDate onward. Entries are placed by position, so the resulting
            // calendar maps a date D to index (D − strDate) mod days.
            List<ShiftSequence> dailyShifts = new ArrayList<ShiftSequence>();
            // A plain BKCalendar over the same rest days, so these checks follow the factory
            // calendar only and are unaffected by this object's special mode.
            BKCalendar restDayCalendar = new BKCalendar(restDays);
            for (int index = 0; index < days; index++) {
                List<ShiftDefine> shiftSegs = new ArrayList<ShiftDefine>();
                Long date = ERPDateUtil.dateLongAdd("d", index, strDate);
                // Searches all capacity intervals again, not only the ones kept above, and takes
                // the first one covering the date.
                EPP_Capacity_Interval validInterval = this.findValidInterval(date, capacityDoc);
                // ①当前日期在区间之外，默认方式
                if (validInterval == null) {
                    ShiftDefine retshiftDefine = null;
                    if (restDayCalendar.isRestCalendar(date)) {
                        HHMMSSSegment workShiftSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, HHMMSS.HHMMSS_0);
                        HHMMSSSegment restShiftSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, HHMMSS.HHMMSS_0);
                        retshiftDefine = new ShiftDefine(workShiftSegment, restShiftSegment);
                    } else {
                        retshiftDefine = this.buildDefaultShiftDefine(capacityDoc);
                    }
                    dailyShifts.add(new ShiftSequence(retshiftDefine));
                } else {
                    // ②间隔周期等于1，获取所有班次
                    if (validInterval.getCycleLength() == 1) {
                        // 工厂日历中为休息日
                        if (restDayCalendar.isRestCalendar(date)) {
                            HHMMSSSegment workShiftSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, HHMMSS.HHMMSS_0);
                            HHMMSSSegment restShiftSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, HHMMSS.HHMMSS_0);
                            ShiftDefine retshiftDefine = new ShiftDefine(workShiftSegment, restShiftSegment);
                            dailyShifts.add(new ShiftSequence(retshiftDefine));
                        } else {
                            // With cycle length 1 every shift row of the interval applies,
                            // whatever its WEEKDAY.
                            List<EPP_Capacity_Shift> capacityShifts = capacityDoc.epp_capacity_Shifts("POID", validInterval.getOID().intValue());
                            for (EPP_Capacity_Shift shift : capacityShifts) {
                                shiftSegs.add(this.buildShiftDefine(shift));
                            }
                            dailyShifts.add(new ShiftSequence(shiftSegs));
                        }
                    } else {// ③间隔周期大于1，获取对应周期关联的班次
                        // For a day_Of_Week value d the row WEEKDAY is (d + 5) % 7 + 1, a value
                        // from 1 to 7; d = 2 gives 1, matching the Monday-first numbering named in
                        // the inline comment. This applies to any cycle length above 1, and
                        // factory rest days are not checked in this branch.
                        int currWeek = (CalendarUtil.day_Of_Week(date) + 5) % 7 + 1; // 班次的WEEKDAY从周一(1)数起
                        List<EPP_Capacity_Shift> capacityShifts = capacityDoc.epp_capacity_Shifts("POID", validInterval.getOID().intValue());
                        for (EPP_Capacity_Shift shift : capacityShifts) {
                            if (TypeConvertor.toInteger(shift.getWEEKDAY()).intValue() == currWeek) {
                                shiftSegs.add(this.buildShiftDefine(shift));
                            }
                        }
                        // 全不是在定义班次的周期内，则设为非工作日
                        if (shiftSegs.size() == 0) {
                            HHMMSSSegment workShiftSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, HHMMSS.HHMMSS_0);
                            HHMMSSSegment restShiftSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, HHMMSS.HHMMSS_0);
                            shiftSegs.add(new ShiftDefine(workShiftSegment, restShiftSegment));
                        }
                        dailyShifts.add(new ShiftSequence(shiftSegs));
                    }
                }
            }
            // Cycle length is days and the base is strDate, so the per-day list repeats outside
            // the window; with 1099 entries, strDate plus 1100 days reuses entry 1.
            this.initialize(dailyShifts, days, fixedRestTime, specialCalendar, new Calendar(TypeConvertor.toLong(strDate)));
        }
    }

    /**
     * 定位日期所对应的产能间隔
     * 
     * @param date
     * @param doc
     * @return
     * @throws Throwable
     */
    private EPP_Capacity_Interval findValidInterval(Long date, PP_Capacity doc) throws Throwable {
        // Returns the first interval in row order whose inclusive range holds the date, or null,
        // so overlapping intervals are settled by that order. The interval list is fetched on each
        // call, once per day of the window.
        List<EPP_Capacity_Interval> capacityIntervals = doc.epp_capacity_Intervals("IsStandardAvailable", 0);
        for (EPP_Capacity_Interval interval : capacityIntervals) {
            Long validStart = interval.getValidFromDate();
            Long validEnd = interval.getValidEndDate();
            if (validStart <= date && validEnd >= date) {
                return interval;
            }
        }
        return null;
    }

    /**
     * 由产能班次构造日的班次定义
     * 
     * @param shift
     * @return
     * @throws Throwable
     */
    private ShiftDefine buildShiftDefine(EPP_Capacity_Shift shift) throws Throwable {
        // 获取产能中的上下班和休息时间
        Timestamp startTime = CalendarUtil.timeToTimestamp(shift.getStartTime());
        // Same construction as buildDefaultShiftDefine but from one shift row, so the row's break
        // time is likewise a rest length anchored at 00:00.
        HHMMSS start = new HHMMSS(startTime);
        Timestamp endTime = CalendarUtil.timeToTimestamp(shift.getEndTime());
        HHMMSS end = new HHMMSS(endTime);
        Timestamp breakTime = CalendarUtil.timeToTimestamp(shift.getBreakTime());
        HHMMSS rest = new HHMMSS(breakTime);
        // 构造班次
        HHMMSSSegment workSegment = new HHMMSSSegment(start, end);
        HHMMSSSegment restSegment = new HHMMSSSegment(HHMMSS.HHMMSS_0, rest);
        // 日班次定义
        return new ShiftDefine(workSegment, restSegment);
    }

    /**
     * 工作班次起始时点，为工作段的起始时点（过滤掉非工作段）
     */
    public HHMMSS getWorkShiftStartTime(Calendar calendar) throws Exception {
        // Start of the first rebuilt work segment, not the configured shift start; a fixed rest at
        // the beginning of the day moves it later.
        return this.getFirstWorkSegmentStart(calendar);
    }

    /**
     * 工作班次终止时点，为工作段的结束时点（过滤掉非工作段）
     */
    public HHMMSS getWorkShiftEndTime(Calendar calendar) throws Exception {
        // End of the last rebuilt work segment; a fixed rest at the close of the day moves it
        // earlier.
        return this.getLastWorkSegmentEnd(calendar);
    }

    /**
     * 返回日期calendar 向未来偏置offset 秒的日期
     * 
     * 同时设置HHMMSS为偏置后的“时分秒”
     * 
     * @param calendar
     * @param offset
     * @return
     * @throws Throwable
     */
    private Calendar advanceCalendar(Calendar calendar, int offset) throws Throwable {
        // Consumes offset seconds of net work forward. Each pass takes the rest of the current
        // day's work: if the remainder fits, the point is placed inside the segment where it runs
        // out; otherwise the day's remaining net time is subtracted and the walk moves to the next
        // day from getCalendar4FactoryCalendar(…, 1), at its first work segment start. An offset
        // of 0 or less returns the start unchanged.
        this.debugLog("计算日期 " + calendar + " 向未来偏置 " + offset + " 秒");

        int remained = offset;

        Calendar calendar4Work = new Calendar(calendar);

        while (remained > 0) {

            // 如果时分秒没有则用工作开始时间
            if (null == calendar4Work.getHHMMSS()) {
                // Needed for calendars carrying only a date, e.g. a Calendar built from 20151229
                // alone; the day then starts at its first work segment.
                calendar4Work.setHHMMSS(this.getWorkShiftStartTime(calendar4Work));
            }

            // 获取当日剩余工作时间段
            List<HHMMSSSegment> workSegments = this.getNextWorkSegment(calendar4Work);

            int remainedTime4day = 0;

            for (HHMMSSSegment seg : workSegments) {
                // Net time leaves rest out: with floating rests the tests' figures bear out
                // segment length minus son, so an 8-hour shift with a 30-minute son counts 27000
                // s; with fixed rests the gaps are already outside the segments.
                remainedTime4day += seg.getNetTime();
            }

            if (remained <= remainedTime4day) {
                HHMMSS next_HHMMSS = null;

                for (HHMMSSSegment segment : workSegments) {

                    // Net seconds are turned back into clock seconds by total ÷ net, rounded
                    // half-up to whole seconds, because floating rest is spread over the segment.
                    // Example: 09:00–17:00 with a 1-hour floating rest (net 25200) and 19911 s
                    // left gives 19911 × 28800 ÷ 25200 ≈ 22755.4, so 22755 s = 6:19:15 and the
                    // result is 15:19:15. With fixed rests total equals net and the remainder is
                    // added as is.
                    if (remained <= segment.getNetTime()) {

                        // 由所剩时间计算已完成的总时间
                        BigDecimal remainedTime = new BigDecimal(remained).multiply(new BigDecimal(segment.getTotalTime()))
                                .divide(new BigDecimal(segment.getNetTime()), 0, RoundingMode.HALF_UP);

                        next_HHMMSS = new HHMMSS(segment.getStart().getTimeInt() + remainedTime.intValue());
                        // 剩余时间已经处理完毕
                        remained = 0;

                        break;
                    }
                    // Segment fully used; the remainder moves to the next one. Example with fixed
                    // 09:00–12:00 and 13:00–17:00 from 09:00 and 19911 s: the first segment takes
                    // 10800, and the remaining 9111 land at 13:00 + 2:31:51 = 15:31:51.
                    remained -= segment.getNetTime();
                    this.debugLog("还剩余 " + remained + " 秒");
                }
                // 未找到时点则报错
                if (next_HHMMSS == null) { throw new Exception(""); }

                // remained is now 0, so the loop ends with this point.
                calendar4Work.setHHMMSS(next_HHMMSS);
            } else {
                // 获取下一个工作日，跳过非工作日
                calendar4Work = this.getCalendar4FactoryCalendar(calendar4Work, 1);
                // 设置时间为工作开始时间
                calendar4Work.setHHMMSS(this.getWorkShiftStartTime(calendar4Work));

                // Only the net time left after calendar4Work's time is subtracted, not the whole
                // day. Example: from 16:31:11 with 09:00–17:00 and a floating 1-hour rest, 1729
                // clock seconds remain with a 216 s son, so 1513 s are used; the other 18398 s
                // scale to 21026 s on the next day, ending at 09:00 + 5:50:26 = 14:50:26.
                remained -= remainedTime4day;
                this.debugLog("还剩余 " + remained + " 秒");
            }
        }

        return calendar4Work;
    }

    /**
     * calendar 向过去偏置offset 秒
     * 
     * @param calendar
     * @param offset
     * @return
     * @throws Throwable
     */
    private Calendar retreatCalendar(Calendar calendar, int offset) throws Throwable {
        // Backward counterpart of advanceCalendar: a date-only calendar starts at the last work
        // segment end, each day's work before the current point comes from getBeforeWorkSegment
        // latest first, and the remainder is measured back from the end of the segment where it
        // runs out. When the day is used up, getCalendar4FactoryCalendar(…, -1) gives the previous
        // day, entered at its last work segment end.
        int remained = offset;

        Calendar calendar4Work = new Calendar(calendar);

        while (remained > 0) {

            // 如果时分秒没有则用工作结束时间
            if (null == calendar4Work.getHHMMSS()) {
                // Example: 20160102 with 09:00–17:00 and a floating 1-hour rest starts at 17:00;
                // 19911 s scale by 28800 ÷ 25200 to 22755 s, so the result is 17:00 − 6:19:15 =
                // 10:40:45.
                calendar4Work.setHHMMSS(this.getWorkShiftEndTime(calendar4Work));
            }

            // 同一天的上半段
            List<HHMMSSSegment> workSegments = this.getBeforeWorkSegment(calendar4Work);

            int remainedTime4day = 0;

            for (HHMMSSSegment seg : workSegments) {
                remainedTime4day += seg.getNetTime();
            }

            if (remained <= remainedTime4day) {
                HHMMSS next_HHMMSS = null;

                for (HHMMSSSegment segment : workSegments) {
                    if (remained <= segment.getNetTime()) {

                        // 由所剩时间计算已完成的总时间
                        BigDecimal remainedTime = new BigDecimal(remained).multiply(new BigDecimal(segment.getTotalTime()))
                                .divide(new BigDecimal(segment.getNetTime()), 0, RoundingMode.HALF_UP);

                        // Subtracting from the segment end works because getBeforeWorkSegment
                        // lists the latest segment first. Example with fixed 09:00–12:00 and
                        // 13:00–17:00 from 16:31:11 and 19911 s: 13:00–16:31:11 uses 12671 s, and
                        // the remaining 7240 s land at 12:00 − 2:00:40 = 09:59:20.
                        next_HHMMSS = new HHMMSS(segment.getEnd().getTimeInt() - remainedTime.intValue());

                        // 剩余时间已经处理完毕
                        remained = 0;

                        break;
                    }
                    remained -= segment.getNetTime();
                    this.debugLog("还剩余 " + remained + " 秒");
                }
                // 未找到时点则报错
                if (next_HHMMSS == null) { throw new Exception(""); }
                // 设置到最后时点
                calendar4Work.setHHMMSS(next_HHMMSS);
            } else {
                // 获取前一个工作日，跳过非工作日
                calendar4Work = this.getCalendar4FactoryCalendar(calendar4Work, -1);
                // 设置时间为工作结束
                calendar4Work.setHHMMSS(this.getWorkShiftEndTime(calendar4Work));

                // Only the work before the current time on this day is subtracted; the previous
                // day is then entered from its end.
                remained -= remainedTime4day;
                this.debugLog("还剩余 " + remained + " 秒");
            }
        }

        return calendar4Work;
    }

    /**
     * 刷新正常工作日历到当天
     */
    @Override
    public Calendar freshCalendar4FactoryCalendar(Calendar calendar, boolean addRemainedTime) throws Throwable {
        // 校正日期
        Calendar calendar1 = this.freshCalendar4FactoryCalendar(calendar.getDate(), addRemainedTime);

        // 如果是当日则保持时间相同
        if (calendar1.getDate() - calendar.getDate() == 0) {
            // The date-only overload inherited from BKCalendar settles the day first; the original
            // time is kept only when that day did not change, otherwise the returned calendar's
            // own time is used and the checks below place it.
            calendar1.setHHMMSS(calendar.getHHMMSS());
        }

        // Forward mode moves the point to the start of the next remaining work segment, or to the
        // next day's first work segment start when none remain; backward mode moves it to the end
        // of the latest work segment before it, or to the previous day's last work segment end.
        // Example with fixed 09:00–12:00 and 13:00–17:00 at 12:30: forward gives 13:00, backward
        // gives 12:00.
        if (addRemainedTime) {

            // 如果当天工作时间已经结束，则顺延
            List<HHMMSSSegment> workShiftSegs4Today = this.getNextWorkSegment(calendar1);

            // 已经下班了
            if (0 == workShiftSegs4Today.size()) {
                // 获取下一个工作时间
                Calendar tomorrow = this.getCalendar4FactoryCalendar(calendar1, 1);

                tomorrow.setHHMMSS(this.getFirstWorkSegmentStart(tomorrow));

                calendar1 = tomorrow;
            } else {
                // A point inside a work segment stays where it is, since the first remaining
                // segment then starts at that time; a point in a rest gap or before the shift
                // moves to the next segment start.
                calendar1.setHHMMSS(workShiftSegs4Today.get(0).getStart());
            }
        } else {
            // 当天之前没有工作时间，则跳到前一个工作日
            List<HHMMSSSegment> workShiftSegs4Today = this.getBeforeWorkSegment(calendar1);

            // 还未到上班时间
            if (0 == workShiftSegs4Today.size()) {
                // 获取前一个工作日
                Calendar yesterday = this.getCalendar4FactoryCalendar(calendar1, -1);

                yesterday.setHHMMSS(this.getLastWorkSegmentEnd(yesterday));

                calendar1 = yesterday;

            } else {
                // The first entry is the latest segment, so its end is the point itself when
                // inside work, or the end of the last segment before it.
                calendar1.setHHMMSS(workShiftSegs4Today.get(0).getEnd());
            }
        }

        return calendar1;
    }

    /**
     * Length of s1–e1 minus length of s2–e2, e.g. 09:00–17:00 and 12:00–13:00 give 28800 − 3600 =
     * 25200; whether the second pair lies inside the first is not checked.
     */
    public int getWorkTime(HHMMSS s1, HHMMSS e1, HHMMSS s2, HHMMSS e2) throws Exception {
        return this.getWorkTime(new HHMMSSSegment(s1, e1), new HHMMSSSegment(s2, e2));
    }

    /**
     * 计算两时点之间的工作时长
     */
    public int getWorkTime(Calendar start, Calendar end) throws Throwable {
        // Equal points give 0 before any lookup; otherwise both points must share a date because
        // getNextWorkSegment throws across days.
        if (start.compareTo(end) == 0) { return 0; }
        int worktime = 0;

        List<HHMMSSSegment> workSegmentList = this.getNextWorkSegment(start, end);

        for (HHMMSSSegment segment : workSegmentList) {
            // Clock length of each kept segment; with fixed rests the gaps are already outside the
            // segments, so this sum is the answer.
            worktime += segment.getTotalTime();
        }

        // With floating rests each segment's scaled son is subtracted instead. Example: 09:00 to
        // 13:00 in a 09:00–17:00 shift with a 1-hour rest gives 14400 − 1800 = 12600 s.
        if (!this.fixedRestTime) {
            for (HHMMSSSegment segment : workSegmentList) {
                if (null != segment.getSon()) {
                    worktime -= segment.getSon().getTotalTime();
                }
            }
        }

        return worktime;
    }

    public int getWorkTime(HHMMSSSegment e1, HHMMSSSegment e2) {
        // Seconds as an int difference of the two totals; a negative result means the second
        // segment is longer.
        return e1.getTotalTime() - e2.getTotalTime();
    }

    public Calendar getCalendar(Calendar calendar, boolean addRemainedTime, int time) throws Throwable {
        // A zero offset returns the argument as given, without moving it onto working time; any
        // other offset first refreshes the point in the travel direction so counting starts on
        // working time. A negative time does not reverse direction: both walks stop at once and
        // the refreshed point is returned.
        if (time == 0) {
            this.debugLog("日期 " + calendar + " 偏置0秒!");
            return calendar;
        }

        this.debugLog("start 开始日期 " + calendar + "  偏置方向 " + addRemainedTime + " 偏置时间 " + time + " 秒");

        // 已经刷新过日期了
        Calendar calendar1 = this.freshCalendar4FactoryCalendar(calendar, addRemainedTime);

        this.debugLog("日期刷新到" + calendar1);

        // 向未来偏置
        if (addRemainedTime) {
            // Example from testGetCalendarWeekly: Saturday 20160102 has 08:00–17:00 with a
            // floating 1-hour rest (net 28800); 73911 s use that, skip rest day 20160103, take
            // Monday's first shift (net 27000) and 18111 s of the next, which scale to 19318 s
            // after 08:00, i.e. 13:21:58 on 20160104.
            calendar1 = this.advanceCalendar(calendar1, time);
        } else {
            // 向过去偏置
            calendar1 = this.retreatCalendar(calendar1, time);
        }

        this.debugLog("end 计算结果日期 " + calendar1);

        return calendar1;
    }

    /**
     * Checks the inherited getCalendar4Calendar stepping back one day from 20151229, expecting
     * 20151228; the shift data only has to pass construction.
     */
    private static void testGetCalendar4Calendar() throws Throwable {
        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        resetDayList.Add(new Calendar(20160105l));

        HHMMSSSegment worksegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
        HHMMSSSegment restsegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("01:00:00"));
        ShiftDefine shiftDefine = new ShiftDefine(worksegment, restsegment);

        // 20151231是周四
        ShiftSequence defineList = new ShiftSequence(shiftDefine);

        BKCalendar4WorkShift shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, false, false);

        Calendar fixingCalendar = shiftCalendar.getCalendar4Calendar(20151229l, -1);

        Assert.assertEquals(fixingCalendar, new Calendar(20151228l));
    }

    /***
     * 测试指定某天的工作时间段
     * 
     * 定义了7个班次数据，按周循环检查
     * 
     * @throws Exception
     */
    private static void testNextWorkSegmentWeekly() throws Exception {
        // Weekly pattern with three 8-hour shifts, each with a 30-minute rest at its start, on
        // every day but index 5 (Saturday), which has 08:00–17:00 with a 12:00–13:00 rest. With
        // floating rests the segments equal the shifts; with fixed rests the opening half hour is
        // cut from each shift and Saturday splits into 08:00–12:00 and 13:00–17:00.
        List<HHMMSSSegment> workDayMorning = null;

        List<HHMMSSSegment> workDayAfternoon = null;

        List<HHMMSSSegment> workDayEvening = null;

        ShiftDefine morningShift = null;

        ShiftDefine afternoonShift = null;

        ShiftDefine eveningShift = null;

        // 上午
        workDayMorning = new ArrayList<HHMMSSSegment>();

        workDayMorning.add(new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")));

        // 上午休息半小时
        HHMMSSSegment restSeg = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));

        morningShift = new ShiftDefine(workDayMorning.get(0), restSeg);

        // 中午
        workDayAfternoon = new ArrayList<HHMMSSSegment>();

        workDayAfternoon.add(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));

        restSeg = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));

        afternoonShift = new ShiftDefine(workDayAfternoon.get(0), restSeg);

        workDayEvening = new ArrayList<HHMMSSSegment>();

        workDayEvening.add(new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        restSeg = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));

        eveningShift = new ShiftDefine(workDayEvening.get(0), restSeg);

        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        List<ShiftDefine> workShiftList = new ArrayList<ShiftDefine>(3);

        workShiftList.add(morningShift);

        workShiftList.add(afternoonShift);

        workShiftList.add(eveningShift);

        List<ShiftSequence> ShiftSequenceList = new ArrayList<ShiftSequence>(7);

        // 除周六外为上中下三班
        for (int i = 0; i < 7; i++) {
            // Index 5 is Saturday under getShiftSequence's Monday-first mapping, which is why
            // 20160102 returns the single 08:00–17:00 segment.
            if (i == 5) {
                // 周6开始断班
                ShiftSequence seq = new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")), new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"))));

                ShiftSequenceList.add(seq);
            } else {
                ShiftSequence seq = new ShiftSequence(workShiftList);

                ShiftSequenceList.add(seq);

            }
        }

        BKCalendar4WorkShift shiftCalendar = null;

        // 休息时间不固定
        shiftCalendar = new BKCalendar4WorkShift(resetDayList, ShiftSequenceList, true, false, false);

        // 20151231 is a Thursday, index 3, so the three-shift day applies; 20160103 below is in
        // the rest list yet still returns three segments because getNextWorkSegment reads only the
        // pattern.
        List<HHMMSSSegment> work = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        Assert.assertEquals(work.size(), 3);

        Assert.assertEquals(work.get(0), new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(work.get(1), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(work.get(2), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        // 周六班次
        work = shiftCalendar.getNextWorkSegment(new Calendar(20160102l));

        Assert.assertEquals(work.size(), 1);

        Assert.assertEquals(work.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        work = shiftCalendar.getNextWorkSegment(new Calendar(20160103l));

        Assert.assertEquals(work.size(), 3);

        // New sequences over the same ShiftDefine objects; constructing the fixed-rest calendar
        // resets those definitions' work segments again with fixedRestTime true.
        ShiftSequenceList = new ArrayList<ShiftSequence>(7);

        // 除周六外为上中下三班
        for (int i = 0; i < 7; i++) {
            if (i == 5) {
                // 周6开始断班
                ShiftSequence seq = new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")), new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"))));

                ShiftSequenceList.add(seq);
            } else {
                ShiftSequence seq = new ShiftSequence(workShiftList);

                ShiftSequenceList.add(seq);

            }
        }

        // 休息固定时间
        shiftCalendar = new BKCalendar4WorkShift(resetDayList, ShiftSequenceList, true, true, false);

        work = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        Assert.assertEquals(work.size(), 3);

        Assert.assertEquals(work.get(0), new HHMMSSSegment(new HHMMSS("00:30:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(work.get(1), new HHMMSSSegment(new HHMMSS("08:30:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(work.get(2), new HHMMSSSegment(new HHMMSS("16:30:00"), new HHMMSS("24:00:00")));

        // 周六班次
        work = shiftCalendar.getNextWorkSegment(new Calendar(20160102l));

        Assert.assertEquals(work.size(), 2);

        Assert.assertEquals(work.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("12:00:00")));

        Assert.assertEquals(work.get(1), new HHMMSSSegment(new HHMMSS("13:00:00"), new HHMMSS("17:00:00")));

    }

    /**
     * Retreat checks on a repeating 09:00–17:00 shift with rest days 20160101, 20160103 and
     * 20160105: first a 1-hour floating rest, then a fixed 12:00–13:00 rest, then 09:00–16:30 with
     * a fixed 12:00–13:30 rest. Going back from 20160102 skips rest day 20160101 and continues on
     * 20151231.
     */
    private static void testRetreatCalendarSingle() throws Throwable {
        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        resetDayList.Add(new Calendar(20160105l));

        HHMMSSSegment worksegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
        HHMMSSSegment restsegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("01:00:00"));
        ShiftDefine shiftDefine = new ShiftDefine(worksegment, restsegment);

        // 20151231是周四
        ShiftSequence defineList = new ShiftSequence(shiftDefine);

        BKCalendar4WorkShift shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, false, false);

        Calendar day = new Calendar(20160102l);
        HHMMSS time = new HHMMSS("05:31:51");

        Calendar dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        Calendar to = day.setHHMMSS(new HHMMSS("10:40:45"));

        Assert.assertEquals(dt, to);

        // From 11:31:11 the day holds 9071 clock seconds less a 1133 s son, 7938 net; the
        // remaining 11973 s scale to 13683 clock seconds taken back from 17:00 on 20151231, giving
        // 13:11:57.
        day = new Calendar(20160102l).setHHMMSS(new HHMMSS("11:31:11"));

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = new Calendar(20151231l).setHHMMSS(new HHMMSS("13:11:57"));

        Assert.assertEquals(dt, to);

        // 时间固定
        worksegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"));
        shiftDefine = new ShiftDefine(worksegment, restsegment);

        defineList = new ShiftSequence(shiftDefine);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, true, false);

        day = new Calendar(20160102l);

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = day.setHHMMSS(new HHMMSS("10:28:09"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20160102l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = new Calendar(20160102l).setHHMMSS(new HHMMSS("09:59:20"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20160102l).setHHMMSS(new HHMMSS("13:31:11"));

        // 06:31:51 is 23511 s: from 13:31:11 the fixed segments give 1871 + 10800 = 12671, so
        // 10840 s come from 20151231, where 13:00–17:00 holds 14400 and the point lands at 17:00 −
        // 3:00:40 = 13:59:20.
        dt = shiftCalendar.retreatCalendar(day, new HHMMSS("06:31:51").getTimeInt());

        to = new Calendar(20151231l).setHHMMSS(new HHMMSS("13:59:20"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20160102l).setHHMMSS(new HHMMSS("09:31:11"));

        dt = shiftCalendar.retreatCalendar(day, new HHMMSS("06:31:51").getTimeInt());

        // 考虑休息时间
        to = new Calendar(20151231l).setHHMMSS(new HHMMSS("09:59:20"));

        Assert.assertEquals(dt, to);

        // Segments here are 09:00–12:00 and 13:30–16:30, 10800 s each; 19911 s from 16:30 use the
        // later one and end at 12:00 − 2:31:51 = 09:28:09.
        worksegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("16:30:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:30:00"));
        shiftDefine = new ShiftDefine(worksegment, restsegment);

        defineList = new ShiftSequence(shiftDefine);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, true, false);

        day = new Calendar(20160102l);

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = day.setHHMMSS(new HHMMSS("09:28:09"));

        Assert.assertEquals(dt, to);

        // 16:31:11 is past the 16:30 end, so the whole day is before it and the result equals the
        // date-only case, 09:28:09.
        day = new Calendar(20160102l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = new Calendar(20160102l).setHHMMSS(new HHMMSS("09:28:09"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20160102l).setHHMMSS(new HHMMSS("11:31:11"));

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = new Calendar(20151231l).setHHMMSS(new HHMMSS("11:59:20"));

        Assert.assertEquals(dt, to);

        // 15:31:11
        day = new Calendar(20160102l).setHHMMSS(new HHMMSS("15:31:11"));

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = new Calendar(20151231l).setHHMMSS(new HHMMSS("15:59:20"));

        Assert.assertEquals(dt, to);

    }

    /**
     * Forward counterpart of testRetreatCalendarSingle with the same three shift layouts, starting
     * on 20151229; crossing the end of a day continues on the next working day, skipping 20160101.
     */
    private static void testAdvanceCalendarSingle() throws Throwable {
        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        resetDayList.Add(new Calendar(20160105l));

        HHMMSSSegment worksegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
        HHMMSSSegment restsegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("01:00:00"));
        ShiftDefine shiftDefine = new ShiftDefine(worksegment, restsegment);

        // 20151231是周四
        ShiftSequence defineList = new ShiftSequence(shiftDefine);

        BKCalendar4WorkShift shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, false, false);

        Calendar day = new Calendar(20151229l);
        HHMMSS time = new HHMMSS("05:31:51");

        Calendar dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        Calendar to = day.setHHMMSS(new HHMMSS("15:19:15"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("14:50:26"));

        Assert.assertEquals(dt, to);

        // 时间固定
        worksegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"));
        shiftDefine = new ShiftDefine(worksegment, restsegment);

        defineList = new ShiftSequence(shiftDefine);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, true, false);

        day = new Calendar(20151229l);

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = day.setHHMMSS(new HHMMSS("15:31:51"));

        Assert.assertEquals(dt, to);

        // 第二天上班开始
        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("15:03:02"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("11:31:11"));

        dt = shiftCalendar.advanceCalendar(day, new HHMMSS("06:31:51").getTimeInt());

        // 考虑休息时间
        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("11:03:02"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("13:31:11"));

        dt = shiftCalendar.advanceCalendar(day, new HHMMSS("06:31:51").getTimeInt());

        // 考虑休息时间
        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("13:03:02"));

        Assert.assertEquals(dt, to);

        worksegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("16:30:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:30:00"));
        shiftDefine = new ShiftDefine(worksegment, restsegment);

        defineList = new ShiftSequence(shiftDefine);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, true, false);

        day = new Calendar(20151229l);

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = day.setHHMMSS(new HHMMSS("16:01:51"));

        Assert.assertEquals(dt, to);

        // 第二天上班开始
        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("16:01:51"));

        Assert.assertEquals(dt, to);

        // 16:29:11 leaves 49 s of 13:30–16:30; the other 19862 s fill 09:00–12:00 on 20151230
        // (10800) and then 9062 s past 13:30, ending at 16:01:02.
        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:29:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("16:01:02"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("11:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        // 考虑休息时间
        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("11:03:02"));

        Assert.assertEquals(dt, to);

        // 下班时间
        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:29:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("16:01:02"));

        Assert.assertEquals(dt, to);

        // 下班时间
        day = new Calendar(20151231l).setHHMMSS(new HHMMSS("16:29:11"));

        // From 20151231 the next working day is 20160102 because 20160101 is a rest day, so the
        // same arithmetic lands there.
        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20160102l).setHHMMSS(new HHMMSS("16:01:02"));

        Assert.assertEquals(dt, to);

    }

    /***
     * 测试指定某天的工作时间段
     * 
     * 按天重复的多班次
     * 
     * @throws Exception
     */
    private static void testNextWorkSegmentSequences() throws Exception {
        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        // Three 8-hour shifts repeated daily in three rest layouts (at the start, at the end and
        // in the middle of each shift), each checked with floating and fixed rests. Floating rests
        // return the shifts whole; fixed rests cut the rest out, splitting a mid-shift rest into
        // two segments. It ends with points inside work, inside a rest, and a backward query.
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        resetDayList.Add(new Calendar(20160105l));

        // 定义班次
        List<ShiftDefine> workShiftList = new ArrayList<ShiftDefine>(3);

        HHMMSSSegment worksegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00"));
        HHMMSSSegment restsegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        // 非固定休息时间
        ShiftSequence defineList = new ShiftSequence(workShiftList);

        BKCalendar4WorkShift shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, false, false);

        List<HHMMSSSegment> workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        Assert.assertEquals(workSegs.size(), 3);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        defineList = new ShiftSequence(workShiftList);

        // 固定休息时间间
        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, true, false);

        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        Assert.assertEquals(workSegs.size(), 3);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("00:30:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("08:30:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("16:30:00"), new HHMMSS("24:00:00")));

        // 定义班次
        workShiftList = new ArrayList<ShiftDefine>(3);

        worksegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("07:30:00"), new HHMMSS("08:00:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("15:30:00"), new HHMMSS("16:00:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("23:30:00"), new HHMMSS("24:00:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        // 非固定休息时间
        defineList = new ShiftSequence(workShiftList);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, false, false);

        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        Assert.assertEquals(workSegs.size(), 3);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        defineList = new ShiftSequence(workShiftList);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, true, false);

        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        Assert.assertEquals(workSegs.size(), 3);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("07:30:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("15:30:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("23:30:00")));

        // 定义班次
        workShiftList = new ArrayList<ShiftDefine>(3);

        worksegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("06:00:00"), new HHMMSS("07:00:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("14:00:00"), new HHMMSS("15:00:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("22:00:00"), new HHMMSS("23:00:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        // 非固定休息时间
        defineList = new ShiftSequence(workShiftList);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, false, false);

        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        Assert.assertEquals(workSegs.size(), 3);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        defineList = new ShiftSequence(workShiftList);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, true, false);

        // 0000-0600-0700-0800-1400-1500-1600-2200-2300-2400
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        // Six segments because each mid-shift rest splits its shift in two.
        Assert.assertEquals(workSegs.size(), 6);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("06:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("07:00:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("14:00:00")));

        Assert.assertEquals(workSegs.get(3), new HHMMSSSegment(new HHMMSS("15:00:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(4), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("22:00:00")));

        Assert.assertEquals(workSegs.get(5), new HHMMSSSegment(new HHMMSS("23:00:00"), new HHMMSS("24:00:00")));

        // 中间时点
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l).setHHMMSS(new HHMMSS("01:00:00")));

        Assert.assertEquals(workSegs.size(), 6);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("01:00:00"), new HHMMSS("06:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("07:00:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("14:00:00")));

        Assert.assertEquals(workSegs.get(3), new HHMMSSSegment(new HHMMSS("15:00:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(4), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("22:00:00")));

        Assert.assertEquals(workSegs.get(5), new HHMMSSSegment(new HHMMSS("23:00:00"), new HHMMSS("24:00:00")));

        // 休息时间内的时点
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l).setHHMMSS(new HHMMSS("06:30:00")));

        // 06:30 falls in the 06:00–07:00 rest, so 00:00–06:00 is dropped and the list starts at
        // 07:00.
        Assert.assertEquals(workSegs.size(), 5);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("07:00:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("14:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("15:00:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(3), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("22:00:00")));

        Assert.assertEquals(workSegs.get(4), new HHMMSSSegment(new HHMMSS("23:00:00"), new HHMMSS("24:00:00")));

        // 中间时点
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l).setHHMMSS(new HHMMSS("07:30:00")));

        Assert.assertEquals(workSegs.size(), 5);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("07:30:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("14:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("15:00:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(3), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("22:00:00")));

        Assert.assertEquals(workSegs.get(4), new HHMMSSSegment(new HHMMSS("23:00:00"), new HHMMSS("24:00:00")));

        // 返回之前 0000-0600-0700-0730
        workSegs = shiftCalendar.getBeforeWorkSegment(new Calendar(20151231l).setHHMMSS(new HHMMSS("07:30:00")));

        // The backward list is latest first: 07:00–07:30, cut at the query time, then 00:00–06:00.
        Assert.assertEquals(workSegs.size(), 2);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("07:00:00"), new HHMMSS("07:30:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("06:00:00")));

    }

    /**
     * 测试夜班
     * 
     * @throws Exception
     */
    private static void testAdvanceCalendarNight() throws Throwable {
        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        // Round-the-clock shifts with 30-minute rests. Floating: each shift nets 27000 s, so 73911
        // s from 00:00 pass two shifts and end 19911 net seconds into the third, 21238 clock
        // seconds after 16:00 = 21:53:58. Fixed: segments start half an hour late, so the same
        // offset ends at 16:30 + 5:31:51 = 22:01:51.
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        resetDayList.Add(new Calendar(20160105l));

        // 定义班次
        List<ShiftDefine> workShiftList = new ArrayList<ShiftDefine>(3);

        HHMMSSSegment worksegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00"));
        HHMMSSSegment restsegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        // 非固定休息时间
        ShiftSequence defineList = new ShiftSequence(workShiftList);

        BKCalendar4WorkShift shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, false, false);

        Calendar day = new Calendar(20151229l);
        HHMMSS time = new HHMMSS("20:31:51");

        Calendar dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        Calendar to = day.setHHMMSS(new HHMMSS("21:53:58"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("14:25:09"));

        Assert.assertEquals(dt, to);

        // 固定休息时间
        defineList = new ShiftSequence(workShiftList);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, true, false);

        // 0030-0800-0830-1600-1630-2400
        day = new Calendar(20151229l);
        time = new HHMMSS("20:31:51");

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = day.setHHMMSS(new HHMMSS("22:01:51"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("14:03:02"));

        Assert.assertEquals(dt, to);

    }

    /**
     * 测试夜班向过去偏置
     * 
     * @throws Exception
     */
    private static void testRetreatCalendarNight() throws Throwable {
        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        resetDayList.Add(new Calendar(20160105l));

        // 定义班次
        List<ShiftDefine> workShiftList = new ArrayList<ShiftDefine>(3);

        HHMMSSSegment worksegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00"));
        HHMMSSSegment restsegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        // 非固定休息时间
        ShiftSequence defineList = new ShiftSequence(workShiftList);

        BKCalendar4WorkShift shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, false, false);

        Calendar day = new Calendar(20151229l);
        HHMMSS time = new HHMMSS("20:31:51");

        Calendar dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        Calendar to = day.setHHMMSS(new HHMMSS("02:06:02"));

        Assert.assertEquals(dt, to);

        // From 16:31:11 the day holds 1871 clock seconds of the third shift (son 116, net 1755)
        // plus two full shifts, 55755 net; the last 18156 s scale to 19366 and are taken back from
        // 24:00 on 20151228, giving 18:37:14.
        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = new Calendar(20151228l).setHHMMSS(new HHMMSS("18:37:14"));

        Assert.assertEquals(dt, to);

        // 固定休息时间
        defineList = new ShiftSequence(workShiftList);

        shiftCalendar = new BKCalendar4WorkShift(resetDayList, defineList, true, false);

        // 0030-0800-0830-1600-1630-2400
        day = new Calendar(20151229l);
        time = new HHMMSS("20:31:51");

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = day.setHHMMSS(new HHMMSS("02:28:09"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.retreatCalendar(day, time.getTimeInt());

        to = new Calendar(20151228l).setHHMMSS(new HHMMSS("18:29:20"));

        Assert.assertEquals(dt, to);

    }

    /**
     * 测试按周循环时getCalendar获取之后时间
     * 
     * @throws Exception
     */
    private static void testGetCalendarWeekly() throws Throwable {
        // Same weekly pattern as testNextWorkSegmentWeekly, exercising advanceCalendar and
        // getCalendar; getCalendar from Saturday 20160102 crosses rest day 20160103 and lands on
        // Monday 20160104.
        List<HHMMSSSegment> workDayMorning = null;

        List<HHMMSSSegment> workDayAfternoon = null;

        List<HHMMSSSegment> workDayEvening = null;

        ShiftDefine morningShift = null;

        ShiftDefine afternoonShift = null;

        ShiftDefine eveningShift = null;

        // 上午
        workDayMorning = new ArrayList<HHMMSSSegment>();

        workDayMorning.add(new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")));

        // 上午休息半小时
        HHMMSSSegment restSeg = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));

        morningShift = new ShiftDefine(workDayMorning.get(0), restSeg);

        // 中午
        workDayAfternoon = new ArrayList<HHMMSSSegment>();

        workDayAfternoon.add(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));

        restSeg = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));

        afternoonShift = new ShiftDefine(workDayAfternoon.get(0), restSeg);

        workDayEvening = new ArrayList<HHMMSSSegment>();

        workDayEvening.add(new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        restSeg = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));

        eveningShift = new ShiftDefine(workDayEvening.get(0), restSeg);

        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        List<ShiftDefine> workShiftList = new ArrayList<ShiftDefine>(3);

        workShiftList.add(morningShift);

        workShiftList.add(afternoonShift);

        workShiftList.add(eveningShift);

        List<ShiftSequence> ShiftSequenceList = new ArrayList<ShiftSequence>(7);

        // 除周六外为上中下三班
        for (int i = 0; i < 7; i++) {
            if (i == 5) {
                // 周6开始断班
                ShiftSequence seq = new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")), new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"))));

                ShiftSequenceList.add(seq);
            } else {
                ShiftSequence seq = new ShiftSequence(workShiftList);

                ShiftSequenceList.add(seq);

            }
        }

        BKCalendar4WorkShift shiftCalendar = null;

        // 非固定休息时间
        shiftCalendar = new BKCalendar4WorkShift(resetDayList, ShiftSequenceList, true, false, false);

        Calendar day = new Calendar(20151229l);
        HHMMSS time = new HHMMSS("20:31:51");

        Calendar dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        Calendar to = day.setHHMMSS(new HHMMSS("21:53:58"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("14:25:09"));

        Assert.assertEquals(dt, to);

        dt = shiftCalendar.getCalendar(new Calendar(20160102l), true, time.getTimeInt());

        to = new Calendar(20160104l).setHHMMSS(new HHMMSS("13:21:58"));

        Assert.assertEquals(dt, to);

        dt = shiftCalendar.getCalendar(new Calendar(20160102l).setHHMMSS(new HHMMSS("16:31:11")), true, time.getTimeInt());

        to = new Calendar(20160104l).setHHMMSS(new HHMMSS("21:26:38"));

        Assert.assertEquals(dt, to);

        ShiftSequenceList = new ArrayList<ShiftSequence>(7);

        // 除周六外为上中下三班
        for (int i = 0; i < 7; i++) {
            if (i == 5) {
                // 周6开始断班
                ShiftSequence seq = new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")), new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"))));

                ShiftSequenceList.add(seq);
            } else {
                ShiftSequence seq = new ShiftSequence(workShiftList);

                ShiftSequenceList.add(seq);

            }
        }

        // 固定休息时间
        shiftCalendar = new BKCalendar4WorkShift(resetDayList, ShiftSequenceList, true, true, false);

        // 0030-0800-0830-1600-1630-2400
        day = new Calendar(20151229l);
        time = new HHMMSS("20:31:51");

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = day.setHHMMSS(new HHMMSS("22:01:51"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("14:03:02"));

        Assert.assertEquals(dt, to);

        dt = shiftCalendar.getCalendar(new Calendar(20160102l), true, time.getTimeInt());

        // With fixed rests Saturday offers 08:00–12:00 and 13:00–17:00 (28800 s) and Monday's
        // first shift 27000 s, so 73911 − 28800 − 27000 = 18111 s after 08:30 give 13:31:51.
        to = new Calendar(20160104l).setHHMMSS(new HHMMSS("13:31:51"));

        Assert.assertEquals(dt, to);

        dt = shiftCalendar.getCalendar(new Calendar(20160102l).setHHMMSS(new HHMMSS("16:31:11")), true, time.getTimeInt());

        to = new Calendar(20160104l).setHHMMSS(new HHMMSS("21:33:02"));

        Assert.assertEquals(dt, to);

    }

    /**
     * Same weekly data with specialCalendar on; segment lists match the non-special case because
     * getNextWorkSegment reads only the pattern, while rest-day decisions change, as
     * testGetCalendarAdvance shows.
     */
    private static void testNextWorkSegmentSpecial() throws Exception {
        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        // 定义班次
        List<ShiftDefine> workShiftList = new ArrayList<ShiftDefine>(3);

        HHMMSSSegment worksegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00"));
        HHMMSSSegment restsegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        // 除周六外为上中下三班
        List<ShiftSequence> ShiftSequenceList = new ArrayList<ShiftSequence>(7);

        for (int i = 0; i < 7; i++) {
            if (i == 5) {
                // 周6开始断班
                ShiftSequence seq = new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")), new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"))));

                ShiftSequenceList.add(seq);
            } else {
                ShiftSequence seq = new ShiftSequence(workShiftList);

                ShiftSequenceList.add(seq);

            }
        }

        // 非固定休息时间
        BKCalendar4WorkShift shiftCalendar = new BKCalendar4WorkShift(resetDayList, ShiftSequenceList, true, false, true);

        List<HHMMSSSegment> workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        Assert.assertEquals(workSegs.size(), 3);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        // 周六班次
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160102l));

        Assert.assertEquals(workSegs.size(), 1);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160103l));

        Assert.assertEquals(workSegs.size(), 3);

        ShiftSequenceList = new ArrayList<ShiftSequence>(7);

        // 除周六外为上中下三班
        for (int i = 0; i < 7; i++) {
            if (i == 5) {
                // 周6开始断班
                ShiftSequence seq = new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")), new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"))));

                ShiftSequenceList.add(seq);
            } else {
                ShiftSequence seq = new ShiftSequence(workShiftList);

                ShiftSequenceList.add(seq);

            }
        }

        // 固定休息时间
        shiftCalendar = new BKCalendar4WorkShift(resetDayList, ShiftSequenceList, true, true, true);

        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));

        Assert.assertEquals(workSegs.size(), 3);

        // 0030-0800-0830-1600-1630-2400
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("00:30:00"), new HHMMSS("08:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("08:30:00"), new HHMMSS("16:00:00")));

        Assert.assertEquals(workSegs.get(2), new HHMMSSSegment(new HHMMSS("16:30:00"), new HHMMSS("24:00:00")));

        // 周六班次，0800-1200-1300-1700
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160102l));

        Assert.assertEquals(workSegs.size(), 2);

        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("12:00:00")));

        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("13:00:00"), new HHMMSS("17:00:00")));

    }

    /**
     * Weekly data in special mode: 20160103 is in the rest list but its pattern has work, so
     * isRestCalendar treats it as a working day and the tests expect getCalendar from 20160102 to
     * land on 20160103 rather than 20160104.
     */
    private static void testGetCalendarAdvance() throws Throwable {
        // 非工作日
        ResetDayCollection resetDayList = new ResetDayCollection();
        resetDayList.Add(new Calendar(20160101l));

        resetDayList.Add(new Calendar(20160103l));

        // 定义班次
        List<ShiftDefine> workShiftList = new ArrayList<ShiftDefine>(3);

        HHMMSSSegment worksegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00"));
        HHMMSSSegment restsegment = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        // 除周六外为上中下三班
        List<ShiftSequence> ShiftSequenceList = new ArrayList<ShiftSequence>(7);

        for (int i = 0; i < 7; i++) {
            if (i == 5) {
                // 周6开始断班
                ShiftSequence seq = new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")), new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"))));

                ShiftSequenceList.add(seq);
            } else {
                ShiftSequence seq = new ShiftSequence(workShiftList);

                ShiftSequenceList.add(seq);

            }
        }

        // 非固定休息时间
        BKCalendar4WorkShift shiftCalendar = new BKCalendar4WorkShift(resetDayList, ShiftSequenceList, true, false, true);

        Calendar day = new Calendar(20151229l);
        HHMMSS time = new HHMMSS("20:31:51");

        Calendar dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        Calendar to = day.setHHMMSS(new HHMMSS("21:53:58"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("14:25:09"));

        Assert.assertEquals(dt, to);

        dt = shiftCalendar.getCalendar(new Calendar(20160102l), true, time.getTimeInt());

        to = new Calendar(20160103l).setHHMMSS(new HHMMSS("13:21:58"));

        Assert.assertEquals(dt, to);

        dt = shiftCalendar.advanceCalendar(new Calendar(20160102l).setHHMMSS(new HHMMSS("16:31:11")), time.getTimeInt());

        to = new Calendar(20160103l).setHHMMSS(new HHMMSS("21:26:38"));

        Assert.assertEquals(dt, to);

        ShiftSequenceList = new ArrayList<ShiftSequence>(7);

        // 除周六外为上中下三班
        for (int i = 0; i < 7; i++) {
            if (i == 5) {
                // 周6开始断班
                ShiftSequence seq = new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")), new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00"))));

                ShiftSequenceList.add(seq);
            } else {

                ShiftSequence seq = new ShiftSequence(workShiftList);

                ShiftSequenceList.add(seq);

            }
        }

        // 固定休息时间
        shiftCalendar = new BKCalendar4WorkShift(resetDayList, ShiftSequenceList, true, true, true);

        // 0000-0030-0800-0830-1600-1630-2400
        day = new Calendar(20151229l);
        time = new HHMMSS("20:31:51");

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = day.setHHMMSS(new HHMMSS("22:01:51"));

        Assert.assertEquals(dt, to);

        day = new Calendar(20151229l).setHHMMSS(new HHMMSS("16:31:11"));

        dt = shiftCalendar.advanceCalendar(day, time.getTimeInt());

        to = new Calendar(20151230l).setHHMMSS(new HHMMSS("14:03:02"));

        Assert.assertEquals(dt, to);

        // A date-only Saturday passed straight to advanceCalendar starts at its first work segment
        // start, 08:00, the same point the forward refresh in getCalendar gives.
        dt = shiftCalendar.advanceCalendar(new Calendar(20160102l), time.getTimeInt());

        to = new Calendar(20160103l).setHHMMSS(new HHMMSS("13:31:51"));

        Assert.assertEquals(dt, to);

        dt = shiftCalendar.advanceCalendar(new Calendar(20160102l).setHHMMSS(new HHMMSS("16:31:11")), time.getTimeInt());

        to = new Calendar(20160103l).setHHMMSS(new HHMMSS("21:33:02"));

        Assert.assertEquals(dt, to);

    }

    // 跨周循环
    private static void testNextWorkSegmentCycle() throws Exception {
        // 周四为第1天，1月3日周日为第4天，1月10日周日为第11天
        ResetDayCollection resetDayList = new ResetDayCollection();
        // Ten-day cycle anchored at 20151231. Entries are built by position: zero-length shifts
        // for 20160101 and 20160103, the split 08:00–17:00 shift from the sixth entry on, two
        // shifts otherwise; 20160110 lies outside the first ten days, so its test never matches.
        // It is in the rest list, yet returns entry 0's two shifts because getNextWorkSegment
        // ignores that list.
        resetDayList.Add(new Calendar(20160101l));
        resetDayList.Add(new Calendar(20160103l));
        resetDayList.Add(new Calendar(20160110l));

        // 开始日期
        Calendar beginDate = new Calendar(20151231l);

        // 定义班次信息：两班制
        List<ShiftDefine> workShiftList = new ArrayList<ShiftDefine>(3);

        HHMMSSSegment worksegment, restsegment;

        worksegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("11:00:00"), new HHMMSS("12:00:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        worksegment = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00"));
        restsegment = new HHMMSSSegment(new HHMMSS("20:00:00"), new HHMMSS("21:00:00"));
        workShiftList.add(new ShiftDefine(worksegment, restsegment));

        // 定义班次序列：10天的班次信息
        int cyc = 10;
        List<ShiftSequence> ShiftSequenceList = new ArrayList<ShiftSequence>(cyc);

        Long currentDate;

        // 循环添加班次信息
        for (int i = 0; i < cyc; i++) {
            // 当前值
            currentDate = ERPDateUtil.dateLongAdd("d", i, 20151231l);
            // 1.1、1.3、1.10 为休息日
            if ((currentDate == 20160101l) || (currentDate == 20160103l) || (currentDate == 20160110l)) {
                ShiftSequenceList.add(new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00")), new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00")))));
            } else if (i >= 5) {// 从第6天开始断班
                // From i = 5 (20160105) a single segment results because rests float here, so the
                // 12:00–13:00 rest does not split 08:00–17:00.
                ShiftSequenceList.add(new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")), new HHMMSSSegment(new HHMMSS("12:00:00"), new HHMMSS("13:00:00")))));
            } else {
                ShiftSequenceList.add(new ShiftSequence(workShiftList));
            }
        }

        // 非固定休息时间
        BKCalendar4WorkShift shiftCalendar = new BKCalendar4WorkShift(resetDayList, ShiftSequenceList, 10, false, false, beginDate);

        // 开始日期为第1天
        List<HHMMSSSegment> workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20151231l));
        Assert.assertEquals(workSegs.size(), 2);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));
        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        // 周五第2天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160101l));
        Assert.assertEquals(workSegs.size(), 0);

        // 周六第3天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160102l));
        Assert.assertEquals(workSegs.size(), 2);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));
        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        // 周日：第4天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160103l));
        Assert.assertEquals(workSegs.size(), 0);

        // 周一第5天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160104l));
        Assert.assertEquals(workSegs.size(), 2);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));
        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        // 周二第6天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160105l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        // 周三第7天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160106l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        // 周四第8天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160107l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        // 周五第9天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160108l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        // 周六第10天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160109l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        // 周日：新循环第1天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160110l));
        Assert.assertEquals(workSegs.size(), 2);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));
        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        // 周一：新循环第2天
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160111l));
        // 20160111 is 11 days after the base, index 1, the zero-length entry built for 20160101,
        // so the list is empty.
        Assert.assertEquals(workSegs.size(), 0);

        // 周二
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160112l));
        Assert.assertEquals(workSegs.size(), 2);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));
        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        // 周三
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160113l));
        Assert.assertEquals(workSegs.size(), 0);

        // 周四
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160114l));
        Assert.assertEquals(workSegs.size(), 2);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")));
        Assert.assertEquals(workSegs.get(1), new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")));

        // 周五
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160115l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        // 周六
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160116l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        // 周日
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160117l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        // 周一
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160118l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));

        // 周二
        workSegs = shiftCalendar.getNextWorkSegment(new Calendar(20160119l));
        Assert.assertEquals(workSegs.size(), 1);
        Assert.assertEquals(workSegs.get(0), new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")));
    }

    /**
     * Multi-line summary of the flags, cycle settings, shift list and inherited rest days; the
     * list and rest days are printed through their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("工作中心日历信息:");
        builder.append("\t\n");

        builder.append("固定休息时间:").append(this.fixedRestTime).append("\t\n");

        builder.append("特别日历:").append(this.specialCalendar).append("\t\n");

        builder.append("班次循环天数:").append(this.cycleDays).append("\t\n");

        builder.append("按周循环:").append(this.weekCycle).append("\t\n");

        builder.append("班次安排:").append(this.shiftSequences).append("\t\n");

        builder.append("休息日:").append(this.getResetDays()).append("\t\n");

        return builder.toString();
    }

    /**
     * Runs the static checks one after another; the first failing junit Assert throws and stops
     * the remaining checks.
     */
    public static void main(String[] args) throws Throwable {
        testGetCalendar4Calendar();
        testAdvanceCalendarSingle();
        testRetreatCalendarSingle();
        testNextWorkSegmentSequences();
        testAdvanceCalendarNight();
        testRetreatCalendarNight();
        testNextWorkSegmentWeekly();
        testGetCalendarWeekly();
        testNextWorkSegmentSpecial();
        testGetCalendarAdvance();
        testNextWorkSegmentCycle();
    }

}
