/*
 * Collects one role's FieldRights rows from SYS_RoleFieldRights, keyed by Long, and getAllWhere
 * limits loading to a single RoleID. From the loaded entries it lazily derives two sub-maps, one
 * of entries whose visible flag is false and one of entries whose enable flag is false. It also
 * derives two flags that say whether any entry has field key "*". Each derived value is computed
 * once from the current contents and then cached, so entries added later are missed until the
 * matching setter resets it to null.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Collection;
import java.util.Map.Entry;
import java.util.Set;

// 角色的字段权限集合
public class FieldRightsMap<P> extends BaseDataDetailMap<Long, FieldRights, P> {

	public static final String TABLE_NAME = "SYS_RoleFieldRights";

	private static final long serialVersionUID = 1L;

	// 未授权给角色表单字段的权限集合
	private FieldRightsMap<P> formFieldNotVisibleRightsMap;

	// 未授权给角色表单字段的权限集合
	private FieldRightsMap<P> formFieldNotEnableRightsMap;

	// 该角色是否无事务代码对应表单具备的字段权限
	private Boolean allNoVisibleRights;

	// 该角色是否无事务代码对应表单具备的字段权限
	private Boolean allNoEnableRights;

	public FieldRightsMap(P parent) {
		super(parent, TABLE_NAME);
	}

	/**
	 * On first call, copies under the same key each entry whose visible flag is false; the sub-map
	 * gets this map's parent and shares its FieldRights objects.
	 */
	public FieldRightsMap<P> getFormFieldNotVisibleRightsMap(DefaultContext context) throws Throwable {
		if (this.formFieldNotVisibleRightsMap == null) {
			FieldRightsMap<P> map = new FieldRightsMap<P>(this.getParent());

			Set<Entry<Long, FieldRights>> set = this.entrySet();
			for (Entry<Long, FieldRights> entry : set) {
				Long key = entry.getKey();
				FieldRights fieldRights = entry.getValue();
				// Unboxes the Boolean, so every entry needs a non-null visible value, as loadData
				// sets.
				if (!fieldRights.getVisible()) {
					map.putByKey(context, key, fieldRights);
				}
			}

			this.formFieldNotVisibleRightsMap = map;
		}
		return this.formFieldNotVisibleRightsMap;
	}

	public void setFormFieldNotVisibleRightsMap(FieldRightsMap<P> formFieldNotVisibleRightsMap) {
		this.formFieldNotVisibleRightsMap = formFieldNotVisibleRightsMap;
	}

	/**
	 * Same as the visible variant but filters on enable; for example, entries {1: enable false, 2:
	 * enable true} give a sub-map holding only key 1.
	 */
	public FieldRightsMap<P> getFormFieldNotEnableRightsMap(DefaultContext context) throws Throwable {
		if (this.formFieldNotEnableRightsMap == null) {
			FieldRightsMap<P> map = new FieldRightsMap<P>(this.getParent());

			Set<Entry<Long, FieldRights>> set = this.entrySet();
			for (Entry<Long, FieldRights> entry : set) {
				Long key = entry.getKey();
				FieldRights fieldRights = entry.getValue();
				if (!fieldRights.getEnable()) {
					map.putByKey(context, key, fieldRights);
				}
			}

			this.formFieldNotEnableRightsMap = map;
		}
		return this.formFieldNotEnableRightsMap;
	}

	public void setFormFieldNotEnableRightsMap(FieldRightsMap<P> formFieldNotEnableRightsMap) {
		this.formFieldNotEnableRightsMap = formFieldNotEnableRightsMap;
	}

	@Override
	public String getAllWhere() {
		// Limits loading to rows whose RoleID equals the one bound parameter.
		return " where RoleID=? ";
	}

	/**
	 * Computed once: true if any entry's field key is "*", stopping at the first match. An empty
	 * map gives false, and the result stays cached until setAllNoVisibleRights replaces it.
	 */
	public Boolean getAllNoVisibleRights() {
		if (this.allNoVisibleRights == null) {
			boolean all = false;
			Collection<FieldRights> fieldRightsCollection = this.values();
			for (FieldRights fieldRights : fieldRightsCollection) {
				String value = fieldRights.getFieldKey();
				if ("*".equals(value)) {
					all = true;
					break;
				}
			}
			this.allNoVisibleRights = all;
		}
		return allNoVisibleRights;
	}

	public void setAllNoVisibleRights(Boolean allNoVisibleRights) {
		this.allNoVisibleRights = allNoVisibleRights;
	}

	/**
	 * Applies the same "*" test as getAllNoVisibleRights but caches the result separately, so each
	 * flag can be reset on its own.
	 */
	public Boolean getAllNoEnableRights() {
		if (this.allNoEnableRights == null) {
			boolean all = false;
			Collection<FieldRights> fieldRightsCollection = this.values();
			for (FieldRights fieldRights : fieldRightsCollection) {
				String value = fieldRights.getFieldKey();
				if ("*".equals(value)) {
					all = true;
					break;
				}
			}
			this.allNoEnableRights = all;
		}
		return allNoEnableRights;
	}

	public void setAllNoEnableRights(Boolean allNoEnableRights) {
		this.allNoEnableRights = allNoEnableRights;
	}

}
