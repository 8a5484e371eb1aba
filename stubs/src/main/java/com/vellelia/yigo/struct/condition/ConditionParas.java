/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.condition;

import com.vellelia.yes.common.struct.StringHashMap;

/**
 * The values of the query conditions of a form, by condition key.
 */
public class ConditionParas {
	private final StringHashMap<Object> values = new StringHashMap<Object>();

	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}
}
