/*
 * Groups multilingual dictionary translations by dictionary item key. getByKey creates a
 * LangDictTranslateGroupMap on first request, and getKey reads the item key from each BaseDict.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.base.BaseGroupMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 
 * 按字典标识分组的多语言翻译
 */
public class ItemKeyLangDictTranslateGroupMap extends BaseGroupMap<String, LangDictTranslateGroupMap> {
	
	@Override
	public LangDictTranslateGroupMap getByKey(DefaultContext context, String key) throws Throwable {
		// Never returns null: on a miss it stores a new group, tagged with the requested item key,
		// and later calls for that key return the same instance.
		LangDictTranslateGroupMap value = super.get(key);
		if (value == null) {
			value = newInstance(context);
			value.setItemKey(key);
			super.put(key, value);
		}
		return value;
	}
	
	@Override
	public LangDictTranslateGroupMap newInstance(DefaultContext context) throws Throwable {
		return new LangDictTranslateGroupMap(null);
	}

	@Override
	public String getKey(DefaultContext context, BaseData baseData) throws Throwable {
	    // Items must be BaseDict instances, or the cast throws ClassCastException.
	    BaseDict value = (BaseDict)baseData;
		return value.getItemKey();
	}

}
