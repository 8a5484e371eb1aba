/*
 * Holds one time of day as seconds since midnight (0 to 86400), together with its "HH:MM:SS" text
 * and its hour, minute and second parts. Each constructor turns its input into the seconds value
 * through parseTime, parseCompact or toSeconds, and then calls formatTime, which also refills the
 * three parts. Equality, hashing and ordering use only the seconds value. Invalid values raise
 * message HHMMSS001. The String and int constructors catch any exception and keep whatever fields
 * were set before it.
 */
package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Objects;

import junit.framework.Assert;

/**
 * HHMMSS 可由 String、(int hh,int mm,int ss)、int time 等方式构建，可以互相转化，获得HHMMSS状态所需
 * 的数据，自动检错。
 */
public class HHMMSS implements Comparable<HHMMSS> {
	public static final HHMMSS HHMMSS_0 = new HHMMSS(0);
	/**
	 * 24:00:00 is stored as 86400 seconds and marks the end of a day; HHMMSSSegment compares end
	 * times with it.
	 */
	public static final HHMMSS HHMMSS_24 = new HHMMSS("24:00:00");

	/**
	 * Not written by Java serialization, so a deserialized object has a null time.
	 */
	private transient String time;
	/**
	 * Seconds since midnight; equals, hashCode and compareTo read only this value.
	 */
	private Integer timeInt;
	// 为了满足其称为pojo的修饰条件，添加0参构造器，和对应的get/set方法 start
	private int hh;
	private int mm;
	private int ss;

	/**
	 * Leaves timeInt and time null; main uses such an instance only to call the parsing helpers.
	 */
	public HHMMSS() {

	}
	// 为了满足其称为pojo的修饰条件，添加0参构造器，和对应的get/set方法 end

	public HHMMSS(HHMMSS hhmmss) {
		this.timeInt = hhmmss.getTimeInt();
		this.time = hhmmss.getTime();
		this.hh = hhmmss.hh;
		this.mm = hhmmss.mm;
		this.ss = hhmmss.ss;
	}

	public HHMMSS(String time) {
		try {
			// A null or blank string, or one with colons, goes to parseTime; anything else is read
			// as the compact number form.
			if (StringUtil.isBlankOrNull(time) || time.contains(":")) {
				// 同时兼容两种格式 当有":"时，说明是正常的时分秒格式，
				this.time = time;
				this.timeInt = parseTime(time);
			} else {
				// 当不含":"时，是压缩的int 的message格式，这样转换： 时分秒格式，
				Long messageInt = TypeConvertor.toLong(time);
				// e.g. "83015" gives 8 h 30 min 15 s, which is 30615 seconds.
				this.timeInt = parseCompact(messageInt);
				this.time = timeInt == 0 ? "00:00:00" : formatTime(timeInt);
			}
		} catch (Exception e) {
		}
	}

	public HHMMSS(int time) {
		try {
			this.timeInt = time;
			// The int is taken as seconds; formatTime checks the 0 to 86400 range and fills the
			// parts.
			this.time = formatTime(time);
		} catch (Exception e) {
		}
	}

	public HHMMSS(int hh, int mm, int ss) throws Exception {
		this.hh = hh;
		this.mm = mm;
		this.ss = ss;

		// toSeconds checks the parts before combining them; formatTime then recomputes hh, mm and
		// ss from the total.
		this.timeInt = toSeconds(hh, mm, ss);
		this.time = formatTime(this.timeInt);
	}

	public HHMMSS(Long time) throws Exception {
		this.timeInt = parseCompact(time);
		this.time = timeInt == 0 ? "00:00:00" : formatTime(timeInt);
	}

	public HHMMSS(Date date) throws Throwable {
		this.hh = ERPDateUtil.getHour(date);
		this.mm = ERPDateUtil.getMinute(date);
		this.ss = ERPDateUtil.getSecond(date);

		// Only the time of day of the date is kept; the calendar day is dropped.
		this.timeInt = toSeconds(hh, mm, ss);
		this.time = formatTime(this.timeInt);
	}

	/**
	 * 解析时分秒为秒
	 */
	@SuppressWarnings("deprecation")
	private int parseTime(String time) throws Exception {
		@SuppressWarnings("restriction")
		String[] timeary = StringUtil.split(time, ":");
		if (timeary.length != 3) {
			MessageFacade.throwException("HHMMSS001");
		}
		// The parts are stored on this object as a side effect, not only returned as seconds.
		this.hh = Integer.valueOf(timeary[0]);
		this.mm = Integer.valueOf(timeary[1]);
		this.ss = Integer.valueOf(timeary[2]);
		// Hours may reach 24, but only as "24:00:00"; minutes and seconds run to 59.
		if (this.hh < 0 || this.hh > 24) {
			MessageFacade.throwException("HHMMSS001");
		}
		if (this.mm < 0 || this.mm > 59) {
			MessageFacade.throwException("HHMMSS001");
		}
		if (this.ss < 0 || this.ss > 59) {
			MessageFacade.throwException("HHMMSS001");
		}
		if (this.hh == 24 && (this.mm != 0 || this.ss != 0)) {
			MessageFacade.throwException("HHMMSS001");
		}
		// e.g. "23:10:01" gives 1 + 600 + 82800 = 83401.
		return this.ss + this.mm * 60 + this.hh * 60 * 60;
	}

