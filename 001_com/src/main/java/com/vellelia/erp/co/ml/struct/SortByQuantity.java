/*
 * Sorts GraphAllocatePlantInfo by ascending quantity; BigDecimal.compareTo treats 1.0 and 1.00 as
 * equal.
 */
package com.vellelia.erp.co.ml.struct;

import com.vellelia.erp.co.ml.graph.GraphAllocatePlantInfo;

import java.util.Comparator;

/***
 * 定义物料移动节点的排序类
 * 按照物料移动的quantity字段从小到大排序
 *
 */
public class SortByQuantity implements Comparator<GraphAllocatePlantInfo> {

	@Override
	public int compare(GraphAllocatePlantInfo o1, GraphAllocatePlantInfo o2) {

		return o1.quantity.compareTo(o2.quantity);
	}

}
