/*
 * Holds the field values of one default check object, read from EGS_TCode_ObjectFieldValues.
 * TCodeDefaultCheckObject creates this map and calls loadAll with its SOID and OID. Each new entry
 * gets that same object as its parent.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 默认检查权限对象的权限字段值，按明细OID为键，同一权限字段可有多个值
 *
 */
public class TCodeAuthorityFieldValueMap extends BaseDataDetailMap<Long, TCodeAuthorityFieldValue, TCodeDefaultCheckObject> {

	public static final String TABLE_NAME = "EGS_TCode_ObjectFieldValues";

	private static final long serialVersionUID = 1L;

	public TCodeAuthorityFieldValueMap(TCodeDefaultCheckObject parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public TCodeAuthorityFieldValue newInstance(DefaultContext context) throws Throwable {
		return new TCodeAuthorityFieldValue(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// The placeholders come in the order SOID, then POID, so loadAll arguments must be passed
		// in that order.
		return " where SOID=? and POID=?";
	}
}
