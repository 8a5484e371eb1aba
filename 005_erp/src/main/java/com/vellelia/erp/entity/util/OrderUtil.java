/*
 * Turns a list of order-by terms into SortCriteria, one per term, in list order.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.struct.abstractdatatable.SortCriteria;

import java.util.List;

public class OrderUtil {

	/**
	 * A null list gives null, and an empty list gives an empty array.
	 */
	public static SortCriteria[] parse(List<OrderByExpression> orderByExpressions) {
		if (orderByExpressions == null) {
			return null;
		}
		int length = orderByExpressions.size();
		SortCriteria[] result = new SortCriteria[length];
		for (int i = 0; i < length; i++) {
			OrderByExpression orderByExpression = orderByExpressions.get(i);
			String columnName = orderByExpression._columnName;
			boolean isAsc = orderByExpression.isAsc();
			SortCriteria sortCriteria = new SortCriteria(columnName, isAsc);
			result[i] = sortCriteria;
		}
		return result;
	}
}
