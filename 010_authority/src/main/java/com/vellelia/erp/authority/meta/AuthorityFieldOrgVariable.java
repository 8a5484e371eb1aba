/*
 * Holds one detail row that links an authority field to an org variable. It reads both ids from a
 * data table row and resolves each id to its object on demand from the shared maps in
 * AuthorityCacheUtil. Each object is fetched once and then kept, and the setters can supply or
 * clear it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class AuthorityFieldOrgVariable extends BaseDataDetail<AuthorityField> {
	public AuthorityFieldOrgVariable(AuthorityField parent) {
		super(parent);
	}
	
	/**
	 * Column names read by loadData.
	 */
	public static final String AUTHORITY_FIELD_ID = "AuthorityFieldID";
	public static final String AUTHORITY_ORG_VARIABLE_ID = "AuthorityOrgVariableID";
	
	private Long authorityFieldId;
	private AuthorityField authorityField;
	
	public Long getAuthorityFieldId() {
		return authorityFieldId;
	}

	public void setAuthorityFieldId(Long authorityFieldId) {
		this.authorityFieldId = authorityFieldId;
	}

	public AuthorityField getAuthorityField(DefaultContext context) throws Throwable {
		if (authorityField == null) {
			Long authorityFieldId = getAuthorityFieldId();
			// The id must be set before this call, because a null Long fails when unboxed for the
			// comparison. An id of zero or below returns null, and since nothing is cached the
			// check repeats on every call.
			if (authorityFieldId > 0) {
				authorityField = AuthorityCacheUtil.getAuthorityFieldMap(context).getByKey(context, authorityFieldId);
			}
		}
		return authorityField;
	}

	public void setAuthorityField(AuthorityField authorityField) {
		this.authorityField = authorityField;
	}
	
	private Long authorityOrgVariableId;
	private AuthorityOrgVariable authorityOrgVariable;
	
	public Long getAuthorityOrgVariableId() {
		return authorityOrgVariableId;
	}

	public void setAuthorityOrgVariableId(Long authorityOrgVariableId) {
		this.authorityOrgVariableId = authorityOrgVariableId;
	}

	public AuthorityOrgVariable getAuthorityOrgVariable(DefaultContext context) throws Throwable {
		if (authorityOrgVariable == null) {
			Long authorityOrgVariableId = getAuthorityOrgVariableId();
			if (authorityOrgVariableId > 0) {
				authorityOrgVariable = AuthorityCacheUtil.getAuthorityOrgVariableMap(context).getByKey(context, authorityOrgVariableId);
			}
		}
		return authorityOrgVariable;
	}

	public void setAuthorityOrgVariable(AuthorityOrgVariable authorityOrgVariable) {
		this.authorityOrgVariable = authorityOrgVariable;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int recordIndex) throws Throwable {
		super.loadData(context, dt, recordIndex);
		// Only the ids are read here; the linked objects are left to the lazy getters.
		setAuthorityFieldId(dt.getLong(recordIndex, AUTHORITY_FIELD_ID));
		setAuthorityOrgVariableId(dt.getLong(recordIndex, AUTHORITY_ORG_VARIABLE_ID));
	}
}
