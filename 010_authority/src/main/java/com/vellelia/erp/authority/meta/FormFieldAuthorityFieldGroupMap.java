/*
 * Groups FormFieldAuthorityField rows by form key, and newInstance supplies a fresh
 * FieldAuthorityFieldGroupMap as the per-form container. getKey casts its argument, so every row
 * given must be a FormFieldAuthorityField.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FormFieldAuthorityFieldGroupMap extends BaseGroupMap<String, FieldAuthorityFieldGroupMap> {

	public static final String TABLE_NAME = "EAU_FormKey2FieldKey2AuthorityFieldDtl";

	private static final long serialVersionUID = 1L;

	@Override
	public FieldAuthorityFieldGroupMap newInstance(DefaultContext context) throws Throwable {
		return new FieldAuthorityFieldGroupMap();
	}

	@Override
	public String getKey(DefaultContext context, BaseData baseData) throws Throwable {
		FormFieldAuthorityField data = (FormFieldAuthorityField) baseData;
		return data.getFormKey();
	}

}
