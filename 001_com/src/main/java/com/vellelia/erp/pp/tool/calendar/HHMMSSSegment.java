/*
 * Holds a span within one day between two HHMMSS points, its length in seconds, and an optional
 * child segment (son). The son's length is subtracted to give net time. setSon also recomputes the
 * deprecated ratio of net time to total time. Equality and hashing use the start, end and total
 * length.
 */
package com.vellelia.erp.pp.tool.calendar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

/**
 * 时间段，格式为 00:00:00~24:00:00
 */
public class HHMMSSSegment {

	private HHMMSSSegment son;

	@Deprecated
	private java.math.BigDecimal ratio = java.math.BigDecimal.ONE;

	private HHMMSS start;
	private HHMMSS end;
	private int totalTime;

	public HHMMSSSegment(HHMMSS startTime, HHMMSS endTime) throws Exception {
		// The end must not be earlier than the start; equal points give a zero-length segment.
		if (endTime.getTimeInt() < startTime.getTimeInt()) {
			throw new Exception("开始时间(" + startTime.toString() + ")不能小于结束时间(" + endTime.toString() + ")!");
		}
		this.start = startTime;
		this.end = endTime;

		int maxtime = HHMMSS.HHMMSS_24.getTimeInt();
		// An end of 23:59:59 (86399, one second short of HHMMSS_24) gets one extra second, so
		// 00:00:00~23:59:59 counts as 86400.
		if (this.end.getTimeInt() + 1 == maxtime) {
			totalTime = endTime.getTimeInt() - startTime.getTimeInt() + 1;
		} else {
			totalTime = endTime.getTimeInt() - startTime.getTimeInt();
		}
	}

	public HHMMSS getStart() {
		return start;
	}

	public HHMMSS getEnd() {
		return end;
	}

	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * 扣除子时间段（休息时段）后，返回净工作时间。
	 * 
	 * @return 净工作时间
	 */
	public int getNetTime() {
		if (null == this.son) {
			return this.totalTime;
		}
		// Only the son's length is used, not its position. For example, 08:00–12:00 (14400) with
		// son 10:00–10:30 (1800) gives 12600.
		return this.totalTime - this.son.getTotalTime();
	}

	/*** 测算工作时间段占用时间的比率 */
	@Deprecated
	public java.math.BigDecimal getRatio() {
		return ratio;
	}

	public HHMMSSSegment getSon() {
		return this.son;
	}

	public HHMMSSSegment setSon(HHMMSSSegment x) {
		this.son = x;
		if (this.totalTime > 0) {
			// The ratio is net time divided by total time, to six decimals: 12600 / 14400 =
			// 0.875000. A zero-length segment keeps its earlier ratio.
			this.ratio = (new java.math.BigDecimal(this.getNetTime())).divide(new java.math.BigDecimal(this.totalTime), 6, RoundingMode.HALF_UP);
		}
		return this;
	}

	/**
	 * 判断时间段的开始、结束时间是否相同
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof HHMMSSSegment)) {
			return false;
		}
		HHMMSSSegment _object = (HHMMSSSegment) object;
		// Comparing the totals first exits early before the start and end comparisons.
		if (this.totalTime - _object.getTotalTime() != 0) {
			return false;
		}
		if (!start.equals(_object.getStart())) {
			return false;
		}
		return this.end.equals(_object.getEnd());
	}

	@Override
	public int hashCode() {
		return Objects.hash(start, end, this.totalTime);
	}

	@Override
	public String toString() {
		return "开始时间 " + start + " 结束时间 " + end + " 时间跨度(s) 利用率:" + this.ratio + " " + this.totalTime;
	}
}
