/*
 * A role's operation rights keyed by Long, loaded with a where clause on RoleID. Two derived
 * values are cached lazily: a copy of the map and a flag for the wildcard operation key.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

/**
 * 操作代码权限集合.
 * OperatorOptRightsMap 聚合了OptRights
 * @param <P> 父对象类型
 */
public class OptRightsMap<P> extends BaseDataDetailMap<Long, OptRights, P> {

	private static final long serialVersionUID = 1L;
	
	public static final String TABLE_NAME = "SYS_RoleOptRights";
	/**
	 * Copy built by getFormOptRightsMap; null until first requested.
	 */
	private OptRightsMap<P> formOptRightsMap;
	// 是否拥有全部操作权限(存在操作代码 *)
	private Boolean allRights;
	
	public OptRightsMap(P parent) {
		super(parent, TABLE_NAME);
	}
	
	/**
	 * Copies every entry, under its key, into a new map with the same parent; once cached, the
	 * copy does not see entries added to this map later.
	 */
	public OptRightsMap<P> getFormOptRightsMap(DefaultContext context) throws Throwable {
		if(this.formOptRightsMap == null) {
			OptRightsMap<P> tempMap = new OptRightsMap<>(this.getParent());
			for(Map.Entry<Long, OptRights> e : this.entrySet()) {
				Long key = e.getKey();
				OptRights optRights = e.getValue();
				tempMap.putByKey(context, key, optRights);
			}
			this.formOptRightsMap = tempMap;
		}
		return this.formOptRightsMap;
	}
	
	public void setFormOptRightsMap(OptRightsMap<P> formOptRightsMap) {
		this.formOptRightsMap = formOptRightsMap;
	}

	
	@Override
	public String getAllWhere() {
		return " where RoleID=? ";
	}

	/**
	 * Scans until the first OptKey equal to *, and an empty map yields false. For example, entries
	 * with keys Save and * give true. The cached answer stays until setAllRights(null).
	 */
	public Boolean getAllRights() {
		if(allRights == null) {
			boolean value = false;
			for(OptRights optRights : this.values()) {
				String optKey = optRights.getOptKey();
				if("*".equals(optKey)) {
					value = true;
					break;
				}
			}
			this.allRights = value;
		}
		return this.allRights;
	}

	public void setAllRights(Boolean allRights) {
		this.allRights = allRights;
	}
}
