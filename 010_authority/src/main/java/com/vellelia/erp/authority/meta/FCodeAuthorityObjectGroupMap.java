/*
 * Groups role authority object rows by authority object id. Each group is a RoleAuthorityObjectMap
 * created without a parent, and each row is keyed by casting it to RoleAuthorityObject.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 功能代码权限对象组关系
 *
 */
public class FCodeAuthorityObjectGroupMap extends BaseGroupDataDetailMap<Long, RoleAuthorityObjectMap, FCode> {

    public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";

    private static final long serialVersionUID = 1L;

    public FCodeAuthorityObjectGroupMap(FCode parent) {
        super(parent);
    }

    @Override
    public RoleAuthorityObjectMap newInstance(DefaultContext context) throws Throwable {
        // Groups have no parent role; they only collect rows that share an authority object id.
        return new RoleAuthorityObjectMap(null);
    }

    @Override
    public Long getKey(DefaultContext context, BaseData baseData) throws Throwable {
        // Any BaseData that is not a RoleAuthorityObject fails here with a ClassCastException.
        RoleAuthorityObject roleAuthorityObject = (RoleAuthorityObject) baseData;
        return roleAuthorityObject.getAuthorityObjectId();
    }
}
