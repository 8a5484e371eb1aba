/*
 * A list of load records with queries used for charting: load sums per date and capacity,
 * optionally per order, and sorted distinct capacities, orders and dates, each optionally
 * filtered. The load sums scan from the front and stop at the first later date, so they are
 * correct only when the list is sorted by date ascending.
 */
package com.vellelia.erp.pp.tool.echarts;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class EvaluationBeans extends ArrayList<EvaluationBean> {
	private static final long serialVersionUID = 1L;

	/**
	 * Sums the loads of beans on the given date for one capacity. E.g. with dates 1, 2, 2, 3 and
	 * index 2 it skips the first bean, adds the two matching ones and stops at 3. Returns zero
	 * when nothing matches.
	 */
	public BigDecimal getLoad(int index, String capacityNumber) {
		BigDecimal sum = BigDecimal.ZERO;
		for (EvaluationBean bean : this) {
			if (bean.getDate() < index) {
				continue;
			}
			if (bean.getDate() > index) {
				break;
			}
			if (capacityNumber.equals(bean.getCapacity()))
				sum = sum.add(bean.getLoad());
		}
		return sum;
	}

	/**
	 * Like the two-argument form, but the bean's order must also equal orderNumber exactly in
	 * getOrderString form, with case significant.
	 */
	public BigDecimal getLoad(int index, String capacityNumber, String orderNumber) {
		BigDecimal sum = BigDecimal.ZERO;
		for (EvaluationBean bean : this) {
			if (bean.getDate() < index) {
				continue;
			}
			if (bean.getDate() > index) {
				break;
			}
			if (orderNumber.equals(bean.getOrder().getOrderString()) && capacityNumber.equals(bean.getCapacity()))
				sum = sum.add(bean.getLoad());
		}
		return sum;
	}

	public String[] getAllCapacity() {
		return getAllCapacity(null);
	}

	public String[] getAllCapacity(String orderNumber) {
		Set<String> set = new TreeSet<String>();
		for (EvaluationBean b : this) {
			// A null filter keeps every bean, and the match ignores case. The TreeSet drops
			// duplicates and sorts by string.
			if (orderNumber != null && !b.getOrder().getOrderString().equalsIgnoreCase(orderNumber))
				continue;
			set.add(b.getCapacity());
		}
		return set.toArray(new String[0]);
	}

	public String[] getAllOrder() {
		return getAllOrder(null);
	}

	public String[] getAllOrder(String capacityNumber) {
		List<Order> list = new ArrayList<Order>();
		for (EvaluationBean b : this) {
			if (capacityNumber != null && !b.getCapacity().equalsIgnoreCase(capacityNumber))
				continue;
			Order s = b.getOrder();
			// Duplicates are found with Order.equals, which ignores priority. The list is then
			// sorted by Order.compareTo, and the labels take the same form as getOrderString.
			if (!list.contains(s))
				list.add(s);
		}
		Collections.sort(list);
		List<String> list2 = new ArrayList<String>();
		for (Order s : list) {
			list2.add(s.getOrderNumber() + "(" + s.getOperatorNumber() + ")");
		}
		return list2.toArray(new String[0]);
	}

	public Long[] getAllDate() {
		return getAllDate(null);
	}

	public Long[] getAllDate(String orderNumber) {
		Set<Long> set = new TreeSet<Long>();
		for (EvaluationBean b : this) {
			if (orderNumber != null && !b.getOrder().getOrderString().equalsIgnoreCase(orderNumber))
				continue;
			set.add(b.getDate());
		}
		return set.toArray(new Long[0]);
	}

	/**
	 * Works like getAllDate(String) but filters on capacity, ignoring case; a null capacity keeps
	 * every date.
	 */
	public Long[] getAllDate(String capacityNumber, boolean byCapacity) {
		Set<Long> set = new TreeSet<Long>();
		for (EvaluationBean b : this) {
			if (capacityNumber != null && !b.getCapacity().equalsIgnoreCase(capacityNumber))
				continue;
			set.add(b.getDate());
		}
		return set.toArray(new Long[0]);
	}
}
