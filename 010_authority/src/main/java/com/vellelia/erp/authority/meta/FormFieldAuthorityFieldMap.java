/*
 * Holds the rows of EAU_FormKey2FieldKey2AuthorityFieldDtl keyed by Long, and newInstance supplies
 * an empty FormFieldAuthorityField for each row to fill. A map grouping these rows by form key is
 * built from this map on first request and then cached.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

// 表单字段对应的权限字段集合
public class FormFieldAuthorityFieldMap extends BaseDataMap<Long, FormFieldAuthorityField> {
	
	public static final String TABLE_NAME = "EAU_FormKey2FieldKey2AuthorityFieldDtl";

	private static final long serialVersionUID = 1L;

	public FormFieldAuthorityFieldMap() {
		super(TABLE_NAME);
	}

	@Override
	public FormFieldAuthorityField newInstance(DefaultContext context) throws Throwable {
		return new FormFieldAuthorityField();
	}
	
	private FormFieldAuthorityFieldGroupMap formFieldAuthorityFieldGroupMap;

	/**
	 * Fills the group map from this map's current rows only once, so rows added later appear in it
	 * only after setFormFieldAuthorityFieldGroupMap clears it.
	 */
	public FormFieldAuthorityFieldGroupMap getFormFieldAuthorityFieldGroupMap(DefaultContext context) throws Throwable {
		if (formFieldAuthorityFieldGroupMap == null) {
			FormFieldAuthorityFieldGroupMap map = new FormFieldAuthorityFieldGroupMap();
			map.loadDataMap(context, this);
			this.formFieldAuthorityFieldGroupMap = map;
		}
		return formFieldAuthorityFieldGroupMap;
	}

	public void setFormFieldAuthorityFieldGroupMap(FormFieldAuthorityFieldGroupMap formFieldAuthorityFieldGroupMap) {
		this.formFieldAuthorityFieldGroupMap = formFieldAuthorityFieldGroupMap;
	}

}
