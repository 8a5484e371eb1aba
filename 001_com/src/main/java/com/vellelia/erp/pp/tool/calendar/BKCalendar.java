/*
 * Does date arithmetic on dates packed as yyyymmdd numbers in a Long, both plainly and against a
 * factory calendar of rest days. The static dateIntAdd helpers move a date by days, months,
 * quarters or years, using one Gregorian month-length table; getCalendar4Calendar uses them for
 * plain day offsets. getCalendar4FactoryCalendar instead walks one day at a time, counting only
 * days not found in restDays, then hands the result to freshCalendar4FactoryCalendar to settle on
 * a working day. A single static flag, shared by all instances, gates trace output, and main runs
 * private JUnit Assert checks of offsets, comparison and arithmetic.
 */
package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.yes.common.util.DebugUtil;

import junit.framework.Assert;

/**
 * <p>
 * 日期和日历的相关运算
 */
public class BKCalendar {

    /**
     * Starts as a fresh collection; the second constructor replaces it with the caller's
     * collection by reference, so later changes the caller makes to that collection are seen here.
     */
    protected ResetDayCollection restDays = new ResetDayCollection();

    protected ResetDayCollection getRestDays() {
        return this.restDays;
    }
    
    public BKCalendar() {

    }

	public BKCalendar(ResetDayCollection restDays) {
        this.restDays = restDays;
    }

    /**
     * 获取到指定工厂日历中偏差指定天数的日历信息
     * 
     * @param day
     *            指定的工厂日历
     * @param offset
     *            偏移量
     * @return 新的日历 1 如果offset 等于 0, 如果day处于休息日那么将会返回day之后就紧挨的非休息日。
     *         2如果offset <> 0，将会返回offset天之后或者offset天之前的非休息日
     * @throws Throwable
     */
    public Calendar getCalendar4FactoryCalendar(Calendar day, int offset) throws Throwable {
        // Only the date part is used, so any time of day on the argument is dropped and the result
        // carries no time.
        return getCalendar4FactoryCalendar(day.getDate(), offset);
    }

    /**
     * 获取到指定工厂日历中偏差指定天数的日历信息
     * 
     * @param date
     *            指定的工厂日历
     * @param offset
     *            偏移量
     * @return 新的日历 如果offset <> 0 将会返回offset天之后或者offset天之前的非休息日
     * @throws Throwable
     */
    public Calendar getCalendar4FactoryCalendar(Long date, int offset) throws Throwable {
        debug("计算 " + date + " 偏置 " + offset + " 天");
        // An offset of 0 counts as moving forward, so a start date that is a rest day is pushed to
        // the next later working day by the final freshening.
        int increment = offset >= 0 ? 1 : -1;
        // Worked example with rest days 20160101, 20160103 and 20160105: from 20151229 with offset
        // 3, 20151230 leaves 2, 20151231 leaves 1, 20160101 is a rest day and leaves 1, and
        // 20160102 leaves 0, so 20160102 is returned.
        while (offset != 0) {
            Long increasedDate = dateIntAddUnit("d", increment, date);
            // Only working days use up the offset; rest days are stepped over without being
            // counted.
            if (!isRestCalendar(increasedDate)) {
                if (offset > 0) {
                    offset--;
                } else {
                    offset++;
                }
            }
            date = increasedDate;
            debug("\t偏置到 " + date + " 偏置 " + offset + " 天");
        }
        // When the offset started non-zero the loop can only stop right after counting a working
        // day, so freshening changes the date only in the offset 0 case, e.g. 20160101 with offset
        // 0 gives 20160102.
        return freshCalendar4FactoryCalendar(date, increment > 0);
    }

    /**
     * 判断指定日期是否为休息日
     * 
     * @param date
     *            被判断的日期
     * @return 是返回true 否返回false
     * @throws Exception
     */
    public boolean isRestCalendar(Calendar date) throws Exception {
        // The lookup key is the yyyymmdd number as text, the same string Calendar.getKey()
        // returns; a null item means the day is a working day.
        return this.restDays.Item(String.valueOf(date.getDate())) != null;
    }

