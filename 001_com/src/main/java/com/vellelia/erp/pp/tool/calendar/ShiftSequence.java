/*
 * Collects the shift definitions of one day and sums their gross work and rest lengths at
 * construction; net working time is the difference. workSegmentList starts null, and
 * resetWorkSegment appends to it rather than replacing it. getWorkSegmentList sorts that list in
 * place by start time. getRestTime(segment) adds up how much of a given span overlaps each shift's
 * rest span.
 */
package com.vellelia.erp.pp.tool.calendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一天中的所有班次及其数据结构
 * 
 */
public class ShiftSequence {

	private List<HHMMSSSegment> workSegmentList;// 内部包含比率 此对象初始可以为空。 注意此对象在重置后代表工作时间。

	public List<HHMMSSSegment> getWorkSegmentList(boolean timeIsCurShift) {
		// Sorts the stored list in place, so every caller shares the new order. true puts the
		// latest start first. A null list, before any resetWorkSegment call, makes the sort throw
		// NullPointerException.
		Collections.sort(workSegmentList, new HHMMSSSegmentComparator(timeIsCurShift));
		return workSegmentList;
	}

	/**
	 * 重置完之后，workSegmentList不为空
	 * 
	 * @param workSegmentList 本班次经过休息日洗过之后剩余的时间段
	 */
	public void resetWorkSegment(List<HHMMSSSegment> workSegmentList) {
		if (null == this.workSegmentList) {
			this.workSegmentList = new ArrayList<HHMMSSSegment>(workSegmentList.size());
		}
		// Appends, so repeated calls add to the segments already held.
		this.workSegmentList.addAll(workSegmentList);
	}

	/**
	 * Kept in the order given; the constructor stores the caller's list itself.
	 */
	private List<ShiftDefine> shiftDefineList;// 班次的顺序定义，本属性是有顺序的。

	private int workTime;// 一天的总工作时间
	private int netWorkingTime;
	private int restTime;// 一天的休息时间

	public ShiftSequence(List<ShiftDefine> shiftDefineList) {
		this.shiftDefineList = shiftDefineList;
		for (ShiftDefine define : shiftDefineList) {
			// The sums are taken once here, so later changes to the list do not update them.
			this.workTime += define.getWorkTime();
			this.restTime += define.getRestTime();
		}
		// For example, two shifts of 28800 seconds with 3600 of rest each give work 57600, rest
		// 7200 and net 50400.
		this.netWorkingTime = this.workTime - this.restTime;
	}

	public ShiftSequence(ShiftDefine shiftDefine) {
		this.shiftDefineList = new ArrayList<ShiftDefine>(1);
		this.shiftDefineList.add(shiftDefine);
		this.workTime = shiftDefine.getWorkTime();
		this.restTime = shiftDefine.getRestTime();
		this.netWorkingTime = this.workTime - this.restTime;
	}

	public List<ShiftDefine> getShiftDefineList() {
		return shiftDefineList;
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
	 * 返回 startTime~endTime 时间段内的休息时间
	 * 
	 * @throws Exception
	 */
	public int getRestTime(HHMMSS startTime, HHMMSS endTime) throws Exception {
		// Throws if endTime is earlier than startTime.
		HHMMSSSegment hs = new HHMMSSSegment(startTime, endTime);
		return getRestTime(hs);
	}

	public int getRestTime(HHMMSSSegment workTime) throws Exception {
		List<HHMMSSSegment> tmpList = new ArrayList<>();
		HHMMSS startTime = workTime.getStart(), endTime = workTime.getEnd();
		for (ShiftDefine shiftDefine : shiftDefineList) {
			HHMMSSSegment restSegment = shiftDefine.getRestSegment();
			// Four cases per shift. A span inside the rest counts whole, a span covering the rest
			// counts the rest, and a partial overlap counts only the shared part. A span with no
			// overlap adds nothing. For example, 11:00–14:00 against rest 12:00–13:00 counts 3600,
			// and 12:30–14:00 counts 1800.
			if (startTime.compareTo(restSegment.getStart()) >= 0 && endTime.compareTo(restSegment.getEnd()) <= 0) {
				tmpList.add(new HHMMSSSegment(startTime, endTime));
			} else if (startTime.compareTo(restSegment.getStart()) < 0 && endTime.compareTo(restSegment.getEnd()) > 0) {
				tmpList.add(restSegment);
			} else if (startTime.compareTo(restSegment.getStart()) >= 0 && endTime.compareTo(restSegment.getEnd()) > 0) {
				if (startTime.compareTo(restSegment.getEnd()) < 0) {
					tmpList.add(new HHMMSSSegment(startTime, restSegment.getEnd()));
				}
			} else if (startTime.compareTo(restSegment.getStart()) < 0 && endTime.compareTo(restSegment.getEnd()) <= 0) {
				if (endTime.compareTo(restSegment.getStart()) > 0) {
					tmpList.add(new HHMMSSSegment(restSegment.getStart(), endTime));
				}
			} else {
				// The four conditions above cover every ordering of the two start times and the
				// two end times.
				throw new Exception();
			}
		}
		int restTime = 0;
		for (HHMMSSSegment segment : tmpList) {
			// Uses the total length, so a piece ending at 23:59:59 gets the extra second.
			restTime += segment.getTotalTime();
		}
		return restTime;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder("一天的班次信息:");
		buff.append("\t\n");
		
		buff.append("总工作时间:").append(workTime).append("\t\n");
		buff.append("净工作时间:").append(netWorkingTime).append("\t\n");
		buff.append("总休息时间:").append(restTime).append("\t\n");
		buff.append("所有班次定义:").append(shiftDefineList).append("\t\n");
		buff.append("一天中所有工作时间段，根据休息重新切割:").append(workSegmentList).append("\t\n");
		
		return buff.toString();
	}
}
