/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.struct;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** a map whose text keys match without regard to case; a key keeps the spelling it was first put with */
public class HashMapIgnoreCase<V> extends LinkedHashMap<String, V> {
	private static final long serialVersionUID = 1L;

	private final Map<String, String> spellings = new HashMap<String, String>();

	private String spelling(Object key) {
		return key == null ? null : spellings.get(key.toString().toLowerCase());
	}

	@Override
	public V put(String key, V value) {
		String existing = key == null ? null : spelling(key);
		if (existing != null && super.containsKey(existing)) {
			return super.put(existing, value);
		}
		if (key != null) {
			spellings.put(key.toLowerCase(), key);
		}
		return super.put(key, value);
	}

	@Override
	public void putAll(Map<? extends String, ? extends V> m) {
		for (Map.Entry<? extends String, ? extends V> e : m.entrySet()) {
			put(e.getKey(), e.getValue());
		}
	}

	@Override
	public V get(Object key) {
		String s = spelling(key);
		return s == null ? super.get(key) : super.get(s);
	}

	@Override
	public boolean containsKey(Object key) {
		String s = spelling(key);
		return s == null ? super.containsKey(key) : super.containsKey(s);
	}

	@Override
	public V remove(Object key) {
		String s = spelling(key);
		if (s == null) {
			return super.remove(key);
		}
		spellings.remove(s.toLowerCase());
		return super.remove(s);
	}

	@Override
	public void clear() {
		spellings.clear();
		super.clear();
	}
}
