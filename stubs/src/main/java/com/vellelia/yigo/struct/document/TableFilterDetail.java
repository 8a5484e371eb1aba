/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.document;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The filter of one table of a load: column values that the rows must hold, the source to read from, and a page
 * (start row, at most maxRows rows; -1 for all).
 */
public class TableFilterDetail {
	private String key;
	private String sourceKey;
	private int startRow = 0;
	private int maxRows = -1;
	private final Map<String, Object> fieldValues = new LinkedHashMap<String, Object>();

	public TableFilterDetail(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public void setSourceKey(String sourceKey) {
		this.sourceKey = sourceKey;
	}

	public void addFieldValueCondition(String columnKey, Object value) {
		fieldValues.put(columnKey, value);
	}

	/** The column values that the rows must hold, by column key. */
	public Map<String, Object> getFieldValueConditions() {
		return fieldValues;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("key", key);
		if (sourceKey != null) {
			json.put("sourceKey", sourceKey);
		}
		json.put("startRow", startRow);
		json.put("maxRows", maxRows);
		JSONObject values = new JSONObject();
		for (Map.Entry<String, Object> e : fieldValues.entrySet()) {
			values.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
		}
		json.put("fieldValues", values);
		return json;
	}

	static TableFilterDetail fromJSON(JSONObject json) {
		TableFilterDetail detail = new TableFilterDetail(json.getString("key"));
		detail.sourceKey = json.optString("sourceKey", null);
		detail.startRow = json.optInt("startRow", 0);
		detail.maxRows = json.optInt("maxRows", -1);
		JSONObject values = json.optJSONObject("fieldValues");
		if (values != null) {
			for (String column : values.keySet()) {
				detail.fieldValues.put(column, values.isNull(column) ? null : values.get(column));
			}
		}
		return detail;
	}
}
