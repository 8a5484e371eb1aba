package com.vellelia.erp.pp.tool.echarts;

import com.github.abel533.echarts.Option;

/**
 * A chart option of the capacity evaluation: idx tells which chart it is (1 overview, 2 one
 * capacity, 3 one order, 4 the order share of a capacity); capacity and order name the chart's
 * subject. These three stay out of the option's JSON.
 */
public class CapacityOption extends Option {
	private static final long serialVersionUID = 1L;
	private transient int idx;
	private transient String capacity;
	private transient String order;

	public CapacityOption(int idx) {
		this.idx = idx;
	}

	public int getIdx() {
		return idx;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
