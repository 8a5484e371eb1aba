/*
 * A role's authority objects, keyed by authority object id, with one where parameter for RoleID
 * and rows returned in sequence order.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 角色拥有的授权对象明细. 对应数据库表EAU_RoleAuthorityFieldValueDtl
 */
public class RoleAuthorityObjectMap extends BaseDataDetailMap<Long, RoleAuthorityObject, Role> {

	private static final long serialVersionUID = 1L;
	
	public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";

	public RoleAuthorityObjectMap(Role role) {
		super(role, TABLE_NAME);
	}

	@Override
	public RoleAuthorityObject newInstance(DefaultContext context) throws Throwable {
		return new RoleAuthorityObject(this.getParent());
	}

	@Override
	public String getAllWhere() {
		return " where RoleID=? order by sequence";
	}

	/**
	 * getKey and getDataKey both yield the authority object id, so entries loaded from rows and
	 * entries loaded from profile data use the same keys.
	 */
	@Override
	public Long getKey(DefaultContext context, RoleAuthorityObject value) {
		return value.getAuthorityObjectId();
	}

	/**
	 * Precondition: data must be an AuthorityProfileAuthorityObject.
	 */
	@Override
	public Long getDataKey(DefaultContext context, BaseData data) {
		AuthorityProfileAuthorityObject authorityProfileAuthorityObject = (AuthorityProfileAuthorityObject) data;
		return authorityProfileAuthorityObject.getAuthorityObjectId();
	}

}
