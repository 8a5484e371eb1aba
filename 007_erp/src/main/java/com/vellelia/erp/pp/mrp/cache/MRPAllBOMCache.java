/*
 * Wraps a platform ICache of BOMRelation values keyed by string, created under this class's simple
 * name; put, containsKey, get and clear each pass straight through to that cache.
 */
package com.vellelia.erp.pp.mrp.cache;

import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;

public class MRPAllBOMCache {

	private static final String CACHE_NAME = MRPAllBOMCache.class.getSimpleName();

	private ICache<BOMRelation> cache = null;

	public MRPAllBOMCache() {
		this.cache = CacheFactory.getInstance().createCache(CACHE_NAME);
		// Empties the cache during construction, so a new instance starts without entries left
		// under that cache name.
		this.cache.clear();
	}

	public void put(String key, BOMRelation value) {
		this.cache.put(key, value);
	}

	public boolean containsKey(String key) {
		return this.cache.contains(key);
	}

	public BOMRelation get(String key) {
		return this.cache.get(key);
	}

	public void clear() {
		this.cache.clear();
	}
}
