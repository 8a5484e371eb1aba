/*
 * Base for detail rows that reference one authority object by id. loadData reads the id from the
 * AuthorityObjectID column, and getAuthorityObject resolves it through the cached authority object
 * map on first use. getAuthorityObjectAuthorityInstanceMap creates a map bound to this row on
 * first call and returns that same instance afterwards.
 */
package com.vellelia.erp.authority.meta.base;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstanceMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public abstract class AbstractAuthorityObjectDtl<K> extends BaseDataDetail<K> {
    public static final String AUTHORITY_OBJECT_ID = "AuthorityObjectID";

    private Long authorityObjectId;

    private AuthorityObject authorityObject;

    private AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap;

    public AbstractAuthorityObjectDtl(K parent) {
        super(parent);
    }

    public Long getAuthorityObjectId() {
        return authorityObjectId;
    }

    public void setAuthorityObjectId(Long authorityObjectId) {
        this.authorityObjectId = authorityObjectId;
    }

    public AuthorityObject getAuthorityObject(DefaultContext context) throws Throwable {
        if (authorityObject == null) {
            Long key = this.getAuthorityObjectId();
            // A non-positive id leaves the object null. Because null is not cached, the check and
            // lookup run again on the next call.
            if (key > 0) {
                authorityObject = AuthorityCacheUtil.getAuthorityObjectMap(context).getByKey(context, key);
            }
        }
        return authorityObject;
    }

    public void setAuthorityObject(AuthorityObject authorityObject) {
        this.authorityObject = authorityObject;
    }

    public AuthorityObjectAuthorityInstanceMap getAuthorityObjectAuthorityInstanceMap(DefaultContext context) {
        if (authorityObjectAuthorityInstanceMap == null) {
            // The new map receives this row as its owner, and the same instance is returned until
            // setAuthorityObjectAuthorityInstanceMap replaces it.
            AuthorityObjectAuthorityInstanceMap map = new AuthorityObjectAuthorityInstanceMap(this);
            this.authorityObjectAuthorityInstanceMap = map;
        }
        return authorityObjectAuthorityInstanceMap;
    }

    public void setAuthorityObjectAuthorityInstanceMap(AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap) {
        this.authorityObjectAuthorityInstanceMap = authorityObjectAuthorityInstanceMap;
    }

    @Override
    public void loadData(DefaultContext context, DataTable dt, int pos) throws Throwable {
        // The base class loads its own columns first; the object id is then read from the same row
        // at pos.
        super.loadData(context, dt, pos);
        // 数据权限对象
        setAuthorityObjectId(dt.getLong(pos, AUTHORITY_OBJECT_ID));
    }
}
