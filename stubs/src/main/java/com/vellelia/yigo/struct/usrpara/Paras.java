/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.usrpara;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.vellelia.yes.common.struct.StringHashMap;

/**
 * The parameters of a context, by key (any letter case). The project finds the map field by its generic type.
 */
public class Paras {
	private StringHashMap<Para> paraMap = new StringHashMap<Para>();

	private StringHashMap<Para> map() {
		if (paraMap == null) {
			paraMap = new StringHashMap<Para>();
		}
		return paraMap;
	}

	public void put(String key, Object value) {
		map().put(key, new Para(key, value));
	}

	public Object get(String key) {
		Para para = map().get(key);
		return para == null ? null : para.getValue();
	}

	public void remove(String key) {
		map().remove(key);
	}

	public Iterator<Map.Entry<String, Para>> iterator() {
		return map().entrySet().iterator();
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Para> e : map().entrySet()) {
			Object value = e.getValue().getValue();
			json.put(e.getKey(), value == null ? JSONObject.NULL : value);
		}
		return json;
	}

	public void fromJSON(JSONObject json) {
		for (String key : json.keySet()) {
			put(key, json.isNull(key) ? null : json.get(key));
		}
	}
}
