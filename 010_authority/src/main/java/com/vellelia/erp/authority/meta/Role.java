/*
 * A role record with a parent role id and lazily loaded per-role caches. Each getter builds its
 * map on the first call, usually through loadAll with the role's oid, and keeps it until the
 * matching setter replaces it. Transaction codes fall back to the nearest ancestor that has any.
 * Authority objects are assembled from the authority profiles assigned to the role rather than
 * read directly, and the authority fields are merged from those objects. The admin flag comes from
 * the role's authority profiles.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 角色. 角色具有层级关系, 
 */
public class Role extends BaseDict {

	public static final String ITEM_KEY = "Role";
	
	private Boolean admin;
	private RoleTCodeMap roleTCodeMap;
	private RoleAuthorityObjectMap roleAuthorityObjectMap;	// 授权对象和实例
	private RoleFieldRightsMap roleFieldRightsMap;
	private RoleOptRightsMap roleOptRightsMap;
	private RoleAuthorityProfileMap roleAuthorityProfileMap;  // 角色的授权概要
	private RoleFCodeMap roleFCodeMap;  // 角色的功能代码
	private AuthorityFieldLinkedHashMap authorityFieldLinkedHashMap;  // 角色权限对象的权限字段
	
	public static final String PARENT_ROLE_ID = "ParentRoleID";
	private Long parentRoleId;
	private Role parentRole;
	
	public Role() {
		super(ITEM_KEY);
	}
	
	/**
	 * Delegates to RoleAuthorityProfileMap.getAdmin and caches the answer.
	 */
	public Boolean getAdmin(DefaultContext context) throws Throwable {
		if(this.admin == null) {
			this.admin =  this.getRoleAuthorityProfileMap(context).getAdmin(context);
		}
		return this.admin;
	}
	
	public void setAdmin(Boolean admin) {
		this.admin = admin;
	}
	
	@Override
	public void loadData(DefaultContext context, DataTable dt,int rowIndex) throws Throwable{
		super.loadData(context, dt, rowIndex);
		
		// The parent id is read after the base fields; the parent Role itself is resolved only
		// later, in getParentRole.
		this.setParentRoleId(dt.getLong(rowIndex, PARENT_ROLE_ID));
	}
	
	// 自身没有交易码时使用父角色的交易码
	public RoleTCodeMap getRoleTCodeMap(DefaultContext context) throws Throwable {
		if(this.roleTCodeMap == null) {
			RoleTCodeMap map = new RoleTCodeMap(this);
			map.loadAll(context, this.getOid());
			// When the role has no codes of its own, the cache stores the parent's map object
			// itself, not a copy, and that parent may in turn hold its own parent's map. Example:
			// if A and B are empty and C has codes, A and B both cache C's map, so a change
			// through any one of them is seen by all three. With no parent, the empty map is
			// cached.
			if(map.isEmpty()) {
				Role parentRole = this.getParentRole(context);
				if(parentRole != null) {
					map = parentRole.getRoleTCodeMap(context);
				}
			}
			this.roleTCodeMap = map;
		}
		return this.roleTCodeMap;
	}
	public void setRoleTCodeMap(RoleTCodeMap roleTCode) {
		this.roleTCodeMap = roleTCode;
	}
	
	public RoleAuthorityObjectMap getRoleAuthorityObjectMap(DefaultContext context) throws Throwable {
		if(this.roleAuthorityObjectMap == null) {
			RoleAuthorityObjectMap map = new RoleAuthorityObjectMap(this);
			
			// 解析授权概要中的每个授权文件
			RoleAuthorityProfileMap roleAuthorityProfileMap = this.getRoleAuthorityProfileMap(context);
			for(RoleAuthorityProfile roleAuthorityProfile : roleAuthorityProfileMap.values()) {
				AuthorityProfile authorityProfile = roleAuthorityProfile.getAuthorityProfile(context);
				AuthorityProfileAuthorityObjectMap authorityProfileAuthorityObjectMap = authorityProfile.getAuthoritySingleProfileAuthorityObjectMap(context);
				
				map.loadAllByData(context, authorityProfileAuthorityObjectMap);
			}
			this.roleAuthorityObjectMap = map;
		}
		return this.roleAuthorityObjectMap;
	}
	
	public void setRoleAuthorityObjectMap(RoleAuthorityObjectMap roleAuthorityObjectMap) {
		this.roleAuthorityObjectMap = roleAuthorityObjectMap;
	}
	
