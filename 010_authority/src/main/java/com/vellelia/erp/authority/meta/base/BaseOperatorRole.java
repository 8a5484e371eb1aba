/*
 * Represents one detail row that links an operator to a role, filled from a DataTable row by
 * reading the SOID and Role columns as ids. Setting an id drops the held object. Each
 * context-taking getter re-fetches the object by id from the AuthorityCacheUtil map whenever the
 * id is positive.
 */
package com.vellelia.erp.authority.meta.base;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.meta.Role;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** 操作员角色明细，记录操作员与角色的对应关系，角色和操作员对象按需从缓存中获取 */

public class BaseOperatorRole<P extends BaseDict> extends BaseDataDetail<P> {
	
	/**
	 * Column names that loadData reads the two ids from.
	 */
	public static final String OPERATOR_ID = "SOID";
	public static final String ROLE_ID = "Role";

	private Long operatorId;
	private Operator operator;
	private Long roleId;
	private Role role;


	public BaseOperatorRole(P parent) {
		super(parent);
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		// 重置对象引用
		this.roleId = roleId;
		this.role = null;
	}

	public Role getRole(DefaultContext context) throws Throwable {
		Long roleId = this.getRoleId();
		// A null or non-positive id, such as 0, skips the lookup and returns whatever setRole last
		// stored, or null.
		if (roleId != null && roleId>0) {
			this.role = AuthorityCacheUtil.getRoleMap(context).getByKey(context, roleId);
		}

		return this.role;
	}
	
	/**
	 * Does not change roleId, so a later getRole with a positive id replaces this object.
	 */
	public void setRole(Role role)
	{
		this.role = role;
		
	}

	public Long getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(Long operatorId) {
		this.operatorId = operatorId;
		this.operator = null;
	}

	public Operator getOperator(DefaultContext context) throws Throwable {
		Long operatorId = this.getOperatorId();
		if (operatorId != null && operatorId>0) {
			this.operator = AuthorityCacheUtil.getOperatorMap(context).getByKey(context, operatorId);
		}
		return this.operator;
	}
	
	public void setOperator(Operator operator)
	{
		this.operator = operator;
		
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int index) throws Throwable {
		super.loadData(context, dt, index);
		// Going through the setters clears any operator or role objects held from an earlier load.
		this.setOperatorId(dt.getLong(index, OPERATOR_ID));
		this.setRoleId(dt.getLong(index, ROLE_ID));
	}
	
	
	
}
