/*
 * Groups a transaction code's role authority objects by authority object OID. getKey takes the
 * group key from each RoleAuthorityObject. newInstance supplies the RoleAuthorityObjectMap that
 * holds one group; that map has no parent and files each entry under its owning role.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 事务代码权限对象组关系：按权限对象OID分组的角色权限对象
 *
 */
public class TCodeAuthorityObjectGroupMap extends BaseGroupDataDetailMap<Long, RoleAuthorityObjectMap, TCode> {

	public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";

	private static final long serialVersionUID = 1L;

	public TCodeAuthorityObjectGroupMap(TCode parent) {
		super(parent);
	}

	@Override
	public RoleAuthorityObjectMap newInstance(DefaultContext context) throws Throwable {
		// 同一权限对象可由多个角色授予：组内按角色OID区分，后一角色不覆盖前一角色
		return new RoleAuthorityObjectMap(null) {
			private static final long serialVersionUID = 1L;

			@Override
			public RoleAuthorityObject putByValue(DefaultContext context, RoleAuthorityObject value) throws Throwable {
				// The key is the parent role's OID. Two objects from the same role therefore land
				// on one key, while objects from different roles stay separate entries.
				return this.putByKey(context, value.getParent().getOid(), value);
			}
		};
	}

	@Override
	public Long getKey(DefaultContext context, BaseData baseData) throws Throwable {
		// The cast assumes every BaseData given here is a RoleAuthorityObject; any other kind
		// raises ClassCastException.
		RoleAuthorityObject roleAuthorityObject = (RoleAuthorityObject) baseData;
		return roleAuthorityObject.getAuthorityObjectId();
	}
}
