/*
 * Describes one capacity of a work center: its plant, center and category as dictionary entries, a
 * working time segment, a rest time, a utilization percentage and a number of identical elements.
 * The constructor turns these into available seconds per element and in total, which toString also
 * prints in converted form. Identity is the capacityID alone, which lets List.contains in
 * CapacityRequirementUnit match a planned capacity against its candidates.
 */
package com.vellelia.erp.pp.crp.algorithm;

import com.vellelia.erp.pp.tool.calendar.CalendarUtil;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.erp.pp.tool.calendar.HHMMSSSegment;

import java.math.BigDecimal;

/**
 * 描述:工作中心能力信息
 */
public class CapacityUnit {

	/**
	 * 构造能力信息并计算可用时间
	 * @param capacityID 能力唯一编号
	 * @param plant 工厂
	 * @param workCenter 工作中心
	 * @param capacityCategory 能力类别
	 * @param workSegment 工作时间段
	 * @param rest 休息时间
	 * @param utilizationRate 利用率
	 * @param numberOfElements 单项能力数
	 */
	public CapacityUnit(Long capacityID,DicWrapper plant,DicWrapper workCenter,DicWrapper capacityCategory
			,HHMMSSSegment workSegment, HHMMSS rest,int utilizationRate,int numberOfElements) {
		this.capacityID = capacityID;
		this.plant = plant;
		this.workCenter = workCenter;
		this.capacityCategory = capacityCategory;
		this.workSegment = workSegment;
		this.rest = rest;
		// The available-time formulas below use the int parameter, not this BigDecimal copy.
		this.utilizationRate = new BigDecimal(utilizationRate);
		this.numberOfElements = numberOfElements;
		// The integer result is truncated. Example: (28800 − 3600) × 80 / 100 = 20160.
		// utilizationRate is a percentage.
		singleAvailableTime = (workSegment.getTotalTime() - rest.getTimeInt())*utilizationRate/100; 
		// Example: 20160 × 3 elements = 60480.
		totalAvailableTime = singleAvailableTime*numberOfElements; 
	}

	private Long capacityID;
	private DicWrapper plant;
	private DicWrapper workCenter;
	private DicWrapper capacityCategory;
	private boolean hasWorkShift = false;
	private HHMMSSSegment workSegment;
	private HHMMSS rest;
	/**
	 * 利用率,百分比
	 */
	private BigDecimal utilizationRate;
	private int numberOfElements;
	/**
	 * 单项能力可用时间(秒),已扣除休息时间
	 */
	private int singleAvailableTime;
	/**
	 * 总提供能力可用时间(秒),单项能力可用时间乘以单项能力数
	 */
	private int totalAvailableTime;
	
	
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
		return hasWorkShift;
	}

	public HHMMSSSegment getWorkSegment() {
		return workSegment;
	}

	public HHMMSS getRest() {
		return rest;
	}

	public BigDecimal getUtilizationRate() {
		return utilizationRate;
	}

	public int getNumberofElements() {
		return numberOfElements;
	}

	/**
	 * Hashes capacityID alone to match equals; a null capacityID makes both hashing and equals
	 * throw NullPointerException.
	 */
	@Override
	public int hashCode() {
		return capacityID.hashCode();
	}

	/**
	 * Any other difference, such as work segment or utilization, is ignored; the Long IDs are
	 * unboxed and subtracted, and only a zero difference means equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(null == o){
			return false;
		}
		if(!(o instanceof CapacityUnit)){
			return false;
		}
		CapacityUnit param = (CapacityUnit) o;
		//按能力唯一编号判断相等
		if(capacityID - param.getCapacityID() != 0){
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		// The day prefix is added only when the converted day count is positive.
		StringBuilder sb = new StringBuilder("能力信息:").append("\t\n")
				.append("能力唯一编号:").append(capacityID).append("\t\n")
				.append("工厂:").append(plant).append("\t\n")
				.append("工作中心:").append(workCenter).append("\t\n")
				.append("能力类别:").append(capacityCategory).append("\t\n")
				.append("工作时间段:").append(workSegment).append("\t\n")
				.append("休息时间:").append(rest).append("\t\n")
				.append("利用率:").append(utilizationRate).append("\t\n")
				.append("单项能力数:").append(numberOfElements).append("\t\n")
				.append("单项能力可能用时间(秒):").append(singleAvailableTime)
					.append(" 折合:")
					.append((CalendarUtil.convertDay(singleAvailableTime)>0)
							?CalendarUtil.convertDay(singleAvailableTime)
							+" 天 ":"")
					.append(CalendarUtil.convertHHMMSS(singleAvailableTime))
					.append("\t\n")
				.append("总提供能力可能用时间(秒):").append(totalAvailableTime)
					.append(" 折合:").append((CalendarUtil.convertDay(totalAvailableTime)>0)
							?CalendarUtil.convertDay(totalAvailableTime)
							+" 天 ":"")
							.append(CalendarUtil.convertHHMMSS(totalAvailableTime))
					.append("\t\n");
		return sb.toString();
	}
}
