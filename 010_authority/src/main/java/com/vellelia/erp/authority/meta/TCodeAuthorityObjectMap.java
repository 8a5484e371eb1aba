/*
 * Loads a transaction code's authority objects from EAU_TCodeAuthorityObjectRelDtl. Rows are
 * filtered by code and check type and sorted by sequence. Each row is created under the owning
 * TCode and keyed by its authority object OID.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class TCodeAuthorityObjectMap extends BaseDataDetailMap<Long, TCodeAuthorityObject, TCode> {

	public static final String TABLE_NAME = "EAU_TCodeAuthorityObjectRelDtl";

	private static final long serialVersionUID = 1L;

	public TCodeAuthorityObjectMap(TCode parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public TCodeAuthorityObject newInstance(DefaultContext context) throws Throwable {
		return new TCodeAuthorityObject(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// 参数依次为事务代码OID和检查类型
		return " where TCodeID=? and CheckType=? order by sequence";
	}

	@Override
	public Long getKey(DefaultContext context, TCodeAuthorityObject value) {
		// Rows that carry the same authority object OID produce the same key.
		return value.getAuthorityObjectId();
	}
}
