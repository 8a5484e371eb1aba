/*
 * Supplies a base group map with StructuredDataMap buckets, keyed by each record's
 * getEvaluationPathId value. getKey casts every record, so a BaseData that is not StructuredData
 * throws ClassCastException.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class EvaluationPathStructuredDataGroupMap extends BaseGroupDataMap<Long, StructuredDataMap> {
	
	private static final long serialVersionUID = 1L;

	@Override
	public StructuredDataMap newInstance(DefaultContext context) throws Throwable {
		return new StructuredDataMap();
	}

	@Override
	public Long getKey(DefaultContext context, BaseData baseData) throws Throwable {
		StructuredData data = (StructuredData) baseData;
		return data.getEvaluationPathId();
	}

}
