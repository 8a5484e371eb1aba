/*
 * Groups operation-rights records into RoleOptRightsMap buckets under an Operator parent; getKey
 * takes each record's form key, and newInstance supplies an empty bucket with no parent.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FormOptRightsGroupMap extends BaseGroupDataDetailMap<String, RoleOptRightsMap, Operator> {

	private static final long serialVersionUID = 1L;

	public FormOptRightsGroupMap(Operator parent) {
		super(parent);
	}

	@Override
	public RoleOptRightsMap newInstance(DefaultContext dc) throws Throwable {
		return new RoleOptRightsMap(null);
	}

	@Override
	public String getKey(DefaultContext dc, BaseData baseData) throws Throwable {
		// Any BaseData that is not an OptRights fails this cast.
		OptRights optRights = (OptRights)baseData;
		return optRights.getFormKey();
	}
	
}
