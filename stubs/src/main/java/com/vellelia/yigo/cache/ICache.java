/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.cache;

import com.vellelia.yes.tools.cache.ICacheCallback;

/**
 * A named cache of values by text key.
 */
public interface ICache<V> {
	V get(String key);

	void put(String key, V value);

	boolean contains(String key);

	void clear();

	/**
	 * Adds delta to the number of the key and gives the new number. A key that the cache lacks takes the value of the
	 * callback instead (and stays absent when there is no callback).
	 */
	Long incr(String key, long delta, ICacheCallback init) throws Throwable;
}
