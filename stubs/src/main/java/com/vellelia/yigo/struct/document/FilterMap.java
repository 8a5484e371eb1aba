/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.document;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vellelia.yes.common.struct.StringHashMap;

/**
 * What a load reads: the document OID and the filters of its tables (by table key).
 */
public class FilterMap {
	private Long oid = -1L;
	private final StringHashMap<TableFilterDetail> tableFilters = new StringHashMap<TableFilterDetail>();

	public Long getOID() {
		return oid;
	}

	public void setOID(Long oid) {
		this.oid = oid;
	}

	public TableFilterDetail getTableFilter(String tableKey) {
		return tableFilters.get(tableKey);
	}

	public TableFilterDetail getTableFilterNotNull(String tableKey) {
		TableFilterDetail detail = tableFilters.get(tableKey);
		if (detail == null) {
			detail = new TableFilterDetail(tableKey);
			tableFilters.put(tableKey, detail);
		}
		return detail;
	}

	public void put(String tableKey, TableFilterDetail detail) {
		tableFilters.put(tableKey, detail);
	}

	public void putFieldValueCondition(String tableKey, String columnKey, Object value) {
		getTableFilterNotNull(tableKey).addFieldValueCondition(columnKey, value);
	}

	/** Back to a filter of no OID and no table filters. */
	public void reset() {
		oid = -1L;
		tableFilters.clear();
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("OID", oid);
		JSONArray tables = new JSONArray();
		for (TableFilterDetail detail : tableFilters.values()) {
			tables.put(detail.toJSON());
		}
		json.put("tables", tables);
		return json;
	}

	public void fromJSON(JSONObject json) {
		reset();
		oid = json.optLong("OID", -1L);
		JSONArray tables = json.optJSONArray("tables");
		for (int i = 0; tables != null && i < tables.length(); i++) {
			TableFilterDetail detail = TableFilterDetail.fromJSON(tables.getJSONObject(i));
			tableFilters.put(detail.getKey(), detail);
		}
	}
}
