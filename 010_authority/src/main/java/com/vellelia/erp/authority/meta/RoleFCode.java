/*
 * Holds one detail row that links a role to an F-code: loadData reads the role id and F-code id
 * from a DataTable row. The context-taking getters then turn each id into an object on first use,
 * through AuthorityCacheUtil's maps, and keep it for later calls.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class RoleFCode extends BaseDataDetail<Role>{

	public static final String ROLE_ID = "RoleID";
	/**
	 * The F-code id is read from the column named TCodeID.
	 */
	public static final String F_CODE_ID = "TCodeID";
	
	private Long			roleId;
	private Role			role;
	private Long			fCodeId;
	private FCode			fCode;
	
	
	public RoleFCode(Role parent) {
		super(parent);
	}


	public Long getRoleId() {
		return this.roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
		// Clearing the cached role makes the next getRole(context) look up the new id instead of
		// returning the object for the old one.
		this.role = null;
	}

	public Role getRole() {
		if(this.role == null) {
			// Once this empty Role is stored, getRole(context) returns it without a cache lookup.
			this.role = new Role(); 
		}
		
		return this.role;
	}
	
	public void setRole(Role role) {
		this.role = role;
	}
	
	public Role getRole(DefaultContext context) throws Throwable {
		if(this.role == null) {
			Long id = this.getRoleId();
			// A null, zero or negative id skips the lookup, so the method returns null unless a
			// role was already set.
			if(id != null && id > 0) {
				this.role = AuthorityCacheUtil.getRoleMap(context).getByKey(context, id);
			}
		}
		
		return this.role;
	}
	
	
	public Long getFCodeId() {
		return this.fCodeId;
	}

	public void setFCodeId(Long fCodeId) {
		this.fCodeId = fCodeId;
	}

	public FCode getFCode(DefaultContext context) throws Throwable{
		if(this.fCode == null) {
			Long id = this.getFCodeId();
			if(id != null && id > 0 ) {
				this.fCode = AuthorityCacheUtil.getFCodeMap(context).getByKey(context, id);
			}
		}
		
		return this.fCode;
	}

	public void setFCode(FCode tCode) {
		this.fCode = tCode;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		
		this.setRoleId(dt.getLong(rowIndex, ROLE_ID));
		this.setFCodeId(dt.getLong(rowIndex, F_CODE_ID));
	}
}
