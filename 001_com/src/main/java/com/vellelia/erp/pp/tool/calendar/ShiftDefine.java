/*
 * Defines one shift as a working span plus one rest span. resetWorkSegment must run before
 * getWorkSegmentList, which returns null until then. It either attaches the rest span to the work
 * span as its son, or cuts the rest span out of the work span into one or two pieces. The work and
 * rest times it reports are the gross lengths of the two spans.
 */
package com.vellelia.erp.pp.tool.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个班次定义
 * 
 */
public class ShiftDefine {

	/**
	 * Null until resetWorkSegment runs; each run replaces the list.
	 */
	private List<HHMMSSSegment> workSegmentList;

	private HHMMSSSegment workSegment;// 内部包含一个休息的时间段
	// 定义班次的双尾端，允许休息时间在工作时间之外，用于计算一天中的工作时间和休息时间

	private HHMMSSSegment restSegment;// 休息时间段，不要求在workSegment内，允许在外
	// 定义休息时间段的双尾端，休息时间段可以不和一天的双尾端对齐

	/**
	 * @param activity
	 *            工作时间段
	 * @param rest
	 *            休息时间段
	 */
	public ShiftDefine(HHMMSSSegment activity, HHMMSSSegment rest) {
		this.workSegment = activity;
		this.restSegment = rest;
	}

	/**
	 * 重新生成工作时间段列表；isDeal 为 false 时不切割，只把休息时间段挂到工作时间段上，否则按休息时间段切割工作时间段。
	 * 
	 * @throws Exception
	 */
	public void resetWorkSegment(boolean isDeal) throws Exception {
		workSegmentList = new ArrayList<HHMMSSSegment>();
		HHMMSSSegment workSegmentSubOne = null;
		HHMMSSSegment workSegmentSubTwo = null;
		HHMMSSSegment seg = null;
		if (!isDeal) {
			seg = this.workSegment;
			// Changes the shared workSegment itself: its son and ratio change, so its net time
			// then excludes the rest length.
			seg.setSon(this.restSegment);
			workSegmentList.add(seg);
			return;
		}
		// 掐头去尾的时间段
		if (this.restSegment.getStart().compareTo(this.workSegment.getStart()) > 0 && this.restSegment.getEnd().compareTo(this.workSegment.getEnd()) < 0) {// 掐头
			workSegmentSubOne = new HHMMSSSegment(this.workSegment.getStart(), this.restSegment.getStart());
			workSegmentList.add(workSegmentSubOne);
			workSegmentSubTwo = new HHMMSSSegment(this.restSegment.getEnd(), this.workSegment.getEnd());
			workSegmentList.add(workSegmentSubTwo);// 去尾
		} else if (this.restSegment.getStart().compareTo(this.workSegment.getStart()) > 0) {
			workSegmentSubOne = new HHMMSSSegment(this.workSegment.getStart(), this.restSegment.getStart().compareTo(this.workSegment.getEnd()) < 0 ? this.restSegment.getStart() : this.workSegment.getEnd());
			workSegmentList.add(workSegmentSubOne);
		} else if (this.restSegment.getEnd().compareTo(this.workSegment.getEnd()) < 0) {
			workSegmentSubOne = new HHMMSSSegment(this.restSegment.getEnd().compareTo(this.workSegment.getStart()) > 0 ? this.restSegment.getEnd() : this.workSegment.getStart(), this.workSegment.getEnd());
			workSegmentList.add(workSegmentSubOne);
		} else {
			// Reached when the rest starts at or before the work start and ends at or after the
			// work end, covering the whole shift.
			throw new Exception();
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

	/** 获取当前班次的工作时间 */
	public int getWorkTime() {
		// Gross length; the rest is not subtracted.
		return getWorkSegment().getTotalTime();
	}

	/** 获取当前班次的休息时间 */
	public int getRestTime() {
		return getRestSegment().getTotalTime();
	}

	@Override
	public String toString() {
		return "\t\n" + "班次工作时间定义" + "\t\n" + "工作时间段 " + workSegment + " \t\n" + "休息时间段 " + restSegment;
	}
}
