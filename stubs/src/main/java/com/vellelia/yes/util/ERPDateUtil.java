/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Date;

import com.vellelia.yes.common.util.DateUtil;

/**
 * Dates of the ERP are numbers yyyyMMdd (Long); times may be numbers yyyyMMddHHmmss, months yyyyMM (their first
 * day); a day past the month's end is read as the days after it (20250431 is 1 May 2025). Any date argument may be
 * such a number, a java.util.Date/Timestamp, a LocalDate/LocalDateTime or a text of a date; 0 or null is no date.
 */
public class ERPDateUtil {

	/** the date as a LocalDateTime, or null for no date */
	static LocalDateTime toLocalDateTime(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof LocalDateTime) {
			return (LocalDateTime) o;
		}
		if (o instanceof LocalDate) {
			return ((LocalDate) o).atStartOfDay();
		}
		if (o instanceof Timestamp) {
			return ((Timestamp) o).toLocalDateTime();
		}
		if (o instanceof Date) {
			return LocalDateTime.ofInstant(Instant.ofEpochMilli(((Date) o).getTime()), ZoneId.systemDefault());
		}
		if (o instanceof Number) {
			return fromNumber(((Number) o).longValue());
		}
		String s = o.toString().trim();
		if (s.isEmpty()) {
			return null;
		}
		if (s.matches("-?\\d+")) {
			return fromNumber(Long.parseLong(s));
		}
		Date d = DateUtil.getDate(s);
		if (d == null) {
			try {
				return Timestamp.valueOf(s.length() <= 10 ? s + " 00:00:00" : s).toLocalDateTime();
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException("not a date: " + s);
			}
		}
		return toLocalDateTime(d);
	}

	private static LocalDateTime fromNumber(long v) {
		if (v == 0) {
			return null;
		}
		if (v >= 100001L && v <= 999912L && v % 100 >= 1 && v % 100 <= 12) {
			return LocalDate.of((int) (v / 100), (int) (v % 100), 1).atStartOfDay();
		}
		if (v >= 10000101L && v <= 99991231L) {
			return LocalDate.of((int) (v / 10000), (int) (v / 100 % 100), 1).plusDays(v % 100 - 1).atStartOfDay();
		}
		if (v >= 10000101000000L && v <= 99991231235959L) {
			long d = v / 1000000, t = v % 1000000;
			return LocalDateTime.of((int) (d / 10000), (int) (d / 100 % 100), 1, (int) (t / 10000), (int) (t / 100 % 100),
					(int) (t % 100)).plusDays(d % 100 - 1);
		}
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(v), ZoneId.systemDefault());
	}

	private static LocalDate toLocalDate(Object o) {
		LocalDateTime t = toLocalDateTime(o);
		return t == null ? null : t.toLocalDate();
	}

	private static Long toLong(LocalDate d) {
		return d == null ? 0L : (long) (d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth());
	}

	private static Date toJavaDate(LocalDateTime t) {
		return t == null ? null : Date.from(t.atZone(ZoneId.systemDefault()).toInstant());
	}

	public static Long getNowDateLong() {
		return toLong(LocalDate.now());
	}

	public static Timestamp getNowTime() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** now, as a java.sql.Date (callers take it as either Date) */
	public static java.sql.Date getNowDate() {
		return new java.sql.Date(System.currentTimeMillis());
	}

	/** now as the number yyyyMMddHHmmss */
	public static Long getTimeLong() {
		return Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
	}

	/** adds count units ("d", "ww", "m", "q", "yyyy", ...: see DateUtil.dateAdd) to a yyyyMMdd date */
	public static Long dateLongAdd(String unit, int count, Long date) {
		LocalDateTime t = toLocalDateTime(date);
		if (t == null) {
			return 0L;
		}
		return DateUtil.dateToLong(DateUtil.dateAdd(unit, count, toJavaDate(t)));
	}

	public static Long dateLongAdd(String unit, double count, Long date) {
		return dateLongAdd(unit, (int) count, date);
	}

	public static Date dateAdd(String unit, int count, Date date) {
		return DateUtil.dateAdd(unit, count, date);
	}

	/** the difference end - start in whole units: "d" days, "ww" weeks, "m" months, "q" quarters, "yyyy" years */
	public static Object dateLongDiff(Long start, Long end, String unit) {
		LocalDate s = toLocalDate(start), e = toLocalDate(end);
		if (s == null || e == null) {
			return 0L;
		}
		String u = unit == null ? "d" : unit.trim().toLowerCase();
		switch (u) {
		case "yyyy":
		case "yy":
		case "y":
			return ChronoUnit.YEARS.between(s, e);
		case "q":
			return ChronoUnit.MONTHS.between(s, e) / 3;
		case "m":
		case "mm":
			return ChronoUnit.MONTHS.between(s, e);
		case "ww":
		case "w":
			return ChronoUnit.WEEKS.between(s, e);
		default:
			return ChronoUnit.DAYS.between(s, e);
		}
	}

	/** days from d1 to d2: positive when d2 is later */
	public static int betweenDays(Object d1, Object d2) {
		LocalDate a = toLocalDate(d1), b = toLocalDate(d2);
		if (a == null || b == null) {
			return 0;
		}
		return (int) ChronoUnit.DAYS.between(a, b);
	}

	/** the year of the other date less the year of the date */
	public static int betweenYears(Long d1, int d2) {
		LocalDate a = toLocalDate(d1), b = toLocalDate(d2);
		if (a == null || b == null) {
			return 0;
		}
		return b.getYear() - a.getYear();
	}

	/** whether d1 is on or before d2 */
	public static boolean isBefore(Object d1, Object d2) {
		LocalDateTime a = toLocalDateTime(d1), b = toLocalDateTime(d2);
		if (a == null) {
			return true;
		}
		if (b == null) {
			return false;
		}
		return !a.isAfter(b);
	}

	public static String format(Object date, String pattern) {
		LocalDateTime t = toLocalDateTime(date);
		if (t == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(toJavaDate(t));
	}

	public static Long dateToLong(Date date) {
		return DateUtil.dateToLong(date);
	}

	/** the date written in the pattern (digits only, such as yyyyMMdd) as a number */
	public static Long dateToLong(Date date, String pattern) {
		if (date == null) {
			return 0L;
		}
		return Long.valueOf(new SimpleDateFormat(pattern).format(date));
	}

	public static Long toDateLong(Date date) {
		return DateUtil.dateToLong(date);
	}

	public static Date longToDate(Long date) {
		return toJavaDate(toLocalDateTime(date));
	}

	public static LocalDate longToLocalDate(Long date) {
		return toLocalDate(date);
	}

	public static Timestamp toTimestamp(Object o) {
		LocalDateTime t = toLocalDateTime(o);
		return t == null ? null : Timestamp.valueOf(t);
	}

	/** a date from its parts (month 1 to 12); a month or day of 0 is taken as the first */
	public static Date toDate(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, Math.max(month, 1) - 1, Math.max(day, 1), hour, minute, second);
		return c.getTime();
	}

	/** a yyyyMMdd date as the time yyyyMMdd235959 */
	public static Long dayToFinishTime(Long date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0L : toLong(d) * 1000000L + 235959L;
	}

	/** a time (yyyyMMddHHmmss, or any date) as its day yyyyMMdd */
	public static Long timeToDay(Long time) {
		return toLong(toLocalDate(time));
	}

	public static int getYear(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0 : d.getYear();
	}

	public static int getMonth(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0 : d.getMonthValue();
	}

	public static int getDay(Long date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0 : d.getDayOfMonth();
	}

	/** yyyyMM */
	public static int getYearMonth(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0 : d.getYear() * 100 + d.getMonthValue();
	}

	/** the day of the week, 1 Sunday to 7 Saturday (minus 1 it is JavaScript's Date.getDay, as the calendar stores it) */
	public static int getWeekDay(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0 : d.getDayOfWeek().getValue() % 7 + 1;
	}

	/** the ISO week of the year */
	public static int getWeekOfYear(Long date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0 : d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	/** the Monday of the date's week */
	public static Long getFirstDayOfWeek(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0L : toLong(d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
	}

	/** the Sunday of the date's week */
	public static Long getLastDayOfWeek(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0L : toLong(d.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)));
	}

	public static Long getFirstDayOfMonth(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0L : toLong(d.withDayOfMonth(1));
	}

	public static Long getLastDayOfMonth(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0L : toLong(d.with(TemporalAdjusters.lastDayOfMonth()));
	}

	public static Long getFirstDayOfYear(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0L : toLong(d.withDayOfYear(1));
	}

	public static Long getLastDayOfYear(Object date) {
		LocalDate d = toLocalDate(date);
		return d == null ? 0L : toLong(d.with(TemporalAdjusters.lastDayOfYear()));
	}

	public static int getHour(Date date) {
		return toLocalDateTime(date).getHour();
	}

	public static int getMinute(Date date) {
		return toLocalDateTime(date).getMinute();
	}

	public static int getSecond(Date date) {
		return toLocalDateTime(date).getSecond();
	}

	/** whether the text is a valid date yyyyMMdd */
	public static boolean isValidDateLong(String text) {
		if (text == null || !text.trim().matches("\\d{8}")) {
			return false;
		}
		long v = Long.parseLong(text.trim());
		try {
			LocalDate.of((int) (v / 10000), (int) (v / 100 % 100), (int) (v % 100));
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** whether the text is a valid time HHmmss */
	public static boolean isValidTime(String text) {
		if (text == null || !text.trim().matches("\\d{1,6}")) {
			return false;
		}
		int v = Integer.parseInt(text.trim());
		try {
			LocalTime.of(v / 10000, v / 100 % 100, v % 100);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
