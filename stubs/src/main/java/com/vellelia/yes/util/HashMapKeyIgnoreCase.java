/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** a map whose text keys match without regard to case; keySet gives the keys as KeyIngoreCase */
public class HashMapKeyIgnoreCase<V> {
	@SuppressWarnings("rawtypes")
	private final LinkedHashMap<KeyIngoreCase, V> map = new LinkedHashMap<KeyIngoreCase, V>();

	public V put(String key, V value) {
		return map.put(KeyIngoreCase.getKey(key), value);
	}

	public V put(KeyIngoreCase<?> key, V value) {
		return map.put(KeyIngoreCase.getKey(key), value);
	}

	public V get(Object key) {
		return map.get(KeyIngoreCase.getKey(key));
	}

	public boolean containsKey(Object key) {
		return map.containsKey(KeyIngoreCase.getKey(key));
	}

	public boolean exists(String key) {
		return containsKey(key);
	}

	public V remove(Object key) {
		return map.remove(KeyIngoreCase.getKey(key));
	}

	public int size() {
		return map.size();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public void clear() {
		map.clear();
	}

	@SuppressWarnings("rawtypes")
	public Set<KeyIngoreCase> keySet() {
		return map.keySet();
	}

	public Collection<V> values() {
		return map.values();
	}

	/** the entries, keyed by the keys as they were put */
	public Set<Map.Entry<String, V>> entrySet() {
		Set<Map.Entry<String, V>> set = new LinkedHashSet<Map.Entry<String, V>>();
		for (@SuppressWarnings("rawtypes")
		final Map.Entry<KeyIngoreCase, V> e : map.entrySet()) {
			set.add(new AbstractMap.SimpleEntry<String, V>(e.getKey().getKey(), e.getValue()) {
				private static final long serialVersionUID = 1L;

				@Override
				public V setValue(V value) {
					e.setValue(value);
					return super.setValue(value);
				}
			});
		}
		return set;
	}

	@Override
	public String toString() {
		return map.toString();
	}
}
