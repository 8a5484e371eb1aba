/*
 * Represents a span within one day between two HHMMSS values, with its length in seconds. An
 * optional nested son segment has its length subtracted to give the net time and a utilisation
 * ratio. ShiftDefine builds its work and rest periods from these segments.
 */
package com.vellelia.erp.pp.tool.calendar;

import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

/**
 * 时间段。构造时比较秒，结束早于开始时抛异常。
 * HHMMSS 取值 00:00:00-24:00:00，以 int 0-86400 储存。
 */
public class HHMMSSSegment {

	/**
	 * Optional inner segment, such as a rest period inside a work period; it is set through
	 * setSon.
	 */
	private HHMMSSSegment son;
	private HHMMSS start;
	private HHMMSS end;
	private int totalTime;

	@Deprecated
	private BigDecimal ratio = BigDecimal.ONE; // 利用率

	public HHMMSSSegment(HHMMSS start, HHMMSS end) throws Exception {
		// Equal start and end are allowed and give a length of 0.
		if (end.getTimeInt() < start.getTimeInt()) {
			// 注：第二天最多精确到 00:00，最大是 24:00
			MessageFacade.throwException("HHMMSSSEGMENT001", start.toString(), end.toString());
		}
		this.start = start;
		this.end = end;
		// 此为长度值，start 与 end 相同时为 0
		if (this.end.getTimeInt() + 1 == HHMMSS.HHMMSS_24.getTimeInt()) {// 结束于 23:59:59 时多算一秒，视为到 24:00:00
			// e.g. 08:00:00 to 23:59:59 gives 86399 - 28800 + 1 = 57600, the same as ending at
			// 24:00:00.
			this.totalTime = end.getTimeInt() - start.getTimeInt() + 1;
		} else {
			this.totalTime = end.getTimeInt() - start.getTimeInt();
		}
	}

	public HHMMSS getStart() {
		return this.start;
	}

	public HHMMSS getEnd() {
		return this.end;
	}

	public int getTotalTime() {
		return this.totalTime;
	}

	/**
	 * 其子段的总时长被减去。此为“利用率”的体现之一
	 */
	public int getNetTime() {
		if (son == null) {
			return totalTime;
		} else {
			return totalTime - son.getTotalTime();
		}
	}

	/**
	 * 利用率：(父段 - 子段) / 父段，取值 [0，1]
	 */
	@Deprecated
	public BigDecimal getRatio() {
		return ratio;
	}

	public HHMMSSSegment getSon() {
		return son;
	}

	public HHMMSSSegment setSon(HHMMSSSegment son) {
		this.son = son;
		// Skipped for zero length so there is no division by zero; e.g. work 08:00-17:00 (32400 s)
		// with rest 12:00-13:00 (3600 s) gives 28800 / 32400 = 0.888889.
		if (this.totalTime > 0) {
			this.ratio = new BigDecimal(getNetTime()).divide(new BigDecimal(totalTime), 6, RoundingMode.HALF_UP);
		}
		return this;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (!(object instanceof HHMMSSSegment)) {
			return false;
		} else {
			HHMMSSSegment each = (HHMMSSSegment) object;
			// Requires equal length as well as equal start and end, both compared by their seconds.
			if (this.totalTime - each.getTotalTime() == 0 && start.equals(each.getStart()) && end.equals(each.getEnd())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares; son and ratio take no part in either.
		return Objects.hash(start, end, totalTime);
	}

	@Override
	public String toString() {
		return "开始时间 " + start + " 结束时间 " + end + " 时间跨度(s) 利用率:" + ratio + " " + totalTime;
	}
}
