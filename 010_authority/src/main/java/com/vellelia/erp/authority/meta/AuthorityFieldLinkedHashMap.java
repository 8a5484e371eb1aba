/*
 * Builds and caches filtered views of the authority fields held in this map: org fields, tcd
 * fields, activity fields and dict fields, each chosen by the matching flag on the field. Each
 * getter fills its cache on the first call by scanning values(), and keeps it until a setter
 * replaces it. Passing null to a setter makes the next getter call rebuild that cache. The
 * combined view draws on all four getters, so asking for it builds any of them not yet cached.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictLinkedHashMap;
import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityFieldLinkedHashMap extends BaseDictLinkedHashMap<AuthorityField> {
	/**
	 * These caches stay null until their getters first run, and they are not refreshed when
	 * entries of this map change later.
	 */
	private AuthorityFieldMap orgAuthorityFieldMap;
	private AuthorityFieldMap tcdAuthorityFieldMap;
	private AuthorityFieldMap activityAuthorityFieldMap;
	private AuthorityFieldMap dictAuthorityFieldMap;

	/**
	 * The combined map is built from the four filtered maps rather than from values() directly.
	 */
	private AuthorityFieldLinkedHashMap oatdAuthorityFieldMap;
	
	public AuthorityFieldMap getOrgAuthorityFieldMap(DefaultContext context) throws Throwable {
		if (orgAuthorityFieldMap == null) {
			AuthorityFieldMap map = new AuthorityFieldMap();
			for (AuthorityField authorityField : this.values()) {
				// Only the org and dict checks take the context, while the tcd and activity checks
				// do not; all four getters pass the context to putByValue.
				if (authorityField.getOrg(context)) {
					map.putByValue(context, authorityField);
				}
			}
			// The cache is assigned only after the loop finishes, so a throw during filtering
			// leaves it null and the next call starts over.
			orgAuthorityFieldMap = map;
		}
		return orgAuthorityFieldMap;
	}

	public void setOrgAuthorityFieldMap(AuthorityFieldMap orgAuthorityFieldMap) {
		this.orgAuthorityFieldMap = orgAuthorityFieldMap;
	}
	
    public AuthorityFieldMap getTcdAuthorityFieldMap(DefaultContext context) throws Throwable {
        if (tcdAuthorityFieldMap == null) {
            AuthorityFieldMap map = new AuthorityFieldMap();
            for (AuthorityField authorityField : this.values()) {
                if (authorityField.getTcd()) {
                    map.putByValue(context, authorityField);
                }
            }
            tcdAuthorityFieldMap = map;
        }
        return tcdAuthorityFieldMap;
    }

    public void setTcdAuthorityFieldMap(AuthorityFieldMap tcdAuthorityFieldMap) {
        this.tcdAuthorityFieldMap = tcdAuthorityFieldMap;
    }

    public AuthorityFieldMap getActivityAuthorityFieldMap(DefaultContext context) throws Throwable {
        if (activityAuthorityFieldMap == null) {
            AuthorityFieldMap map = new AuthorityFieldMap();
            for (AuthorityField authorityField : this.values()) {
                if (authorityField.getActivity()) {
                    map.putByValue(context, authorityField);
                }
            }
            activityAuthorityFieldMap = map;
        }
        return activityAuthorityFieldMap;
    }

    public void setActivityAuthorityFieldMap(AuthorityFieldMap activityAuthorityFieldMap) {
        this.activityAuthorityFieldMap = activityAuthorityFieldMap;
    }
    
    public AuthorityFieldMap getDictAuthorityFieldMap(DefaultContext context) throws Throwable {
        if (dictAuthorityFieldMap == null) {
            AuthorityFieldMap map = new AuthorityFieldMap();
            for (AuthorityField authorityField : this.values()) {
                if (authorityField.getDict(context)) {
                    map.putByValue(context, authorityField);
                }
            }
            dictAuthorityFieldMap = map;
        }
        return dictAuthorityFieldMap;
    }

    public void setDictAuthorityFieldMap(AuthorityFieldMap dictAuthorityFieldMap) {
        this.dictAuthorityFieldMap = dictAuthorityFieldMap;
    }
    
    public AuthorityFieldLinkedHashMap getOatdAuthorityFieldMap(DefaultContext context) throws Throwable {
        if (oatdAuthorityFieldMap == null) {
        	AuthorityFieldLinkedHashMap map = new AuthorityFieldLinkedHashMap();
            // Sources are merged in the order org, activity, tcd, dict; how a field found in more
            // than one source is handled depends on AuthorityUtil.putAuthorityFieldMap.
            AuthorityUtil.putAuthorityFieldMap(map, getOrgAuthorityFieldMap(context));
            AuthorityUtil.putAuthorityFieldMap(map, getActivityAuthorityFieldMap(context));
            AuthorityUtil.putAuthorityFieldMap(map, getTcdAuthorityFieldMap(context));
            AuthorityUtil.putAuthorityFieldMap(map, getDictAuthorityFieldMap(context));
            oatdAuthorityFieldMap = map;
        }
        return oatdAuthorityFieldMap;
    }

    public void setOatdAuthorityFieldMap(AuthorityFieldLinkedHashMap oatdAuthorityFieldMap) {
        this.oatdAuthorityFieldMap = oatdAuthorityFieldMap;
    }
}