    /**
     * 判断指定日期是否为休息日
     *
     * @param date
     *            被判断的日期
     * @return 是返回true 否返回false
     * @throws Exception
     */
    public boolean isRestCalendar(Long date) throws Exception {
        return this.restDays.Item(String.valueOf(date)) != null;
    }

    /**
     * 刷新到本工厂最外层的工作日
     * 
     * @param date
     *            要刷新的日期
     * @param isMove2FurtherDate
     *            向日期更晚的方向探求还是向日历更早的方向探求
     * @return 刷新的日期
     * @throws Throwable
     */
    public Calendar freshCalendar4FactoryCalendar(Long date, boolean isMove2FurtherDate) throws Throwable {
        // Stays on the given date if it is already a working day; otherwise moves one day at a
        // time in the chosen direction until a day is not a rest day.
        debug("刷新 " + date + " 刷新方向 " + isMove2FurtherDate);
        int i = isMove2FurtherDate ? 1 : -1;
        // Example with rest days 20160101 and 20160103: 20160101 moves forward to 20160102 or
        // backward to 20151231.
        while (isRestCalendar(date)) {
            date = dateIntAddUnit("d", i, date);
        }
        debug("\t刷新到 " + date);
        // The returned Calendar has no time of day set.
        return new Calendar(date);
    }

    /**
     * 刷新到本工厂最外层的工作日
     * 
     * @param day
     *            要刷新的日期
     * @param sign
     *            向日期更晚的方向探求还是向日历更早的方向探求
     * @return 刷新的日期
     * @throws Throwable
     */
    public Calendar freshCalendar4FactoryCalendar(Calendar day, boolean sign) throws Throwable {
        return freshCalendar4FactoryCalendar(day.getDate(), sign);
    }

    /**
     * 获取偏移天数后的日历信息
     * 
     * @param date
     *            原日历
     * @param offset
     *            偏移天数
     * @return 新的日历信息
     */
    public Calendar getCalendar4Calendar(Long date, int offset) {
        // Rest days are ignored here; 20151229 with offset 3 gives 20160101 because dateIntAddDay
        // carries the overflow into the next year.
        date = dateIntAddUnit("d", offset, date);
        return new Calendar(date);
    }

    /**
     * 获取偏移天数后的日历信息
     * 
     * @param day
     *            原日历
     * @param offset
     *            偏移天数
     * @return 新的日历信息
     */
    public Calendar getCalendar4Calendar(Calendar day, int offset) {
        return getCalendar4Calendar(day.getDate(), offset);
    }

    /**
     * 按照指定单位向date计算和addCount单位的差值
     * 
     * @param unit
     *            单位
     * @param addCount
     *            差值
     * @param date
     *            原日期
     * @return 新date时间
     */
    protected static Long dateIntAddUnit(String unit, int addCount, Long date) {
        // Unit names are matched ignoring case, and "q" is handled as three months per count; any
        // other unit throws a RuntimeException.
        Long result = null;
        if (unit.equalsIgnoreCase("d") || unit.equalsIgnoreCase("dd")) { //$NON-NLS-1$ //$NON-NLS-2$
            result = dateIntAddDay(addCount, date);
        } else if (unit.equalsIgnoreCase("m") || unit.equalsIgnoreCase("mm")) {
            result = dateIntAddMonth(addCount, date);
        } else if (unit.equalsIgnoreCase("yyyy")) {
            result = dateIntAddYear(addCount, date) ;
        } else if (unit.equalsIgnoreCase("q")) {
            result = dateIntAddMonth(addCount * 3, date);
        } else {
            throw new RuntimeException("dateIntAdd" + unit + "not impl." + "支持天:d,dd,月:m,mm,年:yyyy,旬:q.");
        }
        return result;
    }

