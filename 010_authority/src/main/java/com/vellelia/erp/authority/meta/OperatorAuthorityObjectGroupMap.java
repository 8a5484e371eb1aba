/*
 * Maps each transaction code to a group of role authority objects keyed by authority-object OID,
 * for one operator. loadDataMap fills it role by role: for each of the role's transaction codes it
 * keeps the role authority objects that the code itself lists, plus the st-code authority object.
 * Two cached views then split the result, one keeping only the st-code object and one keeping all
 * other objects.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

public class OperatorAuthorityObjectGroupMap extends AbstractMap<String, TCodeAuthorityObjectGroupMap> {
	
	public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl"; 

	private static final long serialVersionUID = 1L;

	private Operator parent;
	
	/**
	 * Derived view built once from the entries present at that time; later loadDataMap calls do
	 * not refresh it unless the setter resets it.
	 */
	private OperatorAuthorityObjectGroupMap stCodeAuthorityObjectGroupMap;
	
	private OperatorAuthorityObjectGroupMap commonAuthorityObjectGroupMap;
	
	public OperatorAuthorityObjectGroupMap(Operator parent) {
		this.parent = parent;
	}
	
	public Operator getParent() {
		return parent;
	}

	public void setParent(Operator parent) {
		this.parent = parent;
	}

	public OperatorAuthorityObjectGroupMap getStCodeAuthorityObjectGroupMap(DefaultContext dc) throws Throwable {
		if (stCodeAuthorityObjectGroupMap == null) {
			AuthorityObject stCodeAuthorityObject = AuthorityCacheUtil.getStCodeAuthorityObject(dc);
			OperatorAuthorityObjectGroupMap map = new OperatorAuthorityObjectGroupMap(getParent());
			// Without an st-code authority object in the cache, the view is an empty map, not
			// null.
			if (stCodeAuthorityObject != null) {
				Long stCodeAuthorityObjectId = stCodeAuthorityObject.getOid();
				// Every transaction code is copied into the view even when nothing matches, so a
				// code with only other objects maps to an empty group.
				for (Map.Entry<String, TCodeAuthorityObjectGroupMap> et : this.entrySet()) {
					String tCode = et.getKey();
					TCodeAuthorityObjectGroupMap tCodeAuthorityObjectGroupMap = et.getValue();
					TCodeAuthorityObjectGroupMap newTCodeAuthorityObjectGroupMap = newInstance(dc);
					for (Map.Entry<Long, RoleAuthorityObjectMap> er : tCodeAuthorityObjectGroupMap.entrySet()) {
						Long oid = er.getKey();
						if (stCodeAuthorityObjectId.equals(oid)) {
							RoleAuthorityObjectMap roleAuthorityObjectMap = er.getValue();
							// The inner RoleAuthorityObjectMap is shared with this map, not
							// copied.
							newTCodeAuthorityObjectGroupMap.put(oid, roleAuthorityObjectMap);
						}				
					}
					map.put(tCode, newTCodeAuthorityObjectGroupMap);
				}
			}
			stCodeAuthorityObjectGroupMap = map;
		}
		return stCodeAuthorityObjectGroupMap;
	}

	public void setStCodeAuthorityObjectGroupMap(
			OperatorAuthorityObjectGroupMap stCodeAuthorityObjectGroupMap) {
		this.stCodeAuthorityObjectGroupMap = stCodeAuthorityObjectGroupMap;
	}
	
	public OperatorAuthorityObjectGroupMap getCommonAuthorityObjectGroupMap(DefaultContext dc) throws Throwable {
		if (commonAuthorityObjectGroupMap == null) {
			AuthorityObject stCodeAuthorityObject = AuthorityCacheUtil.getStCodeAuthorityObject(dc);
			// Requires the st-code authority object to exist, since getOid is called on it without
			// a null check.
			Long stCodeAuthorityObjectId = stCodeAuthorityObject.getOid();
			OperatorAuthorityObjectGroupMap map = new OperatorAuthorityObjectGroupMap(getParent());
			for (Map.Entry<String, TCodeAuthorityObjectGroupMap> et : this.entrySet()) {
				String tCode = et.getKey();
				TCodeAuthorityObjectGroupMap tCodeAuthorityObjectGroupMap = et.getValue();
				TCodeAuthorityObjectGroupMap newTCodeAuthorityObjectGroupMap = newInstance(dc);
				for (Map.Entry<Long, RoleAuthorityObjectMap> er : tCodeAuthorityObjectGroupMap.entrySet()) {
					Long oid = er.getKey();
					// For example, a code grouping OIDs 5 and 9, where 9 is the st-code object,
					// keeps only 5 here and only 9 in the st-code view.
					if (!stCodeAuthorityObjectId.equals(oid)) {
						RoleAuthorityObjectMap roleAuthorityObjectMap = er.getValue();
						newTCodeAuthorityObjectGroupMap.put(oid, roleAuthorityObjectMap);
					}			
				}
				map.put(tCode, newTCodeAuthorityObjectGroupMap);
			}
			commonAuthorityObjectGroupMap = map;
		}
		return commonAuthorityObjectGroupMap;
	}

	public void setCommonAuthorityObjectGroupMap(
			OperatorAuthorityObjectGroupMap commonAuthorityObjectGroupMap) {
		this.commonAuthorityObjectGroupMap = commonAuthorityObjectGroupMap;
	}

	public TCodeAuthorityObjectGroupMap getByKey(DefaultContext dc, String key) throws Throwable {
		// A missing code gets an empty group that is stored at once, so callers can add to it
		// directly.
		TCodeAuthorityObjectGroupMap value = super.get(key);
		if (value == null) {
			value = newInstance(dc);
			super.put(key, value);
		}
		return value;
	}
	
	public void loadDataMap(DefaultContext dc, Role role) throws Throwable {
		RoleTCodeMap roleTCodeMap = role.getRoleTCodeMap(dc);
		RoleAuthorityObjectMap roleAuthorityObjectMap = role.getRoleAuthorityObjectMap(dc);
		// Requires the st-code authority object to exist in the cache.
		Long sTCodeAuthorityObjectOID = AuthorityCacheUtil.getStCodeAuthorityObject(dc).getOid();
		for (RoleTCode roleTCode : roleTCodeMap.values()) {
			// getTCode must return a code for every role code, because both the key lookup and the
			// authority-object lookup dereference it.
			TCode tCode = roleTCode.getTCode(dc);
			String key = getKey(dc, roleTCode);
			TCodeAuthorityObjectGroupMap map = this.getByKey(dc, key);
			TCodeAuthorityObjectMap tCodeAuthorityObjectMap = tCode.getTCodeAuthorityObjectMap(dc);
			for (RoleAuthorityObject roleAuthorityObject : roleAuthorityObjectMap.values()) {
				Long authorityObjectId = roleAuthorityObject.getAuthorityObjectId();
				// An object is kept when the code's own authority-object map contains its OID, or
				// when it is the st-code object, which is kept for every code; a code with no
				// authority-object map keeps only the st-code object.
				if ((tCodeAuthorityObjectMap != null && tCodeAuthorityObjectMap.containsKey(authorityObjectId)) || 
						authorityObjectId.equals(sTCodeAuthorityObjectOID)) {
					// Objects from every role go into the same group for a given code, so a code
					// held by several roles gathers objects from each role.
					map.putData(dc, roleAuthorityObject);
				}
			}
		}
	}

	public String getKey(DefaultContext dc, RoleTCode data) throws Throwable {
		return data.getTCode(dc).getCode();
	}

	public TCodeAuthorityObjectGroupMap newInstance(DefaultContext dc) throws Throwable {
		// Groups start with no parent.
		return new TCodeAuthorityObjectGroupMap(null);
	}

}
