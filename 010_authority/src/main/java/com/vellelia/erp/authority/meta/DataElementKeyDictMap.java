/*
 * Groups dictionary maps by key, creating each DictMap the first time its key is requested.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseGroupDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 字典型数据元素
 *
 */
public class DataElementKeyDictMap extends BaseGroupDataMap<String, DictMap> {

	private static final long serialVersionUID = 1L;

	@Override
	public DictMap getByKey(DefaultContext context, String key) throws Throwable {
		// getByKey never returns null: on a miss it stores a new DictMap whose item key equals the
		// lookup key, and later calls return that same instance.
		DictMap value = super.get(key);
		if (value == null) {
			value = newInstance(context);
			value.setItemKey(key);
			super.put(key, value);
		}
		return value;
	}

	@Override
	public DictMap newInstance(DefaultContext context) throws Throwable {
		return new DictMap();
	}

}
