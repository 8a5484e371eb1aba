/*
 * Adds a grid component with x2, y2 and containLabel, using the same fluent read and chainable set
 * pairs plus JavaBean accessors.
 */
package com.vellelia.erp.pp.tool.echarts;

import com.github.abel533.echarts.Basic;
import com.github.abel533.echarts.Component;

public class Grid extends Basic<Grid> implements Component {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Typed Object so either a number or a string can be given; it stays null until set.
	 */
	private Object x2;
	private Object y2;
	/**
	 * Boolean rather than boolean, so it stays null until set.
	 */
	private Boolean containLabel;
	
	public Boolean containLabel() {
	    return containLabel;
	}

	public Grid containLabel(Boolean containLabel) {
	    this.containLabel = containLabel;
		return this;
	}

	public Boolean getContainLabel() {
		return containLabel;
	}

	public void setContainLabel(Boolean containLabel) {
		this.containLabel = containLabel;
	}

	public Object x2() {
	    return x2;
	}
	public Grid x2(Object x2) {
	    this.x2 = x2;
		return this;
	}

	public Object y2() {
	    return y2;
	}
	public Grid y2(Object y2) {
	    this.y2 = y2;
		return this;
	}

	public Object getX2() {
		return x2;
	}

	public void setX2(Object x2) {
		this.x2 = x2;
	}

	public Object getY2() {
		return y2;
	}

	public void setY2(Object y2) {
		this.y2 = y2;
	}
}
