/*
 * Represents one operator and lazily builds, then caches, the rights data derived from its roles.
 * The role map loads on first use, and every rights getter goes through it: admin status,
 * transaction codes, authority objects, field rights and operation rights. Authority fields and
 * authority objects from all roles are merged in role-map order and cached. Each setter can
 * replace a cached piece, and setting one to null makes the next getter rebuild it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseResult;
import com.vellelia.erp.authority.structured.meta.OperatorStructuredParameterFileGroupMap;
import com.vellelia.erp.authority.structured.meta.OperatorStructuredParameterFileMap;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

public class Operator extends BaseDict {
	
	public static final String ITEM_KEY = "Operator";
	
	/**
	 * Boxed so that null means not yet computed; getAdmin fills it once from the role map.
	 */
	private Boolean admin;
	
	private OperatorRoleMap operatorRoleMap;
	
	private Date structuredQueryDate;
	
	private BaseResult lastAuthorityResult;
	
	private AuthorityFieldLinkedHashMap authorityFieldLinkedHashMap;
	
	private AuthorityObjectClassRoleAuthorityObjectGroupMap authorityObjectClassAuthorityObjectGroupMap;
	
	public Operator() {
		super(ITEM_KEY);
	}

	@SuppressWarnings("unchecked")
	public Boolean getAdmin(DefaultContext dc) throws Throwable {
		// Once computed, the value stays until setAdmin replaces it; setting null forces a new
		// lookup on the next call.
		if (admin == null) {
			admin = getOperatorRoleMap(dc).getAdmin(dc);
		}
		return admin;
	}

	public void setAdmin(Boolean admin) {
		this.admin = admin;
	}

	public OperatorRoleMap getOperatorRoleMap(DefaultContext dc) throws Throwable {
		if (operatorRoleMap == null) {
			// The map is fully loaded before it is assigned, so a load that throws leaves the
			// field null and the next call retries.
			OperatorRoleMap map = new OperatorRoleMap(this);
			map.loadAll(dc);
			operatorRoleMap = map;
		}
		return operatorRoleMap;
	}

	public void setOperatorRoleMap(OperatorRoleMap operatorRoleMap) {
		this.operatorRoleMap = operatorRoleMap;
	}

	public OperatorTCodeGroupMap getOperatorTCodeGroupMap(DefaultContext dc) throws Throwable {
		return getOperatorRoleMap(dc).getOperatorTCodeGroupMap(dc);
	}

	public OperatorAuthorityObjectGroupMap getOperatorAuthorityObjectGroupMap(DefaultContext dc) throws Throwable {
		return getOperatorRoleMap(dc).getOperatorAuthorityObjectGroupMap(dc);
	}

	/**
	 * The st-code and common views both derive from the operator's authority-object group map,
	 * which itself comes from the role map.
	 */
	public OperatorAuthorityObjectGroupMap getStCodeAuthorityObjectGroupMap(DefaultContext dc) throws Throwable {
		return getOperatorAuthorityObjectGroupMap(dc).getStCodeAuthorityObjectGroupMap(dc);
	}

	public OperatorAuthorityObjectGroupMap getCommonAuthorityObjectGroupMap(DefaultContext dc) throws Throwable {
		return getOperatorAuthorityObjectGroupMap(dc).getCommonAuthorityObjectGroupMap(dc);
	}

	public OperatorFieldRightsMap getOperatorFieldRightsMap(DefaultContext dc) throws Throwable {
		return getOperatorRoleMap(dc).getOperatorFieldRightsMap(dc);
	}
	
	public FormFieldRightsGroupMap getFormFieldRightsGroupMap(DefaultContext dc) throws Throwable {
		return getOperatorFieldRightsMap(dc).getFormFieldRightsGroupMap(dc);
	}
	
	public OperatorOptRightsMap getOperatorOptRightsMap(DefaultContext dc) throws Throwable {
		return getOperatorRoleMap(dc).getOperatorOptRightsMap(dc);
	}
	
	public FormOptRightsGroupMap getFormOptRightsGroupMap(DefaultContext dc) throws Throwable {
		return getOperatorOptRightsMap(dc).getFormOptRightsGroupMap(dc);
	}
	
	/**
	 * Defaults to the time of the first call, then stays fixed until set.
	 */
	public Date getStructuredQueryDate() {
		if (structuredQueryDate == null) {
			structuredQueryDate = new Date();
		}
		return structuredQueryDate;
	}

	public void setStructuredQueryDate(Date structuredQueryDate) {
		this.structuredQueryDate = structuredQueryDate;
	}

	public OperatorStructuredParameterFileMap getOperatorStructuredParameterFileMap(DefaultContext dc) throws Throwable {
		// Reads the shared cached parameter-file map instead of state on this object, then picks
		// this operator's entry by OID; returns null when there is none.
		OperatorStructuredParameterFileMap operatorStructuredParameterFileMap = StructuredCacheUtil.getOperatorStructuredParameterFileMap(dc);
		OperatorStructuredParameterFileGroupMap operatorStructuredParameterFileGroupMap = operatorStructuredParameterFileMap.getOperatorStructureParameterFileGroupMap(dc);
		return operatorStructuredParameterFileGroupMap.get(this.getOid());
	}

	public BaseResult getLastAuthorityResult() {
		return lastAuthorityResult;
	}

	public void setLastAuthorityResult(BaseResult lastAuthorityResult) {
		this.lastAuthorityResult = lastAuthorityResult;
	}

	/**
	 * 操作员所有角色的权限字段，按角色顺序合并，生成后缓存
	 */
	public AuthorityFieldLinkedHashMap getAuthorityFieldLinkedHashMap(DefaultContext dc) throws Throwable {
		// Merged in role-map iteration order into a local map that is assigned only after every
		// role is done, so an exception leaves the cache unset for the next call; roles whose
		// getRole returns null contribute nothing.
		if (authorityFieldLinkedHashMap == null) {
			AuthorityFieldLinkedHashMap map = new AuthorityFieldLinkedHashMap();
			for (OperatorRole operatorRole : getOperatorRoleMap(dc).values()) {
				Role role = operatorRole.getRole(dc);
				if (role != null) {
					map.putAll(role.getAuthorityFieldLinkedHashMap(dc));
				}
			}
			authorityFieldLinkedHashMap = map;
		}
		return authorityFieldLinkedHashMap;
	}

	public void setAuthorityFieldLinkedHashMap(AuthorityFieldLinkedHashMap authorityFieldLinkedHashMap) {
		this.authorityFieldLinkedHashMap = authorityFieldLinkedHashMap;
	}

	/**
	 * 操作员所有角色的权限对象，按权限对象类分组，生成后缓存
	 */
	public AuthorityObjectClassRoleAuthorityObjectGroupMap getAuthorityObjectClassAuthorityObjectGroupMap(AuthorityContext authorityContext) throws Throwable {
		if (authorityObjectClassAuthorityObjectGroupMap == null) {
			// Only the DefaultContext of the authority context is used.
			DefaultContext dc = authorityContext.getContext();
			// One parentless group map receives each role's authority objects through loadDataMap;
			// the cached result is returned for later calls, even with a different authority
			// context.
			AuthorityObjectClassRoleAuthorityObjectGroupMap map = new AuthorityObjectClassRoleAuthorityObjectGroupMap(null);
			for (OperatorRole operatorRole : getOperatorRoleMap(dc).values()) {
				Role role = operatorRole.getRole(dc);
				if (role != null) {
					map.loadDataMap(dc, role.getRoleAuthorityObjectMap(dc));
				}
			}
			authorityObjectClassAuthorityObjectGroupMap = map;
		}
		return authorityObjectClassAuthorityObjectGroupMap;
	}

	public void setAuthorityObjectClassAuthorityObjectGroupMap(AuthorityObjectClassRoleAuthorityObjectGroupMap authorityObjectClassAuthorityObjectGroupMap) {
		this.authorityObjectClassAuthorityObjectGroupMap = authorityObjectClassAuthorityObjectGroupMap;
	}

}
