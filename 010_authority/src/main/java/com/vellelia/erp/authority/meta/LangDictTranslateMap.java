/*
 * Holds DictTranslate records keyed by language under a BaseDict parent; the new records it
 * creates get that same parent.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LangDictTranslateMap extends BaseDataDetailMap<String, DictTranslate, BaseDict> {

	private String itemKey;
	
	public LangDictTranslateMap(BaseDict parent) {
		super(parent);
	}
	
	@Override
	public DictTranslate newInstance(DefaultContext dc) throws Throwable {
		DictTranslate dictTranslate = new DictTranslate(getParent());
		return dictTranslate;
	}
	
	public String getAllWhere() {
		// The fragment has one placeholder, which must be bound to an SOID value when the query
		// runs.
		return " where SOID=?";
	}

	
	@Override
	public String getKey(DefaultContext dc, DictTranslate baseData) throws Throwable {
		// Keyed by language, so each language appears at most once in this map.
		return baseData.getLang();
	}


	public String getItemKey() {
		return itemKey;
	}


	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

}
