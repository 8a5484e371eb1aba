/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.cache;

import com.vellelia.yigo.cache.ICache;

/** the named caches of the server (those of com.vellelia.yigo.cache.CacheFactory) */
public class CacheFactory {
	private static final CacheFactory INSTANCE = new CacheFactory();

	public static CacheFactory getInstance() {
		return INSTANCE;
	}

	public ICache createCache(String name) {
		return com.vellelia.yigo.cache.CacheFactory.getInstance().createCache(name);
	}
}
