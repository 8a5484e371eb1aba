/*
 * Holds one row of SYS_RoleFormRights, which grants or withholds access to a form for a role.
 * loadData fills the role ID, form key and the HasRights flag from a DataTable row. The Role, its
 * operation rights and its field rights are fetched lazily from the authority cache and then kept.
 * getKey builds the "roleId_formKey" identity that FormRightsMap uses to store these rows.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 表单权限
 *
 */
public class FormRights<P> extends BaseDataDetail<P> {

    public static final String ROLE_ID = "RoleID";
    
    public static final String FORM_KEY = "FormKey";
    
    public static final String HAS_RIGHTS = "HasRights";
    
    private Long roleId;
    
    private Role role;
    
    private String formKey;
    
    private Boolean hasRights;
    
    private String key;
    
    private OptRightsMap optRightsMap;
    
    private FieldRightsMap fieldRightsMap;
    
    public FormRights(P parent) {
        super(parent);
    }
    
    public Long getRoleId() {
        return this.roleId;
    }
    
    /**
     * Changing the role ID clears the cached Role so the next getRole looks it up again. The
     * cached key and rights maps are not cleared.
     */
    public void setRoleId(Long roleId) {
        this.roleId = roleId;
        role = null;
    }
    
    public Role getRole(DefaultContext context) throws Throwable {
        if (role == null) {
            Long roleId = getRoleId();
            // A null, zero or negative ID resolves to no role. The null result is not cached, so
            // each call checks again.
            if (roleId != null) {
                if (roleId > 0) {
                    role = AuthorityCacheUtil.getRoleById(context, roleId);
                }
            }
        }
        return role;
    }
    
    public void setRole(Role role) {
        this.role = role;
    }
    
    public String getFormKey() {
        return this.formKey;
    }
    
    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }
    
    public Boolean getHasRights() {
        return this.hasRights;
    }
    
    public void setHasRights(Boolean hasRights) {
        this.hasRights = hasRights;
    }
    
    @Override
    public void loadData(DefaultContext context, DataTable dt, int row) throws Throwable {
        // Fill the base fields first, then the three columns of this table; setRoleId also clears
        // any stale cached role.
        super.loadData(context, dt, row);
        this.setRoleId(dt.getLong(row, ROLE_ID));
        this.setFormKey(dt.getString(row, FORM_KEY));
        this.setHasRights(dt.getBoolean(row, HAS_RIGHTS));
    }
    
    public OptRightsMap getOptRightsMap(DefaultContext context) throws Throwable {
        if (optRightsMap == null) {
            Role role = getRole(context);
            if (role != null) {
                // Taken from the role as a whole, with no filtering by formKey. The map stays
                // null, and is retried on each call, while no role can be resolved.
                optRightsMap = role.getRoleOptRightsMap(context);
            }
        }
        return this.optRightsMap;
    }
    
    public void setOptRightsMap(OptRightsMap optRightsMap) {
        this.optRightsMap = optRightsMap;
    }
    
    public FieldRightsMap getFieldRightsMap(DefaultContext context) throws Throwable {
        if (fieldRightsMap == null) {
            Role role = getRole(context);
            if (role != null) {
                fieldRightsMap = role.getRoleFieldRightsMap(context);
            }
        }
        return this.fieldRightsMap;
    }
    
    public void setFieldRightsMap(FieldRightsMap fieldRightsMap) {
        this.fieldRightsMap = fieldRightsMap;
    }
    
    /**
     * The key is built once and kept. Calling it before loadData, or before changing roleId or
     * formKey, leaves a stale key; for example, role 12 with form "SaleOrder" gives
     * "12_SaleOrder", and a null role ID gives "null_SaleOrder".
     */
    public String getKey() {
        if (key == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.getRoleId()).append("_").append(getFormKey());
            key = sb.toString();
        }
        return key;
    }
    
    public void setKey(String key) {
        this.key = key;
    }

}
