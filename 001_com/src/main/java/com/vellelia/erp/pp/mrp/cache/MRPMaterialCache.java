/*
 * Holds MRPMaterial values under string keys in an ICache obtained from CacheFactory under this
 * class's simple name. The constructor empties the cache as soon as it is created, so each new
 * instance begins without entries left under that name.
 */
package com.vellelia.erp.pp.mrp.cache;

import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;

public class MRPMaterialCache {

    private static final String CACHE_NAME = MRPMaterialCache.class.getSimpleName();

    private ICache<MRPMaterial> materialCache = null;

    public MRPMaterialCache() {
        this.materialCache = CacheFactory.getInstance().createCache(CACHE_NAME);
        this.materialCache.clear();
    }

    public void put(String key, MRPMaterial mrpMaterial) {
        this.materialCache.put(key, mrpMaterial);
    }

    public boolean containsKey(String key) {
        return this.materialCache.contains(key);
    }

    public MRPMaterial get(String key) {
        return (MRPMaterial) this.materialCache.get(key);
    }

    public void clear() {
        this.materialCache.clear();
    }
}
