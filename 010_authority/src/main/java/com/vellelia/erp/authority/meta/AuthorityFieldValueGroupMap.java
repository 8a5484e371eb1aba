/*
 * Groups authority field values into AuthorityFieldValueMap groups keyed by the code of each
 * value's authority field.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityFieldValueGroupMap extends BaseGroupDataMap<String,AuthorityFieldValueMap>{
	private static final long serialVersionUID = 1L;
	@Override
	public AuthorityFieldValueMap newInstance(DefaultContext _defaultContext) throws Throwable {
		// Each new group map is built with a null argument.
		return new AuthorityFieldValueMap(null);
	}
	@Override
	public String getKey(DefaultContext _defaultContext, BaseData _baseData) throws Throwable {
		// The cast fails with ClassCastException for any other BaseData type.
		AuthorityFieldValue _authorityFieldValue = (AuthorityFieldValue)_baseData;
		return _authorityFieldValue.getAuthorityField(_defaultContext).getCode();
	}
}
