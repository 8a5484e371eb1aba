/*
 * Holds FormFieldAuthorityField rows from EAU_FormKey2FieldKey2AuthorityFieldDtl, keyed by
 * authority field ID. FieldAuthorityFieldGroupMap uses this class for each per-field-key group it
 * creates.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FieldAuthorityFieldMap extends BaseDataMap<Long, FormFieldAuthorityField> {

	public static final String TABLE_NAME = "EAU_FormKey2FieldKey2AuthorityFieldDtl";

	private static final long serialVersionUID = 1L;

	public FieldAuthorityFieldMap() {
		super(TABLE_NAME);
	}

	@Override
	public FormFieldAuthorityField newInstance(DefaultContext context) throws Throwable {
		return new FormFieldAuthorityField();
	}

	@Override
	public Long getKey(DefaultContext context, FormFieldAuthorityField value) throws Throwable {
		return value.getAuthorityFieldId();
	}
}