    /**
     * 计算指定日期在addCount年差值下的日期
     * 
     * @param addCount
     *            年差值
     * @param date
     *            基准日期
     * @return addCount差值下的日期
     */
    private static Long dateIntAddYear(int addCount, Long date)  {
        // The year is shifted and the month kept; if that month is shorter in the new year the day
        // is clamped, e.g. 20160229 plus one year gives 20170228.
        int day = date.intValue() % 100;
        int month = (date.intValue() / 100) % 100;
        int year = date.intValue() / 10000 + addCount;
        if (day > daysInMonth(year, month)) day = daysInMonth(year, month);
        return new Long (year * 10000 + month * 100 + day);
    }

    /**
     * 计算指定日期在addCount个月之后的日期，日超出当月天数时取当月最后一天
     * @param addCount
     * @param date 
     * @return addCount差值下的日期
     */
    public static Long dateIntAddMonth(int addCount, Long date)  {
        // tmp is the target month before it is brought into 1 to 12, and can be zero, negative or
        // above 12.
        int tmp = (date.intValue() / 100) % 100 + addCount;
        int yearAdd = 0;
        int month = 0;

        // Each wrap adds or removes twelve months and one year; e.g. from 20161231 with -22, tmp
        // is -10, one wrap gives month 2 and year 2015.
        if (tmp <= 0) {
            while (tmp <= 0) {
                yearAdd--;
                tmp += 12;
            }
            month = tmp;
        } else {
            while (tmp > 12) {
                yearAdd++;
                tmp -= 12;
            }
            month = tmp;
        }
        
        int year = date.intValue() / 10000 + yearAdd;
        int day = date.intValue() % 100;
        // Clamping the day to the target month's length gives month-end results, e.g. 20150131
        // plus one month gives 20150228 and 20161231 minus 22 months gives 20150228.
        if (day > daysInMonth(year, month)) day = daysInMonth(year, month);
        return new Long(year * 10000 + month * 100 + day);
    }

    /**
     * 按照指定日期和addCount差值,返回新的日期
     * 
     * @param addCount
     *            日差值
     * @return Date值 = addCount + date
     */
    public static Long dateIntAddDay(int addCount, Long date) {

        // The day is shifted first and may leave the month's range; the loops below borrow or
        // carry whole months until it fits, rolling the year at month 0 or 13.
        int year = date.intValue() / 10000;
        int month = (date.intValue() / 100) % 100;
        int day = date.intValue() % 100 + addCount;

        // Borrowing adds the length of the previous month, e.g. 20160101 minus 3 gives day -2,
        // then month 12 of 2015 adds 31 to give 20151229.
        if (day <= 0) {
            while (day <= 0) {
                month--;
                if (month == 0) {
                    month = 12;
                    year--;
                }
                day = day + daysInMonth(year, month);
            }
        } else {
            // Carrying subtracts the current month's length, e.g. 20151229 plus 3 gives day 32,
            // minus 31 leaves 1 in month 13, which rolls to 20160101.
            while (day > daysInMonth(year, month)) {
                day = day - daysInMonth(year, month);
                month++;
                if (month == 13) {
                    month = 1;
                    year++;
                }
            }
        }
        return new Long(year * 10000 + month * 100 + day);
    }

