/*
 * Counts working days forward or back over dates packed as yyyyMMdd Long values, treating every
 * date as a working day unless its decimal string is found in the rest-day collection.
 * getCalendar4FactoryCalendar moves one calendar day at a time through dateIntAdd and counts only
 * non-rest days, then hands the last date to freshCalendar4FactoryCalendar, which steps further in
 * the same direction until it reaches a working day. getCalendar4Calendar does plain calendar-day
 * shifts that ignore rest days. The static helpers split the packed number into year, month and
 * day, carry across month and year borders, and pack the result again. main runs assertion-based
 * self checks.
 */
package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.yes.common.util.DebugUtil;

import junit.framework.Assert;

/**
 * 
 * 日历对象
 * JCO的日历计算对象的实现类
 * 
 * 包含停工日设置(简单通过日期设置),缺省为可以工作的日子
 * 
 * 可以根据日期偏移,得到另一个日期
 * 
 *
 */
public class BKCalendar {
	
	/**
	 * Static, so setDebug turns logging on or off for every BKCalendar at once; debugLog reads it
	 * on each call.
	 */
	private static boolean debug = false;
	
	/**
	 * 停工日的设置
	 * JCO的停工日设置,目前简单定义为日期的集合
	 */
	protected ResetDayCollection resetDays = new ResetDayCollection ();
	
	/**
	 * 构造函数
	 * @param resetDays
	 */
	public BKCalendar (ResetDayCollection resetDays) {
		// The caller's collection is kept by reference, so rest days the caller adds later also
		// apply to this calendar.
		this.resetDays = resetDays;
	}
	
	/**
	 * 构造函数
	 * 默认为 全部工作日无休假情况
	 */
	public BKCalendar () {
	}
	
	/**
	 * 根据标准的JCO对象,得到和标准日历相差指定天数的JCO对象
	 * @param calendar
	 * @param days
	 * @return
	 * @throws Throwable
	 */
	public Calendar getCalendar4FactoryCalendar(Calendar calendar, int days)
			throws Throwable {
		// Only the date part is used; any time of day on the input is dropped, and the result
		// carries no time.
		return getCalendar4FactoryCalendar (calendar.getDate (), days);
	}
	
	/**
	 * 根据标准的JCO日期(yyyyMMdd),得到和标准日历相差指定天数的JCO对象
	 * @param date
	 * @param days
	 * @return
	 * @throws Throwable
	 */
	public Calendar getCalendar4FactoryCalendar(Long date, int days)
			throws Throwable {
		debugLog ("计算 " + date + " 偏置 " + days + " 天");
		// A zero offset counts as forward, so the final refresh moves ahead rather than back.
		int roll = days >= 0 ? 1 : -1;
		// Each pass moves one calendar day and counts it only if it is a working day; for example,
		// with rest days 20160101, 20160103 and 20160105, starting at 20151229 with 3 gives
		// 20151230 (2 left), 20151231 (1 left), 20160101 (rest, still 1), 20160102 (0 left).
		while (days != 0) {
			date = dateIntAdd("d", roll, date);
			// Rest days are passed over without changing the count, so the loop runs for more
			// passes than the offset when it crosses rest days.
			if (!isRestCalendar (date)) {
				if (days > 0) {
				days--;
			} else {
				days++;
			}
		}
			debugLog ("\t偏置到 " + date + " 偏置 " + days + " 天");
		}
		// Needed when the loop never runs: an offset of 0 from the rest day 20160101 would
		// otherwise return a rest day, but the forward refresh gives 20160102.
		return freshCalendar4FactoryCalendar(date, roll > 0);
	}
	
