/*
 * Represents one authority field under an authority instance, filled from a single field-value
 * row. loadData copies the row's field id, then hands the same row to a value map that is created
 * on first use and bound to this object. The field definition is looked up in the shared field
 * cache only when it is first asked for.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityInstanceAuthorityField extends BaseDataDetail<AuthorityObjectAuthorityInstance> {

	private Long authorityFieldId;
	private AuthorityField authorityField;
	private AuthorityFieldValueMap authorityFieldValueMap;

	public AuthorityInstanceAuthorityField(AuthorityObjectAuthorityInstance parent) {
		super(parent);
	}

	public Long getAuthorityFieldId() {
		return authorityFieldId;
	}

	public void setAuthorityFieldId(Long authorityFieldId) {
		this.authorityFieldId = authorityFieldId;
	}

	public AuthorityField getAuthorityField(DefaultContext ctx) throws Throwable {
		if (this.authorityField == null) {
			Long id = getAuthorityFieldId();
			// Expects the id to be set first, as loadData does. An id of zero or below leaves the
			// result null, and a null result is looked up again on the next call.
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField = authorityField;
			}
		}
		return authorityField;
	}

	public void setAuthorityField(AuthorityField authorityField) {
		this.authorityField = authorityField;
	}

	public AuthorityFieldValueMap getAuthorityFieldValueMap(DefaultContext ctx) throws Throwable {
		if (this.authorityFieldValueMap == null) {
			AuthorityFieldValueMap map = new AuthorityFieldValueMap(this);
			this.authorityFieldValueMap = map;
		}
		return authorityFieldValueMap;
	}

	public void setAuthorityFieldValueMap(AuthorityFieldValueMap authorityFieldValueMap) {
		this.authorityFieldValueMap = authorityFieldValueMap;
	}

	@Override
	public void loadData(DefaultContext ctx, BaseData data) throws Throwable {
		super.loadData(ctx, data);
		// The row must be an AuthorityInstanceAuthorityFieldValue; any other BaseData fails this
		// cast.
		AuthorityInstanceAuthorityFieldValue d = (AuthorityInstanceAuthorityFieldValue) data;
		setAuthorityFieldId(d.getAuthorityFieldId());
		AuthorityFieldValueMap map = this.getAuthorityFieldValueMap(ctx);
		map.loadByData(ctx, data);
	}

}
