/*
 * Formats today's date in the system default time zone as year and month, e.g. "202405".
 */
package com.vellelia.erp.mid.xa.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * 时间工具类
 *
 */
public class DateUtils {
	/**
	 * 获取当前月份,格式为yyyyMM
	 * @return
	 */
	public static String getCurMonth(){
		LocalDate currentDate = LocalDate.now();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
		return currentDate.format(formatter);
	}
}
