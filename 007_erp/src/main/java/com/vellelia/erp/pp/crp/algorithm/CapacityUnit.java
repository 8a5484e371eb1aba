/*
 * Describes one capacity resource: the plant, work center and category wrappers, a daily work
 * segment with rest time, a utilization percentage and a count of identical elements. The
 * constructor derives per-element and total available time once from these. Identity is the
 * capacityID alone, because equals and hashCode both use only that field. That lets
 * CapacityRequirementUnit find its scheduled unit in a list with contains, even when the instance
 * differs.
 */
package com.vellelia.erp.pp.crp.algorithm;

import com.vellelia.erp.pp.tool.calendar.CalendarUtil;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.erp.pp.tool.calendar.HHMMSSSegment;

import java.math.BigDecimal;

/**
 * 能力
 */
public class CapacityUnit {
	/**
	 * 能力唯一编号
	 */
	private Long capacityID;

	/**
	 * 是否存在工作班次
	 */
	private boolean hasWorkShift = false;

	/**
	 * 工作时间段
	 */
	private HHMMSSSegment workSegment;

	/**
	 * 工作时间内的安排的休息时间
	 */
	private HHMMSS restTime;

	/**
	 * 利用率
	 */
	private BigDecimal utilizationRate;

	/**
	 * 工厂
	 */
	private DicWrapper plant;

	/**
	 * 工作中心
	 */
	private DicWrapper workCenter;

	/**
	 * 能力类别
	 */
	private DicWrapper capacityCategory;

	/**
	 * 单项能力数
	 */
	private int numberofElements;

	/**
	 * 单项能力可能用时间
	 */
	private int singleCapacityAvailableTime;

	/**
	 * 总提供能力可能用时间
	 */
	private int totalCapacityAvailableTime;

	/**
	 * 
	 * @param capacityID
	 * @param plant
	 * @param workCenter
	 * @param capacityCategory
	 * @param workSegment
	 * @param restTime
	 * @param utilizationRate
	 * @param numberofElements
	 */
	public CapacityUnit(Long capacityID, DicWrapper plant, DicWrapper workCenter, DicWrapper capacityCategory, HHMMSSSegment workSegment, HHMMSS restTime, int utilizationRate, int numberofElements) {
		// Available times are computed once here and never recomputed. Single = (work segment
		// total - rest) * utilizationRate / 100 in integer seconds, truncated. For example, 28800
		// - 3600 at rate 80 gives 2016000 / 100 = 20160. Total = single * numberofElements.
		// workSegment and restTime must not be null.
		this.capacityID = capacityID;
		this.plant = plant;
		this.workCenter = workCenter;
		this.capacityCategory = capacityCategory;
		this.workSegment = workSegment;
		this.restTime = restTime;
		// Kept as BigDecimal only for the getter and toString; the available-time calculation
		// below uses the int parameter.
		this.utilizationRate = new BigDecimal(utilizationRate);
		this.numberofElements = numberofElements;

		//计算单项能力可用时间
		this.singleCapacityAvailableTime = (workSegment.getTotalTime() - restTime.getTimeInt()) * utilizationRate / 100;
		//计算该能力总提供能力可用时间
		this.totalCapacityAvailableTime = this.singleCapacityAvailableTime * numberofElements;

	}

	public Long getCapacityID() {
		return capacityID;
	}

	public DicWrapper getPlant() {
		return plant;
	}

	public DicWrapper getWorkCenter() {
		return workCenter;
	}

	public DicWrapper getCapacityCategory() {
		return capacityCategory;
	}

	public boolean isHasWorkShift() {
		return this.hasWorkShift;
	}

	public HHMMSSSegment getWorkSegment() {
		return this.workSegment;
	}

	public HHMMSS getRest() {
		return this.restTime;
	}

	public BigDecimal getUtilizationRate() {
		return this.utilizationRate;
	}

	public int getNumberofElements() {
		return this.numberofElements;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, since both depend only on capacityID; a null capacityID throws
		// NullPointerException here.
		return this.capacityID.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof CapacityUnit))
			return false;
		CapacityUnit other = (CapacityUnit) obj;
		// Both Long values are unboxed and subtracted, so any nonzero difference means different
		// IDs. A null ID on either side throws NullPointerException instead of returning false.
		if (this.capacityID - other.getCapacityID() != 0)
			return false;
		// Units with equal IDs count as equal even if their work segments, rates or element counts
		// differ.
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("能力信息:").append("\t\n");
		builder.append("能力唯一编号:").append(this.capacityID).append("\t\n");
		builder.append("工厂:").append(this.plant).append("\t\n");
		builder.append("工作中心:").append(this.workCenter).append("\t\n");
		builder.append("能力类别:").append(this.capacityCategory).append("\t\n");
		builder.append("工作时间段:").append(this.workSegment).append("\t\n");
		builder.append("休息时间:").append(this.restTime).append("\t\n");
		builder.append("利用率:").append(this.utilizationRate).append("\t\n");
		builder.append("单项能力数:").append(this.numberofElements).append("\t\n");
		// The raw seconds are followed by a readable form, and the day part is printed only when
		// convertDay returns more than zero.
		builder.append("单项能力可能用时间(秒):").append(this.singleCapacityAvailableTime).append(" 折合:")
				.append(CalendarUtil.convertDay(this.singleCapacityAvailableTime) > 0 ? CalendarUtil.convertDay(this.singleCapacityAvailableTime) + " 天 " : "")
				.append(CalendarUtil.convertHHMMSS(this.singleCapacityAvailableTime)).append("\t\n");
		builder.append("总提供能力可能用时间(秒):").append(this.totalCapacityAvailableTime).append(" 折合:")
				.append(CalendarUtil.convertDay(this.totalCapacityAvailableTime) > 0 ? CalendarUtil.convertDay(this.totalCapacityAvailableTime) + " 天 " : "")
				.append(CalendarUtil.convertHHMMSS(this.totalCapacityAvailableTime)).append("\t\n");
		return builder.toString();
	}

}
