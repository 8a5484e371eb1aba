/*
 * Default ICacheFactory holding one CacheMap, created on the first get; get and set share the
 * instance lock.
 */
package com.vellelia.erp.authority.cache;

public class CacheFactoryImpl implements ICacheFactory {
	
	private CacheMap cacheMap;

	@Override
	public synchronized CacheMap getCacheMap() {
		if (cacheMap == null) {
			cacheMap = new CacheMap();
		}
		return cacheMap;
	}

	@Override
	public synchronized void setCacheMap(CacheMap cacheMap) {
		this.cacheMap = cacheMap;
	}

}
