/*
 * Loads a transaction code's default check objects from EGS_TCode_DefaultCheckObjects, filtered by
 * SOID alone and keyed by authority object OID. Each object is created with the owning TCode as
 * parent, so it can later load its own field values.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class TCodeDefaultCheckObjectMap extends BaseDataDetailMap<Long, TCodeDefaultCheckObject, TCode> {

	public static final String TABLE_NAME = "EGS_TCode_DefaultCheckObjects";

	private static final long serialVersionUID = 1L;

	public TCodeDefaultCheckObjectMap(TCode parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public TCodeDefaultCheckObject newInstance(DefaultContext context) throws Throwable {
		return new TCodeDefaultCheckObject(this.getParent());
	}

	@Override
	public String getAllWhere() {
		return " where SOID=?";
	}

	@Override
	public Long getKey(DefaultContext context, TCodeDefaultCheckObject value) {
		return value.getAuthorityObjectId();
	}
}
