/*
 * Groups DictTranslateMap buckets by string key under a BaseDict parent. getByKey creates and
 * stores a missing bucket. getKey takes the grouping key from each record's item key.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ItemKeyDictTranslateGroupMap extends BaseGroupDataDetailMap<String, DictTranslateMap, BaseDict> {

	public ItemKeyDictTranslateGroupMap(BaseDict parent) {
		super(parent);
	}
	
	@Override
	public DictTranslateMap getByKey(DefaultContext dc, String key) throws Throwable {
		DictTranslateMap value = super.get(key);
		if (value == null) {
			value = newInstance(dc);
			// The bucket records its key before it is stored, so later lookups return the same map
			// with its key already set.
			value.setItemKey(key);
			super.put(key, value);
		}
		return value;
	}

	@Override
	public DictTranslateMap newInstance(DefaultContext dc) throws Throwable {
		// Buckets start with a null parent, while the group keeps its own BaseDict parent.
		DictTranslateMap value = new DictTranslateMap(null);
		return value;
	}

	@Override
	public String getKey(DefaultContext dc, BaseData baseData) throws Throwable {
		// Records must be BaseDict instances; any other BaseData fails the cast.
		BaseDict data = (BaseDict)baseData;
		return data.getItemKey();
	}
}
