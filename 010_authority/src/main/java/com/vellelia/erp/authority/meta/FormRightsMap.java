/*
 * Detail map of FormRights rows from SYS_RoleFormRights. Rows are keyed by the composite
 * "roleId_formKey" from FormRights.getKey, and getAllWhere limits a full load to the role given by
 * the single parameter.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 角色关联的表单权限
 *
 */
public class FormRightsMap<P> extends BaseDataDetailMap<String, FormRights, P> {

    private static final long serialVersionUID = 1L;
    
    public static final String TABLE_NAME = "SYS_RoleFormRights";
    
    private Boolean allRights;

    public FormRightsMap(P parent) {
        super(parent, TABLE_NAME);
    }
    
    @Override
    public String getAllWhere() {
        return " where RoleID=? ";
    }

    @Override
    public String getKey(DefaultContext context, FormRights value) throws Throwable {
        return value.getKey();
    }

}
