/*
 * Dictionary entry for an authority object class, bound to its item key through the base
 * constructor.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;

/**
 * 权限对象类
 *
 */
public class AuthorityObjectClass extends BaseDict {

	public static final String ITEM_KEY = "AuthorityObjectClass";

	public AuthorityObjectClass() {
		super(ITEM_KEY);
	}
}
