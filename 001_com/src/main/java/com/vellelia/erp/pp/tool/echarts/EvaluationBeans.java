/*
 * Keeps a list of EvaluationBean entries and answers chart queries over it. It sums the load for
 * one date and capacity, optionally limited to one order. It also lists the sorted distinct
 * capacities, orders and dates, each optionally filtered. The getLoad methods need the list sorted
 * by ascending date, the order that EvaluationBean.compareTo gives.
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
	 * Skips beans before date and stops at the first later one. With dates 1, 2, 2, 3 and date 2,
	 * it adds the matching loads of both 2s and breaks at 3. An unsorted list loses entries, and
	 * capacity matching here is case-sensitive.
	 */
	public BigDecimal  getLoad(int date,String capacity){
		BigDecimal load = BigDecimal.ZERO;
		for (EvaluationBean bean : this) {
			if(bean.getDate()<date){
				continue;
			}
			else if(bean.getDate()>date){
				break;
			}
			if(capacity.equals(bean.getCapacity())){
				load=load.add(bean.getLoad());
			}
		}
		return load;
	}
	public BigDecimal getLoad(int date,String capacity,String orderString){
		BigDecimal load = BigDecimal.ZERO;
		for (EvaluationBean bean : this) {
			if(bean.getDate()<date){
				continue;
			}
			else if(bean.getDate()>date){
				break;
			}
			// Matches orderString against Order.getOrderString case-sensitively, while
			// getAllCapacity and getAllDate filter ignoring case.
			if(orderString.equals(bean.getOrder().getOrderString())&&capacity.equals(bean.getCapacity())){
				load=load.add(bean.getLoad());
			}
		}
		return load;
	}

	public String[] getAllCapacity(){
		return getAllCapacity(null);
	}
	/**
	 * A null orderString means no filter. The TreeSet drops duplicates and returns the capacities
	 * in natural String order.
	 */
	public String[] getAllCapacity(String orderString){
		Set<String> baseCapacity = new TreeSet<>();
		for (EvaluationBean bean : this) {
			if(null != orderString && !bean.getOrder().getOrderString().equalsIgnoreCase(orderString)){
				continue;
			}
			baseCapacity.add(bean.getCapacity());
		}
		return baseCapacity.toArray(new String[]{});
	}
	public String[] getAllOrder(){
		return getAllOrder(null);
	}
	public String[] getAllOrder(String capacity){
		List<Order> tempOrders = new ArrayList<>();
		for (EvaluationBean bean : this) {
			if(null != capacity && !bean.getCapacity().equalsIgnoreCase(capacity)){
				continue;
			} 
			// contains uses Order.equals, so that method decides duplicates, not the printed
			// label.
			if(!tempOrders.contains(bean.getOrder())){
				tempOrders.add(bean.getOrder());
			}
		}
		Collections.sort(tempOrders);
		List<String> orders = new ArrayList<>();
		for (Order order : tempOrders) {
			// Each label has the form orderNumber(operatorNumber), in the order given by Order's
			// compareTo.
			orders.add(order.getOrderNumber()+"("+order.getOperatorNumber()+")");
		}
		return orders.toArray(new String[]{});
	}

	public Long[] getAllDate(){
		return getAllDate(null);
	}
	public Long[] getAllDate(String orderString){
		Set<Long> datas = new TreeSet<Long>();
		for (EvaluationBean bean : this) {
			if(null != orderString && !bean.getOrder().getOrderString().equalsIgnoreCase(orderString)){
				continue;
			} 
			datas.add(bean.getDate());
		}
		return (Long[])datas.toArray(new Long[]{});
	}
	/**
	 * Filters by capacity, ignoring case, instead of by order; a null capacity keeps every bean.
	 */
	public Long[] getAllDate(String capacity,boolean flag){
		Set<Long> datas = new TreeSet<Long>();
		for (EvaluationBean bean : this) {
			if(null != capacity && !bean.getCapacity().equalsIgnoreCase(capacity)){
				continue;
			} 
			datas.add(bean.getDate());
		}
		return  datas.toArray(new Long[]{});
	}
	
}
