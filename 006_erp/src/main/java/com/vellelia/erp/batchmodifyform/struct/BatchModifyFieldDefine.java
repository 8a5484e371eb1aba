/*
 * Holds one field's setup for batch modification: its placement (grid, the grid column it goes
 * before, panel), its data binding (table, column, item key) and its display (caption, control
 * type). The property text is kept both raw and parsed into propertyMap. The two only stay in step
 * when the text is set through setProperty, since propertyMap has no setter.
 */
package com.vellelia.erp.batchmodifyform.struct;

import com.vellelia.yes.common.struct.StringHashMap;

import org.json.JSONObject;

public class BatchModifyFieldDefine {

	String gridKey;
	String beforeGridColumnKey;
	String panelKey;

	String fieldKey;
	String fieldKeyType;
	String caption;
	String controlType;
	String itemKey;
	String tableKey;
	String columnKey;

	String property;

	/**
	 * Filled only by setProperty, so it stays null until that method has been called once.
	 */
	StringHashMap<String> propertyMap;

	public String getProperty() {
		return property;
	}

	public StringHashMap<String> getPropertyMap() {
		return propertyMap;
	}

	/**
	 * Each call builds a fresh map, so keys from an earlier call never linger, and null or empty
	 * text leaves the map empty. Every top-level JSON value is stored as its toString text, so
	 * {"a":{"b":1}} maps a to {"b":1}. Text that is not a JSON object makes the JSONObject
	 * constructor throw, after property and the new empty map are already assigned.
	 */
	public void setProperty(String property) {
		this.property = property;
		this.propertyMap = StringHashMap.newInstance();
		if (property != null && property.length() > 0) {
			JSONObject jsonObject = new JSONObject(property);
			for (String key : jsonObject.keySet()) {
				propertyMap.put(key, jsonObject.get(key).toString());
			}
		}
	}

	public String getGridKey() {
		return gridKey;
	}

	public void setGridKey(String gridKey) {
		this.gridKey = gridKey;
	}

	public String getBeforeGridColumnKey() {
		return beforeGridColumnKey;
	}

	public void setBeforeGridColumnKey(String beforeGridColumnKey) {
		this.beforeGridColumnKey = beforeGridColumnKey;
	}

	public String getPanelKey() {
		return panelKey;
	}

	public void setPanelKey(String panelKey) {
		this.panelKey = panelKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFieldKeyType() {
		return fieldKeyType;
	}

	public void setFieldKeyType(String fieldKeyType) {
		this.fieldKeyType = fieldKeyType;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}
}
