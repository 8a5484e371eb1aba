/*
 * Dictionary map of authority fields stored in table EAU_AuthorityField, with two derived maps
 * built on first request and then cached. One groups the fields by their dictionary item key, and
 * the other holds all field org variables keyed by field OID. Fields added after a derived map is
 * built do not appear in it unless it is reset through its setter.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 权限字段
 *
 */
public class AuthorityFieldMap extends BaseDictMap<AuthorityField> {

	public static final String TABLE_NAME = "EAU_AuthorityField";

	private static final long serialVersionUID = 1L;

	private ItemKeyAuthorityFieldMap itemKeyAuthorityFieldMap; // 按字典ItemKey分组的权限字段

	private AuthorityFieldOrgVariableMap authorityFieldOrgVariableMap; // 权限字段的组织变量

	public AuthorityFieldMap() {
		super(TABLE_NAME);
	}

	@Override
	public AuthorityField newInstance(DefaultContext context) throws Throwable {
		return new AuthorityField();
	}

	/**
	 * 按权限字段对应字典的ItemKey分组，首次调用时由当前数据生成
	 */
	public ItemKeyAuthorityFieldMap getItemKeyAuthorityFieldMap(DefaultContext context) throws Throwable {
		if (itemKeyAuthorityFieldMap == null) {
			ItemKeyAuthorityFieldMap map = new ItemKeyAuthorityFieldMap();
			// Built from the fields present at the first call only.
			for (AuthorityField authorityField : this.values()) {
				String itemKey = authorityField.getAuthorityFieldItemKey();
				// Fields with no item key are left out; loadData sets that key only for dict
				// fields.
				if (StringUtil.isBlankOrNull(itemKey)) {
					continue;
				}
				AuthorityFieldMap authorityFieldMap = map.get(itemKey);
				if (authorityFieldMap == null) {
					authorityFieldMap = new AuthorityFieldMap();
					map.put(itemKey, authorityFieldMap);
				}
				// Keyed by OID, so each field goes into exactly one item-key group.
				authorityFieldMap.put(authorityField.getOid(), authorityField);
			}
			itemKeyAuthorityFieldMap = map;
		}
		return itemKeyAuthorityFieldMap;
	}

	public void setItemKeyAuthorityFieldMap(ItemKeyAuthorityFieldMap itemKeyAuthorityFieldMap) {
		this.itemKeyAuthorityFieldMap = itemKeyAuthorityFieldMap;
	}

	/**
	 * 所有权限字段的组织变量，按权限字段OID为键
	 */
	public AuthorityFieldOrgVariableMap getAuthorityFieldOrgVariableMap(DefaultContext context) throws Throwable {
		if (authorityFieldOrgVariableMap == null) {
			// Created with a null parent and then filled by loadAll.
			AuthorityFieldOrgVariableMap map = new AuthorityFieldOrgVariableMap(null);
			map.loadAll(context);
			// Assigned only after loadAll returns, so a failed load leaves the field null and the
			// next call tries again.
			authorityFieldOrgVariableMap = map;
		}
		return authorityFieldOrgVariableMap;
	}

	public void setAuthorityFieldOrgVariableMap(AuthorityFieldOrgVariableMap authorityFieldOrgVariableMap) {
		this.authorityFieldOrgVariableMap = authorityFieldOrgVariableMap;
	}
}
