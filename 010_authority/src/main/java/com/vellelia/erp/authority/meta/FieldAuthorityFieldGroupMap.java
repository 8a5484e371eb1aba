/*
 * Groups FormFieldAuthorityField rows from EAU_FormKey2FieldKey2AuthorityFieldDtl by field key,
 * with one FieldAuthorityFieldMap per key. loadByData casts each incoming record, creates a group
 * the first time its field key appears, and adds the record to that group. Later records with the
 * same key go into the existing group. Because of the cast, inData must be a
 * FormFieldAuthorityField.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FieldAuthorityFieldGroupMap extends BaseGroupDataMap<String, FieldAuthorityFieldMap> {

	public static final String TABLE_NAME = "EAU_FormKey2FieldKey2AuthorityFieldDtl";

	private static final long serialVersionUID = 1L;

	@Override
	public FieldAuthorityFieldMap loadByData(DefaultContext context, BaseData inData) throws Throwable {
		FormFieldAuthorityField formField = (FormFieldAuthorityField) inData;
		String key = this.getKey(context, formField);
		FieldAuthorityFieldMap outData = super.get(key);
		if (outData == null) {
			outData = this.newInstance(context);
			outData.putByValue(context, formField);
			this.putByKey(context, key, outData);
		} else {
			outData.putByValue(context, formField);
		}
		return outData;
	}

	@Override
	public FieldAuthorityFieldMap newInstance(DefaultContext context) throws Throwable {
		return new FieldAuthorityFieldMap();
	}

	@Override
	public String getKey(DefaultContext context, BaseData inData) throws Throwable {
		FormFieldAuthorityField data = (FormFieldAuthorityField) inData;
		return data.getFieldKey();
	}
}
