/*
 * Dictionary entry for a function code. It lazily loads two child collections keyed by its own
 * oid: the authority objects related to it, and its system default check objects. Each collection
 * is built and loaded once on first request, then cached; setters can replace the cached copy.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 功能代码
 *
 */
public class FCode extends BaseDict {

    public static final String ITEM_KEY = "FCode";

    public static final String DEFAULT_AUTHORITY_OBJECT_ID = "DefaultCheckAuthorityObjectID";

    private FCodeAuthorityObjectMap fCodeAuthorityObjectMap;

    private FCodeDefaultCheckObjectMap fCodeDefaultCheckObjectMap;

    public FCode() {
        super(ITEM_KEY);
    }

    /**
     * 获取功能代码的系统默认检查权限对象
     *
     * @param context
     * @return
     * @throws Throwable
     */
    public FCodeDefaultCheckObjectMap getFCodeDefaultCheckObjectMap(DefaultContext context) throws Throwable {
        if (fCodeDefaultCheckObjectMap == null) {
            FCodeDefaultCheckObjectMap map = new FCodeDefaultCheckObjectMap(this);
            // The field is assigned only after loadAll returns, so if loading throws, the field
            // stays null and the next call tries again.
            map.loadAll(context, this.getOid());
            fCodeDefaultCheckObjectMap = map;
        }
        return fCodeDefaultCheckObjectMap;
    }

    public void setFCodeDefaultCheckObjectMap(FCodeDefaultCheckObjectMap fCodeDefaultCheckObjectMap) {
        this.fCodeDefaultCheckObjectMap = fCodeDefaultCheckObjectMap;
    }

    /**
     * 功能代码权限对象关系，按序号排序
     *
     * @param context
     * @return
     * @throws Throwable
     */
    public FCodeAuthorityObjectMap getFCodeAuthorityObjectMap(DefaultContext context) throws Throwable {
        if (fCodeAuthorityObjectMap == null) {
            FCodeAuthorityObjectMap map = new FCodeAuthorityObjectMap(this);
            // "Y" fills the CheckType placeholder of FCodeAuthorityObjectMap's where clause. That
            // clause also orders the rows by sequence.
            map.loadAll(context, this.getOid(), "Y");
            fCodeAuthorityObjectMap = map;
        }
        return fCodeAuthorityObjectMap;
    }

    public void setFCodeAuthorityObjectMap(FCodeAuthorityObjectMap fCodeAuthorityObjectMap) {
        this.fCodeAuthorityObjectMap = fCodeAuthorityObjectMap;
    }
}
