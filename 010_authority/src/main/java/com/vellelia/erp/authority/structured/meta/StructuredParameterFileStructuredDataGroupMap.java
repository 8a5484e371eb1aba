/*
 * Groups structured data by parameter file, filing each StructuredData under the OID of its
 * structured parameter file, with newInstance supplying a fresh StructuredDataMap for a group.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 组
 */
public class StructuredParameterFileStructuredDataGroupMap extends BaseGroupDataMap<Long, StructuredDataMap> {
    // ~~序列化~~
    private static final long serialVersionUID = 1L;

    @Override
    public StructuredDataMap newInstance(DefaultContext context) throws Throwable {
        return new StructuredDataMap();
    }

    @Override
    public Long getKey(DefaultContext context, BaseData baseData) throws Throwable {
        // The cast assumes every BaseData given to this map is a StructuredData; any other type
        // fails with ClassCastException.
        StructuredData data = (StructuredData) baseData;
        return data.getStructuredParameterFile().getOid();
    }
}
