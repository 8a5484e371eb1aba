/*
 * Group map that creates its values on demand: getByKey returns the stored value or, when none is
 * stored, asks newInstance for one and stores it under the key.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.mid.base.DefaultContext;

public class BaseMetaGroupMap<K, V extends BaseMetaMap> extends AbstractMap<K, V> {

    public BaseMetaGroupMap() {
    }

    public V getByKey(DefaultContext context, K key) throws Throwable {
        V value = super.get(key);
        if (value == null) {
            value = newInstance(context);
            super.put(key, value);
        }
        return value;
    }

    /**
     * Returns null here, so getByKey yields null unless a subclass overrides this to build a real
     * instance.
     */
    public V newInstance(DefaultContext context) throws Throwable {
        // 子类重载
        V instance = null;
        return instance;
    }
}
