/*
 * Contract for supplying and replacing the shared CacheMap; CacheFactoryImpl implements it.
 */
package com.vellelia.erp.authority.cache;

public interface ICacheFactory {

	CacheMap getCacheMap();

	void setCacheMap(CacheMap cacheMap);

}
