/*
 * Default check objects of one function code, read from EGS_TCode_DefaultCheckObjects and keyed by
 * authority object id.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FCodeDefaultCheckObjectMap extends BaseDataDetailMap<Long, FCodeDefaultCheckObject, FCode> {

    public static final String TABLE_NAME = "EGS_TCode_DefaultCheckObjects";

    private static final long serialVersionUID = 1L;

    public FCodeDefaultCheckObjectMap(FCode parent) {
        super(parent, TABLE_NAME);
    }

    @Override
    public FCodeDefaultCheckObject newInstance(DefaultContext context) throws Throwable {
        return new FCodeDefaultCheckObject(this.getParent());
    }

    @Override
    public String getAllWhere() {
        // The single SOID placeholder is filled with the owning function code's oid when FCode
        // loads this map.
        return " where SOID=?";
    }

    @Override
    public Long getKey(DefaultContext context, FCodeDefaultCheckObject value) {
        return value.getAuthorityObjectId();
    }
}
