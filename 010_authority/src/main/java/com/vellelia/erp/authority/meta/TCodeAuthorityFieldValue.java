/*
 * Field value of a transaction code's default check object; the constructor attaches each value to
 * the TCodeDefaultCheckObject that owns it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.meta.base.AbstractAuthorityFieldValueDtl;

/**
 * 事务代码默认检查权限对象的权限字段值
 *
 */
public class TCodeAuthorityFieldValue extends AbstractAuthorityFieldValueDtl<TCodeDefaultCheckObject> {

	public TCodeAuthorityFieldValue(TCodeDefaultCheckObject parent) {
		super(parent);
	}
}
