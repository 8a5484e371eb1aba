/*
 * Dictionary map over the EGS_TCode table; newInstance hands the base map an empty TCode whenever
 * it needs a new entry.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class TCodeMap extends BaseDictMap<TCode> {

	public static final String TABLE_NAME = "EGS_TCode";

	private static final long serialVersionUID = 1L;

	public TCodeMap() {
		super(TABLE_NAME);
	}

	@Override
	public TCode newInstance(DefaultContext context) throws Throwable {
		return new TCode();
	}
}
