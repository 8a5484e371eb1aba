/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.cache;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.vellelia.yes.tools.cache.ICacheCallback;

/**
 * Makes the named caches of the server; the same name gives the same cache. These caches are maps in memory; the
 * host may set another factory.
 */
public class CacheFactory {
	private static CacheFactory instance = new CacheFactory();

	private final Map<String, ICache<?>> caches = new ConcurrentHashMap<String, ICache<?>>();

	public static CacheFactory getInstance() {
		return instance;
	}

	public static void setInstance(CacheFactory factory) {
		instance = factory;
	}

	@SuppressWarnings("unchecked")
	public <V> ICache<V> createCache(String name) {
		return (ICache<V>) caches.computeIfAbsent(name, n -> new MapCache<Object>());
	}

	private static class MapCache<V> implements ICache<V> {
		private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

		@SuppressWarnings("unchecked")
		@Override
		public V get(String key) {
			return (V) values.get(key);
		}

		@Override
		public void put(String key, V value) {
			values.put(key, value);
		}

		@Override
		public boolean contains(String key) {
			return values.containsKey(key);
		}

		@Override
		public void clear() {
			values.clear();
		}

		@Override
		public synchronized Long incr(String key, long delta, ICacheCallback init) throws Throwable {
			Object current = values.get(key);
			Long result;
			if (current == null) {
				Object first = init == null ? null : init.call();
				result = first == null ? null : new BigDecimal(first.toString()).longValue();
			} else {
				result = new BigDecimal(current.toString()).add(BigDecimal.valueOf(delta)).longValue();
			}
			if (result != null) {
				values.put(key, result);
			}
			return result;
		}
	}
}
