/*
 * Holds one load record: the date, work center, order and capacity it belongs to, the load, and
 * optional quantities and actual start and end values. The short constructors set only the key
 * fields and the load, clamping a negative load to zero; the long one adds the remaining fields on
 * top. compareTo sorts by date first, the order that the load lookups in EvaluationBeans expect of
 * their list.
 */
package com.vellelia.erp.pp.tool.echarts;

import java.io.Serializable;
import java.math.BigDecimal;

public class EvaluationBean implements Serializable, Comparable<EvaluationBean> {
	private static final long serialVersionUID = 1L;
	/**
	 * A numeric date; EvaluationBeans compares it with an int date argument.
	 */
	private Long date;
	private String workCenter;
	private Order order;
	private String capacity;
	/**
	 * Never negative when set by a constructor, but setLoad stores any value as given.
	 */
	private BigDecimal load;
	private BigDecimal processQuantity;
	private BigDecimal capacityRequirementQuantity;
	/**
	 * These stay null unless the full constructor is used, yet compareTo needs them non-null
	 * whenever the earlier fields tie.
	 */
	private Integer actualStartDate;
	private String actualStartTime;
	private Integer actualEndDate;
	private String actualEndTime;
	private int capacityUnitID;

	/**
	 * Wraps the int in a BigDecimal, e.g. 90 becomes a load of 90 and -5 is clamped to 0.
	 */
	public EvaluationBean(Long date, String whs, Order order, String cpctID, int requiredTime) {
		this(date, whs, order, cpctID, new BigDecimal(requiredTime));
	}

	public EvaluationBean(Long date, String whs, Order order, String cpctID, BigDecimal requiredTime) {
		super();
		this.date = date;
		this.workCenter = whs;
		this.order = order;
		this.capacity = cpctID;
		this.load = requiredTime;
		// A negative required time, e.g. -3, is stored as 0, so a bean built this way never lowers
		// the sums in EvaluationBeans.
		if (requiredTime.compareTo(BigDecimal.ZERO) < 0)
			this.load = BigDecimal.ZERO;
	}

	public EvaluationBean(Long date, String whs, Order order, String cpctID, BigDecimal requiredTime, BigDecimal processQuantity, int actualStartDate,
			String actualStartTime, int actualEndDate, String actualEndTime, BigDecimal capacityRequirementQuantity, int capacityUnitID) {
		// Runs the clamping constructor first, so the load rule is the same for all constructors.
		this(date, whs, order, cpctID, requiredTime);
		this.capacityRequirementQuantity = capacityRequirementQuantity;
		this.processQuantity = processQuantity;
		// The int arguments are boxed here, so beans from this constructor always have non-null
		// start and end dates.
		this.actualStartDate = actualStartDate;
		this.actualStartTime = actualStartTime;
		this.actualEndDate = actualEndDate;
		this.actualEndTime = actualEndTime;
		this.capacityUnitID = capacityUnitID;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String whs) {
		this.workCenter = whs;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public BigDecimal getLoad() {
		return load;
	}

	public void setLoad(BigDecimal load) {
		this.load = load;
	}

	public BigDecimal getProcessQuantity() {
		return processQuantity;
	}

	public void setProcessQuantity(BigDecimal processQuantity) {
		this.processQuantity = processQuantity;
	}

	public BigDecimal getCapacityRequirementQuantity() {
		return capacityRequirementQuantity;
	}

	public void setCapacityRequirementQuantity(BigDecimal capacityRequirementQuantity) {
		this.capacityRequirementQuantity = capacityRequirementQuantity;
	}

	public Integer getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(Integer actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public String getActualStartTime() {
		return actualStartTime;
	}

	public void setActualStartTime(String actualStartTime) {
		this.actualStartTime = actualStartTime;
	}

	public Integer getActualEndDate() {
		return actualEndDate;
	}

	public void setActualEndDate(Integer actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public String getActualEndTime() {
		return actualEndTime;
	}

	public void setActualEndTime(String actualEndTime) {
		this.actualEndTime = actualEndTime;
	}

	public int getCapacityUnitID() {
		return capacityUnitID;
	}

	public void setCapacityUnitID(int capacityUnitID) {
		this.capacityUnitID = capacityUnitID;
	}

	@Override
	public String toString() {
		// The order is printed through Order.toString; capacityUnitID is not included.
		return "Bean [date=" + date + ", workCenter=" + workCenter + ", " + order + ", capacity=" + capacity + ", load=" + load
				+ ", processQuantity=" + processQuantity + ", capacityRequirementQuantity=" + capacityRequirementQuantity + ", actualStartDate="
				+ actualStartDate + ", actualStartTime=" + actualStartTime + ", actualEndDate=" + actualEndDate + ", actualEndTime=" + actualEndTime
				+ "]";
	}

	@Override
	public int compareTo(EvaluationBean o) {
		// Fields are compared in a fixed order and the first difference decides. Putting the date
		// first keeps a sorted list grouped by day. A null field reached here throws a
		// NullPointerException.
		int flag = this.date.compareTo(o.getDate());
		if (flag != 0)
			return flag;
		flag = this.workCenter.compareTo(o.getWorkCenter());
		if (flag != 0)
			return flag;
		flag = this.capacity.compareTo(o.getCapacity());
		if (flag != 0)
			return flag;
		// Uses Order.compareTo, so among beans with the same date, work center and capacity, the
		// higher priority sorts first.
		flag = this.order.compareTo(o.getOrder());
		if (flag != 0)
			return flag;
		flag = this.load.compareTo(o.getLoad());
		if (flag != 0)
			return flag;
		flag = this.processQuantity.compareTo(o.getProcessQuantity());
		if (flag != 0)
			return flag;
		flag = this.actualStartDate.compareTo(o.getActualStartDate());
		if (flag != 0)
			return flag;
		flag = this.actualStartTime.compareTo(o.getActualStartTime());
		if (flag != 0)
			return flag;
		flag = this.actualEndDate.compareTo(o.getActualEndDate());
		if (flag != 0)
			return flag;
		flag = this.actualEndTime.compareTo(o.getActualEndTime());
		if (flag != 0)
			return flag;
		flag = this.capacityRequirementQuantity.compareTo(o.getCapacityRequirementQuantity());
		if (flag != 0)
			return flag;
		// Reached only when every compared field ties; capacityUnitID takes no part in the
		// comparison.
		return 0;
	}
}
