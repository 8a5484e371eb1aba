/*
 * System default authority object checked for a function code. It lazily loads and caches the
 * field values that belong to it, keyed by its own soid and oid.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.meta.base.AbstractAuthorityObjectDtl;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 功能代码系统默认检查权限对象
 *
 */
public class FCodeDefaultCheckObject extends AbstractAuthorityObjectDtl<FCode> {

    private FCodeAuthorityFieldValueMap fCodeAuthorityFieldValueMap;

    public FCodeDefaultCheckObject(FCode parent) {
        super(parent);
    }

    public FCodeAuthorityFieldValueMap getFCodeAuthorityFieldValueMap(DefaultContext context) throws Throwable {
        if (fCodeAuthorityFieldValueMap == null) {
            FCodeAuthorityFieldValueMap map = new FCodeAuthorityFieldValueMap(this);
            // soid and oid fill the SOID and POID placeholders of the field-value map in that
            // order; the map is cached only after loading succeeds.
            map.loadAll(context, this.getSoid(), this.getOid());
            fCodeAuthorityFieldValueMap = map;

        }
        return fCodeAuthorityFieldValueMap;
    }

    public void setFCodeAuthorityFieldValueMap(FCodeAuthorityFieldValueMap fCodeAuthorityFieldValueMap) {
        this.fCodeAuthorityFieldValueMap = fCodeAuthorityFieldValueMap;
    }
}
