/*
 * Holds one row of a repel profile that pairs a role id with a repelled role id, both loaded from
 * the RoleID and RepelRoleID columns. The repelled role itself is resolved lazily through the
 * authority cache.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class RepelRole extends BaseDataDetail<AuthorityRepelProfile> {
	public static final String ROLE_ID = "RoleID";
	public static final String REPEL_ROLE_ID = "RepelRoleID";
	private Long roleId;
	private Role role;
	private Long repelRoleId;
	private Role repelRole;

	public RepelRole(AuthorityRepelProfile parent) {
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
			// Creates an empty Role rather than looking one up by roleId.
			this.role = new Role();
		}
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public Long getRepelRoleId() {
		return repelRoleId;
	}

	public void setRepelRoleId(Long repelRoleId) {
		this.repelRoleId = repelRoleId;
	}

	/**
	 * Looks up the repelled role only while none is cached and the id is positive, then keeps it.
	 * Changing the id later through setRepelRoleId does not clear the cached role.
	 */
	public Role getAuthorityField(DefaultContext context) throws Throwable {
		if (this.repelRole == null) {
			Long id = this.getRepelRoleId();
			if (id > 0) {
				this.repelRole = AuthorityCacheUtil.getRoleById(context, id);
			}
		}
		return this.repelRole;
	}

	public void setRepelRole(Role repelRole) {
		this.repelRole = repelRole;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setRoleId(dt.getLong(rowIndex, ROLE_ID));
		this.setRepelRoleId(dt.getLong(rowIndex, REPEL_ROLE_ID));
	}
}
