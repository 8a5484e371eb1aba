/*
 * An ECharts component, built on the abel533 library's Basic base class, that holds
 * roam-controller options: filler and handle colours, a step, and a table of on/off flags keyed by
 * map type. Each option has two access styles over the same field. The fluent no-argument form
 * reads the value, and the one-argument form sets it and returns this for chaining. The bean
 * getters and setters read and write the same field, so both styles always see the same state.
 */
package com.vellelia.erp.pp.tool.echarts;

import com.github.abel533.echarts.Basic;
import com.github.abel533.echarts.Component;

import java.util.HashMap;
import java.util.Map;

public class RoamController extends Basic<RoamController> implements Component {
	
	private static final long serialVersionUID = 1L;
	private String fillerColor;
	private String handleColor;
	private Integer step;
	private Map<String, Boolean> mapTypeControl;

	public String fillerColor() {
		return this.fillerColor;
	}

	public RoamController fillerColor(String opt) {
		this.fillerColor = opt;
		return this;
	}

	public String handleColor() {
		return this.handleColor;
	}

	public RoamController handleColor(String opt) {
		this.handleColor = opt;
		return this;
	}

	public Integer step() {
		return this.step;
	}

	public RoamController step(Integer opt) {
		this.step = opt;
		return this;
	}
	
	public Map<String, Boolean> mapTypeControl() {
		return this.mapTypeControl;
	}
	
	/**
	 * The table is created lazily on the first call, so mapTypeControl() returns null until a type
	 * has been added. Adding a type that is already present overwrites its earlier flag. Because a
	 * HashMap is used, the order in which types were added is not kept.
	 */
	public RoamController mapTypeControl(String type, Boolean on) { 
		if(this.mapTypeControl == null)
			this.mapTypeControl = new HashMap<String, Boolean>();
		
		this.mapTypeControl.put(type, on);
		return this;
	}

	public String getFillerColor() {
		return fillerColor;
	}

	public void setFillerColor(String fillerColor) {
		this.fillerColor = fillerColor;
	}

	public String getHandleColor() {
		return handleColor;
	}

	public void setHandleColor(String handleColor) {
		this.handleColor = handleColor;
	}

	public Integer getStep() {
		return step;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	public Map<String, Boolean> getMapTypeControl() {
		return mapTypeControl;
	}

	public void setMapTypeControl(Map<String, Boolean> mapTypeControl) {
		this.mapTypeControl = mapTypeControl;
	}
}
