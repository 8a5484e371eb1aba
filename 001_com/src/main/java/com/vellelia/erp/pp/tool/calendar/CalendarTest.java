/*
 * Runs the HHMMSS, BKCalendar4WorkShift and BKCalendar test entry points in order, with BKCalendar
 * tracing enabled.
 */
package com.vellelia.erp.pp.tool.calendar;

/**
 * <p>日历相关测试的入口
 */
public class CalendarTest {
 
  public static void main(String[] args) throws Throwable {
    BKCalendar.setDebug(true);
    // 时间点测试
    HHMMSS.main(null);
    // 班次日历测试
    BKCalendar4WorkShift.main(null);
    // 普通日历测试
    BKCalendar.main(null);
  }
}
