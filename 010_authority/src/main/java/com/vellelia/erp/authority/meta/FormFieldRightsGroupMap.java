/*
 * Groups field-rights records into RoleFieldRightsMap buckets under an Operator parent; getKey
 * takes each record's form key, and newInstance supplies an empty bucket with no parent.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FormFieldRightsGroupMap extends BaseGroupDataDetailMap<String, RoleFieldRightsMap, Operator> {
	

	private static final long serialVersionUID = 1L;
	
	public FormFieldRightsGroupMap(Operator parent) {
		super(parent);
	}

	@Override
	public RoleFieldRightsMap newInstance(DefaultContext dc) throws Throwable {
		return new RoleFieldRightsMap(null);
	}

	@Override
	public String getKey(DefaultContext dc, BaseData baseData) throws Throwable {
		// Any BaseData that is not a FieldRights fails this cast with ClassCastException.
		FieldRights fieldRights = (FieldRights)baseData;
		return fieldRights.getFormKey();
	}

}
