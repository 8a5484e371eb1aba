/*
 * Groups authorization instances under an authority object detail, keyed by instance OID. When the
 * loaded rows are AuthorityInstanceAuthorityFieldValue records, getDataKey gives each row its
 * instance OID, so several field-value rows of one instance land on a single entry.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.erp.authority.meta.base.AbstractAuthorityObjectDtl;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 权限对象的授权实例，按授权实例OID为键
 *
 */
public class AuthorityObjectAuthorityInstanceMap extends BaseDataDetailMap<Long, AuthorityObjectAuthorityInstance, AbstractAuthorityObjectDtl> {

	public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";

	private static final long serialVersionUID = 1L;

	public AuthorityObjectAuthorityInstanceMap(AbstractAuthorityObjectDtl parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public AuthorityObjectAuthorityInstance newInstance(DefaultContext context) throws Throwable {
		return new AuthorityObjectAuthorityInstance(this.getParent());
	}

	@Override
	public Long getKey(DefaultContext context, AuthorityObjectAuthorityInstance value) {
		return value.getAuthorityInstanceId();
	}

	/**
	 * 由授权实例权限字段值载入时，同一授权实例的值归入同一授权实例
	 */
	@Override
	public Long getDataKey(DefaultContext context, BaseData data) {
		AuthorityInstanceAuthorityFieldValue value = (AuthorityInstanceAuthorityFieldValue) data;
		return value.getAuthorityInstanceId();
	}
}
