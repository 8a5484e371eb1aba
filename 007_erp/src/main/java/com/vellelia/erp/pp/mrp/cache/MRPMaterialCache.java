/*
 * Wraps a platform ICache of MRPMaterial values keyed by string, created under this class's simple
 * name; put, containsKey, get and clear each pass straight through to that cache.
 */
package com.vellelia.erp.pp.mrp.cache;

import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;

public class MRPMaterialCache {

	private static final String CACHE_NAME = MRPMaterialCache.class.getSimpleName();

	private ICache<MRPMaterial> cache = null;

	public MRPMaterialCache() {
		this.cache = CacheFactory.getInstance().createCache(CACHE_NAME);
		// Empties the cache during construction, so a new instance starts without entries left
		// under that cache name.
		this.cache.clear();
	}

	public void put(String key, MRPMaterial value) {
		this.cache.put(key, value);
	}

	public boolean containsKey(String key) {
		return this.cache.contains(key);
	}

	public MRPMaterial get(String key) {
		return this.cache.get(key);
	}

	public void clear() {
		this.cache.clear();
	}
}
