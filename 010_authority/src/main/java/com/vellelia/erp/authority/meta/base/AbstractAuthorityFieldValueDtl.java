/*
 * Base for detail rows that point at one authority field and hold a raw value for it. loadData
 * copies the field id from the AuthorityFieldID column and the value text from the
 * AuthorityFieldValue column. getAuthorityField resolves the id through the cached authority field
 * map on first use. getAuthorityFieldValue wraps that field and the raw text in an
 * AuthorityFieldValue that is built once and then reused.
 */
package com.vellelia.erp.authority.meta.base;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public abstract class AbstractAuthorityFieldValueDtl<K> extends BaseDataDetail<K> {
    public static final String AUTHORITY_FIELD_ID = "AuthorityFieldID";

    public static final String AUTHORITY_FIELD_VALUE = "AuthorityFieldValue";
    
    private Long authorityFieldId;

    private String authorityFieldData;

    private AuthorityField authorityField;
    
    private AuthorityFieldValue authorityFieldValue;

    public AbstractAuthorityFieldValueDtl(K parent) {
        super(parent);
    }

    public String getAuthorityFieldData() {
        return authorityFieldData;
    }

    public void setAuthorityFieldData(String authorityFieldData) {
        this.authorityFieldData = authorityFieldData;
    }

    public Long getAuthorityFieldId() {
        return authorityFieldId;
    }

    public void setAuthorityFieldId(Long authorityFieldId) {
        this.authorityFieldId = authorityFieldId;
    }

    public AuthorityField getAuthorityField(DefaultContext context) throws Throwable {
        if (authorityField == null) {
            Long key = this.getAuthorityFieldId();
            // Only a positive id starts the lookup. Otherwise the field stays null, and because
            // null is not cached the check runs again on the next call.
            if (key > 0) {
                authorityField = AuthorityCacheUtil.getAuthorityFieldMap(context).getByKey(context, key);
            }
        }
        return authorityField;
    }

    public void setAuthorityField(AuthorityField authorityField) {
        this.authorityField = authorityField;
    }


    public AuthorityFieldValue getAuthorityFieldValue(DefaultContext context) throws Throwable {
        if (authorityFieldValue == null) {
            // The wrapper gets a null parent, and the raw text becomes its low data. Once cached,
            // later setAuthorityFieldData calls on this row do not reach it unless
            // setAuthorityFieldValue replaces it.
            AuthorityFieldValue authorityFieldValue = new AuthorityFieldValue(null);
            authorityFieldValue.setAuthorityField(this.getAuthorityField(context));
            authorityFieldValue.setLowData(this.getAuthorityFieldData());
            this.authorityFieldValue = authorityFieldValue;
        }
        return authorityFieldValue;
    }

    public void setAuthorityFieldValue(AuthorityFieldValue authorityFieldValue) {
        this.authorityFieldValue = authorityFieldValue;
    }

	@Override
	public void loadData(DefaultContext context, DataTable dt, int pos) throws Throwable {
		// The base class reads its own columns from row pos first; the field id and the value text
		// come from the same row.
		super.loadData(context, dt, pos);
        // 数据权限字段
        setAuthorityFieldId(dt.getLong(pos, AUTHORITY_FIELD_ID));
        // 数据权限字段值
        setAuthorityFieldData(dt.getString(pos, AUTHORITY_FIELD_VALUE));
	}
}
