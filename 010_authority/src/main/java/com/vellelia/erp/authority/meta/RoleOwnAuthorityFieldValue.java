/*
 * Holds one role's value for an authority field within a repel profile: the role id, the field id
 * and a text value, each loaded from its column. The text is parsed lazily into an
 * AuthorityFieldValueMap of low and high bounds, and each bound is tied to the field resolved from
 * the authority cache. Both the field and the parsed map are cached on first use.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class RoleOwnAuthorityFieldValue extends BaseDataDetail<AuthorityRepelProfile> {
	public static final String ROLE_ID = "RoleID";
	public static final String AUTHORITY_FIELD_ID = "AuthorityFieldID";
	public static final String AUTHORITY_FIELD_VALUE = "AuthorityFieldValue";
	private Long roleId;
	private Role role;
	private Long authorityFieldId;
	private AuthorityField authorityField;
	private String authorityFieldValue;
	private AuthorityFieldValueMap authorityFieldValueMap;

	public RoleOwnAuthorityFieldValue(AuthorityRepelProfile parent) {
		super(parent);
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
		// Drops any role set earlier so it is not paired with the new id.
		this.role = null;
	}

	public Role getRole() {
		if (role == null) {
			this.role = new Role();
		}
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public Long getAuthorityFieldId() {
		return authorityFieldId;
	}

	public void setAuthorityFieldId(Long authorityFieldId) {
		this.authorityFieldId = authorityFieldId;
	}

	public AuthorityField getAuthorityField(DefaultContext context) throws Throwable {
		if (this.authorityField == null) {
			Long id = this.getAuthorityFieldId();
			// A null or non-positive id leaves the field null, and the lookup is retried on the
			// next call.
			if (id != null && id > 0) {
				this.authorityField = AuthorityCacheUtil.getAuthorityFieldMap(context).getByKey(context, id);
			}
		}
		return this.authorityField;
	}

	public void setAuthorityField(AuthorityField authorityField) {
		this.authorityField = authorityField;
	}

	public String getAuthorityFieldValue() {
		return authorityFieldValue;
	}

	public void setAuthorityFieldValue(String authorityFieldValue) {
		this.authorityFieldValue = authorityFieldValue;
	}

	public AuthorityFieldValueMap getAuthorityFieldValueMap(DefaultContext context) throws Throwable {
		// The map is parsed once and cached, so calling setAuthorityFieldValue afterwards does not
		// rebuild it. A blank or null value gives an empty map.
		if (this.authorityFieldValueMap == null) {
			AuthorityFieldValueMap map = new AuthorityFieldValueMap(null);
			String authorityFieldValue = this.getAuthorityFieldValue();
			if (!StringUtil.isBlankOrNull(authorityFieldValue)) {
				// Commas separate ranges and a tilde splits low from high. For example,
				// 100~199,300 gives entry 0 with low 100 and high 199, and entry 1 with low 300
				// and no high. Parts after a second tilde are ignored, and split drops trailing
				// empty ranges.
				String[] fieldDatas = authorityFieldValue.split(",");
				for (int i = 0; i < fieldDatas.length; i++) {
					String fieldData = fieldDatas[i];
					String[] datas = fieldData.split("~");
					AuthorityFieldValue value = new AuthorityFieldValue(null);
					value.setAuthorityField(this.getAuthorityField(context));
					value.setLowData(datas[0]);
					if (datas.length > 1) {
						value.setHighData(datas[1]);
					}
					// Entries are keyed by their zero-based position in the text.
					map.putByKey(context, TypeConvertor.toLong(i), value);
				}
			}
			this.authorityFieldValueMap = map;
		}
		return this.authorityFieldValueMap;
	}

	public void setAuthorityFieldValueMap(AuthorityFieldValueMap authorityFieldValueMap) {
		this.authorityFieldValueMap = authorityFieldValueMap;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setRoleId(dt.getLong(rowIndex, ROLE_ID));
		this.setAuthorityFieldId(dt.getLong(rowIndex, AUTHORITY_FIELD_ID));
		this.setAuthorityFieldValue(dt.getString(rowIndex, AUTHORITY_FIELD_VALUE));
	}
}
