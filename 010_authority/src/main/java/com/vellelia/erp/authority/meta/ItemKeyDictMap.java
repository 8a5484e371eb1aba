/*
 * Holds one DictMap per string key and creates the DictMap on its first lookup.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseGroupDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ItemKeyDictMap extends BaseGroupDataMap<String, DictMap> {
	

	private static final long serialVersionUID = 1L;

	public ItemKeyDictMap() {
	}
	
	@Override
	public DictMap getByKey(DefaultContext dc, String key) throws Throwable {
		DictMap value = super.get(key);
		// On a miss a DictMap is created and stored, so getByKey never returns null.
		if (value == null) {
			value = newInstance(dc);
			// The key is recorded on the new map before it is stored, so each bucket knows its own
			// key.
			value.setItemKey(key);
			super.put(key, value);
		}
		return value;
	}

	@Override
	public DictMap newInstance(DefaultContext dc) throws Throwable {
		DictMap value = new DictMap();
		return value;
	}
	
}
