/*
 * Groups LangDictTranslateMap buckets by the Long SOID of each DictTranslate record, so records
 * sharing an SOID land in one bucket. Each new bucket gets this group's BaseDict parent.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LangDictTranslateGroupMap extends BaseGroupDataDetailMap<Long, LangDictTranslateMap, BaseDict> {

	private String itemKey;
	
	public LangDictTranslateGroupMap(BaseDict parent) {
		super(parent);
	}
	

	@Override
	public LangDictTranslateMap newInstance(DefaultContext dc) throws Throwable {
		// The bucket shares the group's parent; the DictTranslate records it creates share it in
		// turn.
		LangDictTranslateMap langDictTranslateMap = new LangDictTranslateMap(getParent());
		return langDictTranslateMap;
	}

	@Override
	public Long getKey(DefaultContext dc, BaseData baseData) throws Throwable {
		// Records must be DictTranslate instances; any other BaseData fails the cast.
		DictTranslate dictTranslate = (DictTranslate)baseData;
		return dictTranslate.getSoid();
	}


	public String getItemKey() {
		return itemKey;
	}


	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

}
