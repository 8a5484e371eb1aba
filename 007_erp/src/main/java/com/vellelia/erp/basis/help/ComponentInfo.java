/*
 * A mutable node describing one screen component: its key, caption, numeric control type, a show
 * flag and an optional list of child nodes of the same type, so nodes can form a tree.
 */
package com.vellelia.erp.basis.help;

import java.util.List;

public class ComponentInfo {
	
	/**
	 * String names for the node's properties; nothing in this class reads them.
	 */
	public final static String COMPONENTKEY = "ComponentKey";
	public final static String COMPONENTCAPTION = "ComponentCaption";
	public final static String ITEMS = "Items";
	public final static String CONTROLTYPE = "ControlType";
	/**
	 * Values for controlType; a new node holds 0, CONTROLTYPE_OTHER, until setControlType is
	 * called.
	 */
	public final static int CONTROLTYPE_GRID = 1;
	public final static int CONTROLTYPE_PANEL = 2;
	public final static int CONTROLTYPE_SUBDETAIL = 3;
	public final static int CONTROLTYPE_OTHER = 0;

	private boolean show = true;
	public boolean isShow() {
		return show;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	public String getComponentCaption() {
		return componentCaption;
	}
	public void setComponentCaption(String componentCaption) {
		this.componentCaption = componentCaption;
	}
	public String getComponentKey() {
		return componentKey;
	}
	public void setComponentKey(String componentKey) {
		this.componentKey = componentKey;
	}

	public int getControlType() {
		return controlType;
	}
	public void setControlType(int controlType) {
		this.controlType = controlType;
	}
	public List<ComponentInfo> getItems() {
		return items;
	}
	public void setItems(List<ComponentInfo> items) {
		this.items = items;
	}

	private String componentCaption;
	private String componentKey;
	private int controlType;
	/**
	 * Null until setItems is called; the setter keeps the given list itself instead of copying it.
	 */
	private List<ComponentInfo> items;
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ComponentInfo:");
		builder.append(getComponentKey()).append("    ");
		// For key Grid1 and caption Lines this gives "ComponentInfo:Grid1    Lines", with four
		// spaces between the two.
		builder.append(getComponentCaption());
		return builder.toString();
	}
	
}
