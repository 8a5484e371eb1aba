/*
 * Authority objects related to one function code, read from EAU_TCodeAuthorityObjectRelDtl and
 * keyed by authority object id.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FCodeAuthorityObjectMap extends BaseDataDetailMap<Long, FCodeAuthorityObject, FCode> {

    public static final String TABLE_NAME = "EAU_TCodeAuthorityObjectRelDtl";

    private static final long serialVersionUID = 1L;

    public FCodeAuthorityObjectMap(FCode parent) {
        super(parent, TABLE_NAME);
    }

    @Override
    public FCodeAuthorityObject newInstance(DefaultContext context) throws Throwable {
        return new FCodeAuthorityObject(this.getParent());
    }

    @Override
    public String getAllWhere() {
        // Parameters are the function code id and then the check type; FCode passes its oid and
        // "Y". Rows come back in sequence order.
        return " where TCodeID=? and CheckType=? order by sequence";
    }

    @Override
    public Long getKey(DefaultContext context, FCodeAuthorityObject value) {
        return value.getAuthorityObjectId();
    }
}
