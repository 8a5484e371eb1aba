/*
 * Describes one shift as a work segment and a rest segment. resetWorkSegment must run before
 * getWorkSegmentList, which returns null until then. It either cuts the work segment around the
 * rest or nests the rest as the work segment's son.
 */
package com.vellelia.erp.pp.tool.calendar;

import java.util.ArrayList;
import java.util.List;

public class ShiftDefine {

	private HHMMSSSegment workSegment;
	private HHMMSSSegment restSegment;
	private List<HHMMSSSegment> workSegmentList;

	public ShiftDefine(HHMMSSSegment workSegment, HHMMSSSegment restSegment) {
		this.workSegment = workSegment;
		this.restSegment = restSegment;
	}

	/**
	 * 必须由外部DTO保证不会出现包含情况
	 * 
	 * @throws Exception
	 */
	public void resetWorkSegment(boolean isBySerial /* 串行为true */) throws Exception {
		this.workSegmentList = new ArrayList<HHMMSSSegment>();
		HHMMSSSegment workSegmentL = null;
		HHMMSSSegment workSegmentR = null;

		if (isBySerial) {// 串行模式时，将workSegment根据restSegment将block断成2段 此时workSegmentList
							// 大小 1-2
			boolean isLeft = restSegment.getStart().compareTo(workSegment.getStart()) > 0;
			boolean isRight = restSegment.getEnd().compareTo(workSegment.getEnd()) < 0;
			if (isLeft && isRight) {// 中段
				// e.g. work 08:00-17:00 with rest 12:00-13:00 gives 08:00-12:00 and 13:00-17:00.
				workSegmentL = new HHMMSSSegment(workSegment.getStart(), restSegment.getStart());
				this.workSegmentList.add(workSegmentL);
				workSegmentR = new HHMMSSSegment(restSegment.getEnd(), workSegment.getEnd());
				this.workSegmentList.add(workSegmentR);
			} else if (isLeft) {// 左段
				// The left piece ends at the rest start, or at the work end if the rest starts
				// later.
				workSegmentL = new HHMMSSSegment(workSegment.getStart(), restSegment.getStart().compareTo(workSegment.getEnd()) < 0 ? restSegment.getStart() : workSegment.getEnd());
				this.workSegmentList.add(workSegmentL);

			} else if (isRight) { // 右段
				// The right piece starts at the rest end, or at the work start if the rest ends
				// earlier.
				workSegmentR = new HHMMSSSegment(restSegment.getEnd().compareTo(workSegment.getStart()) > 0 ? restSegment.getEnd() : workSegment.getStart(), workSegment.getEnd());
				this.workSegmentList.add(workSegmentR);

			} else {// restSegment占满 workSegment,需检错
				throw new Exception();
			}
		} else {// 并行则workSegmentList中存的是唯一的一个元素 workSegment，内含restSegment
			// This changes the shared workSegment, so its net time and ratio now exclude the rest.
			workSegment.setSon(restSegment);
			workSegmentList.add(workSegment);
		}
	}

	public HHMMSSSegment getWorkSegment() {
		return this.workSegment;
	}

	public List<HHMMSSSegment> getWorkSegmentList() {
		return this.workSegmentList;
	}

	public HHMMSSSegment getRestSegment() {
		return this.restSegment;
	}

	/**
	 * Gross length of the work segment; the rest is not subtracted here.
	 */
	public int getWorkTime() {
		return this.getWorkSegment().getTotalTime();
	}

	public int getRestTime() {
		return this.getRestSegment().getTotalTime();
	}

	public String toString() {
		return "\t\n班次工作时间定义\t\n工作时间段 " + workSegment + " \t\n休息时间段 " + restSegment;
	}
}