	/**
	 * 判断传入的标准日历, 在本日历中是否是停工日的
	 * @param calendar
	 * @return
	 * @throws Exception 
	 */
	public boolean isRestCalendar (Calendar calendar) throws Exception {
		// The lookup key is String.valueOf of the date, so a rest day matches only when it was
		// stored under the same yyyyMMdd text; a non-null item means a rest day.
		if (resetDays.Item (String.valueOf(calendar.getDate ())) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断传入的标准日历, 在本日历中是否是停工日的
	 * @param date yyyyMMdd格式的日期
	 * @return
	 * @throws Exception 
	 */
	public boolean isRestCalendar (Long date) throws Exception {
		if (resetDays.Item (String.valueOf(date)) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 刷新日历对象.根据当前是否为停工日以及自己为日来设定 
	 * @param date
	 * @param roll
	 * @return
	 * @throws Throwable 
	 */
	public Calendar freshCalendar4FactoryCalendar (Long date, boolean roll)
			throws Throwable {
		debugLog ("刷新 " + date + " 刷新方向 " + roll);
		int offset = roll ? 1 : -1;
		// Stops at the first date not found in the collection; with rest days 20160101 and
		// 20160103, 20160101 backward gives 20151231 and 20160103 backward gives 20160102, while a
		// working day comes back unchanged.
		while (isRestCalendar (date)) {
			date = dateIntAdd("d",offset,date);
		}
		debugLog ("\t刷新到 " + date);
		return new Calendar (date);
	}
	
	public Calendar freshCalendar4FactoryCalendar (Calendar calendar, boolean roll)
			throws Throwable {
		return freshCalendar4FactoryCalendar(calendar.getDate (), roll);
	}

	/**
	 * 
	 * 本日历中根据某种规则得到一个新的日期
	 * 
	 * @param date
	 * @param days
	 * @return
	 */
	public Calendar getCalendar4Calendar (Long date, int days) {
		// Plain calendar arithmetic that ignores rest days; Calendar.compareTo uses it to turn
		// 24:00:00 into the next day.
		Long newDate = dateIntAdd ("d",days,date);
		return new Calendar (newDate);
	}
	
	public Calendar getCalendar4Calendar (Calendar calendar, int days) {
		return getCalendar4Calendar (calendar.getDate (), days);
	}
	
	protected ResetDayCollection getResetDays() {
		return resetDays;
	}
	
	
	/**
	 * 
	 * 增加内置的日期操作函数
	 * 
	 * 
	 * @param strType
	 *            加减类型 可为d,dd,m,mm,yyyy,q
	 * @param num
	 *            加减的数字
	 * @param date
	 *            被加减的日期
	 * @return yyyyMMdd 格式的日期
	 */
	static protected Long dateIntAdd(String strType, int num, Long date) {
		// Type codes are matched case-insensitively, so "D" and "DD" also shift by days.
		if (strType.equalsIgnoreCase("d") || strType.equalsIgnoreCase("dd")) {
			return dateIntAddDay(num,date);
		} else if (strType.equalsIgnoreCase("m") || strType.equalsIgnoreCase("mm")) {
			return dateIntAddMonth(num,date);
		} else if (strType.equalsIgnoreCase("yyyy")) {
			return addYears(num,date);
		} else if (strType.equalsIgnoreCase("q")) {
			// "q" shifts by three months per unit, so it keeps the month-end clamping of
			// dateIntAddMonth.
			return dateIntAddMonth(num*3,date);
		} else {
			// Any other type code raises a RuntimeException instead of returning a date.
			throw new RuntimeException ("dateIntAdd" + strType
					+ "not impl.支持天:d,dd,月:m,mm,年:yyyy,旬:q.");
		}
	}
	
	private static Long addYears(int numNow, Long date) {
		// 取出原始的日期。
		int nDay = date.intValue() % 100; // 取出日
		// Integer division and modulo unpack yyyyMMdd; for 20160229 this gives day 29, month 2 and
		// year 2016.
		int nMonth = date.intValue() / 100 % 100; // 取出月
		int nYear = date.intValue() / 10000; // 取出年
		nYear = nYear + numNow; // 年份加减
		//如果在闰年，且是2月份，则有可能日期会溢出。
		if (nDay > daysInMonth(nYear, nMonth)){
			nDay = daysInMonth(nYear, nMonth);
		}
		// 计算结果
		return new Long(nYear * 10000L + nMonth * 100 + nDay);
	}
	
	/**
	 * 增加月
	 * @param numNow
	 * @param date
	 * @return
	 */
	public static Long dateIntAddMonth (int numNow, Long date){
		// 取出原始的天。
		int nDay = date.intValue() % 100; // 取出日
		// 取出原始的月。
		int nMonth = date.intValue()/100 % 100; // 取出月
		// 把原始月和计算的月相加，得到新的月份（有可能是负数)
		nMonth += numNow;
		// 默认年份保持不变。
	    int nYear = 0;
	    // Brings the month back into 1..12 and counts the years it crossed; for 20161231 shifted
	    // by -22, month 12-22 = -10 becomes 2 with a one-year borrow.
	    boolean isLoop = true;
		// 只要月份数不在1与12之间（包括1和12)，则计算出年份的改变量。
		while (isLoop) {
			if (nMonth <= 0) {
				nMonth += 12;
				nYear--;
			} else if (nMonth > 12) {
				nMonth -= 12;
				nYear++;
			} else {
				isLoop = false;
			}
		}
		// The carry is added to the original year, so the example above becomes 2015, and day 31
		// is then clamped to 28, giving 20150228.
		nYear = date.intValue() / 10000 + nYear;
		//如果计算后新一个月并没有原来那一天，则将日期移到这个月的最后一天。
		if (nDay > daysInMonth(nYear, nMonth)){
			//如果原始月份的天数，大于新的月的天数
			nDay = daysInMonth(nYear, nMonth);
		}
		// 计算完毕
		return new Long (nYear * 10000L + nMonth * 100 + nDay);
	}
	
	/**
	 * 增加天
	 * @param numNow
	 * @param date
	 * @return
	 */
	public static Long dateIntAddDay (int numNow, Long date){
		int nYearNow = date.intValue() / 10000; // 原来的年
		int nMonthNow = date.intValue() / 100 % 100; // 原来的月
		int nDayNow = date.intValue() % 100; // 原来的天
		// The day may now be zero, negative or beyond the month's length; each branch below moves
		// one month at a time until it fits, so offsets of any size are handled.
		nDayNow += numNow; // 天数加上计算的天数，有可能比0小，或是比这个月的最大数大
	    int nYear = 0;
	    int nMonth = 0;
	    int nDay = 0;
		if (nDayNow <= 0) {
			// 如果相加以后还是<=0，那就要在原来月份的基础上往前面推
			nYear = nYearNow;
			nMonth = nMonthNow;
			// Borrows the length of each earlier month; for 20160101 minus 3, day -2 plus
			// December's 31 days gives 29 in 2015, so the result is 20151229.
			while (nDayNow <= 0) {
				nMonth--; // 月份减一
				if (nMonth == 0) { // 如果月份到0了，那就要到上一年去
					nYear--;
					nMonth = 12;
				}
				nDayNow += daysInMonth(nYear, nMonth);
			}
			nDay = nDayNow;
		} else { // 大于0的情况
			// 如果比这个月的天数多，那就要月份往后推
			nYear = nYearNow;
			nMonth = nMonthNow;
			// Subtracts the current month's length and moves on; for 20151229 plus 3, day 32 minus
			// 31 gives 1 and month 13 rolls over to January 2016, so the result is 20160101.
			while (nDayNow > daysInMonth(nYear, nMonth)) {
				// 现在日期的天大于时，要从月累加起来
				nDayNow -= daysInMonth(nYear, nMonth);
				nMonth++;
				if (nMonth == 13) { // 如果月份到13了，那就要到下一年去
					nYear++;
					nMonth = 1;
				}
			}
			nDay = nDayNow;
		}
		// 计算完毕
		return new Long (nYear * 10000L + nMonth * 100 + nDay);
	}
	
	/**
	 * 	给定的年月，计算一个月的总天数
	 * @param nYear
	 * @param nMonth
	 * @return
	 */
	private static int daysInMonth(int nYear, int nMonth) {
		switch (nMonth) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			// Gregorian leap rule: years divisible by 4 have 29 days in February, except centuries
			// not divisible by 400, so 2000 gets 29 and 1900 gets 28.
			if ((nYear % 4) != 0 || ((nYear % 100) == 0 && (nYear % 400) != 0)) {
				return 28;
			} else {
				return 29;
			}
		// A month outside 1..12 has no length, so every caller must pass a normalized month.
		default:
			throw new RuntimeException("地球上不存在" + nMonth + "月.");
		}
	}
	
	public static void setDebug (boolean debug) {
		BKCalendar.debug = debug;
	}
	
	/**
	 * Messages are built by the caller even when logging is off; the check here only stops the
	 * output.
	 */
	protected void debugLog (Object str) {
		if (!debug) {
			return;
		}
		DebugUtil.debug (str);
	}
	
	
	/**
	 * Each junit.framework.Assert call throws on a mismatch, so the first wrong result ends the
	 * run in main; the cases cover month ends, year ends, leap and non-leap February, and both
	 * directions.
	 */
	private static void testDateAddDay () {
		//正数测试
		//12月29号加
		Assert.assertEquals (dateIntAddDay (1,20151229L).intValue (),20151230);
		Assert.assertEquals (dateIntAddDay (2,20151229L).intValue (),20151231);
		Assert.assertEquals (dateIntAddDay (3,20151229L).intValue (),20160101);
		//11月29号加
		Assert.assertEquals (dateIntAddDay (1,20151129L).intValue (),20151130);
		Assert.assertEquals (dateIntAddDay (2,20151129L).intValue (),20151201);
		Assert.assertEquals (dateIntAddDay (3,20151129L).intValue (),20151202);
		//非闰年加
		Assert.assertEquals (dateIntAddDay (1,20150228L).intValue (),20150301);
		Assert.assertEquals (dateIntAddDay (2,20150228L).intValue (),20150302);
		Assert.assertEquals (dateIntAddDay (3,20150228L).intValue (),20150303);
		//闰年加
		Assert.assertEquals (dateIntAddDay (1,20160228L).intValue (),20160229);
		Assert.assertEquals (dateIntAddDay (2,20160228L).intValue (),20160301);
		Assert.assertEquals (dateIntAddDay (3,20160228L).intValue (),20160302);
		//大月加
		Assert.assertEquals (dateIntAddDay (29,20160101L).intValue (),20160130);
		Assert.assertEquals (dateIntAddDay (30,20160101L).intValue (),20160131);
		Assert.assertEquals (dateIntAddDay (31,20160101L).intValue (),20160201);
		//小月加
		Assert.assertEquals (dateIntAddDay (29,20160401L).intValue (),20160430);
		Assert.assertEquals (dateIntAddDay (30,20160401L).intValue (),20160501);
		Assert.assertEquals (dateIntAddDay (31,20160401L).intValue (),20160502);
		//负数测试
		//12月29号减
		Assert.assertEquals (dateIntAddDay (-1,20151230L).intValue (),20151229);
		Assert.assertEquals (dateIntAddDay (-2,20151231L).intValue (),20151229);
		Assert.assertEquals (dateIntAddDay (-3,20160101L).intValue (),20151229);
		//11月29号减
		Assert.assertEquals (dateIntAddDay (-1,20151130L).intValue (),20151129);
		Assert.assertEquals (dateIntAddDay (-2,20151201L).intValue (),20151129);
		Assert.assertEquals (dateIntAddDay (-3,20151202L).intValue (),20151129);
		//非闰年减
		Assert.assertEquals (dateIntAddDay (-1,20150301L).intValue (),20150228);
		Assert.assertEquals (dateIntAddDay (-2,20150302L).intValue (),20150228);
		Assert.assertEquals (dateIntAddDay (-3,20150303L).intValue (),20150228);
		//闰年减
		Assert.assertEquals (dateIntAddDay (-1,20160229L).intValue (),20160228);
		Assert.assertEquals (dateIntAddDay (-2,20160301L).intValue (),20160228);
		Assert.assertEquals (dateIntAddDay (-3,20160302L).intValue (),20160228);
		//大月减
		Assert.assertEquals (dateIntAddDay (-29,20160130L).intValue (),20160101);
		Assert.assertEquals (dateIntAddDay (-30,20160131L).intValue (),20160101);
		Assert.assertEquals (dateIntAddDay (-31,20160201L).intValue (),20160101);
		//小月减
		Assert.assertEquals (dateIntAddDay (-29,20160430L).intValue (),20160401);
		Assert.assertEquals (dateIntAddDay (-30,20160501L).intValue (),20160401);
		Assert.assertEquals (dateIntAddDay (-31,20160502L).intValue (),20160401);
		
	}
	
	/**
	 * Checks month shifts that land on shorter months, where the day is clamped to the month end,
	 * for example 20150131 plus 13 months giving 20160229.
	 */
	private static void testDateAddMonth () {
		//正常的测试
		//加月
		Assert.assertEquals (dateIntAddMonth (1,20150131L).intValue (),20150228);
		Assert.assertEquals (dateIntAddMonth (2,20150131L).intValue (),20150331);
		Assert.assertEquals (dateIntAddMonth (3,20150131L).intValue (),20150430);
		Assert.assertEquals (dateIntAddMonth (11,20150131L).intValue (),20151231);
		Assert.assertEquals (dateIntAddMonth (12,20150131L).intValue (),20160131);
		Assert.assertEquals (dateIntAddMonth (13,20150131L).intValue (),20160229);
		
		//减月
		Assert.assertEquals (dateIntAddMonth (-1,20161231L).intValue (),20161130);
		Assert.assertEquals (dateIntAddMonth (-2,20161231L).intValue (),20161031);
		Assert.assertEquals (dateIntAddMonth (-10,20161231L).intValue (),20160229);
		Assert.assertEquals (dateIntAddMonth (-12,20161231L).intValue (),20151231);
		Assert.assertEquals (dateIntAddMonth (-13,20161231L).intValue (),20151130);
		Assert.assertEquals (dateIntAddMonth (-22,20161231L).intValue (),20150228);
		
	}
	
	/**
	 * Compares plain calendar shifts with working-day shifts over rest days 20160101, 20160103 and
	 * 20160105, for example offset 5 from 20151229 giving 20160106, and checks the refresh in both
	 * directions.
	 */
	private static void testCalendarFactory () throws Throwable {
		BKCalendar calendar = new BKCalendar ();
		//测试简单的偏置
		Assert.assertEquals (calendar.getCalendar4Calendar (20151229L, -1),
				new Calendar (20151228L));
		Assert.assertEquals (calendar.getCalendar4Calendar (20151229L, 1),
				new Calendar (20151230L));
		Assert.assertEquals (calendar.getCalendar4Calendar (20151229L, 2),
				new Calendar (20151231L));
		Assert.assertEquals (calendar.getCalendar4Calendar (20151229L, 3),
				new Calendar (20160101L));
		//对象方式的兼容
		Calendar date = new Calendar (20151229L);
		Assert.assertEquals (calendar.getCalendar4Calendar (date, -1),
				new Calendar (20151228L));
		Assert.assertEquals (calendar.getCalendar4Calendar (date, 1),
				new Calendar (20151230L));
		Assert.assertEquals (calendar.getCalendar4Calendar (date, 2),
				new Calendar (20151231L));
		Assert.assertEquals (calendar.getCalendar4Calendar (date, 3),
				new Calendar (20160101L));
		//普通标准工作日历簿(20160101,20160103,20160105停工)
		ResetDayCollection resetDayCollection = new ResetDayCollection ();
		resetDayCollection.Add (new Calendar (20160101L));
		resetDayCollection.Add (new Calendar (20160103L));
		resetDayCollection.Add (new Calendar (20160105L));
		BKCalendar factoryCalendar = new BKCalendar (resetDayCollection);
		//测试简单的偏置
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (20151229L, -1),
				new Calendar (20151228L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (20151229L, 1),
				new Calendar (20151230L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (20151229L, 2),
				new Calendar (20151231L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (20151229L, 3),
				new Calendar (20160102L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (20151229L, 4),
				new Calendar (20160104L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (20151229L, 5),
				new Calendar (20160106L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (20160101L, 0),
				new Calendar (20160102L));
		//对象方式的兼容
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (date, -1),
				new Calendar (20151228L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (date, 1),
				new Calendar (20151230L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (date, 2),
				new Calendar (20151231L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (date, 3),
				new Calendar (20160102L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (date, 4),
				new Calendar (20160104L));
		Assert.assertEquals (factoryCalendar.getCalendar4FactoryCalendar (date, 5),
				new Calendar (20160106L));
		//增加日历刷新
		Assert.assertEquals (factoryCalendar.freshCalendar4FactoryCalendar (20151229L, true),
				new Calendar (20151229L));
		Assert.assertEquals (factoryCalendar.freshCalendar4FactoryCalendar (20160101L, true),
				new Calendar (20160102L));
		Assert.assertEquals (factoryCalendar.freshCalendar4FactoryCalendar (20160101L, false),
				new Calendar (20151231L));
		Assert.assertEquals (factoryCalendar.freshCalendar4FactoryCalendar (20160103L, false),
				new Calendar (20160102L));
	}
	
	/**
	 * 测试标准日历对象的比较功能
	 */
	private static void testCalendarCompare () {
		//全天,20160101 < 20160102 < 20160103
		Calendar date2 = new Calendar (20160101L);
		Calendar date3 = new Calendar (20160102L);
		Calendar date4 = new Calendar (20160103L);
		Assert.assertEquals(date2.compareTo(date3), -1);
		Assert.assertEquals(date4.compareTo(date3), 1);
		Assert.assertEquals(date3.compareTo(date3), 0);
		//有时分 20160101 01:01:01 < 20160101 02:02:02 < 20160101 03:03:03
		date2 = new Calendar (20160101L).setHHMMSS ("01:01:01");
		date3 = new Calendar (20160101L).setHHMMSS ("02:02:02");
		date4 = new Calendar (20160101L).setHHMMSS ("03:03:03");
		Assert.assertEquals(date2.compareTo(date3), -1);
		Assert.assertEquals(date4.compareTo(date3), 1);
		Assert.assertEquals(date3.compareTo(date3), 0);
		//一天 20160101 < 20160101 02:02:02
		date2 = new Calendar (20160101L);
		date3 = new Calendar (20160101L).setHHMMSS ("02:02:02");
		Assert.assertEquals(date2.compareTo(date3), -1);
		Assert.assertEquals(date3.compareTo(date2), 1);
		//24点 20160101-24:00:00 = 20160102-00:00:00
		Assert.assertEquals(new Calendar (20160101L).setHHMMSS ("24:00:00").compareTo (new Calendar (20160102L).setHHMMSS ("00:00:00")), 0);
	}
	
	/**
	 * Rest days are printed through the collection's own toString.
	 */
	public String toString () {
		StringBuilder sbd = new StringBuilder ("工厂日历信息:");
		sbd.append ("\t\n");
		sbd.append ("休息日:").append (getResetDays()).append ("\t\n");
		return sbd.toString();
	}
	
	/**
	 * Runs the four self checks in sequence; a failed assertion throws and skips the checks after
	 * it.
	 */
	public static void main(String[] args) throws Throwable {
		testCalendarFactory ();
		testCalendarCompare();
		testDateAddDay ();
		testDateAddMonth ();
		
	}
}
