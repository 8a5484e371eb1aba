/*
 * Reads one row that links a form field (form key plus field key) to an authority field ID, and
 * lazily resolves that ID to its AuthorityField through the shared authority field map.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

// 表单字段对应的权限字段
public class FormFieldAuthorityField extends BaseData {
	
	public static final String FORM_KEY = "FormKey";
	
	public static final String FIELD_KEY = "FieldKey";
	
	public static final String AUTHORITY_FIELD_ID = "AuthorityFieldID";

	private String formKey;

	private String fieldKey;

	private Long authorityFieldId;

	private AuthorityField authorityField;

	public Long getAuthorityFieldId() {
		return authorityFieldId;
	}

	public void setAuthorityFieldId(Long authorityFieldId) {
		this.authorityFieldId = authorityFieldId;
	}

	/**
	 * Resolves only positive IDs; for zero or a negative ID the result stays null and is looked up
	 * again on every call. After a successful lookup the object is cached, so a later
	 * setAuthorityFieldId has no effect until setAuthorityField resets it.
	 */
	public AuthorityField getAuthorityField(DefaultContext context) throws Throwable {
		if (this.authorityField == null) {
			Long id = this.getAuthorityFieldId();
			// Unboxes the Long, so the ID must have been set first, as loadData does.
			if (id > 0) {
				this.authorityField = AuthorityCacheUtil.getAuthorityFieldMap(context).getByKey(context, id);
			}
		}
		return this.authorityField;
	}

	public void setAuthorityField(AuthorityField authorityField) {
		this.authorityField = authorityField;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int i) throws Throwable {
		super.loadData(context, dt, i);
		this.setFormKey(dt.getString(i, FORM_KEY));
		this.setFieldKey(dt.getString(i, FIELD_KEY));
		this.setAuthorityFieldId(dt.getLong(i, AUTHORITY_FIELD_ID));
	}

}
