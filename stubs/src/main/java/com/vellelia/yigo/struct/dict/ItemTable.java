/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.dict;

import java.util.HashMap;
import java.util.Map;

/**
 * A table of a dictionary item: its key and the values of its columns (any letter case).
 */
public class ItemTable {
	private String key;
	private final Map<String, Object> values = new HashMap<String, Object>();

	public ItemTable(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setValue(String columnKey, Object value) {
		values.put(columnKey.toLowerCase(), value);
	}

	public Object getValue(String columnKey) {
		return values.get(columnKey.toLowerCase());
	}

	public boolean existsColKey(String columnKey) {
		return columnKey != null && values.containsKey(columnKey.toLowerCase());
	}
}
