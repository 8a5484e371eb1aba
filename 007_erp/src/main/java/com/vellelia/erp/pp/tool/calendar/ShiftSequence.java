/*
 * Gathers the shifts of one day and totals their work and rest seconds when it is built. A caller
 * passes in the split work segments through resetWorkSegment and reads them back sorted.
 * getRestTime measures how much of the shifts' rest falls inside a given span. The totals are
 * computed only in the constructors.
 */
package com.vellelia.erp.pp.tool.calendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShiftSequence {

	private List<ShiftDefine> shiftDefineList;
	private List<HHMMSSSegment> workSegmentList;
	private int workTime;
	private int restTime;
	private int netWorkingTime;

	/**
	 * val参数 true 升序 false 降序
	 * 
	 * @param val
	 * @return
	 */
	public List<HHMMSSSegment> getWorkSegmentList(boolean val) {
		// Sorts the stored list in place, so the new order stays for later callers;
		// resetWorkSegment must run first, because the list is created there.
		Collections.sort(workSegmentList, new HHMMSSSegmentComparator(val));
		return this.workSegmentList;
	}

	public void resetWorkSegment(List<HHMMSSSegment> workSegmentList) {
		// The list is created on the first call only; later calls append to it, so segments
		// accumulate.
		if (this.workSegmentList == null) {
			this.workSegmentList = new ArrayList<HHMMSSSegment>(workSegmentList.size());
		}
		this.workSegmentList.addAll(workSegmentList);
	}

	public ShiftSequence(List<ShiftDefine> shiftDefineList) {
		this.shiftDefineList = shiftDefineList;
		for (ShiftDefine oneShiftDefine : shiftDefineList) {// 计算本类中的基本属性
			this.workTime += oneShiftDefine.getWorkTime();
			this.restTime += oneShiftDefine.getRestTime();
		}
		// e.g. two shifts, each with 8 hours of work and 1 hour of rest, give 57600 - 7200 = 50400
		// seconds.
		this.netWorkingTime = workTime - restTime;
	}

	public ShiftSequence(ShiftDefine shiftDefine) {
		this.shiftDefineList = new ArrayList<ShiftDefine>(1);
		this.shiftDefineList.add(shiftDefine);
		this.workTime = shiftDefine.getWorkTime();
		this.restTime = shiftDefine.getRestTime();
		this.netWorkingTime = workTime - restTime;
	}

	public List<ShiftDefine> getShiftDefineList() {
		return this.shiftDefineList;
	}

	public int getWorkTime() {
		return this.workTime;
	}

	public int getRestTime() {
		return this.restTime;
	}

	public int getNetWorkingTime() {
		return this.netWorkingTime;
	}

	/**
	 * 返回从参数的 START到END之间，自身所有的实际restTime
	 * 
	 * @param behindStart
	 * @param behindEnd
	 * @return
	 * @throws Exception
	 */
	public int getRestTime(HHMMSS behindStart, HHMMSS behindEnd) throws Exception {
		// Building the segment means an end before the start raises HHMMSSSEGMENT001.
		return getRestTime(new HHMMSSSegment(behindStart, behindEnd));
	}

	/**
	 * 返回从参数的 START到END之间，自身所有的实际RestTime
	 * 
	 * @param behind
	 * @return
	 * @throws Exception
	 */
	public int getRestTime(HHMMSSSegment behind) throws Exception {

		int destRestTime = 0;
		List<HHMMSSSegment> destRestSegmentList = new ArrayList<HHMMSSSegment>();

		HHMMSS behindStart = behind.getStart();
		HHMMSS behindEnd = behind.getEnd();
		// Each shift's rest segment is compared with the span, and the overlap, if there is one,
		// is kept as a segment.
		for (ShiftDefine shiftDefine : this.shiftDefineList) {
			HHMMSSSegment oneRestSegment = shiftDefine.getRestSegment();
			if (behindStart.compareTo(oneRestSegment.getStart()) >= 0 && behindEnd.compareTo(oneRestSegment.getEnd()) <= 0) {// 参数段位于休息段内
				// The whole span lies within the rest, so the span's own length counts.
				HHMMSSSegment resetRest = new HHMMSSSegment(behindStart, behindEnd);
				destRestSegmentList.add(resetRest);
			} else if (behindStart.compareTo(oneRestSegment.getStart()) < 0 && behindEnd.compareTo(oneRestSegment.getEnd()) > 0) {// 参数段包含休息段
				destRestSegmentList.add(oneRestSegment);
			} else if (behindStart.compareTo(oneRestSegment.getStart()) >= 0 && behindEnd.compareTo(oneRestSegment.getEnd()) > 0) {// 参数段起点在休息段内
				// A span that starts at or after the rest end has no overlap, and nothing is
				// added.
				if (behindStart.compareTo(oneRestSegment.getEnd()) < 0) {
					HHMMSSSegment destSegment = new HHMMSSSegment(behindStart, oneRestSegment.getEnd());
					destRestSegmentList.add(destSegment);
				}
			} else if (behindStart.compareTo(oneRestSegment.getStart()) < 0 && behindEnd.compareTo(oneRestSegment.getEnd()) <= 0) {// 参数段终点在休息段内
				// e.g. rest 12:00-13:00 and span 11:30-12:30 add 12:00-12:30, which is 1800
				// seconds.
				if (behindEnd.compareTo(oneRestSegment.getStart()) > 0) {
					HHMMSSSegment destSegment = new HHMMSSSegment(oneRestSegment.getStart(), behindEnd);
					destRestSegmentList.add(destSegment);
				}
			} else {
				throw new Exception();
			}
		} // for shiftDefine over...

		for (HHMMSSSegment destRestSegment : destRestSegmentList) {
			destRestTime += destRestSegment.getTotalTime();// 累计各段时长，未查重
		}

		return destRestTime;
	}// resetRestTime

	public String toString() {
		StringBuilder sequence = new StringBuilder("一天的班次信息:").append("\t\n");
		sequence.append("总工作时间:").append(workTime).append("\t\n");
		sequence.append("净工作时间:").append(netWorkingTime).append("\t\n");
		sequence.append("总休息时间:").append(this.restTime).append("\t\n");

		sequence.append("所有班次定义:").append(shiftDefineList).append("\t\n");

		sequence.append("一天中所有工作时间段，根据休息重新切割:").append(workSegmentList).append("\t\n");
		return sequence.toString();

	}

}
