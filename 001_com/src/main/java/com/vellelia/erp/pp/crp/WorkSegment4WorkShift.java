/*
 * Holds one working interval of a shift: a day label, a shift number, and its start and end
 * timestamps.
 */
package com.vellelia.erp.pp.crp;

import java.sql.Timestamp;

public class WorkSegment4WorkShift {

	private String day;

	private int shiftDefine;

	private Timestamp workStart;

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
	 * Both timestamps must be set, because toString is called on them and a null one throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		return "周：" + this.day + "班次：" + shiftDefine + " 工作开始:" + workStart.toString() + "工作结束:"
				+ workEnd.toString();
	}

}
