/*
 * Collection of AuthorityInstanceAuthorityField entries that belong to one authority instance. It
 * reads the same table as the value-row map and keys each entry by the authority field id of its
 * row.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityInstanceAuthorityFieldMap
		extends BaseDataDetailMap<Long, AuthorityInstanceAuthorityField, AuthorityObjectAuthorityInstance> {

	public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";

	private static final long serialVersionUID = 1L;

	public AuthorityInstanceAuthorityFieldMap(AuthorityObjectAuthorityInstance parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public AuthorityInstanceAuthorityField newInstance(DefaultContext ctx) throws Throwable {
		return new AuthorityInstanceAuthorityField(getParent());
	}

	@Override
	public Long getDataKey(DefaultContext ctx, BaseData data) {
		AuthorityInstanceAuthorityFieldValue d = (AuthorityInstanceAuthorityFieldValue) data;
		return d.getAuthorityFieldId();
	}

}
