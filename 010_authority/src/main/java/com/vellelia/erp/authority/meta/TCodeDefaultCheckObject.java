/*
 * Default check object of a transaction code, which owns its field values lazily. The first
 * getTCodeAuthorityFieldValueMap call builds and loads the map, and later calls return the same
 * instance. The setter can replace the map, or clear it so the next get reloads.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.meta.base.AbstractAuthorityObjectDtl;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 事务代码系统默认检查权限对象
 *
 */
public class TCodeDefaultCheckObject extends AbstractAuthorityObjectDtl<TCode> {

	private TCodeAuthorityFieldValueMap tCodeAuthorityFieldValueMap;

	public TCodeDefaultCheckObject(TCode parent) {
		super(parent);
	}

	/**
	 * 默认检查权限对象的权限字段值，以本对象的SOID和OID载入
	 */
	public TCodeAuthorityFieldValueMap getTCodeAuthorityFieldValueMap(DefaultContext context) throws Throwable {
		if (tCodeAuthorityFieldValueMap == null) {
			TCodeAuthorityFieldValueMap map = new TCodeAuthorityFieldValueMap(this);
			map.loadAll(context, this.getSoid(), this.getOid());
			// The field is assigned only after loadAll returns. A load that throws therefore
			// leaves it null, and the next call tries again.
			tCodeAuthorityFieldValueMap = map;
		}
		return tCodeAuthorityFieldValueMap;
	}

	public void setTCodeAuthorityFieldValueMap(TCodeAuthorityFieldValueMap tCodeAuthorityFieldValueMap) {
		this.tCodeAuthorityFieldValueMap = tCodeAuthorityFieldValueMap;
	}
}