	/**
	 * Accepts hours 0 to 24 and minutes and seconds 0 to 60, then combines them into seconds
	 * without touching the fields.
	 */
	private int toSeconds(int hh, int mm, int ss) throws Exception {
		if (hh < 0 || hh > 24) {
			MessageFacade.throwException("HHMMSS001");
		}
		if (mm < 0 || mm > 60) {
			MessageFacade.throwException("HHMMSS001");
		}
		if (ss < 0 || ss > 60) {
			MessageFacade.throwException("HHMMSS001");
		}
		return ss + mm * 60 + hh * 60 * 60;
	}

	/**
	 * 按时间规律由秒直接分解出来
	 */
	private String formatTime(int time) throws Exception {
		// The upper limit 86400 is allowed so that 24:00:00 can be formatted.
		if (time < 0 || time > 86400) {
			MessageFacade.throwException("HHMMSS001");
		}

		// Splits the seconds back into parts and overwrites the fields, e.g. 83401 gives 23,
		// (83401 - 82800) / 60 = 10 and 1.
		this.hh = time / 60 / 60;
		this.mm = (time - this.hh * 60 * 60) / 60;
		this.ss = time - this.hh * 60 * 60 - this.mm * 60;
		return (hh < 10 ? "0" + hh : hh) + ":" + (mm < 10 ? "0" + mm : mm) + ":" + (ss < 10 ? "0" + ss : ss);
	}

	private int parseCompact(Long time) throws Exception {
		// Zero returns at once, so the fields keep their current values.
		if (time == 0L) {
			return 0;
		}
		int timeInt = time.intValue();
		// The decimal digits split as HHMMSS: the hours come from the ten-thousands and above, the
		// minutes from the next two digits, the seconds from the last two.
		this.hh = timeInt / 10000;
		this.mm = timeInt / 100 % 100;
		this.ss = timeInt % 100;
		return toSeconds(this.hh, this.mm, this.ss);
	}

	public String getTime() {
		return time;
	}

	public int getTimeInt() {
		return timeInt;
	}

	public int getHH() {
		return hh;
	}

	/**
	 * Setters change only the one part; timeInt and the text keep their values, so equality and
	 * ordering do not follow the change.
	 */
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
		if (object == null) {
			return false;
		} else if (!(object instanceof HHMMSS)) {
			return false;
		} else if (Objects.equals(this.timeInt, ((HHMMSS) object).timeInt)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return timeInt;
	}

	@Override
	public String toString() {
		return time;
	}

	@Override
	public int compareTo(HHMMSS hhmmss) {
		return this.timeInt.compareTo(hhmmss.timeInt);
	}

	@SuppressWarnings("deprecation")
	public static void main(String[] args) throws Throwable {
		HHMMSS test = new HHMMSS();
		junit.framework.Assert.assertEquals(test.parseTime("00:00:01"), 1);
		junit.framework.Assert.assertEquals(test.parseTime("00:10:01"), 601);
		junit.framework.Assert.assertEquals(test.parseTime("23:10:01"), 83401);

		Assert.assertEquals("00:00:01", test.formatTime(1));
		Assert.assertEquals("00:10:01", test.formatTime(601));
		Assert.assertEquals("23:10:01", test.formatTime(83401));

		
		Assert.assertEquals(new HHMMSS(0, 0, 1).getTime(), test.formatTime(1));
		Assert.assertEquals(new HHMMSS(0, 10, 1).getTime(), test.formatTime(601));
		Assert.assertEquals(new HHMMSS(23, 10, 1).getTime(), test.formatTime(83401));
		
		
		Timestamp nowtime = Timestamp.valueOf("2015-12-31 10:33:59");
		HHMMSS hhmmss = new HHMMSS(nowtime);
		Assert.assertEquals(new HHMMSS("10:33:59"), hhmmss);
		
		HHMMSS hhmmss2 = new HHMMSS(nowtime);
		Assert.assertEquals(new HHMMSS("10:33:59"), hhmmss2);

		System.out.println("HHMMSS.main() ok");

	}

}
