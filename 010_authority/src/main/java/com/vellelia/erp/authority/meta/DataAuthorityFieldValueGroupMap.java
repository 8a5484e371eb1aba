/*
 * Groups authority field values into one DataAuthorityFieldValueMap per authority field code.
 * newInstance supplies an empty bucket, and getKey chooses the bucket from the field's code.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 操作者关联的数据权限
 *
 */
public class DataAuthorityFieldValueGroupMap extends BaseGroupDataMap<String, DataAuthorityFieldValueMap> {

	private static final long serialVersionUID = 1L;

	@Override
	public DataAuthorityFieldValueMap newInstance(DefaultContext context) throws Throwable {
		return new DataAuthorityFieldValueMap();
	}

	@Override
	public String getKey(DefaultContext context, BaseData baseData) throws Throwable {
		// Every item passed in must be an AuthorityFieldValue, or the cast throws
		// ClassCastException.
		AuthorityFieldValue value = (AuthorityFieldValue)baseData;
		return value.getAuthorityField(context).getCode();
	}

}
