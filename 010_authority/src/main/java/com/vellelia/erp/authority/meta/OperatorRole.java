/*
 * One role assignment of an operator, read from a row's Role column; the Role object itself is
 * resolved by id from the shared role cache.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 用户所拥有的角色
 */
public class OperatorRole extends BaseDataDetail<Operator> {

	public static final String ROLE_ID = "Role";
	private Long roleId;
	private Role role;  // 缓存的对象

	public OperatorRole(Operator operator) {
		super(operator);
	}
	
	public Long getRoleId() {
		return roleId;
	}

	/**
	 * Clearing role here keeps a previously set Role from outliving a changed id.
	 */
	public void setRoleId(Long roleId) {
		this.roleId = roleId;
		this.role = null;
	}
	
	public void setRole(Role role) {
		this.role = role;
	}
	
	/**
	 * With a positive id the role is fetched from the cache on every call, replacing any object
	 * given to setRole; with a null, zero or negative id the last stored role, possibly null, is
	 * returned.
	 */
	public Role getRole(DefaultContext context) throws Throwable {
		Long id = this.getRoleId();
		if(id != null && id > 0) {
			this.role = AuthorityCacheUtil.getRoleMap(context).getByKey(context, id);
		}
		return this.role;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		
		// role
		this.setRoleId(dt.getLong(rowIndex, ROLE_ID));
	}
}
