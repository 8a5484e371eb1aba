/*
 * Holds one load entry for a chart: a date, a work center, an Order, a capacity name and a load,
 * plus optional quantities and actual start and end dates and times. The shorter constructors fill
 * only the first five values, leaving the rest null and capacityUnitID at 0. Beans sort through
 * compareTo by date first, then by work center, capacity, order and the remaining values.
 * Date-first ordering lets EvaluationBeans scan a sorted list and stop at the first later date.
 */
package com.vellelia.erp.pp.tool.echarts;

import java.io.Serializable;
import java.math.BigDecimal;

public class EvaluationBean implements Serializable,Comparable<EvaluationBean>{

	private static final long serialVersionUID = 1L;
	private Long date;
	private String workCenter;
	private  Order order; // 工序 
	private  String capacity;
	/**
	 * Never negative after construction, because the constructors replace a negative load with
	 * zero; setLoad stores its argument unchanged.
	 */
	private BigDecimal load; // 负荷 
	private BigDecimal processQuantity;// 处理数量
	private BigDecimal capacityRequirementQuantity;// 单位能力需求量
	private Integer actualStartDate;// actualStartDate 开工日期
	private String actualStartTime;// actualStartTime 开工时间
	private Integer actualEndDate;// 完工日期
	private String actualEndTime;// 完工时间
	/**
	 * Stored only; compareTo and toString do not read it.
	 */
	private int  capacityUnitID; //能力计量单位ID

	
	/**
	 * Wraps the int in a BigDecimal, so a load of -5 becomes BigDecimal -5 and then zero in the
	 * next constructor.
	 */
	public EvaluationBean(Long date,String workCenter, Order order, String capacity, int load) {
		this(date, workCenter, order, capacity, new BigDecimal(load));
	}
	
	/**
	 * load must not be null, since it is compared with zero. Other arguments may be null, but any
	 * field that compareTo reaches must be set before sorting.
	 */
	public EvaluationBean(Long date, String workCenter, Order order, String capacity, BigDecimal load) {
		super();
		this.date = date;
		this.workCenter = workCenter;
		this.order = order;
		this.capacity = capacity;
		this.load = load;
		if(load.compareTo(BigDecimal.ZERO)<0){
			this.load =  BigDecimal.ZERO;
		}
	}



	/**
	 * Delegates to the five-argument constructor first, so the negative-load clamp applies here
	 * too; the int dates are boxed into the Integer fields.
	 */
	public EvaluationBean(Long date, String workCenter, Order order, String capacity, BigDecimal load,
			BigDecimal processQuantity, int actualStartDate, String actualStartTime, int actualEndDate,
			String actualEndTime, BigDecimal capacityRequirementQuantity,int capacityUnitID) {
		this(date, workCenter, order, capacity, load);
		this.capacityRequirementQuantity = capacityRequirementQuantity;
		this.processQuantity = processQuantity;
		this.actualStartDate = actualStartDate;
		this.actualStartTime = actualStartTime;
		this.actualEndDate = actualEndDate;
		this.actualEndTime = actualEndTime;
		this.capacityUnitID=capacityUnitID;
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

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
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
		// Prints the order through its own toString without a label, and leaves out
		// capacityUnitID.
		return "Bean [date=" + date + ", workCenter=" + workCenter + ", " + order + ", capacity=" + capacity
				+ ", load=" + load + ", processQuantity=" + processQuantity + ", capacityRequirementQuantity="
				+ capacityRequirementQuantity + ", actualStartDate=" + actualStartDate + ", actualStartTime="
				+ actualStartTime + ", actualEndDate=" + actualEndDate + ", actualEndTime=" + actualEndTime + "]";
	}

	/**
	 * Returns the first non-zero field comparison. Each field it reaches must be non-null on both
	 * beans, or a NullPointerException follows.
	 */
	@Override
	public int compareTo(EvaluationBean o2) {
        int compaDate = this.date.compareTo(o2.getDate());
		if(0!=compaDate){
			return compaDate;
		}
        int compaWorkCenter = this.workCenter.compareTo(o2.getWorkCenter());
		if(0!=compaWorkCenter){
			return compaWorkCenter;
		}
        int compaCapacity = this.capacity.compareTo(o2.getCapacity());
		if(0!=compaCapacity){
			return compaCapacity;
		}
        // Relies on Order's own compareTo for this tie-break.
        int compaOrder = this.order.compareTo(o2.getOrder());
		if(0!=compaOrder){
			return compaOrder;
		}
        // BigDecimal.compareTo ignores scale, so loads 1.0 and 1.00 tie and fall through to
        // processQuantity.
        int compaLoad = this.load.compareTo(o2.getLoad());
		if(0!=compaLoad){
			return compaLoad;
		}
        // Beans made with the five-argument constructors hold null here, so two of them that tie
        // on every earlier key throw NullPointerException at this point.
        int compaProcessQuantity = this.processQuantity.compareTo(o2.getProcessQuantity());
		if(0!=compaProcessQuantity){
			return compaProcessQuantity;
		}
        int compaActualStartDate = this.actualStartDate.compareTo(o2.getActualStartDate());
		if(0!=compaActualStartDate){
			return compaActualStartDate;
		}
        // Times are Strings compared lexicographically, so "9:00" sorts after "10:00" because '9'
        // is greater than '1'.
        int compaActualStartTime = this.actualStartTime.compareTo(o2.getActualStartTime());
		if(0!=compaActualStartTime){
			return compaActualStartTime;
		}
        int compaActualEndDate = this.actualEndDate.compareTo(o2.getActualEndDate());
		if(0!=compaActualEndDate){
			return compaActualEndDate;
		}
        int compaActualEndTime = this.actualEndTime.compareTo(o2.getActualEndTime());
		if(0!=compaActualEndTime){
			return compaActualEndTime;
		}
        int compaCapacityRequirementQuantity = this.capacityRequirementQuantity.compareTo(o2.getCapacityRequirementQuantity());
		if(0!=compaCapacityRequirementQuantity){
			return compaCapacityRequirementQuantity;
		}
        
		
		
		// Zero only when every compared field ties; capacityUnitID may still differ.
		return 0;
	}


}
