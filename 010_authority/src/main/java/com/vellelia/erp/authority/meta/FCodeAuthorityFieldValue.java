/*
 * One authority field value that belongs to a default check object of a function code. When no
 * authority object id has been set, it is taken from the parent check object. The authority object
 * itself is then resolved by that id from the shared authority-object map and cached.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.meta.base.AbstractAuthorityFieldValueDtl;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 功能代码权限字段值
 *
 */
public class FCodeAuthorityFieldValue extends AbstractAuthorityFieldValueDtl<FCodeDefaultCheckObject> {

    public static final String AUTHORITY_OBJECT_ID = "AuthorityObjectID";

    private Long authorityObjectId;

    private AuthorityObject authorityObject;

    public FCodeAuthorityFieldValue(FCodeDefaultCheckObject parent) {
        super(parent);
    }

    public Long getAuthorityObjectId() throws Throwable {
        if (authorityObjectId == null) {
            FCodeDefaultCheckObject value = getParent();
            // With no parent and no id set, the id stays null, and getAuthorityObject then returns
            // null.
            if (value != null) {
                authorityObjectId = value.getAuthorityObjectId();
            }
        }
        return authorityObjectId;
    }

    public void setAuthorityObjectId(Long authorityObjectId) {
        this.authorityObjectId = authorityObjectId;
    }

    public void setAuthorityObject(AuthorityObject authorityObject) {
        this.authorityObject = authorityObject;
    }

    public AuthorityObject getAuthorityObject(DefaultContext context) throws Throwable {
        if (authorityObject == null) {
            Long id = this.getAuthorityObjectId();
            // A null, zero or negative id is not looked up; the object stays null and is looked up
            // again on the next call.
            if (id != null && id > 0) {
                authorityObject = AuthorityCacheUtil.getAuthorityObjectMap(context).getByKey(context, id);
            }
        }
        return authorityObject;
    }
}
