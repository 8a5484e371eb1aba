/*
 * Wraps a named ICache that holds BOMRelation values under string keys and is obtained from
 * CacheFactory under this class's simple name. The constructor clears the cache right after
 * getting it, so a new instance starts with no entries left under that name.
 */
package com.vellelia.erp.pp.mrp.cache;

import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;

public class MRPAllBOMCache {

    private static final String CACHE_NAME = MRPAllBOMCache.class.getSimpleName();

    private ICache<BOMRelation> bomRelationCache = null;

    public MRPAllBOMCache() {
        this.bomRelationCache = CacheFactory.getInstance().createCache(CACHE_NAME);
        this.bomRelationCache.clear();
    }

    public void put(String key, BOMRelation bomRelation) {
        this.bomRelationCache.put(key, bomRelation);
    }

    public boolean containsKey(String key) {
        return this.bomRelationCache.contains(key);
    }

    public BOMRelation get(String key) {
        return (BOMRelation) this.bomRelationCache.get(key);
    }

    public void clear() {
        this.bomRelationCache.clear();
    }
}