    /**
     * 一个月有多少天?
     */
    private static int daysInMonth(int year, int month) {
        // Uses the Gregorian leap-year rule for February, so 2016 and 2000 give 29 and 2015 and
        // 1900 give 28; a month outside 1 to 12 throws a RuntimeException, so arithmetic on a
        // malformed date fails here.
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12: // 大月
            return 31;
        case 2: // 二月
        {
            if (((year % 400) == 0) || (((year % 100) != 0) && ((year % 4) == 0)))
                return 29;
            else
                return 28;
        }
        case 4:
        case 6:
        case 9:
        case 11:
            return 30;
        default:
            throw new RuntimeException("地球上不存在" + month + "月.");
        }
    }

    /**
     * Static, so setDebug switches tracing for every BKCalendar instance at once; it is off by
     * default.
     */
    private static boolean debugEnabled = false;

    public static void setDebug(boolean x) {
        debugEnabled = x;
    }

    /**
     * Callers still build their message strings before this check, so only the DebugUtil call is
     * skipped when tracing is off.
     */
    protected void debug(Object x) {
        if (!debugEnabled)
            return;
        DebugUtil.debug(x);
    }

    /**
     * Covers day shifts across month ends, February in 2015 and 2016, and the year boundary in
     * both directions; each junit Assert throws on the first mismatch.
     */
    private static void testDateIntAddDay() {
        // 验证闰年的情况
        Assert.assertEquals(dateIntAddDay(1, 20151229L).intValue(), 20151230);
        Assert.assertEquals(dateIntAddDay(2, 20151229L).intValue(), 20151231);
        Assert.assertEquals(dateIntAddDay(3, 20151229L).intValue(), 20160101);

        Assert.assertEquals(dateIntAddDay(1, 20151129L).intValue(), 20151130);
        Assert.assertEquals(dateIntAddDay(2, 20151129L).intValue(), 20151201);
        Assert.assertEquals(dateIntAddDay(3, 20151129L).intValue(), 20151202);

        Assert.assertEquals(dateIntAddDay(1, 20150228L).intValue(), 20150301);
        Assert.assertEquals(dateIntAddDay(2, 20150228L).intValue(), 20150302);
        Assert.assertEquals(dateIntAddDay(3, 20150228L).intValue(), 20150303);

        Assert.assertEquals(dateIntAddDay(1, 20160228L).intValue(), 20160229);
        Assert.assertEquals(dateIntAddDay(2, 20160228L).intValue(), 20160301);
        Assert.assertEquals(dateIntAddDay(3, 20160228L).intValue(), 20160302);

        Assert.assertEquals(dateIntAddDay(29, 20160101L).intValue(), 20160130);
        Assert.assertEquals(dateIntAddDay(30, 20160101L).intValue(), 20160131);
        Assert.assertEquals(dateIntAddDay(31, 20160101L).intValue(), 20160201);

        Assert.assertEquals(dateIntAddDay(29, 20160401L).intValue(), 20160430);
        Assert.assertEquals(dateIntAddDay(30, 20160401L).intValue(), 20160501);
        Assert.assertEquals(dateIntAddDay(31, 20160401L).intValue(), 20160502);

        // 验证闰年的情况 偏差天数为负
        Assert.assertEquals(dateIntAddDay(-1, 20151230L).intValue(), 20151229);
        Assert.assertEquals(dateIntAddDay(-2, 20151231L).intValue(), 20151229);
        Assert.assertEquals(dateIntAddDay(-3, 20160101L).intValue(), 20151229);

        Assert.assertEquals(dateIntAddDay(-1, 20151130L).intValue(), 20151129);
        Assert.assertEquals(dateIntAddDay(-2, 20151201L).intValue(), 20151129);
        Assert.assertEquals(dateIntAddDay(-3, 20151202L).intValue(), 20151129);

        Assert.assertEquals(dateIntAddDay(-1, 20150301L).intValue(), 20150228);
        Assert.assertEquals(dateIntAddDay(-2, 20150302L).intValue(), 20150228);
        Assert.assertEquals(dateIntAddDay(-3, 20150303L).intValue(), 20150228);

        Assert.assertEquals(dateIntAddDay(-1, 20160229L).intValue(), 20160228);
        Assert.assertEquals(dateIntAddDay(-2, 20160301L).intValue(), 20160228);
        Assert.assertEquals(dateIntAddDay(-3, 20160302L).intValue(), 20160228);

        Assert.assertEquals(dateIntAddDay(-29, 20160130L).intValue(), 20160101);
        Assert.assertEquals(dateIntAddDay(-30, 20160131L).intValue(), 20160101);
        Assert.assertEquals(dateIntAddDay(-31, 20160201L).intValue(), 20160101);

        Assert.assertEquals(dateIntAddDay(-29, 20160430L).intValue(), 20160401);
        Assert.assertEquals(dateIntAddDay(-30, 20160501L).intValue(), 20160401);
        Assert.assertEquals(dateIntAddDay(-31, 20160502L).intValue(), 20160401);
    }

    /**
     * Covers month shifts from a 31st, where the day is clamped to shorter months, including leap
     * February and wraps across more than one year.
     */
    private static void testDateIntAddMonth() {
        // 验证闰年的情况 正向偏移的情况
        Assert.assertEquals(dateIntAddMonth(1, 20150131L).intValue(), 20150228);
        Assert.assertEquals(dateIntAddMonth(2, 20150131L).intValue(), 20150331);
        Assert.assertEquals(dateIntAddMonth(3, 20150131L).intValue(), 20150430);
        Assert.assertEquals(dateIntAddMonth(11, 20150131L).intValue(), 20151231);
        Assert.assertEquals(dateIntAddMonth(12, 20150131L).intValue(), 20160131);
        Assert.assertEquals(dateIntAddMonth(13, 20150131L).intValue(), 20160229);

        // 验证闰年的情况 负向偏移的情况
        Assert.assertEquals(dateIntAddMonth(-1, 20161231L).intValue(), 20161130);
        Assert.assertEquals(dateIntAddMonth(-2, 20161231L).intValue(), 20161031);
        Assert.assertEquals(dateIntAddMonth(-10, 20161231L).intValue(), 20160229);
        Assert.assertEquals(dateIntAddMonth(-12, 20161231L).intValue(), 20151231);
        Assert.assertEquals(dateIntAddMonth(-13, 20161231L).intValue(), 20151130);
        Assert.assertEquals(dateIntAddMonth(-22, 20161231L).intValue(), 20150228);
    }

    /**
     * 测试无工厂日历和有工厂日历时的日期偏移与刷新
     */
    private static void testCalendarOffsets() throws Throwable {
        // 1. 无工厂日历 Calendar 整数+天方式
        BKCalendar dateTime = new BKCalendar();
        Assert.assertEquals(dateTime.getCalendar4Calendar(20151229L, -1), new Calendar(20151228L));
        Assert.assertEquals(dateTime.getCalendar4Calendar(20151229L, 1), new Calendar(20151230L));
        Assert.assertEquals(dateTime.getCalendar4Calendar(20151229L, 2), new Calendar(20151231L));
        Assert.assertEquals(dateTime.getCalendar4Calendar(20151229L, 3), new Calendar(20160101L));

        // 2. 无工厂日历 Calendar Calendar+天方式
        Calendar calendar = new Calendar(20151229L);
        Assert.assertEquals(dateTime.getCalendar4Calendar(calendar, -1), new Calendar(20151228L));
        Assert.assertEquals(dateTime.getCalendar4Calendar(calendar, 1), new Calendar(20151230L));
        Assert.assertEquals(dateTime.getCalendar4Calendar(calendar, 2), new Calendar(20151231L));
        Assert.assertEquals(dateTime.getCalendar4Calendar(calendar, 3), new Calendar(20160101L));

        // 4.拥有工厂日历
        // 组建工厂日历 , 正月初每隔一天休息
        ResetDayCollection restCalendarDates = new ResetDayCollection();
        // Rest days on 1, 3 and 5 January 2016, so stepping from late December alternates between
        // counted and skipped days.
        restCalendarDates.Add(new Calendar(20160101L));
        restCalendarDates.Add(new Calendar(20160103L));
        restCalendarDates.Add(new Calendar(20160105L));
        BKCalendar datetime2 = new BKCalendar(restCalendarDates);

        // 5.拥有工厂日历 Calendar 整数+天方式
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(20151229L, -1), new Calendar(20151228L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(20151229L, 1), new Calendar(20151230L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(20151229L, 2), new Calendar(20151231L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(20151229L, 3), new Calendar(20160102L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(20151229L, 4), new Calendar(20160104L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(20151229L, 5), new Calendar(20160106L));
        // Offset 0 on a rest day moves forward to the next working day.
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(20160101L, 0), new Calendar(20160102L));

        // 6.拥有工厂日历 Calendar Calendar+天方式
        // 工厂日历 20160101/20160103/20160105
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(calendar, -1), new Calendar(20151228L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(calendar, 1), new Calendar(20151230L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(calendar, 2), new Calendar(20151231L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(calendar, 3), new Calendar(20160102L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(calendar, 4), new Calendar(20160104L));
        Assert.assertEquals(datetime2.getCalendar4FactoryCalendar(calendar, 5), new Calendar(20160106L));

        // 7.拥有工厂日历 取刷新日期
        Assert.assertEquals(datetime2.freshCalendar4FactoryCalendar(20151229L, true), new Calendar(20151229L)); // 本身就是工作日
        Assert.assertEquals(datetime2.freshCalendar4FactoryCalendar(20160101L, true), new Calendar(20160102L));
        Assert.assertEquals(datetime2.freshCalendar4FactoryCalendar(20160101L, false), new Calendar(20151231L));
        Assert.assertEquals(datetime2.freshCalendar4FactoryCalendar(20160103L, false), new Calendar(20160102L));
    }

    /**
     * 测试日历的比较
     */
    private static void testCalendarCompare() throws Throwable {
        // compareTo is expected to return exactly -1, 0 or 1 here.
        Calendar calendar1 = new Calendar(20160101L);
        Calendar calendar2 = new Calendar(20160102L);
        Calendar calendar3 = new Calendar(20160103L);
        // 日期大的转大
        Assert.assertEquals(calendar1.compareTo(calendar2), -1);
        Assert.assertEquals(calendar3.compareTo(calendar2), 1);
        // 日期相同相同
        Assert.assertEquals(calendar2.compareTo(calendar2), 0);

        // 时间不为空的情况
        Calendar calendarTime1 = new Calendar(20160101L).setHHMMSS("01:01:01");
        Calendar calendarTime2 = new Calendar(20160101L).setHHMMSS("02:02:02");
        Calendar calendarTime3 = new Calendar(20160101L).setHHMMSS("03:03:03");
        Assert.assertEquals(calendarTime1.compareTo(calendarTime2), -1);
        Assert.assertEquals(calendarTime3.compareTo(calendarTime2), 1);
        Assert.assertEquals(calendarTime2.compareTo(calendarTime2), 0);

        // 时间为空的情况
        calendar1 = new Calendar(20160101L);
        calendarTime2 = new Calendar(20160101L).setHHMMSS("02:02:02");
        Assert.assertEquals(calendar1.compareTo(calendarTime2), -1);
        Assert.assertEquals(calendarTime2.compareTo(calendar1), 1);

        // 24:00:00 之后+1天 按照0点算
        calendarTime1 = new Calendar(20160101L).setHHMMSS("24:00:00");
        calendarTime2 = new Calendar(20160102L).setHHMMSS("00:00:00");
        Assert.assertEquals(calendarTime1.compareTo(calendarTime2), 0);
    }
    
    @Override
    public String toString() {
        // The rest days are printed through the collection's own string form.
        StringBuilder sb = new StringBuilder("工厂日历信息:").append("\t\n");
        sb.append("休息日:").append(this.getRestDays()).append("\t\n");
        return sb.toString();
    }

    /**
     * Runs the four test groups in order; the first failed assertion ends the run and skips the
     * later groups.
     */
    public static void main(String[] args) throws Throwable {
        testCalendarOffsets();
        testCalendarCompare();
        testDateIntAddDay();
        testDateIntAddMonth();
    }

}
