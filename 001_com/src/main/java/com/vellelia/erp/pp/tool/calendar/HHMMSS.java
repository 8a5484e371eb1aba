/*
 * Represents a time of day from 00:00:00 to 24:00:00 as a seconds count, hour, minute and second
 * fields, and an "HH:mm:ss" string. Constructors accept a colon string, a compact HHmmss number
 * (as a Long or a digit string), a seconds count, separate fields, another instance or a Date.
 * Each route fills the seconds and the string through the private parse and format helpers, and
 * those helpers also overwrite hh, mm and ss. Equality, hashing and ordering use only the seconds,
 * so the field setters do not change how instances compare.
 */
package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Objects;

import junit.framework.Assert;

/**
 * @功能 一天的时间点(不带时区)
 */
public class HHMMSS implements Comparable<HHMMSS> {

	public static final HHMMSS HHMMSS_0 = new HHMMSS(0);
	/**
	 * 86400 seconds, the largest value toTimeString accepts.
	 */
	public static final HHMMSS HHMMSS_24 = new HHMMSS("24:00:00");// 一天的结束时间
	/**
	 * Excluded from Java serialization; only the constructors set it.
	 */
	private transient String time;
	// 秒数，值在[0,3600*24]
	private Integer timeSeconds;
	/**
	 * The setters change these fields without updating timeSeconds or time.
	 */
	private int hh, mm, ss;

	/**
	 * 支持00:00:00--24:00:00的时间格式
	 */
	public HHMMSS() {
	}

	public HHMMSS(HHMMSS hhmmss) {
		// Copies the seconds, the text and all three fields of the other instance.
		this.timeSeconds = hhmmss.getTimeInt();
		this.time = hhmmss.getTime();
		this.hh = hhmmss.hh;
		this.mm = hhmmss.mm;
		this.ss = hhmmss.ss;
	}

	public HHMMSS(String timeOrLong) {
		try {
			// A value with a colon is parsed as HH:mm:ss; any other value is read as a compact
			// HHmmss number.
			if (StringUtil.isBlankOrNull(timeOrLong) || timeOrLong.contains(":")) {
				this.time = timeOrLong;
				this.timeSeconds = parseTimeString(timeOrLong);
			} else {
				Long key = TypeConvertor.toLong(timeOrLong);
				this.timeSeconds = parseCompact(key);
				// For zero, the fixed text is the same string that toTimeString(0) would produce.
				this.time = this.timeSeconds == 0 ? "00:00:00" : toTimeString(this.timeSeconds);
			}
		} catch (Exception e) {

		}
	}

	public HHMMSS(int timeInt) {
		try {
			this.timeSeconds = timeInt;
			// toTimeString also derives hh, mm and ss from the seconds.
			this.time = toTimeString(timeInt);
		} catch (Exception e) {

		}
	}

	public HHMMSS(int hh, int mm, int ss) throws Exception {
		this.hh = hh;
		this.mm = mm;
		this.ss = ss;
		// The fields are first stored as given, then toTimeString recomputes them from the
		// seconds. So (0, 60, 0) becomes 3600 seconds, the text "01:00:00", hh 1 and mm 0.
		this.timeSeconds = toSeconds(hh, mm, ss);
		this.time = toTimeString(this.timeSeconds);
	}

	public HHMMSS(Long key) throws Exception {
		this.timeSeconds = parseCompact(key);
		this.time = this.timeSeconds == 0 ? "00:00:00" : toTimeString(this.timeSeconds);
	}

	public HHMMSS(Date date) throws Throwable {
		// Only the time-of-day fields of the Date are used; the day itself is discarded.
		this.hh = ERPDateUtil.getHour(date);
		this.mm = ERPDateUtil.getMinute(date);
		this.ss = ERPDateUtil.getSecond(date);
		this.timeSeconds = toSeconds(hh, mm, ss);
		this.time = toTimeString(this.timeSeconds);
	}

	private int parseTimeString(String timeOrLong) throws Exception {
		// The input must split into exactly three integers. The hour must be 0–24, minutes and
		// seconds 0–59, and hour 24 is allowed only as 24:00:00. For example, "23:10:01" gives 1 +
		// 600 + 82800 = 83401.
		String[] datas = StringUtil.split(timeOrLong, ":");
		if (datas.length == 3) {
			hh = Integer.valueOf(datas[0]);
			mm = Integer.valueOf(datas[1]);
			ss = Integer.valueOf(datas[2]);
			if (hh < 0 || hh > 24)
				throw new Exception("输入的时间格式不符合格式");
			if (mm < 0 || mm > 59)
				throw new Exception("输入的时间格式不符合格式");
			if (ss < 0 || ss > 59)
				throw new Exception("输入的时间格式不符合格式");
			if (hh == 24 && (mm != 0 || ss != 0))
				throw new Exception("输入的时间格式不符合格式");
			return ss + mm * 60 + hh * 3600;
		}
		throw new Exception("输入的时间格式不符合格式");
	}

