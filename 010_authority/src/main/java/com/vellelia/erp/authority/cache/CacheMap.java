package com.vellelia.erp.authority.cache;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Keys entries by fully qualified class name, so it holds at most one cache object per class.
 */
public class CacheMap extends ConcurrentSkipListMap<String, Object> {
	
	private static final long serialVersionUID = 1L;

	public <T> T getCache(Class<?> cla) throws Throwable {
		String key = cla.getName();
		T value = (T) super.get(key);
		if (value == null) {
			// A missing entry is created with the class's no-argument constructor and stored unless
			// another entry was stored first, which is then returned; the cast to T is unchecked.
			value = (T) cla.newInstance();
			T existing = (T) super.putIfAbsent(key, value);
			if (existing != null) {
				value = existing;
			}
		}
		return value;
	}

	public <T> T putCache(Class<?> cla, Object cache) {
		String key = cla.getName();
		return (T) super.put(key, cache);
	}

	public <T> T removeCache(Class<?> cla) {
		String key = cla.getName();
		return (T) super.remove(key);
	}

}
