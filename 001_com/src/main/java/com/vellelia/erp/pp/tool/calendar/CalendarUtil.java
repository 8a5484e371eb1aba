/*
 * Converts second counts into whole days, decimal hours and time-of-day values. It also converts
 * between a compact HHmmss number string and a Timestamp on a fixed base day. HHMMSS does the
 * splitting into hours, minutes and seconds, and ERPDateUtil builds the dates and reads their
 * fields.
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

	/** 一小时的秒数 */
	public static final int Hour_Second = 3600;

	public static final BigDecimal Hour_Second_BigDecimal = new BigDecimal(Hour_Second);

	/** 秒单位 */
	public static final String Second_UnitCode = "S";

	/** 一天的秒数 */
	public static final int Day_Second = 24 * Hour_Second;

	public static final int scale_Number = 3;

	public static int convertDay(int seconds) {
		// Integer division drops partial days, so 90000 seconds gives 1.
		return seconds / Day_Second;
	}

	public static int convertDay(int seconds, int dayTime) {
		// dayTime is the length of a day in seconds; a zero dayTime throws ArithmeticException.
		return seconds / dayTime;
	}

	/** 返回小时，小数形式 */
	public static BigDecimal converHH(int seconds) {
		// Rounds half-up to three decimals: 5400 seconds gives 1.500, and 100 seconds gives 0.028.
		return TypeConvertor.toBigDecimal(seconds).divide(Hour_Second_BigDecimal, scale_Number, RoundingMode.HALF_UP);
	}

	public static HHMMSS convertHHMMSS(int seconds) {
		// Keeps only the remainder within one day: 90061 - 1 * 86400 = 3661, which is 01:01:01.
		int mm = seconds - convertDay(seconds) * Day_Second;
		return new HHMMSS(mm);
	}

	public static HHMMSS convertHHMMSS(int seconds, int dayTime) {
		// Same as the one-argument form, but dayTime is the day length, so the remainder is taken
		// modulo dayTime.
		int mm = seconds - convertDay(seconds, dayTime) * dayTime;
		return new HHMMSS(mm);
	}

	/**
	 * 根据传入的时间点返回星期几
	 * 
	 * @throws Throwable
	 */
	public static int day_Of_Week(Long date) throws Throwable {
		return ERPDateUtil.getWeekDay(date);
	}

	public static Timestamp timeToTimestamp(String time) throws Throwable {
		// A blank input returns null rather than a Timestamp.
		if (StringUtil.isBlankOrStrNull(time)) {
			return null;
		}
		// The string is read as a compact number, so "103359" becomes 10:33:59 on the base day.
		HHMMSS hhmmss = new HHMMSS(TypeConvertor.toLong(time));
		Date date = ERPDateUtil.toDate(1970, Month.JANUARY.getValue(), 1, hhmmss.getHH(), hhmmss.getMM(), hhmmss.getSS());
		return new Timestamp(date.getTime());
	}

	public static String timestampToTime(Date date) {
		int hh = ERPDateUtil.getHour(date);
		int mm = ERPDateUtil.getMinute(date);
		int ss = ERPDateUtil.getSecond(date);
		// Pads each field to two digits with no separators, so 9:05:07 gives "090507", the form
		// timeToTimestamp reads back.
		return (hh < 10 ? "0" + hh : hh) + "" + (mm < 10 ? "0" + mm : mm) + "" + (ss < 10 ? "0" + ss : ss);
	}
}
