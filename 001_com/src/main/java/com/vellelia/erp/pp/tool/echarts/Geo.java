/*
 * Adds a geo component to the ECharts Java option model, holding a map name, a Roam setting, and
 * label and item styles. Each property has a fluent pair: the no-argument form reads the value,
 * and the one-argument form sets it and returns this for chaining. Plain JavaBean getters and
 * setters work over the same fields.
 */
package com.vellelia.erp.pp.tool.echarts;

import com.github.abel533.echarts.Basic;
import com.github.abel533.echarts.Component;
import com.github.abel533.echarts.code.Roam;
import com.github.abel533.echarts.style.ItemStyle;

public class Geo extends Basic<Geo> implements Component {

	private static final long serialVersionUID = 1L;
	
	private String map;
	private Roam roam;
	private ItemStyle label;
	private ItemStyle itemStyle;

	public String map() {
	    return map;
	}
	public Geo map(String map) {
	    this.map = map;
		return this;
	}

	public Roam roam() {
	    return roam;
	}
	public Geo roam(Roam roam) {
	    this.roam = roam;
		return this;
	}

    /**
     * Creates an empty ItemStyle on the first call so callers can chain settings onto it; getLabel
     * returns null until a style is set or created.
     */
    public ItemStyle label() {
    	if (label == null) {
    		this.label = new ItemStyle();
    	}
        return label;
    }
    public Geo label(ItemStyle label) {
	    this.label = label;
		return this;
	}

    /**
     * Uses the same lazy creation as label(); after itemStyle(null), the next call makes a fresh
     * style.
     */
    public ItemStyle itemStyle() {
    	if (itemStyle == null) {
    		this.itemStyle = new ItemStyle();
    	}
        return itemStyle;
    }
    public Geo itemStyle(ItemStyle itemStyle) {
	    this.itemStyle = itemStyle;
		return this;
	}
	public String getMap() {
		return map;
	}
	public void setMap(String map) {
		this.map = map;
	}
	public Roam getRoam() {
		return roam;
	}
	public void setRoam(Roam roam) {
		this.roam = roam;
	}
	public ItemStyle getLabel() {
		return label;
	}
	public void setLabel(ItemStyle label) {
		this.label = label;
	}
	public ItemStyle getItemStyle() {
		return itemStyle;
	}
	public void setItemStyle(ItemStyle itemStyle) {
		this.itemStyle = itemStyle;
	}

}
