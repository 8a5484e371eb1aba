/*
 * Index of StructuredData by object ID that StructuredDataMap keeps beside itself; because
 * putByValue writes it with the same key, each object ID holds one entry.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class StructuredObjectStructuredDataMap extends BaseDataMap<Long, StructuredData> {

	private static final long serialVersionUID = 1L;

	@Override
	public StructuredData newInstance(DefaultContext context) throws Throwable {
		return new StructuredData();
	}

	@Override
	public Long getKey(DefaultContext context, StructuredData baseData) throws Throwable {
		return baseData.getObjectId();
	}

}