	public RoleFieldRightsMap getRoleFieldRightsMap(DefaultContext context) throws Throwable {
		if(this.roleFieldRightsMap == null) {
			RoleFieldRightsMap map = new RoleFieldRightsMap(this);
			// Loaded for this role only; unlike transaction codes, there is no fallback to the
			// parent.
			map.loadAll(context, this.getOid());
			this.roleFieldRightsMap = map;
		}
		return this.roleFieldRightsMap;
	}
	public void setRoleFieldRightsMap(RoleFieldRightsMap roleFieldRightsMap) {
		this.roleFieldRightsMap = roleFieldRightsMap;
	}
	
	public RoleOptRightsMap getRoleOptRightsMap(DefaultContext context) throws Throwable {
		if(this.roleOptRightsMap == null) {
			RoleOptRightsMap map = new RoleOptRightsMap(this);
			// Loaded for this role only, with no parent fallback; OperatorRoleMap merges these
			// maps across roles.
			map.loadAll(context, this.getOid());
			this.roleOptRightsMap = map;
		}
		return this.roleOptRightsMap;
	}
	
	public void setRoleOptRightsMap(RoleOptRightsMap roleOptRightsMap){
		this.roleOptRightsMap = roleOptRightsMap;
	}
	
	public RoleAuthorityProfileMap getRoleAuthorityProfileMap(DefaultContext context) throws Throwable {
		if(this.roleAuthorityProfileMap == null) {
			RoleAuthorityProfileMap map = new RoleAuthorityProfileMap(this);
			map.loadAll(context, this.getOid());
			this.roleAuthorityProfileMap = map;
		}	
		return this.roleAuthorityProfileMap;
	}
	
	public void setRoleAuthorityProfileMap(RoleAuthorityProfileMap authoritySingleProfileMap){
		this.roleAuthorityProfileMap = authoritySingleProfileMap;
	}
	
	public Long getParentRoleId() {
		return this.parentRoleId;
	}
	
	public void setParentRoleId(Long parentRoleId) {
		this.parentRoleId = parentRoleId;
	}
	
	public Role getParentRole(DefaultContext context) throws Throwable {
		if(this.parentRole == null) {
			Long id = this.getParentRoleId();
			if(id > 0) {
				// Resolved from the shared role cache and kept; an id of zero or less leaves it
				// null, so the next call looks again.
				this.parentRole = AuthorityCacheUtil.getRoleMap(context).getByKey(context, id);
			}
		}
		return this.parentRole;
	}
	
	public void setParentRole(Role parentRole) {
		this.parentRole = parentRole;
	}
	
	public RoleFCodeMap getRoleFCodeMap(DefaultContext context) throws Throwable {
		if(this.roleFCodeMap == null) {
			RoleFCodeMap map = new RoleFCodeMap(this);
			// Loaded for this role only, with no parent fallback.
			map.loadAll(context, this.getOid());
			this.roleFCodeMap = map;
		}
		return this.roleFCodeMap;
	}
	
	public void setRoleFCodeMap(RoleFCodeMap roleFCodeMap) {
		this.roleFCodeMap = roleFCodeMap;
	}
	
	/**
	 * 角色所有权限对象的权限字段，按权限对象顺序合并，生成后缓存
	 */
	public AuthorityFieldLinkedHashMap getAuthorityFieldLinkedHashMap(DefaultContext context) throws Throwable {
		if(this.authorityFieldLinkedHashMap == null) {
			AuthorityFieldLinkedHashMap map = new AuthorityFieldLinkedHashMap();
			// Objects are visited in the order of the role's authority object map, and any that
			// resolve to null are skipped; AuthorityUtil.putAuthorityFieldMap merges each object's
			// fields into the one result.
			for(RoleAuthorityObject roleAuthorityObject : this.getRoleAuthorityObjectMap(context).values()) {
				AuthorityObject authorityObject = roleAuthorityObject.getAuthorityObject(context);
				if(authorityObject != null) {
					AuthorityUtil.putAuthorityFieldMap(map, authorityObject.getAuthorityFieldMap(context));
				}
			}
			this.authorityFieldLinkedHashMap = map;
		}
		return this.authorityFieldLinkedHashMap;
	}
	
	public void setAuthorityFieldLinkedHashMap(AuthorityFieldLinkedHashMap authorityFieldLinkedHashMap) {
		this.authorityFieldLinkedHashMap = authorityFieldLinkedHashMap;
	}
}
