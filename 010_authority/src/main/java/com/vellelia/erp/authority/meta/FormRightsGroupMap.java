/*
 * Groups role form-rights maps by form key, under an Operator parent. Each new bucket is a
 * RoleFormRightsMap with no parent, and getKey reads the form key from each item.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 
 * 角色关联的表单权限
 *
 */
public class FormRightsGroupMap extends BaseGroupDataDetailMap<String, RoleFormRightsMap, Operator> {

	private static final long serialVersionUID = 1L;
	
	public FormRightsGroupMap(Operator parent) {
		super(parent);
	}

	@Override
	public RoleFormRightsMap newInstance(DefaultContext context) throws Throwable {
		return new RoleFormRightsMap(null);
	}

	@Override
	public String getKey(DefaultContext context, BaseData baseData) throws Throwable {
		// Items reaching getKey must be OptRights instances, or the cast throws
		// ClassCastException.
		OptRights value = (OptRights)baseData;
		return value.getFormKey();
	}

}
