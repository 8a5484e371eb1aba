/*
 * Identifies an order and operation with a priority and category, and defines how orders match and
 * sort. equals and hashCode use only operator number, order number and category. compareTo sorts
 * by priority, highest first, then category, order number and operator number. getOrderString
 * gives the number(operator) key that the evaluation classes match against chart groups.
 */
package com.vellelia.erp.pp.tool.echarts;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

public class Order implements Serializable, Comparable<Order> {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, but compareTo needs it non-null on both sides.
	 */
	private Integer priority;
	private int orderID;
	private String orderNumber;
	private String operatorNumber;
	private String orderCategory;

	public Order(Integer priority, String orderNumber) {
		super();
		this.priority = priority;
		this.orderNumber = orderNumber;
	}

	public Order(Integer priority, String orderNumber, String operatorNumber) {
		super();
		this.priority = priority;
		this.orderNumber = orderNumber;
		this.operatorNumber = operatorNumber;
	}

	public Order(Integer priority, int orderID, String orderNumber, String operatorNumber, String orderCategory) {
		super();
		this.priority = priority;
		this.orderID = orderID;
		this.orderNumber = orderNumber;
		this.operatorNumber = operatorNumber;
		this.orderCategory = orderCategory;
	}

	public int getOrderID() {
		return orderID;
	}

	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOperatorNumber() {
		return operatorNumber;
	}

	/**
	 * Returns this so calls can be chained, unlike the other setters.
	 */
	public Order setOperatorNumber(String operatorNumber) {
		this.operatorNumber = operatorNumber;
		return this;
	}

	public String getOrderCategory() {
		return orderCategory;
	}

	public void setOrderCategory(String orderCategory) {
		this.orderCategory = orderCategory;
	}

	@Override
	public String toString() {
		return "Order [priority=" + priority + ", orderCategory=" + orderCategory + ", order=" + orderNumber + "(" + operatorNumber + ")]";
	}

	public String getOrderString() {
		// A null operator number prints as the word null, e.g. 1001(null).
		return orderNumber + "(" + operatorNumber + ")";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((operatorNumber == null) ? 0 : operatorNumber.hashCode());
		result = prime * result + ((orderNumber == null) ? 0 : orderNumber.hashCode());
		result = prime * result + ((orderCategory == null) ? 0 : orderCategory.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Order other = (Order) obj;
		if (operatorNumber == null) {
			if (other.operatorNumber != null)
				return false;
		} else if (!operatorNumber.equals(other.operatorNumber))
			return false;
		if (orderNumber == null) {
			if (other.orderNumber != null)
				return false;
		} else if (!orderNumber.equals(other.orderNumber))
			return false;
		if (orderCategory == null) {
			if (other.orderCategory != null)
				return false;
		} else if (!orderCategory.equals(other.orderCategory))
			return false;
		return true;
	}

	@Override
	public int compareTo(Order o) {
		// Negated so the larger priority comes first: with priorities 3 and 1, 3.compareTo(1) is
		// 1, negated to -1, so 3 sorts before 1.
		int result = this.priority.compareTo(o.getPriority());
		if (result != 0)
			return -result;
		// An order without category (as TestEvaluation builds them) sorts before one with a category.
		result = Objects.compare(this.orderCategory, o.getOrderCategory(), Comparator.nullsFirst(Comparator.<String>naturalOrder()));
		if (result != 0)
			return result;
		// Order and operator numbers must be non-null when reached, or this throws a
		// NullPointerException.
		result = this.orderNumber.compareTo(o.getOrderNumber());
		if (result != 0)
			return result;
		result = this.operatorNumber.compareTo(o.getOperatorNumber());
		if (result != 0)
			return result;
		return 0;
	}
}
