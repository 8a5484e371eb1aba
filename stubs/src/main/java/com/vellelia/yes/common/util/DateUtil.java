/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd" };

	public static String getDateFormatText(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/** parses the text in the first of the usual patterns that takes it whole; null if none does */
	public static Date getDate(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		text = text.trim();
		for (String p : PATTERNS) {
			if (p.replace("'", "").length() != text.length()) {
				continue;
			}
			Date d = getDate(text, p);
			if (d != null) {
				return d;
			}
		}
		return null;
	}

	public static Date getDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setLenient(false);
		try {
			return f.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * adds count units to the date; units as in "d" day, "ww"/"w" week, "m" month, "q" quarter,
	 * "yyyy"/"y" year, "h" hour, "n"/"mi" minute, "s" second
	 */
	public static Date dateAdd(String unit, int count, Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String u = unit == null ? "d" : unit.trim().toLowerCase();
		switch (u) {
		case "yyyy":
		case "yy":
		case "y":
		case "year":
			c.add(Calendar.YEAR, count);
			break;
		case "q":
			c.add(Calendar.MONTH, count * 3);
			break;
		case "m":
		case "mm":
		case "month":
			c.add(Calendar.MONTH, count);
			break;
		case "ww":
		case "w":
		case "week":
			c.add(Calendar.DAY_OF_MONTH, count * 7);
			break;
		case "h":
		case "hh":
			c.add(Calendar.HOUR_OF_DAY, count);
			break;
		case "n":
		case "mi":
			c.add(Calendar.MINUTE, count);
			break;
		case "s":
		case "ss":
			c.add(Calendar.SECOND, count);
			break;
		default:
			c.add(Calendar.DAY_OF_MONTH, count);
		}
		return c.getTime();
	}

	/** the date as a number yyyyMMdd */
	public static Long dateToLong(Date date) {
		if (date == null) {
			return 0L;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return (long) (c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH));
	}

	public static Date getFirstDateInMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getTime();
	}

	public static Date getLastDateInMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	/** whole days from d1 to d2 (negative when d2 is earlier), by calendar day */
	public static int betweenDays(Date d1, Date d2) {
		long day1 = java.time.LocalDate.of(year(d1), month(d1), day(d1)).toEpochDay();
		long day2 = java.time.LocalDate.of(year(d2), month(d2), day(d2)).toEpochDay();
		return (int) (day2 - day1);
	}

	private static int year(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.YEAR);
	}

	private static int month(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.MONTH) + 1;
	}

	private static int day(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.DAY_OF_MONTH);
	}
}
