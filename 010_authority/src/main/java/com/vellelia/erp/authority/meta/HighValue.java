/*
 * Same storage as LowValue, built only with a parent and a value.
 */
package com.vellelia.erp.authority.meta;

public class HighValue extends LowValue{
	
	public HighValue(AuthorityFieldValue parent, String value) {
		super(parent, value);
	}

}