	private int toSeconds(int hh, int mm, int ss) throws Exception {
		// Allows minutes and seconds up to 60 and does not reject hour 24 with nonzero minutes.
		// toTimeString later rejects any total above 86400.
		if (hh < 0 || hh > 24)
			throw new Exception("输入的时间格式不符合格式");
		if (mm < 0 || mm > 60)
			throw new Exception("输入的时间格式不符合格式");
		if (ss < 0 || ss > 60)
			throw new Exception("输入的时间格式不符合格式");
		return ss + mm * 60 + hh * 3600;
	}

	private String toTimeString(int timeInt) throws Exception {
		if (timeInt < 0 || timeInt > 24 * 3600)
			throw new Exception("输入的时间格式不符合格式");
		// Splits the seconds and overwrites the fields: 83401 gives hh 23, mm (83401 - 82800) / 60
		// = 10, ss 1, which becomes "23:10:01".
		this.hh = ((timeInt / 60) / 60);
		this.mm = ((timeInt - this.hh * 3600) / 60);
		this.ss = (timeInt - this.hh * 3600 - this.mm * 60);
		return (hh < 10 ? "0" + hh : hh) + ":" + (mm < 10 ? "0" + mm : mm) + ":" + (ss < 10 ? "0" + ss : ss);
	}

	private int parseCompact(Long key) throws Exception {
		// Zero returns early without touching the fields. A null key fails when it is unboxed
		// here.
		if (key == 0l) {
			return 0;// "00:00:00"
		}
		// The key is narrowed to int, and its decimal digits are read as HHmmss: 103359 gives hh
		// 10, mm 33, ss 59.
		int _time = key.intValue();
		this.hh = _time / 10000;
		this.mm = _time / 100 % 100;
		this.ss = _time % 100;
		return toSeconds(hh, mm, ss);
	}

	public String getTime() {
		return time;
	}

	public int getTimeInt() {
		return timeSeconds;
	}

	public int getHH() {
		return hh;
	}

	public void setHH(int hh) {
		this.hh = hh;
	}

	public int getMM() {
		return mm;
	}

	public void setMM(int mm) {
		this.mm = mm;
	}

	public int getSS() {
		return ss;
	}

	public void setSS(int ss) {
		this.ss = ss;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null)
			return false;
		if (!(object instanceof HHMMSS))
			return false;
		HHMMSS _object = (HHMMSS) object;
		// Equality, hashCode and compareTo all use the seconds.
		return Objects.equals(this.timeSeconds, _object.timeSeconds);
	}

	@Override
	public int hashCode() {
		return this.timeSeconds.intValue();
	}

	@Override
	public String toString() {
		return time;
	}

	@Override
	public int compareTo(HHMMSS o) {
		// Compares seconds, so 24:00:00 sorts after every other time.
		return this.timeSeconds.compareTo(o.timeSeconds);
	}

	/**
	 * Self-check using JUnit Assert; it prints a message only when every assertion passes.
	 */
	public static void main(String[] arg) throws Throwable {
		HHMMSS hhmmss = new HHMMSS();
		// 通过时间字符串展示转换为时间秒数
		Assert.assertEquals(hhmmss.parseTimeString("00:00:01"), 1);

		Assert.assertEquals(hhmmss.parseTimeString("00:10:01"), 601);

		Assert.assertEquals(hhmmss.parseTimeString("23:10:01"), 83401);
		// 通过时间秒数展示转换为时间字符串
		Assert.assertEquals("00:00:01", hhmmss.toTimeString(1));

		Assert.assertEquals("00:10:01", hhmmss.toTimeString(601));

		Assert.assertEquals("23:10:01", hhmmss.toTimeString(83401));

		Assert.assertEquals(new HHMMSS(0, 0, 1).getTime(), hhmmss.toTimeString(1));

		Assert.assertEquals(new HHMMSS(0, 10, 1).getTime(), hhmmss.toTimeString(601));

		Assert.assertEquals(new HHMMSS(23, 10, 1).getTime(), hhmmss.toTimeString(83401));
		// 参数是unix换算表示的时间
		long count = 1451529239683L;
		Timestamp timestamp = Timestamp.valueOf("2015-12-31 10:33:59");
		// Only the time of day of the Timestamp is read, so the date part plays no role in the
		// comparison.
		HHMMSS hhmmss2 = new HHMMSS(timestamp);
		Assert.assertEquals(new HHMMSS("10:33:59"), hhmmss2);

		HHMMSS hhmmss3 = new HHMMSS(timestamp);
		Assert.assertEquals(new HHMMSS("10:33:59"), hhmmss3);

		System.out.println("HHMMSS.main() ok");
	}
}
