/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common;

import java.util.LinkedHashMap;
import java.util.Map;

/** a map of at most capacity entries that drops the least recently used one */
public class LRUCacheNew<K, V> {
	private final Map<K, V> map;

	public LRUCacheNew(final int capacity) {
		this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > capacity;
			}
		};
	}

	public synchronized void put(K key, V value) {
		map.put(key, value);
	}

	public synchronized V get(K key) {
		return map.get(key);
	}
}
