/*
 * Field values of one default check object, read from EGS_TCode_ObjectFieldValues with two key
 * parameters and keyed by authority field id.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FCodeAuthorityFieldValueMap extends BaseDataDetailMap<Long, FCodeAuthorityFieldValue, FCodeDefaultCheckObject> {

    public static final String TABLE_NAME = "EGS_TCode_ObjectFieldValues";

    private static final long serialVersionUID = 1L;

    public FCodeAuthorityFieldValueMap(FCodeDefaultCheckObject parent) {
        super(parent, TABLE_NAME);
    }

    @Override
    public FCodeAuthorityFieldValue newInstance(DefaultContext context) throws Throwable {
        return new FCodeAuthorityFieldValue(this.getParent());
    }

    @Override
    public String getAllWhere() {
        // FCodeDefaultCheckObject passes its soid and then its oid, which fill SOID and POID in
        // that order.
        return " where SOID=? and POID=?";
    }

    @Override
    public Long getKey(DefaultContext context, FCodeAuthorityFieldValue value) throws Throwable {
        return value.getAuthorityFieldId();
    }
}
