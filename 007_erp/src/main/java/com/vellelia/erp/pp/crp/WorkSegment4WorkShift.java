/*
 * Holds one working time span of a shift: a day label, a shift definition number, and start and
 * end timestamps, all set and read through plain accessors.
 */
package com.vellelia.erp.pp.crp;

import java.sql.Timestamp;

/**
 * 工作班次中的一个工作时间段。
 */
public class WorkSegment4WorkShift {
	
	// 日期
	private String day;
	// 班次定义
	private int shiftDefine;
	// 工厂日历开始时间
	private Timestamp workStart;
	// 工厂日历结束时间
	private Timestamp workEnd;

	public Timestamp getWorkStart() {
		return workStart;
	}

	public void setWorkStart(Timestamp workStart) {
		this.workStart = workStart;
	}

	public Timestamp getWorkEnd() {
		return workEnd;
	}

	public void setWorkEnd(Timestamp workEnd) {
		this.workEnd = workEnd;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getShiftDefine() {
		return shiftDefine;
	}

	public void setShiftDefine(int shiftDefine) {
		this.shiftDefine = shiftDefine;
	}
	
	/**
	 * Both timestamps must be set before this is called, since each one is dereferenced for its
	 * text.
	 */
	@Override
	public String toString() {
		return "周：" + this.day + "班次：" + this.shiftDefine + " 工作开始:" + this.workStart.toString() + "工作结束:"
				+ this.workEnd.toString();
	}
}
