/*
 * Converts second counts into whole days, decimal hours and HHMMSS time-of-day values, and
 * converts between compact "HHMMSS" strings and timestamps. Every member is static. HHMMSS does
 * the splitting and range checks, and ERPDateUtil does the date work.
 */
package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.time.Month;
import java.util.Date;

public class CalendarUtil {

	public CalendarUtil() {
	}

	//产品本身属性
	public static final int Hour_Second = 3600;
	public static final BigDecimal Hour_Second_BigDecimal = new BigDecimal(Hour_Second);
	public static final String Second_UnitCode = "S"; //秒的计量单位编码
	public static final int Day_Second = Hour_Second * 24;
	public static final int scale_Number = 3;//舍入规则精度
	/**
	 * Integer division drops the remainder, e.g. 90000 seconds gives 1 day.
	 */
	public static int convertDay(int second) {
		return second / Day_Second;
	}

	public static int convertDay(int second, int day_Second) {
		return second / day_Second;
	}

	public static BigDecimal converHH(int second) {
		// Divides by 3600 to three decimals, rounding half up, e.g. 5400 seconds gives 1.500.
		return TypeConvertor.toBigDecimal(second).divide(Hour_Second_BigDecimal,scale_Number,RoundingMode.HALF_UP);
	}

	/**
	 * 若共有 int 时间有多天， 则只将不足一天的剩余部分转化为时分秒
	 */
	public static HHMMSS convertHHMMSS(int second) {
		int convertDay = convertDay(second);
		// Keeps only the part below one day, e.g. 90000 - 1 * 86400 = 3600, which becomes
		// 01:00:00.
		int leftSecond = second - convertDay * Day_Second;
		return new HHMMSS(leftSecond);
	}

	public static HHMMSS convertHHMMSS(int second, int day_Second) {
		int convertDay = convertDay(second, day_Second);
		int leftSecond = second - convertDay * day_Second;
		return new HHMMSS(leftSecond);
	}

	public static int day_Of_Week(Long date) {

		return ERPDateUtil.getWeekDay(date); 

	}

    public static Timestamp timeToTimestamp(final String time) throws Throwable {
        if (StringUtil.isBlankOrStrNull(time)) {
            return null;
        }
        // The string is read as a compact number, e.g. "103359" becomes 10:33:59; the HHMMSS
        // checks reject hours above 24 and minutes or seconds above 60.
        HHMMSS hhmmss = new HHMMSS(TypeConvertor.toLong(time));
        // The date is fixed to 1 January 1970, so only the time of day carries information.
        Date baseDate = ERPDateUtil.toDate(1970, Month.JANUARY.getValue(), 1, hhmmss.getHH(), hhmmss.getMM(), hhmmss.getSS());
        return new Timestamp(baseDate.getTime());
    }
    
    public static String timestampToTime(final Date timestamp) {
        int hh = ERPDateUtil.getHour(timestamp);
        int mm = ERPDateUtil.getMinute(timestamp);
        int ss = ERPDateUtil.getSecond(timestamp);
        // Pads each part to two digits with no separators, e.g. 9:05:07 gives "090507", the
        // compact form that timeToTimestamp reads.
        return "" + (hh < 10 ? "0" + hh : hh) + 
               (mm < 10 ? "0" + mm : mm) + 
               (ss < 10 ? "0" + ss : ss);
    }
}
