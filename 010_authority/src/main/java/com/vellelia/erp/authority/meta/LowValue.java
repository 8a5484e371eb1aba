/*
 * Field value whose key and value types are both String, tied to an AuthorityFieldValue parent,
 * with or without an initial value.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.meta.base.BaseFieldValue;

public class LowValue extends BaseFieldValue<String, String> {

	public LowValue(AuthorityFieldValue parent) {
		super(parent);
	}
	
	public LowValue(AuthorityFieldValue parent, String value) {
		super(parent, value);
	}

}
