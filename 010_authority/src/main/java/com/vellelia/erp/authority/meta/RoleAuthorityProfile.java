/*
 * Links a role to one authority profile, read from the RoleID and AuthorityProfileID columns. The
 * role and profile objects are resolved lazily from the shared caches by id, and the admin flag is
 * derived from the profile's code.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class RoleAuthorityProfile extends BaseDataDetail<Role>{
		
	public static final String ROLE_ID = "RoleID";   // 角色
	public static final String AUTHORITY_PROFILE_ID = "AuthorityProfileID";  // 授权概要
	private Long roleId;
	private Role role;
	private Long authorityProfileId;
	private AuthorityProfile authorityProfile;
	
	/**
	 * Cached admin flag; null means not yet computed.
	 */
	private Boolean admin;
	
	public RoleAuthorityProfile(Role parent){
		super(parent);
	} 
	
	public Long getRoleId() {
		return roleId;	}

	/**
	 * Clears role so that getRole(context) resolves the new id.
	 */
	public void setRoleId(Long roleId) {
		this.roleId = roleId;
		this.role = null;
	}
	
	/**
	 * Without a context, an unset role is replaced by a new, empty Role that is cached; after
	 * that, getRole(context) returns it instead of looking up the id.
	 */
	public Role getRole() {
		if(this.role == null) {
			this.role = new Role();
		}
		return this.role;
	}
	
	public void setRole(Role role) {
		this.role = role;
	}
	
	/**
	 * Looks up only while role is null; a null or non-positive id leaves it null.
	 */
	public Role getRole(DefaultContext context) throws Throwable {
		if(this.role == null) {
			Long id = this.getRoleId();
			if(id != null && id > 0) {
				this.role = AuthorityCacheUtil.getRoleMap(context).getByKey(context, id);
			}
		}
		return this.role;
	}
	
	public Long getAuthorityProfileId() {
		return authorityProfileId;	}

	/**
	 * Unlike setRoleId, any cached authorityProfile is kept.
	 */
	public void setAuthorityProfileId(Long authorityProfileId) {
		this.authorityProfileId = authorityProfileId;
	}
	
	/**
	 * Resolved from the authority profile cache at most once per instance, once a positive id is
	 * present.
	 */
	public AuthorityProfile getAuthorityProfile(DefaultContext context) throws Throwable {
		if(this.authorityProfile == null) {
			Long id = this.getAuthorityProfileId();
			if(id != null && id > 0) {
				this.authorityProfile = AuthorityCacheUtil.getAuthorityProfileMap(context).getByKey(context, id);
			}
		}
		return this.authorityProfile;
	}
	
	public void setAuthorityProfile(AuthorityProfile authorityProfile) {
		this.authorityProfile = authorityProfile;
	}
	
	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		
		// 角色
		this.setRoleId(dt.getLong(rowIndex, ROLE_ID));
		
		// 授权概要
		this.setAuthorityProfileId(dt.getLong(rowIndex, AUTHORITY_PROFILE_ID));
	}
	
	// 授权概要编码为 ALL 时视为管理员
	public Boolean getAdmin(DefaultContext context) throws Throwable {
		if(this.admin == null) {
			Boolean value = false;
			// A profile that cannot be resolved gives false; only the exact, case-sensitive code
			// ALL gives true. The result is cached until setAdmin(null).
			AuthorityProfile authorityProfile = this.getAuthorityProfile(context);
			if(authorityProfile != null) {
				String code = authorityProfile.getCode();
				if("ALL".equals(code)) {
					value = true;
				}
			}
			this.admin = value;
		}
		return this.admin;
	}
	
	public void setAdmin(Boolean admin) {
		this.admin = admin;
	}
}
