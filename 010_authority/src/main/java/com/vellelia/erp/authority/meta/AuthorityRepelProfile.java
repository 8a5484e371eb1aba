/*
 * Dictionary entry for a repel profile that lazily loads two detail maps by its own oid: the repel
 * roles and the role-own authority field values. Each map is loaded on first request and kept
 * until a setter replaces it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class AuthorityRepelProfile extends BaseDict {
	public static final String ITEM_KEY = "AuthorityRepelProfile";

	private Boolean admin;
	
	public AuthorityRepelProfile() {
		super(ITEM_KEY);
	}
	
	@Override
	public void loadData(DefaultContext context, DataTable dt, int recordIndex) throws Throwable {
		// Adds nothing to the base loading, so the detail maps are not filled here.
		super.loadData(context, dt, recordIndex);
	}
	
	private RepelRoleMap repelRoleMap;
	
	public RepelRoleMap getRepelRoleMap(DefaultContext context) throws Throwable {
		if (repelRoleMap == null) {
			RepelRoleMap map = new RepelRoleMap(this);
			// The map is assigned only after loadAll returns, so a failed load leaves the cache
			// null for a retry.
			map.loadAll(context, getOid());
			repelRoleMap = map;
		}
		return repelRoleMap;
	}

	public void setRepelRoleMap(RepelRoleMap repelRoleMap) {
		this.repelRoleMap = repelRoleMap;
	}
	
	private RoleOwnAuthorityFieldValueMap roleOwnAuthorityFieldValueMap;
	
	public RoleOwnAuthorityFieldValueMap getRoleOwnAuthorityFieldValueMap(DefaultContext context) throws Throwable {
		if (roleOwnAuthorityFieldValueMap == null) {
			RoleOwnAuthorityFieldValueMap map = new RoleOwnAuthorityFieldValueMap(this);
			// Passes the literal "O" as an extra load argument after the oid.
			map.loadAll(context, getOid(), "O");
			roleOwnAuthorityFieldValueMap = map;
		}
		return roleOwnAuthorityFieldValueMap;
	}

	public void setRoleOwnAuthorityFieldValueMap(RoleOwnAuthorityFieldValueMap roleOwnAuthorityFieldValueMap) {
		this.roleOwnAuthorityFieldValueMap = roleOwnAuthorityFieldValueMap;
	}
}
