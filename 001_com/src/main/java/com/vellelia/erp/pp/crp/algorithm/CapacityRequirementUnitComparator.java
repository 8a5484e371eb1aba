package com.vellelia.erp.pp.crp.algorithm;

import java.util.Comparator;

public class CapacityRequirementUnitComparator implements Comparator<CapacityRequirementUnit> {

	/**
	 * 按工序编号降序排序的比较器
	 */
	public static final CapacityRequirementUnitComparator BACKWARD 
		= new CapacityRequirementUnitComparator(false);

	/**
	 * 私有化构造函数
	 * @param ascending
	 */
	private CapacityRequirementUnitComparator(boolean ascending){
		this.ascending = ascending;
	}
	
	//是否升序排序
	private boolean ascending = false;
	
	@Override
	public int compare(CapacityRequirementUnit o1, CapacityRequirementUnit o2) {
		// Only BACKWARD exists, so the order is always descending. The comparison is
		// numeric: "100", "20", "10".
		return (ascending ? 1 : -1)
				* Long.compare(Long.parseLong(o1.getOperationNumber()),
						Long.parseLong(o2.getOperationNumber()));
	}

}
