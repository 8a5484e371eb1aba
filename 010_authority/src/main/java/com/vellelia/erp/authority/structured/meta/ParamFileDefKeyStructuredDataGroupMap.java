/*
 * Supplies a base group map with StructuredDataMap buckets, keyed by the string from each record's
 * getParamFileDefKey. getKey casts every record, so a BaseData that is not StructuredData throws
 * ClassCastException.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ParamFileDefKeyStructuredDataGroupMap extends BaseGroupDataMap<String, StructuredDataMap> {
	
	private static final long serialVersionUID = 1L;

	@Override
	public StructuredDataMap newInstance(DefaultContext context) throws Throwable {
		return new StructuredDataMap();
	}

	@Override
	public String getKey(DefaultContext context, BaseData baseData) throws Throwable {
		StructuredData data = (StructuredData) baseData;
		return data.getParamFileDefKey();
	}

}
